/*
 * Shows a contact's profile, starting from Intent extras and then filling in details from HTTP
 * requests. setupView draws the name and online state from the extras and hides controls by mode.
 * initData loads the profile and, for friends, searches the group list for the remark and group.
 * In "add" mode the button sends an XMPP subscribe presence to jid. Otherwise, remark edits, group
 * moves and deletion go through HTTP calls whose success sets FriendActivity.isRefinsh. The static
 * ifRefish flag is read and cleared in onResume to reload once.
 */
package com.selnoria.im.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.selnoria.activity.R;
import com.selnoria.im.entity.Friend;
import com.selnoria.im.entity.FriendData;
import com.selnoria.im.entity.FriendDataResult;
import com.selnoria.im.entity.FriendResult;
import com.selnoria.im.entity.Friends;
import com.selnoria.im.entity.Result;
import com.selnoria.im.entity.UpdateNoteResult;
import com.selnoria.service.BaseActivity;
import com.selnoria.service.HttpServiceIMClient;
import com.selnoria.service.TApplication;
import com.selnoria.utils.HelpUtils;
import com.selnoria.utils.Tool;
import com.selnoria.utils.XmppLoadThread;
import com.selnoria.xmpp.MyXmppConnection;

import org.jivesoftware.smack.packet.Presence;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 联系人资料。type 为 "add"（添加联系人页进入）时只能加好友；否则是好友：改备注、移动分组、删除。
 */
