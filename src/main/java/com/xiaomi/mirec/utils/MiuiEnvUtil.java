package com.xiaomi.mirec.utils;

import com.xiaomi.mirec.settings.CommonPref;

/**
 * miuiEnv 가 default 일 경우에만 DeviceUtils.isMIUI() 를 참조
 */
public class MiuiEnvUtil {

    public static final String PREF_MIUI_ENV = "miuiEnv";

    private MiuiEnvUtil(){}

    /**
     * Stored values: 0 follows the device, 1 forces non-MIUI, 2 forces MIUI.
     */
    private static final int ENV_DEFAULT = 0; //기기 판단에 따름

    private static final int ENV_FORCE_NO_MIUI = 1; //NO MIUI

    private static final int ENV_FORCE_MIUI = 2; //MIUI

    /**
     * 현재 환경 획득
     * @return 현재 환경
     */
    public static int getMiuiEnv(){
        return CommonPref.getInt(PREF_MIUI_ENV, 0);
    }

    /**
     * 강제환경 설정
     */
    public static void setMiuiEnv(int env){
        CommonPref.putInt(PREF_MIUI_ENV, env);
    }

    /**
     * 현재 환경이 기본환경인가 판단
     *
     * @return 현재 환경이 기본환경인지 여부
     */
    public static boolean isDefaultMiuiEnv(){
        return getMiuiEnv()==ENV_DEFAULT;
    }

    /**
     * 현재 미유이환경인가 판단
     */
    public static boolean isMiui(){
        int env = getMiuiEnv();
        if(env == ENV_DEFAULT){
            return DeviceUtils.isMIUI();
        }
        // Any stored value other than 0 or 1 counts as MIUI.
        return (env!=ENV_FORCE_NO_MIUI);
    }

}
