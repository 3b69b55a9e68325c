/*
 * Posts JSON requests to one server and reports success per request type, using static fields as
 * the channel between callers and a background AsyncTask. Each sender method sets ServerAskType
 * and any payload field, starts a new RequestToServ, blocks on get() until it finishes, then
 * clears ServerAskType. The task builds the body, or reuses SendDataStr for "resend", logs it in
 * ParamsHist, posts it through RequestHandler.sendPost, stores the raw reply in ServerAnswer and
 * checks the "error" field of a type-specific response object. Because this state is shared, only
 * one request should be in flight at a time. ping separately measures DNS and TCP connect times.
 */
package ru.evnotor.videoscope.utils;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.json.JSONObject;

import ru.evnotor.videoscope.Data.Dicty;

public class Internet {
    //статические переменные для передачи не сохраняя состояние
    public static String ServerURL = "https://office.videoscope.example:8800";
    /**
     * Holds "" between requests. During a resend the task overwrites it with the parsed "ask"
     * value or "unknown".
     */
    public static String ServerAskType = "";
    /**
     * Raw body of the last reply. Senders clear it first, so it stays empty when the post fails.
     */
    public static String ServerAnswer = "";
    public static Dicty DataForSend;
    public static String LicenseForCheck = "";
    /**
     * The exact string posted: built by the task for normal requests, supplied by ReSend for
     * resends.
     */
    public static String SendDataStr;
    public static Dicty ShareData;

    // Сохранение параметров проводимых GET/POST запросов (для их последующего отображения)
    public static ArrayList<Dicty> ParamsHist = new ArrayList<Dicty>();


    public static Context context;
    private static Dialog dialog;
    /**
     * A fresh task is created for every request because an AsyncTask instance can run only once.
     */
    RequestToServ RTS;

