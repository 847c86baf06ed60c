/*
 * Wraps a group of topic, board and favorites server commands as static, blocking calls that share
 * one pattern: build a protobuf request, serialize it, send it through sendPacket under a command
 * string, and parse the reply bytes into the matching response type. Topic and board variants use
 * the same request and response types and differ only in the command they send. Most methods
 * return the response only when its ret or retCode field is 0 and null otherwise. The add and
 * cancel favorites methods return any parsed response and leave the result code to the caller. No
 * state is shared between calls; the public static fields are values for callers.
 */
package com.mi.live.data.repository;

import com.base.log.MyLog;
import com.google.protobuf.InvalidProtocolBufferException;
import com.mi.live.data.network.PacketSender;
import com.mi.live.data.repository.model.FavoritesBaseInfo;
import com.mi.milink.sdk.aidl.PacketData;
import com.xiaomi.channel.proto.MiTalkFeedsList.FocusTopicReq;
import com.xiaomi.channel.proto.MiTalkFeedsList.FocusTopicRsp;
import com.xiaomi.channel.proto.MiTalkFeedsList.GetClassifyInfoReq;
import com.xiaomi.channel.proto.MiTalkFeedsList.GetClassifyInfoRsp;
import com.xiaomi.channel.proto.MiTalkFeedsList.GetFocusTopicReq;
import com.xiaomi.channel.proto.MiTalkFeedsList.GetFocusTopicRsp;
import com.xiaomi.channel.proto.MiTalkFeedsList.GetMixTagInfoReq;
import com.xiaomi.channel.proto.MiTalkFeedsList.GetMixTagInfoRsp;
import com.xiaomi.channel.proto.MiTalkFeedsList.GetTagListReq;
import com.xiaomi.channel.proto.MiTalkFeedsList.GetTagListRsp;
import com.xiaomi.channel.proto.MiTalkFeedsList.PageParam;
import com.xiaomi.channel.proto.MiTalkFeedsList.UpdateTopicViewInfoReq;
import com.xiaomi.channel.proto.MiTalkFeedsList.UpdateTopicViewInfoRsp;
import com.xiaomi.miliao.comment.pb.MiliaoCollect.AddFavoritesRequest;
import com.xiaomi.miliao.comment.pb.MiliaoCollect.AddFavoritesResponse;
import com.xiaomi.miliao.comment.pb.MiliaoCollect.CancelFavoritesRequest;
import com.xiaomi.miliao.comment.pb.MiliaoCollect.CancelFavoritesResponse;
import com.xiaomi.miliao.comment.pb.MiliaoCollect.CancelMultiFavoritesRequest;
import com.xiaomi.miliao.comment.pb.MiliaoCollect.CancelMultiFavoritesResponse;
import com.xiaomi.miliao.comment.pb.MiliaoCollect.FavoritesBase;
import com.xiaomi.miliao.comment.pb.MiliaoCollect.PullFavoritesRequest;
import com.xiaomi.miliao.comment.pb.MiliaoCollect.PullFavoritesResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TopicFavoriteRepository {
    /**
     * Type values exposed to callers to tell a topic from a board.
     */
    public static int TYPE_TOPIC = 1;
    public static int TYPE_BOARD = 2;

    /**
     * Page size value for callers; it matches the limit of 10 written into the pull-favorites
     * requests below.
     */
    public static int PAGE_LIMIT = 10;

    /**
     * 发送数据
     */
    private static PacketData sendPacket(byte[] body, String cmd) {
        PacketData packetData = new PacketData();
        packetData.setCommand(cmd);
        packetData.setData(body);
        // Synchronous: returns whatever PacketSender gives back for the 7000 argument, and every
        // caller in this class treats null as no reply.
        return PacketSender.getInstance().send(packetData, 7000);
    }

    /**
     * Fetches info for one topic, with topicId sent as tagId and token as tagName under
     * miliao.feed.mixtaginfo. A null packet, a parse exception and a non-zero ret all give null,
     * with the cause only logged or printed.
     */
    public static GetMixTagInfoRsp getMixTagInfo(int topicId, String token) {
        GetMixTagInfoReq.Builder builder = new GetMixTagInfoReq.Builder();
        builder.setTagId(topicId).setTagName(token);
        byte[] data = builder.build().toByteArray();
        PacketData packetData = sendPacket(data, "miliao.feed.mixtaginfo");
        if (packetData != null) {
            try {
                // InvalidProtocolBufferException is a subclass of IOException, so its catch must
                // stay before the IOException catch or the code will not compile.
                GetMixTagInfoRsp getViewRecordInfoRsp = GetMixTagInfoRsp.parseFrom(packetData.getData());
                if (getViewRecordInfoRsp != null) {
                    // For example a reply with ret 0 is returned as is, while ret 3 is logged and
                    // the method falls through to return null.
                    if (getViewRecordInfoRsp.getRet() == 0) {
                        return getViewRecordInfoRsp;
                    } else {
                        MyLog.debugWithTag("ViewRecordInfoRepository", "GetMixTagInfoRsp errorCode = " + getViewRecordInfoRsp.getRet());
                    }
                } else {
                    MyLog.debugWithTag("ViewRecordInfoRepository", "GetMixTagInfoRsp rsp == null");
                }
            } catch (InvalidProtocolBufferException e) {
                MyLog.infoWithThrowable("ViewRecordInfoRepository",e);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Same request, response and checks as getMixTagInfo, but sent as miliao.feed.boardInfo so the
     * server answers for a board.
     */
    public static GetMixTagInfoRsp getBoardMixTagInfo(int topicId, String token) {
        GetMixTagInfoReq.Builder builder = new GetMixTagInfoReq.Builder();
        builder.setTagId(topicId).setTagName(token);
        byte[] data = builder.build().toByteArray();
        PacketData packetData = sendPacket(data, "miliao.feed.boardInfo");
        if (packetData != null) {
            try {
                GetMixTagInfoRsp getViewRecordInfoRsp = GetMixTagInfoRsp.parseFrom(packetData.getData());
                if (getViewRecordInfoRsp != null) {
                    if (getViewRecordInfoRsp.getRet() == 0) {
                        return getViewRecordInfoRsp;
                    } else {
                        MyLog.debugWithTag("ViewRecordInfoRepository", "GetMixTagInfoRsp errorCode = " + getViewRecordInfoRsp.getRet());
                    }
                } else {
                    MyLog.debugWithTag("ViewRecordInfoRepository", "GetMixTagInfoRsp rsp == null");
                }
            } catch (InvalidProtocolBufferException e) {
                MyLog.infoWithThrowable("ViewRecordInfoRepository",e);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * Sends a focus operation for a topic; flag is forwarded as opeType unchecked, so what each
     * value means is decided by the server.
     */
    public static FocusTopicRsp focusTopic(int topicId, String token, long uid, int flag) {
        FocusTopicReq.Builder builder = new FocusTopicReq.Builder();
        builder.setTagId(topicId).setOpeType(flag).setUuid(uid).setTagName(token);
        byte[] data = builder.build().toByteArray();
        PacketData packetData = sendPacket(data, "miliao.feed.focusTopic");
        if (packetData != null) {
            try {
                FocusTopicRsp essenceRsp = FocusTopicRsp.parseFrom(packetData.getData());
                if (essenceRsp != null) {
                    // FocusTopicRsp reports its status in retCode rather than ret; 0 returns the
                    // response and any other value is logged and leads to null.
                    if (essenceRsp.getRetCode() == 0) {
                        return essenceRsp;
                    } else {
                        MyLog.debugWithTag("ViewRecordInfoRepository", "GetMixTagInfoRsp errorCode = " + essenceRsp.getRetCode());
                    }
                } else {
                    MyLog.debugWithTag("ViewRecordInfoRepository", "GetMixTagInfoRsp rsp == null");
                }
            } catch (InvalidProtocolBufferException e) {
                MyLog.infoWithThrowable("ViewRecordInfoRepository",e);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Board counterpart of focusTopic: same fields and retCode check, only the command differs
     * (miliao.feed.focusBoard).
     */
    public static FocusTopicRsp focusBoard(int topicId, String token, long uid, int flag) {
        FocusTopicReq.Builder builder = new FocusTopicReq.Builder();
        builder.setTagId(topicId).setOpeType(flag).setUuid(uid).setTagName(token);
        byte[] data = builder.build().toByteArray();
        PacketData packetData = sendPacket(data, "miliao.feed.focusBoard");
        if (packetData != null) {
            try {
                FocusTopicRsp essenceRsp = FocusTopicRsp.parseFrom(packetData.getData());
                if (essenceRsp != null) {
                    if (essenceRsp.getRetCode() == 0) {
                        return essenceRsp;
                    } else {
                        MyLog.debugWithTag("ViewRecordInfoRepository", "GetMixTagInfoRsp errorCode = " + essenceRsp.getRetCode());
                    }
                } else {
                    MyLog.debugWithTag("ViewRecordInfoRepository", "GetMixTagInfoRsp rsp == null");
                }
            } catch (InvalidProtocolBufferException e) {
                MyLog.infoWithThrowable("ViewRecordInfoRepository",e);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Reports a view of a topic by uid under miliao.feed.updateTopicViewInfo; the response is
     * returned on retCode 0 and null otherwise.
     */
    public static UpdateTopicViewInfoRsp updateTopicViewInfo(int topicId, String token, long uid) {
        UpdateTopicViewInfoReq.Builder builder = new UpdateTopicViewInfoReq.Builder();
        builder.setTagId(topicId).setUuid(uid).setTagName(token);
        byte[] data = builder.build().toByteArray();
        PacketData packetData = sendPacket(data, "miliao.feed.updateTopicViewInfo");
        if (packetData != null) {
            try {
                UpdateTopicViewInfoRsp essenceRsp = UpdateTopicViewInfoRsp.parseFrom(packetData.getData());
                if (essenceRsp != null) {
                    if (essenceRsp.getRetCode() == 0) {
                        return essenceRsp;
                    } else {
                        MyLog.debugWithTag("ViewRecordInfoRepository", "GetMixTagInfoRsp errorCode = " + essenceRsp.getRetCode());
                    }
                } else {
                    MyLog.debugWithTag("ViewRecordInfoRepository", "GetMixTagInfoRsp rsp == null");
                }
            } catch (InvalidProtocolBufferException e) {
                MyLog.infoWithThrowable("ViewRecordInfoRepository",e);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Sends a GetTagListReq carrying uuid as uid under miliao.feed.boardInfoList. Unlike the
     * methods above, a null packet is logged as an error here, while a parse failure is only
     * printed.
     */
    public static GetTagListRsp getTagList(long uuid, PageParam pageParam, int keyword, int i) {
        byte[] data = new GetTagListReq.Builder().setUid(uuid).build().toByteArray();
        PacketData packetData = sendPacket(data, "miliao.feed.boardInfoList");
        if (packetData != null) {
            try {
                GetTagListRsp essenceRsp = GetTagListRsp.parseFrom(packetData.getData());
                // A non-zero ret is logged, a null response object is not; both fall through to
                // return null.
                if (essenceRsp != null) {
                    if (essenceRsp.getRet() == 0) {
                        return essenceRsp;
                    } else {
                        MyLog.debugWithTag("ViewRecordInfoRepository", "GetTagListRsp errorCode = " + essenceRsp.getRet());
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            MyLog.errorWithTag("ViewRecordInfoRepository", "GetTagListRsp rspData == null");
        }
        return null;
    }

    /**
     * Requests classification info with isHot forwarded as needHot under
     * miliao.feed.getClassifyInfo. The builder is built twice, once to log the request text and
     * once to serialize it; both give the same content because the builder is not changed in
     * between.
     */
    public static GetClassifyInfoRsp getClassifyInfo(long uid, boolean isHot) {
        GetClassifyInfoReq.Builder builder = new GetClassifyInfoReq.Builder().setUuid(uid).setNeedHot(isHot);
        MyLog.infoWithTag("ViewRecordInfoRepository", " getTypeList req = " + builder.build().toString());
        byte[] data = builder.build().toByteArray();
        PacketData packetData = sendPacket(data, "miliao.feed.getClassifyInfo");
        if (packetData != null) {
            try {
                GetClassifyInfoRsp essenceRsp = GetClassifyInfoRsp.parseFrom(packetData.getData());
                // The whole parsed response is logged before retCode is checked, so failed replies
                // also appear in the info log.
                MyLog.infoWithTag("ViewRecordInfoRepository", " getTypeList rsp = " + essenceRsp.toString());
                if (essenceRsp != null) {
                    if (essenceRsp.getRetCode() == 0) {
                        return essenceRsp;
                    } else {
                        MyLog.debugWithTag("ViewRecordInfoRepository", "getTypeList errorCode = " + essenceRsp.getRetCode());
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            MyLog.errorWithTag("ViewRecordInfoRepository", "getTypeList rspData == null");
        }
        return null;
    }

    /**
     * Fetches the topics the user focuses on, sending only uid under miliao.feed.getFocusTopics;
     * it shares GetFocusTopicRsp and the retCode check with getFocusBoards.
     */
    public static GetFocusTopicRsp getFocusTopics(long uid) {
        GetFocusTopicReq.Builder builder = new GetFocusTopicReq.Builder().setUuid(uid);
        MyLog.infoWithTag("ViewRecordInfoRepository", " getTypeList req = " + builder.build().toString());
        byte[] data = builder.build().toByteArray();
        PacketData packetData = sendPacket(data, "miliao.feed.getFocusTopics");
        if (packetData != null) {
            try {
                GetFocusTopicRsp essenceRsp = GetFocusTopicRsp.parseFrom(packetData.getData());
                MyLog.infoWithTag("ViewRecordInfoRepository", " getTypeList rsp = " + essenceRsp.toString());
                if (essenceRsp != null) {
                    if (essenceRsp.getRetCode() == 0) {
                        return essenceRsp;
                    } else {
                        MyLog.debugWithTag("ViewRecordInfoRepository", "getTypeList errorCode = " + essenceRsp.getRetCode());
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            MyLog.errorWithTag("ViewRecordInfoRepository", "getTypeList rspData == null");
        }
        return null;
    }


    /**
     * Board version of getClassifyInfo with the same request and response types, sent as
     * miliao.feed.boardInfoList; getTagList sends that same command and decodes its reply as
     * GetTagListRsp, while this method decodes it as GetClassifyInfoRsp.
     */
    public static GetClassifyInfoRsp getBoardClassifyInfo(long uid, boolean isHot) {
        GetClassifyInfoReq.Builder builder = new GetClassifyInfoReq.Builder().setUuid(uid).setNeedHot(isHot);
        MyLog.infoWithTag("ViewRecordInfoRepository", " getTypeList req = " + builder.build().toString());
        byte[] data = builder.build().toByteArray();
        PacketData packetData = sendPacket(data, "miliao.feed.boardInfoList");
        if (packetData != null) {
            try {
                GetClassifyInfoRsp essenceRsp = GetClassifyInfoRsp.parseFrom(packetData.getData());
                MyLog.infoWithTag("ViewRecordInfoRepository", " getTypeList rsp = " + essenceRsp.toString());
                if (essenceRsp != null) {
                    if (essenceRsp.getRetCode() == 0) {
                        return essenceRsp;
                    } else {
                        MyLog.debugWithTag("ViewRecordInfoRepository", "getTypeList errorCode = " + essenceRsp.getRetCode());
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            MyLog.errorWithTag("ViewRecordInfoRepository", "getTypeList rspData == null");
        }
        return null;
    }


    /**
     * Board counterpart of getFocusTopics, sent as miliao.feed.getFocusBoards with the same
     * retCode 0 rule.
     */
    public static GetFocusTopicRsp getFocusBoards(long uid) {
        GetFocusTopicReq.Builder builder = new GetFocusTopicReq.Builder().setUuid(uid);
        MyLog.infoWithTag("ViewRecordInfoRepository", " getTypeList req = " + builder.build().toString());
        byte[] data = builder.build().toByteArray();
        PacketData packetData = sendPacket(data, "miliao.feed.getFocusBoards");
        if (packetData != null) {
            try {
                GetFocusTopicRsp essenceRsp = GetFocusTopicRsp.parseFrom(packetData.getData());
                MyLog.infoWithTag("ViewRecordInfoRepository", " getTypeList rsp = " + essenceRsp.toString());
                if (essenceRsp != null) {
                    if (essenceRsp.getRetCode() == 0) {
                        return essenceRsp;
                    } else {
                        MyLog.debugWithTag("ViewRecordInfoRepository", "getTypeList errorCode = " + essenceRsp.getRetCode());
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            MyLog.errorWithTag("ViewRecordInfoRepository", "getTypeList rspData == null");
        }
        return null;
    }



    /**
     * Pulls one page of the user's favorites: pullTs goes into the request as the pull timestamp
     * and the limit is fixed at 10. Moving to another page is done by the caller passing a
     * different pullTs; how the server reads it is not decided here. Success needs ret 0.
     */
    public static PullFavoritesResponse pullFavorites(long uid, long pullTs) {
        PullFavoritesRequest.Builder builder = new PullFavoritesRequest.Builder().setUid(uid).setPullTs(pullTs).setLimit(10);
        MyLog.infoWithTag("ViewRecordInfoRepository", " getTypeList req = " + builder.build().toString());
        byte[] data = builder.build().toByteArray();
        PacketData packetData = sendPacket(data, "miliao.fav.pullFavInfo");
        if (packetData != null) {
            try {
                PullFavoritesResponse essenceRsp = PullFavoritesResponse.parseFrom(packetData.getData());
                MyLog.infoWithTag("ViewRecordInfoRepository", " getTypeList rsp = " + essenceRsp.toString());
                if (essenceRsp != null) {
                    // Favorites responses carry their status in ret, not retCode as in the focus
                    // and classify calls.
                    if (essenceRsp.getRet() == 0) {
                        return essenceRsp;
                    } else {
                        MyLog.debugWithTag("ViewRecordInfoRepository", "getTypeList errorCode = " + essenceRsp.getRet());
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            MyLog.errorWithTag("ViewRecordInfoRepository", "getTypeList rspData == null");
        }
        return null;
    }

    /**
     * Same command and checks as pullFavorites, but the request also sets useType to true and
     * favType to 13.
     */
    public static PullFavoritesResponse pullFavoritesByType(long uid, long pullTs) {
        PullFavoritesRequest.Builder builder = new PullFavoritesRequest.Builder().setUid(uid).setPullTs(pullTs).setLimit(10).setUseType(true).setFavType(13);
        MyLog.infoWithTag("ViewRecordInfoRepository", " getTypeList req = " + builder.build().toString());
        byte[] data = builder.build().toByteArray();
        PacketData packetData = sendPacket(data, "miliao.fav.pullFavInfo");
        if (packetData != null) {
            try {
                PullFavoritesResponse essenceRsp = PullFavoritesResponse.parseFrom(packetData.getData());
                MyLog.infoWithTag("ViewRecordInfoRepository", " getTypeList rsp = " + essenceRsp.toString());
                if (essenceRsp != null) {
                    if (essenceRsp.getRet() == 0) {
                        return essenceRsp;
                    } else {
                        MyLog.debugWithTag("ViewRecordInfoRepository", "getTypeList errorCode = " + essenceRsp.getRet());
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            MyLog.errorWithTag("ViewRecordInfoRepository", "getTypeList rspData == null");
        }
        return null;
    }


    /**
     * Adds one favorite: id and type are wrapped in a FavoritesBase and sent with uid and the
     * caller's timestamp ts. No result code is checked, so any parsed response is returned,
     * including one the server marked as failed; null means only that no reply came or parsing
     * failed.
     */
    public static AddFavoritesResponse addFavorites(long uid, String id, int type, long ts) {
        // favId and favType together identify the item; cancelFavorites and cancelMultiFavorites
        // build the same pair.
        FavoritesBase.Builder builder1 = new FavoritesBase.Builder().setFavId(id).setFavType(type);
        AddFavoritesRequest.Builder builder = new AddFavoritesRequest.Builder().setUid(uid).setBase(builder1.build()).setFavTs(ts);
        MyLog.infoWithTag("ViewRecordInfoRepository", " getTypeList req = " + builder.build().toString());
        byte[] data = builder.build().toByteArray();
        PacketData packetData = sendPacket(data, "miliao.fav.addFavInfo");
        if (packetData != null) {
            try {
                AddFavoritesResponse essenceRsp = AddFavoritesResponse.parseFrom(packetData.getData());
                MyLog.infoWithTag("ViewRecordInfoRepository", " getTypeList rsp = " + essenceRsp.toString());
                if (essenceRsp != null) {
                    return essenceRsp;
                }
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            MyLog.errorWithTag("ViewRecordInfoRepository", "getTypeList rspData == null");
        }
        return null;
    }

    /**
     * Cancels one favorite identified by id and type under miliao.fav.cancelFavInfo, with the same
     * return rule as addFavorites: the response is returned without a result-code check.
     */
    public static CancelFavoritesResponse cancelFavorites(long uid, String id, int type) {
        FavoritesBase.Builder builder1 = new FavoritesBase.Builder().setFavId(id).setFavType(type);
        CancelFavoritesRequest.Builder builder = new CancelFavoritesRequest.Builder().setUid(uid).setBase(builder1.build());
        MyLog.infoWithTag("ViewRecordInfoRepository", " getTypeList req = " + builder.build().toString());
        byte[] data = builder.build().toByteArray();
        PacketData packetData = sendPacket(data, "miliao.fav.cancelFavInfo");
        if (packetData != null) {
            try {
                CancelFavoritesResponse essenceRsp = CancelFavoritesResponse.parseFrom(packetData.getData());
                MyLog.infoWithTag("ViewRecordInfoRepository", " getTypeList rsp = " + essenceRsp.toString());
                if (essenceRsp != null) {
                    return essenceRsp;
                }
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            MyLog.errorWithTag("ViewRecordInfoRepository", "getTypeList rspData == null");
        }
        return null;
    }

    /**
     * Cancels several favorites in one request: each FavoritesBaseInfo is copied into a
     * FavoritesBase in list order, duplicates included, and all are added to the request. An empty
     * list still sends a request with no entries; a null list throws NullPointerException in the
     * loop before anything is sent. Response handling matches cancelFavorites.
     */
    public static CancelMultiFavoritesResponse cancelMultiFavorites(long uid, List<FavoritesBaseInfo> ids) {
        List<FavoritesBase> favoritesBases = new ArrayList<>();
        for (FavoritesBaseInfo id : ids) {
            FavoritesBase.Builder favoritesBase = new FavoritesBase.Builder().setFavId(id.getFavId()).setFavType(id.getFavType());
            favoritesBases.add(favoritesBase.build());
        }

        // addAllBase appends the built entries in the order of ids, so the request mirrors the
        // caller's list exactly.
        CancelMultiFavoritesRequest.Builder builder = new CancelMultiFavoritesRequest.Builder().setUid(uid).addAllBase(favoritesBases);
        MyLog.infoWithTag("ViewRecordInfoRepository", " getTypeList req = " + builder.build().toString());
        byte[] data = builder.build().toByteArray();
        PacketData packetData = sendPacket(data, "miliao.fav.cancelMultiFavInfo");
        if (packetData != null) {
            try {
                CancelMultiFavoritesResponse essenceRsp = CancelMultiFavoritesResponse.parseFrom(packetData.getData());
                MyLog.infoWithTag("ViewRecordInfoRepository", " getTypeList rsp = " + essenceRsp.toString());
                if (essenceRsp != null) {
                    return essenceRsp;
                }
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            MyLog.errorWithTag("ViewRecordInfoRepository", "getTypeList rspData == null");
        }
        return null;
    }
}
