package com.xiaomi.mirec.view.common_recycler_layout.view_object;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.xiaomi.mirec.view.common_recycler_layout.action_delegate_factory.ActionDelegateFactory;
import com.xiaomi.mirec.view.common_recycler_layout.view_object_factory.ViewObjectFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * A run of rows that the adapter inserts, removes and replaces together; it is never a row
 * itself, so it has no layout of its own.
 */
public class ViewObjectGroup extends ViewObject<RecyclerView.ViewHolder> {
    private List<ViewObject> viewObjects = new ArrayList<ViewObject>();

    public ViewObjectGroup(Context context, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
    }

    public void addViewObject(ViewObject viewObject) {
        viewObject.setParent(this);
        viewObjects.add(viewObject);
    }

    public int getViewObjectCount() {
        return viewObjects.size();
    }

    public ViewObject getViewObject(int index) {
        return viewObjects.get(index);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder) {
    }
}
