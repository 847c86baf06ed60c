/*
 * Feeds a large-picture viewer from a list of picture models. The viewer starts at a chosen index,
 * then asks once for everything before it and once for everything after it. setData copies the
 * models and fixes that start index. Two flags make each side return its list only on the first
 * call and null on every later call.
 */
package com.xiaomi.channel.microbroadcast.detail.assist;

import com.base.log.MyLog;
import com.mi.live.data.assist.Attachment;
import com.evteria.live.common.largePicView.provider.AttachmentListProvider;
import com.xiaomi.channel.microbroadcast.detail.model.DetailPictureModel;

import java.util.ArrayList;
import java.util.List;

public class DetailPicLoader extends AttachmentListProvider {
    private static final String TAG = "GraphicPicLoader";

    private List<DetailPictureModel> mPicList;
    private boolean mPreLeft = false, mNextLeft = false;

    private int mCurrentPosition;

    public DetailPicLoader() {
        mPicList = new ArrayList<>();
    }

    /**
     * position must be a valid index into the list, because getFirstAttachment reads that index
     * directly.
     */
    public void setData(List<DetailPictureModel> graphicPicModelList, int position) {
        mPicList.clear();
        mPicList.addAll(graphicPicModelList);
        mCurrentPosition = position;
    }

    @Override
    public Attachment getFirstAttachment() {
        return mPicList.get(mCurrentPosition).getAttachment();
    }

    @Override
    public int getFirstPosition() {
        return mCurrentPosition;
    }

    @Override
    public List<Attachment> getPreAttachment(Attachment item) {
        //已全部加载
        if (mPreLeft)
            return null;
        List<Attachment> list = new ArrayList<>();
        // Example: with 4 pictures at position 2 this returns indices 0 and 1; at position 0 the
        // list is empty.
        if (mCurrentPosition > 0 && mCurrentPosition <= mPicList.size() - 1) {
            for (int i = 0; i < mCurrentPosition; i++) {
                list.add(mPicList.get(i).getAttachment());
            }
        } else
            MyLog.info(TAG, "no pre pics");
        mPreLeft = true;
        return list;
    }

    @Override
    public List<Attachment> getNextAttachment(Attachment item) {
        //已全部加载
        if (mNextLeft)
            return null;

        List<Attachment> list = new ArrayList<>();
        // With 4 pictures at position 2 this returns index 3; at the last index the list is empty.
        if (mCurrentPosition >= 0 && mCurrentPosition < mPicList.size() - 1) {
            for (int i = mCurrentPosition + 1; i < mPicList.size(); i++) {
                list.add(mPicList.get(i).getAttachment());
            }
        } else
            MyLog.info(TAG, "no next pics");
        mNextLeft = true;
        return list;
    }

    public boolean contains(String url) {
        return false;
    }
}
