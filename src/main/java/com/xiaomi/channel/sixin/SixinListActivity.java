/*
 * Shows the locally stored friend-request entries and lets the user open a profile, open a
 * conversation, accept a request, send a new request, delete one entry or clear them all. Data
 * flows from SixinBiz.getSixinList through resetDataSource, which checks each entry against
 * UserBuddyCache on a background task, stores the result in mDataList and hands it to the adapter
 * through refreshListView. EventBus events for database and buddy-cache changes call
 * resetDataSource again, and the mIsResettingDataSet and mIsDirty pair folds overlapping reloads
 * into one follow-up run. Server actions run on AsyncTaskUtils queues, and local storage is
 * changed only after the server reports success. mEventCaller is added to EventDispatcher when a
 * row is clicked and removed again in onResume and onDestroy.
 */
package com.xiaomi.channel.sixin;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.facebook.drawee.drawable.ScalingUtils;
import com.google.protobuf.InvalidProtocolBufferException;
import com.mi.milink.sdk.aidl.PacketData;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.biz.SixinBiz;
import com.xiaomi.channel.biz.UserBuddyBiz;
import com.xiaomi.channel.cache.CommonBuddyCache;
import com.xiaomi.channel.cache.UserBuddyCache;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.ui.BuddyNameView;
import com.xiaomi.channel.common.ui.listview.XMBaseListView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.dao.SixinDao;
import com.xiaomi.channel.data.UserBuddyForCache;
import com.xiaomi.channel.eventbus.MLEvent;
import com.xiaomi.channel.image.AvatarBmpCache;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.milinkclient.MiLinkClientAdapter;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.namecard.utils.UserProfileUtils;
import com.xiaomi.channel.pojo.Sixin;
import com.xiaomi.channel.pojo.UserBuddy;
import com.xiaomi.channel.proto.HighRiskUser;
import com.xiaomi.channel.smileypick.EventDispatcher;
import com.xiaomi.channel.statistic.MiliaoProfile;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.basev6.TopButtonV6;
import com.xiaomi.channel.ui.fragment.ContactFragment;
import com.xiaomi.channel.ui.view.XMTitleBar2;
import com.xiaomi.channel.utils.PhotoNameUtil;
import com.xiaomi.channel.utils.SizeBaseOnFontUtils;
import com.xiaomi.channel.utils.TextSizeUtils;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.network.Network;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SixinListActivity extends BaseActivity {

    /**
     * Page size passed to refreshComposes in confirmPrivateMsgRelation, so up to this many compose
     * items are fetched for the target before the relation is confirmed.
     */
    static final int PAGE_COUNT = 20;

    private static final String TAG = "SixinListActivity";

    private XMBaseListView mListView = null;

    private View mNoContentView = null;

    /**
     * Starts as a CopyOnWriteArrayList, so the loops over it in mEventCaller and in addFriend's
     * background thread can iterate while it is being read elsewhere. resetDataSource later
     * replaces the reference with the list it built, so after the first load the list has whatever
     * type SixinBiz returned.
     */
    private List<Sixin> mDataList = new CopyOnWriteArrayList<Sixin>();

    private SixinListAdapter mListAdapter = null;

    private XMTitleBar2 mTitleBar = null;

    private TextView mHasNewView;

    /**
     * These sizes are read once, when the activity object is built, for the font-size setting
     * current at that moment. getView applies them only to newly inflated rows, so recycled rows
     * keep the sizes they were given.
     */
    private int mLevel01TextSize = (int) SizeBaseOnFontUtils.getSize(
            "font_size_level_1", "font_proposal_type_b2", TextSizeUtils.sCurrentFontSize);
    private int mLevel02TextSize = (int) SizeBaseOnFontUtils.getSize(
            "font_size_level_2", "font_proposal_type_b2", TextSizeUtils.sCurrentFontSize);

    private int mAvatarWidth = (int) SizeBaseOnFontUtils.getSize(
            "avatar_width", "font_proposal_type_b2", TextSizeUtils.sCurrentFontSize);
    private int mAvatarHeight = (int) SizeBaseOnFontUtils.getSize(
            "avatar_height", "font_proposal_type_b2", TextSizeUtils.sCurrentFontSize);

    private int mItemheight = (int) SizeBaseOnFontUtils.getSize(
            "list_height", "font_proposal_type_b2", TextSizeUtils.sCurrentFontSize);

    /**
     * Listens under event key 3 for "tag_sixin_add_friend" with a string value. The first entry
     * whose target id matches the value's local part, ignoring case, is marked as waiting for
     * verification, and status 7 is written to storage asynchronously. The adapter's list holds
     * the same Sixin objects, so the change shows on the next redraw of that row.
     */
    private final EventDispatcher.IEventCaller mEventCaller = new EventDispatcher.IEventCaller() {
        @Override
        public int getEventKey() {
            return 3;
        }

        @Override
        public void callEvent(String tag, Object value) {
            if ("tag_sixin_add_friend".equalsIgnoreCase(tag) && value != null) {
                // The raw value is passed through JIDUtils.getAccountLocalPart before it is
                // compared, because stored target ids are compared here without that conversion.
                String userId = JIDUtils.getAccountLocalPart((String) value);
                for (Sixin entry : mDataList) {
                    if (entry.getTargetId().equalsIgnoreCase(userId)) {
                        entry.setWaitVerify();
                        SixinBiz.getInstance().updateSixinStatusAsync(
                                entry.getTargetId(), 7);
                        // Only the first matching entry is updated; any later duplicates with the
                        // same target id keep their state.
                        break;
                    }
                }
            }
        }
    };

    /**
     * The order matters: the views must exist before listeners are attached to mTitleBar and
     * mListView. EventBus is registered before the first load, so a change event that arrives
     * during that load sets mIsDirty and forces a second load instead of being lost.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        setContentListener();
        registerEventBus();
        resetDataSource();
        // 进入我的陌生人列表，清掉new状态
        SixinManager.getInstance().receivedNewAlert(false);
    }

    /**
     * Builds the title bar with a "clear all" action, the empty-state area and the list. It
     * attaches an adapter that has no data yet, so getCount returns 0 until setDataList's posted
     * runnable fills it.
     */
    private void setContentView() {
        setContentView(R.layout.sixin_list_activity);
        mTitleBar = (XMTitleBar2) findViewById(R.id.titlebar);
        mTitleBar.setTitle(R.string.friend_req);
        mTitleBar.setRightText(R.string.notification_center_detail_clear_all);
        mTitleBar.setRightTextVisibility(View.VISIBLE);
        mHasNewView = (TextView) findViewById(R.id.has_new_fri);
        mNoContentView = findViewById(R.id.no_content_display_area);
        TextView emptyMsg = (TextView) findViewById(R.id.no_content_tip);
        // Only for font-size settings 0 and 1 is the empty-state tip set to 19dp converted to
        // pixels. Every other setting keeps the size from the layout.
        if (TextSizeUtils.sCurrentFontSize == 0 || TextSizeUtils.sCurrentFontSize == 1) {
            emptyMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(19.0f));
        }
        mListView = (XMBaseListView) findViewById(R.id.listview);
        mListView.setDividerHeight(0);

        mListAdapter = new SixinListAdapter();
        mListView.setAdapter(mListAdapter);

    }

    private void setContentListener() {
        mTitleBar.setBackBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }

        });
        mTitleBar.setRightTextOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clearAllThreads();
            }
        });
        // Positions reported by the ListView count header rows, so the header count is subtracted
        // before indexing the adapter. For example, with one header, a tap at position 1 becomes
        // adapter item 0, and a tap on the header becomes -1, which the range check rejects.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (mListAdapter == null || mListAdapter.getCount() == 0) {
                    return;
                }

                position = position - mListView.getHeaderViewsCount();

                // 边界检查，防止越界
                if (position < 0 || position >= mListAdapter.getCount()) {
                    return;
                }

                // Registered before the next screen starts so that add-friend events raised there
                // reach mEventCaller. onResume removes it once this screen is back in front, so it
                // is active only while the opened screen is in front.
                EventDispatcher.addEventCaller(mEventCaller);
                Sixin data = mListAdapter.getItem(position);
                // Entries the user must accept, and entries with relation 7, open
                // NewSixinComposeActivity. All others open the profile. For example, an entry with
                // relation 2 that does not need accepting goes to startUserInfoActivity.
                if (!data.shouldAgree() && data.getRelation() != 7) {
                    startUserInfoActivity(data);
                } else {
                    gotoNewSixinComposeActivity(data);
                }
            }

        });
        // Returns true once the dialog is shown, which consumes the long press. The early returns
        // give false so the press is not consumed.
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListAdapter == null || mListAdapter.getCount() == 0) {
                    return false;
                }

                position = position - mListView.getHeaderViewsCount();

                // 边界检查，防止越界
                if (position < 0 || position >= mListAdapter.getCount()) {
                    return false;
                }

                final Sixin item = mListAdapter.getItem(position);

                MyAlertDialog.Builder builder = new MyAlertDialog.Builder(mContext);
                builder.setMessage(R.string.confirm_delete_friend_validation);
                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((MyAlertDialog) dialog).setAutoDismiss(true);

                        // The checked set is reused as the input for batchDeleteThreads, which
                        // deletes whatever the set holds. Clearing it first and adding only this
                        // id makes the call delete exactly one entry. The numeric id is turned
                        // into a String by concatenating it with "".
                        mListAdapter.mCheckedHashSet.clear();

                        mListAdapter.mCheckedHashSet.add(item.getId() + "");
                        batchDeleteThreads();
                    }
                });
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((MyAlertDialog) dialog).setAutoDismiss(true);
                    }
                });
                builder.setAutoDismiss(false).show();
                return true;
            }
        });
    }

    /**
     * Deletes the ids in the adapter's checked set on the server, then locally. It shows a
     * progress dialog, sends the ids, and on an "ok" result queues a local delete and removes
     * those ids from the set. A toast reports the outcome unless the activity is finishing.
     */
    private void batchDeleteThreads() {
        AsyncTaskUtils.exe(1, new AsyncTask<Void, Void, Boolean>() {

            // Both fields are set when the task object is built on the calling thread, before it
            // is queued, so the id snapshot reflects the set at the moment of the call.
            MLProgressDialog progressDialog = new MLProgressDialog(mContext);
            // The elements are Strings because mCheckedHashSet is a HashSet<String>; the later
            // (String) cast depends on this.
            final Object[] mTargetIds = mListAdapter.mCheckedHashSet.toArray();

            @Override
            protected void onPreExecute() {
                progressDialog.setCancelable(true);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setMessage(mContext
                        .getString(R.string.deleting));
                progressDialog.show();
            }

            @Override
            protected Boolean doInBackground(Void... params) {

                // The ids are sent as an Object array copied from the checked set when the task
                // was created.
                String serverResult = SixinManager.getInstance().batchDeleteThreads(mContext,
                        mTargetIds);
                // A null or empty server reply counts as failure, which leads to the error toast.
                if (TextUtils.isEmpty(serverResult))
                    return false;
                try {
                    JSONObject json = new JSONObject(serverResult);
                    // getString throws JSONException when "result" is missing. That exception is
                    // caught and logged, and the method returns false, which also counts as
                    // failure.
                    if (json.getString("result").equalsIgnoreCase("ok")) {
                        ArrayList<String> idList = new ArrayList<String>();
                        // The ids are taken from the copy. They leave the set only on success (in
                        // onPostExecute), so on failure it keeps its ids.
                        for (Object key : mTargetIds) {
                            idList.add((String) key);
                        }
                        // The local delete is queued, not awaited, so true is returned before the
                        // rows are gone from storage.
                        SixinBiz.getInstance().deleteSixinItemAsync(idList);
                        return true;
                    }
                } catch (JSONException e) {
                    MyLog.e(e.getMessage());
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                progressDialog.dismiss();
                // doInBackground returns only true or false, never null, so unboxing result here
                // cannot fail.
                if (result) {
                    mListAdapter.mCheckedHashSet.removeAll(Arrays.asList(mTargetIds));
                }
                // The dialog is dismissed and the checked set updated even when the activity is
                // finishing; only the toast is skipped.
                if (!mContext.isFinishing()) {

                    if (result == false) {
                        ToastUtils.showToast(mContext, R.string.sixin_delete_error);
                    } else {
                        ToastUtils.showToast(mContext, R.string.sixin_delete_tips);
                    }

                }
            }
        });
    }

    /**
     * Asks for confirmation, then records a statistic and runs a queued task that asks the server
     * to delete every thread. A non-cancelable progress dialog is shown while it runs. Only an
     * "ok" result clears the local table, which is also done asynchronously. The cancel button has
     * no listener and just closes the dialog.
     */
    private void clearAllThreads() {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setMessage(R.string.sixin_clear_all_threads_confirm);
        builder.setPositiveButton(R.string.clear_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MiliaoStatistic.recordAction(20150064);
                // 从数据库中删除所有好友message
                AsyncTask<Void, Void, Boolean> asyncTask = new AsyncTask<Void, Void, Boolean>() {
                    MLProgressDialog progressDialog = new MLProgressDialog(mContext);

                    protected void onPreExecute() {
                        progressDialog.setCancelable(false);
                        progressDialog.setMessage(getString(R.string.deleting));
                        progressDialog.show();
                    }

                    @Override
                    protected Boolean doInBackground(Void... params) {
                        String serverResult = SixinManager.getInstance().deleteAllThread(mContext);
                        if (TextUtils.isEmpty(serverResult))
                            return false;
                        try {
                            JSONObject json = new JSONObject(serverResult);
                            if (json == null)
                                return false;
                            // optString returns an empty string for a missing key, so a reply
                            // without "result" gives false here instead of throwing.
                            if (json.optString("result").equalsIgnoreCase("ok")) {
                                SixinBiz.getInstance().clearSixinTableAsync();
                                return true;
                            }
                        } catch (JSONException e) {
                            MyLog.e(e.getMessage());
                        }
                        return false;
                    }

                    protected void onPostExecute(Boolean result) {
                        super.onPostExecute(result);
                        progressDialog.dismiss();
                        if (!mContext.isFinishing()) {
                            if (result == false) {
                                Toast.makeText(mContext, R.string.sixin_delete_error,
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mContext,
                                        mContext.getString(R.string.sixin_delete_tips),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                };
                AsyncTaskUtils.exe(1, asyncTask);
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * The work is posted to the UI handler because callers may run off the main thread. A
     * non-empty list is given to the adapter and enables "clear all". An empty list shows the
     * empty-state view and disables "clear all", but the adapter is not updated, so it keeps its
     * old rows behind the hidden list. setDataList posts again, so the adapter changes one handler
     * turn after the visibility change.
     */
    private void refreshListView() {

        GlobalData.getGlobalUIHandler().post(new Runnable() {
            public void run() {
                if (mDataList != null && mDataList.size() > 0) {
                    mListAdapter.setDataList(mDataList);
                    mListView.setVisibility(View.VISIBLE);
                    mNoContentView.setVisibility(View.GONE);
                    mTitleBar.setRightTextEnable(true);
                } else {
                    mListView.setVisibility(View.GONE);
                    mNoContentView.setVisibility(View.VISIBLE);
                    mTitleBar.setRightTextEnable(false);
                }
            }
        });

    }

    /**
     * "account" and "refer" are always sent. "nickname" is added only when it is non-empty, and
     * "extra_avatar_url" only when the icon is non-empty and CommonUtils accepts it as a URL.
     */
    private void startUserInfoActivity(Sixin data) {
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("account", data.getTargetId());
        maps.put("refer", "fcom");

        if (!TextUtils.isEmpty(data.getTargetNickname())) {
            maps.put("nickname", data.getTargetNickname());
        }

        if (!TextUtils.isEmpty(data.getTargetIcon())
                && CommonUtils.isValidUrl(data.getTargetIcon())) {
            maps.put("extra_avatar_url", data.getTargetIcon());
        }

        UserProfileFactory.startUserProfile(mContext, maps);
    }

    /**
     * Clears the new-request alert and the static new-request counter, then posts
     * NotificationCountChangeEvent so other subscribers recount. The EventBus subscription and the
     * dispatcher caller are removed so that neither fires on a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SixinManager.getInstance().resetNewAlert();
        unregisterEventBus();
        ContactFragment.sNewSixinCnt = 0;
        EventBus.getDefault().post(new MLEvent.NotificationCountChangeEvent("sixin_count_changed"));
        EventDispatcher.removeEventCaller(mEventCaller);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The static flag is cleared on every pause, whichever screen set it.
        SixinManager.sIsInSixinConversationActivity = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Undoes the registration made on row click. On the first resume nothing has been
        // registered yet.
        EventDispatcher.removeEventCaller(mEventCaller);
    }

    /**
     * Passes the target's id, relation, nickname and whether this is a request to accept. The
     * avatar prefers the cached buddy's URL and falls back to the entry's icon; either way it is
     * turned into a thumbnail URL.
     */
    private void gotoNewSixinComposeActivity(Sixin data) {
        Intent intent = new Intent(this, NewSixinComposeActivity.class);
        intent.putExtra("refer", "fcom");
        intent.putExtra("target_id", data.getTargetId());
        intent.putExtra("relation", data.getRelation());
        intent.putExtra("target_name", data.getTargetNickname());
        UserBuddyForCache be = UserBuddyCache.getInstance().getUserBuddyForCache(data.getTargetId());
        String photoUrl = PhotoNameUtil.getThumbnailAvatarUrl(be != null ? be.getAvatarUrl() : data.getTargetIcon());
        intent.putExtra("target_avatar", photoUrl);
        intent.putExtra("is_add_me",
                data.shouldAgree());
        startActivity(intent);
    }

    /**
     * Accepts a friend request. In the background it refreshes the target's compose items, asks
     * the server to confirm, and on success stores the target as a type-1 buddy, copies the
     * compose items into the SMS store and drops them from SixinManager. A successful result sets
     * the entry's status to 2. A failure is turned into a message or a resend dialog from
     * SixinManager.reason.
     */
    private void confirmPrivateMsgRelation(final Sixin item) {
        AsyncTaskUtils.exe(1, new AsyncTask<Void, Void, Boolean>() {

            private List<SixinComposeItem> mComposeDataList;

            private UserBuddyForCache mComposeBuddyEntry;

            @Override
            protected Boolean doInBackground(Void... params) {

                // 服务端确认后，本地插入沟通表和联系人表。

                mComposeDataList = SixinManager.getInstance().getComposes(item.getTargetId());

                // Fetches the first page (PAGE_COUNT, 20) of compose items for the target, then
                // reads the list back into siXinList. That list is what insertIntoSms copies once
                // the server confirms.
                SixinManager.getInstance().refreshComposes(mContext, item.getTargetId(),
                        SixinManager.COMPOSE_REFRESH_TYPE.FIRST, PAGE_COUNT);
                List<SixinComposeItem> siXinList = SixinManager.getInstance().getComposes(item.getTargetId());

                boolean result = SixinManager.getInstance().confirmPrivateMsgRelation(mContext,
                        item.getTargetId());

                if (result) {
                    JIDUtils.getFullSmtpName(item.getTargetId());
                    UserBuddy be = new UserBuddy();
                    be.setUuid(item.getTargetId());
                    be.setName(item.getTargetNickname());
                    // Type 1 matters elsewhere: resetDataSource promotes pending entries whose
                    // cached buddy has type 1 to relation 2, and setHolderStatus shows "already
                    // added" for relation 2 when the buddy is type 1.
                    be.setType(1);
                    be.setSex(item.getSex());
                    UserBuddyBiz.insertUserBuddy(be);
                    SixinManager.getInstance().insertIntoSms(be, GlobalData.app(), siXinList);
                    SixinManager.getInstance().removeComposes(item.getTargetId());
                    mComposeBuddyEntry = UserBuddyCache.getInstance().getUserBuddyForCache(
                            item.getTargetId());
                }
                return result;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                if (result) {

                    // This update runs on the UI thread and waits for the write, unlike the async
                    // status updates used elsewhere in this class.
                    SixinBiz.getInstance().updateSixinStatus(item.getTargetId(), 2);

                } else {
                    // reason is a field on the SixinManager singleton, read after
                    // confirmPrivateMsgRelation returns. "E_RequestDenied" and
                    // "E_RequestCancelled" open the resend dialog and show no toast. Three other
                    // known codes get their own toast text, and any other non-empty code gets the
                    // unknown-error text. An empty reason is reported as a network failure if
                    // there is no network, otherwise as unknown.
                    String reason = SixinManager.getInstance().reason;
                    if (TextUtils.isEmpty(reason) == false) {
                        int resId = R.string.sixin_error_unknown;
                        if (reason.equals("E_CannotAddSelf")) {
                            resId = R.string.sixin_error_cannot_add_self;
                        } else if (reason.equals("E_UserNotFound")) {
                            resId = R.string.sixin_error_user_not_found;
                        } else if (reason.equals("E_RequestDenied")) {
                            showSendSixinDialog(SixinListActivity.this, item.getTargetId());
                            return;
                        } else if (reason.equals("E_TooManyFriends")) {
                            resId = R.string.sixin_error_too_many_friends;
                        } else if (reason.equals("E_RequestCancelled")) {
                            showSendSixinDialog(SixinListActivity.this, item.getTargetId());
                            return;
                        }
                        ToastUtils.showToast(mContext, resId);
                    } else {
                        if (!Network.hasNetwork(mContext)) {
                            ToastUtils
                                    .showToast(mContext, R.string.search_fri_failed_network);
                        } else {
                            ToastUtils
                                    .showToast(mContext, R.string.sixin_error_unknown);
                        }
                    }
                }

            }
        });
    }

    /**
     * Reused across calls. Its positive listener reads mSendSixinTargetId when clicked instead of
     * capturing targetId, so a dialog built for an earlier target still acts on the latest one.
     */
    MyAlertDialog dialog;

    // 对话框只创建一次，目标账号每次更新
    private String mSendSixinTargetId;

    /**
     * Does nothing if the activity is missing or finishing. The activity argument is used only for
     * that check; the dialog is built on mContext. Exceptions from building or showing it are
     * logged and not rethrown.
     */
    public void showSendSixinDialog(Activity activity, final String targetId) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        try {
            mSendSixinTargetId = targetId;
            if (dialog == null) {
                dialog = new MyAlertDialog(mContext, false, null);
                dialog.setGravity(Gravity.CENTER);
                dialog.setTitle(getString(R.string.location_setting_title));
                dialog.setMessage(getString(R.string.sixin_request_after_cancelled));
                dialog.setButton(DialogInterface.BUTTON_POSITIVE,
                        mContext.getString(R.string.ok_button), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((MyAlertDialog) dialog).setAutoDismiss(true);
                                // Opens AddContactActivity for the stored target and expects a
                                // result under UserProfileUtils.ADD_CONTACT_REQUEST_CODE.
                                Intent intent = new Intent(mContext, AddContactActivity.class);
                                intent.putExtra("account",
                                        JIDUtils.getFullSmtpName(mSendSixinTargetId));
                                intent.putExtra("refer", "fcom");
                                mContext.startActivityForResult(intent,
                                        UserProfileUtils.ADD_CONTACT_REQUEST_CODE);
                            }
                        });

                dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                        mContext.getString(R.string.cancel_button), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((MyAlertDialog) dialog).setAutoDismiss(true);
                            }
                        });
            }


            dialog.show();
        } catch (Exception e) {
            MyLog.e(e);
        }
    }

    /**
     * Sends a friend request from a row's suggestion button. Without a network connection it shows
     * a toast and stops before any task is queued. The greeting uses the account nickname, or the
     * UUID when the nickname is empty. On success the matching entry is marked as waiting and
     * status 7 is queued for storage. The call's duration and result are recorded, and every
     * visible row is redrawn afterwards.
     */
    public void addFriend(final String targetId, final TopButtonV6 sugBtn, final TextView verifyTv) {
        boolean hasNetwork = Network.hasNetwork(SixinListActivity.this);
        if (!hasNetwork) {
            Toast.makeText(SixinListActivity.this, R.string.reconnection_notification, Toast.LENGTH_SHORT).show();
            return;
        }

        String self = MLAccount.getInstance().getNickname();
        if (TextUtils.isEmpty(self)) {
            self = MLAccount.getInstance().getUUID();
        }
        final String hiContent = getString(R.string.recommend_add_new_friend, self);

        AsyncTask<Void, Void, Boolean> task =
                new AsyncTask<Void, Void, Boolean>() {

                    private MLProgressDialog mDialog;

                    @Override
                    protected void onPreExecute() {
                        if (!SixinListActivity.this.isFinishing()) {
                            // The dialog is created only when the activity is not finishing, so
                            // mDialog can stay null and onPostExecute checks for that.
                            mDialog = MLProgressDialog.show(SixinListActivity.this.mContext, null,
                                    getString(R.string.sixin_send_hi_wait));
                        }
                        super.onPreExecute();
                    }

                    @Override
                    protected Boolean doInBackground(Void... arg0) {
                        // The timing covers the server call and the local update loop, and is
                        // recorded in milliseconds together with the success flag.
                        long now = System.currentTimeMillis();
                        boolean bret = SixinManager.getInstance().accostPrivateMsgRelation(SixinListActivity.this,
                                targetId, "phonematch",
                                hiContent, "");

                        if (bret) {
                            // This loop runs on the background thread over mDataList.
                            for (Sixin entry : mDataList) {
                                if (entry.getTargetId().equalsIgnoreCase(targetId)) {
                                    entry.setWaitVerify();
                                    SixinBiz.getInstance().updateSixinStatusAsync(
                                            entry.getTargetId(), 7);
                                    break;
                                }
                            }
                        }

                        MiliaoProfile.getInstance().addRecord(
                                "ml_2015_addnewfriend",
                                bret, System.currentTimeMillis() - now);

                        return bret;
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        super.onPostExecute(result);
                        // On failure the row goes back to showing the suggestion button and hides
                        // the verification text.
                        if (!result) {
                            verifyTv.setVisibility(View.GONE);
                            sugBtn.setVisibility(View.VISIBLE);
                        }
                        if (mDialog != null && !SixinListActivity.this.isFinishing()
                                && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        // Redraws all rows, including when the activity is finishing, so each
                        // visible row's status is rebuilt by setHolderStatus from the updated
                        // entries.
                        mListAdapter.notifyDataSetChanged();
                    }

                };

        AsyncTaskUtils.exe(1, task);
    }

    public void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * True while a load task is queued or running. mIsDirty records that another load was
     * requested during that time. Every read and write of these two happens on the main thread: in
     * onCreate, in the MAIN-mode event handlers and in the task's onPreExecute and onPostExecute.
     */
    boolean mIsResettingDataSet = false;

    boolean mIsDirty = false;

    /**
     * Calls resetDataSource once for each non-empty pair in the event. For example, three
     * non-empty pairs make the first call start a load and the next two only set mIsDirty, so one
     * extra load runs after the first finishes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MLEvent.SixinDbChangeEvent event) {
        if (event != null) {
            ArrayList<Pair<Integer, ArrayList<Sixin>>> list = event.getChangedList();
            if (list != null && !list.isEmpty()) {
                for (Pair<Integer, ArrayList<Sixin>> pair : event.getChangedList()) {
                    if (pair != null && pair.second != null && !pair.second.isEmpty()) {
                        resetDataSource();
                    }
                }
            }
        }
    }

    /**
     * Only buddy-cache changes of type 0 trigger a reload; changes of other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonBuddyCache.BuddyCacheChangeEvent event) {
        if (event != null) {
            if (event.getBuddyType() == 0) {
                resetDataSource();
            }
        }
    }

    /**
     * Loads the list in the background, with at most one load in flight. Example: call A starts a
     * task and sets the flag. Call B arrives during A and sets mIsDirty. When A finishes, the flag
     * is cleared, and because mIsDirty is set, A's result is dropped and task C starts. C's
     * onPreExecute clears mIsDirty, so unless another call arrives, C's result is published.
     */
    private void resetDataSource() {
        if (mIsResettingDataSet == false) {
            mIsResettingDataSet = true;
            AsyncTaskUtils.exe(0, new AsyncTask<Void, Void, List<Sixin>>() {

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // Clearing here means only requests arriving after C has started force yet
                    // another run.
                    if (mIsDirty) {
                        mIsDirty = false;
                    }
                }

                @Override
                protected List<Sixin> doInBackground(Void... params) {
                    // Entries are removed from result while the loop walks copyList, so the list
                    // being iterated is never modified.
                    List<Sixin> result = SixinBiz.getInstance().getSixinList();
                    List<Sixin> copyList = new ArrayList<Sixin>(result);
                    // The check is skipped when the cache holds no friends. Otherwise every
                    // relation-2 entry would find no cached user and be deleted from storage.
                    if (UserBuddyCache.getInstance().getAllFriends().size() > 0) {
                        for (Sixin sixin : copyList) {
                            // For pending entries, a type-1 buddy promotes the entry to relation 2
                            // and saves it. A type-3 buddy hides it from the list but leaves it
                            // stored. A missing buddy leaves it unchanged.
                            if (sixin.shouldAgree() || sixin.getRelation() == 7) {
                                UserBuddyForCache user = UserBuddyCache.getInstance()
                                        .getUserBuddyForCache(sixin.getTargetId());
                                if (user != null) {
                                    if (user.getType() == 1) {
                                        sixin.setRelation(2);
                                        SixinDao.getInstance().update(sixin);
                                    } else if (user.getType() == 3) {
                                        result.remove(sixin);
                                    }
                                }
                            } else if (sixin.getRelation() == 2) {
                                UserBuddyForCache user = UserBuddyCache.getInstance()
                                        .getUserBuddyForCache(sixin.getTargetId());
                                if (user != null) {
                                    if (user.getType() == 3) {
                                        result.remove(sixin);
                                    }
                                } else {
                                    result.remove(sixin);
                                    SixinDao.getInstance().delete(sixin);
                                }
                            }
                        }
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(List<Sixin> result) {
                    // The flag is cleared first so that the call below can start a new task
                    // instead of only setting mIsDirty again.
                    mIsResettingDataSet = false;
                    if (mIsDirty) {
                        resetDataSource();
                    } else {
                        mDataList = result;
                        refreshListView();
                    }
                }
            });
        } else {
            mIsDirty = true;
        }
    }

    /**
     * Holds its own list of the same Sixin objects, filled on the UI thread. mCheckedHashSet holds
     * string ids and is the input to batchDeleteThreads.
     */
    private class SixinListAdapter extends BaseAdapter {

        private List<Sixin> mAdapterDataList = null;

        public HashSet<String> mCheckedHashSet = new HashSet<String>();

        private SixinListAdapter() {

        }

        /**
         * Runs on the UI handler. The first call copies the list into a new ArrayList, so later
         * calls clear and refill the adapter's own list and never the caller's list, and replacing
         * mDataList cannot change the rows shown.
         */
        private void setDataList(final List<Sixin> datalist) {
            GlobalData.getGlobalUIHandler().post(new Runnable() {
                public void run() {
                    if (mAdapterDataList != null) {
                        mAdapterDataList.clear();
                        mAdapterDataList.addAll(datalist);
                    } else {
                        mAdapterDataList = new ArrayList<Sixin>(datalist);
                    }
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            // Returns 0 until the first posted setDataList has run.
            return mAdapterDataList == null ? 0 : mAdapterDataList.size();
        }

        @Override
        public Sixin getItem(int position) {
            // Returns null outside [0, size). The click handlers range-check before calling, and
            // getView asks only for positions the list view takes from getCount.
            if (position < 0 || position >= mAdapterDataList.size()) {
                return null;
            } else {
                return mAdapterDataList.get(position);
            }
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so the id passed to the click listeners carries no
            // information.
            return 0;
        }

        /**
         * Limits the name view to 10 characters with end ellipsis, reapplied on each bind. The
         * cached buddy's display name, looked up by the target id's local part, replaces the
         * entry's nickname unless it contains a "<digits>" group. For example, "Ann" replaces the
         * nickname, while "Ann<12>" matches the pattern and the nickname stays.
         */
        private void setHolderName(final ViewHolder holder, Sixin item) {
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(10);
            holder.name.getTextView().setFilters(filters);
            holder.name.getTextView().setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            UserBuddyForCache buddy = UserBuddyCache.getInstance().getUserBuddyForCache(JIDUtils.getAccountLocalPart(item.getTargetId()));
            String localDisplayName = item.getTargetNickname();
            String displayName = buddy != null ? buddy.getDisplayName() : "";
            if (TextUtils.isEmpty(displayName) == false) {
                Pattern pattern = Pattern.compile("<(\\d+)>");
                Matcher matcher = pattern.matcher(displayName);
                if (matcher.find() == false) {
                    localDisplayName = displayName;
                }
            }
            // When both names are empty, the name is cleared.
            if (TextUtils.isEmpty(localDisplayName) == false) {
                holder.name.setText(localDisplayName);
            } else {
                holder.name.setText("");
            }
        }

        /**
         * When there is no thumbnail URL, or SDCardUtils reports the card busy, a default avatar
         * is shown. Otherwise the mid-size URL derived from the thumbnail URL is loaded through
         * Fresco with a loading placeholder, AvatarFilter and center crop. Tapping the avatar
         * always opens the profile, even for rows whose body opens the compose screen.
         */
        private void setHolderHeadIcon(final ViewHolder holder, final Sixin item) {
            String photoUrl = PhotoNameUtil.getThumbnailAvatarUrl(item.getTargetIcon());
            Bitmap defaultBM = AvatarBmpCache.getInstance().getDefaultBoyBmp(true);
            Bitmap defaultLoadingBM = AvatarBmpCache.getInstance().getLoadingBoylBmp(true);
            if (TextUtils.isEmpty(photoUrl)
                    || SDCardUtils.isSDCardBusy()) {
                holder.avatar.setImageBitmap(defaultBM);
            } else {
                HttpImage shi = new HttpImage(PhotoNameUtil.getMiddleAvatarUrl(photoUrl));
                shi.loadingBitmap = defaultLoadingBM;
                shi.filter = new AvatarFilter();

                FrescoImageWorker.loadImage(shi, holder.avatar, ScalingUtils.ScaleType.CENTER_CROP);
            }
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MiliaoStatistic.recordAction(GlobalData.app(),
                            11093);
                    startUserInfoActivity(item);
                }
            });
        }

        /**
         * Message type 1 shows an audio label instead of text. Other types are set as plain text
         * and then passed with the same text to SmileyParser.setText for the same view.
         */
        private void setHolderLastMsg(final ViewHolder holder, Sixin item) {
            holder.lastMsg.setVisibility(View.VISIBLE);
            if (item.getMsgType() == 1) {
                holder.lastMsg
                        .setText(R.string.sixin_thread_message_type_audio);
            } else {
                holder.lastMsg.setText(item.getMsg());
                SmileyParser.setText(holder.lastMsg, item.getMsg());
            }
        }

        /**
         * All four controls are hidden first because rows are recycled, then exactly one is shown.
         * Entries to accept get the accept button; relation 7 shows the verification text.
         * Relation 2 shows the suggestion button only when a cached buddy exists with a type other
         * than 1, and otherwise shows "already added". Any other relation shows the suggestion
         * button. For example, relation 2 with no cached buddy shows "already added".
         */
        private void setHolderStatus(final ViewHolder holder, final Sixin item) {
            holder.statusTv.setVisibility(View.GONE);
            holder.agreeBtn.setVisibility(View.GONE);
            holder.sugBtn.setVisibility(View.GONE);
            holder.verifyTv.setVisibility(View.GONE);

            if (item.shouldAgree()) {
                holder.agreeBtn.setVisibility(View.VISIBLE);
                holder.agreeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MiliaoStatistic.recordAction(GlobalData.app(),
                                11096);
                        // The target id must be a decimal number, because Long.parseLong throws
                        // NumberFormatException otherwise. The check runs on queue 1, and a tap
                        // while another check is running is dropped by the task's own guard.
                        GetHighRiskUserInfoTask task = new GetHighRiskUserInfoTask(Long.parseLong(item.getTargetId()), new TaskListener() {
                            @Override
                            public void result(boolean b) {
                                // A high-risk target first gets a warning dialog and is confirmed
                                // only on OK. Otherwise the request is confirmed at once.
                                if (b) {
                                    MyAlertDialog.Builder builder = new MyAlertDialog.Builder(SixinListActivity.this);
                                    builder.setTitle(R.string.high_risk_alert_title_hint);
                                    builder.setMessage(R.string.high_risk_user_hint_alert);
                                    builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            confirmPrivateMsgRelation(item);
                                        }
                                    });
                                    builder.setNegativeButton(R.string.cancel_button, null);
                                    builder.show();
                                } else {
                                    confirmPrivateMsgRelation(item);
                                }
                            }
                        });
                        AsyncTaskUtils.exe(1, task);
                    }
                });
            } else if (item.getRelation() == 7) {
                holder.verifyTv.setVisibility(View.VISIBLE);
            } else if (item.getRelation() == 2) {
                UserBuddyForCache buddy =
                        UserBuddyCache.getInstance().getUserBuddyForCache(item.getTargetId());
                if (buddy != null && buddy.getType() != 1) {
                    holder.sugBtn.setVisibility(View.VISIBLE);
                    holder.sugBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addFriend(item.getTargetId(), holder.sugBtn, holder.verifyTv);
                        }
                    });
                } else {
                    holder.statusTv.setText(getString(R.string.recommend_is_added));
                    holder.statusTv.setVisibility(View.VISIBLE);
                }
            } else {
                holder.sugBtn.setVisibility(View.VISIBLE);
                holder.sugBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addFriend(item.getTargetId(), holder.sugBtn, holder.verifyTv);
                    }
                });
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // Inflating with a null parent can leave the root without layout params, so new
                // AbsListView params are made in that case. The row height is mItemheight plus 20
                // pixels.
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.sixin_conversation_item, null);

                AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams)convertView.getLayoutParams();
                if (layoutParams != null) {
                    MyLog.v("SixinListActivity SixinListAdapter 1 getView mItemheight == " + mItemheight);
                    layoutParams.height = mItemheight + 20;
                } else {
                    MyLog.v("SixinListActivity SixinListAdapter 2 getView mItemheight == " + mItemheight);
                    layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mItemheight + 20);
                }
                convertView.setLayoutParams(layoutParams);

                holder = new ViewHolder();
                holder.avatar = (MLDraweeView) convertView
                        .findViewById(R.id.avatar);
                // The avatar's params are resized in place when present. Otherwise new
                // RelativeLayout params carry only the size, with no layout rules.
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams)holder.avatar.getLayoutParams();
                if (layoutParams2 != null) {
                    MyLog.v("SixinListActivity SixinListAdapter 3 getView mAvatarWidth == " + mAvatarWidth + " mAvatarHeight == " + mAvatarHeight);
                    layoutParams2.width = mAvatarWidth;
                    layoutParams2.height = mAvatarHeight;
                } else {
                    MyLog.v("SixinListActivity SixinListAdapter 4 getView mAvatarWidth == " + mAvatarWidth + " mAvatarHeight == " + mAvatarHeight);
                    layoutParams2 = new RelativeLayout.LayoutParams(mAvatarWidth, mAvatarHeight);
                }
                holder.avatar.setLayoutParams(layoutParams2);

                holder.name = (BuddyNameView) convertView
                        .findViewById(R.id.target);
                MyLog.v("SixinListActivity SixinListAdapter getView mLevel01TextSize == " + mLevel01TextSize);
                holder.name.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLevel01TextSize);
                holder.newCount = (TextView) convertView
                        .findViewById(R.id.new_msg_num);
                holder.lastMsg = (TextView) convertView
                        .findViewById(R.id.new_message);
                MyLog.v("SixinListActivity SixinListAdapter getView mLevel02TextSize == " + mLevel02TextSize);
                holder.lastMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLevel02TextSize);
                holder.statusTv = (TextView) convertView
                        .findViewById(R.id.sixin_status_tv);
                holder.agreeBtn = (TopButtonV6) convertView.findViewById(R.id.sixin_oper_btn);
                holder.sugBtn = (TopButtonV6) convertView.findViewById(R.id.sixin_sug_btn);
                holder.verifyTv = (TextView) convertView.findViewById(R.id.sixin_verify_tv);
                // The holder is stored as the tag so a recycled view skips the lookups and size
                // setup.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // getItem returns null outside the range, so each setter relies on position being
            // within getCount.
            Sixin item = getItem(position);
            setHolderName(holder, item);
            setHolderHeadIcon(holder, item);
            setHolderLastMsg(holder, item);
            setHolderStatus(holder, item);

            return convertView;
        }

        private class ViewHolder {
            MLDraweeView avatar;

            BuddyNameView name;

            TextView lastMsg;

            TextView newCount;

            TextView statusTv;

            TopButtonV6 agreeBtn;

            TopButtonV6 sugBtn;

            TextView verifyTv;
        }

    }


    /**
     * Asks the server whether a user is marked high-risk. Without a network connection it returns
     * false before sending. Otherwise it sends a protobuf request with the user id and the USER id
     * type through MiLinkClientAdapter.sendSync. Any non-zero error code, a null reply or a parse
     * failure also gives false, so an unknown state is treated as not high-risk and the accept
     * goes ahead without a warning.
     */
    private class GetHighRiskUserInfoTask extends AsyncTask<Void, Void, Boolean> {
        long userId = 0l;
        TaskListener listener;

        GetHighRiskUserInfoTask(long uuid, TaskListener listener) {
            this.userId = uuid;
            this.listener = listener;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            if (!Network.hasNetwork(SixinListActivity.this)) {
                return false;
            }
            PacketData packetData = new PacketData();
            packetData.setCommand("antispam.archives.highriskuser");
            HighRiskUser.HighRiskUserRequest.Builder requestBuilder = HighRiskUser.HighRiskUserRequest.newBuilder();
            MyLog.v("SixinListActivity GetHighRiskUserInfoTask doInBackground userId : " + userId);
            requestBuilder.setUserId(userId);
            requestBuilder.setType(HighRiskUser.HighRiskUserRequest.userIdType.USER);
            HighRiskUser.HighRiskUserRequest request = requestBuilder.build();
            packetData.setData(request.toByteArray());
            PacketData responsData = MiLinkClientAdapter.getInstance().sendSync(packetData, 20000);
            if (responsData != null) {
                try {
                    HighRiskUser.HighRiskUserResponse response = HighRiskUser.HighRiskUserResponse.parseFrom(responsData.getData());
                    MyLog.v("SixinListActivity  GetHighRiskUserInfoTask getErrcode return : " + response.getErrcode());
                    if (response.getErrcode() == 0) {
                        MyLog.v("SixinListActivity  GetHighRiskUserInfoTask getIsHighRisk return : " + response.getIsHighRisk());
                        return response.getIsHighRisk();
                    }
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }

        /**
         * taskRunning is shared by every instance. If a check is already running, this one cancels
         * itself before its background work starts. A cancelled AsyncTask does not call
         * onPostExecute, so its listener never fires and the tap is dropped.
         */
        @Override
        protected void onPreExecute() {
            if (!taskRunning) {
                taskRunning = true;
            } else {
                cancel(true);
            }
        }

        @Override
        protected void onPostExecute(final Boolean result) {
            // Reset before the listener runs so that a tap made after this result can start a new
            // check.
            taskRunning = false;
            listener.result(result);
        }
    }

    /**
     * Guard shared by all GetHighRiskUserInfoTask instances, set in onPreExecute and cleared in
     * onPostExecute.
     */
    private boolean taskRunning = false;

    /**
     * Called on the main thread from onPostExecute with the high-risk answer, which is false when
     * the check could not be completed.
     */
    interface TaskListener {
        void result(boolean highRisk);
    }
}
