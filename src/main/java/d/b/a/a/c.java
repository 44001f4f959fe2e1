/*
 * Abstract base with no state, whose subclasses supply a() and b(e).
 */
package d.b.a.a;

public abstract class c {
    public abstract boolean a();

    public abstract void b(e listener);
}
