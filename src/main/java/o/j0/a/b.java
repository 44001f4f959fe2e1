/*
 * Encodes a value as JSON for a g0: a(...) has the shared a build a d.c.c.b0.c writer over a UTF-8
 * OutputStreamWriter, lets adapter b write the value, closes it, then wraps the contents taken
 * from f with media type c.
 */
package o.j0.a;

import d.c.c.w;

import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import m.a0;
import m.g0;

import n.e;
import n.f;
import n.i_2;

import o.j_2;

public final class b<T> implements j_2 {
    public static final a0 c = a0.a("application/json; charset=UTF-8");
    public static final Charset d = Charset.forName("UTF-8");

    public final d.c.c.j_2 a;
    public final w<T> b;

    public b(d.c.c.j_2 gson, w<T> adapter) {
        this.a = gson;
        this.b = adapter;
    }

    @Override
    public Object a(Object value) {
        f buffer = new f();
        OutputStreamWriter writer = new OutputStreamWriter(new e(buffer), d);
        d.c.c.b0.c jsonWriter = a.d(writer);
        b.b(jsonWriter, (T) value);
        jsonWriter.close();
        a0 mediaType = c;
        i_2 content = buffer.B();
        return new g0(mediaType, content);
    }
}
