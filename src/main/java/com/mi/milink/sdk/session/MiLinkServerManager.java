/*
 * Builds and hands out an ordered list of TCP server candidates for opening connection sessions,
 * kept in a singleton whose list and cursor are shared by every call. reset rebuilds the list:
 * either the test backup IP on each port, or the optimum servers, then the default server on each
 * port, then the backup servers. It returns either the single recent server or the first four
 * candidates. getNext advances the same cursor after a failure, and save stores a successful TCP
 * server as the new recent server. reset must run before getNext, which reads the list reset
 * builds.
 */
package com.mi.milink.sdk.session;

import android.text.TextUtils;

import com.mi.milink.sdk.base.os.Device;
import com.mi.milink.sdk.config.MiLinkIpInfoManager;
import com.mi.milink.sdk.connection.DomainManager;
import com.mi.milink.sdk.data.ClientAppInfo;
import com.mi.milink.sdk.data.Const;
import com.mi.milink.sdk.debug.MiLinkLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 保存服务器信息，为连接通道提供可用的tcp服务器，
 * 先是后台下发的最优服务器，再是默认服务器的各个端口，再是备份服务器。<br>
 * 有最近最佳服务器时，reset只返回最近最佳服务器。<br>
 */
public class MiLinkServerManager implements IServerManager {

    private static final String TAG = "MiLinkServerManager";

    /**
     * How many candidates are handed out at once when the recent server is not used, and the most
     * servers addServerProfileInSpecifiedList spreads over the ports.
     */
    private static final int DEFAULT_SESSION_COUNT = 4;

    private static MiLinkServerManager sInstance = new MiLinkServerManager();

    /**
     * Candidates in the order they are tried; built by reset and consumed through
     * getNextTcpProfile.
     */
    private List<ServerProfile> mTcpServerList = null;

    /**
     * Cursor into mTcpServerList: entries before it are already handed out, and a value equal to
     * the list size means the list is used up.
     */
    private int mTcpServerListIndex = 0;

    private MiLinkServerManager() {

    }

    public static MiLinkServerManager getInstance() {
        return sInstance;
    }

