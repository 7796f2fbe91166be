package eu.jaltador.nibe.android.activity;

import android.view.View;

class RegistrationDoneClickListener implements View.OnClickListener {
	final RegistrationActivity activity;

	RegistrationDoneClickListener(RegistrationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View button) {
		// The sending step starts only when the input is valid; otherwise the click does nothing here.
		if (activity.validateInput()) {
			activity.runStep(RegistrationActivity.REGISTRATION_STEP_SENDING);
		}
	}
}
