/*
 * Robolectric tests of Internet against a local OfficeServer. Before each test the server starts
 * on a free port, Info is collected from a fresh activity, and the shadow ConnectivityManager
 * reports a connected WiFi network. The tests check network state, that Ping and the typed
 * requests reach the server and read its reply sections, and that sent data is logged to
 * ParamsHist and can be resent unchanged. They also check the host, address and timing values that
 * ping reports.
 */
package ru.evnotor.videoscope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.URL;

import office.OfficeServer;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import ru.evnotor.videoscope.Data.Dicty;
import ru.evnotor.videoscope.utils.Info;
import ru.evnotor.videoscope.utils.Internet;

@RunWith(RobolectricTestRunner.class)
public class InternetTest {
    private OfficeServer office;
    private Activity activity;
    private final Internet internet = new Internet();

    @Before
    public void start() throws Exception {
        office = new OfficeServer(0);
        Internet.ServerURL = office.url();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Info.Get must run first, because the server rejects any request that lacks a user_info
        // object.
        Info.Get(activity);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The type name is set by reflection, and getNetworkType is expected to return it as WIFI.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
    }

    @After
    public void stop() {
        office.stop();
    }

    private JSONObject lastRequest() throws Exception {
        return new JSONObject(office.requests.get(office.requests.size() - 1));
    }

    @Test
    public void networkState() {
        assertTrue(Internet.isNetworkConnected(activity));
        assertEquals("WIFI", Internet.getNetworkType(activity));
        // With no active network, isNetworkConnected is false and getNetworkType returns null.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(Internet.isNetworkConnected(activity));
        assertNull(Internet.getNetworkType(activity));
    }

    @Test
    public void pingIsTrueOnlyWhenTheServerAnswers() {
        assertTrue(Internet.Ping(activity, true));
        // After stop the port refuses connections, so Ping must return false rather than throw.
        office.stop();
        assertFalse(Internet.Ping(activity, true));
    }

    @Test
    public void supportedDevices() throws Exception {
        assertTrue(internet.getSupportedDevices());
        // The reply to supported_full_list sits under the suported_data section. An empty error
        // shows that the server accepted the request.
        assertEquals("", new JSONObject(Internet.ServerAnswer).getJSONObject("suported_data").getString("error"));
    }

    @Test
    public void sendDataThenResendIt() throws Exception {
        // ParamsHist is shared static state, so counts are taken relative to its size when the
        // test starts.
        int history = Internet.ParamsHist.size();
        assertTrue(internet.SendData(new Dicty(new String[]{"depth", "name"}, new Object[]{12, "pipe"})));
        JSONObject sent = lastRequest().getJSONObject("senddata");
        assertEquals(12, sent.getInt("depth"));
        assertEquals("pipe", sent.getString("name"));

        String json = Internet.SendDataStr;
        // ReSend posts the stored JSON text unchanged. The history gains two entries, one for the
        // send and one for the resend.
        assertTrue(internet.ReSend(json));
        assertEquals(json, office.requests.get(office.requests.size() - 1));
        assertEquals(history + 2, Internet.ParamsHist.size());
        Dicty resend = Internet.ParamsHist.get(history + 1);
        assertEquals(Boolean.TRUE, resend.get("resend"));
        assertEquals("senddata", resend.get("ask"));
        assertEquals(json, resend.get("data"));
    }

    @Test
    public void typedRequests() throws Exception {
        internet.SendStartAlive(activity, "checklicense");
        assertEquals("checklicense", lastRequest().getString("ask"));
        // This server refuses every licence ask, so a non-empty error shows the reply was read
        // from the checklicense section.
        assertNotEquals("", new JSONObject(Internet.ServerAnswer).getJSONObject("checklicense").getString("error"));

        // ShareData must be set before the share ask, which sends it as share_data.
        Internet.ShareData = new Dicty(new String[]{"to"}, new Object[]{"office"});
        internet.SendStartAlive(activity, "share");
        assertEquals("office", lastRequest().getJSONObject("share_data").getString("to"));
        assertEquals("", new JSONObject(Internet.ServerAnswer).getJSONObject("share").getString("error"));
    }

    @Test
    public void connectionTiming() throws Exception {
        URL url = new URL(office.url());
        Internet.Ping open = Internet.ping(url, activity);
        assertEquals("WIFI", open.net);
        assertEquals("127.0.0.1", open.host);
        assertEquals("127.0.0.1", open.ip);
        // Timings are checked only as non-negative values below Integer.MAX_VALUE. The closed case
        // shows that Integer.MAX_VALUE marks a failed connect.
        assertTrue(open.dns >= 0 && open.dns < Integer.MAX_VALUE);
        assertTrue(open.cnt >= 0 && open.cnt < Integer.MAX_VALUE);

        office.stop();
        Internet.Ping closed = Internet.ping(url, activity);
        // When the connection fails, host is empty and the connect time is Integer.MAX_VALUE.
        assertEquals("", closed.host);
        assertEquals(Integer.MAX_VALUE, closed.cnt);
    }
}
