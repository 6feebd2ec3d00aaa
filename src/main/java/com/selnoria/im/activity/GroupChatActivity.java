/*
 * Runs a group chat screen: it loads the room's history from the HTTP service one page at a time,
 * sends text and images through the shared MyXmppConnection, and shows every message by parsing
 * tag-style markup held in Messages.getMsgfiledata(). Loaded, received and locally sent messages
 * all go into one list, messageslist, which MessageAdapter reads by reference. The paging offset
 * start is moved forward by pull-to-refresh and set back to 0 when a "ChatNewMsg" broadcast
 * arrives, and initData reads it to decide between a full reload and prepending an older page.
 * onCreate has to read the intent extras before building views, and build views before loading
 * data or attaching listeners, because each step uses fields set by the one before it.
 * Long-pressing a row opens copy and forward dialogs, and forwarding closes this screen.
 */
package com.selnoria.im.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.StringUtils;

import com.selnoria.activity.R;
import com.selnoria.adapter.MainFragmentPagerAdapter;
import com.selnoria.entity.Base64;
import com.selnoria.entity.Base64Result;
import com.selnoria.im.entity.FriendData;
import com.selnoria.im.entity.FriendDataResult;
import com.selnoria.im.entity.MessageResult;
import com.selnoria.im.entity.Messages;
import com.selnoria.im.model.MyListView;
import com.selnoria.model.CustomViewPager;
import com.selnoria.service.HttpServiceIMClient;
import com.selnoria.service.TApplication;
import com.selnoria.utils.ChatUtil;
import com.selnoria.utils.ExpressionUtil;
import com.selnoria.utils.HelpUtils;
import com.selnoria.utils.Tool;
import com.selnoria.xmpp.MyXmppConnection;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tencent.mm.sdk.platformtools.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Several fields are static, so the input box, list, adapter and instance point at whatever the
 * most recently created instance assigned to them.
 */
public class GroupChatActivity extends FragmentActivity {
	private String groupName;
	private int isowner;
	private RelativeLayout showGroupDetails;
	private int troopuin;
	private int authtype;
	/**
	 * Public and static so code outside this class can reach the input box; onCreate reassigns it
	 * through setupView each time.
	 */
	public static EditText etBody;
	private Button btnPhoto;
	private Button addface;
	private RelativeLayout rl;
	private MainFragmentPagerAdapter faceadapter;
	private static final String TAG = "wanglc-GroupChatActivity";
	/**
	 * Static so the static toButtom can scroll the list without an instance.
	 */
	private static MyListView listView;
	private TextView title;
	/**
	 * Shown oldest to newest: history pages are inserted at index 0 and local sends are appended
	 * at the end. The adapter holds this same list object, so changing it here and calling
	 * notifyDataSetChanged updates the screen.
	 */
	private List<Messages> messageslist = new ArrayList<Messages>();
	private Button send;
	public static GroupChatActivity instance = null;
	/**
	 * Offset sent with each history request: 0 means a full reload, and each pull-to-refresh adds
	 * length, giving 0, 20, 40 and so on.
	 */
	int start = 0;// 起始序号
	int length = 20; // 每页长度
	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private XmppMessageReceiver mXmppMessageReceiver;
	private String roomjid;

	private Context currentContext;
	private static MessageAdapter adapter;

	private InputMethodManager inputManager = null;

	private ArrayList<Fragment> list = new ArrayList<Fragment>();// 放置界面
	private CustomViewPager viewPager;
	/**
	 * One page-indicator dot for each of the five emoticon fragments added in setupView; indexes 0
	 * to 4 line up with the pager's pages.
	 */
	private Button[] buttons = new Button[5];// 底部圆点
	/**
	 * Always set to 1 in getData and passed to MyXmppConnection.setRecevier together with the room
	 * jid.
	 */
	private int chatType;
	private List<CharSequence> messages = new ArrayList<CharSequence>();

