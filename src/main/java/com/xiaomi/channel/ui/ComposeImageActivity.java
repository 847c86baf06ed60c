/*
 * Screen that shows one picture full-screen with a caption and returns both to the caller. init
 * takes the picture from an attachment id extra (its localPath) or from the intent's data URI; on
 * failure it shows a toast and finishes. The caption editor is not focusable: tapping it opens
 * FloatInputActivity, and that result is sent at once. The publish button and the keyboard's send
 * action also send. sendMessage puts the caption plus either the attachment id or the file path
 * into a RESULT_OK intent and closes. The gallery holds a single item that loads mFilePath through
 * the ImageWorker.
 */
package com.xiaomi.channel.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.controls.ImageViewer.ImageNavigatorView;
import com.xiaomi.channel.image.gifimage.MultiTouchView;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.imagecache.image.ThumbnailImage;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.util.AttachmentUtil;
import com.xiaomi.channel.webservice.AttachmentManager;

public class ComposeImageActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Intent extra holding the caption shown when the screen opens.
     */
    public static final String EXTRA_INIT_TEXT = "ext_init_txt";
    /**
     * Result extras: TEXT_MESSAGE always holds the caption. ATTACHMENT_ID is set when the screen
     * was opened for an attachment and IMAGE_PATH otherwise, never both.
     */
    public static final String TEXT_MESSAGE = "text_message";
    public static final String IMAGE_PATH = "image_path";
    public static final String ATTACHMENT_ID = "attachment_id";

    /**
     * Pixel budget for the displayed picture: 1000*1000 = 1,000,000.
     */
    private static final int MAX_BITMAP_SIZE = 1000 * 1000;

    private ImageWorker mImageWorker;
    /**
     * Request code for the FloatInputActivity caption editor, matched in onActivityResult.
     */
    public static final int REQUEST_FOR_DESCRIPTION = 0;
    public static final int Token = CommonApplication.getRequestCode();

    private ImageNavigatorView mFullImageGallery;
    private EditText mTextEditor;
    /**
     * Last known orientation, kept current by onConfigurationChanged.
     */
    private int screenOrientation = 0;

    private LinearLayout mConfirmPanel;
    private LinearLayout InputPanel;

    private TextView mSendButton;
    private TextView mCancelButton;
    private String mFilePath;
    /**
     * Non-zero when the screen was opened for an attachment; sendMessage uses it to choose which
     * extra to return.
     */
    private long mAttId;

    @Override
    protected boolean isDoSetStausBar() {
    	return false;
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // The worker is created before init so that onDestroy, which stops it, has an object even
        // when the screen closes early.
        mImageWorker = new ImageWorker(this);
        mImageWorker.setImageCache(ImageCacheManager.get(mContext, "common_image_cache_2"));
        setContentView(R.layout.compose_image);
        // On failure onCreate returns right after finish(), so none of the views below are set up.
        if (!init()) {
            Toast.makeText(this, R.string.open_single_image_failure, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        screenOrientation = getResources().getConfiguration().orientation;
        mTextEditor = (EditText) findViewById(R.id.embedded_text_editor);
        // For the send action, an empty caption shows a toast and returns true, which keeps the
        // editor as it is. A non-empty caption is sent. Every other action returns false.
        mTextEditor.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean cInterceptFinish = true;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String editorText = mTextEditor.getText().toString();
                    if (TextUtils.isEmpty(editorText)) {
                        Toast.makeText(ComposeImageActivity.this, getString(R.string.sms_body_cannot_empty), Toast.LENGTH_LONG).show();
                        return cInterceptFinish;
                    }
                    sendMessage(mTextEditor.getText().toString());
                }
                return false;
            }
        });

        mSendButton = (TextView)findViewById(R.id.btn_done);
        mSendButton.setOnClickListener(this);
        mCancelButton = (TextView)findViewById(R.id.btn_discard);
        mCancelButton.setOnClickListener(this);

        // Not focusable, so a tap does not raise the keyboard here; the click listener opens the
        // floating editor instead.
        mTextEditor.setFocusable(false);
        mTextEditor.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The panels are looked up at the end of onCreate, and this listener only runs
                // later, on a tap.
                showEditView();
                InputPanel.setVisibility(View.GONE);
                mConfirmPanel.setVisibility(View.GONE);
            }
        });
        // Needs mTextEditor, which is assigned above.
        initEditView();
        setupFullImageGallery();
        InputPanel = (LinearLayout) findViewById(R.id.input_panel);
        mConfirmPanel = (LinearLayout) findViewById(R.id.btn_panel);
        ((TextView)mConfirmPanel.findViewById(R.id.btn_done)).setText(R.string.publish);
    }

    private void setupFullImageGallery() {
        mFullImageGallery = (ImageNavigatorView)findViewById(R.id.full_image_gallery);
        // The adapter reads mFilePath, so this must come after init.
        mFullImageGallery.setAdapter(new FullImageAdapter(this, mImageWorker));
        mFullImageGallery.setSelection(0);
    }

    /**
     * A non-zero EXTRA_UID is treated as an attachment id and the file is its localPath. Otherwise
     * the intent's data URI goes through AttachmentUtil.getAttachmentInfo and the first element is
     * the path. A null intent or a null or empty array returns false.
     */
    private boolean init() {
        boolean result = false;
        Intent intent = getIntent();
        if (intent != null){
            mAttId = intent.getLongExtra(Intent.EXTRA_UID, 0);
            if (mAttId != 0) {
                Attachment att = AttachmentManager.getAttachmentById(mAttId, this);
                mFilePath = att.localPath;
            }else {
                Uri uri = intent.getData();
                String [] filePath = AttachmentUtil.getAttachmentInfo(this, 2, uri);
                if (filePath == null || filePath.length < 1) {
                    return result;
                }
                mFilePath = filePath[0];
            }
            result = true;
        }
        return result;
    }

    private void initEditView() {
        // A missing extra gives null, which leaves the editor empty.
        String initTxt = getIntent().getStringExtra(EXTRA_INIT_TEXT);
        mTextEditor.setText(initTxt);
    }

    /**
     * Opens the floating editor with the current caption as hint, a 140-character limit and an OK
     * label, with its extra buttons hidden. It also passes a confirm-before-back dialog text. The
     * result arrives in onActivityResult under REQUEST_FOR_DESCRIPTION.
     */
    private void showEditView() {
        CharSequence hintText = mTextEditor.getText().toString();
        Intent intent = new Intent(this, FloatInputActivity.class);
        intent.putExtra("extra_char_limit", 140);
        intent.putExtra("extra_btn_text", getString(R.string.ok_button));
        intent.putExtra("extra_hint_text", hintText);
        intent.putExtra("extra_quit_confirm_dialog_content_string_id", R.string.namecard_confirm_before_back);
        intent.putExtra("extra_is_at_btn_visible", false);
        intent.putExtra("extra_is_sina_btn_visible", false);
        intent.putExtra("extra_is_show_left_avatar", false);
        startActivityForResult(intent, REQUEST_FOR_DESCRIPTION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or empty result is ignored. Otherwise the edited caption is sent at once, so
        // confirming in the floating editor also closes this screen.
        if (resultCode == RESULT_OK && data != null) {
            switch(requestCode) {
            case REQUEST_FOR_DESCRIPTION:
                String doodle = data.getStringExtra("result_text");
                sendMessage(doodle);
                break;
            default:
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending loads of the ImageWorker created in onCreate.
        mImageWorker.stop();
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
        // Only keeps screenOrientation current; nothing is laid out again here.
        if (screenOrientation != newConfig.orientation) {
            screenOrientation = newConfig.orientation;
        }
    }

    /**
     * Discard finishes without setting a result. Done sends the editor text as is, and unlike the
     * keyboard's send action it does not reject an empty caption.
     */
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_discard:
            finish();
            break;
        case R.id.btn_done:
            sendMessage(mTextEditor.getText().toString());
            break;
        default:
            break;
        }
    }

    /**
     * Gallery adapter that always holds exactly one view, showing mFilePath.
     */
    private class FullImageAdapter extends BaseAdapter {
        private Context mContext;
        ImageWorker mImageWorker;

        public FullImageAdapter(Context c, ImageWorker work) {
            mContext = c;
            mImageWorker = work;
        }

        public int getCount() {
            // Exactly one item; getItem returns null and the item id is the position.
            return 1;
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            MultiTouchView imageView;
            // A recycled view is reused rather than creating a new MultiTouchView.
            if (convertView == null) {
                imageView = new MultiTouchView(mContext);
            } else {
                imageView = (MultiTouchView)convertView;
            }
            imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // A new ThumbnailImage is built on every getView call, bounded by MAX_BITMAP_SIZE
            // pixels.
            ThumbnailImage image = new ThumbnailImage(mFilePath, MAX_BITMAP_SIZE);
            mImageWorker.loadImage(image, imageView);
            return imageView;
        }
    }

    /**
     * Returns the text and the image to the caller, hides the keyboard and closes.
     */
    private void sendMessage(CharSequence text) {
        Intent intent = new Intent();
        intent.putExtra(ComposeImageActivity.TEXT_MESSAGE, text.toString());
        // An attachment is returned by id, and a file picked by URI by its path.
        if (mAttId != 0) {
            intent.putExtra(ComposeImageActivity.ATTACHMENT_ID, mAttId);
        } else {
            intent.putExtra(ComposeImageActivity.IMAGE_PATH, mFilePath);
        }
        setResult(RESULT_OK, intent);

        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusView = getCurrentFocus();
        // The caption editor is not focusable, so there may be no focused view; hiding the
        // keyboard is skipped then.
        if (focusView!=null) {
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }

        // Called after setResult, so the caller receives RESULT_OK with these extras.
        finish();
    }
}
