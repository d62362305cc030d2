// Host stand-in: the phone's microphone. Robolectric's MediaRecorder always reports an amplitude
// of 0. This one reports the room's sound level that a test or the start sets: the first reading
// after start is 0 and each later one is the level, as a phone's peak since the last reading.
// A recording ends with onInfo(800) once the max duration the app set has passed. As on a phone,
// prepare() fails when the output file's folder is missing (no storage), and start() needs prepare().
package host;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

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
    protected void prepare() {
        if (!new File(getOutputPath()).getParentFile().isDirectory()) {
            ShadowMicrophone.<RuntimeException>raise(new IOException("prepare failed"));
        }
        super.prepare();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void raise(Throwable e) throws T {
        throw (T) e;
    }

    @Override
    @Implementation
    protected void start() {
        if (getState() != STATE_PREPARED) {
            throw new IllegalStateException("start called in an invalid state");
        }
        super.start();
        readSinceStart = false;
        if (getMaxDuration() > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (getState() == STATE_RECORDING && getInfoListener() != null) {
                    // The state stays recording after this callback, unlike a phone, where the
                    // recording has already stopped when this info arrives.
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
