/*
 * Shows the departments of one school and lets the user pick one. It inflates a layout, puts the
 * school name in the header and fetches department names on a background task, sending the query
 * type "d" and the school name. The response is parsed as JSON: when "S" is "ok", the strings in
 * "R.names" fill the list. Tapping a row records a statistics action and hands the school and
 * department to the host activity's new-card step.
 */
package com.xiaomi.channel.namecard.assit;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.xiaomi.channel.R;
import com.base.app.GlobalData;
import com.xiaomi.channel.network.HttpV2GetProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.common.utils.StatisticUtils;
import com.base.log.MyLog;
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

	/**
	 * Key for the school name in extra maps and result intents; the control activity reads the
	 * same key.
	 */
	public final static String UNIVERSITY = "university";
    /**
     * Host activity used for inflation, the adapter context, statistics and step changes; it is
     * set in init before onCreate runs.
     */
    GuideFindUniversityControlActivity guideControlActivity;

	private ListView listView;
	
	/**
	 * Shown in the header and sent as the "query" value of the request.
	 */
	private String mSchoolSrc;
	
	/**
	 * Visible while the request is running; onPostExecute hides it on every outcome.
	 */
	private ProgressBar progressbar;

	public GuideFindDepartmentLayout(
			GuideFindUniversityControlActivity context,
			String schoolName) {
		super(context);
		init(context,schoolName);
	}

	/**
	 * The activity calls this again to reuse the view for another school, so each call stores the
	 * new values and then re-runs onCreate, which starts a fresh request.
	 */
	public void init(GuideFindUniversityControlActivity context,String schoolName) {
		guideControlActivity = context;
        mSchoolSrc = schoolName;
        onCreate();
	}

	public void onCreate() {
		guideControlActivity.getLayoutInflater().inflate(R.layout.guide_find_department, this);
		listView = (ListView) findViewById(android.R.id.list);
		GroupHeaderV6 schoolTitle = (GroupHeaderV6) findViewById(R.id.guide_organization_name);
		schoolTitle.setText(mSchoolSrc);
		progressbar = (ProgressBar) findViewById(R.id.search_fri_prog_bar);
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				List<NameValuePair> postBody = new ArrayList<NameValuePair>(3);
				BasicNameValuePair pair1 = new BasicNameValuePair("type", "d");
				postBody.add(pair1);
				BasicNameValuePair pair2 = new BasicNameValuePair("query", mSchoolSrc);
				postBody.add(pair2);
		        String url = XMConstants.GET_SCHOOL_OR_DEPARTMENT_WITH_KEY;
		        return HttpHelper.httpRequest(GlobalData.app(), url, postBody, new HttpV2GetProcessorMilink(null));
			}
			
			@Override
			protected void onPostExecute(String result) {
				// Hidden before the result is checked so the spinner also stops on a null or
				// unparsable reply.
				progressbar.setVisibility(View.INVISIBLE);
				if (result == null) {
					MyLog.e("下载Department列表返回null");
				} else {
					try {
						JSONObject retObj = new JSONObject(result);
						// Only a status of "ok", in any letter case, fills the list; any other
						// status leaves the list empty and logs nothing.
						if (retObj.has("S") && retObj.getString("S").equalsIgnoreCase("ok")) {
							JSONObject o1 = retObj.getJSONObject("R");
							JSONArray schoolArrsObj = o1.getJSONArray("names");
							// For example, names ["Math","Physics"] gives a two-element array and
							// two rows.
							String[] schoolArrs = new String[schoolArrsObj.length()];
							for (int i = 0; i < schoolArrsObj.length(); i++) {
								schoolArrs[i] = schoolArrsObj.getString(i);
							}
							
							ArrayAdapter<String> schoolAdapter = new ArrayAdapter<String>(guideControlActivity, R.layout.guide_find_department_list_item, R.id.title, schoolArrs);
							listView.setAdapter(schoolAdapter);
							listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									StatisticUtils.recordAction(guideControlActivity,
							        		2907);
							            HashMap<String, Object> extraMap = new HashMap<String, Object>();
							            extraMap.put(UNIVERSITY, mSchoolSrc);
							            // The item is read from the adapter by position, so the
							            // value sent is exactly the row text shown.
							            extraMap.put("department", listView.getAdapter().getItem(position));
							            // An empty search text is passed because the new-card step
							            // starts another activity or returns a result and never
							            // uses it.
							            guideControlActivity.changeFlipperView(GuideFindUniversityControlActivity.GUIDE_CHOOSE_NEWCARD_ENTER_YEAR, extraMap, "");
								}
									
							});
						}
					} catch (JSONException e) {
						// A missing "R" or "names" key, or malformed JSON, lands here; the list
						// stays empty.
						MyLog.e("JSON返回异常，转换失败!", e);
					}
					
				}
			}
		}.execute();

	}
}
