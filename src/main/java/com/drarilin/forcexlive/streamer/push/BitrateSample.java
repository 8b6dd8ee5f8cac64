/*
 * Turns a stream of integer readings into bitrate steps for the video encoder. calculate keeps at
 * most one reading per second. Once five readings are collected, it averages them and moves the
 * bitrate up or down by a step chosen from the band the average falls in. The result is clamped to
 * the range set by init, and then the list is cleared. reset sets the starting bitrate, and the
 * caller reads the new value with getBitrate when calculate returns true.
 */
package com.drarilin.forcexlive.streamer.push;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 推流器码率自适应策略
 */
public class BitrateSample {

    protected final String TAG = getClass().getSimpleName();
    /**
     * 采样周期(毫秒)
     */
    private final long SAMPLE_TIMESTAMP = 1000;
    /**
     * 采样次数
     */
    private final int SAMPLE_TIMES = 5;
    /**
     * 上升码率步长（bps）最小
     */
    private final int UP_STEP_BITRATE_MIN = 10000;
    /**
     * 上升码率步长（bps）最大
     */
    private final int UP_STEP_BITRATE_MAX = 20000;
    /**
     * 下降码率步长（bps）最小
     */
    private final int DOWN_STEP_BITRATE_MIN = 50000;
    /**
     * 下降码率步长（bps）最大
     */
    private final int DOWN_STEP_BITRATE_MAX = 100000;

    private int bitrate;
    private int stepBitrate;
    private int maxBitrate;
    private int minBitrate;
    /**
     * Starts at zero, so the first call to calculate always takes a sample.
     */
    private long sampleTime;
    /**
     * Holds at most SAMPLE_TIMES entries, since it is cleared each time it reaches that size.
     */
    private List<Integer> samples = new ArrayList<>();

    public BitrateSample() {
    }

    public void init(int videoBitrateMin, int videoBitrateMax) {
        this.minBitrate = videoBitrateMin;
        this.maxBitrate = videoBitrateMax;
    }

    private void resetSamples() {
        samples.clear();
    }

    public void reset(int videoBitrateInit) {
        bitrate = videoBitrateInit;
        resetSamples();
    }

    public int getBitrate() {
        return bitrate;
    }

    private int getTotal(List<Integer> samples) {
        int sum = 0;
        for (Integer sample : samples) {
            sum += sample;
        }
        return sum;
    }


    /**
     * 检测趋势<br/>
     * 即采样值大多数呈下降（或持平）趋势<br/>
     *
     * @param samples 采样值列表
     * @return 不上升的次数超过2次时返回true
     */
    private boolean checkDown(List<Integer> samples) {
        int count = 0;
        for (int i = 0; i < samples.size() - 1; i++) {
            int current = samples.get(i);
            int next = samples.get(i + 1);
            if (next <= current) count++;
        }
        // Five samples give four neighbouring pairs, so at least three must not rise; for
        // 15,14,14,16,12 the pairs give 14≤15, 14≤14, 16>14 and 12≤16, so the count is 3 and the
        // result is true.
        return count > SAMPLE_TIMES - 3;
    }

    /**
     * 采样计算
     *
     * @param info 采样值
     */
    public boolean calculate(int info) {
        // Returns true only when the bitrate actually changed, which can happen only on the call
        // that completes a batch of five.
        boolean state = false;
        Log.d(TAG, "info =" + info);

        /*采样时间间隔边界*/
        if (System.currentTimeMillis() - sampleTime >= SAMPLE_TIMESTAMP) {
            Log.d(TAG, String.format(Locale.getDefault(), "Sampler (count=%d)", info));
            samples.add(info);
            sampleTime = System.currentTimeMillis();

            int size = samples.size();
            /*采样次数边界*/
            if (size >= SAMPLE_TIMES) {
                int sum = getTotal(samples);
                /*采样平均值*/
                float average = (float) sum / size;
                if (average <= 10) {//0~10
                    /*上升检测, 最大步长上升*/
                    if (bitrate < maxBitrate) {
                        // The step is cut to the room left below maxBitrate; for example, 990000
                        // with a max of 1000000 rises by 10000 instead of 20000.
                        if (bitrate + UP_STEP_BITRATE_MAX <= maxBitrate)
                            stepBitrate = UP_STEP_BITRATE_MAX;
                        else stepBitrate = maxBitrate - bitrate;
                        bitrate += stepBitrate;
                        state = true;
                        Log.d(TAG, String.format(Locale.getDefault(), "Sampler up max bitrate=%d stepBitrate=%d", bitrate, stepBitrate));
                    }
                } else if (average > 10 && average <= 20) {//10~20
                    /*上升检测, 最小步长上升*/
                    if (checkDown(samples) && bitrate < maxBitrate) {
                        if (bitrate + UP_STEP_BITRATE_MIN <= maxBitrate)
                            stepBitrate = UP_STEP_BITRATE_MIN;
                        else stepBitrate = maxBitrate - bitrate;
                        bitrate += stepBitrate;
                        state = true;
                        Log.d(TAG, String.format(Locale.getDefault(), "Sampler up min bitrate=%d stepBitrate=%d", bitrate, stepBitrate));
                    }
                } else if (average > 20 && average <= 60) {//20~60
                    /*不变*/
                    state = false;
                } else if (average > 60 && average <= 80) {//60~80
                    /*下降检测，最小步长下降*/
                    if (bitrate > minBitrate) {
                        // The step shrinks so the bitrate lands exactly on minBitrate; for
                        // example, 230000 with a min of 200000 drops by 30000.
                        if (bitrate - DOWN_STEP_BITRATE_MIN >= minBitrate)
                            stepBitrate = DOWN_STEP_BITRATE_MIN;
                        else stepBitrate = bitrate - minBitrate;
                        bitrate -= stepBitrate;
                        state = true;
                        Log.d(TAG, String.format(Locale.getDefault(), "Sampler down min bitrate=%d stepBitrate=%d", bitrate, stepBitrate));
                    }
                } else if (average >= 145) {//>=145
                    /*直接下降一半*/
                    if (bitrate > minBitrate) {
                        // Halving is also floored at minBitrate: 600000 with a min of 200000 drops
                        // to 300000, while 300000 drops only to 200000, not to 150000.
                        if (bitrate / 2 >= minBitrate) stepBitrate = bitrate / 2;
                        else stepBitrate = bitrate - minBitrate;
                        bitrate -= stepBitrate;
                        state = true;
                        Log.d(TAG, String.format(Locale.getDefault(), "Sampler down half bitrate=%d stepBitrate=%d", bitrate, stepBitrate));
                    }
                } else {//80~145
                    /*下降检测，最大步长下降*/
                    if (bitrate > minBitrate) {
                        if (bitrate - DOWN_STEP_BITRATE_MAX >= minBitrate)
                            stepBitrate = DOWN_STEP_BITRATE_MAX;
                        else stepBitrate = bitrate - minBitrate;
                        bitrate -= stepBitrate;
                        state = true;
                        Log.d(TAG, String.format(Locale.getDefault(), "Sampler down max bitrate=%d stepBitrate=%d", bitrate, stepBitrate));
                    }
                }
                // Samples are dropped after every evaluation, including the hold band, so the next
                // decision needs five fresh seconds of readings.
                resetSamples();
                Log.d(TAG, String.format(Locale.getDefault(), "Sampler (state=%b size=%d average=%.2f bitrate=%d)", state, size, average, bitrate / 1000));
            }
        }
        return state;
    }
}
