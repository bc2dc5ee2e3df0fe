package stubs;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for React Native's JavaScript side, whose engine can't run on the JVM: a CatalystInstance
 * whose JavaScript modules record each call (device events, view events) instead of running it.
 */
public class JsSide implements InvocationHandler {
    private final List<List<Object>> calls = new CopyOnWriteArrayList<>();

    /**
     * Attaches a new JavaScript side to the context.
     */
    public static JsSide attach(ReactContext context) {
        JsSide js = new JsSide();
        context.initializeWithInstance(js.proxy(CatalystInstance.class));
        return js;
    }

    public <T> T proxy(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, this));
    }

    /**
     * The arguments of each recorded call of the method with this name, in order.
     */
    public List<List<Object>> calls(String method) {
        List<List<Object>> found = new ArrayList<>();
        for (List<Object> call : calls) {
            if (call.get(0).equals(method)) {
                found.add(call.subList(1, call.size()));
            }
        }
        return found;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        if (method.getName().equals("getJSModule")) {
            return proxy((Class<?>) args[0]);
        }
        if (method.getReturnType() == ReactQueueConfiguration.class) {
            return proxy(ReactQueueConfiguration.class);
        }
        List<Object> call = new ArrayList<>();
        call.add(method.getName());
        if (args != null) {
            call.addAll(Arrays.asList(args));
        }
        calls.add(call);
        Class<?> type = method.getReturnType();
        // Every call other than the two above is only recorded, then returns its type's default
        // (false or zero for a primitive, otherwise null); a real CatalystInstance would act on it
        // or give a real answer.
        return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
    }
}
