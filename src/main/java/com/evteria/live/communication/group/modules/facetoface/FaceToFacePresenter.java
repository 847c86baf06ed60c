/*
 * Runs the face-to-face network calls on an IO thread and relays the results to a
 * FaceToFaceCallback. It keeps the room id, room code and member list in a FaceToFaceInfo model,
 * which the activity fills after a successful build. buildGroup sends the location and the code,
 * submitCreateGroup sends an open action for the stored room, and submitExitGroup sends a closed
 * action. Build and create results come back on the main thread through activity.bindUntilEvent().
 * The exit reply is discarded, and every error is only logged.
 */
package com.evteria.live.communication.group.modules.facetoface;

import android.location.Location;

import com.base.activity.BaseActivity;
import com.base.log.MyLog;
import com.base.utils.toast.ToastHelper2;
import com.mi.live.data.network.PacketSender;
import com.mi.live.data.model.GroupBuildResult;
import com.evteria.live.communication.R;
import com.evteria.live.communication.group.modules.facetoface.api.FaceToFaceApi;
import com.evteria.live.communication.group.modules.facetoface.callback.FaceToFaceCallback;
import com.evteria.live.communication.group.modules.facetoface.model.FaceToFaceInfo;
import com.xiaomi.channel.proto.FaceToFace.BuildGroupRsp;
import com.xiaomi.channel.proto.FaceToFace.GroupActionRsp;
import com.xiaomi.channel.proto.FaceToFace.MemberInfo;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FaceToFacePresenter {

    private final String TAG = "FaceToFacePresenter";

    FaceToFaceInfo model;
    FaceToFaceCallback listener;
    BaseActivity activity;

    public FaceToFacePresenter(BaseActivity activity, FaceToFaceCallback listener) {
        this.listener = listener;
        this.activity = activity;
        model = new FaceToFaceInfo();
    }

    public ArrayList<MemberInfo> getMembers() {
        return model.getMembers();
    }

    /**
     * The value stored here is the room number sent with each open or closed group action.
     */
    public void setCode(String code) {
        model.setRoomNum(code);
    }

    public void setMembers(ArrayList<MemberInfo> members) {
        model.setMembers(members);
    }

    public void setRoomId(String roomId) {
        model.setRoomId(roomId);
    }

    /**
     * Shows a toast and stops if the packet connection is down. Otherwise it sends an open action
     * for the stored room on an IO thread and hands the reply to the callback on the main thread.
     */
    public void submitCreateGroup() {
        if (!PacketSender.getInstance().isConnected()) {
            ToastHelper2.showResId(R.string.network_unable_hint);
            return;
        }
        Observable
                .fromCallable(this::sendCreateAction)
                .subscribeOn(Schedulers.io())
                .compose(activity.bindUntilEvent())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onActionResult, this::onActionError);
    }

    private GroupActionRsp sendCreateAction() {
        return FaceToFaceApi.sendGroupAction(model.getRoomId(), GroupBuildResult.STATE_OPEN, model.getRoomNum());

    }

    private void onActionResult(GroupActionRsp groupActionRsp) {
        listener.onGroupActionResult(groupActionRsp);
    }

    private void onActionError(Throwable throwable) {
        MyLog.errorWithTag(TAG, throwable.getMessage());
    }

    public void submitExitGroup() {
        // There is nothing to leave until a build reply has set both the room id and the room
        // number.
        if (model.getRoomId() == null || model.getRoomNum() == null) {
            return;
        }

        // Unlike the other calls, this one has no lifecycle binding and no main-thread hop. The
        // reply is ignored, so no view work depends on it.
        Observable
                .fromCallable(this::sendExitAction)
                .subscribeOn(Schedulers.io())
                .subscribe(FaceToFacePresenter::ignoreActionResult, this::onExitError);
    }

    private GroupActionRsp sendExitAction() {
        return FaceToFaceApi.sendGroupAction(model.getRoomId(), GroupBuildResult.STATE_CLOSED, model.getRoomNum());
    }

    private static void ignoreActionResult(GroupActionRsp groupActionRsp) {

    }

    private void onExitError(Throwable throwable) {
        MyLog.errorWithTag(TAG, throwable.getMessage());
    }

    public void buildGroup(Location location, String code) {
        // Same connection check as submitCreateGroup. The location and the four-digit code are
        // captured by the lambda and sent on an IO thread.
        if (!PacketSender.getInstance().isConnected()) {
            ToastHelper2.showResId(R.string.network_unable_hint);
            return;
        }
        Observable
                .fromCallable(() -> sendBuildRequest(location, code))
                .subscribeOn(Schedulers.io())
                .compose(activity.bindUntilEvent())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onBuildResult, this::onBuildError);

    }

    private static BuildGroupRsp sendBuildRequest(Location location, String roomNum) {
        return FaceToFaceApi.buildGroup(location, 0, roomNum);
    }


    private void onBuildResult(BuildGroupRsp buildGroupRsp) {
        listener.onBuildGroupResult(buildGroupRsp);
    }


    private void onBuildError(Throwable throwable) {
        MyLog.errorWithTag(TAG, throwable.getMessage());
    }

    /**
     * Called from onDestroy to drop this presenter's references to the activity and its callback.
     */
    public void release() {
        activity = null;
        listener = null;
    }
}
