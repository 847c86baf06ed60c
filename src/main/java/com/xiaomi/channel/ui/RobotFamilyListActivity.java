/*
 * Shows the user's subscribed service accounts in an indexed list under a fixed header of two
 * system accounts. It adds a bottom button that opens the subscription list and a long-press menu
 * to unsubscribe. refreshData loads subscribed buddies from BuddyCache on a background task, sorts
 * them into mBuddyList and hands them to RobotFamilyListAdapter, which also serves the context
 * menu lookups. mSectionIndexer reads the same mBuddyList to map positions to letter sections,
 * offsetting every index by the header count. The list reloads on each resume and, while resumed,
 * on every buddy cache change; the ImageWorker is paused when the activity pauses or the list
 * flings.
 */
package com.xiaomi.channel.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.ui.BuddyNameView;
import com.evteria.live.common.view.listview.IndexableListView;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.imagecache.image.ResourceImage;
import com.xiaomi.channel.common.imagecache.image.SmartHttpImage;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.webservice.SubscribeHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

public class RobotFamilyListActivity extends BaseActivity {
    /**
     * Item id of the only context menu entry; onContextItemSelected switches on it.
     */
    protected static final int MENU_ITEM_UNSUBSCRIBE = 0;
    private XMTitleBar2 mTitleBar;

    public static final String ACTION_BUTTON_ADD_TAG = "action_button_add";
    public static final String ACTION_BUTTON_EDIT_TAG = "action_button_edit";
    private IndexableListView mListView = null;
    /**
     * Created with the activity, so it already exists when onCreate attaches it to the list.
     */
    private RobotFamilyListAdapter mAdapter = new RobotFamilyListAdapter();
    /**
     * Shared by refreshData, the adapter's setData and the section indexer; holds subscribed
     * entries in the comparator's order.
     */
    private ArrayList<BuddyEntry> mBuddyList = new ArrayList<BuddyEntry>();
    protected ImageWorker mImageWorker;

    private BottomOperationViewV6 mBottomOperationView;
    private BottomOperationViewV6.OperationViewData mActionAdd;
    private BottomOperationViewV6.OperationViewData mActionEdit;

    /**
     * Reloads the whole list on any change, ignoring which accounts changed; registered only
     * between onResume and onPause.
     */
    private final BuddyCache.BuddyDataChangeListener mBuddyDataChangeListener = new BuddyCache.BuddyDataChangeListener() {

        @Override
        public void onBuddyDataChanged(int change, HashSet<String> accountsChanged) {
            refreshData();
        }
    };

    @Override
    protected void onPause() {
        // Unregistered when paused, so cache changes no longer start background reloads for a
        // screen that isn't shown.
        if (mBuddyDataChangeListener != null)
            BuddyCache.removeBuddyDataChangeListener(mBuddyDataChangeListener);
        mImageWorker.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads first and then listens, so changes made while the screen was paused are picked
        // up even though no callback reached it.
        refreshData();
        BuddyCache.addBuddyDataChangeListener(mBuddyDataChangeListener);
        mImageWorker.resume();
    }

