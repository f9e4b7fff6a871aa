/*
 * Static forwarding methods: b passes a LazyThreadSafetyMode and an initializer to z_2.b, and c
 * passes only the initializer to z_2.c. The private constructor blocks instantiation.
 */
package kotlin;

@Metadata(bv = {}, d1 = {"kotlin/z", "kotlin/a0"}, d2 = {}, k = 4, mv = {1, 5, 1})
public final class y_2 extends a0_2 {

    private y_2() { }

    @annotations.NonNullParam
    public static w_2 b(@annotations.NonNullParam LazyThreadSafetyMode mode, @annotations.NonNullParam functions.Initializer initializer) {
        return z_2.b(mode, initializer);
    }

    @annotations.NonNullParam
    public static w_2 c(@annotations.NonNullParam functions.Initializer initializer) {
        return z_2.c(initializer);
    }

}
