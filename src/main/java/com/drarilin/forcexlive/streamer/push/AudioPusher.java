/*
 * Captures microphone PCM with AudioRecord, encodes it with AudioEncoder and pushes each encoded
 * packet through NetRtmpUpload on a dedicated thread. init builds the recorder and encoder once.
 * startPusher opens the encoder, starts recording and spawns AudioRecordTask. stopPusher clears
 * isPushing and stops the recorder, so the thread leaves its loop and closes the encoder itself.
 * The caller and the thread share only the isPushing flag and the recorder's state.
 */
package com.drarilin.forcexlive.streamer.push;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.util.Arrays;

import com.drarilin.forcexlive.core.ForceStreamerConfig;
import com.drarilin.forcexlive.encoder.AudioEncoder;
import com.drarilin.forcexlive.streamer.NetRtmpUpload;
import com.drarilin.forcexlive.streamer.StreamPusher;

/**
 * 音频推送器
 */
public class AudioPusher extends Pusher {

    private int audioSampleRateInHz;
    private int audioChannels;
    private int audioBitrate;

    private boolean autoRetry;

    private int minBufferSize;

    private AudioRecord audioRecord;
    private AudioEncoder encoder;
    private Thread recordThread;

    private StreamPusher.OnStreamPusherListener onStreamPusherListener;

    public AudioPusher(NetRtmpUpload mNative) {
        super(mNative);
    }

    @Override
    public void init(ForceStreamerConfig config) {
        // Only the first call configures anything; later calls keep the settings and objects built
        // from the first config.
        if (encoder == null) {
            this.autoRetry = config.autoRetry;
            this.audioSampleRateInHz = config.audioSampleRateInHz;
            this.audioChannels = config.audioChannels;//描述声音的通道个数的，单声道(Mono),双声道(Strero),环绕立体声(5.1)
            // The configured value is scaled by 1024, so 64 becomes 65536 before it reaches the
            // encoder.
            this.audioBitrate = config.audioBitrate * 1024;

            // Any channel count other than 1 is recorded as stereo.
            int channelConfig = audioChannels == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
            int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
            //麦克风，通道数，采样率，采集16Bit，声音的格式（每帧数据中有多个声道和精度信息）
            //获取最小缓冲区的byte长度
            minBufferSize = AudioRecord.getMinBufferSize(audioSampleRateInHz, channelConfig, audioFormat);
            //实例化AudioRecord对象
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, audioSampleRateInHz, channelConfig, audioFormat, minBufferSize);
            encoder = new AudioEncoder();

        }
    }

    @Override
    public void startPusher() {
        if (audioRecord != null && !isPushing) {

            try {
                if (recordThread != null) {
                    // Waits for the previous record thread to finish, since that thread closes the
                    // encoder on exit and must not do so after the encoder is reopened below.
                    recordThread.join();
                }
                encoder.open(audioSampleRateInHz, audioChannels, audioBitrate);
                isPushing = encoder.isOpened();
                if (isPushing) {
                    // Recording is started only when the recorder is not already running.
                    if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
                        /*启动录音*/
                        audioRecord.startRecording();
                    }
                    /*开启线程*/
                    recordThread = new Thread(new AudioRecordTask());
                    recordThread.start();
                }
            } catch (Throwable e) {
                // After any failure the pusher reports not pushing and the encoder is closed.
                isPushing = false;
                encoder.close();
            }
        }
    }

    @Override
    public void stopPusher() {
        if (audioRecord != null) {
            isPushing = false;

            if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                /*停止录音*/
                audioRecord.stop();
            }
        }

    }

    @Override
    public void releasePusher() {
        stopPusher();
        audioRecord.release();
    }

    public void setOnStreamPusherListener(StreamPusher.OnStreamPusherListener onStreamPusherListener) {
        this.onStreamPusherListener = onStreamPusherListener;
    }

    /**
     * 音频录制线程
     */
    class AudioRecordTask implements Runnable {
        @Override
        public void run() {
            byte[] wavbuffer = new byte[4096];
            byte[] aacbuffer = new byte[5120];

            // The loop ends when stopPusher or a failed push clears isPushing, or when the
            // recorder is stopped from another thread.
            while (isPushing && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {

                int num = audioRecord.read(wavbuffer, 0, wavbuffer.length);
                if (num > 0) {
                    long stamp = System.currentTimeMillis();
                    // Only the num bytes just read are copied to the encoder, so stale bytes left
                    // from an earlier, longer read are never encoded.
                    int size = encoder.encode(Arrays.copyOf(wavbuffer, num), aacbuffer);
                    if (size > 0) {
                        // The sample rate is passed in whole kilohertz by integer division, so
                        // 44100 becomes 44.
                        int ret = mNative.pushAudio(aacbuffer, size, (int) stamp, audioSampleRateInHz / 1000, audioChannels);
                        // With autoRetry on, a failed push is ignored and capture continues.
                        if (ret < 0 && !autoRetry) {
                            isPushing = false;
                            if (onStreamPusherListener != null) {
                                onStreamPusherListener.onInfo(StreamPusher.STATE_CONNECT_BREAK);
                            }
                        }
                    }
                }
            }
            if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                audioRecord.stop();
            }
            encoder.close();
        }
    }
}
