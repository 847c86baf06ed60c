/*
 * Lets the user pick chat targets (recent conversations, friends or groups) and send them a link,
 * a card, a share object, or one or several forwarded chat messages. The static starters put a
 * share type from 1 to 4 and its payload into the Intent. onCreate reads them, then initViews and
 * initData build the contact list and start a group load; when that load succeeds or fails, recent
 * conversations are read on an IO thread and appended to mContactList on the main thread. A single
 * tap, or a result from the friend picker when multi-select is off, goes straight to
 * showShareDialog. In multi-select the adapter's check changes keep mSelectedContactList,
 * mAvatarIndexMap and mShowAvatarViewList in step with the avatar strip. showShareDialog then
 * picks a preview and a dismiss callback by share type.
 */
package com.evteria.live.communication.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.WorkerThread;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.keyboard.KeyboardUtils;
import com.base.image.fresco.BaseImageView;
import com.base.log.MyLog;
import com.base.utils.ObjectCache;
import com.base.utils.display.ScreenUtils2;
import com.base.utils.toast.ToastHelper2;
import com.base.view.BackTitleBar;
import com.mi.live.data.avatar.AvatarLoader;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.profile.FriendsContactItem;
import com.evteria.live.common.view.IndexableRecyclerview.LiveLinearLayoutManager;
import com.evteria.live.common.view.SearchEditText;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.contract.ListLoader;
import com.evteria.live.communication.chat.common.dbload.ContactsPresenter;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.message.AnimeSmileyMessageItem;
import com.evteria.live.communication.chat.common.message.AtMessageItem;
import com.evteria.live.communication.chat.common.message.AudioChatMessageItem;
import com.evteria.live.communication.chat.common.message.ContactCardMessageItem;
import com.evteria.live.communication.chat.common.message.CustomSmileyChatMessageItem;
import com.evteria.live.communication.chat.common.message.FileChatMessageItem;
import com.evteria.live.communication.chat.common.message.GroupCardMessageItem;
import com.evteria.live.communication.chat.common.message.ImageMessageItem;
import com.evteria.live.communication.chat.common.message.LocationMessageItem;
import com.evteria.live.communication.chat.common.message.PlainChatMessageItem;
import com.evteria.live.communication.chat.common.message.QuickGameMessageItem;
import com.evteria.live.communication.chat.common.message.ShareChatMessageItem;
import com.evteria.live.communication.chat.common.message.UserCardChatMessageItem;
import com.evteria.live.communication.chat.common.message.VideoChatMessageItem;
import com.evteria.live.communication.chat.common.ui.activity.ContactSelectActivity;
import com.evteria.live.communication.chat.common.ui.activity.SelectFriendActivity;
import com.evteria.live.communication.chat.common.ui.adapter.SelectCallbacks;
import com.evteria.live.communication.chat.common.ui.adapter.SelectFriendsAdapter;
import com.evteria.live.communication.chat.common.ui.selection.ChatSelectionState;
import com.evteria.live.communication.chatthread.common.cache.ChatThreadItemCache;
import com.evteria.live.communication.chatthread.common.event.ChatThreadEvents;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
import com.evteria.live.communication.group.data.GroupLocalDataStore;
import com.evteria.live.communication.group.data.model.GroupInfoModel;
import com.evteria.live.communication.group.modules.grouplist.presenter.GroupListPresenter;
import com.evteria.live.communication.view.CommonEmptyView;
import com.evteria.live.image.SearchIndexUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as the callback target for search results (onLoaded), adapter check events, the friend
 * picker result and the group list load, so most of its state changes arrive through these
 * interface methods.
 */
