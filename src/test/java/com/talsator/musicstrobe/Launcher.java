/*
 * Runs the app once under Robolectric with native graphics and reports what a user would see: the
 * selected mode beside the first page's name, which of five buttons are shown, and a PNG of the
 * whole window. The image goes to target/screen.png relative to the working directory, so that
 * folder must already exist for the write to succeed.
 */
package com.talsator.musicstrobe;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * Starts the app as a device would, under Robolectric: prints the selected mode and what the screen
 * shows, and saves the window as target/screen.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        View screen = activity.getWindow().getDecorView();
        // The name comes from modes[0], which matches selectedMode only at launch, while page 0 is
        // shown.
        System.out.println("Selected mode: " + MainActivity.selectedMode + " (" + activity.modes[0].modeName + ")");
        System.out.println("Buttons shown: " + shown(screen, R.id.flashButton, "flash") + shown(screen, R.id.rateButton, "rate")
                + shown(screen, R.id.fab1, "on/off") + shown(screen, R.id.fab2, "speed") + shown(screen, R.id.fab3, "menu"));
        // The bitmap takes the decor view's laid-out size. A zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality argument has no effect. The try block closes the
            // stream even if compress fails.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as target/screen.png");
    }

    private static String shown(View screen, int id, String name) {
        View view = screen.findViewById(id);
        // isShown also checks every ancestor, so a button inside a hidden parent counts as hidden.
        // The trailing space lets the results be joined into one line.
        return view != null && view.isShown() ? name + " " : "";
    }
}
