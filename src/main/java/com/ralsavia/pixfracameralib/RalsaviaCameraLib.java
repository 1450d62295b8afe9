/*
 * Wraps a native camera object reached through JNI. The constructor creates the object, open
 * connects it to a USB device and pushes the stored sizes, and the display calls route output to
 * surfaces. The shared state is mNativePtr, which is zero once destroyed, and mCtrlBlock, which is
 * null until open succeeds; many calls check one or the other first. open depends on the sizes set
 * by initVideo, and startPreview acts only after a successful open.
 */
package com.ralsavia.pixfracameralib;

import android.content.res.AssetManager;
import android.graphics.SurfaceTexture;
import android.hardware.usb.UsbDevice;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

public class RalsaviaCameraLib {
    private static final String TAG = "RalsaviaCameraLib";

    public static final int DEFAULT_PREVIEW_MODE = 0;
    public static final int DEFAULT_PREVIEW_MIN_FPS = 1;
    public static final int DEFAULT_PREVIEW_MAX_FPS = 61;
    public static final float DEFAULT_BANDWIDTH = 1.0f;

    /**
     * Handle returned by nativeThermalCreate and passed to every native call; destroy sets it back
     * to zero.
     */
    protected long mNativePtr;

    private static final String DEFAULT_USBFS = "/dev/bus/usb";
    public static final int FRAME_FORMAT_YUYV = 0;

    public static boolean DEBUG = false;

    /**
     * Format last pushed to native code; close sets it to -1, and open or setPreviewSize sets it
     * again.
     */
    protected int mCurrentFrameFormat = FRAME_FORMAT_YUYV;


    protected float mCurrentBandwidthFactor = DEFAULT_BANDWIDTH;

    /**
     * Stored by initVideo, and by setPreviewSize on success, then pushed again by open and
     * refresh; all four stay 0 until then.
     */
    private int frameWidth;
    private int frameHeight;
    private int videoWidth;
    private int videoHeight;

    /**
     * Non-null only while a device is connected: open sets it, and a failed open or close clears
     * it. startPreview, stopPreview, stopPIP, setJungle and setResize check it.
     */
    private UsbDevice mCtrlBlock;
    /**
     * Surfaces this class creates from SurfaceTextures and releases on replacement or close.
     */
    private Surface mPreviewSurface, mPIPSurface;

    private static boolean isLoaded;

    static {
        // All four libraries load at class initialisation, in this order, before any instance can
        // make a native call.
        if (!isLoaded) {
            System.loadLibrary("HGPNG");
            System.loadLibrary("HGUSB");
            System.loadLibrary("HGUVC");
            System.loadLibrary("HGPreview");
            isLoaded = true;
        }
    }

    public RalsaviaCameraLib() {
        mNativePtr = nativeThermalCreate();
    }

    /**
     * Derives the usbfs root by dropping the last two path segments: "/dev/bus/usb/001/002" splits
     * into "", dev, bus, usb, 001, 002, and joining the first four gives "/dev/bus/usb". A null or
     * empty name, a name with two or fewer segments, or an empty result falls back to
     * DEFAULT_USBFS.
     */
    private final String getUSBFSName(final UsbDevice device) {
        String result = null;
        String name = device.getDeviceName();
        final String[] v = !TextUtils.isEmpty(name) ? name.split("/") : null;
        if ((v != null) && (v.length > 2)) {
            final StringBuilder sb = new StringBuilder(v[0]);
            for (int i = 1; i < v.length - 2; i++)
                sb.append("/").append(v[i]);
            result = sb.toString();
        }
        if (TextUtils.isEmpty(result)) {
            result = DEFAULT_USBFS;
        }
        return result;
    }

    /**
     * Stops the preview and releases the connection but keeps the native object; only destroy
     * frees it. The surfaces handed on are released too. The format is reset to -1 and the
     * bandwidth to 0.
     */
    public synchronized void close() {
        // stopPreview runs first, so the frame callback is cleared and the stream stopped while
        // the connection and mCtrlBlock still exist.
        stopPreview();
        if (mNativePtr != 0) {
            nativeThermalRelease(mNativePtr);
        }
        if (mCtrlBlock != null) {
            mCtrlBlock = null;
        }
        if (mPreviewSurface != null) mPreviewSurface.release();
        if (mPIPSurface != null) mPIPSurface.release();
        mPreviewSurface = mPIPSurface = null;
        mCurrentFrameFormat = -1;
        mCurrentBandwidthFactor = 0;
    }

    /**
     * close runs first; the handle is then freed and zeroed, so a second destroy skips every
     * native call.
     */
    public synchronized void destroy() {
        close();
        if (mNativePtr != 0) {
            nativeThermalDestroy(mNativePtr);
            mNativePtr = 0;
        }
    }

