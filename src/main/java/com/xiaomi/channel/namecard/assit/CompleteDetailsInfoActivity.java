/*
 * Edits one work entry of a name card and hands it back to the caller as an activity result. The
 * entry is a department name, a begin year and an end year picked on two wheels, and who may see
 * the entry. onCreate reads the launch intent into fields through init, then initViews binds the
 * views and calls initTimePicker, which fills the wheels and wires their listeners to the two
 * Updater objects. Those updaters write the chosen years into mTimeMetaData and turn the title's
 * right button, the confirm action, on or off. Confirm returns the fields as extras; the delete
 * button returns an intent whose action is sACTION_DELETE and which has no extras. An end year of
 * the current year plus one stands for an entry with no end and is reported back as 0.
 */
package com.xiaomi.channel.namecard.assit;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.controls.wheel.ArrayWheelAdapter;
import com.xiaomi.channel.common.controls.wheel.OnWheelChangedListener;
import com.xiaomi.channel.common.controls.wheel.WheelAdapter;
import com.base.view.WheelView;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.utils.StatisticUtils;

import java.util.Calendar;
import com.xiaomi.channel.mucinfo.activity.GuideFindBlurActivity;

public class CompleteDetailsInfoActivity extends BaseActivity implements View.OnClickListener{
    public static final String DEPARTMENT_NAME = "department_name";
    
    public static final String COMPANY_PARCEL = "company_PARCEL";
    
    /**
     * Read from the launch intent as a String extra but written into the result as an int extra;
     * RESPONSE_END_YEAR and RESPONSE_VISIBLE follow the same pattern.
     */
    public static final String RESPONSE_BEGIN_YEAR = "response_begin_year";
    
    public static final String RESPONSE_END_YEAR = "response_end_year";
    
    public static final String RESPONSE_VISIBLE = "company_type";
    
    public static final String sACTION_DELETE = "delete_action";
    
    /**
     * These values double as row indexes into R.array.visible: the privacy dialog checks row
     * mVisibleType and stores the tapped row straight into mVisibleType.
     */
    public static final int ALL_VISIBEL = 0;
    
    public static final int FRIEND_VISIBLE = 1;
    
    public static final int SELF_VISIBLE = 2;
    
    /**
     * First year on both wheels, and the begin year used when the launch intent carries none.
     */
    private static final int BEGIN_YEAR = 1969;
    /**
     * The begin wheel's prompt row is placed this many rows before the end of that wheel's array
     * in add mode, so two year rows follow it.
     */
    private static final int BLANK_YEAR_OFFSET = 2;
    
    public static final int REQUEST_CODE = CommonApplication.getRequestCode();
    
    private static final float DEFAULT_COR_ICON_RATIO=12;
    
    private LinearLayout mCompanyNameContainerView;
    private TextView mCompanyInfoView;
    private ImageView mDepartmentView;
    private TextView mSettingValueTextView;
    private View mSettingValueView;
    private TextView mDeleteView;
    private String mDepartment;
    private WheelView mBeginYearsView;
    private WheelView mEndYearsView;
    private String[] mBeginYears;
    private String[] mEndYears;
    /**
     * Label of the end wheel's last row; the end updater compares row labels with it to spot the
     * no-end row.
     */
    private String mNow;
    
    /**
     * 1, the default when the extra is missing, opens an empty entry: delete is hidden, confirm is
     * off and both wheels start on prompt rows. Any other value edits an existing entry.
     */
    private int mOperationType;
    
    private Uri mDataUri = null;
    private TimeMetaData mTimeMetaData = new TimeMetaData();
    public int mVisibleType = ALL_VISIBEL;
    
    private View mTitleRightBtn;
    
    /**
     * Years being edited. endYear holds the current year plus one while the entry has no end; init
     * overwrites both defaults before any view reads them.
     */
    private class TimeMetaData {
        public int beginYear = 0;
        public int endYear = Calendar.getInstance().get(Calendar.YEAR);
    }
    
