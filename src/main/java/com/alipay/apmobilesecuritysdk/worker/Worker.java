package com.alipay.apmobilesecuritysdk.worker;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Runs submitted tasks one after another on a background thread; a QueueDrainer empties the list.
 */
public final class Worker
{
    private static final Worker INSTANCE = new Worker();

    final List<Runnable> tasks = Collections.synchronizedList(new LinkedList<Runnable>());
    private boolean draining;

    public static Worker getInstance()
    {
        return INSTANCE;
    }

    public synchronized void addTask(Runnable task)
    {
        tasks.add(task);
        if (!draining)
        {
            draining = true;
            new Thread(new QueueDrainer(this), "apsec-worker").start();
        }
    }

    synchronized void finishDrain()
    {
        draining = false;
        // A task added while the last drain was ending gets a new drainer.
        if (!tasks.isEmpty())
        {
            draining = true;
            new Thread(new QueueDrainer(this), "apsec-worker").start();
        }
    }
}
