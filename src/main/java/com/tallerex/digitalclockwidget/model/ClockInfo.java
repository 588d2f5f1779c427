/*
 * Base model for a widget's clock style. It maps style ids to layout resources and back, and picks
 * the subclass to instantiate from a style-type code. It serialises as three ints: style type,
 * styleId and extraValue. Subclasses override getStyleType and the update methods to render the
 * widget through AppWidgetManager.
 */
package com.tallerex.digitalclockwidget.model;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.RemoteViews;

import com.tallerex.digitalclockwidget.R;

public class ClockInfo implements Parcelable {

	/**
	 * enabled and dirty are not written to the parcel, so a restored instance starts with enabled
	 * true and dirty false.
	 */
	private boolean enabled  = true;
	private int styleId;
	private int extraValue;
	protected boolean dirty    		= false;	

	@SuppressWarnings("rawtypes")
	public static final Parcelable.Creator CREATOR = new ClockInfoCreator();	

	public ClockInfo(int styleId) {
		this.styleId = styleId;
	}

	public ClockInfo(Parcel in){
		// skip the style type written first by writeToParcel
		in.readInt();
		styleId   = in.readInt();
		extraValue = in.readInt();
	}

	/**
	 * Inverse of getLayoutId for every listed style, for example widget_3d_style6 maps to 7 and
	 * back. An unlisted layout returns 0, and getLayoutId's fallback layout
	 * widget_rectangular_mirror maps back to 30, not to the unlisted style id. Both tables must be
	 * edited together.
	 */
	public static int getStyleCodeForLayout(int layoutId){
		return layoutId == 0 ? 1 
				: layoutId == R.layout.widget_3d_style6 ? 7
				: layoutId == R.layout.widget_analog_sporty ? 8
				: layoutId == R.layout.widget_analog_alien ? 9
				: layoutId == R.layout.widget_analog_light ? 10
				: layoutId == R.layout.widget_analog_light_style2 ? 11
				: layoutId == R.layout.widget_analog_metal ? 12
				: layoutId == R.layout.widget_analog_butterfly_day ? 13
				: layoutId == R.layout.widget_analog_butterfly_night ? 14
				: layoutId == R.layout.widget_analog_cute_blue ? 17
				: layoutId == R.layout.widget_analog_cute_green ? 18
				: layoutId == R.layout.widget_analog_cute_orange ? 19
				: layoutId == R.layout.widget_analog_cute_pink ? 20
				: layoutId == R.layout.widget_analog_cute_purple ? 21
				: layoutId == R.layout.widget_analog_cute_red ? 22
				: layoutId == R.layout.widget_analog_cute_yellow ? 23
				: layoutId == R.layout.widget_rectangular_noel ? 24
				: layoutId == -1 ? 26
				: layoutId == R.layout.widget_rectangular_mirror_3d ? 27
				: layoutId == R.layout.widget_rectangular_blackcard ? 28			    
				: layoutId == R.layout.widget_rectangular_circle_center_point ? 29
				: layoutId == R.layout.widget_rectangular_mirror ? 30
				: layoutId == R.layout.widget_analog_material_simple1 ? 32
				: layoutId == R.layout.widget_analog_material_water1 ? 33				
				: layoutId == R.layout.widget_rectangular_frosty ? 34
				: layoutId == R.layout.widget_rectangular_bunny ? 35
				: layoutId == R.layout.widget_rectangular_whitecard ? 36
				: layoutId == R.layout.widget_rectangular_material ? 37
				: layoutId == R.layout.widget_analog_material_pink ? 38
				: layoutId == R.layout.widget_analog_material_simple2 ? 39
				: layoutId == R.layout.widget_analog_material_water2 ? 40
				: layoutId == R.layout.widget_analog_material_water3 ? 41
				: layoutId == R.layout.widget_analog_material_water4 ? 42
				: layoutId == R.layout.widget_rectangular_zapo_green ? 43
				: layoutId == R.layout.widget_rectangular_zapo_orange ? 44
				: layoutId == R.layout.widget_rectangular_zapo_pink ? 45
				: layoutId == R.layout.widget_analog_neon_green ? 46
				: layoutId == R.layout.widget_analog_neon_yellow ? 47
				: 0;
	}
	
	public int getStyleType(){
		return 1;
	}
	
