/*
 * Shows an editing screen for a group's avatar, name, description, type and nearby address, and
 * collects the edits until the user submits them. initViews reads the group model from the
 * launching intent and fills the header and menu views. Sub-screens report back in two ways:
 * avatar and name arrive through onActivityResult, and description and type arrive as EventBus
 * events. Each result sets a *Changed flag and calls refreshSubmitButton, which decides whether
 * Finish is enabled for the current mode (findWay, nearBy or plain edit). The presenter reports
 * the outcome through onEditSucceeded or onEditFailed, and the success path refreshes the cached
 * group info, posts a FlagEvent and finishes.
 */
package com.evteria.live.communication.group.modules.groupdetail.info;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.dialog.MyAlertDialog;
import com.base.log.MyLog;
import com.base.permission.PermissionUtils;
import com.base.utils.toast.ToastHelper2;
import com.base.view.BackTitleBar;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.assist.Attachment;
import com.mi.live.data.avatar.AvatarLoader;
import com.mi.live.data.location.LocationInfo;
import com.evteria.live.auth.AttachmentUploader;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.event.Events;
import com.evteria.live.communication.group.CurrentGroupInfoManager;
import com.evteria.live.communication.group.data.model.GroupInfoModel;
import com.evteria.live.communication.group.modules.edit.GroupEditPresenter;
import com.evteria.live.communication.group.modules.edit.GroupEditView;
import com.evteria.live.communication.group.modules.grouptype.SelectGroupTypeActivity;
import com.evteria.live.image.MediaFiles;
import com.xiaomi.channel.task.TaskCallBackWrapper;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GroupInfoEditActivity extends BaseActivity implements View.OnClickListener, GroupEditView {

    /**
     * Deserialized from the "info_model" extra. initViews only fills the screen when it is
     * non-null, but the click and result handlers read it without a check, so callers must always
     * supply it.
     */
    GroupInfoModel groupInfo;
    GroupEditPresenter presenter;

    private BackTitleBar titleBar;
    private GroupInfoEditHeaderView headerView;
    GroupInfoEditMenuView menuView;
    private TextView submitButton;

    RelativeLayout verifyTipLayout;
    private TextView verifyTip;
    private ImageView verifyTipCancel;
    private TextView nearbyTip;

    /**
     * Taken from "extra_gid" and defaults to 0 when the extra is absent; it is the id passed to
     * CurrentGroupInfoManager after a successful edit.
     */
    long groupId;
    /**
     * Holds the remote avatar URL. It starts as the model's icon when that icon begins with "http"
     * and is replaced by the uploaded URL after a successful upload. findWay mode reads it to
     * enable Finish.
     */
    String avatarUrl;
    /**
     * Local file path of the image returned by the avatar picker. It is cleared at the end of
     * initViews, so only a path picked on this screen counts.
     */
    private String avatarPath;
    LocationInfo locationInfo;
    /**
     * Tag ids from the last GroupMemberPairEvent. They are sent back to the type selector once a
     * type label is shown.
     */
    int groupKey;
    int childKey;

    /**
     * Within this class each flag only ever moves from false to true. They drive
     * refreshSubmitButton, the abandon prompt in onBackPressed and the toast choice in
     * onEditSucceeded.
     */
    boolean avatarChanged = false;
    boolean nameChanged = false;
    boolean descChanged = false;
    boolean typeChanged = false;
    boolean locationChanged = false;

    /**
     * Set from "find_way" by the boolean start overload. In this mode a non-empty avatarUrl is the
     * only requirement for Finish.
     */
    private boolean findWay = false;
    /**
     * Set from "extra_near_by", which only the int start overload puts in the intent. It changes
     * the title, the tips and the Finish rules.
     */
    boolean nearBy = false;
    private boolean needVerify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_info_edit);
        titleBar = (BackTitleBar) findViewById(R.id.title_bar);
        submitButton = titleBar.getRightTextBtn();
        // Finish starts disabled. Only the nearby shortcut in initViews or refreshSubmitButton can
        // enable it.
        submitButton.setEnabled(false);
        presenter = new GroupEditPresenter(this);
        initViews();
        // Must run after initViews, because the title depends on nearBy, which initViews reads
        // from the intent.
        initTitleBar();
    }

    private void initViews() {
        headerView = (GroupInfoEditHeaderView) findViewById(R.id.info_edit_header_view);
        menuView = (GroupInfoEditMenuView) findViewById(R.id.info_edit_menu_view);

        verifyTipCancel = (ImageView) findViewById(R.id.verify_tip_cancel_iv);
        verifyTipLayout = (RelativeLayout) findViewById(R.id.verify_tip_rv);
        nearbyTip = (TextView) findViewById(R.id.near_by_tip);

        headerView.avatarView.setOnClickListener(this);
        menuView.nameLayout.setOnClickListener(this);
        menuView.detailLayout.setOnClickListener(this);
        menuView.typeLayout.setOnClickListener(this);
        menuView.addressLayout.setOnClickListener(this);

        groupId = getIntent().getLongExtra("extra_gid", 0);
        groupInfo = (GroupInfoModel) getIntent().getSerializableExtra("info_model");
        findWay = getIntent().getBooleanExtra("find_way",false);
        nearBy = getIntent().getBooleanExtra("extra_near_by", false);

        verifyTip = (TextView) findViewById(R.id.verify_tip);
        // Nearby mode shows both tips. The visibility setting below can also reveal the verify tip
        // outside nearby mode.
        verifyTipLayout.setVisibility(nearBy ? View.VISIBLE : View.GONE);
        nearbyTip.setVisibility(nearBy ? View.VISIBLE : View.GONE);

        if (null != groupInfo) {
            if (!TextUtils.isEmpty(groupInfo.getGroupDescription())) {
                menuView.detailText.setText(groupInfo.getGroupDescription());
            }

            boolean hasName = false;
            boolean hasAvatar = false;
            if (!TextUtils.isEmpty(groupInfo.getGroupName())) {
                menuView.nameText.setText(groupInfo.getGroupName());
                hasName = true;
            }

            // Loads tags off the main thread, so the type label may fill in after the rest of the
            // screen.
            setTagData(groupInfo.getTags());

            //群头像设置
            if (!TextUtils.isEmpty(groupInfo.getGroupIcon())) {
                // Only an icon starting with "http" counts as an uploaded avatar. Any other
                // non-empty value shows the camera placeholder and leaves avatarUrl null.
                if (groupInfo.getGroupIcon().startsWith("http")) {
                    avatarUrl = groupInfo.getGroupIcon();
                    AvatarLoader.loadAvatar(headerView.avatarView, groupInfo.getGroupIcon(), true);
                    headerView.checkInfoView.setText(R.string.change_group_avatar);
                    hasAvatar = true;
                } else {
                    headerView.avatarView.setImageResource(R.drawable.index_revise_camera_normal);
                }
            }
            // Group type 3 locks the address row: it stops taking clicks and loses its arrow.
            if (groupInfo.getGroupType() == 3) {
                menuView.addressLayout.setClickable(false);
                menuView.arrowIcon.setVisibility(View.GONE);
            }

            //群可见设置
            GroupInfoModel.NearbySetting setting = groupInfo.getNearbySetting();
            // Visibility 1 (shown nearby) means an edit needs verification, 2 means it does not. Only 1 sets
            // needVerify, which later picks the success toast in onEditSucceeded.
            if (null != setting && setting.getVisibility() != 2) {
                if (setting.getVisibility() == 1) {
                    needVerify = true;
                    verifyTip.setText(R.string.edit_need_verify_tip);
                    verifyTipLayout.setVisibility(View.VISIBLE);
                }
            }
            // A location is built only when the model has a nearby address. Nearby mode needs it
            // before refreshSubmitButton will go further.
            if (!TextUtils.isEmpty(groupInfo.getNearbyLocation())) {
                locationInfo = new LocationInfo();
                locationInfo.setAddress(groupInfo.getNearbyLocation());
                locationInfo.setLatitude(groupInfo.getNearbyLatitude());
                locationInfo.setLongitude(groupInfo.getNearbyLongitude());

                menuView.addressRow.setVisibility(View.VISIBLE);
                menuView.addressText.setText(groupInfo.getNearbyLocation());

                // When a nearby group already has a location, a name and an http avatar, Finish is
                // enabled at once without any edit.
                if (nearBy && hasName && hasAvatar) {
                    submitButton.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.color_14B9C7));
                    submitButton.setEnabled(true);
                }
            }
        }
        verifyTipCancel.setOnClickListener(new GroupInfoEditHideDndListener(this));
        // EventBus throws when the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        avatarPath = null;
    }

    private void setTagData(String tag) {
        // GroupTagSource runs on the io scheduler, and GroupTagSubscriber receives the result on
        // the main thread together with the current tag string.
        Observable.create(new GroupTagSource(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GroupTagSubscriber(this, tag));
    }

    private void initTitleBar() {
        titleBar.setTitle(nearBy ? R.string.group_visible_near : R.string.edit_info);
        submitButton.setText(R.string.gallery_finish);
        titleBar.getBackBtn().setOnClickListener(new GroupInfoEditBackListener(this));
        submitButton.setOnClickListener(new GroupInfoEditSubmitListener(this));
    }

    @Override
    public void onBackPressed() {
        // Any unsaved avatar, description, name or type change asks for confirmation before the
        // screen closes.
        if (avatarChanged || descChanged || nameChanged || typeChanged) {
            showAbandonDialog();
        } else {
            finish();
        }
    }

    final void showAbandonDialog() {
        MyAlertDialog.Builder mExitDialog = new MyAlertDialog.Builder(this);
        mExitDialog.setTitleRes(R.string.abandon_edit_tip);
        mExitDialog.setPositiveButtonRes(R.string.ok, new GroupInfoEditExitListener(this));
        mExitDialog.setNegativeButtonRes(R.string.cancel, new GroupInfoEditCancelListener(this));
        mExitDialog.setAutoDismiss(false).showBottom();
    }

    public static void start(Context context, long groupId, GroupInfoModel groupInfoModel) {
        Intent intent = new Intent(context, GroupInfoEditActivity.class);
        intent.putExtra("extra_gid", groupId);
        intent.putExtra("info_model", groupInfoModel);
        context.startActivity(intent);
    }

    /**
     * Opens the editor in nearby mode by adding "extra_near_by".
     */
    public static void start(Context context, long groupId, GroupInfoModel groupInfoModel, int zero) {
        Intent intent = new Intent(context, GroupInfoEditActivity.class);
        intent.putExtra("extra_gid", groupId);
        intent.putExtra("info_model", groupInfoModel);
        intent.putExtra("extra_near_by", true);
        context.startActivity(intent);
    }

    public static void start(Context context, long groupId, GroupInfoModel groupInfoModel, boolean findWay) {
        Intent intent = new Intent(context, GroupInfoEditActivity.class);
        intent.putExtra("extra_gid", groupId);
        intent.putExtra("info_model", groupInfoModel);
        intent.putExtra("find_way", findWay);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // The avatar view inside the header carries this id. The picker opens through an implicit
        // action with request code 103, and its result is handled in onActivityResult.
        if (v.getId() == R.id.edit_header_view) {
            // 设置群头像
            Intent intent = new Intent();
            intent.setAction("com.xiaomi.channel.lookupbigavatar");
            intent.putExtra("avatar_type", 1);
            intent.putExtra("in_uuid", UserInfoManager2.getInstance().getUid());
            if (!TextUtils.isEmpty(groupInfo.getGroupIcon())) {
                intent.putExtra("avatar", avatarUrl);
            }
            intent.putExtra("title_hint", getResources().getString(R.string.step_upload_avatar));
            startActivityForResult(intent, 103);
        } else if(v.getId() == R.id.rl_group_setting_name) {
            GroupEditNameActivity.start(this,groupInfo);
        } else if (v.getId() == R.id.rl_group_setting_type) {
            Bundle bundle = new Bundle();
            bundle.putInt("group_use", 1);
            // The current keys go to the selector only after a type label has been displayed.
            if(!TextUtils.isEmpty(menuView.typeText.getText().toString())) {
                bundle.putInt("group_key", groupKey);
                bundle.putInt("child_key", childKey);
            }
            SelectGroupTypeActivity.start3(this, bundle);
        } else if(v.getId() == R.id.rl_group_settings_detail){
            GroupEditDescActivity.start(this,menuView.detailText.getText().toString());
        } else if (v.getId() == R.id.rl_group_setting_address) {
            // The location flow continues in LocationPermissionCallback once the permission check
            // is done.
            PermissionUtils.checkPermissionByType(this, PermissionUtils.PermissionType.ACCESS_FINE_LOCATION, new LocationPermissionCallback(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored, so no flag changes.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == 103) {
            // When "out_changed_info" is false, the picker returned without a new image and the
            // avatar is left as it was.
            boolean needUpload = data.getBooleanExtra("out_changed_info", false);
            if (needUpload) {
                avatarPath = data.getStringExtra("out_avatar_path");
                AvatarLoader.loadLocalAvatar(headerView.avatarView, avatarPath, true);
                // The local preview appears at once. avatarChanged is set only later, in
                // UploadAvatarCallback, when the upload succeeds.
                uploadAvatar(avatarPath);
            }
            if (!TextUtils.isEmpty(avatarPath) && !headerView.checkInfoView.getText().toString().equals(R.string.change_group_avatar)) {
                headerView.checkInfoView.setText(R.string.change_group_avatar);
            }
        } else if(requestCode == 1){
            // Request code 1 carries the edited name in "extra_return_content".
            String resultDesc = data.getStringExtra("extra_return_content");
            if (TextUtils.isEmpty(resultDesc)) {
                menuView.nameText.setHint(R.string.nonotice);
            } else {
                menuView.nameText.setText(resultDesc);
                // nameChanged becomes true when the current name was empty or differs from the
                // result. Once set, the flag stays set.
                nameChanged = nameChanged || TextUtils.isEmpty(groupInfo.getGroupName()) || !groupInfo.getGroupName().equals(resultDesc);
                refreshSubmitButton();
            }
            // Runs in both branches, so an empty result also clears the model's name. Example:
            // name "A" and result "B" sets nameChanged; a result of "A" changes nothing.
            groupInfo.setGroupName(resultDesc);
        }
    }

    /**
     * Rejects an empty path or a missing file with a toast, then describes the image as an
     * attachment and hands it to AttachmentUploader.
     */
    private void uploadAvatar(String path) {
        if (TextUtils.isEmpty(path)) {
            ToastHelper2.showResIdLegacy(this, R.string.failed_upload_group_avatar);
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            ToastHelper2.showResIdLegacy(this, R.string.failed_upload_group_avatar);
            return;
        }
        Attachment attachment = new Attachment();
        attachment.setUploaded(true);
        attachment.setType(2);
        attachment.setLocalPath(path);
        BitmapFactory.Options op = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the image size into op without allocating pixels. If
        // decoding fails, outWidth and outHeight are -1.
        op.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, op);
        attachment.setWidth(op.outWidth);
        attachment.setHeight(op.outHeight);
        attachment.setMimeType(MediaFiles.getMimeType(2, attachment.getLocalPath()));
        AttachmentUploader.upload(attachment, 5, new UploadAvatarCallback(attachment));
    }

    /**
     * Receives the upload outcome. Only a Boolean true together with a non-empty attachment URL
     * counts as success, and results that are not Boolean are ignored.
     */
    private class UploadAvatarCallback extends TaskCallBackWrapper {

        private Attachment attachment;

        public UploadAvatarCallback(Attachment attachment) {
            this.attachment = attachment;
        }

        @Override
        public void process(Object result) {
            if (result instanceof Boolean) {
                boolean b = (Boolean) result;
                MyLog.verbose(TAG + " UploadAvatarTaskCallback result == " + b);
                if (b && attachment != null && !TextUtils.isEmpty(attachment.getUrl())) {
                    // 上传成功，则开始更新图片
                    MyLog.verbose(TAG + " UploadAvatarTaskCallback mAvatarAttachment.getUrl() : " + attachment.getUrl());
                    // The uploaded URL replaces avatarUrl, which is what findWay mode checks in
                    // refreshSubmitButton.
                    avatarUrl = attachment.getUrl();
                    avatarChanged = true;
                    refreshSubmitButton();
                } else {
                    ToastHelper2.showResIdLegacy(GroupInfoEditActivity.this, R.string.failed_upload_group_avatar);
                    if (attachment == null) {
                        MyLog.warn(TAG + " UploadAvatarTaskCallback result == " + b + " mAvatarAttachment == null");
                    } else {
                        MyLog.warn(TAG + " UploadAvatarTaskCallback result == " + b + " mAvatarAttachment.getUrl() == " + attachment.getUrl());
                    }
                }
            }
        }
    }

    /**
     * Any description event counts as a change, even if the text is the same as before.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Events.StringEventT groupEditDescEvent) {
        MyLog.debug(TAG + " onEventMainThread GroupEditDescEvent");
        if (groupEditDescEvent != null) {
            menuView.detailText.setText(groupEditDescEvent.value);
            descChanged = true;
            refreshSubmitButton();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Events.GroupMemberPairEvent groupMemberPairEvent) {
        MyLog.debug(TAG + " onEventMainThread SelectedGroupTypeEvent");
        if (groupMemberPairEvent != null) {
            // first is the parent type and second the child. Tag names "A" and "B" produce the
            // label "A-B".
            this.groupKey = groupMemberPairEvent.first.tagId;
            this.childKey = groupMemberPairEvent.second.tagId;
            menuView.typeText.setText(groupMemberPairEvent.first.tagName + "-" + groupMemberPairEvent.second.tagName);
            typeChanged = true;
            refreshSubmitButton();
        }
    }

    /**
     * Checks run in priority order: findWay, then nearby without a location, then nearby, then
     * plain edit. Only the findWay branch can disable the button. The nearby-without-location
     * branch only greys the text, and the last branch never turns the button off once it is on.
     */
    final void refreshSubmitButton() {
        if(findWay){
            if(TextUtils.isEmpty(avatarUrl)){
                submitButton.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.skin_common_titlebar_text_color));
                submitButton.setEnabled(false);
            } else{
                submitButton.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.color_14B9C7));
                submitButton.setEnabled(true);
            }
            return;
        }
        // Without a location, nearby mode stops here, so avatar or name edits cannot enable
        // Finish.
        if (nearBy && null == locationInfo) {
            submitButton.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.skin_common_titlebar_text_color));
            return;
        }
        if (nearBy) {
            // An empty icon counts as no uploaded avatar, as in initViews.
            if (!avatarChanged && (TextUtils.isEmpty(groupInfo.getGroupIcon()) || !groupInfo.getGroupIcon().startsWith("http"))) {
                return;
            }
            // A name counts if the model already had one or the user changed it. Example: nearby,
            // location present, http icon, empty name: this returns until a name result sets
            // nameChanged.
            if (!nameChanged && TextUtils.isEmpty(groupInfo.getGroupName())) {
                return;
            }
            submitButton.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.color_14B9C7));
            submitButton.setEnabled(true);
            return;
        }
        // Plain edit mode enables Finish after any avatar, name, description or location change.
        if (avatarChanged || nameChanged || descChanged || locationChanged) {
            submitButton.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.color_14B9C7));
            submitButton.setEnabled(true);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Pairs with the registration in initViews so the finished activity receives no more
        // events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onEditSucceeded() {
        int res = R.string.update_success;
        if (nearBy || needVerify) {
            res = R.string.near_verify_succ;
            if (!nearBy && locationChanged && !nameChanged && !avatarChanged && !descChanged) {
                res = R.string.update_success;
            }
        }
        ToastHelper2.showText(getResources().getString(res));
        CurrentGroupInfoManager.getInstance().refreshGroupInfo(groupId);
        // The FlagEvent carries nearBy so that subscribers can tell which flow completed.
        EventBus.getDefault().post(new Events.FlagEvent(nearBy));

        this.finish();
    }

    @Override
    public void onEditFailed() {
        MyLog.errorWithTag(TAG, " onEditFailed ");
        // The screen stays open with its edits, so the user can submit again.
        ToastHelper2.showText(getResources().getString(R.string.update_failed));
    }
}
