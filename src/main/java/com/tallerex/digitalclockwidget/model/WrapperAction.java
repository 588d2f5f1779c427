/*
 * Action with no data of its own. It hands both its description and its launch to its ActionType,
 * so all behavior comes from the type value passed to the constructor.
 */
package com.tallerex.digitalclockwidget.model;

import android.content.Context;

public final class WrapperAction extends Action {
    public WrapperAction(String title, int actionType) {
        setTitle(title);
        setData(getData());
        setType(ActionType.fromValue(actionType));
    }

    @Override
    public final String getDescription(Context context) {
        return getType().getDescription(context);
    }

    @Override
    public final void launch(Context context, int widgetId) {
        getType().launch(context, widgetId);
    }
}
