/*
 * Runs queued tasks on background threads in the order they were added. addTask appends to a
 * shared list and wakes waiting workers. Each worker takes the head of the list under the list's
 * lock and runs it outside that lock. getInstance builds one shared pool with a single worker, and
 * the worker's thread starts during construction. destroy flags the workers to stop and empties
 * the queue.
 */
package com.syvovio.dmt.server.misc;

import android.util.Log;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ThreadPoolManager {

        /**
         * A synchronized list that also serves as the monitor for wait and notifyAll, so each
         * check-then-remove happens inside synchronized(mTaskQueue).
         */
        private List<IAsyncTask> mTaskQueue;

        private int workThread_num;

        private WorkThread[] workdThread;

        private static ThreadPoolManager instance = null;

        private static final String TAG = "ThreadPoolManager";

        /**
         * Starts num threads at once, because each WorkThread constructor calls start().
         */
        private ThreadPoolManager(int num) {
                mTaskQueue = Collections
                                .synchronizedList(new LinkedList<IAsyncTask>());
                this.workThread_num = num;
                workdThread = new WorkThread[num];
                for (int i = 0; i < num; i++) {
                        workdThread[i] = new WorkThread(i);
                }
        }

        public synchronized static ThreadPoolManager getInstance() {
                if (instance == null) {
                        instance = new ThreadPoolManager();
                }
                return instance;
        }

        private ThreadPoolManager() {
                this(1);
        }

        /**
         * Null tasks are ignored. notifyAll wakes every idle worker, and any that find the queue
         * already emptied go back to waiting.
         */
        public void addTask(IAsyncTask task) {
                synchronized (mTaskQueue) {
                        if (task != null) {
                                mTaskQueue.add(task);
                                mTaskQueue.notifyAll();
                        }
                }
        }

        /**
         * Workers are flagged, not interrupted or joined. An idle one stops within its 500 ms
         * wait, a busy one after its current task. Tasks still queued are discarded.
         */
        public void destroy() {
                Log.i(TAG, "destroy");
                for (int i = 0; i < workThread_num; i++) {
                        workdThread[i].stopThread();
                        workdThread[i] = null;
                }

                synchronized (mTaskQueue) {
                    mTaskQueue.clear(); // drop the remaining tasks
                }
        }

        public interface IAsyncTask {
                public void doTask();
        }

        public class WorkThread extends Thread {

                private int threadID;

                private boolean isRunning = true;

                public WorkThread(int threadID) {
                        this.threadID = threadID;
                        this.setName("thread " + this.threadID);
                        start();
                }
                
                public void stopThread(){
                    isRunning = false;
                }

                @Override
                public void run() {
                        while (isRunning) {
                                IAsyncTask task = null;
                                synchronized (mTaskQueue) {
                                        // The timed wait lets a stop request take effect within
                                        // 500 ms even without a notify. An interrupt is logged and
                                        // waiting resumes.
                                        while (isRunning
                                                        && mTaskQueue.isEmpty()) {
                                                try {
                                                        mTaskQueue.wait(500);
                                                } catch (InterruptedException e) {
                                                        Log.i(TAG, "thread wait exception");
                                                        e.printStackTrace();
                                                }
                                        }
                                        // Rechecked after waiting so a stopped worker takes no
                                        // task; remove(0) keeps the order first-in, first-out.
                                        if (isRunning) {
                                                task = mTaskQueue.remove(0);
                                        }
                                }

                                if (task != null) {
                                        // Runs outside the lock so other tasks can be queued
                                        // meanwhile. A runtime exception thrown here is logged
                                        // and this worker goes on with the next task.
                                        try {
                                                task.doTask();
                                        } catch (RuntimeException e) {
                                                Log.e(TAG, "task exception", e);
                                        }
                                }
                        }

                }
        }

}
