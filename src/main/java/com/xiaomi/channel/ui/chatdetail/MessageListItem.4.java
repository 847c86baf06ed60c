package com.xiaomi.channel.ui.chatdetail;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.Constants;
import com.xiaomi.channel.R;
import com.xiaomi.channel.asynctask.AttachmentDownloadMapTask;
import com.xiaomi.channel.audio.SoundPlayLayout;
import com.xiaomi.channel.common.audio.PlayerStatus;
import com.xiaomi.channel.common.imagecache.reader.BitmapReader;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.MLLinkMovementMethod;
import com.xiaomi.channel.common.utils.MLURLSpan;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.RedPacket;
import com.xiaomi.channel.linkify.MLLinkify;
import com.xiaomi.channel.manager.RobotBuddyManager;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.network.Utils;
import com.xiaomi.channel.pojo.MucMember;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.chatdetail.activity.LinkHandleActivity;
import com.xiaomi.channel.ui.view.ClickPreventableTextView;
import com.xiaomi.channel.utils.AttachmentUtils;
import com.xiaomi.channel.utils.PatternUtils;
import com.xiaomi.channel.utils.TextSizeUtils;
import com.xiaomi.channel.webview.activity.MLWebViewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;

import org.greenrobot.eventbus.EventBus;

/**
 * One row of the chat detail list. Each bind method fills views inside this layout, which is
 * expected to already contain the ids it looks up, so a missing child surfaces as a
 * NullPointerException.
 */
public class MessageListItem extends LinearLayout {
    private static final String AT_ALL = GlobalData.app().getResources().getString(R.string.all_members);
    /**
     * Built from the localized "all members" string plus the "-404" id, so it only equals a
     * mention of everyone in the current locale. Such mentions are never recorded in
     * mMatchedStrings.
     */
    private static final String AT_ALL_PLACE_HOLDER = "@" + MessageListItem.AT_ALL + "<-404>";
    protected MessageItemData mItemData;

    protected TextView mTimeStamp;
    protected Utils.OnDownloadProgress mProgressUpdater;
    protected ArrayList<String> mMatchedStrings;
    protected ComposeMessageAdapter mMessageListAdapter;
    protected TextView mSendAudioTimeTextView;
    protected TextView mReceiveAudioLenDescTextView;
    protected View mReceivedAudioLoadingView;

    protected ViewGroup mBubbleArea;

    protected void bindRedPacketMessage() {
        LinearLayout redPacketRoot = (LinearLayout) findViewById(R.id.bubble_area_redpacket_root);
        TextView redPacketMessageView = (TextView) findViewById(R.id.red_packet_message);
        TextView redPacketTipView = (TextView) findViewById(R.id.red_packet_tip);
        RedPacket redPacket = new RedPacket(getItemData().getBody());

        redPacketMessageView.setText(TextUtils.isEmpty(redPacket.getMessage()) ?
                GlobalData.app().getString(R.string.redbag_wishes) :
                SmileyParser.getInstance().addSmileySpans(redPacketMessageView.getContext(), redPacket.getMessage(),
                        redPacketMessageView.getTextSize(), true, true));
        // Only the left padding is changed below. Top, right and bottom are re-applied with the
        // values read here, so the layout's own values survive each rebind.
        int paddingBottom = redPacketMessageView.getPaddingBottom();
        int paddingTop = redPacketMessageView.getPaddingTop();
        int paddingLeft = redPacketMessageView.getPaddingLeft();
        int paddingRight = redPacketMessageView.getPaddingRight();

        if (getItemData().isInbound()) {
            redPacketTipView.setText(R.string.red_packet_get_tip);
            redPacketRoot.setBackgroundResource(R.drawable.red_packet_msg_receive_bg);
            // Received bubbles get a wider left inset (11dp against 3.33dp for sent ones),
            // presumably to clear the tail drawn on the left of the received background.
            redPacketMessageView.setPadding(DisplayUtils.dip2px(11), paddingTop, paddingRight, paddingBottom);
            redPacketTipView.setPadding(DisplayUtils.dip2px(11), paddingTop, paddingRight, paddingBottom);
        } else {
            redPacketTipView.setText(R.string.red_packet_show_tip);
            redPacketRoot.setBackgroundResource(R.drawable.red_packet_msg_sent_bg);
            redPacketMessageView.setPadding(DisplayUtils.dip2px(3.33f), paddingTop, paddingRight, paddingBottom);
            redPacketTipView.setPadding(DisplayUtils.dip2px(3.33f), paddingTop, paddingRight, paddingBottom);
        }

    }

