/*
 * Declares an empty final class with no fields or methods of its own.
 */
package com.tallerex.digitalclockwidget;

public final class Unused {
}
