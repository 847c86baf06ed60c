/*
 * Shows one image from the launching intent in a zoomable navigator, with a bottom strip of filter
 * items, and returns a result to the caller. onCreate verifies the Image360 SDK, loads filter
 * names and icons from resources, binds the views, reads the intent and then builds the menu.
 * loadIntentData and populateMenu rely on fields set earlier in onCreate. Package-visible fields
 * such as panelVisible, selectedIndex and thumbnail are state shared with the nested listeners and
 * with the adapter and click handlers that receive the activity.
 */
package com.android.zeng.imagedemo;

import Pinguo.Android.SDK.Image360JNI;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.controls.ImageViewer.ImageNavigatorView;
import com.base.global.AppContext;
import com.xiaomi.channel.common.image.ImageCacheFactory;
import com.xiaomi.channel.common.image.ImageLoader2;
import com.xiaomi.channel.common.titlebar.TextTitleBar;
import com.xiaomi.channel.debug.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageFilterActivity extends Activity {

    private String[] menuTitles;                          // 滤镜名字
    String[] menuDescriptions;                            // 滤镜英文名
    /**
     * Set at once by showPanel and hidePanel, and read by FrameHandler to decide which of the two
     * to call.
     */
    boolean panelVisible = false;                         // 底部菜单状态
    /**
     * 0 means the unfiltered original; a value n of 1 or more means the filter at menuTitles[n -
     * 1]. populateMenu reads it to place the selection indicator.
     */
    int selectedIndex = 0;                                // 选中滤镜
    boolean isReady = false;                              // 是否可以保存
    String filePath;                                      // 文件路径
    String saveFilePath;                                  // 保存路径
    private int firstItemIcon;                            // 无滤镜图标id
    private String firstItemTitle;                        // 无滤镜名字
    private int[] iconIds;                                // 滤镜图标id
    /**
     * Starts true and stays true when the intent has no path or the file extension is not
     * supported.
     */
    private boolean showDeleteButton = true;
    private static final String SDK_KEY = "YOUR_IMAGE360_SDK_KEY";  // SDK验证码
    private static final int LIMIT = 1000000;
    public static final String EXTRA_SAVE_FILE_PATH = "extra_save_file_path";  // 保存路径
    public static final String EXTRA_THUMBNAIL_KEY = "extra_thumbnail_key";    // 缩略图缓存键
    public static final String EXTRA_SHOW_DELETE_BTN = "extra_show_delete_btn";  // 删除按钮状态
    /**
     * Boolean extra set to true in the result intent when the delete button is tapped.
     */
    public static final String RESULT_IS_DELETED = "result_is_deleted";


    Image360JNI image360;                                 // SDK
    Bitmap bitmap;                                      // 放大预览后的图片
    Bitmap previewBitmap;
    Bitmap thumbnail;                                   // 缩略图

    ImageLoader2 imageCache;
    ImageStripAdapter adapter;
    private ImageNavigatorView navigator;               // 放大图片
    private ImageView deleteButton;                     // 删除按钮
    ImageView toggleButton;
    private View deleteContainer;                       // 删除头部
    private View bottomPanel;                           // 底部菜单
    private LinearLayout menuLayout;                    // 菜单子项目
    private TextTitleBar titleBar;                      // 标题栏

    private void verifySdk() {
        // 验证SDK
        image360 = new Image360JNI();
        // The outcome is only logged, so a failed verification does not stop onCreate, and
        // image360 is kept either way.
        boolean bVerify = image360.Verify(SDK_KEY);
        if (bVerify) {
            Logger.log("Image360 SDK Verify OK");
        } else {
            Logger.log("Image360 SDK Verify Fail");
        }
        Logger.log("Image360 value:" + Integer.toString(image360.test(10)));
    }

    /**
     * 保存bitmap文件
     */
    final void saveBitmap(Bitmap bitmap, String path) throws IOException {
        File file = new File(path);
        // Any existing file at path is removed and recreated, so the saved PNG replaces it.
        if (file.exists()) {
            file.delete();
        }
        file.createNewFile();
        FileOutputStream fos = new FileOutputStream(file);
        try {
            // PNG is lossless, so Bitmap.compress ignores the quality value 100 here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } finally {
            // Closing in finally releases the stream even when compress or flush throws, and the
            // IOException still reaches the caller.
            fos.close();
        }
    }

    // 获得intent加载图片文件
    private void loadIntentData() {
        // The path comes from the intent's data URI. saveFilePath is null when the extra is
        // absent.
        filePath = getIntent().getData().getPath();
        saveFilePath = getIntent().getStringExtra(EXTRA_SAVE_FILE_PATH);
        if (!TextUtils.isEmpty(filePath)) {
            // Lower-casing lets the extension check accept "IMG_01.JPG" as well as "img_01.jpg".
            String newFilePath = filePath.toLowerCase();
            if (!TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_THUMBNAIL_KEY))) {
                // thumbnail stays null when no key extra is passed or the cache has no bitmap for
                // that key.
                thumbnail = imageCache.getImageCache().getBitmapFromMemCache(getIntent().getStringExtra(EXTRA_THUMBNAIL_KEY));
            }
            // Refreshes the navigator after thumbnail may have changed. This needs adapter to
            // exist already, which onCreate ensures.
            adapter.notifyDataSetChanged();
            if (newFilePath.endsWith(".jpg") || newFilePath.endsWith(".jpeg") || newFilePath.endsWith(".png")
                    || newFilePath.endsWith(".bmp")) {
                // The caller's flag is read only for the four supported extensions. For any other
                // file a toast is shown and showDeleteButton keeps its default.
                showDeleteButton = getIntent().getBooleanExtra(EXTRA_SHOW_DELETE_BTN, true);
            } else {
                Toast.makeText(ImageFilterActivity.this, R.string.select_useful_image, Toast.LENGTH_SHORT).show();
            }
        }
    }

    // 加载菜单子项目
    final void populateMenu() {
        // Clearing first lets the menu be rebuilt without duplicating items.
        menuLayout.removeAllViews();

        // Builds menuTitles.length + 1 items: index 0 is the original picture, and index i of 1 or
        // more uses entry i - 1 of iconIds and menuTitles. With 8 titles the tags run 0 to 8, and
        // the view tagged 3 shows iconIds[2] and menuTitles[2].
        for (int i = 0; i <= menuTitles.length; i++) {
            View menuView = getLayoutInflater().inflate(R.layout.gallery_effect_item, null);
            ImageView menuIcon = (ImageView) menuView.findViewById(R.id.effect_image);
            TextView menuTitle = (TextView) menuView.findViewById(R.id.effect_name);
            View indicator = menuView.findViewById(R.id.effect_select_mask);
            // Stores the item index on the view so it can be read back from the clicked view.
            menuView.setTag(i);
            if (i == 0) {
                menuIcon.setImageDrawable(getResources().getDrawable(firstItemIcon));
                menuTitle.setText(firstItemTitle);
            } else {
                menuIcon.setImageDrawable(getResources().getDrawable(iconIds[i - 1]));
                menuTitle.setText(menuTitles[i - 1]);
            }
            // Only the selected item's indicator is made visible. The others keep the visibility
            // the inflated layout gives them.
            if (i == selectedIndex) {
                indicator.setVisibility(View.VISIBLE);
            }
            menuView.setOnClickListener(new MenuItemClickListener(this));
            menuLayout.addView(menuView);
        }
    }

    /**
     * 显示底部菜单
     *
     */
    final void showPanel() {
        Animation showAnim = AnimationUtils.loadAnimation(AppContext.getContext(), R.anim.move_in);
        showAnim.setAnimationListener(new ShowPanelAnimationListener(this));
        // The panel is shown and panelVisible is set as soon as the animation starts, not when it
        // ends, so a quick second tap on the toggle hides the panel at once.
        bottomPanel.startAnimation(showAnim);
        bottomPanel.setVisibility(View.VISIBLE);
        panelVisible = true;
        // The orange background marks the toggle as active while the panel is open.
        toggleButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.action_button_bg_orange));
    }

    /**
     * 隐藏底部菜单
     *
     */
    final void hidePanel() {
        Animation hideAnim = AnimationUtils.loadAnimation(AppContext.getContext(), R.anim.move_out);
        hideAnim.setAnimationListener(new HidePanelAnimationListener(this));
        bottomPanel.startAnimation(hideAnim);
        bottomPanel.setVisibility(View.GONE);
        panelVisible = false;
        // Restores the toggle's normal background to match the closed panel.
        toggleButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.white_round_btn));
    }



    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        verifySdk();

        // 获取所有滤镜的名称
        menuTitles = getResources().getStringArray(R.array.effect_name);
        // 获取所有滤镜的英文名称
        menuDescriptions = getResources().getStringArray(R.array.effect_str);
        // 8个滤镜的图标
        iconIds = new int[] { R.drawable.filter_2, R.drawable.filter_3, R.drawable.filter_4,
                R.drawable.filter_5, R.drawable.filter_6, R.drawable.filter_7,
                R.drawable.filter_8, R.drawable.filter_9 };
        // 第一个图标为无滤镜图标
        firstItemTitle = getString(R.string.source_pic);
        // The no-filter icon is kept apart from iconIds, which holds only the filters, so
        // iconIds[k] pairs with menuTitles[k].
        firstItemIcon = R.drawable.filter_1;
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.image_filter_activity);

        navigator = (ImageNavigatorView) findViewById(R.id.full_image_gallery);
        // The adapter is created before loadIntentData, which calls notifyDataSetChanged on it.
        adapter = new ImageStripAdapter(this,this);
        navigator.setAdapter(adapter);

        // 删除按钮
        deleteButton = (ImageView) findViewById(R.id.btn_delete);
        // 滤镜显示隐藏
        toggleButton = (ImageView) findViewById(R.id.btn_filter);
        // 删除按钮容器
        deleteContainer = findViewById(R.id.delete_container);
        // 底部滤镜菜单面板
        bottomPanel = findViewById(R.id.filter_area);
        // 滤镜名字容器
        menuLayout = (LinearLayout) findViewById(R.id.effect_item_container);
        // 图片缓存器
        imageCache = new ImageLoader2(this);
        imageCache.setEnabled(false);
        // The cache must exist before loadIntentData, because the thumbnail lookup reads its image
        // cache.
        imageCache.setImageCache(ImageCacheFactory.create(getBaseContext(), "common_image_cache"));

        // 获得intent加载图片文件
        loadIntentData();
        // 加载菜单子项目
        populateMenu();

        // showDeleteButton has its final value only after loadIntentData has run, so this check
        // must come after it.
        if (!showDeleteButton) {
            deleteContainer.setVisibility(View.GONE);
        } else {
            deleteButton.setOnClickListener(new RecordClickListener(this));
        }

        toggleButton.setOnClickListener(new FrameHandler(this));

        // The toggle starts disabled even though its listener is set, so it opens the panel only
        // after something enables it.
        toggleButton.setEnabled(false);
        // 标题栏
        titleBar = (TextTitleBar) findViewById(R.id.titlebar);
        titleBar.setTitle(R.string.filter_title);
        titleBar.setRightButtonText(R.string.gif_complete);
        titleBar.setLeftButtonText(R.string.cancel);
        titleBar.setLeftButtonClickListener(new FirstStepAnimationListener(this));
        // The right button, labelled as complete, is handled by ResultListener. The left button
        // cancels.
        titleBar.setRightButtonClickListener(new ResultListener(this));


    }

    /** The delete button returns RESULT_OK with the deleted flag set. */
    static class RecordClickListener implements View.OnClickListener {
        private final ImageFilterActivity activity;

        RecordClickListener(ImageFilterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Intent resultData = new Intent();
            // The result intent carries only the deleted flag, not the file path.
            resultData.putExtra(RESULT_IS_DELETED, true);
            activity.setResult(RESULT_OK, resultData);
            activity.finish();
        }
    }

    /** The filter toggle shows the bottom panel, or hides it when it is shown. */
    static class FrameHandler implements View.OnClickListener {
        private final ImageFilterActivity activity;

        FrameHandler(ImageFilterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Reads the flag that showPanel and hidePanel set at once, so successive taps
            // alternate between the two.
            if (activity.panelVisible) {
                activity.hidePanel();
            } else {
                activity.showPanel();
            }
        }
    }

    /** The left title button cancels with no result data. */
    static class FirstStepAnimationListener implements View.OnClickListener {
        private final ImageFilterActivity activity;

        FirstStepAnimationListener(ImageFilterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // No data intent is set, so the caller receives RESULT_CANCELED with null data.
            activity.setResult(RESULT_CANCELED);
            activity.finish();
        }
    }

    /** Nothing waits for the show animation; showPanel sets the state when it starts. */
    static class ShowPanelAnimationListener implements Animation.AnimationListener {
        private final ImageFilterActivity activity;

        ShowPanelAnimationListener(ImageFilterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }
    }

    /** Nothing waits for the hide animation; hidePanel sets the state when it starts. */
    static class HidePanelAnimationListener implements Animation.AnimationListener {
        private final ImageFilterActivity activity;

        HidePanelAnimationListener(ImageFilterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        /**
         * Left empty, so the GONE state set in hidePanel holds no matter when the animation ends.
         */
        @Override
        public void onAnimationEnd(Animation animation) {
        }
    }
}