    protected void bindCommonMessage() {
        mTimeStamp.setVisibility(View.GONE);

        TextView textField = (TextView) findViewById(R.id.text_view);
        textField.setFocusableInTouchMode(false);
        textField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        // The size is given in raw pixels, so sMsgBubbleFontSize must already be a pixel value and
        // not sp.
        textField.setTextSize(TypedValue.COMPLEX_UNIT_PX, ComposeMessageFragment.sMsgBubbleFontSize);

        if (!TextUtils.isEmpty(getItemData().getBody())) {
            setMIIDTextAndLink(getItemData().getBody(), textField);
        } else {
            textField.setText("");
        }

        // Highlight search keyword
        String key = getAdapter().getSearchKey();
        // This runs after the text is set, so highlighting covers whatever text, smileys and links
        // were produced above.
        if (!TextUtils.isEmpty(key)) {
            CommonUtils.highlightKeyword(textField, textField.getText(),
                    new CharSequence[]{mMessageListAdapter.getSearchKey()},
                    getResources().getColor(R.color.color_common_green), false);
        }

        // The text view may have been recycled from a row that sized it differently, so both
        // dimensions are reset to wrap its content each time.
        ViewGroup.LayoutParams lp;
        lp = textField.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        setPaddingByInbound(getItemData().isInbound(), R.id.text_view);
    }

    /**
     * The container's existing left and right paddings are swapped so the larger side faces the
     * bubble tail. With left 20 and right 8, a received bubble gets 20/8 and a sent one 8/20.
     * Swapping on every rebind is stable, because max and min of the pair never change.
     */
    protected void setPaddingByInbound(boolean isInbound, int backgroudResId) {
        View backgroundContainer = findViewById(backgroudResId);
        int paddingBottom = backgroundContainer.getPaddingBottom();
        int paddingTop = backgroundContainer.getPaddingTop();
        int paddingLeft = backgroundContainer.getPaddingLeft();
        int paddingRight = backgroundContainer.getPaddingRight();
        if (isInbound) {
            backgroundContainer.setBackgroundResource(R.drawable.sms_msg_receive_bg);
            backgroundContainer.setPadding(Math.max(paddingLeft, paddingRight), paddingTop, Math.min(paddingLeft, paddingRight), paddingBottom);
        } else {
            // Message types 54 and 45 use the remind-style sent background. Every other outbound
            // type uses the plain sent one.
            if (getItemData().getMsgType() == 54 || getItemData().getMsgType() == 45) {
                backgroundContainer.setBackgroundResource(R.drawable.sms_remind_msg_sent_bg);
            } else {
                backgroundContainer.setBackgroundResource(R.drawable.sms_msg_sent_bg);
            }
            backgroundContainer.setPadding(Math.min(paddingLeft, paddingRight), paddingTop, Math.max(paddingLeft, paddingRight), paddingBottom);
        }
    }

