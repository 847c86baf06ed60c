package com.evteria.live.communication.chat.common.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.utils.display.ScreenUtils2;
import com.base.utils.toast.ToastHelper2;
import com.evteria.live.common.smiley.animation.AnimeInfo;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.dbload.AnimationStorePresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The animated emoticon store opened from the chat input bar: lists the packs the mall offers;
 * tapping a pack opens AnimationDetailActivity for it.
 */
public class AnimationStoreActivity extends BaseActivity {
    /**
     * What the store screen asks of its loader ({@link AnimationStorePresenter}).
     */
    public interface StoreListener {
        /**
         * Loads the pack list from the first page; the result is posted as
         * AnimationStorePresenter.SmileyListHolder.
         */
        void onLoad();

        boolean isLoading();
    }

    private final List<AnimeInfo> packs = new ArrayList<>();
    private PackAdapter adapter;
    AnimationStorePresenter presenter;
    SwipeRefreshLayout refreshLayout;
    LinearLayoutManager layoutManager;

    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, AnimationStoreActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView list = new RecyclerView(this);
        layoutManager = new LinearLayoutManager(this);
        list.setLayoutManager(layoutManager);
        adapter = new PackAdapter();
        list.setAdapter(adapter);
        list.addOnScrollListener(new AnimationScrollListener(this));
        refreshLayout = new SwipeRefreshLayout(this);
        refreshLayout.addView(list);
        refreshLayout.setOnRefreshListener(new AnimationRefreshListener(this));
        setContentView(refreshLayout);
        presenter = new AnimationStorePresenter();
        addPresent(presenter);
        presenter.onLoad();
    }

    @Override
    public boolean isNeedEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AnimationStorePresenter.SmileyListHolder holder) {
        showPacks(holder.getSmileys());
    }

    /**
     * A null list means the request failed.
     */
    private void showPacks(List<AnimeInfo> result) {
        refreshLayout.setRefreshing(false);
        if (result == null) {
            ToastHelper2.showResId(R.string.net_error_tip);
            return;
        }
        packs.clear();
        packs.addAll(result);
        adapter.notifyDataSetChanged();
    }

    private class PackAdapter extends RecyclerView.Adapter<PackHolder> {
        @Override
        public PackHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            int padding = ScreenUtils2.dpToPx(16f);
            view.setPadding(padding, padding, padding, padding);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new PackHolder(view);
        }

        @Override
        public void onBindViewHolder(PackHolder holder, int position) {
            final AnimeInfo info = packs.get(position);
            holder.text.setText(info.getDesc() == null ? info.getName() : info.getName() + "\n" + info.getDesc());
            holder.text.setOnClickListener(v -> AnimationDetailActivity.start(AnimationStoreActivity.this, info.getId(),
                    info.getStatus(), info.getIcon()));
        }

        @Override
        public int getItemCount() {
            return packs.size();
        }
    }

    private static class PackHolder extends RecyclerView.ViewHolder {
        final TextView text;

        PackHolder(TextView view) {
            super(view);
            text = view;
        }
    }
}
