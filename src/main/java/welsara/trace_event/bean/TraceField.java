/*
 * Marks fields with an annotation that is kept at runtime, so code can find those fields by
 * reflection while the app runs.
 */
package welsara.trace_event.bean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface TraceField {
}
