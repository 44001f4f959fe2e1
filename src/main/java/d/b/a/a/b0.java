/*
 * Runnable that c0 builds when its call returns: it stores the response code and debug message in
 * fields a and b of a new g and passes that g to the owner's listener.
 */
package d.b.a.a;

public final class b0 implements Runnable {
    public final c0 g;
    public final int e;
    public final String f;

    public final void run() {
        final b listener = this.g.b;
        g result = new g();
        result.a = this.e;
        result.b = this.f;
        listener.a(result);
    }

    public b0(c0 owner, int responseCode, String debugMessage) {
        this.g = owner;
        this.e = responseCode;
        this.f = debugMessage;
    }
}
