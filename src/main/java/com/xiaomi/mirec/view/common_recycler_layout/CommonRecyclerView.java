/*
 * A RecyclerView that creates and keeps its own footer adapter, builds a linear, grid or
 * slow-scroll layout manager on request, forwards the adapter's change events to its own observer
 * list, and can swallow all touch input. Every constructor ends in initView, which attaches the
 * adapter but sets no layout manager. So setLayoutManager(int) must run before any scroll or
 * position method, because they all use the layoutManager field. Call setSpanCount before choosing
 * the grid type, because the grid manager and its decoration read the span count only when they
 * are created.
 */
package com.xiaomi.mirec.view.common_recycler_layout;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.xiaomi.mirec.view.common_recycler_layout.view_object.ViewObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CommonRecyclerView extends RecyclerView{
    private FooterRecyclerViewAdapter mAdapter;
    private static final int DEFAULT_SPAN_COUNT = 1;
    private int spanCount;

    public static final int LAYOUT_TYPE_GRID = 0;
    public static final int LAYOUT_TYPE_LINEAR = 1;
    public static final int LAYOUT_TYPE_SLOW_SCROLL = 2;

    /**
     * The inner observer in initView loops over this list in reverse by index, so an observer that
     * unregisters itself during a callback does not shift the entries still to be visited.
     */
    List<AdapterDataObserver> adapterDataObserverList = new CopyOnWriteArrayList<>();

    public CommonRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public CommonRecyclerView(Context context) {
        // This chains to the three-argument constructor with defStyleAttr 0, so initView runs
        // exactly once whichever constructor is used.
        this(context, null);
    }

    public CommonRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private LinearLayoutManager layoutManager;
    private MultiColumnDecoration multiColumnDecoration;

    private void initView() {
        mAdapter = new FooterRecyclerViewAdapter(this);
        setAdapter(mAdapter);
        setSpanCount(DEFAULT_SPAN_COUNT);
        ItemAnimator itemAnimator = getItemAnimator();
        // With change animations off, notifyItemChanged rebinds the existing holder in place
        // instead of cross-fading an old and a new one.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        // This is the only observer placed on the adapter itself. Each callback is passed on to
        // every observer registered through this view, newest first.
        mAdapter.registerAdapterDataObserver(new AdapterDataObserver() {
            @Override
            public void onChanged() {
                for (int i = adapterDataObserverList.size() - 1; i >= 0; i--) {
                    adapterDataObserverList.get(i).onChanged();
                }
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                for (int i = adapterDataObserverList.size() - 1; i >= 0; i--) {
                    adapterDataObserverList.get(i).onItemRangeChanged(positionStart, itemCount);
                }
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                for (int i = adapterDataObserverList.size() - 1; i >= 0; i--) {
                    adapterDataObserverList.get(i).onItemRangeChanged(positionStart, itemCount, payload);
                }
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                for (int i = adapterDataObserverList.size() - 1; i >= 0; i--) {
                    adapterDataObserverList.get(i).onItemRangeInserted(positionStart, itemCount);
                }

            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                for (int i = adapterDataObserverList.size() - 1; i >= 0; i--) {
                    adapterDataObserverList.get(i).onItemRangeRemoved(positionStart, itemCount);
                }

            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                for (int i = adapterDataObserverList.size() - 1; i >= 0; i--) {
                    adapterDataObserverList.get(i).onItemRangeMoved(fromPosition, toPosition, itemCount);
                }

            }
        });

    }




    /**
     * Both paths go through the current layout manager. The non-smooth path puts the item at the
     * top edge with offset 0.
     */
    public void scrollVerticallyToPosition(int position,boolean isSmooth){
        if (isSmooth) {
            smoothScrollToPosition(position);
        } else {
            layoutManager.scrollToPositionWithOffset(position,0);
        }

}

    public void scrollToPositionWithOffset(int position, int offset) {
        layoutManager.scrollToPositionWithOffset(position,offset);
    }


    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public void setLayoutManager(int layoutType) {
        // The old grid decoration is removed first, whatever the new type. Without this, switching
        // to grid again would stack spacing decorations, and a non-grid list would keep the grid's.
        if (multiColumnDecoration != null) {
            removeItemDecoration(multiColumnDecoration);
            multiColumnDecoration = null;
        }
        switch (layoutType){
            case LAYOUT_TYPE_LINEAR:
                layoutManager = new LinearLayoutManager(getContext());
                break;
            case LAYOUT_TYPE_GRID:
                // The span count is read here, so a later setSpanCount has no effect until the
                // grid type is chosen again.
                layoutManager = new MultiColumnGridLayoutManager(getContext(), spanCount,mAdapter);
                multiColumnDecoration = new MultiColumnDecoration(mAdapter, spanCount);
                addItemDecoration(multiColumnDecoration);
                break;
            case LAYOUT_TYPE_SLOW_SCROLL:
                layoutManager = new SlowScrollLinearLayoutManager(getContext());
                break;
            // An unknown layout type falls back to a plain linear list.
            default:
                layoutManager = new LinearLayoutManager(getContext());
        }


        // The grid and slow-scroll managers are stored in a LinearLayoutManager field, so this
        // call and the find methods below work for every type.
        layoutManager.setSmoothScrollbarEnabled(true);
        // This calls RecyclerView's own setLayoutManager(LayoutManager) overload, not this int
        // version.
        setLayoutManager(layoutManager);
    }






















    public List<ViewObject> getList() {
        return mAdapter.getList();
    }

    public FooterRecyclerViewAdapter getCommonAdapter() {
        return mAdapter;
    }


    /**
     * Like the other find methods below, this returns an adapter position, or
     * RecyclerView.NO_POSITION when no item qualifies.
     */
    public int getFirstCompletelyVisibleItemPosition() {
        return layoutManager.findFirstCompletelyVisibleItemPosition();
    }


    public View findViewByPosition(int position) {
        return layoutManager.findViewByPosition(position);
    }

    public int getLastCompletelyVisibleItemPosition() {
        return layoutManager.findLastCompletelyVisibleItemPosition();
    }

    public int getFirstVisibleItemPosition() {
        return layoutManager.findFirstVisibleItemPosition();
    }

    public int getLastVisibleItemPosition() {
        return layoutManager.findLastVisibleItemPosition();
    }

    /**
     * The returned pair can be passed back to scrollToPositionWithOffset to restore the scroll
     * state. For example, if item 12 is scrolled 40px above the top, the pair is (12, -40). If no
     * view is found for the position, as with an empty list, the offset is 0.
     */
    public Pair<Integer, Integer> getTopPositionAndOffset() {
        layoutManager.findFirstVisibleItemPosition();
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        View view = layoutManager.findViewByPosition(firstVisiblePosition);
        int top = view != null ? view.getTop() : 0;
        return new Pair<>(firstVisiblePosition, top);
    }



























    public void setFooterView(LoadMoreFooterView view) {
        mAdapter.setFooterView(view);
    }

























    /**
     * Duplicates are ignored, so each observer gets one call per adapter event.
     */
    public void registerAdapterDataObserver(AdapterDataObserver observer) {
        if (adapterDataObserverList.contains(observer)) {
            return;
        }
        adapterDataObserverList.add(observer);
    }
    public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
        adapterDataObserverList.remove(observer);
    }

    /**
     * This is a linear scan that returns the first item whose data equals the argument, or null if
     * none matches.
     */
    public ViewObject getVoByData(Object data) {
        for (ViewObject object : getList()) {
            if (object.getData().equals(data)) {
                return object;
            }
        }
        return null;
    }

    /**
     * Touch is allowed by default, until setTouchable(false) is called.
     */
    private int touchFlag = TOUCHABLE;
    public static final int NOT_TOUCHABLE = 0;
    public static final int TOUCHABLE = 1;

    /**
     * 设置是否允许点击，否则禁止操作
     */
    public void setTouchable(boolean can) {
        touchFlag = can ? TOUCHABLE : NOT_TOUCHABLE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Returning true consumes the event, so the list does not scroll.
        if (touchFlag == NOT_TOUCHABLE) {
            return true;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Intercepting stops children from receiving the gesture, so item clicks are blocked too,
        // and the rest of the gesture reaches onTouchEvent above, which also swallows it.
        if (touchFlag == NOT_TOUCHABLE) {
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }



}
