/*
 * Lays out a chat background picker as a RecyclerView list in two sections. Each section has a
 * header, a split row sits between them, and an empty row appears when the second section has no
 * items. Adapter positions map to indices in one backing list through splitPosition, which callers
 * set alongside setData. Binding an item refreshes its download state from disk and marks it
 * checked against ChatBackgroundManager. It then shows a cached thumbnail, starts an io-thread
 * thumbnail build that fills the LruCache, or loads a remote image through Fresco. Item and
 * empty-row clicks go to the single OnItemClickListener2.
 */
package com.evteria.live.communication.background.adapter;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.util.LruCache;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.image.fresco.BaseImageView;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.ImageRequest;
import com.base.image.fresco.request.UriImageRequest;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.base.utils.display.ScreenUtils2;
import com.evteria.live.communication.R;
import com.evteria.live.communication.background.BackgroundImageItem2;
import com.evteria.live.communication.background.download.BackgroundDownloader;
import com.evteria.live.communication.background.setting.ChatBackgroundManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BackgroundSelectAdapter extends RecyclerView.Adapter {
    private static final String TAG = "BackgroundSelectAdapter";

    /**
     * Compared against BackgroundImageItem2.flag; items with this flag skip the on-disk download
     * check in updateLocalState and are drawn from the localPath they already carry.
     */
    public static int TYPE_DEFAULT = 0;
    /**
     * Items with this flag use the local thumbnail path only when their downloaded file exists;
     * otherwise they load from their url.
     */
    public static int TYPE_LOCAL = 1;

    private List<BackgroundImageItem2> backgrounds = new ArrayList<>();
    /**
     * Computed once when the class loads; remote requests ask for half of it as both width and
     * height.
     */
    private static final int imageSize = ScreenUtils2.getScreenShortSide();
    OnItemClickListener2 listener;

    int itemWidth;
    /**
     * Number of backgrounds in the first section; position splitPosition+1 is the split row and
     * splitPosition+2 the second header. It must agree with the list given to setData, because
     * getItemCount and getItemViewType read both.
     */
    int splitPosition;
    /**
     * 0 checks items against the global current background; any other value checks against the
     * background stored for ownerId, and the value 1 also changes how the default item is checked.
     */
    private int mode;
    private String ownerId;
    /**
     * Keyed by an item's localPath and sized in bytes by BitmapCache.
     */
    LruCache<String, Bitmap> bitmapCache;
    /**
     * Set by the most recently created EmptyViewHolder2, so it stays null until an empty row has
     * been created.
     */
    TextView emptyView;

    public BackgroundSelectAdapter(int mode, String ownerId) {
        this.mode = mode;
        this.ownerId = ownerId;

        // Three thumbnails per row: the short screen side minus 39dp, divided by three; e.g.
        // 1080px at 3x density loses 117px and gives 321px.
        this.itemWidth = (ScreenUtils2.getScreenShortSide() - ScreenUtils2.dpToPx(39.0f)) / 3;
        this.bitmapCache = new BitmapCache(this, getCacheSize(GlobalData.getApplication().getBaseContext()));
    }

    /**
     * Returns a quarter of the app's memory class in bytes, capped at 5 MiB; a 128 MB class gives
     * 32 MiB, which is capped to 5242880, while a 16 MB class gives 4194304.
     */
    private int getCacheSize(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int memoryClass = manager.getMemoryClass() * 1024 * 1024;
        int maxSize = memoryClass / 4;
        if (maxSize > 5242880) {
            return 5242880;
        }
        return maxSize;
    }


    public void putBitmap(String key, Bitmap btm) {
        bitmapCache.put(key, btm);
    }

    public Bitmap getBitmap(String key) {
        return bitmapCache.get(key);
    }

    public void setData(List<BackgroundImageItem2> backgrounds) {
        // Copies into the adapter's own list, so later changes to the caller's list are not seen
        // until setData runs again; set splitPosition first, since the refresh below reads it.
        this.backgrounds.clear();
        this.backgrounds.addAll(backgrounds);
        this.notifyDataSetChanged();
    }

    public void setSplitPosition(int splitPosition) {
        // No refresh is triggered here; the value takes effect on the next layout pass or notify
        // call.
        this.splitPosition = splitPosition;
    }

    public void setItemClickListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // getItemViewType only returns 0 to 3, so one of these cases always assigns holder.
        switch (viewType) {
            case 0:
                View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.background_selection_header, null);
                holder = new HeaderViewHolder(convertView);
                break;
            case 1:
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.background_selection_split, null);
                holder = new SplitViewHolder(convertView);
                break;
            case 2:
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.background_selection_item, null);
                holder = new ItemViewHolder(convertView);
                break;
            case 3:
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.background_selection_empty, null);
                holder = new EmptyViewHolder2(convertView);
                break;
        }
        // RecyclerView keeps these holders out of its recycle pool, so a holder that started an
        // asynchronous thumbnail is not reused from the pool for another row.
        holder.setIsRecyclable(false);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Split and empty rows need no binding, and a header only needs its title.
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder header = (HeaderViewHolder) holder;
            header.bindTitle(position);
        } else if (holder instanceof ItemViewHolder) {
            ItemViewHolder item = (ItemViewHolder) holder;
            // Turns an adapter position into a list index: first-section items sit one row after
            // the first header, second-section items three rows in, after the header, split and
            // second header. With splitPosition 2, position 2 gives index 1 and position 5 gives
            // index 2.
            int p = position <= splitPosition ? position - 1 : position - 3;
            item.bind(backgrounds.get(p), p);
        }
    }

    @Override
    public int getItemCount() {
        // The three extra rows are the two headers and the split; a fourth, the empty row, is
        // added when every background is in the first section. With 5 backgrounds and
        // splitPosition 2 this gives 8; with 2 and 2 it gives 6.
        return backgrounds.size() == splitPosition ? backgrounds.size() + 4 : backgrounds.size() + 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Both headers are type 0: the first at position 0, the second right after the split.
        if (position == 0 || position == (splitPosition + 2)) {
            return 0;
        } else if (position == (splitPosition + 1)) {
            return 1;
        } else if (position == (splitPosition + 3) && backgrounds.size() == splitPosition) {
            return 3;
        } else {
            return 2;
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.text);
        }

        public void bindTitle(int position) {
            // Position 0 is the first header; the only other header position is splitPosition+2.
            if (position == 0) {
                titleView.setText(GlobalData.getApplication().getResources().getString(R.string.custom));
            } else {
                titleView.setText(GlobalData.getApplication().getResources().getString(R.string.online));
            }
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        BackgroundImageItem2 backgroundInfo;
        /**
         * List index, not adapter position; ItemClickListener reads it together with
         * backgroundInfo.
         */
        int position;

        private BaseImageView image;
        private ImageView checkedView;
        /**
         * This and checkedView start hidden and are always shown or hidden together as the
         * selection overlay.
         */
        private BaseImageView checkView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            image = (BaseImageView) itemView.findViewById(R.id.ori_image);
            checkedView = (ImageView) itemView.findViewById(R.id.checked_iv);
            checkedView.setVisibility(View.GONE);
            checkView = (BaseImageView) itemView.findViewById(R.id.check_view);
            checkView.setVisibility(View.GONE);
            itemView.setOnClickListener(new ItemClickListener(this, BackgroundSelectAdapter.this));
        }

        /**
         * Rechecks the download file on every bind and writes the result into the shared item, so
         * localPath and isDownloaded reflect the disk at bind time; an item whose file is missing
         * gets an empty localPath.
         */
        private void updateLocalState(BackgroundImageItem2 background) {
            if (background.flag == TYPE_DEFAULT) {
                return;
            }

            String localPath = BackgroundDownloader.buildFilePath(background.url, background.md5);
            if (new File(localPath).exists()) {
                background.localPath = localPath;
                background.isDownloaded = true;
            } else {
                background.localPath = "";
                background.isDownloaded = false;
            }
        }

        /**
         * Matches on isDefault as well as equals against the global current background; returns
         * false when none is set.
         */
        private boolean isCurrentBackground(BackgroundImageItem2 item) {
            BackgroundImageItem2 currentBg = ChatBackgroundManager.getInstance().getCurrentBackground();
            if (currentBg == null) {
                return false;
            }
            BackgroundImageItem2 current = ChatBackgroundManager.getInstance().getCurrentBackground();
            return (item.isDefault == current.isDefault && current.equals(item));
        }

        /**
         * Same match, but against the background ChatBackgroundManager stores for ownerId; false
         * for a null item or when nothing is stored.
         */
        private boolean isUsedForThread(BackgroundImageItem2 item) {
            if (item == null || ChatBackgroundManager.getInstance().getBackground(BackgroundSelectAdapter.this.ownerId) == null) {
                return false;
            }
            BackgroundImageItem2 bg = ChatBackgroundManager.getInstance().getBackground(BackgroundSelectAdapter.this.ownerId);
            return (item.isDefault == bg.isDefault && item.equals(bg));
        }

        /**
         * Returns true when the current background is unset or its display file is missing, unless
         * mode is 1 and some stored background's display file exists; bind then checks the default
         * item.
         */
        private boolean hasLocalBackground() {
            if (ChatBackgroundManager.getInstance().getCurrentBackground() == null
                    || !new File(ChatBackgroundManager.getInstance().getCurrentBackground().getDisplayPath()).exists()) {
                if (BackgroundSelectAdapter.this.mode == 1 && ChatBackgroundManager.getInstance().getAllBackgrounds() != null) {
                    for (BackgroundImageItem2 item : ChatBackgroundManager.getInstance().getAllBackgrounds()) {
                        if (new File(item.getDisplayPath()).exists()) {
                            return false;
                        }
                    }
                }
                return true;
            }
            return false;
        }

        /**
         * 设置是否要显示选中状态了
         */
        private void updateCheckState() {
            // Both overlays are reset first because a holder can be bound again; only a downloaded
            // or default item can become checked.
            checkedView.setVisibility(View.GONE);
            checkView.setVisibility(View.GONE);
            if (new File(backgroundInfo.localPath).exists() || backgroundInfo.isDefault) {
                if (BackgroundSelectAdapter.this.mode == 0) {
                    if (isCurrentBackground(backgroundInfo)) {
                        checkedView.setVisibility(View.VISIBLE);
                        checkView.setVisibility(View.VISIBLE);
                        setRoundedBackground(checkView, R.dimen.view_dimen_10, R.color.color_black_trans_20);
                    }
                } else {
                    // Outside mode 0 the item is checked if it is ownerId's background, or, when
                    // ownerId has none of its own, if it is the global current one.
                    if (isUsedForThread(backgroundInfo) || (!ChatBackgroundManager.getInstance().containsBackground(BackgroundSelectAdapter.this.ownerId) && isCurrentBackground(backgroundInfo))) {
                        checkedView.setVisibility(View.VISIBLE);
                        checkView.setVisibility(View.VISIBLE);
                        setRoundedBackground(checkView, R.dimen.view_dimen_10, R.color.color_black_trans_20);
                    }
                }
            }
        }

        void showBitmap(Bitmap bitmap) {
            // Default and add tiles draw resource drawables, so a bitmap arriving for them is
            // dropped.
            if (backgroundInfo.isDefault || backgroundInfo.isAdd) {
                return;
            }
            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(GlobalData.getApplication().getResources(), bitmap);
            // Corner radius in pixels.
            roundedBitmapDrawable.setCornerRadius(10);
            roundedBitmapDrawable.setAntiAlias(true);
            image.setBackground(roundedBitmapDrawable);
        }

        public void bind(BackgroundImageItem2 background, int position) {
            // Must run before updateCheckState, which reads the localPath this sets.
            updateLocalState(background);
            this.backgroundInfo = background;
            this.position = position;

            updateCheckState();

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) image.getLayoutParams();
            params.width = itemWidth;
            image.setLayoutParams(params);
            // Resource drawables for the default and add tiles are stretched to fit; photos are
            // cropped to fill the cell.
            if (background.isDefault || background.isAdd) {
                image.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            if (background.isDefault) {
                image.setBackground(GlobalData.getApplication().getResources().getDrawable(R.drawable.system_bg_default));
                // The default tile is also checked when hasLocalBackground returns true, on top of
                // what updateCheckState decided.
                if (hasLocalBackground()) {
                    checkedView.setVisibility(View.VISIBLE);
                    checkView.setVisibility(View.VISIBLE);
                    setRoundedBackground(checkView, R.dimen.view_dimen_10, R.color.color_black_trans_20);
                }
            } else if (background.isAdd) {
                image.setBackground(GlobalData.getApplication().getResources().getDrawable(R.drawable.system_bg_add));
                // The add tile never shows as selected.
                checkedView.setVisibility(View.GONE);
                checkView.setVisibility(View.GONE);
            } else {
                if (background.flag == TYPE_DEFAULT || (background.flag == TYPE_LOCAL && background.isDownloaded)) {
                    // The cache lookup and the async build both use this localPath as the key, so
                    // a built thumbnail is found on the next bind.
                    image.setTag(background.localPath);
                    Bitmap bitmap = BackgroundSelectAdapter.this.getBitmap(background.localPath);
                    if (bitmap != null) {
                        showBitmap(bitmap);
                    } else {
                        // Builds the thumbnail on an io thread and delivers it to showBitmap on
                        // the main thread; failures are only logged.
                        Observable.create(new ThumbnailSubscribe(this, background))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new BitmapAction(this), new ErrorAction(this));
                    }
                } else {
                    // Not downloaded yet: loads a styled remote version of the url through Fresco,
                    // with a placeholder and a failure image.
                    String url = background.url + "@style@169jpg";
                    ImageRequest request = new UriImageRequest(url);
                    request.setWidth(imageSize / 2);
                    request.setHeight(imageSize / 2);
                    request.setLocalOnly(false);
                    request.setRotationAngle(10);
                    request.setSampleSize(Color.parseColor("#DCDCDC"));
                    request.setAspectRatio(ScreenUtils2.dpToPx(0.33f));
                    request.setFailureImage(ClickUtils.getDrawable(R.drawable.user_account_pictures));
                    request.setPlaceholder(ClickUtils.getDrawable(R.drawable.user_account_pictures));

                    FrescoImageLoader.display(image, request);
                }
            }
            ViewGroup.LayoutParams params2 = checkView.getLayoutParams();
            params2.width = itemWidth;
        }

        /**
         * Lets the helper classes in this package reach the adapter's itemWidth and cache.
         */
        BackgroundSelectAdapter getAdapter() {
            return BackgroundSelectAdapter.this;
        }
    }

    public class SplitViewHolder extends RecyclerView.ViewHolder {
        public SplitViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Fills a rectangle with the color resource and rounds its corners by the dimension resource;
     * used as the backdrop of the check overlay.
     */
    private void setRoundedBackground(View view, int reId, int colorId) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(GlobalData.getApplication().getResources().getColor(colorId));
        gradientDrawable.setCornerRadius(
                GlobalData.getApplication().getResources().getDimension(reId));
        gradientDrawable.setGradientType(GradientDrawable.RECTANGLE);
        view.setBackground(gradientDrawable);
    }

    public interface OnItemClickListener2 {
        /**
         * The empty row calls this with a null item and position -1.
         */
        void onItemClick(BackgroundImageItem2 item, int position);
    }

    public class EmptyViewHolder2 extends RecyclerView.ViewHolder {
        public EmptyViewHolder2(View itemView) {
            super(itemView);
            // Publishes its TextView through the adapter field, so showEmptyView can reach it
            // later.
            emptyView = (TextView) itemView.findViewById(R.id.empty_tv);
            emptyView.setVisibility(View.VISIBLE);
            itemView.setOnClickListener(new EmptyClickListener(this, BackgroundSelectAdapter.this));
        }
    }

    /**
     * Only logs until an empty row has been created.
     */
    public void showEmptyView() {
        MyLog.infoWithTag(TAG, " BackgroundSelectAdapter mEmptyTv:" + emptyView);
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
