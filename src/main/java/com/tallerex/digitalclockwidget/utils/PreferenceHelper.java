/*
 * Reads and writes single values in the app's default shared preferences. A null context makes
 * each getter return its default and each setter write nothing.
 */
package com.tallerex.digitalclockwidget.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public final class PreferenceHelper
{
  public static boolean getBoolean2(Context context, String key, boolean defaultValue)
  {
    if (context != null)
      return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    return defaultValue;
  }

  public static String getString2(Context context, String key, String defaultValue)
  {
    if (context != null)
      return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    return defaultValue;
  }

  public static void putBoolean2(Context context, String key, boolean value)
  {
    // Each setter opens its own editor and commits one key synchronously. The boolean that
    // commit() returns is dropped, so a failed write is not reported.
    if (context != null)
      PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
  }

  public static void putInt2(Context context, String key, int value)
  {
    if (context != null)
      PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).commit();
  }

  public static void putLong2(Context context, String key, long value)
  {
    if (context != null)
      PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, value).commit();
  }

  public static void putString2(Context context, String key, String value)
  {
    if (context != null)
      PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
  }
}
