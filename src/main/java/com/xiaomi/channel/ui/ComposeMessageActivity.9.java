package com.xiaomi.channel.ui;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.client.MLServiceClient;
import com.xiaomi.channel.client.ServiceClientFactory;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.data.MessageType;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.network.AttachmentUtils;
import com.xiaomi.channel.common.network.XMConstants;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.base.utils.channel.MLBuildSettings;
import com.xiaomi.channel.common.utils.MiliaoCustomerService;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.misc.SerializedAsyncTaskProcessor;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.MessageData;
import com.xiaomi.channel.providers.MessageDatabase;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.service.receiver.PushServiceTest;
import com.xiaomi.channel.service.receiver.XMPushBroadcastReceiver;
import com.xiaomi.channel.util.AttachmentUtil;
import com.xiaomi.channel.util.DebugLogUtils;
import com.xiaomi.channel.util.MLCommonUtils;
import com.xiaomi.channel.util.ReleaseChannelUtils;
import com.xiaomi.channel.util.SinaWeibo;
import com.xiaomi.channel.util.SmsUtils;
import com.xiaomi.channel.webservice.AttachmentManager;
import com.xiaomi.network.HostManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import org.json.JSONException;

@TargetApi(16)
public class ComposeMessageActivity extends BaseComposeActivity {
    private BuddyEntry mPKBuddyEntry;

    private SinaWeibo mSinaWeibo;

    private String compressFile;

