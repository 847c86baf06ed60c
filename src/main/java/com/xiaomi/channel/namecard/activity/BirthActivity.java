/*
 * Lets the user pick a birth date on three wheels (year, month, day), with a switch for hiding it,
 * and then either uploads the date or returns it to the caller. initViews fills the wheels, loads
 * the starting Calendar from EXTRA_DATE and attaches change listeners. The listeners keep the
 * month and day fields and the mSelect* copies in step, clamp the day to the month length and
 * refresh the star sign text. The right title button is enabled only while the pick is not after
 * today. With extra_from 101 the button uploads the date for the own user and finishes through
 * mRefreshExt; otherwise it puts the Calendar and the hide flag into the result intent.
 */
package com.xiaomi.channel.namecard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.log.MyLog;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.asynctask.BasicUpdateAsyncTask;
import com.xiaomi.channel.biz.UserBuddyBiz;
import com.xiaomi.channel.common.controls.wheel.ArrayWheelAdapter;
import com.xiaomi.channel.common.controls.wheel.OnWheelChangedListener;
import com.xiaomi.channel.common.controls.wheel.WheelAdapter;
import com.base.view.WheelView;
import com.xiaomi.channel.common.utils.AstrologyUtils;
import com.xiaomi.channel.namecard.utils.ProfileUtils;
import com.xiaomi.channel.namecard.utils.UserProfileTaskUtils;
import com.xiaomi.channel.namecard.utils.UserProfileUtils;
import com.xiaomi.channel.network.Utils;
import com.xiaomi.channel.pojo.UserBuddy;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.common.controls.SwitchButton;
import com.xiaomi.channel.ui.basev6.TopButtonV6;

import java.util.Calendar;

public class BirthActivity extends BaseActivity {
	
	private static final String TAG = "BirthActivity";
	
