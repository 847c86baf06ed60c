/*
 * Points the base router at ConsumeConfig's handlers for the "consume" host.
 */
package com.xiaomi.mirec.Router;

public class RouterConsumeHandler extends BaseRouterHandler {
    @Override
    public Class getHandlerClass() {
        return ConsumeConfig.class;
    }
}