	/**
	 * Created as a field, so it is bound to the thread that builds the activity. GetDataTask sends
	 * what == 0 from the background to end the pull-to-refresh animation on this thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				listView.onRefreshComplete();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_chat);
		currentContext = this;
		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		instance = this;

		// Must run first: setupView uses groupName for the title, and the receiver setup and
		// initData use roomjid.
		getData();

		mXmppMessageReceiver = new XmppMessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("ChatNewMsg");
		filter.addAction("destroy");
		// "destroy" shows a dissolved-group notice and "ChatNewMsg" reloads the first page; see
		// XmppMessageReceiver.
		registerReceiver(mXmppMessageReceiver, filter);

		setupView();

		// 设置群聊接受聊天记录
		MyXmppConnection.getInstance().setRecevier(roomjid, chatType);
		// Runs after setupView because its callback calls methods on adapter and listView.
		initData();

		addListener();

		// Starts with the keyboard and emoticon panel hidden; this also clears the tag on etBody,
		// so the first tap on the box opens the keyboard.
		togglekeyboard(false);
		toggleEmotionList(false);

	}

	@Override
	protected void onDestroy() {
		// unregisterReceiver throws if the receiver isn't registered, so the call is wrapped to
		// keep onDestroy going.
		try {
			if (TApplication.getInstance() != null && mXmppMessageReceiver != null) {
				unregisterReceiver(mXmppMessageReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after the receiver is unregistered, so this activity's own ChatNewMsg handler no
		// longer fires; other registered receivers still get the broadcast.
		clearMsgCount();
		super.onDestroy();
	}

	// 清除通知条目
	private void clearMsgCount() {
		TApplication.getInstance().sendBroadcast(new Intent("ChatNewMsg"));
	}

	/**
	 * Missing integer extras come back as -1 and missing strings as null; all of them are later
	 * passed on unchanged to GroupDetailsActivity.
	 */
	private void getData() {
		chatType = 1;
		Intent intent = getIntent();
		troopuin = intent.getIntExtra("troopuin", -1);
		groupName = intent.getStringExtra("name");
		authtype = intent.getIntExtra("authtype", -1);
		isowner = intent.getIntExtra("isowner", -1);
		membernum = intent.getIntExtra("membernum", -1);
		roomjid = intent.getStringExtra("roomjid");
	}

