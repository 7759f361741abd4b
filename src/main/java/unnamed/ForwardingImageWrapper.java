/*
 * Wraps another ImageWrapper and forwards every image query to it, adding only close notification.
 * Listeners registered through addOnCloseListener are kept in a set guarded by lock. close first
 * closes the delegate, then copies the set under the lock and calls each listener outside it,
 * passing this wrapper. Subclasses can override the non-final accessors to change what callers
 * see.
 */
package unnamed;

import android.media.Image;

import java.util.HashSet;

public abstract class ForwardingImageWrapper implements ImageWrapper {

    public final ImageWrapper delegate;

    public ForwardingImageWrapper(ImageWrapper delegate) {
        this.delegate = delegate;
    }

    public final Object lock = new Object();

    /**
     * As a HashSet, a listener added twice is stored once, and listeners are called in no fixed
     * order.
     */
    public final HashSet<OnCloseListener> closeListeners = new HashSet<>();

    public final void addOnCloseListener(OnCloseListener listener) {
        synchronized (lock) {
            closeListeners.add(listener);
        }
    }

    @Override
    public void close() {
        delegate.close();

        HashSet<OnCloseListener> copy;

        synchronized (lock) {
            // Listeners run on the copy, so they can register others during a callback without
            // disturbing this loop.
            copy = new HashSet<>(closeListeners);
        }

        for (OnCloseListener OnCloseListener : copy) {
            OnCloseListener.onImageClosed(this);
        }
    }

    @Override
    public ImagePlane[] getPlanes() {
        return delegate.getPlanes();
    }

    @Override
    public final int getFormat() {
        return delegate.getFormat();
    }

    @Override
    public int getHeight() {
        return delegate.getHeight();
    }

    @Override
    public int getWidth() {
        return delegate.getWidth();
    }

    @Override
    public ImageInfo getImageInfo() {
        return delegate.getImageInfo();
    }

    @Override
    public final Image getImage() {
        return delegate.getImage();
    }

}
