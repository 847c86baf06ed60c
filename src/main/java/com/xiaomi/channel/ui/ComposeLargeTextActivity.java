/*
 * Shows one piece of content on its own screen: the passed text with smiley spans, or, when that
 * text is empty, an animated emoji GIF. onCreate reads both intent extras into fields, inflates
 * the layout and fills one view from them, then attaches listeners so that tapping the root or the
 * text closes the screen. Text takes priority when both extras are given, and if neither is
 * usable, this code makes no view visible.
 */
package com.xiaomi.channel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.xiaomi.channel.R;
import pl.droidsonroids.gif.GifDrawable;
import com.xiaomi.channel.common.giflib.GifImageView;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.smiley.types.Animemoji;
import com.xiaomi.channel.common.ui.BaseActivity;

public class ComposeLargeTextActivity extends BaseActivity {

	public static final String EXTRA_TEXT_TO_SHOW = "extra_text_to_show";
	public static final String EXTRA_ANIME = "extra_anime";

	private View mRootView;
	private TextView mTextView;
	private GifImageView mGifImageView;

	private String mText;
	private Animemoji mAnimemoji;

	@Override
	protected boolean isDoSetStausBar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because setContentViewByData reads mText and mAnimemoji.
		getIntentData();

		setContentView();
		setContentListener();
	}

	private void getIntentData() {
		Intent intent = getIntent();
		mText = intent.getStringExtra(EXTRA_TEXT_TO_SHOW);
		// A missing extra gives null, which setContentViewByData treats as "no emoji".
		mAnimemoji = (Animemoji) intent.getSerializableExtra(EXTRA_ANIME);
	}

	private void setContentView() {
		setContentView(R.layout.compose_large_text);

		mRootView = findViewById(R.id.root);
		mTextView = (TextView) findViewById(R.id.text_tv);
		mGifImageView = (GifImageView) findViewById(R.id.gif);

		BaseActivity.setStatusBar(this, getResources().getColor(R.color.class_A), true);
		
		setContentViewByData();
	}

	private void setContentListener() {
		mRootView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void setContentViewByData() {
		if (!TextUtils.isEmpty(mText)) {
			// The text is first converted by SmileyParser, and then smiley spans sized to the
			// TextView's current text size are added on top.
			Spannable spannable = new SpannableStringBuilder(SmileyParser.getInstance()
					.convertString(mText, 2));
			spannable = (SpannableStringBuilder) SmileyParser.getInstance().addSmileySpans(mContext, spannable,
					mTextView.getTextSize(), true, true);

			mTextView.setVisibility(View.VISIBLE);
			mTextView.setText(spannable);

		} else if (mAnimemoji != null) {
			mGifImageView.setVisibility(View.VISIBLE);
			setAnimeGifImageView(mGifImageView, mAnimemoji);
		}
	}

	/**
	 * Picks a resource-backed GIF or a file-backed one from the emoji's own flag. Any exception,
	 * such as an unreadable file, is only printed, and the view is left without a drawable.
	 */
	private void setAnimeGifImageView(GifImageView imageView, Animemoji animemoji) {
		try {
			GifDrawable gifDrawable = null;
			if (animemoji.isResAnimemoji()) {
				gifDrawable = new GifDrawable(mContext.getResources(), animemoji.getResId());

			} else {
				gifDrawable = new GifDrawable(animemoji.getFilePath());
			}

			imageView.setImageDrawable(gifDrawable);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
