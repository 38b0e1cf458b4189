/*
 * Generic holder for a single handler of any type.
 */
package plugin.dispatch;

public class MultiCallback<T> {
    public final T handler;

    public MultiCallback(T handler) {
        this.handler = handler;
    }
}
