/*
 * Renders the quick game card for a message received from the other side. First super.setMessage
 * binds the shared parts, such as avatar, name, time stamp and countdown. On first use, setMessage
 * inflates the card into messageContentContainer and caches its container, icon and name views,
 * then fills the icon and name from the message's game info. A tap opens the game through the
 * action listener unless the burn after reading deadline has passed. A long press is reported as a
 * message long click.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.log.MyLog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mi.live.data.avatar.AvatarLoader;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.message.QuickGameMessageItem;

/**
 * 类描述：对方快速游戏
 */
public class QuickGameReceiveViewHolder extends ReceiveChatMessageViewHolder {
    /**
     * Short tag that prefixes this holder's log lines.
     */
    private final static String TAG = "ag";

    protected LinearLayout gameContainer;//游戏容器
    protected SimpleDraweeView gameIcon; //游戏图标
    protected TextView gameName;//游戏名字

    public QuickGameReceiveViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setMessage(AbsChatMessageItem item) {
        super.setMessage(item);
        // These checks come after super.setMessage, so the shared parts are still bound when the
        // item is null or of another type.
        if (item == null) {
            MyLog.d(TAG + " bind item == null");
            return;
        }

        if (!(item instanceof QuickGameMessageItem)) {
            MyLog.d(TAG + " bind item not instanceof QuickGameMessageItem");
            return;
        }
        QuickGameMessageItem quickGameMessageItem = (QuickGameMessageItem) item;
        if (messageContentContainer != null) {
            // The container's first child marks the card as already inflated. A recycled holder
            // keeps its card and its listeners and only refills the icon and name.
            if (messageContentContainer.getChildAt(0) == null) {
                View view = LayoutInflater.from(itemView.getContext())
                        .inflate(R.layout.chat_message_quick_game_receive, messageContentContainer, false);
                messageContentContainer.addView(view);

                gameContainer = (LinearLayout) view.findViewById(R.id.game_container);
                gameIcon = (SimpleDraweeView) view.findViewById(R.id.game_icon_iv);
                gameName = (TextView) view.findViewById(R.id.game_name_tv);

                if (gameContainer != null) {
                    // Listeners are attached once, at inflation; later binds reach the current
                    // message through message, which the superclass sets on each bind.
                    gameContainer.setOnClickListener(v -> onGameClick(v));
                    gameContainer.setOnLongClickListener(v -> onGestureAreaClick(v));
                }
            }

            // Without game info the card clears the icon and name the previous bound message
            // left behind.
            if (quickGameMessageItem.getGameInfo() == null) {
                gameIcon.setImageURI((Uri) null);
                gameName.setText("");
                return;
            }
            // The icon is loaded through AvatarLoader with the game info's icon value, and the
            // name is shown as plain text.
            AvatarLoader.loadImage(gameIcon, quickGameMessageItem.getGameInfo().icon, false);
            gameName.setText(quickGameMessageItem.getGameInfo().name);
        } else {
            MyLog.d(TAG + " bind mMessageContentViewGroup == null");
        }
    }

    private void onGameClick(View v){
        if (actionListener != null) {
            // A secret message is expired once snapToTime is set and now is at or past it. For
            // example, snapToTime 1000 blocks a tap at 1000, and the click is silently ignored.
            if (message.isSecretChat() && message.getSnapToTime() > 0 && (System.currentTimeMillis() >= message.getSnapToTime())) {
                return;
            }
            actionListener.onQuickGameClick(message);
        }
    }

    private boolean onGestureAreaClick(View v) {
        if (actionListener != null) {
            actionListener.onMessageLongClick(v, message);
        }
        // Returning true consumes the long press, so the container's click handler does not also
        // fire.
        return true;
    }

}
