/*
 * Holds one page of a large-picture viewer and picks how to show its Attachment: a zoomable Fresco
 * drawee, a SubsamplingScaleImageView for oversized files, or a GIF view. bindData resets per-page
 * state and calls bindAttachment, which tries a local file, then a Fresco disk-cache copy of the
 * raw image, then a network load, stopping at the first that applies. Cache lookups return a
 * (file, mode) pair, where 5 is the raw image and 4 down to 1 are smaller variants; smaller ones
 * serve as low-resolution previews. One shared ImageLoadCallback sends Fresco progress either to
 * the loading bar or to the see-original button, depending on its mode.
 */
package com.evteria.live.common.largePicView;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.Animatable;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.cache.CacheKeyFactory;
import com.base.image.fresco.request.FileUri;
import com.base.image.fresco.request.ImageUtils2;
import com.base.image.fresco.request.UriImageRequest;
import com.base.log.MyLog;
import com.base.utils.display.ScreenUtils2;
import com.base.view.PicProgressBar;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.live.module.common.R;
import com.mi.live.data.assist.Attachment;
import com.evteria.live.common.view.ZoomableDraweeView;
import com.xiaomi.channel.mitalkchannel.UrlAppendUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URI;
import java.net.URISyntaxException;

import pl.droidsonroids.gif.GifImageView;

public class LargePicItemHolder{

	PicViewAdapter item;
	Attachment attachment;
    /**
     * When true, bindNetWorkImage loads the raw url at once instead of offering the see-original
     * button; only setShowOriginDirect sets it, and bindData does not reset it.
     */
    boolean showOriginDirect=false;
	/**
	 * bindData replaces this with the position and url, so log lines from different pages can be
	 * told apart.
	 */
	String logTag = " LargePicViewTrace ";
	View.OnClickListener clickListener;
	View.OnLongClickListener longClickListener;
	private View rootView;
	ZoomableDraweeView draweeView;
	private SubsamplingScaleImageView subsampleView;
	GifImageView gifView;
	PicProgressBar progressBar;   //加载进度框，只在图片未加载显示

	RelativeLayout originPicLayout;
	private TextView originPicText;
	private ProgressBar originPicProgress;

    boolean isGif;
	/**
	 * True only while bindData runs bindAttachment; here it is read only by a log line.
	 */
	private boolean firstFresco = true;

	boolean loadBySubsampleFailed = false;  //点击浏览大图时使用，当使用subsample打开时，该值为false 如果失败，则把该值设为true，表明接下来要通过fresco 打开

	Pair<File, Integer> cacheFilePair = null;//缓存的文件。new Pair(File, mode) mode表示是原图/大图/中图/小图
	Pair<File, Integer> fallbackCacheFilePair = null; //使用subsample 打开失败时的备用图，如果有的话，第一次显示可以用到这个文件，不再使用网络图

	/**
	 * Both limits come from the screen height times 1.5, so a 1920-pixel-tall screen gives 2880
	 * for width and height alike; files within both go to Fresco, larger ones to subsampling.
	 */
	static final float maxWidthPx = ScreenUtils2.getScreenHeight() * 1.5f;
	static final float maxHeightPx = ScreenUtils2.getScreenHeight() * 1.5f;

	int position;

	/**
	 * Shared by every Fresco load of this holder; destroy sets it to null, after which loads pass
	 * a null listener and skip setting its mode.
	 */
	ImageLoadCallback callback = new ImageLoadCallback();

	public LargePicItemHolder(Context mContext, ViewGroup parent) {
		rootView = LayoutInflater.from(mContext).inflate(R.layout.item_view_image, parent, false);
		draweeView = (ZoomableDraweeView) rootView.findViewById(R.id.mv_view_image_item_view);
		subsampleView = (SubsamplingScaleImageView) rootView.findViewById(R.id.view_image_item_view2);
		gifView = (GifImageView) rootView.findViewById(R.id.view_image_item_gifview);
		// Lets the subsampling view zoom up to ten times the image's scale.
		subsampleView.setMaxScale(10);

		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		// Two thirds of the average screen dpi: xdpi and ydpi of 420 give (420 + 420) / 3 = 280,
		// passed below as the minimum tile dpi.
		float initDpi = (dm.xdpi + dm.ydpi) / 3;
		MyLog.warnWithTag(logTag, " init averageDpi=" + initDpi);
		subsampleView.setMinimumTileDpi((int) initDpi);
		progressBar = (PicProgressBar) rootView.findViewById(R.id.progress_bar);
		originPicLayout = (RelativeLayout) rootView.findViewById(R.id.original_pic);
		originPicText = (TextView) rootView.findViewById(R.id.original_pic_text);
		originPicProgress = (ProgressBar) rootView.findViewById(R.id.origin_pic_load);
		com.facebook.drawee.generic.GenericDraweeHierarchyBuilder.newInstance(GlobalData.getApplication().getResources());

		// A 1 ms fade makes a newly loaded image replace the previous one almost at once.
		draweeView.getHierarchy().setFadeDuration(1);

		// Each view forwards its clicks through a small forwarder that holds this holder; the
		// long-click forwarder reads longClickListener at click time, so rebinding changes the
		// target without re-registering.
		draweeView.setOnLongClickListener(new LargePicLongClickListener(this));
		draweeView.setOnTapListener(new PicClickForwarder(this));
		subsampleView.setOnClickListener(new PicClickForwarder2(this));
		subsampleView.setOnLongClickListener(new PicLongClickForwarder(this));
		gifView.setOnClickListener(new PicClickForwarder3(this));
		gifView.setOnLongClickListener(new PicLongClickForwarder2(this));
	}

