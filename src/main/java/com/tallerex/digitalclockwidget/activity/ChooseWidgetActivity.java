/*
 * Lists every stored widget and returns the tapped row to the caller. The list size fills the
 * subtitle. The result carries the row position, not a widget id, under the same extra key the
 * settings screens use. Dismiss closes the screen without setting a result.
 */
package com.tallerex.digitalclockwidget.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tallerex.digitalclockwidget.R;
import com.tallerex.digitalclockwidget.adapter.ItemListAdapter;
import com.tallerex.digitalclockwidget.database.WidgetDatabase;
import com.tallerex.digitalclockwidget.model.WidgetInfo;

import java.util.List;

public class ChooseWidgetActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Plays the slide-out-bottom animation for both the entering and the leaving screen whenever
     * this screen closes, including after a pick.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.abc_slide_out_bottom, R.anim.abc_slide_out_bottom);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_dismiss) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_widget);
        ListView lv = (ListView) findViewById(R.id.lv);
        List<WidgetInfo> data = WidgetDatabase.getInstance(this).getWidgetInfos();
        ItemListAdapter adapter = new ItemListAdapter(this, data);
        lv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        lv.setOnItemClickListener(this);
        findViewById(R.id.btn_dismiss).setOnClickListener(this);
        ((TextView) findViewById(R.id.sub_title)).setText(String.format(getString(R.string.widget_list_tittle), data.size()));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The caller gets only an index into the list from getWidgetInfos, for example 0 for the
        // first row.
        Intent i = new Intent();
        i.putExtra(getString(R.string.extra), position);
        setResult(RESULT_OK, i);
        finish();
    }
}
