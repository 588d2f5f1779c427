/*
 * Describes an installed app by package name and label and converts that pair to and from a
 * two-key JSON string. It also loads the app's launcher icon for the image loader. fromJson reads
 * the same keys toJson writes, so a string from toJson parses back into the same pair. Icon
 * loading goes from package name to application info, to the app's resources, to a drawable at the
 * launcher's large icon density. A failure on that path ends in null rather than an exception.
 */
package com.tallerex.digitalclockwidget.model;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;

import com.tallerex.digitalclockwidget.utils.imageloader.DrawableSource;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppInfo implements DrawableSource{
    private String packageName;
    private String labelName;
    private boolean valid = false;
    public AppInfo(String packageName, String labelName) {
        this.packageName = packageName;
        this.labelName = labelName;
    }

    /**
     * Asks the ActivityManager for the launcher's large icon density and loads the icon at that
     * density on API 15 and up, or at the default density below that. A missing resource is
     * swallowed and gives null.
     */
    private static Drawable loadDrawableForDensity(Context context, Resources resources, int iconId) {
        Drawable icon = null;
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            int density = am.getLauncherLargeIconDensity();
            if (Build.VERSION.SDK_INT >= 15) {
                icon = resources.getDrawableForDensity(iconId, density);
            } else {
                icon = resources.getDrawable(iconId);
            }

        } catch (Resources.NotFoundException e) {

        }
        if (icon == null) {
            return null;
        }
        return icon;
    }

    /**
     * getApplicationInfo throws NameNotFoundException for an unknown package. A failed resource
     * lookup only leaves resources null. An icon id of 0 means the app declares no icon. The last
     * two cases return null.
     */
    private static Drawable loadAppIcon(final Context ctx, String packageName) throws PackageManager.NameNotFoundException {

        final PackageManager pm = ctx.getPackageManager();

        final ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
        Resources resources = null;
        Drawable icon = null;

        try {
            resources = ctx.getPackageManager()
                    .getResourcesForApplication(packageName);
        } catch (PackageManager.NameNotFoundException e) {

        }

        if (resources != null) {
            int iconId = info.icon;

            if (iconId != 0) {
                icon = loadDrawableForDensity(ctx, resources, iconId);
            }
        }

        return icon;
    }

    /**
     * Expects an object with both package_name and label_name. Malformed JSON or a missing key is
     * printed and gives null, which AppAction then treats as nothing to describe or launch. The
     * input is written to the error log on every call.
     */
    public static AppInfo fromJson(String actionName) {
        AppInfo info = null;
        try {
            Log.e("APpInfo", "action name " + actionName);
            JSONObject jsonObject = new JSONObject(actionName);
            String package_name = jsonObject.getString("package_name");
            String label_name = jsonObject.getString("label_name");
            info = new AppInfo(package_name, label_name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    @Override
    public Drawable loadDrawable(Context context) {
        try {
            return loadAppIcon(context, packageName);
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * org.json drops a key whose value is null, so a null package name produces JSON that fromJson
     * rejects for the missing key.
     */
    public String toJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("package_name", packageName);
            jsonObject.put("label_name", labelName);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getLabelName() {
        return labelName;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isValid() {
        return valid;
    }
}
