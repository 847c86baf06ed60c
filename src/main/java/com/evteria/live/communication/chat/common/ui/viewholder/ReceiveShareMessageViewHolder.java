/*
 * Renders a received share message inside the base holder's messageContentContainer, using one of
 * two layouts. setMessage lets the superclass bind first. Shares whose share data is of the bunny
 * type then go to bindBunny, and all others fill the plain layout here. Both paths reuse the
 * container's first child and record which layout it came from in bunnyLayout, so a recycled
 * holder re-inflates only when the kind of share changes. Clicks and long clicks on the content
 * pass the inherited message to the inherited actionListener.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.image.fresco.BaseImageView;
import com.base.log.MyLog;
import com.base.utils.StringUtils;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.message.ShareChatMessageItem;

/**
 * 接收分享消息的ViewHolder
 */
public class ReceiveShareMessageViewHolder extends ReceiveChatMessageViewHolder {
    /**
     * Shared by every instance and passed as the corner radii of each icon load. Nothing in this
     * class writes to it, so its eight entries keep their default value.
     */
    private static final float[] cornerRadii2 = new float[8];

    protected TextView descText;
    protected TextView sourceText;
    BaseImageView iconView;
    /**
     * Looked up from itemView rather than from the inflated share layout, so it can sit outside
     * the content child.
     */
    private LinearLayout bunnyIconBackground;
    protected TextView generationText;
    /**
     * True when the container's current child came from the bunny layout. Each bind path reads it
     * to decide whether the child must be replaced, and sets it when it inflates.
     */
    private boolean bunnyLayout;


    public ReceiveShareMessageViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setMessage(AbsChatMessageItem message) {
        super.setMessage(message);
        // super.setMessage has already run by this point, so the base binding sees a null message
        // too.
        if (message == null) {
            MyLog.warn("SendVoipMessageViewHolder bind item == null");
            return;
        }
        // The cast is unchecked, so a non-share item throws ClassCastException. An item with null
        // share data is not bunny type and falls through to the plain layout.
        ShareChatMessageItem mShareChatMessageItem = (ShareChatMessageItem) message;
        if (mShareChatMessageItem.getShareData() != null && mShareChatMessageItem.getShareData().isBunnyType()) {
            // bindBunny does all the bunny binding, and the return keeps the plain binding below
            // from overwriting it.
            bindBunny(mShareChatMessageItem);
            return;
        }

        if (messageContentContainer != null) {
            // A child inflated by bindBunny uses another layout, so it is removed and the plain
            // layout is inflated in its place.
            View contentView = messageContentContainer.getChildAt(0);
            if (contentView != null && bunnyLayout) {
                messageContentContainer.removeAllViews();
                contentView = null;
            }
            if (contentView == null) {
                // Inflated with attachToRoot false and added by hand. The view lookups and
                // listeners below run once per inflation and carry over to later binds that reuse
                // the child.
                contentView = LayoutInflater.from(itemView.getContext()).inflate(R.layout.chat_message_share_receive
                        , messageContentContainer, false);
                messageContentContainer.addView(contentView);
                bunnyLayout = false;

                descText = (TextView) contentView.findViewById(R.id.desc_tv);
                sourceText = (TextView) contentView.findViewById(R.id.source_tv);
                iconView = (BaseImageView) (contentView).findViewById(R.id.icon_iv);
                // The plain layout wires method references, while bindBunny uses the separate
                // listener classes. Both reach the same actionListener calls.
                contentView.setOnLongClickListener(this::onItemLongClick);
                contentView.setOnClickListener(this::onGestureAreaClick);
            }

            // The plain layout also holds the generation label and bunny background, visible by
            // default, so they are hidden for plain shares.
            generationText = contentView.findViewById(R.id.generation);
            if (generationText != null) {
                generationText.setVisibility(View.GONE);
            }

            // Looked up again on every bind, because the field may still point at a view found
            // during a bunny bind.
            bunnyIconBackground = (LinearLayout) itemView.findViewById(R.id.bunny_icon_bg);
            if (bunnyIconBackground != null) {
                bunnyIconBackground.setVisibility(View.GONE);
            }

            descText.setText(mShareChatMessageItem.getTitle());
            // Plain shares show only the title, so the source line is hidden even if a bunny bind
            // filled it earlier.
            sourceText.setVisibility(View.GONE);
            // Icon choice: a URL icon loads directly, or in thumbnail form when the item is from
            // an old version. A non-URL icon still loads if both source and icon are non-empty.
            // Anything else shows the bundled share_photo_link drawable; for example, an empty
            // icon with a source set falls to that drawable.
            if (StringUtils.isUrl(mShareChatMessageItem.getIcon())) {
                if (mShareChatMessageItem.isFromOldVersion()) {
                    ChatImageLoader.loadAvatar(iconView,
                            AbsChatMessageItem.getThumbnailUrl(mShareChatMessageItem.getIcon()),
                            cornerRadii2);
                } else {
                    ChatImageLoader.loadAvatar(iconView, mShareChatMessageItem.getIcon(), cornerRadii2);
                }
            } else if (!TextUtils.isEmpty(mShareChatMessageItem.getSource()) && !TextUtils.isEmpty(mShareChatMessageItem.getIcon())) {
                ChatImageLoader.loadAvatar(iconView, mShareChatMessageItem.getIcon(), cornerRadii2);
            } else {
                ChatImageLoader.loadAvatarRes(iconView, R.drawable.share_photo_link, cornerRadii2);
            }

        } else {
            MyLog.warn("SendVoipMessageViewHolder bind mMessageContentViewGroup == null");
        }
    }


