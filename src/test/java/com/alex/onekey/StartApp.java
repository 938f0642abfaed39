/*
 * Runs the app from its launcher entry under Robolectric with native graphics, then follows it
 * screen by screen. Permissions are granted before the splash activity is built. If a dialog is
 * showing, 同意 is tapped. Then each activity the app starts is launched in turn, for at most ten
 * hops. The texts of every screen reached are printed, along with any dialog that belongs to it,
 * and the last screen is drawn to target/start.png. The server is started once for the class,
 * before the single test runs.
 */
package com.alex.onekey;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.ellevan.baby.ADSplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start: runs the app from its launcher as a device would (mvn -q test -Dtest=StartApp).
 * It plays the device's part (local server, granted permissions) and the user's first tap (同意),
 * prints each screen reached and writes target/start.png of the last one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Runs once before any test in the class, so the app's first requests already have a server to
     * reach.
     */
    @BeforeClass
    public static void device() throws Exception {
        AppDriver.startServer();
    }

    @Test
    public void start() throws Exception {
        // Granted before the splash activity is created, so its first permission check already
        // sees them.
        AppDriver.grantPermissions();
        // setup() takes the activity through create, start, resume and visible. The MAIN/LAUNCHER
        // intent matches what a device's launcher would send.
        Activity current = Robolectric.buildActivity(ADSplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        AppDriver.settle();
        print(current);
        // Only a dialog showing at this point is treated as the consent prompt; when there is
        // none, the loop starts straight away.
        Dialog consent = AppDriver.showingDialog();
        if (consent != null) {
            AppDriver.click(consent.getWindow().getDecorView(), "同意");
        }
        // The cap of ten hops ends the walk even if the app keeps starting activities, for example
        // two screens that open each other.
        for (int screens = 0; screens < 10; screens++) {
            AppDriver.settle();
            Intent next = AppDriver.nextStartedActivity();
            // No further activity was started, so the current one is the screen the app rests on.
            if (next == null) {
                break;
            }
            // A screen that is finishing has handed over and is only reported as closed. On the
            // first hop the splash was already printed before the consent tap, so it is not
            // printed twice.
            if (current.isFinishing()) {
                System.out.println("(" + current.getClass().getSimpleName() + " closed)");
            } else if (screens > 0) {
                print(current);
            }
            current = AppDriver.launch(next);
        }
        // Reached either because no further intent came or because ten hops ran out; both end with
        // the current screen printed and drawn.
        AppDriver.settle();
        print(current);
        File png = new File("target/start.png");
        AppDriver.draw(current, png);
        System.out.println("picture of the last screen: " + png.getPath());
    }

    /**
     * Prints the activity's class name, then its visible texts joined by " | ". A showing dialog
     * is printed too, but only when it was created from this activity.
     */
    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName() + " ==");
        System.out.println("   " + String.join(" | ", AppDriver.texts(activity.getWindow().getDecorView())));
        Dialog dialog = AppDriver.showingDialog();
        Context owner = dialog == null ? null : dialog.getContext();
        // A dialog's context is usually a theme wrapper around its activity, so wrappers are
        // peeled until an Activity or a plain context is reached. The loop stops at Activity
        // because Activity is itself a ContextWrapper. With no dialog, owner stays null and never
        // equals the activity.
        while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        // owner can only equal the activity when a dialog was found, so dialog is non-null here.
        if (owner == activity) {
            System.out.println("   dialog: " + String.join(" | ", AppDriver.texts(dialog.getWindow().getDecorView())));
        }
    }
}
