package com.tv.education.mobile;

import android.media.AudioFormat;
import android.media.AudioRecord;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * The microphone as a phone has it, where the start command and the tests play the phone's part (robolectric.properties):
 * its minimum buffer is a whole number of frames (Robolectric's own answers 22050 bytes for 44.1 kHz stereo PCM16, half a
 * frame short), and it records silence at the real rate.
 */
@Implements(AudioRecord.class)
public class PhoneMicrophone {
    @RealObject
    private AudioRecord real;

    /** A tenth of a second of sound, in whole frames; -2 (bad value) for an encoding other than PCM 8/16 bit. */
    @Implementation
    protected static int native_get_min_buff_size(int sampleRateInHz, int channelCount, int audioFormat) {
        int sampleBytes = audioFormat == AudioFormat.ENCODING_PCM_16BIT ? 2 : audioFormat == AudioFormat.ENCODING_PCM_8BIT ? 1 : 0;
        if (sampleBytes == 0) {
            return AudioRecord.ERROR_BAD_VALUE;
        }
        return sampleRateInHz / 10 * channelCount * sampleBytes;
    }

    @Implementation
    protected int native_start(int syncEvent, int sessionId) {
        return 0;
    }

    @Implementation
    protected int native_read_in_byte_array(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
        java.util.Arrays.fill(audioData, offsetInBytes, offsetInBytes + sizeInBytes, (byte) 0);
        return silence(sizeInBytes);
    }

    @Implementation
    protected int native_read_in_short_array(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
        java.util.Arrays.fill(audioData, offsetInShorts, offsetInShorts + sizeInShorts, (short) 0);
        return silence(sizeInShorts * 2) / 2;
    }

    /** Waits as long as the microphone takes to record that many bytes, then answers the count. */
    private int silence(int bytes) {
        try {
            Thread.sleep(Math.max(1, 1000L * bytes / Math.max(1, real.getSampleRate() * real.getChannelCount() * 2)));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return bytes;
    }
}
