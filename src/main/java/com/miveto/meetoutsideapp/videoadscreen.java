/*
 * Declares an empty activity with no layout, state or handlers.
 */
package com.miveto.meetoutsideapp;

import androidx.appcompat.app.AppCompatActivity;

public class videoadscreen extends AppCompatActivity {

}
