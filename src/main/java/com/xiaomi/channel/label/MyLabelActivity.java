/*
 * Shows the current user's labels in a vertical list and keeps that list in step with the server
 * and with EventBus events. Data flows from LabelPresenter.getAllTag into myLabelList through
 * allTagListener, then to the adapter in updateListView, which always ends in updatePageStatus
 * choosing between the list and the empty view. Creating a label goes through CreateLabelActivity
 * (request 1002). If the user asks to add members, a friend picker returns its choice to
 * onFragmentResult, which uploads the members and patches the count locally. A long press stores
 * the row in longClickPos, which the edit and delete actions read later.
 */
package com.xiaomi.channel.label;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.base.activity.BaseActivity;
import com.base.callback.ResultCallback;
import com.base.dialog.MyAlertDialog;
import com.base.dialog.DialogHelper;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.base.utils.toast.ToastHelper2;
import com.base.view.BackTitleBar;
import com.base.view.EmptyView;
import com.mi.live.addfriend.TagSummary;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.network.PacketSender;
import com.mi.live.data.model.DaoWrapper;
import com.mi.live.data.profile.FriendsContactItem;
import com.evteria.live.common.listener.FragmentResultListener;
import com.evteria.live.communication.chat.common.ui.activity.SelectFriendActivity;
import com.evteria.live.communication.chat.common.ui.selection.ChatSelectionState;
import com.evteria.live.main.R;
import com.xiaomi.channel.label.adapter.MyLabelAdapter;
import com.xiaomi.channel.label.event.LabelEventClass;
import com.xiaomi.channel.label.presenter.LabelPresenter;
import com.xiaomi.channel.personalpage.data.model.LabelInfoModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds one shared model list, myLabelList, which the adapter, the events and the create/edit
 * screens all read; every view refresh goes through updateListView so the adapter and the empty
 * state stay consistent.
 */
public class MyLabelActivity extends BaseActivity implements FragmentResultListener {
    private BackTitleBar titleBar;
    EmptyView emptyView;
    private RecyclerView labelView;
    private MyLabelAdapter labelAdapter;
    private LabelPresenter labelPresenter;
    /**
     * The same list object is handed to the adapter by setLabelList and to CreateLabelActivity as
     * an extra; allTagListener clears and refills it rather than replacing it.
     */
    List<LabelInfoModel> myLabelList = new ArrayList<LabelInfoModel>();
    /**
     * -1 means no row is chosen yet; it is set from the long-pressed view's tag, and modifyLabel
     * and deleteLabel both check it against the current list size because the list can change
     * while the dialog is open.
     */
    int longClickPos = -1;
    /**
     * Remembers the name returned by CreateLabelActivity until the friend picker answers, so
     * onFragmentResult knows which label the chosen friends belong to.
     */
    private String newLabel = "";

