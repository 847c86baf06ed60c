/*
 * Binds the favourite and share row of a post. bindView shows the favourite state and count, then
 * sets the row's top margin. A favourite tap asks FeedOperationPresenter to favour or unfavour the
 * feed, and the presenter reports back through onFavouriteSended. On success, that callback flips
 * the selected state and moves the count by one. A share tap goes to the jump listener if one was
 * given; otherwise it opens a share dialog built from the model's share data.
 */
package com.xiaomi.channel.postdetail.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.base.utils.display.ScreenUtils2;
import com.jakewharton.rxbinding.view.RxView;
import com.evteria.live.main.R;
import com.xiaomi.channel.dialog.ShareCommonDialog;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.postdetail.adapter.GraphicDetailAdapter;
import com.xiaomi.channel.postdetail.model.CollectAndShareModel;
import com.xiaomi.channel.postdetail.presenter.FeedOperationPresenter;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FeedType;
import com.xiaomi.channel.view.ThumbUpAnimView;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.TimeUnit;

public class CollectAndShareHolder extends PostItemBaseHolder<CollectAndShareModel> implements FeedOperationPresenter.OperationListener {
    private static final String TAG = "CollectAndShareHolder";
    ThumbUpAnimView collectTv;
    TextView shareTv;

    private GraphicDetailAdapter.ItemJumpListener mItemJumpListener;
    private boolean isShowBottom = true; //是否显示bottom
    private RecyclerView.LayoutParams mItemViewParams;


    FeedOperationPresenter feedOperationPresenter;

    public CollectAndShareHolder(View itemView) {
        super(itemView);
        // Assigned after super returns, so it is still null while initView subscribes the clicks.
        // The lambdas read it only later, when a tap arrives.
        feedOperationPresenter = new FeedOperationPresenter(this);
    }

    /**
     * The listener and the bottom flag are assigned after initView has subscribed. The lambdas
     * read the fields at tap time, so they still see these values. Without this constructor,
     * isShowBottom stays true.
     */
    public CollectAndShareHolder(View itemView, GraphicDetailAdapter.ItemJumpListener listener, boolean isShowBottom) {
        this(itemView);
        this.mItemJumpListener = listener;
        this.isShowBottom = isShowBottom;
    }

    @Override
    protected void initView() {
        collectTv = (ThumbUpAnimView) itemView.findViewById(R.id.collect_tv);
        shareTv = (TextView) itemView.findViewById(R.id.share_tv);
        // Kept once and reused: resize changes this same object on every bind and sets it back on
        // the item view.
        mItemViewParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        // throttleFirst passes the first click and drops the rest within 300 ms, so a quick double
        // tap opens only one dialog.
        RxView.clicks(shareTv).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(o -> {
            if (mItemJumpListener != null) {
                mItemJumpListener.clickShare();
            } else {
                ShareCommonDialog shareDialog = new ShareCommonDialog(itemView.getContext(),
                        mViewModel.getShareModel().getmShareTitle(),
                        mViewModel.getShareModel().getmShareDes(),
                        mViewModel.getShareModel().getmShareUrl(),
                        mViewModel.getShareModel().getMiliaoJumpSchema(),
                        mViewModel.getShareModel().getmLocalImgPath(),
                        mViewModel.getShareModel().getmLocalImgPath(),
                        0,
                        isShowBottom);
                shareDialog.setShareListener(new ShareCommonDialog.ShareListener() {
                    @Override
                    public void onShare() {
                        MyLog.infoWithTag(TAG," onShare ");
                        shareDialog.dismiss();
                    }

                    @Override
                    public void onReport() {
                        // Closes the dialog, then posts a report event on the default EventBus for
                        // its subscribers.
                        shareDialog.dismiss();
                        EventBus.getDefault().post(new EventClass.ReportVideoFeedEvent());
                    }
                });
                shareDialog.show();
            }
        }, e -> MyLog.infoWithThrowable(TAG, e));

        RxView.clicks(collectTv).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(o -> {
            // Requests the opposite of the current selected state. The view and model change only
            // later, in onFavouriteSended after a success.
            feedOperationPresenter.favorOrUnfavorFeed(mViewModel.getFeedId(), FeedType.FT_VIDEO_POST.getValue(), !collectTv.isSelected());
            if (!collectTv.isSelected()) {
                collectTv.startAnim();
            }
        }, e -> MyLog.debugWithThrowable(TAG, e));


    }

    @Override
    protected void bindView() {
        // A count of 0 or less shows the plain collect title. A positive count is formatted by
        // ClickUtils.formatNumber into the feed_collect_num text.
        if (mViewModel.getCollectNum() > 0) {
            collectTv.updateState(mViewModel.isCollected(), GlobalData.getApplication().getString(R.string.feed_collect_num, ClickUtils.formatNumber(mViewModel.getCollectNum())));
        } else {
            collectTv.updateState(mViewModel.isCollected(), GlobalData.getApplication().getString(R.string.collect_title));
        }
        collectTv.setSelected(mViewModel.isCollected());

        resize();
    }

    private void resize(){
        // The margin is 13.33 dp when the model asks for a resize, and 0 otherwise. It is set on
        // every bind, so a recycled holder does not keep an earlier margin.
        if (mViewModel.isNeedResize()){
            mItemViewParams.topMargin = ScreenUtils2.dpToPx(13.33f);
        }else {
            mItemViewParams.topMargin = ScreenUtils2.dpToPx(0f);
        }
        itemView.setLayoutParams(mItemViewParams);
    }

    /**
     * Like results are not shown by this row.
     */
    @Override
    public void onLikeFeedSended(boolean isLike, boolean isSuccess, String feedId) {
    }

    @Override
    public void onFavouriteSended(boolean isSuccess) {
        // A failed request leaves view and model unchanged. On success the selection flips and the
        // count follows it: selected at 5 becomes unselected at 4, and unselected at 5 becomes
        // selected at 6.
        if (isSuccess) {
            collectTv.setSelected(!collectTv.isSelected());
            mViewModel.setCollected(collectTv.isSelected());
            mViewModel.setCollectNum(mViewModel.getCollectNum() + (collectTv.isSelected() ? 1 : -1));
            collectTv.updateState(mViewModel.isCollected(), GlobalData.getApplication().getString(R.string.feed_collect_num, ClickUtils.formatNumber(mViewModel.getCollectNum())));
        }
    }
}
