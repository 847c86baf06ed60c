/*
 * Shows a list of group-chat tag categories that MucTagCategoryPage.LoadTagFromServerTask fetches,
 * with each row drawn by a MucCategoryLineLayout. After construction, call setIsCreateMuc and then
 * initView: initView creates the inflater, the optional header and the adapter, then starts the
 * load. The task's callback replaces the shared mCategoryList and refreshes the adapter. In create
 * mode, a locally built relation category goes first and taps go to OnCategorySelectedListener;
 * otherwise a spacer header is added and taps open CreateMucLableListActivity.
 */
package com.xiaomi.channel.ui.muc;

import com.xiaomi.channel.mucinfo.views.MucCategoryLineLayout;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.ui.BuddyNameView;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.data.muccategory.MucTagCategory;
import com.xiaomi.channel.data.muccategory.MucTagCategory.TagCategoryLevel1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.xiaomi.channel.mucinfo.activity.CreateMucLableListActivity;

public class ComposeTabMucCategoryView extends LinearLayout {
    /**
     * Negative ids mark the entries that genRelationCategory builds locally: -1 is the top
     * category, and -2 and -3 are its two children.
     */
    public  static final int                    CATEGORY_RELATION            = -1;

    public static final int                     CATEGORY_COLLEAGE            = -2;

    public static final int                     CATEGORY_CLASSMATE           = -3;

    private BaseActivity                        mAct;

    private List<MucTagCategory>                mCategoryList                = new ArrayList<MucTagCategory>();

    private LayoutInflater                      mInflater;

    private ListView                            mListView;

    private MucTagCategoryAdapter               mAdapter;

    private ImageWorker                         mImageWorker;
    private boolean                             mIsCreateMuc = false;

    private OnCategorySelectedListener          mOnCategorySelectedListener; 
    
