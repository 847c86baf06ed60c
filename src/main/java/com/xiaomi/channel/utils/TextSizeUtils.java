/*
 * Turns a font-size level into pixel text sizes. Levels run from 0 (largest) to 4 (standard) and
 * index each size table. The level is kept in sCurrentFontSize: it is read once from the
 * "pref_msg_bubble_text_size" preference, or set by initFontMode from the system Configuration's
 * uiMode. The two sizes computed from it are cached lazily, and refreshTextSize recomputes them
 * when the level changes. The tables are filled during static initialization, so GlobalData.app()
 * must already return the application when the class first loads.
 */
package com.xiaomi.channel.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.R;

public class TextSizeUtils {
	private static final String TAG = "TextSizeUtils";	
	
	//编辑框的文本大小
	public static final float EDITTEXT_TEXTSIZE_DP_STANDARD = 15;//普通 15sp
	public static final float EDITTEXT_TEXTSIZE_DP_HUGE = 24;//小米 24sp
	
	//小米定义使用的
	public static final int FONT_SIZE_GODZILLA = 0;//最大
	public static final int FONT_SIZE_HUGE = 1;//特大
	public static final int FONT_SIZE_BIG = 2;//大
	public static final int FONT_SIZE_MIDDLE = 3;//中
	public static final int FONT_SIZE_STANDARD = 4;//正常/标准
	public static final int FONT_SIZE_UNKNOWN = -1;
	
	/**
	 * -1 means the level has not been loaded; initCurrentTextSizeFromSp reads the preference only
	 * while it is negative.
	 */
	public static int sCurrentFontSize = FONT_SIZE_UNKNOWN;
	
	/**
	 * 0.0f marks a size not computed yet; once set, it changes only through refreshTextSize.
	 */
	private static float sTextSize1 = 0.0f;
	private static float sTextSubjectSize1 = 0.0f;
	
	//标准字体
	private static final float sTextSizeArray1[] = {
			GlobalData.app().getResources().getDimensionPixelSize(R.dimen.standard_text_size_1_xxxh),	
			GlobalData.app().getResources().getDimensionPixelSize(R.dimen.standard_text_size_1_xxh),
			GlobalData.app().getResources().getDimensionPixelSize(R.dimen.standard_text_size_1_xh),
			GlobalData.app().getResources().getDimensionPixelSize(R.dimen.standard_text_size_1),
			GlobalData.app().getResources().getDimensionPixelSize(R.dimen.standard_text_size_1_small)
	};
	
	//标准聊天消息主题字体
	private static final float sTextSizeSubjectArray1[] = {
			GlobalData.app().getResources().getDimensionPixelSize(R.dimen.standard_text_size_subject_xxxh),
			GlobalData.app().getResources().getDimensionPixelSize(R.dimen.standard_text_size_subject_xxh),
			GlobalData.app().getResources().getDimensionPixelSize(R.dimen.standard_text_size_subject_xh),
			GlobalData.app().getResources().getDimensionPixelSize(R.dimen.standard_text_size_subject_1),
			GlobalData.app().getResources().getDimensionPixelSize(R.dimen.standard_text_size_subject_1_small)
	};
	
	public static  float getSubjectTextSize(Context context){
		if(sTextSubjectSize1 == 0.0f){
			sTextSubjectSize1 = getTextSize(context,sTextSizeSubjectArray1);
		}

		return sTextSubjectSize1;	
	}
	
	
	public static  float getFirstTextSize(Context context){
		if(sTextSize1 == 0.0f){
			sTextSize1 = getTextSize(context,sTextSizeArray1);
		}
		return sTextSize1;
	}
	
	
	
	/**
	 * As with the private tables, entry order follows the level constants: index 0 is the largest,
	 * index 4 the standard size.
	 */
	public static final float sMainTabTextSize[] = {
		GlobalData.app().getResources().getDimensionPixelSize(R.dimen.maintab_text_size_godzilla),
		GlobalData.app().getResources().getDimensionPixelSize(R.dimen.maintab_text_size_huge),
		GlobalData.app().getResources().getDimensionPixelSize(R.dimen.maintab_text_size_big),
		GlobalData.app().getResources().getDimensionPixelSize(R.dimen.maintab_text_size_middle),
		GlobalData.app().getResources().getDimensionPixelSize(R.dimen.maintab_text_size_standard),
	};
	