    public void releaseImages() {
        if (draweeView != null) {
            draweeView.setImageBitmap(null);
        }
        if (subsampleView != null) {
            // Frees the subsampling view's decoded tiles as well as clearing the drawee bitmap.
            subsampleView.recycle();
        }
    }

	public int getPosition() {
		return position;
	}

	public View getRootView() {
		return rootView;
	}

	public void bindData(PicViewAdapter item, Attachment attachment, View.OnClickListener clickListener, View.OnLongClickListener longClickListener, int position) {
		this.item = item;
        this.position = position;
		// The raw url is preferred for the log tag and for GIF detection; the local path is used
		// only when the raw url is empty.
		if (!TextUtils.isEmpty(attachment.getRawUrl())) {
			logTag = String.format("[LargePicViewTrace[%s] %s]", this.position, attachment.getRawUrl());
			isGif = ImageUtils2.isGif(attachment.getRawUrl());
		} else {
			logTag = String.format("[LargePicViewTrace[%s] %s]", this.position, attachment.localPath);
			isGif = ImageUtils2.isGif(attachment.localPath);
		}
		MyLog.infoWithTag(logTag, "loadPic attachment info==> origin=" + attachment.getRawUrl()
				+ " middle=" + attachment.getSmallUrl() + " small=" + attachment.getThumbnailUrl() + " url=" + attachment.getUrl() + " isorigin=" + attachment.isOriginal());

		this.attachment = attachment;
		this.clickListener = clickListener;
		this.longClickListener = longClickListener;
		// Cleared on each bind so a reused holder tries subsampling again for large files instead
		// of keeping an earlier page's failure.
		loadBySubsampleFailed = false;
		firstFresco = true;
		if (this.attachment == null) {
			return;
		}
		// Hiding comes before loading because the load paths, such as bindNetWorkImage, make the
		// see-original layout visible again; hiding afterwards would undo that.
		progressBar.setVisibility(View.GONE);
		progressBar.setTextSize(30);
		originPicLayout.setVisibility(View.GONE);
		bindAttachment();    //这里一定要先隐藏再加载
		firstFresco = false;
	}

	void showDraweeView() {
		// INVISIBLE rather than GONE keeps the subsampling view in the layout while the drawee is
		// shown.
		if (subsampleView.getVisibility() != View.INVISIBLE) {
			subsampleView.setVisibility(View.INVISIBLE);
		}
		gifView.setVisibility(View.GONE);
		// Restores full opacity too, since a previous fade-out leaves the drawee at alpha 0.
		if (draweeView.getVisibility() != View.VISIBLE ||
				draweeView.getAlpha() != 1.0f) {
			draweeView.setVisibility(View.VISIBLE);
			draweeView.setAlpha(1.0f);
		}
	}

	/**
	 * 显示 subsampling View 隐藏 fresco view
	 */
	void showSubsampleView() {
		if (subsampleView.getVisibility() != View.VISIBLE) {
			subsampleView.setVisibility(View.VISIBLE);
		}
		gifView.setVisibility(View.GONE);
		// Fades the drawee out over 300 ms only when it is showing and fully opaque, so the old
		// picture stays on screen until the fade ends and the same fade is not started twice.
		if (draweeView.getVisibility() != View.GONE &&
				draweeView.getAlpha() == 1.0f) {
			AnimatorSet set = new AnimatorSet();
			set.playTogether(ObjectAnimator.ofFloat(draweeView, "alpha", 1.0f, 0.0f).setDuration(300));
			set.addListener(new FadeOutListener(this));
			set.start();
		}
	}

