package eu.jaltador.nibe.android.activity;

/**
 * The pending controller's messages of another broadcast action.
 */
class RegistrationMessageReceiverTwo extends RegistrationMessageReceiver {

    RegistrationMessageReceiverTwo(RegistrationActivity activity) {
        super(activity);
    }
}
