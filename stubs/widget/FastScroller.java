package widget;

import android.animation.ValueAnimator;

/**
 * Stand-in for a list's fast scroller: animationState is the state of its show / hide animation
 * (1 fading in, 2 shown, 3 fading out), showHideAnimator the animator.
 */
public class FastScroller {
    public int animationState;
    public final ValueAnimator showHideAnimator = ValueAnimator.ofFloat(0f, 1f);
}
