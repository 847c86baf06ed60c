package com.evteria.live.communication.notification.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.ImageRequest;
import com.base.image.fresco.request.ImageRequestBuilder;
import com.base.utils.ClickUtils;
import com.base.utils.display.FontSizeUtils;
import com.xiaomi.channel.ui.MLTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chatmessage.ChatMessageAndThreadProcessor;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
import com.evteria.live.communication.chatthread.common.ui.holder.NormalChatThreadViewHolder;
import com.evteria.live.communication.clipboard.ChatTimeFormatter;
import com.evteria.live.communication.notification.activity.NearbyGreetListActivity;

public class NearbyGreetViewHolder extends RecyclerView.ViewHolder {
    public SimpleDraweeView avatarView;
    public MLTextView fromView;
    private View scrollPart;
    private TextView contentView;
    private MLTextView dateView;
    private TextView newMsgNumView;
    private ChatThreadItem mItem;

    public NearbyGreetViewHolder(final View itemView) {
        super(itemView);
        scrollPart = itemView.findViewById(R.id.scroll_part);
        contentView = (TextView) itemView.findViewById(R.id.content);
        dateView = (MLTextView) itemView.findViewById(R.id.date);
        itemView.findViewById(R.id.new_msg_alert).setVisibility(View.GONE);
        newMsgNumView = (TextView) itemView.findViewById(R.id.new_msg_num);
        fromView = (MLTextView) itemView.findViewById(R.id.from);
        fromView.setText(itemView.getContext().getString(R.string.nearby_greet));
        avatarView = (SimpleDraweeView) itemView.findViewById(R.id.avatar);
        ImageRequest imageRequest = ImageRequestBuilder.fromResourceId(R.drawable.nearby_greet_icon)
                .setLocalOnly(true)
                .setSampleSize((int) NormalChatThreadViewHolder.cornerRadius)
                .build();
        FrescoImageLoader.display(avatarView, imageRequest);
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        lp.height = (int) (lp.height * FontSizeUtils.getBubbleScaleSmallest(GlobalData.getApplication()));
        itemView.setLayoutParams(lp);
    }

    public void bind(final ChatThreadItem item) {
        mItem = item;

        // only the nearby-greet thread is shown by this holder
        if (item == null || item.getTarget2() != 106)
            return;

        if (scrollPart != null)
            scrollPart.setBackgroundColor(GlobalData.getApplication().getResources().getColor(item.isThreadFlagSet() ? R.color.color_fafafa : R.color.white));
        SmileyParser.setSmileyText(contentView, item.getContent());
        newMsgNumView.setVisibility(item.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
        newMsgNumView.setText(String.valueOf(item.getUnreadCount()));
        dateView.setText(ChatTimeFormatter.format(GlobalData.getApplication(), item.getSortTime()));
        dateView.setVisibility(item.getSortTime() > 0 ? View.VISIBLE : View.GONE);
        itemView.setOnClickListener((view) -> {
            if (ClickUtils.isFastDoubleClick()) return;
            item.setUnreadCount(0);
            ChatMessageAndThreadProcessor.getInstance().postThreadSpecial(item);
            NearbyGreetListActivity.start(view.getContext());
        });
    }

    public ChatThreadItem getItem() {
        return mItem;
    }
}
