/*
 * Utilities for sizing message images and running a job off the main thread while a progress
 * dialog shows. startBackgroundJob shows the dialog, then runs the job on a new thread through
 * BackgroundJob. BackgroundJob follows the activity's lifecycle so the dialog hides, shows and is
 * dismissed with it. The sizing methods fit an image's width and height between a minimum and a
 * maximum side length. Those bounds come from a static map that is filled from resources on first
 * use, with the tier chosen by screen width.
 */
package com.xiaomi.channel.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.base.app.GlobalData;
import com.xiaomi.channel.R;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.image.activity.MonitoredActivity;
import com.xiaomi.channel.ui.MLProgressDialog;

import java.io.Closeable;
import java.util.HashMap;

public class ImgUtils {

    public static final String IMAGE_DEFAULT_WIDTH = "image_default_width";
    public static final String IMAGE_DEFAULT_HEIGHT = "image_default_height";
    public static final String IMAGE_DEFAULT_GIF_WIDTH = "image_default_gif_width";
    public static final String IMAGE_DEFAULT_GIF_HEIGHT = "image_default_gif_height";
    public static final String IMAGE_MIN_SIZE = "image_min_size";
    public static final String IMAGE_MAX_SIZE = "image_max_size";

    /**
     * Closes c and swallows any Throwable, including runtime errors; a null argument is a no-op.
     */
    public static void closeSilently(Closeable c) {
        if (c == null)
            return;
        try {
            c.close();
        } catch (Throwable t) {
            // do nothing
        }
    }

    /**
     * Registers itself as a lifecycle listener of the activity and is later run on a worker
     * thread. Cleanup (unregistering and dismissing the dialog) happens once, either after the job
     * or when the activity is destroyed first.
     */
    private static class BackgroundJob extends MonitoredActivity.LifeCycleAdapter
            implements Runnable {

        private final MonitoredActivity mActivity;
        private final MLProgressDialog mDialog;
        private final Runnable mJob;
        private final Handler mHandler;
        /**
         * Posted to mHandler, so it runs on that handler's looper thread and not on the worker
         * thread. The getWindow check skips dismiss when the dialog has no window.
         */
        private final Runnable mCleanupRunner = new Runnable() {
            public void run() {
                mActivity.removeLifeCycleListener(BackgroundJob.this);
                if (mDialog.getWindow() != null) {
                    mDialog.dismiss();
                }
            }
        };

        public BackgroundJob(MonitoredActivity activity, Runnable job,
                             MLProgressDialog dialog, Handler handler) {
            mActivity = activity;
            mDialog = dialog;
            mJob = job;
            // Registration happens before the thread starts, so lifecycle events during the job
            // already reach this listener.
            mActivity.addLifeCycleListener(this);
            mHandler = handler;
        }

        public void run() {
            try {
                mJob.run();
            } finally {
                // In finally, so the dialog is cleaned up even when the job throws.
                mHandler.post(mCleanupRunner);
            }
        }

        @Override
        public void onActivityDestroyed(MonitoredActivity activity) {
            // We get here only when the onDestroyed being called before
            // the mCleanupRunner. So, run it now and remove it from the queue
            mCleanupRunner.run();
            // Dropping the pending post keeps the cleanup from running twice.
            mHandler.removeCallbacks(mCleanupRunner);
        }

        @Override
        public void onActivityStopped(MonitoredActivity activity) {
            mDialog.hide();
        }

        @Override
        public void onActivityStarted(MonitoredActivity activity) {
            mDialog.show();
        }
    }

    public static void startBackgroundJob(MonitoredActivity activity,
                                          String title, String message, Runnable job, Handler handler) {
        // Make the progress dialog uncancelable
        MLProgressDialog dialog = MLProgressDialog.show(activity, title, message, true,
                false);
        // Each call starts a new thread; the caller's handler must be able to run the cleanup
        // posted when the job ends.
        new Thread(new BackgroundJob(activity, job, dialog, handler)).start();
    }

    public static void setImageViewParam(Context context, ViewGroup.LayoutParams para, Bitmap bmp, float scale) {
        setImageViewParam(para, bmp.getWidth(), bmp.getHeight(), scale);
    }

    public static void setImageViewParam(ViewGroup.LayoutParams para, int width, int height, float scale) {
        setImageViewParam(para, width, height, false, scale);
    }

