/*
 * Shows a group's profile and, when reached from an invitation or a discovery source, lets the
 * user ask to join. start() gives a ready GroupInfoModel for a view-only layout. startWithInvite()
 * passes ids, an invite code and a source, which initFromIntent turns into one of four layouts.
 * Group data arrives in onGroupInfo from GroupInfoPresenter, which onResume asks to reload on
 * every resume, and bindGroupInfo lays it out and picks the status-bar style from the group icon.
 * The join button sends the request through SendJoinGroupPresenter with a reason that arrives as
 * an event, and onJoinSucceeded then opens the group chat or closes the screen.
 */
package com.evteria.live.communication.group.modules.groupdetail.info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;

import com.base.utils.StatusBarHelper;
import com.base.activity.BaseActivity;
import com.base.activity.RxActivity;
import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.toast.ToastHelper2;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.network.PacketSender;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.event.Events;
import com.evteria.live.communication.chat.common.ui.activity.ChatMessageActivity;
import com.evteria.live.communication.chatthread.common.async.ChatThreadSettingPresenter2;
import com.evteria.live.communication.chatthread.common.cache.ChatThreadItemCache;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
import com.evteria.live.communication.chatthread.common.ui.view.ChatThreadView;
import com.evteria.live.communication.group.data.model.GroupInfoModel;
import com.evteria.live.communication.group.modules.groupdetail.info.join.SendJoinGroupPresenter;
import com.evteria.live.communication.group.modules.info.GroupInfoPresenter;
import com.evteria.live.communication.view.CommonEmptyView;
import com.evteria.live.statistics.ProtoRequestSender;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupInfoDetailActivity extends BaseActivity implements View.OnClickListener,
        ChatThreadView, GroupInfoPresenter.GroupInfoView2, SendJoinGroupPresenter.JoinView {

    // ============ FROM_SOURCE_TYPE ============ //
    final static int FROM_SOURCE_MILIAO_MANUAL_RECOMMEND = 2;
    /**
     * These sources are compared against fromSource with ==, not as bit flags; an intent without
     * the extra gives 0.
     */
    final static int FROM_SOURCE_GPS = 4;
    final static int FROM_SOURCE_QR_CODE = 8;

    // ============ LOCAL CACHE DATA ============ //
    GroupInfoModel currentModel;
    /**
     * Stays 0 on the start() path, because only initFromIntent reads the extra.
     */
    private int fromSource;
    /**
     * Set from the intent on the invite path and from the model in bindGroupInfo; onResume loads
     * whatever it holds.
     */
    private long groupId = 0;
    private long inviterUid;
    private String inviteCode;
    /**
     * Null until a reason event arrives; it is passed as is to the join request.
     */
    private String joinReason;

    public GroupInfoTitleBar titleBar;
    private GroupInfoHeaderView headerView;
    private GroupInfoMenuView menuView;
    private NestedScrollView scrollView;
    /**
     * Set only from the "info_model" extra; whether it is present picks the view-only layout.
     */
    GroupInfoModel groupModel;
    View titleBarLine;
    private CommonEmptyView emptyView;

    // ============ PRESENTER ============ //
    private SendJoinGroupPresenter infoPresenter;
    /**
     * Note the pairing: infoPresenter holds the join-request presenter and joinPresenter the
     * group-info loader. Both are made lazily, because initFromIntent, onResume or removeMessage
     * may be the first to need them.
     */
    private GroupInfoPresenter joinPresenter;
    /**
     * Created only on the source-2 path, to fetch the group's state.
     */
    private ChatThreadSettingPresenter2 chatPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_info_detail);
        // BaseActivity makes the helper only for screens that override the status bar; this one
        // sets its colours from the group's icon (setDarkStatusBar / setLightStatusBar).
        if (statusBarUtil == null) {
            statusBarUtil = new StatusBarHelper(this, true);
        }
        initViews();
    }

    private void initViews() {
        titleBar = findViewById(R.id.head_layout);
        headerView = findViewById(R.id.info_header_view);
        menuView = findViewById(R.id.info_menu_view);
        emptyView = findViewById(R.id.group_empty_view);
        scrollView = findViewById(R.id.tv_group_detail_scroll);
        titleBarLine = findViewById(R.id.title_bar_line);

        titleBar.backButton.setOnClickListener(this);
        titleBar.editButton.setOnClickListener(this);
        menuView.commitButton.setOnClickListener(this);
        menuView.applyLayout.setOnClickListener(this);

        scrollView.setOnScrollChangeListener(new ScrollChangeListener(this));

        // The model is read back as the Serializable extra written by start().
        groupModel = (GroupInfoModel) getIntent().getSerializableExtra("info_model");
        if (groupModel != null) {
            bindGroupInfo(groupModel);
            menuView.applyLayout.setVisibility(View.GONE);
            menuView.commitButton.setVisibility(View.GONE);
        } else {
            initFromIntent();
        }
    }

    @SuppressLint("ResourceAsColor")
    private void bindGroupInfo(GroupInfoModel model) {
        if (model != null) {
            // 如果是解散群的话，就要把头部隐藏掉，并且展示解散群的提示
            // 否则可以看到群的所有资料
            if (model.getCategory() == 3) {
                setDarkStatusBar();
                headerView.setVisibility(View.GONE);
                menuView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                titleBarLine.setVisibility(View.VISIBLE);
                emptyView.setTipImg(R.drawable.default_empty_content);
                emptyView.setTipText(R.string.group_dismiss_tip);
                emptyView.setBtnVisible(false);
            } else {
                this.currentModel = model;
                groupId = model.getGroupId();
                headerView.setUpData(model);
                // Only sources 0 and 1 keep the header's detail text; on the view-only path
                // fromSource is still 0, so the text shows.
                if (fromSource != 0 && fromSource != 1) {
                    headerView.detailText.setVisibility(View.GONE);
                }
                menuView.setUpData(model);
                // Groups without an icon starting with "http" get dark title buttons and the
                // status bar's dark mode; the rest get white buttons and light mode.
                if (TextUtils.isEmpty(model.getGroupIcon()) || !model.getGroupIcon().startsWith("http")) {
                    setDarkStatusBar();
                } else {
                    setLightStatusBar();
                }
                // The edit button is shown only for privilege 4 or 3.
                if (model.getMyPrivilege() == 4
                        || model.getMyPrivilege() == 3) {
                    titleBar.editButton.setVisibility(View.VISIBLE);
                } else {
                    titleBar.editButton.setVisibility(View.GONE);

                }
                GroupInfoModel.NearbySetting nearbySetting = model.getNearbySetting();
                // Audit status 2 relabels the edit button and disables it; a null nearby setting
                // skips this step.
                if (nearbySetting != null && nearbySetting.getAuditStatus() == 2) {
                    titleBar.editButton.setText(R.string.t_verifing);
                    titleBar.editButton.setEnabled(false);
                }
            }
        }
    }

    void setDarkStatusBar() {
        titleBar.backButton.setImageResource(R.drawable.message_nav_back_normal);
        titleBar.editButton.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.color_black_tran_80));
        // statusBarUtil is created in onCreate before initViews whenever BaseActivity left it
        // null, so it exists here.
        statusBarUtil.setDarkMode(true);
        statusBarUtil.resetColor();
    }

    void setLightStatusBar() {
        titleBar.backButton.setImageResource(R.drawable.caricature_details_omnibus_topbar_icon_back_white_normal);
        titleBar.editButton.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.white));
        statusBarUtil.setDarkMode(false);
        statusBarUtil.setColor(getResources().getColor(R.color.white));
    }

    private void initFromIntent() {
        titleBar.editButton.setVisibility(View.GONE);
        menuView.commitButton.setVisibility(View.VISIBLE);
        menuView.applyLayout.setVisibility(View.VISIBLE);
        // Extras that are missing give false, 0 and null.
        boolean valid = getIntent().getBooleanExtra("extra_valid", false);
        groupId = getIntent().getLongExtra("extra_gid", 0);
        inviterUid = getIntent().getLongExtra("extra_inviter", 0);
        inviteCode = getIntent().getStringExtra("extra_code");
        fromSource = getIntent().getIntExtra("from_source", 0);
        // Source 2 hides both views; removeMessage later shows them again, and loadMessage opens
        // the chat instead.
        if (fromSource == FROM_SOURCE_MILIAO_MANUAL_RECOMMEND) {
            headerView.setVisibility(View.GONE);
            menuView.setVisibility(View.GONE);
            chatPresenter = new ChatThreadSettingPresenter2(this);
            chatPresenter.fetchGroupState(groupId);
        } else if (fromSource == FROM_SOURCE_GPS) {
            headerView.detailText.setVisibility(View.GONE);
            menuView.commitButton.setVisibility(View.GONE);
            menuView.applyLayout.setVisibility(View.GONE);
        } else if (valid) {
            if (joinPresenter == null) {
                joinPresenter = new GroupInfoPresenter(this);
            }
            if (infoPresenter == null) {
                infoPresenter = new SendJoinGroupPresenter(this);
            }
            joinPresenter.loadGroupInfo(groupId);
            headerView.setVisibility(View.VISIBLE);
            menuView.setVisibility(View.VISIBLE);
        } else {
            headerView.setVisibility(View.GONE);
            menuView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGroupInfo(GroupInfoModel model) {
        MyLog.infoWithTag(TAG, "onGetDataSuccess model=" + model);
        bindGroupInfo(model);
    }

    @Override
    public void onLoadFailed() {
        headerView.setVisibility(View.GONE);
        menuView.setVisibility(View.GONE);
    }

    /**
     * The gid extra is also written, but on this path the id comes from the model in
     * bindGroupInfo.
     */
    public static void start(Context context, GroupInfoModel model, long gid) {
        Intent intent = new Intent(context, GroupInfoDetailActivity.class);
        intent.putExtra("info_model", model);
        intent.putExtra("extra_gid", gid);
        context.startActivity(intent);
    }

    /**
     * fromMiliao is stored as "extra_valid"; for sources other than 2 and 4, it decides whether
     * the group is loaded and the join menu shown.
     */
    public static void startWithInvite(Context context, long gid, long inviter, String code, boolean fromMiliao, int fromSource) {
        Intent intent = new Intent(context, GroupInfoDetailActivity.class);
        intent.putExtra("extra_gid", gid);
        intent.putExtra("extra_valid", fromMiliao);
        intent.putExtra("extra_code", code);
        intent.putExtra("extra_inviter", inviter);
        intent.putExtra("from_source", fromSource);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.group_back) {
            onBackPressed();
        } else if (v.getId() == R.id.group_edit) {
            GroupInfoEditActivity.start(this, groupId, currentModel);
        } else if (v.getId() == R.id.commit_btn) {
            // Offline, nothing is sent and only a warning shows. Online, the request lists just
            // the current user's uid plus the source, reason, inviter and invite code; the QR
            // source first records a statistics event.
            if (PacketSender.getInstance().isConnected()) {
                List<Long> list = new ArrayList<>();
                list.add(UserAccountManager.getInstance().getUid());
                if (fromSource == FROM_SOURCE_QR_CODE) {
                    ProtoRequestSender.recordEvent("", "nearby_group_join");
                }
                infoPresenter.sendJoinInvitation(groupId, list, fromSource, joinReason, inviterUid, inviteCode);
            } else {
                ToastHelper2.showResId(R.string.network_offline_warning);
            }
        } else if (v.getId() == R.id.rl_group_apply) {
            // Opens the reason screen with the current text; the handler below takes a new reason
            // from an event.
            GroupInputJoinReasonActivity.start(this, joinReason);
        }
    }

    @Override
    @SuppressLint("ResourceAsColor")
    protected void onResume() {
        MyLog.warnWithTag(TAG, "onResume");
        super.onResume();
        // onResume may run before any branch has created the presenter, so it is made here too.
        if (joinPresenter == null) {
            joinPresenter = new GroupInfoPresenter(this);
        }
        // setColor is given a resolved color here, as in setLightStatusBar.
        if (currentModel != null && !TextUtils.isEmpty(currentModel.getGroupIcon())) {
            statusBarUtil.setDarkMode(false);
            statusBarUtil.setColor(getResources().getColor(R.color.white));
        }
        // Reloads on every resume, so changes made on the edit screen come back through
        // onGroupInfo; an id still at 0 is sent as 0.
        joinPresenter.loadGroupInfo(groupId);
    }

    @Override
    public void onJoinSucceeded(int code) {
        // Code 0 with the QR source opens the group's chat (target type 2), named from the thread
        // cache or by the numeric id; other sources just close. Code 30025 shows a toast and
        // closes, and any other code leaves the screen open.
        if (code == 0) {
            if (fromSource == FROM_SOURCE_QR_CODE) {
                ChatThreadItem item = ChatThreadItemCache.getInstance().getItem(groupId, 2);
                ChatMessageActivity.DataHolder holder = new ChatMessageActivity.DataHolder();
                holder.uuid = groupId;
                if (item != null) {
                    holder.toUserName = item.getTargetName2();
                } else {
                    holder.toUserName = String.valueOf(groupId);
                }
                holder.targetType = 2;
                ChatMessageActivity.open(this, holder);
            }
            finish();
        } else if (code == 30025) {
            ToastHelper2.showResIdLegacy(GlobalData.getApplication(), R.string.miliao_group_join_send);
            finish();
        }
    }

    @Override
    public void onJoinFailed(int code) {
        // Failure is only logged; the screen stays as it was.
        MyLog.debug(TAG + " onSendJoinGroupApplyFail" + code);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Events.StringEventU event) {
        if (event == null) {
            return;
        }
        MyLog.debug(TAG + " onEventMainThread GroupEditJoinReasonEvent");
        // The reason is shown truncated at the end and kept for the next commit.
        menuView.groupApplyDesc.setText(event.value);
        menuView.groupApplyDesc.setEllipsize(TextUtils.TruncateAt.END);
        joinReason = event.value;
    }

    @Override
    public void removeMessage(long gid) {
        if (joinPresenter == null) {
            joinPresenter = new GroupInfoPresenter(this);
        }
        if (infoPresenter == null) {
            infoPresenter = new SendJoinGroupPresenter(this);
        }
        joinPresenter.loadGroupInfo(gid);
        headerView.setVisibility(View.VISIBLE);
        menuView.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadMessage(long gid) {
        // Builds the chat target the same way as a QR join success (cached name or numeric id,
        // target type 2), then closes this screen.
        ChatThreadItem item = ChatThreadItemCache.getInstance().getItem(gid, 2);
        ChatMessageActivity.DataHolder holder = new ChatMessageActivity.DataHolder();
        holder.uuid = gid;
        if (item != null) {
            holder.toUserName = item.getTargetName2();
        } else {
            holder.toUserName = String.valueOf(gid);
        }
        holder.targetType = 2;
        ChatMessageActivity.open(this, holder);
        finish();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showResult(boolean show, String message) {

    }

    @Override
    public RxActivity getActivity() {
        return this;
    }

}