    protected void refreshData() {
        final BuddyCache.SortedBuddyEntrySet sortedEntry = new BuddyCache.SortedBuddyEntrySet();
        // The task is created and started inside runOnUiThread so that it starts from the main
        // thread whichever thread calls refreshData.
        runOnUiThread(new Runnable() {
            public void run() {
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        ArrayList<BuddyEntry> beList = BuddyCache.getAllSubscribeBuddies();
                        // When the cache returns null or nothing, mBuddyList keeps its previous
                        // contents, and setData ignores the empty case too, so rows already shown
                        // stay.
                        if (beList != null && beList.size() > 0) {
                            mBuddyList.clear();
                            for (BuddyEntry be : beList) {
                                // Keeps only entries whose isSubscribed is true; setData filters
                                // them again.
                                if (be.isSubscribed()) {
                                    mBuddyList.add(be);
                                }
                            }
                            // Order comes from SortedBuddyEntrySet.compareBuddy, and the section
                            // indexer's scan for the first entry of a letter depends on that
                            // order.
                            Collections.sort(mBuddyList, new Comparator<BuddyEntry>() {
                                @Override
                                public int compare(BuddyEntry lhs, BuddyEntry rhs) {
                                    return sortedEntry.compareBuddy(lhs, rhs);
                                }
                            });
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        // Runs on the main thread after the sort, so the adapter copies a finished
                        // list.
                        mAdapter.setData(mBuddyList);
                    }
                }.execute();
            }
        });
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo adapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
        int currentOperationIndex = adapterContextMenuInfo.position;
        // Positions include the header, so the unsubscribe entry is offered only for buddy rows.
        if (currentOperationIndex >= mListView.getHeaderViewsCount()) {
            menu.add(0, MENU_ITEM_UNSUBSCRIBE, 0, R.string.friend_list_unsubscribe);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo adapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo) item
                .getMenuInfo();
        // Converts the list position to an adapter index by removing the header rows; with one
        // header, list position 3 is adapter index 2.
        int currentOperationIndex = adapterContextMenuInfo.position
                - mListView.getHeaderViewsCount();
        if (currentOperationIndex >= 0 && currentOperationIndex < mAdapter.getCount()) {
            int menuItemIndex = item.getItemId();
            final BuddyEntry buddyEntry = (BuddyEntry) mAdapter.getItem(currentOperationIndex);
            switch (menuItemIndex) {
                case MENU_ITEM_UNSUBSCRIBE:
                    // Starts the confirm-and-unsubscribe flow; any resulting cache change reaches
                    // the list through mBuddyDataChangeListener.
                    SubscribeHelpers.alertAndUnsubscribe(this, buddyEntry.getLocalDisplayName(), buddyEntry.accountName);
                    break;
                default:
                    break;
            }
        } else {
            MyLog.e("RobotFamilyListActivity.onContextItemSelected(): invalid index "
                    + currentOperationIndex);
        }

