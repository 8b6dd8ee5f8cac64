/*
 * Base for the two video encoders, giving each a log tag named after its class and shared status
 * and frame-type codes.
 */
package com.drarilin.forcexlive.encoder;

public abstract class Encoder implements IEncoder{
    protected final String TAG = getClass().getSimpleName();

    protected static final int STATE_ERROR = 0;
    protected static final int STATE_SUCCESS = 1;

    protected static final int FRAME_TYPE_P = 1;
    protected static final int FRAME_TYPE_B = 2;
    protected static final int FRAME_TYPE_I = 5;
}
