/*
 * Lets the user pick a privacy type from a list and, for types 4 and 5, build a set of friends
 * from chosen labels and individually picked friends, then hand the result to the caller. open()
 * puts the listener in a static field and the type and model in the Intent, and onCreate restores
 * them. loadAllTag asks LabelPresenter for the tags; allTagListener fills both label lists,
 * re-marks chosen labels, refreshes the adapter and requests each label's members into labelCache.
 * Row clicks go through setSelected or the label actions, the friend picker answers through
 * onFragmentResult, and chooseFinish merges everything via getAllMemberChosen. mType, lastType,
 * oriType and the button flags are shared by all of these.
 */
package com.xiaomi.channel.microbroadcast.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.callback.ResultCallback;
import com.base.dialog.MyAlertDialog;
import com.base.keyboard.KeyboardUtils;
import com.base.log.MyLog;
import com.base.utils.toast.ToastHelper2;
import com.base.view.BackTitleBar;
import com.mi.live.addfriend.TagSummary;
import com.mi.live.addfriend.TagUserInfo;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.model.DaoWrapper;
import com.mi.live.data.profile.FriendsContactItem;
import com.evteria.live.common.BaseFragment2;
import com.evteria.live.common.listener.FragmentResultListener;
import com.evteria.live.communication.chat.common.ui.activity.SelectFriendActivity;
import com.evteria.live.communication.chat.common.ui.selection.ChatSelectionState;
import com.evteria.live.image.FragmentUtils;
import com.evteria.live.main.R;
import com.xiaomi.channel.label.LabelDetailActivity;
import com.xiaomi.channel.label.event.LabelEventClass;
import com.xiaomi.channel.label.model.BCPrivateModel;
import com.xiaomi.channel.label.model.ClickModel;
import com.xiaomi.channel.label.model.LabelSummary;
import com.xiaomi.channel.label.presenter.LabelPresenter;
import com.xiaomi.channel.microbroadcast.adapter.PrivacyItemAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements FragmentResultListener so that SelectFriendActivity, which is handed this instance in
 * openFriendsSelectFragment, can deliver the picked friends back through onFragmentResult.
 */
public class PrivacySelectActivity extends BaseActivity implements FragmentResultListener {

    /**
     * Taken from GlobalData.nextSequence() once, when the class loads, and passed back to the
     * caller's listener in chooseFinish so the caller can tell this result apart.
     */
    public static final int REQUEST_CODE = GlobalData.nextSequence();
    public static final String EXTRA_PRIVACY_TYPE = "extra_privacy_type";
    public static final String EXTRA_PRIVACY_MODEL = "extra_privacy_model";
    /**
     * Read from the Intent only in onCreate; chooseFinish builds fresh local models of the same
     * names instead of reusing these.
     */
    private BCPrivateModel shareModel;
    private BCPrivateModel notShareModel;

    /**
     * Set by open() before the activity starts and copied into dataListener in onCreate;
     * dataListener is what chooseFinish calls.
     */
    private static FragmentResultListener sListener = null;
    private FragmentResultListener dataListener;

    private BackTitleBar backTitleBar;
    private RecyclerView privacyView;
    PrivacyItemAdapter privacyItemAdapter;

    /**
     * mType is the type the user is currently on, lastType the last one committed (restored by
     * back and by a picker result with no list), and oriType the type at opening, compared in
     * onBackPressed to decide whether to ask about saving.
     */
    private int mType;
    private int lastType;
    private int oriType;

    /**
     * Friends picked one by one, outside any label, kept apart for type 4 and type 5 and appended
     * after label members in getAllMemberChosen.
     */
    private List<FriendsContactItem> friendShareList = new ArrayList<>();
    private List<FriendsContactItem> friendNotShareList = new ArrayList<>();

    /**
     * Both lists are filled from the same tag fetch, so each type keeps its own hasChosen flag per
     * label.
     */
    List<LabelSummary> allTagShareList = new ArrayList<>();
    List<LabelSummary> allTagNotShareList = new ArrayList<>();

    /**
     * Names of chosen labels per type; after a refetch replaces the label lists, updateTagStatus
     * uses them to set hasChosen again.
     */
    private List<LabelSummary> chosenShareList = new ArrayList<>();
    private List<LabelSummary> chosenNotShareList = new ArrayList<>();

