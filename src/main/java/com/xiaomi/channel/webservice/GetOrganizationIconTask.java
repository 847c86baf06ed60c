/*
 * Background task that looks up one organization's icon URL through MucManager.getIconOfCorps,
 * passing a one-item name list and the company flag, and returns the URL or null as its result.
 */
package com.xiaomi.channel.webservice;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The icon URL arrives as the task's String result on the UI thread through onPostExecute;
 * doInBackground never touches views.
 */
public class GetOrganizationIconTask extends AsyncTask<Void, Void, String> {

    private Context context;
    protected String orgName;
    private Boolean isCompany;    //是否为公司


    public GetOrganizationIconTask(Context context, String orgName, Boolean isCompany) {
        this.context = context;
        this.orgName = orgName;
        this.isCompany = isCompany;
    }

    @Override
    protected String doInBackground(Void... paramArrayOfParams) {

        List<String> nameList = new ArrayList<String>();
        nameList.add(orgName);
        // Runs on the background thread, as doInBackground must, since getIconOfCorps is a lookup
        // that may block.
        Map<String, String> map = MucManager.getInstance(context).getIconOfCorps(nameList, isCompany);
        String url = null;
        if (map != null && map.size() > 0) {
            // Keeps the value of the last entry iterated. With one requested name the map normally
            // holds at most one entry; a null or empty map leaves url null.
            for (String k : map.keySet()) {
                url = map.get(k);
            }
        }

        return url;
    }


}
