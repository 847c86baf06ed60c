/*
 * Base screen for handwriting, with two modes. Graffiti mode draws strokes and stamps on a
 * GraffitiView over a background picture. Gesture mode turns each gesture drawn on a
 * GestureOverlayView into one picture character of an EditText. onCreate finds the views, restores
 * the last mode, colours, backgrounds, brush progress and stamp choices from preferences, and
 * builds picker lists from resource arrays; onDestroy writes those choices back. Click listeners
 * change index fields and the views that use them, while setMode, togglePanel and
 * updateButtonStates keep tabs, panels and buttons matched to currentMode. The background can come
 * from an intent path or URL, the gallery or the camera, and the right action saves the result to
 * a file whose path it returns.
 */
package com.xiaomi.channel.common.controls;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GestureOverlayView;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.xiaomi.channel.common.ColorIds;
import com.xiaomi.channel.common.DimenIds;
import com.xiaomi.channel.common.LayoutIds;
import com.xiaomi.channel.common.ResIds;
import com.xiaomi.channel.common.ResourceIds;
import com.xiaomi.channel.common.StringIds;
import com.xiaomi.channel.common.dialog.AlertDialogBuilder;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.base.preference.PrefUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 涂鸦类的基类
 */
public abstract class AbstractHandWriteActivity extends Activity {

    /**
     * These values are stored in currentMode and in the PREF_LAST_MODE preference; setMode treats
     * every value other than MODE_GRAFFITI as gesture mode.
     */
    public static final int MODE_GESTURE = 0;
    public static final int MODE_GRAFFITI = 1;
    /**
     * Request codes given to startActivityForResult by pickImage and takePhoto and matched in
     * onActivityResult.
     */
    public static final int REQUEST_PICK_IMAGE = 0;
    public static final int REQUEST_TAKE_PHOTO = 1;
    /**
     * These are indices passed to graffitiView.loadStampResource; selectStampSize compares
     * stampSizeIndex with each one to mark the matching size button.
     */
    public static final int STAMP_SIZE_SMALL = 0;
    public static final int STAMP_SIZE_MEDIUM = 1;
    public static final int STAMP_SIZE_LARGE = 2;
    /**
     * Intent extras read by initModeAndImage: a local picture path or a URL, either of which opens
     * the screen in graffiti mode with that picture.
     */
    public static final String EXT_IMG_PATH_KEY = "ext_img_path";
    public static final String EXT_IMG_URL_KEY = "ext_img_url";
    /**
     * A seek bar progress, not a width: progressToBrushWidth(70) falls in the 61–80 band and gives
     * brushWidths[5], which is 30.
     */
    public static final int DEFAULT_BRUSH_PROGRESS = 70;

    /**
     * STATE_UNSET is the default for the stored stamp size and type, so with nothing saved the
     * small size and the first stamp are used.
     */
    private static final int STATE_UNSET = 0;
    private static final int STATE_SET = 1;
    /**
     * Preference keys: each one is written in onDestroy and read back in loadPreferences,
     * initModeAndImage or initBrushPanel.
     */
    private static final String PREF_LAST_MODE = "pref_last_mode";
    private static final String PREF_LAST_GRAFFITI_MODE = "pref_last_graffiti_mode";
    private static final String PREF_LAST_GRAFFITI_COLOR = "pref_last_graffiti_color_new";
    private static final String PREF_LAST_GEST_COLOR = "pref_last_gest_color_new";
    private static final String PREF_LAST_GRAFFITI_BACKGROUND = "pref_last_graffiti_background_new";
    private static final String PREF_LAST_GEST_BACKGROUND = "pref_last_gest_background_new";
    private static final String PREF_LAST_BRUSH_WIDTH = "pref_last_brush_width";
    private static final String PREF_LAST_STAMP_SIZE = "pref_last_stamp_size";
    private static final String PREF_LAST_STAMP_TYPE = "pref_last_stamp_type_new";
    private static final int SOURCE_FILE = 0;
    private static final int SOURCE_URL = 1;

    /**
     * Result extra under which RightActionClickListener returns the absolute path of the saved
     * image.
     */
    public static String EXT_PATH_KEY = "ext_path";

    /**
     * -1 means no mode is set yet, so the first setMode call never takes its early return.
     */
    int currentMode = -1;
    /**
     * 0 draws strokes (set by a colour click) and 1 places stamps (set by a stamp click); the
     * value is passed to graffitiView.setMode and saved on destroy.
     */
    int graffitiMode = -1;
    /**
     * One of the STAMP_SIZE_* values, set by selectStampSize or restored from preferences.
     */
    int stampSizeIndex = -1;
    int stampSelectedIndex = -1;
    private SeekBar brushWidthSeekBar;
    /**
     * The download started for imageUrl; RetryClickListener replaces it with a new task.
     */
    AbstractHandWriteActivity$DownloadImageTask imageDownloadTask;
    private ImageView gestureIcon;
    ImageButton brushPanelButton;
    private ImageButton gestureUndoButton;
    private ImageButton redoButton;
    private ImageButton undoButton;
    ImageButton stampPanelButton;
    ImageButton colorPanelButton;
    private ImageView menuButton;
    private TextView rightActionText;
    private TextView leftActionText;
    private TextView thirdToolText;
    private TextView secondToolText;
    private TextView firstToolText;
    private TextView graffitiTab;
    private TextView gestureTab;
    private ImageView graffitiIcon;
    /**
     * Set only by takePhoto, to the file the camera is asked to write; onActivityResult reads it
     * for REQUEST_TAKE_PHOTO.
     */
    String imagePath;
    /**
     * Kept from the EXT_IMG_URL_KEY extra so a retry can download the same URL again.
     */
    String imageUrl;
    private LinearLayout stampPanelLayout;

    /**
     * Picture spans of gesture characters removed by undo, with the newest on top;
     * GestureUndoListener pops them back, while a new gesture or a clear empties the stack.
     */
    Stack<ImageSpan> undoStack = new Stack<ImageSpan>();

    GraffitiView graffitiView;
    GestureOverlayView gestureOverlay;
    EditText textInput;
    ImageView brushPreview;
    float brushWidth;
    /**
     * These four fields are indices: the two colour fields point into colorResIds,
     * graffitiBackgroundIndex into graffitiPatternResIds and gestBackgroundIndex into
     * gestBackgroundResIds; all four are saved on destroy.
     */
    int graffitiColorIndex;
    int gestColorIndex;
    int gestBackgroundIndex;
    int graffitiBackgroundIndex;
    /**
     * At most one of these panels is visible at a time: togglePanel and setMode hide all three
     * before showing one.
     */
    FrameLayout colorPanel;
    FrameLayout brushPanel;
    FrameLayout stampPanel;
    LinearLayout colorPanelLayout;
    LinearLayout brushPanelLayout;
    LinearLayout graffitiToolsLayout;
    LinearLayout graffitiExtraLayout;
    /**
     * brushPager and graffitiPager get their adapter each time their panel button is clicked,
     * chosen by currentMode.
     */
    HorizontalPagingControl brushPager;
    HorizontalPagingControl graffitiPager;
    private HorizontalPagingControl gestPager;
    int stampTypeIndex;
    ImageButton smallSizeButton;
    ImageButton mediumSizeButton;
    ImageButton largeSizeButton;

