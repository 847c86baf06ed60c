/*
 * Edits a work entry and hands it back to the caller as result extras: a department chosen on
 * another screen, a company type chosen in a dialog, and start and end years picked on two wheels.
 * onCreate reads the intent into the fields and the shared yearRange, then initViews wires the
 * rows and builds the wheels. Each wheel move goes through a wheel listener to an updater. The
 * updater writes the picked year into yearRange and calls updateTitleBar, so the title bar parts
 * stay enabled only while a start year above 0 and not after the end year is held. The right title
 * section returns the entry; the delete row returns a delete action instead.
 */
package com.xiaomi.channel.common.controls;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.R;
import com.xiaomi.channel.common.controls.wheel.ArrayWheelAdapter;
import com.base.view.WheelView;
import com.xiaomi.channel.common.image.ImageCacheFactory;

import java.util.Arrays;
import java.util.Calendar;

public class CompleteDetailsInfoActivity extends Activity implements
		View.OnClickListener {

	public static final String DEPARTMENT_NAME = "department_name";
	/**
	 * First year on both wheels; up to any hint slot, index i on a wheel shows START_YEAR + i.
	 */
	private static final int START_YEAR = 1969;
	/**
	 * How far below the current year the type 1 start hint slot sits; initWheels places the hint
	 * with it and StartWheelListener finds that slot with it, so both must stay in step.
	 */
	private static final int YEARS_BEFORE_NOW = 2;
	public static final String RESPONSE_BEGIN_YEAR = "response_begin_year";
	public static final String RESPONSE_END_YEAR = "response_end_year";
	public static final String COMPANY_PARCEL = "company_PARCEL";
	public static final String COMPANY_TYPE = "company_type";
	public static final String DELETE_ACTION = "delete_action";
	public static final int COMPANY_TYPE_ZERO = 0;
	public static final int COMPANY_TYPE_ONE = 1;
	public static final int COMPANY_TYPE_TWO = 2;
	private static final float COLUMN_COUNT = 12F;

	private View typeRow;
	TextView typeText;
	private TextView departmentText;
	private LinearLayout departmentRow;
	private WheelView endYearWheel;
	private SmartImageView photoView;
	private WheelView startYearWheel;
	private com.xiaomi.channel.common.controls.TitleBarCommon titleBar;
	private TextView deleteButton;
	/**
	 * Index into the company_type array: set from the intent by getCompanyTypeLabel or from the
	 * type dialog, checked when the dialog opens, and returned under COMPANY_TYPE.
	 */
	public int companyType = 0;
	String departmentName;
	YearRange yearRange = new YearRange(this);
	private com.xiaomi.channel.common.image.ImageLoader2 imageLoader = null;
	/**
	 * From the operation_type extra, 1 when absent; 1 hides the delete row, opens with the title
	 * bar parts disabled, puts a hint slot on the start wheel and leaves both wheels at their
	 * default positions instead of the intent's years.
	 */
	int operationType;
	CompleteDetailsInfoActivity$Updater endYearUpdater = new EndYearUpdater(this);
	CompleteDetailsInfoActivity$Updater startYearUpdater = new StartYearUpdater(this);

	public static final int sDefaultFlags = CommonApplication.getDefaultFlags();

	/**
	 * Labels behind the two wheels; the updaters turn a wheel index back into a year through them,
	 * so initWheels fills them before adding the listeners.
	 */
	String startYears[];
	String endYears[];

	private Uri photoUri = null;

	/**
	 * Display width in pixels divided by COLUMN_COUNT, e.g. a 1080 px wide display gives 90.
	 */
	private float getColumnWidth() {
		android.util.DisplayMetrics displayMetrics = new android.util.DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		return displayMetrics.widthPixels / COLUMN_COUNT;
	}

	/**
	 * Returns the first position whose element equals target ignoring case, e.g. "abc" in ["x",
	 * "ABC"] gives 1; an empty target or a null array gives -1, and no match gives
	 * candidates.length, one past the last index.
	 */
	public static int indexOfIgnoreCase(String target, String candidates[]) {
		if (TextUtils.isEmpty(target) || candidates == null)
			return -1;
		int index = 0;
		String array[] = candidates;
		int length = array.length;
		int position = 0;
		do {
			if (position >= length)
				break;
			String candidate = array[position];
			if (target.equalsIgnoreCase(candidate))
				break;
			position++;
			index++;
		} while (true);
		return index;
	}

	// Lets the updater classes reach updateTitleBar.
	static void updateTitleBarOf(CompleteDetailsInfoActivity activity, boolean enabled) {
		activity.updateTitleBar(enabled);
	}

	/**
	 * Always disables the left and subtitle parts first, then enables them only when addEnable is
	 * true and 0 < startYear <= endYear; e.g. a start of 0 (hint picked) or a start after the end
	 * keeps them off whatever addEnable says.
	 */
	private void updateTitleBar(boolean addEnable) {
		titleBar.setLeftEnabled(false);
		titleBar.setSubtitleEnabled(false);
		if (yearRange.startYear > 0 && yearRange.startYear <= yearRange.endYear) {
			if (addEnable) {
				titleBar.setLeftEnabled(true);
				titleBar.setSubtitleEnabled(true);
			}
		}
	}

	/**
	 * Decimal strings from start to end inclusive, e.g. (3, 6) gives "3", "4", "5", "6"; null when
	 * start is greater than end.
	 */
	public static String[] buildNumberRange(int start, int end) {
		String array[];
		if (start > end) {
			array = null;
		} else {
			array = new String[end - start + 1];
			int size = end - start + 1;
			for (int i = 0; i < size; i++) {
				array[i] = String.valueOf(start + i);
			}
		}
		return array;
	}

	/**
	 * Years from startYear to endYear where the slot of subtitleStart holds the
	 * given string and the remaining years follow it shifted by one position.
	 */
	private static String[] buildYearLabels(Context context, int startYear,
			int endYear, int subtitleStart, int stringResId) {
		String[] array = null;
		// Null when the range is reversed or the hint slot lies before startYear. The array has
		// one slot per year of the range and the hint takes one of them, so the labels stop at
		// endYear - 1; e.g. (1, 5, 3) gives "1", "2", hint, "3", "4".
		if (startYear > endYear || subtitleStart < startYear) {
			array = null;
		} else {
			array = new String[endYear - startYear + 1];
			int k = 0;
			int copyEnd = subtitleStart - startYear;
			for (int i = 0; i < copyEnd; i++) {
				array[i] = String.valueOf(startYear + i);
			}
			array[copyEnd] = context.getString(stringResId);
			copyEnd++;
			int len = endYear - subtitleStart;
			for (int j = 0; j < len; j++) {
				k = copyEnd + j;
				// Minus one because the hint has taken a slot, so each later slot shows the year
				// one below its plain offset.
				array[k] = String.valueOf(startYear + k - 1);
			}
		}
		return array;
	}

	/**
	 * Needs readIntentExtras and the image loader to have run first, since it reads photoUri,
	 * departmentName, operationType and yearRange and may load the photo.
	 */
	private void initViews() {
		startYearWheel = (WheelView) findViewById(R.id.company_start_year);
		endYearWheel = (WheelView) findViewById(R.id.company_end_year);
		photoView = (SmartImageView) findViewById(R.id.company_picture);
		departmentText = (TextView) findViewById(R.id.company_department);
		deleteButton = (TextView) findViewById(R.id.company_delete);
		departmentRow = (LinearLayout) findViewById(R.id.company_department_row);
		typeRow = findViewById(R.id.company_type_row);
		typeText = (TextView) findViewById(R.id.company_type);
		titleBar = (com.xiaomi.channel.common.controls.TitleBarCommon) findViewById(R.id.title_bar);
		titleBar.setRightSectionClickListener(new TitleBarBackListener(this));
		deleteButton.setOnClickListener(this);
		typeRow.setOnClickListener(this);
		departmentRow.setOnClickListener(this);

		if (photoUri == null) {
			// The picture is hidden when the intent carries no data URI.
			photoView.setVisibility(View.GONE);
		} else {
			android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) photoView
					.getLayoutParams();
			params.height = params.width = (int) getColumnWidth();
			photoView.setLayoutParams(params);
			com.xiaomi.channel.common.image.source.AvatarImage ir = new com.xiaomi.channel.common.image.source.AvatarImage(
					photoUri.toString());
			ir.bitmapProcessor = new com.loopj.android.image.a();
			imageLoader.loadImage(ir, photoView);
		}

		departmentText.setText(departmentName);
		// Type 1 starts with the title bar parts off; otherwise the intent's years may already
		// pass updateTitleBar's check.
		if (operationType == 1) {
			deleteButton.setVisibility(View.GONE);
			updateTitleBar(false);
		} else {
			deleteButton.setVisibility(View.VISIBLE);
			updateTitleBar(true);
		}
		typeText.setText(getCompanyTypeLabel(getIntent()));
		initWheels();
	}

	/**
	 * Copies the extras into the fields; Integer.valueOf throws NumberFormatException when a year
	 * string is not a number.
	 */
	private void readIntentExtras(Intent intent) {
		departmentName = intent.getStringExtra("department_name");
		operationType = intent.getIntExtra("operation_type", 1);
		String startYearString = intent.getStringExtra("response_begin_year");
		// An empty begin year becomes 0 for type 1, which keeps the title bar parts off until a
		// start is picked, and 1969 for other types.
		yearRange.startYear = (TextUtils.isEmpty(startYearString) ? (operationType == 1 ? 0 : 1969) : Integer.valueOf(startYearString));
		String endYearString = intent.getStringExtra("response_end_year");
		yearRange.endYear = (TextUtils.isEmpty(endYearString) ? Calendar.getInstance().get(Calendar.YEAR) : Integer.valueOf(endYearString));
		photoUri = intent.getData();
	}

	/**
	 * Builds the label arrays, sets each wheel's position and only then adds its listener, so the
	 * starting setCurrentItem calls never reach the updaters.
	 */
	private void initWheels() {
		int year = Calendar.getInstance().get(Calendar.YEAR);
		// Defaults: the type 1 start hint slot at year - 1971, and the end wheel's last slot, up
		// to now, at year - 1969.
		int startYearIndex = (year - 1969 - 2);
		int endYearIndex = year - 1969;
		if (operationType == 1) {
			// Start labels run 1969 .. year - 3, hint, year - 2 .. year; end labels run 1969 ..
			// year - 1, then up to now.
			startYears = buildYearLabels(this,
					1969, year + 1, year - YEARS_BEFORE_NOW,
					com.xiaomi.channel.common.R.string.add_user_info_start_year_hint);
			endYears = buildYearLabels(
					this,
					1969, year, year,
					com.xiaomi.channel.common.R.string.add_user_info_up_to_now_title);
		} else {
			startYears = buildNumberRange(1969,
					year);
			endYears = buildYearLabels(
					this,
					1969, year, year,
					com.xiaomi.channel.common.R.string.add_user_info_up_to_now_title);
			// Only a non-zero start year moves the wheels; an end of 0 or of the current year
			// picks the up to now slot.
			if (yearRange.startYear != 0) {
				startYearIndex = indexOfIgnoreCase(
						String.valueOf(yearRange.startYear), startYears);
				int yearToFind = yearRange.endYear == 0 ? year
						: yearRange.endYear;
				if (yearToFind == year) {
					endYearIndex = endYears.length - 1;
				} else {
					// The last slot is left out so only year labels can match; a year not found
					// yields this shorter length, which is the up to now index.
					String withoutPresent[] = Arrays.copyOf(endYears,
							endYears.length - 1);
					endYearIndex = indexOfIgnoreCase(
							String.valueOf(yearToFind), withoutPresent);
				}
			}
		}
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(
				startYears);
		startYearWheel.setAdapter(adapter);
		startYearWheel.setCurrentItem(startYearIndex);
		// Listeners get the same year the labels were built with, so the hint index they compute
		// matches the arrays.
		startYearWheel
				.addChangingListener(new StartWheelListener(this, year));
		adapter = new ArrayWheelAdapter<String>(endYears);
		endYearWheel.setAdapter(adapter);
		endYearWheel.setCurrentItem(endYearIndex);
		endYearWheel.addChangingListener(new EndWheelListener(this, year));
	}

	/**
	 * Single-choice list of company_type with companyType checked; cancel only closes it.
	 */
	private void showCompanyTypeDialog() {
		com.xiaomi.channel.common.dialog.AlertDialogBuilder builder = new com.xiaomi.channel.common.dialog.AlertDialogBuilder(
				this);
		builder.setSingleChoiceItems(
				com.xiaomi.channel.common.R.array.company_type, companyType,
				new CompanyTypeSelectListener(this));
		builder.setNegativeButton(
				com.xiaomi.channel.common.R.string.cancel, null);
		builder.show();
	}

	/**
	 * Maps the company_type extra "1" or "2" to that index and stores it in companyType; any other
	 * value gives index 0, and an empty extra leaves companyType unchanged.
	 */
	private String getCompanyTypeLabel(Intent intent) {
		String label = null;
		String targetType = intent.getStringExtra("company_type");
		String companyTypes[] = getResources().getStringArray(
				com.xiaomi.channel.common.R.array.company_type);
		if (TextUtils.isEmpty(targetType)) {
			label = companyTypes[COMPANY_TYPE_ZERO];
		} else if (targetType.equalsIgnoreCase("2")) {
			label = companyTypes[COMPANY_TYPE_TWO];
			companyType = COMPANY_TYPE_TWO;
		} else if (targetType.equalsIgnoreCase("1")) {
			label = companyTypes[COMPANY_TYPE_ONE];
			companyType = COMPANY_TYPE_ONE;
		} else {
			label = companyTypes[COMPANY_TYPE_ZERO];
			companyType = COMPANY_TYPE_ZERO;
		}
		return label;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Data is assumed to be non-null on success.
		if (resultCode == Activity.RESULT_OK
				&& requestCode == GuideFindBlurActivity.REQUEST_DEPARTMENT) {
			// The returned name replaces the field as well as the shown text, so it goes back to
			// the caller on confirm.
			departmentName = data.getStringExtra("department_name");
			departmentText.setText(departmentName);
		}
	}

	@Override
	public void onClick(View view) {
		// Delete returns RESULT_OK with an intent whose action is DELETE_ACTION and no extras,
		// while confirm returns extras and no action.
		int id = view.getId();
		if (id == R.id.company_delete) {
			setResult(Activity.RESULT_OK, new Intent(DELETE_ACTION));
			finish();
		} else if (id == R.id.company_department_row) {
			// Opens the department picker with the current name as its default; the pick comes
			// back through onActivityResult.
			Intent intent = new Intent(this, GuideFindBlurActivity.class);
			intent.putExtra("type", 2);
			intent.putExtra("extra_title",
					com.xiaomi.channel.common.R.string.guide_find_department);
			intent.putExtra("extra_default", departmentName);
			intent.putExtra("operation_type", 0);
			startActivityForResult(intent,
					GuideFindBlurActivity.REQUEST_DEPARTMENT);
		} else if (id == R.id.company_type_row) {
			showCompanyTypeDialog();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The image loader is created and the intent read before initViews, which uses both.
		super.onCreate(savedInstanceState);
		setContentView(com.xiaomi.channel.common.R.layout.common_complete_details_info_layout);
		imageLoader = new com.xiaomi.channel.common.image.ImageLoader2(this);
		imageLoader.setCache(ImageCacheFactory.create(this,
				"common_image_cache"));
		readIntentExtras(getIntent());
		initViews();
	}

	/**
	 * The picked company type becomes companyType and its label is shown; the dialog closes (as the
	 * single-choice dialog of the B twin namecard/assit/CompleteDetailsInfoActivity does).
	 */
	static class CompanyTypeSelectListener implements DialogInterface.OnClickListener {
		private final CompleteDetailsInfoActivity activity;

		CompanyTypeSelectListener(CompleteDetailsInfoActivity activity) {
			this.activity = activity;
		}

		public void onClick(DialogInterface dialog, int which) {
			activity.companyType = which;
			activity.typeText.setText(activity.getResources().getStringArray(
					com.xiaomi.channel.common.R.array.company_type)[which]);
			dialog.dismiss();
		}
	}

	/**
	 * The years picked on the two wheels. The start stays 0 until one is read from the intent or
	 * picked; the end defaults to the current year, as in readIntentExtras.
	 */
	static class YearRange {
		int startYear = 0;
		int endYear = Calendar.getInstance().get(Calendar.YEAR);

		YearRange(CompleteDetailsInfoActivity activity) {
		}
	}

	/**
	 * A start wheel pick: a numeric label becomes the start year and the title bar is updated; the
	 * hint label disables confirming (as the begin updater of the B twin
	 * namecard/assit/CompleteDetailsInfoActivity).
	 */
	static class StartYearUpdater implements CompleteDetailsInfoActivity$Updater {
		private final CompleteDetailsInfoActivity activity;

		StartYearUpdater(CompleteDetailsInfoActivity activity) {
			this.activity = activity;
		}

		public void onValueChanged(boolean flag, int i) {
			String label = activity.startYears[i];
			// The hint label is not digits, so picking it always disables.
			if (!TextUtils.isDigitsOnly(label)) {
				updateTitleBarOf(activity, false);
			} else {
				activity.yearRange.startYear = Integer.valueOf(label);
				updateTitleBarOf(activity, flag);
			}
		}
	}

	/**
	 * An end wheel pick: the last, "up to now" label stands for the current year; another numeric
	 * label becomes the end year (as the end updater of the B twin).
	 */
	static class EndYearUpdater implements CompleteDetailsInfoActivity$Updater {
		private final CompleteDetailsInfoActivity activity;

		EndYearUpdater(CompleteDetailsInfoActivity activity) {
			this.activity = activity;
		}

		public void onValueChanged(boolean flag, int i) {
			String label = activity.endYears[i];
			// The last slot is checked before the digit test because its label is text, not a
			// year.
			if (i == activity.endYears.length - 1) {
				activity.yearRange.endYear = Calendar.getInstance().get(Calendar.YEAR);
				updateTitleBarOf(activity, flag);
			} else if (!TextUtils.isDigitsOnly(label)) {
				updateTitleBarOf(activity, false);
			} else {
				activity.yearRange.endYear = Integer.valueOf(label);
				updateTitleBarOf(activity, flag);
			}
		}
	}

	/**
	 * In add mode (operation type 1) the slot two years before now holds the hint, which clears
	 * the start year and reaches the updater as "no change" (as the begin wheel listener of the B twin).
	 */
	static class StartWheelListener implements com.xiaomi.channel.common.controls.wheel.OnWheelChangedListener {
		private final CompleteDetailsInfoActivity activity;
		private final int year;

		StartWheelListener(CompleteDetailsInfoActivity activity, int year) {
			this.activity = activity;
			this.year = year;
		}

		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			if (oldValue != newValue) {
				// Same index initWheels used for the hint in type 1.
				if (activity.operationType == 1 && newValue == year - START_YEAR - YEARS_BEFORE_NOW) {
					activity.yearRange.startYear = 0;
					activity.startYearUpdater.onValueChanged(false, newValue);
				} else {
					activity.startYearUpdater.onValueChanged(true, newValue);
				}
			}
		}
	}

	/** Hands every end wheel change to the end updater (as the end wheel listener of the B twin). */
	static class EndWheelListener implements com.xiaomi.channel.common.controls.wheel.OnWheelChangedListener {
		private final CompleteDetailsInfoActivity activity;
		private final int year;

		EndWheelListener(CompleteDetailsInfoActivity activity, int year) {
			this.activity = activity;
			this.year = year;
		}

		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			if (oldValue != newValue) {
				// Always true, so a picked end enables the title bar parts whenever the year check
				// passes.
				activity.endYearUpdater.onValueChanged(true, newValue);
			}
		}
	}

	/**
	 * The title bar's confirm returns the department, the years and the company type; an end on the
	 * "up to now" slot is sent as 0, which the readers of response_end_year take as no end year
	 * (as the confirm button of the B twin).
	 */
	static class TitleBarBackListener implements View.OnClickListener {
		private final CompleteDetailsInfoActivity activity;

		TitleBarBackListener(CompleteDetailsInfoActivity activity) {
			this.activity = activity;
		}

		public void onClick(View v) {
			Intent intent = new Intent();
			intent.putExtra(DEPARTMENT_NAME, activity.departmentName);
			intent.putExtra(RESPONSE_BEGIN_YEAR, activity.yearRange.startYear);
			// The slot, not yearRange.endYear, decides on 0, since the updater sets endYear to the
			// current year for that slot.
			intent.putExtra(RESPONSE_END_YEAR,
					activity.endYearWheel.getCurrentItem() == activity.endYears.length - 1 ? 0
							: activity.yearRange.endYear);
			intent.putExtra(COMPANY_TYPE, activity.companyType);
			activity.setResult(RESULT_OK, intent);
			activity.finish();
		}
	}
}
