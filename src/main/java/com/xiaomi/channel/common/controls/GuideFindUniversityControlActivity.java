/*
 * Hosts the school picker as a stack of pages in a ViewFlipper. onCreate shows the college search
 * page, a tapped college pushes the department page, and a tapped department hands the pair to the
 * school setting screen. showPage keeps at most one instance per page kind and rebinds it on later
 * visits, then moves it to the end of the flipper and displays it. The back key pops the last
 * child while a page after the first is displayed. Results leave as an OK intent through setResult
 * and finish, sent from showPage, from finishWithResult or by passing on the school setting
 * screen's OK result.
 */
package com.xiaomi.channel.common.controls;

import com.xiaomi.channel.ui.IActivityExitable;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ViewFlipper;

import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.namecard.utils.SchoolSettingActivity;

import java.util.HashMap;

public class GuideFindUniversityControlActivity extends Activity implements
        IActivityExitable {

	/**
	 * Extra keys for the intent sent to the school setting screen and returned to the caller.
	 */
	public static final String RESPONSE_COLLEGE = "response_college";

	public static final String RESPONSE_DEPARTMENT = "response_deparment";

	public static final String EXTRA_TITLE = "extra_title";
	
	public static final String EXTRA_DEFAULT = "extra_default";
	
	/**
	 * finishWithResult writes this same key as a literal string.
	 */
	public static final String RESPONSE_EDUCATION = "reponse_education";
	
	public static final String RESPONSE_TIME = "response_time";

	public static final String RESPONSE_VISIBLE = "response_visible";
	public static final String RESPONSE_START_TIME = "response_start_time";
	public static final String RESPONSE_END_TIME = "response_end_time";
	public static final String RESPONSE_TYPE = "response_type";
	/**
	 * Page ids for showPage. MODE_NONE and any unknown id change nothing on screen.
	 */
	public static final int MODE_NONE = 0;
	public static final int MODE_COLLEGE = 2;
	public static final int MODE_DEPARTMENT = 4;
	public static final int MODE_ENTER_YEAR = 5;
	public static final int MODE_SCHOOL_SETTING = 6;
	/**
	 * Generated once when the class loads. onActivityResult does not compare it, so any OK result
	 * closes the picker.
	 */
	public static final int REQUEST_CODE = CommonApplication.generateRequestCode();
	/**
	 * Read from the "operation_type" extra. The value 1 opens the school setting screen and waits
	 * for its result; any other value returns the chosen college and department to the caller
	 * directly.
	 */
	private int operationType = 1;

	/**
	 * -1 keeps the college page's own title. Any other value is a resource id passed to
	 * setTitleMode.
	 */
	private int titleRes = -1;

	ViewFlipper viewFlipper;
	GuideFindUniversityFrisLayout collegeLayout;
	GuideFindDepartmentLayout departmentLayout;
	GuideChooseEnterYear enterYearLayout;

	/**
	 * Builds or rebinds the page for pageId from params, then brings it to the front. params may
	 * be null only for pages that do not read it, as with MODE_COLLEGE from onCreate.
	 */
	public void showPage(int pageId, HashMap<String, Object> params,
			String defaultInput) {
		View layout = null;
		Intent intent;
		switch (pageId) {
		case MODE_NONE:
			break;
		case MODE_COLLEGE:
			// A later visit rebinds the existing page instead of adding another child to the
			// flipper.
			if (collegeLayout != null) {
				collegeLayout.bind(this);
			} else {
				collegeLayout = new GuideFindUniversityFrisLayout(this);
				viewFlipper.addView(collegeLayout);
			}
			// Setting the text runs the page's text watcher, so a non-empty default starts a
			// delayed search, while "" only clears the list.
			collegeLayout.setSearchText(defaultInput);
			if (titleRes != -1) {
				collegeLayout.setTitleMode(titleRes);
			}
			layout = collegeLayout;
			break;
		case MODE_DEPARTMENT:
			// Any soft keyboard open for the focused view, such as the college search box, is
			// hidden before the department list shows.
			View focusView = GuideFindUniversityControlActivity.this
					.getCurrentFocus();
			if (focusView != null) {
				InputMethodManager imm = (InputMethodManager) GuideFindUniversityControlActivity.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(focusView.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			if (departmentLayout != null) {
				// params must carry UNIVERSITY_KEY. If the key is missing, the page gets a null
				// name.
				departmentLayout.bind(this,
						(String) params.get(GuideFindDepartmentLayout.UNIVERSITY_KEY));
			} else {
				departmentLayout = new GuideFindDepartmentLayout(this,
						(String) params.get(GuideFindDepartmentLayout.UNIVERSITY_KEY));
				viewFlipper.addView(departmentLayout);
			}
			layout = departmentLayout;
			break;
		case MODE_ENTER_YEAR:
			if (enterYearLayout != null) {
				// The enter-year page reads the "university" and "department" entries of params.
				enterYearLayout.init(this, (String) params.get("university"),
						(String) params.get("department"));
			} else {
				enterYearLayout = new GuideChooseEnterYear(this, this,
						(String) params.get("university"),
						(String) params.get("department"));
				viewFlipper.addView(enterYearLayout);
			}
			layout = enterYearLayout;
			break;
		// No page is pushed here, so layout stays null and the flipper is left as it is.
		case MODE_SCHOOL_SETTING:
			intent = new Intent(this, SchoolSettingActivity.class);
			intent.putExtra(RESPONSE_COLLEGE, (String) params.get("university"));
			intent.putExtra(RESPONSE_DEPARTMENT,
					(String) params.get("department"));
			intent.putExtra("type", 1);
			intent.putExtra("operation_type", 1);
			// With 1, the chosen pair goes to SchoolSettingActivity, and onActivityResult handles
			// its reply. Otherwise the intent built here becomes this activity's result as it
			// finishes.
			if (operationType == 1) {
				startActivityForResult(intent, REQUEST_CODE);
			} else {
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
			break;
		default:
			break;
		}

		// Removing and then re-adding moves the page to the last slot, which is the one the back
		// key pops. For example, after back removes the department page, choosing another college
		// adds it again as child 1. removeView does nothing for a view that is not a child.
		if (layout != null) {
			viewFlipper.removeView(layout);
			viewFlipper.addView(layout);
			viewFlipper.setDisplayedChild(viewFlipper.getChildCount() - 1);
		}
	}

	/** Called by the enter-year page with the chosen school; the school is not shown publicly. */
	@Override
	public void exitWithExtra(String college, String department, String enterYear) {
		finishWithResult(college, department, enterYear, null, false);
	}

	/**
	 * The result carries the keys "university", "department", "enter_year", the RESPONSE_EDUCATION
	 * value and the RESPONSE_VISIBLE value.
	 */
	public void finishWithResult(String college, String department,
			String enterYear, String education, boolean isShow) {
		Intent intent = new Intent();
		intent.putExtra("university", college);
		intent.putExtra("department", department);
		intent.putExtra("enter_year", enterYear);
		intent.putExtra("reponse_education", education);
		intent.putExtra("response_visible", isShow);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK reply is passed on, with its data, and it closes the picker. Any other reply
		// leaves the picker open on its current page.
		if (resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK, data);
			finish();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The flipper is built in code as the whole content view. Every page is added to it by
		// showPage.
		viewFlipper = new android.widget.ViewFlipper(this);
		setContentView(viewFlipper);
		Intent intent = getIntent();
		if(intent !=null){
			titleRes = intent.getIntExtra(EXTRA_TITLE, -1);
			operationType = intent.getIntExtra("operation_type",1);
		}
		String defaultInput = intent.getStringExtra(EXTRA_DEFAULT);
		if(TextUtils.isEmpty(defaultInput)){
			defaultInput = "";
		}
		// MODE_COLLEGE does not read params, so null is accepted here.
		showPage(MODE_COLLEGE, null, defaultInput);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On the first page, back falls through to the default handling, which leaves the
		// activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (viewFlipper.getDisplayedChild() > 0)) {
			viewFlipper.removeViewAt(viewFlipper.getChildCount() - 1);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
