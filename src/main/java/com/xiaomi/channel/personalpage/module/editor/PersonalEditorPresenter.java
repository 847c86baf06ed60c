/*
 * Sends profile edits to the server through UserInfoService and reports each outcome to the single
 * IUpdateListener given at construction. Each request is subscribed on the IO scheduler, observed
 * on the Android main thread and composed with the listener's bindUntilEvent, so callbacks run on
 * the UI thread and are dropped once the listener's bound event fires. Every callback carries a
 * key type so one listener can tell which request finished. The Lifecycle methods hold no logic,
 * so nothing here is cancelled through them.
 */
package com.xiaomi.channel.personalpage.module.editor;

import com.base.app.GlobalData;
import com.base.lifecycle.Lifecycle;
import com.base.log.MyLog;
import com.base.view.EventBindable;
import com.mi.live.data.repository.datasource.UserInfoService;
import com.evteria.live.main.R;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 编辑个人资料业务控制层
 */
public class PersonalEditorPresenter implements Lifecycle {
    private static final String TAG = PersonalEditorPresenter.class.getSimpleName();
    private static final int DUPLICATE_ERROR_CODE = 6047;

    /**
     * KEY_TYPE_COMMONDATA 普通用户信息保存的key类型的值
     */
    public static final int KEY_TYPE_COMMONDATA = 1;
    /**
     * Key types echoed back to the listener; of these, this class itself only ever sends
     * KEY_TYPE_COMMONDATA and KEY_TYPE_USERINFO.
     */
    public static final int KEY_TYPE_USERID = 2;
    public static final int KEY_TYPE_USERINFO = 3;
    public static final int KEY_TYPE_OTHER = 4;
    public static final int KEY_TYPE_AVATAR = 5;
    public static final int KEY_TYPE_GENDER = 6;

    /**
     * 更新资料的回调
     */
    public IUpdateListener mUpdateListener;

    /**
     * 更新资料回调
     */
    public interface IUpdateListener extends EventBindable {
        void onUpdateSuccess(int keyType);

        /**
         * errorMsg is either the server's own message or a localized generic failure string chosen
         * by the request method.
         */
        void onUpdateFailed(int keyType, String errorMsg);
    }

    /**
     * The listener must be non-null, because both request methods call bindUntilEvent and the
     * result callbacks on it.
     */
    public PersonalEditorPresenter(IUpdateListener listener) {
        mUpdateListener = listener;
    }

    @Override
    public void start() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void destroy() {

    }

    /**
     * Forwards every argument, including updateAttrBit, unchanged to uploadUserProperties and maps
     * the response code to exactly one listener call.
     */
    public void doUpdateCommonData(final long uuid, final String username, final String avatar,
                                   final String nickname, final int updateAttrBit) {
        UserInfoService.uploadUserProperties(uuid, username, avatar, nickname, updateAttrBit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mUpdateListener.bindUntilEvent())
                .subscribe(uploadUserPropertiesRsp -> {
                    // Return code 0 is success; 7021 passes the server's error message through to
                    // the listener; any other code is logged and replaced by the generic
                    // edit_common_failed string.
                    if (uploadUserPropertiesRsp.getRetCode() == 0) {
                        mUpdateListener.onUpdateSuccess(KEY_TYPE_COMMONDATA);
                    } else if (uploadUserPropertiesRsp.getRetCode() == 7021) {
                        mUpdateListener.onUpdateFailed(KEY_TYPE_COMMONDATA, uploadUserPropertiesRsp.getErrMsg());
                    } else {
                        MyLog.d(TAG, " doUpdateUserInfo ret code : " + uploadUserPropertiesRsp.getRetCode());
                        mUpdateListener.onUpdateFailed(KEY_TYPE_COMMONDATA, GlobalData.getApplication().getString(R.string.edit_common_failed));
                    }
                }, throwable -> {
                    // Errors raised by the request get the same generic message as an unknown
                    // return code.
                    MyLog.e(TAG, " doUpdateUserInfo error : " + throwable);
                    mUpdateListener.onUpdateFailed(KEY_TYPE_COMMONDATA, GlobalData.getApplication().getString(R.string.edit_common_failed));
                });
    }

    /**
     * 扩展用户资料更改
     */
    public void doUpdateUserInfo(final long uuid, final String introdution, final String sign,
                                 final String city, final String province, final String birthDay,
                                 final String career, final List<String> girls,
                                 final List<String> boys, final List<String> sports,
                                 final List<String> musics, final List<String> foods,
                                 final List<String> books, final List<String> travels) {
        // The extended-info request emits a boolean, so there is no return code to inspect; false
        // and an error both yield edit_extra_failed.
        UserInfoService.updateExtUserInfo(uuid, introdution, sign,
                city, province, birthDay, career, girls, boys, sports, musics, foods, books, travels)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mUpdateListener.bindUntilEvent())
                .subscribe(success -> {
                    if (success) {
                        mUpdateListener.onUpdateSuccess(KEY_TYPE_USERINFO);
                    } else {
                        mUpdateListener.onUpdateFailed(KEY_TYPE_USERINFO, GlobalData.getApplication().getString(R.string.edit_extra_failed));
                    }
                }, throwable -> {
                    MyLog.e(TAG, " doUpdateUserInfo error : " + throwable);
                    mUpdateListener.onUpdateFailed(KEY_TYPE_USERINFO, GlobalData.getApplication().getString(R.string.edit_extra_failed));
                });
    }

}
