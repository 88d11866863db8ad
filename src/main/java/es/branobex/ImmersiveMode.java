/*
 * Puts an Android activity into sticky immersive fullscreen and keeps it there. A call posts work
 * to the UI thread that sets the flag set from flags(), re-sets it on every system UI visibility
 * change, and starts a polling thread. The one static field holds that thread so the next call can
 * stop it.
 */
package es.branobex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;

@SuppressLint("InlinedApi")
public class ImmersiveMode {
    // The re-apply thread of the last call; a new call interrupts it, so threads don't pile up.
    private static Thread reapplyThread;

    @SuppressLint("NewApi")
    static int flags() {
        // Layout flags let content stay laid out behind the bars; hide flags remove the status and
        // navigation bars; sticky lets a swipe show them only briefly.
        return View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    }

    @SuppressLint("NewApi")
    public static void activateImmersiveMode(
            Context currentContext) {
        // Below KitKat the call does nothing at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The context must be an Activity, or this cast throws ClassCastException.
            final Activity activity = (Activity) currentContext;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.getWindow().getDecorView()
                            .setSystemUiVisibility(flags());
                    activity.getWindow().getDecorView()
                            .setOnSystemUiVisibilityChangeListener(
                                    new View.OnSystemUiVisibilityChangeListener() {
                                        @Override
                                        public void onSystemUiVisibilityChange(
                                                int visibility) {
                                            // Fires when the bars come back, for example after a
                                            // swipe, and hides them again.
                                            activity.getWindow().getDecorView()
                                                    .setSystemUiVisibility(flags());
                                        }
                                    });
                    // Re-applies the flags every six seconds if something changed them, until the
                    // activity is destroyed or a later call replaces this thread
                    Thread th = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The whole visibility value is compared against this mask, so any
                            // added or missing bit counts as changed.
                            final int flag = flags();
                            while (!activity.isDestroyed()) {
                                try {
                                    Thread.sleep(6000);
                                    if (activity.getWindow().getDecorView()
                                            .getSystemUiVisibility() != flag) {
                                        // The check runs on the background thread, but views may
                                        // only be changed on the UI thread, so the fix is posted
                                        // there.
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                activity.getWindow()
                                                        .getDecorView()
                                                        .setSystemUiVisibility(flag);
                                            }
                                        });
                                    }
                                } catch (InterruptedException e) {
                                    // Interruption, as sent by the next call at the swap below,
                                    // ends the thread.
                                    return;
                                }
                            }
                        }
                    });
                    // The swap runs inside the UI-thread runnable, so calls replace the field one
                    // at a time.
                    if (reapplyThread != null) {
                        reapplyThread.interrupt();
                    }
                    reapplyThread = th;
                    th.start();
                }
            });
        }
    }
}
