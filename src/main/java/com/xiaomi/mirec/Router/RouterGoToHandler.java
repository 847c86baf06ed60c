/*
 * Points the base router at GoToConfig's handlers, which serve the "goto" host.
 */
package com.xiaomi.mirec.Router;

import com.xiaomi.mirec.Router.annotation.RouterExport;

@RouterExport
public class RouterGoToHandler extends BaseRouterHandler {
    @Override
    public Class getHandlerClass() {
        return GoToConfig.class;
    }
}
