// Stand-in for a Google Mobile Ads SDK class (an ad service, not rebuilt): wraps an object.
package j5;

public final class ObjectWrapperUtil {
    private ObjectWrapperUtil() {
    }

    public static WrappedObject wrap(Object value) {
        return new WrappedObject(value);
    }
}
