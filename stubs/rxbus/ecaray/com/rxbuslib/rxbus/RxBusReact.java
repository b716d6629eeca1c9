// Stand-in for RxBusReact of the ecaray rxbuslib event bus (rxbus.ecaray.com.rxbuslib), which no
// package registry serves. Written from the app's callers.
package rxbus.ecaray.com.rxbuslib.rxbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a one-argument method of a registered object as the receiver of the events posted with
 * {@link #tag()} whose value is a {@link #clazz()}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RxBusReact {
    Class<?> clazz();

    String tag();
}
