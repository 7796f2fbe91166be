package eu.jaltador.nibe.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import eu.jaltador.nibe.android.R;

/**
 * How the app is used, with a button that writes to support.
 */
public class HelpActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_activity_layout);
		findViewById(R.id.btn_help_contact).setOnClickListener(new HelpButtonClickListener(this, R.string.help_contact));
	}

	void openContact(String address) {
		startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address)));
	}
}
