/*
 * Names HttpClient's threads HttpRequest-1, HttpRequest-2 and onward; the atomic counter keeps
 * numbers unique under concurrent creation.
 */
package http;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class HttpThreadFactory implements ThreadFactory {
    public final AtomicInteger counter = new AtomicInteger(1);

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.setName("HttpRequest-" + counter.getAndIncrement());
        return thread;
    }
}
