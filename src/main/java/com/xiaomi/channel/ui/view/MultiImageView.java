/*
 * Lays out image attachments as a grid of MLDraweeView cells inside a RelativeLayout, placing each
 * cell by absolute left and top margins. Callers set sizes through setParams, and optionally
 * setColumnCount, and then call either startLoadImages or startEditImages. startLoadImages builds
 * a display grid with an overflow "more" tile, a long-press menu and a launch into the image
 * viewer. startEditImages builds an editable grid that can end with an add button. Both first call
 * init, which detaches the current drawee children, moves them into mImageCache and removes every
 * child; getImageView then reuses those views, so cells are recycled from one bind to the next.
 */
package com.xiaomi.channel.ui.view;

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

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.imagepipeline.image.ImageInfo;
import com.xiaomi.channel.R;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.image.BaseImage;
import com.xiaomi.channel.ui.MLTextView;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.image.FileImage;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.ImgUtils;
import com.xiaomi.channel.image.activity.ImageViewAndDownloadActivity;
import com.xiaomi.channel.image.activity.ListImageViewDataApapter;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.utils.AttachmentUtils;
import com.xiaomi.channel.utils.MLCommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A photo view for displaying multi image in a container
 */
public class MultiImageView extends RelativeLayout {
    private static final int COLUMN_SEPRATE_DIP = 2;
    /**
     * Gap in pixels between neighbouring cells, both horizontally and vertically, converted from 2
     * dip.
     */
    private static final int COLUMN_SEPRATE_PX = DisplayUtils.dip2px(2);
    /**
     * Also caps the display grid: when not in detail mode, at most mColumnCount squared cells are
     * shown (9 with the default 3).
     */
    private int mColumnCount = 3;
    /**
     * totalWidth, longPx and shortPx stay 0 until setParams runs, so a grid built before that call
     * gets zero-sized cells.
     */
    private int totalWidth;
    private int longPx;
    private int shortPx;
    private TextView mTextView;
    /**
     * Pool of detached drawee views. init fills it, getImageView takes views from its head, and
     * clearImageCache empties it.
     */
    private LinkedList<MLDraweeView> mImageCache = new LinkedList<MLDraweeView>();
    private boolean fillWidth;
    public int mEventHashCode;
    private boolean mIsRegisterEvent = false;
    /**
     * GIF badge size in pixels. It is subtracted from a cell's width and height so the badge sits
     * at the cell's bottom-right corner.
     */
    private final int GIF_WIDTH = DisplayUtils.dip2px(29);
    private final int GIF_HEIGHT = DisplayUtils.dip2px(16);

