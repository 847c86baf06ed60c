/*
 * Draws one row of a group-chat message list. bindMessage is the entry point for each row: it
 * resets the shared views, puts the row on the left for inbound or the right for outbound with
 * avatar and admin badge, then switches on the numeric message type. For most types it places a
 * cached body view in bodyContainer and calls a matching bind method. After that it sets the time
 * divider or last-read marker, the selection box, the send status and the gravity, and marks the
 * message read. onItemClick sends taps, by type, to image, audio, video, file, emoji or card
 * handling. onFinishInflate must run first, because it looks up the views every bind uses.
 */
package com.xiaomi.channel.ui.muc;

import com.xiaomi.channel.mucinfo.activity.MucMemberActivity;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.image.SmartImageView;
import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.caches.SendingMsgCache;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.audio.AudioPlayConfig;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.data.MessageType;
import com.xiaomi.channel.common.data.MessageTypes;
import com.xiaomi.channel.common.image.ImageLoader2;
import com.xiaomi.channel.common.imagecache.image.ResourceImage;
import com.xiaomi.channel.common.image.source.AvatarImage;
import com.xiaomi.channel.namecard.activity.UserInfoActivity;
import com.xiaomi.channel.common.network.DownloadCallback;
import com.xiaomi.channel.common.network.AttachmentUtils;
import com.xiaomi.channel.common.smiley.AnimemojiManager;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.smiley.SmileyTextUtils;
import com.xiaomi.channel.common.smiley.AnimemojiManager.SDCardState;
import com.xiaomi.channel.common.smiley.types.Animemoji;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.xiaomi.channel.control.SoundPlayLayout;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.common.data.MucMember;
import com.xiaomi.channel.data.MucMessage;
import com.xiaomi.channel.data.OpenApplication;
import com.xiaomi.channel.data.SubscribeExtensionData;
import com.xiaomi.channel.helper.AttachmentHelper;
import com.xiaomi.channel.dao.CardDao;
import com.xiaomi.channel.pojo.Card;
import com.xiaomi.channel.providers.MessageDatabase;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.providers.WifiMessage.Att;
import com.xiaomi.channel.providers.WifiMessage.Buddy;
import com.xiaomi.channel.providers.WifiMessage.Remind;
import com.xiaomi.channel.providers.WifiMessage.Remind.DaysOfWeek;
import com.xiaomi.channel.image.ComposeFileImage;
import com.xiaomi.channel.ui.ComposeReceivedFileImage;
import com.xiaomi.channel.ui.ComposeSendFileImage;
import com.xiaomi.channel.ui.ContactImportActivity;
import com.xiaomi.channel.ui.ImageViewAndDownloadActivity;
import com.xiaomi.channel.ui.MessageItem;
import com.xiaomi.channel.ui.MessageListItem;
import com.xiaomi.channel.image.SubscribeHttpImage;
import com.xiaomi.channel.ui.MessageViewCache;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.ui.RemindSetTimeActivity;
import com.xiaomi.channel.ui.basev6.MLWebViewActivity;
import com.xiaomi.channel.ui.video.VideoPlayView;
import com.xiaomi.channel.ui.VideoThumbnailImage;
import com.xiaomi.channel.ui.WallAudioPlayLayout;
import com.xiaomi.channel.util.AttachmentDownloadMapTask;
import com.xiaomi.channel.util.AttachmentManagerUtils;
import com.xiaomi.channel.util.AttachmentThumbnailDownloadTask;
import com.xiaomi.channel.utils.DateTimeUtils;
import com.xiaomi.channel.utils.MLCommonUtils;
import com.xiaomi.channel.webservice.AttachmentManager;
import com.xiaomi.channel.util.WallUtils;

import java.io.File;
import java.util.ArrayList;

import junit.framework.Assert;

public class MucMsgListItem extends LinearLayout
{
    public static final String SUMMARY_FORMAT_WITH_COUNT = "%1$s  %2$d   %3$s%4$s%5$s%6$s";
    public static final String SUMMARY_FORMAT = "%1$s %2$s%3$s%4$s%5$s";
    /**
     * Group notice type. Rows of this type hide both bubbles, get a centered body and send taps to
     * onGroupNoticeClick.
     */
    public static final int MSG_TYPE_GROUP_NOTICE = 15;
    public static final int MSG_TYPE_RESERVED_41 = 41;
    public static final int MSG_TYPE_ANIMEMOJI = 33;
    /**
     * Also used as the send-status window in updateSendStatus: a message that has been sending for
     * longer than 15000 ms is shown with a retry option.
     */
    public static final int ANIMEMOJI_TIMEOUT_MS = 15000;  // 15 secs
    public static final int MSG_TYPE_WALL = 37;
    public static final int MSG_TYPE_RESERVED_48 = 48;
    /**
     * Public so the adapter can reach it. updateSelection shows it only in selection mode.
     */
    public CheckBox selectCheckBox;
    Context context;

    private SmartImageView avatarImage;
    private SmartImageView rightAvatarImage;
    private View leftBubbleView;
    private View rightBubbleView;
    private View imageLoadingView;
    private TextView nicknameText;
    private TextView timeText;
    private TextView contentText;
    private ImageView animemojiImage;
    /**
     * Set by setSelectionMode and read only in updateSelection. A change shows on screen at the
     * next bindMessage.
     */
    private boolean selectionMode = false;
    /**
     * The slot where each message type's body view goes. Most bind helpers look up their views
     * through it or through findViewById on the whole row.
     */
    ViewGroup bodyContainer;
    private LinearLayout contentLayout;
    private View statusView;
    private TextView audioDurationText;
    private View audioDotView;
    private View progressView;
    private ImageView sendFailedIcon;
    private TextView retryText;
    private TextView rightDurationText;
    private View wallView;
    /**
     * The message this row shows now. The delayed send-status check reads this field when it
     * fires, not the message it was scheduled for, so a reused row rechecks whatever it shows at
     * that moment.
     */
    private MucMessage message;
    private ImageLoader2 imageLoader;
    private LayoutInflater inflater;
    /**
     * Created once per row by ensureDownloadCallback and passed to the thumbnail and file
     * downloads that bind methods start.
     */
    private DownloadCallback downloadCallback;
    /**
     * Set after the first bindRightAvatar, so the user's own avatar is loaded only once for the
     * life of the row.
     */
    private boolean rightAvatarLoaded = false;
    /**
     * Set only when the adapter reports an invalid buddy. Otherwise the sender avatar is rebound
     * on every bind.
     */
    private boolean leftAvatarLoaded = false;
    private ImageView leftAdminBadge;
    private ImageView rightAdminBadge;
    private TextView imageSizeText;
    private TextView imageProgressText;
    private OpenApplication openApplication;
    Handler handler;
    private View playIconView;
    /**
     * Loaded once when the row is created, and used as the still placeholder for animated emoji
     * until the playing holder view is added.
     */
    private Drawable placeholderDrawable = GlobalData.getApplication().getResources().getDrawable(2130837899);


    MucMsgListAdapter adapter;

    /**
     * Unlike the two-argument constructor, this one sets neither the context field nor descendant
     * focusability.
     */
    public MucMsgListItem(Context context) {
        super(context);
    }

