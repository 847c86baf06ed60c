/*
 * Runs the app side of a video call on Android. It loads the native video library and binds to
 * YYVideoService. It talks to that service through Messenger messages whose what codes are the OP_
 * constants, and it owns the camera, a dummy preview SurfaceView and two GLSurfaceViews.
 * setSurfaceView picks one of two paths: an OpenGL ES 2 path with planar Y/U/V buffers and the YUV
 * shaders below, or an ES 1 path with packed RGB buffers; either way each stream gets two slots
 * tracked by fill and render positions. Camera calls are serialized by cameraLock, and the preview
 * and remote buffers are dropped under previewDataLock and remoteDataLock. Messages sent before
 * the service connection exists are only logged, so bind must complete before prepare, startVideo
 * and similar calls, and stopVideo runs inside unbind before the service reference is cleared.
 */
package com.duowan.mobile.xiaomi.videosdk;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.duowan.mobile.media.Reporter;
import com.duowan.mobile.util.CPUFeatures;
import com.duowan.mobile.util.Logger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class YYVideo {
	/**
	 * Indices into formatMappings, and the only two values setPreviewFormat accepts; previewFormat
	 * starts as IMAGE_FORMAT_YV12.
	 */
	public static final int IMAGE_FORMAT_NV21 = 0;
	public static final int IMAGE_FORMAT_YV12 = 1;

	public static final int CONGESTION_CONTROL_MOD1 = 1;
	public static final int CONGESTION_CONTROL_MOD2 = 2;

	/**
	 * Static, so it is shared by every instance; each constructor overwrites it with the parent of
	 * the app's files directory.
	 */
	public static String appPath;

	/**
	 * Holds one platform format value per IMAGE_FORMAT_ index, filled by the second static block
	 * below.
	 */
	final static int[] formatMappings = new int[2];

    /**
     * Device model strings filled once in the static block below. The lists are public and
     * mutable, so entries a caller adds are seen by any code that reads them afterwards.
     */
    public static final List<String> Yv12UnsupportedModels = new ArrayList<String>();
    public static final List<String> Yuv420pModels = new ArrayList<String>();
	static{
		Yv12UnsupportedModels.add("Nexus S");
		Yv12UnsupportedModels.add("SGH-T959");
		Yv12UnsupportedModels.add("HUAWEI C8812E");
		Yv12UnsupportedModels.add("HUAWEI U8825D");
		Yv12UnsupportedModels.add("HUAWEI C8825D");
		Yv12UnsupportedModels.add("GT-I9220");
		Yv12UnsupportedModels.add("GT-I9228");
		Yv12UnsupportedModels.add("SCH-I889");
		Yv12UnsupportedModels.add("GT-I9100");
		Yv12UnsupportedModels.add("GT-I9000");
		Yv12UnsupportedModels.add("HTC X315e");

		Yuv420pModels.add("ZTE-T U880");
		Yuv420pModels.add("MT680");
		Yuv420pModels.add("Lenovo A668t");
	}

	static {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			formatMappings[1] = 842094169;
        } else {
            formatMappings[1] = 842094169;
        }
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			formatMappings[0] = 17;
		}else{
			formatMappings[0] = 17;
		}
	}

	/**
	 * Message.what codes for the video service. The methods in this class send OP_START_VIDEO,
	 * OP_STOP_VIDEO, OP_IP, OP_CHECK_CONNECT, OP_PREPARE and OP_SET_CODE_RATE_SWITCH.
	 */
	public static final int OP_GET_CODE_RATE = 1600;
	public static final int OP_GET_FRAME_RATE = 1601;
	public static final int OP_GET_BYTES_SEND = 1602;
	public static final int OP_GET_BYTES_RECV = 1603;
	public static final int OP_GET_RTT = 1604;
	public static final int OP_GET_PLAY_DELAY = 1605;
	public static final int OP_GET_LOSS_RATE = 1606;
	public static final int OP_GET_LOSS_COUNT = 1607;
	public static final int OP_GET_IFRAME_INTERVAL = 1608;
	public static final int OP_GET_CODEC_TYPE = 1609;

	public static final int OP_SET_CODE_RATE_SWITCH = 1800; 

	public static final int OP_START_VIDEO = 1000;
	public static final int OP_STOP_VIDEO = 1100;
	public static final int OP_IP = 1200;
	public static final int OP_RESET_SERVER_LIST = 1201;
	public static final int OP_ADD_SERVER_LIST = 1202;
	public static final int OP_REMOVE_SERVER_LIST = 1203;
	public static final int OP_CHECK_CONNECT = 1301;
	public static final int OP_SET_RESOLUTION = 1500;
	public static final int OP_PREPARE = 1300;

	public static final int OP_FIRST_IFRAME_ARRIVE = 5002;
	public static final int OP_NETWORK_CONNECTED = 5003;
	public static final int OP_NETWORK_DISCONNECTED = 5004;
	public static final int OP_REMOTE_VIDEO_RESOLUTION_CHANGED = 5005;
	public static final int OP_CAMERRA_RESOLUTION_SET = 5006;
	public static final int OP_CAMERRA_OPEN_ERROR = 5007;
	public static final int OP_REFRESH_STATISTICS=5008;

	public static final int OP_STATE_P2P_CONNECTED = 9000;
	public static final int OP_STATE_P2P_DISCONNECTED = 9001;
	
	public static final int OP_NEW_IMAGE_RECEIVED = 6001;
	public static final int OP_INVALID_CAMERA_INDEX = 6002;

	/**
	 * Values meant for setDisplayAutoFleshMode, which stores them in mDispalyAutoFleshSetting
	 * without checking the range.
	 */
	public static final int DISPLAY_AUTO_FLESH_NONE = 0;
	public static final int DISPLAY_AUTO_FLESH_HALF = 5;
	public static final int DISPLAY_AUTO_FLESH_FULL = 10;

	/**
	 * Multiplies each vertex by uMVPMatrix. It passes the texture coordinate and both border
	 * widths through unchanged, so the fragment shaders get them per fragment.
	 */
	private static final String vertexShaderCode = 
			"uniform mat4 uMVPMatrix;" + 
			"attribute vec4 position;" + 
			"attribute mediump vec4 textureCoordinate;" + 
			"attribute mediump float xBorderInput;" + 
			"attribute mediump float yBorderInput;" + 
			"varying mediump vec2 coordinate;" +
			"varying mediump float xBorder;" + 
			"varying mediump float yBorder;" + 
			"void main()" +
			"{" + 
			"    gl_Position = uMVPMatrix * position;" + 
			"    coordinate = textureCoordinate.xy;" + 
			"    xBorder = xBorderInput;" + 
			"    yBorder = yBorderInput;" + 
			"}"; 

	/**
	 * Paints white any fragment whose coordinate lies within xBorder of the left or right edge or
	 * within yBorder of the top or bottom edge. Other fragments read Y, U and V from three
	 * single-channel textures, subtract 0.0625 from Y and 0.5 from U and V, then apply a
	 * column-major mat3: R = 1.164Y + 1.596V, G = 1.164Y - 0.391U - 0.813V, B = 1.164Y + 2.018U.
	 * For example, samples Y=0.0625 and U=V=0.5 give RGB 0,0,0.
	 */
	private static final String fragmentShaderCode =
			"precision mediump float;" +
			"varying  mediump float xBorder;" + 
			"varying  mediump float yBorder;" +
			"uniform sampler2D SamplerY;" +
			"uniform sampler2D SamplerU;" +
			"uniform sampler2D SamplerV;" +
			"varying mediump vec2 coordinate;" +
			"void main()" +
			"{" + 
			"    mediump vec3 yuv;" + 
			"    mediump vec3 rgb;" + 
			"    if(coordinate.x < xBorder || coordinate.x > (1.0-xBorder) || coordinate.y < yBorder || coordinate.y > (1.0-yBorder)) {" + 
			"        gl_FragColor = vec4(1.0, 1.0, 1.0, 1.0);" + 
			"    } else {" + 
			"        yuv.x = texture2D(SamplerY, coordinate).r;" + 
			"        yuv.y = texture2D(SamplerU, coordinate).r;" + 
			"        yuv.z = texture2D(SamplerV, coordinate).r;" + 
			"        yuv.xyz = yuv.xyz + vec3(-0.0625, -0.5, -0.5);" +
			"        rgb = mat3(  1.164,   1.164,   1.164," +
			"                         0,   -.391,   2.018," +
			"                     1.596,   -.813,       0) * yuv;" +
			"        gl_FragColor = vec4(rgb, 1);" +
			"    }" +
			"}";

	/**
	 * Same as the plain shader, except that U and V are first rewritten as dist_hue = V + 2U and
	 * dist_sat = 2V - U. Gain starts as 0.2 minus a distance of that pair from (0, 0.1035) and is
	 * then scaled and clamped. dist_hue shrinks by (1 - gain) and dist_sat grows by
	 * gain*0.125*dist_sat when that is positive. The two lines that rebuild V and U exactly invert
	 * the rewrite, so a gain of 0 leaves colour unchanged. The raw gain peaks at 0.2, so with the
	 * 2.5 factor the gain never exceeds 0.5. Example: U=V=0 gives dist_sat 0, so the added term is
	 * 0 and the pixel is unchanged.
	 */
	private static final String fragmentShaderCodeAutoFleshHalf =
			"precision mediump float;" +
			"varying  mediump float xBorder;" + 
			"varying  mediump float yBorder;" +
			"uniform sampler2D SamplerY;" +
			"uniform sampler2D SamplerU;" +
			"uniform sampler2D SamplerV;" +
			"varying mediump vec2 coordinate;" +
			"void main()" +
			"{" + 
			"    mediump vec3 yuv;" + 
			"    mediump vec3 rgb;" +
			"\t  mediump float dist_hue;" +
			"    mediump float dist_sat;" +
			"    mediump float abs_dist_hue;" +
			"    mediump float abs_dist_sat;" +
			"    mediump float gain;" +
			"    if(coordinate.x < xBorder || coordinate.x > (1.0-xBorder) || coordinate.y < yBorder || coordinate.y > (1.0-yBorder)) {" + 
			"        gl_FragColor = vec4(1.0, 1.0, 1.0, 1.0);" + 
			"    } else {" + 
			"        yuv.x = texture2D(SamplerY, coordinate).r;" + 
			"        yuv.y = texture2D(SamplerU, coordinate).r;" + 
			"        yuv.z = texture2D(SamplerV, coordinate).r;" + 
			"        yuv.xyz = yuv.xyz + vec3(-0.0625, -0.5, -0.5);" +
			"\t\t dist_hue = yuv.z + 2.0*yuv.y;" +
			"\t\t abs_dist_hue = abs(dist_hue);" +
			"\t\t dist_sat = 2.0*yuv.z - yuv.y;" +
			"\t\t abs_dist_sat = abs(dist_sat - 0.1035);" +
			"\t\t gain = 0.2 - max(abs_dist_hue,abs_dist_sat)  - ((abs_dist_hue + abs_dist_sat)*0.5);" +
			"\t\t gain = gain * 2.5;" +
			"\t\t gain = clamp(gain, 0.0, 1.0);" +
			"\t\t dist_hue = (1.0 - gain)*dist_hue;" +
			"\t\t gain = gain * 0.125 * dist_sat;" +
			"\t\t gain = max(0.0, gain);" +
			"\t\t dist_sat = dist_sat + gain;" +
			"\t\t yuv.z = 0.2*dist_hue + 0.4*dist_sat;" +
			"\t\t yuv.y = 0.4*dist_hue - 0.2*dist_sat;" +
			"        rgb = mat3(  1.164,   1.164,   1.164," +
			"                         0,   -.391,   2.018," +
			"                     1.596,   -.813,       0) * yuv;" +
			"        gl_FragColor = vec4(rgb, 1);" +
			"    }" +
			"}";

	/**
	 * Identical to the half variant except for the 5.0 gain factor, so the peak raw gain of 0.2
	 * becomes a full 1.0. A pixel at exactly dist_hue 0 and dist_sat 0.1035 therefore loses all of
	 * dist_hue here, but only half of it in the half variant.
	 */
	private static final String fragmentShaderCodeAutoFleshFull =
			"precision mediump float;" +
			"varying  mediump float xBorder;" + 
			"varying  mediump float yBorder;" +
			"uniform sampler2D SamplerY;" +
			"uniform sampler2D SamplerU;" +
			"uniform sampler2D SamplerV;" +
			"varying mediump vec2 coordinate;" +
			"void main()" +
			"{" + 
			"    mediump vec3 yuv;" + 
			"    mediump vec3 rgb;" +
			"\t  mediump float dist_hue;" +
			"    mediump float dist_sat;" +
			"    mediump float abs_dist_hue;" +
			"    mediump float abs_dist_sat;" +
			"    mediump float gain;" +
			"    if(coordinate.x < xBorder || coordinate.x > (1.0-xBorder) || coordinate.y < yBorder || coordinate.y > (1.0-yBorder)) {" + 
			"        gl_FragColor = vec4(1.0, 1.0, 1.0, 1.0);" + 
			"    } else {" + 
			"        yuv.x = texture2D(SamplerY, coordinate).r;" + 
			"        yuv.y = texture2D(SamplerU, coordinate).r;" + 
			"        yuv.z = texture2D(SamplerV, coordinate).r;" + 
			"        yuv.xyz = yuv.xyz + vec3(-0.0625, -0.5, -0.5);" +
			"\t\t dist_hue = yuv.z + 2.0*yuv.y;" +
			"\t\t abs_dist_hue = abs(dist_hue);" +
			"\t\t dist_sat = 2.0*yuv.z - yuv.y;" +
			"\t\t abs_dist_sat = abs(dist_sat - 0.1035);" +
			"\t\t gain = 0.2 - max(abs_dist_hue,abs_dist_sat)  - ((abs_dist_hue + abs_dist_sat)*0.5);" +
			"\t\t gain = gain * 5.0;" +
			"\t\t gain = clamp(gain, 0.0, 1.0);" +
			"\t\t dist_hue = (1.0 - gain)*dist_hue;" +
			"\t\t gain = gain * 0.125 * dist_sat;" +
			"\t\t gain = max(0.0, gain);" +
			"\t\t dist_sat = dist_sat + gain;" +
			"\t\t yuv.z = 0.2*dist_hue + 0.4*dist_sat;" +
			"\t\t yuv.y = 0.4*dist_hue - 0.2*dist_sat;" +
			"        rgb = mat3(  1.164,   1.164,   1.164," +
			"                         0,   -.391,   2.018," +
			"                     1.596,   -.813,       0) * yuv;" +
			"        gl_FragColor = vec4(rgb, 1);" +
			"    }" +
			"}";

	/**
	 * Slot count per stream. reset and setSurfaceView start the fill position at 1 and the render
	 * position at 0, so the two positions begin on different slots.
	 */
	static final int PREVIEW_BUFFER_SIZE = 2;
	static final int REMOTE_BUFFER_SIZE = 2;

	private Context mContext = null;
	/**
	 * mMessenger wraps mHandler, so messages sent to it are handled on the handler thread made in
	 * bind. mService is the target of sendMsgToService; unbind clears both.
	 */
	Messenger mMessenger = null;
	Messenger mService = null;
	
	private HandlerThread mHandlerThread = null;
	private Handler mHandler = null;
	boolean mIsBound = false;

	private String m_localPath = "";

	/**
	 * Volatile because resumeCapture and switchCamera test it without holding cameraLock; opening
	 * and releasing go through mCameraCtrl.
	 */
	volatile Camera mCamera = null;
	ReentrantLock cameraLock=new ReentrantLock();
	/**
	 * All sizes default to 320x240. The capture and decode sizes in force at the first
	 * setSurfaceView call fix the preview and remote buffer sizes.
	 */
	int mCaptureWidth = 320;
	int mCaptureHeight = 240;

	int mPerferEncodeWidth = 320;
	int mPerferEncodeHeight = 240;

	int mEncodeWidth = 320;
	int mEncodeHeight = 240;

	int mDecodeWidth = 320;
	int mDecodeHeight = 240;

	/**
	 * Overwritten by setCaptureMaxResolution with no check that the values are positive.
	 */
	int MAX_CAPTURE_WIDTH_LIMIT = 640, MAX_CAPTURE_HEIGHT_LIMIT = 480;

	int mBytesSend;
	int mBytesRecv;
	int mWriteCodeRate;
	int mReadCodeRate;

	boolean portrait = false;
	boolean upsideDown = false;
	boolean mFrontCamera = false;

	boolean mIsPreviewCBInited;
	boolean mPreviewStartedFirstTime;

	/**
	 * startVideo sends mMinCodeRate, mInitCodeRate and mMaxCodeRate to the service as minRate,
	 * curRate and maxRate.
	 */
	int mInitCodeRate = 100000;
	int mMinCodeRate = 50000;
	int mMaxCodeRate = 150000;
	int mEncodeType = 0;
	private int mDecodeType = 0;
	int mRCMethodType = 2;
	int mInitFrameRate = 10;

	int mCameraIndex = 0;

	/**
	 * Dropped to null by stopVideo together with captureData.
	 */
	byte[] convertBuffer, transformedData;

	private ServiceBoundListener mServiceBoundListener;
	VideoStatusListener mVideoStatusListener = null;

	boolean mSupportMutipleCamera = false;

	YYVideo$CameraCtrl mCameraCtrl = new YYVideo$CameraCtrl(this);
	private YYVideo$PreviewCallBack mPreviewCallBack = new YYVideo$PreviewCallBack(this);

	SurfaceView mDummyPreview = null;

	GLSurfaceView mFrontView = null;
	GLSurfaceView mBackView = null;
	YYVideo$GLES10ImageRender backGles10Render = null;
	YYVideo$GLES20ImageRender backGles20Render = null;
	YYVideo$GLES10ImageRender frontGles10Render = null;
	YYVideo$GLES20ImageRender frontGles20Render = null;
	boolean OpenGLES2Supported = false;

	byte[][] remoteYData;
	byte[][] remoteUData;
	byte[][] remoteVData;
	byte[][] remoteRgbData;

	byte[][] previewYData;
	byte[][] previewUData;
	byte[][] previewVData;
	byte[][] previewRgbData;

	/**
	 * Slot indices into the preview and remote arrays, kept in 0..1. They are volatile so that
	 * writes from one thread are seen by another.
	 */
	volatile int previewFillPosition;
	volatile int remoteFillPosition;

	volatile int previewRenderPosition;
	volatile int remoteRenderPosition;

	boolean running = false;
	volatile boolean isPreviewInFront = true;

	int mCaptureSize;
	byte[] captureData;
	boolean captureBufEnabled;
	boolean VideoEncoderInited = false;
	
	int previewFormat = IMAGE_FORMAT_YV12;
	volatile boolean mIsVideoMuted = false;
	
	volatile int mDispalyAutoFleshSetting = DISPLAY_AUTO_FLESH_NONE;
	
	boolean mVideoPlaying;
	
	boolean yv12Supported = false;
	boolean isYuv420p = false;
	String focusMode = Camera.Parameters.FOCUS_MODE_AUTO;
	
	/**
	 * Starts true; fixUVPlanePosition(true) sets it false.
	 */
	boolean swapUVPlane = true;
	boolean openCameraWithCameraId = true;

	private ServiceConnection mConnection = new YYVideo$ServiceConn(this);
	
	ReentrantLock remoteDataLock = new ReentrantLock();
	ReentrantLock previewDataLock = new ReentrantLock();

	/**
	 * Millisecond values used by addCaptureBuffer's throttle. A nextEncodeFrameTime of 0 turns the
	 * wait off.
	 */
	long nextEncodeFrameTime = 0;
	long addBufferTime = 0;
	
	long sysCaptureTime = 0;
	
	/**
	 * Starts paused, and bind forces it back to paused, so resumeCapture is what clears it.
	 */
	boolean mIsCapturePaused = true;
	
	/**
	 * The four clip-space corners; textureVertices gives each corner its texture coordinate.
	 */
	private float squareVertices[] = { 
			-1.0f, -1.0f,
			1.0f, -1.0f,
			-1.0f, 1.0f,
			1.0f, 1.0f, 
	};

	/**
	 * The y axis is flipped against squareVertices: corner (-1,-1) takes texture (0,1). Texture
	 * row 0 therefore lands at the top of the view.
	 */
	private float textureVertices[] = { 
			0.0f, 1.0f,
			1.0f, 1.0f,
			0.0f, 0.0f,
			1.0f, 0.0f, 
	};

	/**
	 * These must stay below the two arrays, because field initializers run in textual order and
	 * makeFloatBuffer would otherwise get null.
	 */
	FloatBuffer squareVerticesBuffer = makeFloatBuffer(squareVertices);
	FloatBuffer textureVerticesBuffer = makeFloatBuffer(textureVertices);
	
	/**
	 * Held by switchViews while it changes which renderer draws the preview.
	 */
	ReentrantLock renderLock = new ReentrantLock();

    /**
     * Loads the native library, then records the context and derived paths. Any context-based
     * method depends on mContext, so the context must not be null.
     */
    public YYVideo(Context context) {
    	try {
            // A missing native library is only logged; construction still completes.
            CPUFeatures.init2();
            initModule();
        } catch (UnsatisfiedLinkError e) {
            Logger.e("yy-media", "### load library failed in YYVideo()!!!", e);
        }
        mContext = context;
        // Sent to the service as the "path" entry by startVideo.
        m_localPath = mContext.getApplicationInfo().dataDir + "/videosdk";

        appPath = context.getFilesDir().getParentFile().toString();
        // Multiple-camera support is assumed only above FROYO.
        mSupportMutipleCamera = (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO ? false : true);
    }

    /**
     * Reports false when either the context or the package manager is null, instead of throwing.
     */
    private boolean checkCameraHardware() {
        if (mContext != null) {
            PackageManager pm = mContext.getPackageManager();
            if (pm != null) {
                return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Requires both an SDK newer than ECLAIR_MR1 and a reqGlEsVersion of at least 0x20000, which
     * is major version 2 in the high 16 bits. Only then does setSurfaceView take the ES 2 path.
     */
    private boolean detectOpenGLES20() {
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = am.getDeviceConfigurationInfo();
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1 && info.reqGlEsVersion >= 0x20000);
    }
    
    /**
     * The bind is asynchronous; the result arrives through mConnection, and mService stays null
     * until then.
     */
    private void doBindService() {
        Logger.info("yy-video", "YYVideo start connect with service");
        Intent intent = new Intent(mContext, YYVideoService.class);
        mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    private void doUnBindService() {
        Logger.info("yy-video", "YYVideo start unbind with service");
        // Does nothing unless mIsBound is true. If bound, it sends a message with what 2 and an
        // empty bundle before unbinding, and then clears the flag so a second call is a no-op.
        if (mIsBound) {
            Message msg = Message.obtain(null, 2);
            msg.replyTo = mService;
            msg.setData(new Bundle());
            sendMsgToService(msg);
            mContext.unbindService(mConnection);
            mIsBound = false;
            Logger.info("yy-video", "YYVideo Unbind with service");
        }
    }
    

	/**
	 * Static and public, so it can run before any instance exists; the constructor also calls it.
	 */
	public static void initModule() {
		// 1 means the CPU supports NEON
		if (CPUFeatures.getArchitecture() == 1) {
			System.loadLibrary("videosdk");
			Logger.info("yy-video", "#### neon videosdk loaded");
		} else {
			System.loadLibrary("videosdk_noneon");
			Logger.info("yy-video", "#### no-neon videosdk loaded");
		}
	}
	
	/**
	 * Allocates 4 bytes per float as a direct buffer in native byte order, which OpenGL can read.
	 * The position is reset to 0 after the put so that reads start at the first float.
	 */
	final FloatBuffer makeFloatBuffer(float[] arr) {
		ByteBuffer bb = ByteBuffer.allocateDirect(arr.length * 4);
		bb.order(ByteOrder.nativeOrder());
		FloatBuffer fb = bb.asFloatBuffer();
		fb.put(arr);
		fb.position(0);
		return fb;
	}
	
	/**
	 * Blanks both slots of every buffer that exists and restarts the slot positions. Y and RGB
	 * become 0, while U and V become byte -128, which is unsigned 128. In the ES 2 shader that
	 * gives 128/255 - 0.5, about 0, so a blank frame shows black without a colour cast.
	 */
	private void reset() {		
		if (remoteYData != null) {
			for (int i = 0; i < REMOTE_BUFFER_SIZE; ++i)
				Arrays.fill(remoteYData[i], (byte)0);
		}
		
		if (remoteUData != null) {
			for (int i = 0; i < REMOTE_BUFFER_SIZE; ++i)
				Arrays.fill(remoteUData[i], (byte)-128);
		}
		
		if (remoteVData != null) {
			for (int i = 0; i < REMOTE_BUFFER_SIZE; ++i)
				Arrays.fill(remoteVData[i], (byte)-128);
		}
		
		if (remoteRgbData != null) {
			for (int i = 0; i < REMOTE_BUFFER_SIZE; ++i)
				Arrays.fill(remoteRgbData[i], (byte)0);
		}	
		
		
		if (previewYData != null) {
			for (int i = 0; i < PREVIEW_BUFFER_SIZE; ++i)
				Arrays.fill(previewYData[i], (byte)0);
		}
		
		if (previewUData != null) {
			for (int i = 0; i < PREVIEW_BUFFER_SIZE; ++i)
				Arrays.fill(previewUData[i], (byte)-128);
		}
		
		if (previewVData != null) {
			for (int i = 0; i < PREVIEW_BUFFER_SIZE; ++i)
				Arrays.fill(previewVData[i], (byte)-128);
		}
		
		if (previewRgbData != null) {
			for (int i = 0; i < PREVIEW_BUFFER_SIZE; ++i)
				Arrays.fill(previewRgbData[i], (byte)0);
		}	
		
		// Sets the same positions that setSurfaceView sets when it allocates: fill at slot 1,
		// render at slot 0.
		previewFillPosition = 1;
		remoteFillPosition = 1;
		previewRenderPosition = 0;
		remoteRenderPosition = 0;
	}
	
	/**
	 * With no service connection the message is logged and dropped. A RemoteException is printed
	 * and swallowed, so callers never learn the send failed.
	 */
	final void sendMsgToService(Message msg) {
		try {
            if (mService != null) {
                mService.send(msg);
            } else {
                Logger.info("yy-video", "send message error");
            }
        } catch (RemoteException e) {
            System.out.println(e.getMessage());
        }
	}

	/**
	 * Tells the listener passed to bind that the service is ready. The listener is null after
	 * unbind, in which case only a log line is written.
	 */
	final void serviceConnected() {
		if (mServiceBoundListener != null) {
			mServiceBoundListener.onServiceBound(true);
			Logger.info("yy-video", "VideoSdk service connected");
		} else {
			Logger.info("yy-video", "VideoSdk service connected but no listener to handle it");
		}
	}

	public boolean IsPreviewInFront() {
		return isPreviewInFront;
	}

	/**
	 * Hands captureData back to the camera, but first delays the hand-back when the next encode is
	 * far enough away.
	 */
	@SuppressLint("NewApi")
	void addCaptureBuffer() {
		if (captureBufEnabled) {
			
			long currentTime = System.currentTimeMillis();
			if( nextEncodeFrameTime!=0 ){
				// Example: nextEncodeFrameTime 1000, currentTime 950 and sysCaptureTime 20 give
				// waitTime 30. That is above 10 ms, so a YYVideo$BufferRequester is posted for 30
				// ms later and no buffer is added now. A waitTime of 10 ms or less falls through
				// and adds the buffer at once.
				long waitTime = nextEncodeFrameTime - currentTime - sysCaptureTime;
				if (waitTime > 10) {
					if( mHandler!=null ){
						// Before bind, or after unbind, mHandler is null and the delayed request
						// is silently skipped.
						mHandler.postDelayed(new YYVideo$BufferRequester(this), waitTime);
					}
					return;
				}
			}
			
			// The camera can be released concurrently by pauseCapture or switchCamera, so the null
			// check and the add must happen under cameraLock.
			cameraLock.lock();
			try{
				if (mCamera != null) {
					mCamera.addCallbackBuffer(captureData);
					addBufferTime = currentTime;
				}
			}finally{
				cameraLock.unlock();
			}
		}
	}

    /**
     * Silently does nothing when no camera is open.
     */
    public void autoFocus(Camera.AutoFocusCallback cb) {
    	cameraLock.lock();
        try {
            if (mCamera != null) {
                mCamera.autoFocus(cb);
            }
        } finally {
            cameraLock.unlock();
        }
    }
	
    /**
     * 绑定到Service
     * 
     * @param listener
     *            notified when the service is connected
     */
    public void bind(ServiceBoundListener listener) {
        if (mContext == null) {
            throw new IllegalStateException(
                    "context==null when bind(),plz re-create YYVideo with context");
        }
        
        Logger.info("yy-video", "YYVideo start, thread Id " + Thread.currentThread().getId());
        mServiceBoundListener = listener;
        
        // Each bind starts a new handler thread. unbind quits it, so bind and unbind must come in
        // pairs, or earlier threads keep running.
        mHandlerThread = new HandlerThread("YYVideo Handler Thread");
        mHandlerThread.start();
        mHandler = new YYVideo$EventHandler(this, mHandlerThread.getLooper());
        mMessenger = new Messenger(mHandler);
        // Capture stays paused after binding until resumeCapture is called.
        mIsCapturePaused = true;
        doBindService();
    }
    
    public void checkConnect() {
    	sendMsgToService(Message.obtain(null, YYVideo.OP_CHECK_CONNECT, 0, 0));
        Logger.info("yy-video", "YYVideo checkConnect");
    }
    
    public void clearPlayingFlag(){
    	mVideoPlaying = false;
    }

	/**
	 * Converts one YV12 frame into 3 bytes per pixel in R, G, B order. The Y plane is followed by
	 * the V plane and then the U plane, and integer coefficients are scaled by 1024. The rgba
	 * array must hold at least width*height*3 bytes.
	 */
	void decodeYV12(byte[] rgba, byte[] yuv420sp, int width, int height) {

		// For 320x240, V starts at byte 76800 and U at byte 76800 + 19200 = 96000.
		int vStart = width * height;
		int uStart = width * height / 4 + vStart;

		//u and v planes contain the same number of pixels as there are in each quadrant of the image.
		int yOffset=0;
		for (int j = 0; j < height; j++) {
			int y1192 = 0;
			int r, g, b, y1, u, v;
			// Rows j and j+1 share one chroma row of width/2 bytes. For width 320, rows 2 and 3
			// both start reading V at vStart + 160.
			int vOffset = vStart  + ((j >> 1) * width / 2);
			int uOffset = uStart + ((j >> 1) * width / 2);
			u=v=0;
			int i=0;
			for(;i<width;){
				y1 = (yuv420sp[yOffset++]& 0xff) - 16;
				if (y1 < 0)
					y1 = 0;
				// one chroma sample is shared by two neighbouring pixels
				if( (i &1) == 0 ){
					v = (yuv420sp[vOffset++] & 0xff) - 128;
					u = (yuv420sp[uOffset++] & 0xff) - 128;
				}
				// 1192, 1634, 833, 400 and 2066 are the shader's coefficients times 1024. For
				// example, Y byte 235 with neutral chroma gives y1 219 and a product of 261048.
				y1192 = 1192 * y1;
				r = (y1192 + 1634 * v);
                g = (y1192 - 833 * v - 400 * u);
                b = (y1192 + 2066 * u);

				// The clamp 262143 is 2^18 - 1, so after the 10-bit shift each channel ends at
				// most 255. The example above gives 261048 >> 10 = 254.
				r = (r < 0) ? 0 : ((r > 262143) ? 262143 : r);
				g = (g < 0) ? 0 : ((g > 262143) ? 262143 : g);
				b = (b < 0) ? 0 : ((b > 262143) ? 262143 : b);

				rgba[j * width * 3 + i * 3] = (byte) (r >> 10 & 0xff);
				rgba[j * width * 3 + i * 3 + 1] = (byte) ((g) >> 10 & 0Xff);
				rgba[j * width * 3 + i * 3 + 2] = (byte) (b >> 10 & 0Xff);
				++i;
			}
		}
    }

    /**
     * Asks the video service to enable or disable code rate switching.
     * 
     * @param enable true or false
     */
	public void enableCodeRateSwitch(boolean enable){
		Logger.info("yy-video", "YYVideo " + (enable ? "enable" : "disable") + " code rate switch");
		// The flag travels in the bundle under the key "enable".
		Message msg = Message.obtain(null, YYVideo.OP_SET_CODE_RATE_SWITCH, 0, 0);
		Bundle b = new Bundle();
		b.putBoolean("enable", enable);
		msg.setData(b);
		sendMsgToService(msg);		
	}
	
	/**
	 * This writes a static field on Reporter, so it affects every YYVideo instance, as do the
	 * other static Reporter setters below.
	 */
	public void enableCongestionControl(boolean enable){
		Logger.e("yy-tcpsend", "enableCongestionControl enable=" + enable);
		Reporter.congestionControlEnabled = enable;
	}
	
	public void enableFecVideo(boolean enable){
		Reporter.getInstance().enableFecVideo(enable);
	}

	public void enableLoopback(boolean enable){
		Reporter.setLoopback(enable);
	}
	
	public void enableP2pInServer(boolean enable){
		Reporter.getInstance().enableP2pInServer(enable);
	}
	
	public void enableP2pVideo(boolean enable){
		Reporter.getInstance().enableP2pVideo(enable);
	}
	
	public void enableVideoInterleave(boolean enable){
		Logger.e("yy-videoencoder", "resetVideoInterleave enable=" + enable);
		Reporter.videoInterleaveEnabled = enable;	
	}
	
    /**
     * The argument is inverted: passing true turns UV swapping off.
     */
    public void fixUVPlanePosition(boolean z){
    	swapUVPlane = !z;
    }

	public int getBandwidth() {
		return Reporter.getStatistics().getBandwidth();
	}
	
    public int getBytesRecv(){
    	return mBytesRecv;
    }
    
    public int getBytesSend(){
    	return mBytesSend;
    }

    public int getCameraCapCount() {
    	return Reporter.getStatistics().getCameraCapCount();
    }

    public int getCameraOpenHeight(){
    	return mCaptureHeight;
    }
    
    public int getCameraOpenWidth(){
    	return mCaptureWidth;
    }
    
    public int getCodeRate() {
    	return Reporter.getEncoder().getCodeRate();
    }
    
    public int getCodecType(){
    	return mEncodeType;
    }
    
	public int getEncodeCount() {
		return Reporter.getStatistics().getEncodeCount();
	}

    public int getFrameRate() {
    	return Reporter.getEncoder().getFrameRate();
    }
    
    public int getIFrameInterval() {
    	return Reporter.getEncoder().getIFrameInterval();
    }
    
    public int getLossPackageCount() {
    	return Reporter.lossStatistics.getLossCount();
    }
    
    /**
     * Gives a whole-number percentage, or -1 when nothing has been lost or received. Example: 5
     * lost and 95 received gives 5*100/100 = 5.
     */
    public int getLossRate() {
    	int lost=Reporter.lossStatistics.getLossCount();
    	int total=lost + Reporter.lossStatistics.getReceivedCount(); 
    	if( total <=0 )
    		return -1;
    	return lost*100/(total);
    }

    //TODO Not Implemented
	public int getPlayDelay() {
		return 0;
	}

    public int getPreviewFormat() {
        return previewFormat;
    }

    public int getReadCodeRate(){
    	return mReadCodeRate;
    }
    
    public int getRemoteHeight(){
    	return mDecodeHeight;
    }

    public int getRemoteWidth(){
    	return mDecodeWidth;
    }

	public int getRtt() {
		return Reporter.getConnection().getRtt();
	}
	
	public long getVideoEncodeBytes() {
		return Reporter.getEncoder().getEncodeBytes();
	}
	
	public int getWriteCodeRate(){
		return mWriteCodeRate;
	}
    
    public boolean isCapturePaused(){
    	return mIsCapturePaused;
    }

	public void muteVideo(boolean mute){
		Logger.info("yy-biz", "YYVideo->muteVideo(" + mute);
	    mIsVideoMuted = mute;
	}
	
    /**
     * 通知当前的网络状况
     * 
     * @param op
     *            op passed to the service
     * @param msiList
     *            当前的可用网络
     */
    public void networkOP(int op, List<IPInfo> msiList) {
    	// msiList must not be null, because its size is read for the log line before anything is
    	// sent.
    	Logger.info("yy-video", "YYVideo Op:" + op + " YYVideo msiList:"
                + msiList.size());
        Message msg = Message.obtain(null, YYVideo.OP_IP, 0, 0);
        Bundle b = new Bundle();
        int idx = 0;
        for (IPInfo msi : msiList) {
            // Entries are stored under the keys "0", "1", … in list order, and "SIZE" tells the
            // receiver how many keys to read back.
            b.putSerializable(String.valueOf(idx++), msi);
        }
        
        b.putInt("OP", op);
        b.putInt("SIZE", msiList.size());
        msg.setData(b);
        sendMsgToService(msg);
    }

    public void pauseCapture(){
        // Only acts while capture is running, so repeated pauses are harmless. It releases the
        // camera under cameraLock, then releases the encoder and marks it uninitialised.
        if( !mIsCapturePaused ){
        	cameraLock.lock();
        	try{
        		mCameraCtrl.safeReleaseCamera();
        	}finally{
        		cameraLock.unlock();
        	}     	
            Reporter.getEncoder().release();
            VideoEncoderInited = false;
            mIsCapturePaused = true;
        }
    }

    /**
     * 设置prepare
     * 
     * @param uid
     *            用户id
     * @param sid
     *            频道号
     */
	public void prepare(int uid, int sid, int localMid, int remoteMid, int netSeq, byte[] cookie) {
		Message msg = Message.obtain(null, YYVideo.OP_PREPARE, 0, 0);
        Bundle b = new Bundle();
        b.putInt("uid", uid);
        b.putInt("sid", sid);
        b.putInt("localMid", localMid);
        b.putInt("remoteMid", remoteMid);
        b.putByteArray("cookie", cookie);
        // netSeq is sent under the key "loginstamp", not under its own name.
        b.putInt("loginstamp", netSeq);
        msg.setData(b);
        sendMsgToService(msg);
        Logger.info("yy-video", "YYVideo prepare");
    }
	
    public void resumeCapture(){
        // Reopens the camera only when the preview surface callback has set mIsPreviewCBInited and
        // no camera is open. Otherwise only the flags change.
        if( mIsCapturePaused ){
        	mPreviewStartedFirstTime = true;
	            if (mIsPreviewCBInited) {
	            	if( mCamera == null ){
	            		cameraLock.lock();
	            		try{
	            			mCameraCtrl.openCamerma();
	            		}finally{
	            			cameraLock.unlock();
	            		}
	            	}
	                
	            }
        	mIsCapturePaused = false;
        }
    }

	/**
	 * Only stored here. switchCamera compares a requested id against it to decide whether
	 * reopening can be skipped.
	 */
	public void setCameraIndex(int index) {
		this.mCameraIndex = index;
	}

    public void setCaptureMaxResolution(int maxWidth, int maxHeight) {
        this.MAX_CAPTURE_WIDTH_LIMIT = maxWidth;
        this.MAX_CAPTURE_HEIGHT_LIMIT = maxHeight;
    }
    
    public void setCodeRateRange(int minCodeRate,int maxCodeRate){
    	this.mMinCodeRate=minCodeRate;
    	this.mMaxCodeRate=maxCodeRate;
    }

	public void setCongestionControlMod(int mod) {
		Logger.e("yy-tcpsend", "setCongestionControlMod mode=" + mod);
		Reporter.congestionControlMode = mod;
	}

    public void setDecodeType(int mType){
    	this.mDecodeType=mType;
    }
    
	public void setDisplayAutoFleshMode(int mode){
		Logger.info("yy-biz", "YYVideo->setDisplayAutoFleshMode(" + mode);
		mDispalyAutoFleshSetting = mode;
	}

    public void setEncodeType(int mType){
    	this.mEncodeType=mType;
    }
    
    public void setFocusMode(String mode){
    	focusMode = mode;
    }
    
    public void setFrameWriter(boolean localOrRemote, String statsFileName, String yuvFileName){
    	Reporter.getInstance().setFrameWriter(localOrRemote, statsFileName,yuvFileName);
    }
    
    public void setInitCodeRate(int initCodeRatek) {
    	this.mInitCodeRate = initCodeRatek;
    }
    
    public void setInitFrameRate(int initFrameRate){
    	this.mInitFrameRate=initFrameRate;
    }
    
    /**
     * @param iscaller true or false
     */
    public void setIsCaller(boolean iscaller){
    	Reporter.getInstance().setIsCaller(iscaller);
    }

	public void setLogHandle(LogHandler logHandler){
		Logger.setLogHandler(logHandler);
	}

	/**
	 * 设置日志输出等级
	 * @param logLevel log level.
	 */
	public void setLogLevel(int logLevel){
		Logger.setLogLevel(logLevel);
	}
	
	public void setOpenCameraWithCameraId(boolean v){
		this.openCameraWithCameraId = v;
	}

	/**
	 * 设置需要采集的图片分辨率
	 * @param width
	 * @param height
	 */
    public void setPreferEncodeResolution(int width, int height) {
    	this.mPerferEncodeWidth=width;
    	this.mPerferEncodeHeight=height;
    }
    
    public void setPreviewFormat(int format){
    	// Rejects anything but the two IMAGE_FORMAT_ values, so previewFormat can always index
    	// formatMappings.
    	if( format!= IMAGE_FORMAT_NV21 && format!= IMAGE_FORMAT_YV12){
    		throw new IllegalArgumentException("preview format should be one of NV21 and YV12");
    	}
    	previewFormat = format;
    }

    public void setRCMethod(int rcMethod)
    {
        mRCMethodType = rcMethod;
    }
    
	/**
	 * Picks the GL path, attaches one renderer per view and registers the surface callback on the
	 * dummy preview. Because of the null checks, buffers are sized once, from the capture and
	 * decode sizes in force at the first call.
	 */
	@SuppressLint("NewApi")
	public void setSurfaceView(SurfaceView preview, GLSurfaceView frontView,
			GLSurfaceView backView) {
		if (detectOpenGLES20()) {
			Logger.e("yy-video", "opengl es version: 2");
			OpenGLES2Supported = true;
			
			backView.setEGLContextClientVersion(2);
			backGles20Render = new YYVideo$GLES20ImageRender(this);
			
			frontView.setEGLContextClientVersion(2);
			frontGles20Render = new YYVideo$GLES20ImageRender(this);	
			
			if (remoteYData == null) {
				// At the default 320x240 each Y slot is 76800 bytes and each U and V slot is 19200
				// bytes.
				remoteYData = new byte[REMOTE_BUFFER_SIZE][mDecodeHeight*mDecodeWidth];
				
				remoteUData = new byte[REMOTE_BUFFER_SIZE][mDecodeHeight*mDecodeWidth/4];
				remoteVData = new byte[REMOTE_BUFFER_SIZE][mDecodeHeight*mDecodeWidth/4];
				
				Arrays.fill(remoteUData[0], (byte)-128);
				Arrays.fill(remoteVData[0], (byte)-128);
				
				previewYData = new byte[PREVIEW_BUFFER_SIZE][mCaptureHeight*mCaptureWidth];
				
				previewUData = new byte[PREVIEW_BUFFER_SIZE][mCaptureHeight*mCaptureWidth/4];
				previewVData = new byte[PREVIEW_BUFFER_SIZE][mCaptureHeight*mCaptureWidth/4];	
				
				Arrays.fill(previewUData[0], (byte)-128);
				Arrays.fill(previewVData[0], (byte)-128);	
				
				previewFillPosition = 1;
				remoteFillPosition = 1;
				previewRenderPosition = 0;
				remoteRenderPosition = 0;
			}
			frontGles20Render.setDrawPreview(isPreviewInFront);
			frontView.setRenderer(frontGles20Render);

			backGles20Render.setDrawPreview(!isPreviewInFront);
			backView.setRenderer(backGles20Render);

		}
		else {
			Logger.e("yy-video", "opengl es version: 1");
			OpenGLES2Supported = false;
			backGles10Render = new YYVideo$GLES10ImageRender(this);
			frontGles10Render = new YYVideo$GLES10ImageRender(this);
			
			if (remoteRgbData == null) {
				// Packed RGB uses 3 bytes per pixel, which is 230400 bytes per slot at 320x240.
				remoteRgbData = new byte[REMOTE_BUFFER_SIZE][mDecodeHeight*mDecodeWidth*3];
				previewRgbData = new byte[PREVIEW_BUFFER_SIZE][mCaptureHeight*mCaptureWidth*3];	
				
				previewFillPosition = 1;
				remoteFillPosition = 1;
				previewRenderPosition = 0;
				remoteRenderPosition = 0;
			}
			frontGles10Render.setDrawPreview(isPreviewInFront);
			frontView.setRenderer(frontGles10Render);

			backGles10Render.setDrawPreview(!isPreviewInFront);
			backView.setRenderer(backGles10Render);

		}
		// Frames are drawn only when requestRender is called, not continuously.
		backView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		frontView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

		// Removing the callback before adding it keeps repeated calls from registering
		// mPreviewCallBack twice on the same holder.
		preview.getHolder().removeCallback(mPreviewCallBack);
		preview.getHolder().addCallback(mPreviewCallBack);
		preview.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		mDummyPreview = preview;

		mFrontView = frontView;
		mBackView = backView;

	}

	public void setVideoStatusListener(VideoStatusListener listener) {
		mVideoStatusListener = listener;
	}
	
	/**
	 * set border width of front/back view
	 * @param view
	 * @param borderWidth
	 */
	public void setViewBorderWidth(GLSurfaceView view, int borderWidth) {
		// Needs setSurfaceView to have run first, since mBackView and mFrontView are null before
		// that. Any view other than those two is rejected.
		if (mBackView.equals(view)) {
			if (OpenGLES2Supported)
				backGles20Render.setBorderWidth(borderWidth);
			else
				backGles10Render.setBorderWidth(borderWidth);
		}
		else if (mFrontView.equals(view)) {
			if (OpenGLES2Supported)
				frontGles20Render.setBorderWidth(borderWidth);
			else
				frontGles10Render.setBorderWidth(borderWidth);
		}
		else {
			throw new IllegalArgumentException("The view param is invalid");
		}
	}
	
    /**
     * The capture width and height are sent as they stand at this moment, so resolution changes
     * must come before this call.
     */
    public void startVideo(){
    	mVideoPlaying = false;
    	mPreviewStartedFirstTime = true;
		running = true;
    	Message msg = Message.obtain(null, YYVideo.OP_START_VIDEO, 0, 0);
        Bundle b = new Bundle();
        b.putString("path", m_localPath);
        b.putInt("decode", mDecodeType);
        b.putInt("minRate", mMinCodeRate);
        b.putInt("curRate", mInitCodeRate);
        b.putInt("maxRate", mMaxCodeRate);
        b.putInt("width", mCaptureWidth);
        b.putInt("height", mCaptureHeight);
        
        msg.setData(b);
        sendMsgToService(msg);
        
        Logger.info("yy-video", "VideoSdk start service");   
    }

	/**
	 * Tears down in this order: surface callback, encoder, camera, capture buffers, preview
	 * buffers; then it tells the service to stop.
	 */
	public void stopVideo() {
		Logger.info("yy-video", "VideoSdk stop service");    
		running = false;
		if( mDummyPreview!=null )
			mDummyPreview.getHolder().removeCallback(mPreviewCallBack);
		Reporter.getEncoder().release();
		VideoEncoderInited = false;
		mCameraCtrl.safeReleaseCamera();
		
		convertBuffer = null;			
		captureData = null;
		transformedData = null;
	
		
		// Preview buffers for the active GL path are dropped under previewDataLock, so any holder
		// of that lock never sees them disappear partway through its work.
		previewDataLock.lock();
		if (OpenGLES2Supported) {
			previewYData = null;
			previewUData = null;
			previewVData = null;
		}
		else 
			previewRgbData = null;
		previewDataLock.unlock();		
    	
    	Message msg = Message.obtain(null, YYVideo.OP_STOP_VIDEO, 0, 0);
        Bundle b = new Bundle();
        msg.setData(b);
        sendMsgToService(msg);
    }
    
    /**
     * Opens the given camera at the preferred encode size, not at the current capture size.
     */
    public boolean switchCamera(int index){
    	return switchCamera(index,mPerferEncodeWidth,mPerferEncodeHeight);
    }

	public boolean switchCamera(int cameraId, int width, int height) {
		cameraLock.lock();
		try{
			// Nothing is reopened when the same camera is already open at the same capture size.
			if( cameraId == mCameraIndex && mCamera!=null && width==mCaptureWidth && height==mCaptureHeight ){
				return true;
			}
			mCameraCtrl.safeReleaseCamera();
			Logger.info("yy-video", "switch cam:"+cameraId+" "+width+" "+height);
			try{
				boolean result = mCameraCtrl.openCamerma(cameraId, width, height);
				return result;
			}catch(YYVideo$InvalidCameraIndexException e){
				// fall back to the first camera
				if (cameraId == 0) {
					return false;
				}
				// When the requested index is invalid, it falls back to camera 0 and records 0 as
				// the current index, even if that fallback also fails.
				mCameraIndex = 0;
				try {
					return mCameraCtrl.openCamerma(mCameraIndex, width, height);
				} catch (YYVideo$InvalidCameraIndexException eQuit) {
					// the first camera is not available either
				}
			}
		}finally{
			cameraLock.unlock();
		}
		// Reached only when both the requested camera and camera 0 fail, so no camera is open.
		return false;
	}
	
	/**
	 * The flag flips even when video is not running, so the next setSurfaceView applies the new
	 * arrangement. Renderers are updated only while running.
	 */
	public void switchViews() {
		isPreviewInFront = !isPreviewInFront;	
		if (running) {
			renderLock.lock();
			if (OpenGLES2Supported) {
				backGles20Render.setDrawPreview(!isPreviewInFront);
				frontGles20Render.setDrawPreview(isPreviewInFront);
			}
			else {
				backGles10Render.setDrawPreview(!isPreviewInFront);
				frontGles10Render.setDrawPreview(isPreviewInFront);
			}
			
			renderLock.unlock();
			
			// Both views redraw at once because of RENDERMODE_WHEN_DIRTY; without these calls the
			// swap would not show until the next frame arrives.
			mBackView.requestRender();
			mFrontView.requestRender();
		}
	}
	
    public void unbind() {
        Logger.info("yy-video", "YYVideo release");
        mServiceBoundListener = null;
        // stopVideo must run before mService is cleared, so that its stop message can still reach
        // the service.
        stopVideo();
        doUnBindService();
        if (mHandlerThread != null) {
            mHandlerThread.quit();
            mHandlerThread = null;
        }
        mHandler = null;
        mMessenger = null;
        mService = null;
        // Remote buffers for the active GL path are dropped under remoteDataLock, which mirrors
        // how stopVideo drops the preview buffers.
        remoteDataLock.lock();
		if (OpenGLES2Supported) {
			remoteYData = null;
			remoteUData = null;
			remoteVData = null;
		}
		else 
			remoteRgbData = null;
		remoteDataLock.unlock();
		   	    
        mDummyPreview = null;
        mFrontView = null;
        mBackView = null;
    }
}
