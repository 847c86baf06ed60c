package com.xiaomi.channel.contacts.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.xiaomi.channel.data.RecommendedMayKnowUserEntry;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.recommend.RecommendDataListener;
import com.xiaomi.channel.recommend.RecommendManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of people RecommendManager recommends, as the recommendation tabs show it: a tap opens
 * the person's profile, as in MaybeInterestedActivity.
 */
class RecommendListHelper implements RecommendDataListener, AdapterView.OnItemClickListener {
    private final Activity activity;
    private final ListView listView;
    private final ArrayAdapter<String> adapter;
    private List<RecommendedMayKnowUserEntry> users = new ArrayList<RecommendedMayKnowUserEntry>();

    RecommendListHelper(Activity activity) {
        this.activity = activity;
        this.listView = new ListView(activity);
        this.adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    View getView() {
        return listView;
    }

    /** Shows what the manager has and, as MaybeInterestedActivity does, loads when it has nothing. */
    void start() {
        RecommendManager manager = RecommendManager.getInstance(activity);
        manager.addListener(this);
        onRecommendDataChanged();
        if ((manager.getRecommendedUsers() == null || manager.getRecommendedUsers().isEmpty()) && !manager.isOpenArea()) {
            manager.loadRecommendations();
        }
    }

    void stop() {
        RecommendManager.getInstance(activity).removeListener(this);
    }

    void reload() {
        RecommendManager.getInstance(activity).loadRecommendations();
    }

    @Override
    public void onRecommendDataChanged() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<RecommendedMayKnowUserEntry> list = RecommendManager.getInstance(activity).getRecommendedUsers();
                users = list != null ? new ArrayList<RecommendedMayKnowUserEntry>(list) : new ArrayList<RecommendedMayKnowUserEntry>();
                adapter.clear();
                for (RecommendedMayKnowUserEntry user : users) {
                    adapter.add(user.nickName);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < 0 || position >= users.size()) {
            return;
        }
        RecommendedMayKnowUserEntry user = users.get(position);
        UserProfileFactory.startUserProfile(activity, user.uuid, user.ref);
    }
}
