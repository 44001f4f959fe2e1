/*
 * Callable that forwards one request to e.f.D with the given version, the client's package name,
 * the value of b.a(), the type string, a null argument and the extras bundle. It returns whatever
 * D returns.
 */
package d.b.a.a;

import android.os.Bundle;

import java.util.concurrent.Callable;

public final class g0 implements Callable {
    public final d_2 e;
    public final int a;
    public final j_2 b;
    public final String c;
    public final Bundle d;

    @Override
    public final Object call() {
        return this.e.f.D(this.a,
                this.e.e
                .getPackageName(),
                this.b.a(),
                this.c, null,
                this.d);
    }

    public g0(d_2 client,
              int version,
              j_2 item,
              String type,
              f params,
              Bundle extras) {
        this.e = client;
        this.a = version;
        this.b = item;
        this.c = type;
        this.d = extras;
    }
}
