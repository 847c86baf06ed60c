/*
 * Lets a user compose a forum thread for one board: a title, body text, an optional category from
 * the board's stored thread types, and images taken from the gallery, the camera or an image
 * editor. The list mImagePaths is the shared state: each picker, camera or editor result changes
 * it and then calls loadImages, which rebuilds the thumbnail grid and the count badge from it.
 * Publishing checks the fields, then a background task uploads each image not yet uploaded,
 * appends the returned image markup to the body and sends the thread. On success the activity
 * finishes with a refresh flag, and leaving with unsaved input goes through a confirmation dialog.
 */
package com.xiaomi.channel.ui.bbs;

import com.xiaomi.channel.community.datas.ThreadTypeInfo;
import com.xiaomi.channel.community.utils.BbsApiManager;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.CommonApplication;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.network.AttachmentUtils;
import com.xiaomi.channel.common.network.Utils;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.evteria.live.common.view.MLEditText;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.ui.basev6.smiley.SmileyPicker;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.community.database.BbsThreadTypeDao;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.common.data.MucMember;
import com.xiaomi.channel.imagefilter.ImageFilterActivity;
import com.xiaomi.channel.sns.SinaAuthorize;
import com.xiaomi.channel.ui.MultiImageView;
import com.xiaomi.channel.ui.PhotoPickerActivity;
import com.xiaomi.channel.ui.RecipientsSelectActivity;
import com.xiaomi.channel.ui.view.XMTitleBar;
import com.xiaomi.channel.ui.base.SimpleTitleBar;
import com.xiaomi.channel.util.AttachmentUtil;
import com.xiaomi.channel.utils.MLCommonUtils;
import com.xiaomi.channel.utils.PhotoUtil;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.webservice.AttachmentManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BbsPublishActivity extends BaseActivity {
    /**
     * The 'what' code that the background upload posts to mHandler, so the progress dialog text is
     * changed on the UI thread and not on the upload thread.
     */
    private static final int MSG_UPDATE_PROGRESS = 100;
    private ImageWorker mImageWorker;
    private MLEditText mTitleTextEditor;
    private MLEditText mContentTextEditor;
    /**
     * Upper bound on attached images. It is handed to the photo picker as its selection limit, and
     * loadImages hides the add tile once the list reaches it.
     */
    private int mMaxSelectedCount = 20;// 可多选图片最大数量(最大20张)
    private final static int REQUEST_CODE_PICK_IMAGE = 1;
    private final static int REQUEST_CODE_TAKE_IMAGE = 0;
    private final static int REQUEST_CODE_EDIT_IMAGE = 2;
    /**
     * Assigned once, when the class loads, from the application's request code source, so its
     * value is whatever that call returns rather than a fixed number.
     */
    public static final int TOKEN_PICK_CONTACTS = CommonApplication.getRequestCode();
    private static final int RECOEST_CODE_SELECT_MUC = 3;

    private TextView mUnreadMsgCountView;

    /**
     * Target file for the camera or the image editor. It is set just before either is launched and
     * read back in onActivityResult to find the file it produced.
     */
    private String mCapturedImagePath;
    private ArrayList<String> mImagePaths;
    private View mImageContainer;
    private SmileyPicker mSmileyPicker;
    private MultiImageView mImageView;
    /**
     * Index in mImagePaths of the image sent to the editor, so the edited result replaces or
     * deletes that same entry.
     */
    private int mEditPosition;
    private List<ThreadTypeInfo> mThreadTypeList;
    private XMTitleBar mMultipleBar;
    private SimpleTitleBar mSingleBar;
    private ThreadTypeInfo mSelectType;
    private String mBoardId;
    private String mTypeName;
    private String mTypeId;
    private View mAttachView;
    /**
     * Decides whether a layout shrink hides the image panel. It is set false when the attach
     * button runs, so the first shrink that follows is ignored, and true once either editor gains
     * focus.
     */
    private boolean mIsAutoHidePanel = false;
    /**
     * Maps a local image path to its uploaded "[img]…[/img]" markup. It belongs to the activity,
     * not the task, so it survives a failed publish and images uploaded then are not sent again on
     * the next try.
     */
    private HashMap<String, String> mUploadImageMap = new HashMap<String, String>();
    /**
     * Put as true in the result intent after a successful publish.
     */
    public static final String EXTRA_REFRESH_DATA = "extra_refresh_data";
    public static final String EXTRA_IS_SHOW_BOTTOM_ANIMATION = "extra_is_show_bottom_animation";
    /**
     * Read in onCreate: the board id selects the thread types, and the type name and id preset the
     * category.
     */
    public static final String EXTRA_BOARD_ID = "extra_board_id";
    public static final String EXTRA_SELECT_TYPE_NAME = "extra_select_type_name";
    public static final String EXTRA_SELECT_TYPE_ID = "extra_select_type_id";
    MLProgressDialog mDialog;

    /**
     * Created while the activity is being built, on its thread. Messages posted from the upload
     * thread therefore run here and may touch mDialog, which onPreExecute has already shown.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_PROGRESS:
                    mDialog.setMessage((String) msg.obj);
                    break;

                default:
                    break;
            }
        }
    };

    private Utils.OnUploadProgress mUploadProgress;

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root is inflated by hand and kept so the layout listener below can compare its
        // height with the height of the window's root view.
        final View activityRootView = LayoutInflater.from(this).inflate(R.layout.bbs_publish_activity, null);
        setContentView(activityRootView);
        mBoardId = getIntent().getStringExtra(EXTRA_BOARD_ID);
        mTypeName = getIntent().getStringExtra(EXTRA_SELECT_TYPE_NAME);
        mTypeId = getIntent().getStringExtra(EXTRA_SELECT_TYPE_ID);
        // The worker loads grid thumbnails through a shared image cache. Its pause, resume and
        // stop calls follow the activity lifecycle further down.
        mImageWorker = new ImageWorker(mContext);
        mImageWorker.setImageCache(ImageCacheManager.get(mContext, "common_image_cache_2"));
        mImageWorker.setLoadingImage(R.drawable.all_avatar_user_loading);
        mImageWorker.setLoadingBitmapCrossFade(true);

        mImageContainer = findViewById(R.id.multi_image_container);
        mUnreadMsgCountView = (TextView) findViewById(R.id.new_msg_num);

        mSmileyPicker = (SmileyPicker) findViewById(R.id.smiley_picker);
        mSmileyPicker.initSmiley(false);

        TextView textView = (TextView) findViewById(R.id.select_category_text);
        // Shows the category from the intent. The publish check reads this label, so a preset name
        // already counts as a chosen category.
        textView.setText(mTypeName);

        View smileView = findViewById(R.id.smily_keyborad_switch_btn);
        // Switching to smileys closes the keyboard and the image panel. It also clears the attach
        // button's selected state, which acts as the panel's open flag.
        smileView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                mImageContainer.setVisibility(View.GONE);
                mAttachView.setSelected(false);
                mSmileyPicker.setVisibility(View.VISIBLE);
            }
        });

        mAttachView = findViewById(R.id.select_image_switch_btn);// 附件按钮
        // Toggles the image panel, using the button's selected state as the flag: unselected opens
        // the panel, selected closes it.
        mAttachView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTitleTextEditor != null && mTitleTextEditor.isFocused()) {
                    mTitleTextEditor.clearFocus();
                }
                if (mContentTextEditor != null && mContentTextEditor.isFocused()) {
                    mContentTextEditor.clearFocus();
                }

                // Cleared so the layout change caused by hiding the keyboard does not at once
                // close the panel that is being opened.
                mIsAutoHidePanel = false;
                hideSoftInput();
                mSmileyPicker.setVisibility(View.GONE);
                if (mAttachView.isSelected() == false) {
                    mImageContainer.setVisibility(View.VISIBLE);
                    mAttachView.setSelected(true);


                } else {
                    mImageContainer.setVisibility(View.GONE);
                    mAttachView.setSelected(false);
                }
            }
        });

        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // When the content view is more than 100 px shorter than the window root, as when
                // the soft keyboard takes space, the first such pass after the attach button only
                // re-arms the flag. Later passes close the image panel.
                int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
                if (heightDiff > 100) {

                    if (mIsAutoHidePanel) {
                        mImageContainer.setVisibility(View.GONE);
                        mAttachView.setSelected(false);

                    } else {
                        mIsAutoHidePanel = true;
                    }
                }

            }
        });

        // A null or empty list means the board has no thread types. That hides the category
        // selector and skips the category check on publish.
        mThreadTypeList = BbsThreadTypeDao.getInstance().getThreadTypeById(mBoardId);

        mMultipleBar = (XMTitleBar) findViewById(R.id.title_bar_multiple);
        mMultipleBar.setTitle(R.string.bbs_publish_title);
        mMultipleBar.setLeftText(R.string.cancel_sptt);
        mMultipleBar.setRightText(R.string.bbs_publish_btn);
        mMultipleBar.setLeftTextVisibility(View.VISIBLE);
        mMultipleBar.setRightTextVisibility(View.VISIBLE);

        // Cancel takes the same path as the back key.
        mMultipleBar.setLeftTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQuitConfirmDialog();
            }
        });

        mMultipleBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                // Both fields are trimmed, so input made only of whitespace counts as empty.
                String subject = mTitleTextEditor.getText().toString().trim();
                String message = mContentTextEditor.getText().toString().trim();
                // The title needs at least one word. A category is required only when the board
                // has types, and it is judged by the label text, not by mTypeId.
                if (CommonUtils.getWordCount(subject) < 1) {
                    Toast.makeText(mContext, R.string.bbs_publish_send_title_limit, Toast.LENGTH_SHORT)
                            .show();
                    mTitleTextEditor.requestFocus();
                    return;
                } else if (mThreadTypeList != null && mThreadTypeList.size() > 0) {
                    TextView textView = (TextView) findViewById(R.id.select_category_text);
                    if (textView.getText().length() <= 0) {
                        Toast.makeText(mContext, R.string.bbs_publish_send_category_limit,
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // The body must have more than 30 words by CommonUtils' count: 30 is rejected and
                // 31 passes. Attached images do not count toward it.
                if (CommonUtils.getWordCount(message) <= 30) {
                    Toast.makeText(mContext, R.string.bbs_publish_send_content_limit, Toast.LENGTH_SHORT)
                            .show();
                    mContentTextEditor.requestFocus();
                    return;
                }
                // mTypeId is the intent's value unless a category was picked in the dialog, and it
                // may be null. It is passed to the task as it is.
                SentThreadTask task = new SentThreadTask(mTypeId, subject, message);
                task.execute();
            }
        });

        View selectCategroy = findViewById(R.id.select_category);
        if ((mThreadTypeList != null && mThreadTypeList.size() > 0)) {
            selectCategroy.setVisibility(View.VISIBLE);
        } else {
            selectCategroy.setVisibility(View.GONE);
        }

        selectCategroy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                hideSoftInput();
                if (mThreadTypeList != null && mThreadTypeList.size() > 0) {
                    // If no entry matches mTypeName, index 0 is shown as checked, though nothing
                    // is applied until the user taps an entry.
                    int selectItem = 0;
                    String[] nameList = new String[mThreadTypeList.size()];
                    for (int i = 0; i < mThreadTypeList.size(); i++) {
                        ThreadTypeInfo info = mThreadTypeList.get(i);
                        nameList[i] = info.getName();
                        // Preselects the entry matching the type name from the intent or the last
                        // pick; if none matches, the first entry is shown as selected.
                        if (mTypeName != null && mTypeName.equals(info.getName())) {
                            selectItem = i;
                        }
                    }
                    MLAlertDialog.Builder builder = new MLAlertDialog.Builder(BbsPublishActivity.this);
                    builder.setTitle(R.string.bbs_publish_category);
                    // A tap updates the label, mSelectType, mTypeId and mTypeName together. The
                    // next opening then preselects that entry and publishing sends its id.
                    builder.setSingleChoiceItems(nameList, selectItem, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Bounds check so an index outside the list cannot reach get().
                            if (which >= 0 && which < mThreadTypeList.size()) {
                                mSelectType = mThreadTypeList.get(which);
                                TextView textView = (TextView) findViewById(R.id.select_category_text);
                                textView.setText(mSelectType.getName());
                                mTypeId = mSelectType.getTypeid();
                                mTypeName = mSelectType.getName();
                                dialog.dismiss();
                            }
                        }
                    });
                    builder.setNegativeButton(R.string.cancel, null);
                    builder.show();
                }
            }
        });

        mTitleTextEditor = (MLEditText) findViewById(R.id.text_title);
        // Focus in either editor arms mIsAutoHidePanel, so the next layout shrink closes the image
        // panel.
        mTitleTextEditor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mIsAutoHidePanel = true;
                }
            }
        });

        mContentTextEditor = (MLEditText) findViewById(R.id.text_content);
        mContentTextEditor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mIsAutoHidePanel = true;
                }
            }
        });

        // Starts empty, so the loadImages call below draws only the add tile.
        mImagePaths = new ArrayList<String>();
        mImageView = (MultiImageView) findViewById(R.id.multi_image);
        // The grid width is the screen width minus the padding dimension. The two size dimensions
        // are the long and short sides passed for single-image tiles.
        mImageView.setParams(GlobalData.SCREEN_WIDTH - getResources().getDimensionPixelSize(R.dimen.wall_multi_graph_padding),
                getResources().getDimensionPixelSize(R.dimen.wall_one_image_size_long),
                getResources().getDimensionPixelSize(R.dimen.wall_one_image_size_short), false);
        loadImages();
    }

    /**
     * Rebuilds the grid and the badge from mImagePaths. Each change to the list must be followed
     * by a call here, or the tiles and their tag positions go stale.
     */
    private void loadImages() {
        final List<Attachment> atts = new ArrayList<Attachment>();
        // 设置计数
        if (mImagePaths != null) {
            if (mImagePaths.size() > 0) {
                mUnreadMsgCountView.setVisibility(View.VISIBLE);
                mUnreadMsgCountView.setBackgroundDrawable(getResources().getDrawable(R.drawable.list_item_message_bg_light));
                mUnreadMsgCountView.setPadding(DisplayUtils.dip2px(3.0F), 0,
                        DisplayUtils.dip2px(3.0F), DisplayUtils.dip2px(1.0F));

                // The badge is capped: 7 images show "7" and 51 show "50+".
                String s = mImagePaths.size() > 50 ? "50+" : String.valueOf(mImagePaths.size());
                mUnreadMsgCountView.setText(s);
            } else {
                mUnreadMsgCountView.setVisibility(View.GONE);
            }
            for (String path : mImagePaths) {
                Attachment att = new Attachment();
                att.localPath = path;
                // Each path becomes an Attachment with its MIME type, which the tap handler uses
                // to tell animated images apart.
                String fileType = AttachmentManager.getMimeType(2, path);
                att.mimeType = fileType;
                atts.add(att);
            }
        }
        // The add tile stays only below the limit: 19 images keep it and 20 hide it.
        boolean showEdit = mImagePaths != null && mImagePaths.size() >= mMaxSelectedCount ? false : true;
        mImageView.startEditImages(atts, mImageWorker, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                final MLAlertDialog.Builder builder = new MLAlertDialog.Builder(BbsPublishActivity.this);
                // The tag on a tapped tile is its index. It matches both atts and mImagePaths
                // because atts is built from the list in the same order.
                final Integer position = (Integer) v.getTag();
                boolean isGIF = false;
                // message type 17 marks an animated (GIF) image, which can only be deleted
                if (AttachmentUtils.getMessageTypeFromMimeType(atts.get(position).mimeType) == 17) {
                    isGIF = true;
                }
                if (isGIF) {
                    // Only the second entry of the edit_image array is offered, so index 0 in the
                    // click handler means delete.
                    builder.setItems(new String[]{getResources().getStringArray(R.array.edit_image)[1]},
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case 0:
                                            deleteImage(position);
                                            break;
                                    }
                                }
                            });
                    builder.show();
                } else {
                    // Still images open the filter editor instead of a menu.
                    editImage(position);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                MLAlertDialog.Builder builder = new MLAlertDialog.Builder(BbsPublishActivity.this);
                // Entry 0 of pick_image opens the camera and entry 1 opens the gallery picker.
                builder.setItems(R.array.pick_image, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                pickImageFromCarema();
                                break;
                            case 1:
                                pickImageFromLib();
                                break;
                        }
                    }
                });
                builder.show();
            }
        }, showEdit);
        Handler handler = new Handler();
        // Posted so the scroll runs after the rebuilt grid is laid out and the newest tile is
        // visible. mImageContainer is cast to ScrollView, so the layout must keep that view a
        // ScrollView.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ((ScrollView) mImageContainer).fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    private void pickImageFromCarema() {
        // A camera shot is refused with a toast when storage is unavailable, busy or full, because
        // the photo must be written to a file there.
        if (SDCardUtils.isSDCardUnavailable()
                || SDCardUtils.isSDCardBusy()) {
            Toast.makeText(getApplicationContext(), getString(R.string.SDcard_tip_when_send_photo),
                    Toast.LENGTH_SHORT).show();
        } else if (SDCardUtils.isSDCardFull()) {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.SDcard_tip_is_full_when_take_photo),
                    Toast.LENGTH_SHORT).show();
        } else {// 文件存储处理
            // The file name has the form yyyyMMdd.jpg and is made unique in the attachment
            // directory, so several shots on one day do not overwrite each other.
            mCapturedImagePath = CommonUtils.getUniqueFileName(AttachmentUtils.makeDirsIfNeeded(2),
                    DateFormat.format("yyyyMMdd", System.currentTimeMillis()).toString()
                            + ".jpg");
            // 调用系统相机
            PhotoUtil.startTakePhotoActivity(this, mCapturedImagePath, REQUEST_CODE_TAKE_IMAGE);
        }
    }

    private void pickImageFromLib() {
        // The picker gets the current selection and the limit, and returns a full list that
        // replaces mImagePaths in onActivityResult.
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        intent.putExtra("max_selected_count", mMaxSelectedCount);
        intent.putStringArrayListExtra("selected_photo", mImagePaths);
        intent.putExtra("gif_size_limit", true);
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }

    private void editImage(int position) {
        Intent intent = new Intent(this, ImageFilterActivity.class);
        intent.setData(Uri.fromFile(new File(mImagePaths.get(position))));
        // The editor saves to a fresh file, so the original stays untouched until the result
        // replaces the entry.
        mCapturedImagePath = CommonUtils.getUniqueFileName(AttachmentUtils.makeDirsIfNeeded(2),
                DateFormat.format("yyyyMMdd", System.currentTimeMillis()).toString()
                        + ".jpg");
        intent.putExtra("extra_save_file_path", mCapturedImagePath);
        // The tile size in the thumbnail key is 320 when this is the only image and 150 otherwise.
        // A single image at /a.jpg gives "thumbnail/a.jpg-320X320".
        int size = 150;
        if (mImagePaths.size() == 1) {
            size = 320;
        }
        String thumbnailPath = "thumbnail"
                + mImagePaths.get(position)
                + "-" + size + "X" + size;
        intent.putExtra("extra_thumbnail_key", thumbnailPath);
        mEditPosition = position;
        startActivityForResult(intent, REQUEST_CODE_EDIT_IMAGE);
    }

    private void deleteImage(int position) {
        // Later entries shift down one index. The rebuild right after gives the tiles matching
        // tags again.
        mImagePaths.remove(position);
        loadImages();
    }

    /**
     * Compresses the bitmap to JPEG in memory at the given quality (0–100 for Bitmap.compress) and
     * returns the bytes, or null for a null bitmap.
     */
    public static byte[] Bitmap2Bytes(Bitmap bm, int quality) {
        if (bm == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        return baos.toByteArray();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result goes to SinaAuthorize first, before the result code or request code is
        // checked.
        SinaAuthorize.getInstance().onActivityResult(requestCode, resultCode, data);
        // Canceled results leave the image list and the temporary path as they were.
        if (Activity.RESULT_OK != resultCode) {
            return;
        } else if (requestCode == REQUEST_CODE_PICK_IMAGE) {
            // The picker's returned list replaces the old one entirely.
            mImagePaths = data.getStringArrayListExtra("selected_photo");
            loadImages();
        } else if (requestCode == REQUEST_CODE_TAKE_IMAGE) // 拍照返回
        {
            // The photo comes from the requested file if the camera wrote it. Otherwise the path
            // of the URI in the returned intent is used.
            if (!TextUtils.isEmpty(mCapturedImagePath)) {
                File outFile = new File(mCapturedImagePath);
                if (outFile.isFile()) {
                    mImagePaths.add(mCapturedImagePath);
                } else {
                    Uri selectedImage = data.getData();
                    if (selectedImage != null)
                        mImagePaths.add(selectedImage.getPath());
                }
                loadImages();
            }
        } else if (requestCode == REQUEST_CODE_EDIT_IMAGE) {
            // The editor may report that the image was deleted, and in that case the entry is
            // removed instead of replaced.
            boolean isDeleted = data.getBooleanExtra("result_is_deleted", false);
            if (!TextUtils.isEmpty(mCapturedImagePath) && mEditPosition >= 0) {
                if (isDeleted) {
                    deleteImage(mEditPosition);
                } else {
                    File outFile = new File(mCapturedImagePath);
                    if (outFile.isFile()) {
                        // The entry is replaced only if the editor produced the file. If the file
                        // is missing, the original path stays.
                        mImagePaths.set(mEditPosition, mCapturedImagePath);
                    }
                    loadImages();
                }
            }
        } else if (requestCode == RecipientsSelectActivity.TOKEN_PICK_CONTACTS) {
            String[] accounts = data.getStringArrayExtra("ext_sel_recips");
            if (accounts != null && accounts.length > 0) {
                final SpannableStringBuilder mBuilder = new SpannableStringBuilder();

            }
        } else if (requestCode == 8) {
            ArrayList<MucMember> mucMemberList = data.getParcelableArrayListExtra("selected_member");
            if (mucMemberList != null && mucMemberList.size() > 0) {
                final SpannableStringBuilder mBuilder = new SpannableStringBuilder();

            }
        } else if (requestCode == RECOEST_CODE_SELECT_MUC) {
            String[] accounts = data.getStringArrayExtra("ext_sel_recips");
        }
    }


    @Override
    public void onBackPressed() {
        showQuitConfirmDialog();
    }

    private void showQuitConfirmDialog() {
        // Confirmation is asked only when the title, the body or the image list holds something.
        // Otherwise the screen closes at once.
        final boolean txtNotEmpty = !TextUtils.isEmpty(mTitleTextEditor.getText().toString().trim()) || !TextUtils.isEmpty(mContentTextEditor.getText().toString().trim()) || (mImagePaths != null && mImagePaths.size() > 0);
        if (txtNotEmpty) {
            MLAlertDialog.Builder builder = new MLAlertDialog.Builder(BbsPublishActivity.this);
            builder.setMessage(R.string.wall_give_up_content);
            builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // RESULT_CANCELED tells the caller nothing was published.
                    setResult(RESULT_CANCELED);
                    Activity act = BbsPublishActivity.this;
                    View view = act.getCurrentFocus();
                    if (view instanceof EditText) {
                        EditText et = (EditText) view;
                        if (et != null) {
                            KeyBoardUtils.hideSoftInput(act, et);
                        }
                    }
                    act.finish();
                }
            });
            builder.setNegativeButton(R.string.cancel, null);
            builder.show();
        } else {
            hideSoftInput();
            finish();
        }
    }

    /**
     * Holds the inputs captured when publish was tapped. sbUrl collects image markup for this
     * attempt only, while mUploadImageMap outlives it.
     */
    private class SentThreadTask extends AsyncTask<Void, Void, BbsApiManager.SendThreadResult> {

        String typeid = "";
        String subject = "";
        String message = "";
        StringBuilder sbUrl = new StringBuilder();

        SentThreadTask(String typeid, String subject, String message) {
            this.typeid = typeid;
            this.subject = subject;
            this.message = message;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            String showMessage = getString(R.string.uploading);
            // The dialog text tells the user images are being sent whenever any are attached.
            if (mImagePaths.size() > 0) {
                showMessage = getResources().getString(R.string.bbs_publish_send_image_progress_title);
            }
            mDialog = MLProgressDialog.show(BbsPublishActivity.this, null, showMessage);
            // The dialog cannot be dismissed, so no second publish can start while this one runs.
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);

        }

        @Override
        protected BbsApiManager.SendThreadResult doInBackground(Void... arg0) {
            BbsApiManager.SendThreadResult result;
            if (mImagePaths.size() > 0) {

                for (int i = 0; i < mImagePaths.size(); i++) {

                    String path = mImagePaths.get(i);
                    // A path uploaded in an earlier attempt reuses its stored markup and sends no
                    // new request.
                    String imgStr = mUploadImageMap.get(path);
                    if (!TextUtils.isEmpty(imgStr)) {
                        sbUrl.append(imgStr);
                    } else {

                        BbsApiManager.SendImageResult subResult;
                        subResult = sendOneImage(path, i);
                        if (subResult.code == 200) {
                            // A 200 code with an empty URL appends nothing and the loop goes on to
                            // the next image.
                            if (!TextUtils.isEmpty(subResult.img_url)) {
                                String img = "[img]" + subResult.img_url + "[/img]";
                                mUploadImageMap.put(path, img);
                                sbUrl.append(img);
                            }
                        } else {
                            // one retry before giving up
                            subResult = sendOneImage(path, i);
                            if (subResult.code == 200) {
                                if (!TextUtils.isEmpty(subResult.img_url)) {
                                    String img = "[img]" + subResult.img_url + "[/img]";
                                    mUploadImageMap.put(path, img);
                                    sbUrl.append(img);
                                }
                            } else {
                                // After the second failure the thread is not sent. The result
                                // carries that image's code and a generic error text, and images
                                // uploaded before it stay in mUploadImageMap.
                                result = new BbsApiManager.SendThreadResult();
                                result.code = subResult.code;
                                result.errorDescription = getString(R.string.bbs_publish_send_error);
                                return result;
                            }
                        }
                    }
                }
            }
            if (sbUrl.length() > 0) {
                // Image markup is added after the body in list order. For example "text" becomes
                // "text[img]u1[/img][img]u2[/img]".
                message = (message + sbUrl.toString());
            }
            result = BbsApiManager.sendNewThread(mBoardId, typeid, subject, message);
            return result;
        }

        @Override
        protected void onPostExecute(BbsApiManager.SendThreadResult result) {
            super.onPostExecute(result);
            // Once the activity is finishing, no toast, result or dialog change is made.
            if (BbsPublishActivity.this.isFinishing()) {
                return;
            }
            if (result != null) {
                // Success sets RESULT_OK with the refresh extra so the caller can reload its list.
                if (result.code == 200) {
                    Toast.makeText(mContext, R.string.bbs_publish_send_succeed, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_REFRESH_DATA, true);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // A failure keeps the screen open with all input, so publishing can be tried
                    // again.
                    ToastUtils.showToast(mContext, result.errorDescription);
                }
            } else {
                Toast.makeText(mContext, R.string.reply_failed, Toast.LENGTH_SHORT).show();
            }
            // Dismissed after a failure or a success, since both paths fall through to here.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }

    }

    /**
     * Resolves the path into an Attachment and lets MLCommonUtils preprocess it, logging any
     * IOException and then uploading att.localPath. It runs on the upload thread.
     */
    private BbsApiManager.SendImageResult sendOneImage(String path, int i) {

        String[] infos = AttachmentUtil.getAttachmentInfo(2, path);
        if (infos == null) {
            MyLog.v("failed to get the attachment info: " + path);
        }
        File file = new File(infos[0]);
        String filename = file.getName();
        Attachment att = new Attachment(infos[1], filename, null, infos[0], file.length(), 0, 0);
        try {
            MLCommonUtils.preprocessFile(att, 2, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        final File localFile = new File(att.localPath);
        BbsApiManager.SendImageResult subResult = BbsApiManager.sendImage(mContext, localFile);

        // Only a successful upload posts a progress update to the UI thread.
        if (subResult.code == 200) {
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_UPDATE_PROGRESS;
            msg.obj = getResources().getString(R.string.bbs_publish_send_image_progress_title);
            mHandler.sendMessage(msg);
        }

        return subResult;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mImageWorker.resume();
        // The keyboard opens on the title only when neither the image panel nor the smiley picker
        // is showing, so it does not cover a panel that is already open.
        if (mImageContainer.getVisibility() == View.GONE && mSmileyPicker.getVisibility() == View.GONE) {

            KeyBoardUtils.showKeyBoard(this, mTitleTextEditor);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the worker stops thumbnail loading while the screen is hidden.
        mImageWorker.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mImageWorker.stop();
    }
    /**
     * Hides the keyboard for whichever view has focus, and does nothing when no view has focus.
     */
    private void hideSoftInput() {
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View focusView = getCurrentFocus();
        if (im != null && focusView != null) {
            im.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
    }
}
