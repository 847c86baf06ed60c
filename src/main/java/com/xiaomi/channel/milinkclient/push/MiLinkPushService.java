/*
 * Singleton that wires the push pipeline: on creation it starts a PacketReader thread, a
 * JobController thread and a PacketReciver thread, and creates the event dispatcher and packet
 * sync that the jobs share. Packet strings parsed by the reader reach mPacketListener, which
 * queues a PacketReceiveJob; outgoing Bundles are turned into packets by sendData or
 * batchSendData, stamped by preparePacket, and queued as send jobs. Channel state lives in
 * ClientInfoManager's single login info, which openChannel fills and binds and the closeChannel
 * methods unbind and deactivate. All work is queued through mJobController, which onCreate creates
 * and starts.
 */
package com.xiaomi.channel.milinkclient.push;

import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.channel.client.MLServiceClient;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.string.MD5;
import com.xiaomi.channel.milinkclient.push.job.BatchSendMessageJob;
import com.xiaomi.channel.milinkclient.push.job.BindJob;
import com.xiaomi.channel.milinkclient.push.job.Job;
import com.xiaomi.channel.milinkclient.push.job.JobController;
import com.xiaomi.channel.milinkclient.push.job.NotifyChannelOpenJob;
import com.xiaomi.channel.milinkclient.push.job.PacketReceiveJob;
import com.xiaomi.channel.milinkclient.push.job.PacketToAppJob;
import com.xiaomi.channel.milinkclient.push.job.SendMessageJob;
import com.xiaomi.smack.provider.CommonPacketExtensionProvider;
import com.xiaomi.push.service.PushConstants;
import com.xiaomi.push.service.RC4Cryption;
import com.xiaomi.push.service.aidl.IConnectionCallback;
import com.xiaomi.push.service.aidl.IPacketCallback;
import com.xiaomi.smack.packet.CommonPacketExtension;
import com.xiaomi.smack.packet.IQ;
import com.xiaomi.smack.packet.Message;
import com.xiaomi.smack.packet.Packet;
import com.xiaomi.smack.packet.Presence;
import com.xiaomi.smack.util.StringUtils;

public class MiLinkPushService {
    /**
     * Guards getInstance; the field is also initialised eagerly, so a new instance is built only
     * if the field has been set to null.
     */
    private static Object lock = new Object();
    public static MiLinkPushService miLinkPushService = new MiLinkPushService();
    private ClientEventDispatcher mClientEventDispatcher;
    private PacketReader packetReader;
    private PacketReciver packetReciver;
    private PacketSync mPacketSync = null;
    private JobController mJobController = null;

    private MiLinkPushService() {
        onCreate();
    }

    public static MiLinkPushService getInstance() {
        synchronized (lock) {
            if (miLinkPushService == null) {
                miLinkPushService = new MiLinkPushService();
            }
        }
        return miLinkPushService;
    }

    /**
     * Lazily builds a reader if none exists; unlike the one from onCreate, a reader built here is
     * not started.
     */
    public PacketReader getPacketReader() {
        if (packetReader == null)
            packetReader = new PacketReader(mPacketListener);

        return packetReader;
    }

    public PacketReciver getPacketReciver() {
        if (packetReciver == null) {
            packetReciver = new PacketReciver("packet Reciver thread");
        }
        return packetReciver;
    }


    /**
     * The reader is started first; strings it receives before its looper is ready are cached and
     * parsed later. Registering the common extension provider lets the packet parser build
     * CommonPacketExtension objects for unknown child elements.
     */
    public void onCreate() {
        packetReader = new PacketReader(mPacketListener);
        packetReader.start();

        mClientEventDispatcher = createClientEventDispatcher();
        mPacketSync = new PacketSync();
        mJobController = new JobController("Connection Controller Thread");
        mJobController.start();
        packetReciver = new PacketReciver("packet Reciver thread");
        packetReciver.start();
        CommonPacketExtensionProvider commonPacketExtensionProvider = new CommonPacketExtensionProvider();
        commonPacketExtensionProvider.register();

    }