    /**
     * Label name to member list, filled by labelMemberListener and by BCLabelAddEvent;
     * getAllMemberChosen reads it, so a chosen label whose members have not arrived yet adds
     * nobody.
     */
    Map<String, List<FriendsContactItem>> labelCache = new HashMap<>();

    /**
     * hasChange turns true after a picker result and makes back ask before leaving. The detail
     * section for a type shows only when showMoreBtn and that type's flag are both true, as passed
     * in updatePrivateDetail.
     */
    private boolean hasChange;
    boolean showMoreBtn;
    boolean shareMoreBtnOn;
    boolean notShareMoreBtnOn;

    private LabelPresenter labelPresenter;

    /**
     * On a non-empty reply both lists are replaced; on an empty or null reply they keep their old
     * contents and showMoreBtn is left as is. updateTagStatus must run before updatePrivateDetail
     * so the adapter gets the re-marked labels, and loadLabelMember then requests members for the
     * new labels.
     */
    ResultCallback<List<TagSummary>> allTagListener = new ResultCallback<List<TagSummary>>() {
        @Override
        public void onObtain(List<TagSummary> tagSummaryList) {
            if (allTagShareList == null) {
                allTagShareList = new ArrayList<>();
            }
            if (allTagNotShareList == null) {
                allTagNotShareList = new ArrayList<>();
            }
            if (tagSummaryList != null && tagSummaryList.size() > 0) {
                allTagShareList.clear();
                allTagShareList.addAll(new LabelSummary().getLabelList(tagSummaryList));
                allTagNotShareList.clear();
                allTagNotShareList.addAll(new LabelSummary().getLabelList(tagSummaryList));
                showMoreBtn = true;
            }
            updateTagStatus();
            updatePrivateDetail();
            loadLabelMember();
        }

        // A failure empties both label lists and hides the detail, but leaves the friend lists
        // alone.
        @Override
        public void onFailed(String msg) {
            if (allTagShareList == null) {
                allTagShareList = new ArrayList<>();
            }
            allTagShareList.clear();
            if (allTagNotShareList == null) {
                allTagNotShareList = new ArrayList<>();
            }
            allTagNotShareList.clear();
            showMoreBtn = false;
            updatePrivateDetail();
        }
    };

    /**
     * The Pair holds the label name first and its members second. An existing cache entry is
     * refilled in place, so any holder of that list sees the new members; otherwise a new list is
     * stored.
     */
    ResultCallback<Pair<String, List<TagUserInfo>>> labelMemberListener = new ResultCallback<Pair<String, List<TagUserInfo>>>() {
        @Override
        public void onObtain(Pair<String, List<TagUserInfo>> tagSummaryList) {
            if (labelCache == null) {
                labelCache = new HashMap<>();
            }
            if (labelCache.containsKey(tagSummaryList.first)) {
                labelCache.get(tagSummaryList.first).clear();
                labelCache.get(tagSummaryList.first).addAll(getFriendContactList(tagSummaryList.second));
            } else {
                labelCache.put(tagSummaryList.first, getFriendContactList(tagSummaryList.second));
            }
        }

        @Override
        public void onFailed(String msg) {

        }
    };

