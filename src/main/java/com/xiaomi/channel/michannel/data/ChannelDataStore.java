/*
 * Fetches channel home-page lists, sub-lists, appended lists, favorite comics, discussion lists
 * and sub-section walls from the server, each wrapped in a cold RxJava Observable. Nothing is sent
 * when a method is called; on subscription each method builds a protobuf request, serializes it
 * into a PacketData under a fixed command string, sends it with a blocking sendSync call and
 * parses the reply into the matching response type. A null reply, a parse failure or a nonzero
 * retCode ends in onError. Otherwise the single response is emitted and the stream completes. The
 * class keeps no state besides its log tag.
 */
package com.xiaomi.channel.michannel.data;

import com.base.log.MyLog;
import com.google.protobuf.InvalidProtocolBufferException;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.network.PacketSender;
import com.mi.milink.sdk.aidl.PacketData;
import com.squareup.wire.Message;
import com.xiaomi.channel.proto.MiTalkChannel.GetFavoriteComicsListReq;
import com.xiaomi.channel.proto.MiTalkChannel.GetFavoriteComicsListRsp;
import com.xiaomi.channel.proto.MiTalkChannel.GetHPListReq;
import com.xiaomi.channel.proto.MiTalkChannel.GetHPListRsp;
import com.xiaomi.channel.proto.MiTalkChannel.GetHomepageAppendListReq;
import com.xiaomi.channel.proto.MiTalkChannel.GetHomepageAppendListRsp;
import com.xiaomi.channel.proto.MiTalkChannel.GetHomepageListReq;
import com.xiaomi.channel.proto.MiTalkChannel.GetHomepageListRsp;
import com.xiaomi.channel.proto.MiTalkChannel.GetHomepageSubListReq;
import com.xiaomi.channel.proto.MiTalkChannel.GetHomepageSubListRsp;
import com.xiaomi.channel.proto.MiTalkChannel.GetSubPatchwallReq;
import com.xiaomi.channel.proto.MiTalkChannel.GetSubPatchwallRsp;

import okio.ByteString;

import java.io.IOException;

import rx.Observable;
import rx.Subscriber;

/**
 * Has no instance fields, so one instance can be shared or a new one created per call with the
 * same effect.
 */
public class ChannelDataStore {

    public static final String TAG = "ChannelDataStore";

    /**
     * Requests the home-page list for channel hpCid. The uid is read from the logged-in account
     * when the Observable is subscribed, not when this method is called. The single emitted item
     * is a GetHomepageListRsp typed as Message, so subscribers must cast it.
     */
    public Observable<Message> getHotChannelObservable(long hpCid, ByteString cursor, int operType) {

        return Observable.create((Subscriber<? super Message> subscriber) -> {
            // The (int) cast keeps only the low 32 bits of hpCid, so 4294967297 is sent as 1; ids
            // above Integer.MAX_VALUE do not reach the server as given.
            GetHomepageListReq.Builder feedsReqBuilder = new GetHomepageListReq.Builder()
                    .setHpCid((int) hpCid)
                    .setUid(UserAccountManager.getInstance().getUid())
                    .setOperType(operType);

            // A null cursor leaves param unset, so the request carries no cursor at all; a
            // non-null cursor is set as param.
            if (cursor != null) {
                feedsReqBuilder.setParam(cursor);
            }

            GetHomepageListReq req = feedsReqBuilder.build();

            MyLog.debugWithTag(TAG, "GetHomePageReq req : " + req.toString());


            PacketData data = new PacketData();
            data.setCommand("miliao.hplist.list");
            data.setData(req.toByteArray());
            // Blocks the subscribing thread until a reply arrives or the 7000 timeout passes.
            // Nothing in this class switches threads, so callers should subscribe on a background
            // scheduler.
            PacketData rspData = PacketSender.getInstance().sendSync(data, 7000);
            // rsp stays null when sendSync returns null or when either parse exception is caught,
            // which sends all three failures to the same onError below.
            GetHomepageListRsp rsp = null;
            if (rspData != null) {
                try {
                    rsp = GetHomepageListRsp.parseFrom(rspData.getData());
                } catch (InvalidProtocolBufferException e) {
                    MyLog.errorWithTag(TAG, " GetHomePageRsp error = " + e);
                } catch (IOException e) {
                    // An IOException is only printed, not logged through MyLog, but rsp is still
                    // null, so the subscriber still gets onError.
                    e.printStackTrace();
                }
            } else {
                MyLog.errorWithTag(TAG, " GetHomePageRsp rspData = null");
            }
            if (rsp == null) {
                subscriber.onError(new Exception("GetHomePageRsp is null"));
            } else if (rsp.getRetCode() != 0) {
                subscriber.onError(new Exception(String.format("GetHomePageRsp retCode = %d", rsp.getRetCode())));
            } else {
                // On success exactly one item is emitted before onCompleted, so operators that
                // expect a single value, such as toBlocking().single(), work here.
                subscriber.onNext(rsp);
                subscriber.onCompleted();
            }
        });
    }


