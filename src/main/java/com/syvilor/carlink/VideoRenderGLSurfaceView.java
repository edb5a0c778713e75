/*
 * Renders decoded YUV 4:2:0 planar video in a GLSurfaceView that is its own renderer and draws
 * only on request. A producer first calls setVideoFrameSize, which allocates one direct buffer per
 * plane and sets the crop's texture coordinates, then calls renderFrames for each frame, which
 * copies the planes and asks for a redraw. On the GL thread, onSurfaceCreated builds the shader
 * program and three textures, and onDrawFrame uploads the copied planes and draws a two-triangle
 * strip over the whole view. The producer methods and onDrawFrame all synchronize on the view, so
 * a copy never overlaps an upload.
 */
package com.syvilor.carlink;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.calrorel.utils.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws YUV 4:2:0 planar frames (as VideoDecode delivers them) with GLES 2.0: one luminance
 * texture per plane, converted to RGB (BT.601, video range) in the fragment shader. Only the
 * visible frame (the crop) of the decoded picture is drawn, scaled to the whole view.
 */
public class VideoRenderGLSurfaceView extends GLSurfaceView implements GLSurfaceView.Renderer {
    private static final String TAG = "VideoRenderGLSurfaceView";
    /**
     * Passes the quad's clip-space corners through unchanged and hands each vertex's texture
     * coordinate to the fragment stage, where it is interpolated across the quad.
     */
    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n"
            + "attribute vec2 aTexCoord;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "  gl_Position = aPosition;\n"
            + "  vTexCoord = aTexCoord;\n"
            + "}\n";
    /**
     * Each plane is sampled from its own luminance texture, so .r holds that plane's byte scaled
     * to 0..1. Luma is offset by 0.0625 and stretched by 1.164, and chroma is centred on 0.5; for
     * example, luma byte 235 gives 1.164 × (0.922 − 0.0625) ≈ 1.0 and luma byte 16 gives about 0.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
            + "varying vec2 vTexCoord;\n"
            + "uniform sampler2D yTex;\n"
            + "uniform sampler2D uTex;\n"
            + "uniform sampler2D vTex;\n"
            + "void main() {\n"
            + "  float y = 1.164 * (texture2D(yTex, vTexCoord).r - 0.0625);\n"
            + "  float u = texture2D(uTex, vTexCoord).r - 0.5;\n"
            + "  float v = texture2D(vTex, vTexCoord).r - 0.5;\n"
            + "  gl_FragColor = vec4(y + 1.596 * v, y - 0.391 * u - 0.813 * v, y + 2.018 * u, 1.0);\n"
            + "}\n";
    // 全屏四边形 (triangle strip): 左下, 右下, 左上, 右上
    private static final float[] VERTICES = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};

    /**
     * Both coordinate arrays live in direct, native-order buffers because the GLES20 binding reads
     * vertex data for glVertexAttribPointer from outside the Java heap.
     */
    private final FloatBuffer mVertices = floatBuffer(VERTICES);
    /**
     * Starts as eight zeros until setVideoFrameSize fills in the crop's corners. Nothing is drawn
     * before then, because mHasFrame only turns true in renderFrames, and renderFrames needs the
     * mPlanes that setVideoFrameSize creates.
     */
    private final FloatBuffer mTexCoords = floatBuffer(new float[8]);
    /**
     * Texture names for the Y, U and V planes, in that order; index i is also the texture unit and
     * the sampler index that onDrawFrame uses.
     */
    private final int[] mTextures = new int[3];
    private int mProgram;
    /**
     * Size of the decoded picture, not of the view; plane buffers and texture uploads are sized
     * from it, with chroma at half size in each direction.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    // 最新一帧的拷贝: 解码器的 YUV 缓冲两帧后就会被重用
    private ByteBuffer[] mPlanes;
    /**
     * Cleared whenever new, empty plane buffers replace the old ones, so after a resize
     * onDrawFrame shows only the black clear colour until the next renderFrames.
     */
    private boolean mHasFrame;

    public VideoRenderGLSurfaceView(Context context) {
        this(context, null);
    }

