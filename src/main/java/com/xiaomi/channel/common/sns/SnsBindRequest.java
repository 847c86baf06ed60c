package com.xiaomi.channel.common.sns;

import com.xiaomi.channel.common.CommonApplication;

/** The request code an SNS bind screen is started for, so its result can be told apart. */
public class SnsBindRequest {
    public final static int REQUEST_CODE = CommonApplication.getRequestCode();
}
