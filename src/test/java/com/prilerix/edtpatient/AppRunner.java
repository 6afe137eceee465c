package com.prilerix.edtpatient;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: boots the app in Robolectric and takes a person's steps from standard input,
 * one a line, printing the screen after each:
 * {@code tap <id name or text>}, {@code type <id name> <text>}, {@code back}, {@code wait <seconds>},
 * {@code show}. The app's data (preferences, databases, files) is kept in {@code -Dapp.data}
 * (default target/app-data) from one start to the next.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppRunner {
    private static final String PACKAGE = "com.prilerix.edtpatient";

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private Application app;
    private int toastsSeen;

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
        copyTree(saved, dataDir);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> saveData(dataDir, saved)));

        app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(PACKAGE);
        step(() -> push(launch));

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null && !stack.isEmpty()) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            String[] words = line.split("\\s+", 3);
            final String command = words[0];
            final String arg = words.length > 1 ? line.substring(command.length()).trim() : "";
            step(() -> perform(command, arg));
        }
        while (!stack.isEmpty()) {
            ActivityController<? extends Activity> top = stack.remove(stack.size() - 1);
            top.get().finish();
        }
        saveData(dataDir, saved);
    }

    private void perform(String command, String arg) throws Exception {
        switch (command) {
            case "tap":
                tap(arg);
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
                Dialog dialog = topDialog();
                if (dialog != null) dialog.onBackPressed();
                else top().onBackPressed();
                break;
            }
            case "wait":
                int seconds = Integer.parseInt(arg);
                for (int i = 0; i < seconds * 10; i++) {
                    ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                    settle();
                }
                break;
            case "show":
                break;
            default:
                throw new IllegalArgumentException("unknown step " + command);
        }
    }

    private interface Step {
        void run() throws Exception;
    }

    private void step(Step step) {
        try {
            step.run();
        } catch (Throwable e) {
            System.out.println("! " + e);
            e.printStackTrace(System.out);
        }
        try {
            settle();
        } catch (Throwable e) {
            System.out.println("! " + e);
            e.printStackTrace(System.out);
        }
        print();
    }

    /** Runs what is due on the main looper, follows started and finished activities. */
    private void settle() throws Exception {
        for (int quiet = 0, round = 0; quiet < 10 && round < 400; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = follow();
            if (changed) quiet = 0;
            else quiet++;
            Thread.sleep(quiet == 0 ? 5 : 30);
        }
    }

    private boolean follow() {
        boolean changed = false;
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                System.out.println("(started outside the app: " + next + ")");
                continue;
            }
            push(next);
            changed = true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (controller.get().isFinishing() || controller.get().isDestroyed()) {
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i);
                if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
                if (wasTop && !stack.isEmpty()) stack.get(stack.size() - 1).restart().resume();
                changed = true;
            }
        }
        return changed;
    }

    @SuppressWarnings("unchecked")
    private void push(Intent intent) {
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no activity " + intent.getComponent(), e);
        }
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> previous = stack.get(stack.size() - 1);
            if (!previous.get().isFinishing()) previous.pause().stop();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        stack.add(controller);
        controller.setup();
    }

    private Activity top() {
        if (stack.isEmpty()) throw new IllegalStateException("the app has no screen");
        return stack.get(stack.size() - 1).get();
    }

    private Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    private View root() {
        Dialog dialog = topDialog();
        return dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    private View findById(String name) {
        int id = name.startsWith("android:")
                ? app.getResources().getIdentifier(name.substring(8), "id", "android")
                : app.getResources().getIdentifier(name, "id", PACKAGE);
        if (id == 0) throw new IllegalArgumentException("no id " + name);
        View view = root().findViewById(id);
        if (view == null) throw new IllegalArgumentException("no view " + name + " on screen");
        return view;
    }

    private void tap(String target) {
        View view;
        try {
            view = findById(target);
        } catch (IllegalArgumentException e) {
            view = findByText(root(), target);
            if (view == null) throw e;
        }
        View clickable = view;
        while (clickable != null && !clickable.hasOnClickListeners()
                && !(clickable.getParent() instanceof AdapterView)
                && clickable.getParent() instanceof View) {
            clickable = (View) clickable.getParent();
        }
        if (clickable != null && clickable.getParent() instanceof AdapterView
                && !clickable.hasOnClickListeners()) {
            AdapterView<?> list = (AdapterView<?>) clickable.getParent();
            int position = list.getPositionForView(clickable);
            list.performItemClick(clickable, position, list.getItemIdAtPosition(position));
            return;
        }
        (clickable != null && clickable.hasOnClickListeners() ? clickable : view).performClick();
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
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (!dialog.isShowing()) continue;
                out.append("  -- dialog\n");
                texts(dialog.getWindow().getDecorView(), out, "    ");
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
            String value = String.valueOf(text.getText());
            String name = idName(view);
            if (view instanceof EditText) {
                out.append(indent).append('[').append(name).append("] field: ").append(value);
                if (value.isEmpty() && text.getHint() != null) out.append("(").append(text.getHint()).append(")");
                out.append('\n');
            } else if (!value.trim().isEmpty()) {
                out.append(indent).append(name.isEmpty() ? "" : "[" + name + "] ")
                        .append(value.trim().replace('\n', ' ')).append('\n');
            }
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
                else Files.copy(path, target, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    private static synchronized void saveData(Path dataDir, Path saved) {
        try {
            if (Files.isDirectory(saved)) {
                try (Stream<Path> paths = Files.walk(saved)) {
                    paths.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
                }
            }
            copyTree(dataDir, saved);
        } catch (IOException e) {
            System.err.println("app data not saved: " + e);
        }
    }
}
