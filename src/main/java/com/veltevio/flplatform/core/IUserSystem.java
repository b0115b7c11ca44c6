/*
 * Lists the calls that the host activity must answer. NativeHandle casts the activity to this type
 * and calls most of these methods from its main-thread handleMessage. MainActivity calls callJS
 * itself to send answers back to the game.
 */
package com.veltevio.flplatform.core;

import org.json.JSONObject;

/**
 * What the host activity answers for the game's "callNative" calls, through NativeHandle.
 */
public interface IUserSystem {

    void runRuntime();

    void callJS(String message);

    void onService();

    void onSplashFinish();

    void onExitGameDialog();

    void onFinallyExitGame();

    void getChannelName();

    void restart();

    void copyToClipBoard(String text);

    void executeCommand(JSONObject obj);

    void goLogin();

    void goLogout();

    void goSwitchUser();

    void goPurchase(JSONObject obj);

    void showTool();

    void openX7Shop(String message);
}
