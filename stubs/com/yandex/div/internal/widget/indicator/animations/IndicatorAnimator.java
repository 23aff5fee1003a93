// Stand-in for DivKit's indicator animator (the type only; no members are called).
package com.yandex.div.internal.widget.indicator.animations;

public interface IndicatorAnimator {
}
