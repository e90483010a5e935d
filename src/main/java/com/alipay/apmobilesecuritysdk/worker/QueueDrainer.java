/*
 * Runs queued tasks on the current thread, always taking the front entry of the owner's task list
 * until it is empty, and then calls the owner's finishDrain. An exception from any task ends the
 * drain and leaves the remaining tasks queued.
 */
package com.alipay.apmobilesecuritysdk.worker;

import android.os.Process;

final class QueueDrainer implements Runnable
{
    final Worker owner;

    QueueDrainer(final Worker worker)
    {
        owner = worker;
    }

    @Override
    public final void run()
    {
        try
        {
            Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);

            while (!owner.tasks.isEmpty())
            {
                // Taking index 0 and then removing it runs the tasks in the order they were added,
                // and null entries are dropped.
                Runnable task = owner.tasks.get(0);
                owner.tasks.remove(0);

                if (task != null)
                {
                    task.run();
                }
            }
        }
        catch (final Exception ignore)
        {
            return;
        }
        finally
        {
            // This runs after a normal exit and also after the early return in the catch block.
            owner.finishDrain();
        }
    }
}
