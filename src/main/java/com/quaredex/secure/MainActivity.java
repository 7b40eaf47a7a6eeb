/*
 * Launch screen: initialises Fresco, then puts LifeStyleFragment into the content view.
 */
package com.quaredex.secure;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.facebook.drawee.backends.pipeline.Fresco;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Before super.onCreate, so Fresco is ready before any fragment views are restored.
        Fresco.initialize(this);
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment itself; adding it again would
        // stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LifeStyleFragment()).commit();
        }
    }
}
