package com.drarilin.forcexlive.util;

/**
 * Turns a camera frame (NV21, width x height) into the portrait frame the encoders take
 * (height x width): the back camera's frame is turned 90 degrees clockwise, the front camera's
 * 90 degrees counter-clockwise and mirrored left to right, as the user sees it. The output is
 * either semiplanar (NV12, for the hardware encoder) or planar YV12 (for x264).
 */
public class YuvUtils {

    public static void backNv12Rotate90tosemiplanar(byte[] in, byte[] out, int width, int height) {
        rotate(in, out, width, height, false, false);
    }

    public static void frontNv12Rotate90tosemiplanar(byte[] in, byte[] out, int width, int height) {
        rotate(in, out, width, height, true, false);
    }

    public static void backNv12Rotate90toyv12(byte[] in, byte[] out, int width, int height) {
        rotate(in, out, width, height, false, true);
    }

    public static void frontNv12Rotate90toyv12(byte[] in, byte[] out, int width, int height) {
        rotate(in, out, width, height, true, true);
    }

    /**
     * Output row r, column c takes source row (height-1-c) and source column r (back) or
     * width-1-r (front). The chroma pairs move the same way on their half-size grid; their two
     * bytes change order (VU in, UV out) or go to the V and U planes.
     */
    private static void rotate(byte[] in, byte[] out, int width, int height, boolean front, boolean planar) {
        int ySize = width * height;
        for (int r = 0; r < width; r++) {
            int sc = front ? width - 1 - r : r;
            for (int c = 0; c < height; c++) {
                out[r * height + c] = in[(height - 1 - c) * width + sc];
            }
        }
        int cw = width / 2;
        int ch = height / 2;
        for (int r = 0; r < cw; r++) {
            int sc = front ? cw - 1 - r : r;
            for (int c = 0; c < ch; c++) {
                int s = ySize + (ch - 1 - c) * width + sc * 2;
                int d = r * ch + c;
                if (planar) {
                    out[ySize + d] = in[s];
                    out[ySize + ySize / 4 + d] = in[s + 1];
                } else {
                    out[ySize + 2 * d] = in[s + 1];
                    out[ySize + 2 * d + 1] = in[s];
                }
            }
        }
    }
}
