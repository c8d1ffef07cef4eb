/*
 * Launches the app in Robolectric as a launcher would and records what the first screen shows. The
 * activity class comes from the package manager's launch intent, and setup() creates, resumes and
 * shows it before the decor view is read. Its texts are printed through TestSupport.texts, and its
 * drawing is saved as a PNG.
 */
package com.zenvidor.hongyan.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start in its host: runs the API stand-in, launches the manifest's launcher activity
 * with the app's Application, prints the texts it shows and saves target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestSupport.startServer();
        Intent launch = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.zenvidor.hongyan.android");
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        View decor = activity.getWindow().getDecorView();
        TestSupport.texts(decor).forEach(System.out::println);
        // Native graphics mode makes draw produce real pixels; createBitmap throws if the decor
        // has zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, whose target folder must already exist;
        // PNG ignores the quality value of 100.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start.png");
    }
}
