// Stand-in for the engine's player activity, which is not part of this project: a plain Activity,
// so that the game's activity compiles and runs without the engine.
package com.unity3d.player;

import android.app.Activity;

/**
 * Unity's class creates a UnityPlayer as its content view in onCreate; this stub sets no content.
 */
public class UnityPlayerActivity extends Activity {
}
