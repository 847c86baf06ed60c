/*
 * Builds one emoticon pack's AnimeInfo on subscription. It fetches the pack detail from the server
 * and merges it into the copy stored for the current user, or into a new one. It fills in the
 * download URL and size if they are missing, then emits the info once. If the fetch returns null,
 * nothing is emitted and the stream only completes. EmoticonPresenter.loadPackage runs it on the
 * io scheduler, and DetailResultAction receives the info.
 */
package com.evteria.live.communication.chat.common.dbload;

import android.text.TextUtils;

import com.base.log.MyLog;
import com.evteria.live.common.smiley.animation.AnimeEmoticonManager;
import com.evteria.live.common.smiley.animation.AnimeInfo;
import com.evteria.live.common.smiley.database.EmoticonStore;
import com.mi.live.data.account.UserInfoManager2;
import com.evteria.live.proto.Emoticon.EmoticonPackageDetail;
import com.evteria.live.proto.Emoticon.Language;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import rx.Observable;
import rx.Subscriber;

class PackageDetailLoader implements Observable.OnSubscribe<AnimeInfo> {
    final EmoticonPresenter presenter;
    final int packageId;

    PackageDetailLoader(EmoticonPresenter presenter, int packageId) {
        this.presenter = presenter;
        this.packageId = packageId;
    }

    @Override
    public void call(Subscriber subscriber) {
        emitPackage(subscriber);
    }

    public void emitPackage(Subscriber<? super AnimeInfo> subscriber) {
        EmoticonPackageDetail pkgModel = AnimeEmoticonManager.fetchPackageDetail(packageId);
        if (pkgModel != null) {
            long uid = UserInfoManager2.getInstance().getUid();
            AnimeInfo info = EmoticonStore.getInstance().getEmoticon(packageId, uid);
            if (info == null) {
                info = new AnimeInfo(packageId);
            }
            // Only the first description entry is read, and an empty name or text keeps the stored
            // value instead of blanking it.
            String name = pkgModel.getEmoticonPackageDespList().get(0).getName();
            if (!TextUtils.isEmpty(name)) {
                info.setName(name);
            }
            String desc = pkgModel.getEmoticonPackageDespList().get(0).getText();
            if (!TextUtils.isEmpty(desc)) {
                info.setDesc(desc);
            }
            info.setPicCount(pkgModel.getCount().intValue());
            info.setBaseUrl(pkgModel.getFileServerHost());
            info.setHeadUrl(pkgModel.getAuthorAvatar());
            String author = pkgModel.getAuthorDespList().get(0).getName();
            if (!TextUtils.isEmpty(author)) {
                info.setAuthor(author);
            }
            String page_ = pkgModel.getAuthorDespList().get(0).getText();
            if (!TextUtils.isEmpty(page_)) {
                info.setInstruction(page_);
            }
            // A stored URL is kept; only an empty one is replaced by the pack's remote zip URL.
            if (TextUtils.isEmpty(info.getUrl())) {
                info.setUrl(AnimeEmoticonManager.getRemoteZipUrl(packageId));
            }
            // 大小未知时通过连接读取压缩包长度
            if (info.getSize() == 0) {
                try {
                    // openConnection does not connect by itself; getContentLength makes the
                    // request and returns -1 when the server gives no length, and that value is
                    // stored as the size.
                    HttpURLConnection connection = (HttpURLConnection) (new URL(info.getUrl())).openConnection();
                    if (connection != null) {
                        info.setSize(connection.getContentLength());
                        connection.disconnect();
                    }
                } catch (IOException e) {
                    MyLog.infoWithThrowable(EmoticonPresenter.TAG, e);
                }
            }
            // Without an own flag the stored status stays; with one, owned packs get 4 and all
            // others get 2.
            if (pkgModel.hasOwn()) {
                if (pkgModel.getOwn()) {
                    info.setStatus(4);
                } else {
                    info.setStatus(2);
                }
            }
            subscriber.onNext(info);
        }
        subscriber.onCompleted();
    }
}
