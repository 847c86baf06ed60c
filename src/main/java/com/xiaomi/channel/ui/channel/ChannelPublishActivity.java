/*
 * Composes a channel post from a type code passed in the launching intent. init() builds the
 * shared layout, title bar, smiley picker and image loader, and must run before the type-specific
 * setup, which relies on mEditText, mTitleBar and mImageWorker. That setup shows an image, a
 * music/movie/book card or vote option fields. refreshTitleBar keeps Publish enabled only while
 * the description, and for votes at least two options, are non-blank. Publishing runs an AsyncTask
 * that converts smiley spans to text, checks the network, finishes the activity and hands a Bundle
 * keyed by "share_type" to a ShareTask aimed at mChannelId.
 */
package com.xiaomi.channel.ui.channel;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Annotation;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.image.FileImage;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.evteria.live.common.view.MLEditText;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.ui.MLTextView;
import com.xiaomi.channel.common.ui.basev6.smiley.SmileyPicker;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.control.ShareTask;
import com.xiaomi.channel.pojo.Channel;
import com.xiaomi.channel.ui.view.XMTitleBar;
import com.xiaomi.channel.utils.ToastUtils;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelPublishActivity extends BaseActivity {
    /**
     * Intent extra keys. A missing or zero EXTRA_CHANNEL_TYPE makes onCreate finish before any
     * view is built.
     */
    public static final String EXTRA_CHANNEL_TYPE = "channel_type";
    public static final String EXTRA_IMAGE_PATH = "image_path";
    public static final String EXTRA_CHANNEL_ID = "channel_id";
    public static final String EXTRA_ATTACHMENT = "attachment";
    public static final String EXTRA_MUSIC = "music";

    /**
     * Chooses both the setup branch in onCreate and the publish branch in onPostExecute. Type 6
     * has no setup branch, so it shows only the description box and publishes plain text.
     */
    private int mChannelType;
    private String mImagePath;
    private String mChannelId;
    /**
     * Raw attachment JSON from the intent. It is parsed once for display and again at publish
     * time, where it is wrapped under a "book" or "movie" key.
     */
    private String mAttachment;
    /**
     * Holds the "result_selected_music_*" entries, read both for the preview card and for the
     * published music object.
     */
    private Bundle mMusic;

    private MLEditText mEditText;
    private View mAttachmentView;
    private ImageView mImageView;
    private ImageView mIcon;
    private MLTextView mTitle;
    private MLTextView mDescription;
    private XMTitleBar mTitleBar;
    private SmileyPicker mSmileyPicker;
    private ImageWorker mImageWorker;
    private ImageView mSmileyBtn;
    private View mAboveLayout;
    private View mVoteView;
    private MLEditText mOption1;
    private MLEditText mOption2;
    private MLEditText mOption3;
    private MLEditText mOption4;
    private static final int VOTE_OPTION_CHAR_LIMIT = 16; // option text max length
    /**
     * Number of vote option fields currently visible, from 2 up to 4. doPublishVote reads only
     * this many fields, in order.
     */
    private int mShownOptions = 2;
    private TextView mAddOption;
    private View mLine1;
    private View mLine2;
    private ColorSelector mColorSelector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A default of 0 means no type was supplied. The activity then closes without inflating a
        // layout, so mImageWorker stays null.
        mChannelType = getIntent().getIntExtra(EXTRA_CHANNEL_TYPE, 0);
        if (mChannelType == 0) {
            finish();
            return;
        }
        init();
        switch (mChannelType) {
        case 1:
            initImagePublish();
            break;
        case 2:
            initMusicPublish();
            break;
        case 3:
            initAttPublish(R.string.my_favorite_movie);
            break;
        case 7:
            initAttPublish(R.string.my_favorite_book);
            break;
        case 4:
            initVotePublish();
            break;
        default:
            break;
        }
        // Run after setup so Publish starts disabled while the description is still empty.
        refreshTitleBar();
    }

    private void init() {
        mImageWorker = new ImageWorker(getApplicationContext());
        mImageWorker.setImageFadeIn(false);
        mImageWorker.setImageCache(ImageCacheManager.get(this, "common_image_cache_2"));
        setContentView(R.layout.channel_image_publishe_activity);
        mTitleBar = (XMTitleBar) findViewById(R.id.title_bar);
        mTitleBar.setLeftText(R.string.cancel);
        mTitleBar.setRightText(R.string.publish);
        mTitleBar.setLeftTextVisibility(View.VISIBLE);
        mTitleBar.setLeftTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                hideSoftInput();
                showQuitConfirmDialog();
            }
        });
        mTitleBar.setRightTextVisibility(View.VISIBLE);
        mTitleBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Writing the trimmed text back fires the text watcher, which refreshes the title
                // bar. The background step then converts this trimmed text.
                mEditText.setText(mEditText.getText().toString().trim());
                doPublish();
            }
        });

        mEditText = (MLEditText) findViewById(R.id.image_description);
        mEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSmileyPicker();
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshTitleBar();
            }
        });
        mEditText.requestFocus();
        mSmileyPicker = (SmileyPicker) findViewById(R.id.smiley_picker);
        mSmileyPicker.initSmiley(false);
        mSmileyPicker.setEditText(mEditText, false);
        mAboveLayout = findViewById(R.id.above_layout);
        mSmileyBtn = (ImageView) findViewById(R.id.expression_btn);
        mSmileyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between the picker and the keyboard: hide the keyboard before opening
                // the picker, or close the picker and bring the keyboard back.
                if (!mSmileyPicker.isPickerShowed()) {
                    hideSoftInput();
                    showSmileyPicker();
                } else {
                    hideSmileyPicker();
                    KeyBoardUtils.showKeyBoard(ChannelPublishActivity.this, mEditText);
                }
            }
        });
        // Used as mTargetGroupIds by every publish helper.
        mChannelId = getIntent().getStringExtra(EXTRA_CHANNEL_ID);
    }

    private void initAttPublish(int title) {
        mTitleBar.setTitle(title);
        mAttachment = getIntent().getStringExtra(EXTRA_ATTACHMENT);
        try {
            // "title" and "cover" are read with getString, which throws if either is absent. The
            // exception is only logged, so the card stays hidden and, for books, the hint is not
            // set.
            JSONObject attObj = new JSONObject(mAttachment);
            String _title = attObj.getString("title");
            String icon = attObj.getString("cover");
            String des = null;
            if (mChannelType == 7) {
                mEditText.setHint(R.string.channel_publish_book_hint);
                // optString returns "" for an absent key, so authors fall back to editors. When
                // both are empty the description is "".
                String author = attObj.optString("authors");
                if (TextUtils.isEmpty(author)) {
                    author = attObj.optString("editors");
                }
                if (TextUtils.isEmpty(author)) {
                    des = "";
                } else {
                    des = getString(R.string.channel_publish_book_author, author);
                }
            } else if (mChannelType == 3) {
                mEditText.setHint(R.string.channel_publish_movie_hint);
                String director = attObj.optString("director");
                String mainperformer = attObj.optString("actor");
                // Director and actor are formatted in even when empty, because optString yields ""
                // rather than null.
                des = getString(R.string.channel_publish_movie_info, director, mainperformer);
            }
            initAttachment(icon, _title, des);
        } catch (JSONException e) {
            MyLog.e(e);
        }
    }

    private void initMusicPublish() {
        mEditText.setHint(R.string.channel_publish_music_hint);
        mTitleBar.setTitle(R.string.my_favorite_music);
        mMusic = getIntent().getBundleExtra(EXTRA_MUSIC);
        // The icon, name and artist entries of the music bundle feed the preview card.
        initAttachment(mMusic.getString("result_selected_music_icon"),
                mMusic.getString("result_selected_music_name"),
                getString(R.string.channel_publish_music_artist, mMusic.getString("result_selected_music_artist")));

    }

    private void initAttachment(String icon, String title, String des) {
        // Makes the attachment card visible and binds its child views; setAttachment writes into
        // these fields.
        mAttachmentView = findViewById(R.id.attachment);
        mAttachmentView.setVisibility(View.VISIBLE);
        mIcon = (ImageView) mAttachmentView.findViewById(R.id.icon);
        mTitle = (MLTextView) mAttachmentView.findViewById(R.id.title);
        mDescription = (MLTextView) mAttachmentView.findViewById(R.id.des);
        setAttachment(icon, title, des);
    }

    private void setAttachment(String icon, String title, String des) {
        // An empty icon URL shows the default drawable directly. Otherwise the same drawable is
        // the loading placeholder, and the scale type switches to center-crop once the download
        // completes.
        if (!TextUtils.isEmpty(icon)) {
            HttpImage image = new HttpImage(icon);
            image.isOutLink = true;
            image.loadingBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.default_bg_icon_150))
                    .getBitmap();
            image.setDownloadCompletedListener(new HttpImage.DownloadCompletedListener() {
                @Override
                public void onComplete(ImageView imageView, Bitmap bitmap) {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            });
            mImageWorker.loadImage(image, mIcon);
        } else {
            mIcon.setImageDrawable(getResources().getDrawable(R.drawable.default_bg_icon_150));
        }
        mTitle.setText(title);
        mDescription.setText(des);
    }

    private void initImagePublish() {
        mEditText.setHint(R.string.channel_publish_image_hint);
        mImagePath = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
        mImageView = (ImageView) findViewById(R.id.image);
        mImageView.setVisibility(View.VISIBLE);
        // The image at the local path from the intent is shown; that path is also what
        // doPublishImage sends.
        FileImage image = new FileImage(mImagePath);
        mImageWorker.loadImage(image, mImageView);
    }

    private void initVotePublish() {
        mColorSelector = (ColorSelector) findViewById(R.id.color_selector);
        mColorSelector.setVisibility(View.VISIBLE);
        // The chosen color tints the description text, and mColorSelector.getColor() is read again
        // when the vote is published.
        mColorSelector.setOnColorSelectedListener(new ColorSelector.OnColorSelectedListener() {
            @Override
            public void onSelected(int color) {
                mEditText.setTextColor(color);
            }
        });
        mEditText.setHint(R.string.channel_publish_vote_hint);
        mVoteView = findViewById(R.id.vote);
        mVoteView.setVisibility(View.VISIBLE);
        mTitleBar.setTitle(R.string.channel_publish_title);
        mOption1 = (MLEditText) mVoteView.findViewById(R.id.option1);
        mOption2 = (MLEditText) mVoteView.findViewById(R.id.option2);
        mOption3 = (MLEditText) mVoteView.findViewById(R.id.option3);
        mOption4 = (MLEditText) mVoteView.findViewById(R.id.option4);
        // Each option is capped at VOTE_OPTION_CHAR_LIMIT characters; setFilters replaces any
        // filters already on the field.
        mOption1.setFilters(new InputFilter[] {
            new InputFilter.LengthFilter(VOTE_OPTION_CHAR_LIMIT)
        });
        mOption2.setFilters(new InputFilter[] {
            new InputFilter.LengthFilter(VOTE_OPTION_CHAR_LIMIT)
        });
        mOption3.setFilters(new InputFilter[] {
            new InputFilter.LengthFilter(VOTE_OPTION_CHAR_LIMIT)
        });
        mOption4.setFilters(new InputFilter[] {
            new InputFilter.LengthFilter(VOTE_OPTION_CHAR_LIMIT)
        });
        // Option edits refresh Publish, because a vote needs at least two non-blank options to be
        // publishable.
        mOption1.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshTitleBar();
            }
        });
        mOption2.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshTitleBar();
            }
        });
        mOption3.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshTitleBar();
            }
        });
        mOption4.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshTitleBar();
            }
        });
        mOption1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSmileyPicker();
            }
        });
        // When focus leaves the description, for example to an option field, the smiley picker
        // closes.
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideSmileyPicker();
                }
            }
        });

        disableEditTextMenu(mOption1);
        disableEditTextMenu(mOption2);
        disableEditTextMenu(mOption3);
        disableEditTextMenu(mOption4);

        mLine1 = mVoteView.findViewById(R.id.line1);
        mLine2 = mVoteView.findViewById(R.id.line2);
        mAddOption = (TextView) mVoteView.findViewById(R.id.add_option);
        mAddOption.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Each tap reveals one more field: 3 shows option3 and line1, 4 shows option4 and
                // line2 and disables the button, so the count never exceeds 4. Focus jumps to the
                // new field only if the earlier ones are filled. For example, with options 1 and 2
                // filled, a tap shows option3 and focuses it; if option2 is blank, option3 appears
                // but focus stays where it was.
                mShownOptions += 1;
                boolean bBeforeFilled = false;
                if (!TextUtils.isEmpty(mOption1.getText().toString().trim())
                        && !TextUtils.isEmpty(mOption2.getText().toString().trim())) {
                    bBeforeFilled = true;
                }
                if (mShownOptions == 3) {
                    mLine1.setVisibility(View.VISIBLE);
                    mOption3.setVisibility(View.VISIBLE);
                    if (bBeforeFilled) {
                        mOption3.requestFocus();
                    }
                } else if (mShownOptions == 4) {
                    mLine2.setVisibility(View.VISIBLE);
                    mOption4.setVisibility(View.VISIBLE);
                    // The fourth field gets focus only when the first three are already
                    // non-blank.
                    if (bBeforeFilled && !TextUtils.isEmpty(mOption3.getText().toString().trim())) {
                        mOption4.requestFocus();
                    }
                    mAddOption.setEnabled(false);
                    mAddOption.setTextColor(getResources().getColor(R.color.color_black_tran_30));
                }
            }
        });
    }

    private void disableEditTextMenu(MLEditText editText) {
        // 编辑框禁用长按弹出操作窗口：重写父类该方法，返回false
        editText.setLongClickable(false);
        // Returning false from onCreateActionMode cancels the selection action mode, so no
        // cut/copy/paste bar appears.
        editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }
        });
        // IME_FLAG_NO_EXTRACT_UI stops the keyboard from replacing the screen with a full-screen
        // extract editor in landscape. setImeOptions overwrites any options set earlier.
        editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        editText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Image loading resumes, and the picker and keyboard both start closed whenever the screen
        // returns.
        mImageWorker.resume();
        hideSmileyPicker();
        hideSoftInput();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mImageWorker.pause();
        hideSmileyPicker();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When onCreate finishes early for a zero type, init never ran, so mImageWorker is null at
        // destruction.
        if (mImageWorker != null) {
            mImageWorker.stop();
        }
    }

    private void showSmileyPicker() {
        // Focus goes to the description first so picked smileys land there. The above layout is
        // pinned only when a keyboard height has been recorded, i.e. the value is non-zero.
        mEditText.requestFocus();
        mSmileyPicker.show(this);
        if (SmileyPicker.getKeyboardHeight(this) != 0)
            lockHeightOfAboveView(SmileyPicker.getAboveLayoutHeight(this));
        mSmileyBtn.setImageDrawable(getResources().getDrawable(R.drawable.chat_bottom_enter_keyboard_btn));
    }

    private void hideSmileyPicker() {
        mSmileyPicker.hide();
        unlockHeightOfAboveView();
        mSmileyBtn.setImageDrawable(getResources().getDrawable(R.drawable.chat_bottom_enter_expression_btn));
    }

    private void lockHeightOfAboveView(int height) {
        // Only when the picker height differs from the default, the above area gets a fixed height
        // and weight 0, so the LinearLayout stops stretching it.
        if (mSmileyPicker.getPickerHeight() != SmileyPicker.DEFAULT_PICKER_HEIGHT) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mAboveLayout.getLayoutParams();
            params.height = height;
            params.weight = 0;
        }
    }

    private void unlockHeightOfAboveView() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mAboveLayout.getLayoutParams();
        // Restores weight 1 so the area flexes again; the height written by lockHeightOfAboveView
        // is left in place.
        params.weight = 1;
    }

    private void hideSoftInput() {
        KeyBoardUtils.hideSoftInput(this);
    }

    private void refreshTitleBar() {
        // Publish is enabled only when the trimmed description is non-blank and, for type 4,
        // checkOptionCount passes. For example, description "hi" with options "a" and " " stays
        // disabled.
        boolean enable = true;
        if (TextUtils.isEmpty(mEditText.getText().toString().trim())) {
            enable = false;
        }
        if (enable) {
            switch (mChannelType) {
            case 4:
                enable = checkOptionCount();
                break;
            default:
                break;
            }
        }
        mTitleBar.setRightTextEnabled(enable);
    }

    private boolean checkOptionCount() {
        // Counts non-blank fields among all four, whether visible or not; at least 2 are required.
        int count = 0;
        if (!TextUtils.isEmpty(mOption1.getText().toString().trim())) {
            count++;
        }
        if (!TextUtils.isEmpty(mOption2.getText().toString().trim())) {
            count++;
        }
        if (!TextUtils.isEmpty(mOption3.getText().toString().trim())) {
            count++;
        }
        if (!TextUtils.isEmpty(mOption4.getText().toString().trim())) {
            count++;
        }
        return count >= 2;
    }

    private boolean checkOptionLegalable() {
        // Returns false at the first trimmed duplicate among non-blank options; blanks are
        // skipped. For example, "a", "", "a" fails while "a", "", "b" passes, and the comparison
        // is case-sensitive.
        String option;
        HashSet<String> options = new HashSet<String>();
        option = mOption1.getText().toString().trim();
        if (!TextUtils.isEmpty(option)) {
            if (options.contains(option)) {
                return false;
            } else {
                options.add(option);
            }
        }
        option = mOption2.getText().toString().trim();
        if (!TextUtils.isEmpty(option)) {
            if (options.contains(option)) {
                return false;
            } else {
                options.add(option);
            }
        }
        option = mOption3.getText().toString().trim();
        if (!TextUtils.isEmpty(option)) {
            if (options.contains(option)) {
                return false;
            } else {
                options.add(option);
            }
        }
        option = mOption4.getText().toString().trim();
        if (!TextUtils.isEmpty(option)) {
            if (options.contains(option)) {
                return false;
            } else {
                options.add(option);
            }
        }
        return true;
    }

    private void showQuitConfirmDialog() {
        // && binds tighter than ||. Confirmation is asked for any type other than 4 and 6, or when
        // the description is non-blank, or for a vote when any option is non-blank. For example,
        // type 6 with an empty box closes at once, while type 1 always asks.
        boolean needConfirm = mChannelType != 4 && mChannelType != 6
                || !TextUtils.isEmpty(mEditText.getText().toString().trim())
                || mChannelType == 4
                && (!TextUtils.isEmpty(mOption1.getText().toString().trim())
                        || !TextUtils.isEmpty(mOption2.getText().toString().trim())
                        || !TextUtils.isEmpty(mOption3.getText().toString().trim()) || !TextUtils.isEmpty(mOption4
                        .getText().toString().trim()));
        if (needConfirm) {
            MLAlertDialog.Builder builder = new MLAlertDialog.Builder(this);
            builder.setMessage(R.string.wall_give_up_content);
            builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // The caller receives RESULT_CANCELED whether the user leaves through the
                    // dialog or directly.
                    ChannelPublishActivity.this.setResult(RESULT_CANCELED);
                    ChannelPublishActivity.this.finish();
                }

            });
            builder.setNegativeButton(R.string.cancel, null);
            builder.show();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        // The first back press only closes an open picker; the next one goes to the quit flow.
        if (mSmileyPicker != null && mSmileyPicker.isPickerShowed()) {
            hideSmileyPicker();
        } else {
            showQuitConfirmDialog();
        }
    }

    private void doPublish() {
        // Duplicate options are rejected before any work starts. The minimum count is already
        // enforced by the Publish button state.
        if (mChannelType == 4 && !checkOptionLegalable()) {
            ToastUtils.showToast(this, R.string.vote_option_text_illegal);
            return;
        }

        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
            private MLProgressDialog mDialog;
            String message;
            Editable edit;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Runs on the UI thread. The conversion edits the EditText's own Editable, so the
                // visible text changes too.
                mDialog = MLProgressDialog.show(mContext, "", getString(R.string.processing));
                hideSoftInput();
                hideSmileyPicker();
                edit = mEditText.getEditableText();
                convertSpannableStringToPlainString(edit);
            }

            @Override
            protected Boolean doInBackground(Void... arg) {
                // Stores the converted plain text in message for the publish helpers; the network
                // check decides whether anything is sent.
                message = SmileyParser.getInstance().convertString(edit, 1).toString();
                return Network.hasNetwork(mContext);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                // If the activity is already finishing, nothing is published and the dialog is not
                // dismissed here.
                if (isFinishing())
                    return;
                mDialog.dismiss();
                if (result) {
                    // The activity is finished first. The helpers below only read its fields and
                    // then start the ShareTask.
                    finish();
                    switch (mChannelType) {
                    case 1:
                        doPublishImage();
                        break;
                    case 3:
                        doPublishMovie();
                        break;
                    case 4:
                        doPublishVote();
                        // Votes also open ChannelContentActivity with a placeholder Channel (type
                        // 4, id "-1", auto_load and show_bottom_bar set).
                        doStartVoteActivity();
                        break;
                    case 6:
                        doPublishText();
                        break;
                    case 7:
                        doPublishBook();
                        break;
                    case 2:
                        doPublishMusic();
                        break;
                    default:
                        break;
                    }

                } else {
                    // With no network the screen stays open, but the description already has its
                    // smiley spans converted to text.
                    Toast.makeText(mContext, R.string.reconnection_notification, Toast.LENGTH_SHORT).show();
                }
            }

            private void doStartVoteActivity() {
                Intent intent = new Intent(ChannelPublishActivity.this, ChannelContentActivity.class);
                Channel channel = new Channel();
                channel.mName = getString(R.string.muc_vote);
                channel.mType = 4;
                channel.mChannelId = String.valueOf(-1);
                intent.putExtra("auto_load", true);
                intent.putExtra("channel", channel);
                intent.putExtra("show_bottom_bar", true);
                startActivity(intent);
            }

            private void doPublishBook() {
                JSONObject attObj = new JSONObject();
                try {
                    // Re-parses the attachment and nests it under "book". On a parse error it logs
                    // and sends an empty object.
                    JSONObject bookObj = new JSONObject(mAttachment);
                    attObj.put("book", bookObj);
                } catch (JSONException e) {
                    MyLog.e(e);
                }
                Bundle b = new Bundle();
                b.putInt("share_type", 7);
                b.putString("share_att", attObj.toString());
                ShareTask task = new ShareTask();
                task.setShareBundle(b);
                task.shareComment = message;
                task.mTargetGroupIds = mChannelId;
                task.doShareToChannel();
            }

            private void doPublishMovie() {
                JSONObject attObj = new JSONObject();
                try {
                    // Same wrapping as books, nested under "movie".
                    JSONObject movieObj = new JSONObject(mAttachment);
                    attObj.put("movie", movieObj);
                } catch (JSONException e) {
                    MyLog.e(e);
                }
                Bundle b = new Bundle();
                b.putInt("share_type", 3);
                b.putString("share_att", attObj.toString());
                ShareTask task = new ShareTask();
                task.setShareBundle(b);
                task.shareComment = message;
                task.mTargetGroupIds = mChannelId;
                task.doShareToChannel();
            }

            private void doPublishMusic() {
                JSONObject musicObj = new JSONObject();
                JSONObject attObj = new JSONObject();
                try {
                    // Bundle.getLong returns 0 when "result_selected_music_id" is absent, so "id"
                    // is always present in the object.
                    musicObj.put("title", mMusic.getString("result_selected_music_name"));
                    musicObj.put("artist",mMusic.getString("result_selected_music_artist"));
                    musicObj.put("icon",mMusic.getString("result_selected_music_icon"));
                    musicObj.put("id", mMusic.getLong("result_selected_music_id"));
                    attObj.put("music", musicObj);
                } catch (JSONException e) {
                    MyLog.e(e);
                }
                Bundle b = new Bundle();
                b.putInt("share_type", 2);
                b.putString("share_att", attObj.toString());
                ShareTask task = new ShareTask();
                task.setShareBundle(b);
                task.shareComment = message;
                task.mTargetGroupIds = mChannelId;
                task.doShareToChannel();
            }

            private void doPublishImage() {
                Bundle b = new Bundle();
                b.putInt("share_type", 1);
                // Image posts send the file path plus the converted description as shareComment.
                b.putString("share_img_file_path", mImagePath);
                ShareTask task = new ShareTask();
                task.setShareBundle(b);
                task.shareComment = message;
                task.mTargetGroupIds = mChannelId;
                task.doShareToChannel();
            }

            private void doPublishText() {
                Bundle b = new Bundle();
                b.putInt("share_type", 6);
                // Text posts carry the message in "share_text" and set no shareComment.
                b.putString("share_text", message);
                ShareTask task = new ShareTask();
                task.setShareBundle(b);
                task.mTargetGroupIds = mChannelId;
                task.doShareToChannel();
            }

            private void doPublishVote() {
                EditText[] options = {
                        mOption1, mOption2, mOption3, mOption4
                };
                String option;
                int index = 1;
                JSONObject voteObj = new JSONObject();
                JSONObject optionObj;
                JSONArray optionAry = new JSONArray();
                try {
                    // Only visible fields are read. Blank ones are skipped and indexes stay
                    // consecutive from 1: visible "a", "", "c" yields [{a,1},{c,2}].
                    for (int i = 0; i < mShownOptions; i++) {
                        option = options[i].getText().toString().trim();
                        if (!TextUtils.isEmpty(option)) {
                            optionObj = new JSONObject();
                            optionObj.put("option", option);
                            optionObj.put("index", index++);
                            optionAry.put(optionObj);
                        }
                    }
                    voteObj.put("options", optionAry);
                    voteObj.put("color", mColorSelector.getColor());
                } catch (JSONException e) {
                    MyLog.e(e);
                }
                Bundle b = new Bundle();
                b.putInt("share_type", 4);
                b.putString("share_vote", voteObj.toString());
                ShareTask task = new ShareTask();
                task.setShareBundle(b);
                task.shareComment = message;
                task.mTargetGroupIds = mChannelId;
                task.doShareToChannel();
            }
        };
        AsyncTaskUtils.exeIOTask(task, new Void[0]);
        return;
    }

    // 把编辑框中带Annotation的表情Span还原为Annotation中的文本,
    // 只处理Annotation值中"<"出现在">"之前的Span.
    private void convertSpannableStringToPlainString(Editable edit) {
        if (edit != null && edit.length() > 0) {
            Annotation[] annotations = edit.getSpans(0, edit.length(), Annotation.class);
            for (int i = 0; i < annotations.length; i++) {
                // Both markers are located with lastIndexOf. "<s>" gives 0 < 2 and is replaced by
                // its text, while "a>b<" gives 3 > 1 and is left as a span. Span bounds are read
                // again for each annotation, so earlier replacements do not shift the positions
                // used.
                int indexOfPrefixPattern = annotations[i].getValue().lastIndexOf("<");
                int indexOfPostfixPattern = annotations[i].getValue().lastIndexOf(">");
                if (indexOfPrefixPattern > -1 && indexOfPostfixPattern > -1
                        && indexOfPrefixPattern < indexOfPostfixPattern)
                    edit.replace(edit.getSpanStart(annotations[i]), edit.getSpanEnd(annotations[i]),
                            annotations[i].getValue());
            }
        }
    }
}
