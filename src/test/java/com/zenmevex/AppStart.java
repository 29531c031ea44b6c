/*
 * Boots the app under Robolectric as a launcher would and dumps what its first screen shows. A
 * SensorBox with a voltage sensor on channel 1 and a force sensor on channel 2 is attached over
 * USB before the launcher activity is built, so the box is present while the app sets up. The run
 * idles until BaseActivity.channelSensors holds both sensors, prints the visible texts and saves a
 * rendered picture of the window. It then detaches the link and closes the box, the reverse of the
 * setup order.
 */
package com.zenmevex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmevex.testutil.BoxAttachment;
import com.zenmevex.view.activity.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import standin.SensorBox;

/**
 * Starts the app in its host, Robolectric, the way a launcher would: the manifest's application
 * (LabApplication), the stand-in sensor box plugged into USB, then the manifest's MAIN/LAUNCHER
 * activity. Prints the texts on the screen and writes a picture of it to target/screen.png.
 * Not a test: kept out of the default run (pom.xml), started with {@code mvn -B -q test -Dtest=AppStart}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class AppStart {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Voltage follows 2 + sin(2πt), swinging between 1 and 3 once per unit of t, while force
        // stays at -3.
        SensorBox box = new SensorBox()
                .plug(1, new SensorBox.Sensor(10, 2, -1000, 1000, "Voltage", "V", t -> 2 + Math.sin(2 * Math.PI * t)))
                .plug(2, new SensorBox.Sensor(125, 2, -5000, 5000, "Force", "N", t -> -3));
        BoxAttachment link = BoxAttachment.usb(box);

        // Resolving the launcher from the manifest means no activity class is named here; the
        // intent is null if none is declared, which fails on the next line.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs the activity through create, start, resume and visible, so the decor view
        // is laid out and has a size by the time it is drawn.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Both channels must be registered before anything is printed, or the sensor count and the
        // screen would show a half-finished start.
        BoxAttachment.idleUntil(() -> BaseActivity.channelSensors.size() == 2, 5000);

        View root = activity.getWindow().getDecorView();
        System.out.println(app.getClass().getSimpleName() + " > " + launcher.getSimpleName()
                + ", sensors: " + BaseActivity.channelSensors.size());
        printTexts(root);
        // With native graphics mode the draw below paints real pixels into this ARGB_8888 bitmap,
        // sized to the whole decor view.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The path is relative to the working folder, so a target folder must exist there or the
        // stream fails to open.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("target/screen.png " + root.getWidth() + "x" + root.getHeight());
        link.detach();
        box.close();
    }

    /**
     * Walks the view tree depth first and prints in layout order. isShown is false when the view
     * or any ancestor is not visible, so the early return skips whole hidden subtrees. Buttons and
     * edit fields are TextViews too, so their texts print as well.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
