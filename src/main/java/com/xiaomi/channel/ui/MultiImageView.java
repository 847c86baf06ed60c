/*
 * Lays out a list of image attachments as a grid of ImageViews inside a RelativeLayout, placing
 * each cell only by its left and top margins. Callers set geometry with setParams and
 * setColumnCount, then call startLoadImages for display mode (long-press menu, a "more" tile on
 * overflow, opening the full-screen viewer) or startEditImages for edit mode (every image plus an
 * optional add button). Both first call init, which cancels pending loads and moves the current
 * ImageViews into mImageCache so that getImageView can hand them out again. Thumbnails load
 * asynchronously through the supplied ImageWorker, and their completion callbacks switch the scale
 * type, may reshape a single image and overlay a GIF badge via addGifBtn.
 */
package com.xiaomi.channel.ui;

import com.xiaomi.channel.image.activity.ListImageViewDataApapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.imagecache.image.ThumbnailImage;
import com.xiaomi.channel.common.network.AttachmentUtils;
import com.xiaomi.channel.ui.MLTextView;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.util.AttachmentUtil;
import com.xiaomi.channel.utils.MLCommonUtils;
import com.xiaomi.channel.util.MiliaoStatistic;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MultiImageView extends RelativeLayout {
    private static final int COLUMN_SEPRATE_DIP = 2;
    /**
     * Gap between neighbouring cells in pixels; each cell's margin adds one gap per column or row
     * before it.
     */
    private static final int COLUMN_SEPRATE_PX = DisplayUtils.dip2px(COLUMN_SEPRATE_DIP);
    private TextView mTextView;
    /**
     * Number of grid columns; its square is also the display-mode cap, so the default of 3 shows
     * at most 9 cells unless isForDetail is set.
     */
    private int mColumnCount = 3;
    /**
     * fillWidth, shortPx and totalWidth are written only by setParams and drive every cell-size
     * calculation below.
     */
    private boolean fillWidth;
    private int longPx;
    private int shortPx;
    private int totalWidth;
    /**
     * Pool of detached ImageViews filled by init and drained by getImageView, so re-binding reuses
     * views instead of allocating new ones.
     */
    private LinkedList<ImageView> mImageCache = new LinkedList<ImageView>();
    /**
     * Fixed size of the GIF badge, which is anchored to the bottom-right corner of its cell.
     */
    private final int GIF_WIDTH = DisplayUtils.dip2px(29);
    private final int GIF_HEIGHT = DisplayUtils.dip2px(16);

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return false;
            }

        });
    }

    /**
     * Must be called before either start method, because cell sizes are computed from these values
     * at bind time.
     */
    public void setParams(int totalWidth, int longPx, int shortPx, boolean fillWidth){
        this.totalWidth = totalWidth;
        this.longPx = longPx;
        this.shortPx = shortPx;
        this.fillWidth = fillWidth;

    }

    /**
     * Used as a divisor and modulus in the grid arithmetic, so it has to be positive.
     */
    public void setColumnCount(int count){
        mColumnCount = count;
    }

    /**
     * Rebuilds the grid for one attachment list. Without isForDetail, it stops at index
     * mColumnCount²-1 and covers that cell with a count tile. showMenu enables the long-press
     * menu. A null itemClickListener makes a tap open the image viewer.
     */
    public void startLoadImages(List<Attachment> images, ImageWorker imageWork, boolean isForDetail, OnClickListener moreClickListener, OnClickListener itemClickListener, final boolean showMenu) {

        // Recycles all current children before any new cell is added; the argument is the number
        // of cells to be shown, either all images or at most mColumnCount².
        init(isForDetail || images.size() <= mColumnCount * mColumnCount? images.size() : mColumnCount * mColumnCount);

        int imageWidth;
        int imageHeight;
        if(images == null){
            return;
        }
        // A single image gets a shortPx square, or totalWidth by shortPx when fillWidth is set; it
        // may later be reshaped to the image's aspect ratio.
        if(images.size() == 1){
            imageWidth = shortPx;
            imageHeight = shortPx;
            if(fillWidth == true){
                imageWidth = totalWidth;
                imageHeight = shortPx;
            }

        }else{
            // Example: totalWidth 300, 3 columns, 4 px gap gives (300 - 8) / 3 = 97 px square
            // cells; integer division drops the remainder.
            imageWidth = (totalWidth - COLUMN_SEPRATE_PX * (mColumnCount -1))/mColumnCount;
            imageHeight = imageWidth;
        }

        int columnCount = mColumnCount;
        // Exactly (n-1)² images use n-1 columns, so with 3 columns, 4 images form a 2x2 block
        // instead of a row of 3 plus 1; the cell size is still the n-column size.
        if (images.size() == (mColumnCount - 1) * (mColumnCount - 1)) {
            columnCount = mColumnCount - 1;
        }

        boolean isPreview = false;
        // For example, 10 images with 3 columns outside detail mode triggers preview.
        if(images.size() > mColumnCount * mColumnCount && !isForDetail){
            isPreview = true;
        }

        int index = 0;
        final int width = imageWidth;
        final int height = imageHeight;

        Bitmap defaultBM = getDefaultBitmap(getContext(), false);

        for (final Attachment att : images) {
            final ImageView multiGraphView = getImageView();
            multiGraphView.setVisibility(View.VISIBLE);
            multiGraphView.setBackgroundColor(getResources().getColor(R.color.loading_bg_color));
            //设置图片位置和大小
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) multiGraphView.getLayoutParams();
            // Pooled views keep their old LayoutParams, which are reused and overwritten; only
            // fresh views need new ones.
            if (params == null) {
                params = new RelativeLayout.LayoutParams(imageWidth, imageHeight);

            } else {
                params.width = imageWidth;
                params.height = imageHeight;
            }

            // Example: 3 columns, 97 px cells and a 4 px gap place index 4 at column 1, row 1, so
            // both margins are 101.
            final int marginLeft = (index % columnCount) * (COLUMN_SEPRATE_PX + imageWidth);
            final int marginTop = (index / columnCount) * (COLUMN_SEPRATE_PX + imageHeight);
            params.setMargins(marginLeft, marginTop, 0, 0);
            multiGraphView.setLayoutParams(params);
            addView(multiGraphView);

            final ImageView photoIv = multiGraphView;
            // Clears the badge flag so a recycled view can receive a badge for its new attachment;
            // addGifBtn returns early while this flag is true.
            photoIv.setTag(R.id.tag_has_add_gif_btn, null);
            final int type = AttachmentUtils.getMessageTypeFromMimeType(att.mimeType);
            final String resourceId = att.resourceId;
            // 17 is the GIF message type
            final boolean isGIF = type == 17;

            // CENTER_INSIDE applies while the placeholder shows, and the completion callbacks
            // switch to CENTER_CROP once the real bitmap arrives.
            photoIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            // Menu entries must stay in this order: entry 0 views the image, and entry 1 saves it,
            // added only when a file path is available, matching the switch in showMenu.
            final List<String> itemList = new ArrayList<String>();
            itemList.add(getResources().getString(R.string.long_click_item_view_image));
            // Tags the view with this attachment's resource id; addGifBtn compares it with the id
            // captured by the callback, so a late callback on a view since rebound to another
            // attachment adds no badge.
            photoIv.setTag(R.id.add_gif_res_id, att.resourceId);
            String filePath = att.localPath;
            // An existing file on disk is decoded as a local thumbnail; otherwise the image is
            // fetched from att.realLink.
            if (!TextUtils.isEmpty(filePath) && new File(filePath).isFile()) {
                itemList.add(getResources().getString(R.string.save_image));

                ThumbnailImage image;
                //单张图片
                if (images.size() == 1) {
                    // A single image is decoded at 320x320, and grid cells at 150x150.
                    image = new ThumbnailImage(filePath, 320, 320);
                    // Known dimensions reshape the cell before loading; unknown ones are filled in
                    // from the decoded bitmap in onComplete.
                    if (fillWidth == false
                            && att.width > 0 && att.height > 0) {
                        MessageListItem.setImageViewParam(params, att.width, att.height, true, 1.0f);
                    }

                    // lp is the same object already set on the view, so the callback's
                    // setImageViewParam edits the cell's live params and the badge is placed at
                    // the final size.
                    final LayoutParams lp = params;
                    image.setCompletedListener(new ThumbnailImage.CompletedListener() {
                        @Override
                        public void onComplete(ImageView imageView, Bitmap bitmap) {
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            multiGraphView.setBackgroundColor(getResources().getColor(R.color.loading_bg_color));
                            if(fillWidth == false
                                    && (att.width ==0 || att.height == 0)) {
                                // Writing the measured size back into the attachment lets later
                                // binds of the same attachment reshape the cell before loading.
                                att.width = bitmap.getWidth();
                                att.height = bitmap.getHeight();
                                MessageListItem.setImageViewParam(lp, att.width,
                                        att.height, true, 1.0f);
                            }
                            if (isGIF) {
                                addGifBtn(lp.width, lp.height, marginLeft, marginTop, imageView, resourceId);
                            }
                        }
                    });
                } else {//多张图片
                    image = new ThumbnailImage(filePath, 150, 150);
                    image.setCompletedListener(new ThumbnailImage.CompletedListener() {
                        @Override
                        public void onComplete(ImageView imageView, Bitmap bitmap) {
                            multiGraphView.setBackgroundColor(getResources().getColor(R.color.loading_bg_color));
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            if (isGIF) {
                                // Grid cells all share the precomputed width and height, so the
                                // badge uses those rather than per-image params.
                                addGifBtn(width, height, marginLeft, marginTop, imageView, resourceId);
                            }
                        }
                    });
                }
                image.loadingImage = defaultBM;
                imageWork.loadImage(image, photoIv);
            }else {
                //网络图片
                HttpImage image;
                if(images.size() == 1){
                    // Requests a 320-scaled variant of the link, while the original link is also
                    // passed along.
                    image = new HttpImage(MLCommonUtils.getImageAutoScaleSize(att.realLink,320), att.realLink);
                    image.height = 320;
                    image.width = 320;

                    //标识图片真实params
                    if (fillWidth == false
                            && att.width > 0 && att.height > 0) {
                        MessageListItem.setImageViewParam(params, att.width, att.height, true, 1.0f);
                    }

                    final LayoutParams lp = params;
                    image.setDownloadCompletedListener(new HttpImage.DownloadCompletedListener(){
                        @Override
                        public void onComplete(ImageView imageView, Bitmap bitmap) {
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            //标识图片真实params
                            if(fillWidth == false
                                    && (att.width ==0 || att.height == 0)) {
                                att.width = bitmap.getWidth();
                                att.height = bitmap.getHeight();
                                MessageListItem.setImageViewParam(lp, att.width,
                                        att.height, true, 1.0F);
                            }

                            if (isGIF) {
                                addGifBtn(lp.width, lp.height, marginLeft, marginTop, imageView, resourceId);
                            }
                        }
                    });
                }else {
                    image = new HttpImage(MLCommonUtils.getImageAutoScaleSize(att.realLink,150), att.realLink);
                    image.height = 150;
                    image.width = 150;
                    image.setDownloadCompletedListener(new HttpImage.DownloadCompletedListener(){
                        @Override
                        public void onComplete(ImageView imageView, Bitmap bitmap) {
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            if (isGIF) {
                                addGifBtn(width, height, marginLeft, marginTop,imageView, resourceId);
                            }
                        }
                    });
                }
                image.loadingBitmap = defaultBM;
                imageWork.loadImage(image, photoIv);

                // For a GIF, saving is offered only when the full image already sits in the disk
                // cache, and filePath is then pointed at that cached file.
                if (isGIF) {
                    File gifFile = new File(
                            ImageCacheManager.get(getContext(), "common_image_cache_2").getDiskLruCache().getDirectory(), image.getFullImgDiskCacheKey());
                    if (gifFile.isFile() && gifFile.exists()) {
                        filePath = gifFile.getAbsolutePath();
                        itemList.add(getResources().getString(R.string.save_image));
                    }
                } else {
                    // For other images, the full-size cached path is used; an empty result means
                    // it is not downloaded yet, so no save entry is added.
                    filePath = image.getFullSizeLocalFilePath(imageWork.getImageCache());
                    if (!TextUtils.isEmpty(filePath)) {
                        itemList.add(getResources().getString(R.string.save_image));
                    }
                }
            }

            final int _index = index;
            // The adapter carries the whole list plus this cell's index, so the viewer can open at
            // the tapped image.
            final ListImageViewDataApapter adapter = new ListImageViewDataApapter(images, _index);
            final String _path = filePath;
            multiGraphView.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    if (showMenu) {
                        showMenu(itemList, adapter, att, _path);
                    }
                    // The long press is consumed only when the menu is shown.
                    return showMenu;
                }

            });

            // Example: with 3 columns in preview, the cell at index 8 is covered by a tile showing
            // the total count. The loop then breaks, so later attachments get no cells and this
            // cell gets no click listener of its own.
            if (isPreview && index >= mColumnCount * mColumnCount - 1) {
                // The tile is created once and reused; init removes it along with the other
                // children but does not pool it, since it is not an ImageView.
                if (mTextView == null) {
                    mTextView = new MLTextView(getContext());
                    mTextView.setBackgroundColor(getResources().getColor(R.color.class_O_50_trans));
                    mTextView.setTextColor(getResources().getColor(R.color.class_A));
                    mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                    mTextView.setGravity(Gravity.CENTER);
                }
                mTextView.setOnClickListener(moreClickListener);
                mTextView.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) mTextView.getLayoutParams();
                if (para == null) {
                    para = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
                }
                para.setMargins(marginLeft, marginTop, 0, 0);
                mTextView.setLayoutParams(para);
                mTextView.setText(getResources().getString(R.string.multi_graph_more, images.size()));
                addView(mTextView);
                break;
            }

            // The index tag is how a shared itemClickListener tells which cell was tapped.
            if (itemClickListener == null) {
                multiGraphView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MiliaoStatistic.recordAction(getContext(), 4085);
                        viewImage(adapter);
                    }
                });
            } else {
                multiGraphView.setTag(Integer.valueOf(index));
                multiGraphView.setOnClickListener(itemClickListener);
            }

            index++;
        }
    }

    /**
     * Takes the head of the pool and clears its bitmap and background; click listeners are reset
     * for both pooled and new views.
     */
    private ImageView getImageView() {
        ImageView iv;
        if (mImageCache.size() > 0) {
            iv = mImageCache.remove();
            iv.setImageBitmap(null);
            iv.setBackgroundDrawable(null);
        } else {
            iv = new ImageView(getContext());
        }

        iv.setOnClickListener(null);
        return iv;
    }

    /**
     * Overlays the GIF badge at the cell's bottom-right, at left + width - GIF_WIDTH and top +
     * height - GIF_HEIGHT. It does nothing if the view already has a badge or is now tagged with a
     * different resource id.
     */
    private void addGifBtn(int width, int height, int left, int top, ImageView iv, String resourceId) {
        if (iv.getTag(R.id.tag_has_add_gif_btn) != null && iv.getTag(R.id.tag_has_add_gif_btn) instanceof Boolean) {
            Boolean hasAdd = (Boolean) iv.getTag(R.id.tag_has_add_gif_btn);
            if (hasAdd) {
                return;
            }
        }

        Object resObj = iv.getTag(R.id.add_gif_res_id);
        if(resObj == null || !String.valueOf(resObj).equals(resourceId)){
            return;
        }

        // The badge comes from the same pool and, being an ImageView, is pooled again by the next
        // init.
        ImageView gifBtn = getImageView();
        gifBtn.setVisibility(VISIBLE);
        gifBtn.setImageDrawable(getContext().getResources().getDrawable(R.drawable.all_images_icon_gif));
        RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(GIF_WIDTH, GIF_HEIGHT);
        para.setMargins(width - GIF_WIDTH + left, height - GIF_HEIGHT + top, 0, 0);
        gifBtn.setLayoutParams(para);
        addView(gifBtn);
        iv.setTag(R.id.tag_has_add_gif_btn, true);
    }

    /**
     * which is the position in menuItem, so 0 views the image and 1 saves the file at path under
     * the attachment's filename and mime type.
     */
    private void showMenu(List<String> menuItem, final ListImageViewDataApapter adapter, final Attachment attachment, final String path) {
        MLAlertDialog dialog = new MLAlertDialog.Builder(getContext()).setItems(menuItem.toArray(new String[menuItem.size()]), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                case 0:
                    viewImage(adapter);
                    break;
                case 1:
                    AttachmentUtil.saveMultimedia(path, attachment.filename, attachment.mimeType);
                    break;
                default:
                    break;
                }

            }
        }).create();

        dialog.show();
    }

    /**
     * Casts the context to Activity, so this view must be inflated with an Activity context.
     */
    private void viewImage(ListImageViewDataApapter adapter) {
        Intent intent = new Intent(getContext(), ImageViewAndDownloadActivity.class);
        intent.putExtra("ext_data_adapter", adapter);
        intent.putExtra("ext_doodle", false);
        intent.putExtra("extra_source", 3);
        ((Activity)getContext()).startActivity(intent);
    }

    @Override
    protected void finalize() throws Throwable {
        // Drops the pool's references to the recycled views.
        mImageCache.clear();
        super.finalize();
    }

    /**
     * Edit mode shows every attachment in exactly mColumnCount columns with no preview cap, tags
     * each cell with its index for itemClickListener, and with showEdit appends an add button in
     * the next free slot.
     */
    public void startEditImages(List<Attachment> images, ImageWorker imageWork, OnClickListener itemClickListener, OnClickListener editClickListener, boolean showEdit) {

        init(images.size());

        int imageWidth = (totalWidth - COLUMN_SEPRATE_PX * (mColumnCount -1))/mColumnCount;
        int imageHeight = imageWidth;

        int index = 0;
        Bitmap defaultBM;
        if (images != null) {
            for (final Attachment att : images) {
                final ImageView multiGraphView = getImageView();
                multiGraphView.setVisibility(View.VISIBLE);
                multiGraphView.setBackgroundColor(getResources().getColor(R.color.loading_bg_color));
                //设置图片位置和大小
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) multiGraphView.getLayoutParams();
                if (params == null) {
                    params = new RelativeLayout.LayoutParams(imageWidth, imageHeight);

                } else {
                    params.width = imageWidth;
                    params.height = imageHeight;
                }

                final int marginLeft = (index % mColumnCount) * (COLUMN_SEPRATE_PX + imageWidth);
                final int marginTop = (index / mColumnCount) * (COLUMN_SEPRATE_PX + imageHeight);
                params.setMargins(marginLeft, marginTop, 0, 0);
                multiGraphView.setLayoutParams(params);
                addView(multiGraphView);

                final ImageView photoIv = multiGraphView;
                final int type = AttachmentUtils.getMessageTypeFromMimeType(att.mimeType);
                // 17 is the GIF message type
                boolean isGIF = type == 17;

                defaultBM = getDefaultBitmap(getContext(), isGIF);

                if (isGIF) {
                    // Here the badge is added straight away rather than after loading, using a new
                    // view; init pools it later like any ImageView.
                    ImageView gifBtn = new ImageView(getContext());
                    gifBtn.setImageDrawable(getContext().getResources().getDrawable(R.drawable.all_images_icon_gif));
                    LayoutParams para = new RelativeLayout.LayoutParams(GIF_WIDTH, GIF_HEIGHT);
                    para.setMargins(imageWidth - GIF_WIDTH + marginLeft, imageHeight - GIF_HEIGHT + marginTop, 0, 0);
                    gifBtn.setLayoutParams(para);
                    addView(gifBtn);
                }

                photoIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                String filePath = att.localPath;
                if (!TextUtils.isEmpty(filePath) && new File(filePath).isFile()) {
                    ThumbnailImage image = new ThumbnailImage(filePath, 150, 150);
                    image.setCompletedListener(new ThumbnailImage.CompletedListener() {
                        @Override
                        public void onComplete(ImageView imageView, Bitmap bitmap) {
                            multiGraphView.setBackgroundColor(getResources().getColor(R.color.loading_bg_color));
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }
                    });
                    image.loadingImage = defaultBM;
                    imageWork.loadImage(image, photoIv);
                }else {
                    HttpImage image = new HttpImage(MLCommonUtils.getImageAutoScaleSize(att.realLink,150), att.realLink);
                    image.height = 150;
                    image.width = 150;
                    image.setDownloadCompletedListener(new HttpImage.DownloadCompletedListener(){
                        @Override
                        public void onComplete(ImageView imageView, Bitmap bitmap) {
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            multiGraphView.setBackgroundColor(getResources().getColor(R.color.loading_bg_color));
                        }
                    });
                    image.loadingBitmap = defaultBM;
                    imageWork.loadImage(image, photoIv);
                }

                multiGraphView.setTag(Integer.valueOf(index));
                multiGraphView.setOnClickListener(itemClickListener);

                index++;
            }
        }

        if(showEdit){
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
            // index now equals the number of attachments, so 5 images in 3 columns put the add
            // button at column 2, row 1.
            final int marginLeft = (index % mColumnCount) * (COLUMN_SEPRATE_PX + imageWidth);
            final int marginTop = (index / mColumnCount) * (COLUMN_SEPRATE_PX + imageHeight);
            params.setMargins(marginLeft, marginTop, 0, 0);
            ImageView editBtn = new ImageView(getContext());
            editBtn.setLayoutParams(params);
            editBtn.setOnClickListener(editClickListener);
            editBtn.setImageDrawable(getResources().getDrawable(R.drawable.image_add_btn));

            addView(editBtn);
        }
    }

    /**
     * Walks the children from last to first. It cancels pending ImageWorker loads on each
     * ImageView so that old callbacks do not draw into a reused view, then pools it, hides every
     * child and finally detaches them all.
     */
    private void init(int imageCount) {
        int ccnt = getChildCount();
        for (int i = ccnt; i > 0; i--) {
            View view = this.getChildAt(i - 1);

            if (view instanceof ImageView) {
                ImageView image = (ImageView) view;
                if(image != null){
                    ImageWorker.cancelWork(image);
                }
                mImageCache.add(image);
            }
            view.setVisibility(GONE);
        }

        removeAllViews();
    }

    /**
     * Loads the shared placeholder bitmap from a drawable resource; the same bitmap is used for
     * every cell while its image loads.
     */
    public static Bitmap getDefaultBitmap(Context context, boolean isGIF) {
        return ((BitmapDrawable) context.getResources().getDrawable(R.drawable.default_bg_icon_150)).getBitmap();
    }

}
