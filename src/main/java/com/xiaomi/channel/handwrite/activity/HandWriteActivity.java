/*
 * Lets the user make a handwritten image in one of two modes, saves it, and passes the saved file
 * path back through setResultByEventBus. In gesture mode, each gesture the overlay reports is
 * turned into a small bitmap. That bitmap is appended as an ImageSpan to an EditText of at most
 * nine lines, and on send the spans are laid out again onto a canvas the size of that text box. In
 * graffiti mode, drawing happens on GraffitiView, which can also take a background image from the
 * camera, the gallery, an intent path, or a URL fetched by the inner AsyncTask. Brush color and
 * width are stored as seek bar progress values and mapped through lookup tables. The last mode and
 * these progress values are persisted in onDestroy and read back in initBrushPanel.
 */
package com.xiaomi.channel.handwrite.activity;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GestureOverlayView;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.R;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.image.ImageUtils;
import com.xiaomi.channel.common.imagecache.reader.BitmapReader;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.preference.PreferenceUtils;
import com.xiaomi.channel.common.utils.SystemUtils;
import com.xiaomi.channel.handwrite.view.GraffitiShowColorAndSizeView;
import com.xiaomi.channel.handwrite.view.GraffitiView;
import com.xiaomi.channel.network.Utils;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.utils.PhotoUtil;

import java.io.File;
import java.util.Stack;

public class HandWriteActivity extends BaseActivity {
    public static final String EXTRA_IMAGE_URL = "ext_img_url";
    public static final String EXTRA_FILE_PATH = "ext_path";
    public static final String EXTRA_IMAGE_PATH = "ext_img_path";
    /**
     * JPEG quality passed to ImageUtils.saveBitmap on send; for the PNG used in gesture mode,
     * Android's compressor ignores the quality value.
     */
    public static final int GRAFFITI_BITMAP_COMPRESS_QUALITY = 70;
    private static final int REQUEST_PICK_IMAGE = 0;
    private static final int REQUEST_CAPTURE_IMAGE = 1;
    /**
     * Preference keys under which onDestroy stores the last mode and the three progress values,
     * and from which onCreate restores them.
     */
    private static final String PREF_LAST_MODE = "pref_last_handwrite_mode";
    private static final String PREF_LAST_BRUSH_WIDTH_PROGRESS = "pref_graffiti_brush_width_progress";
    private static final String PREF_LAST_GRAFFITI_COLOR_PROGRESS = "pref_graffiti_color_progress";
    private static final String PREF_LAST_GEST_COLOR_PROGRESS = "pref_gest_color_progress";
    private static final int MODE_GESTURE = 0;
    private static final int MODE_GRAFFITI = 1;

    private GraffitiView mGraffitiView;
    private GestureOverlayView mGestView;
    private EditText mResult;
    private String mCapturedImagePath;
    private ImageView mBrushBtn;
    private ImageView mUndoBtn;
    private ImageView mClearBtn;
    private ImageView mPickBtn;
    private TextView mSendBtn;
    private TextView mGestBtn;
    private TextView mGraffitiBtn;
    /**
     * Receives the ImageSpan removed by each gesture-mode undo; it is emptied whenever a new
     * gesture is appended or the text is cleared.
     */
    private Stack<ImageSpan> mRedoStack = new Stack<ImageSpan>();
    /**
     * Starts at -1, which matches neither mode, so the first switchMode call always applies its
     * visibility and color setup. It also makes refreshControlBtns fall into its non-graffiti
     * branch before any mode is chosen.
     */
    private int mMode = -1;
    private SeekBar mSetBrushColor;
    private SeekBar mSetBrushSize;
    private View mAdjustBrushColorSizeArea;
    /**
     * Height of one text row in pixels, recomputed on every gesture as the EditText's inner height
     * divided by nine. It stays 0 until the first gesture arrives.
     */
    private int mLineHeightOfGesture = 0;
    /**
     * Raw seek bar positions, not colors or widths; the getters divide by 20 to index the lookup
     * tables.
     */
    private int mCurrentGestColorProgress;
    private int mCurrentGraffitiColorProgress;
    private int mCurrentBrushWidthProgress;
    private DownloadImageTask mDownloadImageTask;
    private String mExtImageUrl;
    private View mBrushColorArea;
    private View mBrushSizeArea;
    private View mBrushColorSizeEmptyView;
    private GraffitiShowColorAndSizeView mShowColorSizeArea;
    private TextView mColorSizeTv;

    /**
     * Each table entry covers 20 consecutive progress steps. For example, the default progress 60
     * gives 60 / 20 = 3, which is 7.0f, and the maximum 399 gives index 19, which is 70.0f.
     */
    private float getBrushWidth(int currentProgress) {
        return mCoresspondesBrushWidth[currentProgress/20];
    }

