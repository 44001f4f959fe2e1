/*
 * Plain holder of a string a and a list of strings b, with no logic.
 */
package d.b.a.a;

import java.util.List;

public class k_2 {
    public String a;
    public List<String> b;
}
