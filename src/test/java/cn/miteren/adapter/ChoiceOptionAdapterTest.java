/*
 * Robolectric tests of ChoiceOptionAdapter rows in a ListView hosted by a SelfContentActivity.
 * Each row shows a letter, and its option either as HTML text or, for an image tag, as an image.
 * The letter's text, colour and background follow the chosen answer, whether the answer is
 * revealed, the question type, and the night mode and text size stored in preferences. Backgrounds
 * are compared by pixels through TestSupport.shows.
 */
package cn.miteren.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.huazhike.topicsstudy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import cn.miteren.TestSupport;
import cn.miteren.activity.SelfContentActivity;
import cn.miteren.bean.Options;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.SpUtils;

@RunWith(RobolectricTestRunner.class)
public class ChoiceOptionAdapterTest {

    /**
     * The ids that chosen letters' backgrounds are compared against.
     */
    private static final int RIGHT = com.star.masklibrary.R.attr.actionOverflowButtonStyle;
    private static final int WRONG = com.star.masklibrary.R.attr.actionModeStyle;

    /**
     * Any activity serves as host and context. A new one is built for each test.
     */
    private final Activity activity = Robolectric.buildActivity(SelfContentActivity.class).setup().get();
    private ListView list;

    private static Options option(String name, String content, int isRight) {
        Options option = new Options();
        option.Name = name;
        option.Content = content;
        option.IsRight = isRight;
        return option;
    }

    private void show(ChoiceOptionAdapter adapter) {
        list = TestSupport.list(activity, adapter);
    }

    private TextView letter(int row) {
        return list.getChildAt(row).findViewById(R.id.choice_problem);
    }

    /**
     * The letters come from the row position, not from Name: options named 0, 1 and C still show
     * A, B and C. Options A and C are right (IsRight 1) and B is wrong.
     */
    private ChoiceOptionAdapter question(String answer, boolean revealed, int type) {
        return new ChoiceOptionAdapter(Arrays.asList(
                option("0", "<p>资产</p>", 1),
                option("1", "<img src=\"http://127.0.0.1/option.png\"/>", 0),
                option("C", "负债", 1)), answer, revealed, type);
    }

    @Test
    public void showsTheOptionsAndMarksTheAnswerChosen() {
        // The content text size is read from testSize in sp, so 20 sp becomes 20 times
        // scaledDensity pixels.
        SpUtils.put(AppUtils.getContext(), "testSize", 20f);
        // Answer "false" names no option, so every row keeps its plain day background and dark
        // letter.
        ChoiceOptionAdapter adapter = question("false", false, 1);
        show(adapter);
        assertEquals("A", letter(0).getText().toString());
        assertEquals("B", letter(1).getText().toString());
        assertEquals("C", letter(2).getText().toString());
        TextView content = list.getChildAt(0).findViewById(R.id.choice_problem_content);
        assertEquals("资产", content.getText().toString().trim());
        assertEquals(20f * activity.getResources().getDisplayMetrics().scaledDensity, content.getTextSize(), 0.01f);
        // Option 1 is only an image tag, so its row hides the text and shows the image view.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.choice_problem_content).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.choice_problem_image).getVisibility());
        assertEquals(Color.parseColor("#111111"), letter(0).getCurrentTextColor());
        assertTrue(TestSupport.shows(letter(0).getBackground(), R.drawable.choice_test_bg));

        // After changing the answer, the list is notified and laid out again so that the rows are
        // rebuilt.
        adapter.setAnswer("1");
        adapter.notifyDataSetChanged();
        TestSupport.layout(list);
        // With the answer unrevealed, row 1's letter is emptied and its background shows the WRONG
        // picture, while row 0 keeps its letter.
        assertEquals("", letter(1).getText().toString());
        assertTrue(TestSupport.shows(letter(1).getBackground(), WRONG));
        assertEquals("A", letter(0).getText().toString());

        // Revealing the answer brings back row 1's letter, with the choice_only_select background.
        adapter.setAnswerRevealed(true);
        adapter.notifyDataSetChanged();
        TestSupport.layout(list);
        assertEquals("B", letter(1).getText().toString());
        assertTrue(TestSupport.shows(letter(1).getBackground(), R.drawable.choice_only_select));
    }

    @Test
    public void multipleChoiceMarksTheChosenLettersAtNight() {
        // With night mode set, type 2 and answer AB, chosen A (right) shows RIGHT and chosen B
        // (wrong) shows WRONG. Unchosen C gets the night background and grey text.
        SpUtils.put(AppUtils.getContext(), "changemode", "night");
        show(question("AB", false, 2));
        assertTrue(TestSupport.shows(letter(0).getBackground(), RIGHT));
        assertTrue(TestSupport.shows(letter(1).getBackground(), WRONG));
        assertTrue(TestSupport.shows(letter(2).getBackground(), R.drawable.choice_test_night_mul_bg));
        assertEquals(Color.parseColor("#a6a6a6"), letter(2).getCurrentTextColor());

        // With type 3 and the answer revealed, chosen A gets check_select_bg, chosen C gets a
        // white letter, and unchosen B keeps the night background.
        show(question("AC", true, 3));
        assertTrue(TestSupport.shows(letter(0).getBackground(), R.drawable.check_select_bg));
        assertEquals(Color.WHITE, letter(2).getCurrentTextColor());
        assertTrue(TestSupport.shows(letter(1).getBackground(), R.drawable.choice_test_night_mul_bg));
    }
}
