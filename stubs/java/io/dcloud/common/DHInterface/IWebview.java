/*
 * Stand-in for the hybrid-app host's web view handle (host program, not rebuilt): only the member
 * the plug-ins call.
 */
package io.dcloud.common.DHInterface;

import android.content.Context;

public interface IWebview {
    Context getContext();
}
