/*
 * Shared test helpers. create goes through the package list from C2MainPackage.getMainPackage,
 * takes the first package of the given class and returns the first module or view manager it
 * creates, cast unchecked to whatever the caller assigns. field reads a private field declared on
 * the object's own class. Answers stands in for a JavaScript callback: invoke queues each argument
 * array, from any thread, and next takes them in arrival order, failing after ten seconds with
 * none.
 */
package com.meltano.c2.mobile;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertNotNull;

/**
 * Test helpers: the library's packages as the app's React host gets them, the answers of a
 * JavaScript callback, and a look at private fields.
 */
public final class Bridge {

    public static <T> T create(Class<? extends ReactPackage> type, ReactApplicationContext context, boolean viewManager) {
        for (ReactPackage reactPackage : C2MainPackage.getMainPackage(context, false)) {
            if (type.isInstance(reactPackage)) {
                // Only element 0 is returned, so this suits packages that create exactly one
                // module or one view manager.
                List<?> created = viewManager ? reactPackage.createViewManagers(context) : reactPackage.createNativeModules(context);
                // Unchecked cast: a wrong T fails with ClassCastException at the caller's
                // assignment, not here.
                return (T) created.get(0);
            }
        }
        throw new AssertionError(type + " is not among C2MainPackage's packages");
    }

    public static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so a field declared in a
        // superclass throws NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * A JavaScript callback: each invoke is kept, and next() waits for one.
     */
    public static class Answers implements Callback {
        /**
         * Thread-safe and unbounded, so invoke never blocks the thread that answers.
         */
        public final BlockingQueue<Object[]> queue = new LinkedBlockingQueue<>();

        @Override
        public void invoke(Object... args) {
            queue.add(args);
        }

        public Object[] next() throws InterruptedException {
            // Waits up to ten seconds for an asynchronous answer; a timeout returns null, which
            // fails the test.
            Object[] args = queue.poll(10, TimeUnit.SECONDS);
            assertNotNull("no answer", args);
            return args;
        }
    }
}
