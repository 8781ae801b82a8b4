package G1;

import android.animation.ValueAnimator;

/**
 * Stand-in for a view's click animation state: A is the state (1 running, 2 ended, 3 reversing),
 * z the animator.
 */
public class m_2 {
    public int A;
    public final ValueAnimator z = ValueAnimator.ofFloat(0f, 1f);
}