    @Override
    public ServerProfile[] reset(boolean isBackgroud) {
        // Replacing the list and zeroing the cursor drops any candidates from the previous round
        // that were never tried.
        mTcpServerList = new ArrayList<>();
        mTcpServerListIndex = 0;
        if (ClientAppInfo.isTestChannel()) {
            // 清空数据， 再重新获取
            String ip = MiLinkIpInfoManager.getInstance().getTestBackupIp()[0].getServerIP();
            // With an empty test IP the list stays empty, so the array built below holds four
            // nulls.
            if (!TextUtils.isEmpty(ip)) {
                for (int port : Const.ServerPort.PORT_ARRAY) {
                    ServerProfile serverProfile = new ServerProfile(ip, port, 1, 4);
                    mTcpServerList.add(serverProfile);
                }
            }
        } else {
            /** 获取最近最佳服务器 */
            boolean hasRecentServer = false;
            RecentlyServerData recentlyServerData = MiLinkIpInfoManager.getInstance()
                    .getRecentlyServerData();
            ServerProfile recentlyServerProfile = null;
            if (recentlyServerData != null) {
                recentlyServerProfile = recentlyServerData.getRecentlyServer();
            }

            /** 获取后台下发的最优服务器 */
            OptimumServerData optimumServerData = MiLinkIpInfoManager.getInstance()
                    .getCurrentApnOptimumServerData();
            if (optimumServerData != null) {
                List<ServerProfile> oldOptimumServerList = optimumServerData.getOptimumServers();
                if (oldOptimumServerList != null) {
                    // The list it is handed is shuffled in place before the cap below, so which
                    // optimum servers survive and which lead changes from call to call.
                    Collections.shuffle(oldOptimumServerList);
                    List<ServerProfile>  optimumServerList = new ArrayList<>();
                    for (ServerProfile serverProfile : oldOptimumServerList) {
                        if (serverProfile != null) {
                            // hasRecentServer becomes true only when the recent server's IP
                            // matches an optimum server; a recent server missing from the optimum
                            // data is ignored.
                            if (recentlyServerProfile != null
                                    && serverProfile.getServerIP().equals(
                                            recentlyServerProfile.getServerIP())) {
                                // 如果最近最佳服务器也 属于最优服务端IP， 那跳过他
                                hasRecentServer = true;
                                continue;
                            }
                            // Caps the kept servers at the port count, e.g. six optimum servers
                            // after the shuffle keep only the first four of them.
                            if (optimumServerList.size() < Const.ServerPort.PORT_ARRAY.length) {
                                // 如果个数小于port数
                                optimumServerList.add(serverProfile);
                            }
                        }
                    }
                    addServerProfileInSpecifiedList(optimumServerList, mTcpServerList);
                }
            }

            /** 默认服务器的各个端口 */
            for (int i = 0; i < Const.ServerPort.PORT_ARRAY.length; i++) {
                ServerProfile serverProfile = new ServerProfile(MiLinkIpInfoManager.getInstance()
                        .getDefaultServer().getServerIP(), Const.ServerPort.PORT_ARRAY[i],
                        1, 4);
                mTcpServerList.add(serverProfile);
            }

            // 配置文件下发的备份服务器
            List<ServerProfile> backupServerProfileList = MiLinkIpInfoManager.getInstance()
                    .getBackupServerList();
            if (backupServerProfileList != null) {
                Collections.shuffle(backupServerProfileList);
                addServerProfileInSpecifiedList(backupServerProfileList, mTcpServerList);
            }

            // The full list is still built here, so if this recent server later fails, getNext
            // hands out candidates starting from index 0.
            if (hasRecentServer) {
                // 有最近最佳服务器，就用最近最佳服务器
                ServerProfile[] recentlyServerProfileArray = new ServerProfile[1];
                recentlyServerProfileArray[0] = recentlyServerProfile;
                MiLinkLog.i(TAG, "reset isBackgroud = " + isBackgroud
                        + ",has recently tcp server" + recentlyServerProfile);
                return recentlyServerProfileArray;
            }
        }
        // Takes the first four candidates; with optimum data these are the port-expanded optimum
        // entries, otherwise the default server's ports. Slots past the end of the list are null.
        ServerProfile[] serverProfileArray = new ServerProfile[DEFAULT_SESSION_COUNT];
        for (int i = 0; i < DEFAULT_SESSION_COUNT; i++) {
            serverProfileArray[i] = getNextTcpProfile();
        }
        for (int i = 0; i < serverProfileArray.length; i++) {
            MiLinkLog.i(TAG, "reset isBackgroud = " + isBackgroud + ", has no recently server, so try " + DEFAULT_SESSION_COUNT
                    + ", server No." + i + ":" + serverProfileArray[i]);
        }
        return serverProfileArray;
    }

    @Override
    public boolean isNeedReset() {
        return false;
    }

