/*
 * Renders a list of anime sticker packs, one row each, with a thumbnail, title, description,
 * strike-through old price, tag badge and a progress button whose label follows the pack's
 * purchase status and download state. getView binds each row, and the button listener either
 * starts the pay flow on the hosting activity or toggles the download through the application
 * download manager. An AnimeDownloadProgress listener relays download callbacks to the row through
 * a Handler, and a single broadcast receiver repaints the last row opened in the detail screen.
 * Rows are recycled, so every asynchronous update first checks that the row still shows the same
 * anime id.
 */
package com.xiaomi.channel.smileypick.anime;

import com.xiaomi.channel.ui.anime.AnimeInfo;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.facebook.drawee.drawable.ScalingUtils;
import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.xiaomi.channel.ui.MLTextView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.gift.activity.BaseMallActivity;
import com.xiaomi.channel.gift.utils.GiftUtils;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.network.Utils;
import com.xiaomi.channel.smileypick.EventDispatcher;
import com.xiaomi.channel.smileypick.anime.activity.AnimeDetailActivity;
import com.xiaomi.channel.ui.view.ProgressButton;
import com.xiaomi.channel.utils.ToastUtils;

import java.lang.ref.WeakReference;

/**
 * Status 0 shows a price or free label and leads to payment, status 1 looks up the download state
 * (0 idle, 1 downloading, 2 done), and status 2 shows the in-use label.
 */
public class AnimeListAdapter extends AbsListAdapter<AnimeInfo> {

    /**
     * Message codes for AnimeDownloadProgress's handler; RESET, COMPLETE and ING are sent as
     * msg.what by the listener below.
     */
    public final static int DOWNLOAD_FAILED = -1;
    public final static int DOWNLOAD_RESET = 9;
    public final static int DOWNLOAD_COMPLETE = 10;
    public final static int DOWNLOAD_ING = 11;
    /**
     * At most one receiver is registered at a time, because registerReceiver unregisters the
     * previous one first.
     */
    private AnimeBroadcastReceiver mReceiver;
    /**
     * Placeholder shared by all rows, shown while a thumbnail loads or when it cannot be loaded.
     */
    private Bitmap mLoadingBmp;
    /**
     * Set together with mCurrentConvertView when the button of an unpurchased pack starts payment,
     * and read back by onPayFinishSuccessed.
     */
    private AnimeInfo mCurrentPayAnime;
    private View mCurrentConvertView;

