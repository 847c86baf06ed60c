/*
 * An attachment updater whose database step passes the inherited database id and attachment to
 * WifiMessage.Att.updateMessageAttachment, using the application context.
 */
package com.xiaomi.channel.data;

import com.base.app.GlobalData;
import com.xiaomi.channel.providers.WifiMessage;

public class WallAttachmentUpdater extends AttachmentUpdater {
  public WallAttachmentUpdater(long token, Attachment attachment) {
    super(token, attachment);
  }

  @Override
  public void updateDataBase() {
    WifiMessage.Att.updateMessageAttachment(mDataBaseId, mAttachment, GlobalData.app());
  }
}
