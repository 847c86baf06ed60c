/*
 * Shows a system notice in a chat list: a timestamp when needed, then either plain notice text or
 * a red-styled notice with a tappable red-bag label. Group notices take their text from
 * buildHintContent for the recipient and use the red style only when isPendingState() is 15;
 * single notices always use the red style with getFullText(). Each red-bag label gets a listener
 * that builds a RedPacketMessageItem and hands it to the holder's actionListener. An empty notice
 * hides the whole row.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.ui.MLTextView;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.utils.MessageHelper;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.message.GroupSysMessageItem;
import com.evteria.live.communication.chat.common.message.SingleSysMessageItem;
import com.evteria.live.communication.clipboard.ChatTimeFormatter;

public class GroupSysMessageViewHolder2 extends MessageViewHolder {

    private LinearLayout redLayout;
    protected MLTextView redContentView;
    private MLTextView redBagTextView;
    private View gestureArea;

    public GroupSysMessageViewHolder2(View itemView) {
        super(itemView);
        timeStampView = (MLTextView) itemView.findViewById(R.id.time_stamp);
        contentView = (MLTextView) itemView.findViewById(R.id.content);
        redLayout = (LinearLayout) itemView.findViewById(R.id.red_ll);
        redContentView = (MLTextView) itemView.findViewById(R.id.content_red);
        redBagTextView = (MLTextView) itemView.findViewById(R.id.red_bag_text);
        contentView.setGravity(Gravity.LEFT);

        gestureArea = itemView.findViewById(R.id.gesture_area);
        gestureArea.setOnClickListener(v -> onGestureClick(v));
    }

    private static void onGestureClick(View v) {
    }

    protected MLTextView timeStampView;
    protected MLTextView contentView;

    @Override
    public void setMessage(AbsChatMessageItem item) {
        super.setMessage(item);

        MyLog.warn("GroupSysMessageViewHolder bind item ：" + item);

        if (selectionMode.isSelectMode()) {
            gestureArea.setVisibility(View.VISIBLE);
        } else {
            gestureArea.setVisibility(View.GONE);
        }
        // Reset on every bind because the holder is recycled; only the red-style branches turn it
        // back on.
        redLayout.setVisibility(View.GONE);

        long time = item.getSendTime();
        // A send time of zero means the notice carries no time, so no stamp is shown.
        if (time == 0L) {
            timeStampView.setVisibility(View.GONE);
        } else {
            AbsChatMessageItem prevItem = selectionMode.getMessageAt(position - 1);
            // The stamp appears when there is no previous message, the previous one has type 32,
            // or the two are not within three minutes by MessageHelper; for example, a notice sent
            // two minutes after the previous message gets no stamp.
            if (prevItem == null || prevItem.getMsgType() == 32
                    || !MessageHelper.isWithinThreeMinutes(
                    time, prevItem.getSendTime())) {
                timeStampView.setVisibility(View.VISIBLE);
                timeStampView.setText(ChatTimeFormatter.format(GlobalData.app(), time));
                // Secret chats never show the stamp, even though its text was already set.
                if (message.isSecretChat()) {
                    timeStampView.setVisibility(View.GONE);
                }
            } else {
                timeStampView.setVisibility(View.GONE);
            }
        }

        if (item instanceof GroupSysMessageItem) {
            GroupSysMessageItem groupSysMessageItem = (GroupSysMessageItem) item;
            String content = groupSysMessageItem.buildHintContent(item.getToUserId());
            if (!TextUtils.isEmpty(content)) {
                itemView.setVisibility(View.VISIBLE);
                // Pending state 15 selects the red-style layout and wires the red-bag label to the
                // group variant of the listener.
                if (groupSysMessageItem.isPendingState() == 15) {
                    contentView.setVisibility(View.GONE);
                    redLayout.setVisibility(View.VISIBLE);
                    redContentView.setVisibility(View.VISIBLE);
                    redContentView.setText(content);
                    redBagTextView.setOnClickListener(new GroupSysTextRedBagClickListener(this, item));
                } else {
                    contentView.setVisibility(View.VISIBLE);
                    contentView.setText(content);
                }
            } else {
                // An empty hint hides the whole row rather than leaving a blank bubble.
                itemView.setVisibility(View.GONE);
            }
        } else if (item instanceof SingleSysMessageItem) {
            SingleSysMessageItem singleSysMessageItem = (SingleSysMessageItem) item;
            String content = singleSysMessageItem.getFullText();
            if (!TextUtils.isEmpty(content)) {
                itemView.setVisibility(View.VISIBLE);
                redLayout.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.GONE);
                redContentView.setVisibility(View.VISIBLE);
                redContentView.setText(content);
                // The listener keeps this exact item, so a later rebind with another item installs
                // a new one.
                redBagTextView.setOnClickListener(new GroupSysRedBagClickListener(this, singleSysMessageItem));
            } else {
                itemView.setVisibility(View.GONE);
            }
        } else {
            MyLog.warn("GroupSysMessageViewHolder bind item not instanceof GroupSysMessageItem");
        }
    }
}
