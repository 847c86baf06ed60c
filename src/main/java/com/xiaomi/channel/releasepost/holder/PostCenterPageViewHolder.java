/*
 * Binds one entry of the post-management list to a row: bindData fills cover, title, type badge,
 * time and category, then picks one of two bottom panels from the feed status code. Uploading
 * (11), transcoding (2), reviewing (8) and published (1) get the status panel; upload failure
 * (10), transcoding failure (4), review rejection (16) and draft (13) get the action panel. Clicks
 * on the row, the edit text and the more icons read the last bound model and either post edit or
 * more-click events on the default EventBus, or restart a failed upload through
 * ReleasePostManager. bindData must run before any click or updateProgress call, since they all
 * read mData.
 */
package com.xiaomi.channel.releasepost.holder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.ImageRequest;
import com.base.image.fresco.request.ImageRequestBuilder;
import com.base.log.MyLog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mi.live.data.utils.DateTimeUtils;
import com.mi.live.data.repository.model.FeedModel;
import com.evteria.live.main.R;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.releasepost.manager.PostCenterStore;
import com.xiaomi.channel.releasepost.manager.ReleasePostManager;
import com.xiaomi.channel.releasepost.model.PostCenterModel;

import org.greenrobot.eventbus.EventBus;

/**
 * 作品管理页里面ViewHolder
 */
