/*
 * Mutable record of a shared resource, its reference count, closed flag, callback and lock object.
 */
package app.camera;

public final class SharedResource {
    public final Object lock = new Object();
    public boolean closed;
    public int refCount;
    public Object resource;
    public Object callback;
}