	private void addListener() {

		listView.setonRefreshListener(new MyListView.OnRefreshListener() {
			@Override
			public void onRefresh() {

				// The refresh starts GetDataTask, which moves start forward one page and requests
				// older history; see GetDataTask for the timing of the refresh indicator.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							new GetDataTask().execute();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();

			}
		});

		btnPhoto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 0 opens the gallery picker. onActivityResult doesn't check the
				// request code and treats any RESULT_OK as a picked image.
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, 0);

			}
		});

		addface.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				togglekeyboard(false);
				// Hides the keyboard first, then flips the panel: GONE becomes VISIBLE and
				// anything else becomes GONE.
				toggleEmotionList((rl.getVisibility() == View.GONE) ? true : false);
			}
		});

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Reads the pager's current item rather than arg0. The current page's dot gets
				// dot1 and the other four get dot2; a value outside 0 to 4 leaves the dots
				// unchanged.
				int c = viewPager.getCurrentItem();
				if (c == 0) {
					buttons[0].setBackgroundResource(R.drawable.dot1);
					buttons[1].setBackgroundResource(R.drawable.dot2);
					buttons[2].setBackgroundResource(R.drawable.dot2);
					buttons[3].setBackgroundResource(R.drawable.dot2);
					buttons[4].setBackgroundResource(R.drawable.dot2);
				} else if (c == 1) {
					buttons[0].setBackgroundResource(R.drawable.dot2);
					buttons[1].setBackgroundResource(R.drawable.dot1);
					buttons[2].setBackgroundResource(R.drawable.dot2);
					buttons[3].setBackgroundResource(R.drawable.dot2);
					buttons[4].setBackgroundResource(R.drawable.dot2);

				} else if (c == 2) {
					buttons[0].setBackgroundResource(R.drawable.dot2);
					buttons[1].setBackgroundResource(R.drawable.dot2);
					buttons[2].setBackgroundResource(R.drawable.dot1);
					buttons[3].setBackgroundResource(R.drawable.dot2);
					buttons[4].setBackgroundResource(R.drawable.dot2);

				} else if (c == 3) {
					buttons[0].setBackgroundResource(R.drawable.dot2);
					buttons[1].setBackgroundResource(R.drawable.dot2);
					buttons[2].setBackgroundResource(R.drawable.dot2);
					buttons[3].setBackgroundResource(R.drawable.dot1);
					buttons[4].setBackgroundResource(R.drawable.dot2);

				} else if (c == 4) {
					buttons[0].setBackgroundResource(R.drawable.dot2);
					buttons[1].setBackgroundResource(R.drawable.dot2);
					buttons[2].setBackgroundResource(R.drawable.dot2);
					buttons[3].setBackgroundResource(R.drawable.dot2);
					buttons[4].setBackgroundResource(R.drawable.dot1);
				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

		});

		etBody.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag on etBody records keyboard state: null means hidden, so a tap shows the
				// keyboard and sets the tag to 1, and a tap while the tag is set hides it.
				togglekeyboard((etBody.getTag() == null) ? true : false);
				toggleEmotionList(false);
				// Aims the list one position past its last row so the newest messages come into
				// view.
				listView.setSelection(adapter.getCount() + 1);
			}
		});

		send.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					String body = etBody.getText().toString();
					// A blank body is neither sent nor cleared. A non-blank body is cleared from
					// the box even when SendGroupText returns false, but it only gets a local row
					// when the send succeeds.
					if (body != null && !StringUtils.isBlank(body)) {
						if (MyXmppConnection.getInstance().SendGroupText(roomjid, body)) {
							Messages messages = new Messages();
							long time = System.currentTimeMillis();
							// Builds the same kind of markup that getView parses: the msgtype tag
							// selects the text branch, and the text tag's content becomes the
							// bubble text.
							messages.setMsgfiledata("<msgtype>text</msgtype><text>" + body
									+ "</text><msgid>ANDROID</msgid");
							// Building the sender as the own account plus "@" plus the server name
							// makes getView compare equal with DMACCT, so the row uses the
							// right-hand layout.
							messages.setSenderjid(TApplication.DMACCT + "@" + TApplication.SERVER_NAME);
							// Stored in seconds, like loaded history; for example 1700000000123 ms
							// becomes 1700000000 s, which getView multiplies by 1000 again for
							// display.
							messages.setSendtime(time / 1000);
							messageslist.add(messages);
							Log.d(TAG, "消息长度=" + messageslist.size() + ",消息内容: "
									+ messageslist.get(messageslist.size() - 1).getMsgfiledata() + ",消息内容2:"
									+ messageslist.get(0).getMsgfiledata());
							adapter.notifyDataSetChanged();
							// Moves to the row just appended so the sent message is visible.
							listView.setSelection(listView.getCount() - 1);
						}
						etBody.getText().clear();
					}
				} catch (Exception e) {

				}
			}
		});

		etBody.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only the colour reacts to length; a body of spaces turns the button blue, but
				// the click handler still refuses it as blank.
				if (s.length() > 0) {
					send.setBackgroundColor(getResources().getColor(R.color.send_blue));
					send.setTextColor(getResources().getColor(R.color.white));
				} else {
					send.setBackgroundColor(getResources().getColor(R.color.send_gray));
					send.setTextColor(getResources().getColor(R.color.send_text_gray));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		showGroupDetails.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes on the same six extras that getData read, so the details screen sees the
				// same group values.
				Intent intent = new Intent(GroupChatActivity.this, GroupDetailsActivity.class);
				intent.putExtra("troopuin", troopuin);
				intent.putExtra("name", groupName);
				intent.putExtra("authtype", authtype);
				intent.putExtra("isowner", isowner);
				intent.putExtra("membernum", membernum);
				intent.putExtra("roomjid", roomjid);
				Log.d(TAG, "name=" + groupName + ", roomjid=" + roomjid);
				GroupChatActivity.this.startActivity(intent);
			}
		});

	}

	/**
	 * Looks up every view field and builds both adapters; the order in which faces are added here
	 * sets the page index that the dot logic relies on.
	 */
	private void setupView() {

		btnPhoto = (Button) findViewById(R.id.btn_photo);
		addface = (Button) findViewById(R.id.btn_face);
		rl = (RelativeLayout) findViewById(R.id.rl);

		viewPager = (CustomViewPager) findViewById(R.id.vp_main_fragment_viewpager);
		list.add(new GFace1Activity());
		list.add(new GFace2Activity());
		list.add(new GFace3Activity());
		list.add(new GFace4Activity());
		list.add(new GFace5Activity());

		buttons[0] = (Button) findViewById(R.id.p1);
		buttons[1] = (Button) findViewById(R.id.p2);
		buttons[2] = (Button) findViewById(R.id.p3);
		buttons[3] = (Button) findViewById(R.id.p4);
		buttons[4] = (Button) findViewById(R.id.p5);

		faceadapter = new MainFragmentPagerAdapter(getSupportFragmentManager(), list);
		viewPager.setAdapter(faceadapter);
		viewPager.setScrollable(true);

		title = (TextView) findViewById(R.id.tv_private_chat_friendName);
		title.setText(groupName);

		listView = (MyListView) findViewById(R.id.listView);
		// The adapter gets the activity's list object itself, so both sides see the same rows.
		adapter = new MessageAdapter(messageslist);
		listView.setAdapter(adapter);
		send = (Button) findViewById(R.id.btn_private_chat_send);
		etBody = (EditText) findViewById(R.id.et_private_chat_body);
		showGroupDetails = (RelativeLayout) findViewById(R.id.rl_data);
	}

	/**
	 * Sends the paging parameters start and length along with the account and device values kept
	 * in TApplication. Retrofit delivers the callback on the Android main thread, so the callback
	 * can update the list and adapter directly.
	 */
	public void initData() {
		// 分页获取群聊历史消息，start 为 0 时先清空列表
		HttpServiceIMClient.getInstance().GetGroupHistoryMessage(TApplication.DMACCT, TApplication.mac,
				"2", TApplication.model, TApplication.os, TApplication.version,
				TApplication.timestamp, TApplication.rand, TApplication.siganature,
				TApplication.DMACCT, MyXmppConnection.getRoomName(roomjid), start, length,
				new Callback<MessageResult>() {

					@Override
					public void success(MessageResult result, Response response) {
						// With start 0 the list is emptied before the page arrives, so a reload
						// replaces rows instead of adding the same messages twice. The list is
						// cleared even when the response code isn't "0".
						if (start == 0) {
							messageslist.clear();
							adapter.notifyDataSetChanged();
						}
						if ("0".equals(result.getCode())) {
							if (result.getDatas() != null && result.getDatas().size() > 0) {
								for (int i = 0; i < result.getDatas().size(); i++) {
									Messages m = result.getDatas().get(i);
									// Inserting each item at index 0 reverses the page and puts it
									// in front of the rows already loaded; a page [A, B, C] ends
									// up as C, B, A followed by the old rows.
									messageslist.add(0, m);
									Log.e("--", m.getFromJid() + "");
									Log.e("--", m.getMsgfiledata());
								}
								adapter.notifyDataSetChanged();
								// After an older page is prepended, this keeps the view near the
								// rows that were visible before. For example, with start 20 and 40
								// rows, selection goes to 40 - 20 + 1 = 21.
								if (start > 19) {
									listView.setSelection(adapter.getCount() - start + 1);
								}
							}
						} else {
							// Any code other than "0" shows the server's message text and leaves
							// the list as it is.
							Toast.makeText(GroupChatActivity.this, result.getMessage(), 10000).show();
						}
					}

					@Override
					public void failure(RetrofitError error) {
					}
				});
	}

	/**
	 * Static so it can be called without an instance; it uses whichever list and adapter were
	 * assigned last.
	 */
	public static void toButtom() {
		listView.setSelection(adapter.getCount() + 1);
	}

	/**
	 * Shows or hides the soft keyboard and keeps the tag on etBody in step with it; the etBody
	 * click handler reads that tag.
	 */
	private void togglekeyboard(boolean flag) {
		if (flag) {
			inputManager.showSoftInput(etBody, 0);
			etBody.setTag(1);
		} else {
			inputManager.hideSoftInputFromWindow(etBody.getWindowToken(), 0);
			etBody.setTag(null);
		}
	}

	/**
	 * Shows or hides the emoticon pager's container.
	 */
	private void toggleEmotionList(boolean flag) {
		rl.setVisibility(flag ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			try {
				Toast.makeText(GroupChatActivity.this, "正在发送中...", 4000).show();
				// Dereferences the result intent with no null check; a FileNotFoundException or
				// IOException while reading or decoding the bitmap is only logged, and nothing is
				// uploaded.
				final Uri uri = data.getData();
				Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 10, baos);
				byte[] b = baos.toByteArray();
				String image = ChatUtil.addImageTag(b);
				HttpServiceIMClient.getInstance().uploadImg(TApplication.DMACCT, TApplication.mac,
						"2", TApplication.model, TApplication.os, TApplication.version,
						TApplication.timestamp, TApplication.rand, TApplication.siganature, TApplication.UserName,
						image, new Callback<Base64Result>() {

							@Override
							public void success(Base64Result result, Response arg1) {
								if ("0".equals(result.getCode())) {
									Base64 d = result.getDatas();
									if (d == null) {
										Tool.hasSendError(currentContext, "uploadImg failed, no datas");
									} else {
										// The local row is added before SendGroupImage runs, so it
										// stays on screen even if that send then reports an error.
										displayImageMessage(uri);
										String srcUrl = d.getSrcUrl();
										String thumbUrl = d.getThumbUrl();
										// Both URLs pass through HelpUtils.XmlTranslation before
										// being embedded in the XMPP message; getView runs
										// thumbnail URLs through HelpUtils.TranslationXml before
										// loading them.
										srcUrl = HelpUtils.XmlTranslation(srcUrl);
										thumbUrl = HelpUtils.XmlTranslation(thumbUrl);
										String srcwidth = d.getSrcWidth();
										String srcheight = d.getSrcHeight();
										String thumbheight = d.getThumbHeight();
										String thumbwidth = d.getThumbWidth();
										if (!MyXmppConnection.getInstance().SendGroupImage(roomjid, srcUrl,
												thumbUrl, srcwidth, srcheight, thumbwidth, thumbheight)) {
											Tool.hasSendError(currentContext, "XmppConnection send error");
										}
									}
								} else {
									Tool.hasSendError(currentContext, "uploadImg failed, response not 0");
								}
							}

							@Override
							public void failure(RetrofitError error) {
								Tool.hasSendError(currentContext, "uploadImg failed");
							}
						});
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Adds a local image row whose thumburl and imageurl are both the device content Uri, so the
	 * row and the full-size viewer load the picture from the device instead of the server.
	 */
	private void displayImageMessage(Uri uri) {
		Messages messages = new Messages();
		messages.setMsgfiledata("<msgtype>image</msgtype><thumburl>" + uri + "</thumburl><imageurl>" + uri
				+ "</imageurl>");
		messages.setSenderjid(TApplication.DMACCT + "@" + TApplication.SERVER_NAME);
		messages.setSendtime(System.currentTimeMillis() / 1000);
		messageslist.add(messages);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Read from the intent in getData and only passed on to GroupDetailsActivity.
	 */
	private int membernum;

	/**
	 * Reads the activity's message list. getItem and getItemId return fixed placeholders, so
	 * callers must index the list directly, as the listeners below do with position.
	 */
	public class MessageAdapter extends BaseAdapter {
		/**
		 * Holds the msgtype parsed by the latest getView call or forward click; both write to this
		 * one field.
		 */
		private String type;

		private List<Messages> messageslist = new ArrayList<Messages>();

		public MessageAdapter(List<Messages> messageslist) {
			super();
			this.messageslist = messageslist;
		}

		public int getCount() {
			return messageslist.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// A new holder and a freshly inflated row are built on every call; the passed-in
			// convertView is replaced.
			final viewHolder holder = new viewHolder();

			// Compares the local part of the sender jid with the own account. Other senders get
			// the left layout with a clickable name and avatar, and the own account gets the right
			// layout without them.
			if (!TApplication.DMACCT.equals(MyXmppConnection.getUsername(messageslist.get(position).getSenderjid()))) {
				convertView = View.inflate(GroupChatActivity.this, R.layout.group_left, null);
				holder.nickName = (TextView) convertView.findViewById(R.id.tv_nickname);
				holder.nickName.setText(messageslist.get(position).getSendername() + " "
						+ messageslist.get(position).getCompanyShort());
				holder.usericon = (ImageView) convertView.findViewById(R.id.imageView1);
				holder.nickName.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String sender_jid = messageslist.get(position).getSenderjid();
						// Keeps the part before the first "@": "u123@server" gives "u123". A jid
						// without "@" makes indexOf return -1, and substring then throws.
						String jidStr = sender_jid.substring(0, sender_jid.indexOf("@"));
						getUserData(jidStr);
					}
				});
				holder.usericon.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String sender_jid = messageslist.get(position).getSenderjid();
						String jidStr = sender_jid.substring(0, sender_jid.indexOf("@"));
						getUserData(jidStr);
					}
				});
			} else if (TApplication.DMACCT.equals(MyXmppConnection.getUsername(messageslist.get(position)
					.getSenderjid()))) {
				convertView = View.inflate(GroupChatActivity.this, R.layout.right, null);
			}
			// Both layouts must provide these four ids, because they are looked up whichever
			// layout was inflated.
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.msgView = (TextView) convertView.findViewById(R.id.tv_text);
			holder.iv = (ImageView) convertView.findViewById(R.id.iv_photo);
			holder.ll = (LinearLayout) convertView.findViewById(R.id.ll);

			String body = messageslist.get(position).getMsgfiledata();
			// The greedy (.*) doesn't cross newlines, and the loop keeps the last match;
			// "<msgtype>text</msgtype><text>hi</text>" gives "text".
			Pattern pattern = Pattern.compile("<msgtype>(.*)</msgtype>");
			Matcher m = pattern.matcher(body);
			while (m.find()) {
				type = m.group(1);
			}

			if ("text".equals(type)) {
				// [\s\S]* crosses newlines and runs to the last closing text tag, so multi-line
				// messages stay whole; "<text>a\nb</text>" gives "a\nb".
				Pattern p = Pattern.compile("<text>([\\s\\S]*)</text>");
				Matcher mc = p.matcher(body);
				while (mc.find()) {
					body = mc.group(1);
				}
				body = Tool.getDecodeText(body);
				// Decodes the text, then ExpressionUtil turns emoticon codes into image spans at
				// size 60.
				SpannableString spannableString = ExpressionUtil.getExpressionString(GroupChatActivity.this, body, 60);
				holder.msgView.setText(spannableString);
			} else if ("image".equals(type)) {
				Pattern p = Pattern.compile("<thumburl>(.*)</thumburl>");
				Matcher mc = p.matcher(body);
				while (mc.find()) {
					body = mc.group(1);
				}
				body = HelpUtils.TranslationXml(body);
				holder.msgView.setVisibility(View.GONE);
				holder.iv.setVisibility(View.VISIBLE);
				// Requests a 350 by 350 bitmap with rounded corners, RGB_565 colour and memory and
				// disk caching. The final holder captured by the listener means the finished
				// bitmap goes into the ImageView built in this call.
				ImageSize mImageSize = new ImageSize(350, 350);
				DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.dm_logo) // 加载过程中显示的图片
						.showImageOnFail(R.drawable.group_max_icom) // 如果加载出错显示的图片
						.displayer(new RoundedBitmapDisplayer(40)).cacheInMemory(true).cacheOnDisc(true)
						.bitmapConfig(Bitmap.Config.RGB_565).delayBeforeLoading(100).build();
				TApplication.imageLoader
						.loadImage(body, mImageSize, options, new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri, View view) {

							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							}

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								holder.iv.setImageBitmap(loadedImage);
							}

							@Override
							public void onLoadingCancelled(String imageUri, View view) {
							}

						});
			} else if ("file".equals(type)) {
				// The same placeholder text is checked by the message long-press handler to skip
				// the copy dialog.
				holder.msgView.setText("[收到一个文件,请到电脑端查看]");
			} else if ("quote".equals(type)) {
				Pattern p = Pattern.compile("<quotecontent>([\\s\\S]*)</quotecontent>");
				Matcher mc = p.matcher(body);
				while (mc.find()) {
					body = mc.group(1);
				}
				try {
					String msgStr = "";
					// The quote body is a JSON array of objects with side and content;
					// [{"side":"A","content":"hi"},{"side":"B","content":"ok"}] becomes "A hi\nB
					// ok". Malformed JSON only logs and leaves the text view as inflated.
					JSONArray arr = new JSONArray(body);
					int length = arr.length();
					for (int i = 0; i < length; i++) {
						JSONObject temp = (JSONObject) arr.get(i);
						msgStr += temp.getString("side") + " " + temp.getString("content");
						if (i != length - 1) {
							msgStr += "\n";
						}
					}
					holder.msgView.setText(msgStr);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			if (position != 0) {
				// Sendtime is in seconds and the division is integer, so a 179-second gap gives 2
				// and a blank header, while 180 seconds gives 3 and a relative time.
				if ((messageslist.get(position).getSendtime() - messageslist.get(position - 1).getSendtime()) / 60 < 3) {
					holder.timeView.setText("");
				} else {
					String time = HelpUtils.getGapCount(messageslist.get(position).getSendtime() * 1000,
							System.currentTimeMillis(), true);
					holder.timeView.setText(time);
				}
			} else {
				// For the first row the difference is 1 second, and 1 / 60 is 0 in integer
				// division, so HelpUtils.getGapCount supplies the text.
				if ((messageslist.get(position).getSendtime() + 1 - messageslist.get(position).getSendtime()) / 60 < 3) {
					String time = HelpUtils.getGapCount(messageslist.get(position).getSendtime() * 1000,
							System.currentTimeMillis(), true);
					holder.timeView.setText(time);
				} else {
					holder.timeView.setText(HelpUtils.getDataFormat(
							(messageslist.get(position).getSendtime() * 1000), "HH : mm"));
				}
			}

			// Parses the message again at click time and opens ImagePagerActivity with the last
			// imageurl found; a body without that tag passes the value the listener already holds.
			holder.iv.setOnClickListener(new OnClickListener() {
				private Dialog dlg;
				String url;

				@Override
				public void onClick(View v) {
					String body = messageslist.get(position).getMsgfiledata();
					String regex = "<imageurl>(.*)</imageurl>";
					Pattern pattern = Pattern.compile(regex);
					Matcher m = pattern.matcher(body);
					while (m.find()) {
						url = m.group(1);
					}
					imageBrower(url);
				}

				private void imageBrower(final String imageUrl) {
					Intent intent = new Intent(GroupChatActivity.this, ImagePagerActivity.class);
					intent.putExtra("url", imageUrl);
					GroupChatActivity.this.startActivity(intent);
				}
			});

			// Tapping the bubble container hides the keyboard if the input method is active.
			holder.ll.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					InputMethodManager imm = (InputMethodManager) holder.ll.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
				}
			});

			// Collects the image URL and the four size tags from the markup and offers a forward
			// dialog. Tags that are missing leave the matching field as it already was.
			holder.iv.setOnLongClickListener(new OnLongClickListener() {

				private Dialog dlg;
				String url;
				private String width;
				private String height;
				private String thumbwidth;
				private String thumbheight;

				@Override
				public boolean onLongClick(View v) {
					String body = messageslist.get(position).getMsgfiledata();
					String regex = "<imageurl>(.*)</imageurl>";
					Pattern pattern = Pattern.compile(regex);
					Matcher m = pattern.matcher(body);
					while (m.find()) {
						url = m.group(1);
					}
					String regex1 = "<imagewidth>(.*)</imagewidth>";
					Pattern pattern1 = Pattern.compile(regex1);
					Matcher m1 = pattern1.matcher(body);
					while (m1.find()) {
						width = m1.group(1);
					}
					String regex2 = "<imageheight>(.*)</imageheight>";
					Pattern pattern2 = Pattern.compile(regex2);
					Matcher m2 = pattern2.matcher(body);
					while (m2.find()) {
						height = m2.group(1);
					}
					String regex3 = "<thumbwidth>(.*)</thumbwidth>";
					Pattern pattern3 = Pattern.compile(regex3);
					Matcher m3 = pattern3.matcher(body);
					while (m3.find()) {
						thumbwidth = m3.group(1);
					}
					String regex4 = "<thumbheight>(.*)</thumbheight>";
					Pattern pattern4 = Pattern.compile(regex4);
					Matcher m4 = pattern4.matcher(body);
					while (m4.find()) {
						thumbheight = m4.group(1);
					}
					// The dialog is shown before its content is set, and its window background is
					// made transparent so only the layout is drawn.
					dlg = new Dialog(GroupChatActivity.this);
					dlg.setCancelable(true);
					dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dlg.show();
					dlg.getWindow().setBackgroundDrawable(new ColorDrawable(0));
					Window window = dlg.getWindow();
					window.setContentView(R.layout.forwarding_dialog);
					Button forw = (Button) window.findViewById(R.id.btn_for);
					forw.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(GroupChatActivity.this, ForwardingActivity.class);
							intent.putExtra("msg", url);
							intent.putExtra("width", width);
							intent.putExtra("height", height);
							intent.putExtra("thumbwidth", thumbwidth);
							intent.putExtra("thumbheight", thumbheight);
							// Type 1 marks an image forward; the text forward below sends type 0
							// with the message text in "msg".
							intent.putExtra("type", 1);
							GroupChatActivity.this.startActivity(intent);
							dlg.cancel();
							// Launching a forward also closes this chat screen.
							GroupChatActivity.this.finish();
						}
					});
					// Returning false leaves the long-press event unconsumed.
					return false;
				}
			});

			holder.msgView.setOnLongClickListener(new OnLongClickListener() {
				private Dialog dlg;

				@SuppressLint("NewApi")
				@Override
				public boolean onLongClick(View v) {

					TextView msgView = holder.msgView;
					// Rows showing the file placeholder get no dialog.
					if (msgView.getText().equals("[收到一个文件,请到电脑端查看]")) {
						return false;
					}

					dlg = new Dialog(GroupChatActivity.this);
					dlg.setCancelable(true);
					dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dlg.show();
					dlg.getWindow().setBackgroundDrawable(new ColorDrawable(0));
					Window window = dlg.getWindow();
					window.setContentView(R.layout.copy_forwarding_dialog);
					Button copy = (Button) window.findViewById(R.id.btn_copy);
					Button forw = (Button) window.findViewById(R.id.btn_for);

					// Copies the text as displayed, converted to a plain string, then vibrates for
					// 100 ms, closes the dialog and shows a confirmation.
					copy.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							TextView msgView = holder.msgView;
							ClipboardManager cm = (ClipboardManager) GroupChatActivity.this
									.getSystemService(Context.CLIPBOARD_SERVICE);
							String msg = msgView.getText().toString();
							cm.setText(msg);
							Vibrator vibrator = (Vibrator) GroupChatActivity.this
									.getSystemService(Context.VIBRATOR_SERVICE);
							vibrator.vibrate(100);
							dlg.cancel();
							Tool.initToast(GroupChatActivity.this, "√ 复制成功");
						}
					});

					forw.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Builds the forward text from the raw markup instead of the view:
							// text and quote bodies are extracted as in getView, and file rows use
							// the placeholder. The body is decoded before and after extraction.
							String body = messageslist.get(position).getMsgfiledata();
							body = Tool.getDecodeText(body);
							String regex = "<msgtype>(.*)</msgtype>";
							Pattern pattern = Pattern.compile(regex);
							Matcher m = pattern.matcher(body);
							while (m.find()) {
								type = m.group(1);
							}
							if ("text".equals(type)) {
								String regex1 = "<text>([\\s\\S]*)</text>";
								Pattern pattern1 = Pattern.compile(regex1);
								Matcher m1 = pattern1.matcher(body);
								while (m1.find()) {
									body = m1.group(1);
								}
							} else if ("file".equals(type)) {
								body = "[收到一个文件,请到电脑端查看]";
							} else if ("quote".equals(type)) {
								String regex1 = "<quotecontent>([\\s\\S]*)</quotecontent>";
								Pattern pattern1 = Pattern.compile(regex1);
								Matcher m1 = pattern1.matcher(body);
								while (m1.find()) {
									body = m1.group(1);
								}
								try {
									JSONArray arr = new JSONArray(body);
									body = "";
									int length = arr.length();
									for (int i = 0; i < length; i++) {
										JSONObject temp = (JSONObject) arr.get(i);
										body += temp.getString("side") + " " + temp.getString("content");
										if (i != length - 1) {
											body += "\n";
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							body = Tool.getDecodeText(body);
							Intent intent = new Intent(GroupChatActivity.this, ForwardingActivity.class);
							intent.putExtra("msg", body);
							intent.putExtra("type", 0);
							GroupChatActivity.this.startActivity(intent);
							dlg.cancel();
							GroupChatActivity.this.finish();
						}
					});

					// Long-pressing the newest row also scrolls to the bottom.
					if (messageslist.size() - 1 == position) {
						toButtom();
					}
					return false;
				}

			});

			return convertView;
		}
	}

	/**
	 * Row view references; usericon and nickName are set only for rows from other senders.
	 */
	public class viewHolder {
		TextView timeView;
		TextView msgView;
		ImageView usericon;
		ImageView iv;
		TextView nickName;
		LinearLayout ll;
	}

	/**
	 * Handles the two actions registered in onCreate.
	 */
	private class XmppMessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("destroy")) {
				Tool.initToastMiddle(GroupChatActivity.this, "群 " + groupName + " 已经被群主解散了");
			} else if (action.equals("ChatNewMsg")) {
				// Reloads unless TApplication.from is a non-empty value equal to the own account;
				// an empty or different sender triggers a reload from start 0.
				if (!TApplication.DMACCT.equals(TApplication.from) || "".equals(TApplication.from)) {
					start = 0;
					initData();
				}
			}
		}
	}

	/**
	 * Refreshes older history for pull-to-refresh. The returned list isn't used, since
	 * onPostExecute only calls super.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, List<Messages>> {
		protected List<Messages> doInBackground(Void... params) {
			try {
				// Moves to the next page before requesting it: start 0 becomes 20, so the request
				// asks for the next 20 messages.
				start += length;
				initData();
				// initData only queues the request, so after a fixed one-second pause the handler
				// stops the refresh indicator whether or not the page has arrived.
				Thread.sleep(1000);
				handler.sendEmptyMessage(0);
			} catch (Exception e) {

			}

			return messageslist;
		}

		@Override
		protected void onPostExecute(List<Messages> result) {
			super.onPostExecute(result);
		}

	}

	/**
	 * Fetches the sender's profile and opens a one-to-one chat with them; a failure or a non-"0"
	 * code does nothing.
	 */
	private void getUserData(final String jidStr) {
		HttpServiceIMClient.getInstance().getFriendDet(TApplication.DMACCT, TApplication.mac,
				"2", TApplication.model, TApplication.os, TApplication.version,
				TApplication.timestamp, TApplication.rand, TApplication.siganature, TApplication.DMACCT,
				jidStr, new Callback<FriendDataResult>() {

					@Override
					public void failure(RetrofitError arg0) {
					}

					@Override
					public void success(FriendDataResult result, Response arg1) {
						if ("0".equals(result.getCode())) {
							FriendData friendData = result.getDatas();
							String nicknameStr = friendData.getName();
							int onlinestate = friendData.getOnlinestate();
							String cityStr = friendData.getCity();
							String conpanyshortStr = friendData.getCompanyshort();

							Intent intent = new Intent(GroupChatActivity.this, PrivateChatActivity.class);
							intent.putExtra("chatName", jidStr);
							intent.putExtra("chatType", 0);
							// Joins name, a space, then company short name and city with no space
							// between them: "N", "C" and "T" give "N CT".
							intent.putExtra("nickName", nicknameStr + " " + conpanyshortStr + cityStr);
							intent.putExtra("onlinestate", onlinestate);
							startActivity(intent);
						}
					}
				});
	}

}
