/*
 * Thread behind a TaskQueue that takes pending requests one at a time, starts a CacheLoadTask for
 * each and blocks on get until it ends. With the queue empty it waits on its own monitor, which
 * enqueue and start notify. It sets the queue's running flag on entry and finished on exit, so
 * TaskCache can detect a dead worker and restart it.
 */
package com.cyvotia.app487358.cache.task;

import com.cyvotia.app487358.error.ErrorReporter;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

final class QueueWorker extends Thread
{
    final TaskQueue owner;

    public QueueWorker(TaskQueue queue)
    {
        super("CacheableLoadDataTaskQueue");
        this.owner = queue;
    }

    public final void run()
    {
        this.owner.running = true;
        this.owner.finished = false;

        while (this.owner.running) {
            while (!this.owner.pending.isEmpty()) {
                LoadRequest request = (LoadRequest) this.owner.pending.poll();
                this.owner.currentTask = new CacheLoadTask();
                this.owner.currentTask.execute(request);

                try {
                    // Blocking on get keeps loads serial: the next request is not taken until this
                    // one finishes or is cancelled.
                    this.owner.currentTask.get();
                } catch (InterruptedException e) {
                } catch (CancellationException e) {
                } catch (ExecutionException e) {
                    ErrorReporter.report(e);
                } catch (Exception e) {
                    ErrorReporter.report(e);
                }
            }

            if (this.owner.running) {
                synchronized (this) {
                    // running and pending are re-checked under the monitor that start and enqueue
                    // notify on, so a stop or a request already signalled is not waited through.
                    if (this.owner.running && this.owner.pending.isEmpty()) {
                        try {
                            // An interrupt just ends the wait; the loop then rechecks running and
                            // the queue.
                            this.wait();
                        } catch (InterruptedException e) {
                        }
                    }
                }
            }
        }

        // Only reached once running is cleared, which TaskQueue.start does before replacing this
        // worker.
        this.owner.finished = true;
    }
}
