/*
 * Validates parsed server responses by comparing their status or return code with an expected
 * value and throwing StatusErrorException on a mismatch. The exception is thrown without a throws
 * clause, so callers get an unchecked exception. The overloads without an expected value use 1 for
 * status and 200 for return code.
 */
package com.xiaomi.mirec.utils.net;

import com.xiaomi.mirec.exception.StatusErrorException;
import com.xiaomi.mirec.model.ModeBase;
import com.xiaomi.mirec.model.NewsModeBase;

/**
 * 网络访问相关工具类
 */

public class NetUtil {
    //status 字段的正确值
    public static final int DEFAULT_CORRECT_STATUS = 1;
    //returnCode 字段的正确值
    public static final int DEFAULT_CORRECT_RETURN_CODE = 200;

    public static void checkStatus(ModeBase modeBase) {
        checkStatus(modeBase, DEFAULT_CORRECT_STATUS);
    }

    public static void checkStatus(ModeBase modeBase, int correctStatus) {
        // The message carries both the received status and the server's message text.
        if (modeBase.getStatus() != correctStatus) {
            throw new StatusErrorException(String.format("Error status : %d, error msg: %s", modeBase.getStatus(), modeBase.getMsg()));
        }
    }

    public static void checkStatus(NewsModeBase modeBase) {
        checkStatus(modeBase, DEFAULT_CORRECT_STATUS);
    }

    public static void checkStatus(NewsModeBase modeBase, int correctStatus) {
        if (modeBase.getStatus() != correctStatus) {
            throw new StatusErrorException(String.format("Error returnCode : %d", modeBase.getStatus()));
        }
    }

    public static void checkReturnCode(NewsModeBase modeBase) {
        checkReturnCode(modeBase, DEFAULT_CORRECT_RETURN_CODE);
    }

    public static void checkReturnCode(NewsModeBase modeBase, int correctReturnCode) {
        if (modeBase.getReturnCode() != correctReturnCode) {
            throw new StatusErrorException(String.format("Error status : %d", modeBase.getStatus()));
        }
    }
}
