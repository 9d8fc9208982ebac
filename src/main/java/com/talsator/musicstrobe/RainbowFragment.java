/*
 * Rainbow mode steps through six hues at 166 ms each and lights the flash on the orange,
 * yellow-green and violet steps (pattern 0,1,0,1,0,1). It shows a static rainbow image sized 1.3 ×
 * minDimension / 2.2, which is 638 px for a minDimension of 1080.
 */
package com.talsator.musicstrobe;

import android.graphics.Color;
import android.widget.ImageView;

public class RainbowFragment extends StrobePattern {

    public RainbowFragment () {
        super();
        modeId=7;
    }

    @Override
    public void configure() {
        colors = new int[] {
                Color.RED, Color.rgb(255, 127, 0), Color.YELLOW, Color.rgb(127, 255, 0),
                Color.BLUE,Color.rgb(191, 0, 191),
        };
        intensities = new double[]{1.0, 1.0, 1.0,1.0, 1.0, 1.0};
        flashPattern = new int[] {0,1,0,1,0,1};

        tempo = 166;
        modeName=getString(R.string.rainbow);
        modeId=7;
        modeImage = (ImageView)getView().findViewById(R.id.imageView);
        modeImage.setImageResource(R.drawable.rainbow);
        modeImage.getLayoutParams().width = (int) (1.3*MainActivity.minDimension/2.2);
        modeImage.getLayoutParams().height = (int) (1.3*MainActivity.minDimension/2.2);
    }
}
