/*
 * Shows one user's vote posts (type 4) in a pull-to-refresh list, either from their personal wall
 * or, when the intent flags a group, from within that group. onCreate reads the intent extras,
 * builds a ChannelContentAdapter over mPostList and starts the first refresh.
 * mPullDownRefreshListener replaces the list with the newest page, while mLoadMoreListener appends
 * older pages keyed by the last post's postTime. Tapping a post's operation view opens an
 * MLPopupMenu, whose choices come back through onItemClick to delete, copy, report, open
 * VoteActivity or share via onClickShare. The reply view launches CommentInputActivity, and
 * onActivityResult passes its text to sendReply, which raises the matching post's reply count on
 * success.
 */
package com.xiaomi.channel.vote.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.cache.MucInfoCache;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.data.MLImgObj;
import com.xiaomi.channel.data.MLShareMessage;
import com.xiaomi.channel.data.MLShareReq;
import com.xiaomi.channel.data.MucInfoForCache;
import com.xiaomi.channel.manager.RobotBuddyManager;
import com.xiaomi.channel.manager.WallManager;
import com.xiaomi.channel.network.Utils;
import com.xiaomi.channel.notification.activity.OtherNotificationActivity;
import com.xiaomi.channel.pojo.MucInfo;
import com.xiaomi.channel.pojo.Wall;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.activity.CommentInputActivity;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6;
import com.xiaomi.channel.ui.basev6.MLBaseListView;
import com.xiaomi.channel.ui.basev6.MLPopupMenu;
import com.xiaomi.channel.ui.view.XMTitleBar2;
import com.xiaomi.channel.utils.InformUtils;
import com.xiaomi.channel.utils.MucInfoUtils;
import com.xiaomi.channel.utils.ShareIntentProcessor;
import com.xiaomi.channel.vote.ChannelContentAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalVoteActivity extends BaseActivity
        implements AbsListView.OnScrollListener,
        MLPopupMenu.OnItemClickListener {

    /**
     * Menu ids passed to MLPopupMenu.add and matched in onItemClick's switch, so each id must stay
     * distinct from the others.
     */
    private static final int MENU_DELETE = 1;

    private static final int MENU_RETRY = 2;

    private static final int MENU_COPY = 3;

    private static final int MENU_INFORM = 4;

    private static final int MENU_VIEW_DETAIL = 5;

    /**
     * Page size for both the first refresh and each load-more request.
     */
    public static final int MIN_SHOW_ITEM_COUNT = 10;

    private static final int MENU_FORWARD_TO_FRIEND = 6;

    private static final int MENU_FORWARD_TO_UNION = 7;

    private static final int MENU_FORWARD_TO_FEEDS = 8;

    /**
     * Intent extra keys read in onCreate; the title key's constant is exposed as EATRA_TITLE.
     */
    public static final String EXTRA_USER_ID = "user_id";

    public static final String EATRA_TITLE = "title";

    public static final String EXTRA_IS_MUC = "isMuc";

    public static final String EXTRA_BUDDY = "buddy";

    /**
     * Request code compared in onActivityResult to pick out results from the reply screen.
     */
    private static final int REQUEST_CODE_REPLY = Utils.getRequestCode();

    private XMTitleBar2 mTitleBar;

    private BottomOperationViewV6 mBottomBar;

    private MLBaseListView mListView;

    private ChannelContentAdapter mAdapter;

    private MLPopupMenu mMenu;


    /**
     * Posts currently shown; a successful pull-down refresh replaces this reference with the
     * fetched list, and load-more appends to it in place.
     */
    private List<Wall> mPostList = new ArrayList<Wall>();

    private String mTitle;

    private String mUserId;

    private boolean mIsMuc = false;

    /**
     * Group taken from EXTRA_BUDDY; it stays null unless that extra is a MucInfo, and group mode
     * uses it for the adapter and for the share's group name.
     */
    private MucInfo mGroupBuddy = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsMuc = getIntent().getBooleanExtra(EXTRA_IS_MUC, false);
        Serializable intentBuddy = getIntent().getSerializableExtra(EXTRA_BUDDY);
        if (intentBuddy != null && intentBuddy instanceof MucInfo) {
            mGroupBuddy = (MucInfo) intentBuddy;
        }
        setContentView(R.layout.channel_content_activity);
        mTitle = getIntent().getStringExtra(EATRA_TITLE);
        mUserId = getIntent().getStringExtra(EXTRA_USER_ID);

        mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);
        mTitleBar.setTitle(mTitle);

        String myUUID = MLAccount.getInstance().getUUID();
        // The notification shortcut is added only in personal mode and only when the account has a
        // UUID; its intent asks OtherNotificationActivity for the listed notification types.
        if (myUUID != null && !mIsMuc) {
            mTitleBar.setRightFirstImage(R.drawable.all_icon_union_notice);
            mTitleBar.setRightFirstImageVisibility(View.VISIBLE);
            mTitleBar.setRightFirstImageOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(PersonalVoteActivity.this, OtherNotificationActivity.class);
                    intent.putExtra("extra_noti_type", "1109,1110,1111");
                    PersonalVoteActivity.this.startActivity(intent);

                }
            });
        }
        mBottomBar = (BottomOperationViewV6) findViewById(R.id.bottom_operation_view);
        mBottomBar.setVisibility(View.GONE);
        mListView = (MLBaseListView) findViewById(R.id.post_list);
        mListView.setEmptyViewMarginTop(200);
        if (!mIsMuc) {
            // Both branches fix the content type at 4; group mode also passes the group and the
            // negation of MucInfoUtils.isMeInMuc, which is true when the current user is not in
            // the group.
            mAdapter = new ChannelContentAdapter(this, mPostList, 4,
                    mTitle, getLayoutInflater(), mOperationListener, mReplyListener);
        } else {

            mAdapter = new ChannelContentAdapter(this, mPostList, 4,
                    mTitle, getLayoutInflater(), mOperationListener, mReplyListener, !MucInfoUtils.isMeInMuc(mGroupBuddy), mGroupBuddy);
        }
        mListView.setAdapter(mAdapter);
        mListView.setRefreshListener(mPullDownRefreshListener);
        mListView.setLoadMoreListener(mLoadMoreListener);
        mListView.setOnScrollListener(this);
        // Starts the first load through mPullDownRefreshListener.
        mListView.doRefresh();

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Builds a per-post menu from the Wall stored in the clicked view's tag; entries appear in the
     * order added: forbidden-content title and copy, the three share targets, delete or report,
     * then view detail.
     */
    private View.OnClickListener mOperationListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Wall data = (Wall) v.getTag();
            mMenu = new MLPopupMenu(PersonalVoteActivity.this);
            mMenu.setOnItemClickListener(PersonalVoteActivity.this);

            // Posts from the secretary robot get no menu: the new menu is dropped without show().
            // The poster UUID's SMTP local part is parsed as a long for this check.
            if (RobotBuddyManager.isSecretaryRobot(Long.parseLong(JIDUtils.getSmtpLocalPart(data.posterUUID)))) {
                return;
            }

            // equals is called on the post's UUID, so a missing account UUID simply means the
            // post is not the user's own.
            boolean isMyStatus = data.posterUUID.equals(MLAccount.getInstance().getUUID());
            int curStatus = data.status;
            // own post that failed because it contains forbidden content
            if (isMyStatus && data.isFailed() &&
                    ((data.status & 0x4f62) == 20322)) {
                mMenu.setTitle(GlobalData.app().getString(R.string.vote_err_contains_forbidden));
                mMenu.add(MENU_COPY, R.string.copy_message_body, data);
            }
            // Sharing and the detail entry below are offered only for posts that have not failed
            // and whose status is neither 1 nor 4.
            if (!data.isFailed()
                    && curStatus != 1 && curStatus != 4) {
                String[] shares = getResources().getStringArray(R.array.system_share);
                mMenu.add(MENU_FORWARD_TO_FRIEND, shares[0], data);
                mMenu.add(MENU_FORWARD_TO_UNION, shares[1], data);
                mMenu.add(MENU_FORWARD_TO_FEEDS, shares[2], data);
            }
            // Own posts can be deleted; anyone else's can only be reported.
            if (isMyStatus) {
                mMenu.add(MENU_DELETE, R.string.delete, data);
            } else {
                mMenu.add(MENU_INFORM, R.string.report, data);
            }
            if (!data.isFailed()
                    && curStatus != 1 && curStatus != 4) {
                mMenu.add(MENU_VIEW_DETAIL, R.string.view_wall_detail, data);
            }
            mMenu.show();
        }
    };


    /**
     * Sends the clicked Wall as a serializable extra; onActivityResult reads it back from the
     * returned intent under the same key to know which post the reply targets.
     */
    private View.OnClickListener mReplyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Wall data = (Wall) v.getTag();
            Intent intent = new Intent(PersonalVoteActivity.this, CommentInputActivity.class);
            intent.putExtra("result_serializable_data", data);
            startActivityForResult(intent, REQUEST_CODE_REPLY);
        }
    };


    /**
     * Whether another older page may exist; cleared when a refresh fails or a page comes back
     * empty, and checked by the load-more onBeforeRefresh.
     */
    private boolean mHasMore = true;

    /**
     * Load-more cursor: the postTime of the last shown post, sent as the upper bound for the next
     * page. It starts at Long.MAX_VALUE, the same bound the first refresh uses.
     */
    private long offset = Long.MAX_VALUE;

    private PullDownRefreshListView.OnRefreshListener mPullDownRefreshListener = new PullDownRefreshListView.OnRefreshListener() {

        // Result handed from the background fetch to onPostRefresh.
        private List<Wall> retList;

        @Override
        public void onPullDownStarted() {

        }

        @Override
        public void onPostRefresh(boolean success) {
            // On success the fetched list replaces mPostList, and an empty page shows the empty
            // view with the title and stops load-more. On failure mPostList keeps its old contents
            // but the failure text is shown.
            if (success) {
                mPostList = retList;
                if (mPostList == null || mPostList.size() <= 0) {
                    mListView.setEmptyText(getString(R.string.music_friend_music_empty, mTitle));
                    mListView.setEmptyTextColor(getResources().getColor(R.color.white_40_transparent));
                    mListView.setEmptyIcon(R.drawable.all_icon_vacancy_info_black);
                    mListView.showEmptyView();
                    mHasMore = false;
                } else {
                    mListView.hideEmptyView();
                    mHasMore = true;
                }
            } else {
                mListView.setEmptyText(getString(R.string.music_friend_music_failed, mTitle));
                mListView.setEmptyTextColor(getResources().getColor(R.color.white_40_transparent));
                mListView.setEmptyIcon(R.drawable.all_icon_vacancy_info_black);
                mListView.showEmptyView();
                mHasMore = false;
            }
            // setList runs in every branch, so the adapter is handed the current mPostList
            // reference after each refresh.
            mAdapter.setList(mPostList);

            mAdapter.notifyDataSetChanged();
        }

        @Override
        public boolean doRefreshInBackground() {
            // Fetches the newest page with upper bound Long.MAX_VALUE and MIN_SHOW_ITEM_COUNT
            // items; success only means a list came back, even an empty one.
            if (mIsMuc) {
                retList = WallManager.getIndividualMucWall(0, Long.MAX_VALUE, MIN_SHOW_ITEM_COUNT,
                        PersonalVoteActivity.this, 2,
                        mUserId, String.valueOf(4));
            } else {
                retList = WallManager.pullPersonalMsgByUUId(mUserId, Long.MAX_VALUE, MIN_SHOW_ITEM_COUNT,
                        PersonalVoteActivity.this, 4);
            }
            // onPostRefresh overwrites this flag from the result, so its value here does not
            // decide whether load-more runs.
            mHasMore = true;
            return retList != null;
        }

        @Override
        public boolean onBeforeRefresh() {
            return true;
        }
    };

    private PullDownRefreshListView.OnRefreshListener mLoadMoreListener = new PullDownRefreshListView.OnRefreshListener() {

        private List<Wall> retList;

        @Override
        public void onPullDownStarted() {

        }

        @Override
        public void onPostRefresh(boolean success) {
            // A null result adds nothing; mHasMore was already cleared in the background step.
            if (retList != null) {
                mPostList.addAll(retList);
                mAdapter.setList(mPostList);
                mAdapter.notifyDataSetChanged();

            }
        }

        @Override
        public boolean doRefreshInBackground() {
            // The cursor comes from the last post, so get(count - 1) needs a non-empty list;
            // onBeforeRefresh returns false when the list is empty. Example: if the tenth post has
            // postTime 5000, the next request is bounded by 5000.
            int count = mPostList.size();
            offset = mPostList.get(count - 1).postTime;
            // Group mode asks for this member's posts within the group; personal mode by UUID.
            if (mIsMuc) {
                retList = WallManager.getIndividualMucWall(0, offset, MIN_SHOW_ITEM_COUNT,
                        PersonalVoteActivity.this, 2,
                        mUserId, String.valueOf(4));
            } else {
                retList = WallManager.pullPersonalMsgByUUId(mUserId, offset, MIN_SHOW_ITEM_COUNT,
                        PersonalVoteActivity.this, 4);
            }

            if (retList == null || retList.size() <= 0) {

                mHasMore = false;
            } else {
                mHasMore = true;
            }

            // Reports success even for an empty page; the end of the list is signalled through
            // mHasMore instead.
            return true;
        }

        @Override
        public boolean onBeforeRefresh() {
            return (mPostList.size() > 0 && mHasMore);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results from the reply screen that carry data are handled; the text, the
        // original Wall and the @ targets are read from the returned intent.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_REPLY && data != null) {
            String text = data.getStringExtra("result_text");
            Wall sourceData = (Wall) data.getSerializableExtra("result_serializable_data");
            String atTargets = data.getStringExtra("result_at_targets");
            sendReply(sourceData, text, atTargets);
        }
    }

    @Override
    public void onItemClick(final int menuId, final Object data) {
        final Wall data1 = (Wall) data;
        final CharSequence copyContent = data1.spannableContent;
        switch (menuId) {
            case MENU_DELETE:
                final String actId = data1.actId;
                MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
                builder.setMessage(getString(R.string.delete_channel_item_msg_alert,
                        getString(R.string.compose_tab_vote)));
                builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The confirmed delete runs off the UI thread; a failed post, or one
                        // without an actId, skips the server call and keeps ret true, so it is
                        // only removed locally.
                        AsyncTaskUtils.exe(1, new AsyncTask<Void, Void, Boolean>() {

                            @Override
                            protected Boolean doInBackground(Void... arg0) {
                                boolean ret = true;
                                if (!TextUtils.isEmpty(actId) && !data1.isFailed()) {
                                    ret = WallManager.deleteWallMsg(actId, PersonalVoteActivity.this);
                                }
                                return ret;
                            }

                            @Override
                            protected void onPostExecute(Boolean result) {
                                // The post leaves the list only on success, and the toast is
                                // skipped once the activity is finishing.
                                if (result) {
                                    mPostList.remove(data1);
                                    mAdapter.notifyDataSetChanged();
                                }
                                if (!isFinishing()) {
                                    Toast.makeText(PersonalVoteActivity.this,
                                            result ? getString(R.string.delete_channel_item_msg_succeeded,
                                                    getString(R.string.compose_tab_vote))
                                                    : getString(R.string.delete_channel_item_msg_failed,
                                                    getString(R.string.compose_tab_vote)),
                                            Toast.LENGTH_SHORT).show();
                                }
                                super.onPostExecute(result);
                            }
                        });
                    }
                });
                builder.setNegativeButton(R.string.cancel, null);
                builder.show();
                break;
            case MENU_COPY:
                // Records the copy action before copying the post's spannable text.
                MiliaoStatistic.recordAction(this, 4190);
                CommonUtils.copyToClipboard(copyContent, false);
                break;
            case MENU_INFORM:
                // Report payload: the poster is the defendant and the post's actId is the source;
                // checkType 1 is passed as given.
                InformUtils.InformData informData = new InformUtils.InformData();
                informData.checkType = 1;
                informData.defendantId = data1.posterUUID;
                informData.defendantName = data1.posterNick;
                informData.sourceId = data1.actId;
                informData.content = WallManager.getInformContent(data1);
                InformUtils.doInform(this, informData);
                break;
            case MENU_VIEW_DETAIL:
                Intent intent = new Intent(PersonalVoteActivity.this, VoteActivity.class);
                intent.putExtra("item_id", data1.actId);
                startActivity(intent);
                break;
            // Each forward choice maps to a target code that onClickShare routes: 100200 and
            // 100202 go to shareToComposeInside with false and true, and 100201 goes to
            // shareToWallInside.
            case MENU_FORWARD_TO_FRIEND:
                onClickShare(100200, data1);
                break;
            case MENU_FORWARD_TO_UNION:
                onClickShare(100202, data1);
                break;
            case MENU_FORWARD_TO_FEEDS:
                onClickShare(100201, data1);
                break;
            default:
                break;
        }
    }


    /**
     * Builds a share bundle for a vote post, with the post content as title and the bundled
     * share_vote_icon as image. It then adds the group name, a fixed vip_id and the vote's actId
     * before routing by target.
     */
    private void onClickShare(int target, Wall wall) {
        MLShareMessage message = new MLShareMessage();
        message.url = "http://www.app.example";
        message.title = wall.content;
        Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.share_vote_icon)).getBitmap();
        if (bitmap != null) {
            message.imgObj = new MLImgObj(bitmap);
        }
        MLShareReq req = new MLShareReq(message, target);
        Bundle data = req.toBundle();
        String groupName = null;
        // In personal mode the group comes from the post's groupInfo JSON, and a cached group's
        // display name wins over the JSON name. A parse error leaves groupName null. In group mode
        // the name comes from mGroupBuddy.
        if (!mIsMuc) {
            JSONObject json = null;
            try {
                json = new JSONObject(wall.groupInfo);
                String groupId = json.optString("id");
                groupName = json.optString("name");
                if (!TextUtils.isEmpty(groupId)) {
                    MucInfoForCache muc = (MucInfoForCache) MucInfoCache.getInstance()
                            .getBuddy(Long.parseLong(groupId));
                    if (muc != null) {
                        groupName = muc.getDisplayName();
                    }
                }
            } catch (JSONException e) {
                MyLog.e(e);
            }
        } else {
            groupName = mGroupBuddy.getDisplayName();
        }
        data.putString("app_name", getString(R.string.vote_from, groupName));
        data.putString("vip_id", "800720");
        data.putString("vote_id", wall.actId);
        // Unknown targets build the bundle but share nothing.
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


    /**
     * Empty or null text sends nothing.
     */
    private void sendReply(Wall data, final String text, final String atTargets) {
        if (!TextUtils.isEmpty(text)) {

            AsyncTaskUtils.exe(1, new AsyncTask<Void, Void, String[]>() {

                @Override
                protected String[] doInBackground(Void... arg0) {
                    String[] ret = WallManager.doReply(data.actId, text, atTargets, PersonalVoteActivity.this, 0);
                    return ret;
                }

                @Override
                protected void onPostExecute(String[] ret) {
                    // A non-null result counts as success; only the first post with the same actId
                    // gets its replyCount raised locally, so the list is not reloaded.
                    if (ret != null) {
                        for (Wall item : mPostList) {
                            if (item.actId.equals(data.actId)) {
                                item.replyCount++;
                                mAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                        Toast.makeText(PersonalVoteActivity.this, R.string.reply_succeed, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PersonalVoteActivity.this, R.string.reply_failed, Toast.LENGTH_SHORT).show();
                    }
                    super.onPostExecute(ret);
                }
            });
        }
    }
}
