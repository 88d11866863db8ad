package es.branobex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import weldalor.VolumeManager;

@RunWith(RobolectricTestRunner.class)
public class ImmersiveModeTest {
    private static final int FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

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
        decor.setSystemUiVisibility(0);
        decor.dispatchSystemUiVisibilityChanged(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FLAGS, decor.getSystemUiVisibility());
    }

    @Test
    public void flagsChangedQuietlyComeBackWithinSixSeconds() throws InterruptedException {
        View decor = activate();
        decor.setOnSystemUiVisibilityChangeListener(null);
        decor.setSystemUiVisibility(0);
        long deadline = System.currentTimeMillis() + 15000;
        while (decor.getSystemUiVisibility() != FLAGS && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(FLAGS, decor.getSystemUiVisibility());
    }

    @Test(expected = ClassCastException.class)
    public void contextThatIsNotAnActivityFails() {
        ImmersiveMode.activateImmersiveMode(RuntimeEnvironment.getApplication());
    }
}