    /**
     * The type and model are read before initView, and the adapter only exists after initView, so
     * the updatePrivateDetail calls here return without effect; the flags set by updateShowDetail
     * are what carry over into the later refreshes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_select);
        // The listener arrives through a static field set by open(), because it cannot travel
        // inside the Intent. It is cleared in onDestroy once the screen finishes, so a second
        // instance opened later must be given a new one; one recreated after a configuration
        // change keeps it.
        if (sListener != null) {
            dataListener = sListener;
        }

        Intent intent = getIntent();
        // With no Intent the type stays 0 and lastType and oriType keep their default 0.
        mType = 0;
        shareModel = null;
        if (intent != null) {
            mType = intent.getIntExtra(EXTRA_PRIVACY_TYPE, 0);
            lastType = mType;
            oriType = mType;
            // For type 4 the chosen label names and the individually picked friends come from the
            // model; the labels themselves are marked only later, when allTagListener runs
            // updateTagStatus.
            if (mType == 4) {
                shareModel = (BCPrivateModel) intent.getSerializableExtra(EXTRA_PRIVACY_MODEL);
                if (shareModel != null) {
                    List<FriendsContactItem> finalList = shareModel.getAllSelectedFriend();
                    chosenShareList = shareModel.getChosenLabelList();
                    friendShareList = shareModel.getNoneLabelList();
                    // The share detail is expanded when the model holds any selected friend, from
                    // a label or picked individually.
                    if ((finalList != null && finalList.size() > 0)
                            || (friendShareList != null && friendShareList.size() > 0)) {
                        updateShowDetail(true, true, false);
                    }
                    updatePrivateDetail();
                }
            } else if (mType == 5) {
                notShareModel = (BCPrivateModel) intent.getSerializableExtra(EXTRA_PRIVACY_MODEL);
                if (notShareModel != null) {
                    List<FriendsContactItem> finalList = notShareModel.getAllSelectedFriend();
                    chosenNotShareList = notShareModel.getChosenLabelList();
                    friendNotShareList = notShareModel.getNoneLabelList();
                    if ((finalList != null && finalList.size() > 0)
                            || (friendNotShareList != null && friendNotShareList.size() > 0)) {
                        updateShowDetail(true, false, true);
                    }
                    updatePrivateDetail();
                }
            }
        }
        MyLog.infoWithTag(TAG, "bindView mType : " + mType + " lastType : " + lastType);
        // initView must come first: it creates the adapter and attaches it to the RecyclerView,
        // and updateSelected then sets the row for mType; loadAllTag fills the lists through
        // allTagListener.
        initView();
        updateSelected();
        initPresenter();
        loadAllTag();
    }

    @Override
    protected void onDestroy() {
        // finish() is called on every destroy, after the static listener has been cleared for a
        // finishing screen.
        super.onDestroy();
        // Clearing the static field here keeps the destroyed screen's caller from being held after
        // it closes. A screen destroyed only to be recreated keeps it for its new instance.
        if (isFinishing()) {
            sListener = null;
        }
        finish();
    }

    /**
     * A fragment on top takes the back press first. Otherwise mType falls back to lastType,
     * dropping a row the user tapped but never committed; the dialog appears if the committed type
     * differs from the one at opening or the picker changed a friend list.
     */
    @Override
    public void onBackPressed() {
        BaseFragment2 topFragment = FragmentUtils.getTopFragment(this);
        if (topFragment != null) {
            topFragment.onBackPressed();
            return;
        }
        mType = lastType;
        if (oriType != mType || hasChange) {
            showFinishDialog();
        } else {
            finish();
        }
    }

    @Override
    public void onFragmentResult(int reqCode, int resCode, Bundle bundle) {
        // Only the picker's reply with RESULT_OK and a bundle is handled. A bundle without the
        // list reverts to the committed type; a list replaces the friends of the current type,
        // expands its detail, commits mType as lastType and marks the screen changed.
        if (reqCode == 244 && resCode == RESULT_OK) {
            if (bundle != null) {
                List<FriendsContactItem> resultList = (List<FriendsContactItem>) bundle.getSerializable("extra_friend_item_list");
                if (resultList == null) {
                    mType = lastType;
                    updateSelected();
                    return;
                }
                if (mType == 4) {
                    if (friendShareList == null) {
                        friendShareList = new ArrayList<>();
                    }
                    friendShareList.clear();
                    friendShareList.addAll(resultList);
                    updateShowDetail(true, true, false);
                    updatePrivateDetail();
                } else if (mType == 5) {
                    if (friendNotShareList == null) {
                        friendNotShareList = new ArrayList<>();
                    }
                    friendNotShareList.clear();
                    friendNotShareList.addAll(resultList);
                    updateShowDetail(true, false, true);
                    updatePrivateDetail();
                }
                lastType = mType;
                updateSelected();
                hasChange = true;
            }
        }
    }

