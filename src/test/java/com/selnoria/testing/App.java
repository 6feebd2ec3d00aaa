package com.selnoria.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.selnoria.activity.Bond2Activity;
import com.selnoria.activity.BondActivity;
import com.selnoria.activity.DMLoginActivity;
import com.selnoria.activity.FinancingActivity;
import com.selnoria.activity.HomeMainActivity;
import com.selnoria.activity.NonAssetsActivity;
import com.selnoria.activity.OfflineActivity;
import com.selnoria.activity.OnlineActivity;
import com.selnoria.activity.PagerActivity;
import com.selnoria.activity.R;
import com.selnoria.activity.WelcomeActivity;
import com.selnoria.service.TApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Drives the app the way a user does: the real login, then each screen that the last one starts. */
public final class App {
    /**
     * Captured once per JVM by the first resetStatics call, so every later test gets back the
     * values from before any test ran, not the previous test's leftovers.
     */
    private static Map<Field, Object> firstValues;

    private App() {
    }

    /**
     * TApplication's static fields (the logged-in user, filters, flags, lists) outlive a test in one JVM:
     * back to the values they had when the first test began; the market lists' static rows are emptied.
     */
    static void resetStatics() throws Exception {
        // Snapshot taken only once. Only public (getFields) static, non-final fields of primitive,
        // String or List type are kept; any other field keeps whatever a test left in it.
        if (firstValues == null) {
            firstValues = new HashMap<>();
            for (Field f : TApplication.class.getFields())
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())
                        && (f.getType().isPrimitive() || f.getType() == String.class || f.getType() == List.class))
                    firstValues.put(f, f.get(null) instanceof List ? new ArrayList<>((List<?>) f.get(null)) : f.get(null));
        }
        // Each restore sets a fresh copy of a stored list, so a test that adds to it never changes
        // the first value kept here.
        for (Map.Entry<Field, Object> e : firstValues.entrySet())
            e.getKey().set(null, e.getValue() instanceof List ? new ArrayList<>((List<?>) e.getValue()) : e.getValue());
        // The market lists keep their rows in static lists, which a new process starts empty
        for (Class<?> list : new Class<?>[] { OnlineActivity.class, OfflineActivity.class, PagerActivity.class,
                NonAssetsActivity.class, FinancingActivity.class, BondActivity.class, Bond2Activity.class })
            for (Field f : list.getFields())
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == List.class)
                    ((List<?>) f.get(null)).clear();
    }

    /** Starts the launcher (it fills TApplication's URL_* fields from the stand-in) up to the login screen. */
    public static DMLoginActivity start() throws Exception {
        // setup() takes the launcher through create, start and resume; the launcher then starts
        // the login screen itself, and next() waits up to 20 s for that.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        return next(DMLoginActivity.class, 20000);
    }

    /** From the launcher, logs in through DMLoginActivity against the stand-in and opens the home screen it starts. */
    public static HomeMainActivity login(String mobile, String password) throws Exception {
        // Done before logging in, so a message that arrives right after login already finds a
        // running task.
        foreground();
        DMLoginActivity login = start();
        ((EditText) login.findViewById(R.id.et_username)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        // The click goes through the app's own login call; the home screen is started later, from
        // a callback that needs the looper idled.
        login.findViewById(R.id.btn_login).performClick();
        HomeMainActivity home = next(HomeMainActivity.class, 30000);
        // HomeMainActivity embeds its tabs; the "index" page must exist before callers read it
        // with page().
        assertTrue("home tab not shown", Ui.idleUntil(() -> home.getLocalActivityManager().getActivity("index") != null, 20000));
        return home;
    }

    /**
     * Robolectric's ActivityManager has no running tasks, so TApplication.isRunningForeground (asked
     * when a message comes in) would fail: the app's own task is put on top.
     */
    public static void foreground() {
        // setTasks replaces the shadow's task list; only topActivity is set on this task.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), HomeMainActivity.class);
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(List.of(task));
    }

    /** The screen an embedded page of an ActivityGroup shows under this id. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T page(ActivityGroup group, String id) {
        // Null when the group has no page under this id. The cast is unchecked, so a wrong T fails
        // only where the caller uses the result.
        return (T) group.getLocalActivityManager().getActivity(id);
    }

    /** Waits for the next activity the app starts, checks its class and opens it as Android would. */
    public static <T extends Activity> T next(Class<T> expected, long timeoutMs) throws Exception {
        // A one-element array lets the lambda keep the intent it polled. getNextStartedActivity
        // removes it from the queue, so each call consumes one start, and any other start in
        // between fails the class check.
        Intent[] started = new Intent[1];
        assertTrue("no screen started (expected " + expected.getSimpleName() + ")", Ui.idleUntil(
                () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null,
                timeoutMs));
        assertNotNull(started[0].getComponent());
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        // The started intent is passed in, so the screen sees the extras its caller put in.
        return Robolectric.buildActivity(expected, started[0]).setup().get();
    }

    /**
     * Default wait of 10 s.
     */
    public static <T extends Activity> T next(Class<T> expected) throws Exception {
        return next(expected, 10000);
    }
}
