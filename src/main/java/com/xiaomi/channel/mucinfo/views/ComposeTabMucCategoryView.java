/*
 * Shows a list of group tag categories that are loaded in the background from the server, with
 * each row drawn by a MucCategoryLineLayout. After construction, call setIsCreateMuc and, in
 * create mode, setOnCategorySelectedListener, then initView. The create flag is read by initView,
 * by addAllCategoryList and again on each click. Tapping a level-1 tag either hands it to the
 * listener in create mode or opens CreateMucLableListActivity for that tag. The three lifecycle
 * hooks are empty.
 */
package com.xiaomi.channel.mucinfo.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.ui.BuddyNameView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.mucinfo.activity.CreateMucLableListActivity;
import com.xiaomi.channel.mucinfo.datas.MucTagCategory;
import com.xiaomi.channel.mucinfo.datas.MucTagCategory.TagCategoryLevel1;
import com.xiaomi.channel.mucinfo.datas.MucTagCategoryPage;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.basev6.GroupHeaderV6;
import com.xiaomi.channel.utils.ICallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComposeTabMucCategoryView extends LinearLayout {
    /**
     * Negative ids for the relation category and its two children, which genRelationCategory
     * builds locally rather than receiving them from the server.
     */
    public static final int CATEGORY_RELATION = -1;
    public static final int CATEGORY_COLLEAGE = -2;
    public static final int CATEGORY_CLASSMATE = -3;
    private ListView mListView;
    private MucTagCategoryAdapter mAdapter;
    private LayoutInflater mInflater;
    private List<MucTagCategory> mCategoryList = new ArrayList<MucTagCategory>();
    private BaseActivity mAct;
    /**
     * In create mode no header rows are added, a relation category is put first in the list, and a
     * click calls the listener instead of starting an activity.
     */
    private boolean mIsCreateMuc = false;
    private OnCategorySelectedListener mOnCategorySelectedListener;

    public ComposeTabMucCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAct = (BaseActivity) context;
        inflate(context, R.layout.muc_category_view, this);
    }
    public void setIsCreateMuc(boolean isCreateMuc) {
        mIsCreateMuc = isCreateMuc;
    }
    public void setOnCategorySelectedListener(OnCategorySelectedListener listener) {
        mOnCategorySelectedListener = listener;
    }
    /**
     * The adapter is set before loadTags runs, so the callback's notifyDataSetChanged always has
     * an attached adapter to refresh.
     */
    public void initView() {
        mInflater = LayoutInflater.from(mAct);
        mListView = (ListView)findViewById(R.id.muc_category_lv);
        // Header views are added before setAdapter, which older Android releases require.
        if (!mIsCreateMuc) {
            // 头部占位
            View emptyHeader = new View(mAct);
            ListView.LayoutParams emptyHeaderlp = new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.tab_host_point_height));
            emptyHeader.setLayoutParams(emptyHeaderlp);
            mListView.addHeaderView(emptyHeader);
            GroupHeaderV6 allFriendHeader = new GroupHeaderV6(mAct, null);
            allFriendHeader.setVisibility(VISIBLE);
            allFriendHeader.setText(mAct.getString(R.string.muc_category));
            mListView.addHeaderView(allFriendHeader);
        }
        mAdapter = new MucTagCategoryAdapter();
        mListView.setAdapter(mAdapter);
        loadTags();
    }
    /**
     * The result arrives on the callback; a null result leaves whatever list is already shown
     * unchanged.
     */
    public void loadTags() {
        ICallBack callBack = new ICallBack() {
            @Override
            public void onPostExecute(Object result) {
                List<MucTagCategory> catList = (List<MucTagCategory>) result;
                if (catList != null) {
                    addAllCategoryList(catList);
                }
            }
        };
        MucTagCategoryPage.LoadTagFromServerTask loadTagFromServerTask = new MucTagCategoryPage.LoadTagFromServerTask(mAct, callBack,
                false,false, "colorful");
        AsyncTaskUtils.exe(1, loadTagFromServerTask, new Void[0]);
    }
    public void onViewResume() {
        
    }
    public void onViewPause() {
        
    }
    public void onViewDestroy() {
    }
    /**
     * The list is cleared before it is refilled, so calling loadTags again replaces the rows
     * instead of duplicating them.
     */
    private void addAllCategoryList(List<MucTagCategory> catList) {
        mCategoryList.clear();
        if (mIsCreateMuc) { // 对于创建群需要提供 “同事”、“同学” 等关系云群分类
            mCategoryList.add(genRelationCategory());
        }
        mCategoryList.addAll(catList);
        mAdapter.notifyDataSetChanged();
    }
    /**
     * Builds the relation category with id -1 and two children, colleague (-2) and classmate (-3),
     * each with its own icon. The children are stored both in a list, which keeps the display
     * order, and in a map keyed by id.
     */
    private MucTagCategory genRelationCategory() {
        MucTagCategory cat = new MucTagCategory();
        cat.setName(mAct.getString(R.string.relation));
        cat.setId(CATEGORY_RELATION);
        List<TagCategoryLevel1> list = new ArrayList<TagCategoryLevel1>();
        Map<Integer, TagCategoryLevel1> map = new HashMap<Integer, MucTagCategory.TagCategoryLevel1>();
        TagCategoryLevel1 tag = new TagCategoryLevel1();
        tag.setId(CATEGORY_COLLEAGE);
        tag.setName(mAct.getString(R.string.colleague));
        tag.resId = R.drawable.union_list_icon_colleague;
        list.add(tag);
        map.put(CATEGORY_COLLEAGE, tag);
        tag = new TagCategoryLevel1();
        tag.setId(CATEGORY_CLASSMATE);
        tag.setName(mAct.getString(R.string.classmate));
        tag.resId = R.drawable.union_list_icon_students;
        list.add(tag);
        map.put(CATEGORY_CLASSMATE, tag);
        cat.setTagChildrenList(list);
        cat.setTagChildrenMap(map);
        return cat;
    }


    private class MucTagCategoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mCategoryList.size();
        }

        @Override
        public Object getItem(int position) {
            return mCategoryList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so item ids cannot tell categories apart.
            return 0;
        }

        class Holder {
            MucCategoryLineLayout lineLayout;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // A freshly inflated row gets its holder and click listener once; a recycled row only
            // rebinds the category for the new position.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.muc_category_list_row, null);
                holder = new Holder();
                holder.lineLayout = (MucCategoryLineLayout) convertView.findViewById(R.id.muc_category_line);
                holder.lineLayout.setItemClickListener(mItemClickListener);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            MucTagCategory category = mCategoryList.get(position);
            holder.lineLayout.bindView(category);
            return convertView;
        }
    }

    public static class SubscriptionViewHolder {
        public BuddyNameView name;
        public ImageView avatar;
        public TextView status;
        public TextView operBtn;
        public TextView fanscount;

    }

    private OnClickListener mItemClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tapped view's tag is expected to hold the level-1 tag. A tap on a view with no
            // tag does nothing.
            TagCategoryLevel1 category = (TagCategoryLevel1) v.getTag();
            if (category != null) {
                if (mIsCreateMuc) {
                    // There is no null check, so in create mode the listener must be set before
                    // any tap.
                    mOnCategorySelectedListener.onCategorySeleted(category);
                } else {
                    Intent intent = new Intent(mAct, CreateMucLableListActivity.class);
                    // The whole category and its id both travel as extras, so TagCategoryLevel1
                    // has to be storable in an Intent.
                    intent.putExtra("key_tag_category", category);
                    intent.putExtra("key_category_id", category.getId());
                    mAct.startActivity(intent);
                }
            }
        }
    };

    public interface OnCategorySelectedListener {
        public void onCategorySeleted(TagCategoryLevel1 category);
    }

}
