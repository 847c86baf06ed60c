/*
 * Lets the user compose a post of text plus local images, then returns the text, the mentioned
 * ids, the image paths and a sync flag to the caller with RESULT_OK. The image list arrives in the
 * launch intent and is changed by the photo picker, the camera and the filter editor. Each of
 * these is started with startActivityForResult, and onActivityResult merges its output into
 * imagePaths and calls reloadImages. That call redraws the grid and then, through updatePhotoArea
 * and updateTitleButton, the empty-state background and the send button. Mentions live in the text
 * field as Annotation spans added from the contact picker; they are turned back into their raw
 * values only when the post is sent. pendingFilePath and editingPosition are set before a camera
 * or filter launch and read when it returns.
 */
package com.xiaomi.channel.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Annotation;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.xiaomi.channel.imagefilter.ImageFilterActivity;
import com.xiaomi.channel.R;
import com.xiaomi.channel.attachment.AttachmentUrlBuilder;
import com.xiaomi.channel.base.preference.PrefUtils;
import com.xiaomi.channel.base.network.NetworkState;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.controls.TitleBarCommon;
import com.base.global.AppContext;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.common.dialog.AlertDialogBuilder;
import com.xiaomi.channel.common.image.ImageCacheFactory;
import com.xiaomi.channel.common.image.ImageLoader2;
import com.xiaomi.channel.common.network.StoragePaths;
import com.xiaomi.channel.common.smiley.SmileyPicker;
import com.xiaomi.channel.sns.MLSnsAuth;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.providers.WifiMessage.Buddy;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.util.UserGuideDialogUtils;
import com.xiaomi.channel.util.UserGuideDialogUtils.GuideItem;
import com.xiaomi.channel.util.UserGuideDialogUtils.GuideItemPosition;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ImagePreviewActivity extends Activity {
    /**
     * Request codes for startActivityForResult; onActivityResult tells the results apart by these
     * values.
     */
    private static final int REQUEST_CAPTURE = 0;
    private static final int REQUEST_PICK = 1;
    private static final int REQUEST_FILTER = 2;
    
    /**
     * Extras read from the launch intent when onCreate runs.
     */
    public static final String maxSelectedCountKey = "max_selected_count";
    public static final String photoListKey = "photo_list";
    public static final String titleKey = "title";
    public static final String btnTextKey = "btn_text";
    public static final String charLimitKey = "char_limit";
    /**
     * Extras put on the result intent when the subtitle button sends the post.
     */
    public static final String resultAtTargetsKey = "result_at_targets";
    public static final String resultTextKey = "result_text";
    public static final String syncSinaKey = "sync_sina";
    public static final String imagePathsKey = "image_paths";
    
    /**
     * Has the same value 1 as REQUEST_PICK; the photo picker is started and its result matched
     * with this constant.
     */
    public static final int REQUEST_PICK_PHOTO = 1;

    ScrollView scrollView;
    private View inputContainer;

    private MultiImageView multiImageView;
    private View photoGroup;
    private View photoArea;
    private SmileyPicker smileyPicker;
    EditText contentEditText;
    /**
     * Selection start saved in onPause, because the contact picker covers this screen; mention
     * tokens are inserted at this offset when the picker returns.
     */
    private int cursorPosition;

    private TitleBarCommon titleBar;
    private ImageView atButton;
    private View albumButton;
    private View cameraButton;

    ArrayList<String> imagePaths;
    private ImageLoader2 imageLoader;
    int maxSelectedCount;
    /**
     * Index of the image that was sent to the filter editor, so that its result replaces or
     * removes the right entry.
     */
    private int editingPosition;
    /**
     * Output file chosen before the camera or the filter editor starts; on return, whether this
     * file exists decides if the new file is used.
     */
    private String pendingFilePath;
    
    /**
     * Turns true only when the MLSnsAuth.Token request returns OK; getSyncState turns it into 1 or
     * 0.
     */
    boolean syncEnabled = false;
    BuddyEntryDetail currentBuddy;
    /**
     * Local parts of the mentioned ids. The contact-picker result uses them to skip duplicates,
     * and collectMentions rebuilds them before sending.
     */
    Set<String> mentionedJids = new HashSet<String>();
    
    int pendingScrollY = 0;
    
    /**
     * Builds one Attachment per path, using the path both as the local file and as the source of
     * its url, and hands them to the grid. With a null list the grid keeps what it shows, but the
     * photo area and the send button are still refreshed.
     */
    private void reloadImages() {
    	if (imagePaths != null) {
    		List<Attachment> attachments = new ArrayList<Attachment>();
    		for (String path : imagePaths) {
    			Attachment att = new Attachment();
    			att.localPath = path;
    			att.url = AttachmentUrlBuilder.build(2, path);
    			
    			attachments.add(att);
    		}
    		
    		// Tapping an image opens the filter editor for that index, and the index is kept until
    		// the editor returns.
    		// MultiImageView tags each cell with its index when it is given an item click listener.
    		multiImageView.startLoadImages(attachments, imageLoader, true, null, new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				openImageFilter((Integer) v.getTag());
    			}
    		}, false);
    	}
    	
    	updatePhotoArea();
    }    
    
    /**
     * Sends the chosen image to ImageFilterActivity together with a fresh output path and the
     * cache key of its thumbnail.
     */
    private void openImageFilter(int position) {
    	MiliaoStatistic.recordAction(this, 4079);
        Intent filterIntent = new Intent(this, ImageFilterActivity.class);
        filterIntent.setData(Uri.fromFile(new File(imagePaths.get(position))));
        // The output name holds the day and the current time in milliseconds, so each edit or
        // capture gets its own file name.
        pendingFilePath = CommonUtils.buildFilePath(StoragePaths.getDirectory(2),
	      			  DateFormat.format("yyyyMMdd", System.currentTimeMillis()).toString() + "_" + System.currentTimeMillis() + ".jpg");
        
        filterIntent.putExtra("extra_save_file_path", pendingFilePath);
        // For example, the path /a.jpg among two images gives the key "thumbnail/a.jpg-150X150"; a
        // lone image uses 320 instead.
        int imageSize = imagePaths.size() == 1? 320 : 150;        
        filterIntent.putExtra("extra_thumbnail_key", "thumbnail" + imagePaths.get(position) + "-" + imageSize + "X" + imageSize);
        
        // Must be set before the launch, because onActivityResult reads it to find the entry to
        // change.
        editingPosition = position;
        
        startActivityForResult(filterIntent, REQUEST_FILTER);
    }
	
	/**
	 * For each Annotation span whose value has a '<' before its last '>', replaces the span's
	 * visible text with that value. The send handler calls it on a copy of the text, so the field
	 * itself keeps showing names.
	 */
	private void unwrapMentionSpans(Editable editable) {
		if (editable!=null && editable.length()>0) {
			Annotation[] spans = editable.getSpans(0, editable.length(), Annotation.class);
			
			for (int i=0; i< spans.length; i++) {
				int startBracketIndex = spans[i].getValue().lastIndexOf("<");
				int endBracketIndex = spans[i].getValue().lastIndexOf(">");
				
				if (startBracketIndex > -1 && endBracketIndex > -1 && startBracketIndex < endBracketIndex) {
					// replace the span's text with its raw value
					editable.replace(editable.getSpanStart(spans[i]), editable.getSpanEnd(spans[i]), spans[i].getValue());
				}
			}
		}
	}
    
    /**
     * Shows a toast and returns when the network is unavailable, blocked or restricted. Otherwise
     * it points the camera at a new dated file in the same directory used for filter output and
     * starts the capture.
     */
    final void openCamera() {
    	MiliaoStatistic.recordAction(this, 4077);
        if (NetworkState.isUnavailable() || NetworkState.isBlocked()) {
            Toast.makeText(getApplicationContext(), getString(2131493251), Toast.LENGTH_SHORT).show();
            return;
        } else if (NetworkState.isRestricted()) {
            Toast.makeText(getApplicationContext(), getString(2131493541), Toast.LENGTH_SHORT).show();
            return;
        }
        
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        pendingFilePath = CommonUtils.buildFilePath(StoragePaths.getDirectory(2),
        			  DateFormat.format("yyyyMMdd", System.currentTimeMillis()).toString() + "_" + System.currentTimeMillis() + ".jpg");

        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(pendingFilePath)));
        // When no app handles the capture intent, pendingFilePath is already set but nothing is
        // started.
        if (!CommonUtils.isIntentAvailable(this, captureIntent)) {
            Toast.makeText(this, 2131493199, Toast.LENGTH_SHORT).show();
            return;
        }
        
        startActivityForResult(captureIntent, REQUEST_CAPTURE);
    }
    
    /**
     * Removes one entry by index and redraws; the index must lie within imagePaths.
     */
    final void removeImage(int position) {
    	imagePaths.remove(position);
    	reloadImages();
    }

    /**
     * Passes the current list as the preselection, so the picker hands back the whole new
     * selection.
     */
    final void openPhotoPicker() {
    	MiliaoStatistic.recordAction(this, 4078);
        Intent photoIntent = new Intent(this, PhotoPickerActivity.class);

        photoIntent.putExtra("max_selected_count", maxSelectedCount);

        photoIntent.putStringArrayListExtra("selected_photo", imagePaths);

        photoIntent.putExtra("gif_size_limit", true);
        startActivityForResult(photoIntent, REQUEST_PICK_PHOTO);
    }    
    
    /**
     * Fixes the input container at the given height with zero weight. This happens only once the
     * smiley panel's height differs from the default keyboard height. restoreInputWeight gives the
     * weight back.
     */
    private void adjustInputHeight(int height) {
    	if (smileyPicker.getPanelHeight() != SmileyPicker.defaultKeyboardHeight) {
	    	LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)inputContainer.getLayoutParams();
	    	layoutParams.height = height;
	    	layoutParams.weight = 0.0f;
    	}
    }    
    
	
	@Override
	public void onBackPressed() {
		confirmExit();
	}
	
    /**
     * Asks before leaving when the trimmed text is non-empty or at least one image is attached;
     * otherwise it finishes at once. The negative button only closes the dialog.
     */
    final void confirmExit() {
        String text = contentEditText.getText().toString().trim();

        boolean hasContent = !TextUtils.isEmpty(text) || (imagePaths != null && imagePaths.size()>0);

        if (hasContent) {
            AlertDialogBuilder builder = new AlertDialogBuilder(this);
            builder.setMessage(2131494327);
            builder.setPositiveButton(2131493440, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.setNegativeButton(2131493397, null);
            builder.show();
        } else {
            finish();
        }		
	}    
    
    /**
     * Sent as an int in the result, 1 after authorization succeeded and 0 otherwise.
     */
    final int getSyncState() {
    	return syncEnabled? 1 : 0;
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_PICK_PHOTO) {
                // The picker returns the whole selection, so this replaces the list instead of
                // appending to it.
                imagePaths = data.getStringArrayListExtra("selected_photo");

                reloadImages();
                
		        // Delayed 50 ms so the scroll runs after the view has taken in the grid change
		        // made by reloadImages.
		        scrollView.postDelayed(new Runnable() {
		        	@Override
		        	public void run() {
		        		// scroll to bottom
		        		scrollView.fullScroll(ScrollView.FOCUS_DOWN);
		        	}
		        }, 50);

            } else if (requestCode == REQUEST_CAPTURE) {
    			// Capture result: the file at pendingFilePath is used if it exists, otherwise the
    			// path of the returned Uri. If neither is there, the list stays unchanged but is
    			// still redrawn.
    			if (!TextUtils.isEmpty(pendingFilePath)) {
    				if (imagePaths == null) {
    					imagePaths = new ArrayList<String>();
    				}
    				if (new File(pendingFilePath).isFile()) {
    					imagePaths.add(pendingFilePath);
    				} else {
    					Uri imgUri = (data != null) ? data.getData() : null;
    					if (imgUri != null) {
    						imagePaths.add(imgUri.getPath());
    					}
    				}

    				reloadImages();
    				
			        scrollView.postDelayed(new Runnable() {
			        	@Override
			        	public void run() {
			        		// scroll to bottom
			        		scrollView.fullScroll(ScrollView.FOCUS_DOWN);
			        	}
			        }, 50);	
    			}  
    			
            } else if (requestCode == REQUEST_FILTER) {
            	// Filter result: a deleted image is removed by editingPosition. Otherwise a
            	// written file at pendingFilePath replaces the old path, and with no file written
            	// the old path stays.
            	boolean deleted = data.getBooleanExtra("result_is_deleted", false);
            	
            	if (!TextUtils.isEmpty(pendingFilePath) && editingPosition >=0) {
            		if (deleted) { 
            			MiliaoStatistic.recordAction(this, 4081);            		
            			removeImage(editingPosition);
            		} else { 
            			MiliaoStatistic.recordAction(this, 4080);            		
    	            	if (new File(pendingFilePath).isFile()) {
    	            		imagePaths.set(editingPosition, pendingFilePath);
    	            	} 
    	            	
    	            	reloadImages();
            		}
            	}
            } else if (requestCode == MLSnsAuth.Token) {
            	syncEnabled = true;
            	atButton.setImageResource(2130837802);
            	
            	// The own buddy detail is read again; the at-button only opens the contact picker
            	// when this detail is non-null.
            	currentBuddy = Buddy.getMyselfBuddyEntryDetail();
            } else if (requestCode == RecipientsSelectActivity.TOKEN_PICK_CONTACTS) {
            	String[] selectedRecipiens = data.getStringArrayExtra("ext_sel_recips");
            	if (selectedRecipiens!=null && selectedRecipiens.length>0) {
            		SpannableStringBuilder builder = new SpannableStringBuilder();
            		
            		for (String recipientJid : selectedRecipiens) {
            			String shortJid = JIDUtils.getLocalPart(recipientJid);
            			if (!mentionedJids.contains(shortJid)) {
		    				mentionedJids.add(shortJid);

		    				BuddyEntry buddy = BuddyCache.getBuddy(recipientJid, this);
		    				// Falls back to the id's local part when the buddy cache has no entry
		    				// for it.
		    				String targetNickname = (buddy!=null)? buddy.displayName : shortJid;

		    				builder.append(FloatInputActivity.contactToToken(recipientJid, "@" + targetNickname + "<" + shortJid + ">"));
            			}
            		}
            		
            		Editable editable = contentEditText.getEditableText();
                
            		// Tokens are inserted only when the saved cursor lies strictly inside the
            		// text; a cursor at the end, or -1, appends them instead.
            		if (cursorPosition >=0 && cursorPosition < editable.length()) {
            			editable.insert(cursorPosition, builder);
            		} else {
            			editable.append(builder);
            		}
            		
            		contentEditText.setText(editable);
            		
            		// The cursor moves past the inserted tokens and is clamped to the text length;
            		// for example, cursor 5 plus a 12-character token gives 17.
            		int newCursorPosition = cursorPosition + builder.length();
            		
            		if (newCursorPosition > contentEditText.getText().toString().length()) {
            			newCursorPosition = contentEditText.getText().toString().length();
            		}

            		contentEditText.setSelection(newCursorPosition);
            	}
            }
        } else {
            if (requestCode == REQUEST_FILTER) {
            	MiliaoStatistic.recordAction(this, 4082);
            	
		        scrollView.postDelayed(new Runnable() {
		        	@Override
		        	public void run() {
		        		// scroll to bottom
		        		scrollView.fullScroll(ScrollView.FOCUS_DOWN);
		        	}
		        }, 50);	            	
            } else if (requestCode == REQUEST_PICK_PHOTO || requestCode == REQUEST_CAPTURE) {
		        scrollView.postDelayed(new Runnable() {
		        	@Override
		        	public void run() {
		        		// scroll to bottom
		        		scrollView.fullScroll(ScrollView.FOCUS_DOWN);
		        	}
		        }, 50);	            	
            }
        }
	}
	
    /**
     * The send subtitle is enabled only when there is non-blank text or at least one image.
     */
    final void updateTitleButton() {
    	String text = contentEditText.getText().toString().trim();    	
    	
    	if (TextUtils.isEmpty(text) && (imagePaths==null || imagePaths.size()==0)) {
    		titleBar.setSubtitleEnabled(false);
    	} else {
    		titleBar.setSubtitleEnabled(true);
    	}
    }	
    
    /**
     * An empty or null list gets the empty background and hides the image group; any image shows
     * the group.
     */
    private void updatePhotoArea() {
        if(imagePaths == null || imagePaths.size() == 0) {
        	photoArea.setBackgroundDrawable(getResources().getDrawable(2130838834));
        	photoGroup.setVisibility(View.GONE);
        } else {
            photoArea.setBackgroundDrawable(getResources().getDrawable(2130838838));
            photoGroup.setVisibility(View.VISIBLE);
        }
        
        updateTitleButton();
    }
    
	/**
	 * Shows the panel. Once a keyboard height has been recorded, it also fixes the input area to
	 * the remaining available height.
	 */
	final void showSmileyPicker() {
		smileyPicker.show2(this);

		if (SmileyPicker.getKeyboardHeight(this) != 0) {
			adjustInputHeight(SmileyPicker.getAvailableHeight(this));
		}
	}
	
	final void hideSmileyPicker() {
		smileyPicker.hide();
		
		restoreInputWeight();
	}
	
    /**
     * Sets the weight back to 1 but keeps whatever height adjustInputHeight set.
     */
    private void restoreInputWeight() {
    	LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)inputContainer.getLayoutParams();
    	layoutParams.weight = 1;
    }
	
	final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(contentEditText.getWindowToken(), 0);
	}
	
    private void showKeyboard() {
        KeyBoardUtils.showKeyboard(getApplicationContext(), contentEditText);
    }
	
	final void collectMentions()  {
		Editable editable = contentEditText.getText();
		Annotation[] spans = editable.getSpans(0, editable.length(), Annotation.class);

		mentionedJids.clear();
		
		for (int i=0; i< spans.length; i++) {
		 	if (spans[i].getValue().lastIndexOf("<")>-1) {
		 		// collect the jid between '<' and '>'
		 		mentionedJids.add(spans[i].getValue().substring(spans[i].getValue().lastIndexOf("<") + 1, spans[i].getValue().lastIndexOf(">")));
		 	}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(2130903259);
		
		multiImageView = (MultiImageView)findViewById(2131231695);
		multiImageView.setParams(AppContext.screenWidth - DisplayUtils.dpToPx(50.0f), 
				getResources().getDimensionPixelSize(2131361889), 
				getResources().getDimensionPixelSize(2131361890), 
				false);
		
		photoGroup = findViewById(R.id.photo_group);
		photoArea = findViewById(R.id.photo_area);
		contentEditText = (EditText)findViewById(R.id.content);
		
		titleBar = (TitleBarCommon)findViewById(R.id.title);
		titleBar.setBuddyName(getIntent().getStringExtra(titleKey));
		titleBar.setSubtitle(getIntent().getStringExtra(btnTextKey));
		
		// Runs before imagePaths is read, so at this point only the text decides whether the
		// button is enabled.
		updateTitleButton();
		
		atButton = (ImageView)findViewById(R.id.input_at);
		albumButton = findViewById(R.id.input_album);
		cameraButton = findViewById(R.id.input_camera);

		smileyPicker = (SmileyPicker)findViewById(R.id.smiley_picker);
		smileyPicker.bindEditText(contentEditText, false);		
		
		inputContainer = findViewById(R.id.input_container);		
		
		// set max text length for EditText
		contentEditText.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(10000) });
		scrollView = (ScrollView)findViewById(R.id.scent_view);
		
		imagePaths = getIntent().getStringArrayListExtra(photoListKey);
	    imageLoader = new ImageLoader2(getApplicationContext());
	    imageLoader.setImageFadeIn(false);
	    imageLoader.setImageCache(ImageCacheFactory.create(this, "common_image_cache"));		
		
		// Defaults to 0 when the caller gives no limit, and is passed to the picker unchanged.
		maxSelectedCount = getIntent().getIntExtra(maxSelectedCountKey, 0);
		
		currentBuddy = Buddy.getMyselfBuddyEntryDetail();
		
		cameraButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSmileyPicker();
				hideKeyboard();
				
				openCamera();
			}
		});
		
		albumButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				hideSmileyPicker();
				hideKeyboard();
				
				openPhotoPicker();
			}
		});		
		
		contentEditText.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				hideSmileyPicker();
			}
		});
		
		// listen to text change events        
        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            	updateTitleButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });    
        
        // Tapping the photo area reopens the picker only when images are already attached.
        photoArea.setOnClickListener(new View.OnClickListener() {            
            public void onClick(View v) {
                if (imagePaths!=null && imagePaths.size()>0) {
                    openPhotoPicker();     
                    hideKeyboard();
                    hideSmileyPicker();
                }
            }
        });		
		
        atButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// Mentions are offered only when the own buddy detail could be read.
            	if (currentBuddy!=null) {
					Intent intent = new Intent();
					intent.setClass(ImagePreviewActivity.this, RecipientsSelectActivity.class);
					startActivityForResult(intent, RecipientsSelectActivity.TOKEN_PICK_CONTACTS);
            	}
            }
        });		
        
        titleBar.setIconClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	confirmExit();
            	hideSmileyPicker();
		    }
		});
        
        // Send: mentions are collected again from the current text, and the spans are unwrapped in
        // a copy so the ids travel inside the result text.
        titleBar.setSubtitleClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	collectMentions();
		    	Editable text = new SpannableStringBuilder(contentEditText.getText());
		    	unwrapMentionSpans(text);
		    	Intent result = new Intent();
		    	result.putExtra(resultTextKey, text.toString());
		    	result.putExtra(resultAtTargetsKey, mentionedJids.toArray(new String[mentionedJids.size()]));
		    	result.putStringArrayListExtra(imagePathsKey, imagePaths);
		    	result.putExtra(syncSinaKey, getSyncState());
		    	setResult(RESULT_OK, result);
		    	finish();
            	hideSmileyPicker();
		    }
		});        
        
		reloadImages();
		
        // Delayed 100 ms on first show so the scroll runs after the first layout.
        scrollView.postDelayed(new Runnable() {
        	@Override
        	public void run() {
        		// scroll to bottom
        		scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        	}
        }, 100);	
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		imageLoader.pause();
		
		cursorPosition = contentEditText.getSelectionStart();
		
		UserGuideDialogUtils.dismiss();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		imageLoader.resume();

	    // Shows the guide once, on the first entry, and then stores the flag so later resumes skip
	    // it.
	    boolean isFirstEnter = PrefUtils.getBoolean(this, "image_preview_first_enter"); 
	        
	    if (!isFirstEnter) {
	        UserGuideDialogUtils.GuideItem guideItem = new GuideItem(
	                                                    2131494341, 
	                                                    2130839050, 
	                                                    GuideItemPosition.GUIDE_ITEM_POS_LEFT_TOP, 
	                                                    getResources().getDimensionPixelSize(2131361962),
	                                                    getResources().getDimensionPixelSize(2131361963));
	            
	        ArrayList<GuideItem> guideItemList = new ArrayList<GuideItem>();
	        guideItemList.add(guideItem);
	        UserGuideDialogUtils.show(guideItemList, this);  
	        PrefUtils.setBoolean(this, "image_preview_first_enter", true);
	    }		
	}
}
