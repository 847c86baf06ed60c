/*
 * Shows the signed-in user's phone numbers or email addresses, chosen by the int extra BIND_TYPE
 * (BIND_PHONE or BIND_EMAIL), each with a bound or unbound icon. loadData downloads the user's own
 * profile in a background task. On the UI thread it copies the matching list into bindList, which
 * the inner adapter reads directly. Tapping a row opens BindAccessActivity and the add button
 * opens AddBindAccessActivity, both with REQUEST_CODE_BIND, and any result with that code reloads
 * the list. A relation-alert listener registered in initData also reloads the list, and onDestroy
 * unregisters it.
 */
package com.xiaomi.channel.ui.preference;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.ui.basev6.BottomButtonV6;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.mucinfo.activity.AddBindAccessActivity;
import com.xiaomi.channel.namecard.assit.BindAccessActivity;
import com.xiaomi.channel.service.ReceiveHandler.XmppMessageProcessor;
import com.xiaomi.channel.ui.XMTitleBar2;
import com.xiaomi.channel.webservice.MLBuddyDownloader;

import java.util.List;

public class BindManagerActivity extends BaseActivity implements
        View.OnClickListener {
    public static final int BIND_PHONE = 100;
    public static final int BIND_EMAIL = 101;
    public static String BIND_TYPE = "bind_type";

    /**
     * Taken from CommonApplication.getRequestCode() for each instance; the add screen and the
     * row-detail screen both use it, so onActivityResult can tell their results from others.
     */
    private final int REQUEST_CODE_BIND = CommonApplication.getRequestCode();
    private ListView mListView;
    BottomButtonV6 mAddBtn;
    private BindAdapter mAdapter;
    /**
     * Read by BindAdapter on every call; it stays null until the first successful load, and the
     * adapter treats null as an empty list.
     */
    private List<BuddyEntry.ExternalIdSetting> bindList;

    private BuddyEntry mMyBuddy;

    /**
     * BIND_PHONE or BIND_EMAIL from the intent, or 0 if the extra is absent. With 0, no title,
     * button text or list is chosen, and the add button does nothing when clicked.
     */
    private int mBindType;

    private XmppMessageProcessor.OnRelationAlertListener alertListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_manager_activity);

        initData();
        initViews();
    }

    private void loadData() {
        // The progress dialog is cancelable, but cancelling it only closes the dialog; the task
        // keeps running and still calls onPostExecute.
        AsyncTaskUtils.exe(2,
                new AsyncTask<Void, Void, BuddyEntry>() {
                    MLProgressDialog mLoadingDialog;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        mLoadingDialog = MLProgressDialog
                                .show(BindManagerActivity.this,
                                        "", getString(R.string.loading));
                        mLoadingDialog.setCancelable(true);
                    }

                    @Override
                    protected BuddyEntry doInBackground(Void... params) {
                        // This runs off the UI thread. The field is replaced only in
                        // onPostExecute when the download succeeds.
                        BuddyEntry myBuddy = BuddyCache.getMyBuddyEntry(mContext);
                        BuddyEntryDetail localBuddyInfo = MLBuddyDownloader
                                .tryDownloadMyProfile(myBuddy, 0, true);
                        if (localBuddyInfo == null
                                || localBuddyInfo.basicEntry == null) {
                            return null;
                        }
                        return localBuddyInfo.basicEntry;
                    }

                    @Override
                    protected void onPostExecute(BuddyEntry result) {
                        // A failed download or a finishing activity leaves mMyBuddy, bindList and
                        // the add button as they were.
                        if (isFinishing() || result == null) {
                            mLoadingDialog.dismiss();
                            return;
                        }
                        mMyBuddy = result;
                        switch (mBindType) {
                            case BIND_PHONE:
                                bindList = mMyBuddy.getPhoneList();
                                break;
                            case BIND_EMAIL:
                                bindList = mMyBuddy.getEmailList();
                                break;
                        }
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        // The add button is shown only when nothing is listed: hidden when one
                        // phone number is present, shown for an empty or null list.
                        mAddBtn.setVisibility(bindList != null && bindList.size() > 0 ? View.GONE
                                : View.VISIBLE);
                        mLoadingDialog.dismiss();
                    }
                }, new Void[]{});
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    android.content.Intent data) {
        // Any result for REQUEST_CODE_BIND, whatever its resultCode, reloads the profile, so bind
        // changes made in the opened screen appear here.
        if (REQUEST_CODE_BIND == requestCode) {
            loadData();
        }
    }

    private void initData() {
        mListView = (ListView) findViewById(R.id.list_view);
        Intent intent = getIntent();
        mBindType = intent.getIntExtra(BIND_TYPE, 0);
        // Starting the load before mAdapter and mAddBtn are set works because onPostExecute runs
        // on the UI thread only after onCreate, including initViews, has returned.
        loadData();
        mAdapter = new BindAdapter(mContext);
        mListView.setAdapter(mAdapter);
        alertListener = new XmppMessageProcessor.OnRelationAlertListener() {
            // The listener runs on a service thread, so it posts the reload to the global handler;
            // onDestroy unregisters it so reloads stop once the screen is gone.
            @Override
            public void onRelationAlertReceived() {
                // Is invoked from service thread, switch to ui thread.
                ChannelApplication.getGlobalHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        loadData();
                    }
                });

            }
        };
        XmppMessageProcessor.registerOnRelationAlertListener(alertListener);
    }

    private void initViews() {
        XMTitleBar2 titleBar = (XMTitleBar2) findViewById(R.id.title_bar);
        switch (mBindType) {
            case BIND_PHONE:
                titleBar.setTitle(R.string.bind_phone);
                break;
            case BIND_EMAIL:
                titleBar.setTitle(R.string.bind_email);
                break;
        }
        titleBar.setOnClickListener(this);

        mAddBtn = (BottomButtonV6) findViewById(R.id.add);
        switch (mBindType) {
            case BIND_PHONE:
                mAddBtn.setText(R.string.new_namecard_add_more_phone);
                break;
            case BIND_EMAIL:
                mAddBtn.setText(R.string.new_namecard_add_more_email);
                break;
        }
        mAddBtn.setOnClickListener(this);
        // Hidden until loadData knows whether the list is empty.
        mAddBtn.setVisibility(View.GONE);
    }


    @Override
    protected void onDestroy() {
        if (this.alertListener != null) {
            XmppMessageProcessor.unregisterOnRelationAlertListener(this.alertListener);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_image:
                finish();
                break;
            case R.id.add:
                onClickAddButton();
                break;
            default:
                break;
        }
    }


    /**
     * Opens the add screen with the bind type in type_add_access; its result comes back through
     * onActivityResult and reloads the list.
     */
    private void onClickAddButton() {
        if (BindManagerActivity.BIND_PHONE == mBindType) {
            Intent addPhoneIntent = new Intent(this, AddBindAccessActivity.class);
            addPhoneIntent.putExtra("type_add_access", BIND_PHONE);
            startActivityForResult(addPhoneIntent, REQUEST_CODE_BIND);
        } else if (BindManagerActivity.BIND_EMAIL == mBindType) {
            Intent addEmailIntent = new Intent(this, AddBindAccessActivity.class);
            addEmailIntent.putExtra(
                    "type_add_access",
                    BIND_EMAIL);
            startActivityForResult(addEmailIntent, REQUEST_CODE_BIND);
        }
    }


    /**
     * Reads the activity's bindList on each call instead of holding a copy, so
     * notifyDataSetChanged after a reload is enough. The constructor ignores its argument, and the
     * activity's mContext is used instead.
     */
    private class BindAdapter extends BaseAdapter {

        public BindAdapter(Context context) {
        }

        @Override
        public int getCount() {
            return bindList != null ? bindList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return bindList == null || position >= bindList.size() ? null
                    : bindList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so rows are not told apart by id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BindAdapterItemHolder holder = null;
            // Inflates a row and its holder only when no view is recycled; recycled rows reuse the
            // holder kept in their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.bind_manager_listview_item, null);
                holder = new BindAdapterItemHolder();
                holder.value = (TextView) convertView
                        .findViewById(R.id.value);
                holder.bind = (ImageView) convertView
                        .findViewById(R.id.bind);
                convertView.setTag(holder);
            } else {
                holder = (BindAdapterItemHolder) convertView.getTag();
            }
            final BuddyEntry.ExternalIdSetting item = (BuddyEntry.ExternalIdSetting) getItem(position);
            // A position past the list gives null from getItem, and the view is returned
            // unchanged.
            if (item == null) {
                return convertView;
            }
            holder.value.setText(item.contact_value);
            int bindIconId = item.binded ? R.drawable.icon_bind : R.drawable.icon_unbind;
            holder.bind.setImageResource(bindIconId);
            // A new click listener is set each time a row is bound, so a recycled row opens the
            // item it now shows.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String type = null;
                    switch (mBindType) {
                        case BIND_PHONE:
                            type = "PH";
                            break;
                        case BIND_EMAIL:
                            type = "EM";
                            break;
                    }
                    // An unknown bind type opens no screen.
                    if (TextUtils.isEmpty(type)) {
                        return;
                    }
                    // Sends the contact value, its bound state, the loaded profile, the type code
                    // and the result of testFlag on item.flags; the result comes back under
                    // REQUEST_CODE_BIND and reloads the list.
                    Intent intent = new Intent(mContext,
                            BindAccessActivity.class);
                    intent.putExtra(
                            "ext_id", item.contact_value);
                    intent.putExtra(
                            "ext_binded", item.binded);
                    intent.putExtra(
                            "ext_entry", mMyBuddy);
                    intent.putExtra(
                            "ext_type", type);
                    intent.putExtra(
                            "ext_secret_aacout", BuddyEntry.ExternalIdSetting.testFlag(
                                    2,
                                    item.flags));
                    mContext.startActivityForResult(intent,
                            REQUEST_CODE_BIND);
                }

            });

            return convertView;
        }

        private class BindAdapterItemHolder {
            public TextView value;
            public ImageView bind;
        }

    }


}
