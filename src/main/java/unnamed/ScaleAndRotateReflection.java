/*
 * Looks up, by reflection, the media3 ScaleAndRotateTransformation builder's no-argument
 * constructor and its setRotationDegrees(float) and build methods, caching them in static fields
 * for later use.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public abstract class ScaleAndRotateReflection {
    public static Constructor builderConstructor;
    public static Method setRotationDegreesMethod;
    public static Method buildMethod;
    public static EffectFactory effectFactory;

    public static void ensureReflectionLoaded() throws ClassNotFoundException, NoSuchMethodException {
        // Returns at once when all three are cached; otherwise all are looked up again, and a
        // missing class or method throws, leaving any fields set before the failure in place.
        if (builderConstructor != null && setRotationDegreesMethod != null && buildMethod != null) {return;}
        Class<?> cls = Class.forName("androidx.media3.effect.ScaleAndRotateTransformation$Builder");
        builderConstructor = cls.getConstructor(new Class[0]);
        setRotationDegreesMethod = cls.getMethod("setRotationDegrees", Float.TYPE);
        buildMethod = cls.getMethod("build", new Class[0]);
    }
}
