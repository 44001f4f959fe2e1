/*
 * Callback that receives a g result together with a list of j_2 items.
 */
package d.b.a.a;

import java.util.List;

public interface l_2 {
    void a(g result, List<j_2> items);
}
