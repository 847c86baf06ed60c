/*
 * Builds the row of share buttons shown in a RecyclerView and routes each tap to a share path. The
 * constructor stores the share content and fills shareBtList in one of two ways: a single expand
 * button for TYPE_MORE, or the entries of three parallel resource lists. It then appends a
 * broadcast button when post data is given. ShareHolder binds each ShareBt and subscribes
 * throttled click streams; its share() picks a destination from the button's action code, using
 * the adapter's stored fields. Tapping the expand button rebuilds the list in place and notifies
 * both the ItemTypeChangeListener and the RecyclerView.
 */
package com.xiaomi.channel.share;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.jakewharton.rxbinding.view.RxView;
import com.mi.live.data.account.UserInfoManager2;
import com.evteria.live.communication.share.MiLiaoShareActivity;
import com.evteria.live.main.R;
import com.evteria.live.statistics.ProtoRequestSender;
import com.evteria.live.statistics.StatisticsWorker;
import com.xiaomi.channel.community.substation.module.FeedInfo;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.microbroadcast.fragment.SharePostFragment;
import com.xiaomi.channel.releasepost.manager.ReleasePostManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class ShareAdapter extends RecyclerView.Adapter {
    private static final String TAG = "ShareAdapter";

    /**
     * These three lists are parallel: entry i of each describes one button, so they must keep
     * equal length and order, because the constructor and showAll() read them by the same index.
     */
    private List<Integer> imgResList = new ArrayList<Integer>(Arrays.asList(R.drawable.share_icon_miliao_bg));
    private List<Integer> textResList = new ArrayList<Integer>(Arrays.asList(R.string.miliao));
    private List<Integer> actionList = new ArrayList<>(Arrays.asList(ShareConstants.BTN_MILIAO));
    /**
     * Backing data for getItemCount and onBindViewHolder; showAll() clears and refills it.
     */
    private List<ShareBt> shareBtList = new ArrayList<ShareBt>();

    String shareTitle;
    String shareDesc;
    String shareUrl;
    String localImgPath;
    String iconUrl;
    String mitalkJumpSchema;
    int shareType = 0;

    // 展示所有
    public final static int TYPE_ALL = 1;
    // 只展示更多按钮
    public final static int TYPE_MORE = 2;
    /**
     * Set from the constructor's type argument; TYPE_MORE selects the collapsed single-button
     * list, and showAll() switches it to TYPE_ALL.
     */
    int shareViewType;

    private String coverUrl;
    private FeedInfo.FeedCategory shareFrom;
    private int postType = 0;
    /**
     * Becomes true only when the constructor gets a non-zero postType and a non-null shareFrom, so
     * every share() branch that reads shareFrom.getName() under isPost has a non-null shareFrom.
     */
    private Boolean isPost = false;


    Context context;
    private SnsShareHelper snsShareHelper;
    ItemTypeChangeListener itemListener;

    private ShareItemClickListener mItemClickListener;

    /**
     * Item layout inflated by onCreateViewHolder; it must contain root_view as a RelativeLayout
     * plus img_iv and txt_tv, because ShareHolder casts those views.
     */
    @LayoutRes
    private int layoutId = R.layout.video_share_item_layout;

    public ShareAdapter(Context context
            , int type
            , String title
            , String desc
            , String url
            , String mitalkJumpSchema
            , String localImgPath
            , String iconUrl
            , int shareType
            , String coverUrl
            , FeedInfo.FeedCategory from
            , int postType) {

        this.context = context;
        this.shareTitle = title;
        this.shareDesc = desc;
        this.shareUrl = url;
        this.localImgPath = localImgPath;
        this.iconUrl = iconUrl;
        this.mitalkJumpSchema = mitalkJumpSchema;
        this.shareType = shareType;
        this.shareViewType = type;
        this.coverUrl = coverUrl;
        this.shareFrom = from;
        this.postType = postType;

        snsShareHelper = new SnsShareHelper(context);
        //如果是更多的按钮类型，只显示更多按钮
        if (shareViewType == TYPE_MORE) {
            // The id 100 equals ShareConstants.BTN_MORE, so bindData wires this single button to
            // showAll() instead of share().
            List<Integer> list = new ArrayList<Integer>(Arrays.asList(100));
            List<Integer> textResList = new ArrayList<Integer>(Arrays.asList(R.string.more));
            List<Integer> imageResList = new ArrayList<Integer>(Arrays.asList(R.drawable.share_icon_more_bg));
            for (int i = 0; i < list.size(); i++) {
                int imgRes = imageResList.get(i);
                int txtRes = textResList.get(i);
                int id = list.get(i);
                shareBtList.add(new ShareBt(imgRes, txtRes, id));
            }
        } else {
            for (int i = 0; i < actionList.size(); i++) {
                int imgRes = imgResList.get(i);
                int txtRes = textResList.get(i);
                int id = actionList.get(i);
                shareBtList.add(new ShareBt(imgRes, txtRes, id));
            }
        }
        MyLog.debugWithTag("SharePost", "type = " + postType + ", cover = " + coverUrl + ", from = " + shareFrom);
        // Runs after either branch, so in TYPE_MORE mode with post data the list holds two
        // buttons: more, then broadcast.
        if (postType != 0 && shareFrom != null) {
            isPost = true;
            shareBtList.add(new ShareBt(R.drawable.share_icon_broadcast_bg, R.string.broad_cast, ShareConstants.BTN_BROADCAST));
        }
    }


    /**
     * Takes effect only for holders created afterwards; rows already inflated keep the old layout.
     */
    public void setLayoutId(@LayoutRes int layoutId) {
        this.layoutId = layoutId;
    }

    public void setOnShareItemClickListener(ShareItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new ShareHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ShareHolder) holder).bindData(shareBtList.get(position));
    }


    @Override
    public int getItemCount() {
        return shareBtList.size();
    }

    public void setTypeChangeListener(ItemTypeChangeListener listener) {
        itemListener = listener;
    }

    public interface ItemTypeChangeListener {
        void showAll();
    }


    /**
     * Non-static inner class, so it reads and changes the adapter's fields (shareBtList, share
     * content, listeners) directly.
     */
    private class ShareHolder extends RecyclerView.ViewHolder {

        RelativeLayout rootView;
        ImageView imgIv;
        TextView txtTv;

        /**
         * Copy of the bound button's action code; share() reads it when a click arrives.
         */
        int action;

        public ShareHolder(View itemView) {
            super(itemView);

            rootView = (RelativeLayout) itemView.findViewById(R.id.root_view);
            imgIv = (ImageView) itemView.findViewById(R.id.img_iv);
            txtTv = (TextView) itemView.findViewById(R.id.txt_tv);
        }

        public void bindData(ShareBt shareBt) {
            action = shareBt.action;
            imgIv.setImageResource(shareBt.imgResId);
            txtTv.setText(shareBt.textResId);

            // throttleFirst lets the first click through and drops further clicks for the next 500
            // ms, so a double tap triggers one action; stream errors are only logged.
            if (action == ShareConstants.BTN_MORE) {
                RxView.clicks(rootView)
                        .throttleFirst(500, TimeUnit.MILLISECONDS)
                        .subscribe(
                                s -> {
                                   showAll();
                                },
                                throwable -> MyLog.errorWithTag(TAG, "")
                        );

            } else {
                RxView.clicks(rootView)
                        .throttleFirst(500, TimeUnit.MILLISECONDS)
                        .subscribe(
                                s -> {
                                    // The external listener is told before the share starts, and
                                    // share() runs whether or not a listener is set.
                                    if (mItemClickListener != null) {
                                        mItemClickListener.onShareItemClick(shareBt);
                                    }
                                    share();
                                },
                                throwable -> MyLog.errorWithTag(TAG, "")
                        );
            }
        }


        private void share() {
            //米聊好友分享
            if (action == ShareConstants.BTN_MILIAO) {
                // Stays empty for non-post shares; for posts it carries the feed category name to
                // the share screen.
                String from = "";
                if (isPost) {
                    from = shareFrom.getName();
                }
                ReleasePostManager.sInstance.shareNotify(mitalkJumpSchema, UserInfoManager2.getInstance().getUid(), action, isPost);
                MiLiaoShareActivity.startShareLink(context, shareDesc, shareTitle, mitalkJumpSchema, localImgPath, iconUrl, 0, from);
            } else if (action == ShareConstants.BTN_BROADCAST) {
                //动态分享
                SharePostFragment.openFragment(context, shareTitle, mitalkJumpSchema, coverUrl, shareFrom, postType);
            } else {
                // For posts the image is coverUrl and the description is the localized
                // R.string.from text built with the category name; otherwise shareDesc and
                // localImgPath are sent. The action code is passed through unchanged.
                if (isPost) {
                    //帖子分享时描述换成来源
                    snsShareHelper.shareToSns(shareTitle, GlobalData.app().getString(R.string.from, shareFrom.getName()), shareUrl, coverUrl, iconUrl, action, shareType);
                } else {
                    snsShareHelper.shareToSns(shareTitle, shareDesc, shareUrl, localImgPath, iconUrl, action, shareType);
                }
                // Posted only on this SNS branch; the feed id is read from mitalkJumpSchema by
                // url2FeedId.
                EventBus.getDefault().post(new EventClass.SharePrepareEvent(url2FeedId(mitalkJumpSchema), isPost, action));
            }

            // Recorded after every branch, including broadcast, each time share() runs.
            StatisticsWorker.getInstance().recordImmediate(7, "", "nmiliao_share");
            ProtoRequestSender.sendEvent("", "nmiliao_share");
        }

        private String url2FeedId(String url) {
            return TextUtils.isEmpty(url) ? "" : Uri.parse(url).getQueryParameter("feedid");

        }

        /**
         * Replaces the collapsed list with the entries of the three parallel lists only, so the
         * broadcast button appended by the constructor is not added back here. The listener is
         * told before notifyDataSetChanged redraws the rows.
         */
        private void showAll() {
            if (shareBtList != null) {
                shareBtList.clear();
                shareViewType = TYPE_ALL;
                for (int i = 0; i < actionList.size(); i++) {
                    shareBtList.add(new ShareBt(imgResList.get(i), textResList.get(i), actionList.get(i)));
                }
                if (itemListener != null) {
                    itemListener.showAll();
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * One button's icon, label and action code; the action code decides whether a tap expands the
     * list or which branch of share() runs.
     */
    public class ShareBt {
        @DrawableRes
        int imgResId;

        @StringRes
        int textResId;

        int action;

        public ShareBt(int imgResId, int textResId, int action) {
            this.imgResId = imgResId;
            this.textResId = textResId;
            this.action = action;
        }
    }

    public interface ShareItemClickListener {
        void onShareItemClick(ShareBt shareBt);
    }


}
