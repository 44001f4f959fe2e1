/*
 * Thread factory that lets the default factory create each thread and only renames it with a fixed
 * prefix and a counter starting at 1, so the first three threads end in -1, -2 and -3;
 * getAndIncrement keeps concurrent calls from sharing a number.
 */
package d.b.a.a;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class e0 implements ThreadFactory {
    public final ThreadFactory a;
    public final AtomicInteger b;

    public e0(final d_2 client) {
        super();
        this.a = Executors.defaultThreadFactory();
        this.b = new AtomicInteger(1);
    }

    public final Thread newThread(final Runnable runnable) {
        final Thread thread = this.a.newThread(runnable);
        thread.setName("PlayBillingLibrary-" + this.b.getAndIncrement());
        return thread;
    }
}
