/*
 * Drives MainActivity through Robolectric and reads BaseActivity's private nativeAndroid field to
 * reach the runtime object, whose public url, state, interfaces and delivered fields record what
 * the activity did. Each test starts with launch and a GL ES version, then plays the game side
 * through callNative. callNative invokes a registered callback and idles the main looper, so
 * queued work has finished before the assertions run. Answers are read back from delivered
 * entries, each prefixed with its interface name.
 */
package com.veltevio.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.veltevio.h5.view.SplashLoadingView;
import com.veltevio.h5.widget.web.ExWebView;
import com.veltevio.h5.widget.web.SimpleWebViewActivity;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.launcher.h5.BaseActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/**
 * The app run from the real MainActivity, with the game's JS side played through the runtime stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private EgretNativeAndroid runtime;

    /** Starts MainActivity on a device that reports the given GL ES version. */
    private void launch(int glEsVersion) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = glEsVersion;
        // The version is set before setup so that the check made while the activity starts sees
        // it. 0x20000 meets the runtime's threshold and 0x10000 falls below it.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
        // setup runs create, start, postCreate, resume and visible, so the activity is resumed and
        // its views are attached.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // nativeAndroid is private, so it is read by reflection. Renaming that field breaks every
        // test here.
        Field field = BaseActivity.class.getDeclaredField("nativeAndroid");
        field.setAccessible(true);
        runtime = (EgretNativeAndroid) field.get(activity);
    }

    /** Plays the game's JS side: a "callNative" call, run through to its answer. */
    private void callNative(String message) {
        runtime.interfaces.get("callNative").callback(message);
        // Idling the main looper runs whatever the callback queued there, such as a Handler
        // message. Without it, the assertions would run before the call took effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String lastDelivered() {
        // Throws IndexOutOfBoundsException if nothing has been delivered yet.
        return runtime.delivered.get(runtime.delivered.size() - 1);
    }

    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void launchRunsTheManifestsGameWithTheSplashOverIt() throws Exception {
        launch(0x20000);
        assertEquals("http://localhost:8080/index.html", runtime.url);
        // The runtime's root must be child 0, with the splash after it as child 1, because
        // runRuntime adds the splash back over the root.
        assertSame(runtime.getRootFrameLayout(), content().getChildAt(0));
        assertTrue(runtime.interfaces.keySet().containsAll(
                Arrays.asList("sendToNative", "@onState", "@onError", "callNative")));

        SplashLoadingView splash = (SplashLoadingView) content().getChildAt(1);
        // tips is a private static array, hence get(null). The tip on screen must be one of its
        // entries, whichever one was chosen.
        Field tips = SplashLoadingView.class.getDeclaredField("tips");
        tips.setAccessible(true);
        String tip = ((android.widget.TextView) splash.findViewById(R.id.view_splash_tips)).getText().toString();
        assertTrue(Arrays.asList((String[]) tips.get(null)).contains(tip));
        // Setting 40 and reading back 40 checks the splash's progress round trip.
        splash.setProgress(40);
        assertEquals(40, splash.getProgress());
    }

    @Test
    public void withoutGlEs2NothingIsLoaded() throws Exception {
        // 0x10000 is below the runtime's threshold, so initialize is never reached: url stays null
        // and no interface is registered.
        launch(0x10000);
        assertEquals("This device does not support OpenGL ES 2.0.", ShadowToast.getTextOfLatestToast());
        assertNull(runtime.url);
        assertTrue(runtime.interfaces.isEmpty());
    }

    @Test
    public void withoutAUrlTheRuntimeIsNotShown() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Removing the honor_rise_url meta-data before launch leaves initialize with no URL, so it
        // returns false. No root is created, and the content keeps only the splash.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove("honor_rise_url");
        launch(0x20000);
        assertEquals("Initialize native failed.", ShadowToast.getTextOfLatestToast());
        assertNull(runtime.getRootFrameLayout());
        assertEquals(1, content().getChildCount());
    }

    @Test
    public void wakeLockAndRuntimeFollowPauseAndResume() throws Exception {
        launch(0x20000);
        // The latest wake lock is expected to be the activity's. It is held while the activity is
        // resumed and released on pause, in step with the runtime's state.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        controller.pause();
        assertFalse(lock.isHeld());
        assertEquals("paused", runtime.state);
        controller.resume();
        assertTrue(lock.isHeld());
        assertEquals("running", runtime.state);
    }

    @Test
    public void backKeyOnTheSplashExitsTheRuntimeAndFinishes() throws Exception {
        launch(0x20000);
        SplashLoadingView splash = (SplashLoadingView) content().getChildAt(1);
        // with the splash on the window's focus path, the window routes the key down to it
        splash.setFocusableInTouchMode(true);
        assertTrue(splash.requestFocus());
        // ACTION_DOWN alone exits the runtime. The activity finishes only on ACTION_UP, so both
        // halves of the key press are sent.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("exited", runtime.state);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sendToNativeIsEchoedAndCallJsDelivered() throws Exception {
        launch(0x20000);
        // The reply, "Get message: " plus the text under sendToJS, is asserted without idling the
        // looper. callJS is delivered under its own name.
        runtime.interfaces.get("sendToNative").callback("hi");
        assertEquals("sendToJS:Get message: hi", lastDelivered());
        activity.callJS("{\"a\":1}");
        assertEquals("callJS:{\"a\":1}", lastDelivered());
    }

    @Test
    public void toastAndClipboardCalls() throws Exception {
        launch(0x20000);
        // Each call names its method, and the field it reads: text for showToast, str for
        // copyToClipBoard.
        callNative("{\"method\":\"showToast\",\"text\":\"T\"}");
        assertEquals("T", ShadowToast.getTextOfLatestToast());
        callNative("{\"method\":\"copyToClipBoard\",\"str\":\"S\"}");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("S", clipboard.getText().toString());
    }

    @Test
    public void exitDialogCancelAndStayOnlyDismiss() throws Exception {
        launch(0x20000);
        callNative("{\"method\":\"exitGameDialog\"}");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // cancel runs the cancel listener. Like the negative button below, it only dismisses the
        // dialog and does not finish the activity.
        dialog.cancel();
        assertFalse(dialog.isShowing());

        callNative("{\"method\":\"exitGameDialog\"}");
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // A button click dismisses the dialog through a posted message, so the looper is idled
        // before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void openUrlShowsThePageInAnExWebView() throws Exception {
        launch(0x20000);
        // A command whose type is not openUrl starts no activity. openUrl starts
        // SimpleWebViewActivity with the value as its URL.
        callNative("{\"method\":\"executeCommand\",\"params\":{\"type\":\"other\",\"value\":\"x\"}}");
        assertNull(shadowOf(activity).getNextStartedActivity());

        callNative("{\"method\":\"executeCommand\",\"params\":{\"type\":\"openUrl\",\"value\":\"http://localhost/page\"}}");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SimpleWebViewActivity.class.getName(), intent.getComponent().getClassName());
        // The recorded intent is replayed into a real SimpleWebViewActivity so that the page it
        // loads can be checked.
        SimpleWebViewActivity page = Robolectric.buildActivity(SimpleWebViewActivity.class, intent).setup().get();
        WebView web = (ExWebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://localhost/page", shadowOf(web).getLastLoadedUrl());
        // Only the version text is checked in the user agent, which ExBaseWebView builds from the
        // subclass's getters.
        assertTrue(web.getSettings().getUserAgentString().contains("1.0.0.0"));
    }

    @Test
    public void invokeLogIsLoggedAndGameDidFinishLoadRemovesTheSplash() throws Exception {
        launch(0x20000);
        callNative("{\"method\":\"invokeLog\",\"log\":\"L\"}");
        // The logged line holds the whole call as JSON, so the test looks for the "log":"L" pair
        // inside any LogUtil entry rather than for an exact message.
        assertTrue(ShadowLog.getLogsForTag("LogUtil").stream().anyMatch(l -> l.msg.contains("\"log\":\"L\"")));

        callNative("{\"method\":\"gameDidFinishLoad\"}");
        // Once the splash is removed, the runtime's root is the only child left.
        assertEquals(1, content().getChildCount());
        assertSame(runtime.getRootFrameLayout(), content().getChildAt(0));
    }

    @Test
    public void unknownMethodAndBadJsonChangeNothing() throws Exception {
        launch(0x20000);
        // The delivered count is taken first, so the test can show that an unknown method and an
        // unparsable message deliver nothing, show no toast and keep both content children.
        int delivered = runtime.delivered.size();
        callNative("{\"method\":\"nothing\"}");
        callNative("not json");
        assertEquals(delivered, runtime.delivered.size());
        assertNull(ShadowToast.getLatestToast());
        assertEquals(2, content().getChildCount());
    }

    @Test
    public void channelCallsAnswerTheGameWithTheStandInsAnswer() throws Exception {
        launch(0x20000);
        // Each pair is a call name and the answer ChannelSdk gives for it. thirdService reaches
        // onService.
        List<String[]> calls = Arrays.asList(
                new String[] {"goLogin", "notSignedIn"}, new String[] {"goSwitchUser", "notSignedIn"},
                new String[] {"goLogout", "signedOut"}, new String[] {"showTool", "unavailable"},
                new String[] {"thirdService", "unavailable"}, new String[] {"getChannelName", "local"},
                new String[] {"openX7Shop", "unavailable"});
        for (String[] call : calls) {
            callNative("{\"method\":\"" + call[0] + "\"}");
            // Entries read "callJS:" followed by the JSON, so the prefix is cut off before
            // parsing.
            JSONObject answer = new JSONObject(lastDelivered().substring("callJS:".length()));
            assertEquals(call[0], answer.getString("method"));
            assertEquals(call[1], answer.getString("answer"));
        }

        // Only goPurchase forwards an order, and that order object carries the call's productId
        // p1.
        callNative("{\"method\":\"goPurchase\",\"productId\":\"p1\"}");
        JSONObject answer = new JSONObject(lastDelivered().substring("callJS:".length()));
        assertEquals("goPurchase", answer.getString("method"));
        assertEquals("unpaid", answer.getString("answer"));
        assertEquals("p1", answer.getJSONObject("order").getString("productId"));
    }
}
