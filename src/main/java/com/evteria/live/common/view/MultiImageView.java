/*
 * Lays out a list of attachments as a grid of square image cells inside a RelativeLayout, placing
 * each cell by its left and top margins rather than by layout rules. Callers set the available
 * width with setDimensions and may change the column count, then call setImages. Each setImages
 * call hides and removes every current child, keeps the drawee views in a pool, and rebuilds the
 * grid from pooled or new views. Each image loads from its local file when one exists, otherwise
 * from its remote url, and GIF items get a corner badge. An optional add button takes the cell
 * after the last image.
 */
package com.evteria.live.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.base.image.fresco.BaseImageView;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.ImageRequestBuilder;
import com.base.image.fresco.request.UriImageRequest;
import com.base.utils.ClickUtils;
import com.base.utils.display.ScreenUtils2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.live.module.common.R;
import com.mi.live.data.assist.Attachment;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class MultiImageView extends RelativeLayout {
	/**
	 * Gap in pixels between neighbouring cells, used both across and down; it is converted from dp
	 * once, when the class is initialised.
	 */
	private static final int SPACING = ScreenUtils2.dpToPx(2); // 格子间隔
	
	private int columnCount = 3; // 列数
	private int width, height, padding;
	private boolean singleLine;

	/**
	 * Pool of drawee views taken off the grid by recycleChildren and handed out again by
	 * getImageView, so repeated setImages calls reuse views instead of creating new ones. Badges
	 * and the add button are not pooled.
	 */
	private LinkedList<SimpleDraweeView> recycledViews = new LinkedList<>();

	private final int gifIconSize = ScreenUtils2.dpToPx(29);
	private final int gifIconOffset = ScreenUtils2.dpToPx(16);

	public MultiImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The long-click listener returns false, so a long press is reported as not consumed.
		setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
	}

	/**
	 * Of these values only width feeds the cell-size computation in setImages, so it must be set
	 * before setImages is called.
	 */
	public void setDimensions(int width, int height, int padding, boolean singleLine) {
		this.width = width;
		this.height = height;
		this.padding = padding;
		this.singleLine = singleLine;
	}

	public void setColumnCount(int c) {
		columnCount = c;
	}

	/**
	 * Pooled views are taken from the head of the list. A pooled view still carries its last
	 * layout params and image, which setImages overwrites; the click listener is cleared here so
	 * an old handler cannot fire.
	 */
	private SimpleDraweeView getImageView() {
		SimpleDraweeView view;
		// 如果有可用的直接取出来用
		if (recycledViews.size() > 0) {
			view = recycledViews.remove();
		} else {
			view = new BaseImageView(getContext());
		}
		// 清空点击监听器
		view.setOnClickListener(null);
		return view;
	}

	public void setImages(List<Attachment> attachments,OnClickListener mOnImageClickListener
			,OnClickListener addClickListener, boolean showadd) {
		// Clears the grid before rebuilding, so every earlier image, badge and add button is
		// removed.
		recycleChildren(attachments != null ? attachments.size() : 0);
		// 小格子的宽度
		int smallSize = (width - SPACING * (columnCount - 1)) / columnCount;
		int index = 0;
		if (attachments != null) {
			for (Attachment attachment : attachments) {
				// 取出或新建ImageView放到格子里
				SimpleDraweeView tmpImageView = getImageView();
				tmpImageView.setVisibility(View.VISIBLE);
				tmpImageView.setBackgroundColor(getResources().getColor(R.color.color_efefef));
				// A pooled view keeps its old params object, which is resized in place; a new view
				// has none yet.
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tmpImageView.getLayoutParams();
				if (params == null) {
					params = new RelativeLayout.LayoutParams(smallSize, smallSize);
				} else {
					params.width = smallSize;
					params.height = smallSize;
				}
				// Row-major placement: index 4 in three columns of 100-pixel cells with 3-pixel
				// spacing falls in column 1, row 1, so left = top = 103.
				int left = (index % columnCount) * (SPACING + smallSize);
				int top = (index / columnCount) * (SPACING + smallSize);
				params.setMargins(left, top, 0, 0);
				tmpImageView.setLayoutParams(params);
				addView(tmpImageView);
				boolean isGif = attachment.getMimeType().startsWith("image/gif");

				getDefaultBitmap(getContext(), isGif);
				//是否是gif,加gif角标
				if (isGif) {
					ImageView gifIcon = new ImageView(getContext());
					gifIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.all_images_icon_gif));
					// The badge is gifIconSize wide and gifIconOffset tall, and its margins put
					// its bottom-right corner on the cell's bottom-right corner.
					RelativeLayout.LayoutParams gifParam = new RelativeLayout.LayoutParams(gifIconSize, gifIconOffset);
					gifParam.setMargins(left + (smallSize - gifIconSize), top + (smallSize - gifIconOffset), 0, 0);
					gifIcon.setLayoutParams(gifParam);
					addView(gifIcon);
				}

				tmpImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

				String url = attachment.localPath;
				// A local path is used only if it names an existing regular file. Otherwise the
				// remote url is requested through a variant sized to 150 pixels.
				if (!TextUtils.isEmpty(url) && new File(url).isFile()) {
					FrescoImageLoader.loadImage(tmpImageView, ImageRequestBuilder.fromUrl(url).build());
				} else {
					url = attachment.url;
					UriImageRequest request = new UriImageRequest(ClickUtils.getSizedUrl(url, 150), url);
					request.height = 150;
					request.width = 150;
					request.setListener(new FrescoImageLoader.DefaultUriImageLoaderListener() {

						@Override
						public void onFinalImageSet(String id, com.facebook.imagepipeline.image.ImageInfo imageInfo,
								Animatable animatable) {
							super.onFinalImageSet(id, imageInfo, animatable);
							// Setting the same params again requests a new layout once the final
							// image arrives.
							tmpImageView.setLayoutParams(tmpImageView.getLayoutParams());
						}
					});
					FrescoImageLoader.loadImage(tmpImageView, request);
				}

				// 设置tag， 在点击的时候作为参数传递过去
				tmpImageView.setTag(index);
				// 给每个图片设置监听器
				tmpImageView.setOnClickListener(mOnImageClickListener);
				index++;
			}
		}
		// show添加加号
		if (showadd) {
			// The add button takes the next free cell. With three images in three columns it
			// starts the second row at left 0.
			int left = (index % columnCount) * (SPACING + smallSize);
			int top = (index / columnCount) * (SPACING + smallSize);
			RelativeLayout.LayoutParams addparams = new RelativeLayout.LayoutParams(smallSize, smallSize);
			addparams.setMargins(left, top, 0, 0);
			ImageView addMutiBtn = new ImageView(getContext());
			addMutiBtn.setLayoutParams(addparams);
			addMutiBtn.setOnClickListener(addClickListener);
			addMutiBtn.setImageDrawable(getResources().getDrawable(R.drawable.wall_icon_add_normal));
			addView(addMutiBtn);
		}
	}

	// 清除所有child view
	private void recycleChildren(int targetCount) {
		// Walks the children from last to first, pooling only drawee views and hiding every child,
		// then removes them all at once.
		int len = getChildCount();
		while (len > 0) {
			View child = getChildAt(len - 1);
			if (child instanceof SimpleDraweeView) {
				SimpleDraweeView tmpImageView = (SimpleDraweeView) child;
				recycledViews.add(tmpImageView);
			}
			child.setVisibility(View.GONE);
			len--;
		}
		removeAllViews();
	}

	/**
	 * Returns the bitmap behind the default background drawable. The gif flag does not change the
	 * result, and the cast fails if that resource is not a BitmapDrawable.
	 */
	public static Bitmap getDefaultBitmap(Context mContext, boolean mIsGif) {
		Bitmap defaultBitmap = null;
		defaultBitmap = ((BitmapDrawable) mContext.getResources().getDrawable(R.drawable.default_bg_icon_150)).getBitmap();
		return defaultBitmap;
	}
}
