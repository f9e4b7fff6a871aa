/*
 * Static entry points that forward set-building calls with no logic of their own: f goes to
 * c1_2.f, while k, r and u go to d1_2. The private constructor prevents instances.
 */
package kotlin.collections;

import java.util.Set;

@kotlin.Metadata(bv = {}, d1 = {"kotlin/collections/c1", "kotlin/collections/d1", "kotlin/collections/e1"}, d2 = {}, k = 4, mv = {1, 5, 1})
public final class b1_2 extends e1_2 {

    private b1_2() { }

    @annotations.NonNullParam
    public static Set f(Object element) {
        return c1_2.f(element);
    }

    @annotations.NonNullParam
    public static Set k() {
        return d1_2.k();
    }

    @annotations.NonNullParam
    public static Set r(@annotations.NonNullParam Set set) {
        return d1_2.r(set);
    }

    @annotations.NonNullParam
    public static Set u(@annotations.NonNullParam Object... elements) {
        return d1_2.u(elements);
    }

}
