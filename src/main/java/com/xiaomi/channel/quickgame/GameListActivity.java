/*
 * Screen that lists quick games in a two-column grid and, when the server allows it, turns the
 * title bar's right button into an entry point to a quick game center. initData fetches the list
 * on an io thread only when a connection exists, and the main-thread callback fills the adapter
 * and stores schema and minVersion for the button. A tap on that button rechecks the connection
 * and then runs onOpenQuickGame, which walks framework, permission and account checks before
 * opening the schema.
 */
package com.xiaomi.channel.quickgame;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.base.activity.BaseActivity;
import com.base.dialog.MyAlertDialog;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.base.utils.toast.ToastHelper2;
import com.base.view.BackTitleBar;
import com.evteria.live.main.R;
import com.evteria.live.statistics.ProtoRequestSender;
import com.mi.live.data.network.PacketSender;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GameListActivity extends BaseActivity {

    protected BackTitleBar titleBar;

    /**
     * Attached to the grid in initView while still empty; setData fills it once the server list
     * arrives.
     */
    private QuickGameAdapter adapter = new QuickGameAdapter();

    /**
     * Set only from a response whose show flag is true. Until then schema stays null and
     * minVersion 0, and the button listener refuses an empty schema.
     */
    private String schema;
    private long minVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_list);
        // initView must run first, because the server callback touches titleBar and adapter.
        initView();
        initData();
    }

    private void initView() {
        titleBar = (BackTitleBar) findViewById(R.id.back_title_bar);
        titleBar.setTitle(R.string.xiao_mi_quick_game);
        // Taps for which isFastDoubleClick is true are dropped, here and in each dialog button
        // below, so one quick double tap does not act twice.
        titleBar.getBackBtn().setOnClickListener(v -> {
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            onBackPressed();
        });
        RecyclerView gameList = (RecyclerView) findViewById(R.id.game_list);
        gameList.setLayoutManager(new GridLayoutManager(this, 2));
        gameList.setAdapter(adapter);
    }


    /**
     * A failed framework check offers a trip to the app store. Missing permission or no account
     * only shows a toast and still opens the game. A different account asks for confirmation
     * first. Otherwise the game opens at once. This screen stays open in every case.
     */
    private void onOpenQuickGame() {
        if (QuickGameApi.checkFramework(this.minVersion)) {
            if (QuickGameApi.checkReadSystemAccountPermission()) {
                if (QuickGameApi.checkHasAccount()) {
                    if (QuickGameApi.checkSameAccount()) {
                        QuickGameApi.openGame(GameListActivity.this, this.schema);
                    } else {
                        new MyAlertDialog.Builder(GameListActivity.this)
                                .setTitleRes(R.string.quick_game_account_different_tip)
                                .setPositiveButtonRes(R.string.continue_operation, (dialog, which) -> {
                                    if (ClickUtils.isFastDoubleClick()) {
                                        return;
                                    }
                                    dialog.dismiss();
                                    QuickGameApi.openGame(GameListActivity.this, this.schema);
                                })
                                .setNegativeButtonRes(R.string.cancel, (dialog, which) -> {
                                    if (ClickUtils.isFastDoubleClick()) {
                                        return;
                                    }
                                    dialog.dismiss();
                                })
                                .showBottom();

                    }
                } else {
                    ToastHelper2.showResId(R.string.quick_game_empty_account_tip);
                    QuickGameApi.openGame(GameListActivity.this, this.schema);
                }
            } else {
                ToastHelper2.showResId(R.string.quick_game_no_permission_tip);
                QuickGameApi.openGame(GameListActivity.this, this.schema);
            }
        } else {
            new MyAlertDialog.Builder(GameListActivity.this)
                    .setTitleRes(R.string.quick_game_framework_tip1)
                    .setPositiveButtonRes(R.string.continue_operation, (dialog, which) -> {
                        if (ClickUtils.isFastDoubleClick()) {
                            return;
                        }
                        dialog.dismiss();
                        QuickGameApi.openAppStoreForFramework(GameListActivity.this);
                    })
                    .setNegativeButtonRes(R.string.cancel, (dialog, which) -> {
                        if (ClickUtils.isFastDoubleClick()) {
                            return;
                        }
                        dialog.dismiss();
                    })
                    .showBottom();

        }

    }

    private void initData() {
        // Offline means only a toast: the grid stays empty and nothing here retries.
        if (!PacketSender.getInstance().isConnected()) {
            ToastHelper2.showResId(R.string.network_offline_warning);
        } else {
            getGameListFromServer();
        }

    }

    private void getGameListFromServer() {
        // Emits a single result from the blocking getQuickGameList call on an io thread and
        // delivers it on the main thread; an exception only reaches the MyLog.d handler.
        Observable.create((Observable.OnSubscribe<QuickGameApi.GameListModel>) subscriber -> {
            subscriber.onNext(QuickGameApi.getQuickGameList());
            subscriber.onCompleted();
        }).subscribeOn(Schedulers.io())
                .compose(this.bindUntilEvent())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getQuickGameListRsp -> {
                    // A null response leaves the grid empty and the right button as the layout set
                    // it.
                    if (getQuickGameListRsp == null) {
                        return;
                    }
                    adapter.setData(getQuickGameListRsp.models);
                    if (getQuickGameListRsp.show) {
                        this.minVersion = getQuickGameListRsp.minVersion;
                        this.schema = getQuickGameListRsp.schema;
                        titleBar.getRightTextBtn().setBackground(getResources().getDrawable(R.drawable.quick_game_icon));
                        titleBar.getRightTextBtn().setOnClickListener(v -> {
                            if (ClickUtils.isFastDoubleClick()) {
                                return;
                            }
                            // Connectivity is checked again at tap time, since it may have dropped
                            // after the list loaded.
                            if (!TextUtils.isEmpty(this.schema) && PacketSender.getInstance().isConnected()) {
                                ProtoRequestSender.report("", "quick_game_center_click");
                                onOpenQuickGame();
                            } else {
                                ToastHelper2.showResId(R.string.network_offline_warning);
                            }
                        });
                    } else {
                        // Hidden when show is false, so onOpenQuickGame cannot be reached from
                        // this screen.
                        titleBar.getRightTextBtn().setVisibility(View.GONE);
                    }
                }, throwable -> MyLog.d(TAG, throwable.getMessage()));
    }

    /**
     * Starts the screen with no extras; everything it shows comes from the server.
     */
    public static void openActivity(BaseActivity activity) {
        Intent intent = new Intent(activity, GameListActivity.class);
        activity.startActivity(intent);
    }

}
