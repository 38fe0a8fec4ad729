/*
 * Runs the app's launcher activity under Robolectric against a local delivery server, prints the
 * first screen's visible texts, and tries to save the screen as a PNG. Order matters: the server
 * is started and mainURL pointed at it before the activity is built, and the main looper is
 * drained before the screen is read.
 */
package com.evvizo.delivery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvizo.delivery.Activity.BaseClass;

import deliverystub.DeliveryServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app the way this host runs it (README): the delivery server's stand-in, then the
 * launcher entry of AndroidManifest.xml under Robolectric; shows the screen as target/launcher.png
 * and as its texts, and ends. Not part of the test run: `mvn test -Dtest=AppHost` runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void start() throws Exception {
        // Port 0 is passed and the real port is read back with port(), so the URL uses whatever
        // port the server reports.
        DeliveryServer server = DeliveryServer.start(0);
        BaseClass.mainURL = "http://127.0.0.1:" + server.port() + "/";
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() takes the activity through create, start and resume, so its views are laid out
        // before they are read.
        Activity screen = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher)
                .setup().get();
        // Runs the tasks queued on the main thread so the printed texts include their updates.
        shadowOf(Looper.getMainLooper()).idle();
        View window = screen.getWindow().getDecorView();
        System.out.println("Started " + launcher.getComponent().getShortClassName() + ":");
        printTexts(window);
        // A zero-sized window makes createBitmap throw, and missing native graphics raises
        // UnsatisfiedLinkError; both are printed and the run still ends.
        try {
            Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(picture));
            File file = new File("target/launcher.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen picture: " + file.getAbsolutePath());
        } catch (RuntimeException | UnsatisfiedLinkError e) {
            System.out.println("No screen picture here: " + e);
        }
        server.stop();
    }

    private static void printTexts(View view) {
        // A view that is INVISIBLE or GONE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text prints the hint in brackets, e.g. an empty field with hint Mobile prints
            // [Mobile]; an empty field with no hint prints [null].
            System.out.println("  " + (text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
