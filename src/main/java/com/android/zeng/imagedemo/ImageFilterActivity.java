package com.android.zeng.imagedemo;

import Pinguo.Android.SDK.Image360JNI;

import android.app.Activity;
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
    boolean panelVisible = false;                         // 底部菜单状态
    int selectedIndex = 0;                                // 选中滤镜
    boolean isReady = false;                              // 是否可以保存
    String filePath;                                      // 文件路径
    String saveFilePath;                                  // 保存路径
    private int firstItemIcon;                            // 无滤镜图标id
    private String firstItemTitle;                        // 无滤镜名字
    private int[] iconIds;                                // 滤镜图标id
    private boolean showDeleteButton = true;
    private static final String SDK_KEY = "YOUR_IMAGE360_SDK_KEY";  // SDK验证码
    private static final int LIMIT = 1000000;
    public static final String EXTRA_SAVE_FILE_PATH = "extra_save_file_path";  // 保存路径
    public static final String EXTRA_THUMBNAIL_KEY = "extra_thumbnail_key";    // 缩略图缓存键
    public static final String EXTRA_SHOW_DELETE_BTN = "extra_show_delete_btn";  // 删除按钮状态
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

    /**
     * The verification result is only logged and the activity continues either way, so nothing
     * here blocks filtering when verification fails.
     */
    private void verifySdk() {
        // 验证SDK
        image360 = new Image360JNI();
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
        // An existing file at the path is removed first, so the saved image always replaces it
        // rather than being appended to.
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        file.createNewFile();
        FileOutputStream fos = new FileOutputStream(file);
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        fos.flush();
        fos.close();
    }

    // 获得intent加载图片文件
    private void loadIntentData() {
        // The path is taken from the intent data URI, so this activity expects to be started with
        // a file URI.
        filePath = getIntent().getData().getPath();
        saveFilePath = getIntent().getStringExtra(EXTRA_SAVE_FILE_PATH);
        if (!TextUtils.isEmpty(filePath)) {
            // Extensions are compared in lower case, so "IMG.JPG" is accepted the same as
            // "img.jpg".
            String newFilePath = filePath.toLowerCase();
            if (!TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_THUMBNAIL_KEY))) {
                // This uses imageCache, so onCreate must create it before calling this method.
                thumbnail = imageCache.getImageCache().getBitmapFromMemCache(getIntent().getStringExtra(EXTRA_THUMBNAIL_KEY));
            }
            adapter.notifyDataSetChanged();
            if (newFilePath.endsWith(".jpg") || newFilePath.endsWith(".jpeg") || newFilePath.endsWith(".png")
                    || newFilePath.endsWith(".bmp")) {
                // The caller's delete-button flag is read only for supported image types. For any
                // other type the field keeps its default of true.
                showDeleteButton = getIntent().getBooleanExtra(EXTRA_SHOW_DELETE_BTN, true);
            } else {
                Toast.makeText(ImageFilterActivity.this, Strings.unsupported_image_type, Toast.LENGTH_SHORT).show();
            }
        }
    }

    // 加载菜单子项目
    final void populateMenu() {
        // Clearing first lets the menu be rebuilt, for example after the selection changes,
        // without duplicating items.
        menuLayout.removeAllViews();

        // Menu position 0 is the built-in "no filter" entry, so filter i in the arrays is shown at
        // position i + 1.
        for (int i = 0; i <= menuTitles.length; i++) {
            View menuView = getLayoutInflater().inflate(Layouts.filter_menu_item, null);
            ImageView menuIcon = (ImageView) menuView.findViewById(Ids.filter_icon);
            TextView menuTitle = (TextView) menuView.findViewById(Ids.filter_name);
            View indicator = menuView.findViewById(Ids.filter_selected_indicator);
            // The position is stored as the tag so the click listener can tell which entry was
            // tapped. A tag of 0 means no filter.
            menuView.setTag(i);
            if (i == 0) {
                menuIcon.setImageDrawable(getResources().getDrawable(firstItemIcon));
                menuTitle.setText(firstItemTitle);
            } else {
                menuIcon.setImageDrawable(getResources().getDrawable(iconIds[i - 1]));
                menuTitle.setText(menuTitles[i - 1]);
            }
            // Only the entry matching selectedIndex shows its indicator. Freshly inflated views
            // keep the layout's default visibility for all other entries.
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
        Animation showAnim = AnimationUtils.loadAnimation(AppContext.getContext(), Anims.panel_show);
        showAnim.setAnimationListener(new ShowPanelAnimationListener(this));
        bottomPanel.startAnimation(showAnim);
        bottomPanel.setVisibility(View.VISIBLE);
        // panelVisible records the intended state as soon as the animation starts, so the toggle
        // handler can choose between showing and hiding.
        panelVisible = true;
        toggleButton.setBackgroundDrawable(getResources().getDrawable(Drawables.filter_toggle_expanded));
    }

    /**
     * 隐藏底部菜单
     *
     */
    final void hidePanel() {
        Animation hideAnim = AnimationUtils.loadAnimation(AppContext.getContext(), Anims.panel_hide);
        hideAnim.setAnimationListener(new HidePanelAnimationListener(this));
        bottomPanel.startAnimation(hideAnim);
        // The view is hidden immediately while the hide animation still plays on it.
        bottomPanel.setVisibility(View.GONE);
        panelVisible = false;
        toggleButton.setBackgroundDrawable(getResources().getDrawable(Drawables.filter_toggle_collapsed));
    }



    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Verification runs before any image work so the SDK instance exists before filters are
        // applied.
        verifySdk();

        // 获取所有滤镜的名称
        menuTitles = getResources().getStringArray(StringArrays.filter_names);
        // 获取所有滤镜的英文名称
        menuDescriptions = getResources().getStringArray(StringArrays.filter_english_names);
        // 8个滤镜的图标
        iconIds = new int[] { Drawables.filter_icon_1, Drawables.filter_icon_2, Drawables.filter_icon_3,
                Drawables.filter_icon_4, Drawables.filter_icon_5, Drawables.filter_icon_6,
                Drawables.filter_icon_7, Drawables.filter_icon_8 };
        // 第一个图标为无滤镜图标
        firstItemTitle = getString(Strings.filter_none);
        // The "no filter" entry has its own title and icon, outside the eight-entry iconIds array.
        firstItemIcon = Drawables.filter_icon_none;
        // The content view must be set before any findViewById call below.
        setContentView(Layouts.image_filter_activity);

        navigator = (ImageNavigatorView) findViewById(Ids.image_navigator);
        adapter = new ImageStripAdapter(this,this);
        navigator.setAdapter(adapter);

        // 删除按钮
        deleteButton = (ImageView) findViewById(Ids.delete_button);
        // 滤镜显示隐藏
        toggleButton = (ImageView) findViewById(Ids.filter_toggle_button);
        // 删除按钮容器
        deleteContainer = findViewById(Ids.delete_container);
        // 底部滤镜菜单面板
        bottomPanel = findViewById(Ids.filter_panel);
        // 滤镜名字容器
        menuLayout = (LinearLayout) findViewById(Ids.filter_menu_layout);
        // 图片缓存器
        imageCache = new ImageLoader2(this);
        // The cache is used only to look up an already cached thumbnail by key, not to load images
        // itself.
        imageCache.setEnabled(false);
        imageCache.setImageCache(ImageCacheFactory.create(getBaseContext(), "common_image_cache"));

        // 获得intent加载图片文件
        loadIntentData();
        // 加载菜单子项目
        populateMenu();

        // This reads showDeleteButton after loadIntentData has set it from the intent.
        if (!showDeleteButton) {
            deleteContainer.setVisibility(View.GONE);
        } else {
            deleteButton.setOnClickListener(new RecordClickListener(this));
        }

        toggleButton.setOnClickListener(new FrameHandler(this));

        // The filter toggle starts disabled and is turned on later by other code once it may be
        // used.
        toggleButton.setEnabled(false);
        // 标题栏
        titleBar = (TextTitleBar) findViewById(Ids.title_bar);
        titleBar.setTitle(Strings.image_filter_title);
        titleBar.setRightButtonText(Strings.title_right_button);
        titleBar.setLeftButtonText(Strings.title_left_button);
        titleBar.setLeftButtonClickListener(new FirstStepAnimationListener(this));
        titleBar.setRightButtonClickListener(new ResultListener(this));


    }

}
