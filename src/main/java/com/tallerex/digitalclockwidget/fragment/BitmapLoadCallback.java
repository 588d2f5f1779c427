/*
 * Receives the bitmap rendered from an off-screen clock layout, caches it in the activity, shows
 * it in the page's image view and then frees the off-screen view's analog drawables.
 */
package com.tallerex.digitalclockwidget.fragment;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.tallerex.digitalclockwidget.activity.MainActivity;
import com.tallerex.digitalclockwidget.utils.SimpleTaskCallback;

final class BitmapLoadCallback extends SimpleTaskCallback {
    private final MainActivity activity;
    private final ImageView imageView;
    private final View view;
    final ClockFragment fragment;

    BitmapLoadCallback(ClockFragment fragment, MainActivity activity, ImageView imageView, View view) {
        this.fragment = fragment;
        this.activity = activity;
        this.imageView = imageView;
        this.view = view;
    }

    @Override
    public void onSuccess(Object result) {
        Bitmap bitmap = (Bitmap) result;
        Log.e("ClockFragment", "on success " + (bitmap == null));
        if (bitmap != null) {
            // The key is the layout id as a string, the same key onActivityCreated looks up, so a
            // later page for this layout skips rendering.
            activity.addBitmapToMemoryCache(String.valueOf(fragment.layoutId), bitmap);
            imageView.setImageBitmap(bitmap);
        }
        // Runs even when the bitmap is null, so the off-screen view is released in both cases.
        ClockFragment.recycleClockView(view);
    }

    @Override
    public void onFail(Throwable e) {

    }
}
