/*
 * Keeps a media session up by choosing among the candidate server endpoints in a shared address
 * list. A full UDP probe contacts every address and port: the first to answer becomes the prime
 * link, and the first later answer from a different group code becomes the slave. Link callbacks
 * then drive slave promotion, re-probing, TCP fallback and requests for a fresh address list. Link
 * changes run as zero-delay TimerTasks on the NetworkLooper, and mMSAddrGuard also locks the
 * address list. The listener gets 0 disconnected, 1 connecting, 2 connected, 3 connected over TCP.
 */
package com.lorlator.mobile.conn;

import android.os.SystemClock;

import com.lorlator.mobile.audio.net.IRequestMSListener;
import com.lorlator.mobile.mediasdk.IPInfo;
import com.lorlator.mobile.util.Log;
import com.lorlator.mobile.video.network.NetworkLooper;
import com.lorlator.mobile.video.network.TimerTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Manage media links including UDP / TCP.<br/>
 * In UDP links, the prime link is primary connection, slave link
 * is backup connection.<br/>
 */
public class ConnBizUnit implements IConnectListener {
    private static final String TAG = "yy-audio";

    /**
     * Upper bound, in milliseconds of uptime since mLastBrokenTime, on reconnecting; after it a
     * delayed TCP retry reports state 0 instead of retrying.
     */
    private static final int MAX_CONNECTING_TIME = 60000;

    /**
     * Endpoint carrying the session; set by the first probe candidate to answer and replaced by
     * the slave when it fails.
     */
    private MediaLink mPrimeLink;
    /**
     * Backup endpoint, always from a group code other than the prime's and only chosen while a
     * prime exists.
     */
    private MediaLink mSlaveLink;
    /**
     * Former prime parked while a new prime is probed for because its address left the list;
     * closed once the new prime logs in.
     */
    private MediaLink mSwitchingLink;
    private TCPMediaLink mTcpLink;

    private NetworkLooper mLooper;
    /**
     * Candidates of the current probe round keyed by addrKey(); a candidate leaves the map when it
     * answers first, and endCheckRound closes the rest.
     */
    private HashMap<Long, UDPMediaLink> mCheckingLinks;

    /**
     * Known server addresses; startTryTCP takes entries and their TCP ports off the front, so the
     * list shrinks as TCP attempts go on.
     */
    private ArrayList<IPInfo> mMSAddrs;
    private Object mMSAddrGuard;
    private IMediaNetworkListener mStateListener;
    private LoginInfo mLoginInfo;
    /**
     * Pending UDP_CHECK_TIMEOUT task of the current probe round, removed from the looper when the
     * round ends early.
     */
    private TimerTask mCheckingTimeoutTask;
    /**
     * Uptime of the last startTryTCP call, used to keep TCP retries after a TCP break at least
     * 5000 ms apart.
     */
    private long mLastTryTcpTime = 0;
    /**
     * Uptime when the session last dropped out of a connected state; starts the
     * MAX_CONNECTING_TIME window.
     */
    private long mLastBrokenTime = 0;
    // 0: DISCONNECTED, 1: CONNECTING, 2: CONNECTED, 3: CONNECTED_TCP
    private int mMediaState = 0;
    /**
     * 1 or 2; decides whether a newly found slave only gets startSlave or logs in alongside the
     * prime.
     */
    private int mConnNumber;
    private IRequestMSListener mRequestMSListener;
    /**
     * Set by markClosing and close so handleLinkError stops recovering links during shutdown;
     * cleared again by start.
     */
    private boolean mClosing = false;

