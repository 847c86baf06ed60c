/*
 * Shows one background picture per pager page of PreviewBackgroundActivity, reading its image
 * object from the activity's list by the position stored in the fragment arguments. The view takes
 * its picture from one of three sources: the activity's cache or a decode of the local file, a
 * built-in background chosen by a numeric name, or a download into the local path. Both async
 * tasks disable the activity's confirm buttons while the current page loads. They then cache the
 * bitmap and set it on the image view, unless releaseImage has cleared that view.
 */
package com.xiaomi.channel.common.controls;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.xiaomi.channel.common.LayoutIds;
import com.xiaomi.channel.common.ResIds;
import com.xiaomi.channel.common.controls.ImageViewer.ImageLoader;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;

import java.io.File;

public class PreviewBackgroundActivity$PreviewFragment extends Fragment {
    private static final String ARG_POSITION = "position";
    int position;
    ImageView imageView;
    private BackgroundSelectActivity$BkgImgObj imageObj;

    public PreviewBackgroundActivity activity;

    public static PreviewBackgroundActivity$PreviewFragment newInstance(int position) {
        PreviewBackgroundActivity$PreviewFragment f = new PreviewBackgroundActivity$PreviewFragment();
        Bundle args = new Bundle();
        // The position goes in the arguments bundle, which the framework keeps when it recreates
        // the fragment, rather than in a field.
        args.putInt(ARG_POSITION, position);
        f.setArguments(args);
        return f;
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflater.inflate(LayoutIds.previewItem, container,
                false);
        imageView = (ImageView) layout.findViewById(ResIds.previewImage);

        // imageObj and activity are set in onCreate(), which must run before this view is created.
        String path = imageObj.getLocalPath();
        String name = imageObj.url;

        // initialize the size
        if (activity.sizeType == 2) {
            // Size type 2 stretches the picture to fill the view; every other value keeps its
            // aspect ratio and centres it.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        imageView.setOnClickListener(new ImageClickListener(this));

        // An existing local file is shown from the cache at once, or decoded off the UI thread
        // when not cached; only the page the pager currently shows turns the confirm buttons back
        // on.
        if (new File(path).isFile()) {
            Bitmap bmp = activity.getCachedBitmap(path);

            if (bmp != null) {
                imageView.setImageBitmap(bmp);

                if (position == activity.viewPager.getCurrentItem()) {
                    activity.setButtonsEnabled(true);
                }
            } else {
                AsyncTaskUtils.execute(1,
                        new LoadImageTask(this, path), new Void[0]);
            }
        } else {
            // With no file on disk, a numeric local path names a built-in background, applied by
            // index from the object's file name; any other path is downloaded from the object's
            // url into that path.
            if (!TextUtils.isEmpty(path) && BackgroundSelectActivity.isNumericName(path)) {
                imageView.setImageDrawable(null);
                BackgroundSelectActivity.setBackgroundByIndex(imageObj.fileName, imageView);
            } else {
                AsyncTaskUtils.execute(2, new LoadResourceTask(this, name, path),
                        new Void[0]);
            }
        }
        return layout;
    }

    /**
     * Release the image view's drawable. Since the bitmap shown by the drawable shares the
     * same bmp object in the activity's bitmap cache, it's better to make this one null out.
     */
    public void releaseImage() {
        if (imageView != null) {
            imageView.setImageDrawable(null);
            // With imageView null, an async task that finishes later still caches its bitmap but
            // no longer sets it on this view.
            imageView = null;
        }
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // getArguments() holds the position only when the fragment was made by newInstance, and
        // the cast needs the host to be a PreviewBackgroundActivity.
        position = getArguments().getInt(ARG_POSITION);
        activity = (PreviewBackgroundActivity) getActivity();
        imageObj = activity.imageObjects.get(position);
    }

    /** A tap on the picture shows or hides the panels, as in the namesake in background/activity. */
    static class ImageClickListener implements View.OnClickListener {
        private final PreviewBackgroundActivity$PreviewFragment fragment;

        ImageClickListener(PreviewBackgroundActivity$PreviewFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            fragment.activity.switchMode();
        }
    }

    /**
     * Decodes a local file off the UI thread, at most the screen's pixel count, then caches and
     * shows it. The confirm buttons stay off while the current page decodes. This is the decode
     * task of the namesake in background/activity.
     */
    static class LoadImageTask extends AsyncTask<Void, Void, Bitmap> {
        private final PreviewBackgroundActivity$PreviewFragment fragment;
        private final String path;

        LoadImageTask(PreviewBackgroundActivity$PreviewFragment fragment, String path) {
            this.fragment = fragment;
            this.path = path;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only the visible page disables the buttons; a neighbouring page loading in the
            // background leaves them as the current page set them.
            if (fragment.position == fragment.activity.viewPager.getCurrentItem()) {
                fragment.activity.setButtonsEnabled(false);
            }
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            // The pixel budget is the screen area: on a 720 by 1280 display that is 921,600,
            // passed to ImageLoader.getBitmap.
            return ImageLoader.getBitmap(path, fragment.activity.displayMetrics.widthPixels
                    * fragment.activity.displayMetrics.heightPixels);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // A null decode caches nothing and leaves the buttons off for the current page, so the
            // next onCreateView misses the cache and decodes again.
            if (result != null) {
                fragment.activity.cacheBitmap(path, result);
                if (fragment.imageView != null) {
                    fragment.imageView.setImageBitmap(result);
                }
                if (fragment.position == fragment.activity.viewPager.getCurrentItem()) {
                    fragment.activity.setButtonsEnabled(true);
                }
            }
        }
    }

    /**
     * Fetches a picture that is not on disk yet from its url into its local path, then decodes,
     * caches and shows it like LoadImageTask; the path is noted in the activity's loaded or failed
     * set. This is the download task of the namesake in background/activity.
     */
    static class LoadResourceTask extends AsyncTask<Void, Void, Bitmap> {
        private final PreviewBackgroundActivity$PreviewFragment fragment;
        private final String url;
        private final String path;

        LoadResourceTask(PreviewBackgroundActivity$PreviewFragment fragment, String url, String path) {
            this.fragment = fragment;
            this.url = url;
            this.path = path;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (fragment.position == fragment.activity.viewPager.getCurrentItem()) {
                fragment.activity.setButtonsEnabled(false);
            }
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            boolean success = false;
            java.io.FileOutputStream out = null;
            try {
                File file = new File(path);
                // Missing parent directories are created so the output stream can open the file; a
                // stream that fails to open is logged and counts as a failed download.
                if (file.getParentFile() != null && !file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                out = new java.io.FileOutputStream(file);
                // The boolean from downloadToStream is the only success signal; an IOException
                // leaves success false.
                success = com.base.utils.network.NetworkUtils3.downloadToStream(url, out);
            } catch (java.io.IOException e) {
                com.base.log.MyLog.e(e);
            } finally {
                // The stream is closed in every case, so the file is closed before it is deleted
                // or decoded below.
                if (out != null) {
                    try {
                        out.close();
                    } catch (java.io.IOException e) {
                        com.base.log.MyLog.e(e);
                    }
                }
            }
            if (!success) {
                // A failed download deletes whatever was written, so the next onCreateView finds
                // no file and downloads again instead of decoding a partial one.
                new File(path).delete();
                return null;
            }
            return ImageLoader.getBitmap(path, fragment.activity.displayMetrics.widthPixels
                    * fragment.activity.displayMetrics.heightPixels);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            if (result != null) {
                // loadedPaths and failedPaths record the outcome for each path; onDestroy clears
                // both.
                fragment.activity.loadedPaths.add(path);
                fragment.activity.cacheBitmap(path, result);
                if (fragment.imageView != null) {
                    fragment.imageView.setImageBitmap(result);
                }
                if (fragment.position == fragment.activity.viewPager.getCurrentItem()) {
                    fragment.activity.setButtonsEnabled(true);
                }
            } else {
                fragment.activity.failedPaths.add(path);
            }
        }
    }
}
