/*
 * Robolectric tests for SdkUtils: type and property lookups, brand detection, JSON helpers,
 * session records, storing records at once or in the background, byte helpers, window flags,
 * message formatting and index checks. Stored records are read back from the same statistics
 * preferences file that StatisticQueue writes. The stash test blocks TaskExecutor's single thread
 * to observe ordering. ConfigManager's switch is a process-wide singleton, so that test turns it
 * off again in a finally block.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Window;

import brand.BrandAdapter;
import com.android.internal.policy.PhoneWindow;
import compat.LenovoAdapter;
import compat.OppoAdapter;
import config.ConfigManager;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;
import session.ConfigContext;
import task.TaskExecutor;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SdkUtilsTest {
    /**
     * Its declared generic type, List<? extends Number>, gives getRawClass both a parameterized
     * type and a wildcard to work on.
     */
    static List<? extends Number> numbers;

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * This is the private file StatisticQueue writes, so tests read stored records straight from
     * it.
     */
    private final SharedPreferences statistics = context.getSharedPreferences("statistics", Context.MODE_PRIVATE);

    @Test
    public void getRawClass() throws Exception {
        Type listType = SdkUtilsTest.class.getDeclaredField("numbers").getGenericType();
        assertEquals(String.class, SdkUtils.getRawClass(String.class));
        // For a parameterized type, the test expects the raw class List, not the type itself.
        assertEquals(List.class, SdkUtils.getRawClass(listType));
        Type wildcard = ((ParameterizedType) listType).getActualTypeArguments()[0];
        // A wildcard has no single raw class, so the test expects it to be rejected.
        assertThrows(IllegalArgumentException.class, () -> SdkUtils.getRawClass(wildcard));
    }

    @Test
    public void getSystemProperty() {
        assertEquals("35", SdkUtils.getSystemProperty("ro.build.version.sdk"));
        // An unknown property is expected to come back as an empty string, not null.
        assertEquals("", SdkUtils.getSystemProperty("no.such.property"));
    }

    /**
     * Sets the shadowed brand, then casts the result to BrandAdapter. A ClassCastException here
     * means some other adapter type came back.
     */
    private static int brandCode(String brand) {
        ShadowBuild.setBrand(brand);
        return ((BrandAdapter) SdkUtils.createBrandAdapter()).brandCode;
    }

    @Test
    public void createBrandAdapter() {
        // Case is ignored, as HONOR, Samsung and MEIZU show, and Redmi is expected to share code
        // 9.
        assertEquals(4, brandCode("HONOR"));
        assertEquals(9, brandCode("Redmi"));
        assertEquals(8, brandCode("vivo"));
        assertEquals(6, brandCode("nubia"));
        assertEquals(7, brandCode("Samsung"));
        assertEquals(5, brandCode("MEIZU"));
        ShadowBuild.setBrand("OnePlus");
        // Some brands map to adapter classes rather than codes, so the test checks the type.
        assertTrue(SdkUtils.createBrandAdapter() instanceof OppoAdapter);
        ShadowBuild.setBrand("zuk");
        assertTrue(SdkUtils.createBrandAdapter() instanceof LenovoAdapter);
        ShadowBuild.setBrand("");
        // An empty or unrecognised brand gives null, not a default adapter.
        assertNull(SdkUtils.createBrandAdapter());
        ShadowBuild.setBrand("acme");
        assertNull(SdkUtils.createBrandAdapter());
        // An EMUI property makes any other brand, meizu too, a huawei.
        ShadowSystemProperties.override("ro.build.version.emui", "EmotionUI_14");
        // With the property set, acme, which gave null above, now gives 4.
        assertEquals(4, brandCode("acme"));
        assertEquals(4, brandCode("meizu"));
    }

    @Test
    public void mergeJson() throws Exception {
        JSONObject first = new JSONObject("{\"a\": 1, \"b\": 2}");
        JSONObject second = new JSONObject("{\"b\": 3, \"c\": 4}");
        // On a clash the second object's value wins, so b becomes 3 while a stays 1 and c is
        // added.
        assertEquals("{\"a\":1,\"b\":3,\"c\":4}", SdkUtils.mergeJson(first, second).toString());
        // A null first object gives just the second object's keys.
        assertEquals("{\"b\":3,\"c\":4}", SdkUtils.mergeJson(null, second).toString());
    }

    @Test
    public void putBooleanOrRemove() throws Exception {
        JSONObject json = new JSONObject();
        SdkUtils.putBooleanOrRemove(json, "on", true);
        assertTrue(json.getBoolean("on"));
        // null removes the key instead of storing false.
        SdkUtils.putBooleanOrRemove(json, "on", null);
        assertFalse(json.has("on"));
    }

    @Test
    public void recordsShowInTheFormattedRecord() throws Exception {
        ConfigContext configContext = new ConfigContext();
        // addBizInfo stores its value under biz, which is why values reads biz first.
        SdkUtils.addBizInfo(configContext, "pay");
        // The two values are joined with a bar, and a null second value becomes the text null,
        // giving a|null.
        SdkUtils.addKeyValue(configContext, "k", "a", null);
        SdkUtils.addException(configContext, "net", "timeout", new IOException("slow"));
        // The caller's message comes before the exception text, joined by a colon and a space, and
        // the category is always biz here.
        SdkUtils.addExceptionWithMessage(configContext, "parse", new IllegalStateException("bad"), "reading");
        SdkUtils.addEntry(configContext, "db", "open", "locked");
        JSONObject record = new JSONObject(configContext.statisticLogger.format("tag"));
        assertEquals("tag", record.getString("tag"));
        assertEquals("{\"biz\":\"pay\",\"k\":\"a|null\"}", record.getJSONObject("values").toString());
        // Errors keep call order, and addException's message is exactly the exception's toString.
        assertEquals("[{\"category\":\"net\",\"key\":\"timeout\",\"message\":\"java.io.IOException: slow\"},"
                + "{\"category\":\"biz\",\"key\":\"parse\",\"message\":\"reading: java.lang.IllegalStateException: bad\"},"
                + "{\"category\":\"db\",\"key\":\"open\",\"message\":\"locked\"}]",
                record.getJSONArray("errors").toString());
        // Each call with a null session must do nothing. There is no assertion, so a thrown
        // exception is the failure.
        SdkUtils.addBizInfo(null, "pay");
        SdkUtils.addKeyValue(null, "k", "a", "b");
        SdkUtils.addException(null, "net", "timeout", null);
        SdkUtils.addExceptionWithMessage(null, "parse", null, "reading");
        SdkUtils.addEntry(null, "db", "open", "locked");
    }

    /**
     * Waits up to ten seconds; a timeout or an interrupt returns false, which callers assert
     * against instead of hanging.
     */
    private static boolean await(CountDownLatch latch) {
        try {
            return latch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            return false;
        }
    }

    @Test
    public void stashStatisticsStoresAtOnceOrInTheBackground() throws Exception {
        ConfigContext configContext = new ConfigContext();
        SdkUtils.addBizInfo(configContext, "pay");
        // With ConfigManager off, the record is in storage as soon as the call returns.
        SdkUtils.stashStatistics(context, "now", "first", configContext);
        assertEquals("now", new JSONObject(statistics.getString("first", null)).getString("tag"));

        // Held behind a busy background thread, the record is stored only once that thread is free.
        CountDownLatch busy = new CountDownLatch(1);
        // Occupies TaskExecutor's only thread until busy is counted down, so any stash task queued
        // after it cannot run yet.
        TaskExecutor.execute(() -> assertTrue(await(busy)));
        ConfigManager.getInstance().setEnabled(true);
        try {
            SdkUtils.stashStatistics(context, "later", "second", configContext);
        } finally {
            // Reset in finally because the singleton's switch is global, and later stash calls in
            // this and other tests expect it off.
            ConfigManager.getInstance().setEnabled(false);
        }
        // Still absent, which shows the stash was queued rather than written at once.
        assertFalse(statistics.contains("second"));
        busy.countDown();
        CountDownLatch done = new CountDownLatch(1);
        // Queued behind the stash task on the same single thread, so once done fires the stash has
        // run.
        TaskExecutor.execute(done::countDown);
        assertTrue(await(done));
        JSONObject record = new JSONObject(statistics.getString("second", null));
        assertEquals("later", record.getString("tag"));
        // The queued record carries values added before the stash, here biz from the start of the
        // test.
        assertEquals("pay", record.getJSONObject("values").getString("biz"));

        // Neither a null context nor a null session may store anything or throw.
        SdkUtils.stashStatistics(null, "none", "third", configContext);
        SdkUtils.stashStatistics(context, "none", "third", null);
        assertFalse(statistics.contains("third"));
    }

    @Test
    public void persistStatistics() throws Exception {
        ConfigContext configContext = new ConfigContext();
        SdkUtils.addEntry(configContext, "db", "open", "locked");
        // The record must be readable right after the call, so persistStatistics stores it at
        // once.
        SdkUtils.persistStatistics(context, "kept", "persisted", configContext);
        JSONArray errors = new JSONObject(statistics.getString("persisted", null)).getJSONArray("errors");
        assertEquals("locked", errors.getJSONObject(0).getString("message"));
    }

    @Test
    public void typesAndBytes() {
        // Primitives and String count as simple; a collection type such as List does not.
        assertTrue(SdkUtils.isSimpleType(int.class));
        assertTrue(SdkUtils.isSimpleType(String.class));
        assertFalse(SdkUtils.isSimpleType(List.class));
        // Most significant byte first: 0x01020304 gives 1, 2, 3, 4.
        assertArrayEquals(new byte[]{1, 2, 3, 4}, SdkUtils.intToBytes(0x01020304));
        // Two's-complement bits are kept: -2 is 0xFFFFFFFE, giving three -1 bytes and then -2.
        assertArrayEquals(new byte[]{-1, -1, -1, -2}, SdkUtils.intToBytes(-2));
    }

    @Test
    public void doubleBlock() {
        byte[] block = new byte[16];
        // Trace: byte 1's top bit 0x80 carries into byte 0 as 1, byte 1 becomes 0, and byte 15's
        // 0x41 doubles to 0x82.
        block[1] = (byte) 0x80;
        block[15] = 0x41;
        byte[] expected = new byte[16];
        expected[0] = 1;
        expected[15] = (byte) 0x82;
        // The second call expects byte 0 to be 1 again, which holds only if this call left block
        // unchanged.
        assertArrayEquals(expected, SdkUtils.doubleBlock(block));
        // The top bit of byte 0 carries out and is folded back in with 0x87.
        block[0] = (byte) 0x80;
        // Byte 0's 0x80 shifts out to 0, and byte 15 becomes 0x82 xor 0x87, which is 0x05.
        expected[15] = (byte) (0x82 ^ 0x87);
        assertArrayEquals(expected, SdkUtils.doubleBlock(block));
        // A 15-byte array is rejected, with the message compared exactly.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> SdkUtils.doubleBlock(new byte[15]));
        assertEquals("value must be a block.", e.getMessage());
    }

    @Test
    public void setLightStatusBar() {
        // A real activity window, so the flag can be read back through PhoneWindow.
        Window window = Robolectric.buildActivity(Activity.class).setup().get().getWindow();
        // The flag read back is expected to equal the argument each time, false and then true.
        SdkUtils.setLightStatusBar(window, false);
        assertFalse(((PhoneWindow) window).decorFitsSystemWindows());
        SdkUtils.setLightStatusBar(window, true);
        assertTrue(((PhoneWindow) window).decorFitsSystemWindows());
    }

    @Test
    public void formatMessageAndSafeToString() {
        // Each %s takes the next argument in order.
        assertEquals("1 of 2", SdkUtils.formatMessage("%s of %s", 1, 2));
        // Leftover arguments are added at the end in square brackets, with null shown as null: 2
        // and null give [2, null].
        assertEquals("a 1 b [2, null]", SdkUtils.formatMessage("a %s b", 1, 2, null));
        // With too few arguments, the later %s markers are left as they are.
        assertEquals("x and %s", SdkUtils.formatMessage("%s and %s", "x"));
        // An object whose toString throws, to check that safeToString does not let the exception
        // escape.
        Object broken = new Object() {
            @Override
            public String toString() {
                throw new IllegalStateException();
            }
        };
        String text = SdkUtils.safeToString(broken);
        // Only the two ends are checked: the class name after the angle bracket, and the thrown
        // exception's class at the end, because the middle is not fixed.
        assertTrue(text, text.startsWith("<" + broken.getClass().getName() + "@"));
        assertTrue(text, text.endsWith(" threw java.lang.IllegalStateException>"));
    }

    private static void assertIndexMessage(String message, Runnable check) {
        // Expects IndexOutOfBoundsException and compares its message exactly.
        assertEquals(message, assertThrows(IndexOutOfBoundsException.class, check::run).getMessage());
    }

    @Test
    public void indexChecks() {
        // Valid cases: an element index must be below size, a position index may equal size, and a
        // range may be empty with start equal to end.
        SdkUtils.checkElementIndex(0, 1);
        SdkUtils.checkPositionIndex(1, 1);
        SdkUtils.checkPositionIndexes(1, 1, 1);
        assertIndexMessage("index (1) must be less than size (1)", () -> SdkUtils.checkElementIndex(1, 1));
        // With both the index and the size negative, the negative index is reported, not the size.
        assertIndexMessage("index (-1) must not be negative", () -> SdkUtils.checkElementIndex(-1, -1));
        assertIndexMessage("index (2) must not be greater than size (1)", () -> SdkUtils.checkPositionIndex(2, 1));
        assertIndexMessage("start index (-1) must not be negative", () -> SdkUtils.checkPositionIndexes(-1, 0, 1));
        assertIndexMessage("end index (2) must not be greater than size (1)", () -> SdkUtils.checkPositionIndexes(0, 2, 1));
        // Both ends lie within size, so the reversed order is the only thing that fails.
        assertIndexMessage("end index (0) must not be less than start index (1)", () -> SdkUtils.checkPositionIndexes(1, 0, 1));
        // A negative size is an IllegalArgumentException, not an index error.
        assertEquals("negative size: -1",
                assertThrows(IllegalArgumentException.class, () -> SdkUtils.checkElementIndex(0, -1)).getMessage());
        // badPositionIndex with a negative size gives the same size message as the checks above.
        assertEquals("negative size: -1",
                assertThrows(IllegalArgumentException.class, () -> SdkUtils.badPositionIndex("index", 0, -1)).getMessage());
    }
}
