/*
 * Shows per-category traffic statistics in a table and offers a confirmed way to clear them.
 * onCreate inflates the layout, fills the table through initTable and adds a clear button to the
 * bottom bar. Confirming the dialog calls DebugLogUtils.clearData and then initTable again, so the
 * cleared values appear at once. Each cell's text comes from DebugLogUtils.generateTrafficString
 * for a fixed stat key.
 */
package com.xiaomi.channel.setting.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.namecard.view.BottomOpBar;
import com.xiaomi.channel.setting.utils.DebugLogUtils;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6;
import com.xiaomi.channel.ui.view.XMTitleBar2;

public class TrafficActivity extends BaseActivity {
	
	private TableLayout traficTable;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traffic_activity);
		((XMTitleBar2)findViewById(R.id.title_bar)).setTitle(R.string.settings_accessibility_pref_traffic);
		traficTable = ((TableLayout) findViewById(R.id.traffic_table));
		initTable();
		BottomOperationViewV6 clearTraffic = (BottomOperationViewV6) findViewById(R.id.clear_data);
		// The button view comes from BottomOpBar.createDoudouTextView, which also receives
		// clearTraffic as its last argument. Its click only opens the confirmation dialog and
		// clears nothing directly.
		clearTraffic.addView(BottomOpBar.createDoudouTextView(new BottomOperationViewV6.OperationViewData(
	                R.drawable.action_button_common_clear_all,R.string.traffic_clear, 0, "", new View.OnClickListener() {

	            @Override
	            public void onClick(View v) {
	                MyAlertDialog.Builder builder = new MyAlertDialog.Builder(TrafficActivity.this);
	                builder.setTitle(R.string.show_stat);
	                builder.setMessage(R.string.clear_stat_confirm);
	                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

	                    @Override
	                    public void onClick(DialogInterface dialog, int which) {
	                        DebugLogUtils.clearData(TrafficActivity.this);
	                        // Refills every cell after clearing so the screen reflects the new
	                        // stored values without being reopened.
	                        initTable();
	                    }
	                });
	                builder.setNegativeButton(R.string.cancel, null);
	                builder.show();
	            }
	        }), clearTraffic));
	}

	/**
	 * Writes twelve cells: data rows 0 to 5, with a today key in column 1 and a month key in
	 * column 2. Column 0 of each row is never written here.
	 */
	private void initTable() {
        setText(0, 1, DebugLogUtils.generateTrafficString(this, "stat_traf_today"));
        setText(0, 2, DebugLogUtils.generateTrafficString(this, "stat_traf_month"));
        setText(1, 1, DebugLogUtils.generateTrafficString(this, "stat_msg_plan_traf_today"));
        setText(1, 2, DebugLogUtils.generateTrafficString(this, "stat_msg_plan_traf_month"));
        setText(2, 1, DebugLogUtils.generateTrafficString(this, "stat_msg_img_traf_today"));
        setText(2, 2, DebugLogUtils.generateTrafficString(this, "stat_msg_img_traf_month"));
        setText(3, 1, DebugLogUtils.generateTrafficString(this, "stat_msg_aud_traf_today"));
        setText(3, 2, DebugLogUtils.generateTrafficString(this, "stat_msg_aud_traf_month"));
        setText(4, 1, DebugLogUtils.generateTrafficString(this, "stat_msg_video_traf_today"));
        setText(4, 2, DebugLogUtils.generateTrafficString(this, "stat_msg_video_traf_month"));
        setText(5, 1, DebugLogUtils.generateTrafficString(this, "stat_voip_traf_today"));
        setText(5, 2, DebugLogUtils.generateTrafficString(this, "stat_voip_traf_month"));
	}
	
	private void setText(int row, int column, String text) {
		// row + 1 skips the table's first child, so data row 0 is child 1. For example, setText(5,
		// 2, …) writes child 2 of child 6. The casts require every child at those indices to be a
		// TableRow holding a TextView at that column.
		TableRow traficRow = (TableRow) traficTable.getChildAt(row + 1);
		TextView traficTextView = (TextView) traficRow.getChildAt(column);
		traficTextView.setText(text);
	}
}
