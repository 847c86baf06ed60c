/*
 * Binds one red packet record into a detailed list row: sender name and avatar, relative time,
 * amount, optional message, and refund and luck markers. Holders are reused, so bindItem first
 * resets the time text, colour and clickability before applying the record's state. The adapter
 * sets showReplyButton and messageListener before binding. When the current user's own record has
 * no message, the time view becomes a reply link that calls back through MessageClickListener.
 */
package com.evteria.live.communication.chat.redbag.holder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.base.app.GlobalData;
import com.xiaomi.channel.ui.MLTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mi.live.data.avatar.AvatarLoader;
import com.mi.live.data.util.TimeFormatter;
import com.mi.live.data.account.UserAccountManager;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.redbag.model.RedBagRecord;

public class RedBagItemHolder extends RecyclerView.ViewHolder {

    private SimpleDraweeView avatar;
    private MLTextView name;
    private MLTextView message;
    private MLTextView time;
    private MLTextView amount;
    private LinearLayout luckLayout;
    private ImageView luckHint;
    /**
     * Package-private so that MessageClickListener can read it when the click happens.
     */
    OnMessageClickListener messageListener;

   private boolean showReplyButton = false;

    public interface OnMessageClickListener {
        void onMessageClick();
    }

    public RedBagItemHolder(View itemView) {
        super(itemView);

        avatar = (SimpleDraweeView)itemView.findViewById(R.id.avatar);
        name = (MLTextView)itemView.findViewById(R.id.name);
        message = (MLTextView)itemView.findViewById(R.id.message);
        time = (MLTextView)itemView.findViewById(R.id.time);
        amount = (MLTextView)itemView.findViewById(R.id.amount);
        luckLayout = (LinearLayout)itemView.findViewById(R.id.lucky);
        luckHint = (ImageView) itemView.findViewById(R.id.luck_hint);
    }

    public void bindItem(final RedBagRecord item) {
        // A null userInfo clears the name and avatar, so a recycled row does not keep the previous
        // sender.
        if(item.userInfo != null) {
            name.setText(item.userInfo.getNickname());
            AvatarLoader.loadAvatar(avatar,AvatarLoader.getAvatarUrl(item.userInfo.getUuid(), item.userInfo.avatarTimestamp), true);
        } else {
            name.setText("");
            avatar.setImageURI((android.net.Uri) null);
        }
        // The relative time is computed from the clock at bind time and does not change until the
        // row is bound again.
        long now = System.currentTimeMillis();
        String timeStr = TimeFormatter.formatRelativeTime(item.time, now);
        time.setText(timeStr);
        // Clickability and colour are reset first because an earlier binding may have turned this
        // view into the reply link.
        time.setClickable(false);
        time.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.color_black_tran_40));
        // Strips the currency unit string out of place, leaving only the number.
        amount.setText(item.place.replace(GlobalData.getApplication().getResources().getString(R.string.redbag_yuan), ""));
        if(TextUtils.isEmpty(item.content)) {
            message.setVisibility(View.GONE);
            // the current user's own record without a message offers a reply link instead of the time
            if (showReplyButton && item.userInfo != null && item.userInfo.uuid == UserAccountManager.getInstance().getUserId()) {
                time.setText(GlobalData.getApplication().getText(R.string.redbag_message));
                time.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.color_14B9C7));
                time.setOnClickListener(new MessageClickListener(this));
                time.setClickable(true);
            }
        } else {
            message.setText(item.content);
            message.setVisibility(View.VISIBLE);
        }
        // Refunded records show the luckLayout block; all others hide it.
        if(item.refunded) {
            luckLayout.setVisibility(View.VISIBLE);
        } else {
            luckLayout.setVisibility(View.GONE);
        }

        // Only type 2 records show the luck hint image.
        if (item.type != 2){
            luckHint.setVisibility(View.GONE);
        }else{
            luckHint.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Must be called before bindItem, because bindItem reads this flag.
     */
    public void setShowReplyButton(boolean show) {
        this.showReplyButton = show;
    }

    public void setMessageListener(OnMessageClickListener listener) {
        this.messageListener = listener;
    }
}