    /**
     * One item per entry of a resource array, filled by populateItems; which list an item belongs
     * to decides its click listener.
     */
    List<AbstractHandWriteActivity$HandWriteEntranceItem> graffitiColorItems = new ArrayList<AbstractHandWriteActivity$HandWriteEntranceItem>();
    List<AbstractHandWriteActivity$HandWriteEntranceItem> gestColorItems = new ArrayList<AbstractHandWriteActivity$HandWriteEntranceItem>();
    List<AbstractHandWriteActivity$HandWriteEntranceItem> graffitiStyleItems = new ArrayList<AbstractHandWriteActivity$HandWriteEntranceItem>();
    List<AbstractHandWriteActivity$HandWriteEntranceItem> gestStyleItems = new ArrayList<AbstractHandWriteActivity$HandWriteEntranceItem>();
    List<AbstractHandWriteActivity$HandWriteEntranceItem> stampItems = new ArrayList<AbstractHandWriteActivity$HandWriteEntranceItem>();

    /**
     * Grid adapters over the item lists; the graffiti and gesture versions are swapped into the
     * pagers according to the mode.
     */
    HandWriteGridAdapter graffitiColorAdapter;
    HandWriteGridAdapter gestColorAdapter;
    HandWriteGridAdapter graffitiStyleAdapter;
    HandWriteGridAdapter gestStyleAdapter;
    private HandWriteGridAdapter stampAdapter;

    /**
     * 30 palette colours shared by both modes; graffitiColorIndex and gestColorIndex index this
     * array.
     */
    Integer[] colorResIds = {
            ColorIds.palette_color_01, ColorIds.palette_color_02, ColorIds.palette_color_03, ColorIds.palette_color_04,
            ColorIds.palette_color_05, ColorIds.palette_color_06, ColorIds.palette_color_07, ColorIds.palette_color_08,
            ColorIds.palette_color_09, ColorIds.palette_color_10, ColorIds.palette_color_11, ColorIds.palette_color_12,
            ColorIds.palette_color_13, ColorIds.palette_color_14, ColorIds.palette_color_15, ColorIds.palette_color_16,
            ColorIds.palette_color_17, ColorIds.palette_color_18, ColorIds.palette_color_19, ColorIds.palette_color_20,
            ColorIds.palette_color_21, ColorIds.palette_color_22, ColorIds.palette_color_23, ColorIds.palette_color_24,
            ColorIds.palette_color_25, ColorIds.palette_color_26, ColorIds.palette_color_27, ColorIds.palette_color_28,
            ColorIds.palette_color_29, ColorIds.palette_color_30
    };

    /**
     * Icons shown in the graffiti background picker. Item position i loads
     * graffitiPatternResIds[i], so the two arrays must stay the same length and order.
     */
    private Integer[] graffitiBackgroundResIds = {
            ResourceIds.graffiti_background_icon_01, ResourceIds.graffiti_background_icon_02, ResourceIds.graffiti_background_icon_03,
            ResourceIds.graffiti_background_icon_04, ResourceIds.graffiti_background_icon_05, ResourceIds.graffiti_background_icon_06,
            ResourceIds.graffiti_background_icon_07, ResourceIds.graffiti_background_icon_08, ResourceIds.graffiti_background_icon_09,
            ResourceIds.graffiti_background_icon_10
    };

    /**
     * The pictures loaded as the graffiti background; these run parallel to
     * graffitiBackgroundResIds.
     */
    Integer[] graffitiPatternResIds = {
            ResourceIds.graffiti_background_01, ResourceIds.graffiti_background_02, ResourceIds.graffiti_background_03,
            ResourceIds.graffiti_background_04, ResourceIds.graffiti_background_05, ResourceIds.graffiti_background_06,
            ResourceIds.graffiti_background_07, ResourceIds.graffiti_background_08, ResourceIds.graffiti_background_09,
            ResourceIds.graffiti_background_10
    };

    /**
     * Icons shown in the gesture background picker. Item position i sets gestBackgroundResIds[i]
     * on the text field, so the two arrays must stay the same length and order.
     */
    private Integer[] gestPatternResIds = {
            ResourceIds.gesture_background_icon_01, ResourceIds.gesture_background_icon_02, ResourceIds.gesture_background_icon_03,
            ResourceIds.gesture_background_icon_04, ResourceIds.gesture_background_icon_05, ResourceIds.gesture_background_icon_06,
            ResourceIds.gesture_background_icon_07, ResourceIds.gesture_background_icon_08, ResourceIds.gesture_background_icon_09,
            ResourceIds.gesture_background_icon_10
    };

    /**
     * Backgrounds applied to textInput in gesture mode, indexed by gestBackgroundIndex.
     */
    Integer[] gestBackgroundResIds = {
            ResourceIds.gesture_background_01, ResourceIds.gesture_background_02, ResourceIds.gesture_background_03,
            ResourceIds.gesture_background_04, ResourceIds.gesture_background_05, ResourceIds.gesture_background_06,
            ResourceIds.gesture_background_07, ResourceIds.gesture_background_08, ResourceIds.gesture_background_09,
            ResourceIds.gesture_background_10
    };
    
    /**
     * 20 stamps, used both as the picker icons and as the stamp resource loaded into graffitiView
     * at index stampTypeIndex.
     */
    Integer[] stampResIds = {
            ResourceIds.stamp_01, ResourceIds.stamp_02, ResourceIds.stamp_03,
            ResourceIds.stamp_04, ResourceIds.stamp_05, ResourceIds.stamp_06,
            ResourceIds.stamp_07, ResourceIds.stamp_08, ResourceIds.stamp_09,
            ResourceIds.stamp_10, ResourceIds.stamp_11, ResourceIds.stamp_12,
            ResourceIds.stamp_13, ResourceIds.stamp_14, ResourceIds.stamp_15,
            ResourceIds.stamp_16, ResourceIds.stamp_17, ResourceIds.stamp_18,
            ResourceIds.stamp_19, ResourceIds.stamp_20
    };

    /**
     * Nine widths in ascending order; progressToBrushWidth maps bands of 20 progress steps onto
     * them in reverse.
     */
    private float[] brushWidths = new float[] { 
            1f, 3f, 5f, 10f, 20f, 30f, 40f, 50f, 70f };

    /**
     * Parallel to brushWidths: entry i is the preview size for brushWidths[i], so both arrays must
     * keep the same length and order.
     */
    private Integer[] brushSizeDimenResIds = new Integer[] {
            DimenIds.brush_size_1, DimenIds.brush_size_3, DimenIds.brush_size_5, DimenIds.brush_size_10, DimenIds.brush_size_20,
            DimenIds.brush_size_30, DimenIds.brush_size_40, DimenIds.brush_size_50, DimenIds.brush_size_70
    };

    /**
     * 将实际画笔值转换为屏幕显示值，都以像素为单位
     */
    private int brushWidthToPixels(float bw) {
        // The exact float match works because every caller passes a value taken from brushWidths
        // by progressToBrushWidth. For example, 30 matches index 5 and gives the brush_size_30
        // pixel size; a value with no match falls back to the size of the first width.
        for (int index = 0; index < brushWidths.length; ++index) {
            if (bw == brushWidths[index]) {
                return getResources().getDimensionPixelSize(brushSizeDimenResIds[index]);
            }
        }
        return getResources().getDimensionPixelSize(brushSizeDimenResIds[0]);
    }

    /**
     * 根据结果ID提示对话框的显示
     * 
     * @param messageId
     */
    private void showMessageDialog(int messageId) {
        // The confirm button finishes the activity through ExitConfirmListener; the cancel button
        // gets no listener.
        showConfirmDialog(messageId, new ExitConfirmListener(this));
    }