    public MucMsgListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
        // Descendants cannot take focus, so the list row itself keeps focus even when it holds
        // focusable children such as link text.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    private void bindTextMessage(MucMessage message) {
        // Group notice text gets 6dp padding on both sides, whatever the direction.
        bodyContainer.setPadding(DisplayUtils.dpToPx(6.0F), 0, DisplayUtils.dpToPx(6.0F), 0);
        contentText = (TextView) findViewById(2131165418);
        // Smiley spans are sized to the TextView's own text size, unlike setTextContent, which
        // scales them by 1.35.
        CharSequence messageSpannable = SmileyParser.getInstance().addSmileySpans(context, message.getBody(), contentText.getTextSize(), true, false, true);
        contentText.setText(messageSpannable);
    }

    /**
     * The body must be three fields joined by ";": changed, active, max. For example
     * "false;true;120" shows the active title with max formatted as a time. With fewer than three
     * fields the index lookups throw. parseBoolean gives false for anything other than "true".
     */
    private void bindStatusMessage(MucMessage message) {
        TextView title = (TextView) findViewById(2131166876);
        TextView time = (TextView) findViewById(2131166877);
        String[] params = message.getBody().split(";");
        Boolean changed = Boolean.parseBoolean(params[0]);
        Boolean active = Boolean.parseBoolean(params[1]);
        int max = Integer.parseInt(params[2]);
        // Four cases. Changed and active shows the time of max. Changed but inactive shows a fixed
        // string. Unchanged and active shows the time with a different icon. Unchanged and
        // inactive shows a count worked out from max.
        if (changed) {
            title.setCompoundDrawablesWithIntrinsicBounds(2130838983, 0, 0, 0);
            title.setText(2131232437);
            if (active) {
                time.setText(DateTimeUtils.getDisplayTimeByTimeTicks(max, context));
            } else {
                time.setText(2131232439);
            }
        } else {
            if (active) {
                title.setCompoundDrawablesWithIntrinsicBounds(2130838978, 0, 0, 0);
                title.setText(2131232436);
                time.setText(DateTimeUtils.getDisplayTimeByTimeTicks(max, context));
            } else {
                title.setCompoundDrawablesWithIntrinsicBounds(2130838980, 0, 0, 0);
                title.setText(2131232438);
                // Integer division rounds up in steps of 3. For example max 9 gives (9+3)/3 = 4,
                // and max 10 gives 13/3 = 4.
                time.setText(context.getString(2131232440, (max + 3) / 3));
            }
        }
    }

    private void bindUnknownMessage(MucMessage message) {
        contentText = (TextView) findViewById(2131165465);
        // HideReturnsTransformationMethod keeps carriage-return characters in the body from being
        // displayed.
        contentText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        // A null or empty body skips setTextContent, so the text view keeps whatever text it
        // already had.
        if (!TextUtils.isEmpty(message.getBody())) {
            setTextContent(message, message.getBody());
        }
        // One view id serves as both the padded parent and the background holder.
        setBubbleBackgroundSimple(message.isInbound(), 2131165375, message);
    }

    private void bindWallMessage(MucMessage message) {
        contentText = (TextView) findViewById(2131165376);
        contentText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

        // When the message mentions members, the body is turned into display spans. Span graphics
        // are 1.35 times the text size, and the link movement method makes mention spans
        // clickable. Otherwise the plain body is shown.
        if (message.getAtMemberList() != null && message.getAtMemberList().size() > 0) {
            // A null body becomes "" before conversion.
            String text = TextUtils.isEmpty(message.getBody()) ? "" : message.getBody();
            contentText.setCompoundDrawables(null, null, null, null);
            contentText.setText(WallUtils.convertToDisplayFormat(text, true, (int) (contentText.getTextSize() * 1.35), context, 2131296368));
            contentText.setMovementMethod(LinkMovementMethod.getInstance());
            contentText.setFocusable(true);
        } else {
            contentText.setText(message.getBody());
        }
        setBubbleBackgroundSimple(message.isInbound(), 2131165375, message);
    }

    /**
     * Decides whether an outbound message is still in flight or should offer retry. An upload that
     * is still running counts as sending. With no upload, a missing SendingMsgCache entry means
     * not sending, and Long.MIN_VALUE means sending with no time limit. Otherwise a message is
     * sending for 15000 ms after its recorded start. For example, a start 5000 ms ago is still
     * sending and a recheck is posted 10000 ms later, while a start 20000 ms ago shows retry.
     */
    private void updateSendStatus(final MucMessage message) {
        Long time = SendingMsgCache.get(String.valueOf(message.getMsgId()));
        boolean isUploading = false;
        boolean isSending;
        long duration = 0;
        // Only image, audio and attachment types look up an Attachment. Other types never count as
        // uploading.
        boolean hasAttachment = MessageType.isImage(message.getMessageType())
                || MessageType.isAudio(message.getMessageType())
                || MessageTypes.isAttachmentType(message.getMessageType());
        Attachment att = null;
        if (hasAttachment) {
            att = AttachmentManager.getAttachment(message.getMsgId(), context);
        }

        if (att != null && AttachmentManagerUtils.isResourceUploading(Long.valueOf(att.id))) {
            isUploading = true;
            isSending = true;
        } else if (time == null) {
            isSending = false;
        } else if (time == Long.MIN_VALUE) {
            isSending = true;
        } else {
            duration = System.currentTimeMillis() - time;
            if (duration > ANIMEMOJI_TIMEOUT_MS) {
                isSending = false;
            } else {
                isSending = true;
            }
        }

        // A pending send sends control to the retry branch even when the message would otherwise
        // count as sending.
        boolean hasPendingSend = SendingMsgCache.hasPendingSend(String.valueOf(message.getMsgId()));
        if (isSending && !hasPendingSend) {
            statusView.setVisibility(View.GONE);
            retryText.setVisibility(View.GONE);
            progressView.setVisibility(View.INVISIBLE);

            // check timeout if the timestamp of sending message is valid
            if (!isUploading && time != Long.MIN_VALUE) {
                // The delay is 15000 minus the elapsed time, which is never negative in this
                // branch. When it fires, updateStatusViews runs again for the row's current
                // message and, while that message is still at outbound status 1, calls this method
                // again.
                sendFailedIcon.postDelayed(new Runnable() {
                    public void run() {
                        updateStatusViews(MucMsgListItem.this.message);
                    }
                }, ANIMEMOJI_TIMEOUT_MS - duration);
            }
        } else {
            statusView.setVisibility(View.GONE);
            retryText.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
            // The retry listener keeps the message from this bind and resends that one, even if
            // the row is reused later.
            retryText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MucComposeMessageActivity.resendMessage(message, context);
                }
            });
        }
    }

    /**
     * Used for time dividers. For a time less than an hour in the past, under 30 s gives a fixed
     * string, and otherwise minutes are rounded as round(delta/60000 + 0.5). So 30 s gives 1, 90 s
     * gives 2, and exactly 60 s gives round(1.5) = 2. Future times and times an hour or more old
     * get date, year and time.
     */
    public static String formatRelativeTime(Context context, long time) {
        long now = System.currentTimeMillis();
        long delta = now - time;
        if (delta > 0 && delta < 60 * 60 * 1000) {
            if (delta < 30 * 1000) {
                return context.getString(2131230976);
            }
            return context.getString(2131231333,
                    Math.round(delta * 1.0 / (60 * 1000) + 0.5));
        } else {
            return DateUtils.formatDateTime(context, time,
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE);
        }
    }

    /**
     * Starts no download. It only acts when the activity's video player is showing this message's
     * attachment. While the file downloads it passes the byte count to the player; once a local
     * path exists it plays that file. Called on every video bind, so a rebind after a download
     * finishes starts playback.
     */
    private void downloadAttachmentIfNeeded(long messageId, Attachment att) {
        if (adapter.activity.videoPlayerView.isAttachment(messageId)) {
            if (AttachmentManagerUtils.isDownloading(att.resourceId)) {// downloading
                long downloadedBytes = AttachmentManagerUtils.getDownloadedBytes(att.resourceId);
                adapter.activity.videoPlayerView.updateProgress(downloadedBytes);
            } else {
                if (!TextUtils.isEmpty(att.localPath)) { // have local file
                    Uri localUri = Uri.parse(att.localPath);
                    adapter.activity.videoPlayerView.play(localUri);
                }
            }
        }
    }

    private void setContext(Context context) {
        this.context = context;
    }

    /**
     * Fills one secondary entry of a multi-entry subscription message. An audio entry hides the
     * thumbnail and shows an action icon. Other entries load a 150px thumbnail of the image, or of
     * the video with the play badge. A tap opens the entry URL in the web activity with owner and
     * forward extras; if there is no URL but an image, it opens the image viewer with doodling
     * off.
     */
    private void bindSubscribeEntry(View container, final SubscribeExtensionData.SubscribeMessageEntry entry, final String owner, final String ownerName) {
        container.setVisibility(View.VISIBLE);
        ImageView i = (ImageView) container.findViewById(2131165446);
        ImageView actionIcon = (ImageView) container.findViewById(2131165450);
        ImageView bi = (ImageView) container.findViewById(2131165447);
        TextView tv = (TextView) container.findViewById(2131165451);
        tv.setText(entry.title);
        if (entry.audioAtt != null) {
            i.setVisibility(View.GONE);
            actionIcon.setImageDrawable(context.getResources().getDrawable(2130837906));
        } else {
            i.setVisibility(View.VISIBLE);
            i.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            SubscribeHttpImage imgUrl = null;
            if (entry.imageAtt != null) {
                bi.setVisibility(View.GONE);
                // The size asked for in the thumbnail URL matches the 150 width and height set on
                // the request below.
                imgUrl = new SubscribeHttpImage(AttachmentThumbnailDownloadTask.getSpecifiedSizeAttachmentThumbnailUrl(entry.imageAtt.url, 150));
            } else if (entry.videoAtt != null) {
                bi.setVisibility(View.VISIBLE);
                imgUrl = new SubscribeHttpImage(AttachmentThumbnailDownloadTask.getSpecifiedSizeAttachmentThumbnailUrl(entry.videoAtt.thumbnailUrl, 150));
            }
            if (imgUrl != null) {
                imgUrl.width = 150;
                imgUrl.height = imgUrl.width;
                imgUrl.loadingBitmap = ((BitmapDrawable)getResources().getDrawable(2130838061)).getBitmap();
                imageLoader.loadImage(imgUrl, i);
            }
            actionIcon.setImageDrawable(context.getResources().getDrawable(2130838671));
        }
        // The listener keeps the entry, owner and owner name given for this bind.
        container.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(entry.url)) {
                    Intent intent = new Intent(context, MLWebViewActivity.class);
                    intent.putExtra("extra_url", entry.url);
                    intent.putExtra("extra_statistic_id", entry.id);
                    intent.putExtra("extra_owner", owner);
                    intent.putExtra("extra_owner_name", ownerName);
                    intent.putExtra("extra_forward_string", SubscribeExtensionData.getForwardString(owner, ownerName, entry, context));
                    context.startActivity(intent);
                } else if (entry.imageAtt != null) {
                    Intent intent = new Intent(context, ImageViewAndDownloadActivity.class);
                    intent.setType(entry.imageAtt.mimeType);
                    intent.putExtra("extra_is_deal_with_original_image", true);
                    intent.putExtra("ext_download_attachment", entry.imageAtt);
                    intent.putExtra("ext_doodle", false);
                    ((Activity)context).startActivity(intent);
                }
            }
        });
        container.setLongClickable(true);
    }

    /**
     * Gives the layout a new music-stream player config and removes any click listener, so none is
     * left over from an earlier bind. Sound messages are played from onSoundClick instead.
     */
    private void resetSoundLayout(SoundPlayLayout soundLayout) {
        soundLayout.setPlayer(new AudioPlayConfig(AudioManager.STREAM_MUSIC), SoundPlayLayout.STYLE_NORMAL);
        soundLayout.setOnClickListener(null);
        soundLayout.setClickable(false);
    }

    private void bindSoundAttachment(SoundPlayLayout soundLayout, Attachment att) {
        // With a null attachment the layout keeps whatever it showed before.
        if (att != null) {
            soundLayout.setAttachment(att);
            soundLayout.setStyle(SoundPlayLayout.STYLE_NORMAL);
        }
    }

    /**
     * With a local file the viewer gets that file's URI. Otherwise it gets the URI of the path
     * where AttachmentHelper expects the download, plus the attachment id, and the download is
     * registered so the viewer can follow it. The context must be an Activity, because the viewer
     * is started for a result with ImageViewAndDownloadActivity.TOKEN.
     */
    private void openImageAttachment(Attachment att) {
        Intent imageActivity = new Intent(getContext(), ImageViewAndDownloadActivity.class);
        if (!TextUtils.isEmpty(att.localPath)) {// have local file
            imageActivity.setDataAndType(Uri.fromFile(new File(att.localPath)), att.mimeType);
        } else {
            String localPath = AttachmentHelper.getLocalPath(att.resourceId);
            imageActivity.setDataAndType(Uri.fromFile(new File(localPath)), att.mimeType);
            imageActivity.putExtra("ext_download_attachment_id", att.id);

            AttachmentHelper.registerDownload(att);
        }
        imageActivity.putExtra("ext_doodle", true);
        ((Activity) getContext()).startActivityForResult(imageActivity, ImageViewAndDownloadActivity.TOKEN);
    }

    /**
     * Shows download progress as a percentage that only goes up: the last value is read back from
     * the label and replaced only by a larger one. For example, with fileSize 2000 and 500 bytes
     * received it shows 25%, unless the label already shows 30%. A zero fileSize shows 100% and
     * avoids dividing by zero. Nothing changes when the file is already on disk.
     */
    private void updateDownloadProgress(MucMessage message, Attachment att) {
        View progress = findViewById(2131165385);
        if (att == null || TextUtils.isEmpty(att.resourceId)) {
            // do nothing
        } else if (message.getMessageType() == 3) {// sound
            Assert.assertTrue(false);
        } else if (!TextUtils.isEmpty(att.localPath) && new File(att.localPath).isFile()) {
            // do nothing
        } else if (AttachmentManagerUtils.isDownloading(att.resourceId)) {// downloading
            imageProgressText.setVisibility(View.VISIBLE);

            // The spinner is made visible only on API levels above Honeycomb.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                progress.setVisibility(View.VISIBLE);
            }

            long downloadedLength = AttachmentManagerUtils.getDownloadedBytes(att.resourceId);
            if (att.fileSize == 0) {
                imageProgressText.setText("100%");
            } else {
                int lastProgress = MessageListItem.getValueFromProgressText(imageProgressText.getText().toString());
                // downloadedLength is a long, so multiplying by 100 before dividing cannot
                // overflow int, and only the result is narrowed.
                int progressPercent = (int) (downloadedLength * 100 / att.fileSize);
                if (lastProgress < progressPercent) {
                    imageProgressText.setText(progressPercent + "%");
                }
            }
        } else {
            progress.setVisibility(View.GONE);
        }
    }

    /**
     * Same percentage logic as updateDownloadProgress, but for uploads. The label is looked up
     * inside the given parent, hidden first, and shown only while the attachment's upload is
     * running.
     */
    private void updateUploadProgress(MucMessage message, Attachment att, int type, ViewGroup parent) {
        TextView progress = (TextView) parent.findViewById(2131165394);
        progress.setVisibility(View.GONE);
        if (att == null) {
            // do nothing
        } else if (message.getMessageType() == 3) {// sound
            Assert.assertTrue(false);
        } else if (AttachmentManagerUtils.isResourceUploading(Long.valueOf(att.id))) {// uploading
            progress.setVisibility(View.VISIBLE);
            long uploadedLength = AttachmentManagerUtils.getResourceUploadingProgress(Long.valueOf(att.id));
            if (att.fileSize == 0) {
                progress.setText("100%");
            } else {
                int lastProgress = MessageListItem.getValueFromProgressText(progress.getText().toString());
                int progressPercent = (int) (uploadedLength * 100 / att.fileSize);
                if (lastProgress < progressPercent) {
                    progress.setText(progressPercent + "%");
                }
            }
        }
    }

    /**
     * Uses the selector color for the text. A body containing the link scheme checked here is
     * parsed as HTML and set through SmileyParser. Any other body gets smiley spans at 1.35 times
     * the text size, and Linkify then adds spans for web, email, phone and map links. Both
     * branches set LinkMovementMethod so the spans respond to taps.
     */
    private void setTextContent(MucMessage message, String text) {
        contentText.setTextColor(getResources().getColorStateList(2130839070));
        if (text.contains("mitalk://")) {
            Spanned spanned = Html.fromHtml(text.toString());
            SmileyParser.setText(contentText, spanned);
        } else {
            CharSequence messageSpannable = SmileyParser.getInstance().addSmileySpans(context, text, (float) (contentText.getTextSize() * 1.35), true, true);
            contentText.setText(messageSpannable);
            Linkify.addLinks(contentText, Linkify.ALL);
        }
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Draws an animated emoji body. A cached holder is moved into this row. Otherwise a
     * placeholder image is shown, and the still image or playback appears once the emoji file is
     * known to be local.
     */
    private void bindAnimemoji(final MucMessage message, final boolean isClicked) {
        bodyContainer.removeAllViews();
        MucMsgListItem$AnimemojiHolder holder = MucMsgListItem$AnimemojiHolder.findHolder(getContext(), message);
        if (holder != null) {
            // A view can have only one parent, so the holder's container is taken out of its old
            // row before addView. Otherwise addView would throw.
            ViewGroup parent = (ViewGroup) holder.container.getParent();
            if (parent != null)
                parent.removeAllViews();
            bodyContainer.addView(holder.container);
        } else {
            int imageSize = (int) context.getResources().getDimension(2131361937);
            animemojiImage = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageSize, imageSize);
            animemojiImage.setLayoutParams(params);
            animemojiImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            animemojiImage.setImageDrawable(placeholderDrawable);
            bodyContainer.addView(animemojiImage);
            Animemoji emoji = AnimemojiManager.getAnimemojiInfo(getContext(), message.getBody());
            if (emoji == null) {
                emoji = new Animemoji(message.getBody());
            }
            // An invalid emoji keeps the placeholder and is only logged.
            if (!emoji.isValid()) {
                MyLog.debug("表情消息无效");
            } else {
                if (!emoji.isResAnimemoji()) {
                    // A downloaded emoji whose package is still downloading keeps the placeholder,
                    // and nothing is played or retried from here.
                    if (AnimemojiManager.isSmileyPackageDownloading(context, emoji.getPid()))
                        return;
                    if (!emoji.isFileExists()) {
                        // When the file is missing, EmojiLoader fetches the package by id. On
                        // success the method runs again with the same arguments, and now the file
                        // exists, so it goes on to loading and playback.
                        EmojiLoader loader = new EmojiLoader(context, new EmojiLoader.EmojiLoaderHandler() {
                            @Override
                            public void onPostExecute(Boolean result) {
                                if (result) {
                                    bindAnimemoji(message, isClicked);
                                }
                            }
                        });
                        // With no usable SD card no load is started, and the row keeps the
                        // placeholder until a later bind.
                        if (AnimemojiManager.checkSDCard() == SDCardState.AVAILABLE) {
                            AsyncTaskUtils.exe(loader, new String[]{String.valueOf(emoji.getPid())});
                        }
                        return;
                    }
                }
                // The still image goes into animemojiImage. showAnimemoji later gives that same
                // view to the holder.
                if (emoji.isResAnimemoji()) {
                    imageLoader.loadImage(new ResourceImage(emoji.getResId()), animemojiImage);
                } else {
                    imageLoader.loadImage(new ComposeFileImage(emoji.getFilePath()), animemojiImage);
                }
                // A tap always plays the emoji. Without a tap it plays only for an unread inbound
                // message (status 0), which is also marked read, or for an outbound message still
                // at status 1.
                if (isClicked) {
                    showAnimemoji(message);
                } else {
                    // 新收到的表情类消息，并且未读
                    boolean isNewReceiving = message.isInbound() && message.getInBoundStatus() == 0;
                    // 发送表情，第一次出现，自动播放
                    boolean isSending = !message.isInbound() && message.getOutboundStatus() == 1;
                    if (isNewReceiving || isSending) {
                        if (message.isInbound()) {
                            markMessageRead(message);
                        }
                        showAnimemoji(message);
                    }
                }
            }
        }

    }

    /**
     * bindMessage hides both badges first, so this only decides which badge to show. The group
     * owner gets one drawable. A cached, non-deleted member with role 3 gets another. Nothing is
     * shown when the sender is empty or the adapter has no group info.
     */
    private void updateAdminBadge(String sender, boolean isReceived) {
        if (TextUtils.isEmpty(sender) || adapter.getMucInfo() == null) {
            return;
        }
        if (sender.equals(adapter.getMucInfo().getOwnerId())) {
            if (isReceived) {
                leftAdminBadge.setImageDrawable(context.getResources().getDrawable(2130838518));
                leftAdminBadge.setVisibility(View.VISIBLE);
            } else {
                rightAdminBadge.setImageDrawable(context.getResources().getDrawable(2130838518));
                rightAdminBadge.setVisibility(View.VISIBLE);
            }
        } else {
            MucMember m = MucMemberCache.getInstance().getMucMemberFromCache(adapter.getMucInfo().getGroupId(), sender);
            if (m != null && !m.isMemberDeleted() && m.getMemberRole() == 3) {
                if (isReceived) {
                    leftAdminBadge.setImageDrawable(context.getResources().getDrawable(2130838516));
                    leftAdminBadge.setVisibility(View.VISIBLE);
                } else {
                    rightAdminBadge.setImageDrawable(context.getResources().getDrawable(2130838516));
                    rightAdminBadge.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Sets the bubble drawable and mirrors the horizontal padding by direction. With left 20 and
     * right 8, inbound becomes (20, b, 8, b) and outbound becomes (8, b, 20, b), where b is the
     * old bottom padding, also used for the top. An inbound wall message whose sequence equals the
     * adapter's last timestamp gets a different background.
     */
    private void setBubbleBackground(boolean isReceived, int parentId, int bgId, MucMessage message) {
        ViewGroup parentView = (ViewGroup) findViewById(parentId);
        View bgView = findViewById(bgId);

        int paddingBottom = parentView.getPaddingBottom();
        int paddingLeft = parentView.getPaddingLeft();
        int paddingRight = parentView.getPaddingRight();
        if (isReceived) {
            if (message.getMessageType() == MSG_TYPE_WALL && adapter.getLastTimestamp() > 0
                    && message.getMsgSeq() == adapter.getLastTimestamp()) {
                bgView.setBackgroundDrawable(context.getResources().getDrawable(2130838120));
            } else {
                bgView.setBackgroundResource(2130839165);
            }
            parentView.setPadding(
                    Math.max(paddingLeft, paddingRight),
                    paddingBottom,
                    Math.min(paddingLeft, paddingRight),
                    paddingBottom);
            // Only inbound bubbles add 6dp right padding to the body. Outbound ones keep the zero
            // padding from resetViews.
            bodyContainer.setPadding(0, 0, DisplayUtils.dpToPx(6.0F), 0);
        } else {
            bgView.setBackgroundResource(2130839166);
            parentView.setPadding(
                    Math.min(paddingLeft, paddingRight),
                    paddingBottom,
                    Math.max(paddingLeft, paddingRight),
                    paddingBottom);
        }
    }

    private void setBubbleBackgroundSimple(boolean isReceived, int id, MucMessage message) {
        setBubbleBackground(isReceived, id, id, message);
    }

    /*
    *  @return true if the caller should skip binding the message content.
    * */
    private boolean bindMessageView(long msgId, int index, int layoutId) {
        // Clears bodyContainer and puts in the body view that MessageViewCache returns for this
        // message id, index and layout. The body must be a ViewGroup. Every path returns false, so
        // the bind calls that bindMessage guards with this result always run.
        bodyContainer.removeAllViews();
        View myView = MessageViewCache.getView(inflater, msgId, index, layoutId);
        // The cached view may still sit in another row's container. That whole parent is emptied
        // so the view can be added here.
        if (myView.getParent() != null) {
            ViewGroup parent = (ViewGroup) myView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        }
        bodyContainer.addView(myView);
        ViewGroup v = (ViewGroup) bodyContainer.getChildAt(0);
        v.setVisibility(VISIBLE);
        return false;
    }

    /**
     * Hides the status and duration views and zeroes the body padding, so each bind starts with no
     * state left from the message the row showed before. Bind helpers set padding again
     * afterwards.
     */
    private void resetViews() {
        audioDotView.setVisibility(View.GONE);
        sendFailedIcon.setVisibility(View.GONE);
        retryText.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        wallView.setVisibility(View.GONE);
        audioDurationText.setVisibility(View.GONE);
        rightDurationText.setVisibility(View.GONE);
        bodyContainer.setPadding(0, 0, 0, 0);
    }

    /**
     * The user's own avatar is the same for every outbound row, so it is loaded once per row. A
     * female profile selects a different placeholder. A missing photo key or an unavailable SD
     * card shows the default bitmap directly.
     */
    private void bindRightAvatar() {
        if (!rightAvatarLoaded) {
            com.xiaomi.channel.data.BuddyEntry user = BuddyCache.getMyBuddyEntry(context);
            String photoKey = user != null ? PhotoNameUtil.getThumbnailAvatarUrl(user.photoUrl) : "";
            Bitmap defaultBmp, loadingBmp;
            if (user != null && user.isFemale()) {
                defaultBmp = ((BitmapDrawable) getResources().getDrawable(2130838576)).getBitmap();
                loadingBmp = ((BitmapDrawable) getResources().getDrawable(2130838577)).getBitmap();
            } else {
                defaultBmp = ((BitmapDrawable) getResources().getDrawable(2130838572)).getBitmap();
                loadingBmp = ((BitmapDrawable) getResources().getDrawable(2130838573)).getBitmap();
            }
            if (TextUtils.isEmpty(photoKey) || CommonUtils.isSdCardUnavailable()) {
                rightAvatarImage.setImageBitmap(defaultBmp);
            } else {
                AvatarImage image = new AvatarImage(photoKey);
                image.bitmapProcessor = new com.loopj.android.image.a();
                image.loadingBitmap = loadingBmp;
                imageLoader.loadImage(image, rightAvatarImage);
            }

            rightAvatarImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserProfileFactory.startSelfUserProfile(context);
                }
            });
            rightAvatarLoaded = true;
        }
    }

    /**
     * Builds the callback once. When a download finishes, post() runs the adapter refresh on the
     * UI thread, whatever thread reported completion, and the rows rebind with the new file.
     */
    private void ensureDownloadCallback() {
        if (downloadCallback == null) {
            downloadCallback = new DownloadCallback() {
                @Override
                protected void onComplete(long id, String downloadedPath, boolean isGood) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                }

                @Override
                protected void onProgress(long id) {
                }
            };
        }
    }

    /**
     * When selection mode is on, the check state depends on the adapter. If
     * adapter.isInSelectMode() is true, an id in the selected set is shown unchecked, so the set
     * holds exceptions. Otherwise an id in the set is shown checked.
     */
    private void updateSelection() {
        selectCheckBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
        if (selectionMode) {
            boolean isInSelectedMsgIds = adapter.getSelectedIds().contains(message.getMsgId());
            selectCheckBox.setChecked(
                    adapter.isInSelectMode() ? !isInSelectedMsgIds : isInSelectedMsgIds);
        }
    }

    /**
     * A message with an empty sender nickname asks the processor to fill it in asynchronously, and
     * a later bind shows the result.
     */
    private void processMessage(MucMessage message) {
        if (message != null && TextUtils.isEmpty(message.getSenderNick())) {
            MucMessageProcessor.getInstance(context).updateMucMsgNickAsync(message);
        }
    }

    /**
     * Only inbound, unread (status 0), non-audio messages are changed. Audio is marked from
     * playback instead (status 4 in onSoundClick). The status is set to 1 in memory at once, so
     * repeated binds do not queue more writes, and the database update runs on
     * ChannelApplication's executor.
     */
    private void markMessageRead(final MucMessage message) {
        if (!message.isInbound() || message.getInBoundStatus() != 0
                || MessageType.isAudio(message.getMessageType())) {
            return;
        }
        message.setInBoundStatus(1);
        ChannelApplication.execute(new Runnable() {
            @Override
            public void run() {
                MessageDatabase.markMucMessageAsRead(context, message.getMsgId());
            }
        }, 1);
    }

    /**
     * Loads the sender's thumbnail avatar, sets a tap that opens the sender's profile, and shows
     * the nickname. An empty photo key or an unavailable SD card shows the default bitmap.
     */
    private void bindLeftAvatar(final MucMessage message) {
        if (!leftAvatarLoaded) {
            String photoKey = message.getSenderAvatar();
            if (TextUtils.isEmpty(photoKey)) {
            }
            photoKey = PhotoNameUtil.getThumbnailAvatarUrl(photoKey);
            Bitmap defaultBmp = ((BitmapDrawable) getResources().getDrawable(2130838572)).getBitmap();
            Bitmap loadingBmp = ((BitmapDrawable) getResources().getDrawable(2130838573)).getBitmap();
            if (TextUtils.isEmpty(photoKey) || CommonUtils.isSdCardUnavailable()) {
                avatarImage.setImageBitmap(defaultBmp);
            } else {
                AvatarImage image = new AvatarImage(photoKey);
                image.bitmapProcessor = new com.loopj.android.image.a();
                image.loadingBitmap = loadingBmp;
                imageLoader.loadImage(image, avatarImage);
            }

            // The listener keeps the message from this bind, so it opens the profile of the sender
            // shown at that time.
            avatarImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent contact = new Intent(context, UserInfoActivity.class);
                    contact.putExtra("account", JIDUtils.getAccountId(message.getFromId()));
                    contact.putExtra("refer", "group");
                    context.startActivity(contact);
                }
            });
            nicknameText.setText(message.getSenderNick());
            // The skip flag is set only when the adapter reports an invalid buddy. Otherwise this
            // runs on every bind, as rows with different senders need.
            if (!adapter.isValidBuddy()) {
                leftAvatarLoaded = true;
            }
        }
    }

    public MucMessage getMessage() {
        return message;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Binds one message to this row. Steps, in order: drop the old emoji holder if the row moves
     * to a new message; reset shared views and badges; pick the side; bind the body by type; set
     * the time label, selection and status; and finally mark the message read.
     */
    public void bindMessage(LayoutInflater inflater, MucMsgListAdapter adapter,
                            MucMessage msg, ImageLoader2 imageLoader, int position) {

        this.imageLoader = imageLoader;
        // bodyContainer being non-null means onFinishInflate has run. When a row that showed an
        // animated emoji moves to a different message id, that holder leaves the cache.
        if (this.message != null &&
                this.message.getMessageType() == MSG_TYPE_ANIMEMOJI &&
                bodyContainer != null &&
                this.message.getMsgId() != msg.getMsgId()
                ) {
            MucMsgListItem$AnimemojiHolder.removeFromCache(this.message);
        }
        processMessage(msg);
        this.inflater = inflater;
        this.adapter = adapter;
        this.message = msg;
        setLongClickable(false);
        ensureDownloadCallback();
        resetViews();
        leftAdminBadge.setVisibility(View.GONE);
        rightAdminBadge.setVisibility(View.GONE);

        int msgType = msg.getMessageType();
        // Notices, status rows and types 13 and 14 hide both bubbles but keep their space
        // (INVISIBLE).
        if (msgType == MSG_TYPE_GROUP_NOTICE || msgType == 21
                || msgType == 14 || msgType == 13) {
            leftBubbleView.setVisibility(View.INVISIBLE);
            rightBubbleView.setVisibility(View.INVISIBLE);
        } else if (msg.isInbound()) {
            // receives
            nicknameText.setVisibility(adapter.isValidBuddy() ? View.VISIBLE : View.GONE);
            leftBubbleView.setVisibility(View.VISIBLE);
            rightBubbleView.setVisibility(View.INVISIBLE);
            bindLeftAvatar(msg);
            updateAdminBadge(msg.getFromId(), msg.isInbound());

        } else {
            // sends
            bindRightAvatar();
            leftBubbleView.setVisibility(View.GONE);
            rightBubbleView.setVisibility(View.VISIBLE);
            updateAdminBadge(msg.getFromId(), msg.isInbound());

        }

        // Each case picks a cached body layout and an index within MessageViewCache, then the
        // matching bind method. Several types can share one bind, for example 2, 9, 12 and 17 as
        // images.
        switch (msgType) {
            case 2:
            case 9:
            case 12:
            case 17:
                bindMessageView(msg.getMsgId(), msg.isInbound() ? 0 : 1,
                        msg.isInbound() ? 2130903076 : 2130903077);
                bindImageMessage(msg);
                break;
            case 3:
            case 8:
            case 10:
            case 11:
                bindMessageView(msg.getMsgId(), 2, 2130903074);
                bindSoundMessage(msg);
                break;
            case 4:
                bindMessageView(msg.getMsgId(), 0, 2130903090);
                bindVideoMessage(msg);
                break;
            case 6:
                bindMessageView(msg.getMsgId(), msg.isInbound() ? 3 : 4,
                        msg.isInbound() ? 2130903078 : 2130903079);
                bindFileMessage(msg);
                break;
            // Types 13 and 14 add no body view.
            case 13:
            case 14:
                break;
            case MSG_TYPE_GROUP_NOTICE:
                if (!bindMessageView(msg.getMsgId(), 9, 2130903087)) {
                    bindTextMessage(msg);
                }
                break;
            case 16:
                // The body is replaced with a fixed string that depends on direction, and then
                // shown as unknown text.
                msg.setBody(context.getString(msg.isInbound() ? 2131232730 : 2131232731));
                if (!bindMessageView(msg.getMsgId(), 10, 2130903087)) {
                    bindUnknownMessage(msg);
                }
                break;
            case 18:
            case 19:
            case 20:
                bindMessageView(msg.getMsgId(), 7, 2130903084);
                bindRemindMessage(msg);
                break;
            case 21:
                if (!bindMessageView(msg.getMsgId(), 8, 2130903531)) {
                    bindStatusMessage(msg);
                }
                break;
            // Animated emoji build their own body views, so bindMessageView is not called for
            // them.
            case MSG_TYPE_ANIMEMOJI:
                bindAnimemojiMessage(msg);
                break;
            case 34:
                bindMessageView(msg.getMsgId(), 13, 2130903089);
                bindNameCard(msg);
                break;
            case 35:
                bindMessageView(msg.getMsgId(), 14, 2130903080);
                bindGroupCard(msg);
                break;
            case 36:
                bindMessageView(msg.getMsgId(), 15, 2130903075);
                bindContactCard(msg);
                break;
            case MSG_TYPE_WALL:
                if (!bindMessageView(msg.getMsgId(), 17, 2130903073)) {
                    bindWallMessage(msg);
                }
                break;
            case 44:
                // The cast assumes type 44 always carries SubscribeExtensionData. Long multi-entry
                // messages use the list layout, and others fall through to the single-entry layout
                // that type 45 also uses.
                if (((SubscribeExtensionData)msg.getExtensionData()).getType() == SubscribeExtensionData.LONG_SUB_MESSAGE) {
                    bindMessageView(msg.getMsgId(), -1, 2130903085);
                    bindSubscribeListMessage(msg);
                    break;
                }
                bindMessageView(msg.getMsgId(), -1, 2130903086);
                bindSubscribeMessage(msg);
                break;
            case 45:
                bindMessageView(msg.getMsgId(), -1, 2130903086);
                bindSubscribeMessage(msg);
                break;
            default:
                if (!bindMessageView(msg.getMsgId(), 10, 2130903088)) {
                    bindUnknownMessage(msg);
                }
                break;
        }
        // Only inbound rows can show the last-read marker. Past the first position, the item the
        // adapter returns for this position must have the last-read sequence. At position 0 the
        // message itself must be one past it. For example, with last read 41, a first row with
        // sequence 42 shows the marker.
        boolean reachedLastRead = false;
        if (msg.isInbound()) {
            if (position > 0) {
                MucMessage lastMsg = (MucMessage) adapter.getItem(position);
                if (lastMsg != null && lastMsg.getMsgSeq() == adapter.getLastReadSequence()) {
                    reachedLastRead = true;
                }
            } else if (msg.getMsgSeq() == adapter.getLastReadSequence() + 1L) {
                reachedLastRead = true;
            }
        }
        boolean showTimestamp = msg.isTimeDivider() || reachedLastRead;

        timeText.setVisibility(showTimestamp ? View.VISIBLE : View.GONE);
        // When both apply, the marker string comes first, then a newline, then the relative time.
        StringBuilder builder = new StringBuilder();
        if (reachedLastRead) {
            builder.append(context.getString(2131233704));
        }
        if (msg.isTimeDivider()) {
            if (reachedLastRead) {
                builder.append("\n");
            }
            builder.append(formatRelativeTime(context, msg.getSendTime()));
        }
        timeText.setGravity(Gravity.CENTER);
        timeText.setText(builder.toString());

        updateSelection();
        updateStatusViews(msg);
        updateContentGravity(msg);
        // Runs last, after the body bind. An emoji bind may already have marked the message, and
        // status 1 then makes this a no-op.
        markMessageRead(msg);
    }

    /**
     * Sends a row tap to a handler by message type. The MessageType helpers are checked before the
     * literal type numbers, so image, video and audio groups take priority.
     */
    public void onItemClick(MucMessage messageItem) {
        if (messageItem != null) {
            MyLog.info("forwardOnItemClick: messageItem=" + messageItem.toString());
            if (MessageType.isImage(messageItem.getMessageType())) {
                onImageClick(messageItem);
            } else if (MessageType.isVideo(messageItem.getMessageType())) {
                onVideoClick(messageItem);
            } else if (MessageType.isAudio(messageItem.getMessageType())) {
                onSoundClick(messageItem);
            } else if (6 == messageItem.getMessageType()) {
                onFileClick(messageItem);
            } else if (MSG_TYPE_ANIMEMOJI == messageItem.getMessageType()) {
                // Binding again with clicked set plays the emoji even when the message is already
                // read.
                bindAnimemoji(messageItem, true);
            } else if (MSG_TYPE_GROUP_NOTICE == messageItem.getMessageType()) {
                onGroupNoticeClick(messageItem);
            } else if (34 == messageItem.getMessageType()) {
                // Name card taps open the card owner's profile with CLEAR_TOP. A card missing from
                // CardDao does nothing.
                Card card = CardDao.getInstance().getCardById(messageItem.getExtId());
                if (card == null) {
                    return;
                }

                Intent contact = new Intent(context, UserInfoActivity.class);
                contact.putExtra("account", JIDUtils.getAccountId(card.account));
                contact.putExtra("refer", "card");
                contact.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(contact);
            } else if (35 == messageItem.getMessageType()) {
                // Group card taps open group settings for the group id taken from the card
                // account. A missing card does nothing.
                Card card = CardDao.getInstance().getCardById(messageItem.getExtId());
                if (card == null) {
                    return;
                }
                Intent contact = new Intent();
                contact.setClass(context, MucSettingActivity.class);
                contact.putExtra("group_Id", JIDUtils.getGroupId(card.account));
                context.startActivity(contact);
            } else if (36 == messageItem.getMessageType()) {
                Intent contact = new Intent();
                contact.setClass(context, ContactImportActivity.class);
                contact.putExtra("ext_card_id", messageItem.getExtId());
                context.startActivity(contact);
            } else if (44 == messageItem.getMessageType() || 45 == messageItem.getMessageType()) {
                // Long multi-entry messages ignore the row tap, because their entries have their
                // own listeners. Otherwise the first entry's URL opens the web activity, or else
                // its image opens the viewer, and a video-only entry does nothing.
                SubscribeExtensionData data = (SubscribeExtensionData)messageItem.getExtensionData();
                if (data.getType() != SubscribeExtensionData.LONG_SUB_MESSAGE) {
                    SubscribeExtensionData.SubscribeMessageEntry entry = data.getFirstSubscribeMessageEntry();
                    if (entry != null) {
                        if (!TextUtils.isEmpty(entry.url)) {
                            Intent intent = new Intent(context, MLWebViewActivity.class);
                            intent.putExtra("extra_url", entry.url);
                            intent.putExtra("extra_statistic_id", entry.id);
                            intent.putExtra("extra_owner", data.getOwner());
                            intent.putExtra("extra_owner_name", data.getOwnerName());
                            intent.putExtra("extra_forward_string", SubscribeExtensionData.getForwardString(data.getOwner(), data.getOwnerName(), entry, context));
                            context.startActivity(intent);
                        } else if (entry.imageAtt != null) {
                            Intent intent = new Intent(context, ImageViewAndDownloadActivity.class);
                            intent.setType(entry.imageAtt.mimeType);
                            intent.putExtra("extra_is_deal_with_original_image", true);
                            intent.putExtra("ext_download_attachment", entry.imageAtt);
                            intent.putExtra("ext_doodle", false);
                            ((Activity)context).startActivity(intent);
                        } else if (entry.videoAtt != null) {
                        }
                    }
                }
            }
        }
    }

    public void setSelectionMode(boolean selectionState) {
        selectionMode = selectionState;
    }

    /**
     * Shows the video thumbnail, a duration badge when duration is above zero, and a
     * direction-specific overlay. It then updates download progress and tells the player about the
     * download. Without an SD card or an attachment it shows only the placeholder.
     */
    public void bindVideoMessage(final MucMessage messageItem) {
        ImageView pic = (ImageView) findViewById(2131165473);
        imageProgressText = (TextView) findViewById(2131165386);
        imageSizeText = (TextView) findViewById(2131165387);

        TextView videoDuration = (TextView) findViewById(2131165474);

        imageProgressText = (TextView) findViewById(2131165386);
        ImageView progress = (ImageView) findViewById(2131165385);

        progress.setVisibility(View.GONE);
        imageSizeText.setVisibility(View.GONE);
        videoDuration.setVisibility(View.GONE);
        imageProgressText.setVisibility(View.INVISIBLE);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
            findViewById(2131165475).setVisibility(View.INVISIBLE);
        }

        Attachment att = AttachmentManager.getAttachment(messageItem.getMsgId(), context);
        BitmapDrawable place = (BitmapDrawable) getResources().getDrawable(2130838129);

        if (!CommonUtils.isSdCardUnavailable() && att != null) {
            if (att.duration > 0) {
                videoDuration.setVisibility(View.VISIBLE);
                videoDuration.setText(VideoPlayView.getdisplayTime(att.duration));
            }
            // The thumbnail is built from the local path and the thumbnail URL. The placeholder
            // bitmap shows while it loads.
            VideoThumbnailImage image = new VideoThumbnailImage(null, att.localPath, att.thumbnailUrl);
            image.loadingBitmap = place.getBitmap();
            imageLoader.loadImage(image, pic);
        } else {
            pic.setImageDrawable(place);
        }
        setBubbleBackground(messageItem.isInbound(), 2131165472, 2131165472, messageItem);
        findViewById(2131165475)
                .setBackgroundDrawable(context.getResources().getDrawable(
                        messageItem.isInbound() ? 2130838125
                                : 2130838116));

        updateDownloadProgress(messageItem, att);
        downloadAttachmentIfNeeded(messageItem.getMsgId(), att);
    }

    public void bindImageMessage(MucMessage messageItem) {
        if (messageItem.isInbound()) {
            bindReceivedImage(messageItem);
        } else {
            bindSentImage(messageItem);
        }
    }

    /**
     * Plays the emoji by adding the holder's view to the body, next to the placeholder. A new
     * holder gets animemojiImage, the last placeholder bindAnimemoji made in this row. A holder
     * already attached to another row is left there, not moved.
     */
    public void showAnimemoji(MucMessage message) {
        Animemoji emoji = AnimemojiManager.getAnimemojiInfo(getContext(), message.getBody());
        if (emoji == null) {
            emoji = new Animemoji(message.getBody());
        }
        if (emoji.isValid()) {
            MucMsgListItem$AnimemojiHolder holder = MucMsgListItem$AnimemojiHolder.getOrCreate(context, animemojiImage, message);
            if ((ViewGroup) holder.container.getParent() == null)
                bodyContainer.addView(holder.container);
        }
    }

    /**
     * Fills a reminder body from its provider row, found by remind id. Type 18 shows reminder
     * text; the other reminder types show an audio clip. The buttons store acceptance back into
     * the same row, and the cursor is closed on both exits.
     */
    public void bindRemindMessage(final MucMessage messageItem) {
        View v = bodyContainer.getChildAt(0);
        v.setBackgroundResource(messageItem.isInbound() ? 2130839165 : 2130839169);

        TextView itemView = (TextView) findViewById(2131165435);
        final Uri uri = ContentUris.withAppendedId(WifiMessage.Remind.CONTENT_URI, messageItem.getRemindId());
        Cursor c = context.getContentResolver().query(uri, WifiMessage.Remind.PROJECTION, null, null, null);
        ContentValues cv = WifiMessage.Remind.toContentValues(c);
        if (cv != null) {
            // repeat_mode holds the weekday set. A repeating reminder shows its days and an arrow.
            WifiMessage.Remind.DaysOfWeek daysOfWeek = new WifiMessage.Remind.DaysOfWeek(cv.getAsInteger("repeat_mode"));

            TextView isAcceptView = (TextView) findViewById(2131165436);
            long time = cv.getAsLong("remind_time").longValue();
            String timeStr = RemindSetTimeActivity.formatRemindTime(time, daysOfWeek, context);
            itemView.setText(timeStr);
            TextView textView = (TextView) findViewById(2131165440);
            LinearLayout repeatLayout = (LinearLayout) findViewById(2131165437);
            ImageView arrowImageView = (ImageView) findViewById(2131165439);
            if (daysOfWeek.isRepeating()) {
                repeatLayout.setVisibility(View.VISIBLE);
                TextView daysText = (TextView) findViewById(2131165438);
                daysText.setText(daysOfWeek.getDisplayText(context));
                arrowImageView.setVisibility(View.VISIBLE);
            } else {
                repeatLayout.setVisibility(View.GONE);
                arrowImageView.setVisibility(View.GONE);
            }
            if (messageItem.getMessageType() == 18) {
                textView.setVisibility(View.VISIBLE);
                SmileyTextUtils.setSmileyText(textView, cv.getAsString("remind_text"));
            } else {
                // set audio
                textView.setVisibility(View.GONE);
                Attachment att = messageItem.getAttachment();
                // An audio reminder without an attachment stops here, after closing the cursor,
                // and the accept or cancel state is not set up.
                if (att == null) {
                    MyLog.debug("att is null");
                    if (c != null)
                        c.close();
                    return;
                }
                FrameLayout audioLayout = (FrameLayout) findViewById(2131165441);
                audioLayout.setVisibility(View.VISIBLE);
                TextView audioDuration = (TextView) findViewById(2131165442);
                // A duration of 12 shows as 12". A zero duration shows "..." until it is known.
                if (att != null && att.duration != 0) {
                    audioDuration.setText(String.format("%d\"", att.duration));
                } else {
                    audioDuration.setText("...");
                }
                final SoundPlayLayout soundLayout = (SoundPlayLayout) findViewById(2131166436);
                soundLayout.setPlayer(new AudioPlayConfig(AudioManager.STREAM_MUSIC), SoundPlayLayout.STYLE_NORMAL);
                bindSoundAttachment(soundLayout, att);
                final Attachment attachment = att;
                soundLayout.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Inbound clips pass the group id and true, and set status 4 in memory.
                        // Outbound clips pass null and false.
                        if (messageItem.isInbound()) {
                            soundLayout.setAttachment(attachment);
                            soundLayout.setStyle(SoundPlayLayout.STYLE_NORMAL);
                            soundLayout.play(messageItem.getMsgId(), adapter.getAudioPlayer(), messageItem.getGroupId(), true);
                            messageItem.setInBoundStatus(4);
                        } else {
                            soundLayout.setAttachment(attachment);
                            soundLayout.setStyle(SoundPlayLayout.STYLE_NORMAL);
                            soundLayout.play(messageItem.getMsgId(), adapter.getAudioPlayer(), null, false);
                        }
                    }

                });
            }
            final TextView cancelTV = (TextView) findViewById(2131165444);
            // The whole ContentValues read from the row is stored as the tag, so a tap writes
            // every column back with only is_accepted changed, to 0 here.
            cancelTV.setTag(cv);
            cancelTV.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ContentValues values = (ContentValues) cancelTV.getTag();
                    values.put("is_accepted", 0);
                    context.getContentResolver().update(uri, values, null, null);
                }
            });
            final TextView acceptTV = (TextView) findViewById(2131165443);
            acceptTV.setTag(cv);
            acceptTV.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ContentValues values = (ContentValues) acceptTV.getTag();
                    values.put("is_accepted", 1);
                    context.getContentResolver().update(uri, values, null, null);
                }
            });
            // A repeating reminder always offers accept or cancel by its state. A one-off reminder
            // does so only while remind_time is in the future; after that both buttons are hidden
            // and a fixed expired label is shown.
            if (daysOfWeek.isRepeating()) {
                if (cv.getAsLong("is_accepted").longValue() == 1L) {
                    cancelTV.setVisibility(View.VISIBLE);
                    acceptTV.setVisibility(View.GONE);
                    isAcceptView.setVisibility(View.VISIBLE);
                    isAcceptView.setText(2131232385);
                } else {
                    cancelTV.setVisibility(View.GONE);
                    acceptTV.setVisibility(View.VISIBLE);
                    isAcceptView.setVisibility(View.GONE);
                }
            } else {
                if (cv.getAsLong("remind_time") > System.currentTimeMillis()) {
                    if (cv.getAsLong("is_accepted").longValue() == 1L) {
                        cancelTV.setVisibility(View.VISIBLE);
                        acceptTV.setVisibility(View.GONE);
                        isAcceptView.setVisibility(View.VISIBLE);
                        isAcceptView.setText(2131232385);
                    } else {
                        cancelTV.setVisibility(View.GONE);
                        acceptTV.setVisibility(View.VISIBLE);
                        isAcceptView.setVisibility(View.GONE);
                    }
                } else {
                    cancelTV.setVisibility(View.GONE);
                    acceptTV.setVisibility(View.GONE);
                    isAcceptView.setVisibility(View.VISIBLE);
                    isAcceptView.setText(2131232384);
                }
            }
        }
        if (c != null)
            c.close();
    }

    /**
     * Inbound cards get 6dp padding on both sides and outbound cards only on the right. The card
     * comes from CardDao the first time and is kept on the message, so later binds do not query
     * again.
     */
    public void bindNameCard(MucMessage messageItem) {
        if (messageItem.isInbound()) {
            bodyContainer.setPadding(DisplayUtils.dpToPx(6.0F), 0, DisplayUtils.dpToPx(6.0F), 0);
        } else {
            bodyContainer.setPadding(0, 0, DisplayUtils.dpToPx(6.0F), 0);
        }
        Card a = messageItem.getCard();
        if (a == null) {
            a = CardDao.getInstance().getCardById(messageItem.getExtId());
            messageItem.setCard(a);
        }
        if (a != null) {
            TextView nick = (TextView) findViewById(2131165466);
            SmileyTextUtils.setSmileyText(nick, a.name);
            TextView number = (TextView) findViewById(2131165468);
            SmileyTextUtils.setSmileyText(number, a.crop);
            ImageView image = (ImageView) findViewById(2131165378);
            // Gender chooses the placeholder avatar and the badge drawable. When the gender is
            // neither female nor male, the badge is hidden.
            int emptyPhotoId = CommonUtils.isFemale(a.sex) ? 2130838577 :
                2130838573;
            AvatarImage picName = new AvatarImage(PhotoNameUtil.getThumbnailAvatarUrl(a.icon));
            picName.loadingBitmap = ((BitmapDrawable) getResources().getDrawable(emptyPhotoId)).getBitmap();
            picName.bitmapProcessor = new com.loopj.android.image.a();

            imageLoader.loadImage(picName, image);
            ImageView vertify = (ImageView) findViewById(2131165467);
            int vertifyId = CommonUtils.isFemale(a.sex) ? 2130837653 :
                2130837641;
            vertify.setImageDrawable(getResources().getDrawable(vertifyId));
            if (!CommonUtils.isFemale(a.sex) && !CommonUtils.isMale(a.sex)) {
                vertify.setVisibility(View.GONE);
            }

            final String buddyJid = JIDUtils.getAccountId(a.account);
            com.xiaomi.channel.data.BuddyEntry entry = BuddyCache.getBuddy(buddyJid, context);
            // The add-friend link shows when the account is not a cached buddy, or its type is not
            // 1, 17 or 4. A tap sends the request through the adapter and swaps the link for the
            // confirmation view.
            if (entry == null ||
                    (entry.type != 1
                            && entry.type != 17
                            && entry.type != 4)
                    ) {
                final View beSureView = findViewById(2131165470);
                final TextView vertifyView = (TextView) findViewById(2131165469);
                vertifyView.setVisibility(View.VISIBLE);
                vertifyView.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        if (adapter != null) {
                            adapter.requestAddFriend(buddyJid);
                        }
                        vertifyView.setVisibility(View.GONE);
                        beSureView.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }

    /**
     * Same padding and cached card lookup as bindNameCard. Shows the group name, avatar and member
     * count.
     */
    public void bindGroupCard(MucMessage messageItem) {
        if (messageItem.isInbound()) {
            bodyContainer.setPadding(DisplayUtils.dpToPx(6.0F), 0, DisplayUtils.dpToPx(6.0F), 0);
        } else {
            bodyContainer.setPadding(0, 0, DisplayUtils.dpToPx(6.0F), 0);
        }
        Card a = messageItem.getCard();
        if (a == null) {
            a = CardDao.getInstance().getCardById(messageItem.getExtId());
            messageItem.setCard(a);
        }
        if (a != null) {
            TextView title = (TextView) findViewById(2131165405);
            SmileyTextUtils.setSmileyText(title, a.name);
            ImageView image = (ImageView) findViewById(2131165404);
            AvatarImage namecard = new AvatarImage(PhotoNameUtil.getThumbnailAvatarUrl(a.icon));
            namecard.loadingBitmap = ((BitmapDrawable) getResources().getDrawable(2130838581)).getBitmap();
            namecard.bitmapProcessor = new com.loopj.android.image.a();

            imageLoader.loadImage(namecard, image);
            TextView userCount = (TextView) findViewById(2131165406);
            SmileyTextUtils.setSmileyText(userCount, String.valueOf(a.memberCount));
        }
    }

    /**
     * Same padding and cached card lookup as the other card types. The line under the name is the
     * first phone number, or the first email when there is no phone.
     */
    public void bindContactCard(MucMessage messageItem) {
        if (messageItem.isInbound()) {
            bodyContainer.setPadding(DisplayUtils.dpToPx(6.0F), 0, DisplayUtils.dpToPx(6.0F), 0);
        } else {
            bodyContainer.setPadding(0, 0, DisplayUtils.dpToPx(6.0F), 0);
        }
        Card contact = messageItem.getCard();
        if (contact == null) {
            contact = CardDao.getInstance().getCardById(messageItem.getExtId());
            messageItem.setCard(contact);
        }
        if (contact != null) {
            TextView title = (TextView) findViewById(2131165379);
            SmileyTextUtils.setSmileyText(title, contact.name);

            ImageView image = (ImageView) findViewById(2131165378);
            image.setImageDrawable(getResources().getDrawable(2130837521));

            TextView descriptionView = (TextView) findViewById(2131165380);
            String description = contact.getFirstPhone();
            descriptionView.setText(description == null ? contact.getFirstEmail() : description);
        }
    }

    /**
     * The layout is reset before the attachment is set, so the attachment is applied to a clean
     * player and style.
     */
    public void bindSoundMessage(MucMessage messageItem) {
        Attachment att = messageItem.getAttachment();
        SoundPlayLayout soundLayout = (SoundPlayLayout) findViewById(2131166436);
        soundLayout.setVisibility(View.VISIBLE);
        resetSoundLayout(soundLayout);
        setBubbleBackgroundSimple(messageItem.isInbound(), 2131165377, messageItem);
        bindAudioDuration(messageItem);
        bindSoundAttachment(soundLayout, att);
    }

    /**
     * Types 13 and 14 fill the row. Inbound notices and types 21 and 22 are centered. Other
     * inbound messages sit left and all outbound ones sit right.
     */
    public void updateContentGravity(MucMessage messageItem) {
        if (13 == messageItem.getMessageType() || 14 == messageItem.getMessageType()) {
            contentLayout.setGravity(Gravity.FILL);
        } else if (messageItem.isInbound()) {
            if (messageItem.getMessageType() == MSG_TYPE_GROUP_NOTICE || 21 == messageItem.getMessageType()
                    || 22 == messageItem.getMessageType()) {
                contentLayout.setGravity(Gravity.CENTER);
            } else {
                contentLayout.setGravity(Gravity.LEFT);
            }
        } else {
            contentLayout.setGravity(Gravity.RIGHT);
        }
    }

    /**
     * Sets the status area beside the bubble. Types 13 and 14 and all inbound messages hide it. An
     * outbound status above 1 clears the message from SendingMsgCache. Only when the adapter
     * reports a valid buddy are the failed icon, the audio-only status view and the send-status
     * check applied. If progress, retry and status all end up GONE, progress becomes INVISIBLE to
     * keep its space.
     */
    void updateStatusViews(MucMessage message) {
        contentLayout.setBackgroundResource(0);
        if (13 == message.getMessageType() || 14 == message.getMessageType()) {
            statusView.setVisibility(View.GONE);
            return;
        }

        if (message.isInbound()) {
            statusView.setVisibility(View.GONE);
            sendFailedIcon.setVisibility(View.GONE);
        } else {
            statusView.setVisibility(View.VISIBLE);
            if (message.getOutboundStatus() > 1) {
                SendingMsgCache.remove(String.valueOf(message.getMsgId()));
            }
            if (adapter.isValidBuddy()) {
                sendFailedIcon.setVisibility(View.VISIBLE);
                statusView.setVisibility(
                        MessageType.isAudio(message.getMessageType()) ? View.VISIBLE : View.GONE);
                if (1 == message.getOutboundStatus()) {
                    updateSendStatus(message);
                }
                if (progressView.getVisibility() == View.GONE && retryText.getVisibility() == View.GONE
                        && statusView.getVisibility() == View.GONE) {
                    progressView.setVisibility(View.INVISIBLE);
                }
            }
        }

    }

    /**
     * Shows the first entry of a single subscription message. A null extension or an empty entry
     * list returns before any view changes, leaving the body as it was. Otherwise every optional
     * part is hidden first and then shown again only when the entry has that content.
     */
    public void bindSubscribeMessage(MucMessage msg) {
        final SubscribeExtensionData data = (SubscribeExtensionData)msg.getExtensionData();
        if (data == null) {
            return;
        } else if (data.getSubscribeEntryList().size() == 0) {
            return;
        }

        final SubscribeExtensionData.SubscribeMessageEntry entry = data.getSubscribeEntryList().get(0);

        TextView title = (TextView) findViewById(2131165448);
        TextView content = (TextView) findViewById(2131165460);
        TextView summary = (TextView) findViewById(2131165462);
        TextView description = (TextView) findViewById(2131165464);
        TextView more = (TextView) findViewById(2131165455);
        ImageView image = (ImageView) findViewById(2131165446);
        ImageView badge = (ImageView) findViewById(2131165447);
        ImageView arrow = (ImageView) findViewById(2131165317);
        final WallAudioPlayLayout audio = (WallAudioPlayLayout) findViewById(2131165459);
        final WallAudioPlayLayout apl = (WallAudioPlayLayout) findViewById(2131165461);
        View descriptionLayout = findViewById(2131165463);
        View descriptionContentLayout = findViewById(2131165458);

        descriptionContentLayout.setVisibility(View.GONE);
        title.setVisibility(View.GONE);
        audio.setVisibility(View.GONE);
        apl.setVisibility(View.GONE);
        content.setVisibility(View.GONE);
        summary.setVisibility(View.GONE);
        descriptionLayout.setVisibility(View.GONE);
        description.setVisibility(View.GONE);
        arrow.setVisibility(View.GONE);

        ViewGroup.LayoutParams badgeLayoutParams = badge.getLayoutParams();
        ViewGroup.LayoutParams titleLayoutParams = title.getLayoutParams();
        // Type 45 uses its own badge and title sizes and a "more" link to the owner's profile,
        // labelled with the owner name or the owner id when the name is empty. Other types hide
        // both bubbles.
        if (msg.getMessageType() == 45) {
            if (msg.isInbound()) {
                bodyContainer.setPadding(DisplayUtils.dpToPx(6.0F), 0, DisplayUtils.dpToPx(6.0F), 0);
            } else {
                bodyContainer.setPadding(0, 0, DisplayUtils.dpToPx(6.0F), 0);
            }
            badgeLayoutParams.width = getResources().getDimensionPixelSize(2131361959);
            badgeLayoutParams.height = badgeLayoutParams.width;
            titleLayoutParams.height = getResources().getDimensionPixelSize(2131361961);
            more.setVisibility(View.VISIBLE);
            more.setText(context.getString(2131233714, TextUtils.isEmpty(data.getOwnerName()) ? data.getOwner() : data.getOwnerName()));
            more.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, UserInfoActivity.class);
                    intent.putExtra("account", JIDUtils.getAccountId(data.getOwner()));
                    intent.putExtra("refer", "card");
                    context.startActivity(intent);
                }
            });
        } else {
            badgeLayoutParams.width = getResources().getDimensionPixelSize(2131361958);
            badgeLayoutParams.height = badgeLayoutParams.width;
            titleLayoutParams.height = getResources().getDimensionPixelSize(2131361960);
            more.setVisibility(View.GONE);
            leftBubbleView.setVisibility(View.GONE);
            rightBubbleView.setVisibility(View.GONE);
        }
        badge.setLayoutParams(badgeLayoutParams);
        title.setLayoutParams(titleLayoutParams);

        getResources().getDimensionPixelSize(2131361955);
        ViewGroup.LayoutParams imageLayoutParams = descriptionContentLayout.getLayoutParams();
        // An image plus audio or video uses the tall media layout, with the audio player over the
        // image. Otherwise an image or video thumbnail gets the shorter height and audio uses the
        // separate player, with the title as text.
        if (entry.imageAtt != null && (entry.audioAtt != null || entry.videoAtt != null)) {
            descriptionContentLayout.setVisibility(View.VISIBLE);
            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageLayoutParams.height = msg.getMessageType() == 45 ?
                    getResources().getDimensionPixelSize(2131361956) :
                    getResources().getDimensionPixelSize(2131361954);
            SubscribeHttpImage imgUrl;
            if (entry.imageAtt != null) {
                badge.setVisibility(View.GONE);
                imgUrl = new SubscribeHttpImage(AttachmentThumbnailDownloadTask.getSpecifiedSizeAttachmentThumbnailUrl(entry.imageAtt.url, 320));
            } else {
                badge.setVisibility(View.VISIBLE);
                imgUrl = new SubscribeHttpImage(AttachmentThumbnailDownloadTask.getSpecifiedSizeAttachmentThumbnailUrl(entry.videoAtt.thumbnailUrl, 320));
            }
            // All subscription thumbnails are requested at 320px, matching the width and height
            // set on the request.
            imgUrl.width = 320;
            imgUrl.height = imgUrl.width;
            imgUrl.loadingBitmap = ((BitmapDrawable)getResources().getDrawable(2130838061)).getBitmap();
            imageLoader.loadImage(imgUrl, image);
            if (!TextUtils.isEmpty(entry.title)) {
                title.setVisibility(View.VISIBLE);
                title.setText(entry.title);
            }
            if (entry.audioAtt != null) {
                audio.setBackgroundResource(2130838065);
                audio.setVisibility(View.VISIBLE);
                audio.updateStatus(entry.audioAtt);
                // The click listener given to the player puts the same background back after each
                // tap.
                audio.bind(entry.audioAtt, adapter.getAudioPlayer(), new OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        audio.setBackgroundResource(2130838065);
                    }
                });
            }
        } else {
            if (entry.imageAtt != null || entry.videoAtt != null) {
                descriptionContentLayout.setVisibility(View.VISIBLE);
                image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageLayoutParams.height = msg.getMessageType() == 45 ?
                        getResources().getDimensionPixelSize(2131361957) :
                        getResources().getDimensionPixelSize(2131361955);
                SubscribeHttpImage imgUrl;
                if (entry.imageAtt != null) {
                    badge.setVisibility(View.GONE);
                    imgUrl = new SubscribeHttpImage(AttachmentThumbnailDownloadTask.getSpecifiedSizeAttachmentThumbnailUrl(entry.imageAtt.url, 320));
                } else {
                    badge.setVisibility(View.VISIBLE);
                    imgUrl = new SubscribeHttpImage(AttachmentThumbnailDownloadTask.getSpecifiedSizeAttachmentThumbnailUrl(entry.videoAtt.thumbnailUrl, 320));
                }
                imgUrl.width = 320;
                imgUrl.height = imgUrl.width;
                imgUrl.loadingBitmap = ((BitmapDrawable)getResources().getDrawable(2130838061)).getBitmap();
                imageLoader.loadImage(imgUrl, image);
                if (!TextUtils.isEmpty(entry.title)) {
                    title.setVisibility(View.VISIBLE);
                    title.setText(entry.title);
                }
            }
            if (entry.audioAtt != null) {
                apl.setBackgroundResource(2130838064);
                apl.setVisibility(View.VISIBLE);
                apl.updateStatus(entry.audioAtt);
                apl.bind(entry.audioAtt, adapter.getAudioPlayer(), new OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        apl.setBackgroundResource(2130838064);
                    }
                });
                if (!TextUtils.isEmpty(entry.title)) {
                    content.setVisibility(View.VISIBLE);
                    content.setText(entry.title);
                }
            }
        }
        descriptionContentLayout.setLayoutParams(imageLayoutParams);
        if (!TextUtils.isEmpty(entry.content)) {
            summary.setVisibility(View.VISIBLE);
            summary.setText(entry.content);
        }
        // The link row and arrow show only when the entry has a URL. Taps are handled by
        // onItemClick.
        if (!TextUtils.isEmpty(entry.url)) {
            descriptionLayout.setVisibility(View.VISIBLE);
            description.setVisibility(View.VISIBLE);
            arrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a multi-entry subscription. The first entry fills the header, and later entries go to
     * slots chosen by count. With n entries the last always goes to item4: three entries give
     * item1 and item4, four give item1, item2 and item4. Entries past the fifth are not shown. The
     * list must not be empty.
     */
    public void bindSubscribeListMessage(MucMessage msg) {
        leftBubbleView.setVisibility(View.GONE);
        rightBubbleView.setVisibility(View.GONE);

        SubscribeExtensionData data = (SubscribeExtensionData)msg.getExtensionData();
        TextView more = (TextView) findViewById(2131165455);
        more.setVisibility(View.GONE);

        ArrayList<SubscribeExtensionData.SubscribeMessageEntry> list = data.getSubscribeEntryList();
        final String owner = data.getOwner();
        final String ownerName = data.getOwnerName();
        final SubscribeExtensionData.SubscribeMessageEntry entry = list.get(0);
        View headerView = findViewById(2131165445);
        TextView title = (TextView) headerView.findViewById(2131165448);
        ImageView image = (ImageView) headerView.findViewById(2131165446);
        ImageView bi = (ImageView) headerView.findViewById(2131165447);
        View item1 = findViewById(2131165449);
        View item2 = findViewById(2131165452);
        View item3 = findViewById(2131165453);
        View item4 = findViewById(2131165454);
        item1.setVisibility(View.GONE);
        item2.setVisibility(View.GONE);
        item3.setVisibility(View.GONE);
        // The header is long-clickable, but it gets a tap listener only when the first entry has
        // an image or video.
        headerView.setLongClickable(true);
        if (entry.imageAtt != null || entry.videoAtt != null) {
            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            SubscribeHttpImage imgUrl;
            if (entry.imageAtt != null) {
                bi.setVisibility(View.GONE);
                imgUrl = new SubscribeHttpImage(AttachmentThumbnailDownloadTask.getSpecifiedSizeAttachmentThumbnailUrl(entry.imageAtt.url, 320));
            } else {
                bi.setVisibility(View.VISIBLE);
                imgUrl = new SubscribeHttpImage(AttachmentThumbnailDownloadTask.getSpecifiedSizeAttachmentThumbnailUrl(entry.videoAtt.thumbnailUrl, 320));
            }
            imgUrl.width = 320;
            imgUrl.height = imgUrl.width;
            imgUrl.loadingBitmap = ((BitmapDrawable)getResources().getDrawable(2130838061)).getBitmap();
            imageLoader.loadImage(imgUrl, image);
            if (!TextUtils.isEmpty(entry.title)) {
                title.setVisibility(View.VISIBLE);
                title.setText(entry.title);
            } else {
                title.setVisibility(View.GONE);
            }
            headerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(entry.url)) {
                        Intent intent = new Intent(context, MLWebViewActivity.class);
                        intent.putExtra("extra_url", entry.url);
                        intent.putExtra("extra_statistic_id", entry.id);
                        intent.putExtra("extra_owner", owner);
                        intent.putExtra("extra_owner_name", ownerName);
                        intent.putExtra("extra_forward_string", SubscribeExtensionData.getForwardString(owner, ownerName, entry, context));
                        context.startActivity(intent);
                    } else if (entry.imageAtt != null) {
                        Intent intent = new Intent(context, ImageViewAndDownloadActivity.class);
                        intent.setType(entry.imageAtt.mimeType);
                        intent.putExtra("extra_is_deal_with_original_image", true);
                        intent.putExtra("ext_download_attachment", entry.imageAtt);
                        intent.putExtra("ext_doodle", false);
                        ((Activity)context).startActivity(intent);
                    }
                }
            });
        }

        if (list.size() >= 5) {
            bindSubscribeEntry(item1, list.get(1), owner, ownerName);
            bindSubscribeEntry(item2, list.get(2), owner, ownerName);
            bindSubscribeEntry(item3, list.get(3), owner, ownerName);
            bindSubscribeEntry(item4, list.get(4), owner, ownerName);
        } else if (list.size() == 4) {
            bindSubscribeEntry(item1, list.get(1), owner, ownerName);
            bindSubscribeEntry(item2, list.get(2), owner, ownerName);
            bindSubscribeEntry(item4, list.get(3), owner, ownerName);
        } else if (list.size() == 3) {
            bindSubscribeEntry(item1, list.get(1), owner, ownerName);
            bindSubscribeEntry(item4, list.get(2), owner, ownerName);
        } else if (list.size() == 2) {
            bindSubscribeEntry(item4, list.get(1), owner, ownerName);
        }
    }

    /**
     * Looks up the row's views once after inflation. bindMessage and its helpers use these fields
     * without null checks, so they must be set before any bind.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        timeText = (TextView) findViewById(2131166125);
        contentLayout = (LinearLayout) findViewById(2131166130);
        statusView = findViewById(2131166131);
        avatarImage = (SmartImageView) findViewById(2131166128);
        rightAvatarImage = (SmartImageView) findViewById(2131166138);
        leftBubbleView = findViewById(2131166127);
        rightBubbleView = findViewById(2131166137);
        nicknameText = (TextView) findViewById(2131166129);
        selectCheckBox = (CheckBox) findViewById(2131166139);

        audioDurationText = (TextView) findViewById(2131166135);
        audioDotView = findViewById(2131166136);
        bodyContainer = (ViewGroup) findViewById(2131165457);

        sendFailedIcon = (ImageView) findViewById(2131166132);
        retryText = (TextView) findViewById(2131165972);
        progressView = findViewById(2131165971);
        wallView = findViewById(2131166134);
        rightDurationText = (TextView) findViewById(2131166133);
        leftAdminBadge = (ImageView) findViewById(2131166256);
        rightAdminBadge = (ImageView) findViewById(2131166257);
        leftAdminBadge.setVisibility(View.GONE);
        rightAdminBadge.setVisibility(View.GONE);
    }

    /**
     * Draws a received image in four cases. With no SD card, attachment or resource id it shows
     * the placeholder. With a local file it shows the image, or for GIFs the thumbnail at maximum
     * size. With only a thumbnail file it shows that at minimum size with the file size. With
     * neither it shows the placeholder and may start a thumbnail download.
     */
    private void bindReceivedImage(MucMessage message) {
        int thumbnailMinWidth = context.getResources().getDimensionPixelSize(2131361814);
        int thumbnailMinHeight = context.getResources().getDimensionPixelSize(2131361815);
        int thumbnailMaxWidth = context.getResources().getDimensionPixelSize(2131361884);
        int thumbnailMaxHeight = context.getResources().getDimensionPixelSize(2131361885);
        imageSizeText = (TextView) findViewById(2131165387);
        imageProgressText = (TextView) findViewById(2131165386);
        ImageView progress = (ImageView) findViewById(2131165385);
        imageLoadingView = findViewById(2131165384);
        progress.setVisibility(View.GONE);
        imageSizeText.setVisibility(View.GONE);
        imageProgressText.setVisibility(View.INVISIBLE);
        imageLoadingView.setVisibility(View.GONE);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
            findViewById(2131165388).setVisibility(View.INVISIBLE);
        }

        Attachment att = message.getAttachment();
        ImageView thumb = (ImageView) findViewById(2131165382);
        ImageView decorator = (ImageView) findViewById(2131165383);
        ViewGroup.LayoutParams lp = thumb.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        BitmapDrawable place = (BitmapDrawable) getResources().getDrawable(2130838129);


        boolean isGif = false;
        decorator.setVisibility(View.GONE);
        if (CommonUtils.isSdCardUnavailable() || att == null || TextUtils.isEmpty(att.resourceId)) {
            thumb.setImageDrawable(place);
        } else {
            // Mime types that map to message type 17 take the animated path, with a fixed-size
            // FIT_XY thumbnail and the decorator shown.
            if (AttachmentUtils.getMessageTypeFromMimeType(att.mimeType) == 17) {
                isGif = true;
            }

            String filePath = AttachmentManager.getThumbnailFilePath(att.resourceId);
            try {
                if (!TextUtils.isEmpty(att.localPath)) { // have local file
                    if (!isGif) {
                        // Non-animated images are decoded at 480x800 from the local file, with a
                        // URL from the body or thumbnail as fallback, and the height is fixed from
                        // a dimension.
                        ComposeReceivedFileImage composeImage = new ComposeReceivedFileImage(att.localPath, 480, 800,
                                MessageItem.getImageUrlFromPlainTextBody(message.getBody(), att.thumbnailUrl));
                        composeImage.loadingBitmap = place.getBitmap();

                        lp.height = context.getResources().getDimensionPixelSize(2131361821);
                        imageLoader.loadImage(composeImage, thumb);
                    } else {
                        ComposeFileImage image;
                        // Animated images use the small thumbnail file when it exists on disk, and
                        // otherwise the full local file.
                        if (!TextUtils.isEmpty(filePath) && new File(filePath).isFile()) {
                            image = new ComposeFileImage(filePath);
                        } else {
                            image = new ComposeFileImage(att.localPath);
                        }
                        image.loadingBitmap = place.getBitmap();
                        lp.width = thumbnailMaxWidth;
                        lp.height = thumbnailMaxHeight;
                        thumb.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageLoader.loadImage(image, thumb);
                        decorator.setVisibility(View.VISIBLE);
                    }
                    imageSizeText.setVisibility(View.GONE);
                    imageProgressText.setVisibility(View.GONE);
                } else { // no local file
                    if (!TextUtils.isEmpty(filePath) && new File(filePath).isFile()) {
                        ComposeFileImage image = new ComposeFileImage(filePath);
                        image.loadingBitmap = place.getBitmap();
                        imageLoader.loadImage(image, thumb);
                        lp.width = thumbnailMinWidth;
                        lp.height = thumbnailMinHeight;
                        thumb.setScaleType(ImageView.ScaleType.FIT_XY);

                        imageSizeText.setVisibility(View.VISIBLE);
                        imageSizeText.setText(Formatter.formatFileSize(getContext(), att.fileSize));
                    } else {
                        // download here
                        thumb.setImageDrawable(place);
                        // A download is started only when none is running, the network is up, the
                        // SD card is not full and the id is not already pending. The id is then
                        // recorded as pending, so later binds do not request the same thumbnail
                        // again.
                        if (AttachmentManagerUtils.isResourceDownloading(att.resourceId)) {
                            imageLoadingView.setVisibility(View.VISIBLE);
                        } else if (CommonUtils.isNetworkAvailable(context)
                                && !MucComposeMessageActivity.containsPendingMsgId(message.getMsgId())
                                && !CommonUtils.isSdCardFull()) {
                            AttachmentHelper.downloadThumbnail(getContext(), 150,
                                    att, filePath, downloadCallback);
                            imageLoadingView.setVisibility(View.VISIBLE);
                            MucComposeMessageActivity.addPendingMsgId(message.getMsgId());
                        }

                        imageSizeText.setVisibility(View.VISIBLE);
                        imageSizeText.setText(Formatter.formatFileSize(getContext(), att.fileSize));
                    }
                }
            } catch (OutOfMemoryError e) {
            }
        }

        updateDownloadProgress(message, att);
    }

    private void bindAnimemojiMessage(MucMessage message) {
        bindAnimemoji(message, false);
    }

    /**
     * Shows a sent image from its local path: animated ones at the maximum thumbnail size with a
     * decorator, others at 480x480. While the upload runs, an overlay covers the thumbnail. In
     * public groups a non-empty body is shown as a caption.
     */
    private void bindSentImage(MucMessage message) {
        int w = context.getResources().getDimensionPixelSize(2131361884);
        int h = context.getResources().getDimensionPixelSize(2131361885);
        ViewGroup v = (ViewGroup) bodyContainer.getChildAt(0);
        v.setVisibility(View.VISIBLE);
        Attachment att = message.getAttachment();
        final ImageView thumb = (ImageView) v.findViewById(2131165390);
        ImageView progressIndicator = (ImageView) v.findViewById(2131165392);
        ImageView decorator = (ImageView) v.findViewById(2131165391);
        BitmapDrawable place = (BitmapDrawable) getResources().getDrawable(2130838129);

        ImageView sendFail = (ImageView) v.findViewById(2131165395);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
            sendFail.setVisibility(View.INVISIBLE);
        }

        if (att == null) {
            thumb.setImageDrawable(place);
        } else {
            try {
                ViewGroup.LayoutParams lp = thumb.getLayoutParams();
                ViewGroup.LayoutParams plp = progressIndicator.getLayoutParams();

                boolean isGif = AttachmentUtils.getMessageTypeFromMimeType(att.mimeType) == 17;

                if (isGif) {
                    ComposeFileImage image = new ComposeFileImage(att.localPath, w, h,
                            MessageItem.getImageUrlFromPlainTextBody(message.getBody(), att.thumbnailUrl));
                    image.loadingBitmap = place.getBitmap();
                    lp.height = context.getResources().getDimensionPixelSize(2131361821);
                    imageLoader.loadImage(image, thumb);
                    decorator.setVisibility(View.VISIBLE);
                } else {
                    ComposeSendFileImage image = new ComposeSendFileImage(att.localPath, 480, 480, MessageItem.getImageUrlFromPlainTextBody(message.getBody(), att.thumbnailUrl));
                    image.loadingBitmap = place.getBitmap();
                    imageLoader.loadImage(image, thumb);
                    decorator.setVisibility(View.GONE);
                }

                progressIndicator.setVisibility(View.INVISIBLE);
                if (AttachmentManagerUtils.isResourceUploading(Long.valueOf(att.id))) {
                    // A negative width is one of the WRAP_CONTENT or MATCH_PARENT constants, which
                    // cannot be copied as a size, so the overlay fills its parent instead.
                    if (lp.width < 0) {
                        plp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        plp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    } else {
                        plp.width = lp.width;
                        plp.height = lp.height;
                    }
                    progressIndicator.setVisibility(View.VISIBLE);
                }

                TextView description = (TextView) v.findViewById(2131165393);
                if (adapter.isPublicMuc() && !TextUtils.isEmpty(message.getBody())) {
                    description.setVisibility(View.VISIBLE);
                    description.setText(message.getBody());
                } else {
                    description.setVisibility(View.GONE);
                }
            } catch(OutOfMemoryError e) {
                MyLog.error(e);
            }
        }

        updateUploadProgress(message, att, 2, v);
    }

    /**
     * Inbound clips show a dot while downloading. Otherwise they show an unplayed marker while
     * status is 0, and none once status is 1 or more. Outbound clips use the right-hand label. A
     * duration of 7 shows 7", and 0 shows "...". Nothing is shown without an attachment.
     */
    private void bindAudioDuration(MucMessage message) {
        Attachment att = AttachmentManager.getAttachment(message.getMsgId(), context);
        if (att != null) {
            if (message.isInbound()) {
                // received
                if (AttachmentManagerUtils.isResourceDownloading(att.resourceId)) {
                    audioDotView.setVisibility(View.VISIBLE);
                    audioDurationText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else {
                    audioDotView.setVisibility(View.GONE);
                    if (message.getInBoundStatus() >= 1) {
                        audioDurationText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    } else {
                        audioDurationText.setCompoundDrawablesWithIntrinsicBounds(
                                2130839241, 0, 0, 0);
                    }
                }
                audioDurationText.setText(att.duration != 0 ?
                        String.format("%d\"", att.duration) : "...");
                audioDurationText.setVisibility(View.VISIBLE);
            } else {
                rightDurationText.setVisibility(View.VISIBLE);
                rightDurationText.setText(att.duration != 0 ?
                        String.format("%d\"", att.duration) : "...");
            }
        }
    }

    private void bindFileMessage(MucMessage messageItem) {
        // Inbound and outbound file bodies use different view ids, chosen here by direction.
        int loadingViewId = messageItem.isInbound() ? 2131165398 : 2131165402;
        int descriptionId = messageItem.isInbound() ? 2131165399 : 2131165403;
        int iconId = messageItem.isInbound() ? 2131165397 : 2131165401;
        TextView description = (TextView) findViewById(descriptionId);
        description.setText(messageItem.getBody());
        description.setLongClickable(false);

        playIconView = findViewById(loadingViewId);
        playIconView.setVisibility(View.GONE);
        ImageView icon = (ImageView) findViewById(iconId);
        icon.setScaleType(ImageView.ScaleType.CENTER);
        icon.setImageDrawable(getResources().getDrawable(2130838790));
        Attachment att = messageItem.getAttachment();
        if (!CommonUtils.isSdCardUnavailable() && att != null) {
            try {
                // A local file that decodes as a bitmap replaces the generic icon, cropped to fit.
                // A file that does not decode keeps the icon.
                if (!TextUtils.isEmpty(att.localPath) && new File(att.localPath).isFile()) {
                    Bitmap bitmap = BitmapFactory.decodeFile(att.localPath);
                    if (bitmap != null) {
                        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        icon.setImageBitmap(bitmap);
                    }
                } else if (AttachmentManagerUtils.isResourceDownloading(att.resourceId)) {
                    playIconView.setVisibility(View.VISIBLE);
                } else if (CommonUtils.isNetworkAvailable(context) && !MucComposeMessageActivity.containsPendingMsgId(messageItem.getMsgId()) && !CommonUtils.isSdCardFull()) {
                    playIconView.setVisibility(View.VISIBLE);
                    new AttachmentDownloadMapTask(getContext(), att, downloadCallback).execute();
                    MucComposeMessageActivity.addPendingMsgId(messageItem.getMsgId());
                }
            } catch (OutOfMemoryError e) {
                MyLog.error(e);
            }
        }
        // Measures the row right after binding with unspecified constraints, so its measured size
        // reflects the new content.
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    /**
     * Without a local file, a tap starts a download of type 2 unless one is running. SD card
     * problems are checked in order — busy, unavailable, full — and each shows its own toast
     * instead. With a local file the viewer opens, unless the SD card is unavailable, in which
     * case the busy toast is shown.
     */
    private void onImageClick(MucMessage messageItem) {
        Attachment attachment = messageItem.getAttachment();
        if (attachment == null) {
            MyLog.warn("no attachment for the image message");
        } else if (TextUtils.isEmpty(attachment.localPath)) {
            // if downloading, do nothing
            // download if not downloading.
            if (!AttachmentManagerUtils.isDownloading(attachment.resourceId)) {
                if (CommonUtils.isSdCardBusy()) {
                    Toast.makeText(context, 2131230988, Toast.LENGTH_SHORT)
                            .show();
                } else if (CommonUtils.isSdCardUnavailable()) {
                    Toast.makeText(context, 2131231866, Toast.LENGTH_SHORT)
                            .show();
                } else if (CommonUtils.isSdCardFull()){ //full
                    Toast.makeText(context, 2131231569, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    AttachmentManager.downloadAttachment(getContext(), attachment, messageItem.getMsgId(), 2);
                }
            }
        } else if (!CommonUtils.isSdCardUnavailable()) {
            openImageAttachment(attachment);
        } else {
            Toast.makeText(context, 2131230988, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * When the attachment is missing it is looked up by resource id and kept on the message. A
     * failed lookup does nothing. Playback uses the SoundPlayLayout in the current body. Inbound
     * clips pass the group id and true, and set status 4.
     */
    private void onSoundClick(MucMessage messageItem) {
        Attachment attachment = messageItem.getAttachment();
        if (attachment == null) {
            long id = WifiMessage.Att.queryAttachmentByResId(messageItem.getAttResId(), context);
            if (id <= 0) {
                return;
            }
            attachment = AttachmentManager.getAttachmentById(id, context);
            if (attachment == null) {
                return;
            }
            messageItem.setAttachment(attachment);
        }

        SoundPlayLayout soundLayout = (SoundPlayLayout) ((ViewGroup) bodyContainer.getChildAt(0))
                .findViewById(2131166436);
        if (soundLayout != null) {
            if (messageItem.isInbound()) {
                soundLayout.setAttachment(attachment);
                soundLayout.setStyle(SoundPlayLayout.STYLE_NORMAL);
                long id = messageItem.getMsgId();
                String prefix = messageItem.getGroupId();
                soundLayout.play(id, adapter.getAudioPlayer(), prefix, true);
                messageItem.setInBoundStatus(4);
            } else {
                soundLayout.setAttachment(attachment);
                soundLayout.setStyle(SoundPlayLayout.STYLE_NORMAL);
                soundLayout.play(messageItem.getMsgId(), adapter.getAudioPlayer(), null, false);
            }
        }
    }

    private void onFileClick(MucMessage messageItem) {
        // Inbound files name the sender and outbound files the user's own nick. ensureLoaded runs
        // before getFilePath, and the context must be an Activity.
        String nickName = messageItem.isInbound() ? messageItem.getSenderNick() :
                XiaoMiJID.getInstance(context).getNick();
        Attachment attachment = messageItem.getAttachment();
        if (attachment == null) {
            MyLog.warn("no attachment for the file message");
            return;
        }
        attachment.ensureLoaded();
        CommonUtils.openAttachment((Activity) context, attachment.getFilePath(), attachment.filename, nickName, messageItem.getBody(), attachment.fileSize);
    }

    /**
     * A local file that exists plays through the activity. Otherwise, if no download is running,
     * it starts one of type 4 and shows the attachment in the player; later binds pass progress to
     * the player and start playback. Both actions require canPlayVideo. If a download is already
     * running, the player simply shows the attachment.
     */
    private void onVideoClick(MucMessage messageItem) {
        Attachment attachment = AttachmentManager.getAttachment(messageItem.getMsgId(), context);
        if (attachment == null) {
            MyLog.warn("no attachment for the video message: " + messageItem.getMsgId());
        } else if (!TextUtils.isEmpty(attachment.localPath) && new File(attachment.localPath).exists()) {
            if (MLCommonUtils.canPlayVideo()) {
                Uri localUri = Uri.parse(attachment.localPath);
                adapter.activity.playVideo(localUri);
            }
        } else if (!AttachmentManagerUtils.isDownloading(attachment.resourceId)) {
            if (MLCommonUtils.canPlayVideo()) {
                AttachmentManager.downloadAttachment(getContext(), attachment, messageItem.getMsgId(), 4);
                adapter.activity.videoPlayerView.showAttachment(messageItem.getMsgId(), attachment);
            }
        } else {
            adapter.activity.videoPlayerView.showAttachment(messageItem.getMsgId(), attachment);
        }
    }

    private void onGroupNoticeClick(MucMessage messageItem) {
        if (messageItem != null && MSG_TYPE_GROUP_NOTICE == messageItem.getMessageType()) {
            // Only member_add and member_remove notices respond. Their fromId holds JIDs separated
            // by commas: one JID opens that member's profile, and more than one opens the group
            // member list with SINGLE_TOP. For example "a,b" opens the member list.
            String kind = messageItem.getVerb();
            String jidList = messageItem.getFromId();
            if (!TextUtils.isEmpty(kind) && !TextUtils.isEmpty(jidList)) {
                if ("member_add".equals(kind) || "member_remove".equals(kind)) {
                    String[] jsList = jidList.split(",");
                    if (jsList.length == 1) {
                        String account = JIDUtils.getAccountId(jsList[0]);
                        Intent contact = new Intent(context, UserInfoActivity.class);
                        contact.putExtra("account", account);
                        contact.putExtra("refer", "group");
                        context.startActivity(contact);
                    } else if (jsList.length > 1) {
                        Intent intent = new Intent(context, MucMemberActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("group_id", messageItem.getGroupId());
                        context.startActivity(intent);
                    }
                }
            }
        }
    }

}
