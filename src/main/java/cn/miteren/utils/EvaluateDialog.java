/*
 * Shows a prompt with close, cancel and confirm buttons whose texts depend on type: 1 asks for a
 * rating, any other value for a share. Only confirm goes on: it stamps the static showTime with
 * the current milliseconds and sectionId with the given section, then opens this package's store
 * page or a share chooser. The two fields are static and shared by every instance, so the latest
 * confirm overwrites earlier ones.
 */
package cn.miteren.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.huazhike.topicsstudy.R;

import java.util.Date;

/**
 * Asks the user to rate the app (type 1) or share it (type 2) to unlock a section. Its confirm
 * stores the time and the section in showTime and sectionId, which the screen reads when the user
 * comes back.
 */
public class EvaluateDialog extends Dialog implements View.OnClickListener {

    /**
     * Stays -1 until the first confirm.
     */
    public static long showTime = -1;
    public static String sectionId = "";

    private final Activity activity;
    private final int type;
    private final String sysClassId;

    public EvaluateDialog(Activity activity, int type, int source, Handler handler, String sysClassId) {
        super(activity, R.style.customDialog);
        this.activity = activity;
        this.type = type;
        this.sysClassId = sysClassId;
        View view = View.inflate(activity, R.layout.login_dialog, null);
        setContentView(view);
        ((TextView) view.findViewById(R.id.login_dialog_content)).setText(type == 1
                ? "给个好评就能解锁这个知识点哦~" : "分享给好友就能解锁这个知识点哦~");
        ((TextView) view.findViewById(R.id.login_submit)).setText(type == 1 ? "去好评" : "去分享");
        view.findViewById(R.id.login_dialog_cancel).setOnClickListener(this);
        view.findViewById(R.id.login_cancel).setOnClickListener(this);
        view.findViewById(R.id.login_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every button dismisses first; close and cancel stop here.
        dismiss();
        if (v.getId() != R.id.login_submit) return;
        showTime = new Date().getTime();
        sectionId = sysClassId;
        Intent intent;
        if (type == 1) {
            // A market: URI needs an app-store app to handle it; without one, startActivity throws
            // ActivityNotFoundException.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        } else {
            intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name));
            // The chooser lets the user pick the sharing app each time.
            intent = Intent.createChooser(intent, "分享");
        }
        activity.startActivity(intent);
    }
}
