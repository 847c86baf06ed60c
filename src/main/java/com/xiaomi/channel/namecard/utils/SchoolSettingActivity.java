/*
 * Screen for adding or editing one school entry (name, department, start year and education
 * level), driven by the launching intent. onCreate hands the intent to initViews, which reads the
 * operation type, wires the views, builds a SchoolItem from the extras, fills the name labels and
 * sets up the two wheels in initPicker. Wheel listeners keep time, education and two checked flags
 * current, and checkCompleteBtnEnable mirrors those flags onto the title bar's right button.
 * Tapping the name opens a school picker whose result refreshes the labels. Saving returns the
 * fields as result extras, and the delete button returns an intent carrying the delete action.
 */
package com.xiaomi.channel.namecard.utils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.controls.wheel.ArrayWheelAdapter;
import com.xiaomi.channel.common.controls.wheel.OnWheelChangedListener;
import com.xiaomi.channel.common.controls.wheel.WheelAdapter;
import com.base.view.WheelView;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.utils.StatisticUtils;
import com.xiaomi.channel.mucinfo.activity.GuideFindBlurActivity;
import com.xiaomi.channel.mucinfo.activity.GuideFindUniversityControlActivity;
import com.xiaomi.channel.ui.base.SimpleTitleBar;
import com.xiaomi.channel.ui.basev6.TopButtonV6;

import java.util.Calendar;

