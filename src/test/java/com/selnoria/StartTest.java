/*
 * Drives the app from its manifest launcher activity through to the login screen, first clearing
 * every public static String field of TApplication whose name starts with URL_. After each screen
 * is reached, show prints its visible texts and saves a picture of it under target. The first test
 * checks that the launcher fills in the page addresses. The second lowers the installed version
 * code to force an update dialog, then follows its "now" button out to a browser intent.
 */
package com.selnoria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selnoria.activity.DMLoginActivity;
import com.selnoria.activity.R;
import com.selnoria.service.TApplication;
import com.selnoria.testing.App;
import com.selnoria.testing.StandIn;
import com.selnoria.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: the launcher activity of the manifest, run against the stand-in, up to the login
 * screen. Each screen it passes is printed (name and visible texts) and drawn to target/start-*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    /**
     * The URL_ fields are emptied before every test, so any value later found in them was set
     * during that test's run.
     */
    @Before
    public void setUp() throws Exception {
        StandIn.reset();
        for (Field f : TApplication.class.getFields())
            if (f.getName().startsWith("URL_") && f.getType() == String.class)
                f.set(null, "");
    }

    /** Starts the activity that the manifest names as the launcher. */
    private Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // Exactly one launcher activity is expected; with none or several, the test fails here
        // rather than picking one.
        assertEquals("launcher activities in the manifest", 1, found.size());
        // The resolved activity name is copied into the intent, so the activity is started with
        // the same intent a launcher would send.
        main.setClassName(main.getPackage(), found.get(0).activityInfo.name);
        // asSubclass fails fast if the resolved class is not an Activity.
        return Robolectric.buildActivity(Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class), main)
                .setup().get();
    }

    @Test
    public void launcherFillsPageAddressesAndReachesLogin() throws Exception {
        show(launch());
        DMLoginActivity login = App.next(DMLoginActivity.class, 20000);
        // Each URL_ field must now start with the local web prefix, which proves it was filled
        // during this run.
        for (Field f : TApplication.class.getFields())
            if (f.getName().startsWith("URL_") && f.getType() == String.class)
                assertTrue(f.getName() + " = " + f.get(null), ((String) f.get(null)).startsWith("http://127.0.0.1:18080/web/"));
        show(login);
        assertNotNull(login.findViewById(R.id.btn_login));
    }

    /** The stand-in asks for an update only below its version; below its minimum, without 'later'. */
    @Test
    public void updateDialogOnlyWhenServerAsksForIt() throws Exception {
        // The mutable PackageInfo is what the app reads as its own installed version, so changing
        // it here affects the launch below.
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        // A version code of 0 falls below both the server's version and its minimum, so the dialog
        // must appear without its "later" choice.
        info.versionCode = 0;
        Activity welcome = launch();
        assertTrue("no update dialog", Ui.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 20000));
        Dialog dlg = ShadowDialog.getLatestDialog();
        show(welcome);
        // The hidden alert_wait button is what marks the update as mandatory.
        assertEquals(View.GONE, dlg.findViewById(R.id.alert_wait).getVisibility());
        dlg.findViewById(R.id.alert_now).performClick();
        Intent browser = shadowOf(welcome).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1:18080/web/down", browser.getDataString());
        // Choosing "now" both opens the download page and finishes the welcome screen.
        assertTrue(welcome.isFinishing());
    }

    /** Prints the screen's name and visible texts and draws it (with a dialog over it, if any). */
    static void show(Activity a) throws Exception {
        // The condition is never true, so the wait lasts the full 300 and gives queued work time
        // to run before the screen is read.
        Ui.idleUntil(() -> false, 300);
        Dialog dlg = ShadowDialog.getLatestDialog();
        List<String> texts = new ArrayList<>();
        texts(a.getWindow().getDecorView(), texts);
        // A dialog counts only while it is still showing; the latest dialog may already have been
        // dismissed.
        boolean withDialog = dlg != null && dlg.isShowing();
        if (withDialog)
            texts(dlg.getWindow().getDecorView(), texts);
        String name = a.getClass().getSimpleName();
        System.out.println("Screen: " + name + (withDialog ? " (with a dialog)" : "") + "\nTexts: " + texts);
        View decor = a.getWindow().getDecorView();
        // The bitmap matches the decor view; at w360dp and xhdpi that is 720 pixels wide.
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bmp);
        decor.draw(canvas);
        if (withDialog) {
            View d = dlg.getWindow().getDecorView();
            // Black at alpha 0x99 dims the screen behind the dialog, the way a window dims behind
            // a dialog on a device.
            canvas.drawColor(0x99000000);
            // This centres the dialog: for a 720-pixel-wide screen and a 600-pixel-wide dialog, it
            // shifts (720 - 600) / 2 = 60 pixels right, and likewise vertically.
            canvas.translate((decor.getWidth() - d.getWidth()) / 2f, (decor.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
        }
        // The file name is the activity's simple name, plus -dialog when a dialog was drawn, so
        // each screen state has its own file.
        File out = new File("target/start-" + name + (withDialog ? "-dialog" : "") + ".png");
        try (OutputStream os = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Picture: " + out.getPath());
    }

    /**
     * Walks the view tree depth first and collects texts in layout order.
     */
    private static void texts(View v, List<String> out) {
        // A view that is not shown is skipped together with all of its children.
        if (!v.isShown())
            return;
        if (v instanceof EditText) {
            // An empty field contributes its hint instead, and field contents are bracketed so
            // they can be told apart from labels.
            CharSequence t = ((EditText) v).getText().length() > 0 ? ((EditText) v).getText() : ((EditText) v).getHint();
            if (t != null && t.length() > 0)
                out.add("[" + t + "]");
        } else if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                texts(((ViewGroup) v).getChildAt(i), out);
    }
}
