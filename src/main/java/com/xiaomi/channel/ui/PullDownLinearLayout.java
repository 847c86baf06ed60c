/*
 * Stretches a content view while the user drags down with its scroll view at the top. The added
 * height is a quarter of the drag, capped at a maximum. On release, the capped offset is handed to
 * a handler. dispatchTouchEvent sees every event before passing it to the children. The views and
 * handler are found in onFinishInflate.
 */
package com.xiaomi.channel.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.xiaomi.channel.R;

public class PullDownLinearLayout extends LinearLayout {

	private static final int STATE_IDLE = 0;

	int baseHeight;
	private boolean pulling = false;
	private float startY = 0;
	int pullOffset = 0;
	int mode = 1;
	int finalOffset = 0;
	private int maxHeight;

	private ScrollView scrollView = null;
	View contentView;

	Handler handler;

	public PullDownLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.pulldown_layout, this);
	}

	private boolean isAtTop() {
		return (scrollView.getScrollY() <= 0);
	}

	private void initViews() {
		scrollView = (ScrollView) findViewById(R.id.scrollview);
		contentView = findViewById(R.id.envelope_view);
		baseHeight = contentView.getLayoutParams().height;
		// 276 dp in pixels; at density 2 this is 552 px.
		maxHeight = (int) (MAX_PULL_DP * getResources().getDisplayMetrics().density);
		handler = new PullDownHandler(this);
	}

	public void scrollToTop() {
		if(scrollView != null)
		{
			scrollView.scrollTo(0, 0);
		}
	}

    private static final int MAX_PULL_DP = 276;

	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (isAtTop()) {
				pulling = true;
				startY = event.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (pulling) {
				finalOffset = pullOffset;
				// For example, with a base of 300 and a max of 552, the offset is capped at 252,
				// so base plus offset never exceeds maxHeight.
				if (finalOffset > (maxHeight - baseHeight))
					finalOffset = maxHeight - baseHeight;
				handler.sendEmptyMessage(STATE_IDLE);
			}
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE: {
			if (pulling == false) {
				break;
			}
			float moveY = event.getY();
			// A 10 px slop must be passed first, then the offset is a quarter of the drag, so a
			// 240 px drag gives 60.
			if (moveY - startY > 10) {
				ViewGroup.LayoutParams l = contentView.getLayoutParams();
				pullOffset = (int) ((moveY - startY) / 4);

				l.height = baseHeight + pullOffset;
				if (l.height > maxHeight) {
					l.height = maxHeight;
				}
				contentView.setLayoutParams(l);
			}
			break;
		}
		}
		
		boolean result = false;
		// An ArrayIndexOutOfBoundsException from the children is swallowed, and the event is then
		// reported as unhandled.
		try {
			result = super.dispatchTouchEvent(event);
		} catch (ArrayIndexOutOfBoundsException ex) {
		}
		return result;
	}

	protected void onFinishInflate() {
		initViews();
	}
}
