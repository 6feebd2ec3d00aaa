package com.selnoria.testing;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.selnoria.activity.R;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * Waiting in Robolectric's paused looper: Retrofit callbacks and Smack run on real threads and post
 * to the main looper, which only runs when the test idles it.
 */
public final class Ui {
    private Ui() {
    }

    /** Idles the main looper until the condition holds (true) or the time is up (false). */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        // Wall-clock deadline. The condition is checked at least once, after an idle, even with a
        // timeout of 0.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // Runs the tasks queued on the main looper, including ones posted from worker threads.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean())
                return true;
            if (System.currentTimeMillis() > end)
                return false;
            // The 20 ms pause gives worker threads time to post their results.
            Thread.sleep(20);
        }
    }

    /** Whether a shown window (activity, dialog, popup) or the latest toast holds this text. */
    public static boolean shows(String text) {
        // Only the latest toast counts, and only on an exact match.
        if (text.equals(ShadowToast.getTextOfLatestToast()))
            return true;
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        // Every attached root window is searched, so dialogs and popups count.
        for (String name : wm.getViewRootNames())
            if (holds(wm.getRootView(name), text))
                return true;
        return false;
    }

    /** Whether this view, shown, or a view inside it holds this text. */
    public static boolean holds(View v, String text) {
        // A hidden view never counts, and neither do its children.
        if (v == null || !v.isShown())
            return false;
        // The whole text must match; a substring does not.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
            return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (holds(((ViewGroup) v).getChildAt(i), text))
                    return true;
        return false;
    }

    /** Whether the header's title (tv_title) sits below its bar's (rlrl) status-bar padding. */
    public static boolean titleBelowStatusBar(Activity a) {
        // getTop is measured from the title's parent. A bar with no top padding always passes.
        return a.findViewById(R.id.tv_title).getTop() >= a.findViewById(R.id.rlrl).getPaddingTop();
    }
}
