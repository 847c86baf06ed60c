/*
 * Hosts the screen where a user writes a post for a channel and publishes it, with a layout chosen
 * from the channel-type extra: an image preview, an attachment card for music, movie or book, or
 * up to four vote options with a text colour. onCreate reads that type, runs init for the shared
 * editor, title bar and smiley picker, then runs one type-specific setup. refreshTitleBar keeps
 * the publish button enabled only while the description is non-blank and, for votes, at least two
 * options are too. Pressing publish runs doPublish, which validates the input; an AsyncTask then
 * converts a copy of the editor text, checks the network and, on success, finishes the screen and
 * hands a Bundle keyed by share_type to a ShareTask aimed at the channel id. Cancel and back share
 * one path that may ask for confirmation before closing with RESULT_CANCELED.
 */
package com.xiaomi.channel.vote.activity;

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
import android.util.TypedValue;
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

import com.base.log.MyLog;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.imagepipeline.image.ImageInfo;
import com.xiaomi.channel.R;
import com.base.dialog.MyAlertDialog;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.common.view.MLEditText;
import com.xiaomi.channel.ui.MLTextView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.xiaomi.channel.image.FileImage;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.share.ShareTask;
import com.xiaomi.channel.common.ui.basev6.smiley.SmileyPicker;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.view.ColorSelector;
import com.xiaomi.channel.ui.view.XMTitleBar;
import com.xiaomi.channel.utils.TextSizeUtils;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.pojo.Channel;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instance state is filled in stages: init binds the shared views, then one init method fills only
 * the fields of its own type, so the option fields, attachment views, mImageView, mMusic and
 * mAttachment stay null for the other types.
 */
@SuppressWarnings("deprecation")
public class ChannelPublishActivity extends BaseActivity {

    /**
     * Intent extra holding the int type code; 0, the default when it is absent, makes onCreate
     * finish at once. The codes handled here are 1 image, 2 music, 3 movie, 4 vote, 6 text and 7
     * book.
     */
    public static final String EXTRA_CHANNEL_TYPE = "channel_type";
    /**
     * Channel id string copied into every ShareTask as its target group ids.
     */
    public static final String EXTRA_CHANNEL_ID = "channel_id";
    /**
     * Local file path shown in the preview and sent as share_img_file_path for type 1.
     */
    public static final String EXTRA_IMAGE_PATH = "image_path";
    /**
     * Raw JSON string for a movie or book; it is parsed once to fill the card and again at publish
     * time to be wrapped in the share attachment.
     */
    public static final String EXTRA_ATTACHMENT = "attachment";
    /**
     * Bundle extra read through its result_selected_music_* keys, both for the card and for the
     * published music object.
     */
    public static final String EXTRA_MUSIC = "music";

    private XMTitleBar mTitleBar;
    private MLEditText mEditText;
    private ImageView mSmileyBtn;
    private SmileyPicker mSmileyPicker;
    /**
     * Area above the smiley picker inside a LinearLayout; lockHeightOfAboveView and
     * unlockHeightOfAboveView switch it between a fixed height and weight 1.
     */
    private View mAboveLayout;
    private MLDraweeView mImageView;
    /**
     * Type code from EXTRA_CHANNEL_TYPE; every switch in this class branches on it.
     */
    private int mChannelType;

