package eu.jaltador.nibe.android.activity;

import android.view.View;

class RegistrationClickListener2 implements View.OnClickListener {
	final RegistrationActivity activity;

	RegistrationClickListener2(RegistrationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View button) {
		// Task 1 starts only when the input is valid; otherwise the click does nothing here.
		if (activity.validateInput()) {
			activity.runStep(1);
		}
	}
}
