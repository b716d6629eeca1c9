// Stand-in for RxBus of the ecaray rxbuslib event bus (rxbus.ecaray.com.rxbuslib), which no package
// registry serves. Written from the app's callers.
package rxbus.ecaray.com.rxbuslib.rxbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tagged event bus. A registered object receives each posted value through its methods annotated
 * with {@link RxBusReact} whose tag matches and whose clazz accepts the value; the methods run on
 * the main thread.
 */
public class RxBus {

    private static final RxBus DEFAULT = new RxBus();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<Object, List<Method>> subscribers = new LinkedHashMap<>();

    public static RxBus getDefault() {
        return DEFAULT;
    }

    /**
     * Registers the receiver methods declared by the object's own class.
     */
    public void register(Object target) {
        register(target, false);
    }

    /**
     * With includeSuperclasses the receiver methods declared by the superclasses are registered
     * too, as for a subclass of the screen that declares them.
     */
    public void register(Object target, boolean includeSuperclasses) {
        List<Method> methods = new ArrayList<>();
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(RxBusReact.class) && method.getParameterTypes().length == 1) {
                    method.setAccessible(true);
                    methods.add(method);
                }
            }
            if (!includeSuperclasses) break;
        }
        synchronized (subscribers) {
            subscribers.put(target, methods);
        }
    }

    /**
     * Does nothing for an object that is not registered.
     */
    public void unregister(Object target) {
        synchronized (subscribers) {
            subscribers.remove(target);
        }
    }

    public void post(final Object event, final String tag) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                deliver(event, tag);
            }
        });
    }

    private void deliver(Object event, String tag) {
        List<Map.Entry<Object, List<Method>>> targets;
        synchronized (subscribers) {
            targets = new ArrayList<>(subscribers.entrySet());
        }
        for (Map.Entry<Object, List<Method>> entry : targets) {
            for (Method method : entry.getValue()) {
                RxBusReact react = method.getAnnotation(RxBusReact.class);
                if (!react.tag().equals(tag) || !react.clazz().isInstance(event)) continue;
                try {
                    method.invoke(entry.getKey(), event);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
