/*
 * Gives the large-picture viewer its attachments, built from a list of picture models. setData
 * copies the list and stores the focused index. getFirstAttachment builds the focused picture.
 * getPreAttachment and getNextAttachment build every picture before or after it in one batch. Each
 * of those two returns a list on its first call and null on every later call, so each side is
 * delivered once. setData has to run before the getters, because the focused index is read without
 * a bounds check.
 */
package com.xiaomi.channel.postdetail.assist;

import com.base.log.MyLog;
import com.evteria.live.common.largePicView.provider.AttachmentListProvider;
import com.evteria.live.image.MediaFiles;
import com.mi.live.data.assist.Attachment;
import com.xiaomi.channel.postdetail.model.GraphicPicModel;

import java.util.ArrayList;
import java.util.List;

//load图集大图的loader
public class GraphicPicLoader extends AttachmentListProvider {

    private static final String TAG = "GraphicPicLoader";

    private int mFocusPosition;

    private List<GraphicPicModel> mPicList = new ArrayList<>();

    /**
     * Each flag is set by the first call to its matching method, which from then on returns null.
     */
    private boolean mPreLeft = false;
    private boolean mNextLeft = false;

    public void setData(List<GraphicPicModel> list, int position) {
        mPicList.clear();
        mPicList.addAll(list);
        mFocusPosition = position;
    }

    @Override
    public Attachment getFirstAttachment() {
        // Throws IndexOutOfBoundsException if the focused index is outside the stored list.
        GraphicPicModel focusVideoEntity = mPicList.get(mFocusPosition);
        Attachment att = new Attachment();
        att.setUrl(focusVideoEntity.getPicUrl());
        att.setWidth(focusVideoEntity.getWidth());
        att.setHeight(focusVideoEntity.getHeight());
        att.setMimeType(MediaFiles.getMimeType(2, focusVideoEntity.getPicUrl()));
        return att;
    }

    @Override
    public int getFirstPosition() {
        return mFocusPosition;
    }

    public boolean contains(String url) {
        return false;
    }

    @Override
    public List<Attachment> getPreAttachment(Attachment attachment) {
        if (mPreLeft) {
            return null;
        }
        List<Attachment> attachmentList = new ArrayList<>();

        // The focus must be past index 0 and inside the list. For example, with 5 pictures and
        // focus 2, indices 0 and 1 are returned in order. Otherwise an empty list, not null, is
        // returned and the flag is still set.
        if (mFocusPosition > 0 && mFocusPosition <= mPicList.size() - 1) {
            for (int i = 0; i < mFocusPosition; i++) {
                GraphicPicModel graphicPicModel = mPicList.get(i);
                Attachment attach = new Attachment();
                attach.setUrl(graphicPicModel.getPicUrl());
                attach.setWidth(graphicPicModel.getWidth());
                attach.setHeight(graphicPicModel.getHeight());
                attach.setMimeType(MediaFiles.getMimeType(2, graphicPicModel.getPicUrl()));
                attachmentList.add(attach);
            }
        } else {
            MyLog.infoWithTag(TAG,"no pre pics");
        }

        mPreLeft = true;
        return attachmentList;
    }

    @Override
    public List<Attachment> getNextAttachment(Attachment attachment) {
        if (mNextLeft) {
            return null;
        }

        List<Attachment> attachmentList = new ArrayList<>();

        // With 5 pictures and focus 2, indices 3 and 4 are returned. A focus on the last picture
        // gives an empty list.
        if (mFocusPosition >= 0 && mFocusPosition < mPicList.size() -1) {
            for (int i = mFocusPosition + 1; i < mPicList.size(); i++) {
                GraphicPicModel graphicPicModel = mPicList.get(i);
                Attachment attach = new Attachment();
                attach.setUrl(graphicPicModel.getPicUrl());
                attach.setWidth(graphicPicModel.getWidth());
                attach.setHeight(graphicPicModel.getHeight());
                attach.setMimeType(MediaFiles.getMimeType(2, graphicPicModel.getPicUrl()));
                attachmentList.add(attach);
            }
        } else {
            MyLog.infoWithTag(TAG,"no next pics");
        }

        mNextLeft = true;

        return attachmentList;
    }
}
