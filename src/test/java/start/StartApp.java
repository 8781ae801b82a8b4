/*
 * Starts the activity the manifest lists for MAIN with the LAUNCHER category, lets the main looper
 * run, and prints the text of every visible view to standard output, walking the view tree in
 * order. It runs under Robolectric with a w960dp-h2000dp screen.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;



import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The README's start command: launches the manifest's launcher activity as Android would, lets the
 * main looper run, and prints the texts of the visible views in order. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w960dp-h2000dp")
public class StartApp {
    @Test
    public void start() throws Exception {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(main, 0);
        // Uses the first resolved activity; the get(0) throws when the manifest declares none.
        Class<?> launcher = Class.forName(found.get(0).activityInfo.name);
        Activity activity = Robolectric.buildActivity(launcher.asSubclass(Activity.class), main).setup().get();
        // Twenty rounds of idling the main looper plus a 100 ms sleep, about 2 seconds in all,
        // give background work time to post its results to the main thread.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        System.out.println("== Screen of " + launcher.getName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Returning before the recursion means an INVISIBLE or GONE view hides its whole subtree
        // from the output.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Null and empty texts are skipped.
            if (text != null && text.length() > 0) System.out.println(text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        }
    }
}