        // Returns true for every item, including the logged invalid index, so the selection is
        // treated as handled.
        return true;
    }

    /**
     * Opens the conversation with the entry's account; a null entry does nothing.
     */
    private void openThread(BuddyEntry be) {
        if (be != null) {
            String accountName = be.accountName;
            startActivity(ComposeMessageActivity.createIntent(this, accountName));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mImageWorker is created in onCreate, so onCreate must have run before this.
        mImageWorker.stop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.robot_family_list);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.service_subscribe_vip);
        mListView = (IndexableListView) findViewById(R.id.buddy_list);
        mImageWorker = new ImageWorker(this);
        // The header avatars and all row avatars go through this one worker, which onPause,
        // onResume, onDestroy and the scroll listener pause, resume and stop.
        mImageWorker.setImageCache(ImageCacheManager.get(this, "common_image_cache_2"));

        registerForContextMenu(mListView);
        View header = getLayoutInflater().inflate(R.layout.robot_family_list_header, null);

        mListView.setPullDownEnabled(false);
        // Added before setAdapter and marked not selectable, so the header isn't a clickable list
        // item; its two items get their own click listeners below.
        mListView.addHeaderView(header, null, false);
        mListView.setSectionIndexer(mSectionIndexer);
        mListView.enableHighlightIndexBar(true);
        mListView.setAdapter(mAdapter);
        mBottomOperationView = (BottomOperationViewV6) findViewById(R.id.bottom_operation_view);
        
        // The add button records a statistic and opens the subscription list; its tag identifies
        // it within the bottom view.
        mActionAdd = new BottomOperationViewV6.OperationViewData(
                R.drawable.action_button_add,
                R.string.action_button_add,
                0,
                ACTION_BUTTON_ADD_TAG,
                new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        MiliaoStatistic.recordAction(RobotFamilyListActivity.this,
                                20150068);
                        Intent intent = new Intent(RobotFamilyListActivity.this,
                                SubscriptionListActivity.class);
                        startActivity(intent);
                    }

                });
        mBottomOperationView.addOperationView(mActionAdd);

        // Either entry may be null when the cache has no record of the account; the avatar code
        // below then falls back to bundled drawables.
        BuddyEntry buddy114 = BuddyCache.getBuddyEntryFromAccount("114@xiaomi.com", this);
        BuddyEntry buddy200 = BuddyCache.getBuddyEntryFromAccount("200@xiaomi.com", this);

        FriendListSystemItemView item114 = (FriendListSystemItemView) header.findViewById(R.id.friend_list_114);
        FriendListSystemItemView item200 = (FriendListSystemItemView) header.findViewById(R.id.friend_list_200);
        ImageView avatar114 = item114.getAvatar();
        // Uses the thumbnail of the account photo when one is set, otherwise a local drawable,
        // both passed through AvatarFilter.
        if (buddy114 != null && !TextUtils.isEmpty(buddy114.photoUrl)) {
            SmartHttpImage shi = new SmartHttpImage(PhotoNameUtil.getThumbnailAvatarUrl(buddy114.photoUrl));
            shi.filter = new AvatarFilter();
            mImageWorker.loadImage(shi, avatar114);
        } else {
            ResourceImage ri = new ResourceImage(R.drawable.friend_list_icon_secretary);
            ri.filter = new AvatarFilter();
            mImageWorker.loadImage(ri, avatar114);
        }
        // Opens the conversation by account name directly rather than through openThread, so it
        // works even when the cache entry is null.
        item114.getTouchableItem().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RobotFamilyListActivity.this, ComposeMessageActivity.class);
                intent.putExtra("account_name", "114@xiaomi.com");
                RobotFamilyListActivity.this.startActivity(intent);
            }
        });

        ImageView avatar200 = item200.getAvatar();
        if (buddy200 != null && !TextUtils.isEmpty(buddy200.photoUrl)) {
            SmartHttpImage shi = new SmartHttpImage(PhotoNameUtil.getThumbnailAvatarUrl(buddy200.photoUrl));
            shi.filter = new AvatarFilter();
            mImageWorker.loadImage(shi, avatar200);
        } else {
            ResourceImage ri = new ResourceImage(R.drawable.face_sina);
            ri.filter = new AvatarFilter();
            mImageWorker.loadImage(ri, avatar200);
        }
        item200.getTouchableItem().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RobotFamilyListActivity.this, ComposeMessageActivity.class);
                intent.putExtra("account_name", "200@xiaomi.com");
                RobotFamilyListActivity.this.startActivity(intent);
            }
        });

        // Only when both the locale and the SIM checks fail does the first header item hide its
        // body while keeping its frame, and the second disappear completely.
        if (! CommonUtils.isGreatChinaLocale() && !CommonUtils.isChineseSimCard(this)) {
            item114.setBodyVisibility(View.GONE);
            item200.setVisibility(View.GONE);
        }
        
        // Image loading pauses only during a fling so avatars aren't fetched for rows flying past;
        // idle and touch scrolling resume it.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    mImageWorker.pause();
                } else {
                    mImageWorker.resume();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }

        });
    }

    /**
     * Adapter for the buddy rows below the header; keeps its own filtered copy, so mBuddyList can
     * be rebuilt without changing what is shown until setData runs.
     */
    protected class RobotFamilyListAdapter extends BaseAdapter {
        protected ArrayList<BuddyEntry> mBuddies = new ArrayList<BuddyEntry>();

        public void setData(ArrayList<BuddyEntry> buddies) {
            // Null or empty input is ignored and the previous rows stay, so the list never clears
            // itself.
            if (buddies == null || buddies.size() == 0) {
                return;
            }
            mBuddies.clear();
            if (buddies != null) {
                // Iterates a copy of the caller's list rather than the list itself.
                ArrayList<BuddyEntry> buddiesCopy = new ArrayList<BuddyEntry>(buddies);
                for (BuddyEntry be : buddiesCopy) {
                    if (be.isSubscribed()) {
                        mBuddies.add(be);
                    }
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mBuddies.size();
        }

        @Override
        public Object getItem(int position) {
            return mBuddies.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so they change when the list is reordered.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            FriendListSystemItemView itemView = null;
            // Reuses the recycled row view when one is passed; every field below is set on each
            // bind because a recycled view still shows another buddy's data.
            if (convertView == null) {
                itemView = new FriendListSystemItemView(RobotFamilyListActivity.this, null);
            } else {
                itemView = (FriendListSystemItemView) convertView;
            }

            final BuddyEntry buddyEntry = (BuddyEntry) getItem(position);
            BuddyNameView buddyNameView = ((BuddyNameView) itemView.findViewById(R.id.buddy_name_view));
            buddyNameView.setName(buddyEntry.getLocalDisplayName());
            buddyNameView.setVerifiedImageByType(buddyEntry.verifiedType, false);
            // The subtitle prefers the bio, falls back to the signature, and is hidden when both
            // are empty.
            if (!TextUtils.isEmpty(buddyEntry.bio)) {
                itemView.setSubtitleDownVisibility(View.VISIBLE);
                itemView.setSubtitleDownText(buddyEntry.bio);
            } else if (!TextUtils.isEmpty(buddyEntry.signature)) {
                itemView.setSubtitleDownVisibility(View.VISIBLE);
                itemView.setSubtitleDownText(buddyEntry.signature);
            } else {
                itemView.setSubtitleDownVisibility(View.GONE);
            }

            // The listener is replaced on every bind so a recycled row opens its current buddy,
            // not the previous one.
            itemView.getTouchableItem().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openThread(buddyEntry);
                }
            });

            itemView.setAvatarResource(R.drawable.all_avatar_user_default);
            ImageView avatar = itemView.getAvatar();

            String photoUrl = PhotoNameUtil.getThumbnailAvatarUrl(buddyEntry.photoUrl);
            Bitmap defaultBM = mImageWorker.avatarBmpCache.getRoundBmp(R.drawable.all_avatar_service, true);
            Bitmap defaultLoadingBM = mImageWorker.avatarBmpCache.getRoundBmp(R.drawable.all_avatar_service_loading, true);

            // Cancels any load still pending for this recycled ImageView so an earlier buddy's
            // avatar can't land after this one is set.
            mImageWorker.cancel(avatar);

            // With no photo URL, or while SDCardUtils reports the card busy, shows the default
            // round service avatar at once instead of loading.
            if (TextUtils.isEmpty(photoUrl) || SDCardUtils.isSDCardBusy()) {
                avatar.setImageBitmap(defaultBM);
            } else {
                // While the download runs, the view shows the loading variant of the service
                // avatar.
                HttpImage shi = new HttpImage(photoUrl);
                shi.loadingBitmap = defaultLoadingBM;
                shi.filter = new AvatarFilter();
                mImageWorker.loadImage(shi, avatar);
            }

            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openThread(buddyEntry);
                }
            });

            return itemView;
        }
    }

    /**
     * Maps list positions to the 28 sections of mSections and back, using the first letter
     * BuddyCache.getFirstLetterByName gives for each display name.
     */
    private SectionIndexer mSectionIndexer = new SectionIndexer() {
        // Index 0 is the star section, which getPositionForSection maps to the top of the list; A
        // to Z follow at 1 to 26 and # at 27.
        private String mSections = "★ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

        @Override
        public Object[] getSections() {
            String[] sections = new String[mSections.length()];
            for (int i = 0; i < mSections.length(); i++)
                sections[i] = String.valueOf(mSections.charAt(i));
            return sections;
        }

        @Override
        public int getSectionForPosition(int position) {
            // For buddy rows the position minus the header count indexes mBuddyList; with one
            // header, position 1 is entry 0, and a name whose first letter is C gives section 3.
            if (position >= mListView.getHeaderViewsCount()) {
                int characterIndex = 0;
                // An out-of-range buddy index leaves the section at 0.
                if (mBuddyList != null) {
                    int buddyEntryPostion = position - mListView.getHeaderViewsCount();
                    if (buddyEntryPostion >= 0 && buddyEntryPostion < mBuddyList.size()) {
                        BuddyEntry buddyEntry = mBuddyList.get(position
                                - mListView.getHeaderViewsCount());
                        char firstLetter = BuddyCache.getFirstLetterByName(buddyEntry
                                .getLocalDisplayName());
                        // indexOf returns -1 when the letter is not in mSections.
                        characterIndex = mSections.indexOf(firstLetter);
                    }
                }
                return characterIndex;
            }
            // header rows map to the section with their own index
            return position;
        }

        @Override
        public int getPositionForSection(int section) {
            if (mBuddyList != null) {
                // Walks back from the requested section until some buddy starts with that letter;
                // with no C names, section 3 tries C, then B, then A, and reaching section 0
                // returns position 0.
                for (int i = section; i >= 0; i--) {
                    if (i == 0) {
                        return i;
                    }
                    // Linear scan returning the first buddy with the letter, which is that
                    // letter's first row because mBuddyList is sorted; a match at entry 4 with one
                    // header gives position 5.
                    for (int j = 0; j < mBuddyList.size(); j++) {
                        BuddyEntry buddyEntry = mBuddyList.get(j);
                        char firstLetter = BuddyCache.getFirstLetterByName(buddyEntry
                                .getLocalDisplayName());
                        if (String.valueOf(mSections.charAt(i)).equalsIgnoreCase(
                                String.valueOf(firstLetter))) {
                            return j + mListView.getHeaderViewsCount();
                        }
                    }
                }
            }
            // Reached only when mBuddyList is null or the section is negative.
            return 0;
        }
    };

}
