/*
 * Tracks a scroll animation over time. It is either a fixed-length startScroll that eases from
 * start to start plus delta, or a fling whose distance and duration come from the starting
 * velocity and a precomputed deceleration curve. Callers start one and then poll
 * computeScrollOffset each frame, reading getCurrY until it returns false. Position is derived
 * from elapsed time, not from frame count. In flywheel mode, a new fling in the same direction as
 * a running one adds the running fling's remaining speed, and fling results are clamped to the
 * given bounds.
 */
package com.qihoo.timepicker;

import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public class FlingScroller
{

    /**
     * 0 after startScroll and 1 after fling; it picks the branch in computeScrollOffset.
     */
    private int mode;
    private int startX;
    private int startY;
    private int finalX;
    private int finalY;
    private int minX;
    private int maxX;
    private int minY;
    private int maxY;
    private int currX;
    private int currY;
    private long startTime;
    private int duration;
    private float durationReciprocal;
    private float deltaX;
    private float deltaY;
    private boolean finished;
    private Interpolator interpolator;
    private boolean flywheel;
    private float currVelocity;
    /**
     * Exponent linking fling distance to duration, about 2.73 from the two logarithms.
     */
    private static float decelerationRate  = (float)(Math.log(0.75D) / Math.log(0.9D));
    private static float inflexion = 800.0F;
    private final float physicalCoeff;
    private float flingFriction;
    private static float initTension;
    private static float secondaryTension;
    private static final float[] splinePositions;
    private static float splineScale;
    /**
     * Builds a 101-entry table of positions along a cubic curve. For each x = i/100, it bisects t
     * until the curve's x estimate is within 1e-5 of x. It then stores the matching position t³ +
     * 3t(1 − t).
     */
    static 
    {
        splinePositions = new float[101];
        initTension = 0.4F;
        secondaryTension = 1.0F - initTension;
        int i = 0;
        // lower bound of the bisection is carried over from one sample to the next
        float minX = 0.0F;
        do
        {
            if (i > 100)
                break;
            float x = (float)i / 100F;
            float maxX = 1.0F;
            float t;
            float coef;
            do
            {
                t = minX + (maxX - minX) / 2.0F;
                coef = 3F * t * (1.0F - t);
                float xEst = t * t * t + 
                        ((1.0F - t) * initTension + t * secondaryTension) * coef;
                if (Math.abs(xEst - x) < 1.0E-005)
                    break;
                if (xEst > x)
                    maxX = t;
                else
                    minX = t;
            } while (true);
            // Because the two tensions sum to 1, t = 1 yields exactly 1. The last entry is also
            // forced to 1 below.
            splinePositions[i] = t * t * t + coef;
            i++;
        } while (true);
        splinePositions[100] = 1.0F;
        splineScale = 8F;
        splineNormalization = 1.0F;
        // Set to 1 first because getSplineInterpolation multiplies by it. Dividing by the raw
        // value at x = 1 then makes the curve end at exactly 1.
        splineNormalization = 1.0F / getSplineInterpolation(1.0F);
    }

    public FlingScroller(Context context, Interpolator interpolator)
    {
        this(context, interpolator, true);
    }
    public FlingScroller(Context context, Interpolator interpolator, boolean flywheel)
    {
        finished = true;
        this.interpolator = interpolator;
        float com = 160F;
        float densityDpi = context.getResources().getDisplayMetrics().density;
        // 160 times the display density scale, e.g. 320 at a scale of 2.0.
        physicalCoeff = densityDpi * com;
        flingFriction = getDeceleration(ViewConfiguration.getScrollFriction());
        this.flywheel = flywheel;
    }

    private float getDeceleration(float friction)
    {
        // Scales linearly with both physicalCoeff and the friction value.
        return 386.0878F * physicalCoeff * friction;
    }

    public final boolean isFinished()
    {
        return finished;
    }

    /**
     * Setting true stops the animation where it is. computeScrollOffset then returns false without
     * moving to the final point.
     */
    public final void setFinished(boolean finished)
    {
        this.finished = finished;
    }

    public final int getCurrY()
    {
        return currY;
    }

    public float getCurrVelocity()
    {
        // Linear estimate: the starting speed minus friction × elapsed ms / 2000. For example,
        // friction 2000 after 500 ms lowers it by 500.
        return currVelocity - (flingFriction * (float)timePassed()) / 2000F;
    }

    public final int getStartY()
    {
        return startY;
    }

    public final int getFinalY()
    {
        return finalY;
    }

    public boolean computeScrollOffset()
    {
        if (finished)
        {
            return false;
        }
        // Read from the animation clock, so the position depends on time since start, not on how
        // often this is called.
        int timePassed = (int)(AnimationUtils.currentAnimationTimeMillis() - startTime);
        if (timePassed < duration)
        {
            switch (mode)
            {
            default:
                break;
            case 1:
                float centerX = (float)timePassed / (float)duration;
                // Interpolates between the two table samples around the elapsed fraction. Example:
                // fraction 0.255 uses entries 25 and 26, halfway between them. The index stays at
                // or below 99 because timePassed < duration here, so index + 1 stays in range.
                int index = (int)(100F * centerX);
                float sc = 0.0F;
                float limitX = (float) index / 100F;
                float limitY = (float) (index + 1) / 100F;
                float scale = splinePositions[index];
                sc = splinePositions[index + 1];
                sc = scale + ((centerX - limitX) / (limitY - limitX)) * (sc - scale);

                currX = startX + Math.round(sc * (float)(finalX - startX));
                currX = Math.min(currX, maxX);
                currX = Math.max(currX, minX);

                currY = startY + Math.round(sc * (float)(finalY - startY));
                currY = Math.min(currY, maxY);
                currY = Math.max(currY, minY);
                // A fling can end early once clamping has pinned both axes at their final values.
                if (currX == finalX && currY == finalY)
                   finished = true;
              break;
            case 0:
                // Elapsed fraction, from 0 up to just under 1. The built-in spline is used when no
                // interpolator was given.
                float x = (float)timePassed * durationReciprocal;
                float a;
                if (interpolator == null)
                    a = getSplineInterpolation(x);
                else
                    a = interpolator.getInterpolation(x);
                currX = startX + Math.round(a * deltaX);
                currY = startY + Math.round(a * deltaY);
                break;
            }
        } else
        {
            // Past the duration, both modes snap to the end and return true once more. The next
            // call returns false.
            currX = finalX;
            currY = finalY;
            finished = true;
        }
        return true;
    }

    public void startScroll(int startX, int startY, int dx, int dy, int duration)
    {
        mode = 0;
        finished = false;
        this.duration = duration;
        startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = startX;
        this.startY = startY;
        finalX = startX + dx;
        finalY = startY + dy;
        deltaX = dx;
        deltaY = dy;
        // A duration of 0 makes this infinite, but then timePassed < duration fails and the end
        // position is used at once.
        durationReciprocal = 1.0F / (float)this.duration;
    }
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY)
    {
        // Flywheel applies only while the previous animation is still running.
        if (flywheel && !finished)
        {
            float alx = getCurrVelocity();
            // The current speed is split along the previous motion's direction, from its start
            // point to its final point.
            float ely = (finalX - this.startX);
            float edy = (finalY - this.startY);
            float ed = (float)Math.sqrt(ely * ely + edy * edy);
            float ax = (ely / ed) * alx;
            float ay = (edy / ed) * alx;
            // The boost is added only when both axes keep their sign, so a reversal starts from
            // the new velocity alone.
            if (Math.signum(velocityX) == Math.signum(ax) && Math.signum(velocityY) == Math.signum(ay))
            {
                velocityX += ax;
                velocityY += ay;
            }
        }
        mode = 1;
        finished = false;
        float velocity = (float)Math.sqrt((double)velocityX * velocityX + (double)velocityY * velocityY);
        currVelocity = velocity;
        // Duration in ms is 1000 · exp(l / (rate − 1)), with l = ln(0.4 · v / 800). For example, v
        // = 2000 gives l = 0 and 1000 ms. A zero velocity gives 0 ms.
        final double l = Math.log((initTension * velocity) / inflexion);
        duration = (int)(1000D * Math.exp(l / (decelerationRate - 1.0D)));
        startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = startX;
        this.startY = startY;
        // Unit direction of the fling. A zero velocity falls back to 1 on both axes, but its
        // distance is 0 anyway.
        float coeffX = velocity != 0.0F ? (float) velocityX / velocity : 1.0F;
        float coeffY =  velocity != 0.0F ? (float) velocityY / velocity : 1.0F;
        // Distance is 800 · exp(rate / (rate − 1) · l), so v = 2000 travels 800 pixels.
        int totalDistance = (int)(inflexion * Math.exp(decelerationRate / (decelerationRate - 1.0D) * l));
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
        // The final point is clamped into the bounds, so a fling can stop short of its computed
        // distance.
        finalX = startX + Math.round(totalDistance * coeffX);
        finalX = Math.min(finalX, this.maxX);
        finalX = Math.max(finalX, this.minX);
        finalY = startY + Math.round(totalDistance * coeffY);
        finalY = Math.min(finalY, this.maxY);
        finalY = Math.max(finalY, this.minY);
    }
    static float getSplineInterpolation(float x)
    {
        // The input is stretched so that x = 1 maps to 8. Below 1 it uses value − (1 − e^−value);
        // beyond 1 it rises toward 1 as e^(1 − value) shrinks.
        float value = splineScale * x;
        float start = 0.0F;
        if(value<1.0F)
            start = value - (1.0F - (float)Math.exp(-value));
        else
        {
            start = 0.36787945F;
            float end = 1.0F - (float)Math.exp(1.0F - value);
            start += end * (1.0F - start);
        }
        return splineNormalization * start;
    }
    /**
     * Has no initializer, so the value assigned in the static block above is kept.
     */
    private static float splineNormalization;
    /**
     * Milliseconds since the last startScroll or fling, on the animation clock.
     */
    public int timePassed()
    {
        return (int)(AnimationUtils.currentAnimationTimeMillis() - startTime);
    }
}
