/*
 * One-to-one chat screen used both for friends and for quote enquiries. Pages of history come from
 * the IM HTTP service; the enquiry variant is keyed by quoteid and quotetype. Outgoing text and
 * images go over MyXmppConnection and are also added to the local list so they appear at once. A
 * "ChatNewMsg" broadcast reloads the newest page when the sender is the current peer, and pulling
 * the list down loads older pages by moving start forward by length. The emotion panels write into
 * the static GroupChatActivity.etBody, so onResume puts this screen's input into that field and
 * onPause puts the previous one back.
 */
package com.selnoria.im.activity;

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
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.StringUtils;

import com.selnoria.activity.R;
import com.selnoria.adapter.MainFragmentPagerAdapter;
import com.selnoria.data.QuoteType;
import com.selnoria.entity.Base64;
import com.selnoria.entity.Base64Result;
import com.selnoria.im.entity.MessageResult;
import com.selnoria.im.entity.Messages;
import com.selnoria.im.entity.Result;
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
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.ByteArrayOutputStream;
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
 * 单聊和询价聊天。chatType：0 好友聊天，100 屏蔽的人，5 匿名询价，7 询价，6 对自己报价的询价回复。
 * 询价（5/6/7）的历史按 quoteid/quotetype 取，消息发往 quoteid@ANASERVER_NAME/对方账号。
 * 表情面板复用群聊的 GFace1..5，它们写入 GroupChatActivity.etBody。
 */
public class PrivateChatActivity extends FragmentActivity {
	private String chatName;
	/**
	 * This value changes while the screen is open. It becomes 100 after a successful block and 7
	 * after the user reveals their identity, and each change alters the menu and the send path.
	 */
	private int chatType;
	private String nickName;
	private int onlinestate;
	private String msg;
	private String quoteid;
	private int quotetype;
	private EditText etBody;
	/**
	 * Holds the value GroupChatActivity.etBody had when this screen resumed, so onPause can
	 * restore it.
	 */
	private EditText groupBody;
	private Button btnPhoto;
	private Button addface;
	private Button send;
	private RelativeLayout rl;
	private RelativeLayout more;
	private PopupWindow popupWindow;
	private MyListView listView;
	private MessageAdapter adapter;
	private CustomViewPager viewPager;
	private Button[] buttons = new Button[5];// 底部圆点
	/**
	 * The panels are added in the same order as the dots in buttons, because onPageSelected lights
	 * dot i for page i.
	 */
	private ArrayList<Fragment> list = new ArrayList<Fragment>();
	private List<Messages> messageslist = new ArrayList<Messages>();
	private InputMethodManager inputManager;
	private XmppMessageReceiver mXmppMessageReceiver;
	/**
	 * start is the offset of the next history request, and 0 means the newest page. A reply to a
	 * request at 0 clears the list first. Example: after two pulls start is 40.
	 */
	int start = 0;// 起始序号
	int length = 20; // 每页长度

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			// Only message 0 is handled; GetDataTask sends it to end the pull-to-refresh
			// indicator.
			if (message.what == 0) {
				listView.onRefreshComplete();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_private_chat);
		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The extras must be read before setupView, because the title, the quote line and the menu
		// choice all depend on them.
		getData();

		mXmppMessageReceiver = new XmppMessageReceiver();
		// The receiver is registered here and removed only in onDestroy, so reloads can also
		// arrive while the screen is paused.
		registerReceiver(mXmppMessageReceiver, new IntentFilter("ChatNewMsg"));

		setupView();
		initData();
		addListener();
		// The screen opens with both the keyboard and the emotion panel hidden.
		togglekeyboard(false);
		toggleEmotionList(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 表情面板写入 GroupChatActivity.etBody，在本页时指向本页输入框
		groupBody = GroupChatActivity.etBody;
		GroupChatActivity.etBody = etBody;
	}

