/*
 * Lets the user pick one of their own companies or schools, as set by the launching intent's type
 * extra, and returns the picked name to the caller under KEY_CHOSEN_ORG_NAME. onStart rebuilds the
 * list from the current user's profile entries, which are JSON strings. Names with no cached icon
 * URL are fetched on a background task that fills a shared concurrent map. Picking an entry with
 * no start year first opens a year editor and saves a company entry with those years before
 * returning the name; picking one that has a start year asks for confirmation and then returns it.
 * A footer row adds a new company or school through other screens, and onActivityResult routes
 * their results into profile updates whose refresh callbacks either finish with the chosen name or
 * reload the list.
 */
package com.xiaomi.channel.mucinfo.activity;

import android.app.Activity;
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

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.asynctask.BasicUpdateAsyncTask;
import com.xiaomi.channel.biz.UserBuddyBiz;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.ui.basev6.BottomButtonV6;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.webservice.MucManager;
import com.xiaomi.channel.namecard.utils.CompanyItem;
import com.xiaomi.channel.namecard.utils.ProfileUtils;
import com.xiaomi.channel.namecard.utils.SchoolItem;
import com.xiaomi.channel.namecard.utils.UserProfileTaskUtils;
import com.xiaomi.channel.pojo.UserBuddy;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.view.SimpleTitleBar;
import com.xiaomi.channel.utils.MucInfoUtils;
import com.xiaomi.channel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MucChooseOrgActivity extends BaseActivity {
    /**
     * Values of the KEY_CHOSE_TYPE extra; a missing extra reads as 0, and initView then stops
     * before wiring any views.
     */
    public static final int CHOSE_COMPANY = 10;
    public static final int CHOSE_SCHOOL = 20;
    public static final String KEY_CHOSE_TYPE = "chose_type";

    public static final String KEY_CHOSEN_ORG_NAME = "chosen_org_name";

    /**
     * Request code of the year editor opened by startForSetYear; onActivityResult hands its result
     * to onResultFromSetYear.
     */
    private final int REQUEST_CODE_SET_COMPANY_YEAR = 103;

    private ListView mOrgsListView;
    private SimpleTitleBar mTitleBarCommon = null;
    private OrgListAdapter mOrgListAdapter;
    /**
     * Rows shown by the adapter and rebuilt by updateOrgList; list click positions index into it
     * directly.
     */
    private List<OrgInfo> mOrgList = new ArrayList<OrgInfo>();
    /**
     * Maps an organisation name to its icon URL. getCorpIconTask writes it on a worker thread
     * while the UI thread reads it, hence the concurrent map. Entries last for the activity's
     * lifetime, so names already present are not fetched again.
     */
    private Map<String, String> mIconOfOrgMap = new ConcurrentHashMap<String, String>();
    private TextView mtipsTv;
    private Drawable mRightDrawable = null;
    private View mAddNewOrgTv;
    /**
     * Stays 0 until initView reads the intent; 10 selects the company path and 20 the school path.
     */
    private int mChoseType = 0;

    /**
     * Name handed to the year editor, remembered here because the editor's result carries only
     * years and a type.
     */
    private String mComNameToSetYear = "";

    /**
     * Non-empty after the user taps an entry that lacks a start year, and also set when a
     * confirmed choice finishes; updateCompanyInfo's refresh then finishes with this name.
     * addCompanyInfo clears it so a newly added company reloads the list instead.
     */
    private String mChosenOrgName = "";

    private String mCreatedGid;

    UserBuddy mUserBuddy = null;

    /**
     * Fields default to "", so keys absent from the profile JSON read as empty rather than null.
     */
    public static class OrgInfo {
        public String name = "";
        public String start = "";
        public String end = "";
        public String url = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_muc_chose_company_or_school);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // initData runs on every onStart, so the list is rebuilt from the profile each time the
        // screen returns from the add or year screens.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        // The type is read from the intent only while it is still 0. With no type, the method
        // returns before any view is looked up, leaving the title bar, list and adapter null.
        if (mChoseType == 0) {
            mChoseType = getIntent().getIntExtra(KEY_CHOSE_TYPE, 0);

            switch (mChoseType) {
                case 0:
                    return;
            }

        }

        mCreatedGid = getIntent().getStringExtra("group_id");

        mTitleBarCommon = (SimpleTitleBar) findViewById(R.id.titlebar);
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
        // The footer is attached before setAdapter, as older ListView versions require. It also
        // sets mAddNewOrgTv, which the adapter's notifyDataSetChanged pads.
        mOrgsListView.addFooterView(getAddMoreBtn());
        mOrgListAdapter = new OrgListAdapter();
        mOrgsListView.setAdapter(mOrgListAdapter);
        mOrgsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // The footer sits at position mOrgList.size(), so this check ignores taps on it;
                // the footer handles its own clicks.
                if (pos < mOrgList.size()) {
                    final OrgInfo org = mOrgList.get(pos);
                    if (org == null || TextUtils.isEmpty(org.name)) {
                        ToastUtils.showToast(MucChooseOrgActivity.this, R.string.muc_chose_org_error);
                        return;
                    }
                    // An entry without a start year needs years first. The name is kept for the
                    // later result, and the year editor's answer comes back through
                    // onResultFromSetYear and updateCompanyInfo.
                    if (TextUtils.isEmpty(org.start)) {
                        mChosenOrgName = org.name;
                        startForSetYear(org.name);
                    } else {
                        // With a start year present, the positive button returns the name with
                        // RESULT_OK and finishes; the negative button has no listener, so the
                        // screen stays open.
                        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(mContext);
                        builder.setTitle(getResources().getString(R.string.submit_tag_alert_title))
                                .setMessage(getResources().getString(
                                        R.string.submit_tag_alert_text_company_and_classmate));
                        DialogInterface.OnClickListener okBtnClickListener =
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mChosenOrgName = org.name;
                                        Intent data = new Intent();
                                        data.putExtra(KEY_CHOSEN_ORG_NAME, mChosenOrgName);
                                        setResult(Activity.RESULT_OK, data);
                                        finish();
                                    }
                                };
                        builder.setPositiveButton(R.string.confirm, okBtnClickListener);
                        builder.setNegativeButton(R.string.cancel, null);
                        builder.show();
                        MiliaoStatistic.recordAction(GlobalData.app(), 2533);
                    }

                }
            }
        });

        // Only the school type sets its title and tip here; initData sets them again for both
        // types once the profile is available.
        switch (mChoseType) {
            case CHOSE_SCHOOL:
                mTitleBarCommon.setTitle(getString(R.string.create_muc_chose_school));
                mtipsTv.setText(getString(R.string.create_muc_chose_org_tips1));
                break;
        }
    }

    /**
     * The verification screen's result comes back under REQUEST_CODE_ORG and is handled by
     * onResultFromAddress, which returns mChosenOrgName.
     */
    private void gotoVerify(String gid) {
        Intent intent = new Intent(MucChooseOrgActivity.this, MucVerifyEmailActivity.class);
        intent.putExtra("group_id", gid);
        intent.putExtra("extra_key_from", MucListActivity.REQUEST_CODE_ORG);
        startActivityForResult(intent, MucListActivity.REQUEST_CODE_ORG);
    }

    /**
     * Passes the name to the year editor, plus the cached icon URL as intent data when CommonUtils
     * accepts it. The name is also stored so onResultFromSetYear knows which entry the years
     * belong to.
     */
    private void startForSetYear(String name) {
        Intent intent = new Intent(this, CompleteDetailsInfoActivity.class);
        intent.putExtra("department_name", name);
        String url = mIconOfOrgMap.get(name);
        if (CommonUtils.isValidUrl(url)) {
            intent.setData(Uri.parse(url));
        }
        mComNameToSetYear = name;
        this.startActivityForResult(intent, REQUEST_CODE_SET_COMPANY_YEAR);
    }

    private void initData() {
        // When the user's profile is unavailable, the list, title and tip are left as they were.
        mUserBuddy = UserBuddyBiz.getMeBuddy();
        if (null != mUserBuddy) {
            switch (mChoseType) {
                case CHOSE_COMPANY:
                    updateOrgList(MucInfoUtils.generateCompanyList(mUserBuddy.getCompany()));
                    mTitleBarCommon.setTitle(getString(R.string.create_muc_chose_company));
                    mtipsTv.setText(getString(R.string.create_muc_chose_org_tips));
                    break;
                case CHOSE_SCHOOL:
                    updateOrgList(MucInfoUtils.generateSchoolList(mUserBuddy.getSchool()));
                    mTitleBarCommon.setTitle(getString(R.string.create_muc_chose_school));
                    mtipsTv.setText(getString(R.string.create_muc_chose_org_tips1));
                    break;
                default:
            }
            // The adapter is null when initView returned early for a missing type.
            if (mOrgListAdapter != null) {
                mOrgListAdapter.notifyDataSetChanged();
            }
        }

        // Loaded on the first onStart and reused after that.
        if (mRightDrawable == null) {
            mRightDrawable = getResources().getDrawable(R.drawable.list_icon_clickable_normal);
        }
    }

    /**
     * Each string is parsed as a JSON object with name, start, end and url. Strings that fail to
     * parse are logged and skipped, so two inputs where one is not valid JSON give a single row.
     * optString yields "" for absent keys, which the empty-start check on item click relies on.
     */
    private void updateOrgList(List<String> orgList) {
        // Cleared even when orgList is null, which leaves the list empty.
        mOrgList.clear();
        if (orgList != null) {
            List<String> corpToGetLogoList = new ArrayList<String>();
            for (String str : orgList) {
                try {
                    JSONObject obj = new JSONObject(str);
                    OrgInfo ogi = new OrgInfo();
                    ogi.name = obj.optString("name");
                    ogi.start = obj.optString("start");
                    ogi.end = obj.optString("end");
                    ogi.url = obj.optString("url");
                    // Only names missing from the icon cache are requested. A name whose lookup
                    // returned nothing is therefore asked for again on the next rebuild.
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
            AsyncTaskUtils.exe(1, task);
        }
    }

    /**
     * Looks up icon URLs for the given names on a worker thread and merges them into
     * mIconOfOrgMap. The lookup's company flag is true only for the company type. It returns true
     * only when at least one URL came back.
     */
    private class getCorpIconTask extends AsyncTask<Void, Void, Boolean> {
        private List<String> mList;

        getCorpIconTask(List<String> list) {
            mList = list;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Returns false without a lookup when there is nothing to query.
            if (params == null || mList == null) {
                return false;
            }

            Map<String, String> map = MucManager.getInstance().getIconOfCorps(mList, mChoseType == CHOSE_COMPANY);
            if (map != null && map.size() > 0) {
                for (String key : map.keySet()) {
                    mIconOfOrgMap.put(key, map.get(key));
                }
                return true;
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Skips the redraw when no URLs came back or the activity is finishing.
            if (result && !isFinishing() && mOrgListAdapter != null) {
                mOrgListAdapter.notifyDataSetChanged();
            }
        }
    }

    private View mTopLine;

    private class OrgListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mOrgList != null ? mOrgList.size() : 0;
        }

        /**
         * The footer's top padding and the divider above it follow the row count. With rows, the
         * footer gets top padding and the line shows; with none, the top padding is 0 and the line
         * is gone. mAddNewOrgTv and mTopLine must already be set, which initView does before
         * creating the adapter.
         */
        @Override
        public void notifyDataSetChanged() {

            int padding = getResources().
                    getDimensionPixelSize(R.dimen.contact_list_item_padding);
            mAddNewOrgTv.setPadding(padding, this.getCount() > 0 ? padding : 0, padding, 0);
            mTopLine.setVisibility(this.getCount() > 0 ? View.VISIBLE : View.GONE);
            super.notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            // Positions past the rows, such as the footer's, give null.
            return position < mOrgList.size() ? mOrgList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            // A new row is inflated and its text view cached in a Holder stored as the view's tag;
            // recycled rows take the Holder back from the tag.
            if (convertView == null) {
                convertView =
                        LayoutInflater.from(MucChooseOrgActivity.this).inflate(
                                R.layout.create_muc_chose_company_item, null);
                holder = new Holder();
                holder.tv = (TextView) convertView.findViewById(R.id.create_muc_chose_company_item_tv);
                convertView.setTag(holder);
            }
            if (holder == null) {
                holder = (Holder) convertView.getTag();
            }

            final OrgInfo ogi = mOrgList.get(position);

            // Only the name is shown; the years and icon URL are not drawn in the row.
            holder.tv.setText(ogi.name);

            return convertView;
        }

        class Holder {
            TextView tv;
        }
    }

    /**
     * Any type other than company or school does nothing.
     */
    private void onClickAddMore() {
        switch (mChoseType) {
            case CHOSE_COMPANY:
                MiliaoStatistic.recordAction(GlobalData.app(), 2534);
                addCompanyInfo();
                break;
            case CHOSE_SCHOOL:
                addSchoolInfo();
                break;
        }

    }

    private View getAddMoreBtn() {
        // The footer is created once and reused. It shows the school label only if mChoseType is
        // already the school type on the first call.
        if (mAddNewOrgTv == null) {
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

    private void addSchoolInfo() {
        // The school limit counts the profile's schools again, while addCompanyInfo counts the
        // rows already listed; both refuse a sixth entry.
        final List<String> schools = MucInfoUtils.generateSchoolList(mUserBuddy.getSchool());
        final int schoolSize = schools != null ? schools.size() : 0;
        if (schoolSize >= 5) {
            Toast.makeText(MucChooseOrgActivity.this, R.string.school_num_invalid,
                    Toast.LENGTH_SHORT).show();
        } else {
            MyAlertDialog.Builder schoolBuilder = new MyAlertDialog.Builder(this);
            schoolBuilder.setItems(R.array.school_choices, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Each choice opens a different school picker, and its result comes back
                    // through onActivityResult into onResultFromAdd.
                    switch (which) {
                        case 0:// 大学
                            ProfileUtils.sendUniversityInent(MucChooseOrgActivity.this, "", 1);
                            break;
                        case 1:// 中专
                            ProfileUtils.sendvocationalSchoolIntent(MucChooseOrgActivity.this, "", 1);
                            break;
                        case 2:// 初高中
                            ProfileUtils.sendMidSchoolIntent(MucChooseOrgActivity.this, "", 1);
                            break;
                    }
                }
            });
            schoolBuilder.show();
        }
    }

    private void addCompanyInfo() {
        // For the company type, mOrgList holds the profile's companies, so five listed rows block
        // adding another.
        final int comPanySize = mOrgList != null ? mOrgList.size() : 0;
        if (comPanySize >= 5) {
            Toast.makeText(this, R.string.company_num_invalid,
                    Toast.LENGTH_SHORT).show();
        } else {
            Intent setCompanyIntent = new Intent(this, GuideFindBlurActivity.class);
            setCompanyIntent.putExtra("type", 2);
            setCompanyIntent.putExtra("extra_title", R.string.company_info);
            // Cleared so the refresh in updateCompanyInfo reloads the list instead of finishing
            // with an earlier pick.
            mChosenOrgName = "";
            this.startActivityForResult(setCompanyIntent, GuideFindBlurActivity.REQUEST_CODE_SET_COMPANY);
        }
    }

    private void onResultFromSetYear(int requestCode, int resultCode, Intent data) {
        // Ignored unless the editor returned OK with data. A start year of 0 means none was given,
        // and nothing is saved.
        if (requestCode == REQUEST_CODE_SET_COMPANY_YEAR && data != null && resultCode == Activity.RESULT_OK) {
            final int start = data.getIntExtra("response_begin_year", 0);
            final int end = data.getIntExtra("response_end_year", 0);
            final int visible = data.getIntExtra("company_type", 0);
            if (!TextUtils.isEmpty(mComNameToSetYear) && start != 0) {
                updateCompanyInfo(mComNameToSetYear, start, end, visible);
            }

        }
    }

    private void updateCompanyInfo(String name, int start, int end, int visiable) {
        // An end year of 0 is stored as an empty string. For example, start 2012, end 0, visible 1
        // gives "2012", "", null, "1".
        CompanyItem companyItem = new CompanyItem(name, String.valueOf(start), end == 0 ? "" : String.valueOf(end), null, String.valueOf(visiable));
        // The refresh runs after the profile update. With a pending choice it returns that name
        // with RESULT_OK; otherwise it rebuilds the list from the updated profile.
        UserProfileTaskUtils.exeAddCompanyFieldAsyncTask(this, mUserBuddy, new BasicUpdateAsyncTask.Refresh() {
            @Override
            public void refresh() {
                if (!TextUtils.isEmpty(mChosenOrgName)) {
                    Intent data = new Intent();
                    data.putExtra(KEY_CHOSEN_ORG_NAME, mChosenOrgName);
                    setResult(Activity.RESULT_OK, data);
                    finish();
                } else {
                    initData();//加入列表中
                }
            }
        }, companyItem);
    }

    /**
     * Turns a picker's result into a school or company item and saves it to the user's profile.
     * The school refreshes call initData so the new entry appears; the company branch goes through
     * updateCompanyInfo, which does the same while mChosenOrgName is empty. onActivityResult calls
     * this only with RESULT_OK and non-null data.
     */
    private void onResultFromAdd(int requestCode, int resultCode, Intent data) {
        if (requestCode == GuideFindBlurActivity.REQUEST_CODE_SET_MIDDLE_SCHOOL
                || requestCode == GuideFindBlurActivity.REQUEST_CODE_SET_VOCATONAL_SCHO0L) {
            final String schoolName = data.getStringExtra("response_college");
            final String enterYear = data.getStringExtra("response_time");
            final String education = data.getStringExtra("reponse_education");
            final int visible = data.getIntExtra("response_visible", 0);
            // Middle-school results get type "h" and vocational ones "c"; university results below
            // get "u" and also carry a department.
            String schoolTypg = requestCode == GuideFindBlurActivity.REQUEST_CODE_SET_MIDDLE_SCHOOL ? "h" : "c";

            SchoolItem newPair = new SchoolItem(schoolName,
                    schoolTypg,
                    enterYear,
                    null,
                    "",
                    education,
                    String.valueOf(visible));

            UserProfileTaskUtils.exeAddSchoolFieldAsyncTask(this, mUserBuddy, new BasicUpdateAsyncTask.Refresh() {

                @Override
                public void refresh() {
                    initData();//加入列表中
                }
            }, newPair);
        } else if (requestCode == GuideFindUniversityControlActivity.TOKEN) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                final String schoolName = data.getStringExtra("response_college");
                final String department = data.getStringExtra("response_deparment");
                final String enterYear = data.getStringExtra("response_time");
                final String education = data.getStringExtra("reponse_education");
                final int visible = data.getIntExtra("response_visible", 0);

                SchoolItem newPair = new SchoolItem(schoolName,
                        "u",
                        enterYear,
                        department,
                        "",
                        education,
                        String.valueOf(visible));

                UserProfileTaskUtils.exeAddSchoolFieldAsyncTask(this, mUserBuddy, new BasicUpdateAsyncTask.Refresh() {

                    @Override
                    public void refresh() {
                        initData();//加入列表中
                    }
                }, newPair);
            }
        } else if (requestCode == GuideFindBlurActivity.REQUEST_CODE_SET_COMPANY
                && resultCode == Activity.RESULT_OK && data != null) {
            final String name = data.getStringExtra("keyWords");
            final int start = data.getIntExtra("response_begin_year", 0);
            final int end = data.getIntExtra("response_end_year", 0);
            final int visible = data.getIntExtra("company_type", 0);

            // addCompanyInfo cleared mChosenOrgName before opening the picker, so this update's
            // refresh reloads the list.
            updateCompanyInfo(name, start, end, visible);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A failed or empty add result is ignored; the year editor's result goes to
        // onResultFromSetYear.
        if (requestCode == GuideFindBlurActivity.REQUEST_CODE_SET_MIDDLE_SCHOOL
                || requestCode == GuideFindUniversityControlActivity.TOKEN
                || requestCode == GuideFindBlurActivity.REQUEST_CODE_SET_COMPANY
                || requestCode == GuideFindBlurActivity.REQUEST_CODE_SET_VOCATONAL_SCHO0L) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                onResultFromAdd(requestCode, resultCode, data);

            }
        } else if (requestCode == REQUEST_CODE_SET_COMPANY_YEAR) {
            // Passed on without checks here; onResultFromSetYear tests the result code and data
            // itself.
            onResultFromSetYear(requestCode, resultCode, data);
        } else if (MucListActivity.REQUEST_CODE_ORG == requestCode) {
            // Result of the verification screen opened by gotoVerify.
            onResultFromAddress(requestCode, resultCode, data);
        }
    }

    /**
     * Only RESULT_OK ends the screen. The returned intent is reused with the chosen name added, or
     * a new one is made when none came back, and any other result leaves the screen open.
     */
    private void onResultFromAddress(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            if (data == null) {
                data = new Intent();
            }
            data.putExtra(KEY_CHOSEN_ORG_NAME, mChosenOrgName);
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }
}