    void showGifView(){
        if(subsampleView.getVisibility() != View.INVISIBLE){
            subsampleView.setVisibility(View.INVISIBLE);
        }
        // Same 300 ms fade of the drawee as in showSubsampleView, but the GIF view is made visible
        // instead.
        if(draweeView.getVisibility() != View.GONE && draweeView.getAlpha() == 1.0f){
            AnimatorSet set = new AnimatorSet();
            set.playTogether(ObjectAnimator.ofFloat(draweeView, "alpha", 1.0f,0.0f).setDuration(300));
            set.addListener(new FadeOutListener(this));
            set.start();
        }
        gifView.setVisibility(View.VISIBLE);
	}

	/**
	 * 执行加载图片逻辑
	 * 优先使用本地文件，其次是缓存，最后是使用网络
	 */
	private void bindAttachment() {
		draweeView.clearAnimation();
		// Both pairs are cleared so cache hits from a previously bound attachment cannot leak into
		// this one.
		cacheFilePair = null;
		fallbackCacheFilePair = null;
		MyLog.infoWithTag(logTag, " bind firstFresco:" + firstFresco + " loadBySubsampleFailed:" + loadBySubsampleFailed);

		// Order of preference: an existing local file, then the raw image in the Fresco disk
		// cache, then the network; each step runs only if the one before returned false.
		if (!bindLocalImage()) { //本地文件
			if (!bindFrescoCacheImage()) {//用缓存文件
				bindNetWorkImage(); //显示网络图片
			}
		}
		MyLog.infoWithTag(logTag, "bind over");
	}

	/**
	 * 通过本地文件加载图片
	 */
	void loadBySubsamplingScaleImageView(File file, int degrees, String from) {
		// A null or missing file is only logged; nothing is shown and the views are left as they
		// were.
		if (file != null && file.exists()) {
			progressBar.setVisibility(View.GONE);
			Uri uri = Uri.fromFile(file);
			MyLog.infoWithTag(logTag, "try loadBySubsamplingScaleImageView uri:" + uri+" origin:"+degrees+" from:"+from);

			subsampleView.setVisibility(View.VISIBLE);
			// The degrees argument goes only to this listener and the log; the rotation applied
			// below comes from the file's EXIF data.
			subsampleView.setOnImageEventListener(new SubsampleImageEventListener(this,file,degrees));
			int imageSize[] = getImageSizeFromUri(uri);
			int degress = 0;
			try {
				ExifInterface exif = new ExifInterface(file.getPath());
				// EXIF orientation 6 maps to 90 degrees and 8 to 270; any other value, a missing
				// tag (default 1) or an unreadable file gives 0.
				int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
				if (orientation == 6) {
					degress = 90;
				} else if (orientation == 8) {
					degress = 270;
				}
			} catch (IOException e) {
				degress = 0;
				e.printStackTrace();
			}
			// Double tap zooms so the image width fills the screen's short side: a 540-pixel-wide
			// image on a 1080 short side gives 1080 / 540 = 2.0. It is skipped when the width
			// could not be read.
			if(imageSize[0] > 0){
				float doubleTapScale  = ScreenUtils2.getScreenShortSide() *1.0f / imageSize[0];
				subsampleView.setDoubleTapZoomScale(doubleTapScale);
				MyLog.infoWithTag(logTag,"doubleTapScale="+doubleTapScale);
			}

			subsampleView.setOrientation(degress);
			///如果图片的宽度小于屏幕的宽度，是通过ScaleType.FIX_CENTER 来适配出来的，subsampling不能认识到这个缩放比例
			///所以会认为图片的宽还是小于屏幕宽度，这个判断为了识别出这种情况，只允许该类型图片 放大
			if(imageSize[0] > 0 && imageSize[0] < imageSize[1] && ScreenUtils2.getScreenHeight() > ScreenUtils2.getScreenShortSide()){
				// For a portrait image on a portrait screen the view starts at scale short side /
				// width, anchored at the top-left: 540 wide on a 1080 short side starts at 2.0,
				// filling the width from the top.
				subsampleView.setImage(ImageSource.uri(uri),new ImageViewState(1.0f * ScreenUtils2.getScreenShortSide() / imageSize[0],new PointF(0,0),0));
			}else{
				subsampleView.setImage(ImageSource.uri(uri));
			}
		} else {
			MyLog.warnWithTag(logTag, "loadBySubsamplingScaleImageView file not exist!");
		}
	}

