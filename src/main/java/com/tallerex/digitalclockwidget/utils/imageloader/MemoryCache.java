/*
 * A TrackedCache with nothing added; ImageListAdapter uses it as its cache.
 */
package com.tallerex.digitalclockwidget.utils.imageloader;

public final class MemoryCache
	extends TrackedCache
{

}
