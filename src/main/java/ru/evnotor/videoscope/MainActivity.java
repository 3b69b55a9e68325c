/*
 * Entry activity: on creation it gathers device data through Info, then pings the server through
 * Internet, in that order.
 */
package ru.evnotor.videoscope;

import android.app.Activity;
import android.os.Bundle;

import ru.evnotor.videoscope.utils.Info;
import ru.evnotor.videoscope.utils.Internet;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Информация об устройстве нужна до первого запроса (user_info)
        Info.Get(this);
        Internet.Ping(this, true);
    }
}
