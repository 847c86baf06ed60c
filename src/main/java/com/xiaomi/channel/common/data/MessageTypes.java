package com.xiaomi.channel.common.data;

/**
 * Kinds of message types, by the names some screens ask with (see {@link MessageType}).
 */
public class MessageTypes {

    public static boolean isImageType(int type) {
        return MessageType.isImage(type);
    }

    public static boolean isAudioType(int type) {
        return MessageType.isAudio(type);
    }

    public static boolean isRemindType(int type) {
        return MessageType.isRemind(type);
    }

    public static boolean isFileType(int type) {
        return MessageType.isOfflineFile(type);
    }

    /**
     * A message that carries a file: a picture, a sound, a video or a file.
     */
    public static boolean isAttachmentType(int type) {
        return MessageType.isImage(type) || MessageType.isAudio(type) || MessageType.isVideo(type)
                || MessageType.isOfflineFile(type);
    }
}
