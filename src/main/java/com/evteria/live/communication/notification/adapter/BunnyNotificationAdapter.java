/*
 * Shows a list of bunny notifications, one row per BunnyNotifyModel. The caller supplies the list
 * with setItems and an optional click listener with setOnItemClickListener. onBindViewHolder hands
 * each item to BunnyViewHolder.bind and attaches a BunnyItemClickListener, which reads the same
 * items field when the click happens. Because rows are recycled, bind resets the result label and
 * icon background before applying per-action styling, then fills in the name, icon, message text
 * and relative time.
 */
package com.evteria.live.communication.notification.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mi.live.data.avatar.AvatarLoader;
import com.mi.live.data.util.TimeFormatter;
import com.mi.live.data.account.UserAccountManager;
import com.evteria.live.communication.R;
import com.evteria.live.communication.notification.model.BunnyNotifyModel;

import java.util.List;

public class BunnyNotificationAdapter extends RecyclerView.Adapter {
    /**
     * BunnyItemClickListener reads items and itemClickListener directly. This field stays null
     * until setItems receives a non-null list.
     */
    List<BunnyNotifyModel> items;
    View.OnClickListener itemClickListener;

    /**
     * A null argument is ignored and the previous list is kept. No notify call is made here, so
     * the RecyclerView shows the new list only after the caller triggers one.
     */
    public void setItems(List<BunnyNotifyModel> items) {
        if (null != items) {
            this.items = items;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_bunny_notification, parent, false);
        return new BunnyViewHolder(view);
    }

    public void setOnItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        BunnyViewHolder bunnyViewHolder = (BunnyViewHolder) holder;
        if (null != items) {
            bunnyViewHolder.bind(items.get(position));
            // A new listener is attached on every bind and captures this position. On click, it
            // looks up the item at that index in whatever list items holds at that moment.
            bunnyViewHolder.itemView.setOnClickListener(new BunnyItemClickListener(this, position));
        }
    }

    @Override
    public int getItemCount() {
        // There are zero rows while no list has been set.
        return null != items ? items.size() : 0;
    }

    static class BunnyViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView contentView;
        private TextView resultView;
        private TextView timeView;
        private SimpleDraweeView iconView;
        private LinearLayout iconBgView;

        public BunnyViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.bunny_name);
            contentView = itemView.findViewById(R.id.bunny_content);
            resultView = itemView.findViewById(R.id.bunny_result);
            timeView = itemView.findViewById(R.id.notification_time);
            iconView = itemView.findViewById(R.id.bunny_icon);
            iconBgView = itemView.findViewById(R.id.bunny_icon_bg);
        }

        public void bind(BunnyNotifyModel notification) {
            if (null != notification.getModel()) {
                nameView.setText(notification.getModel().getName());
                iconView.setImageURI(notification.getModel().getPicUrl());
            }
            // A notification whose getModel() is null has no nickName.
            String nickName = null != notification.getModel() ? notification.getModel().getName() : null;
            contentView.setText(notification.formatMessage(notification.getBidder(), notification.getBelonger()));
            // The label is hidden first, so only actions 105 and 104 show it. Without this, a
            // recycled row would keep the previous item's label.
            resultView.setVisibility(View.GONE);
            // Action 105 shows buy_succ when the bidder is the signed-in user and sell_succ for
            // any other bidder. Shape type 1 is not GradientDrawable.RECTANGLE (0), so
            // setRoundBackground fills from the given color resource.
            if(notification.getAction() == 105 && notification.getBidder().equals(UserAccountManager.getInstance().getUid())) {
                resultView.setVisibility(View.VISIBLE);
                resultView.setText(R.string.buy_succ);
                setRoundBackground(resultView, 1, null, R.color.color_838ad2, R.dimen.view_dimen_4);
            }else if(notification.getAction() == 105){
                resultView.setVisibility(View.VISIBLE);
                resultView.setText(R.string.sell_succ);
                setRoundBackground(resultView, 1, null, R.color.color_83d2a5, R.dimen.view_dimen_4);
            }
            // This check runs after the 105 branch. For action 104 with the signed-in user as
            // bidder, the label becomes buy_out; for any other bidder it stays hidden.
            if(notification.getAction() == 104 && notification.getBidder().equals(UserAccountManager.getInstance().getUid())) {
                resultView.setVisibility(View.VISIBLE);
                resultView.setText(R.string.buy_out);
                setRoundBackground(resultView, 1, null, R.color.color_ff7575, R.dimen.view_dimen_4);
            }
            // For action 102 the icon is 300-dimen with a transparent background. For all other
            // actions it is 220-dimen. The background is reset to transparent first.
            iconBgView.setBackgroundColor(GlobalData.getApplication().getResources().getColor(R.color.transparent));
            if(notification.getAction() == 102){
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iconView.getLayoutParams();
                params.width = (int) GlobalData.getApplication().getResources().getDimension(R.dimen.view_dimen_300);
                params.height = (int) GlobalData.getApplication().getResources().getDimension(R.dimen.view_dimen_300);
                iconView.setLayoutParams(params);
                int avatarType = (int) GlobalData.getApplication().getResources().getDimension(R.dimen.view_dimen_8);
                // Only action 102 reloads the icon through AvatarLoader. It passes the model's
                // type and the view_dimen_8 size in pixels, replacing the URI set at the top of
                // bind.
                AvatarLoader.load(iconView, notification.getModel().getType(), avatarType, -1);
            }else{
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iconView.getLayoutParams();
                params.width = (int) GlobalData.getApplication().getResources().getDimension(R.dimen.view_dimen_220);
                params.height = (int) GlobalData.getApplication().getResources().getDimension(R.dimen.view_dimen_220);
                iconView.setLayoutParams(params);
            }
            // RECTANGLE with a non-null string makes setRoundBackground parse nickName with
            // Color.parseColor as the fill, and the call also makes iconBgView visible. Action 102
            // is excluded, so its icon keeps the transparent background set above.
            if(!TextUtils.isEmpty(nickName) && notification.getAction() != 102){
                setRoundBackground(iconBgView, GradientDrawable.RECTANGLE, nickName, -1, R.dimen.view_dimen_8);
            }

            // A timestamp of zero or less hides the time view. A positive timestamp is formatted
            // relative to the current clock.
            if (notification.getTimestamp() > 0) {
                String time = TimeFormatter.formatTime(notification.getTimestamp(), System.currentTimeMillis());
                timeView.setText(time);
                timeView.setVisibility(View.VISIBLE);
            } else {
                timeView.setVisibility(View.GONE);
            }
        }

        /**
         * When type equals GradientDrawable.RECTANGLE and resource is non-null, the string is
         * parsed as the fill color; otherwise color is resolved as a color resource id. radius is
         * a dimension resource id converted to pixels, and targetView is always made visible. The
         * only call passing color -1 also passes RECTANGLE with a non-empty nickName, so -1 is
         * never resolved as a resource.
         */
        private void setRoundBackground(View targetView, int type, String resource, int color, int radius) {
            GradientDrawable drawable = new GradientDrawable();
            if(type == GradientDrawable.RECTANGLE && resource != null) {
                drawable.setColor(Color.parseColor(resource));
            }else {
                drawable.setColor(GlobalData.getApplication().getResources().getColor(color));
            }
            drawable.setCornerRadius(GlobalData.getApplication().getResources().getDimension(radius));
            drawable.setGradientType(GradientDrawable.RECTANGLE);
            targetView.setVisibility(View.VISIBLE);
            targetView.setBackground(drawable);
        }
    }
}
