/*
 * Builds one clock style as a preview page. onCreateView inflates a frame and either inflates the
 * clock layout live or, for analog clocks above KitKat, shows an image view instead.
 * onActivityCreated fills that image from the activity's bitmap cache, or renders the layout
 * off-screen through ViewBitmapTask and BitmapLoadCallback, and sets the pro label from the
 * premium state. The static helpers captureViewBitmap and recycleClockView are shared with those
 * classes, and onDestroyView clears the image and frees the live clock's drawables.
 */
package com.tallerex.digitalclockwidget.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tallerex.digitalclockwidget.R;
import com.tallerex.digitalclockwidget.activity.MainActivity;
import com.tallerex.digitalclockwidget.model.Clock3D;
import com.tallerex.digitalclockwidget.model.ClockAnalogDate;
import com.tallerex.digitalclockwidget.model.ClockAnalogWithoutDate;
import com.tallerex.digitalclockwidget.model.ClockInfo;
import com.tallerex.digitalclockwidget.model.ClockRetangular;
import com.tallerex.digitalclockwidget.widget.AnalogClockDateView;

public final class ClockFragment extends Fragment {


    /**
     * Renders a view that is not attached to any window. Measuring with UNSPECIFIED lets the view
     * take its natural size, and laying it out at the origin gives it bounds before drawing. The
     * bitmap matches the measured size, so a view that measures zero wide or high makes
     * Bitmap.createBitmap throw.
     */
    static Bitmap captureViewBitmap(View view) {
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        view.invalidate();


        Bitmap b = Bitmap.createBitmap(view.getMeasuredWidth(),
                view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        view.draw(c);
        return b;
    }

    /**
     * Fields are filled in createClockView and read later in onActivityCreated and onDestroyView.
     */
    FrameLayout rootLayout;
    int layoutId;
    /**
     * Stays null in image mode, because no live layout is inflated then.
     */
    View clockView;
    ClockInfo clockInfo;
    ImageView proLabelView;

    /**
     * Set once in createClockView. It decides whether onActivityCreated loads a bitmap into
     * analogImage.
     */
    boolean useAnalogImage = false;
    ImageView analogImage;

    /**
     * Builds the preview page for the ClockInfo passed under "extra". Its getLayoutId() is the
     * layout resource that gets inflated.
     */
    private View createClockView(LayoutInflater inflater) {
        // The arguments must hold a ClockInfo under "extra" before the view is created, or the
        // next line fails.
        clockInfo = getArguments().getParcelable("extra");
        layoutId = clockInfo.getLayoutId();

        int heightForFold3D = inflater.getContext().getResources().getDimensionPixelOffset(R.dimen.height_3d_widget_style1);
        Context context = inflater.getContext();
        FrameLayout.LayoutParams clockFrameParams;
        // Tablets get a fixed width from dp400 and phones fill the parent width. Both use the same
        // height.
        if (context.getResources().getBoolean(R.bool.isTablet)) {
            clockFrameParams = new FrameLayout.LayoutParams(context.getResources().getDimensionPixelOffset(R.dimen.dp400), heightForFold3D);
        } else {
            clockFrameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightForFold3D);
        }
        clockFrameParams.gravity = Gravity.CENTER;


        View view = inflater.inflate(R.layout.fragment_configure_clock, null);
        proLabelView = (ImageView) view.findViewById(R.id.img_pro_label);
        rootLayout = (FrameLayout) view.findViewById(R.id.root);
        // analog clocks are shown as a pre-rendered bitmap on newer versions
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT &&
                (clockInfo instanceof ClockAnalogWithoutDate || clockInfo instanceof ClockAnalogDate)) {
            useAnalogImage = true;
            analogImage = (ImageView) view.findViewById(R.id.img_analog);
            analogImage.setVisibility(View.VISIBLE);
        } else {

            clockView = inflater.inflate(layoutId, null);
            // Index 0 puts the clock beneath the frame's other children, such as the pro label, so
            // those draw over it.
            rootLayout.addView(clockView, 0, clockFrameParams);
            // Keeping the clock unclickable and unfocusable leaves clicks to rootLayout, whose
            // listener is the activity.
            clockView.setClickable(false);
            clockView.setFocusable(false);
        }
        // The ClockInfo travels with the view that the click listener set in onActivityCreated
        // receives.
        rootLayout.setTag(clockInfo);

