/*
 * Shrinks each page by its distance from the centre, down to 0.85, and shifts it back toward the
 * centre by half the width it lost. It fades the page with the scale, down to 0.5 alpha, and hides
 * pages more than one page away.
 */
package com.velvolin.diveplannerpack.viewPager2_animations;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Pages shrink and fade as they leave the centre and grow back as they arrive.
 */
public class ZoomOutPageTransformer implements ViewPager2.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(@NonNull View page, float position) {
        if (position < -1 || position > 1) {
            page.setAlpha(0f);
        } else {
            float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
            float margin = page.getWidth() * (1 - scale) / 2;
            page.setTranslationX(position < 0 ? margin - margin / 2 : -margin + margin / 2);
            page.setScaleX(scale);
            page.setScaleY(scale);
            // Alpha is linear in scale: 0.85 gives 0.5, 1 gives 1, and 0.9 about 0.67.
            page.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
        }
    }
}
