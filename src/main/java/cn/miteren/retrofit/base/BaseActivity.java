/*
 * Fixes the order of onCreate for every subclass: the layout first, so initView can find its
 * views, then the toast helper, the status bar hook, the views and last the data loading.
 */
package cn.miteren.retrofit.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cn.miteren.utils.AppUtils;
import cn.miteren.utils.ToastUtil;

/**
 * A screen: its layout, status bar, views, then its network data, in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected ToastUtil toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Created before initStatusBar and initView run, so both can already use it.
        toast = new ToastUtil(this);
        initStatusBar();
        initView();
        initNetData();
    }

    public abstract int getLayoutId();

    protected void initStatusBar() {
    }

    protected void setStatusBarColor(int colorId) {
        getWindow().setStatusBarColor(AppUtils.getColor(colorId));
    }

    public abstract void initView();

    protected abstract void initNetData();
}
