/*
 * RxJava OnSubscribe that uploads basic profile properties for one user on each subscription. It
 * checks the id, builds an UploadUserPropertiesReq and sends it synchronously via
 * UserInfoService.sendRequest under command miliao.user.uploaduserpro. It then emits the parsed
 * response. Unlike ExtUserInfoUploadCall, it does not judge the retcode: the subscriber receives
 * the whole response and must check it.
 */
package com.mi.live.data.repository.datasource;

import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.mi.milink.sdk.aidl.PacketData;
import com.evteria.live.proto.User.UploadUserPropertiesReq;
import com.evteria.live.proto.User.UploadUserPropertiesRsp;

import java.io.IOException;

import rx.Observable;
import rx.Subscriber;

final class UploadUserPropertiesCall implements Observable.OnSubscribe<UploadUserPropertiesRsp> {
    final long userId;
    final String nickname;
    final String sign;
    final int gender;
    final String birthday;

    UploadUserPropertiesCall(long userId, String nickname, String sign, int gender, String birthday) {
        this.userId = userId;
        this.nickname = nickname;
        this.sign = sign;
        this.gender = gender;
        this.birthday = birthday;
    }

    @Override
    public void call(Subscriber<? super UploadUserPropertiesRsp> subscriber) {
        doUpload(subscriber);
    }

    public void doUpload(Subscriber<? super UploadUserPropertiesRsp> subscriber) {
        // An id of 0 or below fails with onError before anything is sent.
        if (userId <= 0) {
            subscriber.onError(new Throwable(" updateUserProfile failed because params uuid = " + userId));
            return;
        }
        UploadUserPropertiesReq.Builder builder = new UploadUserPropertiesReq.Builder().setZuid(userId);
        // A null or empty nickname or birthday is left unset, and so is a gender of 0 or below.
        if (!TextUtils.isEmpty(nickname)) {
            builder.setNickname(nickname);
        }
        // Unlike the other optional fields, sign is set every time, so an empty string is sent as
        // empty.
        builder.setSign(sign);
        if (gender > 0) {
            builder.setGender(gender);
        }
        if (!TextUtils.isEmpty(birthday)) {
            builder.setBirthday(birthday);
        }

        byte[] reqData = builder
                .build()
                .toByteArray();
        PacketData rspData = UserInfoService.sendRequest(reqData, "miliao.user.uploaduserpro");
        if (rspData != null) {
            try {
                UploadUserPropertiesRsp rsp = UploadUserPropertiesRsp.parseFrom(rspData.getData());
                if (rsp != null) {
                    // Every response that parses is emitted, whatever its retcode, and then the
                    // stream completes.
                    subscriber.onNext(rsp);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new Throwable(" updateUserProfile failed because rsp null"));
                }
            } catch (InvalidProtocolBufferException e) {
                subscriber.onError(e);
            } catch (IOException e) {
                e.printStackTrace();
                subscriber.onError(e);
            }
        } else {
            subscriber.onError(new Throwable(" updateUserProfile failed because packetData null"));
        }
    }
}
