/*
 * Callback contract in which b() takes no argument and c receives a g result.
 */
package d.b.a.a;

public interface e {
    void b();

    void c(g result);
}