    /**
     * Returns the active network's type name, or null when there is none; ping stores it in
     * Ping.net.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null) return activeNetwork.getTypeName();
        return null;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        return isConnected;
    }

    /**
     * Inner, not static, so each instance belongs to an Internet object. It takes no arguments,
     * reads the statics, and returns "<name> ok" on success or "false".
     */
    public class RequestToServ extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... args) {
            try {
                //Отправим информацию об устройстве с запросом
                Dicty PingData = new Dicty();

                // Normal requests are wrapped with "po", "user_info", "ask" and any payload.
                // "user_info" is null unless Info.Get has run.
                if(!ServerAskType.equals("resend")){ //resend отправляем как есть
                    PingData.add("po", "evnotor.videoscope");
                    PingData.add("user_info", Info.Info);

                    PingData.add("ask", ServerAskType);
                    //если есть запрос
                    if(ServerAskType == "senddata") PingData.add("senddata", DataForSend);
                    //share
                    if(ServerAskType == "share") PingData.add("share_data", ShareData);
                    //лог посылок обычных (не resend)
                    ParamsHist.add(PingData);
                    //соберем JSON из всего структурированного
                    SendDataStr = PingData.getJson();
                }else{
                    //resend - отправляем как есть, берем только вопрос для лога
                    try {
                        // The resend body is posted unchanged. Its "ask" is parsed only so the log
                        // and the response check below pick the right branch; resending
                        // {"ask":"ping",...} is checked against "ping_data" and returns "ping ok".
                        ServerAskType = new JSONObject(SendDataStr).getString("ask");
                    } catch (Exception e) {
                        ServerAskType = "unknown"; //не удалось разобрать запрос
                    }
                    // Resend log entries hold a flag, the ask and the raw string rather than a
                    // structured payload.
                    ParamsHist.add(new Dicty(new String[]{"resend", "ask", "data"}
                            , new Object[]{true, ServerAskType, SendDataStr}));
                }

                // Runs on the task's background thread. A reply that is not JSON makes the
                // JSONObject constructor throw, and the catch leads to "false".
                ServerAnswer = RequestHandler.sendPost(ServerURL, SendDataStr);
                JSONObject response = new JSONObject(ServerAnswer);

                // Each ask type reads its own response key. A missing key or "error" field throws,
                // and a non-empty error falls through to "false". Example:
                // {"ping_data":{"error":""}} gives "ping ok", while
                // {"ping_data":{"error":"denied"}} gives "false".
                if(ServerAskType.equals("calibr_data")){
                    String result = response.getJSONObject("calibration_data").getString("error");
                    if(result.isEmpty()) return "calibration ok";
                }else if(ServerAskType.equals("ping")){
                    String result = response.getJSONObject("ping_data").getString("error");
                    if(result.isEmpty()) return "ping ok";
                }else if(ServerAskType.equals("checklicense")){
                    String result = response.getJSONObject("checklicense").getString("error");
                    if(result.isEmpty()) return "checklicense ok";
                }else if(ServerAskType.equals("activatelicense")){
                    String result = response.getJSONObject("activatelicense").getString("error");
                    if(result.isEmpty()) return "activatelicense ok";
                }else if(ServerAskType.equals("getetalonsbyqrcode")){
                    String result = response.getJSONObject("getetalonsbyqrcode").getString("error");
                    if(result.isEmpty()) return "getetalonsbyqrcode ok";
                }else if(ServerAskType.equals("supported_full_list")){
                    // The key "suported_data" and the result "getsupportedfulllist ok" must match
                    // exactly what the server sends and what getSupportedDevices compares.
                    String result = response.getJSONObject("suported_data").getString("error");
                    if(result.isEmpty()) return "getsupportedfulllist ok";
                }else if(ServerAskType.equals("senddata")){
                    String result = response.getJSONObject("senddata").getString("error");
                    if(result.isEmpty()) return "senddata ok";
                }else if(ServerAskType.equals("share")){
                    String result = response.getJSONObject("share").getString("error");
                    if(result.isEmpty()) return "share ok";
                }else if(ServerAskType.equals("unknown")) return "unknown ok";
            } catch (Exception e) { }

            // Reached after any exception, a non-empty error, or an ask type with no branch.
            return "false";
        }
    }

    // Отправка запроса указанного типа с ожиданием ответа
    public void SendStartAlive(Context cont, String askType) {
        // The task's result is discarded here, so callers of SendStartAlive inspect ServerAnswer
        // to learn the outcome.
        ServerAnswer = "";
        //установим запрос
        ServerAskType = askType;
        // Непосредственно посылаем запрос и ждем ответа
        RTS = new RequestToServ();
        RTS.execute();
        try {
            // get() blocks the calling thread until doInBackground returns. If it throws, the
            // reset below is skipped and ServerAskType keeps the ask type.
            RTS.get();
            //сбрасываем вопрос
            ServerAskType = "";
        } catch (Exception e) { }
    }

    // Проверка доступности сервера
    public static Boolean Ping(Context cont, Boolean inizi) {
        // Uses a throwaway Internet instance. The returned value is ServerPing's result regardless
        // of inizi.
        Boolean result = new Internet().ServerPing(cont);
        if(!result){
            if (inizi) ;
        }else {
            if (ServerAnswer != null) ;
        }
        return result;
    }

    // Определение доступности сервера
    public boolean ServerPing(Context cont) {
        ServerAnswer = "";
        //установим запрос
        ServerAskType = "ping";
        // Непосредственно посылаем запрос и ждем ответа
        RTS = new RequestToServ();
        RTS.execute();
        try {
            String result = RTS.get();
            //сбрасываем вопрос
            ServerAskType = "";
            // True only for a successful ping. Every other outcome returns false, including a
            // reply that contains the outdated-version text.
            if(result == "ping ok") return true;
            if(ServerAnswer.length() > 0) {
                if(ServerAnswer.indexOf("outdated version(9543870)") >= 0) ;
            }
        } catch (Exception e) { }

        return false;
    }


    //Получить данные обо всех видеоскопах
    public boolean getSupportedDevices() {
        ServerAnswer = "";
        //установим запрос
        ServerAskType = "supported_full_list";
        // Непосредственно посылаем запрос и ждем ответа
        RTS = new RequestToServ();
        RTS.execute();
        try {
            String result = RTS.get();
            //сброс запроса
            ServerAskType = "";
            if(result == "getsupportedfulllist ok") return true;
        } catch (InterruptedException | ExecutionException e) { }
        return false;
    }


    //Отправка данных на сервер
    public boolean SendData(Dicty settings) {
        ServerAnswer = "";
        //установим запрос
        ServerAskType = "senddata";
        // The task places this under "senddata", and the field keeps the Dicty after the call.
        DataForSend = settings;
        // Непосредственно посылаем запрос и ждем ответа
        RTS = new RequestToServ();
        RTS.execute();
        try {
            String result = RTS.get();
            //сброс запроса
            ServerAskType = "";
            LicenseForCheck = "";
            if(result ==  "senddata ok") return true;
        } catch (Exception e) { }
        return false;
    }


    //повторная отправка готового JSON-запроса
    public boolean ReSend(String WhatToSend) {
        ServerAnswer = "";
        //установим запрос
        ServerAskType = "resend";
        // WhatToSend must be a complete JSON body, such as an earlier SendDataStr or the "data" of
        // a resend log entry.
        SendDataStr = WhatToSend;
        // Непосредственно посылаем запрос и ждем ответа
        RTS = new RequestToServ();
        RTS.execute();
        try {
            String result = RTS.get();
            //сброс запроса
            ServerAskType = "";
            // Every success string from the task ends in " ok" and "false" does not, so this test
            // accepts any request type.
            if(result.contains(" ok")) return true;
        } catch (Exception e) { }
        return false;
    }


    /*
     * Класс для хранения результата ping
     */
    public static class Ping {
        /**
         * The defaults mean failure: they remain when there is no network or when DNS or the
         * connect fails.
         */
        public String net     = "NO_CONNECTION";// тип сети
        public String host    = "";             // host
        public String ip      = "";             // ip
        public int    dns     = Integer.MAX_VALUE;         // время определения по днс
        public int    cnt     = Integer.MAX_VALUE;         // время соединения tcp
    }

    /**
     * Resolves the URL host, then opens and closes a TCP socket. getPort returns -1 for a URL
     * without an explicit port, which makes the Socket constructor throw. Run on the main thread,
     * the network calls throw as well. Both cases are caught and leave the defaults.
     */
    public static Ping ping(URL UrlObject, Context cont) {
        Ping ping = new Ping();
        if(isNetworkConnected(cont)) {
            ping.net = getNetworkType(cont);

            try {
                // Определение IP адреса сервера
                long timeBeforeDns = System.currentTimeMillis();
                String ip = InetAddress.getByName(UrlObject.getHost()).getHostAddress();
                long timeBeforeCnt = System.currentTimeMillis();

                // Создание соединения
                new Socket(ip, UrlObject.getPort()).close();
                long timeAfterCnt = System.currentTimeMillis();

                // Example: DNS in 40 ms and connect in 25 ms give dns=40 and cnt=25. host and ip
                // are set only after both steps succeed.
                ping.dns  = (int)(timeBeforeCnt - timeBeforeDns);
                ping.cnt  = (int)(timeAfterCnt - timeBeforeCnt);
                ping.host = UrlObject.getHost();
                ping.ip   = ip;
            } catch (Exception e) { }
        }

        return ping;
    }
}
