/*
 * Lets the user pick friends from an indexed, searchable contact list and hands the choice back to
 * the launcher. The static fields set by start or startWithMode carry the selection state, result
 * listener and callback into onCreate, and destroy clears them again. Contacts are read on an IO
 * thread, either from the local contact store merged with matched phone contacts or from the list
 * preset in the selection state, and are then shown on the main thread. Adapter check callbacks
 * drive the avatar strip and the finish button, and results leave through the listener, the
 * callback or a newly opened chat.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.WorkerThread;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.dialog.DialogHelper;
import com.base.event.KeyboardEvent;
import com.base.keyboard.KeyboardUtils;
import com.base.image.fresco.BaseImageView;
import com.base.preference.Prefs;
import com.base.log.MyLog;
import com.base.permission.PermissionUtils;
import com.base.utils.PinyinUtils;
import com.base.utils.display.ScreenUtils2;
import com.base.view.BackTitleBar;
import com.mi.live.data.avatar.AvatarLoader;
import com.mi.live.data.buddycache.BuddyCache;
import com.mi.live.data.buddycache.ContactsStore;
import com.mi.live.data.model.ItemListHolder;
import com.mi.live.data.profile.FriendsContactItem;
import com.evteria.live.common.listener.FragmentResultListener;
import com.evteria.live.common.view.IndexableRecyclerview.ContactIndexData;
import com.evteria.live.common.view.IndexableRecyclerview.ContactIndexScrollerView;
import com.evteria.live.common.view.IndexableRecyclerview.ContactIndexedRecyclerView;
import com.evteria.live.common.view.IndexableRecyclerview.LiveLinearLayoutManager;
import com.evteria.live.common.view.SearchEditText;
import com.evteria.live.communication.PhoneContacts.sync.ContactUtils;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.contract.ListLoader;
import com.evteria.live.communication.chat.common.event.Events;
import com.evteria.live.communication.chat.common.dbload.ContactsPresenter;
import com.evteria.live.communication.chat.common.message.NickDisplayUtil;
import com.evteria.live.communication.chat.common.ui.adapter.InviteFriendsAdapter;
import com.evteria.live.communication.chat.common.ui.adapter.SelectFriendsAdapter;
import com.evteria.live.communication.chat.common.ui.selection.ChatSelectionState;
import com.evteria.live.communication.view.CommonEmptyView;
import com.evteria.live.dao.RoomInfo;
import com.evteria.live.image.SearchIndexUtils;
import com.evteria.live.statistics.ProtoRequestSender;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SelectFriendActivity extends BaseActivity implements View.OnClickListener, FragmentResultListener, ListLoader.Callback, SelectFriendsAdapter.ItemCheckChangeListener, SelectFriendsAdapter.ItemCheckedListener {
    /**
     * Read once in initViews; when null, initViews builds a default state with position 2. Cleared
     * in destroy.
     */
    private static ChatSelectionState sharedConfig;
    /**
     * Receives the result bundle from returnSelectedFriends and, for some positions, an empty
     * bundle on the back button. Nulled by onBackPressed and destroy.
     */
    private static FragmentResultListener sharedResultListener;
    /**
     * Copied into callback in onCreate and used only in share mode by onItemChecked.
     */
    private static FriendSelectCallback sharedCallback;

    /**
     * Drawn once from GlobalData.nextSequence() when the class is loaded.
     */
    public static final int requestCode = GlobalData.nextSequence();
    /**
     * Passed as the first argument of the listener's onFragmentResult, with Activity.RESULT_OK as
     * the second.
     */
    protected int resultCode = 244;

    SearchEditText searchEdit;
    private ContactIndexScrollerView indexScroller;
    private ContactIndexedRecyclerView friendRecycler;
    LinearLayoutManager layoutManager;
    private BackTitleBar titleBar;
    private TextView finishButton;
    private CommonEmptyView emptyView;
    private ImageView imageView;
    HorizontalScrollView avatarScroll;
    private LinearLayout avatarContainer;
    View floatView;
    int floatTitleHeight;
    TextView floatTitle;

    private ContactIndexData indexHeader;

    private Subscription dataSubscription;

    /**
     * Starts true, may be replaced by the "is_multiple_choice" extra, and is forced to false for
     * positions 2 and 15.
     */
    private boolean multipleChoice = true;

    /**
     * Both lists are filled on an IO thread by loadFriendData and read by onFriendDataLoaded, each
     * time while holding the activity's monitor.
     */
    private List<FriendsContactItem> localFriends = new ArrayList<>();
    private List<FriendsContactItem> remoteFriends = new ArrayList<>();

    /**
     * Keyed by the uid as a string. Its size is the count shown on the finish button and decides
     * whether the strip or the placeholder image shows.
     */
    private HashMap<String, LinearLayout> avatarViews = new HashMap<>();
    /**
     * Holds the same uid strings as avatarViews in insertion order; updateAvatarWidth checks its
     * size against 6.
     */
    List<String> selectedIds = new ArrayList<>();
    /**
     * Pixel width given to one avatar; six of them are the most the strip shows before it scrolls.
     */
    private final int avatarWidth = ScreenUtils2.dpToPx(43.33f);
    private ContactsPresenter contactHelper;

    SelectFriendsAdapter friendAdapter;
    FriendSelectCallback callback;
    ChatSelectionState selectConfig;
    int selectedCount;

    boolean shareMode = false;

    @Override
    protected String getTAG() {
        return "FriendsSelectFragment";
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle bundle) {

    }

    /**
     * Keeps items whose alias, the search keywords filled in by fillPinyinNames, contains the
     * lower-cased keyword. For example, "Ab" becomes "ab" and matches the alias "xabc". Items with
     * an empty alias are skipped, and a null list gives an empty result.
     */
    List<FriendsContactItem> filterByKeyword(List<FriendsContactItem> list, String keyword) {
        List<FriendsContactItem> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        for (FriendsContactItem item : list) {
            String searchText = item.getAlias();
            if (!TextUtils.isEmpty(searchText) && searchText.contains(keyword.toLowerCase())) {
                result.add(item);
            }
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_friend);

        // Without a pending callback, the field keeps its initial null.
        if (sharedCallback != null) {
            callback = sharedCallback;
        }
        initViews();
    }

    private void initViews() {
        // Launches made without start or startWithMode fall back to position 2, which then also
        // forces single choice below.
        selectConfig = sharedConfig;
        if (selectConfig == null) {
            selectConfig = new ChatSelectionState();
            selectConfig.setPosition(2);
        }
        // Only startWithMode adds extras. A plain start launch keeps shareMode false and
        // multipleChoice true unless the position overrides it.
        if (getIntent().getExtras() != null) {
            shareMode = getIntent().getExtras().getBoolean("open_mode", false);
            multipleChoice = getIntent().getExtras().getBoolean("is_multiple_choice", true);
        }

        if (selectConfig.getPosition() == 2 || selectConfig.getPosition() == 15) {
            multipleChoice = false;
        }

        this.contactHelper = new ContactsPresenter(this);
        this.indexScroller = (ContactIndexScrollerView) findViewById(R.id.scroll_view);
        friendRecycler = (ContactIndexedRecyclerView) findViewById(R.id.recycler_view);
        emptyView = (CommonEmptyView) findViewById(R.id.empty_view);
        titleBar = (BackTitleBar) findViewById(R.id.title_bar);
        // The finish button starts grey and unclickable. It is enabled by onItemCheckChanged, by
        // preset recent contacts, or always for position 17.
        finishButton = titleBar.getRightTextBtn();
        if (multipleChoice) {
            finishButton.setVisibility(View.VISIBLE);
        } else {
            finishButton.setVisibility(View.GONE);
        }
        finishButton.setText(R.string.finish);
        finishButton.setTextColor(getResources().getColor(R.color.black_70_transparent));
        finishButton.setOnClickListener(new FriendConfirmClickListener(this));
        finishButton.setClickable(false);
        // The group title needs share mode or position 13, and also a non-null preset contact
        // list; otherwise the friends title is used.
        if (selectConfig.getPosition() == 2) {
            titleBar.setTitle(getString(R.string.start_to_chat));
        } else if (selectConfig.getPosition() == 15) {
            titleBar.setTitle(getString(R.string.create_snap_chat));
        } else if (selectConfig.getPosition() == 9) {
            titleBar.setTitle(getString(R.string.start_to_duoliao));
        } else if ((shareMode || (selectConfig.getPosition() == 13)) && (selectConfig.getContacts() != null)) {
            titleBar.setTitle(R.string.choose_group);
        } else {
            titleBar.setTitle(R.string.choose_friends);
        }
        // The listed positions only reset the text and keep the visibility chosen above, so in
        // single choice they stay hidden. Other positions show the button only when multiple
        // choice is on and the position is 1 or 13. For example, position 5 with multiple choice
        // ends up GONE.
        if (selectConfig.getPosition() == 3 ||
                selectConfig.getPosition() == 2 ||
                selectConfig.getPosition() == 15 ||
                selectConfig.getPosition() == 6 ||
                selectConfig.getPosition() == 9 ||
                selectConfig.getPosition() == 12 ||
                selectConfig.getPosition() == 16 ||
                selectConfig.getPosition() == 17 ||
                selectConfig.getPosition() == 18 ||
                selectConfig.getPosition() == 19) {
            finishButton.setText(R.string.finish);
        } else if (!multipleChoice || (selectConfig.getPosition() != 1 &&
                selectConfig.getPosition() != 13) ){
            finishButton.setVisibility(View.GONE);
        } else {
            finishButton.setText(R.string.finish);
        }

        titleBar.getBackBtn().setOnClickListener(this);
        floatView = findViewById(R.id.float_view);
        floatTitle = (TextView) findViewById(R.id.float_title);

        avatarContainer = (LinearLayout) findViewById(R.id.hori_scr_content);
        avatarScroll = (HorizontalScrollView) findViewById(R.id.select_friend_hori_scrollview);
        // Posting defers the scroll until the strip has been laid out.
        avatarScroll.post(new FriendScrollToBottomRunnable(this));
        imageView = (ImageView) findViewById(R.id.image);


        MyLog.infoWithTag(TAG, "bindView() isMultiChoices : " + multipleChoice + " isShareMode : " + shareMode);
        friendAdapter = new SelectFriendsAdapter(shareMode, true, shareMode, multipleChoice, new InviteFriendsAdapter(selectConfig.getPosition()));

        friendAdapter.setRecyclerView(friendRecycler);
        friendAdapter.setSourceType(selectConfig.getPosition());

        friendAdapter.setCheckChangeListener(this);
        friendAdapter.setCheckedListener(this);
        // Pre-checks the ids held as tags in the selection state.
        friendAdapter.addCheckedIds(true, selectConfig.getTags());

        // Recent contacts are marked checked in the adapter here and get avatars in the strip
        // further down.
        if (selectConfig.getRecentContacts() != null && selectConfig.getRecentContacts().size() > 0) {
            friendAdapter.setCheckedList(selectConfig.getRecentContacts());
        }

        indexHeader = new ContactIndexData();
        // The header count is the wrapped adapter's row count, so the index scroller offsets its
        // sections past those rows.
        indexHeader.setHeaderNum(friendAdapter.getWrappedAdapter().getItemCount());
        indexScroller.setRecyclerView(friendRecycler);
        indexScroller.setHeaderNum(indexHeader.getHeaderNum());
        friendRecycler.setScroller(indexScroller);
        friendRecycler.setAdapter(friendAdapter);

        layoutManager = new LiveLinearLayoutManager(this);
        friendRecycler.setLayoutManager(layoutManager);
        friendRecycler.setHasFixedSize(true);
        friendRecycler.bindIndexer(indexHeader, indexScroller);
        friendRecycler.addOnScrollListener(new FriendFloatTitleScrollListener(this));

        searchEdit = (SearchEditText) findViewById(R.id.search_edit_text);
        searchEdit.setHint(GlobalData.getApplication().getString(R.string.search));
        // textWatcher is set by its field initializer, which runs before onCreate, so it is
        // non-null here.
        searchEdit.addTextChangedListener(this.textWatcher);
        searchEdit.setOnKeyListener(new FriendDeleteKeyListener(this));

        if (multipleChoice) {
            avatarScroll.setVisibility(View.VISIBLE);
        } else {
            avatarScroll.setVisibility(View.GONE);
        }
        // Each addAvatar also refreshes the finish count and the strip width, and a uid already
        // shown is skipped.
        if (selectConfig.getRecentContacts() != null && selectConfig.getRecentContacts().size() > 0) {
            for (FriendsContactItem item: selectConfig.getRecentContacts()){
                addAvatar(item.getIcon(), item.getUid());
            }
            finishButton.setClickable(true);
        }

        // Position 17 may finish with nothing selected.
        if (selectConfig.getPosition() == 17) {
            finishButton.setClickable(true);
            finishButton.setTextColor(getResources().getColor(R.color.color_14b9c7));
        }
        // Passing true shows the placeholder image and hides the avatar row, which is the state
        // used when no ids are selected.
        setAvatarBarVisible((selectedIds != null && selectedIds.size() > 0)?false:true);
        // The first load reads only the local contact store; phone contacts are added by a later
        // load with remote set.
        subscribeFriendData(true, false);
    }

    /**
     * The floating letter header stays hidden while the position lies within the wrapped header
     * rows. For example, with 2 header rows, position 1 hides it and position 5 shows the first
     * letter of that item's name. With no header rows, only position 0 hides it.
     */
    void updateFloatHeader(int position) {
        indexScroller.updateSectionForPosition(position);
        int count = this.friendAdapter.getWrappedAdapter().getItemCount();
        if ((count == 0 && position == 0) || (count > 0 && position < count)) {
            this.floatView.setVisibility(View.GONE);
        } else {
            FriendsContactItem containerItem = this.friendAdapter.getDataItem(position);
            if (containerItem != null) {
                this.floatView.setVisibility(View.VISIBLE);
                this.floatTitle.setText(String.valueOf(PinyinUtils.getFirstLetterByName(containerItem.getName())));
            }
        }

    }

    /**
     * True hides the avatar row and shows the placeholder image; false does the reverse.
     */
    private void setAvatarBarVisible(boolean visible) {
        avatarContainer.setVisibility(visible ? View.GONE : View.VISIBLE);
        imageView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * With one or more selections the button reads the formatted finish_count text in the accent
     * colour. At zero it reads plain finish, which stays in the accent colour only for position
     * 17.
     */
    private void updateFinishButton(int selectCount) {
        if (selectCount > 0) {
            finishButton.setText(getResources().getString(R.string.finish_count, selectCount));
            finishButton.setTextColor(getResources().getColor(R.color.color_14b9c7));
        } else if (selectConfig.getPosition() == 17) {
            finishButton.setText(getResources().getString(R.string.finish));
            finishButton.setTextColor(getResources().getColor(R.color.color_14b9c7));
        } else {
            finishButton.setText(getResources().getString(R.string.finish));
            finishButton.setTextColor(getResources().getColor(R.color.black_70_transparent));
        }
    }

    private void setEmptyVisible(boolean visible) {
        if (visible) {
            this.emptyView.setVisibility(View.VISIBLE);
        } else {
            this.emptyView.setVisibility(View.GONE);
        }
    }

    private void showEmptyTip(int tip, int topDrawable) {
        this.emptyView.setTipText(tip);
        this.emptyView.setTipImg(topDrawable);
    }

    /**
     * Puts the list and the position into a bundle, notifies the shared listener, and closes only
     * for the listed positions; the others stay open after returning.
     */
    public void returnSelectedFriends(List<FriendsContactItem> uids) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_friend_item_list", (Serializable)uids);
        bundle.putInt("show_mode",selectConfig.getPosition());

        // 把以tag保存的用户id也加入返回列表
        if (selectConfig.getPosition() == 6
                && selectConfig.getTags() != null && selectConfig.getTags().size() > 0) {
            // Each tag is parsed as a long uid and matched against the preset contacts. A match
            // adds that item; otherwise a placeholder item holding only the uid is added. For
            // example, tag "42" with no contact 42 adds an item with uid 42 and empty names.
            for (String item: selectConfig.getTags()) {
                boolean hit = false;
                for (FriendsContactItem user: selectConfig.getContacts()) {
                    if (user.getUid() == Long.parseLong(item)) {
                        uids.add(user);
                        hit = true;
                        break;
                    }
                }
                if (hit == false) {
                    uids.add(FriendsContactItem.create(Long.parseLong(item), "", "", "", 0, "", 0));
                }
            }
        }
        // The listener is called before finish, so it gets the bundle while the activity is still
        // alive.
        if (sharedResultListener != null) {
            sharedResultListener.onFragmentResult(resultCode, Activity.RESULT_OK, bundle);
        }
        if (selectConfig.getPosition() == 1
                || selectConfig.getPosition() == 13 ||
                selectConfig.getPosition() == 3 ||
                selectConfig.getPosition() == 9 ||
                selectConfig.getPosition() == 12 ||
                selectConfig.getPosition() == 16 ||
                selectConfig.getPosition() == 17 ||
                selectConfig.getPosition() == 18 ||
                selectConfig.getPosition() == 19) {
            finish();
        }

    }

    /**
     * The hidden-header flag set here is what onBackPressed and onSearchResult check to know that
     * search mode is on.
     */
    public void enterSearchMode() {
        friendAdapter.setHeaderHidden(true);
        indexScroller.setVisibility(View.GONE);
        floatView.setVisibility(View.GONE);
    }

    public void exitSearchMode() {
        friendAdapter.setHeaderHidden(false);
        indexScroller.setVisibility(View.VISIBLE);
        searchEdit.setText("");
    }

    @Override
    public void onLoaded(List<FriendsContactItem> data) {
        onSearchResult(data);
    }

    /**
     * For a non-empty list, the items are re-marked against the adapter's current selections so
     * checks survive filtering, and then the index names are rebuilt and the list scrolls to the
     * top. An empty list shows the no-match tip in search mode; otherwise the tip depends on
     * whether the state is loading.
     */
    public void onSearchResult(List<FriendsContactItem> searchList) {
        if (searchList != null && searchList.size() > 0) {
            List friendItems = this.contactHelper.markChecked(searchList, friendAdapter.getItemCheckStatus());
            friendAdapter.updateDataList(friendItems);
            indexHeader.setNameList(extractNames(friendItems));
            friendRecycler.scrollToPosition(0);
            setEmptyVisible(false);

        } else {
            if (friendAdapter.isHeaderHidden()) {
                showEmptyTip(R.string.empty_search_none, R.drawable.default_empty_content);
            } else {
                if (!selectConfig.isLoading()) {
                    emptyView.setTipText(R.string.no_groups);
                } else {
                    emptyView.setTipText(R.string.no_friends);
                }
                emptyView.setTipImg(R.drawable.shape_rectangle_white);
            }
            setEmptyVisible(true);
        }
    }


    /**
     * Created by a field initializer, so it exists before initViews registers it and before
     * destroy removes it.
     */
    private TextWatcher textWatcher = new FriendSearchWatcher(this);

    private final String memberListExtraKey = "extra_member_list";
    private final String fromExtraKey = "extra_from";
    private final int fromShowMode = 2;
    private final String createLabelAction = "com.xiaomi.create.label";

    /**
     * Ties observables composed with this transformer to the activity lifecycle through
     * bindUntilEvent.
     */
    @Override
    public <T> Observable.Transformer<T, T> applyTransformer() {
        return bindUntilEvent();
    }

    /**
     * Skips system users, and for entries whose source is 8 or higher stores the nickname in the
     * location field. The avatar timestamp becomes the last argument of create.
     */
    private List<FriendsContactItem> convertContacts(List<BuddyCache.BuddyCacheEntry> contacts) {
        List<FriendsContactItem> contactViewItemList = new ArrayList<>();
        if (contacts == null) {
            return contactViewItemList;
        }
        for (BuddyCache.BuddyCacheEntry contact : contacts) {
            if (ContactsStore.isSystemUser(contact.getUuid())){
                continue;
            }
            FriendsContactItem item = FriendsContactItem.create(contact.getUuid(), contact.getDisplayName(), "", "", 0, "", contact.getAvatarTimestamp());
            if (contact.source >= 8) {
                item.setLocation(contact.getNickname());
            }
            contactViewItemList.add(item);
        }
        return contactViewItemList;
    }

    /**
     * Each RoomInfo supplies the uid from its start time, the nickname from its cover URL, the
     * phone nickname from its title, and the last create argument from its end time. The display
     * name comes from NickDisplayUtil with mode 4. Items are flagged as phone contacts, which
     * makes openChat set chatType 3.
     */
    private List<FriendsContactItem> convertFriendMap(HashMap<Long, RoomInfo> map) {
        List<FriendsContactItem> contactViewItemList = new ArrayList<>();
        if (map == null) {
            return contactViewItemList;
        }
        for (RoomInfo info : map.values()) {
            String name = NickDisplayUtil.resolveName(info.getStartTime(), 4,
                    new NickDisplayUtil.NickParamsBuilder()
                            .withFriend(false)
                            .withNick(info.getCoverUrl())
                            .withPhoneNick(info.getTitle())
                            .build());
            FriendsContactItem item = FriendsContactItem.create(info.getStartTime(), name, "", "", 0, "", info.getEndTime());
            item.setTagline(info.getTitle());
            item.setLocation(info.getCoverUrl());
            item.setPhoneContact(true);
            contactViewItemList.add(item);
        }
        return contactViewItemList;
    }

    /**
     * Returns a non-empty list only for position 2, when contacts are not shielded, the read
     * permission is held and the upload flag is set. Without the upload flag it starts an upload
     * and returns empty. Without the permission it asks only once, records that it did, and from
     * then on just returns empty.
     */
    @WorkerThread
    private List<FriendsContactItem> loadPhoneContacts() {
        if (selectConfig.getPosition() != 2) {
            return new ArrayList<>();
        }
        if (Prefs.getBoolean2(GlobalData.getApplication(), "pre_key_shield_contacts_self", false)) {
            return new ArrayList<>();
        }
        if (PermissionUtils.checkReadPhoneContacts(this)) {
            //如果权限允许并上传成功则直接拉取数据
            boolean isUploaded = Prefs.getBoolean2(GlobalData.getApplication(), "pre_key_upload_contacts_suc", false);
            if (isUploaded) {
                List<FriendsContactItem> friends = convertFriendMap(ContactUtils.getMatchedContacts());
                return friends == null ? new ArrayList<>() : friends;
            } else {
                uploadPhoneContacts();
                return new ArrayList<>();
            }
        } else if(!Prefs.getBoolean2(this, "pref_has_request_contact_permission", false)) {
            PermissionUtils.checkPermissionByType(this, PermissionUtils.PermissionType.READ_CONTACTS, () -> onContactPermissionGranted());
            Prefs.putBoolean2(this, "pref_has_request_contact_permission", true);
            return new ArrayList<>();
        }
        return new ArrayList<>();
    }

    /**
     * A prior upload allows an immediate reload of phone contacts only; otherwise the upload is
     * started first.
     */
    private void onContactPermissionGranted() {
        boolean isUploaded = Prefs.getBoolean2(GlobalData.getApplication(), "pre_key_upload_contacts_suc", false);
        if (isUploaded) {
            subscribeFriendData(false, true);
        } else {
            uploadPhoneContacts();
        }
    }

    @WorkerThread
    private List<FriendsContactItem> loadLocalFriends() {
        List<BuddyCache.BuddyCacheEntry> friends = ContactsStore.getInstance().getContacts();
        List<FriendsContactItem> contactItems = convertContacts(friends);
        return contactItems == null ? new ArrayList<>() : contactItems;
    }

    /**
     * Synchronized on the activity, the same monitor used in onFriendDataLoaded and
     * showFriendList. A list is cleared and refilled only when its flag is set, so a remote-only
     * reload keeps the previous local friends.
     */
    @WorkerThread
    private synchronized void loadFriendData(boolean local, boolean remote) {
        if (local && loadLocalFriends() != null) {
            localFriends.clear();
            localFriends.addAll(loadLocalFriends());
        }
        if (remote && loadPhoneContacts() != null) {
            remoteFriends.clear();
            remoteFriends.addAll(loadPhoneContacts());
        }
    }

    /**
     * Runs ContactUtils.uploadIfChanged(true) on the IO scheduler and logs any error.
     */
    private void uploadPhoneContacts() {
        Observable.just(0).observeOn(Schedulers.io())
                .subscribe(SelectFriendActivity::markContactsUploaded, this::logLoadError);
    }

    private static void markContactsUploaded(Integer res) {
        ContactUtils.uploadIfChanged(true);
    }

    private void logLoadError(Throwable error) {
        MyLog.errorWithTag(TAG, error.getMessage());
    }

    /**
     * Fetches on an IO thread and delivers on the main thread, bound to the lifecycle. Only the
     * latest subscription is kept in dataSubscription, and that is the one destroy unsubscribes.
     */
    private void subscribeFriendData(boolean local, boolean remote) {
        dataSubscription = Observable.<List>create(subscriber -> fetchFriendData(local, remote, subscriber))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent())
                .subscribe(this::onFriendDataLoaded, this::onDataError);
    }

    /**
     * In loading mode the data goes into the member lists and null is emitted. Otherwise the
     * preset contacts are sorted and emitted, or, when there are none, the member lists are loaded
     * and null is emitted.
     */
    private  void fetchFriendData(boolean local, boolean remote, Subscriber subscriber) {
        List<FriendsContactItem> data = null;
        if (selectConfig.isLoading()) {
            loadFriendData(local, remote);
        } else {
            data = selectConfig.getContacts();
            if (data != null) {
                Collections.sort(data, new FriendNameComparator(this));
            } else {
                loadFriendData(local, remote);
            }
        }
        subscriber.onNext(data);
        subscriber.onCompleted();
    }

    /**
     * In loading mode the emitted value is ignored and the two member lists are merged instead.
     */
    private void onFriendDataLoaded(List data) {
        if (selectConfig.isLoading()) {
            // 合并应用内好友和手机联系人，并去除重复项
            HashSet<FriendsContactItem> sets = new HashSet<>();
            synchronized (this) {
                sets.addAll(localFriends);
                sets.addAll(remoteFriends);
            }
            // The set's duplicate removal depends on FriendsContactItem's equals and hashCode. The
            // result is re-sorted because a HashSet keeps no order.
            List<FriendsContactItem> list = new ArrayList<>(sets);
            Collections.sort(list, (lhs, rhs) -> compareByName(lhs, rhs));
            showFriendList(list);
        } else {
            showFriendList(data);
        }
    }

    private static int compareByName(FriendsContactItem lhs, FriendsContactItem rhs) {
        return PinyinUtils.sortName(lhs.getName(), rhs.getName());
    }

    private void onDataError(Throwable error) {
        MyLog.infoWithThrowable(TAG, error);
    }


    /**
     * Delivered on a background thread. This is fine because subscribeFriendData moves the work to
     * IO and the UI updates to the main thread. Only local friends are reloaded, and only in
     * loading mode.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(ItemListHolder event) {
        if (event == null) return;

        MyLog.debugWithTag(TAG, "ContactCacheChangeEvent " + event.items.size());
        if (selectConfig.isLoading()) {
            subscribeFriendData(true, false);
        }
    }

    /**
     * An empty list leaves the screen untouched for position 2 or while search text is present.
     * Otherwise the index bar is hidden and the empty view is shown.
     */
    private synchronized void showFriendList(List<FriendsContactItem> friendList) {

        if (friendList == null || friendList.size() <= 0) {
            boolean st = selectConfig.getPosition() == 2;
            if (st || !TextUtils.isEmpty(searchEdit.getText())) {
                return;
            }
            indexScroller.setVisibility(View.GONE);
            setEmptyVisible(true);
            if (!selectConfig.isLoading()) {
                this.emptyView.setTipText(R.string.no_groups);
            } else {
                this.emptyView.setTipText(R.string.no_friends);
            }
            this.emptyView.setTipImg(R.drawable.shape_rectangle_white);
            return;
        } else {
            indexScroller.setVisibility(View.VISIBLE);
        }

        MyLog.infoWithTag(TAG, "list size:" + friendList.size());
        // Storing the list in the selection state lets onBackPressed restore it after a search.
        selectConfig.setContacts(friendList);
        friendAdapter.updateDataList(friendList);
        indexHeader.setHeaderNum(friendAdapter.getWrappedAdapter().getItemCount());
        indexScroller.setHeaderNum(friendAdapter.getWrappedAdapter().getItemCount());
        indexHeader.setNameList(extractNames(friendList));
        // Aliases are filled on an IO thread after the adapter already has the list, so keyword
        // matching through aliases works only once this finishes.
        Observable.create(subscriber -> fillPinyinNames(friendList, subscriber))
                .subscribeOn(Schedulers.io())
                .subscribe(SelectFriendActivity::ignore, this::logSearchError);
    }

    /**
     * Emits no items and only completes; ignore is the onNext sink.
     */
    private static void fillPinyinNames(List data, Subscriber subscriber) {
        for (FriendsContactItem item : (List<FriendsContactItem>) data) {
            item.setAlias(SearchIndexUtils.buildSearchKeywords(item.getName()));
        }
        subscriber.onCompleted();
    }

    private void logSearchError(Throwable error) {
        MyLog.verboseWithTagAndThrowable(this.TAG, "error while hanling seaching key", error);
    }

    /**
     * In share mode the back button just hides the keyboard and closes. Otherwise it posts a
     * BackPressedEvent. Positions 2, 15 and 6 take the first branch, which sends an empty bundle
     * to the listener without finishing; the positions in the second list finish.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_iv) {
            if (shareMode) {
                if (callback != null) {
                }
                KeyboardUtils.hideKeyboardImmediately(this);
                finish();
            } else {
                EventBus.getDefault().post(new Events.BackPressedEvent());
                if (selectConfig.getPosition() == 2 || selectConfig.getPosition() == 15 || selectConfig.getPosition() == 6) {
                    if (sharedResultListener != null) {
                        sharedResultListener.onFragmentResult(resultCode, Activity.RESULT_OK, new Bundle());
                    }
                } else if (selectConfig.getPosition() == 1 ||
                        selectConfig.getPosition() == 13 ||
                        selectConfig.getPosition() == 3 ||
                        selectConfig.getPosition() == 9 ||
                        selectConfig.getPosition() == 12 ||
                        selectConfig.getPosition() == 15 ||
                        selectConfig.getPosition() == 16 ||
                        selectConfig.getPosition() ==  17 ||
                        selectConfig.getPosition() ==  18 ||
                        selectConfig.getPosition() ==  20 ||
                        selectConfig.getPosition() ==  21 ||
                        selectConfig.getPosition() ==  19) {
                    finish();
                }
            }
        }
    }

    /**
     * Names keep the list order so the index sections line up with the adapter rows.
     */
    private List<String> extractNames(List<FriendsContactItem> friendList) {
        List<String> results = new ArrayList<>();
        for (FriendsContactItem item : friendList) {
            results.add(item.getName());
        }
        return results;
    }

    /**
     * In search mode, back leaves search and restores the full stored contacts. Otherwise the
     * listener is cleared before closing, so no result is delivered.
     */
    @Override
    public void onBackPressed() {
        EventBus.getDefault().post(new Events.BackPressedEvent());
        if (this.friendAdapter.isHeaderHidden()) {
            exitSearchMode();
            onSearchResult(this.selectConfig.getContacts() == null ? null : this.selectConfig.getContacts());
        } else {
            sharedResultListener = null;
            finish();
        }
    }

    /**
     * Clearing the static fields keeps a later launch from picking up this screen's state,
     * listener or callback.
     */
    @Override
    public void destroy() {
        super.destroy();
        sharedConfig = null;
        sharedResultListener = null;
        sharedCallback = null;
        this.searchEdit.removeTextChangedListener(this.textWatcher);
        if (this.dataSubscription != null && !this.dataSubscription.isUnsubscribed()) {
            this.dataSubscription.unsubscribe();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Single-tap path. In share mode a one-item list goes to the callback and the screen closes.
     * Positions 2 and 15 open a chat and close. Positions 20 and 21 report the tap and post an
     * ActivityInfo event while the screen stays open.
     */
    @Override
    public void onItemChecked(FriendsContactItem item) {
        if (shareMode) {
            if (this.callback != null && item != null) {
                List<FriendsContactItem> itemList = new ArrayList<>();
                itemList.add(item);
                this.callback.onFriendsSelected(itemList);
            }
            KeyboardUtils.hideKeyboardImmediately(this);
            finish();
        } else if (selectConfig.getPosition() == 2 || selectConfig.getPosition() ==  15) {
            openChat(item);
            finish();
        } else if (selectConfig.getPosition() == 20
                || selectConfig.getPosition() == 21) {
            ProtoRequestSender.report("", "call_from_select_friend_page");
            EventBus.getDefault().post(new Events.ActivityInfo(this, item.getUid(), item.getName(), item.getAvatar()));
        }
    }

    /**
     * The search text is cleared after every toggle. The button becomes clickable when the adapter
     * holds any selection, or always for position 17, and the avatar strip follows the toggled
     * item.
     */
    @Override
    public void onItemCheckChanged(FriendsContactItem item, boolean isChecked) {
        searchEdit.setText("");
        List<FriendsContactItem> selectedList = this.friendAdapter.getItemCheckStatus();
        if (selectedList != null && friendAdapter.getItemCheckStatus().size() > 0) {
            finishButton.setTextColor(getResources().getColor(R.color.black));
            finishButton.setClickable(true);
        } else if (selectConfig.getPosition() == 17) {
            finishButton.setTextColor(getResources().getColor(R.color.color_14b9c7));
            finishButton.setClickable(true);
        } else {
            finishButton.setTextColor(getResources().getColor(R.color.black_70_transparent));
            finishButton.setClickable(false);
        }
        if (isChecked) {
            addAvatar(item.getIcon(), item.getUid());
        } else {
            removeAvatar(String.valueOf(item.getUid()));
        }
        setAvatarBarVisible(avatarViews.size() > 0?false:true);
    }

    /**
     * Confirming starts the label-creation action with the member list and closes this screen.
     * Cancelling returns the list through returnSelectedFriends instead.
     */
    final void showCreateLabelDialog(final List<FriendsContactItem> itemList){
        DialogHelper.showResourceDialog(this, -1, R.string.label_create, R.string.label_save_confirm, R.string.cancel_button, (dialog, which) -> {
            Intent intent = new Intent();
            intent.setAction("com.xiaomi.create.label");
            intent.putExtra("extra_from", fromShowMode);
            intent.putExtra("extra_member_list", (Serializable) itemList);
            startActivity(intent);
            finish();
        }, (dialog, which) -> {
            returnSelectedFriends(itemList);
        });
    }

    /**
     * The width is recomputed before the view is removed, so the measured width minus one avatar
     * gives an estimate of the new width.
     */
    void removeAvatar(String uid) {
        updateAvatarWidth(false);
        avatarContainer.removeView(avatarViews.get(uid));
        selectedIds.remove(uid);
        avatarViews.remove(uid);
        if (avatarViews.size() > 0) {
            setAvatarBarVisible(false);
        } else {
            setAvatarBarVisible(true);
        }
        updateFinishButton(avatarViews.size());
    }

    /**
     * A uid already present only logs. The avatar source is chosen from the icon string: a value
     * starting with "http" loads by URL, any other non-empty value loads as a local avatar, and an
     * empty one uses the avatar URL built from the uid with timestamp 0.
     */
    private void addAvatar(String iconUrl, long uid) {
        if (avatarViews == null) {
            avatarViews = new HashMap<>();
        }
        if (avatarViews.containsKey(String.valueOf(uid))) {
            MyLog.infoWithTag(TAG, "already has avatar");
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout rlRelativeLayout = (LinearLayout) inflater.inflate(R.layout.select_friend_item_show_avatar, null);
        BaseImageView imageView = (BaseImageView) rlRelativeLayout.findViewById(R.id.select_friend_item);
        imageView.setTag(String.valueOf(uid));
        imageView.setOnClickListener(new FriendTagClickListener(this));
        // Runs before the uid is added to selectedIds, so its size check sees the old count. The
        // "more than 6" cap therefore applies from the eighth avatar on.
        updateAvatarWidth(true);
        selectedIds.add(String.valueOf(uid));
        avatarViews.put(String.valueOf(uid), rlRelativeLayout);
        avatarContainer.addView(rlRelativeLayout);
        if (!TextUtils.isEmpty(iconUrl)) {
            if (iconUrl.startsWith("http") || iconUrl.startsWith("https")) {
                AvatarLoader.loadAvatarByUrl(imageView, iconUrl, true, 1);
            } else {
                AvatarLoader.loadLocalAvatar(imageView, iconUrl, true);
            }
        } else {
            AvatarLoader.loadAvatar(imageView, AvatarLoader.getAvatarUrl(uid, 0L), true);
        }
        updateFinishButton(avatarViews.size());
    }

    /**
     * Event type 0 shows the cursor and focuses the search box, type 1 hides the cursor, and other
     * types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KeyboardEvent event) {
        if (event == null) {
            return;
        }

        switch (event.eventType) {
            case 0:
                this.searchEdit.setCursorVisible(true);
                searchEdit.requestFocus();
                break;
            case 1:
                this.searchEdit.setCursorVisible(false);
                break;
        }
    }

    /**
     * Projects the new width as the measured width plus or minus one avatar. If that reaches six
     * avatars plus 20 px, or more than six ids are selected, the width is capped at six avatars;
     * otherwise it wraps its content. For example, with a 130 px avatar the limit is 800, and a
     * measured 700 plus 130 gives 830, so the width is capped at 780.
     */
    private void updateAvatarWidth(boolean isAdd) {
        MyLog.infoWithTag(TAG, "  AVA:" + (this.selectedIds != null ? this.selectedIds.size() : null));
        ViewGroup.LayoutParams lp = avatarScroll.getLayoutParams();
        int measuredWidth = avatarScroll.getMeasuredWidth() + (isAdd ? avatarWidth : -avatarWidth);
        if (isAvatarBarFull(measuredWidth) || this.selectedIds.size() > 6) {
            lp.width = avatarWidth * 6;
        } else {
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        avatarScroll.setLayoutParams(lp);
        // Adds a new global layout listener on every width update.
        avatarScroll.getViewTreeObserver().addOnGlobalLayoutListener(new FriendGlobalLayoutListener(this));
    }

    private boolean isAvatarBarFull(int width) {
        return width >= avatarWidth * 6 + 20;
    }

    /**
     * Hides the keyboard whenever the screen loses the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        KeyboardUtils.hideKeyboardImmediately(this);
    }

    /**
     * Position 15 opens the chat with target type 3 and all others with 1. Phone contacts get chat
     * type 3, and the user name is set only when non-empty.
     */
    private void openChat(FriendsContactItem data) {
        ChatMessageActivity.DataHolder mDataHolder = new ChatMessageActivity.DataHolder();
        mDataHolder.uuid = data.getUid();
        if (!TextUtils.isEmpty(data.getName())) {
            mDataHolder.toUserName = data.getName();
        }
        mDataHolder.targetType = selectConfig.getPosition() == 15 ? 3 : 1;
        if (data.isPhoneContact()) {
            mDataHolder.chatType = 3;
        }
        ChatMessageActivity.open(this, mDataHolder);
    }

    /**
     * The statics are read in onCreate, so calling this again before that launch starts overwrites
     * the pending state and listener.
     */
    public static void start(Context context, FragmentResultListener listener, ChatSelectionState config) {
        sharedConfig = config;
        sharedResultListener = listener;
        context.startActivity(new Intent(context, SelectFriendActivity.class));
    }

    /**
     * Sets the callback instead of the listener, and passes share mode and multiple choice as
     * extras that initViews reads.
     */
    public static void startWithMode(Context context, boolean mode, boolean isMultiChoice, FriendSelectCallback callback, ChatSelectionState config) {
        SelectFriendActivity.sharedConfig = config;
        SelectFriendActivity.sharedCallback = callback;
        context.startActivity(new Intent(context, SelectFriendActivity.class)
                .putExtra("open_mode", mode)
                .putExtra("is_multiple_choice", isMultiChoice));
    }

    /**
     * Sink for onNext values, which fillPinyinNames never emits.
     */
    private static void ignore(Object ignore) {
    }

    public interface FriendSelectCallback {
        void onFriendsSelected(List<FriendsContactItem> items);
    }
}
