/*
 * The picture is drawn through baseMatrix, which fits the drawable centred in the padded view,
 * followed by suppMatrix, which holds the user's zoom and pan. drawMatrix is their product, handed
 * to the view. Gestures and setScale change only suppMatrix; applyMatrix then pulls it back within
 * bounds and shows the result. update rebuilds baseMatrix and clears suppMatrix, and runs again
 * whenever the view's size changes.
 */
package com.norvitia.widget.photoview;

import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Makes an ImageView zoomable: the picture fits the view at scale 1, pinch zooms between the
 * minimum and maximum scale, a drag pans a zoomed picture inside the view's bounds, and double
 * taps go to the listener set with setOnDoubleTapListener.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {
    private static final float MIN_SCALE = 1f;
    private static final float MEDIUM_SCALE = 1.75f;
    private static final float MAX_SCALE = 3f;

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * Scratch array refilled by each getScale call.
     */
    private final float[] values = new float[9];
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        // The MATRIX scale type makes the view draw through setImageMatrix, which applyMatrix
        // relies on.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // The distances are how far the finger moved back since the last event, so they
                // are negated to move the picture with the finger.
                suppMatrix.postTranslate(-dx, -dy);
                applyMatrix();
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(imageView.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        // Clamps the current scale times this step's factor. For example, at 2.8 a
                        // factor of 1.2 gives 3.36, which is clamped to 3.
                        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, getScale() * detector.getScaleFactor()));
                        setScale(target, detector.getFocusX(), detector.getFocusY(), false);
                        return true;
                    }
                });
    }

    public float getMinimumScale() {
        return MIN_SCALE;
    }

    public float getMediumScale() {
        return MEDIUM_SCALE;
    }

    public float getMaximumScale() {
        return MAX_SCALE;
    }

    /** The zoom relative to the fitted picture (1 = fitted). */
    public float getScale() {
        suppMatrix.getValues(values);
        // suppMatrix is only scaled uniformly and translated, so its x scale is the zoom.
        return values[Matrix.MSCALE_X];
    }

    /** Zooms to the scale around the focal point (view coordinates), animated or at once. */
    public void setScale(float scale, final float focalX, final float focalY, boolean animate) {
        if (animate) {
            // Each frame calls the non-animated path with an absolute scale, which that path turns
            // into a factor against the current scale.
            ValueAnimator animator = ValueAnimator.ofFloat(getScale(), scale);
            animator.setDuration(200);
            animator.addUpdateListener(a -> setScale((float) a.getAnimatedValue(), focalX, focalY, false));
            animator.start();
            return;
        }
        // Turns the absolute target into a relative step. For example, going from 2 to 3 gives a
        // factor of 1.5.
        float factor = scale / getScale();
        suppMatrix.postScale(factor, factor, focalX, focalY);
        applyMatrix();
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        gestureDetector.setOnDoubleTapListener(listener);
    }

    /** Fits the current drawable to the view again and resets the zoom. */
    public void update() {
        Drawable drawable = imageView.getDrawable();
        int width = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int height = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        // Before layout the padded size is 0, so the fit waits for onLayoutChange to call this
        // again.
        if (drawable == null || width <= 0 || height <= 0) {
            return;
        }
        // CENTER keeps the aspect ratio, scales the drawable to fit wholly inside the padded box
        // and centres it. For example, 200 by 100 into 400 by 400 scales by 2 and places the
        // picture at y 100.
        baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
        // An identity suppMatrix means scale 1 with no pan.
        suppMatrix.reset();
        applyMatrix();
    }

    /**
     * Keeps the picture centred where it is smaller than the view and its edges on the view's
     * edges where it is larger, then shows it.
     */
    private void applyMatrix() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return;
        }
        // Maps the drawable's bounds through both matrices to find where the picture sits in
        // content pixels.
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        drawMatrix.mapRect(rect);
        float width = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        float height = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        // The correction goes into suppMatrix, so the next gesture starts from the bounded
        // position; drawMatrix is then rebuilt with it.
        suppMatrix.postTranslate(boundDelta(rect.left, rect.right, width), boundDelta(rect.top, rect.bottom, height));
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
    }

    private static float boundDelta(float start, float end, float size) {
        // The picture fits on this axis, so it is centred. For example, with size 400 and a
        // picture spanning 50 to 250, the shift is (400 - 200) / 2 - 50 = 50, which moves it to
        // 100..300.
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        } else if (start > 0) {
            return -start;
        } else if (end < size) {
            return size - end;
        }
        return 0;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // A pager around the photo may page only while the photo is not zoomed or pinched.
        if (view.getParent() != null && (event.getActionMasked() == MotionEvent.ACTION_DOWN
                || event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN)) {
            // Passing true asks the parent not to take over the gesture. The check runs on each
            // new finger, so a second finger landing during a drag also claims the gesture.
            view.getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE || event.getPointerCount() > 1);
        }
        // Both detectors see every event, scale first; returning true keeps this view receiving
        // the rest of the gesture.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a change of width or height refits; a move at the same size keeps the user's zoom.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update();
        }
    }
}
