/*
 * Debug screen that shows the device IMEI hash and whether the preview network is on, and offers
 * switches that write straight to NetPreviewUtils or CommonPref, so each change persists at once.
 * Button handlers open a typed URL, the config editor, and fixed sample news and video pages, and
 * they fire NewsFeedsSDK list and detail requests whose results are only logged. The cpKey field
 * is filled by showCp during setContentView and read later by saveKey, so saveKey depends on
 * setContentView having run first.
 */
package com.xiaomi.mirec.activity;

import android.content.Intent;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.mirec.R;
import com.xiaomi.mirec.Router.Router;
import com.xiaomi.mirec.callback.NewsFeedsSDK;
import com.xiaomi.mirec.info_stream.NewsDateSource;
import com.xiaomi.mirec.model.NewsDetailModel;
import com.xiaomi.mirec.model.NewsStartModel;
import com.xiaomi.mirec.settings.CommonPref;
import com.xiaomi.mirec.utils.DeviceWrapperUtils;
import com.xiaomi.mirec.utils.NetPreviewUtils;
import com.xiaomi.mirec.utils.ToastHelper;
import com.xiaomi.mirec.view.PreferenceCheckItem;

import java.util.List;

public class InspectActivity extends BaseBackActivity {

    private final String TAG = "InspectActivity";
    /**
     * Kept as a field so the checkbox listener can mirror its state back onto this item.
     */
    private PreferenceCheckItem testEnv;
    private EditText cpKey;

    @Override
    String getActivityName() {
        return null;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_inspect);

        EditText imeiEditText = findViewById(R.id.edit_imei);
        imeiEditText.setText(DeviceWrapperUtils.getImeiMd5());

        EditText uId = findViewById(R.id.edit_userId);
        // The user ID field always starts empty, and the regId field is looked up but given no
        // text.
        uId.setText("");

        EditText regId = findViewById(R.id.edit_regId);

        TextView stagingTextView = findViewById(R.id.tv_staging);
        stagingTextView.setText(String.valueOf(NetPreviewUtils.isNetPreview()));

        testEnv = findViewById(R.id.test_env_switch);
        CheckBox checkBox = testEnv.findViewById(R.id.pref_check_item_checkbox);
        // The checkbox state is set before the listener is attached, so loading the saved value
        // does not trigger a write back to NetPreviewUtils.
        checkBox.setChecked(NetPreviewUtils.isNetPreview());
        // After each toggle the staging label is re-read from NetPreviewUtils, so it shows the
        // stored flag rather than just the checkbox.
        checkBox.setOnCheckedChangeListener((compoundButton, b) -> {
            testEnv.setChecked(checkBox.isChecked());
            NetPreviewUtils.setNetPreview(checkBox.isChecked());
            stagingTextView.setText(String.valueOf(NetPreviewUtils.isNetPreview()));
        });

        PreferenceCheckItem copyNewsUrlItem = findViewById(R.id.test_show_copy_news_url);
        // As with the preview switch, the item is set from the saved flag before the listener goes
        // on, so only user toggles reach CommonPref.
        copyNewsUrlItem.setChecked(CommonPref.showCopyNewsUrl());
        ((CheckBox)copyNewsUrlItem.findViewById(R.id.pref_check_item_checkbox)).setOnCheckedChangeListener((btn, b) ->
                        CommonPref.setShowCopyNewsUrl(b));

