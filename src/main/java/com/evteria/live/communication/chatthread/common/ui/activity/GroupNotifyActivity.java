/*
 * Screen that lists group notifications. A GroupNotifyPresenter loads pages and reports them
 * through onObtain, which feeds the GroupNotifyAdapter, while a scroll listener requests further
 * pages near the end of the list. EventBus handlers update adapter rows as deal results, audit
 * results, covers and new messages arrive. On open, the screen also marks some cached thread items
 * as read and acknowledges system notifications in the background. The title bar's right button
 * offers to clear everything, which posts a clear item and then issues a back press.
 */
package com.evteria.live.communication.chatthread.common.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.base.activity.BaseActivity;
import com.base.dialog.MyAlertDialog;
import com.base.log.MyLog;
import com.base.view.BackTitleBar;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.event.ChatMessageEvents;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chatmessage.ChatMessageAndThreadProcessor;
import com.evteria.live.communication.chatthread.common.async.GroupNotifyPresenter;
import com.evteria.live.communication.chatthread.common.item.GroupNotifyClearItem;
import com.evteria.live.communication.chatthread.common.cache.ChatThreadItemCache;
import com.evteria.live.communication.chatthread.common.event.ChatThreadEvents;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
import com.evteria.live.communication.chatthread.common.ui.adapter.GroupNotifyAdapter;
import com.evteria.live.communication.group.data.model.GroupInfoModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.schedulers.Schedulers;

public class GroupNotifyActivity extends BaseActivity implements GroupNotifyPresenter.ObtainListener{

    /**
     * Static flag shared by every instance: true between onResume and onPause, and readable from
     * outside without an instance.
     */
    public static boolean isForeground =false;

    private GroupNotifyAdapter adapter;
    private RecyclerView recyclerView;
    private BackTitleBar titleBar;
    private MyAlertDialog clearDialog;

    /**
     * Backing list handed to the adapter; GroupNotifyScrollListener also reads its size to set the
     * paging threshold.
     */
    List<AbsChatMessageItem> dataList = new ArrayList<>();
    GroupNotifyPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_notify);
        // Views and the adapter must exist before loading starts, because onObtain calls
        // adapter.setItems without a null check.
        initViews();
        presenter = new GroupNotifyPresenter(this);
        // Passing false requests a first load that does not append, so onObtain replaces dataList.
        presenter.loadNotifications(false);
        deleteLegacyNotifies();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
    }

    private void initViews() {
        titleBar = (BackTitleBar) findViewById(R.id.group_notify_title);
        titleBar.getBackBtn().setText(R.string.group_notify);
        titleBar.getBackBtn().setOnClickListener(new GroupNotifyBackClickListener(this));
        titleBar.getRightTextBtn().setText(R.string.clear_text);
        titleBar.getRightTextBtn().setVisibility(View.VISIBLE);
        titleBar.getRightTextBtn().setOnClickListener(new GroupNotifyClearClickListener(this));
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseContext());
        recyclerView = (RecyclerView) findViewById(R.id.group_notify_recycler);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GroupNotifyAdapter();
        adapter.setActivity(new WeakReference<GroupNotifyActivity>(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new GroupNotifyScrollListener(this, layoutManager));
    }

    final void showClearDialog() {
        // Built once on first use and reused on later clicks; confirm clears the notifications and
        // cancel dismisses the dialog.
        if (clearDialog == null) {
            clearDialog = new MyAlertDialog.Builder(this)
                    .setTitleRes(R.string.clear_group_notify)
                    .setPositiveButtonRes(R.string.confirm, (dialog, which) ->{onConfirmClear(dialog, which);})
                    .setNegativeButtonRes(R.string.cancel, (dialog, which) ->{onCancelClear(dialog, which);})
                    .create();
        }
        clearDialog.show();
    }

    private void onConfirmClear(DialogInterface dialog, int which){
        clearNotifications();
    }
    private void onCancelClear(DialogInterface dialog, int which){
        clearDialog.dismiss();
    }

    private void clearNotifications() {
        // The clear item goes to the thread processor first, and 80 ms later a back press is
        // issued on the main looper.
        ChatMessageAndThreadProcessor.getInstance().postThreadUpdate(new GroupNotifyClearItem());
        new Handler(getMainLooper()).postDelayed(new GroupNotifyBackPressRunnable(this), 80);
    }

    private void deleteLegacyNotifies() {
        // Returns early when the cache yields null; in that case ackSysNotifies is also skipped.
        List<ChatThreadItem> systemMessage = ChatThreadItemCache.getInstance().getAllItems();
        if (systemMessage == null)
            return;
        for (ChatThreadItem item : systemMessage) {
            // Only items whose target2 equals 104 are posted as read; all other items are left
            // alone.
            if (item.getTarget2() == 104L) {
                ChatMessageAndThreadProcessor.getInstance().postThreadRead(item);
            }
        }
        ackSysNotifies();
    }

    public void ackSysNotifies() {
        // The acknowledgement runs on the io scheduler; emitted values are ignored and errors are
        // only logged.
        Observable.create(new GroupNotifyAckSubscribe(this))
                .subscribeOn(Schedulers.io())
                .subscribe(new GroupNotifyNoOpAction(this), new GroupNotifyErrorAction(this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChatThreadEvents.IdTextEvent j) {
        MyLog.verbose(TAG + " EventNotifyDealed ");
        // A targetId of 0 is dropped before it reaches the adapter.
        if(j.targetId == 0){
            return;
        }
        // adapter is null only before initViews has run in onCreate.
        if (adapter != null) {
            adapter.updateDealResult(j.targetId, j.text);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateList(ChatThreadEvents.GroupEvent m) {
        MyLog.verbose(TAG + " onUpdateList ");
        if (adapter != null) {
            adapter.updateAuditResult(m.group);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateList(ChatThreadEvents.IdNameEvent l) {
        MyLog.verbose(TAG + " on get cover ");
        if (adapter != null) {
            // Builds a partial model that carries only the group id and, taken from the event's
            // name, the icon. It then uses the same audit-update path as GroupEvent.
            GroupInfoModel groupInfoModel = new GroupInfoModel();
            groupInfoModel.setGroupId(l.getTargetId());
            groupInfoModel.setGroupIcon(l.getName());
            adapter.updateAuditResult(groupInfoModel);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChatThreadEvents.ChatMessageEvent i) {
        if (i.message == null) {
            return;
        }
        if (adapter != null) {
            adapter.insertMessage(i.message);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChatMessageEvents.RefreshEvent u) {
        if (adapter != null) {
            // Rebinds every row without reloading any data.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onObtain(List<AbsChatMessageItem> list, boolean append) {
        // When append is false, dataList becomes the presenter's list itself, so later appends go
        // into that same list; when append is true, each new item is added at the end. In both
        // cases the adapter receives the whole accumulated list.
        if(append == false){
            dataList = list;
        }else{
            for(AbsChatMessageItem item : list){
                dataList.add(item);
            }
        }
        adapter.setItems(dataList);
    }

    public static void startActivity(Context context) {
        // Plain explicit intent with no extras.
        context.startActivity(new Intent(context, GroupNotifyActivity.class));
    }

}
