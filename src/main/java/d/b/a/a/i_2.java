/*
 * Callback that receives a g result together with a list of h_2 objects.
 */
package d.b.a.a;

import java.util.List;

public interface i_2 {
    void a(g result, List<h_2> purchases);
}
