/*
 * Fetches the department names for one school from the server and lists them under a header that
 * shows the school name. Constructing the view runs init and then onCreate, which inflates the
 * layout and starts the request straight away. When the reply arrives the list is filled, and
 * tapping a department records a statistic and asks the host activity to change its flipper view,
 * passing the school and the department.
 */
package com.xiaomi.channel.mucinfo.views;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.statistic.StatisticUtils;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.mucinfo.activity.GuideFindUniversityControlActivity;
import com.xiaomi.channel.network.HttpV2GetProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.ui.basev6.GroupHeaderV6;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuideFindDepartmentLayout extends LinearLayout {
    public static final String UNIVERSITY = "university";
    private String mSchoolSrc;
    private ProgressBar progressbar;
    private ListView listView;
    GuideFindUniversityControlActivity guideControlActivity;

    public GuideFindDepartmentLayout(GuideFindUniversityControlActivity guideFindUniversityControlActivity, String schoolName) {
        super(guideFindUniversityControlActivity);
        init(guideFindUniversityControlActivity, schoolName);
    }

    public void init(GuideFindUniversityControlActivity guideFindUniversityControlActivity, String schoolName) {
        guideControlActivity = guideFindUniversityControlActivity;
        mSchoolSrc = schoolName;
        onCreate();
    }

    public void onCreate() {
        guideControlActivity.getLayoutInflater().inflate(R.layout.guide_find_department, this);
        listView = (ListView) findViewById(android.R.id.list);
        GroupHeaderV6 ghv6 = (GroupHeaderV6) findViewById(R.id.guide_organization_name);
        ghv6.setText(mSchoolSrc);
        progressbar = (ProgressBar) findViewById(R.id.search_fri_prog_bar);

        // The HTTP request runs in doInBackground, off the UI thread. onPostExecute runs on the UI
        // thread, which is why all view changes happen there.
        AsyncTask<Void, Void, String> oneTask = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // The request sends two parameters: type "d" and query, which holds the school
                // name.
                List<NameValuePair> parameters = new ArrayList<NameValuePair>(3);
                NameValuePair parametersTmp = new BasicNameValuePair("type", "d");
                parameters.add(parametersTmp);
                parametersTmp = new BasicNameValuePair("query", mSchoolSrc);
                parameters.add(parametersTmp);
                String url = XMConstants.GET_SCHOOL_OR_DEPARTMENT_WITH_KEY;
                HttpV2GetProcessorMilink processor = new HttpV2GetProcessorMilink(null);
                String retStr = HttpHelper.httpRequest(GlobalData.app(), url, parameters, processor);
                return retStr;
            }

            @Override
            protected void onPostExecute(String result) {
                // The progress bar is hidden whatever the outcome, so a failure leaves an empty
                // list with no spinner.
                progressbar.setVisibility(View.INVISIBLE);
                if (result == null) {
                    // A null reply is only logged, and the list stays empty.
                    MyLog.e("下载Department列表返回null");
                } else {
                    JSONObject retObj;
                    try {
                        retObj = new JSONObject(result);
                        // Expected reply: S equal to "ok" (case ignored) and R.names as an array
                        // of strings. Any other S, or no S at all, leaves the list empty without
                        // logging. A missing R or names throws JSONException, which the catch
                        // block logs.
                        if (retObj.has("S")) {
                            if (retObj.getString("S").equalsIgnoreCase("ok")) {
                                retObj = retObj.getJSONObject("R");
                                JSONArray schoolArrsObj = retObj.getJSONArray("names");
                                // The names are copied into a String array because ArrayAdapter
                                // takes an array here.
                                String[] schoolArrs = new String[schoolArrsObj.length()];

                                for (int i = 0; i < schoolArrsObj.length(); i++) {
                                    schoolArrs[i] = schoolArrsObj.getString(i);
                                }

                                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                                        guideControlActivity, R.layout.guide_find_department_list_item, R.id.title, schoolArrs);
                                listView.setAdapter(arrayAdapter);
                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // Records the tap before changing the view.
                                        StatisticUtils.recordAction(guideControlActivity, 2907);
                                        HashMap<String, Object> extraData = new HashMap<String, Object>();
                                        extraData.put(UNIVERSITY, mSchoolSrc);
                                        // The department comes from the adapter at the tapped
                                        // position, and the school name is sent with it under the
                                        // university key.
                                        extraData.put("department", listView.getAdapter().getItem(position));
                                        guideControlActivity.changeFlipperView(6, extraData, "");
                                    }
                                });
                            }
                        }
                    } catch (JSONException e) {
                        MyLog.e("JSON返回异常，转换失败!", e);
                    }
                }
            }
        };
        // Runs the task through AsyncTaskUtils instead of calling execute directly.
        AsyncTaskUtils.exe(1, oneTask, new Void[0]);
    }
}
