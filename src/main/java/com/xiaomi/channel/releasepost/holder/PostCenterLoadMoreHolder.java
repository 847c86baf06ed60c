/*
 * Drives a list footer through five states kept in type: loading with an animated image, a
 * load-more hint, no more items, all read, and blank. A caller passes a FOOT_TYPE constant to
 * setFootType or bindView, and the text and loading image are updated only when the state changes.
 * The no-argument bindView selects the finished state.
 */
package com.xiaomi.channel.releasepost.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.evteria.live.main.R;

public class PostCenterLoadMoreHolder extends RecyclerView.ViewHolder {
	public static final int FOOT_TYPE_ON_LOAD = 1;
	public static final int FOOT_TYPE_LOAD_HINT = 2;
	public static final int FOOT_TYPE_LOAD_FINISHED = 3;
	public static final int FOOT_TYPE_GONE = 4;
	public static final int FOOT_TYPE_LOAD_FAIL_FINISHED = 5;

	private TextView textView;
	private View loadingImg;
	private Animation loadingAnimation;
	/**
	 * Starts at 0, which matches no constant, so the first bindView call always applies its state.
	 */
	private int type;
	private Context mContext;

	public PostCenterLoadMoreHolder(Context context, View itemView) {
		super(itemView);
		mContext = context;
		initView(itemView);
	}

	private void initView(View view) {
		textView = (TextView) view.findViewById(R.id.text);
		loadingImg = view.findViewById(R.id.loading_img);
		// Loaded once here and restarted each time the footer enters the loading state.
		loadingAnimation = AnimationUtils.loadAnimation(mContext, R.anim.ml_loading_animation);
	}

	public void bindView() {
		bindView(FOOT_TYPE_LOAD_FINISHED);
	}

	public void setFootType(int type) {
		bindView(type);
		this.type = type;
	}

	public void bindView(int type) {
		// Skip rebinding when the footer already shows this type
		if (this.type == type) {
			return;
		}

		// A value outside 1 to 5 matches no case and changes nothing on screen, but it is still
		// recorded in type below.
		switch (type) {
		case FOOT_TYPE_ON_LOAD:
			loadingImg.setVisibility(View.VISIBLE);
			loadingImg.startAnimation(loadingAnimation);
			textView.setText(itemView.getContext().getResources().getString(R.string.wall_loading));
			break;

		case FOOT_TYPE_LOAD_HINT:
			loadingImg.setVisibility(View.GONE);
			// Each non-loading state hides the image and clears its animation, so the loading
			// animation stops.
			loadingImg.clearAnimation();
			textView.setText(itemView.getContext().getResources().getString(R.string.pull_to_load_more));
			break;

		case FOOT_TYPE_LOAD_FINISHED:
			loadingImg.setVisibility(View.GONE);
			loadingImg.clearAnimation();
			textView.setText(itemView.getContext().getResources().getString(R.string.comment_no_more));
			break;

		case FOOT_TYPE_LOAD_FAIL_FINISHED:
			loadingImg.setVisibility(View.GONE);
			loadingImg.clearAnimation();
			textView.setText(R.string.all_read_done);
			break;

		case FOOT_TYPE_GONE:
			loadingImg.setVisibility(View.GONE);
			loadingImg.clearAnimation();
			textView.setText(null);
			break;
		}
		this.type = type;
	}
}
