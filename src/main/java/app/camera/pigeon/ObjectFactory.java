package app.camera.pigeon;

/** Creates an instance of the type it was made for. */
public interface ObjectFactory {
    Object newInstance();
}