    /**
     * Copies the given addresses into a list of its own, starting in 1-connection mode and state
     * 0; the IPInfo objects themselves are shared with the caller.
     */
    public ConnBizUnit(NetworkLooper looper, LoginInfo info, List<IPInfo> ipInfos) {
        mLoginInfo = info;
        mLooper = looper;
        mConnNumber = 1;
        mMSAddrs = new ArrayList<IPInfo>();
        mMSAddrGuard = new Object();
        mMSAddrs.addAll(ipInfos);
    }
    public void setMediaNetworkListener(IMediaNetworkListener listener) {
        mStateListener = listener;
    }
    public synchronized MediaLink primeLink() {
        return mPrimeLink;
    }
    public synchronized MediaLink slaveLink() {
        return mSlaveLink;
    }
    public synchronized MediaLink tcpLink() {
        return mTcpLink;
    }
    /**
     * Posts the first full UDP probe to the looper and starts the connecting window from that
     * moment.
     */
    public synchronized void start() {
        mClosing = false;
        mLooper.addTask(new TimerTask(0) {
            @Override
            public void onTimeout() {
                mLastBrokenTime = SystemClock.uptimeMillis();
                startCheckAllUDP();
            }
        });
    }
    /**
     * Logs out each logged-in link on the looper thread and blocks the caller for up to 1000 ms
     * waiting for that task; links stay open until close().
     */
    public synchronized void markClosing() {
        mClosing = true;
        Log.i(TAG, "[conn-biz]start logout media links...");
        // Starts with no permits, so tryAcquire can only succeed after the posted task calls
        // release.
        final Semaphore logoutCond = new Semaphore(0);
        mLooper.addTask(new TimerTask(0) {
            public void onTimeout() {
                if (mPrimeLink != null) {
                    if (mPrimeLink.isLogined()) {
                        mPrimeLink.logout(false);
                    }
                }
                if (mSlaveLink != null) {
                    if (mSlaveLink.isLogined()) {
                        mSlaveLink.logout(false);
                    }
                }
                if (mSwitchingLink != null) {
                    if (mSwitchingLink.isLogined()) {
                        mSwitchingLink.logout(false);
                    }
                }
                if (mTcpLink != null) {
                    if (mTcpLink.isLogined()) {
                        mTcpLink.logout(false);
                    }
                }
                Log.i(TAG, "[conn-biz]logout all logined links done.");
                logoutCond.release();
            };
        });
        boolean bLogouted = false;
        try {
            // False if the looper did not run the logout task within one second; the method
            // returns either way and only logs the result.
            bLogouted = logoutCond.tryAcquire(1000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "[conn-biz]logout wait done:" + bLogouted);
    }
    /**
     * Closes and drops every link, probe candidates included, on the calling thread; mClosing is
     * set first so that later link errors are ignored.
     */
    public synchronized void close() {
        mClosing = true;
        if (mPrimeLink != null) {
            mPrimeLink.close();
            mPrimeLink = null;
        }
        if (mSlaveLink != null) {
            mSlaveLink.close();
            mSlaveLink = null;
        }
        if (mSwitchingLink != null) {
            mSwitchingLink.close();
            mSwitchingLink = null;
        }
        if (mTcpLink != null) {
            mTcpLink.close();
            mTcpLink = null;
        }
        if (mCheckingLinks != null) {
            for (UDPMediaLink link : mCheckingLinks.values()) {
                link.close();
            }
            mCheckingLinks.clear();
        }
    }
    /**
     * Change while mode 1/2 connections mode
     * @param number
     *          2 or 1
     */
    public synchronized void setConnectionNumber(int number) {
        // Values other than 1 or 2, and the mode already set, are ignored.
        if (number == 1 || number == 2) {
            // 2/1 mode changed
            if (mConnNumber != number) {
                mConnNumber = number;
                Log.e(TAG, "[conn-biz]setConnectionNumber(" + number);
                // The link change runs on the looper and reads mConnNumber when it runs, so each
                // posted task acts on the mode current at that time.
                mLooper.addTask(new TimerTask(0) {
                    public void onTimeout() {
                        if (mConnNumber == 2) {
                            // from 1 conn to 2 conn
                            if (mSlaveLink != null && !mSlaveLink.isLogined()) {
                                Log.e(TAG, "[conn-biz]login slave link for 2 conns.");
                                // A slave chosen in 1-connection mode was only started with
                                // startSlave, so it now logs in.
                                mSlaveLink.login();
                            } else if (mSlaveLink == null) {
                                Log.d(TAG, "[conn-biz]switching to 2 conns, but no slave yet.");
                                // ask for a new address list to choose the slave
                                tryReGetMSAddr();
                            }
                        } else if (mConnNumber == 1) {
                            // from 2 conn to 1 conn
                            if (mSlaveLink != null && mSlaveLink.isLogined()) {
                                // logout slave link
                                mSlaveLink.logout(false);
                                // The slave is dropped rather than kept as backup, so a later
                                // switch back to 2 finds no slave and asks for new addresses.
                                mSlaveLink.close();
                                mSlaveLink = null;
                                Log.e(TAG, "[conn-biz]logout slave for 1 cons, notify CONNECTED again.");
                                // just set the connected again
                                if (mStateListener != null) {
                                    // Repeats mMediaState unchanged so the listener hears the
                                    // session is still up on the prime alone.
                                    mStateListener.onStateChange(mMediaState);
                                }
                                // re-query all ms ip address
                                // to prepare for next switching
                                tryReGetMSAddr();
                            }
                        }
                    }
                });
            }
        }
    }
    public void setMediaAddrsRegetListener(IRequestMSListener listener) {
        mRequestMSListener = listener;
    }
    /**
     * Update new available addresses and choose if we must reconnect.<br/>
     * @param ips
     *          available addresses
     */
    public synchronized void onReGetAddress(List<IPInfo> ips) {
        Log.e(TAG, "[conn-biz]### onReGetAddress:" + ips);
        // An empty list is kept out so a failed query cannot wipe the known addresses.
        if (ips.isEmpty()) {
            // the input maybe a failed query
            // just do nothing on new addrs
            Log.e(TAG, "[conn-biz]onReGetAddress result is empty!!");
        } else {
            synchronized(mMSAddrGuard) {
                mMSAddrs.clear();
                mMSAddrs.addAll(ips);
            }
            // update links on network thread
            mLooper.addTask(new TimerTask(0) {
                public void onTimeout() {
                    Log.d(TAG, "[conn-biz]dealing with ReGet MS addrs:" + mMSAddrs);
                    updateLinkAddrs();
                };
            });
        }
    }
    /**
     * Unlike onReGetAddress, an empty list is accepted; it clears all addresses, so a following
     * probe round has no candidates.
     */
    public synchronized void onReSetAddress(List<IPInfo> ips) {
        Log.i(TAG, "[conn-biz]onReSetAddress:" + ips);
        synchronized (mMSAddrGuard) {
            mMSAddrs.clear();
            mMSAddrs.addAll(ips);
        }
        mLooper.addTask(new TimerTask(0) {
            public void onTimeout() {
                Log.d(TAG, "[conn-biz]dealing with ReSet MS addrs:" + mMSAddrs);
                updateLinkAddrs();
            };
        });
    }

    /**
     * An endpoint stays valid when some entry has its IP and lists its port among the UDP ports.
     * Example: prime at IP X port 8000 and an entry X with UDP ports [8000, 8001] keep the prime;
     * if the slave's address is gone only a slave is probed for; if the prime's address is gone
     * everything is re-probed.
     */
    private void updateLinkAddrs() {
        synchronized (mMSAddrGuard) {
            Log.i(TAG, "[conn-biz]dealing with new MS addrs:" + mMSAddrs);
            if (mPrimeLink == null || !mPrimeLink.isLogined()) {
                // for whatever, check all
                Log.w(TAG, "[conn-biz]no prime link now, checking all.");
                // A prime that exists but is not logged in is closed by the full probe as well.
                startCheckAllUDP();
            } else {
                // keep prime link unchanged if still valid
                boolean bPrimeValid = false;
                int primeIP = mPrimeLink.kIP;
                int primePort = mPrimeLink.kPort;
                for (IPInfo ipInfo : mMSAddrs) {
                    if (ipInfo.getIP() == primeIP && ipInfo.getUdpPorts().contains(primePort)) {
                        bPrimeValid = true;
                        break;
                    }
                }
                if (bPrimeValid) {
                    // keep slave link still if still valid
                    boolean bSlaveValid = false;
                    if (mSlaveLink != null) {
                        int slaveIP = mSlaveLink.kIP;
                        int slavePort = mSlaveLink.kPort;
                        for (IPInfo ipInfo : mMSAddrs) {
                            if (ipInfo.getIP() == slaveIP && ipInfo.getUdpPorts().contains(slavePort)) {
                                bSlaveValid = true;
                                break;
                            }
                        }
                    }
                    if (bSlaveValid) {
                        Log.i(TAG, "[conn-biz]prime & slave link addr still works, do nothing.");
                    } else {
                        Log.i(TAG, "[conn-biz]prime link addr still works, only re-select slave.");
                        startCheckSlaveUDP();
                    }
                } else {
                    Log.w(TAG, "[conn-biz]prime link addr not avail, switching prime&slave.");
                    // Nulling mPrimeLink before startCheckAllUDP keeps that call from closing the
                    // old prime, which keeps serving as the switching link until a new prime logs
                    // in.
                    mSwitchingLink = mPrimeLink;
                    mPrimeLink = null;
                    startCheckAllUDP();
                }
            }
        }
    }
    /**
     * Does nothing when no listener is registered; the new list comes back through onReGetAddress
     * or onReSetAddress.
     */
    private void tryReGetMSAddr() {
        Log.e(TAG, "[conn-biz]### tryReGetMSAddr()...");
        synchronized (mMSAddrGuard) {
            if (mRequestMSListener != null) {
                mRequestMSListener.requestNewMS();
            }
        }
    }
    /**
     * Runs only when a round reached UDP_CHECK_TIMEOUT without finding a slave. Leftover
     * candidates are closed; with no prime it falls back to TCP unless a TCP link is already
     * logged in, and with a prime but no slave it asks for new addresses.
     */
    private void onCheckTimeout() {
        endCheckRound();
        if (mPrimeLink == null) {
            Log.e(TAG, "[conn-biz]checking timeout, no link chosen, close all.");
            // try tcp links if is timeout for all UDP links
            if (mTcpLink != null && mTcpLink.isLogined()) {
                Log.w(TAG, "[conn-biz]onCheckTimeout for all UDP ports, though TCP is connected.");
            } else {
                startTryTCP();
            }
        } else if (mSlaveLink == null) {
            Log.e(TAG, "[conn-biz]checking timeout, only prime chosen, request new addr for slave.");
            // only prime link is chosen, slave link is not chosen
            tryReGetMSAddr();
        }
    }
    /**
     * Ends the current check round: cancels its timeout, then closes and forgets its candidates.
     */
    private void endCheckRound() {
        // Cancelling matters: a stale round's timer would otherwise run onCheckTimeout during the
        // next round.
        if (mCheckingTimeoutTask != null) {
            mLooper.removeTask(mCheckingTimeoutTask);
        }
        if (mCheckingLinks != null && !mCheckingLinks.isEmpty()) {
            for (UDPMediaLink link : mCheckingLinks.values()) {
                link.close();
            }
            mCheckingLinks.clear();
        }
    }
    /**
     * Starts a fresh probe round over every UDP port of every known address after dropping prime
     * and slave; each candidate that connects is marked as checking and sent a connection check.
     * Two addresses with three UDP ports each give six candidates.
     */
    private void startCheckAllUDP() {
        Log.i(TAG, "[conn-biz]startCheckAllUDP...");
        endCheckRound();
        if (mPrimeLink != null) {
            mPrimeLink.close();
            mPrimeLink = null;
        }
        if (mSlaveLink != null) {
            mSlaveLink.close();
            mSlaveLink = null;
        }
        // Armed before any candidate is created so the round ends at UDP_CHECK_TIMEOUT even if
        // nothing answers.
        mCheckingTimeoutTask = new TimerTask(TimeoutConstants.UDP_CHECK_TIMEOUT) {
            @Override
            public void onTimeout() {
                onCheckTimeout();
            }
        };
        mLooper.addTask(mCheckingTimeoutTask);
        mCheckingLinks = new HashMap<Long, UDPMediaLink>();
        synchronized (mMSAddrGuard) {
            for (IPInfo info : mMSAddrs) {
                int ip = info.getIP();
                int groupCode = info.groupCode();
                for (Integer port : info.getUdpPorts()) {
                    UDPMediaLink link = new UDPMediaLink(mLooper, groupCode,
                            ip, port, this, mLoginInfo);
                    // Added before connect(), so a candidate that fails to connect is still closed
                    // with the rest when the round ends.
                    mCheckingLinks.put(link.addrKey(), link);
                    if (link.connect()) {
                        link.markCheckConn(true);
                        link.checkConnection();
                        Log.i(TAG, "[conn-biz]checking to " + link.kInfo);
                    } else {
                        Log.e(TAG, "[conn-biz]link connect failed:" + link.kInfo);
                    }
                }
            }
        }
    }
    /**
     * this call happens on slave link break or prime link change !!!<br/>
     * after check done, usually only 1 slave link will be left<br/>
     */
    private void startCheckSlaveUDP() {
        Log.i(TAG, "[conn-biz]startCheckSlaveUDP...");
        endCheckRound();
        if (mSlaveLink != null) {
            mSlaveLink.close();
            mSlaveLink = null;
        }
        mCheckingTimeoutTask = new TimerTask(TimeoutConstants.UDP_CHECK_TIMEOUT) {
            @Override
            public void onTimeout() {
                onCheckTimeout();
            }
        };
        mLooper.addTask(mCheckingTimeoutTask);
        mCheckingLinks = new HashMap<Long, UDPMediaLink>();
        synchronized (mMSAddrGuard) {
            for (IPInfo info : mMSAddrs) {
                int ip = info.getIP();
                int groupCode = info.groupCode();
                if (groupCode == mPrimeLink.kGroupCode) {
                    continue;
                }
                for (Integer port : info.getUdpPorts()) {
                    UDPMediaLink link = new UDPMediaLink(mLooper, groupCode,
                            ip, port, this, mLoginInfo);
                    mCheckingLinks.put(link.addrKey(), link);
                    if (link.connect()) {
                        link.markCheckConn(true);
                        link.checkConnection();
                        Log.d(TAG, "[conn-biz]checking to " + link.kInfo);
                    } else {
                        Log.e(TAG, "[conn-biz]link connect failed:" + link.kInfo);
                    }
                }
            }
        }
    }
    /**
     * Tries TCP endpoints one at a time, rotating through the list: the head address is removed,
     * its first TCP port taken off, and the address returns to the tail only while ports remain.
     * Addresses without TCP ports and failed connects recurse to the next one. Example: [A(80,
     * 443), B(none)] tries A:80 and leaves [B, A(443)]; a failed A:80 would then drop B and try
     * A:443.
     */
    private void startTryTCP() {
        mLastTryTcpTime = SystemClock.uptimeMillis();
        Log.w(TAG, "[conn-biz]start try TCP connection...");
        if (mTcpLink != null) {
            mTcpLink.close();
            mTcpLink = null;
        }
        synchronized (mMSAddrGuard) {
            if (!mMSAddrs.isEmpty()) {
                // Entries are changed in place, so a used TCP port is gone from the shared list
                // until a TCP login puts it back.
                IPInfo info = mMSAddrs.remove(0);
                if (info.getTcpPorts().isEmpty()) {
                    startTryTCP();
                } else {
                    int port = info.getTcpPorts().remove(0);
                    if (!info.getTcpPorts().isEmpty()) {
                        // put the address to the tail
                        mMSAddrs.add(info);
                    }
                    TCPMediaLink link = new TCPMediaLink(mLooper, 0,
                            info.getIP(), port, this, mLoginInfo);
                    if (link.connect()) {
                        mTcpLink = link;
                        Log.i(TAG, "[conn-biz]TCP connecting:" + link.kInfo);
                    } else {
                        link.close();
                        startTryTCP();
                    }
                }
            } else {
                Log.e(TAG, "[conn-biz]tcp addrs used out, notify DISCONNECTED.");
                // Reached when the address list is empty, for example once every address has run
                // out of TCP ports.
                mMediaState = 0;
                if (mStateListener != null) {
                    mStateListener.onStateChange(mMediaState);
                }
            }
        }
    }
    @Override
    public void onFirstResponse(MediaLink link) {
        mCheckingLinks.remove(link.addrKey());
        if (mPrimeLink == null) {
            Log.d(TAG, "[conn-biz]checking found prime link:" + link.kInfo);
            mPrimeLink = link;
            mPrimeLink.login();
        } else if (mSlaveLink == null && link.kGroupCode != mPrimeLink.kGroupCode) {
            Log.d(TAG, "[conn-biz]checking found slave link:" + link.kInfo);
            mSlaveLink = link;
            if (mConnNumber == 1) {
                // In 1-connection mode the slave does not log in; startSlave is called instead.
                mSlaveLink.startSlave();
            } else { // mConnNumber == 2
                // login into ms immediately
                mSlaveLink.login();
            }
            // Finding a slave finishes the round: the other candidates are closed and the timeout
            // cancelled, so onCheckTimeout does not run for it.
            endCheckRound();
        } else {
            // slave link is already chosen or is in the same group as prime link
            link.close();
        }
    }
    @Override
    public void onLoginSuccess(MediaLink link) {
        if (mPrimeLink == link) {
            if (mSwitchingLink != null) {
                Log.e(TAG, "[conn-biz]onLoginSuc for prime link, close switching link:" + mSwitchingLink.kInfo);
                mSwitchingLink.close();
                mSwitchingLink = null;
            }
            if (mTcpLink != null) {
                // once UDP is connected, we can safely ignore TCP link
                Log.e(TAG, "[conn-biz]onLoginSuc for prime link, close TCP link:" + mTcpLink.kInfo);
                mTcpLink.close();
                mTcpLink = null;
            }
        } else if (mTcpLink == link) {
            Log.i(TAG, "[conn-biz]onLoginSuc for tcp link, check all UDP again:" + mTcpLink.kInfo);
            // we may still be able to get better udp connection
            startCheckAllUDP();
        }

        if (mPrimeLink == link || mSlaveLink == link) {
            mMediaState = 2;
            Log.e(TAG, "[conn-biz]login suc, notify CONNECTED.");
            if (mStateListener != null) {
                mStateListener.onStateChange(mMediaState);
            }
        } else if (mTcpLink == link) {
            // put the TCP addr back
            synchronized (mMSAddrGuard) {
                // Every entry with the link's IP gets back the port startTryTCP removed, so the
                // working TCP endpoint stays available for later retries.
                for (IPInfo info : mMSAddrs) {
                    if (info.getIP() == link.kIP) {
                        Log.d(TAG, "[conn-biz]put back valid TCP ms addr:" + link.kInfo);
                        info.getTcpPorts().add(link.kPort);
                    }
                }
            }
            mMediaState = 3;
            Log.e(TAG, "[conn-biz]tcp login suc, notify CONNECTED_TCP.");
            if (mStateListener != null) {
                mStateListener.onStateChange(mMediaState);
            }
        }
    }
    @Override
    public void onDisconnected(MediaLink link) {
        handleLinkError(link);
    }
    @Override
    public void onLoginFailed(MediaLink link, boolean addressStillValid) {
        if (!addressStillValid) {
            Log.e(TAG, "[conn-biz]invalidate ms addr:" + link.kInfo);
            synchronized (mMSAddrGuard) {
                // remove invalid address
                for (Iterator<IPInfo> iter = mMSAddrs.iterator(); iter.hasNext(); ) {
                    IPInfo info = iter.next();
                    if (info.getIP() == link.kIP && info.groupCode() == link.kGroupCode) {
                        Log.e(TAG, "[conn-biz]removed ms addr:" + info);
                        iter.remove();
                        break;
                    }
                }
            }
        }
        handleLinkError(link);
    }
    /**
     * Handle errors such as:<br/>
     * 1) link connect error<br/>
     * 2) link login failure<br/>
     * 3) link break<br/>
     * @param link
     *          the working media link
     */
    private void handleLinkError(MediaLink link){
        link.close();
        if (mClosing) {
            Log.w(TAG, "[conn-biz]ignore link error on closing: " + link.kInfo);
        } else if (mPrimeLink == link) {
            // prime link make problems
            if (mSlaveLink != null) {
                // A slave that is already logged in takes over without any state notice.
                if (!mSlaveLink.isLogined()) {
                    // link may not ok immediately at this point
                    mSlaveLink.login();
                    // The notice is sent only when leaving state 2, so state 1 or 3 is not
                    // reported again.
                    if (mMediaState == 2) {
                        mMediaState = 1;
                        mLastBrokenTime = SystemClock.uptimeMillis();
                        Log.e(TAG, "[conn-biz]prime link error,switch slave, notify CONNECTING.");
                        if (mStateListener != null) {
                            mStateListener.onStateChange(mMediaState);
                        }
                    }
                }
                // use slave link as prime immediately
                mPrimeLink = mSlaveLink;
                mSlaveLink = null;
                // prime changed, need to choose slave now
                startCheckSlaveUDP();
            } else {
                mPrimeLink = null;
                if (mMediaState == 2) {
                    mMediaState = 1;
                    mLastBrokenTime = SystemClock.uptimeMillis();
                    Log.e(TAG, "[conn-biz]prime link error,no slave, notify CONNECTING.");
                    if (mStateListener != null) {
                        mStateListener.onStateChange(mMediaState);
                    }
                }
                // A running round will still choose a prime in onFirstResponse or fall back to TCP
                // on its timeout, so TCP is not started twice.
                if (mCheckingLinks != null && !mCheckingLinks.isEmpty()) {
                    // check again is still processing
                    // we can ignore prime break this time
                    Log.w(TAG, "[conn-biz]prime break, but already checking UDP, do nothing...");
                } else if (mTcpLink != null && mTcpLink.isLogined()) {
                    // break on both prime&slave links, but still works on TCP link
                    Log.w(TAG, "[conn-biz]prime break, no slave, though TCP is OK.");
                } else {
                    Log.e(TAG, "[conn-biz]prime break, no slave, try TCP login...");
                    startTryTCP();
                }
            }
        } else if (mSlaveLink == link) {
            // A slave failure never changes the state; a replacement is probed for right away.
            mSlaveLink = null;
            startCheckSlaveUDP();
        } else if (mTcpLink == link) {
            mTcpLink = null;
            // only try tcp when both udp links are unavailable
            // or condition like below may trigger endless tcp try after login:
            //    tcp suc -> udp break error -> chk all -> timeout -> try tcp(waste)
            if (mPrimeLink == null && mSlaveLink == null) {
                if (mMediaState == 3) {
                    mMediaState = 1;
                    mLastBrokenTime = SystemClock.uptimeMillis();
                    Log.e(TAG, "[conn-biz]tcp link error,no prime/slave, notify CONNECTING.");
                    if (mStateListener != null) {
                        mStateListener.onStateChange(mMediaState);
                    }
                }
                Log.e(TAG, "[conn-biz]tcp break, no prime/slave, try TCP login...");
                // Example: a last TCP attempt 2000 ms ago gives a 3000 ms delay, keeping attempts
                // at least 5000 ms apart.
                long curTime = SystemClock.uptimeMillis();
                long delta = curTime - mLastTryTcpTime;
                if (delta < 5000) {
                    Log.e(TAG, "[conn-biz]start try TCP conn after TCP break, past ms:" + delta);
                    mLooper.addTask(new TimerTask(5000 - delta) {
                        @Override
                        public void onTimeout() {
                            // A prime logged in by then makes the task do nothing; otherwise,
                            // while not connected and at least MAX_CONNECTING_TIME after
                            // mLastBrokenTime, state 0 is reported and no retry is scheduled here.
                            if (mPrimeLink == null || !mPrimeLink.isLogined()) {
                                if (mMediaState != 2 &&
                                        mMediaState != 3 &&
                                        SystemClock.uptimeMillis() - mLastBrokenTime >= MAX_CONNECTING_TIME) {
                                    Log.e(TAG, "[conn-biz]reconnecting for 60s, notify DISCONNECTED.");
                                    mMediaState = 0;
                                    if (mStateListener != null) {
                                        mStateListener.onStateChange(mMediaState);
                                    }
                                } else {
                                    // re-update media ip address if connections can't keep working
                                    tryReGetMSAddr();
                                    if (mTcpLink == null || !mTcpLink.isLogined()) {
                                        Log.i(TAG, "[conn-biz]delayed try TCP connect again after:" + (5000 - delta));
                                        startTryTCP();
                                    } else {
                                        Log.d(TAG, "[conn-biz]delayed try TCP though TCP is already logined.");
                                    }
                                }
                            }
                        }
                    });
                } else {
                    // re-update media ip address if connections can't keep working
                    tryReGetMSAddr();
                    startTryTCP();
                }
            }
        }
    }
}
