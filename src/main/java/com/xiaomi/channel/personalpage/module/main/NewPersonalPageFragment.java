/*
 * Fragment that shows a user's profile page: a header with avatar, name and signature, a menu view
 * with profile details, a title bar action and a bottom row of action buttons. Arguments supply
 * mUserId and the entry context; bindView finds the views, wires listeners and calls loadUserData,
 * which asks PersonalPagePresenter and BCPermissionPresenter for data. Results come back through
 * the IPersonalPage callbacks (onBaseInfo, onPhoneInfo, onCommonGroupInfo,
 * onMicroBroadcastSummary, onStarInfo) and through EventBus events filtered by mUserId. The
 * relation bitmask mRelationType, filled from those results, decides which buttons show, how the
 * name is drawn and which chat type is opened. setTitleBar and initHeaderView read mUserId, so
 * arguments must be set before the view is bound.
 */
package com.xiaomi.channel.personalpage.module.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.callback.DataObtainListener;
import com.base.callback.ResultCallback;
import com.base.event.Events.ClearEvent;
import com.base.log.MyLog;
import com.base.permission.PermissionUtils;
import com.base.utils.ClickUtils;
import com.base.utils.toast.ToastHelper2;
import com.base.view.BackTitleBar;
import com.xiaomi.channel.ui.MLTextView;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.avatar.AvatarLoader;
import com.mi.live.data.buddycache.BuddyCache;
import com.mi.live.data.buddycache.ContactsStore;
import com.mi.live.data.buddycache.RelationApi;
import com.mi.live.data.model.EntryContainer.ItemEntry;
import com.mi.live.data.model.ItemInfo;
import com.mi.live.data.model.Record;
import com.mi.live.data.model.DaoWrapper.SequenceHolder;
import com.mi.live.data.model.DaoWrapper.TimeHolder;
import com.mi.live.data.model.TimedEntry;
import com.mi.live.data.model.TimedEntry.TimedMarker;
import com.mi.live.data.repository.model.HomepageData;
import com.mi.live.data.repository.model.PersonalProfile;
import com.evteria.live.common.largePicView.LargePicViewActivity;
import com.evteria.live.common.largePicView.provider.SinglePicAttachmentProvider;
import com.evteria.live.communication.addfriends.qrcode.RqCodeDialog;
import com.evteria.live.communication.chat.common.event.Events;
import com.evteria.live.communication.chat.common.message.NickDisplayUtil;
import com.evteria.live.communication.chat.common.ui.activity.ChatMessageActivity;
import com.evteria.live.communication.group.data.model.GroupInfoModel;
import com.evteria.live.statistics.ProtoRequestSender;
import com.evteria.live.main.R;
import com.xiaomi.channel.addfriend.AddFriendActivity;
import com.xiaomi.channel.api.UserInfoManager;
import com.xiaomi.channel.base.fragment.MyRxFragment;
import com.xiaomi.channel.label.event.LabelEventClass;
import com.xiaomi.channel.microbroadcast.presenter.BCPermissionPresenter;
import com.xiaomi.channel.personalpage.module.editor.PersonalEditorActivity;
import com.xiaomi.channel.personalpage.view.PersonalPageMenuView;
import com.xiaomi.channel.proto.MiTalkFeedsList.GetHomePageBroadcastSummaryRsp;
import com.xiaomi.channel.releasepost.view.IRxView;
import com.xiaomi.channel.utils.FragmentNaviUtils;
import com.xiaomi.channel.view.AvatarView;
import com.xiaomi.channel.voip.utils.CallHistoryUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.evteria.live.proto.FeedsCreate.FeedGetOnePrivacyRsp;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NewPersonalPageFragment extends MyRxFragment implements View.OnClickListener, PersonalPagePresenter.IPersonalPage, IRxView {

    public static final int REQUEST_CODE = 1114;
    /**
     * Each RELATION_ value is a distinct single bit, so several relations are held together in
     * mRelationType; for example, a blocked user who is also a phone contact gives 2 | 16 = 18.
     */
    public static final int RELATION_COLLEAGUE = 32;
    public static final int RELATION_PHONE_CONTACT = 16;
    public static final int RELATION_OTHER_BOTH = 8;
    public static final int RELATION_OTHER_FOCUSED = 4;
    public static final int RELATION_OTHER_BLOCKED = 2;

    public static final int RELATION_MY_SELF = 1;

    BackTitleBar titleBar;
    PersonalPageMenuView menuView;
    LinearLayout bottomLay;
    MLTextView sendMessageBtn;
    MLTextView videoChatBtn;
    MLTextView addFriendBtn;
    MLTextView unblockBtn;
    private MLTextView editInfo;
    LinearLayout mPersonalInfoHeaderView;
    AvatarView imgAvatar;
    TextView txtName;
    TextView txtSign;

    /**
     * Set in onAttach and held weakly so the fragment does not keep the context alive;
     * openChatActivity uses it first and falls back to getContext() once it has been cleared.
     */
    private WeakReference<Context> contextRef;
    private ImageView starIcon;

    /**
     * Both flags come from the permission query or from ItemEntry events, are drawn as icons by
     * updateBCPermission and are handed to the settings screen by onClickMore.
     */
    boolean notFocus = false;
    boolean notShare = false;

    /**
     * Read from "key_user_uid" in setArguments and stays 0 when that key is missing, in which case
     * initHeaderView skips the cached name and avatar.
     */
    private long mUserId;
    /**
     * Starts with no bits set; only setRelationType changes it, and getRelationType reads it.
     */
    private int mRelationType = 0x0;
    private long mGroupId;
    /**
     * Defaults to 4 when the argument is absent; the values 2, 5, 9 and 98 are compared in
     * updateBottomBtn, openChatActivity, onBaseInfo and the add-friend handler.
     */
    private int addResource;
    private int memberRole;
    /**
     * Stays null until onBaseInfo receives a profile, so every reader (name drawing, avatar
     * viewer, call dialog, settings data) checks it first.
     */
    private PersonalProfile oriUserData = null;

    /**
     * Filled by onPhoneInfo and passed to the name display as the phone nickname.
     */
    private String contactName;
    private long miliaoId;

    private long mFromGroupId;
    private String mFromGroupName = "";

    /**
     * Built when the field is initialised and receives this fragment twice, since the fragment
     * implements both IPersonalPage and IRxView.
     */
    private PersonalPagePresenter presenter = new PersonalPagePresenter(this, this);
    /**
     * Created lazily in loadUserData and reused when a ClearEvent reloads the data.
     */
    private BCPermissionPresenter bcPermissionPresenter;
    private ImageView notShareIcon;
    private ImageView notFocusIcon;

    /**
     * Copies the two privacy flags only when retCode is 0; any other code or a failure leaves
     * notFocus and notShare as they were.
     */
    private ResultCallback<FeedGetOnePrivacyRsp> permissionDataListener = new ResultCallback<FeedGetOnePrivacyRsp>() {

        @Override
        public void onObtain(FeedGetOnePrivacyRsp result) {
            MyLog.infoWithTag(TAG, "permission onObtain result : " + result.retCode);
            if (result.retCode == 0) {
                notFocus = result.getNotLookTa();
                notShare = result.getNotLetTaLook();
                updateBCPermission();
            }
        }

        @Override
        public void onFailed(String msg) {

        }
    };


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        mRootView = inflater.inflate(R.layout.fragment_new_personal_page, container,
                false);
        return mRootView;
    }

    /**
     * Steps run in dependency order: views are found first, the title bar and header then read
     * mUserId, and loadUserData runs last because its callbacks write into those views.
     */
    @Override
    protected void bindView() {
        // The isRegistered check is needed because EventBus throws when the same subscriber is
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        titleBar = $(R.id.title_bar);
        menuView = $(R.id.menu_view);
        bottomLay = $(R.id.bottom_lay);
        sendMessageBtn = $(R.id.sentMessageBtn);
        videoChatBtn = $(R.id.videoChatBtn);
        addFriendBtn = $(R.id.addFriendBtn);
        unblockBtn = $(R.id.unBlockBtn);
        editInfo = $(R.id.edit_info);
        setTitleBar();
        initHeaderView();
        initListener();
        loadUserData();
    }

    /**
     * Draws a first version of the name and avatar from BuddyCache before the server profile
     * arrives; onBaseInfo later redraws them with the profile values.
     */
    private void initHeaderView() {
        imgAvatar = $(R.id.personal_page_imgAvatar);
        txtName = $(R.id.personal_page_txtName);
        txtSign = $(R.id.personal_page_txtSign);

        mPersonalInfoHeaderView = $(R.id.personal_info_header);
        if (mUserId > 0L) {
            BuddyCache.BuddyCacheEntry buddyEntry = BuddyCache.getInstance().getOrFetch(mUserId);
            // When the cache entry's source is 7 the nickname is not used: the menu gets a null
            // name, and the header falls back to miliaoId, or to an empty string when miliaoId is
            // 0.
            menuView.setNameAndId(buddyEntry.source != 7 ? buddyEntry.getNickname() : null, miliaoId);
            txtName.setText(buddyEntry.source != 7 ?
                    buddyEntry.getNickname() : miliaoId > 0 ? String.valueOf(miliaoId) : "");
            setAvatar(buddyEntry.uuid, buddyEntry.getAvatarTimestamp(), false);
        }
        starIcon = $(R.id.star_icon);
        notShareIcon = $(R.id.not_share_icon);
        notFocusIcon = $(R.id.not_focus_icon);

        imgAvatar.setOnClickListener(this);
        mPersonalInfoHeaderView.setOnClickListener(this);
    }

    /**
     * Every handler first returns on ClickUtils.isFastClick(), so a quick double tap does not open
     * the same screen twice.
     */
    private void initListener() {
        sendMessageBtn.setOnClickListener((view) -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            openChatActivity();
        });

        videoChatBtn.setOnClickListener((view) -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            showChatChoiceDialog();
        });

        addFriendBtn.setOnClickListener((view) -> {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }

                    // RELATION_COLLEAGUE is set only by updateRelationStatus, which runs in
                    // onBaseInfo after oriUserData is assigned, so oriUserData is non-null in this
                    // branch.
                    if (getRelationType(RELATION_COLLEAGUE)) {
                        AddFriendActivity.openActivityForColleague(getContext(), mUserId, oriUserData.colleagueName);
                    } else {
                        // For addResource 9 the source group's name and id are passed on as well;
                        // every other value uses the plain variant.
                        if (addResource == 9) {
                            AddFriendActivity.openActivity(getContext(), mUserId, addResource, mFromGroupName, mFromGroupId);
                        } else {
                            AddFriendActivity.openActivity(getContext(), mUserId, addResource);
                        }
                    }
                }
        );

        unblockBtn.setOnClickListener((view) -> {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    unblockCurrentUser();
                }
        );
        editInfo.setOnClickListener((view) -> {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    PersonalEditorActivity.openActivity(getContext());
                }
        );
    }

    /**
     * Base info is requested for every user; common groups, phone data and star state only for
     * other users; the micro-broadcast count only for contacts or the current user. The broadcast
     * privacy query always runs, from the logged-in account toward mUserId.
     */
    private void loadUserData() {
        presenter.getBaseInfo(mUserId);

        if (mUserId != UserInfoManager2.getInstance().getUid()) {
            presenter.getCommonGroupInfo(mUserId);
            presenter.getPhoneInfo(mUserId);
            presenter.getStarInfo(mUserId);
        }
        if (ContactsStore.getInstance().isContactOrSelf(mUserId)) {
            presenter.getMicroBroadcastNum(mUserId);
        }
        //调用接口获取微播权限.
        if (bcPermissionPresenter == null) {
            bcPermissionPresenter = new BCPermissionPresenter();
        }
        bcPermissionPresenter.getUserBCPermission(UserAccountManager.getInstance().getUserId(), mUserId, permissionDataListener);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        contextRef = new WeakReference<>(context);
    }

    /**
     * Only the avatar reacts, and only after the profile has loaded: the URL is built from
     * mUserId, the size argument 3 and the profile's avatar value, then shown in the large-picture
     * viewer.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.personal_page_imgAvatar && oriUserData != null) {
            String url = AvatarLoader.getAvatarUrl(mUserId, 3,
                    oriUserData.avatar);
            SinglePicAttachmentProvider attachmentsProvider = new SinglePicAttachmentProvider(url);
            LargePicViewActivity.start(getActivity(), v, attachmentsProvider.getFirstAttachment(),
                    attachmentsProvider, false, true, false);
        }
    }

    /**
     * The right button shows a QR code for the user's own page and the more menu for anyone else;
     * the choice uses mUserId at bind time.
     */
    private void setTitleBar() {
        titleBar.getBackBtn().setText("");
        titleBar.getBackBtn().setOnClickListener((view) -> onBackPressed());
        titleBar.setBackgroundTrans();
        Drawable drawable = GlobalData.getApplication().getResources()
                .getDrawable(R.drawable.topbar_icon_all_back_bg);
        // setCompoundDrawables draws nothing unless the drawable already has bounds, so the bounds
        // are set from its minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleBar.getBackBtn().setCompoundDrawables(drawable, null, null, null);
        if (mUserId == UserInfoManager2.getInstance().getUid()) {
            Drawable drawable2 = GlobalData.getApplication().getResources()
                    .getDrawable(R.drawable.nav_icon_code);
            titleBar.getRightImageBtn().setImageDrawable(drawable2);
            titleBar.getRightImageBtn().setOnClickListener((view) -> {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                openQrCode();
            });
        } else {
            Drawable drawable2 = GlobalData.getApplication().getResources()
                    .getDrawable(R.drawable.nav_more);
            titleBar.getRightImageBtn().setImageDrawable(drawable2);
            titleBar.getRightImageBtn().setOnClickListener((view) -> {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                onClickMore();
            });
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Unregisters from EventBus so a destroyed fragment gets no further events, then lets the menu
     * view release its own resources.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        menuView.onDestroy();
    }


    /**
     * Redraws the name when a Record whose timestamp equals this user's id arrives with enabled
     * set; setNickName itself returns until the profile has loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Record event) {
        if (event == null) {
            return;
        }

        if (event.timestamp == mUserId && event.enabled) {
            setNickName();
        }
    }

    //Modify the user info
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClearEvent clearEvent) {
        MyLog.debug(TAG + " onEventMainThread PersonInfoEditSucEvent");
        if (clearEvent != null) {
            loadUserData();
        }
    }

    /**
     * kind 1 sets the blocked bit and any other kind clears it; for example, kind 0 for this user
     * removes the unblock button and brings back the add-friend or call button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ItemInfo event) {
        MyLog.debug(TAG + " onEventMainThread BlockOrUnblockEvent");
        if (event == null) {
            return;
        }
        if (event.ts == mUserId) {
            setRelationType(RELATION_OTHER_BLOCKED, event.kind == 1);
        }
    }

    /**
     * A matching id sets both the mutual and focused bits, and each setRelationType call redraws
     * the buttons and name, then the micro-broadcast count is fetched again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TimeHolder event) {
        if (event == null) {
            return;
        }
        if (event.getTimeMs() == mUserId) {
            setRelationType(RELATION_OTHER_BOTH, true);
            setRelationType(RELATION_OTHER_FOCUSED, true);

            //添加微播的条数
            presenter.getMicroBroadcastNum(mUserId);
        }
    }

    /**
     * A matching id clears both bits and then finishes the hosting activity, so the page closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SequenceHolder event) {
        if (event == null) {
            return;
        }
        if (event.getSequence() == mUserId) {
            setRelationType(RELATION_OTHER_BOTH, false);
            setRelationType(RELATION_OTHER_FOCUSED, false);
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /**
     * count 1 updates notFocus and count 2 updates notShare; any other count changes no flag, but
     * the icons are still redrawn from the current values.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ItemEntry event) {
        MyLog.debug(TAG + " onEventMainThread FeedPermissionEvent");
        if (event.id == mUserId) {

            if (event.count == 1) {
                this.notFocus = event.enabled;
            } else if (event.count == 2) {
                this.notShare = event.enabled;
            }
            updateBCPermission();
        }

    }

    /**
     * Shows or hides the star only when the event's startTime equals this user's id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TimedEntry event) {
        if (event == null) {
            return;
        }
        if (event.startTime == mUserId) {
            onStarInfo(event.active);
        }
    }

    /**
     * Any marker triggers a star reload for this page's user, whichever user the marker concerned.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TimedMarker event) {
        if (event == null) {
            return;
        }
        if (presenter != null) {
            presenter.getStarInfo(mUserId);
        }
    }

    /**
     * Reloads the common groups on every group info event, including on the user's own page, where
     * loadUserData does not request them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Events.GroupInfoEvent event) {
        if (event == null) {
            return;
        }
        if (presenter != null) {
            presenter.getCommonGroupInfo(mUserId);
        }
    }


    /**
     * Lets PersonalPageActivity handle the back press when it hosts the fragment, removes the
     * fragment in every case, and returns true to report the press as consumed.
     */
    @Override
    public boolean onBackPressed() {
        if (getActivity() instanceof PersonalPageActivity) {
            getActivity().onBackPressed();
        }
        FragmentNaviUtils.removeFragment(this);
        return true;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args != null) {
            // getLong returns 0 for a missing key; the oriUserData.uid fallback applies only if a
            // profile was already loaded before new arguments arrive.
            mUserId = args.getLong("key_user_uid");

            if (mUserId <= 0 && oriUserData != null) {
                mUserId = oriUserData.uid;
            }
            addResource = args.getInt("key_add_resource", 4);
            mGroupId = args.getLong("key_group_id");
            mFromGroupId = args.getLong("key_from_group_id");
            memberRole = args.getInt("key_group_mem_role");
            // Missing keys give 4 for addResource and "" for the group name; when args is null,
            // every field keeps its earlier value, so the log below prints 0 on a fresh fragment.
            mFromGroupName = args.getString("key_from_group_name", "");
            miliaoId = args.getLong("key_miliao_id");
        } else {
            MyLog.errorWithTag(TAG, " setArguments args == null");
        }

        MyLog.errorWithTag(TAG, " setArguments addResource : " + addResource);
    }

    // 设置签名和身份
    private void setSign(String mSignature, boolean mIsCertified,
                         String mCertifiedTitle) {
        // A certified user with a non-empty title gets "label:title" in the highlight color;
        // otherwise the signature is shown, or the hint text when it is empty. The text color is
        // changed only in the certified branch.
        if (mIsCertified && !TextUtils.isEmpty(mCertifiedTitle)) {
            String myCer = getString(R.string.mi_identification);
            txtSign.setTextColor(getResources().getColor(R.color.color_F9780A));
            txtSign.setText(String.format("%s:%s", myCer, mCertifiedTitle));
        } else {
            txtSign.setText(TextUtils.isEmpty(mSignature) ? GlobalData.getApplication().getString(R.string.miliao_sign_hint) : mSignature);
        }
    }

    private void setNickName() {
        if (oriUserData == null) {
            return;
        }

        // setNickName reads oriUserData.nickname, so it needs the profile loaded. setRelationType
        // calls it too, so relation events arriving before onBaseInfo leave the name as is, and
        // onBaseInfo draws it.
        NickDisplayUtil.showName(txtName, mUserId, 3,
                new NickDisplayUtil.NickParamsBuilder()
                        .withFriend(getRelationType(RELATION_OTHER_BOTH))
                        .withNick(oriUserData.nickname)
                        .withGroup(mFromGroupId, null)
                        .withPhoneNick(contactName)
                        .build());
    }

    /**
     * Draws the avatar with a white border of width 2 and a 22 by 22 certification badge;
     * timestamp and certified state come from the caller.
     */
    private void setAvatar(long id, long timestamp, boolean isCertified) {
        new AvatarView.Builder(imgAvatar)
                .setAvatar(id, timestamp, isCertified)
                .setAvatarBorder(2, R.color.white)
                .setCertifySize(22, 22)
                .build();
    }

    /**
     * A true flag shows its icon (VISIBLE) and a false one removes it (GONE); both flags are
     * handled on every call.
     */
    final void updateBCPermission() {
        if (this.notShare == true) {
            notShareIcon.setVisibility(View.VISIBLE);
            notShare = true;
        } else {
            notShareIcon.setVisibility(View.GONE);
            notShare = false;
        }

        if (this.notFocus == true) {
            notFocusIcon.setVisibility(View.VISIBLE);
            notFocus = true;
        } else {
            notFocusIcon.setVisibility(View.GONE);
            notFocus = false;
        }
    }

    /**
     * System users get no right title button, so neither the QR code nor the more menu is offered
     * for them.
     */
    private void updateTitleBarRightStatus() {
        if (ContactsStore.isSystemUser(mUserId)) {
            titleBar.getRightImageBtn().setVisibility(View.GONE);
        } else {
            titleBar.getRightImageBtn().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Derives five bits from the profile. Each setRelationType call redraws buttons and name, so
     * the view is redrawn five times. The self bit compares the logged-in account id with the
     * profile uid. The colleague bit needs a colleague user type and a VIP current user.
     */
    private void updateRelationStatus(PersonalProfile data) {
        if (data != null) {
            setRelationType(RELATION_MY_SELF, UserAccountManager.getInstance().getUserId() == data.uid);
            setRelationType(RELATION_OTHER_BOTH, data.bothwayFollowing);
            setRelationType(RELATION_OTHER_BLOCKED, data.blocked);
            setRelationType(RELATION_OTHER_FOCUSED, data.focused);

            boolean isColleague = UserInfoManager.isColleague(data.userType) && UserInfoManager2.getInstance().isVipUser();
            setRelationType(RELATION_COLLEAGUE, isColleague);
        }
    }

    /**
     * Three layouts: own page shows only the edit button, addResource 98 hides the whole bar, and
     * otherwise buttons follow the relation bits. For example, a stranger opened with addResource
     * 4 has isPersonInfo false, so send-message is hidden and add-friend shows white text on the
     * first background. A phone contact instead shows send-message and a black add-friend on the
     * second background.
     */
    private void updateBottomBtn() {
        boolean isPersonInfo = true;
        if (getRelationType(RELATION_MY_SELF)) {
            bottomLay.setVisibility(View.VISIBLE);
            unblockBtn.setVisibility(View.GONE);
            addFriendBtn.setVisibility(View.GONE);
            videoChatBtn.setVisibility(View.GONE);
            sendMessageBtn.setVisibility(View.GONE);
            editInfo.setVisibility(View.VISIBLE);
        } else if (addResource == 98) {
            bottomLay.setVisibility(View.GONE);
        } else {
            bottomLay.setVisibility(View.VISIBLE);
            editInfo.setVisibility(View.GONE);
            isPersonInfo = getRelationType(RELATION_OTHER_BOTH) || getRelationType(RELATION_PHONE_CONTACT)
                    || getRelationType(RELATION_COLLEAGUE)
                    || addResource == 5
                    || addResource == 9
                    || addResource == 2;
            if (isPersonInfo) {
                sendMessageBtn.setVisibility(View.VISIBLE);
            } else {
                sendMessageBtn.setVisibility(View.GONE);
            }

            // Blocked is checked before mutual, so a blocked friend sees unblock and no call
            // button.
            if (getRelationType(RELATION_OTHER_BLOCKED)) {
                unblockBtn.setVisibility(View.VISIBLE);
                addFriendBtn.setVisibility(View.GONE);
                videoChatBtn.setVisibility(View.GONE);
            } else if (getRelationType(RELATION_OTHER_BOTH)) {
                videoChatBtn.setVisibility(View.VISIBLE);
                addFriendBtn.setVisibility(View.GONE);
                unblockBtn.setVisibility(View.GONE);
            } else {
                addFriendBtn.setVisibility(View.VISIBLE);
                videoChatBtn.setVisibility(View.GONE);
                unblockBtn.setVisibility(View.GONE);
                if (!isPersonInfo) {
                    addFriendBtn.setTextColor(getActivity().getResources().getColor(R.color.white));
                    addFriendBtn.setBackground(getActivity().getResources().getDrawable(R.drawable.personal_page_bottom_btn_bg));
                } else {
                    addFriendBtn.setTextColor(getActivity().getResources().getColor(R.color.black));
                    addFriendBtn.setBackground(getActivity().getResources().getDrawable(R.drawable.personal_page_bottom_btn_bg2));
                }
            }
        }
    }

    /**
     * Sets or clears the given bits, then redraws buttons and name. The name is redrawn only
     * once oriUserData has loaded, because setNickName reads it.
     */
    private void setRelationType(int relationType, boolean value) {
        if (value) {
            this.mRelationType |= relationType;
        } else {
            this.mRelationType &= ~relationType;
        }
        updateBottomBtn();
        setNickName();
    }

    /**
     * True only when every bit in the mask is set; for the single-bit constants this is a plain
     * bit test.
     */
    private boolean getRelationType(int targetMask) {
        return (this.mRelationType & targetMask) == targetMask;
    }

    /**
     * The target name is taken from the header text, so it matches whatever setNickName last drew.
     */
    private void openChatActivity() {
        ChatMessageActivity.DataHolder dataHolder = new ChatMessageActivity.DataHolder();
        dataHolder.uuid = mUserId;

        if (!TextUtils.isEmpty(txtName.getText())) {
            dataHolder.toUserName = txtName.getText().toString();
        } else {
            dataHolder.toUserName = txtName.getText().toString();
        }

        dataHolder.targetType = 1;

        dataHolder.fromGroupName = mFromGroupName;
        dataHolder.fromGroupId = mFromGroupId;
        // The first matching rule wins. For example, a mutual friend who is also a colleague gets
        // chat type 1, and a non-friend colleague opened with addResource 9 gets 6, because the
        // colleague check comes before the addResource checks.
        if (getRelationType(RELATION_OTHER_BOTH)) {
            dataHolder.chatType = 1;
        } else if (getRelationType(RELATION_COLLEAGUE)) {
            dataHolder.chatType = 6;
        } else if (this.addResource == 9) {
            dataHolder.chatType = 2;
        } else if (this.addResource == 5) {
            dataHolder.chatType = 3;
        } else if (this.addResource == 2) {
            dataHolder.chatType = 4;
        } else if (getRelationType(RELATION_PHONE_CONTACT)) {
            dataHolder.chatType = 3;
        } else {
            dataHolder.chatType = 1;
        }
        if (contextRef != null && contextRef.get() != null) {
            ChatMessageActivity.open(contextRef.get(), dataHolder);
        } else {
            ChatMessageActivity.open(getContext(), dataHolder);
        }
        // The hosting activity finishes after the chat opens, so back from the chat does not
        // return here.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * The unblock call runs on an io thread and its result is handled on the main thread; only a
     * true result clears the blocked bit and shows the success toast, and a false or null result
     * leaves the page unchanged.
     */
    private void unblockCurrentUser() {
        Observable.create(
                (Subscriber<? super Boolean> subscriber) -> {
                    subscriber.onNext(RelationApi.unblock(UserInfoManager2.getInstance().getUid(), mUserId));
                    subscriber.onCompleted();
                }
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Boolean result) -> {
                            if (result != null && result) {
                                setRelationType(RELATION_OTHER_BLOCKED, false);
                                ToastHelper2.showTextLegacy(GlobalData.getApplication(), GlobalData.getApplication().getString(R.string.miliap_personal_remove_block_success));
                            }
                        }
                );
    }

    /**
     * Packs the page state into the settings holder. Nickname and avatar are filled only after the
     * profile has loaded, and the raw bitmask is passed as relationShip.
     */
    private void onClickMore() {
        PersonPageSettingFragment.DataHolder dataHolder = new PersonPageSettingFragment.DataHolder();
        dataHolder.groupId = mGroupId;
        dataHolder.relationShip = mRelationType;
        dataHolder.userId = mUserId;
        if (oriUserData != null) {
            dataHolder.nickName = oriUserData.nickname;
            dataHolder.avatar = oriUserData.avatar;
        }

        dataHolder.displayName = txtName.getText().toString();

        dataHolder.groupMemRole = memberRole;
        dataHolder.notFocus = notFocus;
        dataHolder.notShare = notShare;

        PersonPageSettingActivity.open(this, getContext(), dataHolder);
    }


    /**
     * The statistic is reported before the null check, so it is sent even when the profile is not
     * loaded and no dialog appears.
     */
    private void showChatChoiceDialog() {
        ProtoRequestSender.report("", "call_from_personal_page");
        if (oriUserData == null) {
            return;
        }
        CallHistoryUtils.showCallTypeDialog(getActivity(), oriUserData.uid, oriUserData.nickname, oriUserData.avatar);
    }

    @Override
    public void onBaseInfo(HomepageData data) {

        if (data == null) {
            return;
        }

        // When isSelf is set, the name is cleared, a default avatar (timestamp 0) is drawn and a
        // logged-out toast is shown; the method returns without storing a profile, so oriUserData
        // stays as before.
        if (data.isSelf) {
            txtName.setText("");
            setAvatar(data.userId, 0, false);
            ToastHelper2.showResId(R.string.account_logged_out);
            return;
        }

        if (data.profile == null) {
            return;
        }

        final PersonalProfile profile = data.profile;
        // oriUserData must be assigned before updateRelationStatus, because each setRelationType
        // call redraws the name and setNickName returns while oriUserData is null.
        oriUserData = profile;
        updateRelationStatus(profile);
        // Repeats the send-message rule from updateBottomBtn, and adds contact-or-self, to decide
        // whether the micro-broadcast count is fetched again.
        boolean enableMicroBroadcast = ContactsStore.getInstance().isContactOrSelf(mUserId)
                || getRelationType(RELATION_OTHER_BOTH)
                || getRelationType(RELATION_PHONE_CONTACT)
                || getRelationType(RELATION_COLLEAGUE)
                || addResource == 5
                || addResource == 9
                || addResource == 2;
        if (enableMicroBroadcast) {
            presenter.getMicroBroadcastNum(mUserId);
        }

        setAvatar(profile.uid, profile.avatar, profile.isVerified());
        setSign(profile.sign, profile.isVerified(), profile.certification);

        menuView.setData(profile);
        updateTitleBarRightStatus();

        // Labels are fetched only for mutual friends; an empty result keeps whatever labels the
        // menu already shows.
        if (profile.bothwayFollowing) {
            // both friends
            presenter.getTag(mUserId, new DataObtainListener<String>() {
                @Override
                public void onObtain(String sign, List<String> message, boolean result) {
                    if (!message.isEmpty()) {
                        menuView.setLabel(message);
                    }
                }

                @Override
                public void onFailed(String msg) {

                }
            });
        }

    }

    @Override
    public void onMicroBroadcastSummary(GetHomePageBroadcastSummaryRsp getHomePageBroadcastSummaryRsp) {
        menuView.setMicroBroadcastSummary(getHomePageBroadcastSummaryRsp);
    }

    /**
     * contactName is stored before the bit is set, so the name redraw triggered by setRelationType
     * already uses the phone nickname; a null name or phone changes nothing.
     */
    @Override
    public void onPhoneInfo(String name, String phone) {
        if (name != null && phone != null) {
            contactName = name;
            menuView.setPhone(phone, name);
            setRelationType(RELATION_PHONE_CONTACT, true);
        }
    }

    @Override
    public void onCommonGroupInfo(List<GroupInfoModel> list) {
        menuView.setCommonGroup(list);
    }

    /**
     * With no threadMode given, EventBus delivers this on the posting thread. Unlike onBaseInfo,
     * an empty list or a failure clears the labels.
     */
    @Subscribe
    public void onEventMainThread(LabelEventClass.LabelUpdateEvent event) {
        if (event == null) {
            return;
        }
        if (event.uuid == mUserId) {
            presenter.getTag(mUserId, new DataObtainListener<String>() {
                @Override
                public void onObtain(String sign, List<String> message, boolean result) {
                    if (!message.isEmpty()) {
                        menuView.setLabel(message);
                    } else {
                        menuView.clearLabel();
                    }
                }

                @Override
                public void onFailed(String msg) {
                    menuView.clearLabel();
                }
            });
        }
    }

    @Override
    public void onStarInfo(boolean isContain) {
        if (isContain) {
            starIcon.setVisibility(View.VISIBLE);
        } else {
            starIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the QR dialog from the logged-in user's data; the room id is added only when
     * positive. The dialog is shown only from the callback of the storage-permission check, and
     * the context must be an Activity for the cast.
     */
    private void openQrCode() {
        RqCodeDialog mRqCodeDialog = new RqCodeDialog(getContext());
        mRqCodeDialog.setGroupName(UserInfoManager2.getInstance().getAvatarUrl());
        mRqCodeDialog.setType2((int) UserInfoManager2.getInstance().getAnchorLevel());
        mRqCodeDialog.setUid2(UserInfoManager2.getInstance().getUid()).setType2(1);
        if (UserInfoManager2.getInstance().getRoomId() > 0) {
            mRqCodeDialog.setAccountId("" + UserInfoManager2.getInstance().getRoomId());
        }
        mRqCodeDialog.setTips(GlobalData.getApplication().getString(com.evteria.live.communication.R.string.miliao_qrcode_user_tips));
        PermissionUtils.checkPermissionByType((Activity) getContext(), PermissionUtils.PermissionType.WRITE_EXTERNAL_STORAGE, () -> {
            mRqCodeDialog.show();
        });
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
