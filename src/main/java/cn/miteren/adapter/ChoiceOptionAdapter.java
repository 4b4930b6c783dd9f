/*
 * Renders one row per answer option of a choice question. Each row has a letter badge and HTML
 * content, and the content can switch to an image. Once an answer string is set, the chosen option
 * or options are marked. getView reads the font size and the day/night mode from stored
 * preferences on every call, then applies the theme, the multi-select badge for type 2 or 3, and
 * the answer marking in that order, so each later step overrides the badge background set before
 * it. Values passed to setAnswer and setAnswerRevealed only show when rows are next drawn.
 */
package cn.miteren.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.miteren.bean.Options;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.SpUtils;

import com.bumptech.glide.Glide;
import com.huazhike.topicsstudy.R;

import java.util.List;

public class ChoiceOptionAdapter extends BaseAdapter {
    private List<Options> options;
    /**
     * Shared across getView calls and read by the image getter below; Html.fromHtml calls the
     * getter while parsing, so it still points at the holder of the row being bound.
     */
    private OptionHolder holder;
    /**
     * "false" means nothing is chosen yet. For types 2 and 3 it holds the letters of the chosen
     * options, tested with contains. Otherwise it is parsed as a zero-based option index.
     */
    private String answer;
    private String themeMode;
    /**
     * When false, chosen rows show a right or wrong mark taken from IsRight. When true, they show
     * a plain selected badge with the letter kept.
     */
    private boolean answerRevealed;
    /**
     * Reset to null in each getView and returned by the image getter, so inline images add no
     * drawable to the text and the picture goes to imageView instead.
     */
    private Drawable placeholder;
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Values 2 and 3 are treated as multi-select throughout getView.
     */
    private int type;
    
    public ChoiceOptionAdapter(List<Options> options, String answer, boolean answerRevealed, int type) {
        this.options = options;
        this.answer = answer;
        this.answerRevealed = answerRevealed;
        this.type = type;
    }
    
    @Override
    public int getCount() {
        int size;
        // A null options list makes size() throw; the catch turns that into zero rows.
        try {
            size = options.size();
        } catch (Exception e) {
            size = 0;
            e.printStackTrace();
        }
        return size;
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
        placeholder = null;
        //字体大小
        Float sp = (Float) SpUtils.get(AppUtils.getContext(), "testSize", 16f);
        //获取夜间模式
        themeMode = (String) SpUtils.get(parent.getContext(), "changemode", "day");
        // Recycled rows keep their OptionHolder in the view tag, so the three views are looked up
        // only when a row is first inflated.
        holder = null;
        if (convertView == null) {
            holder = new OptionHolder();
            convertView = AppUtils.inflate(R.layout.item_test_choice);
            holder.letterView = (TextView) convertView.findViewById(R.id.choice_problem);
            holder.contentView = (TextView) convertView.findViewById(R.id.choice_problem_content);
            holder.imageView = (ImageView) convertView.findViewById(R.id.choice_problem_image);
            convertView.setTag(holder);
        } else {
            holder = (OptionHolder) convertView.getTag();
        }
        // Starts from the text layout, because a recycled row may still show the image of an
        // option drawn earlier.
        holder.imageView.setVisibility(View.GONE);
        holder.letterView.setText(options.get(position).Name + "");
        try {
            // Only the first character is checked, so a digit name becomes a letter by adding 65:
            // "0" gives 'A' and "2" gives 'C'. A null or empty Name throws here, is caught, and
            // the raw name set above stays.
            char letter = options.get(position).Name.charAt(0);
            //判断是否是数字
            if (letter >= '0' && letter <= '9') {
                letter = (char) (Integer.parseInt(letter + "") + 65);
                holder.letterView.setText(letter + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String htmlContent = options.get(position).Content;
        
        // Visibility is reset before parsing because the image getter flips it for options that
        // contain an img tag.
        holder.contentView.setVisibility(View.VISIBLE);
        holder.imageView.setVisibility(View.GONE);
        // For each image source the getter hides the text, shows imageView and loads the source
        // with Glide, so an option with an image shows the picture in place of its text.
        holder.contentView.setText(Html.fromHtml(htmlContent, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                holder.contentView.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.VISIBLE);
                try {
                    Glide.with(AppUtils.getContext()).load(source).into(holder.imageView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return placeholder;
            }
        }, null));
        
        
        // The stored size is applied in sp, the unit TextView.setTextSize uses by default; it is
        // 16 when nothing is stored.
        holder.letterView.setTextSize(sp);
        holder.contentView.setTextSize(sp);
        
        if (themeMode.equals("night")) {//显示夜间模式
            holder.letterView.setTextColor(Color.parseColor("#a6a6a6"));
            holder.letterView.setBackgroundResource(R.drawable.choice_test_night_bg);
            holder.contentView.setTextColor(Color.parseColor("#a6a6a6"));
        } else {
            holder.letterView.setTextColor(Color.parseColor("#111111"));
            holder.letterView.setBackgroundResource(R.drawable.choice_test_bg);
            holder.contentView.setTextColor(Color.parseColor("#111111"));
        }
        
        // Replaces the theme badge set just above, so multi-select rows get their own badge in
        // either mode.
        if (type == 2 || type == 3) {//如果是多选题
            if (themeMode.equals("night")) {
                holder.letterView.setBackgroundResource(R.drawable.choice_test_night_mul_bg);
            } else {
                holder.letterView.setBackgroundResource(R.drawable.choice_test_mul_bg);
            }
        }
        //选中后显示答案
        if (!answer.equals("false")) {
            //多选题
            if (type == 2 || type == 3) {
                // Row positions map to letters from 'A', so the answer "AC" marks rows 0 and 2.
                char letter = (char) (position + 65);
                if (answer.contains(letter + "")) {
                    // Clears the letter so that only the right or wrong background is visible.
                    if (!answerRevealed) {
                        boolean rightAnswer = options.get(position).IsRight == 1;
                        holder.letterView.setText("");
                        
                        if (rightAnswer) {
                            holder.letterView.setBackgroundResource(com.star.masklibrary.R.attr.actionOverflowButtonStyle);
                        } else {
                            holder.letterView.setBackgroundResource(com.star.masklibrary.R.attr.actionModeStyle);
                        }
                    } else {
                        holder.letterView.setBackgroundResource(R.drawable.check_select_bg);
                        holder.letterView.setTextColor(Color.parseColor("#ffffff"));
                    }
                }
            } else if (position == Integer.parseInt(answer + "")) {
                if (!answerRevealed) {
                    boolean rightAnswer = options.get(position).IsRight == 1;
                    holder.letterView.setText("");
                    if (rightAnswer) {
                        holder.letterView.setBackgroundResource(com.star.masklibrary.R.attr.actionOverflowButtonStyle);
                    } else {
                        holder.letterView.setBackgroundResource(com.star.masklibrary.R.attr.actionModeStyle);
                    }
                } else {
                    holder.letterView.setBackgroundResource(R.drawable.choice_only_select);
                    holder.letterView.setTextColor(Color.parseColor("#ffffff"));
                }
            }
        }
        return convertView;
    }
    
    /**
     * The three views of one option row, kept in that row's tag.
     */
    public class OptionHolder {
        public TextView letterView;
        public TextView contentView;
        public ImageView imageView;
    }
    
    /**
     * Takes effect only when rows are redrawn.
     */
    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setAnswerRevealed(boolean answerRevealed) {
        this.answerRevealed = answerRevealed;
    }
    
}