	public static void initCurrentTextSizeFromSp(Context context){
		// Once a level is known it is only capped at standard, so later changes to the preference
		// are not picked up here.
		if (sCurrentFontSize >= 0) {
			if (sCurrentFontSize > FONT_SIZE_STANDARD) {
				sCurrentFontSize = FONT_SIZE_STANDARD;
			}	
			return ;
		}

		if (context == null) {
			context = GlobalData.app();
		}
		if (context == null) {
			MyLog.w(TAG +" initCurrentTextSizeFromSp context == null");
			return;
		}
		
		sCurrentFontSize = MLPreferenceUtils.getSettingInt(context, 
				"pref_msg_bubble_text_size", FONT_SIZE_STANDARD);
		// Out-of-range stored values are clamped: for example, -3 becomes 0 (largest) and 7
		// becomes 4 (standard).
		if (sCurrentFontSize < 0) {
			sCurrentFontSize = FONT_SIZE_GODZILLA;
		}
		if (sCurrentFontSize > FONT_SIZE_STANDARD) {
			sCurrentFontSize = FONT_SIZE_STANDARD;
		}	
	}
	
	public static float getTextSize(Context context,float[] textSizeArray){
		initCurrentTextSizeFromSp(context);
		MyLog.w(TAG +" getTextSize fontSizeIndex="+sCurrentFontSize);
		// Covers the case where no context was available, leaving the level at -1; standard is
		// then used.
		if (sCurrentFontSize < 0 || sCurrentFontSize > FONT_SIZE_STANDARD) {
			sCurrentFontSize =  FONT_SIZE_STANDARD;
		}

		float size = getTextSize(textSizeArray,sCurrentFontSize);
		return size;
	}
	
	private static float getTextSize(float[] textSizeArray,int fontSizeIndex){
		// Negative indexes map to the largest size, index 0.
		if (fontSizeIndex <= 0) {
			fontSizeIndex = 0;
		}

		if (fontSizeIndex >= textSizeArray.length) {
			fontSizeIndex = sCurrentFontSize;
		}
		return textSizeArray[fontSizeIndex];
	}
	
	/**
	 * Updates both cached sizes and the level but does not persist the level, and always returns
	 * true.
	 */
	public static boolean refreshTextSize(int fontSizeIndex){
		sTextSize1 = getTextSize(sTextSizeArray1,fontSizeIndex);
		sTextSubjectSize1 = getTextSize(sTextSizeSubjectArray1,fontSizeIndex);
		sCurrentFontSize = fontSizeIndex;
		return true;
	}
	
    /**
     * 初始化字体模式
     * 小米的字体模式定义：
     * UI_Mode_Huge=0x0f;//特大
     * UI_Mode_Big=0x0e;//大
     * UI_Mode_Middle=0x0d;//中
     * UI_Mode_Standard=0x0c;//正常	
     */
    public static int initFontMode(Context baseContext,Configuration config){
    	// A null config means the system configuration is read; the result is then compared
    	// against the uiMode stored from the last such call.
    	boolean setDefaultFont = false;
    	if (config == null) {
			 config = Resources.getSystem().getConfiguration();
			 setDefaultFont = true;
    	}

    	// Only the low bits are compared against the modes listed above. For example, a uiMode of
    	// 0x1d masks to 0x0d, giving level 3 (FONT_SIZE_MIDDLE). A value that matches none of the
    	// modes keeps the current level.
    	int mode = config.uiMode & Configuration.UI_MODE_TYPE_MASK;
    	int temp = sCurrentFontSize;
    	
		if (mode == 0x0c) {
			temp = FONT_SIZE_STANDARD;
		}
		else if (mode == 0x0d) {
			temp = FONT_SIZE_MIDDLE;
		}
		else if (mode == 0x0e) {
			temp = FONT_SIZE_BIG;
		}
		else if (mode == 0x0f) {
			temp = FONT_SIZE_HUGE;
		}
		//最大字体	
		else if (mode == 0x0b) {
			temp = FONT_SIZE_GODZILLA;
		}else if(config.uiMode == 17){
			temp = FONT_SIZE_STANDARD;
		}
		
		sCurrentFontSize = temp;
		MyLog.w(TAG +" initFontMode fontSizeIndex="+sCurrentFontSize);
		if (setDefaultFont) {
	    	int uiMode = MLPreferenceUtils.getSettingInt(baseContext, "pref_miui_text_size", -1);
			MyLog.w(TAG +" initFontMode uiMode="+uiMode+",config.uiMode="+config.uiMode);
			// If the system mode equals the stored one, the method returns without refreshing
			// sizes or saving the level, though sCurrentFontSize has already been set above.
			if (config.uiMode == uiMode) {
				return temp;
			}

			MLPreferenceUtils.setSettingInt(baseContext, "pref_miui_text_size", config.uiMode);		
		}

		// With a caller-supplied config this always runs: caches are recomputed and the level is
		// saved for initCurrentTextSizeFromSp.
		refreshTextSize(sCurrentFontSize);
		MyLog.w(TAG +" initFontMode setSettingInt fontSizeIndex="+sCurrentFontSize);
		MLPreferenceUtils.setSettingInt(baseContext, "pref_msg_bubble_text_size", sCurrentFontSize);		
		return sCurrentFontSize;
    }  
}
