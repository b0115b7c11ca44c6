/*
 * Keeps a loading splash over the game. onSplashShow makes the splash the whole content,
 * runRuntime lays it back over the runtime's view, and onSplashFinish detaches it. Both of the
 * later steps read the splash field, so onSplashShow must run first or they throw
 * NullPointerException. Each channel call takes one String from ChannelSdk and sends it to the
 * game through answer and callJS.
 */
package com.veltevio.h5;

import android.view.ViewGroup;

import com.veltevio.h5.view.SplashLoadingView;

import org.egret.launcher.h5.BaseActivity;
import org.json.JSONException;
import org.json.JSONObject;

import channelsdk.ChannelSdk;

/**
 * The launcher activity: the game with its loading splash, and the channel's answers to its calls.
 */
public class MainActivity extends BaseActivity {

    private SplashLoadingView splash;

    @Override
    public void onSplashShow() {
	splash = new SplashLoadingView(this);
	setContentView(splash);
    }

    @Override
    public void runRuntime() {
	super.runRuntime();
	// setContentView put the runtime's root in the splash's place: lay the splash over it again
	if (splash.getParent() == null) {
	    addContentView(splash, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
		    ViewGroup.LayoutParams.MATCH_PARENT));
	}
    }

    @Override
    public void onSplashFinish() {
	ViewGroup parent = (ViewGroup) splash.getParent();
	// A null parent means the splash was already removed, so a repeated onSplashFinish does
	// nothing.
	if (parent != null) {
	    parent.removeView(splash);
	}
    }

    @Override
    public void goLogin() {
	answer("goLogin", ChannelSdk.login(), null);
    }

    @Override
    public void goLogout() {
	answer("goLogout", ChannelSdk.logout(), null);
    }

    @Override
    public void goSwitchUser() {
	answer("goSwitchUser", ChannelSdk.switchUser(), null);
    }

    @Override
    public void goPurchase(JSONObject obj) {
	answer("goPurchase", ChannelSdk.purchase(), obj);
    }

    @Override
    public void showTool() {
	answer("showTool", ChannelSdk.showTool(), null);
    }

    @Override
    public void onService() {
	answer("thirdService", ChannelSdk.customerService(), null);
    }

    @Override
    public void getChannelName() {
	answer("getChannelName", ChannelSdk.channelName(), null);
    }

    @Override
    public void openX7Shop(String message) {
	answer("openX7Shop", ChannelSdk.openShop(), null);
    }

    /**
     * Hands the channel's answer to the game: {"method": the call, "answer": ..., "order": the
     * purchase's order, if any}.
     */
    private void answer(String method, String answer, JSONObject order) {
	try {
	    // JSONObject.put with a null value removes the key, so only goPurchase's answer carries an
	    // "order" entry. The other answers have just "method" and "answer".
	    callJS(new JSONObject().put("method", method).put("answer", answer).put("order", order)
		    .toString());
	} catch (JSONException e) {
	    e.printStackTrace();
	}
    }
}
