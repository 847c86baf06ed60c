/*
 * Opens the large-picture viewer for a tapped picture, taking the picture list from the
 * DetailAdapterProcessor. The post flag chooses the loader: a fresh PostImageLoader fed with
 * attachments and the feed id, or the reused DetailPicLoader fed with the picture models.
 * setDetailAdapterProcessor must be called first, and setPost and setFeedId configure the post
 * path.
 */
package com.xiaomi.channel.microbroadcast.detail.io.output;

import android.view.View;

import com.mi.live.data.assist.Attachment;
import com.evteria.live.common.largePicView.LargePicViewActivity;
import com.xiaomi.channel.micommunity.image.PostImageLoader;
import com.xiaomi.channel.microbroadcast.detail.assist.DetailAdapterProcessor;
import com.xiaomi.channel.microbroadcast.detail.assist.DetailPicLoader;
import com.xiaomi.channel.microbroadcast.detail.model.DetailPictureModel;

import java.util.ArrayList;
import java.util.List;

public class HolderPictureOutput {
    private DetailAdapterProcessor mProcessor;
    /**
     * Created once in the constructor and reused by every non-post call, each call replacing its
     * data.
     */
    private DetailPicLoader mPicLoader;

    private boolean post = false;
    private String feedId;

    public HolderPictureOutput() {
        this.mPicLoader = new DetailPicLoader();
    }

    public void setDetailAdapterProcessor(DetailAdapterProcessor processor) {
        mProcessor = processor;
    }

    public void actionLargePic(View view, int position) {
        // Post path copies each model's Attachment in list order, so position still points at the
        // same picture; a new loader is built on each call.
        if (post) {
            PostImageLoader postImageLoader = new PostImageLoader();
            List<Attachment> attachmentList = new ArrayList<>();
            for (DetailPictureModel pictureModel : mProcessor.getPictureModelList()) {
                attachmentList.add(pictureModel.getAttachment());
            }
            postImageLoader.setAttachmentData(attachmentList, position);
            postImageLoader.setLoadMoreParams(feedId);
            LargePicViewActivity.start(mProcessor.getActivity(), view, postImageLoader.getFirstAttachment(), postImageLoader, true, true, true);
        } else {
            mPicLoader.setData(mProcessor.getPictureModelList(), position);
            Attachment attachment = mPicLoader.getFirstAttachment();
            LargePicViewActivity.start(mProcessor.getActivity(), view, attachment, mPicLoader, true, true, true);
        }


    }

    public void setPost(boolean isPost) {
        this.post = isPost;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }
}
