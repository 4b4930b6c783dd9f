/*
 * Drives the three-level zone picker popup: each test hands it a tree of AreaList nodes, shows it,
 * turns pickers as a user would and presses confirm, then checks the joined name and id passed to
 * the select callback. The pickers are linked, so turning an upper one reloads those below it. A
 * level with nothing under it shows a dash placeholder, and the id confirmed is that of the
 * deepest real level chosen. JUnit builds a new instance for each test, so every test starts with
 * a fresh activity, popup and callback list.
 */
package cn.miteren.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.NumberPicker;

import com.huazhike.topicsstudy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.miteren.activity.SelfContentActivity;
import cn.miteren.bean.AreaList;

@RunWith(RobolectricTestRunner.class)
public class SelectZonePopupTest {

    private final Activity activity = Robolectric.buildActivity(SelfContentActivity.class).setup().get();
    private final SelectZonePopup popup = new SelectZonePopup(activity);
    /**
     * Each confirm appends one [text, id] pair, and the helpers read only the last one.
     */
    private final List<Object[]> selected = new ArrayList<>();

    private static AreaList area(int id, String name, AreaList... children) {
        AreaList area = new AreaList();
        area.Id = id;
        area.Name = name;
        // No children is stored as null here; one test sets an empty list instead, to cover that
        // form as well.
        area.Chirldren = children.length == 0 ? null : Arrays.asList(children);
        return area;
    }

    private SelectZoneNumberPicker picker(int id) {
        return popup.getContentView().findViewById(id);
    }

    /** Turns a picker to the value as the user would, which tells its listener if it has one. */
    private void choose(int pickerId, int value) throws Exception {
        NumberPicker picker = picker(pickerId);
        int old = picker.getValue();
        picker.setValue(value);
        // NumberPicker.setValue does not notify the change listener, so the listener is read from
        // the framework's private field and called with the old and new values, as a scroll would.
        java.lang.reflect.Field listener = NumberPicker.class.getDeclaredField("mOnValueChangeListener");
        listener.setAccessible(true);
        NumberPicker.OnValueChangeListener told = (NumberPicker.OnValueChangeListener) listener.get(picker);
        if (told != null) told.onValueChange(picker, old, value);
    }

    private void open() {
        // Province 1 has city 11, with districts 111 and 112, and city 12, with none. Province 2
        // has no cities. Province 3's name holds a hyphen, which the confirmed text is expected to
        // drop.
        popup.setZones(Arrays.asList(
                area(1, "广东省", area(11, "广州市", area(111, "天河区"), area(112, "越秀区")), area(12, "东莞市")),
                area(2, "香港"),
                area(3, "新疆-维吾尔自治区", area(31, "乌鲁木齐市", area(311, "天山区")))));
        popup.setOnSelectTextClick((text, id) -> selected.add(new Object[]{text, id}));
        popup.showAt(activity.getWindow().getDecorView());
    }

    private void confirm(String name, int id) {
        popup.getContentView().findViewById(R.id.select_zone_confirm).performClick();
        // Reads the last callback entry, so a confirm that called nothing fails here with an index
        // error rather than an assertion.
        assertEquals(name, selected.get(selected.size() - 1)[0]);
        assertEquals(id, selected.get(selected.size() - 1)[1]);
        assertFalse(popup.isShowing());
    }

    @Test
    public void picksAProvinceAndCityAndConfirmsTheirNameAndId() throws Exception {
        open();
        assertArrayEquals(new String[]{"广东省", "香港", "新疆-维吾尔自治区"}, picker(R.id.numberpicker).getDisplayedValues());
        assertArrayEquals(new String[]{"广州市", "东莞市"}, picker(R.id.numberpicker2).getDisplayedValues());
        assertArrayEquals(new String[]{"天河区", "越秀区"}, picker(R.id.numberpicker3).getDisplayedValues());

        // City index 1 is city 12, which has no districts, so the district picker falls back to
        // four dashes and the id confirmed is the city's, 12.
        choose(R.id.numberpicker2, 1);
        assertArrayEquals(new String[]{"----"}, picker(R.id.numberpicker3).getDisplayedValues());
        confirm("广东省东莞市", 12);
    }

    @Test
    public void theIdIsTheDeepestLevelChosen() throws Exception {
        open();
        // Only the district picker is turned, to index 1 under the default city 11, which gives
        // district 112.
        choose(R.id.numberpicker3, 1);
        confirm("广东省广州市越秀区", 112);

        popup.showAt(activity.getWindow().getDecorView());
        choose(R.id.numberpicker, 1);
        // With no cities the district level shows three dashes, unlike the four it shows when only
        // districts are missing.
        assertArrayEquals(new String[]{"----"}, picker(R.id.numberpicker2).getDisplayedValues());
        assertArrayEquals(new String[]{"---"}, picker(R.id.numberpicker3).getDisplayedValues());
        confirm("香港", 2);

        popup.showAt(activity.getWindow().getDecorView());
        choose(R.id.numberpicker, 2);
        // Turning to province 3 puts the city picker at its first entry, so 311 is confirmed, with
        // the hyphen removed from the text.
        assertEquals(0, picker(R.id.numberpicker2).getValue());
        confirm("新疆维吾尔自治区乌鲁木齐市天山区", 311);
    }

    @Test
    public void aFirstProvinceWithoutCitiesAndACityWithoutDistrictsStillConfirm() throws Exception {
        AreaList city = area(41, "澳门半岛");
        // An empty children list, not null, must also count as having no districts.
        city.Chirldren = new ArrayList<>();
        popup.setZones(Arrays.asList(area(2, "香港"), area(4, "澳门", city)));
        popup.setOnSelectTextClick((text, id) -> selected.add(new Object[]{text, id}));
        popup.showAt(activity.getWindow().getDecorView());
        assertArrayEquals(new String[]{"----"}, picker(R.id.numberpicker2).getDisplayedValues());
        confirm("香港", 2);

        popup.showAt(activity.getWindow().getDecorView());
        choose(R.id.numberpicker, 1);
        // The empty district list adds no level, so the id is the city's, 41.
        confirm("澳门澳门半岛", 41);
    }

    @Test
    public void dismissingCallsNothingAndOnlyTheFirstTreeIsTaken() {
        open();
        // A second tree given after the first is not taken: the province picker still holds the
        // three entries of the first.
        popup.setZones(Arrays.asList(area(9, "其他")));
        assertEquals(3, picker(R.id.numberpicker).getDisplayedValues().length);

        // Both the dismiss text and a tap on the root view close the popup without calling the
        // select callback.
        popup.getContentView().findViewById(R.id.select_zone_dimiss_tv).performClick();
        assertFalse(popup.isShowing());
        popup.showAt(activity.getWindow().getDecorView());
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.zone_select_rootview).performClick();
        assertFalse(popup.isShowing());
        assertTrue(selected.isEmpty());
    }
}
