/*
 * Lets the user pick a birth date on three wheels (year, month, day), shows the star sign for the
 * chosen month and day, and offers a switch for hiding the birth year. The incoming date arrives
 * as a Calendar extra and seeds both the wheels and the selection fields. From then on the wheel
 * listeners keep mDate, the 1-based month and day fields and the selection fields in step, clamp
 * the day to the month's length, and make the right title button unclickable while the chosen date
 * is after today. When started with extra_from 101, the right button uploads a changed birthday
 * for the current user and finishes; otherwise it returns the date and the hide flag to the
 * caller. onCreate must run initData before initViews, because initTitleBar reads mExtraFrom.
 */
package com.xiaomi.channel.namecard.assit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.controls.wheel.ArrayWheelAdapter;
import com.xiaomi.channel.common.controls.wheel.OnWheelChangedListener;
import com.xiaomi.channel.common.controls.wheel.WheelAdapter;
import com.base.view.WheelView;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.utils.AstrologyUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.namecard.UserProfileUtils;
import com.xiaomi.channel.asynctask.BasicUpdateAsyncTask;
import com.xiaomi.channel.namecard.utils.ProfileUtils;
import com.xiaomi.channel.namecard.utils.UserProfileTaskUtils;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.common.controls.SwitchButton;
import com.xiaomi.channel.ui.basev6.TopButtonV6;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.util.MiliaoStatistic;

import java.util.Calendar;

public class BirthActivity extends BaseActivity {

	/**
	 * Result extra key under which the picked date is returned as a Serializable Calendar.
	 */
	public static final String RESPONSE_DATE = "response_month";
	/**
	 * Result extra key for the hide-year flag.
	 */
	public static final String RESPONSE_HIDE = "response_hide";
	/**
	 * Intent extra holding the starting Calendar; when it is absent, the picker starts at 1
	 * January 1990.
	 */
	public static final String EXTRA_DATE = "request_month";
	public static final int REQUEST_CODE_SET_CALENDAR = CommonApplication.getRequestCode();

	/**
	 * Whether the birth year should be hidden; it starts from the stored profile setting, follows
	 * the switch, and is sent with either the returned result or the upload.
	 */
	public boolean date_hide;
	private static final String TAG = "BirthActivity";