    /**
     * The order matters: the tag callback ends in updatePageStatus, which touches labelView,
     * emptyView and titleBar, so initView must run before initData starts the request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_label);

        initPresenter();
        initView();
        initData();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle bundle) {
        // Reacts only to request code 244 with RESULT_OK and a bundle; the success toast is shown
        // before it is known whether any friend was picked.
        if (requestCode == 244 && resultCode == RESULT_OK
                && bundle != null) {
            ToastHelper2.showResIdDelayed(R.string.save_success, 1000L);
            List<FriendsContactItem> selectFriendsContactItems = (List<FriendsContactItem>)
                    bundle.getSerializable("extra_friend_item_list");
            List<Long> ids = new ArrayList<>();
            // With no friends picked, nothing is uploaded and the shown count is left as it was.
            if (selectFriendsContactItems != null && selectFriendsContactItems.size() > 0) {
                for (int i = 0; i < selectFriendsContactItems.size(); i++) {
                    ids.add(selectFriendsContactItems.get(i).getUid());
                }
                // The upload passes no callback, so the count below is set right away without
                // waiting for the server; for example, picking 3 friends sends 3 uids and sets the
                // count to 3, replacing the old value rather than adding to it.
                uploadLabelDetail(newLabel, ids);

                // There is no break, so every entry whose name equals newLabel gets the new count.
                for (LabelInfoModel model : myLabelList) {
                    if (model.getLabelName().equals(newLabel)) {
                        model.setLabelMemberCnt(selectFriendsContactItems.size());
                    }
                }
                updateListView();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            // 1002 is the request code used by goToCreateLabel; the edit flow started by
            // modifyLabel does not pass through this branch.
            if (requestCode == 1002) {
                newLabel = data.getStringExtra("label_name");
                boolean isAddMember =
                        data.getBooleanExtra("label_add_member", false);
                // A missing name ends the handling without offering to add members.
                if (newLabel == null) {
                    return;
                }

                // Only opens the add-member prompt; myLabelList is not changed here.
                if (isAddMember) {
                    showAddMemberDialog();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LabelEventClass.LabelEvent event) {
        if (event == null) {
            MyLog.warnWithTag(TAG, "onEventMainThread LabelEvent event is null");
            return;
        }

        // Recreates the list if it was cleared to null, so the branches below can add to it or
        // search it.
        if (myLabelList == null) {
            myLabelList = new ArrayList<LabelInfoModel>();
        }
        // 1 = created, 3 = deleted, 2 = renamed
        if (event.type == 1) {
            // A new label starts with zero members and is appended at the end of the list.
            LabelInfoModel model = new LabelInfoModel(event.label, 0);
            myLabelList.add(model);
        } else if (event.type == 3) {
            // Removes only the first entry with a matching name; the toast appears only when a
            // match was found.
            for (int i = 0; i < myLabelList.size(); i++) {
                if (event.label.equals(myLabelList.get(i).getLabelName())) {
                    myLabelList.remove(i);
                    ToastHelper2.showResIdDelayed(R.string.anime_delete_success, 1000L);
                    break;
                }
            }
        } else if (event.type == 2) {
            // Renames only the first entry with the old name; if none matches, nothing changes,
            // but the view is still refreshed below.
            for (int i = 0; i < myLabelList.size(); i++) {
                if (event.label.equals(myLabelList.get(i).getLabelName())) {
                    myLabelList.get(i).setLabelName(event.newLabel);
                    break;
                }
            }
        }
        updateListView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LabelEventClass.TagMemberEvent event) {
        if (event == null) {
            MyLog.warnWithTag(TAG, "onEventMainThread TagMemberEvent event is null");
            return;
        }

        getAllTag();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LabelEventClass.LabelUpdateEvent event) {
        if (event == null) {
            return;
        }
        getAllTag();
    }

    /**
     * A zero time is ignored; any other value triggers a full reload, logged as a new-friend
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DaoWrapper.TimeHolder holder) {
        if (holder == null || holder.getTimeMs() == 0) {
            return;
        }
        MyLog.infoWithTag(TAG, "HasNewFriendEvent");
        getAllTag();
    }

    /**
     * A zero sequence is ignored; any other value triggers a full reload, logged as a friend
     * deletion.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DaoWrapper.SequenceHolder holder) {
        if (holder == null || holder.getSequence() == 0) {
            return;
        }
        MyLog.warnWithTag(TAG, "DeleteFriendEvent");
        getAllTag();
    }

    /**
     * Creates the presenter on demand and sends the member list with a null callback, so this
     * class never sees the outcome of the upload.
     */
    private void uploadLabelDetail(String labelName, List<Long> friends) {
        if (labelPresenter == null) {
            labelPresenter = new LabelPresenter();
        }
        labelPresenter.updateTagMember(UserAccountManager.getInstance().getUserId(), labelName, friends, null);
    }

    private void deleteLabel() {
        if (labelPresenter == null) {
            labelPresenter = new LabelPresenter();
        }
        // Guards against a stale or unset position, for example longClickPos 4 after a reload left
        // only 3 labels.
        if (longClickPos >= 0 && myLabelList != null && longClickPos < myLabelList.size()) {
            // Passes operation code 3 and no callback; deleteLabel does not change myLabelList
            // itself, and in this class a row is removed only in the LabelEvent handler.
            labelPresenter.handleTag(UserAccountManager.getInstance().getUserId(), myLabelList.get(longClickPos)
                    .getLabelName(), null, 3, null);
        }
    }

