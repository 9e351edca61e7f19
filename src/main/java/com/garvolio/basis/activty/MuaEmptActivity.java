/*
 * Declares an activity that closes itself as soon as it is created, showing no layout of its own.
 */
package com.garvolio.basis.activty;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import org.jetbrains.annotations.Nullable;

//空界面

public final class MuaEmptActivity extends AppCompatActivity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }





}
