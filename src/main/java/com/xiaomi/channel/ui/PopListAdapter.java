/*
 * Renders the rows of a pop-up message list for a single buddy from a message cursor, choosing an
 * audio-clip layout or a text layout by the message type read from column 9. getView does its own
 * view recycling: it re-inflates when a recycled row is the wrong kind, shows the avatar and name
 * only on the first row, and then calls bindView, which fills either the play control or the text
 * body. Audio playback goes through the shared AudioTalkMediaPlayer with this adapter's observer,
 * and its status messages come back to a handler that redraws the list. The current buddy (mBuddy)
 * supplies sender info and the account name, and changeBuddy can swap it.
 */
package com.xiaomi.channel.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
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
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.audio.AudioTalkMediaPlayer;
import com.xiaomi.channel.common.audio.MediaPlayerObserver;
import com.xiaomi.channel.common.audio.PlayerStatus;
import com.xiaomi.channel.common.ui.BuddyNameView;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.data.MessageType;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.smiley.AnimemojiManager;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.MiliaoCustomerService;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.xiaomi.channel.control.SoundPlayLayout;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.ExtensionDataFactory;
import com.xiaomi.channel.data.SubscribeExtensionData;
import com.xiaomi.channel.offlinefile.OfflineFileUtils;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.util.MLNotificationUtils;
import com.xiaomi.channel.util.MiLiaoPatterns;
import com.xiaomi.channel.webservice.AttachmentManager;

/**
 * The constructor's context is kept for inflating, resources, toasts and starting activities, and
 * the buddy and image worker are shared by every row.
 */
public class PopListAdapter extends CursorAdapter {
    private Context mContext;
    private MediaPlayerObserver mMediaPlayerObserver;
    private ImageWorker mImageWorker;
    private BuddyEntry mBuddy;

    public PopListAdapter(Context context, Cursor c, boolean autoRequery, BuddyEntry buddy, ImageWorker imageWorker) {
        super(context, c, autoRequery);
        mContext = context;
        // mMsgListItemHandler is a field initializer, so it already exists when the constructor
        // body runs and hands it to the observer.
        mMediaPlayerObserver = new MediaPlayerObserver(mMsgListItemHandler);
        this.mBuddy = buddy;
        this.mImageWorker = imageWorker;
    }

