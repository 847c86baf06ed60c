package com.xiaomi.mirec.view.common_recycler_layout.view_object;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.mirec.view.common_recycler_layout.CommonRecyclerViewAdapter;
import com.xiaomi.mirec.view.common_recycler_layout.action_delegate_factory.ActionDelegateFactory;
import com.xiaomi.mirec.view.common_recycler_layout.view_object_factory.ViewObjectFactory;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * One row of a CommonRecyclerView: holds its data, binds it to a ViewHolder of type V built from
 * getLayoutId(), and raises actions that the ActionDelegateFactory hands to the registered
 * delegate for (action id, data class).
 */
public abstract class ViewObject<V extends RecyclerView.ViewHolder> {

    public enum LifeCycleNotifyType {
        onRecyclerViewAttached,
        onRecyclerViewDetached,
        onScrollIn,
        onScrollOut,
        onContextPause,
        onContextResume
    }

    public interface LifeCycleNotify {
        void onLifeCycleNotify(ViewObject source, LifeCycleNotifyType type);
    }

    private Context context;
    protected Object data;
    private ActionDelegateFactory actionDelegateFactory;
    private ViewObjectFactory viewObjectFactory;
    private CommonRecyclerViewAdapter adapter;
    private ViewObjectGroup parent;
    private LifeCycleNotify lifeCycleNotify;

    public ViewObject(Context context, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        this.context = context;
        this.data = data;
        this.actionDelegateFactory = actionDelegateFactory;
        this.viewObjectFactory = viewObjectFactory;
    }

    public abstract int getLayoutId();

    public abstract void onBindViewHolder(V holder);

    public Context getContext() {
        return context;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public ActionDelegateFactory getActionDelegateFactory() {
        return actionDelegateFactory;
    }

    public ViewObjectFactory getViewObjectFactory() {
        return viewObjectFactory;
    }

    public CommonRecyclerViewAdapter getAdapter() {
        return adapter;
    }

    /**
     * Moves a registered lifecycle listener from the old adapter to the new one.
     */
    public void setAdapter(CommonRecyclerViewAdapter adapter) {
        if (this.adapter == adapter) {
            return;
        }
        if (this.adapter != null && lifeCycleNotify != null) {
            this.adapter.unregisterLifeCycleNotify(this);
        }
        this.adapter = adapter;
        if (adapter != null && lifeCycleNotify != null) {
            adapter.registerLifeCycleNotify(this);
        }
    }

    public ViewObjectGroup getParent() {
        return parent;
    }

    void setParent(ViewObjectGroup parent) {
        this.parent = parent;
    }

    public boolean isLastObjectInGroup() {
        return parent != null && parent.getViewObjectCount() > 0
                && parent.getViewObject(parent.getViewObjectCount() - 1) == this;
    }

    public void raiseAction(int action) {
        raiseAction(action, data);
    }

    /**
     * Hands the action to the delegate registered for (action, param's class) with this row's
     * position in its adapter; nothing happens when none is registered.
     */
    public void raiseAction(int action, Object param) {
        if (actionDelegateFactory == null) {
            return;
        }
        int position = adapter == null ? -1 : adapter.getViewObjectPosition(this);
        actionDelegateFactory.dispatchAction(context, action, position, param, this);
    }

    public void registerLifeCycleNotify(LifeCycleNotify lifeCycleNotify) {
        this.lifeCycleNotify = lifeCycleNotify;
        if (adapter != null) {
            adapter.registerLifeCycleNotify(this);
        }
    }

    public void unregisterLifeCycleNotify() {
        lifeCycleNotify = null;
        if (adapter != null) {
            adapter.unregisterLifeCycleNotify(this);
        }
    }

    public void dispatchLifeCycleNotify(LifeCycleNotifyType type) {
        if (lifeCycleNotify != null) {
            lifeCycleNotify.onLifeCycleNotify(this, type);
        }
    }

    public void onViewRecycled() {
    }

    /**
     * Releases what the row holds when it leaves its list for good.
     */
    public void destroy() {
    }

    /**
     * Redraws this row in its adapter.
     */
    public void notifyChanged() {
        if (adapter != null) {
            int position = adapter.getViewObjectPosition(this);
            if (position >= 0) {
                adapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * Puts another row in this one's place in its adapter.
     */
    public void replaceBy(ViewObject viewObject) {
        if (adapter != null) {
            adapter.replace(this, viewObject);
        }
    }

    public void remove() {
        if (adapter != null) {
            adapter.remove(this);
        }
    }

    /**
     * Columns this row takes in a grid; the whole row by default.
     */
    public int getSpanSize() {
        return adapter == null ? 1 : adapter.getLayoutSpanCount();
    }

    public int getSideMarginForMultiColumn() {
        return 0;
    }

    /**
     * Inflates getLayoutId() and builds the holder class named by this object's type argument V
     * through its (View) constructor.
     */
    @SuppressWarnings("unchecked")
    public V createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        Class<?> holderClass = getViewHolderClass();
        if (holderClass != null && !Modifier.isAbstract(holderClass.getModifiers())) {
            try {
                Constructor<?> constructor = holderClass.getDeclaredConstructor(View.class);
                constructor.setAccessible(true);
                return (V) constructor.newInstance(view);
            } catch (Exception e) {
                throw new IllegalStateException("cannot create " + holderClass, e);
            }
        }
        return (V) new RecyclerView.ViewHolder(view) {
        };
    }

    private Class<?> getViewHolderClass() {
        for (Class<?> c = getClass(); c != null && c != ViewObject.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type argument : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (argument instanceof Class && RecyclerView.ViewHolder.class.isAssignableFrom((Class<?>) argument)) {
                        return (Class<?>) argument;
                    }
                }
            }
        }
        return null;
    }
}
