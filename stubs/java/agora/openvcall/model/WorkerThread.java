package agora.openvcall.model;

import android.content.Context;

/**
 * Stand-in for the Agora OpenVCall demo's WorkerThread, which runs the video engine. There is no
 * video engine here: the thread reports ready as soon as it runs and then waits until exit().
 */
public class WorkerThread extends Thread {

    private boolean ready;
    private boolean exited;

    public WorkerThread(Context context) {
        setDaemon(true);
    }

    @Override
    public void run() {
        synchronized (this) {
            ready = true;
            notifyAll();
            while (!exited) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    public synchronized void waitForReady() {
        while (!ready) {
            try {
                wait();
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public synchronized void exit() {
        exited = true;
        notifyAll();
    }
}