    /**
     * Handles only events with from == 2. A new label goes into both label lists, chosen only in
     * the list of the current type, where its name is also recorded as chosen and the individually
     * picked friends of that type are cleared. Example: mType 4, label "A" with 3 members:
     * allTagShareList gains A chosen, allTagNotShareList gains A unchosen, chosenShareList gains A
     * and labelCache maps A to the 3 members. For a type other than 4 or 5 no label is added, but
     * the cache entry is still stored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LabelEventClass.BCLabelAddEvent event) {
        if (event == null) {
            MyLog.warnWithTag(TAG, "BCLabelAddEvent  event is null!");
            return;
        }
        if (event.from == 2) {
            lastType = mType;
            LabelSummary item = new LabelSummary();
            item.setMemberCnt(event.labelMember.size());
            item.setLabelName(event.label);
            if (mType == 4) {
                item.setHasChosen(true);
                allTagShareList.add(item);
                updateChosenStatus(event.label, true, 1);
                updateShowDetail(true, true, false);
                if (friendShareList != null) {
                    friendShareList.clear();
                }
            } else if (mType == 5) {
                item.setHasChosen(false);
                allTagShareList.add(item);
            }
            item = new LabelSummary();
            item.setMemberCnt(event.labelMember.size());
            item.setLabelName(event.label);
            if (mType == 4) {
                item.setHasChosen(false);
                allTagNotShareList.add(item);
            } else if (mType == 5) {
                item.setHasChosen(true);
                allTagNotShareList.add(item);
                updateChosenStatus(event.label, true, 2);
                updateShowDetail(true, false, true);
                if (friendNotShareList != null) {
                    friendNotShareList.clear();
                }
            }

            if (labelCache == null) {
                labelCache = new HashMap<>();
            }
            labelCache.put(event.label, event.labelMember);
            updateSelected();
            updatePrivateDetail();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LabelEventClass.BCLabelAddQuitEvent event) {
        if (event == null) {
            MyLog.warnWithTag(TAG, "BCLabelAddQuitEvent event is null!");
            return;
        }
        if (event.from == 2) {
            // An empty or missing member list is ignored, so the current picks stay as they were.
            List<FriendsContactItem> finalList = event.labelMember;
            if (finalList == null || finalList.size() == 0) {
                return;
            }
            // The event's members replace the individually picked friends of the current type and
            // the type is committed.
            lastType = mType;
            if (mType == 4) {
                if (friendShareList == null) {
                    friendShareList = new ArrayList<>();
                }
                friendShareList.clear();
                friendShareList.addAll(finalList);
                updateShowDetail(true, true, false);
            } else if (mType == 5) {
                if (friendNotShareList == null) {
                    friendNotShareList = new ArrayList<>();
                }
                friendNotShareList.clear();
                friendNotShareList.addAll(finalList);
                updateShowDetail(true, false, true);
            }
            updateSelected();
            updatePrivateDetail();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DaoWrapper.TimeHolder holder) {
        if (holder != null && holder.getTimeMs() != 0) {
            MyLog.infoWithTag(TAG, "HasNewFriendEvent");
            loadAllTag();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DaoWrapper.SequenceHolder holder) {
        if (holder != null && holder.getSequence() != 0) {
            MyLog.warnWithTag(TAG, "DeleteFriendEvent");
            loadAllTag();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LabelEventClass.TagMemberEvent event) {
        if (event == null) {
            MyLog.warnWithTag(TAG, "onEventMainThread TagMemberEvent event is null");
            return;
        }
        loadAllTag();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LabelEventClass.LabelUpdateEvent event) {
        if (event == null) {
            return;
        }
        loadAllTag();
    }

    /**
     * Rows 4 and 5 never take the early return, so tapping them again toggles their detail. When
     * the adapter's flags from updatePrivateDetail say nothing can be shown, the picker opens at
     * once and lastType is not committed; onFragmentResult commits it. Otherwise the type is
     * committed and the detail toggled when labels exist, forced on when only friends exist; with
     * no labels the picker also opens. Example: no labels, 2 picked friends: shareMoreBtnOn
     * becomes true and the picker opens.
     */
    final void setSelected(int type) {
        backTitleBar.getRightTextBtn().setSelected(true);
        if (mType == type && mType != 4 && mType != 5) {
            return;
        }
        mType = type;
        if (mType == 4) {
            notShareMoreBtnOn = false;
            if (privacyItemAdapter == null || !privacyItemAdapter.getCanBeShownSome()) {
                shareMoreBtnOn = false;
                openFriendsSelectFragment();
            } else {
                lastType = mType;
                if (allTagShareList != null && allTagShareList.size() > 0) {
                    shareMoreBtnOn = !shareMoreBtnOn;
                } else if (friendShareList != null && friendShareList.size() > 0) {
                    shareMoreBtnOn = true;
                } else {
                    shareMoreBtnOn = false;
                }
                updateSelected();
                if (allTagShareList != null && allTagShareList.size() == 0) {
                    openFriendsSelectFragment();
                }
            }
        } else if (mType == 5) {
            shareMoreBtnOn = false;
            if (privacyItemAdapter == null || !privacyItemAdapter.getCanBeShownNotSome()) {
                notShareMoreBtnOn = false;
                openFriendsSelectFragment();
            } else {
                lastType = mType;
                if (allTagNotShareList != null && allTagNotShareList.size() > 0) {
                    notShareMoreBtnOn = !notShareMoreBtnOn;
                } else if (friendNotShareList != null && friendNotShareList.size() > 0) {
                    notShareMoreBtnOn = true;
                } else {
                    notShareMoreBtnOn = false;
                }
                updateSelected();
                if (allTagNotShareList != null && allTagNotShareList.size() == 0) {
                    openFriendsSelectFragment();
                }
            }
        } else {
            lastType = mType;
            shareMoreBtnOn = false;
            notShareMoreBtnOn = false;
            updateSelected();
        }
        updatePrivateDetail();
    }

