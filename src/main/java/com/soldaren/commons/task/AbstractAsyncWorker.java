/*
 * Base for one-off background jobs run on a plain thread.
 */
package com.soldaren.commons.task;

/**
 * One job off the caller's thread: start() runs onPreExecute on the caller's thread, then
 * doInBackground on a new worker thread; cancel() interrupts the worker and runs onCancelled.
 */
public abstract class AbstractAsyncWorker {

	private Thread worker;

	protected void onPreExecute() {
	}

	protected abstract void doInBackground();

	protected void onCancelled() {
	}

	public void start() {
		onPreExecute();
		worker = new Thread(new Runnable() {
			@Override
			public void run() {
				doInBackground();
			}
		});
		worker.start();
	}

	public void cancel() {
		// Interrupting only sets the thread's flag or breaks a blocking wait, so doInBackground
		// must react to it. onCancelled runs on the thread that calls cancel.
		worker.interrupt();
		onCancelled();
	}
}
