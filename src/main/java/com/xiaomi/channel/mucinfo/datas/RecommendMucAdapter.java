/*
 * Shows recommended group chats as list rows and parses each group from server JSON. Each row has
 * an avatar loaded through Fresco, the group name (highlighted when search words are set), a line
 * with the member count plus tags or organization, and a "new" marker. Sizes computed by
 * setFontProposalType are applied only when getView inflates a fresh row, so the type must be set
 * before the list first draws. Tapping a row opens the chat if the current account is in the
 * group, otherwise the group settings screen carrying mCode. RecommendGroupBuddy builds one group
 * from a JSON string.
 */
package com.xiaomi.channel.mucinfo.datas;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.log.MyLog;
import com.facebook.drawee.drawable.ScalingUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.image.AvatarBmpCache;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.ui.muc.MucSettingActivity;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.chatdetail.activity.ComposeMessageActivity;
import com.xiaomi.channel.utils.MLTextUtils;
import com.xiaomi.channel.utils.PhotoNameUtil;
import com.xiaomi.channel.utils.SizeBaseOnFontUtils;
import com.xiaomi.channel.utils.TextSizeUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendMucAdapter extends BaseAdapter {
    /**
     * Two spaces, used both to replace commas inside tags and to join the member count with tags
     * or organization.
     */
    private static final String                  TAG_SPLIT       = "  ";

    private Activity mActivity;
    private List<RecommendGroupBuddy> mList;
    /**
     * Stays "" with the two-argument constructor; it is sent as the "code" extra when the settings
     * screen is opened.
     */
    private String mCode = "";
    /**
     * Decode size requested for the avatar image, 100 dp in pixels, kept apart from the on-screen
     * size in mAvatarWidth and mAvatarHeight.
     */
    private final int AVATAR_SIZE = DisplayUtils.dip2px(100.0f);

    private String mFontProposalType; //字体在保存时的类型
    /**
     * These sizes stay 0 until setFontProposalType accepts a type, and getView reads 0 as "keep
     * the layout's own size".
     */
    private int mLevel01TextSize = 0; //字体大小
    private int mLevel02TextSize = 0; //字体大小
    private int mAvatarWidth = 0; //头像宽
    private int mAvatarHeight = 0; //头像高
    private int mItemheight = 0; //列表高

    public RecommendMucAdapter(Activity activity, List<RecommendGroupBuddy> list) {
        mActivity = activity;
        mList = list;
    }

    public RecommendMucAdapter(Activity activity,
                               List<RecommendGroupBuddy> list,
                               String code) {
        mActivity = activity;
        mList = list;
        mCode = code;
    }

    /**
     * 设置一个字体比例
     *
     * @param inProposalType 字体比例类型
     */
    public void setFontProposalType(String inProposalType) {
        // An illegal type is ignored and the earlier sizes stay. All five values are read against
        // the global current font size, and rows already inflated keep the sizes they were built
        // with.
        if (SizeBaseOnFontUtils.checkProposallegal(inProposalType)) {
            mFontProposalType = inProposalType;
            mLevel01TextSize = (int) SizeBaseOnFontUtils.getSize(
                    "font_size_level_1", mFontProposalType,
                    TextSizeUtils.sCurrentFontSize);
            mLevel02TextSize = (int) SizeBaseOnFontUtils.getSize(
                    "font_size_level_2", mFontProposalType,
                    TextSizeUtils.sCurrentFontSize);
            mAvatarWidth = (int) SizeBaseOnFontUtils.getSize(
                    "avatar_width", mFontProposalType,
                    TextSizeUtils.sCurrentFontSize);
            mAvatarHeight = (int) SizeBaseOnFontUtils.getSize(
                    "avatar_height", mFontProposalType,
                    TextSizeUtils.sCurrentFontSize);
            mItemheight = (int) SizeBaseOnFontUtils.getSize(
                    "list_height", mFontProposalType,
                    TextSizeUtils.sCurrentFontSize);
        }
    }

    public int getCount() {
        // A null list gives zero rows, so getView is never asked for a position in that case.
        return (mList != null) ? mList.size() : 0;
    }

    public Object getItem(int position) {
        return (mList != null) ? mList.get(position) : null;
    }

    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }
    
    /**
     * Null or empty means names are shown with smiley spans instead of keyword highlighting.
     */
    private String searchWords = null;

    public void setSearchWords(String words) {
        searchWords = words;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        Holder holder = null;
        // Height, avatar size and text sizes are set only here, on newly inflated rows; a recycled
        // row keeps what it was built with.
        if (view == null) {
            view = LayoutInflater.from(mActivity).inflate(
                    R.layout.find_muc_search_list_item, null);
            if(mItemheight>0){
                // The row was inflated with a null parent, so it usually has no layout params yet
                // and new full-width params with the chosen height are made.
                AbsListView.LayoutParams parm = (AbsListView.LayoutParams) view.getLayoutParams();
                if(parm==null) {
                    parm = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemheight);
                } else {
                    parm.height = mItemheight;
                }
                view.setLayoutParams(parm);
            }
            holder = new Holder();
            holder.iconSiv = (MLDraweeView) view
                    .findViewById(R.id.recommend_group_icon);
            if(mAvatarWidth > 0 && mAvatarHeight > 0){
                // The cast depends on the icon's parent in the row layout being a RelativeLayout.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)holder.iconSiv.getLayoutParams();
                params.width = mAvatarWidth;
                params.height = mAvatarHeight;
                holder.iconSiv.setLayoutParams(params);
            }
            holder.nameTv = (TextView) view
                    .findViewById(R.id.recommend_group_name_tv);
            if(mLevel01TextSize>0){
                holder.nameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,mLevel01TextSize);
            }
            holder.memberCountTv = (TextView) view
                    .findViewById(R.id.recommend_group_member_count_tv);
            if(mLevel02TextSize>0){
                holder.memberCountTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,mLevel02TextSize);
            }
            holder.newView = view.findViewById(R.id.recommend_group_new_tv);
            view.setTag(holder);
        }

        if (holder == null) {
            // On the recycled path the holder was stored in the tag when the row was first built.
            holder = (Holder) view.getTag();
        }

        final RecommendGroupBuddy entry = mList.get(position);
        if (entry != null) {
            Bitmap loadingBitmap = AvatarBmpCache.getInstance().getRoundBmp(R.drawable.all_avatar_group_loading,true);
            // The loading bitmap is set at once so a recycled row does not show the previous
            // group's avatar while the new one loads.
            holder.iconSiv.setImageBitmap(loadingBitmap);


            HttpImage httpImage = new HttpImage(entry.groupIcon);
            httpImage.filter = new AvatarFilter();
            httpImage.loadingBitmap = loadingBitmap;
            httpImage.width = AVATAR_SIZE;
            httpImage.height = AVATAR_SIZE;
            FrescoImageWorker.loadImage(httpImage, holder.iconSiv, ScalingUtils.ScaleType.CENTER_CROP);

            if (TextUtils.isEmpty(searchWords)) {
                MLTextUtils.setTextViewWithSmileySpan(holder.nameTv, entry.groupName);
            } else {
                holder.nameTv.setText(CommonUtils.highlightKeyWord(
                        entry.groupName, searchWords, R.color.color_orange));
            }
            // The plural resource picks its form by memberCount and also fills the count into the
            // text.
            String nemberStr = mActivity.getResources().getQuantityString(R.plurals.muc_member_number_plurals, entry.memberCount,entry.memberCount);
            // Tags take precedence over organization. For example, tags "a,b" become "a  b", and
            // the line reads the count text, two spaces, then "a  b".
            if (!TextUtils.isEmpty(entry.tags)) {
                String tag = entry.tags.replaceAll(",", TAG_SPLIT);
                holder.memberCountTv.setText(nemberStr + TAG_SPLIT + tag);
            } else if (!TextUtils.isEmpty(entry.org)) {
                holder.memberCountTv.setText(nemberStr + TAG_SPLIT + entry.org);
            } else {
                holder.memberCountTv.setText(nemberStr);
            }

            // A new listener is set on every bind so that it captures this position's entry; a
            // recycled row therefore opens the right group.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MiliaoStatistic.recordAction(mActivity, 2483);
                    // Non-members go to the settings screen, and members go straight to the chat
                    // using the numeric form of the formatted group account.
                    if (!entry.isMeInMuc) {
                        gotoGroupSetting(entry);
                    } else {
                        ComposeMessageActivity.start(mActivity,
                                Long.valueOf(JIDUtils.formatMucAccount(entry.groupId)), 1, null, -1);
                    }
                }
            });
            if (entry.isNew) {
                holder.newView.setVisibility(View.VISIBLE);
            } else {
                holder.newView.setVisibility(View.GONE);
            }
        }
        return view;
    }

    private void gotoGroupSetting(RecommendGroupBuddy entry) {
        // Nothing opens when the entry or its groupId is missing or empty.
        if (entry != null && !TextUtils.isEmpty(entry.groupId)) {
            String formatMucAccount = JIDUtils.formatMucAccount(entry.groupId);
            Intent intent = new Intent();
            intent.setClass(mActivity, MucSettingActivity.class);
            intent.putExtra("group_Id", formatMucAccount);
            intent.putExtra("code", mCode);
            Bundle bundle = new Bundle();
            bundle.putString("groupName", entry.groupName);
            bundle.putString("groupIcon", entry.groupIcon);
            bundle.putInt("groupMemberCount", entry.memberCount);
            bundle.putInt("category", entry.groupType);
            intent.putExtra("extra_bundle_info", bundle);
            mActivity.startActivity(intent);
        }
    }

    /**
     * Cached in the row's tag so views are looked up only once per inflated row.
     */
    class Holder {
        MLDraweeView iconSiv;
        TextView nameTv;
        TextView memberCountTv;
        View newView;
    }

    public static class RecommendGroupBuddy {
        public String groupId;
        public String groupName;
        public String groupIcon; //群头像
        public int memberCount; //群成员数
        public String tags;
        public String description;
        public String org;
        public String orgIconUrl;
        public String ownerId;
        public String creatorName;
        public boolean isMeInMuc = false; //当前帐号是否在这个群中..
        public int groupType;
        public boolean isNew = false;

        public RecommendGroupBuddy() {
        }

        /**
         * Missing keys give "" from optString and 0 from optInt. On JSONException the fields
         * already read stay set and later ones keep their defaults, so a bad icon value leaves
         * groupIcon, groupType and isNew unset.
         */
        public RecommendGroupBuddy(String jsonStr) {
            try {
                JSONObject json = new JSONObject(jsonStr);
                groupId = json.optString("id");
                groupName = json.optString("name");
                memberCount = json.optInt("member");
                ownerId = json.optString("owner");
                org = json.optString("org");
                String iconTemp = json.optString("icon");
                description = json.optString("desc");
                orgIconUrl = json.optString("orgIcon");
                tags = json.optString("tags");
                if (!TextUtils.isEmpty(iconTemp)) {
                    // The icon is either a plain http or https URL or a JSON array whose first
                    // object holds a "url" field.
                    if (iconTemp.startsWith("http:") || iconTemp.startsWith("https:")) {
                        groupIcon = PhotoNameUtil.getThumbnailAvatarUrl(iconTemp);
                    } else {
                        // Text that is neither an http(s) URL nor a JSON array throws here and is
                        // caught below.
                        JSONArray jsonArray = new JSONArray(iconTemp);
                        if (jsonArray != null && jsonArray.length() > 0) {
                            JSONObject avatarObj = jsonArray.optJSONObject(0);
                            if (avatarObj != null)
                                groupIcon = PhotoNameUtil.getThumbnailAvatarUrl(avatarObj.optString("url"));
                        }
                    }
                }
                groupType = json.optInt("category");
                // isNew keeps its false default unless the "new" key is present.
                if(json.has("new")){
                    isNew = json.optBoolean("new");
                }
            } catch (JSONException e) {
                MyLog.e(e);
            }
        }
    }
    /**
     * Only delegates to the base adapter.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
    }
}
