/*
 * Package-private static settings: a mutable debug flag, two constants and a null-initialized
 * InitLibrary hook.
 */
package com.android.aec.conf;

import com.android.aec.api.InitLibrary;

class PluginConfig {
    static boolean AECDebug = false;
    static final boolean LogDebug = false;
    static final String VERSION = "2.1";
    static InitLibrary loadLibrary = null;

    PluginConfig() {
    }
}
