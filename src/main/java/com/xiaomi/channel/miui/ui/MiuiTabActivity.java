/*
 * Tab and pager base activity. onCreate inflates the layout named by getLayoutId, finds the tab
 * strip, pager and bottom bar, and sets the pager's top margin from a drawable height. It then
 * builds a TabAdapter whose TabPagerConfig subclasses fill in onTabInit before the activity adds
 * its own listeners. Pager scrolling reaches two overridable hooks, a page selection clears the
 * pending position, and a tab tap refreshes the bottom margin. Selecting an action bar tab moves
 * the pager, and the page and tab item for a position come from lazily loaded caches.
 */
package com.xiaomi.channel.miui.ui;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Fragment;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.channel.common.LayoutIds;
import com.xiaomi.channel.common.ResIds;
import com.xiaomi.channel.common.ResourceIds;
import com.xiaomi.channel.common.namecard.utils.DrawableUtils;
import com.xiaomi.channel.miui.support.PageChangeCallback;
import com.xiaomi.channel.miui.support.ViewPager;

@SuppressLint("NewApi")
public class MiuiTabActivity extends MiuiActivity {
	private static final String TAG = "MiuiTabActivity";

	protected ViewGroup rootView;
	protected TabContainerLayout tabContainer;
	protected ViewPager viewPager;
	protected View bottomBar;

	public TabAdapter tabAdapter;

	private final PageChangeListener pageChangeListener = new BackClickListener(this);

	private final TabSelectListener tabSelectListener = new MoreClickListener(this);

	private final LossDistribution<TabPage, Integer> fragmentCache = LossDistribution.create(new RecordClickListener(this));

	private final FragmentRegistry<TabItem, Integer> fragmentRegistry = LossDistribution.create(new TabItemLookup(this));

	private ActionBar.TabListener actionTabListener = new FirstStepAnimationListener(this);
	
	/**
	 * Subclasses return their own layout; whatever it names must contain the tab container, pager
	 * and bottom bar ids used in onCreate.
	 */
	protected int getLayoutId() {
		return LayoutIds.bf;
	}

	/**
	 * Whole page plus fraction, so page 2 scrolled a quarter of the way gives 2.25.
	 */
	private float scrollOffset;
	private static boolean isFirstLoad = false;

	private PageChangeCallback pageChangeCallback = new FrameHandler(this);

	protected void onTabInit(TabPagerConfig tab) {

	}

	protected void onPageScrolledHook(ViewPager viewPager, int position, int offset) {

	}
	
	protected void onPageScrolledWithOffset(ViewPager viewPager,
                                            int position, int offset, float offsetFraction) {
		
	}

