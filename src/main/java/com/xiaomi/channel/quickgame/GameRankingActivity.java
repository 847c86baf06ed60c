/*
 * Shows a game's leaderboard in one of two layouts, chosen by a rank type from the launching
 * intent. Types 1 and 2 fill a list plus the user's own row; type 3 shows a head-to-head view
 * against one other user. onCreate reads the extras in initData, which also starts the rank
 * request, then wires the views in initView. The result arrives on the main thread in show, which
 * stores it in info. The start-game button reads info, then onOpenQuickGame walks the framework,
 * permission and account checks before launching the game.
 */
package com.xiaomi.channel.quickgame;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.dialog.MyAlertDialog;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.base.utils.toast.ToastHelper2;
import com.base.view.BackTitleBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.avatar.AvatarUtils;
import com.mi.live.data.network.NetworkMonitor;
import com.evteria.live.communication.chat.common.message.NickDisplayUtil;
import com.evteria.live.statistics.ProtoRequestSender;
import com.evteria.live.main.R;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GameRankingActivity extends BaseActivity {

    protected BackTitleBar titleBar;
    private View listArea;
    private View vsArea;

    /**
     * Binds the self_rank row with the same holder as the list rows, so the user's own entry
     * renders exactly like a list entry.
     */
    private GameRankViewHolder myViewHolder;
    private GameRankAdapter adapter;

    private SimpleDraweeView myIcon;
    private ImageView myWinnerIcon;
    private TextView myName;
    private TextView myWeekMax;

    private SimpleDraweeView friendIcon;
    private ImageView friendWinderIcon;
    private TextView friendName;
    private TextView friendWeekMax;

    private TextView startGameBtn;

    /**
     * These three are filled from intent extras by initData; a type of -1 or a uid of -1 marks a
     * missing extra.
     */
    private String gameID;
    private int type;
    private long uid;

    /**
     * Latest rank response, which stays null until a request succeeds; the start button treats
     * null as not ready.
     */
    private QuickGameApi.GameRankInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_rank);
        // initData must run first because initView reads type to choose the start button. The
        // request's result is delivered through the main-thread scheduler, so show cannot run
        // before onCreate returns and initView has created the views it touches.
        initData();
        initView();
    }

    private void initView() {
        titleBar = (BackTitleBar) findViewById(R.id.back_title_bar);
        titleBar.getBackBtn().setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            onBackPressed();
        });
        titleBar.setBackgroundTrans();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.game_rank_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GameRankAdapter();
        recyclerView.setAdapter(adapter);
        listArea = findViewById(R.id.list_area);
        vsArea = findViewById(R.id.vs_area);
        View myRankView = findViewById(R.id.self_rank);
        myViewHolder = new GameRankViewHolder(myRankView);
        myIcon = (SimpleDraweeView) findViewById(R.id.my_icon);
        myWinnerIcon = (ImageView) findViewById(R.id.my_winner_icon);
        myName = (TextView) findViewById(R.id.my_name);
        myWeekMax = (TextView) findViewById(R.id.my_week_max);
        friendIcon = (SimpleDraweeView) findViewById(R.id.friend_icon);
        friendWinderIcon = (ImageView) findViewById(R.id.friend_winner_icon);
        friendName = (TextView) findViewById(R.id.friend_name);
        friendWeekMax = (TextView) findViewById(R.id.friend_week_max);

        // In vs mode the layout's own start_game view is the button; otherwise the title bar's
        // right text button is relabelled and used instead.
        if (type == 3) {
            startGameBtn = (TextView) findViewById(R.id.start_game);
        } else {
            startGameBtn = titleBar.getRightTextBtn();
            startGameBtn.setText(R.string.enter_game);
        }

        startGameBtn.setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            // All four conditions must hold: a loaded response, a game model, a non-empty schema
            // and a live connection. If any one fails, the offline warning is shown, even when the
            // network is up but the data is missing.
            if (info != null && info.gameModel != null &&
                    !TextUtils.isEmpty(info.gameModel.schema) && NetworkMonitor.getInstance().isConnected()) {
                // The event name embeds the game id; for example, a game id of "abc" records
                // start_quick_game_abc.
                ProtoRequestSender.recordEvent("", String.format("start_quick_game_%s", info.gameModel.gameId));
                onOpenQuickGame();
            } else {
                ToastHelper2.showResId(R.string.network_offline_warning);
            }
        });
    }

    private void initData() {
        gameID = getIntent().getStringExtra("extra_game_id");
        type = getIntent().getIntExtra("extra_rank_type", -1);
        uid = getIntent().getLongExtra("extra_id", -1);
        // Returns without sending a request when the type is missing, the game id is empty, or uid
        // is missing for any type other than 1. Only types 2 and 3 send uid. In each of these
        // cases the screen stays empty.
        if (type < 0 || (type != 1 && uid < 0) || TextUtils.isEmpty(gameID)) {
            return;
        }

        // When offline, the request is never sent and nothing retries it later, so the screen
        // stays empty until it is reopened.
        if (!NetworkMonitor.getInstance().isConnected()) {
            ToastHelper2.showResId(R.string.network_offline_warning);
            return;
        }

        // The request runs on the io scheduler and show runs on the main thread; errors are only
        // logged, so the screen stays empty. bindUntilEvent drops the result once the activity is
        // destroyed.
        Observable.create((observable) -> {
                    observable.onNext(QuickGameApi.getGameRank(type, gameID, uid));
                    observable.onCompleted();
                }
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent())
                .subscribe(
                        (result) -> {
                            show((QuickGameApi.GameRankInfo) result);
                        },
                        (err) -> {
                            MyLog.d(TAG, err.getMessage());
                        }
                );
    }

    /**
     * Stores the response even when it is null, so a null result also clears an earlier info.
     * Types 1 and 2 differ only in the title string. Type 3 switches to the vs area and titles the
     * bar with the game's name. Any other type leaves both areas as the layout set them.
     */
    private void show(QuickGameApi.GameRankInfo rankInfo) {
        this.info = rankInfo;
        if (this.info == null) {
            return;
        }
        switch (type) {
            case 1:
                titleBar.getCenterTitleTv().setVisibility(View.VISIBLE);
                titleBar.getCenterTitleTv().setText(R.string.game_ranking_list_title);
                listArea.setVisibility(View.VISIBLE);
                vsArea.setVisibility(View.GONE);
                adapter.setData(info.rankModels);
                myViewHolder.bind(info.myRank);
                break;
            case 2:
                titleBar.getCenterTitleTv().setVisibility(View.VISIBLE);
                titleBar.getCenterTitleTv().setText(R.string.game_ranking_list_group);
                listArea.setVisibility(View.VISIBLE);
                vsArea.setVisibility(View.GONE);
                adapter.setData(info.rankModels);
                myViewHolder.bind(info.myRank);
                break;
            case 3:
                listArea.setVisibility(View.GONE);
                vsArea.setVisibility(View.VISIBLE);
                titleBar.setTitle(info.gameModel.name);
                showVs(rankInfo);
                break;
        }
    }

    private void showVs(QuickGameApi.GameRankInfo rankInfo) {
        QuickGameApi.GameRankModel friend = null;
        QuickGameApi.GameRankModel me = null;

        // The user's own entry is found by comparing each entry with the logged-in uid, not by
        // position.
        long myUid = UserInfoManager2.getInstance().getUid();

        // Each entry whose uid matches becomes me and every other entry becomes friend. With more
        // than two entries, the last non-matching one is the one shown.
        for (QuickGameApi.GameRankModel model : rankInfo.rankModels) {
            if (model.uid == myUid) {
                me = model;
            } else {
                friend = model;
            }
        }

        // Both sides are required; if either is absent, the vs views are left unfilled.
        if (friend == null || me == null) {
            return;
        }
        AvatarUtils.loadAvatar(myIcon, me.uid, me.avatar, true);
        // The user's own name is set directly, while the friend's name goes through
        // NickDisplayUtil, as in the list rows.
        myName.setText(me.nickname);
        myWeekMax.setText(String.valueOf(me.score));

        AvatarUtils.loadAvatar(friendIcon, friend.uid, friend.avatar, true);
        NickDisplayUtil.showName(friendName, friend.uid, 5, new NickDisplayUtil.NickParamsBuilder()
                .withFriend(true)
                .withNick(friend.nickname)
                .build());
        friendWeekMax.setText(String.valueOf(friend.score));

        // The higher weekly score gets the winner icon and the first highlight colour, and the
        // other side gets the faded colour. For example, me 120 against friend 80 shows my icon
        // only. A tie shows no icons and both sides in the highlight colour. INVISIBLE keeps each
        // icon's space, so the two sides do not shift.
        if (me.score > friend.score) {
            myWinnerIcon.setVisibility(View.VISIBLE);
            friendWinderIcon.setVisibility(View.INVISIBLE);

            myWeekMax.setTextColor(getResources().getColor(R.color.color_ffa602));
            friendWeekMax.setTextColor(getResources().getColor(R.color.color_black_tran_30));
        } else if (me.score < friend.score) {
            myWinnerIcon.setVisibility(View.INVISIBLE);
            friendWinderIcon.setVisibility(View.VISIBLE);

            myWeekMax.setTextColor(getResources().getColor(R.color.color_black_tran_30));
            friendWeekMax.setTextColor(getResources().getColor(R.color.color_ffa602));
        } else {
            myWinnerIcon.setVisibility(View.INVISIBLE);
            friendWinderIcon.setVisibility(View.INVISIBLE);

            myWeekMax.setTextColor(getResources().getColor(R.color.color_ffa602));
            friendWeekMax.setTextColor(getResources().getColor(R.color.color_ffa602));
        }
    }

    /**
     * Reached only after the start button has confirmed that info, the game model and the schema
     * are present. If the framework is absent or older than the game's minSupportVersion, a bottom
     * dialog offers the app store and the game is not opened. Otherwise, a failed permission check
     * or a missing account each show a toast, then still open the game and finish. The same
     * account opens the game directly, and a different account asks for confirmation first.
     */
    private void onOpenQuickGame() {
        if (!QuickGameApi.checkFramework(info.gameModel.minSupportVersion)) {
            new MyAlertDialog.Builder(this)
                    .setTitleRes(R.string.quick_game_framework_tip)
                    .setPositiveButtonRes(R.string.continue_operation, (dialogInterface, i) -> {
                        if (ClickUtils.isFastClick()) {
                            return;
                        }
                        dialogInterface.dismiss();
                        QuickGameApi.openAppStoreForFramework(this);
                    })
                    .setNegativeButtonRes(R.string.cancel, (dialogInterface, i) -> {
                        if (ClickUtils.isFastClick()) {
                            return;
                        }
                        dialogInterface.dismiss();
                    })
                    .showBottom();
        } else {
            if (!QuickGameApi.checkReadSystemAccountPermission()) {
                ToastHelper2.showResId(R.string.quick_game_no_permission_tip);
                QuickGameApi.openGame(this, info.gameModel.schema);
                finish();
            } else {
                if (!QuickGameApi.checkHasAccount()) {
                    ToastHelper2.showResId(R.string.quick_game_empty_account_tip);
                    QuickGameApi.openGame(this, info.gameModel.schema);
                    finish();
                } else {
                    if (QuickGameApi.checkSameAccount()) {
                        QuickGameApi.openGame(this, info.gameModel.schema);
                        finish();
                    } else {
                        new MyAlertDialog.Builder(this)
                                .setTitleRes(R.string.quick_game_account_different_tip)
                                .setPositiveButtonRes(R.string.continue_operation, (dialogInterface, i) -> {
                                    if (ClickUtils.isFastClick()) {
                                        return;
                                    }
                                    dialogInterface.dismiss();
                                    QuickGameApi.openGame(this, info.gameModel.schema);
                                    finish();
                                })
                                .setNegativeButtonRes(R.string.cancel, (dialogInterface, i) -> {
                                    if (ClickUtils.isFastClick()) {
                                        return;
                                    }
                                    dialogInterface.dismiss();
                                })
                                .showBottom();
                    }
                }
            }
        }
    }

    /**
     * uid is the group id for type 2 and the target user for type 3; getGameRank ignores it for
     * type 1.
     */
    public static void openActivity(BaseActivity activity, String gameId, int rankType, long uid) {
        Intent intent = new Intent(activity, GameRankingActivity.class);
        intent.putExtra("extra_game_id", gameId);
        intent.putExtra("extra_rank_type", rankType);
        intent.putExtra("extra_id", uid);
        activity.startActivity(intent);
    }
}
