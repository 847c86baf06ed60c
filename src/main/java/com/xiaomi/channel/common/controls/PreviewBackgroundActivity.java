/*
 * Full-screen pager that previews the local or online background images listed by
 * BackgroundSelectActivity, one PreviewFragment per image, with a byte-weighted LRU bitmap cache
 * that the fragments read and fill. Tapping a picture flips the top and bottom panels between
 * shown and hidden. Confirming marks the current image downloaded, stores its path for the size
 * type and finishes with RESULT_OK. Leaving through back, close or confirm first deletes the local
 * files of images not marked downloaded. When the network is unavailable or restricted, the
 * activity shows a toast and finishes at once.
 */
package com.xiaomi.channel.common.controls;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.common.LayoutIds;
import com.xiaomi.channel.common.ResIds;
import com.xiaomi.channel.common.StringIds;
import com.xiaomi.channel.base.network.NetworkState;
import com.xiaomi.channel.image.IModeSwitchable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class PreviewBackgroundActivity extends FragmentActivity implements IModeSwitchable {
    public static final String EXTRA_CURRENT_TAB = "extra_current_tab";
    public static final String EXTRA_CURRENT_INDEX = "extra_current_index";
    public static final String EXTRA_CURRENT_SIZE_TYPE = "extra_current_size_type";
    public static final String EXTRA_CURRENT_BKG_PATH = "extra_current_bkg_path";
    /**
     * Upper bound for the bitmap cache, 5,242,880 bytes, whatever the device's memory class.
     */
    private static final int MAX_CACHE_SIZE = 1024 * 1024 * 5;
    private static final int MODE_HIDDEN = 0;
    private static final int MODE_SHOWN = 1;
    DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * onCreate replaces this with the list BackgroundSelectActivity holds for the current tab, so
     * the image objects are shared and a downloaded flag set here is seen there.
     */
    List<BackgroundSelectActivity$BkgImgObj> imageObjects = new ArrayList<BackgroundSelectActivity$BkgImgObj>();
    HashSet<String> loadedPaths = new HashSet<String>();
    /**
     * Paths whose download or decode failed; a later success adds the same path to loadedPaths
     * without removing it here.
     */
    HashSet<String> failedPaths = new HashSet<String>();
    String bkgPath;
    Animation fadeOutAnimation;
    ImageView sizeSwitchImage;
    View sizePanel;
    ImageView confirmImage;
    android.support.v4.util.LruCache<String, Bitmap> bitmapCache;
    int currentTab;
    int currentIndex;
    /**
     * Size type 2 uses sizeSwitchImage as its overlay and stretched pictures; other values use
     * sizePanel and centred pictures. It defaults to 2 when the intent carries none.
     */
    int sizeType;
    ViewPager viewPager;

    private int calculateCacheSize(Context context) {
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final int memoryClass = activityManager.getMemoryClass();
        // A quarter of the app's memory class, in bytes: 16 gives 4 MB, while 32 would give 8 MB
        // and is capped at 5 MB.
        final int size = 1024 * 1024 * memoryClass / 4;

        return size > MAX_CACHE_SIZE ? MAX_CACHE_SIZE : size;
    }

    private TextView confirmText;
    private View bottomPanel;
    private View topPanel;
    /**
     * Holds 0 or 1 once setMode has run; it is 0 until onCreate sets MODE_SHOWN.
     */
    private int mode;
    private PreviewPagerAdapter pagerAdapter;

    /**
     * Only MODE_HIDDEN (0) and MODE_SHOWN (1) are accepted. switchMode() relies on these two
     * values to flip with 1 - mode.
     */
    private void setMode(int modeToSet) {
        if (modeToSet == MODE_HIDDEN) {
            bottomPanel.setVisibility(View.INVISIBLE);
            topPanel.setVisibility(View.INVISIBLE);
        } else if (modeToSet == MODE_SHOWN) {
            bottomPanel.setVisibility(View.VISIBLE);
            topPanel.setVisibility(View.VISIBLE);
        } else {
            throw new IllegalArgumentException("the mode is invalid " + modeToSet);
        }
        mode = modeToSet;
    }

    final void deleteUnselectedFiles() {
        for (BackgroundSelectActivity$BkgImgObj obj : imageObjects) {
            // Only files of objects not marked downloaded are removed; ApplyClickListener marks
            // the chosen image before calling this, so its file survives.
            if (!obj.downloaded) {
                File f = new File(obj.getLocalPath());

                if (f.exists()) {
                    f.delete();
                }
            }
        }
    }

    /**
     *  Cache the bitmap represented by a specific path.
     */
    public void cacheBitmap(String path, Bitmap bmp) {
        // The first bitmap cached for a path wins and a later one for the same path is dropped;
        // the lookup also moves an existing entry up in the LRU order.
        if (this.getCachedBitmap(path) == null) {
            bitmapCache.put(path, bmp);
        }
    }

    /**
     * Retrieve the bitmap from cache with the associated path
     */
    public Bitmap getCachedBitmap(String path) {
        return bitmapCache.get(path);
    }

    /**
     * Set the enabled property of the both select button and its text.
     */
    public void setButtonsEnabled(boolean enabled) {
        confirmImage.setEnabled(enabled);
        confirmText.setEnabled(enabled);
    }

    @Override
    public void switchMode() {
        setMode(1 - mode);
    }

    @Override
    public boolean onTouchDown() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // While the overlay for the size type is visible, back only fades it out and toggles the
        // panels; a second back deletes the files that were only previewed and leaves.
        if (sizeType == 2) {
            if (sizeSwitchImage.getVisibility() == View.VISIBLE) {
                sizeSwitchImage.clearAnimation();
                sizeSwitchImage.startAnimation(fadeOutAnimation);
                sizeSwitchImage.setVisibility(View.GONE);
                this.switchMode();
            } else {
                deleteUnselectedFiles();
                super.onBackPressed();
            }
        } else {
            if (sizePanel.getVisibility() == View.VISIBLE) {
                sizePanel.clearAnimation();
                sizePanel.startAnimation(fadeOutAnimation);
                sizePanel.setVisibility(View.GONE);
                this.switchMode();
            } else {
                deleteUnselectedFiles();
                super.onBackPressed();
            }
        }
    }

    private Animation fadeInAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked before any view is set up, so on this path none of the fields below are set and
        // onDestroy must cope with a null cache.
        if (NetworkState.isUnavailable() || NetworkState.isRestricted()) {
            Toast.makeText(getApplicationContext(), getString(StringIds.previewUnavailable), Toast.LENGTH_SHORT)
                    .show();
            finish();
        } else {
            // The window feature and full-screen flags are set before setContentView, as the
            // framework requires for requestWindowFeature.
            getWindow().setFormat(PixelFormat.RGBA_8888);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.setContentView(LayoutIds.previewBackground);

            // dark gray window background
            ColorDrawable cd = new ColorDrawable(0xFF333333);
            getWindow().setBackgroundDrawable(cd);

            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // The cache must exist before the pager creates fragments, since each fragment's
            // onCreateView reads it.
            bitmapCache = new BitmapLruCache(this, calculateCacheSize(this));

            // get the parameters from the intent
            this.currentTab = this.getIntent().getIntExtra(
                    PreviewBackgroundActivity.EXTRA_CURRENT_TAB, 0);
            this.currentIndex = this.getIntent().getIntExtra(
                    PreviewBackgroundActivity.EXTRA_CURRENT_INDEX, 0);
            this.sizeType = this.getIntent().getIntExtra(
                    PreviewBackgroundActivity.EXTRA_CURRENT_SIZE_TYPE, 2);
            this.bkgPath = this.getIntent().getStringExtra(
                    PreviewBackgroundActivity.EXTRA_CURRENT_BKG_PATH);

            // Tab 0 previews the local images; any other tab previews the online ones.
            if (this.currentTab == 0) {
                this.imageObjects = BackgroundSelectActivity.localImages;
            } else {
                this.imageObjects = BackgroundSelectActivity.onlineImages;
            }

            Animation fadeIn = AnimationUtils.loadAnimation(this, com.xiaomi.channel.common.AnimIds.fadeIn);

            fadeInAnimation = fadeIn;

            Animation fadeOut = AnimationUtils.loadAnimation(this,
                    com.xiaomi.channel.common.AnimIds.fadeOut);

            fadeOutAnimation = fadeOut;
            // Both fades are set to 100 ms, whatever the animation resources define.
            fadeInAnimation.setDuration(100);
            fadeOutAnimation.setDuration(100);

            // initialize controls
            topPanel = this.findViewById(ResIds.topPanel);
            bottomPanel = this.findViewById(ResIds.bottomPanel);
            sizePanel = this.findViewById(ResIds.sizePanel);
            sizeSwitchImage = (ImageView) this.findViewById(ResIds.sizeSwitchImage);
            confirmText = (TextView) this.findViewById(ResIds.confirmText);
            confirmImage = (ImageView) this.findViewById(ResIds.confirmImage);
            // The panels start shown, so the first tap on a picture hides them.
            this.setMode(MODE_SHOWN);

            // initialize the view pager
            viewPager = (ViewPager) this.findViewById(ResIds.previewPager);
            // The page count is fixed at the list size when the adapter is built.
            pagerAdapter = new PreviewPagerAdapter(this, this.getSupportFragmentManager(),
                    this.imageObjects.size());
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(currentIndex);
            viewPager.setOnPageChangeListener(new PreviewPageChangeListener(this));
            // Both the confirm text and the confirm image apply the current picture, each overlay
            // hides itself when tapped, and the close button leaves the way back does.
            confirmText.setOnClickListener(new SizeClickListener(this));
            sizeSwitchImage.setOnClickListener(new PreviousClickListener(this));
            sizePanel.setOnClickListener(new NextClickListener(this));
            confirmImage.setOnClickListener(new ApplyClickListener(this));
            this.findViewById(ResIds.closeButton).setOnClickListener(new CloseClickListener(this));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate finished early for lack of network.
        if (this.bitmapCache != null) {
            this.bitmapCache.evictAll();
        }

        this.loadedPaths.clear();
        this.failedPaths.clear();
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        this.switchMode();
        super.onOptionsMenuClosed(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Opening the menu flips the panels only when the overlay for the size type is gone, while
        // closing the menu flips them in every case.
        if (this.sizeType == 2) {
            if (sizeSwitchImage.getVisibility() == View.GONE) {
                this.switchMode();
            }
        } else {
            if (sizePanel.getVisibility() == View.GONE) {
                this.switchMode();
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Bitmap cache weighed in bytes, so the size from calculateCacheSize is a byte budget (as the
     * namesake in background/activity weighs its cache).
     */
    static class BitmapLruCache extends android.support.v4.util.LruCache<String, Bitmap> {
        BitmapLruCache(Context context, int maxSize) {
            super(maxSize);
        }

        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            // Weight is bytes per row times height: a 720 by 1280 ARGB_8888 bitmap has 2,880 bytes
            // per row and weighs 3,686,400 bytes, so a 5 MB cache holds one such bitmap at a time.
            // A null bitmap weighs 0.
            return bitmap == null ? 0 : bitmap.getRowBytes() * bitmap.getHeight();
        }
    }

    /**
     * One PreviewFragment per image; a page that is destroyed lets go of its drawable (see
     * PreviewFragment.releaseImage), as the namesake's ImagePagerAdapter does.
     */
    static class PreviewPagerAdapter extends FragmentPagerAdapter {
        private final PreviewBackgroundActivity activity;
        private final int count;

        PreviewPagerAdapter(PreviewBackgroundActivity activity, FragmentManager fm, int count) {
            super(fm);
            this.activity = activity;
            this.count = count;
        }

        @Override
        public int getCount() {
            // Fixed at construction, so the pager does not see the list grow or shrink afterwards.
            return count;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter asks for a new fragment only when the manager holds none for
            // this position; the fragment then reads its image from the activity in onCreate.
            return PreviewBackgroundActivity$PreviewFragment.newInstance(position);
        }

        /**
         * The drawable is released before the framework detaches the fragment, so a page off
         * screen no longer holds the cached bitmap.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((PreviewBackgroundActivity$PreviewFragment) object).releaseImage();
            super.destroyItem(container, position, object);
        }
    }

    /** The close button leaves like a back press does: files only previewed are deleted first. */
    static class CloseClickListener implements View.OnClickListener {
        private final PreviewBackgroundActivity activity;

        CloseClickListener(PreviewBackgroundActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Unlike back, close finishes even while an overlay is visible.
            activity.deleteUnselectedFiles();
            activity.finish();
        }
    }

    /**
     * A page that comes into view gets the confirm buttons only once its picture is shown: a
     * cached bitmap or a built-in background; a page still loading keeps them off until its task
     * ends (as the namesake in background/activity decides on page change).
     */
    static class PreviewPageChangeListener implements ViewPager.OnPageChangeListener {
        private final PreviewBackgroundActivity activity;

        PreviewPageChangeListener(PreviewBackgroundActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // currentIndex follows the pager, so it stays in step with the page on screen.
            activity.currentIndex = position;
            String path = activity.imageObjects.get(position).getLocalPath();
            // The test mirrors onCreateView: a cache hit or a numeric path means the picture is
            // already on screen.
            boolean shown = activity.getCachedBitmap(path) != null
                    || (!android.text.TextUtils.isEmpty(path) && BackgroundSelectActivity.isNumericName(path));
            activity.setButtonsEnabled(shown);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Uses the picture of the current page: it is kept on disk (marked downloaded, so
     * deleteUnselectedFiles leaves it), its path is saved as the current background of the size
     * type, which BackgroundSelectActivity reads back on RESULT_OK, and the preview closes.
     */
    static class ApplyClickListener implements View.OnClickListener {
        private final PreviewBackgroundActivity activity;

        ApplyClickListener(PreviewBackgroundActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The item is taken from the pager itself, so the page on screen is the one applied.
            BackgroundSelectActivity$BkgImgObj obj = activity.imageObjects.get(activity.viewPager.getCurrentItem());
            obj.downloaded = true;
            // SIZE_TYPE_WH selects the wh preference key; every other size type writes the ww key.
            if (activity.sizeType == BackgroundSelectActivity.SIZE_TYPE_WH) {
                com.xiaomi.channel.base.preference.PrefUtils.putString(activity, "pref_current_wh_background_path", obj.getLocalPath());
            } else {
                com.xiaomi.channel.base.preference.PrefUtils.putString(activity, "pref_current_ww_background_path", obj.getLocalPath());
            }
            activity.deleteUnselectedFiles();
            activity.setResult(RESULT_OK);
            activity.finish();
        }
    }

    /**
     * The text beside the select button (setButtonsEnabled turns both on and off together) uses
     * the current picture as the button itself does.
     */
    static class SizeClickListener implements View.OnClickListener {
        private final PreviewBackgroundActivity activity;

        SizeClickListener(PreviewBackgroundActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Delegates to a new ApplyClickListener, so both confirm controls follow one path.
            new ApplyClickListener(activity).onClick(v);
        }
    }

    /**
     * A tap on the overlay of size type 2 hides it and brings the panels back, as the back key
     * does while it is shown.
     */
    static class PreviousClickListener implements View.OnClickListener {
        private final PreviewBackgroundActivity activity;

        PreviousClickListener(PreviewBackgroundActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Any running animation is cleared so the fade-out starts from its beginning.
            activity.sizeSwitchImage.clearAnimation();
            activity.sizeSwitchImage.startAnimation(activity.fadeOutAnimation);
            activity.sizeSwitchImage.setVisibility(View.GONE);
            activity.switchMode();
        }
    }

    /**
     * A tap on the overlay of the other size types hides it and brings the panels back, as the
     * back key does while it is shown.
     */
    static class NextClickListener implements View.OnClickListener {
        private final PreviewBackgroundActivity activity;

        NextClickListener(PreviewBackgroundActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.sizePanel.clearAnimation();
            activity.sizePanel.startAnimation(activity.fadeOutAnimation);
            activity.sizePanel.setVisibility(View.GONE);
            activity.switchMode();
        }
    }
}
