/*
 * RejectedExecutionHandler that always throws a RejectedExecutionException, naming the task's
 * enclosing instance class when it has one.
 */
package app.cache.task;

import platform.PlatformNames;

import java.lang.reflect.Field;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public final class RejectedTaskHandler implements RejectedExecutionHandler {
    @Override
    public final void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        String owner;
        try {
            // this$0 is the synthetic field holding an inner class's outer instance; a task
            // without it, or whose field cannot be read, is named by its own class.
            Field field = r.getClass().getDeclaredField("this$0");
            field.setAccessible(true);
            owner = field.get(r).getClass().getName();
        } catch (NoSuchFieldException | IllegalAccessException e) {
            owner = r.getClass().getName();
        }
        StringBuilder builder = PlatformNames.concat("Task ", owner, " rejected from ");
        builder.append(executor.toString());
        throw new RejectedExecutionException(builder.toString());
    }
}
