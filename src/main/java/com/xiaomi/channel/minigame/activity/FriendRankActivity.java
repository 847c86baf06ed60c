/*
 * Shows a friends leaderboard for one game. The game id comes in through the intent extra that
 * open() sets; onCreate then binds the views and calls initData, which calls loadData to fetch the
 * ranking off the main thread. When the list arrives, its first three entries fill the fixed
 * podium slots, and the whole list, those three included, goes to the adapter. The podium click
 * handlers read mItems, so a slot only navigates once updateTheFirstThree has stored an item for
 * it. A FollowEvent from the event bus redraws the matching adapter row.
 */
package com.xiaomi.channel.minigame.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.global.GlobalContext;
import com.base.image.fresco.BaseImageView;
import com.base.view.BackTitleBar;
import com.mi.live.data.avatar.AvatarLoader;
import com.mi.live.data.model.FollowEvent;
import com.mi.live.data.profile.UserProfile;
import com.trello.rxlifecycle.ActivityEvent;
import com.evteria.live.main.R;
import com.xiaomi.channel.minigame.adapter.FriendRankAdapter;
import com.xiaomi.channel.minigame.data.GameBusiDataManager;
import com.xiaomi.channel.minigame.model.FriendRankItem;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FriendRankActivity extends BaseActivity {

    BackTitleBar backTitleBar;

    FriendRankAdapter friendRankAdapter;
    RecyclerView recyclerView;

    /**
     * Podium views are kept as parallel arrays of length 3, where index i is the i-th ranked
     * friend; bindView fills every index, and updateTheFirstThree writes the same index in each
     * array.
     */
    ImageView[] mCrownIvs = new ImageView[3];
    BaseImageView[] mAvatarIvs = new BaseImageView[3];
    TextView[] mBankIvs = new TextView[3];
    TextView[] mNameTvs = new TextView[3];
    TextView[] mScoreTvs = new TextView[3];
    View[] mInfoArea = new View[3];

    /**
     * Items shown on the podium, indexed like the view arrays; a slot stays null until data fills
     * it, and the click handlers test for that null.
     */
    FriendRankItem[] mItems = new FriendRankItem[3];

    int gameId;

    static final String EXTRA_KEY_GAME_ID = "game_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mini_game_friend_bank_match_history);

        // Defaults to 0 when the activity is started without the extra, and that 0 is then passed
        // to the ranking request in loadData.
        gameId = getIntent().getIntExtra(EXTRA_KEY_GAME_ID, 0);

        // Views must be bound first, because initData sets the title bar and the loaded data
        // writes into the podium arrays and the adapter created here.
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

        mInfoArea[0]=findViewById(R.id.info_area1);
        // Each podium slot opens the personal page through an implicit intent action, passing the
        // uid and a UserProfile built from the ranked item's uid, avatar and nickname; nothing
        // happens while the slot's item is still null. The second and third slots repeat this with
        // their own index.
        mInfoArea[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mItems[0]!=null) {
                    Intent intent = new Intent();
                    intent.setAction("com.evteria.live.main.personal");
                    intent.putExtra("key_user_uid", mItems[0].getUid());
                    UserProfile friend = new UserProfile(mItems[0].getUid(), mItems[0].getAvatar(),mItems[0].getNickName());
                    intent.putExtra("key_user_info", friend);
                    intent.putExtra("key_add_resource", 2);//来源于排行榜
                    mInfoArea[0].getContext().startActivity(intent);
                }
            }
        });
        mCrownIvs[0] = (ImageView) findViewById(R.id.crown_iv1);
        mAvatarIvs[0] = (BaseImageView) findViewById(R.id.avatar_iv1);
        mBankIvs[0] = (TextView) findViewById(R.id.bank_tv1);
        mNameTvs[0] = (TextView) findViewById(R.id.name_tv1);
        mScoreTvs[0] = (TextView) findViewById(R.id.score_tv1);

        mInfoArea[1]=findViewById(R.id.info_area2);
        mInfoArea[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mItems[1]!=null) {
                    Intent intent = new Intent();
                    intent.setAction("com.evteria.live.main.personal");
                    intent.putExtra("key_user_uid", mItems[1].getUid());
                    UserProfile friend = new UserProfile(mItems[1].getUid(), mItems[1].getAvatar(),mItems[1].getNickName());
                    intent.putExtra("key_user_info", friend);
                    intent.putExtra("key_add_resource", 2);//来源于排行榜
                    mInfoArea[1].getContext().startActivity(intent);
                }
            }
        });
        mCrownIvs[1] = (ImageView) findViewById(R.id.crown_iv2);
        mAvatarIvs[1] = (BaseImageView) findViewById(R.id.avatar_iv2);
        mBankIvs[1] = (TextView) findViewById(R.id.bank_tv2);
        mNameTvs[1] = (TextView) findViewById(R.id.name_tv2);
        mScoreTvs[1] = (TextView) findViewById(R.id.score_tv2);

        mInfoArea[2]=findViewById(R.id.info_area3);
        mInfoArea[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mItems[2]!=null) {
                    Intent intent = new Intent();
                    intent.setAction("com.evteria.live.main.personal");
                    intent.putExtra("key_user_uid", mItems[2].getUid());
                    UserProfile friend = new UserProfile(mItems[2].getUid(), mItems[2].getAvatar(),mItems[2].getNickName());
                    intent.putExtra("key_user_info", friend);
                    intent.putExtra("key_add_resource", 2);//来源于排行榜
                    mInfoArea[2].getContext().startActivity(intent);
                }
            }
        });
        mCrownIvs[2] = (ImageView) findViewById(R.id.crown_iv3);
        mAvatarIvs[2] = (BaseImageView) findViewById(R.id.avatar_iv3);
        mBankIvs[2] = (TextView) findViewById(R.id.bank_tv3);
        mNameTvs[2] = (TextView) findViewById(R.id.name_tv3);
        mScoreTvs[2] = (TextView) findViewById(R.id.score_tv3);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        friendRankAdapter = new FriendRankAdapter();
        recyclerView.setAdapter(friendRankAdapter);
    }

    private void initData(){
        backTitleBar.setTitle(R.string.h5game_friends_rank);
        backTitleBar.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Loading is the last step of onCreate, started after the views, adapter and back button
        // are in place.
        loadData();
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    /**
     * The ranking call runs on the io scheduler; bindUntilEvent drops the subscription on destroy,
     * so a result arriving later is not delivered; observeOn moves the result to the main thread,
     * where views may be changed.
     */
    void loadData() {
        Observable.create(new Observable.OnSubscribe<List<FriendRankItem>>() {
            @Override
            public void call(Subscriber<? super List<FriendRankItem>> subscriber) {
                // Emits the whole server list as a single value and then completes, so the
                // subscriber below runs once per load.
                subscriber.onNext(GameBusiDataManager.getFriendRankFromServer(gameId));
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .compose(FriendRankActivity.this.<List<FriendRankItem>>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<FriendRankItem>>() {
                    @Override
                    public void call(List<FriendRankItem> miniGameListItems) {
                        // The podium is filled first, then the adapter receives the same list
                        // object, so the top three appear both on the podium and as rows.
                        updateTheFirstThree(miniGameListItems);
                        friendRankAdapter.setData(miniGameListItems);
                    }
                });
    }

    final void updateTheFirstThree(List<FriendRankItem> items){
        // Clamps to the list length: with 2 items only slots 0 and 1 are filled and slot 2 keeps
        // its previous views and null item; with an empty list the loop does nothing.
        int count = 3;
        if (items.size() < 3) {
            count = items.size();
        }

        for(int i=0;i<count; ++i) {
            AvatarLoader.load(mAvatarIvs[i], items.get(i).getUid(), items.get(i).getAvatar(), true);
            mNameTvs[i].setText(items.get(i).getNickName());
            // The score is inserted into the win_point string by String.format; for example, a
            // score of 12 fills the format's placeholder with 12.
            mScoreTvs[i].setText(String.format(GlobalContext.get().getResources().getString(R.string.win_point), items.get(i).getScore()));
            mCrownIvs[i].setVisibility(View.VISIBLE);
            mBankIvs[i].setVisibility(View.VISIBLE);
            mNameTvs[i].setVisibility(View.VISIBLE);
            mScoreTvs[i].setVisibility(View.VISIBLE);
            // Recorded so the matching info area's click handler can open this friend's page.
            mItems[i] = items.get(i);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FollowEvent event) {
        // Searches the adapter rows by uid, redraws only the first match and stops; the podium
        // views are not redrawn here.
        List<FriendRankItem> items = friendRankAdapter.getData();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getUid() == event.uid) {
                int type = event.type;
                friendRankAdapter.notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * Starts this screen for the given game id, stored under EXTRA_KEY_GAME_ID, which onCreate
     * reads back.
     */
    public static void open(Context context, int id) {
        Intent intent = new Intent(context, FriendRankActivity.class);
        intent.putExtra(EXTRA_KEY_GAME_ID, id);
        context.startActivity(intent);
    }
}
