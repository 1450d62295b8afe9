/*
 * Abstract hook whose subclasses supply the single action that execute runs.
 */
package app.cast;

public abstract class Callback {
    public abstract void execute();
}
