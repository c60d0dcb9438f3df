/*
 * Stand-in for the hybrid-app host program (not rebuilt), run under Robolectric: it starts the
 * launcher activity, finds the plug-ins through the registrations in the app's assets, keeps one
 * instance per name, calls their methods as the pages' JavaScript would, and prints every reply,
 * every activity the app starts and the app's log.
 */
package io.dcloud;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import devices.IBeacon;
import devices.Rh516Sensor;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;
import io.dcloud.common.util.JSUtil;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.common.UniModule;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Drives an Android app under Robolectric as its JavaScript pages would. The constructor routes
 * every JSUtil reply into replies and the output stream, switches Bluetooth LE on, starts the
 * launcher activity, and reads feature and uni-module class names from the app's assets. call and
 * module create one instance per name on first use, invoke the named method by reflection and then
 * settle. settle runs due main-looper work, records and prints started activities, and through
 * screens brings up or tears down an activity started for result. run takes one script line,
 * substitutes $FILES and $EXTERNAL, skips blank and # lines, and sends the rest to these methods
 * or to simulated device and user events; the constructor must finish first, since it sets the
 * activity, webview and registries.
 */
public class Host {

    /** One reply as JS receives it. */
    public static final class Reply {
        public final String callbackId;
        public final String message;
        public final int status;
        public final boolean keep;

        Reply(String callbackId, String message, int status, boolean keep) {
            this.callbackId = callbackId;
            this.message = message;
            this.status = status;
            this.keep = keep;
        }

        @Override
        public String toString() {
            return "callback " + callbackId + " " + status + " " + message + " keep=" + keep;
        }
    }

    public final PrintStream out;
    public final Application app;
    public final Activity activity;
    public final List<Reply> replies = new ArrayList<>();
    public final List<Intent> startedActivities = new ArrayList<>();
    private final Map<String, String> featureClasses = new HashMap<>();
    private final Map<String, String> moduleClasses = new HashMap<>();
    private final Map<String, Object> instances = new HashMap<>();
    /** The RH516 sensors powered on, by MAC address. */
    public final Map<String, Rh516Sensor> sensors = new HashMap<>();
    private final IWebview webview;
    private ActivityController<? extends Activity> screen;
    private ShadowActivity.IntentForResult screenRequest;

    public Host(PrintStream out) throws Exception {
        this.out = out;
        ShadowLog.stream = out;
        app = RuntimeEnvironment.getApplication();
        JSUtil.receiver = (view, callbackId, message, status, keep) -> {
            Reply reply = new Reply(callbackId, message, status, keep);
            synchronized (replies) {
                replies.add(reply);
            }
            out.println(reply);
        };
        PandoraEntry.features.clear();
        // A phone with Bluetooth LE, switched on (`bluetooth off` and `no-ble` change that); binding a
        // service creates it and unbinding the last client destroys it, as Android does.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        bluetooth(true);
        System.setProperty("robolectric.bindRealServices", "true");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        activity = Robolectric.buildActivity(launcher, launch).setup().get();
        webview = () -> activity;
        readRegistrations();
    }

    private void readRegistrations() throws Exception {
        Matcher feature = Pattern.compile("<feature\\s+name=\"([^\"]+)\"\\s+value=\"([^\"]+)\"")
                .matcher(asset("data/dcloud_properties.xml"));
        while (feature.find()) {
            featureClasses.put(feature.group(1), feature.group(2));
        }
        JSONArray groups = new JSONObject(asset("dcloud_uniplugins.json")).getJSONArray("nativePlugins");
        for (int i = 0; i < groups.length(); i++) {
            JSONArray plugins = groups.getJSONObject(i).getJSONArray("plugins");
            for (int j = 0; j < plugins.length(); j++) {
                JSONObject plugin = plugins.getJSONObject(j);
                moduleClasses.put(plugin.getString("name"), plugin.getString("class"));
            }
        }
    }

