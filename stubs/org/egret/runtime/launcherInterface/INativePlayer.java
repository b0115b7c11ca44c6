// Stand-in for the Egret native runtime's player interface, which can't be had here.
package org.egret.runtime.launcherInterface;

/**
 * The runtime's player; only the callback type that the game's JS calls arrive through.
 */
public interface INativePlayer {

    /**
     * Called with the message that the game's JS side sends to a named interface.
     */
    interface INativeInterface {
        void callback(String message);
    }
}
