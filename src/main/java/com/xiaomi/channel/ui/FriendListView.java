/*
 * Shows the buddy list as an indexed list with a header of shortcut rows, a per-letter section
 * index and a footer for blocked buddies and remote search. The host must call onCreate with an
 * image worker and avatar cache before anything else. onCreate wires the headers, footer, adapter
 * and listeners, then calls refreshData, which builds a new FriendListCursor on an IO task and
 * swaps it in on the UI thread. The adapter and the section indexer both read rows straight from
 * the shared mLists cursor, shifting list positions by the header view count. onPause and onResume
 * save and restore the scroll position, and onDestroy closes the cursor and stops the image worker
 * so that a late refresh throws its result away.
 */
package com.xiaomi.channel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.buddysearch.BuddySearchConfig;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.ui.BuddyNameView;
import com.evteria.live.common.view.listview.IndexableListView;
import com.xiaomi.channel.common.controls.advancedlistviews.PinnedHeaderListView;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.imagecache.AvatarImgCache;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.ui.basev6.BottomButtonV6;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.AvatarBmpCache;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.MiliaoCustomerService;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.base.preference.PreferenceUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.ui.basev6.GroupHeaderV6;
import com.xiaomi.channel.ui.basev6.TabContrllerInterface;
import com.xiaomi.channel.ui.fragments.FriendFragment;
import com.xiaomi.channel.sixin.NewFriendUtil;
import com.xiaomi.channel.ui.muc.MucListActivity;
import com.xiaomi.channel.util.BuddySearchUtils;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.util.MucUtils;
import com.xiaomi.channel.utils.TextSizeUtils;
import com.xiaomi.channel.webservice.SubscribeHelpers;
import com.xiaomi.channel.webservice.relationutils.DeleteFriendUtils;

import java.util.HashMap;
import com.xiaomi.channel.ui.muc.MucComposeMessageActivity;

/**
 * The overridden lifecycle methods come from TabContrllerInterface, so they run only when the host
 * calls them, not through the view system.
 */
public class FriendListView extends LinearLayout implements TabContrllerInterface {

    /**
     * The current rows, shared by the adapter, the section indexer and the context menu.
     * refreshData replaces it and closes the old one, so no code should hold a reference to it
     * across a refresh.
     */
    private FriendListCursor mLists = null;

    private FriendListAdapter mBuddyListAdapter = null;
    /**
     * Supplied by onCreate and null until then, so getView, the scroll listener and onDestroy all
     * rely on onCreate having run.
     */
    private ImageWorker mFectcher = null;

    protected String mLastExpandedAccount = null;

    /**
     * First visible list position saved in onPause and restored in onResume. It counts header
     * rows, since it is a raw list position.
     */
    private int mSelection = 0;
    /**
     * True only while the list is flinging. onScroll checks it to skip pinned-header updates
     * during a fling.
     */
    private boolean mFling = false;

    /**
     * Set in onPreExecute and cleared in onPostExecute, both on the UI thread. A refresh requested
     * while one is running is dropped, not queued.
     */
    private boolean mIsRefreshingData = false;
    /**
     * Once onDestroy sets this, a refresh that finishes afterwards closes its own cursor instead
     * of installing it.
     */
    private boolean mDestroyed = false;
    private AvatarBmpCache mAvatarBmpCache;
    private IndexableListView mListView;

    /**
     * MENU_DELETE is the only id the context menu listener adds. onContextItemSelected also
     * handles MENU_DELETE_SUBSCRIBE.
     */
    private static final int MENU_DELETE = 0;
    private static final int MENU_DELETE_SUBSCRIBE = 10;
    FriendListSystemItemView mNewFriendItem;
    FriendListSystemItemView mPrivateGroupItem;
    FriendListSystemItemView mMucItem;
    private FriendListSystemItemView mXiaoiceItem;
    /**
     * A selectable header row whose text refreshData rewrites with the current buddy count.
     */
    GroupHeaderV6 allFriendHeader;

    /**
     * getItem and getItemId return placeholders, so every row is read by position straight from
     * mLists.
     */
    private class FriendListAdapter extends BaseAdapter {

