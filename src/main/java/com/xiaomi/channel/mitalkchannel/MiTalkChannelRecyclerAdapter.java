/*
 * Feeds a RecyclerView from a list of channel models: each model's uiType becomes a view type,
 * which picks the layout and holder to inflate. Each holder is then bound with either the raw
 * model or a FeedInfo built from it. Adapter positions map onto the list around two optional extra
 * rows: a refresh hint row at mRefreshHintPos, and a footer row at the end when the inherited
 * mNeedFooter flag is set. getItemCount, getItemViewType and getDataItem must all agree on that
 * mapping, so a change to how the hint or footer is placed has to be made in all three. insertData
 * puts newer items at the head, trims the tail once the list reaches its limit, and places the
 * hint between new and old items. Search flag, channel id and refresh listener are read when
 * holders are created, so later changes reach only holders created afterwards.
 */
package com.xiaomi.channel.mitalkchannel;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.log.MyLog;
import com.evteria.live.main.R;
import com.xiaomi.channel.community.substation.holder.EmptyViewHolder;
import com.xiaomi.channel.community.substation.module.FeedInfo;
import com.xiaomi.channel.microbroadcast.moments.MomentsJumpListener;
import com.xiaomi.channel.microbroadcast.moments.holder.BaseMomentHolder;
import com.xiaomi.channel.microbroadcast.moments.holder.BaseNoteHolder;
import com.xiaomi.channel.microbroadcast.moments.holder.NotePhotoHolder;
import com.xiaomi.channel.microbroadcast.moments.holder.NoteVideoHolder;
import com.xiaomi.channel.microbroadcast.moments.holder.PhotoHolder;
import com.xiaomi.channel.microbroadcast.moments.holder.ShareHolder;
import com.xiaomi.channel.microbroadcast.moments.holder.VideoHolder;
import com.xiaomi.channel.mitalkchannel.adapter.BaseRecyclerAdapter;
import com.xiaomi.channel.mitalkchannel.holder.BannerHolder;
import com.xiaomi.channel.mitalkchannel.holder.BaseChannelHolder;
import com.xiaomi.channel.mitalkchannel.holder.BaseHolder;
import com.xiaomi.channel.mitalkchannel.holder.ChannelGameLoafHolder;
import com.xiaomi.channel.mitalkchannel.holder.ChannelTopicGuideHolder;
import com.xiaomi.channel.mitalkchannel.holder.ColleagueHolder;
import com.xiaomi.channel.mitalkchannel.holder.ComicClassifyHolder;
import com.xiaomi.channel.mitalkchannel.holder.ComicLeftPicRightTextHolder;
import com.xiaomi.channel.mitalkchannel.holder.FourTextHolder;
import com.xiaomi.channel.mitalkchannel.holder.GalleryBannerHolder;
import com.xiaomi.channel.mitalkchannel.holder.GroupHolder;
import com.xiaomi.channel.mitalkchannel.holder.HeaderHolder;
import com.xiaomi.channel.mitalkchannel.holder.HorizontalBigCardHolder;
import com.xiaomi.channel.mitalkchannel.holder.HorizontalTopicHolder;
import com.xiaomi.channel.mitalkchannel.holder.LeftPicRightTextHolder;
import com.xiaomi.channel.mitalkchannel.holder.LeftTextRightPicHolder;
import com.xiaomi.channel.mitalkchannel.holder.LiveLeftPicRightTextHolder;
import com.xiaomi.channel.mitalkchannel.holder.MultiTabImageHolder;
import com.xiaomi.channel.mitalkchannel.holder.MultiTabVideoHolder;
import com.xiaomi.channel.mitalkchannel.holder.OneBigPicWithInfoHolder;
import com.xiaomi.channel.mitalkchannel.holder.OneBigVideoHolder;
import com.xiaomi.channel.mitalkchannel.holder.OneBigVideoSimpleHolder;
import com.xiaomi.channel.mitalkchannel.holder.OneGamePicHolder;
import com.xiaomi.channel.mitalkchannel.holder.OnePicHolder;
import com.xiaomi.channel.mitalkchannel.holder.PlaceHolder;
import com.xiaomi.channel.mitalkchannel.holder.RecommentLiveLThreeHolder;
import com.xiaomi.channel.mitalkchannel.holder.RefreshHintHolder;
import com.xiaomi.channel.mitalkchannel.holder.SearchComicHolder;
import com.xiaomi.channel.mitalkchannel.holder.SectionImageHolder;
import com.xiaomi.channel.mitalkchannel.holder.SectionLongImageHolder;
import com.xiaomi.channel.mitalkchannel.holder.SectionThreeLineHolder;
import com.xiaomi.channel.mitalkchannel.holder.SectionVideoHolder;
import com.xiaomi.channel.mitalkchannel.holder.SplitHolder;
import com.xiaomi.channel.mitalkchannel.holder.TailerHolder;
import com.xiaomi.channel.mitalkchannel.holder.TextPostHolder;
import com.xiaomi.channel.mitalkchannel.holder.ThreeLongCardHolder;
import com.xiaomi.channel.mitalkchannel.holder.ThreePicItemHolder;
import com.xiaomi.channel.mitalkchannel.holder.TwoCardLiveHolder;
import com.xiaomi.channel.mitalkchannel.holder.TwoCardVideoHolder;
import com.xiaomi.channel.mitalkchannel.holder.TwoGameCardHolder;
import com.xiaomi.channel.mitalkchannel.holder.TwoGuidePanelHolder;
import com.xiaomi.channel.mitalkchannel.holder.TwoPicPostHolder;
import com.xiaomi.channel.mitalkchannel.holder.TwoWideCardHolder;
import com.xiaomi.channel.mitalkchannel.holder.UserHolder;
import com.xiaomi.channel.mitalkchannel.holder.VideoClassifyHolder;
import com.xiaomi.channel.mitalkchannel.holder.ZoneLeftRightHolder;
import com.xiaomi.channel.mitalkchannel.model.FeedItem;
import com.xiaomi.channel.mitalkchannel.model.MiTalkChannelModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道数据Adapter
 */
