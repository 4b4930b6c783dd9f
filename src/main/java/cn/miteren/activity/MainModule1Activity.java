/*
 * Hosts the main screen: a three-page ViewPager of fragments driven by a bottom RadioGroup of
 * tabs. Checking a tab resets all tab icons, tints the checked one and moves the pager to the
 * matching page; the first tab is checked while the view is set up. Back returns to the first tab
 * from any other page, and on the first page needs a second press within two seconds to exit the
 * application.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.miteren.adapter.MainFragmentPagerAdapter;
import cn.miteren.application.SysApplication;
import cn.miteren.fragment.MyselfFragment;
import cn.miteren.fragment.StudyZhunFragment;
import cn.miteren.fragment.TiKuModule2Fragment;
import cn.miteren.retrofit.base.BaseActivity;
import cn.miteren.utils.AppUtils;
import cn.miteren.view.MainRadioButton;

import com.huazhike.topicsstudy.R;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

public class MainModule1Activity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.main_module1_viewpager)
    ViewPager main_module1_viewpager;

    @BindView(R.id.main_module1_radiogroup)
    RadioGroup main_module1_radiogroup;

    @BindView(R.id.main_module1_tiku)
    MainRadioButton main_module1_tiku;
    @BindView(R.id.main_module1_zhangjie)
    MainRadioButton main_module1_zhangjie;
    @BindView(R.id.main_module1_myself)
    MainRadioButton main_module1_myself;

    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always shows the toast.
     */
    private long lastBackPressTime;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_module1;
    }

    @Override
    protected void initStatusBar() {
        setStatusBarColor(R.color.colorAccount);
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);

        List<Fragment> fragmentList = new ArrayList<>();
        // The order of this list sets the page indices 0, 1 and 2 that onCheckedChanged selects
        // for each tab.
        fragmentList.add(new TiKuModule2Fragment());
        fragmentList.add(new StudyZhunFragment());
        fragmentList.add(new MyselfFragment());

        MainFragmentPagerAdapter adapter = new MainFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        main_module1_viewpager.setAdapter(adapter);

        // With three pages this limit keeps every fragment alive, so switching tabs does not
        // rebuild them.
        main_module1_viewpager.setOffscreenPageLimit(3); // 设置viewpager缓存的页面个数

        // The listener is set before check, so checking the first tab runs onCheckedChanged and
        // draws its tinted icon and selects page 0.
        main_module1_radiogroup.setOnCheckedChangeListener(this);
        main_module1_radiogroup.check(R.id.main_module1_tiku);

    }

    @Override
    @OnClick({R.id.main_module1_tiku,R.id.main_module1_zhangjie,R.id.main_module1_myself})
    protected void initNetData() {}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the Umeng share API so sharing started from this screen gets its
        // callback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

        // All icons go back to their plain drawables first, so only the newly checked tab ends up
        // tinted.
        resetTabIcons();

        switch (checkedId) {
            case R.id.main_module1_tiku:
                main_module1_tiku.setCompoundDrawables(null, AppUtils.tintDrawable(AppUtils.getDrawable(com.star.masklibrary.R.attr.fontProviderQuery), com.star.masklibrary.R.anim.abc_slide_in_bottom), null, null);
                main_module1_viewpager.setCurrentItem(0);
                break;
            case R.id.main_module1_zhangjie:
                main_module1_zhangjie.setCompoundDrawables(null, AppUtils.tintDrawable(AppUtils.getDrawable(com.star.masklibrary.R.attr.fontProviderFetchTimeout), com.star.masklibrary.R.anim.abc_slide_in_bottom), null, null);
                main_module1_viewpager.setCurrentItem(1);
                break;
            case R.id.main_module1_myself:
                main_module1_myself.setCompoundDrawables(null, AppUtils.tintDrawable(AppUtils.getDrawable(com.star.masklibrary.R.attr.keylines), com.star.masklibrary.R.anim.abc_slide_in_bottom), null, null);
                main_module1_viewpager.setCurrentItem(2);
                break;
        }
    }

    public void resetTabIcons() {

        main_module1_tiku.setCompoundDrawables(null, AppUtils.getDrawable(com.star.masklibrary.R.attr.fontProviderPackage), null, null);
        main_module1_zhangjie.setCompoundDrawables(null, AppUtils.getDrawable(com.star.masklibrary.R.attr.fontProviderFetchStrategy), null, null);
        main_module1_myself.setCompoundDrawables(null, AppUtils.getDrawable(com.star.masklibrary.R.attr.indeterminateProgressStyle), null, null);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // From any page after the first, back behaves like tapping the first tab instead of
            // leaving.
            if (main_module1_viewpager != null && main_module1_viewpager.getCurrentItem() > 0) {
                main_module1_radiogroup.check(R.id.main_module1_tiku);
            } else {
                // Two-press exit: a press at time t shows the toast and stores t; a press at t +
                // 1500 ms gives 1500, not over 2000, and exits, while one at t + 2500 ms shows the
                // toast again.
                if (System.currentTimeMillis() - lastBackPressTime > 2 * 1000) {
                    toast.show("再按一次退出程序");
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    SysApplication.exit();
                    finish();
                }
            }
            // Returning true means the system's default back handling never runs for this key.
            return true;//返回真表示返回键被屏蔽掉
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The application-wide exit is called here as well, so destroying this screen also runs
        // SysApplication.exit.
        SysApplication.exit();
    }
}
