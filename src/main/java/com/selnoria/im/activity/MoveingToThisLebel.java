/*
 * Lets the user pick friends and move them into the group whose id arrives in the intent. onCreate
 * reads the id, asks the server for the friend list, finds the views and wires the listeners.
 * Checking a row in the friend list or in the search results adds or removes entries in
 * addNoGroups. That list is shared with SelectAdapter, which shows the chosen friends, and the
 * handler keeps the on-screen counter in step. Send joins the chosen spellnames and calls
 * moveContactGroup; on success it sets refresh flags on two other activities and closes.
 */
package com.selnoria.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnoria.activity.R;
import com.selnoria.im.entity.NoGroupResult;
import com.selnoria.im.entity.NoGroups;
import com.selnoria.im.entity.Result;
import com.selnoria.model.ListViewForScrollView;
import com.selnoria.service.HttpServiceIMClient;
import com.selnoria.service.TApplication;
import com.selnoria.utils.HelpUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MoveingToThisLebel extends Activity{

	private RelativeLayout send;
	private ImageView back;
	private TextView count;
	private EditText search;
	private ListViewForScrollView myfriendlist;
	private ListViewForScrollView searchmyfriend;
	private ListViewForScrollView selectlist;
	private MyFriendAdapter friendAdapter;
	/**
	 * Stays null until the first search reply arrives, so callers check it before notifying.
	 */
	SaearchMyFriendAdapter searchmyfriendadapter = null ;
	private TextView searchtitle;
	/**
	 * Cleared on each keystroke and again when a matching search reply arrives, then refilled from
	 * that reply.
	 */
	private List<NoGroups> searchmyfriendList = new ArrayList<NoGroups>();
	private SelectAdapter selectAdapter;
	private int i=0;//用来记录已经选中的人数
	private String body,type;
	private String srcURL;
	private String thumbURL;
	/**
	 * Group id from the intent extra "id", or -1 when the extra is absent; sent as a string to
	 * moveContactGroup.
	 */
	private int id;
	


	/**
	 * Full friend list from getMyFriend; its indexes match both the friend list rows and
	 * mChildCheck.
	 */
	private List<NoGroups> NoGroups = new ArrayList<NoGroups>();
	/**
	 * Chosen friends, shared by reference with SelectAdapter; both friend adapters add and remove
	 * entries here, and send reads their spellnames.
	 */
	private List<NoGroups> addNoGroups = new ArrayList<NoGroups>();
	/**
	 * One flag per entry of NoGroups, written by MyFriendAdapter; row checkboxes are drawn from
	 * addNoGroups instead of these flags.
	 */
	private List<Boolean> mChildCheck;
	private List<Boolean> mChildCheck1;

	
	/**
	 * Message 0 adds one to the counter and message 1 subtracts one, then shows the value. For
	 * example, two checks and one uncheck show 1. The count is changed step by step, not taken
	 * from addNoGroups.size().
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==0){
				i=i+1;
				count.setText(i+"");
			}else if(msg.what==1){
				i=i-1;
				count.setText(i+"");
			}
		};
	};
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_moveing_to_this_lebel);
		Intent  it = this.getIntent();
		id = it.getIntExtra("id", -1);
		// The request starts before setupView runs; its success handler sets the adapter on
		// myfriendlist, which setupView assigns.
		getMyFriend();
		setupView();
		addListener();
	}
	
	private void getMyFriend() {
		// The loading indicator stays up until either callback closes it.
		HelpUtils.loading(this);
		// The empty last argument is the search keyword; the search box makes the same call with
		// the typed text.
		HttpServiceIMClient.getInstance().GetNoGroupFriend(
				TApplication.DMACCT, TApplication.mac, "2",
				TApplication.model, TApplication.os,
				TApplication.version, TApplication.timestamp,
				TApplication.rand, TApplication.siganature,
				TApplication.DMACCT, "", new Callback<NoGroupResult>() {

					@Override
					public void success(NoGroupResult result,
							Response response) {
						HelpUtils.closeLoading();
						// Only code "0" fills the list; any other code, or a failure, leaves the
						// list without an adapter and shows no message.
						if ("0".equals(result.getCode())) {
							for (int i = 0; i < result.getDatas().size(); i++) {
								NoGroups friends = result.getDatas().get(i);
								NoGroups.add(friends);

							}
							// Building the adapter also resets mChildCheck to one false flag per
							// friend.
							friendAdapter = new MyFriendAdapter(NoGroups);
							myfriendlist.setAdapter(friendAdapter);
						}
					}

					@Override
					public void failure(RetrofitError arg0) {
						HelpUtils.closeLoading();
					}
				});

	}

	private void setupView() {
		searchtitle = (TextView) findViewById(R.id.TextView01);
		searchmyfriend = (ListViewForScrollView) findViewById(R.id.search_my_friend);
		View view = View.inflate(this, R.layout.no_friend_header, null);
		send = (RelativeLayout) findViewById(R.id.rl_send);
		back = (ImageView) findViewById(R.id.back);
		count = (TextView) findViewById(R.id.tv_count);
		search = (EditText) findViewById(R.id.et_search);
		myfriendlist = (ListViewForScrollView) findViewById(R.id.myfriendlist);
		selectlist = (ListViewForScrollView) findViewById(R.id.selectlist);
		// The adapter gets the same list object as addNoGroups, so changes appear once
		// notifyDataSetChanged is called.
		selectAdapter=new SelectAdapter(addNoGroups);
		selectlist.setAdapter(selectAdapter);
	}
	private void addListener() {
		
		send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With nothing chosen, send just closes the screen.
				int size = addNoGroups.size();
				if(size>0){
					
					String contentdmacct = "";
					//拼接已选好友的spellname，逗号分隔
					for(int i=0;i<size;i++){
						contentdmacct += addNoGroups.get(i).getSpellname()+",";
					}
					// The loop leaves a trailing comma, which substring drops. For example,
					// spellnames "ab" and "cd" give "ab,cd," and then "ab,cd".
					HttpServiceIMClient
					.getInstance()
					.moveContactGroup(
							TApplication.DMACCT,
							TApplication.mac,
							"2",
							TApplication.model,
							TApplication.os,
							TApplication.version,
							TApplication.timestamp,
							TApplication.rand,
							TApplication.siganature,
							TApplication.DMACCT,
							contentdmacct.substring(0, contentdmacct.length()-1),
							String.valueOf(id),
					new Callback<Result>() {
						@Override
						public void success(Result result, Response response) {
							// Code "0" sets refresh flags for FriendActivity and
							// SeePersonalDataActivity, shows a toast and closes; any other code
							// leaves the screen open.
							if ("0".equals(result.getCode())) {
								FriendActivity.isRefinsh = true;
								SeePersonalDataActivity.ifRefish = true;
								Toast.makeText(MoveingToThisLebel.this, "√ 已成功移至该分组",300).show();
								finish();
							} 
						}

						@Override
						public void failure(RetrofitError arg0) {
						}
					});		
				}
				else{
					finish();
				}
					
			}
		});
		
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		
		// Tapping a chosen entry clears the flag of the friend with the same name and redraws both
		// friend lists. It then removes the entry and lowers the counter. Matching here is by
		// name, while the adapters match by jid.
		selectlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// The loop reads addNoGroups.get(position) on each pass, so the entry is removed
				// only after the loop ends.
				for(int i=0;i<NoGroups.size();i++){
					if(addNoGroups.get(position).getName().equals(NoGroups.get(i).getName())){
						//把对应好友的勾选状态设置成false，然后刷新
						mChildCheck.set(i, false);
						friendAdapter.notifyDataSetChanged();
					}
				}
				addNoGroups.remove(position);
				selectAdapter.notifyDataSetChanged();
				if(searchmyfriendadapter != null){
				searchmyfriendadapter.notifyDataSetChanged();
				}
				handler.sendEmptyMessage(1);
			}
			
			
			
		});
		
		
		
		myfriendlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter reads the row's ViewTag, which getView set, so this works only for
				// rows it built.
				friendAdapter.setItemCheckBoxStatus(view, position);
				
				
			}
		});
		

		searchmyfriend.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Search rows exist only after searchmyfriendadapter is set on the list, so it is
				// non-null here.
				searchmyfriendadapter.setItemCheckBoxStatus(view,position);
				
				
			}
		});
		

		search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// Any non-empty text hides the friend list and runs a server search with the text
				// as the keyword. Each keystroke sends a new request. The result list is cleared
				// now and again when a reply arrives, and a reply is used only if its keyword is
				// still the current text.
				if(s.length()>0){
					searchtitle.setText("全站搜搜");
			searchmyfriendList.clear();
			if(searchmyfriendadapter != null) searchmyfriendadapter.notifyDataSetChanged();
			myfriendlist.setVisibility(View.GONE);
			searchmyfriend.setVisibility(View.VISIBLE);
			final String keyword = s.toString();
			HttpServiceIMClient.getInstance().GetNoGroupFriend(TApplication.DMACCT,
					TApplication.mac, "2",
					TApplication.model, TApplication.os, TApplication.version,
					TApplication.timestamp, TApplication.rand,
					TApplication.siganature, TApplication.DMACCT, s.toString(),
					new Callback<NoGroupResult>() {

						@Override
						public void success(NoGroupResult result,
								Response arg1) {
							// A reply counts only if its keyword still matches the box. For
							// example, after typing "a" then "ab", a late reply for "a" is
							// ignored.
							if ("0".equals(result.getCode()) && keyword.equals(search.getText().toString())) {
								searchmyfriendList.clear();
								for (int i = 0; i < result.getDatas().size(); i++) {
									NoGroups myfriend = result.getDatas().get(i);
									searchmyfriendList.add(myfriend);

								}
							// Each accepted reply builds a new adapter over the same results list.
							searchmyfriendadapter = new SaearchMyFriendAdapter(
										searchmyfriendList);
							searchmyfriend.setAdapter(searchmyfriendadapter);
							searchmyfriendadapter.notifyDataSetChanged();
							}
						}

						@Override
						public void failure(RetrofitError arg0) {

						}
					});
			}else{
				// With the box empty, the friend list is shown again and redrawn, so friends
				// chosen during a search appear checked.
				searchtitle.setText("好友");
				searchmyfriend.setVisibility(View.GONE);
				myfriendlist.setVisibility(View.VISIBLE);
				if(friendAdapter != null){
					friendAdapter.notifyDataSetChanged();
				}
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
	}


	// 我的好友Adapter
	public class MyFriendAdapter extends BaseAdapter {

		/**
		 * Holds the list passed in by getMyFriend's callback, which is the activity's NoGroups
		 * list.
		 */
		private List<NoGroups> NoGroups = new ArrayList<NoGroups>();
		private LayoutInflater inflater = null;

		public MyFriendAdapter(List<NoGroups> NoGroups) {
			this.NoGroups = NoGroups;
			initSelectedMap();
		}


		/**
		 * Sized to the list at construction time.
		 */
		private void initSelectedMap() {
			mChildCheck = new ArrayList<Boolean>();
			for (int childId = 0; childId < NoGroups.size();childId++) {
				mChildCheck.add(false);
			}
		}


		/**
		 * Toggles the row's checkbox and records the new state. A check appends the friend to
		 * addNoGroups and sends message 0. An uncheck sends message 1 and removes every entry with
		 * the friend's jid.
		 */
		public void setItemCheckBoxStatus(final View mView,final int position){
			ViewTag holder =(ViewTag)mView.getTag();
			holder.mCheckBox.toggle();
			mChildCheck.set(position,holder.mCheckBox.isChecked());
			if(!holder.mCheckBox.isChecked()){
				handler.sendEmptyMessage(1);
				// Unchecking removes every chosen entry with the same jid.
				for(int i=0;i<addNoGroups.size();i++){
					if(addNoGroups.get(i).getJid().equals(NoGroups.get(position).getJid())){
						addNoGroups.remove(i);
						i--;
					}
				}
				selectAdapter.notifyDataSetChanged();
			}else{
				handler.sendEmptyMessage(0);
				addNoGroups.add(NoGroups.get(position));
				selectAdapter.notifyDataSetChanged();
			}
		}
		@Override
		public int getCount() {
			return NoGroups.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new holder is made on each call and the views are looked up again, even when
			// convertView is reused.
			ViewTag mVobj  = new ViewTag();
			View v = convertView;
			if(convertView == null){
				v = View.inflate(MoveingToThisLebel.this, R.layout.sendbroad_myfriend_item,null);
			}
			mVobj.mCheckBox = (CheckBox) v.findViewById(R.id.listcb);
			// A row is shown as checked only if its jid is already chosen. So a
			// friend chosen through search appears checked here as well.
			mVobj.mCheckBox.setChecked(false);
			for(int i=0;i<addNoGroups.size();i++){
				if(addNoGroups.get(i).getJid().equals(NoGroups.get(position).getJid())){
					mVobj.mCheckBox.setChecked(true);
				}
			}
			mVobj.name=(TextView) v.findViewById(R.id.tv_name);
			mVobj.shor=(TextView) v.findViewById(R.id.tv_short);
			mVobj.name.setText(NoGroups.get(position).getName());
			mVobj.shor.setText(NoGroups.get(position).getCompanyshort());
			
			v.setTag(mVobj);
			return v;
		}

	}
	/**
	 * Row holder used by MyFriendAdapter and SelectAdapter; SelectAdapter fills only the two text
	 * views.
	 */
	public class ViewTag{
		public CheckBox mCheckBox;
		TextView name;
		TextView shor;
	}
	/**
	 * Row holder for search results; the search adapter's setItemCheckBoxStatus casts the row tag
	 * to this type.
	 */
	public class ViewTag1{
		public CheckBox mCheckBox;
		TextView name;
		TextView shor;
	}
	
	// 已选好友Adapter
	public class SelectAdapter extends BaseAdapter{
		/**
		 * Holds the list passed in by setupView, which is the activity's addNoGroups list.
		 */
		private List<NoGroups> addNoGroups = new ArrayList<NoGroups>();
		private LayoutInflater inflater = null;
		public SelectAdapter(List<NoGroups> addNoGroups){
			this.addNoGroups = addNoGroups;
		}

		
		@Override
		public int getCount() {
			return addNoGroups.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewTag mVobj  = new ViewTag();
			View v = convertView;
			if(convertView == null){
				v = View.inflate(MoveingToThisLebel.this, R.layout.sendbroad_select_item,null);
			}
			mVobj.name=(TextView) v.findViewById(R.id.tv_name);
			mVobj.shor=(TextView) v.findViewById(R.id.tv_short);
			mVobj.name.setText(addNoGroups.get(position).getName());
			mVobj.shor.setText(addNoGroups.get(position).getCompanyshort());
			v.setTag(mVobj);
			return v;
		}

	}

	/**
	 * Shows server search results with checkboxes; choosing here writes to the same addNoGroups
	 * list as the friend list.
	 */
	public class SaearchMyFriendAdapter extends BaseAdapter {

		private List<NoGroups> searchmyfriendList = new ArrayList<NoGroups>();

		public SaearchMyFriendAdapter(List<NoGroups> searchmyfriendList) {
			this.searchmyfriendList = searchmyfriendList;
			initSelectedMap1();
		}


		private void initSelectedMap1() {
			mChildCheck1 = new ArrayList<Boolean>();
		}


		/**
		 * Works like MyFriendAdapter.setItemCheckBoxStatus but keeps no per-position flag.
		 */
		public void setItemCheckBoxStatus(final View mView,final int position){
			ViewTag1 holder =(ViewTag1)mView.getTag();
			holder.mCheckBox.toggle();
			if(!holder.mCheckBox.isChecked()){
				handler.sendEmptyMessage(1);
				for(int i=0;i<addNoGroups.size();i++){
					if(addNoGroups.get(i).getJid().equals(searchmyfriendList.get(position).getJid())){
						addNoGroups.remove(i);
						i--;
					}
				}
				selectAdapter.notifyDataSetChanged();
			}else{
				handler.sendEmptyMessage(0);
				addNoGroups.add(searchmyfriendList.get(position));
				selectAdapter.notifyDataSetChanged();
			}
		}
		@Override
		public int getCount() {
			return searchmyfriendList.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewTag1 mVobj  = new ViewTag1();
			View v = convertView;
			if(convertView == null){
				v = View.inflate(MoveingToThisLebel.this, R.layout.sendbroad_myfriend_item,null);
			}
			mVobj.mCheckBox = (CheckBox) v.findViewById(R.id.listcb);
			// Logs each row's jid at error level when the row is drawn.
			Log.e("--", searchmyfriendList.get(position).getJid());
				// Reset first because a reused row may still carry the check state of another
				// friend.
				mVobj.mCheckBox.setChecked(false);
			for(int i=0;i<addNoGroups.size();i++){
				if(addNoGroups.get(i).getJid().equals(searchmyfriendList.get(position).getJid())){
					mVobj.mCheckBox.setChecked(true);
				}
			}
			mVobj.name=(TextView) v.findViewById(R.id.tv_name);
			mVobj.shor=(TextView) v.findViewById(R.id.tv_short);
			mVobj.name.setText(searchmyfriendList.get(position).getName());
			mVobj.shor.setText(searchmyfriendList.get(position).getCompanyshort());
			v.setTag(mVobj);
			return v;
		}

	}


}