    /**
     * Returns the same packet, stamped, or null when it must be dropped. Without login info, a
     * channel start is requested and null is returned. Otherwise the sender becomes the login user
     * id, the package name is set, and an empty channel id is filled from the login info.
     * Returning the packet also requires a live connection.
     */
    @SuppressWarnings("unused")
    private Packet preparePacket(Packet packet, String packageName, String session, boolean encrypted) {
        ClientInfoManager.ClientLoginInfo loginInfo = ClientInfoManager.getInstance().getClientLoginInfo();
        if (loginInfo == null) {
            MyLog.warn("open channel should be called first before sending a packet loginInfo is empty"
                    + ", pkg=" + packageName);
            MLServiceClient.tryStartChannelForMiLink(GlobalData.app());
            packet = null;
        } else {
            packet.setFrom(ClientInfoManager.getInstance().getClientLoginInfo().getUserId());
            packet.setPackageName(packageName);

            String chid = packet.getChannelId();
            if (TextUtils.isEmpty(chid)) {
                chid = loginInfo.chid;
                packet.setChannelId(chid);
            }

            if (isConnected()) {
                return packet;
            }
            // Each dropped packet counts as one failure, so two drops in a row can trigger a link
            // re-init.
            MiLinkLoginStatusManager.getInstance().tryNotifyMiLinkConnect();
            MyLog.warn("drop a packet as the channel is not connected notify milink reconnect, chid=" + chid);
            packet = null;
        }
        return packet;
    }

    /**
     * Builds a new message that keeps the original's recipient, packet id and channel id, with the
     * sender taken from the login info. It carries the original's XML, with invalid XML characters
     * stripped and RC4-encrypted, as the text of an "s" extension. The key is derived from the
     * password and the packet id, so each packet id gives its own key.
     */
    @SuppressWarnings("unused")
    private Message encrypt(Message packet, String password) {
        byte[] key = RC4Cryption.generateKeyForRC4(password, packet.getPacketID());

        Message targetMessage = new Message();
        targetMessage.setFrom(ClientInfoManager.getInstance().getClientLoginInfo().userId);
        targetMessage.setTo(packet.getTo());

        targetMessage.setPacketID(packet.getPacketID());
        targetMessage.setChannelId(packet.getChannelId());

        targetMessage.setEncrypted(true);

        String encryptedContent = RC4Cryption
                .encrypt(key, StringUtils.stripInvalidXMLChars(packet.toXML()));
        CommonPacketExtension contentExt = new CommonPacketExtension(
                "s", null, (String[]) null, (String[]) null
        );
        contentExt.setText(encryptedContent);
        targetMessage.addExtension(contentExt);
        return targetMessage;
    }

    /**
     * Reuses the single existing login info when there is one, so its current status survives a
     * second openChannel; every identity field is then overwritten. The dispatcher and app context
     * are attached before the info is registered with addActiveClient.
     */
    private ClientInfoManager.ClientLoginInfo updatePushClient(String chid, String userId, String token,
                                             String pkgName, String clientExtrasStr, String cloudExtrasStr,
                                             boolean kick, String security, String authMethod) {
        ClientInfoManager.ClientLoginInfo cLoginInfo = ClientInfoManager.getInstance().getClientLoginInfo();
        // reuse the existing client info if there is one
        if (cLoginInfo == null) {
            cLoginInfo = new ClientInfoManager.ClientLoginInfo();
        }
        cLoginInfo.chid = chid;
        cLoginInfo.userId = userId;
        cLoginInfo.token = token;
        cLoginInfo.pkgName = pkgName;
        cLoginInfo.clientExtra = clientExtrasStr;
        cLoginInfo.cloudExtra = cloudExtrasStr;
        cLoginInfo.kick = kick;
        cLoginInfo.security = security;
        cLoginInfo.authMethod = authMethod;

        cLoginInfo.mClientEventDispatcher = mClientEventDispatcher;
        cLoginInfo.context = GlobalData.app();

        ClientInfoManager.getInstance().addActiveClient(cLoginInfo);
        return cLoginInfo;
    }

