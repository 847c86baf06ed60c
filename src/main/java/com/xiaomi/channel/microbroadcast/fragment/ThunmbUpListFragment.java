/*
 * Shows the paged list of users who liked one feed, with a follow or unfollow control on each row.
 * openFragment puts the feed id in the arguments, createView reads it and builds the
 * FeedLikePresenter, and bindView wires the RecyclerView and asks for the first page. Each page
 * request goes through the presenter, which answers through onGetLikeList or onFail. mIsloading
 * blocks a second request while one is pending, and hasMore and mLastIndex decide whether, and
 * from where, the scroll listener asks for the next page. Follow changes go straight to
 * RelationApi and patch the affected row in the adapter on the main thread.
 */
package com.xiaomi.channel.microbroadcast.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.toast.ToastHelper2;
import com.base.view.BackTitleBar;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.buddycache.RelationApi;
import com.mi.live.data.profile.UserProfile;
import com.evteria.live.image.FragmentUtils;
import com.evteria.live.main.R;
import com.evteria.live.statistics.ProtoRequestSender;
import com.evteria.live.statistics.StatisticsWorker;
import com.xiaomi.channel.base.fragment.MyRxFragment;
import com.xiaomi.channel.microbroadcast.adapter.ThumbUpListAdapter;
import com.xiaomi.channel.microbroadcast.model.FeedsLikeList;
import com.xiaomi.channel.microbroadcast.moments.presenter.FeedLikePresenter;
import com.xiaomi.channel.personalpage.module.main.PersonalPageActivity;
import com.xiaomi.channel.utils.FragmentNaviUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 点赞列表
 */
public class ThunmbUpListFragment extends MyRxFragment implements View.OnClickListener, FeedLikePresenter.ILikeListView {
    /**
     * Argument key under which openFragment stores the feed id that createView reads back.
     */
    public static final String EXTRA_FEED_ID = "extra_feed_id";
    public static final String EXTRA_USER_INFOS = "extra_user_infos";
    LinearLayoutManager mLayoutManager;
    RecyclerView recyclerView;
    ThumbUpListAdapter thumbUpListAdapter;

    private BackTitleBar mTitleBar;
    private String mFeedId;
    /**
     * Collects each page's users in arrival order, alongside the rows handed to the adapter.
     */
    private List<UserProfile> mLikeUserInfos = new ArrayList<>();
    private FeedLikePresenter mFeedLikePresenter;
    /**
     * Paging cursor: it is 0 for the first request and is replaced by the next index that each
     * page returns.
     */
    private long mLastIndex;
    /**
     * Set when a page request is sent and cleared in onGetLikeList or onFail; the scroll listener
     * sends no request while it is set.
     */
    boolean mIsloading;
    /**
     * Starts false, so scrolling cannot fetch anything until a page has reported that more exist.
     */
    boolean hasMore;

    @Override
    public void onClick(View v) {
        // Removes this fragment at once when the title bar's back control is tapped.
        if (v.getId() == R.id.back_iv) {
            FragmentUtils.popFragmentImmediate(getActivity());
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.thumb_up_list_layout, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.thumb_up_list_layout_rylv);
        mTitleBar = (BackTitleBar) view.findViewById(R.id.title_bar);
        mTitleBar.getBackBtn().setText(GlobalData.getApplication().getResources().getString(R.string.praised_people));
        mTitleBar.getBackBtn().setOnClickListener(this);
        Bundle args = getArguments();
        // Without arguments mFeedId stays null, and loadMore then sends no request.
        if (null != args) {
            mFeedId = args.getString(EXTRA_FEED_ID, "");
        }
        // The presenter has to exist before bindView calls loadMore.
        initPresenter();
        return view;
    }

    private void initPresenter() {
        mFeedLikePresenter = new FeedLikePresenter(this);
    }