    /**
     * 显示对话框
     * 
     * @param messageId     消息
     * @param listener      事件
     */
    private void showConfirmDialog(int messageId,
            DialogInterface.OnClickListener listener) {
        new AlertDialogBuilder(this).setTitle(
                getString(StringIds.confirm_dialog_title)).setMessage(getString(messageId))
                .setPositiveButton(getString(StringIds.confirm), listener).setNegativeButton(
                        getString(StringIds.cancel), null).show();
    }

    /**
     * Subclasses supply the two folders: the cache folder holds downloads and camera photos, and
     * the files folder receives saved results.
     */
    protected abstract File getCacheDirectory();
    protected abstract File getFilesDirectory();

    /**
     * 清除条目的选中状态
     * 
     * @param items
     */
    private void clearSelections(List<AbstractHandWriteActivity$HandWriteEntranceItem> items) {
        // Only selected items are reset, so a selected item must already have its imageView.
        for (AbstractHandWriteActivity$HandWriteEntranceItem item : items) {
            if (item.selected) {
                item.imageView.setBackgroundResource(ResourceIds.entrance_item_unselected);
                item.selected = false;
            }
        }
    }

    /**
     * 生成DRAW的属性对象
     * 
     * @param items
     * @param itemResIds
     */
    private void populateItems(List<AbstractHandWriteActivity$HandWriteEntranceItem> items, 
            Integer[] itemResIds) {
        // Positions count from 0 in array order, so item.position indexes the same array the
        // listeners read later.
        int position = 0;
        for (Integer resId : itemResIds) {
            AbstractHandWriteActivity$HandWriteEntranceItem item = new AbstractHandWriteActivity$HandWriteEntranceItem();
            item.iconResId = resId;
            item.position = position++;
            // Lists are matched by reference to the five list fields; any other list would get
            // items with a null clickListener.
            if (items == graffitiStyleItems) {
                item.clickListener = new GraffitiStyleClickListener(this, item);
            } else if (items == gestStyleItems) {
                item.clickListener = new GestStyleClickListener(this, item);
            } else if (items == stampItems) {
                item.clickListener = new StampClickListener(this, item);
            } else if (items == graffitiColorItems) {
                item.clickListener = new GraffitiColorClickListener(this, item);
            } else if (items == gestColorItems) {
                item.clickListener = new GestColorClickListener(this, item);
            }
            items.add(item);
        }
    }

    final void selectStampSize(int size) {
        // The size is stored first so the current stamp type reloads at the new size; then exactly
        // one size button is marked selected when the index is 0, 1 or 2.
        stampSizeIndex = size;
        graffitiView.loadStampResource(stampResIds[stampTypeIndex], 
                stampSizeIndex);
        smallSizeButton.setSelected(stampSizeIndex == STAMP_SIZE_SMALL);
        mediumSizeButton.setSelected(stampSizeIndex == STAMP_SIZE_MEDIUM);
        largeSizeButton.setSelected(stampSizeIndex == STAMP_SIZE_LARGE);
    }

    /**
     * 展现涂鸦工具栏
     *
     * @param mode    模式
     */
    final void setMode(int mode) {
        // Clicking the active tab again does nothing, so it does not reset the canvas settings.
        if (mode == currentMode) {
            return;
        }
        // Panel contents depend on the mode, so all panels are closed on every switch.
        colorPanel.setVisibility(View.GONE);
        brushPanel.setVisibility(View.GONE);
        stampPanel.setVisibility(View.GONE);
        switch (mode) {
        case MODE_GRAFFITI:
            gestureOverlay.setVisibility(View.GONE);
            graffitiView.setVisibility(View.VISIBLE);
            // Each time graffiti mode is entered, the saved colour, width and background are
            // applied to the canvas again.
            graffitiView.setStrokeColor(getResources().getColor(
                    colorResIds[graffitiColorIndex]));
            // brushWidth holds the progress, so 70 becomes a stroke width of 30.
            graffitiView.setStrokeWidth(progressToBrushWidth((int) brushWidth));
            graffitiView.loadResource(graffitiPatternResIds[
                    graffitiBackgroundIndex], true);
            // The active tab is disabled and marked selected, so only the other tab can be
            // clicked.
            graffitiTab.setEnabled(false);
            graffitiTab.setSelected(true);
            gestureTab.setEnabled(true);
            gestureTab.setSelected(false);
            graffitiIcon.setVisibility(View.VISIBLE);
            gestureIcon.setVisibility(View.INVISIBLE);
            // These two layouts are checked for null because findViewById may not have found them.
            if (graffitiToolsLayout != null) {
                graffitiToolsLayout.setVisibility(View.VISIBLE);
            }
            if (graffitiExtraLayout != null) {
                graffitiExtraLayout.setVisibility(View.VISIBLE);
            }
            break;
        // Any mode other than MODE_GRAFFITI, including the -1 start value, sets up gesture mode.
        default:
            gestureOverlay.setVisibility(View.VISIBLE);
            // In gesture mode the background goes on the text field, and the colour goes on both
            // the overlay, for new gestures, and the text.
            textInput.setBackgroundResource(gestBackgroundResIds[
                    gestBackgroundIndex]);
            gestureOverlay.setGestureColor(getResources().getColor(
                    colorResIds[gestColorIndex]));
            textInput.setTextColor(getResources().getColor(
                    colorResIds[gestColorIndex]));
            graffitiView.setVisibility(View.GONE);
            gestureTab.setEnabled(false);
            gestureTab.setSelected(true);
            graffitiTab.setEnabled(true);
            graffitiTab.setSelected(false);
            graffitiIcon.setVisibility(View.INVISIBLE);
            gestureIcon.setVisibility(View.VISIBLE);
            if (graffitiToolsLayout != null) {
                graffitiToolsLayout.setVisibility(View.GONE);
            }
            if (graffitiExtraLayout != null) {
                graffitiExtraLayout.setVisibility(View.GONE);
            }
            break;
        }
        // currentMode is updated before updateButtonStates, which reads it to choose which buttons
        // to show.
        currentMode = mode;
        updateButtonStates();
    }

    /**
     * 转换进度值为笔刷值
     * 
     * @param progress
     */
    final float progressToBrushWidth(int progress) {
        // Each band of 20 maps to one width, largest first: 0–20 gives 70, 21–40 gives 50, 41–60
        // gives 40, 61–80 gives 30, 81–100 gives 20, 101–120 gives 10, 121–140 gives 5, 141–160
        // gives 3 and 161–180 gives 1. Values below 0 or above 180 also give 1, so moving the bar
        // right makes the brush thinner.
        return (progress >= 0) && (progress <= 20) ? 
                brushWidths[brushWidths.length - 1]
                : ((progress >= 21) && (progress <= 40) ? 
                        brushWidths[brushWidths.length - 2]
                : ((progress >= 41) && (progress <= 60) ? 
                        brushWidths[brushWidths.length - 3]
                : ((progress >= 61) && (progress <= 80) ? 
                        brushWidths[brushWidths.length - 4]
                : ((progress >= 81) && (progress <= 100) ? 
                        brushWidths[brushWidths.length - 5]
                : ((progress >= 101) && (progress <= 120) ? 
                        brushWidths[brushWidths.length - 6]
                : ((progress >= 121) && (progress <= 140) ? 
                        brushWidths[brushWidths.length - 7]
                : ((progress >= 141) && (progress <= 160) ? 
                        brushWidths[brushWidths.length - 8]
                : ((progress >= 161) && (progress <= 180) ? 
                        brushWidths[brushWidths.length - 9]
                : brushWidths[0]))))))));
    }

