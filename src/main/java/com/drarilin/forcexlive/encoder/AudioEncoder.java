/*
 * Encodes raw audio byte arrays to AAC with the Android MediaCodec encoder and frames each packet
 * with a 7-byte ADTS header. open() creates and starts the codec. It also records the profile,
 * sample-rate index and channel count that addADTStoPacket later writes into every header.
 * encode() does nothing until open() has returned 1, and close() stops and releases the codec so
 * open() can run again. Each encode call queues one input and collects at most one output without
 * waiting, so encoded data can come out one or more calls after its input.
 */
package com.drarilin.forcexlive.encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;

public class AudioEncoder {
    private final String MIME_AUDIO_AAC = "audio/mp4a-latm";
    private MediaCodec encoder;
    private static final int[] ADTS_SAMPLE_RATES = {96000, 88200, 64000, 48000, 44100, 32000,
            24000, 22050, 16000, 12000, 11025, 8000, 7350};
    /**
     * Header values used by addADTStoPacket; 4 is the position of 44100 in ADTS_SAMPLE_RATES.
     */
    private int adtsProfile = 2;
    private int adtsFreqIdx = 4;
    private int adtsChanCfg = 2;

    /**
     * Uses the AAC Low Complexity profile.
     */
    public int open(int simpleRate,int channels,int bitrate){
        return open(MediaCodecInfo.CodecProfileLevel.AACObjectLC,simpleRate,channels,bitrate);
    }

    public int open(int aacProfile, int simpleRate, int channels, int bitrate) {
        try {
            encoder = MediaCodec.createEncoderByType(MIME_AUDIO_AAC);
        } catch (IOException e) {
            encoder = null;
        }
        // Returns 0 when no AAC encoder could be created; encode then returns 0 as well.
        if (encoder == null) {
            return 0;
        }
        adtsProfile = aacProfile;
        adtsChanCfg = channels;
        // Finds the table index, e.g. 44100 gives 4 and 22050 gives 7. A rate not in the table
        // keeps the previous index.
        for (int i = 0; i < ADTS_SAMPLE_RATES.length; i++) {
            if (ADTS_SAMPLE_RATES[i] == simpleRate) {
                adtsFreqIdx = i;
                break;
            }
        }
        MediaFormat format = MediaFormat.createAudioFormat(MIME_AUDIO_AAC,simpleRate,channels);
        format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, channels);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, aacProfile);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        encoder.start();
        return 1;
    }

    public int encode(byte[] input, byte[] output) {
        int result = 0;
        if (!isOpened()) {
            return result;
        }
        try {
            ByteBuffer[] inputBuffers = encoder.getInputBuffers();
            ByteBuffer[] outputBuffers = encoder.getOutputBuffers();

            // A timeout of -1 blocks until an input buffer is free. Input larger than the buffer
            // makes put throw, which the catch turns into a return of 0.
            int inputBufferIndex = encoder.dequeueInputBuffer(-1);
            if (inputBufferIndex >= 0) {
                ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                inputBuffer.clear();
                inputBuffer.put(input);
                encoder.queueInputBuffer(inputBufferIndex, 0, input.length, 0, 0);
            } else {
                return result;
            }

            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            // Timeout 0 returns at once. With no output ready the method returns 0, and the data
            // comes out on a later call.
            int outputBufferIndex = encoder.dequeueOutputBuffer(bufferInfo, 0);
            if (outputBufferIndex >= 0) {
                // Codec config buffers are dropped, since each packet carries its own ADTS header.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    encoder.releaseOutputBuffer(outputBufferIndex, false);
                    return result;
                }
                ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
                byte[] outData = new byte[bufferInfo.size];
                outputBuffer.get(outData);

                // output needs room for size plus 7 bytes: a 364-byte AAC frame becomes a 371-byte
                // packet with the data starting at offset 7.
                addADTStoPacket(output, bufferInfo.size + 7);
                System.arraycopy(outData, 0, output, 7, bufferInfo.size);
                result = bufferInfo.size + 7;

                encoder.releaseOutputBuffer(outputBufferIndex, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Writes a 7-byte ADTS header without CRC. Profile, frequency index and channel config come
     * from the values set in open(). packetLen includes the header and is split over 13
     * bits. For example, 371 gives byte 3 low bits 0, byte 4 = 46 and byte 5 = (3 << 5) + 0x1F =
     * 127.
     */
    private void addADTStoPacket(byte[] packet, int packetLen) {
        int profile = adtsProfile;
        int freqIdx = adtsFreqIdx;
        int chanCfg = adtsChanCfg;

        packet[0] = (byte) 0xFF;
        packet[1] = (byte) 0xF9;
        packet[2] = (byte) (((profile - 1) << 6) + (freqIdx << 2) + (chanCfg >> 2));
        packet[3] = (byte) (((chanCfg & 3) << 6) + (packetLen >> 11));
        packet[4] = (byte) ((packetLen >> 3) & 0xFF);
        packet[5] = (byte) (((packetLen & 7) << 5) + 0x1F);
        packet[6] = (byte) 0xFC;
    }

    public boolean isOpened() {
        return (encoder != null);
    }

    public void close() {
        if (isOpened()) {
            encoder.stop();
            encoder.release();
            encoder = null;
        }
    }
}
