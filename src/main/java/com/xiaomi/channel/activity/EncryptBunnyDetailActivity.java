/*
 * Shows one user's encrypt-bunny entries in a vertical list, started through openActivity with
 * that user's uid as an extra. onCreate reads the uid, inflates the layout and calls initView,
 * which wires the title bar's back button and, only when the network is reported available, asks
 * BunnyListLoader for that uid's entries. A non-empty result builds the adapter and shows the
 * list, and tapping an item opens its String tag in WebViewActivity. A null or empty result hides
 * the list, and a failure shows the loader's message as a toast.
 */
package com.xiaomi.channel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.base.callback.DataCallback;
import com.base.utils.toast.ToastHelper2;
import com.base.view.BackTitleBar;
import com.mi.live.data.network.PacketSender;
import com.mi.live.data.repository.model.EncryptBunnyModel;
import com.evteria.live.communication.encryptbunny.BunnyListLoader;
import com.evteria.live.main.R;
import com.xiaomi.channel.activity.adapter.EncryptBunnyDetailAdapter;
import com.xiaomi.channel.base.BaseAppActivity;

import java.util.List;

public class EncryptBunnyDetailActivity extends BaseAppActivity {
    /**
     * openActivity writes the uid under this key and onCreate reads it back, so both must use the
     * same key.
     */
    private static final String EXTRA_KEY_UID = "key_bunny_uid";
    EncryptBunnyDetailAdapter mAdapter;
    RecyclerView mBunnyView;
    private BackTitleBar mTitleBar;
    private long mUid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives 0, which is still passed on to the loader.
        mUid = getIntent().getLongExtra(EXTRA_KEY_UID, 0);
        setContentView(R.layout.activity_encrypt_bunny_detail);
        mTitleBar = findViewById(R.id.title_bar);
        mBunnyView = findViewById(R.id.bunny_detail_list);
        initView();
    }

    private void initView() {
        if (mTitleBar != null) {
            mTitleBar.getTitleTv().setText(getString(R.string.encrypt_bunny));
            mTitleBar.getBackBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        // When offline nothing is loaded, so the list keeps its layout's default visibility and
        // only the toast appears.
        if (PacketSender.getInstance().isNetworkAvailable()) {
            getEncryptBunny();
        } else {
            ToastHelper2.showResId(R.string.network_offline_warning);
        }
    }

    private void getEncryptBunny() {
        BunnyListLoader.load(mUid, new DataCallback<List<EncryptBunnyModel>>() {
            @Override
            public void onObtain(List<EncryptBunnyModel> list) {
                if(list != null && list.size() > 0) {
                    mBunnyView.setVisibility(View.VISIBLE);
                    // The layout manager and adapter are built anew on each non-empty result,
                    // replacing any earlier ones.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseContext());
                    layoutManager.setOrientation(RecyclerView.VERTICAL);
                    mBunnyView.setLayoutManager(layoutManager);
                    mAdapter = new EncryptBunnyDetailAdapter(list);
                    mBunnyView.setAdapter(mAdapter);
                    mAdapter.setOnItemClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // the item's tag holds the URL to open
                            if(v.getTag() != null){
                                // The cast expects a String tag, and a tag of any other type would
                                // throw ClassCastException.
                                WebViewActivity.openWithUrl(EncryptBunnyDetailActivity.this, (String )v.getTag());
                            }
                        }
                    });
                } else {
                    mBunnyView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed(String s) {
                ToastHelper2.showText(s);
            }
        });

    }

    /**
     * Puts the uid under EXTRA_KEY_UID so that onCreate can read it.
     */
    public static void openActivity(Context context, long uid) {
        Intent intent = new Intent(context, EncryptBunnyDetailActivity.class);
        intent.putExtra(EXTRA_KEY_UID, uid);
        context.startActivity(intent);
    }
}
