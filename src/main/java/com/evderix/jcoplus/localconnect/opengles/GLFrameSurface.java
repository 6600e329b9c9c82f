package com.evderix.jcoplus.localconnect.opengles;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * Surface that shows the decoded frames of a local player. It draws through its own
 * GLFrameRenderer, only when a new frame arrives.
 */
public class GLFrameSurface extends GLSurfaceView {

    private GLFrameRenderer mRenderer;

    public GLFrameSurface(Context context) {
        this(context, null);
    }

    public GLFrameSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
        mRenderer = new GLFrameRenderer(this);
        setRenderer(mRenderer);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public GLFrameRenderer getRenderer() {
        return mRenderer;
    }
}
