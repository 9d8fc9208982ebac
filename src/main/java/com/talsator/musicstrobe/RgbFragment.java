/*
 * RGB mode cycles red, green and blue every 66 ms, fires the flash only on the green step, and
 * shows a static image sized 1.2 × minDimension / 2.2. At this tempo each colour fade lasts
 * (int)(66 / 3.0) = 22 ms.
 */
package com.talsator.musicstrobe;

import android.graphics.Color;
import android.widget.ImageView;

public class RgbFragment extends StrobePattern {

    public RgbFragment () {
        super();
        modeId=8;
    }

    @Override
    public void configure() {
        colors = new int[] {
                Color.rgb(255, 0, 0),Color.GREEN, Color.BLUE,};
        intensities = new double[]{1.0, 1.0, 1.0};
        flashPattern = new int[] {0,1,0};

        tempo = 66;
        modeName=getString(R.string.rgb);
        modeImage = (ImageView)getView().findViewById(R.id.imageView);
        modeImage.setImageResource(R.drawable.rgb);
        modeImage.getLayoutParams().width = (int) (1.2*MainActivity.minDimension/2.2);
        modeImage.getLayoutParams().height = (int) (1.2*MainActivity.minDimension/2.2);
    }
}
