/*
 * Runnable that, under cameraLock, hands owner.captureData back to the open camera as its next
 * preview buffer and records addBufferTime.
 */
package com.duowan.mobile.xiaomi.videosdk;

class YYVideo$BufferRequester implements Runnable {
    final  YYVideo   owner;
    
    YYVideo$BufferRequester(YYVideo video) {
        owner = video;
    }

    public void run() {
        owner.cameraLock.lock();
        try {
            if(owner.mCamera != null) {
                owner.mCamera.addCallbackBuffer(owner.captureData);
                owner.addBufferTime = System.currentTimeMillis();
            }
        } finally {
            owner.cameraLock.unlock();
        }
    }
}