    private View mVoteView;
    private View mAttachmentView;
    private MLEditText mOption1;
    private MLEditText mOption2;
    private MLEditText mOption3;
    private MLEditText mOption4;
    private TextView mAddOption;
    private MLDraweeView mIcon;
    private MLTextView mTitle;
    private MLTextView mDescription;
    private View mLine1;
    private View mLine2;
    /**
     * Number of option fields made visible, starting at the two the layout shows; the add button
     * raises it to 3 and then 4, and doPublishVote reads only this many fields.
     */
    private int mShownOptions = 2;
    private ColorSelector mColorSelector;
    /**
     * Maximum characters per vote option, enforced by a LengthFilter on each option field.
     */
    private static final int VOTE_OPTION_CHAR_LIMIT = 16;
    private String mChannelId;
    private String mAttachment;
    private String mImagePath;
    private Bundle mMusic;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra yields 0, and such a launch closes before init runs, so no views or
        // smiley picker are bound.
        mChannelType = getIntent().getIntExtra(EXTRA_CHANNEL_TYPE, 0);
        if (mChannelType == 0) {
            finish();
        } else {
            init();

            // Type 6 (text) and any unknown code take the default branch and keep only the shared
            // editor and title bar.
            switch (mChannelType) {
                case 1: // image
                    initImagePublish();
                    break;
                    
                case 2: // music
                    initMusicPublish();
                    break;
                    
                case 3: // movie
                    initAttPublish(R.string.my_favorite_movie);
                    break;
                    
                case 7: // book
                    initAttPublish(R.string.my_favorite_book);
                    break;
                    
                case 4: // vote
                    initVotePublish();
                    break;
                    
                default://文本发布(TYPE_TEXT)也会跑这里
                    break;
            }
            // Runs after the type setup so the first evaluation can read the option fields of a
            // vote; with an empty editor the publish button starts disabled.
            refreshTitleBar();
        }
    }

    private void init() {
        setContentView(R.layout.channel_image_publishe_activity);
        mTitleBar = (XMTitleBar) findViewById(R.id.title_bar);
        mTitleBar.setLeftText(R.string.cancel);
        mTitleBar.setRightText(R.string.publish);
        mTitleBar.setLeftTextVisibility(View.VISIBLE);
        // Cancel hides the keyboard first, then goes through the same quit path as the back key.
        mTitleBar.setLeftTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                showQuitConfirmDialog();
            }
        });
        mTitleBar.setRightTextVisibility(View.VISIBLE);
        mTitleBar.setRightTextOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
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
        // Every edit of the description re-evaluates whether publish may be enabled.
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
        // The picker is tied to the description editor, so smileys picked always go into the
        // description, never into an option field.
        mSmileyPicker.initSmiley(false);
        mSmileyPicker.setEditText(mEditText, false);
        mAboveLayout = findViewById(R.id.above_layout);
        mSmileyBtn = (ImageView) findViewById(R.id.expression_btn);
        // Toggles between picker and keyboard: the keyboard is hidden before the picker opens, and
        // reopened on the editor when the picker closes, so only one of them shows at a time.
        mSmileyBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!mSmileyPicker.isPickerShowed()) {
                    hideSoftInput();
                    showSmileyPicker();
                } else {
                    hideSmileyPicker();
                    KeyBoardUtils.showKeyBoard(ChannelPublishActivity.this, mEditText);
                }
            }
        });

        // Read here for every type, since each publish method targets this id.
        mChannelId = getIntent().getStringExtra(EXTRA_CHANNEL_ID);
    }

    private void initAttPublish(int titleId) {
        mTitleBar.setTitle(titleId);
        mAttachment = getIntent().getStringExtra(EXTRA_ATTACHMENT);
        // getString throws when title or cover is missing; the exception is only logged, so the
        // card stays hidden and the hint is not set, while the title bar title already is.
        try {
            JSONObject attObj = new JSONObject(mAttachment);
            String title = attObj.getString("title");
            String icon = attObj.getString("cover");
            String des = null;
            if (mChannelType == 7) {
                mEditText.setHint(R.string.channel_publish_book_hint);
                // optString gives an empty string for a missing key, so an absent authors value
                // falls back to editors; with neither, the description is an empty string rather
                // than a formatted line.
                String authors = attObj.optString("authors");
                if (TextUtils.isEmpty(authors)) {
                    authors = attObj.optString("editors");
                }
                if (TextUtils.isEmpty(authors)) {
                    des = "";
                } else {
                    des = getString(R.string.channel_publish_book_author, authors);
                }
            } else if (mChannelType == 3) {
                mEditText.setHint(R.string.channel_publish_movie_hint);
                // A missing director or actor becomes an empty string inside the formatted line,
                // not null.
                String director = attObj.optString("director");
                String actor = attObj.optString("actor");
                des = getString(R.string.channel_publish_movie_info, director, actor);
            } 
            initAttachment(icon, title, des);
        } catch (JSONException e) {
            MyLog.e(e);
        }
    }

    private void initMusicPublish() {
        mEditText.setHint(R.string.channel_publish_music_hint);
        mTitleBar.setTitle(R.string.my_favorite_music);
        mMusic = getIntent().getBundleExtra(EXTRA_MUSIC);
        // All three values come straight from the bundle; the artist is placed into a formatted
        // string before reaching the card.
        initAttachment(
                mMusic.getString("result_selected_music_icon"),
                mMusic.getString("result_selected_music_name"),
                getString(R.string.channel_publish_music_artist, mMusic.getString("result_selected_music_artist")));
    }

    private void initAttachment(final String icon, final String title, final String des) {
        // Shows the attachment card and binds its icon, title and description views before
        // setAttachment fills them.
        mAttachmentView = findViewById(R.id.attachment);
        mAttachmentView.setVisibility(View.VISIBLE);
        mIcon = (MLDraweeView) mAttachmentView.findViewById(R.id.icon);
        mTitle = (MLTextView) mAttachmentView.findViewById(R.id.title);
        mDescription = (MLTextView) mAttachmentView.findViewById(R.id.des);
        setAttachment(icon, title, des);
    }

    private void setAttachment(String icon, String title, String des) {
        // A non-empty URL loads through Fresco with the default icon bitmap as placeholder; an
        // empty or null one shows the default icon directly.
        if (!TextUtils.isEmpty(icon)) {
            HttpImage image = new HttpImage(icon);
            image.isOutLink = true;
            image.loadingBitmap = ((BitmapDrawable) getResources()
                    .getDrawable(R.drawable.default_bg_icon_150)).getBitmap();
            image.setDownloadCompletedListener(new HttpImage.DownloadCompletedListener() {

                @Override
                public void onComplete(ImageView target, Bitmap bitmap) {
                    // Once the download completes the target view is switched to centre-crop
                    // scaling.
                    target.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }

                public void onComplete(ImageInfo imageInfo) {
                }
            });
            FrescoImageWorker.loadImage(image, mIcon, ScalingUtils.ScaleType.CENTER_CROP);
        } else {
            mIcon.setImageDrawable(getResources().getDrawable(R.drawable.default_bg_icon_150));
        }
        mTitle.setText(title);
        mDescription.setText(des);
    }

    private void initImagePublish() {
        mEditText.setHint(R.string.channel_publish_image_hint);
        mImagePath = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
        mImageView = (MLDraweeView) findViewById(R.id.image);
        mImageView.setVisibility(View.VISIBLE);
        // The preview reads the picture from the local path; the same path is what doPublishImage
        // later sends.
        FileImage image = new FileImage(mImagePath);
        FrescoImageWorker.loadImage(image, mImageView, ScalingUtils.ScaleType.CENTER_CROP);
    }

    private void setFontSizeForVote() {
        // Font size codes 0 and 1 take the larger sizes (16.67 dip title bar, 24 dip editor, 20
        // dip options and add button), any other code the smaller ones (11.33, 14 and 13.33 dip);
        // each dip value is converted to pixels and applied in px units.
        if(TextSizeUtils.sCurrentFontSize != 0
                && TextSizeUtils.sCurrentFontSize != 1){
            // Each view is null-checked before use; this method runs at the end of
            // initVotePublish, after the option fields and add button are bound.
            if(mTitleBar!=null) {
                if (mTitleBar.getLeftTextBtn() != null) {
                    mTitleBar.getLeftTextBtn().setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            DisplayUtils.dip2px(11.33f));
                }

                if (mTitleBar.getTitle() != null) {
                    mTitleBar.getTitle().setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            DisplayUtils.dip2px(11.33f));
                }

                if (mTitleBar.getRightTextBtn() != null) {
                    mTitleBar.getRightTextBtn().setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            DisplayUtils.dip2px(11.33f));
                }

                if (mEditText != null) {
                    mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            DisplayUtils.dip2px(14.0f));
                }

                if (mOption1 != null) {
                    mOption1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            DisplayUtils.dip2px(13.33f));
                }

                if (mOption2 != null) {
                    mOption2.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            DisplayUtils.dip2px(13.33f));
                }

                if (mOption3 != null) {
                    mOption3.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            DisplayUtils.dip2px(13.33f));
                }

                if (mOption4 != null) {
                    mOption4.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            DisplayUtils.dip2px(13.33f));
                }

                if (mAddOption != null) {
                    mAddOption.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            DisplayUtils.dip2px(13.33f));
                }
            }
        }else{
            if(mTitleBar!=null) {
                if (mTitleBar.getLeftTextBtn() != null) {
                    mTitleBar.getLeftTextBtn().setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            DisplayUtils.dip2px(16.67f));
                }

                if (mTitleBar.getTitle() != null) {
                    mTitleBar.getTitle().setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            DisplayUtils.dip2px(16.67f));
                }

                if (mTitleBar.getRightTextBtn() != null) {
                    mTitleBar.getRightTextBtn().setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            DisplayUtils.dip2px(16.67f));
                }

                if (mEditText != null) {
                    mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            DisplayUtils.dip2px(24.0f));
                }

                if (mOption1 != null) {
                    mOption1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            DisplayUtils.dip2px(20.0f));
                }

                if (mOption2 != null) {
                    mOption2.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            DisplayUtils.dip2px(20.0f));
                }

                if (mOption3 != null) {
                    mOption3.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            DisplayUtils.dip2px(20.0f));
                }

                if (mOption4 != null) {
                    mOption4.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            DisplayUtils.dip2px(20.0f));
                }

                if (mAddOption != null) {
                    mAddOption.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            DisplayUtils.dip2px(20.0f));
                }
            }
        }
    }

    private void initVotePublish() {
        mColorSelector = (ColorSelector) findViewById(R.id.color_selector);
        mColorSelector.setVisibility(View.VISIBLE);
        mColorSelector.setOnColorSelectedListener(new ColorSelector.OnColorSelectedListener() {

            @Override
            public void onSelected(int color) {
                // The chosen colour only tints the editor text here; doPublishVote reads the
                // selector's colour again when building the vote.
                mEditText.setTextColor(color);
            }
        });
        mEditText.setHint(R.string.channel_publish_vote_hint);
        mVoteView = findViewById(R.id.vote);
        mVoteView.setVisibility(View.VISIBLE);
        // Vote posts replace the default title bar title with the publish title.
        mTitleBar.setTitle(R.string.channel_publish_title);
        mOption1 = (MLEditText) mVoteView.findViewById(R.id.option1);
        mOption2 = (MLEditText) mVoteView.findViewById(R.id.option2);
        mOption3 = (MLEditText) mVoteView.findViewById(R.id.option3);
        mOption4 = (MLEditText) mVoteView.findViewById(R.id.option4);

        // setFilters replaces any filters already on the field, leaving only the 16-character cap.
        mOption1.setFilters(new InputFilter[] { new InputFilter.LengthFilter(VOTE_OPTION_CHAR_LIMIT) });
        mOption2.setFilters(new InputFilter[] { new InputFilter.LengthFilter(VOTE_OPTION_CHAR_LIMIT) });
        mOption3.setFilters(new InputFilter[] { new InputFilter.LengthFilter(VOTE_OPTION_CHAR_LIMIT) });
        mOption4.setFilters(new InputFilter[] { new InputFilter.LengthFilter(VOTE_OPTION_CHAR_LIMIT) });

        // Option edits also re-evaluate publish, because a vote needs at least two non-blank
        // options besides the description.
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

        // Focus leaving the description, for example to an option field, closes the smiley picker
        // that feeds the description.
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideSmileyPicker();
                }
            }
        });

        // Applied to all four fields, including the two that start hidden.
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
                // Each click reveals the next field: the first makes option 3 and line1 visible,
                // the second makes option 4 and line2 visible and disables the button, so the
                // count stops at 4 through this path.
                mShownOptions++;
                // Focus moves to the new field only when every earlier field already has non-blank
                // text; otherwise focus stays where it is.
                boolean option1AndOption2HasContent =
                        !TextUtils.isEmpty(mOption1.getText().toString().trim())
                        && !TextUtils.isEmpty(mOption2.getText().toString().trim());
                if (mShownOptions == 3) {
                    mLine1.setVisibility(View.VISIBLE);
                    mOption3.setVisibility(View.VISIBLE);
                    if (option1AndOption2HasContent) {
                        mOption3.requestFocus();
                    }
                } else if (mShownOptions == 4) {
                    mLine2.setVisibility(View.VISIBLE);
                    mOption4.setVisibility(View.VISIBLE);
                    if (option1AndOption2HasContent && !TextUtils.isEmpty(mOption3.getText().toString().trim())) {
                        mOption4.requestFocus();
                    }
                    mAddOption.setEnabled(false);
                    mAddOption.setTextColor(getResources().getColor(R.color.color_black_tran_30));
                }
            }
        });
        setFontSizeForVote();
    }

    private void disableEditTextMenu(MLEditText editText) {
        // Long press, the text-selection action mode and the landscape extract editor are all
        // turned off; onCreateActionMode returning false keeps the selection mode from starting.
        editText.setLongClickable(false);
        editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            @Override
            public boolean onPrepareActionMode(ActionMode arg0,
                    Menu arg1) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode arg0) {
            }

            @Override
            public boolean onCreateActionMode(ActionMode arg0,
                    Menu arg1) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode arg0,
                    MenuItem arg1) {
                return false;
            }
        });
        editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        editText.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View arg0) {
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the screen always starts with neither the picker nor the keyboard showing.
        hideSmileyPicker();
        hideSoftInput();
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideSmileyPicker();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void showSmileyPicker() {
        // The description takes focus first so the picker's input lands there.
        mEditText.requestFocus();
        mSmileyPicker.show(ChannelPublishActivity.this);

        // The height is locked only once a keyboard height has been recorded; 0 means none is
        // known and the area stays weighted.
        if (KeyBoardUtils.getKeyboardHeight(this) != 0) {
            lockHeightOfAboveView(KeyBoardUtils.getAboveLayoutHeight(this));
        }
        // The button icon switches to the keyboard image while the picker shows, and back in
        // hideSmileyPicker.
        mSmileyBtn.setImageDrawable(getResources().getDrawable(R.drawable.chat_bottom_enter_keyboard_btn));
    }

    private void hideSmileyPicker() {
        mSmileyPicker.hide();
        unlockHeightOfAboveView();
        mSmileyBtn.setImageDrawable(getResources().getDrawable(R.drawable.chat_bottom_enter_expression_btn));
    }

    private void lockHeightOfAboveView(int height) {
        // With the default picker height the area keeps its weight; otherwise it is pinned to the
        // given height with weight 0.
        if (mSmileyPicker.getPickerHeight() != KeyBoardUtils.getDefaultPickerHeight()) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mAboveLayout.getLayoutParams();
            params.height = height;
            params.weight = 0.0f;
        }
    }

    private void unlockHeightOfAboveView() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mAboveLayout.getLayoutParams();
        // Weight 1 lets the area take the remaining space again; the height stored by the lock is
        // left as it was.
        params.weight = 1.0f;
    }

    private void hideSoftInput() {
        KeyBoardUtils.hideSoftInput(ChannelPublishActivity.this);
    }

    private void refreshTitleBar() {
        // Example: description 'Lunch?' with options 'Pizza' and a blank one gives false for a
        // vote but true for any other type; a blank description gives false for every type.
        boolean publishEnable = !TextUtils.isEmpty(mEditText.getText().toString().trim());
        if (publishEnable) {
            switch (mChannelType) {
            case 4: // vote
                publishEnable = checkOptionCount();
                break;
            }
        }
        mTitleBar.setRightTextEnabled(publishEnable);
    }

    private boolean checkOptionCount() {
        // Counts fields whose trimmed text is non-empty, hidden fields included; e.g. 'A', '  ',
        // 'B', '' counts 2 and passes.
        int optionCount = 0;
        if (!TextUtils.isEmpty(mOption1.getText().toString().trim())) {
            optionCount++;
        }
        if (!TextUtils.isEmpty(mOption2.getText().toString().trim())) {
            optionCount++;
        }
        if (!TextUtils.isEmpty(mOption3.getText().toString().trim())) {
            optionCount++;
        }
        if (!TextUtils.isEmpty(mOption4.getText().toString().trim())) {
            optionCount++;
        }
        return optionCount >= 2;
    }

    /**
     * 投票选项是否合法（非空选项互不相同）
     */
    private boolean checkOptionLegalable() {
        // Texts are compared after trimming and the first repeat returns false; blanks are
        // skipped, so two empty fields pass while 'Yes' and ' Yes ' clash.
        HashSet<String> optionTexts = new HashSet<String>();
        String text = mOption1.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            if (optionTexts.contains(text)) {
                return false;
            } else {
                optionTexts.add(text);
            }
        }
        text = mOption2.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            if (optionTexts.contains(text)) {
                return false;
            } else {
                optionTexts.add(text);
            }
        }
        text = mOption3.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            if (optionTexts.contains(text)) {
                return false;
            } else {
                optionTexts.add(text);
            }
        }
        text = mOption4.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            if (optionTexts.contains(text)) {
                return false;
            } else {
                optionTexts.add(text);
            }
        }
        return true;
    }

    private void showQuitConfirmDialog() {
        boolean showDialog = true;
        // Image, music, movie and book always ask before leaving; vote and text ask only when the
        // description, or for a vote any option, holds non-blank text, and otherwise close at
        // once.
        switch (mChannelType) {
        case 4: // vote
        case 6: // text
            showDialog = !TextUtils.isEmpty(mEditText.getText().toString().trim())
                    || (mChannelType == 4
                    && (!TextUtils.isEmpty(mOption1.getText().toString().trim())
                    || !TextUtils.isEmpty(mOption2.getText().toString().trim())
                    || !TextUtils.isEmpty(mOption3.getText().toString().trim())
                    || !TextUtils.isEmpty(mOption4.getText().toString().trim())));
            break;

        default:
            break;
        }
        if (showDialog) {
            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
            builder.setMessage(R.string.wall_give_up_content);
            builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Confirming closes with RESULT_CANCELED, the same result as closing without
                    // the dialog.
                    setResult(RESULT_CANCELED);
                    finish();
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
        // The null check covers a launch with type 0, which finished before init bound the picker.
        // A shown picker is closed first, so only the next back press reaches the quit path.
        if (mSmileyPicker != null && mSmileyPicker.isPickerShowed()) {
            hideSmileyPicker();
        } else {
            showQuitConfirmDialog();
        }
    }

    private void doPublish() {
        // Duplicate vote options are rejected before the description check, so a vote with both
        // faults shows the duplicate message; the blank-description check applies to every type.
        if (mChannelType == 4 && !checkOptionLegalable()) {
            ToastUtils.showToast(this, R.string.vote_option_text_illegal);
            return;
        } else if(TextUtils.isEmpty(mEditText.getText().toString().trim())){
            ToastUtils.showToast(this,R.string.create_vote_can_not_empty);
            return;
        }

        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
            // State passed between the three task stages: the progress dialog, the copied editor
            // text and the converted message.
            MLProgressDialog mDialog;
            String message;
            Editable edit;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The progress dialog stays up until onPostExecute dismisses it.
                mDialog = MLProgressDialog.show(mContext, "", getString(R.string.processing));
                hideSoftInput();
                hideSmileyPicker();
                // Works on a copy that keeps the spans, so the live editor text is never changed
                // by the conversion.
                edit = Editable.Factory.getInstance().newEditable(mEditText.getText());
                convertSpannableStringToPlainString(edit);
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                // The smiley conversion runs off the UI thread on the copy made in onPreExecute,
                // and the trimmed result becomes the comment or text sent by each publish method;
                // the returned network flag chooses between publishing and the reconnect toast.
                message = SmileyParser.getInstance().convertString(edit, 1).toString().trim();
                return Network.hasNetwork(mContext);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                // When the screen is already finishing, nothing is published.
                if (isFinishing()) {
                    return;
                }
                mDialog.dismiss();
                if (result) {
                    // The screen is finished before the ShareTask is started; the publish helpers
                    // still read this activity's fields and views.
                    finish();
                    
                    switch (mChannelType) {
                        case 1: // image
                            doPublishImage();
                            break;

                        case 2: // music
                            doPublishMusic();
                            break;

                        case 3: // movie
                            doPublishMovie();
                            break;

                        case 4: // vote
                            // A vote is shared first, then the content screen is opened.
                            doPublishVote();
                            doStartVoteActivity();
                            break;

                        case 7: // book
                            doPublishBook();
                            break;

                        case 6: // text
                            doPublishText();
                            break;

                        default:
                            break;
                    }
                } else {
                    // Without a network the screen stays open with its input, so publish can be
                    // pressed again.
                    Toast.makeText(mContext, R.string.reconnection_notification,
                            Toast.LENGTH_SHORT).show();
                }
            }

            private void doStartVoteActivity() {
                // Opens the content screen for a Channel built locally with the vote name, type 4
                // and id -1, with auto_load and show_bottom_bar set to true.
                Intent intent = new Intent(ChannelPublishActivity.this, ChannelContentActivity.class);
                Channel channel = new Channel();
                channel.mName = getString(R.string.muc_vote);
                channel.mType = 4;
                channel.mChannelId = "-1";
                intent.putExtra("auto_load", true);
                intent.putExtra("channel", channel);
                intent.putExtra("show_bottom_bar", true);
                startActivity(intent);
            }

            private void doPublishBook() {
                // Wraps the original attachment JSON under a book key; when it fails to parse, the
                // share goes out with an empty object.
                JSONObject attObj = new JSONObject();
                try {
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
                // Same wrapping as for a book, under a movie key; a parse failure leaves an empty
                // object.
                JSONObject attObj = new JSONObject();
                try {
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
                // Builds the music object from the extras bundle; Bundle.getLong yields 0 when the
                // id key is absent.
                JSONObject musicObj = new JSONObject();
                JSONObject attObj = new JSONObject();
                try {
                    musicObj.put("title", mMusic.getString("result_selected_music_name"));
                    musicObj.put("artist", mMusic.getString("result_selected_music_artist"));
                    musicObj.put("icon", mMusic.getString("result_selected_music_icon"));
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
                // Only the local path is passed; the ShareTask receives the file itself, not an
                // attachment JSON.
                b.putString("share_img_file_path", mImagePath);

                ShareTask task = new ShareTask();
                task.setShareBundle(b);
                task.shareComment = message;
                task.mTargetGroupIds = mChannelId;

                task.doShareToChannel();
            }

            private void doPublishText() {
                // Text posts carry the message as share_text rather than as shareComment, with no
                // attachment.
                Bundle b = new Bundle();
                b.putInt("share_type", 6);
                b.putString("share_text", message);

                ShareTask task = new ShareTask();
                task.setShareBundle(b);
                task.mTargetGroupIds = mChannelId;

                task.doShareToChannel();
            }

            private void doPublishVote() {
                // Only the first mShownOptions fields are read, so text in a field never revealed
                // is not sent; blank fields are skipped and indices stay consecutive from 1.
                // Example: 3 shown with 'Red', '', 'Blue' gives Red as index 1 and Blue as index
                // 2.
                EditText[] options = new EditText[] {
                        mOption1, mOption2, mOption3, mOption4
                };
                int index = 1;
                JSONObject voteObj = new JSONObject();
                JSONArray optionAry = new JSONArray();
                try {
                    for (int i = 0; i < mShownOptions; i++) {
                        String optionStr = options[i].getText().toString().trim();
                        if (!TextUtils.isEmpty(optionStr)) {
                            JSONObject optionObj = new JSONObject();
                            optionObj.put("option", optionStr);
                            optionObj.put("index", index);
                            index++;
                            optionAry.put(optionObj);
                        }
                    }
                    voteObj.put("options", optionAry);
                    // The colour picked in the selector travels with the options in the same JSON.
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
        AsyncTaskUtils.exeIOTask(task);
    }

    /**
     * 将值形如 "...<...>" 的 Annotation 所覆盖的文字替换为该 Annotation 的原始值。
     */
    private void convertSpannableStringToPlainString(Editable edit) {
        // Null or empty text needs no work.
        if (edit == null || edit.length() <= 0) {
            return;
        }
        // Spans are listed once, but each one's start and end are read at replacement time, after
        // any earlier replacements have changed the text.
        Annotation[] annotations = edit.getSpans(0, edit.length(), Annotation.class);
        for (int i = 0; i < annotations.length; i++) {
            // Both markers are searched from the end: for the value 'abc<1>' left is 3 and right
            // 5, so the covered text becomes 'abc<1>'; a value like 'x>y<' gives left 3 and right
            // 1 and is skipped, as is one missing either marker.
            int leftIndex = annotations[i].getValue().lastIndexOf("<");
            int rightIndex = annotations[i].getValue().lastIndexOf(">");
            if (leftIndex > -1 && rightIndex > -1 && leftIndex < rightIndex) {
                edit.replace(edit.getSpanStart(annotations[i]),
                        edit.getSpanEnd(annotations[i]), annotations[i].getValue());
            }

        }
    }
}
