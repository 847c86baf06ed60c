/*
 * Shows the members of one group chat that matched a search keyword, each with the keyword
 * highlighted in the name, and opens a member's profile on tap. onCreate reads the group id,
 * keyword and matched-member list from the intent, and finishes at once if any of them is missing
 * or empty. Otherwise a background task loads those members from storage and builds one display
 * item per member. On the main thread it then swaps the finished list into mMemberList, which
 * MemberAdapter reads for every row. Tapping the title opens the group's settings screen.
 */
package com.xiaomi.channel.search.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.xiaomi.channel.R;
import com.xiaomi.channel.biz.MucMemberBiz;
import com.xiaomi.channel.cache.MucInfoCache;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.ui.muc.MucSettingActivity;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.pojo.MucMember;
import com.xiaomi.channel.search.GlobalSearchAdapter;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.view.XMTitleBar2;
import com.xiaomi.channel.utils.MLAvatarUtils;
import com.xiaomi.channel.utils.TextSizeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MucMemberSearchResultActivity extends BaseActivity {
    public static final String KEY_EXTRA_MUC_BUDDY_ID = "muc_buddy_id";
    public static final String KEY_EXTRA_MUC_MEMBER_LIST="muc_member_list";
    public static final String KEY_EXTRA_KEY_WORD="key_word";

    private Buddy mMucBuddy;
    private String mKeyWord;
    /**
     * Starts empty, so the adapter reports zero rows until the load task replaces this reference
     * with its result.
     */
    private List<GlobalSearchAdapter.GlobalSearchItem> mMemberList = new ArrayList<GlobalSearchAdapter.GlobalSearchItem>();
    private XMTitleBar2 mTitleBar;
    private ListView mListView;
    protected MemberAdapter adapter;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_record_activity);
        // A missing id extra becomes 0; if the cache then returns no group, the guard below
        // finishes the activity.
        mMucBuddy = MucInfoCache.getInstance().getBuddy(getIntent().getLongExtra(KEY_EXTRA_MUC_BUDDY_ID, 0));
        mKeyWord = getIntent().getStringExtra(KEY_EXTRA_KEY_WORD);
        // Each pair carries a member uuid and a set of match flags; the check below treats a null
        // or empty list as nothing to show.
        final List<GlobalSearchAdapter.SearchResultPair> mMemberIdList = GlobalSearchAdapter.SearchResultPair.parseSearchResultPairArray(getIntent().getParcelableArrayListExtra(KEY_EXTRA_MUC_MEMBER_LIST));
        mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);
        mListView = (ListView) findViewById(R.id.listview);
        if (mMucBuddy != null && mMemberIdList != null && mMemberIdList.size() != 0 && !TextUtils.isEmpty(mKeyWord)) {
            mTitleBar.setTitle(mMucBuddy.getDisplayName());
            mTitleBar.setRightFirstImageVisibility(View.GONE);
            mTitleBar.getTitle().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, MucSettingActivity.class);
                    // The settings screen receives the group uuid under the key "group_Id".
                    intent.putExtra("group_Id", mMucBuddy.getUuid());
                    mContext.startActivity(intent);
                }
            });

            // Runs the storage query off the main thread; it reads mMemberIdList, mMucBuddy and
            // mKeyWord, which are all set before the task is queued.
            class LoadTask extends AsyncTask<Void, Void, List<GlobalSearchAdapter.GlobalSearchItem>> {

                @Override
                protected List<GlobalSearchAdapter.GlobalSearchItem> doInBackground(Void... params) {
                    List<String> idList = new ArrayList<String>();
                    // Maps each uuid to its match flags; if the same uuid appears twice, the later
                    // pair's flags win.
                    Map<Long,Integer> typeMap = new HashMap<Long,Integer>();
                    for(GlobalSearchAdapter.SearchResultPair s:mMemberIdList){
                        idList.add(s.uuid + "");
                        typeMap.put(s.uuid,s.type);
                    }
                    // Member ids are passed to the query as strings; rows are built in the order
                    // the query returns members, and null entries are skipped.
                    List<MucMember> source = MucMemberBiz.queryMemberOfMuc(mMucBuddy.getUuid(), idList);
                    List<GlobalSearchAdapter.GlobalSearchItem> result = new ArrayList<GlobalSearchAdapter.GlobalSearchItem>();
                    for(MucMember member:source){
                        if(member != null){
                            GlobalSearchAdapter.GlobalSearchItem item = new GlobalSearchAdapter.GlobalSearchItem();
                            item.type = 2;
                            item.buddy = member;
                            String display = member.getDisplayName();
                            // flag bit 1: the member matched by account id, so show it
                            if(typeMap.containsKey(member.getUuid()) && (typeMap.get(member.getUuid()) & 1) != 0){
                                // For example, a member named Li with uuid 12345 and flags 3 is
                                // shown as "Li(12345)".
                                display += "("+member.getUuid()+")";
                            }
                            // The keyword is trimmed before it is split on runs of whitespace, so
                            // "  li  ming " becomes ["li", "ming"] with no empty leading term;
                            // each term is highlighted in orange by the pinyin-aware matcher.
                            item.nameText = CommonUtils.highlightKeywordMatchPinyin(
                                    display,
                                    mKeyWord.trim().split("\\s+"),
                                    R.color.color_orange, true);
                            result.add(item);
                        }
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(List<GlobalSearchAdapter.GlobalSearchItem> result) {
                    // Leaves the views alone if the activity began closing while the query ran.
                    if (mContext.isFinishing())
                        return;
                    if (result != null) {
                        // The list is replaced rather than filled in place, so the adapter only
                        // ever sees a finished list.
                        mMemberList = result;
                        adapter.notifyDataSetChanged();
                    } else {
                        finish();
                    }
                }
            }

            // The adapter is assigned below, after the task is queued, but onPostExecute runs on
            // the main thread only after onCreate has returned, so adapter is set by then.
            AsyncTaskUtils.exeIOTask(new LoadTask(), new Void[]{});
            adapter = new MemberAdapter();
            mListView.setAdapter(adapter);
        } else {
            finish();
        }
    }

    class MemberAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mMemberList != null ? mMemberList.size() : 0;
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
            Holder holder;

            if (null == convertView) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.muc_member_list_item, null);
                holder = new Holder();
                holder.avatarIv = (MLDraweeView) convertView
                        .findViewById(R.id.member_item_avatar);
                holder.nameTv = (TextView) convertView
                        .findViewById(R.id.member_item_name_view);
                convertView.findViewById(R.id.member_item_check).setVisibility(
                        View.GONE);
                convertView.findViewById(R.id.member_item).setBackgroundResource(R.drawable.list_item_first_bg_40);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.nameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    TextSizeUtils.getFirstTextSize(GlobalData.app()));
            final GlobalSearchAdapter.GlobalSearchItem item = mMemberList.get(position);

            MLAvatarUtils.setAvatarView(item.buddy, holder.avatarIv);
            holder.nameTv.setText(item.nameText);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs the tap, then opens the tapped member's profile with its uuid as
                    // "account" and the group uuid as "svmsg".
                    MiliaoStatistic.recordAction(2618);
                    String senderAccount = item.buddy.getUuid() + "";
                    HashMap<String, String> maps = new HashMap<>();
                    maps.put("account", senderAccount);
                    maps.put("svmsg", mMucBuddy.getUuid() + "");
                    UserProfileFactory.startUserProfile(mContext, maps);
                }
            });
            return convertView;
        }

        class Holder {
            MLDraweeView avatarIv;
            TextView nameTv;
        }
    }
}