public class SchoolSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code assigned once, when the class is initialized.
     */
    public final static int TOKEN = CommonApplication.getRequestCode();

    /**
     * Visibility value sent back in every save result; visibleType is never changed from it.
     */
    public static final int ALL_VISIBEL = 0;
    /**
     * Action of the result intent for a delete, which lets the caller tell it apart from a save,
     * whose intent has no action.
     */
    public static final String sACTION_DELETE = "delete_action";

    private SimpleTitleBar mTitleBarCommon;
    private WheelView mTimeWheelView;
    private WheelView mEducationWheelView;
    private View mLine;
    private View mSchoolNameItemView;
    private TextView mCollegeNameView;
    private View mDeparmentViewContainer;
    private TextView mDepartmentView;
    private TextView mCompleteView;

    private String college;
    private String department;
    private String time;
    private String education;
    private SchoolItem mSchoolItem;

    /**
     * 0 means edit. initPicker takes the add path for any other value, while the wheel listeners
     * treat only 1 as add.
     */
    private int mOperationType;
    private String[] educationfeeds;
    private String[] dates;
    /**
     * In add mode the education wheel treats this index as unset; it is set to half the education
     * array length.
     */
    private int selectedIndex;
    /**
     * A save goes through only when both flags are true. Edit mode starts with both true, and add
     * mode sets them as the wheels move off their unset positions.
     */
    private boolean enterTimeChecked = false;
    private boolean educationChecked = false;
    private int visibleType = ALL_VISIBEL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.university_activity);

        Intent intent = getIntent();
        // Without an intent there is nothing to show, so the screen closes at once.
        if (intent != null) {
            initViews(intent);
        } else {
            finish();
        }

    }

    private void initViews(Intent intent) {
        mOperationType = intent.getIntExtra("operation_type", -1);
        // -1 marks a missing operation type; the screen then closes and no views are wired.
        if (mOperationType == -1)
            finish();
        else {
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
            // Edit mode shows the delete button and treats both wheels as already set, so the save
            // button is enabled from the start.
            if (mOperationType == 0) {
                mCompleteView.setVisibility(View.VISIBLE);
                enterTimeChecked = true;
                educationChecked = true;
                checkCompleteBtnEnable();
            } else
                mCompleteView.setVisibility(View.GONE);

            // The department row is shown only for university entries (school type u).
            mDeparmentViewContainer.setVisibility(View.GONE);
            String schoolType = getSchoolType(intent);
            if (schoolType.equalsIgnoreCase("u")) {
                mDeparmentViewContainer.setVisibility(View.VISIBLE);
            }
            // Order matters: the SchoolItem must exist before initPicker, because the initial
            // wheel positions read its start year and degree.
            baseIntentInitSchoolItemObject(intent, mOperationType);
            baseInentSetView(intent);
            initPicker(intent, mOperationType);

        }
    }

    /**
     * Builds mSchoolItem from the extras. Edit mode takes the school type string from the caller,
     * and add mode derives it from the numeric type. The key strings must match what the caller
     * writes exactly, and a missing extra becomes null.
     */
    private void baseIntentInitSchoolItemObject(Intent i, int operationType) {
        String college = i.getStringExtra("response_college");
        String type = operationType == 0 ? i.getStringExtra("school_type") : getSchoolType(i);
        String enterTime = i.getStringExtra("response_start_time");
        String department = i.getStringExtra("response_deparment");
        String endTime = i.getStringExtra("response_end_time");
        String degree = i.getStringExtra("reponse_education");
        String visible = i.getStringExtra("response_visible");
        mSchoolItem = new SchoolItem(college, type, enterTime, department, endTime, degree, visible);

    }

    /**
     * Maps the numeric type extra to a one-letter code: 1 (or no extra) gives u, 2 gives h, and
     * anything else gives c.
     */
    private String getSchoolType(Intent intent) {
        String schoolType;
        int targetType = intent.getIntExtra("type", 1);
        if (targetType == 1) {
            schoolType = "u";
        } else if (targetType == 2) {
            schoolType = "h";
        } else {
            schoolType = "c";
        }
        return schoolType;
    }

    /**
     * Used both at start-up and for picker results. It overwrites college and department from the
     * given intent and shows them, so a result without a department clears it.
     */
    private void baseInentSetView(Intent i) {
        college = i.getStringExtra("response_college");
        mCollegeNameView.setText(college);
        department = i.getStringExtra("response_deparment");
        mDepartmentView.setText(department);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            finish();
        } else if (v.getId() == R.id.complete) {
            // Delete: the result carries only the delete action and no fields.
            Intent deleteIntent = new Intent(sACTION_DELETE);
            setResult(RESULT_OK, deleteIntent);
            finish();
        } else if (v.getId() == R.id.titlebar_right_text) {
            // The flags are checked again here, so a save never runs while a wheel is still unset,
            // whatever the button's enabled state.
            if (enterTimeChecked && educationChecked) {
                complete();
            } else {
                return;
            }
        } else if (v.getId() == R.id.setting) {
        } else if (v.getId() == R.id.colleage_id) {
            // Chooses the picker by the saved type, falling back to the type derived from the
            // launch intent when the saved one is empty, and passes along the current college.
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
        // Results from all three school pickers are handled alike: the returned name and
        // department replace the shown ones.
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

    /**
     * Returns a copy one entry longer, with an unset entry (the first two characters of the
     * education string) inserted at index length / 2. Example with five entries A to E: A and B
     * are copied, index 2 gets the unset entry, and C, D and E move to indices 3 to 5.
     */
    private String[] getFeeds(String[] feeds) {
        int i;
        String[] dstfeeds = new String[feeds.length + 1];
        for (i = 0; i < feeds.length; i++) {
            if (i != feeds.length / 2) {
                dstfeeds[i] = feeds[i];
            } else {
                break;
            }
        }
        // 在中间插入一个不设置的选项
        dstfeeds[i] = getString(R.string.education).substring(0, 2);
        i++;
        // j starts at the first source index not yet copied, while i runs one ahead of it in the
        // destination.
        for (int j = i - 1; j < feeds.length; j++) {
            dstfeeds[i] = feeds[j];
            i++;
        }
        return dstfeeds;
    }

    /**
     * 设置时间选择器和education选择器的初始位置
     */
    private void setWheelViewCurrentItem(int operationType) {
        // For current year Y this is index Y - 1901. In add mode the time listener treats the same
        // index as unset, so a new entry starts on the unset position.
        int defaultIndex = Calendar.getInstance().get(Calendar.YEAR) - 1900 - 1;
        selectedIndex = educationfeeds.length / 2;
        if (operationType == 0) {// 编辑操作，显示已保存的值
            // Starting education at the saved degree lets a save without scrolling return it
            // unchanged.
            education = mSchoolItem.getDegree();
            // An empty saved value falls back to the same default positions used for add mode.
            mTimeWheelView.setCurrentItem(!TextUtils.isEmpty(mSchoolItem.getStart()) ? ProfileUtils.indexOfArray(
                    mSchoolItem.getStart(), dates) : defaultIndex);
            mEducationWheelView.setCurrentItem(!TextUtils.isEmpty(mSchoolItem.getDegree()) ? ProfileUtils.indexOfArray(
                    mSchoolItem.getDegree(), educationfeeds) : selectedIndex);
        } else {
            mTimeWheelView.setCurrentItem(defaultIndex);
            mEducationWheelView.setCurrentItem(selectedIndex);
        }
    }

    /**
     * Edit mode loads the plain year list and the raw education array. Add mode uses the getArrays
     * overload that also takes this activity, the year two before the current one and the
     * enter_time string, and widens the education array with getFeeds so it has an unset entry.
     */
    private void initPicker(Intent i, int operationType) {
        int targetType = i.getIntExtra("type", 1);
        if (operationType == 0) {// 编辑
            dates = ProfileUtils.getArrays(1900, Calendar.getInstance().get(Calendar.YEAR));
            if (targetType == 1) {// 大学
                educationfeeds = getResources().getStringArray(R.array.education);
            } else {
                educationfeeds = getResources().getStringArray(R.array.midschool);
            }
        } else {// 添加
            dates = ProfileUtils.getArrays(this, 1900, Calendar.getInstance().get(Calendar.YEAR), Calendar
                    .getInstance().get(Calendar.YEAR) - 2, R.string.enter_time);
            if (targetType == 1) {
                educationfeeds = getFeeds(getResources().getStringArray(R.array.education));
            } else {
                educationfeeds = getFeeds(getResources().getStringArray(R.array.midschool));
            }
        }

        WheelAdapter dateAdapter = new ArrayWheelAdapter<String>(dates);
        mTimeWheelView.setAdapter(dateAdapter);
        // Only type 1 and 2 entries get an education wheel. For other types the wheel and its
        // divider are hidden and educationChecked is forced true, so only the start year gates the
        // save.
        if (targetType == 1 || targetType == 2) {
            WheelAdapter degreeAdapter = new ArrayWheelAdapter<String>(educationfeeds);
            mEducationWheelView.setAdapter(degreeAdapter);
            mEducationWheelView.addChangingListener(new OnWheelChangedListener() {

                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    if (oldValue != newValue) {
                        if (mOperationType == 1) {// 添加模式，有不设置选项
                            // Landing on selectedIndex clears educationChecked but leaves
                            // education at its last recorded value; any other index records the
                            // level.
                            if (newValue == selectedIndex) {// 滚到无设置位置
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

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (oldValue != newValue) {
                    if (mOperationType == 1) {// 添加模式，有不设置选项
                        // Same index as defaultIndex in setWheelViewCurrentItem: the current year
                        // minus 1901.
                        if (newValue == Calendar.getInstance().get(Calendar.YEAR) - 1900 - 1) {// 滚到无设置位置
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

        // Initial positions are set last, after both listeners are attached.
        setWheelViewCurrentItem(operationType);
    }

    /**
     * 时间和education选择器的滚轮是否都从滚动过
     */
    private void checkCompleteBtnEnable() {
        // Also called from initViews in edit mode before the wheels are set up; it touches only
        // the title bar.
        if (enterTimeChecked && educationChecked) {
            mTitleBarCommon.setRightEnabled(true);
        } else {
            mTitleBarCommon.setRightEnabled(false);
        }
    }

    /**
     * Records a statistic action whose code depends on the school type, then returns the fields as
     * result extras and closes the screen. education and time hold the values the wheel listeners
     * last recorded.
     */
    private void complete() {
        String type = TextUtils.isEmpty(mSchoolItem.getType()) ? getSchoolType(getIntent()) : mSchoolItem.getType();
        if (TextUtils.equals(type, "u")) {
            StatisticUtils.recordAction(this, 2908);
        } else if (TextUtils.equals(type, "h")) {
            StatisticUtils.recordAction(this, 2915);
        } else {
            StatisticUtils.recordAction(this, 2912);
        }
        Intent intent = new Intent();
        intent.putExtra("response_college", college);
        intent.putExtra("response_deparment", department);
        intent.putExtra("reponse_education", education);
        intent.putExtra("response_time", time);
        // Sent as an int, unlike the other extras, which are strings.
        intent.putExtra("response_visible", visibleType);
        // Same saved-or-derived type rule as in onClick.
        intent.putExtra("response_type", TextUtils.isEmpty(mSchoolItem.getType()) ? getSchoolType(getIntent())
                : mSchoolItem.getType());
        setResult(RESULT_OK, intent);
        finish();
    }

}
