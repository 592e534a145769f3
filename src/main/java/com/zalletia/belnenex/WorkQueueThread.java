/*
 * Waits on the shared task stack while it is empty, then pops the newest task and runs it outside
 * the lock, so other workers can take tasks meanwhile.
 */
package com.zalletia.belnenex;

class WorkQueueThread extends Thread {
	  final WorkQueue queue;
	  WorkQueueThread(WorkQueue queue)
	  {
		  this.queue=queue;
	  }
	  @Override
	public void run()
	  {
		while(!this.queue.stopped)
		{
			final Runnable target;
			synchronized (this.queue.tasks)
			 {
				while(this.queue.tasks.isEmpty())
				{
					if(this.queue.stopped)
					{
						return;
					}
					try {
						this.queue.tasks.wait();
					} catch (InterruptedException e) {
					}
				}
				target=this.queue.tasks.pop();
			}
			try
			{
				// A RuntimeException from a task is dropped, so the worker goes on to the next
				// task.
				target.run();
			}
			catch (RuntimeException e2)
			{
			}
		}
	  }
}
