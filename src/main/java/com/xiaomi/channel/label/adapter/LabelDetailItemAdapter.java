/*
 * Shows TagUserInfo entries as rows with an avatar, a display name fetched asynchronously and a
 * delete button that is visible only in edit mode. Callers fill rows with setData, switch modes
 * with setOnEdit and register delete and row listeners. Both kinds of click store the row position
 * in the row view's tag before forwarding, so listeners read it with getTag(). Neither setData nor
 * setOnEdit notifies the RecyclerView, so the caller must trigger a refresh.
 */
package com.xiaomi.channel.label.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.base.log.MyLog;
import com.xiaomi.channel.ui.MLTextView;
import com.jakewharton.rxbinding.view.RxView;
import com.mi.live.addfriend.TagUserInfo;
import com.evteria.live.communication.chat.common.message.NickDisplayUtil;
import com.evteria.live.main.R;
import com.xiaomi.channel.view.AvatarView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LabelDetailItemAdapter extends RecyclerView.Adapter {
    /**
     * Backing list for all rows; getData hands out this same instance, so edits made through it
     * change what the adapter shows.
     */
    private List<TagUserInfo> dataList = new ArrayList<>();
    private boolean isOnEdit = false;
    private View.OnClickListener deleteListener;
    View.OnClickListener itemListener;
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LabelItemDetailHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_bc_visible, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LabelItemDetailHolder) {
            ((LabelItemDetailHolder) holder).bindData(dataList.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    /**
     * Clears and refills the existing list instead of keeping the caller's reference, so later
     * changes to the argument don't reach the adapter; a null argument throws from addAll.
     */
    public void setData(List<TagUserInfo> datas) {
        if(dataList == null) {
            dataList = new ArrayList<>();
        }
        dataList.clear();
        dataList.addAll(datas);
    }


    /**
     * Read only in bindData, so rows already bound keep their old delete-button visibility until
     * they are rebound.
     */
    public void setOnEdit(boolean onEdit) {
        isOnEdit = onEdit;
    }

    public List<TagUserInfo> getData() {
        return dataList;
    }

    class LabelItemDetailHolder extends RecyclerView.ViewHolder {

        private AvatarView avatar;
        private MLTextView userName;

        private ImageView deleteView;
        private View itemView;
        /**
         * Model this holder currently shows, used to drop display names that arrive after the
         * holder was rebound.
         */
        private TagUserInfo boundModel;
        public LabelItemDetailHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            avatar = itemView.findViewById(R.id.avatar);
            userName = itemView.findViewById(R.id.user_name);
            deleteView = itemView.findViewById(R.id.delete);
        }

        public void bindData(TagUserInfo model,final int position) {
            avatar.setAvatar(model.getUuid(), model.getAvatar(), false);
            boundModel = model;
            // The name arrives later; if the holder is bound to user A and then to user B before
            // A's name returns, boundModel is B and A's name is skipped.
            NickDisplayUtil.fetchDisplayName(model.getUuid(), 4, null).subscribe(name -> {
                if (boundModel == model) {
                    userName.setText(name);
                }
            }, throwable -> {
                MyLog.verboseWithTagAndThrowable("BCVisibleInfoHolder", "fetchDisplayName error", throwable);
            });
            if(isOnEdit){
                deleteView.setVisibility(View.VISIBLE);
            }else{
                deleteView.setVisibility(View.GONE);
            }
            // Taps within 300 ms of the last accepted one are dropped: taps at 0, 100 and 350 ms
            // give delete callbacks at 0 and 350 ms.
            RxView.clicks(deleteView)
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(u -> {
                        onDeleteClick(itemView, position);
                    }, throwable -> {
                        MyLog.verboseWithTagAndThrowable("BCVisibleInfoHolder", "initListener error from observable", throwable);
                    });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.setTag(position);
                    if (itemListener != null) {
                        itemListener.onClick(view);
                    }
                }
            });
        }
    }


    /**
     * The tag is set only when a listener exists, and on the row's root view rather than the
     * delete icon that was tapped.
     */
    private void onDeleteClick(View itemView, int pos) {
        if (deleteListener != null) {
            itemView.setTag(pos);
            deleteListener.onClick(itemView);
        }
    }


    public void setOnItemDeleteListener(View.OnClickListener deleteListener) {
        this.deleteListener = deleteListener;

    }


    public void setOnItemClick(View.OnClickListener itemListener) {
        this.itemListener = itemListener;
    }
}
