// Device stand-in for the GPU: GL20, GL10 and EGL10 proxies that draw nothing. Objects get
// increasing ids, shaders compile and programs link, strings name OpenGL ES 2.0, and everything
// else answers 0, false or nothing.
package standin;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.opengles.GL10;

public final class DeviceGL {
    private static final AtomicInteger ids = new AtomicInteger();

    private DeviceGL() {}

    public static GL20 gl20() {
        return (GL20) proxy(GL20.class);
    }

    public static GL10 gl10() {
        return (GL10) proxy(GL10.class);
    }

    public static EGL10 egl() {
        return (EGL10) proxy(EGL10.class);
    }

    private static Object proxy(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (self, method, args) -> {
            String name = method.getName();
            Class<?> result = method.getReturnType();
            if (name.equals("toString")) return "DeviceGL " + type.getSimpleName();
            if (name.equals("hashCode")) return System.identityHashCode(self);
            if (name.equals("equals")) return self == args[0];
            if (name.equals("eglChooseConfig")) {
                ((int[]) args[4])[0] = 1;
                return true;
            }
            if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) && args[2] instanceof IntBuffer) {
                int pname = (Integer) args[1];
                boolean ok = pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS;
                ((IntBuffer) args[2]).put(((IntBuffer) args[2]).position(), ok ? 1 : 0);
                return null;
            }
            if ((name.equals("glGenTextures") || name.equals("glGenBuffers") || name.equals("glGenFramebuffers")
                    || name.equals("glGenRenderbuffers")) && args[1] instanceof IntBuffer) {
                IntBuffer out = (IntBuffer) args[1];
                for (int i = 0; i < (Integer) args[0]; i++) out.put(out.position() + i, ids.incrementAndGet());
                return null;
            }
            if (result == String.class) {
                return name.equals("glGetString") ? "OpenGL ES 2.0" : "";
            }
            if (result == int.class) {
                boolean object = name.startsWith("glGen") || name.startsWith("glCreate") || name.endsWith("Location");
                return object ? ids.incrementAndGet() : 0;
            }
            if (result == boolean.class) return false;
            if (result == float.class) return 0f;
            if (result == long.class) return 0L;
            return null;
        });
    }
}
