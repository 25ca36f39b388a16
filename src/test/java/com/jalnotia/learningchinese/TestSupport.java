package com.jalnotia.learningchinese;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jalnotia.learningchinese.common.Def;
import com.jalnotia.learningchinese.controller.ServerDataController;

import java.net.BindException;
import java.util.function.BooleanSupplier;

import mivavo.lib.common.WebserviceMess;
import stubserver.StubServer;

/** Shared test steps: waiting on background work, the app's data requests, the stub server. */
public class TestSupport {

    /** Runs the main looper until the condition holds; background threads finish meanwhile. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Sends one message through ServerDataController as the screens do and returns its answer. */
    public static WebserviceMess request(Context context, int messId, Object data) {
        final WebserviceMess[] answer = new WebserviceMess[1];
        WebserviceMess mess = new WebserviceMess();
        mess.setMessId(messId);
        mess.setData(data);
        new ServerDataController(context, new Handler(Looper.getMainLooper(), msg -> {
            answer[0] = (WebserviceMess) msg.obj;
            return true;
        }), mess).execute();
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    /** The first start's copy of the bundled content into storage (message 0). */
    public static void copyContent(Context context) {
        request(context, Def.MESS_ID_CHECK_DB_ON_START_UP, null);
    }

    public static void startServer() throws Exception {
        try {
            StubServer.start(StubServer.port());
        } catch (BindException e) {
            // already served, from another sandbox's copy of StubServer (another graphics mode)
        }
    }
}
