/*
 * Puts launcher shortcuts for this app on the home screen and checks whether they exist. Shortcuts
 * are requested through the INSTALL_SHORTCUT broadcast, or in one channel branch by inserting a
 * row straight into the launcher's favorites table, which is located through LauncherAuthority.
 * Each creation path records a flag in SharedPrefs, keyed by the shortcut name or by "hasCreated".
 * The isShortcutCreated checks first query the favorites table by title and fall back to those
 * flags when the query finds nothing or fails. The device-recommend title is built from a model
 * lookup in the devices.xml asset, so creating and checking both go through getShortcutTitle to
 * stay in step.
 */
package com.garrolia.shortcut;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Xml;

import com.garrolia.market.R;
import com.garrolia.market.app_business.splash.ui.DeviceRecommendActivity;
import com.quanevik.appshelf.util.SharedPrefs;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * Desc : Shortcut Helper
 */
public class ShortcutHelper {

    /**
     * Sorting cellx in descending order and reading the first row gives the largest cellx of any
     * favorite in any container; for example, rows with cellx 0, 3 and 2 give 3. An empty result
     * makes getInt throw, and the catch in addRecentAppsFolder absorbs that.
     */
    private static int getMaxCellX(Uri uri, Context context) {
        Cursor c = context.getContentResolver().query(uri, new String[]{"_id", "cellx"}, null, null, " cellx desc");
        c.moveToNext();
        int maxCellX = c.getInt(1);
        c.close();
        return maxCellX;
    }

