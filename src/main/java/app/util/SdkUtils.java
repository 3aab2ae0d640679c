/*
 * Groups static helpers used across the SDK, plus three abstract hooks that subclasses implement
 * for window styling and byte/string conversion. Statistic helpers take a ConfigContext, do
 * nothing when it is null, and otherwise write into its statisticLogger; the stash and persist
 * entry points are static synchronized, so they share the class lock. Index checks build their
 * messages through formatMessage, which renders each argument with safeToString, and both position
 * checks share badPositionIndex. Brand detection reads system properties through
 * getSystemProperty.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.datastore.preferences.protobuf.InvalidProtocolBufferException;

import ui.StyleConfig;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import brand.BrandAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import errors.ErrorHelper;

import text.StringHelper;

import compat.LenovoAdapter;
import compat.OppoAdapter;
import compat.WindowHelper;

import device.BrandHandler;

import session.ConfigContext;

import config.ConfigManager;

import task.TaskExecutor;

public abstract class SdkUtils {
    /**
     * Unwraps a type to its erased class: a Class comes back unchanged, and a ParameterizedType
     * such as List<String> recurses on its raw type, giving List.class. Any other Type kind (type
     * variable, wildcard, generic array) is passed to ErrorHelper.fail, and null is returned if
     * that call comes back.
     */
    public static Class getRawClass(Type type) {
        if (type instanceof Class) {
            return (Class) type;
        }
        if (type instanceof ParameterizedType) {
            return getRawClass(((ParameterizedType) type).getRawType());
        }
        ErrorHelper.fail("TODO");
        return null;
    }

    /**
     * Reads an Android system property by reflectively calling the static
     * SystemProperties.get(String), hence the null receiver in invoke. Any failure, including the
     * class or method being unreachable, is swallowed and yields an empty string, which
     * createBrandAdapter treats as the property being absent.
     */
    public static String getSystemProperty(String str) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            return (String) cls.getDeclaredMethod("get", String.class).invoke(null, str);
        } catch (Throwable ignored) {
            return "";
        }
    }

    // Picks the adapter matching the device brand, or null when none applies.
    public static BrandHandler createBrandAdapter() {
        String str = Build.BRAND;
        // An empty or null brand returns null before any property lookup.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        // Brand lists are compared case-insensitively and in this order, so the first list
        // containing the brand decides the adapter.
        if (str.equalsIgnoreCase("huawei") || str.equalsIgnoreCase("honor") || str.equalsIgnoreCase("华为")) {
            return new BrandAdapter(4);
        }
        if (str.equalsIgnoreCase("xiaomi") || str.equalsIgnoreCase("redmi") || str.equalsIgnoreCase("meitu") || str.equalsIgnoreCase("小米") || str.equalsIgnoreCase("blackshark")) {
            return new BrandAdapter(9);
        }
        if (str.equalsIgnoreCase("vivo")) {
            return new BrandAdapter(8);
        }
        if (str.equalsIgnoreCase("oppo") || str.equalsIgnoreCase("oneplus") || str.equalsIgnoreCase("realme")) {
            // OppoAdapter and LenovoAdapter are configured after construction, with isSupported
            // (and for Lenovo also isChecked) set to false.
            OppoAdapter oppoAdapter = new OppoAdapter();
            oppoAdapter.isSupported = false;
            return oppoAdapter;
        }
        if (str.equalsIgnoreCase("lenovo") || str.equalsIgnoreCase("zuk")) {
            LenovoAdapter lenovoAdapter = new LenovoAdapter();
            lenovoAdapter.isSupported = false;
            lenovoAdapter.isChecked = false;
            return lenovoAdapter;
        }
        if (str.equalsIgnoreCase("nubia")) {
            return new BrandAdapter(6);
        }
        if (str.equalsIgnoreCase("samsung")) {
            return new BrandAdapter(7);
        }
        // Brands not listed above are probed for two system properties; if either is non-empty the
        // device gets the same BrandAdapter(4) as the huawei/honor branch, even when the brand is
        // meizu.
        String emuiVersion = getSystemProperty("ro.build.version.emui");
        String platformVersion = getSystemProperty("hw_sc.build.platform.version");
        if (TextUtils.isEmpty(emuiVersion) && TextUtils.isEmpty(platformVersion)) {
            // Meizu and mblu are reached only when both properties are empty; every other
            // unmatched brand yields null.
            if (str.equalsIgnoreCase("meizu") || str.equalsIgnoreCase("mblu")) {
                return new BrandAdapter(5);
            }
            return null;
        }
        return new BrandAdapter(4);
    }

    /**
     * Builds a new object from the keys of first, then second, so on a duplicate key the value
     * from second wins: {"a":1,"b":2} and {"b":3} give {"a":1,"b":3}. A null argument is skipped,
     * two nulls give an empty object, and neither input is modified.
     */
    public static JSONObject mergeJson(JSONObject first, JSONObject second) {
        JSONObject merged = new JSONObject();
        try {
            for (JSONObject source : new JSONObject[]{first, second}) {
                if (source != null) {
                    Iterator<String> keys = source.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        merged.put(key, source.get(key));
                    }
                }
            }
        } catch (JSONException e) {
            SdkLog.warn(e);
        }
        return merged;
    }

    public abstract void applyWindowStyle(StyleConfig styleConfig, StyleConfig styleConfig2, Window window, View view, boolean statusDark, boolean navigationDark);

    public abstract String convertBytes(byte[] bytes, int offset, int length) throws InvalidProtocolBufferException;

    public abstract int encodeInto(String text, byte[] bytes, int offset, int length);

    /**
     * Hook with an empty default, so subclasses override it only when they need to act on the
     * window.
     */
    public void onApplyWindow(Window window) {
    }

    /**
     * A null context or configContext makes the call a silent no-op. When ConfigManager reports
     * enabled, the work is handed to TaskExecutor as a StashTask; otherwise the logger's record
     * for tag is formatted and stashed into StatisticQueue under key on the calling thread, with
     * any Throwable logged instead of thrown.
     */
    public static synchronized void stashStatistics(Context context, String tag, String key, ConfigContext configContext) {
        if (context == null || configContext == null) {
            return;
        }
        SdkLog.info("mspl", "StatisticManager stash start");
        if (ConfigManager.getInstance().isEnabled(null)) {
            TaskExecutor.execute(new StashTask(context, configContext, tag, key, 0));
        } else {
            try {
                StatisticQueue.stash(context, configContext.statisticLogger.format(tag), key);
            } catch (Throwable th) {
                SdkLog.warn(th);
            }
        }
        SdkLog.info("mspl", "StatisticManager stash finish");
    }

    /**
     * A null flag removes the key instead of storing JSON null, so readers see the key as absent;
     * otherwise the Boolean is stored, replacing any earlier value.
     */
    public static void putBooleanOrRemove(JSONObject jsonObject, String str,
                                          Boolean bool) throws JSONException {
        if (bool == null) {
            jsonObject.remove(str);
        } else {
            jsonObject.put(str, bool);
        }
    }

    public static void addBizInfo(ConfigContext configContext, String str) {
        if (configContext == null) {
            return;
        }
        configContext.statisticLogger.putValue("biz", str);
    }

    /**
     * Stores str2 and str3 joined with a pipe under key str, so ("k", "a", "b") records "a|b"; a
     * null part appears as the text "null" through string concatenation.
     */
    public static void addKeyValue(ConfigContext configContext, String str, String str2, String str3) {
        if (configContext == null) {
            return;
        }
        configContext.statisticLogger.putValue(str, str2 + "|" + str3);
    }

    /**
     * Records an error entry whose last field is the Throwable rendered by
     * StatisticLogger.describe.
     */
    public static void addException(ConfigContext configContext, String str, String str2,
                                    Throwable th) {
        if (configContext == null) {
            return;
        }
        configContext.statisticLogger.putError(str, str2, StatisticLogger.describe(th));
    }

    /**
     * Always files the error under the "biz" category, with the message prefix and the description
     * joined by ": ", so prefix "load" gives "load: " followed by the description.
     */
    public static void addExceptionWithMessage(ConfigContext configContext, String str,
                                               Throwable th, String str2) {
        if (configContext == null) {
            return;
        }
        configContext.statisticLogger.putError("biz", str, str2 + ": " + StatisticLogger.describe(th));
    }

    /**
     * True for the primitives and void.class (isPrimitive covers both), their wrapper classes,
     * Void and String; any other class, including Number subclasses such as BigInteger, is false.
     * A null argument throws NullPointerException at isPrimitive.
     */
    public static boolean isSimpleType(Class<?> cls) {
        if (cls.isPrimitive() || cls.equals(String.class) || cls.equals(Integer.class) || cls.equals(Long.class) || cls.equals(Double.class) || cls.equals(Float.class) || cls.equals(Boolean.class) || cls.equals(Short.class) || cls.equals(Character.class) || cls.equals(Byte.class) || cls.equals(Void.class)) {
            return true;
        }
        return false;
    }

    /**
     * Splits the int into four big-endian bytes: 0x01020304 gives {1, 2, 3, 4}. For negative
     * values % 256 can be negative, but it differs from the shifted value by a multiple of 256, so
     * the byte cast keeps the right low eight bits; -1 gives four 0xFF bytes.
     */
    public static byte[] intToBytes(int i) {
        return new byte[]{(byte) ((i >> 24) % 256), (byte) ((i >> 16) % 256), (byte) ((i >> 8) % 256), (byte) (i % 256)};
    }

    /**
     * Delegates straight to StatisticStasher.persist with the context's logger; unlike
     * stashStatistics there is no enabled check, no logging and no exception handling here.
     */
    public static synchronized void persistStatistics(Context context, String tag, String key, ConfigContext configContext) {
        if (context == null || configContext == null) {
            return;
        }
        StatisticStasher.persist(context, configContext.statisticLogger, tag, key);
    }

    /**
     * Passes the three strings to putError unchanged.
     */
    public static void addEntry(ConfigContext configContext, String str, String str2, String str3) {
        if (configContext == null) {
            return;
        }
        configContext.statisticLogger.putError(str, str2, str3);
    }

    // Shifts a 16-byte block left by one bit, folding the carry back in with 0x87.
    public static byte[] doubleBlock(byte[] block) {
        // Only input of exactly 16 bytes is accepted; any other length goes to ErrorHelper.fail,
        // and null is returned if that call returns.
        if (block.length != 16) {
            ErrorHelper.fail("value must be a block.");
            return null;
        }
        byte[] doubled = new byte[16];
        for (int i = 0; i < 16; i++) {
            // Each byte is shifted left and masked to drop the bit that leaves it, then the top
            // bit of the next byte is ORed in as the carry; byte 15 has no next byte, so its low
            // bit stays 0 until the fold below.
            doubled[i] = (byte) ((block[i] << 1) & 254);
            if (i < 15) {
                doubled[i] = (byte) (((block[i + 1] >> 7) & 1) | doubled[i]);
            }
        }
        // block[0] >> 7 sign-extends to -1 when the top bit was set, so the mask yields 0x87
        // exactly then and 0 otherwise; a block starting with 0x80 and otherwise zero doubles to
        // all zeros except a last byte of 0x87.
        doubled[15] = (byte) (doubled[15] ^ ((block[0] >> 7) & 135));
        return doubled;
    }

    // Sets whether the decor fits the system windows: enabled clears the layout flags that let the
    // content draw under the status and navigation bars.
    public static void setLightStatusBar(Window window, boolean enabled) {
        // Android 15 and later, and Android 11 to 14, are delegated to WindowHelper; only older
        // releases fall through to the systemUiVisibility flags below.
        int i = Build.VERSION.SDK_INT;
        if (i >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            WindowHelper.applyApi35(window, enabled);
        } else if (i >= Build.VERSION_CODES.R) {
            WindowHelper.applyApi30(window, enabled);
        } else {
            View decorView = window.getDecorView();
            int systemUiVisibility = decorView.getSystemUiVisibility();
            int layoutFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            // Only the three layout bits change; all other visibility bits already on the decor
            // view are kept by masking against the current value.
            decorView.setSystemUiVisibility(enabled ? systemUiVisibility & ~layoutFlags : systemUiVisibility | layoutFlags);
        }
    }

    // Replaces each "%s" with the next argument; leftover arguments are appended in brackets.
    public static String formatMessage(String str, Object... args) {
        int i;
        // The capacity guesses 16 characters per argument to limit StringBuilder growth.
        StringBuilder sb = new StringBuilder(str.length() + (args.length * 16));
        int i2 = 0;
        int i3 = 0;
        int argCount;
        while (true) {
            argCount = args.length;
            // The loop stops at whichever runs out first, arguments or placeholders, so surplus
            // "%s" markers stay literal: ("a %s %s", 1) gives "a 1 %s".
            if (i3 >= argCount || (i = str.indexOf("%s", i2)) == -1) {
                break;
            }
            sb.append(str, i2, i);
            sb.append(safeToString(args[i3]));
            i2 = i + 2;
            i3++;
        }
        // Appends the text after the last substituted placeholder, or the whole string when
        // nothing was substituted.
        sb.append(str, i2, str.length());
        // With surplus arguments, ("a %s", 1, 2, 3) gives "a 1 [2, 3]".
        if (i3 < argCount) {
            sb.append(" [");
            sb.append(safeToString(args[i3]));
            for (int i4 = i3 + 1; i4 < args.length; i4++) {
                sb.append(", ");
                sb.append(safeToString(args[i4]));
            }
            sb.append(']');
        }
        return sb.toString();
    }

    /**
     * Accepts 0 <= index < size. A negative index is reported first, so (-1, 5) gives "index (-1)
     * must not be negative" and (5, 3) gives "index (5) must be less than size (3)"; a
     * non-negative index with a negative size goes to ErrorHelper.fail instead of this exception.
     */
    public static void checkElementIndex(int index, int size) {
        if (index >= 0 && index < size) {
            return;
        }
        String message;
        if (index >= 0) {
            if (size < 0) {
                ErrorHelper.fail(StringHelper.concat(size, "negative size: "));
                return;
            }
            message = formatMessage("%s (%s) must be less than size (%s)", "index", index, size);
        } else {
            message = formatMessage("%s (%s) must not be negative", "index", index);
        }
        throw new IndexOutOfBoundsException(message);
    }

    /**
     * Keeps toString from propagating an exception: null becomes "null", and a throwing toString
     * is logged as a WARNING through java.util.logging and replaced by a marker built from the
     * class name and identity hash.
     */
    public static String safeToString(Object obj) {
        if (obj == null) {
            return "null";
        }
        try {
            return obj.toString();
        } catch (Exception e) {
            String name = obj.getClass().getName();
            String hexString = Integer.toHexString(System.identityHashCode(obj));
            // Capacity is the name length plus one for '@' plus the hex digits.
            StringBuilder sb = new StringBuilder(name.length() + 1 + hexString.length());
            sb.append(name);
            sb.append('@');
            sb.append(hexString);
            String description = sb.toString();
            Logger.getLogger("com.google.common.base.Strings").logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString", "Exception during lenientFormat for ".concat(description), e);
            String exceptionName = e.getClass().getName();
            // The 8 covers "<" and " threw ", the final 1 covers ">", giving for example
            // "<com.x.Foo@1b6d3586 threw java.lang.IllegalStateException>".
            StringBuilder result = new StringBuilder(description.length() + 8 + exceptionName.length() + 1);
            StringHelper.appendAll(result, "<", description, " threw ", exceptionName);
            result.append(">");
            return result.toString();
        }
    }

    /**
     * Positions run from 0 to size inclusive, one more than element indexes, so (3, 3) passes
     * while (4, 3) is reported through ErrorHelper.failIndex with badPositionIndex's message.
     */
    public static void checkPositionIndex(int index, int size) {
        if (index < 0 || index > size) {
            ErrorHelper.failIndex(badPositionIndex("index", index, size));
        }
    }

    /**
     * Accepts 0 <= start <= end <= size. The message blames the start index first, then the end
     * index, and reports the ordering only when both are in range: (4, 2, 5) gives "end index (2)
     * must not be less than start index (4)".
     */
    public static void checkPositionIndexes(int start, int end, int size) {
        String badPositionIndex;
        if (start < 0 || end < start || end > size) {
            if (start < 0 || start > size) {
                badPositionIndex = badPositionIndex("start index", start, size);
            } else if (end < 0 || end > size) {
                badPositionIndex = badPositionIndex("end index", end, size);
            } else {
                badPositionIndex = formatMessage("end index (%s) must not be less than start index (%s)", end, start);
            }
            throw new IndexOutOfBoundsException(badPositionIndex);
        }
    }

    /**
     * A negative index takes precedence over size: ("index", -2, 5) gives "index (-2) must not be
     * negative", while ("index", 7, 5) gives "index (7) must not be greater than size (5)". A
     * negative size goes to ErrorHelper.fail and yields null if that call returns.
     */
    public static String badPositionIndex(String str, int index, int size) {
        if (index < 0) {
            return formatMessage("%s (%s) must not be negative", str, index);
        }
        if (size >= 0) {
            return formatMessage("%s (%s) must not be greater than size (%s)", str, index, size);
        }
        ErrorHelper.fail(StringHelper.concat(size, "negative size: "));
        return null;
    }
}
