/*
 * Shows the fixed interaction-notification row in the chat thread list and reacts to taps on it.
 * The constructor sets the static icon and title and subscribes to clicks and long clicks.
 * bindData later stores the fragment reference and thread item those handlers need, so taps before
 * the first successful bind do nothing. A tap opens InteractNotifyActivity from the fragment. A
 * long press shows a two-item dialog, and onMenuSelected applies the choice.
 */
package com.evteria.live.communication.chatthread.common.ui.holder;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.dialog.MyAlertDialog;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.ImageRequestBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chatmessage.ChatMessageAndThreadProcessor;
import com.evteria.live.communication.chatthread.common.item.NotificationChatThreadItem;
import com.evteria.live.communication.clipboard.ChatTimeFormatter;
import com.evteria.live.communication.notification.UnreadCountManager;
import com.evteria.live.communication.notification.activity.InteractNotifyActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class InteractNotifyViewHolder extends RecyclerView.ViewHolder{
    private View rootView;
    private View scrollPart;
    private ImageView alertView;
    private TextView newMsgNumView;
    private TextView dateView;
    private TextView contentView;
    /**
     * Held weakly, so every use checks get() for null before touching the fragment.
     */
    private WeakReference<Fragment> fragmentRef;
    private NotificationChatThreadItem chatThread;
    public InteractNotifyViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        SimpleDraweeView avatarView = (SimpleDraweeView) rootView.findViewById(R.id.avatar);
        FrescoImageLoader.display(avatarView,
                ImageRequestBuilder.fromResourceId(R.drawable.message_interaction_icon).setLocalOnly(true)
                .setSampleSize((int) NormalChatThreadViewHolder.cornerRadius).build());
        TextView fromView = (TextView) rootView.findViewById(R.id.from);
        fromView.setText(GlobalData.getApplication().getString(R.string.interaction_message));
        alertView = (ImageView) rootView.findViewById(R.id.new_msg_alert);
        newMsgNumView = (TextView) rootView.findViewById(R.id.new_msg_num);
        dateView = (TextView) rootView.findViewById(R.id.date);
        scrollPart = rootView.findViewById(R.id.scroll_part);
        contentView = (TextView) rootView.findViewById(R.id.content);

        // throttleFirst keeps only the first click in each 300 ms window, so a quick double tap
        // starts the activity once.
        com.jakewharton.rxbinding.view.RxView.clicks(rootView)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(this::openInteractActivity);
        com.jakewharton.rxbinding.view.RxView.longClicks(rootView)
                .subscribe(this::showMenu);

    }
    /**
     * The activity is started from the stored fragment, so nothing happens if the reference is
     * unset or has been cleared.
     */
    private void openInteractActivity(Void aVoid) {
        if (fragmentRef != null) {
            Fragment fragment = fragmentRef.get();
            if (fragment != null) {
                Intent intent = new Intent(fragment.getContext(), InteractNotifyActivity.class);
                fragment.startActivity(intent);
            }
        }
    }

    /**
     * The first item depends on the thread flag: cancelSetTop when the flag is set, setTop
     * otherwise. cancel always follows.
     */
    private void showMenu(Void aVoid) {
        if (chatThread != null && fragmentRef != null) {
            Fragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            String setTop = GlobalData.getApplication().getResources().getString(R.string.sixin_conversation_item_content_menu_setTop);
            String cancelSetTop = GlobalData.getApplication().getResources().getString(R.string.sixin_conversation_item_content_menu_cancel_setTop);
            String cancel = GlobalData.getApplication().getResources().getString(R.string.cancel);
            List<CharSequence> contentTipsList = new ArrayList<>();
            if (chatThread.isThreadFlagSet()) {
                contentTipsList.add(cancelSetTop);
            } else {
                contentTipsList.add(setTop);
            }
            contentTipsList.add(cancel);
            // The list holds only Strings, so the cast holds and the array keeps the dialog's
            // order.
            String[] tips = new String[contentTipsList.size()];
            for (int i = 0; i < contentTipsList.size(); ++i) {
                Object item = contentTipsList.get(i);
                tips[i] = (String) item;
            }
            new MyAlertDialog.Builder(fragment.getContext())
                    .setItems(tips, (dialog1, which) -> onMenuSelected(tips, setTop, cancelSetTop, dialog1, which))
                    .setCancelable(true).create().show();

        }
    }

    /**
     * Matches by text rather than by index, so picking cancel or an index past the array changes
     * nothing. A match posts thread info with ids 101L and 101, type 2 and the new flag, and
     * records the same flag in UnreadCountManager.
     */
    private static void onMenuSelected(String[] tips, String setTop, String cancelSetTop, DialogInterface dialog, int which) {
        if (which < tips.length) {
            final CharSequence item = tips[which];
            if (item.equals(setTop)) {
                ChatMessageAndThreadProcessor.getInstance().postChatThreadInfo(101L, 101, 2, true);
                UnreadCountManager.setTop(true);							// 设置置顶
            } else if (item.equals(cancelSetTop)) {
                ChatMessageAndThreadProcessor.getInstance().postChatThreadInfo(101L, 101, 2, false);
                UnreadCountManager.setTop(false);
            }
        }
    }

    /**
     * If the fragment is gone, this returns before storing anything, so the handlers keep the
     * previous fragment and thread.
     */
    public void bindData(WeakReference<Fragment> fragmentRef, NotificationChatThreadItem item) {
        Log.e("InteractNotifyThreadVie", " -getSendTime "+item.getSendTime()+ "getUnreadCount "+item.getUnreadCount());
        if(fragmentRef.get() == null){
            return;
        }
        contentView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        this.fragmentRef = fragmentRef;
        this.chatThread = item ;
        contentView.setText(item.getContent());
        if (scrollPart != null) {
            // Flagged threads get the color_fafafa background; others get white.
            scrollPart.setBackgroundColor(GlobalData.getApplication().getResources().getColor(
                    chatThread.isThreadFlagSet() ? R.color.color_fafafa : R.color.white));
        }
        // A send time of Long.MAX_VALUE means there is nothing to date. The date becomes
        // INVISIBLE, keeping its space, and the content is replaced by
        // no_new_interact_notification.
        if(item.getSendTime() <Long.MAX_VALUE){
            dateView.setVisibility(View.VISIBLE);
            dateView.setText(ChatTimeFormatter.format(GlobalData.getApplication(), item.getSendTime()));
        }else{
            dateView.setVisibility(View.INVISIBLE);
            contentView.setText(R.string.no_new_interact_notification);
        }

        // Both indicators are reset first because the holder is reused. A count of -1 shows only
        // the alert, and a positive count shows the number, for example 42 as "42" and 150 as
        // "99+". Zero and other negative values show neither.
        alertView.setVisibility(View.GONE);
        newMsgNumView.setVisibility(View.GONE);
        if(item.getUnreadCount() == -1){
            alertView.setVisibility(View.VISIBLE);
        }else if (item.getUnreadCount() > 0){
            String newMsgCount = item.getUnreadCount() > 99 ? "99+" : item.getUnreadCount() + "";
            newMsgNumView.setText(newMsgCount);
            newMsgNumView.setVisibility(View.VISIBLE);
        }
    }
}
