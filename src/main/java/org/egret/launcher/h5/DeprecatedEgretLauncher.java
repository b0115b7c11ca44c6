package org.egret.launcher.h5;

/**
 * The launcher that BaseActivity kept before it ran the runtime itself; no member is used.
 */
@Deprecated
public class DeprecatedEgretLauncher {
}