    /**
     * The status is set to unbind with the kick details while the info is still active, and only
     * then is the client deactivated.
     */
    public void closeChannel(String chid, String userId, int notifyType, String kickMessage, String kickType, String kickTime, String kickDevice) {
        MyLog.v("close channel and  notifyType is " + notifyType);
        ClientInfoManager.ClientLoginInfo loginInfo = ClientInfoManager.getInstance().getClientLoginInfo();
        if (loginInfo != null) {

            loginInfo.setStatus(ClientInfoManager.ClientStatus.unbind, notifyType, 0, kickMessage, kickType, kickTime, kickDevice);
        }
        ClientInfoManager.getInstance().deactivateClient();
    }

    //关闭所有的channel
    private void closeAllChannelByChid(int notifyType) {
        // Same order as closeChannel, but without kick details.
        MyLog.v("close channel and  notifyType is " + notifyType);

        ClientInfoManager.ClientLoginInfo loginInfo = ClientInfoManager.getInstance().getClientLoginInfo();
        if (loginInfo != null) {
            loginInfo.setStatus(ClientInfoManager.ClientStatus.unbind, notifyType, 0, null, null, null, null);
        }
        ClientInfoManager.getInstance().deactivateClient();
    }

    public void executeJob(Job job) {
        executeJobDelayed(job, 0);
    }

    /**
     * The delay is in milliseconds; notifyMiLinkPushService passes 30 * 1000 for a 30-second bind
     * timeout.
     */
    public void executeJobDelayed(Job job, long dalayed) {
        mJobController.executeJobDelayed(job, dalayed);
    }

    public ClientEventDispatcher createClientEventDispatcher() {
        return new ClientEventDispatcher();
    }


    public ClientEventDispatcher getClientEventDispatcher() {
        return mClientEventDispatcher;
    }


    /**
     * Queues a PacketToAppJob bound to the shared dispatcher.
     */
    public void setCallback(IPacketCallback pCallback, IConnectionCallback cCallback) {
        executeJob(new PacketToAppJob(getClientEventDispatcher()));
    }

    public boolean isConnected() {
        return MiLinkLoginStatusManager.isConnected();

    }

    /**
     * A null chid becomes "1", while an empty one is kept. An empty security value is only logged.
     * When connected, an open-success job is queued, then a BindJob only if the info is unbind and
     * PacketReciver has marked itself initialised. When not connected, nothing is queued.
     */
    @SuppressWarnings("unused")
    public void openChannel(String userId, String chid, String pToken, String channelAuthMethod,
                            String channelSecurity, boolean chkMultiLogin, String clientExtrasStr,
                            String cloudExtrasStr, String session, String packageName) {
        if (TextUtils.isEmpty(channelSecurity)) {
            MyLog.warn("security is empty. ignore.");
        }
        ClientInfoManager.ClientLoginInfo cLoginInfo = updatePushClient(chid == null ? "1" : chid, userId, pToken, packageName,
                clientExtrasStr, cloudExtrasStr, chkMultiLogin, channelSecurity, channelAuthMethod);
        cLoginInfo.session = session;

        if (isConnected()) {
            executeJob(new NotifyChannelOpenJob(mClientEventDispatcher, true, 0, null));
            // run bind job if current client is not yet binded
            if (cLoginInfo.status != ClientInfoManager.ClientStatus.binded) {
                // Any status other than binded or unbind queues no bind job. An unbind status
                // before the first packet arrives only logs a warning.
                if (cLoginInfo.status == ClientInfoManager.ClientStatus.unbind && PacketReciver.isInite) {
                    executeJob(new BindJob(cLoginInfo));
                } else if (!PacketReciver.isInite) {
                    MyLog.warn("自milink启动，还没有收到一个包");
                }
            }
        } else {
            MyLog.warn("openChannle cancel, milink  connect status  is not connected or login status is " +
                    " not logined ");
        }

    }