    /**
     * On a non-empty result, the list contents are replaced with one model per summary; for
     * example, [A with 2, B with 0] becomes two rows. On a null or empty result, the earlier rows
     * are kept, but the view is still refreshed.
     */
    ResultCallback allTagListener = new ResultCallback<List<TagSummary>>() {
        @Override
        public void onObtain(List<TagSummary> tagSummaries) {
            if (tagSummaries != null && tagSummaries.size() > 0) {
                if (myLabelList == null) {
                    myLabelList = new ArrayList<LabelInfoModel>();
                }
                myLabelList.clear();
                for (TagSummary tagSummary : tagSummaries) {
                    LabelInfoModel model = new LabelInfoModel(tagSummary.getName(), tagSummary
                            .getCount());
                    myLabelList.add(model);
                }
            }
            updateListView();
        }

        @Override
        public void onFailed(String message) {
            updatePageStatus();
        }
    };

    /**
     * The single reload path, used at startup, by the member, update and friend events, and by the
     * empty view's reload button.
     */
    final void getAllTag() {
        if (labelPresenter == null) {
            labelPresenter = new LabelPresenter();
        }
        labelPresenter.getAllTag(UserAccountManager.getInstance().getUserId(), allTagListener);
    }

    /**
     * The adapter is null until initView has run; the page status is updated either way.
     */
    final void updateListView() {
        if (labelAdapter != null) {
            labelAdapter.setLabelList(myLabelList);
            labelAdapter.notifyDataSetChanged();
        }
        updatePageStatus();
    }

