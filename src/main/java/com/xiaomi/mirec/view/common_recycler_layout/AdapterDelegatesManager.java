package com.xiaomi.mirec.view.common_recycler_layout;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.xiaomi.mirec.view.common_recycler_layout.view_object.ViewObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gives each ViewObject class its own view type; the first object registered for a type builds
 * the holders of that type.
 */
public class AdapterDelegatesManager {
    private Map<Class, Integer> viewTypes = new HashMap<Class, Integer>();
    private SparseArray<ViewObject> holderCreators = new SparseArray<ViewObject>();

    /**
     * @return false for an object without a layout, which cannot be shown as a row
     */
    public boolean registerDelegate(ViewObject viewObject) {
        if (viewObject == null || viewObject.getLayoutId() == 0) {
            return false;
        }
        if (!viewTypes.containsKey(viewObject.getClass())) {
            int viewType = viewTypes.size() + 1;
            viewTypes.put(viewObject.getClass(), viewType);
            holderCreators.put(viewType, viewObject);
        }
        return true;
    }

    public int getItemViewType(List<ViewObject> viewObjects, int position) {
        Integer viewType = viewTypes.get(viewObjects.get(position).getClass());
        return viewType == null ? 0 : viewType;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return holderCreators.get(viewType).createViewHolder(parent);
    }

    @SuppressWarnings("unchecked")
    public void onBindViewHolder(List<ViewObject> viewObjects, int position, RecyclerView.ViewHolder holder) {
        viewObjects.get(position).onBindViewHolder(holder);
    }
}
