/*
 * Shows a single wheel of entry years inside a LinearLayout. When Complete is pressed, it hands
 * the chosen year to the parent controls along with the school and department passed in. The wheel
 * runs from 1911 through the current year, with a prompt row inserted right after 2008, and starts
 * on that prompt. YearWheelChangeListener turns Complete off on the prompt row; on any other row
 * it turns Complete on and stores that row's label in enterYear. OkButtonOnClickListener passes
 * that label to exitWithExtra.
 */
package com.xiaomi.channel.namecard.assit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.xiaomi.channel.R;
import com.xiaomi.channel.mucinfo.utils.IActivityExitableControls;
import com.xiaomi.channel.common.controls.wheel.ArrayWheelAdapter;
import com.xiaomi.channel.common.controls.wheel.OnWheelChangedListener;
import com.xiaomi.channel.common.controls.wheel.WheelAdapter;
import com.base.view.WheelView;

import java.util.Calendar;

public class GuideChooseEnterYear extends LinearLayout {

    private static final int START_YEAR = 1911;
    private static final int BLANK_YEAR = 2008;

    public static final String UNIVERSITY = "university";
    public static final String DEPARTMENT = "department";
    public static final String ENTER_YEAR = "enter_year";
    
    IActivityExitableControls parentExitableActivity;
    private String schoolName;
    private String department;
    /**
     * Label of the last non-prompt row the wheel moved to; it stays null until the listener sees
     * such a row, and is passed on as it is.
     */
    private String enterYear;
    private String[] yearArrs;

    public GuideChooseEnterYear(Context context,
            IActivityExitableControls guideFindUniversityControlActivity, String schoolName, String department) {
        super(context);
        init(guideFindUniversityControlActivity, schoolName, department);
    }

    /**
     * Stores the arguments and builds the view.
     */
    public void init(IActivityExitableControls parentExitableActivity, String schoolName, String department) {
        this.parentExitableActivity = parentExitableActivity;
        this.schoolName = schoolName;
        this.department = department;

        onCreate();
    }

    /**
     * Inflates the layout and sets up the year wheel.
     */
    public void onCreate() {
        LayoutInflater.from(getContext()).inflate(R.layout.guide_choose_enter_year, this);

        int curYear = Calendar.getInstance().get(Calendar.YEAR);
        yearArrs = getArrayFromYears(getContext(), START_YEAR, curYear, BLANK_YEAR);
        WheelView yearsView = (WheelView) findViewById(R.id.years);
        Button completeButton = (Button) findViewById(R.id.complete_btn);
        completeButton.setOnClickListener(new OkButtonOnClickListener());
        YearWheelChangeListener listener = new YearWheelChangeListener(getContext(), completeButton,
                START_YEAR, BLANK_YEAR);
        yearsView.addChangingListener(listener);

        WheelAdapter adapter = new ArrayWheelAdapter<String>(yearArrs);
        yearsView.setAdapter(adapter);
        // start on the "select your enter year" entry
        int defaultItem = BLANK_YEAR - START_YEAR + 1;
        yearsView.setCurrentItem(defaultItem);
    }

    /**
     * startY and blank give the prompt's index as blank - startY + 1, the same formula that
     * onCreate uses for the starting row and getArrayFromYears uses to place the prompt: 2008 -
     * 1911 + 1 = 98.
     */
    class YearWheelChangeListener implements OnWheelChangedListener {
        int startY;
        int blank;
        Context mContext;
        Button mOkButton;

        public YearWheelChangeListener(Context context, Button button, int start, int blank) {
            this.mContext = context;
            this.mOkButton = button;
            this.blank = blank;
            this.startY = start;
        }

        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            if (oldValue == newValue) {
                return;
            }
            if (blank - startY + 1 == newValue) {
                mOkButton.setEnabled(false);
            } else {
                mOkButton.setEnabled(true);
                enterYear = yearArrs[newValue];
            }
        }
    }

    // Complete Button On Click Listener
    class OkButtonOnClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Sends whatever enterYear holds at click time, together with the school and
            // department given to init.
            parentExitableActivity.exitWithExtra(schoolName, department, enterYear, null, false);
        }
    }

    /**
     * Fills an array with the years startY..midSpan, then the "select your
     * enter year" prompt, then midSpan+1..endY. The Complete button is
     * disabled when the wheel is on the prompt. Returns null when the years
     * are not in order.
     */
    public static String[] getArrayFromYears(Context context, int startY, int endY, int midSpan) {
        String[] years = null;
        // All three checks keep the index arithmetic below in range; a midSpan after endY, for
        // instance, returns null. With startY 1911, endY 1913 and midSpan 1912 the result is
        // {"1911", "1912", prompt, "1913"}, whose length is 1913 - 1911 + 2 = 4.
        if (startY <= endY && startY <= midSpan && midSpan <= endY) {
            years = new String[endY - startY + 2];
            int i = 0;
            for (; i < midSpan - startY + 1; i++) {
                years[i] = String.valueOf(startY + i);
            }
            years[i++] = context.getString(R.string.guide_select_enter_school_year);
            for (int num = 0; num < endY - midSpan; num++) {
                years[i + num] = String.valueOf(midSpan + 1 + num);
            }
        }
        return years;
    }
}