    private String asset(String name) throws Exception {
        try (InputStream in = app.getAssets().open(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The host's instance of a feature, created on first use. */
    public StandardFeature feature(String name) throws Exception {
        StandardFeature feature = (StandardFeature) instances.get(name);
        if (feature == null) {
            String className = featureClasses.get(name);
            if (className == null) {
                throw new IllegalArgumentException("no feature " + name);
            }
            feature = (StandardFeature) Class.forName(className).getDeclaredConstructor().newInstance();
            instances.put(name, feature);
            PandoraEntry.features.add(feature);
        }
        return feature;
    }

    /** JS calling a feature method: args[0] is the callback id. */
    public void call(String name, String method, String jsonArgs) throws Exception {
        StandardFeature feature = feature(name);
        feature.getClass().getMethod(method, IWebview.class, JSONArray.class)
                .invoke(feature, webview, new JSONArray(jsonArgs));
        settle();
    }

    /** JS calling a uni module method, each argument converted to the parameter's type. */
    public void module(String name, String method, String jsonArgs) throws Exception {
        UniModule module = (UniModule) instances.get(name);
        if (module == null) {
            String className = moduleClasses.get(name);
            if (className == null) {
                throw new IllegalArgumentException("no module " + name);
            }
            module = (UniModule) Class.forName(className).getDeclaredConstructor().newInstance();
            Field instance = UniModule.class.getDeclaredField("mUniSDKInstance");
            instance.setAccessible(true);
            instance.set(module, (UniModule.UniSDKInstance) () -> activity);
            instances.put(name, module);
        }
        JSONArray args = new JSONArray(jsonArgs);
        for (Method m : module.getClass().getMethods()) {
            if (m.getName().equals(method) && m.isAnnotationPresent(UniJSMethod.class)
                    && m.getParameterCount() == args.length()) {
                Object[] values = new Object[args.length()];
                for (int i = 0; i < values.length; i++) {
                    Class<?> type = m.getParameterTypes()[i];
                    values[i] = type == String.class ? args.getString(i)
                            : type == int.class ? args.getInt(i)
                            : type == boolean.class ? args.getBoolean(i) : args.get(i);
                }
                m.invoke(module, values);
                settle();
                return;
            }
        }
        throw new IllegalArgumentException("no method " + method + " in module " + name);
    }

    /** Pumps the main looper while real time passes, keeping the looper's clock in step. */
    public void waitMillis(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // The looper's clock is moved forward in 10 ms steps that track the sleeps, so delayed
            // work runs roughly on time; on Android the main looper runs on its own thread without
            // this pumping.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        settle();
    }

    /** Runs what is due on the main looper and prints the activities started since. */
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        // Activities started with plain startActivity are only recorded and printed here and never
        // launched, unlike Android, which would create and show them.
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            startedActivities.add(started);
            out.println("activity action=" + started.getAction() + " data=" + started.getData()
                    + " type=" + started.getType() + " component="
                    + (started.getComponent() == null ? null : started.getComponent().flattenToShortString()));
        }
        screens();
    }

    /**
     * As Android would: launches an activity of the app started for result, which becomes the screen
     * in front, and creates its SurfaceViews' surfaces; when it finishes, delivers its result to the
     * host's activity that started it.
     */
    private void screens() {
        if (screen != null && screen.get().isFinishing()) {
            ShadowActivity finished = shadowOf(screen.get());
            Intent data = finished.getResultIntent();
            out.println("result " + screenRequest.requestCode + " " + finished.getResultCode() + " "
                    + (data == null ? null : data.getExtras()));
            screen.pause().stop().destroy();
            screen = null;
            shadowOf(activity).receiveResult(screenRequest.intent, finished.getResultCode(), data);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ShadowActivity.IntentForResult started;
        // Only requests made by the host's own activity are picked up, so an activity that the
        // screen in front starts for result is never launched, unlike on Android.
        while ((started = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            ComponentName component = started.intent.getComponent();
            // Requests with a negative code, no explicit component or another package's component
            // are dropped without output, whereas Android would still launch those activities.
            if (started.requestCode < 0 || component == null || !component.getPackageName().equals(app.getPackageName())) {
                continue;
            }
            try {
                screen = Robolectric.buildActivity(Class.forName(component.getClassName()).asSubclass(Activity.class),
                        started.intent).setup();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            screenRequest = started;
            shadowOf(Looper.getMainLooper()).idle();
            for (SurfaceView view : views(screen.get().getWindow().getDecorView(), SurfaceView.class)) {
                ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
                for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                    callback.surfaceCreated(holder);
                }
                holder.emitSurfaceChanged(PixelFormat.OPAQUE, view.getWidth(), view.getHeight());
            }
            out.println("screen " + component.getShortClassName());
        }
    }

    /** The screen in front: the last activity launched for result, else the host's activity. */
    public Activity screen() {
        return screen != null ? screen.get() : activity;
    }

    private static <T extends View> List<T> views(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The user pressing the button with this text on the screen in front. */
    public void tap(String text) {
        for (Button button : views(screen().getWindow().getDecorView(), Button.class)) {
            if (button.getText().toString().equals(text)) {
                button.performClick();
                settle();
                return;
            }
        }
        throw new IllegalArgumentException("no button " + text + " on the screen");
    }

    /** Saves what the screen in front shows as a PNG (needs Robolectric's native graphics). */
    public void screenshot(String file) throws Exception {
        View view = screen().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (OutputStream png = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        out.println("screenshot " + file + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    /**
     * The user answering the last permission request, granting or denying all it asks; Android then
     * hands the answer to the activity (its onRequestPermissionsResult) as the request's result.
     */
    public void permission(boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            throw new IllegalStateException("no permission request to answer");
        }
        if (grant) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
        }
        // Every requested permission gets the same answer, whereas on Android the user can grant
        // some of a request's permissions and deny others.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode,
                Activity.RESULT_OK, answer);
        out.println("permission " + Arrays.toString(request.requestedPermissions) + (grant ? " granted" : " denied"));
        settle();
    }

    /** Lists what the app wrote to its storage; prints small text files. */
    public void files() throws Exception {
        for (File root : new File[] {app.getFilesDir(), android.os.Environment.getExternalStorageDirectory()}) {
            list(root);
        }
    }

    private void list(File file) throws Exception {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    list(child);
                }
            }
        } else if (file.isFile()) {
            out.println("file " + file.getAbsolutePath() + " (" + file.length() + " bytes)");
            if (file.length() <= 4096) {
                out.println(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            }
        }
    }

    /** Powers on an iBeacon stand-in: beacon <mac> <uuid> <major> <minor> <rssi>. */
    public void beacon(String[] words) {
        new IBeacon(words[1], words[2], Integer.parseInt(words[3]), Integer.parseInt(words[4]),
                Integer.parseInt(words[5])).powerOn();
        settle();
    }

    /**
     * Powers on a stand-in RH516 sensor at the MAC address, or gives the one already there these
     * settings: °C, vibration Hz and peak m/s², refusal ("refuse", "silent", "bad-status",
     * "drop-packet" or null).
     */
    public Rh516Sensor sensor(String name, String mac, float celsius, double hertz, double amplitude, String refusal) {
        Rh516Sensor sensor = sensors.get(mac);
        if (sensor == null) {
            sensor = new Rh516Sensor(name, mac, celsius, hertz, amplitude);
            sensors.put(mac, sensor);
        } else {
            sensor.celsius = celsius;
            sensor.hertz = hertz;
            sensor.amplitude = amplitude;
        }
        sensor.refusal = refusal;
        return sensor;
    }

    /** Installs another app's package. */
    public void installed(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Switches the phone's Bluetooth on or off. */
    public void bluetooth(boolean on) {
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(on);
    }

    /** Runs one script line. */
    public void run(String line) throws Exception {
        line = line.replace("$FILES", app.getFilesDir().getAbsolutePath())
                .replace("$EXTERNAL", android.os.Environment.getExternalStorageDirectory().getAbsolutePath());
        String[] words = line.trim().split("\\s+", 4);
        if (words[0].isEmpty() || words[0].startsWith("#")) {
            return;
        }
        out.println("> " + line.trim());
        switch (words[0]) {
            case "call":
                call(words[1], words[2], words.length > 3 ? words[3] : "[]");
                break;
            case "module":
                module(words[1], words[2], words.length > 3 ? words[3] : "[]");
                break;
            case "wait":
                waitMillis(Long.parseLong(words[1]));
                break;
            case "files":
                files();
                break;
            case "permission":
                permission(words.length < 2 || words[1].equals("grant"));
                break;
            case "beacon":
                beacon(line.trim().split("\\s+"));
                break;
            case "tap":
                tap(line.trim().substring("tap".length()).trim());
                break;
            case "screenshot":
                screenshot(words[1]);
                break;
            case "sensor":
                String[] settings = line.trim().split("\\s+");
                sensor(settings[1], settings[2], Float.parseFloat(settings[3]), Double.parseDouble(settings[4]),
                        Double.parseDouble(settings[5]), settings.length > 6 ? settings[6] : null);
                break;
            case "installed":
                installed(words[1]);
                break;
            case "bluetooth":
                bluetooth("on".equals(words[1]));
                break;
            case "no-ble":
                shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
                break;
            default:
                throw new IllegalArgumentException("unknown script line: " + line);
        }
    }
}