    public ComposeTabMucCategoryView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        // The context must be a BaseActivity, or this cast throws while the view is inflated.
        mAct = (BaseActivity) ctx;
        inflate(ctx, R.layout.muc_category_view, this);
    }
    
    /**
     * Call this before initView, which reads the flag to decide on the header; addAllCategoryList
     * and the click listener also read it later.
     */
    public void setIsCreateMuc(boolean isCreateMuc) {
        mIsCreateMuc = isCreateMuc;
    }
    
    /**
     * In create mode every tapped row calls this listener, so it has to be set before rows can be
     * tapped.
     */
    public void setOnCategorySelectedListener(OnCategorySelectedListener l) {
        mOnCategorySelectedListener = l;
    }
    
    public void initView(ImageWorker imageWorker) {
        mInflater = LayoutInflater.from(mAct);
        mImageWorker = imageWorker;
        mListView = (ListView) findViewById(R.id.muc_category_lv);
        // The blank header, as tall as the tab_host_point_height dimension, is added only outside
        // create mode, so the first row starts below that space.
        if (!mIsCreateMuc) {
            View view = new View(mAct);
            AbsListView.LayoutParams params =
                    new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.tab_host_point_height));
            view.setLayoutParams(params);
            mListView.addHeaderView(view);
        }
        mAdapter = new MucTagCategoryAdapter();
        mListView.setAdapter(mAdapter);
        // Loading starts only after the adapter exists, because the callback calls
        // mAdapter.notifyDataSetChanged.
        loadTags();        	
    }

    public void loadTags() {
        MucTagCategoryPage.LoadTagFromServerTask mLoadTagFromServerTask =
                new MucTagCategoryPage.LoadTagFromServerTask(mAct, mCallBack, false, false, "colorful");
        // Each call starts a new background task, and its result comes back through mCallBack.
        AsyncTaskUtils.exe(2, mLoadTagFromServerTask, new Void[0]);            
    }
    
    public void onViewResume() {       

    }

    public void onViewPause() {

    }

    public void onViewDestroy() {
      
    }

    /**
     * A null result leaves the rows already shown untouched; anything else must be a List of
     * MucTagCategory, or the cast fails.
     */
    private ICallBack mCallBack = new ICallBack() {

        @SuppressWarnings("unchecked")
        @Override
        public void onPostExecute(Object ret) {
            List<MucTagCategory> categoryList = (List<MucTagCategory>) ret;
            if (categoryList != null) {
                addAllCategoryList(categoryList);
            }
        }
    };

    /**
     * Replaces the list instead of appending, so reloading never duplicates rows; in create mode,
     * 5 server categories give 6 rows with the relation category first.
     */
    private void addAllCategoryList(List<MucTagCategory> result) {
        mCategoryList.clear();
        if (mIsCreateMuc) {
            mCategoryList.add(genRelationCategory());
        }
        mCategoryList.addAll(result);
        mAdapter.notifyDataSetChanged();

    }
    
    /**
     * Builds one parent with two children, put both in an ordered list for display and in a map
     * keyed by id for lookup; the names come from string resources and the icons from drawables.
     */
    private MucTagCategory genRelationCategory() {
        MucTagCategory category = new MucTagCategory();

        category.setName(mAct.getString(R.string.relation));
        category.setId(CATEGORY_RELATION);

        List<TagCategoryLevel1> tagChildren1 = new ArrayList<MucTagCategory.TagCategoryLevel1>();
        HashMap<Integer, TagCategoryLevel1> tagChildrenMap1 = new HashMap<Integer, MucTagCategory.TagCategoryLevel1>();
        TagCategoryLevel1 childCategory = new TagCategoryLevel1();

        childCategory.setId(CATEGORY_COLLEAGE);
        childCategory.setName(mAct.getString(R.string.colleague));
        childCategory.resId = R.drawable.union_list_icon_colleague;
        tagChildren1.add(childCategory);
        tagChildrenMap1.put(childCategory.getId(), childCategory);

        childCategory = new TagCategoryLevel1();
        childCategory.setId(CATEGORY_CLASSMATE);
        childCategory.setName(mAct.getString(R.string.classmate));
        childCategory.resId = R.drawable.union_list_icon_students;
        tagChildren1.add(childCategory);
        tagChildrenMap1.put(childCategory.getId(), childCategory);

        category.setTagChildrenList(tagChildren1);
        category.setTagChildrenMap(tagChildrenMap1);

        return category;
    }
    
    private class MucTagCategoryAdapter extends BaseAdapter {

        class Holder {
            public MucCategoryLineLayout lineLayout;
        }

        @Override
        public int getCount() {
            return mCategoryList.size();
        }

        @Override
        public Object getItem(int position) {
            return mCategoryList.get(position);
        }

        /**
         * Every row reports id 0, so the list cannot tell rows apart by id.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }       
             

        /**
         * Rows are recycled through the Holder; the shared click listener is attached only when a
         * row is first inflated, and bindView refills the recycled layout on each call.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.muc_category_list_row, null);
                holder = new Holder();
                holder.lineLayout = (MucCategoryLineLayout) convertView
                        .findViewById(R.id.muc_category_line);

                convertView.setTag(holder);
                holder.lineLayout.setItemClickListener(mItemClickListener);
            } else {
                holder = (Holder) convertView.getTag();
            }

            MucTagCategory category = mCategoryList.get(position);            
            holder.lineLayout.bindView(category, mImageWorker);
            return convertView;
        }
        
    }
    
    
    public static class SubscriptionViewHolder {

        public ImageView    avatar;
        public BuddyNameView     name;
        public TextView     status;
        public TextView     fanscount;
        public TextView     operBtn;
    }
    
    private OnClickListener mItemClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // The clicked view must carry its TagCategoryLevel1 as its tag; views without a tag
            // are ignored.
            TagCategoryLevel1 category = (TagCategoryLevel1) view.getTag();
            if (category != null) {      
                if (mIsCreateMuc) {
                    mOnCategorySelectedListener.onCategorySeleted(category);
                } else {
                    Intent intent = new Intent(mAct, CreateMucLableListActivity.class);
                    // The whole category and its id are passed as separate extras for the opened
                    // activity.
                    intent.putExtra("key_tag_category", category);
                    intent.putExtra("key_category_id", category.getId());
                    mAct.startActivity(intent);
                }
            }
        }
    };
    
    /**
     * Receives the tapped child category in create mode in place of the activity launch.
     */
    public interface OnCategorySelectedListener {
        public void onCategorySeleted(TagCategoryLevel1 category);
    }

}
