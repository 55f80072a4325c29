/*
 * Shows and edits two settings kept through Utility: whether an SMS goes out at launch, and the
 * app launch key sequence. onCreate reads the stored key sequence before inflateView builds the
 * layout, so the field can be prefilled. The checkbox and the text field each write their new
 * value to Utility as soon as it changes. Utility.setPreference must already have run, and
 * onResume reaches into the hosting tab screen through TabScreenActivity.myTabLayoutDemo, so that
 * reference must be set.
 */
package com.ralbebex.damini;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

public class SettingsActivity extends Activity implements TextWatcher
{
	private EditText keySeqEditText;
	private CheckBox smsAtLaunch;
	private String keySeq;
    /** Called when the activity is first created. */
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // Null when no sequence was ever stored, in which case the layout's own text stays.
        keySeq=Utility.getAppLaunchKeySeq();
        inflateView();
    }
	
	@Override
	protected void onStop() {
		super.onStop();
		InputMethodManager imm = (InputMethodManager) getSystemService(
			    Context.INPUT_METHOD_SERVICE);
			// Needs keySeqEditText, which inflateView sets during onCreate.
			imm.hideSoftInputFromWindow(keySeqEditText.getWindowToken(), 0);
	}
	
    @Override
    protected void onResume() {
    	super.onResume();
    	// Sets the title on the tab host's window, not this one, because TabScreenActivity is the
    	// one that requested FEATURE_CUSTOM_TITLE.
    	TabScreenActivity.myTabLayoutDemo.
    	getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, 
                  R.layout.window_title);
    }

	public void inflateView()
	{
		setContentView(R.layout.settings_layout);
		smsAtLaunch=(CheckBox)findViewById(R.id.check);
		smsAtLaunch.setChecked(Utility.isEnableSmsAtLaunch());
		
		//Setting check change listener
		smsAtLaunch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
			{
				smsAtLaunch.setChecked(isChecked);
				Utility.enableSmsAtLaunch(isChecked);
				//For first time we place a default value.
				if (isChecked && keySeqEditText.getText().toString().trim().length() == 0) {
					// The setText below also fires afterTextChanged, which stores the same default
					// a second time.
					Utility.changeAppLaunchKeySeq(getResources().getString(R.string.default_launch_key));
					keySeqEditText.setText(R.string.default_launch_key);
				}
			}
		});
		
		// Setting edit text
		keySeqEditText=(EditText)findViewById(R.id.enter_app_launch_key);
		if(keySeq!=null)
			keySeqEditText.setText(keySeq);
		
		// Added after the prefill, so loading the stored value does not write it straight back.
		keySeqEditText.addTextChangedListener(SettingsActivity.this);
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Trimmed text is stored as is, so clearing the field stores an empty string, not null.
		String keyStr = keySeqEditText.getText().toString().trim();
		Utility.changeAppLaunchKeySeq(keyStr);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) 
	{
	}
}
