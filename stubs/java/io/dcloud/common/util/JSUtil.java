/*
 * Stand-in for the hybrid-app host's reply channel to JavaScript (host program, not rebuilt):
 * execCallback hands each reply to the host's receiver, which delivers (here: prints) it.
 */
package io.dcloud.common.util;

import io.dcloud.common.DHInterface.IWebview;

public class JSUtil {

    public static final int OK = 1;

    /** The host's side of the channel. */
    public interface Receiver {
        void onCallback(IWebview webview, String callbackId, String message, int status, boolean keepCallback);
    }

    /** Set by the host when it loads the plug-ins. */
    public static volatile Receiver receiver;

    public static void execCallback(IWebview webview, String callbackId, String message, int status, boolean keepCallback) {
        Receiver current = receiver;
        if (current != null) {
            current.onCallback(webview, callbackId, message, status, keepCallback);
        }
    }
}