public class MiTalkChannelRecyclerAdapter extends BaseRecyclerAdapter {

    private static final String TAG = "MiTalkChannelRecyclerAdapter";

    //插入动态数据上限
    public static final int DATA_LIMIT = 500;

    //超过上限后一次删除的数量
    public static final int REMOVE_NUM = 80;

    /**
     * Read only in onCreateViewHolder and handed to the jump listeners there; changing it later
     * does not reach holders already created, nor the shared note listener once it exists.
     */
    private boolean isSearch = false;

    /**
     * Holds the models in display order. setData replaces this reference with the caller's list,
     * so later addData, insertData and clear change that same list object.
     */
    protected List<MiTalkChannelModel> mChannelModels = new ArrayList<>();
    //刷新提示消息的位置，用来判断是否已经插入了最新数据
    private int mRefreshHintPos = -1;

    //频道id
    private long mChannelId;

    //type 的定义，避免冲突
    public static final int ITEM_TYPE_REFRESH_HINT = -3;
    /**
     * Negative so they cannot collide with the positive uiType values handled in
     * onCreateViewHolder; getItemViewType also uses -10 for the empty state and -20 for the
     * footer.
     */
    public static final int ITEM_TYPE_PLACE_HOLDER = -100;
    /**
     * In this class getItemViewType returns -100 or -101 only when a model's own uiType carries
     * that value; -3 is returned for the hint position.
     */
    public static final int ITEM_TYPE_TOP_EMPTY = -101;

    //刷新列表按钮监听
    private RefreshHintHolder.OnRefreshClickListener mOnClickFreshListener;
    /**
     * Created lazily for the first note holder and then shared by every later note holder, unlike
     * channel and moment holders, which each get a new listener.
     */
    private MomentsJumpListener mNoteJumpListener;

    /**
     * Leaves the channel id at 0 until setChannelId is called.
     */
    public MiTalkChannelRecyclerAdapter() {
    }

