/*
 * Holds the intent action names and extra keys that senders and receivers of the account
 * activation flow must agree on, as plain string constants with no logic. ActivateStatusReceiver
 * registers for the status-changed and SIM-state-changed actions and reads the SIM index,
 * insertion and status extras listed under them.
 */
package com.xiaomi.accountsdk.activate;

public class ActivateIntent {
    public static final String ACTION_ACTIVATE_PHONE = "android.intent.action.XIAOMI_ACTIVATE_PHONE";

    public static final String EXTRA_ACTIVATE_PHONE = "extra_activate_phone";
    public static final String EXTRA_ACTIVATE_METHOD = "extra_activate_method";
    public static final String EXTRA_ACTIVATE_FEATURE_INDEX = "extra_activate_feature_index";
    public static final String EXTRA_ACTIVATE_REASON = "extra_activate_reason";
    public static final String EXTRA_SIM_PASS_TOKEN = "extra_sim_pass_token";
    public static final String EXTRA_ACTIVATE_SOURCE = "extra_activate_source";
    public static final String EXTRA_ACTIVATE_ERROR_CODE = "extra_activate_err_code";
    public static final String EXTRA_CALLBACK = "EXTRA_CALLBACK";
    public static final String EXTRA_SIM_ID = "extra_simId";
    public static final String EXTRA_ACTIVATE_PROMPT_ONLY = "extra_activate_prompt_only";
    public static final String EXTRA_ACTIVATE_PROMPT_RESPONSE = "extra_activate_prompt_extra";

    /**
     * These account keys lack the extra_ prefix, so a receiver must look them up by these exact
     * strings.
     */
    public static final String EXTRA_XIAOMI_ACCOUNT_USER_ID = "user_id";
    public static final String EXTRA_XIAOMI_ACCOUNT_NAME = "user_name";
    public static final String EXTRA_ACTIVATE_DEFAULT_PHONE_NUMBER = "extra_activate_default_phone_number";

    public static final String ACTION_ACTIVATE_STATUS_CHANGED = "com.xiaomi.action.ACTIVATE_STATUS_CHANGED";
    public static final String ACTION_MICLOUD_SIM_STATE_CHANGED =
            "com.xiaomi.action.MICLOUD_SIM_STATE_CHANGED";
    /**
     * ActivateStatusReceiver reads this with a default of -1 and acts only on the values 0 and 1,
     * the two slots it caches.
     */
    public static final String EXTRA_SIM_INDEX = "extra_sim_index";
    public static final String EXTRA_SIM_INSERTED = "extra_sim_inserted";
    /**
     * ActivateStatusReceiver reads this as an int and expects 1, 2 or 3, which it maps to
     * unactivated, activating and activated.
     */
    public static final String EXTRA_SIM_ACTIVATE_STATUS = "extra_sim_inserted";

    public static final String ACTION_SET_ACTIVATE_PROGRESS_CALLBACK =
            "com.xiaomi.action.ACTION_SET_ACTIVATE_PROGRESS_CALLBACK";

    public static final String ACTION_ACTIVATION_SMS_RECEIVED =
            "com.xiaomi.action.ACTIVATION_SMS_RECEIVED";
    public static final String EXTRA_ACTIVATION_SMS_MSG_ID = "extra_msg_id";
    public static final String EXTRA_ACTIVATION_SMS_VKEY1 = "extra_vkey1";
    public static final String EXTRA_ACTIVATION_SMS_ADDRESS = "extra_address";
}
