/*
 * Static helpers that fill views for a subscription message from the first entry of a
 * SubscribeExtensionData. bind looks up the title, source, image and play-button views inside a
 * container and resets their visibility. It then shows whatever attachment preview and title or
 * content text the entry has. It also wires a click handler that opens a vote, a shared app, a web
 * page or a rich-text view, in that order of preference. convertToDisplayFormat turns raw text
 * into spanned text with smileys and pattern spans, and bindShreaLargeImage loads the entry's
 * single image into a MultiImageView.
 */
package com.xiaomi.channel.ui.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.facebook.drawee.drawable.ScalingUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.asynctask.AttachmentThumbnailDownloadTask;
import com.xiaomi.channel.common.data.MessageType;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.SubscribeExtensionData;
import com.xiaomi.channel.data.SubscribeExtensionData.SubscribeMessageEntry;
import com.xiaomi.channel.image.SubscribeHttpImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.chatdetail.ComposeMessageFragment;
import com.xiaomi.channel.utils.AttachmentUtils;
import com.xiaomi.channel.util.MiLiaoPatterns;
import com.xiaomi.channel.utils.TextSizeUtils;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.wall.activity.DynamicListActivity;
import com.xiaomi.channel.wall.activity.ViewRichTxtActivity;
import com.xiaomi.channel.wall.activity.WallDetailActivity;
import com.xiaomi.channel.webview.activity.MLWebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class SingleSubscribeView {

	/**
	 * Binds with no background override; a bgRes of 0 leaves the clickable view's current
	 * background.
	 */
	public static void bind(View container, SubscribeExtensionData subExtensionData, boolean fromForward, Context context) {
        bind(container, subExtensionData, fromForward, context, 0);
    }
	 
	public static void bind(final View container, final SubscribeExtensionData subExtensionData, final boolean fromForward, final Context context, int bgRes) {

	    // A null data object, or one without a first entry, leaves the container exactly as it
	    // was, including any earlier click handler.
	    if (subExtensionData != null) {
		     final SubscribeMessageEntry entry = subExtensionData.getFirstSubscribeMessageEntry();

		    if (entry != null) {
		        TextView imageTitleTv = (TextView) container.findViewById(R.id.image_title_tv);
		        TextView sourceTv  = (TextView) container.findViewById(R.id.source_tv);
		        MLDraweeView imageIv = (MLDraweeView) container.findViewById(R.id.image_iv);
		        ImageView playBtn = (ImageView)container.findViewById(R.id.play_btn);
		        View imageArea = container.findViewById(R.id.image_area);
		        
                //增长字体时需要将subscribe气泡TextSize做相关处理, 图标的大小不做随字体的缩放
                if (TextSizeUtils.sCurrentFontSize == 0
                        || TextSizeUtils.sCurrentFontSize == 1) {
                    imageTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            ComposeMessageFragment.sMsgBubbleFontSize);
                    sourceTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            DisplayUtils.dip2px(16));
                }
		        
		        View showAsSingleBubbleView = container.findViewById(R.id.bubble_area_sub_single);
		        // Clicks and the optional background go to the single-bubble area when the layout
		        // has one, and to the whole container otherwise.
		        final View clickableView = showAsSingleBubbleView != null ? showAsSingleBubbleView : container;
		        if (bgRes != 0) {
		            clickableView.setBackgroundDrawable(context.getResources().getDrawable(bgRes));
		        }
		        clickableView.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        // Statistics are recorded by the hosting Activity type before any
                        // navigation; other contexts record nothing.
                        if(context instanceof DynamicListActivity) {
                            MiliaoStatistic.recordAction(11204);  //点击朋友圈内容
                        }else if(context instanceof WallDetailActivity) {
                            MiliaoStatistic.recordAction(11205);  //点击朋友圈详情内容
                        }
                        
                        if (entry != null) {
                            // Each start method reports whether it handled the click, so only the
                            // first that returns true acts. If neither does, an entry URL opens in
                            // the web view, and an entry with no URL falls back to the rich-text
                            // screen.
                            if (subExtensionData.startVoteActivity(context)) {
                                MyLog.v("start vote activity");
                            } else if (subExtensionData.startShareApp(context)) {
                                MyLog.v("start app : " + subExtensionData.getOwnerName());
                            } else {
                                if (!TextUtils.isEmpty(entry.url)) {
                                    // With no network the URL is not opened and only a toast is
                                    // shown.
                                    if (!Network.hasNetwork(GlobalData.app())) {
                                        ToastUtils.showToast(GlobalData.app(), R.string.network_unavailable);
                                    } else {
                                        MLWebViewActivity.openUrl(context, entry.url, subExtensionData.getOwner(), 
                                                subExtensionData.getOwnerName(), 
                                                SubscribeExtensionData.getForwardString(subExtensionData.getOwner(), subExtensionData.getOwnerName(), entry, context), entry.id);
                                    }
                                } else {
                                    ViewRichTxtActivity.viewRichTxt(subExtensionData, context);
                                }
                            }
                        }
                    }
                });
                
                // Both views are hidden first so that a container bound earlier does not keep
                // showing an image or title the current entry lacks. The steps below turn them
                // back on as needed.
                imageArea.setVisibility(View.GONE);
                imageTitleTv.setVisibility(View.GONE);
                // Re-apply the play button's layout params so its size is recalculated
                ViewGroup.LayoutParams playLp = playBtn.getLayoutParams();
                if (fromForward) {
                    //在转发原消息里面，row_message_information区域需要显示转发的信息
                    sourceTv.setVisibility(subExtensionData.needHideSource() ? View.GONE : View.VISIBLE);
                    // The forward source shows the owner name, or the owner value when the name is
                    // empty.
                    sourceTv.setText(context.getString(R.string.bubble_subscribe_forward_source, TextUtils.isEmpty(subExtensionData.getOwnerName()) ? subExtensionData.getOwner() : subExtensionData.getOwnerName()));
                } else {
                    sourceTv.setVisibility(View.GONE);
                }
                playBtn.setLayoutParams(playLp);
                // Any of the three attachments shows the image area. The preview is chosen in the
                // order image, then video placeholder, then audio icon.
                if (entry.imageAtt != null || entry.audioAtt != null || entry.videoAtt != null) {
                    imageArea.setVisibility(View.VISIBLE);
                    imageIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    // A video without an image attachment shows the default picture, since the
                    // thumbnail URL is built from imageAtt.
                    playBtn.setVisibility(entry.videoAtt != null ? View.VISIBLE : View.GONE);
                    if (entry.imageAtt != null) {
                        // Requests a 320-pixel thumbnail and loads it as a 320 by 320 image
                        // cropped to fill, with the default icon as the loading bitmap.
                        SubscribeHttpImage subHi = new SubscribeHttpImage(AttachmentThumbnailDownloadTask.getSpecifiedSizeAttachmentThumbnailUrl(entry.imageAtt.url, 320));
                        subHi.width = 320;
                        subHi.height = subHi.width;
                        subHi.loadingBitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.default_bg_icon_150)).getBitmap();
                        FrescoImageWorker.loadImage(subHi, imageIv, ScalingUtils.ScaleType.CENTER_CROP);
                    } else if (entry.videoAtt != null) {
                        imageIv.setImageDrawable(context.getResources().getDrawable(R.drawable.default_bg_icon_150));
                    } else if (entry.audioAtt != null) {
                        imageIv.setImageDrawable(context.getResources().getDrawable(
                                R.drawable.wall_music_icon_paly));
                    }
                }
                
                // The title takes precedence over the content. When both are empty, the title view
                // stays hidden from the reset above.
                if (!TextUtils.isEmpty(entry.title)) {
                    imageTitleTv.setVisibility(View.VISIBLE);
                    // Smileys are sized by the wall_item_main dimension, and the spans are built
                    // as non-clickable.
                    CharSequence formatText = convertToDisplayFormat(entry.title, false, context.getResources().getDimensionPixelSize(R.dimen.wall_item_main), context, R.color.color_black_tran_80);
                    imageTitleTv.setText(formatText);
                } else if (!TextUtils.isEmpty(entry.content)) {
                    imageTitleTv.setVisibility(View.VISIBLE);
                    CharSequence formatText = convertToDisplayFormat(entry.content, false, context.getResources().getDimensionPixelSize(R.dimen.wall_item_main), context, R.color.color_black_tran_80);
                    imageTitleTv.setText(formatText);
                }
		    }
		}
	}
	
	/**
	 * Adds smiley spans first, then passes the result to MiLiaoPatterns.addSpan with isClickable,
	 * using 63 when it is true and 1 otherwise, together with the given text color.
	 */
	public static CharSequence convertToDisplayFormat(String text, boolean isClickable, float smileSize, Context context, int textColor) {
        CharSequence formatText = SmileyParser.getInstance().addSmileySpans(context, text, smileSize, true, false, true);
        return MiLiaoPatterns.addSpan(context, formatText, isClickable ? 63 : 1, isClickable, textColor);
    }
	
	public static void bindShreaLargeImage(final MultiImageView attMultiGraphView, final SubscribeExtensionData subExtensionData, final Context context, final boolean isForDetail, final TextView subLocation) {
	    // Any null argument, or data without a first entry, returns without touching the view.
	    if (attMultiGraphView == null || subExtensionData == null  || context == null || subLocation == null) {
            return;
        }
        final SubscribeMessageEntry entry = subExtensionData.getFirstSubscribeMessageEntry();
        if (entry == null) {
            return;
        }
        // The view is made visible as soon as an entry exists, even when the entry has no image
        // attachment or has one whose MIME type is not an image.
        attMultiGraphView.setVisibility(View.VISIBLE);
        final Attachment imageAtt = entry.imageAtt;
        if (imageAtt != null) {
            int msgType = AttachmentUtils.getMessageTypeFromMimeType(imageAtt.mimeType);
            // Only attachments whose MIME type maps to an image message type are loaded.
            if (MessageType.isImage(msgType)) {
                // Removes any click handler and background left on the view before loading.
                attMultiGraphView.setOnClickListener(null);
                attMultiGraphView.setBackgroundDrawable(null);
                List<Attachment> atts = new ArrayList<Attachment>();
                atts.add(imageAtt);
                // Passes the screen width less the wall padding, then the one-image long and short
                // sizes.
                attMultiGraphView.setParams(GlobalData.getScreenWidth() - context.getResources().getDimensionPixelSize(R.dimen.wall_multi_graph_padding),
                        context.getResources().getDimensionPixelSize(R.dimen.wall_one_image_size_long), 
                        context.getResources().getDimensionPixelSize(R.dimen.wall_one_image_size_short), 
                        false);
                // Loads a one-element list holding just that attachment.
                attMultiGraphView.startLoadImages(atts, isForDetail, null, null, true);
            }
        }
	}
}
