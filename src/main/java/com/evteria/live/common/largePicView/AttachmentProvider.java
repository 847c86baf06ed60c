/*
 * A serializable source of attachments for the large picture viewer. It supplies the first
 * attachment, its position and first page, and the lists before or after a given attachment. reset
 * does nothing unless an implementation overrides it.
 */
package com.evteria.live.common.largePicView;

import com.mi.live.data.assist.Attachable;
import com.mi.live.data.assist.Attachment;

import java.io.Serializable;
import java.util.List;

public interface AttachmentProvider extends Serializable {
    public interface AttachmentPageListener extends Attachable {

    }

    default void reset() {
    }

    List<Attachment> getPreAttachment(Attachment Attachment);

    List<Attachment> getNextAttachment(Attachment Attachment);

    Attachment getFirstAttachment();

    int getFirstPosition();

    List<Attachment> getFirstPageAttachmentList();
}
