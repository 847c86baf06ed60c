/*
 * Fills views from subscription-account message data, always using only the first message entry.
 * bindShreaLargeImage passes that entry's image attachment to a MultiImageView. bind fills a
 * bubble layout with a title or content line, an optional source line, a media thumbnail area and
 * a click handler. On click, the handler tries a vote screen, then a shared app, then the entry
 * URL in a web view, and otherwise opens the rich-text viewer. convertToDisplayFormat adds smiley
 * and pattern spans; bind uses it for the text line.
 */
package com.xiaomi.channel.ui;

import com.xiaomi.channel.wall.activity.ViewRichTxtActivity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.data.MessageType;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.network.AttachmentUtils;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.SubscribeExtensionData;
import com.xiaomi.channel.ui.basev6.MLWebViewActivity;
import com.xiaomi.channel.util.AttachmentThumbnailDownloadTask;
import com.xiaomi.channel.util.MiLiaoPatterns;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 单公众号消息样式，支持 标题，缩略图， 摘要展示
 */
public class SingleSubscribeView {

    /**
     * 以大图方式展示分享的公众号图片
     */
    public static void bindShreaLargeImage(final MultiImageView attMultiGraphView, final SubscribeExtensionData mData,
                                           final ImageWorker imageWork, final Context context, final boolean isForDetail, final TextView locationTv) {
        // If any argument is null, the method returns without changing any view.
        if (attMultiGraphView == null || mData == null || imageWork == null || context == null || locationTv == null) {
            return;
        }
        final SubscribeExtensionData.SubscribeMessageEntry subEntry = mData.getFirstSubscribeMessageEntry();

        // 显示公众号分享的图片
        if (subEntry != null) {
            // The view becomes visible as soon as an entry exists, even if its attachment is
            // missing or is not an image, in which case nothing is loaded into it.
            attMultiGraphView.setVisibility(View.VISIBLE);
            Attachment att = subEntry.imageAtt;
            if (att != null) {
                int type = AttachmentUtils.getMessageTypeFromMimeType(att.mimeType);
                if (MessageType.isImage(type)) {
                    // Drops any earlier click listener and background before the new image is
                    // loaded.
                    attMultiGraphView.setOnClickListener(null);
                    attMultiGraphView.setBackgroundDrawable(null);
                    List<Attachment> atts = new ArrayList<Attachment>();
                    atts.add(att);
                    // The width is the screen width minus the wall padding; the long and short
                    // single-image sizes come from dimension resources.
                    attMultiGraphView.setParams(GlobalData.SCREEN_WIDTH
                            - context.getResources().getDimensionPixelSize(R.dimen.wall_multi_graph_padding),
                            context.getResources().getDimensionPixelSize(R.dimen.wall_one_image_size_long),
                            context.getResources().getDimensionPixelSize(R.dimen.wall_one_image_size_short), false);
                    attMultiGraphView.startLoadImages(atts, imageWork, isForDetail, null, null, true/*
                                                                                                     * isForDetail for
                                                                                                     * subscribe
                                                                                                     */);
                }
            }
        }
    }

    public static void bind(final View mSubContainer, final SubscribeExtensionData mData, final boolean isForward, final ImageWorker mImageWorker,
                            final Context mContext) {
        // A bgResId of 0 leaves the current background of the bubble untouched.
        bind(mSubContainer, mData, isForward, mImageWorker, mContext, 0 /* default */);
    }

