/*
 * Lets a user compose a forum thread with a title, a body, an optional category and attached
 * images, then posts it. Images come from the camera, a picker activity or an image editor through
 * onActivityResult, and all of them are kept as local paths in mImagePaths. Each time that list
 * changes, loadImages rebuilds the thumbnail grid and the count badge from it. Publishing checks
 * the fields on the UI thread, then SentThreadTask uploads each image in the background, appends
 * [img] tags for the returned URLs to the body and sends the thread. Upload results are cached per
 * path in mUploadImageMap, and progress text reaches the dialog through mHandler.
 */
package com.xiaomi.channel.community.activity;

import android.app.Activity;
import android.content.Context;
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
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.sns.SinaAuthorize;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.evteria.live.common.view.MLEditText;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.xiaomi.channel.community.database.BbsThreadTypeDao;
import com.xiaomi.channel.community.datas.ThreadTypeInfo;
import com.xiaomi.channel.community.utils.BbsApiManager;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.BuddyPair;
import com.xiaomi.channel.mucinfo.activity.PhotoPickerActivity;
import com.xiaomi.channel.network.Utils;
import com.xiaomi.channel.common.ui.basev6.smiley.SmileyPicker;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.activity.ImageFilterActivity;
import com.xiaomi.channel.ui.activity.RecipientsSelectActivity;
import com.xiaomi.channel.ui.view.MultiImageView;
import com.xiaomi.channel.ui.view.SimpleTitleBar;
import com.xiaomi.channel.ui.view.XMTitleBar;
import com.xiaomi.channel.utils.AttachmentUtils;
import com.xiaomi.channel.utils.MLCommonUtils;
import com.xiaomi.channel.utils.PhotoUtil;
import com.xiaomi.channel.utils.TextSizeUtils;
import com.xiaomi.channel.utils.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BbsPublishActivity extends BaseActivity
{
    /**
     * Request codes that onActivityResult matches to tell which launched activity has returned.
     */
    private final static int REQUEST_CODE_TAKE_IMAGE = 0;
    private final static int REQUEST_CODE_PICK_IMAGE = 1;
    private final static int REQUEST_CODE_EDIT_IMAGE = 2;
    private final static int RECOEST_CODE_SELECT_MUC = 3;
    public final static String EXTRA_BOARD_ID = "extra_board_id";
    public static final String EXTRA_SELECT_TYPE_ID  = "extra_select_type_id";
    public static final String EXTRA_SELECT_TYPE_NAME  = "extra_select_type_name";
    public static final String EXTRA_REFRESH_DATA  = "extra_refresh_data";
    public final static String EXTRA_IS_SHOW_BOTTOM_ANIMATION = "extra_is_show_bottom_animation";

    private static final int MSG_UPDATE_PROGRESS = 100;
    public final static int TOKEN_PICK_CONTACTS = GlobalData.getRequestCode();

    private XMTitleBar mMultipleBar;
    private SimpleTitleBar mSingleBar;
    private MLEditText mTitleTextEditor;
    private MLEditText mContentTextEditor;
    private SmileyPicker mSmileyPicker;
    private View mImageContainer;
    private MultiImageView mImageView;
    private TextView mUnreadMsgCountView;
    /**
     * Cap on attached images; it is passed to the picker, and the grid hides its add tile once the
     * list reaches it.
     */
    private int mMaxSelectedCount = 20;
    private String mTypeId;
    private String mTypeName;
    private View mAttachView;
    /**
     * Output path chosen before launching the camera or the editor, and read back in
     * onActivityResult to find the produced file; each launch overwrites it, so it describes only
     * the latest request.
     */
    private String mCapturedImagePath;
    /**
     * Ordered local paths of attached images; grid positions and mEditPosition index into this
     * list, and a picker result replaces it wholesale.
     */
    private ArrayList<String> mImagePaths;
    /**
     * Index of the image sent to the editor, so that the edit result replaces or deletes that same
     * entry.
     */
    private int mEditPosition;
    private List<ThreadTypeInfo> mThreadTypeList;
    private String mBoardId;

    /**
     * Armed when an editor gains focus; while armed, a keyboard-sized layout pass closes the image
     * panel so the keyboard and the panel are not shown together.
     */
    private boolean mIsAutoHidePanel = false;
    private ThreadTypeInfo mSelectType;
    MLProgressDialog mDialog;

    private Utils.OnUploadProgress mUploadProgress;

    /**
     * Maps a local path to its "[img]url[/img]" tag once that image has uploaded, and lives for
     * the whole activity, so a later publish attempt skips images that already went up.
     */
    private HashMap<String, String> mUploadImageMap = new HashMap<String, String>();
    
    @Override
    public void finish()
    {
        super.finish();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The root is inflated by hand so the layout listener can compare its height with the
        // window's root view.
        final View activityRootView = LayoutInflater.from(this).inflate(R.layout.bbs_publish_activity, null);
        setContentView(activityRootView);
        // The board id selects the thread types; the type name and id preselect a category and may
        // be absent.
        mBoardId = getIntent().getStringExtra(EXTRA_BOARD_ID);
        mTypeName = getIntent().getStringExtra(EXTRA_SELECT_TYPE_NAME);
        mTypeId = getIntent().getStringExtra(EXTRA_SELECT_TYPE_ID);
        mImageContainer = findViewById(R.id.multi_image_container);
        mUnreadMsgCountView = (TextView)findViewById(R.id.new_msg_num);
        mSmileyPicker = (SmileyPicker)findViewById(R.id.smiley_picker);
        mSmileyPicker.initSmiley(false);
        final TextView textView = (TextView)this.findViewById(R.id.select_category_text);
        // The publish check reads this label rather than mTypeId, so an empty name blocks
        // publishing on boards with categories until one is chosen.
        textView.setText(mTypeName);

        final View smileView = findViewById(R.id.smily_keyborad_switch_btn);
        smileView.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The smiley picker, the image panel and the keyboard are kept exclusive: opening
                // smileys hides the other two and deselects the attach button.
                BbsPublishActivity.this.hideSoftInput();
                mImageContainer.setVisibility(View.GONE);
                mAttachView.setSelected(false);
                mSmileyPicker.setVisibility(View.VISIBLE);
            }
        });

        mAttachView = findViewById(R.id.select_image_switch_btn);
        mAttachView.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View view)
            {
                // Focus is cleared so that tapping an editor later fires onFocusChange again and
                // re-arms mIsAutoHidePanel.
                if (mTitleTextEditor != null
                        && mTitleTextEditor.isFocused()) {
                    mTitleTextEditor.clearFocus();
                }

                if (mContentTextEditor != null
                        && mContentTextEditor.isFocused()) {
                    mContentTextEditor.clearFocus();
                }

                // Disarmed so that the next keyboard-sized layout pass, seen while the keyboard is
                // still closing, only re-arms the flag instead of hiding the panel just opened.
                mIsAutoHidePanel = false;
                hideSoftInput();
                mSmileyPicker.setVisibility(View.GONE);
                // The button's selected state acts as the panel toggle.
                if (!mAttachView.isSelected())
                {
                    mImageContainer.setVisibility(View.VISIBLE);
                    mAttachView.setSelected(true);
                }
                else
                {
                    mImageContainer.setVisibility(View.GONE);
                    mAttachView.setSelected(false);
                }

            }
        });

        // A large height difference means the soft keyboard is showing
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // For example, a root height of 1920 and a content height of 1100 give
                        // 820, which is above 100 and is treated as the keyboard being open.
                        int heightDiff = activityRootView.getRootView()
                                .getHeight()
                                - activityRootView.getHeight();
                        if (heightDiff > 100) {
                            // The first such pass after the attach button is tapped only arms the
                            // flag; later passes hide the panel.
                            if (mIsAutoHidePanel) {
                                 mImageContainer.setVisibility(View.GONE);
                                 mAttachView.setSelected(false);
                            }
                            else {
                                mIsAutoHidePanel = true;
                            }                            
                        }
                    }
                });

        // A null or empty list means the board has no categories, which hides the selector and
        // skips the category check when publishing.
        mThreadTypeList = BbsThreadTypeDao.getInstance().getThreadTypeById(mBoardId);
        
        mMultipleBar = (XMTitleBar) findViewById(R.id.title_bar_multiple);
        mMultipleBar.setTitle(R.string.bbs_publish_title);
        mMultipleBar.setLeftText(R.string.cancel_sptt);
        mMultipleBar.setRightText(R.string.bbs_publish_btn);
        mMultipleBar.setLeftTextVisibility(View.VISIBLE);
        mMultipleBar.setRightTextVisibility(View.VISIBLE);

        mMultipleBar.setLeftTextOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showQuitConfirmDialog();
            }
        });
        mMultipleBar.setRightTextOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) 
            {              
                // Checks run in the order title, category, body; the first failure shows a toast
                // and returns without starting the task.
                hideSoftInput();
                
                String subject = mTitleTextEditor.getText().toString().trim();
                String message = mContentTextEditor.getText().toString().trim();
                
                // The title needs a CommonUtils word count of at least 1 after trimming, so a
                // title of only spaces fails.
                int subjectCount = CommonUtils.getWordCount(subject);
                if (subjectCount < 1) {
                    Toast.makeText(mContext, R.string.bbs_publish_send_title_limit, Toast.LENGTH_SHORT).show();
                    mTitleTextEditor.requestFocus();
                    return;
                }
                
                // A category is required only when the board has types.
                if (mThreadTypeList != null && mThreadTypeList.size() > 0){                    
                    TextView textView = (TextView)findViewById(R.id.select_category_text);
                    if (textView.getText().length() <= 0) {
                        Toast.makeText(mContext, R.string.bbs_publish_send_category_limit, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                
                int count = CommonUtils.getWordCount(message);
                // The body must count more than 30, so exactly 30 is rejected; it is counted
                // before image tags are appended, so attachments add nothing.
                if (count <= 30) {
                    Toast.makeText(mContext, R.string.bbs_publish_send_content_limit, Toast.LENGTH_SHORT).show();
                    mContentTextEditor.requestFocus();
                    return;
                }                
                // The task gets the trimmed strings and the current mTypeId, and reads mImagePaths
                // only when it runs.
                SentThreadTask task = new SentThreadTask(mTypeId, subject, message);
                AsyncTaskUtils.exe(1, task);
            }            
        });

        View selectCategroy = findViewById(R.id.select_category);
        // The selector is shown only for boards that have thread types.
        if (mThreadTypeList != null && mThreadTypeList.size() > 0)
        {
            selectCategroy.setVisibility(View.VISIBLE);
        }
        else
        {
            selectCategroy.setVisibility(View.GONE);
        }
        selectCategroy.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v)
            {
                hideSoftInput();
                
                if (mThreadTypeList == null || mThreadTypeList.size() <= 0)
                {
                    return;
                }
                // Preselects the entry whose name equals mTypeName. If no name matches it falls
                // back to the first entry. Choosing a new entry updates both mTypeId and mTypeName.
                int selectItem = 0;
                // The names are rebuilt on every click, so the dialog always matches the current
                // list.
                String[] nameList = new String[mThreadTypeList.size()];
                for (int i = 0; i < mThreadTypeList.size(); i++)
                {
                    ThreadTypeInfo info = mThreadTypeList.get(i);
                    nameList[i] = info.getName();
                    if (TextUtils.equals(mTypeName, info.getName()))
                    {
                        selectItem = i;
                    }
                }
                MyAlertDialog.Builder builder = new MyAlertDialog.Builder(BbsPublishActivity.this);
                builder.setTitle(R.string.bbs_publish_category);
                builder.setSingleChoiceItems(nameList, selectItem, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Guards the index before reading the list; a valid pick updates the label
                        // and both type fields, then closes the dialog.
                        if (which >= 0 && which < mThreadTypeList.size())
                        {
                            mSelectType = mThreadTypeList.get(which);

                            TextView textView = (TextView)findViewById(R.id.select_category_text);
                            textView.setText(mSelectType.getName());
                            mTypeId = mSelectType.getTypeid();
                            mTypeName = mSelectType.getName();
                            dialog.dismiss();
                        }
                    }
                });

                // Cancel leaves the previous category and label unchanged.
                builder.setNegativeButton(R.string.cancel, null);
                builder.show();
            }
        });

        // Both editors arm the auto-hide flag when they gain focus, so the keyboard that follows
        // closes the image panel.
        mTitleTextEditor = (MLEditText)findViewById(R.id.text_title);
        mTitleTextEditor.setOnFocusChangeListener(new OnFocusChangeListener() {
            
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mIsAutoHidePanel = true;
                }
            }
        });

        mContentTextEditor = (MLEditText)findViewById(R.id.text_content);
        mContentTextEditor.setOnFocusChangeListener(new OnFocusChangeListener() {
            
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mIsAutoHidePanel = true;
                }
            }
        });

        // The list starts empty and non-null, which loadImages and SentThreadTask rely on when
        // reading its size.
        mImagePaths = new ArrayList<String>();
        mImageView = (MultiImageView)findViewById(R.id.multi_image);        
        // Grid width is the screen width minus padding; the long and short sizes are passed along
        // with it.
        mImageView.setParams(GlobalData.getScreenWidth()
                - getResources().getDimensionPixelSize(R.dimen.wall_multi_graph_padding),
                getResources().getDimensionPixelSize(R.dimen.wall_one_image_size_long),
                getResources().getDimensionPixelSize(R.dimen.wall_one_image_size_short), false);
        
        // The first call draws an empty grid that shows only the add tile.
        loadImages();        
    }
    
    /**
     * Rebuilds one Attachment per path in mImagePaths order and hands them to the grid, so grid
     * position i always means mImagePaths index i; every change to the list must be followed by a
     * call here.
     */
    private void loadImages()
    {         
        final List<Attachment> atts = new ArrayList<Attachment>();
        boolean showEdit;        
        
        if (mImagePaths != null)
        {
            if (mImagePaths.size() > 0) {
                mUnreadMsgCountView.setVisibility(View.VISIBLE);
                // When sCurrentFontSize is 0 or 1, the badge gets a larger pixel text size and the
                // count background; any other value only gets the light background.
                if (TextSizeUtils.sCurrentFontSize != 0 &&
                        TextSizeUtils.sCurrentFontSize != 1) {
                    mUnreadMsgCountView.setBackgroundDrawable(getResources().getDrawable(R.drawable.list_item_message_bg_light));
                } else {
                    int size = getResources().getDimensionPixelSize(R.dimen.conversation_list_new_msg_big);
                    mUnreadMsgCountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                    mUnreadMsgCountView.setBackgroundResource(R.drawable.list_item_message_count);
                }
                mUnreadMsgCountView.setPadding(DisplayUtils.dip2px(3), 0, DisplayUtils.dip2px(3),
                        DisplayUtils.dip2px(1));
                // For example, 7 paths show "7", and 51 paths show "50+".
                String s = mImagePaths.size() > 50 ? "50+" : String.valueOf(mImagePaths.size());
                mUnreadMsgCountView.setText(s);
            } else {
                mUnreadMsgCountView.setVisibility(View.GONE);
            }

            for (String path : mImagePaths)
            {
                Attachment att = new Attachment();
                att.localPath = path;
                att.mimeType = AttachmentUtils.getMimeType(2, path);
                atts.add(att);
            }
        }
        
        // The add tile is hidden once the count reaches the cap, for example at 20 images with the
        // default cap.
        showEdit = true;
        if (mImagePaths != null && mImagePaths.size() >= mMaxSelectedCount)
            showEdit = false;

        // The first listener handles a tapped thumbnail, whose tag holds its Integer index; the
        // second handles the add tile.
        mImageView.startEditImages(atts, new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                BbsPublishActivity.this.hideSoftInput();
                final MyAlertDialog.Builder builder = new MyAlertDialog.Builder(BbsPublishActivity.this);
                final Integer position = (Integer)v.getTag();
                // A message type of 17 gets a one-item dialog, built from the second edit_image
                // string, whose only action deletes; any other type goes straight to the editor.
                boolean isGIF = AttachmentUtils
                        .getMessageTypeFromMimeType(atts.get(position).mimeType) == 17
                                ? true : false;
                if (isGIF) {
                    builder.setItems(new String[] {
                        getResources().getStringArray(R.array.edit_image)[1]
                    },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    switch (which) {
                                        case 0:
                                            deleteImage(position);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
                    builder.show();
                }
                else {
                    editImage(position);
                }}},
                new OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        BbsPublishActivity.this.hideSoftInput();
                        final MyAlertDialog.Builder builder = new MyAlertDialog.Builder(
                                BbsPublishActivity.this);
                        // Item 0 of pick_image opens the camera and item 1 opens the library
                        // picker.
                        builder.setItems(R.array.pick_image,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        switch (which) {
                                            case 0:
                                                pickImageFromCarema();
                                                break;
                                            case 1:
                                                pickImageFromLib();
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                });
                        builder.show();
                    }
                },
                showEdit);
        
        // Posted so the scroll runs after the grid has laid out, bringing the newest row into
        // view; the cast needs the container to be a ScrollView.
        Handler handler = new Handler();
        handler.post(new Runnable() {            
            @Override
            public void run() {                
                ((ScrollView)mImageContainer).fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }   
    
    /**
     * Before launching the camera, refuses with a toast when the SD card is unavailable, busy or
     * full.
     */
    private void pickImageFromCarema() {
        if (SDCardUtils.isSDCardUnavailable() || SDCardUtils.isSDCardBusy()) {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.SDcard_tip_when_send_photo),
                    Toast.LENGTH_SHORT)
                    .show();
            return;
        } else if (SDCardUtils.isSDCardFull()) {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.SDcard_tip_is_full_when_take_photo),
                    Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        // The base name is the current date formatted as yyyyMMdd plus .jpg, and it is passed with
        // the directory to getUniqueFileName.
        mCapturedImagePath = CommonUtils.getUniqueFileName(
                AttachmentUtils.makeDirsIfNeeded(2),
                DateFormat.format("yyyyMMdd", System.currentTimeMillis()).toString() + ".jpg");
        // The result returns with REQUEST_CODE_TAKE_IMAGE and is read from mCapturedImagePath.
        PhotoUtil.startTakePhotoActivity(this,
                mCapturedImagePath,
                REQUEST_CODE_TAKE_IMAGE);
    }
    
    private void pickImageFromLib() {
        // 图库
        Intent photoLibIntent = new Intent(this, PhotoPickerActivity.class);
        // Passes the cap and the current selection; onActivityResult replaces mImagePaths with the
        // returned list instead of appending to it.
        photoLibIntent.putExtra("max_selected_count", mMaxSelectedCount);
        photoLibIntent.putStringArrayListExtra("selected_photo", mImagePaths);
        photoLibIntent.putExtra("gif_size_limit", true);
        startActivityForResult(photoLibIntent, REQUEST_CODE_PICK_IMAGE);
    }
    
    /**
     * Opens the filter editor on one image and saves its output to a fresh path built like the
     * camera path.
     */
    private void editImage(int position)
    {
        Intent imageEditIntent = new Intent(this, ImageFilterActivity.class);        
        imageEditIntent.setData(Uri.fromFile(new File(mImagePaths.get(position))));
        mCapturedImagePath = CommonUtils.getUniqueFileName(
                AttachmentUtils.makeDirsIfNeeded(2),
                DateFormat.format("yyyyMMdd", System.currentTimeMillis()).toString() + ".jpg");
        imageEditIntent.putExtra("extra_save_file_path", mCapturedImagePath);
        // The thumbnail key is "thumbnail" + path + "-150X150", or -320X320 when only one image is
        // attached; for example, a lone /sdcard/a.jpg gives "thumbnail/sdcard/a.jpg-320X320".
        int size = 150;
        if (mImagePaths.size() == 1)
            size = 320;
        String thumbnailPath = "thumbnail" + mImagePaths.get(position) + "-" + size + "X" + size;        
        imageEditIntent.putExtra("extra_thumbnail_key", thumbnailPath);
        // Recorded so the edit result is applied to this entry.
        mEditPosition = position;
        startActivityForResult(imageEditIntent, REQUEST_CODE_EDIT_IMAGE);
    }
    
    /**
     * Removes by index, which must be valid for mImagePaths, then redraws so grid positions match
     * the list again.
     */
    private void deleteImage(int position)
    {
        mImagePaths.remove(position);
        loadImages();
    }
    
    /**
     * Compresses to JPEG in memory at the given quality, 0 to 100; a null bitmap gives null.
     */
    public static byte[] Bitmap2Bytes(Bitmap bm, int options){
        if(bm == null){
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, options, baos);
        return baos.toByteArray();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The Sina handler sees every result, whatever its code, before this activity's own
        // handling.
        SinaAuthorize.getInstance().onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled picker, camera or editor leaves the list
        // unchanged.
        if (resultCode == Activity.RESULT_OK)
        {
            if (requestCode == REQUEST_CODE_PICK_IMAGE) {
                // The picker returns the full selection, which replaces the old list.
                mImagePaths = data.getStringArrayListExtra("selected_photo");
                loadImages();
            }
            else if (requestCode == REQUEST_CODE_TAKE_IMAGE)
            {
                // A file at the captured path is preferred; if there is none, the path of the
                // returned data URI is used when present.
                if (!TextUtils.isEmpty(mCapturedImagePath))
                {
                    File outFile = new File(mCapturedImagePath);
                    if (outFile.isFile())
                        mImagePaths.add(mCapturedImagePath);
                    else
                    {
                        Uri selectedImage = data.getData();
                        if (selectedImage != null)
                            mImagePaths.add(selectedImage.getPath());
                    }
                    
                    loadImages();
                }
            }
            else if (requestCode == REQUEST_CODE_EDIT_IMAGE)
            {
                // The editor either reports a deletion or writes its output to mCapturedImagePath.
                boolean isDeleted = data.getBooleanExtra("result_is_deleted", false);
                if (!TextUtils.isEmpty(mCapturedImagePath) && mEditPosition >= 0)
                {
                    if (isDeleted)
                    {
                        deleteImage(mEditPosition);
                    }
                    else
                    {
                        // The entry is replaced only if the editor wrote a file; otherwise the
                        // original stays, and the grid is still redrawn.
                        File outFile = new File(mCapturedImagePath);
                        if (outFile.isFile())
                            mImagePaths.set(mEditPosition, mCapturedImagePath);
                        loadImages();
                    }
                }
            }
            else if (requestCode == RecipientsSelectActivity.TOKEN_PICK_CONTACTS)
            {
                BuddyPair[]
                        accounts = BuddyPair.parseBuddyPairArray(data.getParcelableArrayExtra("ext_sel_recips"));
                SpannableStringBuilder ssb;
                if (accounts != null && accounts.length > 0)
                {
                    ssb = new SpannableStringBuilder();
                }
            }
            else if (requestCode == RECOEST_CODE_SELECT_MUC)
            {
                BuddyPair.parseBuddyPairArray(data
                        .getParcelableArrayExtra("ext_sel_recips"));
            }
        }
    }

    /**
     * Back goes through the same confirmation as the cancel button.
     */
    @Override
    public void onBackPressed()
    {
        showQuitConfirmDialog();
    }
    
    private void showQuitConfirmDialog()
    {
        boolean isEditChanged;
        
        // There is something to lose when the trimmed title or body is non-empty or any image is
        // attached.
        isEditChanged = !TextUtils.isEmpty(mTitleTextEditor.getText().toString().trim()) ||
                !TextUtils.isEmpty(mContentTextEditor.getText().toString().trim()) ||
                (mImagePaths != null && mImagePaths.size() > 0);
        if (isEditChanged)
        {
            final Activity activity = this;
            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(activity);
            builder.setMessage(R.string.wall_give_up_content);
            builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // On confirm, reports RESULT_CANCELED, hides the keyboard if an EditText has
                    // focus, then closes.
                    setResult(Activity.RESULT_CANCELED);
                    Activity act = activity;
                    View view = act.getCurrentFocus();
                    if (view instanceof EditText)
                    {
                        EditText et = (EditText)view;
                        if (et != null)
                            KeyBoardUtils.hideSoftInput(act, et);
                    }
                    act.finish();
                }            
            });
            
            builder.setNegativeButton(R.string.cancel, null);
            builder.show();
        }
        else {
            // With nothing entered, closes at once without asking.
            hideSoftInput();
            finish();    
        }   
    }
    
    /**
     * One task is created per publish tap; it uploads the images, appends their tags to the body
     * and posts the thread, and the message field is extended in place.
     */
    private class SentThreadTask extends AsyncTask<Void, Void, BbsApiManager.SendThreadResult> {

        String typeid = "";
        String subject = "";
        String message = "";

        SentThreadTask(String typeid, String subject, String message) {
            this.typeid = typeid;
            this.subject = subject;
            this.message = message;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The progress dialog cannot be cancelled by tapping it or outside it, which keeps the
            // user from editing while the upload runs.
            String showMessage = getString(R.string.uploading);
            if (mImagePaths.size() > 0) {
                showMessage = getResources().getString(
                        R.string.bbs_publish_send_image_progress_title);
            }

            mDialog = MLProgressDialog.show(BbsPublishActivity.this, null, showMessage);
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
        }

        /**
         * Collects image tags in mImagePaths order; as an instance field it starts empty for each
         * task.
         */
        StringBuilder sbUrl = new StringBuilder();

        @Override
        protected BbsApiManager.SendThreadResult doInBackground(Void... params) {

            BbsApiManager.SendThreadResult rsp = null;

            // A cached tag is reused; otherwise the image is uploaded, and on 200 its tag is
            // cached and appended, while an empty URL appends nothing. For example, with three
            // images where the second fails twice, the first stays cached, the task returns an
            // error, and the next tap reuses the first and uploads the other two.
            if (mImagePaths.size() > 0) {
                for (int i = 0; i < mImagePaths.size(); i++) {
                    String path = mImagePaths.get(i);
                    String imgStr = mUploadImageMap.get(path);
                    if (!TextUtils.isEmpty(imgStr)) {
                        sbUrl.append(imgStr);
                    } else {
                        BbsApiManager.SendImageResult subResult = sendOneImage(
                                path, i);
                        if (subResult.code == 200) {
                            String img = "";
                            if (!TextUtils.isEmpty(subResult.img_url)) {
                                img = "[img]" + subResult.img_url + "[/img]";
                                mUploadImageMap.put(path, img);
                                sbUrl.append(img);
                            }
                        } else {
                            // Retry the upload once before giving up
                            subResult = sendOneImage(path, i);
                            // A second failure returns at once with the upload's code and a
                            // generic description, and the thread is not sent.
                            if (subResult.code != 200) {
                                rsp = new BbsApiManager.SendThreadResult();
                                rsp.code = subResult.code;
                                rsp.errorDescription = getString(R.string.bbs_publish_send_error);
                                return rsp;
                            }

                            String img = "";
                            if (!TextUtils.isEmpty(subResult.img_url)) {
                                img = "[img]" + subResult.img_url + "[/img]";
                                mUploadImageMap.put(path, img);
                                sbUrl.append(img);
                            }
                        }
                    }
                }
            }

            // Tags follow the body with no separator, for example "hello" becomes
            // "hello[img]u1[/img][img]u2[/img]".
            if (sbUrl.length() > 0) {
                message += sbUrl.toString();
            }

            // Runs on the background thread; a null result is handled in onPostExecute.
            rsp = BbsApiManager.sendNewThread(mBoardId, typeid, subject,
                    message);
            return rsp;
        }

        @Override
        protected void onPostExecute(BbsApiManager.SendThreadResult result) {
            super.onPostExecute(result);
            if (BbsPublishActivity.this.isFinishing())
                return;

            if (result != null) {
                // On 200, reports RESULT_OK with EXTRA_REFRESH_DATA set so the caller can reload,
                // then closes; on any other code, the activity stays open so the user can retry.
                if (result.code == 200) {
                    Toast.makeText(mContext, R.string.bbs_publish_send_succeed, Toast.LENGTH_SHORT)
                            .show();

                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_REFRESH_DATA, true);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtils.showToast(mContext, result.errorDescription);
                }
            } else {
                Toast.makeText(mContext, R.string.reply_failed, Toast.LENGTH_SHORT).show();
            }

            // Dismissed after both success and failure, unless the activity was already finishing.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    };

    /**
     * Resolves the attachment info for the path, preprocesses the file and uploads the file at
     * att.localPath, which preprocessing may have changed. An IOException from preprocessing is
     * printed and the upload continues.
     */
    private BbsApiManager.SendImageResult sendOneImage(
            String path,
            int index) {
        String[] infos = AttachmentUtils
                .getAttachmentInfo(2, path);
        if (infos == null) {
            MyLog.v("failed to get the attachment info: " + path);
        }

        File file = new File(infos[0]);
        String filename = file.getName();
        Attachment att = new Attachment(infos[1], filename, null, infos[0],
                file.length(), 0, 0);

        try {
            MLCommonUtils.preprocessFile(att, 2, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }

        File localFile = new File(att.localPath);

        BbsApiManager.SendImageResult subResult = BbsApiManager.sendImage(
                mContext, localFile);
        if (subResult.code == 200) {
            // This runs on the task's background thread, so the dialog text is changed through
            // mHandler.
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_UPDATE_PROGRESS;
            msg.obj = getResources().getString(
                    R.string.bbs_publish_send_image_progress_title);
            mHandler.sendMessage(msg);
        }
        return subResult;
    }

    /**
     * Created with the no-argument constructor while the activity is constructed, so messages run
     * on that thread; it expects mDialog to be set by onPreExecute before any message arrives.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_PROGRESS: {
                    mDialog.setMessage((String)msg.obj);
                    break;
                }
            }

        }
    };
    
    @Override
    protected void onResume()
    {
        super.onResume();

        // Raises the keyboard on the title only when neither the image panel nor the smiley picker
        // is open, so returning from a picker with the panel visible does not cover it.
        if (mImageContainer.getVisibility() == View.GONE
                && mSmileyPicker.getVisibility() == View.GONE) {
            KeyBoardUtils.showKeyBoard(this, mTitleTextEditor);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Releases the images cached by the grid.
        if (mImageView != null) {
            mImageView.clearImageCache();
        }
    }
    
    /**
     * Hides the keyboard for whichever view has focus; with no focused view it does nothing.
     */
    private void hideSoftInput() {
        final InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusView = getCurrentFocus();
        if (im != null && focusView != null)
            im.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
    }
}