    /**
     * Fixed bounds for the wall case, converted from dp once at class load; the scale argument
     * does not affect them.
     */
    final private static int WALL_MIN_SIZE = DisplayUtils.dip2px(33.33f);
    final private static int WALL_MAX_SIZE = DisplayUtils.dip2px(133.33f);

    public static void setImageViewParam(ViewGroup.LayoutParams para, int width, int height, boolean isWall, float scale) {
        int[] scaleSize = getImageScaledSize(width, height, isWall, scale);
        para.width = scaleSize[0];
        para.height = scaleSize[1];
    }

    /**
     * Works on the long and short sides and returns {width, height}. If the long side is at or
     * above max, it becomes max and the short side shrinks in ratio, then is raised to min if
     * needed. Otherwise a short side below min becomes min and the long side grows in ratio,
     * capped at max. Example with min 100 and max 400: w=300, h=600 gives long 400 and short
     * 400*300/600=200, then {200, 400}. The small-side branch divides by small, so a zero side
     * throws ArithmeticException there.
     */
    public static int[] getImageScaledSize(int w, int h, boolean isWall, float scale) {
        int[] scaledSize = new int[2];
        int imageMinSize = isWall? WALL_MIN_SIZE: (int) (ImgUtils.getImageSizeMap().get(ImgUtils.IMAGE_MIN_SIZE) * scale);
        int imageMaxSize = isWall? WALL_MAX_SIZE: (int) (ImgUtils.getImageSizeMap().get(ImgUtils.IMAGE_MAX_SIZE) * scale);
        int large = Math.max(w, h);
        int small = Math.min(w, h);
        boolean needRevers = false;
        // Swap only when h > w; for a square, large equals w and no swap happens.
        if (large != w) {
            needRevers = true;
        }
        if (large >= imageMaxSize) {
            scaledSize[0] = imageMaxSize;
            // Integer math truncates; the min clamp below can change the aspect ratio.
            scaledSize[1] = imageMaxSize * small / large;
            if (scaledSize[1] < imageMinSize) {
                scaledSize[1] = imageMinSize;
            }
        } else {
            if (small < imageMinSize) {
                scaledSize[1] = imageMinSize;
                scaledSize[0] = imageMinSize * large / small;
                if (scaledSize[0] > imageMaxSize) {
                    scaledSize[0] = imageMaxSize;
                }
            } else {
                scaledSize[0] = large;
                scaledSize[1] = small;
            }
        }
        if (needRevers) {
            int t = scaledSize[0];
            scaledSize[0] = scaledSize[1];
            scaledSize[1] = t;
        }
        return scaledSize;
    }

    /**
     * Scales w and h by scale first, then tests them against the scaled bounds. Each side is
     * handled on its own, so clamping one side to max or min may leave the other unchanged and
     * change the aspect ratio. Example with min 100 and max 400: sw=50, sh=80 gives sc=100/50=2,
     * so {100, 160}. sw=200, sh=500 keeps sw and clamps sh to 400, giving {200, 400}.
     */
    public static int[] getImageScaledSize(int w, int h, float scale) {
        int[] scaledSize = new int[2];
        int sw = (int) (w * scale);
        int sh = (int) (h * scale);

        int imageMinSize = (int) (ImgUtils.getImageSizeMap().get(ImgUtils.IMAGE_MIN_SIZE) * scale);
        int imageMaxSize = (int) (ImgUtils.getImageSizeMap().get(ImgUtils.IMAGE_MAX_SIZE) * scale);
        if (sw < imageMinSize) {
            if (sh < imageMinSize) {
                // sw,sh都小于最小值 则放大min/min(sw,sh)倍
                float sc = imageMinSize / (float) Math.min(sw, sh);
                scaledSize[0] = (int) (sw * sc);
                scaledSize[1] = (int) (sh * sc);
            } else {
                // sw < imageMinSize，sh >= imageMinSize
                // sw放大到imageMinSize，保持宽高比不变
                float sc = imageMinSize / (float) sw;
                scaledSize[0] = imageMinSize;
                scaledSize[1] = (int) (sh * sc);
                if (scaledSize[1] > imageMaxSize) {
                    scaledSize[1] = imageMaxSize;
                }
            }
        } else if (sw < imageMaxSize) {
            // imageMinSize <= sw < imageMaxSize
            if (sh < imageMinSize) {
                // sw >= imageMinSize, sh < imageMinSize
                // sh放大到imageMinSize，保持宽高比不变
                float sc = imageMinSize / (float) sh;
                scaledSize[0] = (int) (sw * sc);
                scaledSize[1] = imageMinSize;
                if (scaledSize[0] > imageMaxSize) {
                    scaledSize[0] = imageMaxSize;
                }
            } else {
                // sw, sh 都不小于 imageMinSize
                // sh < imageMaxSize 时保持原尺寸，否则 sh 截到 imageMaxSize
                if (sh < imageMaxSize) {
                    scaledSize[0] = sw;
                    scaledSize[1] = sh;
                } else {
                    scaledSize[0] = sw;
                    scaledSize[1] = imageMaxSize;
                }
            }
        } else {
            // sw >= imageMaxSize
            if (sh > imageMaxSize) {
                // sw and sh 都大于 imageMaxSize
                // 缩小到 imageMaxSize/max(sw,sh)倍
                float sc = imageMaxSize / (float) Math.max(sw, sh);
                scaledSize[0] = (int) (sw * sc);
                scaledSize[1] = (int) (sh * sc);
            } else {
                // 只有sw大于imageMaxSize，则sw缩小
                float sc = imageMaxSize / (float) sw;
                scaledSize[0] = imageMaxSize;
                scaledSize[1] = (int) (sh * sc);
                if (scaledSize[1] < imageMinSize) {
                    scaledSize[1] = imageMinSize;
                }
            }
        }
        return scaledSize;
    }

