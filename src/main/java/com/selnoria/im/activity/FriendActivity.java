/*
 * A Fragment that shows the account's contacts in three switchable lists: friends grouped under
 * categories in an expandable list, chat groups, and blocked contacts. getFriendList fetches
 * categories with their contacts and sorts them by sysgrpid into the friend and blocked lists. The
 * expandable and blocked adapters hold those same list objects, so a refresh clears, refills and
 * notifies them. getGroupList fills the group list and builds a new adapter on each success. A
 * "friendChange" broadcast, the static flags checked in onStart, and successful rename, delete and
 * unblock requests all trigger a refetch, while taps open chat screens with intent extras built
 * from the chosen entry.
 */
package com.selnoria.im.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnoria.activity.R;
import com.selnoria.customview.PullToRefreshLayout;
import com.selnoria.customview.PullToRefreshLayout.OnRefreshListener;
import com.selnoria.customview.PullableScrollView;
import com.selnoria.im.entity.Friend;
import com.selnoria.im.entity.FriendResult;
import com.selnoria.im.entity.Friends;
import com.selnoria.im.entity.GroupResult;
import com.selnoria.im.entity.Groups;
import com.selnoria.im.entity.Result;
import com.selnoria.model.ExpandListViewForScrollView;
import com.selnoria.model.ListViewForScrollView;
import com.selnoria.receiver.FriendChangeReceiver;
import com.selnoria.receiver.FriendChangeReceiver.ReceiveListener;
import com.selnoria.service.HttpServiceIMClient;
import com.selnoria.service.TApplication;
import com.selnoria.utils.HelpUtils;
import com.selnoria.utils.Tool;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FriendActivity extends Fragment {

	private final String TAG = "dev-FriendActivity";
	
	/**
	 * Static flags that onStart reads and clears, so a flag set while the fragment is away causes
	 * exactly one reload the next time it starts.
	 */
	public static boolean isRefinsh = false;
	public static boolean groupIsRefinsh = false;
	private RelativeLayout search;
	private ExpandListViewForScrollView listView = null;
	private LayoutInflater mInflater;
	private ListViewForScrollView pingbiList;
	/**
	 * Static so the static closeSwiper can reach it; setupView assigns it, so before the first
	 * onCreateView the field is still null.
	 */
	private static PingbiAdapter padapter = null;
	
	private PullableScrollView scrollView;
	private ListViewForScrollView teamList;
	private MyExpandableListAdapter mAdapter = null;
	/**
	 * Category objects backing the expandable list; getFriendList refills this instance in place
	 * because MyExpandableListAdapter holds the same reference.
	 */
	private List<Friend> friendList = new ArrayList<Friend>();
	/**
	 * Categories with sysgrpid 3, the blocked ones.
	 */
	private List<Friend> blackNameList = new ArrayList<Friend>();
	/**
	 * Flattened contacts of every category in friendList.
	 */
	private List<Friends> friendsList = new ArrayList<Friends>();
	/**
	 * Flattened contacts of the blocked categories; PingbiAdapter displays this list and the
	 * blocked-list click handlers index it by row position.
	 */
	private List<Friends> blackNamesList = new ArrayList<Friends>();
	private TeamAdapter groupAdapter = null;
	private LinearLayout team;
	private LinearLayout friend;
	private LinearLayout pingbi;
	private TextView title;
	private ImageView ivteam;
	private ImageView ivfriend;
	private ImageView ivpingbi;
	
	private List<Groups> groupList = new ArrayList<Groups>();
	private FriendChangeReceiver reciver;
	/**
	 * Non-null while the category action popup is open; the long-press listener and the popup's
	 * buttons use it as an open/closed flag.
	 */
	PopupWindow popupWindow;
	/**
	 * Holds the most recently created rename or unblock dialog; request callbacks dismiss whatever
	 * it refers to when they run.
	 */
	private Dialog dlg = null;

	@Override
	public void onStart() {
		// Each flag triggers at most one fetch per start; the callbacks notify adapters that
		// setupView created during onCreateView, which runs before onStart.
		if (isRefinsh) {
			getFriendList();
			isRefinsh= false;
		}
		
		if(groupIsRefinsh) {
			getGroupList();
			groupIsRefinsh = false;
		}
		
		Log.e("--", "start.....");
		super.onStart();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// fillData starts an asynchronous request before setupView builds the adapters; Retrofit
		// delivers the callback later on the main thread, after this method has returned and the
		// adapters exist.
		View view = inflater.inflate(R.layout.activity_friend, null);
		registerReceiver();
		fillData();
		setupView(view);
		addListener();
		return view;
	}

	/**
	 * Registers for the "friendChange" action; onDestroy unregisters the same receiver instance.
	 */
	private void registerReceiver() {
		reciver = new FriendChangeReceiver();
		getActivity().registerReceiver(reciver, new IntentFilter("friendChange"));
		reciver.setReceiveListener(new ReceiveListener() {
			@Override
			public void receive() {
				new Thread() {
					public void run() {
						super.run();
						try {
							// Waits one second on a fresh thread before refetching; an
							// interruption skips the refetch and only prints the stack trace.
							sleep(1000);
							getFriendList();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}.start();
			}
		});
	}

	/**
	 * The first load fetches only friends; groups are loaded when the group tab is tapped or
	 * groupIsRefinsh is set.
	 */
	private void fillData() {
		getFriendList();
	}
	
	@Override
	public void onDestroy() {
		// Matches the registration made in onCreateView.
		getActivity().unregisterReceiver(reciver);
		super.onDestroy();
	}

	/**
	 * Sends the account and device fields from TApplication, the fixed "2" and DMACCT twice, in
	 * the order the request takes. Failures are ignored. A response passes only if it is non-null,
	 * has code "0" and has non-null datas, and otherwise is logged and changes nothing.
	 */
	private void getGroupList() {
		HttpServiceIMClient.getInstance().getGroupList(TApplication.DMACCT,
				TApplication.mac, "2", TApplication.model, TApplication.os,
				TApplication.version, TApplication.timestamp,
				TApplication.rand, TApplication.siganature, TApplication.DMACCT,
				new Callback<GroupResult>() {
					@Override
					public void failure(RetrofitError error) {

					}

					@Override
					public void success(GroupResult result, Response response) {
						if (result == null) {
							Log.e(TAG, "arg0 is null");
							return;
						}
						if (!result.getCode().equals("0")) {
							Log.e(TAG, "code is not 0");
							return;
						}
						if (result.getDatas() == null) {
							Log.e(TAG, "datas is null");
							return;
						}
						// Clearing and refilling keeps the same groupList instance that the
						// team-list click handler indexes, so row positions match the entries
						// passed to GroupChatActivity.
						groupList.clear();
						List<Groups> listGroups = result.getDatas().getTroops();
						groupList.addAll(listGroups);
						groupAdapter = new TeamAdapter(groupList);
						teamList.setAdapter(groupAdapter);
					}
				});
	}
	
	/**
	 * Same request fields as getGroupList. A failure or a response that fails the code or datas
	 * checks is only logged, so the lists already on screen stay as they were.
	 */
	public void getFriendList(){
		HttpServiceIMClient.getInstance().getGroupsAndUsers(TApplication.DMACCT,
				TApplication.mac, "2", TApplication.model, TApplication.os,
				TApplication.version, TApplication.timestamp,
				TApplication.rand, TApplication.siganature, TApplication.DMACCT,
				new Callback<FriendResult>() {
					@Override
					public void failure(RetrofitError error) {
						Log.e(TAG, "failure");
					}

					@Override
					public void success(FriendResult result, Response response) {
						if (result == null) {
							Log.e(TAG, "arg0 is null");
							return;
						}
						if (!result.getCode().equals("0")) {
							Log.e(TAG, "code is not 0");
							return;
						}
						if (result.getDatas() == null) {
							Log.e(TAG, "datas is null");
							return;
						}
						// The lists are cleared only after the code and datas checks have passed.
						friendsList.clear();
						friendList.clear();
						blackNamesList.clear();
						blackNameList.clear();
						List<Friend> friend_list = result.getDatas();
						if(friend_list == null)
							return;
						int size = friend_list.size();
						for(int i = 0; i < size; i++) {
							Friend friend = friend_list.get(i);
							if(friend == null)
								continue;
							List<Friends> listFriendsContacts = friend.getContacts();
							// A category without a contact list is skipped entirely, which keeps
							// getChildrenCount and getChildView from calling size or get on a null
							// list.
							if(listFriendsContacts == null)
								continue;
							// sysgrpid 3 goes to the blocked lists, 2 is left out of both, and any
							// other value counts as a friend category; for categories with ids 1,
							// 2 and 3, only 1 appears under friends and only 3 under blocked.
							int sysgrpid = friend.getSysgrpid();
							if (3 == sysgrpid) {
								blackNameList.add(friend);
								blackNamesList.addAll(listFriendsContacts);
							} else if (2 != sysgrpid) {
								friendList.add(friend);
								friendsList.addAll(listFriendsContacts);
							}
						}
						// Both adapters read the lists refilled above, so notifying them is enough
						// to redraw with the new data.
						mAdapter.notifyDataSetChanged();
						padapter.notifyDataSetChanged();
					}
				});
	}
	
	/**
	 * Static hook whose close call only makes the blocked-list adapter redraw.
	 */
	public static void closeSwiper() {
		padapter.close();
	}
	
	/**
	 * Long-press handler for the expandable list; the group and child positions come from the view
	 * tags that the adapter writes on each row.
	 */
	private OnItemLongClickListener onItemLongClickListenerForList = new OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View itemView,
				int position, long id) {
			// Unboxing these tags requires that every row reaching this listener was built by
			// getGroupView or getChildView, which always set both.
			final int groupPos = (Integer) itemView.getTag(R.id.rl);
			final int childPos = (Integer) itemView.getTag(R.id.relativeLayout2);
			Log.i("--", "groupPos:" + groupPos + ",childPos:" + childPos);
			// Only category header rows, tagged with child -1, open the management popup; a long
			// press on a contact only logs.
			if (childPos == -1) {
				Log.i("--", "操作group组件");
				// A non-null popupWindow means a popup is already open, so a second long press
				// opens nothing. Any dismissal, including outside touches, sets the field
				// back to null to allow the next one.
				if(popupWindow == null) {
					View view = View.inflate(getActivity(),R.layout.group_manage_pop, null);
					view.startAnimation(AnimationUtils.loadAnimation(getActivity(),R.anim.fade_in));
					LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup); 
					ll_popup.startAnimation(AnimationUtils.loadAnimation(getActivity(),R.anim.push_bottom_in)); 
					// Full width and wrap-content height; a background drawable is set so that
					// outside touches dismiss the popup.
					popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					popupWindow.setOutsideTouchable(true);
					popupWindow.setBackgroundDrawable(new BitmapDrawable());
					popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							popupWindow = null;
						}
					});
					// The anchor view only supplies the window; gravity with zero offsets places
					// the popup at the bottom centre.
					popupWindow.showAtLocation(listView.getChildAt(groupPos),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					Button change = (Button) view.findViewById(R.id.btn_change_name);
					Button del = (Button) view.findViewById(R.id.btn_del);
					Button dis = (Button) view.findViewById(R.id.btn_dis);
					
					change.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View clicked) {
							// Clearing the field before opening the dialog lets a later long press
							// open a new popup.
							popupWindow.dismiss();
							popupWindow = null;
							updateGroupName();
						}
						
						// Builds a dialog for the new category name that cannot be cancelled with
						// back, so it closes only through its buttons or the request outcome.
						private void updateGroupName() {
							dlg = new Dialog(getActivity());
							dlg.setCancelable(false);
							dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dlg.show();
							dlg.getWindow().setBackgroundDrawable(
									new ColorDrawable(android.graphics.Color.TRANSPARENT));
							Window lp = dlg.getWindow();
							// The content is set on the dialog's window after show, and the
							// buttons and field below are looked up in that layout.
							lp.setContentView(R.layout.add_nd_type_dialog2);

							Button cancel = (Button) lp.findViewById(R.id.btn_cancel);
							final Button ok = (Button) lp.findViewById(R.id.btn_ok);
							final EditText content = (EditText) lp
									.findViewById(R.id.et_content);
							RelativeLayout delcontent = (RelativeLayout) lp
									.findViewById(R.id.rl_del);
							
							content.addTextChangedListener(new TextWatcher() {
								
								@Override
								public void onTextChanged(CharSequence s, int start, int before,
										int count) {
									// OK is clickable and orange only while there is text. Past 25
									// characters the text is cut to its first 25 and a toast
									// shows; a 30-character paste leaves 25, and the setText call
									// re-enters here with length 25, which does not cut again.
									if (s.length() > 0) {
										ok.setClickable(true);
										ok.setTextColor(getResources().getColor(R.color.ore));
										if(s.length() > 25) {
											Tool.initToastMiddle(getActivity(), "长度超出限制");
											content.setText(s.toString().substring(0, 25));
										}
									} else {
										ok.setClickable(false);
										ok.setTextColor(getResources().getColor(R.color.gray));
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
							
							delcontent.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View clicked) {
									content.setText("");
								}
							});
							
							cancel.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View clicked) {
									dlg.dismiss();
								}
							});
							
							ok.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View clicked) {
									// The trimmed text decides the path: empty closes the dialog
									// with an empty-name message, and anything up to 25 characters
									// is sent as the new name.
									String contentStr = content.getText().toString().trim();
									if(!"".equals(contentStr)) {
										if(contentStr.length() > 25) {
											dlg.dismiss();
											HelpUtils.showPopMenu(getActivity(), ok, "长度超出限制");
										} else {
											HelpUtils.loading(getActivity());
											// groupPos indexes friendList, which is the list
											// backing the expandable adapter's groups, so it
											// selects the category whose header was long-pressed.
											final String groupid = String.valueOf(friendList.get(groupPos).getId());
											HttpServiceIMClient.getInstance().updateGroup(
													TApplication.DMACCT,
													TApplication.mac, "2", TApplication.model, TApplication.os,
													TApplication.version, TApplication.timestamp,
													TApplication.rand, TApplication.siganature,
													TApplication.DMACCT, groupid, contentStr,
													new Callback<Result>() {

														@Override
														public void success(Result result,
																Response response) {
															// On code "0" the dialog closes, a toast shows and
															// the list is refetched to show the new name;
															// otherwise the server message appears and the
															// dialog stays open. The loading indicator is closed
															// on every outcome.
															if("0".equals(result.getCode())){
																dlg.dismiss();
																Toast.makeText(getActivity(), "√ 修改成功", 300).show();
																getFriendList();
															}else {
																HelpUtils.showPopMenu(getActivity(), ok, result.getMessage());
															}
															HelpUtils.closeLoading();
														}

														@Override
														public void failure(RetrofitError error) {
															HelpUtils.closeLoading();
														}
													});
										}
									} else {
										dlg.dismiss();
										HelpUtils.showPopMenu(getActivity(), ok, "分组名不可为空");
									}
								}
							});
						}
					});
					
					del.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View clicked) {
							popupWindow.dismiss();
							popupWindow = null;
							delGroup(groupPos);
						}
						
						// Removes the category at groupPos by its id. Success shows a toast and
						// refetches, any other code shows the server message next to the delete
						// button, and loading is closed on every outcome.
						private void delGroup(int groupPos) {
							HelpUtils.loading(getActivity());
							final String groupid = String.valueOf(friendList.get(groupPos).getId());
							HttpServiceIMClient.getInstance().removeGroup(
									TApplication.DMACCT, TApplication.mac, "2",
									TApplication.model, TApplication.os,
									TApplication.version, TApplication.timestamp,
									TApplication.rand, TApplication.siganature,
									TApplication.DMACCT, groupid, new Callback<Result>() {

										@Override
										public void failure(RetrofitError error) {
											HelpUtils.closeLoading();
										}

										@Override
										public void success(Result result,
												Response response) {
											if("0".equals(result.getCode())){
												Toast.makeText(getActivity(), "√ 删除成功", 300).show();
												getFriendList();
											} else {
												HelpUtils.showPopMenu(getActivity(), del, result.getMessage());
											}
											HelpUtils.closeLoading();
										}
									});
						}
					});
					
					// The cancel button only closes the popup.
					dis.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View clicked) {
							popupWindow.dismiss();
							popupWindow = null;
						}
					});
					// A tap on the popup's own background also closes it.
					view.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View clicked) {
							popupWindow.dismiss();
							popupWindow = null;
						}
					});
				}
			} else {
				Log.i("--", "操作child组件");
			}
			return true;
		}

	};
	
	/**
	 * Groups are the Friend categories and children are each category's contacts. The list passed
	 * in is the fragment's friendList itself, so getFriendList's in-place refill changes what this
	 * adapter shows.
	 */
	public class MyExpandableListAdapter extends BaseExpandableListAdapter {
		
        private List<Friend> friendList = new ArrayList<Friend>();  	
    	public MyExpandableListAdapter(List<Friend> friendList) {
    		this.friendList = friendList;
    	    }

    	    public Object getChild(int groupPosition, int childPosition) {
    	        return friendList.get(groupPosition).getContacts().get(childPosition);
    	    }

    	    /**
    	     * Positions serve as ids, so the ids always follow the current list order.
    	     */
    	    public long getChildId(int groupPosition, int childPosition) {
    	        return childPosition;
    	    }

    	    public int getChildrenCount(int groupPosition) {
    	        return friendList.get(groupPosition).getContacts().size();
    	    }
    	    
    	    /**
    	     * Builds a plain black text row 64 pixels tall with 36 pixels of left padding.
    	     */
    	    public TextView getGenericView() {
    	        // Layout parameters for the ExpandableListView
    	        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
    	                ViewGroup.LayoutParams.MATCH_PARENT, 64);

    	        TextView textView = new TextView(getActivity());
    	        textView.setLayoutParams(lp);
    	        // Center the text vertically
    	        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    	        // Set the text starting position
    	        textView.setPadding(36, 0, 0, 0);
    	        textView.setTextColor(Color.BLACK);
    	        return textView;
    	    }

    	    /**
    	     * Reuses convertView when given. The status icon comes from onlinestate: 1 or 2 gives
    	     * off, 0 gives friend_gree and 3 gives leavr, while any other value keeps whatever
    	     * background the view already had.
    	     */
    	    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
    	            View convertView, ViewGroup parent) {
    	        View v;
    	        if (convertView == null) {
    	        	v= mInflater.inflate(R.layout.child_item, null);
    	        } else {
    	        	v= convertView;
    	        }
    	        TextView name = (TextView) v.findViewById(R.id.tv_child_name);
    	        TextView vinst = (TextView) v.findViewById(R.id.tv_vinst_short);
    	        ImageView icon = (ImageView) v.findViewById(R.id.user_icon);
    	        // This tag pair is what onItemLongClickListenerForList reads back; a contact row
    	        // always has a child index of 0 or more.
    	        v.setTag(R.id.rl, groupPosition);
    	        v.setTag(R.id.relativeLayout2, childPosition);
    	        if (1 == friendList.get(groupPosition).getContacts().get(childPosition)
    					.getOnlinestate() || 2 == friendList.get(groupPosition).getContacts().get(childPosition)
    					.getOnlinestate())
    				icon.setBackgroundResource(R.drawable.off);
    			else if (friendList.get(groupPosition).getContacts()
    					.get(childPosition).getOnlinestate() == 0) {
    				icon.setBackgroundResource(R.drawable.friend_gree);
    			} else if (3 == friendList.get(groupPosition).getContacts()
    					.get(childPosition).getOnlinestate()) {
    				icon.setBackgroundResource(R.drawable.leavr);
    			}
    	        name.setText(friendList.get(groupPosition).getContacts().get(childPosition).getName());
    	        vinst.setText(friendList.get(groupPosition).getContacts().get(childPosition).getCompanyshort());
    	        return v;
    	    }

    	    public Object getGroup(int groupPosition) {
    	        return friendList.get(groupPosition);
    	    }

    	    public int getGroupCount() {
    	        return friendList.size();
    	    }

    	    public long getGroupId(int groupPosition) {
    	        return groupPosition;
    	    }

    	    /**
    	     * Draws the arrow from the expanded state, then the category's contact count, online
    	     * count and name.
    	     */
    	    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
    	            ViewGroup parent) {
    	        View v;
    	        if (convertView == null) {
    	        	v= mInflater.inflate(R.layout.group_item, null);
    	        } else {
    	        	v= convertView;
    	        }
    	        ImageView mgroupimage=(ImageView)v.findViewById(R.id.imageView1);
    	        if (!isExpanded) {  //关闭
    	        	mgroupimage.setBackgroundResource(R.drawable.group_arr_right);
    	        } else { //打开
    	        	mgroupimage.setBackgroundResource(R.drawable.group_arr_down);
    			}
    	        TextView groupName = (TextView) v.findViewById(R.id.tv_group_name);
    	        TextView number = (TextView) v.findViewById(R.id.tv_number);
    	        TextView online = (TextView) v.findViewById(R.id.tv_online);
    	        number.setText(String.valueOf(friendList.get(groupPosition).getContactcount()));
    	        online.setText(String.valueOf(friendList.get(groupPosition).getOnlinecount()));
    	        groupName.setText(friendList.get(groupPosition).getGroupname());
    	        v.setTag(R.id.rl, groupPosition);
				// -1 marks the row as a category header for the long-press handler.
				v.setTag(R.id.relativeLayout2, -1);
    			return v;
    	    }

    	    public boolean isChildSelectable(int groupPosition, int childPosition) {
    	        return true;
    	    }

    	    public boolean hasStableIds() {
    	        return true;
    	    }

     }
	
	    /**
	     * Opens the group chat for the tapped group, passing its fields as extras; roomjid becomes
	     * the group's roomjid, "@" and GROUP_SERVER_NAME, so "r1" with server "s" gives "r1@s".
	     */
	    private OnItemClickListener onItemClickListenerForTeamList = new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
				Intent intent = new Intent(getActivity(),
						GroupChatActivity.class);
				intent.putExtra("troopuin", groupList.get(position).getTroopuin());
				intent.putExtra("name", groupList.get(position).getName());
				intent.putExtra("authtype", groupList.get(position).getAuthtype());
				intent.putExtra("isowner", groupList.get(position).getIsowner());
				intent.putExtra("membernum", groupList.get(position).getMembernum());
				intent.putExtra("roomjid", new StringBuilder().append(
						groupList.get(position).getRoomjid()).append("@").append(
						TApplication.GROUP_SERVER_NAME).toString());
				startActivity(intent);
			
			}
		};

		
     /**
      * The group tab refetches groups on every tap, scrolls to the top, shows only teamList and
      * marks its own tab icon as selected.
      */
     private OnClickListener onClickListenerForTeam = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			getGroupList();
			
			scrollView.smoothScrollTo(0, 0);
			title.setText("群");
			if (null != padapter) {
				padapter.close();
			}
			teamList.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			pingbiList.setVisibility(View.GONE);
			ivteam.setBackgroundResource(R.drawable.qun_sel);
			ivfriend.setBackgroundResource(R.drawable.friend_nol);
			ivpingbi.setBackgroundResource(R.drawable.pingbi_nol);
		}
	 };
		
	 /**
	  * The friend tab does not refetch; it scrolls up, shows only the expandable list and updates
	  * the tab icons.
	  */
	 private OnClickListener onClickListenerForFriend = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				scrollView.smoothScrollTo(0, 0);
				title.setText("好友");
				if (null != padapter) {
					padapter.close();
				}
				listView.setVisibility(View.VISIBLE);
				teamList.setVisibility(View.GONE);
				pingbiList.setVisibility(View.GONE);
				ivteam.setBackgroundResource(R.drawable.qun_nol);
				ivfriend.setBackgroundResource(R.drawable.friend_sel);
				ivpingbi.setBackgroundResource(R.drawable.pingbi_nol);
			}
	 };
			
		/**
		 * The blocked tab scrolls to (10, 10) instead of (0, 0), shows only the blocked list and
		 * does not call padapter.close.
		 */
		private OnClickListener onClickListenerForPingbi = new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					scrollView.smoothScrollTo(10, 10);
					title.setText("屏蔽人");
					listView.setVisibility(View.GONE);
					teamList.setVisibility(View.GONE);
					pingbiList.setVisibility(View.VISIBLE);
					ivteam.setBackgroundResource(R.drawable.qun_nol);
					ivfriend.setBackgroundResource(R.drawable.friend_nol);
					ivpingbi.setBackgroundResource(R.drawable.pingbi_sel);
				}
			};	

	/**
	 * Static, so it holds no reference to the fragment; it shows each blocked contact's name and
	 * company short name. getItem returns null and every id is 0, so the click handlers index
	 * blackNamesList directly.
	 */
	public static class PingbiAdapter extends BaseAdapter {
		
		private List<Friends> blackNamesList = new ArrayList<Friends>();
		private Context mContext;
			
		public PingbiAdapter(Context context) {
			this.mContext = context;
		}
			
		public PingbiAdapter(Context context,List<Friends> blackNamesList2) {
			this.mContext = context;
			this.blackNamesList = blackNamesList2;
		}

		/**
		 * Only makes the list redraw.
		 */
		public void close() {
			notifyDataSetChanged();
		}
			
		@Override
		public int getCount() {
			return blackNamesList.size();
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
			// A new row is inflated on every call with convertView ignored; passing the parent
			// with attach set to false applies the row layout's own layout params.
			View v = LayoutInflater.from(mContext).inflate(R.layout.pingbi_item, parent, false);
			TextView name = (TextView) v.findViewById(R.id.tv_name);
			TextView ins = (TextView) v.findViewById(R.id.tv_vinst);
			name.setText(blackNamesList.get(position).getName());
			ins.setText(blackNamesList.get(position).getCompanyshort());
			return v;
		}
	}
	
		/**
		 * Opens a private chat with the tapped blocked contact using chatType 100 and state 3;
		 * unlike a friend row, the nickName is the bare name with no company suffix.
		 */
		private OnItemClickListener onItemClickListenerForPingbiList = new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (null != padapter) {
					padapter.close();
				}

				Intent intent = new Intent(getActivity(),
						PrivateChatActivity.class);
				intent.putExtra("nickName", blackNamesList.get(position)
						.getName());
				intent.putExtra("onlinestate", blackNamesList.get(position)
						.getOnlinestate());
				intent.putExtra("spellname", blackNamesList.get(position)
						.getSpellname());
				intent.putExtra("jid", blackNamesList.get(position).getJid());
				intent.putExtra("chatName", blackNamesList.get(position).getSpellname());
				intent.putExtra("chatType", 100);
				intent.putExtra("state", 3);
				startActivity(intent);
			}
		};
		/**
		 * Shows each group's name. The list it is given is the fragment's groupList, which
		 * getGroupList refills before building a new instance.
		 */
		public class TeamAdapter extends BaseAdapter {

			private List<Groups> groupList = new ArrayList<Groups>();

			public TeamAdapter(List<Groups> groupList) {
				this.groupList = groupList;
			}

			@Override
			public int getCount() {
				return groupList.size();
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
				// Inflates a new row only when there is none to reuse, using the application
				// context.
				if (convertView == null) {
					convertView = View.inflate(getActivity()
							.getApplicationContext(), R.layout.team_items, null);
				}
				TextView groupName = (TextView) convertView
						.findViewById(R.id.tv_group_name);
				groupName.setText(groupList.get(position).getName());
				return convertView;
			}
		}

		/**
		 * Every view used here is assigned in setupView, so this must run after it, as
		 * onCreateView does.
		 */
		@SuppressLint("NewApi")
		private void addListener() {
			search.setOnClickListener(onClickListenerForSearch);
			pingbiList.setOnItemClickListener(onItemClickListenerForPingbiList);
			pingbiList.setOnItemLongClickListener(onItemLongClickListenerForPingbiList);
			listView.setOnGroupClickListener(onGroupClickListenerForListView);
			listView.setOnChildClickListener(onClildClickListenerForListView);
			listView.setOnItemLongClickListener(onItemLongClickListenerForList);
			teamList.setOnItemClickListener(onItemClickListenerForTeamList);
			team.setOnClickListener(onClickListenerForTeam);
			friend.setOnClickListener(onClickListenerForFriend);
			pingbi.setOnClickListener(onClickListenerForPingbi);
		}

		private OnClickListener onClickListenerForSearch = new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), FriendMainSearchActivity.class);
				startActivity(intent);
			}
		};
		
		/**
		 * A cancelable dialog whose button removes the block on the contact's spellname. Only code
		 * "0" closes the dialog, shows a toast and refetches, which moves the contact out of the
		 * blocked list; failures and other codes leave the dialog open with no message.
		 */
		private OnItemLongClickListener onItemLongClickListenerForPingbiList = new OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
					long id) {
				dlg = new Dialog(getActivity());
				dlg.setCancelable(true);
				dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dlg.show();
				dlg.getWindow().setBackgroundDrawable(
						new ColorDrawable(android.graphics.Color.TRANSPARENT));
				final Window lp = dlg.getWindow();
				lp.setContentView(R.layout.remove_shield);

				Button forw = (Button) lp.findViewById(R.id.btn_for);

				forw.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View clicked) {
						String spellname = blackNamesList.get(position).getSpellname();
						removeBlackFriend(spellname);
					}

					private void removeBlackFriend(String spellname) {
						HttpServiceIMClient.getInstance()
								.delBlanklist(TApplication.DMACCT,
										TApplication.mac, "2",
										TApplication.model, TApplication.os,
										TApplication.version,
										TApplication.timestamp, TApplication.rand,
										TApplication.siganature, TApplication.DMACCT,
										spellname, new Callback<Result>() {

											@Override
											public void failure(RetrofitError error) {
												
											}

											@Override
											public void success(Result result,
													Response response) {
												if("0".equals(result.getCode())){
													dlg.dismiss();
													Tool.initToast(getActivity(), "√ 解除屏蔽人成功！");
													getFriendList();
												}
											}
										});
					}
				});
				
				return true;
			}
		};   
	
		/**
		 * The nickName joins the contact's name and company short name with a space, so "A" and
		 * "B" give "A B"; state 1 and chatType 0 go with it.
		 */
		private OnChildClickListener onClildClickListenerForListView = new OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
					int childPosition, long id) {
				Intent intent = new Intent(getActivity(), PrivateChatActivity.class);
				intent.putExtra("nickName", new StringBuilder().append(friendList.get(groupPosition)
						.getContacts().get(childPosition).getName()).append(" ").append(friendList.get(groupPosition)
								.getContacts().get(childPosition).getCompanyshort()).toString());
				intent.putExtra("state", 1);
				intent.putExtra("onlinestate", friendList.get(groupPosition)
						.getContacts().get(childPosition).getOnlinestate());
				intent.putExtra("spellname", friendList.get(groupPosition)
						.getContacts().get(childPosition).getSpellname());
				intent.putExtra("jid", friendList.get(groupPosition)
						.getContacts().get(childPosition).getJid());
				intent.putExtra("chatName", friendList.get(groupPosition)
								.getContacts().get(childPosition).getSpellname());
				intent.putExtra("chatType", 0);
				startActivity(intent);
				return true;
			}
		};
		
		/**
		 * Returning false leaves expand and collapse to the list's default handling.
		 */
		private OnGroupClickListener onGroupClickListenerForListView = new OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				return false;
			}
		};

	/**
	 * Pull-to-refresh fetches nothing; it reports the refresh as finished with code 0 after two
	 * seconds.
	 */
	public class MyListener implements OnRefreshListener {

		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			 // The Handler binds to the looper of the thread calling onRefresh, so refreshFinish
			 // runs on that thread.
			 new Handler() {
	                @Override
	                public void handleMessage(Message msg) {
	                    // 千万别忘了告诉控件刷新完毕了哦！
	                    pullToRefreshLayout.refreshFinish(0);
	                }
	            }.sendEmptyMessageDelayed(0, 2000);
		}

	}
	
	/**
	 * Finds the views and binds the adapters to the fragment's lists, then hides the group and
	 * blocked lists so the friend list shows first.
	 */
	private void setupView(View v) {
		search = (RelativeLayout)v.findViewById(R.id.rl_search);
		scrollView = (PullableScrollView) v.findViewById(R.id.myscroll);
		pingbiList = (ListViewForScrollView) v.findViewById(R.id.pingbi_list);
		teamList = (ListViewForScrollView) v.findViewById(R.id.team_list);
		teamList.setVisibility(View.GONE);
		title = (TextView) v.findViewById(R.id.tv_title);
		ivteam = (ImageView) v.findViewById(R.id.iv_qun);
		ivfriend = (ImageView) v.findViewById(R.id.iv_friend);
		ivpingbi = (ImageView) v.findViewById(R.id.iv_pingbi);
		PullToRefreshLayout refresh_view = (PullToRefreshLayout) v.findViewById(R.id.refresh_view);
		refresh_view.setOnRefreshListener(new MyListener());
		mInflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		listView = (ExpandListViewForScrollView) v.findViewById(R.id.expandableListView1);
		// Removes the default indicator, since getGroupView draws its own arrow.
		listView.setGroupIndicator(null);
		mInflater.inflate(R.layout.group_item, null, true);
		team = (LinearLayout) v.findViewById(R.id.ll_qun);
		friend = (LinearLayout) v.findViewById(R.id.ll_friend);
		pingbi = (LinearLayout) v.findViewById(R.id.ll_pingbi);
		// Both adapters receive the fragment's own list instances, which is what lets
		// getFriendList refresh them by refilling the lists and notifying.
		mAdapter = new MyExpandableListAdapter(friendList);
		listView.setAdapter(mAdapter);
		padapter = new PingbiAdapter(getActivity(), blackNamesList);
		pingbiList.setAdapter(padapter);
		pingbiList.setVisibility(View.GONE);
	}
}
