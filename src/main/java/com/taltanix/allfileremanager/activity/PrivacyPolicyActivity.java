/*
 * Shows a screen with a title and body text taken from string resources, under a toolbar whose
 * back arrow closes it. A subclass can assign different titleId and textId values in its
 * constructor, before onCreate reads them, to reuse the same layout.
 */
package com.taltanix.allfileremanager.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.taltanix.allfileremanager.R;

public class PrivacyPolicyActivity extends AppCompatActivity {

    public int titleId = R.string.privacy_policy;
    public int textId = R.string.privacy_policy_text;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The built-in title is blanked so it does not appear next to the toolbarText view, which
        // shows the title.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new toolbarClick());
        ((TextView) findViewById(R.id.toolbarText)).setText(titleId);
        ((TextView) findViewById(R.id.text)).setText(textId);
    }

    public class toolbarClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            finish();
        }
    }
}
