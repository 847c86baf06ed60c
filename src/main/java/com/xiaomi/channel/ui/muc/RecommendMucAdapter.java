/*
 * Binds a list of recommended group entries to list rows, and sends a tap on a row either to the
 * group's chat screen or to its settings screen. Callers build RecommendGroupBuddy entries, often
 * from a JSON string through its parsing constructor, and hand the list to the adapter. Before
 * rows are drawn, they may also set a font proposal type and search words. getView inflates a row
 * once and applies the font-based sizes at that moment; on every call it refills the icon, name,
 * member line, new marker and click handler from the entry at that position. Sizes reach only rows
 * inflated after setFontProposalType runs, so it has to be called before the list creates its
 * rows.
 */
package com.xiaomi.channel.ui.muc;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.base.log.MyLog;
import com.xiaomi.channel.ui.muc.MucComposeMessageActivity;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.util.MucUtils;
import com.xiaomi.channel.util.SizeBaseOnFontUtils;
import com.xiaomi.channel.utils.TextSizeUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendMucAdapter extends BaseAdapter {

    /**
     * Passed unchanged to the settings screen as the "code" extra; the three-argument constructor
     * leaves it as the empty string.
     */
    private String mCode = "";
    private String mFontProposalType;

    /**
     * Fixed pixel size asked for in the icon download request, separate from the font-based
     * ImageView size held in mAvatarWidth and mAvatarHeight.
     */
    private final int AVATAR_SIZE = DisplayUtils.dip2px(100);
    /**
     * Two spaces that join the member count to the tags or org text, and that also replace every
     * comma inside tags.
     */
    private static final String TAG_SPLIT = "  ";
    private List<RecommendGroupBuddy> mList;
    private Activity mActivity;

    /**
     * Pixel sizes read from SizeBaseOnFontUtils; zero means unset, and getView then keeps the size
     * given in the layout.
     */
    private int mLevel01TextSize = 0;
    private int mLevel02TextSize = 0;
    private int mAvatarWidth = 0;
    private int mAvatarHeight = 0;
    private int mItemheight = 0;

    private final ImageWorker mImageWorker;

    /**
     * Null or empty shows names with smiley spans; otherwise the matching text in each name is
     * highlighted in orange.
     */
    private String searchWords = null;

    public RecommendMucAdapter(Activity activity, List<RecommendGroupBuddy> list,
            ImageWorker worker) {
        mActivity = activity;
        mList = list;
        mImageWorker = worker;
    }

    public RecommendMucAdapter(Activity activity, List<RecommendGroupBuddy> list,
            ImageWorker worker, String code) {
        mActivity = activity;
        mList = list;
        mImageWorker = worker;
        mCode = code;
    }

    /**
     * Looks up all five sizes for the given type at the current global font size, but only when
     * checkProposallegal accepts the type. Otherwise every size keeps its previous value, which is
     * zero at first. Rows that are already inflated keep the sizes they were built with.
     */
    public void setFontProposalType(String inProposalType) {
        if(SizeBaseOnFontUtils.checkProposallegal(inProposalType)){
            mFontProposalType = inProposalType;
            mLevel01TextSize = (int) SizeBaseOnFontUtils.getSize("font_size_level_1", mFontProposalType, TextSizeUtils.sCurrentFontSize);
            mLevel02TextSize = (int) SizeBaseOnFontUtils.getSize("font_size_level_2", mFontProposalType, TextSizeUtils.sCurrentFontSize);
            mAvatarWidth = (int) SizeBaseOnFontUtils.getSize("avatar_width", mFontProposalType, TextSizeUtils.sCurrentFontSize);
            mAvatarHeight = (int) SizeBaseOnFontUtils.getSize("avatar_height", mFontProposalType, TextSizeUtils.sCurrentFontSize);
            mItemheight = (int) SizeBaseOnFontUtils.getSize("list_height", mFontProposalType, TextSizeUtils.sCurrentFontSize);
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view draws no rows.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList != null ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Items carry no stable id; every position returns 0.
        return 0;
    }

    /**
     * Takes effect the next time getView binds each row; nothing here triggers a redraw.
     */
    public void setSearchWords(String query) {
        searchWords = query;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder = null;
        // Only a fresh row gets the font sizes and a new holder; a recycled row reuses both
        // through its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(
                    R.layout.find_muc_search_list_item, null);
            if(mItemheight > 0){
                // Inflating with a null parent leaves the root without layout params, hence the
                // branch that builds full-width params at the font-based height.
                AbsListView.LayoutParams params = (AbsListView.LayoutParams) convertView.getLayoutParams();
                if(params == null){
                    params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mItemheight);
                }else{
                    params.height = mItemheight;
                }
                convertView.setLayoutParams(params);
            }
            holder = new Holder();
            holder.iconSiv = (ImageView) convertView.findViewById(R.id.recommend_group_icon);
            if((mAvatarWidth > 0) && (mAvatarHeight > 0)){
                // The cast requires the icon to sit directly inside a RelativeLayout in
                // find_muc_search_list_item.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.iconSiv.getLayoutParams();
                layoutParams.width = mAvatarWidth;
                layoutParams.height = mAvatarHeight;
                holder.iconSiv.setLayoutParams(layoutParams);
            }
            holder.nameTv = (TextView) convertView.findViewById(R.id.recommend_group_name_tv);
            if(mLevel01TextSize > 0){
                holder.nameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLevel01TextSize);
            }
            holder.memberCountTv = (TextView) convertView.findViewById(R.id.recommend_group_member_count_tv);
            if(mLevel02TextSize > 0){
                holder.memberCountTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLevel02TextSize);
            }
            holder.newView = convertView.findViewById(R.id.recommend_group_new_tv);
            convertView.setTag(holder);
        }
        // Non-null here only when the row was just inflated; a recycled row supplies its Holder
        // from the tag.
        if (holder == null) {
            holder = (Holder) convertView.getTag();
        }
        // begin to load data
        final RecommendGroupBuddy entry = mList.get(position);
        if (entry != null) {
            // The round loading bitmap is shown at once and also used as the request's
            // placeholder, so a recycled row stops showing the previous group's icon while the new
            // one loads.
            Bitmap loadingBm = mImageWorker.avatarBmpCache.getRoundBmp(
                    R.drawable.all_avatar_group_loading, true);
            holder.iconSiv.setImageBitmap(loadingBm);
            // The request carries an AvatarFilter and asks for an AVATAR_SIZE square, whatever
            // size the ImageView has.
            HttpImage shi = new HttpImage(entry.groupIcon);
            shi.filter = new AvatarFilter();
            shi.loadingBitmap = loadingBm;
            shi.width = AVATAR_SIZE;
            shi.height = AVATAR_SIZE;
            mImageWorker.loadImage(shi, holder.iconSiv);

            if (TextUtils.isEmpty(searchWords)) {
                MucUtils.setTextViewWithSmileySpan(holder.nameTv, entry.groupName);
            } else {
                holder.nameTv.setText(CommonUtils.highlightKeyWord(entry.groupName, searchWords,
                        R.color.color_orange));
            }

            // The plural form is chosen from memberCount, which is also passed as the format
            // argument.
            String memberNum = mActivity.getResources().getQuantityString(
                    R.plurals.muc_member_number_plurals, entry.memberCount, entry.memberCount);
            // Tags take priority over org. For example, with tags "a,b" and 12 members, the line
            // is the 12-member string, then two spaces, then "a  b".
            if (!TextUtils.isEmpty(entry.tags)) {
                String tag = entry.tags.replaceAll(",", TAG_SPLIT);
                holder.memberCountTv.setText(memberNum + TAG_SPLIT + tag);
            } else if (!TextUtils.isEmpty(entry.org)) {
                holder.memberCountTv.setText(memberNum + TAG_SPLIT + entry.org);
            } else {
                holder.memberCountTv.setText(memberNum);
            }

            // A new listener on each bind captures this position's entry, so a recycled row opens
            // the group it now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    MiliaoStatistic.recordAction(mActivity, 2483);
                    // If the user is in the group, the chat screen opens with the formatted group
                    // account; otherwise the settings screen opens.
                    if (entry.isMeInMuc) {
                        mActivity.startActivity(MucComposeMessageActivity.createIntent(mActivity,
                                JIDUtils.formatMucAccount(entry.groupId)));
                    } else {
                        gotoGroupSetting(entry);
                    }
                }
            });
            
            // Set in both branches because a recycled row may still show the marker from an
            // earlier entry.
            if (entry.isNew) {
                holder.newView.setVisibility(View.VISIBLE);
            } else {
                holder.newView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Opens MucSettingActivity with the formatted group id, mCode, and a bundle of the entry's
     * display fields; a null entry or an empty group id opens nothing.
     */
    private void gotoGroupSetting(RecommendGroupBuddy recommendGroupBuddy) {

        if (recommendGroupBuddy == null || TextUtils.isEmpty(recommendGroupBuddy.groupId))
            return;
        String groupId = JIDUtils.formatMucAccount(recommendGroupBuddy.groupId);

        Intent mucSettingIntent = new Intent();
        mucSettingIntent.setClass(mActivity, MucSettingActivity.class);
        mucSettingIntent.putExtra("group_Id", groupId);
        mucSettingIntent.putExtra("code", mCode);
        Bundle bundle = new Bundle();
        bundle.putString("groupName", recommendGroupBuddy.groupName);
        bundle.putString("groupIcon", recommendGroupBuddy.groupIcon);
        bundle.putInt("groupMemberCount", recommendGroupBuddy.memberCount);
        bundle.putInt("category", recommendGroupBuddy.groupType);
        mucSettingIntent.putExtra("extra_bundle_info", bundle);
        mActivity.startActivity(mucSettingIntent);
    }

    /**
     * Caches a row's child views in the row's tag, so rebinding skips findViewById.
     */
    class Holder {
        ImageView iconSiv;
        TextView nameTv;
        TextView memberCountTv;
        View newView;
    }

    /**
     * One recommended group as used by the adapter; fields keep Java defaults until set directly
     * or by the JSON constructor.
     */
    public static class RecommendGroupBuddy {
        public String groupName;
        /**
         * Group ID
         */
        public String groupId;

        /**
         * Group Icon
         */
        public String groupIcon;
        
        public String ownerId;
        public String org;
        public String tags;

        /**
         * Member Count
         */
        public int memberCount;
        /**
         * Group Category
         */
        public int groupType;

        /**
         * if ourself is in this group
         */
        public boolean isMeInMuc = false;

        public String description;
        public String orgIconUrl;
        public String creatorName;
        
        /**
         * Read from the optional "new" key and shown as the marker view in each row.
         */
        public boolean isNew = false;

        public RecommendGroupBuddy() {
        }

        /**
         * Group_id。 name。 member
         * 
         * @param info
         */
        public RecommendGroupBuddy(String info) {
            // If info is not valid JSON, building jgroup throws, the exception is only logged, and
            // every field keeps its default. Keys that are absent yield empty strings or 0 from
            // the opt getters.
            try {
                JSONObject jgroup = new JSONObject(info);
                groupId = jgroup.optString("id");
                groupName = jgroup.optString("name");
                memberCount = jgroup.optInt("member");
                ownerId = jgroup.optString("owner");
                org = jgroup.optString("org");
                String icons = jgroup.optString("icon");
                description = jgroup.optString("desc");
                orgIconUrl = jgroup.optString("orgIcon");
                tags = jgroup.optString("tags");
                if (!TextUtils.isEmpty(icons)) {
                    // Only the "http:" and "https:" prefixes are treated as a plain URL. Any other
                    // non-empty value is parsed as an array, and a parse failure there stops
                    // parsing, so category and the new flag are not read.
                    if (icons.startsWith("http:") || icons.startsWith("https:")) {
                        // A plain URL is converted directly. For an array, only the "url" of its
                        // first element is used, and an empty array leaves groupIcon null.
                        this.groupIcon = PhotoNameUtil.getThumbnailAvatarUrl(icons);
                    } else {
                        JSONArray iArray = new JSONArray(icons);
                        if (iArray != null && iArray.length() > 0) {
                            JSONObject icon = iArray.optJSONObject(0);
                            if (icon != null) {
                                String icon150 = icon.optString("url");
                                this.groupIcon = PhotoNameUtil.getThumbnailAvatarUrl(icon150);
                            }
                        }
                    }
                }
                groupType = jgroup.optInt("category");
                
                // Only an explicit "new" key changes the flag; otherwise it stays false.
                if (jgroup.has("new")) {
                    isNew = jgroup.optBoolean("new");
                }
            } catch (JSONException e) {
                MyLog.e(e);
            }
        }
    }

    /**
     * Adds nothing beyond the superclass registration.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
    }
}
