/*
 * Captures camera preview frames, rewrites each one in place to a Y, V, U plane order, shows it in
 * one GL view and passes it to the shared video encoder, while remote frames that a bound service
 * announces are shown in a second GL view. bind() starts a worker thread whose EventHandler
 * receives the service's messages, and the public start, stop, prepare and network calls send
 * messages back through sendMsgToService. setSurfaceView() picks a GLES 2.0 renderer that samples
 * Y, U and V textures or a GLES 1.0 renderer that draws RGB converted in software, and hooks the
 * hidden SurfaceView whose callbacks open and release the camera through CameraCtrl. Local and
 * remote pictures each use two-slot buffers guarded by their own lock, with a fill index written
 * by the producer and a render index read by the renderer. Capture pacing, auto focus and the
 * low-quality monitor run as tasks posted on the worker thread's handler.
 */
package com.lorlator.mobile.videosdk;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.opengl.GLES10;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.yy.mobile.util.CPUFeatures;
import com.lorlator.mobile.util.Log;
import com.lorlator.mobile.util.SdkEnvironment;
import com.lorlator.mobile.video.codec.IVideoEncoder;
import com.lorlator.mobile.video.env.Env;

import java.lang.reflect.Array;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class YYVideo
{
  /**
   * Message codes: 1000 through 1800 are sent to the service as Message.what, and codes from 5002
   * upward are handled in EventHandler or passed on to OnVideoStatusListener; the code sends and
   * matches the literal numbers, so editing a constant here changes no behaviour.
   */
  public static final int OP_START_VIDEO = 1000;
  public static final int OP_STOP_VIDEO = 1100;
  public static final int OP_STOP_VIDEO_STAT = 1101;
  public static final int OP_IP = 1200;
  public static final int OP_RESET_SERVER_LIST = 1201;
  public static final int OP_ADD_SERVER_LIST = 1202;
  public static final int OP_REMOVE_SERVER_LIST = 1203;
  public static final int OP_PREPARE = 1300;
  public static final int OP_CHECK_CONNECT = 1301;
  public static final int OP_HANDLE_REGET = 1302;
  public static final int OP_SET_RESOLUTION = 1500;
  public static final int OP_FIRST_IFRAME_ARRIVE = 5002;
  public static final int OP_NETWORK_CONNECTED = 5003;
  public static final int OP_NETWORK_DISCONNECTED = 5004;
  public static final int OP_REMOTE_VIDEO_RESOLUTION_CHANGED = 5005;
  public static final int OP_CAMERRA_RESOLUTION_SET = 5006;
  public static final int OP_CAMERRA_OPEN_ERROR = 5007;
  public static final int OP_REFRESH_STATISTICS = 5008;
  public static final int OP_REFRESH_LOSS_RATE = 5009;
  public static final int OP_NETWORK_RECONNECTING = 5010;
  public static final int OP_NETWORK_REQUEST_REGET = 5011;
  public static final int OP_INVALID_CAMERA_INDEX = 6002;
  public static final int OP_NEW_IMAGE_RECEIVED = 6001;
  public static final int OP_LOCAL_OPEN_AUTO_FLESH = 11001;
  public static final int OP_REMOTE_OPEN_AUTO_FLESH = 11000;
  public static final int OP_LOW_VIDEO_QUALITY = 10000;
  public static final int OP_NORMAL_VIDEO_QUALITY = 10001;
  public static final int OP_STATE_P2P_CONNECTED = 9000;
  public static final int OP_STATE_P2P_DISCONNECTED = 9001;
  /**
   * Auto flesh levels; GLES20ImageRender.getProgram maps 5 to the half shader, 10 to the full
   * shader and any other value, 0 included, to the plain shader.
   */
  public static final int DISPLAY_AUTO_FLESH_NONE = 0;
  public static final int DISPLAY_AUTO_FLESH_HALF = 5;
  public static final int DISPLAY_AUTO_FLESH_FULL = 10;
  /**
   * Values accepted by setPreviewEncodeResolutionSelectionMode; getOptimalPreviewSize treats 1 as
   * aspect-driven targets around 320x240 and any other value as the capture-limit search.
   */
  public static final int PREVIEW_ENCODE_RESOLUTION_SELECTION_MODE1 = 1;
  public static final int PREVIEW_ENCODE_RESOLUTION_SELECTION_MODE2 = 2;
  public static final int CONGESTION_CONTROL_MOD1 = 1;
  public static final int CONGESTION_CONTROL_MOD2 = 2;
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
  /**
   * Parent of the app's files directory; static, so each constructor call overwrites it for all
   * instances.
   */
  public static String appPath;
  /**
   * Matched exactly against Build.MODEL in openCamerma; a model on this list never gets the YV12
   * preview format, whatever was requested.
   */
  public static final List<String> Yv12UnsupportedModels = new ArrayList();

  /**
   * Matched against Build.MODEL only when NV21 is chosen; for these models onPreviewFrame swaps
   * the two quarter-size chroma planes instead of de-interleaving them.
   */
  public static final List<String> Yuv420pModels = new ArrayList();
  /**
   * Matches the three programs GLES20ImageRender builds, though that class sizes its arrays with
   * the literal 3.
   */
  static final int PROGRAM_COUNT = 3;
  /**
   * Values accepted by setPreviewFormat; they also index formatMappings.
   */
  public static final int IMAGE_FORMAT_NV21 = 0;
  public static final int IMAGE_FORMAT_YV12 = 1;
  /**
   * Slot counts of the local and remote double buffers; allocation and index arithmetic use the
   * literal 2.
   */
  static final int PREVIEW_BUFFER_SIZE = 2;
  static final int REMOTE_BUFFER_SIZE = 2;
  /**
   * Vertex shader: transforms the quad by uMVPMatrix and passes the texture coordinate and both
   * border fractions unchanged to the fragment stage.
   */
  private static final String vertexShaderCode = "uniform mat4 uMVPMatrix;attribute vec4 position;attribute mediump vec4 textureCoordinate;attribute mediump float xBorderInput;attribute mediump float yBorderInput;varying mediump vec2 coordinate;varying mediump float xBorder;varying mediump float yBorder;void main(){    gl_Position = uMVPMatrix * position;    coordinate = textureCoordinate.xy;    xBorder = xBorderInput;    yBorder = yBorderInput;}";
  /**
   * Plain fragment shader: a texel within xBorder or yBorder of any edge is painted white;
   * otherwise the offsets -0.0625, -0.5, -0.5 are removed and the column-major matrix gives R =
   * 1.164Y + 1.596V, G = 1.164Y - 0.391U - 0.813V, B = 1.164Y + 2.018U.
   */
  private static final String fragmentShaderCode = "precision mediump float;varying  mediump float xBorder;varying  mediump float yBorder;uniform sampler2D SamplerY;uniform sampler2D SamplerU;uniform sampler2D SamplerV;varying mediump vec2 coordinate;void main(){    mediump vec3 yuv;    mediump vec3 rgb;    if(coordinate.x < xBorder || coordinate.x > (1.0-xBorder) || coordinate.y < yBorder || coordinate.y > (1.0-yBorder)) {        gl_FragColor = vec4(1.0, 1.0, 1.0, 1.0);    } else {        yuv.x = texture2D(SamplerY, coordinate).r;        yuv.y = texture2D(SamplerU, coordinate).r;        yuv.z = texture2D(SamplerV, coordinate).r;        yuv.xyz = yuv.xyz + vec3(-0.0625, -0.5, -0.5);        rgb = mat3(  1.164,   1.164,   1.164,                         0,   -.391,   2.018,                     1.596,   -.813,       0) * yuv;        gl_FragColor = vec4(rgb, 1);    }}";
  /**
   * Half-strength variant: chroma is mapped to h = V + 2U and s = 2V - U, a gain largest near h =
   * 0, s = 0.1035 is scaled by 2.5 and clamped to 0..1, h shrinks by (1 - gain), s grows by gain *
   * 0.125 * s when that is positive, and V = 0.2h + 0.4s, U = 0.4h - 0.2s maps back. With gain 0
   * that inverse returns the original U and V exactly.
   */
  private static final String fragmentShaderCodeAutoFleshHalf = "precision mediump float;varying  mediump float xBorder;varying  mediump float yBorder;uniform sampler2D SamplerY;uniform sampler2D SamplerU;uniform sampler2D SamplerV;varying mediump vec2 coordinate;void main(){    mediump vec3 yuv;    mediump vec3 rgb;\t  mediump float dist_hue;    mediump float dist_sat;    mediump float abs_dist_hue;    mediump float abs_dist_sat;    mediump float gain;    if(coordinate.x < xBorder || coordinate.x > (1.0-xBorder) || coordinate.y < yBorder || coordinate.y > (1.0-yBorder)) {        gl_FragColor = vec4(1.0, 1.0, 1.0, 1.0);    } else {        yuv.x = texture2D(SamplerY, coordinate).r;        yuv.y = texture2D(SamplerU, coordinate).r;        yuv.z = texture2D(SamplerV, coordinate).r;        yuv.xyz = yuv.xyz + vec3(-0.0625, -0.5, -0.5);\t\t dist_hue = yuv.z + 2.0*yuv.y;\t\t abs_dist_hue = abs(dist_hue);\t\t dist_sat = 2.0*yuv.z - yuv.y;\t\t abs_dist_sat = abs(dist_sat - 0.1035);\t\t gain = 0.2 - max(abs_dist_hue,abs_dist_sat)  - ((abs_dist_hue + abs_dist_sat)*0.5);\t\t gain = gain * 2.5;\t\t gain = clamp(gain, 0.0, 1.0);\t\t dist_hue = (1.0 - gain)*dist_hue;\t\t gain = gain * 0.125 * dist_sat;\t\t gain = max(0.0, gain);\t\t dist_sat = dist_sat + gain;\t\t yuv.z = 0.2*dist_hue + 0.4*dist_sat;\t\t yuv.y = 0.4*dist_hue - 0.2*dist_sat;        rgb = mat3(  1.164,   1.164,   1.164,                         0,   -.391,   2.018,                     1.596,   -.813,       0) * yuv;        gl_FragColor = vec4(rgb, 1);    }}";
  /**
   * Full-strength variant, identical except the gain is scaled by 5.0; a raw gain of 0.1 becomes
   * 0.25 in the half shader and 0.5 here, so the clamp at 1 is reached twice as fast.
   */
  private static final String fragmentShaderCodeAutoFleshFull = "precision mediump float;varying  mediump float xBorder;varying  mediump float yBorder;uniform sampler2D SamplerY;uniform sampler2D SamplerU;uniform sampler2D SamplerV;varying mediump vec2 coordinate;void main(){    mediump vec3 yuv;    mediump vec3 rgb;\t  mediump float dist_hue;    mediump float dist_sat;    mediump float abs_dist_hue;    mediump float abs_dist_sat;    mediump float gain;    if(coordinate.x < xBorder || coordinate.x > (1.0-xBorder) || coordinate.y < yBorder || coordinate.y > (1.0-yBorder)) {        gl_FragColor = vec4(1.0, 1.0, 1.0, 1.0);    } else {        yuv.x = texture2D(SamplerY, coordinate).r;        yuv.y = texture2D(SamplerU, coordinate).r;        yuv.z = texture2D(SamplerV, coordinate).r;        yuv.xyz = yuv.xyz + vec3(-0.0625, -0.5, -0.5);\t\t dist_hue = yuv.z + 2.0*yuv.y;\t\t abs_dist_hue = abs(dist_hue);\t\t dist_sat = 2.0*yuv.z - yuv.y;\t\t abs_dist_sat = abs(dist_sat - 0.1035);\t\t gain = 0.2 - max(abs_dist_hue,abs_dist_sat)  - ((abs_dist_hue + abs_dist_sat)*0.5);\t\t gain = gain * 5.0;\t\t gain = clamp(gain, 0.0, 1.0);\t\t dist_hue = (1.0 - gain)*dist_hue;\t\t gain = gain * 0.125 * dist_sat;\t\t gain = max(0.0, gain);\t\t dist_sat = dist_sat + gain;\t\t yuv.z = 0.2*dist_hue + 0.4*dist_sat;\t\t yuv.y = 0.4*dist_hue - 0.2*dist_sat;        rgb = mat3(  1.164,   1.164,   1.164,                         0,   -.391,   2.018,                     1.596,   -.813,       0) * yuv;        gl_FragColor = vec4(rgb, 1);    }}";
  /**
   * Preview format values handed to Camera.Parameters, indexed by IMAGE_FORMAT_NV21 and
   * IMAGE_FORMAT_YV12.
   */
  private static final int[] formatMappings = new int[2];

  static {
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
    Yv12UnsupportedModels.add("GT-N7005");
    Yv12UnsupportedModels.add("Lenovo S899t");
    Yv12UnsupportedModels.add("KFTT");
    Yv12UnsupportedModels.add("HTC Sensation XE with Beats Audio Z715e");
    Yuv420pModels.add("ZTE-T U880");
    Yuv420pModels.add("MT680");
    Yuv420pModels.add("Lenovo A668t");

    // camera preview format values: index 1 is YV12, index 0 is NV21
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
      formatMappings[1] = 842094169;
    } else {
      formatMappings[1] = 842094169;
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
      formatMappings[0] = 17;
    } else {
      formatMappings[0] = 17;
    }
  }

  /**
   * Set by openCamerma when callback buffers are used; while false addCaptureBuffer does nothing
   * and the camera supplies its own buffers.
   */
  boolean captureBufEnabled;
  /**
   * Quarter-size output of resampleHalfImage, allocated only while mResampleHalf is set.
   */
  byte[] mResampleImage;
  /**
   * Scratch space the size of one chroma plane, a quarter of the luma plane, used when chroma
   * planes are swapped or NV21 chroma is de-interleaved.
   */
  byte[] convertBuffer;
  /**
   * Callback buffer of mCaptureSize bytes, queued whenever the encoder offers no buffer of its own
   * and always while resampling.
   */
  byte[] captureData;
  /**
   * Target of the portrait rotations, sized mCaptureSize; each rotated frame is copied back into
   * the camera buffer.
   */
  byte[] transformedData;
  /**
   * Bytes in one 4:2:0 capture frame, width * height * 3 / 2; 320x240 gives 115200.
   */
  int mCaptureSize;
  /**
   * Preview size in the camera's own orientation, chosen by getOptimalPreviewSize; local buffers
   * sized from it are rebuilt in openCamerma when it changes.
   */
  int mCaptureWidth = 320;
  int mCaptureHeight = 240;
  /**
   * Caller's preferred encode size; openCamerma() and switchCamera(int) pass it as the requested
   * capture size, and selection mode 2 scales it onto the chosen preview size.
   */
  int mPreferEncodeWidth = 320;
  int mPreferEncodeHeight = 240;

  /**
   * Encode size actually used, written by getOptimalPreviewSize as a multiple of 16 or capped at
   * the preview size.
   */
  int mEncodeWidth = 320;
  int mEncodeHeight = 240;
  /**
   * Remote frame size, replaced by EventHandler when a frame of another size arrives; the remote
   * buffers are sized from it.
   */
  int mDecodeWidth = 320;
  int mDecodeHeight = 240;
  /**
   * Upper bound on the preview size in selection mode 2, compared with sizes already swapped for
   * portrait.
   */
  int mMaxCaptureWidthLimit = 640;
  int mMaxCaptureHeightLimit = 480;

  private boolean mPreviewStartedFirstTime;
  /**
   * Derived from the camera's mounting orientation in openCamerma: 0 and 180 set portrait, 180 and
   * 270 set upsideDown.
   */
  private boolean portrait = false;

  private boolean upsideDown = false;

  /**
   * True when the open camera faces front; its frames are mirrored before encoding.
   */
  private boolean mFrontCamera = false;

  /**
   * Set once the hidden preview surface exists; resumeCapture opens the camera itself only after
   * that, otherwise surfaceCreated does it.
   */
  private boolean mIsPreviewCBInited;
  /**
   * Cleared by startVideo and clearPlayingFlag; the next remote frame sets it and fires status
   * 5002 once.
   */
  private boolean mVideoPlaying;
  /**
   * True when the capture is at least twice the encode size in both directions; frames are then
   * halved before encoding and the encoder's own buffers are not queued.
   */
  boolean mResampleHalf = false;
  private Context mContext = null;
  private Messenger mMessenger = null;
  /**
   * Messenger to the bound service, null before onServiceConnected and after a disconnect or
   * unbind; sendMsgToService drops messages while it is null.
   */
  private Messenger mService = null;
  private HandlerThread mHandlerThread = null;
  /**
   * Handler on the worker thread created in bind; every task poster checks it for null, so posting
   * does nothing before bind and after unbind.
   */
  private Handler mHandler = null;
  private boolean mIsBound = false;
  private String m_localPath = "";
  /**
   * Read from camera, surface and handler callbacks, hence volatile; openCamerma and
   * safeReleaseCamera assign it under cameraLock.
   */
  private volatile Camera mCamera = null;
  /**
   * Reentrant, so switchCamera and resumeCapture can hold it while openCamerma and
   * safeReleaseCamera lock it again.
   */
  ReentrantLock cameraLock = new ReentrantLock();
  private OnServiceBoundListener mServiceBoundListener;
  private OnVideoStatusListener mVideoStatusListener = null;

  /**
   * Rates sent to the service in startVideo and handed to video control and the encoder when the
   * encoder opens.
   */
  private int mInitCodeRate = 100000;
  private int mMinCodeRate = 50000;
  private int mMaxCodeRate = 150000;
  private int mEncodeType = 0;
  private int mDecodeType = 0;
  /**
   * Rate control method handed to the encoder in initEncoder.
   */
  private int mRCMethodType = 2;
  private int mInitFrameRate = 10;
  /**
   * Camera to open; reset to 0 when starting another index fails, and set to the opened index on
   * success.
   */
  private int mCameraIndex = 0;
  /**
   * True above API level 8; only then are Camera.open(int) and the camera's facing and orientation
   * used.
   */
  private boolean mSupportMutipleCamera = false;
  private CameraCtrl mCameraCtrl = new CameraCtrl();
  private PreviewCallBack mPreviewCallBack = new PreviewCallBack();
  /**
   * Hidden SurfaceView that receives the camera preview; its surface callbacks open and release
   * the camera.
   */
  private SurfaceView mDummyPreview = null;
  private GLSurfaceView mFrontView = null;
  private GLSurfaceView mBackView = null;
  private GLES10ImageRender backGles10Render = null;
  private GLES20ImageRender backGles20Render = null;
  private GLES10ImageRender frontGles10Render = null;
  private GLES20ImageRender frontGles20Render = null;
  /**
   * Chosen in setSurfaceView; decides which buffer set, Y, U and V planes or RGB, is allocated,
   * filled and freed everywhere else.
   */
  private boolean OpenGLES2Supported = false;

  private AutoFocusTask mAutoFocusTask = new AutoFocusTask();
  /**
   * True from startVideo until stopVideo; switchViews updates renderers only while it is set.
   */
  boolean running = false;
  /**
   * True when the local preview is drawn in the front view and the remote picture in the back
   * view.
   */
  volatile boolean isPreviewInFront = true;
  /**
   * Tells openCamerma whether to open the encoder or only resize it; cleared whenever the encoder
   * is closed.
   */
  private boolean VideoEncoderInited = false;

  /**
   * Requested preview format, 1 for YV12 or 0 for NV21; openCamerma rewrites it to 0 whenever it
   * falls back to NV21, so later opens stay on NV21 until setPreviewFormat(1) is called again.
   */
  int previewFormat = 1;

  /**
   * While set, frames are still shown locally but each buffer goes back to the encoder's pool
   * instead of being encoded.
   */
  private volatile boolean mIsVideoMuted = false;
  /**
   * Auto flesh level for the local and the remote picture, read by the GLES 2.0 renderer on every
   * frame.
   */
  volatile int mLocalFleshSetting = 0;
  volatile int mRemoteFleshSetting = 0;

  int mSelectionMode = 2;
  /**
   * True when the camera delivers YV12, so onPreviewFrame skips the NV21 de-interleave.
   */
  boolean yv12Supported = false;

  /**
   * Set for NV21 previews on models in Yuv420pModels; their chroma planes are swapped instead of
   * de-interleaved.
   */
  boolean isYuv420p = false;
  /**
   * Applied in openCamerma only when the camera lists it among its supported focus modes.
   */
  String focusMode = "auto";

  /**
   * When true the two chroma planes are swapped after the local picture is shown and before
   * encoding, and remote frames take their first chroma plane as U.
   */
  boolean swapUVPlane = true;

  /**
   * When false Camera.open() is used even where Camera.open(int) is available.
   */
  private boolean openCameraWithCameraId = true;

  /**
   * Local double buffers: Y, V and U planes for GLES 2.0 or RGB24 for GLES 1.0, two slots each,
   * sized from the capture size.
   */
  byte[][] previewYData;

  byte[][] previewVData;

  byte[][] previewUData;

  byte[][] previewRgbData;

  /**
   * Remote double buffers of the same kinds, sized from the decode size.
   */
  byte[][] remoteYData;

  byte[][] remoteVData;

  byte[][] remoteUData;

  byte[][] remoteRgbData;

  /**
   * Slot the camera callback writes next; after a write it becomes the render slot and the other
   * slot becomes the fill slot.
   */
  volatile int previewFillPosition;

  /**
   * Slot the renderer uploads, normally the last completed write.
   */
  volatile int previewRenderPosition;

  /**
   * Same pair for remote frames, advanced by EventHandler.
   */
  volatile int remoteFillPosition;

  volatile int remoteRenderPosition;
  /**
   * Guard buffer reallocation and the slot swap against the renderers, which hold the matching
   * lock while uploading.
   */
  ReentrantLock remoteDataLock = new ReentrantLock();
  ReentrantLock previewDataLock = new ReentrantLock();

  /**
   * Bound-service callbacks; the connected case registers for replies and reports the binding to
   * the listener.
   */
  private ServiceConnection mConnection = new ServiceConnection()
  {

    public void onServiceConnected(ComponentName name, IBinder service)
    {
      Log.i("yy-video", "YYVideo connected with serivce");

      YYVideo.this.mService = new Messenger(service);
      // Code 1 carries this connection object's hash code, and replyTo points at mMessenger so the
      // service's messages reach EventHandler.
      Message msg = Message.obtain(null, 1, hashCode(), 0);

      msg.replyTo = YYVideo.this.mMessenger;

      Bundle bundle = new Bundle();
      msg.setData(bundle);
      YYVideo.this.sendMsgToService(msg);

      // Marked bound only after that first message went out, so doUnBindService sends its code 2
      // message only to a service that received code 1.
      YYVideo.this.mIsBound = true;
      YYVideo.this.serviceConnected();
    }

    public void onServiceDisconnected(ComponentName name) {
      Log.i("yy-video", "YYVideo disconnect with service");
      // After an unexpected disconnect later sends are logged and discarded; the worker thread
      // keeps running.
      YYVideo.this.mService = null;
      YYVideo.this.mIsBound = false;
    }
  };
  /**
   * Set when the first frame of a run is encoded; with mLastVideoStartTs it times the run for
   * getVideoDuration.
   */
  private AtomicBoolean mVideoStarted = new AtomicBoolean(false);
  private long mLastVideoStartTs = 0L;
  private long mLastVideoDuration = 0L;

  /**
   * Capture pacing in uptime milliseconds: when the next frame should be encoded, when the last
   * buffer went to the camera, and how long the camera took to return it.
   */
  private long nextEncodeFrameTime = 0L;
  private long addBufferTime = 0L;
  private long sysCaptureTime = 0L;

  /**
   * Delayed form of addCaptureBuffer, posted when it is too early; it queues a buffer without
   * checking the schedule again.
   */
  Runnable addCaptureBufferTask = new Runnable()
  {
    @TargetApi(8)
    public void run()
    {
      YYVideo.this.cameraLock.lock();
      try {
        if (YYVideo.this.mCamera != null) {
          byte[] encbuf = null;
          if (!YYVideo.this.mResampleHalf) {
            encbuf = Env.videoEncoder().getEncoderBuffer();
          }
          // Prefers a buffer from the encoder so the frame can be encoded in place; captureData is
          // the fallback when none is free.
          YYVideo.this.mCamera.addCallbackBuffer(encbuf != null ? encbuf : YYVideo.this.captureData);
          YYVideo.this.addBufferTime = SystemClock.uptimeMillis();
        }
      } finally {
        YYVideo.this.cameraLock.unlock();
      }
    }
  };
  /**
   * Starts true so no camera opens until resumeCapture; bind sets it to true again.
   */
  private boolean mIsCapturePaused = true;
  /**
   * Statistics copied from service messages 5008 and 5009 by EventHandler.
   */
  private int mReadCodeRate = 0;
  private int mWriteCodeRate = 0;
  private int mBytesSend = 0;
  private int mBytesRecv = 0;
  private int mLossRate = 0;
  /**
   * Quad corners in triangle-strip order, shared by both renderers.
   */
  private float[] squareVertices = { -1.0F, -1.0F, 1.0F, -1.0F, -1.0F, 1.0F, 1.0F, 1.0F };

  /**
   * Texture coordinate per corner; the bottom corners take v = 1, so the first stored row lands at
   * the top edge of the quad.
   */
  private float[] textureVertices = { 0.0F, 1.0F, 1.0F, 1.0F, 0.0F, 0.0F, 1.0F, 0.0F };
  FloatBuffer squareVerticesBuffer = makeFloatBuffer(this.squareVertices);
  FloatBuffer textureVerticesBuffer = makeFloatBuffer(this.textureVertices);
  /**
   * Held by each renderer for a whole frame and by switchViews while it changes which renderer
   * draws the preview.
   */
  ReentrantLock renderLock = new ReentrantLock();
  LowQualityMonitor mLowQualityMonitor = new LowQualityMonitor();

  /**
   * Loads the native library; the constructor catches the link error, so an instance is still
   * built when loading fails.
   */
  public static void initModule()
  {
    System.loadLibrary("yycommonlib");

    Log.i("yy-media", "#### yycommonlib for video loaded");
  }

  /**
   * Derives the private data path and appPath from the context and decides multi-camera support
   * from the API level; nothing is bound or opened yet.
   */
  public YYVideo(Context context) {
    try {
      CPUFeatures.init2();
      initModule();
    } catch (UnsatisfiedLinkError ex) {
      Log.e("yy-media", "### load library failed in YYVideo()!!!", ex);
    }

    this.mContext = context;
    // Sent to the service as "path" in startVideo.
    this.m_localPath = (context.getApplicationInfo().dataDir + "/videosdk");

    appPath = context.getFilesDir().getParentFile().toString();

    this.mSupportMutipleCamera = (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO);
  }

  /**
   * Anything but 1 or 2 throws IllegalArgumentException; the mode takes effect at the next camera
   * open.
   */
  public void setPreviewEncodeResolutionSelectionMode(int mode)
  {
    if ((mode == 1) || (mode == 2))
    {
      this.mSelectionMode = mode;
    }
    else throw new IllegalArgumentException("param mode of value " + mode + " is invalid.");
  }

  /**
   * user 0 is the local picture and 1 the remote one, any other value throws. The level is read on
   * the renderer's next frame, and service messages 11001 and 11000 later force the full level.
   */
  public void setDisplayAutoFleshMode(int user, int AutoFleshMode)
  {
    Log.i("yy-biz", "YYVideo->setDisplayAutoFleshMode(" + user + "," + AutoFleshMode);
    if ((user == 0) || (user == 1))
    {
      switch (user) {
      case 0:
        this.mLocalFleshSetting = AutoFleshMode;
        break;
      case 1:
        this.mRemoteFleshSetting = AutoFleshMode;
      }

    }
    else
      throw new IllegalArgumentException("param user of value " + user + " is invalid.");
  }

  public void muteVideo(boolean isMuted)
  {
    Log.i("yy-biz", "YYVideo->muteVideo(" + isMuted);
    this.mIsVideoMuted = isMuted;
  }

  /**
   * Only 0 (NV21) and 1 (YV12) are accepted; YV12 can still be refused at open time when the
   * camera, model or capture width does not allow it.
   */
  public void setPreviewFormat(int previewFormat)
  {
    if ((previewFormat == 0) || (previewFormat == 1))
    {
      this.previewFormat = previewFormat;
    }
    else throw new IllegalArgumentException("preview format should be one of NV21 and YV12");
  }

  public int getPreviewFormat() {
    return this.previewFormat;
  }

  public void setFocusMode(String focusMode) {
    this.focusMode = focusMode;
  }

  /**
   * Runs under cameraLock so the camera cannot be released mid-call; does nothing when no camera
   * is open.
   */
  public void autoFocus(Camera.AutoFocusCallback cb) {
    this.cameraLock.lock();
    try {
      if (this.mCamera != null)
        this.mCamera.autoFocus(cb);
    } finally {
      this.cameraLock.unlock();
    }
  }

  /**
   * Inverted flag: fixIt true stops the chroma swap both for the encoder and for remote frames.
   */
  public void fixUVPlanePosition(boolean fixIt)
  {
    this.swapUVPlane = (!fixIt);
  }

  public void setOpenCameraWithCameraId(boolean openCameraWithCameraId) {
    this.openCameraWithCameraId = openCameraWithCameraId;
  }

  /**
   * Used at the next camera open; the current camera is not reopened.
   */
  public void setPreferEncodeResolution(int width, int height)
  {
    this.mPreferEncodeWidth = width;
    this.mPreferEncodeHeight = height;
  }

  public void setCaptureMaxResolution(int width, int height) {
    this.mMaxCaptureWidthLimit = width;
    this.mMaxCaptureHeightLimit = height;
  }

  /**
   * Returns one callback buffer to the camera at the right moment: if the next encode time lies
   * more than 10 ms ahead, after subtracting how long the camera took to fill the last buffer, the
   * handoff is posted that much later instead. Next encode at 1000, now 900 and a 40 ms capture
   * time give a 60 ms delay.
   */
  @SuppressLint("NewApi")
  void addCaptureBuffer()
  {
    if (this.captureBufEnabled) {
      long now = SystemClock.uptimeMillis();
      if (this.nextEncodeFrameTime != 0L)
      {
        // too early for the next frame: hand the buffer back to the camera later
        long waitTime = this.nextEncodeFrameTime - now - this.sysCaptureTime;
        // 10 ms or less is close enough to queue at once.
        if (waitTime > 10L) {
          if (this.mHandler != null)
            this.mHandler.postDelayed(this.addCaptureBufferTask, waitTime);
          return;
        }
      }
      // Locked so the camera cannot be released between the null check and addCallbackBuffer.
      this.cameraLock.lock();
      try {
        if (this.mCamera != null) {
          byte[] encbuf = null;
          if (!this.mResampleHalf) {
            encbuf = Env.videoEncoder().getEncoderBuffer();
          }
          this.mCamera.addCallbackBuffer(encbuf != null ? encbuf : this.captureData);
          this.addBufferTime = now;
        }
      } finally {
        this.cameraLock.unlock();
      }
    }
  }

  public void setVideoStatusListener(OnVideoStatusListener listener)
  {
    this.mVideoStatusListener = listener;
  }

  /**
   * Reports whether the package manager lists a camera feature; false when there is no context or
   * package manager.
   */
  private boolean checkCameraHardware() {
    boolean ret = false;
    if (this.mContext != null) {
      PackageManager packetMgr = this.mContext.getPackageManager();
      if ((packetMgr != null) && (packetMgr.hasSystemFeature("android.hardware.camera"))) {
        ret = true;
      }
    }
    return ret;
  }

  /**
   * Must come first: creates the worker thread whose EventHandler receives service messages and
   * runs the posted tasks, then starts binding. The listener fires from onServiceConnected, and
   * messages sent before that are dropped.
   */
  public void bind(OnServiceBoundListener l) {
    if (this.mContext == null) {
      throw new IllegalStateException("context==null when bind(),plz re-create YYVideo with context");
    }

    Log.i("yy-video", "YYVideo start, thread Id " + String.valueOf(Thread.currentThread().getId()));

    this.mServiceBoundListener = l;
    this.mHandlerThread = new HandlerThread("YYVideo Handler Thread");
    this.mHandlerThread.start();
    this.mHandler = new EventHandler(this.mHandlerThread.getLooper());
    this.mMessenger = new Messenger(this.mHandler);
    this.mIsCapturePaused = true;

    doBindService();
  }

  /**
   * Tears down in order: video and camera, service binding, worker thread, then the remote buffers
   * under their lock, so a renderer drawing meanwhile finds null and returns.
   */
  public void unbind() {
    Log.i("yy-video", "YYVideo release");
    this.mServiceBoundListener = null;
    stopVideo();
    doUnBindService();
    if (this.mHandlerThread != null) {
      this.mHandlerThread.quit();
      this.mHandlerThread = null;
    }
    this.mHandler = null;
    this.mMessenger = null;
    this.mService = null;
    this.remoteDataLock.lock();
    if (this.OpenGLES2Supported) {
      this.remoteYData = (this.remoteVData = this.remoteUData = null);
    } else {
      this.remoteRgbData = null;
    }
    this.remoteDataLock.unlock();
    this.mDummyPreview = null;
    this.mFrontView = null;
    this.mBackView = null;
    this.mLastVideoDuration = 0L;
    this.mLastVideoStartTs = 0L;
    this.mVideoStarted.set(false);
  }

  public void setLogLevel(int level) {
    Log.setLogLevel(level);
  }

  public void setLogHandle(YLogHandle handle) {
    Log.setLogHandle(handle);
  }

  public void setIsCaller(boolean isCaller) {
    Env.videoClient().setIsCaller(isCaller);
  }

  /**
   * Stored for the next encoder open and startVideo, and handed to video control at once.
   */
  public void setInitCodeRate(int codeRate) {
    this.mInitCodeRate = codeRate;
    Env.videoControl().initVideoParams(this.mInitCodeRate);
  }

  public void setInitFrameRate(int frameRate) {
    this.mInitFrameRate = frameRate;
  }

  public void setCameraIndex(int cameraIndex) {
    this.mCameraIndex = cameraIndex;
  }

  /**
   * Read at the next encoder open and in startVideo.
   */
  public void setCodeRateRange(int min, int max) {
    this.mMinCodeRate = min;
    this.mMaxCodeRate = max;
  }

  public void setEncodeType(int type) {
    this.mEncodeType = type;
  }

  public void setDecodeType(int type) {
    this.mDecodeType = type;
  }

  public void setRCMethod(int type) {
    this.mRCMethodType = type;
  }

  /**
   * Remote size follows incoming frames; the camera size is in camera orientation, not turned for
   * portrait.
   */
  public int getRemoteWidth() {
    return this.mDecodeWidth;
  }

  public int getRemoteHeight() {
    return this.mDecodeHeight;
  }

  public int getCameraOpenWidth() {
    return this.mCaptureWidth;
  }

  public int getCameraOpenHeight() {
    return this.mCaptureHeight;
  }

  /**
   * Encode size chosen at the last camera open, in portrait orientation when the frames are
   * rotated.
   */
  public int getEncodeWidth() {
    return this.mEncodeWidth;
  }

  public int getEncodeHeight() {
    return this.mEncodeHeight;
  }

  /**
   * Picks the renderer kind from the GL ES version, builds one renderer per view, allocates the
   * double buffers only if they do not exist yet, and hooks the hidden preview so surface creation
   * opens the camera. EventHandler ignores remote frames until this has run.
   */
  @SuppressLint("NewApi")
  public void setSurfaceView(SurfaceView dummyPreview, GLSurfaceView frontView, GLSurfaceView backView)
  {
    if (detectOpenGLES20()) {
      Log.e("yy-video", "opengl es version: 2");
      this.OpenGLES2Supported = true;

      // Each view gets the client version before setRenderer, as GLSurfaceView requires.
      backView.setEGLContextClientVersion(2);
      this.backGles20Render = new GLES20ImageRender();

      frontView.setEGLContextClientVersion(2);
      this.frontGles20Render = new GLES20ImageRender();

      // Buffers left from an earlier call are kept, so calling this again does not reset their
      // sizes.
      if (this.remoteYData == null) {
        this.remoteYData = ((byte[][])Array.newInstance(Byte.TYPE, new int[] { 2, this.mDecodeHeight * this.mDecodeWidth }));

        this.remoteUData = ((byte[][])Array.newInstance(Byte.TYPE, new int[] { 2, this.mDecodeHeight * this.mDecodeWidth / 4 }));

        this.remoteVData = ((byte[][])Array.newInstance(Byte.TYPE, new int[] { 2, this.mDecodeHeight * this.mDecodeWidth / 4 }));

        // Slot 0 is rendered first; with Y at 0 and chroma at -128 (unsigned 128, the neutral
        // value) the shader yields black until a frame arrives.
        Arrays.fill(this.remoteUData[0], (byte)-128);
        Arrays.fill(this.remoteVData[0], (byte)-128);

        this.previewYData = ((byte[][])Array.newInstance(Byte.TYPE, new int[] { 2, this.mCaptureHeight * this.mCaptureWidth }));

        this.previewUData = ((byte[][])Array.newInstance(Byte.TYPE, new int[] { 2, this.mCaptureHeight * this.mCaptureWidth / 4 }));

        this.previewVData = ((byte[][])Array.newInstance(Byte.TYPE, new int[] { 2, this.mCaptureHeight * this.mCaptureWidth / 4 }));

        Arrays.fill(this.previewUData[0], (byte)-128);
        Arrays.fill(this.previewVData[0], (byte)-128);

        // Fill slot 1 and render slot 0 keep writer and reader apart from the start.
        this.previewFillPosition = 1;
        this.remoteFillPosition = 1;
        this.previewRenderPosition = 0;
        this.remoteRenderPosition = 0;
      }

      // The front renderer draws the preview when isPreviewInFront, the back renderer otherwise.
      this.frontGles20Render.setDrawPreview(this.isPreviewInFront);
      frontView.setRenderer(this.frontGles20Render);

      this.backGles20Render.setDrawPreview(!this.isPreviewInFront);
      backView.setRenderer(this.backGles20Render);
    } else {
      Log.e("yy-video", "opengl es version: 1");
      this.OpenGLES2Supported = false;
      this.backGles10Render = new GLES10ImageRender();
      this.frontGles10Render = new GLES10ImageRender();

      if (this.remoteRgbData == null) {
        // RGB24 takes 3 bytes per pixel: 320x240 needs 230400 bytes per slot.
        this.remoteRgbData = ((byte[][])Array.newInstance(Byte.TYPE, new int[] { 2, this.mDecodeHeight * this.mDecodeWidth * 3 }));

        this.previewRgbData = ((byte[][])Array.newInstance(Byte.TYPE, new int[] { 2, this.mCaptureHeight * this.mCaptureWidth * 3 }));

        this.previewFillPosition = 1;
        this.remoteFillPosition = 1;
        this.previewRenderPosition = 0;
        this.remoteRenderPosition = 0;
      }

      this.frontGles10Render.setDrawPreview(this.isPreviewInFront);
      frontView.setRenderer(this.frontGles10Render);

      this.backGles10Render.setDrawPreview(!this.isPreviewInFront);
      backView.setRenderer(this.backGles10Render);
    }

    // Render mode 0 draws only on requestRender, which onPreviewFrame and EventHandler call after
    // each new picture.
    backView.setRenderMode(0);
    frontView.setRenderMode(0);

    // Removing first keeps the same callback from being registered twice when the views are set
    // again.
    dummyPreview.getHolder().removeCallback(this.mPreviewCallBack);
    dummyPreview.getHolder().addCallback(this.mPreviewCallBack);
    dummyPreview.getHolder().setType(3);
    this.mDummyPreview = dummyPreview;
    this.mFrontView = frontView;
    this.mBackView = backView;
  }

  private void serviceConnected() {
    if (this.mServiceBoundListener != null) {
      this.mServiceBoundListener.onServiceBound(true);
      Log.i("yy-video", "VideoSdk service connected");
    } else {
      Log.i("yy-video", "VideoSdk service connected but no listener to handle it");
    }
  }

  /**
   * Resets the first-frame flag, marks video as running and asks the service to start with the
   * current rates and capture size; the camera opens separately, once capture is resumed and the
   * preview surface exists.
   */
  public void startVideo() {
    this.mVideoPlaying = false;
    this.mPreviewStartedFirstTime = true;
    this.running = true;

    Message msg = Message.obtain(null, 1000, 0, 0);
    Bundle bundle = new Bundle();
    bundle.putString("path", this.m_localPath);
    bundle.putInt("decode", this.mDecodeType);
    bundle.putInt("minRate", this.mMinCodeRate);
    bundle.putInt("curRate", this.mInitCodeRate);
    bundle.putInt("maxRate", this.mMaxCodeRate);
    // Whatever size the last open chose, 320x240 before any open.
    bundle.putInt("width", this.mCaptureWidth);
    bundle.putInt("height", this.mCaptureHeight);
    msg.setData(bundle);
    sendMsgToService(msg);

    Log.i("yy-video", "VideoSdk start service");
  }

  /**
   * Releases the camera and encoder, frees capture and local buffers, stops the monitor and tells
   * the service to stop. The preview callback is removed here, so setSurfaceView must run again
   * before surface creation can reopen the camera.
   */
  public void stopVideo() {
    Log.i("yy-video", "VideoSdk stop service");
    this.running = false;
    if (this.mDummyPreview != null) {
      this.mDummyPreview.getHolder().removeCallback(this.mPreviewCallBack);
    }

    Env.videoEncoder().close();
    this.VideoEncoderInited = false;

    this.mCameraCtrl.safeReleaseCamera();

    this.mResampleImage = null;
    this.convertBuffer = null;
    this.captureData = null;
    this.transformedData = null;

    // Local buffers are freed under their lock; renderers then find null and skip drawing, and
    // openCamerma rebuilds them.
    this.previewDataLock.lock();
    if (this.OpenGLES2Supported) {
      this.previewYData = (this.previewVData = this.previewUData = null);
    } else {
      this.previewRgbData = null;
    }
    this.previewDataLock.unlock();

    this.mLowQualityMonitor.stopMonitor();

    Message msg = Message.obtain(null, 1100, 0, 0);
    Bundle bundle = new Bundle();
    msg.setData(bundle);
    sendMsgToService(msg);

    // Only the first stop or pause after frames were encoded records the duration, since getAndSet
    // clears the flag.
    if (this.mVideoStarted.getAndSet(false)) {
      if (this.mLastVideoStartTs > 0L) {
        this.mLastVideoDuration = (SystemClock.uptimeMillis() - this.mLastVideoStartTs);
        this.mLastVideoStartTs = 0L;
      }
    }
  }

  public void stopStat()
  {
    Message msg = Message.obtain(null, 1101, 0, 0);
    Bundle bundle = new Bundle();
    msg.setData(bundle);
    sendMsgToService(msg);
  }

  /**
   * Sends session identifiers, the login timestamp and the cookie to the service as OP_PREPARE.
   */
  public void prepare(int uid, int sid, int localMid, int remoteMid, int timestamp, byte[] cookie)
  {
    Message msg = Message.obtain(null, 1300, 0, 0);
    Bundle bundle = new Bundle();
    bundle.putInt("uid", uid);
    bundle.putInt("sid", sid);
    bundle.putInt("localMid", localMid);
    bundle.putInt("remoteMid", remoteMid);
    bundle.putByteArray("cookie", cookie);
    bundle.putInt("loginstamp", timestamp);
    msg.setData(bundle);
    sendMsgToService(msg);
    Log.i("yy-video", "YYVideo prepare");
  }

  /**
   * Servers are stored under their list index as keys "0", "1" and so on, with the count under
   * SIZE, so the service can read them back in order; oper travels under OP.
   */
  public void networkOP(int oper, List<IPInfo> mediaServerList)
  {
    Log.i("yy-video", "YYVideo Op:" + oper + " YYVideo msiList:" + mediaServerList.size());
    Message msg = Message.obtain(null, 1200, 0, 0);
    Bundle bundle = new Bundle();

    int i = 0;
    for (IPInfo ip : mediaServerList) {
      bundle.putSerializable(String.valueOf(i), ip);
      ++i;
    }

    bundle.putInt("OP", oper);
    bundle.putInt("SIZE", mediaServerList.size());
    msg.setData(bundle);
    sendMsgToService(msg);
  }

  /**
   * Same list encoding as networkOP without an OP entry, sent as OP_HANDLE_REGET.
   */
  public void handleReget(List<IPInfo> mediaServerList)
  {
    Message msg = Message.obtain(null, 1302, 0, 0);
    Bundle bundle = new Bundle();
    int i = 0;
    for (IPInfo ip : mediaServerList) {
      bundle.putSerializable(String.valueOf(i), ip);
      ++i;
    }
    bundle.putInt("SIZE", mediaServerList.size());
    msg.setData(bundle);
    sendMsgToService(msg);
  }

  public void checkConnect() {
    Message msg = Message.obtain(null, 1301, 0, 0);
    sendMsgToService(msg);
    Log.i("yy-video", "YYVideo checkConnect");
  }

  /**
   * OP_SET_CODE_RATE_SWITCH with the flag under "enable".
   */
  public void enableCodeRateSwitch(boolean bEnable) {
    Log.i("yy-video", "YYVideo " + (bEnable ? "enable" : "disable") + " code rate switch");
    Message msg = Message.obtain(null, 1800, 0, 0);
    Bundle bundle = new Bundle();
    bundle.putBoolean("enable", bEnable);
    msg.setData(bundle);
    sendMsgToService(msg);
  }

  /**
   * This and the following switches write process-wide state in Env, so they affect every
   * instance.
   */
  public void enableLoopback(boolean enable) {
    Env.setLoopback(enable);
  }

  public void enableP2pVideo(boolean enable) {
    Env.videoClient().enableP2p(enable);
  }

  public void enableCongestionControl(boolean enable) {
    Log.e("yy-tcpsend", "enableCongestionControl enable=" + enable);
    Env.sEnableCongestionControl = enable;
  }

  public void enableModifiedCongestionControl(boolean enable) {
    Log.e("yy-tcpsend", "enableModifiedCongestionControl enable=" + enable);
    Env.sEnableModifiedCongestionControl = enable;
  }

  public void setCongestionControlMod(int mode) {
    Log.e("yy-tcpsend", "setCongestionControlMod mode=" + mode);
    Env.sCongestionMode = mode;
  }

  public void enableVideoInterleave(boolean enable) {
    Log.e("yy-videoencoder", "resetVideoInterleave enable=" + enable);
    Env.sEnableVideoInterleave = enable;
  }

  public void enableNewJitter(boolean enable)
  {
    Env.sEnableNewJitter = enable;
  }

  public void enableFecVideo(boolean enable) {
    Env.videoClient().enableFec(enable);
  }

  public void enableP2pInServer(boolean enable) {
    Env.videoClient().enableP2pInServer(enable);
  }

  public void setFrameWriter(boolean enable, String framePath, String metaPath) {
    Env.videoClient().setFrameWriter(enable, framePath, metaPath);
  }

  /**
   * BIND_AUTO_CREATE starts the service if needed; the result arrives later in mConnection.
   */
  private void doBindService()
  {
    Log.i("yy-video", "YYVideo start connect with service");
    Intent intent = new Intent(this.mContext, YYVideoService.class);
    this.mContext.bindService(intent, this.mConnection, Context.BIND_AUTO_CREATE);
  }

  /**
   * Only when bound: sends code 2, then unbinds. An explicit unbind does not call
   * onServiceDisconnected, so mIsBound is cleared here.
   */
  private void doUnBindService()
  {
    Log.i("yy-video", "YYVideo start unbind with service");
    if (this.mIsBound) {
      Message msg = Message.obtain(null, 2);
      msg.replyTo = this.mService;

      Bundle bundle = new Bundle();
      msg.setData(bundle);
      sendMsgToService(msg);

      this.mContext.unbindService(this.mConnection);
      this.mIsBound = false;
      Log.i("yy-video", "YYVideo Unbind with service");
    }
  }

  /**
   * Blanks both slots of every existing buffer, luma and RGB to 0 and chroma to -128, and restores
   * the starting slot indexes; null buffers are skipped.
   */
  private void reset() {
    if (this.remoteYData != null) {
      for (int i = 0; i < 2; ++i) {
        Arrays.fill(this.remoteYData[i], (byte)0);
      }
    }
    if (this.remoteUData != null) {
      for (int i = 0; i < 2; ++i) {
        Arrays.fill(this.remoteUData[i], (byte)-128);
      }
    }
    if (this.remoteVData != null) {
      for (int i = 0; i < 2; ++i) {
        Arrays.fill(this.remoteVData[i], (byte)-128);
      }
    }
    if (this.remoteRgbData != null) {
      for (int i = 0; i < 2; ++i) {
        Arrays.fill(this.remoteRgbData[i], (byte)0);
      }
    }
    if (this.previewYData != null) {
      for (int i = 0; i < 2; ++i) {
        Arrays.fill(this.previewYData[i], (byte)0);
      }
    }
    if (this.previewUData != null) {
      for (int i = 0; i < 2; ++i) {
        Arrays.fill(this.previewUData[i], (byte)-128);
      }
    }
    if (this.previewVData != null) {
      for (int i = 0; i < 2; ++i) {
        Arrays.fill(this.previewVData[i], (byte)-128);
      }
    }
    if (this.previewRgbData != null) {
      for (int i = 0; i < 2; ++i) {
        Arrays.fill(this.previewRgbData[i], (byte)0);
      }
    }
    this.previewFillPosition = 1;
    this.remoteFillPosition = 1;
    this.previewRenderPosition = 0;
    this.remoteRenderPosition = 0;
  }

  /**
   * Stops auto focus, releases the camera and closes the encoder, so resume reopens both; a call
   * while already paused does nothing.
   */
  public void pauseCapture()
  {
    if (!this.mIsCapturePaused) {
      this.mAutoFocusTask.stop();
      this.cameraLock.lock();
      try {
        this.mCameraCtrl.safeReleaseCamera();
      } finally {
        this.cameraLock.unlock();
      }
      Env.videoEncoder().close();
      this.VideoEncoderInited = false;

      this.mIsCapturePaused = true;

      if (this.mVideoStarted.getAndSet(false)) {
        if (this.mLastVideoStartTs > 0L) {
          this.mLastVideoDuration = (SystemClock.uptimeMillis() - this.mLastVideoStartTs);
          this.mLastVideoStartTs = 0L;
        }
      }
    }
  }

  /**
   * If the preview surface already exists the camera opens now, otherwise surfaceCreated opens it
   * once mIsCapturePaused is false. Focusing every 10 s starts only when the open succeeds and the
   * config asks for it.
   */
  public void resumeCapture() {
    if (this.mIsCapturePaused) {
      this.mPreviewStartedFirstTime = true;
      if ((this.mIsPreviewCBInited) && (this.mCamera == null)) {
        this.cameraLock.lock();
        try {
          if ((this.mCameraCtrl.openCamerma()) && (SdkEnvironment.CONFIG.videoUse10sFocus)) {
            this.mAutoFocusTask.start();
          }
        } finally {
          this.cameraLock.unlock();
        }
      }
      this.mIsCapturePaused = false;
    }
  }

  public boolean isCapturePaused() {
    return this.mIsCapturePaused;
  }

  public void clearPlayingFlag() {
    this.mVideoPlaying = false;
  }

  /**
   * Requests the preferred encode size as capture size.
   */
  public boolean switchCamera(int cameraIndex) {
    return switchCamera(cameraIndex, this.mPreferEncodeWidth, this.mPreferEncodeHeight);
  }

  /**
   * Reopens only if the index, the size or the open camera differs; otherwise returns true
   * untouched. width and height are compared with the capture size last chosen, not with the last
   * request.
   */
  public boolean switchCamera(int cameraIndex, int width, int height) {
    boolean bSucc = true;
    this.cameraLock.lock();
    try {
      if ((cameraIndex != this.mCameraIndex) || (this.mCamera == null) || (width != this.mCaptureWidth) || (height != this.mCaptureHeight)) {
        this.mCameraCtrl.safeReleaseCamera();
        Log.i("yy-video", "switch cam:" + cameraIndex + " " + width + " " + height);
        try {
          // openCamerma returns false when the open or configuration fails and throws when the
          // preview cannot start.
          bSucc = this.mCameraCtrl.openCamerma(cameraIndex, width, height);
        } catch (InvalidCameraIndexException e) {
          bSucc = false;
          // fall back to the default camera
          if (cameraIndex != 0) {
            // The fallback rewrites mCameraIndex, so later opens also use camera 0; a second
            // failure leaves bSucc false.
            this.mCameraIndex = 0;
            try
            {
              bSucc = this.mCameraCtrl.openCamerma(this.mCameraIndex, width, height);
            } catch (InvalidCameraIndexException e1) {
            }
          }
        }
      }
    }
    finally
    {
      this.cameraLock.unlock();
    }
    return bSucc;
  }

  public boolean IsPreviewInFront() {
    return this.isPreviewInFront;
  }

  /**
   * Flips which view shows the preview; both renderers are switched under renderLock so neither is
   * mid-frame, then both views redraw. Before startVideo only the flag changes, and setSurfaceView
   * applies it when called.
   */
  public void switchViews()
  {
    this.isPreviewInFront = (!this.isPreviewInFront);
    if (this.running) {
      this.renderLock.lock();
      if (this.OpenGLES2Supported) {
        this.backGles20Render.setDrawPreview(!this.isPreviewInFront);
        this.frontGles20Render.setDrawPreview(this.isPreviewInFront);
      } else {
        this.backGles10Render.setDrawPreview(!this.isPreviewInFront);
        this.frontGles10Render.setDrawPreview(this.isPreviewInFront);
      }
      this.renderLock.unlock();
      this.mBackView.requestRender();
      this.mFrontView.requestRender();
    }
  }

  /**
   * Matches view against the two views from setSurfaceView and throws for any other; the border
   * width is in pixels and the renderer recomputes its layout.
   */
  public void setViewBorderWidth(GLSurfaceView view, int width) {
    if (this.mBackView.equals(view)) {
      if (this.OpenGLES2Supported)
        this.backGles20Render.setBorderWidth(width);
      else
        this.backGles10Render.setBorderWidth(width);
    }
    else if (this.mFrontView.equals(view)) {
      if (this.OpenGLES2Supported)
        this.frontGles20Render.setBorderWidth(width);
      else
        this.frontGles10Render.setBorderWidth(width);
    }
    else
      throw new IllegalArgumentException("The view param is invalid");
  }

  public int getCodeRate()
  {
    return Env.videoEncoder().getCodeRate();
  }

  public int getFrameRate()
  {
    return Env.videoEncoder().getFrameRate();
  }

  /**
   * Rates and byte counts are the last values the service sent, while the encoder figures above
   * are read live from Env.
   */
  public int getWriteCodeRate()
  {
    return this.mWriteCodeRate;
  }

  public int getReadCodeRate()
  {
    return this.mReadCodeRate;
  }

  public int getBytesSend()
  {
    return this.mBytesSend;
  }

  public int getBytesRecv()
  {
    return this.mBytesRecv;
  }

  public long getVideoEncodeBytes()
  {
    return Env.videoEncoder().getVideoEncodeBytes();
  }

  public int getRtt()
  {
    return Env.netSender().rttMS();
  }

  public int getPlayDelay()
  {
    return 0;
  }

  /**
   * Percent, truncated by EventHandler.
   */
  public int getLossRate()
  {
    return this.mLossRate;
  }

  public int getLossPackageCount()
  {
    return Env.DUMMY_USER.getPacketLoss();
  }

  public int getIFrameInterval()
  {
    return Env.videoEncoder().getIFrameIVal();
  }

  public int getCodecType()
  {
    return this.mEncodeType;
  }

  public int getCameraCapCount()
  {
    return Env.videoControl().getCameraCapCount();
  }

  public int getEncodeCount()
  {
    return Env.videoControl().getEncodeCount();
  }

  public int getBandwidth()
  {
    return Env.videoControl().getBandwidth();
  }

  /**
   * Milliseconds of the current run while frames are being encoded, otherwise of the last run, 0
   * before any; the long is cast to int.
   */
  public int getVideoDuration()
  {
    return this.mLastVideoStartTs > 0L ? (int)(SystemClock.uptimeMillis() - this.mLastVideoStartTs) : (int)this.mLastVideoDuration;
  }

  /**
   * Drops the message with a log line when no service is connected, so calls made before
   * OnServiceBoundListener fires are lost; a RemoteException is printed and swallowed.
   */
  private void sendMsgToService(Message msg)
  {
    try
    {
      if (this.mService != null) {
        this.mService.send(msg);
      } else
        Log.i("yy-video", "send message error");
    }
    catch (RemoteException e) {
      System.out.println(e.getMessage());
    }
  }

  /**
   * Needs an API level above ECLAIR_MR1 and a reqGlEsVersion at or above the code's threshold; the
   * answer picks the renderer kind in setSurfaceView.
   */
  private boolean detectOpenGLES20() {
    ActivityManager am = (ActivityManager)this.mContext.getSystemService("activity");
    ConfigurationInfo info = am.getDeviceConfigurationInfo();
    return (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) && (info.reqGlEsVersion >= 131072);
  }

  // converts a YV12 frame to packed RGB24
  void decodeYV12(byte[] rgb, byte[] yv12, int width, int height) {
    int frameSize = width * height;
    int yp = 0;
    int pos = 0;
    for (int j = 0; j < height; ++j) {
      // V is the plane right after luma and U follows it; each chroma row serves two luma rows
      // through j >> 1, and each chroma sample serves two pixels.
      int uvp = frameSize + width * height / 4 + (j >> 1) * width / 2;
      int up = uvp;
      int vp = frameSize + (j >> 1) * width / 2;
      int u = 0;
      int v = 0;

      for (int i = 0; i < width; ++i, ++yp)
      {
        // Luma below 16 is clamped so the offset value is never negative.
        int y1192 = (yv12[yp] & 0xFF) - 16;
        if (y1192 < 0)
          y1192 = 0;

        if ((i & 0x1) == 0) {
          v = (yv12[(vp++)] & 0xFF) - 128;
          u = (yv12[(up++)] & 0xFF) - 128;
        }

        // Fixed point with 10 fraction bits: 1192, 1634, 833, 400 and 2066 are the shader's 1.164,
        // 1.596, 0.813, 0.391 and 2.018 times 1024, rounded.
        y1192 *= 1192;
        int r = y1192 + 1634 * v;
        int g = y1192 - 833 * v - 400 * u;
        int b = y1192 + 2066 * u;

        // Clamping to 262143, the 18-bit maximum, keeps each shift by 10 in 0..255; Y 235 with
        // neutral chroma gives 219 * 1192 = 261048 and 254 on every channel.
        r = r < 0 ? 0 : r > 262143 ? 262143 : r;
        g = g < 0 ? 0 : g > 262143 ? 262143 : g;
        b = b < 0 ? 0 : b > 262143 ? 262143 : b;

        rgb[(pos++)] = (byte)(r >> 10 & 0xFF);
        rgb[(pos++)] = (byte)(g >> 10 & 0xFF);
        rgb[(pos++)] = (byte)(b >> 10 & 0xFF);
      }
    }
  }

  /**
   * GL pointer calls read direct buffers in native byte order; the position is rewound so reading
   * starts at the first float.
   */
  private FloatBuffer makeFloatBuffer(float[] afloat) {
    ByteBuffer bb = ByteBuffer.allocateDirect(afloat.length * 4);
    bb.order(ByteOrder.nativeOrder());
    FloatBuffer buf = bb.asFloatBuffer();
    buf.put(afloat);
    ((Buffer) buf).position(0);
    return buf;
  }

  public void setLowQualityMonitor(int remoteCodeRate, int percentage, int interval) {
    this.mLowQualityMonitor.setLowQualityMonitor(remoteCodeRate, percentage, interval);
  }

  /**
   * Refocuses every 10 s on the worker thread while enabled; stop clears the flag and removes a
   * pending run, and a run already dequeued sees the flag and ends.
   */
  private class AutoFocusTask
    implements Runnable
  {
    private static final int AUTO_FOCUS_INTERV = 10000;
    private boolean mEnabled = false;

    private YYVideo.DummyFocusCallback mDummyCallback = new YYVideo.DummyFocusCallback();

    private AutoFocusTask() {
    }
    public void run() {
      if (!this.mEnabled) {
        return;
      }

      // autoFocus takes cameraLock and skips when no camera is open.
      YYVideo.this.autoFocus(this.mDummyCallback);
      postNext();
    }

    private void postNext() {
      if (YYVideo.this.mHandler != null)
      {
        YYVideo.this.mHandler.postDelayed(this, 10000L);
      }
    }

    public void start() {
      this.mEnabled = true;
      postNext();
    }

    public void stop() {
      this.mEnabled = false;
      if (YYVideo.this.mHandler != null)
        YYVideo.this.mHandler.removeCallbacks(this);
    }
  }

  /**
   * Only logs the focus result.
   */
  private static class DummyFocusCallback
    implements Camera.AutoFocusCallback
  {
    public void onAutoFocus(boolean success, Camera camera)
    {
      Log.d("yy-video", "[call_control]auto focus done:" + success);
    }
  }

  /**
   * Runs on the worker thread and handles the service's messages: new remote frames, statistics,
   * forced auto flesh, and every other code forwarded to the status listener.
   */
  private class EventHandler extends Handler
  {
    public EventHandler(Looper looper)
    {
      super(looper);
    }

    public void handleMessage(Message msg)
    {
      Bundle bundle = msg.getData();
      switch (msg.what) {
      // New remote frame: takes the shared display buffer, resizes the remote buffers if the size
      // changed, copies or converts the frame into the fill slot, returns the buffer for decoding
      // on every path from here on, and redraws the view showing the remote picture.
      case 6001:
        // Frames are ignored until setSurfaceView has run.
        if (YYVideo.this.mDummyPreview == null) {
          Log.w("yy-video", "setSurfaceView is not called yet");
          return;
        }
        ByteBuffer dispBuf = RawVideoMemory.inst().getBufferForDisplaying();
        if (dispBuf == null) {
          Log.w("yy-video", "OP_NEW_IMAGE_RECEIVED getBufferForDisplay returns NULL display buffer");
          return;
        }
        byte[] imageData = dispBuf.array();
        int newImageWidth = bundle.getInt("IMAGEWIDTH");
        int newImageHeight = bundle.getInt("IMAGEHEIGHT");

        // A size change reallocates both slots under the lock and asks the renderer showing the
        // remote picture to redo its layout; both indexes go to 0, so slot 0 is written and shown
        // first.
        if ((newImageWidth != YYVideo.this.mDecodeWidth) || (newImageHeight != YYVideo.this.mDecodeHeight)) {
          YYVideo.this.remoteDataLock.lock();
          YYVideo.this.mDecodeWidth = newImageWidth;
          YYVideo.this.mDecodeHeight = newImageHeight;

          if (YYVideo.this.OpenGLES2Supported) {
            YYVideo.this.remoteYData = ((byte[][])Array.newInstance(Byte.TYPE, new int[] { 2, YYVideo.this.mDecodeHeight * YYVideo.this.mDecodeWidth }));

            YYVideo.this.remoteUData = ((byte[][])Array.newInstance(Byte.TYPE, new int[] { 2, YYVideo.this.mDecodeHeight * YYVideo.this.mDecodeWidth / 4 }));

            YYVideo.this.remoteVData = ((byte[][])Array.newInstance(Byte.TYPE, new int[] { 2, YYVideo.this.mDecodeHeight * YYVideo.this.mDecodeWidth / 4 }));

            if (YYVideo.this.isPreviewInFront)
              YYVideo.this.backGles20Render.updateDisplay();
            else
              YYVideo.this.frontGles20Render.updateDisplay();
          }
          else {
            YYVideo.this.remoteRgbData = ((byte[][])Array.newInstance(Byte.TYPE, new int[] { 2, YYVideo.this.mDecodeHeight * YYVideo.this.mDecodeWidth * 3 }));

            if (YYVideo.this.isPreviewInFront)
              YYVideo.this.backGles10Render.updateDisplay();
            else {
              YYVideo.this.frontGles10Render.updateDisplay();
            }
          }

          YYVideo.this.remoteFillPosition = 0;
          YYVideo.this.remoteRenderPosition = 0;
          YYVideo.this.remoteDataLock.unlock();
        }

        YYVideo.this.remoteDataLock.lock();
        if (YYVideo.this.OpenGLES2Supported) {
          // Buffers are gone after unbind; the frame buffer still goes back to the decoding pool.
          if (YYVideo.this.remoteYData == null)
          {
            YYVideo.this.remoteDataLock.unlock();
            RawVideoMemory.inst().putBufferForDecoding(dispBuf);
            return;
          }

          // Frame layout is luma then two quarter-size chroma planes; 320x240 gives 76800 luma
          // bytes and 19200 per chroma plane.
          System.arraycopy(imageData, 0, YYVideo.this.remoteYData[YYVideo.this.remoteFillPosition], 0, YYVideo.this.mDecodeHeight * YYVideo.this.mDecodeWidth);

          // With swapUVPlane the first chroma plane is taken as U, otherwise as V.
          if (YYVideo.this.swapUVPlane) {
            System.arraycopy(imageData, YYVideo.this.mDecodeHeight * YYVideo.this.mDecodeWidth, YYVideo.this.remoteUData[YYVideo.this.remoteFillPosition], 0, YYVideo.this.mDecodeHeight * YYVideo.this.mDecodeWidth / 4);

            System.arraycopy(imageData, YYVideo.this.mDecodeHeight * YYVideo.this.mDecodeWidth + YYVideo.this.mDecodeHeight * YYVideo.this.mDecodeWidth / 4, YYVideo.this.remoteVData[YYVideo.this.remoteFillPosition], 0, YYVideo.this.mDecodeHeight * YYVideo.this.mDecodeWidth / 4);
          }
          else
          {
            System.arraycopy(imageData, YYVideo.this.mDecodeHeight * YYVideo.this.mDecodeWidth, YYVideo.this.remoteVData[YYVideo.this.remoteFillPosition], 0, YYVideo.this.mDecodeHeight * YYVideo.this.mDecodeWidth / 4);

            System.arraycopy(imageData, YYVideo.this.mDecodeHeight * YYVideo.this.mDecodeWidth + YYVideo.this.mDecodeHeight * YYVideo.this.mDecodeWidth / 4, YYVideo.this.remoteUData[YYVideo.this.remoteFillPosition], 0, YYVideo.this.mDecodeHeight * YYVideo.this.mDecodeWidth / 4);
          }
        }
        else
        {
          if (YYVideo.this.remoteRgbData == null)
          {
            YYVideo.this.remoteDataLock.unlock();
            RawVideoMemory.inst().putBufferForDecoding(dispBuf);
            return;
          }

          // swap the U and V planes, using the RGB buffer as scratch space
          if (YYVideo.this.swapUVPlane) {
            System.arraycopy(imageData, YYVideo.this.mDecodeHeight * YYVideo.this.mDecodeWidth, YYVideo.this.remoteRgbData[YYVideo.this.remoteFillPosition], 0, YYVideo.this.mDecodeHeight * YYVideo.this.mDecodeWidth / 4);

            System.arraycopy(imageData, YYVideo.this.mDecodeHeight * YYVideo.this.mDecodeWidth + YYVideo.this.mDecodeHeight * YYVideo.this.mDecodeWidth / 4, imageData, YYVideo.this.mDecodeHeight * YYVideo.this.mDecodeWidth, YYVideo.this.mDecodeHeight * YYVideo.this.mDecodeWidth / 4);

            System.arraycopy(YYVideo.this.remoteRgbData[YYVideo.this.remoteFillPosition], 0, imageData, YYVideo.this.mDecodeHeight * YYVideo.this.mDecodeWidth + YYVideo.this.mDecodeHeight * YYVideo.this.mDecodeWidth / 4, YYVideo.this.mDecodeHeight * YYVideo.this.mDecodeWidth / 4);
          }

          // decodeYV12 reads the plane after luma as V, so after the swap the second plane is read
          // as V, matching the GLES 2.0 branch.
          YYVideo.this.decodeYV12(YYVideo.this.remoteRgbData[YYVideo.this.remoteFillPosition], imageData, YYVideo.this.mDecodeWidth, YYVideo.this.mDecodeHeight);
        }

        RawVideoMemory.inst().putBufferForDecoding(dispBuf);
        // Publishes the slot just written and moves the writer to the other slot, under the lock
        // the renderer takes.
        YYVideo.this.remoteRenderPosition = YYVideo.this.remoteFillPosition;
        YYVideo.this.remoteFillPosition = ((YYVideo.this.remoteFillPosition + 1) % 2);
        YYVideo.this.remoteDataLock.unlock();

        // First frame after startVideo or clearPlayingFlag: report 5002 once and start the quality
        // monitor.
        if (!YYVideo.this.mVideoPlaying) {
          YYVideo.this.mVideoPlaying = true;
          if (YYVideo.this.mVideoStatusListener != null) {
            YYVideo.this.mVideoStatusListener.onVideoStatusChange(5002);
          }

          YYVideo.this.mLowQualityMonitor.startMonitor();
        }

        // Redraws whichever view shows the remote picture.
        GLSurfaceView view = YYVideo.this.isPreviewInFront ? YYVideo.this.mBackView : YYVideo.this.mFrontView;
        if (view != null) {
          view.requestRender();
        }
        Env.videoControl().incPlayCount();
        break;
      case 5008:
        // Kept for the getters; the low-quality monitor samples mReadCodeRate.
        YYVideo.this.mReadCodeRate = bundle.getInt("readCodeRate");
        YYVideo.this.mWriteCodeRate = bundle.getInt("writeCodeRate");
        YYVideo.this.mBytesSend = bundle.getInt("bytesSend");
        YYVideo.this.mBytesRecv = bundle.getInt("bytesRecv");
        break;
      case 5009:
        // Fraction times 100, truncated: 0.0375 becomes 3.
        YYVideo.this.mLossRate = (int)(bundle.getFloat("lossRate") * 100.0F);
        break;
      case 11001:
        // 11001 forces the local level and 11000 the remote level to full.
        YYVideo.this.mLocalFleshSetting = 10;
        break;
      case 11000:
        YYVideo.this.mRemoteFleshSetting = 10;
        break;
      default:
        // 5004 also stops the quality monitor; it and every other unmatched code then go to the
        // listener.
        if (msg.what == 5004) {
          YYVideo.this.mLowQualityMonitor.stopMonitor();
        }

        if (YYVideo.this.mVideoStatusListener != null)
          YYVideo.this.mVideoStatusListener.onVideoStatusChange(msg.what);
      }
    }
  }

  /**
   * Thrown by openCamerma when the preview cannot start; callers retry with camera 0.
   */
  static class InvalidCameraIndexException extends Exception
  {
    private static final long serialVersionUID = 1L;
  }

  /**
   * Draws one picture, local or remote, from three luminance textures with a shader chosen by the
   * auto flesh level. Layout (viewport and borders) is recomputed only when needUpdateDisplay is
   * set or the program changes, and each frame uploads the current render slot while holding
   * renderLock and that picture's data lock.
   */
  @TargetApi(8)
  private class GLES20ImageRender
    implements GLSurfaceView.Renderer
  {
    /**
     * Per-program handles, indexed 0 plain, 1 half, 2 full; attribute locations are looked up once
     * per program.
     */
    private int[] programs;
    private int[] textures;
    private int[] xBorderInputs;
    private int[] yBorderInputs;
    private int[] positions;
    private int[] textureCoordinates;
    private boolean drawPreview;
    private int surfaceWidth;
    private int surfaceHeight;
    private int borderWidth = 0;
    /**
     * Program bound on the previous frame, -1 before the first, so the first frame binds
     * attributes and computes the layout.
     */
    private int lastProgram = -1;
    /**
     * Set from other threads by setDrawPreview, updateDisplay and setBorderWidth, consumed on the
     * GL thread.
     */
    private boolean needUpdateDisplay = true;
    private int maxViewportWidth = 0;
    private int maxViewportHeight = 0;

    private float[] mMVPMatrix = new float[16];

    public GLES20ImageRender() {
    }
    public void setDrawPreview(boolean drawPreview) {
      this.drawPreview = drawPreview;
      this.needUpdateDisplay = true;
    }

    public void updateDisplay() {
      this.needUpdateDisplay = true;
    }

    public void setBorderWidth(int borderWidth) {
      this.borderWidth = borderWidth;
      this.needUpdateDisplay = true;
    }

    /**
     * Builds the three programs on one shared vertex shader, sets the view matrix, creates one
     * texture per plane and reads the device's viewport limit.
     */
    public void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
      GLES20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);

      int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, "uniform mat4 uMVPMatrix;attribute vec4 position;attribute mediump vec4 textureCoordinate;attribute mediump float xBorderInput;attribute mediump float yBorderInput;varying mediump vec2 coordinate;varying mediump float xBorder;varying mediump float yBorder;void main(){    gl_Position = uMVPMatrix * position;    coordinate = textureCoordinate.xy;    xBorder = xBorderInput;    yBorder = yBorderInput;}");

      // one program per flesh mode: none, half, full
      this.programs = new int[3];
      this.programs[0] = createProgram(vertexShader, loadShader(GLES20.GL_FRAGMENT_SHADER, "precision mediump float;varying  mediump float xBorder;varying  mediump float yBorder;uniform sampler2D SamplerY;uniform sampler2D SamplerU;uniform sampler2D SamplerV;varying mediump vec2 coordinate;void main(){    mediump vec3 yuv;    mediump vec3 rgb;    if(coordinate.x < xBorder || coordinate.x > (1.0-xBorder) || coordinate.y < yBorder || coordinate.y > (1.0-yBorder)) {        gl_FragColor = vec4(1.0, 1.0, 1.0, 1.0);    } else {        yuv.x = texture2D(SamplerY, coordinate).r;        yuv.y = texture2D(SamplerU, coordinate).r;        yuv.z = texture2D(SamplerV, coordinate).r;        yuv.xyz = yuv.xyz + vec3(-0.0625, -0.5, -0.5);        rgb = mat3(  1.164,   1.164,   1.164,                         0,   -.391,   2.018,                     1.596,   -.813,       0) * yuv;        gl_FragColor = vec4(rgb, 1);    }}"));

      this.programs[1] = createProgram(vertexShader, loadShader(GLES20.GL_FRAGMENT_SHADER, "precision mediump float;varying  mediump float xBorder;varying  mediump float yBorder;uniform sampler2D SamplerY;uniform sampler2D SamplerU;uniform sampler2D SamplerV;varying mediump vec2 coordinate;void main(){    mediump vec3 yuv;    mediump vec3 rgb;\t  mediump float dist_hue;    mediump float dist_sat;    mediump float abs_dist_hue;    mediump float abs_dist_sat;    mediump float gain;    if(coordinate.x < xBorder || coordinate.x > (1.0-xBorder) || coordinate.y < yBorder || coordinate.y > (1.0-yBorder)) {        gl_FragColor = vec4(1.0, 1.0, 1.0, 1.0);    } else {        yuv.x = texture2D(SamplerY, coordinate).r;        yuv.y = texture2D(SamplerU, coordinate).r;        yuv.z = texture2D(SamplerV, coordinate).r;        yuv.xyz = yuv.xyz + vec3(-0.0625, -0.5, -0.5);\t\t dist_hue = yuv.z + 2.0*yuv.y;\t\t abs_dist_hue = abs(dist_hue);\t\t dist_sat = 2.0*yuv.z - yuv.y;\t\t abs_dist_sat = abs(dist_sat - 0.1035);\t\t gain = 0.2 - max(abs_dist_hue,abs_dist_sat)  - ((abs_dist_hue + abs_dist_sat)*0.5);\t\t gain = gain * 2.5;\t\t gain = clamp(gain, 0.0, 1.0);\t\t dist_hue = (1.0 - gain)*dist_hue;\t\t gain = gain * 0.125 * dist_sat;\t\t gain = max(0.0, gain);\t\t dist_sat = dist_sat + gain;\t\t yuv.z = 0.2*dist_hue + 0.4*dist_sat;\t\t yuv.y = 0.4*dist_hue - 0.2*dist_sat;        rgb = mat3(  1.164,   1.164,   1.164,                         0,   -.391,   2.018,                     1.596,   -.813,       0) * yuv;        gl_FragColor = vec4(rgb, 1);    }}"));

      this.programs[2] = createProgram(vertexShader, loadShader(GLES20.GL_FRAGMENT_SHADER, "precision mediump float;varying  mediump float xBorder;varying  mediump float yBorder;uniform sampler2D SamplerY;uniform sampler2D SamplerU;uniform sampler2D SamplerV;varying mediump vec2 coordinate;void main(){    mediump vec3 yuv;    mediump vec3 rgb;\t  mediump float dist_hue;    mediump float dist_sat;    mediump float abs_dist_hue;    mediump float abs_dist_sat;    mediump float gain;    if(coordinate.x < xBorder || coordinate.x > (1.0-xBorder) || coordinate.y < yBorder || coordinate.y > (1.0-yBorder)) {        gl_FragColor = vec4(1.0, 1.0, 1.0, 1.0);    } else {        yuv.x = texture2D(SamplerY, coordinate).r;        yuv.y = texture2D(SamplerU, coordinate).r;        yuv.z = texture2D(SamplerV, coordinate).r;        yuv.xyz = yuv.xyz + vec3(-0.0625, -0.5, -0.5);\t\t dist_hue = yuv.z + 2.0*yuv.y;\t\t abs_dist_hue = abs(dist_hue);\t\t dist_sat = 2.0*yuv.z - yuv.y;\t\t abs_dist_sat = abs(dist_sat - 0.1035);\t\t gain = 0.2 - max(abs_dist_hue,abs_dist_sat)  - ((abs_dist_hue + abs_dist_sat)*0.5);\t\t gain = gain * 5.0;\t\t gain = clamp(gain, 0.0, 1.0);\t\t dist_hue = (1.0 - gain)*dist_hue;\t\t gain = gain * 0.125 * dist_sat;\t\t gain = max(0.0, gain);\t\t dist_sat = dist_sat + gain;\t\t yuv.z = 0.2*dist_hue + 0.4*dist_sat;\t\t yuv.y = 0.4*dist_hue - 0.2*dist_sat;        rgb = mat3(  1.164,   1.164,   1.164,                         0,   -.391,   2.018,                     1.596,   -.813,       0) * yuv;        gl_FragColor = vec4(rgb, 1);    }}"));

      // Eye at z = 1 looking at the origin with up along -x turns the quad a quarter turn, which
      // is why texture x spans the viewport's height.
      Matrix.setLookAtM(this.mMVPMatrix, 0, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, -1.0F, 0.0F, 0.0F);

      // Textures sit on units 0, 1 and 2, matching the SamplerY, SamplerU and SamplerV values set
      // below.
      this.textures = new int[3];
      GLES20.glGenTextures(3, this.textures, 0);
      for (int i = 0; i < 3; ++i) {
        int texture = this.textures[i];
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // Row alignment 1 lets planes with odd widths upload without row padding.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
      }
      this.xBorderInputs = new int[3];
      this.yBorderInputs = new int[3];
      this.positions = new int[3];
      this.textureCoordinates = new int[3];
      for (int i = 0; i < this.programs.length; ++i) {
        int program = this.programs[i];
        GLES20.glUseProgram(program);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMVPMatrix"), 1, false, this.mMVPMatrix, 0);

        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "SamplerY"), 0);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "SamplerU"), 1);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "SamplerV"), 2);
        this.xBorderInputs[i] = GLES20.glGetAttribLocation(program, "xBorderInput");
        this.yBorderInputs[i] = GLES20.glGetAttribLocation(program, "yBorderInput");
        this.positions[i] = GLES20.glGetAttribLocation(program, "position");
        this.textureCoordinates[i] = GLES20.glGetAttribLocation(program, "textureCoordinate");
      }

      // GL_MAX_VIEWPORT_DIMS yields width first, then height.
      IntBuffer buffer = IntBuffer.allocate(2);
      GLES20.glGetIntegerv(GLES20.GL_MAX_VIEWPORT_DIMS, buffer);
      this.maxViewportWidth = buffer.get();
      this.maxViewportHeight = buffer.get();
    }

    private int loadShader(int type, String shaderCode) {
      int shader = GLES20.glCreateShader(type);
      GLES20.glShaderSource(shader, shaderCode);
      GLES20.glCompileShader(shader);
      return shader;
    }

    private int createProgram(int vertexShader, int fragmentShader) {
      int program = GLES20.glCreateProgram();
      GLES20.glAttachShader(program, vertexShader);
      GLES20.glAttachShader(program, fragmentShader);
      GLES20.glLinkProgram(program);
      return program;
    }

    /**
     * 5 selects program 1 and 10 program 2; any other value, 0 included, gives program 0.
     */
    private int getProgram(int fleshMode) {
      int r = 0;
      switch (fleshMode) {
      case 5:
        r = 1;
        break;
      case 10:
        r = 2;
        break;
      }

      return r;
    }

    /**
     * Only records the size; the layout is recomputed on the next frame.
     */
    public void onSurfaceChanged(GL10 gl, int width, int height) {
      this.surfaceWidth = width;
      this.surfaceHeight = height;
      this.needUpdateDisplay = true;
    }

    /**
     * Holds renderLock for the whole frame, then the preview or remote data lock; an early return
     * on null buffers still releases both in finally.
     */
    public void onDrawFrame(GL10 gl)
    {
      YYVideo.this.renderLock.lock();
      try {
        // Local pictures are rotated for portrait, so width and height swap; remote pictures use
        // the decode size.
        int pictWidth = this.drawPreview ? YYVideo.this.portrait ? YYVideo.this.mCaptureHeight : YYVideo.this.mCaptureWidth : YYVideo.this.mDecodeWidth;

        int pictHeight = this.drawPreview ? YYVideo.this.portrait ? YYVideo.this.mCaptureWidth : YYVideo.this.mCaptureHeight : YYVideo.this.mDecodeHeight;

        if (this.drawPreview)
        {
          YYVideo.this.previewDataLock.lock();
          if (YYVideo.this.previewYData == null) {
            return;
          }
        }
        else {
          YYVideo.this.remoteDataLock.lock();
          pictWidth = YYVideo.this.mDecodeWidth;
          pictHeight = YYVideo.this.mDecodeHeight;
          if (YYVideo.this.remoteYData == null) {
            return;
          }
        }
        int program = getProgram(this.drawPreview ? YYVideo.this.mLocalFleshSetting : YYVideo.this.mRemoteFleshSetting);

        // Attribute arrays are rebound only when the program changes.
        if (this.lastProgram != program) {
          GLES20.glUseProgram(this.programs[program]);
          GLES20.glEnableVertexAttribArray(this.positions[program]);
          GLES20.glVertexAttribPointer(this.positions[program], 2, GLES20.GL_FLOAT, false, 0, YYVideo.this.squareVerticesBuffer);

          GLES20.glEnableVertexAttribArray(this.textureCoordinates[program]);
          GLES20.glVertexAttribPointer(this.textureCoordinates[program], 2, GLES20.GL_FLOAT, false, 0, YYVideo.this.textureVerticesBuffer);
        }

        // Layout is redone per program because the border values are constant attributes of
        // whichever program is bound.
        if ((this.needUpdateDisplay) || (this.lastProgram != program)) {
          this.needUpdateDisplay = false;

          int encodeWidth = this.drawPreview ? YYVideo.this.mEncodeWidth : YYVideo.this.mDecodeWidth;

          int encodeHeight = this.drawPreview ? YYVideo.this.mEncodeHeight : YYVideo.this.mDecodeHeight;

          // When halving, the encode size is half the capture, so the local layout doubles it
          // back.
          int scale = (this.drawPreview) && (YYVideo.this.mResampleHalf) ? 2 : 1;

          encodeWidth *= scale;
          encodeHeight *= scale;

          // the picture is drawn rotated, so its height spans the surface width
          double widthScaleFactor = (double) encodeHeight / this.surfaceWidth;
          double heightScaleFactor = (double) encodeWidth / this.surfaceHeight;
          int viewPortHeight;
          int viewPortWidth;
          // widthScaleFactor larger: scale by heightScaleFactor so the picture fills the surface
          // height and overflows its width, which the centred viewport crops. Remote 320x240 on a
          // 720x1280 surface gives 0.333 and 0.25, a 960x1280 viewport starting at x = -120.
          if (widthScaleFactor > heightScaleFactor)
          {
            if (this.drawPreview) {
              // The preview uses the capture size over the same factor, so capture beyond the
              // encode size spills past the surface.
              viewPortWidth = (int)((YYVideo.this.portrait ? YYVideo.this.mCaptureWidth : YYVideo.this.mCaptureHeight) / heightScaleFactor);

              viewPortHeight = (int)((YYVideo.this.portrait ? YYVideo.this.mCaptureHeight : YYVideo.this.mCaptureWidth) / heightScaleFactor);
            }
            else {
              viewPortWidth = (int)(encodeHeight / heightScaleFactor);
              viewPortHeight = this.surfaceHeight;
            }
          }
          else if (this.drawPreview) {
            // Otherwise the width fits the surface and the height overflows it.
            viewPortHeight = (int)((YYVideo.this.portrait ? YYVideo.this.mCaptureHeight : YYVideo.this.mCaptureWidth) / widthScaleFactor);

            viewPortWidth = (int)((YYVideo.this.portrait ? YYVideo.this.mCaptureWidth : YYVideo.this.mCaptureHeight) / widthScaleFactor);
          }
          else {
            viewPortHeight = (int)(encodeWidth / widthScaleFactor);
            viewPortWidth = this.surfaceWidth;
          }

          // Clamps to the device maximum, scaling the other side to keep the aspect ratio.
          if (viewPortHeight > this.maxViewportHeight) {
            viewPortWidth = this.maxViewportHeight * viewPortWidth / viewPortHeight;
            viewPortHeight = this.maxViewportHeight;
          }
          if (viewPortWidth > this.maxViewportWidth) {
            viewPortHeight = this.maxViewportWidth * viewPortHeight / viewPortWidth;
            viewPortWidth = this.maxViewportWidth;
          }
          // Makes each overflow even so the centred offset (surface - viewport) / 2 is exact; 961
          // on a 720 surface becomes 960.
          viewPortHeight -= (viewPortHeight - this.surfaceHeight) % 2;
          viewPortWidth -= (viewPortWidth - this.surfaceWidth) % 2;

          float xBorder = 0.0F;
          float yBorder = 0.0F;
          // The part of the viewport hidden beyond the surface is added so the white band starts
          // at the visible edge; with no overflow, a 1280-pixel height and border 4, xBorder is 4
          // / 1280 = 0.003125.
          if (this.borderWidth != 0) {
            xBorder = (float)((viewPortHeight - this.surfaceHeight) / 2 + this.borderWidth) / viewPortHeight;

            yBorder = (float)((viewPortWidth - this.surfaceWidth) / 2 + this.borderWidth) / viewPortWidth;
          }

          // Constant vertex attributes, so the values hold until the next layout pass for this
          // program.
          GLES20.glVertexAttrib1f(this.xBorderInputs[program], xBorder);
          GLES20.glVertexAttrib1f(this.yBorderInputs[program], yBorder);

          // Negative offsets centre an oversized viewport.
          GLES20.glViewport((this.surfaceWidth - viewPortWidth) / 2, (this.surfaceHeight - viewPortHeight) / 2, viewPortWidth, viewPortHeight);
        }

        this.lastProgram = program;

        // wrap copies nothing; the arrays of the render slot are uploaded directly.
        ByteBuffer yData = ByteBuffer.wrap(this.drawPreview ? YYVideo.this.previewYData[YYVideo.this.previewRenderPosition] : YYVideo.this.remoteYData[YYVideo.this.remoteRenderPosition]);

        ByteBuffer uData = ByteBuffer.wrap(this.drawPreview ? YYVideo.this.previewUData[YYVideo.this.previewRenderPosition] : YYVideo.this.remoteUData[YYVideo.this.remoteRenderPosition]);

        ByteBuffer vData = ByteBuffer.wrap(this.drawPreview ? YYVideo.this.previewVData[YYVideo.this.previewRenderPosition] : YYVideo.this.remoteVData[YYVideo.this.remoteRenderPosition]);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, pictWidth, pictHeight, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, yData);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        // Chroma textures are half size in each direction.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, pictWidth / 2, pictHeight / 2, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, uData);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, pictWidth / 2, pictHeight / 2, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, vData);

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
      } finally {
        if (this.drawPreview)
          YYVideo.this.previewDataLock.unlock(); else
          YYVideo.this.remoteDataLock.unlock();
        YYVideo.this.renderLock.unlock();
      }
    }
  }

  /**
   * Draws an RGB24 picture, converted in software by decodeYV12, on one texture turned a quarter
   * turn by the modelview matrix, plus border lines. Layout is computed eagerly in updateDisplay
   * whenever sizes, the picture or the border change, and applied at each frame.
   */
  private class GLES10ImageRender
    implements GLSurfaceView.Renderer
  {
    private boolean drawPreview;
    private int viewportWidth;
    private int viewportHeight;
    private int surfaceWidth;
    private int surfaceHeight;
    private int[] textures;
    private int maxViewportWidth = 0;
    private int maxViewportHeight = 0;
    private int borderWidth;
    /**
     * Starting border lines; updateDisplay replaces all four buffers.
     */
    private float[] line1 = { -1.0F, -1.0F, 1.0F, -1.0F };

    private float[] line2 = { 1.0F, -1.0F, 1.0F, 1.0F };

    private float[] line3 = { 1.0F, 1.0F, -1.0F, 1.0F };

    private float[] line4 = { -1.0F, 1.0F, -1.0F, -1.0F };
    private FloatBuffer line1Buffer = YYVideo.this.makeFloatBuffer(this.line1);
    private FloatBuffer line2Buffer = YYVideo.this.makeFloatBuffer(this.line2);
    private FloatBuffer line3Buffer = YYVideo.this.makeFloatBuffer(this.line3);
    private FloatBuffer line4Buffer = YYVideo.this.makeFloatBuffer(this.line4);

    public GLES10ImageRender() {
    }
    public void setDrawPreview(boolean drawPreview) {
      this.drawPreview = drawPreview;
      updateDisplay();
    }

    /**
     * Same viewport rule as the GLES 2.0 renderer but without the halving factor; the border lines
     * are then placed at the visible edges in normalized coordinates.
     */
    public void updateDisplay() {
      int encodeWidth = this.drawPreview ? YYVideo.this.mEncodeWidth : YYVideo.this.mDecodeWidth;

      int encodeHeight = this.drawPreview ? YYVideo.this.mEncodeHeight : YYVideo.this.mDecodeHeight;

      double widthScaleFactor = (double) encodeHeight / this.surfaceWidth;
      double heightScaleFactor = (double) encodeWidth / this.surfaceHeight;

      if (widthScaleFactor > heightScaleFactor)
      {
        if (this.drawPreview) {
          this.viewportWidth = (int)((YYVideo.this.portrait ? YYVideo.this.mCaptureWidth : YYVideo.this.mCaptureHeight) / heightScaleFactor);

          this.viewportHeight = (int)((YYVideo.this.portrait ? YYVideo.this.mCaptureHeight : YYVideo.this.mCaptureWidth) / heightScaleFactor);
        }
        else {
          this.viewportWidth = (int)(encodeHeight / heightScaleFactor);
          this.viewportHeight = this.surfaceHeight;
        }
      }
      else if (this.drawPreview) {
        this.viewportHeight = (int)((YYVideo.this.portrait ? YYVideo.this.mCaptureHeight : YYVideo.this.mCaptureWidth) / widthScaleFactor);

        this.viewportWidth = (int)((YYVideo.this.portrait ? YYVideo.this.mCaptureWidth : YYVideo.this.mCaptureHeight) / widthScaleFactor);
      }
      else {
        this.viewportHeight = (int)(encodeWidth / widthScaleFactor);
        this.viewportWidth = this.surfaceWidth;
      }

      if (this.viewportHeight > this.maxViewportHeight) {
        this.viewportWidth = (this.viewportWidth * this.maxViewportHeight / this.viewportHeight);
        this.viewportHeight = this.maxViewportHeight;
      }

      if (this.viewportWidth > this.maxViewportWidth) {
        this.viewportHeight = (this.viewportHeight * this.maxViewportWidth / this.viewportWidth);
        this.viewportWidth = this.maxViewportWidth;
      }
      this.viewportHeight -= (this.viewportHeight - this.surfaceHeight) % 2;
      this.viewportWidth -= (this.viewportWidth - this.surfaceWidth) % 2;

      // Hidden pixels per side are (viewport - surface) / 2 and one normalized unit is viewport /
      // 2 pixels, so the inset is (viewport - surface) / viewport; a 1280 viewport on a 1080
      // surface gives 0.15625. x uses heights because of the rotation.
      float xPercentage = (float)(this.viewportHeight - this.surfaceHeight) / this.viewportHeight;
      float yPercentage = (float)(this.viewportWidth - this.surfaceWidth) / this.viewportWidth;

      float xMin = -1.0F + xPercentage;

      float xMax = 1.0F - xPercentage;

      float yMin = -1.0F + yPercentage;

      float yMax = 1.0F - yPercentage;

      this.line1Buffer = YYVideo.this.makeFloatBuffer(new float[] { xMin, yMin, xMax, yMin });

      this.line2Buffer = YYVideo.this.makeFloatBuffer(new float[] { xMin, yMin, xMin, yMax });

      this.line3Buffer = YYVideo.this.makeFloatBuffer(new float[] { xMax, yMin, xMax, yMax });

      this.line4Buffer = YYVideo.this.makeFloatBuffer(new float[] { xMin, yMax, xMax, yMax });
    }

    /**
     * Centres the viewport computed by updateDisplay; offsets go negative when it is larger than
     * the surface.
     */
    private void updateViewport(GL10 gl) {
      gl.glViewport((this.surfaceWidth - this.viewportWidth) / 2, (this.surfaceHeight - this.viewportHeight) / 2, this.viewportWidth, this.viewportHeight);
    }

    public void setBorderWidth(int borderWidth)
    {
      this.borderWidth = borderWidth;
      updateDisplay();
    }

    /**
     * Enables texturing and both client arrays, turns the modelview a quarter turn and reads the
     * viewport limit.
     */
    public void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
      gl.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
      gl.glEnable(GL10.GL_TEXTURE_2D);
      gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
      gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

      this.textures = new int[1];
      gl.glGenTextures(1, this.textures, 0);
      gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textures[0]);
      gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
      gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
      gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
      gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

      gl.glMatrixMode(GL10.GL_MODELVIEW);
      // Set once per context; nothing resets the modelview, so the rotation holds for every frame.
      gl.glRotatef(-90.0F, 0.0F, 0.0F, 1.0F);

      IntBuffer buffer = IntBuffer.allocate(2);
      GLES10.glGetIntegerv(GLES10.GL_MAX_VIEWPORT_DIMS, buffer);
      this.maxViewportWidth = buffer.get();
      this.maxViewportHeight = buffer.get();
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
      this.surfaceWidth = width;
      this.surfaceHeight = height;
      updateDisplay();
    }

    /**
     * Uploads the render slot as an RGB texture each frame and draws the quad; border lines follow
     * when a border is set, with texturing off so they take the plain colour.
     */
    public void onDrawFrame(GL10 gl) {
      YYVideo.this.renderLock.lock();
      try {
        int pictWidth = this.drawPreview ? YYVideo.this.portrait ? YYVideo.this.mCaptureHeight : YYVideo.this.mCaptureWidth : YYVideo.this.mDecodeWidth;

        int pictHeight = this.drawPreview ? YYVideo.this.portrait ? YYVideo.this.mCaptureWidth : YYVideo.this.mCaptureHeight : YYVideo.this.mDecodeHeight;

        if (this.drawPreview)
        {
          YYVideo.this.previewDataLock.lock();
          if (YYVideo.this.previewRgbData == null) {
            return;
          }
        }
        else {
          YYVideo.this.remoteDataLock.lock();
          pictWidth = YYVideo.this.mDecodeWidth;
          pictHeight = YYVideo.this.mDecodeHeight;
          if (YYVideo.this.remoteRgbData == null) {
            return;
          }
        }

        updateViewport(gl);

        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        gl.glActiveTexture(GL10.GL_TEXTURE0);
        gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGB, pictWidth, pictHeight, 0, GL10.GL_RGB, GL10.GL_UNSIGNED_BYTE, ByteBuffer.wrap(this.drawPreview ? YYVideo.this.previewRgbData[YYVideo.this.previewRenderPosition] : YYVideo.this.remoteRgbData[YYVideo.this.remoteRenderPosition]));

        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, YYVideo.this.squareVerticesBuffer);

        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, YYVideo.this.textureVerticesBuffer);

        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

        if (this.borderWidth != 0) {
          gl.glDisable(GL10.GL_TEXTURE_2D);
          gl.glEnable(GL10.GL_BLEND);
          drawLine(gl, this.line1Buffer);
          drawLine(gl, this.line2Buffer);
          drawLine(gl, this.line3Buffer);
          drawLine(gl, this.line4Buffer);
          gl.glDisable(GL10.GL_BLEND);
          gl.glEnable(GL10.GL_TEXTURE_2D);
        }
      } finally {
        if (this.drawPreview)
          YYVideo.this.previewDataLock.unlock(); else
          YYVideo.this.remoteDataLock.unlock();
        YYVideo.this.renderLock.unlock();
      }
    }

    private void drawLine(GL10 gl, FloatBuffer lineBuffer)
    {
      gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
      // Each line sits on the visible edge, so only its inner half shows; doubling keeps that half
      // borderWidth pixels wide.
      gl.glLineWidth(this.borderWidth * 2);
      gl.glVertexPointer(2, GL10.GL_FLOAT, 0, lineBuffer);
      gl.glDrawArrays(GL10.GL_LINES, 0, 2);
    }
  }

  /**
   * Receives each camera frame, drops warm-up, early and black frames, rewrites the frame in place
   * to a Y, V, U order, rotates it, shows it locally, then swaps chroma and mirrors as needed and
   * encodes it. openCamerma makes a new instance per open, so the warm-up count and black check
   * restart each time.
   */
  class MyPreviewCallBack
    implements Camera.PreviewCallback
  {
    private boolean firstNonblackImageArrived = false;
    private int frameCounter = 1;

    MyPreviewCallBack() {
    }

    // downscales a YV12 frame by two in each direction into mResampleImage
    private byte[] resampleHalfImage(byte[] data) {
      // destWidth and destHeight are the oriented source size; the output is half of each. For
      // 640x480, luma takes 320x240 = 76800 bytes, the chroma planes start at 76800 and 96000, and
      // source chroma is read from 307200 and 384000.
      int destWidth = YYVideo.this.portrait ? YYVideo.this.mCaptureHeight : YYVideo.this.mCaptureWidth;

      int destHeight = YYVideo.this.portrait ? YYVideo.this.mCaptureWidth : YYVideo.this.mCaptureHeight;

      int destVPosition = destWidth * destHeight / 4;

      int destUPosition = destVPosition * 5 / 4;

      int srcVPosition = destWidth * destHeight;

      int srcUPosition = srcVPosition * 5 / 4;

      for (int j = 0; j < destHeight; j += 2)
      {
        for (int i = 0; i < destWidth; i += 2)
        {
          // Keeps every other pixel of every other row.
          YYVideo.this.mResampleImage[(j / 2 * destWidth / 2 + i / 2)] = data[(j * destWidth + i)];
        }

        // Source chroma rows are half the luma rows, so luma rows that are multiples of 4 select
        // every other chroma row, taking every other sample.
        if (j % 4 == 0)
        {
          for (int i = 0; i < destWidth; i += 4)
          {
            YYVideo.this.mResampleImage[(j / 4 * destWidth / 4 + destVPosition + i / 4)] = data[(j / 2 * destWidth / 2 + srcVPosition + i / 2)];

            YYVideo.this.mResampleImage[(j / 4 * destWidth / 4 + destUPosition + i / 4)] = data[(j / 2 * destWidth / 2 + srcUPosition + i / 2)];
          }

        }

      }

      return YYVideo.this.mResampleImage;
    }

    /**
     * Reads the frame rate from video control, resets capture pacing, registers a callback that
     * passes each successfully encoded frame to the protocol assembler, then opens the encoder
     * with the encode size and the oriented input size, halved when resampling.
     */
    public void initEncoder() {
      YYVideo.this.mInitFrameRate = Env.videoControl().getFrameRate();
      Log.i("yy-video", "open video encoder, encodeType " + YYVideo.this.mEncodeType + " initRate " + YYVideo.this.mInitCodeRate + " frameRate " + YYVideo.this.mInitFrameRate);

      YYVideo.this.nextEncodeFrameTime = 0L;
      YYVideo.this.addBufferTime = 0L;
      YYVideo.this.sysCaptureTime = 0L;

      IVideoEncoder.IOnVideoEncodeCallBack encodecb = new IVideoEncoder.IOnVideoEncodeCallBack()
      {
        public void onVideoEncodeCallBack(boolean isSuc, ByteBuffer buf, int frameType, int pts, int dts, int seq) {
          if (isSuc)
            Env.protoAsmer().asmVideo(YYVideo.this.mEncodeType, seq, frameType, pts, buf);
        }
      };
      Env.videoControl().setCodeRateRange(YYVideo.this.mMinCodeRate, YYVideo.this.mMaxCodeRate);

      Env.videoEncoder().addEncodeCallback(encodecb);
      Env.videoEncoder().setRcControlMethod(YYVideo.this.mRCMethodType);

      int scale = YYVideo.this.mResampleHalf ? 2 : 1;

      Env.videoEncoder().open(YYVideo.this.mEncodeType, YYVideo.this.mEncodeWidth, YYVideo.this.mEncodeHeight, (YYVideo.this.portrait ? YYVideo.this.mCaptureHeight : YYVideo.this.mCaptureWidth) / scale, (YYVideo.this.portrait ? YYVideo.this.mCaptureWidth : YYVideo.this.mCaptureHeight) / scale, YYVideo.this.mInitCodeRate, YYVideo.this.mInitFrameRate);
    }

    /**
     * Same input size rule as initEncoder, used when the encoder is already open.
     */
    public void resetEncoderSize()
    {
      int scale = YYVideo.this.mResampleHalf ? 2 : 1;

      Env.videoEncoder().resetEncodeSize(YYVideo.this.mEncodeWidth, YYVideo.this.mEncodeHeight, (YYVideo.this.portrait ? YYVideo.this.mCaptureHeight : YYVideo.this.mCaptureWidth) / scale, (YYVideo.this.portrait ? YYVideo.this.mCaptureWidth : YYVideo.this.mCaptureHeight) / scale);
    }

    public void onPreviewFrame(byte[] data, Camera camera)
    {
      if (data == null) {
        Log.i("yy-video", "empty preview frame data");
        return;
      }
      // Counted before any frame is dropped.
      Env.videoControl().incCameraCapCount();
      // drop the first frames after the camera opens
      if (this.frameCounter <= 10) {
        // frameCounter starts at 1, so ten frames are dropped; each is recycled and a buffer is
        // queued again so frames keep coming.
        ++this.frameCounter;
        Env.videoEncoder().recyleEncoderBuffer(data);
        YYVideo.this.addCaptureBuffer();
        return;
      }
      long currentTime = SystemClock.uptimeMillis();
      // Time from the last buffer handoff to this frame, used by addCaptureBuffer to hand the next
      // buffer back that much earlier.
      YYVideo.this.sysCaptureTime = (currentTime - YYVideo.this.addBufferTime);
      // A frame arriving before the next encode time is dropped.
      if ((YYVideo.this.nextEncodeFrameTime != 0L) && (YYVideo.this.nextEncodeFrameTime > currentTime)) {
        Env.videoEncoder().recyleEncoderBuffer(data);
        YYVideo.this.addCaptureBuffer();
        return;
      }

      // skip frames until the camera delivers something other than black
      if (!this.firstNonblackImageArrived) {
        // Black means every luma byte is 0 and every chroma byte is -128; the first frame that
        // differs ends this check for good.
        boolean nonblackImage = false;
        for (int i = 0; i < YYVideo.this.mCaptureHeight * YYVideo.this.mCaptureWidth; ++i) {
          if (data[i] != 0) {
            nonblackImage = true;
            break;
          }
        }
        if (!nonblackImage) {
          for (int i = YYVideo.this.mCaptureHeight * YYVideo.this.mCaptureWidth; i < data.length; ++i) {
            if (data[i] != -128) {
              nonblackImage = true;
              break;
            }
          }
        }
        if (!nonblackImage) {
          Env.videoEncoder().recyleEncoderBuffer(data);
          YYVideo.this.addCaptureBuffer();
          return;
        }
        this.firstNonblackImageArrived = true;
      }
      if (YYVideo.this.isYuv420p) {
        // Swaps the two quarter-size chroma planes through convertBuffer.
        int uvp = YYVideo.this.mCaptureHeight * YYVideo.this.mCaptureWidth;
        int vp = YYVideo.this.mCaptureHeight * YYVideo.this.mCaptureWidth * 5 / 4;
        System.arraycopy(data, uvp, YYVideo.this.convertBuffer, 0, YYVideo.this.mCaptureHeight * YYVideo.this.mCaptureWidth / 4);
        System.arraycopy(data, vp, data, uvp, YYVideo.this.mCaptureHeight * YYVideo.this.mCaptureWidth / 4);
        System.arraycopy(YYVideo.this.convertBuffer, 0, data, vp, YYVideo.this.mCaptureHeight * YYVideo.this.mCaptureWidth / 4);
      }
      else if (!YYVideo.this.yv12Supported) {
        // de-interleave the NV21 chroma plane into separate V and U planes
        int vup = YYVideo.this.mCaptureHeight * YYVideo.this.mCaptureWidth;
        int up = 0;
        // Odd bytes of the interleaved plane go to convertBuffer, even bytes are packed to its
        // front in place, then convertBuffer follows them: V0 U0 V1 U1 becomes V0 V1 U0 U1.
        // Packing writes to index i / 2, never ahead of what it still has to read.
        for (int i = 1; i < YYVideo.this.mCaptureHeight * YYVideo.this.mCaptureWidth / 2; i += 2) {
          YYVideo.this.convertBuffer[(up++)] = data[(vup + i)];
        }

        int vp = 0;
        for (int i = 0; i < YYVideo.this.mCaptureHeight * YYVideo.this.mCaptureWidth / 2; i += 2) {
          data[(vup + vp++)] = data[(vup + i)];
        }
        System.arraycopy(YYVideo.this.convertBuffer, 0, data, vup + vp, YYVideo.this.mCaptureHeight * YYVideo.this.mCaptureWidth / 4);
      }

      // Portrait frames are turned into transformedData and copied back, so from here their width
      // is mCaptureHeight; landscape frames are only flipped in place when upside down.
      if (YYVideo.this.portrait) {
        if (YYVideo.this.upsideDown) {
          VideoTransform.rotate90DegreeYv12(YYVideo.this.transformedData, data, YYVideo.this.mCaptureWidth, YYVideo.this.mCaptureHeight);

          System.arraycopy(YYVideo.this.transformedData, 0, data, 0, YYVideo.this.transformedData.length);
        }
        else {
          VideoTransform.rotate270DegreeYv12(YYVideo.this.transformedData, data, YYVideo.this.mCaptureWidth, YYVideo.this.mCaptureHeight);

          System.arraycopy(YYVideo.this.transformedData, 0, data, 0, YYVideo.this.transformedData.length);
        }

      }
      else if (YYVideo.this.upsideDown) {
        VideoTransform.upsideDownYv12(data, YYVideo.this.mCaptureWidth, YYVideo.this.mCaptureHeight);
      }

      // The plane after luma goes to the V buffers and the next to U; GLES 1.0 converts the whole
      // frame to RGB instead.
      if (YYVideo.this.OpenGLES2Supported) {
        System.arraycopy(data, 0, YYVideo.this.previewYData[YYVideo.this.previewFillPosition], 0, YYVideo.this.mCaptureHeight * YYVideo.this.mCaptureWidth);

        System.arraycopy(data, YYVideo.this.mCaptureHeight * YYVideo.this.mCaptureWidth, YYVideo.this.previewVData[YYVideo.this.previewFillPosition], 0, YYVideo.this.mCaptureHeight * YYVideo.this.mCaptureWidth / 4);

        System.arraycopy(data, YYVideo.this.mCaptureHeight * YYVideo.this.mCaptureWidth + YYVideo.this.mCaptureHeight * YYVideo.this.mCaptureWidth / 4, YYVideo.this.previewUData[YYVideo.this.previewFillPosition], 0, YYVideo.this.mCaptureHeight * YYVideo.this.mCaptureWidth / 4);
      }
      else
      {
        YYVideo.this.decodeYV12(YYVideo.this.previewRgbData[YYVideo.this.previewFillPosition], data, YYVideo.this.mCaptureWidth, YYVideo.this.mCaptureHeight);
      }

      // Only the slot swap is under previewDataLock; the write above goes to the fill slot while
      // the renderer reads the render slot.
      YYVideo.this.previewDataLock.lock();
      YYVideo.this.previewRenderPosition = YYVideo.this.previewFillPosition;
      YYVideo.this.previewFillPosition = ((YYVideo.this.previewFillPosition + 1) % 2);
      YYVideo.this.previewDataLock.unlock();

      // Redraws whichever view shows the preview.
      if (YYVideo.this.isPreviewInFront)
        YYVideo.this.mFrontView.requestRender();
      else {
        YYVideo.this.mBackView.requestRender();
      }
      // After display the chroma planes are swapped so the encoder gets the opposite order;
      // fixUVPlanePosition(true) turns this off.
      if (YYVideo.this.swapUVPlane) {
        System.arraycopy(data, YYVideo.this.mCaptureHeight * YYVideo.this.mCaptureWidth, YYVideo.this.convertBuffer, 0, YYVideo.this.mCaptureHeight * YYVideo.this.mCaptureWidth / 4);

        System.arraycopy(data, YYVideo.this.mCaptureHeight * YYVideo.this.mCaptureWidth + YYVideo.this.mCaptureHeight * YYVideo.this.mCaptureWidth / 4, data, YYVideo.this.mCaptureHeight * YYVideo.this.mCaptureWidth, YYVideo.this.mCaptureHeight * YYVideo.this.mCaptureWidth / 4);

        System.arraycopy(YYVideo.this.convertBuffer, 0, data, YYVideo.this.mCaptureHeight * YYVideo.this.mCaptureWidth + YYVideo.this.mCaptureHeight * YYVideo.this.mCaptureWidth / 4, YYVideo.this.mCaptureHeight * YYVideo.this.mCaptureWidth / 4);
      }

      if (!YYVideo.this.mIsVideoMuted) {
        // Mirroring is for the encoder only, after the local copy; portrait frames pass their
        // rotated width and height.
        if (YYVideo.this.mFrontCamera) {
          if (YYVideo.this.portrait) {
            VideoTransform.convertMirroredImageYv12(data, YYVideo.this.mCaptureHeight, YYVideo.this.mCaptureWidth);
          }
          else
          {
            VideoTransform.convertMirroredImageYv12(data, YYVideo.this.mCaptureWidth, YYVideo.this.mCaptureHeight);
          }
        }

        // The first encoded frame of a run starts the duration clock.
        if (!YYVideo.this.mVideoStarted.getAndSet(true)) {
          YYVideo.this.mLastVideoStartTs = SystemClock.uptimeMillis();
          YYVideo.this.mLastVideoDuration = 0L;
        }
        // The halved frame is built in mResampleImage, copied to the front of the camera buffer
        // and encoded with its own length.
        if (YYVideo.this.mResampleHalf) {
          resampleHalfImage(data);
          System.arraycopy(YYVideo.this.mResampleImage, 0, data, 0, YYVideo.this.mResampleImage.length);

          Env.videoEncoder().encode(data, YYVideo.this.mResampleImage.length);
        }
        else {
          Env.videoEncoder().encode(data, YYVideo.this.mCaptureSize);
        }
      }
      else {
        // Muted frames still return the buffer to the encoder's pool.
        Env.videoEncoder().recyleEncoderBuffer(data);
      }

      // schedule the next frame to be encoded
      int frameInterval = 66;
      // 66 ms per frame, about 15 per second. The target advances from the previous target, not
      // from now, so after a late frame the following ones pass until it catches up.
      currentTime = SystemClock.uptimeMillis();
      if (YYVideo.this.nextEncodeFrameTime == 0L)
        YYVideo.this.nextEncodeFrameTime = (currentTime + frameInterval);
      else {
        YYVideo.this.nextEncodeFrameTime += frameInterval;
      }

      // Hands a buffer back, delayed while the next target is still ahead.
      YYVideo.this.addCaptureBuffer();
    }
  }

  /**
   * Ties the camera to the hidden preview surface: creation opens it when capture is not paused,
   * destruction releases it.
   */
  class PreviewCallBack
    implements SurfaceHolder.Callback
  {
    PreviewCallBack() {  }

    public void surfaceDestroyed(SurfaceHolder holder) {
      Log.i("yy-video", "local surface destroyed");
      YYVideo.this.mCameraCtrl.safeReleaseCamera();
    }

    public void surfaceCreated(SurfaceHolder holder) {
      Log.i("yy-video", "local surface created: mIsCapturePaused=" + YYVideo.this.mIsCapturePaused);
      YYVideo.this.mIsPreviewCBInited = true;
      if ((!YYVideo.this.mIsCapturePaused) && (YYVideo.this.mCamera == null))
        YYVideo.this.mCameraCtrl.openCamerma();
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
      Log.i("yy-video", "local surface changed");
    }
  }

  /**
   * Opens, configures and releases the camera under cameraLock. Opening picks the preview size and
   * format, rebuilds local buffers, prepares the encoder and queues the first buffer before
   * starting the preview.
   */
  @SuppressLint({"NewApi"})
  private class CameraCtrl
  {
    private CameraCtrl()
    {
    }
    // Opens mCameraIndex at the preferred encode size and, if the preview fails to start, retries
    // once with camera 0; returns false when the open or configuration fails.
    public boolean openCamerma() {
      int openIndex = YYVideo.this.mCameraIndex;
      boolean ret = false;
      try {
        ret = openCamerma(openIndex, YYVideo.this.mPreferEncodeWidth, YYVideo.this.mPreferEncodeHeight);
      } catch (YYVideo.InvalidCameraIndexException e) {
        if (YYVideo.this.mCameraIndex != 0) {
          YYVideo.this.mCameraIndex = 0;
          try {
            ret = openCamerma(YYVideo.this.mCameraIndex, YYVideo.this.mPreferEncodeWidth, YYVideo.this.mPreferEncodeHeight);
          }
          catch (YYVideo.InvalidCameraIndexException e1)
          {
          }
        }
      }
      return ret;
    }

    // Returns false when Camera.open or the configuration fails, throws
    // InvalidCameraIndexException when the preview cannot start, and reports 5007, 5006 or 6002 to
    // the listener on the way.
    public boolean openCamerma(int openIndex, int width, int height) throws YYVideo.InvalidCameraIndexException {
      YYVideo.this.cameraLock.lock();
      try {
        try {
          // Camera.open(int) is used only above API level 8 and when setOpenCameraWithCameraId
          // allows it.
          if ((YYVideo.this.mSupportMutipleCamera) && (YYVideo.this.openCameraWithCameraId)) {
            YYVideo.this.mCamera = Camera.open(openIndex);
          } else {
            Log.i("yy-video", "Camera.open() with apilevel<9");
            YYVideo.this.mCamera = Camera.open();
          }
        } catch (Exception e) {
          Log.e("yy-video", "error when open camera " + openIndex, e);
          if (YYVideo.this.mVideoStatusListener != null) {
            YYVideo.this.mVideoStatusListener.onVideoStatusChange(5007);
          }
          YYVideo.this.mCamera = null;
          return false;
        }

        if (YYVideo.this.mSupportMutipleCamera) {
          Camera.CameraInfo info = new Camera.CameraInfo();
          Camera.getCameraInfo(openIndex, info);
          // facing 1 is the front camera.
          YYVideo.this.mFrontCamera = (info.facing == 1);
          Log.e("yy-video", "camera " + openIndex + " orientation " + info.orientation + ", facing " + YYVideo.this.mFrontCamera);
          // 0 and 180 count as portrait, 180 and 270 as upside down; any other value keeps the
          // previous flags.
          if (info.orientation == 0) {
            YYVideo.this.portrait = true;
            YYVideo.this.upsideDown = false;
          }
          else if (info.orientation == 90) {
            YYVideo.this.portrait = false;
            YYVideo.this.upsideDown = false;
          }
          else if (info.orientation == 180) {
            YYVideo.this.portrait = true;
            YYVideo.this.upsideDown = true;
          }
          else if (info.orientation == 270) {
            YYVideo.this.portrait = false;
            YYVideo.this.upsideDown = true;
          }
        }
        else {
          YYVideo.this.portrait = false;
          YYVideo.this.upsideDown = false;
        }

        try {
          Camera.Parameters parameters = YYVideo.this.mCamera.getParameters();
          List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
          // Also writes mEncodeWidth and mEncodeHeight as a side effect.
          Camera.Size actuallySize = getOptimalPreviewSize(sizes, width, height, 320, 240);

          Log.i("yy-video", "applyEncodeSize size:" + actuallySize.width + "*" + actuallySize.height + "prefersize:" + width + "*" + height + "encodesize:" + YYVideo.this.mEncodeWidth + "*" + YYVideo.this.mEncodeHeight);

          if ((YYVideo.this.mCaptureWidth != actuallySize.width) || (YYVideo.this.mCaptureHeight != actuallySize.height) || (YYVideo.this.OpenGLES2Supported ? YYVideo.this.previewYData == null : YYVideo.this.previewRgbData == null)) {
            // The capture size changed or stopVideo dropped the preview buffers, so they are
            // rebuilt under their lock and the renderer is told to recompute its viewport.
            YYVideo.this.previewDataLock.lock();
            YYVideo.this.mCaptureWidth = actuallySize.width;
            YYVideo.this.mCaptureHeight = actuallySize.height;
            if (YYVideo.this.OpenGLES2Supported) {
              YYVideo.this.previewYData = ((byte[][])Array.newInstance(Byte.TYPE, new int[] { 2, YYVideo.this.mCaptureHeight * YYVideo.this.mCaptureWidth }));

              YYVideo.this.previewUData = ((byte[][])Array.newInstance(Byte.TYPE, new int[] { 2, YYVideo.this.mCaptureHeight * YYVideo.this.mCaptureWidth / 4 }));

              YYVideo.this.previewVData = ((byte[][])Array.newInstance(Byte.TYPE, new int[] { 2, YYVideo.this.mCaptureHeight * YYVideo.this.mCaptureWidth / 4 }));

              Arrays.fill(YYVideo.this.previewUData[0], (byte)-128);
              Arrays.fill(YYVideo.this.previewVData[0], (byte)-128);
              if (YYVideo.this.isPreviewInFront)
                YYVideo.this.frontGles20Render.updateDisplay();
              else
                YYVideo.this.backGles20Render.updateDisplay();
            }
            else {
              YYVideo.this.previewRgbData = ((byte[][])Array.newInstance(Byte.TYPE, new int[] { 2, YYVideo.this.mCaptureHeight * YYVideo.this.mCaptureWidth * 3 }));

              if (YYVideo.this.isPreviewInFront)
                YYVideo.this.frontGles10Render.updateDisplay();
              else {
                YYVideo.this.backGles10Render.updateDisplay();
              }
            }
            YYVideo.this.previewFillPosition = 1;
            YYVideo.this.previewRenderPosition = 0;
            YYVideo.this.previewDataLock.unlock();
          }
          // 4:2:0 frame size: 640x480 gives 460800 bytes.
          YYVideo.this.mCaptureSize = (YYVideo.this.mCaptureHeight * YYVideo.this.mCaptureWidth * 3 / 2);

          parameters.setPreviewSize(YYVideo.this.mCaptureWidth, YYVideo.this.mCaptureHeight);

          Log.e("yy-video", "build fingerprint:" + Build.FINGERPRINT);

          // YV12 needs all of: the request, camera support, a model not on the list, a width
          // divisible by 32 and no NV21 override in the config; otherwise NV21 is used.
          if ((YYVideo.this.previewFormat == 1) && (parameters.getSupportedPreviewFormats().contains(Integer.valueOf(YYVideo.formatMappings[1])) && (!YYVideo.Yv12UnsupportedModels.contains(Build.MODEL)) && (YYVideo.this.mCaptureWidth % 32 == 0) && (!SdkEnvironment.CONFIG.videoUseNV21)))
          {
            parameters.setPreviewFormat(YYVideo.formatMappings[1]);
            Log.e("yy-video", "preview format: yv12");
            YYVideo.this.yv12Supported = true;

            // In YV12 mode convertBuffer is needed only for the chroma swap.
            if (YYVideo.this.swapUVPlane)
              YYVideo.this.convertBuffer = new byte[YYVideo.this.mCaptureHeight * YYVideo.this.mCaptureWidth / 4];
            else {
              YYVideo.this.convertBuffer = null;
            }
          }
          else {
            Log.e("yy-video", "### set image format=NV21 !!!");
            parameters.setPreviewFormat(YYVideo.formatMappings[0]);

            Log.e("yy-video", "preview format: nv21");
            YYVideo.this.previewFormat = 0;
            YYVideo.this.yv12Supported = false;
            // NV21 needs convertBuffer for either the plane swap or the de-interleave.
            YYVideo.this.convertBuffer = new byte[YYVideo.this.mCaptureHeight * YYVideo.this.mCaptureWidth / 4];

            YYVideo.this.isYuv420p = YYVideo.Yuv420pModels.contains(Build.MODEL);
          }

          List modes = parameters.getSupportedFocusModes();
          if ((modes != null) && (modes.contains(YYVideo.this.focusMode))) {
            parameters.setFocusMode(YYVideo.this.focusMode);
          }

          // The frame rate is set in a second step so a camera that rejects 15 fps keeps the size,
          // format and focus already applied.
          YYVideo.this.mCamera.setParameters(parameters);

          parameters = YYVideo.this.mCamera.getParameters();
          parameters.setPreviewFrameRate(15);
          try {
            YYVideo.this.mCamera.setParameters(parameters);
          } catch (RuntimeException ex) {
            Log.e("yy-video", "error set preview rate");
            ex.printStackTrace();
          }
          if (YYVideo.this.mVideoStatusListener != null)
            YYVideo.this.mVideoStatusListener.onVideoStatusChange(5006);
          Log.i("yy-video", "set camera parameters successfully");
        }
        catch (RuntimeException e)
        {
          // Configuration failure releases the camera and returns false without a status code.
          Log.e("yy-video", "invalid camera parameters to set", e);
          YYVideo.this.mCamera.release();
          YYVideo.this.mCamera = null;
          return false;
        }
        try {
          // The rotation target is needed only for portrait or upside-down frames and is reused
          // when its size already matches.
          if (((YYVideo.this.upsideDown) || (YYVideo.this.portrait)) && ((YYVideo.this.transformedData == null) || (YYVideo.this.transformedData.length != YYVideo.this.mCaptureSize)))
          {
            YYVideo.this.transformedData = new byte[YYVideo.this.mCaptureSize];
          }
          YYVideo.this.mCamera.setPreviewDisplay(YYVideo.this.mDummyPreview.getHolder());
          YYVideo.MyPreviewCallBack myPreviewCB = new MyPreviewCallBack();
          // capture is at least twice the encode size: downscale before encoding
          if (((YYVideo.this.portrait ? YYVideo.this.mCaptureHeight : YYVideo.this.mCaptureWidth) >= YYVideo.this.mEncodeWidth * 2) && ((YYVideo.this.portrait ? YYVideo.this.mCaptureWidth : YYVideo.this.mCaptureHeight) >= YYVideo.this.mEncodeHeight * 2)) {
            YYVideo.this.mResampleHalf = true;
            // Halved 4:2:0 frame: a 640x480 capture gives 640 * 480 * 3 / 2 / 4 = 115200 bytes.
            YYVideo.this.mResampleImage = new byte[YYVideo.this.mCaptureWidth * YYVideo.this.mCaptureHeight * 3 / 2 / 4];
          }
          else
          {
            YYVideo.this.mResampleHalf = false;
            YYVideo.this.mResampleImage = null;
          }
          // The first open creates the encoder; later opens only resize it until stopVideo or
          // pauseCapture closes it.
          if (!YYVideo.this.VideoEncoderInited) {
            myPreviewCB.initEncoder();
            YYVideo.this.VideoEncoderInited = true;
          }
          else {
            myPreviewCB.resetEncoderSize();
          }

          // With callback buffers one buffer is queued before the callback is set, and each frame
          // hands one back through addCaptureBuffer.
          if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) && (YYVideo.this.mCaptureSize > 0)) {
            YYVideo.this.captureBufEnabled = true;
            if ((YYVideo.this.captureData == null) || (YYVideo.this.captureData.length != YYVideo.this.mCaptureSize)) {
              YYVideo.this.captureData = new byte[YYVideo.this.mCaptureSize];
            }
            YYVideo.this.addCaptureBuffer();
            YYVideo.this.mCamera.setPreviewCallbackWithBuffer(myPreviewCB);
          } else {
            YYVideo.this.captureBufEnabled = false;
            YYVideo.this.mCamera.setPreviewCallback(myPreviewCB);
          }
          YYVideo.this.mCamera.startPreview();
          Log.i("yy-video", "start camera preview successfully");
        } catch (Exception e) {
          Log.e("yy-video", "camera start preview failed", e);
          YYVideo.this.mCamera.release();
          YYVideo.this.mCamera = null;
          if (YYVideo.this.mVideoStatusListener != null) {
            YYVideo.this.mVideoStatusListener.onVideoStatusChange(6002);
          }
          throw new YYVideo.InvalidCameraIndexException();
        }
        // Recorded only after the preview has started.
        YYVideo.this.mCameraIndex = openIndex;
      } finally {
        YYVideo.this.cameraLock.unlock();
      }
      return true;
    }

    // Cancels a pending delayed buffer handoff, clears the callback, stops the preview and
    // releases the camera; with no camera open only the cancel happens.
    public void safeReleaseCamera() {
      YYVideo.this.cameraLock.lock();
      try {
        if (YYVideo.this.mHandler != null) {
          YYVideo.this.mHandler.removeCallbacks(YYVideo.this.addCaptureBufferTask);
        }

        if (YYVideo.this.mCamera != null) {
          YYVideo.this.mCamera.setPreviewCallback(null);

          YYVideo.this.mCamera.stopPreview();
          YYVideo.this.mCamera.release();
          YYVideo.this.mCamera = null;
        }
      }
      finally {
        YYVideo.this.cameraLock.unlock();
      }
    }

    // Sorts sizes by area, compares them in portrait orientation when needed, picks a preview size
    // by mode and writes the encode size; the chosen size is swapped back to camera orientation.
    // Returns null for a null or empty list, and in mode 1 when no size is large enough.
    public Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h, int minimalWidth, int minimalHeight)
    {
      if ((sizes == null) || (sizes.size() == 0)) {
        return null;
      }
      Camera.Size optimalSize = null;

      Camera.Size[] sortedSize = sizes.toArray(new Camera.Size[sizes.size()]);

      // Smallest area first, so the first fit found is the smallest.
      Arrays.sort(sortedSize, new Comparator<Camera.Size>()
      {
        @Override
        public int compare(Camera.Size lhs, Camera.Size rhs)
        {
          return lhs.width * lhs.height - rhs.width * rhs.height;
        }
      });
      // Swapped in place on the Size objects from the camera's list.
      if (YYVideo.this.portrait) {
        for (Camera.Size size : sortedSize) {
          int tmpWidth = size.width;
          size.width = size.height;
          size.height = tmpWidth;
        }

      }

      int targetWidth = 320;
      int targetHeight = 240;
      if (YYVideo.this.mSelectionMode == 1)
      {
        // Mode 1 keeps one side of 320x240 and derives the other from w / h: for 640x360 the ratio
        // 1.78 exceeds 1.333, so width becomes 640 * 240 / 360 = 426, rounded up to 432, with
        // height 240.
        double localRatio = (double) w / h;
        if (localRatio > 1.333)
          targetWidth = w * targetHeight / h;
        else {
          targetHeight = h * targetWidth / w;
        }

        // round up to a multiple of 16
        targetWidth = (targetWidth - 1 & 0xFFFFFFF0) + 16;
        targetHeight = (targetHeight - 1 & 0xFFFFFFF0) + 16;
        Log.i("yy-video", "target encode with=" + targetWidth + ", encode height=" + targetHeight);

        // Smallest size at least as large as the target in both sides.
        for (int i = 0; i < sortedSize.length; ++i) {
          if ((sortedSize[i].width >= targetWidth) && (sortedSize[i].height >= targetHeight)) {
            optimalSize = sortedSize[i];
            break;
          }
        }

        // Second try derives the other side instead: 640x360 gives 320x180, rounded up to 320x192.
        if (optimalSize == null)
        {
          targetWidth = 320;
          targetHeight = 240;
          if (localRatio > 1.333)
            targetHeight = h * targetWidth / w;
          else {
            targetWidth = w * targetHeight / h;
          }

          targetWidth = (targetWidth - 1 & 0xFFFFFFF0) + 16;
          targetHeight = (targetHeight - 1 & 0xFFFFFFF0) + 16;
          Log.i("yy-video", "second time target encode with=" + targetWidth + "encode height=" + targetHeight);

          for (int i = 0; i < sortedSize.length; ++i)
            if ((sortedSize[i].width >= targetWidth) && (sortedSize[i].height >= targetHeight)) {
              optimalSize = sortedSize[i];
              break;
            }
        }
      }
      else {
        // largest size within the capture limits, else the smallest one above them
        int i;
        // The scan stops at the first size past either limit; if even the smallest size exceeds
        // one, that smallest size is taken.
        for (i = 0; (i < sortedSize.length) && (sortedSize[i].width <= YYVideo.this.mMaxCaptureWidthLimit) && (sortedSize[i].height <= YYVideo.this.mMaxCaptureHeightLimit); ++i)
        {
          optimalSize = sortedSize[i];
        }
        if (optimalSize == null)
        {
          if (i == sortedSize.length) {
            --i;
          }
          optimalSize = sortedSize[i];
        }
        // Scales the preferred encode size by the smaller ratio to fit the chosen size, then
        // rounds up to 16: preferred 320x180 on 640x480 gives factors 2 and 2.67, so 640x360,
        // rounded to 640x368.
        double widthScaleFactor = (double) optimalSize.width / YYVideo.this.mPreferEncodeWidth;
        double heightScaleFactor = (double) optimalSize.height / YYVideo.this.mPreferEncodeHeight;

        double scaleFactor = widthScaleFactor > heightScaleFactor ? heightScaleFactor : widthScaleFactor;

        targetWidth = (int)(YYVideo.this.mPreferEncodeWidth * scaleFactor);
        targetHeight = (int)(YYVideo.this.mPreferEncodeHeight * scaleFactor);

        targetWidth = (targetWidth - 1 & 0xFFFFFFF0) + 16;
        targetHeight = (targetHeight - 1 & 0xFFFFFFF0) + 16;

        // Rounding up can exceed the preview size, so each side is capped at it.
        if (targetWidth > optimalSize.width) {
          targetWidth = optimalSize.width;
        }

        if (targetHeight > optimalSize.height) {
          targetHeight = optimalSize.height;
        }
      }
      YYVideo.this.mEncodeWidth = targetWidth;
      YYVideo.this.mEncodeHeight = targetHeight;
      if (YYVideo.this.portrait) {
        int tmpWidth = optimalSize.width;
        optimalSize.width = optimalSize.height;
        optimalSize.height = tmpWidth;
      }
      Log.e("yy-video", "preview size:" + optimalSize.width + "*" + optimalSize.height);
      return optimalSize;
    }
  }

  /**
   * Samples the remote read rate once a second; after interval / 1000 samples it reports 10000 if
   * the share below the threshold exceeds the percentage, else 10001, and starts a new window.
   * Runs on the worker thread from the first remote frame until stopVideo or a 5004 message.
   */
  private class LowQualityMonitor
    implements Runnable
  {
    private static final int MIN_MONITOR_INTERVAL = 6000;
    private static final int CHECK_MONITOR_INTERVAL = 1000;
    private int mRemoteLowCodeRate = 80000;
    private int mCodeMonitorInterval = 8000;
    private int mLowQualityCount = 0;
    private int mTotalQualityCount = 0;
    private int mLowQualityPercentage = 80;
    private boolean mIsMonitoring = false;
    private Object mSyncObj = new Object();

    /**
     * interval is in seconds and raised to at least 6: 3 becomes 6000 ms, 10 becomes 10000 ms.
     */
    public void setLowQualityMonitor(int remoteCodeRate, int percentage, int interval) {
      synchronized (this.mSyncObj) {
        this.mRemoteLowCodeRate = remoteCodeRate;
        this.mLowQualityPercentage = percentage;
        this.mCodeMonitorInterval = (interval * 1000 >= 6000 ? interval * 1000 : 6000);
      }
    }

    private void reset()
    {
      this.mLowQualityCount = 0;
      this.mTotalQualityCount = 0;
    }

    /**
     * Restarts the window and replaces any pending run, so repeated calls do not stack.
     */
    public void startMonitor() {
      Log.i("yy-video", "#### startMonitor ####");
      reset();
      if (YYVideo.this.mHandler != null) {
        YYVideo.this.mHandler.removeCallbacks(this);
        YYVideo.this.mHandler.postDelayed(this, 1000L);
        this.mIsMonitoring = true;
      }
    }

    public void stopMonitor() {
      Log.i("yy-video", "#### stopMonitor ####");
      reset();
      if (YYVideo.this.mHandler != null) {
        YYVideo.this.mHandler.removeCallbacks(this);
      }
      this.mIsMonitoring = false;
    }

    public void run() {
      synchronized (this.mSyncObj) {
        if (YYVideo.this.mReadCodeRate < this.mRemoteLowCodeRate) {
          Log.i("yy-video", "#### mLowQualityCountLocal++ ReadCodeRate:" + YYVideo.this.mReadCodeRate + " RemoteLowCodeRate:" + this.mRemoteLowCodeRate + " ####");
          this.mLowQualityCount += 1;
        }
        this.mTotalQualityCount += 1;
        if (this.mTotalQualityCount >= this.mCodeMonitorInterval / 1000) {
          if (YYVideo.this.mVideoStatusListener != null) {
            // Integer percent: 7 low of 8 gives 87, above the default 80.
            int percentage = this.mLowQualityCount * 100 / this.mTotalQualityCount;

            if (percentage > this.mLowQualityPercentage) {
              Log.i("yy-video", "#### OP_LOW_VIDEO_QUALITY low:" + this.mLowQualityCount + " total:" + this.mTotalQualityCount + " percentage:" + this.mLowQualityPercentage);

              YYVideo.this.mVideoStatusListener.onVideoStatusChange(10000);
            } else {
              Log.i("yy-video", "#### OP_NORMAL_VIDEO_QUALITY ####");
              YYVideo.this.mVideoStatusListener.onVideoStatusChange(10001);
            }

          }

          reset();
        }
        // Reschedules while monitoring; otherwise it clears the window and removes pending runs.
        if (this.mIsMonitoring) {
          if (YYVideo.this.mHandler != null)
            YYVideo.this.mHandler.postDelayed(this, 1000L);
        } else
          stopMonitor();
      }
    }
  }

  /**
   * Receives the status codes above, from the worker thread or from whatever thread opens the
   * camera.
   */
  public static abstract interface OnVideoStatusListener
  {
    public abstract void onVideoStatusChange(int status);
  }

  /**
   * Called with true when the service connects.
   */
  public static abstract interface OnServiceBoundListener
  {
    public abstract void onServiceBound(boolean bound);
  }
}
