/*
 * Builds and sends the personal page's network requests: the feed list, both as an Rx Observable
 * and as a blocking call, plus the visitor's joined zones. Each method packs ids and feed types
 * into a protobuf request and sends it by command name. A non-zero return code is treated as
 * failure. The blocking methods return null on failure and the Observable emits onError, so
 * callers must handle both forms.
 */
package com.xiaomi.channel.personalpage.data;

import com.base.log.MyLog;
import com.google.protobuf.InvalidProtocolBufferException;
import com.mi.live.data.network.PacketSender;
import com.mi.milink.sdk.aidl.PacketData;
import com.evteria.live.statistics.ProtoRequestSender;
import com.xiaomi.channel.personalpage.data.model.HomePageFeedListModel;
import com.xiaomi.channel.personalpage.data.model.HomePageZoomListModel;
import com.xiaomi.channel.proto.MiTalkCommunityZone.GetMyZoneRequest;
import com.xiaomi.channel.proto.MiTalkCommunityZone.GetMyZoneResponse;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FeedType;
import com.xiaomi.channel.proto.MiTalkFeedsList.GetHomePageFeedReq;
import com.xiaomi.channel.proto.MiTalkFeedsList.GetHomePageFeedRsp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * Info：个人主页的网络请求
 */

public class PersonalPageDataStore {
    private static final String TAG = PersonalPageDataStore.class.getSimpleName();

    /**
     * Tab types used as the feed type in requests; getHomePageFeedListReq gives TYPE_POST its own
     * type mapping.
     */
    public static final int TYPE_POST = 0;
    public static final int TYPE_MIC_BROADCAST = 1;
    public static final int TYPE_WORKS = 2;
    public static final int TYPE_SITE = 3;
    public static final int TYPE_DISCUSS = 4;
    public static final int TYPE_INFO = 5;

    /**
     * send data to milinkClient, which will redirect it to server
     *
     * @param command
     * @param params
     * @return
     */
    private static PacketData sendToMiLinkClient(byte[] params, String command) {
        PacketData packetData = new PacketData();
        packetData.setCommand(command);
        packetData.setData(params);
        return PacketSender.getInstance().sendSync(packetData, 7000);
    }

    /**
     * Info：获取个人主页的动态列表
     *
     * @param start 开始的位置
     * @param uuid  查看的对象id
     * @param type  请求类型
     * @return
     */
    public static Observable<HomePageFeedListModel> getHomePageFeedList(final long uuid, final long start, final int type) {
        // The request runs inside call, on whatever scheduler the subscriber uses, and is sent
        // once per subscription; it emits at most one model and then completes.
        return Observable.create(new Observable.OnSubscribe<HomePageFeedListModel>() {
            @Override
            public void call(Subscriber<? super HomePageFeedListModel> subscriber) {
                // A uid of zero or less fails at once without a network call.
                if (uuid <= 0) {
                    subscriber.onError(new Throwable(" getHomePageFeedList failed because params uuid : " + uuid));
                    return;
                }
                List<Integer> feedTypes = new ArrayList<>();
                feedTypes.add(type);
                GetHomePageFeedReq build = new GetHomePageFeedReq.Builder()
                        .setUid(uuid)
                        .setStart(start)
                        .addAllFeedType(feedTypes).build();
                GetHomePageFeedRsp rsp = ProtoRequestSender.sendRequest(build,
                        "miliao.feed.homepageList",
                        GetHomePageFeedRsp.ADAPTER);
                // A null response and a non-zero ret both become onError, so subscribers never
                // receive an empty model for a failed request.
                if (rsp == null) {
                    subscriber.onError(new Throwable("rsp is null"));
                    return;
                }
                if (rsp.getRet() == 0) {
                    subscriber.onNext(new HomePageFeedListModel(rsp));
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new Throwable("getHomePageFeedList retcode = " + rsp.getRet()));
                }
            }
        });
    }

    /**
     * info: 获取个人主页的动态列表（同步请求）
     *
     * @param startPosition 开始的位置
     * @param userId        查看的对象id
     * @param type          feed请求的类型
     * @param visitorUid    查看者的id
     * @return
     */
    public static GetHomePageFeedRsp getHomePageFeedListReq(long userId, long startPosition, int type, long visitorUid) {

        GetHomePageFeedReq.Builder builder = new GetHomePageFeedReq.Builder();
        builder.setUid(userId);
        builder.setStart(startPosition);
        builder.setVisitorUid(visitorUid);

        List<Integer> feedTypes = new ArrayList<>();
        // The requested type is widened, not sent alone. For example, type 1 sends [1,
        // FT_VIDEO_POST], while TYPE_POST (0) sends [FT_VIDEO, FT_COMICS] without 0 itself.
        if (type != TYPE_POST) {
            feedTypes.add(type);
            //新增 FT_VIDEO_POST，和发布的视频一起拉取
            feedTypes.add(FeedType.FT_VIDEO_POST.getValue());
        } else {
            //帖子需要加上视频kk和漫画kk
            feedTypes.add(FeedType.FT_VIDEO.getValue());
            feedTypes.add(FeedType.FT_COMICS.getValue());
        }
        builder.addAllFeedType(feedTypes);
        PacketData response = sendToMiLinkClient(builder.build().toByteArray(),
                "miliao.feed." + "homepageList");
        // Parse errors and I/O errors are only logged, so a null response, a failed parse and a
        // non-zero ret all end in the null return below.
        try {
            if (response != null) {
                GetHomePageFeedRsp getHomePageFeedRsp = GetHomePageFeedRsp.parseFrom(response.getData());
                if (getHomePageFeedRsp != null) {
                    if (getHomePageFeedRsp.getRet() == 0) {
                        return getHomePageFeedRsp;
                    }
                    MyLog.warn(TAG, "GetHomePageFeedRsp rsp.getRet():" + getHomePageFeedRsp.getRet());
                } else {
                    MyLog.debug(TAG, "GetHomePageFeedRsp is null");
                }
            }
        } catch (InvalidProtocolBufferException e) {
            MyLog.debug(TAG, "GetHomePageFeedRsp InvalidProtocolBufferException");
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Info：网络请求查看者所在兔区的数据
     *
     * @param visitorUid 查看者的Uid
     * @return
     */
    public static HomePageZoomListModel getHomePageZoomList(final long visitorUid) {
        // Zone lookup needs a positive visitor uid; otherwise it returns null without sending.
        if (visitorUid <= 0) {
            MyLog.e(TAG, " getHomePageZoomList failed because params uuid <=0");
            return null;
        }
        GetMyZoneRequest build = new GetMyZoneRequest.Builder().setUuid(visitorUid).build();
        GetMyZoneResponse rsp = ProtoRequestSender.sendRequest(build, "miliao.zone.getmyzone", GetMyZoneResponse.ADAPTER);
        // Returns a model only when retCode is 0; a null response or any other code is logged and
        // yields null.
        if (rsp != null) {
            if (rsp.getRetCode() == 0) {
                return new HomePageZoomListModel(rsp);
            } else {
                MyLog.e(TAG, "getHomePageZoomList retcode = " + rsp.getRetCode());
                return null;
            }
        } else {
            MyLog.e(TAG, "getHomePageZoomList rsp is null");
        }
        return null;
    }
}
