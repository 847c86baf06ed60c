/*
 * Adapter that lays out a list of feed items in a RecyclerView, with an optional dismissible tips
 * header at position 0, an empty-page item when there is no data, and an optional footer at the
 * end. getItemViewType turns each adapter position into a view-type code. The code comes from the
 * item's own UI type, which the recommend, note, twin and horizontal-video settings can replace.
 * onCreateViewHolder inflates the holder for that code and hands it the jump listener, and
 * onBindViewHolder fills it with the data item found by moving the position past the header. All
 * mutators of the shared data list trigger a full refresh. The style setters don't, so they only
 * take effect on the next refresh or bind.
 */
package com.xiaomi.channel.microbroadcast.moments;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.log.MyLog;
import com.evteria.live.main.R;
import com.xiaomi.channel.community.substation.module.BaseFeedData;
import com.xiaomi.channel.community.substation.module.FakeFeedInfo;
import com.xiaomi.channel.community.substation.module.FeedInfo;
import com.xiaomi.channel.microbroadcast.moments.holder.BaseMomentHolder;
import com.xiaomi.channel.microbroadcast.moments.holder.BaseNoteHolder;
import com.xiaomi.channel.microbroadcast.moments.holder.NotePhotoHolder;
import com.xiaomi.channel.microbroadcast.moments.holder.NoteVideoHolder;
import com.xiaomi.channel.microbroadcast.moments.holder.PhotoHolder;
import com.xiaomi.channel.microbroadcast.moments.holder.RecommendLabelHolder;
import com.xiaomi.channel.microbroadcast.moments.holder.RecommendPhotoHolder;
import com.xiaomi.channel.microbroadcast.moments.holder.RecommendVideoHolder;
import com.xiaomi.channel.microbroadcast.moments.holder.ShareHolder;
import com.xiaomi.channel.microbroadcast.moments.holder.TwinVideoHolder;
import com.xiaomi.channel.microbroadcast.moments.holder.VideoHolder;
import com.xiaomi.channel.microbroadcast.moments.holder.WideScreenVideoHolder;
import com.xiaomi.channel.mitalkchannel.adapter.BaseRecyclerAdapter;
import com.xiaomi.channel.mitalkchannel.holder.BaseHolder;
import com.xiaomi.channel.mitalkchannel.holder.PlaceHolder;
import com.xiaomi.channel.mitalkchannel.holder.RecommendTipsHolder;
import com.xiaomi.channel.mitalkchannel.model.ChannelInfo;

import java.util.ArrayList;
import java.util.List;

public class MomentsRecyclerAdapter extends BaseRecyclerAdapter {
    /**
     * Kept apart from the -10 empty-page and -20 footer codes that getItemViewType also returns.
     */
    public static final int TYPE_OPERATION_HEADER = -4;
    private static final String TAG = "MomentsRecyclerAdapter";
    /**
     * When its UI type is horizontal video, every data row becomes type 17. Its channel id is also
     * written into the jump listener as the source channel for note and twin holders.
     */
    protected ChannelInfo mChannelInfo;
    private View.OnClickListener bcPermissionListener;
    /**
     * While true, adapter position 0 is the tips header, so getItems, isLastItem and the two
     * position-conversion methods shift every data index by one.
     */
    boolean mNeedOperationHeader = false; // 是否需要添加header
    private boolean mIsPersonalPage = false;  // 是否是个人主页
    private boolean mIsRecommendStyle = false; // 是否是推荐流样式
    private boolean mIsNoteStyle = false; // 是否是note样式
    private boolean mBroadcastTagVisible = true;
    private boolean mIsConcern = false;
    private boolean mIsTwinStyle = false; // 是否是双列流
    /**
     * Set only by the close callback of the tips header.
     */
    boolean mHasCloseRecommendTips = false; // 是否关闭推荐流提示
    /**
     * setDataList replaces this reference with the caller's list, so later appends and fake-post
     * inserts also change that caller's list.
     */
    private List<FeedInfo> mDataList = new ArrayList<>();


    public void setNeedOperationHeader(boolean needOperationHeader) {
        mNeedOperationHeader = needOperationHeader;
    }

    public void setIsPersonalPage(boolean isPersonalPage) {
        mIsPersonalPage = isPersonalPage;
    }

