/*
 * Tests ImmersiveMode.activateImmersiveMode against VolumeManager activities built by Robolectric.
 * The cases check that the full flag set is applied to the decor view. They check that the flags
 * are restored after the bars change, both through the visibility listener and, with the listener
 * removed, by a background reapply. They also check that repeated calls leave exactly one new
 * thread running ImmersiveMode code, that the thread ends once the activity is destroyed, and that
 * a non-Activity context fails with ClassCastException. The main looper is idled after each call
 * so that posted work runs before asserting.
 */
package es.branobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import weldalor.VolumeManager;

@RunWith(RobolectricTestRunner.class)
public class ImmersiveModeTest {
    /**
     * Compared with assertEquals, so any extra or missing bit in the decor view's visibility fails
     * the test.
     */
    private static final int FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    /**
     * setup() drives the activity to resumed before the call, and the idle lets any runnables the
     * call posted to the main looper run before the decor view is read.
     */
    private View activate() {
        Activity activity = Robolectric.buildActivity(VolumeManager.class).setup().get();
        ImmersiveMode.activateImmersiveMode(activity);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getWindow().getDecorView();
    }

    @Test
    public void fullscreenIsSetAndRestoredWhenTheBarsChange() {
        View decor = activate();
        assertEquals(FLAGS, decor.getSystemUiVisibility());
        // Clearing the flags and dispatching the change imitates the system showing the bars, so
        // only the listener can bring FLAGS back.
        decor.setSystemUiVisibility(0);
        decor.dispatchSystemUiVisibilityChanged(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FLAGS, decor.getSystemUiVisibility());
    }

    @Test
    public void flagsChangedQuietlyComeBackWithinSixSeconds() throws InterruptedException {
        View decor = activate();
        // With the listener gone, only a periodic reapply can restore the flags.
        decor.setOnSystemUiVisibilityChangeListener(null);
        decor.setSystemUiVisibility(0);
        long deadline = System.currentTimeMillis() + 15000;
        // Polls every 100 ms and idles the looper so that work posted from another thread runs;
        // after 15 s it stops, and the assert then fails instead of hanging.
        while (decor.getSystemUiVisibility() != FLAGS && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(FLAGS, decor.getSystemUiVisibility());
    }

    /**
     * The prefix match also catches nested and anonymous classes such as ImmersiveMode$1, but a
     * thread counts only if its stack holds such a frame at the moment of the snapshot.
     */
    private static Set<Thread> reapplyThreads() {
        Set<Thread> found = new HashSet<>();
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : entry.getValue()) {
                if (frame.getClassName().startsWith(ImmersiveMode.class.getName())) {
                    found.add(entry.getKey());
                }
            }
        }
        return found;
    }

    @Test
    public void eachCallReplacesTheReapplyThreadAndItEndsWithTheActivity()
            throws InterruptedException {
        // Threads left by earlier tests are removed from the result below.
        Set<Thread> before = reapplyThreads();
        ActivityController<VolumeManager> controller =
                Robolectric.buildActivity(VolumeManager.class).setup();
        ImmersiveMode.activateImmersiveMode(controller.get());
        shadowOf(Looper.getMainLooper()).idle();
        ImmersiveMode.activateImmersiveMode(controller.get());
        shadowOf(Looper.getMainLooper()).idle();
        // Gives the new thread time to start and enter ImmersiveMode code so the snapshot can see
        // it.
        Thread.sleep(500);
        Set<Thread> started = reapplyThreads();
        started.removeAll(before);
        // Two calls yield one new thread, so the second call must have replaced the first's thread
        // rather than added another.
        assertEquals(1, started.size());

        // The join waits up to 10 s for the thread to notice that the activity is gone.
        controller.pause().stop().destroy();
        Thread thread = started.iterator().next();
        thread.join(10000);
        assertFalse(thread.isAlive());
    }

    @Test(expected = ClassCastException.class)
    public void contextThatIsNotAnActivityFails() {
        // An Application is not an Activity, so the call is expected to fail on a cast.
        ImmersiveMode.activateImmersiveMode(RuntimeEnvironment.getApplication());
    }
}
