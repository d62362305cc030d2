// Host stand-in: the phone's microphone. Robolectric's MediaRecorder always reports an amplitude
// of 0. This one reports the room's sound level that a test or the start sets: the first reading
// after start is 0 and each later one is the level, as a phone's peak since the last reading.
// A recording ends with onInfo(800) once the max duration the app set has passed.
package host;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowMediaRecorder;

@Implements(MediaRecorder.class)
public class ShadowMicrophone extends ShadowMediaRecorder {

    private static volatile int soundLevel;

    @RealObject
    private MediaRecorder recorder;
    private boolean readSinceStart;

    public static void setSoundLevel(int level) {
        soundLevel = level;
    }

    @Resetter
    public static void resetSoundLevel() {
        soundLevel = 0;
    }

    @Override
    @Implementation
    protected void start() {
        super.start();
        readSinceStart = false;
        if (getMaxDuration() > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (getState() == STATE_RECORDING && getInfoListener() != null) {
                    getInfoListener().onInfo(recorder,
                            MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
                }
            }, getMaxDuration());
        }
    }

    @Implementation
    protected int getMaxAmplitude() {
        if (getState() != STATE_RECORDING) {
            throw new IllegalStateException("not recording");
        }
        int level = readSinceStart ? soundLevel : 0;
        readSinceStart = true;
        return level;
    }
}
