/*
 * Base for widget tap actions: it stores a type, a data string and a title, and subclasses supply
 * the description and the launch for a widget id. Only setData can be overridden, so a subclass
 * can parse the data at the moment it is set.
 */
package com.tallerex.digitalclockwidget.model;

import android.content.Context;

public abstract class Action {
    private ActionType type;
    private String data;
    private String title;

    public final String getData() {
        return data;
    }

    public abstract String getDescription(Context context);


    public abstract void launch(Context context, int widgetId);

    public final void setType(ActionType type) {
        this.type = type;
    }

    public void setData(String data) {
        this.data = data;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final ActionType getType() {
        return type;
    }
}
