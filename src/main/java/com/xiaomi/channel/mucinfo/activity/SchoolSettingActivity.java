/*
 * Screen for entering a school record: it shows the school and department names from the launching
 * intent, offers a year wheel and an education wheel, and returns the chosen values as an activity
 * result. onCreate passes the intent to initViews, which wires the views, builds a SchoolItem from
 * the intent extras, and then lets initPicker fill and position both wheels. Two flags,
 * enterTimeChecked and educationChecked, are shared by the wheel listeners and
 * checkCompleteBtnEnable and decide whether the title bar's right button is enabled. That button
 * calls complete(), which puts college, department, education, time, visibility and type into the
 * result. Tapping the school row opens a picker, and its result refreshes the names through
 * onActivityResult.
 */
package com.xiaomi.channel.mucinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.statistic.StatisticUtils;
import com.xiaomi.channel.common.controls.wheel.ArrayWheelAdapter;
import com.xiaomi.channel.common.controls.wheel.OnWheelChangedListener;
import com.xiaomi.channel.common.controls.wheel.WheelAdapter;
import com.base.view.WheelView;
import com.xiaomi.channel.namecard.utils.ProfileUtils;
import com.xiaomi.channel.namecard.utils.SchoolItem;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.basev6.TopButtonV6;
import com.xiaomi.channel.ui.view.SimpleTitleBar;

import java.util.Calendar;

/**
 * @Description 本类描述： 添加大学修改校名教育
 *
 */
