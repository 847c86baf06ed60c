/*
 * Shows one chat item full screen: either a text with its smiley codes turned into image spans, or
 * an animated emoji drawn as a GIF. The intent extras are read before the layout is inflated,
 * because setContentViewByData, called from inside setContentView, reads mText and mAnimemoji.
 * Tapping the root or the text finishes the activity.
 */
package com.xiaomi.channel.ui.chatdetail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.channel.R;
import pl.droidsonroids.gif.GifDrawable;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.giflib.GifImageView;
import com.xiaomi.channel.smileypick.Animemoji;
import com.xiaomi.channel.ui.activity.BaseActivity;

public class ComposeLargeTextActivity extends BaseActivity{
	public static final String EXTRA_TEXT_TO_SHOW = "extra_text_to_show";
	public static final String EXTRA_ANIME = "extra_anime";
	
	private GifImageView mGifImageView;
	private View mRootView;
	private TextView mTextView;
	private String mText;
	private Animemoji mAnimemoji;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since building the content depends on these fields.
		getIntentData();
		setContentView();
		setContentListener();
	}

	private void getIntentData() {
		Intent i = getIntent();
				
		mText = i.getStringExtra(EXTRA_TEXT_TO_SHOW);
		// The emoji arrives as a Serializable extra and is cast to Animemoji.
		mAnimemoji = (Animemoji)i.getSerializableExtra(EXTRA_ANIME);
	}

	private void setContentView() {
		setContentView(R.layout.compose_large_text);
		mRootView = findViewById(R.id.root);
		mTextView = (TextView)findViewById(R.id.text_tv);
		mGifImageView = (GifImageView)findViewById(R.id.gif);
		// The status bar is colored here explicitly with class_A, while isDoSetStausBar returns
		// false.
		BaseActivity.setStatusBar(this, getResources().getColor(R.color.class_A), true);
		setContentViewByData();
	}
	
	private void setContentListener() {
		mRootView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void setContentViewByData() {
		
		// Text takes precedence: the emoji is shown only when the text is null or empty. When both
		// are absent, neither view is made visible.
		if (!TextUtils.isEmpty(mText)) {
			// The text first goes through convertString and then gets spans from addSmileySpans,
			// sized to the TextView's text size. The result is cast back to
			// SpannableStringBuilder.
			Spannable smileyText = new SpannableStringBuilder(SmileyParser.getInstance().convertString(mText, 2));

			smileyText = (SpannableStringBuilder) SmileyParser.getInstance().addSmileySpans(
					mContext, smileyText, mTextView.getTextSize(), true, true);

			mTextView.setVisibility(View.VISIBLE);
			mTextView.setText(smileyText);
		} else if (mAnimemoji != null) {
			mGifImageView.setVisibility(View.VISIBLE);
			setAnimeGifImageView(mGifImageView, mAnimemoji);
		}
	}
	
	private void setAnimeGifImageView(GifImageView gifImageView, Animemoji animemoji) {
		try {
			GifDrawable gifDrawable;
			// A built-in emoji is decoded from its resource id and any other from its file path. A
			// decoding failure is printed and leaves the view without a drawable.
			if (animemoji.isResAnimemoji()) {
				gifDrawable = new GifDrawable(mContext.getResources(), animemoji.getResId());
			} else {
				gifDrawable = new GifDrawable(animemoji.getFilePath());
			}
			gifImageView.setImageDrawable(gifDrawable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected boolean isDoSetStausBar() {
		return false;
	}
}
