/*
 * Domain helpers: newTag creates a tag on the server, and editDomainInfo opens
 * DomainSettingActivity on an existing domain. newTag posts the account uuid, category id and tag
 * name to a URL formatted with that uuid, then reads the JSON reply. editDomainInfo flattens a
 * DomainInfo into the launch extras that DomainSettingActivity reads in onCreate.
 */
package com.xiaomi.channel.domain;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.common.domain.DomainInfo;
import com.xiaomi.channel.common.domain.TagInfo;
import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class DomainUtils {
    public static final int MAX_DOMAIN_COUNT = 5;

    public static final int JOIN_DOMAIN_SUCCEED = 0;
    public static final int JOIN_DOMAIN_FAILED = 2;
    public static final int JOIN_DOMAIN_FAILED_BECAUSE_FULL = 1;
    /**
     * Returns data.id from the reply when its result field equals "ok" ignoring case; optInt gives
     * 0 if id is absent. For any other result it appends the reply's description to desc and
     * returns -1. An empty reply, malformed JSON or a missing field also gives -1.
     */
    public static int newTag(int domainId, String tagName, StringBuffer desc) {
        ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
        String meid = MLAccount.getInstance().getUUID();
        // The uuid goes into both the URL and the form values.
        String url = String.format(XMConstants.MUC_NEW_TAG, meid);
        NameValuePair uuidPair = new BasicNameValuePair("uuid", meid);
        values.add(uuidPair);
        NameValuePair domainIdPair = new BasicNameValuePair("category_id", String.valueOf(domainId));
        values.add(domainIdPair);
        NameValuePair tagNamePair = new BasicNameValuePair("tag_name", tagName);
        values.add(tagNamePair);
        String result;
        try {
            result = HttpHelper.httpRequest(GlobalData.app(), url, values,
                    new HttpV3PostProcessorMilink(), true);
            if (!TextUtils.isEmpty(result)) {
                JSONObject resObj = new JSONObject(result);
                // getString throws JSONException when the field is missing, which lands in the
                // catch and yields -1.
                if ("ok".equalsIgnoreCase(resObj.getString("result"))) {
                    return resObj.getJSONObject("data").optInt("id");
                } else {
                    desc.append(resObj.getString("description"));
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return -1;
    }
    
    public static void newDomainSetting(Activity activity, int requestCode, String categoryId, String categoryName, String labelId, String labelName) {
    }

    /**
     * Opens DomainSettingActivity on the given domain (its id, name, tags and flag) for the
     * caller's result; showDelete offers removing the domain there.
     */
    public static void editDomainInfo(DomainInfo info, Activity activity, int requestCode, boolean showDelete) {
        Intent intent = new Intent(activity, DomainSettingActivity.class);
        intent.putExtra(DomainSettingActivity.EXTRA_DOMAIN_ID, String.valueOf(info.getId()));
        intent.putExtra(DomainSettingActivity.EXTRA_DOMAIN_NAME, info.getName());
        List<TagInfo> tags = info.getTags();
        // Without tags the label extras are left out, and parseTags then leaves the setting
        // screen's selection empty.
        if (tags != null && !tags.isEmpty()) {
            // Comma-joined, index by index, as DomainSettingActivity.parseTags reads them.
            StringBuilder ids = new StringBuilder();
            StringBuilder names = new StringBuilder();
            StringBuilder types = new StringBuilder();
            for (TagInfo tag : tags) {
                // A separator goes before every tag except the first. Tags (5,"A",1) and (9,"B",2)
                // give "5,9", "A,B" and "1,2".
                if (ids.length() > 0) {
                    ids.append(',');
                    names.append(',');
                    types.append(',');
                }
                ids.append(tag.getId());
                names.append(tag.getName());
                types.append(tag.getType());
            }
            intent.putExtra(DomainSettingActivity.EXTRA_LABEL_ID, ids.toString());
            intent.putExtra(DomainSettingActivity.EXTRA_LABEL_NAME, names.toString());
            intent.putExtra(DomainSettingActivity.EXTRA_LABEL_TYPE, types.toString());
        }
        // The setting screen uses this flag to index R.array.visible, so it must fall within that
        // array's bounds.
        intent.putExtra(DomainSettingActivity.EXTRA_FLAG, info.getFlag());
        intent.putExtra(DomainSettingActivity.EXTRA_SHOW_DELETE, showDelete);
        activity.startActivityForResult(intent, requestCode);
    }
}
