/*
 * Full-screen view of one chat image. The "url" extra is passed through HelpUtils.TranslationXml
 * and then loaded through the shared TApplication.imageLoader, which shows a stub while loading
 * and a fallback picture on failure. A tap on the image closes the screen.
 */
package com.selnoria.im.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.selnoria.activity.R;
import com.selnoria.service.TApplication;
import com.selnoria.utils.HelpUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 查看聊天大图，extra "url" 为消息里的 imageurl（XML 转义过）
 */
public class ImagePagerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_pager);
		String url = HelpUtils.TranslationXml(getIntent().getStringExtra("url"));
		ImageView image = (ImageView) findViewById(R.id.imgView);
		// The image is cached in memory and on disk, so opening the same picture again can skip a
		// new download.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.dm_logo)
				.showImageOnFail(R.drawable.group_max_icom).cacheInMemory(true).cacheOnDisc(true).build();
		TApplication.imageLoader.displayImage(url, image, options);
		// 点击图片返回
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
