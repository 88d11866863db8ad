/*
 * Checks that the launch intent resolves to VolumeManager and that the activity started from it
 * reaches resumed, and that values passed to setAndroidVolume are read back by getAndroidVolume.
 */
package weldalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VolumeManagerTest {
    @Test
    public void launchIntentStartsTheGameActivity() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(VolumeManager.class.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // Being resumed shows that the activity's lifecycle ran through setup() without throwing.
        assertTrue(activity.isResumed());
    }

    @Test
    public void setVolumeIsReadBack() {
        Activity activity = Robolectric.buildActivity(VolumeManager.class).setup().get();
        VolumeManager.setAndroidVolume(activity, 7);
        assertEquals(7, VolumeManager.getAndroidVolume(activity));
        // A second, different value makes a getter that returns a fixed or first-set value fail.
        VolumeManager.setAndroidVolume(activity, 3);
        assertEquals(3, VolumeManager.getAndroidVolume(activity));
    }
}
