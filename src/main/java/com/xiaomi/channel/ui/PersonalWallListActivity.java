/*
 * Shows a paged list of wall posts by the accounts named in the launching intent, loading older
 * pages as the user scrolls or taps the footer and reloading the newest page on pull-down.
 * onCreate fills uuids and starts the first LoadItemsTask, which fills the shared items list, sets
 * hasMore and canLoadMore, and redraws the adapter; the scroll and click handlers read those
 * fields to ask for the next page, keyed by the last item's postTime. A long press offers copy,
 * share, send to chat, edit, forward or delete, and edit and forward go through an input screen
 * whose result comes back in onActivityResult. Forwarding spans several calls: startForward fills
 * the target and forward fields, then PostTask's sendWallPost, or a cancelled result, clears them.
 * Static nested tasks and listeners each hold the activity and change its fields, and their
 * network calls run in doInBackground.
 */
package com.xiaomi.channel.ui;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.evteria.live.common.player.AudioPlayerManager;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.audio.MediaPlayerObserver;
import com.xiaomi.channel.common.audio.PlayerStatus;
import com.xiaomi.channel.common.controls.TitleBarCommon;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.common.data.MessageType;
import com.xiaomi.channel.common.dialog.AlertDialogBuilder;
import com.xiaomi.channel.common.image.ImageCacheFactory;
import com.xiaomi.channel.common.image.ImageLoader2;
import com.xiaomi.channel.common.network.SendManager;
import com.xiaomi.channel.common.network.SendOptions;
import com.xiaomi.channel.common.network.StoragePaths;
import com.xiaomi.channel.common.utils.ActionRoutingUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.base.network.NetworkState;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.util.WallUtils;
import com.xiaomi.channel.util.WallUtils.WallItemData;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.ContextMenu;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements OnScrollListener itself so that the list's scroll events drive both paging and the
 * pausing of image loads.
 */
