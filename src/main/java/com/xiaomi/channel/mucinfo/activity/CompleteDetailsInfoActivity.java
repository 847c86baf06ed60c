/*
 * Shows a form for one company or school entry (a department name, a begin year and an end year
 * picked on two wheels, and a visibility level) and returns them to the caller as an activity
 * result. onCreate reads the starting values from the launching intent in init, then builds the
 * views and the wheels. Each wheel change goes through one of the two Updater objects, which write
 * into the shared TimeMetaData and decide whether the title's confirm button is enabled. Confirm
 * returns the name, both years and the visibility level, while the delete button returns an intent
 * whose action is the delete constant. An end year of next year marks an entry that runs "up to
 * now" and is sent back as 0.
 */
package com.xiaomi.channel.mucinfo.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.facebook.drawee.drawable.ScalingUtils;
import com.xiaomi.channel.R;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.statistic.StatisticUtils;
import com.xiaomi.channel.common.controls.wheel.ArrayWheelAdapter;
import com.xiaomi.channel.common.controls.wheel.OnWheelChangedListener;
import com.xiaomi.channel.common.controls.wheel.WheelAdapter;
import com.base.view.WheelView;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.ui.activity.BaseActivity;

import java.util.Calendar;

public class CompleteDetailsInfoActivity extends BaseActivity implements View.OnClickListener {
    public static final int REQUEST_CODE = GlobalData.getRequestCode();
    /*
     * bundle key
     */
    public static final String COMPANY_PARCEL = "company_PARCEL";
    public static final String OPERATION_TYPE = "operation_type";//bundle key

    /*
     * request action
     */
    public static final String sACTION_DELETE = "delete_action";

    /*
     * Intent bundle key
     */
    public static final String DEPARTMENT_NAME = "department_name";
    /**
     * Begin and end years are read from the launching intent as strings but put into the result as
     * ints.
     */
    public static final String RESPONSE_BEGIN_YEAR = "response_begin_year";
    public static final String RESPONSE_END_YEAR = "response_end_year";


    /**
     * Under this key the launching intent supplies the visibility as a string ("1" or "2"), while
     * the result holds the int level.
     */
    public static final String RESPONSE_VISIBLE = "company_type";

    /*
     * Intent code number
     */
    public static final int ALL_VISIBEL = 0;//完全可见
    public static final int FRIEND_VISIBLE = 1;//朋友可见
    public static final int SELF_VISIBLE = 2;//仅自己可见

    public static final int ADDTION = 1;//添加信息
    public static final int MODIFICATION = 0;//修改信息

    /**
     * Oldest year on both wheels, and also the begin year used when the intent carries none.
     */
    private static final int BEGIN_YEAR = 1969;//默认的起始年份
    /**
     * In add mode the begin wheel's prompt row sits this many rows before the wheel's end, just
     * above the two most recent years. Example: with a current year of 2024 the year bound is
     * 2025, and the prompt takes index 54 of 57 rows.
     */
    private static final int BLANK_YEAR_OFFSET = 2;//默认起始截止年份的区间值
    /**
     * The company icon's side is the screen width divided by this ratio.
     */
    private static final float DEFAULT_COR_ICON_RATIO = 12f;


    public static final String TYPE = "type";

    private MLDraweeView mDepartmentView;
    private TextView mCompanyInfoView;
    private TextView mDeleteView;
    private TextView mSettingValueTextView;

    private LinearLayout mCompanyNameContainerView;
    private View mTitleRightBtn;
    private View mSettingValueView;

    private Uri mDataUri = null;
    private String mDepartment;//部门名称
    private TimeMetaData mTimeMetaData = new TimeMetaData();

    /**
     * Visibility level, also used as the checked row of the dialog and as an index into the
     * visible string array, so that array's order must match the values 0, 1 and 2 above.
     */
    public int mVisibleType = ALL_VISIBEL;
    private boolean mIsBeginUpdate = false;
    private boolean mIsEndUpdate = false;

    private WheelView mBeginYearsView;
    private WheelView mEndYearsView;

    private int mOperationType;//这是操作类型

