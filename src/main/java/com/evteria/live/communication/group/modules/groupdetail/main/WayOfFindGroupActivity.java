/*
 * Lets the group's search setting be edited: whether the group can be found and by which lookup.
 * initData seeds mOpen and mWay from the cached group detail and keeps them as originals; the
 * switch, the row and the list dialog change mWay and mOpen, and updateSaveBtn compares them with
 * the originals to enable saving and to decide whether back asks first. Turning search on goes
 * through FindGroupInfoListener, which needs an http icon link or a prior edit and can offer the
 * group editor instead. Saving sends both values through GroupAdminPresenter and closes.
 */
package com.evteria.live.communication.group.modules.groupdetail.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.callback.ResultCallback;
import com.base.dialog.MyAlertDialog;
import com.base.log.MyLog;
import com.base.view.BackTitleBar;
import com.xiaomi.channel.common.controls.SwitchButton;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.event.Events;
import com.evteria.live.communication.group.CurrentGroupInfoManager;
import com.evteria.live.communication.group.data.model.GroupInfoModel;
import com.evteria.live.communication.group.modules.groupdetail.main.presenter.GroupAdminPresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WayOfFindGroupActivity extends BaseActivity implements View.OnClickListener {

    private BackTitleBar mTitleBar;
    RelativeLayout mWayOfFind;
    TextView mWayOfFindTv;
    GroupAdminPresenter mGroupAdminPresenter;
    long groupId;
     private int mOriginalWay;
    private boolean mOriginalIsOpen;
    /**
     * Set only in onEventMainThread when a FlagEvent's flag is false; once true,
     * FindGroupInfoListener stops blocking search for a group whose icon is not an http link.
     */
    boolean modified = false;
    ResultCallback mCallback = new FindGroupCallback(this);

    /**
     * Returns true, with the save button enabled in the accent colour, when mWay or mOpen differs
     * from the initData values; onBackPressed reuses the result. Example: originals (2, true),
     * switching off gives (0, false), so it returns true.
     */
    final boolean updateSaveBtn() {
        if (mWay == mOriginalWay && mOpen == mOriginalIsOpen) {
            mTitleBar.getRightTextBtn().setTextColor(GlobalData.getApplication().getResources().getColor(R.color.skin_common_titlebar_text_color));
            mTitleBar.getRightTextBtn().setEnabled(false);
            return false;
        } else {
            mTitleBar.getRightTextBtn().setTextColor(GlobalData.getApplication().getResources().getColor(R.color.color_14B9C7));
            mTitleBar.getRightTextBtn().setEnabled(true);
            return true;
        }
    }

    /**
     * A model passes only if its icon string is non-empty and starts with http, so https links
     * pass too; a null model, a null or empty icon and any other prefix fail.
     */
    final boolean isLinkValid(GroupInfoModel groupInfoModel) {
        if (groupInfoModel == null) {
            return false;
        }

        String link = groupInfoModel.getGroupIcon();
        if (TextUtils.isEmpty(link)) {
            return false;
        }

        if (link.startsWith("http") || link.startsWith("https")) {
            return true;
        }

        return false;
    }

    /**
     * FindSwitchListener sets 0 when search is turned off; the default 2 survives only if initData
     * finds no setting.
     */
    int mWay = 2;  // 1: 群号或关键词查找，2: 仅群号查找
    boolean mOpen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_way_of_find_group);
        // initData must come first because initViews reads mOpen and mWay to set the switch, row
        // and label.
        initData();
        initViews();

    }

    private void initData() {
        groupId = getIntent().getLongExtra("extra_group_id", 0);
        GroupInfoModel tmp = CurrentGroupInfoManager.getInstance().getGroupDetail();
        // Without a cached detail or search setting, mOpen, mWay and both originals keep their
        // field defaults.
        if (tmp != null && tmp.getSearchWaySetting() != null) {
            mOpen = tmp.getSearchWaySetting().isCanSearch();
            mWay = tmp.getSearchWaySetting().getSearchWay();
            mOriginalIsOpen = mOpen;
            mOriginalWay = mWay;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    SwitchButton mOpenFindGroup;

    private void initViews() {

        mTitleBar = (BackTitleBar) findViewById(R.id.title_bar);
        mTitleBar.getBackBtn().setText(R.string.group_find_way);
        mTitleBar.getBackBtn().setOnClickListener(new FindBackClickListener(this));

        mWayOfFind = (RelativeLayout) findViewById(R.id.way_of_find);
        mWayOfFind.setOnClickListener(this);

        mTitleBar.getRightTextBtn().setVisibility(View.VISIBLE);
        mTitleBar.getRightTextBtn().setText(R.string.ok);
        mTitleBar.getRightTextBtn().setOnClickListener(new FindSaveClickListener(this));

        mOpenFindGroup = (SwitchButton) findViewById(R.id.switch_btn_search);
        // The switch is set before its listener is attached at the end of this method, so
        // restoring the stored state does not run FindSwitchListener.
        mOpenFindGroup.setChecked(mOpen);
        if (!mOpen) {
            mWayOfFind.setVisibility(View.GONE);
        }

        mWayOfFindTv = (TextView) findViewById(R.id.way_of_find_tv);
        mWayOfFind.setEnabled(mOpen);
        mWayOfFindTv.setVisibility(mOpen ? View.VISIBLE : View.GONE);
        if (mOpen) {
            updateWayText();
        }

        mOpenFindGroup.setOnCheckedChangeListener(new FindSwitchListener(this));
        mGroupAdminPresenter = new GroupAdminPresenter(null);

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



    @Override
    public void onBackPressed() {
        if (updateSaveBtn()) {
            showAbandonDialog();
        } else {
            finish();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back, for example from the editor opened by EditGroupDialogListener, re-requests
        // the detail so the switch follows a newly set icon link.
        refreshGroupInfo();
    }

    private void refreshGroupInfo() {
        CurrentGroupInfoManager.getInstance().requestGroupDetail(new FindGroupInfoCallback(this));
    }

    /**
     * Only mWay 1 and 2 have labels; any other value, such as 0, keeps the current text. It always
     * finishes by re-checking the save button.
     */
    final void updateWayText() {

        if (mWay == 1) {
            mWayOfFindTv.setText(GlobalData.getApplication().getResources().getString(R.string.group_id_or_key));
        }

        if (mWay == 2) {
            mWayOfFindTv.setText(GlobalData.getApplication().getResources().getString(R.string.group_id_only));
        }

        updateSaveBtn();
    }

    /**
     * Shown when search cannot be turned on: OK opens the group editor through
     * EditGroupDialogListener, Cancel hides the find-way row.
     */
    final void showEditGroupDialog(final GroupInfoModel model) {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setTitleRes(R.string.edit_group_tip);
        builder.setShowTitleLine(true).setPositiveButtonRes(R.string.ok,
                new EditGroupDialogListener(this, model)).
                setCancelable(true)
                .setNegativeButtonRes(R.string.cancel,
                        new FindCancelDialogListener(this)).
                showBottom();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks the manager to refresh this group's cached info each time the screen resumes, and
        // again in destroy.
        CurrentGroupInfoManager.getInstance().refreshGroupInfo(groupId);
    }

    @Override
    public void destroy() {
        super.destroy();
        CurrentGroupInfoManager.getInstance().refreshGroupInfo(groupId);
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.way_of_find) {
            showWayChoiceDialog();
        }

    }

    private void showWayChoiceDialog() {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        // Item order must match FindWayChoiceListener, which stores index + 1 as mWay.
        final String[] select_manager = new String[]{GlobalData.getApplication().getResources().getString(R.string.group_id_or_key), GlobalData.getApplication().getResources().getString(R.string.group_id_only)};
        builder.setItems(select_manager, new FindWayChoiceListener(this,select_manager));
        builder.create().show();
    }

    public static void start(Context context,long groupId) {
        Intent intent = new Intent(context, WayOfFindGroupActivity.class);
        intent.putExtra("extra_group_id", groupId);
        context.startActivity(intent);
    }

    /**
     * A FlagEvent with a false flag marks the group modified, so the icon-link check is skipped,
     * and forces search on with group-id-only lookup; a null event or a true flag changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Events.FlagEvent event) {
        MyLog.debug(TAG + " onEventMainThread EditGroupInfoEvent");
        if (event == null)
            return;
        if (!event.isFlag()) {
            modified = true;
            mOpen = true;
            mOpenFindGroup.setChecked(true);
            mWayOfFind.setVisibility(View.VISIBLE);
            mWay = 2;
            updateWayText();
        }

    }

}
