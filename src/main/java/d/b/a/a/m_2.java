/*
 * Callable that calls c.f.t with version 3, the package name, the value of a.a(), the type string
 * b and null, and returns the result unchanged.
 */
package d.b.a.a;

import java.util.concurrent.Callable;

public final class m_2 implements Callable {
    public final d_2 c;
    public final j_2 a;
    public final String b;

    public final Object call() {
        return this.c.f.t(3, this.c.e.getPackageName(),
                this.a.a(), this.b, null);
    }

    public m_2(final d_2 client,
               final j_2 item,
               final String type) {
        super();
        this.c = client;
        this.a = item;
        this.b = type;
    }
}
