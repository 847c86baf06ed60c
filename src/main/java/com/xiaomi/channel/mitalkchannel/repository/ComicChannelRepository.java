/*
 * Wraps two comic list queries, one by day offset and one by a filter model. Each is built as a
 * protobuf request, sent synchronously with a seven second timeout and parsed from the reply. Both
 * methods return null when there is no reply, when the reply cannot be parsed, or when its return
 * code is non-zero, so callers only ever receive successful responses.
 */
package com.xiaomi.channel.mitalkchannel.repository;

import com.base.log.MyLog;
import com.google.protobuf.InvalidProtocolBufferException;
import com.mi.live.data.network.PacketSender;
import com.mi.milink.sdk.aidl.PacketData;
import com.squareup.wire.Message;
import com.xiaomi.channel.mitalkchannel.model.ComicQueryModel;
import com.xiaomi.channel.proto.MiTalkChannel.GetDayComicsListReq;
import com.xiaomi.channel.proto.MiTalkChannel.GetDayComicsListRsp;
import com.xiaomi.channel.proto.MiTalkChannel.QueryComicsListReq;
import com.xiaomi.channel.proto.MiTalkChannel.queryComicsListRsp;

import okio.ByteString;

import java.io.IOException;

public class ComicChannelRepository {
    public static final String TAG = "ComicChannelRepository";

    /**
     * 获取日漫列表
     */
    public Message getDayComicList(long uid, int operType, ByteString param, int dayOfWeek) {
        // dayOfWeek is sent unchanged as the day offset field, and a null param leaves the param
        // field unset.
        GetDayComicsListReq.Builder builder = new GetDayComicsListReq.Builder()
                .setDayOffset(dayOfWeek)
                .setUid(uid)
                .setOperType(operType);
        if (param != null) {
            builder.setParam(param);
        }
        GetDayComicsListReq req = builder.build();
        MyLog.warnWithTag(TAG, "getDayComicList req : " + req.toString());
        PacketData packetData = new PacketData();
        packetData.setCommand("miliao.hplist.dayComics");
        packetData.setData(req.toByteArray());


        PacketData rspData = PacketSender.getInstance().send(packetData, 7 * 1000);
        // Stays null when parseFrom throws, because the assignment never completes.
        GetDayComicsListRsp rsp = null;
        if (rspData != null) {
            try {
                rsp = GetDayComicsListRsp.parseFrom(rspData.getData());
                // A parsed reply with a non-zero return code is discarded and null is returned,
                // the same result as a failed send.
                if (rsp.getRetCode() != 0) {
                    MyLog.errorWithTag(TAG, " getDayComicList ret code = " + rsp.getRetCode());
                    return null;
                }
            } catch (InvalidProtocolBufferException e) {
                MyLog.errorWithTag(TAG, " getDayComicList error = " + e);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            rsp = null;
            MyLog.errorWithTag(TAG, " getDayComicList rspData = null");
        }
        return rsp;
    }


    /**
     * With a null model only uid, operType and param are sent, so the request carries no filters
     * at all.
     */
    public Message queryComicList(long uid, int operType, ByteString param, ComicQueryModel model) {
        QueryComicsListReq.Builder builder = new QueryComicsListReq.Builder()
                .setUid(uid)
                .setOperType(operType);
        if (param != null) {
            builder.setParam(param);
        }

        if (model != null) {
            builder.setOrderType(model.getOderType());
            builder.setRegion(model.getRegion());
            builder.setLen(model.getLen());
            // isFinish and isPay are tri-state: a negative value leaves the flag unset, zero sends
            // false and any positive value sends true. For example, -1 omits the field, 0 sends
            // false and 1 sends true.
            if (model.getIsFinish() >= 0) {
                builder.setIsFinish(model.getIsFinish() > 0);
            }
            if (model.getIsPay() >= 0) {
                builder.setIsPaying(model.getIsPay() > 0);
            }
            // The model's channel id is sent as the hpCid field.
            builder.setHpCid(model.getChannelId());
        }
        QueryComicsListReq req = builder.build();
        MyLog.warnWithTag(TAG, "queryComicList req : " + req.toString());
        PacketData packetData = new PacketData();
        packetData.setCommand("miliao.hplist.queryComics");
        packetData.setData(req.toByteArray());


        PacketData rspData = PacketSender.getInstance().send(packetData, 7 * 1000);
        queryComicsListRsp rsp = null;
        if (rspData != null) {
            try {
                rsp = queryComicsListRsp.parseFrom(rspData.getData());
                // Same rule as the day list: a non-zero return code yields null instead of the
                // parsed reply.
                if (rsp.getRetCode() != 0) {
                    MyLog.errorWithTag(TAG, " queryComicList ret code = " + rsp.getRetCode());
                    return null;
                }
            } catch (InvalidProtocolBufferException e) {
                MyLog.errorWithTag(TAG, " queryComicList error = " + e);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            rsp = null;
            MyLog.errorWithTag(TAG, " queryComicList rspData = null");
        }
        return rsp;
    }
}