    /**
     * A null list is ignored and the current data stays. An empty list is accepted and makes
     * getItemCount report a single empty-page row.
     */
    public void setDataList(List<FeedInfo> list) {
        if (list == null) {
            return;
        }
        MyLog.infoWithTag(TAG, " setDataList " + list.size());
        mDataList = list;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list; a null or empty argument changes nothing and triggers no
     * refresh.
     */
    public void addDataList(List<FeedInfo> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        MyLog.infoWithTag(TAG, " addDataList " + list.size());
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 非空白状态且无数据时，清空空页面的提示文字和图片
     */
    public void setBlank(boolean isBlank) {
        // Passing true does nothing; the empty view is only cleared when the list has no data and
        // an empty view exists.
        if (!isBlank) {
            if ((mDataList == null || mDataList.isEmpty()) && getEmptyView() != null) {
                getEmptyView().setEmptyTips("");
                getEmptyView().setEmptyDrawable(0);
            }
        }
    }

    public void addFakePosts(FeedInfo feedInfo) {
        if (feedInfo == null) {
            return;
        }
        MyLog.infoWithTag(TAG, " addFakePosts " + feedInfo.getFeedId());

        // Inserted at index 0, so the post shows first in the data, below the header when one is
        // shown, because getItems shifts by one.
        mDataList.add(0, feedInfo);
        notifyDataSetChanged();
    }

    /**
     * Removes only the first FakeFeedInfo whose client id matches. Breaking right after the
     * removal avoids continuing over shifted indices. The refresh runs even when nothing matched.
     */
    public void removeFakePosts(long clientId) {
        MyLog.infoWithTag(TAG, " removeFakePosts " + clientId);
        for (int i = 0; i < mDataList.size(); i++) {
            FeedInfo feedInfo = mDataList.get(i);
            if (feedInfo instanceof FakeFeedInfo) {
                if (clientId == ((FakeFeedInfo) feedInfo).getClientId()) {
                    mDataList.remove(i);
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // -10 is the empty-page code from getItemViewType, and the base adapter builds that
        // holder.
        if (viewType == -10) {
            viewHolder = super.onCreateViewHolder(parent, viewType);
        } else {
            switch (viewType) {
                case TYPE_OPERATION_HEADER:
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_tips, parent, false);
                    viewHolder = new RecommendTipsHolder(view);
                    ((RecommendTipsHolder) viewHolder).setOnCloseListener(new RecommendTipsHolder.OnCloseListener() {
                        @Override
                        public void onClose() {
                            // Clearing mNeedOperationHeader drops getItemCount by one, which
                            // matches the single-row notifyItemRemoved(0) instead of a full
                            // refresh.
                            mHasCloseRecommendTips = true;
                            mNeedOperationHeader = false;
                            MomentsRecyclerAdapter.this.notifyItemRemoved(0);
                        }
                    });
                    break;
                // 6, 11 and 7 are raw item UI types. 15, 16, 18 and 19 are the recommend and note
                // remaps from getItemViewType, 17 is the horizontal-video override and 20 is the
                // twin override.
                case 6:
                    viewHolder = new PhotoHolder(
                            LayoutInflater.from(parent.getContext()).inflate(R.layout.moments_item_photo, parent, false));
                    break;
                case 11:
                    viewHolder = new VideoHolder(
                            LayoutInflater.from(parent.getContext()).inflate(R.layout.moments_item_video, parent, false));
                    break;
                case 7:
                    viewHolder = new ShareHolder(
                            LayoutInflater.from(parent.getContext()).inflate(R.layout.moments_item_share, parent, false));
                    break;
                case 17: // 宽屏视频模式
                    viewHolder = new WideScreenVideoHolder(
                            LayoutInflater.from(parent.getContext()).inflate(R.layout.moments_item_wide_video, parent, false));
                    break;
                case 20:
                    viewHolder = new TwinVideoHolder(
                            LayoutInflater.from(parent.getContext()).inflate(R.layout.item_twin_video, parent, false));
                    break;
                case 12:
                    viewHolder = new RecommendLabelHolder(
                            LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recomend_labels, parent, false));
                    break;
                case 19:
                    viewHolder = new NoteVideoHolder(
                            LayoutInflater.from(parent.getContext()).inflate(R.layout.item_note_video, parent, false));
                    break;
                case 18:
                    viewHolder = new NotePhotoHolder(
                            LayoutInflater.from(parent.getContext()).inflate(R.layout.item_note_photo, parent, false));
                    break;
                case 15:
                    viewHolder = new RecommendPhotoHolder(
                            LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_moments_item_photo, parent, false));
                    break;
                case 16:
                    viewHolder = new RecommendVideoHolder(
                            LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_moments_item_video, parent, false));
                    break;
            }
        }
        if (viewHolder instanceof BaseMomentHolder) {
            ((BaseMomentHolder) viewHolder).setJumpListener(mJumpListener);
        }
        // The channel id is written into the one jump listener object shared by all holders, not
        // into a copy.
        if (viewHolder instanceof BaseNoteHolder || viewHolder instanceof TwinVideoHolder) {
            if (mJumpListener instanceof MomentsJumpListener && mChannelInfo != null) {
                ((MomentsJumpListener) mJumpListener).setFromChannel(mChannelInfo.getChannelId()); // 设置来源频道
            }
            ((BaseHolder) viewHolder).setJumpListener(mJumpListener);

        }

        // Codes not matched above, the -20 footer among them, go to the base adapter. If that also
        // yields null, a placeholder is inflated, so this method never returns null.
        if (viewHolder == null) {
            viewHolder = super.onCreateViewHolder(parent, viewType);
        }
        if (viewHolder == null) {
            MyLog.warnWithTag(TAG, " onCreateViewHolder unknown viewtype: " + viewType);
            viewHolder = new PlaceHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_item_place_holder, parent, false));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // 局部刷新关注状态
        if (payloads.isEmpty() || !(holder instanceof PhotoHolder)) {
            if (mIsPersonalPage && holder instanceof BaseMomentHolder) {
                ((BaseMomentHolder) holder).dismissFollowBtn();
            }
            // The full bind also runs super.onBindViewHolder, which the partial path below skips.
            onBindViewHolder(holder, position);
            return;
        }
        PhotoHolder photoViewHolder = (PhotoHolder) holder;
        // The flag tells the holder this bind is a follow-state refresh before bindModel runs.
        photoViewHolder.setIsFollowRefresh(true);
        photoViewHolder.bindModel(getItems(position), position);
        // The last data row hides its split line, matching the full bind.
        if(isLastItem(position)) {
            photoViewHolder.setSplitLineVisibility(false);
        } else {
            photoViewHolder.setSplitLineVisibility(true);
        }
        photoViewHolder.tagCanClick(mBroadcastTagVisible);
        if (mIsPersonalPage) {
            photoViewHolder.dismissFollowBtn();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Runs first so the base adapter can bind its own empty-page and footer holders; the
        // branches below only touch feed holders.
        super.onBindViewHolder(holder, position);
        if (holder instanceof BaseMomentHolder) {
            ((BaseMomentHolder) holder).bindModel(getItems(position), position);
            if (isLastItem(position)) {
                ((BaseMomentHolder) holder).setSplitLineVisibility(false);
            } else {
                ((BaseMomentHolder) holder).setSplitLineVisibility(true);
            }
            ((BaseMomentHolder) holder).tagCanClick(mBroadcastTagVisible);
            if (mIsPersonalPage) {
                ((BaseMomentHolder) holder).dismissFollowBtn();
            }
            // The listener is only attached when one is set.
            if (bcPermissionListener != null) {
                ((BaseMomentHolder) holder).setBCPermissionListener(bcPermissionListener);
            }

        } else if (holder instanceof RecommendLabelHolder) {
            BaseFeedData data = getItems(position);
            // getItems returns null for header, footer and out-of-range positions, so the bind is
            // skipped there.
            if (data != null && data instanceof FeedInfo) {
                ((RecommendLabelHolder) holder).bindData((FeedInfo) data);
                if (isLastItem(position)) {
                    ((RecommendLabelHolder) holder).setSplitLineVisisbility(false);
                } else {
                    ((RecommendLabelHolder) holder).setSplitLineVisisbility(true);
                }

            }
        } else if (holder instanceof BaseNoteHolder) {
            BaseFeedData data = getItems(position);
            if (data != null && data instanceof FeedInfo) {
                ((BaseNoteHolder) holder).bindModel(getItems(position), position);
                if (isLastItem(position)) {
                    ((BaseNoteHolder) holder).setSplitLineVisibility(false);
                } else {
                    ((BaseNoteHolder) holder).setSplitLineVisibility(true);
                }
                ((BaseNoteHolder) holder).tagVisible(mBroadcastTagVisible);
            }
            // Note holders hide the follow button on the personal page and also on the concern
            // page, even when no data was bound.
            if (mIsPersonalPage || mIsConcern) {
                ((BaseNoteHolder) holder).dismissFollowBtn();
            }
        } else if (holder instanceof TwinVideoHolder) {
            BaseFeedData data = getItems(position);
            if (data != null && data instanceof FeedInfo) {
                ((TwinVideoHolder) holder).bindModel(getItems(position), position);
            }

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Checked before the empty case, so with an empty list and the header on, position 0 is
        // the header and position 1 is the empty page.
        if (mNeedOperationHeader && position == 0) {
            return TYPE_OPERATION_HEADER;
        }

        if (mDataList == null || mDataList.isEmpty()) {
            // With no data, every non-header position is the empty page, and getItemCount gives 1,
            // or 2 with the header.
            return -10;
        } else if (position == getItemCount() - 1 && mNeedFooter) {
            // Footer
            return -20;
        } else {
            // This override wins over the recommend, note and twin styles.
            if (mChannelInfo != null && mChannelInfo.getChannelUiType() == ChannelInfo.CHANNEL_UI_TYPE_HORIZONTAL_VIDEO) {
                return 17;
            } else {
                // Example: with the header on, adapter position 3 reads list index 2.
                int listPosition = getListPositionFromItemPosition(position);
                int uiType = mDataList.get(listPosition).getUiType(); // 拿到对应数据项数据

                // Recommend remaps 6 to 15 and 11 to 16. The note check runs afterward on the
                // already remapped value, so with both flags a 6 becomes 15 and stays 15.
                if (mIsRecommendStyle) { // 针对推荐流添加不同样式的holder
                    if (uiType == 6) {
                        uiType = 15;
                    } else if (uiType == 11) {
                        uiType = 16;
                    }
                }
                if (mIsNoteStyle) {// note样式holder

                    if (uiType == 6) {
                        uiType = 18;
                    } else if (uiType == 11 || uiType == 4) {
                        uiType = 19;
                    }
                }
                // Twin style replaces every computed type, so all data rows use TwinVideoHolder.
                if(mIsTwinStyle) {
                    return 20;
                }
                return uiType;
            }
        }
    }

    @Override
    public int getItemCount() {
        int count;
        // Example: 10 items, footer and header on gives 12. No items with the header on gives 2,
        // and the footer is never counted for an empty list.
        if (mDataList == null || mDataList.isEmpty()) {
            count = 1; // 无数据时要展示空页面
        } else {
            count = mDataList.size();
            if (mNeedFooter) {
                count++;
            }

        }
        if (mNeedOperationHeader) {
            count++;
        }
        return count;
    }

    /**
     * Inverse of getListPositionFromItemPosition. Example: with the header on, list index 0 is
     * adapter position 1.
     */
    public int getItemPositionFromListPosition(int listPosition) {
        int itemPosition;
        if (mNeedOperationHeader) {
            itemPosition = listPosition + 1;
        } else {
            itemPosition = listPosition;
        }
        return itemPosition;
    }

    /**
     * With the header on, position 0 maps to -1, so callers must not use it to index the list.
     */
    public int getListPositionFromItemPosition(int itemPosition) {
        int listPosition;
        if (mNeedOperationHeader) {
            listPosition = itemPosition - 1;
        } else {
            listPosition = itemPosition;
        }
        return listPosition;
    }


    /**
     * Compares against the last data index and ignores the footer. Example: 5 items, header on,
     * position 5 becomes index 4, the last.
     */
    private boolean isLastItem(int position) {
        int itemPosition;
        if (mNeedOperationHeader) {
            itemPosition = position - 1;
        } else {
            itemPosition = position;
        }
        return (itemPosition == mDataList.size() - 1);
    }


    /**
     * Returns null for an empty list and for header or footer rows. Example: 5 items, header on,
     * footer at position 6 becomes index 5, out of range.
     */
    private BaseFeedData getItems(int position) {
        if (mDataList == null || mDataList.isEmpty()) {
            return null;
        }
        if (mNeedOperationHeader) {
            position--;
        }
        if (position >= 0 && position < mDataList.size()) {
            return mDataList.get(position);
        } else {
            return null;
        }
    }

    /**
     * Returns the live list, so callers that change it must refresh the adapter themselves.
     */
    public List<FeedInfo> getDataList() {
        return mDataList;
    }


    public void setRecommendStyle(boolean recommendStyle) {
        mIsRecommendStyle = recommendStyle;
    }

    public void setNoteStyle(boolean noteStyle) {
        mIsNoteStyle = noteStyle;
    }

    public boolean isIsNoteStyle() {
        return mIsNoteStyle;
    }

    public void setIsConcern(boolean isConcern) {
        mIsConcern = isConcern;
    }

    public void setTwinStyle(boolean twinStyle) {
        mIsTwinStyle = twinStyle;
    }

    public void setChannelInfo(ChannelInfo channelInfo){
        mChannelInfo = channelInfo;
    }

    /**
     * No refresh is triggered; the new value reaches holders on their next bind.
     */
    public void setTagVisible(boolean visible) {
        if(mBroadcastTagVisible != visible) {
            mBroadcastTagVisible = visible;
        }
    }

    /**
     * The onBindViewHolder path passes this only to BaseMomentHolder instances.
     */
    public void setBCPermissionListener(View.OnClickListener listener) {
        bcPermissionListener = listener;
    }
}