    /**
     * 获取图片下载存储目录
     */
    final File getDownloadDirectory() {
        // The download folder sits inside the subclass's cache folder and is created when it is
        // missing.
        File downloadDir = new File(getCacheDirectory(), "download");
        if (!downloadDir.isDirectory()) {
            downloadDir.mkdirs();
        }
        return downloadDir;
    }

    /**
     * 载入偏好设置的值
     */
    private void loadPreferences() {
        // With no saved value, graffiti mode 0 (strokes) is used.
        graffitiMode = PrefUtils.getInt(this, PREF_LAST_GRAFFITI_MODE, 
                0);
        stampSizeIndex = PrefUtils.getInt(this, PREF_LAST_STAMP_SIZE, 
                STATE_UNSET);
        stampTypeIndex = PrefUtils.getInt(this, PREF_LAST_STAMP_TYPE, 
                STATE_UNSET);
        // This runs in onCreate after graffitiView is found; the stored stamp type must lie within
        // 0–19 to index stampResIds.
        graffitiView.setMode(graffitiMode);
        graffitiView.setStampType(stampSizeIndex);
        graffitiView.loadStampResource(stampResIds[stampTypeIndex], 
                stampSizeIndex);
    }

    /**
     * 初始化涂鸦面板上的Action事件
     */
    private void initTextActions() {
        leftActionText = (TextView) findViewById(ResIds.action_left);
        rightActionText = (TextView) findViewById(ResIds.action_right);
        leftActionText.setOnClickListener(new LeftActionClickListener(this));
        rightActionText.setOnClickListener(new RightActionClickListener(this));
    }

    /**
     * 初始化图章大小按钮事件
     */
    private void initStampButtons() {
        smallSizeButton = (ImageButton) findViewById(ResIds.stamp_size_small);
        mediumSizeButton = (ImageButton) findViewById(ResIds.stamp_size_medium);
        largeSizeButton = (ImageButton) findViewById(ResIds.stamp_size_large);
        smallSizeButton.setOnClickListener(new SmallSizeClickListener(this));
        mediumSizeButton.setOnClickListener(new MediumSizeClickListener(this));
        largeSizeButton.setOnClickListener(new LargeSizeClickListener(this));
    }

    /**
     * 初始化画笔模式
     */
    private void initModeAndImage() {
        // The background indices are read here because setMode, which is called below, uses them
        // right away.
        gestBackgroundIndex = PrefUtils.getInt(this, 
                PREF_LAST_GEST_BACKGROUND, 0);
        graffitiBackgroundIndex = PrefUtils.getInt(this,
                PREF_LAST_GRAFFITI_BACKGROUND, 0);
        gestureTab = (TextView) findViewById(ResIds.gesture_tab);
        graffitiTab = (TextView) findViewById(ResIds.graffiti_tab);
        gestureIcon = (ImageView) findViewById(ResIds.gesture_tab_icon);
        graffitiIcon = (ImageView) findViewById(ResIds.graffiti_tab_icon);
        gestureTab.setOnClickListener(new GestureTabListener(this));
        graffitiTab.setOnClickListener(new GraffitiTabListener(this));
        // This local path is separate from the imagePath field. A non-empty path is loaded as the
        // background and forces graffiti mode; otherwise the last saved mode is used, with gesture
        // mode as the default.
        String imagePath = getIntent()
                .getStringExtra(EXT_IMG_PATH_KEY);
        int initialMode;
        if (TextUtils.isEmpty(imagePath)) {
            initialMode = PrefUtils.getInt(this, PREF_LAST_MODE, 
                    MODE_GESTURE);
        } else {
            graffitiView.loadBackgroundPath(imagePath);
            initialMode = MODE_GRAFFITI;
        }
        // A URL overrides the mode chosen above: graffiti mode is set and a download starts, and
        // its bitmap reaches graffitiView in DownloadImageTask.onPostExecute. If a path was also
        // given, the downloaded picture is set after it.
        imageUrl = getIntent().getStringExtra(EXT_IMG_URL_KEY);
        if (TextUtils.isEmpty(imageUrl)) {
            setMode(initialMode);
        } else {
            setMode(MODE_GRAFFITI);
            if (imageDownloadTask != null) {
                imageDownloadTask = null;
            }
            imageDownloadTask = new AbstractHandWriteActivity$DownloadImageTask(this);
            imageDownloadTask.execute(imageUrl);
        }
    }

    /**
     * 显示选择对话框
     */
    private void showMenu() {
        // A one-entry list; ShowMenuListener acts on index 0, which opens the image picker.
        new AlertDialogBuilder(this).setItems(new String[] { 
                getString(StringIds.menu_option) }, new 
                        ShowMenuListener(this)).show();
    }

    /**
     * 初始化各个面板
     */
    private void initPanels() {
        colorPanel = (FrameLayout) findViewById(ResIds.color_panel);
        brushPanel = (FrameLayout) findViewById(ResIds.brush_panel);
        stampPanel = (FrameLayout) findViewById(ResIds.stamp_panel);
        menuButton = (ImageView) findViewById(ResIds.menu_button);
        menuButton.setOnClickListener(new MenuButtonListener(this));
        colorPanelLayout = (LinearLayout) findViewById(ResIds.color_panel_layout);
        brushPanelLayout = (LinearLayout) findViewById(ResIds.brush_panel_layout);
        stampPanelLayout = (LinearLayout) findViewById(ResIds.stamp_panel_layout);
        // These listeners consume touches on the panel contents.
        colorPanelLayout.setOnTouchListener(new ColorPanelTouchListener(this));
        brushPanelLayout.setOnTouchListener(new BrushPanelTouchListener(this));
        stampPanelLayout.setOnTouchListener(new StampPanelTouchListener(this));
        graffitiToolsLayout = (LinearLayout) findViewById(ResIds.graffiti_tools);
        graffitiExtraLayout = (LinearLayout) findViewById(ResIds.graffiti_extra_tools);
        firstToolText = (TextView) findViewById(ResIds.first_tool);
        secondToolText = (TextView) findViewById(ResIds.second_tool);
        thirdToolText = (TextView) findViewById(ResIds.third_tool);
        // The three tools act on ACTION_UP through touch listeners, not click listeners.
        firstToolText.setOnTouchListener(new FirstToolTouchListener(this));
        secondToolText.setOnTouchListener(new SecondToolTouchListener(this));
        thirdToolText.setOnTouchListener(new ThirdToolTouchListener(this));
        colorPanelButton = (ImageButton) findViewById(ResIds.color_panel_button);
        stampPanelButton = (ImageButton) findViewById(ResIds.stamp_panel_button);
        undoButton = (ImageButton) findViewById(ResIds.undo_button);
        brushPanelButton = (ImageButton) findViewById(ResIds.brush_panel_button);
        gestureUndoButton = (ImageButton) findViewById(ResIds.gesture_undo_button);
        redoButton = (ImageButton) findViewById(ResIds.redo_button);
        colorPanelButton.setOnClickListener(new ColorPanelToggleListener(this));
        stampPanelButton.setOnClickListener(new StampPanelToggleListener(this));
        undoButton.setOnClickListener(new UndoClickListener(this));
        brushPanelButton.setOnClickListener(new BrushPanelToggleListener(this));
        gestureUndoButton.setOnClickListener(new GestureUndoListener(this));
        redoButton.setOnClickListener(new RedoClickListener(this));
        // currentMode is still -1 at this point, so the gesture branch sets the buttons; setMode
        // in initModeAndImage sets them again.
        updateButtonStates();
    }