    /**
     * Marks the pack being paid for as purchased (status 1), saves that status on an IO thread,
     * then starts its download on the UI thread.
     */
    public void onPayFinishSuccessed() {
        if (mCurrentPayAnime != null) {
            mCurrentPayAnime.setPurchased(true);
            mCurrentPayAnime.setStatus(1);
            final int id = mCurrentPayAnime.getId();
            AsyncTaskUtils.exeIOTask(new Runnable() {
                @Override
                public void run() {
                    AnimeStatusDao.getInstance().updateAnimeStatusById(id, 1);
                }
            });

            // The runnable reads mCurrentPayAnime when it runs, not when it is posted, so the
            // field must still hold the pack until then; it is cleared only after the download has
            // started and the list has been refreshed.
            GlobalData.getGlobalUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    doStartDownloadAction(mCurrentConvertView, mCurrentPayAnime);
                    notifyDataSetChanged();
                    mCurrentPayAnime = null;
                }
            });
        }

    }

    public AnimeListAdapter(Activity context) {
        super(context);
        // Builds a 42 dp square bitmap filled with the list background colour to serve as the
        // placeholder.
        Bitmap.Config config =  Bitmap.Config.ARGB_8888;
        int size = DisplayUtils.dip2px(42);
        mLoadingBmp = Bitmap.createBitmap(size, size, config);
        Canvas canvas = new Canvas(mLoadingBmp);
        canvas.drawColor(mContext.getResources().getColor(R.color.friend_list_bg));
        canvas.drawBitmap(mLoadingBmp, size, size, null);
    }

    /**
     * AnimeBroadcastReceiver 主要用于当点击下载/删除按钮之后，更新该下载按钮的状态，
     * 因为可能在详情页点击或者在列表页点击下载/删除按钮会导致之前的convertView之后的状态不正确导致。
     */
    private class AnimeBroadcastReceiver extends BroadcastReceiver {

        /**
         * Captured once from the row's tag; because the row may be recycled, onReceive compares
         * its id with this anime before touching the views.
         */
        private ViewHolder mViewHolder;
        private View mConvertView;
        private AnimeInfo mAnimeInfo;

        public AnimeBroadcastReceiver(View convertView, AnimeInfo animeInfo) {
            mConvertView = convertView;
            mAnimeInfo = animeInfo;
            mViewHolder = (ViewHolder)mConvertView.getTag();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The id check drops the broadcast when the row has since been rebound to another
            // pack; otherwise a missing "status" extra keeps the current status.
            if (action.equals("com.xiaomi.channel.anime") && mViewHolder.id == mAnimeInfo.getId()) {
                int status = intent.getIntExtra("status", mAnimeInfo.getStatus());
                mAnimeInfo.setStatus(status);
                // Uses the id-based overload, which repaints the button but does not attach a new
                // progress listener.
                setProgressButtonText(mAnimeInfo.getId(), status, mConvertView);
            }
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.anim_emoji_list_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.root = (RelativeLayout) convertView.findViewById(R.id.root);
            viewHolder.newIcon = (ImageView) convertView.findViewById(R.id.newIcon);
            viewHolder.thumbnail = (MLDraweeView) convertView.findViewById(R.id.image);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.desc = (TextView) convertView.findViewById(R.id.desc);
            viewHolder.button = (ProgressButton) convertView.findViewById(R.id.progress);
            viewHolder.oldPrice = (MLTextView) convertView.findViewById(R.id.old_price);
            viewHolder.tagTv = (MLTextView) convertView.findViewById(R.id.tag);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The holder id is set before binding so that receivers and download listeners tied to
        // this recycled row see it now belongs to another pack.
        AnimeInfo item = mDataList.get(position);
        viewHolder.id = item.getId();
        setHolderViewByData(item, convertView);
        setHolderListener(convertView, item);
        setHolderOldPrice(viewHolder, item);
        setHolderTag(viewHolder, item);
        return convertView;
    }

    /**
     * Badge priority is hot, then promotion, then discount, so only the first matching tag is
     * shown.
     */
    private void setHolderTag(ViewHolder viewHolder, AnimeInfo item) {
        // The padding is saved because setting a background resource can replace the view's
        // padding with the drawable's own; it is restored at the end.
        int paddingBottom = viewHolder.tagTv.getPaddingBottom();
        int paddingTop = viewHolder.tagTv.getPaddingTop();
        int paddingRight = viewHolder.tagTv.getPaddingRight();
        int paddingLeft = viewHolder.tagTv.getPaddingLeft();
        if (item.isHot()) {
            viewHolder.tagTv.setVisibility(View.VISIBLE);
            viewHolder.tagTv.setText(R.string.gold_mall_hot);
            viewHolder.tagTv.setBackgroundResource(R.drawable.icon_prompt_hot);
        } else if (item.isPromotion()) {
            viewHolder.tagTv.setVisibility(View.VISIBLE);
            viewHolder.tagTv.setText(R.string.gold_mall_new);
            viewHolder.tagTv.setBackgroundResource(R.drawable.icon_prompt_xin);
        } else if (item.isDiscount()) {
            viewHolder.tagTv.setVisibility(View.VISIBLE);
            viewHolder.tagTv.setText(R.string.gold_mall_discount);
            viewHolder.tagTv.setBackgroundResource(R.drawable.icon_prompt_zhe);
        } else {
            viewHolder.tagTv.setVisibility(View.GONE);
        }

        if(item.isNew()){
            viewHolder.newIcon.setVisibility(View.VISIBLE);
        }else{
            viewHolder.newIcon.setVisibility(View.GONE);
        }

        viewHolder.tagTv.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * A positive original price shows it struck through and anchors the description left of it;
     * otherwise the description is anchored left of pay_btn.
     */
    private void setHolderOldPrice(ViewHolder viewHolder, AnimeInfo item) {
        if (item.getOriginPrice() > 0) {
            viewHolder.oldPrice.setVisibility(View.VISIBLE);
            // Strike-through is applied both as a paint flag and as a span over the whole text.
            viewHolder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            String mibi = GiftUtils.formatMibi(item.getOriginPrice());
            SpannableString content = new SpannableString(mContext.getResources().getString(R.string.gold_mall_mibi, mibi));
            content.setSpan(new StrikethroughSpan(), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.oldPrice.setText(content);
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) viewHolder.desc.getLayoutParams();
            // addRule replaces the earlier LEFT_OF anchor, so a recycled row does not keep the
            // previous row's layout.
            rlp.addRule(RelativeLayout.LEFT_OF, R.id.old_price);
            viewHolder.desc.setLayoutParams(rlp);
        } else {
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) viewHolder.desc.getLayoutParams();
            rlp.addRule(RelativeLayout.LEFT_OF, R.id.pay_btn);
            viewHolder.desc.setLayoutParams(rlp);
            viewHolder.oldPrice.setVisibility(View.GONE);
        }
    }

    private void setHolderViewByData(AnimeInfo data, View convertView) {
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.title.setText(data.getName());
        viewHolder.desc.setText(data.getDesc());
        setAnimeThumbnail(viewHolder, data);
        setProgressButtonText(data, convertView);
    }

    /**
     * An empty icon URL or a busy SD card skips the network load and shows the placeholder at
     * once.
     */
    private void setAnimeThumbnail(ViewHolder viewHolder, AnimeInfo data) {
        String url = data.getIcon();
        if (TextUtils.isEmpty(url) || SDCardUtils.isSDCardBusy()) {
            viewHolder.thumbnail.setImageBitmap(mLoadingBmp);
            return;
        }

        HttpImage image = new HttpImage(url);
        image.loadingBitmap = mLoadingBmp;
        FrescoImageWorker.loadImage(image, viewHolder.thumbnail, ScalingUtils.ScaleType.CENTER_CROP);
    }

    /**
     * Repaints the button from an explicit status, as used by the broadcast receiver; status 0 and
     * unknown download states leave the button as it was.
     */
    private void setProgressButtonText(int id, int status, View convertView) {
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        ProgressButton button = viewHolder.button;
        if(status == 2) {
            button.setProgressText(AnimeUtil.getString(R.string.animemoji_btn_in_use));
            button.setProgressTextColor(AnimeUtil.getColor(R.color.anime_text_color_40));
            button.setShowState(3);
        } else if (status == 1) {
            int downState = AnimeUtil.getDownloadStatus(id);
            if (downState == 1) {
                int progress = AnimeUtil.getProgress(id);
                button.setProgressTextColor(AnimeUtil.getColor(R.color.anime_progress_btn_text_color));
                button.setProgress(progress);
            } else if (downState == 0) {
                button.setProgress(0, false);
                button.setProgressText(AnimeUtil.getString(R.string.animemoji_btn_download));
                button.setProgressTextColor(AnimeUtil.getColor(R.color.anime_progress_btn_text_color));
                button.setShowState(1);
            } else if (downState == 2) {
                button.setProgressText(AnimeUtil.getString(R.string.animemoji_btn_in_use));
                button.setProgressTextColor(AnimeUtil.getColor(R.color.anime_text_color_40));
                button.setShowState(3);
            }
        }
    }

    /**
     * Repaints the button from the pack's own status during binding, and re-attaches a download
     * listener when a download is already running.
     */
    private void setProgressButtonText(AnimeInfo data, View convertView) {
        long status = data.getStatus();
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        ProgressButton button = viewHolder.button;
        if (status == 2L) {
            button.setProgressText(AnimeUtil.getString(R.string.animemoji_btn_in_use));
            button.setProgressTextColor(AnimeUtil.getColor(R.color.anime_text_color_40));
            button.setShowState(3);
        } else if (status == 1L) {
            int id = data.getId();
            String key = AnimeUtil.getDownloadKey(id);
            int downState = AnimeUtil.getDownloadStatus(id);
            if (downState == 1) {
                int progress = AnimeUtil.getProgress(id);
                button.setProgressTextColor(AnimeUtil.getColor(R.color.anime_progress_btn_text_color));
                button.setProgressText(R.string.anime_cancel_list_text);
                button.setProgress(progress, false);
                // While downloading, a new listener bound to this row is installed under the same
                // key, so progress from a download started on another row or screen now updates
                // this row.
                data.setDownloadPath(AnimeUtil.getAnimeDownloadDir(id));
                AnimeDownloadProgress downloadProgress = new AnimeDownloadProgress(mContext, convertView, data);
                ChannelApplication.getDownloadManager().setNewOnProgress(key, downloadProgress);
            } else if (downState == 0) {
                button.setProgressText(AnimeUtil.getString(R.string.animemoji_btn_download));
                button.setProgressTextColor(AnimeUtil.getColor(R.color.anime_progress_btn_text_color));
                button.setShowState(1);
            } else if (downState == 2) {
                button.setProgressText(AnimeUtil.getString(R.string.animemoji_btn_in_use));
                button.setProgressTextColor(AnimeUtil.getColor(R.color.anime_text_color_40));
                button.setShowState(3);
            }
        } else if (status == 0L) {
            int price = data.getPrice();
            if(price == 0) {
                button.setProgressText(AnimeUtil.getString(R.string.animemoji_btn_free));
            }else {
                // The price is stored in hundredths, so 150 shows as 1.5 followed by the coin
                // string, and 100 shows as 1.0.
                button.setProgressText(price*1.0/100+AnimeUtil.getString(R.string.animemoji_btn_coin));
            }

            button.setProgressTextColor(AnimeUtil.getColor(R.color.anime_progress_btn_text_color));
            button.setShowState(1);
        }
    }

    /**
     * Replacing the old receiver first keeps a single registration, so only the last clicked row
     * is repainted by broadcasts.
     */
    private void registerReceiver(View convertView, AnimeInfo animeInfo) {
        removeReceiver();
        mReceiver = new AnimeBroadcastReceiver(convertView, animeInfo);
        IntentFilter filter = new IntentFilter("com.xiaomi.channel.anime");
        mContext.registerReceiver(mReceiver, filter);
    }

    private void setHolderListener(final View convertView,final AnimeInfo item) {
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 先注册广播，详情页改变状态后用于更新该convertView的按钮状态
                registerReceiver(convertView, item);

                Intent intent = new Intent();
                intent.putExtra("anime", item);
                intent.setClass(mContext, AnimeDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
            }
        });
        // Clicks are ignored when they come too fast or when there is no network; then status 1
        // toggles the download and status 0 opens payment.
        viewHolder.button.setButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AnimeUtil.isFastClick()) {
                    return;
                }

                if (!Network.hasNetwork(GlobalData.app())) {
                    ToastUtils.showToast(GlobalData.app(), R.string.network_unavailable);
                    return;
                }

                long status = item.getStatus();
                if (status == 1L) {
                    AnimeListAdapter.this.doStartDownloadAction(convertView, item);
                } else if (status == 0L) {
                    mCurrentPayAnime = item;
                    mCurrentConvertView = convertView;
                    String freeInfo = "";
                    if(item.getPrice() == 0) {
                        freeInfo = mContext.getResources().getString(R.string.animemoji_pay_free);
                    }

                    ((BaseMallActivity) mContext).startPay(item.getProductCode(), 1, item.getName(), freeInfo);
                }
            }
        });
    }

    /**
     * Toggles the download by its stored state: 0 starts it, 1 cancels it and deletes partial
     * files, and 2 does nothing.
     */
    private void doStartDownloadAction(final View convertView,final AnimeInfo animeInfo) {
        int id = animeInfo.getId();
        String key = AnimeUtil.getDownloadKey(id);

        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        // 启动动画下载流程
        final ProgressButton button = viewHolder.button;
        int downState = AnimeUtil.getDownloadStatus(id);
        if (downState == 0) {
            // The pause flag is cleared and the state set to 1 before the download begins, so a
            // row rebound meanwhile already shows the downloading state.
            AnimeUtil.setAnimePause(id, false);
            animeInfo.setDownloadPath(AnimeUtil.getAnimeDownloadDir(id));
            AnimeUtil.putDownloadStatus(id, 1);
            button.setProgress(0, false);
            button.setProgressText(R.string.anime_cancel_list_text);
            AnimeDownloadProgress downloadProgress = new AnimeDownloadProgress(mContext, convertView, animeInfo);
            // Each start creates a new listener holding this row and pack; the download manager
            // keeps it under the pack's download key.
            ChannelApplication.getDownloadManager().download(key, animeInfo.getUrl(), animeInfo.getDownloadPath(), downloadProgress, true, true, true);
        } else if (downState == 1) {
            // 点击“取消”
            AnimeUtil.setAnimePause(id, true);
            // The state goes back to 0 first, and the listener is marked paused so any late
            // progress or completion callback resets instead of finishing.
            AnimeUtil.putDownloadStatus(id, 0);
            AnimeDownloadProgress downloadProgress = (AnimeDownloadProgress) ChannelApplication.getDownloadManager().getProgressListener(key);
            if (downloadProgress != null) {
                downloadProgress.mPaused = true;
                downloadProgress.resetDownload();
            }
            button.setProgress(0, false);
            button.setProgressText(mContext.getResources().getString(R.string.animemoji_btn_download).toString());
            button.setProgressTextColor(AnimeUtil.getColor(R.color.anime_progress_btn_text_color));
            button.setShowState(1);
            ChannelApplication.getDownloadManager().removeDownload(key);
            AnimeUtil.removeAnimeDownloadFile(animeInfo.getDownloadPath());
        }
    }

    /**
     * Frees the placeholder and unregisters the receiver; rows should not be rebound after this,
     * because the placeholder field is then null.
     */
    public void destroy() {
        if (mLoadingBmp != null && !mLoadingBmp.isRecycled()) {
            mLoadingBmp.recycle();
            mLoadingBmp = null;
        }
        removeReceiver();
    }

    /**
     * The null check and reset make repeated calls harmless, since unregistering a receiver that
     * is not registered throws.
     */
    public void removeReceiver() {
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    /**
     * Caches the row's views; id is the pack currently bound to the row and is compared by the
     * receiver and the download listener.
     */
    private static class ViewHolder {
        RelativeLayout root;
        MLDraweeView thumbnail;
        TextView title;
        TextView desc;
        ProgressButton button;
        MLTextView oldPrice;
        MLTextView tagTv;
        ImageView newIcon;
        long id;
    }

    /**
     * Receives download callbacks for one pack, stores progress and state through AnimeUtil, and
     * posts button updates to its handler.
     */
    private static class AnimeDownloadProgress implements Utils.OnDownloadProgress {

        /**
         * Weak references keep the download manager from holding the activity or the row alive
         * after they are gone.
         */
        private WeakReference<Activity> mOuterContext;
        private WeakReference<View> mViewReference;
        private AnimeInfo mAnime;
        private int lastProgress = 0;
        /**
         * Set by the adapter when the user cancels; later callbacks then reset the state instead
         * of reporting progress or completion.
         */
        private boolean mPaused; // 用户是否暂停下载

        private AnimeDownloadProgress(Activity outerContext, View view, AnimeInfo animeInfo) {
            mOuterContext = new WeakReference<Activity>(outerContext);
            mViewReference = new WeakReference<View>(view);
            mAnime = animeInfo;
        }

        /** The row's holder while it still shows this anime, otherwise null. */
        private ViewHolder getAvailableViewHolder() {
            ViewHolder viewHolder = getViewHolder();
            return viewHolder != null && viewHolder.id == mAnime.getId() ? viewHolder : null;
        }

        /**
         * Returns null when the row view has been collected; the holder comes from the view's tag.
         */
        private ViewHolder getViewHolder() {
            ViewHolder viewHolder = null;
            if (mViewReference != null) {
                View view = mViewReference.get();
                if (view != null) {
                    viewHolder = (ViewHolder) view.getTag();
                }
            }
            return viewHolder;
        }

        /**
         * True once the weakly held activity has been collected or is finishing, and then no UI
         * messages are sent or applied.
         */
        private boolean isActivityQuit() {
            if (mOuterContext.get() == null || mOuterContext.get().isFinishing()) {
                return true;
            }
            return false;
        }

        /**
         * Created with no Looper argument, so it runs on the thread that built the listener, which
         * is the UI thread here; download callbacks post through it to touch views.
         */
        private Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Messages for a row that now shows another pack are dropped, which keeps recycled
                // rows from showing this download.
                ViewHolder viewHolder = getAvailableViewHolder();
                if (viewHolder == null) {
                    return;
                }

                switch (msg.what) {
                    case DOWNLOAD_RESET:
                        if(!isActivityQuit()) {
                            Activity context = mOuterContext.get();
                            viewHolder.button.setProgress(0, false);
                            viewHolder.button.setProgressText(context.getResources().getString(R.string.animemoji_btn_download).toString());
                            viewHolder.button.setProgressTextColor(AnimeUtil.getColor(R.color.anime_progress_btn_text_color));
                            viewHolder.button.setShowState(1);
                        }
                        break;
                    case DOWNLOAD_COMPLETE:
                        if(!isActivityQuit()) {
                            Activity context = mOuterContext.get();
                            viewHolder.button.setProgressText(context.getResources().getString(R.string.animemoji_btn_in_use).toString());
                            viewHolder.button.setProgressTextColor(AnimeUtil.getColor(R.color.anime_text_color_40));
                            viewHolder.button.setShowState(3);
                        }
                        break;
                    case DOWNLOAD_ING:
                        if(!isActivityQuit()) {
                            // Progress is not drawn while the pack is marked paused, so a late
                            // update cannot overwrite the reset button.
                            boolean downPause = AnimeUtil.isAnimePause(mAnime.getId());
                            if (!downPause) {
                                int progress = msg.arg1;
                                viewHolder.button.setProgress(progress, false);
                            }
                        }
                        break;
                }
            }
        };

        @Override
        public void onDownloaded(long rcvSize, long fileSize) {
            if (mPaused) {
                resetDownload();
                return;
            }
            // Percent of the package received, from 0 to 100. For example, 300 of 1200 bytes gives
            // 25. The multiply happens before the divide, so the whole-number division does not
            // round everything below the full size down to 0. A file size of zero or less gives 0.
            int progress = fileSize > 0 ? (int) (rcvSize * 100 / fileSize) : 0;
            // Progress is stored on every callback so that a row bound later can read it, even
            // when no message is sent.
            AnimeUtil.putProgress(mAnime.getId(), progress);
            if(!isActivityQuit()) {
                // Throttles repaints to steps above 3 points, plus always at 100; from
                // lastProgress 0, 3 is skipped, and 4 is sent and becomes the new lastProgress.
                if (progress - lastProgress > 3 || progress == 100) {
                    lastProgress = progress;
                    Message msg = this.mHandler.obtainMessage();
                    msg.what = DOWNLOAD_ING;
                    msg.arg1 = progress;
                    this.mHandler.sendMessage(msg);
                }
            }
        }

        @Override
        public void onCompleted(String downloadFile) {
            if (mPaused) {
                resetDownload();
                return;
            }

            lastProgress = 0;
            // A positive subid means the package was processed; the pack then becomes status 2 and
            // that status is saved with the subid.
            int subid = AnimeUtil.removeDownloadedAnimePackage(mAnime.getId(), mAnime.getDownloadPath());
            if (subid > 0) {
                mAnime.setStatus(2);
                AnimeUtil.updateAnimeStatus(mAnime.getId(), 2, subid);
            }
            int what;
            // Success moves the download state to 2 and shows the in-use label; anything else
            // returns to state 0 and the download label.
            if (subid > 0) {
                what = DOWNLOAD_COMPLETE;
                AnimeUtil.putDownloadStatus(mAnime.getId(), 2);
            } else {
                what = DOWNLOAD_RESET;
                AnimeUtil.putDownloadStatus(mAnime.getId(), 0);
            }
            // The downloaded event is dispatched on both outcomes, even when no message reaches
            // the row.
            EventDispatcher.dispatch(1, "tag_anime_downloaded", mAnime.getName());
            if(!isActivityQuit()) {
                Message msg = this.mHandler.obtainMessage();
                msg.what = what;
                this.mHandler.sendMessage(msg);
            }
        }

        @Override
        public void onCanceled() {
            resetDownload();
        }

        @Override
        public void onFailed() {
            resetDownload();
        }

        /**
         * Shared by cancel, failure and paused callbacks: clears the progress baseline, stores
         * state 0, and asks the row to show the download label again.
         */
        private void resetDownload() {
            lastProgress = 0;
            AnimeUtil.putDownloadStatus(mAnime.getId(), 0);
            if(!isActivityQuit()) {
                Message msg = this.mHandler.obtainMessage();
                msg.what = DOWNLOAD_RESET;
                this.mHandler.sendMessage(msg);
            }
        }
    }

}