public class MiLiaoShareActivity extends BaseActivity implements View.OnClickListener,
        ListLoader.Callback, SelectFriendsAdapter.ItemCheckChangeListener,
        SelectFriendsAdapter.ItemCheckedListener,
        SelectFriendActivity.FriendSelectCallback,
        GroupListPresenter.GroupListView {

    private static final String TAG = "MiLiaoShareActivity";

    private BackTitleBar mTitleBar;

    private TextView mSelectFriendsTxt;
    private TextView mSelectGroupTxt;
    private TextView mContactsTitleTxt;

    private RecyclerView mContactsRecyclerView;
    private CommonEmptyView mEmptyView;
    SelectFriendsAdapter mShareAdapter;

    private LiveLinearLayoutManager mLayoutManager;

    SearchEditText mSearchEditText;
    ContactsPresenter mFilterHelper;

    private ImageView mPlaceholderImage;
    HorizontalScrollView mAvatarScrollView;
    private LinearLayout mAvatarContainerLinearLayout;
    /**
     * Pixel width of one avatar in the selected strip, computed once from dp when the activity is
     * constructed; six of these are the strip's maximum fixed width.
     */
    private final int mAvatarSize = ScreenUtils2.dpToPx(43.33f);

    private List<FriendsContactItem> mContactList = new ArrayList<>();   // 所有联系人
    /**
     * A HashSet, so adding the same contact twice keeps one entry according to
     * FriendsContactItem's equals and hashCode.
     */
    Set<FriendsContactItem> mSelectedContactList = new HashSet<>(); // 选中的联系人
    MiliaoShareManager mPendingShareData = new MiliaoShareManager();

    /**
     * Cleared when the friend picker opens; onFriendsSelected then converts each returned contact
     * to a ShareChatData with chat type 1 instead of keeping it as given.
     */
    boolean mIsKeepWSItemType = true;


    /**
     * Starts empty and is replaced only for share type 4, by the items held in ObjectCache under
     * the id from the Intent.
     */
    private ArrayList<AbsChatMessageItem> mUniMsgItems = new ArrayList<>();
    boolean mIsShareCard = false;
    boolean mIsShareGroupCard = false;
    long mShareCardUid = -1;
    private boolean mCanSelectMulti = true;
    /**
     * Guards showShareDialog against building a second dialog; it is set there and cleared in
     * onBackPressed.
     */
    boolean mIsShowingShareWebDialog = false;
    /**
     * 1 for links and cards, 2 for a ShareObject, 3 for one forwarded message, 4 for several; a
     * missing extra falls back to 1.
     */
    private int mShareType = 1;

    /**
     * Maps a uid rendered as a string to the inflated avatar layout in the strip; its size is the
     * selected-avatar count shown on the finish button.
     */
    private HashMap<String, LinearLayout> mAvatarIndexMap;
    /**
     * Holds the same uid keys as mAvatarIndexMap; updateAvatarLayout uses its size to decide when
     * the strip is wider than six avatars.
     */
    List<String> mShowAvatarViewList;
    TextView mRightTextTv;

    private GroupListPresenter groupListLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.miliao_share_layout);
        mIsShareCard = getIntent().getBooleanExtra("share_card", false);
        mIsShareGroupCard = getIntent().getBooleanExtra("share_group_card", false);
        mShareCardUid = getIntent().getLongExtra("share_card_uid", -1);
        mShareType = getIntent().getIntExtra("share_type", 1);
        // Multi-forward items do not travel in the Intent; they are fetched from ObjectCache by
        // the id that startMultiForward stored. A missing id gives -1, and a null provider leaves
        // mUniMsgItems as the empty list.
        if (mShareType == 4) {
            SelectCallbacks.DataProvider takeById = ObjectCache.takeById(
                    getIntent().getIntExtra("extra_share_multi_message", -1),
                    SelectCallbacks.DataProvider.class);
            if (takeById != null) {
                mUniMsgItems = takeById.getItems();
            }

        }
        MyLog.infoWithTag("MiLiaoShareActivity", "onCreate "
                + " isShareCard : " + mIsShareCard
                + "  isShareGroupCard : " + mIsShareGroupCard);
        // initViews must run first, because initData sets the title on mTitleBar and attaches the
        // adapter to mContactsRecyclerView.
        initViews();
        initData();
    }

    private void initViews() {
        mTitleBar = findViewById(R.id.title_bar);
        mTitleBar.getBackBtn().setOnClickListener(new PanelCloseListener(this));

        mSelectFriendsTxt = findViewById(R.id.share_txt_select_friends);
        mSelectGroupTxt = findViewById(R.id.share_txt_select_group);
        mContactsRecyclerView = findViewById(R.id.share_rylv_contacts);
        mContactsTitleTxt = findViewById(R.id.share_txt_title_contacts);

        mEmptyView = findViewById(R.id.empty_view);

        mPlaceholderImage = findViewById(R.id.image);
        mAvatarContainerLinearLayout = findViewById(R.id.hori_scr_content);
        mAvatarScrollView = findViewById(R.id.select_friend_hori_scrollview);
        // Posted so that the scroll runs after the first layout pass, when the scroll view has a
        // measured size.
        mAvatarScrollView.post(new ScrollToEndTask(this));

        mSelectGroupTxt.setOnClickListener(this);
        mSelectFriendsTxt.setOnClickListener(this);

        mSearchEditText = findViewById(R.id.search_edit_text);
        mSearchEditText.setHint(GlobalData.app().getString(R.string.search));
        mSearchEditText.addTextChangedListener(mSearchTextWatcher);
        mSearchEditText.setOnKeyListener(new BackspaceKeyListener(this));
        // The title bar's right button doubles as the multi-select toggle and later shows the
        // "finish (n)" or cancel text set by updateFinishButton.
        mRightTextTv = mTitleBar.getRightTextBtn();
        mRightTextTv.setTextColor(this.getResources().getColor(R.color.color_14B9C7));
        mRightTextTv.setOnClickListener(new MultiSelectToggleListener(this));
        mRightTextTv.setText(GlobalData.app().getString(R.string.multi_select));
    }

    /**
     * Builds one preview dialog for the current selection. The share type chooses the preview and
     * the dismiss callback, which receives the selected targets and the payload.
     */
    final void showShareDialog() {
        if (mIsShowingShareWebDialog) {
            return;
        }

        Intent sendIntent = getIntent();
        if (sendIntent == null) {
            MyLog.warnWithTag(TAG, "showShareDialog intent is null!");
            this.finish();
            return;
        }

        // Set before the dialog is built, so a second tap from onItemChecked or onFriendsSelected
        // returns early instead of stacking another dialog.
        mIsShowingShareWebDialog = true;

        // Wraps mSelectedContactList so it can be handed to the dialog and callbacks as a List of
        // targets.
        SelectedFriendList selectedFriendList = new SelectedFriendList(this, mSelectedContactList);
        SharePreviewDialog shareDialog = new SharePreviewDialog(this);
        shareDialog.setCanceledOnTouchOutside(false);
        shareDialog.showTargetList(selectedFriendList);

        // Type 1 covers links, bunny shares and cards, type 3 a single forwarded message and type
        // 4 several; any other value, such as the 2 set by startShareObject, goes to the
        // ShareObject branch.
        if (mShareType == 1) {
            showLinkShareDialog(sendIntent, shareDialog, selectedFriendList);
        } else if (mShareType == 3) {
            showForwardDialog(sendIntent, shareDialog, selectedFriendList);
        } else if (mShareType == 4) {
            showMultiForwardDialog(sendIntent, shareDialog, selectedFriendList);
        } else {
            // 分享Object给
            showObjectShareDialog(sendIntent, shareDialog, selectedFriendList);
        }

        // Both listeners are attached before show so the first show and any back key press are
        // already handled.
        shareDialog.setOnShowListener(new ThemeColorOnShowListener(this, shareDialog));
        // 监听手机返回键
        shareDialog.setOnKeyListener(new DialogBackKeyListener(this));
        shareDialog.show();
    }

    // 分享链接给朋友
    private void showLinkShareDialog(Intent intent, SharePreviewDialog shareDialog, List<FriendsContactItem> contacts) {
        // These extras come from startShareLink, startShareBunny or startShareCard; extras a
        // starter did not set read as null, or as 0 for the int values.
        String desc = intent.getStringExtra("share_desc");
        String title = intent.getStringExtra("share_title");
        String url = intent.getStringExtra("share_url");
        String image = intent.getStringExtra("share_local_img_path");
        String imageUrl = intent.getStringExtra("share_icon_img_url");

        String shareBunnyId = intent.getStringExtra("share_bunny_data");
        String from = intent.getStringExtra("share_from");
        int bunnyType = intent.getIntExtra("share_bunny_type", 0);
        int groupCount = intent.getIntExtra("share_card_group_count", 0);
        shareDialog.showTitledPreview(imageUrl, title);

        // For a card only one target can be selected, so the dialog shows that single target.
        if (mIsShareCard) {
            shareDialog.showSingleTarget(contacts);
        }

        // Captures the link data and the selected contacts so the dialog's dismiss callback can
        // send them.
        ShareSendCallback callback = new ShareSendCallback(this,
                title, imageUrl, contacts, groupCount, bunnyType, desc, url,
                from, shareBunnyId, shareDialog);

        shareDialog.setDismissCallback(callback);
    }

    private void showForwardDialog(Intent intent, SharePreviewDialog shareDialog, List<FriendsContactItem> contacts) {
        // The card target is shown before the item is checked, so the single-target view is set
        // even when the forwarded item is missing.
        if (mIsShareCard) {
            shareDialog.showSingleTarget(contacts);
        }

        AbsChatMessageItem absChatMessageItem = (AbsChatMessageItem) intent.getSerializableExtra("extra_forward_item");
        // With no forwarded item, no dismiss callback is set; showShareDialog still shows the
        // dialog with the target list only.
        if (absChatMessageItem == null) {
            MyLog.infoWithTag(TAG, "showShareDialog AbsChatMessageItem is null!");
            return;
        }

        shareDialog.showMessagePreview(absChatMessageItem);

        ForwardSingleCallback callback = new ForwardSingleCallback(this, absChatMessageItem, contacts);
        shareDialog.setDismissCallback(callback);
    }

    private void showMultiForwardDialog(Intent intent, SharePreviewDialog shareDialog, List<FriendsContactItem> contacts) {

        // mUniMsgItems starts as an empty list, so it is null here only if the cached provider
        // returned null items.
        ArrayList<AbsChatMessageItem> items = mUniMsgItems;
        if (items == null) {
            ToastHelper2.hide("null items");
            return;
        }

        shareDialog.showForwardSummary(items);

        ForwardMultiCallback callback = new ForwardMultiCallback(this, items, contacts);
        shareDialog.setDismissCallback(callback);
    }

    private void showObjectShareDialog(Intent sendIntent, SharePreviewDialog shareDialog, List<FriendsContactItem> friendsContactItems) {
        // Only startShareObject puts this parcelable extra; other entries into this branch find it
        // null and leave the dialog without a preview or callback.
        ShareObject shareObject = (ShareObject) sendIntent.getParcelableExtra("ShareObject");
        if (shareObject == null) {
            MyLog.infoWithTag(TAG, "showShareDialog shareObject is null");
            return;
        }
        shareDialog.showShareObject(shareObject);

        ForwardShareObjectCallback callback = new ForwardShareObjectCallback(this, shareObject, friendsContactItems);
        shareDialog.setDismissCallback(callback);
    }

    /**
     * The result is RESULT_OK whether or not anything was sent; callers read the "sended" flag and
     * share type from the data Intent. Only startMultiForward starts this activity for a result,
     * with request code 2018.
     */
    void finishWithResult(boolean sended) {
        Intent data = new Intent();
        data.putExtra("sended", sended);
        data.putExtra("share_type", mShareType);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * true hides the avatar strip and shows the placeholder image; callers pass true exactly when
     * mAvatarIndexMap is empty.
     */
    private void setAvatarAreaVisible(boolean isReset) {
        mAvatarContainerLinearLayout.setVisibility(isReset ? View.GONE : View.VISIBLE);
        mPlaceholderImage.setVisibility(!isReset ? View.GONE : View.VISIBLE);
    }

    /**
     * With count 3 the right button reads the finish_count string formatted with 3; with 0 it goes
     * back to cancel.
     */
    private void updateFinishButton(int count) {
        if (count > 0) {
            mRightTextTv.setText(getResources().getString(R.string.finish_count, count));
        } else {
            mRightTextTv.setText(R.string.cancel);
        }
    }

    public void hideSelectTabs() {
        mContactsTitleTxt.setVisibility(View.GONE);
        mSelectFriendsTxt.setVisibility(View.GONE);
        mSelectGroupTxt.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the list shown from the full mContactList, re-marking whatever the adapter has
     * checked, so the selection survives leaving a filtered view.
     */
    public void showSelectTabs() {
        mContactsTitleTxt.setVisibility(View.VISIBLE);
        mSelectFriendsTxt.setVisibility(View.VISIBLE);
        mSelectGroupTxt.setVisibility(View.VISIBLE);
        setEmptyViewVisible(false);
        List<FriendsContactItem> toShowList = mFilterHelper.resetAndMarkChecked(mContactList, mShareAdapter.getItemCheckStatus());
        mShareAdapter.updateDataList(toShowList);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps the soft keyboard from staying up over whatever screen comes next.
        KeyboardUtils.hideKeyboardImmediately(this);
    }

    private void initData() {
        mFilterHelper = new ContactsPresenter(this);
        mTitleBar.setTitle(R.string.send_msg);
        // Multi-select is off for user or group cards and for both forward types. For example,
        // forwarding a contact card sets share_card, so only one target can be chosen.
        mCanSelectMulti = !(mIsShareCard || mIsShareGroupCard)
                && (mShareType != 3)
                && (mShareType != 4);
        mShareAdapter = new SelectFriendsAdapter(true, false, false, mCanSelectMulti, null);
        mShareAdapter.setRecyclerView(mContactsRecyclerView);
        mShareAdapter.setCheckedListener(this);
        mShareAdapter.setCheckChangeListener(this);
        mShareAdapter.setHeaderHidden(true);

        mContactsRecyclerView.setAdapter(mShareAdapter);
        mLayoutManager = new LiveLinearLayoutManager(this);

        mContactsRecyclerView.setLayoutManager(mLayoutManager);
        mContactsRecyclerView.setHasFixedSize(true);
        mAvatarIndexMap = new HashMap<>();
        mShowAvatarViewList = new ArrayList<>();
        setAvatarAreaVisible(true);
        // The activity itself is the GroupListView, so the result arrives in showGroupList or
        // showError.
        groupListLoader = new GroupListPresenter(this);
        // The group list is loaded first, and recent contacts are built only after it succeeds or
        // fails (showGroupList / showError). 
        groupListLoader.loadAllGroups(UserAccountManager.getInstance().getUserId());
    }

    private List loadRecentContacts() {
        return buildRecentContacts();
    }

    /**
     * loadRecentContacts runs on an IO thread. Because observeOn comes before map,
     * appendRecentContacts mutates mContactList on the main thread, and FriendsLoadCallback then
     * receives that same list.
     */
    void refreshRecentContacts() {
        Observable.fromCallable(this::loadRecentContacts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(this::appendRecentContacts)
                .subscribe(new FriendsLoadCallback(this), MiLiaoShareActivity::logLoadError);

    }

    /**
     * Returns mContactList itself rather than a copy, so the subscriber works on the shared list.
     */
    private List appendRecentContacts(List<FriendsContactItem> recentContacts) {
        mContactList.addAll(recentContacts);
        return mContactList;
    }

    private static void logLoadError(Throwable e) {
        MyLog.infoWithThrowable(TAG, e);
    }

    /**
     * Runs off the main thread and turns cached non-greeting chat threads into ShareChatData rows,
     * in the order set by ConversationComparator.
     */
    private List<FriendsContactItem> buildRecentContacts() {
        List<ChatThreadItem> chatThreadItems = ChatThreadItemCache.getInstance().getNonGreetItems();
        Collections.sort(chatThreadItems, new ConversationComparator(this));
        List<FriendsContactItem> recentContacts = new ArrayList<>();
        for (ChatThreadItem chatThreadItem : chatThreadItems) {
            // A thread is skipped only when it is invalid and its target is not 2334, so target
            // 2334 is kept even when isValidChatThread is false.
            if (!chatThreadItem.isValidChatThread()
                    && chatThreadItem.getTarget2() != 2334L) {
                continue;
            }
            ShareChatData shareChatData = new ShareChatData();
            shareChatData.setUid(chatThreadItem.getTarget2());
            shareChatData.setName(chatThreadItem.getTargetName2());
            shareChatData.setAvatar(chatThreadItem.getAvatarTimestamp());
            shareChatData.setIcon(chatThreadItem.displayInfo.getIcon());
            shareChatData.setChatType(chatThreadItem.getTargetType());
            shareChatData.setSendType(chatThreadItem.displayInfo.getSendType());

            // The alias holds search keywords built from the display name, which the contact
            // filter can match against.
            shareChatData.setAlias(SearchIndexUtils.buildSearchKeywords(shareChatData.getName()));
            shareChatData.setMuted(chatThreadItem.isThreadFlagSet());
            recentContacts.add(shareChatData);
        }
        // The result is appended to mContactList on the main thread, not swapped in. That list is
        // also the base that showSelectTabs and onFriendsSelected filter and re-mark.
        return recentContacts;
    }

    /**
     * Starts a plain link share of type 1; unlike startShareBunny it sets share_from and no bunny
     * id.
     */
    public static void startShareLink(Context context,
                                      String desc,
                                      String title,
                                      String url,
                                      String image,
                                      String imageUrl,
                                      int type,
                                      String from) {
        Intent intent = new Intent(context, MiLiaoShareActivity.class);
        intent.putExtra("share_desc", desc);
        intent.putExtra("share_title", title);
        intent.putExtra("share_url", url);
        intent.putExtra("share_local_img_path", image);
        intent.putExtra("share_icon_img_url", imageUrl);
        intent.putExtra("share_type", 1);
        intent.putExtra("share_bunny_type", type);
        intent.putExtra("share_from", from);
        context.startActivity(intent);
    }

    /**
     * Also type 1, but it carries the bunny id in share_bunny_data and sets no share_from, which
     * then reads as null.
     */
    public static void startShareBunny(Context ctx, String desc,
                                       String title,
                                       String url,
                                       String fileImagePath,
                                       String imageUrl,
                                       String shareId,
                                       int type,
                                       String from) {
        Intent intent = new Intent(ctx, MiLiaoShareActivity.class);
        intent.putExtra("share_desc", desc);
        intent.putExtra("share_title", title);
        intent.putExtra("share_url", url);
        intent.putExtra("share_local_img_path", fileImagePath);
        intent.putExtra("share_icon_img_url", imageUrl);
        intent.putExtra("share_type", 1);
        intent.putExtra("share_bunny_data", shareId);
        intent.putExtra("share_bunny_type", type);
        ctx.startActivity(intent);
    }

    /**
     * share_card set to true switches the screen to single-select. The group or user id travels in
     * share_card_uid, and the member count is read later by showLinkShareDialog.
     */
    public static void startShareCard(Activity ctx, String title, String avatarUrl, boolean isGroup, long groupId, int groupCount) {
        Intent intent = new Intent(ctx, MiLiaoShareActivity.class);
        intent.putExtra("share_title", title);
        intent.putExtra("share_icon_img_url", avatarUrl);
        intent.putExtra("share_type", 1);
        intent.putExtra("share_group_card", isGroup);
        intent.putExtra("share_card", true);
        intent.putExtra("share_card_uid", groupId);
        intent.putExtra("share_card_group_count", groupCount);
        ctx.startActivity(intent);
    }

    public static void startShareObject(BaseActivity activity, ShareObject shareObject, boolean newTask) {
        Intent intent = new Intent(activity, MiLiaoShareActivity.class);
        intent.putExtra("share_type", 2);
        intent.putExtra("ShareObject", shareObject);
        // Callers that start from a context outside an existing task can request
        // FLAG_ACTIVITY_NEW_TASK here.
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }

    public static void forwardMessage(BaseActivity ctx, AbsChatMessageItem msg) {
        // Only these message classes can be forwarded; any other type is logged with its message
        // type and no activity starts.
        if (!(msg instanceof PlainChatMessageItem)
                && !(msg instanceof AtMessageItem)
                && !(msg instanceof ImageMessageItem)
                && !(msg instanceof VideoChatMessageItem)
                && !(msg instanceof AudioChatMessageItem)
                && !(msg instanceof FileChatMessageItem)
                && !(msg instanceof ContactCardMessageItem)
                && !(msg instanceof UserCardChatMessageItem)
                && !(msg instanceof GroupCardMessageItem)
                && !(msg instanceof LocationMessageItem)
                && !(msg instanceof CustomSmileyChatMessageItem)
                && !(msg instanceof AnimeSmileyMessageItem)
                && !(msg instanceof ShareChatMessageItem)
                && !(msg instanceof QuickGameMessageItem)) {
            MyLog.infoWithTag(TAG, "forwardMsg receive unsupported msg type: " + msg.getMsgType());
            return;
        }
        Intent intent = new Intent(ctx, MiLiaoShareActivity.class);
        intent.putExtra("share_type", 3);
        intent.putExtra("extra_forward_item", msg);
        // The three card message types are forwarded in single-target mode, the same as
        // startShareCard.
        if (msg instanceof ContactCardMessageItem
                || msg instanceof UserCardChatMessageItem
                || msg instanceof GroupCardMessageItem) {
            intent.putExtra("share_card", true);
        }
        ctx.startActivity(intent);
    }

    /**
     * objId is the ObjectCache id of a SelectCallbacks.DataProvider that onCreate reads for share
     * type 4. Request code 2018 lets the caller receive finishWithResult's data.
     */
    public static void startMultiForward(BaseActivity ctx, int objId) {
        Intent intent = new Intent(ctx, MiLiaoShareActivity.class);
        intent.putExtra("share_type", 4);
        intent.putExtra("extra_share_multi_message", objId);
        ctx.startActivityForResult(intent, 2018);
    }

    @Override
    public <T> Observable.Transformer<T, T> applyTransformer() {
        return this.bindUntilEvent();
    }

    @Override
    public void onLoaded(List<FriendsContactItem> data) {
        showSearchResult(data);
    }

    /**
     * Filtered results are re-marked with the adapter's current checks so selections persist while
     * searching. A null or empty result shows the "none found" tip in place of the list.
     */
    public void showSearchResult(List<FriendsContactItem> chatItems) {
        if (chatItems != null && chatItems.size() > 0) {
            List<FriendsContactItem> dataToShow = mFilterHelper.markChecked(chatItems, mShareAdapter.getItemCheckStatus());
            mShareAdapter.updateDataList(dataToShow);
            mContactsRecyclerView.scrollToPosition(0);
            setEmptyViewVisible(false);
        } else {
            setEmptyTip(R.string.empty_search_none, R.drawable.default_empty_content);
            setEmptyViewVisible(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateList(ChatThreadEvents.GroupEvent event) {// 收到群事件会到这里
        MyLog.verbose(TAG + " onUpdateList ");
        Pair<Integer, FriendsContactItem> pair = mShareAdapter.findDataItemByUid(event.group.getGroupId());
        if (pair.second != null) {
            pair.second.setIcon(event.group.getGroupIcon());
            mShareAdapter.notifyItemChanged(pair.first);
        }
    }

    private void setEmptyTip(int resId, int imgRes) {
        mEmptyView.setTipText(resId);
        mEmptyView.setTipImg(imgRes);
    }

    /**
     * The empty view and the contact list are always toggled in opposite directions, so exactly
     * one of them is visible.
     */
    private void setEmptyViewVisible(boolean isShow) {
        if (isShow) {
            mEmptyView.setVisibility(View.VISIBLE);
            mContactsRecyclerView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mContactsRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before any picker opens so it does not cover the new screen.
        KeyboardUtils.hideKeyboardImmediately(this);
        if (v.getId() == R.id.share_txt_select_friends) {
            openContactPicker(true);
        } else if (v.getId() == R.id.share_txt_select_group) {
            openContactPicker(false);
        } else if (v.getId() == R.id.share_to_phone_friend) {
            ContactSelectActivity.start(this, null);
        }
    }

    @Override
    public void onItemCheckChanged(FriendsContactItem item, boolean checked) {
        List<FriendsContactItem> item1 = mShareAdapter.getItemCheckStatus();
        if (item1 != null && mShareAdapter.getItemCheckStatus().size() > 0) {
            mRightTextTv.setClickable(true);
        } else {
            mRightTextTv.setText(getResources().getString(R.string.cancel));
        }
        if (checked) {
            addAvatar(item.getIcon(), item.getUid());
            mSelectedContactList.add(item);
        } else {
            removeAvatar(String.valueOf(item.getUid()));
            mSelectedContactList.remove(item);
        }
        setAvatarAreaVisible(mAvatarIndexMap.size() > 0 ? false : true);
    }

    @WorkerThread
    private List<FriendsContactItem> buildGroupContacts() {
        List<GroupInfoModel> queryGroupList = GroupLocalDataStore.queryAllUnDeleteGroupList();
        List<FriendsContactItem> groupList = new ArrayList<>();
        for (GroupInfoModel item : queryGroupList) {
            ShareChatData shareChatData = new ShareChatData();
            shareChatData.setUid(item.getGroupId());
            shareChatData.setName(item.getGroupName());
            shareChatData.setIcon(item.getGroupIcon());
            shareChatData.setChatType(2);
            shareChatData.setSendType(item.getGroupType());
            groupList.add(shareChatData);
        }
        return groupList;
    }

    private void openContactPicker(final boolean isFriend) {
        // The picker receives position 6 and the adapter's currently checked items, so it can show
        // them as already selected.
        ChatSelectionState chatSelectionState = new ChatSelectionState();
        chatSelectionState.setPosition(6);
        chatSelectionState.setRecentContacts(mShareAdapter.getItemCheckStatus());
        chatSelectionState.setLoading(isFriend);
        if (isFriend) {
            // The friend picker returns plain contacts, which onFriendsSelected converts to chat
            // type 1 because this flag is now false.
            mIsKeepWSItemType = false;
            SelectFriendActivity.startWithMode(this, true,
                    mShareAdapter.isSelectionActive(), this, chatSelectionState);
        } else {
            // The group list is read on an IO thread, and SelectFriendCallback gets it on the main
            // thread. The lifecycle transformer drops the result if the activity is gone.
            Observable.fromCallable(this::loadGroupContacts)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(applyTransformer())
                    .subscribe(new SelectFriendCallback(this, chatSelectionState), MiLiaoShareActivity::logGroupLoadError);
        }
    }

    private List loadGroupContacts() {
        return buildGroupContacts();
    }

    private static void logGroupLoadError(Throwable e) {
        MyLog.infoWithThrowable(TAG, e);
    }

    @Override
    public void onFriendsSelected(List<FriendsContactItem> contacts) {
        if (contacts == null || contacts.size() <= 0) {
            return;
        }

        mSelectedContactList.clear();
        if (!mIsKeepWSItemType) {
            for (FriendsContactItem item : contacts) {
                ShareChatData contactItem = ShareChatData.fromDataObject(item);
                contactItem.setChatType(1);
                mSelectedContactList.add(contactItem);
            }
        } else {
            mSelectedContactList.addAll(contacts);
        }

        // In multi-select the list and avatar strip are rebuilt from the new selection. In
        // single-select the result goes straight to the share dialog.
        if (mShareAdapter.isSelectionActive()) {
            // update data set
            List<FriendsContactItem> checkedList = new ArrayList<>(mSelectedContactList);
            List<FriendsContactItem> newData = mFilterHelper.resetAndMarkChecked(mContactList,
                    checkedList);

            mShareAdapter.setDataWithChecked(newData, checkedList);
            // clear all avatars
            for (String key : new ArrayList<>(mAvatarIndexMap.keySet())) {
                removeAvatar(key);
            }

            for (FriendsContactItem item : mSelectedContactList) {
                addAvatar(item.getIcon(), item.getUid());
            }
            setAvatarAreaVisible(mAvatarIndexMap.size() > 0 ? false : true);
        } else {
            showShareDialog();
        }
    }

    /**
     * The layout is resized for one avatar fewer before the view is removed. The key then leaves
     * all three structures, and the strip visibility and finish button are refreshed.
     */
    void removeAvatar(String key) {
        updateAvatarLayout(false);
        mAvatarContainerLinearLayout.removeView(mAvatarIndexMap.get(key));
        mShowAvatarViewList.remove(key);
        mAvatarIndexMap.remove(key);
        setAvatarAreaVisible(mAvatarIndexMap.size() > 0 ? false : true);
        updateFinishButton(mAvatarIndexMap.size());
    }

    /**
     * A uid already in the strip is logged and ignored, so each uid appears once. The uid string
     * is set as the image tag so SelectedTagClickListener can find the key to remove.
     */
    private void addAvatar(String avatar, long uid) {
        if (mAvatarIndexMap.containsKey(String.valueOf(uid))) {
            Log.e(TAG, "already has avatar");
            return;
        }
        LinearLayout ll = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.select_friend_item_show_avatar, null);
        BaseImageView avatarIv = (BaseImageView) ll.findViewById(R.id.select_friend_item);
        avatarIv.setTag(String.valueOf(uid));
        avatarIv.setOnClickListener(new SelectedTagClickListener(this));
        if (!TextUtils.isEmpty(avatar)) {
            updateAvatarLayout(true);
            mAvatarContainerLinearLayout.addView(ll);
            mShowAvatarViewList.add(String.valueOf(uid));
            mAvatarIndexMap.put(String.valueOf(uid), ll);
            // Values starting with http are loaded as remote URLs and anything else as a local
            // path. An empty avatar falls back to the URL built from the uid with timestamp 0.
            if (avatar.startsWith("http") || avatar.startsWith("https")) {
                AvatarLoader.loadRemoteAvatar(avatarIv, avatar, true, 1);
            } else {
                AvatarLoader.loadLocalAvatar(avatarIv, avatar, true);
            }
        } else {
            updateAvatarLayout(true);
            mAvatarContainerLinearLayout.addView(ll);
            mShowAvatarViewList.add(String.valueOf(uid));
            mAvatarIndexMap.put(String.valueOf(uid), ll);
            AvatarLoader.loadAvatar(avatarIv, AvatarLoader.getAvatarUrl(uid, 0L), true);
        }
        updateFinishButton(mAvatarIndexMap.size());
    }

    /**
     * Sizes the strip from its measured width plus or minus one avatar. If mAvatarSize were 130
     * px, the threshold would be 800, and 5 avatars (650) plus one gives 780, so the strip wraps
     * content; a seventh entry in mShowAvatarViewList fixes it at 780 px, and the strip scrolls.
     */
    private void updateAvatarLayout(boolean isAdd) {
        MyLog.infoWithTag(TAG, "  AVA:" + mShowAvatarViewList.size());
        ViewGroup.LayoutParams layoutParams = mAvatarScrollView.getLayoutParams();
        // mShowAvatarViewList still has its old size here, because addAvatar and removeAvatar call
        // this before changing it.
        if (isAvatarAreaFull(mAvatarScrollView.getMeasuredWidth() + (isAdd ? mAvatarSize : -mAvatarSize)) || mShowAvatarViewList.size() > 6) {
            layoutParams.width = mAvatarSize * 6;
        } else {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        mAvatarScrollView.setLayoutParams(layoutParams);
        mAvatarScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollOnLayoutListener(this));
    }

    private boolean isAvatarAreaFull(int width) {
        // The extra 20 px of slack lets a strip that is just over six avatars wide still count as
        // full.
        return width >= mAvatarSize * 6 + 20 ? true : false;
    }

    @Override
    public void destroy() {
        super.destroy();
        // The views and adapter are nulled here, so later callbacks must not reach mShareAdapter
        // or mContactsRecyclerView after destroy.
        mContactsRecyclerView = null;
        mShareAdapter = null;
        mLayoutManager = null;
        mSearchEditText.removeTextChangedListener(mSearchTextWatcher);
    }

    /**
     * Used when multi-select is off: tapping a row replaces the selection with that one contact
     * and opens the dialog at once.
     */
    @Override
    public void onItemChecked(FriendsContactItem item) {
        KeyboardUtils.hideKeyboardImmediately(this);
        mSelectedContactList.clear();
        mSelectedContactList.add(item);
        showShareDialog();
    }

    @Override
    public void showGroupList(List<GroupInfoModel> result) {
        refreshRecentContacts();
    }

    @Override
    public void showError(String msg) {
        // A failed group load still continues to recent contacts, so the list fills either way.
        refreshRecentContacts();
        MyLog.warnWithTag(TAG, "onGetGroupListFromServerFail");
    }

    @Override
    public void onBackPressed() {
        // Clearing the flag lets a later tap open a new share dialog.
        if (mIsShowingShareWebDialog) {
            mIsShowingShareWebDialog = false;
        }

        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
            return;
        }

        // Back first clears a non-empty search; only with the search empty does it close the
        // screen.
        if (TextUtils.isEmpty(mSearchEditText.getText().toString())) {
            this.finish();
        } else {
            mSearchEditText.setText("");
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateGroupAvatar(ChatThreadEvents.IdNameEvent event) {
        MyLog.infoWithTag(TAG, "onUpdateGroupAvatar");
        for (int i = 0; i < mContactList.size(); i++) {
            if (mContactList.get(i).getUid() == event.getTargetId()) {
                mContactList.get(i).setIcon(event.getName());
                mShareAdapter.setItemRemark(i, event.getName());
                break;
            }
        }
    }

    /**
     * Created as a field so the watcher exists when initViews registers it; destroy removes the
     * same instance.
     */
    private TextWatcher mSearchTextWatcher = new SearchTextWatcher2(this);
}
