/*
 * Lists the user's archived buddies, lets the user add more through a recipient picker and remove
 * one with a per-row button. Each onResume runs QueryDataTask twice in sequence: first on local
 * archive data, then, once that pass finishes, again after pulling from the server; each pass
 * replaces mUserList and refreshes the adapter. Adding goes from showChoseTargetDialog through
 * RecipientsSelectActivity and onActivityResult into ArchivingBuddyTask, and removing goes through
 * UnArchivingBuddyTask. Both static tasks call the server first, change local
 * ArchivedBuddyManagement data only on success, then pass the Boolean result to an ICallBack.
 */
package com.xiaomi.channel.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.ui.BuddyNameView;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.data.ArchivedBuddyManagement;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.providers.ConversationListDataProvider;
import com.xiaomi.channel.ui.base.BaseListActivity;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6;
import com.xiaomi.channel.ui.muc.ICallBack;
import com.xiaomi.channel.util.ArchivedNetWorkUtils;
import com.xiaomi.channel.util.MLAvatarUtils;
import com.xiaomi.channel.util.SizeBaseOnFontUtils;
import com.xiaomi.channel.utils.TextSizeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArchivedBuddyListActivity extends BaseListActivity {

    private ArchivedBuddyListAdapter mAdapter;
    private ImageWorker mImageWorker;
    private BottomOperationViewV6 mAddBtn;
    private View mLoading;
    private View emptyMsg;
    /**
     * Backing list for the adapter; each QueryDataTask result replaces it wholesale, and a
     * successful unarchive removes one entry in place.
     */
    private List<BuddyEntry> mUserList;
    private Map<String, String> mMucIconUrlCache = new HashMap<String, String>();

    /**
     * Request code used by showChoseTargetDialog; onActivityResult here matches it to handle the
     * chosen recipients.
     */
    public final static int REQUEST_CODE_SELECT_USER = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Shuts down the worker created in onCreate that loads row avatars.
        mImageWorker.stop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.archived_buddy_list);
        emptyMsg = findViewById(R.id.empty_msg);
        TextView emotyMsg = (TextView)emptyMsg.findViewById(R.id.empty_tips);
        emotyMsg.setText(R.string.list_is_empty);
        // Avatars load through this worker, backed by the shared cache named common_image_cache_2;
        // getView hands it to MLAvatarUtils for each row.
        mImageWorker = new ImageWorker(getApplicationContext());
        mImageWorker.setImageCache(ImageCacheManager.get(this, "common_image_cache_2"));
        mAddBtn = (BottomOperationViewV6) findViewById(R.id.add_btn);

        mAddBtn.addOperationView(new BottomOperationViewV6.OperationViewData(R.drawable.action_button_add,
                R.string.conversation_archive_add, 0, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mUserList is passed so the accounts already shown here go to the picker as its
                // exclusion list.
                selectUserToArchive(mUserList, ArchivedBuddyListActivity.this);
            }
        }));
        mUserList = new ArrayList<BuddyEntry>();
        // The loading footer stays in the list permanently; QueryDataTask only toggles its
        // visibility.
        mLoading = LayoutInflater.from(this).inflate(R.layout.muc_member_load_more, null);
        getListView().addFooterView(mLoading);
        mAdapter = new ArchivedBuddyListAdapter();
        setListAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first after onCreate, so the list is rebuilt each
        // time from local data and then from the server.
        loadData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case REQUEST_CODE_SELECT_USER:
                // The picker returns account names; any name BuddyCache cannot resolve is dropped,
                // so buddies may hold fewer entries than recipients.
                String[] recipients = data.getStringArrayExtra("ext_sel_recips");
                if (recipients.length > 0) {
                    List<BuddyEntry> buddies = new ArrayList<BuddyEntry>();
                    BuddyEntry buddy = null;
                    for (int i = 0; i < recipients.length; i++) {
                        buddy = BuddyCache.getBuddyEntryFromAccount(recipients[i]);
                        if (buddy != null) {
                            buddies.add(buddy);
                        }
                    }
                    // The list is reloaded only when archiving succeeded; on failure the task's
                    // toast is the only feedback.
                    AsyncTaskUtils.exe(2, new ArchivingBuddyTask(buddies,
                            ArchivedBuddyListActivity.this, new ICallBack() {
                            public void onPostExecute(Object object) {
                                Boolean ret = (Boolean) object;
                                if (ret) {
                                    loadData();
                                }
                            }
                    }), new Void[0]);
                }
                break;
            }
        }
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Positions count header views, and the loading footer sits after the last buddy; with no
        // headers and three buddies, tapping the footer gives index 3, which fails the size check
        // and is ignored.
        int index = position - getListView().getHeaderViewsCount();
        if (index >= 0 && index < mUserList.size()) {
            MLAvatarUtils.onClickAvatar(mUserList.get(index), this);
        }
    }

    private class ArchivedBuddyListAdapter extends BaseAdapter {

        /**
         * 10 dp converted to pixels, used as the avatar's right margin when fresh icon params are
         * created.
         */
        int RIGHT_MARGIN = DisplayUtils.dip2px(10);

        @Override
        public int getCount() {
            return mUserList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            // The holder is stored under the buddy_name_view tag key, so a recycled view lacking
            // that tag is inflated afresh rather than cast.
            if (convertView == null || convertView.getTag(R.id.buddy_name_view) == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.archived_buddy_item, null);

                holder.iconView = (ImageView) convertView.findViewById(R.id.buddy_avatar);
                holder.nameView = (BuddyNameView) convertView.findViewById(R.id.buddy_name_view);

                holder.cancelBtn = (TextView) convertView.findViewById(R.id.cancel_btn);
                // Row, avatar and text sizes are overridden only when the current font size
                // setting is 0, taking index 2 of the size tables for the avatar width and row
                // height.
                if (TextSizeUtils.sCurrentFontSize == 0) {

                    int headw = (int) SizeBaseOnFontUtils.AVATAR_WIDTH_BIG[2];
                    int headh = (int) SizeBaseOnFontUtils.LIST_ITEM_HEIGHT_BIG[2];


                    AbsListView.LayoutParams mAplphaParams;
                    if (convertView.getLayoutParams() != null) {
                        mAplphaParams = (AbsListView.LayoutParams) convertView
                                .getLayoutParams();
                        mAplphaParams.height = headh;
                    } else {
                        mAplphaParams = new AbsListView.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, headh);
                    }

                    convertView.setLayoutParams(mAplphaParams);


                    RelativeLayout.LayoutParams mHeadParams;
                    // convertView's params were just set above, so this check holds and the icon's
                    // existing params are resized to a headw by headw square.
                    if (convertView.getLayoutParams() != null) {
                        mHeadParams = (RelativeLayout.LayoutParams) holder.iconView
                                .getLayoutParams();

                        mHeadParams.height = headw;
                        mHeadParams.width = headw;
                    } else {
                        mHeadParams = new RelativeLayout.LayoutParams(headw,
                                headw);

                        mHeadParams.rightMargin = RIGHT_MARGIN;
                    }

                    RelativeLayout.LayoutParams mCancelParams;
                    if (convertView.getLayoutParams() != null) {
                        mCancelParams = (RelativeLayout.LayoutParams) holder.cancelBtn
                                .getLayoutParams();
                        mCancelParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        mCancelParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    } else {
                        mCancelParams = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                    }

                    holder.iconView.setLayoutParams(mHeadParams);
                    holder.cancelBtn.setLayoutParams(mCancelParams);

                    int cancelTextSize = DisplayUtils.dip2px(14);
                    // The cancel label uses a fixed 14 dp converted to pixels, while the name
                    // follows the font-dependent size from TextSizeUtils.
                    float textSize = TextSizeUtils
                            .getFirstTextSize(convertView.getContext());

                    holder.cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,cancelTextSize);
                    holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);

                }
                // The listener is attached once per inflated row and reads the buddy from the
                // button's tag, which getView resets on every bind, so a recycled row acts on the
                // buddy it currently shows.
                holder.cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getTag() != null) {
                            final BuddyEntry buddy = (BuddyEntry) v.getTag();
                            List<BuddyEntry> buddies = new ArrayList<BuddyEntry>();
                            buddies.add(buddy);
                            AsyncTaskUtils.exe(2, new UnArchivingBuddyTask(buddies,
                                    ArchivedBuddyListActivity.this, new ICallBack() {
                                        public void onPostExecute(Object object) {
                                            Boolean ret = (Boolean) object;
                                            if (ret) {
                                                // On success the buddy is dropped from the current
                                                // list, the conversation list reloads that account's
                                                // thread, and the empty hint and adapter are
                                                // refreshed to match.
                                                mUserList.remove(buddy);
                                                ConversationListDataProvider.getInstance().reloadThreadOfId(buddy.accountName);
                                                emptyMsg();
                                                mAdapter.notifyDataSetChanged();
                                            }
                                        }
                                    }), new Void[0]);
                        }

                    }
                });
                convertView.setTag(R.id.buddy_name_view, holder);

            } else {
                holder = (ViewHolder) convertView.getTag(R.id.buddy_name_view);
            }
            // Binding runs for both new and recycled rows, so avatar, name and button tag always
            // follow the current position.
            BuddyEntry buddy = mUserList.get(position);
            MLAvatarUtils.setAvatarView(buddy, holder.iconView, mImageWorker);
            holder.nameView.setText(buddy.displayName);
            holder.cancelBtn.setTag(buddy);
            return convertView;
        }

        private class ViewHolder {
            ImageView iconView;
            public BuddyNameView nameView;
            TextView cancelBtn;
        };
    }

    public static void selectUserToArchive(List<BuddyEntry> userList, Activity activity) {
        // Null entries are skipped without compacting, so their slots stay null at the end: for
        // entries a, null, c the array is {a, c, null}.
        String[] userArray = new String[userList.size()];
        int index = 0;
        for (BuddyEntry buddy : userList) {
            if (buddy == null) {
                continue;
            }
            userArray[index] = buddy.accountName;
            index++;
        }
        showChoseTargetDialog(userArray, activity);
    }

    /**
     * 在联系人或群组中选择要添加的对象
     */
    public static void showChoseTargetDialog(final String[] userArray, final Activity activity) {
        MLAlertDialog.Builder builder = new MLAlertDialog.Builder(activity);

        builder.setItems(R.array.select_archive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the first two dialog items start the picker; which decides whether the type
                // value 2 or 3 goes in extra_selected_types, and item 0 also sets the share-mode
                // and private-muc multi-select extras.
                if (which >= 0 && which <= 1) {
                    Intent intent = new Intent(activity,
                            RecipientsSelectActivity.class);
                    intent.putExtra("ext_exc_lst", userArray);
                    if (which == 0) {
                        int[] types = new int[1];
                        types[0] = 2;
                        intent.putExtra("extra_selected_types", types);
                        intent.putExtra("extra_is_select_to_share_mode", true);
                        intent.putExtra("extra_is_multi_select_private_muc", true);
                    } else if (1 == which) {
                        int[] types = new int[1];
                        types[0] = 3;
                        intent.putExtra("extra_selected_types", types);
                    }
                    intent.putExtra("extra_selected_mode", 1);
                    intent.putExtra("extra_is_hide_recent_buddies", true);
                    // The selection comes back to onActivityResult of whichever activity called
                    // this.
                    activity.startActivityForResult(intent, REQUEST_CODE_SELECT_USER);
                }
            }
        });
        builder.show();
    }

    private void loadData() {
        // Starts the local pass; its onPostExecute launches the remote pass.
        AsyncTaskUtils.exe(2, new QueryDataTask(false), new Void[0]);
    }

    public class QueryDataTask extends AsyncTask<Void, Void, List<BuddyEntry>> {
        /**
         * false reads only local archive data and shows the loading footer; true first pulls from
         * the server and leaves the footer as it is.
         */
        private boolean mIsRemoteQuery = false;

        public QueryDataTask(boolean isRemote) {
            mIsRemoteQuery = isRemote;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!mIsRemoteQuery) {
                mLoading.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected List<BuddyEntry> doInBackground(Void... arg0) {
            if (mIsRemoteQuery) {
                ArchivedBuddyManagement.getInstance().retrieveDataFromServer();
            }
            List<BuddyEntry> allList = ArchivedBuddyManagement.getInstance().getArchivedBuddyEntries();
            // 清除需要加入VIP会话的对象数据
            List<BuddyEntry> toRemoveList = new ArrayList<BuddyEntry>();
            List<BuddyEntry> retList = new ArrayList<BuddyEntry>();
            // Entries flagged by isNeedAddToVipConversaiton are left out of the result and also
            // removed on the server and from the local archive, both on this background thread.
            for (BuddyEntry buddyEntry : allList) {
                if (buddyEntry.isNeedAddToVipConversaiton()) {
                    toRemoveList.add(buddyEntry);
                } else {
                    retList.add(buddyEntry);
                }
            }
            if (toRemoveList.size() > 0) {
                ArchivedNetWorkUtils.removeArchivedBuddies(toRemoveList);
                ArchivedBuddyManagement.getInstance().remove(toRemoveList);
            }
            return retList;
        }

        @Override
        protected void onPostExecute(List<BuddyEntry> result) {
            // A finishing activity skips the update, and with it the remote pass that would follow
            // the local one.
            if (result == null || isFinishing()) {
                return;
            }
            mUserList = result;
            /*
             * 过滤特殊账号
             */
            for (BuddyEntry buddyEntry:mUserList){
                String accountName = ArchivedBuddyManagement.getLocalAccount(buddyEntry);
                // At most one entry is removed, and the loop breaks right after, since continuing
                // a for-each over the list after remove would throw
                // ConcurrentModificationException.
                if (buddyEntry!=null && buddyEntry.type == 114&&"115".equals(accountName)){
                    mUserList.remove(buddyEntry);
                    break;
                }
            }

            emptyMsg();
            mLoading.setVisibility(View.GONE);
            mAdapter.notifyDataSetChanged();
            // Only the local pass chains a remote one, so each loadData call runs at most two
            // queries.
            if (!mIsRemoteQuery) {
                // trigger remote query
                AsyncTaskUtils.exe(2, new QueryDataTask(true), new Void[0]);
            }
        }
    }

    private void emptyMsg() {
        // Called after every change to mUserList so the hint's visibility matches whether any
        // buddy is listed.
        if (mUserList.size() == 0) {
            emptyMsg.setVisibility(View.VISIBLE);
        } else {
            emptyMsg.setVisibility(View.GONE);
        }
    }

    /**
     * Being static, the task holds the Activity passed in rather than an outer instance; that
     * activity supplies the progress dialog, strings and toasts.
     */
    public static class ArchivingBuddyTask extends AsyncTask<Void, Void, Boolean> {

        private List<BuddyEntry> mBuddies;
        private Activity mActivity;
        public ICallBack mOnPostCallback;
        private MLProgressDialog progressDialog;

        public ArchivingBuddyTask(List<BuddyEntry> buddies, Activity activity,
                ICallBack onPostCallback) {
            mBuddies = buddies;
            mActivity = activity;
            mOnPostCallback = onPostCallback;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new MLProgressDialog(mActivity);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(mActivity.getString(R.string.archiving));
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... arg0) {
            // The local archive is updated only after the server call returns true; on false no
            // local data is changed here.
            boolean ret = ArchivedNetWorkUtils.addArchivedBuddies(mBuddies);
            if (ret) {
                ArchivedBuddyManagement.getInstance().add(mBuddies);
            }
            return ret;
        }

        @Override
        protected void onPostExecute(Boolean ret) {
            if (ret) {
                Toast.makeText(mActivity, R.string.archived_success, Toast.LENGTH_SHORT).show();
            } else {
                // On failure the toast tells apart having no network from a request that failed
                // while connected.
                if (Network.hasNetwork(mActivity)) {
                    Toast.makeText(mActivity, R.string.archived_failed, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Toast.makeText(mActivity, R.string.archived_failed_netWork_error,
                            Toast.LENGTH_SHORT).show();
                }
            }
            // The dialog is not cancelable, so this is where it goes away; dismissal is skipped
            // while the activity is finishing.
            if (!mActivity.isFinishing() && progressDialog != null) {
                progressDialog.dismiss();
            }
            // The callback receives the same Boolean, after the toast and dialog handling.
            if (mOnPostCallback != null) {
                mOnPostCallback.onPostExecute(ret);
            }
            super.onPostExecute(ret);
        }
    }

    public static class UnArchivingBuddyTask extends AsyncTask<Void, Void, Boolean> {

        private MLProgressDialog progressDialog;
        private List<BuddyEntry> mBuddies;
        private Activity mActivity;
        public ICallBack mOnPostCallback;

        public UnArchivingBuddyTask(List<BuddyEntry> buddies, Activity activity,
                ICallBack onPostCallback) {
            mBuddies = buddies;
            mActivity = activity;
            mOnPostCallback = onPostCallback;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new MLProgressDialog(mActivity);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(mActivity.getString(R.string.unarchiving));
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... arg0) {
            boolean ret = false;
            if (ArchivedNetWorkUtils.removeArchivedBuddies(mBuddies)) {
                // After the server accepts the removal, the conversation list's query state is
                // reset before the buddies leave the local archive.
                ConversationListDataProvider.getInstance().resetLastQueryingForAllTime();
                ArchivedBuddyManagement.getInstance().remove(mBuddies);
                ret = true;
            }
            return ret;
        }

        @Override
        protected void onPostExecute(Boolean ret) {
            if (ret) {
                Toast.makeText(mActivity, R.string.archived_remove_success,
                        Toast.LENGTH_SHORT).show();
            } else {
                if (Network.hasNetwork(mActivity)) {
                    Toast.makeText(mActivity, R.string.archived_remove_failed,
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mActivity, R.string.archived_remove_failed_netWork_error,
                            Toast.LENGTH_SHORT).show();
                }
            }

            // Same handling as in ArchivingBuddyTask: dismiss unless finishing, then hand the
            // result to the callback.
            if (!mActivity.isFinishing() && progressDialog != null) {
                progressDialog.dismiss();
            }
            if (mOnPostCallback != null) {
                mOnPostCallback.onPostExecute(ret);
            }
            super.onPostExecute(ret);
        }
    }
}
