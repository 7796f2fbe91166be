/*
 * Simulates sending. After the base checks, a FakeSendTask on a new thread sleeps one to four
 * seconds, then posts a toast and onCommandSent through a main-looper Handler, so the listener
 * runs on the UI thread.
 */
package eu.jaltador.nibe.android.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import eu.jaltador.nibe.android.model.CommandListener;
import eu.jaltador.nibe.android.model.Controller;
import eu.jaltador.nibe.android.model.Payload;

public class FakeCommandSender extends CommandSender {

    public FakeCommandSender(Context context) {
        super(context);
    }

    @Override
    public void send(Controller controller, Payload command, CommandListener listener) {
        super.send(controller, command, listener);

        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new FakeSendTask(this, controller, command, handler, listener)).start();
    }
}
