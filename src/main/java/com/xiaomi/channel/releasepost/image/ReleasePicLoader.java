/*
 * Turns a list of PictureItemData into Attachment objects for a large-picture viewer. The list is
 * set either directly by setData or by converting Attachments in setAttachmentData. The viewer
 * asks for the focused item and its index, then for the items before and after it. Each side is
 * handed out once; later calls return null until reset or a setter clears the flags.
 */
package com.xiaomi.channel.releasepost.image;

import android.text.TextUtils;

import com.base.log.MyLog;
import com.mi.live.data.assist.Attachment;
import com.evteria.live.common.largePicView.provider.AttachmentListProvider;
import com.evteria.live.image.MediaFiles;
import com.xiaomi.channel.releasepost.model.PictureItemData;

import java.util.ArrayList;
import java.util.List;

public class ReleasePicLoader extends AttachmentListProvider {
    public static final String TAG = "ReleasePicLoader";
    /**
     * The loader's own list of references, so later changes to the caller's list do not reach it.
     */
    private List<PictureItemData> mPicList;
    private int mFocusPosition;
    /**
     * Set once the items before or after the focus have been returned; the matching getter then
     * returns null.
     */
    private boolean mPreLeft = false;
    private boolean mNextLeft = false;

    public ReleasePicLoader() {
        mPicList = new ArrayList<>();
    }

    public void setData(List<PictureItemData> list, int position) {
        mPicList.clear();
        mPicList.addAll(list);
        mFocusPosition = position;
        mPreLeft = false;
        mNextLeft = false;
    }

    /**
     * Copies path, URL and size of each Attachment into a new PictureItemData, so both setters
     * leave the same kind of list.
     */
    public void setAttachmentData(List<Attachment> list, int position) {
        mPicList.clear();
        for (Attachment attachment : list) {
            PictureItemData pictureItemData = new PictureItemData();
            pictureItemData.setPath(attachment.getLocalPath());
            pictureItemData.setUrl(attachment.getUrl());
            pictureItemData.setWidth(attachment.getWidth());
            pictureItemData.setHeight(attachment.getHeight());
            mPicList.add(pictureItemData);
        }
        mFocusPosition = position;
        mPreLeft = false;
        mNextLeft = false;
    }

    public boolean contains(String picKey) {
        return false;
    }

    @Override
    public Attachment getFirstAttachment() {
        // mFocusPosition must be a valid index into mPicList, or get throws.
        return parsePicInfo(mPicList.get(mFocusPosition));
    }

    @Override
    public int getFirstPosition() {
        return mFocusPosition;
    }

    @Override
    public List<Attachment> getPreAttachment(Attachment attachment) {
        if (mPreLeft) {
            return null;
        } else {
            List<Attachment> attachmentList = new ArrayList<>();
            // With 5 items and focus 2 this returns items 0 and 1; a focus of 0 or out of range
            // gives an empty list, which still counts as delivered.
            if (mFocusPosition > 0 && mFocusPosition <= mPicList.size() - 1) {
                for (int i = 0; i < mFocusPosition; i++) {
                    PictureItemData attachmentPicInfo = mPicList.get(i);
                    Attachment picItem = parsePicInfo(attachmentPicInfo);
                    attachmentList.add(picItem);
                }
            } else {
                MyLog.infoWithTag(TAG, "no pre pics");
            }
            mPreLeft = true;
            return attachmentList;
        }
    }

    @Override
    public List<Attachment> getNextAttachment(Attachment attachment) {
        if (mNextLeft) {
            return null;
        } else {
            List<Attachment> attachmentList = new ArrayList<>();
            // With 5 items and focus 2 this returns items 3 and 4; a focus on the last item gives
            // an empty list and still sets mNextLeft.
            if (mFocusPosition >= 0 && mFocusPosition < mPicList.size() - 1) {
                for (int i = mFocusPosition + 1; i < mPicList.size(); i++) {
                    PictureItemData attachmentPicInfo = mPicList.get(i);
                    Attachment picItem = parsePicInfo(attachmentPicInfo);
                    attachmentList.add(picItem);
                }
            } else {
                MyLog.infoWithTag(TAG, "no next pics");
            }
            mNextLeft = true;
            return attachmentList;
        }
    }

    /**
     * Builds a fresh Attachment on every call; path and URL are copied only when non-empty, while
     * width and height are always copied.
     */
    private Attachment parsePicInfo(PictureItemData attachmentPicInfo) {
        Attachment picItem = new Attachment();
        if (!TextUtils.isEmpty(attachmentPicInfo.getmPath())) {
            picItem.setLocalPath(attachmentPicInfo.getmPath());
        }


        picItem.setWidth(attachmentPicInfo.getWidth());
        picItem.setHeight(attachmentPicInfo.getHeight());


        if (!TextUtils.isEmpty(attachmentPicInfo.getUrl())) {
            picItem.setUrl(attachmentPicInfo.getUrl());
        }

        // 2 is the image file type
        picItem.setMimeType(MediaFiles.getMimeType(2, picItem.getUrl()));

        return picItem;
    }

    /**
     * Lets the viewer fetch both sides again without changing the list or the focus.
     */
    @Override
    public void reset() {
        mPreLeft = false;
        mNextLeft = false;
    }
}
