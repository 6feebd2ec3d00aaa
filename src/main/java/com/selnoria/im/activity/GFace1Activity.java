/*
 * Emoticon panel shown as one page of a chat screen's pager. On creation it reads emotions1.xml
 * from assets and turns each entry's name into a drawable id by reflection over R.drawable. It
 * then shows the icons in a grid, with a delete key added as the last cell. Taps act on the static
 * GroupChatActivity.etBody, so the host screen must point that field at its own input before the
 * panel is used. An icon tap inserts "[name]" drawn as a picture, and the last cell deletes
 * backwards from the cursor.
 */
package com.selnoria.im.activity;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.selnoria.activity.R;
import com.selnoria.im.model.Emotion;
import com.selnoria.utils.ExpressionUtil;
import com.selnoria.utils.XmlUtil;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 群聊表情面板
 *
 */
public class GFace1Activity extends Fragment implements AdapterView.OnItemClickListener {

	private GridView gvEmotions = null;
	private List<Emotion> emotions = null;
	private List<CharSequence> messages = new ArrayList<CharSequence>();
	private LayoutInflater inflateri;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			
		inflateri = LayoutInflater.from(getActivity());
		View view = inflater.inflate(R.layout.activity_face1, null);
		// setupView must run before initData, because initData sets the adapter on gvEmotions and
		// that field is null until setupView finds the grid.
		setupView(view);
		initData();
		return view;
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		try {
			// Each panel reads its own asset list; this one is emotions1.xml.
			InputStream is = getResources().getAssets().open("emotions1.xml");
			emotions = XmlUtil.getEmotions(is);
			List<HashMap<String, Object>> listImageItem = new ArrayList<HashMap<String, Object>>();
			// Null entries are skipped. Grid positions therefore line up with emotions indices
			// only while the list has no nulls, and onItemClick relies on that match.
			for (int i = 0; i < emotions.size(); i++) {
				Emotion emotion = emotions.get(i);
				if (emotion != null) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					// The emotion name must equal a drawable resource name. If it does not,
					// getDeclaredField throws, the catch at the end swallows the exception, and
					// the grid is left without an adapter.
					Field field = R.drawable.class.getDeclaredField(emotion
							.getName());
					int resourceId = Integer.parseInt(field.get(
							R.drawable.class).toString());
					map.put("itemImage", resourceId);
					listImageItem.add(map);
				}
			}
			// The delete cell sits at index emotions.size(), one past the last icon. onItemClick
			// tests for exactly that position.
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("itemImage", R.drawable.gray_del);
			listImageItem.add(map);

			SimpleAdapter saImageItems = new SimpleAdapter(getActivity(), listImageItem,
					R.layout.emotion_item, new String[] { "itemImage" },
					new int[] { R.id.iv_emotion });
			// Setzen des Adapters
			gvEmotions.setSelector(new ColorDrawable(0)); // 去掉GraidView选中时的背景色
			gvEmotions.setAdapter(saImageItems);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setupView(View view) {
		gvEmotions = (GridView) view.findViewById(R.id.gv_emotions);
		gvEmotions.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Delete key. With the cursor at 0 nothing happens. Otherwise the text before the cursor
		// is searched for the last "[". If the piece from there to the cursor matches the emotion
		// pattern, the whole token is removed in one step; otherwise only one character goes.
		// Example: "ab[smile]" with the cursor at 9 finds "[" at 2 and removes indexes 2 to 9 when
		// "[smile]" matches. "ab[x" with the cursor at 4 removes only the "x".
		if (position == emotions.size()) {
			int selectionStart = GroupChatActivity.etBody.getSelectionStart();
			if (selectionStart > 0) {
				String body = GroupChatActivity.etBody.getText()
						.subSequence(0, selectionStart).toString();
				// 正则表达式判断最后一位是不是表情
				int endIndex = body.lastIndexOf("[");
				if (endIndex >= 0 && endIndex < selectionStart) {
					boolean emotionRegex = ExpressionUtil.matchEmotion(body
							.substring(endIndex, selectionStart));
					if (emotionRegex) {
						GroupChatActivity.etBody.getEditableText().delete(endIndex,
								selectionStart);
					} else {
						GroupChatActivity.etBody.getEditableText()
								.delete(selectionStart - 1, selectionStart);
					}
				} else {
					// There is no "[" before the cursor, so only the single character before it is
					// removed.
					GroupChatActivity.etBody.getEditableText().delete(selectionStart - 1,
							selectionStart);
				}
			}
		} else {
			Emotion emotion = emotions.get(position);
			// The new token goes in at the cursor, not at the end of the text, so the selection
			// start is read before the span is built.
			int selectionStart = GroupChatActivity.etBody.getSelectionStart();
			try {
				Field field = R.drawable.class.getDeclaredField(emotion
						.getName());
				int resourceId = Integer.parseInt(field.get(R.drawable.class)
						.toString());
				Drawable drawable = getResources().getDrawable(resourceId);
				// The picture is sized to the input's text size in pixels, so it sits on the line
				// like one more character.
				int textSize = (int) GroupChatActivity.etBody.getTextSize();
				// 缩放图片大小
				drawable.setBounds(0, 0, textSize, textSize);
				// The span covers the whole "[name]" token. The editable still holds the plain
				// text that is sent, while the input shows the picture in its place.
				String face = "[" + emotion.getName() + "]";
				SpannableString spannableString = new SpannableString(face);
				// 根据图片生成ImageSpan对象
				ImageSpan imageSpan = new ImageSpan(drawable,
						ImageSpan.ALIGN_BOTTOM);
				// 用ImageSpan对象替换face
				spannableString.setSpan(imageSpan, 0, face.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// 将选择的表情图片显示在编辑框中
				Editable edit = GroupChatActivity.etBody.getText();// 获取EditText的文字
				edit.insert(selectionStart, spannableString);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

}
