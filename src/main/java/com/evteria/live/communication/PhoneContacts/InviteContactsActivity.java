/*
 * Shows phone contacts matched by a loader, after checking contacts-read permission. initViews
 * builds the list and empty views, creates the ContactMatchLoader with this activity as its
 * ContactsCallback, and runs the permission check with an InvitePermissionCallback. loadContacts
 * uses a stored upload flag to choose between pulling matches and uploading. onContactsLoaded
 * shows either the list or the empty state. Permission is checked again whenever a
 * contacts-changed event arrives and on onResume while mNeedRefresh is set.
 */
package com.evteria.live.communication.PhoneContacts;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.permission.PermissionUtils;
import com.base.preference.Prefs;
import com.base.view.BackTitleBar;
import com.evteria.live.communication.PhoneContacts.adapter.PhoneContactsAdapter;
import com.evteria.live.communication.PhoneContacts.callback.ContactsCallback;
import com.evteria.live.communication.PhoneContacts.loader.ContactMatchLoader;
import com.evteria.live.communication.PhoneContacts.model.ContactItem;
import com.evteria.live.communication.PhoneContacts.sync.ContactUtils;
import com.evteria.live.communication.R;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.schedulers.Schedulers;

public class InviteContactsActivity extends BaseActivity implements ContactsCallback {
    private final String TAG = "InviteContactsActivity";

    private BackTitleBar mTitleBar;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private PhoneContactsAdapter mAdapter;

    private View mEmptyView;
    private TextView mEmptyHitView;
    private TextView mEmptyActionView;
    ProgressBar mLoadingView;

    private ContactMatchLoader mPresenter;

    private boolean mUploaded;
    /**
     * Values passed to showState, which also stores the chosen one as the tag of the empty-state
     * action view.
     */
    private final int STATE_LOADING = 1, STATE_NO_PERMISSION = 2, STATE_EMPTY = 4;
    /**
     * While true, the next onResume clears it and repeats the permission check once.
     */
    boolean mNeedRefresh;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_invite_contacts);
        initViews();
    }

    protected void initViews() {
        mTitleBar = (BackTitleBar) findViewById(R.id.title_bar);
        mRecyclerView = (RecyclerView) findViewById(R.id.phone_contacts_recycler_view);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new PhoneContactsAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setListener(new InviteContactListener(this));
        mTitleBar.setTitle(R.string.add_contact);
        // The back button only finishes the screen, through onBackPressed.
        mTitleBar.getBackBtn().setOnClickListener(this::onBackClicked);
        mEmptyView = findViewById(R.id.empty_view);
        mEmptyHitView = (TextView) findViewById(R.id.empty_hit_tv);
        mEmptyActionView = (TextView) findViewById(R.id.empty_action_tv);
        mLoadingView = (ProgressBar) findViewById(R.id.loading_img_);
        mEmptyActionView.setOnClickListener(new PermissionClickListener(this));
        initPresenter();
        requestContactsPermission();

        // Moves the call to uploadIfChanged(false) onto an IO thread; any error is only logged.
        Observable.just(0)
                .observeOn(Schedulers.io())
                .subscribe(InviteContactsActivity::resetUploadFlag, this::onLoadError);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void onLoadError(Throwable e) {
        MyLog.d(TAG, e.getMessage());
    }

    private static void resetUploadFlag(Integer integer) {
        ContactUtils.uploadIfChanged(false);
    }

    private void initPresenter() {
        mPresenter = new ContactMatchLoader(this);
    }

    private void requestContactsPermission() {
        // The stored flag is read again before each permission check, so loadContacts sees its
        // current value.
        mUploaded = Prefs.getBoolean2(GlobalData.getApplication(), "pre_key_upload_contacts_suc", false);
        PermissionUtils.checkPermissionByType(this,
                PermissionUtils.PermissionType.READ_CONTACTS,
                new InvitePermissionCallback(this));
    }

    final void loadContacts() {
        // If an earlier upload is recorded, matches are pulled; otherwise the contacts are
        // uploaded first.
        if (mUploaded) {
            pullMatchContacts();
        } else {
            uploadContacts();
        }
    }

    private void pullMatchContacts() {
        MyLog.d(TAG, "hasUpload pullMatchContacts");
        mLoadingView.setVisibility(View.VISIBLE);
        mPresenter.pullContacts(true);
    }

    private void uploadContacts() {
        MyLog.d(TAG, "now uploadContacts");
        mLoadingView.setVisibility(View.VISIBLE);

        // Moves the call to uploadIfChanged(true) onto an IO thread, leaving the loading view
        // shown.
        Observable.just(0)
                .observeOn(Schedulers.io())
                .subscribe(InviteContactsActivity::markUploadFlag);
    }

    private static void markUploadFlag(Integer integer) {
        ContactUtils.uploadIfChanged(true);
    }

    /**
     * Always hides the list, shows the empty view and hides the action button before choosing the
     * text. Only the no-permission state shows the button, and a state not listed keeps the old
     * text.
     */
    void showState(int state) {
        mRecyclerView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyActionView.setVisibility(View.GONE);
        mEmptyActionView.setTag(state);
        switch (state) {
            case STATE_LOADING:
                mEmptyHitView.setText(R.string.contact_loading);
                break;
            case STATE_NO_PERMISSION:
                // The loading state keeps the spinner visible; this state and the empty state hide
                // it.
                mLoadingView.setVisibility(View.GONE);
                mEmptyHitView.setText(R.string.contacts_no_permission_tip);

                mEmptyActionView.setVisibility(View.VISIBLE);
                mEmptyActionView.setText(R.string.contacts_no_permission_action);
                break;
            case STATE_EMPTY:
                mLoadingView.setVisibility(View.GONE);
                mEmptyHitView.setText(R.string.no_contact);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onContactsLoaded(List<ContactItem> contacts) {
        // contacts must be non-null, since its size is read before anything else.
        MyLog.d(TAG, "pullMatchContacts updateView data size = " + contacts.size());
        mLoadingView.setVisibility(View.GONE);
        // An empty result shows the no-contact message instead of an empty list.
        if (contacts.isEmpty()) {
            mRecyclerView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            showState(STATE_EMPTY);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            mAdapter.setContacts(contacts);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mNeedRefresh) {
            mNeedRefresh = false;
            requestContactsPermission();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tells the loader the screen is gone once the activity's own teardown has run.
        mPresenter.destroy();
    }

    /**
     * Delivered on the main thread, so the permission check and the view changes that follow it
     * run there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ContactUtils.ContactsChangedEvent event) {
        requestContactsPermission();
    }

    public static void start(BaseActivity activity) {
        activity.startActivity(new Intent(activity, InviteContactsActivity.class));
    }
}
