/*
 * Lets the user pick which contact group a friend is moved to. On each start it reads the friend's
 * spellname and current group name from the launching intent, builds the views, fetches the group
 * list from the IM service and shows it as a single-choice list with the current group checked.
 * Tapping a row records its position. Confirming sends that group's id and the spellname to the
 * service, and on a "0" code sets refresh flags on two other screens and closes. setupView must
 * run before initData and addListener, because both use the views and adapter it creates.
 */
package com.selnoria.im.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnoria.activity.R;
import com.selnoria.im.entity.Friend;
import com.selnoria.im.entity.FriendResult;
import com.selnoria.im.entity.Result;
import com.selnoria.service.HttpServiceIMClient;
import com.selnoria.service.TApplication;
import com.selnoria.utils.HelpUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MoveFriendActivity extends Activity {

	private RelativeLayout addLeble;
	/**
	 * The adapter holds this same list object, so clearing and refilling it in the callback and
	 * then notifying the adapter shows the new rows.
	 */
	private List<Friend> lebelList = new ArrayList<Friend>();
	private TextView ok;
	private String spellnameStr;
	private String group_name;//传过来的组名
	/**
	 * -1 means no row has been tapped since start. Only a tap sets this field, so if the user
	 * confirms with only the pre-checked current group, the screen closes without moving the
	 * friend.
	 */
	private int listpostion = -1;// listview子项的位置
	private int my_group_id = -2;
	ListAdapter adapter;
	private ListView listView;

	/**
	 * This runs on every start, not just once, so a new adapter is built and the list is fetched
	 * again each time the screen becomes visible.
	 */
	protected void onStart() {
		Intent intent = getIntent();
		spellnameStr = intent.getStringExtra("spellname");
		group_name = intent.getStringExtra("groupname");
		setupView();
		initData();
		addListener();
		super.onStart();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_move_friend);
	}

	private void initData() {

		HttpServiceIMClient.getInstance().getLebelList(TApplication.DMACCT,
				TApplication.mac, "2", TApplication.model, TApplication.os,
				TApplication.version, TApplication.timestamp, TApplication.rand,
				TApplication.siganature, TApplication.DMACCT,
				new Callback<FriendResult>() {

					@Override
					public void success(FriendResult result, Response response) {
						// Only code "0" fills the list. The failure callback does nothing, so the
						// list stays empty.
						if ("0".equals(result.getCode())) {
							lebelList.clear();
							// 在lebelList中的位置（跳过“我的设备”）
							int position = 0;
							// position tracks each kept group's index in lebelList. For example,
							// with datas [A, 我的设备, B], A sits at 0. The skipped group decrements
							// position back to 0 before the loop increments it, so B gets 1, its
							// real index.
							for (int i = 0; i < result.getDatas().size(); i++, position++) {
								Friend lebel = result.getDatas().get(i);
								if("我的设备".equals(lebel.getGroupname())){
									position--;
								}else{
									lebelList.add(lebel);
								}
								// This marks the current group as checked by setting only the
								// adapter's count; listpostion stays -1.
								if (group_name.equals(lebel.getGroupname())) {
									adapter.setSelect(position);
								}
							}
							listView.setAdapter(adapter);
							adapter.notifyDataSetChanged();

						}
					}

					@Override
					public void failure(RetrofitError error) {

					}
				});

	}

	private void setupView() {
		addLeble = (RelativeLayout) findViewById(R.id.rl_creat);
		ok = (TextView) findViewById(R.id.tv_ok);
		adapter = new ListAdapter(MoveFriendActivity.this, lebelList);
		listView = (ListView) findViewById(R.id.lv_single_list);
		// 设置ListView的item单选
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}

	private void addListener() {
		addLeble.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The group-creation screen opens and this one closes, so the user does not come
				// back to this instance.
				HelpUtils.skipActivityNoFinsh(MoveFriendActivity.this, CreatLebelActivity.class);
				finish();
			}
		});
        //确定移动到的组
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(listpostion == -1)
					finish();
				else if(listpostion == my_group_id )
					finish();
					else{
				// Rows follow lebelList order, so the tapped position maps directly to the group
				// whose id is sent.
				String groupid = String.valueOf(lebelList.get(listpostion).getId());
				HttpServiceIMClient.getInstance().moveContactGroup(
						TApplication.DMACCT, TApplication.mac, "2",
						TApplication.model, TApplication.os,
						TApplication.version, TApplication.timestamp,
						TApplication.rand, TApplication.siganature,
						TApplication.DMACCT, spellnameStr, groupid,
						new Callback<Result>() {

							@Override
							public void success(Result result, Response response) {
								if ("0".equals(result.getCode())) {
									// These flags tell the friend list and personal-data screens
									// to reload after the move.
									FriendActivity.isRefinsh = true;
									SeePersonalDataActivity.ifRefish = true;
									Toast.makeText(MoveFriendActivity.this, "√ 已成功移至该分组", 300).show();
									finish();
								}
							}

							@Override
							public void failure(RetrofitError error) {

							}
						});
			}
				
			
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Both are updated: the adapter redraws the check marks, and listpostion is what
				// the confirm button reads.
				adapter.setSelect(position);
				listpostion = position;
				adapter.notifyDataSetChanged();
			}
		});

		findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	class ListAdapter extends BaseAdapter {
		/**
		 * Position of the checked row; -1 checks none.
		 */
		private int count = -1;
		private Context context;
		private List<Friend> lebelList = new ArrayList<Friend>();

		public ListAdapter(Context context, List<Friend> lebelList) {
			this.context = context;
			this.lebelList = lebelList;
		}

		void setSelect(int postion) {
			this.count = postion;
		}

		@Override
		public int getCount() {
			return lebelList.size();
		}
 

		@Override
		public Object getItem(int position) {
			return lebelList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.move_friend_item,
						null);
				holder = new ViewHolder();
				holder.checkBox = (CheckBox) convertView
						.findViewById(R.id.checkBox1);
				holder.tv_sectionname = (TextView) convertView
						.findViewById(R.id.textView2);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_sectionname.setText(lebelList.get(position)
					.getGroupname());
			// Each bound row's check state is set explicitly, because a recycled view would
			// otherwise keep its old check state.
			if (position == count) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}
			return convertView;
		}
	}

	/**
	 * Stored in the row view's tag, so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		CheckBox checkBox;
		TextView tv_sectionname;
	}
}
