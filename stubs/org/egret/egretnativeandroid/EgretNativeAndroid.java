package org.egret.egretnativeandroid;

import android.content.Context;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Egret native mini-game engine, with the member names its caller uses. No game
 * engine runs here: the root view is a plain FrameLayout, the game URL is only kept, and the
 * registered interfaces get no calls from a game.
 */
public class EgretNativeAndroid {

    /** Run configuration, filled in before the game starts. */
    public static class Config {
        public boolean a;
        public long b;
        public boolean c;
        public boolean e;
        public long f;
    }

    public final Config a = new Config();

    private final Context context;
    private final Map<String, INativePlayer.INativeInterface> interfaces = new HashMap<>();
    private FrameLayout rootView;
    private String url;
    private boolean running;

    public EgretNativeAndroid(Context context) {
        this.context = context;
    }

    /** Whether the device can run the engine; a plain view needs no GL version. */
    public boolean a() {
        return true;
    }

    /** Starts the game at the given URL; false when there is no URL. */
    public boolean a(String gameUrl) {
        if (gameUrl == null || gameUrl.length() == 0) {
            return false;
        }
        url = gameUrl;
        running = true;
        b();
        return true;
    }

    /** The view the game draws into. */
    public FrameLayout b() {
        if (rootView == null) {
            rootView = new FrameLayout(context);
        }
        return rootView;
    }

    /** Pause. */
    public void c() {
        running = false;
    }

    /** Resume. */
    public void d() {
        running = url != null;
    }

    /** Exit the game. */
    public void e() {
        running = false;
        url = null;
        interfaces.clear();
    }

    /** Registers the handler for messages the game sends under the given name. */
    public void a(String name, INativePlayer.INativeInterface handler) {
        interfaces.put(name, handler);
    }
}