@SuppressLint("ShowToast")
// 个人墙列表
public class PersonalWallListActivity extends ListActivity implements
        OnScrollListener {
    /**
     * Key of the String array extra that lists the accounts whose posts are shown; onCreate
     * finishes the activity when it is absent or empty.
     */
    public static final String EXTRA_UUIDS = "extra_uuids";

    /**
     * Item ids of the context menu entries; ContextMenuCreator adds them and onContextItemSelected
     * switches on them, so both sides must use the same values.
     */
    private static final int MENU_COPY = 0;
    private static final int MENU_FORWARD = 1;
    private static final int MENU_SHARE = 2;
    private static final int MENU_DELETE = 3;
    private static final int MENU_EDIT = 4;
    private static final int MENU_SEND_TO_CHAT = 5;

    /**
     * Request codes for startActivityForResult, matched in onActivityResult; only a cancelled
     * REQUEST_POST resets the forward state.
     */
    private static final int REQUEST_EDIT = 0;
    private static final int REQUEST_POST = 1;
    private static final int REQUEST_DETAIL = 2;

    /**
     * Bundle key for the list view's saved scroll state.
     */
    private static final String LIST_STATE_KEY = "listState";

    /**
     * Summary text of the forwarded item's attachments, set by startForward, empty when it has
     * none, and cleared after a post or a cancel.
     */
    private String attachmentSummary;
    MediaPlayerObserver audioPlayer;

    /**
     * Number of items asked for per load; a reply with at least this many sets hasMore. Example:
     * 20 asked and 20 returned means more may follow, while 13 returned means the end was reached.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Static, so one value is shared by every instance; onResume sets it, onPause clears it, and
     * isActivityResumed reports it.
     */
    private static boolean resumed = false;

    private Toast toast;
    /**
     * True when the last load returned a full page; a footer tap in onListItemClick loads more
     * only while it holds.
     */
    boolean hasMore;
    String myJid;
    /**
     * Its list_footview child is shown while a load runs and when the list is empty, and is hidden
     * otherwise.
     */
    View footerView;
    ImageLoader2 imageLoader;
    WallListAdapter adapter;
    private int orientation;

    // forward
    private boolean forwarding;
    /**
     * Filled by startForward: for a plain post these describe the post itself, and for a post that
     * is already a forward they describe the original post. Cleared by sendWallPost or by a
     * cancelled REQUEST_POST.
     */
    private String forwardId;
    private String forwardAuthor;
    private String forwardJid;
    private String forwardContent;

    /**
     * actId of the item being forwarded; sendWallPost passes it to WallUtils.postWallItem.
     */
    private String targetId;
    private String targetTag;
    private String targetNote;
    /**
     * Mentions returned by the input screen; CommentTask and PostTask send an empty string in its
     * place when it is null.
     */
    String atTargets;
    private int syncSinaFlag;

    /**
     * Rows backing the adapter, in the order the server returned them; list position p maps to
     * index p minus the header count.
     */
    final List<WallItemData> items = new ArrayList<WallItemData>();
    /**
     * Scroll state held from onRestoreInstanceState until onResume applies it and sets it back to
     * null.
     */
    private Parcelable listState = null;
    boolean loading = false;
    /**
     * Set by onScroll when the last row is visible, and read by onScrollStateChanged to decide
     * whether to page.
     */
    private boolean scrolledToEnd = false;
    /**
     * Copied from hasMore after each load; it gates paging triggered by scrolling.
     */
    boolean canLoadMore = false;
    /**
     * Account ids from the intent; every page load queries all of them.
     */
    final ArrayList<String> uuids = new ArrayList<String>();
    TitleBarCommon titleBar = null;
    final ArrayList<Integer> positions = new ArrayList<Integer>();

    /**
     * Linear scan that returns the first item whose actId matches, or null when no item matches,
     * for example after the item was removed meanwhile.
     */
    private WallItemData findItemById(String itemId) {
        for (WallItemData item : items) {
            if (item.actId.equals(itemId)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Starts an asynchronous page load. An offsetDate of Long.MAX_VALUE asks for the newest page
     * and makes the task replace items instead of appending to them.
     */
    private void loadItems(long offsetDate, int count) {
        LoadItemsTask task = new LoadItemsTask(this, offsetDate, count);
        task.execute();
    }

    /**
     * Stores the forward target in the activity's fields and opens the input screen, whose text
     * comes back under REQUEST_POST.
     */
    private void startForward(WallItemData item) {
        // remote types 1 and 3 cannot be forwarded
        if (item.status == 1
                || item.status == 3) {
            Toast.makeText(this, R.string.forward_forbid_hint,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // Stays empty for a plain post, so the input screen opens with no quoted text.
        String forwardText = "";
        // Used as the name when the poster is not in the buddy cache.
        String userName = " ";
        BuddyEntry buddy = BuddyCache.getBuddy(item.posterId, this);
        if (buddy != null) {
            userName = buddy.getLocalDisplayNameForAllType();
        }
        String userJid = JIDUtils.toJid(WifiMessage.Buddy.tryGetAccount(item.posterId, this));

        targetId = item.actId;
        targetTag = item.tag;
        targetNote = item.note;
        if (item.att != null && item.att.size() > 0) {
            attachmentSummary = Attachment.getAttachmentsString(item.att);
        } else {
            attachmentSummary = "";
        }
        // A plain post is forwarded as itself. A post that is itself a forward keeps the chain in
        // the prefilled text: with poster name Ann, jid a@x and content "hi" the text becomes
        // "//@Ann<a@x>：hi", while forwardId and the other fields point at the original post.
        if (TextUtils.isEmpty(item.oriActId)) {
            forwardAuthor = userName;
            forwardJid = userJid;
            forwardContent = item.content;
            forwardId = item.actId;
        } else {
            forwardText = String
                    .format("//@%1$s<%2$s>：%3$s", userName, userJid, item.content);
            forwardId = item.oriActId;
            forwardAuthor = item.oriNick;
            forwardJid = item.oriUUID;
            forwardContent = item.oriContent;
        }

        // Set before the input screen opens; it is reset in sendWallPost or on a cancelled result.
        forwarding = true;
        String forwardOriType = "";
        // Only the first attachment decides the label: an audio MIME type gives the voice label,
        // an image type the photo label, and anything else leaves it empty.
        if (item.att != null && item.att.size() > 0) {
            if (item.att.get(0).mimeType.startsWith("audio/")) {
                forwardOriType = getString(R.string.info_voice);
            } else if (item.att.get(0).mimeType.startsWith("image/")) {
                forwardOriType = getString(R.string.info_photo);
            }
        }

        final Intent forwardIntent = new Intent(this, FloatInputActivity.class);
        forwardIntent.putExtra("extra_char_limit", 10000);
        forwardIntent.putExtra("extra_title", getString(R.string.forward_topic));
        forwardIntent.putExtra("result_serializable_data", item);
        forwardIntent.putExtra("extra_btn_text", getString(R.string.confirm));
        forwardIntent.putExtra("extra_text", forwardText);
        forwardIntent.putExtra("extra_is_sina_btn_visible", false);
        forwardIntent.putExtra("extra_forward_ori_content", forwardContent);
        forwardIntent.putExtra("extra_forward_ori_type", forwardOriType);
        // The result arrives in onActivityResult, which starts a PostTask when text came back or
        // clears the forward fields when the user cancelled.
        startActivityForResult(forwardIntent, REQUEST_POST);
    }


    /**
     * Opens the item's detail screen; its REQUEST_DETAIL result can delete, update or add an item
     * in the list.
     */
    private void openDetail(WallItemData item, boolean showReply) {
        final Intent intent = new Intent(this, WallDetailActivity.class);
        intent.putExtra("extra_from", 2);
        intent.putExtra("ext_ori_itm", item);
        if (showReply) {
            intent.putExtra("ext_show_reply", true);
        }
        startActivityForResult(intent, REQUEST_DETAIL);
    }


    /**
     * Runs on PostTask's background thread. It posts under targetId, then clears the forward
     * fields whatever the outcome, so the next forward starts empty, and returns the post's
     * result.
     */
    final boolean sendWallPost(String text, long preI, long nextI, String webUrl) {
        boolean result = WallUtils.postWallItem(targetId, text, false, nextI, preI, webUrl, this, null);
        forwarding = false;
        forwardId = "";
        forwardContent = "";
        forwardAuthor = "";
        forwardJid = "";
        attachmentSummary = "";
        targetNote = null;
        targetTag = null;
        return result;
    }

    public static boolean isActivityResumed() {
        return resumed;
    }

    /**
     * Returns the current time in milliseconds paired with zero; PostTask passes first and second
     * into sendWallPost's preI and nextI.
     */
    final Pair<Long, Long> getTimeBounds() {
        long time = new Date().getTime();
        return new Pair<Long, Long>(time, 0L);
    }


    /**
     * Called from onCreate before setAdapter, because older Android versions only accept footer
     * views added before the adapter is set. The footer starts hidden, and LoadItemsTask shows it
     * while loading or when the list is empty.
     */
    private void setupFooter() {
        final LayoutInflater inflater = LayoutInflater.from(this);
        footerView = inflater.inflate(R.layout.footer_list_round, null);
        ImageView imageView = (ImageView) footerView.findViewById(R.id.emptylist_round_bk);
        imageView.setImageResource(R.drawable.w_list_no_personal);
        TextView textView = (TextView) footerView.findViewById(R.id.emptylist_round_text);
        textView.setText(R.string.empty_wall);
        getListView().addFooterView(footerView);
        footerView.findViewById(R.id.list_footview).setVisibility(View.GONE);
    }

    /**
     * Ends the pull-down indicator; LoadItemsTask calls it after every load, including loads that
     * pull-down did not start.
     */
    public void stopRefreshing() {
        ((PullDownRefreshListView) getListView()).onRefreshComplete();
    }

    /**
     * Any result other than RESULT_OK returns early, and only a cancelled REQUEST_POST clears the
     * forward state. An OK REQUEST_EDIT posts a comment, an OK REQUEST_POST posts the forward, and
     * REQUEST_DETAIL applies the detail screen's changes to the list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            if (requestCode == REQUEST_POST) {
                forwarding = false;
                forwardId = "";
                forwardContent = "";
                forwardAuthor = "";
                forwardJid = "";
                attachmentSummary = "";
                targetNote = null;
                targetTag = null;
            }
            return;
        }

        WallItemData item;
        WallItemData new_item;
        if (requestCode == REQUEST_EDIT) {
            String content = data.getStringExtra("result_text");
            atTargets = data.getStringExtra("result_at_targets");
            syncSinaFlag = data.getIntExtra("result_sync_sina_flag", 0);
            // The returned item is a deserialized copy, so indexOf finds the list's own instance
            // through WallItemData equality; CommentTask then bumps that instance's reply count.
            item = items.get(items.indexOf(data.getSerializableExtra("result_serializable_data")));
            if (item != null && !TextUtils.isEmpty(item.actId) && !TextUtils.isEmpty(content)) {
                CommentTask task = new CommentTask(this, item, content);
                task.execute();
            }
        } else if (requestCode == REQUEST_POST) {
            final String text = data.getStringExtra("result_text");
            atTargets = data.getStringExtra("result_at_targets");
            syncSinaFlag = data.getIntExtra("result_sync_sina_flag", 0);
            if (!TextUtils.isEmpty(text)) {
                PostTask task = new PostTask(this, text);
                task.execute();
            }
        } else if (requestCode == REQUEST_DETAIL){
            boolean isDeleted = data.getBooleanExtra("result_is_deleted", false);
            WallItemData resultItem = (WallItemData) data.getSerializableExtra("result_item");
            new_item = (WallItemData) data.getSerializableExtra("result_new_item");
            // A deleted item is removed, and otherwise the list's item takes the returned item's
            // fields through update, so the row stays the same object.
            if (resultItem != null) {
                item = findItemById(resultItem.actId);
                if (item != null) {
                    if (isDeleted) {
                        items.remove(item);
                    } else {
                        item.update(resultItem);
                    }
                }
            }
            // An item returned by the detail screen goes to the top, ahead of older posts.
            if (new_item != null) {
                items.add(0, new_item);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // When this activity runs inside a parent activity, back is handed to the parent so the
        // parent decides what closes.
        if (getParent() != null) {
            getParent().onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Positions at or below zero pass straight to super. Otherwise the header count is subtracted:
     * with one header, position 3 maps to items index 2.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        if (menuInfo.position <= 0) {
            return super.onContextItemSelected(item);
        }
        final WallItemData wallItem = items.get(menuInfo.position
                - getListView().getHeaderViewsCount());
        final String data = wallItem.content;
        switch (item.getItemId()) {
            case MENU_COPY:
                ClipboardManager clipboard = (ClipboardManager) getSystemService(
                        CLIPBOARD_SERVICE);
                clipboard.setText(data);
                break;
            case MENU_FORWARD:
                startForward(wallItem);
                break;
            case MENU_SHARE:
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(android.content.Intent.EXTRA_TEXT, String.format(getString(R.string.shareTemplate), data));
                startActivity(Intent
                        .createChooser(intent, getString(R.string.share_menu_text)));
                break;
            // Deletion needs a confirmation, and DeleteConfirmListener runs the server delete and
            // updates the list.
            case MENU_DELETE:
                String id = wallItem.actId;
                AlertDialogBuilder alertDialog = new AlertDialogBuilder(this);
                alertDialog.setMessage(R.string.delete_wall);
                alertDialog.setPositiveButton(R.string.delete, new DeleteConfirmListener(this, id));
                alertDialog.setNegativeButton(R.string.cancel, null);
                alertDialog.show();
                break;
            // Despite the edit title, the text returned under REQUEST_EDIT is posted as a comment
            // on this item.
            case MENU_EDIT:
                final Intent editIntent = new Intent(this, FloatInputActivity.class);
                editIntent.putExtra("extra_char_limit", 10000);
                editIntent.putExtra("extra_title", getString(R.string.edit));
                editIntent.putExtra("result_serializable_data", wallItem);
                editIntent.putExtra("extra_btn_text", getString(R.string.confirm));
                editIntent.putExtra("extra_is_sina_btn_visible", false);
                startActivityForResult(editIntent, REQUEST_EDIT);
                break;
            // Sends the item's text to chat under the poster's jid and display name, with the
            // item's actId as the id.
            case MENU_SEND_TO_CHAT:
                SendOptions opts = new SendOptions();
                opts.type = 1;
                opts.content = wallItem.content;
                String jid = JIDUtils.toJid(WifiMessage.Buddy.tryGetAccount(wallItem.posterId, this));
                String name = WifiMessage.Buddy.getDisplayName(wallItem.posterId, this);
                opts.jid = jid;
                opts.name = name;
                opts.id = wallItem.actId;

                // An item with no attachments is sent as text only.
                if (wallItem.att == null || wallItem.att.size() <= 0) {
                    SendManager.send(this, opts);
                    break;
                }

                // Only the first attachment is used. Without a url its local path is sent; an
                // image prefers originalUrl and falls back to url; audio sends url; other types
                // send no media field.
                Attachment attach = wallItem.att.get(0);
                int fileType = StoragePaths.getFileType(attach.mimeType);
                if (TextUtils.isEmpty(attach.url)) {
                    opts.localPath = attach.localPath;
                } else if (MessageType.isImage(fileType)) {
                    if (!TextUtils.isEmpty(attach.originalUrl)) {
                        opts.imageUrl = attach.originalUrl;
                    } else {
                        opts.imageUrl = attach.url;
                    }
                } else if (MessageType.isAudio(fileType)) {
                    opts.audioUrl = attach.url;
                }
                SendManager.send(this, opts);

                break;
        }
        // Returns super's result even for choices handled above.
        return super.onContextItemSelected(item);
    }

    /**
     * An account is needed. Without one the activity finishes and routes to the app's launcher
     * activity, and without account ids in the intent it finishes as well.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!XiaoMiJID.hasAccount(this)) {
            finish();
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(
                    "com.xiaomi.channel",
                    "com.xiaomi.channel.ui.ChannelLauncherActivity"));
            ActionRoutingUtils.route(this, intent);
            return;
        }
        imageLoader = new ImageLoader2(getApplicationContext());
        imageLoader.setImageCache(ImageCacheFactory.getImageCache(this, "common_image_cache"));
        String[] intentUuids = getIntent().getStringArrayExtra(EXTRA_UUIDS);
        if (intentUuids == null || intentUuids.length == 0) {
            finish();
            return;
        }
        for (final String uuid : intentUuids) {
            uuids.add(uuid);
        }
        orientation = getResources().getConfiguration().orientation;
        myJid = XiaoMiJID.getInstance(this).getUuid();

        // The layout's list must be a PullDownRefreshListView, because the list is cast to that
        // type here and in other methods.
        setContentView(LayoutInflater.from(this).inflate(R.layout.wall_list_round, null));
        titleBar = (TitleBarCommon) findViewById(R.id.title_bar);
        // Handle adapter and items
        final PullDownRefreshListView listView = (PullDownRefreshListView) getListView();
        adapter = new WallListAdapter(this, this);
        // Must precede setAdapter, as explained at setupFooter.
        setupFooter();
        listView.setAdapter(adapter);
        listView.setRefreshListener(new RefreshListener(this));
        listView.setDividerHeight(0);
        listView.setOnScrollListener(this);
        listView.setHeaderBackground(getResources().getDrawable(R.drawable.listview_round_header));
        listView.setFooterBackground(getResources().getDrawable(R.drawable.listview_round_footer));
        listView.setOnCreateContextMenuListener(new ContextMenuCreator(this));
        // items is a new list in each instance and nothing fills it before this point, so every
        // create loads the newest page.
        if (items.size() == 0) {
            loadItems(Long.MAX_VALUE, PAGE_SIZE);
        }

        // Each player status change redraws the list, through AudioPlayerListener.
        audioPlayer = MediaPlayerObserver.createObserver(this, new AudioPlayerListener(this));
        toast = Toast.makeText(this, getString(R.string.audio_too_long), Toast.LENGTH_SHORT);
        listView.setHeaderText("");
        // The generic personal-wall title is set only when the user's own account is not among
        // those shown.
        if (!uuids.contains(myJid)){
            titleBar.setBuddyNameResource(R.string.personal_wall);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Header rows are ignored. A row with no WallItemData tag, such as the footer, loads the next
     * page when hasMore holds, starting from the last item's postTime or from the newest page if
     * the list is empty; any other row opens its detail.
     */
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        if (position < getListView().getHeaderViewsCount()) {
            return;
        }

        WallItemData item = (WallItemData) v.getTag();
        if (item == null) {
            if (hasMore) {
                if (items.size() == 0) {
                    loadItems(Long.MAX_VALUE, PAGE_SIZE);
                } else {
                    loadItems(items.get(items.size() - 1).postTime, PAGE_SIZE);
                }
            }
            return;
        }

        openDetail(item, false);
    }

    /**
     * Stops image loading and any voice playback and tells the list it is hidden, so nothing keeps
     * running while the screen is away.
     */
    @Override
    protected void onPause() {
        super.onPause();
        imageLoader.stop();
        resumed = false;
        AudioPlayerManager.getInstance(this).stop();
        PullDownRefreshListView listView = (PullDownRefreshListView) getListView();
        listView.onViewHide();
    }

    /**
     * Restore the list if available
     */
    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        // Kept until onResume, which applies it to the list.
        listState = state.getParcelable(LIST_STATE_KEY);
    }

    /**
     * Applies a restored scroll position once, then drops it, so a later resume does not jump back
     * to it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (listState != null) {
            getListView().onRestoreInstanceState(listState);
        }
        imageLoader.resume();
        listState = null;
    }

    /**
     * Saves the state of the list
     */
    @Override
    protected void onSaveInstanceState(Bundle state) {
        // Saves the list view's scroll state under LIST_STATE_KEY.
        super.onSaveInstanceState(state);
        listState = getListView().onSaveInstanceState();
        state.putParcelable(LIST_STATE_KEY, listState);
    }

    /**
     * totalItemCount counts headers and footer too. Example: first visible 15, 6 visible, total 21
     * gives 21 ≥ 21, so the end is visible.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
            scrolledToEnd = true;
        } else {
            scrolledToEnd = false;
        }
    }

    /**
     * load item when scroll to the end.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Image loading pauses only during a fling. When scrolling settles to idle with the last
        // row visible, the next page loads from the last item's postTime, but only if the last
        // load returned a full page and none is running.
        if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
            imageLoader.pause();
        } else {
            imageLoader.resume();
            if (scrolledToEnd) {
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                    if (canLoadMore && !loading) {
                        loadItems(items.get(items.size() - 1).postTime,
                                PAGE_SIZE);
                    }
                }
            }
        }
    }

    /**
     * Shows a short toast when the network is connecting, reconnecting or offline, each time the
     * activity starts.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (NetworkState.isConnecting() || NetworkState.isReconnecting()) {
            Toast.makeText(getApplicationContext(), this.getString(R.string.retrying), Toast.LENGTH_SHORT).show();
        } else if (NetworkState.isOffline()) {
            Toast.makeText(getApplicationContext(), this.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the detail screen for any clicked view tagged with a WallItemData.
     */
    private final View.OnClickListener clickListener = new WallClickListener(this);

    /** Each state of the voice player redraws the list, so the playing row shows it. */
    static class AudioPlayerListener implements MediaPlayerObserver.PlayStatusListener {
        private final PersonalWallListActivity activity;

        AudioPlayerListener(PersonalWallListActivity activity) {
            this.activity = activity;
        }

        /**
         * The adapter is checked for null before it is used.
         */
        @Override
        public void onPlayStatusChanged(PlayerStatus newStatus) {
            if (activity.adapter != null) {
                activity.adapter.notifyDataSetChanged();
            }
        }
    }

    /** Loads a page of the viewed users' wall items older than offsetDate from the server. */
    static class LoadItemsTask extends AsyncTask<Void, Void, List<WallItemData>> {
        private final PersonalWallListActivity activity;
        private final long offsetDate;
        private final int count;

        LoadItemsTask(PersonalWallListActivity activity, long offsetDate, int count) {
            this.activity = activity;
            this.offsetDate = offsetDate;
            this.count = count;
        }

        /**
         * Runs on the main thread before the request, so the loading flag already blocks scroll
         * and pull-down loads while this one is pending.
         */
        @Override
        protected void onPreExecute() {
            activity.loading = true;
            activity.footerView.findViewById(R.id.list_footview).setVisibility(View.VISIBLE);
        }

        @Override
        protected List<WallItemData> doInBackground(Void... params) {
            // Queries every account in uuids for count items older than offsetDate, passing a
            // fresh empty list for the last argument.
            return WallUtils.pullWallMsgByAccounts(activity.uuids, offsetDate, count, activity, new ArrayList<Integer>());
        }

        @Override
        protected void onPostExecute(List<WallItemData> result) {
            activity.loading = false;
            activity.stopRefreshing();
            if (result != null) {
                // A newest-page load replaces the list, and an older-page load appends to it.
                if (offsetDate == Long.MAX_VALUE) {
                    activity.items.clear();
                }
                activity.items.addAll(result);
                // A failed load (null result) ends paging until the next refresh.
                activity.hasMore = result.size() >= count;
            } else {
                activity.hasMore = false;
            }
            activity.canLoadMore = activity.hasMore;
            // The footer shows its empty-wall placeholder only when no items remain.
            activity.footerView.findViewById(R.id.list_footview).setVisibility(
                    activity.items.isEmpty() ? View.VISIBLE : View.GONE);
            activity.adapter.notifyDataSetChanged();
        }
    }

    /** Posts a comment on an item; on success its reply count goes up. */
    static class CommentTask extends AsyncTask<Void, Void, Boolean> {
        private final PersonalWallListActivity activity;
        private final WallItemData item;
        private final String content;

        CommentTask(PersonalWallListActivity activity, WallItemData item, String content) {
            this.activity = activity;
            this.item = item;
            this.content = content;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Success means doReply returned a non-null value.
            return WallUtils.doReply(item.actId, content,
                    activity.atTargets != null ? activity.atTargets : "", activity, 0) != null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                // The count is raised locally, without a reload, so the row updates at once.
                item.replyCount++;
                activity.adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(activity, R.string.no_network, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** Sends the forward set up by startForward. */
    static class PostTask extends AsyncTask<Void, Void, Boolean> {
        private final PersonalWallListActivity activity;
        private final String text;

        PostTask(PersonalWallListActivity activity, String text) {
            this.activity = activity;
            this.text = text;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Runs sendWallPost off the main thread, which also clears the forward fields.
            Pair<Long, Long> bounds = activity.getTimeBounds();
            return activity.sendWallPost(text, bounds.first, bounds.second,
                    activity.atTargets != null ? activity.atTargets : "");
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // On success the forward label is shown as confirmation, and on failure the no-network
            // message.
            Toast.makeText(activity, result ? R.string.forward_topic : R.string.no_network, Toast.LENGTH_SHORT).show();
        }
    }

    /** Deletes the item on the server and from the list. */
    static class DeleteConfirmListener implements DialogInterface.OnClickListener {
        private final PersonalWallListActivity activity;
        private final String id;

        DeleteConfirmListener(PersonalWallListActivity activity, String id) {
            this.activity = activity;
            this.id = id;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... params) {
                    return WallUtils.deleteWallMsg(id, activity);
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    // The item is looked up by id after the delete finishes, so the row removed is
                    // the one with that id even if the list changed meanwhile; nothing changes on
                    // failure.
                    WallItemData removed = result ? activity.findItemById(id) : null;
                    if (removed != null) {
                        activity.items.remove(removed);
                        activity.adapter.notifyDataSetChanged();
                    }
                }
            }.execute();
        }
    }

    /** Pull-down reloads the newest page. */
    static class RefreshListener implements PullDownRefreshListView.OnRefreshListener {
        private final PersonalWallListActivity activity;

        RefreshListener(PersonalWallListActivity activity) {
            this.activity = activity;
        }

        /**
         * Refuses to start a pull-down refresh while a load is running.
         */
        @Override
        public boolean onBeforeRefresh() {
            return !activity.loading;
        }

        /**
         * No work runs here; onPostRefresh starts a LoadItemsTask for the newest page, and that
         * task ends the refresh indicator.
         */
        @Override
        public boolean doRefreshInBackground() {
            return true;
        }

        @Override
        public void onPostRefresh(boolean success) {
            activity.loadItems(Long.MAX_VALUE, PAGE_SIZE);
        }

        @Override
        public void onPullDownStarted() {
        }
    }

    /** Copy, forward, share and send for every item; edit and delete for the user's own. */
    static class ContextMenuCreator implements View.OnCreateContextMenuListener {
        private final PersonalWallListActivity activity;

        ContextMenuCreator(PersonalWallListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
            // The bounds check leaves header and footer rows without a menu.
            int index = info.position - activity.getListView().getHeaderViewsCount();
            if (index < 0 || index >= activity.items.size()) {
                return;
            }
            WallItemData item = activity.items.get(index);
            menu.add(0, MENU_COPY, 0, R.string.copy);
            menu.add(0, MENU_FORWARD, 0, R.string.forward_topic);
            menu.add(0, MENU_SHARE, 0, R.string.share_menu_text);
            menu.add(0, MENU_SEND_TO_CHAT, 0, R.string.send);
            // Edit and delete appear only when the poster's UUID equals the user's own.
            if (activity.myJid != null && activity.myJid.equals(item.posterUUID)) {
                menu.add(0, MENU_EDIT, 0, R.string.edit);
                menu.add(0, MENU_DELETE, 0, R.string.delete);
            }
        }
    }

    /** A tap on a row opens its detail. */
    static class WallClickListener implements View.OnClickListener {
        private final PersonalWallListActivity activity;

        WallClickListener(PersonalWallListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Views without an item tag, such as the footer, are ignored.
            if (v.getTag() instanceof WallItemData) {
                activity.openDetail((WallItemData) v.getTag(), false);
            }
        }
    }
}
