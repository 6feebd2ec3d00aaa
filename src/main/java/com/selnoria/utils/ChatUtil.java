/*
 * Builds and parses chat message strings in which a type prefix and END_TAG wrap a payload: a face
 * id, Base64 image bytes or Base64 audio bytes. getType classifies a string by its prefix, and the
 * get methods cut the prefix and suffix by length before decoding what is left. Audio passes
 * through one fixed file: addAudioTag reads it, and getAudio overwrites it with the received
 * bytes.
 */
package com.selnoria.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class ChatUtil {
    /**
     * 消息类型定义
     */
    // 文本
    public static final int TYPE_TEXT = 1;
    // 表情
    public static final int TYPE_FACE = 2;
    // 图片
    public static final int TYPE_IMAGE = 3;
    // 音频
    public static final int TYPE_AUDIO = 4;
    //地图
    public static final int TYPE_MAP = 5;

    /**
     * The parsers cut exactly the length of the matching type tag from the front and END_TAG's
     * length from the back.
     */
    public static final String TEXT_TAG = "<!---text>";
    public static final String FACE_TAG = "<!---face>";
    public static final String END_TAG = "<!--end>";
    public static final String IMAGE_TAG = "<!--image>";
    public static final String AUDIO_TAG = "<!--audio>";
    public static final String MAP_TAG = "<!----map>";

    public static String addFaceTag(int id) {
        StringBuilder builder = new StringBuilder();
        builder.append(FACE_TAG)
                .append(id)
                .append(END_TAG);
        return builder.toString();
    }

    /**
     * Prefixes are tested in this order, and a string matching none of them, including one
     * starting with TEXT_TAG, counts as TYPE_TEXT.
     */
    public static int getType(String message) {
        int type;
        if (message.startsWith(FACE_TAG)) {
            type = TYPE_FACE;
        } else if (message.startsWith(IMAGE_TAG)) {
            type = TYPE_IMAGE;
        } else if (message.startsWith(AUDIO_TAG)) {
            type = TYPE_AUDIO;
        }else if (message.startsWith(MAP_TAG)) {
            type = TYPE_MAP;
        }else {
            type = TYPE_TEXT;
        }
        return type;
    }

    public static int getFaceId(String message) {
        // For example, "<!---face>12<!--end>" has 20 characters, so substring(10, 12) gives "12",
        // which parses to 12.
        String str = message.substring(FACE_TAG.length(), message.length() - END_TAG.length());
        return Integer.parseInt(str);
    }

    public static String addImageTag(byte[] data) {
        StringBuilder builder = new StringBuilder();
        // The returned string holds only the Base64 text, with no tags around it.
        String image = Base64.encodeToString(data, Base64.DEFAULT);
        builder.append(image);
        return builder.toString();
    }

    public static Bitmap getImage(String message) {
        // decodeByteArray returns null when the decoded bytes are not an image.
        String str = message.substring(IMAGE_TAG.length(), message.length() - END_TAG.length());
        byte[] data = Base64.decode(str, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        return bitmap;
    }
    
    public static File getAudioFile(){
    	File file = null;
    	try {
			// This always resolves to the same 1.mp3 path, and any exception makes the method
			// return null.
			String sdCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
			File fileDir = new File(sdCardRoot, "/chat1312/audio");
			if (!fileDir.exists()) {
				fileDir.mkdirs();
				Log.i("infoo","success");
			}
			File audio = new File(fileDir, "1.mp3");
			file = audio;
			Log.i("infoo","success");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return file;
    	
    }
    public static String addAudioTag() {
        StringBuilder builder = new StringBuilder();
        FileInputStream fis = null;
        try {
        	
            fis = new FileInputStream(getAudioFile());
            int lenght;
            lenght = (int) getAudioFile().length();
            byte[] data = new byte[lenght];
            fis.read(data);
            String audio = Base64.encodeToString(data, Base64.DEFAULT);
            // The tags are appended only after the file has been read, so an earlier failure
            // returns an empty string.
            builder.append(AUDIO_TAG);
            builder.append(audio);
            builder.append(END_TAG);
            

        } catch (Exception e) {
            e.printStackTrace();
        }finally {
			if (fis!=null) {
				try {
					fis.close();
				} catch (Exception e2) {
				}
				
			}
		}
        String message = builder.toString();
        return message;
    }

    public static String getAudio(String message) {
		String fileUri = "";
		FileOutputStream fos = null;
		try {
			// Any failure is swallowed and leaves the result empty, and success returns the shared
			// audio file's path.
			String str = message.substring(AUDIO_TAG.length(), message.length() - END_TAG.length());
			byte[] data = Base64.decode(str, Base64.DEFAULT);
			File file = getAudioFile();
			fos = new FileOutputStream(file);
			fos.write(data);
			fos.flush();
			fileUri = file.getAbsolutePath();
		} catch (Exception e) {
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e2) {
				}
				
			}
		}
		
		return fileUri;
	}
}
