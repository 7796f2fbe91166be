package eu.jaltador.nibe.android.activity;

/**
 * Cancelling this dialog drops the preregistration.
 */
class RegistrationCancelListener2 extends PreregistrationCancelListener {

    RegistrationCancelListener2(RegistrationActivity activity) {
        super(activity);
    }
}