    /**
     * 图片存储格式转换
     */
    final CompressFormat getCompressFormat() {
        // Gesture mode saves PNG and graffiti mode saves JPEG; RightActionClickListener takes the
        // file extension from the same choice.
        return (currentMode == MODE_GESTURE) ? CompressFormat.PNG 
                : CompressFormat.JPEG;
    }

    /**
     * This fills both background lists and builds their adapters; graffitiPager gets one of them
     * only when the colour panel button is clicked.
     */
    private void initGraffitiPanel() {
        initTextActions();
        populateItems(graffitiStyleItems, graffitiBackgroundResIds);
        populateItems(gestStyleItems, gestPatternResIds);
        graffitiPager = (HorizontalPagingControl) findViewById(ResIds.graffiti_pager);
        graffitiStyleAdapter = new HandWriteGridAdapter(this, this,
                graffitiStyleItems, 1, ResourceIds.pattern_item_frame);
        gestStyleAdapter = new HandWriteGridAdapter(this, this,
                gestStyleItems, 1, ResourceIds.pattern_item_frame);
    }

    /**
     * This wires the size buttons and fills the stamp list; gestPager keeps the stamp adapter
     * permanently, unlike the other two pagers.
     */
    private void initGestPanel() {
        initStampButtons();
        populateItems(stampItems, stampResIds);
        gestPager = (HorizontalPagingControl) findViewById(ResIds.gest_pager);
        stampAdapter = new HandWriteGridAdapter(this, this, stampItems, 2,
                ResourceIds.pattern_item_frame);
        gestPager.setAdapter(stampAdapter);
    }

    /**
     * 更新状态按钮状态
     */
    public void updateButtonStates() {
        // Undo and redo are enabled together whenever the current mode has content: canvas items
        // in graffiti mode, or text in gesture mode. The stamp button shows only in graffiti mode,
        // and the gesture undo button shows only in gesture mode, where it is enabled while
        // undoStack holds a character.
        if (currentMode == MODE_GRAFFITI) {
            stampPanelButton.setVisibility(View.VISIBLE);
            if (graffitiView.hasItems()) {
                undoButton.setEnabled(true);
                redoButton.setEnabled(true);
            } else {
                undoButton.setEnabled(false);
                redoButton.setEnabled(false);
            }
            gestureUndoButton.setVisibility(View.GONE);
            stampPanelButton.setSelected(
                    stampPanel.getVisibility() == View.VISIBLE);
        } else {
            stampPanelButton.setVisibility(View.GONE);
            if (textInput.getText().length() > 0) {
                undoButton.setEnabled(true);
                redoButton.setEnabled(true);
            } else {
                undoButton.setEnabled(false);
                redoButton.setEnabled(false);
            }
            gestureUndoButton.setVisibility(View.VISIBLE);
            if (!undoStack.isEmpty()) {
                gestureUndoButton.setEnabled(true);
            } else {
                gestureUndoButton.setEnabled(false);
            }
        }
        // Each panel button's selected state mirrors whether its panel is visible.
        colorPanelButton.setSelected(
                colorPanel.getVisibility() == View.VISIBLE);
        brushPanelButton.setSelected(
                brushPanel.getVisibility() == View.VISIBLE);
    }