	/**
	 * Callers start this screen with this request code and pass a Calendar under EXTRA_DATE; the
	 * pick comes back under RESPONSE_DATE and RESPONSE_HIDE.
	 */
	public static final int REQUEST_CODE_SET_CALENDAR = Utils.getRequestCode();
	public static final String EXTRA_DATE = "request_month";
	public static final String RESPONSE_DATE = "response_month";
	public static final String RESPONSE_HIDE = "response_hide";
	private WheelView yearWheelView;
	private WheelView monthWheelView;
	private WheelView dayWheelView;
	private String[] months;
	private String[] years;
	private String[] days;
	/**
	 * month is 1-based (1..12) and day is 1..31; the month and day listeners update these fields
	 * and leave mDate untouched, so they reach mDate only when a title button is clicked.
	 */
	private int month;
	private int day;
	private Calendar mDate;
	public boolean date_hide;
	private TextView mStarTextView;
	private SwitchButton mSettingBox;
	private TopButtonV6 mRightButton;
	private BasicUpdateAsyncTask.RefreshExt mRefreshExt;
	/**
	 * The starting date in UserProfileUtils.sDateFormat, compared at click time to skip an upload
	 * when nothing changed.
	 */
	private String mOlderTime;
	private int mExtraFrom;
	/**
	 * Today's date with a 1-based month, matching the scale of mSelectYear, mSelectMonth and
	 * mSelectDay for isSelectDateCurrect.
	 */
	private int mNowYear;
	private int mNowMonth;
	private int mNowDay;
	private int mSelectYear;
	private int mSelectMonth;
	private int mSelectDay;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.birth_activity); 
        initData();
        initViews();
        Calendar calendar = Calendar.getInstance(); 
        mNowYear = calendar.get(Calendar.YEAR);
        mNowMonth = calendar.get(Calendar.MONTH) + 1;
        mNowDay = calendar.get(Calendar.DAY_OF_MONTH);
        MyLog.e("BirthActivity onCreate mNowYear == " + mNowYear + " mNowMonth == " + mNowMonth +  " mNowDay == " + mNowDay);
    }
    
    private void initData() {
    	mExtraFrom = getIntent().getIntExtra("extra_from", 0);
    	// Finishes with RESULT_OK whatever the result flag is, so a finished upload and an
    	// unchanged date both close the screen the same way.
    	mRefreshExt = new BasicUpdateAsyncTask.RefreshExt() {

			@Override
			public void refresh(boolean result) {
				setResult(Activity.RESULT_OK);
				finish();
			}
    	};
    }
    
    private void initViews() {
        yearWheelView = (WheelView) findViewById(R.id.year);
        monthWheelView = (WheelView) findViewById(R.id.month);
        dayWheelView = (WheelView) findViewById(R.id.day);
        mStarTextView = (TextView) findViewById(R.id.star_value);
        mSettingBox = (SwitchButton) findViewById(R.id.setting_value);
        date_hide = ProfileUtils.isHideBirthdayYearSetting(this);
        mSettingBox.setChecked(date_hide);
        mSettingBox.setEnabled(true);
        initTimePicker(getIntent());
        initTitleBar();
    }
    
    private void initTitleBar() {
        ViewGroup mTitleLayout = (ViewGroup) findViewById(R.id.title_bar);
        mRightButton = (TopButtonV6) mTitleLayout.findViewById(R.id.title_right_btn);
        ImageView tv = (ImageView) mTitleLayout.findViewById(R.id.new_titlebar_title);
        TextView titileTv = (TextView) mTitleLayout.findViewById(R.id.title_tv);
        View leftButton = mTitleLayout.findViewById(R.id.title_left_btn);
        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The back button finishes without setting a result.
                MiliaoStatistic.recordAction(11053);
                finish();
            }
        });
        // extra_from 101 marks the birthday guide preference as done and uploads only when the
        // formatted date differs from mOlderTime; an equal string calls refresh directly, with no
        // upload.
        if (mExtraFrom == 101) {
        	mRightButton.setText(R.string.verification_next_step);
        	mRightButton.setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				MLPreferenceUtils.setSettingBoolean(BirthActivity.this, "pref_profile_guide_birthday", true);
    				MiliaoStatistic.recordAction(11054);
    				// Apply the selected month and day before comparing with the original date
    				mDate.set(mDate.get(Calendar.YEAR), month - 1, day);
    				if (!mOlderTime.equals(UserProfileUtils.sDateFormat.format(mDate.getTime()))) {
                        String newTime = UserProfileUtils.sDateFormat.format(mDate.getTime());
                        UserBuddy meBuddy = UserBuddyBiz.getMeBuddy();
                        UserProfileTaskUtils.exeUploadBirthTask(BirthActivity.this, meBuddy, newTime, date_hide, null, mRefreshExt);
                    } else {
                        mRefreshExt.refresh(false);
                    }
    			}
    		});	
        } else {
        	// Any other caller gets the date back through mCompleteListener, and the text title is
        	// shown in place of the image title.
        	mRightButton.setOnClickListener(mCompleteListener);
        	titileTv.setVisibility(View.VISIBLE);
        	tv.setVisibility(View.GONE);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    	// A successful result from the first-entrance request is passed on, so this screen closes
    	// together with the one it started.
    	if (requestCode == UserProfileUtils.FIRST_ENTERANCE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
    		setResult(Activity.RESULT_OK);
    		finish();
    	}
    }
    
    private void initTimePicker(Intent argv) {
        months = getResources().getStringArray(R.array.month);
        // Years run from 1900 through the current year inclusive, so the list holds (current year
        // - 1900 + 1) strings, and no later year can be chosen.
        years = getArrays(1900, Calendar.getInstance().get(Calendar.YEAR));
        days = getArrays(1, 31);
        WheelAdapter yearAdapter = new ArrayWheelAdapter<String>(years);
        WheelAdapter monthAdapter = new ArrayWheelAdapter<String>(months);
        WheelAdapter dayAdapter = new ArrayWheelAdapter<String>(days);
        yearWheelView.setAdapter(yearAdapter);
        monthWheelView.setAdapter(monthAdapter);
        dayWheelView.setAdapter(dayAdapter);

        mDate = (Calendar) argv.getSerializableExtra(EXTRA_DATE);
        // With no Calendar in the intent, the wheels start at 1 January 1990, and that default
        // also becomes mOlderTime.
        if (mDate == null) {
            mDate = Calendar.getInstance();
            mDate.set(1990, Calendar.JANUARY, 1);
        }
        setTimePicker(mDate);
        // setTimePicker only reads mDate, so this records the starting date in the same format the
        // 101 button compares against.
        mOlderTime = UserProfileUtils.sDateFormat.format(mDate.getTime());
        yearWheelView.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
            	if (oldValue != newValue) {
                    // Values are read back from the string arrays by wheel index, so the arrays
                    // and adapters must stay in the same order.
                    mSelectYear = Integer.valueOf(years[newValue]);
                    MyLog.e("BirthActivity yearWheelView onChanged mSelectYear == " + mSelectYear);
                    // The year is always written into mDate so it matches the wheel once the
                    // button is enabled again.
                    mDate.set(Integer.valueOf(years[newValue]), mDate.get(Calendar.MONTH), mDate.get(Calendar.DATE));
                    if (!isSelectDateCurrect()) {
                        mRightButton.setEnabled(false);
                    } else {
                        mRightButton.setEnabled(true);
                        // Clamping example: day 29 with month 2, then year 2001 chosen, gives
                        // maxDays 28, so day becomes 28 and the day wheel moves to index 27.
                        int maxDay = maxDays(mSelectYear, month);
                        if (day > maxDay) {
                            day = maxDay;
                            dayWheelView.setCurrentItem(indexOfArray(String.valueOf(day), days));
                            setConstellation();
                        }
                    }
            	}
            }

        });
        monthWheelView.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (oldValue != newValue) {
                    // The wheel shows names from R.array.month, so the name is mapped back to its
                    // 1-based position.
                    month = getEnglishMonthToDigitMonth(months[newValue]);
                    mSelectMonth = month;
                    MyLog.e("BirthActivity monthWheelView onChanged mSelectMonth == " + mSelectMonth);
                    if (!isSelectDateCurrect()) {
                        mRightButton.setEnabled(false);
                    } else {
                        mRightButton.setEnabled(true);
                        int maxDay = maxDays(mDate.get(Calendar.YEAR), month);
                        if (day >= maxDay) {
                            day = maxDay;
                            dayWheelView.setCurrentItem(indexOfArray(String.valueOf(day), days));
                        }
                        setConstellation();
                    }
                }
            }

        });
        dayWheelView.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (oldValue != newValue) {
                	mSelectDay = Integer.valueOf(days[newValue]);
                	MyLog.e("BirthActivity dayWheelView onChanged mSelectDay == " + mSelectDay);
                    day = Integer.valueOf(days[newValue]);
                    if (!isSelectDateCurrect()) {
                        mRightButton.setEnabled(false);
                    } else {
                        mRightButton.setEnabled(true);
                        // Example: month 4 and day 31 gives maxDay 30, so day becomes 30 and the
                        // wheel is set to index 29 of days.
                        int maxDay = maxDays(mDate.get(Calendar.YEAR), month);
                        if (day > maxDay) {
                            day = maxDay;
                            dayWheelView.setCurrentItem(indexOfArray(String.valueOf(day), days));
                        }
                        setConstellation();
                    }
                }
            }

        });
        mSettingBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MiliaoStatistic.recordAction(BirthActivity.this, 2853);
                // The flag is only stored here; it goes out with the upload task or as
                // RESPONSE_HIDE on the next button click.
                date_hide = isChecked;
            }
        });
    }
    
    // True when the selected date is not later than today
    private boolean isSelectDateCurrect() {
    	// Compares year, then month, then day, falling through only on equality. Example: same
    	// year and month as today with mSelectDay 5 and mNowDay 4 returns false, while an equal
    	// day returns true.
    	if (mSelectYear > mNowYear) {
    		return false;
    	} else if (mSelectYear < mNowYear) {
    		return true;
    	} else {
    		if (mSelectMonth > mNowMonth) {
    			return false;
    		} else if (mSelectMonth < mNowMonth) {
    			return true;
    		} else {
    			if (mSelectDay > mNowDay) {
    				return false;
    			} else if (mSelectDay < mNowDay) {
    				return true;
    			} else {
    				return true;
    			}
    		}
    	}
    }

    /**
     * Copies the calendar into mSelect*, day and month and positions each wheel by finding its
     * string in the backing array. Calendar.MONTH is 0-based, so MONTH 2 gives month 3 and the
     * wheel item months[2].
     */
    private void setTimePicker(Calendar calendar) {
    	mSelectYear = calendar.get(Calendar.YEAR);
    	mSelectMonth = calendar.get(Calendar.MONTH) + 1;
    	mSelectDay = calendar.get(Calendar.DAY_OF_MONTH);
    	MyLog.e("BirthActivity setTimePicker mSelectYear == " + mSelectYear + " mSelectMonth == " + mSelectMonth +
    			" mSelectDay == " + mSelectDay);
        String year = String.valueOf(calendar.get(Calendar.YEAR));
        day = calendar.get(Calendar.DAY_OF_MONTH);
        yearWheelView.setCurrentItem(indexOfArray(year, years));
        dayWheelView.setCurrentItem(indexOfArray(String.valueOf(day), days));

        if (!TextUtils.isEmpty(getDigitMonthToEnglishMonth(calendar.get(Calendar.MONTH)))) {
            month = calendar.get(Calendar.MONTH) + 1;
            monthWheelView.setCurrentItem(indexOfArray(getDigitMonthToEnglishMonth(month - 1), months));
        } else {
            monthWheelView.setCurrentItem(0);
        }
        setConstellation();
    }

    /**
     * Writes the wheel month and day into mDate (month - 1, since Calendar months are 0-based),
     * keeps the year already set by the year listener, and returns mDate with the hide flag as
     * RESULT_OK.
     */
    private View.OnClickListener mCompleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MiliaoStatistic.recordAction(BirthActivity.this, 2840);
            Intent data = new Intent();
            mDate.set(mDate.get(Calendar.YEAR), month - 1, day);
            data.putExtra(RESPONSE_DATE, mDate);
            data.putExtra(RESPONSE_HIDE, date_hide);
            setResult(RESULT_OK, data);
            finish();
        }

    };

    /**
     * Linear, case-insensitive search returning the first matching index; an empty target or a
     * null array gives -1.
     */
    private int indexOfArray(String target, String[] array) {
        if (TextUtils.isEmpty(target) || array == null) {
            return -1;
        }
        int index = 0;
        for (String item : array) {
            if (target.equalsIgnoreCase(item)) {
                return index;
            } else {
                index++;
            }
        }
        return index;
    }

    /**
     * Builds the consecutive integers from begin to end inclusive as strings, e.g. getArrays(1,
     * 31) gives "1" through "31"; begin greater than end gives null.
     */
    private String[] getArrays(int begin, int end) {
        if (begin > end) {
            return null;
        }
        String[] result = new String[end - begin + 1];
        for (int i = 0, length = end - begin + 1; i < length; i++) {
            result[i] = String.valueOf(begin + i);
        }
        return result;
    }

    /**
     * Passes a "month-day" key built from the 1-based fields, e.g. month 3 and day 21 give "3-21".
     */
    private void setConstellation() {
        String month = String.valueOf(this.month);
        String day = String.valueOf(this.day);
        mStarTextView.setText(AstrologyUtils.date2Constellation(this, month + "-" + day));
    }

    /**
     * Scans R.array.month and returns the 1-based position of a match; with duplicates the last
     * match wins, and no match gives 1.
     */
    private int getEnglishMonthToDigitMonth(String englishMonth) {
        String[] mon = getResources().getStringArray(R.array.month);
        int month = 1;
        for (int i = 0; i < mon.length; i++) {
            if (TextUtils.equals(mon[i], englishMonth)) {
                month = i + 1;
            }
        }
        return month;
    }

    /**
     * Takes a 0-based index into R.array.month, the scale of Calendar.MONTH.
     */
    private String getDigitMonthToEnglishMonth(int month) {
        String[] mon = getResources().getStringArray(R.array.month);
        if (month > mon.length) {
            return null;
        } else {
            return mon[month];
        }
    }

    /**
     * Returns 0 for a year outside 1900..2200 or a month outside 0..12. Leap years follow the
     * Gregorian rule: 2000 (divisible by 400) gives 29 for month 2, 1900 (divisible by 100 only)
     * gives 28.
     */
    public static int maxDays(int year, int month) {
        if ((year < 1900) || (year > 2200) || (month < 0) || (month > 12)) {
            return 0;
        }

        if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
            if (month == 2) {
                return 29;
            } else if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8
                    || month == 10 || month == 12) {
                return 31;
            } else {
                return 30;
            }
        } else {
            if (month == 2) {
                return 28;
            } else if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8
                    || month == 10 || month == 12) {
                return 31;
            } else {
                return 30;
            }
        }
    }

}
