/*
 * Lists the user's mini-game match history and lets the user clear it. initData wires the title
 * bar, loads the list from the server on an io thread and hands it to the adapter on the main
 * thread. The clear button is enabled only when at least one record came back. That button opens a
 * confirmation dialog whose confirm action asks the server to clear the history and empties the
 * local list. FollowEvents from the event bus update the follow value stored on matching rows.
 */
package com.xiaomi.channel.minigame.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.base.activity.BaseActivity;
import com.base.global.GlobalContext;
import com.xiaomi.channel.utils.ToastUtils;
import com.base.view.BackTitleBar;
import com.mi.live.data.model.FollowEvent;
import com.trello.rxlifecycle.ActivityEvent;
import com.evteria.live.main.R;
import com.xiaomi.channel.dialog.CenterAlertDialog;
import com.xiaomi.channel.minigame.adapter.MatchHistoryAdapter;
import com.xiaomi.channel.minigame.data.GameBusiDataManager;
import com.xiaomi.channel.minigame.model.HistoryItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MatchHisrotyActivity extends BaseActivity {

    BackTitleBar backTitleBar;

    MatchHistoryAdapter matchHistoryAdapter;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mini_game_match_history);

        bindView();

        initData();
    }

    @Override
    public boolean isKeyboardResize() {
        return false;
    }

    @Override
    public boolean isNeedEventBus() {
        return true;
    }

    private void bindView(){
        backTitleBar = (BackTitleBar) findViewById(R.id.title_bar);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        matchHistoryAdapter = new MatchHistoryAdapter();
        recyclerView.setAdapter(matchHistoryAdapter);
    }

    private void initData(){
        backTitleBar.setTitle(R.string.h5game_match_history);
        backTitleBar.getBackBtn().setOnClickListener(view -> finish());

        backTitleBar.getRightTextBtn().setText(R.string.clean_list);
        // The button stays disabled until the load below returns a non-empty list, so an empty
        // history cannot be cleared.
        backTitleBar.getRightTextBtn().setEnabled(false);
        backTitleBar.getRightTextBtn().setOnClickListener(view -> showClearRecordWarningDialog());

        // The server call runs on the io scheduler and is unsubscribed when the activity is
        // destroyed; its result is applied on the main thread, where views may be changed.
        Observable.<List<HistoryItem>>create(subscriber -> {
            subscriber.onNext(GameBusiDataManager.getHistoryItemFromServer());
            subscriber.onCompleted();
        })
                .subscribeOn(Schedulers.io())
                .compose(MatchHisrotyActivity.this.<List<HistoryItem>>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hisoryItems -> {
                    matchHistoryAdapter.setData(hisoryItems);
                    // An empty result leaves the clear button disabled.
                    if (hisoryItems.size() > 0) {
                        backTitleBar.getRightTextBtn().setEnabled(true);
                    }
                });
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FollowEvent event) {
        List<HistoryItem> list = matchHistoryAdapter.getData();
        // Every row with the event's uid is updated, not only the first, since the loop does not
        // stop at a match.
        for (int i = 0; i < list.size(); i++) {
            HistoryItem item = list.get(i);
            if(item.getUid() == event.uid) {
                // Maps the event to the row's follow value: type 1 with isFollow gives 2, type 1
                // without it gives 1, and any other type gives 0; the row is redrawn after each
                // change.
                if(event.type == 1) {
                    if(event.isFollow) {
                        item.setIsFollow(2);
                    }
                    else{
                        item.setIsFollow(1);
                    }
                }
                else{
                    item.setIsFollow(0);
                }
                matchHistoryAdapter.notifyItemChanged(i);
            }
        }
    }

    public static void open(Context context) {
        Intent intent = new Intent(context, MatchHisrotyActivity.class);
        context.startActivity(intent);
    }

    private void showClearRecordWarningDialog() {
        CenterAlertDialog dialog = new CenterAlertDialog(this);
        dialog.setMessage(getString(R.string.mini_game_clear_match_history_confirm));
        // Confirming asks the server to clear, then gives the adapter a fresh empty list and
        // disables the button again, so clearing is only offered after a new load returns records.
        dialog.setConfirmOnclickListener(GlobalContext.get().getResources().getString(R.string.edit_cancel_yes), () -> {
            GameBusiDataManager.clearHistoryItemFromServer();
            matchHistoryAdapter.setData(new ArrayList<>());
            backTitleBar.getRightTextBtn().setEnabled(false);
            dialog.dismiss();
            ToastUtils.show(R.string.clean_success);
        });
        // Cancelling only closes the dialog, leaving the list and the button unchanged.
        dialog.setCancelOnclickListener(GlobalContext.get().getResources().getString(R.string.edit_cancel_no), () -> dialog.dismiss());
        dialog.show();
    }
}
