package com.quarito.app.newadd.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;

/**
 * Shows an agreement: the lever agreement for the "type" extra 2, otherwise the user agreement
 * of the registration.
 */
public class AgreementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        boolean lever = getIntent().getIntExtra("type", 0) == 2;
        setBarTitle(getResources().getString(lever ? R.string.title_lever_agreement : R.string.title_user_agreement));
        ((TextView) findViewById(R.id.agreement_text))
                .setText(lever ? R.string.text_lever_agreement : R.string.text_user_agreement);
    }
}
