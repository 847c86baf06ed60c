/*
 * Shows a fixed, non-paged list of potential friends that the caller hands over through
 * ObjectCache: start puts only an int id in the intent, and initViews takes the list stored under
 * that id and appends it to a PotentialFriendsAdapter built with isFullList false. Because of that
 * flag the footer row shows the end text instead of loading more pages. onDestroy releases the
 * adapter's presenter.
 */
package com.evteria.live.communication.addfriends;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.base.activity.BaseActivity;
import com.base.utils.ObjectCache;
import com.base.view.BackTitleBar;
import com.evteria.live.communication.R;
import com.evteria.live.communication.addfriends.adapter.PotentialFriendsAdapter;

import java.util.List;

public class PotentialFriendActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private PotentialFriendsAdapter adapter;

    private BackTitleBar titleBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_potential);
        initViews();
    }

    protected void initViews() {
        titleBar = (BackTitleBar) findViewById(R.id.title_bar);
        // The title text is set on the back button itself, so a tap on the title also goes back.
        titleBar.getBackBtn().setText(getText(R.string.friend_potential));
        titleBar.getBackBtn().setOnClickListener(this::onBackClicked);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new PotentialFriendsAdapter(false);
        // The default of -1 is used when the extra is missing, and the cached object is taken as a
        // raw List of PotentialFriendItem rows.
        adapter.appendItems(ObjectCache.takeById(getIntent().getIntExtra("extra_potential_friends", -1), List.class));

        recyclerView.setAdapter(adapter);
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    /**
     * The caller must already have stored the list in ObjectCache under id, because only the id
     * travels in the intent.
     */
    public static void start(Context context, int id) {
        Intent intent = new Intent(context, PotentialFriendActivity.class);
        intent.putExtra("extra_potential_friends", id);
        context.startActivity(intent);
    }

    /**
     * Finishes right away and does not go through the base class's back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adapter.release();
    }
}