    /**
     * Same flow as getHotChannelObservable, but it sends GetHomepageSubListReq under the sublist
     * command and emits GetHomepageSubListRsp.
     */
    public Observable<Message> getSubChannelObservable(long hpCid, ByteString cursor, int operType) {

        return Observable.create((Subscriber<? super Message> subscriber) -> {
            // hpCid is truncated to int here in the same way as in getHotChannelObservable.
            GetHomepageSubListReq.Builder feedsReqBuilder = new GetHomepageSubListReq.Builder()
                    .setHpCid((int) hpCid)
                    .setUid(UserAccountManager.getInstance().getUid())
                    .setOperType(operType);

            if (cursor != null) {
                feedsReqBuilder.setParam(cursor);
            }

            GetHomepageSubListReq req = feedsReqBuilder.build();


            MyLog.debugWithTag(TAG, "getSubChannel req : " + req.toString());

            PacketData data = new PacketData();
            data.setCommand("miliao.hplist.sublist");
            data.setData(req.toByteArray());
            PacketData rspData = PacketSender.getInstance().sendSync(data, 7000);
            GetHomepageSubListRsp rsp = null;
            if (rspData != null) {
                try {
                    rsp = GetHomepageSubListRsp.parseFrom(rspData.getData());
                } catch (InvalidProtocolBufferException e) {
                    MyLog.errorWithTag(TAG, " getSubChannel error = " + e);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                MyLog.errorWithTag(TAG, " getSubChannel rspData = null");
            }
            // A null reply, a parse exception or an IOException all lead to this branch.
            if (rsp == null) {
                subscriber.onError(new Exception("getSubChannel is null"));
            } else if (rsp.getRetCode() != 0) {
                subscriber.onError(new Exception(String.format("getSubChannelretCode = %d", rsp.getRetCode())));
            } else {
                subscriber.onNext(rsp);
                subscriber.onCompleted();
            }
        });
    }


    /**
     * Same flow again for the append-list command, emitting GetHomepageAppendListRsp, with hpCid
     * truncated to int.
     */
    public Observable<Message> getAppendChannelObservable(long hpCid, ByteString cursor, int operType) {

        return Observable.create((Subscriber<? super Message> subscriber) -> {
            GetHomepageAppendListReq.Builder feedsReqBuilder = new GetHomepageAppendListReq.Builder()
                    .setHpCid((int) hpCid)
                    .setUid(UserAccountManager.getInstance().getUid())
                    .setOperType(operType);

            if (cursor != null) {
                feedsReqBuilder.setParam(cursor);
            }

            GetHomepageAppendListReq req = feedsReqBuilder.build();


            MyLog.debugWithTag(TAG, "GetAppendHomePageRsp req : " + req.toString());

            PacketData data = new PacketData();
            data.setCommand("miliao.hplist.appendlist");
            data.setData(req.toByteArray());
            PacketData rspData = PacketSender.getInstance().sendSync(data, 7000);
            GetHomepageAppendListRsp rsp = null;
            if (rspData != null) {
                try {
                    rsp = GetHomepageAppendListRsp.parseFrom(rspData.getData());
                } catch (InvalidProtocolBufferException e) {
                    MyLog.errorWithTag(TAG, " GetAppendHomePageRsp error = " + e);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                MyLog.errorWithTag(TAG, " GetAppendHomePageRsp rspData = null");
            }
            if (rsp == null) {
                subscriber.onError(new Exception("GetAppendHomePageRsp is null"));
            } else if (rsp.getRetCode() != 0) {
                subscriber.onError(new Exception(String.format("GetAppendHomePageRsp retCode = %d", rsp.getRetCode())));
            } else {
                subscriber.onNext(rsp);
                subscriber.onCompleted();
            }
        });
    }


    /**
     * Unlike the other methods, this one takes the uid from the caller rather than from the
     * logged-in account, so the list is requested for the given uid, which may differ from the
     * current user's. No channel id is sent.
     */
    public Observable<Message> getFavoriteListObservable(long uid, ByteString cursor, int operType) {
        return Observable.create((Subscriber<? super Message> subscriber) -> {
            GetFavoriteComicsListReq.Builder feedsReqBuilder = new GetFavoriteComicsListReq.Builder()
                    .setUid(uid)
                    .setOperType(operType);
            if (cursor != null) {
                feedsReqBuilder.setParam(cursor);
            }
            GetFavoriteComicsListReq req = feedsReqBuilder.build();

            MyLog.debugWithTag(TAG, "getFavoriteListObservable req : " + req.toString());
            PacketData data = new PacketData();
            // This command sits under the feed namespace; the other five methods use hplist
            // commands.
            data.setCommand("miliao.feed.favoriteComicsList");
            data.setData(req.toByteArray());
            PacketData rspData = PacketSender.getInstance().sendSync(data, 7000);
            GetFavoriteComicsListRsp rsp = null;
            if (rspData != null) {
                try {
                    rsp = GetFavoriteComicsListRsp.parseFrom(rspData.getData());
                } catch (InvalidProtocolBufferException e) {
                    MyLog.errorWithTag(TAG, " getFavoriteListObservable error = " + e);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                MyLog.errorWithTag(TAG, " getFavoriteListObservable rspData = null");
            }
            if (rsp == null) {
                subscriber.onError(new Exception("getFavoriteListObservable is null"));
            } else if (rsp.getRetCode() != 0) {
                subscriber.onError(new Exception(String.format("getFavoriteListObservable = %d", rsp.getRetCode())));
            } else {
                subscriber.onNext(rsp);
                subscriber.onCompleted();
            }
        });
    }


    /**
     * hpCid already arrives as an int, so no truncation happens here. The method sends
     * GetHPListReq and emits GetHPListRsp.
     */
    public Observable<Message> getDiscussListObservable(int hpCid, ByteString cursor, int operType) {
        return Observable.create((Subscriber<? super Message> subscriber) -> {
            GetHPListReq.Builder feedsReqBuilder = new GetHPListReq.Builder()
                    .setHpCid(hpCid)
                    .setUid(UserAccountManager.getInstance().getUid())
                    .setOperType(operType);
            if (cursor != null) {
                feedsReqBuilder.setParam(cursor);
            }
            GetHPListReq req = feedsReqBuilder.build();

            MyLog.debugWithTag(TAG, "getDiscussListObservable req : " + req.toString());
            PacketData data = new PacketData();
            // This command ends in "lista", which is distinct from the "list" command that
            // getHotChannelObservable uses.
            data.setCommand("miliao.hplist.lista");
            data.setData(req.toByteArray());
            PacketData rspData = PacketSender.getInstance().sendSync(data, 7000);
            GetHPListRsp rsp = null;
            if (rspData != null) {
                try {
                    rsp = GetHPListRsp.parseFrom(rspData.getData());
                } catch (InvalidProtocolBufferException e) {
                    MyLog.errorWithTag(TAG, " getDiscussListObservable error = " + e);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                MyLog.errorWithTag(TAG, " getDiscussListObservable rspData = null");
            }
            if (rsp == null) {
                subscriber.onError(new Exception("getFavoriteListObservable is null"));
            } else if (rsp.getRetCode() != 0) {
                subscriber.onError(new Exception(String.format("getDiscussListObservable = %d", rsp.getRetCode())));
            } else {
                subscriber.onNext(rsp);
                subscriber.onCompleted();
            }
        });
    }


    /**
     * Requests one section of a channel's sub patchwall. Both channelId and sectionId are sent,
     * together with the logged-in uid, operType and the optional cursor.
     */
    public Observable<Message> getSubSectionObservable(int channelId, int sectionId, ByteString cursor, int operType) {
        return Observable.create((Subscriber<? super Message> subscriber) -> {
            GetSubPatchwallReq.Builder feedsReqBuilder = new GetSubPatchwallReq.Builder()
                    .setChannelId(channelId)
                    .setSectionId(sectionId)
                    .setUid(UserAccountManager.getInstance().getUid())
                    .setOperType(operType);
            if (cursor != null) {
                feedsReqBuilder.setParam(cursor);
            }
            GetSubPatchwallReq req = feedsReqBuilder.build();

            MyLog.debugWithTag(TAG, "getSubSectionObservable req : " + req.toString());
            PacketData data = new PacketData();
            data.setCommand("miliao.hplist.subpatchwall");
            data.setData(req.toByteArray());
            PacketData rspData = PacketSender.getInstance().sendSync(data, 7000);
            GetSubPatchwallRsp rsp = null;
            if (rspData != null) {
                try {
                    rsp = GetSubPatchwallRsp.parseFrom(rspData.getData());
                } catch (InvalidProtocolBufferException e) {
                    MyLog.errorWithTag(TAG, " getSubSectionObservable error = " + e);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                MyLog.errorWithTag(TAG, " getSubSectionObservable rspData = null");
            }
            // None of these methods retries; any retry or fallback has to come from the
            // subscriber.
            if (rsp == null) {
                subscriber.onError(new Exception("getSubSectionObservable is null"));
            } else if (rsp.getRetCode() != 0) {
                subscriber.onError(new Exception(String.format("getSubSectionObservable = %d", rsp.getRetCode())));
            } else {
                subscriber.onNext(rsp);
                subscriber.onCompleted();
            }
        });
    }

}
