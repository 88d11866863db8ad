/*
 * Launches whichever activity the package's launch intent names, as a launcher would. It then
 * applies immersive mode and prints the resulting flags in hex. Finally it sets the volume from
 * the volume system property, default 5, printing the value before and after.
 */
package weldalor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import es.branobex.ImmersiveMode;

/**
 * Plays the engine's part: launches the app as the launcher does and makes the calls that the
 * game's scripts make. Run with: mvn -q test -Dtest=UnityHostExample -Dvolume=9
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void run() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when no launcher activity is declared, which
        // would make the next line throw.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        System.out.println("launched: " + activity.getClass().getName());

        ImmersiveMode.activateImmersiveMode(activity);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("system UI flags: 0x"
                + Integer.toHexString(activity.getWindow().getDecorView().getSystemUiVisibility()));

        // A property that is not an integer makes parseInt throw NumberFormatException before any
        // volume is set.
        int volume = Integer.parseInt(System.getProperty("volume", "5"));
        System.out.println("music volume before: " + VolumeManager.getAndroidVolume(activity));
        VolumeManager.setAndroidVolume(activity, volume);
        System.out.println("music volume after: " + VolumeManager.getAndroidVolume(activity));
    }
}