    public void removeJob(int jobType) {
        mJobController.removeJobs(jobType);
    }

    public void removeAllJob() {
        mJobController.removeAllJobs();
    }

    /**
     * Closes the single channel with notify type 2 and no kick details.
     */
    public void closeChannel() {

        //清空所有 所有的channel
        closeAllChannelByChid(2);
    }

    /**
     * Only non-empty values replace stored extras; null or empty arguments keep the old values,
     * and without login info nothing changes.
     */
    public void updateClientInfo(String clientExtrasStr, String cloudExtrasStr) {
        ClientInfoManager.ClientLoginInfo loginInfo = ClientInfoManager.getInstance().getClientLoginInfo();
        if (loginInfo != null) {
            if (!TextUtils.isEmpty(clientExtrasStr)) {
                loginInfo.clientExtra = clientExtrasStr;
            }
            if (!TextUtils.isEmpty(cloudExtrasStr)) {
                loginInfo.cloudExtra = cloudExtrasStr;
            }
        }
    }

    /**
     * The packet class is chosen by packetType; any other type is dropped without a log. The
     * service token is logged only as its MD5, and the security value only as empty or hidden.
     */
    public void sendData(Bundle bundlePacket, String session, String packageName,
                         int packetType, boolean encrypted) {
        MyLog.v("Packet is sending , 消息由客户端发送...");
        MyLog.v("Packet is sending serviceToken, " + MD5.MD5_32(XiaoMiJID.getInstance(GlobalData.app()).getServiceToken()));
        MyLog.v("Packet is sending security, "
                + (TextUtils.isEmpty(XiaoMiJID.getInstance(GlobalData.app()).getSSecurity()) ? "empty" : "<hidden>"));
        Packet newPacket;
        if (PushConstants.PACKET_TYPE_MESSAGE == packetType) {
            Message msg = new Message(bundlePacket);
            newPacket = preparePacket(msg, packageName, session, encrypted);
            if (newPacket != null)
                executeJob(new SendMessageJob(newPacket));
        } else if (PushConstants.PACKET_TYPE_PRESENCE == packetType) {
            Presence pres = new Presence(bundlePacket);
            newPacket = preparePacket(pres, packageName, session, encrypted);
            if (newPacket != null)
                executeJob(new SendMessageJob(pres));
        } else if (PushConstants.PACKET_TYPE_IQ == packetType) {
            IQ iq = new IQ(bundlePacket);
            newPacket = preparePacket(iq, packageName, session, encrypted);
            if (newPacket != null)
                executeJob(new SendMessageJob(iq));
        }
    }

    /**
     * All-or-nothing: if any message fails preparePacket, the method returns and nothing is
     * queued, even though earlier messages were already stamped. An empty array still queues a
     * BatchSendMessageJob with no messages.
     */
    @SuppressWarnings("unused")
    public void batchSendData(Bundle[] bundlePackets, String session, String packageName,
                              boolean encrypted) {
        Message[] messages = new Message[bundlePackets.length];
        for (int i = 0; i < bundlePackets.length; i++) {
            messages[i] = new Message(bundlePackets[i]);
            messages[i] = (Message) preparePacket(messages[i], packageName, session, encrypted);
            if (messages[i] == null)
                return;
        }
        executeJob(new BatchSendMessageJob(messages));
    }

    /**
     * Instance initialisers run before the constructor body, so this listener already exists when
     * onCreate passes it to the PacketReader. Parsed packets leave the reader thread here and are
     * handled on the job controller thread with the shared mPacketSync.
     */
    private PacketListener mPacketListener = new PacketListener() {
        @Override
        public void processPacket(Packet packet) {
            executeJob(new PacketReceiveJob(packet, mPacketSync));
        }
    };

}