    final void updatePageStatus() {
        // Treated as empty when there are no labels or when the connection is down, so going
        // offline hides even a full list behind the empty view.
        boolean isEmpty = !(myLabelList != null && myLabelList.size() > 0 && PacketSender.getInstance()
                .isConnected());
        if (isEmpty) {
            labelView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            labelView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        updateEmptyStatus();
    }

    private void updateEmptyStatus() {
        // The status values set here (1 for offline, 0 for no labels) are read back in onBtnClick
        // to pick reload or create; the Create button is hidden while offline.
        if (!PacketSender.getInstance().isConnected()) {
            emptyView.setCurStatus(1);
            emptyView.setEmptyImage(R.drawable.default_404);
            emptyView.setEmptyBtn(getResources().getString(R.string.reload));
            emptyView.setEmptyTip(getResources().getString(R.string.empty_hint_no_network));
            titleBar.getRightTextBtn().setVisibility(View.GONE);
        } else {
            emptyView.setCurStatus(0);
            emptyView.setEmptyImage(R.drawable.default_empty_content);
            emptyView.setEmptyBtn(getResources().getString(R.string.create_now));
            emptyView.setEmptyTip(getResources().getString(R.string.no_labels));
            titleBar.getRightTextBtn().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Item positions map to actions in the switch below: 0 edits and 1 asks to delete; 2 (cancel)
     * has no case and just closes the dialog.
     */
    final void showLongClickDialog() {
        MyAlertDialog.Builder dlgBuilder = new MyAlertDialog.Builder(this);
        ArrayList<String> content = new ArrayList<>();
        content.add(getResources().getString(R.string.go_edit));
        content.add(getResources().getString(R.string.delete));
        content.add(getResources().getString(R.string.cancel));
        String[] items = new String[content.size()];
        for (int i = 0; i < content.size(); ++i) {
            items[i] = content.get(i);
        }
        dlgBuilder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    case 0:
                        modifyLabel();
                        break;
                    case 1:
                        showDeleteConfirmDialog();
                        break;
                }
            }

        });
        MyAlertDialog dlg = dlgBuilder.create();
        dlg.show();
    }

    final void showDeleteConfirmDialog() {
        // Only the positive button deletes; the negative listener does nothing, so cancelling just
        // closes the dialog.
        DialogHelper.showResourceDialog(this, -1, R.string.label_delete_confirm, R.string
                .delete, R.string.cancel_button, (dialog, which) -> {
            deleteLabel();
        }, (dialog, which) -> {

        });
    }

    private void showAddMemberDialog() {
        // This activity is passed as both the context and the result listener, so the picked
        // friends come back through onFragmentResult.
        DialogHelper.showResourceDialogCancelable(this, -1, R.string.label_to_add_member,
                R.string.add_immediately, R.string.cancel_button, (dialog, which) -> {
                    ChatSelectionState chatSelectionState = new ChatSelectionState();
                    chatSelectionState.setPosition(19);
                    chatSelectionState.setLoading(true);
                    SelectFriendActivity.start(this, this, chatSelectionState);
                }, (dialog, which) -> {

                }, null, true);
    }

    final void modifyLabel() {
        if (longClickPos >= 0 && myLabelList != null && longClickPos < myLabelList.size()) {
            // Opens the editor in mode 1 with the selected name and the whole list, unlike
            // goToCreateLabel, which uses extra_from 0.
            CreateLabelActivity.openActivity(this, 1, myLabelList
                    .get(longClickPos).getLabelName(), myLabelList);
        }
    }

    final void goToCreateLabel() {
        Intent intent = new Intent(this, CreateLabelActivity.class);
        intent.putExtra("extra_from", 0);
        // The list is sent as an extra so the next screen sees the existing labels; the cast
        // relies on the field holding an ArrayList.
        intent.putExtra("extra_label_list", (Serializable) myLabelList);
        startActivityForResult(intent, 1002);
    }

    private void initPresenter() {
        labelPresenter = new LabelPresenter();
    }

    private void initData() {
        getAllTag();
    }

    private void initView() {
        titleBar = (BackTitleBar) findViewById(R.id.title_bar);
        titleBar.getBackBtn().setText(getResources().getString(R.string.label));
        titleBar.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops rapid repeat taps so the back action runs once.
                if (ClickUtils.isFastDoubleClick()) return;
                onBackPressed();
            }
        });
        titleBar.getRightTextBtn().setVisibility(View.VISIBLE);
        titleBar.getRightTextBtn().setText(getResources().getString(R.string.create));
        titleBar.getRightTextBtn().setTextColor(getResources().getColor(R.color
                .color_14B9C7));
        titleBar.getRightTextBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastDoubleClick()) return;
                // While offline, tapping Create refreshes the page into its offline state instead
                // of opening the creator.
                if (!PacketSender.getInstance().isConnected()) {
                    updatePageStatus();
                    return;
                }
                goToCreateLabel();
            }
        });
        labelView = (RecyclerView) findViewById(R.id.label_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getBaseContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        labelView.setLayoutManager(linearLayoutManager);
        labelAdapter = new MyLabelAdapter();
        labelAdapter.setItemLongClick(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returns true on every path, so the long press is always consumed and never also
                // becomes a click.
                if (!PacketSender.getInstance().isConnected()) {
                    updatePageStatus();
                    return true;
                }
                // The adapter stores the row position as an Integer tag; a view without a tag
                // opens no menu.
                if (v.getTag() != null) {
                    longClickPos = (int) v.getTag();
                    showLongClickDialog();
                }
                return true;
            }
        });
        labelAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() != null) {
                    if (!PacketSender.getInstance().isConnected()) {
                        updatePageStatus();
                        return;
                    }
                    int position = (int) v.getTag();
                    // Opens the detail screen with the name and member count read from the tapped
                    // row's position in myLabelList.
                    LabelDetailActivity.openActivity(MyLabelActivity.this, myLabelList.get(position)
                            .getLabelName(), myLabelList.get(position).getLabelMemberCnt());
                }
            }
        });
        labelView.setAdapter(labelAdapter);

        emptyView = (EmptyView) findViewById(R.id.empty_layout);
        emptyView.setOnEmptyBtnClickListener(new EmptyView.OnEmptyBtnClickListener() {
            @Override
            public void onBtnClick(int status) {
                if (emptyView != null) {
                    // Status 0 (connected, no labels) opens the creator; status 1 (offline)
                    // reloads only if the connection has come back, otherwise it shows a warning.
                    if (status == 0) {
                        goToCreateLabel();
                    } else if (status == 1) {
                        if (!PacketSender.getInstance().isConnected()) {
                            ToastHelper2.showResId(com.evteria.live.communication.R.string.network_offline_warning);
                            return;
                        }
                        getAllTag();
                    }
                }
            }
        });
    }

    /**
     * Starts the screen without asking for a result; all later updates reach it through its own
     * requests and events.
     */
    public static void openActivity(Context context) {
        context.startActivity(new Intent(context, MyLabelActivity.class));
    }
}
