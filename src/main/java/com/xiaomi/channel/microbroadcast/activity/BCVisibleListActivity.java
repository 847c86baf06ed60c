/*
 * Shows a list of friends tied to a share type and, when opened from the privacy setting, lets the
 * user edit it. On create, initPresenter loads the saved list through
 * BCPermissionPresenter.getShareList into dataList, which BCVisibleItemAdapter displays. In
 * editable mode, the right title button switches remove mode on, and rows can then be deleted. A
 * second tap uploads the whole remaining dataList with addToShareList. The add row opens
 * SelectFriendActivity, and its result arrives in onFragmentResult, which uploads the selection.
 * The click handlers, the callbacks and the back handling all share isOnEdit, hasChange and
 * saveAndQuit.
 */
package com.xiaomi.channel.microbroadcast.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.profile.FriendsContactItem;
import com.evteria.live.common.listener.FragmentResultListener;
import com.evteria.live.communication.chat.common.ui.activity.SelectFriendActivity;
import com.evteria.live.communication.chat.common.ui.selection.ChatSelectionState;
import com.evteria.live.main.R;
import com.evteria.live.proto.FeedsCreate.FriendInfo;
import com.evteria.live.statistics.ProtoRequestSender;
import com.xiaomi.channel.microbroadcast.adapter.BCVisibleItemAdapter;
import com.xiaomi.channel.microbroadcast.presenter.BCPermissionPresenter;
import com.xiaomi.channel.personalpage.module.main.PersonalPageActivity;

import java.util.ArrayList;
import java.util.List;

public class BCVisibleListActivity extends BaseActivity implements FragmentResultListener {
    /**
     * Intent extra keys read in onCreate; openActivity writes the same strings literally.
     */
    public static final String EXTRA_FEED_ID = "feed_id";
    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_SHARE_TYPE = "share_type";
    /**
     * Values of the from extra. Only FROM_PRIVACY_SETTING (1) shows the add row and the
     * remove/finish button, and only it makes back ask about unsaved edits.
     */
    public static final int FROM_OTHER = 0;
    public static final int FROM_PRIVACY_SETTING = 1;
    private MLTextView addDetail;
    private ImageView addIcon;
    private View addUser;
    private View addUserBottomLine;
    BCVisibleItemAdapter adapter;
    private BCPermissionPresenter bcPermissionPresenter;
    private BackTitleBar titleBar;
    private RecyclerView visibleView;
    /**
     * Share type passed to the presenter. It is -1 when absent, which matches none of the title
     * labels, so the title is then just the count.
     */
    private int type = -1;
    private int from = 0;
    /**
     * isOnEdit is the remove mode toggled by the right title button. saveAndQuit makes the upload
     * callbacks close the screen. hasChange records a row deletion since edit mode was entered.
     */
    boolean isOnEdit = false;
    boolean saveAndQuit = false;
    private String feedId = "";
    boolean hasChange = false;
    /**
     * Working copy of the list. Deletions edit it in place, and uploadData sends its uids as the
     * full new list.
     */
    List<FriendInfo> dataList = new ArrayList<>();

    /**
     * Receives the initial load started by initPresenter.
     */
    private ResultCallback dataListener = new ResultCallback<List<FriendInfo>>() {
        @Override
        public void onObtain(List<FriendInfo> friendInfos) {
            if (adapter == null) {
                adapter = new BCVisibleItemAdapter();
            }
            if (dataList == null) {
                dataList = new ArrayList<>();
            }
            dataList.clear();
            if (friendInfos != null) {
                dataList.addAll(friendInfos);
            }
            adapter.setData(friendInfos);
            adapter.notifyDataSetChanged();
            if (friendInfos != null) {
                updateTitle();
            } else {
                // getShareList reports a failed load as a null list; onFailed is never called.
                onFailed(null);
            }
            // Runs on success and on failure alike, so the right button matches the possibly empty
            // list.
            updateTitleRight();
        }

        @Override
        public void onFailed(String msg) {
            ToastHelper2.showResIdDelayed(R.string.request_fail, 1000L);
            // Without the current list, adding friends would upload only the new picks.
            addUser.setVisibility(View.GONE);
            addUserBottomLine.setVisibility(View.GONE);
        }
    };
    /**
     * Result of uploadData, used both by the finish tap and by the save dialog.
     */
    private ResultCallback addDataListener = new ResultCallback<Integer>() {
        @Override
        public void onObtain(Integer num) {
            ToastHelper2.showResIdDelayed(R.string.save_success, 1000L);
            // Finish-tap path: leave edit mode (isOnEdit was true, so the toggle sets it false)
            // and clear the pending-change flag.
            if (isOnEdit && !saveAndQuit) {
                isOnEdit = !isOnEdit;
                updateTitleRight();
                hasChange = false;
            }
            if (saveAndQuit) {
                BCVisibleListActivity.this.finish();
            }
        }

        @Override
        public void onFailed(String msg) {
            // A save from the dialog shows save_failed. A failed finish tap in edit mode shows
            // request_fail, and the screen stays in edit mode.
            if (!isOnEdit || saveAndQuit) {
                ToastHelper2.showResIdDelayed(R.string.save_failed, 1000L);
            } else {
                ToastHelper2.showResIdDelayed(R.string.request_fail, 1000L);
            }
            // Leaving through the dialog closes the screen even when the save failed.
            if (saveAndQuit) {
                BCVisibleListActivity.this.finish();
            }
        }
    };