    /**
     * Maps the type to the adapter's row: 0 to 0, 3 to 1, 4 to 2, 5 to 3, the reverse of the click
     * mapping in initView; any other type leaves the row unchanged. An adapter created here is not
     * attached to the RecyclerView, since only initView does that.
     */
    private void updateSelected() {
        if (privacyItemAdapter == null) {
            privacyItemAdapter = new PrivacyItemAdapter();
        }
        if (mType != 0) {
            switch (mType) {
                case 3:
                    privacyItemAdapter.setPrivacyCurPos(1);
                    break;
                case 4:
                    privacyItemAdapter.setData(allTagShareList);
                    privacyItemAdapter.setPrivacyCurPos(2);
                    break;
                case 5:
                    privacyItemAdapter.setData(allTagNotShareList);
                    privacyItemAdapter.setPrivacyCurPos(3);
                    break;
            }
        } else {
            privacyItemAdapter.setPrivacyCurPos(0);
        }
        privacyItemAdapter.notifyDataSetChanged();
    }

    /**
     * Only sets the flags; they reach the adapter on the next updatePrivateDetail.
     */
    private void updateShowDetail(boolean showMore, boolean showShareMoreBtn, boolean showNotShareMoreBtn) {
        showMoreBtn = showMore;
        shareMoreBtnOn = showShareMoreBtn;
        notShareMoreBtnOn = showNotShareMoreBtn;
    }

    /**
     * Type 1 edits the share names and type 2 the not-share names. Adding does not check for
     * duplicates and removing drops only the first match, so a name added twice needs two removals
     * to disappear.
     */
    final void updateChosenStatus(String tagName, boolean hasChosen, int type) {
        if (type == 1) {
            if (chosenShareList == null) {
                chosenShareList = new ArrayList<>();
            }
            if (!hasChosen) {
                for (int i = 0; i < chosenShareList.size(); i++) {
                    if (chosenShareList.get(i).getLabelName().equals(tagName)) {
                        chosenShareList.remove(i);
                        return;
                    }
                }
            } else {
                LabelSummary item = new LabelSummary();
                item.setLabelName(tagName);
                chosenShareList.add(item);
            }
        } else if (type == 2) {
            if (chosenNotShareList == null) {
                chosenNotShareList = new ArrayList<>();
            }
            if (!hasChosen) {
                for (int i = 0; i < chosenNotShareList.size(); i++) {
                    if (chosenNotShareList.get(i).getLabelName().equals(tagName)) {
                        chosenNotShareList.remove(i);
                        return;
                    }
                }
            } else {
                LabelSummary item = new LabelSummary();
                item.setLabelName(tagName);
                chosenNotShareList.add(item);
            }
        }
    }