	/**
	 * Loads the raw url through Fresco with callback mode 2, so progress drives the see-original
	 * button and loadSuccess re-runs bindFrescoCacheImage, which then finds the raw image cached
	 * as mode 5 and shows it from disk.
	 */
	final void loadOriginFromFresco() {
		String url=attachment.getRawUrl();
		int[] options = computeLoadSize(attachment);
		if (callback != null) {
			callback.mode = 2;
		}
		FrescoImageLoader.loadUrl(url, null, options[0], options[1], com.facebook.imagepipeline.request.ImageRequest.CacheChoice.DEFAULT, callback, true);
	}

	/**
	 * 通过fresco加载图片
	 *
	 * @param url       网络图片的url
	 * @param lowUri    作为lowResImage先显示的图
	 */
	void loadByFresco(String url, Uri lowUri, boolean notifyOrigin, int from) {
		MyLog.infoWithTag(logTag, "try loadByFresco url=" + url + " from: " + from+",lowUri="+lowUri);
		// The see-original button is left alone when notifyOrigin is false or when loading the
		// original (from 2); it is hidden only when a load that notifies origin starts.
		if(!notifyOrigin || from == 2){  //显示原图时 不隐藏 要看原图按钮  //或者是加载原图的时候也不隐藏这个按钮
		}else{
			originPicLayout.setVisibility(View.GONE);
		}

		UriImageRequest httpImage = new UriImageRequest(url);
		if (lowUri != null) {
			// The low uri is shown first as a low-resolution image while the full url loads.
			httpImage.sourceUri=lowUri;
			MyLog.infoWithTag(logTag, "loadByFresco httpImage.mLowImageUri:" + httpImage.sourceUri);
		}

		int[] options = computeLoadSize(attachment);

		httpImage.setHeight(options[1]);
		httpImage.setWidth(options[0]);
		httpImage.setLocalOnly(false);
		httpImage.setActualScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.FIT_CENTER);
		httpImage.setCallback(new FrescoUrlCallback(this, url,from,notifyOrigin));
		showDraweeView();
		if (callback != null) {
			// The mode decides progress routing: 2 goes to the see-original button, every other
			// value to the loading bar. The from values used are 0 (raw url direct), 1 (raw image
			// already cached) and 3 (preview under the button).
			callback.mode = from;
		}
		httpImage.progressiveRender = true;
		httpImage.cacheEnabled = false;
		httpImage.setFailureImage(GlobalData.getApplication().getResources().getDrawable(R.drawable.image_placeholder_300));
		httpImage.setPlaceholder(GlobalData.getApplication().getResources().getDrawable(R.drawable.image_placeholder_300));
		FrescoImageLoader.loadRequest(draweeView, httpImage, true,callback);
	}

    public void tryStartAnimatable() {
        MyLog.infoWithTag(logTag, "tryStartAnimatable");
        // Starts the drawee's current animation, for example an animated image, only when one
        // exists and is not already running.
        com.facebook.drawee.interfaces.DraweeController draweeController = draweeView.getController();
        if (draweeController != null) {
            Animatable gifAnimatable = draweeController.getAnimatable();
            if (gifAnimatable != null && !gifAnimatable.isRunning()) {
                gifAnimatable.start();
            }
        }
    }

    public void tryStopAnimatable() {
        MyLog.infoWithTag(logTag, "tryStopAnimatable");
        com.facebook.drawee.interfaces.DraweeController draweeController = draweeView.getController();
        if (draweeController != null) {
            Animatable gifAnimatable = draweeController.getAnimatable();
            if (gifAnimatable != null && gifAnimatable.isRunning()) {
                // Assumes the running animatable is an AnimatedDrawable2; its listener is removed
                // before stopping so no further callbacks arrive.
                com.facebook.fresco.animation.drawable.AnimatedDrawable2 gifDrawable = (com.facebook.fresco.animation.drawable.AnimatedDrawable2) gifAnimatable;
                if (gifDrawable != null) {
                    gifDrawable.setAnimationListener(null);
                }
                gifAnimatable.stop();
            }
        }

    }


	/**
	 * 通过本地文件加载图片
	 */
	private void loadByLocalFilePath(String filePath, boolean showDrawee, Uri lowUri, boolean notifyOrigin) {

		// Builds a Fresco file request sized by computeLoadSize; unlike loadByFresco it does not
		// pass the shared callback, so local loads never update either progress display.
		FileUri localImage = new FileUri(filePath);
		int[] options = computeLoadSize(attachment);
		localImage.setHeight(options[1]);
		localImage.setWidth(options[0]);
		if (lowUri != null) {
			localImage.sourceUri=lowUri;
		}
		MyLog.infoWithTag(logTag, "loadFrescoImageViewByFilePath using fresco filePath=" + filePath+",localImage.mLowImageUri="+localImage.sourceUri);
		localImage.setActualScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.FIT_CENTER);
		localImage.setLocalOnly(false);
		localImage.setCallback(new FrescoLocalFileCallback(this, filePath,notifyOrigin));
		// With showDrawee false the file loads into the drawee without switching views, which lets
		// it sit behind the subsampling view as a first frame.
		if (showDrawee) {
			showDraweeView();
		}
		localImage.cacheEnabled = false;
		localImage.setFailureImage(GlobalData.getApplication().getResources().getDrawable(R.drawable.image_placeholder_300));
		localImage.setPlaceholder(GlobalData.getApplication().getResources().getDrawable(R.drawable.image_placeholder_300));
		FrescoImageLoader.loadRequest(draweeView, localImage);
	}

	/**
	 * @param notify 用于查看原图 加载完成后是否要通知隐藏显示原图按钮
	 */
	final void loadFrescoByLocalFile(File file, boolean notify) {
		if (file != null && file.exists()) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Bounds-only decoding reads the dimensions without allocating pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getAbsolutePath(), options);
			MyLog.infoWithTag(logTag, "loadFrescoByLocalFile filePath=" + file.getAbsolutePath() + ", height=" + options.outHeight+",loadBySubsampleFailed="+loadBySubsampleFailed);

			Uri lowUri = null;
			File mSecondFile= null;
			// With sortBySize true the lookup skips the raw url, so it finds the largest cached
			// smaller variant, if any.
			if (fallbackCacheFilePair == null) {
				fallbackCacheFilePair = getCacheFileFromFrescoDiskCache(attachment, true, logTag);
			}
			// A cached variant is used as a preview only if it is smaller than the raw image (mode
			// below 5) and is not the very file being loaded.
			if (fallbackCacheFilePair != null && fallbackCacheFilePair.second < 5 && !file.getAbsolutePath().equals(fallbackCacheFilePair.first.getAbsolutePath())) {
				mSecondFile = fallbackCacheFilePair.first;
				lowUri = Uri.parse(UrlAppendUtils.getUrlBySizeType(attachment.getUrl(), fallbackCacheFilePair.second));
			}
			// On a 1920-pixel-tall screen the limit is 2880: a 2000x2500 file goes to Fresco, a
			// 3000x4000 file to subsampling. Once subsampling has failed, Fresco is used whatever
			// the size. The decoded size is written into the attachment so computeLoadSize works
			// from real dimensions.
			if ((options.outWidth <= maxWidthPx && options.outHeight <= maxHeightPx) || loadBySubsampleFailed) { //宽高在限制范围内,fresco加载
				attachment.width = options.outWidth;
				attachment.height = options.outHeight;
				loadByLocalFilePath(file.getAbsolutePath(), true, lowUri,notify);
			} else {
				MyLog.infoWithTag(logTag, "loadFrescoByLocalFile using SubsamplingScaleImageView filePath=" + file.getAbsolutePath());
				// The smaller cached file goes into the drawee without being shown, giving a
				// picture underneath while the subsampling view decodes the large file.
				if (mSecondFile != null && mSecondFile.exists()) {
					//通过本地文件加载图片  用缓存文件 显示第一帧
					loadByLocalFilePath(mSecondFile.getAbsolutePath(), false, null, false);
				}
				loadBySubsamplingScaleImageView(file, 0, "loadFrescoByLocalFile");
			}
		}
	}

	/**
	 * 执行加载
	 * 加载本地文件
	 */
	private boolean bindLocalImage() {
		// A non-empty localPath takes priority and a file: url is tried only when localPath is
		// empty. On success from the url the path is stored in localPath, so later binds take the
		// first branch. A URI syntax error is logged and the method returns false.
		boolean bret = false;
		if (!TextUtils.isEmpty(attachment.localPath)) {  //有本地路径时，文件存在就直接使用
			File file = new File(attachment.localPath);
			if (file.exists()) {
				loadFrescoByLocalFile(file, true);
				originPicLayout.setVisibility(View.GONE);
				bret = true;
			}
		} else if (!TextUtils.isEmpty(attachment.getUrl()) && attachment.getUrl().startsWith("file:")) {  //支持从url中取到本地文件
			try {
				URI uri = new URI(attachment.getUrl());
				File file = new File(uri);
				if (file.exists()) {
					attachment.localPath = file.getAbsolutePath();
					loadFrescoByLocalFile(file, true);
					originPicLayout.setVisibility(View.GONE);
					bret = true;
				}
			} catch (URISyntaxException e) {
				MyLog.logThrowable(e);
			}
		}
		MyLog.infoWithTag(logTag, "try bindLocalImage bret=" + bret);
		return bret;
	}

	/**
	 * 从fresco的diskCache中找到图片的缓存,
	 * 看下cacheFile是否存在，是否是原图，如果是，用该文件覆盖显示
	 * 如果不是，判断是否需要显示查看原图，如果需要显示，用该文件作为lowImage先顯示
	 *
	 * @return if success hit
	 */
	final boolean bindFrescoCacheImage() {
		// Returns true only when the raw image is cached (mode 5). A smaller cached variant is
		// kept as fallbackCacheFilePair so bindNetWorkImage reuses it without a second lookup, and
		// cacheFilePair stays set for its preview choice.
		boolean hit = false;
		cacheFilePair = getCacheFileFromFrescoDiskCache(attachment, false, logTag);
		if (cacheFilePair != null) {
			if (cacheFilePair.first.exists()) {
				if (cacheFilePair.second == 5) {
					loadFrescoByLocalFile(cacheFilePair.first, true);
					originPicLayout.setVisibility(View.GONE);
					hit = true;
				} else {
					fallbackCacheFilePair = cacheFilePair;
				}
			}
			MyLog.infoWithTag(logTag, "try bindFrescoCacheImage mCacheFilePair.second=" + cacheFilePair.second);
		}
		return hit;
	}

	/**
	 * 直接使用网络加载
	 * if show origin 就先查看磁盘缓存里是否有原图缓存，有的话
	 *
	 * @return success
	 */
	private boolean bindNetWorkImage() {
		// The low uri is the cached smaller file if there is one, otherwise the original url; with
		// neither, nothing is loaded and false is returned.
		if (fallbackCacheFilePair == null) {
			fallbackCacheFilePair = getCacheFileFromFrescoDiskCache(attachment, true, logTag);
		}
		Uri uri = null;
		if (fallbackCacheFilePair != null && fallbackCacheFilePair.second < 5) {
			uri = Uri.fromFile(fallbackCacheFilePair.first);
		} else if (attachment.getOriginalUrl() != null) {
			uri = Uri.parse(attachment.getOriginalUrl());
		} else {
			return false;
		}
		MyLog.infoWithTag(logTag, "try bindNetWorkImage showOriginDiredict:"+showOriginDirect+",lowUrl=" + uri);
		// For an attachment marked original, unless showOriginDirect is set: a raw image already
		// in the Fresco cache loads directly (from 1); otherwise the see-original button is shown
		// with the file size and a preview loads underneath (from 3). Non-original attachments
		// load the raw url at once (from 0).
		if (attachment.isOriginal() && !showOriginDirect) {
			File file = getCacheFileFromFresco(attachment.getRawUrl());
			if (file != null && file.exists()) {
				loadByFresco(attachment.getRawUrl(), uri, true, 1);
			} else {
				String str = GlobalData.getApplication().getResources().getString(R.string.see_origin_pic);
				int size = 0;
				// getSizeBytes is preferred and fileSize, cast to int, is the fallback; with
				// neither above 0 the label has no size.
				if (attachment.getSizeBytes() > 0) {
					size = attachment.getSizeBytes();
				} else {
					size = (int) attachment.fileSize;
				}
				if (size > 0) {
					str = str + " " + formatSize(size);
				}
				originPicText.setText(str);
				originPicLayout.setVisibility(View.VISIBLE);
				originPicProgress.setProgress(0);
				originPicLayout.setOnClickListener(new ResetClickListener(this));
				// A cached variant of mode 2 or more (small, medium or large) is loaded by its own
				// sized url with no low image; otherwise the large url loads with the low uri as
				// preview. cacheFilePair is null when nothing was cached.
				if (cacheFilePair != null && cacheFilePair.second >= 2) {  //如果有采样大小的图，就显示，否则显示大图
					loadByFresco(UrlAppendUtils.getUrlBySizeType(attachment.getUrl(), cacheFilePair.second), null, false, 3);
				} else {
					loadByFresco(attachment.getLargeUrl(), uri, false, 3);
				}
			}
		} else {
			loadByFresco(attachment.getRawUrl(), uri, true, 0);
		}
		return true;
	}

	public void setShowOriginDirect(){
		this.showOriginDirect=true;
	}

	/**
	 * 用在加载普通模式时候，普通模式包括查看缩略图，查看中图，查看原图时非原图部分
	 */
	private void updateLoadProgress(int progress) {
		// Progress is in 0..10000 units, so dividing by 100 gives a percent: 4550 shows the bar at
		// 45, while 0 and 10000 (100) hide it.
		int percent = progress / 100;
		if (percent > 0 && percent < 100) {
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setPercent(percent);
		} else {
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * 用在点击查看原图之后
	 */
	final void updateOriginProgress(int progress) {
		// 10000 or more hides the see-original layout; below that it shows the percent as text and
		// on the small progress bar, for example 3000 shows "30%".
		int percent = progress / 100;
		if (percent >= 100) {
			originPicLayout.setVisibility(View.GONE);
		} else {
			originPicLayout.setVisibility(View.VISIBLE);
			originPicText.setText(formatPercent(percent));
			originPicProgress.setProgress(percent);
		}
	}

	/**
	 * @return [宽,高]
	 */
	public static int[] computeLoadSize(Attachment att) {
		// Returns [width, height], defaulting to the screen short side and screen height. Known
		// dimensions that fit the screen are used as they are. A taller-than-wide image keeps
		// screen height and scales the width: 2000x4000 on 1080x1920 gives 2000 * 1920 / 4000 =
		// 960. Otherwise the width becomes the short side and the height stays the screen height.
		int[] wh = new int[]{ScreenUtils2.getScreenShortSide(), ScreenUtils2.getScreenHeight()};
		if (att != null) {
			if (att.getWidth() > 0 && att.getHeight() > 0) {
				if (att.getWidth() <= ScreenUtils2.getScreenShortSide()
						&& att.getHeight() <= ScreenUtils2.getScreenHeight()) {
					wh[0] = att.getWidth();
					wh[1] = att.getHeight();
				} else {
					if (att.getHeight() > att.getWidth()) {
						wh[1] = ScreenUtils2.getScreenHeight();
						wh[0] = att.getWidth() * ScreenUtils2.getScreenHeight() / att.getHeight();
					} else {
						wh[0] = ScreenUtils2.getScreenShortSide();
					}
				}
			}
			MyLog.verbose("LargePicView loadImageSize :origin{" + att.getWidth() + "," + att.getHeight() + "}," +
					"loadSize{" + wh[0] + "," + wh[1] + "}");
		}
		return wh;
	}

	/**
	 * 获取图片的宽高
	 */
	public static int[] getImageSizeFromUri(Uri uri) {
		// Reads only the bounds from the content resolver; if the stream cannot be opened the
		// returned width and height are not positive, which callers treat as unknown.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try {
			InputStream input = GlobalData.getApplication().getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(input, null, options);
			if (bitmap != null) {
				bitmap.recycle();
			}
			if (input != null) {
				input.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return new int[]{options.outWidth, options.outHeight};
	}

	/**
	 * @param size 以b为单位的大小值
	 */
	public static String formatSize(long size) {
		// Whole kilobytes are truncated first, then megabytes are rounded half-up to two decimals:
		// 3,500,000 bytes gives 3417 KB, then 3417 / 1024 gives 3.34MB, while 500,000 bytes gives
		// 488KB.
		long sizeKB = size / 1024;
		if (sizeKB >= 1024) {
			return new BigDecimal(sizeKB / (double) 1024).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "MB";
		} else {
			return sizeKB + "KB";
		}
	}

	/**
	 * Returns null for an empty url. Otherwise it builds a cache key for the url and looks in
	 * Fresco's main disk cache, then the small-image disk cache; any exception is logged and null
	 * returned.
	 */
	static File getCacheFileFromFresco(String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		File cacheFile = null;
		com.facebook.imagepipeline.request.ImageRequest imageRequest = com.facebook.imagepipeline.request.ImageRequest.fromUri(Uri.parse(url));
		if (imageRequest != null) {
			try {
				com.facebook.cache.common.CacheKey cacheKey = CacheKeyFactory.getInstance().getBitmapCacheKey(imageRequest, null);
				if (com.facebook.imagepipeline.core.ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey)) {
					cacheFile = ((com.facebook.binaryresource.FileBinaryResource) com.facebook.imagepipeline.core.ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey)).getFile();
				} else if (com.facebook.imagepipeline.core.ImagePipelineFactory.getInstance().getSmallImageFileCache().hasKey(cacheKey)) {
					cacheFile = ((com.facebook.binaryresource.FileBinaryResource) com.facebook.imagepipeline.core.ImagePipelineFactory.getInstance().getSmallImageFileCache().getResource(cacheKey)).getFile();
				}
			} catch (Exception e) {
				MyLog.logThrowable(e);
			}
		}
		if (cacheFile != null) {
			MyLog.infoWithTag("LargePicView", "getCacheFromFile file cacheFile=" + cacheFile.getPath() + ",url=" + url);
		} else {
			MyLog.infoWithTag("LargePicView", "getCacheFromFile file not find,url=" + url);
		}
		return cacheFile;
	}

	/**
	 * @return Pair(cacheFile, mode),mode表示是原图/大图/中图/小图
	 */
	public static Pair<File, Integer> getCacheFileFromFrescoDiskCache(Attachment att, boolean sortBySize, String logTag) {
		// Tries the raw url (mode 5, skipped when sortBySize is true), then large (4), medium (3),
		// small (2) and thumbnail (1), and returns the first hit, or null when none is cached.
		Pair<File, Integer> bestHitPair = null;
		File bestHitFile = null;
		if (!sortBySize) {
			bestHitFile = getCacheFileFromFresco(att.getRawUrl());  //看下有没有原图 有的话可以直接显示
			if (bestHitFile != null) {
				MyLog.infoWithTag(logTag, "largePicTrace getCacheFileFromFrescoDiskCache originCacheFile hit url=" + att.getRawUrl());
				bestHitPair = new Pair<>(bestHitFile, 5);
			}
		}
		//优先找超大图
		if (bestHitFile == null && bestHitPair == null) {
			bestHitFile = getCacheFileFromFresco(att.getLargeUrl());
			if (bestHitFile != null) {
				MyLog.infoWithTag(logTag, "largePicTrace getCacheFileFromFrescoDiskCache XLargeCacheFile hit, url=" + att.getLargeUrl());
				bestHitPair = new Pair<>(bestHitFile, 4);
			}
		}
		//如果没有找大图
		if (bestHitFile == null && bestHitPair == null) {
			bestHitFile = getCacheFileFromFresco(att.getMediumUrl());
			if (bestHitFile != null) {
				MyLog.infoWithTag(logTag, "largePicTrace getCacheFileFromFrescoDiskCache largeCacheFile hit, url=" + att.getMediumUrl());
				bestHitPair = new Pair<>(bestHitFile, 3);
			}
		}
		//如果没有找中图
		if (bestHitFile == null && bestHitPair == null) {
			bestHitFile = getCacheFileFromFresco(att.getSmallUrl());
			if (bestHitFile != null) {
				MyLog.infoWithTag(logTag, "largePicTrace getCacheFileFromFrescoDiskCache MiddleCacheFile hit, url=" + att.getSmallUrl());
				bestHitPair = new Pair<>(bestHitFile, 2);
			}
		}
		//如果没有找小图
		if (bestHitFile == null && bestHitPair == null) {
			bestHitFile = getCacheFileFromFresco(att.getThumbnailUrl());
			if (bestHitFile != null) {
				MyLog.infoWithTag(logTag, "largePicTrace getCacheFileFromFrescoDiskCache smallCacheFile hit,url=" + att.getThumbnailUrl());
				bestHitPair = new Pair<>(bestHitFile, 1);
			}
		}
		return bestHitPair;
	}

	/**
	 * 隐藏查看原图按钮 进度条
	 */
	public void hideOriginPic() {
		if (originPicLayout.getVisibility() != View.GONE) {
			originPicLayout.setVisibility(View.GONE);
		}
		progressBar.setVisibility(View.GONE);
	}

	private String formatPercent(int i) {
		return i + "%";
	}

	/**
	 * With the callback null, later loads from loadByFresco and loadOriginFromFresco pass no
	 * listener and set no mode.
	 */
	public void destroy() {
		MyLog.infoWithTag(logTag, " destroy");
		callback = null;
	}

	/**
	 * 加载图片从fresco中。如果是已经下了原图 就使用
	 */
	class ImageLoadCallback implements FrescoImageLoader.LoadListener {

		/**
		 * Because one instance serves all loads, the mode set by the most recent load decides
		 * routing for every load still running.
		 */
		public int mode; //0:查看当前显示的模式  1:查看原图 2:加载原图 3:查看原图按钮下图片本身  复用于 通知ui使用

		/**
		 * In mode 2 the value 10000 hides the see-original layout and bindFrescoCacheImage reloads
		 * the now-cached raw image from disk; other modes just hide the loading bar.
		 */
		@Override
		public void loadSuccess(Uri uri) {
			if (mode == 2) {
				updateOriginProgress(10000);   //回到进度开始的地方
				bindFrescoCacheImage();
			} else {
				updateLoadProgress(10000);
			}
		}

		@Override
		public void loadFail() {
			MyLog.warnWithTag(logTag, "loadFail");
		}

		/**
		 * Fresco's level of 0..1 becomes 0..10000; only exact multiples of 2000 are logged.
		 */
		@Override
		public void onProgressUpdate(float level) {
			int progress = (int) (level * 10000f);
			if (progress % 2000 == 0) {
				MyLog.debugWithTag(logTag, "ProgressBarDrawable onLevelChange level=" + progress + " url=" + attachment.getUrl());
			}
			if (mode == 2) {
				updateOriginProgress(progress);
			} else {
				updateLoadProgress(progress);
			}
		}

	}
}