    protected void setMIIDTextAndLink(final String body, TextView textView) {
        textView.setTextColor(getResources().getColor(R.color.black_75_transparent));

        CharSequence content = body;
        //  订阅号
        boolean isHtml = getAdapter().getTargetBuddy().isSubscriptionBuddy()
                || RobotBuddyManager.isSecretaryRobot(getAdapter().getTargetBuddy().getUuid())
                || RobotBuddyManager.isRedPacketAssistantRobot(getAdapter().getTargetBuddy().getUuid());
        if (isHtml) {
            content = Html.fromHtml(body);
        }

        if (Constants.MSGTO_PATTERN.matcher(body).find()) {
            SmileyParser.setText(textView, content);
            Linkify.addLinks(textView, Constants.MSGTO_PATTERN, "msgto");
        } else if(Constants.PUTTEXT_PATTERN.matcher(body).find()){
            SmileyParser.setText(textView, content);
            Linkify.addLinks(textView, Constants.PUTTEXT_PATTERN, "puttxt");
        }else if(body.contains("mitalk://")){
            SmileyParser.setText(textView, content);
        } else {
            // The fallback branch starts from the converted raw body, so the HTML form in content
            // is not used here.
            Spannable spannable_buffer = new SpannableStringBuilder(
                    SmileyParser.getInstance().convertString(body,
                            2));

            // @-mention messages: only mentions of everyone or of listed group members become links
            if (getItemData().getMsgType() == 37) {
                MLLinkify.addLinks(spannable_buffer, 31, new MLLinkify.MatchFilter() {
                    @Override
                    public boolean acceptMatch(CharSequence s, int start, int end) {
                        // A match with a -1 bound has no usable text and is rejected, so it never
                        // becomes a link.
                        if (start == -1 || end == -1) {
                            return false;
                        }
                        Matcher matcher = PatternUtils.getPattern(7).matcher(s.subSequence(start, end));
                        if (matcher.find()) {
                            String group1 = "@" + matcher.group(1);//the name of participant
                            String group2 = matcher.group(2);//the miliao number of participant
                            // A "-404" id marks a mention of everyone and is always linked. Any
                            // other id is linked only if it belongs to a member in the item's
                            // at-list. A null list rejects every such mention. If a non-numeric id
                            // gets here, Long.parseLong throws.
                            if (group2.equals("-404")) { //this mean all Selected, we use "-404"
                                return true;
                            } else {
                                boolean isContain = false;
                                if (getItemData().getmAtMucMemberList() != null) {
                                    for (MucMember mucMember : getItemData().getmAtMucMemberList()) {
                                        if (mucMember.getUuid() == Long.parseLong(group2)) {
                                            isContain = true;
                                        }
                                    }
                                }
                                return isContain;
                            }
                        }

                        return false;
                    }
                });
            } else {
                MLLinkify.addLinks(spannable_buffer, 31, null);
            }

            URLSpan[] spans = spannable_buffer.getSpans(0,
                    spannable_buffer.length(), URLSpan.class);
            // Only MLURLSpan instances get click handlers. Plain URLSpans added elsewhere keep
            // their default behaviour.
            for (int i = 0; i < spans.length; i++) {
                if (spans[i] instanceof MLURLSpan) {
                    final MLURLSpan urlSpan = (MLURLSpan) spans[i];
                    final Uri uri = Uri.parse(urlSpan.getURL());
                    String encodedSchemeSpecificPart = uri.getEncodedSchemeSpecificPart();
                    // mMatchedStrings is created lazily and kept on the view across rebinds, so
                    // entries from earlier bodies stay in it. The contains checks below only
                    // prevent duplicates.
                    if (mMatchedStrings == null) {
                        mMatchedStrings = new ArrayList<String>();
                    }
                    if (uri != null) {
                        final String schemeString = uri.getScheme();

                        if (schemeString.equalsIgnoreCase("tel")) {
                            if (!mMatchedStrings.contains(encodedSchemeSpecificPart)) {
                                mMatchedStrings.add(encodedSchemeSpecificPart);
                            }
                            final String telPhoneNumber = encodedSchemeSpecificPart;
                            urlSpan.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View widget) {
                                    if (uri != null) {
                                        // The dialog opens only when something was recorded. Only
                                        // the tapped number is passed on, not the whole list.
                                        if (mMatchedStrings != null && !mMatchedStrings.isEmpty()) {
                                            MyLog.v("setMIIDTextAndLink LinkHandleActivity");

                                            Intent intent = new Intent(getContext(), LinkHandleActivity.class);
                                            intent.putExtra("extra_set_title_string", getContext().getString(R.string.number_opt_please_chose_link));
                                            ArrayList<String> stringArrayList = new ArrayList<String>();
                                            stringArrayList.add(telPhoneNumber);
                                            intent.putStringArrayListExtra("matched_strings", stringArrayList);
                                            getContext().startActivity(intent);
                                        }
                                    }
                                }
                            });
                        } else if (schemeString.equalsIgnoreCase("http")
                                || schemeString.equalsIgnoreCase("https")
                                || schemeString.equalsIgnoreCase("rtsp")) {
                            if (!mMatchedStrings.contains(uri.toString())) {
                                mMatchedStrings.add(uri.toString());
                            }
                            urlSpan.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View widget) {
                                    MiliaoStatistic.recordAction(5010);
                                    if (uri != null) {
                                        MLWebViewActivity.openUrl(urlSpan.getURL(), getContext());
                                    }
                                }
                            });
                        } else if (schemeString.equalsIgnoreCase("mlat")) {
                            // The everyone placeholder is left out of the matched strings, so it
                            // is never offered as a choice.
                            if (!mMatchedStrings.contains(encodedSchemeSpecificPart) && !encodedSchemeSpecificPart.equals(AT_ALL_PLACE_HOLDER)) {
                                mMatchedStrings.add(encodedSchemeSpecificPart);
                            }

                            // The span's bounds are read before the text is replaced. If the span
                            // is no longer attached, it is skipped.
                            int spanStart = spannable_buffer.getSpanStart(spans[i]);
                            int spanEnd = spannable_buffer.getSpanEnd(spans[i]);

                            if (spanStart == -1 || spanEnd == -1) {
                                continue;
                            }

                            Matcher matcher = MLLinkify.MILIAO_AT_PATTERN.matcher(urlSpan.getURL());
                            if (!matcher.find()) {
                                continue;
                            }

                            final String strAtUser = "@" + matcher.group(1);
                            final String strMiliaoNumber = matcher.group(2);

                            // This cast relies on spannable_buffer having been built as a
                            // SpannableStringBuilder above. Replacing the raw mention text with
                            // just "@name" shifts the offsets of every later span.
                            SpannableStringBuilder spanBuilder = (SpannableStringBuilder) spannable_buffer;
                            spanBuilder.replace(spanStart, spanEnd, strAtUser);
                            urlSpan.setUnderLineText(false);
                            // Ids starting with "-" get no profile link unless the text is the
                            // everyone mention. An empty id never gets one.
                            if (!TextUtils.isEmpty(strMiliaoNumber) && (!strMiliaoNumber.startsWith("-") || strAtUser.endsWith(AT_ALL))) {
                                urlSpan.setOnClickListener(new OnClickListener() {

                                    @Override
                                    public void onClick(View widget) {
                                        MiliaoStatistic.recordAction(5087);
                                        if (uri != null) {
                                            EventBus.getDefault().post(new ComposeMessageFragment.HideInputMethodEvent());
                                            MyLog.v("setMIIDTextAndLink UserProfileFactory.startUserProfile");
                                            UserProfileFactory.startUserProfile(getContext(),
                                                    JIDUtils.getFullSmtpName(strMiliaoNumber), "msoc", getAdapter().getTargetBuddy().getDisplayName());
                                        }
                                    }
                                });
                            }
                        } else if (schemeString.equalsIgnoreCase("mailto")) {
                            if (!mMatchedStrings.contains(encodedSchemeSpecificPart)) {
                                mMatchedStrings.add(encodedSchemeSpecificPart);
                            }
                            final String linkString = encodedSchemeSpecificPart;
                            urlSpan.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MiliaoStatistic.recordAction(5012);
                                    if (uri != null) {
                                        if (mMatchedStrings != null && !mMatchedStrings.isEmpty()) {
                                            // The browser application id extra is attached. If no
                                            // mail app can handle the intent, a toast is shown
                                            // instead of crashing.
                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:" + linkString));
                                            intent.putExtra("com.android.browser.application_id", getContext().getPackageName());
                                            try {
                                                getContext().startActivity(intent);
                                            } catch (ActivityNotFoundException e) {
                                                Toast.makeText(getContext(), getContext().getString(R.string.no_email_client), Toast.LENGTH_SHORT).show();
                                                MyLog.v("Activity to handle Email link not found");
                                            }
                                        }
                                    }
                                }
                            });
                        } else {
                            if (!mMatchedStrings.contains(encodedSchemeSpecificPart)) {
                                mMatchedStrings.add(encodedSchemeSpecificPart);
                            }
                        }
                    }
                }
            }

            // Smiley spans are added after the links, so the link ranges are already final.
            spannable_buffer = (SpannableStringBuilder) SmileyParser.getInstance().addSmileySpans(getContext(),
                    spannable_buffer,
                    textView.getTextSize(),
                    true,
                    true);
            textView.setText(spannable_buffer);
        }

        // Set on every branch so the links added there respond to taps.
        textView.setMovementMethod(MLLinkMovementMethod.getInstance());
    }

    protected void bindAudioMessage() {
        Attachment att = getItemData().getAttachment();
        SoundPlayLayout player = (SoundPlayLayout) findViewById(R.id.play);
        player.setMsgId(getItemData().getMsgId());
        player.setVisibility(View.VISIBLE);
        // Status 3 is applied first as a reset, and click handling is cleared, so a recycled
        // player shows nothing stale. When there is no attachment, the player stays in this reset
        // state.
        player.updateStatus(new PlayerStatus(3), SoundPlayLayout.AUDIO_TYPE_CONVERSATION);
        player.setOnClickListener(null);
        player.setClickable(false);
        if (att != null) {
            player.setAttachment(att);
            setPaddingByInbound(getItemData().isInbound(), R.id.bubble_area_audio);
            displayAudioInfo(getItemData(), att);
            player.updateStatus(SoundPlayLayout.AUDIO_TYPE_CONVERSATION);
            drawLeftStatusIndicator();
        }
    }

    protected void displayAudioInfo(MessageItemData msgItem, Attachment att) {
        if (att == null) {
            return;
        }

        if (msgItem.isInbound()) {
            // For inbound audio, status 0 shows no indicator. Any other status shows the loading
            // view while downloading, otherwise the unread dot. The loading view is never hidden
            // here.
            if (msgItem.getMsgStatus() == 0) {
                mReceiveAudioLenDescTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }else{
                if (AttachmentUtils.isResourceDownloading(att.resourceId)) {
                    mReceivedAudioLoadingView.setVisibility(View.VISIBLE);
                    mReceiveAudioLenDescTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else {   //if still has unread voice message, show the unread dot
                    mReceiveAudioLenDescTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unread, 0, 0, 0);
                }
            }
            // A duration of 0 is shown as "..." rather than 0".
            mReceiveAudioLenDescTextView.setText(att.duration != 0 ? String.format("%d\"", att.duration) : "...");
            mReceiveAudioLenDescTextView.setVisibility(View.VISIBLE);

            // Font settings 0 and 1 force a 13dp label. Other settings keep whatever size the view
            // already has.
            if (TextSizeUtils.sCurrentFontSize == 0 || TextSizeUtils.sCurrentFontSize == 1) {
                mReceiveAudioLenDescTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13));
            }
        } else {
            mSendAudioTimeTextView.setVisibility(View.VISIBLE);
            mSendAudioTimeTextView.setText(att.duration != 0 ? String.format("%d\"", att.duration) : "...");
            if (TextSizeUtils.sCurrentFontSize == 0 || TextSizeUtils.sCurrentFontSize == 1) {
                mSendAudioTimeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13));
            }
        }
    }

    private void bindLocationMessage() {
        final ViewGroup backgroundContainer = (ViewGroup) mBubbleArea.findViewById(R.id.bubble_area_location_root);

        int paddingBottom = backgroundContainer.getPaddingBottom();
        int paddingTop = backgroundContainer.getPaddingTop();
        int paddingLeft = backgroundContainer.getPaddingLeft();
        int paddingRight = backgroundContainer.getPaddingRight();
        // Outbound location bubbles always use the remind-style sent background, whatever the
        // message type. The padding swap matches setPaddingByInbound.
        backgroundContainer.setBackgroundDrawable(getResources().getDrawable(mItemData.isInbound() ? R.drawable.sms_msg_receive_bg : R.drawable.sms_remind_msg_sent_bg));
        if (mItemData.isInbound()) {
            backgroundContainer.setPadding(Math.max(paddingLeft, paddingRight), paddingTop, Math.min(paddingLeft, paddingRight), paddingBottom);
        } else {
            backgroundContainer.setPadding(Math.min(paddingLeft, paddingRight), paddingTop, Math.max(paddingLeft, paddingRight), paddingBottom);
        }

        ClickPreventableTextView addressTextView = (ClickPreventableTextView) findViewById(R.id.address);
        ImageView centerMark = (ImageView) findViewById(R.id.center_mark);
        View downloadingMap = findViewById(R.id.downloading_map);
        // Start from the placeholder state (default map, centre mark visible, no progress) before
        // deciding what to show.
        downloadingMap.setVisibility(View.GONE);
        centerMark.setVisibility(View.VISIBLE);

        ImageView mapImageView = (ImageView) findViewById(R.id.map_imageview);
        mapImageView.setScaleType(ImageView.ScaleType.CENTER);
        mapImageView.setImageDrawable(getResources().getDrawable(R.drawable.map_default_pic));
        Attachment att = AttachmentUtils.getAttachment(getItemData().getAttachment());
        if (att != null && !TextUtils.isEmpty(att.locationTxt)) {
            addressTextView.setVisibility(View.VISIBLE);
            addressTextView.setText(att.locationTxt);
            addressTextView.setLongClickable(false);
        } else {
            addressTextView.setVisibility(View.GONE);
        }

        // While the SD card is busy, no file is read and no download starts, so the placeholder
        // stays.
        if (SDCardUtils.isSDCardBusy()) {
            return;
        }

        if (att != null) {
            Bitmap bm = null;
            // A local file is decoded when present. If decoding fails, the placeholder stays and
            // nothing is downloaded.
            if (!TextUtils.isEmpty(att.localPath) && new File(att.localPath).isFile()) {
                bm = BitmapReader.decodeBmpFromFile(att.localPath);
                if (bm != null) {
                    mapImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    mapImageView.setImageBitmap(bm);
                }
            } else {
                // Downloads are keyed by resourceId, falling back to the url, so both checks below
                // use the same key.
                String key = att.resourceId;
                if (TextUtils.isEmpty(att.resourceId)) {
                    key = att.url;
                }

                // If a download with this key is already in progress, only the progress view is
                // shown, so a second task is never started.
                if (AttachmentUtils.isDownloadinResource(getContext(), key)) {
                    downloadingMap.setVisibility(View.VISIBLE);
                    centerMark.setVisibility(View.GONE);
                } else if (Network.hasNetwork(getContext()) && !SDCardUtils.isSDCardFull()) {
                    downloadingMap.setVisibility(View.VISIBLE);
                    centerMark.setVisibility(View.GONE);
                    // The key is registered before the task starts, so a rebind during the
                    // download takes the branch above. With no network or a full card, nothing
                    // happens and the placeholder stays.
                    AttachmentUtils.addDownloadingResource(getContext(), key, 0);
                    AttachmentDownloadMapTask attachmentDownloadMapTask = new AttachmentDownloadMapTask(getContext(), att, getItemData().getMsgId(), mProgressUpdater);
                    AsyncTaskUtils.exe(1, attachmentDownloadMapTask);
                }
            }
        }
    }
}
