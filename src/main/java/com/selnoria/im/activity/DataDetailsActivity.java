/*
 * Shows the details of one quote taken from Intent extras (source name, message, time, QQ number,
 * two phone lists and a seal image) and lets the user dial a number or open a private chat.
 * onCreate runs getData, then setupView, then addListener, and that order matters: getData fills
 * the strings and the split phone arrays that the views and both adapters read. Clicking chat asks
 * the IM service for chat metadata and, on a "0" result code, opens PrivateChatActivity with a
 * chat type and nickname derived from the reply.
 */
package com.selnoria.im.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnoria.activity.R;
import com.selnoria.data.QuoteType;
import com.selnoria.im.entity.ShowNameResult;
import com.selnoria.im.entity.ShowNames;
import com.selnoria.model.ListViewForScrollView;
import com.selnoria.service.BaseActivity;
import com.selnoria.service.HttpServiceIMClient;
import com.selnoria.service.TApplication;
import com.selnoria.utils.HelpUtils;
import com.selnoria.utils.RecordUtil;
import com.selnoria.xmpp.MyXmppConnection;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DataDetailsActivity extends BaseActivity {

	private TextView name, qq, message, time,tvqq;
	private ImageView yinzhang;
	/**
	 * Raw Intent extras; telStr and ptelStr are later split into tellsit and ptellist, one array
	 * element per list row.
	 */
	private String nameStr, qqStr, messageStr, timeStr, telStr, ptelStr;
	private ListViewForScrollView telList, tel2List;
	private String[] tellsit;
	private String[] ptellist;
	private RelativeLayout back;
	/**
	 * Only the value 2 shows the seal image; the default is 1 when the extra is absent.
	 */
	private int status = 0;
	private String id,vinst;
	private RelativeLayout chat;

	private String jid = "";

	/**
	 * anonymous equal to 1 masks the name and phone numbers; both fields become -1 when their
	 * extras are missing.
	 */
	private int anonymous, imflag;

	private String vuser_name = "";
	
	private RelativeLayout rl3, rl4;
	private ImageView line4, ling3;
	
	/**
	 * Defaults to QuoteType.OLD_DATA and is forwarded both to the server request and to the chat
	 * screen.
	 */
	private int quotetype;
	private static final String TAG = "wanglc-DataDetailsActivity";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_data_details);
		
		setImmerseLayout(findViewById(R.id.rlrl));

		getData();
		// 界面
		setupView();
		// 监听器
		addListener();
	}

	// 获取传递的值
	private void getData() {
		Intent intent = getIntent();
		jid = intent.getStringExtra("jid");
		id = intent.getStringExtra("id");
		anonymous = intent.getIntExtra("anonymous", -1);
		vinst = intent.getStringExtra("vinst");
		nameStr = intent.getStringExtra("name");
		qqStr = intent.getStringExtra("qq");
		messageStr = intent.getStringExtra("message");
		telStr = intent.getStringExtra("tel");
		ptelStr = intent.getStringExtra("ptel");
		status = intent.getIntExtra("status", 1);
		timeStr = intent.getStringExtra("time");
		
		imflag = intent.getIntExtra("imflag", -1);
		vuser_name = intent.getStringExtra("vuser_name");
		
		quotetype = intent.getIntExtra("quotetype", QuoteType.OLD_DATA);
		Log.d(TAG, "quotetype = " + quotetype);
		
		// The tel and ptel extras must be present, because contains is called on them directly.
		// Spaces take priority over commas: "111 222,333" becomes ["111", "222,333"]. A string
		// with neither separator, such as "111", yields a single element. An empty string yields
		// one empty element.
		if (telStr.contains(" ")) {
			tellsit = telStr.split("\\ ");
		} else if (telStr.contains(",")) {
			tellsit = telStr.split("\\,");
		} else {
			tellsit = telStr.split("\\,");
		}

		if (ptelStr.contains(" ")) {
			ptellist = ptelStr.split("\\ ");
		} else if (ptelStr.contains(",")) {
			ptellist = ptelStr.split("\\,");
		} else {
			ptellist = ptelStr.split("\\,");
		}
	}

	private void setupView() {
		
		tvqq = (TextView) findViewById(R.id.tv_qqnum);
		tvqq.setText(qqStr);
		
		chat = (RelativeLayout) findViewById(R.id.rl_chat);
		yinzhang = (ImageView) findViewById(R.id.iv_yinzhang);
		// Any status other than 2 keeps the seal's layout space but hides it.
		if (2 == status) {
			yinzhang.setVisibility(View.VISIBLE);
		} else {
			yinzhang.setVisibility(View.INVISIBLE);
		}
		
		line4 = (ImageView) findViewById(R.id.ImageView03);
		rl4 = (RelativeLayout) findViewById(R.id.RelativeLayout04);
		ling3 = (ImageView) findViewById(R.id.ImageView02);
		rl3 = (RelativeLayout) findViewById(R.id.RelativeLayout03);

		tel2List = (ListViewForScrollView) findViewById(R.id.tel2_list);
		telList = (ListViewForScrollView) findViewById(R.id.tel_list);
		
		// A non-empty phone string always gets a list. An empty one still gets a list when
		// anonymous, and its single empty element renders as "******". Otherwise the row and its
		// divider are removed.
		if(!"".equals(telStr)) {//手机号不为空
			telList.setAdapter(new TelAdapter(anonymous));
			
		} else {
			if(1 == anonymous){
				telList.setAdapter(new TelAdapter(anonymous));
			} else {
				ling3.setVisibility(View.GONE);
				rl3.setVisibility(View.GONE);
			}
		}
		
		if (!"".equals(ptelStr)) {
			tel2List.setAdapter(new MobileAdapter(anonymous));
		} else {
			if(1 == anonymous){
				tel2List.setAdapter(new MobileAdapter(anonymous));
			} else {
				line4.setVisibility(View.GONE);
				rl4.setVisibility(View.GONE);
			}
		}

		name = (TextView) findViewById(R.id.tv_source);
		qq = (TextView) findViewById(R.id.tv_qq);
		message = (TextView) findViewById(R.id.tv_message);
		// messageStr and timeStr must be non-null.
		message.setText(messageStr.trim());
		time = (TextView) findViewById(R.id.tv_time);
		back = (RelativeLayout) findViewById(R.id.rl_back);
		qq.setText("点击进入聊天");
		// Drops the last three characters, so "12:30:45" is shown as "12:30". The time string must
		// be at least three characters long.
		time.setText((timeStr.substring(0, timeStr.length() - 3)));
		if (1 == anonymous) {
			name.setText("**匿名**");
		} else {
			name.setText(nameStr+" "+vinst);
		}
	
		// Chat is hidden when the global IM flag is "0", when this quote's imflag is 0, or when
		// vuser_name is empty. A null vuser_name does not hide it, because "".equals(null) is
		// false.
		if ("0".equals(TApplication.imflag)) {
			chat.setVisibility(View.GONE);
		} else {
			if (imflag == 0 || "".equals(vuser_name)) {
				chat.setVisibility(View.GONE);
			}
		}

		// Hides chat when the jid's username is the logged-in account, so the user cannot chat
		// with themselves.
		if (TApplication.DMACCT.equals(MyXmppConnection.getUsername(jid))) {
			chat.setVisibility(View.GONE);
		}
	}

	private void addListener() {

		chat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null or empty jid does nothing here, but the openim event below is still
				// recorded.
				if (jid != null && !"".equals(jid)) {

					// Repeats the self-chat check from setupView and shows a popup instead of
					// sending a request.
					if (!TApplication.DMACCT.equals(
							MyXmppConnection.getUsername(jid))) {

						if (1 == anonymous) {
							getThisDatasForAnonymous();
						} else {
							getThisDatasForNoAnonymous();
						}

					} else {
						HelpUtils.showPopMenu(DataDetailsActivity.this, chat,
								"不能与自己聊天");
					}

				}
				
				RecordUtil.record(DataDetailsActivity.this, "{id}/openim");
			}
		});

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}
	
	/**
	 * Sends only the username part of the jid as the peer, whereas the non-anonymous path sends
	 * the full jid. A non-"0" code, null datas or a network failure leaves the screen unchanged.
	 */
	private void getThisDatasForAnonymous(){
		HttpServiceIMClient.getInstance().getThisDatas(
				TApplication.DMACCT, TApplication.mac,
				2 + "", TApplication.model, TApplication.os,
				TApplication.version, TApplication.timestamp,
				TApplication.rand, TApplication.siganature,
				TApplication.DMACCT, MyXmppConnection.getUsername(jid),
				id, quotetype,
				new Callback<ShowNameResult>() {

					@Override
					public void success(ShowNameResult result,
							Response arg1) {
						Log.d(TAG, "1==anonymous");
						if ("0".equals(result.getCode())) {
							ShowNames show_names = result
									.getDatas();
							if (show_names != null) {
								// Chat type rules: isscreen 1 gives 100, otherwise a non-anonymous
								// reply gives 7, otherwise 5. For example, anonymous 1 with
								// isscreen 0 gives type 5 and the masked nickname.
								int chat_type = 5;
								String nickName = "**匿名**";
								// The server's anonymous flag, not this screen's, decides whether
								// the real name and company short name are shown.
								if (show_names.getAnonymous() == 0) {
									nickName = "询价：" + nameStr + " "
											+ show_names.getCompanyshort();
								}
								if (1 == show_names.getIsscreen()) {
									chat_type = 100;
								} else if (show_names.getAnonymous() == 0) {
									chat_type = 7;
								}
								Intent intent = new Intent(
										DataDetailsActivity.this,
										com.selnoria.im.activity.PrivateChatActivity.class);
								intent.putExtra("quotetype", quotetype);
								intent.putExtra("chatName",
										MyXmppConnection.getUsername(jid));
								intent.putExtra("quoteid", id);
								intent.putExtra("msg",
										show_names.getMessage());
								intent.putExtra("onlinestate",
										show_names.getOnlinestate());
								intent.putExtra("chatType", chat_type);
								intent.putExtra("nickName", nickName);
								startActivity(intent);
							}
						}
					}

					@Override
					public void failure(RetrofitError arg0) {
					}
				});
		
	}
	
	private void getThisDatasForNoAnonymous(){
		HttpServiceIMClient.getInstance().getThisDatas(
				TApplication.DMACCT, TApplication.mac,
				2 + "", TApplication.model, TApplication.os,
				TApplication.version, TApplication.timestamp,
				TApplication.rand, TApplication.siganature,
				TApplication.DMACCT, jid, id, quotetype,
				new Callback<ShowNameResult>() {

					@Override
					public void failure(RetrofitError arg0) {
					}

					@Override
					public void success(ShowNameResult result,
							Response arg1) {
						if ("0".equals(result.getCode())) {
							ShowNames show_names = result
									.getDatas();
							if (show_names != null) {
								// Without the anonymous case the type is 7, or 100 when isscreen
								// is 1, and the nickname always includes the name and company.
								int chat_type = 7;

								if (1 == show_names.getIsscreen()) {
									chat_type = 100;
								}
								Log.d(TAG, "现券聊天 chat_type=" + chat_type + ", quoteid="+id);
								Intent intent = new Intent(
										DataDetailsActivity.this,
										com.selnoria.im.activity.PrivateChatActivity.class);
								intent.putExtra("chatName",
										MyXmppConnection.getUsername(jid));
								intent.putExtra("quotetype", quotetype);
								intent.putExtra("quoteid", id);
								intent.putExtra("chatType", chat_type);
								intent.putExtra("msg",
										show_names.getMessage());
								intent.putExtra("onlinestate",
										show_names.getOnlinestate());
								intent.putExtra("nickName", "询价："
										+ nameStr + " "
										+ show_names.getCompanyshort());
								startActivity(intent);

							}
						}
					}
				});
	}

	/**
	 * Backs tel2List with one row per element of ptellist.
	 */
	public class MobileAdapter extends BaseAdapter {
		int anonymous;

		public MobileAdapter(int anonymous) {
			this.anonymous = anonymous;
		}

		/**
		 * Reads ptellist, which getData fills before setupView creates this adapter.
		 */
		@Override
		public int getCount() {
			return ptellist.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Rows are recycled: a new row is inflated only when convertView is null, and the holder
		 * stored in its tag is reused otherwise.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder1 holder;
			if (convertView == null) {
				convertView = View.inflate(DataDetailsActivity.this,
						R.layout.tel_item2, null);
				holder = new ViewHolder1();
				holder.tel = (TextView) convertView.findViewById(R.id.textView1);
				holder.call = (Button) convertView.findViewById(R.id.btn_niming);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder1) convertView.getTag();
			}
			// Masked rows get no click listener on the call button.
			if (1 == anonymous) {
				holder.tel.setText("******");
			} else {
				holder.tel.setText(ptellist[position]);
				// The listener captures position, so it dials the number of the row it was bound
				// for. It records a telephone event first, then uses ACTION_CALL, which places the
				// call directly rather than opening the dialer.
				holder.call.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						RecordUtil.record(DataDetailsActivity.this, "{id}/telephone");
						Uri uri = Uri.parse("tel:" + ptellist[position]);
						Intent intent = new Intent(Intent.ACTION_CALL, uri);
						startActivity(intent);
					}
				});
			}
			return convertView;
		}
	}

	/**
	 * Works like MobileAdapter but reads tellsit, inflates tel_item, and records no event before
	 * dialing.
	 */
	public class TelAdapter extends BaseAdapter {
		int anonymous;

		public TelAdapter(int anonymous) {
			this.anonymous = anonymous;
		}

		@Override
		public int getCount() {
			return tellsit.length;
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(DataDetailsActivity.this,
						R.layout.tel_item, null);
				holder = new ViewHolder();
				holder.tel = (TextView) convertView.findViewById(R.id.textView1);
				holder.call = (Button) convertView.findViewById(R.id.btn_niming);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (1 == anonymous) {
				holder.tel.setText("******");
			} else {
				holder.tel.setText(tellsit[position]);
				holder.call.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Uri uri = Uri.parse("tel:" + tellsit[position]);
						Intent intent = new Intent(Intent.ACTION_CALL, uri);
						startActivity(intent);
					}
				});
			}
			return convertView;
		}
	}

	/**
	 * Caches a row's number text and call button so recycled rows skip findViewById.
	 */
	public class ViewHolder {
		TextView tel;
		Button call;
	}

	/**
	 * Same fields as ViewHolder, used for rows of the tel_item2 layout.
	 */
	public class ViewHolder1 {
		TextView tel;
		Button call;
	}
}
