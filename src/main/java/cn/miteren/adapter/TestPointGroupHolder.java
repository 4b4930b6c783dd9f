/*
 * Holds the views of one section group row. They are looked up by id once when the row is
 * inflated, so getGroupView can reuse them through the view tag. The constructor also sets a
 * starting state: the buy count is visible and the long group line takes the accent color.
 */
package cn.miteren.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.miteren.utils.AppUtils;

import com.huazhike.topicsstudy.R;

class TestPointGroupHolder {
    public TextView signText;
    public TextView countText;
    public TextView testText;
    public TextView buyCountText;
    public View groupLine;
    public View groupLineGap;
    public ProgressBar progressBar;
    public ImageView testButton;
    public ImageView arrowIcon;
    public RelativeLayout rootLayout;
    public LinearLayout testPointLayout;
    public View blankView;
    public View groupUpLine;
    
    public TestPointGroupHolder(View convertView) {
        this.signText = convertView.findViewById(R.id.kaodian_sign);
        this.testPointLayout = convertView.findViewById(R.id.ll_test_point);
        this.countText = convertView.findViewById(R.id.testpoint_count);
        this.groupLine = convertView.findViewById(R.id.testpoint_group_line);
        this.groupLineGap = convertView.findViewById(R.id.testpoint_group_line_gaop);
        this.progressBar = convertView.findViewById(R.id.testpoint_pb);
        this.rootLayout = convertView.findViewById(R.id.testpoint_rll);
        this.testButton = convertView.findViewById(R.id.chapter_test);
        this.arrowIcon = convertView.findViewById(R.id.testpoint_iv);
        this.buyCountText = convertView.findViewById(R.id.study_pBuy);
        this.blankView = convertView.findViewById(R.id.testpoint_view_blank);
        this.testText = convertView.findViewById(R.id.testpoint_group_test_tv);
        this.groupUpLine = convertView.findViewById(R.id.testpoint_group_upline);
        // These defaults apply only when a row is inflated. getGroupView then sets the buy count's
        // visibility per mode, and recycled rows keep whatever the last bind left.
        buyCountText.setVisibility(View.VISIBLE);
        groupLine.setBackgroundColor(AppUtils.getColor(R.color.colorAccount));
    }
}
