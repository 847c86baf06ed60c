/*
 * Shows a list of chat messages from one buddy in a compact popup list, and lets audio messages be
 * played in place. getView picks or reuses a row layout, shows the avatar and name header only on
 * the first row, then calls bindView. bindView fills either the audio play area or a text line
 * built from the message type and content. Audio playback goes through the shared
 * AudioTalkMediaPlayer instance, and player status comes back through a MediaPlayerObserver wired
 * to a Handler that refreshes the list. The buddy and message list can be swapped later through
 * changeBuddy and changeMessages.
 */
package com.xiaomi.channel.ui.chatdetail;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.base.utils.Constants;
import com.facebook.drawee.drawable.ScalingUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.audio.AudioTalkMediaPlayer;
import com.xiaomi.channel.control.SoundPlayLayout;
import com.xiaomi.channel.common.audio.MediaPlayerObserver;
import com.xiaomi.channel.common.audio.PlayerStatus;
import com.xiaomi.channel.common.data.MessageType;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.ui.BuddyNameView;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.data.ExtensionDataFactory;
import com.xiaomi.channel.data.RedPacket;
import com.xiaomi.channel.data.SubscribeExtensionData;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.manager.RobotBuddyManager;
import com.xiaomi.channel.offlinefile.OfflineFileUtils;
import com.xiaomi.channel.pojo.ChatMessage;
import com.xiaomi.channel.common.smiley.AnimemojiManager;
import com.xiaomi.channel.utils.AttachmentUtils;
import com.xiaomi.channel.util.MiLiaoPatterns;
import com.xiaomi.channel.utils.PhotoNameUtil;

import java.util.List;

/**
 * Adapter backed by a plain List of ChatMessage, where each row position maps directly to the list
 * index.
 */
public class PopListAdapter extends BaseAdapter {
    private Context mContext;
    private List<ChatMessage> mMessageList;
    /**
     * Created once in the constructor and handed both to every play button and to addToPlayList,
     * so all player callbacks for this adapter reach the same handler.
     */
    private MediaPlayerObserver mMediaPlayerObserver;
    private Buddy mBuddy;
    private ImageWorker mImageWorker;

