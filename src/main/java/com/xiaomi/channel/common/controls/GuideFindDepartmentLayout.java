/*
 * Shows the departments of one university as a page of the guide activity. bind stores the
 * activity and the university name, then initViews inflates a fresh layout, fills the name label
 * and starts a DepartmentLoadTask. The task posts the query in the background. Back on the UI
 * thread it hides the spinner, turns an "ok" answer's "R"."names" into list rows and installs a
 * row click listener. A tapped row passes the university and the department to the activity's
 * school setting page through showPage.
 */
package com.xiaomi.channel.common.controls;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xiaomi.channel.common.LayoutIds;
import com.xiaomi.channel.common.ResIds;
import com.xiaomi.channel.R;
import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.network.HttpV2GetProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.common.utils.StatisticUtils;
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
    /**
     * Key for the university name in the params map of showPage. The college page puts the name
     * under it, and showPage reads it back to build this layout.
     */
    public static final String UNIVERSITY_KEY = "university";

    /**
     * Owner activity. It is used for inflating, as the adapter context and to switch pages.
     */
    GuideFindUniversityControlActivity activity;
    ListView listView;
    ProgressBar progressBar;
    /**
     * Set by bind before initViews runs, because the label, the load task and the click handler
     * all read it from here.
     */
    String universityName;

    public GuideFindDepartmentLayout(GuideFindUniversityControlActivity guideActivity, String name) {
        super(guideActivity);
        bind(guideActivity, name);
    }

    /**
     * The activity calls this on an existing page to show another university, so one layout object
     * serves every visit.
     */
    public void bind(GuideFindUniversityControlActivity guideActivity, String name) {
        activity = guideActivity;
        universityName = name;
        initViews();
    }

    public void initViews() {
        // inflate appends into this view, so without this a second bind would stack two copies of
        // the layout, and findViewById could return the older copy's views.
        removeAllViews();
        activity.getLayoutInflater().inflate(LayoutIds.guide_find_department, this);

        listView = (ListView)findViewById(android.R.id.list);
        TextView textView = (TextView)findViewById(ResIds.university_name);
        textView.setText(universityName);
        progressBar = (ProgressBar)findViewById(ResIds.progress_bar);
        // Each bind replaces the children with a fresh copy of the layout and starts a new load
        // task.
        new DepartmentLoadTask(this).execute();
    }

    /**
     * Loads the departments of the university from the server and fills the list; a tapped
     * department goes with the university to the school settings page. Written after the B
     * twin (namecard/assit/GuideFindDepartmentLayout), whose anonymous task does the same.
     */
    static class DepartmentLoadTask extends AsyncTask<Void, Void, String> {
        /**
         * The task keeps the layout itself and reads its fields when each step runs, rather than
         * copying them when it is created.
         */
        private final GuideFindDepartmentLayout layout;

        DepartmentLoadTask(GuideFindDepartmentLayout layout) {
            this.layout = layout;
        }

        @Override
        protected String doInBackground(Void... params) {
            List<NameValuePair> postBody = new ArrayList<NameValuePair>(3);
            // The body sends type "d" here, where the college search sends "u", plus the
            // university name as the query.
            postBody.add(new BasicNameValuePair("type", "d"));
            postBody.add(new BasicNameValuePair("query", layout.universityName));
            // A null result from this call is handled in onPostExecute as a failed load.
            return HttpHelper.httpRequest(GlobalData.app(), XMConstants.GET_SCHOOL_OR_DEPARTMENT_WITH_KEY,
                    postBody, new HttpV2GetProcessorMilink(null));
        }

        @Override
        protected void onPostExecute(String result) {
            // The spinner is hidden before any check, so it goes away on every outcome, including
            // a null answer or bad JSON.
            layout.progressBar.setVisibility(View.INVISIBLE);
            if (result == null) {
                MyLog.e("department list is null");
                return;
            }
            try {
                JSONObject retObj = new JSONObject(result);
                // Only an answer whose "S" equals "ok" in any letter case fills the list. Any
                // other status leaves the list empty and shows no message.
                if (retObj.has("S") && retObj.getString("S").equalsIgnoreCase("ok")) {
                    JSONArray names = retObj.getJSONObject("R").getJSONArray("names");
                    // The names are copied in server order, so three names give three rows. An
                    // empty array gives an empty list.
                    String[] departments = new String[names.length()];
                    for (int i = 0; i < names.length(); i++) {
                        departments[i] = names.getString(i);
                    }
                    layout.listView.setAdapter(new ArrayAdapter<String>(layout.activity,
                            R.layout.guide_find_department_list_item, ResIds.title, departments));
                    layout.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            StatisticUtils.recordAction(layout.activity, 2907);
                            HashMap<String, Object> extraMap = new HashMap<String, Object>();
                            extraMap.put(UNIVERSITY_KEY, layout.universityName);
                            // The list has no header, so the click position is the array index.
                            // For example, position 2 is the third department name.
                            extraMap.put("department", layout.listView.getAdapter().getItem(position));
                            // showPage then either opens the school setting screen or returns the
                            // pair to the caller, depending on the activity's operationType.
                            layout.activity.showPage(GuideFindUniversityControlActivity.MODE_SCHOOL_SETTING,
                                    extraMap, "");
                        }
                    });
                }
            } catch (JSONException e) {
                // Malformed JSON is only logged, and the list stays empty.
                MyLog.e("department list JSON", e);
            }
        }
    }
}
