// Device stand-in: replaces Android's EGLContextImpl, whose real class starts native GL code
// when EGL10 is loaded. It comes before android-all on the test class path.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    long mEGLContext;

    public EGLContextImpl(long context) {
        mEGLContext = context;
    }

    @Override
    public GL getGL() {
        return standin.DeviceGL.gl10();
    }
}
