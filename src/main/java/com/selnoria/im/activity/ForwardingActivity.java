/*
 * Lets the user choose where to forward one text or image message whose content and sizes arrive
 * as launch-intent extras. A recent-conversation list from TApplication.messageList is shown
 * first. Typing in the search field asks the server for matching friends and groups and swaps to a
 * results list. Tapping a row in either list opens a confirmation dialog, and confirming sends
 * over the shared MyXmppConnection. The send method depends on the recipient kind and on the type
 * extra (0 text, 1 image). Three buttons pass the same payload on to separate friend, group and
 * shield pickers, and close() lets other code finish the latest instance.
 */
package com.selnoria.im.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnoria.activity.ForwardingShieldActivity;
import com.selnoria.activity.R;
import com.selnoria.data.QuoteType;
import com.selnoria.im.entity.ForewardingResult;
import com.selnoria.im.entity.Forwarding;
import com.selnoria.im.entity.MyFriends;
import com.selnoria.im.entity.NewMessages;
import com.selnoria.service.HttpServiceIMClient;
import com.selnoria.service.TApplication;
import com.selnoria.utils.HelpUtils;
import com.selnoria.utils.Tool;
import com.selnoria.xmpp.MyXmppConnection;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ForwardingActivity extends Activity {

	/**
	 * Set in onCreate, so it refers to the most recently created instance; close() depends on it
	 * having been assigned.
	 */
	static ForwardingActivity mInstance = null;
	private LinearLayout friend, group, pingbi;
	/**
	 * Payload copied from the launch intent; the four size strings are passed unchanged to image
	 * sends and to the sub-pickers, and msg is rewritten in place before some image sends.
	 */
	private String msg, width, height, thumbwidth, thumbheight;
	/**
	 * 0 means text and 1 means image; when the extra is absent it is -1, and no send branch in
	 * either click handler matches.
	 */
	private int type;
	private EditText body;
	/**
	 * Used only by the enquiry send calls in the recent-list handler, and not forwarded to the
	 * sub-pickers.
	 */
	private int quotetype = QuoteType.OLD_DATA;

	/**
	 * Finishes the instance stored by the last onCreate, whatever screen calls it.
	 */
	public static void close() {
		mInstance.finish();
	}

	private RelativeLayout back;
	private ListView list, searchlist;
	private MessageAdapter mAdapter;
	SearchFriendorGroupAdapter adapter;

	/**
	 * The search adapter holds this same list object, so clearing or adding here and then calling
	 * notifyDataSetChanged is how the results list updates.
	 */
	List<MyFriends> forwardingsList = new ArrayList<MyFriends>();
	List<Forwarding> forwardingList = new ArrayList<Forwarding>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forwarding);
		mInstance = this;
		Intent intent = getIntent();
		width = intent.getStringExtra("width");
		height = intent.getStringExtra("height");
		thumbwidth = intent.getStringExtra("thumbwidth");
		thumbheight = intent.getStringExtra("thumbheight");
		msg = intent.getStringExtra("msg");
		type = intent.getIntExtra("type", -1);
		quotetype = intent.getIntExtra("quotetype", QuoteType.OLD_DATA);
		// setupView must run before addListenre, because the listeners attach to the views and
		// adapters that setupView looks up.
		setupView();
		initData();
		addListenre();
	}

	private void initData() {

	}

	private void setupView() {
		searchlist = (ListView) findViewById(R.id.search_list);
		body = (EditText) findViewById(R.id.et_body);
		friend = (LinearLayout) findViewById(R.id.rl_friend);
		group = (LinearLayout) findViewById(R.id.rl_group);
		pingbi = (LinearLayout) findViewById(R.id.rl_pingbi);
		back = (RelativeLayout) findViewById(R.id.rl_back);
		list = (ListView) findViewById(R.id.lv);

		// Wraps the application-wide list itself, so rows and click positions both index
		// TApplication.messageList directly.
		mAdapter = new MessageAdapter(TApplication.messageList);
		list.setAdapter(mAdapter);

		// Receives the activity's forwardingsList reference, so the adapter and the search
		// callback share one list.
		adapter = new SearchFriendorGroupAdapter(forwardingsList);
		searchlist.setAdapter(adapter);
	}

	private void addListenre() {
		body.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each keystroke clears the results and starts a new search, and a reply is used
				// only if its keyword is still the current text; emptying the field only toggles
				// the lists back, leaving the old results in memory.
				if (s.length() > 0) {
					forwardingsList.clear();
					adapter.notifyDataSetChanged();
					final String keyword = s.toString();
					// Sends the keyword with the account and device fields held in TApplication;
					// the reply arrives later through the Callback.
					HttpServiceIMClient.getInstance().SearchFriendGroup(
							TApplication.DMACCT, TApplication.mac, "2",
							TApplication.model, TApplication.os,
							TApplication.version, TApplication.timestamp,
							TApplication.rand, TApplication.siganature,
							TApplication.DMACCT, s.toString(),
							new Callback<ForewardingResult>() {

								@Override
								public void success(ForewardingResult result,
										Response response) {
									if (result == null) {
										Log.e("---", "result is null");
									} else if ("0".equals(result.getCode())
											&& keyword.equals(body.getText().toString())) {
										// A reply with a non-"0" code, or one for a keyword the
										// user has since changed, is dropped without touching the
										// list.
										Forwarding datas = result.getDatas();
										if (datas != null) {
											// Cleared again here so the list holds only this
											// reply's rows, even if another reply was applied
											// after the keystroke's own clear.
											forwardingsList.clear();
											if (datas.getMyfriends() != null
													&& datas.getMyfriends()
															.size() > 0) {
												for (int i = 0; i < datas
														.getMyfriends().size(); i++) {
													MyFriends myFriends = datas
															.getMyfriends()
															.get(i);
													// Friends are tagged 0 and groups 1; that tag later
													// selects the icon in the search adapter and the
													// send path in the confirm dialog.
													myFriends.setType(0);
													forwardingsList
															.add(myFriends);
												}
											}
											if (datas.getMytroops() != null) {
												for (int i = 0; i < datas
														.getMytroops().size(); i++) {
													MyFriends myFriends = datas
															.getMytroops()
															.get(i);
													myFriends.setType(1);
													forwardingsList
															.add(myFriends);
												}
											}
											// The lists swap only once results arrive, so the
											// recent list stays visible while a request is in
											// flight or if it fails.
											adapter.notifyDataSetChanged();
											list.setVisibility(View.GONE);
											searchlist
													.setVisibility(View.VISIBLE);
										}

									}

								}

								@Override
								public void failure(RetrofitError error) {
									Log.e("--", String.valueOf(error.getMessage()));
								}
							});
				} else {
					// Only visibility changes here; the search rows stay in forwardingsList until
					// the next keystroke clears them.
					list.setVisibility(View.VISIBLE);
					searchlist.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		searchlist.setOnItemClickListener(new OnItemClickListener() {

			// Shared by every click on this list; each click replaces it, and the buttons dismiss
			// whichever dialog was created last.
			private Dialog dlg;

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {

				dlg = new Dialog(ForwardingActivity.this);
				// Not cancelable, so back and outside taps do nothing and only the two buttons
				// close it.
				dlg.setCancelable(false);
				dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dlg.show();

				// A ColorDrawable of 0 is fully transparent, so only the confirm_send layout's own
				// drawing shows.
				dlg.getWindow().setBackgroundDrawable(new ColorDrawable(0));
				Window window = dlg.getWindow();
				window.setContentView(R.layout.cofirm_send);

				Button cancel = (Button) window.findViewById(R.id.btn_cancel);
				Button ok = (Button) window.findViewById(R.id.btn_ok);
				TextView name = (TextView) window.findViewById(R.id.tv_name);
				// The position indexes forwardingsList, the same list the search adapter draws
				// from.
				name.setText(forwardingsList.get(position).getName());

				cancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dlg.dismiss();
					}
				});

				ok.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Friends are sent to by spellname; groups are sent to by the room name
						// derived from roomjid. If type is neither 0 nor 1, nothing runs and the
						// dialog stays open.
						if (forwardingsList.get(position).getType() == 0) {
							if (type == 0) {
								Log.e("--", "私聊文字");
								// This path dismisses, finishes and toasts without checking what
								// the send call returns.
								MyXmppConnection.getInstance()
										.SendText(
												forwardingsList.get(position)
														.getSpellname(), msg);
								dlg.dismiss();
								finish();
								Tool.initToast(ForwardingActivity.this,
										"√ 发送成功");
							} else if (1 == type) {
								Log.e("--", "私聊图片");
								// The converted text replaces the msg field itself, so any later
								// use of msg in this activity sees the converted form.
								msg = HelpUtils.XmlTranslation(msg);
								MyXmppConnection.getInstance().SendImage(
										forwardingsList.get(position)
												.getSpellname(), msg, msg,
										width, height, thumbwidth, thumbheight);
								dlg.dismiss();
								finish();
								Tool.initToast(ForwardingActivity.this,
										"√ 发送成功");
							}
						} else if (1 == forwardingsList.get(position).getType()) {
							if (type == 0) {
								Log.e("--", "群聊文字");
								MyXmppConnection.getInstance()
										.SendGroupText(
												MyXmppConnection
														.getRoomName(forwardingsList
																.get(position)
																.getRoomjid()),
												msg);
								dlg.dismiss();
								finish();
								Tool.initToast(ForwardingActivity.this,
										"√ 发送成功");
							} else if (1 == type) {
								Log.e("--", "群聊图片");
								msg = HelpUtils.XmlTranslation(msg);
								MyXmppConnection.getInstance().SendGroupImage(
										MyXmppConnection
												.getRoomName(forwardingsList
														.get(position)
														.getRoomjid()), msg,
										msg, width, height, thumbwidth,
										thumbheight);
								dlg.dismiss();
								finish();
								Tool.initToast(ForwardingActivity.this,
										"√ 发送成功");
							}
						}

					}
				});
			}

		});

		// Recent-list clicks. Here the send result decides whether the chat screen opens, and a
		// delayed broadcast follows every confirm.
		list.setOnItemClickListener(new OnItemClickListener() {

			private Dialog dlg;

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {

				// Captured at click time, so the confirm handler works with this message even if
				// the shared list changes while the dialog is open.
				final NewMessages item = TApplication.messageList.get(position);
				dlg = new Dialog(ForwardingActivity.this);
				dlg.setCancelable(false);
				dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dlg.show();

				dlg.getWindow().setBackgroundDrawable(new ColorDrawable(0));
				Window window = dlg.getWindow();
				window.setContentView(R.layout.cofirm_send);

				Button cancel = (Button) window.findViewById(R.id.btn_cancel);
				Button ok = (Button) window.findViewById(R.id.btn_ok);
				TextView name = (TextView) window.findViewById(R.id.tv_name);

				// Picks the dialog title the same way MessageAdapter picks the row title: group
				// name, enquiry name or mask, or plain name.
				if (1 == TApplication.messageList.get(position).getIstroop()) {
					name.setText(TApplication.messageList.get(position)
							.getTroopname());
				} else if (1 == TApplication.messageList.get(position)
						.getIsEnquiry()) {
					if (TApplication.DMACCT.equals(TApplication.messageList
							.get(position).getQuoteacct())) {
						name.setText("询价："
								+ TApplication.messageList.get(position)
										.getName());
					} else {
						if (TApplication.messageList.get(position)
								.getAnonymous() == 0) {
							name.setText("询价："
									+ TApplication.messageList.get(position)
											.getName());
						} else if (1 == TApplication.messageList.get(position)
								.getAnonymous()) {
							name.setText("询价：*****");
						}
					}
				} else {
					name.setText(TApplication.messageList.get(position)
							.getName());
				}

				cancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dlg.dismiss();
					}
				});

				ok.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Reads every field up front from the message taken when the row was
						// clicked. The rest of the handler uses these copies.
						NewMessages new_messages = item;
						int is_troop = new_messages.getIstroop();
						int is_bright = new_messages.getIsBright();
						int online_state = new_messages.getOnlinestate();
						int is_enquiry = new_messages.getIsEnquiry();
						int anonymous = new_messages.getAnonymous();
						String quote_id = new_messages.getQuoteid();
						String jid = new_messages.getJid();
						String message = new_messages.getMessage();
						String quote_acct = new_messages.getQuoteacct();
						String name = new_messages.getName();
						String company_short = new_messages.getCompanyshort();
						String troop_name = new_messages.getTroopname();

						// The branches follow the recipient kind: group, then enquiry where we are
						// the quote account, then enquiry by anonymous flag, then a plain friend.
						// Each one opens its chat screen and finishes only if the send returns
						// true.
						if (type == 0) {
							if (1 == is_troop) {
								// The stored jid is passed as the room directly, unlike the search
								// path, which converts roomjid with getRoomName first.
								if (MyXmppConnection.getInstance().SendGroupText(
										jid, msg)) {
									Intent intent = new Intent(ForwardingActivity.this, GroupChatActivity.class);
									intent.putExtra("istroop", is_troop);
									intent.putExtra("name", troop_name);
									intent.putExtra("roomjid", jid);
									startActivity(intent);
									finish();
								}
							} else if (1 == is_enquiry) {
								if (TApplication.DMACCT.equals(quote_acct)) {
									// The enquiry address is quote_id, "@", the server name, "/",
									// then the username taken from jid; with quote_id "Q", server
									// "S" and username "U" it is "Q@S/U".
									String send_quote_id = quote_id + "@"
											+ TApplication.ANASERVER_NAME + "/"
											+ MyXmppConnection.getUsername(jid);
									// We own this enquiry, so the reply-direction send is used and
									// the chat opens with chatType 6.
									if (MyXmppConnection.getInstance()
											.SendAnonTextBack(send_quote_id,
													msg, quotetype)) {
										Intent intent = new Intent(ForwardingActivity.this, 
												PrivateChatActivity.class);
										intent.putExtra("isBright", is_bright);
										intent.putExtra("chatName",
												MyXmppConnection.getUsername(jid));
										intent.putExtra("chatType", 6);
										intent.putExtra("msg", message);
										intent.putExtra("quoteid", quote_id);
										intent.putExtra("quoteacct", quote_acct);
										intent.putExtra("onlinestate",
												online_state);
										intent.putExtra("nickName", "询价："+name+" "+company_short);
										startActivity(intent);
										finish();
									}
								} else {
									String send_quote_jid = quote_id + "@"
											+ TApplication.ANASERVER_NAME + "/"
											+ MyXmppConnection.getUsername(jid);

									// Named (0) and anonymous (1) enquiries use the same send and
									// differ only in chatType (7 or 5) and in whether the nickname
									// shows the name or a mask; other flag values send nothing.
									if (anonymous == 0) {
										if (MyXmppConnection.getInstance()
												.SendAnonText(send_quote_jid,
														msg, quotetype)) {
											Intent intent = new Intent(ForwardingActivity.this, 
													PrivateChatActivity.class);
											intent.putExtra("chatName",
													MyXmppConnection
															.getUsername(jid));
											intent.putExtra("chatType", 7);
											intent.putExtra("msg", message);
											intent.putExtra("isBright",
													is_bright);
											intent.putExtra("onlinestate",
													online_state);
											intent.putExtra("quoteid", quote_id);
											intent.putExtra("quoteacct",
													quote_acct);
											intent.putExtra("nickName", "询价："+name+" "+company_short);
											startActivity(intent);
											finish();
										}
									} else if (1 == anonymous) {
										if (MyXmppConnection.getInstance()
												.SendAnonText(send_quote_jid,
														msg, quotetype)) {
											Intent intent = new Intent(ForwardingActivity.this, 
													PrivateChatActivity.class);
											intent.putExtra("isBright",
													is_bright);
											intent.putExtra("chatName",
													MyXmppConnection
															.getUsername(jid));
											intent.putExtra("chatType", 5);
											intent.putExtra("msg", message);
											intent.putExtra("quoteid", quote_id);
											intent.putExtra("quoteacct",
													quote_acct);
											intent.putExtra("onlinestate",
													online_state);
											intent.putExtra("nickName", "询价：*****");
											startActivity(intent);
											finish();
										}
									}
								}

							} else {
								// Plain private chat: sends to the username part of jid and opens
								// the chat with chatType 0 and state 1.
								if (MyXmppConnection.getInstance().SendText(
										MyXmppConnection.getUsername(jid), msg)) {
									Intent intent = new Intent(ForwardingActivity.this, PrivateChatActivity.class);
									intent.putExtra("chatName",
											MyXmppConnection.getUsername(jid));
									intent.putExtra("nickName", name + " "
											+ company_short);
									intent.putExtra("onlinestate", online_state);
									intent.putExtra("state", 1);
									intent.putExtra("chatType", 0);
									startActivity(intent);
									finish();
								}
							}
						} else if (1 == type) {
							// 发送图片
							if (1 == is_troop) {
								if (MyXmppConnection.getInstance()
										.SendGroupImage(jid, msg, msg, width,
												height, thumbwidth, thumbheight)) {
									Intent intent = new Intent(ForwardingActivity.this, GroupChatActivity.class);
									intent.putExtra("istroop", is_troop);
									intent.putExtra("name", troop_name);
									intent.putExtra("roomjid", jid);
									startActivity(intent);
									finish();
								}
							} else {
								// Built before the enquiry check, so it is computed for plain
								// friends as well, who never use it.
								String send_quote_jid = quote_id + "@"
										+ TApplication.ANASERVER_NAME + "/"
										+ MyXmppConnection.getUsername(jid);

								if (1 == is_enquiry) {
									if (TApplication.DMACCT.equals(quote_acct)) {
										// Image counterpart of the owner-side enquiry reply: the
										// same address, chatType 6 and extras as the text branch.
										if (MyXmppConnection.getInstance().SendAnaImageBack(
												send_quote_jid, msg, msg,
												width, height, thumbwidth,
												thumbheight, quotetype)) {
											Intent intent = new Intent(ForwardingActivity.this, 
													PrivateChatActivity.class);
											intent.putExtra("isBright",
													is_bright);
											intent.putExtra("chatName",
													MyXmppConnection
															.getUsername(jid));
											intent.putExtra("chatType", 6);
											intent.putExtra("msg", message);
											intent.putExtra("quoteid", quote_id);
											intent.putExtra("quoteacct",
													quote_acct);
											intent.putExtra("onlinestate",
													online_state);
											intent.putExtra("nickName", "询价："+name+" "+company_short);
											startActivity(intent);
											finish();
										}
									} else {
										if (anonymous == 0) {
											if (MyXmppConnection.getInstance()
													.SendAnaImage(
															send_quote_jid,
															msg, msg, width,
															height, thumbwidth,
															thumbheight,
															quotetype)) {
												Intent intent = new Intent(ForwardingActivity.this, 
														PrivateChatActivity.class);
												intent.putExtra("chatName",
														MyXmppConnection
																.getUsername(jid));
												intent.putExtra("chatType", 7);
												intent.putExtra("msg", message);
												intent.putExtra("isBright",
														is_bright);
												intent.putExtra("onlinestate",
														online_state);
												intent.putExtra("quoteid",
														quote_id);
												intent.putExtra("quoteacct",
														quote_acct);
												intent.putExtra("nickName", "询价："+name+" "+company_short);
												startActivity(intent);
												finish();
											}
										} else if (1 == anonymous) {
											if (MyXmppConnection.getInstance()
													.SendAnaImage(
															send_quote_jid,
															msg, msg, width,
															height, thumbwidth,
															thumbheight,
															quotetype)) {
												Intent intent = new Intent(ForwardingActivity.this, 
														PrivateChatActivity.class);
												intent.putExtra("isBright",
														is_bright);
												intent.putExtra("chatName",
														MyXmppConnection
																.getUsername(jid));
												intent.putExtra("chatType", 5);
												intent.putExtra("msg", message);
												intent.putExtra("quoteid",
														quote_id);
												intent.putExtra("quoteacct",
														quote_acct);
												intent.putExtra("onlinestate",
														online_state);
												intent.putExtra("nickName", "询价：*****");
												startActivity(intent);
												finish();
											}
										}
									}
								} else {
									// The plain-friend image send uses the username, not the built
									// enquiry address.
									if (MyXmppConnection.getInstance().SendImage(
											MyXmppConnection.getUsername(jid),
											msg, msg, width, height,
											thumbwidth, thumbheight)) {
										Intent intent = new Intent(ForwardingActivity.this, PrivateChatActivity.class);
										intent.putExtra("chatName",
												MyXmppConnection
														.getUsername(jid));
										intent.putExtra("nickName", name + " "
												+ company_short);
										intent.putExtra("onlinestate",
												online_state);
										intent.putExtra("state", 1);
										intent.putExtra("chatType", 0);
										startActivity(intent);
										finish();
									}
								}
							}
						}
						// Runs after every confirm, whatever the send returned and even when no
						// branch matched; it waits one second off the UI thread, then broadcasts
						// "ChatNewMsg" through the application context, which stays valid after
						// this activity finishes.
						new Thread() {
							public void run() {
								try {
									sleep(1000);
									TApplication
											.getInstance()
											.sendBroadcast(
													new Intent("ChatNewMsg"));
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}.start();
					}
				});
			}

		});

		// The three picker buttons pass the same payload extras but not quotetype, and this
		// activity stays open beneath them.
		friend.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ForwardingActivity.this, ForwardingFriendActivity.class);
				intent.putExtra("msg", msg);
				intent.putExtra("width", width);
				intent.putExtra("height", height);
				intent.putExtra("thumbwidth", thumbwidth);
				intent.putExtra("thumbheight", thumbheight);
				intent.putExtra("type", type);
				startActivity(intent);

			}
		});

		group.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ForwardingActivity.this, ForwardingGroupActivity.class);
				intent.putExtra("msg", msg);
				intent.putExtra("width", width);
				intent.putExtra("height", height);
				intent.putExtra("thumbwidth", thumbwidth);
				intent.putExtra("thumbheight", thumbheight);
				intent.putExtra("type", type);
				startActivity(intent);
			}
		});

		pingbi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ForwardingActivity.this, ForwardingShieldActivity.class);
				intent.putExtra("msg", msg);
				intent.putExtra("width", width);
				intent.putExtra("height", height);
				intent.putExtra("thumbwidth", thumbwidth);
				intent.putExtra("thumbheight", thumbheight);
				intent.putExtra("type", type);
				startActivity(intent);
			}
		});

		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Draws TApplication.messageList. getItem returns null and getItemId returns 0, so the click
	 * handlers read the shared list by position instead.
	 */
	public class MessageAdapter extends BaseAdapter {

		List<NewMessages> messageList = new ArrayList<NewMessages>();

		public MessageAdapter(List<NewMessages> arraylist) {
			// Keeps the passed reference rather than a copy, so changes to the application list
			// show after a notify.
			messageList = arraylist;
		}

		@Override
		public int getCount() {
			return messageList.size();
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
			viewHolder holder;
			// Inflates and caches the three child views once per row view; recycled views reuse
			// the cached holder.
			if (convertView == null) {
				convertView = View.inflate(ForwardingActivity.this, R.layout.forw_friend_item, null);
				holder = new viewHolder();
				holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
				holder.title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.shorts = (TextView) convertView.findViewById(R.id.TextView01);
				convertView.setTag(holder);
			} else {
				holder = (viewHolder) convertView.getTag();
			}

			NewMessages newMeassage = messageList.get(position);

			// Session type 3 rows show the broadcast name with no icon and no company line, so a
			// recycled view does not keep what the last row drew into it.
			if (3 == newMeassage.getSessionType()) { // 公告消息
				// Resource 0 clears any icon left by the row this view showed before.
				holder.icon.setBackgroundResource(0);
				holder.title.setText(newMeassage.getBroadcastName());
				holder.shorts.setVisibility(View.INVISIBLE);
			} else {// 普通与群消息
				if (1 == newMeassage.getIstroop()) {// 群消息
					holder.icon.setBackgroundResource(R.drawable.team);
					holder.title.setText(newMeassage.getTroopname());
					holder.shorts.setVisibility(View.INVISIBLE);
				} else {// 私聊消息
					// Made visible first because the group and broadcast branches hide it on views
					// that may be recycled into private rows.
					holder.shorts.setVisibility(View.VISIBLE);
					if (newMeassage.getIssysmsg() == 0) {
						if (1 == newMeassage.getIsEnquiry()) {
							holder.icon.setBackgroundResource(R.drawable.xunjia_icon);

							// When we are the quote account, the enquiry shows the name and
							// company even if it is marked anonymous; otherwise anonymous 1 masks
							// the name and hides the company line.
							if (TApplication.DMACCT
									.equals(newMeassage.getQuoteacct())) {
								holder.title.setText("询价："
										+ newMeassage.getName());
								holder.shorts.setText(newMeassage
										.getCompanyshort());
							} else {
								if (newMeassage.getAnonymous() == 0) {
									holder.title.setText("询价："
											+ newMeassage.getName());
									holder.shorts.setText(newMeassage
											.getCompanyshort());
								} else if (1 == newMeassage
										.getAnonymous()) {
									holder.title.setText("询价：*****");
									holder.shorts
											.setVisibility(View.INVISIBLE);
								}
							}

						} else {
							holder.icon.setBackgroundResource(R.drawable.friend_gree);
							holder.title.setText(newMeassage.getName());
							holder.shorts.setText(newMeassage
									.getCompanyshort());
						}

					}
				}
			}

			return convertView;
		}
	}

	/**
	 * Holds the row's child views so getView avoids repeated lookups.
	 */
	public class viewHolder {
		ImageView icon;
		TextView title;
		TextView shorts;
	}

	/**
	 * Draws the search results in forwardingsList; it keeps no holder and looks up the three child
	 * views on every call.
	 */
	public class SearchFriendorGroupAdapter extends BaseAdapter {
		List<MyFriends> forwardingsList = new ArrayList<MyFriends>();

		public SearchFriendorGroupAdapter(List<MyFriends> forwardingsList2) {
			forwardingsList = forwardingsList2;
		}

		@Override
		public int getCount() {
			return forwardingsList.size();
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
				convertView = View.inflate(ForwardingActivity.this, R.layout.team_item, null);
			}
			TextView groupName = (TextView) convertView.findViewById(R.id.tv_group_name);
			ImageView icon = (ImageView) convertView.findViewById(R.id.iv_logo);
			TextView shorts = (TextView) convertView.findViewById(R.id.TextView01);
			shorts.setText(forwardingsList.get(position).getCompanyshort());
			groupName.setText(forwardingsList.get(position).getName());

			// Type 0 (friend) gets the friend icon; any other type, including the groups' 1, gets
			// the group icon.
			if (forwardingsList.get(position).getType() == 0) {
				icon.setBackgroundResource(R.drawable.friend_gree);
			} else {
				icon.setBackgroundResource(R.drawable.team);
			}

			return convertView;
		}
	}
}
