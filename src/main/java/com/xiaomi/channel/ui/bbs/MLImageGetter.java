/*
 * Turns image sources in HTML text into drawables that are drawn inside a TextView. getDrawable
 * always returns an empty placeholder at once. createAnimemoji maps the URL's last two path
 * segments to a file under the bbs emoji cache folder, and rejects any path that resolves outside
 * that folder. If the file is already there, loadImageFromLocal decodes it now. Otherwise
 * ImageGetterAsyncTask downloads it and then loads it on the UI thread. loadImageFromLocal sizes
 * the placeholder, puts the decoded image inside it and redraws the container, which must be a
 * TextView, while the context must be an Activity.
 */
package com.xiaomi.channel.ui.bbs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.network.Utils;
import com.xiaomi.channel.common.smiley.AnimemojiManager;

import java.io.File;
import java.io.IOException;

public class MLImageGetter implements Html.ImageGetter {
	
	Context mContext;
	View mContainer;
	ImageWorker mImageWorker;
	float mDensity;

	private static final String CACHE_KEY_PREFIX = "animemoji_bbs_";
	
	public MLImageGetter(View textView, Context context, ImageWorker imageWorker) {
		mContext = context;
        mContainer = textView;
        mImageWorker = imageWorker;
        // Screen density, used to scale the image's intrinsic size up to pixels.
        mDensity = mContext.getResources().getDisplayMetrics().density;
	}

	@Override
	public Drawable getDrawable(String source) {
		// The placeholder has no inner drawable yet, so it draws nothing until an image is loaded
		// into it.
		URLDrawable urlDrawable = new URLDrawable();
		
		AnimemojiBbs animemoji = createAnimemoji(source);
		if(animemoji == null) {
			// A URL that cannot be mapped to a cache file gets a placeholder that stays blank.
			return urlDrawable;
		}
		
		if(animemoji.isFileExists()) {
			loadImageFromLocal(animemoji, urlDrawable);
		} else {
			// 图片没下载到本地，下载、然后再显示
			ImageGetterAsyncTask asyncTask = new ImageGetterAsyncTask(urlDrawable, animemoji);
        
			// The task ignores this argument and downloads from animemoji.getUrl().
			asyncTask.execute(source);
		}
	
		return urlDrawable;
	}

	// 根据URL创建对应的Animemoji
	private AnimemojiBbs createAnimemoji(String url) {
		AnimemojiBbs animemojiBbs = null;
		if(TextUtils.isEmpty(url)) {
			return animemojiBbs;
		}

		// For a URL ending in /smile/1.gif, filename is "1.gif" and typeString is "smile". A URL
		// with no "/" makes substring(0, -1) throw, and the catch leaves the result null.
		try {
			String filename = url.substring(url.lastIndexOf("/") + 1).trim();
			String faceTypeString = url.substring(0, url.lastIndexOf("/"));
			String typeString = faceTypeString.substring(faceTypeString.lastIndexOf("/") + 1);
			animemojiBbs = new AnimemojiBbs(filename, typeString, url);
			// Canonical paths resolve segments such as "..", so a type or name that would step out
			// of the bbs cache folder is rejected.
			if (!isInsideFolder(animemojiBbs.getFilePath(),
					AnimemojiManager.ANIMEMOJI_CACHE_PATH + "bbs/")) {
				animemojiBbs = null;
			}
        } catch (Exception e) {
        }
		
		return animemojiBbs;
	}

