/*
 * Each method wraps one tag operation in a request sent with ProtoRequestSender.send. A builder
 * takes the current user's id plus the fields for that operation, and the message goes out with a
 * fixed command string and the matching response ADAPTER. The reply is reduced to a plain value.
 * Mutating calls return the response code, or -1 when send returns null, and query calls return
 * the payload only when the code is 0 and null otherwise. The methods share no state, and send
 * returns the response directly, so LabelPresenter runs them on Schedulers.io.
 */
package com.xiaomi.channel.label.api;

import android.text.TextUtils;
import android.util.Pair;

import com.base.log.MyLog;
import com.mi.live.addfriend.HandleTagReq;
import com.mi.live.addfriend.HandleTagRsp;
import com.mi.live.addfriend.QueryAllTagReq;
import com.mi.live.addfriend.QueryAllTagRsp;
import com.mi.live.addfriend.QueryFriendTagReq;
import com.mi.live.addfriend.QueryFriendTagRsp;
import com.mi.live.addfriend.QueryTagDetailReq;
import com.mi.live.addfriend.QueryTagDetailRsp;
import com.mi.live.addfriend.TagSummary;
import com.mi.live.addfriend.TagUserInfo;
import com.mi.live.addfriend.UpdateFriendTag;
import com.mi.live.addfriend.UpdateFriendTagReq;
import com.mi.live.addfriend.UpdateFriendTagRsp;
import com.mi.live.addfriend.UpdateTagMemberReq;
import com.mi.live.addfriend.UpdateTagMemberRsp;
import com.evteria.live.statistics.ProtoRequestSender;

import java.util.List;

/**
 * 对当前标签发请求
 * * 标签的增、删、改、查，以及标签成员的添加、删除
 * * 好友和标签关联
 */
public class LabelApi {
    private static final String TAG = "LabelApi";
    /**
     * Friend-tag type values; this set reuses 1 and 2 with meanings different from the TYPE_TAG_*
     * set below, so the two sets must not be mixed.
     */
    public static final int TYPE_FRIEND_TAG_ORI = -1;
    public static final int TYPE_FRIEND_TAG_CREATE = 1;
    public static final int TYPE_FRIEND_TAG_DELETE = 2;

    /**
     * Values for the type argument of sendHandleTagRequest; LabelPresenter.handleTag compares
     * against TYPE_TAG_MODIFY to decide whether the posted event carries the new name.
     */
    public static final int TYPE_TAG_CREATE = 1;
    public static final int TYPE_TAG_MODIFY = 2;
    public static final int TYPE_TAG_DELETE = 3;
    /** 给标签增、删、改发请求
     * @param type 1 创建 2修改  3删除
     */
    public static int sendHandleTagRequest(long uuid,String originalName,String newName,int type) {
        HandleTagReq.Builder builder = new HandleTagReq.Builder();
        builder.setUuid(uuid);
        builder.setName(originalName);
        // A null or empty newName leaves the field unset instead of sending an empty string.
        if(newName != null && !TextUtils.isEmpty(newName)){
            builder.setNewName(newName);
        }
        builder.setType( type);
        HandleTagReq msg = builder.buildMessage();
        // The command string selects the server operation and the ADAPTER decodes the reply, so
        // both must match the request type being sent.
        HandleTagRsp rsp = ProtoRequestSender.send(msg,
                "miliao.relation.handletag", HandleTagRsp.ADAPTER);
        if(rsp != null)
        {
            return rsp.getCode();
        }
        // -1 stands for a missing response; LabelPresenter counts any result other than 0 as
        // failure, so -1 and any server error code end up the same way.
        return -1;
    }
    /**
     * Returns the user's tag summaries, or null when there is no response or the code is nonzero;
     * callers treat null as failure, while a returned empty list is still success.
     */
    public static List<TagSummary> queryAllTagRequest(long uuid) {
        QueryAllTagReq.Builder builder = new QueryAllTagReq.Builder();
        builder.setUuid(uuid);
        QueryAllTagReq msg = builder.buildMessage();
        QueryAllTagRsp rsp = ProtoRequestSender.send(msg,
                "miliao.relation.query_alltag", QueryAllTagRsp.ADAPTER);
        if(rsp != null)
        {
            int retCode = rsp.getCode();
            if(retCode == 0) {
                return rsp.getTag();
            }
        }

        return null;
    }

    /**
     * Pairs the name from the response with the tag's member list; returns null on a missing
     * response or a nonzero code.
     */
    public static  Pair<String,List<TagUserInfo>> queryTagDetailRequest(long uuid,String tagName){
        QueryTagDetailReq.Builder builder = new QueryTagDetailReq.Builder();
        builder.setUuid(uuid);
        builder.setName( tagName);
        QueryTagDetailReq req = builder.build();
        QueryTagDetailRsp rsp = ProtoRequestSender.send(req,
                "miliao.relation.query_tagdetail", QueryTagDetailRsp.ADAPTER);
        if(rsp != null)
        {
            int retCode = rsp.getCode();
            if(retCode == 0) {
                return new Pair<>(rsp.getName(),rsp.getUsers());
            }
        }
        return null;
    }

    /**
     * Sends the whole targetUids list for the named tag and returns the response code, or -1 when
     * there is no response.
     */
    public static int updateTagMemberRequest(long uuid, String tagName, List<Long> targetUids){
        UpdateTagMemberReq.Builder builder = new UpdateTagMemberReq.Builder();
        builder.setUuid(uuid);
        builder.setName( tagName);
        builder.setTargetIds(targetUids);
        UpdateTagMemberReq req = builder.buildMessage();
        MyLog.infoWithTag(TAG, "updateTagMemberRequest rspData is not null!");
        UpdateTagMemberRsp rsp = ProtoRequestSender.send(req,
                "miliao.relation.update_tagmember", UpdateTagMemberRsp.ADAPTER);
        if(rsp != null)
        {
            return rsp.getCode();
        }
        return -1;
    }

    /**
     * myUuid is the current user and uuid the friend whose tags change; this builder uses
     * unprefixed setters and buildRequest() instead of the set* and buildMessage() pattern above.
     */
    public static int updateFriendTagRequest(long myUuid,long uuid
            , List<UpdateFriendTag> tags){
        UpdateFriendTagReq.Builder builder = new UpdateFriendTagReq.Builder();
        builder.uuid(myUuid);
        builder.targetId(uuid);
        builder.tags(tags);
        UpdateFriendTagReq req = builder.buildRequest();
        UpdateFriendTagRsp rsp = ProtoRequestSender.send(req,
                "miliao.relation.update_friendtag", UpdateFriendTagRsp.ADAPTER);
        if(rsp!=null)
        {
            return rsp.getCode();
        }
        return -1;
    }

    /**
     * Returns the names of the tags on targetUid, or null on a missing response or a nonzero code.
     */
    public static List<String> queryFriendTagRequest(long uuid,long targetUid){
        QueryFriendTagReq.Builder builder = new QueryFriendTagReq.Builder();
        builder.setUuid(uuid);
        builder.setTargetId(targetUid);
        QueryFriendTagReq req = builder.build();
        QueryFriendTagRsp rsp = ProtoRequestSender.send(req
                , "miliao.relation.query_friendtag", QueryFriendTagRsp.ADAPTER);
        if(rsp != null){
            int code = rsp.getCode();
            if(code == 0)
                return rsp.getName();
        }

        return null;
    }
}
