/*
 * Shows a list of recommended groups for one MucAdv passed in the intent. onCreate reads the
 * MucAdv and the history flag, wires an empty MucRecommendList into the adapter and starts
 * loadGroups. The background task fetches through MucManager. On the UI thread, the first returned
 * MucAdv's buddies are converted with toRecommendGroupBuddyList and written into that same list
 * before the adapter is notified. The activity closes at once when the MucAdv extra is absent.
 */
package com.xiaomi.channel.ui.muc;

import com.xiaomi.channel.mucinfo.datas.MucAdv;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.ui.XMTitleBar2;
import com.xiaomi.channel.webservice.MucManager;

import java.util.ArrayList;
import java.util.List;

public class MucAdvListActivity extends BaseActivity {
	public static final String EXTRA_KEY_MUC_ADV = "key_muc_adv";
	public static final String EXTRA_KEY_IS_SHOW_HISTORY = "key_is_showhistory";
	private RecommendMucAdapter mGroupAdapter;
	private ListView mGroupLv;
	private MucRecommendList mGroupsListToShow;
	private ImageWorker mImageWorker;
	private MucAdv mMucAdv;
	private boolean mIsShowHistory = false;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Not created when the activity finished early for a missing extra
		if (mImageWorker != null) {
			mImageWorker.stop();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.muc_adv_list);
		mMucAdv = (MucAdv) getIntent().getSerializableExtra(EXTRA_KEY_MUC_ADV);
		if (mMucAdv == null) {
			finish();
			return;
		} else {
			// When true, the lookup below uses the MucAdv's numeric id as a string instead of its
			// key.
			mIsShowHistory = getIntent().getBooleanExtra(EXTRA_KEY_IS_SHOW_HISTORY, false);
			mGroupLv = (ListView)findViewById(R.id.big_group_find_group_list_result);
			mGroupsListToShow = new MucRecommendList();
			mImageWorker = new ImageWorker(this);
			mImageWorker.setImageCache(ImageCacheManager.get(this, "common_image_cache_2"));
			// The adapter is given the list of mGroupsListToShow once. Later loads change
			// mGroupsListToShow and only notify the adapter, so the adapter is never handed a new
			// list object.
			mGroupAdapter = new RecommendMucAdapter(this, mGroupsListToShow.getList(), mImageWorker);
			mGroupLv.setAdapter(mGroupAdapter);
			XMTitleBar2 titleBar = (XMTitleBar2) findViewById(R.id.title_bar);
			titleBar.setTitle(mMucAdv.title);
			loadGroups();
		}
	}

	private void loadGroups() {
		AsyncTask<Void, Void, List<MucAdv>> task = new AsyncTask<Void, Void, List<MucAdv>>() {
			MLProgressDialog mDialog;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				mDialog = MLProgressDialog.show(MucAdvListActivity.this, "", getString(R.string.loading));
				// Cancelling only dismisses the dialog; the task is not cancelled and
				// onPostExecute still runs.
				mDialog.setCancelable(true);
			}

			@Override
			protected List<MucAdv> doInBackground(Void... params) {
				// Runs off the UI thread; for example, with history shown and id 42 the query
				// string is "42", otherwise it is mMucAdv.key.
				return MucManager.getInstance(MucAdvListActivity.this).getMucAdv(
						mIsShowHistory ? String.valueOf(mMucAdv.id) : mMucAdv.key, mIsShowHistory, false);
			}

			@Override
			protected void onPostExecute(List<MucAdv> result) {
				super.onPostExecute(result);
				// Skips all view updates, including dismissing the dialog, once the activity is
				// finishing.
				if (!isFinishing()) {
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
					// Only the first MucAdv is used; a null or empty result leaves the shown list
					// as it was.
					if (result != null && result.size() > 0) {
						MucAdv adv = result.get(0);
						// Clearing first makes the loaded page replace what was shown instead of
						// adding to it.
						mGroupsListToShow.clearAll();
						mGroupsListToShow.addOnePageResult(toRecommendGroupBuddyList(adv.getRecommendGroupBuddyList()));
						mGroupAdapter.notifyDataSetChanged();
					}
				}
			}

		};
		AsyncTaskUtils.exe(2, task, new Void[0]);
	}

	/**
	 * MucAdv and MucManager hand out the mucinfo.datas copy of RecommendGroupBuddy, while this
	 * package's MucRecommendList and RecommendMucAdapter show their own copy; the fields are the
	 * same, so each one is copied over. Also used by SearchMucPopUpActivity.
	 */
	static List<RecommendMucAdapter.RecommendGroupBuddy> toRecommendGroupBuddyList(
			List<com.xiaomi.channel.mucinfo.datas.RecommendMucAdapter.RecommendGroupBuddy> buddies) {
		List<RecommendMucAdapter.RecommendGroupBuddy> result = new ArrayList<RecommendMucAdapter.RecommendGroupBuddy>();
		// A null source gives an empty list rather than null.
		if (buddies == null) {
			return result;
		}
		for (com.xiaomi.channel.mucinfo.datas.RecommendMucAdapter.RecommendGroupBuddy src : buddies) {
			// Fields are assigned one by one, so object fields such as tags refer to the same
			// objects as the source entry.
			RecommendMucAdapter.RecommendGroupBuddy buddy = new RecommendMucAdapter.RecommendGroupBuddy();
			buddy.groupId = src.groupId;
			buddy.groupName = src.groupName;
			buddy.groupIcon = src.groupIcon;
			buddy.memberCount = src.memberCount;
			buddy.tags = src.tags;
			buddy.description = src.description;
			buddy.org = src.org;
			buddy.orgIconUrl = src.orgIconUrl;
			buddy.ownerId = src.ownerId;
			buddy.creatorName = src.creatorName;
			buddy.isMeInMuc = src.isMeInMuc;
			buddy.groupType = src.groupType;
			buddy.isNew = src.isNew;
			result.add(buddy);
		}
		return result;
	}
}
