/*
 * Turns the background-list response into BackgroundImageItem2 objects and passes them, or an
 * error code, to the presenter's view on the main thread.
 */
package com.evteria.live.communication.background.download;

import com.evteria.live.communication.background.BackgroundImageItem2;
import com.evteria.live.proto.Background.GetBackgroundImageRsp;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

class BackgroundsSubscriber extends Subscriber {

    final BackgroundPresenter presenter;

    BackgroundsSubscriber(BackgroundPresenter presenter) {
        super();
        this.presenter = presenter ;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        if (e != null) {
            presenter.view.showError(-1 , e.getMessage());
        }
    }

    @Override
    public void onNext(Object o) {
        GetBackgroundImageRsp response = (GetBackgroundImageRsp)o ;
        handleResponse(response);
    }

    /**
     * A retCode of 0 means success: each response item becomes a BackgroundImageItem2(md5, url) in
     * the same order, so three items give a three-element list. Any other retCode is passed to
     * showError unchanged. Neither call is made when the view is null.
     */
    public void handleResponse(GetBackgroundImageRsp response) {
        if (response.getRetCode().intValue() == 0) {
            if(presenter.view != null){
                List<BackgroundImageItem2> backgrounds = new ArrayList() ;
                for(int i = 0 ; i < response.getItemsList().size() ; i++){
                    backgrounds.add(new BackgroundImageItem2(response.getItemsList().get(i).getMd5(), response.getItemsList().get(i).getUrl()));
                }
                presenter.view.showBackgrounds(backgrounds);
            }
        } else {
            if (presenter.view != null) {
                presenter.view.showError(response.getRetCode().intValue(), "GetBackgroundImageResponse == null");
            }
        }
    }

}
