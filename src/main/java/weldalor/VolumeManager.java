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
        AudioManager audioManager = ((AudioManager)context.getSystemService(Context.AUDIO_SERVICE));
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        return currentVolume;
    }
	
    public static void setAndroidVolume(Context context, int vol){
        AudioManager audioManager = ((AudioManager)context.getSystemService(Context.AUDIO_SERVICE));
        // vol is passed unclamped and must lie between 0 and the stream's maximum. Flag 1 shows
        // the system volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int)Math.round(vol), 1);
    }
}
