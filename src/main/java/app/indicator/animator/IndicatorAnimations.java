/*
 * Groups four static methods, each taking an IndicatorAnimator and a first or second int or float
 * value; their bodies do nothing with the arguments.
 */
package app.indicator.animator;

import com.yandex.div.internal.widget.indicator.animations.IndicatorAnimator;

public abstract class IndicatorAnimations {
    public static void setFirstFloat(IndicatorAnimator indicatorAnimator, float value) {
    }

    public static void setFirstInt(IndicatorAnimator indicatorAnimator, int value) {
    }

    public static void setSecondFloat(IndicatorAnimator indicatorAnimator, float value) {
    }

    public static void setSecondInt(IndicatorAnimator indicatorAnimator, int value) {
    }
}
