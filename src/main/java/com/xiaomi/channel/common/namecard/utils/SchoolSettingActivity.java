/*
 * Screen for adding or editing one school entry of a name card, driven by the extras of its start
 * intent. initViews reads the operation and type, builds a SchoolItem from the response_* extras,
 * shows name, department and visibility, and sets up a start-year wheel plus a degree wheel for
 * university and high-school types. The wheel listeners and the visibility dialog write straight
 * into the package-visible fields, and saving is allowed only while editable and ready are both
 * true. Save returns the picked values as result extras, and delete returns an intent with
 * ACTION_DELETE. A search screen's OK result refreshes the shown college and department.
 */
package com.xiaomi.channel.common.namecard.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.channel.common.ArrayIds;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.LayoutIds;
import com.xiaomi.channel.common.ResIds;
import com.xiaomi.channel.common.ResourceIds;
import com.xiaomi.channel.common.StringIds;
import com.xiaomi.channel.common.controls.GuideFindBlurActivity;
import com.xiaomi.channel.common.controls.GuideFindUniversityControlActivity;
import com.xiaomi.channel.common.controls.TitleBarCommon;
import com.xiaomi.channel.common.controls.wheel.ArrayWheelAdapter;
import com.base.view.WheelView;
import com.xiaomi.channel.common.dialog.AlertDialogBuilder;
import com.xiaomi.channel.common.utils.StatisticUtils;

import java.util.Calendar;

public class SchoolSettingActivity extends Activity implements View.OnClickListener {

    /**
     * Values of the int "type" extra; getTypeFromIntent maps 1 to "u", 2 to "h" and any other
     * value to "c", and a missing extra counts as 1.
     */
    public static final int TYPE_UNIVERSITY = 1;
    public static final int TYPE_HIGH_SCHOOL = 2;
    /**
     * Read from the "operation_type" extra. OPERATION_EDIT (0) means editing, -1 or a missing
     * extra closes the screen, and any other value is treated as adding.
     */
    int operationType;
    public static final int OPERATION_EDIT = 0;

    public static final String ACTION_DELETE = "delete_action";
    public static final int COMMON_APP_VALUE = CommonApplication.getCommonAppValue();

    private SchoolItem school;

    /**
     * Package-visible so VisibilityDialogListener can set the shown text.
     */
    TextView visibilityView;
    private TextView collegeNameView;
    private TextView departmentView;
    private TextView deleteButton;

    private View visibilityRow;
    private View degreeRow;
    private View collegeSearchButton;

    private TitleBarCommon titleBar;

    private WheelView startYearWheel;
    private WheelView degreeWheel;
    /**
     * degreeName and timeRange hold the picked degree and start year string; submit sends them as
     * "reponse_education" and "response_time".
     */
    String degreeName;
    String timeRange;
    String[] startYears;
    String[] degreeOptions;
    /**
     * Index of the degree shown first, computed as degreeOptions.length / 2 in updateWheels; when
     * adding, a pick at this index counts as no degree.
     */
    int defaultIndex;
    /**
     * Index into the visibility_options array; it is changed by getVisibilityText and the dialog
     * listener and sent by submit.
     */
    int visibility = 0;

    /**
     * editable means a start year is set and ready means a degree is set; edit mode sets both at
     * once, and the other-type case sets ready because there is no degree wheel.
     */
    boolean editable = false;
    boolean ready = false;

    private String collegeName;
    private String departmentName;

    /**
     * The current visibility is preselected. The OK button has no listener and only closes the
     * dialog, because each pick is applied at once by VisibilityDialogListener.
     */
    private void showVisibilityDialog() {
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this);
        alertDialogBuilder.setSingleChoiceItems(ArrayIds.visibility_options, this.visibility, new VisibilityDialogListener(this));