    /**
     * The id is handed to each channel holder at creation, narrowed to int.
     */
    public MiTalkChannelRecyclerAdapter(long channelId) {
        mChannelId = channelId;
    }

    /**
     * One switch picks the layout and holder from viewType. Several ui types share a holder or a
     * layout: 30, 40, 42 and 47 all build a HorizontalBigCardHolder from
     * channel_horizontal_card_item, and 19, 21 and 23 inflate the same channel_multi_pic_item into
     * different holders. After the switch, a jump listener is attached according to the holder's
     * kind.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        MyLog.infoWithTag(TAG, "onCreateViewHolder  viewType=" + viewType);
        // Stays null for any viewType without a case below; that null is what sends the type to
        // the base adapter after the switch.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            // The click listener is read from the field at creation time, so
            // setOnClickFreshListener must run before the hint row is first created; holders
            // already made keep the listener they got.
            case ITEM_TYPE_REFRESH_HINT: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.channel_refresh_hint, viewGroup, false);
                viewHolder = new RefreshHintHolder(view);
                ((RefreshHintHolder) viewHolder).setOnClickFreshListener(mOnClickFreshListener);
            }
            break;
            //占满无数据
            case ITEM_TYPE_PLACE_HOLDER: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.channel_item_place_holder, viewGroup, false);
                viewHolder = new PlaceHolder(view);
            }
            break;
            case ITEM_TYPE_TOP_EMPTY: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.empty_view_in_channel, viewGroup, false);
                viewHolder = new EmptyViewHolder(view);
            }
            break;
            // Case values are compared with MiTalkChannelModel.getUiType as returned by
            // getItemViewType, so each number must match the type the data carries.
            case 1: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.channel_banner_item, viewGroup, false);
                viewHolder = new BannerHolder(view);
            }
            break;
            case 16: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.channel_cartoon_left_right, viewGroup, false);
                viewHolder = new ComicLeftPicRightTextHolder(view);
            }
            break;
            case 8: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.channel_left_pic_right_text, viewGroup, false);
                viewHolder = new LeftPicRightTextHolder(view);
            }
            break;
            case 11: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.channel_user_item, viewGroup, false);
                viewHolder = new UserHolder(view);
            }
            break;
            case 20: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.channel_left_text_right_pic, viewGroup, false);
                viewHolder = new LeftTextRightPicHolder(view);
            }
            break;
            case 33: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.channel_classify_item_video, viewGroup, false);
                viewHolder = new VideoClassifyHolder(view);
            }
            break;
            //动态视频
            case 52: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.moments_item_video, viewGroup, false);
                viewHolder = new VideoHolder(view);
            }
            break;
            case 19: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.channel_multi_pic_item, viewGroup, false);
                viewHolder = new ThreePicItemHolder(view);
            }
            break;
            case 14: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.channel_zone_left_right, viewGroup, false);
                viewHolder = new ZoneLeftRightHolder(view);
            }
            break;
            //组
            case 53: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.channel_group_item, viewGroup, false);
                viewHolder = new GroupHolder(view);
            }
            break;
            case 21: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.channel_multi_pic_item, viewGroup, false);
                // Same layout as cases 19 and 23; only the holder class differs.
                viewHolder = new OnePicHolder(view);
            }
            break;
            //大图
            case 26: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.channel_one_big_card_item, viewGroup, false);
                viewHolder = new OneBigPicWithInfoHolder(view);
            }
            break;
            case 22: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.channel_text_item, viewGroup, false);
                viewHolder = new TextPostHolder(view);
            }
            break;
            //频道动态两张图
            case 23: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.channel_multi_pic_item, viewGroup, false);
                viewHolder = new TwoPicPostHolder(view);
            }
            break;
            case 39: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.channel_single_video_item_new, viewGroup, false);
                viewHolder = new OneBigVideoSimpleHolder(view);
            }
            break;
            case 28: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.channel_one_big_video_item, viewGroup, false);
                viewHolder = new OneBigVideoHolder(view);
            }
            break;
            case 25: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.channel_two_card_video_item, viewGroup, false);
                viewHolder = new TwoCardVideoHolder(view);
            }
            break;
            // Three ui types share one holder and layout; case 47 below builds the same pair
            // again.
            case 30:
            case 40:
            case 42: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.channel_horizontal_card_item, viewGroup, false);
                viewHolder = new HorizontalBigCardHolder(view);
            }
            break;
            case 12: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.channel_live_left_pic_right_text, viewGroup, false);
                viewHolder = new LiveLeftPicRightTextHolder(view);
            }
            break;
            //两张小图
            case 2: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.channel_two_card_item, viewGroup, false);
                viewHolder = new TwoCardLiveHolder(view);
            }
            break;
            //视频banner
            case 34: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.channel_gallery_banner, viewGroup, false);
                viewHolder = new GalleryBannerHolder(view);
            }
            break;
            //两张大图
            case 6: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.channel_two_wide_card_item, viewGroup, false);
                viewHolder = new TwoWideCardHolder(view);
            }
            break;
            case 7: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.channel_three_long_card_item, viewGroup, false);
                viewHolder = new ThreeLongCardHolder(view);
            }
            break;
            case 49: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.channel_two_guide_panel, viewGroup, false);
                viewHolder = new TwoGuidePanelHolder(view);
            }
            break;
            case 50: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.channel_one_game_pic, viewGroup, false);
                viewHolder = new OneGamePicHolder(view);
            }
            break;
            case 51: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.channel_two_game_card, viewGroup, false);
                viewHolder = new TwoGameCardHolder(view);
            }
            break;
            case 45: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.channel_live_three_spe_item, viewGroup, false);
                viewHolder = new ChannelGameLoafHolder(view);
            }
            break;
            case 46: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.channel_three_image_card, viewGroup, false);
                viewHolder = new RecommentLiveLThreeHolder(view);
            }
            break;
            case 47: {
                // Same layout and holder as the 30, 40 and 42 group above.
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.channel_horizontal_card_item, viewGroup, false);
                viewHolder = new HorizontalBigCardHolder(view);
            }
            break;
            case 41: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.channel_four_text_item, viewGroup, false);
                viewHolder = new FourTextHolder(view);
            }
            break;
            case 36: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.channel_rank_video_item, viewGroup, false);
                viewHolder = new MultiTabVideoHolder(view);
            }
            break;
            case 37: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.channel_rank_image_item, viewGroup, false);
                viewHolder = new MultiTabImageHolder(view);
            }
            break;
            case 38: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.channel_classify_item_comic, viewGroup, false);
                viewHolder = new ComicClassifyHolder(view);
            }
            break;
            case 29: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.channel_section_item, viewGroup, false);
                viewHolder = new SectionVideoHolder(view);
            }
            break;
            case 31: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.channel_section_three_line_item, viewGroup, false);
                viewHolder = new SectionThreeLineHolder(view);
            }
            break;
            case 32: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.channel_section_item_image, viewGroup, false);
                viewHolder = new SectionImageHolder(view);
            }
            break;
            case 35: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.channel_section_image_item_long, viewGroup, false);
                viewHolder = new SectionLongImageHolder(view);
            }
            break;
            case 10: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.channel_splite_card, viewGroup, false);
                viewHolder = new SplitHolder(view);
            }
            break;
            case 4: {
                // This holder is bound with a FeedInfo in onBindViewHolder rather than the raw
                // model; covertToFeedInfo maps ui type 4 to it.
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_comic_layout, viewGroup, false);
                viewHolder = new SearchComicHolder(view);
            }
            break;
            //搜索-同事
            case 54: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_colleague_item, viewGroup, false);
                viewHolder = new ColleagueHolder(view);
            }
            break;
            case 5: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.channel_header_item, viewGroup, false);
                viewHolder = new HeaderHolder(view);
            }
            break;
            case 18: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.channel_tailer, viewGroup, false);
                viewHolder = new TailerHolder(view);
            }
            break;
            case 24: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.channel_navigation_item, viewGroup, false);
                viewHolder = new NavigationHolder(view);
            }
            break;
            case 43: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.channel_topic_guide, viewGroup, false);
                viewHolder = new ChannelTopicGuideHolder(view);
            }
            break;
            //动态horizontal banner
            case 27: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.channel_horizontal_topic_item, viewGroup, false);
                viewHolder = new HorizontalTopicHolder(view);
            }
            break;
            case 3: {
                // covertToFeedInfo has a FeedInfo mapping for this ui type and for 17, 15, 13 and
                // 52, which are the types bound through the FeedInfo branch.
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_note_photo, viewGroup, false);
                viewHolder = new NotePhotoHolder(view);
            }
            break;
            case 17: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_note_video, viewGroup, false);
                viewHolder = new NoteVideoHolder(view);
            }
            break;
            case 15: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.moments_item_share, viewGroup, false);
                viewHolder = new ShareHolder(view);
            }
            break;
            case 13: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.moments_item_photo, viewGroup, false);
                viewHolder = new PhotoHolder(view);
            }
            break;
        }

        // Unmatched view types, including -10 for an empty list and -20 for the footer, are
        // delegated to BaseRecyclerAdapter.
        if (viewHolder == null) {
            viewHolder = super.onCreateViewHolder(viewGroup, viewType);
        }

        // The checks run in this order, so a holder matching more than one kind gets only the
        // first listener; holders of none of the three kinds get no listener and are only logged.
        if (viewHolder instanceof BaseChannelHolder) {
            BaseChannelHolder baseChannelHolder = ((BaseChannelHolder) viewHolder);
            // A new listener per holder, capturing the search flag as it is now; the channel id is
            // narrowed to int here.
            baseChannelHolder.setJumpListener(new ChannelJumpImpl(viewGroup.getContext(), isSearch()));
            baseChannelHolder.setChannelId((int) mChannelId);
        } else if (viewHolder instanceof BaseMomentHolder) {
            ((BaseMomentHolder) viewHolder).setJumpListener(new MomentsJumpListener(viewGroup.getContext(), isSearch()));
        } else if (viewHolder instanceof BaseNoteHolder) {
            // Built once with the context and search flag seen at the first note holder; later
            // note holders reuse it even if isSearch has changed since.
            if (mNoteJumpListener == null) {
                mNoteJumpListener = new MomentsJumpListener(viewGroup.getContext(), isSearch());
            }
            ((BaseNoteHolder) viewHolder).setJumpListener(mNoteJumpListener);
        } else {
            MyLog.debugWithTag(TAG, "unKnow holder");
        }

        return viewHolder;
    }

    /**
     * The base class binds first. Then moment, note and comic-search holders receive a FeedInfo
     * converted from the model, while other BaseHolder types receive the model itself. A null
     * model or a null conversion skips binding; getDataItem returns null at the hint and footer
     * positions.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {

        super.onBindViewHolder(viewHolder, pos);

        if (viewHolder instanceof BaseMomentHolder
                || viewHolder instanceof BaseNoteHolder
                || viewHolder instanceof SearchComicHolder) {
            // covertToFeedInfo returns null for models without a leading FeedItem or with an
            // unmapped ui type, and the holder is then left as it was.
            FeedInfo feedsType = covertToFeedInfo(getDataItem(pos));
            if (feedsType != null) {
                ((BaseHolder) viewHolder).bindModel(feedsType, pos);
            }
        } else if (viewHolder instanceof BaseHolder) {
            // pos is an adapter position, not a list index; getDataItem shifts it past the hint
            // row.
            MiTalkChannelModel model = getDataItem(pos);
            if (model != null) {
                ((BaseHolder) viewHolder).bindModel(model, pos);
            }
        } else {
            MyLog.debugWithTag(TAG, "unKnow holder");
        }
    }

    /**
     * Uses only the first entry of the model's item data, and only if it is a FeedItem. The ui
     * type picks the FeedInfo constructor argument: for example, ui type 52 gives new FeedInfo(11)
     * and ui type 4 gives new FeedInfo(2). Any other ui type yields null after a log line.
     */
    private FeedInfo covertToFeedInfo(MiTalkChannelModel item) {
        if (item == null) {
            return null;
        }

        // An empty item list, or a first entry of another class, returns null before the cast
        // below, so that cast cannot throw.
        if (item.getItemData().size() <= 0 || !(item.getItemData().get(0) instanceof FeedItem)) {
            return null;
        }

        FeedItem feedsItem = (FeedItem) item.getItemData().get(0);

        FeedInfo feedInfo = null;
        if (item.getUiType() == 13) {
            feedInfo = new FeedInfo(6);
        } else if (item.getUiType() == 15) { //分享贴
            feedInfo = new FeedInfo(7);
        } else if (item.getUiType() == 52) {//视频
            feedInfo = new FeedInfo(11);
        } else if (item.getUiType() == 3) {
            feedInfo = new FeedInfo(18);
        } else if (item.getUiType() == 17) {
            feedInfo = new FeedInfo(19);

        } else if (item.getUiType() == 4) {
            feedInfo = new FeedInfo(2);
        } else {
            // Reached for ui types with no mapping; the method then returns null and the holder
            // stays unbound.
            MyLog.infoWithTag(TAG, "add need handle item");
        }

        // The search key is copied first, then generateInfo fills the rest from the FeedItem.
        if (feedInfo != null) {
            feedInfo.setSearchKey(item.getSearchKey());
            feedInfo.generateInfo(feedsItem);
        }

        return feedInfo;
    }

