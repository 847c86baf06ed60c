/*
 * Shows a single vote post on a detail screen built on BaseDetailActivity. The vote item layout is
 * inflated in onCreate and attached through bindDetail. refreshDetail fills it using
 * ChannelContentAdapter's static binders, the current user's cached buddy record and the inherited
 * mData. onClickShare overrides the base share action with a vote share bundle whose group name
 * comes from the post's groupInfo JSON and the group cache.
 */
package com.xiaomi.channel.vote.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.cache.BuddyCacheManager;
import com.xiaomi.channel.cache.MucInfoCache;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.data.MLImgObj;
import com.xiaomi.channel.data.MLShareMessage;
import com.xiaomi.channel.data.MLShareReq;
import com.xiaomi.channel.data.UserBuddyForCache;
import com.xiaomi.channel.pojo.Wall;
import com.xiaomi.channel.ui.activity.BaseDetailActivity;
import com.xiaomi.channel.utils.ShareIntentProcessor;
import com.xiaomi.channel.vote.ChannelContentAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class VoteActivity extends BaseDetailActivity {
	
	private View mVoteDetailView; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		// The view and initBtn(false) are set up before super.onCreate, so anything the base class
		// runs during its onCreate already sees the inflated view.
		mVoteDetailView = getLayoutInflater().inflate(R.layout.channel_content_list_vote_item, null);
		initBtn(false);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void bindDetail() {
		addDetail(mVoteDetailView);
	}

	@Override
	protected void refreshDetail() {
		UserBuddyForCache me = (UserBuddyForCache) BuddyCacheManager.getInstance()
                .getBuddy(MLAccount.getInstance().getUUIDAsLong(), 0);
		// A new holder is built over the reused view on every refresh and reset before binding.
		ChannelContentAdapter.VoteViewHolder viewHolder = new ChannelContentAdapter.VoteViewHolder();
		viewHolder.build(mVoteDetailView);
		viewHolder.reset(this);
		int separateType = ChannelContentAdapter.bindCommonViewsWithGroupData(VoteActivity.this, me, mData, viewHolder,
				mAvatarCache, null, null);
		ChannelContentAdapter.setFontSizeForVote(viewHolder);
		// separateType from the common binder sets the last flag: only the value 1 passes true.
		ChannelContentAdapter.bindVoteView(VoteActivity.this, mData, viewHolder, null, false, null, false, separateType == 1);
	}

	@Override
	protected void onClickShare(int target, Wall wall) {
		MLShareMessage message = new MLShareMessage();
        message.url = "http://www.app.example";
        message.title = wall.content;
        Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.share_vote_icon)).getBitmap();
        if (bitmap != null) {
            message.imgObj = new MLImgObj(bitmap);
        }
        MLShareReq req = new MLShareReq(message, target);
        Bundle data = req.toBundle();
        JSONObject json;
        String groupName = "";
		try {
			json = new JSONObject(wall.groupInfo);
			String groupId = json.optString("id");
	        groupName = json.optString("name");
	        // The group id is turned into a big-group JID, and that JID's local part is parsed as
	        // the cache key; groupName starts empty rather than null.
	        if (!TextUtils.isEmpty(groupId)) {
	            String groupJid = JIDUtils.getBigGroupAccountName(groupId);
	            Buddy group = MucInfoCache.getInstance().getBuddy(
	            		Long.parseLong(JIDUtils.getAccountLocalPart(groupJid)));
	            if (group != null) {
	                groupName = group.getDisplayName();
	            }
	        }
		} catch (JSONException e) {
			MyLog.e(e);
		}
        // A JSON parse error leaves the group name empty; the share still goes ahead.
        data.putString("app_name", this.getString(R.string.vote_from, groupName));
        data.putString("vip_id", "800720");
        data.putString("vote_id", wall.actId);
        // Routes 100201 to the wall, and 100202 and 100200 to compose with true and false; any
        // other target shares nothing.
        switch (target) {
            case 100201:
                ShareIntentProcessor.shareToWallInside(data, this);
                break;
            case 100202:
                ShareIntentProcessor.shareToComposeInside(data, this, true);
                break;
            case 100200:
                ShareIntentProcessor.shareToComposeInside(data, this, false);
                break;
            default:
                break;
        }
	}
}
