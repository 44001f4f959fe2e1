/*
 * Runnable that passes the fixed value u.m to listener e when it runs.
 */
package d.b.a.a;

public final class d0 implements Runnable {
    public final b e;

    public final void run() {
        this.e.a(u.m);
    }

    public d0(final b listener) {
        this.e = listener;
    }
}