    /**
     * Same mapping as getBrushWidth, using the color table: the default progress 100 gives 100 /
     * 20 = index 5.
     */
    private int getBrushColor(int mCurrentGestColorProgress) {
        return mCoresspondesColor[mCurrentGestColorProgress / 20];
    }

    /**
     * 24 packed ARGB ints; the color seek bar's maximum is derived from this length, so adding or
     * removing entries changes the slider range.
     */
    private int[] mCoresspondesColor = {
            -1, -1102, -1933, -397788, -2823355, -5577696, -11478462, -12989662, -9117505,
            -9713236, -12077910, -14439230, -16608564, -16288325, -16163669, -8363562, -5732402,
            -25903, -36931, -1747805, -49859, -3269595, -7077624, -16777216
    };

    /**
     * 20 widths in pixels; the size seek bar's maximum is set to 20 * 20 - 1 = 399 from this
     * length.
     */
    private float[] mCoresspondesBrushWidth = {
            /* default min width */1.0f,
            3.0f, 5.0f, 7.0f, 9.0f, 10.0f, 13.0f, 15.0f, 17.0f, 20.0f, 23.0f,
            25.0f, 27.0f, 30.0f, 35.0f, 40.0f, 45.0f, 50.0f, 60.0f, 70.0f
    };

    /**
     * Output directory for sent images under external storage, created on first use; each send
     * writes a new uniquely named file here.
     */
    protected File getHandWriteRoot() {
        File result = new File(Environment.getExternalStorageDirectory(), "miliao/handwritings");
        if (!result.isDirectory()) {
            result.mkdirs();
        }
        return result;
    }

    /**
     * Directory for camera captures, kept apart from the handwriting output; created when missing.
     */
    protected File getImageRoot() {
        File result = new File(Environment.getExternalStorageDirectory(), "miliao/images");
        if (!result.isDirectory()) {
            result.mkdirs();
        }
        return result;
    }

    /**
     * Cache directory for downloaded images, nested under the handwriting root; getHandWriteRoot
     * creates the parent first.
     */
    private File getHandWriteDownloadPath() {
        File path = new File(getHandWriteRoot(), "download");
        if (!path.isDirectory()) {
            path.mkdirs();
        }
        return path;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hand_write_activity);
        mGraffitiView = (GraffitiView) findViewById(R.id.hand_write_graffiti);
        mGraffitiView.setGraffitiListener(new GraffitiView.GraffitiListener() {
            public void onNewContent() {
                refreshControlBtns();
            }
        });
        mGestView = (GestureOverlayView) findViewById(R.id.hand_write_gest);
        // With the squareness, angle and length thresholds all at zero, even short or straight
        // strokes are reported as performed gestures instead of being discarded.
        mGestView.setGestureStrokeSquarenessTreshold(0);// 矩形识别阀值设成0
        mGestView.setGestureStrokeAngleThreshold(0);
        mGestView.setGestureStrokeLengthThreshold(0);// 长度阀值
        mResult = (EditText) findViewById(R.id.hand_write_result);
        mGestView.addOnGesturePerformedListener(new GestureOverlayView.OnGesturePerformedListener() {
            public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
                // A gesture with no strokes produces nothing, so the text and buttons are left
                // unchanged.
                if (gesture.getStrokesCount() > 0) {
                    RectF gestureBoundingBox = gesture.getBoundingBox();
                    // The text box holds nine rows, so each glyph is scaled to one ninth of the
                    // usable height. For example, an inner height of 900 px gives rows of 100 px.
                    mLineHeightOfGesture = (mResult.getHeight() - mResult.getPaddingBottom() - mResult.getPaddingTop()) / 9;
                    int bitmapWidth = (int) gestureBoundingBox.width();
                    int bitmapHeight = (int) gestureBoundingBox.height();
                    int dimensionPixelSize = getResources().getDimensionPixelSize(
                            R.dimen.hand_writting_gest_symbol_threshold);
                    // Gestures smaller than the threshold dimension in both directions, such as
                    // dots or commas, become a fixed square one third of a row high. With a 100 px
                    // row that is 33 x 33.
                    if (bitmapWidth < dimensionPixelSize && bitmapHeight < dimensionPixelSize) {
                        bitmapWidth = mLineHeightOfGesture / 3;
                        bitmapHeight = mLineHeightOfGesture / 3;
                    } else {
                        int lowerBound = mLineHeightOfGesture / 3;
                        // A shape wider than it is tall is squeezed into a full-row square, for
                        // example 100 x 100.
                        if (bitmapWidth > bitmapHeight) {
                            bitmapWidth = mLineHeightOfGesture;
                            bitmapHeight = mLineHeightOfGesture;
                        } else {
                            // A taller shape keeps its aspect ratio at full row height, with the
                            // width floored at a third of a row. For example, a 40 x 200 box gives
                            // 40 * (100 / 200) = 20, which is raised to 33, and the height becomes
                            // 100.
                            bitmapWidth = (int) (bitmapWidth * ((float) mLineHeightOfGesture / bitmapHeight));
                            if (bitmapWidth < lowerBound) {
                                bitmapWidth = lowerBound;
                            }
                            bitmapHeight = mLineHeightOfGesture;
                        }
                    }
                    Bitmap currentBmp = gesture.toBitmap(bitmapWidth, bitmapHeight,
                            getResources().getDimensionPixelSize(R.dimen.hand_writting_gest_padding),
                            getBrushColor(mCurrentGestColorProgress));
                    // A single placeholder character carries the glyph image, so each gesture adds
                    // exactly one character. Undo and send both rely on this.
                    SpannableString ss = new SpannableString("a");
                    ImageSpan is = new ImageSpan(HandWriteActivity.this, currentBmp, ImageSpan.ALIGN_BOTTOM);
                    ss.setSpan(is, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mResult.append(ss);
                    // If the new glyph spills onto a tenth line, the just-added character is
                    // removed again and the cursor is moved to the end. The text therefore never
                    // exceeds the nine rows the glyph size was computed for.
                    if (mResult.getLineCount() > 9) {
                        mResult.setText(mResult.getEditableText().delete(
                                mResult.getEditableText().toString().length() - 1,
                                mResult.getEditableText().toString().length()));
                        mResult.setSelection(mResult.length());
                    }
                    // A new glyph invalidates anything kept for redo.
                    mRedoStack.clear();
                    refreshControlBtns();
                }
            }
        });
        // initViews must run first because the later two steps use the views and buttons it looks
        // up. initBrushPanel must precede initSwitchBtns so that switchMode applies the restored
        // progress values rather than zeros.
        initViews();
        initBrushPanel();
        initSwitchBtns();

