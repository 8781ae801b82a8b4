/*
 * Tests AppHelper kinds, where the int given with the delegate picks what the helper does with it.
 * The kinds cover building objects from a class or constructor (24, 25), delivering a network
 * response through a Handler, running pending fragment transactions (0) and forwarding to a
 * DataStore (18). Two tests run SwitchRunnable modes 2 and 16 against a FastScroller and
 * ActiveResources. construct() captures the expected failures, and DONE serves as the completion
 * for a store that never suspends.
 */
package library;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.core.AppHelper;
import app.dispatch.SwitchRunnable;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import com.android.volley.Request;
import com.android.volley.Response;
import androidx.datastore.core.DataStore;
import work.TaskRunnable;

/** AppHelper's constructor kinds, request delivery and data store; SwitchRunnable modes 2 and 16. */
@RunWith(RobolectricTestRunner.class)
public class AppHelperKindsTest {

    /**
     * Its only constructor takes an argument, so kind 24 must produce an instance without a no-arg
     * constructor.
     */
    public static class Plain {
        Plain(int unused) { }
    }

    public static class Failing {
        public Failing() { throw new IllegalStateException("no"); }
    }

    public abstract static class Abstract {
        public Abstract() { }
    }

    /**
     * Loading this class throws from its static initializer, so every attempt to instantiate it
     * fails.
     */
    public static class BrokenInit {
        static final int VALUE = fail();
        static int fail() { throw new IllegalStateException("init"); }
    }

    @Test
    public void constructorKindsBuildObjectsAndReportTheCodesMessageOnFailure() throws Exception {
        assertTrue(new AppHelper(Plain.class, 24).construct() instanceof Plain);
        assertTrue(new AppHelper(ArrayList.class.getConstructor(), 25).construct() instanceof ArrayList);

        RuntimeException e = construct(new AppHelper(BrokenInit.class, 24));
        assertTrue(e.getMessage(), e.getMessage().startsWith("Unable to create instance of " + BrokenInit.class
                + ". Registering an InstanceCreator or a TypeAdapter for this type"));
        e = construct(new AppHelper(Failing.class.getConstructor(), 25));
        // Kind 25 names the constructor in its message and keeps the constructor's own exception
        // as the cause, not a reflection wrapper, so the cause's message is "no".
        assertEquals("Failed to invoke constructor '" + Failing.class.getName() + "()' with no args", e.getMessage());
        assertEquals("no", e.getCause().getMessage());
        e = construct(new AppHelper(Abstract.class.getConstructor(), 25));
        assertEquals("Failed to invoke constructor '" + Abstract.class.getName() + "()' with no args", e.getMessage());
        // An abstract class cannot be instantiated, so the cause is the InstantiationException
        // raised by reflection.
        assertTrue(e.getCause() instanceof InstantiationException);
    }

    /**
     * Returns the RuntimeException that construct() throws, and fails the test if it throws none.
     */
    private static RuntimeException construct(AppHelper helper) {
        try {
            helper.construct();
        } catch (RuntimeException e) {
            return e;
        }
        throw new AssertionError("no failure");
    }

    @Test
    public void responseIsMarkedDeliveredThenPostedToTheHandler() {
        List<Object> delivered = new ArrayList<>();
        Request request = new Request() {
            @Override public void deliverResponse(Object result) { delivered.add(result); }
            @Override public void deliverError(Exception error) { delivered.add(error); }
        };
        // The request is marked delivered and given the "post-response" marker at once, but both
        // deliveries are posted to the main looper.
        new AppHelper(new Handler(Looper.getMainLooper())).addToQueue(request, new Response("page", null),
                new TaskRunnable(0, (Runnable) () -> delivered.add("then"), null));
        assertTrue(request.responseDelivered);
        assertEquals(List.of("post-response"), request.markers);
        assertTrue(delivered.isEmpty());
        // Only after the looper idles does the response arrive, followed by the TaskRunnable's
        // runnable, in that order.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("page", "then"), delivered);
    }

    @Test
    public void pendingFragmentTransactionsAreExecuted() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(new Fragment(), "f").commit();
        // commit() only schedules the add. Without executePendingTransactions the fragment would
        // not yet be found by its tag.
        new AppHelper((Object) activity, 0).executePendingTransactions();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("f"));
    }

    /**
     * A completion that ignores its result. The fake store below runs the transform directly, so
     * nothing resumes it.
     */
    private static final Continuation<Object> DONE = new Continuation<Object>() {
        @Override public CoroutineContext getContext() { return EmptyCoroutineContext.INSTANCE; }
        @Override public void resumeWith(Object result) { }
    };

    @Test
    public void dataStoreUpdatesGoToTheStore() {
        MutableStateFlow<Object> data = StateFlowKt.MutableStateFlow("a");
        DataStore store = new DataStore() {
            @Override public Object updateData(Function2<Object, ? super Continuation<Object>, ?> transform,
                    Continuation<Object> completion) {
                // The transform runs on the current value and its result becomes the new value, so
                // "a" plus "b" gives "ab" from both updateData and getData.
                Object value = transform.invoke(data.getValue(), completion);
                data.setValue(value);
                return value;
            }
            @Override public Flow<Object> getData() { return data; }
        };
        AppHelper helper = new AppHelper(store, 18);
        Function2<Object, Continuation<Object>, Object> append = (value, c) -> value + "b";
        assertEquals("ab", helper.updateData(append, DONE));
        assertEquals("ab", ((StateFlow<?>) helper.getData()).getValue());
    }

    @Test
    public void shownFastScrollerFadesOutToZero() {
        widget.FastScroller scroller = new widget.FastScroller();
        // Run before the state is set, mode 2 starts no animation.
        new SwitchRunnable(scroller, 2).run();
        assertFalse(scroller.showHideAnimator.isStarted());
        scroller.showHideAnimator.start();
        scroller.showHideAnimator.end();
        // With the animator ended and the state set to 2, mode 2 moves the state to 3 and starts a
        // 500 ms animation.
        scroller.animationState = 2;
        new SwitchRunnable(scroller, 2).run();
        assertEquals(3, scroller.animationState);
        assertEquals(500L, scroller.showHideAnimator.getDuration());
        assertTrue(scroller.showHideAnimator.isStarted());
        // Advancing the main looper 600 ms, past the 500 ms duration, lets the animation finish at
        // its end value 0.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        assertFalse(scroller.showHideAnimator.isRunning());
        assertEquals(0f, (Float) scroller.showHideAnimator.getAnimatedValue(), 0f);
    }

    @Test
    public void referenceQueueWorkerEndsWhenInterrupted() throws InterruptedException {
        // The interrupt has to end mode 16's loop. The daemon flag and the 5 s join bound stop a
        // loop that ignored it from hanging the test run.
        Thread worker = new Thread(new SwitchRunnable(new cache.ActiveResources(), 16));
        worker.setDaemon(true);
        worker.start();
        worker.interrupt();
        worker.join(5000);
        assertFalse(worker.isAlive());
    }
}