    /**
     * 画笔设置，包括颜色和笔刷大小
     */
    void initBrushPanel() {
        // Both colour indices default to 0, the first palette colour.
        graffitiColorIndex = PrefUtils.getInt(this, PREF_LAST_GRAFFITI_COLOR, 0);
        gestColorIndex = PrefUtils.getInt(this, PREF_LAST_GEST_COLOR, 0);
        // brushWidth holds a seek bar progress value, not a width: it is cast to int and passed to
        // progressToBrushWidth and setProgress. The default is DEFAULT_BRUSH_PROGRESS.
        brushWidth = PrefUtils.getFloat(this, PREF_LAST_BRUSH_WIDTH,
                DEFAULT_BRUSH_PROGRESS);
        
        graffitiToolsLayout = (LinearLayout) findViewById(ResIds.graffiti_tools);
        brushWidthSeekBar = (SeekBar) findViewById(ResIds.brush_width_seek_bar);
        brushPreview = (ImageView) findViewById(ResIds.brush_preview);
        brushPager = (HorizontalPagingControl) findViewById(ResIds.brush_pager);
        // The maximum is 20 × 9 = 180, the top of the last band in progressToBrushWidth.
        brushWidthSeekBar.setMax(20 * brushWidths.length);
        // The preview is a square sized from the width; for example, progress 70 gives 30 and the
        // brush_size_30 dimension on both sides.
        brushPreview.setLayoutParams(new LinearLayout.LayoutParams(
                brushWidthToPixels(progressToBrushWidth((int) brushWidth)),
                brushWidthToPixels(progressToBrushWidth((int) brushWidth))));
        // The listener is not yet registered, so setting the restored progress here does not run
        // BrushWidthChangeListener.
        brushWidthSeekBar.setProgress((int) brushWidth);
        brushWidthSeekBar.setOnSeekBarChangeListener(
                new BrushWidthChangeListener(this));
        // Both modes use the same colours but separate item lists, so each mode keeps its own
        // selected colour.
        populateItems(graffitiColorItems, colorResIds);
        populateItems(gestColorItems, colorResIds);
        graffitiColorAdapter = new HandWriteGridAdapter(this, this,
                graffitiColorItems, 0, ResourceIds.color_item_frame);
        gestColorAdapter = new HandWriteGridAdapter(this, this,
                gestColorItems, 0, ResourceIds.color_item_frame);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the down event counts, so the menu opens once per press; the event still goes on
        // to the default dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            showMenu();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        // Cancelled or failed picks and photos leave the background unchanged.
        if (resultCode == RESULT_OK) {
            // Only the first path resolved from the returned URI is used.
            if (requestCode == REQUEST_PICK_IMAGE) {
                String[] paths = CommonUtils.getImageInfo(this, data.getData());
                graffitiView.loadBackgroundPath(paths[0]);
            }
            // A file at imagePath is decoded scaled to the view size; if no file was written, the
            // bitmap in the returned extras under "data" is used instead.
            if ((requestCode == REQUEST_TAKE_PHOTO) && (!TextUtils.isEmpty(imagePath))) {
                File localFile = new File(imagePath);
                if (localFile.isFile()) {
                    graffitiView.setBackgroundBitmap(graffitiView
                            .decodeScaledBitmap(localFile.getAbsolutePath(), 
                                    graffitiView.getWidth(), 
                                    graffitiView.getHeight()));
                } else if (data != null) {
                    graffitiView.setBackgroundBitmap(
                            ((Bitmap) data.getExtras()
                                    .get("data")));
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The views must be found before the init steps that use them.
        setContentView(LayoutIds.hand_write_activity);
        graffitiView = (GraffitiView)findViewById(ResIds.graffiti_view);
        graffitiView.setListener(new GraffitiEventListener(this));
        gestureOverlay = (GestureOverlayView) findViewById(ResIds.gesture_overlay);
        // Setting all three thresholds to 0 lets every stroke count as a gesture, however short or
        // straight, so single strokes still become characters.
        gestureOverlay.setGestureStrokeSquarenessTreshold(0f);
        gestureOverlay.setGestureStrokeAngleThreshold(0f);
        gestureOverlay.setGestureStrokeLengthThreshold(0f);
        textInput = (EditText) findViewById(ResIds.text_input);
        gestureOverlay.addOnGesturePerformedListener(
                new GesturePerformedListener(this));
        
        // Order matters. loadPreferences needs graffitiView. initBrushPanel sets the colour
        // indices and brush progress, and initPanels finds the panels and buttons; setMode inside
        // initModeAndImage reads all of these, so it must run after both.
        loadPreferences();
        initBrushPanel();
        initPanels();
        initModeAndImage();
        initGraffitiPanel();
        initGestPanel();
    }

    @Override
    public void onDestroy() {
        // Every choice, including the raw brush progress and the current mode, is saved here for
        // the next onCreate.
        super.onDestroy();
        PrefUtils.putInt(this, PREF_LAST_MODE, currentMode);
        PrefUtils.putInt(this, PREF_LAST_GRAFFITI_COLOR, graffitiColorIndex);
        PrefUtils.putInt(this, PREF_LAST_GEST_COLOR, gestColorIndex);
        PrefUtils.putInt(this, PREF_LAST_GRAFFITI_BACKGROUND, 
                graffitiBackgroundIndex);
        PrefUtils.putInt(this, PREF_LAST_GEST_BACKGROUND, gestBackgroundIndex);
        PrefUtils.putFloat(this, PREF_LAST_BRUSH_WIDTH, brushWidth);
        PrefUtils.putInt(this, PREF_LAST_GRAFFITI_MODE, graffitiMode);
        PrefUtils.putInt(this, PREF_LAST_STAMP_SIZE, stampSizeIndex);
        PrefUtils.putInt(this, PREF_LAST_STAMP_TYPE, stampTypeIndex);
    }

    @Override
    public boolean onKeyDown(int code, KeyEvent event) {
        // The first press only closes open panels and returns false; with no panel open it asks
        // to discard unsaved graffiti or text before leaving.
        if (code == KeyEvent.KEYCODE_BACK) {
            if (colorPanel.getVisibility() == View.VISIBLE || stampPanel.getVisibility() == View.VISIBLE 
                    || brushPanel.getVisibility() == View.VISIBLE) {
                colorPanel.setVisibility(View.GONE);
                brushPanel.setVisibility(View.GONE);
                stampPanel.setVisibility(View.GONE);
                colorPanelButton.setSelected(colorPanel.getVisibility() == 
                        View.VISIBLE);
                brushPanelButton.setSelected(brushPanel.getVisibility() == 
                        View.VISIBLE);
                stampPanelButton.setSelected(stampPanel.getVisibility() == 
                        View.VISIBLE);
                return false;
            }
            // The result is set to cancelled before the prompt, so confirming the prompt finishes
            // the screen with RESULT_CANCELED.
            setResult(Activity.RESULT_CANCELED);
            // Graffiti items or a background picture trigger the discard prompt even in gesture
            // mode; the text is checked only when the canvas is empty.
            if ((graffitiView.hasItems()) || (graffitiView.isBitmapSet())) {
                showMessageDialog(StringIds.discard_graffiti_prompt);
                return true;
            } else {
                if (!TextUtils.isEmpty(textInput.getText().toString())) {
                    showMessageDialog(StringIds.discard_text_prompt);
                    return true;
                }
            }
        }
        // With nothing to lose, the default back handling runs.
        return super.onKeyDown(code, event);
    }

    /** The menu button opens the choice dialog of showMenu. */
    static class MenuButtonListener implements View.OnClickListener {
        private final AbstractHandWriteActivity activity;

        MenuButtonListener(AbstractHandWriteActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.showMenu();
        }
    }

    /** Confirming the discard prompt of showMessageDialog closes the screen. */
    static class ExitConfirmListener implements DialogInterface.OnClickListener {
        private final AbstractHandWriteActivity activity;

        ExitConfirmListener(AbstractHandWriteActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.finish();
        }
    }

    /** The small stamp size button. */
    static class SmallSizeClickListener implements View.OnClickListener {
        private final AbstractHandWriteActivity activity;

        SmallSizeClickListener(AbstractHandWriteActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.selectStampSize(STAMP_SIZE_SMALL);
        }
    }

    /** The medium stamp size button. */
    static class MediumSizeClickListener implements View.OnClickListener {
        private final AbstractHandWriteActivity activity;

        MediumSizeClickListener(AbstractHandWriteActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.selectStampSize(STAMP_SIZE_MEDIUM);
        }
    }

    /** The large stamp size button. */
    static class LargeSizeClickListener implements View.OnClickListener {
        private final AbstractHandWriteActivity activity;

        LargeSizeClickListener(AbstractHandWriteActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.selectStampSize(STAMP_SIZE_LARGE);
        }
    }

    /** The gesture tab switches to gesture mode. */
    static class GestureTabListener implements View.OnClickListener {
        private final AbstractHandWriteActivity activity;

        GestureTabListener(AbstractHandWriteActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.setMode(MODE_GESTURE);
        }
    }

    /** The graffiti tab switches to graffiti mode. */
    static class GraffitiTabListener implements View.OnClickListener {
        private final AbstractHandWriteActivity activity;

        GraffitiTabListener(AbstractHandWriteActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.setMode(MODE_GRAFFITI);
        }
    }

    /** Marks item as the one chosen in items and gives it the frame of selected items. */
    final void selectItem(List<AbstractHandWriteActivity$HandWriteEntranceItem> items,
            AbstractHandWriteActivity$HandWriteEntranceItem item, int frameResId) {
        // Clearing the list first keeps at most one item selected per list; the given frame
        // replaces the unselected background.
        clearSelections(items);
        item.selected = true;
        // The frame is applied only when the item has a view.
        if (item.imageView != null) {
            item.imageView.setBackgroundResource(frameResId);
        }
    }

    /** A graffiti background pattern: it becomes the canvas background. */
    static class GraffitiStyleClickListener implements View.OnClickListener {
        private final AbstractHandWriteActivity activity;
        private final AbstractHandWriteActivity$HandWriteEntranceItem item;

        GraffitiStyleClickListener(AbstractHandWriteActivity activity,
                AbstractHandWriteActivity$HandWriteEntranceItem item) {
            this.activity = activity;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            activity.selectItem(activity.graffitiStyleItems, item, ResourceIds.pattern_item_frame);
            // The item's position indexes graffitiPatternResIds, which runs parallel to the icon
            // array the item was built from.
            activity.graffitiBackgroundIndex = item.position;
            activity.graffitiView.loadResource(activity.graffitiPatternResIds[item.position], true);
        }
    }

    /** A gesture background pattern: it becomes the text field's background. */
    static class GestStyleClickListener implements View.OnClickListener {
        private final AbstractHandWriteActivity activity;
        private final AbstractHandWriteActivity$HandWriteEntranceItem item;

        GestStyleClickListener(AbstractHandWriteActivity activity,
                AbstractHandWriteActivity$HandWriteEntranceItem item) {
            this.activity = activity;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            activity.selectItem(activity.gestStyleItems, item, ResourceIds.pattern_item_frame);
            activity.gestBackgroundIndex = item.position;
            activity.textInput.setBackgroundResource(activity.gestBackgroundResIds[item.position]);
        }
    }

    /** A stamp: the canvas places it, at the stamp size chosen, from now on (graffiti mode 1). */
    static class StampClickListener implements View.OnClickListener {
        private final AbstractHandWriteActivity activity;
        private final AbstractHandWriteActivity$HandWriteEntranceItem item;

        StampClickListener(AbstractHandWriteActivity activity,
                AbstractHandWriteActivity$HandWriteEntranceItem item) {
            this.activity = activity;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            activity.selectItem(activity.stampItems, item, ResourceIds.pattern_item_frame);
            activity.stampTypeIndex = item.position;
            // Choosing a stamp switches the canvas to stamp placing (mode 1) and loads the stamp
            // at the current stampSizeIndex.
            activity.graffitiMode = 1;
            activity.graffitiView.setMode(activity.graffitiMode);
            activity.graffitiView.loadStampResource(activity.stampResIds[item.position],
                    activity.stampSizeIndex);
        }
    }

    /** A graffiti colour: strokes are drawn in it from now on (graffiti mode 0). */
    static class GraffitiColorClickListener implements View.OnClickListener {
        private final AbstractHandWriteActivity activity;
        private final AbstractHandWriteActivity$HandWriteEntranceItem item;

        GraffitiColorClickListener(AbstractHandWriteActivity activity,
                AbstractHandWriteActivity$HandWriteEntranceItem item) {
            this.activity = activity;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            activity.selectItem(activity.graffitiColorItems, item, ResourceIds.color_item_frame);
            activity.graffitiColorIndex = item.position;
            // Choosing a colour switches the canvas back to stroke drawing (mode 0).
            activity.graffitiMode = 0;
            activity.graffitiView.setMode(activity.graffitiMode);
            activity.graffitiView.setStrokeColor(activity.getResources().getColor(
                    activity.colorResIds[item.position]));
        }
    }

    /** A gesture colour: new gestures and the text field take it. */
    static class GestColorClickListener implements View.OnClickListener {
        private final AbstractHandWriteActivity activity;
        private final AbstractHandWriteActivity$HandWriteEntranceItem item;

        GestColorClickListener(AbstractHandWriteActivity activity,
                AbstractHandWriteActivity$HandWriteEntranceItem item) {
            this.activity = activity;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            activity.selectItem(activity.gestColorItems, item, ResourceIds.color_item_frame);
            activity.gestColorIndex = item.position;
            // One colour is applied to both the overlay, for gestures drawn from now on, and the
            // text.
            int color = activity.getResources().getColor(activity.colorResIds[item.position]);
            activity.gestureOverlay.setGestureColor(color);
            activity.textInput.setTextColor(color);
        }
    }

    /** The brush width bar: brushWidth keeps the progress; the preview and canvas take the width. */
    static class BrushWidthChangeListener implements SeekBar.OnSeekBarChangeListener {
        private final AbstractHandWriteActivity activity;

        BrushWidthChangeListener(AbstractHandWriteActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The raw progress is stored because that is what onDestroy saves and what setMode
            // converts later.
            activity.brushWidth = progress;
            float width = activity.progressToBrushWidth(progress);
            int pixels = activity.brushWidthToPixels(width);
            activity.brushPreview.setLayoutParams(new LinearLayout.LayoutParams(pixels, pixels));
            activity.graffitiView.setStrokeWidth(width);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /** The colour panel's content keeps its touches, so they don't reach the canvas below. */
    static class ColorPanelTouchListener implements View.OnTouchListener {
        private final AbstractHandWriteActivity activity;

        ColorPanelTouchListener(AbstractHandWriteActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning true consumes the touch.
            return true;
        }
    }

    /** The brush panel's content keeps its touches, so they don't reach the canvas below. */
    static class BrushPanelTouchListener implements View.OnTouchListener {
        private final AbstractHandWriteActivity activity;

        BrushPanelTouchListener(AbstractHandWriteActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    }

    /** The stamp panel's content keeps its touches, so they don't reach the canvas below. */
    static class StampPanelTouchListener implements View.OnTouchListener {
        private final AbstractHandWriteActivity activity;

        StampPanelTouchListener(AbstractHandWriteActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    }

    /** Shows the panel alone, or closes it when it is open. */
    final void togglePanel(FrameLayout panel) {
        // Visibility is read before all panels are hidden. An open panel therefore gives show =
        // false and stays closed, while a closed one reopens alone.
        boolean show = panel.getVisibility() != View.VISIBLE;
        colorPanel.setVisibility(View.GONE);
        brushPanel.setVisibility(View.GONE);
        stampPanel.setVisibility(View.GONE);
        if (show) {
            panel.setVisibility(View.VISIBLE);
        }
        updateButtonStates();
    }

    /** The colour panel button: the panel shows the backgrounds of the current mode. */
    static class ColorPanelToggleListener implements View.OnClickListener {
        private final AbstractHandWriteActivity activity;

        ColorPanelToggleListener(AbstractHandWriteActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The adapter is set before toggling, on every click, so the panel shows the current
            // mode's backgrounds.
            activity.graffitiPager.setAdapter(activity.currentMode == MODE_GRAFFITI
                    ? activity.graffitiStyleAdapter : activity.gestStyleAdapter);
            activity.togglePanel(activity.colorPanel);
        }
    }

    /** The brush panel button: the panel shows the width bar and the colours of the current mode. */
    static class BrushPanelToggleListener implements View.OnClickListener {
        private final AbstractHandWriteActivity activity;

        BrushPanelToggleListener(AbstractHandWriteActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.brushPager.setAdapter(activity.currentMode == MODE_GRAFFITI
                    ? activity.graffitiColorAdapter : activity.gestColorAdapter);
            activity.togglePanel(activity.brushPanel);
        }
    }

    /** The stamp panel button (graffiti mode only): the panel shows the stamps and their sizes. */
    static class StampPanelToggleListener implements View.OnClickListener {
        private final AbstractHandWriteActivity activity;

        StampPanelToggleListener(AbstractHandWriteActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.togglePanel(activity.stampPanel);
        }
    }

    /**
     * Undo: in graffiti mode the last stroke or stamp goes; in gesture mode the last written
     * character goes onto undoStack, from where the gesture undo button puts it back.
     */
    static class UndoClickListener implements View.OnClickListener {
        private final AbstractHandWriteActivity activity;

        UndoClickListener(AbstractHandWriteActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // In graffiti mode, the canvas drops its last stroke or stamp.
            if (activity.currentMode == MODE_GRAFFITI) {
                activity.graffitiView.removeLastItem();
            } else {
                Editable text = activity.textInput.getEditableText();
                if (text.length() > 0) {
                    // Only a character that carries a picture span is saved for the gesture undo
                    // button; typed characters are deleted without being saved. If several spans
                    // cover the last character, the last one in the array is kept.
                    ImageSpan[] spans = text.getSpans(text.length() - 1, text.length(), ImageSpan.class);
                    if (spans.length > 0) {
                        activity.undoStack.push(spans[spans.length - 1]);
                    }
                    // The last character is removed whether or not it had a span.
                    text.delete(text.length() - 1, text.length());
                }
            }
            activity.updateButtonStates();
        }
    }

    /**
     * Enabled, like undo, while there is something drawn or written: it clears the canvas in
     * graffiti mode and the text (and undoStack) in gesture mode.
     */
    static class RedoClickListener implements View.OnClickListener {
        private final AbstractHandWriteActivity activity;

        RedoClickListener(AbstractHandWriteActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            if (activity.currentMode == MODE_GRAFFITI) {
                activity.graffitiView.clear();
            } else {
                activity.textInput.getEditableText().clear();
                // After the text is cleared, undoStack is emptied so gesture undo cannot bring
                // back characters from before the clear.
                activity.undoStack.clear();
            }
            activity.updateButtonStates();
        }
    }

    /** Gesture mode: puts back the character undone last (enabled while undoStack holds one). */
    static class GestureUndoListener implements View.OnClickListener {
        private final AbstractHandWriteActivity activity;

        GestureUndoListener(AbstractHandWriteActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            if (!activity.undoStack.isEmpty()) {
                // A one-letter placeholder carries the span; SPAN_EXCLUSIVE_EXCLUSIVE keeps text
                // inserted next to it outside the span.
                SpannableString ss = new SpannableString("a");
                ss.setSpan(activity.undoStack.pop(), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                activity.textInput.append(ss);
            }
            activity.updateButtonStates();
        }
    }

    /** A stroke or stamp was committed, or a background loaded: the buttons follow. */
    static class GraffitiEventListener implements GraffitiView$GraffitiListener {
        private final AbstractHandWriteActivity activity;

        GraffitiEventListener(AbstractHandWriteActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onChanged() {
            activity.updateButtonStates();
        }
    }

    /**
     * A finished gesture becomes one character of the text: a placeholder carrying the gesture's
     * picture, one line high, in the gesture colour. A new character ends what undo could put back.
     */
    static class GesturePerformedListener implements GestureOverlayView.OnGesturePerformedListener {
        private final AbstractHandWriteActivity activity;

        GesturePerformedListener(AbstractHandWriteActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
            // A gesture with no strokes adds nothing.
            if (gesture.getStrokesCount() <= 0) {
                return;
            }
            int lineHeight = activity.textInput.getLineHeight();
            RectF box = gesture.getBoundingBox();
            int height = lineHeight;
            // The width keeps the gesture's aspect ratio at line height and is clamped to between
            // a third of the line height and the full line height. With a line height of 60, a 30
            // × 90 box gives 30 × 60 / 90 = 20, which is exactly the lower bound. A 200 × 50 box
            // gives 240, which is cut to 60. A box of zero height gives 60.
            int width = box.height() > 0 ? (int) (box.width() * lineHeight / box.height()) : lineHeight;
            if (width < lineHeight / 3) {
                width = lineHeight / 3;
            }
            if (width > lineHeight) {
                width = lineHeight;
            }
            // Math.max keeps both sides at least 1 when the line height is very small; the gesture
            // is drawn with an inset of 2 in the current gesture colour.
            Bitmap bitmap = gesture.toBitmap(Math.max(width, 1), Math.max(height, 1), 2,
                    activity.getResources().getColor(activity.colorResIds[activity.gestColorIndex]));
            SpannableString ss = new SpannableString("a");
            ss.setSpan(new ImageSpan(activity, bitmap, ImageSpan.ALIGN_BOTTOM), 0, 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            activity.textInput.append(ss);
            // A new character clears undoStack, so an older undone character cannot be put back
            // after it.
            activity.undoStack.clear();
            activity.updateButtonStates();
        }
    }

    /** Picks a picture from the gallery as the graffiti background (REQUEST_PICK_IMAGE). */
    final void pickImage() {
        // The chooser lists apps that can pick an image; the result comes back as
        // REQUEST_PICK_IMAGE.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, getString(StringIds.choose_image)),
                REQUEST_PICK_IMAGE);
    }

    /** Takes a photo into imagePath as the graffiti background (REQUEST_TAKE_PHOTO). */
    final void takePhoto() {
        // The photo is named by the current time in the cache folder, and the field keeps the path
        // for onActivityResult.
        imagePath = CommonUtils.joinPath(getCacheDirectory(), System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imagePath)));
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    /** The menu's one choice picks a background picture. */
    static class ShowMenuListener implements DialogInterface.OnClickListener {
        private final AbstractHandWriteActivity activity;

        ShowMenuListener(AbstractHandWriteActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only the first menu entry does anything.
            if (which == 0) {
                activity.pickImage();
            }
        }
    }

    /** The first tool takes a photo for the background. */
    static class FirstToolTouchListener implements View.OnTouchListener {
        private final AbstractHandWriteActivity activity;

        FirstToolTouchListener(AbstractHandWriteActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning true on every event keeps the touch sequence with this view, so ACTION_UP
            // arrives and triggers the tool once per tap.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                activity.takePhoto();
            }
            return true;
        }
    }

    /** The second tool picks a picture for the background. */
    static class SecondToolTouchListener implements View.OnTouchListener {
        private final AbstractHandWriteActivity activity;

        SecondToolTouchListener(AbstractHandWriteActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                activity.pickImage();
            }
            return true;
        }
    }

    /** The third tool clears the canvas. */
    static class ThirdToolTouchListener implements View.OnTouchListener {
        private final AbstractHandWriteActivity activity;

        ThirdToolTouchListener(AbstractHandWriteActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // The canvas is cleared, then the buttons are updated.
                activity.graffitiView.clear();
                activity.updateButtonStates();
            }
            return true;
        }
    }

    /** The left action leaves the way the back key does. */
    static class LeftActionClickListener implements View.OnClickListener {
        private final AbstractHandWriteActivity activity;

        LeftActionClickListener(AbstractHandWriteActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // A synthesized back key-down runs the same panel closing and discard prompt as the
            // back key; the return value is ignored.
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
    }

    /**
     * The right action saves the drawing (graffiti) or the written text (gesture) into the files
     * directory, in getCompressFormat(), and returns its path under EXT_PATH_KEY.
     */
    static class RightActionClickListener implements View.OnClickListener {
        private final AbstractHandWriteActivity activity;

        RightActionClickListener(AbstractHandWriteActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Bitmap result;
            if (activity.currentMode == MODE_GRAFFITI) {
                // In graffiti mode, the saved image is the canvas as exported by graffitiView.
                result = activity.graffitiView.exportBitmap();
            } else {
                // In gesture mode, the text field, with its background, is drawn into an ARGB_8888
                // bitmap of its current size.
                result = Bitmap.createBitmap(activity.textInput.getWidth(),
                        activity.textInput.getHeight(), Bitmap.Config.ARGB_8888);
                activity.textInput.draw(new Canvas(result));
            }
            CompressFormat format = activity.getCompressFormat();
            // The file is named by the current time, with an extension matching the format: .png
            // or .jpg.
            File file = new File(activity.getFilesDirectory(), System.currentTimeMillis()
                    + (format == CompressFormat.PNG ? ".png" : ".jpg"));
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                // The quality is 90; PNG ignores the quality setting and is saved lossless.
                result.compress(format, 90, out);
                Intent data = new Intent();
                data.putExtra(EXT_PATH_KEY, file.getAbsolutePath());
                // On success, the path goes back under EXT_PATH_KEY with RESULT_OK. If opening or
                // writing the file throws IOException, the result is RESULT_CANCELED. Either way
                // the stream is closed and the screen finishes.
                activity.setResult(RESULT_OK, data);
            } catch (IOException e) {
                activity.setResult(RESULT_CANCELED);
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                    }
                }
            }
            activity.finish();
        }
    }
}
