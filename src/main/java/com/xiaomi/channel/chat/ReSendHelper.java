/*
 * Decides whether a message's resend button should be shown. The decision comes from attachment
 * upload state and the send timestamp kept in SendingMsgCache. A pending message past the 30 s
 * timeout is reported once to SendingMsgCache and traced once to LinkMonitor. A message still
 * inside the timeout has the callback rescheduled on the button for when the timeout will expire.
 */
package com.xiaomi.channel.chat;

import android.view.View;

import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.network.ApiCallLog;
import com.xiaomi.channel.network.LinkMonitor;
import com.xiaomi.channel.offlinefile.Ks3FileUploader;
import com.xiaomi.channel.utils.AttachmentUtils;

public class ReSendHelper {
    
    /**
     * Last message traced, so re-binding the same message does not repeat the LinkMonitor trace;
     * any different id is traced again.
     */
    static long lastMessageId;
    /**
     * In milliseconds: 30 000.
     */
    public static  final int RESEND_MESSAGE_TIMEOUT = 1000 * 30; // 超过这么长时间才显示重发
    
    /**
     * 判断消息是否可以重发，并为重发事件设置监听与回调。
     * 
     * @param buddyType
     * @param messageId
     * @param att
     * @param button 重发按钮
     * @param listener 重发按钮的监听器
     * @param callback 一定时间未返ack并且没有在上传图片的情况需要执行的回调
     * @return 重发按钮是否可见
     */
    public static boolean setReSend(int buddyType, 
                                    long messageId,
                                    Attachment att, 
                                    View button, 
                                    View.OnClickListener listener, 
                                    Runnable callback) {
        // Trace name used when buddyType is not 0, 1 or 2.
        String callName = "iq-get";
        boolean isPicUploading = false;
        boolean isSending = false;
        Long msgTime = SendingMsgCache.get(String.valueOf(messageId));
        long msgtimeRemaining = 0;
        boolean recorded = false;
        // The first matching case wins: an active resource upload or file upload hides the button;
        // a failed file upload (progress -1), no cache entry, or an old timestamp shows it.
        if (att != null && AttachmentUtils.isResourceUploading(att.attId)) {
            isPicUploading = true;
            isSending = true;
        } else if (att != null  && Ks3FileUploader.isFileUploading(att.attId)) {
            isPicUploading = true;
            isSending = true;
            SendingMsgCache.put(String.valueOf(messageId), System.currentTimeMillis());
        } else if (att != null && Ks3FileUploader.mFileUploaderProgress.containsKey(att.attId) 
                    && Ks3FileUploader.mFileUploaderProgress.get(att.attId) == -1) {
            // A file upload whose progress is -1 counts as not sending, so the button is shown.
            isSending = false;
        } else if (msgTime == null) {// 发送完成
            isSending = false;
        } else if (msgTime == Long.MIN_VALUE) {// 正在发送
            isSending = true;
        } else {
            // Elapsed time since sending. Example: sent 35 000 ms ago exceeds 30 000, so the
            // button shows and the timeout is recorded once.
            msgtimeRemaining = System.currentTimeMillis() - msgTime;
            isSending = true;
            if (msgtimeRemaining > RESEND_MESSAGE_TIMEOUT) {// 发送中，已经超时
                isSending = false;
                recorded = true;
                SendingMsgCache.addRecordKey(String.valueOf(messageId), false);
            }
            // Only the trace is limited to a new message id; the timeout decision above runs on
            // every call.
            if (lastMessageId != messageId) {
                
                if (buddyType == 2) {
                    callName = "xmx-vip";
                } else if (buddyType == 0) {
                    callName = "xmx-chat";
                } else if (buddyType == 1) {
                    callName = "xmx-muc";
                }
                lastMessageId = messageId;
                if (button != null) {
                    LinkMonitor.getInstance().trace(button.getContext(),
                            new ApiCallLog(callName, recorded ? 1 : 0));
                }
            }
        }
        boolean reSendFlag = false;

        if (button != null) {
            if (!isSending) {
                button.setVisibility(View.VISIBLE);
                if (listener != null) {
                    button.setOnClickListener(listener);
                }
            } else {
                button.setVisibility(View.GONE);
                // Repost only for a real timestamp without an upload, and only if removeCallbacks
                // reports true. Example: sent 10 000 ms ago, the callback fires 20 000 ms later,
                // when the 30 s mark is reached.
                if (msgTime != null && msgTime != Long.MIN_VALUE 
                        && !isPicUploading 
                        && callback != null 
                        && button.removeCallbacks(callback) ) {
                    button.postDelayed(callback, RESEND_MESSAGE_TIMEOUT - msgtimeRemaining);
                }
            }
            // Returns false when no button is given, whatever the state.
            reSendFlag = button.getVisibility() == View.VISIBLE ? true : false;
        }
        return reSendFlag;
    }
}
