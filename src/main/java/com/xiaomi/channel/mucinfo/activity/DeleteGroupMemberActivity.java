package com.xiaomi.channel.mucinfo.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.mucinfo.views.MucMemberListView;
import com.xiaomi.channel.providers.MucMemberDbAdapter;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.webservice.MucManager;

import java.util.ArrayList;

/**
 * Removes several members from a group at once (the group manager's kick): the members named by a
 * group message's "remove them" menu are listed, all ticked, and the ticked ones are removed on
 * confirmation through MucManager.batchDeleteGroupMembers, then marked deleted in the local member
 * table as MucManager.asyncDeleteGroupMember does for one member. Written from its caller,
 * ui/chatdetail/MessageListItem.checkPreDeleteGroupMember, which puts "group_id" and the
 * MucMemberListView.MEMBER_ID_LIST / MEMBER_NAME_LIST / MEMBER_AVATAR_LIST extras; the tree holds
 * no layout for it, so its two views are built in code.
 */
public class DeleteGroupMemberActivity extends BaseActivity {

    private String mGroupId;
    private ArrayList<String> mMemberIds;
    private ListView mListView;
    private Button mDeleteButton;
    private boolean mIsDeleting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGroupId = getIntent().getStringExtra("group_id");
        mMemberIds = getIntent().getStringArrayListExtra(MucMemberListView.MEMBER_ID_LIST);
        ArrayList<String> memberNames = getIntent().getStringArrayListExtra(MucMemberListView.MEMBER_NAME_LIST);
        if (TextUtils.isEmpty(mGroupId) || mMemberIds == null || mMemberIds.isEmpty() || memberNames == null) {
            finish();
            return;
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mListView = new ListView(this);
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice,
                memberNames));
        for (int i = 0; i < memberNames.size(); i++) {
            mListView.setItemChecked(i, true);
        }
        root.addView(mListView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        mDeleteButton = new Button(this);
        mDeleteButton.setText(R.string.group_member_remove_member);
        mDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCheckedMembers();
            }
        });
        root.addView(mDeleteButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private void deleteCheckedMembers() {
        if (mIsDeleting) {
            return;
        }
        final ArrayList<String> checkedIds = new ArrayList<String>();
        SparseBooleanArray checked = mListView.getCheckedItemPositions();
        for (int i = 0; i < mMemberIds.size(); i++) {
            if (checked != null && checked.get(i)) {
                checkedIds.add(mMemberIds.get(i));
            }
        }
        if (checkedIds.isEmpty()) {
            return;
        }
        mIsDeleting = true;
        mDeleteButton.setEnabled(false);
        AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                boolean ok = MucManager.getInstance().batchDeleteGroupMembers(mGroupId, checkedIds);
                if (ok) {
                    for (String memberId : checkedIds) {
                        // 2: removed by the group manager
                        MucMemberDbAdapter.getInstance().updateMemberDeleteStatus(mGroupId, memberId, 2);
                    }
                }
                return ok;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                mIsDeleting = false;
                if (isFinishing()) {
                    return;
                }
                if (result) {
                    ToastUtils.showToast(DeleteGroupMemberActivity.this, R.string.group_member_delete_member_success);
                    finish();
                } else {
                    mDeleteButton.setEnabled(true);
                    ToastUtils.showToast(DeleteGroupMemberActivity.this, R.string.group_member_delete_member_failed);
                }
            }
        }, new Void[0]);
    }
}