    /**
     * Opens the main tab activity with the buddy's account name packed in a "forward_bundle"
     * extra, and dismisses notification 1 first.
     */
    private void startComposeMessageActivity() {
        Intent intent = new Intent(mContext, XMMainTabActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("account_name", mBuddy.accountName);
        intent.putExtra("forward_bundle", bundle);
        MLNotificationUtils.dismissNotification(mContext, 1);
        mContext.startActivity(intent);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Column 9 is the message type, and only audio that is not a burn message gets the audio
        // layout; getView depends on this same test to detect a mismatched recycled view.
        int type = cursor.getInt(9);
        if (MessageType.isAudio(type) && !MessageType.isBurnMessage(type)) {
            return LayoutInflater.from(context).inflate(R.layout.pop_message_item_audio, null);
        }

        return LayoutInflater.from(context).inflate(R.layout.pop_message_item, null);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Avatar visibility is set by getView before it calls bindView, so sender info is only
        // bound on the row that shows it (position 0).
        if (view.findViewById(R.id.avatar).getVisibility() == View.VISIBLE) {
            bindSenderInfo(view);
        }

        int type = cursor.getInt(9);
        String extraData = cursor.getString(14);
        long attachmentId = cursor.getLong(8);
        if (MessageType.isAudio(type) && !MessageType.isBurnMessage(type)) {
            SoundPlayLayout playLayout = (SoundPlayLayout) view.findViewById(R.id.play);
            playLayout.setBackgroundResource(R.drawable.pop_audio_bg);
            TextView audioLen = (TextView) view.findViewById(R.id.audio_len);
            // Column 8 is the attachment id; the play control is reset first so that a recycled
            // row never keeps the previous clip's state or click handler.
            playLayout.setMsgId(attachmentId);
            Attachment att = AttachmentManager.getAttachment(attachmentId, mContext);
            playLayout.setVisibility(View.VISIBLE);
            initPlayArea(playLayout);
            // The length is cleared because the view may be recycled, and if no attachment is
            // found it stays blank and the control is left without a click listener.
            audioLen.setText(null);
            if (att != null) {
                // The play time is shown with a trailing double quote, for example a playTime of
                // 12 shows 12".
                audioLen.setText(String.format("%d\"", att.playTime));
                setReceiverPlayButton(playLayout, att);
            }
        } else {
            TextView bodyTextView = (TextView) view.findViewById(R.id.pop_message);
            bodyTextView.setMovementMethod(LinkMovementMethod.getInstance());
            bodyTextView.setFocusable(false);
            // The bubble font size is only applied when it is positive, otherwise the layout's
            // size is kept.
            if (BaseComposeActivity.sMsgBubbleFontSize > 0) {
                bodyTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BaseComposeActivity.sMsgBubbleFontSize);
            }
            if (type == 21) {
                // Nothing is shown for this message type.
            } else if (type <= 1) {
                // Plain text messages take their body from column 0, and the secretary account
                // gets richer rendering than other buddies.
                String body = cursor.getString(0);
                if (MiliaoCustomerService.isSecretary(mBuddy.accountName)) {
                    // Bodies with an id match are parsed as HTML, smiley spans are added, and the
                    // matches are linkified with the "miid" scheme.
                    if (CommonUtils.MIID_PATTERN.matcher(body).find()) {
                        Spanned spanned = Html.fromHtml(body.toString());
                        CharSequence msgText = SmileyParser.getInstance().addSmileySpans(mContext, spanned, bodyTextView.getTextSize(), true, true);
                        bodyTextView.setText(msgText);
                        Linkify.addLinks(bodyTextView, CommonUtils.MIID_PATTERN, "miid");
                    } else if (body.contains("mitalk://")) {
                        Spanned body2 = Html.fromHtml(body.toString());
                        SmileyParser.setText(bodyTextView, body2);
                    } else {
                        // If the body contains the localized "click to get friends" phrase, that
                        // substring becomes a clickable span that opens the find-friend screen;
                        // otherwise the body is set with smileys only, and all standard link kinds
                        // are linkified in both cases.
                        String clickToGetFriends = mContext.getString(R.string.click_to_get_friends);
                        String grantFriend = "";
                        if (body.contains(clickToGetFriends)) {
                            grantFriend = clickToGetFriends;
                        }
                        if (TextUtils.isEmpty(grantFriend)) {
                            SmileyParser.setText(bodyTextView, body);
                        } else {
                            CharSequence body3 = CommonUtils.addClickableSpan(body, grantFriend, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    InviteFriendActivity.startFindFriendActivity(mContext);
                                }
                            });
                            SmileyParser.setText(bodyTextView, body3);
                        }
                        Linkify.addLinks(bodyTextView, Linkify.ALL);
                    }
                } else {
                    String msgText = body;
                    // When smiley conversion returns null, the raw body is used unchanged; the
                    // result then gets pattern spans and smiley spans at the text view's current
                    // size.
                    CharSequence msg2SmileyParser = SmileyParser.getInstance().convertString(body, 2);
                    if (msg2SmileyParser != null) {
                        msgText = msg2SmileyParser.toString();
                    }
                    SpannableString spanned = MiLiaoPatterns.addSpan(mContext, msgText, 63, false);
                    CharSequence smileySpan = SmileyParser.getInstance().addSmileySpans(mContext, spanned, bodyTextView.getTextSize(), true, true);
                    bodyTextView.setText(smileySpan);
                }
            } else if (MessageType.isBurnMessage(type)) {
                CharSequence text = MessageType.getTypeDesc(type, mContext);
                bodyTextView.setText(text);
            } else if (MessageType.isOfflineFile(type)) {
                // Offline files are described from the attachment's file name, and if the
                // attachment cannot be loaded the text is left unset.
                Attachment att = AttachmentManager.getAttachment(attachmentId, GlobalData.app());
                if (att != null) {
                    CharSequence text = OfflineFileUtils.getTypeDescOfFile(att.filename);
                    bodyTextView.setText(text);
                }
            } else if (type == 33) {
                CharSequence text = AnimemojiManager.getMessageDescription(mContext, cursor.getString(0));
                bodyTextView.setText(text);
            } else if (type == 34) {
                String action = mContext.getResources().getString(R.string.send_card_tip);
                CharSequence text = action;
                bodyTextView.setText(text);
            } else if (type == 46) {
                String action = mContext.getResources().getString(R.string.send_subscribe_card_tip);
                CharSequence text = action;
                bodyTextView.setText(text);
            } else if (type == 35) {
                String action = mContext.getResources().getString(R.string.send_muc_card_tip);
                CharSequence text = action;
                bodyTextView.setText(text);
            } else if (type == 43) {
                String action = mContext.getResources().getString(R.string.recive_recommend_tip);
                CharSequence text = action;
                bodyTextView.setText(text);
            } else if (type == 36) {
                String action = mContext.getResources().getString(R.string.send_card_tip);
                CharSequence text = action;
                bodyTextView.setText(text);
            } else if (type == 44
                    || type == 45) {
                // extraData (column 14) is parsed for these two types, and the first subscribe
                // entry's title is shown only when the list is non-empty and that title is
                // non-empty; otherwise a generic subscribe notification string is used.
                SubscribeExtensionData subscribeData = ((SubscribeExtensionData) ExtensionDataFactory.createExtensionData(type, extraData));
                if (subscribeData != null && subscribeData.getSubscribeEntryList() != null && subscribeData.getSubscribeEntryList().size() > 0
                        && !TextUtils.isEmpty(subscribeData.getSubscribeEntryList().get(0).title)) {
                    String subscribeMessageTitle = subscribeData.getSubscribeEntryList().get(0).title;
                    bodyTextView.setText(subscribeMessageTitle);
                } else {
                    String action = mContext.getResources().getString(R.string.subscribe_message_notification_body);
                    CharSequence text = action;
                    bodyTextView.setText(text);
                }
            } else if (type == 16 || type == 27) {
                String action = mContext.getResources().getString(R.string.thread_message_type_miworld);
                CharSequence text = action;
                bodyTextView.setText(text);
            } else {
                // Any type without its own branch falls back to the attachment manager's generic
                // description for that type.
                CharSequence text = AttachmentManager.getMessageDescription(mContext, type);
                bodyTextView.setText(text);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This overrides CursorAdapter's getView, so it moves the cursor to the position itself
        // before reading the type.
        Cursor c = getCursor();
        c.moveToPosition(position);
        View v;
        if (convertView == null) {
            v = newView(mContext, c, parent);
        } else {
            int type = c.getInt(9);
            // A recycled view is the audio kind exactly when it contains the play control; if that
            // kind disagrees with the row's type, a fresh view is inflated so that bindView finds
            // the views it expects.
            boolean isAudio = convertView.findViewById(R.id.play) != null;
            if ((MessageType.isAudio(type) && !MessageType.isBurnMessage(type)) != isAudio) {
                v = newView(mContext, c, parent);
            } else {
                v = convertView;
            }
        }
        // Only the first row shows the sender avatar and name, which is what makes bindView call
        // bindSenderInfo for it alone.
        if (position == 0) {
            v.findViewById(R.id.avatar).setVisibility(View.VISIBLE);
            v.findViewById(R.id.buddy_name_view).setVisibility(View.VISIBLE);
        } else {
            v.findViewById(R.id.avatar).setVisibility(View.GONE);
            v.findViewById(R.id.buddy_name_view).setVisibility(View.GONE);
        }
        bindView(v, mContext, c);
        // Clicking a row opens the compose screen. Child click handlers such as the play button
        // still receive their own clicks.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startComposeMessageActivity();
            }
        });
        return v;
    }

    private void bindSenderInfo(View v) {
        ImageView avatarTextView = (ImageView) v.findViewById(R.id.avatar);
        int avatarImg = R.drawable.all_avatar_user_default;
        if (mBuddy.isFemale()) {
            avatarImg = R.drawable.all_avatar_user_default;
        }
        // The default avatar is used when there is no thumbnail URL or the SD card is busy;
        // otherwise the image worker loads the URL asynchronously with the default as its
        // placeholder and with the avatar filter applied.
        String photoUrl = PhotoNameUtil.getThumbnailAvatarUrl(mBuddy.photoUrl);
        if (TextUtils.isEmpty(photoUrl) || SDCardUtils.isSDCardBusy()) {
            avatarTextView.setImageResource(avatarImg);
        } else {
            HttpImage shi = new HttpImage(photoUrl);
            shi.loadingBitmap = ((BitmapDrawable) mContext.getResources().getDrawable(avatarImg)).getBitmap();
            shi.filter = new AvatarFilter();
            mImageWorker.loadImage(shi, avatarTextView);
        }
        BuddyNameView sender = (BuddyNameView) v.findViewById(R.id.buddy_name_view);
        // The displayed name is looked up as a local contact name by buddy id, not taken straight
        // from the buddy entry.
        sender.setName(WifiMessage.Buddy.getLocalContactNameFromBuddy(mBuddy.mBuddyId, mContext));
        sender.setVerifiedImageByType(mBuddy.verifiedType);
    }

    private void setReceiverPlayButton(final SoundPlayLayout playLayout, final Attachment att) {
        playLayout.setAttachment(att);
        playLayout.updateStatus(SoundPlayLayout.AUDIO_TYPE_CONVERSATION);
        playLayout.setOnClickListener(new View.OnClickListener() {
            // These fields are captured when the listener is created, at bind time, while the
            // cursor is still on this row; markAsRead is true unless column 2 equals 1, and it
            // would be wrong if it were read later in onClick after the cursor had moved.
            Cursor cursor = getCursor();
            String accountName = mBuddy.accountName;
            boolean markAsRead = cursor.getInt(2) != 1;

            @Override
            public void onClick(View v) {
                // The adapter's observer is passed in so that play and stop status changes reach
                // mMsgListItemHandler.
                playLayout.operateOnAttachment(getMediaPlayerObserver(), accountName, markAsRead);
            }
        });
    }

    private void initPlayArea(SoundPlayLayout playArea) {
        // The control is reset to a fixed initial status and its click listener is removed, so it
        // stays inert unless setReceiverPlayButton later installs one.
        playArea.updateStatus(new PlayerStatus(3), SoundPlayLayout.AUDIO_TYPE_CONVERSATION);
        playArea.setOnClickListener(null);
    }

    /**
     * The handler is created without an explicit Looper, so it uses the looper of the thread that
     * builds the adapter, and notifyDataSetChanged runs there.
     */
    private Handler mMsgListItemHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Object data = msg.obj;
            if (data instanceof PlayerStatus) {
                PlayerStatus status = (PlayerStatus) data;
                // A status of type 0 shows a play-error toast, and every PlayerStatus, including
                // errors, triggers a full redraw so each row's play control shows the new state.
                if (status.type == 0) {
                    Toast.makeText(mContext, R.string.play_error, Toast.LENGTH_SHORT).show();
                }

                // Update msg item status
                notifyDataSetChanged();
            }
        }
    };

    /**
     * Each of the playback methods below delegates to the shared player instance, and adding to
     * the playlist registers this adapter's observer so queued clips report back here.
     */
    public void addToPlayList(long msgLocalId, long attId, int attType, String attUri, String accountName, boolean markAsHeard) {
        AudioTalkMediaPlayer.getInstance(mContext).addToPlayList(msgLocalId, attId, attType, attUri, accountName, mMediaPlayerObserver, markAsHeard);
    }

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

    public MediaPlayerObserver getMediaPlayerObserver() {
        return mMediaPlayerObserver;
    }

    /**
     * This only replaces the buddy reference, so rows pick up the new buddy the next time they are
     * bound.
     */
    public void changeBuddy(BuddyEntry buddy) {
        this.mBuddy = buddy;
    }
}
