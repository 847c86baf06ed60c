/*
 * Edits how people join a group: a first way chosen from four rows and, shown only when the first
 * way is 2, a permission switch plus a second way picked from wayNames. The originals come from
 * the intent and are then replaced by the background load that JoinInfoCallback receives; onClick,
 * the switch and the choice dialog change the mCurrent fields, and updateSaveBtn compares them
 * with the originals to enable saving and guard back. Saving sends the current three values
 * through GroupAdminPresenter and closes.
 */
package com.evteria.live.communication.group.modules.groupdetail.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.dialog.MyAlertDialog;
import com.base.view.BackTitleBar;
import com.xiaomi.channel.common.controls.SwitchButton;
import com.evteria.live.communication.R;
import com.evteria.live.communication.group.CurrentGroupInfoManager;
import com.evteria.live.communication.group.data.model.GroupInfoModel;
import com.evteria.live.communication.group.modules.groupdetail.main.presenter.GroupAdminPresenter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WayOfJoinGroupActivity extends BaseActivity implements View.OnClickListener {

    private BackTitleBar mTitleBar;

    private RelativeLayout mWayJoinAll;
    private RelativeLayout mWayNeedCerti;
    private RelativeLayout mWayAllowInvite;
    private RelativeLayout mWayNull;

    private ImageView mIvAll;
    private ImageView mIvCertificate;
    private ImageView mIvAllowMemberInvite;
    private ImageView mIvForbidJoin;


    private LinearLayout mMemberPermission;
    private RelativeLayout mInviterPermissionWay;
    TextView mInviterPermissionTv;

    GroupAdminPresenter mGroupAdminPresenter;

    long groupId;
    private SwitchButton mOpenInviterPermission;
    int mOriginalFirst;
    boolean mOriginalIsOpen;
    int mOriginalSecond;
    private View mMask;

    public final int minWay = 1;
    public final int maxWay = 3;

    /**
     * Current selection edited on screen; initViews and JoinInfoCallback reset it to the
     * originals.
     */
    int mCurrentFirst = 1;
    boolean mCurrentIsOpen = false;
    int mCurrentSecond = 1;

    /**
     * Returns true and enables the save button only when the first way, second way or switch
     * differs from the originals. Example: originals (2, true, 1), tapping join_way_all gives (1,
     * true, 1), so it returns true and back asks before leaving.
     */
    final boolean updateSaveBtn() {
        if (mOriginalFirst == mCurrentFirst && mCurrentIsOpen == mOriginalIsOpen && mCurrentSecond == mOriginalSecond) {
            mTitleBar.getRightTextBtn().setTextColor(GlobalData.getApplication().getResources().getColor(R.color.skin_common_titlebar_text_color));
            mTitleBar.getRightTextBtn().setEnabled(false);
            return false;
        } else {
            mTitleBar.getRightTextBtn().setTextColor(GlobalData.getApplication().getResources().getColor(R.color.color_14B9C7));
            mTitleBar.getRightTextBtn().setEnabled(true);
            return true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_way_of_jion_group);
        // Order matters: readArguments fills the originals that initViews copies into the current
        // fields, and loadGroupInfo runs last so its result lands after the views exist and
        // overwrites the intent values.
        readArguments();
        initViews();
        initPresenter();
        loadGroupInfo();
    }

    private void readArguments() {
        Intent it = getIntent();
        groupId = it.getLongExtra("extra_group_id", 0);
        // Missing extras, as when start got a null setting, leave first and second at 0, which
        // matches no row tick and no wayNames entry.
        mOriginalFirst = it.getIntExtra("extra_first", 0);
        mOriginalIsOpen = it.getBooleanExtra("extra_on", false);
        mOriginalSecond = it.getIntExtra("extra_second", 0);
    }

    private void initViews() {

        mTitleBar = (BackTitleBar) findViewById(R.id.title_bar);
        mTitleBar.getBackBtn().setText(R.string.group_add_way);
        mTitleBar.getBackBtn().setOnClickListener(new JoinBackClickListener(this));
        mTitleBar.getRightTextBtn().setVisibility(View.VISIBLE);
        mTitleBar.getRightTextBtn().setText(R.string.ok);
        mTitleBar.getRightTextBtn().setOnClickListener(new JoinSaveClickListener(this));

        mWayJoinAll = (RelativeLayout) findViewById(R.id.join_way_all);
        mWayNeedCerti = (RelativeLayout) findViewById(R.id.join_need_certificate);
        mWayAllowInvite = (RelativeLayout) findViewById(R.id.join_allow_member_invite);
        mWayNull = (RelativeLayout) findViewById(R.id.join_none);
        mWayJoinAll.setOnClickListener(this);
        mWayNeedCerti.setOnClickListener(this);
        mWayAllowInvite.setOnClickListener(this);
        mWayNull.setOnClickListener(this);

        mIvAll = (ImageView) findViewById(R.id.way_all_iv);
        mIvCertificate = (ImageView) findViewById(R.id.way_certi_iv);
        mIvAllowMemberInvite = (ImageView) findViewById(R.id.way_allow_iv);
        mIvForbidJoin = (ImageView) findViewById(R.id.way_null_iv);

        mMemberPermission = (LinearLayout) findViewById(R.id.member_permission);

        mInviterPermissionWay = (RelativeLayout) findViewById(R.id.member_permit_rl);
        mInviterPermissionWay.setOnClickListener(this);
        mInviterPermissionTv = (TextView) findViewById(R.id.member_permit_tv);


        mOpenInviterPermission = (SwitchButton) findViewById(R.id.switch_btn_open_);
        mMask = findViewById(R.id.mask);
        mOpenInviterPermission.setOnCheckedChangeListener(new JoinSwitchListener(this));

        // Current values start equal to the originals so the save button begins disabled.
        mCurrentFirst = mOriginalFirst;
        mCurrentIsOpen = mOriginalIsOpen;
        mCurrentSecond = mOriginalSecond;

        refreshWayIcons();
        updatePermitSwitch(mOriginalIsOpen);
    }

    private void initPresenter() {
        mGroupAdminPresenter = new GroupAdminPresenter(null);
    }


    /**
     * Shows the tick only on the row whose number equals mCurrentFirst (1 all, 2 certificate, 3
     * member invite, 4 none) and the member-permission block only for 2; values outside 1 to 4
     * hide every tick.
     */
    final void refreshWayIcons() {

        mIvAll.setVisibility(mCurrentFirst == 1 ? View.VISIBLE : View.GONE);
        mIvCertificate.setVisibility(mCurrentFirst == 2 ? View.VISIBLE : View.GONE);
        mIvAllowMemberInvite.setVisibility(mCurrentFirst == 3 ? View.VISIBLE : View.GONE);
        mIvForbidJoin.setVisibility(mCurrentFirst == 4 ? View.VISIBLE : View.GONE);
        mMemberPermission.setVisibility(mCurrentFirst == 2 ? View.VISIBLE : View.GONE);

        updateSaveBtn();
    }

    /**
     * The label uses mOriginalSecond, not mCurrentSecond. The guard admits only values that have
     * an entry in wayNames.
     */
    final void updatePermitSwitch(final boolean on) {

        // Switch and mCurrentIsOpen are set together so the dirty check sees the change; off hides
        // the permission row and shows mMask over the area.
        mOpenInviterPermission.setChecked(on);
        mCurrentIsOpen = on;

        if (on && mOriginalSecond <= wayNames.length && mOriginalSecond > 0) {
            mInviterPermissionTv.setText(wayNames[mOriginalSecond - 1]);
        }

        mInviterPermissionWay.setEnabled(on);
        mInviterPermissionWay.setVisibility(on ? View.VISIBLE : View.GONE);
        mMask.setVisibility(on ? View.GONE : View.VISIBLE);
        mInviterPermissionTv.setVisibility(on ? View.VISIBLE : View.GONE);
        updateSaveBtn();
    }


    /**
     * Filled at construction from the application, so it exists before onCreate; its order gives
     * second-way values 1 to 3, and its length bounds the label guard in updatePermitSwitch.
     */
    final String[] wayNames = new String[]{GlobalData.getApplication().getString(R.string.way_100_not), GlobalData.getApplication().getString(R.string.way_need_manager), GlobalData.getApplication().getString(R.string.way_of_direct)};

    /**
     * Reads the cached detail on the calling thread, runs GroupInfoCallable on an io thread, and
     * delivers the result or error on the main thread to JoinInfoCallback or JoinErrorCallback.
     */
    private void loadGroupInfo() {

        GroupInfoModel groupInfoModel = CurrentGroupInfoManager.getInstance().getGroupDetail();

        Observable.fromCallable(new GroupInfoCallable(this, groupInfoModel))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JoinInfoCallback(this), new JoinErrorCallback(this));
    }

    @Override
    public void onBackPressed() {

        // Back only prompts when updateSaveBtn reports a change; otherwise it closes.
        if (updateSaveBtn()) {
            showAbandonDialog();
        } else {
            finish();
        }
    }

    /**
     * Auto-dismiss is off, so each button dismisses the dialog itself; OK also finishes the
     * screen.
     */
    private void showAbandonDialog() {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setTitleRes(R.string.abandon_edit_tip);
        builder.setPositiveButtonRes(R.string.ok, (dialog, which) -> {
            finish();
            dialog.dismiss();
        });
        builder.setNegativeButtonRes(R.string.cancel, (dialog, which) -> dialog.dismiss());
        builder.setAutoDismiss(false).showBottom();
    }


    /**
     * Each join-way row sets mCurrentFirst to its number, while the permission row opens the
     * choice dialog instead. refreshWayIcons runs on every click, so the save button is re-checked
     * even when only the dialog opened.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.join_way_all) {
            mCurrentFirst = 1;
        }

        if (v.getId() == R.id.join_need_certificate) {
            mCurrentFirst = 2;
        }

        if (v.getId() == R.id.join_allow_member_invite) {
            mCurrentFirst = 3;
        }

        if (v.getId() == R.id.join_none) {
            mCurrentFirst = 4;
        }
        if (v.getId() == R.id.member_permit_rl) {
            showPermitChoice();
        }

        refreshWayIcons();
    }

    private void showPermitChoice() {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setItems(wayNames, new JoinWayClickListener(this));
        builder.create().show();
    }

    /**
     * Passes the group id and, when setting is non-null, its first way, switch and second way; a
     * null setting makes readArguments fall back to 0, false and 0.
     */
    public static void start(Context context, long groupId, GroupInfoModel.JoinWaySetting setting) {
        Intent intent = new Intent(context, WayOfJoinGroupActivity.class);
        intent.putExtra("extra_group_id", groupId);
        if (setting != null) {
            intent.putExtra("extra_first", setting.getFirstGateWay());
            intent.putExtra("extra_on", setting.isOn());
            intent.putExtra("extra_second", setting.getSecondGateWay());
        }
        context.startActivity(intent);
    }

}
