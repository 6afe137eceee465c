/*
 * Displays the agreement layout under a toolbar whose back arrow returns to the previous screen.
 */
package com.prilerix.edtpatient.section.aboutme.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.R;

public class AgreementActivity extends AppCompatActivity {


    @InjectView(R.id.toolbar_p_contract)
    Toolbar toolbarPContract;
    @InjectView(R.id.tv_p_contract)
    TextView tvPContract;
    @InjectView(R.id.tv_p_right)
    TextView tvPRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        ButterKnife.inject(this);
        initToolbar();
    }

    private void initToolbar() {
        // The toolbar shows no title text of its own; instead the tv_p_contract text view is
        // coloured white below.
        toolbarPContract.setTitle("");
        setSupportActionBar(toolbarPContract);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns it
        // here and the up arrow appears on it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvPContract.setTextColor(Color.parseColor("#ffffff"));
        toolbarPContract.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    };
}
