/*
 * Shows one chat group's details and lets the user act on it according to their role. onCreate
 * registers a broadcast receiver, binds the views, reads the launching intent's extras and asks
 * the IM HTTP service for the group's info, then attaches the click handlers. The server reply
 * fills the labels and, from the type extra and the owner flag, decides which controls are shown.
 * Owners can rename the group, toggle join verification and disband it, members can leave, and a
 * viewer opened with type 1 can only join. The load, the handlers and the receiver share fields
 * such as roomjid, authtype, membernum and membermax.
 */
package com.selnoria.im.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.trinea.android.common.util.StringUtils;

import com.selnoria.activity.InvitedToGroupActivity;
import com.selnoria.activity.R;
import com.selnoria.im.entity.GroupDetiailsResult;
import com.selnoria.service.BaseActivity;
import com.selnoria.service.HttpServiceIMClient;
import com.selnoria.service.TApplication;
import com.selnoria.utils.Tool;
import com.selnoria.xmpp.MyXmppConnection;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GroupDetailsActivity extends BaseActivity {
    private TextView title;
    private EditText etGroupName;
    private TextView number;
    private TextView count;
    private TextView isauthtype;
    private Button exit;
    private Button jiesan;
    private Button send;
    private Button enjoy;
    private ImageView pen;
    private RelativeLayout invited;

    private ToggleButton tb;
    /**
     * 0 means joining needs no verification and any other value means it does; it starts as the
     * intent extra (-1 if absent) and is replaced by each successful server reply.
     */
    private int authtype;
    /**
     * Holds "1" or "0" from the toggle's state and is sent to updateTroop as the verification
     * setting.
     */
    private String Checked;

    private TextView ok;

    /**
     * Group address taken from the intent; the disband and leave confirmations rewrite it to the
     * full form when it has no "@", so later uses see the rewritten value.
     */
    private String roomjid;

    private Context activity;
    /**
     * 1 selects the join-only layout for a non-member; -1 when the extra is missing, which takes
     * the member/owner path.
     */
    private int type;
    private int troopuin;
    /**
     * 0 marks a member who is not the owner; it is refreshed only by a successful rename reply.
     */
    private int isowner;
    private String groupName;
    /**
     * Compared with membermax before inviting; set from the intent and from a successful rename
     * reply, not from the initial load.
     */
    private int membernum;
    
    private RelativeLayout seePersionals;
    
    /**
     * Holds whichever confirmation dialog (disband or leave) was opened last, so its cancel button
     * can dismiss it.
     */
    private Dialog dlg;
    
    /**
     * Stays 0 until getTroopInfo succeeds.
     */
    private int membermax;
    /**
     * Name from the initial load, put back into the edit box when the user submits a blank name.
     */
    private String groupNamesStr;

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;

        // setupView must run before getData and addListener, because the server callback and every
        // handler write to the view fields it assigns.
        setContentView(R.layout.activity_group_details);
        View view = findViewById(R.id.rlrl);
        setImmerseLayout(view);

        mXmppMessageReceiver = new XmppMessageReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("destroy");
        intentFilter.addAction("invitederror");
        intentFilter.addAction("invitedsuccess");
        intentFilter.addAction("updateGroup");
        // Paired with the unregister in onDestroy; the receiver reacts to four group-related
        // actions.
        registerReceiver(mXmppMessageReceiver, intentFilter);

        setupView();
        getData();
        addListener();

    }

    @Override
    protected void onDestroy() {
        // Guards the unregister so it is skipped if the receiver was never created.
        if (mXmppMessageReceiver != null) {
            unregisterReceiver(mXmppMessageReceiver);
        }
        super.onDestroy();
    }
    private void getData() {
        Intent intent = getIntent();
        // Each missing extra defaults to -1; only roomjid from this set is sent to the server.
        type = intent.getIntExtra("type", -1);
        troopuin = intent.getIntExtra("troopuin", -1);
        groupName = intent.getStringExtra("name");
        authtype = intent.getIntExtra("authtype", -1);
        isowner = intent.getIntExtra("isowner", -1);
        membernum = intent.getIntExtra("membernum", -1);
        roomjid = intent.getStringExtra("roomjid");
        // Runs asynchronously; on failure nothing is changed, so labels keep their layout defaults
        // and the controls keep their initial visibility.
        HttpServiceIMClient.getInstance().getTroopInfo(TApplication.DMACCT, TApplication.mac,
                "2", TApplication.model, TApplication.os,
                TApplication.version, TApplication.timestamp, TApplication.rand,
                TApplication.siganature, TApplication.DMACCT, roomjid, new Callback<GroupDetiailsResult>() {
                    @Override
                    public void failure(RetrofitError error) {
                    }

                    @Override
                    public void success(GroupDetiailsResult result, Response response) {
                        // Only the code "0" counts as success; any other code leaves the screen
                        // untouched.
                        if ("0".equals(result.getCode())) {
                            title.setText(result.getDatas().getName());
                            etGroupName.setText(result.getDatas().getName());
                            groupNamesStr=result.getDatas().getName();
                            number.setText(result.getDatas().getTroopuin() + "");
                            count.setText(result.getDatas().getMembernum() + "人");
                            authtype=result.getDatas().getAuthtype();
                            membermax=result.getDatas().getMembermax();
                            // An authtype of 0 shows the no-verification label and unchecks the
                            // toggle; any other value shows the verification-required label and
                            // checks it.
                            if (result.getDatas().getAuthtype() == 0) {
                                isauthtype.setText("不需要验证");
                                tb.setChecked(false);
                            } else {
                                isauthtype.setText("需要验证");
                                tb.setChecked(true);
                            }
                            // Join-only mode: every editing and membership control is hidden, the
                            // name box is made read-only, and only the join button is shown.
                            if (1 == type) {
                                ok.setVisibility(View.GONE);
                                invited.setVisibility(View.GONE);
                                pen.setVisibility(View.GONE);
                                tb.setVisibility(View.GONE);
                                exit.setVisibility(View.GONE);
                                jiesan.setVisibility(View.GONE);
                                send.setVisibility(View.GONE);
                                enjoy.setVisibility(View.VISIBLE);
                                etGroupName.setFocusable(false);
                                etGroupName.setFocusableInTouchMode(false);

                            } else {
                                // A non-owner member gets the leave and send buttons, with the pen
                                // and toggle hidden but still taking space, and no save action;
                                // otherwise the owner keeps the editable name and gains disband.
                                if (result.getDatas().getIsowner() == 0) {
                                    pen.setVisibility(View.INVISIBLE);
                                    tb.setVisibility(View.INVISIBLE);
                                    exit.setVisibility(View.VISIBLE);
                                    send.setVisibility(View.VISIBLE);
                                    jiesan.setVisibility(View.GONE);
                                    etGroupName.setFocusable(false);
                                    ok.setVisibility(View.GONE);
                                    etGroupName.setFocusableInTouchMode(false);
                                } else {
                                    jiesan.setVisibility(View.VISIBLE);
                                    send.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                });

    }

    private void setupView() {
        enjoy=(Button) findViewById(R.id.enjoy);
        title = (TextView) findViewById(R.id.tv_title);
        etGroupName = (EditText) findViewById(R.id.et_name);
        number = (TextView) findViewById(R.id.tv_number);
        count = (TextView) findViewById(R.id.tv_count);
        isauthtype = (TextView) findViewById(R.id.tv_authtype);
        exit = (Button) findViewById(R.id.btn_exit);
        jiesan = (Button) findViewById(R.id.btn_jiesan);
        send = (Button) findViewById(R.id.send);
        ok = (TextView) findViewById(R.id.tv_ok);
        pen = (ImageView) findViewById(R.id.iv_pen);
        tb = (ToggleButton) findViewById(R.id.tb_check);
        invited=(RelativeLayout)findViewById(R.id.rl_invited);

        seePersionals=(RelativeLayout)findViewById(R.id.rl_see_group_persionals);



    }

    private void addListener() {
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the screen for members and owners; in join-only mode the button is hidden
                // anyway.
                if (1 != type) {
                    finish();
                }
            }
        });

        // Sends the new verification setting over XMPP as "1" or "0". Because the load callback
        // runs after this listener is attached, a setChecked there that changes the state also
        // fires it and sends the loaded value back.
        tb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    MyXmppConnection.getInstance().setGroupAuth("1", roomjid);
                } else {
                    MyXmppConnection.getInstance().setGroupAuth("0", roomjid);
                }
            }
        });

        enjoy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Builds the full room address from the bare room name, e.g. a room name "g1"
                // becomes "g1@" followed by the group server name.
                String id = MyXmppConnection.getRoomName(roomjid);
                boolean inviteSuc = MyXmppConnection.getInstance().enjoygroup(id + "@" + TApplication.GROUP_SERVER_NAME);
                if (inviteSuc) {
                    // With authtype 0 joining completes immediately; otherwise the join is only a
                    // request awaiting approval, so the message differs. If enjoygroup returns
                    // false nothing happens.
                    if (0 == authtype) {
                        finish();
                        Tool.initToast(GroupDetailsActivity.this,"√ 您已成功加入该群");
                    } else {
                        finish();
                        Tool.initToast(GroupDetailsActivity.this, "√ 申请成功");
                    }
                }
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {@Override
            public void onClick(View v) {
            // Reads the toggle at save time so the rename request also carries the current
            // verification setting.
            if (tb.isChecked()){Checked="1";} else { Checked="0";}
            String groupNameStr = etGroupName.getText().toString().trim();
            // A name like "   " trims to empty, so the previous name is restored and no request is
            // sent.
            if (StringUtils.isBlank(groupNameStr)) {
                etGroupName.setText(groupNamesStr);
            }else{
                HttpServiceIMClient.getInstance().updateTroop(TApplication.DMACCT, TApplication.mac,
                        "2", TApplication.model, TApplication.os,
                        TApplication.version, TApplication.timestamp, TApplication.rand,
                        TApplication.siganature, TApplication.DMACCT, roomjid, groupNameStr,Checked,new Callback<GroupDetiailsResult>() {

                            @Override
                            public void failure(RetrofitError error) {
                            }

                            @Override
                            public void success(GroupDetiailsResult result, Response response) {
                                if ("0".equals(result.getCode())) {
                                    // Marks the group list on FriendActivity as needing a refresh
                                    // after a successful change.
                                    FriendActivity.groupIsRefinsh = true;
                                    troopuin = result.getDatas().getTroopuin();
                                    groupName = result.getDatas().getName();
                                    authtype = result.getDatas().getAuthtype();
                                    isowner = result.getDatas().getIsowner();
                                    membernum = result.getDatas().getMembernum();
                                    Toast.makeText(GroupDetailsActivity.this, "√ 更改成功", 1000).show();
                                    // If the reply says the user is no longer owner, editing
                                    // controls are hidden and the name box locked, as in the
                                    // member layout.
                                    if (0 == isowner) {
                                        pen.setVisibility(View.INVISIBLE);
                                        tb.setVisibility(View.INVISIBLE);
                                        exit.setVisibility(View.VISIBLE);
                                        jiesan.setVisibility(View.GONE);
                                        etGroupName.setFocusable(false);
                                        etGroupName.setFocusableInTouchMode(false);
                                    }
                                    title.setText(groupName);
                                    number.setText(String.valueOf(troopuin));
                                    etGroupName.setText(groupName);
                                    if (authtype == 0) {
                                        isauthtype.setText("不需要验证");
                                        tb.setChecked(false);
                                    } else {
                                        isauthtype.setText("需要验证");
                                        tb.setChecked(true);
                                    }count.setText(membernum + "人");
                                } else {
                                    Toast.makeText(GroupDetailsActivity.this,
                                            "x 更改失败,请稍后重试", 1000).show();
                                }
                            }
                        });
            }
        }
        });

        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });

        jiesan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirmation dialog for disbanding; it cannot be cancelled by back or outside
                // taps, so only its two buttons close it.
                dlg = new Dialog(GroupDetailsActivity.this);
                dlg.setCancelable(false);
                dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dlg.show();
                // The window is configured after show(), and its content view is replaced with the
                // custom layout holding both buttons.
                dlg.getWindow().setBackgroundDrawable(new ColorDrawable(0x0000));
                Window window = dlg.getWindow();
                window.setContentView(R.layout.jiesan_dialog);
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
                        // DelGroup is given the full address; a bare name is expanded first and
                        // the field keeps the expanded form.
                        if (!roomjid.contains("@")) {
                            roomjid = MyXmppConnection.getFullRoomname(roomjid);
                        }
                        // Only a true result closes this screen and the group chat screen; on
                        // false the dialog stays open with no message.
                        boolean deleted = MyXmppConnection.getInstance().DelGroup(roomjid);
                        if (deleted) {
                            finish();
                            GroupChatActivity.instance.finish();
                            FriendActivity.groupIsRefinsh = true;
                            // Uses the application context because this activity has just been
                            // asked to finish.
                            Tool.initToast(TApplication.getInstance(), "√ 解散成功");
                        }
                    }
                });
            }
        });

        invited.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs both limits so the equality test below can be checked.
                Log.d("groupdetail", "membermax=" + membermax + ", membernum=" + membernum);
                // Inviting is blocked only when the counts are exactly equal, e.g. 50 of 50;
                // before the load succeeds membermax is 0, so any positive membernum passes.
                if (membernum == membermax) {
                    Tool.initToastMiddle(GroupDetailsActivity.this, "群成员已达上限");
                } else {
                    // Passes the current counts and name so the invite screen knows the group's
                    // capacity.
                    Intent intent = new Intent(GroupDetailsActivity.this, InvitedToGroupActivity.class);
                    intent.putExtra("roomjid", roomjid);
                    intent.putExtra("membernum", membernum);
                    intent.putExtra("membermax", membermax);
                    intent.putExtra("name", groupName);
                    startActivity(intent);
                }
            }
        });

        seePersionals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the member list for this group using the same roomjid and name.
                Intent intent = new Intent(GroupDetailsActivity.this, GroupPersionalsActivity.class);
                intent.putExtra("roomjid", roomjid);
                intent.putExtra("name", groupName);
                startActivity(intent);
            }
        });

        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Shows the leave-group confirmation, built the same way as the disband dialog but with its
     * own layout.
     */
    protected void exit() {
        dlg = new Dialog(GroupDetailsActivity.this);
        dlg.setCancelable(false);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.show();
        dlg.getWindow().setBackgroundDrawable(new ColorDrawable(0x0000));
        Window window = dlg.getWindow();
        window.setContentView(R.layout.exit_out_group_dialog);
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
                // ExitGroup also needs the full address; the field is rewritten just as in the
                // disband path.
                if (!roomjid.contains("@")) {
                    roomjid = MyXmppConnection.getFullRoomname(roomjid);
                }
                boolean exited = MyXmppConnection.getInstance().ExitGroup(roomjid);
                // On success the user is told, this screen and the group chat screen are closed,
                // and the group list is flagged for refresh; on false nothing changes.
                if (exited) {
                    Toast.makeText(GroupDetailsActivity.this, "√ 退出成功", 1000).show();
                    GroupDetailsActivity.this.finish();
                    GroupChatActivity.instance.finish();
                    FriendActivity.groupIsRefinsh = true;
                }
            }
        });
    }

    /**
     * Turns the registered broadcast actions into messages on this screen; only "invitedsuccess"
     * also closes it.
     */
    private class XmppMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("destroy")) {
                // groupName here is the intent value or the last rename reply's name, not the name
                // from the initial load.
                Tool.initToastMiddle(activity,"群 " + groupName + " 已经被群主解散了");
            } else if (action.equals("invitederror")) {
                Tool.initToast(activity, "群人数已超上限，不能提交");
            } else if (action.equals("invitedsuccess")) {
                Tool.initToast(activity, "√ 申请成功");
                finish();
            } else if (action.equals("updateGroup")) {
            }
        }
    }

    /**
     * Created in onCreate and unregistered in onDestroy.
     */
    private XmppMessageReceiver mXmppMessageReceiver;
}