	private static boolean isInsideFolder(String path, String folder) {
		try {
			String base = new File(folder).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			// Adding the separator stops a sibling such as "bbs2" from matching "bbs" and excludes
			// the folder itself.
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	private void loadImageFromLocal(AnimemojiBbs animemoji, URLDrawable urlDrawable) {
		// The same key is used for the download in doInBackground.
		String imageKey = CACHE_KEY_PREFIX + animemoji.getTypeName() + "_" + animemoji.getName();
        // 先从内存中读
		Bitmap bitmap = mImageWorker.getImageCache().getBitmapFromMemCache(imageKey);
		if (bitmap == null) {
			// Only frame 0 of the GIF is decoded, so the emoji is shown as a still image.
			bitmap = AnimemojiManager.decodeCertainFrameFromGif(animemoji.getFilePath(),0);
			mImageWorker.getImageCache().addBitmapToMemCache(imageKey, bitmap);
		}
        
		if (bitmap != null) {
			Drawable drawable = new BitmapDrawable(null, bitmap);
			
			// 图片大小调整
			TextView tv = (TextView) mContainer;
			float textSize = tv.getTextSize();
			// Example: intrinsic 12x10 at density 3 gives 36x30 pixels.
			float imgWidth = drawable.getIntrinsicWidth() * mDensity;
			float imgHeight = drawable.getIntrinsicHeight() * mDensity;
			float imgTop = 0f;
			// With text size 42 and the 36x30 size above, the height becomes 42 and the width
			// 12*42/10 = 50.4, which truncates to 50. The aspect ratio is kept and imgTop stays 0.
			if (imgHeight < textSize) { // 图片高度比文本小，居中
				imgHeight = textSize;
				imgWidth = drawable.getIntrinsicWidth() * textSize / drawable.getIntrinsicHeight();
				imgTop = 0f;
			}
			// 调整bounds
			urlDrawable.setBounds(0, 0, (int) imgWidth, (int)imgHeight);
			drawable.setBounds(0, (int)imgTop, (int)imgWidth, (int)(imgHeight + imgTop));
			
			urlDrawable.drawable = drawable;
			// Redraws the container so the placeholder paints its new inner drawable.
			mContainer.invalidate();
		}
	}

	// 异步下载表情
	public class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {
		URLDrawable urlDrawable;
		AnimemojiBbs animemoji;
		
		public ImageGetterAsyncTask(URLDrawable d, AnimemojiBbs animemoji) {
			urlDrawable = d;
			this.animemoji = animemoji;
		}

		@Override
		protected Drawable doInBackground(String... params) {
			// async download			
			String imageKey = CACHE_KEY_PREFIX + animemoji.getTypeName() + "_" + animemoji.getName();
			// Downloads to the same path that isFileExists and loadImageFromLocal read.
			ChannelApplication.getDownloadManager().download(imageKey, animemoji.getUrl(),
					animemoji.getFilePath(), new Utils.OnDownloadProgress() {

						@Override
						public void onDownloaded(long downloaded, long totalLength) {
						}

						@Override
						public void onCompleted(final String localPath) {
							// The context is cast to Activity, and nothing is loaded once that
							// Activity is finishing.
							if (!((Activity) mContext).isFinishing()) {
								((Activity) mContext).runOnUiThread(new Runnable() {
									public void run() {
	            							// The file is checked again before it is decoded.
	            							if (animemoji.isFileExists()) {
	            								loadImageFromLocal(animemoji, urlDrawable);
	            							}											        
								    }
								});
							}
						}

						@Override
						public void onCanceled() {
						}

						@Override
						public void onFailed() {
						}
					}, true, true, true);
			
			// The image arrives through the download callback, so the task has no result and
			// onPostExecute does nothing.
			return null;
		}
		
		@Override
		protected void onPostExecute(Drawable result) {
		}
	}

	/**
	 * Returned before the image exists, it forwards draw calls to the inner drawable once that is
	 * set.
	 */
	class URLDrawable extends BitmapDrawable {
	    protected Drawable drawable;

	    @Override
	    public void draw(Canvas canvas) {
	        if(drawable != null) {
	            drawable.draw(canvas);
	        }
	    }
	}
	
	// 表情
	public class AnimemojiBbs {
		/**
		 * Built as the cache path + "bbs/" + type + "/" + name. It is null only after
		 * setFilePath(null).
		 */
		private String mFilePath;
		private String mName;
		private String mTypeName;
		private int mFrame = 2;
		private String mUrl;

		public AnimemojiBbs(String name, String typeName, String url) {
			String bbsAnimemoji = AnimemojiManager.ANIMEMOJI_CACHE_PATH + "bbs/";
			mName = name;
			mTypeName = typeName;
			mUrl = url;
			mFilePath = bbsAnimemoji + mTypeName + "/" + mName;
		}
		
		public boolean isValid() {
			return mFilePath != null;
		}

		public void setFilePath(String path) {
			mFilePath = path;
		}

		public String getFilePath() {
			return mFilePath;
		}

		public String getName() {
			return mName;
		}
		
		public String getTypeName() {
			return mTypeName;
		}

		public int getFrame() {
			// With the default of 2 this returns 1. Values of 0 or less are returned unchanged.
			return mFrame > 0 ? mFrame - 1 : mFrame;
		}

		public boolean isFileExists() {
			if (mFilePath == null) {
				return false;
			}

			File file = new File(mFilePath);
			return file.exists();
		}
		
		public void setUrl(String url) {
			mUrl = url;
		}
		
		public String getUrl() {
			return mUrl;
		}

	}
}
