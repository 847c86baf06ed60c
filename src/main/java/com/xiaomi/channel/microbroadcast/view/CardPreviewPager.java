/*
 * Horizontal, snap-paged preview of a post's items with a "current / total" indicator. setData
 * hands an item list to MultiPreviewAdapter and, for a lone type-3 item, sizes this view to that
 * item's aspect ratio. setPicAttData builds picture items from attachments, sizes the view from
 * the screen's short side and posts the adapter update to run later. The snap helper keeps the
 * indicator current as pages settle, while pauseVideo and resumeVideo act only on the holder at
 * position 0. setmVideoType must come before setData, which is where the type reaches the adapter.
 */
package com.xiaomi.channel.microbroadcast.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.log.MyLog;
import com.base.utils.display.ScreenUtils2;
import com.mi.live.data.assist.Attachment;
import com.evteria.live.main.R;
import com.xiaomi.channel.microbroadcast.MyPagerSnapHelper;
import com.xiaomi.channel.microbroadcast.adapter.MultiPreviewAdapter;
import com.xiaomi.channel.microbroadcast.viewholder.VideoPreViewHolder;
import com.xiaomi.channel.releasepost.model.BaseMultiItemData;
import com.xiaomi.channel.releasepost.model.PictureItemData;

import java.util.ArrayList;
import java.util.List;

public class CardPreviewPager extends RelativeLayout {

    List<BaseMultiItemData> mDataList;
    TextView mIndicator;
    MultiPreviewAdapter mPreViewAdapter;

    private RecyclerView mPreViewPager;
    private MyPagerSnapHelper mPagerSnapHelper;
    private int mVideoType;
    public String TAG = getClass().getSimpleName();
    /**
     * Short side of the screen, read once when the class loads; every size set here is derived
     * from it.
     */
    private static final int SIZE = ScreenUtils2.getScreenShortSide();

    public CardPreviewPager(Context context) {
        super(context);
        init();
    }

    public CardPreviewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CardPreviewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setmVideoType(int mVideoType) {
        this.mVideoType = mVideoType;
    }

    private void init() {
        inflate(getContext(), R.layout.card_photo_pager_layout, this);
        mPreViewPager = (RecyclerView) findViewById(R.id.preview_pager);
        mIndicator = (TextView) findViewById(R.id.indicator);
        // The indicator shows only for more than one item, e.g. snapping to position 2 of 5 shows
        // 3 / 5.
        mPagerSnapHelper = new MyPagerSnapHelper(new MyPagerSnapHelper.OnSnapPageChooseListener() {
            @Override
            public void onSnapPageChoose(int position) {
                MyLog.c(TAG, "snap to position :" + position);
                if (mDataList != null && mDataList.size() > 1) {
                    mIndicator.setText((position + 1) + " / " + mDataList.size());
                    mIndicator.setVisibility(View.VISIBLE);
                } else {
                    mIndicator.setVisibility(View.GONE);
                }

            }
        });
        mPreViewAdapter = new MultiPreviewAdapter();
        // mVideoType is still 0 here because init runs inside the constructor, so setData copies
        // it to the adapter again.
        mPreViewAdapter.setmVideoType(mVideoType);
        mPagerSnapHelper.attachToRecyclerView(mPreViewPager);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mPreViewPager.setLayoutManager(layoutManager);
        mPreViewPager.setAdapter(mPreViewAdapter);
    }


