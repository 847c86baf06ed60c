/*
 * Draws one video frame per GLSurfaceView callback with OpenGL ES 1.0. The frame is either the
 * local camera preview or a decoded remote frame, chosen by drawPreview. It is uploaded as an RGB
 * texture onto a quad built from the outer YYVideo's shared vertex buffers. updateDisplay runs on
 * surface change and from each setter. It sizes a centered viewport that may overflow the surface,
 * so the frame fills it with its aspect kept, and it moves four white border lines to the visible
 * edges. onDrawFrame holds renderLock and the matching data lock while it reads one of two
 * alternating buffer slots in YYVideo.
 */
package com.duowan.mobile.xiaomi.videosdk;

import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class YYVideo$GLES10ImageRender implements GLSurfaceView.Renderer {
  final YYVideo yyVideo;
  /**
   * Four two-vertex border segments. updateDisplay rebuilds them whenever the viewport changes.
   */
  private FloatBuffer line1Buffer;
  private FloatBuffer line2Buffer;
  private FloatBuffer line3Buffer;
  private FloatBuffer line4Buffer;
  private float[] line1;
  private float[] line2;
  private float[] line3;
  private float[] line4;
  /**
   * Holds a single texture name made in onSurfaceCreated. It stays bound to GL_TEXTURE_2D, so each
   * glTexImage2D in onDrawFrame replaces its image.
   */
  private int[] textures;
  private boolean drawPreview;
  private int surfaceWidth;
  private int surfaceHeight;
  /**
   * The viewport can be larger than the surface on one axis. updateViewport then centers it with a
   * negative offset, so the overflow is cropped equally on both sides.
   */
  private int viewportWidth;
  private int viewportHeight;
  /**
   * Border thickness in pixels. At 0, onDrawFrame draws no border lines.
   */
  private int borderWidth;

  YYVideo$GLES10ImageRender(YYVideo video) {
    this.yyVideo = video;
    this.borderWidth = 0;
    this.viewportWidth = 0;
    this.viewportHeight = 0;
    // The starting segments trace the edges of the whole -1..1 square. They serve only until
    // updateDisplay replaces them.
    this.line1 = new float[] { -1.0F, -1.0F, 1.0F, -1.0F };
    this.line2 = new float[] { 1.0F, -1.0F, 1.0F, 1.0F };
    this.line3 = new float[] { 1.0F, 1.0F, -1.0F, 1.0F };
    this.line4 = new float[] { -1.0F, 1.0F, -1.0F, -1.0F };

    this.line1Buffer = yyVideo.makeFloatBuffer(this.line1);
    this.line2Buffer = yyVideo.makeFloatBuffer(this.line2);
    this.line3Buffer = yyVideo.makeFloatBuffer(this.line3);
    this.line4Buffer = yyVideo.makeFloatBuffer(this.line4);
  }

  private void drawLine(GL10 gl, FloatBuffer lineBuffer)
  {
    gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
    gl.glLineWidth(this.borderWidth * 2);
    // GL_LINES takes two vertices per segment.
    gl.glVertexPointer(2, GL10.GL_FLOAT, 0, lineBuffer);
    gl.glDrawArrays(GL10.GL_LINES, 0, 2);
  }

  private void updateViewport(GL10 gl) {
    // Example: a surface 1080 wide and a viewport 2560 wide give x = (1080 - 2560) / 2 = -740,
    // cutting 740 pixels on each side.
    gl.glViewport((this.surfaceWidth - this.viewportWidth) / 2, (this.surfaceHeight - this.viewportHeight) / 2, this.viewportWidth, this.viewportHeight);
  }

  public void onDrawFrame(GL10 gl) {
    // renderLock is taken before the data lock and released after it. The finally block releases
    // both, including on the early returns below.
    yyVideo.renderLock.lock();
    try {
      int previewWidth;
      int previewHeight;
      if (this.drawPreview) {
        previewWidth = yyVideo.portrait ? yyVideo.mCaptureHeight : yyVideo.mCaptureWidth;
        previewHeight = yyVideo.portrait ? yyVideo.mCaptureWidth : yyVideo.mCaptureHeight;
      } else {
        previewWidth = yyVideo.mDecodeWidth;
        previewHeight = yyVideo.mDecodeHeight;
      }

      if (this.drawPreview) {
        yyVideo.previewDataLock.lock();
        // Two slots alternate. If the render index sits on the fill index, it moves to the other
        // slot, so drawing never reads the slot the fill index marks.
        if (yyVideo.previewRenderPosition == yyVideo.previewFillPosition)
        {
          yyVideo.previewRenderPosition = ((yyVideo.previewRenderPosition + 1) % 2);
        }
        // With no buffers yet there is nothing to upload, so the method returns without drawing.
        if (yyVideo.previewRgbData == null) {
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
        if (yyVideo.remoteRgbData == null) {
          return;
        }
      }

      updateViewport(gl);

      gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

      gl.glActiveTexture(GL10.GL_TEXTURE0);
      // GL_RGB with unsigned bytes reads three bytes per pixel. The slot therefore needs
      // previewWidth * previewHeight * 3 bytes, which is 921600 for 480x640.
      gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGB, previewWidth, previewHeight, 0, GL10.GL_RGB, GL10.GL_UNSIGNED_BYTE, ByteBuffer.wrap(this.drawPreview ? yyVideo.previewRgbData[yyVideo.previewRenderPosition] : yyVideo.remoteRgbData[yyVideo.remoteRenderPosition]));

      gl.glVertexPointer(2, GL10.GL_FLOAT, 0, yyVideo.squareVerticesBuffer);
      gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, yyVideo.textureVerticesBuffer);
      // As a triangle strip, four vertices cover the quad.
      gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
      // Texturing is switched off around the lines so they take the plain white color set in
      // drawLine. It is switched back on for the next frame's quad.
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

      // Advancing after the draw makes the next frame start from the other slot.
      if (this.drawPreview)
        yyVideo.previewRenderPosition = ((yyVideo.previewRenderPosition + 1) % 2);
      else
        yyVideo.remoteRenderPosition = ((yyVideo.remoteRenderPosition + 1) % 2);
    }
    finally
    {
      if (this.drawPreview)
        yyVideo.previewDataLock.unlock();
      else {
        yyVideo.remoteDataLock.unlock();
      }
      yyVideo.renderLock.unlock();
    }
  }

  public void onSurfaceChanged(GL10 gl, int width, int height)
  {
    this.surfaceWidth = width;
    this.surfaceHeight = height;
    updateDisplay();
  }

  /**
   * Sets GL state once per context: texturing, both client arrays and the one bound texture stay
   * in effect for every later draw.
   */
  public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    gl.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);

    gl.glEnable(GL10.GL_TEXTURE_2D);

    gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
    gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

    this.textures = new int[1];
    gl.glGenTextures(1, this.textures, 0);

    gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textures[0]);

    // Linear filtering needs no mipmaps, and only level 0 is ever uploaded. Clamping keeps edge
    // texels from wrapping to the opposite side.
    gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
    gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
    gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
    gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

    gl.glMatrixMode(GL10.GL_MODELVIEW);
    // This turn of -90 degrees about z maps vertex (x, y) to (y, -x), so the frame's height runs
    // along the surface width. That is why updateDisplay pairs previewHeight with surfaceWidth.
    gl.glRotatef(-90.0F, 0.0F, 0.0F, 1.0F);
  }

  public void setBorderWidth(int borderWidth) {
    this.borderWidth = borderWidth;
    updateDisplay();
  }

  public void setDrawPreview(boolean drawPreview) {
    this.drawPreview = drawPreview;
    updateDisplay();
  }

  // Fits the rotated frame into the surface keeping its aspect ratio and moves the border lines along.
  public void updateDisplay() {
    int previewWidth = this.drawPreview ? yyVideo.portrait ? yyVideo.mCaptureHeight : yyVideo.mCaptureWidth : yyVideo.mDecodeWidth;
    int previewHeight = this.drawPreview ? yyVideo.portrait ? yyVideo.mCaptureWidth : yyVideo.mCaptureHeight : yyVideo.mDecodeHeight;
    double parentRatio = (double) previewHeight / this.surfaceWidth;
    double childRatio = (double) previewWidth / this.surfaceHeight;
    // Both ratios compare frame and surface after the quarter turn. Example: a 1080x1920 surface
    // and a 480x640 frame give 640 / 1080 = 0.593 against 480 / 1920 = 0.25. The frame is then
    // relatively wider, so the height fills 1920 and the width grows to 640 / 0.25 = 2560.
    if (parentRatio > childRatio) {
      int width = (int)(previewHeight / childRatio);
      // Adding the remainder mod 2 makes width - surfaceWidth even, so the centering offset halves
      // exactly; for example, 2561 against 1080 becomes 2562. A negative odd difference gets -1
      // and also turns even.
      width += (width - this.surfaceWidth) % 2;
      this.viewportWidth = width;
      this.viewportHeight = this.surfaceHeight;
      // This is the share of the viewport hidden outside the surface: (2560 - 1080) / 2560 =
      // 0.578, which puts the visible edges at ±0.422. They are vertex y values because the
      // rotation maps vertex y onto screen x.
      double heightDiff = (double) (width - this.surfaceWidth) / width;
      this.line1Buffer = yyVideo.makeFloatBuffer(new float[] { -1.0F, (float)(-1.0D + heightDiff), 1.0F, (float)(-1.0D + heightDiff) });
      this.line2Buffer = yyVideo.makeFloatBuffer(new float[] { 1.0F, (float)(-1.0D + heightDiff), 1.0F, (float)(1.0D - heightDiff) });
      this.line3Buffer = yyVideo.makeFloatBuffer(new float[] { 1.0F, (float)(1.0D - heightDiff), -1.0F, (float)(1.0D - heightDiff) });
      this.line4Buffer = yyVideo.makeFloatBuffer(new float[] { -1.0F, (float)(1.0D - heightDiff), -1.0F, (float)(-1.0D + heightDiff) });
    } else {
      // Here the width fits the surface and the height overflows. The lines shift in vertex x by
      // the hidden share instead.
      int height = (int)(previewWidth / parentRatio);
      height += (height - this.surfaceHeight) % 2;
      this.viewportWidth = this.surfaceWidth;
      this.viewportHeight = height;
      double heightDiff = (double) (height - this.surfaceHeight) / height;
      this.line1Buffer = yyVideo.makeFloatBuffer(new float[] { (float)(-1.0D + heightDiff), -1.0F, (float)(1.0D - heightDiff), -1.0F });
      this.line2Buffer = yyVideo.makeFloatBuffer(new float[] { (float)(1.0D - heightDiff), -1.0F, (float)(1.0D - heightDiff), 1.0F });
      this.line3Buffer = yyVideo.makeFloatBuffer(new float[] { (float)(1.0D - heightDiff), 1.0F, (float)(-1.0D + heightDiff), 1.0F });
      this.line4Buffer = yyVideo.makeFloatBuffer(new float[] { (float)(-1.0D + heightDiff), 1.0F, (float)(-1.0D + heightDiff), -1.0F });
    }
  }
}
