/*
 * Runnable that c0 builds when its call throws: it builds a message that includes the exception,
 * passes it with a fixed tag to d.c.a.b.e.d.a.b, then hands u.l to the owner's listener b.
 */
package d.b.a.a;

public final class a0 implements Runnable {
    public final c0 f;
    public final Exception e;

    public final void run() {
        final c0 owner = this.f;
        StringBuilder sb = new StringBuilder();
        sb.append("Error acknowledge purchase; ex: ");
        sb.append(this.e);
        d.c.a.b.e.d.a.b("BillingClient", sb.toString());
        final b listener = owner.b;
        g result = u.l;
        listener.a(result);
    }

    public a0(c0 owner, Exception exception) {
        this.f = owner;
        this.e = exception;
    }
}
