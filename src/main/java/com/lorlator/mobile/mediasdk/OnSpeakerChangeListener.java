package com.lorlator.mobile.mediasdk;

/**
 * The app's listener of the current speakers: the first count entries of speakerList.
 */
public interface OnSpeakerChangeListener {
    void onSpeakerChange(int[] speakerList, int count);
}