    /**
     * Wheel labels: year strings plus, depending on the mode, a prompt row. Any entry that is not
     * all digits is treated as a label, not a year.
     */
    private String[] mBeginYears;
    private String[] mEndYears;
    public static final String KEY_WORDS = "keyWords";//至今关键字
    /**
     * The end wheel's "up to now" label, which mUpdaterEndYear compares against the end wheel's
     * entries.
     */
    private String mNow;

    /**
     * Row of the begin wheel, read by isBeginYearPicked when the end wheel changes. It can equal
     * mBeginYears.length when the stored begin year was not found on the wheel.
     */
    private int currentBeginYear = 0;
    public static final int EXTRA_UNI_CLASSMATES = 1;//大学同窗
    public static final int EXTRA_SENIOR_CLASSMATES = 2;//高中同学
    public static final int EXTRA_WORKER = 3;//工作
    public static final int EXTRA_VOCATIONAL_CLASSMATES = 4;//职校同窗

    public static final String SCHOOLTYPE = "school_type";

    /**
     * Receives the new row index of a wheel. The implementations check the label at that row
     * before touching the stored years.
     */
    public interface Updater {
        void update(boolean isUpdater, int data);
    }

    /**
     * Handles an end-wheel change. A real year is stored and re-validated. Picking the last slot
     * or the "now" label stores the "up to now" end year and enables confirm only if the selected
     * begin entry is numeric. Any other non-numeric label disables confirm.
     */
    private Updater mUpdaterEndYear = new Updater() {
        @Override
        public void update(boolean isUpdater, int data) {
            // The last end row is the "now" label, so either check sends it to the else branch.
            if (data != mEndYears.length - 1 && !mEndYears[data].equalsIgnoreCase(mNow)) {
                if (!TextUtils.isDigitsOnly(mEndYears[data])) {
                    mTitleRightBtn.setEnabled(false);
                } else {
                    mTimeMetaData.endYear = data == -1 ? Calendar.getInstance().get(Calendar.YEAR) : Integer.valueOf(mEndYears[data]);
                    mIsEndUpdate = isUpdater;
                    setCompleteBtnEnable(isUpdater && isBeginYearPicked());
                }
            } else {
                // One past the current year is the "up to now" marker, which the confirm handler
                // turns into 0. It is not checked against the begin year, which can be at most the
                // current year.
                mTimeMetaData.endYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
                if (!isBeginYearPicked()) {
                    mTitleRightBtn.setEnabled(false);
                } else {
                    mTitleRightBtn.setEnabled(true);
                }
            }
        }
    };

    /**
     * Whether the begin wheel is off its prompt row. A position past the wheel, as when the stored
     * year is not on it, counts as picked.
     */
    private boolean isBeginYearPicked() {
        return currentBeginYear >= mBeginYears.length || TextUtils.isDigitsOnly(mBeginYears[currentBeginYear]);
    }

    /**
     * Handles a begin-wheel change. The row is remembered for isBeginYearPicked, a year row is
     * stored and checked against the end year, and the prompt row disables confirm.
     */
    private Updater mUpdaterBeginYear = new Updater() {
        @Override
        public void update(boolean isUpdater, int data) {
            currentBeginYear = data;
            if (!TextUtils.isDigitsOnly(mBeginYears[data])) {
                mTitleRightBtn.setEnabled(false);
            } else {
                mTimeMetaData.beginYear = Integer.valueOf(mBeginYears[data]);
                mIsBeginUpdate = isUpdater;
                setCompleteBtnEnable(isUpdater);
            }
        }
    };