    /**
     * Starts the screen; pass from = FROM_PRIVACY_SETTING to allow editing.
     */
    public static void openActivity(Context context, int type, int from, String feedId) {
        Intent intent = new Intent(context, BCVisibleListActivity.class);
        intent.putExtra("share_type", type);
        intent.putExtra("from", from);
        intent.putExtra("feed_id", feedId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            this.type = getIntent().getIntExtra("share_type", -1);
            this.from = getIntent().getIntExtra("from", 0);
            // getStringExtra yields null when the extra is missing, replacing the empty default.
            this.feedId = getIntent().getStringExtra("feed_id");
        }
        MyLog.infoWithTag(this.TAG, "onCreate from : " + this.from);
        setContentView(R.layout.activity_broadcast_visible_list);
        // initView must run first, because the load callback writes to adapter, titleBar and the
        // add row views.
        initView();
        initPresenter();
    }

    @Override
    public void onBackPressed() {
        // Only the editable mode, with a deletion made during the current edit, asks before
        // leaving.
        if (this.from != 1) {
            finish();
        } else if (this.isOnEdit && this.hasChange) {
            showFinishDialog();
        } else {
            finish();
        }
    }

    @Override
    public void onFragmentResult(int i, int j, Bundle bundle) {
        // Results with other codes or without a bundle are ignored.
        if (i == 244 && j == Activity.RESULT_OK && bundle != null) {
            // The selection arrives as FriendsContactItem objects. Each is turned into a
            // FriendInfo built from uid, avatar, name and region.
            List<FriendsContactItem> list = (List) bundle.getSerializable("extra_friend_item_list");
            // This local list shadows the field, which is why the callback below names the field
            // through BCVisibleListActivity.this.
            final List<FriendInfo> dataList = new ArrayList<>();
            if (list != null && list.size() > 0) {
                for (FriendsContactItem friendsContactItem : list) {
                    dataList.add(new FriendInfo(Long.valueOf(friendsContactItem.getUid()), Long.valueOf(friendsContactItem.getAvatar()), friendsContactItem.getName(), friendsContactItem.getRegion()));
                }
            }
            // The uploaded uids are the selection alone. The current list was handed to the picker
            // as recent contacts and tags when the add row was tapped.
            List<Long> list2 = new ArrayList<>();
            if (dataList.size() > 0) {
                for (FriendInfo friendInfo : dataList) {
                    list2.add(friendInfo.uuid);
                }
            }
            if (this.bcPermissionPresenter == null) {
                this.bcPermissionPresenter = new BCPermissionPresenter();
            }
            this.bcPermissionPresenter.addToShareList(UserAccountManager.getInstance().getUserId(), list2, this.type, 2, false, new ResultCallback<Integer>() {
                @Override
                public void onObtain(Integer num) {
                    // The list on screen is replaced only after the upload succeeds; on failure
                    // the old list stays.
                    if (BCVisibleListActivity.this.dataList == null) {
                        BCVisibleListActivity.this.dataList = new ArrayList<>();
                    }
                    BCVisibleListActivity.this.dataList.clear();
                    BCVisibleListActivity.this.dataList.addAll(dataList);
                    BCVisibleListActivity.this.adapter.setData(BCVisibleListActivity.this.dataList);
                    BCVisibleListActivity.this.adapter.notifyDataSetChanged();
                    BCVisibleListActivity.this.updateTitleRight();
                    BCVisibleListActivity.this.updateTitle();
                    ToastHelper2.showResIdDelayed(R.string.save_success, 1000L);
                }

                @Override
                public void onFailed(String msg) {
                    ToastHelper2.showResIdDelayed(R.string.save_failed, 1000L);
                }
            });
        }
    }

    /**
     * Loads the saved list for the current user, type and feed; the result goes to dataListener.
     */
    private void initPresenter() {
        if (this.bcPermissionPresenter == null) {
            this.bcPermissionPresenter = new BCPermissionPresenter();
        }
        this.bcPermissionPresenter.getShareList(UserAccountManager.getInstance().getUserId(), this.type, this.feedId, this.dataListener);
    }

