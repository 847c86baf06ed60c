/*
 * Detail screen for one quick game, handed over by openActivity as an ObjectCache id rather than
 * as Intent data. onCreate runs initData, which takes the model back out and finishes when none is
 * found, and then initView, which loads the blurred background and the user's avatar and name and
 * wires the start, ranking and share buttons. With a connection, initData also fetches the user's
 * rank for this game off the main thread, and bindMyModel fills the two score views. Starting the
 * game walks the same framework, permission and account checks as the list screen, but finishes
 * this screen after each launch.
 */
package com.xiaomi.channel.quickgame;

import android.content.Intent;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.dialog.MyAlertDialog;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.postprocessor.FadeBlurPostProcessor;
import com.base.image.fresco.request.ImageRequest;
import com.base.image.fresco.request.ImageRequestBuilder;
import com.base.utils.ClickUtils;
import com.base.utils.ObjectCache;
import com.base.utils.display.ScreenUtils2;
import com.base.utils.toast.ToastHelper2;
import com.base.view.BackTitleBar;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mi.live.data.avatar.AvatarLoader;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.network.PacketSender;
import com.evteria.live.communication.share.MiLiaoShareActivity;
import com.evteria.live.statistics.ProtoRequestSender;
import com.evteria.live.main.R;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GameMainActivity extends BaseActivity {

    /**
     * Filled once in initData; null only on the path where the activity is already finishing.
     */
    QuickGameApi.QuickGameModel model;

    /**
     * Null until the rank request answers, and it stays null when offline or on error, in which
     * case the score views keep their layout text.
     */
    QuickGameApi.MyGameInfo myModel;

    SimpleDraweeView gameBg;


    TextView history_max;

    TextView week_max;


    public final static String EXTRA_QUICK_GAME_MODEL = "extra_quick_game_model";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_main);
        // The rank callback is posted to the main thread, so it cannot run before onCreate
        // returns; by then initView has set history_max and week_max, which bindMyModel writes to.
        initData();
        // initData has already called finish; skipping initView avoids dereferencing the null
        // model.
        if (model == null) {
            return;
        }
        initView();
    }

    private void initView() {
        BackTitleBar bar = (BackTitleBar) findViewById(R.id.back_title_bar);
        bar.setTitle(model.name);
        bar.getBackBtn().setOnClickListener(v -> {
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            onBackPressed();
        });
        bar.setBackgroundTrans();
        gameBg = (SimpleDraweeView) findViewById(R.id.game_background);
        // An empty URL leaves the background as the layout drew it.
        loadAvatarByUrl(gameBg, model.gameBgUrl);
        AvatarLoader.loadAvatar((SimpleDraweeView) findViewById(R.id.my_avatar), UserInfoManager2.getInstance().getUuid(), UserInfoManager2.getInstance().getAvatar(), true);
        TextView name = (TextView) findViewById(R.id.my_name);
        name.setText(UserInfoManager2.getInstance().getNickname());
        history_max = (TextView) findViewById(R.id.max_score);
        week_max = (TextView) findViewById(R.id.my_week_max);
        TextView startGame = (TextView) findViewById(R.id.start_game);
        TextView rankingList = (TextView) findViewById(R.id.ranking_list);
        TextView shareGame = (TextView) findViewById(R.id.share_game);
        startGame.setOnClickListener(v -> {
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            if (model != null && !TextUtils.isEmpty(model.schema) && PacketSender.getInstance().isConnected()) {
                // The event name carries the game id; for example, id 12 gives
                // start_quick_game_12.
                ProtoRequestSender.report("", String.format("start_quick_game_%s", model.gameId));
                onOpenQuickGame();
            } else {
                ToastHelper2.showResId(R.string.network_offline_warning);
            }
        });
        rankingList.setOnClickListener(v -> {
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            // Connectivity is checked at tap time, not only when the screen opens.
            if (!PacketSender.getInstance().isConnected()) {
                ToastHelper2.showResId(R.string.network_offline_warning);
            } else {
                ProtoRequestSender.report("", "friend_ranking_click");
                GameRankingActivity.openActivity(GameMainActivity.this, model.gameId, 1, 0L);
            }
        });
        shareGame.setOnClickListener(v -> {
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            // QuickGameApi.convert turns the model into what forwardMessage passes on; sharing
            // makes no connectivity check.
            MiLiaoShareActivity.forwardMessage(GameMainActivity.this, QuickGameApi.convert(model));
        });
    }

    private void initData() {
        // takeById takes the object out of the cache by the id that openActivity stored. The id
        // defaults to -1 when the extra is missing; the screen closes when no model is found.
        model = ObjectCache.takeById(getIntent().getIntExtra(EXTRA_QUICK_GAME_MODEL, -1), QuickGameApi.QuickGameModel.class);
        if (model == null) {
            finish();
            return;
        }
        if (!PacketSender.getInstance().isConnected()) {
            ToastHelper2.showResId(R.string.network_offline_warning);
        } else {
            // The rank is fetched off the main thread, and bindMyModel runs on the main thread to
            // update the two score views. bindUntilEvent drops the result once the activity is
            // destroyed.
            Observable.create((Observable.OnSubscribe<QuickGameApi.MyGameInfo>) subscriber -> {
                subscriber.onNext(QuickGameApi.getMyRank(model.gameId));
                subscriber.onCompleted();
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.bindUntilEvent())
                    .subscribe(myGameInfo -> {
                        myModel = myGameInfo;
                        bindMyModel();
                    }, Throwable::printStackTrace);
        }

    }

    /**
     * The history text comes from a format resource with maxScore as its argument, while weekMax
     * is shown as a bare number.
     */
    private void bindMyModel() {
        if (myModel == null) {
            return;
        }
        history_max.setText(getResources().getString(R.string.history_max_score, myModel.maxScore));
        week_max.setText(String.valueOf(myModel.weekMax));
    }

    /**
     * Follows the same checks as the list screen, but calls finish after every direct or confirmed
     * launch, so going back does not return here. Cancelling either dialog, or going to the app
     * store, keeps the screen open.
     */
    private void onOpenQuickGame() {
        if (QuickGameApi.checkFramework(model.minSupportVersion)) {
            if (QuickGameApi.checkReadSystemAccountPermission()) {
                if (QuickGameApi.checkHasAccount()) {
                    if (QuickGameApi.checkSameAccount()) {
                        QuickGameApi.openGame(this, this.model.schema);
                        finish();
                    } else {
                        new MyAlertDialog.Builder(GameMainActivity.this)
                                .setTitleRes(R.string.quick_game_account_different_tip)
                                .setPositiveButtonRes(R.string.continue_operation, (dialog, which) -> {
                                    if (ClickUtils.isFastDoubleClick()) {
                                        return;
                                    }
                                    dialog.dismiss();
                                    QuickGameApi.openGame(GameMainActivity.this, this.model.schema);
                                    finish();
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
                    QuickGameApi.openGame(this, this.model.schema);
                    finish();
                }
            } else {
                ToastHelper2.showResId(R.string.quick_game_no_permission_tip);
                QuickGameApi.openGame(this, this.model.schema);
                finish();
            }
        } else {
            new MyAlertDialog.Builder(GameMainActivity.this)
                    .setTitleRes(R.string.quick_game_framework_tip)
                    .setPositiveButtonRes(R.string.continue_operation, (dialog, which) -> {
                        if (ClickUtils.isFastDoubleClick()) {
                            return;
                        }
                        dialog.dismiss();
                        QuickGameApi.openAppStoreForFramework(GameMainActivity.this);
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

    /**
     * Static, and used here for the game background. An empty URL returns before any request is
     * built; otherwise Fresco loads the URL with a centred focus point and a FadeBlurPostProcessor
     * added after build.
     */
    private static void loadAvatarByUrl(SimpleDraweeView view, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageRequest imageRequest = ImageRequestBuilder.fromFilePath(url)
                .setLocalOnly(false)
                .setPlaceholder((Drawable) null)
                .setPlaceholderScaleType(ScalingUtils.ScaleType.FOCUS_CROP)
                .setFocusPoint(new PointF(0.5f, 0.5f))
                .setCornerRadius(ScreenUtils2.resIdToPixelSize(com.mi.live.data.R.dimen.view_dimen_0))
                .build();
        imageRequest.setPostProcessor(new FadeBlurPostProcessor(5));
        FrescoImageLoader.loadImage(view, imageRequest);
    }

    public static void openActivity(BaseActivity activity, QuickGameApi.QuickGameModel model) {
        Intent intent = new Intent(activity, GameMainActivity.class);
        // Only the int id from ObjectCache.addObject travels in the Intent, so the model itself is
        // not put into the Intent; initData reads the id back under the same key.
        intent.putExtra(EXTRA_QUICK_GAME_MODEL, ObjectCache.addObject(model));
        activity.startActivity(intent);
    }
}
