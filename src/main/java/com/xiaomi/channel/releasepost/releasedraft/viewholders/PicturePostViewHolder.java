/*
 * Draft row for picture posts: on top of the base binding it loads the first picture as cover, or
 * the default picture when the list is empty, sets the content text, and re-edits by opening
 * PostPicActivity with the draft's client id.
 */
package com.xiaomi.channel.releasepost.releasedraft.viewholders;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.base.log.MyLog;
import com.xiaomi.channel.releasepost.activity.PostPicActivity;
import com.xiaomi.channel.releasepost.model.PictureItemData;
import com.xiaomi.channel.releasepost.model.PicturePostReleaseData;

public class PicturePostViewHolder extends DraftPostViewHolder {

    public static final String TAG = "PicturePostViewHolder";

    public PicturePostViewHolder(View convertView) {
        super(convertView);
    }

    @Override
    public void jumpToReEdit() {
        // The row's context must be an Activity for this cast to succeed.
        PostPicActivity.openActivity((Activity) itemView.getContext(), mItem.getClientId());
    }

    @Override
    protected void bindView() {
        super.bindView();
        PicturePostReleaseData data = (PicturePostReleaseData) mItem;
        if (data == null) {
            MyLog.errorWithTag(TAG, "data is not the instance of PicturePostReleaseData");
            return;
        }
        // getPicList must not be null; an empty list passes null so loadCover shows the default
        // picture.
        if (data.getPicList().size() > 0) {
            loadCover(data.getPicList().get(0));
        } else {
            loadCover(null);
        }

        if (!TextUtils.isEmpty(data.getContent())) {
            mContentTv.setText(data.getContent());
        }
    }

}
