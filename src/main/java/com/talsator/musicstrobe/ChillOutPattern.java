/*
 * Sets up a slow strobe mode with six colours and a static picture sized to the screen. The
 * colours step from bright to dark blue, then from bright to dark violet.
 */
package com.talsator.musicstrobe;

import android.graphics.Color;
import android.widget.ImageView;

public class ChillOutPattern extends StrobePattern {

    public ChillOutPattern() {
        modeId = 5;
    }

    @Override
    public void configure() {
        colors = new int[]{Color.rgb(0, 127, 255), Color.rgb(0, 95, 191), Color.rgb(0, 63, 127), Color.rgb(127, 0, 255), Color.rgb(95, 0, 191), Color.rgb(63, 0, 127)};
        intensities = new double[]{1.0, 1.0, 1.0, 1.0, 1.0, 1.0};
        flashPattern = new int[]{0, 1, 0, 1, 0, 1};
        tempo = 333;
        modeName = getString(R.string.chillout);
        modeImage = (ImageView) getView().findViewById(R.id.imageView);
        modeImage.setImageResource(R.drawable.chillout);
        // Width and height use the same formula, so the picture stays square. With minDimension
        // 1100 each side is 1100*1.2/2.2 = 600 pixels.
        modeImage.getLayoutParams().width = (int)(MainActivity.minDimension*1.2/2.2);
        modeImage.getLayoutParams().height = (int)(MainActivity.minDimension*1.2/2.2);
    }
}