    /**
     * Returns true whether or not a listener is set, so the long press is consumed and does not
     * also trigger a click.
     */
    private boolean onItemLongClick(View view) {
        if (actionListener != null) {
            actionListener.onMessageLongClick(view, message);
        }
        return true;
    }

    /**
     * Unlike the long click, actionListener is used here without a null check.
     */
    private void onGestureAreaClick(View view) {
        actionListener.onShareMessageClick(message);
    }

    /**
     * Fills the bunny layout from getShareData(), which setMessage has checked is non-null: the
     * generation label, the colour badge, the price as description and the name as source.
     */
    private void bindBunny(ShareChatMessageItem mShareChatMessageItem) {
        if (messageContentContainer != null) {
            View contentView = messageContentContainer.getChildAt(0);
            if (contentView != null && !bunnyLayout) {
                messageContentContainer.removeAllViews();
                contentView = null;
            }
            if (contentView == null) {
                contentView = LayoutInflater.from(itemView.getContext()).inflate(R.layout.chat_message_share_bunny_receive
                        , messageContentContainer, false);
                messageContentContainer.addView(contentView);
                bunnyLayout = true;

                descText = (TextView) contentView.findViewById(R.id.desc_tv);
                sourceText = (TextView) contentView.findViewById(R.id.source_tv);
                iconView = (BaseImageView) (contentView).findViewById(R.id.icon_iv);
                contentView.setOnLongClickListener(new ShareItemLongClickListener(this));
                contentView.setOnClickListener(new ShareItemClickListener(this));
            }

            generationText = contentView.findViewById(R.id.generation);
            if (generationText != null) {
                // Set visible on every bind, because a plain bind that reused a view holding this
                // label would have hidden it.
                generationText.setVisibility(View.VISIBLE);
                // The generation is concatenated with "" first, so the format string receives a
                // String argument.
                generationText.setText(String.format(GlobalData.getApplication().getString(R.string.generation_num),
                        mShareChatMessageItem.getShareData().getGeneration() + ""));
            }

            bunnyIconBackground = (LinearLayout) itemView.findViewById(R.id.bunny_icon_bg);
            if (bunnyIconBackground != null) {
                bunnyIconBackground.setVisibility(View.VISIBLE);
                setBunnyIconBackground(bunnyIconBackground, mShareChatMessageItem.getShareData().getColor());
            }

            // The price is cast to int before formatting, which drops any fraction: 12.9 is shown
            // as "12".
            descText.setText(String.format(GlobalData.getApplication()
                    .getString(R.string.carrot), (int) mShareChatMessageItem.getShareData().getPrice() + ""));
            sourceText.setText(mShareChatMessageItem.getShareData().getName());
            // Either branch loads getShareData().getPic(), so the result of isUrl on the item icon
            // does not change the image shown.
            if (StringUtils.isUrl(mShareChatMessageItem.getIcon())) {
                ChatImageLoader.loadAvatar(iconView, mShareChatMessageItem.getShareData().getPic(), cornerRadii2);
            } else {
                ChatImageLoader.loadAvatar(iconView, mShareChatMessageItem.getShareData().getPic(), cornerRadii2);
            }

        } else {
            MyLog.warn("SendVoipMessageViewHolder bind mMessageContentViewGroup == null");
        }
    }

    /**
     * A null colour clears the background, so a reused row does not keep the previous bunny's
     * colour. Color.parseColor throws IllegalArgumentException
     * for strings it cannot parse.
     */
    private void setBunnyIconBackground(View view, String color) {
        if (color == null) {
            view.setBackground(null);
            return;
        }
        // A new drawable is built on each call, with the parsed colour as a solid fill and a
        // corner radius from view_dimen_4.
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor(color));
        bg.setCornerRadius(GlobalData.getApplication().getResources().getDimension(R.dimen.view_dimen_4));
        bg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        // On the null-colour branch above, the view keeps the visibility the caller gave it; here
        // it is made visible explicitly.
        view.setVisibility(View.VISIBLE);
        view.setBackground(bg);
    }

}
