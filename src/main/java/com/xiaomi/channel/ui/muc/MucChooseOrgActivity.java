/*
 * Lets the user pick one of their own companies or schools, as read from their stored profile, and
 * returns the picked name to the caller under KEY_CHOSEN_ORG_NAME. The chooser type comes from an
 * intent extra. onStart reloads the profile each time, parses each JSON entry into an OrgInfo row,
 * and starts a background lookup of icon URLs for names not yet in a concurrent map that the UI
 * thread also reads. A row without a start year first goes to a year screen, whose result is saved
 * to the profile before the activity finishes. A row with a start year only asks for confirmation.
 * The footer button adds a company or school through other screens, and each result is saved
 * before the list reloads.
 */
package com.xiaomi.channel.ui.muc;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.biz.UserBuddyBiz;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.ui.basev6.BottomButtonV6;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.namecard.assit.CompleteDetailsInfoActivity;
import com.xiaomi.channel.mucinfo.activity.GuideFindBlurActivity;
import com.xiaomi.channel.mucinfo.activity.GuideFindUniversityControlActivity;
import com.xiaomi.channel.asynctask.BasicUpdateAsyncTask;
import com.xiaomi.channel.namecard.utils.CompanyItem;
import com.xiaomi.channel.namecard.utils.ProfileUtils;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.namecard.utils.SchoolItem;
import com.xiaomi.channel.namecard.utils.UserProfileTaskUtils;
import com.xiaomi.channel.ui.base.SimpleTitleBar;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.util.MucUtils;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.webservice.MucManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MucChooseOrgActivity extends BaseActivity{
    /**
     * Values expected in the KEY_CHOSE_TYPE extra; the type picks the profile field, titles, tips,
     * footer text and add flow.
     */
    public static final int CHOSE_COMPANY = 10;
    public static final int CHOSE_SCHOOL = 20;
    /**
     * Request code for the year screen started by startForSetYear; onActivityResult routes it to
     * onResultFromSetYear.
     */
    private final int REQUEST_CODE_SET_COMPANY_YEAR = 103;    
    public static final String KEY_CHOSE_TYPE = "chose_type";
    /**
     * Result extra that carries the chosen organisation name back to the caller.
     */
    public static final String KEY_CHOSEN_ORG_NAME = "chosen_org_name";
    
    
    private SimpleTitleBar mTitleBarCommon = null; 
    private ListView mOrgsListView;
    private OrgListAdapter mOrgListAdapter;
    private List<OrgInfo> mOrgList = new ArrayList<OrgInfo>();
    /**
     * Maps an organisation name to its icon URL. getCorpIconTask writes it on a background thread
     * while startForSetYear reads it on the UI thread, hence the concurrent map. It survives list
     * reloads, so names already looked up are not fetched again.
     */
    private Map<String, String> mIconOfOrgMap = new ConcurrentHashMap<String, String>();
    private Drawable mRightDrawable = null;
    /**
     * Zero means the type has not been read yet; initView fills it from the intent.
     */
    private int mChoseType = 0;
    private BuddyEntryDetail mBuddyEntry;
    /**
     * Name sent to the year screen, kept so onResultFromSetYear knows which company to save.
     */
    private String mComNameToSetYear = "";
    private String mCreatedGid;
    private View mAddNewOrgTv;
    private View mTopLine;
    private TextView mtipsTv;
    /**
     * A non-empty value means the year flow began from a list pick, so the refresh after saving
     * finishes with this name. addCompanyInfo clears it so that the add flow reloads the list
     * instead.
     */
    private String mChosenOrgName = "";
    private ImageWorker mImageWorker;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_muc_chose_company_or_school);
        mImageWorker = new ImageWorker(this);
        mImageWorker.setImageCache(ImageCacheManager.get(this, "common_image_cache_2"));
        initView();
    }
    
    
    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start rather than in onCreate, so the list is rebuilt after returning from
        // the profile screens opened here.
        initData();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mImageWorker.stop();
    }
    
    private void initView() {
        // With no type extra, setup stops here: no title bar, list or adapter exists. initData
        // then matches no case, and its null adapter check keeps it off the list.
        if (mChoseType == 0) {
            mChoseType = getIntent().getIntExtra(KEY_CHOSE_TYPE, 0);
            if (mChoseType == 0) {
                return;
            }
        }
        
        mCreatedGid = getIntent().getStringExtra("group_id");
        
        
        mTitleBarCommon = (SimpleTitleBar)findViewById(R.id.titlebar);
        mTitleBarCommon.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MiliaoStatistic.recordAction(getBaseContext(), 2532);
                finish();
            }
            
        });
        mtipsTv = (TextView) findViewById(R.id.create_muc_chose_org_tips_tv);
        mTopLine = findViewById(R.id.top_line);
        mOrgsListView = (ListView) findViewById(R.id.create_muc_company_school_list);
        //FooterView
        mOrgsListView.addFooterView(getAddMoreBtn());
        mOrgListAdapter = new OrgListAdapter();
        mOrgsListView.setAdapter(mOrgListAdapter);
        mOrgsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                if (position < mOrgList.size()) {
                    final OrgInfo org = mOrgList.get(position);
                    if (org != null && !TextUtils.isEmpty(org.name)) {
                        // A row without a start year cannot be picked directly; the user must
                        // first give a year on the year screen.
                        if (TextUtils.isEmpty(org.start)) {//没有开始年份，先设置年份
                            mChosenOrgName = org.name;
                            startForSetYear(org.name);
                        } else {
                            // A row that already has a start year needs only a confirmation. OK
                            // returns the name and finishes, while Cancel leaves the list open.
                            MLAlertDialog.Builder builder = new MLAlertDialog.Builder(mContext);
                            builder.setTitle(getResources().getString(R.string.submit_tag_alert_title))
                                    .setMessage(getResources().getString(R.string.submit_tag_alert_text_company_and_classmate));

                            DialogInterface.OnClickListener okBtnClickListener =                    
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                mChosenOrgName = org.name;
                                Intent data = new Intent();
                                data.putExtra(KEY_CHOSEN_ORG_NAME, mChosenOrgName);
                                setResult(RESULT_OK, data);
                                MucChooseOrgActivity.this.finish();
                            }
                        };

                        builder.setPositiveButton(R.string.confirm, okBtnClickListener);
                        builder.setNegativeButton(R.string.cancel, null);
                        builder.show();
                        MiliaoStatistic.recordAction(GlobalData.app(), 2533);
                        }
                    } else {
                        // Shown when the row is null or has an empty name, which happens when the
                        // profile JSON lacked a name.
                        ToastUtils.showToast(MucChooseOrgActivity.this, R.string.muc_chose_org_error);
                    }
                }
            }
        });
        // Only the school case sets the title and tips here; the company case keeps the layout's
        // text until initData runs.
        switch (mChoseType) {
            case CHOSE_SCHOOL:
                mTitleBarCommon.setTitle(getString(R.string.create_muc_chose_school));
                mtipsTv.setText(getString(R.string.create_muc_chose_org_tips1));
                break;
            case CHOSE_COMPANY:
            default:
                
                break;
        }
    }   
    
    /**
     * Starts the email verification screen for a group. Its result comes back under
     * MucListActivity.REQUEST_CODE_ORG and is handled by onResultFromAddress.
     */
    private void gotoVerify(String gid){
        Intent intent = new Intent(this, MucVerifyEmailActivity.class);
        intent.putExtra("group_id", gid);
        intent.putExtra("extra_key_from", MucListActivity.REQUEST_CODE_ORG);
        startActivityForResult(intent, MucListActivity.REQUEST_CODE_ORG);
    }
    
    /**
     * Passes the name to the year screen and, when a valid icon URL is cached for it, passes that
     * URL as the intent data. If the lookup has not finished yet, the screen opens without it.
     */
    private void startForSetYear(String name){
        Intent intent = new Intent(this,CompleteDetailsInfoActivity.class);
        intent.putExtra("department_name", name);
        String url = mIconOfOrgMap.get(name);
        if (CommonUtils.isValidUrl(url)) {
            intent.setData(Uri.parse(url));
        }
        mComNameToSetYear = name;
        startActivityForResult(intent, REQUEST_CODE_SET_COMPANY_YEAR);
    }

    
    /**
     * Reads the current user's buddy detail by full account name and rebuilds the list from its
     * company or school field. With an empty account nothing is refreshed. With no buddy entry,
     * the old rows stay but the adapter is still notified.
     */
    private void initData() {
        String myAccount = JIDUtils.getFullSmtpName(XiaoMiJID.getInstance(this).getUUID());
        if (!TextUtils.isEmpty(myAccount)) {
            mBuddyEntry = WifiMessage.Buddy.getBuddyEntryDetailFromAccount(myAccount, this);
            if (mBuddyEntry != null) {
                switch (mChoseType) {
                    case CHOSE_COMPANY:
                        updateOrgList(MucUtils.generateCompanyList(mBuddyEntry.basicEntry.company));
                        mTitleBarCommon.setTitle(getString(R.string.create_muc_chose_company));
                        mtipsTv.setText(getString(R.string.create_muc_chose_org_tips));
                        break;
                    case CHOSE_SCHOOL:
                        updateOrgList(MucUtils.generateSchoolList(mBuddyEntry.basicEntry.school));
                        mTitleBarCommon.setTitle(getString(R.string.create_muc_chose_school));
                        mtipsTv.setText(getString(R.string.create_muc_chose_org_tips1));
                        break;
                    default:
                        break;
                }
            }
            if (null != mOrgListAdapter) {
                mOrgListAdapter.notifyDataSetChanged();
            }
        }
        
        if (mRightDrawable == null) {
            mRightDrawable = getResources().getDrawable(R.drawable.list_icon_clickable_normal);
        }
        
    }
    
    /**
     * Clears and rebuilds mOrgList from profile strings, each a JSON object. optString gives ""
     * for a missing key, and a malformed entry is logged and skipped. For example, entries
     * {"name":"A","start":"2010"} and {"name":"B"}, with A already in the icon map, give two rows
     * and start an icon lookup only for B. A null list leaves the list empty.
     */
    private void updateOrgList(List<String> list) {
        //clear data
        mOrgList.clear();
        if (list != null) {
            List<String> corpToGetLogoList = new ArrayList<String>();
            for (String str: list) {
                try {
                    JSONObject obj = new JSONObject(str);
                    OrgInfo ogi = new OrgInfo();
                    ogi.name = obj.optString("name");
                    ogi.start = obj.optString("start");
                    ogi.end = obj.optString("end");
                    ogi.url = obj.optString("url");
                    if (!mIconOfOrgMap.containsKey(ogi.name)) {
                        corpToGetLogoList.add(ogi.name);
                    }
                    mOrgList.add(ogi);
                } catch (JSONException e) {
                    MyLog.e(e);
                }
            }
            if (corpToGetLogoList.size() > 0) {
                getCorpIcons(corpToGetLogoList);
            }
        }
    }
    
    private void getCorpIcons(List<String> list) {
        if (list != null && list.size() > 0) {
            getCorpIconTask task = new getCorpIconTask(list);
            AsyncTaskUtils.exe(2, task);
        }
    }
    
    /**
     * Fetches icon URLs for the given names off the UI thread and merges them into mIconOfOrgMap.
     */
    private class getCorpIconTask extends AsyncTask<Void, Void, Boolean> {
        private List<String> mList;
        getCorpIconTask(List<String> list) {
            mList = list;
        }
        @Override
        protected Boolean doInBackground(Void... params) {
            Map<String, String> map;
            if (params != null && mList != null) {
                // The chooser type decides whether the lookup is for companies or schools.
                boolean isCompany = (mChoseType == CHOSE_COMPANY ? true: false);
                map = MucManager.getInstance(MucChooseOrgActivity.this).getIconOfCorps(mList, isCompany);
                if (map != null && map.size() > 0) {
                    for (String key: map.keySet()) {
                        mIconOfOrgMap.put(key, map.get(key));
                    }
                    // True only when at least one icon came back, so an empty or failed lookup
                    // causes no redraw.
                    return true;
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Skips the redraw once the activity is finishing.
            if (result && !isFinishing()) {
                if (null != mOrgListAdapter) {
                    mOrgListAdapter.notifyDataSetChanged();
                }
            }
        }
    }
    
    /**
     * Dispatches the footer tap to the add flow for the current type; any other type does nothing.
     */
    private void onClickAddMore() {
        switch (mChoseType) {
            case CHOSE_COMPANY:
                {
                    MiliaoStatistic.recordAction(GlobalData.app(), 2534);
                    addCompanyInfo();
                    break;
                }
            case CHOSE_SCHOOL:
                {
                    addSchoolInfo();
                    break;
                }
            default:
                break;
        }
    }
    
    /**
     * Inflated once and reused. The layout supplies the company label, and only the school type
     * replaces it. This depends on mChoseType, which initView sets before calling this.
     */
    private View getAddMoreBtn() {
        if (null == mAddNewOrgTv) {
            mAddNewOrgTv = LayoutInflater.from(this).inflate(R.layout.muc_chose_org_bottom, null);
            BottomButtonV6 tv = (BottomButtonV6) mAddNewOrgTv.findViewById(R.id.muc_chose_org_bottom_tv);
            if (CHOSE_SCHOOL == mChoseType) {
                 tv.setText(getString(R.string.add_new_school));
            }
            mAddNewOrgTv.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    onClickAddMore();
                }
            });
        }
        return mAddNewOrgTv;
    }
    
    private class OrgListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mOrgList != null ? mOrgList.size() : 0;
        }

        /**
         * Adjusts the footer to the row count before redrawing. With rows, the footer gets top
         * padding and the top line shows; with none, the top padding is 0 and the line is hidden.
         * This needs mAddNewOrgTv and mTopLine, so it must not run before initView.
         */
        @Override
        public void notifyDataSetChanged() {
            int padding = getResources().getDimensionPixelSize(R.dimen.contact_list_item_padding);
            mAddNewOrgTv.setPadding(padding, (getCount() > 0 ? padding : 0), padding, 0);
            mTopLine.setVisibility(getCount() > 0 ? View.VISIBLE : View.GONE);
            super.notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            return position < mOrgList.size() ? mOrgList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Item clicks work by position, so ids are not used.
            return 0;
        }

        /**
         * Reuses convertView with the Holder stored in its tag, so the text view lookup happens
         * only when a row is first inflated.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            
            if (convertView == null) {
                convertView = LayoutInflater.from(MucChooseOrgActivity.this).inflate(R.layout.create_muc_chose_company_item, null);
                holder = new Holder();               
                holder.tv =  (TextView) convertView.findViewById(R.id.create_muc_chose_company_item_tv);
                convertView.setTag(holder);
            }
            
            if (holder == null) {
                holder = (Holder) convertView.getTag();
            }
            
            OrgInfo ogi = mOrgList.get(position);
            
            holder.tv.setText(ogi.name);
            return convertView;
        }
        
        class Holder {
            TextView tv;
        }
    }
    
    
    /**
     * Fields default to "" so the isEmpty checks on name and start hold even when the JSON leaves
     * them out.
     */
    public static class OrgInfo {
        public String name = "";
        public String start = "";
        public String end = "";
        public String url = "";
    }

    
    /*
     * add schols and companies
     */
    private void addSchoolInfo(){
        // The limit of five counts the schools in the loaded profile entry, not the rows shown.
        // For example, 4 schools opens the choice dialog, while 5 shows a toast.
        int schoolSize = 0;
        ArrayList<String> schools = mBuddyEntry.getSchool();
        if (schools != null) {
            schoolSize = schools.size();
        }
        if(schoolSize < 5){
            MLAlertDialog.Builder schoolBuilder = new MLAlertDialog.Builder(MucChooseOrgActivity.this);
            // Choices 0, 1 and 2 open the university, vocational and middle school screens through
            // ProfileUtils; their results return through onActivityResult.
            schoolBuilder.setItems(R.array.school_choices, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                    case 0:
                        ProfileUtils.sendUniversityInent(MucChooseOrgActivity.this, "", 1);
                        break;
                    case 1:
                        ProfileUtils.sendvocationalSchoolIntent(MucChooseOrgActivity.this, "", 1);
                        break;
                    case 2:
                        ProfileUtils.sendMidSchoolIntent(MucChooseOrgActivity.this, "", 1);
                        break;
                    }

                }
            });
            schoolBuilder.show();
        }else{
            Toast.makeText(MucChooseOrgActivity.this, R.string.school_num_invalid, Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * The company limit counts the rows shown. For example, 4 rows opens the search screen, while
     * 5 shows a toast.
     */
    private void addCompanyInfo(){
        int companySize = 0;
        if (mOrgList != null) {
            companySize =mOrgList.size();
        }
        if(companySize < 5){
            Intent setCompanyIntent = new Intent(MucChooseOrgActivity.this, GuideFindBlurActivity.class);
            setCompanyIntent.putExtra("type", 2);
            setCompanyIntent.putExtra("extra_title", R.string.company_info);
            // Cleared so that, once the new company is saved, the refresh reloads the list instead
            // of finishing.
            mChosenOrgName = "";
            startActivityForResult(setCompanyIntent,GuideFindBlurActivity.REQUEST_CODE_SET_COMPANY);
        }else{
            Toast.makeText(MucChooseOrgActivity.this, R.string.company_num_invalid, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * A start year of 0 means none came back, so nothing is saved; the end year may be 0.
     */
    private void onResultFromSetYear(int requestCode, int resultCode, Intent data){
        if(requestCode == REQUEST_CODE_SET_COMPANY_YEAR){
            if(data != null && resultCode == RESULT_OK){
                int start = data.getIntExtra("response_begin_year", 0);
                int end = data.getIntExtra("response_end_year", 0);
                int visible = data.getIntExtra("company_type", 0);      
                if(!TextUtils.isEmpty(mComNameToSetYear) && start != 0){
                    updateCompanyInfo(mComNameToSetYear,start,end,visible);
                }
            }
        }
    }
    
    /**
     * Builds the company entry and saves it to the user's profile in the background. An end year
     * of 0 becomes "", so start 2015 and end 0 give ("2015", ""). After saving, the refresh
     * returns the chosen name if one is set, or otherwise reloads the list.
     */
    private void updateCompanyInfo(String name,int start,int end,int visiable){
        CompanyItem companyItem = new CompanyItem(name,
                String.valueOf(start), (end == 0 ? "" : String.valueOf(end)), null, String.valueOf(visiable));
        UserProfileTaskUtils.exeAddCompanyFieldAsyncTask(this, UserBuddyBiz.getMeBuddy(), new BasicUpdateAsyncTask.Refresh() {

            @Override
            public void refresh() {
                if (!TextUtils.isEmpty(mChosenOrgName)) {
                    Intent data = new Intent();
                    data.putExtra(KEY_CHOSEN_ORG_NAME, mChosenOrgName);
                    setResult(RESULT_OK, data);
                    MucChooseOrgActivity.this.finish();
                } else {
                    initData();
                }
            }
        }, companyItem);
    }
    
    /**
     * Saves the entry returned by an add screen. onActivityResult has already checked for
     * RESULT_OK and non-null data, which the middle school branch relies on.
     */
    private void onResultFromAdd(int requestCode, int resultCode, Intent data){
        String name = "";
        String enterYear = null;
        int visible = 0;
        if(requestCode == GuideFindBlurActivity.REQUEST_CODE_SET_MIDDLE_SCHOOL || 
               requestCode == GuideFindBlurActivity.REQUEST_CODE_SET_VOCATONAL_SCHO0L){
            name = data.getStringExtra("response_college");               
            enterYear = data.getStringExtra("response_time");
            String degree = data.getStringExtra("reponse_education");
            visible = data.getIntExtra("response_visible", 0);
            // Middle and vocational schools share this branch; the school type is "h" for middle
            // and "c" for vocational.
            String schoolType = "h";
            if(requestCode == GuideFindBlurActivity.REQUEST_CODE_SET_VOCATONAL_SCHO0L){
                schoolType = "c";
            }
            SchoolItem newPair = new SchoolItem(name, schoolType, enterYear, null, "", degree, String.valueOf(visible));
            UserProfileTaskUtils.exeAddSchoolFieldAsyncTask(this, UserBuddyBiz.getMeBuddy(), new BasicUpdateAsyncTask.Refresh() {
                @Override
                public void refresh() {
                    initData();
                }
            }, newPair);
        }else if(requestCode == GuideFindUniversityControlActivity.TOKEN){
            if(resultCode == RESULT_OK && data != null){
                name = data.getStringExtra("response_college");
                String department = data.getStringExtra("response_deparment");
                enterYear = data.getStringExtra("response_time");
                String degree = data.getStringExtra("reponse_education");
                visible = data.getIntExtra("response_visible", 0);
                // Universities use type "u" and also carry the department.
                SchoolItem newPair = new SchoolItem(name, "u", enterYear, department, "", degree, String.valueOf(visible));
                UserProfileTaskUtils.exeAddSchoolFieldAsyncTask(this, UserBuddyBiz.getMeBuddy(), new BasicUpdateAsyncTask.Refresh() {
                    @Override
                    public void refresh() {                                        
                        initData();
                    }
                }, newPair);
            }
        }else if(requestCode == GuideFindBlurActivity.REQUEST_CODE_SET_COMPANY && resultCode == RESULT_OK){
            if(data != null){
                // The company screen returns the name under "keyWords"; it is saved through
                // updateCompanyInfo, whose refresh reloads the list because mChosenOrgName was
                // cleared.
                name = data.getStringExtra("keyWords"); 
                int start = data.getIntExtra("response_begin_year", 0);
                int end = data.getIntExtra("response_end_year", 0);
                visible = data.getIntExtra("company_type", 0);
                updateCompanyInfo(name,start,end,visible);
            }
            
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from add screens are used only when OK and carrying data. The year screen result
        // does its own checks, and the verification result goes to onResultFromAddress.
        if(requestCode == GuideFindBlurActivity.REQUEST_CODE_SET_MIDDLE_SCHOOL
                || requestCode == GuideFindUniversityControlActivity.TOKEN
                || requestCode == GuideFindBlurActivity.REQUEST_CODE_SET_COMPANY
                || requestCode == GuideFindBlurActivity.REQUEST_CODE_SET_VOCATONAL_SCHO0L){
            if(resultCode == RESULT_OK && data != null){
                onResultFromAdd(requestCode, resultCode, data);
            }
        } else if (requestCode == REQUEST_CODE_SET_COMPANY_YEAR) {
            onResultFromSetYear(requestCode, resultCode, data);
        } else if (MucListActivity.REQUEST_CODE_ORG == requestCode) {
            onResultFromAddress(requestCode, resultCode, data);
        }
    }
    
    /**
     * On OK, returns the received intent, or a new one if it is null, with the current chosen name
     * added. Any other result leaves the activity open.
     */
    private void onResultFromAddress(int requestCode, int resultCode, Intent data){
        if (RESULT_OK == resultCode) {
            if (null == data) {
                data = new Intent();
            }
            data.putExtra(KEY_CHOSEN_ORG_NAME, mChosenOrgName);
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
