/*
 * Keeps only the picture id of a protobuf Medal; the no-arg constructor leaves it null.
 */
package com.mi.live.data.profile;

import com.evteria.live.proto.User.Medal;

import java.io.Serializable;

/**
 * 徽章信息
 */
public class MedalInfo implements Serializable {
    private String picId;

    public MedalInfo(Medal medal) {
        picId = medal.getPicId();
    }
    public MedalInfo() {
    }
}
