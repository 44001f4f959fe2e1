/*
 * Mutable parameter holder in which f starts at 0 and every other field starts at the Java
 * default, false or null.
 */
package d.b.a.a;

import java.util.ArrayList;

public class f {
    public boolean a;
    public String b;
    public String c;
    public String d;
    public String e;
    public ArrayList<j_2> g;
    public boolean h;
    public int f = 0;
}
