// Stand-in for a Google Mobile Ads SDK class (an ad service, not rebuilt): an object wrapper that
// crosses a binder.
package j5;

public final class WrappedObject {
    public final Object wrapped;

    WrappedObject(Object wrapped) {
        this.wrapped = wrapped;
    }
}
