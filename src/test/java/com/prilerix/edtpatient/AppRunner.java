package com.prilerix.edtpatient;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.TempDirectory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (./start): runs the stand-in backend, boots the app in Robolectric, its host,
 * and takes a person's steps from standard input, one a line, printing the screen after each:
 * {@code tap <id name or text>}, {@code press <id name or text>} (a long press),
 * {@code type <id name> <text>}, {@code back},
 * {@code allow} / {@code deny} (a permission request), {@code answer <file>} / {@code cancel} (the
 * outside app the app waits for, e.g. the camera or the album), {@code wait <seconds>} (of the app's clock),
 * {@code taps <n> <id name or text>}, {@code menu <id name>}, {@code install <package> <versionCode>},
 * {@code item <id name> <n>}, {@code scroll <id name>}, {@code read <phone> <result> <opinion>} (a doctor),
 * {@code version <version> <note>} (the server), {@code show}. Steps reach only shown views. The app's
 * data (preferences, databases, files) and the backend's store are kept in {@code -Dapp.data}
 * (default target/app-data) from one start to the next.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppRunner {
    private static final String PACKAGE = "com.prilerix.edtpatient";
    private static final String GRANTED = "granted-permissions.txt";
    private static final String BACKEND = "backend.json";
    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

    private final List<Screen> stack = new ArrayList<>();
    private Application app;
    private BackendServer backend;
    private int toastsSeen;
    private ShadowActivity.PermissionsRequest permissionRequest;
    private Intent outside;
    private Activity outsideCaller;
    private int outsideCode;
    private Activity permissionActivity;
    private static volatile boolean dataSaved;
    private int picks;
    private final java.util.Set<String> installed = new java.util.HashSet<>();

    /** Stand-in for the phone's media store: the file of each picked image, as its _data column. */
    public static class PickedFiles extends ContentProvider {
        public static final String AUTHORITY = "picked.media";
        public static final Map<String, String> FILES = new java.util.HashMap<>();

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            if (FILES.containsKey(uri.toString())) cursor.addRow(new Object[]{FILES.get(uri.toString())});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/*"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** One activity on the back stack and, if it was started for a result, who waits for it. */
    private static class Screen {
        ActivityController<? extends Activity> controller;
        Activity caller;
        int requestCode = -1;
        boolean started;

        Activity activity() {
            return controller.get();
        }
    }

    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppRunner.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Path saved = Paths.get(System.getProperty("app.data", "target/app-data")).toAbsolutePath();
        Path dataDir = RuntimeEnvironment.getTempDirectory().createIfNotExists(PACKAGE + "-dataDir");
        copyTree(saved.resolve("data"), dataDir);
        // the phone's shared storage (pictures, the app's files there) stays too
        Path external = Environment.getExternalStorageDirectory().toPath();
        // whose public folders (Pictures, Download ...) are in it, as on a phone
        ShadowEnvironment.setExternalStoragePublicDirectory(external);
        copyTree(saved.resolve("external"), external);
        // the server keeps its data too
        backend = new BackendServer();
        backend.load(saved.resolve(BACKEND));
        // the app may end the process itself (System.exit); its data is saved then too, before the
        // host's temporary folders go
        TempDirectory temp = RuntimeEnvironment.getTempDirectory();
        ReflectionHelpers.<java.util.Set<TempDirectory>>getStaticField(TempDirectory.class, "tempDirectoriesToDelete").remove(temp);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            if (!dataSaved) System.out.println("== (the app has ended its process)");
            saveData(dataDir, external, saved);
            temp.destroy();
        }));

        System.out.println("(stand-in backend at " + backend.start() + ")");

        // animations run with the app's clock, not all at once
        ShadowChoreographer.setPaused(true);
        app = RuntimeEnvironment.getApplication();
        // what the person allowed on an earlier start stays allowed, as on a phone
        Path granted = dataDir.resolve(GRANTED);
        if (Files.exists(granted)) {
            shadowOf(app).grantPermissions(Files.readAllLines(granted).toArray(new String[0]));
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(PACKAGE);
        step(() -> push(launch, null, -1));

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while (!stack.isEmpty() && (line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            // a person's step takes a moment of the app's clock too
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            int space = line.indexOf(' ');
            String command = space < 0 ? line : line.substring(0, space);
            String arg = space < 0 ? "" : line.substring(space + 1).trim();
            step(() -> perform(command, arg));
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen screen = stack.get(i);
            if (screen.started) screen.controller.pause().stop();
            screen.controller.destroy();
        }
        saveData(dataDir, external, saved);
        backend.stop();
    }

    private void perform(String command, String arg) throws Exception {
        switch (command) {
            case "tap":
                tap(arg);
                break;
            case "press":
                press(arg);
                break;
            case "type": {
                int space = arg.indexOf(' ');
                String id = space < 0 ? arg : arg.substring(0, space);
                View view = findById(id);
                if (!(view instanceof TextView)) throw new IllegalArgumentException("no field " + id);
                ((TextView) view).setText(space < 0 ? "" : arg.substring(space + 1));
                break;
            }
            case "back": {
                List<View> windows = windows();
                if (windows.isEmpty()) {
                    top().onBackPressed();
                } else {
                    View window = windows.get(windows.size() - 1);
                    window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                }
                break;
            }
            case "answer":
            case "cancel":
                answerOutside(command.equals("answer") ? arg : null);
                break;
            case "allow":
            case "deny":
                answerPermissions(command.equals("allow"));
                break;
            case "wait":
                int tenths = (int) (Double.parseDouble(arg) * 10);
                for (int i = 0; i < tenths; i++) {
                    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                    // the app's own threads (recording, the network) get real time too, a quarter of the app's
                    Thread.sleep(25);
                    follow();
                }
                break;
            case "push": {
                // the push server: push <phone> <type> <code> <item> <text>, filed by the backend, sent by JPush
                String[] push = arg.split(" ", 5);
                String extras = backend.push(push[0], push[1], Integer.parseInt(push[2]), push[4], push[3]);
                if (extras == null) throw new IllegalArgumentException("no account " + push[0]);
                cn.jpush.android.api.JPushInterface.deliverNotification(app, push[4], extras);
                break;
            }
            case "notification":
                notification(arg).contentIntent.send();
                break;
            case "taps": {
                // taps <n> <id or text>: n quick taps in a row
                int space = arg.indexOf(' ');
                for (int i = Integer.parseInt(arg.substring(0, space)); i > 0; i--) tap(arg.substring(space + 1));
                break;
            }
            case "menu":
                // an item of the screen's options menu, the overflow's too, by id name
                shadowOf(top()).clickMenuItem(app.getResources().getIdentifier(arg, "id", PACKAGE));
                break;
            case "install": {
                // install <package> <versionCode>: the phone has that other app, which only opens
                String[] other = arg.split(" ");
                installApp(app, other[0], Integer.parseInt(other[1]));
                installed.add(other[0]);
                break;
            }
            case "item": {
                // item <list id> <n>: taps the n-th item on screen (from 1) of that list or grid
                String[] item = arg.split(" ");
                View row = ((ViewGroup) findById(item[0])).getChildAt(Integer.parseInt(item[1]) - 1);
                if (row == null) throw new IllegalArgumentException("no item " + item[1] + " on screen");
                touch(row);
                break;
            }
            case "scroll": {
                // scroll <id>: a swipe up over the whole list or page, which moves by its height
                View view = findById(arg);
                if (view instanceof AbsListView) ((AbsListView) view).scrollListBy(view.getHeight());
                else view.scrollBy(0, view.getHeight());
                break;
            }
            case "read": {
                // read <phone> <result> <opinion>: a doctor reads that account's first ECG waiting for it
                String[] read = arg.split(" ", 3);
                String ecg = backend.waitingEcg(read[0]);
                if (ecg == null) throw new IllegalArgumentException("no ECG of " + read[0] + " waits for a reading");
                backend.readEcg(ecg, read[1], read[2]);
                break;
            }
            case "version": {
                // version <version> <note>: the server offers a newer version of the app
                String[] version = arg.split(" ", 2);
                backend.publishVersion(version[0], version[1]);
                break;
            }
            case "show":
                break;
            default:
                throw new IllegalArgumentException("unknown step " + command);
        }
    }

    /** The notification shown with that title or text. */
    private android.app.Notification notification(String text) {
        for (android.app.Notification shown : shadowOf((android.app.NotificationManager)
                app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (text.equals(String.valueOf(shadowOf(shown).getContentTitle()))
                    || text.equals(String.valueOf(shadowOf(shown).getContentText()))) return shown;
        }
        throw new IllegalArgumentException("no notification " + text);
    }

    private interface Step {
        void run() throws Exception;
    }

    private void step(Step step) {
        try {
            step.run();
            settle();
        } catch (Throwable e) {
            System.out.println("! " + e);
            e.printStackTrace(System.out);
        }
        print();
    }

    /**
     * Runs the main looper a frame at a time (the layout, and what waits for it, as a dismissed
     * dialog), lets background work answer, follows the activities.
     */
    private void settle() throws Exception {
        for (int quiet = 0, round = 0; quiet < 25 && round < 600; round++) {
            ShadowLooper.idleMainLooper(ShadowChoreographer.getFrameDelay().toMillis(), TimeUnit.MILLISECONDS);
            if (follow()) quiet = 0;
            else quiet++;
            Thread.sleep(quiet == 0 ? 5 : 40);
        }
    }

    private boolean follow() {
        boolean changed = false;
        // started for a result: the request codes, by intent
        Map<Intent, Integer> forResult = new IdentityHashMap<>();
        ShadowActivity.IntentForResult pending;
        ShadowActivity anyShadow = stack.isEmpty() ? null : shadowOf(top());
        while (anyShadow != null && (pending = anyShadow.getNextStartedActivityForResult()) != null) {
            forResult.put(pending.intent, pending.requestCode);
        }
        List<Intent> started = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            started.add(next);
        }
        Collections.reverse(started);
        Activity caller = stack.isEmpty() ? null : top();
        for (Intent intent : started) {
            // an action of the app's own screens
            android.content.pm.ResolveInfo own = intent.getComponent() == null ? app.getPackageManager().resolveActivity(intent, 0) : null;
            if (own != null && own.activityInfo.packageName.equals(PACKAGE)) intent.setClassName(PACKAGE, own.activityInfo.name);
            if (REQUEST_PERMISSIONS.equals(intent.getAction()) && caller != null) {
                permissionActivity = caller;
                permissionRequest = shadowOf(caller).getLastRequestedPermission();
            } else if (intent.getComponent() == null
                    || !intent.getComponent().getPackageName().equals(PACKAGE)) {
                System.out.println("(started outside the app: " + intent + ")");
                Integer code = forResult.get(intent);
                // an app installed by a step waits too, until it opens a file with this app
                if (code == null && intent.getComponent() != null && installed.contains(intent.getComponent().getPackageName())) code = -1;
                if (code != null && caller != null) {
                    outside = intent;
                    outsideCaller = caller;
                    outsideCode = code;
                }
            } else {
                Integer code = forResult.get(intent);
                push(intent, code == null ? null : caller, code == null ? -1 : code);
            }
            changed = true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen screen = stack.get(i);
            Activity activity = screen.activity();
            if (!activity.isFinishing() && !activity.isDestroyed()) continue;
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            if (!activity.isDestroyed()) {
                if (screen.started) screen.controller.pause().stop();
                screen.controller.destroy();
            }
            if (screen.caller != null && !screen.caller.isDestroyed()) {
                ShadowActivity result = shadowOf(activity);
                shadowOf(screen.caller).callOnActivityResult(screen.requestCode,
                        result.getResultCode(), result.getResultIntent());
            }
            if (wasTop && !stack.isEmpty()) stack.get(stack.size() - 1).controller.restart().resume();
            changed = true;
        }
        return changed;
    }

    @SuppressWarnings("unchecked")
    private void push(Intent intent, Activity caller, int requestCode) {
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no activity " + intent.getComponent(), e);
        }
        int launchMode = ActivityInfo.LAUNCH_MULTIPLE;
        try {
            launchMode = app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        } catch (PackageManager.NameNotFoundException ignored) {
            // not in the manifest: a standard activity
        }
        int flags = intent.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
            for (Screen screen : stack) screen.activity().finish();
        }
        boolean singleTop = launchMode == ActivityInfo.LAUNCH_SINGLE_TOP
                || (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        boolean reuse = launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                || launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE
                || (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && singleTop;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen screen = stack.get(i);
            if (screen.activity().getClass() != type || screen.activity().isFinishing()) continue;
            if (i == stack.size() - 1 && singleTop || reuse) {
                for (int j = stack.size() - 1; j > i; j--) stack.get(j).activity().finish();
                screen.controller.newIntent(intent);
                return;
            }
            break;
        }
        if (!stack.isEmpty()) {
            Screen previous = stack.get(stack.size() - 1);
            if (!previous.activity().isFinishing()) previous.controller.pause().stop();
        }
        Screen screen = new Screen();
        screen.controller = Robolectric.buildActivity(type, intent);
        screen.caller = caller;
        screen.requestCode = requestCode;
        stack.add(screen);
        screen.controller.create();
        // one that finishes in onCreate is never started, as on a phone
        if (!screen.activity().isFinishing()) {
            screen.controller.start().postCreate(null).resume().visible();
            screen.started = true;
        }
    }

    /**
     * The outside app the app started for a result (camera, album ...) answers: with the file, as
     * the picked item or written where the app asked; or it is cancelled.
     */
    private void answerOutside(String file) throws IOException {
        if (outside == null) throw new IllegalStateException("no outside app is waiting");
        if (outsideCode == -1) {
            // a launched app: it opens the file with this app, from the phone's downloads
            outside = null;
            outsideCaller = null;
            if (file == null) return;
            java.io.File copy = new java.io.File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS), Paths.get(file).getFileName().toString());
            copy.getParentFile().mkdirs();
            Files.copy(Paths.get(file), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            String type = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    android.webkit.MimeTypeMap.getFileExtensionFromUrl(copy.getName()));
            app.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(copy), type)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return;
        }
        Intent data = null;
        int result = Activity.RESULT_CANCELED;
        if (file != null) {
            Path picked = Paths.get(file).toAbsolutePath();
            android.net.Uri output = outside.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
            if (output != null) {
                try (java.io.OutputStream out = app.getContentResolver().openOutputStream(output)) {
                    Files.copy(picked, out);
                }
            } else {
                // as a phone's picker: a media Uri whose DATA column holds the file
                if (picks++ == 0) Robolectric.setupContentProvider(PickedFiles.class, PickedFiles.AUTHORITY);
                Uri uri = Uri.parse("content://" + PickedFiles.AUTHORITY + "/" + picks);
                PickedFiles.FILES.put(uri.toString(), picked.toString());
                data = new Intent().setData(uri);
            }
            result = Activity.RESULT_OK;
        }
        Activity caller = outsideCaller;
        outside = null;
        outsideCaller = null;
        shadowOf(caller).callOnActivityResult(outsideCode, result, data);
    }

    /** The phone has another app at that version, which only opens from its launcher activity. */
    public static void installApp(Application app, String packageName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        shadowOf(app.getPackageManager()).installPackage(info);
        android.content.ComponentName main = new android.content.ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    private void answerPermissions(boolean allow) {
        if (permissionRequest == null) throw new IllegalStateException("no permission request");
        String[] permissions = permissionRequest.requestedPermissions;
        int[] results = new int[permissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) {
            shadowOf(app).grantPermissions(permissions);
            try {
                Path granted = Paths.get(app.getApplicationInfo().dataDir, GRANTED);
                List<String> all = Files.exists(granted) ? Files.readAllLines(granted) : new ArrayList<>();
                all.addAll(Arrays.asList(permissions));
                Files.write(granted, all);
            } catch (IOException e) {
                System.out.println("(permissions not kept: " + e + ")");
            }
        }
        ShadowActivity.PermissionsRequest request = permissionRequest;
        permissionRequest = null;
        // as the platform's dispatch does, so the screen may ask again
        ReflectionHelpers.setField(Activity.class, permissionActivity, "mHasCurrentPermissionsRequest", false);
        permissionActivity.onRequestPermissionsResult(request.requestCode, permissions, results);
    }

    private Activity top() {
        if (stack.isEmpty()) throw new IllegalStateException("the app has no screen");
        return stack.get(stack.size() - 1).activity();
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The windows over the top activity (dialogs, popups), bottom to top. */
    private List<View> windows() {
        List<View> windows = new ArrayList<>();
        Activity activity = top();
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        List<View> decors = new ArrayList<>();
        for (Screen screen : stack) decors.add(screen.activity().getWindow().peekDecorView());
        for (View root : new ArrayList<>(roots)) {
            Activity owner = activityOf(root.getContext());
            if (!decors.contains(root) && root.isShown() && (owner == activity || owner == null)) {
                windows.add(root);
            }
        }
        return windows;
    }

    private View root() {
        List<View> windows = windows();
        return windows.isEmpty() ? top().getWindow().getDecorView() : windows.get(windows.size() - 1);
    }

    private View findById(String name) {
        int id = name.startsWith("android:")
                ? app.getResources().getIdentifier(name.substring(8), "id", "android")
                : app.getResources().getIdentifier(name, "id", PACKAGE);
        if (id == 0) throw new IllegalArgumentException("no id " + name);
        View view = findShown(root(), id);
        if (view == null) throw new IllegalArgumentException("no view " + name + " on screen");
        return view;
    }

    /** The first view with the id that is shown, as one with a hidden twin is what a person sees. */
    private View findShown(View view, int id) {
        if (!view.isShown()) return null;
        if (view.getId() == id) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findShown(group.getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    private View find(String target) {
        try {
            return findById(target);
        } catch (IllegalArgumentException e) {
            View view = findByText(root(), target);
            if (view == null) throw e;
            return view;
        }
    }

    /** A long press, on the innermost view that takes one, or on the row of a list. */
    private void press(String target) {
        View view = find(target);
        while (!view.isLongClickable() && view.getParent() instanceof View
                && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (!view.isLongClickable() && view.getParent() instanceof AdapterView) {
            ((AdapterView<?>) view.getParent()).showContextMenuForChild(view);
        } else if (view.isEnabled()) {
            view.performLongClick();
        }
    }

    private void tap(String target) {
        touch(find(target));
    }

    /**
     * As a touch does: the innermost view that takes clicks, or the list that holds the item; a
     * disabled view takes the touch and does nothing.
     */
    private void touch(View view) {
        while (!view.isClickable() && view.getParent() instanceof View
                && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (!view.isClickable() && view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else if (view.isClickable() && view.isEnabled()) {
            view.performClick();
        }
    }

    private View findByText(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void print() {
        StringBuilder out = new StringBuilder();
        if (stack.isEmpty()) {
            out.append("== (the app has ended)\n");
        } else {
            Activity activity = top();
            out.append("== ").append(activity.getClass().getSimpleName()).append('\n');
            texts(activity.getWindow().getDecorView(), out, "  ");
            for (View window : windows()) {
                out.append(window.getClass().getSimpleName().contains("Popup") ? "  -- popup\n" : "  -- dialog\n");
                texts(window, out, "    ");
            }
            if (outside != null) {
                out.append("  -- waiting for the outside app (answer <file> / cancel): ")
                        .append(outside.getAction()).append('\n');
            }
            if (permissionRequest != null) {
                out.append("  -- permission request (allow / deny): ")
                        .append(String.join(", ", permissionRequest.requestedPermissions)).append('\n');
            }
        }
        if (ShadowToast.shownToastCount() > toastsSeen) {
            Toast toast = ShadowToast.getLatestToast();
            String text = ShadowToast.getTextOfLatestToast();
            if (text == null && toast.getView() != null) {
                StringBuilder inner = new StringBuilder();
                texts(toast.getView(), inner, "");
                text = inner.toString().trim().replace('\n', ' ');
            }
            out.append("  -- toast: ").append(text).append('\n');
            toastsSeen = ShadowToast.shownToastCount();
        }
        System.out.print(out);
        System.out.flush();
    }

    private void texts(View view, StringBuilder out, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String value = String.valueOf(text.getText()).trim().replace('\n', ' ');
            String name = idName(view);
            if (view instanceof EditText) {
                out.append(indent).append('[').append(name).append("] field: ").append(value);
                if (value.isEmpty() && text.getHint() != null) out.append("(").append(text.getHint()).append(")");
                out.append('\n');
            } else if (!value.isEmpty()) {
                out.append(indent).append(name.isEmpty() ? "" : "[" + name + "] ").append(value).append('\n');
            } else if (text.getHint() != null && text.getHint().length() > 0) {
                out.append(indent).append(name.isEmpty() ? "" : "[" + name + "] ").append('(').append(text.getHint()).append(")\n");
            }
        } else if (view instanceof ImageView && view.hasOnClickListeners() && !idName(view).isEmpty()) {
            out.append(indent).append('[').append(idName(view)).append("] (image)\n");
        } else if (view.canScrollVertically(1) && !idName(view).isEmpty()) {
            out.append(indent).append('[').append(idName(view)).append("] (more below: scroll)\n");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out, indent);
            }
        }
    }

    private String idName(View view) {
        if (view.getId() == View.NO_ID) return "";
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static void copyTree(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) return;
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path target = to.resolve(from.relativize(path).toString());
                if (Files.isDirectory(path)) Files.createDirectories(target);
                else Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    private synchronized void saveData(Path dataDir, Path external, Path target) {
        if (dataSaved) return;
        dataSaved = true;
        try {
            if (Files.isDirectory(target)) {
                try (Stream<Path> paths = Files.walk(target)) {
                    paths.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
                }
            }
            copyTree(dataDir, target.resolve("data"));
            copyTree(external, target.resolve("external"));
            backend.save(target.resolve(BACKEND));
        } catch (IOException | RuntimeException e) {
            System.err.println("app data not saved: " + e);
        }
    }
}
