/*
 * Shows a screen with one proceed button that, when pressed, turns gray and opens SignUp_Next_6;
 * onClick passes only the btnProceed id on to onClickProceed.
 */
package com.miveto.meetoutsideapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class SignUp_Next_5 extends AppCompatActivity implements View.OnClickListener {


    Context context = null;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_next_5);

        context = getApplicationContext();
    }


    @Override
    public void onClick(View view) {
        try{
            if(view.getId()==R.id.btnProceed){
                onClickProceed(view);
            }
        }
        catch (Exception ex){

        }

    }

    protected void onClickProceed(View view){
        try{

            findViewById(R.id.btnProceed).setBackgroundColor(Color.GRAY);

            // Starting an activity from the stored application context requires
            // FLAG_ACTIVITY_NEW_TASK. Any failure here, including a context not yet set by
            // onCreate, is swallowed.
            Intent intentSignUpNext6 = new Intent(context, SignUp_Next_6.class);
            intentSignUpNext6.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intentSignUpNext6);

        }
        catch (Exception ex){

        }
    }


}
