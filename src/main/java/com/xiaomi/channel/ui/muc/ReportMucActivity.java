/*
 * Shows a screen where the user picks one of five fixed reasons for reporting a group, may type a
 * remark, and submits it through InformUtils. onCreate inflates the layout, and init reads the
 * group id and name from the intent. An empty id finishes the screen at once; otherwise init
 * builds the reason list, the grid adapter and the item click handler. Picking a reason stores its
 * text, enables the commit button and redraws the grid so that only the matching cell shows its
 * image. Commit sends an InformData through InfomMucTask, which hides the keyboard and closes the
 * screen on success.
 */
package com.xiaomi.channel.ui.muc;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.network.InformUtils;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.ui.base.SimpleTitleBar;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.common.utils.JIDUtils;

import java.util.ArrayList;
import java.util.List;

public class ReportMucActivity extends BaseActivity {

    /**
     * Intent extra keys read in init; the group id is required, the name is optional.
     */
    public static final String GROUP_ID = "group_id";
    public static final String GROUP_NAME = "group_name";

    private GridView mReportReasonGv;
    private EditText mReportEt;
    private GridViewAdapter mGridViewAdapter;
    private List<String> mReasonList;
    private View mCommitBtn;

    /**
     * Text of the chosen reason; empty until a grid item is clicked, and while it stays empty,
     * commit sends nothing.
     */
    private String mSelectedStr = "";
    private String mGroupId;
    private String mGroupName;

    private void initView() {
        mReportReasonGv = (GridView) findViewById(R.id.report_muc_gv);
        mReportEt = (EditText) findViewById(R.id.report_muc_et);
        mReportEt.requestFocus();
        initTitleBar();
    }

    private void initTitleBar() {
        SimpleTitleBar simpleTitleBar = (SimpleTitleBar) findViewById(R.id.titlebar);
        simpleTitleBar.setTitle(R.string.muc_report_reason);
        simpleTitleBar.setRightText(R.string.commit);
        simpleTitleBar.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MiliaoStatistic.recordAction(2501);
                // Checked again even though the button stays disabled until a reason is picked.
                if (!TextUtils.isEmpty(mSelectedStr)) {
                    InformUtils.InformData data = new InformUtils.InformData();
                    data.checkType = 10061;
                    // The same id, already passed through removeMucTail, is sent as both source
                    // and defendant.
                    data.sourceId = mGroupId;
                    data.defendantId = mGroupId;
                    // Each run of newlines becomes one space, so "a\n\nb" is sent as "a b".
                    data.remark = mReportEt.getEditableText().toString()
                            .replaceAll("[\n]+", " ");
                    data.defendantName = mGroupName;
                    data.reportType = mSelectedStr;
                    InfomMucTask task = new InfomMucTask(ReportMucActivity.this, data);
                    task.execute();
                }
            }
        });
        // Disabled here; the grid's item click enables it.
        mCommitBtn = simpleTitleBar.getRightView();
        mCommitBtn.setEnabled(false);
    }

    /**
     * On a true result, the keyboard is hidden before finish; on false, the screen stays open so
     * the user can try again.
     */
    private class InfomMucTask extends InformUtils.InformUserAsyncTask {

        protected InfomMucTask(Activity context, InformUtils.InformData informData) {
            super(context, informData);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                hideSoft();
                finish();
            }
        }
    }

    private void init() {
        mGroupId = getIntent().getStringExtra(GROUP_ID);
        // An empty or missing id closes the screen before any view setup, so the other fields stay
        // null.
        if (TextUtils.isEmpty(mGroupId)) {
            finish();
        } else {
            mGroupName = getIntent().getStringExtra(GROUP_NAME);
            // The id goes through JIDUtils.removeMucTail before it is stored for the report.
            mGroupId = JIDUtils.removeMucTail(mGroupId);
            initView();

            mReasonList = new ArrayList<String>();
            mReasonList.add(getString(R.string.muc_report_porn));
            mReasonList.add(getString(R.string.muc_report_unharmonious));
            mReasonList.add(getString(R.string.muc_report_fake_data));
            mReasonList.add(getString(R.string.muc_report_spam));
            mReasonList.add(getString(R.string.muc_report_other));

            mGridViewAdapter = new GridViewAdapter();
            mReportReasonGv.setAdapter(mGridViewAdapter);
            mReportReasonGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Bounds check before indexing mReasonList.
                    if (position >= 0 && position < mReasonList.size()) {
                        mCommitBtn.setEnabled(true);
                        mSelectedStr = mReasonList.get(position);
                        // Redraws every cell, so the previously chosen cell loses its image.
                        mGridViewAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_muc);
        init();
    }

    /**
     * Reads mReasonList directly, so the list must exist before the grid asks for views; init
     * attaches the adapter only after filling it.
     */
    private class GridViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mReasonList.size();
        }

        @Override
        public Object getItem(int position) {
            return mReasonList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(ReportMucActivity.this).inflate(
                        R.layout.report_muc_gv_item, null);
                holder = new Holder();
                holder.tv = (TextView) convertView
                        .findViewById(R.id.report_muc_gv_item_tv);
                holder.iv = (ImageView) convertView
                        .findViewById(R.id.report_muc_gv_item_iv);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            String reasonStr = mReasonList.get(position);
            holder.tv.setText(reasonStr);

            // Compared by text rather than position; the image shows on every cell whose reason
            // equals the current selection.
            if (reasonStr.equals(mSelectedStr)) {
                holder.iv.setVisibility(View.VISIBLE);
            } else {
                holder.iv.setVisibility(View.GONE);
            }

            return convertView;
        }

        class Holder {
            TextView tv;
            ImageView iv;
        }
    }

    /**
     * Uses the window token of the focused view; with no focused view, nothing is hidden.
     */
    private void hideSoft() {
        InputMethodManager inputMethodManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