    @Override
    protected void sendMessage() {
        // send text
        String textMes = mInputPanelView.getTextEditor().getText().toString();
        // Empty input only shows a toast. Nothing is sent and the editor keeps its state.
        if (TextUtils.isEmpty(textMes)) {
            Toast.makeText(this, getString(R.string.sms_body_cannot_empty), Toast.LENGTH_LONG)
                    .show();
        } else {
            // The typed commands below are recognised only in a chat with the secretary account.
            // Unless a branch returns, the command text still goes on to be sent as an ordinary
            // message.
            if (MiliaoCustomerService.isSecretary(mBuddyEntry.accountName)) {
                if ("show me ch".equalsIgnoreCase(textMes)) {
                    Toast.makeText(
                            this,
                            String.format("Build Channel: %s ; Real Channel: %s", "4002",
                                    ReleaseChannelUtils.getReleaseChannel()), Toast.LENGTH_LONG).show();
                }
                if ("show me push log".equalsIgnoreCase(textMes)) {
                    ChannelApplication.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (ServiceClientFactory.getInstance().getServiceClient().isMiuiPushServiceEnabled()) {
                                // copy the push logs one index after another until the provider fails to open one
                                for (int i = 0; ; i++) {
                                    InputStream is;
                                    try {
                                        is = getContentResolver().openInputStream(Uri.parse("content://com.xiaomi.xmsf/log/" + i));
                                    } catch (FileNotFoundException e) {
                                        // Any failure to open the next index ends the copy, so the
                                        // first missing log index stops the loop.
                                        return;
                                    } catch (Exception e2) {
                                        return;
                                    }
                                    if (is == null) {
                                        // A null stream skips this index and tries the next one.
                                        // The loop ends only when opening throws.
                                        continue;
                                    }

                                    FileOutputStream out = null;
                                    try {
                                        File f = new File(Environment.getExternalStorageDirectory() + "/miliao/push_xmsf_" + i + ".txt");
                                        if (f.exists()) {
                                            // Each index writes its own file, and an earlier copy
                                            // is removed so the file holds only the current log.
                                            f.delete();
                                        }
                                        out = new FileOutputStream(f);
                                        byte[] bytes = new byte[1024];
                                        int readBytes = -1;
                                        while ((readBytes = is.read(bytes)) != -1) {
                                            out.write(bytes, 0, readBytes);
                                        }
                                    } catch (IOException e) {
                                        MyLog.e(e);
                                    } finally {
                                        if (out != null) {
                                            try {
                                                out.close();
                                            } catch (IOException e) {
                                                MyLog.e(e);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }, 1);
                }

                if ("show me the ip".equalsIgnoreCase(textMes)) {
                    Toast.makeText(this, String.format("XMPP: %s", XMPushBroadcastReceiver.getConnectedIP()), Toast.LENGTH_LONG).show();
                }
                
                if ("show my info".equalsIgnoreCase(textMes)) {
                    MLAlertDialog.Builder builder = new MLAlertDialog.Builder(this);
                    String networkInfo = DebugLogUtils.getNetworkInfoString(this);
                    builder.setMessage(networkInfo);
                    builder.setPositiveButton("复制到剪贴板", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            copyToClipboard(networkInfo);
                        }
                    });
                    builder.setNegativeButton("确定", null);
                    builder.show();
                    // This command clears the input and returns, so it is never sent as a message.
                    mInputPanelView.getTextEditor().setText(null);
                    return;
                }

                if (!TextUtils.isEmpty(textMes) && textMes.startsWith("get bucket")) {
                    ChannelApplication.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Clearing first drops the hosts held so far, so the following lookup
                            // starts from an empty state.
                            HostManager.getInstance().clear();
                            HostManager.getInstance().getFallbacksByHost(XMConstants.XMPP_SERVER_HOST);
                        }
                    }, 2);
                }
                if ("*#06# show me the log".equalsIgnoreCase(textMes)) {
                    // The current level is captured before lowering it to 1, so the delayed task
                    // can put it back. 30 * 60 * 1000 = 1,800,000 ms, which is 30 minutes.
                    final int logLevel = MyLog.getLogLevel();
                    MyLog.setLogLevel(1);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MyLog.setLogLevel(logLevel);
                        }
                    }, 30 * 60 * 1000);
                }
                if (MLBuildSettings.IsDebugBuild && !TextUtils.isEmpty(textMes) && textMes.startsWith("change xmpp host:")) {
                    // Only the text between the first and second colon is used. For example,
                    // "change xmpp host:h:5222" yields "h".
                    String host = textMes.split(":")[1];
                    updateHost(host);
                    mInputPanelView.getTextEditor().setText(null);
                    Toast.makeText(this, "xmpp host set to " + host, Toast.LENGTH_SHORT).show();
                    MyLog.warn("tryStartChannel "+" from  ComposeMessageActivity");
                    MLServiceClient.tryStartChannel(GlobalData.app());
                    // A host change is applied locally and returns without sending the command
                    // text.
                    return;
                }
                if (MLBuildSettings.IsDebugBuild) {
                    // Only the suffix is checked, so any debug-build secretary message ending in
                    // "st", such as "first", starts the test.
                    if (textMes.endsWith("st")) {
                        PushServiceTest.startTest();
                    } else if (textMes.endsWith("et")) {
                        PushServiceTest.endTest();
                    }
                }
            }
            // This is built from the raw editor text. The PK branch below uses the plain-text form
            // of the editable instead.
            String globalMes = SmileyParser.getInstance()
                    .convertString(textMes, 1).toString();

            // remove html tag,format string
            Editable editable = mInputPanelView.getTextEditor().getEditableText();
            convertSpannableStringToPlainString(editable);
            // Read after the in-place conversion, so the content holds the plain string.
            String content = editable.toString();

            if (mBuddyEntry != null && mBuddyEntry.isXiaoIceAccount() && isIcePKMessage(content)) {
                String globalContent = SmileyParser.getInstance()
                        .convertString(content, 1).toString();
                SmsUtils.sendIcePKMessage(globalContent, textMes, mPKBuddyEntry.accountName,
                        mPKBuddyEntry.displayName, mBuddyEntry.mBuddyId, true, this);
                mInputPanelView.getTextEditor().setText("");
                // The PK target is used for one message only and must be chosen again before the
                // next PK send.
                mPKBuddyEntry = null;
                return;
            }
            trySendMessage(globalMes, 1, 0, null, null);

        }
    }

    private void updateHost(String host) {
    }

    private void publishTextWeiBo(final String message) {
        // Cleared before the background task runs, so the message text lives only in the captured
        // parameter.
        mInputPanelView.getTextEditor().setText(null);// clear input text.
        // add to db
        ChannelApplication.execute(new SerializedAsyncTaskProcessor.SerializedAsyncTask() {
            @Override
            public void process() {
                long curTime = System.currentTimeMillis();
                MessageData smsData = new MessageData(message, false, true,
                        1, curTime, curTime,
                        mBuddyEntry.mBuddyId, null, 0, 7, null, 0, 0,
                        null, null, mBuddyEntry.accountName);
                // The outgoing row is stored before publishing, so checkWeiboStatus can update it
                // by this id.
                long id = MessageDatabase.newSms(smsData, ComposeMessageActivity.this);

                // publish weibo
                int status = mSinaWeibo.publishWeibo(7, message);
                checkWeiboStatus(id, 7, status);
            }
        }, 1);
    }

    private void weiboBindNeeded() {
        long curTime = System.currentTimeMillis();
        String returnMsg = getString(R.string.weibo_unbinded);
        MessageData smsData = new MessageData(returnMsg, true, true,
                0, curTime, curTime, mBuddyEntry.mBuddyId,
                String.valueOf(curTime), 0, 1, null, 0, 0, null, null,
                mBuddyEntry.accountName);
        MessageDatabase.newSms(smsData, this);
    }

    private void markWeiboAsReceived(long localId, int messageType, boolean weiboMsgTooLong) {
        // Marks the original outgoing row with status 3, then adds a reply row to the
        // conversation.
        MessageDatabase.changeSmsOutboundStatus(String.valueOf(localId),
                3, this);
        String returnMsg = getWeiboResponseMessage(messageType);
        long curTime = System.currentTimeMillis();
        MessageData smsData = new MessageData(returnMsg, true, true,
                0, curTime, curTime, mBuddyEntry.mBuddyId,
                String.valueOf(curTime), 0, 1, null, 0, 0, null, null,
                mBuddyEntry.accountName);
        MessageDatabase.newSms(smsData, this);

        // insert warning text.
        if (weiboMsgTooLong) {
            returnMsg = getString(R.string.text_too_long);
            // Uses curTime + 1 so the warning gets a later time and a distinct string value from
            // the reply. For example, with a reply at 1000 the warning is at 1001.
            MessageData warningData = new MessageData(returnMsg, true, true,
                    0, curTime + 1, curTime + 1,
                    mBuddyEntry.mBuddyId, String.valueOf(curTime + 1), 0, 1,
                    null, 0, 0, null, null, mBuddyEntry.accountName);
            MessageDatabase.newSms(warningData, this);
        }
    }

    private String getWeiboResponseMessage(int messageType) {
        String returnMsg = null;
        // Types 8 and 11 share the audio reply and 9 gets the image reply. Every other type falls
        // back to the text reply.
        if (8 == messageType || 11 == messageType) {
            returnMsg = getString(R.string.weibo_response_audio);
        } else if (9 == messageType) {
            returnMsg = getString(R.string.weibo_response_image);
        } else {
            returnMsg = getString(R.string.weibo_response_txt);
        }
        return returnMsg;
    }

    private void publishRichTextWeibo(final int messageType, final String filePath,
            final int subType, final int audioDuration, final String message) {
        ChannelApplication.execute(new SerializedAsyncTaskProcessor.SerializedAsyncTask() {
            @Override
            public void process() {

                String[] strInfo = AttachmentUtil.getAttachmentInfo(messageType, filePath);
                // Without attachment info nothing is stored or published.
                if (strInfo == null) {
                    MyLog.v("failed to get the attachment info: 3" + filePath);
                    return;
                }
                File attFile = new File(strInfo[0]);
                String fileName = attFile.getName();

                long size = attFile.length();
                Attachment att = new Attachment(strInfo[1], fileName, null, strInfo[0], size, 0,
                        audioDuration);

                try {
                    // preprocess file
                    MLCommonUtils.preprocessFile(att, messageType, subType);

                    // add to local db
                    long curTime = System.currentTimeMillis();
                    MessageData smsData = new MessageData(message, false, true,
                            1, curTime, curTime,
                            mBuddyEntry.mBuddyId, null, 0, messageType, att, 0, 0, null, null,
                            mBuddyEntry.accountName);
                    // The row is stored before the upload. If the upload returns null, the row
                    // stays and no weibo status is checked.
                    long id = MessageDatabase.newSms(smsData, mContext);

                    // upload att
                    String[] to = new String[] {
                        JIDUtils.getSmtpLocalPart(mBuddyEntry.accountName)
                    };
                    AttachmentUtils.AttachmentRemoteInfo result = AttachmentManager
                            .uploadWifiSmsAttachment(mContext, to, att);
                    if (result != null) {
                        // update db
                        att.resourceId = result.resId;
                        WifiMessage.Att
                                .updateMessageAttachment(id, att, mContext);

                        // publish weibo
                        int status = publishRichTextWeiboText(messageType, message, result.resId,
                                result.remoteUrl);
                        checkWeiboStatus(id, messageType, status);
                    }
                } catch (MalformedURLException e) {
                    MyLog.e(e);
                } catch (IOException e) {
                    MyLog.e(e);
                } catch (JSONException e) {
                    MyLog.e(e);
                }
            }
        }, 2);
    }

    private int publishRichTextWeiboText(int messageType, String message, String resId,
            String remoteUrl) {
        int weiboStatus;
        if (MessageType.isImage(messageType)) {
            String subMes = "";
            if (!TextUtils.isEmpty(message)) {
                subMes = SmileyParser.getInstance().convertString(message, 1)
                        .toString();
            }
            // Image posts append the URL in braces after the smiley-converted text. For example,
            // message "hi" and URL u give "hi{u}", and an empty message gives "{u}".
            weiboStatus = mSinaWeibo.publishWeibo(messageType,
                    String.format("%s{%s}", subMes, remoteUrl));
        } else if (MessageType.isAudio(messageType)) {
            if (TextUtils.isEmpty(message)) {
                weiboStatus = mSinaWeibo.publishWeibo(messageType, resId);
            } else {
                // Audio posts put the raw message in braces before the resource id, with no smiley
                // conversion.
                weiboStatus = mSinaWeibo.publishWeibo(messageType,
                        String.format("{%s}%s", message, resId));
            }
        } else {
            weiboStatus = mSinaWeibo.publishWeibo(messageType, resId);
        }

        return weiboStatus;
    }

    private void checkWeiboStatus(long id, int messageType, int weiboStatus) {
        // Statuses 0 and 1 both count as received, and status 1 is passed as the too-long flag.
        // Statuses 2 and 5 both ask for binding. Any value not listed here adds nothing to the
        // conversation.
        if (1 == weiboStatus
                || 0 == weiboStatus) {
            markWeiboAsReceived(id, messageType,
                    1 == weiboStatus);
        } else if (2 == weiboStatus) {
            weiboBindNeeded();
        } else if (4 == weiboStatus) {
            // tell user that sth is wrong with weibo
            long curTime = System.currentTimeMillis();
            String returnMsg = getString(R.string.weibo_service_unavailable);
            MessageData smsData = new MessageData(returnMsg, true, true,
                    0, curTime, curTime,
                    mBuddyEntry.mBuddyId, String.valueOf(curTime), 0, 1, null,
                    0, 0, null, null, mBuddyEntry.accountName);
            MessageDatabase.newSms(smsData, this);
        } else if (5 == weiboStatus) {
            weiboBindNeeded();
        }
    }

    @Override
    protected void sendVideoMessage(Uri uri, int duration) {
        // For type 8, which setFromView titles as a group chat, the buddy id goes in the second id
        // slot. Type 20 sends nothing here.
        if (mBuddyType == 8) {
            SmsUtils.sendVideoMessage(0l, mBuddyEntry.mBuddyId, uri, true, duration,
                    mBuddyEntry.accountName);
        } else if (mBuddyType != 20) {
            SmsUtils.sendVideoMessage(mBuddyEntry.mBuddyId, 0l, uri, true, duration,
                    mBuddyEntry.accountName);
        }
    }

    private void trySendMessage(String message, int messageType, int subType, Uri uri,
            String ttl) {

        // Text is sent only for a non-empty type 1 message. Otherwise a non-null uri selects the
        // rich-text path. With neither, nothing is sent.
        if ((!TextUtils.isEmpty(message)) && (1 == messageType)) {
            // Text to this account is published as a weibo instead of being sent as a chat
            // message.
            if (mBuddyEntry.accountName.equalsIgnoreCase("200@xiaomi.com")) {
                publishTextWeiBo(message);
            } else if (mBuddyType == 8) {
                trySendOneMessage(message, 0l, mBuddyEntry.mBuddyId, mBuddyEntry.accountName);
            } else if (mBuddyType != 20) {
                trySendOneMessage(message, mBuddyEntry.mBuddyId, 0l, mBuddyEntry.accountName);
            }
        } else if (null != uri) {
            if (mBuddyType == 8) {
                SmsUtils.sendRichTextMessage(0l, mBuddyEntry.mBuddyId, messageType, subType, uri,
                        true, this, needCompress, compressFile, ttl, mBuddyEntry.accountName);
            } else if (mBuddyType != 20) {
                SmsUtils.sendRichTextMessage(mBuddyEntry.mBuddyId, 0l, messageType, subType, uri,
                        true, this, needCompress, compressFile, ttl, mBuddyEntry.accountName);
            }
        }
        // Reset after every attempt, whether or not anything was sent, so a compressed file path
        // applies to one send only.
        compressFile = "";
    }

    private void trySendOneMessage(final String message, long buddyId, long gBuddyId,
            final String accountName) {
        // When the rate check reports sending too fast, nothing is queued and the input text stays
        // for another try.
        if (!checkSendMsgToFast(System.currentTimeMillis(), accountName)) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    SmsUtils.sendPlanTextMessage(message, buddyId, gBuddyId, true,
                            mContext, accountName);
                }

            };
            ChannelApplication.execute(r, 1);
            // The input is cleared on the calling thread right after queueing, without waiting for
            // the send to finish.
            mInputPanelView.getTextEditor().setText("");

        }
    }

    private void setUpContactInfo() {
        setFromView();

    }

    private void setFromView() {
        BuddyEntry buddyEntry = BuddyCache.getBuddyEntryFromId(mBuddyEntry.mBuddyId, this);
        String title = "";
        // The title uses the comments when they hold non-blank text, falls back to the display
        // name, and is empty if the buddy is not cached.
        if (buddyEntry == null) {
            title = "";
        } else if (buddyEntry.comments == null || TextUtils.isEmpty(buddyEntry.comments.trim())) {
            title = buddyEntry.displayName;
        } else {
            title = buddyEntry.comments;
        }
        boolean groupChat = false;
        if (mBuddyType == 8 && mBuddyEntry != null) {
            groupChat = true;
            // member count: one per comma-separated bound value, plus the user
            int number = 0;
            if (!TextUtils.isEmpty(mBuddyEntry.getBindValue())) {
                number++;
                for (int i = 0; i < mBuddyEntry.getBindValue().length(); i++) {
                    if (',' == mBuddyEntry.getBindValue().charAt(i)) {
                        number++;
                    }
                }
            }
            // Adds one for the user. For example, a bind value of "a,b,c" counts 3 and shows
            // "(4)". An empty bind value shows "(1)".
            String person = String.format("(%d)", number + 1);
            title = String.format("%s%s", title, person);
            mTitleBar.setTitle(title);
        }
        if (!groupChat) {
            // Type 20 shows a fixed title and hides the subtitle and right image instead of the
            // buddy name.
            if (mBuddyType == 20) {
                mTitleBar.setTitle(R.string.group_send);
                mTitleBar.setSubTitleVisibility(View.GONE);
                mTitleBar.setRightFirstImageVisibility(View.GONE);
            } else {
                mTitleBar.setTitle(title);
                mTitleBar.setVerifiedImageByType(mBuddyEntry.verifiedType, false);
            }
        }
    }

    private void setBatchDeleteNum(int count) {
        TextView numTextView = (TextView) mRootView
                .findViewById(R.id.compose_edit_title_middle_tv);
        // Zero selected items shows the selection prompt instead of a count.
        if (count == 0) {
            numTextView.setText(R.string.please_select_items);
        } else {
            numTextView.setText(getString(R.string.conversation_edit_title_middle,
                    String.valueOf(count)));
        }
    }
}
