/*
 * Shows the header rows of a friend-selection list: two rows for type 20 or 21, and none for any
 * other type. Row 0 invites friends by posting the clicked view's context on the EventBus, and row
 * 1 opens the add-friends screen. For type 21, binding row 0 also shows a highlighted tip over
 * that row once, remembered in preferences. Every row uses the same layout and view type.
 */
package com.evteria.live.communication.chat.common.ui.adapter;

import android.app.Activity;
import android.graphics.drawable.shapes.RectShape;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.guide.GuideView;
import com.base.preference.Prefs;
import com.base.utils.ClickUtils;
import com.base.utils.display.ScreenUtils2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evteria.live.communication.R;
import com.evteria.live.communication.addfriends.NewAddFriendsActivity;
import com.evteria.live.communication.chat.common.event.Events;

import org.greenrobot.eventbus.EventBus;

public class InviteFriendsAdapter extends RecyclerView.Adapter {
    /**
     * Fixed at construction; it decides both the row count and what bind shows.
     */
    private int type;

    public InviteFriendsAdapter(int type) {
        this.type = type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.friends_select_header, parent, false);
        return new InviteHeaderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((InviteHeaderViewHolder) holder).bind(type, position);
    }

    @Override
    public int getItemCount() {
        // Only types 20 and 21 have header rows.
        if (type == 20 || type == 21) {
            return 2;
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one type, matching the single layout built in onCreateViewHolder.
        return -1;
    }

    /**
     * Holder for one header row; bind sets its text, icon, divider and click action from the
     * position.
     */
    public static class InviteHeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView userName;
        private View splitLine;
        private final SimpleDraweeView icon;
        /**
         * Position from the last bind.
         */
        private int state;

        /**
         * The icon stays hidden until bind gives it a drawable.
         */
        public InviteHeaderViewHolder(View view) {
            super(view);
            ScreenUtils2.scaleViewHeight(view);
            userName = (TextView) view.findViewById(R.id.user_name_tv);
            icon = (SimpleDraweeView) view.findViewById(R.id.icon);
            splitLine = view.findViewById(R.id.split_line);
            icon.setVisibility(View.GONE);
        }

        /**
         * Rows for other types keep what the constructor set. Click listeners are replaced on each
         * bind, so a recycled holder acts for its new position.
         */
        public void bind(int type, int position) {
            switch (type) {
                case 20:
                case 21:
                    if (position == 0) {
                        userName.setText(R.string.invite_friend);
                        setIconResource(R.drawable.invite_contact_icon);
                        splitLine.setVisibility(View.VISIBLE);
                        itemView.setOnClickListener(v -> onInviteClick(v));
                        // For type 21 the tip shows on each bind of row 0 until showInviteTip sets
                        // the preference flag.
                        if (type == 21 &&
                                !Prefs.getBoolean2(GlobalData.getApplication(), "pref_has_show_invite_friend_tip", false)) {
                            // Posted so it runs on a later main-thread pass, after the row has a
                            // window position and a measured size.
                            itemView.post(() -> showInviteTip());
                        }
                    } else {
                        userName.setText(R.string.make_friends);
                        setIconResource(R.drawable.add_contact_icon);
                        splitLine.setVisibility(View.GONE);
                        itemView.setOnClickListener(v -> onAddFriendClick(v));
                    }
                    break;
            }
            this.state = position;
        }

        private static void onInviteClick(View view) {
            // Quick repeat taps, as reported by ClickUtils, are dropped.
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            EventBus.getDefault().post(new Events.ContextHolder(view.getContext()));
        }

        private static void onAddFriendClick(View view) {
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            // The cast requires the row to sit in an Activity context; any other context throws
            // ClassCastException.
            NewAddFriendsActivity.start((Activity) view.getContext());
        }

        private void setIconResource(int resId) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(resId);
        }

        /**
         * 显示邀请好友的tip
         */
        private void showInviteTip() {
            // Window coordinates of the row: location[0] is its left edge and location[1] its top.
            int[] location = new int[2];
            itemView.getLocationInWindow(location);
            View view = LayoutInflater.from(itemView.getContext()).inflate(R.layout.invite_friend_tip, null, false);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = ScreenUtils2.dpToPxScaled(40.0f);
            // Places the tip just under the row. A row whose top is at 300 px and that is 120 px
            // high gives a top margin of 420.
            params.topMargin = location[1] + itemView.getMeasuredHeight();
            // Highlights a rectangle exactly covering the row; touching anywhere dismisses the
            // guide.
            new GuideView.Builder(itemView.getContext())
                    .addHighlight(new RectShape(),
                            location[0],
                            location[1],
                            location[0] + itemView.getMeasuredWidth(),
                            location[1] + itemView.getMeasuredHeight())
                    .addView(view, params)
                    .setDismissOnTouch(true)
                    .show();
            // Set after the guide is shown, so later binds of type 21 skip the tip.
            Prefs.putBoolean2(GlobalData.getApplication(), "pref_has_show_invite_friend_tip", true);
        }
    }
}
