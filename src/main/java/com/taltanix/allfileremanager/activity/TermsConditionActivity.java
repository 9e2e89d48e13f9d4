package com.taltanix.allfileremanager.activity;

import com.taltanix.allfileremanager.R;

/**
 * The same plain text screen as the privacy policy, showing the terms and conditions.
 */
public class TermsConditionActivity extends PrivacyPolicyActivity {

    public TermsConditionActivity() {
        titleId = R.string.terms_conditions;
        textId = R.string.terms_conditions_text;
    }
}
