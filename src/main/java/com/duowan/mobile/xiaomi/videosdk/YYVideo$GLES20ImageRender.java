/*
 * Draws one video frame per GLSurfaceView callback with OpenGL ES 2.0. The local preview or a
 * decoded remote frame, chosen by drawPreview, is uploaded as three luminance textures for the Y,
 * U and V planes. A fragment shader converts them to RGB on a quad built from YYVideo's shared
 * vertex buffers. onSurfaceCreated builds the program, the textures and the attribute locations
 * that onDrawFrame later feeds. updateDisplay runs on surface change and from each setter; it
 * sizes a centered viewport that may overflow the surface and turns the border width into
 * texture-coordinate shares that the shader paints white.
 */
package com.duowan.mobile.xiaomi.videosdk;

import android.annotation.TargetApi;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

@TargetApi(8)
class YYVideo$GLES20ImageRender
  implements GLSurfaceView.Renderer
{
  final YYVideo yyVideo;
  private int program;
  /**
   * Three texture names, for Y, U and V. Texture i stays bound on unit i, so onDrawFrame picks a
   * plane's texture just by choosing the active unit.
   */
  private int[] textures;
  private boolean drawPreview;
  private int surfaceWidth;
  private int surfaceHeight;
  private int borderWidth = 0;
  /**
   * Border shares in texture-coordinate units. The shader paints white any fragment whose
   * coordinate is below the share or above 1 minus it.
   */
  private double xPercentage = 0.0D;
  private double yPercentage = 0.0D;
  private int viewportWidth = 0;
  private int viewportHeight = 0;
  /**
   * Attribute locations read from the linked program in onSurfaceCreated. x holds position and y
   * holds textureCoordinate.
   */
  private int xBorder = 0;
  private int yBorder = 0;
  private int x = 0;
  private int y = 0;
  /**
   * A look-at view matrix, uploaded once as uMVPMatrix. It turns the quad a quarter turn in the
   * screen plane.
   */
  private float[] mMVPMatrix = new float[16];

  YYVideo$GLES20ImageRender(YYVideo video) {
    this.yyVideo = video;
  }

  private void updateViewport() {
    GLES20.glViewport((this.surfaceWidth - this.viewportWidth) / 2, (this.surfaceHeight - this.viewportHeight) / 2, this.viewportWidth, this.viewportHeight);
  }

  /**
   * Creates, sources and compiles a shader of the given type, then returns its handle for
   * onSurfaceCreated to attach.
   */
  public int loadShader(int type, String shaderCode)
  {
    int shader = GLES20.glCreateShader(type);

    GLES20.glShaderSource(shader, shaderCode);
    GLES20.glCompileShader(shader);

    return shader;
  }
  public void onDrawFrame(GL10 gl) {
    // Locks are released in the finally block, data lock first and then renderLock, so the early
    // returns below also free both.
    yyVideo.renderLock.lock();
    try {
      int previewWidth = this.drawPreview ? yyVideo.portrait ? yyVideo.mCaptureHeight : yyVideo.mCaptureWidth : yyVideo.mDecodeWidth;
      int previewHeight = this.drawPreview ? yyVideo.portrait ? yyVideo.mCaptureWidth : yyVideo.mCaptureHeight : yyVideo.mDecodeHeight;

      if (this.drawPreview) {
        yyVideo.previewDataLock.lock();
        // Of the two slots, the renderer moves off the one the fill index marks before it reads.
        if (yyVideo.previewRenderPosition == yyVideo.previewFillPosition)
        {
          yyVideo.previewRenderPosition = ((yyVideo.previewRenderPosition + 1) % 2);
        }
        // The Y array stands for the whole frame here. When it is null, nothing is uploaded or
        // drawn.
        if (yyVideo.previewYData == null) {
          return;
        }
      } else {
        yyVideo.remoteDataLock.lock();
        previewWidth = yyVideo.mDecodeWidth;
        previewHeight = yyVideo.mDecodeHeight;
        if (yyVideo.remoteRenderPosition == yyVideo.remoteFillPosition)
        {
          yyVideo.remoteRenderPosition = ((yyVideo.remoteRenderPosition + 1) % 2);
        }
        if (yyVideo.remoteYData == null) {
          return;
        }

      }

      ByteBuffer bufferY = ByteBuffer.wrap(this.drawPreview ? yyVideo.previewYData[yyVideo.previewRenderPosition] : yyVideo.remoteYData[yyVideo.remoteRenderPosition]);
      ByteBuffer bufferU = ByteBuffer.wrap(this.drawPreview ? yyVideo.previewUData[yyVideo.previewRenderPosition] : yyVideo.remoteUData[yyVideo.remoteRenderPosition]);
      ByteBuffer bufferV = ByteBuffer.wrap(this.drawPreview ? yyVideo.previewVData[yyVideo.previewRenderPosition] : yyVideo.remoteVData[yyVideo.remoteRenderPosition]);

      updateViewport();

      GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

      GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
      // GL_LUMINANCE is one byte per texel, so the Y slot needs width*height bytes.
      GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, previewWidth, previewHeight, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, bufferY);

      GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
      // Chroma planes are half size on both axes: for 640x480, each is 320x240, or 76800 bytes.
      // With an odd size the division drops the last column or row. The shader samples all three
      // planes with the same normalized coordinate.
      GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, previewWidth / 2, previewHeight / 2, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, bufferU);

      GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
      GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, previewWidth / 2, previewHeight / 2, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, bufferV);

      GLES20.glClearDepthf(1.0F);
      GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

      // No array is enabled for these two attributes, so each takes one constant value across all
      // four vertices.
      GLES20.glVertexAttrib1f(this.xBorder, (float)this.xPercentage);
      GLES20.glVertexAttrib1f(this.yBorder, (float)this.yPercentage);
      GLES20.glEnableVertexAttribArray(this.x);
      // Both arrays hold two floats per vertex for the four vertices of the triangle strip.
      GLES20.glVertexAttribPointer(this.x, 2, GLES20.GL_FLOAT, false, 0, yyVideo.squareVerticesBuffer);
      GLES20.glEnableVertexAttribArray(this.y);
      GLES20.glVertexAttribPointer(this.y, 2, GLES20.GL_FLOAT, false, 0, yyVideo.textureVerticesBuffer);
      GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

      // Advancing after the draw makes the next frame start from the other slot.
      if (this.drawPreview)
        yyVideo.previewRenderPosition = ((yyVideo.previewRenderPosition + 1) % 2);
      else
        yyVideo.remoteRenderPosition = ((yyVideo.remoteRenderPosition + 1) % 2);
    }
    finally {
      if (this.drawPreview)
        yyVideo.previewDataLock.unlock();
      else
        yyVideo.remoteDataLock.unlock();
      yyVideo.renderLock.unlock();
    }
  }

  public void onSurfaceChanged(GL10 gl, int width, int height)
  {
    this.surfaceWidth = width;
    this.surfaceHeight = height;
    updateDisplay();
  }

  public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    GLES20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);

    // The vertex shader applies uMVPMatrix to position. It passes on the texture coordinate and
    // both border shares unchanged.
    String vertexShaderCode =
            "uniform mat4 uMVPMatrix;"
                    + "attribute vec4 position;"
                    + "attribute mediump vec4 textureCoordinate;"
                    + "attribute mediump float xBorderInput;"
                    + "attribute mediump float yBorderInput;"
                    + "varying mediump vec2 coordinate;"
                    + "varying mediump float xBorder;"
                    + "varying mediump float yBorder;"
                    + "void main(){" + "    gl_Position = uMVPMatrix * position;"
                    + "    coordinate = textureCoordinate.xy;" + "    xBorder = xBorderInput;"
                    + "    yBorder = yBorderInput;" + "}";

    String fragmentShaderCode= null;
    // A mDispalyAutoFleshSetting of 10 selects the shader that adjusts chroma before conversion.
    // Any other value gets the plain conversion in the last branch.
    if (yyVideo.mDispalyAutoFleshSetting == 10)
    {
        // After the offsets are removed, h = V + 2U and s = 2V - U form two chroma axes. gain is 5
        // times (0.2 minus the larger, and minus the mean, of |h| and |s - 0.1035|), clamped to
        // 0..1. h is scaled by 1 - gain, and s gains gain * 0.125 * s when that is positive. Then
        // 0.2h + 0.4s and 0.4h - 0.2s rebuild V and U exactly. Example: h = 0 and s = 0.1035 give
        // gain 1, so s becomes 0.1164; grey, where h = s = 0, is unchanged.
        fragmentShaderCode = "precision mediump float;"
                + "varying  mediump float xBorder;"
                + "varying  mediump float yBorder;"
                + "uniform sampler2D SamplerY;"
                + "uniform sampler2D SamplerU;"
                + "uniform sampler2D SamplerV;"
                + "varying mediump vec2 coordinate;"
                + "void main(){"
                + "    mediump vec3 yuv;"
                + "    mediump vec3 rgb;"
                + "\t  mediump float dist_hue;"
                + "    mediump float dist_sat;"
                + "    mediump float abs_dist_hue;"
                + "    mediump float abs_dist_sat;"
                + "    mediump float gain;"
                + "    if(coordinate.x < xBorder || coordinate.x > (1.0-xBorder) || coordinate.y < yBorder || coordinate.y > (1.0-yBorder)) {"
                + "        gl_FragColor = vec4(1.0, 1.0, 1.0, 1.0);"
                + "    } else {"
                + "        yuv.x = texture2D(SamplerY, coordinate).r;"
                + "        yuv.y = texture2D(SamplerU, coordinate).r;"
                + "        yuv.z = texture2D(SamplerV, coordinate).r;"
                + "        yuv.xyz = yuv.xyz + vec3(-0.0625, -0.5, -0.5);"
                + "\t\t dist_hue = yuv.z + 2.0*yuv.y;"
                + "\t\t abs_dist_hue = abs(dist_hue);"
                + "\t\t dist_sat = 2.0*yuv.z - yuv.y;"
                + "\t\t abs_dist_sat = abs(dist_sat - 0.1035);"
                + "\t\t gain = 0.2 - max(abs_dist_hue,abs_dist_sat)  - ((abs_dist_hue + abs_dist_sat)*0.5);"
                + "\t\t gain = gain * 5.0;"
                + "\t\t gain = clamp(gain, 0.0, 1.0);"
                + "\t\t dist_hue = (1.0 - gain)*dist_hue;"
                + "\t\t gain = gain * 0.125 * dist_sat;"
                + "\t\t gain = max(0.0, gain);"
                + "\t\t dist_sat = dist_sat + gain;"
                + "\t\t yuv.z = 0.2*dist_hue + 0.4*dist_sat;"
                + "\t\t yuv.y = 0.4*dist_hue - 0.2*dist_sat;"
                + "        rgb = mat3(  1.164,   1.164,   1.164,                         0,   -.391,   2.018,                     1.596,   -.813,       0) * yuv;"
                + "        gl_FragColor = vec4(rgb, 1);"
                + "    }" + "}";
    }
    else if (yyVideo.mDispalyAutoFleshSetting == 10)
    {
         fragmentShaderCode = "precision mediump float;"
                + "varying  mediump float xBorder;"
                + "varying  mediump float yBorder;"
                + "uniform sampler2D SamplerY;"
                + "uniform sampler2D SamplerU;"
                + "uniform sampler2D SamplerV;"
                + "varying mediump vec2 coordinate;"
                + "void main(){"
                + "    mediump vec3 yuv;"
                + "    mediump vec3 rgb;"
                + "\t  mediump float dist_hue;"
                + "    mediump float dist_sat;"
                + "    mediump float abs_dist_hue;"
                + "    mediump float abs_dist_sat;"
                + "    mediump float gain;"
                + "    if(coordinate.x < xBorder || coordinate.x > (1.0-xBorder) || coordinate.y < yBorder || coordinate.y > (1.0-yBorder)) {"
                + "        gl_FragColor = vec4(1.0, 1.0, 1.0, 1.0);"
                + "    } else {"
                + "        yuv.x = texture2D(SamplerY, coordinate).r;"
                + "        yuv.y = texture2D(SamplerU, coordinate).r;"
                + "        yuv.z = texture2D(SamplerV, coordinate).r;"
                + "        yuv.xyz = yuv.xyz + vec3(-0.0625, -0.5, -0.5);"
                + "\t\t dist_hue = yuv.z + 2.0*yuv.y;"
                + "\t\t abs_dist_hue = abs(dist_hue);"
                + "\t\t dist_sat = 2.0*yuv.z - yuv.y;"
                + "\t\t abs_dist_sat = abs(dist_sat - 0.1035);"
                + "\t\t gain = 0.2 - max(abs_dist_hue,abs_dist_sat)  - ((abs_dist_hue + abs_dist_sat)*0.5);"
                + "\t\t gain = gain * 2.5;"
                + "\t\t gain = clamp(gain, 0.0, 1.0);"
                + "\t\t dist_hue = (1.0 - gain)*dist_hue;"
                + "\t\t gain = gain * 0.125 * dist_sat;"
                + "\t\t gain = max(0.0, gain);"
                + "\t\t dist_sat = dist_sat + gain;"
                + "\t\t yuv.z = 0.2*dist_hue + 0.4*dist_sat;"
                + "\t\t yuv.y = 0.4*dist_hue - 0.2*dist_sat;"
                + "        rgb = mat3(  1.164,   1.164,   1.164,                         0,   -.391,   2.018,                     1.596,   -.813,       0) * yuv;"
                + "        gl_FragColor = vec4(rgb, 1);"
                + "    }" + "}";
    }    
    else
    {
    	// Y loses its 0.0625 offset and U and V are centered on 0. The matrix, given by columns,
    	// then yields R = 1.164Y + 1.596V, G = 1.164Y - 0.391U - 0.813V and B = 1.164Y + 2.018U.
    	// Example: Y = 235/255 with neutral chroma gives 1.164 * (0.9216 - 0.0625) ≈ 1.0, which is
    	// white.
    	fragmentShaderCode = "precision mediump float;"
                + "varying  mediump float xBorder;"
                + "varying  mediump float yBorder;"
                + "uniform sampler2D SamplerY;"
                + "uniform sampler2D SamplerU;"
                + "uniform sampler2D SamplerV;"
                + "varying mediump vec2 coordinate;"
                + "void main(){"
                + "    mediump vec3 yuv;"
                + "    mediump vec3 rgb;"
                + "    if(coordinate.x < xBorder || coordinate.x > (1.0-xBorder) || coordinate.y < yBorder || coordinate.y > (1.0-yBorder)) {"
                + "        gl_FragColor = vec4(1.0, 1.0, 1.0, 1.0);"
                + "    } else {"
                + "        yuv.x = texture2D(SamplerY, coordinate).r;"
                + "        yuv.y = texture2D(SamplerU, coordinate).r;"
                + "        yuv.z = texture2D(SamplerV, coordinate).r;"
                + "        yuv.xyz = yuv.xyz + vec3(-0.0625, -0.5, -0.5);"
                + "        rgb = mat3(  1.164,   1.164,   1.164,                         0,   -.391,   2.018,                     1.596,   -.813,       0) * yuv;"
                + "        gl_FragColor = vec4(rgb, 1);"
                + "    }" + "}";
    }

    int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode);
    int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode);

    // No later call in this class switches programs, so the uniforms set below stay in effect for
    // every frame.
    this.program = GLES20.glCreateProgram();
    GLES20.glAttachShader(this.program, vertexShader);
    GLES20.glAttachShader(this.program, fragmentShader);

    GLES20.glLinkProgram(this.program);

    // The eye sits at z = 1 looking at the origin, with up along -x, so world y lands on screen x.
    // This quarter turn is why updateDisplay pairs previewHeight with surfaceWidth.
    Matrix.setLookAtM(this.mMVPMatrix, 0, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, -1.0F, 0.0F, 0.0F);
    GLES20.glUseProgram(this.program);
    int handle = GLES20.glGetUniformLocation(this.program, "uMVPMatrix");
    GLES20.glUniformMatrix4fv(handle, 1, false, this.mMVPMatrix, 0);

    this.textures = new int[3];
    GLES20.glGenTextures(3, this.textures, 0);

    for (int i = 0; i < this.textures.length; i++) {
      int texture = this.textures[i];
      // Putting texture i on unit i matches the sampler units 0, 1 and 2 given below to SamplerY,
      // SamplerU and SamplerV.
      GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
      // An unpack alignment of 1 lets luminance rows of any width upload without
      // padding, such as 90-byte chroma rows from a 180-pixel-wide frame.
      GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
      GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
      GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
      GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
      GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    GLES20.glUniform1i(GLES20.glGetUniformLocation(this.program, "SamplerY"), 0);

    GLES20.glUniform1i(GLES20.glGetUniformLocation(this.program, "SamplerU"), 1);

    GLES20.glUniform1i(GLES20.glGetUniformLocation(this.program, "SamplerV"), 2);

    // These locations are looked up once here and reused for every frame.
    this.xBorder = GLES20.glGetAttribLocation(this.program, "xBorderInput");
    this.yBorder = GLES20.glGetAttribLocation(this.program, "yBorderInput");
    this.x = GLES20.glGetAttribLocation(this.program, "position");
    this.y = GLES20.glGetAttribLocation(this.program, "textureCoordinate");
  }

  public void setBorderWidth(int borderWidth) {
    this.borderWidth = borderWidth;
    updateDisplay();
  }

  public void setDrawPreview(boolean drawPreview) {
    this.drawPreview = drawPreview;
    updateDisplay();
  }

  // Fits the rotated frame into the surface keeping its aspect ratio and computes the border share for the shader.
  public void updateDisplay() {
    int previewWidth = this.drawPreview ? yyVideo.portrait ? yyVideo.mCaptureHeight : yyVideo.mCaptureWidth : yyVideo.mDecodeWidth;
    int previewHeight = this.drawPreview ? yyVideo.portrait ? yyVideo.mCaptureWidth : yyVideo.mCaptureHeight : yyVideo.mDecodeHeight;
    double parentRatio = (double) previewHeight / this.surfaceWidth;
    double childRatio = (double) previewWidth / this.surfaceHeight;
    // Example: a 1920x1080 surface and a 640x480 remote frame give 480 / 1920 = 0.25 against 640 /
    // 1080 = 0.593, so the else branch runs. The width fills 1920 and the height grows to 640 /
    // 0.25 = 2560.
    if (parentRatio > childRatio) {
      int width = (int)(previewHeight / childRatio);
      // Adding the remainder mod 2 keeps the overflow even, so updateViewport's halving splits it
      // exactly.
      width += (width - this.surfaceWidth) % 2;
      this.viewportWidth = width;
      this.viewportHeight = this.surfaceHeight;
      // The share covers half the hidden overflow plus the border, measured against the whole
      // viewport.
      this.yPercentage = (double) ((width - this.surfaceWidth) / 2 + this.borderWidth) / width;
      this.xPercentage = (double) this.borderWidth / this.surfaceHeight;
    } else {
      int height = (int)(previewWidth / parentRatio);
      height += (height - this.surfaceHeight) % 2;
      this.viewportWidth = this.surfaceWidth;
      this.viewportHeight = height;
      // Continuing the example with borderWidth 10: (2560 - 1080) / 2 = 740, so xPercentage = 750
      // / 2560 = 0.293. yPercentage = 10 / 1920 = 0.0052, on the axis that fits.
      this.xPercentage = (double) ((height - this.surfaceHeight) / 2 + this.borderWidth) / height;
      this.yPercentage = (double) this.borderWidth / this.surfaceWidth;
    }
  }
}
