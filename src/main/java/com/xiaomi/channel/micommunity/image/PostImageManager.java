/*
 * Fetches one page of picture comments for an article with a synchronous request. The request
 * carries the article id, article type 1, the current user's uid, a start index and a limit of 30.
 * It is sent as a serialized protobuf packet and the call waits up to 30000 ms. A response is
 * returned only when it parses and its error code is 0; no reply, a parse failure or a nonzero
 * code all give null.
 */
package com.xiaomi.channel.micommunity.image;

import com.base.log.MyLog;
import com.google.protobuf.InvalidProtocolBufferException;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.network.PacketSender;
import com.mi.milink.sdk.aidl.PacketData;
import com.evteria.live.proto.MitalkComment.QueryPicCommentRequest;
import com.evteria.live.proto.MitalkComment.QueryPicCommentResponse;

import java.io.IOException;

public class PostImageManager {

    /**
     * Page size sent as the limit of every request.
     */
    private static int count = 30;

    public static QueryPicCommentResponse loadMorePictures(long index, String articleId) {
        MyLog.debug("PostImageManager" + "loadMorePictures");
        QueryPicCommentRequest request = new QueryPicCommentRequest.Builder().setArticleId(articleId).setArticleType(1)
                .setFromUid(UserAccountManager.getInstance().getUid()).setIndex((int) index).setLimit(count).build();

        PacketData data = new PacketData();
        data.setData(request.toByteArray());
        data.setCommand("miliao.comment.queryPicComment");
        PacketData response = PacketSender.getInstance().sendSync(data, 30000);

        if (response != null) {
            try {
                // Both exceptions are only printed, so callers see the same null as for a server
                // error.
                QueryPicCommentResponse rsp = QueryPicCommentResponse.parseFrom(response.getData());
                if (rsp.getErrCode() == 0) {
                    return rsp;
                }
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
