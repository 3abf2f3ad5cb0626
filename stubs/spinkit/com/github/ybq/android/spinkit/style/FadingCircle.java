/*
 * Stand-in for Android-SpinKit's FadingCircle style, which no registry here serves: dots on a
 * circle that fade in turn.
 */
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class FadingCircle extends Sprite {

    private static final int DOTS = 12;

    @Override
    protected void draw(Canvas canvas, Rect bounds, float fraction) {
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        float dot = radius / 6f;
        int alpha = paint.getAlpha();
        for (int i = 0; i < DOTS; i++) {
            // The dot that the cycle has just passed is the brightest; the ones behind it fade.
            float age = (fraction * DOTS - i + DOTS) % DOTS / DOTS;
            paint.setAlpha((int) (alpha * (1f - age)));
            double angle = 2 * Math.PI * i / DOTS;
            canvas.drawCircle(bounds.exactCenterX() + (radius - dot) * (float) Math.sin(angle),
                    bounds.exactCenterY() - (radius - dot) * (float) Math.cos(angle), dot, paint);
        }
        paint.setAlpha(alpha);
    }
}
