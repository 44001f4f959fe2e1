package o.k0;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Sets the HTTP method, the path and whether the request has a body for a service method.
 */
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface g {
    /**
     * Required, since it has no default.
     */
    String method();

    String path() default "";

    /**
     * Defaults to false, so a request body must be enabled explicitly.
     */
    boolean hasBody() default false;
}
