/*
 * Sends "sync" IQs for subscription accounts through IQTimeOutStateManager. Each IQ is built by a
 * VipIQBuilder from a list of uuid strings and is paired with the VIP sync callback taken from
 * VipXMPPProcessor. The full sync reads every cached subscription and splits it into packets of at
 * most 20 uuids. The single-id and multi-id variants look each id up in BuddyCacheManager with
 * type 2 and keep only ids whose cached entry has the same uuid. Only the full sync checks login
 * and network state before sending.
 */
package com.xiaomi.channel.chat.xmppmessages.action.sync;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.cache.BuddyCacheManager;
import com.xiaomi.channel.cache.SubscriptionBuddyCache;
import com.xiaomi.channel.chat.xmppmessages.iq.vip.VipIQBuilder;
import com.xiaomi.channel.chat.xmppmessages.xmppprocesor.VipXMPPProcessor;
import com.xiaomi.channel.data.SubscriptionBuddyForCache;
import com.xiaomi.channel.manager.IQTimeOutStateManager;
import com.xiaomi.channel.milinkclient.MiLinkStatusObserver;
import com.xiaomi.channel.commonutils.network.Network;

import java.util.ArrayList;
import java.util.List;

public class SyncSubscripMessageTask {
	//同步所有订阅信息
	public static void syncAllSubscripMessage(){
		// When logged out or offline the call just returns; nothing is queued to be retried later.
		if (!MiLinkStatusObserver.getInstance().isLogin() || !Network.hasNetwork(GlobalData.app())) {
			return;
		}
		List<SubscriptionBuddyForCache> list = SubscriptionBuddyCache.getInstance().getAllSubscriptionFromCache();
		if(list==null||list.size()==0){
			MyLog.w("没有订阅任何vip ,取消sync");
			return;
		}
		//  分批发送，每个包最多20个
		int MAX_NEED_SYNC_NUM_IN_ONE_PKT = 20;
		int size = list.size();
		int start =0;
		int end=0;
		// Cuts the list into half-open ranges [start, end). For example, 45 entries give [0,20),
		// [20,40) and [40,45), so three IQs are sent.
		while (start < size) {
			if (start + MAX_NEED_SYNC_NUM_IN_ONE_PKT < size) {
				end = start + MAX_NEED_SYNC_NUM_IN_ONE_PKT;
			} else {
				end = size;
			}
			List<SubscriptionBuddyForCache> vipList = list.subList(start, end);
			MyLog.v("VipXMPPProcesor: sendSyncIQ start="+start+",end="+end);
			List<String> beChats = new ArrayList<String>();
			for (SubscriptionBuddyForCache vipCacheData : vipList) {
				// Null entries and negative uuids are dropped, so a batch can hold fewer than 20
				// ids. The IQ for that batch is still sent.
				if (vipCacheData != null && vipCacheData.getUuid() >= 0) {
					beChats.add(String.valueOf(vipCacheData.getUuid()));
				}
			}
            VipIQBuilder builder = new VipIQBuilder(beChats,
                    "sync");
            IQTimeOutStateManager.getInstance().onSentIq(builder,
                    VipXMPPProcessor.getInstance(GlobalData.app()).getmVipSyncIQCallBack());
			start =end;
		}
		
	}
	//同步单个订阅号信息
	public static void syncSubscriptionById(long vipId){
		SubscriptionBuddyForCache vipCacheData = (SubscriptionBuddyForCache) BuddyCacheManager
                .getInstance().getBuddy(vipId,
                        2);
        // Sends only when a type-2 cache entry exists and its uuid equals the requested id.
        if (vipCacheData != null && vipCacheData.getUuid() == vipId) {
			List<String> beChats = new ArrayList<String>();
            beChats.add(String.valueOf(vipId));
            VipIQBuilder builder = new VipIQBuilder(beChats,
                    "sync");
            IQTimeOutStateManager.getInstance().onSentIq(builder,
                    VipXMPPProcessor.getInstance(GlobalData.app()).getmVipSyncIQCallBack());
        }
	}
	//	同步多个订阅号信息
	public static void syncSubscriptionByIds(List<Long> mucIds) {
		if (mucIds != null && mucIds.size() > 0) {
			List<String> mucIdList = new ArrayList<String>();
			for (Long uuid : mucIds) {
				SubscriptionBuddyForCache vipCacheData = (SubscriptionBuddyForCache) BuddyCacheManager
						.getInstance().getBuddy(uuid,
								2);
				// Ids with no matching cache entry are left out. The IQ below is still sent even
				// if none of the ids survive.
				if (vipCacheData != null && vipCacheData.getUuid() == uuid) {
					mucIdList.add(uuid + "");
				}
			}
			VipIQBuilder builder = new VipIQBuilder(mucIdList, "sync");
			IQTimeOutStateManager.getInstance().onSentIq(
					builder,
					VipXMPPProcessor.getInstance(GlobalData.app())
							.getmVipSyncIQCallBack());
		}
	}
}
