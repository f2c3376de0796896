// Device stand-in: replaces Android's javax.microedition.khronos.egl.EGLContext, whose getEGL is
// native, so that libGDX finds an EGL here (standin.DeviceGL) that reports one GLES 2 config.
// It comes before android-all on the test class path.
package javax.microedition.khronos.egl;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {

    public static EGL getEGL() {
        return standin.DeviceGL.egl();
    }

    public abstract GL getGL();
}
