package eu.jaltador.nibe.android.activity;

/**
 * Accepts the successful registration and finishes with the pending controller's id.
 */
class RegistrationSuccessListener extends RegistrationProceedListener {

    RegistrationSuccessListener(RegistrationActivity activity) {
        super(activity);
    }
}
