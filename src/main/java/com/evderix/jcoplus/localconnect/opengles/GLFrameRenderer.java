/*
 * Draws the most recent I420 frame on a GLSurfaceView and lets callers zoom and pan it. update()
 * copies the Y, U and V planes into three buffers under the object's lock and asks for a redraw.
 * On the GL thread, onDrawFrame clears the view and, while a frame is shown, sets a zoomed
 * viewport, uploads each plane as a luminance texture on units 0 to 2, and draws one full-screen
 * quad. changeRenderSize, changeRenderBoundBy and changeRenderRoundTo set the scale, pinch point
 * and pan that getTransX and getTransY turn into the viewport origin. onSurfaceCreated must have
 * built the program and textures before any frame is drawn.
 */
package com.evderix.jcoplus.localconnect.opengles;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws I420 frames with a shader that turns the three planes into RGB. Zoom and pan change the
 * viewport: the picture is scale times the view size and sits at (transX, transY), counted from
 * the view's bottom-left corner, where trans = -(scale - 1) × size × pinch fraction + bound.
 */
public class GLFrameRenderer implements GLSurfaceView.Renderer {

    /**
     * Passes the clip-space position and the texture coordinate through unchanged, so the quad's
     * corners map straight onto the viewport's corners.
     */
    private static final String VERTEX_SHADER =
            "attribute vec4 vPosition;\n"
            + "attribute vec2 aTexCoord;\n"
            + "varying vec2 tc;\n"
            + "void main() { gl_Position = vPosition; tc = aTexCoord; }\n";

    /**
     * Luminance textures carry each byte in the red channel. Subtracting 0.5 centres the chroma
     * samples on zero before they are mixed into RGB, with alpha fixed at 1.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
            + "uniform sampler2D tex_y;\n"
            + "uniform sampler2D tex_u;\n"
            + "uniform sampler2D tex_v;\n"
            + "varying vec2 tc;\n"
            + "void main() {\n"
            + "  float y = texture2D(tex_y, tc).r;\n"
            + "  float u = texture2D(tex_u, tc).r - 0.5;\n"
            + "  float v = texture2D(tex_v, tc).r - 0.5;\n"
            + "  gl_FragColor = vec4(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u, 1.0);\n"
            + "}\n";

    /**
     * Quad corners in triangle-strip order: bottom-left, bottom-right, top-left, top-right.
     */
    private static final float[] VERTICES = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * The bottom vertices get t = 1 because the frame's first row is uploaded at t = 0, which
     * keeps the picture upright.
     */
    private static final float[] TEX_COORDS = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    private final GLSurfaceView mTargetSurface;

    private int mProgram;
    /**
     * Texture names for Y, U and V; each index is also the texture unit and sampler value that
     * uploadPlane uses.
     */
    private int[] mTextures = new int[3];
    private FloatBuffer mVertexBuffer;
    private FloatBuffer mTexBuffer;

    private int mViewWidth;
    private int mViewHeight;

    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * The latest frame's planes, guarded by this together with the video size and mShowFrame. They
     * are reallocated only when the frame size changes.
     */
    private ByteBuffer y;
    private ByteBuffer u;
    private ByteBuffer v;
    private boolean mShowFrame;

    /**
     * 1 means the picture exactly fills the view; 2 makes it twice the view size on that axis.
     */
    private float mScaleX = 1.0f;
    private float mScaleY = 1.0f;
    /**
     * Point the zoom is anchored at, as a fraction of the view size.
     */
    private float mPointXRate;
    private float mPointYRate;
    /**
     * Pan offset in pixels, added to the zoom translation.
     */
    private float mBoundX;
    private float mBoundY;

    public GLFrameRenderer(GLSurfaceView surface) {
        mTargetSurface = surface;
        mVertexBuffer = floatBuffer(VERTICES);
        mTexBuffer = floatBuffer(TEX_COORDS);
    }

