/*
 * Container that, on start, plays a burst of AnimView children that all use one image, and hides
 * itself once the last child finishes. showCount counts the children still running and also serves
 * as the busy flag.
 */
package com.xiaomi.channel.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class AnimMovie extends RelativeLayout {

	private static final int VIEW_COUNT = 15;
	private int showCount = 0;
	
	public AnimMovie(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void start(boolean fromDown, int resId){
		if(isPlaying()){
			return ;
		}
		// Children are created only on the first start and are reused afterwards.
		if(getChildCount() == 0){
			for(int i = 0; i < VIEW_COUNT; i ++){
				AnimView animView = new AnimView(getContext());
				this.addView(animView);
			}
		}
		setVisibility(View.VISIBLE);
		for(int i = 0; i < this.getChildCount(); i ++){
			View view = this.getChildAt(i);
			if(view instanceof AnimView){
				showCount ++;
				((AnimView) view).play(fromDown, resId, new AnimView.AnimListener() {
					
					@Override
					public void onAnimEnd(AnimView view) {
						// Each child's end callback lowers the count, so the container hides only
						// when all children have ended.
						showCount --;
						if(showCount == 0){
							setVisibility(View.INVISIBLE);
						}
					}
				});
			}
		}
	}
	
	public boolean isPlaying(){
		return showCount > 0;
	}

}
