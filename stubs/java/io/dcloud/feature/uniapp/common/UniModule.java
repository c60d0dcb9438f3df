/*
 * Stand-in for the hybrid-app host's uni module base class (host program, not rebuilt): the host
 * sets mUniSDKInstance to the page instance the module runs in.
 */
package io.dcloud.feature.uniapp.common;

import android.content.Context;

public class UniModule {

    /** The page instance the module runs in. */
    public interface UniSDKInstance {
        Context getContext();
    }

    protected UniSDKInstance mUniSDKInstance;
}
