/*
 * Shows a full-screen, swipeable preview of one or more images, given either as remote URLs or as
 * local file paths in the launching Intent. onPreInflation reads the extras and decides multi
 * mode, setContentView binds the views and wires the delete button, and onPostInflation styles the
 * title bar and builds the pager, so this order must hold. SamplePagerAdapter turns each ImageInfo
 * into a page: remote images are first downloaded to a file by Glide, then both kinds go through
 * loadFile, which picks a tiled view for very tall images and a zoomable view otherwise. Taps
 * toggle the title bar, long presses on remote images offer saving, and the shared initIndex
 * follows the page shown.
 */
package com.xiaomi.mirec.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.chrisbanes.photoview.PhotoView;
import com.xiaomi.mirec.DisplayOptimizeListener;
import com.xiaomi.mirec.ImageInfoExtractor;
import com.xiaomi.mirec.R;
import com.xiaomi.mirec.model.AtlasDocumentModel;
import com.xiaomi.mirec.utils.BarUtils;
import com.xiaomi.mirec.utils.SaveImageUtils;
import com.xiaomi.mirec.utils.ScreenUtils;
import com.xiaomi.mirec.utils.ToastHelper;
import com.xiaomi.mirec.view.AtlasViewPager;
import com.xiaomi.mirec.widget.AlertDialogBuilder;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PreviewMultiImageActivity extends CheckBackActivity {
    private static final String INDEX = "index";
    private static final String URL_ARRAY = "urlArray";
    private static final String PATH_ARRAY = "pathArray";
    private static final String SHOW_DELETE = "showDelete";

    /**
     * Opens the preview at page index with the URL and path lists as extras. The context is cast
     * to Activity to turn off the opening transition (0, 0 means no animation), so a non-Activity
     * context throws ClassCastException after the start call.
     */
    public static void startActivity(Context context, int index, boolean showDelete, ArrayList<String> urlArray, ArrayList<String> pathArray) {
        Intent intent = new Intent(context, PreviewMultiImageActivity.class);
        intent.putExtra(INDEX, index);
        intent.putExtra(URL_ARRAY, urlArray);
        intent.putExtra(PATH_ARRAY, pathArray);
        intent.putExtra(SHOW_DELETE, showDelete);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    /**
     * Single-image shortcut that wraps url and path into one-element lists and opens page 0. A
     * null argument still produces a list that holds null.
     */
    public static void startActivity(Context context, boolean showDelete, String url, String path) {
        startActivity(context, 0, showDelete, new ArrayList<>(Collections.singleton(url)),
                new ArrayList<>(Collections.singleton(path)));
    }

    private boolean showDelete = false;
    /**
     * Set by setIsMultiMode. Besides the counter, it also decides whether a back press drops the
     * exit animation.
     */
    private boolean isMultiMode = false; //如果是多图，则显示"1/4"

    private View titleBar;
    private ImageView loading;
    private AtlasViewPager mViewPager;
    private ImageView mIvDelete;
    TextView mPreviewDesc;

    /**
     * Page to open first. The page change listener then keeps it equal to the selected page, and
     * the delete button removes the item at this index.
     */
    int initIndex = 0;

    /**
     * Only one list is shown. getAtlasModeData uses urls when it is non-empty and falls back to
     * paths otherwise.
     */
    private ArrayList<String> urls = new ArrayList<>();
    private ArrayList<String> paths = new ArrayList<>();
    SamplePagerAdapter adapter;

    /**
     * Appends the extras to the existing lists, so a missing list just leaves its field empty. The
     * index defaults to 0 and the delete button to hidden.
     */
    public void getIntentData() {
        initIndex = getIntent().getIntExtra(INDEX, 0);
        showDelete = getIntent().getBooleanExtra(SHOW_DELETE, false);
        ArrayList<String> temp = getIntent().getStringArrayListExtra(URL_ARRAY);
        ArrayList<String> temp2 = getIntent().getStringArrayListExtra(PATH_ARRAY);
        if (temp != null) {
            urls.addAll(temp);
        }
        if (temp2 != null) {
            paths.addAll(temp2);
        }
    }

    @Override
    String getActivityName() {
        return showDelete ? "图片预览页":"查看大图页";
    }

    @Override
    protected void onPreInflation() {
        super.onPreInflation();
        // The extras must be read before inflation, because setContentView checks paths to decide
        // whether to wire the delete button.
        getIntentData();
        setIsMultiMode();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_preview_image);

        titleBar = findViewById(R.id.atlas_title_bar);
        loading = findViewById(R.id.loading);
        mViewPager = (AtlasViewPager) findViewById(R.id.vp_preview);

        findViewById(R.id.action_bar_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.action_bar_back_text).setOnClickListener(v -> onBackPressed());

        mIvDelete = (ImageView) findViewById(R.id.iv_preview_delete);
        // The delete listener is only attached when paths were supplied.
        if (!paths.isEmpty()) {
            mIvDelete.setOnClickListener(v -> {
                // Removes the item at initIndex, which tracks the visible page, and then rebuilds
                // the counter from the pager's current item. For example, if the pager ends up on
                // index 1 of 2 items, the counter reads "2/2".
                adapter.removeItem(initIndex);
                // After the last image is deleted, nothing further is updated.
                if (adapter.getCount() > 0) {
                    initIndex = mViewPager.getCurrentItem();
                    mPreviewDesc.setText(buildAtlasDesc(adapter.getCount(), initIndex));
                }
            });
        }

        // The delete listener above reads mPreviewDesc only when it is clicked, so binding it here
        // is still in time.
        mPreviewDesc = findViewById(R.id.tv_preview_desc);
        mPreviewDesc.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    protected void onPostInflation() {
        super.onPostInflation();
        // Makes the status bar transparent, then grows the title bar by the status bar height and
        // pads its content below that bar. The title bar starts out visible.
        BarUtils.setStatusBarAlpha(this, 0);
        setWhiteTitle();
        titleBar.getLayoutParams().height = BarUtils.getStatusBarHeight() + ScreenUtils.dp2px(45);
        titleBar.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
        // Built last, once every view it touches has been bound.
        getAtlasModeData();
    }

    private void updateViewVisible() {
        // The counter shows only in multi mode, and the delete icon only when the caller asked for
        // it.
        mPreviewDesc.setVisibility(isMultiMode ? View.VISIBLE : View.GONE);
        mIvDelete.setVisibility(showDelete ? View.VISIBLE : View.GONE);
    }

    private void getAtlasModeData() {
        List<AtlasDocumentModel.ImageInfo> imageList = null;
        // URLs take precedence over paths. If both lists are empty, imageList stays null and
        // initViewPager shows an error toast.
        if (!urls.isEmpty()) {
            imageList = getImageInfosForAtlasModeUrl(urls);
        } else if (!paths.isEmpty()) {
            imageList = getImageInfosForAtlasModePath(paths);
        }

        updateViewVisible();

        initViewPager(imageList);
    }

    @Override
    protected void onResume() {
        super.onResume();
        dotStartIfNeeded();
    }

    /**
     * Tap handler given to the adapter. It hides the title bar when it is visible and shows it
     * otherwise.
     */
    private Consumer<View> clickCallback = view -> {
        if (titleBar.getVisibility() == View.VISIBLE) {
            setBlackTitle();
        } else {
            setWhiteTitle();
        }
    };

    /**
     * Long-press handler for remote images. It opens a save dialog whose message view serves as
     * the save button; clicking it saves the given URL and closes the dialog.
     */
    private Consumer<String> longClickCallback = (url) -> {
        AlertDialogBuilder builder = new AlertDialogBuilder(PreviewMultiImageActivity.this,
                AlertDialogBuilder.Type.SAVE);
        builder.setMessage(R.string.dialog_message_save).setNegativeButton(R.string.dialog_negative_button, null);
        final AlertDialog alertDialog = builder.show();
        TextView btnSave = builder.getMessageView();
        btnSave.setOnClickListener(v -> {
            SaveImageUtils.saveImage(PreviewMultiImageActivity.this, url);
            alertDialog.dismiss();
        });
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void setWhiteTitle() {
        titleBar.setVisibility(View.VISIBLE);
        BarUtils.setStatusBarDarkMode(this, true);
    }

    private void setBlackTitle() {
        titleBar.setVisibility(View.GONE);
        BarUtils.setStatusBarDarkMode(this, false);
    }

    /**
     * Multi mode holds when either list has more than one entry. Because the path check runs
     * second, one URL with three paths still ends up true.
     */
    private void setIsMultiMode() {
        if (!urls.isEmpty()) {
            isMultiMode = urls.size() > 1;
        }
        if (!paths.isEmpty() && paths.size() > 1) {
            isMultiMode = true;
        }
    }

    private List<AtlasDocumentModel.ImageInfo> getImageInfosForAtlasModeUrl(ArrayList<String> urls) {
        // Returns null for null or empty input. getAtlasModeData only calls it when urls is
        // non-empty.
        if (urls == null || urls.size() <= 0) {
            return null;
        }
        List<AtlasDocumentModel.ImageInfo> infos = new ArrayList<>();
        for (String url : urls) {
            AtlasDocumentModel.ImageInfo info = new AtlasDocumentModel.ImageInfo();
            info.setUrl(url);
            // Every page gets an empty description.
            info.setDesc("");
            infos.add(info);
        }
        return infos;
    }

    private List<AtlasDocumentModel.ImageInfo> getImageInfosForAtlasModePath(ArrayList<String> paths) {
        // Mirrors the URL variant, but stores each entry as a path.
        if (paths == null || paths.size() <= 0) {
            return null;
        }
        List<AtlasDocumentModel.ImageInfo> infos = new ArrayList<>();
        for (String path : paths) {
            AtlasDocumentModel.ImageInfo info = new AtlasDocumentModel.ImageInfo();
            info.setPath(path);
            info.setDesc("");
            infos.add(info);
        }
        return infos;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Drops the closing animation only in multi mode. Single-image previews keep the default
        // transition.
        if (isMultiMode) {
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Adapter that holds its own copy of the ImageInfo list. Each page is a FrameLayout filled
     * with an image view, either at once for local files or after download for remote ones.
     */
    static class SamplePagerAdapter extends PagerAdapter {
        List<AtlasDocumentModel.ImageInfo> imageData = new ArrayList<>();
        Consumer<String> longClickConsumer;
        Consumer<View> clickConsumer;

        /**
         * Copies the entries, so later removals leave the caller's list unchanged. A null list
         * makes addAll throw, which initViewPager prevents by checking first.
         */
        public SamplePagerAdapter(List<AtlasDocumentModel.ImageInfo> imageInfos) {
            imageData.clear();
            imageData.addAll(imageInfos);
        }

        public void removeItem(int position) {
            // Out-of-range positions return without changing anything.
            if (position < 0 || position >= imageData.size()) {
                return;
            }

            imageData.get(position).getPath();
            imageData.remove(position);

            // Rebuilds every page, because getItemPosition reports each existing page as gone.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return imageData.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager destroy and recreate all pages on each
            // notifyDataSetChanged, which keeps the pages in step with imageData after a removal.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        @NonNull
        public View instantiateItem(@NonNull ViewGroup container, final int position) {
            FrameLayout layout = new FrameLayout(container.getContext());
            container.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (!TextUtils.isEmpty(imageData.get(position).getUrl())) {
                showRemoteImage(container.getContext(), layout, position);
            } else if (!TextUtils.isEmpty(imageData.get(position).getPath())) {
                showLocalImage(container.getContext(), layout, position);
            }
            return layout;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        final View loadFile(Context context, File file) {
            // inJustDecodeBounds fills outWidth and outHeight without decoding pixels. The size is
            // used only to choose the view type.
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            int type = ImageInfoExtractor.getImageType(file);
            final View view;
            // 超长图用分块加载的视图显示
            if (options.outHeight > ScreenUtils.getScreenHeight(context)
                    && options.outHeight > options.outWidth * 3 && type != 1) {
                final SubsamplingScaleImageView scaleImageView = new SubsamplingScaleImageView(context);
                scaleImageView.setOnImageEventListener(new DisplayOptimizeListener(scaleImageView));
                scaleImageView.setImage(ImageSource.uri(Uri.fromFile(file)));
                view = scaleImageView;
            } else {
                PhotoView photoView = new PhotoView(context);
                Glide.with(context).load(file).into(photoView);
                view = photoView;
            }

            return view;
        }

        public void setLongClickCallback(Consumer<String> longClickConsumer) {
            this.longClickConsumer = longClickConsumer;
        }

        public void setClickCallback(Consumer<View> clickConsumer) {
            this.clickConsumer = clickConsumer;
        }

        /**
         * Passes a tap on an image, remote or local, to the click callback, if one is set.
         */
        private void onImageClick(View v) {
            // Consumer.accept declares Exception, so any error from the callback is printed and
            // swallowed.
            try {
                if (clickConsumer != null) {
                    clickConsumer.accept(v);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        private void showRemoteImage(Context context, FrameLayout layout, int position) {
            // Fetches the original image as a cached File, so loadFile can read its dimensions.
            // The views are attached only in onResourceReady, after the download succeeds.
            Glide.with(context)
                    .downloadOnly()
                    .load(android.net.Uri.parse(imageData.get(position).getUrl()))
                    .apply(RequestOptions.placeholderOf(R.drawable.atlas_image_place_holder))
                    .into(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                            View view = loadFile(context, resource);
                            layout.addView(view);

                            view.setOnLongClickListener(v -> false);
                            view.setOnClickListener(v -> onImageClick(v));
                            // Passes this page's URL to the long-click callback, and reports the
                            // event as handled only when a callback exists and did not throw.
                            view.setOnLongClickListener(v -> {
                                try {
                                    if (longClickConsumer != null) {
                                        longClickConsumer.accept(imageData.get(position).getUrl());
                                        return true;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return false;
                            });
                        }
                    });
        }

        /**
         * Decodes the bounds right away inside instantiateItem. Only tap handling is attached, so
         * local pages offer no long-press save.
         */
        private void showLocalImage(Context context, FrameLayout layout, int position) {
            String path = imageData.get(position).getPath();

            File file = new File(path);
            View view = loadFile(context, file);
            layout.addView(view);
            view.setOnClickListener(v -> onImageClick(v));
        }
    }

    private void showLoading() {
        // The pivot is 15dp from the icon's top-left corner. The icon turns counter-clockwise once
        // every 400 ms, repeating forever, and the pager stays hidden until hideLoading reverses
        // both.
        RotateAnimation ra = new RotateAnimation(0f, -360f, ScreenUtils.dp2px(15), ScreenUtils.dp2px(15));
        ra.setRepeatCount(Animation.INFINITE);
        ra.setRepeatMode(Animation.RESTART);
        ra.setInterpolator(new LinearInterpolator());
        ra.setDuration(400);
        loading.setAnimation(ra);
        loading.setVisibility(View.VISIBLE);

        mViewPager.setVisibility(View.GONE);
    }

    public void hideLoading() {
        // Stops the spinner only if it was bound, but always shows the pager again.
        if (loading != null) {
            loading.clearAnimation();
            loading.setVisibility(View.INVISIBLE);
        }
        mViewPager.setVisibility(View.VISIBLE);
    }

    private void initViewPager(List<AtlasDocumentModel.ImageInfo> imageInfos) {
        if (imageInfos != null && imageInfos.size() > 0) {
            adapter = new SamplePagerAdapter(imageInfos);
            // Callbacks are set before the adapter is attached. Long-press saving is left off in
            // delete mode.
            adapter.setClickCallback(clickCallback);
            if (!showDelete) {
                adapter.setLongClickCallback(longClickCallback);
            }
            mViewPager.setAdapter(adapter);
            // A start index beyond the list leaves the counter unset and the pager on its default
            // page.
            if (initIndex < adapter.getCount()) {
                mPreviewDesc.setText(buildAtlasDesc(adapter.getCount(), initIndex));
                mViewPager.setCurrentItem(initIndex, false);
            }
            // Swipe-back is enabled only while the first page is shown, both at start and on every
            // page change below.
            setSwipeBackEnable(initIndex == 0);
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    if (position < adapter.getCount()) {
                        mPreviewDesc.setText(buildAtlasDesc(adapter.getCount(), position));
                        // Keeps initIndex on the visible page, so the delete button removes the
                        // image being viewed.
                        initIndex = position;
                    }

                    if (position == 0) {
                        setSwipeBackEnable(true);
                    } else {
                        setSwipeBackEnable(false);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else {
            ToastHelper.toast("图片异常");
        }
    }

    final CharSequence buildAtlasDesc(int size, int index) {
        // One-based counter; for example, index 0 with size 4 gives "1/4".
        return (index + 1) + "/" + size;
    }
}
