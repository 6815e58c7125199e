package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.graphics.drawable.IconCompat;

import app.core.AppContext;
import app.shortcut.PinShortcutSupport;
import app.shortcut.ShortcutSpec;

public class ShortcutHelper {
    public static void createShortcut(Class issueBrowserClass, String shortcutId, int labelRes, int longLabelRes, int iconRes) {
        if (!PinShortcutSupport.isSupported(AppContext.context)) {
            return;
        }
        Intent intent = new Intent(AppContext.context, issueBrowserClass);
        intent.setAction("android.intent.action.MAIN");
        Context context = AppContext.context;
        ShortcutSpec shortcut = new ShortcutSpec();
        shortcut.context = context;
        shortcut.id = shortcutId;
        shortcut.label = AppContext.context.getString(labelRes);
        shortcut.longLabel = AppContext.context.getString(longLabelRes);
        Context iconContext = AppContext.context;
        if (iconContext == null) {
            throw new IllegalArgumentException("Context must not be null.");
        }
        shortcut.icon = IconCompat.createWithResource(iconContext.getResources(), iconContext.getPackageName(), iconRes);
        shortcut.intents = new Intent[]{intent};
        if (TextUtils.isEmpty(shortcut.label)) {
            throw new IllegalArgumentException("Shortcut must have a non-empty label");
        }
        Intent[] intentArray = shortcut.intents;
        if (intentArray != null && intentArray.length != 0) {
            Context context2 = AppContext.context;
            if (Build.VERSION.SDK_INT >= 26) {
                ShortcutManager shortcutManager = context2.getSystemService(ShortcutManager.class);
                ShortcutInfo.Builder builder = new ShortcutInfo.Builder(shortcut.context, shortcut.id).setShortLabel(shortcut.label).setIntents(shortcut.intents);
                IconCompat iconCompat = shortcut.icon;
                if (iconCompat != null) {
                    builder.setIcon(iconCompat.toIcon(shortcut.context));
                }
                if (!TextUtils.isEmpty(shortcut.longLabel)) {
                    builder.setLongLabel(shortcut.longLabel);
                }
                if (!TextUtils.isEmpty(null)) {
                    builder.setDisabledMessage(null);
                }
                builder.setRank(0);
                PersistableBundle extras = shortcut.extras;
                if (extras != null) {
                    builder.setExtras(extras);
                }
                if (Build.VERSION.SDK_INT >= 29) {
                    builder.setLongLived(false);
                } else {
                    if (shortcut.extras == null) {
                        shortcut.extras = new PersistableBundle();
                    }
                    shortcut.extras.putBoolean("extraLongLived", false);
                    builder.setExtras(shortcut.extras);
                }
                shortcutManager.requestPinShortcut(builder.build(), null);
            } else if (PinShortcutSupport.isSupported(context2)) {
                Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                Intent[] intents = shortcut.intents;
                shortcutIntent.putExtra("android.intent.extra.shortcut.INTENT", intents[intents.length - 1]).putExtra("android.intent.extra.shortcut.NAME", shortcut.label.toString());
                IconCompat iconCompat = shortcut.icon;
                if (iconCompat != null) {
                    Context shortcutContext = shortcut.context;
                    if (iconCompat.mType == 2) {
                        Object resName = iconCompat.mObj1;
                        if (resName != null) {
                            String fullName = (String) resName;
                            if (fullName.contains(":")) {
                                String typeAndEntry = fullName.split(":", -1)[1];
                                String resType = typeAndEntry.split("/", -1)[0];
                                String resEntry = typeAndEntry.split("/", -1)[1];
                                String resPackage = fullName.split(":", -1)[0];
                                if ("0_resource_name_obfuscated".equals(resEntry)) {
                                    Log.i("IconCompat", "Found obfuscated resource, not trying to update resource id for it");
                                } else {
                                    String iconPackage = iconCompat.getResPackage();
                                    Resources resources;
                                    if ("android".equals(iconPackage)) {
                                        resources = Resources.getSystem();
                                    } else {
                                        PackageManager packageManager = shortcutContext.getPackageManager();
                                        try {
                                            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(iconPackage, 8192);
                                            if (applicationInfo != null) {
                                                resources = packageManager.getResourcesForApplication(applicationInfo);
                                            } else {
                                                resources = null;
                                            }
                                        } catch (PackageManager.NameNotFoundException e) {
                                            Log.e("IconCompat", String.format("Unable to find pkg=%s for icon", iconPackage), e);
                                            resources = null;
                                        }
                                    }
                                    int identifier = resources.getIdentifier(resEntry, resType, resPackage);
                                    if (iconCompat.mInt1 != identifier) {
                                        Log.i("IconCompat", "Id has changed for " + iconPackage + " " + fullName);
                                        iconCompat.mInt1 = identifier;
                                    }
                                }
                            }
                        }
                    }
                    int iconType = iconCompat.mType;
                    if (iconType != 1) {
                        if (iconType != 2) {
                            if (iconType != 5) {
                                throw new IllegalArgumentException("Icon type not supported for intent shortcuts");
                            }
                            Bitmap bitmap = IconCompat.createLegacyIconFromAdaptiveIcon((Bitmap) iconCompat.mObj1, true);
                            shortcutIntent.putExtra("android.intent.extra.shortcut.ICON", bitmap);
                        } else {
                            try {
                                Context packageContext = shortcutContext.createPackageContext(iconCompat.getResPackage(), 0);
                                shortcutIntent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", Intent.ShortcutIconResource.fromContext(packageContext, iconCompat.mInt1));
                            }
                            catch (PackageManager.NameNotFoundException nameNotFoundException) {
                                throw new IllegalArgumentException(new StringBuilder().append("Can't find package ").append(iconCompat.mObj1).toString(), nameNotFoundException);
                            }
                        }
                    } else {
                        shortcutIntent.putExtra("android.intent.extra.shortcut.ICON", (Bitmap) iconCompat.mObj1);
                    }
                }
                context2.sendBroadcast(shortcutIntent);
            }
        } else {
            throw new IllegalArgumentException("Shortcut must have an intent");
        }
    }
}
