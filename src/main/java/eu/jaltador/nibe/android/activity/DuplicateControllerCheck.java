package eu.jaltador.nibe.android.activity;

import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneNumberUtils;

import java.util.Date;

import eu.jaltador.nibe.android.model.AbstractCommandBuilder;
import eu.jaltador.nibe.android.model.Controller;
import eu.jaltador.nibe.android.model.ControllerSetup;
import eu.jaltador.nibe.android.model.Entity;
import eu.jaltador.nibe.android.model.Pump;

/**
 * Off the main thread: refuses a number that a stored controller already has, otherwise stores the
 * pending controller with the chosen pump in its setup. Back on the handler's thread it shows the
 * exists dialog, or sends the registration command with the chosen pump and waits for the reply
 * with a timeout.
 */
class DuplicateControllerCheck implements Runnable {
    final RegistrationActivity activity;
    final String number;
    final Handler handler;

    DuplicateControllerCheck(RegistrationActivity activity, String number, Handler handler) {
        this.activity = activity;
        this.number = number;
        this.handler = handler;
    }

    @Override
    public void run() {
        String existingName = null;
        for (Controller controller : activity.controllerStore.loadControllers()) {
            if (PhoneNumberUtils.compare(number, controller.getPhoneNumber())) {
                existingName = controller.getName();
                break;
            }
        }
        final Pump pump = (Pump) activity.deviceModelSpinner.getSelectedItem();
        final Controller controller;
        if (existingName == null) {
            controller = new Controller(activity.deviceNameInput.getText().toString().trim(), number, Entity.NO_ID);
            controller.setId(activity.controllerStore.saveController(controller));
            activity.controllerStore.saveSetup(new ControllerSetup(controller.getId(), "", pump.getId(), new Date()));
        } else {
            controller = null;
        }
        final String name = existingName;
        handler.post(new Runnable() {
            @Override
            public void run() {
                activity.removeDialog(RegistrationActivity.DIALOG_WAITING);
                if (controller == null) {
                    activity.registrationStep = RegistrationActivity.REGISTRATION_STEP_INIT;
                    Bundle args = new Bundle();
                    args.putString("eu.jaltador.nibe.android.EXTRA_CONTROLLER_NAME", name);
                    activity.showDialog(RegistrationActivity.DIALOG_ERROR_PREREGISTERED, args);
                } else {
                    activity.pendingController = controller;
                    activity.registrationStep = RegistrationActivity.REGISTRATION_STEP_CONFIRMING;
                    Bundle args = new Bundle();
                    args.putBoolean("eu.jaltador.nibe.android.EXTRA_ENABLE_TIMEOUT", true);
                    activity.showDialog(RegistrationActivity.DIALOG_WAITING, args);
                    AbstractCommandBuilder request = controller.createBuilder();
                    request.add(pump.getSmsCode());
                    controller.send(activity, request.build(), activity);
                }
            }
        });
    }
}
