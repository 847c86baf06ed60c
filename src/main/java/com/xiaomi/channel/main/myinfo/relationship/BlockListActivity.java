/*
 * Lists the users blocked by the account whose uuid open() passes in, and the title changes when
 * that uuid is the logged-in user. MyInfoUserListPresenter loads the list, and its results come
 * back through onGetUserListSuccess or onGetUserListFailed. Those callbacks switch between the
 * list and the empty view and clear the isLoading flag. A scroll listener asks for more when the
 * end of the list is visible, guarded by isLoading and hasMore. Event-bus handlers add or remove
 * rows when a user is blocked or unblocked elsewhere, and taps on a row open that user's profile
 * or ask the presenter to unblock them.
 */
package com.xiaomi.channel.main.myinfo.relationship;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.toast.ToastHelper2;
import com.base.view.BackTitleBar;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.model.ItemInfo;
import com.mi.live.data.model.Record;
import com.mi.live.data.profile.UserProfile;
import com.mi.live.data.repository.model.BlockedUserModel;
import com.mi.live.data.repository.remote.UserInfoRepository;
import com.evteria.live.communication.view.CommonEmptyView;
import com.evteria.live.main.R;
import com.xiaomi.channel.base.BaseAppActivity;
import com.xiaomi.channel.main.myinfo.base.IMyInfoBlockView;
import com.xiaomi.channel.main.myinfo.userlist.MyInfoUserListAdapter;
import com.xiaomi.channel.main.myinfo.userlist.MyInfoUserListPresenter;
import com.xiaomi.channel.personalpage.module.main.PersonalPageActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 屏蔽列表
 */
public class BlockListActivity extends BaseAppActivity implements IMyInfoBlockView {
    public final static String KEY_USER_UUID = "key_user_id";
    private BackTitleBar mTitleBar;
    private RecyclerView mUserRecyclerView;
    private MyInfoUserListAdapter mInfoUserAdapter;
    /**
     * Owner of the block list; it is 0 when the intent has no extra.
     */
    private long mUuid;
    /**
     * True until the first load result arrives; the empty and error screens appear only for that
     * first result.
     */
    private boolean isFirst = true;
    private CommonEmptyView mEmptyView;
    private View mContentContainer;
    /**
     * Cleared once a load returns an empty list, which stops further paging from the scroll
     * listener.
     */
    boolean hasMore = true;
    /**
     * Set after a scroll-triggered load and cleared by either result callback, so repeated scroll
     * events don't start overlapping loads.
     */
    boolean isLoading = false;

    MyInfoUserListPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_list);
        bindView();
    }

    protected void bindView() {
        mContentContainer = findViewById(R.id.content_container);
        mTitleBar = findViewById(R.id.title_bar);
        mUserRecyclerView = findViewById(R.id.rlv_my_user_lsit);
        mEmptyView = findViewById(R.id.view_empty);
        if (getIntent() != null) {
            mUuid = getIntent().getLongExtra(KEY_USER_UUID, 0l);
        }

        initTitleBar();

        // itemClickListener is a field initializer, so it is already set when the adapter is built
        // here.
        mInfoUserAdapter = new MyInfoUserListAdapter(this, 2, itemClickListener);
        mUserRecyclerView.setAdapter(mInfoUserAdapter);
        mUserRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mUserRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mUserRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Last visible position = first visible + visible child count; with first visible
                // 15, 6 children and 21 items, 21 >= 21 counts as reaching the end.
                int lastPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() + recyclerView.getLayoutManager().getChildCount();
                if (lastPosition >= recyclerView.getLayoutManager().getItemCount()) {
                    // Load the next page once the end of the list is reached
                    if (!isLoading && hasMore) {
                        loadData();
                        isLoading = true;
                    }
                }
            }
        });

        // loadData also creates the presenter when it is missing, so the first load doesn't depend
        // on this line.
        if (mPresenter == null) {
            mPresenter = new MyInfoUserListPresenter(this);
        }
        loadData();
    }

    private void initTitleBar() {
        mTitleBar.setVisibility(View.VISIBLE);
        mTitleBar.getBackBtn().setVisibility(View.VISIBLE);
        // The block list title is used for the logged-in user's own list, and the other string for
        // anyone else's list.
        mTitleBar.getBackBtn().setText(mUuid == UserInfoManager2.getInstance().getUid() ?
                GlobalData.app().getString(R.string.miliao_block_list_title) :
                GlobalData.app().getString(R.string.miliao_block_list_title_ta));
        mTitleBar.getBackBtn().setOnClickListener(v -> finish());
    }

    /**
     * Each call asks for the block list of the same mUuid; this method passes no page position.
     */
    final void loadData() {
        if (mPresenter == null) {
            mPresenter = new MyInfoUserListPresenter(this);
        }
        mPresenter.loadBlockList(mUuid);
    }

    @Override
    public void onGetUserListSuccess(List<BlockedUserModel> list, boolean isRefresh) {
        // An empty result ends paging; after the first load it changes nothing on screen.
        if (list.isEmpty()) {
            hasMore = false;
            if (isFirst) {
                mEmptyView.setVisibility(View.VISIBLE);
                mContentContainer.setVisibility(View.GONE);
                mEmptyView.setTipText(R.string.empty_no_block);
                mEmptyView.setTipImg(R.drawable.default_empty_content);
            }

        } else {
            mEmptyView.setVisibility(View.GONE);
            mContentContainer.setVisibility(View.VISIBLE);
            for (BlockedUserModel model : list) {
                MyLog.infoWithTag(TAG, "model is " + model);
            }

            // isRefresh from the presenter tells the adapter whether to replace the rows or append
            // to them.
            mInfoUserAdapter.updateDatas(list, isRefresh);
        }

        isFirst = false;
        isLoading = false;
    }

    @Override
    public void onGetUserListFailed() {
        // A failure after the first load keeps the rows already shown and only allows loading
        // again.
        isLoading = false;

        if (isFirst) {
            mEmptyView.setVisibility(View.VISIBLE);
            mContentContainer.setVisibility(View.GONE);
            mEmptyView.setTipText(R.string.miliao_empty_retry);
            mEmptyView.setTipImg(R.drawable.default_404);
            // Tapping the error view retries through the same load path.
            mEmptyView.setClickCallBack(() -> loadData());
        }
    }

    @Override
    public void onRemoveSuccess() {
        // Only a toast is shown here; the row itself changes when the block event of kind 2
        // arrives.
        ToastHelper2.showTextLegacy(this, getString(R.string.miliao_block_remove_success));
    }

    @Override
    public void onRemoveFailed() {
        ToastHelper2.showResIdLegacy(this, R.string.miliao_personal_remove_block_faild);
    }

    @Override
    public void notifySearchDataSetChanged(List<BlockedUserModel> list) {
        // Null or empty clears the adapter; otherwise the rows are replaced and the list jumps to
        // the top.
        if (list == null || list.isEmpty()) {
            mInfoUserAdapter.clear();
        } else {
            mInfoUserAdapter.updateDatas(list, true);
            mUserRecyclerView.scrollToPosition(0);
        }
    }

    private MyInfoUserListAdapter.OnUserListItemClickListener itemClickListener = new MyInfoUserListAdapter.OnUserListItemClickListener() {
        @Override
        public void doClickAvater(UserProfile userProfile) {
            // Opens the tapped user's profile page.
            PersonalPageActivity.openActivity(BlockListActivity.this, userProfile, 10);
        }

        @Override
        public void doUnBlock(long uuid, int position) {
            // Unblocking always acts on the logged-in user's list, whatever mUuid this screen
            // shows.
            mPresenter.removeBlockList(UserInfoManager2.getInstance().getUid(), uuid);
        }
    };

    @Override
    public void destroy() {
        // Releases the presenter and leaves the event bus only if this instance is registered, so
        // calling it when not registered does not throw.
        super.destroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Record record) {
        if (record == null)
            return;

        // A Record with enabled set redraws every row.
        if (record.enabled) {
            mInfoUserAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ItemInfo infoChange) {
        if (infoChange == null) {
            return;
        }

        List<BlockedUserModel> datas = mInfoUserAdapter.getDatas();
        // Events are ignored while no rows are loaded, so these changes only edit a list that
        // already has entries.
        if (datas == null || datas.isEmpty()) {
            return;
        }

        // infoChange.ts holds the affected user's id and is compared with each row's userId.
        switch (infoChange.kind) {
            case 1: // user added to the block list
                // Checks for an existing row first, so a user already shown is not added twice.
                boolean isBlock = false;
                for (BlockedUserModel data : datas) {
                    if (data.userId == infoChange.ts) {
                        isBlock = true;
                        break;
                    }
                }

                if (!isBlock) {
                    // The profile is fetched on the io scheduler and the new row is added on the
                    // main thread; errors are only logged.
                    Observable.create(new Observable.OnSubscribe<UserProfile>() {
                        @Override
                        public void call(Subscriber<? super UserProfile> subscriber) {
                            UserProfile user = UserInfoRepository.getUserInfo(infoChange.ts);
                            subscriber.onNext(user);
                            subscriber.onCompleted();
                        }
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<UserProfile>() {
                                @Override
                                public void call(UserProfile user) {
                                    BlockedUserModel blockItem = new BlockedUserModel(infoChange.ts, user.getAvatar(), user.getNickname(), user.getSign());
                                    mInfoUserAdapter.addItem(blockItem);
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    MyLog.warnWithTag(TAG, throwable.getMessage());
                                }
                            });
                }
                break;
            case 2: // user removed from the block list
                // Every row whose userId equals ts is removed.
                for (BlockedUserModel data : datas) {
                    if (data.userId == infoChange.ts) {
                        mInfoUserAdapter.removeItem(data);
                    }
                }
                break;
        }

    }

    /**
     * Starts the screen for the given uuid, which decides whose block list is loaded and which
     * title is shown.
     */
    public static void open(Activity activity, long uuid) {
        Intent intent = new Intent(activity, BlockListActivity.class);
        intent.putExtra(KEY_USER_UUID, uuid);
        activity.startActivity(intent);
    }

    public void scrollToTop() {
        // Does nothing until the views are bound.
        if (mUserRecyclerView != null) {
            mUserRecyclerView.scrollToPosition(0);
        }
    }
}