    @Override
    public int getItemCount() {
        return getCurrentAdapterItemCount();
    }

    //数据条数，加上底部和刷新提示
    private int getCurrentAdapterItemCount() {
        // An empty list still reports one row, which getItemViewType turns into type -10, whatever
        // the hint position or footer flag.
        if (mChannelModels.isEmpty()) {
            return 1;
        } else {
            if (mNeedFooter) {
                // Example: 3 models, a hint at 1 and a footer give 3 + 1 + 1 = 5 rows.
                return mChannelModels.size() + 1 + (mRefreshHintPos < 0 ? 0 : 1);
            } else {
                return mChannelModels.size() + (mRefreshHintPos < 0 ? 0 : 1);
            }
        }
    }

    /**
     * Resolves a position in a fixed order: empty state, then footer, then hint, then models. With
     * 3 models, a hint at 1 and a footer, positions 0 to 4 give model 0's type, -3, model 1's
     * type, model 2's type and -20.
     */
    @Override
    public int getItemViewType(int position) {
        if (isEmpty()) {
            return -10;
        } else if (mNeedFooter && position == getCurrentAdapterItemCount() - 1) {
            // The footer is always the last counted row, so this test uses the same count as
            // getItemCount.
            return -20;
        } else if (position == mRefreshHintPos) {
            return ITEM_TYPE_REFRESH_HINT;
        } else if (mRefreshHintPos >= 0 && mRefreshHintPos <= mChannelModels.size() && position > mRefreshHintPos) {
            // Positions after a hint lying within 0..size read the list at position - 1, skipping
            // the hint row.
            return mChannelModels.get(position - 1).getUiType();
        } else {
            // Reached for positions before the hint, or when there is no hint, where adapter
            // position and list index coincide.
            return mChannelModels.get(position).getUiType();
        }
    }

