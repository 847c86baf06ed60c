/*
 * Renders a received location message as a bubble with a static map preview and an address line.
 * setMessage lets the parent bind first and ignores null or non-location items. The first time, it
 * inflates the location layout into the content container and caches its views. It then wires the
 * tap and long-press handlers, requests the map image through Fresco for the item's longitude and
 * latitude, and fills in the address. Both handlers report to the parent's actionListener with the
 * currently bound message.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.base.app.GlobalData;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.UriImageRequest;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.base.utils.display.ScreenUtils2;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evteria.live.common.view.ClickPreventableTextView;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.message.LocationMessageItem;
import com.evteria.live.communication.chat.common.ui.RotateProgressBar;

public class ReceiveLocationViewHolder extends ReceiveChatMessageViewHolder {
    private LinearLayout bubbleArea;

    private ImageView centerMark;
    private RotateProgressBar downloadProgress;
    private SimpleDraweeView mapView;
    /**
     * Per-corner radii passed to each map image request, separate from the rounding set on the
     * drawee hierarchy.
     */
    private static final float[] cornerRadii4 = new float[]{6, 6, 40, 40, 0, 0, 0, 0};
    private ClickPreventableTextView addressText;

    public ReceiveLocationViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setMessage(AbsChatMessageItem item) {
        super.setMessage(item);
        if (item == null) {
            MyLog.d("ReceiveLocationChatMessageViewHolder bind item == null");
            return;
        }

        if (!(item instanceof LocationMessageItem)) {
            MyLog.d("ReceiveLocationChatMessageViewHolder bind item not of LocationChatMessageItem");
            return;
        }

        final LocationMessageItem locationItem = (LocationMessageItem) item;

        if (messageContentContainer != null) {
            // Once the location layout is inflated it is the container's first child, so a
            // recycled holder reuses it and its cached view fields instead of inflating again.
            View messageContentView = messageContentContainer.getChildAt(0);

            if (messageContentView == null) {
                messageContentView = LayoutInflater.from(itemView.getContext()).inflate(R.layout.chat_message_location_receive, messageContentContainer, false);
                messageContentContainer.addView(messageContentView);

                bubbleArea = (LinearLayout) messageContentView.findViewById(R.id.bubble_area_location_root);
                centerMark = (ImageView) messageContentView.findViewById(R.id.center_mark);
                downloadProgress = (RotateProgressBar) messageContentView.findViewById(R.id.downloading_map);
                addressText = (ClickPreventableTextView)messageContentView.findViewById(R.id.address);
                mapView = (SimpleDraweeView) messageContentView.findViewById(R.id.bmaps_view);
            }

            // Listeners are set on every bind, not only after inflation; they read the holder's
            // message field when fired, so they act on whichever item was bound last.
            bubbleArea.setOnLongClickListener(this::onLocationLongClick);
            // static map preview centred on the shared location
            String url = "http://api.map.baidu.com/staticimage?width=200&height=100&center=" + locationItem.getLongitude() + ","
                    + locationItem.getLatitude() + "&zoom=15&scale=2";

            // A fresh hierarchy is built on each bind, giving the map 10dp rounded top corners.
            mapView.setHierarchy(buildMapHierarchy());

            UriImageRequest request = new UriImageRequest(url);
            // Sizes are half the view's current size; before the view has been laid out,
            // getWidth() and getHeight() return 0, so the request then carries 0.
            request.setWidth(mapView.getWidth()/2);
            request.setHeight(mapView.getHeight()/2);
            request.setCornerRadii(cornerRadii4);
            FrescoImageLoader.loadImage(mapView, request);

            bubbleArea.setOnClickListener(this::onGestureAreaClick);

            // A null or empty body clears the address text.
            addressText.setText(locationItem.getBody());

            centerMark.setVisibility(View.VISIBLE);

        } else {
            MyLog.d("ReceiveLocationChatMessageViewHolder bind mMessageContentViewGroup == null");
        }
    }

    /**
     * Returns true so the long press is consumed.
     */
    private boolean onLocationLongClick(View v) {
        // The long press passes both the pressed view and the bound message to the listener.
        actionListener.onMessageLongClick(v, message);
        return true;
    }

    private void onGestureAreaClick(View view) {
        // Repeated taps inside ClickUtils' fast-double-click window are dropped, so the message
        // opens only once.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        if (actionListener != null) {
            // an expired secret message no longer opens
            if (message.isSecretChat() && message.getSnapToTime() > 0 && (System.currentTimeMillis() >= message.getSnapToTime())) {
                return;
            }
            actionListener.onMessageClick(message);
        }
    }

    public GenericDraweeHierarchy buildMapHierarchy() {

        // The top-left and top-right radii are 10dp converted to pixels; the bottom corners stay
        // square.
        RoundingParams mRoundingParams = new RoundingParams();
        mRoundingParams.setCornersRadii(ScreenUtils2.dpToPx(10.0f), ScreenUtils2.dpToPx(10.0f), 0, 0);
        GenericDraweeHierarchy builder = new GenericDraweeHierarchyBuilder(GlobalData.getApplication().getResources()).build();
        builder.setRoundingParams(mRoundingParams);

        return builder;
    }
}