	private WheelView yearWheelView;
	private WheelView monthWheelView;
	private WheelView dayWheelView;
	private String[] years;
	private String[] months;
	private String[] days;
	private TextView mStarTextView;
	private SwitchButton mSettingBox;
	/**
	 * Date being edited. Its year follows the year wheel at once, while month and day are copied
	 * in from the month and day fields only when the right button is pressed.
	 */
	private Calendar mDate;
	/**
	 * 1-based month (1 to 12) and day of month as currently picked; together they drive the star
	 * sign and the day clamping.
	 */
	private int month;
	private int day;
	/**
	 * Today's date with a 1-based month, read by isSelectDateCurrect to reject future dates.
	 */
	private int mNowYear;
	private int mNowMonth;
	private int mNowDay;
	/**
	 * Latest value per wheel, with a 1-based month; setTimePicker seeds these fields, the
	 * listeners update them, and they are compared with today's date.
	 */
	private int mSelectYear;
	private int mSelectMonth;
	private int mSelectDay;
	private int mExtraFrom;
	/**
	 * Incoming date formatted with UserProfileUtils.sDateFormat; in next-step mode, the upload is
	 * skipped when the edited date formats to the same string.
	 */
	private String mOlderTime;
	/**
	 * Callback that ends the screen with RESULT_OK; it is handed to the upload task and is also
	 * called directly when the date is unchanged.
	 */
	private BasicUpdateAsyncTask.RefreshExt mRefreshExt;
	private TopButtonV6 mRightButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.birth_activity);
		initData();
		initViews();
		Calendar now = Calendar.getInstance();
		mNowYear = now.get(Calendar.YEAR);
		mNowMonth = now.get(Calendar.MONTH) + 1;
		mNowDay = now.get(Calendar.DAY_OF_MONTH);
		MyLog.e(TAG + " onCreate mNowYear == " + mNowYear + " mNowMonth == " + mNowMonth + " mNowDay == " + mNowDay);
	}

	private void initData() {
		// The value 101 selects the next-step mode in initTitleBar; any other value, including the
		// default 0, selects the return-result mode.
		mExtraFrom = getIntent().getIntExtra("extra_from", 0);
		mRefreshExt = new BasicUpdateAsyncTask.RefreshExt() {

			@Override
			public void refresh(boolean required) {
				setResult(RESULT_OK);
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
		ViewGroup titleBar = (ViewGroup) findViewById(R.id.title_bar);
		mRightButton = (TopButtonV6) titleBar.findViewById(R.id.title_right_btn);
		ImageView imageView = (ImageView) titleBar.findViewById(R.id.new_titlebar_title);
		TextView titleTv = (TextView) titleBar.findViewById(R.id.title_tv);
		View leftBtn = titleBar.findViewById(R.id.title_left_btn);
		leftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MiliaoStatistic.recordAction(11053);
				finish();
			}
		});
		// Type 1 is the value the listeners restore for a valid date, while type 2 goes with the
		// unclickable state for a future date.
		mRightButton.setType(1);
		if (mExtraFrom == 101) {
			mRightButton.setText(R.string.verification_next_step);
			mRightButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					//mark the birthday guide step as done in preferences
					MLPreferenceUtils.setSettingBoolean(BirthActivity.this, "pref_profile_guide_birthday", true);
					MiliaoStatistic.recordAction(11054);
					// The date is uploaded only when it differs from the formatted incoming date.
					// Otherwise the screen just finishes through mRefreshExt.
					// The month field is 1-based, and Calendar months are 0-based.
					mDate.set(mDate.get(Calendar.YEAR), month - 1, day);
					// Because formatted strings are compared, only the fields that sDateFormat
					// prints count as a change.
					if (!mOlderTime.equals(UserProfileUtils.sDateFormat.format(mDate.getTime()))) {
						String time = UserProfileUtils.sDateFormat.format(mDate.getTime());
						BuddyEntryDetail owner = WifiMessage.Buddy.getMyselfBuddyEntryDetail();
						UserProfileTaskUtils.exeUploadBirthTask(BirthActivity.this, UserProfileUtils.toUserBuddy(owner), time, date_hide, null, mRefreshExt);
					} else {
						mRefreshExt.refresh(false);
					}
				}
			});
		} else {
			// In this mode the title text replaces the title image.
			mRightButton.setOnClickListener(mCompleteListener);
			titleTv.setVisibility(View.VISIBLE);
			imageView.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns the date to the caller instead of uploading it, with date_hide alongside.
	 */
	private View.OnClickListener mCompleteListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			MiliaoStatistic.recordAction(BirthActivity.this, 2840);
			Intent result = new Intent();
			// The picked day and month replace the incoming ones. The year comes from the year
			// wheel listener, which writes each selected year into mDate.
			mDate.set(mDate.get(Calendar.YEAR), month - 1, day);
			result.putExtra(RESPONSE_DATE, mDate);
			result.putExtra(RESPONSE_HIDE, date_hide);
			setResult(RESULT_OK, result);
			finish();

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful result from the first-entrance request ends this screen too, passing
		// RESULT_OK back up.
		if (requestCode == UserProfileUtils.FIRST_ENTERANCE_REQUEST_CODE && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	};

	private void initTimePicker(Intent intent) {
		months = getResources().getStringArray(R.array.month);
		// The year wheel runs from 1900 up to the current year N, so it holds N - 1899 entries and
		// no later year can be chosen.
		years = getArrays(1900, Calendar.getInstance().get(Calendar.YEAR));
		// The day wheel always lists 1 to 31; short months are handled by clamping in the
		// listeners rather than by shrinking the list.
		days = getArrays(1, 31);

		WheelAdapter yearAdapter = new ArrayWheelAdapter<String>(years);
		WheelAdapter monthAdapter = new ArrayWheelAdapter<String>(months);
		WheelAdapter dayAdapter = new ArrayWheelAdapter<String>(days);

		yearWheelView.setAdapter(yearAdapter);
		monthWheelView.setAdapter(monthAdapter);
		dayWheelView.setAdapter(dayAdapter);

		mDate = (Calendar) intent.getSerializableExtra(EXTRA_DATE);
		// Calendar.set with year, month and day leaves the time-of-day fields at the current time.
		if (mDate == null) {
			mDate = Calendar.getInstance();
			mDate.set(1990, 0, 1);
		}
		// The wheel positions are set before any listener is attached, so this seeding does not
		// run the checks or clamps below.
		setTimePicker(mDate);
		mOlderTime = UserProfileUtils.sDateFormat.format(mDate.getTime());

		yearWheelView.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (oldValue != newValue) {
					// The wheel index maps to the year string, so index 90 gives "1990".
					mSelectYear = Integer.valueOf(years[newValue]);
					MyLog.e(TAG + " yearWheelView onChanged mSelectYear == " + mSelectYear);
					mDate.set(Calendar.YEAR, mSelectYear);
					// A future date leaves the button unclickable and skips both the clamp and the
					// star sign update.
					if(!isSelectDateCurrect()){
						mRightButton.setClickable(false);
						mRightButton.setType(2);
					}else{
						mRightButton.setClickable(true);
						mRightButton.setType(1);
						mDate.set(Integer.valueOf(years[newValue]), mDate.get(Calendar.MONTH), mDate.get(Calendar.DAY_OF_MONTH));					
						// 29 February clamps to the 28th when the year changes to a common year.
						int max = maxDays(mSelectYear, month);
						if (day > max) {
							day = max;
							dayWheelView.setCurrentItem(indexOfArray(String.valueOf(day), days));
						}
						setConstellation();
					}
				}
			}
		});

		monthWheelView.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (oldValue != newValue) {
					// The month is found by matching the wheel's label back to its position in
					// R.array.month, so the first entry gives 1.
					month = getEnglishMonthToDigitMonth(months[newValue]);
					mSelectMonth = month;
					MyLog.e(TAG + " monthWheelView onChanged mSelectMonth == " + mSelectMonth);
					if(!isSelectDateCurrect()){
						mRightButton.setClickable(false);
						mRightButton.setType(2);
					}else{
						mRightButton.setClickable(true);
						mRightButton.setType(1);
						// The day is clamped using the year already in mDate; for example, day 31
						// followed by month 4 gives maxDays(year, 4) = 30, so day becomes 30 and
						// the day wheel moves to "30".
						int max = maxDays(mDate.get(Calendar.YEAR), month);
						if (day > max) {
							day = max;
							dayWheelView.setCurrentItem(indexOfArray(String.valueOf(day), days));
						}
						setConstellation();
					}
					
				}
			}
		});

		dayWheelView.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (oldValue != newValue) {
					mSelectDay = Integer.valueOf(days[newValue]);
					MyLog.e(TAG + " dayWheelView onChanged mSelectDay == " + mSelectDay);
					// On a clamp only day is lowered, and mSelectDay keeps the picked value; for
					// example, picking 31 with month 2 in 2001 gives a max of 28, so day becomes
					// 28 and the wheel jumps back.
					day = Integer.valueOf(days[newValue]);
					if(!isSelectDateCurrect()){
						mRightButton.setClickable(false);
						mRightButton.setType(2);
					}else{
						mRightButton.setClickable(true);
						mRightButton.setType(1);
						int max = maxDays(mDate.get(Calendar.YEAR), month);
						if (day > max) {
							day = max;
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
				// The flag is only stored here and takes effect when the right button is pressed.
				BirthActivity.this.date_hide = isChecked;	
			}
		});
		
	}
	
	/**
	 * Returns true when the selection is today or earlier, comparing year, then month, then day.
	 * If today is day 10 of month 5 of year Y, then Y-5-11 fails, while Y-5-10 and (Y-1)-12-31
	 * pass.
	 */
	private boolean isSelectDateCurrect(){
		boolean result = false;
		if(mSelectYear <= mNowYear){
			//selected year
			if(mSelectYear < mNowYear){
				//selected date true
				result = true;
			}else{
				if(mSelectMonth <= mNowMonth){
					//check month sequentially
					if(mSelectMonth < mNowMonth){
						//selected date true
						result = true;
					}else{
						if(mSelectDay <= mNowDay){
							//check day sequentially
							if(mSelectDay < mNowDay){
								//selected date true
								result = true;
							}else{
								//selected date true
								result = true;
							}
						}
					}
				}
			}
		}
		return result;
	}

	private void setTimePicker(Calendar calendar) {
		//remember the initial selection for the date check
		mSelectYear = calendar.get(Calendar.YEAR);
		mSelectMonth = calendar.get(Calendar.MONTH) + 1;
		mSelectDay = calendar.get(Calendar.DAY_OF_MONTH);
		MyLog.e(TAG + " setTimePicker mSelectYear == " + mSelectYear + " mSelectMonth == " + mSelectMonth + " mSelectDay == " + mSelectDay);
		
		String year = String.valueOf(calendar.get(Calendar.YEAR));
		day = calendar.get(Calendar.DAY_OF_MONTH);
		yearWheelView.setCurrentItem(indexOfArray(year, years));
		dayWheelView.setCurrentItem(indexOfArray(String.valueOf(day), days));
		// getDigitMonthToEnglishMonth takes a 0-based index, so Calendar.MONTH is passed as it is,
		// and month - 1 is passed after the 1-based month has been stored.
		if (!TextUtils.isEmpty(getDigitMonthToEnglishMonth(calendar.get(Calendar.MONTH)))) {
			month = calendar.get(Calendar.MONTH) + 1;
			monthWheelView.setCurrentItem(indexOfArray(getDigitMonthToEnglishMonth(month - 1), months));
		} else {
			monthWheelView.setCurrentItem(0);
		}
		setConstellation();
		
	}

	/**
	 * Returns the index of the first case-insensitive match, dst.length when nothing matches, and
	 * -1 for an empty src or a null dst.
	 */
	private int indexOfArray(String src, String[] dst) {
		int result = 0;
		if (!TextUtils.isEmpty(src) && dst != null) {
			for (String ele : dst) {
				if (src.equalsIgnoreCase(ele)) {
					break;
				}
				result++;
			}
		} else {
			return -1;
		}
		return result;
	}

	/**
	 * Builds decimal strings from begin to end inclusive, so (1, 31) gives "1" through "31", 31
	 * entries; returns null when begin is greater than end.
	 */
	private String[] getArrays(int begin, int end) {
		String[] arrays = null;
		if (begin <= end) {
			arrays = new String[end - begin + 1];
			int len = end - begin + 1;
			for (int i = 0; i < len; i++) {
				arrays[i] = String.valueOf(begin + i);
			}
		}
		return arrays;

	}
	
	/**
	 * Passes "month-day" with a 1-based month and no zero padding, for example "2-29", to
	 * AstrologyUtils.date2Constellation.
	 */
	private void setConstellation() {
		String month = String.valueOf(this.month);
		String day = String.valueOf(this.day);
		mStarTextView.setText(AstrologyUtils.date2Constellation(this, month + "-" + day));	
	}
	
	/**
	 * Returns the 1-based position of the matching entry in R.array.month (the last match if
	 * labels repeat) and falls back to 1 when nothing matches.
	 */
	private int getEnglishMonthToDigitMonth(String month) {
		String[] mon = getResources().getStringArray(R.array.month);
		int value = 1;
		for (int i = 0; i < mon.length; i++) {
			if (TextUtils.equals(mon[i], month)) {
				value = i + 1;
			}
		}
		return value;
	}
	
	/**
	 * Takes a 0-based index into R.array.month, so 0 gives the first label; returns null when
	 * month is greater than the array length.
	 */
	private String getDigitMonthToEnglishMonth(int month) {
		String[] mon = getResources().getStringArray(R.array.month);
		return month > mon.length ? null : mon[month];
	}

	/**
	 * Counts the days in a 1-based month using the Gregorian leap rule, returning 0 for a year
	 * outside 1900 to 2200 or a month outside 0 to 12. For example, (2000, 2) gives 29 because
	 * 2000 divides by 400, (1900, 2) gives 28 because 1900 divides by 100 but not by 400, and
	 * (2023, 4) gives 30.
	 */
	public static int maxDays(int year, int month) {
		if (year < 1900 || year > 2200 || month < 0 || month > 12) {
			return 0;
		}
		boolean longMonth = month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10
				|| month == 12;
		if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
			if (month == 2) {
				return 29;
			}
		} else if (month == 2) {
			return 28;
		}
		return longMonth ? 31 : 30;
	}

}
