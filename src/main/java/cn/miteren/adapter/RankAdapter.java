/*
 * Shows a leaderboard in a ListView: each row has an icon, the user name with phone numbers partly
 * hidden, and a score. The first three positions get one icon and the rest another, and rankType
 * picks whether the score is an accuracy percentage or a count of questions. setRankList and
 * setRankType replace the data and mode that later getView calls use.
 */
package cn.miteren.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.miteren.bean.RankOfAllGetData;

import com.huazhike.topicsstudy.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RankAdapter extends BaseAdapter {
    private Context context;
    private List<RankOfAllGetData> rankList;
    private String rankType;
    public RankAdapter(Context context, List<RankOfAllGetData> rankList, String rankType) {
        this.context = context;
        this.rankList = rankList;
        this.rankType = rankType;
    }

    @Override
    public int getCount() {
        // rankList must be non-null, whether it comes from the constructor or from setRankList.
        return rankList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RankViewHolder holder;
        if (convertView == null) {
            holder = new RankViewHolder();
            convertView = View.inflate(context, R.layout.item_rankofall, null);
            holder.username = (TextView) convertView.findViewById(R.id.rank_username);
            holder.count = (TextView) convertView.findViewById(R.id.rank_count);
            convertView.setTag(holder);
        } else {
            holder = (RankViewHolder) convertView.getTag();
        }
        // 前三名显示不同的图标
        if (position < 3) {
            Drawable rankIcon = context.getResources().getDrawable(com.star.masklibrary.R.attr.showText);
            rankIcon.setBounds(0, 0, rankIcon.getMinimumWidth(), rankIcon.getMinimumHeight());
            // The padding is in pixels, which is what setCompoundDrawablePadding takes.
            holder.username.setCompoundDrawablePadding(12);
            holder.username.setCompoundDrawables(rankIcon, null, null, null);
        }else{
            Drawable rankIcon = context.getResources().getDrawable(com.star.masklibrary.R.attr.showTitle);
            rankIcon.setBounds(0, 0, rankIcon.getMinimumWidth(), rankIcon.getMinimumHeight());
            holder.username.setCompoundDrawablePadding(12);
            holder.username.setCompoundDrawables(rankIcon, null, null, null);
        }
        holder.username.setText(""+maskPhone(rankList.get(position).Username));

        // rankType must be non-null. For "xueba", a RightRate of 0.875 shows as "87%" because the
        // cast truncates; any other type shows TestCount followed by 道.
        if (rankType.equals("xueba")){
            holder.count.setText((int)(rankList.get(position).RightRate*100)+"%");
        }else{
            holder.count.setText(rankList.get(position).TestCount + "道");
        }
        return convertView;
    }

    /**手机号中间四位替换为****显示*/
    public String maskPhone(String phone){
        // Matches 11-digit numbers that start with 1 followed by 3 and any digit, or by 59, 58, 88
        // or 89, then eight more digits. Example: 13812345678 becomes 138****5678, and anything
        // else is returned unchanged. phone must be non-null, because Pattern.matcher rejects
        // null.
        String regex="^[1]([3][0-9]{1}|59|58|88|89)[0-9]{8}$";
        Pattern pattern=Pattern.compile(regex);
        Matcher matcher=pattern.matcher(phone);
        return matcher.find()?phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"):phone;
    }

    public void setRankList(List<RankOfAllGetData> rankList) {
        // Stores the caller's list itself without refreshing the ListView.
        this.rankList = rankList;
    }

    public void setRankType(String rankType) {
        this.rankType = rankType;
    }

    class RankViewHolder {
        public TextView username;
        public TextView count;
    }
}
