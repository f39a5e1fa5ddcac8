package com.zenvator.doctor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altara.phone.service.SipService;
import com.zenvator.doctor.ui.center.GuidActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Test helper: plays Android's part for the program under Robolectric. It launches the manifest's LAUNCHER activity,
 * runs the main looper while the app's request threads work, opens every activity the app starts, and drops the
 * ones it finishes, so that a test can follow a job from the program's start as a user would.
 */
public final class AppDriver {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** Activities started for a result: the activity that waits for it, and the intent that started them. */
    private final Map<Activity, Activity> waiting = new HashMap<>();
    private final Map<Activity, Intent> requests = new HashMap<>();
    private final Map<Class<?>, Service> services = new HashMap<>();
    private final List<Intent> outside = new ArrayList<>();

    /** Starts the LAUNCHER activity that the manifest declares. */
    public static AppDriver launch() {
        // the device folder that Android makes for the app at install; the app writes its databases there by path
        new File("/data/data/" + RuntimeEnvironment.getApplication().getPackageName()).mkdirs();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        if (info == null) {
            throw new IllegalStateException("the manifest declares no LAUNCHER activity");
        }
        AppDriver driver = new AppDriver();
        driver.service(SipService.class);
        driver.open(main.setClassName(info.activityInfo.packageName, info.activityInfo.name));
        return driver;
    }

    /**
     * The running instance of a service of the app, created as Android creates a service that is bound with
     * BIND_AUTO_CREATE; its binder is what the app's bindService calls receive.
     */
    public <T extends Service> T service(Class<T> cls) {
        Service service = services.get(cls);
        if (service == null) {
            Application app = RuntimeEnvironment.getApplication();
            service = Robolectric.buildService(cls).create().get();
            services.put(cls, service);
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, cls),
                    service.onBind(new Intent(app, cls)));
        }
        return cls.cast(service);
    }

    /** Opens one activity as Android would, on top of the current one; another app's screens are only noted. */
    public Activity open(Intent intent) {
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        if (name == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info == null || !info.activityInfo.packageName.equals(RuntimeEnvironment.getApplication().getPackageName())) {
                outside.add(intent);
                return null;
            }
            name = info.activityInfo.name;
        }
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("the app starts " + name + ", which is not in the build", e);
        }
        Activity parent = stack.isEmpty() ? null : stack.peek().get();
        ShadowActivity.IntentForResult forResult = null;
        if (parent != null) {
            forResult = shadowOf(parent).peekNextStartedActivityForResult();
            if (forResult != null && forResult.intent.filterEquals(intent)) {
                shadowOf(parent).getNextStartedActivityForResult();
            } else {
                forResult = null;
            }
            if (!parent.isFinishing()) {
                stack.peek().pause().stop();
            }
        }
        topOfTask(name);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        stack.push(controller);
        if (forResult != null) {
            waiting.put(controller.get(), parent);
            requests.put(controller.get(), forResult.intent);
        }
        return controller.get();
    }

    /** The activity on top, or null once every activity has finished. */
    public Activity current() {
        follow();
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** Lets the program run for the given time (the looper's clock and real time for the request threads). */
    public void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
        }
    }

    /**
     * Runs until an activity of the given class is on top; fails after the timeout. First-use guides that open
     * on the way are tapped away, as a user does.
     */
    public <T extends Activity> T waitFor(Class<T> cls, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            step();
            Activity top = stack.isEmpty() ? null : stack.peek().get();
            if (cls.isInstance(top)) {
                return cls.cast(top);
            }
            if (top instanceof GuidActivity && !top.isFinishing() && cls != GuidActivity.class) {
                top.findViewById(R.id.guid_page_img).performClick();
            }
        }
        throw new AssertionError("waited " + timeoutMillis + " ms for " + cls.getSimpleName() + "; the screen is "
                + screen());
    }

    private void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        follow();
        try {
            Thread.sleep(15);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void follow() {
        // Robolectric hands back the latest start first; Android opens them in the order started
        java.util.List<Intent> started = new java.util.ArrayList<>();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            started.add(0, next);
        }
        for (Intent intent : started) {
            open(intent);
        }
        ActivityController<? extends Activity> top = stack.peek();
        stack.removeIf(controller -> {
            Activity activity = controller.get();
            if (activity.isFinishing() && !activity.isDestroyed()) {
                controller.pause().stop().destroy();
                Activity parent = waiting.remove(activity);
                if (parent != null && !parent.isDestroyed()) {
                    shadowOf(parent).receiveResult(requests.remove(activity), shadowOf(activity).getResultCode(),
                            shadowOf(activity).getResultIntent());
                }
            }
            return activity.isDestroyed();
        });
        if (!stack.isEmpty() && stack.peek() != top) {
            topOfTask(stack.peek().get().getClass().getName());
            stack.peek().restart().resume();
        }
    }

    /** The running task Android reports (ActivityManager.getRunningTasks) has this activity on top. */
    private static void topOfTask(String activityClass) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication().getPackageName(), activityClass);
        task.baseActivity = task.topActivity;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    /** The intents the app sent to other apps (the dialler, a mail app, ...), oldest first. */
    public List<Intent> outside() {
        return outside;
    }

    /** What the user sees: the top activity's class and the texts of its visible text views. */
    public String screen() {
        Activity top = current();
        if (top == null) {
            return "(no activity)";
        }
        StringBuilder out = new StringBuilder(top.getClass().getSimpleName());
        collect(top.getWindow().getDecorView(), out);
        return out.toString();
    }

    /** The texts of a view and its visible children, as screen() lists them. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
