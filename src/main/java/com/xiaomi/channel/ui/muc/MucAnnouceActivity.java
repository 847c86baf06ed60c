/*
 * Full-screen text view for a group announcement or description, opened through the three static
 * launchers. When the EXTRA_TEXT extra is present, that text is shown directly. Otherwise the
 * group id from "big_group_id" is normalised with JIDUtils.formatMucAccount, and the announcement
 * or description is read from the cached MucInfo in BuddyCache. In both cases links are added and
 * a long press offers to copy the shown text.
 */
package com.xiaomi.channel.ui.muc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.MLLinkMovementMethod;
import com.xiaomi.channel.common.utils.MLLinkify;
import com.base.log.MyLog;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.MucInfo;
import com.xiaomi.channel.ui.base.SimpleTitleBar;
import com.xiaomi.channel.ui.basev6.MLPopupMenu;
import com.xiaomi.channel.util.MucUtils;
import com.xiaomi.channel.utils.ToastUtils;

public class MucAnnouceActivity extends BaseActivity implements View.OnLongClickListener, MLPopupMenu.OnItemClickListener {
	public static final String EXTRA_IS_DESCRIPTION = "is_description";
	public static final String EXTRA_TEXT = "ext_text";
	public static final String EXTRA_TITLE_TEXT = "";
	private TextView mAnnounceContentTv;
	/**
	 * Chooses the description title and, when text is loaded from the cache, the description
	 * instead of the announcement.
	 */
	private boolean mIsDescription = false;
	private String mGroupId;
	private final static int MENU_COPY_COMMENT = 0;
	private MLPopupMenu mMenu1;
	private String mTitleTextFromIntent = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.muc_announce_view);
		mGroupId = getIntent().getStringExtra("big_group_id");
		mIsDescription = getIntent().getBooleanExtra(EXTRA_IS_DESCRIPTION, false);
		mAnnounceContentTv = (TextView) findViewById(R.id.muc_announce_content_tv);
		mAnnounceContentTv.setMovementMethod(MLLinkMovementMethod.getInstance());
		mTitleTextFromIntent = getIntent().getStringExtra(EXTRA_TITLE_TEXT);
		mGroupId = JIDUtils.formatMucAccount(mGroupId);
		if (mIsDescription) {
			SimpleTitleBar titlebar = (SimpleTitleBar) findViewById(R.id.titlebar);
			titlebar.setTitle(R.string.group_setting_description);
		}
		// Runs after the description title is set, so a non-empty title from the intent wins.
		if (!TextUtils.isEmpty(mTitleTextFromIntent)) {
			SimpleTitleBar titlebar = (SimpleTitleBar) findViewById(R.id.titlebar);
			titlebar.setTitle(mTitleTextFromIntent);
		}
		String text = getIntent().getStringExtra(EXTRA_TEXT);
		if (!TextUtils.isEmpty(text)) {
			// Runs of newlines are collapsed to one, so "a\n\n\nb" shows "a" and "b" on adjacent
			// lines.
			MucUtils.setTextViewWithSmileySpan(mAnnounceContentTv, text.replaceAll("[\n]+", "\n"));
		} else {
			// Without text, the group id is needed to look anything up, so the activity closes
			// when it is empty.
			if (TextUtils.isEmpty(mGroupId)) {
				MyLog.e("mGroupId is empty!");
				this.finish();
				return;
			}
			loadData();
		}
		// Links are added after the text is set, whether the text came from the intent or from
		// loadData.
		MLLinkify.addLinks(mAnnounceContentTv, 31);

		mAnnounceContentTv.setMovementMethod(MLLinkMovementMethod.getInstance());

		findViewById(R.id.muc_announce_view).setOnLongClickListener(this);

	}

	private void loadData() {
		BuddyEntry be = BuddyCache.getBuddyEntryFromAccount(mGroupId);
		// When the group or its MucInfo is not cached, the view stays empty.
		if (be != null) {
			MucInfo mi = be.getMucInfo();
			if (mi != null) {
				if (mIsDescription) {
					String des = mi.getDescription();
					MucUtils.setTextViewWithSmileySpan(mAnnounceContentTv, des.replaceAll("[\n]+", "\n"));
				} else {
					String annouce = mi.getGroupAnnounce();
					MucUtils.setTextViewWithSmileySpan(mAnnounceContentTv, annouce.replaceAll("[\n]+", "\n"));
				}
			}
		}
	}

	public static void showMucAnnounceView(Context act, String groupId) {
		// Does nothing without a context or group id; EXTRA_IS_DESCRIPTION is not set, so the
		// announcement is shown.
		if (act == null || TextUtils.isEmpty(groupId)) {
			return;
		}

		Intent intent = new Intent();
		intent.setClass(act, MucAnnouceActivity.class);
		intent.putExtra("big_group_id", groupId);
		act.startActivity(intent);
	}

	public static void showDesTextView(Context act, String title, String text) {
		// Does nothing when text is empty; the text is passed directly, so no cache lookup happens
		// and no group id is needed.
		if (act == null || TextUtils.isEmpty(text)) {
			return;
		}
		Intent intent = new Intent();
		intent.putExtra(EXTRA_IS_DESCRIPTION, true);
		intent.putExtra(EXTRA_TITLE_TEXT, title);
		intent.setClass(act, MucAnnouceActivity.class);
		intent.putExtra(EXTRA_TEXT, text);
		act.startActivity(intent);
	}

	public static void showMucDesView(Context act, String groupId) {
		if (act == null || TextUtils.isEmpty(groupId)) {
			return;
		}
		Intent intent = new Intent();
		intent.setClass(act, MucAnnouceActivity.class);
		// 这样可以重用muc announce view，由于intent里面 只有desription参数，所以会显示群描述信息
		intent.putExtra(EXTRA_IS_DESCRIPTION, true);
		intent.putExtra("big_group_id", groupId);
		act.startActivity(intent);
	}

	@Override
	public boolean onLongClick(View v) {
		// A new menu is built on each long press, and the text shown at that moment is passed as
		// the item's object.
		mMenu1 = new MLPopupMenu(this);
		mMenu1.setOnItemClickListener(this);
		mMenu1.add(MENU_COPY_COMMENT, R.string.copy_message_body, mAnnounceContentTv.getText());
		mMenu1.show();
		return true;
	}

	@Override
	public void onItemClick(int itemId, Object obj) {
		switch (itemId) {
		case MENU_COPY_COMMENT:
			// obj is the text passed to add in onLongClick.
			CommonUtils.copyToClipboard((CharSequence) obj, false);
			ToastUtils.showToast(this, R.string.wall_copy_text_succeed);
			break;
		}
	}

}
