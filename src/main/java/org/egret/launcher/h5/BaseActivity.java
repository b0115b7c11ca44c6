/*
 * Hosts a web-based game inside the native game runtime and links it to the platform's user-system
 * callbacks. onCreate sets up the runtime config, registers the JS-callable interfaces, and
 * creates the wake lock and nativeHandle. It then starts the runtime through checkCanLoadRuntime
 * and runRuntime, which loads a URL read from the manifest metadata. JS calls on callNative arrive
 * as JSON, are turned into numeric Message codes by decodeNativeMethod and handed to nativeHandle.
 * callJS sends data the other way. Several IUserSystem hooks are left empty for subclasses to
 * override.
 */
package org.egret.launcher.h5;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.veltevio.flplatform.core.IUserSystem;
import com.veltevio.flplatform.core.NativeHandle;
import com.veltevio.flplatform.util.frameworks.LogUtil;
import com.veltevio.flplatform.view.AlertDialogUtil;
import com.veltevio.h5.MainActivity;
import com.veltevio.h5.widget.web.SimpleWebViewActivity;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONObject;

public abstract class BaseActivity extends Activity implements IUserSystem, ActivityCompat.OnRequestPermissionsResultCallback {

    private final String TAG = BaseActivity.class.getSimpleName();
    /**
     * Set in onCreate before the OpenGL ES check; every lifecycle, key and bridge method here
     * calls through it.
     */
    private EgretNativeAndroid nativeAndroid;
    /**
     * Stays null until initOther runs in onCreate; every decoded bridge call is sent to it.
     */
    protected NativeHandle nativeHandle = null;
    /**
     * Screen-bright wake lock made in initOther; it is acquired in onResume and released in
     * onPause, so the screen is held on only while the activity is in front.
     */
    private PowerManager.WakeLock wakeLock = null;

    @Deprecated
    protected DeprecatedEgretLauncher launcher = new DeprecatedEgretLauncher();
    @Deprecated
    protected boolean isGameStarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before the runtime object is created, so a subclass splash can show during setup.
        onSplashShow();