        // Any missing id makes findViewById return null. The exception is caught and printed, and
        // the page is still returned.
        try {
            int textVisibility = View.VISIBLE;
            if (clockInfo instanceof ClockRetangular) {
                clockView.findViewById(R.id.text5).setVisibility(textVisibility);
                clockView.findViewById(R.id.text6).setVisibility(textVisibility);
                View text7 = clockView.findViewById(R.id.text7);
                // text7 is optional in these layouts, so it is only shown when present.
                if (text7 != null) {
                    clockView.findViewById(R.id.text7).setVisibility(textVisibility);
                }

            }

            if (clockInfo instanceof Clock3D) {
                clockView.findViewById(R.id.text4).setVisibility(textVisibility);
                // A clock that is both 3D and rectangular uses the time view where other 3D clocks
                // use text3.
                if (clockInfo instanceof ClockRetangular) {
                    clockView.findViewById(R.id.time).setVisibility(textVisibility);
                } else {
                    clockView.findViewById(R.id.text3).setVisibility(textVisibility);
                }
                clockView.findViewById(R.id.text1).setVisibility(textVisibility);
                clockView.findViewById(R.id.text2).setVisibility(textVisibility);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Converts bytes to megabytes with one decimal, for example 3145728 gives "3.0 MB".
     */
    private static String formatMemory(long memory) {
        return String.format("%.1f MB", memory * 1.0f / 1024 / 1024);
    }


    /**
     * Called with the live clockView from onDestroyView, where it returns at once in image mode
     * because that view is null. Also called with the off-screen view from BitmapLoadCallback.
     * Only a view holding an AnalogClockDateView with id analog has anything to free. The memory
     * logs around that step show the effect of releaseDrawables followed by a gc request.
     */
    public static void recycleClockView(View analogParent) {
        if (analogParent == null)
            return;
        Runtime runtime = Runtime.getRuntime();
        long usedBeforeMemory = runtime.totalMemory() - runtime.freeMemory();

        long nativeAllocated = Debug.getNativeHeapAllocatedSize();
        Log.e("ClockFragment", "onDetach before " + formatMemory(usedBeforeMemory) + " total memory " + formatMemory(runtime.totalMemory()) + " total allocated " + formatMemory(usedBeforeMemory + nativeAllocated));
        AnalogClockDateView analogImage = (AnalogClockDateView) analogParent.findViewById(R.id.analog);
        Log.e("ClockFragment", "ac null " + (analogImage == null));

        if (analogImage != null) {
            Log.d("ClockFragment", "recycle");
            analogImage.releaseDrawables();
            System.gc();
        }
        runtime = Runtime.getRuntime();
        usedBeforeMemory = runtime.totalMemory() - runtime.freeMemory();
        nativeAllocated = Debug.getNativeHeapAllocatedSize();
        Log.e("ClockFragment", "onDetach after alloc " + formatMemory(usedBeforeMemory) + " total memory " + formatMemory(runtime.maxMemory()) + " total allocated " + formatMemory(usedBeforeMemory + nativeAllocated));

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be a MainActivity that also implements View.OnClickListener, or these
        // casts throw ClassCastException.
        rootLayout.setOnClickListener((View.OnClickListener) getActivity());
        boolean premium = ((MainActivity) getActivity()).mIsPremium;
        if (useAnalogImage) {
            MainActivity activity = ((MainActivity) getActivity());
            int id = layoutId;
            ImageView imageView = analogImage;
            // A cache hit shows the stored bitmap at once. A miss inflates the layout off-screen
            // and hands it to ViewBitmapTask, and BitmapLoadCallback later caches and shows the
            // result.
            Bitmap bitmap = activity.getBitmapFromMemCache(String.valueOf(id));
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                int layoutId = id;

                View view = LayoutInflater.from(activity).inflate(layoutId, null);
                new ViewBitmapTask(this, activity, view).setCallback(new BitmapLoadCallback(this, activity, imageView, view)).execute();
            }
        }
        // Premium users never see the label. Otherwise it shows only when the activity's premium
        // list has a non-zero entry for this layout id.
        if (premium) {
            proLabelView.setVisibility(View.GONE);
        } else if (((MainActivity) getActivity()).mPremiumList.get(layoutId) != 0) {
            proLabelView.setVisibility(View.VISIBLE);
        } else {
            proLabelView.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("ClockFragment", "OnCreateView");
        return createClockView(inflater);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the image view's reference to the bitmap, which stays in the activity cache.
        if (analogImage != null) {
            analogImage.setImageBitmap(null);
        }
        recycleClockView(clockView);

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();

    }
}