        alertDialogBuilder.setPositiveButton(StringIds.ok, null);
        alertDialogBuilder.show();
    }

    /**
     * i is the operation type. The default year index counts years from 1900 and steps back one,
     * and it depends on startYears and degreeOptions, so setupWheels must fill those first.
     */
    private void updateWheels(int i) {
        int defaultYearIndex = Calendar.getInstance().get(Calendar.YEAR) - 1900 - 1;
        defaultIndex = this.degreeOptions.length / 2;

        if (i == OPERATION_EDIT) {
            int indexInDegreeOptions;
            int yearIndex;

            if(TextUtils.isEmpty(school.getStartTime())){
                yearIndex = defaultYearIndex;
            }else{
                String startTime = school.getStartTime();
                // When editing, the saved start year is looked up in startYears, so the wheel
                // opens on it.
                yearIndex = NameCardDetailUtils.indexOfValue(startTime, this.startYears);
            }
            startYearWheel.setCurrentItem(yearIndex);

            if (TextUtils.isEmpty(school.getDegree())) {
                indexInDegreeOptions = defaultIndex;
            } else {
                indexInDegreeOptions = NameCardDetailUtils.indexOfValue(school.getDegree(), degreeOptions);
                // degreeName is preset only when the edited entry already has a degree, so saving
                // without moving the degree wheel sends that degree back.
                degreeName = school.getDegree();
            }

            degreeWheel.setCurrentItem(indexInDegreeOptions);
        } else {
            startYearWheel.setCurrentItem(defaultYearIndex);
            degreeWheel.setCurrentItem(defaultIndex);
        }
    }


    /**
     * Must run after setContentView so findViewById finds the views. loadSchool has to come before
     * setupWheels because updateWheels reads school, and finish() on -1 skips all setup.
     */
    private void initViews(Intent intent) {
        operationType = intent.getIntExtra("operation_type", -1);

        if (operationType == -1) {
            finish();
        } else {
            startYearWheel = (WheelView) findViewById(ResIds.start_year_wheel);
            degreeWheel = (WheelView) findViewById(ResIds.degree_wheel);
            collegeNameView = (TextView) findViewById(ResIds.college_name);
            departmentView = (TextView) findViewById(ResIds.department_name);
            deleteButton = (TextView) findViewById(ResIds.delete_button);
            visibilityRow = findViewById(ResIds.visibility_row);
            degreeRow = findViewById(ResIds.degree_row);
            collegeSearchButton = findViewById(ResIds.college_search);
            visibilityView = (TextView) findViewById(ResIds.visibility_text);
            titleBar = (TitleBarCommon) findViewById(ResIds.title_bar);

            deleteButton.setOnClickListener(this);
            titleBar.setRightSectionClickListener(this);
            collegeSearchButton.setOnClickListener(this);
            visibilityRow.setOnClickListener(this);
            degreeRow.setVisibility(View.GONE);

            // Edit mode starts with both flags true, so save is enabled before any wheel moves.
            if (operationType == OPERATION_EDIT) {
                deleteButton.setVisibility(View.VISIBLE);
                editable = true;
                ready = true;
                updateSaveButton();
            } else {
                deleteButton.setVisibility(View.GONE);
            }

            // The degree row is shown only for university, although setupWheels also builds a
            // degree wheel for high school.
            if (getTypeFromIntent(intent).equalsIgnoreCase("u")) {
                degreeRow.setVisibility(View.VISIBLE);
            }

            loadSchool(intent, operationType);

            showCollegeInfo(intent);
            setupWheels(intent, operationType);
        }
    }

    /**
     * i is the operation type. In edit mode the type code comes from the "school_type" string
     * extra; otherwise it is derived from the int "type" extra.
     */
    private void loadSchool(Intent intent, int i) {
        school = new SchoolItem(intent.getStringExtra("response_college"),
                i == 0 ? intent.getStringExtra("school_type") : getTypeFromIntent(intent),
                intent.getStringExtra("response_start_time"), intent.getStringExtra("response_deparment"), intent.getStringExtra("response_end_time"), intent.getStringExtra("reponse_education"), intent.getStringExtra("response_visible"));
    }

    /**
     * Returns a copy with one extra entry in the middle. For [a, b, c, d], the first loop copies a
     * and b, the blank goes at index 2, and the second loop copies c and d, giving [a, b, blank,
     * c, d]. The blank text is the first two characters of the degree-unset string.
     */
    private String[] insertBlankOption(String[] strArr) {
        String[] mArray = new String[(strArr.length + 1)];
        int i = 0;
        int j = 0;
        while (j < strArr.length) {
            if (j == strArr.length / 2) {
                break;
            }

            String s = strArr[j];
            mArray[i] = s;
            ++j;
            ++i;
        }


        mArray[i++] = getString(StringIds.namecard_degree_unset).substring(0, 2);
        // k starts at i - 1, which equals strArr.length / 2, the first source element not yet
        // copied; i moves in the loop header and k in the body, so they stay one apart.
        for (int k = i - 1; k < strArr.length; ++i) {
            mArray[i] = strArr[k];
            ++k;
        }

        return mArray;
    }

    private String getTypeFromIntent(Intent intent) {
        int i = intent.getIntExtra("type", 1);

        if (i == TYPE_UNIVERSITY) {
            return "u";
        } else if (i == TYPE_HIGH_SCHOOL) {
            return "h";
        }

        return "c";
    }

    /**
     * Mirrors the check in onClick, so the save control is enabled exactly when a save click would
     * submit.
     */
    final void updateSaveButton() {
        if (this.editable && this.ready) {
            this.titleBar.setSubtitleEnabled(true);
        } else {
            this.titleBar.setSubtitleEnabled(false);
        }
    }

    /**
     * Edit mode uses the plain year range and the raw degree array. Adding uses a year range with
     * a hint entry and a degree array with a blank inserted, so the wheels open on values that do
     * not count as picked.
     */
    private void setupWheels(Intent intent, int operationType) {
        int i = intent.getIntExtra("type", 1);

        if (operationType == OPERATION_EDIT) {
            startYears = NameCardDetailUtils.buildYearRange(1900, Calendar.getInstance().get(Calendar.YEAR));
            if (i == TYPE_UNIVERSITY) {
                degreeOptions = getResources().getStringArray(ArrayIds.university_degrees);
            } else {
                degreeOptions = getResources().getStringArray(ArrayIds.school_degrees);
            }
        } else {
            startYears = NameCardDetailUtils.buildYearRangeWithHint(this, 1900, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.YEAR) - 2, StringIds.namecard_year_hint);

            if (i == TYPE_UNIVERSITY) {
                degreeOptions = insertBlankOption(getResources().getStringArray(ArrayIds.university_degrees));
            } else {
                degreeOptions = insertBlankOption(getResources().getStringArray(ArrayIds.school_degrees));
            }
        }


        ArrayWheelAdapter startYearWheelAdapter = new ArrayWheelAdapter(startYears);
        startYearWheel.setAdapter(startYearWheelAdapter);

        // For the other type there is no degree to pick, so ready is set here and only the
        // start-year wheel gates saving.
        if ((i == TYPE_UNIVERSITY) || (i == TYPE_HIGH_SCHOOL)) {
            ArrayWheelAdapter degreeWheelAdapter = new ArrayWheelAdapter(degreeOptions);
            degreeWheel.setAdapter(degreeWheelAdapter);

            degreeWheel.addChangingListener(new DegreeWheelListener(this));
        } else {
            degreeWheel.setVisibility(View.GONE);
            startYearWheel.setBackgroundDrawable(getResources().getDrawable(ResourceIds.wheel_single_background));
            ready = true;
        }

        startYearWheel.addChangingListener(new StartYearWheelListener(this));
        updateWheels(operationType);
    }

    /**
     * Also sets visibility as a side effect; Integer.valueOf throws NumberFormatException on text
     * that is not a number. "1" and "2" pick choices 1 and 2, and any other number shows choice 0
     * while visibility keeps that number.
     */
    private String getVisibilityText(Intent intent) {
        String reponseVisible = intent.getStringExtra("response_visible");

        String tempStr;
        final String[] choices = getResources().getStringArray(ArrayIds.visibility_options);

        if (TextUtils.isEmpty(reponseVisible)) {
            tempStr = choices[0];
        } else{
            visibility = Integer.valueOf(reponseVisible);

            if(reponseVisible.equalsIgnoreCase("2")){
                tempStr = choices[2];
            }else if(reponseVisible.equalsIgnoreCase("1")){
                tempStr = choices[1];
            }else{
                tempStr = choices[0];
            }
        }

        return tempStr;
    }

    /**
     * Records one statistics event per type, taking the code from school or, if that is empty,
     * from the intent. It then returns the picked values with RESULT_OK and closes the screen.
     */
    private void submit() {
        String type = (!TextUtils.isEmpty(school.getType())) ? school.getType() : getTypeFromIntent(getIntent());
        if (TextUtils.equals(type, "u")){
            StatisticUtils.recordEvent(this, 2908);
        }else if (TextUtils.equals(type, "h")){
            StatisticUtils.recordEvent(this, 2915);
        }else{
            StatisticUtils.recordEvent(this, 2912);
        }

        Intent intent = new Intent();
        intent.putExtra("response_college", this.collegeName);
        intent.putExtra("response_deparment", this.departmentName);
        intent.putExtra("reponse_education", this.degreeName);
        intent.putExtra("response_time", this.timeRange);
        intent.putExtra("response_visible", this.visibility);
        intent.putExtra("response_type", (!TextUtils.isEmpty(school.getType())) ? school.getType() : getTypeFromIntent(getIntent()));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Keeps collegeName and departmentName for submit. The same method takes the search screen's
     * result intent, so its extras must use these keys.
     */
    private void showCollegeInfo(Intent intent) {
        this.collegeName = intent.getStringExtra("response_college");
        this.collegeNameView.setText(this.collegeName);
        this.visibilityView.setText(getVisibilityText(intent));
        this.departmentName = intent.getStringExtra("response_deparment");
        this.departmentView.setText(this.departmentName);
    }


    /**
     * Updates the screen when the user comes back from the "search college" screen.<br>
     */
    @Override
    protected void onActivityResult(int actionType, int result, Intent data) {
        super.onActivityResult(actionType, result, data);

        // Only an OK result from one of the three search screens refreshes the shown college and
        // department.
        if (result == Activity.RESULT_OK) {
            if (actionType == GuideFindUniversityControlActivity.REQUEST_CODE) {
                showCollegeInfo(data);
            } else if (actionType == GuideFindBlurActivity.REQUEST_SCHOOL) {
                showCollegeInfo(data);
            } else if (actionType == GuideFindBlurActivity.REQUEST_MAJOR) {
                showCollegeInfo(data);
            }
        }
    }

    /**
     * Delete and save both return RESULT_OK, but only delete sets ACTION_DELETE as the intent
     * action, which tells the two results apart.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == ResIds.title_bar_back) {
            finish();
        } else if (id == ResIds.delete_button) {
            Intent intent = new Intent(ACTION_DELETE);
            setResult(RESULT_OK, intent);
            finish();
        } else if (id == ResIds.title_bar_save) {
            // A click while either flag is false does nothing, which matches the disabled state
            // set by updateSaveButton.
            if (editable && ready) {
                submit();
            }
        } else if (id == ResIds.visibility_row) {
            showVisibilityDialog();
        } else if (id == ResIds.college_search) {
            // Opens the search screen for the entry's type with the current name; its result comes
            // back through onActivityResult.
            String type = (!TextUtils.isEmpty(school.getType())) ? school.getType() : getTypeFromIntent(getIntent());
            if (TextUtils.equals(type, "u")) {
                NameCardDetailUtils.openUniversityPage(this, this.collegeName, OPERATION_EDIT);
            } else if (TextUtils.equals(type, "h")) {
                NameCardDetailUtils.openHighSchoolPage(this, this.collegeName, OPERATION_EDIT);
            } else {
                NameCardDetailUtils.openCollegePage(this, this.collegeName, OPERATION_EDIT);
            }
        }
    }

    /**
     * A null intent closes the screen before any view is looked up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.school_setting_activity);

        Intent intent = getIntent();
        if (intent != null) {
            initViews(intent);
        } else {
            finish();
        }
    }

    /**
     * The picked choice becomes the visibility and its text is shown; the dialog's OK button
     * closes it (as the visibility dialog of namecard/assit/CompleteDetailsInfoActivity records
     * the pick and shows its text).
     */
    static class VisibilityDialogListener implements DialogInterface.OnClickListener {
        private final SchoolSettingActivity activity;

        VisibilityDialogListener(SchoolSettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // which is the picked row index, stored as visibility and sent by submit.
            activity.visibility = which;
            activity.visibilityView.setText(
                    activity.getResources().getStringArray(ArrayIds.visibility_options)[which]);
        }
    }

    /**
     * A degree pick. When adding, the blank option in the middle (defaultIndex) counts as not
     * picked; the save action follows (as the degree wheel listener of the B twin
     * namecard/utils/SchoolSettingActivity).
     */
    static class DegreeWheelListener implements com.xiaomi.channel.common.controls.wheel.OnWheelChangedListener {
        private final SchoolSettingActivity activity;

        DegreeWheelListener(SchoolSettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // Calls with equal old and new values change nothing.
            if (oldValue != newValue) {
                if (activity.operationType != OPERATION_EDIT && newValue == activity.defaultIndex) {
                    activity.ready = false;
                } else {
                    activity.degreeName = activity.degreeOptions[newValue];
                    activity.ready = true;
                }
                activity.updateSaveButton();
            }
        }
    }

    /**
     * A start year pick. When adding, the hint entry counts as not picked; the save action follows
     * (as the time wheel listener of the B twin).
     */
    static class StartYearWheelListener implements com.xiaomi.channel.common.controls.wheel.OnWheelChangedListener {
        private final SchoolSettingActivity activity;

        StartYearWheelListener(SchoolSettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            if (oldValue != newValue) {
                // When adding, the hint entry in startYears is the value that is not all digits,
                // and picking it blocks saving while timeRange keeps its last year.
                if (activity.operationType != OPERATION_EDIT
                        && !TextUtils.isDigitsOnly(activity.startYears[newValue])) {
                    activity.editable = false;
                } else {
                    activity.timeRange = activity.startYears[newValue];
                    activity.editable = true;
                }
                activity.updateSaveButton();
            }
        }
    }
}
