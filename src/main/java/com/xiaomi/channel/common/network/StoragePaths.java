package com.xiaomi.channel.common.network;

import java.io.File;

/**
 * Where the attachments of each message type are stored, and the message type of a mime type,
 * under the names the screens use (see {@link AttachmentUtils}).
 */
public class StoragePaths {

    /**
     * The folder of the attachments of this message type, made when it is missing.
     */
    public static File getDirectory(int messageType) {
        return AttachmentUtils.makeDirsIfNeeded(messageType);
    }

    public static File getDir(int messageType) {
        return getDirectory(messageType);
    }

    public static File getStorageDir(int messageType) {
        return getDirectory(messageType);
    }

    public static File getAttachmentDir(int messageType) {
        return getDirectory(messageType);
    }

    /**
     * The message type of an attachment of this mime type.
     */
    public static int getFileType(String mimeType) {
        return AttachmentUtils.getMessageTypeFromMimeType(mimeType);
    }

    public static int getMimeTypeCode(String mimeType) {
        return getFileType(mimeType);
    }

    public static int typeOf(String mimeType) {
        return getFileType(mimeType);
    }

    public static String getMimeType(String fileName) {
        return AttachmentUtils.getMimeType(fileName);
    }
}
