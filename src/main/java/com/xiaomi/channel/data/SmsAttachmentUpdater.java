/*
 * An AttachmentUpdater whose updateDataBase writes the attachment for the stored message id
 * through WifiMessage.Att, using the application context.
 */
package com.xiaomi.channel.data;

import com.base.global.AppContext;
import com.xiaomi.channel.providers.WifiMessage;

public class SmsAttachmentUpdater extends AttachmentUpdater {
   public SmsAttachmentUpdater(long id, Attachment attachment) {
      super(id, attachment);
   }

   @Override
   public void updateDataBase() {
      WifiMessage.Att.updateMessageAttachment(this.mDataBaseId, this.mAttachment, AppContext.get());
   }
}