    /**
     * Size in pixels of the square department icon: one twelfth of the screen width, so a
     * 1080-pixel-wide display gives 90.
     */
    private float realCorIconSize() {
        DisplayMetrics dm = new DisplayMetrics();    
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels / DEFAULT_COR_ICON_RATIO;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complete_info_details_layout);
        // The worker must exist before initViews, which loads the icon through it; init must also
        // run first, since initViews reads mDataUri, mOperationType and mDepartment.
        mImgWorker = new ImageWorker(this);
        mImgWorker.setImageCache(ImageCacheManager.get(this, "common_image_cache_2"));
        init(getIntent());
        initViews();
    }
    
    private ImageWorker mImgWorker = null;
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mImgWorker.stop();
    }
    
    private void initViews() {
        mBeginYearsView = (WheelView) findViewById(R.id.begin_year);
        mEndYearsView = (WheelView) findViewById(R.id.end_year);
        mDepartmentView = (ImageView) findViewById(R.id.company_icon);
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
        mTitleRightBtn = findViewById(R.id.title_right_btn);
        mTitleRightBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                StatisticUtils.recordAction(CompleteDetailsInfoActivity.this, 2918);
                // An end year of the current year plus one means the no-end row was picked and is
                // sent as 0; any other year is sent as it is.
                Intent intent = new Intent();
                intent.putExtra(DEPARTMENT_NAME, mDepartment);
                intent.putExtra(RESPONSE_BEGIN_YEAR, mTimeMetaData.beginYear);
                intent.putExtra(RESPONSE_END_YEAR, 
                        mTimeMetaData.endYear == (Calendar.getInstance().get(Calendar.YEAR)+1)?
                                0
                                : mTimeMetaData.endYear);
                intent.putExtra(RESPONSE_VISIBLE, mVisibleType);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        mDeleteView.setOnClickListener(this);
        mSettingValueView.setOnClickListener(this);
        mCompanyNameContainerView.setOnClickListener(this);
        
        // Without a data URI there is no icon to show; otherwise the icon is sized square from the
        // screen width and loaded from the URI's text through the image worker with an avatar
        // filter.
        if (mDataUri == null) {
            mDepartmentView.setVisibility(View.GONE);
        } else {

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mDepartmentView.getLayoutParams();
            params.height = params.width = (int)realCorIconSize();
            mDepartmentView.setLayoutParams(params);
            
            HttpImage httpImg = new HttpImage(mDataUri.toString());
            httpImg.filter = new AvatarFilter();
            mImgWorker.loadImage(httpImg, mDepartmentView);
        }
        mCompanyInfoView.setText(mDepartment);
        // Add mode hides delete and starts with confirm off; edit mode calls
        // setCompleteBtnEnable(true), which enables confirm only if the stored begin year is
        // positive and not after the end year.
        if (mOperationType == 1) {
            mDeleteView.setVisibility(View.GONE);
            setCompleteBtnEnable(false);
        } else {
            mDeleteView.setVisibility(View.VISIBLE);
            setCompleteBtnEnable(true);
        }
        // Called for its side effect too: it sets mVisibleType from the launch intent, which the
        // confirm result and the privacy dialog both use.
        mSettingValueTextView.setText(getSchoolPrivacy(getIntent()));
        initTimePicker();
    }
    /**
     * Maps the intent's visibility string to a label in R.array.visible and to mVisibleType,
     * ignoring case: "2" gives row 2 and SELF_VISIBLE, "1" gives row 1 and FRIEND_VISIBLE, and any
     * other text gives row 0 and ALL_VISIBEL. A missing or empty extra also gives row 0 but leaves
     * mVisibleType as it was.
     */
    private String getSchoolPrivacy(Intent intent) {
       String privacyType= intent.getStringExtra(CompleteDetailsInfoActivity.RESPONSE_VISIBLE);
       String privacyStr = null;
       String[] arrays = getResources().getStringArray(R.array.visible);
       if (TextUtils.isEmpty(privacyType)) {
           privacyStr = arrays[0];
       } else if (privacyType.equalsIgnoreCase("2")) {
           mVisibleType =  CompleteDetailsInfoActivity.SELF_VISIBLE;
           privacyStr = arrays[2];
       } else if (privacyType.equalsIgnoreCase("1")) {
           mVisibleType = CompleteDetailsInfoActivity.FRIEND_VISIBLE;
           privacyStr = arrays[1];
       } else {
           mVisibleType = CompleteDetailsInfoActivity.ALL_VISIBEL;
           privacyStr = arrays[0];
       }
       
       return privacyStr;
    }
    
    /**
     * Copies the launch extras into fields. A missing begin year becomes 1969 and a missing end
     * year becomes the current year plus one, the no-end marker; a non-numeric year string makes
     * Integer.valueOf throw NumberFormatException.
     */
    private void init(Intent intent) {
        mDepartment = intent.getStringExtra(CompleteDetailsInfoActivity.DEPARTMENT_NAME);
        mOperationType = intent.getIntExtra("operation_type", 1);
        String beYear = intent.getStringExtra(CompleteDetailsInfoActivity.RESPONSE_BEGIN_YEAR);
        mTimeMetaData.beginYear = TextUtils.isEmpty(beYear)? BEGIN_YEAR : Integer.valueOf(beYear);
        String endYear= intent.getStringExtra(CompleteDetailsInfoActivity.RESPONSE_END_YEAR);
        mTimeMetaData.endYear = TextUtils.isEmpty(endYear)? Calendar.getInstance().get(Calendar.YEAR)+1 : Integer.valueOf(endYear);
        mDataUri = intent.getData();
        mNow = getString(R.string.please_choose_date_default_time);
    }
    
    // Returns the position of selectYear, years.length when absent, -1 for empty input.
    public static int indexOfArray(String selectYear, String[] years) {
        if (TextUtils.isEmpty(selectYear) || years == null) {
            return -1;
        }

        int index = 0;
        for (String str : years) {
            if (selectYear.equalsIgnoreCase(str)) {
                return index;
            }
            index++;
        }
        // Reached only when no entry matched, so the result is years.length: with {"1969","1970"},
        // "1970" gives 1 and "2000" gives 2.
        return index;
    }
    
    /**
     * Position of the begin wheel, read by isBeginYearPicked; it can equal the array length when
     * the stored begin year is not on the wheel.
     */
    private int currentBeginYear = 0;

    /**
     * Whether the begin wheel is off its prompt row. A position past the wheel, as when the stored
     * year is not on it, counts as picked.
     */
    private boolean isBeginYearPicked() {
        return currentBeginYear >= mBeginYears.length || TextUtils.isDigitsOnly(mBeginYears[currentBeginYear]);
    }

    /**
     * Handles a new end wheel position. The last row, or a row labelled mNow, sets the no-end
     * marker, and confirm then depends only on whether the begin wheel is off its prompt. A
     * numeric row becomes the end year, and confirm then also needs the begin year not to be after
     * it, so begin 1990 with end 1985 keeps confirm off.
     */
    private Updater mUpdaterEndYear = new Updater() {
        public void update(boolean isUpdater, int value) {
            //does not have endYear or endYear is now
            if(value == mEndYears.length - 1 || mEndYears[value].equalsIgnoreCase(mNow)) {
                mTimeMetaData.endYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
                if (!isBeginYearPicked()) {
                    mTitleRightBtn.setEnabled(false);
                } else {
                    mTitleRightBtn.setEnabled(true);
                }
             //has endYear
            } else {
                if (!TextUtils.isDigitsOnly(mEndYears[value])) {
                    mTitleRightBtn.setEnabled(false);
                } else {
                    mTimeMetaData.endYear = value == -1 ? Calendar.getInstance().get(Calendar.YEAR) : Integer.valueOf(mEndYears[value]);
                    mIsEndUpdate = isUpdater;
                    // The isBeginYearPicked check is needed because mTimeMetaData.beginYear still
                    // holds the 1969 default while the begin wheel rests on its prompt, and
                    // setCompleteBtnEnable alone would accept that year.
                    setCompleteBtnEnable(isUpdater && isBeginYearPicked());
                }
            }
        }
    };

    /**
     * Handles a new begin wheel position. It records the position first, so isBeginYearPicked sees
     * it even on the prompt row, and turns confirm off on the non-numeric prompt. Otherwise it
     * stores the parsed year and lets setCompleteBtnEnable decide.
     */
    private Updater mUpdaterBeginYear = new Updater() {
        public void update(boolean isUpdater, int value) {
            currentBeginYear = value;
            if (!TextUtils.isDigitsOnly(mBeginYears[value])) {
                mTitleRightBtn.setEnabled(false);
            } else {
                mTimeMetaData.beginYear = Integer.valueOf(mBeginYears[value]);
                mIsBeginUpdate = isUpdater;
                setCompleteBtnEnable(isUpdater);
            }
            
        }
    }; 
    private boolean mIsBeginUpdate = false;
    private boolean mIsEndUpdate = false;
    
    /**
     * Builds both wheel arrays with the current year plus one as the exclusive upper bound, so the
     * wheels hold 1969 through the current year. In add mode the begin wheel's prompt sits third
     * from the end, the end wheel's last row is the no-end label, and both wheels start on those
     * rows. In edit mode the begin wheel has no prompt and both wheels start on the stored years.
     */
    private void initTimePicker() {
        final int endYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        // These are the add-mode start rows: the begin prompt's index and the end wheel's last
        // index. If edit mode has a begin year of 0 these stay, and the begin index then lands on
        // the second-to-last year, since that wheel has no prompt row.
        int defaultBeginYear = endYear - BEGIN_YEAR - BLANK_YEAR_OFFSET, defaultEndYear = endYear - BEGIN_YEAR;
        if (mOperationType == 1) {
            mBeginYears = getArrayFromYears(this, BEGIN_YEAR, endYear, endYear - BEGIN_YEAR - BLANK_YEAR_OFFSET, getString(R.string.please_choose_date_default));
            mEndYears = getArrayFromYears(this, BEGIN_YEAR, endYear, endYear - BEGIN_YEAR, getString(R.string.please_choose_date_default_time));
        } else {
            mBeginYears = getArrayFromYears(this, BEGIN_YEAR, endYear, -1, null);
            mEndYears = getArrayFromYears(this, BEGIN_YEAR, endYear, endYear - BEGIN_YEAR, getString(R.string.please_choose_date_default_time));
            if (mTimeMetaData.beginYear != 0) {
                // A stored begin year outside 1969 through the current year gives the array
                // length, a position past the wheel.
                defaultBeginYear = indexOfArray(String.valueOf(mTimeMetaData.beginYear), mBeginYears);
                int selectedEndYear = mTimeMetaData.endYear != 0 ? mTimeMetaData.endYear : endYear;
                // The no-end marker starts the end wheel on its last, no-end row; any other year
                // is looked up by label in a copy of the end wheel's labels, which again gives the
                // length if the year is not on the wheel.
                if(selectedEndYear == endYear) {
                    defaultEndYear = mEndYears.length-1;
                } else {
                    String[] temps = new String[mEndYears.length];
                    for(int i=0; i<mEndYears.length; i++) {
                        temps[i] = mEndYears[i];
                    }
                    defaultEndYear = indexOfArray(String.valueOf(selectedEndYear), temps);
                }
            }
        }
        
        WheelAdapter beginYearAdapter = new ArrayWheelAdapter<String>(mBeginYears);
        mBeginYearsView.setAdapter(beginYearAdapter);
        
        mBeginYearsView.setCurrentItem(defaultBeginYear);
        // Seeded here because the end updater calls isBeginYearPicked even before the begin wheel
        // ever moves.
        currentBeginYear = defaultBeginYear;
        mBeginYearsView.addChangingListener(new OnWheelChangedListener() {
            
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (oldValue != newValue) {
                    if (mOperationType == 1) {
                        // Landing on the begin wheel's prompt row disables confirm. The updater
                        // gets the prompt row's index, which it does not parse as a year.
                        if ((endYear - BLANK_YEAR_OFFSET - BEGIN_YEAR) == newValue) {
                            mUpdaterBeginYear.update(false, newValue);
                        } else {
                            mUpdaterBeginYear.update(true, newValue);
                        }
                    } else {
                        mUpdaterBeginYear.update(true, newValue);
                    }
                }
            }
        });
        
        WheelAdapter endYearAdapter = new ArrayWheelAdapter<String>(mEndYears);
        mEndYearsView.setAdapter(endYearAdapter);
        mEndYearsView.setCurrentItem(defaultEndYear);
        mEndYearsView.addChangingListener(new OnWheelChangedListener() {
            
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (oldValue != newValue) {
                    // End wheel changes always pass true; unlike on the begin wheel, the prompt
                    // row here is told apart inside the updater.
                    mUpdaterEndYear.update(true, newValue);
                }
            }
        });
    }
    
    /**
     * Shows the visibility choices with row mVisibleType checked. Tapping a row stores its index
     * as mVisibleType, updates the label and closes the dialog, while cancel changes nothing.
     */
    private void initAlertDialog() {
        MLAlertDialog.Builder alert = new MLAlertDialog.Builder(this);
        alert.setSingleChoiceItems(R.array.visible, mVisibleType, new DialogInterface.OnClickListener() {
            String[] arrays = getResources().getStringArray(R.array.visible);
            public void onClick(DialogInterface dialog, int which) {
                mVisibleType = which;
                mSettingValueTextView.setText(arrays[mVisibleType]);
                dialog.dismiss();
            }
        });
        alert.setNegativeButton(R.string.cancel, null);
        alert.show();
    }
    
    /**
     * Fills years from beginYear up to endYear minus one, putting blankStr at index
     * blankYearOffset when that offset is not negative; j moves only on year rows, so the prompt
     * shifts later years down one row. With 1969, 1972 and offset 1 the result is {"1969",
     * blankStr, "1970", "1971"}; with offset -1 it is {"1969", "1970", "1971"}. An offset past the
     * array adds no prompt, and the extra row then holds endYear itself. Returns null when
     * beginYear is after endYear.
     */
    private static String[] getArrayFromYears(Context ctx, int beginYear, int endYear, int blankYearOffset, String blankStr) {
        String[] years = null;
        if (beginYear <= endYear) {
            if (blankYearOffset < 0) {
                years = new String[endYear - beginYear];
            } else {
                years = new String[endYear - beginYear + 1];
            }
            int j = beginYear;
            for (int i = 0; i < years.length; i++) {
                if (i == blankYearOffset) {
                    years[i] = blankStr;
                } else {
                    years[i] = String.valueOf(j++);
                }
            }
        }
        return years;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // complete_btn is the delete view; its result carries only the delete action and no
            // entry fields.
            case R.id.complete_btn:
                Intent intent = new Intent(sACTION_DELETE);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.company_name_container:
                break;
            case R.id.setting:
                initAlertDialog();
                break;
            default:break;
        }
    }
    
    /**
     * Turns confirm off, then back on only when the begin year is positive, not after the end year
     * and isUpdater is true; for example, begin 2000 with end 1999 stays off.
     */
    private void setCompleteBtnEnable(boolean isUpdater) {
            mTitleRightBtn.setEnabled(false);
            if (mTimeMetaData.beginYear > 0 && mTimeMetaData.beginYear <= mTimeMetaData.endYear && isUpdater) {
                mTitleRightBtn.setEnabled(true);
            }
    }
    
    /**
     * isUpdater says whether the change may enable confirm; value is the wheel's new position, not
     * a year.
     */
    public interface Updater {
        void update(boolean isUpdater, int value);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the set-company request replaces the department name and
        // its label; mDepartment is what confirm sends back.
        if (resultCode == RESULT_OK && requestCode == GuideFindBlurActivity.REQUEST_CODE_SET_COMPANY) {
            mDepartment = data.getStringExtra(DEPARTMENT_NAME);
            mCompanyInfoView.setText(mDepartment);
        }
    }
}
