/*
 * A ClockInfo subtype with no overrides; createInfo builds it for style type 2.
 */
package com.tallerex.digitalclockwidget.model;

public class ClockHtc extends ClockInfo {

	public ClockHtc(int styleId) {
		super(styleId);
	}
}
