/*
 * Fills a grid with tappable icon-and-title cells from one of two lists: app modules when any are
 * set, otherwise course configs. Module cells hand their action to ModuleActionUtils. Course cells
 * open CurriculumNewActivity with the config's search fields as extras. The setters only swap the
 * lists, so the caller must refresh the grid afterwards.
 */
package cn.miteren.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import cn.miteren.activity.CurriculumNewActivity;
import cn.miteren.bean.AppConfigBean;
import cn.miteren.bean.CourseAllBean;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.ModuleActionUtils;

import com.bumptech.glide.Glide;
import com.huazhike.topicsstudy.R;

import java.util.ArrayList;
import java.util.List;

public class ModuleGridAdapter extends BaseAdapter{

    /**
     * Used to start the course activity; no new-task flag is added, so it should be an Activity.
     */
    private Context context;

    private ArrayList<CourseAllBean.CourseAllData.CourseConfig> courseConfigs;

    private List<AppConfigBean.Data.Modules> modules;

    public ModuleGridAdapter(Context context) {
        this.context = context;
        // Starting empty rather than null means course configs are shown until a non-empty module
        // list is set.
        modules = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // An empty or null module list falls back to the config count, and with neither list set
        // the grid has 0 cells.
        if(modules != null && modules.size() > 0) return modules.size();
        else if(courseConfigs != null && courseConfigs.size() > 0) return courseConfigs.size();
        else return 0;
    }

    @Override
    public Object getItem(int position) {
        // No item objects are exposed; getView reads the lists by position directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ModuleGridViewHolder holder;
        if(convertView == null) {
            convertView = AppUtils.inflate(R.layout.item_module_app);
            holder = new ModuleGridViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ModuleGridViewHolder) convertView.getTag();
        }

        // As in getCount, the modules come first and the courseConfigs block below is the
        // fallback when there are none.
        if(modules != null && modules.size() > 0){
            final AppConfigBean.Data.Modules module = modules.get(position);

            // Module icons are 50 dp square. The params are reset on every bind, so a recycled
            // cell never keeps the size from the other branch.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dip2px(50.0), AppUtils.dip2px(50.0));
            params.gravity = Gravity.CENTER;
            holder.icon.setLayoutParams(params);
            Glide.with(AppUtils.getContext()).load(module.Ico).into(holder.icon);
            holder.title.setText(module.Title + "");

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ModuleActionUtils.handleAction(module.ModuleAction);
                }
            });
        } else if(courseConfigs != null && courseConfigs.size() > 0){

            // Course icons are smaller, 37 dp square.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dip2px(37.0), AppUtils.dip2px(37.0));
            params.gravity = Gravity.CENTER;
            holder.icon.setLayoutParams(params);

            final CourseAllBean.CourseAllData.CourseConfig courseConfig = courseConfigs.get(position);
            Glide.with(AppUtils.getContext()).load(courseConfig.Ico).into(holder.icon);
            holder.title.setText(courseConfig.Title + "");

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The five Searcher filters of the tapped config are copied into named extras.
                    Intent intent = new Intent(AppUtils.getContext(), CurriculumNewActivity.class);
                    intent.putExtra("SubjectType", courseConfig.Searcher.SubjectType);
                    intent.putExtra("TaocanType", courseConfig.Searcher.TaocanType);
                    intent.putExtra("ProductsCourseType", courseConfig.Searcher.ProductsCourseType);
                    intent.putExtra("ProOrder", courseConfig.Searcher.ProOrder);
                    intent.putExtra("ProductsTypes", courseConfig.Searcher.ProductsTypes);
                    context.startActivity(intent);

                }
            });
        }

        return convertView;
    }

    /**
     * Does not notify the grid; passing null or an empty list switches getCount to the course
     * configs.
     */
    public void setModules(List<AppConfigBean.Data.Modules> modules) {
        this.modules = modules;
    }

    /**
     * Used only while no modules are set; does not notify the grid.
     */
    public void setCourseConfigs(ArrayList<CourseAllBean.CourseAllData.CourseConfig> courseConfigs) {
        this.courseConfigs = courseConfigs;
    }
}
