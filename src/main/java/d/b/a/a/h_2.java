/*
 * Holds a JSON string a and its signature b, and parses a into JSONObject c in the constructor, so
 * malformed JSON fails there with JSONException. Equality compares both strings with
 * TextUtils.equals, while hashCode uses a alone, so objects that are equal also have equal hashes.
 * toString prefixes the raw JSON with a fixed label. The nested class a pairs a g result with a
 * list of h_2 objects.
 */
package d.b.a.a;

import android.text.TextUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class h_2 {
    public final String a;
    public final String b;
    public final JSONObject c;

    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof h_2)) {
            return false;
        }
        final h_2 purchase = (h_2) o;
        return TextUtils.equals((CharSequence) this.a, (CharSequence) purchase.a) && TextUtils.equals((CharSequence) this.b, (CharSequence) purchase.b);
    }

    public int hashCode() {
        return this.a.hashCode();
    }

    public String toString() {
        final String originalJson = this.a;
        final StringBuilder sb = new StringBuilder(originalJson.length() + 16);
        sb.append("Purchase. Json: ");
        sb.append(originalJson);
        return sb.toString();
    }

    public static class a {
        public final List<h_2> a;
        public final g b;

        public a(final g result, final List<h_2> purchases) {
            this.a = purchases;
            this.b = result;
        }
    }

    public h_2(final String originalJson, final String signature) throws JSONException {
        this.a = originalJson;
        this.b = signature;
        this.c = new JSONObject(this.a);
    }
}
