package eu.jaltador.nibe.android.activity;

/**
 * The pending controller's messages of another broadcast action.
 */
class RegistrationMessageReceiverThree extends RegistrationMessageReceiver {

    RegistrationMessageReceiverThree(RegistrationActivity activity) {
        super(activity);
    }
}
