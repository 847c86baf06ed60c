/*
 * Adds to the tab activity a vertically movable layout that slides between a collapsed and an
 * expanded offset. It also holds a floating view that follows the slide and a fixed view kept in
 * front. onCreate reads the slide range and header height from a helper and the two offsets from
 * dimension resources, then wires a gesture listener and a fling listener to the motion layout.
 * Gesture tab switches reach onTabSelectedHook, and flings snap the layout and move the floating
 * view. The activity starts collapsed, and page objects per position come lazily from a cache
 * refreshed when tab visibility changes.
 */
package com.xiaomi.channel.miui.ui;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.channel.common.DimenIds;
import com.xiaomi.channel.common.LayoutIds;
import com.xiaomi.channel.common.ResIds;

@SuppressLint("NewApi")
public class MiuiMovableTabActivity extends MiuiTabActivity {

	private static final String TAG2 = MiuiMovableTabActivity.class.getName();

	@Override
	protected int getLayoutId() {
		// MiuiTabActivity.onCreate inflates rootView from this id, which is why motionLayout is
		// looked up only after super.onCreate.
		return LayoutIds.v;
	}

	private final LossDistribution<MovableTabPage, Integer> fragmentHolder = LossDistribution.create(new ReportClickListener(this));

	/**
	 * Params come from the argument, else from the view's own margin params, else MATCH_PARENT by
	 * WRAP_CONTENT. In every case topMargin becomes minus the header height, so a 120 pixel header
	 * puts the view 120 pixels up. Given params are modified in place.
	 */
	protected View addFloatingView(View view, ViewGroup.MarginLayoutParams params) {
		int overlayHeight = headerHeight;
		if (params == null) {
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			if (lp instanceof ViewGroup.MarginLayoutParams) {
				params = (ViewGroup.MarginLayoutParams) lp;
			}
		}
		if (params == null) {
			params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
			params.topMargin = -overlayHeight;
		} else {
			params.topMargin = -overlayHeight;
			Log.i(TAG2, "Adjust topMargin of floating view");
		}
		floatingView = replaceChildView(rootView, floatingView, view, params);

		return floatingView;
	}

	/**
	 * Removes origin, then adds view and brings the motion layout and then the fixed view to the
	 * front, so a new child sits behind both. A null view only removes and returns null. Adding
	 * needs motionLayout, which is set in onCreate.
	 */
	protected final View replaceChildView(ViewGroup pg, View origin, View view, ViewGroup.LayoutParams params) {
		if (origin != null) {
			pg.removeView(origin);
		}
		if (view != null) {
			if (params != null) {
				pg.addView(view, params);
			} else {
				pg.addView(view);
			}
			motionLayout.bringToFront();
			if (fixedView != null) {
				fixedView.bringToFront();
			}
			
		}
		return view;
	}
	
