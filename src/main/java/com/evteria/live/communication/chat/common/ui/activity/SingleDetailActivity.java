/*
 * Shows the settings page for a one-to-one chat: the peer's avatar and name, mute and pin
 * switches, a block switch, report, export, clear history, chat background, record search and
 * turning the chat into a group chat. The static open method packs the peer id, name, target type,
 * chat type, source group and friend flag into the intent, and initView reads them back. initView
 * then uses the target type, the friend flag and the ContactsStore system/special-user checks to
 * decide which rows are visible. Block state comes from RelationPresenter, which answers through
 * the ForbidManageView callbacks and is asked again on each resume. Mute and pin come from the
 * cached chat thread item, or are loaded off the main thread when no item is cached, and every
 * click is routed through onClick to other screens or to dialogs whose callbacks export, clear or
 * change the notify mode.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.dialog.DialogHelper;
import com.base.dialog.MyAlertDialog;
import com.base.keyboard.KeyboardUtils;
import com.base.image.fresco.BaseImageView;
import com.base.log.MyLog;
import com.base.permission.PermissionUtils;
import com.base.utils.ClickUtils;
import com.base.utils.display.ScreenUtils2;
import com.base.utils.toast.ToastHelper2;
import com.base.view.BackTitleBar;
import com.xiaomi.channel.common.controls.SwitchButton;
import com.mi.live.data.avatar.AvatarLoader;
import com.mi.live.data.buddycache.BuddyCache;
import com.mi.live.data.buddycache.ContactsStore;
import com.mi.live.data.model.DaoWrapper;
import com.mi.live.data.model.Record;
import com.mi.live.data.profile.UserProfile;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.communication.R;
import com.evteria.live.communication.background.BackgroundSelectActivity;
import com.evteria.live.communication.chat.common.event.Events;
import com.evteria.live.communication.chat.common.relation.ForbidManageView;
import com.evteria.live.communication.chat.common.relation.RelationPresenter;
import com.evteria.live.communication.chat.common.ui.selection.ChatSelectionState;
import com.evteria.live.communication.chatthread.common.async.ChatThreadSettingPresenter;
import com.evteria.live.communication.chatthread.common.cache.ChatThreadItemCache;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
import com.xiaomi.channel.newreport.NewReportActivity;
import com.xiaomi.channel.service.ExportChatRecordService;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SingleDetailActivity extends BaseActivity implements View.OnClickListener, ForbidManageView {
    /**
     * Peer user id from the intent, 0 when absent; onResume skips the block query in that case.
     */
    long userId;
    /**
     * Chat thread target type, default 1; the value 3 hides the friend-only rows and the
     * notify-mode row.
     */
    int targetType;

    /**
     * Entry point of the chat, default 1; onClick maps it to the key_add_resource value passed to
     * the profile page.
     */
    int chatType;

    /**
     * Forwarded to the profile page only when chatType is 2.
     */
    private long fromGroupId;

    /**
     * Inverse of the last block-check answer for userId, set in onBlockCheckResult.
     */
    boolean notBlocked = true;
    RelationPresenter presenter;

    private BackTitleBar titleBar;

    private TextView nameView;

    private String fromGroupName;
    private String userName;

    SwitchButton blackListSwitch;
    SwitchButton notDisturbSwitch;
    SwitchButton topSwitch;

    private ViewGroup multiChatLayout;
    private ViewGroup blockLayout;
    private ViewGroup accusationLayout;
    private ViewGroup searchRecordLayout;
    RelativeLayout messageSetLayout;
    private TextView msgReceiveDesc, messageSetText;

    private View disturbContainer;
    private View searchRecordUnderline;
    private View divider, line2, line3;

    private LinearLayout addView;

    private RelativeLayout exportMessageLayout;
    private View exportLine;

    /**
     * Shared by the mute and pin switches; it is attached in initView only after their initial
     * setChecked calls, so mirroring the stored state does not fire it.
     */
    CompoundButton.OnCheckedChangeListener checkedChangeListener = new ChatSettingSwitchListener(this);
    private View accusationLine;

    /**
     * When false, export, search and the add row are hidden in initView.
     */
    private boolean bothFriend = false;   //是否好友关系
    /**
     * Set by the first checked event of the block switch, which only mirrors the stored state.
     */
    boolean blockStateInitialized = false;

    /**
     * The extra keys written here must match the ones initView reads; the keyboard is hidden
     * before the next page starts.
     */
    public static void open(Activity activity, long userId, String userName, int targetType, int chatType,
                            String fromGroupName, long fromGroupId, boolean isFriend) {
        KeyboardUtils.hideKeyboardDelayed(activity);
        Intent intent = new Intent(activity, SingleDetailActivity.class);
        intent.putExtra("key_user_id", userId);
        intent.putExtra("key_user_name", userName);
        intent.putExtra("key_chat_thread_target_type", targetType);
        intent.putExtra("key_chat_type", chatType);
        intent.putExtra("key_from_group_name", fromGroupName);
        intent.putExtra("key_from_group_id", fromGroupId);
        intent.putExtra("key_both_friend", isFriend);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_detail);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-queries block state each time the page returns to the front, so the switch follows
        // changes made elsewhere; a missing id (0) is not queried.
        if (presenter != null && userId != 0) {
            presenter.checkBlocked(userId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Intent extras are read first because the row visibility below depends on targetType and
     * bothFriend, and the presenter must exist before the non-system branch calls checkBlocked.
     */
    private void initView() {
        Intent intent = getIntent();
        userId = intent.getLongExtra("key_user_id", 0);
        targetType = intent.getIntExtra("key_chat_thread_target_type", 1);
        chatType = intent.getIntExtra("key_chat_type", 1);
        fromGroupName = intent.getStringExtra("key_from_group_name");
        fromGroupId = intent.getLongExtra("key_from_group_id", 0);
        bothFriend = intent.getBooleanExtra("key_both_friend", false);

        titleBar = (BackTitleBar) $(R.id.title_bar);
        titleBar.getBackBtn().setText(R.string.chat_detail);
        titleBar.getBackBtn().setOnClickListener(this);

        searchRecordLayout = (ViewGroup) $(R.id.search_chat_record);
        searchRecordLayout.setOnClickListener(this);
        blockLayout = (ViewGroup) $(R.id.block);

        multiChatLayout = (ViewGroup) $(R.id.multi_chat);
        multiChatLayout.setOnClickListener(this);

        accusationLayout = (ViewGroup) $(R.id.accusation);

        presenter = new RelationPresenter(this);
        presenter.setView(this);

        messageSetLayout = (RelativeLayout) $(R.id.message_set);
        messageSetLayout.setOnClickListener(this);

        msgReceiveDesc = (TextView) $(R.id.tv_msg_receive_desc);
        messageSetText = (TextView) $(R.id.message_set_tv);

        notDisturbSwitch = (SwitchButton) findViewById(R.id.not_disturb_switchbutton);
        topSwitch = (SwitchButton) findViewById(R.id.top_switchbutton);

        disturbContainer = findViewById(R.id.disturb_container);

        divider = $(R.id.divider);
        line2 = $(R.id.line2);
        line3 = $(R.id.line3);

        searchRecordUnderline = $(R.id.search_record_under_line);

        addView = (LinearLayout) $(R.id.add_view);

        exportMessageLayout = (RelativeLayout) $(R.id.export_message);
        exportLine = $(R.id.line_for_export_message);
        accusationLine = $(R.id.line_for_accusation);
        exportMessageLayout.setOnClickListener(this);
        // For example, with targetType 3, or with a non-friend, line1, the add row, export and
        // search are all hidden.
        if(targetType == 3 || !bothFriend){  //不是好友时
            $(R.id.line1).setVisibility(View.GONE);
            addView.setVisibility(View.GONE);
            exportMessageLayout.setVisibility(View.GONE);
            exportLine.setVisibility(View.GONE);
            searchRecordLayout.setVisibility(View.GONE);
            searchRecordUnderline.setVisibility(View.GONE);
        }else {   //是好友时
            addView.setVisibility(View.VISIBLE);
            exportMessageLayout.setVisibility(View.VISIBLE);
            exportLine.setVisibility(View.VISIBLE);
            searchRecordLayout.setVisibility(View.VISIBLE);
            searchRecordUnderline.setVisibility(View.VISIBLE);
        }

        $(R.id.snap_chat_layout).setOnClickListener(this);
        $(R.id.user_detail).setOnClickListener(this);

        // The cached entry's avatar timestamp goes into the avatar URL.
        BuddyCache.BuddyCacheEntry profile = BuddyCache.getInstance().getOrFetch(userId);
        AvatarLoader.display((BaseImageView) $(R.id.avatar),
                AvatarLoader.buildAvatarUrl(userId, profile.getAvatarTimestamp()), true);

        nameView = (TextView) $(R.id.user_name);

        userName = intent.getStringExtra("key_user_name");
        SmileyParser.setSmileyText(nameView, userName);

        $(R.id.background_setting).setOnClickListener(this);
        $(R.id.clear_message).setOnClickListener(this);

        // System users get no block, add or report rows, so blackListSwitch stays null; the block
        // callbacks below check for that. Special users also lose the mute row.
        if (ContactsStore.isSystemUser(userId)) {
            $(R.id.line1).setVisibility(View.GONE);
            blockLayout.setVisibility(View.GONE);
            addView.setVisibility(View.GONE);
            accusationLayout.setVisibility(View.GONE);
            accusationLine.setVisibility(View.GONE);

            if (ContactsStore.isSpecialUser(userId)) {
                disturbContainer.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }
        } else {
            $(R.id.people_talk).setOnClickListener(this);

            blackListSwitch = (SwitchButton) $(R.id.black_list_button);
            presenter.checkBlocked(userId);

            accusationLayout.setOnClickListener(this);
            blackListSwitch.setOnCheckedChangeListener(new BlockSwitchListener(this));
        }

        // A cached thread item lets the switches be filled at once; otherwise the settings load
        // asynchronously.
        ChatThreadItem chatThreadItem = ChatThreadItemCache.getInstance().getItem(userId, targetType);
        if (null != chatThreadItem) {
            // Mute shows as on only when the thread's target2 is not a special user and its
            // no-disturb type is above 0.
            notDisturbSwitch.setChecked(!ContactsStore.isSpecialUser(chatThreadItem.getTarget2())
                    && chatThreadItem.getNoDisturbType() > 0);
            if (notDisturbSwitch.isChecked()) {
                showNoDisturbIcon(true);
            }
            updateNotifyViews(chatThreadItem.getNoDisturbType());
            notDisturbSwitch.setOnCheckedChangeListener(checkedChangeListener);

            topSwitch.setChecked(chatThreadItem.isThreadFlagSet());
            topSwitch.setOnCheckedChangeListener(checkedChangeListener);
        } else {
            loadChatSettingAsync();
        }
    }

    /**
     * The callable runs on the io scheduler and its result is delivered on the main thread to
     * ChatSettingAction; errors go to IgnoreErrorAction.
     */
    private void loadChatSettingAsync() {
        Observable.fromCallable(new LoadChatSettingCallable(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ChatSettingAction(this), new IgnoreErrorAction(this));
    }

    /**
     * Passing false hides the title icon. Passing true sets the drawable and makes the icon
     * visible again.
     */
    void showNoDisturbIcon(boolean show) {
        if (show) {
            Drawable drawable = GlobalData.getApplication().getResources().getDrawable(R.drawable.message_chat_no_disturbing_icon);
            // Bounds are a 22dp square, converted to pixels for the current screen.
            drawable.setBounds(0, 0, ScreenUtils2.dpToPx(22.0f), ScreenUtils2.dpToPx(22.0f));
            titleBar.getFirstImageView().setImageDrawable(drawable);
            titleBar.getFirstImageView().setVisibility(View.VISIBLE);
        } else {
            titleBar.getFirstImageView().setVisibility(View.GONE);
        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(Record r) {
        MyLog.infoWithTag("SingleDetailActivity", "RemarkNameChangeEvent");
        // Only an enabled record whose timestamp field equals userId renames the page; any other
        // record is ignored.
        if (null == r || !r.enabled || r.timestamp != userId) {
            return;
        }
        SmileyParser.setSmileyText(nameView, r.name);
    }

    @Override
    public void onClick(View view) {
        // Rapid repeated clicks are dropped before any branch runs.
        if (ClickUtils.isFastClick()) {
            return;
        }

        int i = view.getId();
        if (i == R.id.user_detail) {
            Intent intent = new Intent();
            intent.setAction("com.evteria.live.main.personal");
            if (userId == 2333L) {
                userId = 2333L;
            }

            intent.putExtra("key_user_uid", userId);

            BuddyCache.BuddyCacheEntry entry = BuddyCache.getInstance().getOrFetch(userId);
            intent.putExtra("key_user_info",
                    new UserProfile(userId, entry.avatarTimestamp, entry.getDisplayName()));
            // Resource code for the profile page: chatType 2 gives 9 plus the source group name
            // and id, 4 gives 2, 3 gives 5, and any other value keeps 10.
            int resource = 10;
            switch (chatType) {
                case 2:
                    resource = 9;
                    intent.putExtra("key_from_group_name", fromGroupName);
                    intent.putExtra("key_from_group_id", fromGroupId);
                    break;
                case 4:
                    resource = 2;
                    break;
                case 3:
                    resource = 5;
                    break;
            }
            intent.putExtra("key_add_resource", resource);

            startActivity(intent);

        } else if (i == R.id.people_talk || i == R.id.multi_chat) {
            // The peer's id is passed as a string tag with position 6. Request code 100 lets
            // onActivityResult close this page once the new conversation reports RESULT_OK.
            ArrayList<String> tags = new ArrayList<>();
            tags.add(String.valueOf(userId));
            ChatSelectionState state = new ChatSelectionState();
            state.setPosition(6);
            state.setTags(tags);
            Intent networkIntent = new Intent(SingleDetailActivity.this, StartNewConversationActivity.class);
            networkIntent.putExtra("key_data_holder", state);
            startActivityForResult(networkIntent, 100);
        } else if (i == R.id.background_setting) {
            Intent intent = new Intent(this, BackgroundSelectActivity.class);
            intent.putExtra("extra_from", 1);
            // The cache key built from userId and targetType names the thread whose background is
            // changed.
            String cacheKey = ChatThreadItemCache.CacheKey.buildKey(userId, targetType);
            intent.putExtra("extra_thread", cacheKey);
            startActivity(intent);

        } else if (i == R.id.export_message) { // 导出功能按钮
            // exportChatRecord runs only through the permission callback, after write access to
            // external storage is available.
            PermissionUtils.checkPermissionByType(SingleDetailActivity.this,
                    PermissionUtils.PermissionType.WRITE_EXTERNAL_STORAGE, this::exportChatRecord);
        } else if (i == R.id.clear_message) {
            DialogHelper.showResourceDialog(SingleDetailActivity.this,
                    R.string.clean_message_list,
                    R.string.clean_dialog,
                    R.string.ok_button,
                    R.string.cancel_button,
                    this::clearChatRecord,
                    this::cancelClear);

        } else if (i == R.id.accusation) {
            Bundle bundle = new Bundle();
            bundle.putString("title", getResources().getString(R.string.report_user));
            bundle.putLong("target_id", userId);
            bundle.putInt("report_type", 1001);
            // The thread is looked up with target type 1; its last message sequence becomes the
            // sourceId in "roof", for example 57 gives {"sourceId":"57"}, and an uncached thread
            // gives 0.
            ChatThreadItem item = ChatThreadItemCache.getInstance().getItem(userId, 1);
            bundle.putString("roof", "{\"sourceId\":\"" + ((item != null) ? item.getLastMsgSeq() : 0L) + "\"}");
            bundle.putBoolean("hint", false);
            NewReportActivity.openActivity(this, bundle);
        } else if (i == R.id.back_iv) {
            onBackPressed();

        } else if (i == R.id.message_set_tv || i == R.id.message_set) {
            showNotifyOptions();

        } else if (i == R.id.snap_chat_layout) {
            // 跳转到阅后即焚
            ChatMessageActivity.DataHolder dataHolder = new ChatMessageActivity.DataHolder();
            dataHolder.uuid = userId;
            dataHolder.toUserName = userName;
            dataHolder.targetType = 3;
            ChatMessageActivity.open(this, dataHolder);
            finish();

        } else if (i == R.id.search_chat_record) {
            Intent intent = new Intent();
            intent.setAction("com.xiaomi.channel.FTSSearchActivity");
            intent.putExtra("key_search_type", 3);
            intent.putExtra("key_search_belong_to", userId);
            intent.putExtra("key_hide_search_bar", false);
            startActivity(intent);
        }
    }

    /**
     * The file path is computed on the io scheduler, then the confirm dialog is shown on the main
     * thread; any error is only logged.
     */
    private void exportChatRecord() {
        Observable.<String>create(this::fetchChatRecordPath)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showExportDialog, SingleDetailActivity::logError);
    }

    /**
     * Emits exactly one path and then completes.
     */
    private void fetchChatRecordPath(Subscriber subscriber) {
        subscriber.onNext(ExportChatRecordService.getChatRecordFilePath(userId, targetType));
        subscriber.onCompleted();
    }

    /**
     * The absolute path is formatted into the dialog message, so the user sees where the file will
     * go before confirming.
     */
    private void showExportDialog(String absolutePath) {
        DialogHelper.showTextDialog(SingleDetailActivity.this,
                getString(R.string.export_message_list),
                String.format(getString(R.string.export_dialog), absolutePath),
                R.string.ok_button,
                R.string.cancel_button,
                this::startExportService,
                SingleDetailActivity::dismissDialog);
    }

    /**
     * Confirming hands the export to the service with the peer id and target type; this page does
     * not wait for it.
     */
    private void startExportService(DialogInterface dialog, int which) {
        Intent intent = new Intent(this, ExportChatRecordService.class);
        intent.putExtra("extra_buddy_id", userId);
        intent.putExtra("extra_buddy_type", targetType);
        intent.setAction("action_start_service");
        startService(intent);
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static void logError(Throwable e) {
        MyLog.warnWithTag("SingleDetailActivity", e.getMessage());
    }


    /**
     * The result of clearing is reported through ToastResultCallback.
     */
    private void clearChatRecord(DialogInterface dialog, int which) {
        ChatThreadSettingPresenter.clearSingleChatMessage(userId, targetType,
                new ToastResultCallback(this));
    }

    private void cancelClear(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Item order matters: index 0 is "without notify" and index 1 is "none", matching types 1 and
     * 2 in onNotifyOptionSelected.
     */
    private void showNotifyOptions() {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setItems(new String[]{
                GlobalData.getApplication().getResources().getString(R.string.message_without_notify),
                GlobalData.getApplication().getResources().getString(R.string.message_none)
        }, this::onNotifyOptionSelected);
        MyAlertDialog dialog = builder.create();
        dialog.show();
    }

    private void onNotifyOptionSelected(DialogInterface dialog, int which) {
        // Converts the 0-based item index into no-disturb type 1 or 2.
        int type = ++which;
        ChatThreadSettingPresenter.setGroupChatNoDisturbAsync(userId, targetType,
                true, type, success -> postNoDisturbEvent(type, success));
        // The rows change right away, without waiting for the async result.
        updateNotifyViews(type);
    }

    private void postNoDisturbEvent(int type, boolean success) {
        showNoDisturbIcon(success);
        EventBus.getDefault().post(new Events.StatusEvent(type));
    }

    /**
     * Example with type 1 and targetType 1: the row, the description and line3 show, the divider
     * hides, and the text is "without notify". With type 0 the row and description hide, the
     * divider shows and the text is empty.
     */
    void updateNotifyViews(int type) {
        if (ContactsStore.isSpecialUser(userId)) {
            return;
        }

        // Target type 3 never shows the notify-mode row.
        boolean need = targetType != 3 && type > 0;

        messageSetLayout.setVisibility(need ? View.VISIBLE : View.GONE);
        msgReceiveDesc.setVisibility(type > 0 ? View.VISIBLE : View.GONE);
        divider.setVisibility(type > 0 ? View.GONE : View.VISIBLE);
        line3.setVisibility(type > 0 ? View.VISIBLE : View.GONE);

        String text = type == 1 ? GlobalData.getApplication().getResources().getString(R.string.message_without_notify) : "";
        text = type == 2 ? GlobalData.getApplication().getResources().getString(R.string.message_none) : text;

        msgReceiveDesc.setText(type == 1 ? R.string.single_msg_without_notify : R.string.single_msg_without_message);
        messageSetText.setText(text);
    }

    @Override
    public void onBlockResult(long uid, boolean result) {
        if (uid == userId && !result) {
            ToastHelper2.showResId(R.string.net_error_tip);
            if (null != blackListSwitch) {
                blackListSwitch.setChecked(false);
            }
        }
    }

    @Override
    public void onUnblockResult(long uid, boolean result) {
        if (uid == userId && !result) {
            ToastHelper2.showResId(R.string.net_error_tip);
            if (null != blackListSwitch) {
                blackListSwitch.setChecked(true);
            }
        }
    }

    @Override
    @MainThread
    public void onBlockCheckResult(long uid, boolean isBlock) {
        if (uid == userId) {
            notBlocked = !isBlock;
            if (null != blackListSwitch) {
                blackListSwitch.setChecked(isBlock);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this page after the new-conversation screen, started with request 100, reports
        // RESULT_OK.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(DaoWrapper.SequenceHolder holder) {
        if (null == holder) {
            return;
        }
        // Closes the page when the posted sequence equals the peer id.
        if (userId == holder.getSequence()) {
            finish();
        }
    }

}