    @Override
    public ServerProfile[] getNext(ServerProfile serverProfile, int failReason) {

        if (serverProfile == null) {
            // 参数为空
            MiLinkLog.e(TAG, "getNext, serverProfile == null!!!");
            return null;
        }
        if (!Device.Network.isAvailable()) {
            // 网络不可用
            MiLinkLog.e(TAG, "getNext, Network is not available!!!");
            return null;
        }

        MiLinkLog.i(TAG, "getNext, failserver info:" + serverProfile + ",failReason = " + failReason);
        ServerProfile[] serverProfileArray = null;
        // Only a TCP failure (protocol 1) yields candidates; any other protocol leaves the result
        // null.
        if (serverProfile.getProtocol() == 1) {
            // 失败的是tcp
            if (serverProfile.getServerType() == 3) {
                // 失败的是最近最佳tcp服务器，一次尝试多个
                serverProfileArray = new ServerProfile[DEFAULT_SESSION_COUNT];
                // Type 3 is the type save gives the recent server, so its failure hands out four
                // candidates from the current cursor, which is 0 right after a reset that returned
                // the recent server.
                for (int i = 0; i < DEFAULT_SESSION_COUNT; i++) {
                    serverProfileArray[i] = getNextTcpProfile();
                    MiLinkLog.i(TAG, "getNext, recently tcp failed, and has no rencently http server,"
                            + "so try " + DEFAULT_SESSION_COUNT + ", server No." + i + ":"
                            + serverProfileArray[i]);
                }
            } else {
                // When the list is used up the result stays null, and nothing more is offered
                // until the next reset.
                if (mTcpServerListIndex == mTcpServerList.size()) {
                    MiLinkLog.i(TAG, "getNext no tcp server to try");
                    // 数量等于索引表示tcp服务器已经用完了
                } else {
                    serverProfileArray = new ServerProfile[1];
                    serverProfileArray[0] = getNextTcpProfile();
                    MiLinkLog.i(TAG, "getNext get tcp server," + serverProfileArray[0]);
                }
            }
        }

        return serverProfileArray;
    }

    @Override
    public boolean save(ServerProfile serverProfile) {
        if (serverProfile != null) {
            // Replaces the IP on the caller's own object with the domain lookup result before
            // storing it.
            serverProfile.setServerIP(DomainManager.getInstance().queryDomainIP(
                    serverProfile.getServerIP()));
            if (serverProfile.getProtocol() == 1) {
                // Stored with server type 3, the value getNext checks to recognise a failed recent
                // server.
                MiLinkIpInfoManager.getInstance().setRecentlyServer(
                        new ServerProfile(serverProfile.getServerIP(), serverProfile
                                .getServerPort(), serverProfile.getProtocol(),
                                3));
                return true;
            }
        }
        return false;
    }

    /**
     * 把服务器表中的服务器按端口展开后加入目标表
     * 
     * @param serverProfileList
     *            服务器表
     * @param targetServerProfileList
     *            目标表
     */
    private void addServerProfileInSpecifiedList(List<ServerProfile> serverProfileList,
            List<ServerProfile> targetServerProfileList) {
        // The matrix below has exactly four columns, one per port, so any other port count adds
        // nothing.
        if (Const.ServerPort.PORT_ARRAY.length != 4) {
            MiLinkLog.e(TAG, "PORT_ARRAY.length != 4");
            return;
        }
        // 每一个matrix[x]中x+1表示serverProfileList中元素个数，从0-3，每个元素代表要在serverProfileList中获取哪一个index
        final int[][] matrix = { { 0, 0, 0, 0 }, { 0, 0, 1, 1 }, { 0, 0, 1, 2 }, { 0, 1, 2, 3 } };

        int size = serverProfileList.size();
        if (size > DEFAULT_SESSION_COUNT) {
            size = DEFAULT_SESSION_COUNT;
        }
        // An empty source list adds nothing, and after the cap size is always between 1 and 4
        // here, so matrix[size - 1] is a valid row.
        if (size <= DEFAULT_SESSION_COUNT && size > 0) {
            for (int i = 0; i < Const.ServerPort.PORT_ARRAY.length; i++) {
                // Row size - 1 picks the source server for each port; e.g. with three servers the
                // row is {0,0,1,2}: ports 0 and 1 use the first server, port 2 the second and port
                // 3 the third. Each entry gets protocol 1 and server type 1.
                ServerProfile serverProfile = new ServerProfile(serverProfileList.get(
                        matrix[size - 1][i]).getServerIP(),
                        Const.ServerPort.PORT_ARRAY[i], 1,
                        1);
                targetServerProfileList.add(serverProfile);
            }
        }
    }

    /**
     * 返回下一个tcp服务器，已经用完时返回null
     */
    private ServerProfile getNextTcpProfile() {
        // The post-increment consumes the entry, so repeated calls walk the list once and then
        // return null.
        return (mTcpServerListIndex == mTcpServerList.size()) ? null
                : mTcpServerList.get(mTcpServerListIndex++);
    }
}
