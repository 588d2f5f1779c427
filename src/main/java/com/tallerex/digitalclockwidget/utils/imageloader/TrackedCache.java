/*
 * An LruCache capped at 32 entries that also records which keys are loading and which have failed.
 */
package com.tallerex.digitalclockwidget.utils.imageloader;

import java.util.ArrayList;

public class TrackedCache
	extends android.support.v4.util.LruCache
	implements LoadTracker
{
	protected ArrayList activeList = new ArrayList();
	protected ArrayList failedList;

	public TrackedCache()
	{
		super(32);
		this.failedList = new ArrayList();
	}

	@Override
	public final void markActive(Object key)
	{
		synchronized (activeList)
		{
			// Duplicates are kept and remove drops only one occurrence, so each markActive needs
			// one matching markInactive.
			activeList.add(key);
		}
	}

	@Override
	public final void markInactive(Object key)
	{
		synchronized (activeList)
		{
			activeList.remove(key);
		}
	}

	@Override
	public final boolean isActive(Object key)
	{
		synchronized (activeList)
		{
			return activeList.contains(key);
		}
	}

	@Override
	public final void markFailed(Object key)
	{
		// Entries are never removed, so a failed key stays failed for the lifetime of this cache.
		failedList.add(key);
	}

	public final boolean isFailed(Object key)
	{
		return failedList.contains(key);
	}
}
