/*
 * Shows the order summary from its intent: the title extra, then a new line with "Total:" and the
 * sum extra.
 */
package com.quaredex.secure;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class finalDelivery extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        // A missing extra comes back null and is printed as "null".
        text.setText(getIntent().getStringExtra("title") + "\nTotal: " + getIntent().getStringExtra("sum"));
        setContentView(text);
    }
}
