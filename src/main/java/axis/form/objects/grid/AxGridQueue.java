package axis.form.objects.grid;

import java.util.ArrayList;

/**
 * View work of a grid, queued from any thread and run in order when the queue is posted to the
 * grid's handler. One post runs everything queued so far; later posts find the queue empty.
 */
class AxGridQueue implements Runnable
{
	private final ArrayList<Runnable> m_arrQueue = new ArrayList<Runnable>();

	public void queue(Runnable runnable)
	{
		synchronized (m_arrQueue)
		{
			m_arrQueue.add(runnable);
		}
	}

	public void clear()
	{
		synchronized (m_arrQueue)
		{
			m_arrQueue.clear();
		}
	}

	@Override
	public void run()
	{
		while (true)
		{
			Runnable runnable;
			synchronized (m_arrQueue)
			{
				if (m_arrQueue.isEmpty()) return;
				runnable = m_arrQueue.remove(0);
			}
			runnable.run();
		}
	}
}