    /**
     * Works like getMaxCellX, but on the celly column, giving the largest row index in use.
     */
    private static int getMaxCellY(Uri uri, Context context) {
        Cursor c = context.getContentResolver().query(uri, new String[]{"_id", "celly"}, null, null, " celly desc");
        c.moveToNext();
        int maxCellY = c.getInt(1);
        c.close();
        return maxCellY;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the launcher start this activity from outside the app's own
     * task.
     */
    private static Intent buildLaunchIntent(Context context, Class cls) {
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClassName(context.getPackageName(), cls.getName());
        return intent;
    }

    /**
     * Sends the install broadcast for activity cls in this package, then stores shortcutName=true.
     * That flag lets isShortcutCreated(context, shortcutName) answer from prefs when the launcher
     * cannot be queried. The flag records that the broadcast was sent, not that the launcher
     * confirmed it.
     */
    public static void createShortcut(Context context, String shortcutName, int iconId, Class cls) {
        Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
        shortcutIntent.putExtra("duplicate", false);// 不允许重复创建
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, buildLaunchIntent(context, cls));
        // The icon is passed as a resource reference into this package, so the launcher loads the
        // image itself.
        Intent.ShortcutIconResource iconIntent = Intent.ShortcutIconResource.fromContext(context, iconId);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconIntent);
        context.sendBroadcast(shortcutIntent);
        SharedPrefs.getInstance().put(shortcutName, true);
    }

    /**
     * 设备是否已经创建过快捷方式
     */
    public static boolean isShortcutCreated(Context context) {
        // Any failure, including queryAuthority throwing when no launcher provider is found, lands
        // in the catch, which answers from the stored "hasCreated" flag.
        boolean hasCreated = false;
        try {
            Uri uri = Uri.parse("content://" + LauncherAuthority.queryAuthority(context) + "/favorites?notify=true");
            ContentResolver resolver = context.getContentResolver();
            // The title must equal the one createDeviceShortcut broadcasts, which is why both use
            // getShortcutTitle.
            Cursor cursor = resolver.query(uri, new String[]{"title", "iconResource"}, "title=?", new String[]{getShortcutTitle(context)}, null);
            // Any favorites row with this title counts as created, whatever container it sits in.
            hasCreated = cursor != null && cursor.getCount() > 0;
            cursor.close();
            // If the launcher has no matching row, the method still reports true when a creation
            // path set "hasCreated" earlier; either source of evidence is enough.
            if (!hasCreated) {
                hasCreated = SharedPrefs.getInstance().get("hasCreated", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            hasCreated = SharedPrefs.getInstance().get("hasCreated", false);
        }
        return hasCreated;
    }

    /**
     * Same launcher query as isShortcutCreated(context), but for the title shortcutName, and the
     * fallback flag is keyed by shortcutName.
     */
    public static boolean isShortcutCreated(Context context, String shortcutName) {
        boolean hasCreated = false;
        try {
            Uri uri = Uri.parse("content://" + LauncherAuthority.queryAuthority(context) + "/favorites?notify=true");
            ContentResolver resolver = context.getContentResolver();
            Cursor cursor = resolver.query(uri, new String[]{"title", "iconResource"}, "title=?", new String[]{shortcutName}, null);
            hasCreated = cursor != null && cursor.getCount() > 0;
            cursor.close();
            if (!hasCreated) {
                hasCreated = SharedPrefs.getInstance().get(shortcutName, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            hasCreated = SharedPrefs.getInstance().get(shortcutName, false);
        }
        return hasCreated;
    }

    private static byte[] drawableToBytes(Drawable d) {
        if (d == null) {
            return null;
        }
        // Only a BitmapDrawable works here; any other drawable type throws ClassCastException,
        // which the catch in addRecentAppsFolder absorbs.
        BitmapDrawable bd = (BitmapDrawable) d;
        Bitmap bm = bd.getBitmap();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 does not change the bytes.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * 在桌面添加“最近常用”文件夹
     */
    private static void addRecentAppsFolder(Context context) {
        // Both cursors start as null so the catch can close whichever ones were opened before a
        // failure.
        Cursor cursor = null;
        Cursor idCursor = null;
        try {
            Uri uri = Uri.parse("content://" + LauncherAuthority.queryAuthority(context) + "/favorites?notify=true");
            // The grid bounds come from the largest cellx and celly already used in the table, not
            // from any launcher setting.
            int maxCellX = getMaxCellX(uri, context);
            int maxCellY = getMaxCellY(uri, context);

            String[] columns = new String[]{"_id", "screen", "cellx", "celly", "title"};
            String selection = "container=?";
            String[] selectionArgs = new String[]{"-100"};
            // Desktop items (container -100) are sorted by screen, then row, then column, all in
            // descending order, so the first row is the item furthest along on the highest screen.
            String sortOrder = "screen desc , celly desc , cellx desc";
            ContentResolver resolver = context.getContentResolver();
            cursor = resolver.query(uri, columns, selection, selectionArgs, sortOrder);
            cursor.moveToNext();
            int targetScreenIndex = cursor.getInt(1);
            int targetCellX = cursor.getInt(2);
            int targetCellY = cursor.getInt(3);
            // Moves one cell past that item: right within the same row, else to column 0 of the
            // next row, else to the first cell of a new screen. For example, with a max cellx of 3
            // and a max celly of 4, an item at screen 1, (3, 2) gives screen 1, (0, 3), and an
            // item at (3, 4) gives screen 2, (0, 0).
            if (targetCellX < maxCellX) {
                targetCellX += 1;
            } else if (targetCellY < maxCellY) {
                targetCellX = 0;
                targetCellY += 1;
            } else {
                targetCellX = 0;
                targetCellY = 0;
                targetScreenIndex += 1;
            }

            // The values below describe a single-cell desktop shortcut that starts the folder
            // package's activity, with its icon stored inline as PNG bytes.
            String ingredients = "最近常用";
            String intent = "#Intent;action=android.intent.action.MAIN;launchFlags=0x4000000;component=com.garrolia.folder/.component.home.AppFolderActivity;i.app_category_id=1;end";
            int container = -100;//Favorites.CONTAINER_DESKTOP
            int itemType = 1;//Favorites.ITEM_TYPE_SHORTCUT
            int spanX = 1;
            int spanY = 1;
            int appWidgetId = -1;
            int isShortcut = 1;//快捷方式
            int iconType = 0;
            String iconPackage = "com.garrolia.folder";
            int canDelete = 1;
            int messageNum = 0;
            int isNew = 0;
            int favoriteWeight = 0;
            // The new _id is the _id of the last row in the provider's default order, plus one;
            // for example, a last _id of 57 gives 58.
            idCursor = resolver.query(uri, new String[]{"_id"}, null, null, null);
            idCursor.moveToLast();
            int itemId = idCursor.getInt(0) + 1;

            ContentValues values = new ContentValues();
            values.put("title", ingredients);
            values.put("intent", intent);
            values.put("container", container);
            values.put("_id", itemId);
            values.put("screen", targetScreenIndex);
            values.put("cellX", targetCellX);
            values.put("cellY", targetCellY);
            values.put("spanX", spanX);
            values.put("spanY", spanY);
            values.put("itemType", itemType);
            values.put("appWidgetId", appWidgetId);
            values.put("isShortcut", isShortcut);
            values.put("iconType", iconType);
            values.put("iconPackage", iconPackage);
            values.put("icon", drawableToBytes(context.getResources().getDrawable(R.mipmap.ic_shortcut)));
            values.put("canDelete", canDelete);
            values.put("messageNum", messageNum);
            values.put("isNew", isNew);
            values.put("favoriteWeight", favoriteWeight);
            // The cursors are closed and "hasCreated" is stored only after the insert returns. Any
            // exception before this point skips the flag, so isShortcutCreated must then rely on
            // the launcher query alone.
            resolver.insert(uri, values);
            cursor.close();
            idCursor.close();
            SharedPrefs.getInstance().put("hasCreated", true);
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
            if (idCursor != null) {
                idCursor.close();
            }
        }
    }

    /**
     * Creating Device Recommended Shortcut
     */
    public static void createDeviceShortcut(Context context) {
        String channelId = "upgradeSelf";
        if ("aliyun".equals(channelId)) {
            addRecentAppsFolder(context);
        } else {
            // Sends the same broadcast as createShortcut, but with the title from getShortcutTitle
            // and DeviceRecommendActivity as the target. It records the flag under "hasCreated",
            // which isShortcutCreated(context) reads.
            Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getShortcutTitle(context));
            shortcutIntent.putExtra("duplicate", false);// 不允许重复创建
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, createDeviceRecommendIntent(context));
            Intent.ShortcutIconResource iconIntent = Intent.ShortcutIconResource.fromContext(context, R.mipmap.ic_shortcut);
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconIntent);
            context.sendBroadcast(shortcutIntent);
            SharedPrefs.getInstance().put("hasCreated", true);
        }
    }

    private static String getShortcutTitle(Context context) {
        // Joins the device name looked up in devices.xml with a string resource; when
        // getDeviceName finds no entry, the title is just the resource text.
        return getDeviceName(context) + context.getString(R.string.device_recommend);
    }

    /**
     * Streams the devices.xml asset, looking for a device element whose second attribute equals
     * Build.MODEL, and returns that element's first attribute. Attributes are read by position, so
     * their order in the asset matters. A missing asset, a parse error or no match all return an
     * empty string.
     */
    private static String getDeviceName(Context context) {
        InputStream inputStream = null;
        try {
            XmlPullParser xmlParser = Xml.newPullParser();
            inputStream = context.getAssets().open("devices.xml");
            xmlParser.setInput(inputStream, "UTF-8");
            String deviceModel = Build.MODEL;
            int evtType = xmlParser.getEventType();
            while (evtType != XmlPullParser.END_DOCUMENT) {
                switch (evtType) {
                    case XmlPullParser.START_TAG:
                        String tag_device = "device";
                        String tagName = xmlParser.getName();
                        if (TextUtils.equals(tag_device, tagName)) {
                            // An element with fewer than two attributes makes getAttributeValue
                            // throw, which ends the whole scan with an empty result.
                            String deviceName = xmlParser.getAttributeValue(1);
                            if (TextUtils.equals(deviceModel, deviceName)) {
                                return xmlParser.getAttributeValue(0);
                            }
                        }
                        break;
                    default:
                        break;
                }
                evtType = xmlParser.next();
            }
        } catch (Exception e) {
        } finally {
            // The stream is closed on every path, including the early return on a match.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
        }
        return "";
    }

    /**
     * 创建推荐设备跳转
     */
    private static Intent createDeviceRecommendIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // setFlags replaces all existing flags, so CLEAR_TOP is the only one set. A
        // DeviceRecommendActivity already in the task is brought forward, and the activities above
        // it are cleared.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClassName(context.getPackageName(), DeviceRecommendActivity.class.getName());
        intent.putExtra("key_b_show_anyway", true);
        return intent;
    }

}
