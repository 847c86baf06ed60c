/*
 * Holds string constants for routing intents to activities in the host package. Each fully
 * qualified activity class name is followed by the extra keys its intents carry. There is no logic
 * here. Callers build an explicit component from the package name and a class name, then put
 * extras under these keys, so any changed value must still match what the receiving activity
 * reads.
 */
package com.xiaomi.channel.sixin;

public class ActionRoutingUtils {

    // Mi Talk
    public static final String MI_TALK_PACKAGE_NAME = "com.xiaomi.channel";
    public static final String NEARBY_SECRETARY_ACTIVITY = "com.xiaomi.channel.ui.NearbySecretaryActivity";
    //launcher
    public static final String CHANNEL_LAUNCHER_ACTIVITY = "com.xiaomi.channel.ui.ChannelLauncherActivity";
    /**
     * Extra key under which a target component is passed along with the launcher activity.
     */
    public static final String CHANNEL_TARGET_COMPONENT = "target_component";

    // channel.ComposeMessageActivity
    public static final String COMPOSE_MESSAGE_ACTIVITY = "com.xiaomi.channel.ui.ComposeMessageActivity";
    public static final String COMPOSE_MESSAGE_EXTRA_KEY_ACCOUNT_NAME = "account_name";

    // channel.sixin.SixinComposeActivity

    public static final String SIXIN_COMPOSE_ACTIVITY = "com.xiaomi.channel.sixin.SixinComposeActivity";
    public static final String SIXIN_COMPOSE_EXTRA_KEY_TARGET_ID = "target_id";
    public static final String SIXIN_COMPOSE_EXTRA_KEY_TARGET_NAME = "target_name";
    public static final String SIXIN_COMPOSE_EXTRA_KEY_TARGET_AVATAR = "target_avatar";
    public static final String SIXIN_COMPOSE_EXTRA_KEY_FROM_KIND = "from_kind";

    //channel.ui.AudioCallActivity
    public static final String AUDIO_CALL_ACTIVITY = "com.xiaomi.channel.ui.AudioCallActivity";
    public static final String AUDIO_CALL_EXTRA_BUDDY_ACCOUNT = "buddy_account";
    public static final String AUDIO_CALL_EXTRA_IS_CALLER_MODE = "is_caller_mode";
    public static final String AUDIO_CALL_EXTRA_REMOTE_CODEC = "remote_codec";
    public static final String AUDIO_CALL_EXTRA_REMOTE_PUBLICIP = "remote_public_ip";
    public static final String AUDIO_CALL_EXTRA_REMOTE_IS_PEER_ALIVE_DETECT_SUPPORTED = "is_remote_peer_alive_detected_supported";
    public static final String AUDIO_CALL_EXTRA_REMOTE_IS_SPLIT_VOICE = "extra_remote_is_split_voice";

    public static final String MI_TALK_PREFERENCES_ACTIVITY = "com.xiaomi.channel.ui.PreferencesActivity";
    public static final String MI_TALK_PREFERENCES_EXTRA_SUB_SCREEN = "ext_sub_scr";

    /**
     * Declared non-final, unlike every other member here, so any code can change this shared value
     * at run time.
     */
    public static int MI_TALK_PREFERENCES_SUB_SCREEN_PRIVACY = 0;

}
