/*
 * Static copy of the last camera status, rewritten on every open.
 */
package com.drarilin.forcexlive.streamer.camera;

import java.io.Serializable;

public class CameraStatusShare implements Serializable {
	public static int facing;
	public static int previewWidth;
	public static int previewHeight;
	public static boolean isSupportFlash;
}