    /**
     * GL reads vertex data from native memory, so the buffer is direct and in native byte order, 4
     * bytes per float. Resetting the position to 0 makes GL read from the first value.
     */
    private static FloatBuffer floatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Runs on the GL thread each time a context is created. The program and texture names
        // belong to that context.
        mProgram = GLES20.glCreateProgram();
        GLES20.glAttachShader(mProgram, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(mProgram, loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(mProgram);
        GLES20.glGenTextures(3, mTextures, 0);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        mViewWidth = width;
        mViewHeight = height;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Resets the viewport to the whole view and clears it to black. With no frame, or after
        // stopDisplay, the method returns here and the view stays black.
        GLES20.glViewport(0, 0, mViewWidth, mViewHeight);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        synchronized (this) {
            if (!mShowFrame || y == null) {
                return;
            }
            // Example: view 1000 × 600, mScaleX 2, mPointXRate 0.5, mBoundX 0 gives transX = -(2 -
            // 1) × 1000 × 0.5 = -500 and width 2000. The picture spans -500 to 1500, so the view's
            // centre stays at the picture's centre.
            GLES20.glViewport((int) getTransX(), (int) getTransY(),
                    (int) (mViewWidth * mScaleX), (int) (mViewHeight * mScaleY));
            GLES20.glUseProgram(mProgram);
            uploadPlane(0, y, mVideoWidth, mVideoHeight, "tex_y");
            // I420 chroma planes have half the width and half the height of the Y plane.
            uploadPlane(1, u, mVideoWidth / 2, mVideoHeight / 2, "tex_u");
            uploadPlane(2, v, mVideoWidth / 2, mVideoHeight / 2, "tex_v");
        }
        int position = GLES20.glGetAttribLocation(mProgram, "vPosition");
        int texCoord = GLES20.glGetAttribLocation(mProgram, "aTexCoord");
        // Stride 8 is two floats per vertex.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 8, mVertexBuffer);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 8, mTexBuffer);
        GLES20.glEnableVertexAttribArray(texCoord);
        // Four strip vertices make two triangles that cover the viewport.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * Binds the texture on unit index and uploads the plane as one byte per texel. Linear
     * filtering without mipmaps and clamp-to-edge wrapping keep non-power-of-two textures usable
     * in GLES 2.
     */
    private void uploadPlane(int index, ByteBuffer plane, int width, int height, String sampler) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + index);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[index]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Rows are tightly packed bytes. A chroma row of 45 bytes, for a 90-pixel-wide frame,
        // would be misread at the default 4-byte alignment.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        // The put calls in update leave the position at the end, and glTexImage2D reads from the
        // buffer's current position.
        plane.position(0);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0,
                GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, plane);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, sampler), index);
    }

    /**
     * Takes one I420 frame and asks the surface to draw it. A frame shorter than
     * width × height × 3 / 2 is dropped.
     */
    public void update(byte[] yuv, int width, int height) {
        int ySize = width * height;
        // Drops frames that are too small. Example: 640 × 480 gives ySize 307200, so at least
        // 460800 bytes are needed.
        if (yuv == null || width <= 0 || height <= 0 || yuv.length < ySize * 3 / 2) {
            return;
        }
        synchronized (this) {
            // Allocates on the first frame or after a size change; otherwise the buffers are
            // reused.
            if (width != mVideoWidth || height != mVideoHeight || y == null) {
                mVideoWidth = width;
                mVideoHeight = height;
                y = ByteBuffer.allocate(ySize);
                // The frame is laid out Y, then U, then V; each chroma plane is a quarter of
                // ySize.
                u = ByteBuffer.allocate(ySize / 4);
                v = ByteBuffer.allocate(ySize / 4);
            }
            // clear() resets the position to 0 so put writes from the start. It does not zero the
            // contents.
            y.clear();
            y.put(yuv, 0, ySize);
            u.clear();
            u.put(yuv, ySize, ySize / 4);
            v.clear();
            // For 640 × 480, U starts at byte 307200 and V at 307200 + 76800 = 384000.
            v.put(yuv, ySize + ySize / 4, ySize / 4);
            mShowFrame = true;
        }
        // Called outside the lock. The surface draws only when asked, so each new frame needs this
        // call.
        mTargetSurface.requestRender();
    }

    /**
     * Clears the picture to black until the next frame arrives.
     */
    public void stopDisplay() {
        synchronized (this) {
            // The buffers are kept; the next update sets mShowFrame again.
            mShowFrame = false;
        }
        mTargetSurface.requestRender();
    }

    public float getBoundX() {
        return mBoundX;
    }

    public float getBoundY() {
        return mBoundY;
    }

    /**
     * At scale 1 the pinch term is zero and the translation equals the pan.
     */
    public float getTransX() {
        return -(mScaleX - 1.0f) * mViewWidth * mPointXRate + mBoundX;
    }

    public float getTransY() {
        return -(mScaleY - 1.0f) * mViewHeight * mPointYRate + mBoundY;
    }

    /**
     * Zooms to xScale × yScale around the point given as fractions of the view size.
     */
    public void changeRenderSize(float pointXRate, float pointYRate, float xScale, float yScale) {
        // Replaces the anchor and scale but keeps the pan offset.
        mPointXRate = pointXRate;
        mPointYRate = pointYRate;
        mScaleX = xScale;
        mScaleY = yScale;
        mTargetSurface.requestRender();
    }

    /**
     * Adds to the pan offset: a bound of 10 moved by 5 becomes 15.
     */
    public void changeRenderBoundBy(float translateX, float translateY) {
        mBoundX += translateX;
        mBoundY += translateY;
        mTargetSurface.requestRender();
    }

    /**
     * Sets the pan offset outright instead of adding to it.
     */
    public void changeRenderRoundTo(float deltaX, float deltaY) {
        mBoundX = deltaX;
        mBoundY = deltaY;
        mTargetSurface.requestRender();
    }
}
