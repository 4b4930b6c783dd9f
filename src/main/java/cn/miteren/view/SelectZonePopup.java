/*
 * Drives a three-level cascading region chooser in a full-screen popup. A list of AreaList nodes
 * gives the province names, each node's Chirldren gives its cities, and each city's Chirldren
 * gives its districts. populate fills all three pickers from the first province and its first
 * city. The province picker's listener refills cities and districts, and the city picker's
 * listener refills districts using the province index stored last. Confirm joins the three shown
 * names, finds the id of the deepest real level, hands both to the OnSelectTextClick listener and
 * closes the popup.
 */
package cn.miteren.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import cn.miteren.bean.AreaList;
import cn.miteren.interf.OnSelectTextClick;

import com.huazhike.topicsstudy.R;

import java.util.List;

/**
 * 地区选择pop
 */
public class SelectZonePopup extends PopupWindow implements View.OnClickListener {
    private SelectZoneNumberPicker provincePicker;
    private SelectZoneNumberPicker cityPicker;
    private SelectZoneNumberPicker districtPicker;
    private View contentView;
    private List<AreaList> zoneList;
    /**
     * These name arrays match what each picker shows, so a picker's value indexes straight into
     * them on confirm. A level without children holds a single dash placeholder.
     */
    private String[] provinceNames;
    private String[] cityNames;
    private String[] districtNames;
    private OnSelectTextClick selectListener;
    private LinearLayout zoneLayout;
    /**
     * Province chosen last through the picker. The city listener reads it to find the city list,
     * and it starts at 0 to match the province populate shows first.
     */
    private int provinceIndex = 0;

    public SelectZonePopup(Context context) {
        super();
        contentView = View.inflate(context, R.layout.item_select_zone, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        provincePicker = (SelectZoneNumberPicker) contentView.findViewById(R.id.numberpicker);
        cityPicker = (SelectZoneNumberPicker) contentView.findViewById(R.id.numberpicker2);
        districtPicker = (SelectZoneNumberPicker) contentView.findViewById(R.id.numberpicker3);
        zoneLayout = (LinearLayout) contentView.findViewById(R.id.zone_select_ll);
        // Tapping the background root or the dismiss text only closes the popup; the confirm
        // button is the only path that reports a selection.
        contentView.findViewById(R.id.select_zone_dimiss_tv).setOnClickListener(this);
        contentView.findViewById(R.id.zone_select_rootview).setOnClickListener(this);
        contentView.findViewById(R.id.select_zone_confirm).setOnClickListener(this);

        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                provinceIndex = newVal;
                updateCities(newVal);
            }
        });
        cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                // Example: with provinceIndex 2 and new city value 1, districts are rebuilt from
                // the second city of the third province.
                updateDistricts(zoneList.get(provinceIndex).Chirldren.get(newVal));
            }
        });
    }

    public void showAt(View rootView) {
        showAsDropDown(rootView);
    }

    public void setZones(List<AreaList> zones) {
        // Zones are taken only once. Later calls are ignored while a list is held, so the pickers
        // keep the first data set.
        if (zoneList == null) {
            this.zoneList = zones;
            populate();
        }
    }

    public void populate() {
        if (zoneList != null && zoneList.size() > 0) {
            provinceNames = new String[zoneList.size()];
            for (int i = 0; i < zoneList.size(); i++) {
                provinceNames[i] = zoneList.get(i).Name;
            }
            updateCities(0);
            if (zoneList.get(0).Chirldren != null && zoneList.get(0).Chirldren.size() > 0) {
                updateDistricts(zoneList.get(0).Chirldren.get(0));
            }
        }
        // provinceNames stays null when no list or an empty list was given, and then the province
        // picker is left untouched.
        if (provinceNames != null) {
            provincePicker.setMyselfDisplayedValues(provinceNames);
        }
    }

    public void updateCities(int index) {
        // Cleared first so that the null check below tells whether this province has any cities.
        cityNames = null;
        if (zoneList.get(index).Chirldren != null && zoneList.get(index).Chirldren.size() > 0) {
            cityNames = new String[zoneList.get(index).Chirldren.size()];
            for (int i = 0; i < zoneList.get(index).Chirldren.size(); i++) {
                cityNames[i] = zoneList.get(index).Chirldren.get(i).Name;
            }
        }

        if (cityNames != null) {
            cityPicker.setMyselfDisplayedValues(cityNames);
            updateDistricts(zoneList.get(index).Chirldren.get(0));
        } else {
            // A province with no cities gets one placeholder row in both lower pickers, so their
            // values stay 0 and the array lookups on confirm stay in range.
            cityNames = new String[1];
            cityNames[0] = "----";
            cityPicker.setMyselfDisplayedValues(cityNames);
            districtNames = new String[1];
            districtNames[0] = "---";
            districtPicker.setMyselfDisplayedValues(districtNames);
        }

    }

    public void updateDistricts(AreaList areaList) {
        // A city without districts likewise gets a single placeholder row, so the district value
        // always has a name to index.
        districtNames = null;
        if (areaList.Chirldren != null && areaList.Chirldren.size() > 0) {
            districtNames = new String[areaList.Chirldren.size()];
            for (int i = 0; i < areaList.Chirldren.size(); i++) {
                districtNames[i] = areaList.Chirldren.get(i).Name;
            }
        }
        if (districtNames != null) {
            districtPicker.setMyselfDisplayedValues(districtNames);
        } else {
            districtNames = new String[1];
            districtNames[0] = "----";
            districtPicker.setMyselfDisplayedValues(districtNames);
        }

    }

    public void setOnSelectTextClick(OnSelectTextClick listener) {
        selectListener = listener;
    }

    public void clearSelection() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zone_select_rootview:
            case R.id.select_zone_dimiss_tv:
                dismiss();
                break;
            case R.id.select_zone_confirm:
                try {

                    int cid = -1;
                    // Each picker value indexes its own name array. Stripping every '-' afterwards
                    // removes the placeholder rows, so a province without cities yields just its
                    // own name, though any dashes inside real names are removed too.
                    String zoneStr = provinceNames[provincePicker.getValue()] + cityNames[cityPicker.getValue()] + districtNames[districtPicker.getValue()];
                    zoneStr = zoneStr.replaceAll("-", "");
                    // cid is the deepest selected level: the province id when there are no cities,
                    // the city id when the city has no districts, otherwise the district id.
                    if (zoneList.get(provincePicker.getValue()).Chirldren != null && zoneList.get(provincePicker.getValue()).Chirldren.size() > 0) {
                        List<AreaList> districts = zoneList.get(provincePicker.getValue()).Chirldren.get(cityPicker.getValue()).Chirldren;
                        if (districts == null || districts.size() == 0) {
                            cid = zoneList.get(provincePicker.getValue()).Chirldren.get(cityPicker.getValue()).Id;
                        } else {
                            cid = zoneList.get(provincePicker.getValue()).Chirldren.get(cityPicker.getValue()).Chirldren.get(districtPicker.getValue()).Id;
                        }
                    } else {
                        cid = zoneList.get(provincePicker.getValue()).Id;
                    }

                    // Any exception in this branch, for example from an unset listener, is caught
                    // and ignored, and the popup then stays open.
                    selectListener.onSelectText(zoneStr, cid);
                    dismiss();
                } catch (Exception e) {
                }


                break;
            default:
                break;
        }
    }
}
