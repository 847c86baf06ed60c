/*
 * Supplies pictures to the large-picture viewer: a first page passed in through setAttachmentData,
 * then later pages fetched on demand through PostImageManager. Each getNextAttachment call sends a
 * blocking request from the cursor the previous response returned. It flattens every picture of
 * every comment into attachments and stops requesting once a response reports no more.
 * setLoadMoreParams must supply the article id before the first fetch, and backward paging always
 * yields null.
 */
package com.xiaomi.channel.micommunity.image;

import com.base.log.MyLog;
import com.mi.live.data.assist.Attachment;
import com.evteria.live.common.largePicView.AttachmentProvider;
import com.evteria.live.proto.MitalkComment.Comment;
import com.evteria.live.proto.MitalkComment.Picture;
import com.evteria.live.proto.MitalkComment.QueryPicCommentResponse;

import java.util.ArrayList;
import java.util.List;

public class PostImageLoader implements AttachmentProvider {

    /**
     * Holds only the first page; pages fetched later are returned to the caller and never appended
     * here.
     */
    private List<Attachment> attachments = new ArrayList<>();
    private int index;
    private String articleId;
    /**
     * Paging cursor, starting at 0 and replaced by each successful response's last index.
     */
    private long loadMoreIndex;
    private boolean hasMore = true;

    public PostImageLoader() {
    }

    public void setAttachmentData(List<Attachment> imageList, int index) {
        attachments.addAll(imageList);
        this.index = index;
    }

    public void setLoadMoreParams(String articleId) {
        this.articleId = articleId;
    }

    @Override
    public Attachment getFirstAttachment() {
        return attachments == null ? null : attachments.get(0);
    }

    @Override
    public int getFirstPosition() {
        return index;
    }

    @Override
    public List<Attachment> getNextAttachment(Attachment currentAttachment) {
        if (!hasMore) {
            return null;
        }
        MyLog.debug("PostImageLoader"+ "loadMorePictures");
        // Blocks the calling thread for a network round trip. A failed request returns null
        // without touching hasMore or the cursor, so the next call retries the same page.
        QueryPicCommentResponse response = PostImageManager.loadMorePictures(loadMoreIndex, articleId);
        if (response != null) {
            List<Attachment> data = new ArrayList<>();
            hasMore = response.getHasMore();
            loadMoreIndex = response.getLastIndex();
            List<Comment> comments = response.getCommentsList();
            if (comments == null) {
                return null;
            }
            for (Comment comment : comments ){
                // Comments without comment data or a picture list add nothing, so a page with no
                // pictures yields an empty list rather than null.
                if (comment!= null && comment.getCommentData()!= null && comment.getCommentData().getPicturesList() != null){
                    for (Picture picture : comment.getCommentData().getPicturesList()){
                        if (picture != null){
                            Attachment attachment = new Attachment();
                            attachment.setUrl(picture.getUrl());
                            attachment.setWidth(picture.getWidth());
                            attachment.setHeight(picture.getHeight());
                            data.add(attachment);
                        }
                    }
                }
            }
            return data;
        }
        return null;
    }

    @Override
    public List<Attachment> getPreAttachment(Attachment currentAttachment) {
        return null;
    }

    @Override
    public List<Attachment> getFirstPageAttachmentList() {
        return attachments;
    }

    public boolean contains(String url) {
        return false;
    }
}
