/*
 * Shows the recommended groups linked to one group ad that arrives in the launching Intent.
 * onCreate reads the ad, finishes at once if it is missing, and otherwise wires a ListView to a
 * RecommendMucAdapter built over mGroupsListToShow.getList(). It titles the screen with the ad's
 * title and then calls loadGroups. loadGroups fetches the ad data from MucManager on a background
 * task behind a cancelable progress dialog. Back on the UI thread, it refills mGroupsListToShow
 * and calls notifyDataSetChanged.
 */
package com.xiaomi.channel.mucinfo.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.mucinfo.datas.MucAdv;
import com.xiaomi.channel.mucinfo.datas.MucRecommendList;
import com.xiaomi.channel.mucinfo.datas.RecommendMucAdapter;
import com.xiaomi.channel.webservice.MucManager;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.view.XMTitleBar2;

import java.util.List;

public class MucAdvListActivity extends BaseActivity{
    public static final String EXTRA_KEY_MUC_ADV = "key_muc_adv";
    public static final String EXTRA_KEY_IS_SHOW_HISTORY = "key_is_showhistory";
    
    private MucAdv mMucAdv;
    
    private boolean mIsShowHistory = false;
    
    private ListView mGroupLv;
    
    private MucRecommendList mGroupsListToShow;
    private RecommendMucAdapter mGroupAdapter;
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.muc_adv_list);
        // The ad is required; without it the activity finishes and returns before any view or task
        // is set up.
        mMucAdv = (MucAdv)getIntent().getSerializableExtra(EXTRA_KEY_MUC_ADV);
        if(mMucAdv == null){
            finish();
            return;
        }
        
        // Defaults to false, which selects the key-based lookup in loadGroups.
        mIsShowHistory = getIntent().getBooleanExtra(EXTRA_KEY_IS_SHOW_HISTORY, false);
        mGroupLv = (ListView) findViewById(R.id.big_group_find_group_list_result);
        mGroupsListToShow = new MucRecommendList();
        mGroupAdapter = new RecommendMucAdapter(this, mGroupsListToShow.getList());
        mGroupLv.setAdapter(mGroupAdapter);
        XMTitleBar2 titleBar = (XMTitleBar2) this.findViewById(R.id.title_bar);
        titleBar.setTitle(mMucAdv.title);
        loadGroups();
    }
    
    /**
     * Runs the fetch off the main thread; onPreExecute and onPostExecute run on the UI thread, so
     * the dialog and adapter are only touched there.
     */
    private void loadGroups(){
        AsyncTask<Void, Void, List<MucAdv>> task = new AsyncTask<Void, Void, List<MucAdv>>(){
            MLProgressDialog mDialog;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mDialog = MLProgressDialog.show(MucAdvListActivity.this, "", getString(R.string.loading));
                mDialog.setCancelable(true);
            }
            @Override
            protected List<MucAdv> doInBackground(Void... params) {
                // The lookup value depends on the mode: in history mode the numeric id is sent as
                // text (id 42 becomes "42"), otherwise the ad's key is sent.
                List<MucAdv> arr = MucManager.getInstance().getMucAdv((mIsShowHistory?String.valueOf(mMucAdv.id):mMucAdv.key), mIsShowHistory, false);
                return arr;
            }
            @Override
            protected void onPostExecute(List<MucAdv> result) {
                super.onPostExecute(result);
                // Skips all view work once the activity is finishing, so the dialog and adapter
                // are not touched after the user has left.
                if(!isFinishing()){
                    if(mDialog != null && mDialog.isShowing()){
                        mDialog.dismiss();
                    }
                    
                    // A null or empty result leaves the list as it was; only the first returned ad
                    // is used, and its group list replaces the current contents.
                    if(result != null && result.size() > 0){
                        MucAdv adv = result.get(0);
                        mGroupsListToShow.clearAll();
                        mGroupsListToShow.addOnePageResult(adv.getRecommendGroupBuddyList());
                        mGroupAdapter.notifyDataSetChanged();
                    }
                }
            }};
        AsyncTaskUtils.exe(1, task);
    }
}
