// Stand-in for the Egret native runtime (an engine that can't be had here): it runs no game, but
// keeps the state, the interfaces and the messages that a game's JS side would see.
package org.egret.egretnativeandroid;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plain stand-in for the runtime that hosts the H5 game.
 */
public class EgretNativeAndroid {

    /**
     * The runtime's settings, as the launcher sets them.
     */
    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public int loadingTimeout;
        public boolean immersiveMode;
        public boolean useCutout;
    }

    public final Config config = new Config();
    /** The interfaces the game's JS side can call, by name. */
    public final Map<String, INativePlayer.INativeInterface> interfaces = new HashMap<>();
    /** What was delivered to the game's JS side, as "name:message". */
    public final List<String> delivered = new ArrayList<>();
    public String url;
    public String state = "new";
    private final Context context;
    private FrameLayout root;

    public EgretNativeAndroid(Context context) {
        this.context = context;
    }

    public boolean checkGlEsVersion() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
    }

    /**
     * In this stub, initialize only records the URL and makes an empty root layout. The Egret
     * runtime loads and runs the game from that URL.
     */
    public boolean initialize(String url) {
        if (url == null || url.isEmpty()) {
            return false;
        }
        this.url = url;
        root = new FrameLayout(context);
        state = "running";
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return root;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface callback) {
        interfaces.put(name, callback);
    }

    /**
     * Here messages are only logged and recorded, while the runtime hands them to the game's
     * JavaScript side.
     */
    public void callExternalInterface(String name, String message) {
        Log.d("EgretNativeAndroid", name + ": " + message);
        delivered.add(name + ":" + message);
    }

    public void pause() {
        state = "paused";
    }

    public void resume() {
        state = "running";
    }

    public void exitGame() {
        state = "exited";
    }
}
