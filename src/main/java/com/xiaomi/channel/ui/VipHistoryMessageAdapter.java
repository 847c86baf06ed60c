/*
 * Renders a list of subscription messages as chat-style bubbles, one row per
 * SubscribeExtensionData, with a relative timestamp above each bubble. getView inflates a row
 * shell, asks getMessageView for a bubble layout chosen by the message type, then bindView fills
 * that bubble through the matching bind method. The bind methods share one ImageWorker for
 * thumbnails and one MediaPlayerObserver for audio playback. The observer reports player status to
 * a handler that refreshes every row, so the play layouts redraw their state. Items open their
 * links in MLWebViewActivity, and clickSubscribeMsgJump gives callers the same open behaviour for
 * a whole message.
 */
package com.xiaomi.channel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.audio.AudioTalkMediaPlayer;
import com.xiaomi.channel.common.audio.MediaPlayerObserver;
import com.xiaomi.channel.common.audio.PlayerStatus;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.network.AttachmentUtils;
import com.xiaomi.channel.network.Utils.OnDownloadProgress;
import com.xiaomi.channel.data.SubscribeExtensionData;
import com.xiaomi.channel.data.SubscribeExtensionData.SubscribeMessageEntry;
import com.xiaomi.channel.ui.MessageListItem.SubscribeHttpImage;
import com.xiaomi.channel.ui.basev6.MLWebViewActivity;
import com.xiaomi.channel.util.AttachmentThumbnailDownloadTask;

import java.util.ArrayList;

/**
 * List adapter over a caller-owned ArrayList of subscription messages; the list is held by
 * reference, so changes to it show after notifyDataSetChanged.
 */
