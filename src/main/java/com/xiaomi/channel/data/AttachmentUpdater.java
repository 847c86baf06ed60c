package com.xiaomi.channel.data;

/**
 * Helper class to update attachment state in the database.
 */
public abstract class AttachmentUpdater {
    /**
     * Subclasses write the attachment state back to the database row identified by this id.
     */
    protected long mDataBaseId;

    protected Attachment mAttachment;

    public AttachmentUpdater(long id, Attachment att) {
        mDataBaseId = id;
        mAttachment = att;
    }

    public abstract void updateDataBase();
}
