/*
 * Shows the guide's result: a header picture chosen by EXTRA_HEADER_PHOTO_TYPE and a list of
 * groups recommended to the user, with an apply button that ends the guide. onCreate reads the
 * extras, builds the adapter over groupBuddies and starts GroupTask, which appends a page and
 * removes the loading footer once the server reports the end. The back key is swallowed, so the
 * screen closes through the apply button or when a screen it opened returns OK; both paths report
 * OK to the caller.
 */
package com.xiaomi.channel.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.image.ImageCacheFactory;
import com.xiaomi.channel.common.image.ImageLoader2;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.mucinfo.datas.MucRecommendList;
import com.xiaomi.channel.mucinfo.datas.RecommendMucAdapter;
import com.xiaomi.channel.mucinfo.datas.RecommendMucAdapter.RecommendGroupBuddy;
import com.xiaomi.channel.webservice.MucManager;
import com.xiaomi.channel.util.MiliaoStatistic;

import java.util.ArrayList;
import java.util.List;

public class GuideTestResultActivity extends Activity implements View.OnClickListener, AbsListView.OnScrollListener {
	public static final String EXTRA_REGISTER_USER = "register_user";
	public static final String EXTRA_HEADER_PHOTO_TYPE = "header_photo_type";
	public static final String EXTRA_LONGITUDE = "extra_longitude";
	public static final String EXTRA_LATITUDE = "extra_latitude";
    public static final int appFlags = CommonApplication.generateRequestCode();
	/**
	 * Indexed by EXTRA_HEADER_PHOTO_TYPE, so valid types run from 0 to 5.
	 */
	private static int[] headerPhotoIds = {
		R.drawable.guide_result_photo_humorous,
		R.drawable.guide_result_photo_cute,
		R.drawable.guide_result_photo_enthusiastic,
		R.drawable.guide_result_photo_angry,
		R.drawable.guide_result_photo_nerd,
		R.drawable.guide_result_photo_enlightened
	};
	private static final int PAGE_SIZE = 10;
	/**
	 * Number of columns per row (4).
	 */
	private static final int GRID_SPAN = 4;
	ListView listView;
	View footerView;
	GroupAdapter adapter;
	private ImageLoader2 imageLoader;
	List<RecommendGroupBuddy> groupBuddies;
	private boolean registerUser;
	private int photoType;
	/**
	 * Integer.MAX_VALUE when the caller sent no coordinates, matching the marker GuideTestActivity
	 * uses before a fix arrives.
	 */
	double longitude;
	double latitude;
	int pendingCount = 0;
	/**
	 * Keeps loadGroups to one GroupTask at a time; GroupTask clears it in onPostExecute.
	 */
	boolean isLoadingGroups = false;

	private void initViews() {
		footerView = LayoutInflater.from(this).inflate(R.layout.tag_loading_item, null);
		ImageView groupImage = (ImageView) findViewById(R.id.group_img);
		groupImage.setImageDrawable(getResources().getDrawable(headerPhotoIds[photoType]));
		listView.setOnScrollListener(this);
		// Added before setAdapter, as older ListView releases require; it stays until GroupTask
		// sees the end of the list.
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
	}

	final void loadGroups() {
		if (!isLoadingGroups) {
			isLoadingGroups = true;
			AsyncTaskUtils.execute(2, new GroupTask(this), new Void[0]);
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Runs on every exit path after super.finish: no animation for the screen revealed, and
		// this one slides out to the left.
		overridePendingTransition(0, R.anim.common_slide_out_left);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A screen opened from here that answers OK ends this one too and passes the OK upward.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.apply_btn) {
			MiliaoStatistic.recordAction(this, registerUser ? 2776 : 2761);
			// OK makes GuideTestActivity's onActivityResult finish it as well, ending the guide.
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_result_activity);
		// Defaults to 0, the first header picture.
		photoType = getIntent().getIntExtra(EXTRA_HEADER_PHOTO_TYPE, 0);
		// Defaults to false when absent, unlike GuideTestActivity, which defaults its same-named
		// extra to true.
		registerUser = getIntent().getBooleanExtra(EXTRA_REGISTER_USER, false);
		longitude = getIntent().getDoubleExtra(EXTRA_LONGITUDE, Integer.MAX_VALUE);
		latitude = getIntent().getDoubleExtra(EXTRA_LATITUDE, Integer.MAX_VALUE);
		listView = (ListView) findViewById(R.id.list);
		findViewById(R.id.apply_btn).setOnClickListener(this);
		imageLoader = new ImageLoader2(this);
		imageLoader.setImageCache(ImageCacheFactory.getImageCache(this, "common_image_cache"));
		groupBuddies = new ArrayList<RecommendGroupBuddy>();
		adapter = new GroupAdapter(this, groupBuddies, imageLoader, registerUser);
		initViews();
		loadGroups();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed; every other key gets the default handling.
		return event.getKeyCode() == KeyEvent.KEYCODE_BACK ? true : super.onKeyDown(keyCode, event);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
			// Image loading pauses during a fling and resumes on a touch scroll or at rest.
			imageLoader.pause();
		} else {
			imageLoader.resume();
		}
	}

	/**
	 * The rows of the recommended groups: those of RecommendMucAdapter, the adapter of the groups
	 * that MucManager.searchRecommendGroups returns (avatar, name, member count with tags, and a tap
	 * that opens the chat or the group's screen); it loads the avatars itself, so the screen's
	 * image loader only pauses while flinging. The registering-user flag only picks the statistics
	 * of the apply button, which the screen records itself.
	 */
	static class GroupAdapter extends RecommendMucAdapter {
		GroupAdapter(Activity activity, List<RecommendGroupBuddy> list, ImageLoader2 imageLoader, boolean registerUser) {
			super(activity, list);
		}
	}

	/**
	 * Loads the next page (PAGE_SIZE groups, from the count already shown) of the groups
	 * recommended to the user through MucManager.searchRecommendGroups, adds it to the list and
	 * drops the loading footer when the server has no more.
	 */
	static class GroupTask extends android.os.AsyncTask<Void, Void, MucRecommendList> {
		private final GuideTestResultActivity activity;

		GroupTask(GuideTestResultActivity activity) {
			this.activity = activity;
		}

		@Override
		protected MucRecommendList doInBackground(Void... params) {
			// The offset is the number of groups already shown, so after one page of 10 the next
			// request starts at 10.
			return MucManager.getInstance(activity).searchRecommendGroups(null, activity.groupBuddies.size(), PAGE_SIZE, 0);
		}

		@Override
		protected void onPostExecute(MucRecommendList result) {
			// Cleared before the finishing check, so the flag never stays set.
			activity.isLoadingGroups = false;
			// A closing screen's list and views are left untouched.
			if (activity.isFinishing()) {
				return;
			}
			activity.groupBuddies.addAll(result.getList());
			activity.adapter.notifyDataSetChanged();
			// The server's end flag, not the page size, decides when the loading footer goes.
			if (result.isReachEnd()) {
				activity.listView.removeFooterView(activity.footerView);
			}
		}
	}
}
