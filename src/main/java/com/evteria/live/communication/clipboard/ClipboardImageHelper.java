package com.evteria.live.communication.clipboard;

import com.evteria.live.common.largePicView.provider.AttachmentListProvider;
import com.evteria.live.communication.chat.common.message.ImageMessageItem;
import com.mi.live.data.assist.Attachment;

import java.util.List;

/**
 * Hands the picture of one chat image message to the large picture viewer; the viewer opens on
 * that picture alone.
 */
public class ClipboardImageHelper extends AttachmentListProvider {

    private final transient ImageMessageItem messageItem;
    private final Attachment attachment;

    public ClipboardImageHelper(ImageMessageItem messageItem, Attachment attachment) {
        this.messageItem = messageItem;
        this.attachment = attachment;
    }

    @Override
    public List<Attachment> getPreAttachment(Attachment current) {
        return null;
    }

    @Override
    public List<Attachment> getNextAttachment(Attachment current) {
        return null;
    }

    @Override
    public Attachment getFirstAttachment() {
        return attachment;
    }

    @Override
    public int getFirstPosition() {
        return 0;
    }
}