    /**
     * The client version must be set before setRenderer, and the render mode after it;
     * RENDERMODE_WHEN_DIRTY makes onDrawFrame run only after requestRender, that is, once per
     * renderFrames call.
     */
    public VideoRenderGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
        setRenderer(this);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    /**
     * Allocates 4 bytes per float in native byte order and rewinds to position 0 so GL reads from
     * the first element; the eight vertex floats take 32 bytes.
     */
    private static FloatBuffer floatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    /**
     * videoWidth x videoHeight is the decoded picture (the planes' size), frameWidth x
     * frameHeight its visible part from the top left.
     */
    public synchronized void setVideoFrameSize(int videoWidth, int videoHeight, int frameWidth, int frameHeight) {
        // A non-positive picture size is ignored entirely, so the earlier buffers and coordinates
        // stay in use and the divisions below never divide by zero.
        if (videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        // Buffers are reallocated only when the picture size changes; a call with the same size
        // only updates the crop coordinates.
        if (videoWidth != mVideoWidth || videoHeight != mVideoHeight) {
            mVideoWidth = videoWidth;
            mVideoHeight = videoHeight;
            // The Y plane takes one byte per pixel and each chroma plane a quarter of that; for
            // example, 1280x720 gives 921600 bytes for Y and 230400 each for U and V.
            int ySize = videoWidth * videoHeight;
            mPlanes = new ByteBuffer[] {
                    ByteBuffer.allocateDirect(ySize),
                    ByteBuffer.allocateDirect(ySize / 4),
                    ByteBuffer.allocateDirect(ySize / 4)};
            mHasFrame = false;
        }
        // 纹理第一行是图像顶部，所以视图底部取 t = 可见高度比例
        float s = (float) frameWidth / videoWidth;
        float t = (float) frameHeight / videoHeight;
        // The rewind matters because put advances the position, and the attribute pointer reads
        // from the buffer's current position.
        mTexCoords.put(new float[] {0f, t, s, t, 0f, 0f, s, 0f}).position(0);
    }

    /**
     * Copies the planes under the view's lock and then requests a redraw. onDrawFrame uploads from
     * these copies, so the caller may reuse its arrays straight away. Frames that arrive before
     * any setVideoFrameSize call are dropped.
     */
    public synchronized void renderFrames(byte[] yData, byte[] uData, byte[] vData) {
        if (mPlanes == null) {
            return;
        }
        byte[][] datas = {yData, uData, vData};
        for (int i = 0; i < 3; i++) {
            mPlanes[i].clear();
            // A plane copies at most its buffer's capacity, so a longer array is cut short, and a
            // shorter one leaves the rest of the buffer holding the previous frame's bytes.
            mPlanes[i].put(datas[i], 0, Math.min(datas[i].length, mPlanes[i].capacity()));
            // Rewound because glTexImage2D reads the pixel data from the buffer's current
            // position.
            mPlanes[i].position(0);
        }
        mHasFrame = true;
        requestRender();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Runs on the GL thread whenever the surface gets a new EGL context, so the program and
        // textures are rebuilt each time that happens.
        mProgram = GLES20.glCreateProgram();
        GLES20.glAttachShader(mProgram, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(mProgram, loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(mProgram);
        GLES20.glGenTextures(3, mTextures, 0);
        for (int texture : mTextures) {
            // Linear filtering smooths the scaling to the view size, and clamping stops samples at
            // the crop edge from wrapping to the opposite side of the texture.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
        // 色度平面的宽度可以是奇数
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        // Black is what onDrawFrame leaves on screen until the first frame arrives.
        GLES20.glClearColor(0f, 0f, 0f, 1f);
    }

    /**
     * Returns the shader handle even when compilation fails; the info log is written to the log,
     * and the program is linked with the shader regardless.
     */
    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            Log.e(TAG, "shader compile failed: " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // The viewport covers the whole surface, so the crop is stretched to the view without
        // keeping its aspect ratio.
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public synchronized void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (!mHasFrame) {
            return;
        }
        GLES20.glUseProgram(mProgram);
        String[] samplers = {"yTex", "uTex", "vTex"};
        for (int i = 0; i < 3; i++) {
            // Chroma textures are half the picture in each direction; for example, a 1280x720
            // picture uploads one 1280x720 Y texture and two 640x360 chroma textures. Every draw
            // uploads all three again with glTexImage2D.
            int width = (i == 0) ? mVideoWidth : mVideoWidth / 2;
            int height = (i == 0) ? mVideoHeight : mVideoHeight / 2;
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[i]);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0,
                    GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, mPlanes[i]);
            // Sampler i reads texture unit i, the unit selected by glActiveTexture above.
            GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, samplers[i]), i);
        }
        // Attribute locations are looked up on every draw; both arrays give two floats per vertex,
        // and the four vertices make the two triangles that cover the view.
        int position = GLES20.glGetAttribLocation(mProgram, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(mProgram, "aTexCoord");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, mVertices);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, mTexCoords);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
    }
}
