/*
 * Runs submitted Runnables on a fixed set of worker threads that the constructor starts. The
 * workers share one stack, so the task added last is taken first. addTask wakes one waiting
 * worker, and shutdown sets stopped and wakes them all.
 */
package com.zalletia.belnenex;

import java.util.Stack;

public class WorkQueue {

	  final Stack<Runnable> tasks=new Stack<Runnable>();
	  
	  private final  WorkQueueThread[] workers;
	  
	  volatile boolean stopped;
	  
	  public WorkQueue(int workerCount) {
		  workers=new WorkQueueThread[workerCount];
		  for(int i=0;i<workerCount;i++)
		  {
			  workers[i]=new WorkQueueThread(this);
			  workers[i].start();
		  }
	  }
	  
	  public void clearTasks()
	  {
		  synchronized (this.tasks)
		  {
			  this.tasks.clear();
		  }
	  }
	  
	  public void addTask(Runnable task)
	  {
		  synchronized (this.tasks)
		  {
			  this.tasks.push(task);
			  this.tasks.notify();
		  }
	  }
	  
	  public void shutdown()
	  {
		  stopped=true;
		  synchronized (this.tasks)
		  {
			  // Waiting workers wake, see stopped and end.
			  this.tasks.notifyAll();
		  }
	  }
	  
}
