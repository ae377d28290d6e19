/*
 * Runs one background polling thread that calls each registered TaskThread's onExecute about every
 * 200 ms until that task returns true. The thread then posts the task's message to its Handler and
 * deregisters it. TaskThread.start registers a task and starts the loop thread if none is running.
 * The loop ends when the task list is empty or stop() is called, and it then clears mMonitorThread
 * so the next addTask starts a new thread. The task list is shared between callers and the loop
 * thread.
 */
package com.zenrinor.setdefault;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MonitorManager {
	private static MonitorManager mInstance = null;
	private MonitorTaskThread mMonitorThread = null;
	/**
	 * Synchronized because tasks are added and removed from caller threads while the loop thread
	 * reads the list.
	 */
	private List<TaskThread> mMonitorTasks = Collections.synchronizedList(new ArrayList<TaskThread>());

	/**
	 * Pause in milliseconds after each full pass over the tasks.
	 */
	public static final int SLEEP_TIME = 200;

	private MonitorManager() {
	}

	public static final MonitorManager getInstance() {
		if (mInstance == null)
			mInstance = new MonitorManager();

		return mInstance;
	}

	/**
	 * A task already in the list (by equals) is not added twice; the loop thread is started only
	 * when no reference to one is held.
	 */
	final void addTask(TaskThread task) {
		if (!mMonitorTasks.contains(task))
			mMonitorTasks.add(task);

		if (mMonitorThread == null) {
			mMonitorThread = new MonitorTaskThread();
			mMonitorThread.start();
		}
	}

	public final void stop() {
		final MonitorTaskThread thread = mMonitorThread;
		if (thread != null)
			thread.stopTask();
	}

	public static abstract class TaskThread {
		private Handler handler = null;
		/**
		 * Template message reused on every pass: start sets its what, and onExecute may fill it
		 * before returning true.
		 */
		protected Message message = new Message();

		public final void start() {
			start(null, 0);
		}

		/**
		 * With a null handler, as from start(), completion is not reported, but the task is still
		 * removed once it returns true.
		 */
		public final void start(Handler handler, int what) {
			this.handler = handler;
			message.what = what;

			MonitorManager.getInstance().addTask(this);
		}

		private final void sendMessage() {
			if (handler != null) {
				// Posts a copy so the template stays with the task; obj is then cleared so a later
				// send does not carry stale data.
				handler.sendMessage(Message.obtain(message));
				message.obj = null;
			}
		}

		/**
		 * Called on the monitor thread once per pass; returning true ends monitoring for this
		 * task.
		 */
		protected abstract boolean onExecute(Message message);

		public void stop() {
			MonitorManager.getInstance().mMonitorTasks.remove(this);
		}
	}

	private final class MonitorTaskThread extends Thread {
		public boolean mStoped = false;

		@Override
		public final void run() {

			while (!mStoped && mMonitorTasks != null && !mMonitorTasks.isEmpty()) {
				// Iterates a snapshot so tasks can be added or removed, including by
				// taskThread.stop() below, without disturbing this pass.
				final List<TaskThread> tasks = new ArrayList<TaskThread>(mMonitorTasks);
				for (int i = 0; i < tasks.size(); i++) {
					final TaskThread taskThread = tasks.get(i);
					try {
						if (taskThread.onExecute(taskThread.message)) {
							taskThread.sendMessage();
							taskThread.stop();
						}
					} catch (Exception e) {
						Log.e(getClass().getSimpleName(), e.toString());
					}
				}
				try {
					sleep(SLEEP_TIME);
				} catch (InterruptedException e) {
					Log.e(getClass().getSimpleName(), e.toString());
				}
			}
			mStoped = true;
			// Clearing the reference lets a later addTask start a fresh thread.
			mMonitorThread = null;
		}

		/**
		 * The flag is read only at the top of the loop, so the current pass and its sleep finish
		 * first.
		 */
		public final void stopTask() {
			mStoped = true;
		}
	}
}
