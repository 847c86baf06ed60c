/*
 * Holds the process-wide choice of push channel and hands out the client for it. The flag starts
 * as MILINK; setFlag changes it and passes 0 or 1 to MilinkHolder, while changeLinkService closes
 * the current channel before switching and starting again. Each getServiceClient call reads the
 * flag, enables or disables XMPushService and PingReceiver to match, and returns that channel's
 * ServiceClient singleton. One lock object guards both the lazy singleton and the switch.
 */
package com.xiaomi.channel.client;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.base.app.GlobalData;
import com.xiaomi.channel.common.network.MilinkHolder;
import com.base.log.MyLog;
import com.xiaomi.push.service.AbstractServiceClient;
import com.xiaomi.push.service.XMPushService;
import com.xiaomi.push.service.receivers.PingReceiver;

/**
 * 
 * serviceclient的工厂类.
 */
public class ServiceClientFactory {

    /**
     * Read by getServiceClient on each call; changeLinkService writes it under lock, setFlag
     * writes it without the lock.
     */
    public PushFlag flag = PushFlag.MILINK;
    private static Object lock = new Object();
    private static ServiceClientFactory serviceClientFactory=null;
    
    private ServiceClientFactory(){
        
    }
    
    
    /**
     * 
     * 设置flag，并同步给milinkholder.
     *
     * @param pushFlag xmpush flag
     */
    public void setFlag(PushFlag pushFlag){
        // Maps the choice for MilinkHolder: XMPUSH becomes 0 and MILINK becomes 1.
        flag = pushFlag;
        if(flag==PushFlag.XMPUSH){
            MilinkHolder.getInstance().setPushFlag(0);
        }else if(flag==PushFlag.MILINK){
            MilinkHolder.getInstance().setPushFlag(1);
        }
    }
    
    /**
     * 
     * 用于切换flag.
     *
     * @param pushFlag xmpush flag
     */
    public void changeLinkService(PushFlag pushFlag){
        synchronized (lock) {
            // Asking for the current flag only logs a warning, so the open channel is left alone.
            if(pushFlag.equals(flag)){
                MyLog.warn("Push service  already is "+pushFlag.name());
            }else{
                // Closed before the flag changes, so the client closed is the old channel's; this
                // call also reapplies the old flag's component state.
                getServiceClient().closeChannel();
                flag = pushFlag;
                MyLog.warn("Push service changeing to "+pushFlag.name());
                // Called only after the flag is set, so the start runs under the new channel
                // choice.
                MLServiceClient.tryStartChannel(GlobalData.app());
            }
                
        }
    }
    /**
     * 
     * 获取该类的唯一实例对象.
     *
     * @return ServiceClientFactory
     */
    public static ServiceClientFactory getInstance(){
        
        synchronized (lock) {
            // Created lazily under the shared lock, so concurrent callers get one instance.
            if(null == serviceClientFactory){
                serviceClientFactory = new ServiceClientFactory();
            }
                
        }
        return serviceClientFactory;
    }
    
    /**
     * 
     * 根据flag获取不同的serviceclient.
     *
     * @return AbstractServiceClient
     */
    public AbstractServiceClient getServiceClient(){
        AbstractServiceClient serviceClient=null;
        MyLog.v("Push service is"+flag.name());
        // Component state is reapplied on every call, e.g. with MILINK each call disables
        // XMPushService and PingReceiver again.
        switch (flag) {
            case XMPUSH:
                enableMyPushService();
                serviceClient = com.xiaomi.push.service.ServiceClient.getInstance(GlobalData.app());//xmpush service
                break;
            case MILINK:
                disableMyPushService();
                serviceClient=com.xiaomi.channel.milinkclient.push.ServiceClient.getInstance();//milink service
                break;
            default:
                break;
        }
        return serviceClient;
    }
    
    private void disableMyPushService() {
        PackageManager pm = GlobalData.app().getPackageManager();
        ComponentName channelService = new ComponentName(GlobalData.app(), XMPushService.class);
        // DONT_KILL_APP keeps the process running while the component state changes.
        pm.setComponentEnabledSetting(channelService,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        ComponentName pingReceiverService = new ComponentName(GlobalData.app(), PingReceiver.class);
        pm.setComponentEnabledSetting(pingReceiverService,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }
    
    private void enableMyPushService() {
        PackageManager pm = GlobalData.app().getPackageManager();
        ComponentName channelService = new ComponentName(GlobalData.app(), XMPushService.class);
        pm.setComponentEnabledSetting(channelService,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        ComponentName pingReceiverService = new ComponentName(GlobalData.app(), PingReceiver.class);
        pm.setComponentEnabledSetting(pingReceiverService,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

}
