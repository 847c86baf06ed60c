/*
 * Static client for the red packet service. Each method fills a request builder and hands it to
 * ProtoRequestSender.sendRequest with a command name and the response ADAPTER, then turns the
 * reply into a RedBagInfo, a flag, a status, a string or the raw response. Non-positive ids, or a
 * missing or non-zero-coded reply, give null, false, 0 or an empty string rather than an
 * exception. recvRedPacket, openRedPacket and commentRedPacket write the shared static
 * lastRetCode, which callers such as OpenRedbagResultAction read afterwards. Overloads without a
 * uid use the uid from UserAccountManager.
 */
package com.evteria.live.communication.chat.redbag;

import android.text.TextUtils;

import com.base.log.MyLog;
import com.base.utils.network.NetworkUtils2;
import com.mi.live.data.account.UserAccountManager;
import com.evteria.live.communication.chat.redbag.model.RedBagInfo;
import com.evteria.live.statistics.ProtoRequestSender;
import com.xiaomi.channel.proto.GetUsualQuestionUrlRequest;
import com.xiaomi.channel.proto.GetUsualQuestionUrlResponse;
import com.xiaomi.channel.proto.OpenRedPacketRequest;
import com.xiaomi.channel.proto.CheckPaymentRequest;
import com.xiaomi.channel.proto.CheckPaymentResponse;
import com.xiaomi.channel.proto.CommentRedPacketRequest;
import com.xiaomi.channel.proto.CommentRedPacketResponse;
import com.xiaomi.channel.proto.redpakect.CreateRedPacketRequest;
import com.xiaomi.channel.proto.redpakect.CreateRedPacketResponse;
import com.xiaomi.channel.proto.redpakect.GetBindCardUrlRequest;
import com.xiaomi.channel.proto.redpakect.GetBindCardUrlResponse;
import com.xiaomi.channel.proto.redpakect.GetOpenedRedPacketRequest;
import com.xiaomi.channel.proto.redpakect.GetOpenedRedPacketResponse;
import com.xiaomi.channel.proto.redpakect.GetRedPacketRequest;
import com.xiaomi.channel.proto.redpakect.GetRedPacketResponse;
import com.xiaomi.channel.proto.redpakect.GetSentRedPacketRequest;
import com.xiaomi.channel.proto.redpakect.GetSentRedPacketResponse;
import com.xiaomi.channel.proto.redpakect.OpenRedPacketResponse;
import com.xiaomi.channel.proto.redpakect.PayParam;
import com.xiaomi.channel.proto.redpakect.RecvRedPacketRequest;
import com.xiaomi.channel.proto.redpakect.RecvRedPacketResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RedPacketApi {
    public static String recvKey = "key_redpacket_recv";
    public static String openKey = "key_redpacket_open";
    public static String createKey = "key_redpacket_create";
    public static String sendKey = "key_redpacket_send";
    /**
     * Return code of the most recent recv, open or comment call, shared by every caller in the
     * process. Each of those three methods resets it to 0 before doing anything, so it also reads
     * 0 when no request was sent.
     */
    public static int lastRetCode = 0;

    /**
     * Returns null without sending anything when uid is 0 or negative. Otherwise it returns
     * whatever sendRequest yields for the create command.
     */
    public static CreateRedPacketResponse createRedPacket(long uid, String fromSource, int type, int count, int amount,
                                                          String desc) {
        CreateRedPacketResponse response = null;
        if (uid > 0) {
            int marker = MyLog.startTimer("createRedPacket");
            CreateRedPacketRequest.Builder builder = new CreateRedPacketRequest.Builder();
            // A null desc is sent as an empty string, so the request carries a description in this
            // branch.
            builder.setUid(uid)
                    .setType(type)
                    .setCount(count)
                    .setAmount(amount)
                    .setDesc(desc == null ? "" : desc);
            // fromSource is set only when non-empty, so both null and an empty string leave that
            // field unset on the request.
            if (!TextUtils.isEmpty(fromSource)) {
                builder.setFromSource(fromSource);
            }
            MyLog.stopTimer(marker);
            response = ProtoRequestSender.sendRequest(builder.build(), "miliao.redpacket.create",
                    CreateRedPacketResponse.ADAPTER);

        }
        return response;
    }

    /**
     * Same as the uid form but uses the uid from UserAccountManager, so a uid of 0 or less there
     * yields null.
     */
    public static CreateRedPacketResponse createRedPacket(String fromSource, int type, int count, int amount,
                                 String desc) {
        return createRedPacket(UserAccountManager.getInstance().getUid(), fromSource, type, count, amount, desc);
    }

    /**
     * Returns the status from the server's reply. It returns 0 when uid or packetId is not
     * positive, when no reply arrives, or when the reply's status is itself 0.
     */
    public static int checkPaymentStatus(long uid, long packetId) {
        int status = 0;
        if (uid > 0 && packetId > 0) {
            CheckPaymentRequest.Builder builder = new CheckPaymentRequest.Builder();
            builder.setUid(uid)
                    .setRedPacketId(packetId);
            CheckPaymentResponse response = ProtoRequestSender.sendRequest(builder.build(),
                    "miliao.redpacket.check", CheckPaymentResponse.ADAPTER);
            // The reply's status is read without a return-code check, and only a missing reply is
            // logged.
            if (response != null) {
                status = response.getStatus();
            } else {
                MyLog.warn("CHECK_PAY_STATUS_FAILURE　response == null ");
            }
        }
        return status;
    }

    /**
     * Overload that checks the given packet for the uid from UserAccountManager.
     */
    public static int checkPaymentStatus(long packetId) {
        return checkPaymentStatus(UserAccountManager.getInstance().getUid(), packetId);
    }

    /**
     * Passes the key/value pairs of paramList, in list order, to NetworkUtils2.encodeParams and
     * returns its result. For example, params (a,1) and (b,2) go in as two BasicNameValuePair
     * entries, a=1 and b=2.
     */
    public static String buildPayUrlParams(List<PayParam> paramList) {
        String url = null;
        // A null or empty list skips encoding and returns null.
        if (paramList != null && !paramList.isEmpty()) {
            List<NameValuePair> params = new ArrayList<>();
            for (PayParam param : paramList) {
                params.add(new BasicNameValuePair(param.getKey(), param.getValue()));
            }
            url = NetworkUtils2.encodeParams(params);
        }
        return url;
    }

    /**
     * Asks the server to receive a packet for uid and builds a RedBagInfo from the reply. It
     * returns null when packetId is not positive, when there is no reply, or when the reply's
     * return code is non-zero.
     */
    public static RedBagInfo recvRedPacket(long packetId, long senderId, long uid,
                                           long targetId, int targetType) {
        lastRetCode = 0;
        RedBagInfo bag = null;

        // A non-positive packetId returns null with lastRetCode left at the 0 set above.
        if (packetId > 0) {
            int marker = MyLog.startTimer("recvRedPacket");

            RecvRedPacketRequest.Builder builder = new RecvRedPacketRequest.Builder();
            // targetId is sent as the source id. Every targetType except 3 is sent unchanged, so 1
            // goes out as 1 and 0 as 0.
            builder.setRedPacketId(packetId)
                    .setMsgSenderId(senderId)
                    .setReceiverId(uid)
                    .setSourceType(targetType == 3 ? 5 : targetType)// source type 3 is sent as 5
                    .setSourceId(targetId);

            MyLog.stopTimer(marker);
            RecvRedPacketResponse response = ProtoRequestSender.sendRequest(builder.build(),
                    "miliao.redpacket.recv", RecvRedPacketResponse.ADAPTER);

            if (response != null) {
                // Recorded before the success check, so callers see failure codes as well as 0.
                lastRetCode = response.getRetCode();
                MyLog.warn("redpacket recv " + lastRetCode);
                if (response.getRetCode() == 0) {
                    // The bag takes its id and status from the reply rather than from the packetId
                    // argument.
                    bag = new RedBagInfo(response.getRedPacketId(),
                            response.getStatus());
                    bag.verified = response.getVerified();
                    bag.currentTime = response.getCurrTimestamp();
                    bag.fillFrom(response.getRedPacketInfo());
                    // Only a positive packet type from the reply overrides the type that fillFrom
                    // set; a value of 0 or less keeps it.
                    if (response.getPacketType() > 0) {
                        bag.type = response.getPacketType();
                    }
                }
            }
        }

        return bag;
    }

    /**
     * Overload for the uid from UserAccountManager; targetType goes through the same mapping of 3
     * to 5.
     */
    public static RedBagInfo recvRedPacket(long packetId, long senderId, long targetId, int targetType) {
        return recvRedPacket(packetId, senderId, UserAccountManager.getInstance().getUid(), targetId, targetType);
    }

    /**
     * Opens a packet for uid and returns its RedBagInfo. It returns null when packetId is not
     * positive or the reply is missing or non-zero. Unlike recvRedPacket, targetType is sent as
     * given, so callers such as OpenRedbagCallable pass an already mapped source type; msgSeq is
     * sent as the packet's message sequence.
     */
    public static RedBagInfo openRedPacket(long packetId, long senderId, long uid,
                                           long targetId, int targetType, long msgSeq) {
        lastRetCode = 0;
        RedBagInfo bag = null;
        if (packetId > 0) {
            int marker = MyLog.startTimer("openRedPacket");
            OpenRedPacketRequest.Builder builder = new OpenRedPacketRequest.Builder();
            builder.setRedPacketId(packetId)
                    .setMsgSenderId(senderId)
                    .setOpenerId(uid)
                    .setSourceType(targetType)
                    .setSourceId(targetId)
                    .setRedPacketMsgSeq(msgSeq);
            MyLog.stopTimer(marker);
            OpenRedPacketResponse response = ProtoRequestSender.sendRequest(builder.build(),
                    "miliao.redpacket.open", OpenRedPacketResponse.ADAPTER);
            // On success lastRetCode stays at the 0 set above, and the bag keeps the packetId
            // argument as its id.
            if (response != null && response.getRetCode() == 0) {
                bag = new RedBagInfo(packetId, response.getStatus());
                bag.verified = response.getVerified();
                bag.currentTime = response.getCurrTimestamp();
                bag.fillFrom(response.getRedPacketInfo());
                if (response.getPacketType() > 0) {
                    bag.type = response.getPacketType();
                }
            } else if (response == null) {
                // A missing reply leaves lastRetCode at 0, the same as success, so callers tell
                // the two apart by the null bag.
                lastRetCode = 0;
            } else {
                // Only a non-zero reply code reaches this branch, so lastRetCode is then non-zero.
                lastRetCode = response.getRetCode();
            }
        }
        return bag;
    }

    /**
     * Sends content as a comment by uid on packetId and returns true only when the reply's return
     * code is 0. A non-positive packetId returns false without sending a request; uid and content
     * are passed as given.
     */
    public static boolean commentRedPacket(long packetId, long uid, String content) {
        lastRetCode = 0;
        boolean result = false;
        if (packetId > 0) {
            CommentRedPacketRequest.Builder builder = new CommentRedPacketRequest.Builder();
            builder.setRedPacketId(packetId)
                    .setUid(uid)
                    .setDesc(content);

            CommentRedPacketResponse response = ProtoRequestSender.sendRequest(builder.build(),
                    "miliao.redpacket.comment", CommentRedPacketResponse.ADAPTER);
            if (response != null) {
                lastRetCode = response.getRetCode();
                if (response.getRetCode() == 0) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Returns the raw sent-packet list reply for uid, with maxSeq and limit passed unchanged. When
     * uid is not positive, it returns null without sending a request.
     */
    public static GetSentRedPacketResponse getSentRedPacketList(long uid, int maxSeq, int limit) {
        GetSentRedPacketResponse response = null;
        if (uid > 0) {
            GetSentRedPacketRequest.Builder builder = new GetSentRedPacketRequest.Builder();
            builder.setUid(uid)
                    .setMaxSeq(maxSeq)
                    .setLimit(limit);

            response = ProtoRequestSender.sendRequest(builder.build(), "miliao.redpacket.getSentList",
                    GetSentRedPacketResponse.ADAPTER);
        }
        return response;
    }

    public static GetSentRedPacketResponse getSentRedPacketList(int maxSeq, int limit) {
        return getSentRedPacketList(UserAccountManager.getInstance().getUid(), maxSeq, limit);
    }

    /**
     * Works like getSentRedPacketList but for opened packets, under the getOpenedList command.
     */
    public static GetOpenedRedPacketResponse getOpenedRedPacketList(long uid, int maxSeq, int limit) {
        GetOpenedRedPacketResponse response = null;
        if (uid > 0) {
            GetOpenedRedPacketRequest.Builder builder = new GetOpenedRedPacketRequest.Builder();
            builder.setUid(uid)
                    .setMaxSeq(maxSeq)
                    .setLimit(limit);

            response = ProtoRequestSender.sendRequest(builder.build(), "miliao.redpacket.getOpenedList",
                    GetOpenedRedPacketResponse.ADAPTER);
        }
        return response;
    }

    public static GetOpenedRedPacketResponse getOpenedRedPacketList(int maxSeq, int limit) {
        return RedPacketApi.getOpenedRedPacketList(UserAccountManager.getInstance().getUid(), maxSeq, limit);
    }

    /**
     * Fetches one packet's details. Unlike recv and open, it leaves lastRetCode untouched, builds
     * the bag without a status, and applies no packet-type override.
     */
    public static RedBagInfo getRedPacket(long packetId) {
        RedBagInfo bag = null;
        if (packetId > 0) {
            GetRedPacketRequest.Builder builder = new GetRedPacketRequest.Builder();
            builder.setRedPacketId(packetId);
            GetRedPacketResponse response = ProtoRequestSender.sendRequest(builder.build(),
                    "miliao.redpacket.getRedPacket", GetRedPacketResponse.ADAPTER);
            if (response != null && response.getRetCode() == 0) {
                bag = new RedBagInfo(packetId);
                bag.verified = response.getVerified();
                bag.currentTime = response.getCurrTimestamp();
                bag.fillFrom(response.getRedPacketInfo());
            }
        }
        return bag;
    }

    /**
     * Requests the bind-card URL and pay parameters for the uid from UserAccountManager and writes
     * them into bag. It returns true whenever the reply code is 0, even if neither field came
     * back, and false for a null bag.
     */
    public static boolean fillBindCardInfo(RedBagInfo bag) {
        boolean result = false;
        if (bag != null) {
            GetBindCardUrlRequest.Builder builder = new GetBindCardUrlRequest.Builder();
            builder.setUid(UserAccountManager.getInstance().getUid());
            GetBindCardUrlResponse response = ProtoRequestSender.sendRequest(builder.build(),
                    "miliao.redpacket.getBindCardUrl", GetBindCardUrlResponse.ADAPTER);

            if (response != null && response.getRetCode() == 0) {
                result = true;
                // Each field is written only when the reply has it, so a null value keeps whatever
                // bag already held. ActionClickListener opens the card page only once both
                // extraInfo and payParams are set.
                if (response.getBindCardUrl() != null) {
                    bag.extraInfo = response.getBindCardUrl();
                }

                if (response.getParamsList() != null) {
                    bag.payParams = response.getParamsList();
                }
            }
        }
        return result;
    }

    /**
     * Together with urlFetchTime, forms a process-wide cache for getUsualQuestionUrl; a
     * urlFetchTime of 0 means nothing has been fetched yet.
     */
    private static String cachedQuestionUrl;
    private static long urlFetchTime;

    /**
     * Returns the cached URL while it is non-empty and younger than 6 * 60 * 60 * 10 = 216000 ms,
     * which is 216 seconds. Otherwise it asks the server, then caches and returns the new URL when
     * the return code is 0.
     */
    public static String getUsualQuestionUrl() {
        if (urlFetchTime > 0 && !TextUtils.isEmpty(cachedQuestionUrl)
                && System.currentTimeMillis() - urlFetchTime < 6 * 60 * 60 * 10) {
            return cachedQuestionUrl;
        }

        GetUsualQuestionUrlRequest.Builder builder = new GetUsualQuestionUrlRequest.Builder();
        builder.setUid(UserAccountManager.getInstance().getUid());

        GetUsualQuestionUrlResponse response = ProtoRequestSender.sendRequest(builder.build(),
                "miliao.redpacket.getUsualQuestionUrl",
                GetUsualQuestionUrlResponse.ADAPTER);

        // A successful reply with an empty URL is stored and returned as is. The non-empty check
        // above then forces a new request on the next call.
        if (response != null && response.getRetCode() == 0) {
            urlFetchTime = System.currentTimeMillis();
            cachedQuestionUrl = response.getUrl();
            return cachedQuestionUrl;
        }

        // A failed request returns an empty string rather than the older cached URL, and leaves
        // both cache fields unchanged.
        return "";
    }
}
