package com.mireto.app;

import android.content.Context;

import com.mireto.stub.StubServer;

/**
 * McnApplication as a phone starts it, with the stored server setting ("BaseUrlKey", the value the
 * debug server switch writes) pointing at the backend stand-in on localhost.
 */
public class TestApp extends McnApplication {

    private static StubServer server;

    public static synchronized StubServer server() {
        if (server == null) {
            server = StubServer.start(Integer.getInteger("stub.port", 0));
        }
        return server;
    }

    @Override
    public void onCreate() {
        // Robolectric keeps static state between the tests of one class: McnApplication installs
        // the default EventBus once per process, as on a phone, so each test gets a fresh one.
        try {
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        getSharedPreferences("mcn_sp", Context.MODE_PRIVATE).edit()
                .putString("BaseUrlKey", server().baseUrl()).commit();
        super.onCreate();
    }
}
