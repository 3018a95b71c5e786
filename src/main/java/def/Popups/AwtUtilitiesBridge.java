/*
 * Wraps com.sun.awt.AWTUtilities through reflection, so window shaping and opacity can be
 * requested without a compile-time dependency on that class. A static initializer resolves the
 * class, its Translucency enum and three methods into static fields once. The public wrappers then
 * invoke them with a null receiver, as static methods. When the lookup fails they fall back
 * instead of throwing: the translucency query returns false and the shape and opacity setters do
 * nothing.
 */
package def.Popups;

import java.awt.Shape;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

// Reflective access to com.sun.awt.AWTUtilities, which may be missing at runtime
public class AwtUtilitiesBridge {
    private static Class<?> awtUtilitiesClass;
    private static Class<?> translucencyClass;
    private static Method isTranslucencySupportedMethod;
    private static Method setWindowShapeMethod;
    private static Method setWindowOpacityMethod;

    private static String awtUtilitiesClassName = "com.sun.awt.AWTUtilities";
    private static String translucencyClassName = "com.sun.awt.AWTUtilities$Translucency";
    private static String setWindowOpacityName = "setWindowOpacity";
    private static String isTranslucencySupportedName = "isTranslucencySupported";
    private static String setWindowShapeName = "setWindowShape";
    
    /**
     * True only when loadAwtMethods finished without throwing; it reports that the methods were
     * found, not that the platform supports translucency.
     */
    private static boolean translucencySupported = false;

    static {
  
        // Any exception, including a missing class or method, lands in the catch and leaves the
        // bridge unsupported.
        try {
            
            loadAwtMethods();
            translucencySupported = true;
        }
        catch(Exception e) {
            translucencySupported = false;
        }
    }

    public static boolean isSupported() {
        return translucencySupported;
    }

    /**
     * Resolves the members in order; if a later lookup throws, fields assigned before it keep
     * their values, which is why each wrapper checks the specific fields it uses.
     */
    public static void loadAwtMethods() throws ClassNotFoundException,
            NoSuchMethodException {
        awtUtilitiesClass = Class.forName(awtUtilitiesClassName);
        translucencyClass = Class.forName(translucencyClassName);

        isTranslucencySupportedMethod = awtUtilitiesClass.getMethod(isTranslucencySupportedName, translucencyClass);
        setWindowShapeMethod = awtUtilitiesClass.getMethod(setWindowShapeName, Window.class, Shape.class);
        setWindowOpacityMethod = awtUtilitiesClass.getMethod(setWindowOpacityName, Window.class, float.class); 
    }

    public static boolean isTranslucencySupported(Object translucencyKind) 
    	throws IllegalAccessException, InvocationTargetException {
        if (translucencyClass == null || isTranslucencySupportedMethod == null) 
            return false;
        
        // The receiver is null because the target method is static; translucencyKind must be a
        // Translucency constant, or invoke throws IllegalArgumentException.
        Object result = isTranslucencySupportedMethod.invoke(null, translucencyKind);
        if(result instanceof Boolean)
            return (Boolean)result;
        else
            return false;
    }

    private static void invokeWindowMethod(Method m, Window w, Object v) 
    	throws IllegalAccessException, InvocationTargetException {
        if (awtUtilitiesClass == null || m == null) {
            return;
        }
                m.invoke(null, w, v);
    }

    public static void setWindowShape(Window window, Shape shape) 
    	throws IllegalAccessException, InvocationTargetException {
        invokeWindowMethod(setWindowShapeMethod, window, shape);
    }

    public static void setWindowOpacity(Window window, float opacity) 
    	throws IllegalAccessException, InvocationTargetException {
        // The float is boxed to Float here and unboxed again by Method.invoke for the float
        // parameter.
        invokeWindowMethod(setWindowOpacityMethod, window, opacity);
    }
}
