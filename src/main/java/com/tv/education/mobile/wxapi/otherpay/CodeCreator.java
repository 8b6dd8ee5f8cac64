/*
 * Encodes text as a QR code with ZXing and copies the module matrix into an opaque ARGB bitmap,
 * one pixel per matrix cell; a WriterException from the encoder passes to the caller.
 */
package com.tv.education.mobile.wxapi.otherpay;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

/**
 * Draws the QR code a parent scans to pay an order (家长代付).
 */
public class CodeCreator {

    private static final int QR_SIZE = 400;

    /**
     * A black-on-white QR code of QR_SIZE square pixels for the given text (UTF-8).
     */
    public static Bitmap createQRCode(String url) throws WriterException {
        Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // Asks for a one-module quiet zone around the symbol instead of the encoder's wider
        // default.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);
        // Sizes are read back from the matrix rather than taken from QR_SIZE, so the pixel array
        // always matches it.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major index: with a width of 400, cell x 3, y 2 lands at 803.
                pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
