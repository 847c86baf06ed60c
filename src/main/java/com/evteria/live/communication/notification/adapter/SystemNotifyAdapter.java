/*
 * RecyclerView adapter for system notifications that keeps an ordered list and a HashSet of the
 * same models, the set dropping duplicates by equals before anything reaches the list. setItems
 * and postItems sort the list newest first through SystemNotifyComparator, addItem puts one model
 * on top, and replaceItem and updateItemByKey swap a model found by getOrgNtfId in place.
 * updateItemByKey rebuilds off the main thread with LoadItemFunc and writes back with
 * ReplaceItemAction. Each row's view type comes from the model's getType.
 */
package com.evteria.live.communication.notification.adapter;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.list.holder.BaseViewHolder;
import com.evteria.live.communication.R;
import com.evteria.live.communication.notification.model.BaseSysNotifyModel;
import com.evteria.live.communication.notification.viewholder.NotifyTextViewHolder;
import com.evteria.live.communication.notification.viewholder.SystemNotifyViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SystemNotifyAdapter extends RecyclerView.Adapter {
    /**
     * Posts work to the main looper, so postItems may be called from any thread while the list
     * itself is changed on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    Comparator<BaseSysNotifyModel> comparator = new SystemNotifyComparator(this);
    /**
     * Used for duplicate checks beside items; the methods that add or swap models update it as
     * well.
     */
    Set<BaseSysNotifyModel> notificationSet = new HashSet<>();
    List<BaseSysNotifyModel> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindHolder((BaseViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Passing the list through the set drops duplicates, and the sort then puts the newest
     * timestamp first; for example two equal models with timestamp 900 and one with 100 give two
     * rows, 900 then 100.
     */
    public void setItems(List<BaseSysNotifyModel> items) {
        this.items.clear();
        this.notificationSet.clear();
        this.notificationSet.addAll(items);
        this.items.addAll(this.notificationSet);
        Collections.sort(this.items, comparator);
        notifyDataSetChanged();
    }

    public void addItem(BaseSysNotifyModel item) {
        // A model equal to one already present is ignored; a new one goes to the top without
        // sorting, whatever its timestamp.
        if (notificationSet.contains(item)) {
            return;
        }
        notificationSet.add(item);
        items.add(0, item);
        notifyItemInserted(0);
    }

    /**
     * Unlike setItems, this keeps the current rows and merges the batch later on the main thread.
     */
    public void postItems(List<BaseSysNotifyModel> items) {
        mainHandler.post(new SetItemsRunnable(this, items));
    }

    /**
     * Only the first model with a matching id is updated. The slow rebuild runs on io, and the
     * result replaces that model wherever it is by then.
     */
    public void updateItemByKey(String key, int dealStatus) {
        for (int i = 0; i < this.items.size(); i++) {
            BaseSysNotifyModel oldModel = items.get(i);
            if (oldModel.getOrgNtfId().equals(key)) {
                // just(null) only starts the chain; observeOn(io) makes LoadItemFunc run off the
                // main thread, and dealStatus reaches buildDealedNotification as its second
                // argument. ReplaceItemAction is built here, so it records the model at index i
                // now.
                Observable.just(null).observeOn(Schedulers.io())
                        .map(new LoadItemFunc(this, oldModel, dealStatus))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ReplaceItemAction(this, i));
                break;
            }
        }
    }

    public void replaceItem(BaseSysNotifyModel newModel) {
        String orgId = newModel.getOrgNtfId();
        for (int i = 0; i < this.items.size(); i++) {
            BaseSysNotifyModel oldModel = items.get(i);
            // Only the first matching model is swapped, at the same position; the list is not
            // re-sorted even if the timestamp differs.
            if (oldModel.getOrgNtfId().equals(orgId)) {
                items.set(i, newModel);
                notificationSet.remove(oldModel);
                notificationSet.add(newModel);
                notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        BaseSysNotifyModel model = items.get(position);
        // A null entry gets view type 200, which createHolder, like any type other than 101, maps
        // to the audit layout.
        if (model != null) {
            return model.getType();
        }
        return 200;
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        if (viewType == 101) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_system_notify_normal, parent, false);
            return new NotifyTextViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_system_notify_audit, parent, false);
        return new SystemNotifyViewHolder(view);
    }

    public void bindHolder(BaseViewHolder baseViewHolder, int n) {
        baseViewHolder.bindModel(this.items.get(n));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
