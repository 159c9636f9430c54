/*
 * Hosts the main Flutter screen and answers its platform calls. configureFlutterEngine stores any
 * shared plain text in sharedText, then registers three method channels and one event channel.
 * handleMethodCall dispatches requests by name: copying a shared content URI in the background,
 * choosing a text-to-speech engine, reading battery or cutout state, and reporting the file URI
 * the activity was opened with. onNewIntent replaces the stored intent so getFileIntent reads the
 * most recent launch, and isOwnAppUri filters out URIs that point back at this app. The window
 * asks for the highest refresh rate at creation and after each configuration change.
 */
package io.cyvivel;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.BinaryMessengerHolder;
import unnamed.EngineMessenger;
import unnamed.CollectionUtils;
import unnamed.EngineHelper;
import unnamed.Equality;
import unnamed.LauncherIconHandler;
import unnamed.ResultCallback2;
import unnamed.RunnableTask;
import unnamed.SharedFileCopier;
import kotlin.text.StringsKt;
import unnamed.SplashScreenImpl;
import unnamed.SplashScreenImpl31;
import unnamed.TtsEngine;
import unnamed.PriorityComparator;
import unnamed.UriPathResolver;
import unnamed.VolumeStreamHandler;
import unnamed.WorkerThread;
import unnamed.LazyValue;
import unnamed.ValueProvider;

