/*
 * Shows whether a group is visible to nearby users and lets the user turn that visibility off.
 * start() packs the group id, the group model and a status code into the intent, and onCreate
 * picks the status text and tip rows from that code. Cancelling asks for confirmation. It then
 * runs NearStatusCallable on an io thread and hands the result or error, on the main thread, to
 * NearCancelCallback or NearErrorCallback.
 */
package com.evteria.live.communication.group.modules.groupdetail.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.base.activity.BaseActivity;
import com.base.dialog.DialogHelper;
import com.base.view.BackTitleBar;
import com.xiaomi.channel.ui.MLTextView;
import com.evteria.live.communication.R;
import com.evteria.live.communication.group.data.model.GroupInfoModel;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 群附近可见状态详情Activity
 */
public class GroupNearDetailActivity extends BaseActivity {
    long groupId;
    GroupInfoModel groupInfoModel;

    private BackTitleBar titleBar;
    private MLTextView statusText;
    private MLTextView statusTips1;
    private MLTextView statusTips2;
    private MLTextView statusTips3;
    private int nearStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_nearby_detail);
        titleBar = (BackTitleBar) findViewById(R.id.group_near_detail);
        titleBar.getBackBtn().setText(R.string.group_visible_near);
        titleBar.getBackBtn().setOnClickListener(new GroupNearCloseListener(this));
        statusText = (MLTextView) findViewById(R.id.group_near_status);
        statusTips1 = (MLTextView) findViewById(R.id.group_near_status_tips_1);
        statusTips2 = (MLTextView) findViewById(R.id.group_near_status_tips_2);
        statusTips3 = (MLTextView) findViewById(R.id.group_near_status_tips_3);
        nearStatus = this.getIntent().getIntExtra("group_near_by_status", 0);
        // Status 1 shows the already-visible text, and status 3 the not-active text with only the
        // third tip row. Any other value, including the default 0, shows the verifying text with
        // the first two tip rows.
        int resource = R.string.group_near_verfy;
        if (nearStatus == 1) {
            resource = R.string.group_near_by_already;
        }

        if (nearStatus == 3) {
            resource = R.string.group_near_by_not_active;
            statusTips1.setVisibility(View.GONE);
            statusTips2.setVisibility(View.GONE);
            statusTips3.setVisibility(View.VISIBLE);
        } else {
            statusTips1.setVisibility(View.VISIBLE);
            statusTips2.setVisibility(View.VISIBLE);
            statusTips3.setVisibility(View.GONE);
        }
        statusText.setText(resource);

        this.findViewById(R.id.group_near_cancel).setOnClickListener(new NearBackClickListener(this));

        // Keys match start(). The id defaults to 0, and the model is null if the extra is absent.
        groupId = this.getIntent().getLongExtra("extra_gid", 0);
        groupInfoModel = (GroupInfoModel) this.getIntent().getSerializableExtra("info_model");
    }

    final void showCancelDialog() {
        DialogHelper.showResourceDialogAsync(this,
                R.string.group_near_cancel_tip,
                0,
                R.string.ok_button,
                R.string.cancel_button,
                this::onCancelConfirmed,
                GroupNearDetailActivity::onCancelDismissed,
                null);
    }

    private void onCancelConfirmed(DialogInterface dialog, int which) {
        // The cancel request starts before the dialog is dismissed; its outcome arrives later in
        // the callbacks.
        cancelNearVisible();
        dialog.dismiss();
    }

    /**
     * Static because the cancel button only dismisses the dialog and needs no activity state.
     */
    private static void onCancelDismissed(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void cancelNearVisible() {
        // The callable runs on the io scheduler, and results and errors come back on the Android
        // main thread, where the callbacks may update views. The base activity's bindUntilEvent
        // transformer is applied to the chain.
        Observable.fromCallable(new NearStatusCallable(this))
                .compose(bindUntilEvent())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NearCancelCallback(this),
                        new NearErrorCallback(this));
    }

    public static void start(Context context, long groupId, GroupInfoModel model, int status) {
        Intent intent = new Intent(context, GroupNearDetailActivity.class);
        intent.putExtra("extra_gid", groupId);
        intent.putExtra("info_model", model);
        intent.putExtra("group_near_by_status", status);
        context.startActivity(intent);
    }
}
