/*
 * Shows the members of one label for the current user, lets the user remove members in an edit
 * mode, and adds members through a friend picker, uploading the resulting id list each time. Data
 * from LabelPresenter.getAllMemberOfTag lands in oriDataList, which changeToShowList splits into
 * showDataList (friends, shown and edited) and notIntersectionDataList (the rest, hidden but
 * re-sent on every upload). updateTitle, updateTitleRight and updateListView refresh the header
 * and list after each change. The flags isOnEdit, hasChange and saveAndQuit together decide
 * whether back asks to save, what the right button does, and whether an upload result closes the
 * screen.
 */
package com.xiaomi.channel.label;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import com.base.activity.BaseActivity;
import com.base.callback.ResultCallback;
import com.base.dialog.MyAlertDialog;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.base.utils.toast.ToastHelper2;
import com.base.view.BackTitleBar;
import com.xiaomi.channel.ui.MLTextView;
import com.mi.live.addfriend.TagUserInfo;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.model.DaoWrapper;
import com.mi.live.data.profile.FriendsContactItem;
import com.evteria.live.common.listener.FragmentResultListener;
import com.evteria.live.communication.chat.common.ui.activity.SelectFriendActivity;
import com.evteria.live.communication.chat.common.ui.selection.ChatSelectionState;
import com.evteria.live.main.R;
import com.xiaomi.channel.label.adapter.LabelDetailItemAdapter;
import com.xiaomi.channel.label.event.LabelEventClass;
import com.xiaomi.channel.label.presenter.LabelPresenter;
import com.xiaomi.channel.personalpage.module.main.PersonalPageActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives the friend picker's result through onFragmentResult, and reloads members on create and
 * when any of its three bus subscribers fires.
 */
public class LabelDetailActivity extends BaseActivity implements FragmentResultListener {

    private BackTitleBar titleBar;
    private RecyclerView labelListView;
    /**
     * Created in initView; updateTitleRight calls setOnEdit on it without a null check when the
     * list is empty, so initView must build it before that call.
     */
    LabelDetailItemAdapter labelAdapter;
    /**
     * True while the user is removing members; the right button turns it on, and only a successful
     * upload outside the save dialog turns it off.
     */
    boolean isOnEdit = false;

    /**
     * Last member list fetched for curLabel, friends and non-friends alike; only refilled from
     * labelDetailListener.
     */
    List<TagUserInfo> oriDataList = new ArrayList<TagUserInfo>();
    /**
     * Friend subset of oriDataList that the adapter shows; deletions and picker results change
     * this list directly.
     */
    List<TagUserInfo> showDataList = new ArrayList<TagUserInfo>();
    /**
     * Members whose isFriend is false: never displayed, but appended to every uploaded id list so
     * saving the visible list does not drop them.
     */
    private List<TagUserInfo> notIntersectionDataList = new ArrayList<TagUserInfo>();
    String curLabel = "";
    /**
     * Stays -1 when the extra is absent, and then onCreate skips the early title and waits for the
     * loaded list size.
     */
    private int memberCnt = -1; // 表示还没有拿到
    private LabelPresenter labelPresenter;

    public static final String EXTRA_LABEL = "extra_label";
    public static final String EXTRA_MEMBER_CNT = "extra_member_cnt";

    private View addUser;
    private ImageView addIcon;
    private MLTextView addDetail;

