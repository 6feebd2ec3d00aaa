/*
 * Shows the user's system-message history in a list fetched once in onCreate. initData replaces
 * systemList on a "0" reply, and the adapter renders each entry as its decoded text beside a time
 * relative to now.
 */
package com.selnoria.im.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selnoria.activity.R;
import com.selnoria.im.entity.HistoryResult;
import com.selnoria.im.entity.Messages;
import com.selnoria.service.HttpServiceIMClient;
import com.selnoria.service.TApplication;
import com.selnoria.utils.HelpUtils;
import com.selnoria.utils.Tool;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 系统消息（消息列表里 issysmsg 为 1 的那一行）
 */
public class SystemMessageActivity extends Activity {
	private ListView listView;
	private List<Messages> systemList = new ArrayList<Messages>();
	private SystemAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_message);
		listView = (ListView) findViewById(R.id.listView);
		adapter = new SystemAdapter();
		listView.setAdapter(adapter);
		findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initData();
	}

	private void initData() {
		// The loading indicator is closed in both callbacks.
		HelpUtils.loading(this);
		HttpServiceIMClient.getInstance().getSystemMsgHistory(TApplication.DMACCT,
				TApplication.mac, "2", TApplication.model, TApplication.os,
				TApplication.version, TApplication.timestamp, TApplication.rand,
				TApplication.siganature, TApplication.DMACCT, new Callback<HistoryResult>() {

					@Override
					public void success(HistoryResult result, Response response) {
						HelpUtils.closeLoading();
						// A "0" reply with null datas empties the list; a non-"0" reply keeps the
						// old rows and toasts the message.
						if ("0".equals(result.getCode())) {
							systemList.clear();
							if (result.getDatas() != null) {
								systemList.addAll(result.getDatas());
							}
							adapter.notifyDataSetChanged();
						} else {
							Tool.initToast(SystemMessageActivity.this, result.getMessage());
						}
					}

					@Override
					public void failure(RetrofitError error) {
						HelpUtils.closeLoading();
					}
				});
	}

	/**
	 * getItem returns null and getItemId 0; rows read systemList by position.
	 */
	public class SystemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return systemList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(SystemMessageActivity.this, R.layout.system_msg_item, null);
			}
			TextView time = (TextView) convertView.findViewById(R.id.tv_time);
			TextView msg = (TextView) convertView.findViewById(R.id.tv_msg);
			Messages messages = systemList.get(position);
			// 内容可能是 <text> 包着的消息体，也可能是纯文本
			String body = messages.getMsgfiledata();
			// The greedy [\s\S]* spans newlines and runs to the last </text>, e.g.
			// "<text>hi</text>" yields "hi"; a body without the tag is used unchanged.
			Matcher m = Pattern.compile("<text>([\\s\\S]*)</text>").matcher(body);
			if (m.find()) {
				body = m.group(1);
			}
			msg.setText(Tool.getDecodeText(body));
			// sendtime is in seconds, so it is multiplied by 1000 to compare with the current time
			// in milliseconds.
			time.setText(HelpUtils.getGapCount(messages.getSendtime() * 1000, System.currentTimeMillis(), true));
			return convertView;
		}
	}
}
