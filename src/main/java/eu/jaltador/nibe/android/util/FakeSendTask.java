package eu.jaltador.nibe.android.util;

import android.os.Handler;

import java.util.Random;

import eu.jaltador.nibe.android.model.CommandListener;
import eu.jaltador.nibe.android.model.Controller;
import eu.jaltador.nibe.android.model.Payload;

/**
 * Background task of FakeCommandSender that pretends to send a command.
 */
class FakeSendTask implements Runnable {
    final FakeCommandSender sender;
    final Controller controller;
    final Payload command;
    final Handler handler;
    final CommandListener listener;

    FakeSendTask(FakeCommandSender sender, Controller controller, Payload command, Handler handler, CommandListener listener) {
        this.sender = sender;
        this.controller = controller;
        this.command = command;
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void run() {
        sender.log.d("sendCommand start");
        // Lowers priority of this worker thread only.
        sender.setBackgroundPriority();

        String logEntry = "Sending a fake controller" + controller + " a command: " + command;
        sender.log.d(logEntry);

        Random random = new Random();
        try {
            // Pause for somewhere between 1 and 4 seconds
            Thread.sleep(1000 * (1 + random.nextInt(4)));
        } catch (InterruptedException e) {
            // do nothing
        }

        // This is used to do some work related to UI elements on the UI thread
        handler.post(new ToastTask(this));

        sender.log.d("sendCommand end");
    }
}