    /**
     * Sends every remaining uid as the new list, so removed rows are saved by leaving them out. An
     * empty list is sent when all rows were deleted.
     */
    final void uploadData() {
        if (this.bcPermissionPresenter == null) {
            this.bcPermissionPresenter = new BCPermissionPresenter();
        }
        List<Long> list = new ArrayList<>();
        if (this.dataList != null && this.dataList.size() > 0) {
            for (FriendInfo friendInfo : this.dataList) {
                list.add(friendInfo.uuid);
            }
        }
        this.bcPermissionPresenter.addToShareList(UserAccountManager.getInstance().getUserId(), list, this.type, 2, false, this.addDataListener);
    }

    /**
     * Builds the back-button label as a type label plus the count. For example, type 2 with 3
     * entries gives the bc_donot_share_to text followed by (3).
     */
    final void updateTitle() {
        int i = this.dataList != null ? this.dataList.size() : 0;
        StringBuffer stringBuffer = new StringBuffer();
        if (this.type == 2) {
            stringBuffer.append(getResources().getString(R.string.bc_donot_share_to));
        } else if (this.type == 1) {
            stringBuffer.append(getResources().getString(R.string.bc_donot_focus));
        } else if (this.type == 5) {
            stringBuffer.append(getResources().getString(R.string.bc_not_share_list));
        } else if (this.type == 4) {
            stringBuffer.append(getResources().getString(R.string.bc_share_list));
            // Type 4 shows one less than the list size, so 3 entries appear as (2).
            i--;
        }
        stringBuffer.append("(").append(i).append(")");
        this.titleBar.getBackBtn().setText(stringBuffer.toString());
    }

    /**
     * Shows the right button only in editable mode with at least one entry, labelled remove or
     * finish, and pushes the edit flag into the adapter.
     */
    final void updateTitleRight() {
        if (this.from == 1 && this.dataList != null && this.dataList.size() > 0) {
            this.titleBar.getRightTextBtn().setVisibility(View.VISIBLE);
            if (!this.isOnEdit) {
                this.titleBar.getRightTextBtn().setText(getResources().getString(R.string.bc_remove));
            } else {
                this.titleBar.getRightTextBtn().setText(getResources().getString(R.string.finish));
            }
            if (this.adapter != null) {
                this.adapter.setOnEdit(this.isOnEdit);
                this.adapter.notifyDataSetChanged();
            }
        } else if (!this.isOnEdit) {
            this.adapter.setOnEdit(this.isOnEdit);
            this.titleBar.getRightTextBtn().setVisibility(View.GONE);
        }
        updateAddViewStatus();
    }

    /**
     * In edit mode the add row is disabled and its text greyed. It becomes usable again only after
     * a successful save ends edit mode.
     */
    private void updateAddViewStatus() {
        if (this.isOnEdit) {
            this.addUser.setEnabled(false);
            this.addIcon.setEnabled(false);
            this.addDetail.setTextColor(getResources().getColor(R.color.black_50_transparent));
            return;
        }
        this.addUser.setEnabled(true);
        this.addIcon.setEnabled(true);
        this.addDetail.setTextColor(getResources().getColor(R.color.black_90_transparent));
    }

    /**
     * Called after each row deletion. The right-button state is refreshed only when the list has
     * just become empty.
     */
    final void updateListView() {
        if (this.adapter != null) {
            this.adapter.setData(this.dataList);
            this.adapter.notifyDataSetChanged();
            updateTitle();
            if (this.dataList.size() <= 0) {
                updateTitleRight();
            }
        }
    }

