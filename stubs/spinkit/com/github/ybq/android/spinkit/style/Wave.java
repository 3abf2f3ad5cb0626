/*
 * Stand-in for Android-SpinKit's Wave style, which no registry here serves: a row of bars that
 * rise and fall in turn.
 */
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class Wave extends Sprite {

    private static final int BARS = 5;

    @Override
    protected void draw(Canvas canvas, Rect bounds, float fraction) {
        float slot = bounds.width() / (float) BARS;
        for (int i = 0; i < BARS; i++) {
            // Each bar peaks a tenth of a cycle after the one to its left.
            float phase = (fraction - i / (float) (2 * BARS) + 1f) % 1f;
            float scale = 0.4f + 0.6f * (float) Math.abs(Math.sin(Math.PI * phase));
            float half = bounds.height() * scale / 2f;
            float left = bounds.left + i * slot + slot * 0.2f;
            canvas.drawRect(left, bounds.exactCenterY() - half, left + slot * 0.6f,
                    bounds.exactCenterY() + half, paint);
        }
    }
}
