/*
 * Fetches one page of a user's blocker list as an RxJava source. call casts the subscriber and
 * runs fetchBlockerList on the subscribing thread. That method builds a request from uuid, limit
 * and offset and sends it through RelationApi. It emits one BlockerList followed by onCompleted
 * only when the response code is zero; every other outcome ends the stream with onError.
 */
package com.mi.live.data.buddycache;

import com.google.protobuf.InvalidProtocolBufferException;
import com.mi.live.data.repository.model.BlockerList;
import com.mi.milink.sdk.aidl.PacketData;
import com.evteria.live.proto.Relation.BlockerListRequest;
import com.evteria.live.proto.Relation.BlockerListResponse;

import java.io.IOException;

import rx.Observable;
import rx.Subscriber;

final class BlockerListSubscribe implements Observable.OnSubscribe {
    final long uuid;
    final int limit;
    final int offset;

    BlockerListSubscribe(long uuid, int limit, int offset) {
        this.uuid = uuid;
        this.limit = limit;
        this.offset = offset;
    }

    @Override
    public void call(Object input) {
        fetchBlockerList((Subscriber<? super BlockerList>) input);
    }

    public void fetchBlockerList(Subscriber<? super BlockerList> subscriber) {
        // A zero uuid or a zero limit fails at once without any network call, while offset is
        // passed on unchecked.
        if (uuid == 0 || limit == 0) {
            subscriber.onError(new Throwable("getBlockerList params error uuid = " + uuid + " count = " + limit));
            return;
        }
        PacketData packetData = RelationApi.sendRequest(new BlockerListRequest.Builder().setUserId(uuid).setLimit(limit).setOffset(offset).build().toByteArray(), "miliao.relation.blockerlist");
        // A missing response is reported through onError rather than as an empty stream.
        if (packetData == null) {
            subscriber.onError(new Throwable("responeData is null"));
            return;
        }
        try {
            BlockerListResponse blockerListResponse = BlockerListResponse.parseFrom(packetData.getData());
            if (blockerListResponse == null) {
                subscriber.onError(new Throwable("respone is null"));
                return;
            }
            // Zero is the only success code; for example, a code of 5 produces onError with the
            // message "ret code 5" and no onNext.
            if (blockerListResponse.getCode().intValue() == 0) {
                subscriber.onNext(new BlockerList(blockerListResponse));
                subscriber.onCompleted();
                return;
            }
            subscriber.onError(new Throwable("ret code " + blockerListResponse.getCode()));
        } catch (InvalidProtocolBufferException e) {
            subscriber.onError(e);
        } catch (IOException e2) {
            e2.printStackTrace();
            subscriber.onError(e2);
        }
    }
}
