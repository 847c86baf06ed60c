/*
 * Shows a post's detail page as one RecyclerView list: an author header with follow state,
 * pictures, text, labels, then comment rows (title, summaries, empty, load-more, divider) and a
 * collect/share row. The adapter keeps its own copy of the rows in mDataList. setData diffs that
 * copy against the FeedDataSource's full list before replacing it, then rebuilds mPhotoList from
 * the post part so a tapped picture can open the large-picture viewer at its index. Each row's
 * view type is its model's uitype, which onCreateViewHolder maps to a holder. Holders report
 * clicks through ItemJumpListener, the EventBus, or by starting activities from mContext.
 */
package com.xiaomi.channel.postdetail.adapter;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.image.fresco.BaseImageView;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.ImageProcessor;
import com.base.image.fresco.request.ImageRequest;
import com.base.image.fresco.request.ImageRequestBuilder;
import com.base.list.adapter.BaseHolder;
import com.base.log.MyLog;
import com.base.utils.display.ScreenUtils2;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.imagepipeline.image.ImageInfo;
import com.mi.live.data.avatar.AvatarLoader;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.repository.model.FeedLabel;
import com.evteria.live.common.largePicView.LargePicViewActivity;
import com.evteria.live.main.R;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.mitalkchannel.UrlAppendUtils;
import com.xiaomi.channel.personalpage.module.main.PersonalPageActivity;
import com.xiaomi.channel.postdetail.FeedDataSource;
import com.xiaomi.channel.postdetail.assist.GraphicPicLoader;
import com.xiaomi.channel.postdetail.holder.CollectAndShareHolder;
import com.xiaomi.channel.postdetail.holder.CommentLoadMoreHolder;
import com.xiaomi.channel.postdetail.holder.CommentSummaryHolder;
import com.xiaomi.channel.postdetail.holder.CommentTitleHolder;
import com.xiaomi.channel.postdetail.holder.DivideLineHolder;
import com.xiaomi.channel.postdetail.holder.GraphicEmptyHolder;
import com.xiaomi.channel.postdetail.model.CommentSummaryModel;
import com.xiaomi.channel.postdetail.model.GraphicLabelModel;
import com.xiaomi.channel.postdetail.model.GraphicPicModel;
import com.xiaomi.channel.postdetail.model.GraphicTextModel;
import com.xiaomi.channel.postdetail.model.GraphicTopInfoModel;
import com.xiaomi.channel.postdetail.model.PostItemBaseModel;
import com.xiaomi.channel.releasepost.view.LabelLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GraphicDetailAdapter extends RecyclerView.Adapter<BaseHolder> {
    Context mContext;
    GraphicPicLoader mPicLoader;
    /**
     * Holds only the picture models of the post list, in list order. PicHolder uses a model's
     * index here as the start position in the large-picture viewer, so this list must be rebuilt
     * whenever the data source changes.
     */
    ArrayList<GraphicPicModel> mPhotoList = new ArrayList<>();
    /**
     * Holds the last source handed to setData. notifyDataItemRemove and generatePicData both read
     * from it, so it must already reflect any change they are asked to show.
     */
    private FeedDataSource mPicTxtDataSource = new FeedDataSource();
    /**
     * Keeps the adapter's own copy of the rows, separate from the source's list, so setData still
     * has the old rows to diff against.
     */
    private List<PostItemBaseModel> mDataList = new ArrayList<>();


    /**
     * LabelHolder sends label taps here, and the listener is also handed to CollectAndShareHolder.
     */
    public interface ItemJumpListener {
        public void clickLabel(String name);

        public void clickShare();
    }

    ItemJumpListener mItemJumpListener;

    /**
     * CollectAndShareHolder receives the listener when it is created, so set it before those rows
     * are laid out. LabelHolder reads the field at tap time, so later changes do reach it.
     */
    public void setJumpListener(ItemJumpListener listener) {
        mItemJumpListener = listener;
    }

    public GraphicDetailAdapter(Context context) {
        mContext = context;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseHolder viewHolder = null;
        View view = null;
        // Each case matches a model's uitype as returned by getItemViewType. A type with no case
        // leaves viewHolder null.
        switch (viewType) {
            case 20:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_graphic_top_info, parent, false);
                viewHolder = new TopInfoHolder(view);
                break;

            case 21:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_graphic_detail_pic, parent, false);
                viewHolder = new PicHolder(view);
                break;

            case 22:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_graphic_detail_text, parent, false);
                viewHolder = new TextHolder(view);
                break;
            case 23:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_graphic_detail_label, parent, false);
                viewHolder = new LabelHolder(view);
                break;
            case 9:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.post_detail_bottom_title, parent, false);
                viewHolder = new CommentTitleHolder(view);
                break;
            case 8:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_summary_item, parent, false);
                viewHolder = new CommentSummaryHolder(view, mContext);
                break;
            case 26:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_empty_item, parent, false);
                viewHolder = new GraphicEmptyHolder(view);
                break;
            case 99:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.post_detail_divide_line, parent, false);
                viewHolder = new DivideLineHolder(view);
                break;
            case 27:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_comment_load_more, parent, false);
                viewHolder = new CommentLoadMoreHolder(view);
                break;
            case 33:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.collect_and_share_item_layout, parent, false);
                viewHolder = new CollectAndShareHolder(view, mItemJumpListener, false);
                break;

        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        // Skips the null holder that onCreateViewHolder returns for an unmatched view type.
        if (holder != null) {
            holder.bindModel(mDataList.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes straight from the model, so every model placed in the list needs a
        // uitype that onCreateViewHolder handles.
        return mDataList.get(position).getUitype();
    }

    public void setData(FeedDataSource dataSource) {
        // The diff has to be calculated before mDataList is cleared, because DiffCallBack holds
        // mDataList itself as the old list. Clearing it first would diff an empty list against the
        // new one. The true argument turns on move detection.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffCallBack(mDataList, dataSource.getAllList()), true);
        mDataList.clear();
        mDataList.addAll(dataSource.getAllList());
        mPicTxtDataSource = dataSource;
        // Builds the picture list from getPostList rather than getAllList, so comment rows are
        // never counted as pictures.
        generatePicData();
        // Updates are dispatched only after the copy is replaced, so the counts and positions the
        // RecyclerView reads match the new rows.
        result.dispatchUpdatesTo(this);
    }

    private void generatePicData() {
        mPhotoList.clear();
        List<PostItemBaseModel> list = mPicTxtDataSource.getPostList();
        for (PostItemBaseModel model : list) {
            if (model instanceof GraphicPicModel) {
                mPhotoList.add((GraphicPicModel) model);
            }
        }
    }

    /**
     * Expects the item to be gone from the current data source already. The rows are re-copied
     * from the source and the removal is announced directly, with no diff.
     */
    public void notifyDataItemRemove(int position) {
        mDataList.clear();
        mDataList.addAll(mPicTxtDataSource.getAllList());
        notifyItemRemoved(position);
        // When position differs from the source's size(), the rows are rebound from position
        // onward. For example, with size 5 and position 2 the call is notifyItemRangeChanged(2,
        // 5).
        if (position != mPicTxtDataSource.size()) {
            notifyItemRangeChanged(position, mPicTxtDataSource.size());
        }
    }


    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Compares the adapter's old rows with the new source list for DiffUtil. Both lists are read
     * while calculateDiff runs, so neither may change until it returns.
     */
    public class DiffCallBack extends DiffUtil.Callback {
        private List<PostItemBaseModel> mOldDatas;
        private List<PostItemBaseModel> mNewDatas;

        public DiffCallBack(List<PostItemBaseModel> oldDatas, List<PostItemBaseModel> newDatas) {
            mOldDatas = oldDatas;
            mNewDatas = newDatas;
        }

        @Override
        public int getOldListSize() {
            // A null list counts as empty, and the same holds for the new list below.
            return mOldDatas != null ? mOldDatas.size() : 0;
        }

        @Override
        public int getNewListSize() {
            return mNewDatas != null ? mNewDatas.size() : 0;
        }

        //判断是否同一个item
        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // Identity here is plain equals, the same test used for contents. Rows whose models
            // are not equal are therefore treated as a removal plus an insertion, never as a
            // change.
            return mOldDatas.get(oldItemPosition).equals(mNewDatas.get(newItemPosition));
        }

        //两个item对应的数据是否相同
        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            PostItemBaseModel oldModel = mOldDatas.get(oldItemPosition);
            PostItemBaseModel newModel = mNewDatas.get(newItemPosition);
            // Comment summaries get an extra check. A different comment id means the row has
            // changed. A matching id with needRefresh set also means it has changed, but only
            // once.
            if (oldModel instanceof CommentSummaryModel && newModel instanceof CommentSummaryModel) {
                CommentSummaryModel oldCommentModel = (CommentSummaryModel) oldModel;
                CommentSummaryModel newCommentModel = (CommentSummaryModel) newModel;
                if (!oldCommentModel.getCommentId().equals(newCommentModel.getCommentId())) {
                    return false;
                } else {//相同
                    // When the new model asks for a refresh, both flags are cleared and the row is
                    // reported as changed. The refresh is used up by this diff, so the next diff
                    // of the same comment falls through to equals.
                    if (newCommentModel.isNeedRefresh()) {
                        //不相同,刷新
                        newCommentModel.setNeedRefresh(false);
                        oldCommentModel.setNeedRefresh(false);
                        return false;
                    }
                }
            }

            // All other rows, plus comment summaries with the same id and no pending refresh, are
            // compared by equals.
            return mOldDatas.get(oldItemPosition).equals(mNewDatas.get(newItemPosition));
        }
    }

    /**
     * Binds a post's labels into a LabelLayout. Only item taps are acted on; the add and close
     * callbacks are left empty.
     */
    class LabelHolder extends BaseHolder<GraphicLabelModel> {
        private LabelLayout mLabelView;

        public LabelHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView() {
            mLabelView = (LabelLayout) itemView.findViewById(R.id.label);
            mLabelView.setOnLabelLayoutlistener(new LabelLayout.onLabelLayoutlistener() {
                @Override
                public void labelAdd() {

                }

                @Override
                public void labelCloseEvent(FeedLabel label) {

                }

                @Override
                public void labelItemOnclick(FeedLabel label) {
                    // Forwards the label's name when a listener is set. With no listener, taps do
                    // nothing.
                    if (mItemJumpListener != null) {
                        mItemJumpListener.clickLabel(label.getName());
                    }

                }
            });
        }

        @Override
        protected void bindView() {
            mLabelView.setTags(mViewModel.getLabelList());
        }
    }

    /**
     * Shows one post picture at a width tied to the screen and a height from the picture's aspect
     * ratio. A tap opens the large-picture viewer.
     */
    class PicHolder extends BaseHolder<GraphicPicModel> {
        private BaseImageView mPicView;

        public PicHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView() {
            mPicView = (BaseImageView) itemView.findViewById(R.id.pic_view);
            // The listener is set once, at creation, and reads mViewModel at tap time, so it
            // always follows the model bound most recently.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //打开大图
                    //找到第几个
                    final int id = mPhotoList.indexOf(mViewModel);
                    mPicLoader = new GraphicPicLoader();
                    mPicLoader.setData(mPhotoList, id);
                    // mContext must be a BaseActivity here, or the cast throws.
                    LargePicViewActivity.start((BaseActivity) mContext, view, mPicLoader.getFirstAttachment(), mPicLoader, true, false, false);

                }
            });

        }

        @Override
        protected void bindView() {
            // The width is the screen's short side minus 80, and the height keeps the model's
            // aspect ratio using integer math. For a short side of 1080 and an 800x600 model, the
            // width is 1000 and the height is 600*1000/800 = 750. The model width must not be
            // zero.
            int mShowImgWidth = ScreenUtils2.getScreenShortSide() - 80;
            int mShowImgHeight = mViewModel.getHeight() * mShowImgWidth / mViewModel.getWidth();
            adjustSize(mShowImgWidth, mShowImgHeight);
            // Keeps the model's ratio for the load callback to compare against the real image. An
            // 800x600 model gives about 1.333.
            final float picRatio = mViewModel.getWidth() * 1.0f / mViewModel.getHeight();
            final int shortSide;
            shortSide = mShowImgWidth;

            // The request loads the URL from getUrlBySizeType, with the URL from getLowUrl as its
            // source URI. It is sized to the computed box and uses the same placeholder drawable
            // while loading and on failure.
            ImageRequest mImageRequest = ImageRequestBuilder.fromFilePath(UrlAppendUtils.getUrlBySizeType(mViewModel.getPicUrl(), 4)).setSourceUri(Uri.parse(UrlAppendUtils.getLowUrl(mViewModel.getPicUrl()))).setWidth(mShowImgWidth).setHeight(mShowImgHeight).setFailureImage(GlobalData.getApplication().getResources().getDrawable(R.drawable.image_placeholder_620_300)).setPlaceholder(GlobalData.getApplication().getResources().getDrawable(R.drawable.image_placeholder_620_300)).setPlaceholderScaleType(ScalingUtils.ScaleType.FIT_START).setCallback(new ImageProcessor() {
                @Override
                public void processWithInfo(ImageInfo imageInfo, Animatable animatable) {
                    if (imageInfo != null) {
                        float realRadio = imageInfo.getWidth() * 1.0f / imageInfo.getHeight();
                        // the real image ratio differs from the model's, so resize to the loaded image
                        if (Math.abs(realRadio - picRatio) > 0.1) {
                            MyLog.d(TAG, " processWithInfo width: " + imageInfo.getWidth() + " height: " + imageInfo.getHeight() + " mPicRadio : " + picRatio + " url: " + mViewModel.getPicUrl());
                            // The model takes the real size, so later binds start from the right
                            // height. The view height then becomes shortSide divided by the real
                            // ratio. For example, a 600x800 image (ratio 0.75) against a 1.333
                            // model ratio differs by more than 0.1 and gives 1000/0.75 = 1333.
                            mViewModel.setHeight(imageInfo.getHeight());
                            mViewModel.setWidth(imageInfo.getWidth());
                            int imgHeight = (int) (shortSide / realRadio);
                            adjustSize(shortSide, imgHeight);
                        }
                    }
                }

                @Override
                public void process(Object o) {

                }

                @Override
                public void processWithFailure() {

                }
            }).build();
            FrescoImageLoader.load(mPicView, mImageRequest);

        }

        /**
         * Writes img_height into the picture view's layout params. Those params must be
         * MarginLayoutParams for the cast to succeed.
         */
        final void adjustSize(int view_width, int img_height) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mPicView.getLayoutParams();
            layoutParams.height = img_height;
            mPicView.setLayoutParams(layoutParams);

        }
    }

    class TextHolder extends BaseHolder<GraphicTextModel> {
        private TextView mDes;

        public TextHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView() {
            mDes = (TextView) itemView.findViewById(R.id.content_tv);
        }

        @Override
        protected void bindView() {
            mDes.setText(mViewModel.getText());
        }
    }

    /**
     * Shows the author header: avatar, nickname, time, zone name, title, and a pair of follow and
     * followed buttons.
     */
    class TopInfoHolder extends BaseHolder<GraphicTopInfoModel> {
        private BaseImageView mAvatar;
        private TextView mNickName;
        private TextView mTimeTv;
        private TextView mZoneName;
        private TextView mTitle;
        private TextView mFollowTv;
        private TextView mFollowedTv;

        public TopInfoHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView() {
            mAvatar = (BaseImageView) itemView.findViewById(R.id.avatar_iv);
            mNickName = (TextView) itemView.findViewById(R.id.nickname_tv);
            mTimeTv = (TextView) itemView.findViewById(R.id.send_ts_tv);
            mFollowTv = (TextView) itemView.findViewById(R.id.follow_tv);
            mFollowedTv = (TextView) itemView.findViewById(R.id.followed_tv);
            mZoneName = (TextView) itemView.findViewById(R.id.from_section_tv);
            mTitle = (TextView) itemView.findViewById(R.id.title_tv);
            mFollowTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both buttons post the same event, carrying the user id and the current
                    // follow state. Whether to follow or unfollow is left to the event's
                    // subscribers.
                    EventBus.getDefault().post(new EventClass.ClickFollowBtnEvent(mViewModel.getUid(), mViewModel.isFollowed()));
                }
            });
            mFollowedTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(new EventClass.ClickFollowBtnEvent(mViewModel.getUid(), mViewModel.isFollowed()));
                }
            });

            mAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the author's personal page for the user built from the model.
                    PersonalPageActivity.openActivity(mContext, mViewModel.toUser(), 1);
                }
            });
            mZoneName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        }

        @Override
        protected void bindView() {
            // Every view is set on each bind, because a holder can be reused for another post's
            // header.
            AvatarLoader.load(mAvatar, mViewModel.getUid(), mViewModel.getAvatar(), true);
            mNickName.setText(mViewModel.getNickName());
            mTimeTv.setText(mViewModel.getCreateTime());
            mZoneName.setText(mViewModel.getDefaultZoneName());
            mTitle.setText(mViewModel.getTitle());
            // The author's uid is compared with UserInfoManager2's uid. In every branch both
            // buttons get an explicit visibility, so a reused holder never keeps the previous
            // post's state, and outside the own-post case exactly one button shows, chosen by
            // isFollowed.
            if (mViewModel.getUid() == UserInfoManager2.getInstance().getUid()) {//自己不显示
                mFollowTv.setVisibility(View.GONE);
                mFollowedTv.setVisibility(View.GONE);
            } else if (mViewModel.isFollowed()) {//已关注显示   已关注
                mFollowTv.setVisibility(View.GONE);
                mFollowedTv.setVisibility(View.VISIBLE);

            } else {
                mFollowTv.setVisibility(View.VISIBLE);
                mFollowedTv.setVisibility(View.GONE);
            }
        }
    }

}
