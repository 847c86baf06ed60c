/*
 * A year picker in the school guide flow. It builds a wheel of enrolment years with a placeholder
 * entry, enables the OK button only while a real year is selected, and passes the school,
 * department and chosen year to the host through exitWithExtra. Construction runs init and then
 * onCreate, which inflates the layout and wires up the wheel and the button.
 */
package com.xiaomi.channel.mucinfo.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.controls.wheel.ArrayWheelAdapter;
import com.xiaomi.channel.common.controls.wheel.OnWheelChangedListener;
import com.xiaomi.channel.common.controls.wheel.WheelAdapter;
import com.base.view.WheelView;
import com.xiaomi.channel.mucinfo.utils.IActivityExitableControls;

import java.util.Calendar;

public class GuideChooseEnterYear extends LinearLayout{
	/**
	 * The wheel lists 1911 through 2008, then the placeholder, then every year after 2008 up to
	 * the current year.
	 */
	private static final int START_YEAR = 1911;
	private static final int BLANK_YEAR = 2008;
	private String schoolName;
	private String department;
	private String enterYear;
	public static final String UNIVERSITY = "university";
	public static final String DEPARTMENT = "department";
	public static final String ENTER_YEAR = "enter_year";
	private String [] yearArrs;//选择年份的array
	IActivityExitableControls parentExitableActivity;
	
    public GuideChooseEnterYear(Context paramContext,IActivityExitableControls guideFindUniversityControlActivity,String schoolName, String department) {
        super(paramContext);
        init(guideFindUniversityControlActivity,schoolName,department);
    }
    

    public void init(IActivityExitableControls guideFindUniversityControlActivity,String schoolName, String department)
    {
    	this.parentExitableActivity = guideFindUniversityControlActivity;
    	this.schoolName = schoolName;
    	this.department = department;
    	onCreate();
    }
		
	public void onCreate() 
	{
		LayoutInflater.from(getContext()).inflate(R.layout.guide_choose_enter_year, this);
		Calendar cal = Calendar.getInstance();
		int endY = cal.get(Calendar.YEAR);
		yearArrs = GuideChooseEnterYear.getArrayFromYears( getContext(),START_YEAR, endY, BLANK_YEAR);
		WheelView yearWheel  = (WheelView)findViewById(R.id.years);
		Button okBtn = (Button)findViewById(R.id.complete_btn);
		okBtn.setOnClickListener(new OkButtonOnClickListener());

		OnWheelChangedListener l = new YearWheelChangeListener(getContext(),okBtn,START_YEAR,BLANK_YEAR);
		yearWheel.addChangingListener(l);
		WheelAdapter chooseYearAdapter =  new ArrayWheelAdapter<String>(yearArrs);
		yearWheel.setAdapter(chooseYearAdapter);
		// 98 equals BLANK_YEAR - START_YEAR + 1, which is the placeholder's index. Changing either
		// constant means changing this value too.
		yearWheel.setCurrentItem(98); //初始值为98,即2008年之后的占位项
	}

	class YearWheelChangeListener implements OnWheelChangedListener {
		Context mContext;
		Button mOkButton;
		int blank;
		int startY;
		public YearWheelChangeListener(Context context, Button okBtn,int startY,int blank) {
			this.mContext  = context;
			this.mOkButton = okBtn;
			this.blank = blank;
			this.startY = startY;
		}

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			if(oldValue != newValue){
				// Choosing the placeholder index disables OK and keeps the previous enterYear. Any
				// real year enables OK and saves that year's text.
				if((this.blank - this.startY + 1) == newValue){
					this.mOkButton.setEnabled(false);
				}else{
					this.mOkButton.setEnabled(true);
					enterYear = yearArrs[newValue];
				}	
			}
		}
	}


	class OkButtonOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// enterYear stays null until the wheel has been moved onto a real year.
			parentExitableActivity.exitWithExtra(schoolName, department,enterYear,null,false);
		}
	}


	/**
	 * Example: startY 1911, blank 2008, endY 2024 gives a length of 115. Indexes 0 to 97 hold 1911
	 * to 2008, index 98 holds the placeholder string, and indexes 99 to 114 hold 2009 to 2024.
	 */
	public static String [] getArrayFromYears(Context context,int startY,int endY, int blank)
	{
		// Returns null unless startY <= blank <= endY holds, for example when the device clock
		// reads a year before 2008.
		if(startY>endY || startY>blank || blank>endY){
			return null;
		}
		// One slot for each year from startY to endY inclusive, plus one for the placeholder.
		String [] yearArrs = new String [endY-startY+2];
		int i = 0;
		for(i=0;i<blank-startY + 1;i++){
			yearArrs[i] = String.valueOf(startY+i);
		}
		yearArrs[i++] = context.getString(R.string.guide_select_enter_school_year);
		for(int k= 0;k<endY - blank;k++){
			yearArrs[i+k] = String.valueOf((blank+1)+k);
		}

		return yearArrs;
	}
}
