/*
 * Romantic mode slowly rotates three shades of red, each held 333 ms, with the flash on only for
 * the brightest middle step. It shows a static image sized 1.2 × minDimension / 2.2, which is
 * looked up through getView, so configure can only run once the view exists.
 */
package com.talsator.musicstrobe;

import android.graphics.Color;
import android.widget.ImageView;

public class RomanticFragment extends StrobePattern {

    public RomanticFragment () {
        super();
        modeId=9;
    }

    @Override
    public void configure() {
        colors = new int[] {
                Color.rgb(127, 0, 0),Color.rgb(255, 0, 0), Color.rgb(191, 0, 0),
        };
        intensities = new double[]{1.0, 1.0, 1.0};
        flashPattern = new int[] {0,1,0,};

        tempo = 333;
        modeName=getString(R.string.romantic);
        modeImage = (ImageView)getView().findViewById(R.id.imageView);
        modeImage.setImageResource(R.drawable.romantic);
        modeImage.getLayoutParams().width = (int) (1.2*MainActivity.minDimension/2.2);
        modeImage.getLayoutParams().height = (int) (1.2*MainActivity.minDimension/2.2);
    }
}