    public static void bind(final View mSubContainer, final SubscribeExtensionData mData, final boolean isForward, final ImageWorker mImageWorker,
                            final Context mContext, final int bgResId) {

        final SubscribeExtensionData subExtensionData = mData;

        // Unlike bindShreaLargeImage there is no null check here, so mSubContainer and mData must
        // be non-null.
        final SubscribeExtensionData.SubscribeMessageEntry subEntry = subExtensionData.getFirstSubscribeMessageEntry();

        if (subEntry != null) {
            TextView imageTitleTv = (TextView) mSubContainer.findViewById(R.id.image_title_tv); // title +
            // description
            TextView sourceTv = (TextView) mSubContainer.findViewById(R.id.source_tv); // source string
            ImageView imageIv = (ImageView) mSubContainer.findViewById(R.id.image_iv);
            final ImageView playBtn = (ImageView) mSubContainer.findViewById(R.id.play_btn);
            View imageArea = mSubContainer.findViewById(R.id.image_area);

            View root = mSubContainer;
            // The nested bubble_area_sub_single view, when present, receives the background and
            // the click handler in place of the whole container.
            if (mSubContainer.findViewById(R.id.bubble_area_sub_single) != null) {
                root = mSubContainer.findViewById(R.id.bubble_area_sub_single);
            }

            // 如果背景不为0， 说明调用者申请设置背景图对 内部子布局重新设置。
            if (bgResId != 0) {
                root.setBackgroundDrawable(mContext.getResources().getDrawable(bgResId));
            }

            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // mContext must be an Activity, because this cast runs on every click before
                    // any statistics are recorded.
                    Activity activity = (Activity) mContext;
                    if (activity instanceof ComposeMessageActivity) {
                        MiliaoStatistic.recordAction(11203);
                    } else if (activity instanceof DynamicListActivity) {
                        MiliaoStatistic.recordAction(11204);

                    } else if (activity instanceof WallDetailActivity) {
                        MiliaoStatistic.recordAction(11205);

                    }

                    if (subEntry != null) {
                        // The order sets priority: vote first, then the shared app, then the URL,
                        // then the rich-text view as the last resort.
                        if (subExtensionData.startVoteActivity(mContext)) {
                            MyLog.v("start vote activity");
                        } else if (subExtensionData.startShareApp(mContext)) {
                            MyLog.v("start app : " + subExtensionData.getOwnerName());
                        } else if (!TextUtils.isEmpty(subEntry.url)) {
                            // Without a network the handler only shows a toast; it does not fall
                            // back to the rich-text viewer.
                            if (!Network.hasNetwork(GlobalData.app())) {
                                ToastUtils.showToast(GlobalData.app(), R.string.network_unavailable);
                            } else {
                                MLWebViewActivity.openUrl(mContext, subEntry.url,
                                    subExtensionData.getOwner(), subExtensionData.getOwnerName(),
                                    SubscribeExtensionData.getForwardString(subExtensionData.getOwner(),
                                        subExtensionData.getOwnerName(),subEntry,mContext),
                                    subEntry.id);
                            }
                        }else {
                            ViewRichTxtActivity.viewRichTxt(subExtensionData, mContext);
                        }
                    }
                }
            });

            // Both views start hidden on each bind and are shown below only when there is media or
            // text, so an entry without them leaves them hidden.
            imageArea.setVisibility(View.GONE);
            imageTitleTv.setVisibility(View.GONE);

            ViewGroup.LayoutParams playBtnLp = playBtn.getLayoutParams();
            if (isForward) { // source is only shown for forwarded messages
                // The source line appears only on forwarded messages, and only when the data does
                // not ask for it to be hidden.
                sourceTv.setVisibility(subExtensionData.needHideSource() ? View.GONE : View.VISIBLE);
                // Shows the owner name, or the owner value itself when the name is empty.
                sourceTv.setText(mContext.getString(
                    R.string.bubble_subscribe_forward_source, TextUtils.isEmpty(subExtensionData.getOwnerName()) ? subExtensionData
                            .getOwner() : subExtensionData.getOwnerName()));
            } else {
                sourceTv.setVisibility(View.GONE);
            }
            playBtn.setLayoutParams(playBtnLp);

            // Any of the three attachments opens the media area; which picture goes into it is
            // chosen just below.
            if (subEntry.imageAtt != null || subEntry.audioAtt != null || subEntry.videoAtt != null) {
                imageArea.setVisibility(View.VISIBLE);

                imageIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                // The thumbnail URL is always taken from imageAtt, requested at 320 px and drawn
                // as a 320 x 320 square.
                // The play button marks video entries only.
                playBtn.setVisibility(subEntry.videoAtt != null ? View.VISIBLE : View.GONE);
                // The image attachment wins when present. Video without an image shows the default
                // placeholder under the play button, and audio alone shows the music icon.
                if (subEntry.imageAtt != null) {
                    MessageListItem.SubscribeHttpImage subHi = new MessageListItem.SubscribeHttpImage(
                        AttachmentThumbnailDownloadTask.getSpecifiedSizeAttachmentThumbnailUrl(subEntry.imageAtt.realLink, 320));
                    subHi.width = 320;
                    subHi.height = subHi.width;
                    // The loading bitmap comes from the 150 placeholder drawable, which must be a
                    // BitmapDrawable for this cast to work.
                    subHi.loadingBitmap = ((BitmapDrawable) mContext.getResources().getDrawable(R.drawable.default_bg_icon_150))
                            .getBitmap();
                    mImageWorker.loadImage(subHi, imageIv);
                } else if (subEntry.videoAtt != null) {
                    imageIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.default_bg_icon_150));
                } else if (subEntry.audioAtt != null) {
                    imageIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.wall_music_icon_paly));
                }
            }

            // 如果有 title，显示 title；如果没有 title 则显示内容
            if (!TextUtils.isEmpty(subEntry.title)) {
                imageTitleTv.setVisibility(View.VISIBLE);
                CharSequence charSequence = convertToDisplayFormat(subEntry.title, false,
                    mContext.getResources().getDimensionPixelSize(R.dimen.wall_item_main), mContext, R.color.color_black_tran_80);
                imageTitleTv.setText(charSequence);
            } else if (!TextUtils.isEmpty(subEntry.content)) {
                imageTitleTv.setVisibility(View.VISIBLE);
                CharSequence charSequence = convertToDisplayFormat(subEntry.content, false,
                    mContext.getResources().getDimensionPixelSize(R.dimen.wall_item_main), mContext, R.color.color_black_tran_80);
                imageTitleTv.setText(charSequence);
            }

        }

    }

    /**
     * Adds smiley spans first, then MiLiaoPatterns spans, passing 63 when addLinkable is true and
     * 1 otherwise. addLinkable is also forwarded itself, and defColor is passed on. bind always
     * calls this with false.
     */
    public static CharSequence convertToDisplayFormat(String text, boolean addLinkable, float smileySize, Context context,
                                                      int defColor) {
        SmileyParser parser = SmileyParser.getInstance();
        CharSequence result = parser.addSmileySpans(context, text, smileySize, true, false, true);
        result = MiLiaoPatterns.addSpan(context, result, addLinkable ? 63 : 1, addLinkable, defColor);
        return result;
    }

}