public class SchoolSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code taken once from GlobalData when the class loads.
     */
    public static final int TOKEN = GlobalData.getRequestCode();
    /**
     * The only value visibleType ever holds in the shown code, so complete() always sends 0 as
     * response_visible.
     */
    public static final int ALL_VISIBEL = 0;
    /**
     * Action of the result sent by the complete view, which sets it apart from the result
     * complete() sends, since that one has no action.
     */
    public static final String sACTION_DELETE = "delete_action";
    private TextView mCompleteView;
    private SimpleTitleBar mTitleBarCommon;
    private TextView mDepartmentView;
    private WheelView mTimeWheelView;
    private WheelView mEducationWheelView;
    private View mLine;
    private TextView mCollegeNameView;
    private View mDeparmentViewContainer;
    private View mSchoolNameItemView;

    /**
     * Values returned by complete(): college and department come from the latest intent passed to
     * baseInentSetView, and time and education come from the wheels.
     */
    private String college;
    private String department;
    private String time;
    private String education;
    private int visibleType = ALL_VISIBEL;
    /**
     * Both must be true for the title bar's right button to be enabled and for a tap on it to call
     * complete().
     */
    private boolean enterTimeChecked = false;
    private boolean educationChecked = false;
    private int mOperationType;
    private SchoolItem mSchoolItem;

    /**
     * Middle index of educationfeeds; with operation type 1, landing on it counts as no education
     * chosen.
     */
    private int selectedIndex;
    /**
     * Wheel items: the wheel listeners look up their new index in these arrays.
     */
    private String[] educationfeeds;
    private String[] dates;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.university_activity);
        // Without a launching intent there is nothing to show, so the screen closes at once.
        Intent intent = getIntent();
        if (intent != null) {
            initViews(intent);
        } else {
            finish();
        }
    }

    private void initViews(Intent intent) {
        // A missing operation_type extra yields -1 and closes the screen; 0 and 1 are the values
        // the later code compares against.
        mOperationType = intent.getIntExtra("operation_type", -1);
        if (mOperationType == -1) {
            finish();
        } else {
            mTitleBarCommon = (SimpleTitleBar) findViewById(R.id.title_bar);
            ((TopButtonV6) mTitleBarCommon.getRightView()).setType(1);
            mSchoolNameItemView = findViewById(R.id.colleage_id);
            mCollegeNameView = (TextView) findViewById(R.id.university_title_value);
            mDeparmentViewContainer = findViewById(R.id.deparment_container);
            mDepartmentView = (TextView) findViewById(R.id.university_department_value);
            mTimeWheelView = (WheelView) findViewById(R.id.date);
            mEducationWheelView = (WheelView) findViewById(R.id.education);
            mLine = findViewById(R.id.line);
            mCompleteView = (TextView) findViewById(R.id.complete);

            mTitleBarCommon.setRightOnClickListener(this);
            mSchoolNameItemView.setOnClickListener(this);
            mCompleteView.setOnClickListener(this);

            // Operation type 0 shows the complete view and treats both wheels as already chosen,
            // so the right button starts enabled; other types leave both flags false until the
            // wheels move.
            if (mOperationType == 0) {
                mCompleteView.setVisibility(View.VISIBLE);
                enterTimeChecked = true;
                educationChecked = true;
                checkCompleteBtnEnable();
            } else {
                mCompleteView.setVisibility(View.GONE);
            }

            // The department row appears only for type "u", which getSchoolType returns for a type
            // extra of 1 or for no type extra.
            mDeparmentViewContainer.setVisibility(View.GONE);
            if (getSchoolType(intent).equalsIgnoreCase("u")) {
                mDeparmentViewContainer.setVisibility(View.VISIBLE);
            }

            // The order matters: the SchoolItem must exist before initPicker, whose positioning
            // reads its start and degree.
            baseIntentInitSchoolItemObject(intent, mOperationType);
            baseInentSetView(intent);
            initPicker(intent, mOperationType);
        }
    }

    private void baseIntentInitSchoolItemObject(Intent intent, int operationType) {
        // With operation type 0 the type is the school_type extra as given, possibly null;
        // otherwise it is derived from the numeric type extra. A null or empty type is resolved
        // later by onClick and complete().
        mSchoolItem = new SchoolItem(intent.getStringExtra("response_college"),
                operationType == 0 ? intent.getStringExtra("school_type") : getSchoolType(intent),
                intent.getStringExtra("response_start_time"),
                intent.getStringExtra("response_deparment"),
                intent.getStringExtra("response_end_time"),
                intent.getStringExtra("reponse_education"),
                intent.getStringExtra("response_visible"));
    }

    private String getSchoolType(Intent intent) {
        String type;
        // Maps 1 to "u", 2 to "h" and every other value to "c"; a missing extra counts as 1.
        int targetType = intent.getIntExtra("type", 1);
        if (targetType==1) {
            type = "u";
        } else if (targetType==2) {
            type = "h";
        } else {
            type = "c";
        }
        return type;
    }

    private void baseInentSetView(Intent intent) {
        // Called with the launching intent and with picker results; a missing extra becomes null
        // here and replaces the previous name.
        college = intent.getStringExtra("response_college");
        mCollegeNameView.setText(college);
        department = intent.getStringExtra("response_deparment");
        mDepartmentView.setText(department);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn) {
            finish();
        } else if (id == R.id.complete) {
            // Returns RESULT_OK with only the sACTION_DELETE action and no school values.
            Intent intent = new Intent(sACTION_DELETE);
            setResult(RESULT_OK, intent);
            finish();
        } else if (id == R.id.titlebar_right_text) {
            // Taps are ignored until both wheels count as chosen, matching the enabled state set
            // by checkCompleteBtnEnable.
            if (enterTimeChecked && educationChecked) {
                complete();
            }
        } else if (id == R.id.setting) {
        } else if (id == R.id.colleage_id) {
            // Opens the school picker matching the item's type, with a null or empty type resolved
            // through getSchoolType. Any other type than "u" or "h" goes to the vocational picker.
            String type = TextUtils.isEmpty(mSchoolItem.getType()) ? getSchoolType(getIntent()) : mSchoolItem.getType();
            if (TextUtils.equals(type, "u")) {
                ProfileUtils.sendUniversityInent(this, college, 0);
            } else if (TextUtils.equals(type, "h")) {
                ProfileUtils.sendMidSchoolIntent(this, college, 0);
            } else {
                ProfileUtils.sendvocationalSchoolIntent(this, college, 0);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three picker request codes are handled alike: only the names change and the wheels
        // keep their positions, while cancelled pickers change nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == GuideFindUniversityControlActivity.TOKEN) {
                baseInentSetView(data);
            } else if (requestCode == GuideFindBlurActivity.REQUEST_CODE_SET_MIDDLE_SCHOOL) {
                baseInentSetView(data);
            } else if (requestCode == GuideFindBlurActivity.REQUEST_CODE_SET_VOCATONAL_SCHO0L) {
                baseInentSetView(data);
            }
        }
    }

    // Copies feeds with a placeholder entry inserted at the middle position.
    private String[] getFeeds(String[] feeds) {
        // Example with four feeds a,b,c,d: the first loop copies a and b and stops at i = 2, the
        // placeholder goes to index 2, and the second loop copies c and d to indexes 3 and 4,
        // giving a,b,placeholder,c,d. An empty array yields just the placeholder.
        int i, j;
        i = j = 0;
        String[] dstfeeds = new String[feeds.length + 1];
        for (; i < feeds.length; i++) {
            if (i != feeds.length / 2) {
                dstfeeds[i] = feeds[i];
            } else {
                break;
            }
        }
        // The placeholder is the first two characters of the education string resource, so that
        // string needs at least two characters or substring throws.
        dstfeeds[i] = getString(R.string.education).substring(0, 2);
        i++;
        for (j = i - 1; j < feeds.length; j++) {
            dstfeeds[i] = feeds[j];
            i++;
        }
        return dstfeeds;
    }

    private void setWheelViewCurrentItem(int operationType) {
        // Index of the previous year when dates starts at 1900 with one entry per year: a year Y
        // gives Y - 1901.
        int defaultIndex = Calendar.getInstance().get(Calendar.YEAR) - 1900 - 1;
        // For four source feeds padded by getFeeds to five, this is 5 / 2 = 2, the placeholder's
        // index.
        selectedIndex = educationfeeds.length / 2;
        if (operationType == 0) {
            education = mSchoolItem.getDegree();
            // An empty stored start falls back to the default index; otherwise the wheel goes to
            // the stored start's position in dates, and the degree is placed the same way in
            // educationfeeds.
            mTimeWheelView.setCurrentItem(TextUtils.isEmpty(mSchoolItem.getStart()) ? defaultIndex :
                    ProfileUtils.indexOfArray(mSchoolItem.getStart(), dates));
            int i = TextUtils.isEmpty(mSchoolItem.getDegree()) ? selectedIndex : ProfileUtils.indexOfArray(mSchoolItem.getDegree(), educationfeeds);
            mEducationWheelView.setCurrentItem(i);
        } else {
            mTimeWheelView.setCurrentItem(defaultIndex);
            mEducationWheelView.setCurrentItem(selectedIndex);
        }
    }

    private void initPicker(Intent intent, int operationType) {
        int targetType = intent.getIntExtra("type", 1);
        if (operationType == 0) {
            // Operation type 0 lists the years without extra arguments and uses the feeds
            // unpadded; other types pass the enter_time string and pad the feeds with getFeeds.
            dates = ProfileUtils.getArrays(1900, Calendar.getInstance().get(Calendar.YEAR));
            if (targetType == 1) {
                educationfeeds = getResources().getStringArray(R.array.education);
            } else {
                educationfeeds = getResources().getStringArray(R.array.midschool);
            }
        } else {
            dates = ProfileUtils.getArrays(this, 1900, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.YEAR) - 2, R.string.enter_time);
            if (targetType == 1) {
                educationfeeds = getFeeds(getResources().getStringArray(R.array.education));
            } else {
                educationfeeds = getFeeds(getResources().getStringArray(R.array.midschool));
            }
        }

        WheelAdapter yearAdapter = new ArrayWheelAdapter<String>(dates);
        mTimeWheelView.setAdapter(yearAdapter);

        // Only types 1 and 2 get an education wheel; for other types the wheel and its divider are
        // hidden and education counts as chosen.
        if ((targetType == 1) || (targetType == 2)) {
            WheelAdapter monthAdapter = new ArrayWheelAdapter<String>(educationfeeds);
            mEducationWheelView.setAdapter(monthAdapter);
            mEducationWheelView.addChangingListener(new OnWheelChangedListener() {
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    if (oldValue != newValue) {
                        // With operation type 1, going back to the placeholder index clears the
                        // flag instead of storing a value, so the button is disabled again.
                        if (mOperationType == 1) {
                            if (newValue == selectedIndex) {
                                educationChecked = false;
                            } else {
                                education = educationfeeds[newValue];
                                educationChecked = true;
                            }
                        } else {
                            education = educationfeeds[newValue];
                        }
                        checkCompleteBtnEnable();
                    }
                }
            });
        } else {
            mEducationWheelView.setVisibility(View.GONE);
            mLine.setVisibility(View.GONE);
            educationChecked = true;
        }

        mTimeWheelView.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (oldValue != newValue) {
                    if (mOperationType == 1) {
                        // The year follows the same rule: with operation type 1, the default
                        // previous-year index counts as no year chosen.
                        if (newValue == (Calendar.getInstance().get(Calendar.YEAR) - 1900 - 1)) {
                            enterTimeChecked = false;
                        } else {
                            time = dates[newValue];
                            enterTimeChecked = true;
                        }
                    } else {
                        time = dates[newValue];
                    }
                    checkCompleteBtnEnable();
                }
            }
        });
        // Runs last, after the arrays it indexes have been built.
        setWheelViewCurrentItem(operationType);
    }

    private void checkCompleteBtnEnable() {
        if (enterTimeChecked && educationChecked) {
            mTitleBarCommon.setRightEnabled(true);
        } else {
            mTitleBarCommon.setRightEnabled(false);
        }
    }

    /**
     * Records a type-specific statistic, then returns the chosen values. time stays null if its
     * wheel was never moved; in edit mode education starts as the stored degree.
     */
    private void complete() {
        // Same type resolution as the school row click: a null or empty stored type falls back to
        // getSchoolType.
        String type = TextUtils.isEmpty(mSchoolItem.getType()) ? getSchoolType(getIntent()) : mSchoolItem.getType();
        if (TextUtils.equals(type, "u")) {
            // Each school type records its own statistic action code.
            StatisticUtils.recordAction(this, 2908);
        } else if (TextUtils.equals(type, "h")) {
            StatisticUtils.recordAction(this, 2915);
        } else {
            StatisticUtils.recordAction(this, 2912);
        }

        Intent intent = new Intent();
        intent.putExtra("response_college", college);
        intent.putExtra("response_deparment", department);
        // These keys, spelled as they stand, match the ones read from the launching intent, except
        // response_time, which is not read on launch.
        intent.putExtra("reponse_education", education);
        intent.putExtra("response_time", time);
        intent.putExtra("response_visible", visibleType);

        // An empty stored type is replaced here by getSchoolType's result, so the caller gets "u",
        // "h" or "c" in that case.
        intent.putExtra("response_type", TextUtils.isEmpty(mSchoolItem.getType()) ? getSchoolType(getIntent()) : mSchoolItem.getType());
        setResult(RESULT_OK, intent);
        finish();
    }
}
