/*
 * Rotates a view about the vertical axis from one angle to another, pivoting on a given centre,
 * while moving it along the camera's Z axis by up to 310 units.
 */
package com.belvodex.menu.ui.anim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class Rotate3dAnimation
        extends Animation {

    public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY,
            boolean reverse) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        depth = 310F;
        this.reverse = reverse;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime,
            Transformation transformation) {
        float from = fromDegrees;
        float degrees = (from + (toDegrees - from) * interpolatedTime);
        float pivotX = centerX;
        float pivotY = centerY;
        Camera camera = this.camera;
        Matrix matrix = transformation.getMatrix();
        // save and restore keep each frame's translation and rotation from accumulating in the
        // shared Camera.
        camera.save();
        // With reverse, the depth grows from 0 to 310 as time runs; otherwise it starts at 310 and
        // returns to 0.
        if (reverse)
            camera.translate(0.0F, 0.0F, depth * interpolatedTime);
        else
            camera.translate(0.0F, 0.0F, depth * (1.0F - interpolatedTime));
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        // Shifting the centre to the origin before the camera transform and back afterwards makes
        // the centre the pivot.
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postTranslate(pivotX, pivotY);
    }

    @Override
    public final void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The camera is created here, so applyTransformation depends on initialize having run.
        camera = new Camera();
    }

    private Camera camera;
    private final float centerX;
    private final float centerY;
    private final float depth;
    private final float fromDegrees;
    private final boolean reverse;
    private final float toDegrees;
}
