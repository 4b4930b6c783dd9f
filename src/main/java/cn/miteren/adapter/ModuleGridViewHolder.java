/*
 * Caches the icon and title views of one module grid cell, found once at inflation and reused
 * through the view's tag.
 */
package cn.miteren.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huazhike.topicsstudy.R;

class ModuleGridViewHolder {

    public ImageView icon;
    public TextView title;

    public ModuleGridViewHolder(View view) {
        icon = (ImageView) view.findViewById(R.id.module_imageview);
        title = (TextView) view.findViewById(R.id.module_title);
    }
}
