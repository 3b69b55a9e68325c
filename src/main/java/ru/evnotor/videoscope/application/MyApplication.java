package ru.evnotor.videoscope.application;

import android.app.Application;

import ru.evnotor.videoscope.utils.CrashHandler;

public class MyApplication extends Application {

    public static final String DIRECTORY_NAME = "Evnotor"; // Папка видеоскопа для захвата фото/видео
    private CrashHandler mCrashHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        // Этот код перехватывает внутренние ошибки в приложении
        mCrashHandler = CrashHandler.getInstance();
        // Runs in Application.onCreate, before any activity starts, so the crash handler is in
        // place first; it is given the application context.
        mCrashHandler.init(getApplicationContext(), getClass());
    }
}
