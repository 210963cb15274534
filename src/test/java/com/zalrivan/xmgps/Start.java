/*
 * Starts a Platform on loopback, points the app's base URL at it, and resolves the manifest's
 * launcher activity. It then creates that activity through Robolectric and prints what the screen
 * shows. print walks the view tree depth-first and writes one line per visible edit field, button
 * or non-empty text. The platform is stopped in finally, even when resolving or creating the
 * screen throws.
 */
package com.zalrivan.xmgps;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrivan.xmgps.constants.HttpConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import platform.Platform;

/**
 * The start (README "## Start"): the platform stand-in on loopback, then the manifest's LAUNCHER activity, created
 * under Robolectric through the Application the manifest names, and what its screen shows.
 * Not a test of the suite (its name matches no surefire pattern); run it with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, and url() reports the one it chose.
        Platform platform = Platform.start(0);
        // The URL is set before the activity exists, because the screen may contact the server
        // while it is being set up.
        HttpConstants.BASE_URL = platform.url();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            // get(0) takes the first matching activity. It throws if the manifest declares no
            // launcher activity for this package.
            ResolveInfo launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
            launch.setClassName(app, launcher.activityInfo.name);
            // setup() runs the screen through create, start, resume and making it visible, so the
            // decor view holds the laid-out screen.
            Activity screen = Robolectric.buildActivity(
                    Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch).setup().get();

            System.out.println("platform stand-in: " + platform.url());
            System.out.println("application:       " + app.getClass().getName());
            System.out.println("launcher activity: " + screen.getClass().getName());
            System.out.println("screen shows:");
            print(screen.getWindow().getDecorView());
        } finally {
            platform.stop();
        }
    }

    /** The visible texts, edit fields and buttons, in layout order. */
    private static void print(View view) {
        // isShown is false when this view or any ancestor is hidden, so the whole subtree is
        // skipped.
        if (!view.isShown()) {
            return;
        }
        // EditText and Button both extend TextView, so they are tested first. Otherwise they would
        // print as plain text. An empty field with hint "密码" prints "(hint: 密码)".
        if (view instanceof EditText) {
            EditText edit = (EditText) view;
            System.out.println("  [edit " + name(view) + "] " + (edit.getText().length() > 0
                    ? edit.getText() : "(hint: " + edit.getHint() + ")"));
        } else if (view instanceof Button) {
            System.out.println("  [button " + name(view) + "] " + ((Button) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }

    private static String name(View view) {
        // A view with no id gets an empty name. Otherwise the entry name is used, for example
        // "login_BT" for R.id.login_BT.
        return view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
    }
}
