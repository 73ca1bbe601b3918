/*
 * Resolves the app's launcher activity from the package manager, builds and starts it under
 * Robolectric with native graphics, then lays its window out at a fixed 480 by 800 size before
 * reading its texts and drawing it into a bitmap.
 */
package com.talratro.android.lis;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): the stub backend, then the manifest's launcher activity; prints the texts on
 * the screen and saves a picture of it as target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        // The activity class is not named here: it comes from the launch intent, so a change of
        // launcher in the manifest needs no edit to this test.
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        Activity a = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        View screen = a.getWindow().getDecorView();
        // Measure and layout must both run before texts() and draw, because a view that was never
        // laid out has no size; 480 by 800 matches the bitmap below.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        for (String t : texts(screen)) {
            System.out.println(t);
        }
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must exist there.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as target/screen.png");
    }
}
