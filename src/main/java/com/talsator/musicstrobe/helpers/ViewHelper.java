/*
 * Static helpers for the main screen: a random integer in a range, a background that changes from
 * a flat colour to a radial gradient by a progress value, and visibility toggles for the playback
 * controls. The show and hide methods also touch static views held by MainActivity, so those views
 * must be set before either method is called.
 */
package com.talsator.musicstrobe.helpers;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.talsator.musicstrobe.MainActivity;

import java.util.Random;

public class ViewHelper {

    /**
     * Both bounds are inclusive. nextInt(max - min + 1) gives 0 to max - min, and min is then
     * added, so min 2 and max 5 give 2 to 5. A new Random is built on each call.
     */
    public static int randomInt(int min, int max) {
        Random r = new Random();
        return r.nextInt((max - min) + 1) + min;
    }

    public static void setBackgroundGlow(View view, int progress) {
        // Values up to 10 give a solid colour. Above 10, the progress is used directly as the
        // gradient radius in pixels, so 50 gives a 50 pixel glow centred on the view.
        if (progress <= 10) {
            view.setBackgroundColor(Color.parseColor("#412365"));
        } else {
            GradientDrawable gdDefault = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                    new int[]{Color.parseColor("#00627e"), Color.parseColor("#000000")});
            gdDefault.setGradientType(GradientDrawable.RADIAL_GRADIENT);
            gdDefault.setGradientRadius(progress);
            gdDefault.setGradientCenter(0.5F, 0.5F);
            view.setBackgroundDrawable(gdDefault);
        }
    }

    /**
     * Null arguments are skipped, but the MainActivity rate, flash and app bar views are always
     * shown.
     */
    public static void showControls(ImageButton startButton, ImageButton seekToggleButton, ImageButton menuButton, ImageView logoView) {
        if (startButton != null) {
            startButton.setVisibility(View.VISIBLE);
        }
        if (seekToggleButton != null) {
            seekToggleButton.setVisibility(View.VISIBLE);
        }
        if (menuButton != null) {
            menuButton.setVisibility(View.VISIBLE);
        }
        MainActivity.rateButton.setVisibility(View.VISIBLE);
        MainActivity.flashButton.setVisibility(View.VISIBLE);
        if (logoView != null) {
            logoView.setVisibility(View.VISIBLE);
        }
        MainActivity.appBarLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Every argument must be non-null, since none is checked. The seek bar is hidden here, while
     * showControls does not show it again. The logo is hidden separately through hideView.
     */
    public static void hideControls(ImageButton startButton, ImageButton seekToggleButton, ImageButton menuButton, SeekBar imageSeekBar) {
        startButton.setVisibility(View.INVISIBLE);
        seekToggleButton.setVisibility(View.INVISIBLE);
        menuButton.setVisibility(View.INVISIBLE);
        MainActivity.rateButton.setVisibility(View.INVISIBLE);
        MainActivity.flashButton.setVisibility(View.INVISIBLE);
        imageSeekBar.setVisibility(View.INVISIBLE);
        MainActivity.appBarLayout.setVisibility(View.INVISIBLE);

    }

    public static void hideView(ImageView logoView) {
        logoView.setVisibility(View.INVISIBLE);
    }
}
