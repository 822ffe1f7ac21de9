/*
 * Collects the user's name and phone number and checks that both are non-empty and that the phone
 * is exactly 11 characters after trimming. It then saves them to SplashScreen's preferences and to
 * both shared complaint requests before moving on to the filter screen.
 */
package com.VALLETIA.citizenfeedback.viewControllers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.VALLETIA.citizenfeedback.Static.Constants;

public class SignInViewController extends Activity {

	private TextView title;
	private EditText nameEditText, phoneEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sigin_user);

		featchUI();

	}

	private void featchUI() {
		nameEditText = (EditText) findViewById(R.id.Row1EditText);
		phoneEditText = (EditText) findViewById(R.id.Row2EditText);

		title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.user_registration));
	}

	public void gotoSubmit(View v) {

		// Trimmed lengths are used, so input made only of spaces counts as empty.
		if (nameEditText.getText().toString().trim().length() > 0 && phoneEditText.getText().toString().trim().length() > 0) {
			// For example, "12345678901" passes, while ten or twelve characters show the invalid
			// phone message.
			if (phoneEditText.getText().toString().trim().length() == 11) {
				storingInPreferences();
				// Called after the commits, so it runs once the new values are in preferences.
				SplashScreen.readingFromPreferences();
				startFilterViewController();
			} else
				Toast.makeText(this, "Invalid phone no.", Toast.LENGTH_LONG).show();
		} else
			Toast.makeText(this, "Enter name and phone no.", Toast.LENGTH_LONG).show();

	}

	/**
	 * Both values are trimmed before they are stored, as the checks above take them.
	 */
	private void storingInPreferences() {
		// Store the entered name and phone number in preferences and the complaint requests

		SplashScreen.prefs.edit().putString("username", nameEditText.getText().toString().trim()).commit();
		// commit writes synchronously, so both values are saved before gotoSubmit goes on to
		// readingFromPreferences.
		SplashScreen.prefs.edit().putString("phoneNo", phoneEditText.getText().toString().trim()).commit();
		
		SplashScreen.COMPLAINT_REQUEST.setPerson_Name(nameEditText.getText().toString().trim());
		SplashScreen.COMPLAINT_REQUEST.setContact_No(phoneEditText.getText().toString().trim());
		
		Constants.COMPLAINT_REQUEST_.setPerson_Name(nameEditText.getText().toString().trim());
		Constants.COMPLAINT_REQUEST_.setContact_No(phoneEditText.getText().toString().trim());
	}

	private void startFilterViewController() {

		Intent intent = new Intent(getApplicationContext(), FilterViewController.class);
		startActivity(intent);
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
		// finish removes this screen from the back stack, so Back from the filter screen does not
		// return to sign-in.
		finish();
	}
}
