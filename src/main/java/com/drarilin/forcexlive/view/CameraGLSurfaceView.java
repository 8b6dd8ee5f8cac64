/*
 * A caller first runs initRender with the frame size and camera side, then hands each NV21 frame
 * to updateNV21Buffer, which copies its two planes into direct buffers and asks for a redraw. On
 * the GL thread, onSurfaceCreated builds the shader program and two textures, and onDrawFrame
 * uploads the latest planes into them and draws one screen-filling quad whose texture coordinates
 * do the rotation. The lock is shared by both threads. Frames that come before initRender, or at
 * another size, are dropped.
 */
package com.drarilin.forcexlive.view;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the camera's NV21 frames with OpenGL ES 2.0: the Y plane and the VU plane go to two
 * textures and a shader turns them into RGB. The landscape frame is shown upright in the portrait
 * view: turned clockwise for the back camera, turned counter-clockwise and mirrored for the front.
 */
public class CameraGLSurfaceView extends GLSurfaceView implements GLSurfaceView.Renderer {

    /**
     * Passes positions through unchanged and hands each corner's texture coordinate on.
     */
    private static final String VERTEX_SHADER = "attribute vec4 aPosition;attribute vec2 aTexCoord;varying vec2 vTexCoord;"
            + "void main(){gl_Position=aPosition;vTexCoord=aTexCoord;}";
    /**
     * A LUMINANCE_ALPHA texel puts its first byte in r and its second in a; NV21 stores V before
     * U, so r is V and a is U. Both are shifted by 0.5 to center on zero, then the full-range
     * BT.601 factors give RGB.
     */
    private static final String FRAGMENT_SHADER = "precision mediump float;varying vec2 vTexCoord;"
            + "uniform sampler2D yTex;uniform sampler2D vuTex;"
            + "void main(){float y=texture2D(yTex,vTexCoord).r;vec4 vu=texture2D(vuTex,vTexCoord);"
            + "float v=vu.r-0.5;float u=vu.a-0.5;"
            + "gl_FragColor=vec4(y+1.402*v,y-0.344*u-0.714*v,y+1.772*u,1.0);}";
    /** Screen corners bottom-left, bottom-right, top-left, top-right. */
    private static final float[] VERTICES = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * Coordinates for the corners in VERTICES order, with the frame's row 0 at t = 0. The top edge
     * runs from (0,1) to (0,0), so it shows the frame's first column read bottom to top, which is
     * the clockwise turn.
     */
    private static final float[] TEX_BACK = {1f, 1f, 1f, 0f, 0f, 1f, 0f, 0f};
    /**
     * Here the top edge runs from (1,1) to (1,0): the last column read bottom to top, a
     * counter-clockwise turn mirrored left to right.
     */
    private static final float[] TEX_FRONT = {0f, 1f, 0f, 0f, 1f, 1f, 1f, 0f};

    /**
     * Guards the frame size, both buffers and hasFrame between the thread calling updateNV21Buffer
     * and the GL thread.
     */
    private final Object lock = new Object();
    private int frameWidth;
    private int frameHeight;
    private ByteBuffer yBuffer;
    private ByteBuffer vuBuffer;
    private boolean hasFrame;
    private boolean isFront;
    /**
     * A zero width or height leaves the viewport at the surface size from onSurfaceChanged.
     */
    private int viewWidth;
    private int viewHeight;
    private int program;
    private final int[] textures = new int[2];

    public CameraGLSurfaceView(Context context) {
        super(context);
        // The client version must be set before setRenderer and the render mode after it, or
        // GLSurfaceView throws.
        setEGLContextClientVersion(2);
        setRenderer(this);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    /** Prepares buffers for frames of width x height from the front or back camera. */
    public void initRender(int width, int height, boolean isFront) {
        synchronized (lock) {
            frameWidth = width;
            frameHeight = height;
            // One byte per pixel for Y and half as much for the VU pairs: 640 x 480 gives 307200
            // and 153600 bytes. hasFrame is reset so the new, empty buffers are not drawn.
            yBuffer = ByteBuffer.allocateDirect(width * height);
            vuBuffer = ByteBuffer.allocateDirect(width * height / 2);
            hasFrame = false;
            this.isFront = isFront;
        }
    }

    public void setViewRotation(boolean isFront) {
        this.isFront = isFront;
    }

    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    /** Takes a frame; frames of another size than the one given to initRender are skipped. */
    public void updateNV21Buffer(byte[] data, int width, int height) {
        synchronized (lock) {
            if (yBuffer == null || width != frameWidth || height != frameHeight) {
                return;
            }
            yBuffer.position(0);
            // NV21 is a Y plane of width x height bytes followed by the VU pairs, so data must
            // hold at least 1.5 times that many bytes or put throws.
            yBuffer.put(data, 0, width * height);
            vuBuffer.position(0);
            vuBuffer.put(data, width * height, width * height / 2);
            hasFrame = true;
        }
        requestRender();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Runs for each new GL context, so program and texture ids are rebuilt with it.
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        GLES20.glGenTextures(2, textures, 0);
        // Clamp to edge without mipmaps is what OpenGL ES 2.0 needs for sides that are not powers
        // of two, such as 640 x 480.
        for (int texture : textures) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Cleared before the hasFrame check, so the view stays blank until the first frame.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        synchronized (lock) {
            if (!hasFrame) {
                return;
            }
            if (viewWidth > 0 && viewHeight > 0) {
                GLES20.glViewport(0, 0, viewWidth, viewHeight);
            }
            GLES20.glUseProgram(program);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            yBuffer.position(0);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, frameWidth, frameHeight, 0,
                    GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, yBuffer);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "yTex"), 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[1]);
            vuBuffer.position(0);
            // Half width and half height at two bytes per texel: 640 x 480 gives 320 x 240 texels,
            // the 153600 bytes of vuBuffer.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE_ALPHA, frameWidth / 2, frameHeight / 2, 0,
                    GLES20.GL_LUMINANCE_ALPHA, GLES20.GL_UNSIGNED_BYTE, vuBuffer);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "vuTex"), 1);
        }
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, floatBuffer(VERTICES));
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, floatBuffer(isFront ? TEX_FRONT : TEX_BACK));
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    /**
     * Four bytes per float in native order so GL reads the values as written; position 0 makes GL
     * start at the first one.
     */
    private static FloatBuffer floatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
