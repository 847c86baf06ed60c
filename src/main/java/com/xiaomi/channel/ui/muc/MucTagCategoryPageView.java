/*
 * Shows muc tag categories in a ListView, one row per category with its children in a grid.
 * loadTags fetches the categories asynchronously, from the server in create mode or from the
 * database otherwise, and both paths deliver to the shared mCallBack. The callback replaces the
 * adapter's backing list, putting a locally built relation category first in create mode, and
 * refreshes the rows. Clicks on grid items are forwarded to the selection listener. The host
 * should forward onPause, onResume and onDestroy so the image worker follows its lifecycle.
 */
package com.xiaomi.channel.ui.muc;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.data.muccategory.MucTagCategory;
import com.xiaomi.channel.data.muccategory.MucTagCategory.TagCategoryLevel1;
import com.xiaomi.channel.data.EventWorker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class MucTagCategoryPageView {
    /**
     * Negative ids identify the locally built relation category (-1) and its two children,
     * colleague (-2) and classmate (-3).
     */
    public static final int CATEGORY_RELATION = -1;
    public static final int CATEGORY_COLLEAGE = -2;
    public static final int CATEGORY_CLASSMATE = -3;
    private List<MucTagCategory> mCategoryList = new ArrayList<MucTagCategory>();
    private Activity mActivity;
    private LayoutInflater mInflater;
    private ListView mListView;
    private ImageWorker mImageWorker;
    private MucTagCategoryAdapter mAdapter;
    private OnCategorySelectedListener mOnCategorySelectedListener;

    //domainId
    private ArrayList<Integer> mBuddyDomainIds = null;
    private boolean mIsCreate = false;
    private boolean mIsUser = false;
    public interface OnCategorySelectedListener {
        void onCategorySeleted(TagCategoryLevel1 category);
    }
    
    /**
     * Receives the result of either loader. A null result leaves the current rows unchanged, and
     * so does a result arriving after onDestroy has nulled mActivity. The unchecked cast assumes
     * both loaders deliver a List<MucTagCategory>.
     */
    private ICallBack mCallBack = new ICallBack() {

        @Override
        public void onPostExecute(Object result) {
            @SuppressWarnings("unchecked")
            List<MucTagCategory> resultList = (List<MucTagCategory>) result;
            if (resultList != null && mActivity != null) {
                addAllCategoryList(resultList);
            }
        }};
    
    /**
     * The adapter is attached right away, so the list shows no rows until loadTags delivers a
     * result.
     */
    public MucTagCategoryPageView(Activity activity, ListView listView, ArrayList<Integer> domainIds,
            boolean isCreate, boolean isUser) {
        mActivity = activity;
        mInflater = LayoutInflater.from(mActivity);
        mListView = listView;
        mBuddyDomainIds = domainIds;
        mImageWorker = new ImageWorker(mActivity);
        mImageWorker.setImageCache(ImageCacheManager.get(mActivity, 
                "common_image_cache_2"));
        mAdapter = new MucTagCategoryAdapter();
        mListView.setAdapter(mAdapter);
        mIsCreate = isCreate;
        mIsUser = isUser;
    }
    
    public void setOnCategorySelectedListener(OnCategorySelectedListener l) {
        mOnCategorySelectedListener = l;
    }
    
    
    /**
     * Both branches run asynchronously and return control at once, so the rows change later, when
     * mCallBack runs.
     */
    public void loadTags() {
        if (mIsCreate) {
            MucTagCategoryPage.LoadTagFromServerTask task = new MucTagCategoryPage.LoadTagFromServerTask(mActivity, mCallBack, 
                    true, mIsUser, "black");
            AsyncTaskUtils.exe(2, task);
        } else {
            MucTagCategoryPage.LoadTagFromDbEvent event = new MucTagCategoryPage.LoadTagFromDbEvent(mActivity, mCallBack);
            EventWorker.getInstance().runEventAsync(event);
        }
    }

    protected void onPause() {
        mImageWorker.pause();
    }
    
    protected void onResume() {
        mImageWorker.resume();
    }
    
    private Comparator<MucTagCategory> mTagCategoryCom = new Comparator<MucTagCategory>() {
        @Override
        public int compare(MucTagCategory lhs, MucTagCategory rhs) {
            return lhs.getId() - rhs.getId();
        }
    };
    
    private void sortMucTagCategoryList(List<MucTagCategory> list) {
        Collections.sort(list, mTagCategoryCom);
    }
    
    /**
     * Each child goes into both the ordered list, which shows colleague then classmate, and the
     * map keyed by its id, so either lookup finds it.
     */
    private MucTagCategory genRelationCategory() {
        MucTagCategory category = new MucTagCategory();
        category.setName(mActivity.getString(R.string.relation));
        category.setId(CATEGORY_RELATION);
        List<TagCategoryLevel1> subList = new ArrayList<TagCategoryLevel1>();
        HashMap<Integer, TagCategoryLevel1> subMap = new HashMap<Integer, MucTagCategory.TagCategoryLevel1>();
        
        TagCategoryLevel1 tag1 = new TagCategoryLevel1();
        tag1.setId(CATEGORY_COLLEAGE);
        tag1.setName(mActivity.getString(R.string.colleague));
        tag1.resId = R.drawable.classify_group_100_icon_company;
        subList.add(tag1);
        subMap.put(CATEGORY_COLLEAGE, tag1);
        
        TagCategoryLevel1 tag2 = new TagCategoryLevel1();
        tag2.setId(CATEGORY_CLASSMATE);
        tag2.setName(mActivity.getString(R.string.classmate));
        tag2.resId = R.drawable.classify_group_100_icon_school;
        subList.add(tag2);
        subMap.put(CATEGORY_CLASSMATE, tag2);
        
        category.setTagChildrenList(subList);
        category.setTagChildrenMap(subMap);
        return category;
    }
    
    /**
     * Clearing first makes a repeated load replace the rows rather than append to them. For
     * example, three loaded categories in create mode give four rows: relation first, then the
     * three in the order loaded.
     */
    private void addAllCategoryList(List<MucTagCategory> list) {
        mCategoryList.clear();
        if (mIsCreate) {
            mCategoryList.add(genRelationCategory());
        }
        mCategoryList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Nulling mActivity makes the callback drop any result that is still pending, so no rows are
     * refreshed after destruction.
     */
    public void onDestroy() {
        mActivity = null;
        mImageWorker.stop();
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
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Holder pattern: the grid and name views are looked up and the click listener is
            // attached only when a row is first inflated. Recycled rows reuse them and only rebind
            // the data.
            Holder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.muc_tag_category_list_row, null);
                holder = new Holder();
                holder.gridLayout = (MucTagCategoryGridLayout) convertView
                        .findViewById(R.id.muc_tag_category_grid);
                holder.nameTv = (TextView) convertView.findViewById(R.id.muc_tag_category_name_tv);
                holder.gridLayout.setItemClickListener(mItemClickListener);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            MucTagCategory category = mCategoryList.get(position);
            holder.nameTv.setText(category.getName());
            // The grid receives the shared image worker and the domain ids with each bind, so a
            // recycled row is fully refilled for its new category.
            holder.gridLayout.bindView(category, mImageWorker, true, mBuddyDomainIds);
            return convertView;
        }

        class Holder {
            MucTagCategoryGridLayout gridLayout;
            TextView nameTv;
        }
    }
    
    private OnClickListener mItemClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The cast assumes each clickable grid item carries its TagCategoryLevel1 as the view
            // tag. With no listener set, the click is ignored.
            TagCategoryLevel1 category = (MucTagCategory.TagCategoryLevel1) v.getTag();
            if(null != mOnCategorySelectedListener){
                mOnCategorySelectedListener.onCategorySeleted(category);
            }
        }

    };

}
