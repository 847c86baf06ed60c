package com.xiaomi.channel.tongUi.service;

import android.content.Context;

import com.xiaomi.channel.common.account.RegisterPhoneService;

/**
 * Contact actions of the old sign-up screens.
 */
public class ContactActionHelper {

    /**
     * Texts the registration SMS ("bd" + id + "/" + IMEI) to the registry number, which binds this
     * phone to the account just registered (RegisterSucceedActivity, SetPasswordActivity).
     */
    public static void sendSms(Context context, String id) {
        RegisterPhoneService.sendRegistrationSms(context, id);
    }
}