public class VipHistoryMessageAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<SubscribeExtensionData> mList;
    /**
     * Thumbnail loader shared by every row and exposed through getImageWorker; destroy stops it.
     */
    private ImageWorker mImageWorker;
    private Activity mContext;
    /**
     * Single observer handed to every audio layout and playlist entry, so all playback status
     * reaches mMsgListItemHandler.
     */
    private MediaPlayerObserver mMediaPlayerObserver;

    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that builds the adapter, normally the UI thread, and the toast and refresh below run there.
     */
    private Handler mMsgListItemHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Object obj = msg.obj;
            // Only PlayerStatus payloads are handled; any other message is ignored.
            if (obj instanceof PlayerStatus) {
                PlayerStatus stat = (PlayerStatus) obj;
                // A status of type 0 shows the play_error string before the refresh.
                if (stat.type == 0) {
                    Toast.makeText(mContext, R.string.play_error, Toast.LENGTH_SHORT).show();
                }
                // Every status change redraws all rows so each WallAudioPlayLayout can pick up the
                // player's current state on its next bind.
                notifyDataSetChanged();
            }
        }
    };

    /**
     * Builds the image loader with the named shared cache, takes the inflater from the activity,
     * and wires the media observer to the handler above; the handler field is initialised before
     * this body runs, so the observer never receives null.
     */
    public VipHistoryMessageAdapter(ArrayList<SubscribeExtensionData> list, Activity context) {
        this.mList = list;
        this.mContext = context;
        mImageWorker = new ImageWorker(mContext);
        mImageWorker.setImageCache(ImageCacheManager.get(mContext,
                "common_image_cache_2"));
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMediaPlayerObserver = new MediaPlayerObserver(mMsgListItemHandler);
    }

    /**
     * Gives callers the same loader the rows use, so they can control thumbnail loading for this
     * list.
     */
    public ImageWorker getImageWorker() {
        return mImageWorker;
    }

    /**
     * Stops the shared image worker; nothing else is released here, and rows bound later will
     * still ask this worker for images.
     */
    public void destroy() {
        mImageWorker.stop();
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the ListView shows no rows instead of failing.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList != null ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they are not stable when items are inserted or removed.
        return position;
    }

    /**
     * Reuses the row shell but throws away the old bubble each time: the bubble area is cleared
     * and a new message view is inflated and bound on every call.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position < getCount() && convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.vip_history_msg_list_item, parent, false);
        }
        // The row is tagged with its data so click handlers elsewhere can recover the message from
        // the view.
        SubscribeExtensionData data = mList.get(position);
        convertView.setTag(data);
        TextView timeView = (TextView) convertView.findViewById(R.id.time_stamp);
        ViewGroup bubbleArea = (ViewGroup) convertView.findViewById(R.id.bubble_area);
        // The timestamp starts hidden and is only shown when a bubble exists, so an unknown
        // message type leaves an empty row with no time.
        timeView.setVisibility(View.GONE);
        bubbleArea.removeAllViews();
        // getMessageView returns null for types with no layout; in that case nothing is added or
        // bound.
        View v = getMessageView(mInflater, data);
        if (v != null) {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(getFormattedTime(data.getSentTime()));
            bubbleArea.addView(v);
            // Binding runs after addView so findViewById on bubbleArea reaches the newly inflated
            // bubble's children.
            bindView(data, bubbleArea);
        }
        return convertView;
    }

    /**
     * Text bubbles show only the first entry's content; a message with no first entry leaves the
     * text view as inflated.
     */
    private void bindTextView(final SubscribeExtensionData data, final ViewGroup bubbleArea) {
        final SubscribeMessageEntry subEntry = data.getFirstSubscribeMessageEntry();
        if (subEntry != null) {
            TextView contentTv = (TextView) bubbleArea.findViewById(R.id.content_tv);
            contentTv.setText(subEntry.content);
        }
    }

    /**
     * Audio bubbles use the first entry's audio attachment; when the entry or its audio is
     * missing, the layout is left as inflated.
     */
    private void bindAudioView(final SubscribeExtensionData data, final ViewGroup bubbleArea) {
        final SubscribeMessageEntry subEntry = data.getFirstSubscribeMessageEntry();
        if (subEntry != null) {
            if (subEntry.audioAtt != null) {
                final WallAudioPlayLayout audioPlayLayout1 = (WallAudioPlayLayout) bubbleArea
                        .findViewById(R.id.audio_play_layout_1);
                audioPlayLayout1.setBackgroundResource(R.drawable.dialogue_audio_img_bg);
                audioPlayLayout1.setVisibility(View.VISIBLE);
                // Shows the attachment's current state before the click listener is attached, so a
                // reused status from a previous bind does not linger.
                audioPlayLayout1.updateStatus(subEntry.audioAtt);
                // Clicking play downloads the attachment through the layout; the callbacks below
                // react to the download's outcome.
                audioPlayLayout1.setPlayButtonClickListener(subEntry.audioAtt,
                        mMediaPlayerObserver,
                        new OnDownloadProgress() {

                            @Override
                            public void onDownloaded(long count, long total) {

                            }

                            @Override
                            public void onFailed() {
                                // runOnUiThread is used so the status refresh touches the view on
                                // the UI thread whichever thread reports the failure.
                                mContext.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        audioPlayLayout1.updateStatus(subEntry.audioAtt);
                                    }
                                });
                            }

                            @Override
                            public void onCompleted(String filePath) {
                                // Playback is shared app-wide through the player singleton; the
                                // downloaded file is queued at position 0 and started with
                                // playNext only when nothing is already playing, so a download
                                // that finishes during playback does not interrupt it.
                                final AudioTalkMediaPlayer player = AudioTalkMediaPlayer
                                        .getInstance(mContext);
                                if (!player.isPlaying()) {
                                    player.addToPlayList(0,
                                            subEntry.audioAtt.attId,
                                            AttachmentUtils.getMessageTypeFromMimeType(
                                                    subEntry.audioAtt.mimeType),
                                            filePath,
                                            null,
                                            mMediaPlayerObserver,
                                            false);
                                    player.playNext();
                                }
                            }

                            @Override
                            public void onCanceled() {
                                mContext.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        audioPlayLayout1.updateStatus(subEntry.audioAtt);
                                    }
                                });
                            }

                        });
            }
        }
    }

    /**
     * Formats a send time relative to now. Long.MAX_VALUE and anything under 30 seconds old read
     * as within seconds, anything under an hour old reads as a minute count, and everything else,
     * including zero, negative (future) or hour-plus deltas, falls back to the message date-time
     * string.
     */
    public String getFormattedTime(long rawTimeStamp) {
        String time = null;
        if (rawTimeStamp == Long.MAX_VALUE) {
            time = mContext.getString(R.string.within_s_secs);
        } else {
            long deltaTime = System.currentTimeMillis() - rawTimeStamp;

            // The upper bound is 3,600,000 ms, one hour.
            if (deltaTime > 0 && deltaTime < 3600000) {
                if (deltaTime < 30000) {
                    time = mContext.getString(R.string.within_s_secs);
                } else {
                    // Minutes are rounded up by adding 0.5 before rounding: 90,000 ms gives 1.5 +
                    // 0.5 = 2.0, so "2"; 30,000 ms gives 0.5 + 0.5 = 1.0, so "1"; 3,599,999 ms
                    // gives about 60.5, which rounds to 60.
                    time = mContext
                            .getString(R.string.within_1_hour,
                                    Math.round(1.0d * deltaTime / (1000 * 60) + 0.5d));
                }
            } else {
                time = MessageItem.getMessageStyleDateTimeString(rawTimeStamp);
            }
        }
        return time;
    }

    /**
     * Type 2 dispatches here, so image bubbles are shown with their inflated layout and no data
     * bound.
     */
    private void bindImageView(final SubscribeExtensionData data, final ViewGroup bubbleArea) {
    }

    /**
     * Binds a single-entry bubble that can combine a thumbnail, audio, a title, body text and a
     * show-original button. It reads entry 0 directly, so the entry list must be non-empty or
     * get(0) throws.
     */
    public void bindShortMessageView(final SubscribeExtensionData data, final ViewGroup bubbleArea) {
        final SubscribeMessageEntry subEntry = data
                .getSubscribeEntryList().get(0);
        if (subEntry != null) {
            TextView imageTitleTv = (TextView) bubbleArea.findViewById(R.id.image_title_tv);
            TextView audioTitleTv = (TextView) bubbleArea.findViewById(R.id.audio_title_tv);
            TextView contentTv = (TextView) bubbleArea.findViewById(R.id.content_tv);
            TextView showOriBtn = (TextView) bubbleArea.findViewById(R.id.show_original_btn);
            ImageView imageIv = (ImageView) bubbleArea.findViewById(R.id.image_iv);
            ImageView playBtn = (ImageView) bubbleArea.findViewById(R.id.play_btn);
            final WallAudioPlayLayout audioPlayLayout1 = (WallAudioPlayLayout) bubbleArea
                    .findViewById(R.id.audio_play_layout_1);
            final WallAudioPlayLayout audioPlayLayout2 = (WallAudioPlayLayout) bubbleArea
                    .findViewById(R.id.audio_play_layout_2);
            View line = bubbleArea.findViewById(R.id.separator_line);
            View imageArea = bubbleArea.findViewById(R.id.image_area);
            // Every optional part is hidden first, and each branch below turns on only what the
            // entry has, so visibility never depends on an earlier bind.
            imageArea.setVisibility(View.GONE);
            imageTitleTv.setVisibility(View.GONE);
            audioPlayLayout1.setVisibility(View.GONE);
            audioPlayLayout2.setVisibility(View.GONE);
            audioTitleTv.setVisibility(View.GONE);
            contentTv.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            showOriBtn.setVisibility(View.GONE);
            ViewGroup.LayoutParams playBtnLp = playBtn.getLayoutParams();
            ViewGroup.LayoutParams imageTitleTvLp = imageTitleTv.getLayoutParams();
            // The play button is made square from one dimension, and the image title gets a fixed
            // height, before any branch runs.
            playBtnLp.width = mContext.getResources().getDimensionPixelSize(
                    R.dimen.bubble_subscribe_play_btn_width);
            playBtnLp.height = playBtnLp.width;
            imageTitleTvLp.height = mContext.getResources().getDimensionPixelSize(
                    R.dimen.bubble_subscribe_image_title_height);
            playBtn.setLayoutParams(playBtnLp);
            imageTitleTv.setLayoutParams(imageTitleTvLp);
            // Thumbnails are requested at 320 pixels and loaded as 320 by 320 squares.
            int imageWidth = 320;
            mContext.getResources().getDimensionPixelSize(
                    R.dimen.bubble_subscribe_image_height);
            ViewGroup.LayoutParams lp = imageArea.getLayoutParams();
            // Three layouts follow. An image together with audio or video gives a taller image
            // area with audioPlayLayout1 under it. Otherwise an image or video alone gives the
            // normal-height image area, and audio without an image gets audioPlayLayout2 with its
            // own title. For example, an entry with only audio and a title shows audioPlayLayout2
            // and audioTitleTv and keeps the image area hidden.
            if (subEntry.imageAtt != null
                    && (subEntry.audioAtt != null || subEntry.videoAtt != null)) {
                imageArea.setVisibility(View.VISIBLE);
                imageIv.setScaleType(ScaleType.CENTER_INSIDE);
                lp.height = mContext
                        .getResources()
                        .getDimensionPixelSize(
                                R.dimen.bubble_subscribe_image_with_audio_height);

                SubscribeHttpImage subHi = null;
                if (subEntry.imageAtt != null) {
                    // The play button overlays the thumbnail only when the image's mime type maps
                    // to message type 17; other images hide it.
                    if (AttachmentUtils.getMessageTypeFromMimeType(subEntry.imageAtt.mimeType) == 17) {
                        playBtn.setVisibility(View.VISIBLE);
                    } else {
                        playBtn.setVisibility(View.GONE);
                    }
                    // The image's real link is turned into a URL for a 320-pixel thumbnail.
                    subHi = new SubscribeHttpImage(
                            AttachmentThumbnailDownloadTask.getSpecifiedSizeAttachmentThumbnailUrl(
                                    subEntry.imageAtt.realLink, imageWidth));
                } else {
                    // For video, the thumbnail comes from the video's thumb link and always
                    // carries the play button.
                    playBtn.setVisibility(View.VISIBLE);
                    subHi = new SubscribeHttpImage(
                            AttachmentThumbnailDownloadTask.getSpecifiedSizeAttachmentThumbnailUrl(
                                    subEntry.videoAtt.thumbLink, imageWidth));
                }
                subHi.width = imageWidth;
                subHi.height = subHi.width;
                // The placeholder bitmap is shown until the worker delivers the thumbnail.
                subHi.loadingBitmap = ((BitmapDrawable) mContext.getResources().getDrawable(
                        R.drawable.default_bg_icon_150)).getBitmap();
                mImageWorker.loadImage(subHi, imageIv);
                if (!TextUtils.isEmpty(subEntry.title)) {
                    imageTitleTv.setVisibility(View.VISIBLE);
                    imageTitleTv.setText(subEntry.title);
                }
                // Audio in this branch uses the first play layout with the image-style background,
                // sitting under the thumbnail.
                if (subEntry.audioAtt != null) {
                    audioPlayLayout1.setBackgroundResource(R.drawable.dialogue_audio_img_bg);
                    audioPlayLayout1.setVisibility(View.VISIBLE);
                    audioPlayLayout1.updateStatus(subEntry.audioAtt);
                    audioPlayLayout1.setPlayButtonClickListener(subEntry.audioAtt,
                            mMediaPlayerObserver,
                            new OnDownloadProgress() {

                                @Override
                                public void onDownloaded(long count, long total) {}

                                @Override
                                public void onFailed() {
                                    // Status is refreshed on the UI thread after a failed
                                    // download.
                                    mContext.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            audioPlayLayout1.updateStatus(subEntry.audioAtt);
                                        }
                                    });
                                }

                                @Override
                                public void onCompleted(String filePath) {
                                    // Starts the downloaded audio only if the shared player is
                                    // idle, queueing it at position 0.
                                    final AudioTalkMediaPlayer player = AudioTalkMediaPlayer
                                            .getInstance(mContext);
                                    if (!player.isPlaying()) {
                                        player.addToPlayList(0,
                                                subEntry.audioAtt.attId,
                                                AttachmentUtils.getMessageTypeFromMimeType(
                                                        subEntry.audioAtt.mimeType),
                                                filePath,
                                                null,
                                                mMediaPlayerObserver,
                                                false);
                                        player.playNext();
                                    }
                                }

                                @Override
                                public void onCanceled() {
                                    // Status is refreshed on the UI thread after a cancelled
                                    // download.
                                    mContext.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            audioPlayLayout1.updateStatus(subEntry.audioAtt);
                                        }
                                    });
                                }
                            });
                }
            } else {
                // Without audio paired to an image, an image or video still gets the thumbnail
                // area, at the normal image height.
                if (subEntry.imageAtt != null || subEntry.videoAtt != null) {
                    imageArea.setVisibility(View.VISIBLE);
                    imageIv.setScaleType(ScaleType.CENTER_INSIDE);
                    lp.height = mContext.getResources().getDimensionPixelSize(
                            R.dimen.bubble_subscribe_image_height);

                    SubscribeHttpImage subHi = null;
                    if (subEntry.imageAtt != null) {
                        if (AttachmentUtils.getMessageTypeFromMimeType(subEntry.imageAtt.mimeType) == 17) {
                            playBtn.setVisibility(View.VISIBLE);
                        } else {
                            playBtn.setVisibility(View.GONE);
                        }
                        subHi = new SubscribeHttpImage(
                                AttachmentThumbnailDownloadTask.getSpecifiedSizeAttachmentThumbnailUrl(
                                        subEntry.imageAtt.realLink, imageWidth));
                    } else {
                        playBtn.setVisibility(View.VISIBLE);
                        subHi = new SubscribeHttpImage(
                                AttachmentThumbnailDownloadTask.getSpecifiedSizeAttachmentThumbnailUrl(
                                        subEntry.videoAtt.thumbLink, imageWidth));
                    }
                    subHi.width = imageWidth;
                    subHi.height = subHi.width;
                    subHi.loadingBitmap = ((BitmapDrawable) mContext.getResources().getDrawable(
                            R.drawable.default_bg_icon_150)).getBitmap();
                    mImageWorker.loadImage(subHi, imageIv);
                    if (!TextUtils.isEmpty(subEntry.title)) {
                        imageTitleTv.setVisibility(View.VISIBLE);
                        imageTitleTv.setText(subEntry.title);
                    }
                }

                // Audio that has no image uses the second play layout with the plain dialogue
                // background; its title goes to audioTitleTv, not the image title.
                if (subEntry.audioAtt != null) {
                    audioPlayLayout2.setBackgroundResource(R.drawable.dialogue_audio_bg);
                    audioPlayLayout2.setVisibility(View.VISIBLE);
                    audioPlayLayout2.updateStatus(subEntry.audioAtt);
                    audioPlayLayout2.setPlayButtonClickListener(subEntry.audioAtt,
                            mMediaPlayerObserver,
                            new OnDownloadProgress() {

                                @Override
                                public void onDownloaded(long count, long total) {}

                                @Override
                                public void onFailed() {
                                    mContext.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Failure refreshes the second layout's status on the
                                            // UI thread.
                                            audioPlayLayout2.updateStatus(subEntry.audioAtt);
                                        }
                                    });
                                }

                                @Override
                                public void onCompleted(String filePath) {
                                    // Same idle check and queueing as the other audio callbacks,
                                    // reporting through the shared observer.
                                    final AudioTalkMediaPlayer player = AudioTalkMediaPlayer
                                            .getInstance(mContext);
                                    if (!player.isPlaying()) {
                                        player.addToPlayList(0,
                                                subEntry.audioAtt.attId,
                                                AttachmentUtils.getMessageTypeFromMimeType(
                                                        subEntry.audioAtt.mimeType),
                                                filePath,
                                                null,
                                                mMediaPlayerObserver,
                                                false);
                                        player.playNext();
                                    }
                                }

                                @Override
                                public void onCanceled() {
                                    mContext.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            audioPlayLayout2.updateStatus(subEntry.audioAtt);
                                        }
                                    });
                                }

                            });
                    if (!TextUtils.isEmpty(subEntry.title)) {
                        audioTitleTv.setVisibility(View.VISIBLE);
                        audioTitleTv.setText(subEntry.title);
                    }
                }
            }
            // The height chosen by a branch is applied here; when neither branch set one, the area
            // stays hidden with its existing height.
            imageArea.setLayoutParams(lp);

            // Body text is shown whenever present, regardless of which media branch ran.
            if (!TextUtils.isEmpty(subEntry.content)) {
                contentTv.setVisibility(View.VISIBLE);
                contentTv.setText(subEntry.content);
            }
            // A non-empty URL reveals the separator and the show-original button; no click handler
            // is attached to the button here.
            if (!TextUtils.isEmpty(subEntry.url)) {
                line.setVisibility(View.VISIBLE);
                showOriBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fills one secondary slot of a multi-entry bubble: it makes the slot visible, sets the title,
     * shows an audio icon or a 150-pixel thumbnail, and opens the entry's URL on click.
     */
    private void setChildViewOfMultiSubcribeMessage(final View view,
            final SubscribeMessageEntry subEntry,
            final String owner,
            final String ownerName) {
        view.setVisibility(View.VISIBLE);
        ImageView imageIv = (ImageView) view.findViewById(R.id.image_iv);
        ImageView playBtn = (ImageView) view.findViewById(R.id.play_btn);
        TextView titleTv = (TextView) view.findViewById(R.id.title_text);
        titleTv.setText(subEntry.title);
        // Audio entries get the audio drawable as background and load no thumbnail, so an audio
        // entry never shows a picture even if it also has an image.
        if (subEntry.audioAtt != null) {
            imageIv.setBackgroundDrawable(mContext.getResources().getDrawable(
                    R.drawable.audio));
        } else {
            // The background is cleared because the slot may have been bound to an audio entry
            // before.
            imageIv.setBackgroundDrawable(null);
            imageIv.setScaleType(ScaleType.CENTER_INSIDE);
            SubscribeHttpImage subHi = null;
            if (subEntry.imageAtt != null) {
                // As in the other binders, only mime types mapping to message type 17 show the
                // play button over an image.
                if (AttachmentUtils.getMessageTypeFromMimeType(subEntry.imageAtt.mimeType) == 17) {
                    playBtn.setVisibility(View.VISIBLE);
                } else {
                    playBtn.setVisibility(View.GONE);
                }
                subHi = new SubscribeHttpImage(
                        AttachmentThumbnailDownloadTask
                                .getSpecifiedSizeAttachmentThumbnailUrl(
                                        subEntry.imageAtt.realLink, 150));
            } else if (subEntry.videoAtt != null) {
                playBtn.setVisibility(View.VISIBLE);
                subHi = new SubscribeHttpImage(
                        AttachmentThumbnailDownloadTask
                                .getSpecifiedSizeAttachmentThumbnailUrl(
                                        subEntry.videoAtt.thumbLink, 150));
            }
            // An entry with neither image nor video loads no thumbnail, so the slot keeps whatever
            // image view content it had.
            if (subHi != null) {
                subHi.width = 150;
                subHi.height = 150;
                subHi.loadingBitmap = ((BitmapDrawable) mContext
                        .getResources()
                        .getDrawable(
                                R.drawable.default_bg_icon_150))
                        .getBitmap();
                mImageWorker.loadImage(subHi, imageIv);
            }
        }
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the entry's URL in the web view with the owner details, a forward string
                // built from the entry and the entry id.
                MLWebViewActivity.openUrl(mContext, subEntry.url, owner, ownerName,
                        SubscribeExtensionData.getForwardString(owner, ownerName, subEntry, mContext), subEntry.id);
            }
        });
        // Long clicks stay enabled so a long-press handler on the slot can still receive them.
        view.setLongClickable(true);
    }

    /**
     * Static helper for callers that handle a tap on a whole message: it acts on the first entry,
     * preferring its URL, then its image, and does nothing for video or for an entry with none of
     * these.
     */
    public static void clickSubscribeMsgJump(final SubscribeExtensionData subExtData, final Activity context) {
        SubscribeMessageEntry entry = subExtData.getFirstSubscribeMessageEntry();
        if (entry != null) {
            if (!TextUtils.isEmpty(entry.url)) {
                MLWebViewActivity.openUrl(context, entry.url, subExtData.getOwner(), subExtData.getOwnerName(), SubscribeExtensionData.getForwardString(subExtData.getOwner(), subExtData.getOwnerName(), entry, context), entry.id);
            } else if (entry.imageAtt != null) {
                // An image opens the image viewer with a one-image data adapter under
                // "ext_data_adapter" and doodling turned off through "ext_doodle".
                Intent openImageIntent = new Intent(context, ImageViewAndDownloadActivity.class);
                SimpleOneImageViewDataApapter imageDataApater = new SimpleOneImageViewDataApapter(entry.imageAtt);
                openImageIntent.putExtra("ext_data_adapter", imageDataApater);
                openImageIntent.putExtra("ext_doodle", false);
                context.startActivity(openImageIntent);
            } else if (entry.videoAtt != null) {

            }
        }
    }

    /**
     * Binds a multi-entry bubble: entry 0 fills the large header and the following entries fill up
     * to three center slots and a bottom slot. A null or empty message binds nothing.
     */
    public void bindMutiSubcribeMessage(final SubscribeExtensionData subExtensionData, final ViewGroup bubbleArea) {
        if (subExtensionData != null && !subExtensionData.isEmpty()) {
            ArrayList<SubscribeMessageEntry> subList = subExtensionData.getSubscribeEntryList();
            final String owner = subExtensionData.getOwner();
            final String ownerName = subExtensionData.getOwnerName();
            final SubscribeMessageEntry headerSubEntry = subList.get(0);
            View headerArea = bubbleArea.findViewById(R.id.header_area);
            TextView imageTitleTv = (TextView) headerArea.findViewById(R.id.image_title_tv);
            ImageView imageIv = (ImageView) headerArea.findViewById(R.id.image_iv);
            ImageView playBtn = (ImageView) headerArea.findViewById(R.id.play_btn);
            final View centerArea1 = bubbleArea.findViewById(R.id.center_area_1);
            final View centerArea2 = bubbleArea.findViewById(R.id.center_area_2);
            final View centerArea3 = bubbleArea.findViewById(R.id.center_area_3);
            final View bottomArea = bubbleArea.findViewById(R.id.bottom_area);
            // Center slots are hidden first and shown only by setChildViewOfMultiSubcribeMessage;
            // the bottom slot is not reset here.
            centerArea1.setVisibility(View.GONE);
            centerArea2.setVisibility(View.GONE);
            centerArea3.setVisibility(View.GONE);
            headerArea.setLongClickable(true);
            // The header thumbnail, title and click action are set only when the first entry has
            // an image or video; otherwise the header keeps its inflated content and has no click
            // listener.
            if (headerSubEntry.imageAtt != null || headerSubEntry.videoAtt != null) {
                imageIv.setScaleType(ScaleType.CENTER_INSIDE);
                SubscribeHttpImage subHi = null;
                if (headerSubEntry.imageAtt != null) {
                    if (AttachmentUtils.getMessageTypeFromMimeType(headerSubEntry.imageAtt.mimeType) == 17) {
                        playBtn.setVisibility(View.VISIBLE);
                    } else {
                        playBtn.setVisibility(View.GONE);
                    }
                    // Header thumbnails are requested and loaded at 320 by 320.
                    subHi = new SubscribeHttpImage(
                            AttachmentThumbnailDownloadTask.getSpecifiedSizeAttachmentThumbnailUrl(
                                    headerSubEntry.imageAtt.realLink, 320));
                } else {
                    playBtn.setVisibility(View.VISIBLE);
                    subHi = new SubscribeHttpImage(
                            AttachmentThumbnailDownloadTask.getSpecifiedSizeAttachmentThumbnailUrl(
                                    headerSubEntry.videoAtt.thumbLink, 320));
                }
                subHi.width = 320;
                subHi.height = 320;
                subHi.loadingBitmap = ((BitmapDrawable) mContext.getResources().getDrawable(
                        R.drawable.default_bg_icon_150)).getBitmap();
                mImageWorker.loadImage(subHi, imageIv);
                if (!TextUtils.isEmpty(headerSubEntry.title)) {
                    imageTitleTv.setVisibility(View.VISIBLE);
                    imageTitleTv.setText(headerSubEntry.title);
                } else {
                    imageTitleTv.setVisibility(View.GONE);
                }
                // Tapping the header opens entry 0's URL with the same forward data as the child
                // slots.
                headerArea.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MLWebViewActivity.openUrl(mContext, headerSubEntry.url, owner, ownerName,
                                SubscribeExtensionData.getForwardString(owner, ownerName, headerSubEntry, mContext),
                                headerSubEntry.id);
                    }
                });
            }
            // Slots fill from the top with the last entry always in the bottom slot. With 5 or
            // more entries, entries 1 to 4 are used and any beyond index 4 are not shown. With 3
            // entries, entry 1 goes to center 1 and entry 2 to the bottom, leaving centers 2 and 3
            // hidden. A single entry shows only the header.
            if (subList.size() >= 5) {
                setChildViewOfMultiSubcribeMessage(centerArea1, subList.get(1), owner, ownerName);
                setChildViewOfMultiSubcribeMessage(centerArea2, subList.get(2), owner, ownerName);
                setChildViewOfMultiSubcribeMessage(centerArea3, subList.get(3), owner, ownerName);
                setChildViewOfMultiSubcribeMessage(bottomArea, subList.get(4), owner, ownerName);
            } else if (subList.size() == 4) {
                setChildViewOfMultiSubcribeMessage(centerArea1, subList.get(1), owner, ownerName);
                setChildViewOfMultiSubcribeMessage(centerArea2, subList.get(2), owner, ownerName);
                setChildViewOfMultiSubcribeMessage(bottomArea, subList.get(3), owner, ownerName);
            } else if (subList.size() == 3) {
                setChildViewOfMultiSubcribeMessage(centerArea1, subList.get(1), owner, ownerName);
                setChildViewOfMultiSubcribeMessage(bottomArea, subList.get(2), owner, ownerName);
            } else if (subList.size() == 2) {
                setChildViewOfMultiSubcribeMessage(bottomArea, subList.get(1), owner, ownerName);
            }
        }

    }

    /**
     * Dispatches by message type to the binder that matches the layout getMessageView inflated: 1
     * text, 2 image, 3 audio, 5 single entry, 6 multi entry. Other types, including 4, get no
     * binding.
     */
    private void bindView(SubscribeExtensionData data, ViewGroup bubbleArea) {
        if (data != null) {
            switch (data.getType()) {
                case 1:
                    bindTextView(data, bubbleArea);
                    break;
                case 2:
                    bindImageView(data, bubbleArea);
                    break;
                case 3:
                    bindAudioView(data, bubbleArea);
                    break;
                case 6:
                    bindMutiSubcribeMessage(data, bubbleArea);
                    break;
                case 5:
                    bindShortMessageView(data, bubbleArea);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Picks the bubble layout for a message type, with types 2 and 4 sharing the image layout. Any
     * other type, a null inflater or null data returns null, which getView treats as no bubble.
     */
    private static View getMessageView(LayoutInflater inflate, SubscribeExtensionData data) {
        View v = null;
        if (inflate != null && data != null) {
            int layoutResId = 0;
            switch (data.getType()) {
                case 1:
                    layoutResId = R.layout.bubble_area_subscribe_text;
                    break;
                case 2:
                case 4:
                    layoutResId = R.layout.bubble_area_subscribe_image;
                    break;
                case 3:
                    layoutResId = R.layout.bubble_area_subscribe_audio;
                    break;
                case 6:
                    layoutResId = R.layout.bubble_area_subscribe_muti;
                    break;
                case 5:
                    layoutResId = R.layout.bubble_area_subscribe_single;
                    break;
                default:
                    break;
            }
            if (layoutResId != 0) {
                // Inflated without a parent, so the root's layout attributes are not applied
                // against the bubble area; addView then gives the view default layout parameters.
                v = inflate.inflate(layoutResId, null, false);
            }
        }
        return v;
    }

}
