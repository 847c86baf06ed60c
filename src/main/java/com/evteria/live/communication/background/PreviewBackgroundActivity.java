/*
 * Full-screen pager that previews chat backgrounds and applies one either globally or to one chat
 * thread. In list mode (usage 0) it pages through a copy of BackgroundSelectActivity's static
 * local and server lists. In file mode (usage 1) it shows only the path from extra_bkg, with the
 * add bar. showItem refreshes the apply label, the delete button and the info panel for the
 * current page, reading the global and per-thread choices from ChatBackgroundManager. A choice
 * made in showOptionsDialog is written to ChatBackgroundManager and sets RESULT_OK, which makes
 * the selecting screen reload.
 */
package com.evteria.live.communication.background;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.util.LruCache;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.dialog.MyAlertDialog;
import com.base.utils.display.ScreenUtils2;
import com.base.utils.storage.StorageUtils2;
import com.base.utils.toast.ToastHelper2;
import com.base.view.BackTitleBar;
import com.evteria.live.common.view.ImageMeta;
import com.evteria.live.communication.R;
import com.evteria.live.communication.background.adapter.PreviewBackgroundAdapter;
import com.evteria.live.communication.background.setting.ChatBackgroundManager;
import com.evteria.live.communication.chat.common.event.Events;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PreviewBackgroundActivity extends BaseActivity {

    /**
     * 显示的图片类型,
     * 0:本地活网络，
     * 1:在线
     */
    int currentType = 0;
    /**
     * 当前Index
     */
    int currentIndex = 0;
    /**
     * 显示View
     */
    ViewPager viewPager;
    /**
     * 进入预览页面的来源，
     * 0:全局设置
     * 其他:聊天会话
     */
    private int fromType;
    /**
     * 0 pages through the shared lists; 1 previews one file. With 1, showItem and
     * setOperationBarVisible return without touching the operation bar.
     */
    private int usage;
    /**
     * 应用背景的会话id
     */
    private String threadId;
    private int itemWidth;
    /**
     * Set by showItemInfo from ImageMeta, but only for items that are neither default nor in use.
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * from File
     */
    private String bkgPath;
    private BackTitleBar titleBar;
    private View operationBar;

    private RelativeLayout operationButton;
    TextView operationText;
    private TextView operationMore;

    private ImageView showInfoButton;
    private ImageView deleteButton;
    View imageInfoView;
    /**
     * An LruCache sized in bytes by computeCacheSize; it is emptied in onDestroy.
     */
    LruCache<String, Bitmap> bitmapCache;
    PreviewBackgroundAdapter pagerAdapter;
    DisplayMetrics displayMetrics = new DisplayMetrics();
    List<BackgroundImageItem2> items = new ArrayList<BackgroundImageItem2>();
    HashSet<String> selectedPaths = new HashSet<String>();
    HashSet<String> cachedPaths = new HashSet<String>();

    private View operationBarAdd;

    /**
     * A quarter of the per-app memory class, capped at 5 MB. For example, a 16 MB class gives
     * 4194304 bytes, while 64 MB gives 16 MB, which is capped to 5242880.
     */
    private int computeCacheSize(Context context) {
        final ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        // 缓存为内存上限的1/4，最多5M
        int cacheSize = am.getMemoryClass() * 1024 * 1024 / 4;
        if (cacheSize > 1024 * 1024 * 5) return 1024 * 1024 * 5;
        return cacheSize;
    }

    /**
     * Stores a bitmap only when the key is absent, so the first bitmap cached under a key is kept
     * and later ones are dropped.
     */
    public void cacheBitmap(String key, Bitmap bitmap) {
        Bitmap temp = getCachedBitmap(key);
        if (temp == null) {
            bitmapCache.put(key, bitmap);
        }
    }

    public Bitmap getCachedBitmap(String key) {
        return bitmapCache.get(key);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This early-exit path still calls super.onCreate before finish, as an Activity must.
        if (StorageUtils2.isMediaRemoved() || StorageUtils2.isNotMounted()) {
            super.onCreate(savedInstanceState);
            ToastHelper2.showTextLegacy(this, getString(R.string.SDcard_tip_when_set_bkg));
            finish();
            return;
        }

        getWindow().setFormat(PixelFormat.RGBA_8888);
        setContentView(R.layout.preview_background_activity);
        super.onCreate(savedInstanceState);
        // statusBarUtil is used only after super.onCreate has run.
        this.statusBarUtil.setStatusBarDark(false);
        this.statusBarUtil.apply();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        bitmapCache = new BitmapMemoryCache(this, computeCacheSize(this));
        currentType = getIntent().getIntExtra("extra_current_type", 0);
        currentIndex = getIntent().getIntExtra("extra_current_index", 0);
        fromType = getIntent().getIntExtra("extra_from", 0);
        usage = getIntent().getIntExtra("extra_use", 0);
        bkgPath = getIntent().getStringExtra("extra_bkg");
        threadId = getIntent().getStringExtra("extra_thread_id");
        // localItems ends with a placeholder that must not be paged, so the copy drops it. For
        // example, 5 local entries leave 4, and a server item at index 2 becomes page 6.
        if (usage == 0) {
            items = new ArrayList<BackgroundImageItem2>();
            items.addAll(BackgroundSelectActivity.localItems);
            items.remove(items.size() - 1);
            if (currentType == 1)
                currentIndex += items.size();
            items.addAll(BackgroundSelectActivity.serverItems);
        } else {
            // File mode pages a single item stamped with the current time.
            items.add(0, new BackgroundImageItem2(bkgPath, System.currentTimeMillis()));
        }
        // Three columns across the screen width minus 40dp.
        itemWidth = (getWindowManager().getDefaultDisplay().getWidth() - ScreenUtils2.dpToPx(40f)) / 3;
        titleBar = (BackTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.get_back);

        // setCompoundDrawables draws with the bounds already set on the drawable, so the 22dp
        // bounds must be set first.
        Drawable drawabel = GlobalData.app().getResources().getDrawable(R.drawable.caricature_details_omnibus_topbar_icon_back_white_normal);
        drawabel.setBounds(0, 0, ScreenUtils2.dpToPx(22f), ScreenUtils2.dpToPx(22f));
        titleBar.getTitleTv().setCompoundDrawables(drawabel, null, null, null);
        titleBar.getTitleTv().setTextColor(getResources().getColor(R.color.white));
        titleBar.setBackgroundTrans();
        titleBar.setOnClickListener(new BackPreviewClickListener(this));
        operationBar = findViewById(R.id.operation_bar);
        operationButton = (RelativeLayout) findViewById(R.id.operation_btn);
        operationText = (TextView) findViewById(R.id.operation_txt);
        operationMore = (TextView) findViewById(R.id.operation_more);
        operationMore.setOnClickListener(new PreviewActionClickListener(this));
        showInfoButton = (ImageView) findViewById(R.id.show_info_btn);
        showInfoButton.setClickable(true);
        deleteButton = (ImageView) findViewById(R.id.delete_btn);
        imageInfoView = findViewById(R.id.image_info);
        operationBarAdd = findViewById(R.id.operation_bar_add);
        // File mode shows only the add bar; list mode wires the full operation bar with save,
        // delete and info toggling.
        if (usage == 1) {
            operationBarAdd.setVisibility(View.VISIBLE);
            operationBarAdd.setOnClickListener(new ConfirmSetClickListener(this));
        } else {
            operationBar.setVisibility(View.VISIBLE);
            operationButton.setOnClickListener(new SaveNameClickListener(this));
            deleteButton.setOnClickListener(new DeleteClickListener(this));
            showInfoButton.setOnClickListener(new ToggleBarClickListener(this));
        }
        viewPager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new PreviewBackgroundAdapter(this);
        pagerAdapter.setData(items);
        // The adapter and the pager are both given the starting index so they agree on the first
        // page shown.
        pagerAdapter.setCurrentPosition(currentIndex);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentIndex);
        viewPager.setOnPageChangeListener(new PreviewPageChangeListener(this));
    }


    /** onCreate styles the status bar over the full-screen image, so the base class makes its helper. */
    @Override
    public boolean isOverrideStatusBar() {
        return true;
    }

    /**
     * Creates the shared local background directory if it is missing.
     */
    final void ensureDirectory() {
        File dir = new File(BackgroundSelectActivity.LOCAL_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }


    /**
     * 复制单个文件
     *
     * @param oldPath String 原文件路径 如：c:/fqf.txt
     * @param newPath String 复制后路径 如：f:/fqf.txt
     */
    void copyFile(String oldPath, String newPath) {
        try {
            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(oldPath);
            if (oldfile.exists()) { //文件存在时
                try (InputStream inStream = new FileInputStream(oldPath); //读入原文件
                     FileOutputStream fs = new FileOutputStream(newPath)) {
                byte[] buffer = new byte[1024];
                while ((byteread = inStream.read(buffer)) != -1) {
                    bytesum += byteread; //字节数 文件大小
                    System.out.println(bytesum);
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                fs.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches the chosen label text against the string resources. "Apply" sets the global
     * background when opened from global settings (fromType 0); otherwise it sets the background
     * for this thread and posts the thread event, but only when threadId is non-empty. "Use to
     * all" moves the enabled flag from the old global item to this one, makes it current and
     * clears every per-thread background.
     */
    void applyChoice(String which) {
        BackgroundImageItem2 item = items.get(viewPager.getCurrentItem());

        if (which.equals(getResources().getString(R.string.apply))) {
            if (fromType == 0) {
                // 全局背景图片修改
                ChatBackgroundManager.getInstance().setCurrentBackground(item);
            } else {
                if (!TextUtils.isEmpty(threadId)) {
                    // 单一会话背景图片修改
                    ChatBackgroundManager.getInstance().putBackground(threadId, item);
                    EventBus.getDefault().post(new Events.ThreadBackgroundEvent(threadId));
                }
            }
        } else if (which.equals(getResources().getString(R.string.use_to_all))) {
            // 使用到所有背景修改
            if (ChatBackgroundManager.getInstance().getCurrentBackground() != null)
                ChatBackgroundManager.getInstance().getCurrentBackground().isEnabled = false;
            item.isEnabled = true;
            ChatBackgroundManager.getInstance().setCurrentBackground(item);
            ChatBackgroundManager.getInstance().clearAllBackgrounds();
        }
        // The applied item is now in use, so canDelete would refuse it; the delete button is
        // hidden to match.
        operationText.setText(getResources().getString(R.string.already_used));
        deleteButton.setVisibility(View.GONE);
    }

    /**
     * The local array shadows the items field; the lambda captures it so that which indexes the
     * same labels the dialog shows.
     */
    final void showOptionsDialog() {
        String[] items = new String[]{
                getResources().getString(R.string.apply),
                getResources().getString(R.string.use_to_all)
        };
        new MyAlertDialog.Builder(this)
                .setItems(items, (dialog, which) -> onOptionChosen(items, dialog, which))
                .setCancelable(true)
                .showBottom();
    }

    /**
     * RESULT_OK makes BackgroundSelectActivity reload its lists when this screen closes.
     */
    private void onOptionChosen(String items[], DialogInterface dialog, int which) {
        applyChoice(items[which]);
        setResult(RESULT_OK);
        dialog.dismiss();
    }

    /**
     * When the file is missing and the item is not default, the label and the more button keep the
     * state from the previous page.
     */
    public void showItem(BackgroundImageItem2 item) {
        if (usage == 1) return;

        if (canDelete(item)) {
            deleteButton.setEnabled(true);
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
        }

        File f = new File(item.getDisplayPath());
        if (f.exists() || item.isDefault) {
            if (fromType == 0) {
                if (isUsedBackground(item)) {
                    operationText.setText(getResources().getString(R.string.already_used));
                } else {
                    operationText.setText(getResources().getString(R.string.apply));
                }
                operationMore.setVisibility(View.VISIBLE);
                operationText.setPadding(ScreenUtils2.dpToPx(20f), 0, 0, 0);
            } else {
                // In thread mode, an item counts as used if it is the thread's own background, or
                // if the thread has none and the item is the global one.
                if (isUsedForThread(item) || (!ChatBackgroundManager.getInstance().containsBackground(threadId) && isUsedBackground(item))) {
                    operationText.setText(getResources().getString(R.string.already_used));
                } else {
                    operationText.setText(getResources().getString(R.string.apply));
                }
                operationMore.setVisibility(View.GONE);
                operationText.setPadding(0, 0, 0, 0);
            }
        }
        showItemInfo();
        imageInfoView.setVisibility(View.GONE);
    }

    /**
     * Any two default items count as the same background; otherwise equals decides.
     */
    private boolean isUsedBackground(BackgroundImageItem2 item) {
        if (ChatBackgroundManager.getInstance().getCurrentBackground() == null) {
            return false;
        }
        BackgroundImageItem2 usedItem = ChatBackgroundManager.getInstance().getCurrentBackground();

        if ((item.isDefault && usedItem.isDefault) || (usedItem.equals(item))) {
            return true;
        }

        return false;
    }

    private boolean isUsedForThread(BackgroundImageItem2 item) {
        if (item == null || ChatBackgroundManager.getInstance().getBackground(threadId) == null) {
            return false;
        }
        BackgroundImageItem2 threadItem = ChatBackgroundManager.getInstance().getBackground(threadId);

        if ((item.isDefault && threadItem.isDefault) || (item.equals(threadItem))) {
            return true;
        }

        return false;
    }

    /**
     * Iterates over a copy of the manager's per-thread backgrounds and compares each with equals.
     */
    private boolean isInUsedList(BackgroundImageItem2 item) {
        if (item == null || ChatBackgroundManager.getInstance().getAllBackgrounds() == null) {
            return false;
        }

        List<BackgroundImageItem2> items = new ArrayList<>(ChatBackgroundManager.getInstance().getAllBackgrounds());
        for (BackgroundImageItem2 temp : items) {
            if (item.equals(temp)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Only a non-default item with flag 0 that is neither the global background nor in any
     * thread's list can be deleted.
     */
    private boolean canDelete(BackgroundImageItem2 item) {
        if (item == null) {
            return false;
        }

        return item.flag == 0 && !item.isDefault && !isUsedBackground(item) && !isInUsedList(item);
    }

    @Override
    protected void onDestroy() {
        if (bitmapCache != null)
            bitmapCache.evictAll();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Fills the info panel for the pager's current page. Default or in-use items show a fixed
     * 1080x1920 and "2K" without reading the file. Other items read their size with ImageMeta and
     * their byte length from disk.
     */
    final void showItemInfo() {

        BackgroundImageItem2 item = items.get(viewPager.getCurrentItem());
        TextView info = (TextView) findViewById(R.id.image_title);
        if (item.flag == 0 && item.isDefault) {
            info.setText(getString(R.string.file_title) + getString(R.string.default_background_title));
        } else {
            File f = new File(items.get(viewPager.getCurrentItem()).getDisplayPath());
            info.setText(getString(R.string.file_title) + f.getName());
        }

        //不展示创建时间
        TextView createTime = (TextView) findViewById(R.id.image_create_time);
        createTime.setVisibility(View.GONE);
        //已使用或默认的背景直接显示成默认的背景图宽高
        TextView widthHeight = (TextView) findViewById(R.id.image_width_height);
        widthHeight.setVisibility(View.VISIBLE);
        if (isUsedBackground(item) || isUsedForThread(item) || (item.flag == 0 && item.isDefault)) {
            widthHeight.setText(getString(R.string.file_width_height) + String.format("%dx%d", 1080, 1920));
        } else {
            ImageMeta meta = new ImageMeta(items.get(viewPager.getCurrentItem()).getDisplayPath());
            imageWidth = meta.getWidth();
            imageHeight = meta.getHeight();
            widthHeight.setText(getString(R.string.file_width_height) + String.format("%dx%d", imageWidth, imageHeight));
        }
        //已使用或默认的背景显示默认文件大小
        TextView fileSize = (TextView) findViewById(R.id.image_size);
        if (isUsedBackground(item) || isUsedForThread(item) || (item.flag == 0 && item.isDefault)) {
            fileSize.setText(getString(R.string.file_size) + "2K");
        } else {
            File f = new File(items.get(viewPager.getCurrentItem()).getDisplayPath());
            fileSize.setText(getString(R.string.file_size) + Formatter.formatFileSize(this, f.length()));
        }
    }

    /**
     * Does nothing in file mode, where the operation bar is never shown.
     */
    public void setOperationBarVisible(boolean visible) {
        if (usage == 1) return;
        if (visible)
            operationBar.setVisibility(View.VISIBLE);
        else
            operationBar.setVisibility(View.GONE);
    }

}
