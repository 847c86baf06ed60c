/*
 * Base for search-result rows that show an icon, a title, a sub text and a divider line. initView
 * runs from the BaseHolder constructor, looks up these views and registers the row as its own
 * click listener, so subclasses react to taps by overriding onClick. bindAvater lets subclasses
 * load an avatar from a web URL or a local file. When neither is available it asks
 * GroupIconCreator to build the group icon asynchronously.
 */
package com.xiaomi.channel.fts_local_search.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.base.image.fresco.BaseImageView;
import com.base.image.fresco.FrescoWorker;
import com.base.image.fresco.request.FileUri;
import com.base.log.MyLog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mi.live.data.avatar.AvatarUtils;
import com.evteria.live.communication.R;
import com.evteria.live.communication.group.modules.icon.GroupIconCreator;

import java.io.File;

public abstract class BaseFTSSearchResultHolder extends BaseHolder implements View.OnClickListener {

    public BaseImageView mIcon;
    public TextView mTitle;
    public TextView mSubText;
    /**
     * Subclasses check this in bindView and hide mLine when it is true.
     */
    public boolean mDelLine = false;
    public View mLine;

    public BaseFTSSearchResultHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initView() {
        mIcon = (BaseImageView) itemView.findViewById(R.id.iv_icon);
        mTitle = (TextView) itemView.findViewById(R.id.tv_title);
        mSubText = (TextView) itemView.findViewById(R.id.tv_sub_text);
        mLine = itemView.findViewById(R.id.tv_line);
        itemView.setOnClickListener(this);
    }

    public void setIsDeleteLine(boolean isDelete) {
        mDelLine = isDelete;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * A value starting with "http" goes to the network avatar loader. Any other non-empty value is
     * treated as a file path and loaded through Fresco as a circular image if the file exists. An
     * empty value or a missing file only starts async icon creation for groupId and leaves
     * imageView as it was in this call.
     */
    protected void bindAvater(String avatarUrl, SimpleDraweeView imageView, long groupId) {
        if (!TextUtils.isEmpty(avatarUrl)) {
            MyLog.verbose(TAG + " bind avatarUrl : " + avatarUrl + " GroupInfoModel.getGroupId() " + groupId);
            if (avatarUrl.startsWith("http") || avatarUrl.startsWith("https")) {
                AvatarUtils.loadAvatarByUrl(imageView, avatarUrl, true, 1);
            } else {
                File avatarFile = new File(avatarUrl);
                if (avatarFile.exists()) {
                    FileUri mFileUri = new FileUri(avatarUrl);
                    mFileUri.setResizeOptions(null);
                    mFileUri.setIsCircle(true);
                    FrescoWorker.loadImage(imageView, mFileUri);
                } else {
                    GroupIconCreator.getInstance().createGroupIconAsync(groupId);
                }

            }
        } else {
            GroupIconCreator.getInstance().createGroupIconAsync(groupId);
        }
    }
}
