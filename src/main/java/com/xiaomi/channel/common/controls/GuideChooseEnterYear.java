package com.xiaomi.channel.common.controls;

import com.xiaomi.channel.ui.IActivityExitable;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.xiaomi.channel.common.LayoutIds;
import com.xiaomi.channel.common.ResIds;
import com.xiaomi.channel.common.StringIds;
import com.xiaomi.channel.common.controls.wheel.ArrayWheelAdapter;
import com.base.view.WheelView;

import java.util.Calendar;

/**
 * Display a list of students' enter year in wheel type view.
 */
public class GuideChooseEnterYear extends LinearLayout {
	
	/**
	 * Keys for passing school, department and enter year between screens.
	 */
	public static final String KEY_UNIVERSITY = "university";
	public static final String KEY_DEPARTMENT = "department";
	public static final String KEY_ENTER_YEAR = "enter_year";
	
	String universityName;
	String departmentName;
	String enterYear;
	
	/**
	 * MIN_YEAR starts the wheel. Years after MAX_YEAR follow the placeholder entry.
	 */
	private static final int MIN_YEAR = 1911;
	private static final int MAX_YEAR = 2008;
	
	IActivityExitable exitable;
	
	public GuideChooseEnterYear(Context context,
			IActivityExitable exitable,
			String universityName, String departmentName) {
		super(context);
		init(exitable, universityName, departmentName);
	}
	
	/**
     * Build the year list data for wheel view.
     * @param startYear the first year for the list
     * @param endYear the last year for the list
     * @param blankYear the year after which the placeholder entry is inserted
     * @return the total list, or null if the years are out of order
     */
    public static String[] buildYearRange(Context context, int startYear, int endYear, int blankYear) {
        // Requires startYear <= blankYear <= endYear. If the current year is before MAX_YEAR this
        // returns null.
        if ((startYear > endYear) || (startYear > blankYear) || (blankYear > endYear)) {
            return null;
        }
        // One slot per year plus one placeholder. For example, 1911..2012 with blank 2008 gives
        // 103 entries, with the placeholder at index 98.
        String[] years = new String[endYear - startYear + 2];
        int i = 0;
        for (; i < blankYear - startYear + 1; ++i) {
            years[i] = String.valueOf(startYear + i);
        }
        years[i++] = context.getString(StringIds.enter_year_placeholder);
        for (int j = 0; j < endYear - blankYear; ++j) {
            years[i + j] = String.valueOf(blankYear + 1 + j);
        }
        return years;
    }
	
	String[] years;
	
	public void initView() {
		LayoutInflater.from(getContext()).inflate(LayoutIds.guide_choose_enter_year, this);
		Calendar calendar = Calendar.getInstance();
        int endYear = calendar.get(Calendar.YEAR);
        // endYear is the current year and blankYear is MAX_YEAR, so the placeholder sits between
        // 2008 and 2009.
        years = buildYearRange(getContext(), MIN_YEAR, endYear, MAX_YEAR);
        
        WheelView yearWheel = (WheelView) findViewById(ResIds.year_wheel);
        Button okButton = (Button) findViewById(ResIds.ok_button);
        okButton.setOnClickListener(new EnterYearClickListener(this));
        
        yearWheel.addChangingListener(new EnterYearWheelListener(
        		this, getContext(), okButton, MIN_YEAR, MAX_YEAR));
        yearWheel.setAdapter(new ArrayWheelAdapter(years));
        // Index 98 is the placeholder slot: 2008 - 1911 + 1 = 98.
        yearWheel.setCurrentItem(98);
	}
	
	public void init(IActivityExitable exitable, String universityName, String departmentName) {
		this.exitable = exitable;
		this.universityName = universityName;
		this.departmentName = departmentName;
		initView();
	}

	/** The Complete button: hands school, department and the chosen year back to the host screen. */
	static class EnterYearClickListener implements android.view.View.OnClickListener {
		private final GuideChooseEnterYear layout;

		EnterYearClickListener(GuideChooseEnterYear layout) {
			this.layout = layout;
		}

		@Override
		public void onClick(android.view.View v) {
			if (layout.exitable != null) {
				layout.exitable.exitWithExtra(layout.universityName, layout.departmentName, layout.enterYear);
			}
		}
	}

	/**
	 * Keeps the chosen year: on the placeholder entry (the one after blankYear) the Complete button
	 * is off, on any real year it is on and that year is kept.
	 */
	static class EnterYearWheelListener implements WheelView.OnWheelChangedListener {
		private final GuideChooseEnterYear layout;
		private final Context context;
		private final Button okButton;
		private final int startYear;
		private final int blankYear;

		EnterYearWheelListener(GuideChooseEnterYear layout, Context context, Button okButton,
				int startYear, int blankYear) {
			this.layout = layout;
			this.context = context;
			this.okButton = okButton;
			this.startYear = startYear;
			this.blankYear = blankYear;
		}

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			if (oldValue == newValue || layout.years == null) {
				return;
			}
			if (newValue == blankYear - startYear + 1) {
				okButton.setEnabled(false);
			} else {
				okButton.setEnabled(true);
				layout.enterYear = layout.years[newValue];
			}
		}
	}
}
