/*
 * Decodes a T from body l0: builds or reuses a character reader for it, reads one value with
 * adapter b_3, rejects trailing content, and closes the body once reading has started.
 */
package o.j0.a;

import com.google.gson.JsonIOException;

import d.c.c.w;

import java.io.Reader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import m.a0;
import m.l0;

import n.h_2;

import o.j_2;

public final class c<T> implements j_2 {
    public final d.c.c.j_2 a;
    public final w<T> b_3;

    public c(d.c.c.j_2 gson, w<T> adapter) {
        this.a = gson;
        this.b_3 = adapter;
    }

    @Override
    public Object a(Object value) {
        l0 body = (l0) value;
        d.c.c.j_2 gson = this.a;
        // Reuses the reader cached in body.e_3; otherwise builds one over the source and caches it
        // there.
        Reader reader = body.e_3;
        if (reader == null) {
            h_2 source = body.k();
            a0 mediaType = body.j();
            // Defaults to UTF-8; an unknown or malformed charset name in the media type makes
            // Charset.forName throw an IllegalArgumentException subtype, which is ignored.
            Charset charset = StandardCharsets.UTF_8;
            if (mediaType != null) {
                try {
                    if (mediaType.c != null) {
                        charset = Charset.forName(mediaType.c);
                    }
                } catch (IllegalArgumentException ignored) {
                }
            }
            reader = new l0.a(source, charset);
            body.e_3 = reader;
        }
        if (gson == null) throw null;
        d.c.c.b0.a jsonReader = new d.c.c.b0.a(reader);
        jsonReader.f = gson.j;
        try {
            T result = b_3.a(jsonReader);
            // Anything left after the first value fails the decode rather than being dropped.
            if (jsonReader.j0() != d.c.c.b0.b.END_DOCUMENT) {
                throw new JsonIOException("JSON document was not fully consumed.");
            }
            return result;
        } finally {
            body.close();
        }
    }
}
