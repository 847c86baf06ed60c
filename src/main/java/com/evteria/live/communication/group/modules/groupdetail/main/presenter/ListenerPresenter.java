/*
 * Presenter with BasePresenter2 lifecycle that keeps a ResultCallback, given at construction, in a
 * private field.
 */
package com.evteria.live.communication.group.modules.groupdetail.main.presenter;

import com.base.callback.ResultCallback;
import com.base.lifecycle.BasePresenter2;

public class ListenerPresenter extends BasePresenter2 {

    private ResultCallback listener;


    public ListenerPresenter(ResultCallback listener){
        this.listener = listener;
    }


}
