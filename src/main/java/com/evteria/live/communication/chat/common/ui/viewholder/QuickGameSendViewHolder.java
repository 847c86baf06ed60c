/*
 * Renders the quick game card for a message the current user sent. After super.setMessage binds
 * the shared parts, setMessage inflates the card into messageContentViewGroup on first use. It
 * caches the container, icon and name views and fills them from the message's game info. A tap
 * opens the game through the action listener unless the burn after reading deadline has passed. A
 * long press is reported as a message long click.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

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
 * 类描述：自己快速游戏
 */
public class QuickGameSendViewHolder extends SendChatMessageViewHolder {
    /**
     * Short tag that prefixes this holder's log lines.
     */
    private final static String TAG = "ah";

    protected LinearLayout gameContainer;//游戏容器
    protected SimpleDraweeView gameIcon; //游戏图标
    protected TextView gameName;//游戏名字

    public QuickGameSendViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setMessage(AbsChatMessageItem item) {
        super.setMessage(item);
        // These checks come after super.setMessage, so the shared parts are bound even for a null
        // item or an item of another type.
        if (item == null) {
            MyLog.d(TAG + " bind item == null");
            return;
        }
        if (!(item instanceof QuickGameMessageItem)) {
            MyLog.d(TAG + " bind item not instanceof QuickGameMessageItem");
            return;
        }
        QuickGameMessageItem quickGameMessageItem = (QuickGameMessageItem) item;
        if (messageContentViewGroup != null) {
            // An empty content group means the card has not been inflated yet. Later binds of a
            // recycled holder reuse the cached views and the listeners attached here.
            if (messageContentViewGroup.getChildAt(0) == null) {
                View view = LayoutInflater.from(itemView.getContext())
                        .inflate(R.layout.chat_message_quick_game_send, messageContentViewGroup, false);
                messageContentViewGroup.addView(view);

                gameContainer = (LinearLayout) view.findViewById(R.id.game_container);
                gameIcon = (SimpleDraweeView) view.findViewById(R.id.game_icon_iv);
                gameName = (TextView) view.findViewById(R.id.game_name_tv);

                if (gameContainer != null) {
                    // The lambdas read message at click time, so listeners attached once serve
                    // every message later bound to this holder.
                    gameContainer.setOnClickListener(v -> onGameClick(v));
                    gameContainer.setOnLongClickListener(v -> onGestureClick(v));
                }
            }

            // Without game info the icon and name are cleared.
            if (quickGameMessageItem.getGameInfo() == null) {
                // Clearing the controller drops any image from the previously bound message.
                gameIcon.setController(null);
                gameName.setText("");
                return;
            }
            AvatarLoader.loadImage(gameIcon, quickGameMessageItem.getGameInfo().icon, false);
            gameName.setText(quickGameMessageItem.getGameInfo().name);
        } else {
            MyLog.d(TAG + " bind mMessageContentViewGroup == null");
        }
    }

    private void onGameClick(View v){
        if (actionListener != null) {
            // A secret message is expired when snapToTime is positive and now has reached it. In
            // that case the tap is ignored.
            if (message.isSecretChat() && message.getSnapToTime() > 0 && (System.currentTimeMillis() >= message.getSnapToTime())) {
                return;
            }
            actionListener.onQuickGameClick(message);
        }
    }

    private boolean onGestureClick(View v) {
        if (actionListener != null) {
            actionListener.onMessageLongClick(v, message);
        }
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
