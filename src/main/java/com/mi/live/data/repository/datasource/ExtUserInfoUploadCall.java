/*
 * Builds a protobuf request for one user's extended profile and sends it through
 * UserInfoService.sendRequest under command miliao.user.uploadextuserinfobyid. The outcome goes to
 * an RxJava subscriber. The constructor only stores its arguments. All checks and building happen
 * in doUpload, which call runs on the subscribing thread, so each subscription makes its own
 * blocking upload. Text fields are sent only when non-null. All seven label groups are always
 * sent, and a group is empty when its list is null or empty. The subscriber gets true, false or an
 * error.
 */
package com.mi.live.data.repository.datasource;

import com.base.log.MyLog;
import com.google.protobuf.InvalidProtocolBufferException;
import com.mi.milink.sdk.aidl.PacketData;
import com.evteria.live.proto.User.ExtUserLabel;
import com.evteria.live.proto.User.SetExtensionUserInfoReq;
import com.evteria.live.proto.User.UploadUserPropertiesRsp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

final class ExtUserInfoUploadCall implements Observable.OnSubscribe<Boolean> {
    final long userId;
    final String career;
    final String field;
    final String organization;
    final String hometown;
    final String videoCoverUrl;
    final String videoUrl;

    /**
     * These are untyped lists, and the constructor keeps the caller's references. doUpload copies
     * each one into an ArrayList<String> only at subscription, so changes made to the lists before
     * then are what gets sent. labelsOfTypeN becomes label type N.
     */
    final List labelsOfType1;   // 个人标签1
    final List labelsOfType2;
    final List labelsOfType3;
    final List labelsOfType4;
    final List labelsOfType5;
    final List labelsOfType6;
    final List labelsOfType7;

    /**
     * Only stores references and checks nothing. A bad userId shows up later as onError, when the
     * Observable is subscribed.
     */
    ExtUserInfoUploadCall(long userId,
                          String career,
                          String field,
                          String organization,
                          String hometown,
                          String videocoverUrl,
                          String videourl,

                          List labelsOfType1,
                          List labelsOfType2,
                          List labelsOfType3,
                          List labelsOfType4,
                          List labelsOfType5,
                          List labelsOfType6,
                          List labelsOfType7
    ) {
        this.userId = userId;

        this.career = career;
        this.field = field;
        this.organization = organization;
        this.hometown = hometown;
        this.videoCoverUrl = videocoverUrl;
        this.videoUrl = videourl;

        this.labelsOfType1 = labelsOfType1;
        this.labelsOfType2 = labelsOfType2;
        this.labelsOfType3 = labelsOfType3;
        this.labelsOfType4 = labelsOfType4;
        this.labelsOfType5 = labelsOfType5;
        this.labelsOfType6 = labelsOfType6;
        this.labelsOfType7 = labelsOfType7;

    }

    @Override
    public void call(Subscriber<? super Boolean> subscriber) {
        doUpload(subscriber);
    }

    public void doUpload(Subscriber<? super Boolean> subscriber) {
        // A userId of 0 or below fails fast, before any request is built. For example, userId -1
        // gives an error message ending in "uuid = -1".
        if (userId <= 0) {
            subscriber.onError(new Throwable(" updateUserProfile failed because params uuid = " + userId));
            return;
        }
        SetExtensionUserInfoReq.Builder builder = new SetExtensionUserInfoReq.Builder().
                setZuid(userId);
        // Null means the field is left unset in the request. An empty string is still set and
        // sent.
        if (career != null) {
            builder.setCareer(career);
        }
        if (field != null) {
            builder.setField(field);
        }
        if (organization != null) {
            builder.setOrganization(organization);
        }
        if (hometown != null) {
            builder.setHometown(hometown);
        }
        if (videoCoverUrl != null) {
            builder.setVideocoverUrl(videoCoverUrl);
        }
        if (videoUrl != null) {
            builder.setVideoUrl(videoUrl);
        }

        // One ExtUserLabel is added for each type from 1 to 7, so the request always carries seven
        // entries. When a list is null or empty, that entry holds only its type and no strings.
        List<ExtUserLabel> labels = new ArrayList<>();

        ExtUserLabel.Builder labelBuilder = new ExtUserLabel.Builder().setLabelType(1);
        if (labelsOfType1 != null && labelsOfType1.size() > 0) {
            labelBuilder.addAllLabelString(new ArrayList<String>(labelsOfType1));
        }
        labels.add(labelBuilder.build());

        labelBuilder = new ExtUserLabel.Builder().setLabelType(2);
        if (labelsOfType2 != null && labelsOfType2.size() > 0) {
            labelBuilder.addAllLabelString(new ArrayList<String>(labelsOfType2));
        }
        labels.add(labelBuilder.build());

        labelBuilder = new ExtUserLabel.Builder().setLabelType(3);
        if (labelsOfType3 != null && labelsOfType3.size() > 0) {
            labelBuilder.addAllLabelString(new ArrayList<String>(labelsOfType3));
        }
        labels.add(labelBuilder.build());

        labelBuilder = new ExtUserLabel.Builder().setLabelType(4);
        if (labelsOfType4 != null && labelsOfType4.size() > 0) {
            labelBuilder.addAllLabelString(new ArrayList<String>(labelsOfType4));
        }
        labels.add(labelBuilder.build());

        labelBuilder = new ExtUserLabel.Builder().setLabelType(5);
        if (labelsOfType5 != null && labelsOfType5.size() > 0) {
            labelBuilder.addAllLabelString(new ArrayList<String>(labelsOfType5));
        }
        labels.add(labelBuilder.build());

        labelBuilder = new ExtUserLabel.Builder().setLabelType(6);
        if (labelsOfType6 != null && labelsOfType6.size() > 0) {
            labelBuilder.addAllLabelString(new ArrayList<String>(labelsOfType6));
        }
        labels.add(labelBuilder.build());

        labelBuilder = new ExtUserLabel.Builder().setLabelType(7);
        if (labelsOfType7 != null && labelsOfType7.size() > 0) {
            labelBuilder.addAllLabelString(new ArrayList<String>(labelsOfType7));
        }
        labels.add(labelBuilder.build());

        builder.addAllExtLabels(labels);

        byte[] reqData = builder
                .build()
                .toByteArray();

        // Blocks until sendRequest returns. A null PacketData skips parsing and ends in the
        // onError at the bottom.
        PacketData rspData = UserInfoService.sendRequest(reqData, "miliao.user.uploadextuserinfobyid");

        if (rspData != null) {
            try {
                UploadUserPropertiesRsp rsp = UploadUserPropertiesRsp.parseFrom(rspData.getData());
                if (rsp != null) {
                    // Retcodes 0 and 3401 both count as success and emit true. Any other code is
                    // logged and emits false. Callers must therefore check the emitted value, not
                    // just watch for errors.
                    if (rsp.getRetCode() == 0 || rsp.getRetCode() == 3401) {
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                    } else {
                        MyLog.errorWithTag(UserInfoService.TAG, " updateUserProfile failed because retcode " + rsp.getRetCode());
                        // On a rejected retcode, false is emitted and the stream then
                        // completes.
                        subscriber.onNext(false);
                        subscriber.onCompleted();
                    }
                } else {
                    subscriber.onError(new Throwable(" updateUserProfile failed because rsp null"));
                }

            } catch (InvalidProtocolBufferException e) {
                // A response that cannot be parsed reaches the subscriber as onError, not as
                // false.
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
