/*
 * Adapts a flat list of ViewObject rows to a RecyclerView, handing view types, holder creation and
 * binding to an AdapterDelegatesManager. A ViewObjectGroup is flattened into its child rows on
 * insert, and on removal or replacement the contiguous block of rows whose parent is that group is
 * found and handled together. Listeners attached in the constructor forward window attach/detach
 * to every ViewObject registered through registerLifeCycleNotify. They also send
 * scroll-in/scroll-out events to rows crossing the edges of the visible range. Each mutator takes
 * a notify flag; when it is false the caller must notify the RecyclerView itself.
 */
package com.xiaomi.mirec.view.common_recycler_layout;

import android.support.v7.util.DiffUtil;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.mirec.view.common_recycler_layout.view_object.LifeCycleNotifySource;
import com.xiaomi.mirec.view.common_recycler_layout.view_object.ViewObject;
import com.xiaomi.mirec.view.common_recycler_layout.view_object.ViewObjectGroup;

import java.util.ArrayList;
import java.util.List;

public class CommonRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements LifeCycleNotifySource {
    
    /**
     * Shared by every adapter built with the one-argument constructor, so delegates registered
     * through one such adapter are also in the manager of the others.
     */
    private static AdapterDelegatesManager defaultAdapterDelegatesManager = new AdapterDelegatesManager();
    
    private AdapterDelegatesManager adapterDelegatesManager;
    
    /**
     * Rows registered through registerLifeCycleNotify; these receive attach/detach and
     * pause/resume events, and while the list is empty the scroll listener does no visibility
     * tracking.
     */
    List<ViewObject> lifeCycleNotifyList = new ArrayList<ViewObject>();
    
    List<ViewObject> viewObjectList = new ArrayList<ViewObject>();
    
    private RecyclerView recyclerView;
    
    /**
     * Visible window seen at the previous scroll event; -1 until the first one. On the first
     * scroll, e.g. first=0 and prev=-1, the edge loop only visits index -1, for which
     * getViewObject returns null, so nothing is sent.
     */
    private int prevFirstVisibleItem = -1;
    private int prevLastVisibleItem = -1;
    
    /**
     * Written only by the scroll listener, and only when lifeCycleNotifyList is non-empty and the
     * layout manager is a LinearLayoutManager.
     */
    int firstVisibleItem = -1;
    int lastVisibleItem = -1;
    
    public CommonRecyclerViewAdapter(RecyclerView recyclerView) {
        this(recyclerView, defaultAdapterDelegatesManager);
    }
    
    public CommonRecyclerViewAdapter(RecyclerView recyclerView, AdapterDelegatesManager adapterDelegatesManager) {
        super();
        this.recyclerView = recyclerView;
        this.adapterDelegatesManager = adapterDelegatesManager;
        
        // Attach and detach of the RecyclerView itself are forwarded to the registered rows, not
        // to every row.
        recyclerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                dispatchLifeCycleNotify(ViewObject.LifeCycleNotifyType.onRecyclerViewAttached);
            }
    