    /**
     * Example: a 1080-pixel-wide screen gives 1080 / 12 = 90 pixels.
     */
    private float realCorIconSize() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels / DEFAULT_COR_ICON_RATIO;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complete_info_details_layout);
        // init must run before initViews, which reads the URI, operation type and years that init
        // sets.
        init(getIntent());
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        mBeginYearsView = (WheelView) findViewById(R.id.begin_year);
        mEndYearsView = (WheelView) findViewById(R.id.end_year);
        mDepartmentView = (MLDraweeView) findViewById(R.id.company_icon);
        mCompanyInfoView = (TextView) findViewById(R.id.company_info);
        mDeleteView = (TextView) findViewById(R.id.complete_btn);
        mCompanyNameContainerView = (LinearLayout) findViewById(R.id.company_name_container);
        mSettingValueView = findViewById(R.id.setting);
        mSettingValueTextView = (TextView) findViewById(R.id.setting_value);

        View leftBtn = findViewById(R.id.title_left_btn);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The confirm button. It must be looked up before initTimePicker and the enable calls
        // below, which all use it.
        mTitleRightBtn = findViewById(R.id.title_right_btn);
        mTitleRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticUtils.recordAction(CompleteDetailsInfoActivity.this, 2918);
                Intent intent = new Intent();
                intent.putExtra(DEPARTMENT_NAME, mDepartment);
                intent.putExtra(RESPONSE_BEGIN_YEAR, mTimeMetaData.beginYear);
                // The "up to now" marker (current year plus one) is sent as 0, so the caller sees
                // 0 for an open-ended entry.
                intent.putExtra(RESPONSE_END_YEAR, mTimeMetaData.endYear == (Calendar.getInstance().get(Calendar.YEAR) + 1) ? 0 : mTimeMetaData.endYear);
                intent.putExtra(RESPONSE_VISIBLE, mVisibleType);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        mDeleteView.setOnClickListener(this);
        mSettingValueView.setOnClickListener(this);
        mCompanyNameContainerView.setOnClickListener(this);
        // Without a data URI in the intent the icon is hidden. Otherwise it is sized to a square
        // from the screen width and loaded through Fresco with an avatar filter.
        if (mDataUri == null) {
            mDepartmentView.setVisibility(View.GONE);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mDepartmentView.getLayoutParams();
            params.height = params.width = (int) realCorIconSize();
            mDepartmentView.setLayoutParams(params);

            HttpImage httpImg = new HttpImage(mDataUri.toString());
            httpImg.filter = new AvatarFilter();
            FrescoImageWorker.loadImage(httpImg, mDepartmentView, ScalingUtils.ScaleType.CENTER_CROP);
        }
        mCompanyInfoView.setText(mDepartment);

        //添加
        if (mOperationType == ADDTION) {
            // Add mode starts with confirm disabled until the wheels hold a valid pick. Edit mode
            // starts enabled only if the stored begin year is positive and not after the end year.
            mDeleteView.setVisibility(View.GONE);
            setCompleteBtnEnable(false);
        } else {//修改
            mDeleteView.setVisibility(View.VISIBLE);
            setCompleteBtnEnable(true);
        }

        // getSchoolPrivacy also sets mVisibleType, so the dialog later opens with the intent's
        // level checked.
        mSettingValueTextView.setText(getSchoolPrivacy(getIntent()));
        initTimePicker();
    }

    /**
     * Maps the intent's visibility string to a level and its label: "2" gives self only, "1" gives
     * friends, and any other non-empty value gives everyone. A missing or empty value shows the
     * everyone label and leaves mVisibleType at its default.
     */
    private String getSchoolPrivacy(Intent intent) {
        String privacyType = intent.getStringExtra(RESPONSE_VISIBLE);
        String[] arrays = getResources().getStringArray(R.array.visible);
        String s;
        if (TextUtils.isEmpty(privacyType)) {
            s = arrays[ALL_VISIBEL];
        } else if (privacyType.equalsIgnoreCase("2")) {
            mVisibleType = SELF_VISIBLE;
            s = arrays[SELF_VISIBLE];
        } else if (privacyType.equalsIgnoreCase("1")) {
            mVisibleType = FRIEND_VISIBLE;
            s = arrays[FRIEND_VISIBLE];
        } else {
            mVisibleType = ALL_VISIBEL;
            s = arrays[ALL_VISIBEL];
        }
        return s;
    }

    private void init(Intent intent) {
        mDepartment = intent.getStringExtra(DEPARTMENT_NAME);
        // A missing operation type means add mode.
        mOperationType = intent.getIntExtra(OPERATION_TYPE, ADDTION);

        String beYear = intent.getStringExtra(RESPONSE_BEGIN_YEAR);
        // Integer.valueOf throws NumberFormatException for a non-empty string that is not a
        // number.
        mTimeMetaData.beginYear = TextUtils.isEmpty(beYear) ? BEGIN_YEAR : Integer.valueOf(beYear);

        String endYear = intent.getStringExtra(RESPONSE_END_YEAR);
        // A missing end year becomes the "up to now" marker, one past the current year.
        mTimeMetaData.endYear = TextUtils.isEmpty(endYear) ? (Calendar.getInstance().get(Calendar.YEAR) + 1) : Integer.valueOf(endYear);

        mDataUri = intent.getData();
        mNow = getString(R.string.please_choose_date_default_time);
    }

    /**
     * Holds the chosen years, shared by init, the updaters, the enable check and the confirm
     * handler. init overwrites both field defaults.
     */
    private class TimeMetaData {
        public TimeMetaData() {
        }

        public int beginYear = 0;
        public int endYear = Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * Case-insensitive lookup. It returns -1 for an empty target or a null array, and the array
     * length when nothing matches, so a miss gives one past the last row rather than -1.
     */
    public static int indexOfArray(String target, String[] arrays) {
        if (TextUtils.isEmpty(target) || arrays == null) {
            return -1;
        }
        int index = 0;
        for (String data : arrays) {
            if (target.equalsIgnoreCase(data)) {
                return index;
            }
            index++;
        }
        return index;
    }

    /**
     * Builds both wheels from BEGIN_YEAR through the current year and picks their start rows.
     * Example for a current year of 2024 in add mode: the begin wheel has 57 rows with the prompt
     * selected at 54. The end wheel has 1969 to 2024 in rows 0 to 55 and the "now" label at 56,
     * which is selected.
     */
    private void initTimePicker() {
        int beginYear;
        int endYear;

        int beginDefaultIndex;
        int endDefaultIndex;


        beginYear = BEGIN_YEAR;
        // Exclusive upper bound for the year rows, and the same value as the "up to now" marker.
        endYear = Calendar.getInstance().get(Calendar.YEAR) + 1;

        beginDefaultIndex = (endYear - BEGIN_YEAR) - BLANK_YEAR_OFFSET;
        endDefaultIndex = (endYear - BEGIN_YEAR);

        if (mOperationType == ADDTION) {
            mBeginYears = getArrayFromYears(this, beginYear, endYear, (endYear - BEGIN_YEAR) - BLANK_YEAR_OFFSET, getString(R.string.please_choose_date_default));
            mEndYears = getArrayFromYears(this, beginYear, endYear, endYear - BEGIN_YEAR, getString(R.string.please_choose_date_default_time));
        } else {
            // Edit mode: the begin wheel holds only years (56 rows for 2024) with no prompt. If
            // the stored begin year is 0, the start row stays at the index computed above.
            mBeginYears = getArrayFromYears(this, beginYear, endYear, -1, null);
            mEndYears = getArrayFromYears(this, beginYear, endYear, endYear - BEGIN_YEAR, getString(R.string.please_choose_date_default_time));
            if (mTimeMetaData.beginYear != 0) {
                String[] temps;
                // A stored year that is not on the wheel yields the array length, which
                // isBeginYearPicked treats as picked.
                beginDefaultIndex = indexOfArray(String.valueOf(mTimeMetaData.beginYear), mBeginYears);
                int temp = mTimeMetaData.endYear != 0 ? mTimeMetaData.endYear : endYear;
                // The "up to now" marker selects the last row, the "now" label. Any other year is
                // looked up in a copy of the end array.
                if (temp == endYear) {
                    endDefaultIndex = mEndYears.length - 1;
                } else {
                    temps = new String[mEndYears.length];
                    for (int i = 0; i < mEndYears.length; i++) {
                        temps[i] = mEndYears[i];
                    }
                    endDefaultIndex = indexOfArray(String.valueOf(temp), temps);
                }
            }
        }
        WheelAdapter wheelAdapter = new ArrayWheelAdapter<String>(mBeginYears);

        mBeginYearsView.setAdapter(wheelAdapter);
        mBeginYearsView.setCurrentItem(beginDefaultIndex);
        // Seeded here because the listener is added afterwards and does not run for this starting
        // row.
        currentBeginYear = beginDefaultIndex;
        mBeginYearsView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (oldValue != newValue) {
                    if (mOperationType == ADDTION) {
                        // In add mode, landing on the blank begin slot calls the updater with
                        // the blank index and false. This keeps the previous begin year and leaves
                        // the confirm button disabled.
                        if ((endYear-BLANK_YEAR_OFFSET-BEGIN_YEAR) == newValue){
                            mUpdaterBeginYear.update(false, newValue);
                        }else {
                            mUpdaterBeginYear.update(true, newValue);
                        }
                    }else{
                        mUpdaterBeginYear.update(true, newValue);
                    }
                }
            }
        });

        WheelAdapter wheelAdapter2 = new ArrayWheelAdapter<String>(mEndYears);
        mEndYearsView.setAdapter(wheelAdapter2);
        // Set before the listener is added, so the starting row does not run mUpdaterEndYear.
        mEndYearsView.setCurrentItem(endDefaultIndex);
        mEndYearsView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (oldValue != newValue) {
                    mUpdaterEndYear.update(true, newValue);
                }
            }
        });
    }

    /**
     * Opens a single-choice list of visibility levels with the current level checked. Tapping a
     * row stores its index as the level and updates the label, and Cancel leaves both unchanged.
     */
    private void initAlertDialog() {
        MyAlertDialog.Builder alertDialog = new MyAlertDialog.Builder(CompleteDetailsInfoActivity.this);
        alertDialog.setSingleChoiceItems(R.array.visible, mVisibleType, new DialogInterface.OnClickListener() {
            final String[] arrays = getResources().getStringArray(R.array.visible);

            @Override
            public void onClick(DialogInterface dialog, int which) {
                mVisibleType = which;
                mSettingValueTextView.setText(arrays[mVisibleType]);
                dialog.dismiss();
            }
        });
        alertDialog.setNegativeButton(R.string.cancel, null);
        alertDialog.show();
    }

    /**
     * Builds wheel labels for the years from start up to end - 1 and inserts blankData at
     * blankIndex. A negative blankIndex means no extra row, and start after end returns null.
     * Example: start 1969, end 2025 and blankIndex 56 give 57 rows, with 1969 to 2024 in rows 0 to
     * 55 and blankData at 56.
     */
    private static String[] getArrayFromYears(Context context, int start, int end, int blankIndex, String blankData) {
        String[] tempArrays = null;
        int data = 0;
        if (start > end) {
            return tempArrays;
        } else {
            if (blankIndex < 0) {
                tempArrays = new String[end - start];
            } else {
                tempArrays = new String[end - start + 1];
            }
            data = start;
        }
        // data advances only on year rows, so the years after the blank row sit one index later.
        for (int i = 0; i < tempArrays.length; i++) {
            if (i == blankIndex) {
                tempArrays[i] = blankData;
            } else {
                tempArrays[i] = String.valueOf(data);
                data++;
            }

        }

        return tempArrays;
    }

    /**
     * Enables confirm only when isUpdater is true and the begin year is positive and not after the
     * end year. For example, begin 2020 with end 2018 keeps it disabled.
     */
    private void setCompleteBtnEnable(boolean isUpdater) {
        mTitleRightBtn.setEnabled(false);
        if (mTimeMetaData.beginYear > 0
                && mTimeMetaData.beginYear <= mTimeMetaData.endYear) {
            if (isUpdater) {
                mTitleRightBtn.setEnabled(true);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Takes a new department name only from a successful result of the company picker request.
        if (resultCode == RESULT_OK && requestCode ==
                GuideFindBlurActivity.REQUEST_CODE_SET_COMPANY) {
            mDepartment = data.getStringExtra(DEPARTMENT_NAME);
            mCompanyInfoView.setText(mDepartment);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.complete_btn) {
            // Deletion is signalled by the action of a result intent that carries no extras.
            Intent intent = new Intent(sACTION_DELETE);
            setResult(RESULT_OK, intent);
            finish();
        } else if (id == R.id.company_name_container) {
        } else if (id == R.id.setting) {
            initAlertDialog();
        }
    }

}