    private void showFinishDialog() {
        // The positive button saves and lets addDataListener close the screen. The negative button
        // drops the edits and closes at once.
        new MyAlertDialog.Builder(this).setTitleRes(R.string.label_save).setShowTitleLine(true).setPositiveButtonRes(R.string.save, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                BCVisibleListActivity.this.uploadData();
                BCVisibleListActivity.this.addRecord();
                // This flag tells addDataListener to finish the activity when the upload result
                // comes back.
                BCVisibleListActivity.this.saveAndQuit = true;
                dialogInterface.dismiss();
            }
        }).setCancelable(true).setNegativeButtonRes(R.string.not_save, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                BCVisibleListActivity.this.finish();
            }
        }).showBottom();
    }

    /**
     * Sends a statistics event for types 1 and 2; other types send nothing.
     */
    final void addRecord() {
        if (this.type == 1) {
            ProtoRequestSender.send("", "personal_not_look");
        } else if (this.type == 2) {
            ProtoRequestSender.send("", "personal_not_let_look");
        }
    }

    private void initView() {
        this.titleBar = (BackTitleBar) findViewById(R.id.title_bar);
        // The title's back button goes through the same unsaved-edit check as the system back key.
        this.titleBar.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BCVisibleListActivity.this.onBackPressed();
            }
        });
        this.titleBar.getRightTextBtn().setTextColor(getResources().getColor(R.color.color_14B9C7));
        this.titleBar.getRightTextBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap enters edit mode and clears hasChange. A tap while editing uploads
                // the list, and edit mode ends only in addDataListener after a successful save.
                if (!ClickUtils.isFastDoubleClick()) {
                    if (!BCVisibleListActivity.this.isOnEdit) {
                        BCVisibleListActivity.this.isOnEdit = !BCVisibleListActivity.this.isOnEdit;
                        BCVisibleListActivity.this.hasChange = false;
                        BCVisibleListActivity.this.updateTitleRight();
                    } else if (BCVisibleListActivity.this.isOnEdit) {
                        BCVisibleListActivity.this.uploadData();
                        BCVisibleListActivity.this.addRecord();
                    }
                }
            }
        });
        this.visibleView = (RecyclerView) findViewById(R.id.visible_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getBaseContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.visibleView.setLayoutManager(linearLayoutManager);
        this.adapter = new BCVisibleItemAdapter();
        // Each row's view tag holds its position. The bounds check skips positions at or beyond
        // the current list size.
        this.adapter.setOnItemDeleteListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() != null && ((Integer) v.getTag()).intValue() < BCVisibleListActivity.this.dataList.size()) {
                    BCVisibleListActivity.this.hasChange = true;
                    BCVisibleListActivity.this.dataList.remove(((Integer) v.getTag()).intValue());
                    BCVisibleListActivity.this.updateListView();
                }
            }
        });
        // Opens the friend's personal page, but only outside edit mode.
        this.adapter.setOnItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() != null && !BCVisibleListActivity.this.isOnEdit && ((Integer) v.getTag()).intValue() < BCVisibleListActivity.this.dataList.size()) {
                    PersonalPageActivity.openActivity(BCVisibleListActivity.this, BCVisibleListActivity.this.dataList.get(((Integer) v.getTag()).intValue()).uuid.longValue(), 1);
                }
            }
        });
        this.visibleView.setAdapter(this.adapter);
        this.addUser = findViewById(R.id.add_user);
        this.addUserBottomLine = findViewById(R.id.add_user_bottom_line);
        this.addIcon = (ImageView) findViewById(R.id.add_icon);
        this.addDetail = (MLTextView) findViewById(R.id.add_detail);
        // The add row and the editing controls exist only in editable mode; otherwise both add
        // views are hidden.
        if (this.from == 1) {
            this.addUser.setVisibility(View.VISIBLE);
            if (this.type == 2) {
                this.addDetail.setText(getResources().getString(R.string.add_bc_donot_share_to));
            } else if (this.type == 1) {
                this.addDetail.setText(getResources().getString(R.string.add_bc_donot_focus));
            }
            this.addUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the current entries to the picker as recent contacts, with their uids
                    // as string tags. The chosen friends come back through onFragmentResult, since
                    // this activity is the result listener.
                    ChatSelectionState chatSelectionState = new ChatSelectionState();
                    chatSelectionState.setPosition(16);
                    ArrayList<FriendsContactItem> arrayList = new ArrayList<>();
                    if (BCVisibleListActivity.this.dataList != null && BCVisibleListActivity.this.dataList.size() > 0) {
                        MyLog.infoWithTag(BCVisibleListActivity.this.TAG, "alreadyList size : " + BCVisibleListActivity.this.dataList.size());
                        for (FriendInfo friendInfo : BCVisibleListActivity.this.dataList) {
                            FriendsContactItem friendsContactItem = new FriendsContactItem();
                            friendsContactItem.setUid(friendInfo.getUuid().longValue());
                            friendsContactItem.setAvatar(friendInfo.getAvatar().longValue());
                            friendsContactItem.setName(friendInfo.nickname);
                            arrayList.add(friendsContactItem);
                        }
                    }
                    chatSelectionState.setRecentContacts(arrayList);
                    ArrayList<String> arrayList2 = new ArrayList<>();
                    for (int i = 0; i < arrayList.size(); i++) {
                        arrayList2.add(String.valueOf(arrayList.get(i).getUid()));
                    }
                    chatSelectionState.setTags(arrayList2);
                    chatSelectionState.setLoading(true);
                    SelectFriendActivity.start(BCVisibleListActivity.this, BCVisibleListActivity.this, chatSelectionState);
                }
            });
            // Sets the right button once before any data loads; with the list still empty it stays
            // hidden.
            updateTitleRight();
            return;
        }
        this.addUser.setVisibility(View.GONE);
        this.addUserBottomLine.setVisibility(View.GONE);
    }
}
