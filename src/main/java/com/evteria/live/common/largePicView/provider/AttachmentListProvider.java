/*
 * Builds the first page of the large picture viewer from a subclass's starting attachment and its
 * neighbours. The page lists the previous items, then the starting attachment, then the next
 * items.
 */
package com.evteria.live.common.largePicView.provider;

import com.mi.live.data.assist.Attachment;
import com.evteria.live.common.largePicView.AttachmentProvider;

import java.util.ArrayList;
import java.util.List;

public abstract class AttachmentListProvider implements AttachmentProvider {

    @Override
    public List<Attachment> getFirstPageAttachmentList() {
        // A null starting attachment makes the whole page null rather than empty. Null neighbour
        // lists below are skipped, so subclasses may return null for "none".
        Attachment attachment = getFirstAttachment();
        if (attachment == null) {
            return null;
        }

        List<Attachment> temp = getPreAttachment(attachment);
        List<Attachment> temp2 = getNextAttachment(attachment);

        List<Attachment> tempAttachment = new ArrayList<>();
        if (temp != null) {
            tempAttachment.addAll(temp);
        }

        tempAttachment.add(attachment);

        if (temp2 != null) {
            tempAttachment.addAll(temp2);
        }

        return tempAttachment;
    }
}
