/*
 * Runs a two-phase global search and shows the results as list rows. doSearch cancels the previous
 * search and starts SearchTask on one shared background thread. That task turns index hits into
 * GlobalSearchItem rows: buddy rows first, then one row per group for matching members. It
 * publishes them on the main thread and then queues SearchMsgTask, which appends per-buddy
 * message-record rows and publishes the combined list again. Each phase publishes only while its
 * keyword still equals mKeyword, the activity is not finishing and the task is not cancelled.
 * getView binds each row and sends clicks by row type to chat, message-record, profile or
 * member-list screens, using the member lists stored in memberUIdMap by the phase that was shown.
 */
package com.xiaomi.channel.search;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.biz.ChatMessageBiz;
import com.xiaomi.channel.biz.UserBuddyBiz;
import com.xiaomi.channel.cache.MucInfoCache;
import com.xiaomi.channel.cache.SubscriptionBuddyCache;
import com.xiaomi.channel.common.ui.BuddyNameView;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.data.MucInfoForCache;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.manager.RobotBuddyManager;
import com.xiaomi.channel.namecard.activity.UserInfoActivity;
import com.xiaomi.channel.pojo.UserBuddy;
import com.xiaomi.channel.search.activity.MessagesRecordActivity;
import com.xiaomi.channel.search.activity.MucMemberSearchResultActivity;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.basev6.GroupHeaderV6;
import com.xiaomi.channel.ui.chatdetail.activity.ComposeMessageActivity;
import com.xiaomi.channel.utils.ICallBack;
import com.xiaomi.channel.utils.MLAvatarUtils;
import com.xiaomi.channel.utils.SizeBaseOnFontUtils;
import com.xiaomi.channel.utils.TextSizeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class GlobalSearchAdapter extends BaseAdapter {

    /**
     * These sizes are read once, when the adapter is constructed, using the font size current at
     * that moment. getView applies them only when it inflates a new row, so a later font change
     * needs a new adapter.
     */
    private int mLevel01TextSize = (int) SizeBaseOnFontUtils.getSize("font_size_level_1",
            "font_proposal_type_b2", TextSizeUtils.sCurrentFontSize);
    private int mLevel02TextSize = (int) SizeBaseOnFontUtils.getSize("font_size_level_2",
            "font_proposal_type_b2", TextSizeUtils.sCurrentFontSize);
    private int mAvatarWidth = (int) SizeBaseOnFontUtils.getSize("avatar_width",
            "font_proposal_type_b2", TextSizeUtils.sCurrentFontSize);
    private int mAvatarHeight = (int) SizeBaseOnFontUtils.getSize("avatar_height",
                "font_proposal_type_b2", TextSizeUtils.sCurrentFontSize);
    private int mItemheight = (int) SizeBaseOnFontUtils.getSize("list_height",
            "font_proposal_type_b2", TextSizeUtils.sCurrentFontSize);

    /**
     * Used to resolve strings and to start the target screens on click; both onPostExecute methods
     * check isFinishing on it before touching the list.
     */
    protected Activity mContext = null;
    /**
     * The latest keyword given to doSearch. Each task compares its own keyword with this value, so
     * results from a superseded search are dropped rather than shown.
     */
    private String mKeyword = "";
    /**
     * The most recently started first-phase task; cancelTask only ever acts on this one.
     */
    private SearchTask searchTask;
    /**
     * Single shared thread with an unbounded queue, so extra tasks wait in order instead of being
     * rejected; SearchTask and its follow-up SearchMsgTask both run here.
     */
    private static final ThreadPoolExecutor mSearchThreadPool = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>());

    /**
     * Becomes null in SearchTask.onPreExecute, which getCount reports as zero rows. Each phase
     * then replaces it wholesale with its own list instead of editing it in place.
     */
    private List<GlobalSearchItem> mSearchDataList = new ArrayList<>();
    /**
     * Receives onPostExecute(true) when either phase starts and onPostExecute(false) after a phase
     * publishes rows; it is skipped when null.
     */
    protected ICallBack mICallBack = null;

    /**
     * Used in two places for group-member summaries. doInBackground appends further names only
     * while the summary is at most this long, so one append can overshoot it.
     * createGlobalSearchItemForMemberTYPE then cuts the summary to this length. Example: 38 chars
     * plus "、Ann(100)" gives 47 chars, no later name is added, and the row shows the first 40.
     */
    final int subMaxLength = 40;
    /**
     * Section progress for header titles: 0 nothing added yet, 1 buddy title used, 2 member title
     * used, 3 message title used. Each builder sets a title only when this is below its own level,
     * so a section gets exactly one header even when an earlier section is empty. Reset to 0 when
     * SearchTask.doInBackground starts; only the single search thread touches it.
     */
    int firstItemIndex = 0;

    /**
     * One list row. type picks the click action, and title is non-empty only on the first row of
     * its section. count and targetId let member and message rows choose between opening a single
     * target and opening a list.
     */
    public static class GlobalSearchItem {

        public static final int TYPE_BUDDY = 1;
        public static final int TYPE_MUC_MEMBER = 2;
        public static final int TYPE_MESSAGE_RECORD = 3;
        public int type;
        /**
         * Number of hits the row stands for; a value of 1 makes a click open that one target
         * directly.
         */
        public int count = 0;
        public String targetId = "";
        public Buddy buddy;
        /**
         * Message position passed to the chat screen when a message row with count 1 is clicked;
         * buddy-row clicks pass -1 instead.
         */
        public long locate = -1;
        public String title = "";
        public CharSequence nameText = "";
        public CharSequence subText = "";
    }

    /**
     * Caches the row's child views so recycled rows skip findViewById; it is created and stored as
     * the tag only when a row is inflated.
     */
    private class SearchrItemViewHolder {
        public GroupHeaderV6 header;
        MLDraweeView avatarIv;
        BuddyNameView nameView;
        TextView subTitleTv;
        View listItem;
    }

    public GlobalSearchAdapter(Activity context, ICallBack callBack) {
        mContext = context;
        mICallBack = callBack;
    }

    public String getKeyWord() {
        return mKeyword;
    }

    /**
     * Sets isTaskCanceled even when the task has already finished. The follow-up SearchMsgTask
     * checks the same flag, so this also stops a pending second phase and its publish. Returns
     * true only when the task had not finished and cancel was requested.
     */
    public boolean cancelTask(boolean mayInterruptIfRunning) {
        if (searchTask != null) {
            searchTask.isTaskCanceled = true;
            if (AsyncTask.Status.FINISHED != searchTask.getStatus()) {
                searchTask.cancel(mayInterruptIfRunning);
                return true;
            }
        }
        return false;
    }

    /**
     * The keyword is stored before the task starts, so only the new task's results will match
     * mKeyword. The executor has a single thread, so the new task waits behind any background step
     * that is already running or queued.
     */
    public void doSearch(String keyword) {
        mKeyword = keyword;
        cancelTask(true);
        searchTask = new SearchTask(keyword);
        searchTask.executeOnExecutor(mSearchThreadPool);
    }

    @Override
    public int getCount() {
        // A null list means a search is pending and is shown as an empty list.
        return mSearchDataList != null ? mSearchDataList.size() : 0;
    }

    @Override
    public GlobalSearchItem getItem(int position) {
        return mSearchDataList != null ? mSearchDataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SearchrItemViewHolder holder = null;
        // The row is inflated and sized only on first use; recycled views keep the holder and the
        // sizes set here.
        if (convertView == null) {
            convertView = LayoutInflater.from(GlobalData.app()).inflate(R.layout.search_list_item, null);
            holder = new SearchrItemViewHolder();
            holder.header = (GroupHeaderV6) convertView.findViewById(R.id.header);

            holder.avatarIv = (MLDraweeView) convertView.findViewById(R.id.avatar);
            RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) holder.avatarIv
                    .getLayoutParams());
            // Existing params are kept when present and only the size is overridden, so settings
            // from the layout file survive; fresh params are created only when none exist.
            if (layoutParams != null) {
                layoutParams.width = mAvatarWidth;
                layoutParams.height = mAvatarHeight;
            } else {
                layoutParams = new RelativeLayout.LayoutParams(mAvatarWidth, mAvatarHeight);
            }
            holder.avatarIv.setLayoutParams(layoutParams);

            holder.nameView = (BuddyNameView) convertView.findViewById(R.id.buddy_name_view);
            holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLevel01TextSize);
            holder.subTitleTv = (TextView) convertView.findViewById(R.id.subtitle);
            holder.subTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLevel02TextSize);
            holder.listItem = convertView.findViewById(R.id.friend_list_item);

            // Row height is fixed from the font-based size in the same way: existing params are
            // adjusted, otherwise new ones are built.
            LinearLayout.LayoutParams l = (LinearLayout.LayoutParams) holder.listItem.getLayoutParams();
            if (l != null) {
                l.height = mItemheight;
            } else {
                l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mItemheight);
            }
            holder.listItem.setLayoutParams(l);

            convertView.setTag(holder);
        }
        // A recycled view already carries its holder in the tag.
        if (holder == null) {
            holder = (SearchrItemViewHolder) convertView.getTag();
        }

        // The header is display-only, so its background is cleared and clicks are disabled. This
        // is reapplied on every bind because the view may be recycled.
        holder.header.setBackgroundDrawable(null);
        holder.header.setClickable(false);
        final GlobalSearchItem item = getItem(position);
        // Only a section's first row has a title. Rows without one must hide the header
        // explicitly, because a recycled view may have shown a header before.
        if (!TextUtils.isEmpty(item.title)) {
            holder.header.setText(item.title);
            holder.header.setVisible(View.VISIBLE);
        } else {
            holder.header.setVisible(View.GONE);
        }
        // The subtitle is hidden when empty for the same recycling reason; buddy rows with no
        // subtitle would otherwise keep stale text.
        if (!TextUtils.isEmpty(item.subText)) {
            holder.subTitleTv.setText(item.subText);
            holder.subTitleTv.setVisibility(View.VISIBLE);
        } else {
            holder.subTitleTv.setVisibility(View.GONE);
        }
        holder.nameView.getTextView().setText(item.nameText);
        MLAvatarUtils.setAvatarView(item.buddy, holder.avatarIv);

        // A new listener is attached on every bind, capturing this position's item and replacing
        // the listener from the view's earlier use.
        holder.listItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MiliaoStatistic.recordAction(20150042);
                switch (item.type) {
                    case GlobalSearchItem.TYPE_BUDDY:
                        ComposeMessageActivity.start(mContext, item.buddy.getUuid(), item.buddy.getBuddyType(), null, -1);
                        break;
                    case GlobalSearchItem.TYPE_MESSAGE_RECORD:
                        // A single matching message opens the chat at item.locate with the
                        // keyword. Several matches open the message-record screen for that buddy
                        // with the keyword and buddy type.
                        if (item.count == 1) {
                            ComposeMessageActivity.start(mContext, item.buddy.getUuid(), item.buddy.getBuddyType(), mKeyword, item.locate);
                        } else {
                            Intent intent = new Intent(mContext, MessagesRecordActivity.class);
                            // The uuid goes into this extra as a String, while the member branch
                            // below passes the group uuid as a long.
                            intent.putExtra("buddy_uuid", item.buddy.getUuid()+"");
                            intent.putExtra("key_word", mKeyword);
                            intent.putExtra("buddy_type", item.buddy.getBuddyType());

                            mContext.startActivity(intent);

                        }
                        break;
                    case GlobalSearchItem.TYPE_MUC_MEMBER:

                        // With one matched member, targetId holds that member's uuid (set only
                        // when count is 1) and the profile opens. With several, the member-result
                        // screen receives this group's list from memberUIdMap.
                        if (item.count == 1) {
                            Intent intent = new Intent(mContext, UserInfoActivity.class);
                            intent.putExtra("account", item.targetId);
                            mContext.startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, MucMemberSearchResultActivity.class);
                            intent.putExtra("muc_buddy_id", item.buddy.getUuid());
                            intent.putExtra("key_word", mKeyword);
                            // The raw cast holds because every list in the map is created as an
                            // ArrayList in SearchTask.doInBackground.
                            intent.putParcelableArrayListExtra("muc_member_list", (ArrayList)memberUIdMap.get(item.buddy.getUuid()));
                            mContext.startActivity(intent);

                        }
                        break;
                    default:
                        break;
                }
            }
        });

        return convertView;
    }

    // Builds a result item for a user, group or subscription buddy, highlighting the matched field
    protected GlobalSearchItem createGlobalSearchItemForBuddyTYPE(Buddy buddy, int type, String keyWord) {
        GlobalSearchItem item;
        // A buddy missing from its cache gives null, and the caller skips it.
        if (buddy != null) {
            item = new GlobalSearchItem();
            item.type = GlobalSearchItem.TYPE_BUDDY;
            item.buddy = buddy;
            item.nameText = "";
            if (buddy.getBuddyType() == 0) {
                UserBuddy user = (UserBuddy) buddy;
                // Users that are the current account, or whose getType() is 3, get no row at all.
                if (user.isMe() || user.getType() == 3) {
                    return null;
                }
                // type is the bit mask from getSourceType(), and the branches are tried in order,
                // so the first match wins. With bit 4 and non-empty comments, the highlighted
                // comments are shown alone. Example: type 6 with comments "Bob" shows "Bob" and no
                // subtitle. Type 6 without comments falls through to the bit-2 branch and shows
                // the highlighted name.
                if ((type & 4) != 0
                        && !TextUtils.isEmpty(user.getComments())) {
                    item.nameText = CommonUtils
                            .highlightKeywordMatchPinyin(user.getComments(), keyWord.trim().split("\\s+"),
                                    R.color.color_common_green, true);
                } else if ((type & 2) != 0 && TextUtils.isEmpty(user
                        .getComments())) {
                    // The keyword is split on whitespace so each word is highlighted separately;
                    // doInBackground never calls the builders with an empty keyword.
                    item.nameText = CommonUtils.highlightKeywordMatchPinyin(user.getName(), keyWord
                            .trim().split("\\s+"), R.color.color_common_green, true);
                } else if ((type & 2) != 0 && !TextUtils.isEmpty(user
                        .getComments())) {
                    // When both comments and a name exist, the comments become the main text and
                    // the highlighted name moves to the subtitle after a label.
                    item.nameText = CommonUtils
                            .highlightKeywordMatchPinyin(user.getComments(), keyWord.trim().split("\\s+"),
                                    R.color.color_common_green, true);
                    SpannableStringBuilder ssb = new SpannableStringBuilder(mContext.getResources()
                            .getString(R.string.global_search_adapter_name));
                    ssb.append(CommonUtils.highlightKeywordMatchPinyin(user.getName(), keyWord.trim().split("\\s+"),
                            R.color.color_common_green, true));
                    item.subText = ssb;
                } else if ((type & 8) != 0) {
                    item.nameText = CommonUtils
                            .highlightKeywordMatchPinyin(user.getName(), keyWord.trim().split("\\s+"),
                                    R.color.color_common_green, true);
                    SpannableStringBuilder ssb = new SpannableStringBuilder(mContext.getResources()
                            .getString(R.string.global_search_adapter_contact));
                    ssb.append(CommonUtils.highlightKeywordMatchPinyin(user.getLocalContactName(), keyWord
                            .trim().split("\\s+"), R.color.color_common_green, true));
                    item.subText = ssb;
                } else if ((type & 1) != 0) {
                    item.nameText = CommonUtils
                            .highlightKeywordMatchPinyin(user.getName(), keyWord.trim().split("\\s+"),
                                    R.color.color_common_green, true);
                    // The label before the matched uuid is the account label, or the service label
                    // when RobotBuddyManager reports the uuid as a robot.
                    String hint = mContext.getString(R.string.buddy_message_search_account);
                    if (RobotBuddyManager.isRobot(user.getUuid())) {
                        hint = mContext.getString(R.string.buddy_message_search_service);
                    }
                    SpannableStringBuilder ssb = new SpannableStringBuilder(hint);
                    ssb.append(CommonUtils.highlightKeywordMatchPinyin(user.getUuid() + "", keyWord.trim()
                            .split("\\s+"), R.color.color_common_green, true));
                    item.subText = ssb;
                } else {
                    // When no known bit is set, the name is shown with the comments in parentheses
                    // if they differ. Example: name "Li" with comments "Boss" shows "Li(Boss)".
                    // The local contact name becomes the subtitle when present.
                    String name = buddy.getName();
                    if (!TextUtils.isEmpty(user.getComments()) && !user.getName().equals(user.getComments())) {
                        name += "(" + user.getComments() + ")";
                    }
                    if (!TextUtils.isEmpty(keyWord)) {
                        item.nameText = CommonUtils.highlightKeywordMatchPinyin(name, keyWord.trim().split("\\s+"), R.color.color_common_green, true);
                    } else {
                        item.nameText = name;
                    }
                    if (!TextUtils.isEmpty(user.getLocalContactName())) {
                        SpannableStringBuilder ssb = new SpannableStringBuilder(mContext.getResources()
                                .getString(R.string.global_search_adapter_name));
                        ssb.append(CommonUtils.highlightKeywordMatchPinyin(user.getLocalContactName(), keyWord
                                .trim().split("\\s+"), R.color.color_common_green, true));
                        item.subText = ssb;
                    }
                }
            } else {
                // For buddies that are not users, bit 2 shows the display name only. Bit 1 adds a
                // uuid subtitle whose label depends on buddy type: 1 gives the group label, 2 the
                // service label, anything else the account label. Any other mask shows the display
                // name only.
                if ((type & 2) != 0) {
                    item.nameText = CommonUtils.highlightKeywordMatchPinyin(buddy.getDisplayName(), keyWord
                            .trim().split("\\s+"), R.color.color_common_green, true);
                } else if ((type & 1) != 0) {
                    if (buddy.getBuddyType() == 1) {
                        MucInfoForCache muc = (MucInfoForCache) buddy;
                        // A private type-1 buddy gets no row when matched through bit 1.
                        if (muc.isPrivate()) {
                            return null;
                        }
                    }
                    item.nameText = CommonUtils.highlightKeywordMatchPinyin(buddy.getDisplayName(), keyWord
                            .trim().split("\\s+"), R.color.color_common_green, true);
                    String hint = mContext.getString(R.string.buddy_message_search_account);
                    switch (buddy.getBuddyType()) {
                        case 1:
                            hint = mContext.getString(R.string.buddy_message_search_muc_account);
                            break;
                        case 2:
                            hint = mContext.getString(R.string.buddy_message_search_service);
                            break;
                    }
                    SpannableStringBuilder ssb = new SpannableStringBuilder(hint);
                    ssb.append(CommonUtils.highlightKeywordMatchPinyin(buddy.getUuid() + "", keyWord.trim()
                            .split("\\s+"), R.color.color_common_green, true));
                    item.subText = ssb;
                } else {
                    item.nameText = CommonUtils.highlightKeywordMatchPinyin(buddy.getDisplayName(), keyWord
                            .trim().split("\\s+"), R.color.color_common_green, true);
                }
            }

            // Only the first buddy row gets the buddy section title. The paths that return null
            // leave before this line, so a skipped buddy never uses up the title.
            if(firstItemIndex == 0) {
                item.title = mContext.getString(R.string.buddy_message_search_buddy_title);
                firstItemIndex = 1;
            }
        } else {
            item = null;
        }

        return item;
    }

    /**
     * Builds one row for a group whose members matched. The group's display name is the main text,
     * and the joined member summary is the subtitle. count is the number of matched members.
     * Returns null when the group is not in the cache or the list is null or empty.
     */
    protected GlobalSearchItem createGlobalSearchItemForMemberTYPE(Buddy buddy, String sub, final List<SearchResultPair> idList, String keyWord) {
        GlobalSearchItem item;
        if (buddy != null && idList != null && idList.size() > 0) {
            item = new GlobalSearchItem();
            item.type = GlobalSearchItem.TYPE_MUC_MEMBER;
            item.buddy = buddy;
            item.nameText = CommonUtils.highlightKeywordMatchPinyin(buddy.getDisplayName(),
                    keyWord.trim().split("\\s+"), R.color.color_common_green, true);
            // Using <= 1 puts the member title on the first member row whether or not any buddy
            // row came before it.
            if (firstItemIndex <= 1) {
                item.title = mContext.getString(R.string.buddy_message_search_muc_member_title);
                firstItemIndex = 2;
            }
            if (!TextUtils.isEmpty(sub)) {
                // The summary is cut to subMaxLength characters, so a 50-char summary shows 40 and
                // may end partway through a name or its "(uuid)".
                String s = sub.length() > subMaxLength ? sub.substring(0, subMaxLength) : sub;
                SpannableStringBuilder ssb = new SpannableStringBuilder(GlobalData.app().getString(R.string.buddy_message_search_muc_member));
                item.subText = ssb.append(CommonUtils.highlightKeywordMatchPinyin(s, keyWord.trim()
                        .split("\\s+"), R.color.color_common_green, true));
            }

            item.count = idList.size();
            // targetId is filled only for a single member; the click handler uses it to open that
            // member's profile.
            if (item.count == 1 && idList.get(0) != null) {
                item.targetId = "" + idList.get(0).uuid;
            }
        } else {
            item = null;
        }
        return item;
    }

    /**
     * Converts an item from ChatMessageBiz in place into a message row; it must already carry a
     * buddy and a positive count. Unlike the other builders, it highlights the whole keyword as
     * one string. When the display name is empty, the name falls back to the uuid.
     */
    protected GlobalSearchItem reformGlobalSearchItemForMsgTYPE(GlobalSearchItem item, String keyWord) {
        if (item == null || item.buddy == null || item.count <= 0) {
            return null;
        }
        item.type = GlobalSearchItem.TYPE_MESSAGE_RECORD;
        if (!TextUtils.isEmpty(item.buddy.getDisplayName())) {
            item.nameText = CommonUtils.highlightKeyWord(item.buddy.getDisplayName(), keyWord, R.color.color_common_green);
        } else {
            item.nameText = CommonUtils.highlightKeyWord(item.buddy.getUuid() + "", keyWord, R.color.color_common_green);
        }
        // Using <= 2 gives the message title to the first message row even when there were no
        // buddy or member rows. The value carries over from the SearchTask that ran before on the
        // same thread.
        if (firstItemIndex <= 2) {
            item.title = mContext.getString(R.string.buddy_message_search_message_title);
            firstItemIndex = 3;
        }
        // With several matches, the subtitle is the count, then the header string, the highlighted
        // keyword and the tail string; for count 3 it starts with "3". With one match, the item's
        // own subText is rebuilt with the keyword highlighted.
        if (item.count > 1) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(item.count + mContext.getString(R.string.buddy_message_search_mutil_message_header));
            ssb.append(CommonUtils.highlightKeyWord(keyWord, keyWord, R.color.color_common_green))
                    .append(mContext.getString(R.string.buddy_message_search_mutil_message_tail));

            item.subText = ssb;
        } else if (!TextUtils.isEmpty(item.subText)) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(CommonUtils.highlightKeyWord(item.subText + "", keyWord, R.color.color_common_green));
            item.subText = ssb;
        }
        return item;
    }

    /**
     * Maps each group id to the matched members of the search currently shown. It is swapped in
     * from SearchTask.memberIdTypeMap at the same moment the rows are published, so clicks see
     * lists that match the visible rows.
     */
    Map<Long, List<SearchResultPair>> memberUIdMap = new HashMap<>();



    /**
     * Holds a matched member's uuid and source-type mask in a form that can be passed as an Intent
     * extra. It is written and read as a long followed by an int.
     */
    public static final class SearchResultPair implements Parcelable {
        public long uuid;
        public int type;

        /**
         * Must read the fields in the same order writeToParcel writes them, or uuid and type would
         * be swapped or misaligned.
         */
        private SearchResultPair(Parcel in) {
            uuid = in.readLong();
            type = in.readInt();
        }

        public SearchResultPair(long uuid, int type) {
            this.uuid = uuid;
            this.type = type;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(uuid);
            dest.writeInt(type);
        }

        /**
         * Casts each element back to SearchResultPair. Null or empty input gives an empty list,
         * and an element of another class throws ClassCastException.
         */
        public static List<SearchResultPair> parseSearchResultPairArray(List<Parcelable> pList) {
            List<SearchResultPair> result = new ArrayList<>();
            if (pList != null && pList.size() > 0) {
                for (Parcelable p : pList) {
                    result.add((SearchResultPair) p);
                }
            }
            return result;
        }

        public static final Creator<SearchResultPair> CREATOR = new Creator<SearchResultPair>() {
            @Override
            public SearchResultPair createFromParcel(Parcel in) {
                return new SearchResultPair(in);
            }

            @Override
            public SearchResultPair[] newArray(int size) {
                return new SearchResultPair[size];
            }
        };
    }

    /**
     * First phase of a search. onPreExecute and onPostExecute run on the main thread, while
     * doInBackground runs on the shared single thread. Its isTaskCanceled flag is set by
     * cancelTask and onCancelled and is also read by its follow-up SearchMsgTask.
     */
    class SearchTask extends AsyncTask<Void, Void, List<GlobalSearchItem>> {
        public boolean isTaskCanceled = false;
        public final String keyWord;

        /**
         * Group id to matched members, built by this task and handed over to memberUIdMap when it
         * publishes.
         */
        Map<Long, List<SearchResultPair>> memberIdTypeMap = new HashMap<>();

        SearchTask(String keyWord) {
            this.keyWord = keyWord;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            isTaskCanceled = true;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mSearchDataList = null;
            GlobalSearchAdapter.this.notifyDataSetChanged();
            if (mICallBack != null) {
                mICallBack.onPostExecute(true);
            }
        }

        @Override
        protected List<GlobalSearchItem> doInBackground(Void... params) {
            List<GlobalSearchItem> result = new ArrayList<>();
            // Resets the section headers for this run. It happens on the search thread, before any
            // builder runs.
            firstItemIndex = 0;
            // An empty keyword returns an empty list, which onPostExecute does not publish because
            // of its keyword check; the list stays null as set in onPreExecute.
            if (isTaskCanceled || TextUtils.isEmpty(keyWord)) {
                return result;
            }

            List<BuddySearchResult> source= BuddySearchIndexDao.getInstance().search(keyWord);
            Map<Long, String> memberMap = new HashMap<>();
            memberIdTypeMap.clear();
            // Checked after the index query so a search cancelled during that query builds no
            // rows.
            if (isCancelled()) {
                return result;
            }
            // Robot hits that are not talkable are skipped. Types 0, 1 and 2 are looked up in
            // their own caches and become buddy rows in index order. Type 3 hits, other than the
            // current account, are gathered by getMucId() instead of becoming rows of their own.
            for (BuddySearchResult buddySearchResult : source) {
                if (RobotBuddyManager.isRobot(buddySearchResult.getUuid())
                        && !RobotBuddyManager.isTalkable(buddySearchResult.getUuid())) {
                    continue;
                }
                if (buddySearchResult.getBuddyType() == 0) {
                    GlobalSearchItem item = createGlobalSearchItemForBuddyTYPE(UserBuddyBiz.getUserBuddyByUUID(buddySearchResult.getUuid()), buddySearchResult.getSourceType(), keyWord);
                    if(item!=null){
                        result.add(item);
                    }
                } else if (buddySearchResult.getBuddyType() == 1) {
                    GlobalSearchItem item = createGlobalSearchItemForBuddyTYPE(MucInfoCache.getInstance().getBuddy(buddySearchResult.getUuid()), buddySearchResult.getSourceType(), keyWord);
                    if(item!=null){
                        result.add(item);
                    }
                } else if (buddySearchResult.getBuddyType() == 2) {
                    GlobalSearchItem item = createGlobalSearchItemForBuddyTYPE(SubscriptionBuddyCache.getInstance().getBuddy(buddySearchResult.getUuid()), buddySearchResult.getSourceType(), keyWord);
                    if(item!=null){
                        result.add(item);
                    }
                } else if (buddySearchResult.getBuddyType() == 3 && buddySearchResult.getUuid() != MLAccount.getInstance().getUUIDAsLong()) {
                    // Members with no nickname in the cache are dropped, so they add nothing to
                    // the summary or to the count.
                    String name = MucInfoCache.getInstance().getMucMemberNickName(buddySearchResult.getMucId(), buddySearchResult.getUuid());
                    if (!TextUtils.isEmpty(name)) {
                        // A later member of the same group is appended after "、", with "(uuid)"
                        // added when bit 1 is set, but only while the summary is within
                        // subMaxLength. The member is always added to the id list, so the count
                        // stays complete. Example: "Ann(100)" followed by Bo without bit 1 gives
                        // "Ann(100)、Bo".
                        if (memberMap.containsKey(buddySearchResult.getMucId())) {
                            SpannableStringBuilder ssb = new SpannableStringBuilder();
                            String value = memberMap.get(buddySearchResult.getMucId());
                            if (value.length() <= subMaxLength) {
                                if ((buddySearchResult.getSourceType() & 1) != 0) {
                                    value += "、" + name + "(" + buddySearchResult.getUuid() + ")";
                                } else {
                                    value += "、" + name;
                                }
                                memberMap.put(buddySearchResult.getMucId(), value);
                            }
                            // get() returns a list here because the first member of each group is
                            // put into both maps together.
                            memberIdTypeMap.get(buddySearchResult.getMucId()).add(new SearchResultPair(buddySearchResult.getUuid(), buddySearchResult.getSourceType()));
                        } else {
                            String value = "";
                            if ((buddySearchResult.getSourceType() & 1) != 0) {
                                value += name + "(" + buddySearchResult.getUuid() + ")";
                            } else {
                                value += name;
                            }
                            memberMap.put(buddySearchResult.getMucId(), value);
                            List<SearchResultPair> idList = new ArrayList<>();
                            idList.add(new SearchResultPair(buddySearchResult.getUuid(), buddySearchResult.getSourceType()));
                            memberIdTypeMap.put(buddySearchResult.getMucId(), idList);
                        }
                    }
                }
            }

            // Member rows come after all buddy rows; their order follows HashMap iteration, not
            // the order of the index hits.
            if (memberMap.size() > 0) {
                for (Map.Entry<Long, String> entry : memberMap.entrySet()) {
                    GlobalSearchItem item = createGlobalSearchItemForMemberTYPE(MucInfoCache.getInstance().getBuddy(entry.getKey()), entry.getValue(),
                            memberIdTypeMap.get(entry.getKey()), keyWord);
                    if(item != null){
                        result.add(item);
                    }
                }
            }

            return result;
        }

        @Override
        protected void onPostExecute(final List<GlobalSearchItem> result) {
            // Results are dropped if the activity is finishing or this task was cancelled.
            if (mContext.isFinishing() || isTaskCanceled || result == null) {
                return;
            }
            // Publishes only when the keyword is still current. The rows and member map are
            // swapped in together, and then a copy of the rows goes to the second phase, so
            // appending message rows does not change the list the adapter is showing.
            if (!TextUtils.isEmpty(keyWord) && keyWord.equals(mKeyword)) {
                mSearchDataList = result;
                memberUIdMap = memberIdTypeMap;
                GlobalSearchAdapter.this.notifyDataSetChanged();
                if (mICallBack != null) {
                    mICallBack.onPostExecute(false);
                }

                List<GlobalSearchItem> dataList = new ArrayList(result);
                // Queued on the same single thread, so it runs only after any work already waiting
                // there.
                SearchMsgTask task = new SearchMsgTask(this, dataList);
                task.executeOnExecutor(mSearchThreadPool);
            }
        }
    }

    /**
     * Second phase, bound to its SearchTask. It reuses that task's keyword and cancel flag, so
     * cancelling the first phase also blocks this phase from publishing.
     */
    class SearchMsgTask extends AsyncTask<Void, Void, List<GlobalSearchItem>> {

        final SearchTask searchTask;
        final List<GlobalSearchItem> dataList;

        SearchMsgTask(SearchTask task, List<GlobalSearchItem> dataList) {
            this.searchTask = task;
            this.dataList = dataList;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (searchTask == null || dataList == null) {
                cancel(true);
            }

            if (mICallBack != null) {
                mICallBack.onPostExecute(true);
            }
        }

        @Override
        protected List<GlobalSearchItem> doInBackground(Void... params) {
            List<GlobalSearchItem> result = new ArrayList<>();
            // Skips the message query entirely when the parent search was cancelled before this
            // phase started.
            if (searchTask.isTaskCanceled) {
                return result;
            }
            // Returns items grouped per buddy for the keyword. Each one is turned into a message
            // row, or dropped when it lacks a buddy or a positive count.
            List<GlobalSearchItem> msgSource = ChatMessageBiz.searchMessageCountByKeywordAndGroupByBuddy(searchTask.keyWord);
            for (GlobalSearchItem item : msgSource) {
                item = reformGlobalSearchItemForMsgTYPE(item, searchTask.keyWord);
                if (item != null) {
                    result.add(item);
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(final List<GlobalSearchItem> result) {
            // Uses the same guards as the first phase, but reads the parent task's cancel flag.
            if (mContext.isFinishing() || searchTask.isTaskCanceled || result == null) {
                return;
            }
            // Message rows are appended after the buddy and member rows, and the combined copy
            // replaces the shown list.
            if (!TextUtils.isEmpty(searchTask.keyWord) && searchTask.keyWord.equals(mKeyword)) {
                dataList.addAll(result);
                mSearchDataList = dataList;
                GlobalSearchAdapter.this.notifyDataSetChanged();
                if (mICallBack != null) {
                    mICallBack.onPostExecute(false);
                }
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Passes the cancellation on to the parent task, so its flag also blocks any later
            // publish that depends on it.
            searchTask.isTaskCanceled = true;
        }


    }
}
