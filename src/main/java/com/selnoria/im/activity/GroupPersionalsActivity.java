/*
 * Shows the members of a group, sorted by the first letter of each spellname. onCreate reads the
 * room jid and the group name from the intent, binds a SortAdapter to two lists owned by this
 * screen, and then initData asks the IM service for the members of that room. On success both
 * lists are rebuilt: each member becomes a SortModel whose letter comes from getLetter, the rows
 * are sorted with "#" last, and the title shows the member count.
 */
package com.selnoria.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selnoria.activity.R;
import com.selnoria.adapter.SortAdapter;
import com.selnoria.customview.SortModel;
import com.selnoria.im.entity.GroupMembers;
import com.selnoria.im.entity.GroupMembersResult;
import com.selnoria.service.HttpServiceIMClient;
import com.selnoria.service.TApplication;
import com.selnoria.utils.HelpUtils;
import com.selnoria.utils.Tool;
import com.selnoria.xmpp.MyXmppConnection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 群成员列表，按账号首字母分组；extras: roomjid, name
 */
public class GroupPersionalsActivity extends Activity {
	private String roomjid;
	private String groupName;
	private TextView title;
	private ListView listView;
	private SortAdapter adapter;
	/**
	 * Both lists are given to the adapter when it is created, then cleared and refilled in place,
	 * so the adapter always sees these same list objects.
	 */
	private List<SortModel> sortList = new ArrayList<SortModel>();
	private List<GroupMembers> membersList = new ArrayList<GroupMembers>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_persionals);
		Intent intent = getIntent();
		roomjid = intent.getStringExtra("roomjid");
		groupName = intent.getStringExtra("name");
		title = (TextView) findViewById(R.id.tv_title);
		title.setText(groupName);
		listView = (ListView) findViewById(R.id.country_lvcountry);
		adapter = new SortAdapter(this, sortList, membersList);
		listView.setAdapter(adapter);
		findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initData();
	}

	private void initData() {
		HelpUtils.loading(this);
		// The room name comes from the jid through MyXmppConnection.getRoomName. DMACCT appears
		// twice: first among the shared request fields and again as the last query argument.
		HttpServiceIMClient.getInstance().getMemberinfoList(TApplication.DMACCT, TApplication.mac,
				"2", TApplication.model, TApplication.os, TApplication.version,
				TApplication.timestamp, TApplication.rand, TApplication.siganature,
				MyXmppConnection.getRoomName(roomjid), TApplication.DMACCT,
				new Callback<GroupMembersResult>() {

					@Override
					public void success(GroupMembersResult result, Response response) {
						// The loading indicator is closed before the code check, so it closes on
						// every reply.
						HelpUtils.closeLoading();
						if ("0".equals(result.getCode())) {
							membersList.clear();
							sortList.clear();
							// A null datas leaves both lists empty, so the screen shows no rows
							// and a count of 0.
							if (result.getDatas() != null) {
								membersList.addAll(result.getDatas());
							}
							for (GroupMembers member : membersList) {
								SortModel sortModel = new SortModel();
								sortModel.setName(member.getName());
								sortModel.setVinst(member.getCompanyshort());
								// The sort letter comes from spellname, not from the displayed
								// name. getLetter never returns null, so the comparator below can
								// call compareTo without a null check.
								sortModel.setSortLetters(getLetter(member.getSpellname()));
								sortList.add(sortModel);
							}
							// 字母顺序，"#" 排最后
							Collections.sort(sortList, new Comparator<SortModel>() {
								@Override
								public int compare(SortModel a, SortModel b) {
									// When exactly one side is "#", that side sorts after the
									// other; for example "#" against "B" returns 1. Otherwise
									// plain string order applies, so "A" comes before "B" and two
									// "#" rows tie.
									if ("#".equals(a.getSortLetters()) != "#".equals(b.getSortLetters())) {
										return "#".equals(a.getSortLetters()) ? 1 : -1;
									}
									return a.getSortLetters().compareTo(b.getSortLetters());
								}
							});
							// Example: a group named "Team" with 12 members gets the title
							// "Team(12)".
							title.setText(groupName + "(" + membersList.size() + ")");
							adapter.updateListView(sortList, "");
						} else {
							Tool.initToast(GroupPersionalsActivity.this, result.getMessage());
						}
					}

					@Override
					public void failure(RetrofitError error) {
						// A network failure only hides the loading indicator; the lists keep their
						// earlier content.
						HelpUtils.closeLoading();
					}
				});
	}

	/**
	 * 账号（拼音）首字母，非 A-Z 归到 "#"
	 */
	private String getLetter(String spellname) {
		// Null, empty or all-blank spellnames are all grouped under "#".
		if (spellname == null || spellname.trim().length() == 0) {
			return "#";
		}
		// Example: " zhang" trims to "zhang" and gives "Z". "3abc" gives "3", which fails [A-Z]
		// and becomes "#". Any other first character outside A-Z, after upper-casing, also goes to
		// "#".
		String letter = spellname.trim().substring(0, 1).toUpperCase();
		return letter.matches("[A-Z]") ? letter : "#";
	}
}