        nativeAndroid = new EgretNativeAndroid(this);
        // Without OpenGL ES 2.0, setup stops here: no interfaces, wake lock, nativeHandle or
        // runtime load.
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }

        // 设置游戏数据
        nativeAndroid.config.showFPS = false;
        nativeAndroid.config.fpsLogTime = 30;
        nativeAndroid.config.disableNativeRender = true;
        nativeAndroid.config.clearCache = false;
        nativeAndroid.config.loadingTimeout = 0;
        nativeAndroid.config.immersiveMode = false;
        nativeAndroid.config.useCutout = false;

        //设置外部接口
        setExternalInterfaces();
        //设置其他
        initOther();

        // Runs last, after the interfaces and nativeHandle exist, since the loaded game can call
        // callNative straight away.
        checkCanLoadRuntime();
    }

    @Override
    protected void onPause() {
        Log.d("devtrace", "onPause");
        super.onPause();
        if (wakeLock != null) {
            // Pairs with the acquire in onResume so the lock is not held while paused.
            wakeLock.release();
        }
        nativeAndroid.pause();
    }

    @Override
    protected void onResume() {
        Log.d("devtrace", "onResume");
        super.onResume();
        if (wakeLock != null) {
            wakeLock.acquire();
        }
        nativeAndroid.resume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key asks the runtime to exit the game, and the event still goes on to the
            // default Activity handling.
            nativeAndroid.exitGame();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setExternalInterfaces() {
        // Echo channel: each message is logged and sent back on sendToJS with a prefix, e.g. "hi"
        // returns "Get message: hi".
        nativeAndroid.setExternalInterface("sendToNative", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "Get message: " + message);
                nativeAndroid.callExternalInterface("sendToJS", "Get message: " + message);
            }
        });
        // State and error notices from the runtime are only logged.
        nativeAndroid.setExternalInterface("@onState", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e(TAG, "Get @onState: " + message);
            }
        });
        nativeAndroid.setExternalInterface("@onError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e(TAG, "Get @onError: " + message);
            }
        });

        // Main bridge entry; the message must be a JSON string with a method field, or
        // decodeNativeMethod drops it.
        nativeAndroid.setExternalInterface("callNative", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d("devtrace", "callNative:" + message);
                decodeNativeMethod(message);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Deprecated
    public void delayOperation() {
    }

    /**
     * 启动应用
     */
    @Override
    public void runRuntime() {
        // Reads the game URL from the manifest metadata, starts the runtime with it, and shows the
        // runtime's root layout as the content view.
        LogUtil.log("runRuntime:" + Build.VERSION.SDK_INT);
        String url = null;
        ApplicationInfo appInfo = null;
        try {
            appInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Bundle bundle = null;
        if (appInfo != null) {
            bundle = appInfo.metaData;
        }
        // If the package lookup fails or there is no metadata, the URL becomes empty; if metadata
        // exists but lacks the key, getString returns null and that null is passed to initialize.
        if (bundle != null) {
            url = bundle.getString("honor_rise_url");
        } else {
            url = "";
        }

        boolean ok = nativeAndroid.initialize(url);

        // On failure a toast is shown and the content view is never set.
        if (!ok) {
            Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
            return;
        }
        setContentView(nativeAndroid.getRootFrameLayout());
    }

    /**
     *检查是否可以加载模块
     */
    final boolean checkCanLoadRuntime() {
        // Performs no real check: it logs, starts the runtime and always returns true. It is
        // called from onCreate and, through DelayedCheckTask, on the UI thread.
        Log.i(TAG, "checkCanLoadRuntime");
        Log.i(TAG, "checkCanLoadRuntime yes");
        LogUtil.log("有读写sd、imei权限(maybe)");
        runRuntime();
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i(TAG, "onRequestPermissionsResult, requestCode = " + requestCode);
    }

    /**
     * 分发js下发的动作
     *
     * @param message
     */
    private void decodeNativeMethod(String message) {
        try {
            // Malformed JSON or a missing method field throws here, and the catch below drops the
            // call without sending anything.
            JSONObject obj = new JSONObject(message);
            String method = obj.getString("method");
            Message msg = new Message();
            // Each method name maps to a fixed what code for nativeHandle. Text payloads go in obj
            // as strings; invokeLog, goPurchase and executeCommand pass the whole JSON object, and
            // openX7Shop passes the raw message string. For example
            // {"method":"showToast","text":"hi"} becomes what 101 with obj "hi".
            switch (method) {
                case "showToast": // 显示toast
                    msg.what = 101;
                    // optString yields an empty string when the text field is absent.
                    msg.obj = obj.optString("text");
                    break;
                case "showTool": //显示工具
                    msg.what = 220;
                    break;
                case "goLogin": //登录
                    msg.what = 200;
                    break;
                case "getChannelName":
                    msg.what = 105;
                    break;
                case "goLogout": //退出登录
                    msg.what = 201;
                    break;
                case "goSwitchUser":
                    msg.what = 202;
                    break;
                case "thirdService":
                    msg.what = 270;
                    break;
                case "copyToClipBoard": // 拷贝内容
                    msg.obj = obj.optString("str");
                    msg.what = 104;
                    break;
                case "exitGameDialog": // 退出游戏
                    msg.what = 180;
                    break;
                case "finallyExitGame": // 退出游戏
                    msg.what = 190;
                    break;
                case "invokeLog":
                    msg.what = 230;
                    msg.obj = obj;
                    break;
                case "restart":
                    msg.what = 103;
                    break;
                case "gameDidFinishLoad":
                    msg.what = 290;
                    break;
                case "goPurchase": //充值
                    msg.what = 210;
                    msg.obj = obj;
                    break;
                case "executeCommand":
                    msg.what = 250;
                    msg.obj = obj;
                    break;
                case "openX7Shop":
                    msg.what = 300;
                    msg.obj = message;
                    break;
            }
            // A method name not listed above still reaches here, with what left at its default of
            // 0.
            nativeHandle.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置一些其他的
     */
    private void initOther() {
        // 初始化唤醒锁
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Created but not acquired here; onResume does the first acquire.
        wakeLock = powerManager.newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "com.ryjq.zk01.guopan");
        // nativeHandle is built after the wake lock and before the runtime starts, so it exists
        // before any callNative message.
        nativeHandle = new NativeHandle(this);
    }

    @Override
    public void callJS(String message) {
        // Reverse of callNative: pushes a string to the game on the callJS interface.
        nativeAndroid.callExternalInterface("callJS", message);
    }

    @Override
    public void onService() {
    }

    public void onSplashShow() {
    }

    @Override
    public void onSplashFinish() {

    }

    @Override
    public void onExitGameDialog() {
        // Only the first button exits, through onFinallyExitGame; cancelling or pressing the other
        // button leaves the game running.
        AlertDialogUtil.popExitGame(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onFinallyExitGame();
            }
        }, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    @Override
    public void onFinallyExitGame() {
        // Brings the home screen forward before the process is killed, so the user lands on the
        // launcher.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
        System.exit(0);
    }

    @Override
    public void getChannelName() {
        //获取渠道号
    }

    @Override
    public void restart() {
        Intent intent = new Intent(this, MainActivity.class);
        // FLAG_IMMUTABLE exists from API 23 and is added there; newer Android versions reject
        // PendingIntents that declare neither mutability flag.
        int flag = PendingIntent.FLAG_CANCEL_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flag |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent restartIntent = PendingIntent.getActivity(this, 0, intent, flag);
        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // The alarm fires 100 ms from now, after System.exit below has ended this process, and
        // starts MainActivity in a new process.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, restartIntent);
        System.exit(0);
    }

    @Override
    public void copyToClipBoard(String text) {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Uses the text-only setText method of ClipboardManager.
        cm.setText(text);
    }

    @Override
    public void executeCommand(JSONObject obj) {
        Log.d("devtrace", "base activity executeCommand : " + obj.toString());
        try {
            // Expects {"params":{"type":...,"value":...}}; only type openUrl acts, opening value
            // in SimpleWebViewActivity with an empty second string. Missing fields throw and are
            // caught below.
            JSONObject paramsObj = obj.getJSONObject("params");
            String type = paramsObj.getString("type");
            Log.d("devtrace", "type : " + type);
            if (type.equals("openUrl")) {
                String url = paramsObj.getString("value");
                Log.d("devtrace", "openWeb : " + url);
                SimpleWebViewActivity.actionStart(this, url, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