public final class CyvivelActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;
    public boolean firstLaunch = true;
    /**
     * Read once in onCreate, as a Number converted to long, to set the delay before the
     * RunnableTask is posted on the main looper.
     */
    public final LazyValue delayMillis = new LazyValue(new ValueProvider(22));
    public String sharedText;
    /**
     * While this is non-null, onKeyDown reports volume up and down presses through it and consumes
     * them. Null leaves key handling to the base class.
     */
    public ResultCallback2 flutterResult;

    /**
     * Dispatches on call.method, and a null or unrecognized name falls through to
     * result.notImplemented(). Each branch answers result once and returns. The exception is
     * copySharedFile's background path, which hands result to the SharedFileCopier and returns
     * without answering.
     */
    public static void handleMethodCall(CyvivelActivity activity, MethodCall call, MethodChannel.Result result) {
        call.getClass();
        String method = call.method;
        if (method != null) {
            switch (method) {
                case "copySharedFile": {
                    Object arguments = call.arguments;
                    // The argument must be a String. Anything else becomes a null URI and takes
                    // the UNREADABLE error path.
                    String uriString = arguments instanceof String ? (String) arguments : null;
                    Uri uri = uriString != null ? Uri.parse(uriString) : null;
                    // The scheme must equal "content" exactly, and URIs served by this app's own
                    // provider are refused. So only content from other apps reaches the copier,
                    // with cache/shared_files as its target directory.
                    if (uri != null && Equality.areEqual(uri.getScheme(), "content") && !isOwnAppUri(activity, uri)) {
                        ContentResolver contentResolver = activity.getApplicationContext().getContentResolver();
                        File targetDir = new File(activity.getCacheDir(), "shared_files");
                        Handler handler = new Handler(Looper.getMainLooper());
                        SharedFileCopier copier = new SharedFileCopier(contentResolver, uri, targetDir, handler, result, 2);
                        Thread thread = new WorkerThread(1, copier);
                        thread.setName("copy-shared-file");
                        // Returning right after start leaves the reply to the copier. Falling
                        // through would send a second reply, the UNREADABLE error.
                        thread.start();
                        return;
                    }
                    result.error("UNREADABLE", "NotShared", null);
                    return;
                }
                case "moveTaskToBack":
                    result.success(activity.moveTaskToBack(true));
                    return;
                case "getDefaultTtsEngine": {
                    String defaultEngine = Settings.Secure.getString(activity.getContentResolver(), "tts_default_synth");
                    List<ResolveInfo> services = activity.getPackageManager()
                            .queryIntentServices(new Intent("android.intent.action.TTS_SERVICE"), PackageManager.MATCH_DEFAULT_ONLY);
                    ArrayList<TtsEngine> engines = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(services, 10));
                    for (ResolveInfo info : services) {
                        String packageName = info.serviceInfo.packageName;
                        // Bit 1 of applicationInfo.flags is ApplicationInfo.FLAG_SYSTEM, which
                        // marks engines installed as part of the system image.
                        boolean system = (info.serviceInfo.applicationInfo.flags & 1) != 0;
                        engines.add(new TtsEngine(info.priority, packageName, system));
                    }
                    // Prefer the engine set in system settings, else the best one by priority
                    TtsEngine chosen = null;
                    for (TtsEngine engine : engines) {
                        if (engine.packageName.equals(defaultEngine)) {
                            chosen = engine;
                            break;
                        }
                    }
                    if (chosen == null) {
                        for (TtsEngine engine : engines) {
                            // Keeps the current choice unless the comparator ranks it after
                            // engine, so the loop ends on the first engine the comparator orders
                            // lowest. An empty service list leaves chosen null, and the reply is
                            // null.
                            if (chosen == null || PriorityComparator.INSTANCE.compare(chosen, engine) > 0) {
                                chosen = engine;
                            }
                        }
                    }
                    result.success(chosen != null ? chosen.packageName : null);
                    return;
                }
                case "openTtsSettings":
                    try {
                        // A device without this settings
                        // screen gets false instead of an exception.
                        activity.startActivity(new Intent("com.android.settings.TTS_SETTINGS").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        result.success(Boolean.TRUE);
                    } catch (ActivityNotFoundException e) {
                        result.success(Boolean.FALSE);
                    }
                    return;
                case "hasApp": {
                    // A missing "package" argument answers false instead of reaching
                    // getPackageInfo.
                    String packageName = (String) call.argument("package");
                    if (packageName == null) {
                        result.success(Boolean.FALSE);
                        return;
                    }
                    boolean installed = false;
                    try {
                        // Flag 1 is PackageManager.GET_ACTIVITIES. Only whether the lookup
                        // succeeds matters; the returned info is discarded.
                        activity.getPackageManager().getPackageInfo(packageName, 1);
                        installed = true;
                    } catch (PackageManager.NameNotFoundException e) {
                        // not installed
                    }
                    result.success(installed);
                    return;
                }
                case "getBatteryLevel": {
                    BatteryManager batteryManager = (BatteryManager) activity.getSystemService("batterymanager");
                    // The capacity is a percentage. Only -1 is treated as
                    // unavailable.
                    int level = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                    if (level != -1) {
                        result.success(level);
                        return;
                    }
                    result.error("UNAVAILABLE", "Battery level not available.", null);
                    return;
                }
                case "isFirebaseTestLab":
                    // Reads the system setting "firebase.test.lab". Only the exact string "true"
                    // yields true, so an unset value answers false.
                    result.success(Equality.areEqual(
                            Settings.System.getString(activity.getContentResolver(), "firebase.test.lab"), "true"));
                    return;
                case "getFileIntent": {
                    // Reads the activity's current intent, which onNewIntent keeps updated, so a
                    // file opened while the activity is already running is reported too.
                    Intent intent = activity.getIntent();
                    String action = intent.getAction();
                    Uri data = null;
                    // VIEW carries the file in its data and SEND in EXTRA_STREAM. Any other action
                    // answers null, including the bare MAIN that onCreate substitutes for history
                    // launches.
                    if ("android.intent.action.VIEW".equals(action)) {
                        data = intent.getData();
                    } else if ("android.intent.action.SEND".equals(action)) {
                        // From API 33 the typed getParcelableExtra overload is used. Older
                        // releases need the untyped call and a cast.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            data = intent.getParcelableExtra("android.intent.extra.STREAM", Uri.class);
                        } else {
                            data = (Uri) intent.getParcelableExtra("android.intent.extra.STREAM");
                        }
                    }
                    // URIs pointing back at this app are withheld from Dart, matching the check in
                    // copySharedFile.
                    if (data != null && isOwnAppUri(activity, data)) {
                        data = null;
                    }
                    result.success(data != null ? data.toString() : null);
                    return;
                }
                case "getCutoutExists": {
                    // Display cutouts exist from API 28. Earlier releases answer false, and so
                    // does a decor view that has no root insets yet because it is not attached.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                        result.success(Boolean.FALSE);
                        return;
                    }
                    WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
                    if (insets == null) {
                        result.success(Boolean.FALSE);
                        return;
                    }
                    result.success(insets.getDisplayCutout() != null ? Boolean.TRUE : Boolean.FALSE);
                    return;
                }
                default:
                    break;
            }
        }
        result.notImplemented();
    }

    // True for URIs of this app's own provider, or file paths for which the resolver finds no match
    private static boolean isOwnAppUri(CyvivelActivity activity, Uri uri) {
        // Content URIs are judged by who owns the provider. substringAfterLast keeps the part
        // after the last '@', or the whole authority when there is none, so "10@media" resolves as
        // "media". A provider that does not resolve gives a null package and false.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String authority = uri.getAuthority();
            if (authority == null) {
                return false;
            }
            ProviderInfo info = activity.getPackageManager()
                    .resolveContentProvider(StringsKt.substringAfterLast(authority, '@', authority), 0);
            return Equality.areEqual(info != null ? info.packageName : null, activity.getPackageName());
        }
        // Any non-content scheme is judged by its path. A URI without a path answers false, and a
        // null return from ensureOutsideDirs over the storage roots counts as the app's own.
        String path = uri.getPath();
        return path != null && UriPathResolver.ensureOutsideDirs(path, UriPathResolver.getStorageRoots(activity)) == null;
    }
    
    @Override
    public final void configureFlutterEngine(FlutterEngine state) {
        state.getClass();
        BinaryMessengerHolder holder = state.messengerHolder;
        // EngineHelper.install runs only when engineHolder.engineFromHost is false.
        if (!engineHolder.engineFromHost) {
            EngineHelper.install(state);
        }
        
        // Only text/plain launches set sharedText. PROCESS_TEXT takes precedence over EXTRA_TEXT,
        // and other intent types leave the field unchanged.
        if ("text/plain".equals(getIntent().getType())) {
            String processText = getIntent().getStringExtra("android.intent.extra.PROCESS_TEXT");
            this.sharedText = processText != null ? processText : getIntent().getStringExtra("android.intent.extra.TEXT");
        }
        
        EngineMessenger messenger = (EngineMessenger) holder.messenger;
        // The same messenger carries all four channels. Each LauncherIconHandler receives this
        // activity plus a distinct integer tag, 1 to 3 here and 0 for the splash callback in
        // onCreate.
        new MethodChannel(messenger, "app.channel.shared.data").setMethodCallHandler(new LauncherIconHandler(this, 1));
        new MethodChannel(messenger, "io.cyvivel/info").setMethodCallHandler(new LauncherIconHandler(this, 2));
        new EventChannel(messenger, "io.cyvivel/volume_subscribe").setStreamHandler(new VolumeStreamHandler(22, this));
        new MethodChannel(messenger, "io.cyvivel/app_icon").setMethodCallHandler(new LauncherIconHandler(this, 3));
    }
    
    @Override
    public final void onConfigurationChanged(Configuration config) {
        config.getClass();
        super.onConfigurationChanged(config);
        // Reapplied after every configuration change. applyHighestRefreshRate writes window
        // attributes only when the chosen mode id differs from the current one.
        applyHighestRefreshRate();
    }
    
    @Override
    public final void onCreate(Bundle bundle) {
        // Relaunched from recents: drop the stale intent
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
            // A bare MAIN intent means getFileIntent and configureFlutterEngine will not pick up
            // the file or shared text of the launch being restored from recents.
            setIntent(new Intent("android.intent.action.MAIN"));
        }
        
        applyHighestRefreshRate();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            // FLAG_LAYOUT_NO_LIMITS is applied only above API 29 and before the window
            // content is created.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        
        super.onCreate(bundle);
        
        // API 31 and later get SplashScreenImpl31. Both variants go through the same configure and
        // setCallback calls.
        SplashScreenImpl splashScreen = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? new SplashScreenImpl31(this) : new SplashScreenImpl(this);
        splashScreen.configure();
        splashScreen.setCallback(new LauncherIconHandler(this, 0));
        
        // The delay comes from delayMillis, which is evaluated here on the first read.
        new Handler(Looper.getMainLooper()).postDelayed(new RunnableTask(28, this), ((Number) delayMillis.getValue()).longValue());
    }
    
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        ResultCallback2 callback = flutterResult;
        if (callback == null) {
            return super.onKeyDown(keyCode, event);
        }
        
        switch (keyCode) {
            // Returning true stops
            // the system volume from changing.
            case KeyEvent.KEYCODE_VOLUME_UP:
                callback.success("UP");
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                callback.success("DOWN");
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public final void onNewIntent(Intent intent) {
        intent.getClass();
        // Storing the new intent lets getFileIntent and later getIntent callers see the file or
        // action the activity was just brought back with.
        setIntent(intent);
        super.onNewIntent(intent);
    }
    
    /**
     * Only from API 30 does this choose the supported mode with the highest refresh rate and set
     * its id as the window's preferred mode; earlier releases do nothing. A rate must be strictly
     * greater to replace the best, so with rates 60, 120, 90, 120 the first 120 Hz mode wins. An
     * empty mode list yields id 0.
     */
    public final void applyHighestRefreshRate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Display.Mode[] modes = getWindow().getContext().getDisplay().getSupportedModes();
            modes.getClass();
            Display.Mode bestMode = null;
            
            if (modes.length != 0) {
                bestMode = modes[0];
                int lastIndex = modes.length - 1;
                if (lastIndex != 0) {
                    float bestRate = bestMode.getRefreshRate();
                    for (int i = 1; i <= lastIndex; i++) {
                        Display.Mode mode = modes[i];
                        float rate = mode.getRefreshRate();
                        if (Float.compare(bestRate, rate) < 0) {
                            bestMode = mode;
                            bestRate = rate;
                        }
                    }
                }
            }
            
            int modeId = bestMode != null ? bestMode.getModeId() : 0;
            Window window = getWindow();
            
            // Writing only on change keeps repeated calls, such as those from
            // onConfigurationChanged, from reapplying identical layout params.
            if (getWindow().getAttributes().preferredDisplayModeId != modeId) {
                WindowManager.LayoutParams attrs = getWindow().getAttributes();
                attrs.preferredDisplayModeId = modeId;
                window.setAttributes(attrs);
            }
        }
    }
    
}
