package com.xiaomi.channel.ui.muc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.webservice.MucManager;

/**
 * The group owner's management screen, opened from the group card's manage button
 * (ComposeTabMucCardView.onClickMemberMoreSetting, extras "group_Id", "extra_is_from_muc_compose",
 * "extra_bundle_info", request 2006). Written from that caller: it offers what the caller's result
 * handling reads back, transferring the group (member picked in MucFriendActivity, which does the
 * transfer) and destroying it (MucManager.deleteGroup, as the card's task 206 does), and answers
 * RESULT_OK with "extra_key_operator_type" set to "extra_value_operator_transfer" or
 * "extra_value_operator_destroy". Its two rows are built in code (the tree has no layout for it).
 */
public class MucManagerActivity extends Activity {
    private static final int REQUEST_TRANSFER_GROUP = 2003;

    private String mGroupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGroupId = getIntent().getStringExtra("group_Id");
        if (mGroupId == null) {
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.view_dimen_40);
        TextView transferView = new TextView(this);
        transferView.setText(R.string.transfer_group);
        transferView.setPadding(padding, padding, padding, padding);
        transferView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MucManagerActivity.this, MucFriendActivity.class);
                intent.putExtra("group_id", mGroupId);
                startActivityForResult(intent, REQUEST_TRANSFER_GROUP);
            }
        });
        root.addView(transferView);
        TextView destroyView = new TextView(this);
        destroyView.setText(R.string.destroy_group);
        destroyView.setPadding(padding, padding, padding, padding);
        destroyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDestroyGroup();
            }
        });
        root.addView(destroyView);
        setContentView(root);
    }

    private void confirmDestroyGroup() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.destroy_group)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AsyncTaskUtils.exeNetWorkTask(new DestroyGroupTask());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void finishWithOperator(String operatorType) {
        Intent data = new Intent();
        data.putExtra("extra_key_operator_type", operatorType);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TRANSFER_GROUP && resultCode == RESULT_OK) {
            finishWithOperator("extra_value_operator_transfer");
        }
    }

    private class DestroyGroupTask extends AsyncTask<Void, Void, Boolean> {
        private MLProgressDialog mDialog;

        @Override
        protected void onPreExecute() {
            mDialog = MLProgressDialog.show(MucManagerActivity.this, null, getString(R.string.group_list_updating));
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return MucManager.getInstance(GlobalData.app()).deleteGroup(XiaoMiJID.getInstance().getUUID(), mGroupId);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (mDialog != null && mDialog.isShowing() && !isDestroyed()) {
                mDialog.dismiss();
            }
            if (isFinishing()) {
                return;
            }
            if (Boolean.TRUE.equals(result)) {
                ToastUtils.showToast(MucManagerActivity.this, R.string.destroy_succ);
                finishWithOperator("extra_value_operator_destroy");
            } else {
                ToastUtils.showToast(MucManagerActivity.this, MucManager.getInstance(GlobalData.app()).getErrorStr());
            }
        }
    }
}
