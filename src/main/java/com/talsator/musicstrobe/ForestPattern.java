/*
 * Sets up an eight-step mode of greens, a dark grey, browns and yellow-greens with a static
 * picture.
 */
package com.talsator.musicstrobe;

import android.graphics.Color;
import android.widget.ImageView;

public class ForestPattern extends StrobePattern {

    public ForestPattern() {
        modeId = 4;
    }

    @Override
    public void configure() {
        colors = new int[]{Color.rgb(95, 191, 0), Color.rgb(63, 127, 0), Color.rgb(0, 127, 0), Color.rgb(51, 51, 51), Color.rgb(127, 63, 0), Color.rgb(191, 95, 0), Color.rgb(255, 255, 86), Color.rgb(170, 255, 86)};
        intensities = new double[]{1.0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0};
        // The pattern starts with 0 and alternates over the eight steps, like the chill-out and
        // flame modes.
        flashPattern = new int[]{0, 1, 0, 1, 0, 1, 0, 1};
        tempo = 250;
        modeName = getString(R.string.forest);
        modeImage = (ImageView) getView().findViewById(R.id.imageView);
        modeImage.setImageResource(R.drawable.forest);
        // With minDimension 1100 the square side is 1100*1.3/2.2 = 650 pixels.
        modeImage.getLayoutParams().width = (int)(MainActivity.minDimension*1.3/2.2);
        modeImage.getLayoutParams().height = (int)(MainActivity.minDimension*1.3/2.2);
    }

}
