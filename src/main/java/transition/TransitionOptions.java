package transition;

import android.app.Activity;
import android.app.ActivityOptions;
import android.view.View;

/**
 * Options for starting a details activity with the clicked card's image as the shared element,
 * under the name the details screens enter with ("hero").
 */
public final class TransitionOptions {
    public final ActivityOptions options;

    private TransitionOptions(ActivityOptions options) {
        this.options = options;
    }

    public static TransitionOptions makeSceneTransitionAnimation(Activity activity, View sharedElement) {
        return new TransitionOptions(ActivityOptions.makeSceneTransitionAnimation(activity, sharedElement, "hero"));
    }
}
