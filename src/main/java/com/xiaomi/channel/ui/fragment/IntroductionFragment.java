/*
 * Declares constants only: a request code drawn once from GlobalData, and an extra key whose
 * integer values say why the fragment was shown.
 */
package com.xiaomi.channel.ui.fragment;

import com.base.app.GlobalData;

public class IntroductionFragment extends BaseFragment {
    public static final int REQUEST_CODE = GlobalData.getRequestCode();
    
    /** 出现该Fragment的原因 */
    public static final String EXTRA_FROM = "extra_from";
    /** 出现该Fragment的原因-从注册页面进来的 */
    public static final int EXTRA_FROM_REGISTER = 301;
    /**
     * Code 302 sits between the register and login codes.
     */
    public static final int EXTRA_FROM_SNS_INFO = 302;
    /** 出现该Fragment的原因-从登录页面进来的 */
    public static final int EXTRA_FROM_LOGIN = 303;
    /** 出现该Fragment的原因-系统账号登录的 */
    public static final int EXTRA_FROM_SYSTEM_LOGIN = 304;
    
    /**
     * Replaces BaseFragment's default of 0 with the class-wide code.
     */
    @Override
    public int getRequestCode() {
        return REQUEST_CODE;
    }

}