        //在MIUI V6以上，增加NotificationBar的高度
        setStatusBarOfProfile(this, true);
        View titleHead = findViewById(R.id.hand_write_title_head);
        // When the inherited isMIUIV6 flag is true, a header view with the screen width and the
        // status bar height is made visible above the content.
        if (isMIUIV6) {
            titleHead.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    GlobalData.getScreenWidth(), SystemUtils.getStatusBarHeight());
            titleHead.setLayoutParams(params);
        }
    }
    
    @Override
    protected boolean isDoSetStausBar() {
        // 因为createActivity的时候还没有布局，所以暂时把这里关闭，稍候再设置系统颜色
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back first closes the brush panel if it is open; only a second press can leave the
        // screen.
        if (mAdjustBrushColorSizeArea.getVisibility() == View.VISIBLE) {
            mAdjustBrushColorSizeArea.setVisibility(View.GONE);
            mBrushBtn.setSelected(false);
        } else {
            setResult(RESULT_CANCELED);
            // Leaving with unsent work asks for confirmation. Graffiti content or a picked image
            // takes precedence over gesture text in choosing the message.
            if (mGraffitiView.hasContent() || mGraffitiView.isPickedImage()) {
                showBackDialog(R.string.graffiti_dialog_message_graffiti);
            } else if (!TextUtils.isEmpty(mResult.getText().toString())) {
                showBackDialog(R.string.graffiti_dialog_message_gest);
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Confirmation whose positive button simply finishes the activity; the result has already been
     * set to RESULT_CANCELED by onBackPressed.
     */
    private void showBackDialog(int messId) {
        showBackDialog(messId, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
    }

    /**
     * Shared confirmation dialog; the cancel button has no listener, so it only dismisses and
     * nothing changes.
     */
    private void showBackDialog(int messId, DialogInterface.OnClickListener onClickListener) {
        new MyAlertDialog.Builder(this).setTitle(getString(R.string.graffiti_dialog_title))
                .setMessage(getString(messId)).setPositiveButton(getString(R.string.ok_button), onClickListener)
                .setNegativeButton(getString(R.string.btn_cancel), null).show();
    }

    /**
     * Only acts in graffiti mode. The output path is remembered in a field because
     * onActivityResult needs it to find the captured file, named from a date stamp and made unique
     * within the image directory.
     */
    private void takeCameraPhoto() {
        if (mMode == MODE_GRAFFITI) {
            mCapturedImagePath = CommonUtils.getUniqueFileName(getImageRoot(),
                    DateFormat.format("yyyyMMdd", System.currentTimeMillis()).toString() + ".jpg");
            PhotoUtil.startTakePhotoActivity(this, mCapturedImagePath, REQUEST_CAPTURE_IMAGE, true);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void pickLocalPhoto() {
        // Ignored outside graffiti mode, like the camera option.
        if (mMode == MODE_GRAFFITI) {
            Intent pickImage = new Intent(Intent.ACTION_PICK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // On API 11 and above, the picker is asked to offer only images already on the
                // device.
                pickImage.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            }
            pickImage.setType("image/*");
            // If no app can handle the pick intent, a toast is shown instead of launching a
            // chooser that would have no entries.
            if (!CommonUtils.isIntentAvailable(this, pickImage)) {
                Toast.makeText(this, R.string.unsupported_intent, Toast.LENGTH_SHORT).show();
            } else {
                startActivityForResult(Intent.createChooser(pickImage, getString(R.string.choose_one)),
                        REQUEST_PICK_IMAGE);

            }
        }
    }

    private void initSwitchBtns() {
        mGestBtn = (TextView) findViewById(R.id.hand_write_btn_gesture);
        mGraffitiBtn = (TextView) findViewById(R.id.hand_write_btn_graffiti);
        mGestBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Switching to gesture mode discards the graffiti canvas, so the user must confirm
                // when it has drawing or a picked image. The canvas is cleared only after the
                // switch is confirmed.
                if (mGraffitiView.hasContent() || mGraffitiView.isPickedImage()) {
                    showBackDialog(R.string.graffiti_dialog_message_graffiti, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            switchMode(MODE_GESTURE);
                            mGraffitiView.clear();
                        }
                    });
                } else {
                    switchMode(MODE_GESTURE);
                }
            }
        });
        mGraffitiBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Switching to graffiti mode discards the gesture text, so the user is asked to
                // confirm when any text exists.
                if (!TextUtils.isEmpty(mResult.getText().toString())) {
                    showBackDialog(R.string.graffiti_dialog_message_gest, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            switchMode(MODE_GRAFFITI);
                            mResult.setText("");
                        }
                    });
                } else {
                    switchMode(MODE_GRAFFITI);
                }
            }
        });
        // The starting mode is chosen from the launch intent. A supplied image path is loaded onto
        // the canvas and forces graffiti mode; otherwise the stored last mode is used, with
        // graffiti as the default.
        String extFilePath = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
        int mode = 0;
        if (TextUtils.isEmpty(extFilePath)) {
            mode = PreferenceUtils.getSettingInt(HandWriteActivity.this, PREF_LAST_MODE,
                    MODE_GRAFFITI);
        } else {
            mGraffitiView.insertBitmap(extFilePath);
            mode = MODE_GRAFFITI;
        }
        mExtImageUrl = getIntent().getStringExtra(EXTRA_IMAGE_URL);
        // An image URL overrides the mode chosen above. It forces graffiti mode and starts the
        // download task, whose onPostExecute places the bitmap on the canvas.
        if (TextUtils.isEmpty(mExtImageUrl)) {
            switchMode(mode);
        } else {
            switchMode(MODE_GRAFFITI);
            if (mDownloadImageTask != null) {
                mDownloadImageTask = null;
            }
            mDownloadImageTask = new DownloadImageTask();
            AsyncTaskUtils.exe(1, mDownloadImageTask, mExtImageUrl);
        }
    }

    private void switchMode(int mode) {
        // Re-selecting the current mode does nothing. Otherwise the brush panel is closed, and the
        // views and colors of the target mode are applied from the current progress values.
        if (mode != mMode) {
            mAdjustBrushColorSizeArea.setVisibility(View.GONE);
            if (mode == MODE_GRAFFITI) {
                mResult.setVisibility(View.GONE);
                mGestView.setVisibility(View.GONE);
                mGraffitiView.setVisibility(View.VISIBLE);
                mGraffitiView.setColor(getBrushColor(mCurrentGraffitiColorProgress));
                mGraffitiView.setBrushWidth(getBrushWidth(mCurrentBrushWidthProgress));
                mPickBtn.setVisibility(View.VISIBLE);
                // The active mode's button is disabled and selected so it cannot be tapped again,
                // while the other mode's button is re-enabled.
                mGraffitiBtn.setEnabled(false);
                mGraffitiBtn.setSelected(true);
                mGestBtn.setEnabled(true);
                mGestBtn.setSelected(false);
            } else {
                mResult.setVisibility(View.VISIBLE);
                mGestView.setVisibility(View.VISIBLE);
                mPickBtn.setVisibility(View.GONE);
                // Gesture strokes and the text color both follow the gesture color progress, which
                // is kept separate from the graffiti color.
                mGestView.setGestureColor(getBrushColor(mCurrentGestColorProgress));
                mResult.setTextColor(getBrushColor(mCurrentGestColorProgress));
                mGraffitiView.setVisibility(View.GONE);
                mGestBtn.setEnabled(false);
                mGestBtn.setSelected(true);
                mGraffitiBtn.setEnabled(true);
                mGraffitiBtn.setSelected(false);
            }
            // mMode is updated before refreshControlBtns, because that method chooses its branch
            // from mMode.
            mMode = mode;
            refreshControlBtns();
        }
    }

    private void initViews() {
        mShowColorSizeArea = (GraffitiShowColorAndSizeView) findViewById(R.id.show_color_size_area);
        mColorSizeTv = (TextView) findViewById(R.id.color_or_size_tv);

        mAdjustBrushColorSizeArea = findViewById(R.id.adjust_brush_color_size_area);
        mBrushColorSizeEmptyView = findViewById(R.id.brush_color_size_empty_view);

        mBrushSizeArea = findViewById(R.id.brush_adjust_size_area);
        mBrushColorArea = findViewById(R.id.brush_adjust_color_area);

        mSetBrushSize = (SeekBar) findViewById(R.id.hand_write_set_brush_size);
        mSetBrushColor = (SeekBar) findViewById(R.id.hand_write_set_brush_color);

        // The panel areas consume every touch so that taps on them do not reach the empty view
        // beside them, which would close the panel.
        mBrushSizeArea.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mBrushColorArea.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Touching outside the sliders closes the panel and deselects the brush button.
        mBrushColorSizeEmptyView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                mAdjustBrushColorSizeArea.setVisibility(View.GONE);
                mBrushBtn.setSelected(false);
                return true;
            }
        });

        mBrushBtn = (ImageView) findViewById(R.id.hand_write_btn_brush);
        mBrushBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The sliders are set to the current values before the panel is shown. In graffiti
                // mode both the size and color rows are visible; in gesture mode only color is
                // shown, because gesture width is fixed.
                if (MODE_GRAFFITI == mMode) {

                    // Setting the progress fires onProgressChanged, which writes the same value
                    // back, so the stored state is unaffected.
                    mSetBrushSize.setProgress(mCurrentBrushWidthProgress);

                    mSetBrushColor.setProgress(mCurrentGraffitiColorProgress);

                    if (mAdjustBrushColorSizeArea.getVisibility() == View.VISIBLE) {
                        mAdjustBrushColorSizeArea.setVisibility(View.GONE);
                    } else {
                        mAdjustBrushColorSizeArea.setVisibility(View.VISIBLE);
                        mBrushSizeArea.setVisibility(View.VISIBLE);
                    }
                } else {
                    mSetBrushColor.setProgress(mCurrentGestColorProgress);
                    if (mAdjustBrushColorSizeArea.getVisibility() == View.VISIBLE) {
                        mAdjustBrushColorSizeArea.setVisibility(View.GONE);
                    } else {
                        mAdjustBrushColorSizeArea.setVisibility(View.VISIBLE);
                        mBrushSizeArea.setVisibility(View.GONE);
                    }
                }
                refreshControlBtns();

            }
        });
        mPickBtn = (ImageView) findViewById(R.id.hand_write_btn_pick);
        mPickBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mAdjustBrushColorSizeArea.getVisibility() == View.VISIBLE) {
                    mAdjustBrushColorSizeArea.setVisibility(View.GONE);
                }
                refreshControlBtns();
                MyAlertDialog.Builder builder = new MyAlertDialog.Builder(HandWriteActivity.this);
                // Item 0 opens the camera and item 1 opens the gallery, matching the order of the
                // pickture_choices array.
                builder.setItems(R.array.pickture_choices, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:// 拍照
                                takeCameraPhoto();
                                break;
                            case 1:// 选择本地图
                                pickLocalPhoto();
                                break;
                        }
                    }
                });
                builder.show();
            }
        });

        mUndoBtn = (ImageView) findViewById(R.id.hand_write_btn_undo);
        mUndoBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mMode == MODE_GRAFFITI) {
                    mGraffitiView.goBack();
                } else {
                    // Removes the last glyph and keeps its span for redo. The span array is
                    // indexed by text position, which holds only because every character is a
                    // placeholder carrying one ImageSpan; the undo button is enabled only when the
                    // text is non-empty.
                    Editable ed = mResult.getEditableText();
                    ImageSpan lastSpan = ed.getSpans(0, ed.length(), ImageSpan.class)[ed.length() - 1];
                    mRedoStack.push(lastSpan);
                    ed.delete(ed.length() - 1, ed.length());
                }
                refreshControlBtns();
            }
        });
        mClearBtn = (ImageView) findViewById(R.id.hand_write_btn_clear);
        mClearBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mMode == MODE_GRAFFITI) {
                    mGraffitiView.clear();
                } else {
                    // Clearing the gesture text also empties the redo stack, since nothing remains
                    // to re-apply it to.
                    mResult.getEditableText().clear();
                    mRedoStack.clear();
                }
                refreshControlBtns();
            }
        });
        mSendBtn = (TextView) findViewById(R.id.hand_write_btn_send);
        mSendBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    Bitmap resultBmp;
                    if (mMode == MODE_GRAFFITI) {
                        resultBmp = mGraffitiView.getBitmap();
                    } else {
                        // Gesture text is rendered again onto a bitmap the size of the EditText,
                        // starting with its background stretched over the whole area.
                        Editable ed = mResult.getText();
                        ImageSpan[] sp = ed.getSpans(0, ed.length(), ImageSpan.class);
                        resultBmp = Bitmap.createBitmap(mResult.getWidth(), mResult.getHeight(),
                                Bitmap.Config.RGB_565);
                        Canvas canvas = new Canvas(resultBmp);
                        // The filter clears no flags and adds ANTI_ALIAS_FLAG, so the scaled
                        // background and glyphs are drawn smoothed.
                        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG));
                        Bitmap bg = ((BitmapDrawable) mResult.getBackground()).getBitmap();
                        canvas.drawBitmap(bg, null,
                                new Rect(0, 0, mResult.getWidth(), mResult.getHeight()), null);
                        Rect rcSrc = new Rect();
                        Rect rcDest = new Rect();
                        int curX = mResult.getPaddingLeft();
                        // Glyphs are bottom-aligned on a baseline. The first baseline is one row
                        // below the top padding, and each row adds one row height.
                        int curY = mLineHeightOfGesture + mResult.getPaddingTop();
                        for (int i = 0; i < sp.length; ++i) {
                            Bitmap oneBmp = ((BitmapDrawable) sp[i].getDrawable()).getBitmap();
                            int curWidth = oneBmp.getWidth();
                            int curHeight = oneBmp.getHeight();
                            rcSrc.set(0, 0, curWidth, curHeight);
                            // Wraps when the glyph would cross the right padding. For example,
                            // with a width of 500, padding of 10 and 100 px glyphs, four glyphs
                            // reach curX = 410; a fifth would end at 510 > 490, so it starts a new
                            // row at curX = 10, curY + 100.
                            if (curX + curWidth > mResult.getWidth()
                                    - mResult.getPaddingRight()) {
                                curX = mResult.getPaddingLeft();
                                curY += mLineHeightOfGesture;
                            }
                            rcDest.set(curX, curY - curHeight, curX + curWidth, curY);
                            canvas.drawBitmap(oneBmp, rcSrc, rcDest, null);
                            curX += curWidth;
                        }
                    }
                    // A new unique file name is created on every send, so earlier results are
                    // never overwritten. Only a successful save returns the path with RESULT_OK.
                    String path = CommonUtils.getUniqueFileName(getHandWriteRoot(), "hw.jpg");
                    Bitmap.CompressFormat format = getFormat();
                    if (ImageUtils.saveBitmap(resultBmp, path, format,
                            GRAFFITI_BITMAP_COMPRESS_QUALITY)) {
                        Intent intent = new Intent();
                        intent.putExtra(EXTRA_FILE_PATH, path);
                        setResultByEventBus(RESULT_OK, intent);
                    } else {
                        setResult(RESULT_CANCELED);
                    }
                    finish();
                } catch (OutOfMemoryError oe) {
                    MyLog.e(oe);
                    Toast.makeText(HandWriteActivity.this, R.string.insert_image_out_of_memory,
                            Toast.LENGTH_SHORT).show();
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }
        });
        refreshControlBtns();
    }

    private Bitmap.CompressFormat getFormat() {
        // Gesture output is PNG and graffiti output is JPEG.
        return mMode == MODE_GESTURE ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // State is saved on every destruction. mMode may still be -1 if no mode was ever applied,
        // and onCreate would then read -1 back on the next launch.
        PreferenceUtils.setSettingInt(HandWriteActivity.this, PREF_LAST_MODE, mMode);
        PreferenceUtils.setSettingInt(HandWriteActivity.this, PREF_LAST_GRAFFITI_COLOR_PROGRESS,
                mCurrentGraffitiColorProgress);
        PreferenceUtils.setSettingInt(HandWriteActivity.this, PREF_LAST_GEST_COLOR_PROGRESS,
                mCurrentGestColorProgress);
        PreferenceUtils.setSettingInt(HandWriteActivity.this, PREF_LAST_BRUSH_WIDTH_PROGRESS,
                mCurrentBrushWidthProgress);

    }

    public void refreshControlBtns() {
        // In graffiti mode, drawn strokes enable send, undo and clear. A picked image alone
        // enables send and clear but not undo; an empty canvas disables all three.
        if (mMode == MODE_GRAFFITI) {
            if (mGraffitiView.hasContent()) {
                mSendBtn.setEnabled(true);
                mUndoBtn.setEnabled(true);
                mClearBtn.setEnabled(true);
            } else if (mGraffitiView.isPickedImage()) {
                mSendBtn.setEnabled(true);
                mUndoBtn.setEnabled(false);
                mClearBtn.setEnabled(true);
            } else {
                mSendBtn.setEnabled(false);
                mUndoBtn.setEnabled(false);
                mClearBtn.setEnabled(false);
            }
        } else {
            // In gesture mode, any text enables all three buttons and empty text disables them.
            if (mResult.getText().length() > 0) {
                mSendBtn.setEnabled(true);
                mUndoBtn.setEnabled(true);
                mClearBtn.setEnabled(true);
            } else {
                mSendBtn.setEnabled(false);
                mUndoBtn.setEnabled(false);
                mClearBtn.setEnabled(false);
            }
        }
        // The brush button's selected state always mirrors whether the panel is open.
        mBrushBtn.setSelected(mAdjustBrushColorSizeArea.getVisibility() == View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, leaving the canvas unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_PICK_IMAGE) {
                Uri selectedImage = data.getData();
                // The first element of the image info array is passed to insertBitmap as a file
                // path.
                String[] info = CommonUtils.getImageInfo(this, selectedImage);
                mGraffitiView.insertBitmap(info[0]);
            }
            // If the camera wrote the full-size file, it is loaded scaled to the canvas size. If
            // not, the small bitmap returned in the "data" extra is used instead.
            if (requestCode == REQUEST_CAPTURE_IMAGE && !TextUtils.isEmpty(mCapturedImagePath)) {
                File outFile = new File(mCapturedImagePath);
                if (outFile.isFile()) {
                    mGraffitiView.insertBitmap(mGraffitiView.getScaledBitmap(
                            outFile.getAbsolutePath(), mGraffitiView.getWidth(),
                            mGraffitiView.getHeight()));
                } else if (data != null) {
                    mGraffitiView.insertBitmap((Bitmap) data.getExtras().get("data"));
                }
            }
        }
    }

    void initBrushPanel() {

        // The defaults apply when nothing is stored: color progress 100, which is table index 5
        // for both modes, and width progress 60, which is 7.0f.
        mCurrentGraffitiColorProgress = PreferenceUtils.getSettingInt(HandWriteActivity.this,
                PREF_LAST_GRAFFITI_COLOR_PROGRESS, 100);
        mCurrentGestColorProgress = PreferenceUtils.getSettingInt(HandWriteActivity.this,
                PREF_LAST_GEST_COLOR_PROGRESS, 100);
        mCurrentBrushWidthProgress = PreferenceUtils.getSettingInt(HandWriteActivity.this,
                PREF_LAST_BRUSH_WIDTH_PROGRESS, 60);

        mGestView.setGestureColor(getBrushColor(mCurrentGestColorProgress));
        mResult.setTextColor(getBrushColor(mCurrentGestColorProgress));

        mGraffitiView.setColor(getBrushColor(mCurrentGraffitiColorProgress));
        mGraffitiView.setBrushWidth(getBrushWidth(mCurrentBrushWidthProgress));

        // The maximum is one below the table length times 20, so progress / 20 always falls within
        // the table.
        mSetBrushSize.setMax((mCoresspondesBrushWidth.length * 20) - 1);
        mSetBrushSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onStopTrackingTouch(SeekBar seekBar) {
                mShowColorSizeArea.setVisibility(View.GONE);

            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                mShowColorSizeArea.setVisibility(View.VISIBLE);
                mColorSizeTv.setText(R.string.hand_write_show_size);
                // The preview circle's radius is half the brush width, so its diameter matches the
                // stroke.
                mShowColorSizeArea.setCircleRadius(getBrushWidth(mCurrentBrushWidthProgress) / 2);
                mShowColorSizeArea.setCircleColor(getBrushColor(mCurrentGraffitiColorProgress));
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Width changes apply only in graffiti mode; in gesture mode this slider's row is
                // hidden by the brush button.
                if (MODE_GRAFFITI == mMode) {
                    mCurrentBrushWidthProgress = progress;
                    mGraffitiView.setBrushWidth(getBrushWidth(mCurrentBrushWidthProgress));
                    mShowColorSizeArea.setCircleRadius(getBrushWidth(mCurrentBrushWidthProgress) / 2);
                    mShowColorSizeArea.invalidate();
                }

            }
        });
        // For 24 colors the maximum is 479, and 479 / 20 = 23 is the last index.
        mSetBrushColor.setMax((mCoresspondesColor.length * 20) - 1);
        mSetBrushColor.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onStopTrackingTouch(SeekBar seekBar) {
                mShowColorSizeArea.setVisibility(View.GONE);

            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                mShowColorSizeArea.setVisibility(View.VISIBLE);
                mColorSizeTv.setText(R.string.hand_write_show_color);
                // The color preview uses a fixed radius of 35, independent of brush width.
                mShowColorSizeArea.setCircleRadius(35);
                mShowColorSizeArea.setCircleColor(getBrushColor(mMode == MODE_GESTURE
                        ? mCurrentGestColorProgress : mCurrentGraffitiColorProgress));
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // The slider edits whichever color belongs to the current mode, so each mode keeps
                // its own color. In gesture mode the text color is updated together with the
                // stroke color.
                if (mMode == MODE_GESTURE) {
                    mCurrentGestColorProgress = progress;
                    mGestView.setGestureColor(getBrushColor(mCurrentGestColorProgress));
                    mResult.setTextColor(getBrushColor(mCurrentGestColorProgress));
                    mShowColorSizeArea.setCircleColor(getBrushColor(mCurrentGestColorProgress));
                } else {
                    mCurrentGraffitiColorProgress = progress;
                    mGraffitiView.setColor(getBrushColor(mCurrentGraffitiColorProgress));
                    mShowColorSizeArea.setCircleColor(getBrushColor(mCurrentGraffitiColorProgress));
                }
                mShowColorSizeArea.invalidate();

            }
        });

    }

    /**
     * Fetches the image from the launch URL, or reuses a cached copy named by the URL's MD5
     * digest, and places it on the graffiti canvas. A progress dialog is shown while it runs. The
     * download listener runs during doInBackground and reports through the flag and bitmap fields,
     * which onPostExecute reads; a failure offers a retry that starts a fresh task.
     */
    public class DownloadImageTask extends AsyncTask<String, Integer, Bitmap> {

        private MLProgressDialog progressDialog;
        private boolean mIsFailure = false;
        private Bitmap mImage = null;
        private String mImagePath = null;
        /**
         * Callbacks from Utils.downloadMediaFile. For example, 512 of 2048 bytes downloaded
         * publishes 25.
         */
        private Utils.OnDownloadProgress progress = new Utils.OnDownloadProgress() {
            @Override
            public void onDownloaded(long downloaded, long total) {
                // percentage shown in the progress dialog
                publishProgress(total > 0 ? (int) (downloaded * 100 / total) : 0);
            }

            @Override
            public void onFailed() {
                // Marks the task as failed and deletes the partly written target file.
                mIsFailure = true;
                if (mImagePath != null) {
                    new File(mImagePath).delete();
                }

            }

            @Override
            public void onCompleted(String local) {
                // The bitmap is decoded here on completion, so doInBackground returns whatever
                // this callback or onFailed left in mImage.
                mImage = BitmapReader.decodeBmpFromFile(local, null);
            }

            @Override
            public void onCanceled() {

            }
        };

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new MLProgressDialog(HandWriteActivity.this);
            // The dialog opens at 0% and is rewritten by onProgressUpdate as the percentage
            // changes.
            progressDialog.setMessage(getString(R.string.graffiti_isdownloading_msg, 0) + "%");
            progressDialog.show();
        }

        @Override
        protected Bitmap doInBackground(String... url) {
            // Because the cache name comes only from the URL, repeating a download of the same URL
            // reuses the existing file.
            String imageName = XMStringUtils.getMd5Digest(url[0]) + ".jpg";
            File imageFile = new File(getHandWriteDownloadPath(), imageName);
            // A cached file is decoded directly; an out-of-memory error flags the task as failed.
            if (imageFile.exists()) {
                try {
                    mImage = BitmapReader.decodeBmpFromFile(imageFile.getAbsolutePath(), null);
                } catch (OutOfMemoryError oe) {
                    // Decoding failed; report it through the retry dialog.
                    MyLog.e(oe);
                    mIsFailure = true;
                }
            } else {
                // A unique name is generated so that the new download does not overwrite another
                // file with the same name.
                mImagePath = CommonUtils.getUniqueFileName(getHandWriteDownloadPath(), imageName);
                Utils.downloadMediaFile(HandWriteActivity.this, null, url[0], new File(mImagePath),
                        progress, false, false);
            }
            // The return value is either the decoded bitmap or null after a failure.
            return mImage;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressDialog.setMessage(getString(R.string.graffiti_isdownloading_msg, values[0])
                    + "%");
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // On failure the user can retry or give up; giving up cancels the result and closes
            // the activity.
            if (mIsFailure) {
                new MyAlertDialog.Builder(HandWriteActivity.this)
                        .setMessage(
                                getString(R.string.graffiti_isdownloading_failure_msg))
                        .setPositiveButton(
                                getString(R.string.graffiti_isdownloading_redo_btn),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The retry clears the failure flag, replaces the field
                                        // with a new task, since an AsyncTask can run only once,
                                        // and runs it through the network executor.
                                        mIsFailure = false;
                                        if (mDownloadImageTask != null) {
                                            mDownloadImageTask = null;
                                        }
                                        mDownloadImageTask = new DownloadImageTask();
                                        AsyncTaskUtils.exeNetWorkTask(mDownloadImageTask,
                                                mExtImageUrl);

                                    }
                                })
                        .setNegativeButton(getString(R.string.btn_cancel),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        setResult(RESULT_CANCELED);
                                        finish();
                                    }
                                }).show();
            } else {
                // Without a failure, the downloaded or cached bitmap is placed on the graffiti
                // canvas.
                mGraffitiView.insertBitmap(result);
            }

        }

    }
}
