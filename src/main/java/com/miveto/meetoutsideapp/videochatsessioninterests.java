/*
 * Shows the activity_videochatsessioninterests layout and does nothing else; it has no state and
 * no click handling.
 */
package com.miveto.meetoutsideapp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class videochatsessioninterests extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videochatsessioninterests);

    }
}
