/*
 * Shows a full-screen imprint screen with no title bar, which the user closes with its close
 * image.
 */
package com.calbelia.go.location.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.widget.ImageView;

import com.calbelia.go.location.R;

public class Impressum extends AppCompatActivity {

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title request must come before setContentView, because window features cannot be
        // changed once content is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.imprint_activity);

        ImageView closeImprint = (ImageView) findViewById(R.id.iv_imprint_close);

        closeImprint.setOnClickListener(v -> finish());


    }

}
