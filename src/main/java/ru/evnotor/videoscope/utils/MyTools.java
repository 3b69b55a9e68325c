/*
 * Static helpers for an Android app: converters between JSON arrays, boxed lists and plain arrays,
 * sums, averages and bubble sorts over numbers, list builders, set-like comparison of string
 * lists, top-of-screen toasts, current time and date strings, and a store-rating launcher. The
 * methods share no state, and a few build on each other: the spread calculation sorts a copy with
 * BubbleSortD and divides by AvgDoubleArrayList, which sums through SummDoubleArrayList, and
 * compareArrayListStr runs compareArrayListStr2 in both directions. Sorting and removal methods
 * change the list passed in; the other methods return new objects.
 */
package ru.evnotor.videoscope.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.Gravity;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class MyTools {
    /*
     * Converter            Boolean    to    int
     * */
    public static ArrayList<Integer> BooleanArrListToInt(ArrayList<Boolean> inArr){
        // Maps true to 1 and false to 0 in order; a null element throws when it is unboxed.
        ArrayList<Integer> arrOut=new ArrayList<>();
        for (int i = 0; i < inArr.size(); i++) {
            arrOut.add(inArr.get(i)?1:0);
        }
        return arrOut;
    }
    /*
    * Converter            JSONArray    to    List<String>
    * */
    public static ArrayList<String> ArrayListFromJSONArrayStr(JSONArray arr) throws JSONException {
        ArrayList<String> newArr=new ArrayList<>();
        // A null JSONArray gives an empty list instead of an exception.
        if(arr!=null)
            for (int i = 0; i < arr.length(); i++) {
                // Pulling items from the array
                newArr.add(arr.getString(i));
            }
        return newArr;
    }
    /*
    * Converter            JSONArray    to    List<Double>
    * */
    public static ArrayList<Double> ArrayListFromJSONArrayDouble(JSONArray arr) throws JSONException {
        ArrayList<Double> newArr=new ArrayList<>();
        // As in the string version, null input yields an empty list.
        if(arr!=null)
            for (int i = 0; i < arr.length(); i++) {
                // Pulling items from the array
                newArr.add(arr.getDouble(i));
            }
        return newArr;
    }
    /*
    * Converter            List<Double> form str to Format str
    * */
    public static String ArrayDoubleToFormatStr(ArrayList<Double> inArr, int tochnost){
        String resultStr="";
        for (int i = 0; i <inArr.size(); i++) {
            // The pattern is built at run time, so tochnost 2 gives "%.2f"; String.format uses the
            // default locale, so the decimal mark can be a comma. Example: [1.234, 5.0] with 2
            // gives "1.23, 5.00" in a locale that uses a dot.
            resultStr+=String.format("%."+tochnost+"f", inArr.get(i));
            // The separator goes after every item but the last, so there is no trailing comma and
            // an empty list gives "".
            if(i<inArr.size()-1)
                resultStr+= ", ";
        }
        return resultStr;
    }

    /**
     * Short alias that passes both arguments straight to ArrayDoubleToFormatStr.
     */
    public static String ADTFS(ArrayList<Double> inArr, int tochnost){
        return ArrayDoubleToFormatStr(inArr,tochnost);
    }

    /*
    * Summ of Int array
    * */
    public static Integer SumOfIntegerArray(Integer[] arr){
        int h=0;
        for(Integer hh:arr){
            // Each element is unboxed and added in int arithmetic, so a large total wraps around.
            h+=hh;
        }
        return h;
    }
    /*
    * METHOD   COPY   double[] ARRAYS
    * */
    public static double[] arraycopy(double[] inArr,int from, int To, int sze){//double
        // The result is as long as the input, and slots outside the copied range stay 0. Example:
        // [1,2,3,4] with from 1, To 0, sze 2 gives [2,3,0,0].
        double[] outarr=new double[inArr.length];
        System.arraycopy(inArr, from, outarr, To, sze);
        return outarr;
    }
    public static double[] arraycopy(double[] inArr,int from, int To, int sze, boolean To_is_from){//double
        double[] outarr;
        // With To_is_from true the result keeps the input length; with false it has only sze
        // slots, so the copy fits only when To plus sze stays within sze, which means To is 0.
        if(To_is_from){outarr=new double[inArr.length];}else{
            outarr=new double[sze];
        }

        System.arraycopy(inArr, from, outarr, To, sze);
        return outarr;
    }
    public static long[] arraycopy(long[] inArr,int from, int To, int sze){
        // Same rule as the double version: full-length result with zeros outside the copied range.
        long[] outarr=new long[inArr.length];
        System.arraycopy(inArr, from, outarr, To, sze);
        return outarr;
    }

    public static ArrayList<String> compareArrayListStr2(ArrayList<String> LIST1,ArrayList<String> LIST2,boolean unique) {
        ArrayList<String> uniqueStr=new ArrayList<>();
        // Each LIST1 item is compared against all of LIST2 with equals, so the cost grows with the
        // product of the two sizes.
        for (int i = 0; i < LIST1.size(); i++) {
            boolean objectIsInArr=false;
            for (int j = 0; j < LIST2.size(); j++) {
                if(LIST1.get(i).equals(LIST2.get(j))){
                    objectIsInArr=true;
                    break;
                }
            }//for j
            // unique true keeps LIST1 items absent from LIST2, false keeps items present in both.
            // Duplicates in LIST1 are kept each time. Example: [a, b, b] against [b] gives [a] for
            // true and [b, b] for false.
            if(unique&&!objectIsInArr || !unique&&objectIsInArr)uniqueStr.add(LIST1.get(i));//добавляем значения в новый массив
        }
        return uniqueStr;
    }

    /**
     * @param unique      при true возвращает две части - уникальные для первого списка
     *                    и уникальные для второго списка, при false - общие элементы
     */
    public static ArrayList<ArrayList<String>> compareArrayListStr(ArrayList<String> LIST1,ArrayList<String> LIST2, boolean unique){
        ArrayList<ArrayList<String>> uniqueStr=new ArrayList<>();
        // Index 0 of the result is the pass of LIST1 against LIST2, index 1 the pass of LIST2
        // against LIST1. With unique false both hold the shared items, each in the order and with
        // the repeats of its own source list.
        uniqueStr.add(compareArrayListStr2(LIST1, LIST2, unique));
        uniqueStr.add(compareArrayListStr2(LIST2, LIST1, unique));
        return uniqueStr;
    }



    public static ArrayList<ArrayList<Long>> getArrayList(int N, ArrayList<Long> A){
        ArrayList<ArrayList<Long>> arr = new ArrayList<ArrayList<Long>>();
        for (int i = 0; i < N; i++) {
            // The same list object is added N times, so a change made through one index shows at
            // every index.
            arr.add(A);
        }
        return arr;
    }
    public static ArrayList<ArrayList<Double>> getArrayListD(int N, ArrayList<Double> A){
        ArrayList<ArrayList<Double>> arr = new ArrayList<ArrayList<Double>>();
        for (int i = 0; i < N; i++) {
            // Every slot refers to the one list A, not to copies.
            arr.add(A);

        }
        return arr;
    }
    public static ArrayList<ArrayList<ArrayList<Double>>> getArrayListDD(int N, ArrayList<ArrayList<Double>> A){
        ArrayList<ArrayList<ArrayList<Double>>> arr = new ArrayList<ArrayList<ArrayList<Double>>>();
        for (int i = 0; i < N; i++) {
            // All N slots share the single nested list A, so an edit through one slot reaches all
            // of them.
            arr.add(A);

        }
        return arr;
    }
    public static ArrayList<Double> getArrayList(int N, Double A){
        ArrayList<Double> arr = new ArrayList<Double>();
        for (int i = 0; i < N; i++) {
            // N references to one Double; N of 0 or less gives an empty list.
            arr.add(A);
        }
        return arr;
    }
    public static ArrayList<double[]> getArrayList(int N, double[] A){
        ArrayList<double[]> arr = new ArrayList<double[]>();
        for (int i = 0; i < N; i++) {
            // The same array object fills every slot, so writing into one element array changes
            // all of them.
            arr.add(A);
        }
        return arr;
    }

    public static ArrayList<Long> getArrayList(int N, Long A){
        ArrayList<Long> arr = new ArrayList<Long>();
        for (int i = 0; i < N; i++) {
            // Returns N entries that all refer to the same Long.
            arr.add(A);
        }
        return arr;
    }
    public static ArrayList<long[]> getArrayList(int N, long[] A){
        ArrayList<long[]> arr = new ArrayList<long[]>();
        for (int i = 0; i < N; i++) {
            // As with the double[] version, one shared array sits at every index.
            arr.add(A);
        }
        return arr;
    }

    public static ArrayList<Boolean> getArrayList(int N, Boolean A){
        ArrayList<Boolean> arr = new ArrayList<Boolean>();
        for (int i = 0; i < N; i++) {
            // Fills N slots with the same Boolean value.
            arr.add(A);
        }
        return arr;
    }

    /*
    * Summ of Long array
    * */
    public static long SumOfLongArray(long[] arr){
        long h=0;
        for(long hh:arr){
            // Sums in long arithmetic; an empty array gives 0.
            h+=hh;
        }
        return h;
    }
    /*
    * Summ of Int array
    * */
    public static Integer SumOfIntegerArray(int[] arr){
        int h=0;
        for(int hh:arr){
            h+=hh;
        }
        return h;
    }
    /*
    * Summ of Boolean array
    * */
    public static Integer SumOfBooleanArrayList(ArrayList<Boolean> inArr){
        // Counts the true entries, so [true, false, true] gives 2; a null entry throws on
        // unboxing.
        Integer h=0;
        for (int i = 0; i < inArr.size(); i++) {
            if(inArr.get(i))h++;
        }
        return h;
    }



    /**
     * SORT  of                   arr[] double                 */
    public static void BubbleSort(double args[]){
        // Ascending in-place sort: each outer pass carries the largest remaining value to index1,
        // so the sorted tail grows by one per pass.
        for (int index1 = args.length - 1; index1 > 0; index1--) {
            for (int index2 = 0; index2 < index1; index2++) {
                if (args[index2] > args[index2 + 1]) {
                    double s = args[index2];
                    args[index2] = args[index2 + 1];
                    args[index2 + 1] = s;
                }
            }
        }
    }
    /* Метод,  реализующий  алгоритм  пузырьковой  сортировки
       по возрастанию для длинных дробных чисел   */
    public static void BubbleSortD(ArrayList<Double> arr){
        // Same ascending bubble sort as the array version, done through get and set on the list
        // itself.
        for (int indexOne = arr.size()-1; indexOne > 0; indexOne--) {
            for (int indexTwo = 0; indexTwo < indexOne; indexTwo++) {
                if(arr.get(indexTwo)>arr.get(indexTwo+1)){
                    //сохраняем большее значение
                    Double tmp = arr.get(indexTwo);
                    //в индекс записываем меньшее значение
                    arr.set(indexTwo, arr.get(indexTwo + 1));
                    //в индекс+1 записываем большее значение
                    arr.set(indexTwo + 1, tmp);
                }
            }
        }
    }

    /**
     * SORT  of                    arr[] int                 */
    public static void BubbleSort(ArrayList<Integer> arr){
        // Ascending in-place sort; Integer values are unboxed for the comparison.
        for (int indexOne = arr.size()-1; indexOne > 0; indexOne--) {
            for (int indexTwo = 0; indexTwo < indexOne; indexTwo++) {
                if(arr.get(indexTwo)>arr.get(indexTwo+1)){
                    //сохраняем большее значение
                    Integer tmp = arr.get(indexTwo);
                    //в индекс записываем меньшее значение
                    arr.set(indexTwo, arr.get(indexTwo + 1));
                    //в индекс+1 записываем большее значение
                    arr.set(indexTwo + 1, tmp);
                }
            }
        }
    }

    /**
     *                         sort Table
     * */
    public static void BubbleSortByKey(ArrayList<ArrayList<Double>> arr, int keyId, boolean is_by_min){
        for (int indexOne = arr.size()-1; indexOne > 0; indexOne--) {
            for (int indexTwo = 0; indexTwo < indexOne; indexTwo++) {
                // With is_by_min false rows end up in ascending order of column keyId; with
                // is_by_min true the swap happens when the current key is smaller, so rows end up
                // in descending order.
                if((!is_by_min && arr.get(indexTwo).get(keyId)>arr.get(indexTwo+1).get(keyId)) ||
                        (is_by_min && arr.get(indexTwo).get(keyId)<arr.get(indexTwo+1).get(keyId))){

                    //                     Swap (копиями строк)
                    ArrayList<Double> tmp = new ArrayList<>(arr.get(indexTwo));
                    // Each swap stores new copies of both rows, so row objects held elsewhere are
                    // no longer the ones inside arr after the sort.
                    arr.set(indexTwo, new ArrayList<>(arr.get(indexTwo + 1)));
                    arr.set(indexTwo + 1, new ArrayList<>(tmp));
                }
            }
        }
    }
    /**
     * Ascending sort by column keyId.
     */
    public static void BubbleSortByKey(ArrayList<ArrayList<Double>> arr, int keyId){
        BubbleSortByKey(arr,keyId,false);
    }
    //для двумерного
    public static void RemoveItemBySubItemValue(ArrayList<ArrayList<Double>> arr,int keyId, double keyValue){
        // Walks from the end so that removing an item does not shift rows not yet checked.
        for (int indexTwo = arr.size()-1; indexTwo >=0; indexTwo--) {
            // The key is unboxed and compared with exact equality, so only an identical double
            // matches and a NaN key never matches.
            if(arr.get(indexTwo).get(keyId)==keyValue){
                arr.remove(indexTwo);
            }
        }
    }
    /**
     *  SREDNEE  VALUE//    Array Double
     * */
    public static double AvgDoubleArray(double arr[]){
        // An empty array gives 0.0/0, which is NaN.
        return SummDoubleArray(arr)/arr.length;
    }
    /**
     *  from ArrayList----Double    find max    value
     * */
    public static double MaxFromArrList(ArrayList<Double> arr) {
        // Starts at the most negative finite double, so an empty list returns -Double.MAX_VALUE.
        double maxDouble = -Double.MAX_VALUE;
        for (double number : arr) {
            if (number > maxDouble) {
                maxDouble = number;
            }
        }
        return maxDouble;
    }
    /**
     *  SREDNEE  VALUE//    Array ListDouble
     * */
    public static double AvgDoubleArrayList(ArrayList<Double> arr){
        // An empty list gives NaN, because the sum 0.0 is divided by size 0.
        return SummDoubleArrayList(arr)/arr.size();
    }
    /**
     *  RAZBROS  VALUE//
     *  (MAX - MIN) в процентах от среднего
     * */
    public static double RazbrosDoubleArrayList(ArrayList arr){
        //calculte
        ArrayList<Double> arr2=new ArrayList<Double>(arr);
        // Sorting a copy leaves the caller's list in its order, and the sorted copy puts the
        // minimum first and the maximum last.
        BubbleSortD(arr2);
        double spread=arr2.get(arr2.size()-1)-arr2.get(0);
        // Spread as a percentage of the mean. Example: [2, 6, 4] sorts to [2, 4, 6], spread 4,
        // mean 4, and 4/(4/100) gives 100. An empty list throws when the last element is read.
        return spread/(AvgDoubleArrayList(arr2)/100);
    }
    /**
     *  MAKE  ARR  FROM  FROM  TO  DXOD_W
     * */
    public static ArrayList<String> MakeList(String prefix, double from, double to,double d){
        //calculte
        ArrayList<String> s=new ArrayList<>();
        // The upper bound is excluded and d must be positive for the loop to end; steps build up
        // in floating point. Example: prefix "x", 0 to 1 by 0.5 gives "x0.0" and "x0.5".
        for (double i = from; i < to; i+=d) {
            s.add(prefix+String.valueOf(i));
        }
        return s;
    }
    /**
     *  SUMMA  VALUE//    Array double
     * */
    public static double SummDoubleArray(double[] arr){
        double ret=0;
        // An empty array sums to 0.
        for(double i:arr){
            ret+=i;
        }
        return ret;
    }
    /**
     *  SUMMA  VALUE//    Array ListDouble
     * */
    public static double SummDoubleArrayList(ArrayList<Double> arr){
        double ret=0;
        // Each Double is unboxed, so a null element throws.
        for(double i:arr){
            ret+=i;
        }
        return ret;
    }

    //IntegerListToArrayOfString
    public static String[] IntegerListToStrArray(ArrayList<Integer> list){
        Object objects[] = list.toArray();
        String[] ret=new String[objects.length];
        // String.valueOf on an Object turns a null element into the text "null".
        for (int i = 0; i < objects.length; i++) ret[i]=String.valueOf(objects[i]);
        return ret;
    }
    //IntegerListToArrayOfInteger
    public static Integer[] IntegerListToIntegerArray(ArrayList<Integer> list){
        Object objects[] = list.toArray();
        // Copies the Object array into a typed Integer array of the same length.
        return Arrays.copyOf(objects,objects.length,Integer[].class);
    }
    //StringArrayListToStringArray
    public static String[] StrListToStrArray(ArrayList<String> list){
        Object objects[] = list.toArray();
        return Arrays.copyOf(objects,objects.length,String[].class);
    }
    public static Double[] DoubleListToDoubleArray(ArrayList<Double> list){
        Object objects[] = list.toArray();
        // Same typed copy as the Integer and String versions, for Double.
        return Arrays.copyOf(objects,objects.length,Double[].class);
    }
    //DoubleArrayListToStringArray
    public static String[] DoubleListToStrArray(ArrayList<Double> list){
        Object objects[] = list.toArray();
        Double doubleArray[] = Arrays.copyOf(objects,objects.length,Double[].class);
        String[] ret=new String[doubleArray.length];
        //double to string
        for (int i = 0; i < doubleArray.length; i++) {
            // Uses Java's default double text, so 5.0 becomes "5.0" whatever the locale, unlike
            // ArrayDoubleToFormatStr.
            ret[i]=String.valueOf(doubleArray[i]);
        }
        return ret;
    }

    /**
     *               MESSAGE
     * */
    public static void Msg(Context context, String message){
        // Every exception is caught and dropped, so a failed toast shows nothing and the caller is
        // not told.
        try{
            Toast s=Toast.makeText(context, message, Toast.LENGTH_LONG);
            // Puts the long toast at the top of the screen.
            s.setGravity(Gravity.TOP, 0,0);
            s.show();
        }catch(Exception g){
        }
    }
    /**                    MESSAGE from resource id
     * */
    public static void MsgL(Context context, int resId){

        try{
            // The string is looked up inside the try, so an unknown resId is also swallowed
            // silently.
            String message=context.getResources().getString(resId);
            Toast s=Toast.makeText(context, message, Toast.LENGTH_LONG);
            s.setGravity(Gravity.TOP, 0,0);
            s.show();
        }catch(Exception g){
        }
    }

    /**                   TIME
     * */
    public static String getTimeStr(){
        Date date = new Date();
        // 24-hour time of the moment of the call, in the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        String currentDateandTime = sdf.format(date);
        return currentDateandTime;
    }
    /**                            DATA
     * */
    public static String getDataStr(){
        Date date = new Date();
        // Year first, fields split by dots, in the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
        String currentDateandTime = sdf.format(date);
        return currentDateandTime;
    }

    /* Aray convert  short to double.
    * */
    public static double[] ShortToDoubleArray(short[] in){
        double ret[]=new double[in.length];
        for (int i = 0; i < in.length; i++) {
            // Each short widens to double exactly, keeping its value.
            ret[i]=in[i];
        }
        return ret;
    }

    public static void openAppRating(Context context) {
        String appId = context.getPackageName();
        String url = "https://play.google.com/store/apps/details?id=" + appId;
        // The market scheme is tried first; the https store link in url is kept for the fallback.
        Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId));
        boolean marketFound = false;

        // find all applications able to handle our rateIntent
        final List<ResolveInfo> otherApps = context.getPackageManager().queryIntentActivities(rateIntent, 0);
        // Only the first match from the com.android.vending package is used, and the loop stops
        // once it has been started.
        for (ResolveInfo otherApp: otherApps) {
            // look for Google Play application
            if (otherApp.activityInfo.applicationInfo.packageName
                    .equals("com.android.vending")) {

                ActivityInfo otherAppActivity = otherApp.activityInfo;
                // Pinning the component sends the intent to that store activity alone, not to any
                // other app that accepts market links.
                ComponentName componentName = new ComponentName(
                        otherAppActivity.applicationInfo.packageName,
                        otherAppActivity.name
                );
                // open in a new task, not in the stack of your activity
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // task reparenting if needed
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                // if the Google Play was already open in a search result
                //  this make sure it still go to the app page you requested
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // this make sure only the Google Play app is allowed to
                // intercept the intent
                rateIntent.setComponent(componentName);
                context.startActivity(rateIntent);
                marketFound = true;
                break;

            }
        }

        // if GP not present on device, open web browser
        if (!marketFound) {
            // Reached when no matching store activity was found; the same details page opens
            // through the https link.
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(webIntent);
        }
    }

    public static int MinInt(int a,int b){
        // On equal inputs b is returned, which has the same value.
        if(a<b)return a;
        return b;
    }

    public static double inRange(double value, double min, double max){
        // Clamps value into the closed range [min, max]; for example 12 with range 0 to 10 gives
        // 10. A NaN value fails every comparison and comes back unchanged from the last line.
        if(value>=min && value<=max) return value;
        if(value<min) return min;
        if(value>max) return max;
        return value;
    }
    public static int inRange(int value, int min, int max){
        // Integer clamp with the same rules as the double version: -3 with range 0 to 10 gives 0.
        if(value>=min && value<=max) return value;
        if(value<min) return min;
        if(value>max) return max;
        return value;
    }
}
