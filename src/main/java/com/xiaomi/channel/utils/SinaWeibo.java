/*
 * Publishes a chat message, image or audio clip to Sina Weibo through the app's server and reports
 * the outcome as notices in a chat thread. publishRichTextWeibo runs in the background: it stores
 * an outbound chat message, uploads the attachment, then has publishRichTextWeiboText build the
 * post text for publishWeibo. publishWeibo cuts over-long text to the length limits and turns the
 * server's JSON reply into one of the status codes. checkWeiboStatus then marks the stored message
 * and adds inbound notices built by weiboBindNeeded.
 */
package com.xiaomi.channel.utils;

import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.biz.ChatMessageBiz;
import com.xiaomi.channel.biz.UserBuddyBiz;
import com.xiaomi.channel.chat.SendingMsgCache;
import com.xiaomi.channel.common.data.MessageType;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.pojo.ChatMessage;
import com.xiaomi.channel.pojo.UserBuddy;
import com.xiaomi.network.HttpHelper;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SinaWeibo {
    
    /**
     * Result codes returned by both publishWeibo overloads and consumed by checkWeiboStatus;
     * PUBLISH_STATUS_FAILED is also the fallback for an empty or unparseable reply.
     */
    public static final int PUBLISH_STATUS_SUCCESS = 0;
    public static final int PUBLISH_STATUS_TRUNKED = 1;
    public static final int PUBLISH_STATUS_UNBINDED = 2;
    public static final int PUBLISH_STATUS_FAILED = 3;
    public static final int WEIBO_SERVICE_UNAVAILABLE = 4;
    public static final int WEIBO_TOKEN_EXPIRED = 5;
    
    /**
     * Text limits: 140 characters for plain text, 115 for the text part when an image URL or audio
     * id is appended.
     */
    public static final int MAX_WEIBO_CHARACTER_COUNT_WITH_URL = 115;
    public static final int MAX_WEIBO_CHARACTER_COUNT = 140;
    
    
    /**
     * msg carries the attachment reference in braces, built by publishRichTextWeiboText; each
     * branch trims only the text part, and trunked records that text was cut so success is
     * reported as PUBLISH_STATUS_TRUNKED.
     */
    public static int publishWeibo(int type, String msg) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("uuid", MLAccount.getInstance().getUUID()));
        params.add(new BasicNameValuePair("mime", AttachmentUtils.getWeiboMimeType(type)));
        boolean trunked = false;
        if (MessageType.isAudio(type)) {
            int index = msg.indexOf("}");
            if (index < -1) { // bad format
                return PUBLISH_STATUS_FAILED;
            }
            // For "{" + 120 characters + "}" + resId, index is 121 and index - 1 is 120 > 115, so
            // the "{" plus 115 characters is kept and "}resId" is reattached from index.
            if ((index - 1) > MAX_WEIBO_CHARACTER_COUNT_WITH_URL) {
                trunked = true;
                msg = msg.substring(0, MAX_WEIBO_CHARACTER_COUNT_WITH_URL + 1) + msg.substring(index);
            }
        } else if (MessageType.isImage(type)) {
            // lastIndexOf finds the brace that opens the URL, so braces inside the text stay part
            // of the text.
            int index = msg.lastIndexOf("{");
            if (index < -1) { // bad format
                return PUBLISH_STATUS_FAILED;
            }
            // An empty caption gives "{url}", which gets the default share string put in front of
            // it.
            if (0 == index) { // no text, only image
                msg = GlobalData.app().getString(R.string.share_image_to_sina_default_str) + msg;
            }
            // With a 130-character caption, index is 130, so the first 115 characters are kept and
            // "{url}" is appended.
            if (index > MAX_WEIBO_CHARACTER_COUNT_WITH_URL) { // text too long
                trunked = true;
                msg = msg.substring(0, MAX_WEIBO_CHARACTER_COUNT_WITH_URL) + msg.substring(index);
            }
        } else if (msg.length() > MAX_WEIBO_CHARACTER_COUNT) {
            trunked = true;
            msg = msg.substring(0, MAX_WEIBO_CHARACTER_COUNT);
        }
        params.add(new BasicNameValuePair("content", msg));
        params.add(new BasicNameValuePair("type", "sina"));
        final String apiUrl = String.format(XMConstants.PUBLISH_WEIBO_URI, MLAccount.getInstance().getUUID());
        try {
            String responseString = HttpHelper.httpRequest(GlobalData.app(), apiUrl, params, new HttpV3PostProcessorMilink(), true);
            if (!TextUtils.isEmpty(responseString)) {
                JSONObject jsonObject = new JSONObject(responseString);
                // getString throws JSONException when "S" or "R" is absent; the catch below turns
                // that into PUBLISH_STATUS_FAILED.
                String status = jsonObject.getString("S");
                if ("OK".equalsIgnoreCase(status)) {
                    return trunked ? PUBLISH_STATUS_TRUNKED : PUBLISH_STATUS_SUCCESS;
                } else if ("Err".equalsIgnoreCase(status)) {
                    String err = jsonObject.getString("R");
                    // Error code "1001" maps to WEIBO_SERVICE_UNAVAILABLE and "24003" to
                    // WEIBO_TOKEN_EXPIRED; any other error is classified by the local account
                    // cache.
                    if ("1001".equals(err)) {
                        return WEIBO_SERVICE_UNAVAILABLE;
                    } else if ("24003".equals(err)) {
                        return WEIBO_TOKEN_EXPIRED;
                    } else {
                        // check the account info in local cache, if contains sina, then it's an exception, otherwise unbinded 
                        UserBuddy meBuddy = UserBuddyBiz.getMeBuddy();
                        boolean containsSina = meBuddy.getExternalIdInfos().containsExternalId("SINA_WEIBO");
                        if (containsSina) {
                            // an error occured
                            return PUBLISH_STATUS_FAILED;
                        } else {
                            return PUBLISH_STATUS_UNBINDED;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
        // Reached for an empty response, a status other than OK or Err, or a JSON error.
        return PUBLISH_STATUS_FAILED;
    }
    
    /**
     * Posts ready text and an image reference to a different endpoint with no length trimming, so
     * it never returns PUBLISH_STATUS_TRUNKED; its literal 0 equals PUBLISH_STATUS_SUCCESS and the
     * error mapping matches the other overload.
     */
    public static int publishWeibo(String message, String image) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("uuid", MLAccount.getInstance().getUUID()));
        params.add(new BasicNameValuePair("text", message));
        params.add(new BasicNameValuePair("sns_type", "SINA_WEIBO"));
        params.add(new BasicNameValuePair("image", image));
        params.add(new BasicNameValuePair("type", String.valueOf(0x2)));
        final String apiUrl = String.format(XMConstants.POST_MESSAGE_TO_SNS, MLAccount.getInstance().getUUID());
        try {
            String responseString = HttpHelper.httpRequest(GlobalData.app(), apiUrl, params, new HttpV3PostProcessorMilink(), true);
            if (!TextUtils.isEmpty(responseString)) {
                JSONObject jsonObject = new JSONObject(responseString);
                String status = jsonObject.getString("S");
                if ("OK".equalsIgnoreCase(status)) {
                    return 0;
                } else if ("Err".equalsIgnoreCase(status)) {
                    String err = jsonObject.getString("R");
                    if ("1001".equals(err)) {
                        return WEIBO_SERVICE_UNAVAILABLE;
                    } else if ("24003".equals(err)) {
                        return WEIBO_TOKEN_EXPIRED;
                    } else {
                        // check the account info in local cache, if contains sina, then it's an exception, otherwise unbinded 
                        UserBuddy meBuddy = UserBuddyBiz.getMeBuddy();
                        boolean containsSina = meBuddy.getExternalIdInfos().containsExternalId("SINA_WEIBO");
                        if (containsSina) {
                            // an error occured
                            return PUBLISH_STATUS_FAILED;
                        } else {
                            return PUBLISH_STATUS_UNBINDED;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return PUBLISH_STATUS_FAILED;
    }

    
    /**
     * Turns a status into chat notices: success marks the message, and unbinded or expired token
     * both show the weibo_unbinded text. PUBLISH_STATUS_FAILED and any unknown value match no
     * branch, so nothing is posted or updated.
     */
    public static void checkWeiboStatus(long msgId, int type, int status) {
        if (PUBLISH_STATUS_SUCCESS == status || PUBLISH_STATUS_TRUNKED == status) {
            markWeiboAsReceived(msgId, type, PUBLISH_STATUS_TRUNKED == status ? true : false);
        }  else if (PUBLISH_STATUS_UNBINDED == status) {
            String msg = GlobalData.app().getString(R.string.weibo_unbinded);
            weiboBindNeeded(msg);
        } else if (WEIBO_SERVICE_UNAVAILABLE == status) {
            String msg = GlobalData.app().getString(R.string.weibo_service_unavailable);
            weiboBindNeeded(msg);
        } else if (WEIBO_TOKEN_EXPIRED == status) {
            String msg = GlobalData.app().getString(R.string.weibo_unbinded);
            weiboBindNeeded(msg);
        }
    }
    
    /**
     * Updates the outbound status of the message whose sender message id is String.valueOf(msgId),
     * then posts the type-specific confirmation and, if text was cut, a second notice.
     */
    private static void markWeiboAsReceived(long msgId, int type, boolean trunked) {
        ChatMessageBiz.changeSmsOutboundStatusBySenderSmsId(String.valueOf(msgId), 4, "", System.currentTimeMillis());
        String content = getWeiboResponseMessage(type);
        // weiboBindNeeded serves here as the generic poster of an inbound notice, not only for
        // binding prompts.
        weiboBindNeeded(content);
        if (trunked) {
            long sentTime = System.currentTimeMillis();
            ChatMessage chatMessage = new ChatMessage();
            chatMessage.setContent(GlobalData.app().getString(R.string.text_too_long));
            chatMessage.setIsInbound(true);
            chatMessage.setOutboundStatus(0);
            chatMessage.setMsgStatus(0);
            // sentTime + 1 places this notice after the confirmation posted just before, and keeps
            // its sender message id from repeating the confirmation's when both fall in the same
            // millisecond.
            chatMessage.setSentTime(sentTime + 1);
            chatMessage.setReceivedTime(sentTime + 1);
            chatMessage.setSender(200);
            chatMessage.setTarget(200);
            chatMessage.setBuddyType(2);
            chatMessage.setMsgType(1);
            chatMessage.setServerSeq(Long.MAX_VALUE); // make it on the top...
            chatMessage.setForSearch(GlobalData.app().getString(R.string.text_too_long));
            chatMessage.setSenderMsgId(String.valueOf(sentTime + 1));
            ChatMessageBiz.newSms(chatMessage);
        }
    }
    
    /**
     * Inserts an inbound text notice with the given content; the sender message id comes from the
     * current time in milliseconds, so two calls in the same millisecond get the same id.
     */
    private static void weiboBindNeeded(String content) {
        long sentTime = System.currentTimeMillis();
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setContent(content);
        chatMessage.setIsInbound(true);
        chatMessage.setOutboundStatus(0);
        chatMessage.setMsgStatus(0);
        chatMessage.setSentTime(sentTime);
        chatMessage.setReceivedTime(sentTime);
        chatMessage.setSender(200);
        chatMessage.setTarget(200);
        chatMessage.setBuddyType(2);
        chatMessage.setMsgType(1);
        chatMessage.setServerSeq(Long.MAX_VALUE); // make it on the top...
        chatMessage.setForSearch(content);
        chatMessage.setSenderMsgId(String.valueOf(sentTime));
        ChatMessageBiz.newSms(chatMessage);
    }

    /**
     * Types 8 and 11 get the audio confirmation, 9 the image one, and every other type the text
     * one.
     */
    private static String getWeiboResponseMessage(int type) {
        if (8 == type || 11 == type) {
            return GlobalData.app().getString(R.string.weibo_response_audio);
        } else if (9 == type) {
            return GlobalData.app().getString(R.string.weibo_response_image);
        } else {
            return GlobalData.app().getString(R.string.weibo_response_txt);
        }
    }
    
    
    /**
     * Queues the whole publish sequence with AsyncTaskUtils.exeUrgentTask and returns at once;
     * results reach the user only through chat notices.
     */
    public static void publishRichTextWeibo(final int weiboType, final String filepath, final int audioFormat, final int audioMsTime, final String weiboRichTextBody) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // info[0] is the attachment's local path and info[1] its MIME type; a null result
                // logs and stops before anything is stored.
                String[] info = AttachmentUtils.getAttachmentInfo(weiboType, filepath);
                if (info == null) {
                    MyLog.v("failed to get the attachment info: 3" + filepath);
                } else {
                    File attachmentFile = new File(info[0]);
                    String fileName = attachmentFile.getName();
                    Attachment preProcessedAttachment = new Attachment();
                    preProcessedAttachment.mimeType = info[1];
                    preProcessedAttachment.filename = fileName;
                    preProcessedAttachment.localPath = info[0];
                    preProcessedAttachment.fileSize = attachmentFile.length();

                    try {
                        // prepare the attachment before upload
                        MLCommonUtils.preprocessFile(preProcessedAttachment, weiboType, audioFormat);
                

                        long sentTime = System.currentTimeMillis();
                        ChatMessage chatMessage = new ChatMessage();
                        chatMessage.setContent(preProcessedAttachment.toJSONString());
                        chatMessage.setIsInbound(false);
                        // Inserted as outbound with status 2; markWeiboAsReceived later sets it to
                        // 4 on success, while a null upload result or an exception leaves it at 2.
                        chatMessage.setOutboundStatus(2);
                        chatMessage.setMsgStatus(0);
                        chatMessage.setSentTime(sentTime);
                        chatMessage.setReceivedTime(sentTime);
                        chatMessage.setSender(MLAccount.getInstance().getUUIDAsLong());
                        chatMessage.setTarget(200);
                        chatMessage.setBuddyType(2);
                        chatMessage.setMsgType(weiboType);
                        chatMessage.setServerSeq(Long.MAX_VALUE); // make it on the top...
                        chatMessage.setForSearch(weiboRichTextBody);
                        chatMessage.setSenderMsgId(String.valueOf(chatMessage.getMsgId()));// set the same as msgId
                        if (Network.hasNetwork(GlobalData.app())) {
                            SendingMsgCache.put(String.valueOf(chatMessage.getMsgId()), System.currentTimeMillis());
                        }
                        // checkWeiboStatus later finds this message by String.valueOf of the id
                        // returned here, so that lookup relies on the sender message id set above.
                        long msgId = ChatMessageBiz.newSms(chatMessage);

                        String msisdn = JIDUtils.getSmtpLocalPart(String.valueOf(200));
                        AttachmentUtils.AttachmentRemoteInfo remoteInfo = AttachmentUtils.uploadWifiSmsAttachment(GlobalData.app(), new String[] {msisdn},
                                preProcessedAttachment);
                        // The resource id is saved to the cache and the stored message before
                        // publishing, so the attachment keeps its upload even when the post fails.
                        if (remoteInfo != null) {
                            preProcessedAttachment.resourceId = remoteInfo.resId;
                            AttachmentUtils.updateAttachmentCache(preProcessedAttachment);
                            ChatMessageBiz.updateMessageAttachment(msgId, preProcessedAttachment);

                            int status = publishRichTextWeiboText(weiboType, weiboRichTextBody, remoteInfo.resId, remoteInfo.remoteUrl);
                            checkWeiboStatus(msgId, weiboType, status);
                        }

                    } catch (MalformedURLException e) {
                        MyLog.e(e);
                    } catch (IOException e) {
                        MyLog.e(e);
                    } catch (JSONException e) {
                        MyLog.e(e);
                    }
                }
            }
        };
        AsyncTaskUtils.exeUrgentTask(r);
    }

    /**
     * Builds the braced post text publishWeibo expects: images use the remote URL, audio and other
     * types use the resource id.
     */
    private static int publishRichTextWeiboText(int weiboType, String weiboRichTextBody,
            String resId, String remoteUrl) {
        int status;
        if (MessageType.isImage(weiboType)) {
            String content = "";
            if (!TextUtils.isEmpty(weiboRichTextBody)) {
                // Smileys in the caption are converted before it is used; an empty body leaves
                // content empty, which publishWeibo treats as an image with no text.
                content = SmileyParser.getInstance().convertString(weiboRichTextBody, 1).toString();
            }
            status = publishWeibo(weiboType, String.format("%s{%s}", content, remoteUrl));
        } else if (MessageType.isAudio(weiboType)) {
            // With a body the text is "{body}resId", which publishWeibo trims inside the braces;
            // with no body only resId is sent.
            status = !TextUtils.isEmpty(weiboRichTextBody) ? publishWeibo(weiboType, String.format("{%s}%s", weiboRichTextBody, resId)) : publishWeibo(weiboType, resId);
        } else {
            status = publishWeibo(weiboType, resId);
        }
        return status;
    }
}