    /**
     * default constructor
     * 
     * @param context
     * @param attrs
     */
    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Setting a listener makes the container long-clickable, but returning false reports the
        // press as not handled.
        setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
    }

    /**
     * setup some parameters
     * 
     * @param totalWidth total width in pixel
     * @param longPx long edge in pixel
     * @param shortPx short edge in pixel, used as the size of a single image
     * @param fillWidth true to let a single image fill the total width
     */
    public void setParams(int totalWidth, int longPx, int shortPx, boolean fillWidth) {
        // The stored values are read only by the next startLoadImages or startEditImages call;
        // cells that are already laid out are not resized.
        this.totalWidth = totalWidth;
        this.longPx = longPx;
        this.shortPx = shortPx;
        this.fillWidth = fillWidth;
    }

    /**
     * Changes cell size, row wrapping and the display cap, so it must be called before the images
     * are loaded.
     */
    public void setColumnCount(int count) {
        mColumnCount = count;
    }

    /**
     * 添加图片
     * 
     * @param images 图片附件 list
     */
    public void startLoadImages(final List<Attachment> images, final boolean isForDetail, final OnClickListener moreClickListener,
            final OnClickListener itemClickListener, final boolean showMenu) {
        // Emptying the pool before init means it will then hold only the views from the layout
        // being replaced.
        clearImageCache();

        // Example: with 3 columns, 12 images and isForDetail false, 9 is passed; in detail mode
        // all 12 are passed.
        init((!isForDetail && images.size() > mColumnCount * mColumnCount) ? mColumnCount * mColumnCount : images.size());
        int imageWidth = 0;// one image width
        int imageHeight = 0;// one image height
        int columnCount = mColumnCount;

        if (images != null) {
            // A single image gets a shortPx square, or a strip totalWidth wide and shortPx high
            // when fillWidth is set.
            if (images.size() == 1) {
                imageWidth = shortPx;
                imageHeight = shortPx;
                if (fillWidth) {
                    imageWidth = totalWidth;
                    imageHeight = shortPx;
                }
            } else {
                // Example: with totalWidth 300, 3 columns and a 4 px gap, each cell is (300 - 8) /
                // 3 = 97 px. Integer division drops the remainder, so the row can end a few pixels
                // short of totalWidth.
                imageWidth = (totalWidth - COLUMN_SEPRATE_PX * (mColumnCount - 1)) / mColumnCount;
                imageHeight = imageWidth;
            }
            // Example: exactly 4 images with 3 columns wrap as a 2x2 block. The cells keep their
            // 3-column size and the third column stays empty.
            if (images.size() == (mColumnCount - 1) * (mColumnCount - 1)) {
                columnCount = mColumnCount - 1;
            }
            // Final copies, so the asynchronous load callbacks below can read the cell size.
            final int width = imageWidth;
            final int height = imageHeight;
            int index = 0;

            boolean showMore = false;

            if (images.size() > mColumnCount * mColumnCount && !isForDetail) {
                showMore = true;
            }
            // A single placeholder bitmap is shared by every cell in this bind.
            final Bitmap defaultBM = getDefaultBitmap(getContext(), false);

            for (Attachment att : images) {
                MLDraweeView multiGraphView = getImageView();
                multiGraphView.setVisibility(View.VISIBLE);
                multiGraphView.setBackgroundColor(getResources().getColor(R.color.loading_bg_color));
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) multiGraphView.getLayoutParams();
                if (params == null) {
                    params = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
                } else {
                    params.width = imageWidth;
                    params.height = imageHeight;
                }

                // Example: index 4 with 3 columns is column 1 and row 1, so both margins are one
                // cell plus one gap.
                final int marginLeft = (index % columnCount) * (COLUMN_SEPRATE_PX + imageWidth);
                final int marginTop = (index / columnCount) * (COLUMN_SEPRATE_PX + imageHeight);

                params.setMargins(marginLeft, marginTop, 0, 0);
                multiGraphView.setLayoutParams(params);
                addView(multiGraphView);
                final MLDraweeView photoIv = multiGraphView;
                // Clears the badge flag, because a recycled view may still carry it from an
                // earlier attachment.
                photoIv.setTag(R.id.tag_has_add_gif_btn, null);
                int messageType = AttachmentUtils.getMessageTypeFromMimeType(att.mimeType);
                // 17 is the gif message type
                final boolean isGIF = (messageType == 17);
                photoIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                // Menu order must match showMenu's switch. Position 0 always views the image;
                // position 1, "save", is added only when a local file exists.
                final List<String> itemList = new ArrayList<String>();
                itemList.add(getResources().getString(R.string.long_click_item_view_image));
                // addGifBtn compares this tag with the resource id captured by the callback. A
                // late callback for a view that has since been rebound to another attachment
                // therefore adds no badge.
                photoIv.setTag(R.id.add_gif_res_id, att.resourceId);
                final String _resourceId = att.resourceId;
                final String filePath = att.localPath;
                // A non-empty path to an existing regular file is decoded locally; otherwise the
                // image is fetched from att.url.
                if (!TextUtils.isEmpty(filePath) && new File(filePath).isFile()) {
                    itemList.add(getResources().getString(R.string.save_image));
                    FileImage image;
                    if (images.size() == 1) {
                        image = new FileImage(filePath, 320, 320);
                        if (!fillWidth) {
                            if (att.width > 0 && att.height > 0) {
                                // When the attachment already knows its size, the cell's layout
                                // params and that size go to ImgUtils.setImageViewParam before
                                // loading starts.
                                ImgUtils.setImageViewParam(params, att.width, att.height, false, 1.0f);
                            }
                        }
                        final RelativeLayout.LayoutParams _params = params;
                        image.setOnPostImageInfoListener(new BaseImage.OnPostProcessImageInfoListener() {

                            @Override
                            public void processImageInfo(ImageInfo imageInfo) {
                                photoIv.setBackgroundColor(getResources().getColor(R.color.loading_bg_color));
                                // If the size is still unknown, the decoded size is used, doubled
                                // when either side is under 300. For example, 200x400 becomes
                                // 400x800. The result is written back into the attachment, so a
                                // later bind takes the known-size path above.
                                if (!fillWidth && imageInfo != null && (att.width == 0 || att.height == 0)) {
                                    att.width = imageInfo.getWidth();
                                    att.height = imageInfo.getHeight();
                                    if (att.width < 300 || att.height < 300) {
                                        att.width *= 2;
                                        att.height *= 2;
                                    }
                                    ImgUtils.setImageViewParam(_params, att.width, att.height, false, 1.0f);
                                }
                                if (isGIF) {
                                    // The badge uses _params, which may have been resized just
                                    // above, so it follows the single image's final bounds.
                                    addGifBtn(_params.width, _params.height, marginLeft, marginTop, photoIv, _resourceId);
                                }
                            }

                        });
                    } else {
                        image = new FileImage(filePath, 150, 150);
                        image.setOnPostImageInfoListener(new BaseImage.OnPostProcessImageInfoListener() {

                            @Override
                            public void processImageInfo(ImageInfo imageInfo) {
                                multiGraphView.setBackgroundColor(getResources().getColor(R.color.loading_bg_color));
                                // Multi-image cells switch to center crop once the image has
                                // loaded.
                                photoIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                if (isGIF) {
                                    addGifBtn(width, height, marginLeft, marginTop, photoIv, _resourceId);
                                }
                            }

                        });
                    }
                    image.loadingBitmap = defaultBM;
                    FrescoImageWorker.loadImage(image, photoIv, ScalingUtils.ScaleType.CENTER_CROP);
                } else {
                    HttpImage image;

                    if (images.size() == 1) {
                        // Requests a 150 px scaled URL for the single-image case as well. Cell
                        // size still comes from the attachment or the decoded info.
                        image = new HttpImage(MLCommonUtils.getImageAutoScaleSize(att.url, 150));
                        image.height = 150;
                        image.width = 150;
                        if (!fillWidth) {
                            if (att.width > 0 && att.height > 0) {
                                ImgUtils.setImageViewParam(params, att.width, att.height, false, 1.0f);
                            }
                        }

                        final RelativeLayout.LayoutParams _params = params;
                        image.setOnPostImageInfoListener(new BaseImage.OnPostProcessImageInfoListener() {

                            @Override
                            public void processImageInfo(ImageInfo imageInfo) {

                                if (!fillWidth && (att.width == 0 || att.height == 0)) {
                                    att.width = imageInfo.getWidth();
                                    att.height = imageInfo.getHeight();
                                    if (att.width < 300 || att.height < 300) {
                                        att.width *= 2;
                                        att.height *= 2;
                                    }
                                    ImgUtils.setImageViewParam(_params, att.width, att.height, false, 1.0f);
                                }
                                if (isGIF) {
                                    addGifBtn(_params.width, _params.height, marginLeft, marginTop, photoIv, _resourceId);
                                }
                            }

                        });
                    } else {
                        image = new HttpImage(MLCommonUtils.getImageAutoScaleSize(att.url, 150));
                        image.height = 150;
                        image.width = 150;
                        image.setOnPostImageInfoListener(new BaseImage.OnPostProcessImageInfoListener() {

                            @Override
                            public void processImageInfo(ImageInfo imageInfo) {
                                if (isGIF) {
                                    addGifBtn(width, height, marginLeft, marginTop, photoIv, _resourceId);
                                }
                            }
                        });
                    }
                    image.loadingBitmap = defaultBM;
                    FrescoImageWorker.loadImage(image, photoIv, ScalingUtils.ScaleType.CENTER_CROP);
                }

                final int _index = index;

                // The adapter covers the whole list, including images past the display cap, and
                // starts at this cell's index.
                final ListImageViewDataApapter adapter = new ListImageViewDataApapter(images, _index);

                final String _path = filePath;
                multiGraphView.setOnLongClickListener(new OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        if (showMenu) {
                            showMenu(itemList, adapter, att, _path);
                        }

                        // The long press counts as handled only when the menu is enabled.
                        return showMenu;
                    }
                });

                // Example: with 12 images and 3 columns, cell index 8 gets the "more" overlay,
                // showing the count 12, and the loop stops. Because of the break, that cell gets
                // no click listener of its own.
                if (showMore && index >= mColumnCount * mColumnCount - 1) {
                    // 添加“显示更多”
                    if (mTextView == null) {
                        // The overlay view is created once and kept across binds. init removes it
                        // from the layout but this field keeps the reference.
                        mTextView = new MLTextView(getContext());
                        mTextView.setBackgroundColor(getResources().getColor(R.color.class_O_50_trans));
                        mTextView.setTextColor(getResources().getColor(R.color.class_A));
                        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                        mTextView.setGravity(Gravity.CENTER);
                    }
                    // Set on every bind, because each bind may pass a different listener.
                    mTextView.setOnClickListener(moreClickListener);// 重新设置clicklistener
                    mTextView.setVisibility(VISIBLE);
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
                // With no item listener, a click logs a statistic and opens the viewer. Otherwise
                // the index is stored as the tag so the caller's listener can tell which cell was
                // clicked.
                if (itemClickListener == null) {
                    multiGraphView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MiliaoStatistic.recordAction(getContext(), 4085);
                            viewImage(adapter);
                        }
                    });
                } else {
                    multiGraphView.setTag(index);
                    multiGraphView.setOnClickListener(itemClickListener);
                }

                index++;

            }

        }
    }

    /**
     * Takes the head of the pool or creates a fresh view, and clears any click listener left from
     * the previous bind.
     */
    private MLDraweeView getImageView() {
        MLDraweeView iv;
        if (mImageCache.size() > 0) {
            iv = mImageCache.remove();
        } else {
            iv = new MLDraweeView(getContext());
        }
        iv.setOnClickListener(null);
        return iv;
    }

    /**
     * Adds a GIF badge at most once per view per bind, and only while the view is still bound to
     * resourceId. The badge is placed at (left + width - GIF_WIDTH, top + height - GIF_HEIGHT),
     * which is inside the cell's bottom-right corner.
     */
    private void addGifBtn(int width, int height, int left, int top, ImageView iv, String resourceId) {
        if (iv.getTag(R.id.tag_has_add_gif_btn) != null && iv.getTag(R.id.tag_has_add_gif_btn) instanceof Boolean) {
            Boolean hasAdd = (Boolean) iv.getTag(R.id.tag_has_add_gif_btn);
            if (hasAdd) {
                return;
            }
        }

        Object resObj = iv.getTag(R.id.add_gif_res_id);
        if (resObj == null || !String.valueOf(resObj).equals(resourceId)) {
            return;
        }

        ImageView gifBtn = new ImageView(getContext());
        gifBtn.setVisibility(View.VISIBLE);
        gifBtn.setImageDrawable(getContext().getResources().getDrawable(R.drawable.all_images_icon_gif));
        LayoutParams para = new LayoutParams(GIF_WIDTH, GIF_HEIGHT);
        para.setMargins(width - GIF_WIDTH + left, height - GIF_HEIGHT + top, 0, 0);
        gifBtn.setLayoutParams(para);
        addView(gifBtn);
        // Marks the view, so repeated load callbacks do not stack further badges.
        iv.setTag(R.id.tag_has_add_gif_btn, true);
    }

    /**
     * Shows the items as a list dialog. A tap is routed by its position: 0 opens the viewer and 1
     * saves the local file under the attachment's filename and MIME type.
     */
    private void showMenu(final List<String> menuItem, final ListImageViewDataApapter adapter, final Attachment attachment, final String path) {
        MyAlertDialog dialog = new MyAlertDialog.Builder(getContext()).setItems(menuItem.toArray(new String[menuItem.size()]),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                        case 0:
                            viewImage(adapter);
                            break;
                        case 1:
                            AttachmentUtils.saveMultimedia(path, attachment.filename, attachment.mimeType);
                            break;
                        default:
                            break;
                        }
                    }
                }).create();
        dialog.show();
    }

    /**
     * Opens the full-screen viewer with the adapter as an extra. The context cast requires this
     * view to be hosted in an Activity.
     */
    private void viewImage(ListImageViewDataApapter adapter) {
        Intent intent = new Intent(getContext(), ImageViewAndDownloadActivity.class);
        intent.putExtra("ext_data_adapter", adapter);
        intent.putExtra("ext_doodle", false);
        intent.putExtra("extra_source", 3);
        ((Activity) getContext()).startActivity(intent);
    }

    /**
     * Detaches each pooled view's controller before dropping the pool. It is called at the start
     * of startLoadImages and is also public.
     */
    public void clearImageCache() {
        if (mImageCache != null && mImageCache.size() > 0) {
            for (MLDraweeView mlDraweeView : mImageCache) {
                mlDraweeView.getController().onDetach();
            }
            mImageCache.clear();
        }
    }

    /**
     * Unlike startLoadImages, this has no single-image sizing, no display cap and no "more" tile.
     * Every attachment gets a grid cell, and an optional add button fills the next slot.
     */
    public void startEditImages(List<Attachment> images, OnClickListener itemClickListener, OnClickListener editClickListener, boolean showEdit) {

        init(images.size());
        int imageWidth = 0;// one image width
        int imageHeight = 0;// one image height

        // Same cell size formula as the multi-image display grid.
        imageWidth = (totalWidth - COLUMN_SEPRATE_PX * (mColumnCount - 1)) / mColumnCount;
        imageHeight = imageWidth;

        int index = 0;
        if (images != null) {
            for (Attachment att : images) {
                final View multiGraphView = getImageView();
                multiGraphView.setVisibility(View.VISIBLE);
                multiGraphView.setBackgroundColor(getResources().getColor(R.color.loading_bg_color));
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

                // getImageView always returns an MLDraweeView, so the cast matches.
                final MLDraweeView photoIv = (MLDraweeView) multiGraphView;
                int messageType = AttachmentUtils.getMessageTypeFromMimeType(att.mimeType);
                // 17 is the gif message type
                boolean isGIF = (messageType == 17);
                Bitmap defaultBM = getDefaultBitmap(getContext(), isGIF);
                // Here the badge is added straight away rather than from a load callback, so no
                // resource-id check is made.
                if (isGIF) {
                    ImageView gifBtn = new ImageView(getContext());
                    gifBtn.setImageDrawable(getContext().getResources().getDrawable(R.drawable.all_images_icon_gif));
                    LayoutParams para = new LayoutParams(GIF_WIDTH, GIF_HEIGHT);
                    para.setMargins(imageWidth - GIF_WIDTH + marginLeft, imageHeight - GIF_HEIGHT + marginTop, 0, 0);
                    gifBtn.setLayoutParams(para);
                    addView(gifBtn);
                }
                photoIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                String filePath = att.localPath;
                if (!TextUtils.isEmpty(filePath) && new File(filePath).isFile()) {
                    FileImage image = new FileImage(filePath, 150, 150);
                    image.setOnPostImageInfoListener(new BaseImage.OnPostProcessImageInfoListener() {

                        @Override
                        public void processImageInfo(ImageInfo imageInfo) {
                            multiGraphView.setBackgroundColor(getResources().getColor(R.color.loading_bg_color));
                        }

                    });
                    image.loadingBitmap = defaultBM;
                    FrescoImageWorker.loadImage(image, photoIv, ScalingUtils.ScaleType.CENTER_CROP);
                } else {
                    // The remote branch builds its HttpImage from both the scaled URL and the
                    // original URL, and sets no loadingBitmap.
                    HttpImage image = new HttpImage(MLCommonUtils.getImageAutoScaleSize(att.url, 150), att.url);
                    image.height = 150;
                    image.width = 150;
                    image.setOnPostImageInfoListener(new BaseImage.OnPostProcessImageInfoListener() {

                        @Override
                        public void processImageInfo(ImageInfo imageInfo) {
                            multiGraphView.setBackgroundColor(getResources().getColor(R.color.loading_bg_color));
                        }
                    });
                    FrescoImageWorker.loadImage(image, photoIv, ScalingUtils.ScaleType.CENTER_CROP);
                }

                // The index is stored as the tag so the shared itemClickListener can tell cells
                // apart.
                multiGraphView.setTag(index);
                multiGraphView.setOnClickListener(itemClickListener);

                index++;

            }
        }
        // 添加图片按钮

        if (showEdit) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageWidth, imageHeight);

            // The add button takes the slot after the last image. For example, 5 images with 3
            // columns put it at column 2, row 1.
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
     * Walks the children from last to first. Each drawee has its controller detached and is
     * pooled, so the pool's head is the last drawee child. Every child is hidden, and then all are
     * removed, including GIF badges and the overlay.
     */
    private void init(int imageCount) {
        int ccnt = getChildCount();
        for (int i = ccnt; i > 0; i--) {
            View view = getChildAt(i - 1);
            if (view instanceof MLDraweeView) {
                MLDraweeView image = (MLDraweeView) view;
                if (image != null) {
                    image.getController().onDetach();
                }
                mImageCache.add(image);
            }
            view.setVisibility(View.GONE);
        }
        removeAllViews();
    }

    /**
     * 获取默认图片
     */
    public static Bitmap getDefaultBitmap(Context context, boolean isGIF) {
        // The cast assumes default_bg_icon_150 resolves to a BitmapDrawable.
        return ((BitmapDrawable) context.getResources().getDrawable(R.drawable.default_bg_icon_150)).getBitmap();
    }

    /**
     * Holds one int, the hash code passed to the constructor.
     */
    public static class ClearImageCache {
        public int mObjectHashCode;

        public ClearImageCache(int objectHashCode) {
            mObjectHashCode = objectHashCode;
        }
    }

}