    /**
     * Only ever sets hasChosen to true; labels missing from the chosen names keep whatever flag
     * they already have. Each label is compared by name against every chosen name until the first
     * match.
     */
    final void updateTagStatus() {
        if (allTagShareList != null && allTagShareList.size() > 0 && chosenShareList != null && chosenShareList.size() > 0) {
            for (LabelSummary labelShareItem : allTagShareList) {
                for (LabelSummary chosenShareItem : chosenShareList) {
                    if (labelShareItem.getLabelName().equals(chosenShareItem.getLabelName())) {
                        labelShareItem.setHasChosen(true);
                        break;
                    }
                }
            }
        }
        if (allTagNotShareList != null && allTagNotShareList.size() > 0 && chosenNotShareList != null && chosenNotShareList.size() > 0) {
            for (LabelSummary labelNotShareItem : allTagNotShareList) {
                for (LabelSummary chosenNotShareItem : chosenNotShareList) {
                    if (labelNotShareItem.getLabelName().equals(chosenNotShareItem.getLabelName())) {
                        labelNotShareItem.setHasChosen(true);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Any type other than 4, including 0 and 3, shows the not-share lists. Both can-show flags
     * follow whether the current label list is empty, and each is then also turned on by its own
     * friend list. Example: mType 4, no labels, one share friend, no not-share friends: Some is
     * true and NotSome false.
     */
    final void updatePrivateDetail() {
        if (privacyItemAdapter != null) {
            if (mType == 4) {
                privacyItemAdapter.setFriendList(friendShareList);
                privacyItemAdapter.setData(allTagShareList);
            } else {
                privacyItemAdapter.setFriendList(friendNotShareList);
                privacyItemAdapter.setData(allTagNotShareList);
            }
            if (privacyItemAdapter.getData() == null || privacyItemAdapter.getData().size() <= 0) {
                privacyItemAdapter.setCanBeShownSome(false);
                privacyItemAdapter.setCanBeShownNotSome(false);
            } else {
                privacyItemAdapter.setCanBeShownSome(true);
                privacyItemAdapter.setCanBeShownNotSome(true);
            }
            if (friendShareList != null && friendShareList.size() > 0) {
                privacyItemAdapter.setCanBeShownSome(true);
            }
            if (friendNotShareList != null && friendNotShareList.size() > 0) {
                privacyItemAdapter.setCanBeShownNotSome(true);
            }
            privacyItemAdapter.setShowPrivacyDetail(showMoreBtn && shareMoreBtnOn, showMoreBtn && notShareMoreBtnOn);
            privacyItemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * mType reverts to lastType so only a committed type is returned. Without a listener nothing
     * happens and the screen stays open.
     */
    final void chooseFinish() {
        mType = lastType;
        if (dataListener != null) {
            Bundle bundle = new Bundle();
            bundle.putInt(EXTRA_PRIVACY_TYPE, mType);
            if (mType == 4) {
                // The HashSet merges entries that FriendsContactItem's equals and hashCode treat
                // as the same friend; an empty result shows a toast and keeps the screen open.
                Set<FriendsContactItem> finalSet = new HashSet<>();
                finalSet.addAll(getAllMemberChosen());
                if (finalSet.size() == 0) {
                    ToastHelper2.showResIdDelayed(R.string.please_choose_someone, 2000L);
                    return;
                }
                List<FriendsContactItem> finalList = new ArrayList<FriendsContactItem>();
                finalList.addAll(finalSet);
                // The model keeps the whole label list with its hasChosen flags, so onCreate can
                // restore the chosen labels when the screen is reopened with it.
                BCPrivateModel shareModel = new BCPrivateModel(allTagShareList);
                shareModel.setAllSelectedFriend(finalList);
                shareModel.setNoneLabelList(friendShareList);
                MyLog.infoWithTag(TAG, "chooseFinish1 finalList.size : " + finalList.size());
                bundle.putSerializable(EXTRA_PRIVACY_MODEL, shareModel);
            } else if (mType == 5) {
                Set<FriendsContactItem> finalSet = new HashSet<>();
                finalSet.addAll(getAllMemberChosen());
                if (finalSet.size() == 0) {
                    ToastHelper2.showResIdDelayed(R.string.please_choose_someone, 2000L);
                    return;
                }
                List<FriendsContactItem> finalList = new ArrayList<FriendsContactItem>();
                finalList.addAll(finalSet);
                BCPrivateModel notShareModel = new BCPrivateModel(allTagNotShareList);
                notShareModel.setAllSelectedFriend(finalList);
                notShareModel.setNoneLabelList(friendNotShareList);
                MyLog.infoWithTag(TAG, "chooseFinish2 finalList.size : " + finalList.size());
                bundle.putSerializable(EXTRA_PRIVACY_MODEL, notShareModel);
            }
            // For types 0 and 3 the bundle holds only the type.
            dataListener.onFragmentResult(REQUEST_CODE, RESULT_OK, bundle);
            finish();
        }
    }

    /**
     * For each chosen label whose members are cached, only starred members are added, and the
     * individually picked friends are appended. Example: label A chosen, cache A = [x starred, y
     * not], picked friends [z]: the result is [x, z]. Any other type returns an empty list.
     */
    private List<FriendsContactItem> getAllMemberChosen() {
        List<FriendsContactItem> finalList = new ArrayList<>();
        if (labelCache == null) {
            labelCache = new HashMap<>();
        }
        if (mType == 4) {
            for (LabelSummary tag : allTagShareList) {
                if (tag.isHasChosen() && labelCache.get(tag.getLabelName()) != null) {
                    for (FriendsContactItem labelMember : labelCache.get(tag.getLabelName())) {
                        if (labelMember.isStarred()) {
                            finalList.add(labelMember);
                        }
                    }
                }
            }
            finalList.addAll(friendShareList);
        } else if (mType == 5) {
            for (LabelSummary tag : allTagNotShareList) {
                if (tag.isHasChosen() && labelCache.get(tag.getLabelName()) != null) {
                    for (FriendsContactItem labelMember : labelCache.get(tag.getLabelName())) {
                        if (labelMember.isStarred()) {
                            finalList.add(labelMember);
                        }
                    }
                }
            }
            finalList.addAll(friendNotShareList);
        }
        return finalList;
    }

    /**
     * The tags are requested for the current account's uuid, and the reply arrives in
     * allTagListener.
     */
    private void loadAllTag() {
        if (labelPresenter == null) {
            labelPresenter = new LabelPresenter();
        }
        labelPresenter.getAllTag(UserAccountManager.getInstance().getUuid(), allTagListener);
    }

    /**
     * Requests members for each label in allTagShareList; each reply is stored by
     * labelMemberListener.
     */
    final void loadLabelMember() {
        if (allTagShareList != null && allTagShareList.size() > 0) {
            for (LabelSummary summary : allTagShareList) {
                loadLabelMember(summary.getLabelName());
            }
        }
    }

    final void loadLabelMember(String labelName) {
        if (labelPresenter == null) {
            labelPresenter = new LabelPresenter();
        }
        labelPresenter.getAllMemberOfTag(UserAccountManager.getInstance().getUuid(), labelName, labelMemberListener);
    }

    /**
     * Each TagUserInfo becomes a contact with its uuid and avatar, starred when isFriend is true;
     * isFriend is unboxed, so it must be non-null.
     */
    final List<FriendsContactItem> getFriendContactList(List<TagUserInfo> tagUserInfos) {
        List<FriendsContactItem> friends = new ArrayList<>();
        for (TagUserInfo userInfo : tagUserInfos) {
            FriendsContactItem friendsContactItem = new FriendsContactItem(userInfo.getUuid(), userInfo.getAvatar());
            friendsContactItem.setStarred(userInfo.isFriend.booleanValue());
            friends.add(friendsContactItem);
        }
        return friends;
    }

    /**
     * Replaces any presenter created earlier by loadAllTag or loadLabelMember.
     */
    private void initPresenter() {
        labelPresenter = new LabelPresenter();
    }

    /**
     * Save runs chooseFinish, which can keep the screen open when nothing is chosen or there is no
     * listener; the other button finishes without returning anything.
     */
    private void showFinishDialog() {
        (new MyAlertDialog.Builder(this)).setTitleRes(R.string.save_edit_title).setShowTitleLine(true).setPositiveButtonRes(R.string.post_release_save_draft,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        chooseFinish();
                        dialog.dismiss();
                    }
                }
        )
                .setAutoDismiss(true).setNegativeButtonRes(R.string.post_release_not_save_draft, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                PrivacySelectActivity.this.finish();
            }
        }).showBottom();
    }

    /**
     * The position passed depends only on whether share labels exist. The current type's picked
     * friends are passed as recent contacts, and passing this activity as the listener sends the
     * picker's reply to onFragmentResult.
     */
    final void openFriendsSelectFragment() {
        ChatSelectionState chatSelection = new ChatSelectionState();
        if (allTagShareList != null && allTagShareList.size() > 0) {
            chatSelection.setPosition(17);
        } else {
            chatSelection.setPosition(18);
        }
        chatSelection.setLoading(true);
        if (mType == 4) {
            if (friendShareList != null && friendShareList.size() > 0) {
                chatSelection.setRecentContacts(friendShareList);
            }
        } else if (mType == 5) {
            if (friendNotShareList != null && friendNotShareList.size() > 0) {
                chatSelection.setRecentContacts(friendNotShareList);
            }
        }
        SelectFriendActivity.start(this, this, chatSelection);
    }

    private void initView() {
        KeyboardUtils.hideKeyboardImmediately(this);
        backTitleBar = (BackTitleBar) findViewById(R.id.back_title_bar);
        backTitleBar.getBackBtn().setText(R.string.privacy_title);
        // Back in the title bar goes through onBackPressed, so it gets the same fragment handling
        // and save dialog as the system back key.
        backTitleBar.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        backTitleBar.getRightTextBtn().setText(R.string.privacy_finish);
        backTitleBar.getRightTextBtn().setSelected(true);
        backTitleBar.getRightTextBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseFinish();
            }
        });
        privacyView = (RecyclerView) findViewById(R.id.privacy_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        privacyView.setLayoutManager(layoutManager);

        // Each clicked view carries a ClickModel tag. Action 105 selects a row, mapping positions
        // 1, 2 and 3 to types 3, 4 and 5 and anything else to 0. The other actions apply to
        // whichever detail is open, the share one first, and treat the position as an index into
        // that type's label list.
        privacyItemAdapter = new PrivacyItemAdapter();
        privacyItemAdapter.setOnItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == null) {
                    return;
                }
                ClickModel clickModel = (ClickModel) v.getTag();
                if (clickModel.getActionType() == 105) {
                    if (privacyItemAdapter == null) {
                        return;
                    }
                    int type = 0;
                    if (clickModel.getPosition() == 1) {
                        type = 3;
                    } else if (clickModel.getPosition() == 2) {
                        type = 4;
                    } else if (clickModel.getPosition() == 3) {
                        type = 5;
                    }
                    setSelected(type);
                    return;
                }
                if (shareMoreBtnOn) {
                    // 101 opens the label's detail, 102 opens the friend picker, 103 marks the
                    // label chosen and fetches its members so getAllMemberChosen can count them,
                    // and 104 unmarks it.
                    if (clickModel.getActionType() == 101) {
                        LabelDetailActivity.openActivity(PrivacySelectActivity.this,
                                allTagShareList.get(clickModel.getPosition()).getLabelName(),
                                allTagShareList.get(clickModel.getPosition()).getMemberCnt());
                    } else if (clickModel.getActionType() == 102) {
                        openFriendsSelectFragment();
                    } else if (clickModel.getActionType() == 103) {
                        allTagShareList.get(clickModel.getPosition()).setHasChosen(true);
                        updateChosenStatus(allTagShareList.get(clickModel.getPosition()).getLabelName(), true, 1);
                        loadLabelMember(allTagShareList.get(clickModel.getPosition()).getLabelName());
                    } else if (clickModel.getActionType() == 104) {
                        allTagShareList.get(clickModel.getPosition()).setHasChosen(false);
                        updateChosenStatus(allTagShareList.get(clickModel.getPosition()).getLabelName(), false, 1);
                    }
                } else if (notShareMoreBtnOn) {
                    if (clickModel.getActionType() == 101) {
                        LabelDetailActivity.openActivity(PrivacySelectActivity.this,
                                allTagNotShareList.get(clickModel.getPosition()).getLabelName(),
                                allTagNotShareList.get(clickModel.getPosition()).getMemberCnt());
                    } else if (clickModel.getActionType() == 102) {
                        openFriendsSelectFragment();
                    } else if (clickModel.getActionType() == 103) {
                        allTagNotShareList.get(clickModel.getPosition()).setHasChosen(true);
                        updateChosenStatus(allTagShareList.get(clickModel.getPosition()).getLabelName(), true, 2);
                        loadLabelMember(allTagNotShareList.get(clickModel.getPosition()).getLabelName());
                    } else if (clickModel.getActionType() == 104) {
                        allTagNotShareList.get(clickModel.getPosition()).setHasChosen(false);
                        updateChosenStatus(allTagShareList.get(clickModel.getPosition()).getLabelName(), false, 2);
                    }
                }
            }
        });
        privacyView.setAdapter(privacyItemAdapter);
    }

    /**
     * The listener is kept in a static field until this activity finishes. A model is attached
     * only when one is given, and onCreate reads it only for types 4 and 5.
     */
    public static void open(Activity context, FragmentResultListener listener, int type, BCPrivateModel model) {
        Intent intent = new Intent(context, PrivacySelectActivity.class);
        intent.putExtra(EXTRA_PRIVACY_TYPE, type);
        if (model != null) {
            intent.putExtra(EXTRA_PRIVACY_MODEL, model);
        }
        // The listener is stored before startActivity so it is in place when onCreate reads it.
        sListener = listener;
        context.startActivity(intent);
    }
}
