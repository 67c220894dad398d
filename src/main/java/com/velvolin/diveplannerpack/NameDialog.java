/*
 * Shows the dive_params__dialog layout as a screen of its own, with no added behaviour.
 */
package com.velvolin.diveplannerpack;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class NameDialog extends AppCompatActivity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dive_params__dialog);
        }

}
