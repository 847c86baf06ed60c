/*
 * Callback that receives the list of draft records loaded for the draft screen.
 */
package com.xiaomi.channel.releasepost.releasedraft;

import com.xiaomi.channel.releasepost.model.BasePostReleaseData;

import java.util.List;

public interface OnReleaseDraftGetCallBack {
    void onReleaseDraft(List<BasePostReleaseData> draftXmPostDataProcesses);
}
