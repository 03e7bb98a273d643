package com.garrilia.facelockscreen.fingurprintlock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import ads.SplashAdManager;

/** Runs the app as Android does, with its own app list server on loopback. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    HttpServer server;

    @Before
    public void resetAppList() {
        ReflectionHelpers.setStaticField(SplashAdManager.class, "instance", null);
        SplashAdManager.appData = null;
    }

    @After
    public void stopServer() {
        if (server != null) server.stop(0);
    }

    static Application context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Serves an app list of these names, apps test.app0, test.app1, ..., on the address the app reads. */
    void serve(String... names) throws Exception {
        URL url = new URL(context().getString(R.string.app_list_url));
        String base = "http://127.0.0.1:" + url.getPort() + "/";
        StringBuilder apps = new StringBuilder();
        for (int i = 0; i < names.length; i++) {
            apps.append(i > 0 ? "," : "").append(String.format("{\"name\":\"%s\",\"package\":\"test.app%d\",\"icon\":\"%sicon.png\"}", names[i], i, base));
        }
        byte[] list = ("{\"privacy_policy\":\"" + base + "privacy.html\",\"apps\":[" + apps + "]}").getBytes();
        byte[] icon = Files.readAllBytes(Paths.get("src/main/res/mipmap-mdpi/ic_launcher.png"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", url.getPort()), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestURI().getPath().endsWith(".png") ? icon : list;
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    static void offline() {
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Starts the activity; the connectivity broadcast is delivered when it registers its receiver. */
    static <T extends Activity> T launch(Class<T> activity) {
        context().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        return Robolectric.buildActivity(activity).setup().get();
    }

    /** Runs the main looper until the work done off the main thread gives the condition. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
