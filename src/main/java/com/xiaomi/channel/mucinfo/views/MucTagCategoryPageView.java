/*
 * Shows tag categories in a ListView, one row per category, each with a name and a grid of level-1
 * tags. loadTags starts a server task, and its callback replaces the whole list. When mIsCreate is
 * set, a locally built relation category with colleague and classmate entries goes first. Tapping
 * a grid item passes the TagCategoryLevel1 held in that view's tag to the registered listener. The
 * expected order is construct, set the listener, then loadTags; onDestroy makes any later result
 * be dropped.
 */
package com.xiaomi.channel.mucinfo.views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.mucinfo.datas.MucTagCategory;
import com.xiaomi.channel.ui.muc.MucTagCategoryPage;
import com.xiaomi.channel.utils.ICallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class MucTagCategoryPageView {
    /**
     * Negative ids mark the locally built relation category and its two children, so they stay
     * apart from categories returned by the server task.
     */
    public static final int CATEGORY_RELATION = -1;
    public static final int CATEGORY_COLLEAGE = -2;   // 同事
    public static final int CATEGORY_CLASSMATE = -3;  // 同学

    private Activity mActivity;
    private ListView mListView;
    private LayoutInflater mInflater;
    private MucTagCategoryAdapter mAdapter;
    private List<MucTagCategory> mCategoryList = new ArrayList<MucTagCategory>();
    /**
     * Passed unchanged to every row's grid in getView; it may be null if the caller passed null.
     */
    private ArrayList<Integer> mBuddyDomainIds = null;
    /**
     * When true, addAllCategoryList puts the relation category ahead of the server results.
     */
    private boolean mIsCreate = false;
    private boolean mIsUser = false;

    private OnCategorySelectedListener mOnCategorySelectedListener;

    public MucTagCategoryPageView(Activity activity,
                                  ListView listView,
                                  ArrayList<Integer> buddyDomainIds,
                                  boolean isCreate,
                                  boolean isUser) {
        mActivity = activity;
        mInflater = LayoutInflater.from(mActivity);
        mListView = listView;
        mBuddyDomainIds = buddyDomainIds;

        mAdapter = new MucTagCategoryAdapter();
        mListView.setAdapter(mAdapter);

        mIsCreate = isCreate;
        mIsUser = isUser;
    }

    public void setOnCategorySelectedListener(OnCategorySelectedListener listener) {
        mOnCategorySelectedListener = listener;
    }

    /**
     * Receives the server task's result as an Object and casts it to a category list. A null
     * result, or any result after onDestroy has cleared mActivity, leaves the current list
     * untouched.
     */
    private ICallBack mCallBack = new ICallBack() {
        @Override
        public void onPostExecute(Object obj) {
            List<MucTagCategory> result = (List<MucTagCategory>)obj;
            if (result != null && mActivity != null) {
                addAllCategoryList(result);
            }
        }
    };

    /**
     * Orders categories by ascending id; for example, ids -1 and 5 give -6, so -1 sorts first.
     */
    private Comparator<MucTagCategory> mTagCategoryCom = new Comparator<MucTagCategory>() {
        @Override
        public int compare(MucTagCategory tag1, MucTagCategory tag2) {
            return (tag1.getId() - tag2.getId());
        }
    };

    /**
     * Shared by the grid of every row; it expects the clicked view's tag to hold a
     * TagCategoryLevel1 and does nothing when no listener is set.
     */
    private View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MucTagCategory.TagCategoryLevel1 tc =
                    (MucTagCategory.TagCategoryLevel1) view.getTag();
            if (mOnCategorySelectedListener != null) {
                mOnCategorySelectedListener.onCategorySeleted(tc);
            }
        }
    };

    /**
     * Each call starts a new task, and every result it delivers through mCallBack replaces the
     * list instead of adding to it.
     */
    public void loadTags() {
        MucTagCategoryPage.LoadTagFromServerTask loadTagFromServerTask =
                new MucTagCategoryPage.LoadTagFromServerTask(mActivity, mCallBack, true, mIsUser, "black");
        AsyncTaskUtils.exe(1, loadTagFromServerTask);
    }

    public void onPause() {

    }

    public void onResume() {

    }

    private void sortMucTagCategoryList(List<MucTagCategory> list) {
        Collections.sort(list, mTagCategoryCom);
    }

    /**
     * Builds the relation category in memory with the two fixed children. They go into the list
     * for display order and into a map keyed by their ids for lookup.
     */
    private MucTagCategory genRelationCategory() {
        MucTagCategory cat = new MucTagCategory();
        cat.setName(mActivity.getString(R.string.relation));
        cat.setId(CATEGORY_RELATION);

        List<MucTagCategory.TagCategoryLevel1> list =
                new ArrayList<MucTagCategory.TagCategoryLevel1>();
        HashMap<Integer, MucTagCategory.TagCategoryLevel1> map =
                new HashMap<Integer, MucTagCategory.TagCategoryLevel1>();

        MucTagCategory.TagCategoryLevel1 tag = new MucTagCategory.TagCategoryLevel1();
        tag.setId(CATEGORY_COLLEAGE);
        tag.setName(mActivity.getString(R.string.colleague));
        tag.resId = R.drawable.classify_group_100_icon_company;
        list.add(tag);
        map.put(CATEGORY_COLLEAGE, tag);

        MucTagCategory.TagCategoryLevel1 tag1 = new MucTagCategory.TagCategoryLevel1();
        tag1.setId(CATEGORY_CLASSMATE);
        tag1.setName(mActivity.getString(R.string.classmate));
        tag1.resId = R.drawable.classify_group_100_icon_school;
        list.add(tag1);
        map.put(CATEGORY_CLASSMATE, tag1);

        cat.setTagChildrenList(list);
        cat.setTagChildrenMap(map);

        return cat;
    }

    /**
     * Clears the list first, so repeated loads never stack duplicates, then rebuilds it and tells
     * the adapter to redraw.
     */
    private void addAllCategoryList(List<MucTagCategory> result) {
        mCategoryList.clear();
        if (mIsCreate) {
            mCategoryList.add(genRelationCategory());
        }
        mCategoryList.addAll(result);

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Clearing the activity makes mCallBack ignore results that arrive after this point.
     */
    public void onDestroy() {
        mActivity = null;
    }

    /**
     * Reads mCategoryList directly, so any change to the list needs notifyDataSetChanged to show.
     */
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
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.muc_tag_category_list_row, null);
                holder = new Holder();
                holder.gridLayout = (MucTagCategoryGridLayout)convertView.findViewById(R.id.muc_tag_category_grid);
                holder.nameTv = (TextView)convertView.findViewById(R.id.muc_tag_category_name_tv);
                // The click listener is attached only when a row is inflated; recycled rows keep
                // the one they already have.
                holder.gridLayout.setItemClickListener(mItemClickListener);
                convertView.setTag(holder);
            } else {
                holder = (Holder)convertView.getTag();
            }

            MucTagCategory category = mCategoryList.get(position);
            holder.nameTv.setText(category.getName());
            // The grid is rebound on every call because recycled rows may still show a different
            // category.
            holder.gridLayout.bindView(category, true, mBuddyDomainIds);

            return convertView;
        }

        class Holder {
            MucTagCategoryGridLayout gridLayout;
            TextView nameTv;
        }
    }

    public interface OnCategorySelectedListener {
        public void onCategorySeleted(MucTagCategory.TagCategoryLevel1 categoryLevel1);
    }
}