    /**
     * Lazily filled cache of pixel sizes keyed by the constants above; empty means not yet loaded.
     */
    private static final HashMap<String, Integer> sImageSizeMap = new HashMap<String, Integer>();

    /**
     * Returns the shared map itself, so changes a caller makes are seen by every later lookup.
     */
    public static HashMap<String, Integer> getImageSizeMap() {
        if (sImageSizeMap.size() == 0) {
            initImageSizeMap();
        }
        return sImageSizeMap;
    }

    public static void initImageSizeMap() {

        // Once filled, the map is never rebuilt, so values chosen for the first screen width stay
        // for the life of the process.
        if (sImageSizeMap.size() == 0) {
            sImageSizeMap.put(IMAGE_DEFAULT_WIDTH,
                    GlobalData.app().getResources().getDimensionPixelSize(R.dimen.pic_width));
            sImageSizeMap.put(IMAGE_DEFAULT_HEIGHT,
                    GlobalData.app().getResources().getDimensionPixelSize(R.dimen.pic_height));
            sImageSizeMap.put(IMAGE_DEFAULT_GIF_WIDTH,
                    GlobalData.app().getResources().getDimensionPixelSize(R.dimen.gif_pic_width));
            sImageSizeMap.put(IMAGE_DEFAULT_GIF_HEIGHT,
                    GlobalData.app().getResources().getDimensionPixelSize(R.dimen.gif_pic_height));

            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) GlobalData.app().getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);

            final int screenWidth = dm.widthPixels;

            // Tier by pixel width: 1080 or more uses the 1080 dimensions, 720 to 1079 the 720
            // ones, and anything narrower the 480 ones.
            if (screenWidth >= 1080) {
                sImageSizeMap.put(IMAGE_MIN_SIZE,
                        GlobalData.app().getResources().getDimensionPixelSize(R.dimen.msg_image_min_size_1080));
                sImageSizeMap.put(IMAGE_MAX_SIZE,
                        GlobalData.app().getResources().getDimensionPixelSize(R.dimen.msg_image_max_size_1080));
            } else if (screenWidth >= 720) {
                sImageSizeMap.put(IMAGE_MIN_SIZE,
                        GlobalData.app().getResources().getDimensionPixelSize(R.dimen.msg_image_min_size_720));
                sImageSizeMap.put(IMAGE_MAX_SIZE,
                        GlobalData.app().getResources().getDimensionPixelSize(R.dimen.msg_image_max_size_720));
            } else {
                sImageSizeMap.put(IMAGE_MIN_SIZE,
                        GlobalData.app().getResources().getDimensionPixelSize(R.dimen.msg_image_min_size_480));
                sImageSizeMap.put(IMAGE_MAX_SIZE,
                        GlobalData.app().getResources().getDimensionPixelSize(R.dimen.msg_image_max_size_480));
            }

        }
    }

}
