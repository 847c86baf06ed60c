/*
 * Runs the screen where the user enters the details for a new group and asks the presenter to
 * create it. The name box has a length filter and a watcher. The avatar is picked on another
 * screen, then uploaded, and the returned URL is stored; the commit button turns on only when the
 * trimmed name is non-empty and that URL exists. The helper classes in this package read and write
 * the location field and the address label directly. Commit packs name, description, avatar URL,
 * location and optional type tags into a GroupBaseInfo for the presenter, whose callbacks open the
 * new chat, show an error toast or list the members who refused.
 */
package com.evteria.live.communication.group.modules.create;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.dialog.MyAlertDialog;
import com.base.log.MyLog;
import com.base.permission.PermissionUtils;
import com.base.utils.toast.ToastHelper2;
import com.base.view.BackTitleBar;
import com.xiaomi.channel.ui.MLTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.assist.Attachment;
import com.mi.live.data.avatar.AvatarLoader;
import com.mi.live.data.buddycache.BuddyCache;
import com.mi.live.data.location.LocationInfo;
import com.evteria.live.auth.AttachmentUploader;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.event.Events;
import com.evteria.live.communication.chat.common.ui.activity.ChatMessageActivity;
import com.evteria.live.communication.chatmessage.ChatMessageAndThreadProcessor;
import com.evteria.live.communication.group.modules.create2.CreateGroupPresenter;
import com.evteria.live.image.MediaFiles;
import com.xiaomi.channel.proto.MiliaoGroup.GroupBaseInfo;
import com.xiaomi.channel.proto.NewGroupCommon.JoinGroupWaySetting;
import com.xiaomi.channel.proto.NewGroupCommon.SearchGroupWaySetting;
import com.xiaomi.channel.task.TaskCallBackWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CreateGroupByTypeActivity extends BaseActivity implements View.OnClickListener,
        CreateGroupPresenter.CreateGroupView {

    private BackTitleBar titleBar;
    private EditText groupNameEdit;
    private SimpleDraweeView avatarView;
    private TextView avatarHint;
    private EditText introEdit;
    private TextView commitButton;
    /**
     * True when either type extra was supplied; it decides whether tags are sent with the group.
     */
    private boolean hasGroupType;
    /**
     * A value of -1 means the caller passed no type; the sub type below follows the same rule.
     */
    private int groupType = -1;
    private int groupSubType = -1;
    /**
     * Local file chosen in the avatar screen; it is passed back to that screen so it can show the
     * current image.
     */
    private String avatarPath;
    /**
     * Set only after an upload succeeds; it gates the commit button and becomes the group icon.
     */
    private String avatarUrl;

    private CreateGroupPresenter presenter;
    private InputFilter lengthFilter;
    public RelativeLayout addressLayout;
    public MLTextView addressTextView;
    /**
     * Null until a place is picked; SelectLocationCallback writes it, LocationPermissionCallback
     * reads it to prefill the picker, and commit reads it for coordinates.
     */
    LocationInfo location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_group_chat);

        titleBar = (BackTitleBar) findViewById(R.id.title_bar);
        titleBar.getBackBtn().setOnClickListener(this);
        titleBar.setTitle(R.string.create_group_chat);

        // Both extras fall back to -1 when missing; start2 passes neither, so both stay -1 and
        // hasGroupType is false.
        groupType = getIntent().getIntExtra("group_type", -1);
        groupSubType = getIntent().getIntExtra("group_sub_type", -1);

        // One supplied value is enough: type 3 with sub type -1 gives true and later the tags
        // "3,-1".
        hasGroupType = (groupType != -1 || groupSubType != -1);

        // 头像区域
        avatarView = (SimpleDraweeView) findViewById(R.id.group_imgAvatar);
        avatarView.setOnClickListener(this);
        avatarHint = (TextView) findViewById(R.id.avatar_hint);

        // 群名字编辑区
        groupNameEdit = (EditText) findViewById(R.id.group_name);
        addressLayout = (RelativeLayout) findViewById(R.id.rl_group_setting_address);
        addressTextView = (MLTextView) findViewById(R.id.lbl_group_address_title);
        addressLayout.setOnClickListener(new LocationClickListener(this));

        groupNameEdit.setSelection(0);
        initLengthFilter();
        // The filter weighs the name at up to 30 units, one per ASCII character and two for any
        // other.
        groupNameEdit.setFilters(new InputFilter[]{lengthFilter});
        groupNameEdit.addTextChangedListener(new GroupNameWatcher(this));

        // 群简介区
        introEdit = (EditText) findViewById(R.id.group_introduction);
        introEdit.setSelection(0);
        introEdit.addTextChangedListener(new GroupIntroWatcher(this));

        commitButton = (TextView) findViewById(R.id.commit_btn);
        commitButton.setOnClickListener(this);

        // The presenter reports back through onCreated, onCreateFailed and onMembersRejected.
        presenter = new CreateGroupPresenter(this);

        // Both start empty, so commit stays disabled until an upload succeeds.
        avatarPath = null;
        avatarUrl = null;
    }

    /**
     * The location picker opens only after the fine-location permission check passes;
     * LocationPermissionCallback does the routing.
     */
    final void selectLocation(){
        PermissionUtils.checkPermissionByType(this, PermissionUtils.PermissionType.ACCESS_FINE_LOCATION, new LocationPermissionCallback(this));
    }

    private void initLengthFilter() {
        lengthFilter = new LengthLimitFilter(this);
    }

    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    /**
     * Newlines become spaces before trimming, so a name made only of newlines and spaces counts as
     * empty. The two watchers call this after each edit, and the upload callback calls it after
     * success.
     */
    final void updateCommitButton() {
        String groupName = groupNameEdit.getText().toString().replace('\n', ' ');
        groupName = groupName.trim();

        if (TextUtils.isEmpty(groupName)
                || TextUtils.isEmpty(avatarUrl)) {
            commitButton.setEnabled(false);
        } else {
            commitButton.setEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
    }

    /**
     * Bundle.getInt returns 0 for a missing key, so a bundle without these keys sends 0 and 0, and
     * hasGroupType becomes true. The caller's onActivityResult sees request code 1002.
     */
    public static void startForResult(FragmentActivity activity, Bundle bundle) {
        Intent intent = new Intent(activity, CreateGroupByTypeActivity.class);
        intent.putExtra("group_type", bundle.getInt("group_type"));
        intent.putExtra("group_sub_type", bundle.getInt("group_sub_type"));
        activity.startActivityForResult(intent, 1002);
    }

    /**
     * No extras are sent, so the group is created without tags.
     */
    public static void start2(FragmentActivity activity) {
        activity.startActivity(new Intent(activity, CreateGroupByTypeActivity.class));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_iv) {// 返回键
            onBackPressed();

        } else if (view.getId() == R.id.group_imgAvatar) {// 群展示图
            // Opens the avatar screen through an implicit action, passing the current uid and any
            // existing local path; its result comes back under request code 103.
            Intent intent = new Intent();
            intent.setAction("com.xiaomi.channel.lookupbigavatar");
            intent.putExtra("in_uuid", UserInfoManager2.getInstance().getUid());

            intent.putExtra("avatar_type", 1);
            if (!TextUtils.isEmpty(avatarPath)) {
                intent.putExtra("in_avatar_path", avatarPath);
            }
            intent.putExtra("title_hint", getResources().getString(R.string.step_upload_avatar));

            this.startActivityForResult(intent, 103);

        } else if (view.getId() == R.id.commit_btn) { // 提交
            // The raw text is sent here; the trimming in updateCommitButton only decides whether
            // the button is enabled.
            String groupName = groupNameEdit.getText().toString();
            String description = introEdit.getText().toString();

            // The search and join settings are the same fixed values for every group created on
            // this screen.
            SearchGroupWaySetting searchGroupWaySetting = new SearchGroupWaySetting.Builder()
                    .setCanSearach(true)
                    .setSearchWay(1)
                    .build();

            JoinGroupWaySetting joinGroupWaySetting1 = new JoinGroupWaySetting.Builder()
                    .setFirstGateWay(2)
                    .setOn(true)
                    .setSecondGateWay(1)
                    .build();

            // An empty description is sent as null. With no location, longitude and latitude are 0
            // and the address is empty. Tags are "type,subType" only when hasGroupType is true.
            GroupBaseInfo groupBaseInfo = new GroupBaseInfo.Builder()
                    .setCreatorId(UserInfoManager2.getInstance().getUid())
                    .setGroupName(groupName)
                    .setDescription(TextUtils.isEmpty(description) ? null : description)
                    .setGroupIcon(avatarUrl)
                    .setGroupCategory(0)
                    .setLongitude(location != null ? location.getLongitude() : 0)
                    .setLatitude(location != null ? location.getLatitude() : 0)
                    .setLocationInfo(location != null ? location.getAddressName() : "")
                    .setCreateTime(System.currentTimeMillis())
                    .setJoinGroupWaySetting(joinGroupWaySetting1)//进群方式1
                    .setSearchWaySetting(searchGroupWaySetting)//搜索方式
                    .setTags(hasGroupType ? String.valueOf(groupType) + "," + String.valueOf(groupSubType) : null)
                    .setNewMiliaoGroupType(1)
                    .build();

            // The creator is the only initial member.
            List<Long> longs = new ArrayList<Long>();
            longs.add(UserInfoManager2.getInstance().getUid());
            presenter.createGroup(groupBaseInfo, longs);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or one without data leaves the avatar as it was.
        if (resultCode == RESULT_OK && null != data) {
            switch (requestCode) {
                case 103: {
                    // avatarUrl is not cleared here, so a URL from an earlier upload stays in use
                    // until the new upload succeeds. The hint text changes only the first time a
                    // path is set.
                    if (data.getBooleanExtra("out_changed_info", false)) {
                        avatarPath = data.getStringExtra("out_avatar_path");
                        AvatarLoader.load(this.avatarView, avatarPath, true);

                        if (!TextUtils.isEmpty(avatarPath) && !avatarHint.getText().toString().equals(getString(R.string.change_group_avatar))) {
                            avatarHint.setText(R.string.change_group_avatar);
                        }
                        uploadAvatar(avatarPath);
                    }
                    break;
                }
            }
        }
    }


    /**
     * An empty path or a missing file shows the failure toast and sends nothing, so avatarUrl
     * stays unchanged.
     */
    private void uploadAvatar(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            ToastHelper2.showResIdLegacy(this, R.string.failed_upload_group_avatar);
            return;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            ToastHelper2.showResIdLegacy(this, R.string.failed_upload_group_avatar);
            return;
        }

        Attachment avatarAttachment = new Attachment();
        avatarAttachment.setUploaded(true);
        avatarAttachment.setType(2);
        avatarAttachment.setLocalPath(filePath);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the image bounds are read, so no pixels are decoded; if the file cannot be decoded,
        // Android reports -1 for both dimensions.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        avatarAttachment.setWidth(options.outWidth);
        avatarAttachment.setHeight(options.outHeight);
        avatarAttachment.setMimeType(MediaFiles.getMimeType(2, avatarAttachment.getLocalPath()));

        // The callback keeps this same attachment object and reads the URL from it once the upload
        // reports back.
        AttachmentUploader.upload(avatarAttachment, 5,
                new UploadAvatarCallback(avatarAttachment));
    }

    /**
     * Handles the uploader's reply; any reply that is not a Boolean is silently ignored.
     */
    private class UploadAvatarCallback extends TaskCallBackWrapper {
        private Attachment avatarAttachment;

        public UploadAvatarCallback(Attachment attachment) {
            this.avatarAttachment = attachment;
        }

        @Override
        public void process(Object o) {
            if (o instanceof Boolean) {
                boolean result = ((Boolean) o).booleanValue();
                MyLog.verbose("CreateGroupByType UploadAvatarTaskCallback result == " + result);
                // Success needs both a true result and a non-empty URL on the attachment; anything
                // else shows the toast and logs the details.
                if (result && avatarAttachment != null && !TextUtils.isEmpty(avatarAttachment.getUrl())) {
                    MyLog.verbose("CreateGroupByType UploadAvatarTaskCallback mAvatarAttachment.getUrl() : " + avatarAttachment.getUrl());
                    avatarUrl = avatarAttachment.getUrl();
                    updateCommitButton();
                } else {
                    ToastHelper2.showResIdLegacy(CreateGroupByTypeActivity.this, R.string.failed_upload_group_avatar);
                    if (avatarAttachment == null) {
                        MyLog.warn("CreateGroupByType UploadAvatarTaskCallback result == " + result +
                                " mAvatarAttachment == null");
                    } else {
                        MyLog.warn("CreateGroupByType UploadAvatarTaskCallback result == " + result
                                + " mAvatarAttachment.getUrl() == " + avatarAttachment.getUrl());
                    }

                }
            }
        }
    }

    /**
     * Posts an event, opens the new group chat with target type 2, records the chat thread, and
     * then finishes this screen.
     */
    @Override
    public void onCreated(long groupId, String groupName) {
        MyLog.infoWithTag("CreateGroupByType", "onCreateGroupSuccess  groupId = " + groupId
                + " groupName = " + groupName);
        EventBus.getDefault().post(new Events.SimpleEventH());

        ChatMessageActivity.DataHolder dataHolder = new ChatMessageActivity.DataHolder();
        dataHolder.uuid = groupId;
        dataHolder.toUserName = groupName;
        dataHolder.targetType = 2;
        ChatMessageActivity.open(this, dataHolder);

        saveGroupName(groupId, groupName);
        finish();
    }

    /**
     * The chat thread is created under the new group id with its name.
     */
    private void saveGroupName(long groupId, String groupName) {
        ChatMessageAndThreadProcessor.getInstance().postCreateChatThread(groupId, groupName);
    }

    @Override
    public void onCreateFailed(int errorCode, String errorInfo) {
        MyLog.infoWithTag("CreateGroupByType", " onCreateGroupFail errorInfo:" + errorInfo);
        ToastHelper2.showResId(R.string.operate_failed);
    }

    /**
     * Joins the display names of the rejected members found in BuddyCache, skipping entries that
     * come back null, and adds the refusal text. For two members, names A and B give "A B "
     * followed by that text; an empty list gives only the text.
     */
    @Override
    public void onMembersRejected(List<Long> rejectedList) {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setMessageRes(R.string.failed_create_group);
        StringBuilder innerMsg = new StringBuilder();
        for (long longMem : rejectedList) {
            BuddyCache.BuddyCacheEntry buddyCacheEntry = BuddyCache.getInstance().getOrFetch(longMem);
            if (buddyCacheEntry != null) {
                innerMsg.append(buddyCacheEntry.getDisplayName()).append(" ");
            }
        }
        builder.setTitle2(innerMsg.append(getString(R.string.refused_join_group)) + "");
        builder.showBottom();
    }
}
