package eu.jaltador.nibe.android.util;

import android.os.Handler;

import eu.jaltador.nibe.android.model.CommandListener;
import eu.jaltador.nibe.android.model.Controller;
import eu.jaltador.nibe.android.model.Payload;

/**
 * Background task of SmsCommandSender that sends the SMS and waits for its result
 */
class SmsSendTask implements Runnable {
    final SmsCommandSender owner;
    final Handler handler;
    final CommandListener listener;
    final Controller controller;
    final Payload command;

    SmsSendTask(SmsCommandSender owner, Handler handler, CommandListener listener, Controller controller, Payload command) {
        super();
        this.owner = owner;
        this.handler = handler;
        this.listener = listener;
        this.controller = controller;
        this.command = command;
    }

    /**
     * Registers the receiver before sending so the result broadcast cannot be missed.
     */
    @Override
    public void run() {
        owner.log.d("sendCommand start");
        owner.setBackgroundPriority();
        owner.resultReceived = false;
        owner.registerReceiver(handler, listener);
        if (owner.sendSms(controller, command)) {
            // Wait for result code
            synchronized (SmsCommandSender.lock) {
                try {
                    // Blocks until SmsResultReceiver has reported this send; with no result
                    // broadcast this thread waits indefinitely.
                    while (!owner.resultReceived) {
                        SmsCommandSender.lock.wait();
                    }
                } catch (InterruptedException e) {
                    // do nothing
                }
            }
        } else {
            // This is used to do some work related to UI elements on the UI thread
            handler.post(new SendFailureTask(this));
        }
        // Runs on both paths, so the receiver is always removed when the task ends.
        owner.unregisterReceiver();
        owner.log.d("sendCommand end");
    }
}
