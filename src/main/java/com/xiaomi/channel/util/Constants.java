package com.xiaomi.channel.util;

import android.os.Environment;

/**
 * Limits and folders shared by the chat, group and open-platform screens of this layer. Values
 * that com.base.utils.Constants already holds are taken from there.
 */
public final class Constants {

    /**
     * Most members a group may hold, the current user included. The group screens show "full"
     * from this count on and size the recipient picker's limit from it.
     */
    public static final int MAX_BIG_GROUP_MEMBER_NUM = 50;

    /**
     * Most recipients the recipient picker accepts at once, one place being kept for the chat's
     * own buddy (callers pass MAX_SELECTION - 1, the picker's own cap of 199).
     */
    public static final int MAX_SELECTION = 200;

    /**
     * Most receivers of one forward or share.
     */
    public static final int MAX_TRANSMIT_NUM = com.base.utils.Constants.MAX_TRANSMIT_NUM;

    /**
     * The camera's folder, relative to the external storage root.
     */
    public static final String CAMERA_DIR = "/DCIM/Camera";

    /**
     * Where gif pictures picked for an open-platform app are kept.
     */
    public static final String GIF_DIR = Environment.getExternalStorageDirectory().getPath()
            + "/channel/gif";

    /**
     * Where the downloaded startup images are kept.
     */
    public static final String STARTUP_IMAGES_DIR = com.base.utils.Constants.STARTUP_IMAGES_DIR;

    /**
     * The folder of the app's images (as CommonFsUtils.getImageDirPath), with no separator at the
     * end; the image viewer shows a path relative to it.
     */
    public static final String IMAGE_ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/miliao/images";

    private Constants() {
    }
}
