/*
 * Key-based bookkeeping a loader needs: in-flight marks, failures, and storing loaded values.
 */
package com.tallerex.digitalclockwidget.utils.imageloader;

public interface LoadTracker
{
	
	 boolean isActive(Object key);

	 void markActive(Object key);

	Object put(Object key, Object value);

	 void markInactive(Object key);

	 void markFailed(Object key);
}
