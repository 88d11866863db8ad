package weldalor;

import android.content.Context;
import android.media.AudioManager;

import com.unity3d.player.UnityPlayerActivity;

public class VolumeManager							
	extends UnityPlayerActivity				
{
	/**
	 * Reads the music stream, the same stream setAndroidVolume writes.
	 */
	public static int getAndroidVolume(Context context){
        AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }
	
    public static void setAndroidVolume(Context context, int vol){
        AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        // vol is passed unclamped and must lie between 0 and the stream's maximum. FLAG_SHOW_UI
        // shows the system volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(vol), AudioManager.FLAG_SHOW_UI);
    }
}
