/*
 * Abstract error callback; AivsEngine.registerCapability stores any subclass under the
 * ErrorCapability.class key, replacing any earlier one.
 */
package com.xiaomi.ai.capability;

import com.xiaomi.ai.error.AivsError;

public abstract class ErrorCapability implements Capability {
    /**
     * 错误指令回调（可忽略）
     *
     * <p>SDK发生错误时，通过此回调接口通知客户端
     *
     * @param error SDK抛出的错误，用户可以通过这个error针对性处理
     */
    public abstract void onError(AivsError error);
}
