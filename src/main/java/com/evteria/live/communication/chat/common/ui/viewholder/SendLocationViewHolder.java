/*
 * Renders a sent location message as a map preview and an address line, with a blurred look once a
 * secret message's countdown has expired. setMessage binds through the parent, inflates and caches
 * the location layout the first time, and stores the map URL in mapUrl. It then calls
 * updateCountDownVisibility, which builds and loads the map request and switches between the clear
 * and expired looks. mapUrl must therefore be set before that call. Taps and long presses report
 * to the parent's actionListener.
 */
package com.evteria.live.communication.chat.common.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.base.app.GlobalData;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.postprocessor.BlurPostProcessor;
import com.base.image.fresco.request.UriImageRequest;
import com.base.log.MyLog;
import com.base.utils.display.ScreenUtils2;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.evteria.live.common.view.ClickPreventableTextView;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.message.LocationMessageItem;
import com.evteria.live.communication.chat.common.ui.RotateProgressBar;

public class SendLocationViewHolder extends SendChatMessageViewHolder {

    private LinearLayout bubbleArea;

    private ImageView centerMark;
    private RotateProgressBar downloadProgress;
    private SimpleDraweeView mapView;
    /**
     * Per-corner radii applied to every map request built in updateCountDownVisibility.
     */
    private static final float[] cornerRadii5 = new float[]{40, 40, 6, 6, 0, 0, 0, 0};
    /**
     * Rebuilt on each updateCountDownVisibility call from mapUrl, which holds the last bound
     * location's URL and is null until the first bind.
     */
    private UriImageRequest mapRequest;
    private String mapUrl;

    private ClickPreventableTextView addressText;

    public SendLocationViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setMessage(AbsChatMessageItem item) {
        super.setMessage(item);
        if (item == null) {
            MyLog.d("SendLocationChatMessageViewHolder bind item == null");
            return;
        }

        if (!(item instanceof LocationMessageItem)) {
            MyLog.d("SendLocationChatMessageViewHolder bind item not of LocationChatMessageItem");
            return;
        }

        final LocationMessageItem locationItem = (LocationMessageItem) item;

        if (messageContentViewGroup != null) {
            // The first child exists once the layout has been inflated, so recycled holders reuse
            // the cached views.
            View messageContentView = messageContentViewGroup.getChildAt(0);

            if (messageContentView == null) {
                messageContentView = LayoutInflater.from(itemView.getContext())
                        .inflate(R.layout.chat_message_location_send, messageContentViewGroup, false);
                messageContentViewGroup.addView(messageContentView);

                bubbleArea = (LinearLayout) messageContentView.findViewById(R.id.bubble_area_location_root);
                centerMark = (ImageView) messageContentView.findViewById(R.id.center_mark);
                downloadProgress = (RotateProgressBar) messageContentView.findViewById(R.id.downloading_map);
                addressText = (ClickPreventableTextView) messageContentView.findViewById(R.id.address);
                mapView = (SimpleDraweeView) messageContentView.findViewById(R.id.bmaps_view);
            }
            // static map preview centred on the shared location
            mapUrl = "http://api.map.baidu.com/staticimage?width=200&height=100&center=" + locationItem.getLongitude() + ","
                    + locationItem.getLatitude() + "&zoom=15&scale=2";

            mapView.setHierarchy(buildMapHierarchy());
            // Runs after mapUrl is assigned and the hierarchy is set, because it creates the image
            // request from mapUrl and loads it into mapView.
            updateCountDownVisibility();

            if (item.isSecretChat()) {
                // For secret chats the overlay is resized to the location bubble's width and
                // height so it covers the map; the params are cast to RelativeLayout.LayoutParams,
                // so vagueView's parent must be a RelativeLayout.
                RelativeLayout.LayoutParams vLayoutParams = (RelativeLayout.LayoutParams) vagueView.getLayoutParams();
                vLayoutParams.width = (int) GlobalData.getApplication().getResources().getDimension(R.dimen.message_location_width);
                vLayoutParams.height = (int) GlobalData.getApplication().getResources().getDimension(R.dimen.message_location_height);
                vagueView.setLayoutParams(vLayoutParams);
                vagueView.setBackground(GlobalData.getApplication().getResources().getDrawable(R.drawable.selector_vague));
            }

            bubbleArea.setOnClickListener(this::onGestureClick);
            // A new listener object is attached on each bind; it holds this holder and reads its
            // message when fired.
            bubbleArea.setOnLongClickListener(new SendLocationLongClickListener(this));

            // A null or empty body clears the previous text.
            addressText.setText(locationItem.getBody());

            centerMark.setVisibility(View.VISIBLE);

        } else {
            MyLog.d("SendLocationChatMessageViewHolder bind mMessageContentViewGroup == null");
        }
    }

    private void onGestureClick(View view) {
        if (actionListener != null) {
            // an expired secret message no longer opens
            if (message.isSecretChat() && message.getSnapToTime() > 0 && (System.currentTimeMillis()) >= message.getSnapToTime()) {
                return;
            }
            actionListener.onMessageClick(message);
        }
    }

    @Override
    protected void updateCountDownVisibility() {
        // This method only ever hides the countdown view, and only once countDownExpired is set.
        if (countDownView != null) {
            if (countDownExpired) {
                countDownView.setVisibility(View.GONE);
            }
        }
        // Before the first inflation mapView is null, so no image is requested.
        if (mapView != null) {
            mapRequest = new UriImageRequest(mapUrl);
            // The request size comes from dimension resources rather than the view's measured
            // size, so it is fixed even before layout.
            mapRequest.setWidth((int) GlobalData.getApplication().getResources().getDimension(R.dimen.message_location_width));
            mapRequest.setHeight((int) GlobalData.getApplication().getResources().getDimension(R.dimen.message_location_map_height));
            mapRequest.setCornerRadii(cornerRadii5);
            // Each branch sets every property it changes, because a recycled holder may arrive
            // carrying the other state's settings.
            if (countDownExpired) {
                // blur the map and hide the address once expired
                mapRequest.setPostProcessor(new BlurPostProcessor(true));
                vagueView.setAlpha(0.7f);
                vagueView.setVisibility(View.VISIBLE);
                // The address is drawn transparent with only a 20px-radius dark shadow, which
                // leaves an unreadable smudge; the view is switched to a software layer for this
                // shadow.
                addressText.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.transparent));
                addressText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                addressText.setShadowLayer(20, 1, 1, GlobalData.getApplication().getResources().getColor(R.color.black_80_transparent));
            } else {
                // Clearing the post-processor and the shadow undoes the expired look when a holder
                // that showed an expired message is rebound to a live one.
                mapRequest.setPostProcessor(null);
                vagueView.setVisibility(View.GONE);
                addressText.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.color_black_tran_90));
                addressText.setShadowLayer(0, 0, 0, GlobalData.getApplication().getResources().getColor(R.color.transparent));
            }
            FrescoImageLoader.loadImage(mapView, mapRequest);
        }
    }

    public GenericDraweeHierarchy buildMapHierarchy() {

        RoundingParams mRoundingParams = new RoundingParams();
        // 10dp top corners and square bottom corners, the same rounding setMessage applies on
        // every bind.
        mRoundingParams.setCornersRadii(ScreenUtils2.dpToPx(10.0f), ScreenUtils2.dpToPx(10.0f), 0, 0);
        GenericDraweeHierarchy builder = new GenericDraweeHierarchyBuilder(GlobalData.getApplication().getResources()).build();
        builder.setRoundingParams(mRoundingParams);

        return builder;
    }
}
