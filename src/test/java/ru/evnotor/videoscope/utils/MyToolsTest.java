/*
 * Robolectric tests of the MyTools helpers. They cover conversions between JSON arrays, lists and
 * arrays, sums, averages and clamping, sorting of lists and tables, and list builders and partial
 * array copies. They also cover toasts, the date and time strings, and opening the app's store
 * page. Each test builds its own inputs, so the expected values double as worked examples of each
 * helper.
 */
package ru.evnotor.videoscope.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyToolsTest {

    /**
     * Wraps the values in a mutable ArrayList, which the in-place sorting and removal helpers
     * need.
     */
    private static ArrayList<Double> doubles(Double... values) {
        return new ArrayList<>(Arrays.asList(values));
    }

    @Test
    public void conversions() throws Exception {
        // Every element of the JSON array comes out as a string, including the number 1, and the
        // integer 2 comes out as the double 2.0.
        assertEquals(Arrays.asList("a", "1"), MyTools.ArrayListFromJSONArrayStr(new JSONArray("[\"a\",1]")));
        assertEquals(doubles(1.5, 2.0), MyTools.ArrayListFromJSONArrayDouble(new JSONArray("[1.5,2]")));
        // A null JSON array gives an empty list rather than an exception.
        assertTrue(MyTools.ArrayListFromJSONArrayStr(null).isEmpty());
        assertEquals(Arrays.asList(1, 0), MyTools.BooleanArrListToInt(new ArrayList<>(Arrays.asList(true, false))));
        ArrayList<Integer> ints = new ArrayList<>(Arrays.asList(1, 22));
        assertArrayEquals(new String[]{"1", "22"}, MyTools.IntegerListToStrArray(ints));
        assertArrayEquals(new Integer[]{1, 22}, MyTools.IntegerListToIntegerArray(ints));
        assertArrayEquals(new String[]{"q"}, MyTools.StrListToStrArray(new ArrayList<>(Arrays.asList("q"))));
        assertArrayEquals(new Double[]{1.0}, MyTools.DoubleListToDoubleArray(doubles(1.0)));
        assertArrayEquals(new String[]{"1.0", "2.5"}, MyTools.DoubleListToStrArray(doubles(1.0, 2.5)));
        assertArrayEquals(new double[]{-3, 7}, MyTools.ShortToDoubleArray(new short[]{-3, 7}), 0);
        // The US locale fixes the decimal separator as a point, so the expected strings do not
        // depend on the machine's locale.
        Locale.setDefault(Locale.US);
        // Each value is rounded to the given number of digits, and the values are joined with a
        // comma and a space: 1.234 and 5.0 give "1.23, 5.00".
        assertEquals("1.23, 5.00", MyTools.ArrayDoubleToFormatStr(doubles(1.234, 5.0), 2));
        assertEquals("1.2", MyTools.ADTFS(doubles(1.234), 1));
    }

    @Test
    public void statistics() {
        assertEquals(6, (int) MyTools.SumOfIntegerArray(new Integer[]{1, 2, 3}));
        assertEquals(6, (int) MyTools.SumOfIntegerArray(new int[]{1, 2, 3}));
        assertEquals(6L, MyTools.SumOfLongArray(new long[]{1, 2, 3}));
        assertEquals(2, (int) MyTools.SumOfBooleanArrayList(new ArrayList<>(Arrays.asList(true, false, true))));
        assertEquals(2.0, MyTools.AvgDoubleArray(new double[]{1, 3}), 0);
        assertEquals(4.0, MyTools.AvgDoubleArrayList(doubles(2.0, 6.0)), 0);
        // The values are all negative and the maximum is -1, so the search cannot be starting from
        // zero.
        assertEquals(-1.0, MyTools.MaxFromArrList(doubles(-5.0, -1.0, -3.0)), 0);
        assertEquals(100.0, MyTools.RazbrosDoubleArrayList(doubles(6.0, 2.0, 4.0)), 1e-9);
        assertEquals(2, MyTools.MinInt(5, 2));
        // inRange clamps: a value below the range gives the lower bound, a value inside is
        // returned unchanged, and a value above gives the upper bound.
        assertEquals(1.0, MyTools.inRange(0.5, 1.0, 2.0), 0);
        assertEquals(1.5, MyTools.inRange(1.5, 1.0, 2.0), 0);
        assertEquals(2, MyTools.inRange(9, 1, 2));
    }

    @Test
    public void sortingAndTables() {
        double[] plain = {3, 1, 2};
        // The array is sorted in place in ascending order, so the array itself is checked after
        // the call.
        MyTools.BubbleSort(plain);
        assertArrayEquals(new double[]{1, 2, 3}, plain, 0);
        ArrayList<Double> list = doubles(3.0, 1.0, 2.0);
        MyTools.BubbleSortD(list);
        assertEquals(doubles(1.0, 2.0, 3.0), list);
        ArrayList<Integer> ints = new ArrayList<>(Arrays.asList(2, 3, 1));
        MyTools.BubbleSort(ints);
        assertEquals(Arrays.asList(1, 2, 3), ints);

        ArrayList<ArrayList<Double>> table = new ArrayList<>(Arrays.asList(doubles(1.0, 5.0), doubles(2.0, 9.0), doubles(3.0, 7.0)));
        // Rows are ordered by their element at index 1, giving 5, 7, 9. Passing true reverses the
        // order to descending.
        MyTools.BubbleSortByKey(table, 1);
        assertEquals(Arrays.asList(doubles(1.0, 5.0), doubles(3.0, 7.0), doubles(2.0, 9.0)), table);
        MyTools.BubbleSortByKey(table, 1, true);
        assertEquals(Arrays.asList(doubles(2.0, 9.0), doubles(3.0, 7.0), doubles(1.0, 5.0)), table);
        // Rows are removed when their element at the given index equals the value: first the row
        // with 9 at index 1, then the row with 1 at index 0, which leaves only [3, 7].
        MyTools.RemoveItemBySubItemValue(table, 1, 9.0);
        MyTools.RemoveItemBySubItemValue(table, 0, 1.0);
        assertEquals(Arrays.asList(doubles(3.0, 7.0)), table);

        ArrayList<String> first = new ArrayList<>(Arrays.asList("a", "b", "b"));
        ArrayList<String> second = new ArrayList<>(Arrays.asList("b", "c"));
        // With true, compareArrayListStr2 keeps the items of the first list that are absent from
        // the second. With false it keeps the items that are present, duplicates included.
        assertEquals(Arrays.asList("a"), MyTools.compareArrayListStr2(first, second, true));
        assertEquals(Arrays.asList("b", "b"), MyTools.compareArrayListStr2(first, second, false));
        // compareArrayListStr returns both differences: the items only in the first list, then the
        // items only in the second.
        assertEquals(Arrays.asList(Arrays.asList("a"), Arrays.asList("c")), MyTools.compareArrayListStr(first, second, true));
    }

    @Test
    public void builders() {
        ArrayList<Long> row = new ArrayList<>(Arrays.asList(1L));
        // getArrayList repeats the given object itself, so both rows are the same list instance
        // and a change to one shows in every row.
        ArrayList<ArrayList<Long>> rows = MyTools.getArrayList(2, row);
        assertEquals(2, rows.size());
        assertSame(row, rows.get(1));
        assertEquals(doubles(0.5, 0.5), MyTools.getArrayList(2, 0.5));
        assertEquals(Arrays.asList(7L), MyTools.getArrayList(1, 7L));
        assertEquals(Arrays.asList(true, true), MyTools.getArrayList(2, true));
        assertEquals(3, MyTools.getArrayList(3, new double[0]).size());
        assertEquals(3, MyTools.getArrayList(3, new long[0]).size());
        assertEquals(2, MyTools.getArrayListD(2, doubles(1.0)).size());
        assertEquals(2, MyTools.getArrayListDD(2, new ArrayList<>()).size());

        double[] source = {1, 2, 3, 4, 5};
        // Copies 3 items starting at source index 1 into destination index 0 of a new array as
        // long as the source. The slots left unfilled stay zero.
        assertArrayEquals(new double[]{2, 3, 4, 0, 0}, MyTools.arraycopy(source, 1, 0, 3), 0);
        // With false the result holds only the copied count. With true it keeps the source length,
        // and here 2 lands at index 1.
        assertArrayEquals(new double[]{2, 3}, MyTools.arraycopy(source, 1, 0, 2, false), 0);
        assertArrayEquals(new double[]{0, 2, 0, 0, 0}, MyTools.arraycopy(source, 1, 1, 1, true), 0);
        // The long version works the same way: 1 and 2 are placed at indexes 1 and 2.
        assertArrayEquals(new long[]{0, 1, 2}, MyTools.arraycopy(new long[]{1, 2, 3}, 0, 1, 2));
        // Joins the prefix with each value from 0 up to, but not including, 1 in steps of 0.25.
        assertEquals(Arrays.asList("x0.0", "x0.25", "x0.5", "x0.75"), MyTools.MakeList("x", 0, 1, 0.25));
    }

    @Test
    public void messagesShowAToast() {
        Application app = RuntimeEnvironment.getApplication();
        // Msg shows a toast with the given text, and MsgL takes a string resource id and shows its
        // text.
        MyTools.Msg(app, "hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        MyTools.MsgL(app, android.R.string.ok);
        assertEquals(app.getString(android.R.string.ok), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void timeAndDateOfNow() {
        assertTrue(MyTools.getTimeStr().matches("\\d\\d:\\d\\d:\\d\\d"));
        assertEquals(new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(new Date()), MyTools.getDataStr());
    }

    @Test
    public void rateTheApp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // No store app can yet open the market link, so the rating page opens as a web link
        // instead.
        MyTools.openAppRating(activity);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=ru.evnotor.videoscope"), web.getData());

        // Registering this ResolveInfo makes the market URI resolvable, so the second call targets
        // the store package directly.
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "com.android.vending.AssetBrowserActivity";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = "com.android.vending";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=ru.evnotor.videoscope")), store);
        MyTools.openAppRating(activity);
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.vending", market.getComponent().getPackageName());
        assertEquals(Uri.parse("market://details?id=ru.evnotor.videoscope"), market.getData());
    }
}
