/*
 * Lists recommended accounts for one topic taken from the intent, loading through
 * VipRecommendLoadTask at start and whenever the list is scrolled to its footer. recommendList
 * backs the adapter and is reordered in place by markFriendsAndSort. onResume reruns that method
 * against the cached buddy list, so existing buddies sit at the end. Tapping a row opens that
 * account's profile, and the image loader pauses during flings.
 */
package com.xiaomi.channel.contacts;

import android.app.ListActivity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.controls.TitleBarCommon;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.common.image.ImageCacheFactory;
import com.xiaomi.channel.common.image.ImageLoader2;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.namecard.NewVipProfileActivity;

import java.util.ArrayList;
import java.util.List;

public class VIPRecommendActivity extends ListActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    public static final String EXTRA_TOPICS_KEY = "key";
    ImageLoader2 imageLoader;
    VipRecommendAdapter adapter;

    ArrayList<BuddyEntry> buddies;
    VipRecommend.Topics topics;
    TitleBarCommon titleBar;
    /**
     * Its isRunning flag stops a second load from starting while one is in flight.
     */
    VipRecommendLoadTask loadTask;

    List<VipRecommendItem> recommendList = new ArrayList();
    View footerView;

    /**
     * Marks the items that are already buddies and moves them to the end of the list.
     */
    public static List<VipRecommendItem> markFriendsAndSort(List<BuddyEntry> buddyList, List<VipRecommendItem> items) {
        ArrayList<VipRecommendItem> friends = new ArrayList<>();
        ArrayList<VipRecommendItem> others = new ArrayList<>();
        for (VipRecommendItem item : items) {
            // Each item is reset first, so a buddy removed since the last call loses its mark.
            // Matching compares userId with the local part of each buddy account, ignoring case.
            item.isFriend = false;
            for (BuddyEntry entry : buddyList) {
                if (item.userId.equalsIgnoreCase(JIDUtils.getLocalPart(entry.accountName))) {
                    item.isFriend = true;
                    break;
                }
            }
            if (item.isFriend) {
                friends.add(item);
            } else {
                others.add(item);
            }
        }
        // The list is refilled in place, so holders of the same list object, such as the adapter,
        // see the new order. Each group keeps its order: items A, B, C with B a buddy become A, C,
        // B.
        items.clear();
        items.addAll(others);
        items.addAll(friends);
        return items;
    }

    protected void loadRecommendations() {
        // A new task starts only when none exists or the last one has finished, so repeated scroll
        // events don't stack loads.
        if (this.loadTask == null || !this.loadTask.isRunning) {
            this.loadTask = new VipRecommendLoadTask(this, this.topics.id);
            AsyncTaskUtils.execute(2, this.loadTask, new Void[0]);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.topics = (VipRecommend.Topics) getIntent().getParcelableExtra(EXTRA_TOPICS_KEY);
        // Without a topic there is nothing to load, so the activity ends before any view is set
        // up.
        if (this.topics == null) {
            finish();
            return;
        }
        setContentView(2130903652);
        this.footerView = LayoutInflater.from(this).inflate(2130903286, null);
        this.titleBar = (TitleBarCommon) findViewById(2131230876);
        this.titleBar.setBuddyName(this.topics.title);
        this.imageLoader = new ImageLoader2(this);
        this.imageLoader.setImageCache(ImageCacheFactory.create(this, "common_image_cache"));
        this.imageLoader.setLoadingBitmap((Bitmap) null);
        this.adapter = new VipRecommendAdapter(this, this.recommendList, this.imageLoader);
        // The footer is added before setAdapter, which older ListView versions require.
        getListView().addFooterView(this.footerView);
        getListView().setAdapter(this.adapter);
        getListView().setOnItemClickListener(this);
        getListView().setOnScrollListener(this);
        loadRecommendations();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // Rows past the data, meaning the footer, are ignored. With 10 items, the footer sits at
        // position 10.
        if (i < this.recommendList.size()) {
            NewVipProfileActivity.startVipProfile(this, JIDUtils.toFullJid(this.recommendList.get(i).userId), this.recommendList.get(i).nickName, this.recommendList.get(i).avatarUrl);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reread on every resume, so the marks follow buddies added or removed elsewhere, for
        // example from a profile opened here.
        this.buddies = BuddyCache.getBuddyList();
        markFriendsAndSort(this.buddies, this.recommendList);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Triggers a load once the last row is in view. For example, first 10, 5 visible, total
        // 15: 15 >= 15 loads. The total includes the footer; once it is removed, nothing loads.
        if (firstVisibleItem + visibleItemCount >= totalItemCount && getListView().getFooterViewsCount() > 0) {
            loadRecommendations();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // Image loading pauses during a fling and resumes in every other state.
        if (i == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            this.imageLoader.pause();
        } else {
            this.imageLoader.resume();
        }
    }
}
