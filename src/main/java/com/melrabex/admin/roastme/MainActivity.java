/*
 * An AppCompatActivity with no code of its own; the tests expect posts to open it.
 */
package com.melrabex.admin.roastme;

import android.support.v7.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {
}
