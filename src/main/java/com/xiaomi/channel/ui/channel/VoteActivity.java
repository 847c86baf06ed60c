/*
 * Shows one vote post in the shared detail screen and builds the share request for it. The vote
 * item layout is inflated once and handed to the base class as the detail area, then rebound from
 * mData on each refresh. Sharing packs a message, the vote's id and a group-derived source name
 * into a bundle, then passes it to a compose or wall share routine chosen by the target code.
 */
package com.xiaomi.channel.ui.channel;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.control.ShareIntentProcessor;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.MLImgObj;
import com.xiaomi.channel.data.MLShareMessage;
import com.xiaomi.channel.data.MLShareReq;
import com.xiaomi.channel.ui.basev6.BaseDetailActivity;
import com.xiaomi.channel.util.WallUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VoteActivity extends BaseDetailActivity {
    private View mVoteDetailView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Inflated before super.onCreate so the view already exists before any base-class setup
        // runs.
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
        BuddyEntry me = BuddyCache.getBuddyEntryFromAccount(XiaoMiJID.getInstance(this).getSmtpID(), this);
        // A new holder is built over the same view on every refresh and reset before binding.
        ChannelContentAdapter.VoteViewHolder holder = new ChannelContentAdapter.VoteViewHolder();
        holder.build(mVoteDetailView);
        holder.reset(this);
        // The value returned by the common binding sets the last flag of the vote binding, which
        // is true only when that value is 1.
        int type = ChannelContentAdapter.bindCommonViewsWithGroupData(this, me, mData, holder, mImageWorker,
                mAvatarCache, null, null);
        ChannelContentAdapter.bindVoteView(this, mData, holder, null, false, null, false,
                type == 1);

    }

    @Override
    protected void onClickShare(int shareTarget, WallUtils.WallItemData data) {
        MLShareMessage shareMsg = new MLShareMessage();
        shareMsg.url = "http://www.share-site.example";
        shareMsg.title = data.content;
        Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.share_vote_icon))
                .getBitmap();
        if (bitmap != null) {
            shareMsg.imgObj = new MLImgObj(bitmap);
        }
        MLShareReq shareReq = new MLShareReq(shareMsg, shareTarget);
        Bundle bundle = shareReq.toBundle();
        String groupName = "";
        try {
            // A missing or bad group JSON leaves the group name empty.
            JSONObject groupInfo = new JSONObject(data.groupInfo);
            // optString gives an empty string for a missing key, so a missing id skips the lookup
            // and the JSON name is used. Example: {"id":"7","name":"Fans"} with no cached buddy
            // for the group's account puts Fans into the vote_from text, while a cached entry's
            // display name would take its place.
            String groupId = groupInfo.optString("id");
            groupName = groupInfo.optString("name");
            if (!TextUtils.isEmpty(groupId)) {
                String groupAccount = JIDUtils.getBigGroupAccountName(groupId);
                BuddyEntry fromAcc = BuddyCache.getBuddyEntryFromAccount(groupAccount);
                if (fromAcc != null) {
                    groupName = fromAcc.displayName;
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
        bundle.putString("app_name", getString(R.string.vote_from, groupName));
        bundle.putString("vip_id", "800720");
        bundle.putString("vote_id", data.actId);
        // Two targets open compose and differ only in the boolean passed, and the third posts to
        // the wall; any other target builds the bundle but sends nothing.
        switch (shareTarget) {
        case 100200:
            ShareIntentProcessor.shareToComposeInside(bundle, this, false);
            break;
        case 100201:
            ShareIntentProcessor.shareToWallInside(bundle, this);
            break;
        case 100202:
            ShareIntentProcessor.shareToComposeInside(bundle, this, true);
            break;
        }
    }
}