            @Override
            public void onViewDetachedFromWindow(View v) {
                dispatchLifeCycleNotify(ViewObject.LifeCycleNotifyType.onRecyclerViewDetached);
            }
        });
        
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (lifeCycleNotifyList.size() == 0) {
                    return;
                }
                // GridLayoutManager extends LinearLayoutManager, so grids are tracked too; other
                // layout managers never update the visible range.
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) (recyclerView.getLayoutManager());
                    
                    firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    
                    raiseViewObjectScrollNotify();
                }
                
            }
        });
    }
    
    /**
     * Compares the new window with the previous one edge by edge. The top edge covers [min(first,
     * prevFirst), max(...)) and the bottom edge covers (min(last, prevLast), max(...)]. Example:
     * prevFirst=5 and first=3 sends onScrollIn to 3 and 4, while prevFirst=3 and first=5 sends
     * onScrollOut to 3 and 4. prevLast=10 and last=12 sends onScrollIn to 12 and 11. These events
     * go to every row in range, registered or not.
     */
    final void raiseViewObjectScrollNotify() {
        // Both are -1 when the layout manager reports no visible item; the previous window is kept
        // so the next real window is compared with the last one seen.
        if (firstVisibleItem == -1 && lastVisibleItem == -1) {
            return;
        }
        
        for (int i = Math.min(firstVisibleItem, prevFirstVisibleItem); i < Math.max(firstVisibleItem, prevFirstVisibleItem); i++) {
            ViewObject viewObject = getViewObject(i);
            if (viewObject != null) {
                viewObject.dispatchLifeCycleNotify(firstVisibleItem < prevFirstVisibleItem ? ViewObject.LifeCycleNotifyType.onScrollIn : ViewObject.LifeCycleNotifyType.onScrollOut);
            }
        }
        
        for (int i = Math.max(lastVisibleItem, prevLastVisibleItem); i > Math.min(lastVisibleItem, prevLastVisibleItem); i--) {
            ViewObject viewObject = getViewObject(i);
            if (viewObject != null) {
                viewObject.dispatchLifeCycleNotify(lastVisibleItem > prevLastVisibleItem ? ViewObject.LifeCycleNotifyType.onScrollIn : ViewObject.LifeCycleNotifyType.onScrollOut);
            }
        }
        
        prevFirstVisibleItem = firstVisibleItem;
        prevLastVisibleItem = lastVisibleItem;
    }
    
    final void dispatchLifeCycleNotify(ViewObject.LifeCycleNotifyType lifeCycleNotifyType) {
        // Iterates from the end so that a row unregistering itself during its callback does not
        // shift the entries not yet visited. Each call is caught separately so that one throwing
        // row does not stop the rest.
        for (int i = lifeCycleNotifyList.size() - 1; i >= 0; i--) {
            try {
                lifeCycleNotifyList.get(i).dispatchLifeCycleNotify(lifeCycleNotifyType);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }
    
    @Override
    public int getItemViewType(int position) {
        return adapterDelegatesManager.getItemViewType(viewObjectList, position);
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return adapterDelegatesManager.onCreateViewHolder(parent, viewType);
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        adapterDelegatesManager.onBindViewHolder(viewObjectList, position, holder);
    }
    
    @Override
    public int getItemCount() {
        return viewObjectList == null ? 0 : viewObjectList.size();
    }

    /**
     * Uses the cached scroll value when tracking is active and a scroll has set it; otherwise it
     * asks the layout manager directly. It returns -1 for non-linear layout managers.
     */
    public int getFirstVisibleItemIndex() {
        if (lifeCycleNotifyList.size() > 0 && firstVisibleItem != -1) {
            return firstVisibleItem;
        }
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        }
        return -1;
    }

    public int getLastVisibleItemIndex() {
        if (lifeCycleNotifyList.size() > 0 && lastVisibleItem != -1) {
            return lastVisibleItem;
        }
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        }
        return -1;
    }
    
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder != null) {
            // If the holder's adapter position is outside the list, getViewObject returns null and
            // no row is told.
            ViewObject viewObject = getViewObject(holder.getAdapterPosition());
            if (viewObject != null) {
                viewObject.onViewRecycled();
            }
        }
        super.onViewRecycled(holder);
    }
    
    public int add(ViewObject viewObject) {
        return add(viewObjectList.size(), viewObject);
    }
    
    public int add(int position, ViewObject viewObject) {
        return add(position, viewObject, true);
    }
    
    public int add(int position, ViewObject viewObject, boolean notify) {
        return add(position, viewObject, notify, true);
    }
    
    /**
     * For a group, each child is inserted at a running position p = position + items added so far.
     * For example, a group of A and B added at 4 puts A at 4 and B at 5 and returns 2. A child
     * that is the group itself is inserted as a plain row instead of being expanded again, while
     * nested groups are expanded recursively. The whole group is reported as one range insert.
     */
    private int add(int position, ViewObject viewObject, boolean notify, boolean dismantleViewObjectGroup) {
        int itemAdded = 0;
        if (viewObject instanceof ViewObjectGroup && dismantleViewObjectGroup) {
            int p = position;
            ViewObjectGroup group = ((ViewObjectGroup) viewObject);
            for (int i = 0; i < group.getViewObjectCount(); i++) {
                itemAdded += add(p, group.getViewObject(i), false, group.getViewObject(i) != group);
                p = position + itemAdded;
            }
        } else {
            // setAdapter(this) runs even when the row is then rejected.
            viewObject.setAdapter(this);
            // A row is inserted only when the manager accepts its delegate and no equal row (by
            // equals) is already present; otherwise 0 is returned.
            if (adapterDelegatesManager.registerDelegate(viewObject) && !viewObjectList.contains(viewObject)) {
                viewObjectList.add(position, viewObject);
                itemAdded = 1;
            }
        }
        if (notify) onInserted(position, itemAdded);
        return itemAdded;
    }
    
    public int addAll(List<ViewObject> viewObject) {
        return addAll(viewObjectList.size(), viewObject);
    }
    
    public int addAll(int position, List<ViewObject> viewObjectList) {
        return addAll(position, viewObjectList, true);
    }
    
    /**
     * Each element is placed right after the rows actually inserted before it, because a group may
     * expand to several rows and a rejected row adds none. Example: at 2, [group of 3, Y] puts the
     * children at 2–4 and Y at 5, with one insert(2, 4). A null or empty list returns 0 and sends
     * nothing.
     */
    public int addAll(int position, List<ViewObject> viewObjectList, boolean notify) {
        int itemAdded = 0;
        if (viewObjectList != null && viewObjectList.size() != 0) {
            int p = position;
            for (ViewObject viewObject : viewObjectList) {
                int a = add(p, viewObject, false);
                itemAdded += a;
                p += a;
            }
            if (notify) onInserted(position, itemAdded);
        }
        return itemAdded;
    }
    
    public int remove(int position) {
        return remove(position, true);
    }
    
    public int remove(int position, boolean notify) {
        // An out-of-range position returns 0 without notifying.
        if (!validPosition(position)) {
            return 0;
        } else {
            return remove(viewObjectList.get(position), notify);
        }
    }
    
    public int remove(ViewObject viewObject) {
        return remove(viewObject, true);
    }
    
    public int remove(ViewObject viewObject, boolean notify) {
        return remove(viewObject, notify, true);
    }
    
    /**
     * p is the row's index before removal and is also the start reported to onRemoved.
     */
    private int remove(ViewObject viewObject, boolean notify, boolean dismantleViewObjectGroup) {
        int p = viewObjectList.indexOf(viewObject);
        int itemRemoved = 0;
        if (viewObject instanceof ViewObjectGroup && dismantleViewObjectGroup) {
            ViewObjectGroup group = ((ViewObjectGroup) viewObject);
            // If the group is not a row itself, the first row whose direct parent is the group is
            // taken; the p < 0 condition ends the scan at that first match.
            for (int i = 0; p < 0 && i < viewObjectList.size(); i++) {
                if (viewObjectList.get(i).getParent() == group) {
                    p = i;
                    viewObject = viewObjectList.get(i);
                }
            }
            while (true) {
                // When neither the group nor any of its rows is in the list, p stays -1 and this
                // loop never runs.
                if (p > 0) {
                    ViewObject vo = viewObjectList.get(p - 1);
                    if (vo.getParent() == group) {
                        p--;
                        viewObject = vo;
                    } else {
                        break;
                    }
                } else {
                    break;
                }
            }
            // Removes the row at p repeatedly: after each removal the next row shifts into p, and
            // removal continues while that row is the group or one of its children. A child that
            // is itself a group is dismantled recursively. When p stays -1, the only pass removes
            // nothing and 0 is returned.
            while (viewObject != null && (viewObject.getParent() == group || viewObject == group)) {
                itemRemoved += remove(viewObject, false, viewObject != group);
                if (p >= 0 && p < viewObjectList.size()) {
                    viewObject = viewObjectList.get(p);
                } else {
                    break;
                }
            }
        } else {
            viewObject.setAdapter(null);
            itemRemoved = viewObjectList.remove(viewObject) ? 1 : 0;
        }
        if (notify) onRemoved(p, itemRemoved);
        return itemRemoved;
    }
    
    public int remove(int startPosition, int endPosition) {
        return remove(startPosition, endPosition, true);
    }
    
    public int remove(int startPosition, int endPosition, boolean notify) {
        int itemRemoved = 0;
        // Walks from the end down so that each removal does not shift the indices still to visit.
        // The notified range is the requested span, not the count actually removed.
        for (int i = endPosition; i >= startPosition; i--) {
            itemRemoved += remove(i, false);
        }
        if (notify) onRemoved(startPosition, endPosition - startPosition + 1);
        return itemRemoved;
    }
    
    public int removeFrom(int position) {
        return removeFrom(position, true);
    }
    
    public int removeFrom(int position, boolean notify) {
        // Position 0 clears everything through removeAll, which detaches and clears rows without
        // any group handling.
        if (position == 0) {
            return removeAll(notify);
        } else {
            return remove(position, viewObjectList.size() - 1, notify);
        }
    }
    
    public int removeAll() {
        return removeAll(true);
    }
    
    /**
     * Sent as a range removal over the old count.
     */
    public int removeAll(boolean notify) {
        int itemCount = viewObjectList.size();
        // Each row is detached with setAdapter(null), the same step single removal takes.
        for (ViewObject viewObject : viewObjectList) {
            viewObject.setAdapter(null);
        }
        viewObjectList.clear();
        if (notify) onRemoved(0, itemCount);
        return itemCount;
    }
    
    public void replace(final ViewObject o, ViewObject n) {
        replace(o, n, true);
    }
    
    public void replace(final ViewObject o, ViewObject n, boolean notify) {
        if (o == null || n == null || viewObjectList == null) {
            return;
        }
        
        int pos = viewObjectList.indexOf(o);
        replace(pos, n, notify);
    }
    
    public void replace(int position, ViewObject n) {
        replace(position, n, true);
    }
    
    /**
     * position must be inside the list, because ArrayList.get throws otherwise. The old list is
     * copied first so DiffUtil can compare it with the result. If the row is a group, the start
     * moves back over preceding rows whose parent is that group, and n is inserted at the start of
     * the removed block. Equal counts are sent as a plain range change; for example, replacing one
     * row with a group of 3 (1 removed, 3 added) goes through DiffUtil instead.
     */
    public void replace(int position, ViewObject n, boolean notify) {
        final List<ViewObject> list = new ArrayList<ViewObject>(viewObjectList);
        
        int startPosition = position;
        ViewObject o = viewObjectList.get(startPosition);
        if (o instanceof ViewObjectGroup) {
            ViewObjectGroup viewObjectGroup = (ViewObjectGroup) o;
            while (startPosition > 0) {
                ViewObject vo = viewObjectList.get(startPosition - 1);
                if (vo.getParent() == viewObjectGroup) {
                    startPosition--;
                } else {
                    break;
                }
            }
        }
        int removedCount = remove(viewObjectList.get(position), false, true);
        int addedCount = add(startPosition, n, false, true);
        
        if (notify) {
            if (removedCount != addedCount) {
                // Both callbacks use equals, so matched rows are never reported as changed. With
                // move detection off, a row that moved is sent as a removal plus an insertion.
                // dispatchUpdatesTo calls this adapter's notify methods directly, bypassing
                // onInserted and onRemoved.
                DiffUtil.calculateDiff(new DiffUtil.Callback() {
                    @Override
                    public int getOldListSize() {
                        return list.size();
                    }
                    
                    @Override
                    public int getNewListSize() {
                        return viewObjectList.size();
                    }
                    
                    @Override
                    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                        return list.get(oldItemPosition).equals(viewObjectList.get(newItemPosition));
                    }
                    
                    @Override
                    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                        return list.get(oldItemPosition).equals(viewObjectList.get(newItemPosition));
                    }
                }, false).dispatchUpdatesTo(this);
            } else {
                onChanged(startPosition, addedCount, null);
            }
        }
    }
    
    public void setList(List<ViewObject> list) {
        setList(list, true);
    }
    
    /**
     * The new list goes through addAll, so groups are flattened and duplicate or rejected rows are
     * dropped before the diff. A null list leaves the adapter empty.
     */
    public void setList(List<ViewObject> list, boolean notify) {
        final List<ViewObject> oldList = new ArrayList<ViewObject>(viewObjectList);
        
        removeAll(false);
        addAll(0, list, false);
        
        if (notify) {
            DiffUtil.calculateDiff(new DiffUtil.Callback() {
                @Override
                public int getOldListSize() {
                    return oldList.size();
                }
                
                @Override
                public int getNewListSize() {
                    return viewObjectList.size();
                }
                
                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    return oldList.get(oldItemPosition).equals(viewObjectList.get(newItemPosition));
                }
                
                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    return oldList.get(oldItemPosition).equals(viewObjectList.get(newItemPosition));
                }
            }, false).dispatchUpdatesTo(this);
        }
    }
    
    public List<ViewObject> getList() {
        return new ListWrapper<ViewObject>(viewObjectList);
    }
    
    /**
     * Builds a new list of each row's data in row order, null entries included.
     */
    public List<Object> getDataList() {
        List<Object> list = new ArrayList<Object>();
        for (ViewObject v : viewObjectList) {
            list.add(v.getData());
        }
        return list;
    }
    
    public ViewObject getViewObject(int position) {
        if (!validPosition(position)) {
            return null;
        } else {
            return viewObjectList.get(position);
        }
    }
    
    public ViewObject getViewObject(ViewObjectComparator comparator) {
        if (comparator == null) {
            return null;
        }
        
        for (ViewObject viewObject : viewObjectList) {
            if (comparator.isEquals(viewObject)) {
                return viewObject;
            }
        }
        
        return null;
    }
    
    /**
     * Linear scan by equals; returns -1 for null or an absent row.
     */
    public int getViewObjectPosition(ViewObject viewObject) {
        if (viewObject == null) {
            return -1;
        }
        
        for (int i = 0; i < viewObjectList.size(); i++) {
            if (viewObject.equals(viewObjectList.get(i))) {
                return i;
            }
        }
        
        return -1;
    }
    
    public <T> T getData(Class<T> clazz, int position) {
        Object data = getData(position);
        if (data == null) {
            return null;
        }
        // Requires the exact runtime class. Data of a subclass, e.g. String data requested as
        // Object.class, returns null.
        if (data.getClass().equals(clazz)) {
            return (T) data;
        } else {
            return null;
        }
    }
    
    public Object getData(int position) {
        if (!validPosition(position)) {
            return null;
        } else {
            return viewObjectList.get(position).getData();
        }
    }
    
    private boolean validPosition(int position) {
        return position < viewObjectList.size() && position >= 0;
    }
    
    /**
     * The mutators in this class report through onInserted, onRemoved and onChanged. replace and
     * setList instead go through DiffUtil when the counts differ or on every setList.
     */
    public void onInserted(int position, int itemInserted) {
        notifyItemRangeInserted(position, itemInserted);
    }
    
    public void onRemoved(int position, int itemRemoved) {
        notifyItemRangeRemoved(position, itemRemoved);
    }
    
    public void onMoved(int fromPosition, int toPosition) {
        notifyItemMoved(fromPosition, toPosition);
    }
    
    public void onChanged(int positionStart, int itemCount, Object payload) {
        notifyItemRangeChanged(positionStart, itemCount, payload);
    }
    
    /**
     * The span count is 1 unless the RecyclerView uses a GridLayoutManager.
     */
    public int getLayoutSpanCount() {
        if (recyclerView == null) {
            return 1;
        } else if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            return ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount();
        } else {
            return 1;
        }
    }
    
    /**
     * The host must call onContextPause and onContextResume; only registered rows receive the
     * events.
     */
    public void onContextPause() {
        dispatchLifeCycleNotify(ViewObject.LifeCycleNotifyType.onContextPause);
    }
    
    public void onContextResume() {
        dispatchLifeCycleNotify(ViewObject.LifeCycleNotifyType.onContextResume);
    }
    
    @Override
    public void registerLifeCycleNotify(ViewObject viewObject) {
        // Registration is idempotent, with the duplicate check done by equals.
        if (lifeCycleNotifyList.contains(viewObject)) {
            return;
        }
        lifeCycleNotifyList.add(viewObject);
    }
    
    @Override
    public void unregisterLifeCycleNotify(ViewObject viewObject) {
        if (!lifeCycleNotifyList.contains(viewObject)) {
            return;
        }
        lifeCycleNotifyList.remove(viewObject);
    }
}