    /**
     * Set by the save dialog so that both upload callbacks finish the activity whatever the
     * result.
     */
    boolean saveAndQuit = false;
    /**
     * Set by a deletion, cleared on entering edit mode and after a normal successful upload;
     * picker additions are uploaded at once and never set it.
     */
    boolean hasChange = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            curLabel = getIntent().getStringExtra(EXTRA_LABEL);
            memberCnt = getIntent().getIntExtra(EXTRA_MEMBER_CNT, -1);
        }
        setContentView(R.layout.activity_label_detail);
        initView();
        // Early title from the caller's count; updateListView later replaces it with the visible
        // list size, which can differ because non-friends are hidden.
        if (memberCnt >= 0) {
            updateTitle(memberCnt);
        }
        initPresenter();
        getLabelDetail();
    }

    @Override
    public void onBackPressed() {
        // Only unsaved deletions in edit mode prompt; in every other case back closes directly.
        if (isOnEdit && hasChange) {
            showFinishDialog();
        } else {
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (labelPresenter != null) {
            labelPresenter.destroy();
        }
    }

    ResultCallback labelDetailListener = new ResultCallback<Pair<String, List<TagUserInfo>>>() {
        @Override
        public void onObtain(Pair<String, List<TagUserInfo>> data) {

            // Replies whose label differs from curLabel are ignored, leaving the current lists
            // untouched.
            if (curLabel.equals(data.first)) {
                if (oriDataList == null) {
                    oriDataList = new ArrayList<TagUserInfo>();
                }
                oriDataList.clear();
                oriDataList.addAll(data.second);
                // Order matters: the split fills showDataList before the adapter and title read
                // it, and updateTitleRight then sizes the right button from it.
                changeToShowList();
                updateListView();
                updateTitleRight();

            }
        }

        @Override
        public void onFailed(String str) {

        }
    };


    ResultCallback uploadDetailListener = new ResultCallback<Boolean>() {
        @Override
        public void onObtain(Boolean isSuccess) {
            ToastHelper2.showResIdDelayed(R.string.save_success, 1000);
            // After a right-button upload, leave edit mode and clear hasChange; when saving from
            // the back dialog, the screen closes instead.
            if (isOnEdit && !saveAndQuit) {
                isOnEdit = !isOnEdit;
                updateTitleRight();
                hasChange = false;
            }
            if (saveAndQuit) {
                finish();
            }
        }

        @Override
        public void onFailed(String str) {
            // request_fail is shown for a right-button upload, save_failed when the upload came
            // from the save dialog.
            if (isOnEdit && !saveAndQuit) {
                ToastHelper2.showResIdDelayed(R.string.request_fail, 1000);
            } else {
                ToastHelper2.showResIdDelayed(R.string.save_failed, 1000);
            }
            // The dialog path closes the screen even when the upload fails.
            if (saveAndQuit) {
                finish();
            }
        }
    };

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle bundle) {
        // Only results for request code 244 with RESULT_OK are handled; a null bundle is ignored.
        if (requestCode == 244 &&
                resultCode == Activity.RESULT_OK) {
            if (bundle == null) {
                return;
            }
            // The picked list is treated as the complete new visible member set, since the picker
            // was seeded with the current visible members.
            List<FriendsContactItem> recentContacts =
                    (List<FriendsContactItem>) bundle.getSerializable("extra_friend_item_list");
            final List<TagUserInfo> list = new ArrayList<TagUserInfo>();
            final List<Long> uuidList = new ArrayList<>();
            if (recentContacts != null && recentContacts.size() > 0) {
                for (FriendsContactItem item : recentContacts) {
                    // Each picked contact is wrapped with its uid and avatar and the third
                    // constructor argument set to true.
                    TagUserInfo tagUserInfo = new TagUserInfo(item.getUid(), item.getAvatar(), true);
                    list.add(tagUserInfo);
                }
            }
            for (TagUserInfo info : list) {
                uuidList.add(info.getUuid());
            }
            // Hidden non-friend members are appended after the picked ones, e.g. picked [A, B]
            // plus hidden [C] uploads [A, B, C].
            for (TagUserInfo info : notIntersectionDataList) {
                uuidList.add(info.getUuid());
            }

            if (labelPresenter == null) {
                labelPresenter = new LabelPresenter();
            }
            labelPresenter.updateTagMember(UserAccountManager.getInstance().getUid(), curLabel, uuidList, new ResultCallback<Boolean>() {
                @Override
                public void onObtain(Boolean aBoolean) {
                    // The visible list is replaced only once the server accepts; oriDataList and
                    // notIntersectionDataList are left as they were.
                    if (showDataList == null) {
                        showDataList = new ArrayList<TagUserInfo>();
                    }
                    showDataList.clear();
                    showDataList.addAll(list);

                    labelAdapter.setData(showDataList);
                    labelAdapter.notifyDataSetChanged();
                    updateTitleRight();
                    // Title count is the new visible size, e.g. three picked members give
                    // "label(3)".
                    updateTitle(showDataList.size());
                    ToastHelper2.showResIdDelayed(R.string.save_success, 1000);
                }

                @Override
                public void onFailed(String str) {
                    ToastHelper2.showResIdDelayed(R.string.save_failed, 1000);
                }
            });

        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LabelEventClass.LabelUpdateEvent event) {
        // A non-null update event triggers a full reload of this label's members.
        if (event == null) {
            return;
        }
        getLabelDetail();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DaoWrapper.TimeHolder timeHolder) {
        // A zero time value is ignored; any other value reloads the members.
        if (timeHolder != null && (timeHolder.getTimeMs() != 0)) {
            MyLog.warnWithTag(TAG, "HasNewFriendEvent");
            // 有新的朋友时重新请求一遍标签成员
            getLabelDetail();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DaoWrapper.SequenceHolder sequenceHolder) {
        // A zero sequence is ignored; any other value reloads the members.
        if (sequenceHolder != null && (0 != sequenceHolder.getSequence())) {
            MyLog.warnWithTag(TAG, "DeleteFriendEvent");
            getLabelDetail();
        }
    }

    /**
     * Creates the presenter if absent, then fetches members of curLabel for the logged-in uid;
     * results reach labelDetailListener.
     */
    private void getLabelDetail() {
        if (labelPresenter == null) {
            labelPresenter = new LabelPresenter();
        }
        labelPresenter.getAllMemberOfTag(UserAccountManager.getInstance().getUid(), curLabel, labelDetailListener);
    }

    /**
     * Sends visible ids first and hidden ids after, e.g. visible [A, B] with hidden [C] gives [A,
     * B, C]; deleted visible members are simply absent from the list.
     */
    final void uploadLabelDetail() {
        if (labelPresenter == null) {
            labelPresenter = new LabelPresenter();
        }
        List<Long> uuidList = new ArrayList<>();
        for (TagUserInfo info : showDataList) {
            uuidList.add(info.getUuid());
        }
        for (TagUserInfo info : notIntersectionDataList) {
            uuidList.add(info.getUuid());
        }
        labelPresenter.updateTagMember(UserAccountManager.getInstance().getUid(), curLabel, uuidList, uploadDetailListener);
    }

    /**
     * Writes the count into the back button's text, e.g. label "Work" with 3 gives "Work(3)".
     */
    final void updateTitle(int memberCnt) {
        StringBuffer sb = new StringBuffer();
        sb.append(curLabel).append("(").append(memberCnt).append(")");
        titleBar.getBackBtn().setText(sb.toString());
    }

    /**
     * With members, the right button is shown as Remove outside edit mode and Finish inside it,
     * and the mode is pushed to the adapter. When empty outside edit mode, the button is hidden;
     * when empty in edit mode it stays, so the user can still upload the emptied list.
     */
    final void updateTitleRight() {

        if (showDataList != null && showDataList.size() > 0) {
            titleBar.getRightTextBtn().setVisibility(View.VISIBLE);

            if (!isOnEdit) {
                titleBar.getRightTextBtn().setText(getResources().getString(R.string.bc_remove));
            } else {
                titleBar.getRightTextBtn().setText(getResources().getString(R.string.finish));
            }
            if (labelAdapter != null) {
                labelAdapter.setOnEdit(isOnEdit);
                labelAdapter.notifyDataSetChanged();
            }
        } else {
            if (!isOnEdit) {
                labelAdapter.setOnEdit(isOnEdit);
                titleBar.getRightTextBtn().setVisibility(View.GONE);
            }
        }
        updateAddViewStatus();
    }

    /**
     * 设置添加按钮是否点击
     */
    private void updateAddViewStatus() {
        // Adding is blocked during edit mode, so the picker cannot open mid-deletion; the text
        // colour switches between the 50% and 90% black resources to match.
        if (isOnEdit) {
            addUser.setEnabled(false);
            addIcon.setEnabled(false);
            addDetail.setTextColor(getResources().getColor(R.color.black_50_transparent));
        } else {
            addUser.setEnabled(true);
            addIcon.setEnabled(true);
            addDetail.setTextColor(getResources().getColor(R.color.black_90_transparent));
        }
    }

    /**
     * Does nothing before the adapter exists; updateTitleRight runs here only when the list became
     * empty, so the right button state can change.
     */
    final void updateListView() {
        if (labelAdapter != null) {
            labelAdapter.setData(showDataList);
            labelAdapter.notifyDataSetChanged();
            updateTitle(showDataList.size());
            if (showDataList.size() <= 0) {
                updateTitleRight();
            }
        }

    }

    /**
     * Save uploads the edited list and sets saveAndQuit so the upload callback closes the screen;
     * Not save discards the edits and finishes.
     */
    private void showFinishDialog() {
        new MyAlertDialog.Builder(this)
                .setTitleRes(R.string.label_save)
                .setShowTitleLine(true)
                .setPositiveButtonRes(R.string.save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        uploadLabelDetail();
                        saveAndQuit = true;
                        dialog.dismiss();
                    }
                }).setCancelable(true)
                .setNegativeButtonRes(R.string.not_save, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        }).showBottom();
    }

    /**
     * Partitions oriDataList: friends go to showDataList, everything else to
     * notIntersectionDataList. e.g. ori [A friend, B not, C friend] gives shown [A, C] and hidden
     * [B].
     */
    final void changeToShowList() {
        if (showDataList == null) {
            showDataList = new ArrayList<>();
        }
        showDataList.clear();

        for (TagUserInfo info : oriDataList) {
            if (info.isFriend) {
                showDataList.add(info);
            }
        }

        // retainAll and removeAll compare with TagUserInfo.equals, so the hidden list is ori minus
        // every entry equal to a shown one, including duplicates.
        List<TagUserInfo> intersection = new ArrayList<TagUserInfo>();
        List<TagUserInfo> list1 = new ArrayList<>();
        list1.addAll(oriDataList);
        List<TagUserInfo> list2 = new ArrayList<>();
        list2.addAll(showDataList);
        intersection.addAll(list1);
        intersection.retainAll(list2);
        list1.removeAll(intersection);

        if (notIntersectionDataList == null) {
            notIntersectionDataList = new ArrayList<>();
        }
        notIntersectionDataList.clear();
        notIntersectionDataList.addAll(list1);
    }

    private void initPresenter() {
        labelPresenter = new LabelPresenter();
    }

    private void initView() {
        titleBar = (BackTitleBar) findViewById(R.id.title_bar);
        titleBar.getBackBtn().setText(curLabel);
        titleBar.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                onBackPressed();
            }
        });
        // Shown at first, then set to its real state by the updateTitleRight call at the end of
        // initView.
        titleBar.getRightTextBtn().setVisibility(View.VISIBLE);
        titleBar.getRightTextBtn().setTextColor(getResources().getColor(R.color.color_14B9C7));
        titleBar.getRightTextBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // The first click enters edit mode with hasChange cleared; the second uploads, and
                // uploadDetailListener leaves edit mode on success.
                if (!isOnEdit) {
                    hasChange = false;
                    isOnEdit = !isOnEdit;
                    updateTitleRight();

                } else {
                    if (isOnEdit) {
                        uploadLabelDetail();
                    }
                }
            }
        });

        labelListView = (RecyclerView) findViewById(R.id.label_detail_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getBaseContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        labelListView.setLayoutManager(layoutManager);
        labelAdapter = new LabelDetailItemAdapter();
        labelAdapter.setOnItemDeleteListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view tag holds the row position; it is bounds-checked against showDataList
                // before use.
                if (v.getTag() != null && (int) v.getTag() < showDataList.size()) {
                    hasChange = true;
                    // Casting to int selects List.remove(int index) rather than remove(Object).
                    showDataList.remove((int) v.getTag());
                    updateListView();

                }
            }
        });

        labelAdapter.setOnItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Profiles open only outside edit mode, so taps while deleting do nothing.
                if (v.getTag() != null && !isOnEdit && (int) v.getTag() < showDataList.size()) {
                    PersonalPageActivity.openActivity(LabelDetailActivity.this, showDataList.get((int) v.getTag()).getUuid(), 100);
                }
            }
        });
        labelListView.setAdapter(labelAdapter);

        addUser = findViewById(R.id.add_user);
        addIcon = (ImageView) findViewById(R.id.add_icon);
        addDetail = (MLTextView) findViewById(R.id.add_detail);
        addUser.setVisibility(View.VISIBLE);
        addDetail.setText(getResources().getString(R.string.label_add_person));
        addUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 打开选择好友页面，传入当前成员列表
                ChatSelectionState state = new ChatSelectionState();
                state.setPosition(19);
                List<FriendsContactItem> contactItemList = new ArrayList<FriendsContactItem>();

                // Current visible members are passed both as recent contacts and as string uids in
                // the tags, so the picker starts with them.
                if (showDataList != null && showDataList.size() > 0) {
                    MyLog.infoWithTag(TAG, "alreadyList size : " + showDataList.size());
                    for (TagUserInfo info : showDataList) {
                        FriendsContactItem item = new FriendsContactItem();
                        item.setUid(info.getUuid());
                        item.setAvatar(info.getAvatar());
                        contactItemList.add(item);
                    }
                }
                state.setRecentContacts(contactItemList);
                List<String> idList = new ArrayList<>();
                for (int i = 0; i < contactItemList.size(); i++) {
                    idList.add(String.valueOf(contactItemList.get(i).getUid()));
                }
                state.setTags(idList);
                state.setLoading(true);
                SelectFriendActivity.start(LabelDetailActivity.this, LabelDetailActivity.this, state);
            }
        });

        // Run after the adapter exists; with no data loaded yet showDataList is empty, so the
        // right button is hidden until members arrive.
        updateTitleRight();
    }

    /**
     * A negative memberCnt leaves the title as the bare label until the member list loads.
     */
    public static void openActivity(Context activity, String label, int memberCnt) {
        Intent intent = new Intent(activity, LabelDetailActivity.class);
        intent.putExtra(EXTRA_LABEL, label);
        intent.putExtra(EXTRA_MEMBER_CNT, memberCnt);
        activity.startActivity(intent);
    }
}
