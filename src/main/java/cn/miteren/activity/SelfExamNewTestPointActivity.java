package cn.miteren.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

/**
 * A screen that the project's code opens; its content is not part of this project.
 */
public class SelfExamNewTestPointActivity extends AppCompatActivity {

    public static void start(Activity activity, String productsId, String sectionId, String title, int type) {
        Intent intent = new Intent(activity, SelfExamNewTestPointActivity.class);
        intent.putExtra("ProductsId", productsId);
        intent.putExtra("SectionId", sectionId);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }
}
