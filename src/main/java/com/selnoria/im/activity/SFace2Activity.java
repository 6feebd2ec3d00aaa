/*
 * A fragment that shows a grid of emoticons from the emotions2.xml asset, with a delete cell after
 * them, and edits the static SendBroadActivity.etBody field. Each emoticon name is matched to a
 * drawable id in R.drawable by reflection. Tapping an emoticon inserts "[name]" at the cursor,
 * drawn as its image. Tapping the last cell removes one whole bracketed token, or else a single
 * character, before the cursor.
 */
package com.selnoria.im.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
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

public class SFace2Activity extends Fragment implements AdapterView.OnItemClickListener {
	private LayoutInflater inflateri;
	private GridView gvEmotions = null;
	private List<Emotion> emotions = null;
	private List<CharSequence> messages = new ArrayList<CharSequence>();

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		inflateri = LayoutInflater.from(getActivity());
		View view = inflater.inflate(R.layout.activity_face2, null);
		setupView(view);
		initData();
		return view;
	}

	/**
	 * Any exception, such as a name with no drawable of the same name, goes to the catch, and the
	 * grid then gets no adapter at all.
	 */
	private void initData() {
		try {
			InputStream inputStream = this.getResources().getAssets().open("emotions2.xml");
			emotions = XmlUtil.getEmotions(inputStream);
			ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < emotions.size(); i++) {
				Emotion emotion = emotions.get(i);
				if(emotion != null){
					HashMap<String, Object> map = new HashMap<String, Object>();
					// The drawable field has the emotion's exact name, so each name in the XML
					// must match a resource name.
					Field f = R.drawable.class.getDeclaredField(emotion.getName());
					map.put("itemImage", f.getInt(R.drawable.class));
					items.add(map);
				}
			}
			// the last cell is the delete button
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("itemImage", R.drawable.gray_del);
			items.add(map);
			SimpleAdapter saImageItems = new SimpleAdapter(getActivity(),
					items,
					R.layout.emotion_item,
					new String[] { "itemImage" },
					new int[] { R.id.iv_emotion });
				gvEmotions.setSelector(new ColorDrawable(Color.TRANSPARENT));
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The delete cell sits just after the emoticons, at index emotions.size(). Example:
		// "ab[wave]" with the cursor at 8 finds "[" at 2; if matchEmotion accepts "[wave]", chars
		// 2–8 are removed, otherwise only the char at 7. A cursor at 0 does nothing.
		if(position == emotions.size()){
			int cursorPosition = SendBroadActivity.etBody.getSelectionStart();
			if(cursorPosition >0){
				String str = SendBroadActivity.etBody.getText().subSequence(0, cursorPosition).toString();
				int lastindexof = str.lastIndexOf("[");
				if(lastindexof >= 0 && lastindexof < cursorPosition){
					boolean result = ExpressionUtil.matchEmotion(str.substring(lastindexof, cursorPosition));
					if(result){
						SendBroadActivity.etBody.getEditableText().delete(lastindexof, cursorPosition);
					}else {
						SendBroadActivity.etBody.getEditableText().delete(cursorPosition-1, cursorPosition);
					}
				}else {
					SendBroadActivity.etBody.getEditableText().delete(cursorPosition-1, cursorPosition);
				}
			}
		}else{
			Emotion emotion = emotions.get(position);
			int cursor = SendBroadActivity.etBody.getSelectionStart();
			try {
					Field f = R.drawable.class.getDeclaredField(emotion.getName());
					int j = f.getInt(R.drawable.class);
					Drawable d = getResources().getDrawable(j);
					// The image is squared to the text size so it fits the line height of the
					// input field.
					int height = (int) SendBroadActivity.etBody.getTextSize();
					d.setBounds(0, 0, height, height);
					String text = "[" + emotion.getName() + "]";
					SpannableString ss = new SpannableString(text);
					ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
					// The span covers the whole "[name]" text, so the stored text stays a token
					// that matchEmotion can find later. EXCLUSIVE_EXCLUSIVE keeps text typed at
					// either edge outside the image.
					ss.setSpan(span, 0, text.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					SendBroadActivity.etBody.getText().insert(cursor, ss);
			} catch (Exception e) {
					e.printStackTrace();
			}
		}
	}

}
