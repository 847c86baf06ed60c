/*
 * Callback contract with one method per face-to-face response: one for a group build and one for a
 * group action.
 */
package com.evteria.live.communication.group.modules.facetoface.callback;

import com.xiaomi.channel.proto.FaceToFace.BuildGroupRsp;
import com.xiaomi.channel.proto.FaceToFace.GroupActionRsp;

public interface FaceToFaceCallback {
    void onBuildGroupResult(BuildGroupRsp rsp);
    void onGroupActionResult(GroupActionRsp rsp);
}
