/*
 * Binds app modules to a RecyclerView, one padded icon-and-title cell each, using the same cell
 * layout as the module grid. A tap on a cell passes that module's action to ModuleActionUtils.
 * setModules only swaps the list, so callers must notify the adapter afterwards.
 */
package cn.miteren.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.miteren.bean.AppConfigBean;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.ModuleActionUtils;

import com.bumptech.glide.Glide;
import com.huazhike.topicsstudy.R;

import java.util.ArrayList;
import java.util.List;

public class ModuleRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<AppConfigBean.Data.Modules> modules;

    public ModuleRecyclerAdapter(Context context) {
        this.context = context;
        modules = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every cell uses the same layout.
        View v = AppUtils.inflate(R.layout.item_module_app);
        return new ModuleRecyclerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // onCreateViewHolder creates only ModuleRecyclerViewHolder, so this check always passes
        // here and only guards the cast.
        if(holder instanceof ModuleRecyclerViewHolder){
            final ModuleRecyclerViewHolder viewHolder = (ModuleRecyclerViewHolder) holder;

            // Padding of 25 dp at the sides and 30 dp at the top and bottom is reapplied on each
            // bind, making these cells larger than the grid's.
            viewHolder.rootLayout.setPadding(AppUtils.dip2px(25.0), AppUtils.dip2px(30.0),AppUtils.dip2px(25.0),AppUtils.dip2px(30.0));

            final AppConfigBean.Data.Modules module = modules.get(position);
            // Icons are 55 dp square, larger than the grid's 50 dp.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dip2px(55.0), AppUtils.dip2px(55.0));
            params.gravity = Gravity.CENTER;
            viewHolder.icon.setLayoutParams(params);
            Glide.with(AppUtils.getContext()).load(module.Ico).into(viewHolder.icon);
            viewHolder.title.setText(module.Title + "");

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ModuleActionUtils.handleAction(module.ModuleAction);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // A null list yields 0, so setModules(null) empties the view and does not fail the count.
        if(modules != null && modules.size() > 0) return modules.size();
        else return 0;
    }

    public void setModules(List<AppConfigBean.Data.Modules> modules) {
        this.modules = modules;
    }

    /**
     * Looks up the root, icon and title once for each created cell.
     */
    class ModuleRecyclerViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView title;
        public LinearLayout rootLayout;

        public ModuleRecyclerViewHolder(View itemView) {
            super(itemView);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.module_rootviewll);
            icon = (ImageView) itemView.findViewById(R.id.module_imageview);
            title = (TextView) itemView.findViewById(R.id.module_title);
        }
    }
}
