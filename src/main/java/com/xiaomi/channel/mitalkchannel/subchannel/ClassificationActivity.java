/*
 * Shows a three-column grid of category icons and names, loaded through ChannelCategoryPresenter,
 * and opens the comic filter page for the tapped category. The presenter can report a cached list
 * from the database and a list from the server through the two callbacks. Each callback replaces
 * the grid contents with the first inner list it receives, so whichever arrives last is what stays
 * on screen. Until data arrives, the adapter shows a single placeholder row.
 */
package com.xiaomi.channel.mitalkchannel.subchannel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.image.fresco.BaseImageView;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.ImageRequestBuilder;
import com.base.log.MyLog;
import com.base.view.BackTitleBar;
import com.facebook.drawee.drawable.ScalingUtils;
import com.evteria.live.main.R;
import com.xiaomi.channel.mitalkchannel.UrlAppendUtils;
import com.xiaomi.channel.mitalkchannel.adapter.BaseRecyclerAdapter;
import com.xiaomi.channel.mitalkchannel.cahnnel_category.callback.IChannelCategoryView;
import com.xiaomi.channel.mitalkchannel.cahnnel_category.data.ConfigItem;
import com.xiaomi.channel.mitalkchannel.cahnnel_category.presenter.ChannelCategoryPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类页面
 */
public class ClassificationActivity extends BaseActivity implements IChannelCategoryView {
    private RecyclerView mRecyclerView;

    private BackTitleBar mTitleBar;

    private ChannelCategoryPresenter mPresenter;

    private ClassificationAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classification);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mTitleBar = (BackTitleBar) findViewById(R.id.title_bar);
        // The back button doubles as the title label, and tapping it only closes the page.
        mTitleBar.getBackBtn().setText(GlobalData.getApplication().getResources().getText(R.string.classification));
        mTitleBar.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        GridLayoutManager gridLayoutManager
                = new GridLayoutManager(ClassificationActivity.this, 3);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mAdapter = new ClassificationAdapter();
        mRecyclerView.setAdapter(mAdapter);

        mPresenter = new ChannelCategoryPresenter();
        // This activity is registered as the callback that receives both the database result and
        // the server result.
        mPresenter.getCategoryList(3, this);
    }

    public static void openActivity(Context context) {
        Intent intent = new Intent(context, ClassificationActivity.class);
        context.startActivity(intent);
    }

    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    @Override
    public void onGetCategoryListFromDB(List<List<ConfigItem>> dbList) {
        MyLog.infoWithTag(TAG, " onGetCategoryListFromDB size " + (dbList == null ? " null" : dbList.size()));
        // Only the first inner list is used; a null or empty outer list leaves the current grid
        // untouched.
        if (dbList != null && !dbList.isEmpty()) {
            List<ConfigItem> configItems = dbList.get(0);
            mAdapter.setModelList(configItems);
        }
    }

    @Override
    public void onGetCategoryListFromServer(List<List<ConfigItem>> serverList) {
        MyLog.infoWithTag(TAG, " onGetCategoryListFromServer size " + (serverList == null ? " null" : serverList.size()));
        // Handled the same way as the database path, so server data overwrites cached data when it
        // arrives second.
        if (serverList != null && !serverList.isEmpty()) {
            List<ConfigItem> configItems = serverList.get(0);
            mAdapter.setModelList(configItems);
        }
    }

    /**
     * Reports a single item when the list is empty so a placeholder can be shown; otherwise it
     * reports one item per ConfigItem, and each of those uses ITEM_TYPE_NORMAL.
     */
    public static final class ClassificationAdapter extends BaseRecyclerAdapter {
        public static final int ITEM_TYPE_NORMAL = 2;

        private List<ConfigItem> mModelList = new ArrayList<>();

        public ClassificationAdapter() {

        }

        /**
         * Replaces the list reference rather than copying it, then redraws everything. The
         * activity only calls this with non-null, non-empty lists.
         */
        public void setModelList(List<ConfigItem> modelList) {
            MyLog.infoWithTag("ClassificationActivity", " setModelList size " + (modelList == null ? " null" : modelList.size()));
            mModelList = modelList;
            notifyDataSetChanged();
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            RecyclerView.ViewHolder vh = null;
            if (type == ITEM_TYPE_NORMAL) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.classification_item, viewGroup, false);
                vh = new ClassificationHolder(view);
            }
            // Any type other than ITEM_TYPE_NORMAL, such as the -10 placeholder, falls back to the
            // base adapter's holder.
            if (vh == null) {
                vh = super.onCreateViewHolder(viewGroup, type);
            }
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // Only real items are bound. The placeholder holder is skipped, which also avoids
            // indexing into the empty list.
            if (viewHolder instanceof ClassificationHolder) {
                ClassificationHolder holder = (ClassificationHolder) viewHolder;
                holder.bindModel(mModelList.get(position));
            }
        }

        @Override
        public int getItemCount() {
            // For example, an empty list gives 1 (the placeholder), and a list of 6 gives 6, which
            // the three-column grid lays out as two rows.
            return mModelList.isEmpty() ? 1 : mModelList.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0 && mModelList.isEmpty()) {
                // view type of the placeholder shown for an empty list
                return -10;
            }
            return ITEM_TYPE_NORMAL;
        }
    }


    public static class ClassificationHolder extends RecyclerView.ViewHolder {

        private static final String TAG = "ClassificationHolder";

        private BaseImageView imageView;
        private TextView mTextView;

        public ClassificationHolder(View itemView) {
            super(itemView);
            imageView = (BaseImageView) itemView.findViewById(R.id.image);
            mTextView = (TextView) itemView.findViewById(R.id.text);
        }


        /**
         * Loads the icon from the size-adjusted URL produced by UrlAppendUtils as a 200 by 200
         * circular, center-cropped image, then sets the tab name as the label.
         */
        public void bindModel(final ConfigItem model) {
            FrescoImageLoader.display(imageView,
                    ImageRequestBuilder.fromFilePath(UrlAppendUtils.getUrlBySizeType(model.getIconUrl(), 2))
                            .setWidth(200)
                            .setHeight(200)
                            .setScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                            .setIsCircle(true)
                            .build());
            mTextView.setText(model.getTabName());

            // The listener is set again on every bind, so a recycled row always opens the item it
            // currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyLog.infoWithTag(TAG, "onClick " + model.getChannelId());
                    // The item view's context is cast to Activity, so the grid must live inside an
                    // Activity. The channel id and tab name become the next page's filter and
                    // title.
                    ComicSelectActivity.openActivity((Activity) itemView.getContext(), model.getChannelId(), model.getTabName());
                }
            });
        }
    }
}
