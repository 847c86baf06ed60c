/*
 * Shows a list of avatar images full screen, one page per image, in an ImageNavigatorView.
 * loadItems builds an HDAvatarDataItem and an HDAvatarView for each URL, taking the URLs from the
 * url_list extra when it is non-empty and from the buddy entry's photo URLs otherwise. Each item
 * shows a preview at once and starts a SaveImageTask, which downloads the full-size file through a
 * temp file into the cache and then swaps it into the view. The selected page sets currentIndex,
 * which the title, the saved indicator and the delete, save, share and info buttons all read.
 * switchMode, which the navigator is given and the options menu calls, toggles the top and bottom
 * bars.
 */
package com.xiaomi.channel.common.controls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Gallery;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.LayoutIds;
import com.xiaomi.channel.common.ResIds;
import com.xiaomi.channel.common.StringIds;
import com.xiaomi.channel.image.BaseMeta;
import com.xiaomi.channel.common.controls.ImageViewer.BitmapMeta;
import com.xiaomi.channel.image.IModeSwitchable;
import com.xiaomi.channel.common.controls.ImageViewer.ImageLoader;
import com.xiaomi.channel.common.controls.ImageViewer.ImageNavigatorView;
import com.xiaomi.channel.common.controls.ImageViewer.InputStreamLoader;
import com.xiaomi.channel.image.gifimage.MultiTouchView;
import com.base.global.AppContext;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.common.smiley.SmileyTextUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.xiaomi.channel.util.crypto.CredentialCrypto;
import com.xiaomi.channel.common.utils.IOUtils;
import com.base.log.MyLog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HDAvatarViewActivity extends Activity implements IModeSwitchable {

	/**
	 * Required. loadItems asserts that the index is not -1.
	 */
	public static final String EXTRA_AVATAR_INDEX = "avatar_index";

	/**
	 * Parcelable buddy entry. It is read whenever no non-empty url list is given, and the title
	 * uses its name in that case.
	 */
	public static final String EXTRA_BED = "bed";
	
	public static final String EXTRA_URL_LIST = "url_list";
	/**
	 * A download is written to the cache path plus this suffix and renamed only once it is
	 * complete, so the cache path never holds a partial file.
	 */
	private static final String TMP_SUFFIX = ".tmp";
	public static final String EXTRA_DISPLAY_NAME = "display_name";

	/**
	 * Page view for one avatar. dataItem links the view back to the item that loads pictures into
	 * it.
	 */
	public static class HDAvatarView extends MultiTouchView {

		final HDAvatarViewActivity outerActivity;

		public HDAvatarDataItem dataItem = null;

		public HDAvatarView(HDAvatarViewActivity activity, Context context) {
			super(context);
			outerActivity = activity;
		}

		/** Shows the cached small image until the full-size one is loaded. */
		public void setPreviewDrawable(android.graphics.drawable.Drawable drawable) {
			updateThumbnail(drawable);
		}

		/** Loads the picture of the meta set last (the full-size file once it is cached). */
		public void reload() {
			requestMiddleData();
		}
	}

	/**
	 * Page shown. It starts from the intent's index, and the selection listener updates it.
	 */
	int currentIndex;
	/**
	 * Screen size, filled in onCreate before loadItems, because previews are scaled against it.
	 */
	final DisplayMetrics displayMetrics = new DisplayMetrics();
	/**
	 * One item per URL, in the same order as the navigator's positions.
	 */
	HDAvatarDataItem[] items = null;
	private int itemCount = 0;
	private boolean fromUrlList = false;
	private String displayName = "";

	public static class HDAvatarDataItem {

		final HDAvatarViewActivity outerActivity;

		public Bitmap bitmap;

		public String imagePath;

		public HDAvatarView view;

		public boolean saved;

		protected HDAvatarDataItem(HDAvatarViewActivity activity) {
			outerActivity = activity;
			imagePath = "";
			view = null;
			saved = false;
			bitmap = null;
		}

		/**
		 * Works only for valid URLs. It shows the preview first and then always starts the
		 * full-size download.
		 */
		public void loadImage() {
			if (CommonUtils.isValidUrl(imagePath)) {
				String url = PhotoNameUtil.getPreviewUrl(imagePath);
				bitmap = com.loopj.android.image.q.a().a(url, null,
						outerActivity);
				// small images are scaled up to the screen width
				if (bitmap != null
						&& bitmap.getWidth() < outerActivity.displayMetrics.widthPixels && bitmap
								.getHeight() < outerActivity.displayMetrics.heightPixels) {
					try {
						bitmap = Bitmap.createScaledBitmap(bitmap,
								outerActivity.displayMetrics.widthPixels,
								outerActivity.displayMetrics.widthPixels * bitmap.getHeight()
										/ bitmap.getWidth(), true);
					} catch (OutOfMemoryError oom) {
						MyLog.error("OOM in requestImage ", oom);
					}
				}

				// The meta is set even when the preview is null. The preview drawable is set only
				// for a real bitmap.
				view.setMeta(new BitmapMeta(bitmap), null);
				if (bitmap != null) {
					view.setPreviewDrawable(new BitmapDrawable(outerActivity.getResources(),
							bitmap));
				}
				downloadImage();
			}
		}

		protected boolean isFullImageCached() {
			boolean ret = false;
			if (!TextUtils.isEmpty(imagePath)) {
				final String filepath = PhotoNameUtil
						.getCachePath(PhotoNameUtil.getPreviewUrl(imagePath));
				File f = new File(filepath);
				if (f.exists() && !f.isDirectory()) {
					ret = true;
				}
			}
			return ret;
		}

		/**
		 * Decodes the cached original file at a small size. A file that fails to decode is
		 * deleted, so it can be fetched again.
		 */
		protected boolean verifyThumbnail() {
			boolean ret = false;
			if (!TextUtils.isEmpty(imagePath)) {
				final String filepath = PhotoNameUtil
						.getCachePath(PhotoNameUtil.getOriginalAvatarUrl(imagePath));
				File f = new File(filepath);
				if (f.exists() && !f.isDirectory()) {
					Bitmap bitmap = CommonUtils.decodeBitmap(filepath, 30, 30);
					if (bitmap != null) {
						bitmap.recycle();
						ret = true;
					} else {
						f.delete();
					}
				}
			}
			return ret;
		}

		/**
		 * Points the view at the cached original file as a JPEG and reloads it.
		 */
		protected void showFullImage() {
			if (!TextUtils.isEmpty(imagePath) && view != null) {
				final String filepath = PhotoNameUtil
						.getCachePath(PhotoNameUtil.getOriginalAvatarUrl(imagePath));

				view.setMeta(new BaseMeta(filepath, "image/jpeg"), null);
				view.reload();
			}
		}

		/**
		 * Any leftover temp file is removed before the download. saved is set true now, and
		 * SaveImageTask resets it if the download fails.
		 */
		protected void downloadImage() {
			if (!TextUtils.isEmpty(imagePath) && view != null) {
				final String filepath = PhotoNameUtil
						.getOriginalAvatarUrl(imagePath);
				final String cachedPath = PhotoNameUtil
						.getCachePath(filepath);
				File cachedFile = new File(cachedPath);
				File cachingFile = new File(cachedPath + TMP_SUFFIX);
				cachingFile.delete();
				saved = true;
				SaveImageTask task = new SaveImageTask(this, cachedFile,
								cachingFile, filepath);
				task.execute();
			}
		}

	}

	/**
	 * The indicator follows the saved flag of the page shown.
	 */
	protected void updateSaveButton() {
		HDAvatarDataItem item = items[currentIndex];
		View btn = findViewById(ResIds.saved_indicator);
		if (item.saved) {
			btn.setVisibility(View.VISIBLE);
		} else {
			btn.setVisibility(View.GONE);
		}
	}

	/**
	 * Copies the file into DCIM/Camera on external storage, creating that folder if needed. A
	 * unique path keeps existing photos from being overwritten, and an empty name falls back to
	 * the source file's name. The media scan lets gallery apps see the copy, and an IOException
	 * returns false.
	 */
	protected boolean saveToAlbum(String sourcePath, String dstFileName) {
		File curPhoto = new File(sourcePath);
		Context context = AppContext.getApplication();
		File photoDir = new File(Environment.getExternalStorageDirectory(),
				Environment.DIRECTORY_DCIM + File.separator + "Camera");
		if (!photoDir.exists() || !photoDir.isDirectory()) {
			photoDir.mkdirs();
		}
		if (TextUtils.isEmpty(dstFileName)) {
			dstFileName = curPhoto.getName();
		}

		String filename = CommonUtils.getUniqueFilePath(photoDir, dstFileName);

		File newPhoto = new File(filename);
		try {
			IOUtils.copyFile(curPhoto, newPhoto);
			CommonUtils.scanMediaFile(context, filename);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private static final int MODE_HIDDEN = 0;

	private static final int MODE_VISIBLE = 1;

	private int mode;

	/**
	 * Any value other than the two modes throws.
	 */
	private void setMode(int aMode) {
		if (aMode == MODE_HIDDEN) {
			topBar.setVisibility(View.INVISIBLE);
			bottomBar.setVisibility(View.INVISIBLE);
		} else if (aMode == MODE_VISIBLE) {
			topBar.setVisibility(View.VISIBLE);
			bottomBar.setVisibility(View.VISIBLE);
		} else {
			throw new IllegalArgumentException("the mode is invalid " + aMode);
		}
		mode = aMode;
	}

	@Override
	public void switchMode() {
		// 1 - mode flips 0 to 1 and 1 to 0.
		setMode(1 - mode);
	}

	@Override
	public boolean onTouchDown() {
		return false;
	}

	private BuddyEntryDetail buddyEntry;

	private ImageNavigatorView navigator;

	private View topBar;

	private View bottomBar;

	private TextView titleView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The metrics are read before loadItems, because loadImage scales previews with them.
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		getWindow().setFormat(PixelFormat.RGBA_8888);

		// requestWindowFeature must run before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.hd_avatar_view);
		topBar = findViewById(ResIds.top_bar);

		findViewById(ResIds.delete_button)
				.setOnClickListener(new DeleteClickListener(this));

		findViewById(ResIds.save_button)
				.setOnClickListener(new SaveClickListener(this));
		findViewById(ResIds.share_button)
				.setOnClickListener(new ShareClickListener(this));

		findViewById(ResIds.toggle_button).setOnClickListener(
				new ToggleClickListener(this));
		bottomBar = findViewById(ResIds.title_bar);
		titleView = (TextView) findViewById(ResIds.title_text);
		// If no items load, a toast is shown and the activity closes without building the
		// navigator.
		if (!loadItems()) {
			Toast.makeText(this, StringIds.load_avatar_failed, Toast.LENGTH_SHORT).show();
			finish();
		} else {
			setMode(MODE_VISIBLE);
			initNavigator();
		}
	}

	/**
	 * Builds "name total-position". For example, 5 avatars on the second page give "Name 5-2".
	 */
	final void updateTitle() {
		int totalNum = itemCount;
		String header = fromUrlList ? displayName : buddyEntry.basicEntry.getLocalDisplayNameForAllType();
		header = header + " " + totalNum + "-" + (currentIndex + 1);
		MyLog.debug(header);
		SmileyTextUtils.setSmileyText(titleView, header);
	}

	/**
	 * Reads the cached original file of the page shown. The name line shows the encoded URL plus
	 * ".jpg", the same name a saved album copy gets. For a missing file, File reports a time of 0
	 * and a length of 0.
	 */
	final void showImageInfo() {
		String imagePath = PhotoNameUtil
				.getOriginalAvatarUrl(items[currentIndex].imagePath);
		final String filepath = PhotoNameUtil.getCachePath(imagePath);
		String email = CredentialCrypto.encode(imagePath) + ".jpg";
		if (!TextUtils.isEmpty(filepath)) {
			File imageFile = new File(filepath);
			TextView name = (TextView) findViewById(ResIds.photo_name);
			String text = (String) getResources().getText(StringIds.photo_name_label);
			text = text
					+ (TextUtils.isEmpty(email) ? imageFile.getName() : email);
			name.setText(text);
			TextView photoDateTime = (TextView) findViewById(ResIds.photo_date_time);
			Date d = new Date(imageFile.lastModified());
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm");
			text = (String) getResources().getText(StringIds.photo_date_label);
			text = text + dateFormat.format(d);
			photoDateTime.setText(text);

			TextView photoSize = (TextView) findViewById(ResIds.photo_size);
			photoSize.setVisibility(View.VISIBLE);
			BitmapFactory.Options options = ImageLoader
					.getBitmapSize(new InputStreamLoader(filepath));
			text = (String) getResources().getText(StringIds.photo_size_label);
			text = text
					+ String.format("%dx%d", options.outWidth, options.outHeight);
			photoSize.setText(text);
			TextView fileSize = (TextView) findViewById(ResIds.file_size);
			fileSize.setText(getString(StringIds.file_size_label)
					+ Formatter.formatFileSize(this, imageFile.length()));
		}
	}

	private void initNavigator() {
		navigator = (ImageNavigatorView) findViewById(ResIds.image_navigator);
		NavigatorAdapter adapter = new NavigatorAdapter(this, this);
		navigator.setAdapter(adapter);
		navigator.setSelection(currentIndex);
		navigator.setModeSwitchable(this);
		navigator.setOnItemSelectedListener(new NavigatorItemSelectedListener(
				this));
	}

	public static final String JPG_SUFFIX = ".jpg";

	/**
	 * Evaluated once, when the class loads.
	 */
	public static final String DCIM_DIR_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator
			+ Environment.DIRECTORY_DCIM
			+ File.separator;

	/**
	 * A non-empty url list wins, and fromUrlList records that choice for the title. Otherwise
	 * buddyEntry must be present, and it yields items only when its avatar is available. The
	 * method returns false when neither source gives items.
	 */
	private boolean loadItems() {
		Intent intent = getIntent();
		if (intent != null) {
			currentIndex = intent.getIntExtra(EXTRA_AVATAR_INDEX, -1);
			CommonUtils.assertTrue(currentIndex != -1);
			buddyEntry = (BuddyEntryDetail) intent
					.getParcelableExtra(EXTRA_BED);
			if (intent.getExtras() != null
					&& intent.getExtras().containsKey(EXTRA_URL_LIST)) {
				List<String> array = intent.getStringArrayListExtra(EXTRA_URL_LIST);
				if (array != null && array.size() > 0) {
					itemCount = array.size();
					items = new HDAvatarDataItem[itemCount];
					for (int i = 0; i < itemCount; ++i) {
						items[i] = new HDAvatarDataItem(this);
						items[i].imagePath = array.get(i);
						items[i].view = new HDAvatarView(this, this);
						items[i].view.setLayoutParams(new Gallery.LayoutParams(
								Gallery.LayoutParams.FILL_PARENT,
								Gallery.LayoutParams.FILL_PARENT));
						items[i].view.dataItem = items[i];
						items[i].loadImage();
					}
					fromUrlList = true;
					// The title uses this name only when fromUrlList is true.
					displayName = getIntent().getStringExtra(EXTRA_DISPLAY_NAME);
					return true;
				}
			}
			if ((!buddyEntry.basicEntry.isAvatarUnavailable())) {
				itemCount = buddyEntry.getAllPhotoUrls().size();
				items = new HDAvatarDataItem[itemCount];
				for (int i = 0; i < itemCount; ++i) {
					items[i] = new HDAvatarDataItem(this);
					items[i].imagePath = buddyEntry.getAllPhotoUrls().get(i);
					items[i].view = new HDAvatarView(this, this);
					items[i].view.setLayoutParams(new Gallery.LayoutParams(
							Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT));
					items[i].view.dataItem = items[i];
					items[i].loadImage();
				}
				return true;
			}
		}

		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onOptionsMenuClosed(Menu menu) {
		switchMode();
		super.onOptionsMenuClosed(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		switchMode();
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Downloads the full-size avatar into the temp file, renames it to its cache path and then
	 * shows it on the item's page.
	 */
	static class SaveImageTask extends android.os.AsyncTask<Void, Void, Boolean> {
		private final HDAvatarDataItem item;
		private final File cachedFile;
		private final File cachingFile;
		private final String url;

		SaveImageTask(HDAvatarDataItem item, File cachedFile, File cachingFile, String url) {
			this.item = item;
			this.cachedFile = cachedFile;
			this.cachingFile = cachingFile;
			this.url = url;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// An already cached file returns true without any network call, so the full image
			// shows at once on later visits.
			if (cachedFile.exists() && !cachedFile.isDirectory()) {
				return true;
			}
			File dir = cachingFile.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			boolean ok = com.xiaomi.channel.common.network.Utils.downloadMediaFile(
					item.outerActivity, null, url, cachingFile, null, false, false);
			if (ok) {
				// The rename runs only after a complete download. A failed download or rename
				// removes the temp file.
				ok = cachingFile.renameTo(cachedFile);
			}
			if (!ok) {
				cachingFile.delete();
			}
			return ok;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Nothing is updated once the activity is finishing.
			if (item.outerActivity.isFinishing()) {
				return;
			}
			if (result) {
				item.showFullImage();
			} else {
				// Clearing saved hides the indicator for this page.
				item.saved = false;
				Toast.makeText(item.outerActivity, StringIds.load_image_failed, Toast.LENGTH_SHORT)
						.show();
			}
			// The indicator tracks the page shown, which need not be this item's page.
			item.outerActivity.updateSaveButton();
		}
	}

	/** Deletes the cached full-size file of the page shown; the page can fetch it again. */
	static class DeleteClickListener implements View.OnClickListener {
		private final HDAvatarViewActivity activity;

		DeleteClickListener(HDAvatarViewActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			HDAvatarDataItem item = activity.items[activity.currentIndex];
			String cachedPath = PhotoNameUtil.getCachePath(PhotoNameUtil
					.getOriginalAvatarUrl(item.imagePath));
			if (!TextUtils.isEmpty(cachedPath)) {
				new File(cachedPath).delete();
			}
			item.saved = false;
			activity.updateSaveButton();
		}
	}

	/** Copies the cached full-size avatar of the page shown into the camera album. */
	static class SaveClickListener implements View.OnClickListener {
		private final HDAvatarViewActivity activity;

		SaveClickListener(HDAvatarViewActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			HDAvatarDataItem item = activity.items[activity.currentIndex];
			String url = PhotoNameUtil.getOriginalAvatarUrl(item.imagePath);
			String cachedPath = PhotoNameUtil.getCachePath(url);
			File cached = new File(cachedPath);
			// The album copy runs only if the cached file exists. It is named with the encoded URL
			// plus JPG_SUFFIX.
			boolean ok = !TextUtils.isEmpty(cachedPath) && cached.exists()
					&& activity.saveToAlbum(cachedPath, CredentialCrypto.encode(url) + JPG_SUFFIX);
			Toast.makeText(activity, ok ? com.xiaomi.channel.R.string.save_image_succeeded
					: com.xiaomi.channel.R.string.save_image_failed, Toast.LENGTH_SHORT).show();
		}
	}

	/** Offers the cached full-size avatar of the page shown to the apps that take an image. */
	static class ShareClickListener implements View.OnClickListener {
		private final HDAvatarViewActivity activity;

		ShareClickListener(HDAvatarViewActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			HDAvatarDataItem item = activity.items[activity.currentIndex];
			String cachedPath = PhotoNameUtil.getCachePath(PhotoNameUtil
					.getOriginalAvatarUrl(item.imagePath));
			File cached = new File(cachedPath);
			if (TextUtils.isEmpty(cachedPath) || !cached.exists()) {
				Toast.makeText(activity, StringIds.load_image_failed, Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/jpeg");
			// The cached file is shared by its file URI.
			intent.putExtra(Intent.EXTRA_STREAM, android.net.Uri.fromFile(cached));
			activity.startActivity(Intent.createChooser(intent,
					activity.getString(com.xiaomi.channel.R.string.share_image)));
		}
	}

	/** Shows the file details of the page shown (name, date, size), or hides them again. */
	static class ToggleClickListener implements View.OnClickListener {
		private final HDAvatarViewActivity activity;

		ToggleClickListener(HDAvatarViewActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			View info = activity.findViewById(ResIds.photo_name);
			// The visibility of the name line decides the state of all four info lines. The info
			// is rebuilt on each show, so it matches the page shown at that moment.
			boolean show = info.getVisibility() != View.VISIBLE;
			if (show) {
				activity.showImageInfo();
			}
			int visibility = show ? View.VISIBLE : View.GONE;
			info.setVisibility(visibility);
			activity.findViewById(ResIds.photo_date_time).setVisibility(visibility);
			activity.findViewById(ResIds.photo_size).setVisibility(visibility);
			activity.findViewById(ResIds.file_size).setVisibility(visibility);
		}
	}

	/**
	 * One page per avatar: the navigator shows items[position].view, the view loadItems made for
	 * that item.
	 */
	static class NavigatorAdapter extends android.widget.BaseAdapter {
		private final HDAvatarViewActivity activity;

		NavigatorAdapter(HDAvatarViewActivity activity, Context context) {
			this.activity = activity;
		}

		@Override
		public int getCount() {
			return activity.itemCount;
		}

		@Override
		public Object getItem(int position) {
			return activity.items[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, android.view.ViewGroup parent) {
			// The same view is returned for each position regardless of convertView, so every page
			// keeps the picture it has already loaded.
			return activity.items[position].view;
		}
	}

	/**
	 * The selected page becomes currentIndex; the title ("name total-position") and the saved
	 * indicator follow it (updateTitle and updateSaveButton read currentIndex).
	 */
	static class NavigatorItemSelectedListener implements android.widget.AdapterView.OnItemSelectedListener {
		private final HDAvatarViewActivity activity;

		NavigatorItemSelectedListener(HDAvatarViewActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
			activity.currentIndex = position;
			activity.updateTitle();
			activity.updateSaveButton();
		}

		@Override
		public void onNothingSelected(android.widget.AdapterView<?> parent) {
		}
	}
}
