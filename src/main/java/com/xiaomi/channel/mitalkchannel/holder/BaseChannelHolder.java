/*
 * Base for channel list rows that show up to mViewCount item slots. bindView sends a
 * MiTalkChannelModel's item list or a FeedInfo down its own bind path. For item lists, each slot
 * gets a click handler and its visibility, then a reset, a one-time exposure record and a
 * type-specific bind hook. Taps go through jumpItem, which records a click statistic and then
 * either hands the item to a ChannelJumpImpl listener or opens the item's scheme URI.
 */
package com.xiaomi.channel.mitalkchannel.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.image.fresco.BaseImageView;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.mi.live.data.repository.model.UiTypedModel;
import com.evteria.live.main.R;
import com.evteria.live.statistics.StatisticsWorker;
import com.evteria.live.statistics.WriteStatHelper;
import com.xiaomi.channel.community.substation.module.BaseFeedData;
import com.xiaomi.channel.community.substation.module.FeedInfo;
import com.xiaomi.channel.michannel.helper.HolderHelper;
import com.xiaomi.channel.mitalkchannel.ChannelHolderHelper;
import com.xiaomi.channel.mitalkchannel.ChannelJumpImpl;
import com.xiaomi.channel.mitalkchannel.model.BackLiveItem;
import com.xiaomi.channel.mitalkchannel.model.BaseItem;
import com.xiaomi.channel.mitalkchannel.model.ColleagueItem;
import com.xiaomi.channel.mitalkchannel.model.FeedItem;
import com.xiaomi.channel.mitalkchannel.model.GroupItem;
import com.xiaomi.channel.mitalkchannel.model.HeaderItem;
import com.xiaomi.channel.mitalkchannel.model.ImageItem;
import com.xiaomi.channel.mitalkchannel.model.LineItem;
import com.xiaomi.channel.mitalkchannel.model.MiTalkChannelModel;
import com.xiaomi.channel.mitalkchannel.model.MiniGameItem;
import com.xiaomi.channel.mitalkchannel.model.OperationLabel;
import com.xiaomi.channel.mitalkchannel.model.PPLItem;
import com.xiaomi.channel.mitalkchannel.model.SearchZoneItem;
import com.xiaomi.channel.mitalkchannel.model.TailItem;
import com.xiaomi.channel.mitalkchannel.model.TopicItem;
import com.xiaomi.channel.mitalkchannel.model.UserItem;

import java.util.List;

public abstract class BaseChannelHolder extends BaseHolder<UiTypedModel> {
    /**
     * These pixel sizes are read from app resources when the class is first loaded, so
     * GlobalData.app() must already be available then. All holders share them.
     */
    public static float MARGIN_LEFT = GlobalData.app().getResources().getDimension(R.dimen.channel_item_margin_left);
    public static float MARGIN_CENTER = GlobalData.app().getResources().getDimension(R.dimen.channel_item_center_margin);
    public static float MARGIN_CENTER_FOR_POST = GlobalData.app().getResources().getDimension(R.dimen.channel_item_center_margin_for_post);
    public static float MARGIN_CENTER_THREE = GlobalData.app().getResources().getDimension(R.dimen.channel_middle_margin_three);
    public static final float[] CORNER_FOR_CARD_COVER = new float[]{16, 16, 16, 16, 16, 16, 16, 16};
    public static final float[] CORNER_FOR_DISCUSSSION = new float[]{10, 10, 10, 10, 10, 10, 10, 10};

    protected int mChannelId;
    /**
     * Slot container ids. Subclasses resolve each one into mParentViews at the same index, and
     * that index is also the item's index in the bound list.
     */
    protected int[] mParentIds;
    protected ViewGroup[] mParentViews;
    /**
     * mContentRl, mHeightRadio and mSingleItemWidth are read only by initPicHeight, so they must
     * be set in initView to have any effect.
     */
    protected View mContentRl;
    protected float mHeightRadio;
    protected float mSingleItemWidth;
    /**
     * Slot count. Binding ignores items past it and hides slots past the data size.
     */
    protected int mViewCount;
    /**
     * Search term that BasePostHolder reads from the model to highlight matches.
     */
    protected String searchKey;

    public BaseChannelHolder(View itemView) {
        super(itemView);
        // The base constructor has already run the subclass initView, so values set there are in
        // place. A subclass that leaves mViewCount at 0 gets one slot.
        initPicHeight();
        if (mViewCount == 0) {
            mViewCount = 1;
        }
    }

    public void setChannelId(int id) {
        mChannelId = id;
    }

