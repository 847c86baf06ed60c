/*
 * Binds a row for a greeting that refers to a feed post: the sender's nickname and the feed
 * summary go through SmileyParser, and a sex tag is shown for known values. In selection mode a
 * checkbox and a tap area appear; every change of the box, by hand or through the tap area, is put
 * to actionListener.onSelectChanged, and a refused change is reverted without firing the listener
 * again. Long presses on the content or the whole row go to onMessageLongClick. setSelectionMode
 * and setActionListener must be called before binding and before the user can interact.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.message.GreetByDynamicFeedMessageItem;
import com.xiaomi.channel.proto.MiTalkChatMessage.GreetByDynamicFeedMessage;

public class GreetMessageViewHolder extends MessageViewHolder {
    private TextView nameView;
    private TextView ageView;
    private TextView contentView;
    private CheckBox selectBox;
    private View gestureArea;
    /**
     * Kept in a field so setCheckedSilently can detach and reattach the same listener.
     */
    protected CompoundButton.OnCheckedChangeListener checkListener = (buttonView, isChecked) -> onCheckChanged(buttonView, isChecked);

    public GreetMessageViewHolder(View itemView) {
        super(itemView);
        nameView = (TextView) itemView.findViewById(R.id.myFakeName);
        ageView = (TextView) itemView.findViewById(R.id.myAge);
        contentView = (TextView) itemView.findViewById(R.id.feedContent);
        selectBox = (CheckBox) itemView.findViewById(R.id.checkbox_select);
        selectBox.setOnCheckedChangeListener(checkListener);
        gestureArea = itemView.findViewById(R.id.gesture_area);
        gestureArea.setOnClickListener(view -> onGestureAreaClick(view));
    }

    private void onCheckChanged(CompoundButton buttonView, boolean isChecked) {
        // Example: the user checks the box, onSelectChanged returns false, and the box is set back
        // to unchecked silently, so onSelectChanged is not called a second time.
        if (!actionListener.onSelectChanged(message, buttonView.isChecked())) {
            setCheckedSilently(!buttonView.isChecked());
        }
    }

    /**
     * Changes the box without calling onCheckChanged, for programmatic updates such as reverting a
     * refused change or restoring the saved selection.
     */
    protected void setCheckedSilently(boolean check) {
        selectBox.setOnCheckedChangeListener(null);
        selectBox.setChecked(check);
        selectBox.setOnCheckedChangeListener(checkListener);
    }

    private void onGestureAreaClick(View view) {
        // Toggling goes through the checkbox listener, so taps on the area follow the same
        // accept-or-revert path as taps on the box.
        selectBox.setChecked(!selectBox.isChecked());
    }

    @Override
    public void setMessage(AbsChatMessageItem message) {
        super.setMessage(message);
        // The checkbox shows only for messages whose conversation is visible, while the tap area
        // shows throughout selection mode; the checked state is restored from the adapter because
        // the holder is reused.
        if (selectionMode.isSelectMode()) {
            if (message.isConversationVisible()) {
                selectBox.setVisibility(View.VISIBLE);
                setCheckedSilently(selectionMode.isSelected(this.message));
            } else {
                selectBox.setVisibility(View.GONE);
            }
            gestureArea.setVisibility(View.VISIBLE);
        } else {
            selectBox.setVisibility(View.GONE);
            gestureArea.setVisibility(View.GONE);
        }

        if (message instanceof GreetByDynamicFeedMessageItem || message.getMsgType() == 32) {
            GreetByDynamicFeedMessage m = ((GreetByDynamicFeedMessageItem) message).getFeedMessage();
            // A missing feed message returns early, so the name, content and sex tag keep whatever
            // this recycled row showed before.
            if (m == null) {
                return;
            }

            SmileyParser.setSmileyText(nameView, m.getUser().getNickname());
            SmileyParser.setSmileyText(contentView, m.getFeedSummary());
            bindSexTag(ageView, m.getUser().getSex().intValue(), m.getUser().getAge().intValue());

            // Listeners are set on each bind so they capture the message being bound; returning
            // true consumes the long press.
            contentView.setOnLongClickListener(v -> onContentLongClick(message, v));
            itemView.setOnLongClickListener(v -> onRowLongClick(message, v));
        }
    }

    private boolean onContentLongClick(AbsChatMessageItem message, View v) {
        actionListener.onMessageLongClick(v, message);
        return true;
    }

    private boolean onRowLongClick(AbsChatMessageItem message, View v) {
        actionListener.onMessageLongClick(v, message);
        return true;
    }


    /**
     * A value of 1 uses the personal_boy background and R.string.man, 2 uses personal_girl and
     * R.string.woman, and any other value hides the tag.
     */
    private void bindSexTag(TextView textView, int sex, int age) {
        if (sex == 1) {
            textView.setVisibility(View.VISIBLE);
            textView.setBackgroundResource(R.drawable.personal_boy);
            textView.setTextColor(GlobalData.app().getResources().getColor(R.color.color_6B9DF2));
            textView.setText(R.string.man);
        } else if (sex == 2) {
            textView.setVisibility(View.VISIBLE);
            textView.setBackgroundResource(R.drawable.personal_girl);
            textView.setTextColor(GlobalData.app().getResources().getColor(R.color.color_ff5391));
            textView.setText(R.string.woman);
        } else {
            textView.setVisibility(View.GONE);
        }
    }


}
