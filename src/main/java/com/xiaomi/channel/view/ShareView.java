package com.xiaomi.channel.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.xiaomi.channel.community.substation.module.FeedInfo;
import com.xiaomi.channel.share.ShareAdapter;

/**
 * A row of share buttons for one piece of content, built by {@link ShareAdapter}; when its "more"
 * button asks for all the buttons, the row is built again with all of them.
 */
public class ShareView extends RecyclerView {
    private ShareAdapter.ShareItemClickListener mItemClickListener;

    public ShareView(Context context) {
        this(context, null);
    }

    public ShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public void setShareItemClickListener(ShareAdapter.ShareItemClickListener listener) {
        mItemClickListener = listener;
        if (getAdapter() != null) {
            ((ShareAdapter) getAdapter()).setOnShareItemClickListener(listener);
        }
    }

    /**
     * @param type {@link ShareAdapter#TYPE_ALL} or {@link ShareAdapter#TYPE_MORE}
     */
    public void setData(int type, final String title, final String desc, final String url, final String jumpSchema,
                        final String localImgPath, final String iconUrl, final int shareType, final String coverUrl,
                        final FeedInfo.FeedCategory from, final int postType) {
        ShareAdapter adapter = new ShareAdapter(getContext(), type, title, desc, url, jumpSchema, localImgPath,
                iconUrl, shareType, coverUrl, from, postType);
        adapter.setOnShareItemClickListener(mItemClickListener);
        adapter.setTypeChangeListener(() -> setData(ShareAdapter.TYPE_ALL, title, desc, url, jumpSchema,
                localImgPath, iconUrl, shareType, coverUrl, from, postType));
        setAdapter(adapter);
    }
}
