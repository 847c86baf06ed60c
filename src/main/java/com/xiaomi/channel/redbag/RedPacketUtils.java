/*
 * Client calls for red packets. Each method builds a RedpacketProto request, wraps it in a
 * PacketData with a miliao.redpacket command string, sends it through a blocking sendSync with
 * TIME_OUT as the wait limit, and parses the matching response type. On a rejected argument, a
 * missing reply or a parse failure, a method returns null, false or CHECK_PAY_STATUS_FAILURE. The
 * overloads without a uid or opener fill in the current account's uuid. recvRedPacket,
 * openRedPacket and commentRedPacket reset and then set the shared static errorCode, so it must be
 * read right after the call it belongs to and before another of those three runs.
 */
package com.xiaomi.channel.redbag;

import android.text.TextUtils;

import com.base.log.MyLog;
import com.base.utils.channel.MLBuildSettings;
import com.mi.milink.sdk.aidl.PacketData;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.data.BuddyPair;
import com.xiaomi.channel.data.RedPacket;
import com.xiaomi.channel.milinkclient.MiLinkClientAdapter;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.proto.RedpacketProto;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RedPacketUtils {
    /**
     * Result code of the most recent recvRedPacket, openRedPacket or commentRedPacket. Each of
     * them resets it to 0 on entry, so 0 also covers an early return, no reply and a parse
     * failure, not only success.
     */
    public static int errorCode = 0;

    public static String KEY_REDPACKET_RECV = "key_redpacket_recv";
    public static String KEY_REDPACKET_OPEN = "key_redpacket_open";
    public static String KEY_REDPACKET_CREATE = "key_redpacket_create";
    public static String KEY_REDPACKET_SEND = "key_redpacket_send";

    /**
     * checkRedPacketPayStatus starts from FAILURE and returns the server status value unchanged;
     * these are the three values its javadoc lists.
     */
    public static final int CHECK_PAY_STATUS_FAILURE = 0;// 未支付
    public static final int CHECK_PAY_STATUS_PENDING = 1;// 支付处理中
    public static final int CHECK_PAY_STATUS_SUCCESS = 2;// 支付成功


    //成功
    public static final int RESULT_CODE_SUCCESS = 0;
    //金额超限
    public static final int RESULT_CODE_AMOUNT_EXCEED_PER_LIMIT = 10013;
    //日支付限额
    public static final int RESULT_CODE_AMOUNT_EXCEED_DAILY_LIMIT = 10014;
    //群支付日限额
    public static final int RESULT_CODE_GROUP_AMOUNT_EXCEED_DAILY_LIMIT = 10020;
    //群支付单笔限额
    public static final int RESULT_CODE_GROUP_AMOUNT_EXCEED_PER_LIMIT = 10021;
    //个数超限
    public static final int RESULT_CODE_COUNT_EXCEED_LIMIT = 10011;
    // 余额不足
    public static final int RESULT_CODE_NSUFFICIENT_AMOUNT = 10012;
    //账号被冻结
    public static final int RESULT_CODE_ACCOUNT_FREEZE = 10017;
    //领取超限
    public static final int RESULT_CODE_RECEIVE_AMOUNT_EXCEED = 10039;
    //领取个数超限
    public static final int RESULT_CODE_RECEIVE_COUNT_EXCEED = 10038;
    //无权限打开
    public static final int RESULT_CODE_OPEN_NO_AUTHORITY = 10035;

    public static final int RESULT_CODE_COMMENT_NOT_IN_LIST = 10040;

    public static final int GROUP_TYPE = 0;
    public static final int USER_TYPE = 1;


    //普通个人红包
    public static final int RED_PACKET_TYPE_ORDINARY_USER = 1;
    //手气个人红包
    public static final int RED_PACKET_TYPE_SPELL_LUCK = 2;
    //群红包
    public static final int RED_PACKET_TYPE_ORDINARY_GROUP = 3;
    //打赏
    public static final int RED_PACKET_TYPE_REWARD = 4;


    /**
     * 发送红包
     */
    public static RedpacketProto.CreateRedPacketResponse createRedPacket(long uid, String fromSource, int type, int count, int amount, String desc) {
        // A non-positive uid returns null before any request is sent. Otherwise the parsed
        // response is returned whatever its result code, so callers must inspect it; null also
        // means no reply data or a parse failure.
        if (uid <= 0) {
            return null;
        }
        int requestType = MyLog.ps("createRedPacket");
        RedpacketProto.CreateRedPacketRequest.Builder builder = RedpacketProto.CreateRedPacketRequest.newBuilder();
        // A null desc is sent as an empty string. fromSource is set only when it is non-empty,
        // otherwise that field stays unset in the request.
        builder.setUid(uid).setType(type).setCount(count).setAmount(amount).setDesc(desc == null ? "" : desc);
        if (!TextUtils.isEmpty(fromSource)) {
            builder.setFromSource(fromSource);
        }
        PacketData data = new PacketData();
        data.setCommand("miliao.redpacket.create");
        data.setData(builder.build().toByteArray());
        // Blocks the calling thread on the reply, passing TIME_OUT as the limit; parsing happens
        // only after this returns.
        PacketData response = MiLinkClientAdapter.getInstance().sendSync(data, TIME_OUT);
        MyLog.pe(requestType);
        try {
            RedpacketProto.CreateRedPacketResponse createRedPacketResponse = null;
            // Both a null PacketData and a PacketData without a payload are logged and lead to a
            // null return rather than an exception.
            if (response != null && response.getData() != null) {
                createRedPacketResponse = RedpacketProto.CreateRedPacketResponse.parseFrom(response.getData());
            } else {
                MyLog.e("redpacket.create　responseData == null");
            }
            return createRedPacketResponse;
        } catch (Exception e) {
            MyLog.e(e);
        }
        return null;
    }

    /**
     * Same request with the current account's uuid as uid, which means a logged-out account with a
     * non-positive uuid gets null.
     */
    public static RedpacketProto.CreateRedPacketResponse createRedPacket(String fromSource, int type, int count, int amount, String desc) {
        return createRedPacket(MLAccount.getInstance().getUUIDAsLong(), fromSource, type, count, amount, desc);
    }


    /**
     * 查询红包支付状态
     *
     * @param uid
     * @param redPacketId
     * @return CHECK_PAY_STATUS_SUCCESS
     * CHECK_PAY_STATUS_PENDING
     * CHECK_PAY_STATUS_FAILURE
     */
    public static int checkRedPacketPayStatus(long uid, long redPacketId) {
        int payStatus = CHECK_PAY_STATUS_FAILURE;
        // Invalid ids return FAILURE without a request, the same value that a missing or
        // unparsable reply produces.
        if (uid <= 0 || redPacketId <= 0) {
            return payStatus;
        }
        RedpacketProto.CheckPaymentRequest.Builder builder = RedpacketProto.CheckPaymentRequest.newBuilder();
        builder.setUid(uid).setRedPacketId(redPacketId);

        PacketData data = new PacketData();
        data.setCommand("miliao.redpacket.check");
        data.setData(builder.build().toByteArray());

        PacketData response = MiLinkClientAdapter.getInstance().sendSync(data, TIME_OUT);
        if (response != null) {
            try {
                RedpacketProto.CheckPaymentResponse checkPaymentResponse = RedpacketProto.CheckPaymentResponse.parseFrom(response.getData());
                if (checkPaymentResponse != null) {
                    // The server status is returned as received, with no check that it is one of
                    // the three constants.
                    payStatus = checkPaymentResponse.getStatus();
                } else {
                    MyLog.w("CHECK_PAY_STATUS_FAILURE　response == null ");
                }
            } catch (Exception e) {
                MyLog.e(e);
            }
        } else {
            // No reply at all is logged and reported as FAILURE, so a pending payment cannot be
            // told apart from a timeout by the return value.
            MyLog.w("CHECK_PAY_STATUS_FAILURE　response == null ");
        }
        return payStatus;
    }

    /**
     * Uses the current account's uuid as uid; a non-positive uuid therefore returns FAILURE
     * immediately.
     */
    public static int checkRedPacketPayStatus(long redPacketId) {
        return checkRedPacketPayStatus(MLAccount.getInstance().getUUIDAsLong(), redPacketId);
    }


    /**
     * 获取post参数
     *
     * @param list
     * @return Name1=value1&name2=value2&...
     */
    public static String getParameterString(List<RedpacketProto.PayParam> list) {
        // Returns null for a null or empty list. Otherwise each PayParam becomes a name-value pair
        // in list order, joined by Network.fromParamListToString into the name=value&name=value
        // form shown in the javadoc.
        String params = null;

        if (list != null && !list.isEmpty()) {
            ArrayList<NameValuePair> entityList = new ArrayList<NameValuePair>();
            for (RedpacketProto.PayParam param : list) {
                entityList.add(new BasicNameValuePair(param.getKey(), param.getValue()));
            }
            params = Network.fromParamListToString(entityList);
        }
        return params;
    }


    /**
     * Wait limit in milliseconds passed to every sendSync in this class: 1000 * 10 = 10000 ms.
     */
    private static final int TIME_OUT = 1000 * 10;//10s

    /**
     * 抢红包
     *
     * @param redpacketId
     * @param senderId
     * @param openId
     * @param sourceId
     * @param sourceType
     */
    public static RedPacketInfoData recvRedPacket(long redpacketId, long senderId, long openId, long sourceId, int sourceType) {
        // Reset before the id check, so an early return leaves 0 rather than the code from an
        // earlier call.
        errorCode = 0;
        if (redpacketId <= 0) {
            return null;
        }
        RedPacketInfoData info;
        int requestCode = 0;
        requestCode = MyLog.ps("recvRedPacket");
        RedpacketProto.RecvRedPacketRequest.Builder builder = RedpacketProto.RecvRedPacketRequest.newBuilder();
        // openId goes into the receiverId field; the four-argument overload fills it with the
        // current account's uuid.
        builder.setRedPacketId(redpacketId).setMsgSenderId(senderId).setReceiverId(openId).setSourceType(sourceType).setSourceId(sourceId);
        PacketData data = new PacketData();
        data.setCommand("miliao.redpacket.recv");
        data.setData(builder.build().toByteArray());
        PacketData response = MiLinkClientAdapter.getInstance().sendSync(data, TIME_OUT);
        MyLog.pe(requestCode);
        if (response != null) {
            try {
                RedpacketProto.RecvRedPacketResponse rrpr = RedpacketProto.RecvRedPacketResponse.parseFrom(response.getData());
                if (rrpr != null) {
                    // Any parsed reply stores its result code, including failures. Callers that
                    // get null can read the reason, for example 10039 for an exceeded receive
                    // amount.
                    errorCode = rrpr.getRetCode();
                    MyLog.w("redpacket recv " + errorCode);
                    if (rrpr.getRetCode() == 0) {
                        // Unlike openRedPacket, the packet id is taken from the response rather
                        // than from the request argument.
                        info = new RedPacketInfoData(rrpr.getRedPacketId(), rrpr.getStatus());
                        info.verified = rrpr.getVerified();
                        info.curTime = rrpr.getCurrTimestamp();
                        info.updateByRedPacketInfo(rrpr.getRedPacketInfo());
                        // The response's packet type is applied only when positive, so 0 keeps the
                        // value info already holds after updateByRedPacketInfo.
                        if (rrpr.getPacketType() > 0) {
                            info.redPacketType = rrpr.getPacketType();
                        }
                        return info;
                    }
                }
            } catch (Exception e) {
                MyLog.e(e);
            }
        } else {
            MyLog.w("redpacket recv null");
        }
        return null;
    }

    /**
     * Same request with the current account's uuid as the receiver.
     */
    public static RedPacketInfoData recvRedPacket(long redpacketId, long senderId, long sourceId, int sourceType) {
        return recvRedPacket(redpacketId, senderId, MLAccount.getInstance().getUUIDAsLong(), sourceId, sourceType);
    }


    /**
     * 打开红包
     *
     * @param redpacketId
     * @param senderId
     * @param openId
     * @param sourceId
     * @param sourceType
     */
    public static RedPacketInfoData openRedPacket(long redpacketId, long senderId, long openId, long sourceId, int sourceType) {
        errorCode = 0;
        if (redpacketId <= 0) {
            return null;
        }
        int requestCode = 0;
        requestCode = MyLog.ps("openRedPacket");
        RedpacketProto.OpenRedPacketRequest.Builder builder = RedpacketProto.OpenRedPacketRequest.newBuilder();
        // openId is sent as the openerId field, so the overload-free form lets the caller open on
        // behalf of any given id.
        builder.setRedPacketId(redpacketId).setMsgSenderId(senderId).setOpenerId(openId).setSourceType(sourceType).setSourceId(sourceId);
        PacketData data = new PacketData();
        data.setCommand("miliao.redpacket.open");
        data.setData(builder.build().toByteArray());
        PacketData response = MiLinkClientAdapter.getInstance().sendSync(data, TIME_OUT);
        MyLog.pe(requestCode);
        if (response != null) {
            try {
                RedpacketProto.OpenRedPacketResponse orpr = RedpacketProto.OpenRedPacketResponse.parseFrom(response.getData());
                // Success needs result code 0, and the returned info carries the requested id, not
                // one echoed by the server.
                if (orpr != null && orpr.getRetCode() == 0) {
                    RedPacketInfoData info = new RedPacketInfoData(redpacketId, orpr.getStatus());
                    info.verified = orpr.getVerified();
                    info.curTime = orpr.getCurrTimestamp();
                    info.updateByRedPacketInfo(orpr.getRedPacketInfo());
                    if (orpr.getPacketType() > 0) {
                        info.redPacketType = orpr.getPacketType();
                    }
                    return info;
                } else {
                    // A parsed but failed reply stores its code, for example 10035 when opening is
                    // not allowed. A null parse result keeps 0, and a missing reply never reaches
                    // this branch.
                    if (orpr == null) {
                        errorCode = 0;
                    } else {
                        errorCode = orpr.getRetCode();
                    }
                }
            } catch (Exception e) {
                MyLog.e(e);
            }
        }
        return null;
    }


    /**
     * Returns true only on result code 0. The code of any parsed reply is kept in errorCode, for
     * example RESULT_CODE_COMMENT_NOT_IN_LIST. uid and desc are sent exactly as given, without the
     * empty-string substitution that createRedPacket applies.
     */
    public static boolean commentRedPacket(long redPacketId, long uid, String desc) {
        errorCode = 0;
        boolean ret = false;
        if (redPacketId <= 0) {
            return ret;
        }
        PacketData response;
        RedpacketProto.CommentRedPacketRequest.Builder builder = RedpacketProto.CommentRedPacketRequest.newBuilder();
        builder.setRedPacketId(redPacketId).setUid(uid).setDesc(desc);

        PacketData data = new PacketData();
        data.setCommand("miliao.redpacket.comment");
        data.setData(builder.build().toByteArray());

        response = MiLinkClientAdapter.getInstance().sendSync(data, TIME_OUT);
        if (response != null) {
            try {
                RedpacketProto.CommentRedPacketResponse crpr = RedpacketProto.CommentRedPacketResponse.parseFrom(response.getData());
                if (crpr != null) {
                    errorCode = crpr.getRetCode();
                    if (crpr.getRetCode() == 0) {
                        ret = true;
                    }
                }
            } catch (Exception e) {
                MyLog.e(e);
            }
        }
        return ret;
    }

    /**
     * Returns the parsed response without checking its result code, or null for a non-positive
     * uid, no reply or a parse failure. maxSeq and limit are forwarded unchanged.
     */
    public static RedpacketProto.GetSentRedPacketResponse getSentRedPacketList(long uid, int maxSeq, int limit) {
        if (uid <= 0) {
            return null;
        }
        PacketData response;
        RedpacketProto.GetSentRedPacketRequest.Builder builder = RedpacketProto.GetSentRedPacketRequest.newBuilder();
        builder.setUid(uid).setMaxSeq(maxSeq).setLimit(limit);

        PacketData data = new PacketData();
        data.setCommand("miliao.redpacket.getSentList");
        data.setData(builder.build().toByteArray());

        response = MiLinkClientAdapter.getInstance().sendSync(data, TIME_OUT);
        if (response != null) {
            try {

                // The reply is returned as is; a parse exception is logged and falls through to
                // the null return.
                return RedpacketProto.GetSentRedPacketResponse.parseFrom(response.getData());

            } catch (Exception e) {
                MyLog.e(e);
            }
        }
        return null;
    }

    /**
     * Uses the current account's uuid as uid.
     */
    public static RedpacketProto.GetSentRedPacketResponse getSentRedPacketList(int maxSeq, int limit) {
        return getSentRedPacketList(MLAccount.getInstance().getUUIDAsLong(), maxSeq, limit);
    }

    /**
     * Mirrors getSentRedPacketList with the getOpenedList command and response type, including the
     * same null cases.
     */
    public static RedpacketProto.GetOpenedRedPacketResponse getOpenedRedPacketList(long uid, int maxSeq, int limit) {
        if (uid <= 0) {
            return null;
        }
        PacketData response;
        RedpacketProto.GetOpenedRedPacketRequest.Builder builder = RedpacketProto.GetOpenedRedPacketRequest.newBuilder();
        builder.setUid(uid).setMaxSeq(maxSeq).setLimit(limit);

        PacketData data = new PacketData();
        data.setCommand("miliao.redpacket.getOpenedList");
        data.setData(builder.build().toByteArray());

        response = MiLinkClientAdapter.getInstance().sendSync(data, TIME_OUT);
        if (response != null) {
            try {

                return RedpacketProto.GetOpenedRedPacketResponse.parseFrom(response.getData());

            } catch (Exception e) {
                MyLog.e(e);
            }
        }
        return null;
    }

    /**
     * Uses the current account's uuid as uid.
     */
    public static RedpacketProto.GetOpenedRedPacketResponse getOpenedRedPacketList(int maxSeq, int limit) {
        return getOpenedRedPacketList(MLAccount.getInstance().getUUIDAsLong(), maxSeq, limit);
    }

    /**
     * Builds info only on result code 0 and uses the one-argument constructor, so no status is
     * taken from this reply. Packet type is not applied here, unlike in recvRedPacket and
     * openRedPacket.
     */
    public static RedPacketInfoData getRedPacketInfo(long redPacketId) {
        if (redPacketId <= 0) {
            return null;
        }
        PacketData response;
        RedpacketProto.GetRedPacketRequest.Builder builder = RedpacketProto.GetRedPacketRequest.newBuilder();
        builder.setRedPacketId(redPacketId);

        PacketData data = new PacketData();
        data.setCommand("miliao.redpacket.getRedPacket");
        data.setData(builder.build().toByteArray());

        response = MiLinkClientAdapter.getInstance().sendSync(data, TIME_OUT);
        if (response != null) {
            try {
                RedpacketProto.GetRedPacketResponse grpr = RedpacketProto.GetRedPacketResponse.parseFrom(response.getData());
                if (grpr != null && grpr.getRetCode() == 0) {
                    RedPacketInfoData info = new RedPacketInfoData(redPacketId);
                    info.verified = grpr.getVerified();
                    info.curTime = grpr.getCurrTimestamp();
                    info.updateByRedPacketInfo(grpr.getRedPacketInfo());
                    return info;
                }
            } catch (Exception e) {
                MyLog.e(e);
            }
        }
        return null;
    }

    /**
     * The request uses the current account's uuid; redbag only receives the results. On result
     * code 0 its openUrl and params are filled and true is returned, while any other outcome
     * leaves redbag untouched and returns false.
     */
    public static boolean getBindCardUrl(RedPacketInfoData redbag) {
        if (redbag == null) {
            return false;
        }
        PacketData response;
        RedpacketProto.GetBindCardUrlRequest.Builder builder = RedpacketProto.GetBindCardUrlRequest.newBuilder();
        builder.setUid(MLAccount.getInstance().getUUIDAsLong());

        PacketData data = new PacketData();
        data.setCommand("miliao.redpacket.getBindCardUrl");
        data.setData(builder.build().toByteArray());

        response = MiLinkClientAdapter.getInstance().sendSync(data, TIME_OUT);
        if (response != null) {
            try {
                RedpacketProto.GetBindCardUrlResponse grbcur = RedpacketProto.GetBindCardUrlResponse.parseFrom(response.getData());
                if (grbcur != null && grbcur.getRetCode() == 0) {
                    if (grbcur.getBindCardUrl() != null) {
                        redbag.openUrl = grbcur.getBindCardUrl();
                    }
                    if (grbcur.getParamsList() != null) {
                        redbag.params = grbcur.getParamsList();
                    }

                    return true;
                }
            } catch (Exception e) {
                MyLog.e(e);
            }
        }
        return false;
    }

    public static final String helpUrl = "http://live.static.chat.mi.com/vipmenu/800894_redbag/faq.html";
    /**
     * Chosen once when the class loads, from the build flag: the staging pay home page for test
     * builds and the production one otherwise.
     */
    public static final String myPayUrl = MLBuildSettings.IsTestBuild ? "http://staging.m.pay.xiaomi.com/home" : "https://m.pay.xiaomi.com/home";

    /**
     * Pairs a RedPacket with an optional BuddyPair. The packet is fixed at construction, while the
     * buddy pair can be given to the constructor or set later and stays null if neither happens.
     */
    public static class SendRedPacketMessageEvent {
        private BuddyPair buddyPair;
        private RedPacket redPacket;

        public BuddyPair getBuddyPair() {
            return buddyPair;
        }

        public void setBuddyPair(BuddyPair buddyPair) {
            this.buddyPair = buddyPair;
        }

        public SendRedPacketMessageEvent(RedPacket redPacket) {
            this.redPacket = redPacket;
        }

        public SendRedPacketMessageEvent(RedPacket redPacket, BuddyPair buddyPair) {
            this.redPacket = redPacket;
            this.buddyPair = buddyPair;
        }

        public RedPacket getRedPacket() {
            return redPacket;
        }
    }
}
