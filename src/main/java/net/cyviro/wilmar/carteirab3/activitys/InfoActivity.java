/*
 * Shows the static activity_info layout, and does nothing more than inflate it in onCreate.
 */
package net.cyviro.wilmar.carteirab3.activitys;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import net.cyviro.wilmar.carteirab3.R;

public class InfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
    }
}
