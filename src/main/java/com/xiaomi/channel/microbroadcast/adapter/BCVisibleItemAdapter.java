/*
 * RecyclerView adapter listing FriendInfo entries with an avatar, an asynchronously fetched
 * display name and a delete button that is shown only in edit mode. Clicks on a row or on its
 * delete button reach the listeners set by the owner, with the clicked view's tag set to the
 * position captured at bind time. setData and setOnEdit do not notify the adapter, so callers must
 * trigger a refresh themselves.
 */
package com.xiaomi.channel.microbroadcast.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.base.log.MyLog;
import com.xiaomi.channel.ui.MLTextView;
import com.jakewharton.rxbinding.view.RxView;
import com.mi.live.data.account.UserAccountManager;
import com.evteria.live.communication.chat.common.message.NickDisplayUtil;
import com.evteria.live.main.R;
import com.evteria.live.proto.FeedsCreate.FriendInfo;
import com.xiaomi.channel.view.AvatarView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BCVisibleItemAdapter extends RecyclerView.Adapter {

    private View.OnClickListener deleteListener;
    View.OnClickListener itemListener;
    /**
     * Owned by the adapter; setData replaces its contents, and getData returns this same list, so
     * a caller that edits it changes what is shown.
     */
    private List<FriendInfo> dataList = new ArrayList<>();
    /**
     * Read only in bindData, so a change shows only on rows bound after it.
     */
    private boolean isOnEdit = false;//else view only

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bc_visible, parent, false);
        return new BCVisibleInfoHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BCVisibleInfoHolder) {
            ((BCVisibleInfoHolder) holder).bindData(dataList.get(position), position);
        }

    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }


    class BCVisibleInfoHolder extends RecyclerView.ViewHolder {

        private View itemView;
        private AvatarView avatar;
        private MLTextView userName;
        private ImageView deleteView;
        /**
         * Latest FriendInfo bound to this holder. It lets a name lookup that finishes after the
         * holder has been recycled skip overwriting the newer row's name.
         */
        private FriendInfo boundData;

        public BCVisibleInfoHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            avatar = itemView.findViewById(R.id.avatar);
            userName = itemView.findViewById(R.id.user_name);
            deleteView = itemView.findViewById(R.id.delete);
        }

        public void bindData(FriendInfo data, int position) {
            // Hides the signed-in user's own entry, but the entry still counts in getItemCount and
            // keeps its position.
            if (data.getUuid().longValue() == UserAccountManager.getInstance().getUuid()){
                itemView.setVisibility(View.GONE);
            }else{
                itemView.setVisibility(View.VISIBLE);
            }
            avatar.setAvatar(data.getUuid(), data.getAvatar(), false);
            boundData = data;
            // The name arrives asynchronously. Its callback compares boundData by reference with
            // the data captured here, so only a lookup for the currently bound entry sets the
            // text.
            NickDisplayUtil.fetchDisplayName(data.uuid.longValue(), 4, null).subscribe(nickName -> {
                if (boundData == data) {
                    userName.setText(nickName);
                }
            }, throwable -> MyLog.error("BCVisibleInfoHolder", "fetchDisplayName error", throwable));

            // Edit mode shows the delete button. Delete clicks are throttled to the first one in
            // each 300 ms window and forwarded with this bind's position.
            if (isOnEdit) {
                deleteView.setVisibility(View.VISIBLE);
            } else {
                deleteView.setVisibility(View.GONE);
            }
            //单击事件 delete
            RxView.clicks(deleteView)
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(clickUnit -> BCVisibleItemAdapter.this.onDeleteClick(itemView, position),
                            throwable -> {
                                // Errors from the click stream are only logged.
                                MyLog.error("BCVisibleInfoHolder", "initListener error from observable", throwable);
                            });

            //单击事件 item
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is the one captured at bind time; if the list changes without a
                    // rebind, the tag can point at the wrong entry.
                    view.setTag(position);
                    if (itemListener != null) {
                        itemListener.onClick(view);
                    }
                }
            });
        }


    }

    /**
     * Copies the given list's elements into the owned list after clearing it; a null argument
     * makes addAll throw.
     */
    public void setData(List<FriendInfo> list) {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        dataList.clear();
        dataList.addAll(list);
    }

    public void setOnEdit(boolean onEdit) {
        isOnEdit = onEdit;
    }


    public List<FriendInfo> getData() {
        return dataList;
    }

    /**
     * With no delete listener set, the click is dropped and no tag is written.
     */
    private void onDeleteClick(View view, int position) {
        if (deleteListener != null) {
            view.setTag(position);
            deleteListener.onClick(view);
        }
    }


    public void setOnItemDeleteListener(View.OnClickListener deleteListener){
        this.deleteListener = deleteListener;
    }

    public void setOnItemClick(View.OnClickListener listener){
        this.itemListener = listener;
    }

}
