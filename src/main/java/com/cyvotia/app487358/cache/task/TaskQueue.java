/*
 * Serial queue of LoadRequests worked by one QueueWorker thread, whose package-private fields it
 * shares. start must run before enqueue, since both synchronize and notify on the worker that
 * start creates.
 */
package com.cyvotia.app487358.cache.task;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class TaskQueue
{
   ConcurrentLinkedQueue pending;
   CacheLoadTask currentTask;
   boolean running;
   boolean finished;
   private QueueWorker worker;

   public TaskQueue()
   {
      this.running = false;
      this.finished = false;
      this.pending = new ConcurrentLinkedQueue();
   }

   public final boolean enqueue(LoadRequest request)
   {
      synchronized (this.worker)
      {
         boolean added = this.pending.add(request);
         this.worker.notifyAll();
         return added;
      }
   }

   public final void start()
   {
      // A running queue is stopped first: its pending requests are dropped, its current task is
      // cancelled and its worker is woken so it can exit.
      if (this.running)
      {
         synchronized (this.worker)
         {
            this.running = false;
            this.pending.clear();
            this.cancelCurrent();
            this.worker.notifyAll();
         }
      }

      this.worker = new QueueWorker(this);
      // Daemon, so the worker does not keep the process alive.
      this.worker.setDaemon(true);
      this.worker.start();
   }

   public final boolean isFinished()
   {
      return this.finished;
   }

   public final void cancelCurrent()
   {
      if (this.currentTask != null)
      {
         // cancel(true) interrupts the task's thread if it is running; the worker's get then
         // throws CancellationException and it moves to the next request.
         this.currentTask.cancel(true);
      }

   }
}
