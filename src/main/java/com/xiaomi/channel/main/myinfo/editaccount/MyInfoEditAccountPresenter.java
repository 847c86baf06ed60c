/*
 * Presenter that holds its edit-account view weakly and reports edit results back to it; of the
 * lifecycle hooks, only destroy does anything, clearing that reference.
 */
package com.xiaomi.channel.main.myinfo.editaccount;

import com.base.lifecycle.Lifecycle;

import java.lang.ref.WeakReference;

public class MyInfoEditAccountPresenter implements Lifecycle {
    //---------------------------------------data---------------------------------------------------
    private WeakReference<IEditAccountView> mEditAccountViewRef;

    //--------------------------------------life cycle----------------------------------------------
    public MyInfoEditAccountPresenter(IEditAccountView pEditAccountView) {
        mEditAccountViewRef = new WeakReference<>(pEditAccountView);
    }

    //---------------------------------------logic--------------------------------------------------
    public void doEditAccount(long pUid, String pNewAccount) {
        // Reports success to the view straight away; neither the uid nor the new account is used
        // here.
        mEditAccountViewRef.get().onEditSuccess();
    }

    @Override
    public void destroy() {
        // After clear, the reference yields null, so the view is released from this presenter.
        if (mEditAccountViewRef != null) {
            mEditAccountViewRef.clear();
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }
}
