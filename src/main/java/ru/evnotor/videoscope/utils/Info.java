/*
 * Collects a snapshot of app version, OS and build fields, screen metrics, CPU data and device
 * identifiers into the static Dicty Info, then caches its JSON form in InfoJsonStr. Get must run
 * with a live Activity before anything reads Info, because Internet.RequestToServ puts Info.Info
 * under "user_info" in every request that is not a resend. getMAC and getIMEI are helpers that Get
 * calls. Each call to Get replaces the previous Dicty entirely.
 */
package ru.evnotor.videoscope.utils;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import ru.evnotor.videoscope.Data.Dicty;

public class Info {

    /**
     * Stays null until Get runs, so callers must run Get first.
     */
    public static Dicty Info;
    /**
     * Sent as "videoscope.version"; Get never adds videoscopeVersionName to the Dicty.
     */
    public static Integer videoscopeVersion = 1;
    public static String videoscopeVersionName = "1.0";

    public static String InfoJsonStr = "";

    public static void Get(Activity MainActive){

        // Всю информацию о видеоскопе храним в Info
        Info = new Dicty();

        // О самом приложении
        Info.add("videoscope.version", videoscopeVersion);

        // Информация об OS
        Info.add("os.version", System.getProperty("os.version"));

        // Информация об устройстве
        Info.add("MANUFACTURER", Build.MANUFACTURER);
        Info.add("DEVICE", Build.DEVICE);
        Info.add("MODEL", Build.MODEL);
        Info.add("PRODUCT", Build.PRODUCT);
        Info.add("getRadioVersion", Build.getRadioVersion());

        Info.add("BOARD", Build.BOARD);
        Info.add("DISPLAY", Build.DISPLAY);
        Info.add("BOOTLOADER", Build.BOOTLOADER);
        Info.add("BRAND", Build.BRAND);
        Info.add("FINGERPRINT", Build.FINGERPRINT);
        Info.add("HOST", Build.HOST);
        Info.add("HARDWARE", Build.HARDWARE);
        Info.add("ID", Build.ID);
        Info.add("TAGS", Build.TAGS);
        Info.add("TYPE", Build.TYPE);
        Info.add("USER", Build.USER);


        Info.add("INCREMENTAL", Build.VERSION.INCREMENTAL);
        Info.add("RELEASE", Build.VERSION.RELEASE);
        Info.add("VERSION.SDK_INT", Build.VERSION.SDK_INT);

        // Информация об экране
        DisplayMetrics metrics = new DisplayMetrics();
        // The metrics come from the default display of the given activity's window manager, so Get
        // needs an activity whose window manager is available.
        MainActive.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Info.add("metrics.densityDpi", metrics.densityDpi);
        Info.add("metrics.scaledDensity", metrics.scaledDensity);
        Info.add("metrics.heightPixels", metrics.heightPixels);
        Info.add("metrics.widthPixels", metrics.widthPixels);
        Info.add("metrics.xdpi", metrics.xdpi);
        Info.add("metrics.ydpi", metrics.ydpi);

        // Информация о CPU
        Info.add("availableProcessors", Runtime.getRuntime().availableProcessors());
        Info.add("CPU_ABI", Build.CPU_ABI);
        Info.add("CPU_ABI2", Build.CPU_ABI2);

        // Данные об уникальных номерах
        Info.add("SERIAL", "");

        //Данные о сборке
        Info.add("Build.TIME", Build.TIME);
        //IMEI устройства
        try {
            // If getDeviceId throws, for example a SecurityException without phone-state
            // permission, the catch stores an empty string so the rest of Get still runs.
            Info.add("IMEI", getIMEI(MainActive));
        } catch (Exception e) { Info.add("IMEI", ""); }

        //уникальный идентификатор устройства
        Info.add("ANDROID_ID", Settings.Secure.getString(MainActive.getContentResolver(), Settings.Secure.ANDROID_ID));

        //MAC-адрес Wi-Fi
        Info.add("WiFi_MAC", getMAC(MainActive));

        // The JSON is taken after every add. Later changes to Info do not reach InfoJsonStr unless
        // Get runs again.
        InfoJsonStr = Info.getJson();
    }


    /**
     * Reads the address from the current Wi-Fi connection info through the application context.
     * Unlike the IMEI lookup, Get has no try around this call, so any exception here leaves Get.
     */
    public static String getMAC(Activity MainActive){
        WifiManager wm = (WifiManager) MainActive.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wm.getConnectionInfo();
        String wifiMac = wifiInfo.getMacAddress();

        // The fixed placeholder is mapped to an empty string, so the snapshot holds either a real
        // address or "".
        if(wifiMac.equals("02:00:00:00:00:00")){
            //начиная с android 6.0 вместо реального адреса возвращается заглушка
            wifiMac = "";
        }

        return wifiMac;
    }

    //IMEI устройства
    public static String getIMEI(Activity MainActive){
        // Returns whatever getDeviceId gives, which may be null.
        TelephonyManager telephonyManager = (TelephonyManager) MainActive.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = telephonyManager.getDeviceId();
        return imei;
    }
}