public class PostCenterPageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private static final String TAG = "PostCenterPageViewHolder";

    /**
     * Eight radii, an x/y pair for each of the four corners, all 15, so the cover is drawn with
     * evenly rounded corners.
     */
    public static final float[] PIC_CORNER = new float[]{15.0f, 15.0f, 15.0f, 15.0f, 15.0f, 15.0f, 15.0f, 15.0f};

    private final SimpleDraweeView mCoverIv;
    private final ImageView mCoverTypeIv;
    private final TextView mTitleTv;
    private final TextView mContentInfoTv;
    private final TextView mTimeTv;
    private final TextView mVideoDurationTv;

    private final RelativeLayout mBottomTipsComtainer;
    private final TextView mPostStatusTv;
    private final TextView mTipsTv;
    private final ProgressBar mProgress;
    private final TextView mCollectTv;
    private final TextView mCommentTv;
    private final TextView mTicketTv;
    private final ImageView mMoreBtn1;

    private final RelativeLayout mBottomOptContainer;
    private final TextView mEditorTv;
    private final TextView mOptTipsTv;
    /**
     * Text colors of the tip view as the layout defines them; the action panel restores them on
     * every bind, so the grey set for drafts does not stay on a recycled row of another status.
     */
    private final ColorStateList mOptTipsDefaultColor;
    private final ImageView mMoreBtn;
    private final Context mContext;

    /**
     * Model from the last non-null bindData; every click handler and updateProgress dereference
     * it, so they depend on a bind having happened first.
     */
    private PostCenterModel mData;//数据

    /**
     * Channel type from the last bind, handed to PostCenterStore when a progress update names a
     * different feed.
     */
    private int mChannelType;

    public PostCenterPageViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        mCoverIv = (SimpleDraweeView) itemView.findViewById(R.id.cover_iv);
        mCoverTypeIv = (ImageView) itemView.findViewById(R.id.cover_type_iv);
        mTitleTv = (TextView) itemView.findViewById(R.id.title_tv);
        mContentInfoTv = (TextView) itemView.findViewById(R.id.content_info_tv);
        mTimeTv = (TextView) itemView.findViewById(R.id.time_tv);
        mVideoDurationTv = (TextView) itemView.findViewById(R.id.video_duration_tv);

        mBottomTipsComtainer = (RelativeLayout) itemView.findViewById(R.id.bottom_Tips_container);
        mPostStatusTv = (TextView) itemView.findViewById(R.id.post_status_tv);
        mTipsTv = (TextView) itemView.findViewById(R.id.tips_tv);
        mProgress = (ProgressBar) itemView.findViewById(R.id.progress_bar);

        mCollectTv = (TextView) itemView.findViewById(R.id.collect_tv);
        mCommentTv = (TextView) itemView.findViewById(R.id.comment_tv);
        mTicketTv = (TextView) itemView.findViewById(R.id.ticket_tv);
        mMoreBtn1 = (ImageView) itemView.findViewById(R.id.more_icon1);

        mBottomOptContainer = (RelativeLayout) itemView.findViewById(R.id.bottom_Opt_container);
        mEditorTv = (TextView) itemView.findViewById(R.id.edit_tv);
        mOptTipsTv = (TextView) itemView.findViewById(R.id.opt_tips_tv);
        // Read here, before any bind can change the color, so it holds the layout's original
        // value.
        mOptTipsDefaultColor = mOptTipsTv.getTextColors();
        mMoreBtn = (ImageView) itemView.findViewById(R.id.more_icon);

        // The edit text, both more icons and the category text all route to onClick, which tells
        // them apart by view id.
        mEditorTv.setOnClickListener(this);
        mMoreBtn.setOnClickListener(this);
        mMoreBtn1.setOnClickListener(this);
        mContentInfoTv.setOnClickListener(this);
    }

    /**
     * @param data        数据
     * @param channelType 模块类型
     */
    public void bindData(PostCenterModel data, int channelType) {
        // A null model leaves the row, mData and mChannelType as they were.
        if (data == null) {
            return;
        }

        mChannelType = channelType;
        mData = data;

        PostCenterModel.ContributeFeed contributeFeed = mData.getContributeFeed();

        // Without a contribute feed no view is updated, although mData and mChannelType already
        // point at the new model.
        if (contributeFeed != null) {

            MyLog.infoWithTag(TAG, "model.getFeedId():" + mData.getFeedId());

            String title = mData.getFeedTitle();
            if (!TextUtils.isEmpty(title)) {
                mTitleTv.setText(title);
            } else {
                // A null or empty title shows the none_title string instead.
                mTitleTv.setText(GlobalData.getApplication().getResources().getString(R.string.none_title));
            }

            int feedType = mData.getFeedType();
            String coverUrl = mData.getCoverUrl();
            MyLog.infoWithTag(TAG, "coverUrl:" + coverUrl);
            loadCover(coverUrl);

            // 如果是漫画显示
            if (feedType == 3) {
                mCoverTypeIv.setBackgroundResource(R.drawable.mitalk_me_workscenter_type_icon_caricature);
                mVideoDurationTv.setVisibility(View.GONE);
            } else if (feedType == 6) {
                mCoverTypeIv.setBackgroundResource(R.drawable.mitalk_me_workscenter_type_icon_video);
                // A zero duration hides the label rather than showing a formatted zero.
                if (mData.getVideoDuration() != 0) {
                    mVideoDurationTv.setVisibility(View.VISIBLE);
                    mVideoDurationTv.setText(DateTimeUtils.formatDuration(mData.getVideoDuration()));
                } else {
                    mVideoDurationTv.setVisibility(View.GONE);
                }
            }
            // Relative time is measured against the clock at bind time, so the text stays fixed
            // until the row is bound again.
            mTimeTv.setText(DateTimeUtils.formatRelativeTime(mData.getTime(), System.currentTimeMillis()));

            FeedModel.FeedCategory feedCategory = contributeFeed.getCategory();
            if (feedCategory != null) {
                SpannableStringBuilder categoryStr = new SpannableStringBuilder();
                String tempStr = GlobalData.getApplication().getResources()
                        .getString(R.string.send_to_catory);
                // The send_to_catory template is filled with the category name, and the span then
                // colors the result minus its first three and last three characters; for a
                // 10-character result the span runs from index 3 up to, not including, index 7.
                categoryStr.append(String.format(tempStr, feedCategory.getName()));
                categoryStr.setSpan(new ForegroundColorSpan(GlobalData.getApplication().getResources().getColor(R
                                .color.color_14B9C7)),
                        3,
                        categoryStr.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // With no category the text is cleared below, so a recycled row shows no category
                // of an earlier item.
                mContentInfoTv.setText(categoryStr);
            } else {
                mContentInfoTv.setText("");
            }
            //上传中，转码中，审核中，已发布 都显示bottom_Tips_container
            if (mData.getFeedStatusType() == 11
                    || mData.getFeedStatusType() == 2
                    || mData.getFeedStatusType() == 8
                    || mData.getFeedStatusType() == 1) {

                // Defaults for the whole status group: action panel hidden, status text shown,
                // counters hidden and the upper more icon shown; the published case below reverses
                // most of these.
                mBottomTipsComtainer.setVisibility(View.VISIBLE);
                mBottomOptContainer.setVisibility(View.GONE);
                mPostStatusTv.setVisibility(View.VISIBLE);

                mCollectTv.setVisibility(View.GONE);
                mCommentTv.setVisibility(View.GONE);
                mTicketTv.setVisibility(View.GONE);
                mMoreBtn1.setVisibility(View.GONE);
                mMoreBtn.setVisibility(View.VISIBLE);

                if (mData.getFeedStatusType() == 11) {
                    // Only the uploading state shows the progress bar, which updateProgress then
                    // advances.
                    mProgress.setVisibility(View.VISIBLE);
                    mPostStatusTv.setText(GlobalData.getApplication().getResources()
                            .getString(R.string.upload_click));
                } else if (mData.getFeedStatusType() == 2) {
                    mProgress.setVisibility(View.GONE);
                    mTipsTv.setVisibility(View.GONE);
                    mPostStatusTv.setText(GlobalData.getApplication().getResources()
                            .getString(R.string.t_coding));
                } else if (mData.getFeedStatusType() == 8) {
                    mProgress.setVisibility(View.GONE);
                    mTipsTv.setVisibility(View.GONE);
                    mPostStatusTv.setText(GlobalData.getApplication().getResources()
                            .getString(R.string.t_verifing));
                } else if (mData.getFeedStatusType() == 1) {
                    // Published swaps the status text for the three counters and switches which
                    // more icon is visible; both icons post the same more-click event.
                    mPostStatusTv.setVisibility(View.GONE);
                    mProgress.setVisibility(View.GONE);
                    mCollectTv.setVisibility(View.VISIBLE);
                    mCommentTv.setVisibility(View.VISIBLE);
                    mTicketTv.setVisibility(View.VISIBLE);
                    mMoreBtn1.setVisibility(View.VISIBLE);
                    mMoreBtn.setVisibility(View.GONE);

                    // 统计数据可能为空
                    FeedModel.FeedStats mFeedStat = mData.getFeedStat();
                    // With no stats the counters are hidden rather than keep the text of the last
                    // bound item.
                    if (mFeedStat != null) {
                        // Each counter fills its format string with the number as text, e.g. a
                        // comment count of 12 is passed as "12".
                        mCommentTv.setText(String.format(GlobalData.getApplication()
                                        .getResources().getString(R.string.comment_num),
                                String.valueOf(mFeedStat.getCommentCount())));
                        mCollectTv.setText(String.format(GlobalData.getApplication()
                                        .getResources().getString(R.string.collect_num),
                                String.valueOf(mFeedStat.getFavoriteCount())));
                        mTicketTv.setText(String.format(GlobalData.getApplication().getResources()
                                        .getString(R.string.ticket_num),
                                String.valueOf(mFeedStat.getFoodCount())));
                    } else {
                        mCollectTv.setVisibility(View.GONE);
                        mCommentTv.setVisibility(View.GONE);
                        mTicketTv.setVisibility(View.GONE);
                    }
                }

            } else if (mData.getFeedStatusType() == 10     //上传失败
                    || mData.getFeedStatusType() == 4 //转码失败
                    || mData.getFeedStatusType() == 16      //审核未通过
                    || mData.getFeedStatusType() == 13) {   //草稿
                // 显示下方黑色操作部分

                mBottomTipsComtainer.setVisibility(View.GONE);
                // Action panel: edit and tip texts are shown and the tip color is reset before the
                // per-status texts are chosen.
                mBottomOptContainer.setVisibility(View.VISIBLE);
                mEditorTv.setVisibility(View.VISIBLE);
                mOptTipsTv.setVisibility(View.VISIBLE);
                mOptTipsTv.setTextColor(mOptTipsDefaultColor);

                if (mData.getFeedStatusType() == 10) {
                    // For a failed upload the edit text reads as a continue-upload action, and
                    // onClick treats it as a retry, not an edit.
                    mEditorTv.setText(GlobalData.getApplication().getResources()
                            .getString(R.string.keep_on_upload));
                    mOptTipsTv.setText(GlobalData.getApplication().getResources()
                            .getString(R.string.upload_fail));
                } else if (mData.getFeedStatusType() == 4) {
                    mEditorTv.setText(GlobalData.getApplication().getResources()
                            .getString(R.string.change));
                    mOptTipsTv.setText(GlobalData.getApplication().getResources()
                            .getString(R.string.t_coding_fail));
                } else if (mData.getFeedStatusType() == 16) {
                    mEditorTv.setText(GlobalData.getApplication().getResources()
                            .getString(R.string.change));
                    //审核失败时可能带有具体原因文案，有则优先显示
                    if (!TextUtils.isEmpty(mData.getAuditMsg())) {
                        mOptTipsTv.setText(mData.getAuditMsg());
                    } else {
                        mOptTipsTv.setText(GlobalData.getApplication().getResources()
                                .getString(R.string.t_verifing_fail));
                    }
                } else if (mData.getFeedStatusType() == 13) {
                    mEditorTv.setText(GlobalData.getApplication().getResources()
                            .getString(R.string.post_edit));
                    mOptTipsTv.setText(GlobalData.getApplication().getResources()
                            .getString(R.string.post_save_tips));
                    // Only the draft status sets this color; the other operation statuses use the
                    // layout's default tip color.
                    mOptTipsTv.setTextColor(GlobalData.getApplication().getResources().getColor(R.color
                            .color_a0a0a0));
                }
            }
        }
    }

    private void loadCover(String url) {
        MyLog.infoWithTag(TAG,
                "url:" + url);
        // Both branches build the same request, with PIC_CORNER radii and the empty background as
        // placeholder and failure image; they differ only in which builder factory is picked by
        // whether the string starts with "http".
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            ImageRequest request = ImageRequestBuilder.fromFilePath(url)
                    .setCornerRadii(PIC_CORNER)
                    .setFailureImage(GlobalData.getApplication().getResources()
                            .getDrawable(R.drawable.community_bg_empty_small))
                    .setPlaceholder(GlobalData.getApplication().getResources()
                            .getDrawable(R.drawable.community_bg_empty_small))
                    .build();
            FrescoImageLoader.display(mCoverIv, request);
        } else {
            ImageRequest request = ImageRequestBuilder.fromUrl(url)
                    .setCornerRadii(PIC_CORNER)
                    .setFailureImage(GlobalData.getApplication().getResources()
                            .getDrawable(R.drawable.community_bg_empty_small))
                    .setPlaceholder(GlobalData.getApplication().getResources()
                            .getDrawable(R.drawable.community_bg_empty_small))
                    .build();
            FrescoImageLoader.display(mCoverIv, request);
        }
    }

    /**
     * Row-tap handler for the list's own click handling: drafts, transcoding failures and review
     * rejections all post the same edit event, a failed upload is restarted, and any other status
     * does nothing.
     */
    public void itemOnClick() {
        MyLog.infoWithTag(TAG, "itemOnClick");
        int status = mData.getFeedStatusType();
        if (status == 13) {
            processEditEvent();
        } else if (status == 4
                || status == 16) {
            //  转码失败,审核未通过
            processEditEvent();
        } else if (status == 10) {
            //  上传失败
            PostCenterStore.getInstance().removeFailDataFromChche(mData.getFeedId());
            ReleasePostManager.sInstance.reRelease(Long.parseLong(mData.getFeedId()));
        }
    }

    @Override
    public void onClick(View view) {
        MyLog.infoWithTag(TAG, "onClick:" + view.getId());
        int id = view.getId();
        // Edit text: a failed upload (10) is retried the same way as in itemOnClick; every other
        // status that shows the action panel posts an edit event.
        if (id == R.id.edit_tv) {
            if (mData.getFeedStatusType() == 10) {
                //  上传失败,这时候走的接口继续上传
                PostCenterStore.getInstance().removeFailDataFromChche(mData.getFeedId());
                ReleasePostManager.sInstance.reRelease(Long.parseLong(mData.getFeedId()));
            } else {
                processEditEvent();
            }

        } else if (id == R.id.more_icon || id == R.id.more_icon1) {
            processMoreBtnOnclick();

        } else if (id == R.id.content_info_tv) {

        }
    }

    // 点击 我 的作品管理页的更多按钮
    private void processMoreBtnOnclick() {
        int feedType = mData.getFeedType();
        String feedId = mData.getFeedId();

        MyLog.infoWithTag(TAG, "processMoreBtnOnclick:feedId:" + feedId);
        // The event is posted only for a non-empty feed id and a non-zero feed type; otherwise the
        // click does nothing.
        if (!TextUtils.isEmpty(feedId) && feedType != 0) {
            EventBus.getDefault().post(new EventClass.PostCenterMoreClickEvent(feedId, feedType, mData.getFeedStatusType()));
        }
    }

    // 处理编辑事件，统一出口
    private void processEditEvent() {
        int feedType = mData.getFeedType();
        String feedId = mData.getFeedId();
        int status = mData.getFeedStatusType();

        if (!TextUtils.isEmpty(feedId) && feedType != 0) {
            EventBus.getDefault().post(new EventClass.PostCenterEditEvent(feedId, feedType, status));
        }
    }

    /**
     * The bar moves only when this row is uploading (11) and shows the named feed; otherwise the
     * update goes to PostCenterStore.caculatePosition with the stored channel type, e.g. progress
     * 40 for feed A arriving at a row now bound to feed B reaches the store instead of the bar.
     */
    public void updateProgress(int progress, String feedId) {
        if (mData.getFeedStatusType() == 11
                && feedId.equals(mData.getFeedId())) {
            mProgress.setProgress(progress);
        } else {
            PostCenterStore.getInstance().caculatePosition(mChannelType, feedId);
        }

    }
}
