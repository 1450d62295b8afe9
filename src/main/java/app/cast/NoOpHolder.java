/*
 * Stateless singleton; the private constructor leaves INSTANCE as the only instance.
 */
package app.cast;

public final class NoOpHolder {
    public static final NoOpHolder INSTANCE = new NoOpHolder();

    private NoOpHolder() {
    }
}
