/*
 * Builds converters for a Type: each method gets an adapter for that Type from the shared
 * d.c.c.j_2, then wraps it in b to encode values as JSON or in c to decode JSON.
 */
package o.j0.a;

import d.c.c.w;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import m.i0;
import m.l0;

import o.e0;
import o.j_2;

public final class a extends j_2.a {
  public a(d.c.c.j_2 gson) {
    this.a = gson;
  }

  public final d.c.c.j_2 a;

  @Override
  public j_2<?, i0> a(Type type,
      Annotation[] parameterAnnotations, Annotation[] methodAnnotations, e0 retrofit) {
    w<?> adapter = a.b(new d.c.c.a0.a<>(type));
    return new b<>(a, adapter);
  }

  @Override
  public j_2<l0, ?> b(Type type,
      Annotation[] annotations, e0 retrofit) {
    w<?> adapter = a.b(new d.c.c.a0.a<>(type));
    return new c<>(a, adapter);
  }
}
