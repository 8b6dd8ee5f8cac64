/*
 * Drives the legacy android.hardware.Camera for preview streaming. open picks a camera by facing,
 * applies continuous-video focus and the configured preview size, then reports the result. start
 * attaches a surface and four reusable frame buffers, and each frame goes to the preview listener
 * before its buffer is handed back. The config, the status object and the camera handle are shared
 * by every method. open must come before start, focus, flash and size changes, which do nothing on
 * a closed camera. Static helpers briefly open each camera to list the preview sizes both cameras
 * support.
 */
package com.drarilin.forcexlive.streamer.camera;

import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraManager {
	protected static final String TAG = CameraManager.class.getSimpleName();

    /**
     * These match the facing values of Camera.CameraInfo, which open compares against directly.
     */
    public static final int CAMERA_FACING_BACK = 0;
    public static final int CAMERA_FACING_FRONT = 1;

    private Camera camera;
    private SurfaceHolder holder;
    private CameraConfig config;
    /**
     * Kept in step with the open camera and passed by reference to listeners, so they see later
     * changes such as a new preview size.
     */
    private CameraStatus status;
    /**
     * start remembers degrees and holder so switchCamera can restart preview on the other camera.
     */
    private int degrees;
    private boolean isPreviewing;
    /**
     * Set from checkCameraOpened on each open and cleared by release; isPreviewing guards start
     * and stop.
     */
    private boolean isOpened;

    private OnPreviewFrameListener onPreviewFrameListener;
    private OnCameraOpenListener onCameraOpenListener;

    /**
     * Frames arrive in the buffers queued by start. Returning each array with addCallbackBuffer
     * keeps the pool of four circulating; with no buffer queued, the camera drops frames.
     */
    private Camera.PreviewCallback mCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (onPreviewFrameListener != null) {
                onPreviewFrameListener.onPreviewFrame(status.facing, data, status.previewWidth, status.previewHeight);
            }

            // The same array is reused for a later frame, so a listener must copy the data if it
            // needs it after returning.
            camera.addCallbackBuffer(data);
        }
    };

    /**
     * Mirrors each open result into the static CameraStatusShare fields, where any class can read
     * them, then passes it on to the registered listener.
     */
    private OnCameraOpenListener mOnCameraOpenListener = new OnCameraOpenListener() {
        @Override
        public void onCameraOpen(boolean isOpened, CameraStatus status) {
            CameraStatusShare.facing = status.facing;
            CameraStatusShare.previewWidth = status.previewWidth;
            CameraStatusShare.previewHeight = status.previewHeight;
            CameraStatusShare.isSupportFlash = status.isSupportFlash;

            if (onCameraOpenListener != null) {
                onCameraOpenListener.onCameraOpen(isOpened, status);
            }
        }
    };

    public CameraManager(CameraConfig conf) {
        this.config = conf;
        // Flash support starts as true and is replaced by the real check on each open.
        this.status = new CameraStatus(conf.facing, conf.previewWidth, conf.previewHeight, true);
    }

    /**
     * Built lazily with double-checked locking; the volatile field keeps other threads from seeing
     * a half-built instance. The shared instance uses the default front-facing 480x640 config.
     */
    private static volatile CameraManager instance;
    public static CameraManager getInstance() {
        if (instance == null) {
            synchronized (CameraManager.class) {
                if (instance == null) {
                    instance = new CameraManager();
                }
            }
        }
        return instance;
    }
    public CameraManager() {
        this(new CameraConfig.Builder()
                .setFacing(CAMERA_FACING_FRONT)
                .setPreviewWidth(480).setPreviewHeight(640)
                .build());
    }

    /**
     * A null config, or one with a non-positive size, is ignored. A new config takes effect on the
     * next open, which reads its facing and preview size.
     */
    public void setConfig(CameraConfig conf) {
        if (null != conf && conf.previewWidth > 0 && conf.previewHeight > 0) {
            this.config = conf;
        }
    }

    /**
     * Treats the camera as usable only if reading its parameters and writing them back both
     * succeed; any exception counts as not opened.
     */
    private boolean checkCameraOpened() {
    	boolean isOpened = false;
    	if (null != camera) {
	        try {
	            Camera.Parameters p = camera.getParameters();
	            camera.setParameters(p);
	            isOpened = true;
	        } catch (Exception e) {
	            isOpened = false;
	        }
    	}
    	return isOpened;
    }

    public boolean isOpened() {
        return null != camera && isOpened;
    }

    public void open() {
    	open(config.facing);
    }
    /**
     * Any previous camera is released first. The loop keeps the last camera whose facing matches.
     * If none matches, it falls back to Camera.open() and records the facing as back. Exceptions
     * are only logged, and the reported result comes from checkCameraOpened rather than from the
     * open call.
     */
    public synchronized void open(int facing) {
    	int camera_id = -1;
        try {
            if (Build.VERSION.SDK_INT > 8) {
                int numberOfCameras = Camera.getNumberOfCameras();
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                for (int i = 0; i < numberOfCameras; i++) {
                    Camera.getCameraInfo(i, cameraInfo);
                    if (cameraInfo.facing == facing) {
                    	camera_id = i;
                    }
                }
            }
            release();
            if (camera_id >= 0) {
                camera = Camera.open(camera_id);
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(camera_id, info);
                // config.facing is overwritten here, so a later open() or switchCamera works from
                // the camera actually opened.
                config.facing = info.facing;
            } else {
                camera = Camera.open();
                config.facing = CAMERA_FACING_BACK;
            }

		} catch (Exception e) {
			Log.i(TAG, "Camera open failed");
		}
        
        isOpened = checkCameraOpened();
        Log.i(TAG, "Camera is opened : " + isOpened);

        boolean isSupportFlash = checkSupportFlash();
        Log.i(TAG, "Camera is support flash : " + isSupportFlash);

        // Runs even after a failed open; each step checks isOpened and skips a closed camera.
        initCamera();

        status.facing = config.facing;
        status.isSupportFlash = isSupportFlash;
        mOnCameraOpenListener.onCameraOpen(isOpened, status);
    }

    /**
     * Acts only while isOpened() is true. It stops preview and detaches the callback before
     * releasing, and clears both flags so start can run again after the next open.
     */
    public synchronized void release() {
        if (isOpened()) {
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
            isPreviewing = false;
            isOpened = false;
            camera = null;
         }
    }

    public void switchCamera() {
    	// Facing values are 0 and 1, so 1 - facing turns 0 into 1 and 1 into 0.
    	int facing = 1 - config.facing;
    	open(facing);
    	
    	// Reuses the surface and rotation saved by the last start, since open released the camera
    	// and its preview.
    	start(holder, degrees);
    }

    public synchronized void start(SurfaceHolder holder, int degrees) {
        // Ignored while preview is already running or when no camera is open.
        if (!isPreviewing && isOpened()) {
        	try {
        		this.holder = holder;
        		this.degrees = degrees;
				camera.setDisplayOrientation(degrees);
				camera.setPreviewDisplay(holder);
				
				// Allows 1.5 bytes per pixel, as for the default NV21 preview format; the default
				// 480x640 gives 460800 bytes. It reads status, so it follows the size last applied
				// by setPreviewSize.
				int bufferSize = getPreviewWidth() * getPreviewHeight() * 3 / 2;
	            for (int i = 0; i < 4; i++) {
	            	byte[] buf = new byte[bufferSize];
	                camera.addCallbackBuffer(buf);
	            }
	            camera.setPreviewCallbackWithBuffer(mCallback);
			} catch (IOException e) {
				Log.e(TAG, "Camera preview display failed", e);
				// Preview is not started and isPreviewing stays false, so a later start can retry.
				return;
			}
            camera.startPreview();
            isPreviewing = true;
        }
    }

    public synchronized void stop() {
        if (isPreviewing && isOpened()) {
            // Clears the flag and detaches the frame callback before stopping, so the next start
            // can set up both again with fresh buffers.
            isPreviewing = false;
            camera.setPreviewCallbackWithBuffer(null);
            camera.stopPreview();
         }
    }

    public boolean isSupportFlash() {
        return status.isSupportFlash;
    }

    public int getFacing() {
        return status.facing;
    }

    public int getPreviewWidth() {
        return status.previewWidth;
    }

    public int getPreviewHeight() {
        return status.previewHeight;
    }

    public void setOnCameraOpenListener(OnCameraOpenListener onCameraOpenListener) {
        this.onCameraOpenListener = onCameraOpenListener;
    }

    public void setOnPreviewFrameListener(OnPreviewFrameListener onPreviewFrameListener) {
        this.onPreviewFrameListener = onPreviewFrameListener;
    }

    /**
     * Does nothing on a closed camera or when no focus modes are reported. An unsupported mode
     * keeps the current one, but the parameters are still written back.
     */
    public synchronized void setFocusMode(String mode) {
        if (isOpened()) {
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (null != focusModes) {
            	if (focusModes.contains(mode)) {
            		parameters.setFocusMode(mode);
            	}
            	camera.setParameters(parameters);
            }
        }
    }

    /**
     * x and y are fractions of the view, mapped onto the camera's -1000..1000 area space. Example:
     * x = y = 0.5 with touchSize 0.2 gives a box of 200, left = top = -100 and right = bottom = 100.
     * Edges are clamped to the valid range.
     */
    public synchronized void focus(float x, float y, float touchSize, Camera.AutoFocusCallback callback) {
        if (isOpened()) {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.getMaxNumFocusAreas() > 0){
            	// Scaled by 1000 against the 2000-wide area, so the default 0.2 spans a tenth of
            	// the view.
            	int FOCUS_AREA_BOX_SIZE = (int) (touchSize * 1000);
            	int left = (int)(x * 2000 - 1000) - FOCUS_AREA_BOX_SIZE / 2;
                int top = (int)(y * 2000 - 1000) - FOCUS_AREA_BOX_SIZE / 2;

                Rect focusRect = new Rect();
                // Clamping can shrink the box at the edges. x = 0 with touchSize 0.2 gives left =
                // -1100, so left becomes -1000 and right -900, a box 100 wide.
                focusRect.left = Math.max(left, -1000);
                focusRect.top = Math.max(top, -1000);
                focusRect.right = Math.min(left + FOCUS_AREA_BOX_SIZE, 1000);
                focusRect.bottom = Math.min(top + FOCUS_AREA_BOX_SIZE, 1000);

                List<Camera.Area> meteringAreas = new ArrayList<Camera.Area>();
                // A single area with weight 800, within the API's range of 1 to 1000.
                meteringAreas.add(new Camera.Area(focusRect, 800));

                // Cancels any running focus cycle before the mode and area change, so the
                // autoFocus call below starts a new one.
                camera.cancelAutoFocus();
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                parameters.setFocusAreas(meteringAreas);

                camera.setParameters(parameters);
            }
            
            // Runs even when the device accepts no focus areas.
            camera.autoFocus(callback);
        }
    }
    
    /**
     * Uses a touch box of 0.2, which is 200 units on the camera's area grid.
     */
    public void focus(float x, float y, Camera.AutoFocusCallback callback) {
    	focus(x, y, 0.2f, callback);
    }
    
    /**
     * Asks for the exact size first and falls back below if setParameters rejects it. Either way,
     * config and then status receive the size actually applied, which start uses to size its
     * buffers.
     */
    public synchronized void setPreviewSize(int width, int height) {
        if (isOpened()) {
        	try {
        		Camera.Parameters parameters = camera.getParameters();
				parameters.setPreviewSize(width, height);
				camera.setParameters(parameters);
				config.previewWidth = width;
				config.previewHeight = height;
			} catch (Exception e) {
				// Fall back to the supported size closest in aspect ratio
				Camera.Parameters parameters = camera.getParameters();
				List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
		        // Sorted largest first, by width and then height.
		        Collections.sort(sizes, bigger);
			
			    Camera.Size sz = null;
			    float screenRatio = height == 0 ? 1f : width / (float)height;
			    for (Camera.Size size : sizes) {
			        Log.i(TAG, String.format("Supported preview size: %dx%d", size.width, size.height));
			        // The current pick is kept once it equals the requested size. Otherwise any
			        // size whose ratio is at least as close replaces it, so among equally close
			        // sizes the later, smaller one wins. A request of 1000x750 (ratio 1.333)
			        // against 1280x720, 640x480 and 320x240 first takes 640x480, then 320x240.
			        if (sz == null || ((sz.width != width || sz.height != height)
			                && Math.abs(screenRatio - (float)sz.width / sz.height) >= Math.abs(screenRatio - (float)size.width / size.height))) {
			            sz = size;
			        }
			    }
			    
			    // An empty supported list leaves the current preview size in place and records it.
			    if (sz != null) {
			        parameters.setPreviewSize(sz.width, sz.height);
			    } else {
			    	sz = parameters.getPreviewSize();
			    }
			    
			    config.previewWidth = sz.width;
			    config.previewHeight = sz.height;
			    camera.setParameters(parameters);
			}
        	
            status.previewWidth = config.previewWidth;
            status.previewHeight = config.previewHeight;

            Log.i(TAG, String.format("Camera preview size: %dx%d", config.previewWidth, config.previewHeight));
        }
    }

    public void turnFlash(boolean open) {
        // Torch mode keeps the light on continuously, as needed while streaming video.
        String mode = open ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        setFlashMode(mode);
    }

    /**
     * Writes only when the mode differs from the current one and the camera lists it as supported;
     * otherwise it silently does nothing.
     */
    private synchronized void setFlashMode(String mode) {
    	if (isOpened()) {
	    	Camera.Parameters parameters = camera.getParameters();
	        String currentMode = parameters.getFlashMode();
	        if (!mode.equals(currentMode)) {
	            List<String> flashModes = parameters.getSupportedFlashModes();
	            if (null != flashModes && flashModes.contains(mode)) {
	            	parameters.setFlashMode(mode);
	            	camera.setParameters(parameters);
	            }
	        }
    	}
    }

    /**
     * Flash counts as supported only if torch mode is listed, since that is the mode turnFlash
     * uses.
     */
    private boolean checkSupportFlash() {
        boolean isSupport = false;

        if (isOpened()) {
            Camera.Parameters parameters = camera.getParameters();
            List<String> flashModes = parameters.getSupportedFlashModes();
            isSupport = null != flashModes && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH);
        }

        return isSupport;
    }

    private void initCamera() {
    	setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
    	setPreviewSize(config.previewWidth, config.previewHeight);
    }

    /**
     * Opens the camera with the given facing just long enough to read its supported preview sizes,
     * then releases it. The search starts from id 0, which is used when no camera matches. Any
     * exception is swallowed, and the list is returned as filled so far.
     */
    private static List<Camera.Size> getCameraPreviewSizes(int facing) {
    	List<Camera.Size> mSizes = new ArrayList<Camera.Size>();
    	try {
    		int camera_id = 0;
	        if (Build.VERSION.SDK_INT > 8) {
	            int numberOfCameras = Camera.getNumberOfCameras();
	            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
	            for (int i = 0; i < numberOfCameras; i++) {
	                Camera.getCameraInfo(i, cameraInfo);
	                if (cameraInfo.facing == facing) {
	                	camera_id = i;
	                }
	            }
	        }
		
	    	Camera mCamera = null;
	        if (camera_id >= 0) {
	            mCamera = Camera.open(camera_id);
	        } else {
	            mCamera = Camera.open();
	        }
	        
	    	Camera.Parameters parameters = mCamera.getParameters();
            mCamera.setParameters(parameters);
	        mSizes.addAll(parameters.getSupportedPreviewSizes());
	    	mCamera.release();
		} catch (Exception e) {
		}
    	
    	return mSizes;
    }
    
    /**
     * Orders sizes largest first, by width and then height; smaller below is the ascending
     * counterpart.
     */
    private static Comparator<Camera.Size> bigger = new Comparator<Camera.Size>() {
	    @Override
	    public int compare(Camera.Size lhs, Camera.Size rhs) {
	    	int diff = rhs.width - lhs.width;
	    	if (diff == 0) {
	    		diff = rhs.height - lhs.height; 
	    	}
	    	
	    	return diff;
	    }
	};
	private static Comparator<Camera.Size> smaller = new Comparator<Camera.Size>() {
		@Override
	    public int compare(Camera.Size lhs, Camera.Size rhs) {
	    	int diff = lhs.width - rhs.width;
	    	if (diff == 0) {
	    		diff = lhs.height - rhs.height; 
	    	}
	    	
	    	return diff;
	    }
	};
   /**
    * Returns the sizes offered by both cameras, in the order of the back camera's sorted list.
    * Each matched front size is removed, so a duplicate back entry cannot match it twice. If
    * either camera can't be opened, its list is empty and so is the result.
    */
   public static List<Camera.Size> getAvailablePreviewSizes(boolean desc) {
	   List<Camera.Size> mSizes = new ArrayList<Camera.Size>();
	   List<Camera.Size> mBlackCameraSizes = getCameraPreviewSizes(CAMERA_FACING_BACK);
	   Collections.sort(mBlackCameraSizes, desc ? bigger : smaller);
	   
	   List<Camera.Size> mFrontCameraSizes = getCameraPreviewSizes(CAMERA_FACING_FRONT);
	   Collections.sort(mFrontCameraSizes, desc ? bigger : smaller);
	   for (Camera.Size blackSize : mBlackCameraSizes) {
		   for (Camera.Size frontSize : mFrontCameraSizes) {
			   if (frontSize.width == blackSize.width && frontSize.height == blackSize.height) {
				   mSizes.add(frontSize);
				   mFrontCameraSizes.remove(frontSize);
				   break;
			   }
		   }
	   }
	   
	   for (Camera.Size size : mSizes) {
		   Log.i(TAG, String.format("Available preview size: %dx%d", size.width, size.height));
	   }
	   
	   return mSizes;
   }
}