    @Override
    protected void bindView() {
        // The adapter starts empty; onGetLikeList appends rows page by page.
        thumbUpListAdapter = new ThumbUpListAdapter();
        mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(thumbUpListAdapter);
        thumbUpListAdapter.setOnItemClickListener(new ThumbUpListAdapter.OnItemClickListener() {
            @Override
            public void onUserClick(UserProfile user) {
                PersonalPageActivity.openActivity(getContext(), user, 1);
            }

            @Override
            public void onFollowTvClick(UserProfile user, int position) {
                MyLog.infoWithTag(TAG, "isFollowEach: " + user.isBothwayFollowing() + " isFollowed: " + user.isFocused());
                // Either flag counts as already following, so the tap unfollows; otherwise it
                // follows.
                if (user.isBothwayFollowing() || user.isFocused()) {
                    unFollowUser(user.getUid(), position);
                } else if (user.isFocused() == false) {
                    followUser(user.getUid(), position);
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Near-bottom test: with 20 items, 8 attached children and a first visible
                // position of 12, 20 - 8 = 12 <= 12, so the end is reached and the next page is
                // requested if hasMore is set.
                int childCount = recyclerView.getChildCount();
                int totalItemCount = mLayoutManager.getItemCount();
                int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();

                // The first visible position is negative when no item is laid out yet.
                if (firstVisibleItem < 0) {
                    return;
                }
                if (mIsloading) {
                    return;
                }
                if ((totalItemCount - childCount) <= firstVisibleItem) {
                    MyLog.infoWithTag(TAG, " SCROLL TO BOTTOM ");
                    if (hasMore) {
                        loadMore();
                    }
                }
            }
        });
        // First page request, sent with mLastIndex still 0.
        loadMore();
    }

    final void loadMore() {
        MyLog.infoWithTag(TAG, " loadMore index: " + mLastIndex);
        if (!TextUtils.isEmpty(mFeedId)) {
            // The cursor is narrowed to int for the presenter, and the loading flag is set only
            // when a request is actually sent.
            mFeedLikePresenter.queryLikeList(mFeedId, (int) mLastIndex);
            mIsloading = true;
        }
    }

    /**
     * Does nothing when the activity is null or finishing; both branches add the fragment to
     * main_act_container with the same flags and differ only in animation.
     */
    public static void openFragment(BaseActivity activity, boolean noAnimation, String feedId) {
        if (null == activity || activity.isFinishing()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_FEED_ID, feedId);

        if (noAnimation) {
            FragmentNaviUtils.addFragmentNoAnim(activity, R.id.main_act_container, ThunmbUpListFragment.class, bundle, true, true, true);
        } else {
            FragmentNaviUtils.addFragment(activity, R.id.main_act_container, ThunmbUpListFragment.class, bundle, true, true, true);
        }
    }


    @Override
    public int getRequestCode() {
        return 0;
    }

    /**
     * 关注一个人
     */
    public void followUser(final long userID, final int position) {
        MyLog.infoWithTag(TAG, "follow user id: " + userID);
        RelationApi.followUser(userID).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent())
                .subscribe(event -> {
                    if (event.getCode() == 0) {
                        // The row is found by the position captured at tap time, so the adapter's
                        // list must keep the same order until the reply arrives.
                        UserProfile followUser = thumbUpListAdapter.getData().get(position);
                        if (followUser != null) {
                            followUser.setFocused(true);
                            // The reply says whether the follow is now mutual.
                            followUser.setBothwayFollowing(event.getIsBothway());
                            thumbUpListAdapter.updateItemData(position, followUser);
                        }
                        // Statistics are recorded only for a reply with code 0.
                        StatisticsWorker.getInstance().recordImmediate(8, "", "nmiliao_follow");
                        ProtoRequestSender.send("", "nmiliao_follow");
                    } else {
                        ToastHelper2.showResId(R.string.follow_failed);
                    }
                }, throwable -> {
                    // Errors in the call show the same failure toast as a non-zero reply code.
                    throwable.printStackTrace();
                    ToastHelper2.showResId(R.string.follow_failed);
                });
    }

    /**
     * 取消关注一个人
     */
    public void unFollowUser(final long userID, final int position) {
        MyLog.infoWithTag(TAG, "unfollow user id: " + userID);
        RelationApi.unfollowUser(UserAccountManager.getInstance().getUuid(), userID).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent())
                .subscribe(event -> {
                    if (event.getCode() == 0) {
                        UserProfile followUser = thumbUpListAdapter.getData().get(position);
                        if (followUser != null) {
                            followUser.setFocused(false);
                            // After an unfollow the mutual flag is cleared along with the followed
                            // flag.
                            followUser.setBothwayFollowing(false);
                            thumbUpListAdapter.updateItemData(position, followUser);
                        }
                        StatisticsWorker.getInstance().recordImmediate(8, "", "nmiliao_follow");
                        ProtoRequestSender.send("", "nmiliao_follow");
                    } else {
                        ToastHelper2.showResId(R.string.unfollow_failed);
                    }
                }, throwable -> {
                    // Errors are only printed here, and the row keeps its previous state.
                    throwable.printStackTrace();
                });
    }

    @Override
    public void onGetLikeList(FeedsLikeList likeList) {
        if (likeList == null) {
            return;
        }
        mIsloading = false;
        MyLog.infoWithTag(TAG, "onGetLikeList " + likeList.getNextIndex() + " hasMore: " + likeList.isHasMore());
        // A null or empty user list adds no rows, but hasMore and the cursor are still updated
        // below.
        if (likeList.getUserList() != null && !likeList.getUserList().isEmpty()) {
            MyLog.infoWithTag(TAG, "onGetLikeList size " + likeList.getUserList().size());
            thumbUpListAdapter.addData(likeList.getUserList());
            mLikeUserInfos.addAll(likeList.getUserList());
        }
        // These two values drive the next request that scrolling triggers.
        hasMore = likeList.isHasMore();
        mLastIndex = likeList.getNextIndex();
    }

    @Override
    public void onFail() {
        MyLog.infoWithTag(TAG, "onFail ");
        // The cursor is left unchanged, so the next scroll to the bottom asks for the same
        // mLastIndex again.
        mIsloading = false;
    }
}
