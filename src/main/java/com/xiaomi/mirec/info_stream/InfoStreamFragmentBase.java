/*
 * Base fragment for an info-stream list. onCreate reads the pull-refresh and load-more switches
 * from its arguments, and onCreateView builds a CommonRecyclerLayout and a list dot handler and
 * wires both to the presenter, which must already be set by then. Visibility hints and lifecycle
 * callbacks combine so the presenter resumes only while the fragment is both visible and resumed.
 * A hint that leaves it hidden or not resumed pauses the presenter, releases the current video
 * player and stops dotting. goRefresh and publish scroll the list to the top and hand the work to
 * the presenter.
 */
package com.xiaomi.mirec.info_stream;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.mirec.fragment.BaseFragment;
import com.xiaomi.mirec.materialRefresh.MaterialHeadListener;
import com.xiaomi.mirec.statis.listener.INewsListDotHandler;
import com.xiaomi.mirec.statistics.NewsListDotHandler;
import com.xiaomi.mirec.utils.VibratorUtil;
import com.xiaomi.mirec.video.VideoPlayerManager;
import com.xiaomi.mirec.view.common_recycler_layout.CommonRecyclerLayout;

public abstract class InfoStreamFragmentBase extends BaseFragment {

    /**
     * Argument keys read by getIntentData; an absent key leaves its feature enabled.
     */
    public static final String KEY_IS_PULL_REFRESH_ENABLED = "isPullRefreshEnabled";
    public static final String KEY_IS_LOAD_MORE_ENABLED = "isLoadMoreEnabled";

    public static final String PAGE_CHANNEL = "page_channel";
    public static final String FROM_TAB = "from_tab";

    protected String channel = "";
    /**
     * Passed to CommonRecyclerLayout in onCreateView, so it must be set before the view is
     * created.
     */
    public int layoutType = 1;
    protected CommonRecyclerLayout commonRecyclerLayout;

    private boolean isPullRefreshEnabled = true;
    private boolean isLoadMoreEnabled = true;

    private INewsListDotHandler newsListDotHandler;
    protected InfoStreamContract.Presenter presenter;
    /**
     * Kept so onResume can tell whether to resume the presenter.
     */
    private boolean isVisibleToUser = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so the argument switches are known by the time they are
        // applied to the presenter.
        getIntentData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        commonRecyclerLayout = new CommonRecyclerLayout(inflater.getContext(), layoutType);
        newsListDotHandler = new NewsListDotHandler(commonRecyclerLayout, getName(), true);
        // These take effect only if the presenter is already set, which the unconditional calls
        // just below also require.
        setPullToRefreshEnable(isPullRefreshEnabled);
        setLoadMoreEnable(isLoadMoreEnabled);

        presenter.setOnLoadCompleteListener(new InfoStreamContract.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete() {
                // Dotting is scheduled only when a load finishes while the user can see the
                // fragment.
                if (getUserVisibleHint()) {
                    newsListDotHandler.scheduleDot();
                }
            }
        });
        commonRecyclerLayout.setOnReleaseStateChangeListener(new MaterialHeadListener.OnReleaseStateChangeListener() {
            @Override
            public void onReleaseStateChange(boolean isRelease) {
                // Vibrates when the pull passes the release point, unless a refresh is already
                // running.
                if (isRelease && !isRefreshing()) {
                    VibratorUtil.vibrate();
                }
            }
        });
        presenter.init(false);
        presenter.enableProLoad();
        return commonRecyclerLayout;
    }

    /**
     * 区分是窗口活跃还是非活跃状态
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // The null checks cover hints that arrive before onCreateView has built the dot handler or
        // before a presenter exists.
        if (isVisibleToUser && isResumed()) {
            if (newsListDotHandler != null) {
                newsListDotHandler.scheduleDot();
            }
            if (presenter != null) {
                presenter.onResume();
            }
        } else {
            // This branch also runs for a visible hint while the fragment is not resumed.
            VideoPlayerManager.getInstance().releaseCurrentPlayer();
            if (newsListDotHandler != null) {
                newsListDotHandler.disposeDot();
            }
            if (presenter != null) {
                presenter.onPause();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes only a visible fragment, matching the check in setUserVisibleHint.
        if (isVisibleToUser && presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onDestroyView() {
        // Uninitialises the presenter before the view is torn down; the presenter must be non-null
        // here.
        presenter.unInit();
        super.onDestroyView();
    }

    public boolean goRefresh(boolean fromTop) {
        if (presenter != null) {
            // Vibrates only when no refresh is already running, matching the release feedback in
            // onCreateView.
            if (!presenter.isRefreshing()) {
                VibratorUtil.vibrate();
            }
            commonRecyclerLayout.scrollToPositionWithOffset(0, 0);
            // Returns the presenter's answer. Without a presenter nothing happens and false is
            // returned.
            return presenter.refresh(fromTop);
        }
        return false;
    }

    /**
     * 以插入类型加载数据
     */
    public void pullPublish() {
        publish(InfoStreamContract.LoadType.TYPE_INSERT);
    }

    public void publish(InfoStreamContract.LoadType loadType) {
        if (presenter != null) {
            // Does nothing without a presenter; otherwise it jumps to the top before loading.
            commonRecyclerLayout.scrollToPositionWithOffset(0, 0);
            presenter.load(loadType);
        }
    }

    public boolean isRefreshing() {
        return presenter != null && presenter.isRefreshing();
    }

    public abstract InfoStreamContract.Presenter createPresenter(InfoStreamContract.View view);

    /**
     * Empty hook for subclasses.
     */
    public void setStatus(int status) {

    }

    private void getIntentData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Only keys present in the arguments override the defaults of true.
            if (bundle.containsKey(KEY_IS_PULL_REFRESH_ENABLED)) {
                isPullRefreshEnabled = bundle.getBoolean(KEY_IS_PULL_REFRESH_ENABLED);
            }
            if (bundle.containsKey(KEY_IS_LOAD_MORE_ENABLED)) {
                isLoadMoreEnabled = bundle.getBoolean(KEY_IS_LOAD_MORE_ENABLED);
            }
        }
    }

    public void setPullToRefreshEnable(boolean pullDownEnabled) {
        // Without a presenter the switch is ignored, not stored, so calling this before the
        // presenter is set has no effect.
        if (presenter == null) {
            return;
        }
        if (pullDownEnabled) {
            presenter.enablePullRefresh();
        } else {
            presenter.disablePullRefresh();
        }

    }

    public void setLoadMoreEnable(boolean loadMoreEnable) {
        if (presenter == null) {
            return;
        }
        if (loadMoreEnable) {
            presenter.enableLoadMore();
        } else {
            presenter.disableLoadMore();
        }
    }
}
