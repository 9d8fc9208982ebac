/*
 * Sunrise mode climbs from black through dark red, orange, yellow and cyan to white in 200 ms
 * steps, firing the flash on every second step. It shows a static sunrise image sized 1.2 ×
 * minDimension / 2.2. The list starts on black, so each cycle restarts from darkness.
 */
package com.talsator.musicstrobe;

import android.graphics.Color;
import android.widget.ImageView;

public class SunriseFragment extends StrobePattern {

    public SunriseFragment () {
        super();
        modeId=10;
    }

    @Override
    public void configure() {
        colors = new int[] {
                Color.BLACK,Color.rgb(127, 0, 0), Color.rgb(255, 127, 0), Color.YELLOW,Color.rgb(86, 255, 255),
                Color.rgb(255, 255, 255),
        };
        intensities = new double[]{1.0, 1.0, 1.0,1.0, 1.0, 1.0};
        flashPattern = new int[] {0,1,0,1,0,1};

        tempo = 200;
        modeName=getString(R.string.sunrise);
        modeId=10;
        modeImage = (ImageView)getView().findViewById(R.id.imageView);
        modeImage.setImageResource(R.drawable.sunrise);
        modeImage.getLayoutParams().width = (int) (1.2*MainActivity.minDimension/2.2);
        modeImage.getLayoutParams().height = (int) (1.2*MainActivity.minDimension/2.2);
    }
}
