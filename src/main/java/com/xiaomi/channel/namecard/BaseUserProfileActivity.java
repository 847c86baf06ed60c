package com.xiaomi.channel.namecard;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.miui.ui.CooperativeViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 包括名片和朋友圈两部分，顶部是名片，下面是列表
 */
public abstract class BaseUserProfileActivity extends Activity{
	// Layout
	protected CooperativeViewPager pager;
	protected ImageView avatarView;
	protected ListView listView;	
	protected ListView secondListView;	
	protected View pageView;
	protected LinearLayout listHeader;	
	protected LinearLayout secondListHeader;
	/** The frame that holds the avatar and the pager, above the lists' own headers. */
	protected ViewGroup headerContainer;
	protected int currentPage = 0;	
	int selectedIndex;
	
	protected abstract void onPageChanged(int page);
	protected abstract void onTabSelected(int id);

	/** Told the tab that is being left when the pager turns to another page. */
	protected void onTabUnselected(int id) {
	}
	
	protected int getLayoutResId() {
		return 2130903607;
	}
	@TargetApi(9)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout must be set before the pager and avatar are looked up below, since
		// findViewById searches the content view.
		setContentView(getLayoutResId());
		listView = (ListView) LayoutInflater.from(this).inflate(R.layout.common_list, null);
		secondListView = (ListView) LayoutInflater.from(this).inflate(R.layout.common_list, null);

		// Over-scroll glow is turned off only on API 14 and above; older devices keep the default.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
			secondListView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		}
		listHeader = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.profile_header, null);
		secondListHeader = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.profile_header, null);
		// Each list gets its own header instance because a view can only have one parent.
		listView.addHeaderView(listHeader);
		secondListView.addHeaderView(secondListHeader);
		pager = (CooperativeViewPager) findViewById(R.id.cooperative_pager);
		avatarView = (ImageView) findViewById(R.id.avatar_view);
		headerContainer = (ViewGroup) avatarView.getParent();
		// Interception starts disabled so the lists handle touches until a subclass turns it back
		// on.
		pager.setInterceptEnabled(false);
	}
	/**
	 * Both listeners are added, so every page change reaches PageChangeListener first and then
	 * TabChangeListener.
	 */
	protected void setupListeners() {
		pager.addOnPageChangeListener(new PageChangeListener(this));
		pager.addOnPageChangeListener(new TabChangeListener(this));
	}
	
	/** Only the second list (the card) is shown: one page, whose selection is remembered. */
	protected void setupSimpleHeaders() {
		pager.setAdapter(new ListPagerAdapter(secondListView));
		setupPageSelection();
	}

	/**
	 * The second list (the card) is page 0 and the first list page 1; turning the pager changes
	 * the tab.
	 */
	protected void setupNormalHeaders() {
		pager.setAdapter(new ListPagerAdapter(secondListView, listView));
		setupListeners();
		setupPageSelection();
	}

	protected void setupPageSelection(){
		pager.addOnPageChangeListener(new PagerSelectListener(this));
	}

	/** Keeps currentPage and tells the screen which page is now shown. */
	static class PageChangeListener extends android.support.v4.view.ViewPager.SimpleOnPageChangeListener {
		private final BaseUserProfileActivity activity;

		PageChangeListener(BaseUserProfileActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onPageSelected(int position) {
			if (activity.currentPage != position) {
				activity.onTabUnselected(activity.currentPage);
			}
			activity.currentPage = position;
			activity.onPageChanged(position);
		}
	}

	/** Selects the tab of the page the pager turned to. */
	static class TabChangeListener extends android.support.v4.view.ViewPager.SimpleOnPageChangeListener {
		private final BaseUserProfileActivity activity;

		TabChangeListener(BaseUserProfileActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onPageSelected(int position) {
			activity.onTabSelected(position);
		}
	}

	/** Remembers the index of the selected page. */
	static class PagerSelectListener extends android.support.v4.view.ViewPager.SimpleOnPageChangeListener {
		private final BaseUserProfileActivity activity;

		PagerSelectListener(BaseUserProfileActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onPageSelected(int position) {
			activity.selectedIndex = position;
		}
	}

	/** The pager's pages: the given lists, in order. */
	static class ListPagerAdapter extends android.support.v4.view.PagerAdapter {
		private final List<View> pages;

		ListPagerAdapter(View... pages) {
			this.pages = new ArrayList<View>(Arrays.asList(pages));
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View page = pages.get(position);
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