        /**
         * Caches the smiley-span text built for each raw string. Repeated names reuse one
         * CharSequence instead of being parsed on every bind.
         */
        private HashMap<String, CharSequence> mNameMap = new HashMap<String, CharSequence>();

        /**
         * Each bound row carries its BuddyEntry as its plain tag. A tap records the action (plus
         * an extra one for a new friend) and opens a compose screen for that account.
         */
        View.OnClickListener mItemClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag() != null && view.getTag() instanceof BuddyEntry) {
                    BuddyEntry buddyEntry = (BuddyEntry)view.getTag();
                    MiliaoStatistic.recordAction(mAct, 2104);
                    if (buddyEntry.isNewFriend()) {
                        MiliaoStatistic.recordAction(mAct, 5034);
                    }
                    mAct.startActivity(ComposeMessageActivity.createIntent(mAct, buddyEntry.accountName));
                }
            }
        };

        public boolean hasStableIds() {
            return false;
        }

        public int getCount() {
            return mLists.getCount();
        }

        /**
         * Returns null on purpose. Callers must use mLists.getBuddyEntry with a header-adjusted
         * position instead.
         */
        public Object getItem(final int id) {
            return null;
        }

        public long getItemId(int id) {
            return 0;
        }

        /**
         * The first call for a string has MucUtils set the text and returns the span, which is
         * stored. Later calls set the cached span directly.
         */
        private void setNameTv(TextView tv, String name) {
            if (mNameMap.containsKey(name)) {
                tv.setText(mNameMap.get(name));
            } else {
                CharSequence cs = MucUtils.setTextViewWithSmileySpan(tv, name);
                mNameMap.put(name, cs);
            }
        }

        /**
         * Views are recycled through a ViewHolder. Each bind resets text size, name, verified
         * mark, subtitle and avatar, so no state from the row the view last showed is left behind.
         */
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;

            if (convertView == null) {// no reusable view, then create one
                convertView = mAct.getLayoutInflater().inflate(R.layout.friend_list_item, null);
                holder = new ViewHolder();
                holder.avatarIv = (ImageView) convertView.findViewById(R.id.avatar);
                holder.subTitleTv = (TextView) convertView.findViewById(R.id.subtitle);
                holder.buddyNameView = (BuddyNameView) convertView.findViewById(R.id.buddy_name_view);
                // The holder goes under a keyed tag because the plain tag is later overwritten
                // with the BuddyEntry that the click listener reads.
                convertView.setTag(R.id.buddy_name_view, holder);
            }

            // Only a recycled view reaches this branch, since a freshly inflated one already has
            // its holder.
            if (holder == null) {
                holder = (ViewHolder)convertView.getTag(R.id.buddy_name_view);
            }

            BuddyEntry buddyEntry = mLists.getBuddyEntry(position);
            holder.buddyNameView.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    TextSizeUtils.getFirstTextSize(getContext()));
            setNameTv(holder.buddyNameView.getTextView(), buddyEntry.getLocalDisplayName());

            holder.buddyNameView.setVerifiedImageByType(buddyEntry.verifiedType, false);

            boolean isMale = true;

            String subtitle = buddyEntry.getLocalDisplaySubtitle();
            if (!TextUtils.isEmpty(subtitle)) {
                // The prefixed string, not the raw subtitle, is the cache key in setNameTv, so a
                // nickname never collides with an identical display name.
                subtitle = mAct.getResources().getString(R.string.nick_name) + subtitle;
                holder.subTitleTv.setVisibility(View.VISIBLE);
                setNameTv(holder.subTitleTv, subtitle);
            } else {
                holder.subTitleTv.setVisibility(View.GONE);
            }
            holder.subTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtils.getSubjectTextSize(getContext()));

            String photoUrl = PhotoNameUtil.getThumbnailAvatarUrl(buddyEntry.photoUrl);
            // Cancelling first keeps an earlier, slower load for the buddy this view used to show
            // from landing on the recycled view.
            mFectcher.cancel(holder.avatarIv);
            if (!TextUtils.isEmpty(photoUrl)) {
                HttpImage httpImage = new HttpImage(photoUrl, buddyEntry.photoUrl);
                httpImage.filter = new AvatarFilter();
                httpImage.loadingBitmap = mAvatarBmpCache.getLoadingBoylBmp(false);
                httpImage.doLoadInUiThread = false;
                // A downloaded bitmap is also put in the shared avatar memory cache under the
                // image's cache key. A failed download (null bitmap) stores nothing.
                httpImage.setDownloadCompletedListener(new HttpImage.DownloadCompletedListener() {

                    @Override
                    public void onComplete(final ImageView imageView, final Bitmap bitmap) {
                        if (bitmap != null) {
                            AvatarImgCache.getInstance().addBitmapToMemCache(httpImage.getMemCacheKey(), bitmap);
                        }
                    }
                });
                mFectcher.loadImage(
                        httpImage,
                        holder.avatarIv);
            } else {
                holder.avatarIv
                        .setImageBitmap(isMale ? mAvatarBmpCache.getDefaultBoyBmp(false) :
                                mAvatarBmpCache.getDefaultGirlBmp(false));
            }
            // Overwrites the plain tag with the entry for mItemClickListener. The holder survives
            // under its keyed tag.
            convertView.setTag(buddyEntry);
            convertView.setOnClickListener(mItemClickListener);

            return convertView;
        }

        private class ViewHolder {
            public BuddyNameView buddyNameView;
            ImageView avatarIv;
            TextView subTitleTv;
        }

        /**
         * Hides the index bar whenever the list is empty after a data change.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            if (getCount() == 0) {
                if (mListView != null) {
                    mListView.hideIndexBar();
                }
            }
        }

    }

    /**
     * Maps index-bar sections to list positions and back. Section 0 and the last section are
     * handled apart from the letter sections in between.
     */
    private SectionIndexer mSectionIndexer = new SectionIndexer() {

        // Each character is one section: a leading symbol, A to Z, '#', and a final character. The
        // last index is treated as the end of the list.
        private String mSections = "\u2605ABCDEFGHIJKLMNOPQRSTUVWXYZ#\u9ed1";

        @Override
        public Object[] getSections() {
            // Builds a new array of one-character strings on every call.
            String sections[] = new String[mSections.length()];
            for (int i = 0; i < mSections.length(); i++) {
                sections[i] = String.valueOf(mSections.charAt(i));
            }
            return sections;
        }

        @Override
        public int getPositionForSection(final int sectionalIndex) {
            if (mLists != null) {
                // Section 0, or any negative index, is returned unchanged, so section 0 scrolls to
                // the top of the list, headers included.
                if (sectionalIndex < 1) {
                    return sectionalIndex;
                } else if (sectionalIndex == mSections.length() - 1) {
                    // The last section jumps to the last row, counting headers. For example, 30
                    // buddies and 2 headers give position 31.
                    return mLists.getCount() + mListView.getHeaderViewsCount() - 1;
                }
                // The letter index is shifted down by one before lookup, so section 1 (A) is
                // searched as 0. For example, if findNearestSection returns 5 and there are 2
                // headers, the position is 7.
                return mLists.findNearestSection(sectionalIndex - 1) + mListView.getHeaderViewsCount();
            } else {
                return 0;
            }
        }

        @Override
        public int getSectionForPosition(int position) {
            // The inverse mapping. Header positions report section 0, the last buddy row reports
            // the last section, and any other row reports the section of its display name's first
            // letter.
            int headerCount = mListView.getHeaderViewsCount();
            int section = 0;
            if (mLists != null && position >= headerCount) {
                // Mirrors getPositionForSection, so the last row and the last section map to each
                // other both ways.
                if (position == mLists.getCount() + headerCount - 1) {
                    section = mSections.length() - 1;
                } else {
                    // The list position is shifted back by the header count to get the cursor row.
                    BuddyEntry buddyEntry = mLists.getBuddyEntry(position - headerCount);
                    char firstLetter = BuddyCache.getFirstLetterByName(buddyEntry.getLocalDisplayName());
                    section = mSections.indexOf(firstLetter);
                }
            }
            return section;
        }

    };

    public void hidePreviewIndex() {
        mListView.hidePreviewIndex();
    }

    public void scrollToTop() {
        mListView.setSelection(0);
    }

    /**
     * Goes through refreshData, so a change that arrives during a running refresh is ignored.
     */
    public void onBuddyDataChanged() {
        refreshData();
    }

    /**
     * Loads a fresh cursor and the blocked count off the UI thread, then swaps them in and updates
     * the headers and footer on the UI thread.
     */
    protected void refreshData() {
        if (!mIsRefreshingData) {
            AsyncTask<Void, Void, FriendListCursor> refreshTask = new AsyncTask<Void, Void, FriendListCursor>() {
                int blockedCount;
                int code;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // Set here, before the background work starts, so a second call made right
                    // away sees the flag.
                    mIsRefreshingData = true;
                    code = MyLog.ps("first loading contacts ");
                }

                @Override
                protected FriendListCursor doInBackground(final Void... params) {
                    // A new cursor is built rather than requerying mLists, which the UI keeps
                    // reading until onPostExecute swaps it.
                    FriendListCursor c = new FriendListCursor(mAct);
                    c.requery();
                    // count of blocked buddies
                    blockedCount = BuddyCache.getBuddyCount(14);
                    return c;
                }

                @Override
                protected void onPostExecute(final FriendListCursor result) {
                    super.onPostExecute(result);
                    mIsRefreshingData = false;
                    // The view is gone, so the new cursor is closed here and nothing else is
                    // touched.
                    if (mDestroyed) {
                        result.close();
                        return;
                    }
                    // The old cursor is cleared and closed only after the new one is ready, so the
                    // adapter never sees a missing cursor.
                    if (mLists != null) {
                        mLists.clearAll();
                        mLists.close();
                    }
                    mLists = result;
                    // For example, with 30 rows the header shows the all-friends string followed
                    // by " (30)".
                    allFriendHeader.setText(mAct.getString(R.string.all_friends) + " (" + mLists.getCount() + ")");
                    // Notified after mLists is replaced, so getCount and getView read the new
                    // cursor.
                    mBuddyListAdapter.notifyDataSetChanged();
                    MyLog.pe(code);
                    FriendListSystemItemView blockedItem =
                            (FriendListSystemItemView)findViewById(R.id.friend_list_blocked);
                    // Zero is shown as "0", but the footer's inner view is hidden unless the count
                    // is positive.
                    blockedItem.setSubtitleText(blockedCount + "");
                    blockedItem.setSubtitleVisibility(View.VISIBLE);
                    mSystemPanelFooter.findViewById(R.id.inner_view).setVisibility(
                            blockedCount <= 0 ? View.GONE : View.VISIBLE);
                    // An empty search text takes the no-search branch, which shows the empty-list
                    // panel or hides the search area depending on the new row count.
                    refreshFooterBtn("");
                }
            };

            AsyncTaskUtils.exeIOTask(refreshTask);
        }
    }

    /**
     * Field initializers run after the superclass constructor, so getContext is set here. The cast
     * needs the view to be inflated with an Activity context.
     */
    private Activity mAct = (Activity)getContext();

    /**
     * Inflates the same layout without attaching it to a parent, unlike the constructor, which
     * inflates into this view.
     */
    protected View getLayoutView() {
        return LayoutInflater.from(mAct).inflate(R.layout.contact_list, null);
    }

    public FriendListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Only inflates the layout. The rest of the setup waits for onCreate.
        inflate(getContext(), R.layout.contact_list, this);
    }

    /**
     * Must be called once before any other method. mListView, mLists, the adapter and the image
     * worker are all null until it runs.
     */
    public void onCreate(final Bundle savedInstanceState, final ImageWorker imageWorker,
            final AvatarBmpCache avatarBmpCache) {
        mFectcher = imageWorker;
        mAvatarBmpCache = avatarBmpCache;
        // Fills mVisibleTypes and mGroupNames before they are read below.
        setupVisibleTypes();
        mListView = (IndexableListView)findViewById(R.id.buddy_list);
        mListView.setPullDownEnabled(false);
        mListView.setSectionIndexer(mSectionIndexer);
        mListView.enableHighlightIndexBar(true);
        // Headers and footer are added before setAdapter, which older platform versions require
        // for ListView. Both setup methods need mListView, which is found above.
        setupHeader();

        setupSystemPanelFooter();
        // An empty cursor is installed first so the adapter has something to read until the first
        // refresh finishes.
        mLists = new FriendListCursor(mAct);
        mBuddyListAdapter = new FriendListAdapter();

        mListView.setAdapter(mBuddyListAdapter);

        BuddySearchConfig config = new BuddySearchConfig();
        config.mVisibleTypes = mVisibleTypes;
        config.mGroupNames = mGroupNames;

        // Starts the first asynchronous load. Until it finishes, the list shows only the
        // placeholder cursor's rows.
        refreshData();

        mListView.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
                if (menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
                    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
                    // Positions below the header count belong to header rows and get no menu.
                    int position = info.position - mListView.getHeaderViewsCount();
                    if (position >= 0) {
                        BuddyEntry be = mLists.getBuddyEntry(position);
                        // Entries whose isXiaoIceAccount is true, and entries without a positive
                        // mBuddyId, get no delete item.
                        if (be != null && be.isXiaoIceAccount()) {
                            // XiaoIce can't be deleted
                        } else if (be != null && be.mBuddyId > 0) {
                            menu.add(0, MENU_DELETE, 0, R.string.delete_friend);
                        }
                    }
                }
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Image loading pauses during a fling and resumes on any other scroll state. The
            // pinned header is updated once when the fling ends.
            public void onScrollStateChanged(final AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_FLING) {
                    mFectcher.pause();
                    mFling = true;
                } else {
                    mFling = false;
                    mFectcher.resume();
                    if (view instanceof PinnedHeaderListView) {
                        int firstVisibleItem = view.getFirstVisiblePosition();
                        ((PinnedHeaderListView)view).configureHeaderView(firstVisibleItem);
                    }
                }
            }

            // Skipped while flinging, because onScrollStateChanged updates the header when the
            // fling stops.
            public void onScroll(final AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (!mFling && view instanceof PinnedHeaderListView) {
                    ((PinnedHeaderListView)view).configureHeaderView(firstVisibleItem);
                }
            }

        });

    }

    @Override
    public void onResume() {
        // Restores the position saved by onPause, or 0 on the first resume.
        mListView.setSelection(mSelection);
    }

    @Override
    public void onPause() {
        mSelection = mListView.getFirstVisiblePosition();
    }

    @Override
    public void onDestroy() {
        // Set before closing, so a refresh still running sees it in onPostExecute and closes its
        // own result.
        mDestroyed = true;
        if (mLists != null) {
            mLists.close();
        }
        mFectcher.stop();
    }

    public boolean onContextItemSelected(final MenuItem item) {
        boolean ret = false;
        // Assumes the menu came from this list's context menu listener, which supplies
        // AdapterContextMenuInfo.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
        // Uses the same header shift as the menu builder, so both resolve the same cursor row.
        int position = info.position - mListView.getHeaderViewsCount();
        if (position >= 0) {
            BuddyEntry be = mLists.getBuddyEntry(position);
            // A missing entry or a XiaoIce entry is not handled here.
            if (be == null || be.isXiaoIceAccount()) return false;
            switch (item.getItemId()) {
                case MENU_DELETE:
                    if (be != null) {
                        String targetAccount = be.accountName;

                        // The secretary account is never deleted. A toast is shown and the item
                        // still counts as handled.
                        if (MiliaoCustomerService.isSecretary(targetAccount)) {
                            Toast.makeText(mAct,
                                    R.string.cannot_delete_secretary,
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            MiliaoStatistic.recordAction(mAct, 2107);
                            // Prefers the cached entry for the account over the list row, which
                            // may be older. If the cache has none, the row itself is used.
                            BuddyEntry buddyEntry = BuddyCache.getBuddyEntryFromAccount(targetAccount, mAct);
                            if (buddyEntry != null) {
                                DeleteFriendUtils.deleteFriend(buddyEntry, mAct, false, true);
                            } else {

                                DeleteFriendUtils.deleteFriend(be, mAct, false, true);
                            }
                        }
                        // Reports the item as handled whether it deleted or only showed the toast.
                        return true;
                    }
                    break;

                // Asks before unsubscribing, using the row's display name and account.
                case MENU_DELETE_SUBSCRIBE:
                    SubscribeHelpers.alertAndUnsubscribe(mAct, be.displayName, be.accountName);
                    ret = true;
                    break;
                default:
            }
        }
        return ret;
    }

    /**
     * When the "first_use_favourite" setting exists and equals 1, adds a "new" icon to the right
     * of the given row's subtitle.
     */
    private void updateUserGuide(View favoriteRobot) {
        if (PreferenceUtils.hasKey(mAct, "first_use_favourite")
                && PreferenceUtils.getSettingInt(mAct, "first_use_favourite", -1) == 1) {
            TextView textView = (TextView)favoriteRobot.findViewById(R.id.subtitle);
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources()
                    .getDrawable(R.drawable.all_icon_new), null);
            textView.setCompoundDrawablePadding(DisplayUtils.dip2px(10f));
        }
    }

    /**
     * Under the same condition as updateUserGuide, removes the icon and sets the setting to 2, so
     * the icon is not shown again.
     */
    private void resetUserGuide(View favoriteRobot) {
        if (PreferenceUtils.hasKey(mAct, "first_use_favourite")
                && PreferenceUtils.getSettingInt(mAct, "first_use_favourite", -1) == 1) {
            TextView textView = (TextView)favoriteRobot.findViewById(R.id.subtitle);
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            PreferenceUtils.setSettingInt(mAct, "first_use_favourite", 2);
        }
    }

    protected void setupSystemPanelFooter() {
        // Inflated only once. Later calls reuse the same footer view.
        if (mSystemPanelFooter == null) {
            mSystemPanelFooter = mAct.getLayoutInflater().inflate(R.layout.contact_list_system_panel_footer, null);
        }

        // Hidden until refreshData finds a positive blocked count.
        mSystemPanelFooter.findViewById(R.id.inner_view).setVisibility(View.GONE);

        View blocked = mSystemPanelFooter
                .findViewById(R.id.friend_list_blocked).findViewById(R.id.system_item);

        FriendListSystemItemView block =
                (FriendListSystemItemView)mSystemPanelFooter.findViewById(R.id.friend_list_blocked);

        block.getArrow().setPadding(0, 0, DisplayUtils.dip2px(16.667f), 0);

        // Only the inner system_item of the blocked row is clickable, and it opens blacklist
        // management.
        blocked.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v) {
                MiliaoStatistic.recordAction(mAct, 2106);
                Intent intent = new Intent(mAct, BlacklistManagementActivity.class);
                mAct.startActivity(intent);
            }
        });
        // Added as non-selectable, so the footer row does not take list selection.
        mListView.addFooterView(mSystemPanelFooter, null, false);
    }

    protected SparseIntArray mVisibleTypes = null;
    protected SparseArray<String> mGroupNames = null;
    protected View mSystemPanelFooter = null;

    /**
     * Each listed type key starts at 0, and group names 0 and 1 come from string resources.
     * onCreate copies both maps into a search config.
     */
    protected void setupVisibleTypes() {
        mVisibleTypes = new SparseIntArray(16);
        mVisibleTypes.put(1, 0);
        mVisibleTypes.put(8, 0);
        mVisibleTypes.put(18, 0);
        mVisibleTypes.put(12, 0);
        mVisibleTypes.put(114, 0);

        mGroupNames = new SparseArray<String>();
        mGroupNames.put(0, mAct.getString(R.string.buddy_search_header_friend_types));
        mGroupNames.put(1, mAct.getString(R.string.buddy_search_header_private_letter));
    }

    /**
     * A buddy cursor whose filter drops null entries and entries whose isXiaoIceAccount is true.
     */
    public static class FriendListCursor extends BuddyListCursor {

        /**
         * Both constructors install the same filter. An Activity argument picks this more specific
         * overload, and any other Context uses the next one.
         */
        public FriendListCursor(final Activity context) {
            super(context);
            setVisibleFilter(new BuddySearchUtils.BuddySearchFilter() {

                @Override
                public boolean isLegal(BuddyEntry be) {
                    return be != null && !be.isXiaoIceAccount();
                }
            });
        }

        public FriendListCursor(Context context) {
            super(context);
            setVisibleFilter(new BuddySearchUtils.BuddySearchFilter() {

                @Override
                public boolean isLegal(BuddyEntry be) {
                    return be != null && !be.isXiaoIceAccount();
                }
            });
        }

        /**
         * Every type except 1 is reported as invisible.
         */
        @Override
        protected boolean isInvisibleType(final int type) {
            return type != 1;
        }
    }

    /**
     * Never consumes Back, so the host handles it.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Updates the footer. A non-empty search text offers a remote search for it. An empty text
     * shows the empty-list panel when there are no rows and hides the search area otherwise.
     */
    protected void refreshFooterBtn(final String searchText) {

        // searchText is captured by the click listener, so the button searches for the text given
        // in this call.
        if (!TextUtils.isEmpty(searchText)) {
            mSystemPanelFooter.findViewById(R.id.friend_list_search_on_server).setVisibility(View.VISIBLE);
            mSystemPanelFooter.findViewById(R.id.conv_footer_loading).setVisibility(View.GONE);

            BottomButtonV6 go = (BottomButtonV6)mSystemPanelFooter.findViewById(R.id.find_more_friends_button);
            go.setText(mAct.getString(R.string.search_remote_user, searchText));
            go.setOnClickListener(new OnClickListener() {

                public void onClick(View v) {
                    String keyword = searchText;
                    InviteFriendActivity.startFindFriendActivity(mAct, keyword);
                }
            });
        } else {
            // A null or empty cursor counts as empty. The index bar is shown and only the
            // no-content area stays visible inside the search panel.
            if (mLists == null || mLists.getCount() == 0) {
                mListView.showIndexBar();
                mSystemPanelFooter.findViewById(R.id.friend_list_search_on_server).setVisibility(View.VISIBLE);
                mSystemPanelFooter.findViewById(R.id.conv_footer_loading).setVisibility(View.GONE);
                mSystemPanelFooter.findViewById(R.id.one_horizontal_button).setVisibility(View.GONE);
                mSystemPanelFooter.findViewById(R.id.find_more_friends_button).setVisibility(View.GONE);
                mSystemPanelFooter.findViewById(R.id.no_content_display_area).setVisibility(View.VISIBLE);
                mSystemPanelFooter.findViewById(R.id.friend_list_search_on_server).setBackgroundColor(
                        getResources().getColor(
                                R.color.friend_list_bg));
            } else {
                mSystemPanelFooter.findViewById(R.id.friend_list_search_on_server).setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the result of the private-group picker started from setupHeader. Other request
        // codes and cancelled results are ignored.
        if (RecipientsSelectActivity.TOKEN_PICK_CONTACTS == requestCode && resultCode == Activity.RESULT_OK) {
            String[] mRecipients = data.getStringArrayExtra("ext_sel_recips");
            if (mRecipients != null && mRecipients.length > 0) {
                final String userId = mRecipients[0];
                Intent in;
                // A recipient id containing ".muc" opens the group compose screen. Any other id
                // opens the one-to-one compose screen. Only the first id is used.
                if (userId.contains(".muc")) {
                    in = new Intent(mAct, MucComposeMessageActivity.class);
                } else {
                    in = new Intent(mAct, ComposeMessageActivity.class);
                }
                in.putExtra("account_name", userId);
                mAct.startActivity(in);
            }
        }

    }

    /**
     * Opens the new-friend screen and resets the new-friend count to 0 through FriendFragment.
     */
    private void onClickGotoNewFriend() {
        Intent intent = new Intent(mAct,
                NewFriendUtil.getSixinClass());
        mAct.startActivity(intent);

        FriendFragment.resetNewSixinCnt(0);
    }

    /**
     * Caps the badge at 99, so 150 shows "99". Zero or a negative count hides it.
     */
    public void setPrivateGroupItemCount(int num) {
        if (num > 99)
            num = 99;
        mPrivateGroupItem.getItemCountTv().setVisibility(num > 0 ? View.VISIBLE : View.GONE);
        mPrivateGroupItem.getItemCountTv().setText(String.valueOf(num));
    }

    public void setMucItemCount(int num) {
        if (num > 99)
            num = 99;

        mMucItem.getItemCountTv().setVisibility(num > 0 ? View.VISIBLE : View.GONE);
        mMucItem.getItemCountTv().setText(String.valueOf(num));
    }

    /**
     * Not capped, unlike the other two setters: 150 shows "150".
     */
    public void setFriendRequestItemCount(int num) {
        mNewFriendItem.getItemCountTv().setVisibility(num > 0 ? View.VISIBLE : View.GONE);
        mNewFriendItem.getItemCountTv().setText(String.valueOf(num));
    }

    /**
     * Adds two header views, the shortcut panel and the all-friends row. Every position conversion
     * above subtracts getHeaderViewsCount to account for them.
     */
    protected void setupHeader() {
        View friendListHeader = mAct.getLayoutInflater().inflate(R.layout.friend_list_header, null);
        mNewFriendItem = (FriendListSystemItemView)friendListHeader.findViewById(R.id.friend_request);
        // Only the touchable part of each shortcut row takes clicks.
        mNewFriendItem.getTouchableItem().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onClickGotoNewFriend();
            }
        });

        mPrivateGroupItem = (FriendListSystemItemView)friendListHeader.findViewById(R.id.private_group);
        mPrivateGroupItem.getArrow().setPadding(0, 0, DisplayUtils.dip2px(16.667f), 0);
        // Opens the recipient picker for a result. onActivityResult then opens the chosen
        // conversation.
        mPrivateGroupItem.getTouchableItem().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                MiliaoStatistic.recordAction(GlobalData.app(), 20150065);
                Intent intent = new Intent(mAct,
                        RecipientsSelectActivity.class);
                intent.putExtra("extra_selected_types",
                        new int[] {10});
                intent.putExtra("extra_selected_modes",
                        new int[] {0});
                intent.putExtra("ext_sel_recips_title",
                        mAct.getString(R.string.people_group_talk));
                intent.putExtra("extra_search_hint",
                        mAct.getString(R.string.total_privategroup_cnt));
                intent.putExtra("ext_from",
                        10);
                intent.putExtra("extra_do_not_finish", true);
                intent.putExtra("extra_is_launch_group_talk", false);
                mAct.startActivityForResult(intent, RecipientsSelectActivity.TOKEN_PICK_CONTACTS);
            }
        });

        mMucItem = (FriendListSystemItemView)friendListHeader.findViewById(R.id.union);
        mMucItem.getArrow().setPadding(0, 0, DisplayUtils.dip2px(16.667f), 0);
        mMucItem.getTouchableItem().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mAct.startActivity(new Intent(mAct, MucListActivity.class));
                MiliaoStatistic.recordAction(GlobalData.app(), 20150066);
            }
        });

        FriendListSystemItemView serviceItem = (FriendListSystemItemView)friendListHeader.findViewById(R.id.service);
        serviceItem.getArrow().setPadding(0, 0, DisplayUtils.dip2px(16.667f), 0);
        serviceItem.getTouchableItem().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mAct.startActivity(new Intent(mAct, RobotFamilyListActivity.class));
                MiliaoStatistic.recordAction(GlobalData.app(), 20150067);
            }
        });

        // The shortcut panel is added as non-selectable, so only its inner touchable items
        // respond.
        mListView.addHeaderView(friendListHeader, null, false);

        allFriendHeader = new GroupHeaderV6(mAct, null);
        allFriendHeader.setVisibility(View.VISIBLE);
        allFriendHeader.setText(mAct.getString(R.string.all_friends));
        // Added with the default selectable header, so taps on it reach the list like a normal
        // row.
        mListView.addHeaderView(allFriendHeader);

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

}
