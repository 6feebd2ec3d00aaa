/*
 * Lets the user pick friends and broadcast a text or an image to all of them in one IQ. onCreate
 * clears the selection, then requests the broadcast permission and the friend list concurrently.
 * Row taps toggle a friend in TApplication.names (jids wrapped as Radio) and TApplication.shorts
 * (company short names), two parallel lists that must stay index-aligned because removal uses one
 * index for both. Text goes straight to send, while a picked image is first compressed and
 * uploaded, and its URLs go into the packet. send asks the server whether a broadcast is allowed,
 * sendPacket issues the IQ through an XmppLoadThread, and a successful reply clears the input and
 * refreshes the permission.
 */
package com.selnoria.im.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.util.StringUtils;

import com.selnoria.activity.R;
import com.selnoria.adapter.MainFragmentPagerAdapter;
import com.selnoria.entity.Base64;
import com.selnoria.entity.Base64Result;
import com.selnoria.entity.Radio;
import com.selnoria.im.entity.GetRadioResult;
import com.selnoria.im.entity.MyFriends;
import com.selnoria.im.entity.MyFriendsResult;
import com.selnoria.im.entity.RadioPermission;
import com.selnoria.im.entity.RadioPermissionResult;
import com.selnoria.im.model.SendRadio;
import com.selnoria.im.model.SendRadioImage;
import com.selnoria.service.HttpServiceIMClient;
import com.selnoria.service.TApplication;
import com.selnoria.utils.ChatUtil;
import com.selnoria.utils.HelpUtils;
import com.selnoria.utils.Tool;
import com.selnoria.utils.XmppLoadThread;
import com.selnoria.xmpp.MyXmppConnection;

import org.jivesoftware.smack.packet.IQ;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 群发（广播）：勾选好友，发文字、表情或图片，以 dm:multisend 的 IQ 一次发给所有人。
 * 选中的人放在 TApplication.names（jid）和 TApplication.shorts（机构简称）。
 */
