/*
 * Timeout guard for a Future: if the task is neither done nor cancelled when this runs, it cancels
 * it with interruption allowed, passes a message to d.c.a.b.e.d.a.b and then runs the fallback f
 * if there is one.
 */
package d.b.a.a;

import java.util.concurrent.Future;

public final class f0 implements Runnable {
    public final Future e;
    public final Runnable f;

    public final void run() {
        if (this.e.isDone() || this.e.isCancelled()) {
            return;
        }
        this.e.cancel(true);
        d.c.a.b.e.d.a.b("BillingClient", "Async task is taking too long, cancel it!");
        final Runnable timeoutAction = this.f;
        if (timeoutAction != null) {
            timeoutAction.run();
        }
    }

    public f0(Future future, Runnable runnable) {
        this.e = future;
        this.f = runnable;
    }
}
