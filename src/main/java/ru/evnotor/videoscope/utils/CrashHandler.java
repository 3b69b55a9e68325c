/*
 * Installs one shared instance as the default handler for uncaught exceptions in every thread.
 * init must run before any crash can be recorded, because uncaughtException uses the context and
 * class that init stores. Each crash is appended to a report file in the app's files directory
 * with date, time and thread name, then logged, then handed to the handler that was the default
 * before init.
 */
package ru.evnotor.videoscope.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Перехватывает необработанные исключения любого потока: пишет отчет в файл и передает
 * исключение обработчику, который стоял до него.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static final String REPORT_FILE = "crash_report.txt";
    private static final CrashHandler INSTANCE = new CrashHandler();

    private Context mContext;
    private Class<?> mClass;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() { }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context, Class<?> cls) {
        mContext = context;
        mClass = cls;
        // При повторном init (новое приложение) прежним обработчиком остается тот, что был до нас
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Without this check the handler would become its own previous handler and would hand each
        // crash back to itself without end.
        if (current != this) mDefaultHandler = current;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter trace = new StringWriter();
        ex.printStackTrace(new PrintWriter(trace));
        String report = MyTools.getDataStr() + " " + MyTools.getTimeStr() + " " + thread.getName() + "\n" + trace + "\n";
        // Append mode keeps earlier reports. A failed write is swallowed, so the log entry and the
        // hand-on to the previous handler still happen.
        try (FileWriter writer = new FileWriter(new File(mContext.getFilesDir(), REPORT_FILE), true)) {
            writer.write(report);
        } catch (Exception e) { }
        Log.e(mClass.getSimpleName(), report);
        if (mDefaultHandler != null) mDefaultHandler.uncaughtException(thread, ex);
    }
}
