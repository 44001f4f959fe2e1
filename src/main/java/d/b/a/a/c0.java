/*
 * Callable that sends request a_5 through c.f.j with version 9, the client's package name, a_5.a
 * and an argument built by d.c.a.b.e.d.a.g from a_5 and c.b. If that call throws, it passes an a0
 * holding the exception to d_2.d. Otherwise it reads a response code and debug message from the
 * returned bundle and passes a b0 carrying them to d_2.d. Both paths return null.
 */
package d.b.a.a;

import android.os.Bundle;

import java.util.concurrent.Callable;

public final class c0 implements Callable {
    public final d_2 c;
    public final a a_5;
    public final b b;

    public final Object call() {
        Bundle bundle;
        try {
            bundle = c.f.j(9, c.e.getPackageName(),
                    a_5.a,
                    d.c.a.b.e.d.a.g(a_5, c.b));
        } catch (Exception ex) {
            d_2.d(c,
                    new a0(this, ex));
            return null;
        }
        int responseCode = d.c.a.b.e.d.a.d(bundle, "BillingClient");
        String debugMessage = d.c.a.b.e.d.a.e(bundle, "BillingClient");
        d_2.d(c,
                new b0(c0.this, responseCode, debugMessage));
        return null;
    }

    public c0(d_2 client, a request, b listener) {
        this.c = client;
        this.a_5 = request;
        this.b = listener;
    }
}
