/*
 * Shows the user's wall blacklist as a paged list and lets them block or unblock users. Pages come
 * from WallManager.pullBlacklist, starting at the shared offset and asking for PULL_LIMIT rows;
 * the next page loads when scrolling stops at the bottom. The add button opens
 * RecipientsSelectActivity, and the confirmed picks are blocked with WallManager.doBlock. Each
 * row's cancel button unblocks through WallManager.deleteBlock. Network calls run in AsyncTasks
 * started with AsyncTaskUtils.exe, and each onPostExecute updates userList, offset, mIsLoading and
 * mIsEnd on the UI thread before refreshing the adapter and the empty view.
 */
package com.xiaomi.channel.setting.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.utils.string.XMStringUtils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.cache.BuddyCacheManager;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.ui.BuddyNameView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.data.BuddyPair;
import com.xiaomi.channel.data.UserBuddyForCache;
import com.xiaomi.channel.image.AvatarBmpCache;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.manager.WallManager;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.ui.activity.BaseListActivity;
import com.xiaomi.channel.ui.activity.RecipientsSelectActivity;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6;
import com.xiaomi.channel.ui.view.XMTitleBar2;
import com.xiaomi.channel.utils.PhotoNameUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WallBlacklistActivity extends BaseListActivity {
    private BottomOperationViewV6 blockBtn;

    /**
     * Number of rows asked for in each pullBlacklist call.
     */
    private static final int PULL_LIMIT = 20;

    /**
     * Request code for the recipient picker; onActivityResult acts only on this code with
     * RESULT_OK.
     */
    private static final int REQUEST_CODE_SELECT_USER = 0;
    /**
     * Backs the adapter directly: pulled pages are appended at the end, newly blocked users are
     * put at the front, and unblocked users are removed.
     */
    private List<Buddy> userList;

    private WallBlacklistAdapter userAdapter;
    private View mLoading;
    /**
     * True from a pull's onPreExecute until its onPostExecute, so the scroll and unblock paths
     * never start a second pull while one is running.
     */
    private boolean mIsLoading = false;
    /**
     * Set once a pull returns 0; after that the footer is removed and no path calls loadData
     * again.
     */
    private boolean mIsEnd = false;
    /**
     * Written on every onScroll and read only when the scroll state turns idle.
     */
    private boolean mIsScrollToEnd;
    private View emptyMsg;
    /**
     * Server-side paging position. A successful pull replaces it, each new block adds one and each
     * unblock subtracts one, so the next page starts after the rows already shown.
     */
    private int offset;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wall_blacklist_activity);

        XMTitleBar2 titleBar2 = (XMTitleBar2)findViewById(R.id.title_bar);
        titleBar2.setTitle(R.string.settings_wall_black_list);
        emptyMsg = findViewById(R.id.empty_msg);
        blockBtn = (BottomOperationViewV6) findViewById(R.id.block_btn);
        blockBtn.addOperationView(new BottomOperationViewV6.OperationViewData(
                R.drawable.action_button_add, R.string.conversation_archive_add, 0, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectUserToBlock();
            }
        }));

        userList = new ArrayList<Buddy>();

        // The loading footer is added before setListAdapter, which older Android versions require
        // for ListView footer views.
        mLoading = LayoutInflater.from(this).inflate(R.layout.muc_member_load_more, null);
        getListView().addFooterView(mLoading);

        userAdapter = new WallBlacklistAdapter();
        setListAdapter(userAdapter);

        // The first pull starts at position 0, and later pulls continue from the offset that pull
        // returns.
        offset = 0;
        loadData();

        // Load the next page once scrolling stops at the end of the list
        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Checking only on idle stops a fling from firing a pull on every frame; the
                    // flags skip the pull when all pages are in or one is already running.
                    if (mIsScrollToEnd && !mIsEnd && !mIsLoading) {
                        loadData();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                // totalItemCount includes the footer, so, for example, first 15 plus 6 visible
                // against a total of 21 counts as reaching the end.
                if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                    mIsScrollToEnd = true;
                } else {
                    mIsScrollToEnd = false;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_SELECT_USER) {
                // Picked users arrive as parcelables under "ext_sel_recips"; a null or empty
                // selection skips the confirm dialog entirely.
                BuddyPair[] accounts = BuddyPair.parseBuddyPairArray(data
                        .getParcelableArrayExtra("ext_sel_recips"));
                if (accounts != null && accounts.length > 0) {
                    // UUIDs become strings so they can be joined into one comma-separated request,
                    // for example "101,202".
                    final String[] recipients = new String[accounts.length];
                    for (int i = 0; i < accounts.length; i++) {
                        recipients[i] = String.valueOf(accounts[i].getUuid());
                    }
                    new MyAlertDialog.Builder(this)
                            .setMessage(R.string.wall_block_warning)
                            .setPositiveButton(R.string.wall_ok,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            final MLProgressDialog dlg = MLProgressDialog.show(
                                                    WallBlacklistActivity.this, "",
                                                    getString(R.string.updating_to_server), true);
                                            AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
                                                // Filled in doInBackground and read in
                                                // onPostExecute, so it is touched by only one thread
                                                // at a time.
                                                List<Buddy> tempList = new ArrayList<Buddy>();
                                                @Override
                                                protected Boolean doInBackground(Void... arg0) {
                                                    // All picks are blocked in a single request; on
                                                    // false no rows are added and only the failure toast
                                                    // shows.
                                                    boolean ret = WallManager.doBlock(
                                                            WallBlacklistActivity.this,
                                                            XMStringUtils.join(recipients, ","));
                                                    if (ret) {
                                                        for (int i = 0; i < recipients.length; i++) {
                                                            // Only users found in the buddy cache get a row now,
                                                            // so a blocked user not in the cache is not shown
                                                            // until a later pull. Inserting at index 0 reverses
                                                            // the order: picks a, b, c give tempList c, b, a.
                                                            UserBuddyForCache buddyForCache = (UserBuddyForCache) BuddyCacheManager
                                                                    .getInstance()
                                                                    .getBuddyOnlyInCache(
                                                                            Long.valueOf(recipients[i]), 0);
                                                            if (buddyForCache != null) {
                                                                tempList.add(0, buddyForCache);
                                                            }
                                                        }
                                                    }
                                                    return ret;
                                                }

                                                @Override
                                                protected void onPostExecute(Boolean result) {
                                                    dlg.dismiss();
                                                    if (result) {
                                                        if (tempList.size() > 0) {
                                                            // Each newly blocked user that isn't already listed
                                                            // moves the server-side paging offset forward by one,
                                                            // so the next pull doesn't return a row that is
                                                            // already shown.
                                                            for (int i = tempList.size() - 1; i >= 0; i--) {
                                                                // Walking from the end lets remove(i) drop an
                                                                // already-listed buddy without shifting the indices
                                                                // still to be checked. Duplicates are matched
                                                                // through Buddy's equals.
                                                                if (userList.contains(tempList.get(i))) {
                                                                    tempList.remove(i);
                                                                } else {
                                                                    offset++;
                                                                }
                                                            }
                                                            // New rows go to the top in tempList's order, for
                                                            // example c, b, a, and then the rows that were
                                                            // already there.
                                                            userList.addAll(0, tempList);
                                                        }
                                                        userAdapter.notifyDataSetChanged();
                                                        emptyMsg();
                                                        Toast.makeText(
                                                                WallBlacklistActivity.this,
                                                                R.string.wall_block_successed,
                                                                Toast.LENGTH_LONG).show();
                                                    } else {
                                                        Toast.makeText(WallBlacklistActivity.this,
                                                                R.string.wall_block_failed,
                                                                Toast.LENGTH_SHORT).show();
                                                    }

                                                    super.onPostExecute(result);
                                                }

                                            };
                                            AsyncTaskUtils.exe(1, task);
                                        }
                                    })
                            .setNegativeButton(R.string.wall_cancel,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                }

            }

        }

    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Clicks are converted to userList indices; the loading footer sits at index
        // userList.size() or beyond, so the bounds check ignores it.
        position = position - getListView().getHeaderViewsCount();
        if (position < userList.size()) {
            HashMap<String, String> maps = new HashMap<String, String>();
            maps.put("account", userList.get(position).getUuid() + "");
            UserProfileFactory.startUserProfile(WallBlacklistActivity.this, maps);
        }
    }

    private void selectUserToBlock() {
        // The UUIDs of every row now listed go to the picker under "ext_exc_lst" with the two
        // fixed selection extras.
        String[] userArray = new String[userList.size()];
        for (int i = 0; i < userList.size(); i++) {
            userArray[i] = String.valueOf(userList.get(i).getUuid());
        }
        Intent intent = new Intent(WallBlacklistActivity.this, RecipientsSelectActivity.class);
        intent.putExtra("ext_exc_lst", userArray);
        intent.putExtra("extra_selected_types", 2);
        intent.putExtra("extra_selected_mode", 1);
        WallBlacklistActivity.this.startActivityForResult(intent, REQUEST_CODE_SELECT_USER);
    }

    /**
     * Runs one page pull. In onPostExecute a result of 0 ends paging, -1 shows an error, and any
     * other value becomes the new offset.
     */
    private void loadData() {
        AsyncTask<Void, Void, Integer> task = new AsyncTask<Void, Void, Integer>() {
            private List<UserBuddyForCache> tempList = new ArrayList<UserBuddyForCache>();

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mLoading.setVisibility(View.VISIBLE);
                mIsLoading = true;
            }

            @Override
            protected Integer doInBackground(Void... params) {
                // pullBlacklist fills tempList with the page's rows and returns an int that
                // onPostExecute reads as a status or the next offset.
                int ret = WallManager.pullBlacklist(WallBlacklistActivity.this, offset, PULL_LIMIT,
                        tempList);
                return ret;
            }

            @Override
            protected void onPostExecute(Integer result) {
                // Each load appends the latest page to the list, so rows from earlier pulls stay
                // on screen.
                if (userList == null)
                    userList = new ArrayList<Buddy>();

                // Rows are appended in the order the server returned them, whatever the result
                // code.
                for (int i = 0; i < tempList.size(); i++) {
                    userList.add(tempList.get(i));
                }
                emptyMsg();
                mIsLoading = false;
                mLoading.setVisibility(View.GONE);
                // For example, a result of 20 sets offset to 20 for the next pull. A result of 0
                // sets mIsEnd and removes the footer, so scrolling to the bottom no longer pulls.
                if (result == 0) {
                    mIsEnd = true;
                    getListView().removeFooterView(mLoading);
                } else if (result == -1) {
                    Toast.makeText(WallBlacklistActivity.this, R.string.wall_blacklist_pull_failed,
                            Toast.LENGTH_SHORT).show();
                } else {
                    offset = result;

                }
                userAdapter.notifyDataSetChanged();
            }

        };
        AsyncTaskUtils.exe(1, task);
    }

    /**
     * Called after every change to userList so the empty message shows exactly when there are no
     * rows.
     */
    private void emptyMsg() {
        if (userList.size() == 0) {
            emptyMsg.setVisibility(View.VISIBLE);
        } else {
            emptyMsg.setVisibility(View.GONE);
        }
    }

    /**
     * Rows are read straight from userList by position.
     */
    private class WallBlacklistAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return userList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views are reused, and each call rebinds the avatar, name and cancel
            // listener, so a reused row never keeps the previous buddy's data or action.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.wall_blacklist_item, null);
            }
            final Buddy buddy = userList.get(position);

            MLDraweeView iconView = (MLDraweeView) convertView.findViewById(R.id.buddy_avatar);
            // A non-empty avatar URL loads its thumbnail through Fresco, with a loading bitmap and
            // the avatar filter; an empty URL gets the default avatar bitmap.
            if (!TextUtils.isEmpty(buddy.getAvatarUrl())) {
                HttpImage httpImage = new HttpImage(PhotoNameUtil.getThumbnailAvatarUrl(buddy
                        .getAvatarUrl()));
                httpImage.loadingBitmap = ((BitmapDrawable) getResources().getDrawable(
                        R.drawable.all_avatar_user_loading)).getBitmap();
                httpImage.filter = (new AvatarFilter());
                FrescoImageWorker.loadImage(httpImage, iconView, ScalingUtils.ScaleType.CENTER_CROP);
            } else {
                iconView.setImageBitmap(AvatarBmpCache.getInstance().getDefaultBoyBmp(true));
            }

            BuddyNameView nameView = (BuddyNameView) convertView.findViewById(R.id.buddy_name_view);
            nameView.setText(buddy.getDisplayName());

            TextView cancelBtn = (TextView) convertView.findViewById(R.id.cancel_btn);
            // The listener captures this row's buddy, so the unblock applies to the user shown
            // here even if the list changes before the click.
            cancelBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final MLProgressDialog dlg = MLProgressDialog.show(WallBlacklistActivity.this,
                            "", getString(R.string.updating_to_server), true);
                    AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {

                        @Override
                        protected Boolean doInBackground(Void... params) {
                            boolean ret = WallManager.deleteBlock(WallBlacklistActivity.this,
                                    String.valueOf(buddy.getUuid()));
                            return ret;
                        }

                        @Override
                        protected void onPostExecute(Boolean result) {
                            dlg.dismiss();
                            if (result) {
                                Toast.makeText(WallBlacklistActivity.this,
                                        R.string.wall_block_unblock_successed, Toast.LENGTH_SHORT)
                                        .show();
                                // The row is removed by object, not position, because userList may
                                // have been reordered or added to while the request ran.
                                userList.remove(buddy);
                                // The server list is one row shorter, so the offset moves back one
                                // to avoid skipping a row on the next pull; for example 20 becomes
                                // 19.
                                offset--;
                                // When 10 or fewer rows remain and more pages exist, the next page
                                // is pulled right away so the list does not run short.
                                if (userList.size() <= 10 && !mIsEnd && !mIsLoading) {
                                    loadData();
                                }
                                emptyMsg();
                                userAdapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(WallBlacklistActivity.this,
                                        R.string.wall_block_unblock_failed, Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }

                    };
                    AsyncTaskUtils.exe(1, task);

                }
            });

            return convertView;
        }

    }

}