	@Override
	protected void onPause() {
		// Put back the input that was current before this screen took over, so the screen
		// underneath keeps receiving emoticons.
		GroupChatActivity.etBody = groupBody;
		// A menu that is still open is closed and dropped here, so the next showMore builds a
		// fresh one.
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		try {
			// unregisterReceiver throws when the receiver is not registered, and the catch lets
			// onDestroy continue.
			unregisterReceiver(mXmppMessageReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 清除通知条目
		TApplication.getInstance().sendBroadcast(new Intent("ChatNewMsg"));
		super.onDestroy();
	}

	private void getData() {
		Intent intent = getIntent();
		chatName = intent.getStringExtra("chatName");
		chatType = intent.getIntExtra("chatType", 0);
		nickName = intent.getStringExtra("nickName");
		// -1 is used when the extra is absent; the value is only passed on to the profile screen.
		onlinestate = intent.getIntExtra("onlinestate", -1);
		msg = intent.getStringExtra("msg");
		quoteid = intent.getStringExtra("quoteid");
		// QuoteType.OLD_DATA is used when the extra is absent. The value is sent with enquiry
		// history requests, sends and forwards.
		quotetype = intent.getIntExtra("quotetype", QuoteType.OLD_DATA);
	}

	private boolean isEnquiry() {
		// Codes 5, 6 and 7 are enquiries. Any other code, including 0 and 100, is a plain chat
		// addressed to chatName.
		return chatType == 5 || chatType == 6 || chatType == 7;
	}

	/**
	 * 询价消息的地址：quoteid@ANASERVER_NAME/对方账号
	 */
	private String getQuoteJid() {
		// Example: quoteid "123", server name "S" and peer "abc" give "123@S/abc".
		return quoteid + "@" + TApplication.ANASERVER_NAME + "/" + chatName;
	}

	private void setupView() {
		TextView title = (TextView) findViewById(R.id.tv_private_chat_friendName);
		title.setText(nickName);
		TextView quote = (TextView) findViewById(R.id.tv_message);
		// The quote line is shown only for enquiries that came with a msg extra; every other case
		// hides it.
		if (isEnquiry() && msg != null) {
			quote.setText(msg);
		} else {
			quote.setVisibility(View.GONE);
		}
		more = (RelativeLayout) findViewById(R.id.rl_data);
		btnPhoto = (Button) findViewById(R.id.btn_photo);
		addface = (Button) findViewById(R.id.btn_face);
		rl = (RelativeLayout) findViewById(R.id.rl);
		send = (Button) findViewById(R.id.btn_private_chat_send);
		etBody = (EditText) findViewById(R.id.et_private_chat_body);

		viewPager = (CustomViewPager) findViewById(R.id.vp_main_fragment_viewpager);
		// The panels reach the input through GroupChatActivity.etBody, which onResume points at
		// etBody, rather than through this activity.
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
		viewPager.setAdapter(new MainFragmentPagerAdapter(getSupportFragmentManager(), list));
		viewPager.setScrollable(true);

		listView = (MyListView) findViewById(R.id.listView);
		adapter = new MessageAdapter();
		listView.setAdapter(adapter);
	}

	/**
	 * Requests one page of length rows at offset start. The same callback serves both the enquiry
	 * history call and the plain history call.
	 */
	public void initData() {
		Callback<MessageResult> callback = new Callback<MessageResult>() {

			@Override
			public void success(MessageResult result, Response response) {
				// A first-page load, whether at open or from the receiver, empties the list before
				// it is filled again. Later pages keep the list and add older rows above it.
				if (start == 0) {
					messageslist.clear();
					adapter.notifyDataSetChanged();
				}
				if ("0".equals(result.getCode())) {
					if (result.getDatas() != null) {
						// 服务器按时间倒序返回，逐条插到最前
						for (Messages m : result.getDatas()) {
							// Example: a page that arrives as m3, m2, m1 (newest first) ends up as
							// m1, m2, m3 after each is inserted at 0. The whole page then sits
							// above the rows already loaded.
							messageslist.add(0, m);
						}
					}
					adapter.notifyDataSetChanged();
					// After an older page arrives, the view is kept near where the reader was.
					// Example: with start 20 and 15 older rows added, the count is 35 and the
					// selection goes to 35 - 20 + 1 = 16. The first page jumps to the last row
					// instead.
					if (start > 19) {
						listView.setSelection(adapter.getCount() - start + 1);
					} else {
						listView.setSelection(adapter.getCount() - 1);
					}
				} else {
					Tool.initToast(PrivateChatActivity.this, result.getMessage());
				}
			}

			@Override
			public void failure(RetrofitError error) {
			}
		};
		if (isEnquiry()) {
			HttpServiceIMClient.getInstance().GetQuiteHistoryMessage(TApplication.DMACCT, TApplication.mac,
					"2", TApplication.model, TApplication.os, TApplication.version,
					TApplication.timestamp, TApplication.rand, TApplication.siganature,
					TApplication.DMACCT, chatName, start, length, quoteid, quotetype, callback);
		} else {
			HttpServiceIMClient.getInstance().GetHistoryMessage(TApplication.DMACCT, TApplication.mac,
					"2", TApplication.model, TApplication.os, TApplication.version,
					TApplication.timestamp, TApplication.rand, TApplication.siganature,
					TApplication.DMACCT, chatName, start, length, callback);
		}
	}

	private void addListener() {
		listView.setonRefreshListener(new MyListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				new GetDataTask().execute();
			}
		});

		findViewById(R.id.back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showMore();
			}
		});

		btnPhoto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, 0);
			}
		});

		addface.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				togglekeyboard(false);
				// The keyboard is hidden first, then the emotion panel flips between shown and
				// hidden.
				toggleEmotionList(rl.getVisibility() == View.GONE);
			}
		});

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < buttons.length; i++) {
					buttons[i].setBackgroundResource(i == position ? R.drawable.dot1 : R.drawable.dot2);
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
				// The tag on etBody records whether this screen last showed the keyboard (1) or
				// hid it (null), so each tap on the input flips it. A tap also closes the emotion
				// panel and scrolls to the bottom.
				togglekeyboard(etBody.getTag() == null);
				toggleEmotionList(false);
				listView.setSelection(adapter.getCount() + 1);
			}
		});

		etBody.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The send button looks active whenever the input holds any character, even only
				// spaces; blank text is rejected at send time.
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

		send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String body = etBody.getText().toString();
				// Blank input is ignored and left in place.
				if (StringUtils.isBlank(body)) {
					return;
				}
				// The message is added locally only when the XMPP send succeeds. The local copy
				// uses the same tagged body format as history, so getView reads both the same way.
				if (sendText(body)) {
					Messages messages = new Messages();
					messages.setMsgfiledata("<msgtype>text</msgtype><text>" + body + "</text><msgid>ANDROID</msgid>");
					// The sender jid is built from the user's own account, so getView picks the
					// right-hand layout for this row.
					messages.setSenderjid(TApplication.DMACCT + "@" + TApplication.SERVER_NAME);
					// The time is stored in seconds, like history rows; getView multiplies it by
					// 1000 for display.
					messages.setSendtime(System.currentTimeMillis() / 1000);
					messageslist.add(messages);
					adapter.notifyDataSetChanged();
					listView.setSelection(listView.getCount() - 1);
				} else {
					Tool.hasSendError(PrivateChatActivity.this, "XmppConnection send error");
				}
				// The input is cleared whether the send succeeded or failed.
				etBody.getText().clear();
			}
		});
	}

	private boolean sendText(String body) {
		MyXmppConnection connection = MyXmppConnection.getInstance();
		// Code 6 must be checked first, because isEnquiry is also true for 6. A 6 replies through
		// SendAnonTextBack, 5 and 7 use SendAnonText, and every other code sends straight to
		// chatName.
		if (chatType == 6) {
			return connection.SendAnonTextBack(getQuoteJid(), body, quotetype);
		} else if (isEnquiry()) {
			return connection.SendAnonText(getQuoteJid(), body, quotetype);
		}
		return connection.SendText(chatName, body);
	}

	private boolean sendImage(String src, String thumb, String w, String h, String tw, String th) {
		MyXmppConnection connection = MyXmppConnection.getInstance();
		// Uses the same routing as sendText: 6 goes through the Back variant, other enquiries
		// through SendAnaImage, and everything else to chatName.
		if (chatType == 6) {
			return connection.SendAnaImageBack(getQuoteJid(), src, thumb, w, h, tw, th, quotetype);
		} else if (isEnquiry()) {
			return connection.SendAnaImage(getQuoteJid(), src, thumb, w, h, tw, th, quotetype);
		}
		return connection.SendImage(chatName, src, thumb, w, h, tw, th);
	}

	/**
	 * 右上角菜单：好友聊天可看资料，匿名询价可取消匿名，未屏蔽的都可屏蔽
	 */
	private void showMore() {
		// A second tap on the menu button closes the open menu instead of opening another.
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
			return;
		}
		// Enquiries get a menu with the reveal option; plain chats get one with the profile entry.
		View view = View.inflate(this, isEnquiry() ? R.layout.ana_pop_item : R.layout.pri_pop_item, null);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(more, 0, 0, Gravity.RIGHT);

		Button shield = (Button) view.findViewById(R.id.btn_shield);
		// A peer who is already blocked (100) gets no block button.
		if (chatType == 100) {
			shield.setVisibility(View.GONE);
		}
		shield.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				popupWindow = null;
				addBlanklist();
			}
		});
		if (isEnquiry()) {
			Button niming = (Button) view.findViewById(R.id.btn_niming);
			// Only an anonymous enquiry (5) can reveal the user's identity.
			if (chatType != 5) {
				niming.setVisibility(View.GONE);
			}
			niming.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					popupWindow = null;
					dismissAnonymous();
				}
			});
		} else {
			// The profile entry is wired only in the plain-chat menu, which is the one that
			// contains rl_see.
			view.findViewById(R.id.rl_see).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					popupWindow = null;
					Intent intent = new Intent(PrivateChatActivity.this, SeePersonalDataActivity.class);
					intent.putExtra("nickname", nickName);
					intent.putExtra("onlinestate", onlinestate);
					intent.putExtra("spellname", chatName);
					intent.putExtra("jid", MyXmppConnection.getFullUsername(chatName));
					startActivity(intent);
				}
			});
		}
	}

	private void addBlanklist() {
		HelpUtils.loading(this);
		HttpServiceIMClient.getInstance().addBlanklist(TApplication.DMACCT, TApplication.mac, "2",
				TApplication.model, TApplication.os, TApplication.version, TApplication.timestamp,
				TApplication.rand, TApplication.siganature, TApplication.DMACCT, chatName,
				new Callback<Result>() {

					@Override
					public void success(Result result, Response response) {
						HelpUtils.closeLoading();
						if ("0".equals(result.getCode())) {
							FriendActivity.isRefinsh = true;
							// After blocking, chatType becomes 100, so the next menu hides the
							// block button. Sends still go to chatName.
							chatType = 100;
							Tool.initToast(PrivateChatActivity.this, "√ 屏蔽成功");
						} else {
							Tool.initToast(PrivateChatActivity.this, result.getMessage());
						}
					}

					@Override
					public void failure(RetrofitError error) {
						HelpUtils.closeLoading();
					}
				});
	}

	/**
	 * 匿名询价方公开身份，之后按普通询价（7）聊天
	 */
	private void dismissAnonymous() {
		final Dialog dlg = new Dialog(this);
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dlg.show();
		dlg.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dismiss_niming_dialog);
		window.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		window.findViewById(R.id.btn_ok).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				HttpServiceIMClient.getInstance().DissmissAnonymous(TApplication.DMACCT, TApplication.mac,
						"2", TApplication.model, TApplication.os, TApplication.version,
						TApplication.timestamp, TApplication.rand, TApplication.siganature,
						TApplication.DMACCT, chatName, quoteid, quotetype, new Callback<Result>() {

							@Override
							public void success(Result result, Response response) {
								if ("0".equals(result.getCode())) {
									// The chat switches to 7. It is still an enquiry, so history
									// and sends keep using the quote jid, but the reveal button no
									// longer appears.
									chatType = 7;
									Tool.initToast(PrivateChatActivity.this, "√ 已取消匿名");
								} else {
									Tool.initToast(PrivateChatActivity.this, result.getMessage());
								}
							}

							@Override
							public void failure(RetrofitError error) {
							}
						});
			}
		});
	}

	private void togglekeyboard(boolean flag) {
		if (flag) {
			// Tag 1 marks the keyboard as shown by this screen; the etBody click reads it to
			// decide the next toggle.
			inputManager.showSoftInput(etBody, 0);
			etBody.setTag(1);
		} else {
			inputManager.hideSoftInputFromWindow(etBody.getWindowToken(), 0);
			etBody.setTag(null);
		}
	}

	private void toggleEmotionList(boolean flag) {
		rl.setVisibility(flag ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed pick sends nothing.
		if (resultCode != RESULT_OK) {
			return;
		}
		try {
			Toast.makeText(this, "正在发送中...", Toast.LENGTH_SHORT).show();
			final Uri uri = data.getData();
			// The whole picked picture is loaded into memory before it is compressed.
			Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// JPEG quality 10 out of 100 keeps the upload small, at a large cost in quality.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 10, baos);
			String image = ChatUtil.addImageTag(baos.toByteArray());
			HttpServiceIMClient.getInstance().uploadImg(TApplication.DMACCT, TApplication.mac, "2",
					TApplication.model, TApplication.os, TApplication.version, TApplication.timestamp,
					TApplication.rand, TApplication.siganature, TApplication.UserName, image,
					new Callback<Base64Result>() {

						@Override
						public void success(Base64Result result, Response response) {
							Base64 d = result.getDatas();
							// A non-zero code and a missing datas are both reported as an upload
							// failure, and nothing is sent over XMPP.
							if (!"0".equals(result.getCode()) || d == null) {
								Tool.hasSendError(PrivateChatActivity.this, "uploadImg failed");
								return;
							}
							// The server URLs go through HelpUtils.XmlTranslation before they are
							// put into the message body. Readers reverse this with TranslationXml.
							if (sendImage(HelpUtils.XmlTranslation(d.getSrcUrl()), HelpUtils.XmlTranslation(d.getThumbUrl()),
									d.getSrcWidth(), d.getSrcHeight(), d.getThumbWidth(), d.getThumbHeight())) {
								Messages messages = new Messages();
								// The local copy points both tags at the picked content uri, so
								// this row shows the local file rather than the uploaded copy.
								messages.setMsgfiledata("<msgtype>image</msgtype><thumburl>" + uri + "</thumburl><imageurl>"
										+ uri + "</imageurl>");
								messages.setSenderjid(TApplication.DMACCT + "@" + TApplication.SERVER_NAME);
								messages.setSendtime(System.currentTimeMillis() / 1000);
								messageslist.add(messages);
								adapter.notifyDataSetChanged();
								listView.setSelection(listView.getCount() - 1);
							} else {
								Tool.hasSendError(PrivateChatActivity.this, "XmppConnection send error");
							}
						}

						@Override
						public void failure(RetrofitError error) {
							Tool.hasSendError(PrivateChatActivity.this, "uploadImg failed");
						}
					});
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 取消息体里某个标签的内容，没有时返回 null
	 */
	private static String getTag(String body, String tag) {
		// The pattern is greedy and spans newlines, so if a tag occurs twice the result runs from
		// the first opening tag to the last closing tag. Example: "<msgtype>image</msgtype>" with
		// tag "msgtype" gives "image".
		Matcher m = Pattern.compile("<" + tag + ">([\\s\\S]*)</" + tag + ">").matcher(body);
		return m.find() ? m.group(1) : null;
	}

	/**
	 * 报价消息：[{side,content}] 每项一行
	 */
	private static String getQuoteText(String body) {
		String text = "";
		try {
			// Example: [{"side":"A","content":"1"},{"side":"B","content":"2"}] becomes "A 1\nB 2".
			JSONArray arr = new JSONArray(getTag(body, "quotecontent"));
			for (int i = 0; i < arr.length(); i++) {
				JSONObject temp = arr.getJSONObject(i);
				text += (i > 0 ? "\n" : "") + temp.getString("side") + " " + temp.getString("content");
			}
		} catch (JSONException e) {
			// When the JSON is malformed, the lines built before the bad entry are still returned.
			e.printStackTrace();
		}
		return text;
	}

	public class MessageAdapter extends BaseAdapter {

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
		public View getView(int position, View convertView, ViewGroup parent) {
			final Messages messages = messageslist.get(position);
			// A row is treated as the user's own when the account part of the sender jid equals
			// DMACCT. That choice decides between the right and left layouts.
			boolean mine = TApplication.DMACCT.equals(MyXmppConnection.getUsername(messages.getSenderjid()));
			convertView = View.inflate(PrivateChatActivity.this, mine ? R.layout.right : R.layout.left, null);
			TextView timeView = (TextView) convertView.findViewById(R.id.tv_time);
			final TextView msgView = (TextView) convertView.findViewById(R.id.tv_text);
			final ImageView iv = (ImageView) convertView.findViewById(R.id.iv_photo);

			final String body = messages.getMsgfiledata();
			// The msgtype tag selects image, file, quote or text rendering. Any other value, or a
			// missing tag, falls through to text.
			String type = getTag(body, "msgtype");
			if ("image".equals(type)) {
				msgView.setVisibility(View.GONE);
				iv.setVisibility(View.VISIBLE);
				DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.dm_logo)
						.showImageOnFail(R.drawable.group_max_icom).displayer(new RoundedBitmapDisplayer(40))
						.cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
				// The thumbnail URL is un-escaped before loading and drawn with rounded corners in
				// RGB_565.
				TApplication.imageLoader.displayImage(HelpUtils.TranslationXml(getTag(body, "thumburl")), iv, options);
			} else if ("file".equals(type)) {
				msgView.setText("[收到一个文件,请到电脑端查看]");
			} else if ("quote".equals(type)) {
				msgView.setText(getQuoteText(body));
			} else {
				// Without a text tag the whole body is shown. The text is then decoded by
				// Tool.getDecodeText and its emoticon tokens are drawn at size 60.
				String text = getTag(body, "text");
				text = Tool.getDecodeText(text == null ? body : text);
				msgView.setText(ExpressionUtil.getExpressionString(PrivateChatActivity.this, text, 60));
			}

			// 与上一条间隔不足 3 分钟不显示时间
			if (position > 0 && (messages.getSendtime() - messageslist.get(position - 1).getSendtime()) / 60 < 3) {
				timeView.setText("");
			} else {
				timeView.setText(HelpUtils.getGapCount(messages.getSendtime() * 1000, System.currentTimeMillis(), true));
			}

			iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(PrivateChatActivity.this, ImagePagerActivity.class);
					// The image URL taken from the message is passed on as it is;
					// ImagePagerActivity un-escapes it.
					intent.putExtra("url", getTag(body, "imageurl"));
					startActivity(intent);
				}
			});

			iv.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					Intent intent = new Intent(PrivateChatActivity.this, ForwardingActivity.class);
					// The forward carries the full image URL and its sizes taken from the message
					// tags. type 1 marks it as an image.
					intent.putExtra("msg", getTag(body, "imageurl"));
					intent.putExtra("width", getTag(body, "imagewidth"));
					intent.putExtra("height", getTag(body, "imageheight"));
					intent.putExtra("thumbwidth", getTag(body, "thumbwidth"));
					intent.putExtra("thumbheight", getTag(body, "thumbheight"));
					intent.putExtra("type", 1);
					showForwardDialog(R.layout.forwarding_dialog, null, intent);
					return false;
				}
			});

			msgView.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					String text = msgView.getText().toString();
					// The file placeholder is neither copied nor forwarded.
					if ("[收到一个文件,请到电脑端查看]".equals(text)) {
						return false;
					}
					Intent intent = new Intent(PrivateChatActivity.this, ForwardingActivity.class);
					intent.putExtra("msg", text);
					intent.putExtra("type", 0);
					showForwardDialog(R.layout.copy_forwarding_dialog, text, intent);
					return false;
				}
			});
			return convertView;
		}
	}

	/**
	 * 长按消息：复制（copyText 不为 null 时）或转发，转发后关闭本页
	 */
	private void showForwardDialog(int layout, final String copyText, final Intent forward) {
		// With a null copyText, btn_copy is not wired. The image path uses this with a layout that
		// only forwards.
		final Dialog dlg = new Dialog(this);
		dlg.setCancelable(true);
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dlg.show();
		dlg.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		Window window = dlg.getWindow();
		window.setContentView(layout);
		if (copyText != null) {
			window.findViewById(R.id.btn_copy).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					cm.setText(copyText);
					dlg.cancel();
					Tool.initToast(PrivateChatActivity.this, "√ 复制成功");
				}
			});
		}
		window.findViewById(R.id.btn_for).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// quotetype is added only when the user forwards. The chat screen then closes
				// behind the forwarding screen.
				forward.putExtra("quotetype", quotetype);
				startActivity(forward);
				dlg.cancel();
				finish();
			}
		});
	}

	private class XmppMessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 只在对方发来消息时刷新
			if (chatName != null && chatName.equals(TApplication.from)) {
				// start goes back to 0, so the reload replaces the list with the newest page and
				// drops older pages loaded by earlier pulls.
				start = 0;
				initData();
			}
		}
	}

	private class GetDataTask extends AsyncTask<Void, Void, Void> {
		protected Void doInBackground(Void... params) {
			try {
				// The offset moves forward by one page before the one-second pause; onPostExecute
				// then requests the page at the new offset.
				start += length;
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			initData();
			// The indicator ends right after the request is sent, not when its reply arrives.
			handler.sendEmptyMessage(0);
		}
	}
}
