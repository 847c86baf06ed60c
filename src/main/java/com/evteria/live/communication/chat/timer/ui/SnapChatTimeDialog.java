/*
 * Dialog for choosing how long a snap chat message stays readable, picked from eleven preset
 * durations on a wheel. The constructor reads the chat thread's current setting from
 * ChatThreadItemCache and preselects the matching entry, or index 3 when none matches. The scroll
 * listener keeps the title in step with the wheel. On OK the chosen duration is saved to the
 * thread. If the choice changed, a system tip is announced through the listener, the listener's
 * delay is updated and the new index becomes the baseline.
 */
package com.evteria.live.communication.chat.timer.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.dialog.MyAlertDialog;
import com.base.view.WheelView;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.dbload.ChatMessageSendManager;
import com.evteria.live.communication.chat.common.message.GroupSysMessageItem;
import com.evteria.live.communication.chatmessage.ChatMessageAndThreadProcessor;
import com.evteria.live.communication.chatthread.common.cache.ChatThreadItemCache;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
import com.evteria.live.statistics.ProtoRequestSender;

/**
 * 限时阅读时长选择对话框
 */
public class SnapChatTimeDialog extends MyAlertDialog implements DialogInterface.OnClickListener {
    private WheelView wheelView;
    /**
     * Index of the last confirmed duration; the default 3 is 30000 ms. The OK handler compares the
     * wheel against it to detect a change.
     */
    private int selectedIndex = 3;
    private ChatMessageSendManager listener;
    TextView titleView;
    private long chatId;

    /**
     * Durations in milliseconds, index-aligned with LABELS and with the adapter's fixed count of
     * 11, so a change to one must be mirrored in the others.
     */
    public static Long[] DURATIONS_MS = {3000L, 5000L, 10000L, 30000L, 60000L, 300000L,
            600000L, 1800000L, 3600000L, 43200000L, 86400000L};
//倒计时时长
    public static String[] LABELS = {GlobalData.getApplication().getString(R.string.three_seconds),
            GlobalData.getApplication().getString(R.string.five_seconds),
            GlobalData.getApplication().getString(R.string.ten_seconds),
            GlobalData.getApplication().getString(R.string.thirty_seconds),
            GlobalData.getApplication().getString(R.string.one_minute),
            GlobalData.getApplication().getString(R.string.five_minutes),
            GlobalData.getApplication().getString(R.string.ten_minute),
            GlobalData.getApplication().getString(R.string.thirty_minute),
            GlobalData.getApplication().getString(R.string.one_hour),
            GlobalData.getApplication().getString(R.string.twelve_hours),
            GlobalData.getApplication().getString(R.string.one_day)};

    public SnapChatTimeDialog(Context context, long chatId) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.snap_chat_time_layout, null);
        wheelView = (WheelView) view.findViewById(R.id.snap_time);
        titleView = (TextView) view.findViewById(R.id.my_title);
        this.setCustomView(view);

        this.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(com.base.common.R.string.ok), this);
        this.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(com.base.common.R.string.cancel), this);

        wheelView.setAdapter(new SnapTimeAdapter(this));//对View的内容源

        this.chatId = chatId;

        // The same two arguments are used in onClick, so both calls read the same thread item.
        ChatThreadItem item = ChatThreadItemCache.getInstance().getItem(chatId, 3);
        if (item != null) {
            long time = item.getSnapTimeSetting();
            // Only exact matches count: a stored 4000 ms matches no preset and leaves the default
            // index 3.
            for (int i = 0; i < SnapChatTimeDialog.DURATIONS_MS.length; i++) {
                if (time == SnapChatTimeDialog.DURATIONS_MS[i]) {
                    selectedIndex = i;
                    break;
                }
            }
        }

        wheelView.setScrollListener(new SnapTimeScrollListener(this));
        // The scroll listener is attached first; the title below is still set explicitly for the
        // initial index.
        wheelView.setCurrentItem(selectedIndex, true);
        titleView.setText(String.format(GlobalData.getApplication().getResources().getString(R.string.choose_snap_chat_time), LABELS[selectedIndex]));
    }

    public void setListener(ChatMessageSendManager listener) {
        this.listener = listener;
        // Pushes the confirmed duration to the send manager immediately, so messages sent before
        // any change use the preselected delay, e.g. 30000 ms when no setting was stored.
        this.listener.setDelay(getDuration(selectedIndex));
    }

    public void hideKeyboard() {
        // Moves the wheel back to the last confirmed index, discarding an unconfirmed scroll.
        wheelView.setCurrentItem(selectedIndex, true);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                cancel();
                break;
            case DialogInterface.BUTTON_POSITIVE:
                // The thread setting is saved and posted through postThreadSpecial on every OK,
                // even when the choice is unchanged.
                ChatThreadItem item = ChatThreadItemCache.getInstance().getItem(this.chatId, 3);
                if (item != null) {
                    item.setSnapTimeSetting(getDuration(wheelView.getCurrentItem()));
                    ChatMessageAndThreadProcessor.getInstance().postThreadSpecial(item);
                }

                // The tip and delay change happen only when a listener is set and the wheel
                // differs from the confirmed index; confirming 30 seconds again while
                // selectedIndex is 3 sends nothing.
                if (null != listener && wheelView.getCurrentItem() != selectedIndex) {
                    ProtoRequestSender.sendStatistic("", "flash_chat_time");
                    String s = String.format(GlobalData.getApplication().getResources().getString(R.string.choose_snap_chat_time), LABELS[wheelView.getCurrentItem()]);
                    GroupSysMessageItem tips = GroupSysMessageItem.GroupSysMessageFactory.create(3, chatId, s, 5);

                    // The tip goes to the listener before its delay changes. selectedIndex is
                    // updated last, so later OKs compare against the new choice.
                    listener.notifySendSuccess(tips);
                    listener.setDelay(getDuration(wheelView.getCurrentItem()));
                    selectedIndex = wheelView.getCurrentItem();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Out-of-range indexes such as -1 or 11 fall back to 3000 ms, the first preset.
     */
    private long getDuration(int index) {
        if (index < 0 || index >= DURATIONS_MS.length)
            return 3000;
        return DURATIONS_MS[index];
    }
}