        showCp();
    }

    /**
     * The key input row is visible only while the stored flag is on, both at start and after each
     * toggle, and the toggle also persists the flag.
     */
    private void showCp() {
        PreferenceCheckItem cpItem = findViewById(R.id.test_show_cp);
        LinearLayout cpLayout = findViewById(R.id.text_input_password_layout);
        cpKey = findViewById(R.id.key);

        boolean showCp = CommonPref.showCp();
        cpItem.setChecked(showCp);
        cpLayout.setVisibility(showCp?View.VISIBLE: View.GONE);
        ((CheckBox)cpItem.findViewById(R.id.pref_check_item_checkbox)).setOnCheckedChangeListener((btn, b)->{
            cpLayout.setVisibility(b?View.VISIBLE: View.GONE);
            cpItem.setChecked(b);
            CommonPref.setShowCp(b);
        });
    }

    public void urlGo(View view) {
        EditText urlEdt = findViewById(R.id.editTxt_url);
        String url = urlEdt.getText().toString().trim();
        if (URLUtil.isValidUrl(url)) {
            CommonWebViewActivity.startActivity(this,"活动中心", url, true);
        } else if (url.startsWith("mirec")) {
            Router.invokeUrl(this, url);
        } else {
            ToastHelper.toast("invalid url");
        }
    }

    public void editConfig(View view) {
        Intent intent = new Intent(this, EditConfigActivity.class);
        startActivity(intent);
    }

    /**
     * Opens the news detail page for one fixed sample document with page type 2.
     */
    public void openNewsActivity(View view) {
        NewsStartModel m = new NewsStartModel();
        m.setDocId("inveno_2019050000003319839");
        m.setPageType(2);
        m.setUrl("https://renderh5ui.inveno.com/detail.html?app=xiaomi&id=2019050000003319839&type=1&scenario=0x010100&promotion=xiaomi&cp=cn-inveno&docid=inveno_2019050000003319839");
        m.setTraceId("F3605427660D09404A0BEA11F10DADBC");
        m.setChannelId("bd178e58b96546a2a4e1a18d1efbce9d");

        NewsDetailActivity.startActivity(this, m);
    }

    public void openVideoActivity(View view) {
        NewsStartModel m = new NewsStartModel();
        m.setDocId("yidian_V_029ixD30");
        m.setTraceId("EE94BCDF64CA07CFD8DB70332C1F5774");
        m.setChannelId("bd178e58b96546a2a4e1a18d1efbce9d");
        m.setToComment(false);
        m.setVideoInfo("");

        VideoDetailActivity.startActivity(this, m);
    }

    /**
     * Sends a first-page request and a load-more request for the same channel source one after the
     * other; each callback only logs what it receives.
     */
    public void getList(View view) {
        NewsDateSource source = new NewsDateSource("首页", "bd178e58b96546a2a4e1a18d1efbce9d");
        NewsFeedsSDK.getInstance().getListData(source, new NewsFeedsSDK.GetListDataCallback() {
            @Override
            public void onLoadData(Pair<Integer, Pair<String, List>> data) {
                if (data == null)
                    return;
                // Missing parts fall back to type 0, empty tips and a null list, so the log lines
                // never dereference null.
                int type = data.first == null ? 0 : data.first;
                String tips = data.second == null ? "" : data.second.first;
                List dataList = data.second == null ? null : data.second.second;
                Log.d(TAG, "type :" + type);
                Log.d(TAG, "tips :" + tips);
                Log.d(TAG, "list :" + dataList);
            }

            // Errors and completion are ignored; this screen only logs data.
            @Override
            public void onLoadError(Throwable e) {

            }

            @Override
            public void onLoadComplete() {

            }
        });


        NewsFeedsSDK.getInstance().getListMoreData(source, new NewsFeedsSDK.GetMoreListDataCallback() {
            @Override
            public void onLoadMoreData(Pair<Integer, List> data) {
                Log.d(TAG, "more list :" + data.second.toString());
            }

            @Override
            public void onLoadMoreError(Throwable e) {

            }

            @Override
            public void onLoadMoreComplete() {

            }
        });
    }

    /**
     * Fetches the detail of one fixed document in the given channel and logs its string form.
     */
    public void getDetail(View view) {
        NewsFeedsSDK.getInstance().getDocInfo("yidian_V_029ixD30", "bd178e58b96546a2a4e1a18d1efbce9d", new NewsFeedsSDK.GetDocDetailCallback() {
            @Override
            public void onLoadData(NewsDetailModel detailModel) {
                Log.d(TAG, "data:" + detailModel.toString());
            }

            @Override
            public void onLoadError(Throwable e) {

            }

            @Override
            public void onLoadComplete() {

            }
        });
    }

    public void saveKey(View view) {
        // Empty input is ignored; otherwise the key is stored and echoed back in a toast.
        if(!TextUtils.isEmpty(cpKey.getText())) {
            CommonPref.setCpKey(cpKey.getText().toString());
            ToastHelper.toast("密钥保存成功："+cpKey.getText().toString());
        }
    }
}