public class SeePersonalDataActivity extends BaseActivity {
	/**
	 * 移动分组后置 true，回到本页时重新加载
	 */
	public static boolean ifRefish = false;
	private String type;
	private String nickname;
	private String spellname;
	private String jid;
	/**
	 * Holds -1 when the extra is missing, which setOnlineState shows as offline.
	 */
	private int onlinestate;
	/**
	 * Starts empty, so MoveFriendActivity receives "" if the group list lookup has not found this
	 * friend yet.
	 */
	private String groupname = "";
	private TextView name;
	private TextView company;
	private TextView city;
	private TextView onlineState;
	private TextView note;
	private TextView group;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_see_personal_data);
		setImmerseLayout(findViewById(R.id.rlrl));
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		nickname = intent.getStringExtra("nickname");
		onlinestate = intent.getIntExtra("onlinestate", -1);
		spellname = intent.getStringExtra("spellname");
		jid = intent.getStringExtra("jid");
		setupView();
		addListener();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing the flag before initData means one raised flag causes one reload, even though
		// the reload's requests finish later.
		if (ifRefish) {
			ifRefish = false;
			initData();
		}
	}

	private void setupView() {
		name = (TextView) findViewById(R.id.tv_name);
		company = (TextView) findViewById(R.id.tv_company);
		city = (TextView) findViewById(R.id.tv_city);
		onlineState = (TextView) findViewById(R.id.tv_state);
		note = (TextView) findViewById(R.id.tv_note);
		group = (TextView) findViewById(R.id.tv_groupname);
		name.setText(nickname);
		setOnlineState(onlinestate);
		// Only the exact string "add" selects add mode; a missing or different type is treated as
		// an existing friend.
		if ("add".equals(type)) {
			findViewById(R.id.ll_note).setVisibility(View.GONE);
			findViewById(R.id.rl_group).setVisibility(View.GONE);
			findViewById(R.id.btn_delfriend).setVisibility(View.GONE);
		} else {
			findViewById(R.id.btn_addfriend).setVisibility(View.GONE);
		}
	}

	/**
	 * Only 0 and 3 have their own labels; every other value, including the -1 default or say 1,
	 * falls through to offline.
	 */
	private void setOnlineState(int state) {
		if (0 == state) {
			onlineState.setText("在线");
		} else if (3 == state) {
			onlineState.setText("离开");
		} else {
			onlineState.setText("离线");
		}
	}

	private void initData() {
		// Both requests in this method are started without waiting for each other, so their
		// callbacks may update the views in either order.
		HttpServiceIMClient.getInstance().getFriendDet(TApplication.DMACCT, TApplication.mac, "2",
				TApplication.model, TApplication.os, TApplication.version, TApplication.timestamp,
				TApplication.rand, TApplication.siganature, TApplication.DMACCT, spellname,
				new Callback<FriendDataResult>() {

					@Override
					public void success(FriendDataResult result, Response response) {
						// A non-"0" code or absent data leaves the name and state that setupView
						// took from the extras.
						if ("0".equals(result.getCode()) && result.getDatas() != null) {
							FriendData friendData = result.getDatas();
							name.setText(friendData.getName());
							company.setText(friendData.getCompanyshort());
							city.setText(friendData.getCity());
							setOnlineState(friendData.getOnlinestate());
						}
					}

					@Override
					public void failure(RetrofitError error) {
					}
				});
		// A contact being added has no group entry yet, so the remark and group lookup is skipped.
		if ("add".equals(type)) {
			return;
		}
		// 备注和所在分组从好友分组列表里找
		HttpServiceIMClient.getInstance().getGroupsAndUsers(TApplication.DMACCT, TApplication.mac, "2",
				TApplication.model, TApplication.os, TApplication.version, TApplication.timestamp,
				TApplication.rand, TApplication.siganature, TApplication.DMACCT,
				new Callback<FriendResult>() {

					@Override
					public void success(FriendResult result, Response response) {
						if (!"0".equals(result.getCode()) || result.getDatas() == null) {
							return;
						}
						// The loop does not stop at a match, so if spellname appears in several
						// groups the last group scanned sets the group and remark.
						for (Friend friend : result.getDatas()) {
							for (Friends friends : friend.getContacts()) {
								if (spellname.equals(friends.getSpellname())) {
									groupname = friend.getGroupname();
									group.setText(groupname);
									// The remark is the contact entry's nickname in the group
									// list, separate from the profile name set by the other
									// request.
									note.setText(friends.getNickname());
								}
							}
						}
					}

					@Override
					public void failure(RetrofitError error) {
					}
				});
	}

	private void addListener() {
		findViewById(R.id.rl_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		findViewById(R.id.btn_addfriend).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 好友请求即向对方发送订阅
				new XmppLoadThread(SeePersonalDataActivity.this) {
					@Override
					protected Object load() {
						// load reports true once sendPacket returns without throwing and false on
						// any exception; a true result only means the request went out, not that
						// the other side accepted it.
						try {
							Presence presence = new Presence(Presence.Type.subscribe);
							presence.setTo(jid);
							MyXmppConnection.getInstance().getConnection().sendPacket(presence);
							return true;
						} catch (Exception e) {
							e.printStackTrace();
							return false;
						}
					}

					@Override
					protected void result(Object re) {
						// The cast relies on load always returning a Boolean, which both its
						// branches do.
						if ((Boolean) re) {
							Tool.initToast(SeePersonalDataActivity.this, "√ 好友请求已发送");
						} else {
							Tool.hasSendError(SeePersonalDataActivity.this, "subscribe failed");
						}
					}
				};
			}
		});

		findViewById(R.id.ll_note).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				updateNote();
			}
		});

		findViewById(R.id.rl_group).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SeePersonalDataActivity.this, MoveFriendActivity.class);
				intent.putExtra("spellname", spellname);
				// The current group name goes along, or "" if the group list lookup has not
				// finished.
				intent.putExtra("groupname", groupname);
				startActivity(intent);
			}
		});

		findViewById(R.id.btn_delfriend).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				delFriend();
			}
		});
	}

	/**
	 * Creates the two confirm dialogs below. The title feature is requested before show, and the
	 * content layout is set after it. The transparent ColorDrawable lets the layout's own
	 * background show. Each layout passed in must contain btn_cancel, wired here, and btn_ok,
	 * which the caller wires on the returned window.
	 */
	private Window showDialog(final Dialog dlg, int layout) {
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dlg.show();
		dlg.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		Window window = dlg.getWindow();
		window.setContentView(layout);
		window.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		return window;
	}

	private void updateNote() {
		final Dialog dlg = new Dialog(this);
		Window window = showDialog(dlg, R.layout.update_note);
		final EditText content = (EditText) window.findViewById(R.id.et_note);
		// The editor starts from the remark currently shown, which is empty if the lookup has not
		// filled it in.
		content.setText(note.getText());
		window.findViewById(R.id.btn_ok).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed, so a remark of only spaces is sent as an empty string.
				final String nick = content.getText().toString().trim();
				HttpServiceIMClient.getInstance().updateFriendNote(TApplication.DMACCT, TApplication.mac, "2",
						TApplication.model, TApplication.os, TApplication.version, TApplication.timestamp,
						TApplication.rand, TApplication.siganature, TApplication.DMACCT, spellname, nick,
						new Callback<UpdateNoteResult>() {

							@Override
							public void success(UpdateNoteResult result, Response response) {
								// The dialog closes only on code "0"; an error code shows the
								// server message and a network failure does nothing, leaving it
								// open to retry.
								if ("0".equals(result.getCode())) {
									dlg.dismiss();
									note.setText(nick);
									FriendActivity.isRefinsh = true;
									Tool.initToast(SeePersonalDataActivity.this, "√ 修改成功");
								} else {
									Tool.initToast(SeePersonalDataActivity.this, result.getMessage());
								}
							}

							@Override
							public void failure(RetrofitError error) {
							}
						});
			}
		});
	}

	private void delFriend() {
		final Dialog dlg = new Dialog(this);
		Window window = showDialog(dlg, R.layout.is_del_friend_dialog);
		window.findViewById(R.id.btn_ok).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The confirm dialog closes before the request, and the loading indicator is
				// closed in both callbacks so it never stays up.
				dlg.dismiss();
				HelpUtils.loading(SeePersonalDataActivity.this);
				HttpServiceIMClient.getInstance().delFriend(TApplication.DMACCT, TApplication.mac, "2",
						TApplication.model, TApplication.os, TApplication.version, TApplication.timestamp,
						TApplication.rand, TApplication.siganature, TApplication.DMACCT, spellname,
						new Callback<Result>() {

							@Override
							public void success(Result result, Response response) {
								HelpUtils.closeLoading();
								if ("0".equals(result.getCode())) {
									FriendActivity.isRefinsh = true;
									Tool.initToast(SeePersonalDataActivity.this, "√ 已删除该好友");
									// The screen closes only after the server confirms with code
									// "0"; an error code keeps the user here with the server's
									// message.
									finish();
								} else {
									Tool.initToast(SeePersonalDataActivity.this, result.getMessage());
								}
							}

							@Override
							public void failure(RetrofitError error) {
								HelpUtils.closeLoading();
							}
						});
			}
		});
	}
}
