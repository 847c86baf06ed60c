/*
 * Drives the emoticon pack panel: it loads a pack's details, lists its pictures and deletes it.
 * Each runs as an Rx stream on the io scheduler, reports to the SmileyPanel.Callback on the main
 * thread and ends when the presenter is destroyed. Downloads are started and cancelled through
 * AnimeDownloadManager, whose progress and state arrive as EventBus events. The presenter
 * registers on construction, unregisters in destroy and ignores events for any pack other than the
 * one last passed to loadPackage.
 */
package com.evteria.live.communication.chat.common.dbload;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.base.app.GlobalData;
import com.base.dialog.ProgressDialog2;
import com.base.lifecycle.BasePresenter2;
import com.base.utils.toast.ToastHelper2;
import com.evteria.live.common.smiley.animation.AnimeDownloadManager;
import com.evteria.live.common.smiley.animation.AnimeInfo;
import com.evteria.live.common.smiley.animation.AnimeItem2;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.contract.SmileyPanel;
import com.evteria.live.communication.chat.common.db.ChatDbPlaceholder;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EmoticonPresenter extends BasePresenter2 {
    /**
     * Log tag shared by the helper action and loader classes in this package.
     */
    final static String TAG = "e";

    SmileyPanel.Callback view;
    ChatDbPlaceholder model;

    /**
     * The pack whose download events reach the view; only loadPackage sets it, and it is 0 until
     * then.
     */
    private int packageId;

    public EmoticonPresenter(SmileyPanel.Callback v) {
        this.view = v;
        this.model = new ChatDbPlaceholder();
        // EventBus rejects registering the same subscriber twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void loadPackage(int id_) {
        // packageId is set before the load starts, so download events that arrive during the load
        // already match.
        this.packageId = id_;
        Observable.create(new PackageDetailLoader(EmoticonPresenter.this, id_))
                .compose(this.<AnimeInfo>bindUntilEvent(BasePresenter2.LifecycleEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DetailResultAction(EmoticonPresenter.this), new DetailErrorAction(EmoticonPresenter.this));
    }

    public void savePackage(AnimeInfo pack) {
        AnimeDownloadManager.enqueue(pack);
    }

    public void removePackage(AnimeInfo pack) {
        AnimeDownloadManager.cancelDownload(pack.getId());
    }

    public void deletePackage(AnimeInfo pack) {
        // The dialog is handed to both result handlers, which dismiss it on success or failure.
        ProgressDialog2 dialog = ProgressDialog2.createProgressDialog(GlobalData.app(),
                null,
                GlobalData.app().getString(R.string.anime_delete_ing));
        Observable.create(new DeleteCheckSubscribe(EmoticonPresenter.this, pack))
                .compose(this.<Boolean>bindUntilEvent(BasePresenter2.LifecycleEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DeleteResultAction(EmoticonPresenter.this, dialog), new DeleteErrorAction(EmoticonPresenter.this, dialog));
    }

    public void loadEmoticonList(AnimeInfo pack) {
        Observable.create(new EmoticonListLoader(EmoticonPresenter.this, pack))
                .compose(this.<List<AnimeItem2>>bindUntilEvent(BasePresenter2.LifecycleEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ListResultAction(EmoticonPresenter.this), new ListErrorAction(EmoticonPresenter.this));
    }

    @Override
    public void destroy() {
        super.destroy();
        // Unregistering stops download events from updating the view after destroy.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AnimeDownloadManager.AnimeProgressEvent event) {
        if (event.getId() != packageId) {
            return;
        }
        int percent = event.getPercent();
        // Any progress event for the current pack sets the view to selection state 3 and passes
        // the percent to onPageChanged.
        this.view.onSelectionChanged(3);
        this.view.onPageChanged(percent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AnimeDownloadManager.AnimeStateEvent event) {
        if (event == null || event.getInfo() == null || event.getInfo().getId() != packageId) {
            return;
        }
        // State 0 sets the view to 4 with a success toast, states 1 and 2 both set it to 2 with a
        // cancel or failure toast, and any other state is ignored.
        if (event.getState() == 0) {
            this.view.onSelectionChanged(4);
            ToastHelper2.showResIdLegacy(GlobalData.app(), R.string.anime_download_success);
        } else if (event.getState() == 1) {
            this.view.onSelectionChanged(2);
            ToastHelper2.showResIdDelayed(R.string.anime_download_cancel_already, 1500L);
        } else if (event.getState() == 2) {
            this.view.onSelectionChanged(2);
            ToastHelper2.showResId(R.string.anime_download_failed);
        }
    }
}
