/*
 * Sets up an eight-step mode of oranges, dark reds and a pale orange with a static picture. At 111
 * it has the lowest tempo value of these modes.
 */
package com.talsator.musicstrobe;

import android.graphics.Color;
import android.widget.ImageView;

public class FlamePattern extends StrobePattern {

    public FlamePattern() {
        modeId = 6;
    }

    @Override
    public void configure() {
        int c1 = Color.rgb(191, 95, 0);
        int c2 = Color.rgb(255, 127, 0);
        int c3 = Color.rgb(127, 0, 0);
        int c4 = Color.rgb(255, 170, 86);
        int c5 = Color.rgb(191, 0, 0);
        // c1, c3 and c4 each appear twice, so the eight steps reuse five colours in a fixed order
        // rather than cycling them evenly.
        colors = new int[]{c1, c2, c3, c4, c3, c1, c5, c4};
        intensities = new double[]{1.0, 1.0, 1.0, 1.0, 1.0, 1.0,1.0,1.0};
        flashPattern = new int[]{0, 1, 0, 1, 0, 1,0,1};
        tempo = 111;

        modeName = getString(R.string.flame);
        modeImage = (ImageView) getView().findViewById(R.id.imageView);
        modeImage.setImageResource(R.drawable.flame);
        // With minDimension 1100 the square side is 1100*1.5/2.2 = 750 pixels.
        modeImage.getLayoutParams().width = (int)(MainActivity.minDimension*1.5/2.2);
        modeImage.getLayoutParams().height = (int)(MainActivity.minDimension*1.5/2.2);
    }
}