	/**
	 * The translation is -topMargin * (offset - collapsedOffset) / slideRange, in float
	 * arithmetic. For topMargin -120, collapsed 0, range 300 and offset 150, the view moves 60
	 * pixels. A non-negative margin is only logged.
	 */
	protected void updateFloatingPosition(float offset) {
		if (floatingView != null) {
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) floatingView.getLayoutParams();
			int fixedDistance = lp != null && lp.topMargin < 0 ? lp.topMargin : 0;
			if (fixedDistance >= 0) {
				Log.w(TAG2, "FloatingView must be topMargin < 0, topMargin=" + fixedDistance);
			} else {
				float distance = -fixedDistance * (offset - collapsedOffset) / slideRange;
				floatingView.setTranslationY(distance);
			}
		}
	}
	
	/**
	 * The active page hears of the change only when the offset equals the expanded offset.
	 */
	protected void notifyPageChanged(int position, int offset) {
		ResultListener sfp = getActivePageFragment();
		if (sfp != null && offset == expandedOffset) {
			sfp.onPageChanged(position, offset);
		}
	}
	
	protected View addFixedView(View view, ViewGroup.MarginLayoutParams params) {
		fixedView = replaceChildView(rootView, fixedView, view, params);
		return fixedView;
	}

	private final FlingListener motionListener = new ToggleSoundListener(this);

	/**
	 * Null when the fragment at that position does not provide a movable page.
	 */
	protected MovableTabPage getFragmentAt(int position) {
		Fragment fr = tabAdapter.getFragment(position);
		return fr instanceof MovableTabProvider ? ((MovableTabProvider) fr).getMovablePage() : null;
	}

	protected void onTabSelectedHook(int position) {

	}

	@Override
	protected void onTabVisibilityChanged(boolean visible) {
		super.onTabVisibilityChanged(visible);
		// super refreshes the tab page cache, then this activity's movable page cache is
		// refreshed.
		fragmentHolder.refresh();
	}

	/**
	 * Moves only the motion layout; callers that want the floating view to follow must call
	 * updateFloatingPosition afterwards, as the fling listener does.
	 */
	protected void setFloatingExpanded(boolean expanded) {
		motionLayout.setTranslationY(expanded ? expandedOffset : collapsedOffset);
	}

	protected View inflateFloatingView(int layoutResId) {
		return addFloatingView(ViewInflater.inflate(this, layoutResId, rootView, false), null);
	}

	protected View inflateFixedView(int layoutResId) {
		return addFixedView(ViewInflater.inflate(this, layoutResId, rootView, false), null);
	}

	/**
	 * For offset 500, pager offset 100 and slide range 300, the result is 100.
	 */
	protected int getTabOffset(int offset) {
		offset -= (tabAdapter.getPager().getOffset() + slideRange);
		return offset;
	}

	protected VerticalMotionFrameLayout motionLayout;
	protected int slideRange;
	protected int headerHeight;
	protected View floatingView, fixedView;
	private int collapsedOffset;
	private int expandedOffset;

	/**
	 * Counts as expanded while the translation is within slideRange of the expanded offset. With
	 * expanded 0 and range 300, 200 is expanded and 300 is not.
	 */
	public boolean isExpanded() {
		float offset = motionLayout.getTranslationY();
		return Math.abs(offset - expandedOffset) < slideRange;
	}

	/**
	 * 0 when the top margin is on, otherwise the stored width in pixels.
	 */
	protected int getLayoutOffset() {
		return isTopMarginEnabled() ? 0 : getWidthPixels();
	}

	/**
	 * Integer division, so a 1920 pixel tall display gives 640.
	 */
	protected int getHeightThird(){
		DisplayMetrics metrics = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.heightPixels/3; 
	}
	
	// Switch tab listener
	private final TabSwitchListener tabSwitchListener = new CloseMenuListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		motionLayout = (VerticalMotionFrameLayout) rootView.findViewById(ResIds.cI);

		SecondStepAnimationListener mg = SecondStepAnimationListener.create(this);

		slideRange = mg.getSlideRange();
		headerHeight = mg.getHeaderHeight();
		collapsedOffset = getResources().getDimensionPixelSize(DimenIds.i);
		expandedOffset = getResources().getDimensionPixelSize(DimenIds.L);

		// The movable page shares the tab adapter and the page cache with this activity.
		MovableTabPage sfp = PplMessage.create(tabAdapter, expandedOffset, fragmentHolder);

		MovableGestureListener gestureListener = new MovableGestureListener(this, sfp, expandedOffset, collapsedOffset, expandedOffset, slideRange + collapsedOffset);
		gestureListener.setTabSwitchListener(tabSwitchListener);
		motionLayout.setGestureListener(gestureListener);
		motionLayout.setFlingListener(motionListener);

		ViewInflater.setMargins(motionLayout, -1, -1, -1, expandedOffset);

		// Starts collapsed, with the layout's translation at collapsedOffset.
		setFloatingExpanded(false);
	}

	/** Loads the MovableTabPage of a position for the page cache. */
	static class ReportClickListener implements LossDistribution.Loader<MovableTabPage, Integer> {
		private final MiuiMovableTabActivity activity;

		ReportClickListener(MiuiMovableTabActivity activity) {
			this.activity = activity;
		}

		@Override
		public MovableTabPage load(Integer position) {
			return activity.getFragmentAt(position);
		}
	}

	/** A fling settles the motion layout at the offset it goes towards. */
	static class ToggleSoundListener implements FlingListener {
		private final MiuiMovableTabActivity activity;

		ToggleSoundListener(MiuiMovableTabActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onFling(int velocity, int from) {
			// When the expanded offset lies above the collapsed one, an upward (negative) velocity
			// expands. With expanded 0 and collapsed 400, -800 expands and 800 collapses, and a
			// velocity of 0 collapses.
			boolean towardsExpanded = (velocity < 0) == (activity.expandedOffset < activity.collapsedOffset);
			activity.setFloatingExpanded(towardsExpanded);
			// Reads the translation just set, so the floating view lands at its position for the
			// chosen state.
			activity.updateFloatingPosition(activity.motionLayout.getTranslationY());
		}
	}

	/** A tab switched to by the gesture reaches onTabSelectedHook. */
	static class CloseMenuListener implements TabSwitchListener {
		private final MiuiMovableTabActivity activity;

		CloseMenuListener(MiuiMovableTabActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onTabSwitched(int position) {
			activity.onTabSelectedHook(position);
		}
	}
}
