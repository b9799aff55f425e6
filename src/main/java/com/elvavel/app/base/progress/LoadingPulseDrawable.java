/*
 * An animated Drawable that grows a filled circle from the centre of its bounds to half their
 * width, then fades a scaled bitmap in over it. onBoundsChange sizes the bitmap and fixes the
 * centre and final radius, start() rebuilds the animators and runs the growth, and the growth's
 * end listener starts the fade unless stop() cancelled it. draw() reads the radius, alpha and
 * revealed flag that the animator callbacks update.
 */
package com.elvavel.app.base.progress;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class LoadingPulseDrawable extends Drawable implements Animatable {
    private ValueAnimator animator;
    private View host;
    private boolean running;
    private Paint circlePaint;
    private Paint bitmapPaint;
    private Bitmap bitmap;
    /**
     * Kept unscaled so each bounds change rescales from the original rather than from an earlier
     * scaled copy.
     */
    private final Bitmap sourceBitmap;
    private float bitmapLeft, bitmapTop;
    private int alpha;
    private float radius;
    private float maxRadius;
    private float centerX, centerY;
    /**
     * Set only when the circle reaches full size without being cancelled; until then draw() shows
     * the circle alone.
     */
    private boolean revealed;

    public LoadingPulseDrawable(View host, int circleColor, Bitmap bitmap) {
        this.host = host;
        this.running = false;
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(circleColor);
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setStyle(Paint.Style.FILL);
        bitmapPaint.setColor(Color.TRANSPARENT);

        this.bitmap = bitmap;
        this.sourceBitmap = bitmap;
        alpha = 0;
        radius = 0;
    }

    // Grows the circle first, then fades the bitmap in once it is fully expanded.
    private void startAnimations() {
        // Built afresh on each start; its updates write alpha, which draw() applies to
        // bitmapPaint.
        final ValueAnimator alphaAnimator = ValueAnimator.ofInt(0, 255);
        alphaAnimator.setDuration(80L);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                alpha = (int) animator.getAnimatedValue();
                invalidateSelf();
                host.invalidate();
            }
        });
        // maxRadius is read now, so onBoundsChange must have run before start(); otherwise the
        // circle animates from 0 to 0.
        animator = ValueAnimator.ofFloat(0f, maxRadius);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(120L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                radius = (float) animator.getAnimatedValue();
                invalidateSelf();
                host.invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                // ValueAnimator.cancel() calls onAnimationCancel before onAnimationEnd, so this
                // flag keeps a stopped run from revealing the bitmap.
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // running drops here, before the fade, so isRunning() is false while the bitmap
                // fades in and stop() then returns without ending the fade.
                running = false;
                if (cancelled) return;
                revealed = true;
                alphaAnimator.start();
            }
        });
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawCircle(centerX, centerY, radius, circlePaint);
        if (revealed) {
            bitmapPaint.setAlpha(alpha);
            canvas.drawBitmap(bitmap, bitmapLeft, bitmapTop, bitmapPaint);
        }
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // The bitmap takes 60% of the bounds and is centred in them.
        int mBitmapWidth = (int) ((bounds.right - bounds.left) * 0.6);
        int mBitmapHeight = (int) ((bounds.bottom - bounds.top) * 0.6);
        // Integer division: bounds 0,0,100,80 give a 60x48 bitmap at 20,16, maxRadius 50 and
        // centre 50,40.
        bitmapLeft = (bounds.right - bounds.left - mBitmapWidth) / 2;
        bitmapTop = (bounds.bottom - bounds.top - mBitmapHeight) / 2;
        // Bounds narrower or shorter than 2 px round to a zero size here, and createScaledBitmap
        // throws IllegalArgumentException for that.
        bitmap = Bitmap.createScaledBitmap(sourceBitmap, mBitmapWidth, mBitmapHeight, false);
        maxRadius = (bounds.right - bounds.left) / 2;
        centerX = (bounds.right + bounds.left) / 2;
        centerY = (bounds.bottom + bounds.top) / 2;
    }

    @Override
    public void start() {
        if (isRunning())
            return;
        startAnimations();
        // Resets the drawing state so a restart begins from an empty circle with the bitmap
        // hidden.
        revealed = false;
        alpha = 0;
        radius = 0;
        running = true;
        animator.start();
    }

    @Override
    public void stop() {
        if (!isRunning()) return;
        running = false;
        // Cancelling triggers the end listener, which sees the cancelled flag and skips the fade;
        // the circle stays at whatever radius it had reached.
        animator.cancel();
    }
}