    /**
     * The height is width times ratio, e.g. 320 px · 1.33 = 425 px. Nothing changes without a
     * content view and a positive ratio.
     */
    protected void initPicHeight() {
        if (mContentRl != null && mHeightRadio > 0) {
            MyLog.infoWithTag(TAG, " init itemWidth: " + mSingleItemWidth + " radio: " + mHeightRadio);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mContentRl.getLayoutParams();
            layoutParams.height = (int) (mSingleItemWidth * mHeightRadio);
            mContentRl.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void bindView() {
        // Any other model type leaves the views as they were.
        if (mViewModel instanceof MiTalkChannelModel) {
            bindMiTalkChannelModel(((MiTalkChannelModel) mViewModel).getItemData());
        } else if (mViewModel instanceof FeedInfo) {
            bindFeedInfo((FeedInfo) mViewModel);
        }
    }

    /**
     * By default a FeedInfo only records exposure, so an override that fills views keeps that by
     * calling super.
     */
    protected void bindFeedInfo(FeedInfo feedInfo) {
        exposeFeedItem(feedInfo);
    }

    /**
     * 存在性能优化点： 外部for循环每次都会new Lambda 对象需要优化
     */
    protected void bindMiTalkChannelModel(List<BaseItem> dataList) {
        int dataSize = dataList != null ? dataList.size() : 0;
        // Empty slots turn INVISIBLE, not GONE, so the row keeps its layout. For example, three
        // slots and one item hide slots 1 and 2. Nothing is hidden if mParentViews is shorter than
        // mViewCount.
        if (dataSize < mViewCount) {
            for (int i = dataSize; i < mViewCount; i++) {
                if (mParentViews != null && mParentViews.length >= mViewCount) {
                    mParentViews[i].setVisibility(View.INVISIBLE);
                }
            }
            MyLog.warnWithTag(TAG, "bindMiTalkChannelModel dataSize : " + dataSize + " view Count: " + mViewCount);
        }
        if (dataSize > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                // The loop returns at index mViewCount, so extra items are neither exposed nor
                // bound. A one-slot holder handles only the first item.
                if (mViewCount > 0 && i >= mViewCount) {
                    MyLog.warnWithTag(TAG, "bindMiTalkChannelModel over flow i : " + i + " view Count: " + mViewCount);
                    return;
                }
                BaseItem item = dataList.get(i);
                // Without a container for this index, the item is still reset, exposed and bound,
                // just with no click handler.
                if (mParentViews == null || mParentViews.length <= i) {
                } else {
                    mParentViews[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            jumpItem(item);
                        }
                    });

                    // A recycled holder may have hidden this slot during an earlier, shorter bind.
                    if (mParentViews[i].getVisibility() != View.VISIBLE) {
                        mParentViews[i].setVisibility(View.VISIBLE);
                    }
                }
                // reset runs before the bind hook so a subclass can clear the previous item's
                // leftovers in this slot.
                reset(i);
                exposeItem(item);
                // The first matching instanceof wins. Types not listed are exposed but get no bind
                // call.
                if (item instanceof BackLiveItem) {
                    bindBackLiveItem((BackLiveItem) item, i);
                } else if (item instanceof FeedItem) {
                    bindFeedItem((FeedItem) item, i);
                } else if (item instanceof HeaderItem) {
                    bindHeaderItem((HeaderItem) item, i);
                } else if (item instanceof ImageItem) {
                    bindImageItem((ImageItem) item, i);
                } else if (item instanceof LineItem) {
                    bindLineItem((LineItem) item, i);
                } else if (item instanceof UserItem) {
                    bindUserItem((UserItem) item, i);
                } else if (item instanceof SearchZoneItem) {
                    bindSearchZoneItem((SearchZoneItem) item, i);
                } else if (item instanceof TailItem) {
                    bindTailItem((TailItem) item, i);
                } else if (item instanceof TopicItem) {
                    bindTopicItem((TopicItem) item, i);
                } else if (item instanceof PPLItem) {
                    bindPPLItem((PPLItem) item, i);
                } else if (item instanceof MiniGameItem) {
                    bindMiniGameItem((MiniGameItem) item, i);
                } else if (item instanceof GroupItem) {
                    bindGroupItem((GroupItem) item, i);
                } else if (item instanceof ColleagueItem) {
                    bindColleagueItem((ColleagueItem) item, i);
                }
            }
        }
    }

    protected void reset(int index) {

    }

    /**
     * These bind hooks are empty by default. A subclass overrides the ones it shows and fills the
     * slot at index.
     */
    protected void bindPPLItem(PPLItem item, int index) {

    }

    protected void bindMiniGameItem(MiniGameItem item, int index) {

    }

    protected void bindGroupItem(GroupItem item, int index) {

    }

    protected void bindColleagueItem(ColleagueItem item, int index) {

    }

    protected void bindBackLiveItem(BackLiveItem item, int index) {

    }

    protected void bindTopicItem(TopicItem item, int index) {

    }

    protected void bindTailItem(TailItem item, int index) {

    }

    protected void bindSearchZoneItem(SearchZoneItem item, int index) {

    }

    protected void bindUserItem(UserItem item, int index) {

    }

    protected void bindLineItem(LineItem item, int index) {

    }

    protected void bindImageItem(ImageItem item, int index) {

    }

    protected void bindHeaderItem(HeaderItem item, int index) {

    }

    protected void bindFeedItem(FeedItem item, int index) {
    }

    /**
     * Counts a page view once per item object. The flag is set only when a report tag exists, so a
     * tagless item warns on every bind and is never counted.
     */
    protected void exposeItem(BaseItem item) {
        if (!item.isHasExposed()) {
            if (!TextUtils.isEmpty(item.getReportTag())) {
                item.setHasExposed(true);
                StatisticsWorker.getInstance().recordDelayed(1, item.getReportTag(), "nmiliao_pv");
                WriteStatHelper.sendWriteStat(item.getReportTag(), "nmiliao_pv");
            } else {
                MyLog.warnWithTag(TAG, "exposeItem tag is null ");
            }
        }
    }

    /**
     * Follows the same once-only rule as exposeItem, using the feed data's own exposed flag.
     */
    protected void exposeFeedItem(BaseFeedData feedData) {
        if (!feedData.isExposed()) {
            if (!TextUtils.isEmpty(feedData.getReportTag())) {
                feedData.setExposed(true);
                StatisticsWorker.getInstance().recordDelayed(1, feedData.getReportTag(), "nmiliao_pv");
                WriteStatHelper.sendWriteStat(feedData.getReportTag(), "nmiliao_pv");
            } else {
                MyLog.warnWithTag(TAG, "exposeFeedItem tag is null ");
            }
        }
    }

    /**
     * A fast double tap is dropped first and records nothing. A missing report tag skips only the
     * statistic. A null or non-ChannelJumpImpl listener falls back to the item's scheme URI.
     */
    protected void jumpItem(BaseItem homeItem) {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        if (homeItem == null) {
            MyLog.warnWithTag(TAG, " jumpItem NULL");
            return;
        }
        if (!TextUtils.isEmpty(homeItem.getReportTag())) {
            StatisticsWorker.getInstance().recordImmediate(2, homeItem.getReportTag(), "nmiliao_click");
            WriteStatHelper.sendWriteStat(homeItem.getReportTag(), "nmiliao_click");
        } else {
            MyLog.warnWithTag(TAG, "jumpItem tag is null ");
        }
        if (mJumpListener instanceof ChannelJumpImpl) {
            ((ChannelJumpImpl) mJumpListener).onItemClick(homeItem);
        } else {
            com.xiaomi.channel.michannel.helper.HolderHelper.jumpScheme(itemView.getContext(), homeItem.getSchemeUri());
        }
    }

    /**
     * Returns the first item of a MiTalkChannelModel, or null for any other model or an empty
     * list.
     */
    public BaseItem getPrimaryItem() {
        if (mViewModel instanceof MiTalkChannelModel
                && !((MiTalkChannelModel) mViewModel).getItemData().isEmpty()) {
            return ((MiTalkChannelModel) mViewModel).getItemData().get(0);
        }
        return null;
    }

    /**
     * 适应左边label的view的属性
     */
    protected void bindLeftLabel(TextView nameTv, final BaseImageView bgImg, OperationLabel label) {
        // Without a label, both views are blanked.
        if (label == null) {
            if (bgImg != null) {
                bgImg.setImageDrawable(null);// 这里是为了异步加载，重复使用，所以需要重置一下
            }
            if (nameTv != null) {
                nameTv.setVisibility(View.GONE);
            }
            return;
        }
        MyLog.infoWithTag(TAG, "bindLeftLabel  " + label.getText() + " url: " + label.getPicUrl());
        if (bgImg != null) {
            // A picture URL wins: it loads at 200×200, center-cropped, and the method returns
            // before nameTv is touched.
            if (!TextUtils.isEmpty(label.getPicUrl())) {
                ChannelHolderHelper.bindImage(bgImg, label.getPicUrl(), 200, 200, 2, ScalingUtils.ScaleType.CENTER_CROP);
                return;
            } else {
                bgImg.setImageDrawable(null);// 这里是为了异步加载，重复使用，所以需要重置一下
            }
        }
        if (nameTv != null) {
            if (!TextUtils.isEmpty(label.getText())) {
                ChannelHolderHelper.bindText(nameTv, label.getText());
                int index;
                // Base ids outside the icons array fall back to 0. With four icons, id 2 picks
                // icons[2], while -1 or 7 pick icons[0].
                if (label.getBaseId() < 0 || label.getBaseId() >= OperationLabel.icons.length) {
                    index = 0;
                } else {
                    index = label.getBaseId();
                }
                nameTv.setBackground(GlobalData.app().getResources().getDrawable(OperationLabel.icons[index]));
            } else {
                nameTv.setVisibility(View.GONE);
            }
        }
    }

}