    /**
     * Looks at the list only; the hint and footer rows do not count.
     */
    public boolean isEmpty() {
        return mChannelModels.isEmpty();
    }

    /**
     * Replaces the list reference rather than copying it, so the caller's list becomes the
     * adapter's storage. items must not be null, because its size is logged first. The hint
     * position is kept as it was.
     */
    public void setData(final List<MiTalkChannelModel> items) {
        MyLog.verboseWithTag(TAG, " setData SIZE : " + items.size());
        mChannelModels = items;
        notifyDataSetChanged();
    }

    /**
     * A null list is ignored; otherwise items are appended after the current last model and the
     * whole list is redrawn.
     */
    public void addData(final List<MiTalkChannelModel> items) {
        if (items == null) {
            return;
        }

        MyLog.verboseWithTag(TAG, " addData SIZE : " + items.size());
        mChannelModels.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Empties the current list in place. The count then becomes 1 for the empty row, whatever the
     * hint position.
     */
    public void clear() {
        MyLog.verboseWithTag(TAG, " clear data ");
        mChannelModels.clear();

        notifyDataSetChanged();
    }

    /**
     * Prepends newer items. When the list already had data, the hint is set to items.size(), the
     * first index of the old data, so the hint row separates new from old; on an empty list the
     * hint position is left unchanged. Example: with 500 models and 20 new ones, the last 80
     * models are dropped, leaving 420. The 20 are added at the head for 440, and the hint sits at
     * position 20.
     */
    public void insertData(List<MiTalkChannelModel> items) {
        int size = items.size();
        if (mChannelModels.size() > 0) {
            //将原数据的第一条位置记录下来
            mRefreshHintPos = size;
        }
        MyLog.verboseWithTag(TAG, " insertData SIZE : " + size + " refresh pos: " + mRefreshHintPos + " current: " + mChannelModels.size());
        // The limit is checked before adding, so the list may exceed DATA_LIMIT after this call:
        // 490 plus 30 gives 520, trimmed on the next insert. Trimming starts only at 500 or more,
        // so all 80 removals find an entry.
        if (mChannelModels.size() >= DATA_LIMIT) {
            MyLog.verboseWithTag(TAG, " insertData beyond DATA_LIMIT : " + mChannelModels.size());
            for (int i = 0; i < REMOVE_NUM; i++) {
                //从数据底部移除数据
                mChannelModels.remove(mChannelModels.size() - 1);
            }
        }

        //插入新数据到原数据头部
        mChannelModels.addAll(0, items);
        // A full refresh, because the hint moved and every old row shifted.
        notifyDataSetChanged();
    }

    /**
     * Sets the hint directly, for example -1 to drop the hint row. No change notification is sent
     * here, so the rows update only at the next one.
     */
    public void setRefreshHintPos(int refreshHintPos) {
        mRefreshHintPos = refreshHintPos;
    }

    /**
     * Affects only holders created after the call, since the id is passed to holders in
     * onCreateViewHolder.
     */
    public void setChannelId(long channelId) {
        this.mChannelId = channelId;
    }

    /**
     * Read when a refresh hint holder is created; existing hint holders keep their listener.
     */
    public void setOnClickFreshListener(RefreshHintHolder.OnRefreshClickListener listener) {
        this.mOnClickFreshListener = listener;
    }


    /**
     * Maps an adapter position to a list index, skipping the hint row. With the hint at 2,
     * positions 0 and 1 return models 0 and 1, position 2 returns null and position 3 returns
     * model 2. Positions past the list, such as the footer, and negative positions return null.
     */
    private MiTalkChannelModel getDataItem(int pos) {
        if (pos < 0) {
            return null;
        }
        if (mRefreshHintPos >= 0) {
            if (pos < mRefreshHintPos) {
                return mChannelModels.get(pos);
            } else if (pos > mRefreshHintPos && pos <= mChannelModels.size()) {
                // The upper bound is pos <= size because the hint pushes the last model to adapter
                // position size.
                return mChannelModels.get(pos - 1);
            } else {
                // The hint row itself, and anything after the last model, map to no model.
                return null;
            }
        } else {
            // Without a hint, adapter position and list index are the same; the footer position
            // equals size and returns null.
            if (pos < mChannelModels.size()) {
                return mChannelModels.get(pos);
            } else {
                return null;
            }
        }
    }

    /**
     * Returns the live list, not a copy; changes made through it send no notification to the
     * RecyclerView.
     */
    public List<MiTalkChannelModel> getChannelModels() {
        return mChannelModels;
    }

    public boolean isSearch() {
        return isSearch;
    }

    /**
     * Takes effect only for holders created after the call, since the flag is read in
     * onCreateViewHolder.
     */
    public void setSearch(boolean search) {
        isSearch = search;
    }
}
