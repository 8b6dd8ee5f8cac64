/*
 * Runs a camera live-streaming session: it owns a camera manager, a YUV filter, a GL preview view
 * and a stream pusher, and wires them together with listeners set up in the constructor. Each
 * camera preview frame is rate-limited, optionally filtered in place, then given to the preview
 * view, to the pusher and, on request, to a background capture task that saves a JPEG. Status from
 * the pusher, the camera and the capture task is turned into public codes and posted to a
 * main-looper Handler, so client listeners are called on the main thread. setConfig must run
 * before frames arrive, because the frame callback and the capture task read config.
 */
package com.drarilin.forcexlive.core;

import android.content.Context;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.drarilin.forcexlive.filter.YuvFilter;
import com.drarilin.forcexlive.streamer.StreamPusher;
import com.drarilin.forcexlive.streamer.camera.CameraConfig;
import com.drarilin.forcexlive.streamer.camera.CameraManager;
import com.drarilin.forcexlive.streamer.camera.CameraStatus;
import com.drarilin.forcexlive.streamer.camera.OnCameraOpenListener;
import com.drarilin.forcexlive.streamer.camera.OnPreviewFrameListener;
import com.drarilin.forcexlive.util.ConfigUtils;
import com.drarilin.forcexlive.view.CameraGLSurfaceView;
import com.drarilin.forcexlive.view.CameraPreviewLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ForceStreamer {
    /**
     * Uses getClass(), so a subclass logs under its own simple name.
     */
    protected final String TAG = getClass().getSimpleName();

    public static final int CODE_STREAM_START_SUCCESS = 0;

    public static final int CODE_STREAM_STOP_SUCCESS = 1;

    public static final int CODE_BITRATE_CHANGED = 2;

    public static final int CODE_CAMERA_OPEN_FAILED = -1000;

    public static final int CODE_CODEC_OPEN_FAILED = -1001;

    public static final int CODE_AUDIO_START_FAILED = -1002;

    public static final int CODE_CONNECT_FAILED = -1003;

    public static final int CODE_CONNECT_BREAK = -1004;

    /**
     * Message kinds for mHandler; the codes above travel alongside them in Message.arg1.
     */
    private static final int WHAT_INFO = 1;

    private static final int WHAT_ERROR = 2;

    private static final int WHAT_SAVE = 3;

    private Context context;

    private ForceStreamerConfig config;

    private CameraPreviewLayout vParent;

    /**
     * Any layout change of the parent re-runs resize with the camera manager's current preview
     * size, so the preview is refitted when the container is measured or changes size.
     */
    private final View.OnLayoutChangeListener onParentLayoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            resize(cameraManager.getPreviewWidth(), cameraManager.getPreviewHeight());
        }
    };

    /**
     * Laid out at only 1x1 pixels in setDisplayPreview; its holder is what the camera manager is
     * started on, while the visible image comes from previewView, which receives each frame
     * buffer.
     */
    private SurfaceView cameraView;

    private CameraGLSurfaceView previewView;

    private StreamPusher pusher;

    private CameraManager cameraManager;

    private YuvFilter yuvFilter;

    /**
     * Passed with whiteLevel to yuvFilter.init every time the camera reports it has opened.
     */
    private int sigema = 200;

    private float whiteLevel = 0.6f;

    private OnStreamStatusListener onStreamStatusListener;

    private OnCaptureListener onCaptureListener;

    /**
     * Internal relay that mHandler calls; it forwards to the client listener only if one is set,
     * so status with no listener is dropped.
     */
    private OnStreamStatusListener mOnStreamStatusListener = new OnStreamStatusListener() {
        @Override
        public void onInfo(int code, String message) {
            if (null != onStreamStatusListener) {
                onStreamStatusListener.onInfo(code, message);
            }
        }

        @Override
        public void onError(int code, String message) {
            if (null != onStreamStatusListener) {
                onStreamStatusListener.onError(code, message);
            }
        }
    };

    /**
     * Set by capture() and cleared by onCapture on the next processed frame; isCaptureUsable stays
     * false from that moment until the save result comes back through mHandler, so only one
     * capture runs at a time.
     */
    private boolean isNeedCapture = false;

    private boolean isCaptureUsable = true;

    private OnCaptureListener mOnCaptureListener = new OnCaptureListener() {
        // Re-enables capturing first, then asks the media scanner to index the new file before
        // notifying the client.
        @Override
        public void onSaveComplete(File file) {
            isCaptureUsable = true;

            Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            final Uri uri = Uri.fromFile(file);
            scanFileIntent.setData(uri);
            context.sendBroadcast(scanFileIntent);

            if (null != onCaptureListener) {
                onCaptureListener.onSaveComplete(file);
            }
        }

        @Override
        public void onSaveError(String message) {
            isCaptureUsable = true;

            if (null != onCaptureListener) {
                onCaptureListener.onSaveError(message);
            }
        }
    };

    private final SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // The camera is opened and started only once the surface exists, and released when it
            // is destroyed, so the camera's lifetime follows the hidden SurfaceView.
            cameraManager.open();
            cameraManager.start(holder, 0);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            cameraManager.release();
        }
    };

    public ForceStreamer(Context context) {
        this.context = context;

        cameraView = new SurfaceView(this.context);
        cameraView.getHolder().addCallback(callback);

        previewView = new CameraGLSurfaceView(this.context);

        // Preset sizes are computed only once: if no 360P size is stored yet, all four presets are
        // derived from the camera's preview sizes and stored through ConfigUtils.
        int[] video360P = ConfigUtils.readVideo360P(this.context);
        if (video360P[0] == 0 || video360P[1] == 0) {
            List<Camera.Size> sizes = CameraManager.getAvailablePreviewSizes(true);
            if (!sizes.isEmpty()) {
                Camera.Size size360P = null;
                Camera.Size size480P = null;
                Camera.Size size540P = null;
                Camera.Size size720P = null;
                for (Camera.Size size : sizes) {
                    // Keeps the size whose height is closest to the target; with >=, a later size
                    // wins a tie. Example: heights 352 and 368 are both 8 from 360, so whichever
                    // comes later in the list is kept.
                    if (null == size360P || Math.abs(size360P.height - 360) >= Math.abs(size.height - 360)) {
                        size360P = size;
                    }

                    if (null == size480P || Math.abs(size480P.height - 480) >= Math.abs(size.height - 480)) {
                        size480P = size;
                    }

                    if (null == size540P || Math.abs(size540P.height - 540) >= Math.abs(size.height - 540)) {
                        size540P = size;
                    }

                    if (null == size720P || Math.abs(size720P.height - 720) >= Math.abs(size.height - 720)) {
                        size720P = size;
                    }
                }

                if (null != size360P) {
                    ConfigUtils.confVideo360P(context, new int[] { size360P.width, size360P.height });
                }
                if (null != size480P) {
                    ConfigUtils.confVideo480P(context, new int[] { size480P.width, size480P.height });
                }
                if (null != size540P) {
                    ConfigUtils.confVideo540P(context, new int[] { size540P.width, size540P.height });
                }
                if (null != size720P) {
                    ConfigUtils.confVideo720P(context, new int[] { size720P.width, size720P.height });
                }

            }
        }

        yuvFilter = new YuvFilter();

        cameraManager = CameraManager.getInstance();
        cameraManager.setOnCameraOpenListener(new OnCameraOpenListener() {
            @Override
            public void onCameraOpen(boolean isOpened, CameraStatus status) {
                Log.d(TAG, "camera:" + status.facing + " @" + status.previewWidth + "x" + status.previewHeight + " " + status.isSupportFlash);
                // The renderer and the filter are re-initialised with the reported preview size on
                // every open, because frame buffer sizes depend on it; this runs even when
                // isOpened is false.
                previewView.initRender(status.previewWidth, status.previewHeight, status.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
                previewView.setViewRotation(cameraManager.getFacing() == Camera.CameraInfo.CAMERA_FACING_FRONT);
                yuvFilter.destroy();
                yuvFilter.init(status.previewWidth, status.previewHeight, sigema, whiteLevel);

                if (!isOpened) {
                    sendMessage(WHAT_ERROR, CODE_CAMERA_OPEN_FAILED, "相机打开失败，请检查相关权限");
                }

                // Refits the preview view to the new preview dimensions.
                resize(status.previewWidth, status.previewHeight);
            }
        });
        cameraManager.setOnPreviewFrameListener(new OnPreviewFrameListener() {

            // Counters for the frame-rate limit; they belong to this anonymous listener and are
            // only touched from its callback.
            private long frameCount = 0;

            private long frameBeginTime = 0;

            @Override
            public void onPreviewFrame(int facing, byte[] data, int width, int height) {
                // Restarts the measuring window on the first frame and after 20000 accepted
                // frames, keeping the average recent and the counter bounded.
                if (frameCount >= 20000 || frameCount == 0 || frameBeginTime == 0) {
                    frameCount = 0;
                    frameBeginTime = System.currentTimeMillis();
                }
                long timeStamp = System.currentTimeMillis();
                long elapsed = timeStamp - frameBeginTime;
                // A frame is dropped when accepting it would push the average above
                // config.frameRate. Example: frameRate 15, 15 frames counted and 1000 ms elapsed
                // gives fps 15.0, which is not above 15, so the frame is taken and the count
                // becomes 16. Dropped frames are not counted.
                if (elapsed != 0) {
                    float fps = 1000.0f * frameCount / elapsed;
                    if (fps > config.frameRate) return;
                }
                frameCount++;
                boolean frameProcessed = true;
                if (config.isSmoothBeauty) {
                    // The filter works on data in place, so the preview, the pusher and the
                    // capture all see the filtered bytes; if filter returns false the frame is not
                    // passed on at all.
                    frameProcessed = yuvFilter.filter(data);
                }
                if (frameProcessed)
                    previewView.updateNV21Buffer(data, width, height);
                if (frameProcessed)
                    pusher.updateYuv(facing, data, width, height, timeStamp);

                if (frameProcessed && isCaptureUsable && isNeedCapture) {
                    // The capture sees the same buffer the pusher just got; onCapture copies it
                    // before handing it to another thread.
                    onCapture(facing == Camera.CameraInfo.CAMERA_FACING_FRONT, width, height, data);
                }
            }
        });

        pusher = new StreamPusher();
        pusher.setOnStreamPusherListener(new StreamPusher.OnStreamPusherListener() {
            @Override
            public void onInfo(int info) {
                // Pusher states not listed in the switch leave message empty and are not reported.
                int what = WHAT_INFO;
                int code = CODE_STREAM_START_SUCCESS;
                String message = "";
                // 将推流器的状态码转换为对外的状态码
                switch (info) {
                    // A failed stop is reported to clients the same way as a successful one.
                    case StreamPusher.STATE_STOP_FAILED:
                    case StreamPusher.STATE_STOP_SUCCESS:
                        what = WHAT_INFO;
                        code = CODE_STREAM_STOP_SUCCESS;
                        message = "停止推流";
                        break;
                    case StreamPusher.STATE_CONNECT_BREAK:
                        what = WHAT_ERROR;
                        code = CODE_CONNECT_BREAK;
                        message = "推流中断";
                        break;
                    case StreamPusher.STATE_CONNECT_FAILED:
                        what = WHAT_ERROR;
                        code = CODE_CONNECT_FAILED;
                        message = "网络链接建立失败";
                        break;
                    case StreamPusher.STATE_VIDEO_START_FAILED:
                        what = WHAT_ERROR;
                        code = CODE_CODEC_OPEN_FAILED;
                        message = "编码器初始化失败";
                        break;
                    case StreamPusher.STATE_AUDIO_START_FAILED:
                        what = WHAT_ERROR;
                        code = CODE_AUDIO_START_FAILED;
                        message = "录音开始失败，请检查相关权限";
                        break;
                    case StreamPusher.STATE_START_SUCCESS:
                        what = WHAT_INFO;
                        code = CODE_STREAM_START_SUCCESS;
                        message = "推流成功";
                        break;
                }

                if (!TextUtils.isEmpty(message)) {
                    sendMessage(what, code, message);
                }
            }
        });
        pusher.setOnBitrateChangedListener(new StreamPusher.OnBitrateChangedListener() {
            @Override
            public void onChanged(int bitrate) {
                // The new bitrate is sent as the message text.
                sendMessage(WHAT_INFO, CODE_BITRATE_CHANGED, String.valueOf(bitrate));
            }
        });
    }

    public void setDisplayPreview(CameraPreviewLayout parent) {
        // Detaches both views and the layout listener from any earlier parent so they are never
        // attached to two parents at once.
        if (vParent != null) {
            vParent.removeOnLayoutChangeListener(onParentLayoutChangeListener);
            vParent.removeView(cameraView);
            vParent.removeView(previewView);
        }
        vParent = parent;
        vParent.addOnLayoutChangeListener(onParentLayoutChangeListener);
        // cameraView is added before previewView, so the full-size GL view is drawn over it.
        vParent.addView(cameraView, new RelativeLayout.LayoutParams(1, 1));
        vParent.addView(previewView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    public void setConfig(ForceStreamerConfig config) {
        this.config = config;
        // Picks the stored size for the requested resolution; missing or zero sizes fall back to
        // 480x640. The chosen size becomes both the camera preview size and the video output size
        // written into config before the pusher receives it.
        int type = config.isFrontCamera ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;

        int[] size;
        switch (config.videoResolution) {
            case VIDEO_RESOLUTION_480P:
                size = ConfigUtils.readVideo480P(context);
                break;
            case VIDEO_RESOLUTION_540P:
                size = ConfigUtils.readVideo540P(context);
                break;
            case VIDEO_RESOLUTION_720P:
                size = ConfigUtils.readVideo720P(context);
                break;
            default:
                size = ConfigUtils.readVideo360P(context);
                break;
        }
        // The fallback is written into the array returned by ConfigUtils.
        if (size[0] == 0 || size[1] == 0) {
            size[0] = 480;
            size[1] = 640;
        }
        cameraManager.setConfig(new CameraConfig.Builder()
                .setFacing(type)
                .setPreviewWidth(size[0])
                .setPreviewHeight(size[1])
                .build());

        config.videoOutputWidth = size[0];
        config.videoOutputHeight = size[1];

        pusher.setConfig(config);
    }

    public void setOnStreamStatusListener(OnStreamStatusListener onStreamStatusListener) {
        this.onStreamStatusListener = onStreamStatusListener;
    }

    public void setOnCaptureListener(OnCaptureListener onCaptureListener) {
        this.onCaptureListener = onCaptureListener;
    }

    /**
     * 开关美颜
     */
    public void turnSmoothBeauty(boolean isSmoothBeauty) {
        // Read on every frame, so the change applies from the next preview frame.
        config.isSmoothBeauty = isSmoothBeauty;
    }

    /**
     * 截图
     */
    public void capture() {
        // Ignored while a previous capture is still being saved.
        if (isCaptureUsable) {
            isNeedCapture = true;
        }
    }

    /**
     * 切换摄像头
     */
    public void switchCamera() {
        cameraManager.switchCamera();
    }

    /**
     * 开关闪光灯
     */
    public void turnFlash(boolean isOpen) {
        cameraManager.turnFlash(isOpen);
    }

    /**
     * 开始推流
     */
    public void startStreamer() {
        pusher.start();
    }

    /**
     * 停止推流
     */
    public void stopStreamer() {
        pusher.stop();
    }

    /**
     * 释放推流器
     */
    public void releaseStreamer() {
        pusher.release();
    }

    private void resize(int width, int height) {
        // Until the parent has been measured its size is zero, so the screen size is used instead.
        int parentWidth = vParent.getMeasuredWidth();
        int parentHeight = vParent.getMeasuredHeight();
        if (parentWidth == 0 || parentHeight == 0) {
            parentWidth = previewView.getContext().getResources().getDisplayMetrics().widthPixels;
            parentHeight = previewView.getContext().getResources().getDisplayMetrics().heightPixels;
        }
        // Preview width and height are swapped against the parent, since the camera frame is
        // landscape while the view is portrait. The larger ratio is used so the view covers the
        // parent and is centred with negative margins. Example: parent 1080x1920, preview 640x480
        // gives ratios 2.25 and 3.0; with 3.0 the view is 1440x1920, leftMargin -180, topMargin 0.
        float widthRatio = (float) parentWidth / height;
        float heightRatio = (float) parentHeight / width;
        int viewWidth;
        int viewHeight;
        if (widthRatio > heightRatio) {
            viewWidth = (int) (height * widthRatio);
            viewHeight = (int) (width * widthRatio);
        } else {
            viewWidth = (int) (height * heightRatio);
            viewHeight = (int) (width * heightRatio);
        }

        // Assumes previewView already has RelativeLayout params, which setDisplayPreview gives it.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) previewView.getLayoutParams();
        layoutParams.width = viewWidth;
        layoutParams.height = viewHeight;
        layoutParams.leftMargin = (parentWidth - viewWidth) / 2;
        layoutParams.topMargin = (parentHeight - viewHeight) / 2;

        previewView.setViewHeight(viewHeight);
        previewView.setViewWidth(viewWidth);
        previewView.setLayoutParams(layoutParams);
    }

    /**
     * Routes every notification through mHandler so listeners run on the main thread, whichever
     * thread reported the event.
     */
    private void sendMessage(int what, int code, String message) {
        sendMessage(what, code, null, message);
    }

    private void sendMessage(int what, int code, Bundle bundle, String message) {
        Message msg = mHandler.obtainMessage(what);
        msg.arg1 = code;
        msg.obj = message;

        // A null bundle is passed for plain status messages; only capture success carries data.
        msg.setData(bundle);

        mHandler.sendMessage(msg);
    }

    private void onCapture(boolean isFrontCamera, int width, int height, byte[] data) {
        // Both flags are cleared before the thread starts, so frames arriving meanwhile do not
        // start a second capture.
        isCaptureUsable = false;
        isNeedCapture = false;

        // The copy gives the background task its own array, independent of later changes to data
        // by the camera or the filter.
        byte[] temp = new byte[data.length];
        System.arraycopy(data, 0, temp, 0, data.length);

        new Thread(new CaptureTask(isFrontCamera, width, height, temp)).start();
    }

    /**
     * 推流状态相关的回调
     */
    public interface OnStreamStatusListener {
        /**
         * 一些基本信息回调
         *
         * @param code    {@link ForceStreamer#CODE_STREAM_START_SUCCESS} or {@link ForceStreamer#CODE_STREAM_STOP_SUCCESS}
         *                or {@link ForceStreamer#CODE_BITRATE_CHANGED}
         * @param message 主要提供抛出相关数据
         */
        void onInfo(int code, String message);

        /**
         * 错误信息的回调
         *
         * @param code    对应的错误标识
         * @param message 相关描述信息
         */
        void onError(int code, String message);
    }

    /**
     * 截图相关的回调
     */
    public interface OnCaptureListener {
        /**
         * 截图保存完成
         *
         * @param file 保存的图片文件
         */
        void onSaveComplete(File file);

        /**
         * 保存失败时调用
         *
         * @param message 相关描述信息
         */
        void onSaveError(String message);
    }

    /**
     * WHAT_SAVE uses arg1 as a success flag set by CaptureTask: 0 means failure with the message
     * text, anything else means success with the file stored under the "file" key of the message
     * data.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_ERROR:
                    mOnStreamStatusListener.onError(msg.arg1, (String) msg.obj);
                    break;
                case WHAT_INFO:
                    mOnStreamStatusListener.onInfo(msg.arg1, (String) msg.obj);
                    break;
                case WHAT_SAVE:
                    if (msg.arg1 == 0) {
                        mOnCaptureListener.onSaveError((String) msg.obj);
                    } else {
                        File file = (File) msg.getData().get("file");
                        mOnCaptureListener.onSaveComplete(file);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    class CaptureTask implements Runnable {

        private boolean isFront;

        private int width;

        private int height;

        private byte[] frames;

        public CaptureTask(boolean isFront, int width, int height, byte[] frames) {
            this.isFront = isFront;
            this.width = width;
            this.height = height;
            this.frames = frames;
        }

        @Override
        public void run() {
            // NV21 needs width*height luma bytes plus half as many interleaved chroma bytes, for
            // example 640x480 gives 460800 bytes.
            byte[] temp = new byte[width * height * 3 / 2];
            // For the front camera the frame is rotated clockwise three times, a net 270 degrees,
            // ping-ponging between the two buffers so the result ends in temp; the back camera
            // needs one 90 degree turn. Either way temp holds an image height wide and width tall,
            // which is why save gets the dimensions swapped.
            if (isFront) {
                rotate90(frames, temp, width, height);
                rotate90(temp, frames, height, width);
                rotate90(frames, temp, width, height);
            } else {
                rotate90(frames, temp, width, height);
            }

            File file = save(temp, height, width);
            int what = WHAT_SAVE;
            int code;
            String message;
            Bundle bundle = null;
            if (null == file) {
                code = 0;
                message = "截图保存失败，请检查相关目录信息";
            } else {
                code = 1;
                bundle = new Bundle();
                bundle.putSerializable("file", file);
                message = "截图成功";
            }
            // The result goes back through mHandler, so the capture listeners and the
            // isCaptureUsable reset run on the main thread rather than this worker thread.
            sendMessage(what, code, bundle, message);
        }

        /**
         * 将NV21数据顺时针旋转90度
         */
        private byte[] rotate90(byte[] in, byte[] out, int width, int height) {
            // Expects width and height to be even and both buffers at least width*height*3/2 long;
            // out must not be the same array as in.
            int sIndex;
            int dIndex = 0;
            // Luma: each source column, read from the bottom row up, becomes one output row, so
            // output row i holds source column i and the output is height wide.
            for (int i = 0; i < width; i++) {
                for (int j = height - 1; j >= 0; j--) {
                    out[dIndex++] = in[j * width + i];
                }
            }

            // Chroma starts after the luma plane and is filled from the last byte of out
            // backwards.
            sIndex = width * height;
            dIndex = width * height * 3 / 2 - 1;

            // Walks the interleaved chroma pairs column by column from the right and, within a
            // column, through the height/2 chroma rows; each pair is written so its two bytes keep
            // their original order.
            for (int i = width - 1; i > 0; i = i - 2) {
                for (int j = 0; j < height / 2; j++) {
                    out[dIndex--] = in[sIndex + j * width + i];
                    out[dIndex--] = in[sIndex + j * width + (i - 1)];
                }
            }

            return out;
        }

        /**
         * 将NV21数据保存为JPEG文件
         *
         * @param data 待保存的NV21数据
         * @param w    宽度
         * @param h    高度
         * @return 保存后的图片，失败时为null
         */
        private File save(byte[] data, int w, int h) {
            File dir = new File(config.capturePath);
            // A missing directory is created first; if that fails the method returns null, which
            // run reports as a save error.
            if (!dir.exists() && !dir.mkdirs()) {
                return null;
            }

            final SimpleDateFormat sdf = new SimpleDateFormat("HHmmss_MMddyyyy", Locale.getDefault());
            final String date = sdf.format(Calendar.getInstance().getTime());
            // The name is built from the current time down to the second.
            final String fileName = date + "screenshot_" + ".jpg";

            File file = new File(dir, fileName);

            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                YuvImage yuv = new YuvImage(data, ImageFormat.NV21, w, h, null);
                Rect rect = new Rect(0, 0, w, h);
                // Quality 100 is the highest JPEG quality compressToJpeg accepts; the whole frame
                // is encoded.
                yuv.compressToJpeg(rect, 100, out);
                out.flush();
                out.close();
            } catch (Exception e) {
                // Any failure while writing yields null, so callers only ever get a file that was
                // written or no file.
                file = null;
            } finally {
                // Closes the stream again in finally even after a successful close, so it is
                // released when an exception came first; close errors are ignored.
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception ignored) {
                    }
                }
            }

            return file;
        }
    }
}
