/*
 * Runs a school picker as a series of steps inside one ViewFlipper: a university search, a
 * department list and an enrollment-year chooser. changeFlipperView is the single entry point.
 * Each step passes a status code and a map keyed by "university" and "department". The view for
 * that step is created on its first use, re-initialised on later visits and moved to the end of
 * the flipper to be shown. The Back key removes the last view. The new-card step either opens
 * SchoolSettingActivity and forwards its OK result, or returns the picks to the caller at once,
 * depending on the launch intent's "operation_type".
 */
package com.xiaomi.channel.namecard.assit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.mucinfo.utils.IActivityExitableControls;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.namecard.utils.SchoolSettingActivity;

import java.util.HashMap;

public class GuideFindUniversityControlActivity extends BaseActivity implements IActivityExitableControls{
	/**
	 * Request code for the SchoolSettingActivity launch.
	 */
	public final static int TOKEN = CommonApplication.getRequestCode();
	public static final String EXTRA_DEFAULT = "extra_default";
    public static final String EXTRA_TITLE = "extra_title";
	/**
	 * Result extra keys. The school and department keys go to SchoolSettingActivity, and the
	 * education and visibility keys are used by exitWithExtra.
	 */
	public static final String RESPONSE_SCHOOL_NAME = "response_college";

    public static final String RESPONSE_DEPARENT_NAME = "response_deparment";

    public static final String RESPONSE_EDUCATION = "reponse_education";

    public static final String RESPONSE_START = "response_start_time";

    public static final String RESPONSE_END = "response_end_time";

    public static final String RESPONSE_TYPE = "response_type";

    public static final String RESPONSE_TIME = "response_time";

    public static final String RESPONSE_VISIBLE = "response_visible";
    
	/**
	 * Step views, each created on the first visit and then reused through its init method.
	 */
	GuideFindUniversityFrisLayout guideFindUniversity;
	GuideFindDepartmentLayout guideFindDepartment;
	GuideChooseEnterYear guideChooseEnterYear;

	ViewFlipper mainFlipper;
	
	/**
	 * Status codes for changeFlipperView; a code with no case in its switch changes nothing.
	 */
	public final static int FIND_UNIVERSITY = 0;
	public final static int GUIDE_FIND_UNIVERSITY = 2;
	public final static int GUIDE_FIND_DEPARTMENT = 4;
	public final static int GUIDE_CHOOSE_ENTER_YEAR = 5;
	public final static int GUIDE_CHOOSE_NEWCARD_ENTER_YEAR = 6;
    /**
     * Read from the "operation_type" extra, default 1. A value of 1 opens SchoolSettingActivity;
     * any other value returns the picks directly.
     */
    private int operationType = 1;
	
	/**
	 * -1 means the search view keeps its own title.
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
        // A null or empty default becomes "", so the search box always gets a non-null string.
        String mSchoolDefault = intent.getStringExtra(EXTRA_DEFAULT);
        if (TextUtils.isEmpty(mSchoolDefault)) {
        	mSchoolDefault = "";
        }
        changeFlipperView(GUIDE_FIND_UNIVERSITY, null, mSchoolDefault);
	}
	
	/**
	 * The department step needs extraMap to hold "university", and the year steps also need
	 * "department". Only the university step is reached with a null map here.
	 */
	public void changeFlipperView(final int status, HashMap<String, Object> extraMap, String defaultSearchText) {
        LinearLayout child = null;
    	switch(status){
    	case GUIDE_FIND_UNIVERSITY:
            if(guideFindUniversity != null)
            	guideFindUniversity.init(this);
            else {
            	guideFindUniversity = new GuideFindUniversityFrisLayout(
            			this);
            	mainFlipper.addView(guideFindUniversity);
            }
            guideFindUniversity.setSearchText(defaultSearchText);
            if (titleResID != -1) {
            	guideFindUniversity.setViewTitle(titleResID);
            }
            child = guideFindUniversity;
            break;
    	case GUIDE_FIND_DEPARTMENT: {
            // Hide soft input method.
            View view = getCurrentFocus();
            // Hiding needs a window token, so it is done only when some view has focus.
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

            if(guideFindDepartment != null)
            	guideFindDepartment.init(this, (String)extraMap.get(GuideFindDepartmentLayout.UNIVERSITY));
            else {
            	guideFindDepartment = new GuideFindDepartmentLayout(this, (String)extraMap.get(GuideFindDepartmentLayout.UNIVERSITY));
            	mainFlipper.addView(guideFindDepartment);
            }
            child = guideFindDepartment;
            break;
        }
    	case GUIDE_CHOOSE_ENTER_YEAR:
            if(guideChooseEnterYear != null)
            	guideChooseEnterYear.init(this, (String)extraMap.get(GuideFindDepartmentLayout.UNIVERSITY),
            			(String)extraMap.get("department"));
            else {
            	guideChooseEnterYear = new GuideChooseEnterYear(this,
            			this, (String)extraMap.get(GuideFindDepartmentLayout.UNIVERSITY),
            			(String)extraMap.get("department"));
            	mainFlipper.addView(guideChooseEnterYear);
            }
            child = guideChooseEnterYear;
            break;
    	case GUIDE_CHOOSE_NEWCARD_ENTER_YEAR:
    		Intent intent = new Intent(this, SchoolSettingActivity.class);
    		intent.putExtra(RESPONSE_SCHOOL_NAME, (String)extraMap.get(GuideFindDepartmentLayout.UNIVERSITY));
    		intent.putExtra(RESPONSE_DEPARENT_NAME, (String)extraMap.get("department"));

    		intent.putExtra("type", 1);
            intent.putExtra("operation_type", 1);
    		// With 1, the result of SchoolSettingActivity comes back through onActivityResult;
    		// otherwise the prepared intent itself becomes this activity's result.
    		if (operationType == 1) {
                startActivityForResult(intent, TOKEN);
    		} else {
    		    setResult(RESULT_OK, intent);
    		    finish();
    		}
    	// The new-card case falls through to default, which does nothing; child stays null, so the
    	// flipper is untouched.
    	default:
    		break;
    	}
    	if (child != null) {
			// Removing and re-adding moves the child to the end, so the shown view is always last,
			// which Back relies on. For example, [university, department] becomes [department,
			// university] when returning to the search, with index 1 shown.
			mainFlipper.removeView(child);
			mainFlipper.addView(child);
			mainFlipper.setDisplayedChild(mainFlipper.getChildCount() - 1);
    	}
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean valid = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			int index = mainFlipper.getDisplayedChild();
			
			// On the first child, control falls through to default, so the superclass handles
			// Back; otherwise the last view is removed and the key is consumed.
			if (index > 0) {
				mainFlipper.removeViewAt(mainFlipper.getChildCount() - 1);
				break;
			}
		default:
			valid = super.onKeyDown(keyCode, event);
			break;
		}
		return valid;
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result is passed up unchanged and the picker closes; a cancelled result leaves
        // the user on the current step.
        if(resultCode == RESULT_OK){
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void exitWithExtra(String schoolName, String departmentName, String enterYear,
            String education, boolean visible) {
        // Returns the school, department, "enter_year", education and visibility to the caller,
        // then closes.
        Intent response = new Intent();
        response.putExtra(GuideFindDepartmentLayout.UNIVERSITY, schoolName);
        response.putExtra("department", departmentName);
        response.putExtra("enter_year", enterYear);
        response.putExtra(RESPONSE_EDUCATION, education);
        response.putExtra(RESPONSE_VISIBLE, visible);
        setResult(RESULT_OK, response);
        finish();
    }
}
