package cn.miteren.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * A screen that the project's code opens; its content is not part of this project.
 */
public class SelfContentActivity extends AppCompatActivity {
}
