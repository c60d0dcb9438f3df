/*
 * Stand-in for the hybrid-app host's entry activity (host program, not rebuilt). The real host shows
 * the app's web pages here; this one only holds the plug-in instances and forwards permission
 * answers and activity results to them, as the host does.
 */
package io.dcloud;

import android.app.Activity;
import android.content.Intent;

import io.dcloud.common.DHInterface.StandardFeature;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PandoraEntry extends Activity {

    /** The plug-in instances the host keeps, one per feature name, filled by the host as it loads them. */
    public static final List<StandardFeature> features = new ArrayList<>();

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (StandardFeature feature : new ArrayList<>(features)) {
            feature.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            Method method = StandardFeature.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            method.setAccessible(true);
            for (StandardFeature feature : new ArrayList<>(features)) {
                method.invoke(feature, requestCode, resultCode, data);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
