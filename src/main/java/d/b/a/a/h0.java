/*
 * Callable that calls c.f.B with version 5, the package name, a one-element list holding a.c, the
 * value of b.a(), the fixed type "subs" and null, and returns its result.
 */
package d.b.a.a;

import java.util.Arrays;
import java.util.concurrent.Callable;

public final class h0 implements Callable {
    public final d_2 c;
    public final f a;
    public final j_2 b;

    public final Object call() {
        return this.c.f.B(5, this.c.e.getPackageName(),
                Arrays.asList(this.a.c),
                this.b.a(), "subs", null);
    }

    public h0(d_2 client, f params, j_2 item) {
        this.c = client;
        this.a = params;
        this.b = item;
    }
}
