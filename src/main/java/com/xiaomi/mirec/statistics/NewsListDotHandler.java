/*
 * Reports feed exposure statistics for a recycler list once scrolling stops. The constructor
 * registers a scroll listener. When the list goes idle, scheduleDot posts dot to the main thread
 * after a 250 ms delay, and any other scroll state cancels that post, so only a list that stays at
 * rest that long is reported. dot works out which positions count as shown and reports each ad at
 * most once per stay on screen. It batches news exposures into one onExpose call, then clears the
 * reported flag on ads outside that range so they report again when they return.
 */
package com.xiaomi.mirec.statistics;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.xiaomi.mirec.callback.NewsFeedsUISDK;
import com.xiaomi.mirec.model.MenuModelInterface;
import com.xiaomi.mirec.model.NormalNewsItem;
import com.xiaomi.mirec.statis.ADStatHelper;
import com.xiaomi.mirec.statis.O2OStatProxy;
import com.xiaomi.mirec.statis.listener.INewsListDotHandler;
import com.xiaomi.mirec.statis.model.O2OExposureParam;
import com.xiaomi.mirec.view.common_recycler_layout.CommonRecyclerLayout;
import com.xiaomi.mirec.view.common_recycler_layout.CommonRecyclerViewEx;
import com.xiaomi.mirec.view.common_recycler_layout.FooterRecyclerViewAdapter;
import com.xiaomi.mirec.view.common_recycler_layout.view_object.ViewObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class NewsListDotHandler implements INewsListDotHandler {
    /**
     * Milliseconds between the list going idle and the exposure pass; a new idle event restarts
     * the wait and any scroll cancels it.
     */
    private static final int DOT_DELAY_TIME = 250;
    private CommonRecyclerViewEx commonRecyclerView;
    private String path;
    /**
     * Pending delayed pass, kept so a later schedule or scroll can cancel it.
     */
    private Disposable dotDisposable;
    /**
     * Passed unchanged to onExpose with each batch; true unless the three-argument constructor or
     * setShouldDotSession says otherwise.
     */
    private boolean shouldDotSession;

    public NewsListDotHandler(CommonRecyclerLayout commonRecyclerLayout, String path) {
        this(commonRecyclerLayout.getCommonRecyclerView(), path, true);
    }

    public NewsListDotHandler(CommonRecyclerLayout commonRecyclerLayout, String path, boolean shouldDotSession) {
        this(commonRecyclerLayout.getCommonRecyclerView(), path, shouldDotSession);
    }

    public NewsListDotHandler(CommonRecyclerViewEx commonRecyclerView, String path) {
        this(commonRecyclerView, path, true);
    }

    /**
     * Every public constructor ends here, so each handler adds its own scroll listener; two
     * handlers on one view each run their own pass.
     */
    private NewsListDotHandler(CommonRecyclerViewEx commonRecyclerView, String path, boolean shouldDotSession) {
        this.commonRecyclerView = commonRecyclerView;
        this.path = path;
        this.shouldDotSession = shouldDotSession;
        addScrollListenerForList();
    }

    @Override
    public void scheduleDot() {
        // Cancelling first means repeated calls leave only the latest pass pending.
        disposeDot();
        dotDisposable = AndroidSchedulers.mainThread().scheduleDirect(this::dot, DOT_DELAY_TIME, TimeUnit.MILLISECONDS);
    }

    private void addScrollListenerForList() {
        commonRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Dragging or settling cancels the pending pass; only the idle state schedules
                // one.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scheduleDot();
                } else {
                    disposeDot();
                }
            }
        });
    }

    private void dot() {

        if (commonRecyclerView == null) return;


        // An edge item counts when its visible share reaches the SDK exposure percent; otherwise
        // the range shrinks to fully visible items. Example: the first item is 200 px tall with
        // top at -50, giving 150/200 = 0.75, so with a 0.5 threshold getFirstVisibleItemPosition
        // is used.
        int firstItemPosition = isFirstItemOneThirdVisible() ? commonRecyclerView.getFirstVisibleItemPosition() : commonRecyclerView.getFirstCompletelyVisibleItemPosition();
        int lastItemPosition = isLastItemOneThirdVisible() ? commonRecyclerView.getLastVisibleItemPosition() : commonRecyclerView.getLastCompletelyVisibleItemPosition();
        // A negative position means no qualifying item, so the whole pass is skipped, including
        // the ad flag reset below.
        if (firstItemPosition <0||lastItemPosition<0){
            return;
        }

        try {
            List<O2OExposureParam> list = new ArrayList<>();
            FooterRecyclerViewAdapter adapter = commonRecyclerView.getCommonAdapter();
            // 曝光显示的item
            for (int i = firstItemPosition; i <= lastItemPosition; i++) {
                // Positions at or past the adapter list size are ignored.
                if (i < adapter.getList().size()) {
                    ViewObject object = commonRecyclerView.getCommonAdapter().getViewObject(i);
                    if (!isInValidData(object)) {
                        dotAdAndNews(object.getData(), list, i);
                    }
                }
            }
            // No call is made when the range held only ads, filtered items or invalid rows.
            if (list.size() != 0) {
                O2OStatProxy.getInstance().onExpose(list, shouldDotSession);
            }

            // 将上个列表里的未打点完的广告数据清空，对于不可见数据不需要取出打点
            for (int i = 0; i < firstItemPosition; i++) {
                // Ads above the range lose their reported flag, so dotAdAndNews reports them again
                // when they scroll back in.
                ViewObject object = commonRecyclerView.getCommonAdapter().getViewObject(i);
                if (object.getData() instanceof MenuModelInterface) {
                    NormalNewsItem normalNewsItem = ((MenuModelInterface) object.getData()).toNormalNewsItem();
                    if (normalNewsItem.isAdData()) {
                        normalNewsItem.setDotVisibility(false);
                    }
                }
            }

            // The same reset for rows below the range, bounded by the list size.
            for (int i = lastItemPosition + 1; i < adapter.getList().size(); i++) {
                ViewObject object = commonRecyclerView.getCommonAdapter().getViewObject(i);
                if (object.getData() instanceof MenuModelInterface) {
                    NormalNewsItem normalNewsItem = ((MenuModelInterface) object.getData()).toNormalNewsItem();
                    if (normalNewsItem.isAdData()) {
                        normalNewsItem.setDotVisibility(false);
                    }
                }
            }
        } catch (ClassCastException e) {
            // A cast failure ends the pass where it happened, and every later step is skipped.
            e.printStackTrace();
        }
    }

    /**
     * True for a null object, null data or data that is not a MenuModelInterface; such rows are
     * never reported.
     */
    private boolean isInValidData(ViewObject object) {
        return object == null || object.getData() == null || !(object.getData() instanceof MenuModelInterface);
    }

    /**
     * Drops the item at position 1 only when path equals this fixed literal; ads never reach this
     * check.
     */
    private boolean filter(String path, int itemPos) {
        return "视频详情页".equals(path) && itemPos == 1;
    }

    /**
     * Stamps the adapter position on the item, then splits: ads report straight through
     * ADStatHelper, guarded by their dot visibility flag so a still-visible ad is not reported on
     * every idle; other items become exposure params appended to list.
     */
    private void dotAdAndNews(Object data,List<O2OExposureParam> list, int position) {
        if (data instanceof MenuModelInterface) {
            NormalNewsItem normalNewsItem = ((MenuModelInterface) data).toNormalNewsItem();
            normalNewsItem.setPosition(position);
            if (normalNewsItem.isAdData()) {
                if (normalNewsItem.isDotVisibility()) return;
                normalNewsItem.setDotVisibility(true);
                ADStatHelper.adView(normalNewsItem.getEx(), normalNewsItem.getViewMonitorUrls());
            } else {
                if (!filter(path, position)) {
                    O2OExposureParam exposureParam = O2OUtils.toO2OExposureParam(normalNewsItem, path);
                    list.add(exposureParam);
                }
            }
        }
    }

    @Override
    public void disposeDot() {
        // The field is nulled only after cancelling a live task; a task that already ran leaves a
        // disposed reference, which this check treats like none.
        if (dotDisposable != null && !dotDisposable.isDisposed()) {
            dotDisposable.dispose();
            dotDisposable = null;
        }
    }

    @Override
    public void setShouldDotSession(boolean shouldDotSession) {
        this.shouldDotSession = shouldDotSession;
    }

    /**
     * Visible share is (height - |top|) / height, with top from getY, compared against
     * getExposePercent rather than a fixed third.
     */
    public boolean isFirstItemOneThirdVisible() {
        int firstVisablePosition = commonRecyclerView.getFirstVisibleItemPosition();
        //得到第一个可见的ItemView
        View firstVisibleView = commonRecyclerView.getLayoutManager().findViewByPosition(firstVisablePosition);
        // With no laid-out view at that position, the item does not count as visible enough.
        if (firstVisibleView == null) return false;
        //获取ItemView的高度
        final float height = firstVisibleView.getHeight();
        // ItemView的getY
        final float top = firstVisibleView.getY();
        //可见区域占view的比例
        float ratio = (height - Math.abs(top)) / height;
        return ratio >= NewsFeedsUISDK.getInstance().getExposePercent();
    }

    /**
     * Visible share is (list height - |top|) / item height. Example: a 1000 px list with the
     * item's top at 900 and height 300 gives 100/300 ≈ 0.33.
     */
    public boolean isLastItemOneThirdVisible() {
        int lastVisablePosition = commonRecyclerView.getLastVisibleItemPosition();
        View lastVisableView = commonRecyclerView.getLayoutManager().findViewByPosition(lastVisablePosition);
        if (lastVisableView == null) return false;

        final float height = lastVisableView.getHeight();
        // ItemView的getY
        final float top = lastVisableView.getY();
        //可见区域占view的比例
        float ratio = (commonRecyclerView.getHeight() - Math.abs(top)) / height;
        return ratio >= NewsFeedsUISDK.getInstance().getExposePercent();
    }
}
