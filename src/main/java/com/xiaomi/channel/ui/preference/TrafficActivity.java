/*
 * Shows traffic statistics in a table and lets the user clear them. onCreate inflates the layout
 * and fills the table through initTable. It also adds a clear button whose confirmation dialog
 * calls DebugLogUtils.clearData and then initTable again, so the cells show the cleared figures.
 * initTable reads twelve counters: a today value and a month value for each of six kinds of
 * traffic. Each counter is formatted by DebugLogUtils.generateTrafficString, and setText places
 * the resulting string in its cell.
 */
package com.xiaomi.channel.ui.preference;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.ui.XMTitleBar2;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6;
import com.xiaomi.channel.util.DebugLogUtils;

public class TrafficActivity extends BaseActivity {
    private TableLayout traficTable;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.traffic_activity);
        XMTitleBar2 title = (XMTitleBar2) findViewById(R.id.title_bar);
        title.setTitle(R.string.settings_accessibility_pref_traffic);
        
        traficTable = (TableLayout) findViewById(R.id.traffic_table);

        initTable();
        
        BottomOperationViewV6 clearBtn = (BottomOperationViewV6)findViewById(R.id.clear_data);
        clearBtn.addOperationView(new BottomOperationViewV6.OperationViewData(R.drawable.action_button_common_clear_all, R.string.traffic_clear, 0, "", new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                MLAlertDialog.Builder builder = new MLAlertDialog.Builder(TrafficActivity.this);
                builder.setTitle(R.string.show_stat);
                builder.setMessage(R.string.clear_stat_confirm);
                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int whichButton) {
                        DebugLogUtils.clearData(TrafficActivity.this);
                        // The table is re-read after clearing so it does not keep showing the old
                        // figures.
                        initTable();
                    }
                });
                // A null listener just closes the dialog and leaves the data untouched.
                builder.setNegativeButton(R.string.cancel, null);
                builder.show();
            }
        }));
    }
    
    /**
     * Each data row is one kind of traffic; column 1 holds the today figure and column 2 the month
     * figure.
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

    private void setText(int row, int column, String str) {
        // Child 0 of the table is skipped by the row + 1 offset, so data row 0 lands in the second
        // TableRow. For example, setText(5, 2, s) writes column 2 of child 6. Column 0 is never
        // written here and keeps what the layout gives it.
        TableRow traficRow = (TableRow) traficTable.getChildAt(row + 1);
        TextView traficTextView = (TextView) traficRow.getChildAt(column);
        traficTextView.setText(str);
    }
}
