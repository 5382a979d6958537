/*
 * Composites three same-sized bitmaps (background, coloring and line art) into one quad on the GL
 * thread. The coloring texture is uploaded again on the frame after floodFillRefresh. The setters
 * must hand over the bitmaps before onSurfaceCreated, which builds the program and uploads all
 * three textures. onSurfaceChanged then records the surface size that onDrawFrame and
 * getAspectRatio use. Pan and zoom are held as a scale plus a centre and a distance per axis;
 * their sum is the offset sent to the shader, so a gesture can fold the distance into the centre
 * without moving the picture.
 */
package com.dorratro.dinosauruscoloring.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the picture on OpenGL ES 2.0: the background, the coloring and the line art over them,
 * as one square that spans the surface's short side at scale 1, scaled and moved by the
 * total distance (center + distance) in normalized device coordinates.
 */
public class ColoringGLRenderer implements GLSurfaceView.Renderer {

    /**
     * Texture coordinates come from the quad corner itself, flipped in y so that bitmap row 0
     * shows at the top: corner (-1, 1) samples (0, 0) and corner (1, -1) samples (1, 1).
     * uTransform.xy scales the corner and uTransform.zw offsets it, in normalized device
     * coordinates.
     */
    private static final String VERTEX_SHADER = "attribute vec2 aPosition;\n"
            + "uniform vec4 uTransform;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "    vTexCoord = vec2(aPosition.x + 1.0, 1.0 - aPosition.y) * 0.5;\n"
            + "    gl_Position = vec4(aPosition * uTransform.xy + uTransform.zw, 0.0, 1.0);\n"
            + "}\n";

    // bitmaps are uploaded with premultiplied alpha
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "uniform sampler2D uBackground;\n"
            + "uniform sampler2D uColoring;\n"
            + "uniform sampler2D uOverlay;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "    vec4 background = texture2D(uBackground, vTexCoord);\n"
            + "    vec4 coloring = texture2D(uColoring, vTexCoord);\n"
            + "    vec4 overlay = texture2D(uOverlay, vTexCoord);\n"
            + "    vec3 color = background.rgb + vec3(1.0 - background.a);\n"
            + "    color = coloring.rgb + color * (1.0 - coloring.a);\n"
            + "    gl_FragColor = vec4(overlay.rgb + color * (1.0 - overlay.a), 1.0);\n"
            + "}\n";

    /**
     * Corners in triangle-strip order (bottom-left, bottom-right, top-left, top-right), so the
     * four vertices drawn in onDrawFrame make two triangles covering the square from -1 to 1.
     */
    private static final float[] QUAD = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * Sampler i is tied to texture unit i, and mTextures and the loadTexture calls use the same
     * indices, so the order background, coloring, overlay must match in all three places.
     */
    private static final String[] SAMPLERS = {"uBackground", "uColoring", "uOverlay"};

    private final FloatBuffer mQuad;
    private Bitmap mBackgroundBitmap;
    private Bitmap mColoringBitmap;
    private Bitmap mOverlayBitmap;
    private int mProgram;
    private int mTransformLocation;
    private final int[] mTextures = new int[3];
    /**
     * Set by floodFillRefresh and read and cleared by onDrawFrame on the GL thread; volatile makes
     * a write from another thread visible there.
     */
    private volatile boolean mColoringChanged;

    private int mWidth;
    private int mHeight;
    private float mScale = 1f;
    /**
     * Offsets are in normalized device coordinates, where 2 spans the full width or height of the
     * surface.
     */
    private float mCenterX;
    private float mCenterY;
    private float mDistanceX;
    private float mDistanceY;

    public ColoringGLRenderer(Context context) {
        // Four bytes per float, direct and in native order because glVertexAttribPointer reads it
        // from client memory; position(0) after the put makes the pointer start at the first
        // corner.
        mQuad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        mQuad.put(QUAD).position(0);
    }

    public void setBackgroundBitmap(Bitmap bitmap) {
        mBackgroundBitmap = bitmap;
    }

    public void setColoringBitmap(Bitmap bitmap) {
        mColoringBitmap = bitmap;
    }

    public void setOverlayBitmap(Bitmap bitmap) {
        mOverlayBitmap = bitmap;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        mProgram = GLES20.glCreateProgram();
        GLES20.glAttachShader(mProgram, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(mProgram, loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(mProgram);
        // The program is made current before the glUniform1i calls because uniforms are set on the
        // current program. It stays in use, so the sampler units and the attribute pointer are set
        // once per surface.
        GLES20.glUseProgram(mProgram);
        GLES20.glClearColor(1f, 1f, 1f, 1f);
        mTransformLocation = GLES20.glGetUniformLocation(mProgram, "uTransform");
        for (int i = 0; i < SAMPLERS.length; i++) {
            GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, SAMPLERS[i]), i);
        }
        int position = GLES20.glGetAttribLocation(mProgram, "aPosition");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, mQuad);

