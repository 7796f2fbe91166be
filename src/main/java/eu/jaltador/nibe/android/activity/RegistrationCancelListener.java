package eu.jaltador.nibe.android.activity;

/**
 * Cancelling this dialog drops the preregistration.
 */
class RegistrationCancelListener extends PreregistrationCancelListener {

    RegistrationCancelListener(RegistrationActivity activity) {
        super(activity);
    }
}