    public void setData(List<BaseMultiItemData> dataList) {
        mDataList = dataList;
        mPreViewAdapter.setmVideoType(mVideoType);
        mPreViewAdapter.addData(mDataList, true, true);

        // A single item hides the indicator; several start it at 1 / n; a null or empty list hides
        // it.
        if (mDataList != null && mDataList.size() > 0) {
            if (mDataList.size() == 1) {
                mIndicator.setVisibility(View.GONE);
                BaseMultiItemData item = dataList.get(0);
                if (item.getType() == 3) {
                    // Base height is 400/1080 of the short side, e.g. 400 on a 1080 px short side.
                    int width, height = SIZE * 400 / 1080;
                    ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
                    int srcWidth = item.getWidth();
                    int srcHeight = item.getHeight();
                    // Cross-multiplying compares aspect ratios without division. A ratio at or
                    // above 16:9 gets width height*16/9, e.g. 711 for height 400. A landscape
                    // 1200x900 gets 1200*400/900 = 533. Zero dimensions never reach a division: a
                    // zero height takes the first branch.
                    if (srcWidth * 9 >= srcHeight * 16) {
                        // 宽高比 >= 16:9 固定高度 height，宽度取 16:9
                        width = height * 16 / 9;
                    } else if (srcWidth >= srcHeight) {
                        // 横图 固定高度 height 根据宽高等比缩放宽度
                        width = srcWidth * height / srcHeight;
                    } else {
                        // 竖图 宽度取固定的 height，高度等比缩放，最高为宽度的 16/9
                        width = height;
                        // Portrait items keep width equal to the base height. From 9:16 up to
                        // square, the height follows the ratio, e.g. 900x1200 gives 400x533.
                        // Anything taller is capped at 16:9, giving 400x711.
                        if ((srcWidth * 16) >= (srcHeight * 9)) {
                            height = srcHeight * width / srcWidth;
                        } else {
                            height = width * 16 / 9;
                        }
                    }
                    layoutParams.width = width;
                    layoutParams.height = height;
                    this.setLayoutParams(layoutParams);
                }
            } else {
                mIndicator.setText("1 / " + mDataList.size());
                mIndicator.setVisibility(View.VISIBLE);
            }
        } else {
            mIndicator.setVisibility(View.GONE);
        }

    }

    public void pauseVideo() {
        // Only adapter position 0 is checked, and only when its holder is laid out and is a
        // VideoPreViewHolder.
        if (mPreViewAdapter != null && mPreViewAdapter.getItemCount() > 0) {
            RecyclerView.ViewHolder holder = mPreViewPager.findViewHolderForAdapterPosition(0);
            if (holder != null && holder instanceof VideoPreViewHolder) {
                ((VideoPreViewHolder) holder).pause();
            }
        }
    }

    /**
     * Same position-0 lookup as pauseVideo.
     */
    public void resumeVideo() {
        if (mPreViewAdapter != null && mPreViewAdapter.getItemCount() > 0) {
            RecyclerView.ViewHolder holder = mPreViewPager.findViewHolderForAdapterPosition(0);
            if (holder != null && holder instanceof VideoPreViewHolder) {
                ((VideoPreViewHolder) holder).resume();
            }
        }
    }


    /**
     * Rebuilds mDataList in place from the attachments, copying local path, URL and dimensions
     * into picture items.
     */
    public void setPicAttData(List<Attachment> attachments) {
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        mDataList.clear();
        for (Attachment attachment : attachments) {
            PictureItemData item = new PictureItemData();
            item.setPath(attachment.getLocalPath());
            item.setUrl(attachment.getUrl());
            item.setWidth(attachment.getWidth());
            item.setHeight(attachment.getHeight());
            mDataList.add(item);
        }
        if (mDataList.size() > 1) {
            mIndicator.setText("1 / " + mDataList.size());
            mIndicator.setVisibility(VISIBLE);
        } else {
            mIndicator.setVisibility(GONE);
        }
        // Width is always the short side; only the height varies.
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        if (attachments.size() == 1) {
            Attachment attachment = attachments.get(0);
            // A single item wider than 4:3 but no wider than 2:1 follows its ratio, e.g. 1600x1000
            // on a 1080 short side gives 1080x675. Wider than 2:1 is fixed at 2:1 (1080x540).
            // Items at 4:3 or narrower, and multi-item lists, get 1080x810.
            if (attachment.getWidth() * 3 > attachment.getHeight() * 4) {
                if (attachment.getWidth() > (attachment.getHeight() * 2)) {
                    layoutParams.width = SIZE;
                    layoutParams.height = SIZE / 2;
                } else {
                    layoutParams.width = SIZE;
                    layoutParams.height = SIZE * attachment.getHeight() / attachment.getWidth();
                }
            } else {
                layoutParams.width = SIZE;
                layoutParams.height = SIZE * 3 / 4;
            }
        } else {
            layoutParams.width = SIZE;
            layoutParams.height = SIZE * 3 / 4;
        }
        this.setLayoutParams(layoutParams);
        // Runs later on the UI thread, after this method has applied the new size.
        mPreViewPager.post(new Runnable() {
            @Override
            public void run() {
                mPreViewAdapter.addData(mDataList, true, false);
            }
        });

    }

}
