package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.format.DateFormat;

import com.base.activity.BaseActivity;
import com.base.permission.PermissionUtils;
import com.base.utils.ClickUtils;
import com.evteria.live.communication.R;
import com.evteria.live.image.MediaFiles;
import com.xiaomi.channel.camera.LivePhotoFragment;

import java.io.File;

class ChatMessageCameraPermissionCallback implements PermissionUtils.IPermissionCallback {
    final ChatMessageAudioPermissionCallback callback;

    ChatMessageCameraPermissionCallback(ChatMessageAudioPermissionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void okProcess() {
        // The file name holds only the day ("yyyyMMdd"), so every photo taken on one day gets the
        // same path.
        callback.fragment.takePicPath = ClickUtils.buildFilePath(
                MediaFiles.getMediaDir(2),
                DateFormat.format("yyyyMMdd", System.currentTimeMillis()).toString() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(callback.fragment.takePicPath);
        Uri uri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The photo is taken by LivePhotoFragment in main_act_container, and its result is
        // delivered to the fragment under REQUEST_CODE.
        LivePhotoFragment.openFragment((BaseActivity) callback.fragment.getActivity(), R.id.main_act_container).initDataResult(LivePhotoFragment.REQUEST_CODE, callback.fragment);
    }
}