        // New names are made for each surface. The bitmaps must already be set here, since each is
        // uploaded now and only the coloring again later.
        GLES20.glGenTextures(mTextures.length, mTextures, 0);
        loadTexture(0, mBackgroundBitmap);
        loadTexture(1, mColoringBitmap);
        loadTexture(2, mOverlayBitmap);
        // Cleared because the upload just done already holds the latest coloring.
        mColoringChanged = false;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        mWidth = width;
        mHeight = height;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // The upload comes before the binding loop. loadTexture binds to whatever unit is active,
        // which after one frame is unit 2, and the loop below puts every texture back on its own
        // unit.
        if (mColoringChanged) {
            mColoringChanged = false;
            loadTexture(1, mColoringBitmap);
        }
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // The long axis gets the scale divided by the aspect ratio so the quad stays square. On a
        // 1920 x 1080 surface at scale 1 the aspect is about 1.778, so scaleX is about 0.5625 and
        // scaleY is 1, and the quad covers 1080 x 1080 pixels; a square surface gives both axes
        // the plain scale.
        float scaleX = mWidth > mHeight ? mScale / getAspectRatio() : mScale;
        float scaleY = mWidth > mHeight ? mScale : mScale / getAspectRatio();
        GLES20.glUniform4f(mTransformLocation, scaleX, scaleY, getTotalDistanceX(), getTotalDistanceY());
        for (int i = 0; i < mTextures.length; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[i]);
        }
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * Has the coloring texture uploaded again from its bitmap.
     */
    public void floodFillRefresh() {
        // Only raises the flag; the GL thread uploads in its next onDrawFrame, reading the
        // coloring bitmap as it is at that time.
        mColoringChanged = true;
    }

    /**
     * Lets go of the bitmaps and of the textures, which go with the surface.
     */
    public void onDestroyView() {
        mBackgroundBitmap = null;
        mColoringBitmap = null;
        mOverlayBitmap = null;
        // The zeroed names are replaced by glGenTextures when a new surface is created.
        mTextures[0] = mTextures[1] = mTextures[2] = 0;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    /**
     * Long side / short side of the surface.
     */
    public float getAspectRatio() {
        // Never below 1; a 1920 x 1080 surface gives about 1.778.
        return Math.max(mWidth, mHeight) / (float) Math.min(mWidth, mHeight);
    }

    public float getTotalDistanceX() {
        return mCenterX + mDistanceX;
    }

    public float getTotalDistanceY() {
        return mCenterY + mDistanceY;
    }

    public float getCenterX() {
        return mCenterX;
    }

    public float getCenterY() {
        return mCenterY;
    }

    public float getDistanceX() {
        return mDistanceX;
    }

    public float getDistanceY() {
        return mDistanceY;
    }

    /**
     * Moves the picture against the given motion (callers pass the finger's motion negated).
     */
    public void handleMove(float distanceX, float distanceY) {
        // Subtracted, so handleMove(-0.1, 0) raises the distance by 0.1 and moves the picture
        // right by a twentieth of the surface width.
        mDistanceX -= distanceX;
        mDistanceY -= distanceY;
    }

    public void handleBeginScale() {
        // Folds the distance into the centre: centre 0.2 and distance 0.1 become centre 0.3 and
        // distance 0, keeping the total at 0.3.
        mCenterX += mDistanceX;
        mCenterY += mDistanceY;
        mDistanceX = 0;
        mDistanceY = 0;
    }

    public void setScaleRatio(float scale, float centerX, float centerY, float distanceX, float distanceY) {
        mScale = scale;
        mCenterX = centerX;
        mCenterY = centerY;
        // Scale and centre are replaced, but the distance is not reset: the given motion is added
        // on top of what is already there.
        handleMove(distanceX, distanceY);
    }

    public void setScaleRatioResume(float scale, float centerX, float centerY, float distanceX, float distanceY) {
        mScale = scale;
        mCenterX = centerX;
        mCenterY = centerY;
        // Unlike setScaleRatio, the distance is taken as given rather than applied as a motion.
        mDistanceX = distanceX;
        mDistanceY = distanceY;
    }

    private void loadTexture(int index, Bitmap bitmap) {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[index]);
        // A plain GL_LINEAR min filter with clamp-to-edge wrapping keeps a texture of any size
        // without mipmaps complete in OpenGL ES 2.0; the default min filter needs mipmaps.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Uploads level 0 in the bitmap's own size and format into the texture bound above.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