    /**
     * Only stores the sizes; nothing reaches native code until open, refresh or setPreviewSize
     * runs.
     */
    public synchronized void initVideo(int frameWidth, int frameHeight, int videoWidth, int videoHeight) {
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    /**
     * Call initVideo first, because open pushes the stored sizes. Returns false when the device
     * could not be connected.
     */
    public synchronized boolean open(UsbDevice ctrlBlock, int fileDescriptor, AssetManager assetManager) {
        // Assigned before the try and cleared again on any failure.
        this.mCtrlBlock = ctrlBlock;

        try {
            String deviceName = ctrlBlock.getDeviceName();
            String[] nameParts = !TextUtils.isEmpty(deviceName) ? deviceName.split("/") : null;
            int busNum = 0;
            int devAddr = 0;
            if (nameParts != null) {
                // Bus number and device address are the last two path segments, e.g. ".../001/002"
                // gives bus 1, address 2. A non-numeric segment throws NumberFormatException,
                // the connect call is skipped and open returns false as below.
                busNum = Integer.parseInt(nameParts[nameParts.length - 2]);
                // A name with only one segment fails on the array index instead and ends the same
                // way. A null or empty name leaves the bus and address at 0.
                devAddr = Integer.parseInt(nameParts[nameParts.length - 1]);
            }

            int result = nativeThermalConnect(mNativePtr, ctrlBlock.getVendorId(), ctrlBlock.getProductId(),
                    fileDescriptor, busNum, devAddr, getUSBFSName(mCtrlBlock), assetManager);
            // A nonzero result from the native connect is turned into an exception, so the catch
            // below treats it like any other failure.
            if (result != 0) throw new IllegalStateException("connect failed: " + result);
        } catch (final Exception e) {
            // Not connected: the calls that need a device (startPreview ...) skip without mCtrlBlock.
            mCtrlBlock = null;
            return false;
        }
        // Runs only once connected, so the preview size is pushed at the end of open.
        mCurrentFrameFormat = FRAME_FORMAT_YUYV ;
        nativeThermalSetPreviewSize(mNativePtr, frameWidth, frameHeight, DEFAULT_PREVIEW_MIN_FPS, DEFAULT_PREVIEW_MAX_FPS,
                mCurrentFrameFormat, DEFAULT_BANDWIDTH, videoWidth, videoHeight);
        return true;
    }

    /**
     * The Boolean is unboxed for the native call, so null throws NullPointerException.
     */
    public void openLog(Boolean bool) {
        nativeSetLogOpen(bool);
    }

    public synchronized void refresh() {
        // Pushes the stored sizes again with the defaults: YUYV, 1 to 61 fps and bandwidth 1.0.
        nativeThermalSetPreviewSize(mNativePtr, frameWidth, frameHeight, DEFAULT_PREVIEW_MIN_FPS, DEFAULT_PREVIEW_MAX_FPS,
                FRAME_FORMAT_YUYV, DEFAULT_BANDWIDTH, videoWidth, videoHeight);

    }

    public void setColor(int colorType) {
        if (mNativePtr != 0) {
            nativeThermalSetColor(mNativePtr, colorType);
        }
    }

    public void setFrameCallback(final IFrameCallback frameCallback, final int pixelFormat) {
        if (mNativePtr != 0) {
            nativeThermalSetFrameCallback(mNativePtr, frameCallback, pixelFormat);
        }
    }


    public synchronized void setJungle(boolean isJungle) {
        if (mCtrlBlock != null) {
            if (isJungle) {
                // Sends 1 for true and 0 for false, and only while a device is connected.
                nativeThermalSetJungle(mNativePtr, 1);

            } else {
                nativeThermalSetJungle(mNativePtr, 0);
            }
        }
    }

    public void setLogLevel(final LogLevel logLevel) {
        // Maps the constants in declaration order to levels 0 (VERBOSE) through 5 (FATAL); a null
        // level throws NullPointerException at the switch.
        switch (logLevel) {
            case VERBOSE:
                nativeSetLogLevel(0);
                break;
            case DEBUG:
                nativeSetLogLevel(1);
                break;
            case INFO:
                nativeSetLogLevel(2);
                break;
            case WARN:
                nativeSetLogLevel(3);
                break;
            case ERROR:
                nativeSetLogLevel(4);
                break;
            case FATAL:
                nativeSetLogLevel(5);
                break;
        }

    }

    public void setMirrorImage(int type) {
        if (mNativePtr != 0) {
            nativeThermalSetMirrorImage(mNativePtr, type);
        }
    }

    public synchronized void setPIPDisplay(final SurfaceHolder holder) {
        // The holder's surface is passed on but not stored, so close does not release it.
        nativeThermalSetPIPDisplay(mNativePtr, holder.getSurface());
    }

    public synchronized void setPIPTexture(final SurfaceTexture pip) {
        final Surface pipSurface = new Surface(pip);
        // The new surface is handed to native code before the old one is released.
        nativeThermalSetPIPDisplay(mNativePtr, pipSurface);
        // The surface handed on before is no longer shown.
        if (mPIPSurface != null) mPIPSurface.release();
        mPIPSurface = pipSurface;
    }


    public synchronized void setPreviewDisplay(final SurfaceHolder holder) {
        nativeThermalSetPreviewDisplay(mNativePtr, holder.getSurface());
    }

    public void setPreviewSize(final int width, final int height, final int min_fps, final int max_fps, final int mode, final float bandwidth, int videoWidth, int videoHeight) {
        // Zero width or height is rejected before any native call. Without a native object,
        // nothing is set and no error is raised.
        if ((width == 0) || (height == 0))
            throw new IllegalArgumentException("invalid preview size");
        if (mNativePtr != 0) {
            final int result = nativeThermalSetPreviewSize(mNativePtr, width, height, min_fps, max_fps, mode, bandwidth, videoWidth, videoHeight);
            if (result != 0)
                throw new IllegalArgumentException("Failed to set preview size");
            // These are stored only after the native call succeeds, so a failure leaves the
            // previous format, sizes and bandwidth in place.
            mCurrentFrameFormat = mode;
            initVideo(width, height, videoWidth, videoHeight);
            mCurrentBandwidthFactor = bandwidth;
        }
    }


    public synchronized void setPreviewTexture(final SurfaceTexture texture) {
        final Surface surface = new Surface(texture);
        nativeThermalSetPreviewDisplay(mNativePtr, surface);
        // As in setPIPTexture, the previous surface is released only after the new one is in
        // place.
        if (mPreviewSurface != null) mPreviewSurface.release();
        mPreviewSurface = surface;
    }


    public synchronized void setResize(boolean isResize) {

        if (mCtrlBlock != null) {
            if (isResize) {
                // The flag is inverted for native code: true sends 0 and false sends 1, and only
                // while a device is connected.
                nativeThermalSetReSize(mNativePtr, 0);
            } else {
                nativeThermalSetReSize(mNativePtr, 1);
            }
        }
    }

    public void setSuperMin(int state) {
        if (mNativePtr != 0) {
            nativeThermalSetChaoFenStatus(mNativePtr, state);
        }
    }


    public synchronized void startPreview() {
        if (mCtrlBlock != null) {
            nativeThermalStartPreview(mNativePtr);
        }
    }

    public synchronized void stopPIP() {
        if (mCtrlBlock != null) {
            nativeThermalStopPIP(mNativePtr);
        }
    }

    public synchronized void stopPreview() {
        // The frame callback is cleared whenever the native object exists, even without a device;
        // the stream itself is stopped only when connected.
        setFrameCallback(null, 0);
        if (mCtrlBlock != null) {
            nativeThermalStopPreview(mNativePtr);
        }

    }

    public synchronized void setPreviewDisplay(final Surface surface) {
        nativeThermalSetPreviewDisplay(mNativePtr, surface);
    }


    // Native methods
    private final native long nativeThermalCreate();

    private final native void nativeThermalDestroy(final long id_camera);

    private final native int nativeThermalConnect(long id_camera, int venderId, int productId, int fileDescriptor, int busNum, int devAddr, String usbfs, AssetManager assetManager);

    private final static native int nativeThermalRelease(final long id_camera);

    private final static native int nativeThermalSetPreviewDisplay(long id_camera, Surface surface);

    private final static native int nativeThermalSetPIPDisplay(long id_camera, Surface surface);

    private final static native int nativeThermalSetPreviewSize(long id_camera, int width, int height, int min_fps, int max_fps, int mode, float bandwidth, int videoWidth, int videoHeight);

    private final static native int nativeThermalStartPreview(long id_camera);

    private final static native int nativeThermalStopPreview(long id_camera);

    private final static native int nativeThermalStopPIP(long id_camera);

    private final static native void nativeThermalSetReSize(long id_camera, int nativeGetPreviewMode);

    private final static native void nativeThermalSetMirrorImage(long id_camera, int nativeGetMirrorImage);

    private final static native void nativeThermalSetJungle(long id_camera, int nativeGetJungle);

    private final static native void nativeSetLogOpen(boolean nativeGetLogOpen);

    private final native static void nativeSetLogLevel(int nativeGetLogLevel);

    private final static native int nativeThermalSetFrameCallback(long mNativePtr, IFrameCallback frameCallback, int pixelFormat);

    private final static native int nativeThermalSetChaoFenStatus(long id_camera, int state);

    private final static native int nativeThermalSetColor(long id_camera, int color);

}
