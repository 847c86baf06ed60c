/*
 * Resolves the image named by the launching intent's data URI to a local file path, shows it as a
 * one-item zoomable gallery, and collects a text description to return with it. init must succeed
 * before any view is set up; if it fails, the activity shows a toast and finishes. The description
 * field cannot take focus, so tapping it opens FloatInputActivity, and that activity's result text
 * is sent as soon as it comes back. The send button, the keyboard send action and the floating
 * editor all end in sendMessage, which returns the text and the path with RESULT_OK and then
 * finishes.
 */
package com.xiaomi.channel.ui.chatdetail.activity;

import android.app.Activity;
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

import com.base.app.GlobalData;
import com.facebook.drawee.drawable.ScalingUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.image.FileImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.gifimage.MultiTouchView;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.activity.FloatInputActivity;
import com.xiaomi.channel.common.controls.ImageViewer.ImageNavigatorView;
import com.xiaomi.channel.utils.AttachmentUtils;

/**
 * Previews a single image and lets the user add a text description before sending.
 */
public class ComposeImageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the floating description editor; onActivityResult acts only on results
     * carrying this code.
     */
    public static final int REQUEST_FOR_DESCRIPTION = 0;

    /**
     * Passed to FileImage as both the width and the height bound when the preview is loaded.
     */
    private static final int MAX_BITMAP_SIZE = 1000;

    private EditText mTextEditor;
    private TextView mSendButton;
    private TextView mCancelButton;

    /**
     * Hidden together with mConfirmPanel while the floating editor is open. It is assigned near
     * the end of onCreate, after the click listener that reads it is installed; that listener only
     * runs on a later tap.
     */
    private LinearLayout InputPanel;

    private LinearLayout mConfirmPanel;

    /**
     * Keys of the extras that sendMessage puts in the result intent for the caller.
     */
    public static final String TEXT_MESSAGE = "text_message";
    public static final String IMAGE_PATH = "image_path";

    public static final String EXTRA_INIT_TEXT = "ext_init_txt";

    public static final String ATTACHMENT_ID = "attachment_id";

    /**
     * Evaluated once, when the class is initialized, from GlobalData.getRequestCode().
     */
    public static final int Token = GlobalData.getRequestCode();

    /**
     * Last orientation seen; set in onCreate and kept current in onConfigurationChanged.
     */
    private int screenOrientation = 0;

    private ImageNavigatorView mFullImageGallery;

    /**
     * Path taken from the first entry returned by AttachmentUtils in init; read by sendMessage and
     * by the gallery adapter.
     */
    private String mFilePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.compose_image);

        // init must run first, because every later step needs mFilePath.
        if (!init()) {
            Toast.makeText(this, R.string.open_single_image_failure, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            screenOrientation = getResources().getConfiguration().orientation;

            mTextEditor = (EditText) findViewById(R.id.embedded_text_editor);
            mTextEditor.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the send action is handled. Empty text shows a toast and returns true
                    // to consume the event, while non-empty text is sent and falls through to
                    // return false.
                    if (actionId == EditorInfo.IME_ACTION_SEND) {
                        if (TextUtils.isEmpty(mTextEditor.getText().toString())) {
                            Toast.makeText(ComposeImageActivity.this,
                                    getString(R.string.sms_body_cannot_empty),
                                    Toast.LENGTH_LONG).show();
                            return true;
                        } else {
                            sendMessage(mTextEditor.getText().toString());
                        }
                    }
                    return false;
                }
            });

            mSendButton = (TextView) findViewById(R.id.btn_done);
            mSendButton.setOnClickListener(this);

            mCancelButton = (TextView) findViewById(R.id.btn_discard);
            mCancelButton.setOnClickListener(this);

            // the description is edited in a floating input window instead
            mTextEditor.setFocusable(false);
            // Opening the floating editor also hides both bottom panels, so the preview fills the
            // screen behind it.
            mTextEditor.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showEditView();
                    InputPanel.setVisibility(View.GONE);
                    mConfirmPanel.setVisibility(View.GONE);
                }
            });
            // Prefills the field from EXTRA_INIT_TEXT; a missing extra passes null, which a
            // TextView shows as empty text.
            initEditView();
            setupFullImageGallery();

            InputPanel = (LinearLayout) findViewById(R.id.input_panel);
            mConfirmPanel = (LinearLayout) findViewById(R.id.btn_panel);
            // Looks up btn_done inside the confirm panel and relabels it with the publish string.
            final TextView sendButton = (TextView) mConfirmPanel.findViewById(R.id.btn_done);
            sendButton.setText(R.string.publish);
        }
    }

    private void setupFullImageGallery() {
        mFullImageGallery = (ImageNavigatorView) findViewById(R.id.full_image_gallery);
        // The adapter always reports exactly one item, so selection 0 is the only valid position.
        mFullImageGallery.setAdapter(new FullImageAdapter(this));
        mFullImageGallery.setSelection(0);
    }

    @Override
    protected boolean isDoSetStausBar() {
        return false;
    }

    /**
     * Returns false when there is no intent, or when AttachmentUtils returns null or an empty
     * array. Otherwise index 0 is taken as the file path.
     */
    private boolean init() {
        Intent intent = getIntent();
        if (intent != null) {
            Uri fileUri = intent.getData();

            String[] info = AttachmentUtils.getAttachmentInfo(this,
                    2, fileUri);
            if (info != null && info.length >= 1) {
                mFilePath = info[0];
            } else {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    private void initEditView() {
        String initText = getIntent().getStringExtra(EXTRA_INIT_TEXT);
        mTextEditor.setText(initText);
    }

    private void showEditView() {
        // The current text goes to FloatInputActivity as its hint extra, along with a
        // 140-character limit and flags that hide its extra buttons and avatar.
        CharSequence textInListEdit = mTextEditor.getText().toString();
        Intent i = new Intent(this, FloatInputActivity.class);
        i.putExtra("extra_char_limit", 140);
        i.putExtra("extra_btn_text", getString(R.string.ok_button));
        i.putExtra("extra_hint_text", textInListEdit);
        i.putExtra("extra_quit_confirm_dialog_content_string_id",
                R.string.namecard_confirm_before_back);
        i.putExtra("extra_is_at_btn_visible", false);
        i.putExtra("extra_is_sina_btn_visible", false);
        i.putExtra("extra_is_show_left_avatar", false);
        startActivityForResult(i, REQUEST_FOR_DESCRIPTION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled editor, or a result with no data, does nothing, so the activity stays open.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == REQUEST_FOR_DESCRIPTION) {

                String content = data.getStringExtra("result_text");

                sendMessage(content);
            }
            return;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only records the new orientation; the layout is not rebuilt here.
        if (screenOrientation != newConfig.orientation) {
            screenOrientation = newConfig.orientation;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_discard: {
                finish();
                break;
            }
            case R.id.btn_done: {
                // Unlike the keyboard send action, this path sends even when the text is empty.
                sendMessage(mTextEditor.getText().toString());
                break;
            }
        }
    }

    private void sendMessage(CharSequence text) {
        Intent i = new Intent();
        i.putExtra(TEXT_MESSAGE, text.toString());
        i.putExtra(IMAGE_PATH, mFilePath);
        // The result goes through setResultByEventBus with RESULT_OK, not through setResult.
        setResultByEventBus(Activity.RESULT_OK, i);
        InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View currentView = getCurrentFocus();
        // getCurrentFocus returns null when no view has focus, and then hiding the keyboard is
        // skipped.
        if (currentView != null) {
            mgr.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
        }
        finish();
    }

    private class FullImageAdapter extends BaseAdapter {

        private Context mContext;

        public FullImageAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MultiTouchView touchView = null;
            // A recycled view is cast straight to MultiTouchView, since this adapter only ever
            // creates views of that type.
            if (convertView == null) {
                touchView = new MultiTouchView(mContext);
            } else {
                touchView = (MultiTouchView) convertView;
            }

            touchView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT,
                    Gallery.LayoutParams.MATCH_PARENT));

            // The image is rebuilt from mFilePath and reloaded through Fresco on every getView
            // call, scaled with FIT_CENTER.
            FileImage image = new FileImage(mFilePath, MAX_BITMAP_SIZE, MAX_BITMAP_SIZE);
            FrescoImageWorker.loadImage(image, touchView, ScalingUtils.ScaleType.FIT_CENTER);

            return touchView;
        }
    }
}
