package cn.miteren.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

/**
 * Module actions: opening a module's target, and telling the server of a rating or share.
 */
public class ModuleActionUtils {

    public static final int EVALUATE_WHAT = 20;

    /**
     * Opens the target URI of a module or ad, e.g. a web page.
     */
    public static void handleAction(String moduleAction) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(moduleAction));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppUtils.getContext().startActivity(intent);
    }

    /**
     * Records a rating or share of the section for the user, which unlocks it. The reply reaches
     * the handler as what 20.
     */
    public static void submitEvaluate(String sectionId, int evaluateType, int source, Handler handler) {
        com.f.a.p params = new com.f.a.p();
        params.a("SectionId", sectionId);
        params.a("username", (String) SpUtils.get(AppUtils.getContext(), "username", ""));
        params.a("Type", "" + evaluateType);
        params.a("Source", "" + source);
        params.a("key", AppUtils.getKey());
        new HttpRequestTask(AppUtils.getContext(), handler, ApiConfig.BASE_URL + "STExams/SubmitEvaluate", EVALUATE_WHAT)
                .execute(params.a());
    }
}
