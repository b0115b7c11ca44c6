/*
 * Turns messages posted by the host activity into calls on its IUserSystem methods, chosen by
 * msg.what, and casts msg.obj to a String or JSONObject where the method takes one. Codes 101 and
 * 230 are handled here instead, as a short toast and a LogUtil line. Because the handler is bound
 * to the main looper, every call runs on the UI thread, whatever thread posted the message.
 */
package com.veltevio.flplatform.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.veltevio.flplatform.util.frameworks.LogUtil;

import org.json.JSONObject;

/**
 * Runs each "callNative" call, sent as a Message by the host activity, on the main thread.
 */
public class NativeHandle extends Handler {

    private final Activity activity;
    private final IUserSystem userSystem;

    /**
     * @param activity the host activity, which is also the IUserSystem that answers the calls
     */
    public NativeHandle(Activity activity) {
	super(Looper.getMainLooper());
	this.activity = activity;
	// The cast throws ClassCastException when the activity does not implement IUserSystem, so a
	// wrong host fails at construction rather than at the first message.
	this.userSystem = (IUserSystem) activity;
    }

    @Override
    public void handleMessage(Message msg) {
	// A code with no case is ignored. A msg.obj of the wrong type throws ClassCastException on the
	// main thread.
	switch (msg.what) {
	    case 101:
		Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
		break;
	    case 103:
		userSystem.restart();
		break;
	    case 104:
		userSystem.copyToClipBoard((String) msg.obj);
		break;
	    case 105:
		userSystem.getChannelName();
		break;
	    case 180:
		userSystem.onExitGameDialog();
		break;
	    case 190:
		userSystem.onFinallyExitGame();
		break;
	    case 200:
		userSystem.goLogin();
		break;
	    case 201:
		userSystem.goLogout();
		break;
	    case 202:
		userSystem.goSwitchUser();
		break;
	    case 210:
		userSystem.goPurchase((JSONObject) msg.obj);
		break;
	    case 220:
		userSystem.showTool();
		break;
	    case 230:
		LogUtil.log("invokeLog:" + msg.obj);
		break;
	    case 250:
		userSystem.executeCommand((JSONObject) msg.obj);
		break;
	    case 270:
		userSystem.onService();
		break;
	    case 290:
		userSystem.onSplashFinish();
		break;
	    case 300:
		userSystem.openX7Shop((String) msg.obj);
		break;
	}
    }
}