    /**
     * Created with the no-argument Handler constructor, so it binds to the looper of the thread
     * that builds the adapter, normally the UI thread. notifyDataSetChanged therefore runs on that
     * thread.
     */
    private Handler mMsgListItemHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Object obj = msg.obj;
            // Only PlayerStatus payloads are handled. A status with type 0 shows a play-error
            // toast, and every PlayerStatus rebinds all rows so play buttons show the new state.
            if (obj instanceof PlayerStatus) {
                PlayerStatus status = (PlayerStatus) obj;
                if (status.type == 0) {
                    Toast.makeText(mContext, R.string.play_error,
                            Toast.LENGTH_SHORT).show();
                }
                notifyDataSetChanged();
            }
        }
    };

    /**
     * The observer is built here from the handler field, which already exists because field
     * initializers run before the constructor body. The list is kept by reference, not copied.
     */
    public PopListAdapter(Context context, List<ChatMessage> chatMessages,
            boolean autoRequery, Buddy buddy) {
        mContext = context;
        mMediaPlayerObserver = new MediaPlayerObserver(mMsgListItemHandler);
        mBuddy = buddy;
        mMessageList = chatMessages;
    }

    private void startComposeMessageFragment() {
    }

    /**
     * Picks between two layouts: the audio layout only for audio messages that are not burn
     * messages, and the generic text layout for everything else. Burn audio messages therefore
     * show as text.
     */
    public View newView(Context context, ChatMessage cursor, ViewGroup parent) {
        int type = cursor.getMsgType();
        boolean isAudioMsg = MessageType.isAudio(type);

        if (isAudioMsg && !MessageType.isBurnMessage(type)) {
            return LayoutInflater.from(context).inflate(R.layout.pop_message_item_audio, null);
        } else {
            return LayoutInflater.from(context).inflate(R.layout.pop_message_item, null);
        }
    }

    @Override
    public int getCount() {
        return mMessageList.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions outside 0..size-1 fall back to 0. For example, with 3 messages, position 5 or
        // -1 returns the first message.
        if (position < 0 || position > mMessageList.size() - 1) {
            position = 0;
        }
        return mMessageList.get(position);
    }

    /**
     * Loads the buddy's thumbnail avatar into the row and sets the display name. It uses mBuddy,
     * not the message, so every header row shows the same sender.
     */
    private void bindSenderInfo(View view) {
        final MLDraweeView imageView =
                (MLDraweeView) view.findViewById(R.id.avatar);
        final int defaultId = R.drawable.all_avatar_user_default;
        String photoUrl = PhotoNameUtil.getThumbnailAvatarUrl(mBuddy.getAvatarUrl());
        // An empty URL or a busy SD card skips the network load and shows the default avatar
        // drawable directly.
        if (TextUtils.isEmpty(photoUrl) || SDCardUtils.isSDCardBusy()) {
            imageView.setImageResource(defaultId);
        } else {
            HttpImage shi = new HttpImage(photoUrl);
            // The default avatar is decoded to a Bitmap so it can serve as the placeholder while
            // the image loads. The cast assumes that resource yields a BitmapDrawable.
            shi.loadingBitmap = ((BitmapDrawable) mContext.getResources().getDrawable(
                    defaultId)).getBitmap();
            shi.filter = new AvatarFilter();
            // The image is cropped to fill the avatar view, with AvatarFilter applied to the
            // loaded image.
            FrescoImageWorker.loadImage(shi, imageView,ScalingUtils.ScaleType.CENTER_CROP);
        }

        final BuddyNameView sender = (BuddyNameView) view.findViewById(R.id.buddy_name_view);
        sender.setName(mBuddy.getDisplayName());
        sender.setVerifiedImageByType(1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatMessage cursor = mMessageList.get(position);
        View itemView = null;
        boolean viewType = true;
        if (convertView == null) {
            itemView = newView(mContext, cursor, parent);
        } else {
            int type = cursor.getMsgType();
            // only the audio layout contains the play area
            if (convertView.findViewById(R.id.play) != null) {
                viewType = true;
            } else {
                viewType = false;
            }
            // The message wants the audio layout when it is audio and not a burn message. If that
            // differs from the layout convertView has, the view is inflated again. For example, a
            // text message given an audio row gets a new text row.
            if ((MessageType.isAudio(type) && !MessageType.isBurnMessage(type)) != viewType) {
                itemView = newView(mContext, cursor, parent);
            } else {
                itemView = convertView;
            }
        }

        // Only row 0 shows the avatar and name. bindView checks this visibility to decide whether
        // to load sender info, so the visibility must be set before bindView runs.
        if (position == 0) {
            itemView.findViewById(R.id.avatar).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.buddy_name_view).setVisibility(View.VISIBLE);
        } else {
            itemView.findViewById(R.id.avatar).setVisibility(View.GONE);
            itemView.findViewById(R.id.buddy_name_view).setVisibility(View.GONE);
        }

        bindView(itemView, mContext, cursor);
        // A new click listener is set on every bind. Child click handlers such as the play button
        // still receive their own clicks.
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startComposeMessageFragment();
            }
        });

        return itemView;
    }

    /**
     * Binds one message into a row that getView has already matched to the right layout. The
     * audio/text decision here repeats the one in newView and must stay in step with it.
     */
    public void bindView(View view, Context context, ChatMessage cursor) {
        // Sender info is loaded only for the visible header row, which avoids an avatar load on
        // every other row.
        if (view.findViewById(R.id.avatar).getVisibility() == View.VISIBLE) {
            bindSenderInfo(view);
        }

        int type = cursor.getMsgType();
        String extension = cursor.getExt();
        long msgId = cursor.getMsgId();
        boolean isAudioMsg = MessageType.isAudio(type) && !MessageType.isBurnMessage(type);

        if (isAudioMsg) {
            SoundPlayLayout playLayout = (SoundPlayLayout) view
                    .findViewById(R.id.play);
            playLayout.setBackgroundResource(R.drawable.pop_audio_bg);
            TextView audioLen = (TextView) view.findViewById(R.id.audio_len);
            playLayout.setMsgId(msgId);
            Attachment att = AttachmentUtils.getAttachment(cursor);
            playLayout.setVisibility(View.VISIBLE);
            // Resets the recycled play area to a neutral status and clears its old click listener
            // before the new message's attachment is bound.
            initPlayArea(playLayout);

            // The length is cleared first so a recycled row does not keep the previous message's
            // duration when this message has no attachment.
            audioLen.setText(null);

            if (att != null) {
                // Duration is shown with a trailing double quote. For example, an attachment with
                // duration 12 displays 12".
                audioLen.setText(String.format("%d\"", att.duration));
                // Without an attachment, the play area keeps no click listener, because
                // initPlayArea removed it above.
                setReceiverPlayButton(playLayout, att, cursor);
            }
        } else {
            TextView messageTextView = (TextView) view.findViewById(R.id.pop_message);
            // LinkMovementMethod makes spans added by Linkify or addClickableSpan clickable.
            // Setting focusable to false keeps the text view from taking focus away from the row.
            messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
            messageTextView.setFocusable(false);
            // The shared bubble font size is applied only when positive. At zero or below, the
            // layout's own text size stays in place.
            if (ComposeMessageFragment.sMsgBubbleFontSize > 0) {
                messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ComposeMessageFragment.sMsgBubbleFontSize);
            }
            int directionType = type;
            // Type 21 gets no text at all. Types 1 and below are treated as plain text bodies, and
            // higher types fall through the chain of special descriptions below.
            if (directionType != 21) {
                if(directionType <= 1){
                    CharSequence text = null;
                    String messageBody = cursor.getContent();

                    if (RobotBuddyManager.isSecretaryRobot(mBuddy.getUuid())) {
                        if (Constants.MIID_PATTERN.matcher(messageBody).find()) {
                            Spanned htmlText = Html.fromHtml(messageBody.toString());
                            messageTextView
                                    .setText(SmileyParser
                                            .getInstance()
                                            .addSmileySpans(mContext, htmlText,
                                                    messageTextView.getTextSize(), true, true));
                            // Linkify puts the "miid" scheme in front of each MIID_PATTERN match
                            // to form the link target. It runs after setText because it works on
                            // the text already in the view.
                            Linkify.addLinks(messageTextView, Constants.MIID_PATTERN, "miid");
                        } else if (messageBody.contains("mitalk://")) {
                            Spanned htmlText = Html.fromHtml(messageBody.toString());
                            SmileyParser.setText(messageTextView,
                                    htmlText);
                        } else {
                            String clickTagStr = mContext.getString(R.string.click_to_get_friends);
                            CharSequence textContent = messageBody;
                            // When the body contains the localized click-to-get-friends phrase,
                            // that phrase becomes a clickable span. Its listener does nothing, so
                            // tapping it has no effect beyond consuming the click.
                            if (messageBody.contains(clickTagStr)) {
                                textContent = CommonUtils.addClickableSpan(messageBody, clickTagStr, new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                    }
                                });
                            }
                            SmileyParser.setText(messageTextView, textContent);
                            Linkify.addLinks(messageTextView, 15);
                        }
                    } else {
                        // For ordinary buddies the body first goes through convertString with mode
                        // 2. A null result keeps the original body. MiLiaoPatterns then adds link
                        // spans (mask 63), and smiley spans are added last, scaled to the current
                        // text size.
                        text = SmileyParser.getInstance().convertString(
                                messageBody, 2);
                        if (text != null) {
                            messageBody = text.toString();
                        }
                        // add link
                        SpannableString span = MiLiaoPatterns.addSpan(mContext,
                                messageBody, 63, false);
                        // add smiley
                        CharSequence result = SmileyParser.getInstance()
                                .addSmileySpans(mContext, span,
                                        messageTextView.getTextSize(), true, true);

                        messageTextView.setText(result);
                    }
                } else if (MessageType.isBurnMessage(type)) {
                    messageTextView.setText(MessageType
                            .getTypeDesc(type, mContext));
                } else if (MessageType.isOfflineFile(type)) {
                    // Offline files show a description derived from the attachment's filename.
                    // With no attachment the text is left as it is.
                    Attachment att = AttachmentUtils.getAttachment(cursor);

                    if (att != null) {
                        messageTextView.setText(OfflineFileUtils
                                .getTypeDescOfFile(att.filename));
                    }
                
                } else if (type == 33) {
                    messageTextView.setText(AnimemojiManager.getMessageDescription(mContext, cursor.getContent()));
                } else if(type == 34){
                    messageTextView.setText(mContext.getResources().getString(R.string.send_card_tip));
                } else if(type == 46){
                    messageTextView.setText(mContext.getResources().getString(R.string.send_subscribe_card_tip));
                } else if(type == 35){
                    messageTextView.setText(mContext.getResources().getString(R.string.send_muc_card_tip));
                } else if(type == 43){
                    messageTextView.setText(mContext.getResources().getString(R.string.recive_recommend_tip));
                        
                } else if(type == 36){
                    messageTextView.setText(mContext.getResources().getString(R.string.send_card_tip));
                } else if (type == 44 || type == 45 ) {
                    // The extension string is turned into typed data for types 44 and 45. The
                    // first entry's title is used when present, and a generic subscribe
                    // notification text is used otherwise.
                    SubscribeExtensionData extData = (SubscribeExtensionData) ExtensionDataFactory.createExtensionData(type,
                            extension);
                    // Checks that the data exists, that the list exists and is not empty, and that
                    // the first title is not empty, before it calls get(0).
                    if (extData != null && extData.getSubscribeEntryList() != null &&
                            extData.getSubscribeEntryList().size() > 0 &&
                            !TextUtils.isEmpty(extData.getSubscribeEntryList().get(0).title)) {
                        messageTextView.setText(extData.getSubscribeEntryList().get(0).title);
                    } else {
                        messageTextView.setText(mContext.getResources().getString(R.string.subscribe_message_notification_body));
                    }
                } else if(type == 16 || type == 27){
                    messageTextView.setText(mContext.getResources().getString(R.string.thread_message_type_miworld));
                } else if (type == 55) {
                    // The red packet text is the generic description for its type followed by the
                    // message parsed from the content. For example, a description "[Red packet]"
                    // plus message "Happy" shows "[Red packet]Happy".
                    RedPacket redPacket = new RedPacket(cursor.getContent());
                    messageTextView.setText(AttachmentUtils.getMessageDescription(mContext, type) + redPacket.getMessage());
                } else {
                    // Any type not matched above shows only the generic description for that type.
                    messageTextView.setText(AttachmentUtils.getMessageDescription(mContext, type));
                }
            }
        }
    }

    /**
     * Attaches the audio attachment to the play area and wires its click to start or stop playback
     * through the adapter's shared observer.
     */
    private void setReceiverPlayButton(SoundPlayLayout playLayout,
            Attachment att, ChatMessage cursor) {
        playLayout.setAttachment(att);
        playLayout.updateStatus(SoundPlayLayout.AUDIO_TYPE_CONVERSATION);
        playLayout.setOnClickListener(new View.OnClickListener() {
            // These anonymous-class fields are captured once when the listener is created. The
            // name and read flag reflect the buddy and message status at bind time, not at click
            // time.
            String accountName = mBuddy.getDisplayName();
            // markAsRead is false only when the message status is 4.
            boolean markAsRead = cursor.getMsgStatus() != 4;

            @Override
            public void onClick(View v) {
                playLayout
                        .operateOnAttachment(getMediaPlayerObserver(), accountName, markAsRead);
            }
        });
    }

    /**
     * Puts a play area into a neutral state, status 3 in conversation mode, and removes any click
     * listener left by a previous bind.
     */
    private void initPlayArea(SoundPlayLayout playArea) {
        playArea.updateStatus(new PlayerStatus(3),
                SoundPlayLayout.AUDIO_TYPE_CONVERSATION);
        playArea.setOnClickListener(null);
    }

    /**
     * Queues an audio clip on the shared player. Player callbacks for it go to this adapter's
     * observer and so to its handler.
     */
    public void addToPlayList(long msgId, long attId, int type, String path,
            String targetId, boolean markAsRead) {
        AudioTalkMediaPlayer.getInstance(mContext).addToPlayList(msgId, attId,
                type, path, targetId, mMediaPlayerObserver, markAsRead);
    }

    /**
     * Each playlist method from here on forwards to the one player instance returned by
     * AudioTalkMediaPlayer.getInstance, so the queue state lives in the player, not in the
     * adapter.
     */
    public void removeFromPlayList(long msgId) {
        AudioTalkMediaPlayer.getInstance(mContext).removeFromPlayList(msgId);
    }

    public void clearPlayList() {
        AudioTalkMediaPlayer.getInstance(mContext).clearPlayList();
    }

    public void playNext() {
        AudioTalkMediaPlayer.getInstance(mContext).playNext();
    }

    public boolean hasNext() {
        return AudioTalkMediaPlayer.getInstance(mContext).hasNext();
    }

    public void pausePlay() {
        AudioTalkMediaPlayer.getInstance(mContext).pause();
    }

    public void resume() {
        AudioTalkMediaPlayer.getInstance(mContext).resume();
    }

    /**
     * Returned to play buttons so that their playback reports reach this adapter's handler.
     */
    public MediaPlayerObserver getMediaPlayerObserver() {
        return mMediaPlayerObserver;
    }

    /**
     * Replaces the buddy used for the avatar, name, robot check and play requests. It does not
     * notify observers itself, so rows refresh only when notifyDataSetChanged is called.
     */
    public void changeBuddy(final Buddy buddy) {
        mBuddy = buddy;
    }

    /**
     * Swaps the backing list by reference. getCount and getView read the new list right away, but
     * the ListView redraws only after notifyDataSetChanged.
     */
    public void changeMessages(final List<ChatMessage> chatMessages) {
        mMessageList = chatMessages;
    }
}
