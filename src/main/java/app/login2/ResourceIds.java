/*
 * Looks up an Android resource id by type and name, first with Resources.getIdentifier and then by
 * reflection over the app's generated R class. Resources are fetched from the app context on first
 * use and cached. -1 means no id was found or an error occurred.
 */
package app.login2;

import android.content.res.Resources;

import app.config.Sdk;

public abstract class ResourceIds {
    private static String appPackageName = "";
    private static Resources resources;

    public static int getResourceId(String type, String name) {
        if (resources == null) {
            initResources();
        }
        // Returns -1 if the app context gives no Resources.
        if (resources == null) {
            return -1;
        }
        String packageName = Sdk.getAppContext().getPackageName();
        int resId = -1;
        try {
            resId = resources.getIdentifier(name, type, packageName);
            if (resId != 0) {
                return resId;
            }

            // Fall back to reflecting over the generated R inner classes
            Class clazz = Class.forName(packageName + "" + ".R");
            Class classRes = null;
            Class[] classes = clazz.getClasses();
            for (int i = 0; i < classes.length; i++) {
                // Nested R classes are named like package.R$type, so the part after the dollar
                // sign is compared with the requested type.
                if (classes[i].getName().split("\\$")[1].equals(type)) {
                    classRes = classes[i];
                    break;
                }
            }
            if (classRes != null) {
                resId = classRes.getField(name).getInt(classRes);
            }
        } catch (Exception e) {
            AccountUtils.logAccountWithTag("COM-CtUrlHelper", "getIdByName error:" + e.getLocalizedMessage());
        }

        // When getIdentifier finds nothing and reflection fails or finds no match, resId is still
        // 0, so it is mapped to -1 and callers test one sentinel.
        return resId == 0 ? -1 : resId;
    }

    public static void initResources() {
        if (resources == null) {
            resources = Sdk.getAppContext().getResources();
            appPackageName = Sdk.getAppContext().getPackageName();
        }
    }
}
