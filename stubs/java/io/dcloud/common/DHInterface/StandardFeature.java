/*
 * Stand-in for the hybrid-app host's plug-in base class (host program, not rebuilt): only the
 * members the plug-ins override. The host calls them on each plug-in it holds.
 */
package io.dcloud.common.DHInterface;

import android.content.Intent;

public class StandardFeature {

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
