/*
 * Process-wide singleton that wires configuration, authentication, channels and client
 * capabilities together. init only records the config and auth type, which createAuthManager and
 * setAuthProvider read later, so it must come first. An AuthManager must exist, through
 * createAuthManager or setAuthProvider, before createChannel can build a Channel; each channel
 * shares the engine's config and current manager. Created channels are tracked until
 * destroyChannel or release. Capabilities are kept in a registry keyed by their abstract base
 * class.
 */
package com.xiaomi.ai.core;

import com.xiaomi.ai.auth.AuthManager;
import com.xiaomi.ai.auth.AuthProvider;
import com.xiaomi.ai.auth.provider.DeviceTokenProvider;
import com.xiaomi.ai.auth.provider.MIOTProvider;
import com.xiaomi.ai.auth.provider.OAuthProvider;
import com.xiaomi.ai.capability.AuthCapability;
import com.xiaomi.ai.capability.Capability;
import com.xiaomi.ai.capability.ErrorCapability;
import com.xiaomi.ai.capability.StorageCapability;
import com.xiaomi.ai.log.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * AivsEngine
 * <p>
 * AivsEngine类是用户需要了解并处理的类，客户端可以利用AivsConfig来配置Engine <br> 用户可以创建Channel来实现命令的发送
 */
@SuppressWarnings("WeakerAccess")
public class AivsEngine {
    private static final String TAG = "AivsEngine";

    /**
     * setAuthProvider maps 1 and 4 to OAuthProvider, 2 to MIOTProvider and 3 to
     * DeviceTokenProvider; 5 and 6 get no provider there.
     */
    public static final int ENGINE_AUTH_DEVICE_OAUTH = 1;
    public static final int ENGINE_AUTH_MIOT = 2;
    public static final int ENGINE_AUTH_DEVICE_TOKEN = 3;
    public static final int ENGINE_AUTH_APP_OAUTH = 4;
    public static final int ENGINE_AUTH_ANONYMOUS = 5;
    public static final int ENGINE_AUTH_SERVER = 6;

    /**
     * Built eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static final AivsEngine ourInstance = new AivsEngine();

    public static AivsEngine getInstance() {
        return ourInstance;
    }

    private AivsConfig mAivsConfig;
    private int mAuthType;
    private AuthManager mAuthManager;
    private List<Channel> mChannels;
    private Map<Class<?>, Capability> mCapabilityMap;

    private AivsEngine() {
        mChannels = new LinkedList<>();
        mCapabilityMap = new HashMap<>();
    }

    /**
     * Only stores references and always returns true; channels created earlier keep the config
     * they were built with.
     */
    public boolean init(AivsConfig config, int authType) {
        mAivsConfig = config;
        mAuthType = authType;
        return true;
    }

    /**
     * Each call replaces the engine's manager; existing channels keep the old one, and the new
     * manager has no provider until setAuthProvider runs.
     */
    public AuthManager createAuthManager() {
        mAuthManager = new AuthManager(mAivsConfig);
        return mAuthManager;
    }

    /**
     * Returns null, after logging, when no AuthManager has been created yet.
     */
    public Channel createChannel(ChannelListener listener) {
        if (null != mAuthManager) {
            Channel channel = new Channel(mAivsConfig, mAuthManager, listener);
            mChannels.add(channel);
            return channel;
        } else {
            Logger.e(TAG, "createChannel: AuthManager was not created");
            return null;
        }
    }

    /**
     * Only drops the channel from tracking; it does not close it, so the caller should call stop
     * first.
     */
    public void destroyChannel(Channel channel) {
        mChannels.remove(channel);
    }

    /**
     * Types are checked in this order and the first match wins; registering a second capability of
     * the same kind replaces the first.
     */
    public boolean registerCapability(Capability capability) {
        if (capability instanceof ErrorCapability) {
            mCapabilityMap.put(ErrorCapability.class, capability);
            return true;
        }
        if (capability instanceof AuthCapability) {
            mCapabilityMap.put(AuthCapability.class, capability);
            return true;
        }
        if (capability instanceof StorageCapability) {
            mCapabilityMap.put(StorageCapability.class, capability);
            return true;
        }

        Logger.e(TAG, "registerCapability: unsupported capability " + capability.getClass().toString());
        return false;
    }

    /**
     * Returns the live map, so changes made by callers affect the registry.
     */
    public Map<Class<?>, Capability> getCapabilityMap() {
        return mCapabilityMap;
    }

    /**
     * Look up by base class, e.g. getCapability(StorageCapability.class); passing a concrete
     * subclass's class returns null.
     */
    public Capability getCapability(Class<?> key) {
        return mCapabilityMap.get(key);
    }

    /**
     * An unmatched auth type, such as 5 or 6, logs and returns before any manager is created or
     * changed.
     */
    public void setAuthProvider() {
        AuthProvider provider = null;
        switch (mAuthType) {
            case ENGINE_AUTH_DEVICE_OAUTH:
            case ENGINE_AUTH_APP_OAUTH:
                provider = new OAuthProvider(mAivsConfig, mAuthType);
                break;
            case ENGINE_AUTH_MIOT:
                provider = new MIOTProvider(mAivsConfig);
                break;
            case ENGINE_AUTH_DEVICE_TOKEN:
                provider = new DeviceTokenProvider(mAivsConfig);
                break;
        }
        if (null == provider) {
            Logger.e(TAG, "setAuthProvider: error, provider is not set");
            return;
        }
        // Creates the manager on demand, so a provider can be set without an earlier
        // createAuthManager call.
        if (null == mAuthManager) {
            createAuthManager();
        }
        mAuthManager.setProvider(provider);
    }

    /**
     * Removing through the iterator while looping avoids a ConcurrentModificationException; each
     * channel's close is started before it is dropped.
     */
    public void release() {
        Iterator<Channel> iterator = mChannels.iterator();
        while (iterator.hasNext()) {
            iterator.next().stop();
            iterator.remove();
        }
    }
}
