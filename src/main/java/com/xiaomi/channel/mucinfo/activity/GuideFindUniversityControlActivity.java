/*
 * Runs a step-by-step picker for university, then department, then enrollment year, inside one
 * ViewFlipper that grows by one page per step and always shows its newest page. changeFlipperView
 * takes a step code and a map holding the "university" and "department" chosen so far, then builds
 * or re-initialises that page. Back pops the top page. The flow ends in one of two ways.
 * exitWithExtra returns the chosen values as the result. The new-card step, depending on the
 * "operation_type" extra, either opens SchoolSettingActivity and relays its OK result, or hands
 * its built intent straight back.
 */
package com.xiaomi.channel.mucinfo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.base.app.GlobalData;
import com.xiaomi.channel.mucinfo.utils.IActivityExitableControls;
import com.xiaomi.channel.mucinfo.views.GuideChooseEnterYear;
import com.xiaomi.channel.mucinfo.views.GuideFindDepartmentLayout;
import com.xiaomi.channel.mucinfo.views.GuideFindUniversityFrisLayout;
import com.xiaomi.channel.ui.activity.BaseActivity;

import java.util.HashMap;

public class GuideFindUniversityControlActivity extends BaseActivity implements
		IActivityExitableControls {

	public static final String EXTRA_DEFAULT = "extra_default";
	public static final String EXTRA_TITLE = "extra_title";
	
	public static final String RESPONSE_TYPE = "response_type";
	public static final String RESPONSE_TIME = "response_time";
	public static final String RESPONSE_SCHOOL_NAME = "response_college";
	public static final String RESPONSE_DEPARENT_NAME = "response_deparment";
	public static final String RESPONSE_EDUCATION = "reponse_education";
	public static final String RESPONSE_END = "response_end_time";
	public static final String RESPONSE_START = "response_start_time";
	public static final String RESPONSE_VISIBLE = "response_visible";
	
	/**
	 * Step codes accepted by changeFlipperView; FIND_UNIVERSITY has no case there, so it falls to
	 * the default and changes nothing.
	 */
	public static final int FIND_UNIVERSITY = 0;
	public static final int GUIDE_FIND_UNIVERSITY = 2;
	public static final int GUIDE_FIND_DEPARTMENT = 4;
	public static final int GUIDE_CHOOSE_ENTER_YEAR = 5;
	public static final int GUIDE_CHOOSE_NEWCARD_ENTER_YEAR = 6;

	ViewFlipper mainFlipper;

	GuideFindUniversityFrisLayout guideFindUniversity;

	GuideFindDepartmentLayout guideFindDepartment;

	GuideChooseEnterYear guideChooseEnterYear;
	
    /**
     * Request code used when this screen starts SchoolSettingActivity; onActivityResult does not
     * compare it, so any OK result finishes this screen.
     */
    public static final int TOKEN = GlobalData.getRequestCode();
    /** Request code of the callers that start this screen to pick a university. */
    public static final int REQUEST_UNIVERSITY = GlobalData.getRequestCode();

    /**
     * Stays 1 when the launching intent omits "operation_type"; 1 makes the new-card step open
     * SchoolSettingActivity, any other value returns the built intent at once.
     */
    private int operationType = 1;
	/**
	 * -1 means no title override, so the university page keeps its own title.
	 */
	private int titleResID = -1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainFlipper = new ViewFlipper(this);
		setContentView(mainFlipper);
		Intent intent = getIntent();
		if (intent != null) {
		    titleResID = intent.getIntExtra(EXTRA_TITLE, -1);
            operationType = intent.getIntExtra("operation_type", 1);
		}
		String extra = intent.getStringExtra(EXTRA_DEFAULT);
		if (TextUtils.isEmpty(extra)) {
			extra = "";
		}
		// The flow always starts at the university page, pre-filled with EXTRA_DEFAULT or an empty
		// string.
		changeFlipperView(GUIDE_FIND_UNIVERSITY, null, extra);
	}

	/**
	 * Each page object is created once and reused through init on later visits. The department,
	 * year and new-card cases call extra.get, so they need a non-null map; only the university
	 * case accepts the null that onCreate passes.
	 */
	public void changeFlipperView(int view, HashMap<String, Object> extra,
			String focus) {

		LinearLayout layout = null;
		switch (view) {
		case GUIDE_FIND_UNIVERSITY:
			if (guideFindUniversity != null) {
				guideFindUniversity.init(this);
			} else {
				guideFindUniversity = new GuideFindUniversityFrisLayout(this);
				mainFlipper.addView(guideFindUniversity);
			}
			guideFindUniversity.setSearchText(focus);
			if (titleResID != -1) {
				guideFindUniversity.setViewTitle(titleResID);
			}
			layout = guideFindUniversity;
			break;
		case GUIDE_FIND_DEPARTMENT:
			// Hides the soft keyboard of the focused view before the department page takes over.
			View v = getCurrentFocus();
			if (v != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}			
			if (guideFindDepartment != null) {
				guideFindDepartment.init(this,
						(String) extra.get("university"));
			} else {
				guideFindDepartment = new GuideFindDepartmentLayout(this,
						(String) extra.get("university"));
				mainFlipper.addView(guideFindDepartment);
			}
			layout = guideFindDepartment;
			break;
		case GUIDE_CHOOSE_ENTER_YEAR:

			if (guideChooseEnterYear != null) {
				guideChooseEnterYear.init(this,
						(String) extra.get("university"),
						(String) extra.get("department"));
			} else {
				guideChooseEnterYear = new GuideChooseEnterYear(this,this,
						(String) extra.get("university"),
						(String) extra.get("department"));
				mainFlipper.addView(guideChooseEnterYear);
			}
			layout = guideChooseEnterYear;
			break;
		case GUIDE_CHOOSE_NEWCARD_ENTER_YEAR:
			Intent i = new Intent(this, SchoolSettingActivity.class);
			i.putExtra(RESPONSE_SCHOOL_NAME, (String) extra.get("university"));
			i.putExtra(RESPONSE_DEPARENT_NAME,
					(String) extra.get("department"));
			i.putExtra("type", 1);
			i.putExtra("operation_type", 1);
			// For example, launched with operation_type 2, the intent carrying school and
			// department goes back as this screen's result and no settings screen opens.
			if (operationType == 1) {
    			startActivityForResult(i, TOKEN);
			} else {
                setResult(RESULT_OK, i);
                finish();
			}
			break;
		default:
			break;
		}
		// Removing then re-adding moves the page to the end, so the last index is the page to
		// show. With pages [university, department] and a return to university, the list becomes
		// [department, university] and index 1 shows university.
		if (layout != null) {
			mainFlipper.removeView(layout);
			mainFlipper.addView(layout);
			mainFlipper.setDisplayedChild(mainFlipper.getChildCount() - 1);
		}
	}	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// With only the first page displayed, Back falls through to the default handling instead
		// of popping a page.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& mainFlipper.getDisplayedChild() > 0) {
			mainFlipper.removeViewAt(mainFlipper.getChildCount() - 1);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Relays SchoolSettingActivity's OK result as this screen's own; a cancel leaves the picker
	 * open on its current page.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}
	}

	/**
	 * Ends the flow with the chosen university, department, enrollment year, education and
	 * visibility as an OK result.
	 */
	@Override
	public void exitWithExtra(String university, String department,
			String enteryear, String education, boolean visible) {

		Intent i = new Intent();
		i.putExtra("university", university);
		i.putExtra("department", department);
		i.putExtra("enter_year", enteryear);
		i.putExtra(RESPONSE_EDUCATION, education);
		i.putExtra(RESPONSE_VISIBLE, visible);
		setResult(RESULT_OK, i);
		finish();
	}

}