public class SendBroadActivity extends FragmentActivity {
	/**
	 * SFace2Activity 把表情写到这里
	 */
	public static EditText etBody;
	private ListView listView;
	/**
	 * Shows either the remaining broadcast count or the server's message, as set by getPermission.
	 */
	private TextView tip;
	/**
	 * Number of selected recipients, rewritten after each toggle.
	 */
	private TextView count;
	/**
	 * Emoji panel container shown and hidden by the face button; it holds the ViewPager with
	 * SFace2Activity.
	 */
	private View rl;
	/**
	 * Backing list for FriendAdapter, replaced wholesale by getFriends; list positions index into
	 * it directly.
	 */
	private List<MyFriends> friendsList = new ArrayList<MyFriends>();
	private FriendAdapter adapter;
	/**
	 * Stays false until broadcastAuth answers with authflag 1, so canSend refuses both picking and
	 * sending until that reply arrives.
	 */
	private boolean auth = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_broad);
		// The selection lists are static on TApplication and outlive this screen; clearing them
		// here keeps an earlier visit's picks out of this broadcast and starts names and shorts
		// aligned from empty.
		TApplication.names.clear();
		TApplication.shorts.clear();
		setupView();
		addListener();
		// The two requests update separate views, so their replies may arrive in either order.
		getPermission();
		getFriends();
	}

	private void setupView() {
		etBody = (EditText) findViewById(R.id.et_body);
		listView = (ListView) findViewById(R.id.lv);
		tip = (TextView) findViewById(R.id.tv_tip);
		count = (TextView) findViewById(R.id.tv_count);
		rl = findViewById(R.id.rl);
		adapter = new FriendAdapter();
		listView.setAdapter(adapter);
		ArrayList<Fragment> list = new ArrayList<Fragment>();
		// The emoji page writes into the static etBody, which setupView assigns before this page
		// is attached.
		list.add(new SFace2Activity());
		ViewPager viewPager = (ViewPager) findViewById(R.id.vp_main_fragment_viewpager);
		viewPager.setAdapter(new MainFragmentPagerAdapter(getSupportFragmentManager(), list));
	}

	private void addListener() {
		findViewById(R.id.rl_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position maps straight to friendsList because the list view has no header rows.
				MyFriends friend = friendsList.get(position);
				// Toggle by jid: a selected friend is removed from both lists at the same index,
				// otherwise jid and company short are appended together. Example: select A, then B
				// gives names [A,B] and shorts [a,b]; tapping A again removes index 0 from both,
				// leaving [B] and [b].
				int index = indexOf(friend.getJid());
				if (index >= 0) {
					TApplication.names.remove(index);
					TApplication.shorts.remove(index);
				} else {
					Radio radio = new Radio();
					radio.setJid(friend.getJid());
					TApplication.names.add(radio);
					TApplication.shorts.add(friend.getCompanyshort());
				}
				count.setText(String.valueOf(TApplication.names.size()));
				// Redraw so each row's checkbox re-reads indexOf.
				adapter.notifyDataSetChanged();
			}
		});

		findViewById(R.id.btn_face).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				rl.setVisibility(rl.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
			}
		});

		findViewById(R.id.btn_photo).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checked before opening the gallery, so no image is picked or uploaded when
				// broadcasting is refused.
				if (canSend()) {
					startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 0);
				}
			}
		});

		findViewById(R.id.btn_send).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final String body = etBody.getText().toString();
				// Blank text returns silently; canSend runs only for non-blank text, so its
				// refusal toast appears only when there is something to send.
				if (StringUtils.isBlank(body) || !canSend()) {
					return;
				}
				SendRadio radio = new SendRadio();
				radio.setMsgtype("text");
				radio.setText(body);
				radio.setBody(body);
				// The message id reuses the packet id the IQ generated, and each broadcast gets a
				// fresh random session id.
				radio.setMsgid(radio.getPacketID());
				radio.setSessionid(UUID.randomUUID().toString());
				radio.setSessionname(getSessionName());
				// Copies the shared list so toggles made while the request is pending do not
				// change this packet's recipients.
				radio.setNames(new ArrayList<Radio>(TApplication.names));
				send(radio);
			}
		});
	}

	/**
	 * Linear search of the selection by jid, returning -1 when absent; getView calls it for every
	 * row it draws.
	 */
	private int indexOf(String jid) {
		for (int i = 0; i < TApplication.names.size(); i++) {
			if (TApplication.names.get(i).getJid().equals(jid)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns true only with permission and at least one recipient; permission is checked first,
	 * and each refusal shows a toast naming its reason.
	 */
	private boolean canSend() {
		if (!auth) {
			Tool.initToast(this, "您没有群发权限");
		} else if (TApplication.names.size() == 0) {
			Tool.initToast(this, "请选择群发对象");
		} else {
			return true;
		}
		return false;
	}

	/**
	 * 群发名称：所选机构简称，逗号分隔
	 */
	private String getSessionName() {
		// Joins short names in selection order with no leading or trailing comma, e.g.
		// ["X","Y","Z"] gives "X,Y,Z"; an empty selection gives "".
		StringBuilder sb = new StringBuilder();
		for (String s : TApplication.shorts) {
			sb.append(sb.length() > 0 ? "," : "").append(s);
		}
		return sb.toString();
	}

	/**
	 * 先问服务器还能否群发（broadcastTimes），可以才发出 IQ，服务器应答后刷新剩余次数
	 */
	private void send(final IQ radio) {
		// Shared by the text and image paths. A "0" code lets the packet go out; any other code
		// shows the server message and drops the packet.
		HttpServiceIMClient.getInstance().GetRadioCount(TApplication.DMACCT, TApplication.mac, "2",
				TApplication.model, TApplication.os, TApplication.version, TApplication.timestamp,
				TApplication.rand, TApplication.siganature, TApplication.DMACCT, new Callback<GetRadioResult>() {

					@Override
					public void success(GetRadioResult result, Response response) {
						if ("0".equals(result.getCode())) {
							sendPacket(radio);
						} else {
							Tool.initToast(SendBroadActivity.this, result.getMessage());
						}
					}

					@Override
					public void failure(RetrofitError error) {
						// A network failure also drops the packet, reported through
						// Tool.hasSendError.
						Tool.hasSendError(SendBroadActivity.this, "GetRadioCount failed");
					}
				});
	}

	private void sendPacket(final IQ radio) {
		// load performs the blocking XMPP request and returns a Boolean, which result then
		// receives.
		new XmppLoadThread(this) {
			@Override
			protected Object load() {
				try {
					// Sent as a SET to the server domain; only a non-null reply of type RESULT
					// counts as success, while a null reply, another type or a thrown exception
					// yields false.
					IQ reply = MyXmppConnection.getInstance().request(radio, IQ.Type.SET, TApplication.SERVER_NAME);
					return reply != null && IQ.Type.RESULT.equals(reply.getType());
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			}

			@Override
			protected void result(Object re) {
				if ((Boolean) re) {
					// The input is cleared only after success, so a failed send leaves the text in
					// place for another try.
					etBody.getText().clear();
					Tool.initToast(SendBroadActivity.this, "√ 群发成功");
					// Re-fetch the permission so the tip shows the count the server now reports.
					getPermission();
				} else {
					Tool.hasSendError(SendBroadActivity.this, "XmppConnection send error");
				}
			}
		};
	}

	private void getPermission() {
		HttpServiceIMClient.getInstance().GetRadioPermissions(TApplication.DMACCT, TApplication.mac, "2",
				TApplication.model, TApplication.os, TApplication.version, TApplication.timestamp,
				TApplication.rand, TApplication.siganature, TApplication.DMACCT,
				new Callback<RadioPermissionResult>() {

					@Override
					public void success(RadioPermissionResult result, Response response) {
						RadioPermission permission = result.getDatas();
						// A non-"0" code or missing datas shows the message but leaves auth as it
						// was.
						if ("0".equals(result.getCode()) && permission != null) {
							auth = 1 == permission.getAuthflag();
							tip.setText(auth ? "群发次数：" + permission.getSendtimes() : "您没有群发权限");
						} else {
							tip.setText(result.getMessage());
						}
					}

					@Override
					public void failure(RetrofitError error) {
					}
				});
	}

	private void getFriends() {
		// The loading indicator is closed in both callbacks.
		HelpUtils.loading(this);
		HttpServiceIMClient.getInstance().GetAllFriends(TApplication.DMACCT, TApplication.mac, "2",
				TApplication.model, TApplication.os, TApplication.version, TApplication.timestamp,
				TApplication.rand, TApplication.siganature, TApplication.DMACCT,
				new Callback<MyFriendsResult>() {

					@Override
					public void success(MyFriendsResult result, Response response) {
						HelpUtils.closeLoading();
						// Only a "0" code with a non-null list replaces friendsList; otherwise the
						// previous rows stay.
						if ("0".equals(result.getCode()) && result.getDatas() != null) {
							friendsList.clear();
							friendsList.addAll(result.getDatas());
							adapter.notifyDataSetChanged();
						}
					}

					@Override
					public void failure(RetrofitError error) {
						HelpUtils.closeLoading();
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick returns without uploading.
		if (resultCode != RESULT_OK) {
			return;
		}
		try {
			Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// JPEG quality 10 of 100 keeps the upload small at the cost of detail.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 10, baos);
			// The compressed bytes pass through ChatUtil.addImageTag and are uploaded under
			// TApplication.UserName.
			HttpServiceIMClient.getInstance().uploadImg(TApplication.DMACCT, TApplication.mac, "2",
					TApplication.model, TApplication.os, TApplication.version, TApplication.timestamp,
					TApplication.rand, TApplication.siganature, TApplication.UserName,
					ChatUtil.addImageTag(baos.toByteArray()), new Callback<Base64Result>() {

						@Override
						public void success(Base64Result result, Response response) {
							Base64 d = result.getDatas();
							// A non-"0" code or missing datas reports failure and builds no
							// packet.
							if (!"0".equals(result.getCode()) || d == null) {
								Tool.hasSendError(SendBroadActivity.this, "uploadImg failed");
								return;
							}
							// The image packet takes source and thumbnail URLs and sizes from the
							// upload reply; its body is a fixed placeholder text.
							SendRadioImage radio = new SendRadioImage();
							radio.setMsgtype("image");
							radio.setBody("[图片]");
							radio.setImageurl(d.getSrcUrl());
							radio.setThumburl(d.getThumbUrl());
							radio.setImagewidth(d.getSrcWidth());
							radio.setImageheight(d.getSrcHeight());
							radio.setThumbwidth(d.getThumbWidth());
							radio.setThumbheight(d.getThumbHeight());
							radio.setMsgid(radio.getPacketID());
							radio.setSessionid(UUID.randomUUID().toString());
							radio.setSessionname(getSessionName());
							// Recipients are copied when the upload reply arrives, not at pick
							// time, so toggles made during the upload decide who receives the
							// image.
							radio.setList(new ArrayList<Radio>(TApplication.names));
							send(radio);
						}

						@Override
						public void failure(RetrofitError error) {
							Tool.hasSendError(SendBroadActivity.this, "uploadImg failed");
						}
					});
		} catch (IOException e) {
			// A failure reading the bitmap is only printed; the user sees nothing.
			e.printStackTrace();
		}
	}

	/**
	 * getItem returns null and getItemId 0, so callers read friendsList by position, as the click
	 * listener does.
	 */
	public class FriendAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return friendsList.size();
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
				convertView = View.inflate(SendBroadActivity.this, R.layout.sendbroad_myfriend_item, null);
			}
			// The checkbox state is derived from the selection on every bind rather than stored in
			// the row, so recycled views show the right state.
			MyFriends friend = friendsList.get(position);
			((CheckBox) convertView.findViewById(R.id.listcb)).setChecked(indexOf(friend.getJid()) >= 0);
			((TextView) convertView.findViewById(R.id.tv_name)).setText(friend.getName());
			((TextView) convertView.findViewById(R.id.tv_short)).setText(friend.getCompanyshort());
			return convertView;
		}
	}
}
