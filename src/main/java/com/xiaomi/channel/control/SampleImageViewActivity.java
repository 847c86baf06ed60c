/*
 * Shows one image full screen, launched by startViewer with a local path, a download URL, an
 * optional text message and a doodle flag. onCreate checks the extras through parseIntent, then
 * builds a one-page navigator whose adapter draws the file once it exists. If the file doesn't
 * exist yet, ImageDownloadTask fetches it into localPath and refreshes the adapter. The title and
 * bottom bar move between hidden and visible through setMode and switchMode, which the options
 * menu calls and which the activity exposes to the navigator as its IModeSwitchable. Buttons close
 * the viewer, show file details or send the file to the hand-write screen.
 */
package com.xiaomi.channel.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.webkit.MimeTypeMap;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.util.Constants;
import com.xiaomi.channel.image.IModeSwitchable;
import com.xiaomi.channel.common.controls.ImageViewer.ImageNavigatorView;
import com.xiaomi.channel.common.network.Utils;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.handwrite.activity.HandWriteActivity;
import com.xiaomi.channel.image.BaseMeta;
import com.xiaomi.channel.image.gifimage.MultiTouchView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SampleImageViewActivity extends Activity implements IModeSwitchable {
    private static final int MODE_HIDDEN = 0;
    private static final int MODE_VISIBLE = 1;
    public static final int screenMode = CommonApplication.getScreenMode();
    private View bottomBar;
    private int imageHeight;
    private ImageNavigatorView imageNavigator;
    /**
     * Width and height are filled by readImageSize when the page is bound with the file, and stay
     * 0 until then. showFileInfo prints them.
     */
    private int imageWidth;
    SampleImageAdapter pagerAdapter;
    ProgressBar progressBar;
    /**
     * Either 0 (hidden) or 1 (visible). setMode rejects anything else, so switchMode's flip stays
     * in range.
     */
    private int mode;
    String mimeType;
    /**
     * Where the image is read from and, if it is absent, downloaded to.
     */
    String localPath;
    TextView titleView;
    /**
     * Needed only when localPath does not exist yet.
     */
    String downloadUrl;
    private String textMessage;

    public static final String EXTRA_TXT_MSG = "txt_msg";

    public static final String EXTRA_LOCAL_PATH = "local_path";

    private static final String EXTRA_MIME_TYPE = "mime_type";

    public static final String EXTRA_DOWNLOAD_URL = "download_url";

    public static final String EXTRA_DOODLE = "ext_doodle";

    private void bindClickListeners() {
        findViewById(2131232128).setOnClickListener(new ImageViewerBackClickListener(this));
        findViewById(2131232341).setOnClickListener(new ImageViewerDetailClickListener(this));
        findViewById(2131232340).setOnClickListener(new ImageViewerDoodleClickListener(this));
    }

    private void setMode(int mode) {
        // Hidden hides both bars. Visible always shows the bottom bar, but shows the title only
        // while another view is visible.
        if (mode == 0) {
            this.bottomBar.setVisibility(View.INVISIBLE);
            this.titleView.setVisibility(View.INVISIBLE);
        } else if (mode == 1) {
            this.bottomBar.setVisibility(View.VISIBLE);
            if (findViewById(2131232259).getVisibility() == View.VISIBLE) {
                this.titleView.setVisibility(View.VISIBLE);
            }
        } else {
            throw new IllegalArgumentException("the mode is invalid " + mode);
        }
        // Stored only after a valid mode is applied, because the throw above leaves the old value.
        this.mode = mode;
    }

    public static void startViewer(Activity activity, String localPath, String downloadUri, String textMsg, boolean doodle) {
        Intent intent = new Intent(activity, SampleImageViewActivity.class);
        intent.putExtra(EXTRA_LOCAL_PATH, localPath);
        // The MIME type comes from the path's extension, for example photo.png gives image/png. An
        // unknown extension yields null, which parseIntent rejects.
        intent.putExtra(EXTRA_MIME_TYPE,
                android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(android.webkit.MimeTypeMap.getFileExtensionFromUrl(localPath)));
        intent.putExtra(EXTRA_DOWNLOAD_URL, downloadUri);
        intent.putExtra(EXTRA_TXT_MSG, textMsg);
        intent.putExtra(EXTRA_DOODLE, doodle);
        activity.startActivity(intent);
    }

    private void readImageSize(String localPath) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Only the header is decoded, so no pixel memory is allocated. If the file can't be
        // decoded, the sizes come back as -1.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(localPath, opts);
        this.imageWidth = opts.outWidth;
        this.imageHeight = opts.outHeight;
    }

    private void initNavigator() {
        this.imageNavigator = (ImageNavigatorView) findViewById(2131231116);
        this.pagerAdapter = new SampleImageAdapter(this, this);
        this.imageNavigator.setAdapter(this.pagerAdapter);
        // The adapter has a single page, so selection 0 is the image.
        this.imageNavigator.setSelection(0);
        this.imageNavigator.setModeSwitchable(this);
        this.progressBar = (ProgressBar) findViewById(2131232337);
        // Downloads only when the path is not yet a regular file. The task refreshes the adapter
        // when it succeeds.
        if (!new File(this.localPath).isFile()) {
            AsyncTaskUtils.execute(2, new ImageDownloadTask(this), new Void[0]);
        }
    }

    final void showFileInfo() {
        File file = new File(this.localPath);
        ((TextView) findViewById(2131232703)).setText((String) getResources().getText(2131493064) + file.getName());
        TextView tv = (TextView) findViewById(2131232704);
        Date time = new Date(file.lastModified());
        // The modification time is printed to the minute in the device's default time zone.
        tv.setText((String) getResources().getText(2131493678) + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(time));
        TextView tv2 = (TextView) findViewById(2131232705);
        tv2.setVisibility(View.VISIBLE);
        // Dimensions print as width x height, for example 800x600. They read 0x0 if the page
        // hasn't yet been bound with the file.
        tv2.setText((String) getResources().getText(2131493206) + String.format("%dx%d", Integer.valueOf(this.imageWidth), Integer.valueOf(this.imageHeight)));
        ((TextView) findViewById(2131232706)).setText(getString(2131493242) + Formatter.formatFileSize(this, file.length()));
        // The message row is shown only when a text message came with the intent.
        if (!TextUtils.isEmpty(this.textMessage)) {
            TextView msgView = (TextView) findViewById(2131232707);
            msgView.setText(getString(2131493562, textMessage));
            msgView.setVisibility(View.VISIBLE);
        }
    }

    private boolean parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            this.textMessage = intent.getStringExtra(EXTRA_TXT_MSG);
            this.localPath = intent.getStringExtra(EXTRA_LOCAL_PATH);
            this.mimeType = intent.getStringExtra(EXTRA_MIME_TYPE);
            this.downloadUrl = intent.getStringExtra(EXTRA_DOWNLOAD_URL);
            // Rejected when the MIME type or path is missing or empty, or when the file is absent
            // and no download URL is given. A present file with no URL is accepted.
            if (this.mimeType == null || this.mimeType.isEmpty() || this.localPath == null || this.localPath.isEmpty()) {
                return false;
            }
            if (!new File(this.localPath).exists() && (this.downloadUrl == null || this.downloadUrl.isEmpty())) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchDown() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or the window throws.
        getWindow().setFormat(PixelFormat.RGBA_8888);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(2130903513);
        // On bad extras the viewer shows a toast and closes before any view field is bound, so
        // nothing below runs.
        if (!parseIntent()) {
            Toast.makeText(this, 2131493224, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The doodle controls stay unless the extra is explicitly false. startViewer always sets
        // it.
        if (!getIntent().getBooleanExtra(EXTRA_DOODLE, true)) {
            findViewById(2131232340).setVisibility(View.GONE);
            findViewById(2131232339).setVisibility(View.GONE);
        }
        this.bottomBar = findViewById(2131232014);
        this.titleView = (TextView) findViewById(2131232338);
        // The title shows the path relative to Constants.IMAGE_ROOT_PATH, cutting the root and the
        // separator after it: root /r with path /r/a.jpg gives a.jpg. A path shorter than that
        // prefix makes substring throw.
        this.titleView.setText((String) getResources().getText(2131492952) + this.localPath.substring(Constants.IMAGE_ROOT_PATH.length() + 1));
        // bottomBar and titleView must be assigned before this call. The viewer opens with both
        // hidden.
        setMode(0);
        initNavigator();
        bindClickListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        // Undoes the flip made in onPrepareOptionsMenu.
        switchMode();
        super.onOptionsMenuClosed(menu);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Opening the menu flips the bars and closing it flips them back, so a hidden viewer shows
        // them only while the menu is up.
        switchMode();
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void switchMode() {
        // 1 - mode turns 0 into 1 and 1 into 0.
        setMode(1 - this.mode);
    }

    /** The back button closes the viewer. */
    static class ImageViewerBackClickListener implements View.OnClickListener {
        private final SampleImageViewActivity activity;

        ImageViewerBackClickListener(SampleImageViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }

    /** The detail button shows the file's name, time, size and dimensions. */
    static class ImageViewerDetailClickListener implements View.OnClickListener {
        private final SampleImageViewActivity activity;

        ImageViewerDetailClickListener(SampleImageViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.showFileInfo();
        }
    }

    /** The doodle button opens the image in the hand-write screen, as its background. */
    static class ImageViewerDoodleClickListener implements View.OnClickListener {
        private final SampleImageViewActivity activity;

        ImageViewerDoodleClickListener(SampleImageViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Does nothing until the file exists, for example while the download is still running.
            if (new File(activity.localPath).isFile()) {
                Intent intent = new Intent(activity, HandWriteActivity.class);
                intent.putExtra(HandWriteActivity.EXTRA_IMAGE_PATH, activity.localPath);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * One page: the image at localPath, shown once the file is there (ImageDownloadTask refreshes
     * the adapter when its download ends); its size is read for the file info.
     */
    static class SampleImageAdapter extends BaseAdapter {
        private final SampleImageViewActivity activity;
        private final Context context;

        SampleImageAdapter(SampleImageViewActivity activity, Context context) {
            this.activity = activity;
            this.context = context;
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Object getItem(int position) {
            // Every position maps to the single local path.
            return activity.localPath;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MultiTouchView imageView;
            // A recycled view is reused. A new one fills the gallery cell.
            if (convertView == null) {
                imageView = new MultiTouchView(context);
                imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                imageView = (MultiTouchView) convertView;
            }
            // Before the file is there, the view stays empty. Each bind with the file rereads its
            // size, so showFileInfo has numbers once the image has been shown.
            if (new File(activity.localPath).isFile()) {
                activity.readImageSize(activity.localPath);
                imageView.setMeta(new BaseMeta(activity.localPath, activity.mimeType), null);
            }
            return imageView;
        }
    }

    /**
     * Downloads downloadUrl into localPath, the progress bar showing the percentage; when it ends
     * the bar is hidden and the page is shown again.
     */
    static class ImageDownloadTask extends AsyncTask<Void, Integer, Boolean> {
        private final SampleImageViewActivity activity;

        ImageDownloadTask(SampleImageViewActivity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the download starts.
            activity.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The boolean result of downloadMediaFile is the task's outcome. The listener only
            // reports progress.
            return Utils.downloadMediaFile(activity, "", activity.downloadUrl, new File(activity.localPath),
                    new Utils.OnDownloadProgress() {
                        @Override
                        public void onDownloaded(long downloaded, long totalLength) {
                            // An unknown or zero total length publishes nothing, which avoids a
                            // division by zero. Long math keeps downloaded × 100 from overflowing:
                            // 512 of 2048 bytes gives 25.
                            if (totalLength > 0) {
                                publishProgress((int) (downloaded * 100 / totalLength));
                            }
                        }

                        @Override
                        public void onCompleted(String localPath) {
                        }

                        @Override
                        public void onFailed() {
                        }

                        @Override
                        public void onCanceled() {
                        }
                    }, false, false);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            activity.progressBar.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // The bar goes away on success or failure. The page is redrawn only on success, and a
            // null result counts as failure.
            activity.progressBar.setVisibility(View.GONE);
            if (success != null && success) {
                activity.pagerAdapter.notifyDataSetChanged();
            }
        }
    }
}
