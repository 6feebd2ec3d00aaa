/*
 * Shows the user's conversation list as a swipeable, pull-to-refresh list backed by the shared
 * TApplication.messageList, which the adapter reads directly. initData fetches the list over HTTP,
 * drops screened entries and refreshes the adapter. Two broadcast receivers, for "ChatNewMsg" and
 * "friendChange", trigger a delayed reload on a background thread; both are registered while the
 * view is created and unregistered in onDestroy. Swiping a row offers delete, which after
 * confirmation either clears system-message history or deletes one session and then reloads.
 * Tapping a row opens the system message screen, a group chat or a private chat depending on the
 * row's flags.
 */
package com.selnoria.im.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnoria.activity.R;
import com.selnoria.customview.PullToRefreshSwipeMenuListView;
import com.selnoria.customview.RefreshTime;
import com.selnoria.customview.SwipeMenu;
import com.selnoria.customview.SwipeMenuCreator;
import com.selnoria.customview.SwipeMenuItem;
import com.selnoria.im.entity.NewMessageResult;
import com.selnoria.im.entity.NewMessages;
import com.selnoria.im.entity.Result;
import com.selnoria.receiver.FriendChangeReceiver;
import com.selnoria.service.HttpServiceIMClient;
import com.selnoria.service.TApplication;
import com.selnoria.utils.ExpressionUtil;
import com.selnoria.utils.HelpUtils;
import com.selnoria.utils.Tool;
import com.selnoria.xmpp.MyXmppConnection;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MessageActivity extends Fragment implements PullToRefreshSwipeMenuListView.IXListViewListener {
	private static final String TAG = "wanglc-MessageActivity";
	/**
	 * Points at the fragment whose view was created most recently; it is set in onCreateView and
	 * not cleared anywhere in this class.
	 */
	public static MessageActivity instance = null;
	SpannableString spannableString;
	private MessageAdapter mAdapter;
	private PullToRefreshSwipeMenuListView mListView;
	private Handler mHandler;
	public static int SystemCount;
	private NewMsgReceiver newMsgReceiver;
	private RelativeLayout search;
	/**
	 * Registered in registerMyReceiver and unregistered in onDestroy.
	 */
	private FriendChangeReceiver reciver;

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Listens for the "friendChange" action; each notification starts a new thread that waits one
	 * second and then calls initData to fetch the list again.
	 */
	private void registerMyReceiver() {
		reciver = new FriendChangeReceiver();
		getActivity().registerReceiver(reciver, new IntentFilter("friendChange"));
		reciver.setReceiveListener(new FriendChangeReceiver.ReceiveListener() {
            @Override
            public void receive() {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            sleep(1000);
                            initData();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        });
	}
	
	@Override
    public void onDestroy() {
        // Both unregister calls sit in one try so that an exception, such as unregistering a
        // receiver that is not registered, is only printed and super.onDestroy still runs.
        try {
            if(null != newMsgReceiver){
            	getActivity().unregisterReceiver(newMsgReceiver);
            }
            if(reciver != null){
                getActivity().unregisterReceiver(reciver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		// Inflating with a null root means the container's layout parameters are not applied to
		// the root view here.
		view = inflater.inflate(R.layout.activity_message, null);
		instance = this;
		// Order matters: initView creates mListView, mAdapter and search, which initData's
		// callback and addListener both use.
		initView(view);
		initData();
		addListener();
		mHandler = new Handler();
		// Each row gets a single 90dp red item labelled for deletion, so onMenuItemClick only ever
		// sees index 0.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem openItem = new SwipeMenuItem(getActivity()
						.getApplicationContext());
				openItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x30,
						0x00)));
				// dp2px converts with the screen density, e.g. 90dp at density 2.0 gives 180 px.
				openItem.setWidth(dp2px(90));
				openItem.setTitle("删除");
				openItem.setTitleSize(16);
				openItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(openItem);
			}

		};
		
		mListView.setMenuCreator(creator);
		mListView
				.setOnMenuItemClickListener(new PullToRefreshSwipeMenuListView.OnMenuItemClickListener() {
					
					private Dialog dlg;

					@Override
					public void onMenuItemClick(final int position, SwipeMenu menu,
							int index) {
						switch (index) {
						case 0:
							// The row is captured as final so the OK handler acts on the row that
							// was swiped, even if the list is reloaded while the dialog is open.
							final NewMessages item = TApplication.messageList.get(position);
							//加入删除历史弹窗
							dlg = new Dialog(getActivity());
							// The dialog cannot be closed with Back or an outside tap; only the
							// cancel and OK buttons dismiss it.
							dlg.setCancelable(false);
							// Window features must be requested before the dialog's content is
							// set, which happens when show() is called.
							dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dlg.show();
							// A transparent background lets the shape drawn by del_msg_layout show
							// without the default dialog frame.
							dlg.getWindow().setBackgroundDrawable(new ColorDrawable(0));
							Window window = dlg.getWindow();
							window.setContentView(R.layout.del_msg_layout);
							Button cancel = (Button) window.findViewById(R.id.btn_cancel);
							Button ok = (Button) window.findViewById(R.id.btn_ok);
							cancel.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									dlg.dismiss();
								}
							});
							
							ok.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
						            //删除系统消息
						            if(1 == item.getIssysmsg()){
										dlg.dismiss();
										HelpUtils.loading(getActivity());
										HttpServiceIMClient.getInstance().clearSystemMsgHistory(TApplication.DMACCT, TApplication.mac, "2", TApplication.model, TApplication.os,
												TApplication.version, TApplication.timestamp, TApplication.rand,
												TApplication.siganature, TApplication.DMACCT, new Callback<Result>() {

													@Override
													public void success(Result result, Response arg1) {
														// Any other code shows the server's message as a
														// toast; the loading indicator is closed on success
														// and on failure alike.
														if ("0".equals(result.getCode())) {
															TApplication.getInstance().sendBroadcast(new Intent("ChatNewMsg"));
														} else {
															Tool.initToast(getActivity(), result.getMessage());
														}
														HelpUtils.closeLoading();
													}
													@Override
													public void failure(RetrofitError arg0) {
														HelpUtils.closeLoading();
													}
												});
									//删除会话
									} else {
										NewMessages new_messages = item;
										String jid = new_messages.getJid();
										String session_id = new_messages.getSessionid();
										int is_troop = new_messages.getIstroop(), is_Enquiry = new_messages.getIsEnquiry();
		                                int session_type = new_messages.getSessionType();
		                                String id, type;
		                                
		                                // Checks are ordered: group flag first, then session type
		                                // 3, then the enquiry flag, with plain chat as the
		                                // fallback. delMessageList joins the id and suffix, e.g.
		                                // id "abc" with "#chat" gives "abc#chat".
		                                if(1 == is_troop){
											id = MyXmppConnection.getRoomName(jid);
											type = "#groupchat";
										} else if(3 == session_type){
		                                    id = session_id;
		                                    type = "#broadcast";
		                                } else if(1 == is_Enquiry){
											id = MyXmppConnection.getUsername(jid);
											type = "#enquiry";
										} else{
											id = MyXmppConnection.getUsername(jid);
											type = "#chat";
										}

										// The dialog closes as soon as the request is sent; the
										// list reload happens in delMessageList's success
										// callback.
										delMessageList(new_messages, type, id);
										dlg.dismiss();
									}
						            
								}
							});
							
							break;
						}
					}
				});
		// set SwipeListener
		mListView
				.setOnSwipeListener(new PullToRefreshSwipeMenuListView.OnSwipeListener() {

					@Override
					public void onSwipeStart(int position) {
					}

					@Override
					public void onSwipeEnd(int position) {
					}
				});
		
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Returning false leaves the long press unconsumed, so it still reaches any other
				// handling on the list.
				return false;
			}
		});
		//注册好友变化广播，收到后刷新会话列表
		registerMyReceiver();
		
		return view;
	}

	/**
	 * Registers NewMsgReceiver for "ChatNewMsg" and wires the list to this fragment for refresh
	 * and load-more callbacks.
	 */
	private void initView(View view) {
        search = (RelativeLayout)view.findViewById(R.id.rl_search);
        mListView = (PullToRefreshSwipeMenuListView)view.findViewById(R.id.listView);
		newMsgReceiver = new NewMsgReceiver();
		getActivity().registerReceiver(newMsgReceiver, new IntentFilter("ChatNewMsg"));
        // 下拉刷新
    	mListView.setPullRefreshEnable(true);
		// 加载更多
		mListView.setPullLoadEnable(true);
		// 设置监听
		mListView.setXListViewListener(this);
        // The adapter holds the same list object as TApplication.messageList, so initData's clear
        // and add on that list are what the rows show after notifyDataSetChanged.
        mAdapter = new MessageActivity.MessageAdapter(TApplication.messageList);
        mListView.setAdapter(mAdapter);
	}

	/**
	 * The result is written only into TApplication.messageList. A null result, a non-"0" code, a
	 * null data list or a failure each leave the current rows untouched.
	 */
	private void initData() {
		HttpServiceIMClient.getInstance().GetMessageList(TApplication.DMACCT,
		        TApplication.mac, "2", TApplication.model, TApplication.os,
				TApplication.version, TApplication.timestamp,
				TApplication.rand, TApplication.siganature,
				TApplication.DMACCT, "1", "0", "0", new Callback<NewMessageResult>() {

					@Override
					public void success(NewMessageResult arg0, Response arg1) {
						if(arg0 == null){
							Log.e(TAG, "arg0 == null");
							return ;
						}
						if (!"0".equals(arg0.getCode())) {
							Log.e(TAG, "error message: " + arg0.getMessage());
							// The server's message is shown in a popup anchored on the list view.
							HelpUtils.showPopMenu(getActivity() , mListView, arg0.getMessage());
							return;
						}
                        List<NewMessages> new_messages = arg0.getDatas();
                        if(new_messages != null){
							// The list is cleared only once a non-null data list has arrived, so
							// that case never empties the screen.
							TApplication.messageList.clear();
							int size = new_messages.size();
							for(int j=0; j < size; j++){
								NewMessages messages = new_messages.get(j);
								// Entries with isscreen equal to 1 are skipped, e.g. five returned
								// entries with two screened leave three rows.
								if(1 != messages.getIsscreen()){
									TApplication.messageList.add(messages);
								}
							}
						    mAdapter.notifyDataSetChanged();
					    } else {
					    	Log.e(TAG, "new_messages is null");
					    }
                    }

					@Override
					public void failure(RetrofitError arg0) {
						Log.e(TAG, "failure");
					}
				});
		
	}

	private void addListener() {
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(), FriendMainSearchActivity.class);
				startActivity(intent);
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
					// Hides the tapped row's unread badge at once; the next getView for that row
					// binds the badge from the data again.
					Button redcount = (Button) view.findViewById(R.id.iv_count);
					if (redcount != null) {
						redcount.setVisibility(View.INVISIBLE);
					}

					// 位置0为下拉刷新头部
					if (position == 0) return;

					// The pull-to-refresh header occupies list position 0, so data index is
					// position - 1, e.g. position 3 reads messageList index 2.
					NewMessages new_message = TApplication.messageList.get(position - 1);
				    if(new_message != null){
				    	int isBright = new_message.getIsBright();
						int onlinestate = new_message.getOnlinestate();
					    int isSysmsg = new_message.getIssysmsg();
						int sessionType = new_message.getSessionType(), isTroop = new_message.getIstroop();
						int isEnquiry = new_message.getIsEnquiry(), isAnonymous = new_message.getAnonymous();
						int quotetype = new_message.getQuotetype();
						String chatName = new_message.getJid(), msg = new_message.getMessage(), quoteid = new_message.getQuoteid();
						String quoteacct = new_message.getQuoteacct(), companyShort = new_message.getCompanyshort();
						String nickName = new_message.getName(), troopName = new_message.getTroopname();

				    	// System messages take precedence; rows with session type 3 are not opened
				    	// by a tap.
				    	if( 1 == isSysmsg){
							HelpUtils.skipActivityNoFinsh(getActivity(), SystemMessageActivity.class);				
						} else if(3 != sessionType) {
							if( 1 == isTroop){
								Intent intent = new Intent(getActivity(), GroupChatActivity.class);
								intent.putExtra("istroop", isTroop);
								intent.putExtra("name", troopName);
								// Keeps the part before "@" and appends the group server name,
								// e.g. "room1@x" becomes "room1@" + GROUP_SERVER_NAME.
								String roomjid = chatName.substring(0, chatName.indexOf("@"));
								intent.putExtra("roomjid", roomjid + "@" + TApplication.GROUP_SERVER_NAME);
								startActivity(intent);
							} else if(1 == isEnquiry){
								Intent intent = new Intent(getActivity(), PrivateChatActivity.class);
								intent.putExtra("chatName", MyXmppConnection.getUsername(chatName));
								intent.putExtra("msg", msg);
								intent.putExtra("isBright", isBright);
								intent.putExtra("onlinestate", onlinestate);
								intent.putExtra("quoteid", quoteid);
								intent.putExtra("quoteacct", quoteacct);
								intent.putExtra("quotetype", quotetype);
								// chatType defaults to 7. It becomes 6 when the quote account is
								// the current user, otherwise 5 with a masked name when the row is
								// anonymous; the own-account check is made first.
								int chatType = 7; String name = "询价：" + nickName  + " " + companyShort;
								if(TApplication.DMACCT.equals(quoteacct))
									chatType = 6;
								else if(1 == isAnonymous){
									chatType = 5; name = "询价：*****";		
								}
								intent.putExtra("chatType", chatType);
								intent.putExtra("nickName", name);
								startActivity(intent);
							} else {
								Log.d(TAG, "chat 私聊");
								Intent intent = new Intent(getActivity(), PrivateChatActivity.class);
								intent.putExtra("chatName", MyXmppConnection.getUsername(chatName));
								intent.putExtra("nickName", nickName + " " + companyShort);
								intent.putExtra("onlinestate", onlinestate);
								intent.putExtra("state", 1);
								// Plain chats are opened with chatType 0 and state 1, without the
								// quote extras sent for enquiries.
								intent.putExtra("chatType", 0);
								startActivity(intent);
							}	
						}
					}
			}
		});
	}
	
	/**
	 * Caches a row's child views; getView stores it as the row view's tag so a recycled view skips
	 * the findViewById calls.
	 */
	public class viewHolder {
		ImageView icon;
        TextView title;
        Button count;
        TextView time;
        TextView msg;
    }
    
    /**
     * Binds one NewMessages per row. The field's initial empty list is replaced by the constructor
     * argument, so the row count follows the list passed in.
     */
    public class MessageAdapter extends BaseAdapter {
    	private List<NewMessages> messageList = new ArrayList<NewMessages>();
    	
    	public MessageAdapter(List<NewMessages> messageList) {
    		this.messageList = messageList;
    	}
    	
	    @Override
	    public int getCount() {
		    return messageList.size();
	    }
	
	    @Override
	    public Object getItem(int arg0) {
		    return null;
	    }
	
	    @Override
	    public long getItemId(int arg0) {
		    return 0;
	    }
	
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
		    viewHolder holder = null;
		    // A row view is inflated only when none is offered for reuse; otherwise its cached
		    // holder is taken from the tag.
		    if (convertView == null) {
			    convertView = View.inflate(getActivity(),R.layout.listview_item, null);
			    holder = new viewHolder();
 			    holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.count = (Button) convertView.findViewById(R.id.iv_count);
                holder.time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.msg = (TextView) convertView.findViewById(R.id.tv_msg);
                convertView.setTag(holder);
		    } else {
			   holder = (viewHolder) convertView.getTag();
		    }
		    NewMessages new_messages = messageList.get(position);
			// Every row, broadcast rows (session type 3) included, is bound below so a recycled
			// view does not keep the text, badge and icon of its last row.
				int unreadNumber = new_messages.getUnreadallnumber();
				// The badge starts hidden, so counts of zero or less show nothing. A count of 7
				// shows "7" and a count of 150 shows "99+".
				holder.count.setVisibility(View.INVISIBLE);

                if (unreadNumber > 0 && unreadNumber < 100) {
                    holder.count.setVisibility(View.VISIBLE);
                    holder.count.setText(unreadNumber + "");
                } else if (unreadNumber > 99) {
                    holder.count.setVisibility(View.VISIBLE);
                    holder.count.setText("99+");
                }

                String last_message = new_messages.getLastmessage();
                // A null or empty last message is set explicitly to empty text so a recycled row
                // does not show the previous row's message.
                if( last_message == null || "".equals(last_message) ){
                	holder.msg.setText("");
        		} else {
        			// Expressions in the text are rendered at the TextView's current text size in
        			// pixels, truncated to an int.
        			SpannableString spannableString = ExpressionUtil.getExpressionString(getActivity(), last_message, (int)holder.msg.getTextSize());
        			holder.msg.setText(spannableString);
        		}

				Long updatetime = new_messages.getUpdatetime();
				// updatetime is in seconds and is scaled to milliseconds to match
				// System.currentTimeMillis, e.g. 1000 s becomes 1,000,000 ms.
				String time = HelpUtils.getGapCount(updatetime * 1000, System.currentTimeMillis(), true);
				holder.time.setText(time);

				//拼装姓名和公司简短名
				String name = new_messages.getName();
				String company_short = new_messages.getCompanyshort();
				String nameAndCompany = name+ " " + company_short;
				// The plain name is a default title; the branches below replace it for groups,
				// enquiries, normal chats and broadcasts.
				holder.title.setText(name);

                if(3 != new_messages.getSessionType()){
					if( 1 == new_messages.getIstroop()){
						holder.icon.setBackgroundResource(R.drawable.team);
						holder.title.setText(new_messages.getTroopname());
	                } else if(1 == new_messages.getIsEnquiry()){
	                	holder.icon.setBackgroundResource(R.drawable.xunjia_icon);
	                	// Enquiry rows show the name and company both when the quote account is
	                	// the current user and when anonymous is 0; anonymous 1 masks it.
	                	if(TApplication.DMACCT.equals(new_messages.getQuoteacct())){
		                	holder.title.setText("询价：" + nameAndCompany);
	                    } else if(0 == new_messages.getAnonymous()){
	                    	holder.title.setText("询价：" +  nameAndCompany);
	                    } else if(1 == new_messages.getAnonymous()){
						    holder.title.setText("询价：*****");
	                    }
	                } else {
						// Online state 1 or 2 shows the offline icon, 0 the green icon and 3 the
						// away icon.
						if( 1 == messageList.get(position).getOnlinestate() || 2 == messageList.get(position).getOnlinestate()){
                            holder.icon.setBackgroundResource(R.drawable.off);
						} else if( 0 == messageList.get(position).getOnlinestate() ){
							holder.icon.setBackgroundResource(R.drawable.friend_gree);
						} else if( 3 == messageList.get(position).getOnlinestate() ){
							holder.icon.setBackgroundResource(R.drawable.leavr);
						}

	                	holder.title.setText(nameAndCompany);
					}
				} else {
					// Resource id 0 removes the background, so broadcast rows show no icon.
					holder.icon.setBackgroundResource(0);
					holder.title.setText(new_messages.getBroadcastName());
				}

				//1为系统消息
				if(1 == messageList.get(position).getIssysmsg()){
					holder.icon.setBackgroundResource(R.drawable.system_icon);
					holder.title.setText("系统消息");
                    if(last_message != null && !"".equals(last_message)){
                    	holder.msg.setText(last_message);
                    } else {
                    	holder.msg.setText("暂无系统消息");
                    }
				}

		    return convertView;
	    }
    }
    
    /**
     * Stops the pull-to-refresh header animation.
     */
    private void onLoad() {
		mListView.stopRefresh();
	}
    
    /**
     * Reacts to "ChatNewMsg", including the broadcast sent after system history is cleared, by
     * reloading the list from a new thread after 500 ms.
     */
    private class NewMsgReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			  new Thread()
				{
					@Override
					public void run() 
					{
						try {
							sleep(500);
							initData();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}.start();
		}
    }
    
    private void delete(ApplicationInfo item) {
    }

	/**
	 * Converts density-independent pixels to pixels using this fragment's display metrics; the
	 * result is truncated to an int.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	@Override
	public void onRefresh() {
		// After two seconds it stores the current time as "MM-dd HH:mm" through RefreshTime and
		// stops the refresh header; no list request is made here.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
				RefreshTime.setRefreshTime(getActivity().getApplicationContext(), df.format(new Date()));
				onLoad();
			}
		}, 2000);
	}
	
	/**
	 * Sends the id with its type suffix, together with the row's quote id and quote type, as the
	 * session to delete. Code "0" reloads the list; any other code or a failure leaves the rows as
	 * they are.
	 */
	private void delMessageList(NewMessages new_messages, String type, String id){
		String quote_id = new_messages.getQuoteid();
		int quotetype = new_messages.getQuotetype();
		
		HttpServiceIMClient.getInstance().DelMessageList(TApplication.DMACCT,
				TApplication.mac, "2", TApplication.model, TApplication.os,
				TApplication.version, TApplication.timestamp,
				TApplication.rand, TApplication.siganature,
				TApplication.DMACCT, id + type, quote_id, quotetype, new Callback<Result>() {
					@Override
					public void success(Result arg0, Response arg1) {
						Log.d(TAG, "删除会话");
						if ("0".equals(arg0.getCode())) {
							initData();
						}
					}

					@Override
					public void failure(RetrofitError arg0) {
					}
				});
	}
}
