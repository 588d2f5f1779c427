/*
 * Applies and persists the app's UI language. setLanguage turns a code such as "en" or "pt_BR"
 * into a Locale, makes it the JVM default, pushes it into the context's resources and stores the
 * code under PREF_LANG. restoreLanguage reads that code back to apply it again. A separate display
 * label for the language is kept under PREF_LANG_TEXT.
 */
package com.tallerex.digitalclockwidget.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.tallerex.digitalclockwidget.R;

import java.util.Locale;

public final class LocaleUtils {
    public static String languageKey = "language";
    private static String translateKey = "translate";

    public static String getSavedLanguage(Context context) {
        // Null means no language has been chosen yet.
        return PreferenceHelper.getString2(context, "PREF_LANG", null);
    }

    public static void saveLanguageText(Context context, String lang) {
        PreferenceHelper.putString2(context, "PREF_LANG_TEXT", lang);
    }

    /**
     * Falls back to the default_text resource when no label is stored.
     */
    public static String getLanguageText(Context context) {
        return PreferenceHelper.getString2(context, "PREF_LANG_TEXT",
                context.getString(R.string.default_text));
    }

    public static void setLanguage(Context context, String lang) {
        // A null or empty code changes nothing and is not saved.
        if (!TextUtils.isEmpty(lang)) {
            Locale locale;
            // Example: "pt_BR" splits into "pt" and "BR", giving language pt and country BR; a
            // longer code without exactly one underscore, such as "zh_Hant_TW", is used whole as
            // the language.
            if (lang.length() > 2) {
                String[] split = lang.split("_");
                if (split.length == 2) {
                    locale = new Locale(split[0], split[1]);
                } else {
                    locale = new Locale(lang);
                }
            } else {
                locale = new Locale(lang);
            }
            Log.e("LocaleUtil", "set locale " + lang);
            Locale.setDefault(locale);
            Configuration configuration = new Configuration();
            configuration.locale = locale;
            // Only this context's Resources are updated, so strings fetched through it afterwards
            // use the new locale.
            context.getResources().updateConfiguration(configuration, context.getResources()
                    .getDisplayMetrics());
            PreferenceHelper.putString2(context, "PREF_LANG", lang);
        }
    }

    public static void restoreLanguage(Context context) {
        String string = PreferenceHelper.getString2(context, "PREF_LANG", null);
        if (string != null) {
            Log.e("LocaleUtil", "lang " + string);
            setLanguage(context, string);
        }
    }

    /**
     * Opens the translator_url resource in whichever app handles VIEW for that URI.
     */
    public static void openTranslator(Context context) {
        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(context.getString(R.string.translator_url))));
    }
}