	/**
	 * Refreshes the tab page cache; overriders call super to keep this.
	 */
	protected void onTabVisibilityChanged(boolean visible) {
		fragmentCache.refresh();
	}
	
	
	/**
	 * Does nothing when the layout has no bottom bar.
	 */
	public void setBottomBarVisible(boolean visible) {
		if (bottomBar != null) {
			bottomBar.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Null when the fragment at that position does not implement SizeCallback.
	 */
	protected TabPage getTabFragment(int position) {
		Fragment fr = tabAdapter.getFragment(position);
		return fr instanceof SizeCallback ? ((SizeCallback) fr).getTabPage() : null;
	}

	/**
	 * The pager's params must be MarginLayoutParams for the cast; nothing changes when the
	 * drawable is null.
	 */
	private void updateTopMarginFromDrawable() {
		Drawable d = getResources().getDrawable(ResourceIds.kl);
		if (d != null) {
			final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) viewPager.getLayoutParams();
			lp.topMargin = d.getIntrinsicHeight();
			viewPager.requestLayout();
		}
	}
	
	/**
	 * pendingPosition -1 means no pending tab; it is reset to -1 on every page selection.
	 */
	int pendingPosition = -1, tabMode = 0;

	@Override
	protected TabItem getActiveTabItem() {
		if (tabAdapter == null) {
			return null;
		}
		// With tabMode 1 and pendingPosition 2 while the pager still shows 0, the active tab is 2;
		// otherwise the pager's current item is used.
		int position = tabMode == 1 && pendingPosition != -1 ? pendingPosition : viewPager.getCurrentItem();
		return fragmentRegistry.get(position);
	}

	protected ResultListener getActivePageFragment() {
		if (tabAdapter == null) {
			return null;
		}
		int position = tabMode == 1 && pendingPosition != -1 ? pendingPosition : viewPager.getCurrentItem();
		Fragment fr = tabAdapter.getFragment(position);
		return fr instanceof ResultListener ? (ResultListener) fr : null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Inflated without a parent and then set as the content view, replacing the layout
		// MiuiActivity.onCreate set.
		rootView = (ViewGroup) View.inflate(this, getLayoutId(), null);
		setContentView(rootView);

		tabContainer = (TabContainerLayout) rootView.findViewById(ResIds.eM);
		viewPager = (ViewPager) rootView.findViewById(ResIds.fm);
		bottomBar = rootView.findViewById(ResIds.hj);

		updateTopMarginFromDrawable();

		TabPageFactory factory = new TabPageFactory(this, 0);
		DrawableUtils.applyDrawable(factory, ResourceIds.dc);

		tabAdapter = new TabAdapter(this, tabContainer, viewPager, factory);
		tabAdapter.setTabSelectListener(tabSelectListener);

		tabAdapter.setTabListener(actionTabListener);

		TabPagerConfig tabInitializer = new TabPagerConfig();
		// The subclass's listeners are added before the activity's own, and setConfig is applied
		// only after all are in place.
		onTabInit(tabInitializer);

		tabInitializer.addListener(ItemClickListener.create(viewPager, fragmentCache));

		tabInitializer.addListener(new PageChangeAdapter(viewPager, pageChangeListener));

		tabInitializer.addListener(pageChangeCallback);

		tabAdapter.setConfig(tabInitializer);
	}

	public TabAdapter getTabAdapter() {
		return tabAdapter;
	}

	/** Loads the TabPage of a position for the page cache. */
	static class RecordClickListener implements LossDistribution.Loader<TabPage, Integer> {
		private final MiuiTabActivity activity;

		RecordClickListener(MiuiTabActivity activity) {
			this.activity = activity;
		}

		@Override
		public TabPage load(Integer position) {
			return activity.getTabFragment(position);
		}
	}

	/** Loads the TabItem of a position for the tab registry. */
	static class TabItemLookup implements LossDistribution.Loader<TabItem, Integer> {
		private final MiuiTabActivity activity;

		TabItemLookup(MiuiTabActivity activity) {
			this.activity = activity;
		}

		@Override
		public TabItem load(Integer position) {
			return activity.tabAdapter == null ? null : activity.tabAdapter.getTab(position);
		}
	}

	/** Passes the pager's scrolling, with its offset fraction, to onPageScrolledWithOffset. */
	static class BackClickListener implements PageChangeListener {
		private final MiuiTabActivity activity;

		BackClickListener(MiuiTabActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onPageScrolled(ViewPager viewPager, int position, int offsetPixels, float offsetFraction) {
			// Stores the fractional position before calling the hook, so the hook can read the
			// updated value.
			activity.scrollOffset = position + offsetFraction;
			activity.onPageScrolledWithOffset(viewPager, position, offsetPixels, offsetFraction);
		}

		@Override
		public void onPageSelected(ViewPager viewPager, int position) {
			// Once the pager settles on a page, the active tab again follows the pager's current
			// item.
			activity.pendingPosition = -1;
		}
	}

	/** A tapped tab re-decides the bottom margin, which follows the active tab. */
	static class MoreClickListener implements TabSelectListener {
		private final MiuiTabActivity activity;

		MoreClickListener(MiuiTabActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onTabSelected(TabItem tab, int position) {
			activity.refreshMargin();
		}
	}

	/** An action bar tab that is selected shows its page. */
	static class FirstStepAnimationListener implements ActionBar.TabListener {
		private final MiuiTabActivity activity;

		FirstStepAnimationListener(MiuiTabActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onTabSelected(ActionBar.Tab tab, android.app.FragmentTransaction ft) {
			activity.viewPager.setCurrentItem(tab.getPosition());
		}

		@Override
		public void onTabUnselected(ActionBar.Tab tab, android.app.FragmentTransaction ft) {
		}

		@Override
		public void onTabReselected(ActionBar.Tab tab, android.app.FragmentTransaction ft) {
		}
	}

	/** Passes the pager's scrolling to onPageScrolledHook. */
	static class FrameHandler implements PageChangeCallback {
		private final MiuiTabActivity activity;

		FrameHandler(MiuiTabActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Only the pixel offset is passed on; the fractional offset is dropped here.
			activity.onPageScrolledHook(activity.viewPager, position, positionOffsetPixels);
		}

		@Override
		public void onPageSelected(int position) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}
}