	/**
	 * Unlisted style types fall back to a plain ClockInfo, whose two-argument update pushes the
	 * bare layout and whose three-argument update does nothing.
	 */
	public static ClockInfo createInfo(int styleId, int styleType) {

		if (styleType == 2) {
			return new ClockHtc(styleId);
		} else if (styleType == 3) {
			return new Clock3D(styleId);
		} else if (styleType == 4) {
			return new ClockAnalogDate(styleId);
		} else if (styleType == 7) {
			return new ClockAnalogWithoutDate(styleId);			
		} else if (styleType == 5) {
			return new ClockRetangular(styleId);
		} else if (styleType == 6) {
			return new Clock3DWood(styleId);	
		} else if (styleType == 8) {
			return new ClockRectangular2WhiteCard(styleId);	
		}
		return new ClockInfo(styleId);
	}

	/**
	 * Pushes the bare layout to this widget's id only.
	 */
	public void update(Context context, WidgetInfo cfg) {
		final int layoutId = getLayoutId();
		RemoteViews v = new RemoteViews(context.getPackageName(), layoutId);
		AppWidgetManager man =  AppWidgetManager.getInstance(context);
		man.updateAppWidget((int) cfg.getWidgetId(), v);
	}
	
	
	/**
	 * Empty in the base class, so a forced update of a plain ClockInfo or ClockHtc pushes nothing.
	 */
	public void update(Context context, WidgetInfo cfg, boolean forceUpdate) {
	}

	/**
	 * Marks the clock for a redraw on the next update.
	 */
	public final void refresh() {
		dirty = true;
	}

	public final void setExtraValue(int val){
		extraValue = val;
	}

	public final int getLayoutId() {
		
		int styleId = getStyleId();
		
		// Style 1 maps to layout 0 and style 26 to -1, which are not real layout ids; any unlisted
		// style falls back to widget_rectangular_mirror.
		return styleId ==  1 ? 0
				: styleId == 	7 ? R.layout.widget_3d_style6
				: styleId == 	8 ? R.layout.widget_analog_sporty
				: styleId == 	9 ? R.layout.widget_analog_alien
				: styleId == 	10 ? R.layout.widget_analog_light
				: styleId == 	11 ? R.layout.widget_analog_light_style2
				: styleId == 	12 ? R.layout.widget_analog_metal
				: styleId == 	13 ? R.layout.widget_analog_butterfly_day
				: styleId == 	14 ? R.layout.widget_analog_butterfly_night
				: styleId == 	17 ? R.layout.widget_analog_cute_blue
				: styleId == 	18 ? R.layout.widget_analog_cute_green
				: styleId == 	19 ? R.layout.widget_analog_cute_orange
				: styleId == 	20 ? R.layout.widget_analog_cute_pink
				: styleId == 	21 ? R.layout.widget_analog_cute_purple
				: styleId == 	22 ? R.layout.widget_analog_cute_red
				: styleId == 	23 ? R.layout.widget_analog_cute_yellow
				: styleId == 	24 ? R.layout.widget_rectangular_noel
				: styleId == 	26 ? -1
				: styleId == 	27 ? R.layout.widget_rectangular_mirror_3d
				: styleId == 	28 ? R.layout.widget_rectangular_blackcard								
				: styleId == 	29 ? R.layout.widget_rectangular_circle_center_point				
				: styleId == 	30 ? R.layout.widget_rectangular_mirror
				: styleId == 	32 ? R.layout.widget_analog_material_simple1				
				: styleId == 	33 ? R.layout.widget_analog_material_water1				
				: styleId == 	34 ? R.layout.widget_rectangular_frosty
				: styleId == 	35 ? R.layout.widget_rectangular_bunny
				: styleId == 	36 ? R.layout.widget_rectangular_whitecard
				: styleId == 	37 ? R.layout.widget_rectangular_material
				: styleId == 	38 ? R.layout.widget_analog_material_pink
				: styleId == 	39 ? R.layout.widget_analog_material_simple2
				: styleId == 	40 ? R.layout.widget_analog_material_water2
				: styleId == 	41 ? R.layout.widget_analog_material_water3
				: styleId == 	42 ? R.layout.widget_analog_material_water4
				: styleId == 	43 ? R.layout.widget_rectangular_zapo_green
				: styleId == 	44 ? R.layout.widget_rectangular_zapo_orange
				: styleId == 	45 ? R.layout.widget_rectangular_zapo_pink
				: styleId == 	46 ? R.layout.widget_analog_neon_green
				: styleId == 	47 ? R.layout.widget_analog_neon_yellow        				
				: R.layout.widget_rectangular_mirror;
	}

	public final int getStyleId() {
		return styleId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public final void disable() {
		enabled = false;

	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The style type goes first so the Parcel constructor can skip it; subclasses change only
		// this value, not the field layout.
		out.writeInt(getStyleType());
		out.writeInt(styleId);
		out.writeInt(extraValue);
	}
}
