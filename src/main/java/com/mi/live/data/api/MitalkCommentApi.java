/*
 * Static request helpers for comments on articles: querying pages, hierarchical and located
 * comments, deleting and liking. Each builds a protobuf request, sends it through sendRequest
 * under a fixed command string and parses the reply. queryComments and deleteComment return a
 * result only for errCode 0, likeComment returns any parsed reply, and the other query methods
 * return whatever parsed response arrives, so their callers must check the error code. likeComment
 * also writes the last like action into the shared likeStatusMap, the only state the class keeps.
 */
package com.mi.live.data.api;

import android.text.TextUtils;

import com.base.log.MyLog;
import com.google.protobuf.InvalidProtocolBufferException;
import com.mi.live.data.network.PacketSender;
import com.mi.live.data.repository.model.CommentInfo;
import com.mi.milink.sdk.aidl.PacketData;
import com.evteria.live.proto.MitalkComment.CommentLikeRequest;
import com.evteria.live.proto.MitalkComment.CommentLikeResponse;
import com.evteria.live.proto.MitalkComment.DeleteCommentRequest;
import com.evteria.live.proto.MitalkComment.DeleteCommentResponse;
import com.evteria.live.proto.MitalkComment.LocationCommentRequest;
import com.evteria.live.proto.MitalkComment.LocationCommentResponse;
import com.evteria.live.proto.MitalkComment.QueryCommentRequest;
import com.evteria.live.proto.MitalkComment.QueryCommentResponse;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MitalkCommentApi {
    /**
     * Shared mutable static map holding only the last like action sent. It is synchronized, and the
     * clear and put of a like are done together while holding the map's lock.
     */
    public static Map<String, Integer> likeStatusMap = Collections.synchronizedMap(new HashMap<String, Integer>());

    /**
     * Every call in this class goes through here; it wraps the bytes under the command and returns
     * the sendSync reply for a limit argument of 7000, or null, which each caller treats as
     * failure.
     */
    private static PacketData sendRequest(byte[] data, String command) {
        PacketData request = new PacketData();
        request.setCommand(command);
        request.setData(data);
        return PacketSender.getInstance().sendSync(request, 7000);
    }

    /**
     * 请求评论(可以分页)
     */
    public static CommentInfo queryComments(String articleId, int articleType, int offset, int limit,
                                            String cmtKey, int orderType, int queryType, String hierarchicalCommentId, boolean isQueryHierarchicalComment) {
        // offset becomes the request index and limit its limit, while orderType, queryType and
        // isQueryHierarchicalComment are sent as given.
        QueryCommentRequest.Builder builder = new QueryCommentRequest.Builder();
        builder.setArticleId(articleId).
        setArticleType(articleType).
                setIndex(offset).
                setLimit(limit).
                setOrderType(orderType).
                setQueryType(queryType).
                setNeedSubComments(isQueryHierarchicalComment);

        // The message is built from the builder at this point, so the logged request lacks the
        // chapter and parent comment ids added below.
        MyLog.info("MitalkFeedCommentApi", "builder.toString:" + builder.build().toString());

        // The chapter id and the parent comment id are set only when non-empty; a null or empty
        // hierarchicalCommentId or cmtKey leaves that field out of the request.
        if (!TextUtils.isEmpty(hierarchicalCommentId)) {
            builder.setChapterId(hierarchicalCommentId);
        }

        if (!TextUtils.isEmpty(cmtKey)) {
            builder.setParentCommentId(cmtKey);
        }


        PacketData data = sendRequest(builder.build().toByteArray(), "miliao.comment.query");
        if (data != null) {
            QueryCommentResponse rsp;
            try {
                rsp = QueryCommentResponse.parseFrom(data.getData());
                if (rsp != null) {
                    // Only errCode 0 yields a result, a new CommentInfo filled by updateFrom from
                    // the response. Any other code is logged and ends in null, as do no reply and
                    // parse exceptions.
                    if (rsp.getErrCode() == 0) {
                        CommentInfo commentInfo = new CommentInfo();
                        commentInfo.updateFrom(rsp);
                        return commentInfo;
                    } else {
                        MyLog.d("MitalkFeedCommentApi", "queryCommentRsp errorCode = " + rsp.getErrCode());
                    }
                } else {
                    MyLog.d("MitalkFeedCommentApi", "queryCommentRsp rsp == null");
                }
            } catch (InvalidProtocolBufferException e) {
                MyLog.error("MitalkFeedCommentApi", e);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Fetches one page of a feed's comments with article type 1 and order type 1, leaving query
     * type and parent id unset. index and num are narrowed to int, so a value past the int range
     * keeps only its low 32 bits, e.g. 4294967297 becomes 1. The parsed response is returned
     * whatever its errCode; null means only that no reply came or it failed to parse.
     */
    public static QueryCommentResponse queryCommentPage(String feedId, long index, long num, boolean queryHierarchicalComments) {
        QueryCommentRequest req = new QueryCommentRequest.Builder()
                .setArticleId(feedId)
                .setArticleType(1)
                .setIndex((int) index)
                .setLimit((int) num)
                .setNeedSubComments(queryHierarchicalComments)
                .setOrderType(1)
                .build();
        MyLog.info("MitalkFeedCommentApi", "req:" + req.toString());
        PacketData data = sendRequest(req.toByteArray(), "miliao.comment.query");
        QueryCommentResponse rsp = null;
        if (data != null) {
            try {
                rsp = QueryCommentResponse.parseFrom(data.getData());
            } catch (InvalidProtocolBufferException e) {
                MyLog.error("MitalkFeedCommentApi", e);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return rsp;
    }

    /**
     * Same as the seven-argument form with orderType 0.
     */
    public static QueryCommentResponse queryHierarchicalComments(String feedId, long idx, long size, boolean needSubComments,
                                                                 int queryType, String hierarchicalCmtId) {
        return queryHierarchicalComments(feedId, idx, size, needSubComments, queryType, hierarchicalCmtId, 0);
    }

    /**
     * Queries under the separate hierarchical_query command and, unlike queryComments, sets the
     * parent comment id from hierarchicalCmtId without an emptiness check. Paging values are
     * narrowed to int, and the response is returned without checking errCode.
     */
    public static QueryCommentResponse queryHierarchicalComments(String feedId, long idx, long size, boolean needSubComments,
                                                                 int queryType, String hierarchicalCmtId,
                                                                 int orderType) {
        QueryCommentRequest req = new QueryCommentRequest.Builder()
                .setArticleId(feedId)
                .setArticleType(1)
                .setIndex((int) idx)
                .setLimit((int) size)
                .setQueryType(queryType)
                .setNeedSubComments(needSubComments)
                .setParentCommentId(hierarchicalCmtId)
                .setOrderType(orderType)
                .build();
        MyLog.info("MitalkFeedCommentApi", "req:" + req.toString());
        PacketData data = sendRequest(req.toByteArray(), "miliao.comment.hierarchical_query");
        QueryCommentResponse rsp = null;
        if (data != null) {
            try {
                rsp = QueryCommentResponse.parseFrom(data.getData());
            } catch (InvalidProtocolBufferException e) {
                MyLog.error("MitalkFeedCommentApi", e);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return rsp;
    }

    /**
     * Requests comments around a located comment: idx is cast to int and sent as the location
     * comment id, subCmtId as the parent comment id and direction as the pull direction. The
     * response is returned unfiltered, or null on no reply or a parse exception.
     */
    public static LocationCommentResponse queryLocationComments(String feedId, long idx, String subCmtId, long size,
                                                                boolean needSubComments, int direction) {
        LocationCommentRequest req = new LocationCommentRequest.Builder()
                .setArticleId(feedId)
                .setArticleType(1)
                .setParentCommentId(subCmtId)
                .setLimit((int) size)
                .setPullDirection(direction)
                .setNeedSubComments(needSubComments)
                .setLocationCommentId((int) idx)
                .setFirst(direction != 1 && direction != 0)
                .build();
        MyLog.info("MitalkFeedCommentApi", "req:" + req.toString());
        PacketData data = sendRequest(req.toByteArray(), "miliao.comment.location_comment");
        LocationCommentResponse rsp = null;
        if (data != null) {
            try {
                rsp = LocationCommentResponse.parseFrom(data.getData());
            } catch (InvalidProtocolBufferException e) {
                MyLog.error("MitalkFeedCommentApi", e);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return rsp;
    }

    /**
     * Uses article type 1.
     */
    public static DeleteCommentResponse deleteComment(long uuid, String articleId, String commentId) {
        return deleteComment(uuid, articleId, commentId, 1);
    }

    /**
     * A null or empty commentId leaves the comment id unset, so the request carries only the
     * sender, article id and type. The response is returned only for errCode 0; a nonzero code is
     * logged as a warning and, like no reply or a parse error, gives null.
     */
    public static DeleteCommentResponse deleteComment(long uuid, String articleId, String commentId, int type) {
        DeleteCommentRequest.Builder builder = new DeleteCommentRequest.Builder();
        builder.setFromUid(uuid).setArticleId(articleId).setArticleType(type);
        if (!TextUtils.isEmpty(commentId)) {
            builder.setCommentId(commentId);
        }
        PacketData data = sendRequest(builder.build().toByteArray(), "miliao.comment.delete");
        if (data != null) {
            DeleteCommentResponse rsp;
            try {
                rsp = DeleteCommentResponse.parseFrom(data.getData());
                if (rsp != null) {
                    if (rsp.getErrCode() == 0) {
                        return rsp;
                    } else {
                        MyLog.warn("MitalkFeedCommentApi", "DeleteCommentResponse errorCode = " + rsp.getErrCode());
                    }
                } else {
                    MyLog.warn("MitalkFeedCommentApi", "DeleteCommentResponse rsp == null");
                }
            } catch (InvalidProtocolBufferException e) {
                MyLog.error("MitalkFeedCommentApi", e);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Arguments map to fields by position, not by name: feed is the article id, type the article
     * type, feedId the comment id, op the action and articleType the request's type field. Null or
     * empty feed or feedId strings leave those fields unset.
     */
    public static CommentLikeResponse likeComment(String feed, int type, String feedId, int op, int articleType) {
        CommentLikeRequest.Builder builder = new CommentLikeRequest.Builder();
        if (!TextUtils.isEmpty(feed)) {
            builder.setArticleId(feed);
        }
        builder.setArticleType(type);
        if (!TextUtils.isEmpty(feedId)) {
            builder.setCommentId(feedId);
        }
        builder.setAction(op);
        builder.setType(articleType);

        PacketData data = sendRequest(builder.build().toByteArray(), "miliao.comment.like");
        if (data != null) {
            CommentLikeResponse rsp;
            try {
                rsp = CommentLikeResponse.parseFrom(data.getData());
                if (rsp != null) {
                    // The status is stored for every parsed response, whatever its error code,
                    // keyed by feedId; because the map is cleared first, afterwards it holds only
                    // this entry, e.g. key c1 with value 1 after calling with feedId c1 and op 1.
                    synchronized (likeStatusMap) {
                        likeStatusMap.clear();
                        likeStatusMap.put(feedId, op);
                    }
                    return rsp;
                } else {
                    MyLog.warn("MitalkFeedCommentApi", "CommentLikeResponse rsp == null");
                }
            } catch (InvalidProtocolBufferException e) {
                MyLog.error("MitalkFeedCommentApi", e);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Lists top-level comments only, with article type 3, order type 0 and sub comments off, sent
     * as a plain query. Like queryCommentPage, it narrows idx and size to int and returns the
     * response unchecked.
     */
    public static QueryCommentResponse queryCommentsNoSubs(String fid, long idx, long size) {

        QueryCommentRequest req = new QueryCommentRequest.Builder()
                .setArticleId(fid)
                .setArticleType(3)
                .setIndex((int) idx)
                .setLimit((int) size)
                .setNeedSubComments(false)
                .setOrderType(0)
                .build();
        MyLog.info("MitalkFeedCommentApi", "req:" + req.toString());
        PacketData data = sendRequest(req.toByteArray(), "miliao.comment.query");
        QueryCommentResponse rsp = null;
        if (data != null) {
            try {
                rsp = QueryCommentResponse.parseFrom(data.getData());
            } catch (InvalidProtocolBufferException e) {
                MyLog.error("MitalkFeedCommentApi", e);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return rsp;

    }
}
