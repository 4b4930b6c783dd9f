/*
 * Lists speech options for one synthesizer parameter, picked by type as an index into PARAMETERS,
 * and highlights the row whose value equals the synthesizer's setting read in setData. A click
 * goes to the registered listener with the row's position at click time and the type, so the
 * listener must be set before any row is tapped. setData itself does not refresh the list.
 */
package cn.miteren.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.miteren.interf.OnLiveRecyclerViewItemClickListener;
import cn.miteren.utils.AppUtils;

import com.huazhike.topicsstudy.R;
import com.iflytek.cloud.SpeechSynthesizer;

/**
 * The rows of a speech option list ({label, value}, the last one {label} only). The row whose value
 * the synthesizer holds now is marked; a click gives its position and the list's type (0 voice,
 * 1 speed, 2 volume).
 */
public class VoiceSettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Indexed by type: 0 voice_name, 1 speed, 2 volume; any other type throws in setData.
     */
    private static final String[] PARAMETERS = {"voice_name", "speed", "volume"};

    private String[][] options = new String[0][];
    private String current;
    private int type;
    private OnLiveRecyclerViewItemClickListener itemClickListener;

    public VoiceSettingAdapter(Context context) {
    }

    public void setData(String[][] options, SpeechSynthesizer synthesizer, int type) {
        this.options = options;
        this.type = type;
        // Read only here, so a later change to the parameter shows only after setData runs again.
        current = synthesizer.getParameter(PARAMETERS[type]);
    }

    public void setOnItemClickListener(OnLiveRecyclerViewItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = AppUtils.inflate(R.layout.item_voice_setting);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The inflated row is cast to TextView, so item_voice_setting's root must be a TextView.
        TextView name = (TextView) holder.itemView;
        String[] option = options[position];
        name.setText(option[0]);
        // A row with only a label is never marked; e.g. with current "50", {"Fast", "50"} is
        // marked and {"Custom"} is not.
        boolean marked = option.length > 1 && option[1].equals(current);
        name.setTextColor(marked ? AppUtils.getColor(R.color.colorAccount) : Color.parseColor("#444444"));
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition gives the row's position when it is clicked, not when it was
                // bound; it is passed as the itemData argument.
                itemClickListener.onLiveItemClick(v, holder.getAdapterPosition(), type);
            }
        });
    }

    @Override
    public int getItemCount() {
        return options.length;
    }
}
