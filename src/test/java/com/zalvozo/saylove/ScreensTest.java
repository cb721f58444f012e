/*
 * Covers the screens reached from Talk besides notes: both quizzes, the theory page, the meet
 * tips, the relation stages, the bottom navigation and the achievement page. Views are driven with
 * performClick and their texts read back, and the open helper builds each next activity from the
 * intent the previous one started, so navigation is checked as an intent chain. The persistent
 * "relation" and "days" files are seeded or read through FileHelper, which shares the activities'
 * application context.
 */
package com.zalvozo.saylove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private final FileHelper files = new FileHelper(RuntimeEnvironment.getApplication());

    private static TalkActivity talk() {
        return Robolectric.buildActivity(TalkActivity.class).setup().get();
    }

    /** Taps view id on from and starts the activity it asked for, which must be of type. */
    private static <T extends Activity> T open(Activity from, int id, Class<T> type) {
        // performClick runs the listener at once, so the started intent can be read right after.
        from.findViewById(id).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Each click toggles a box, so ticking the same id twice unticks it.
     */
    private static void tick(Activity activity, int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
        }
    }

    @Test
    public void examVerdictFollowsTickCountAndUpCloses() {
        ExamActivity exam = open(talk(), R.id.img_score, ExamActivity.class);
        // With no box ticked the lowest verdict shows; every verdict begins with a newline.
        assertEquals("\n目前她对你兴趣不大，努力吧！", text(exam, R.id.text_tip));
        tick(exam, R.id.check_1, R.id.check_2);
        assertEquals("\n她对你有好感，调侃你自己，制造点轻松氛围。", text(exam, R.id.text_tip));
        // Two or three ticks give the middle verdict and four the top one; unticking check_7 shows
        // the verdict follows the current count downward as well.
        tick(exam, R.id.check_3, R.id.check_7);
        assertEquals("\n好感度很高，可以逗逗她，气气她。", text(exam, R.id.text_tip));
        tick(exam, R.id.check_7);
        assertEquals("\n她对你有好感，调侃你自己，制造点轻松氛围。", text(exam, R.id.text_tip));

        shadowOf(exam).clickMenuItem(android.R.id.home);
        assertTrue(exam.isFinishing());
    }

    @Test
    public void theoryShowsItsTextAndUpCloses() {
        TalkActivity talk = talk();
        TheoryActivity theory = open(talk, R.id.img_theory, TheoryActivity.class);
        assertFalse(talk.isFinishing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.theory),
                text(theory, R.id.txt_theory_content));
        shadowOf(theory).clickMenuItem(android.R.id.home);
        assertTrue(theory.isFinishing());
    }

    @Test
    public void meetImagesShowOneTipEachAndExamOpens() {
        MeetActivity meet = Robolectric.buildActivity(MeetActivity.class).setup().get();
        // Each image fills its own text view and empties the one shown before, so one tip shows at
        // a time.
        tick(meet, R.id.img_meet_theory);
        assertTrue(text(meet, R.id.txt_theory).startsWith("9小时效应"));
        tick(meet, R.id.img_meet_place);
        assertEquals("", text(meet, R.id.txt_theory));
        assertTrue(text(meet, R.id.txt_place).startsWith("郊游"));
        tick(meet, R.id.img_meet_cloth);
        assertEquals("", text(meet, R.id.txt_place));
        assertTrue(text(meet, R.id.txt_cloth).startsWith("其实衣着上"));

        MeetExamActivity exam = open(meet, R.id.img_meet_exam, MeetExamActivity.class);
        assertFalse(meet.isFinishing());
        // Verdicts step with the count: 0 ticks give the lowest, 1 the next, 3 the next and 5 the
        // top.
        assertEquals("\n目前她对你兴趣不大，很遗憾！", text(exam, R.id.txt_meetExam_result));
        tick(exam, R.id.check_8);
        assertEquals("\n她开始关注你了，再接再厉，幽默点，你要逗她笑！", text(exam, R.id.txt_meetExam_result));
        tick(exam, R.id.check_1, R.id.check_2);
        assertEquals("\n她对你有好感，跟她分享更多，你的故事，你的感受，真实的！", text(exam, R.id.txt_meetExam_result));
        tick(exam, R.id.check_3, R.id.check_4);
        assertEquals("\n好感度很高，建议表白！", text(exam, R.id.txt_meetExam_result));

        // Three ticks then a recreate check that the boxes and verdict survive a configuration
        // change; unticking two afterwards gives the one-tick verdict, so the restored count is
        // right.
        ActivityController<MeetExamActivity> turned = Robolectric.buildActivity(MeetExamActivity.class).setup();
        tick(turned.get(), R.id.check_2, R.id.check_5, R.id.check_6);
        turned.recreate();
        assertEquals("\n她对你有好感，跟她分享更多，你的故事，你的感受，真实的！", text(turned.get(), R.id.txt_meetExam_result));
        tick(turned.get(), R.id.check_5, R.id.check_6);
        assertEquals("\n她开始关注你了，再接再厉，幽默点，你要逗她笑！", text(turned.get(), R.id.txt_meetExam_result));
    }

    @Test
    public void relationStagesStayWithinBoundsAndBoxesAreSavedAndRestored() throws Exception {
        RelationActivity relation = Robolectric.buildActivity(RelationActivity.class).setup().get();
        // With no "relation" file the first stage shows.
        assertEquals("你们还不认识", text(relation, R.id.txt_top));
        tick(relation, R.id.button);
        assertEquals("0|0|0|0", files.read("relation"));
        // Four presses of img_down from stage 0 stop at 3, the last stage.
        tick(relation, R.id.img_down, R.id.img_down, R.id.img_down, R.id.img_down);
        assertEquals("恭喜你，表白成功！", text(relation, R.id.txt_top));
        assertEquals("3|0|0|0", files.read("relation"));

        tick(relation, R.id.button);
        tick(relation, R.id.check_1, R.id.check_3);
        // The file holds the stage, then one 0-or-1 digit per box from check_1 to check_3; the
        // press before the ticks left stage 3 at 2 and cleared the boxes.
        assertEquals("2|1|0|1", files.read("relation"));
        relation = Robolectric.buildActivity(RelationActivity.class).setup().get();
        assertEquals("你们已经是暧昧关系了", text(relation, R.id.txt_top));
        assertTrue(((CheckBox) relation.findViewById(R.id.check_1)).isChecked());
        assertFalse(((CheckBox) relation.findViewById(R.id.check_2)).isChecked());
        assertTrue(((CheckBox) relation.findViewById(R.id.check_3)).isChecked());

        tick(relation, R.id.button);
        assertEquals("1|0|0|0", files.read("relation"));
        assertFalse(((CheckBox) relation.findViewById(R.id.check_1)).isChecked());
        // With stage 1 stored, Talk shows the same first tip as when no "relation" file exists.
        assertTrue(text(talk(), R.id.txt_tip).contains("刚路过一家新开的甜品店"));
    }

    @Test
    public void bottomNavigationOpensEachTabAndLeavingATabFinishesIt() {
        TalkActivity talk = talk();
        open(talk, R.id.navigation_meat, MeetActivity.class);
        open(talk, R.id.navigation_relation, RelationActivity.class);
        AchievementActivity more = open(talk, R.id.navigation_more, AchievementActivity.class);
        assertFalse(talk.isFinishing());

        MeetActivity meet = open(more, R.id.navigation_meat, MeetActivity.class);
        assertTrue(more.isFinishing());
        RelationActivity relation = open(meet, R.id.navigation_relation, RelationActivity.class);
        assertTrue(meet.isFinishing());
        open(relation, R.id.navigation_more, AchievementActivity.class);
        assertTrue(relation.isFinishing());

        relation = Robolectric.buildActivity(RelationActivity.class).setup().get();
        // From a tab, the Talk tab only finishes that tab and starts nothing, so the Talk beneath
        // shows again.
        relation.findViewById(R.id.navigation_talk).performClick();
        assertTrue(relation.isFinishing());
        assertNull(shadowOf(relation).getNextStartedActivity());
    }

    @Test
    public void achievementCountsDaysSinceTheStoredFirstDay() throws Exception {
        // A first day 35 days back counts as day 36, so the first day itself counts as one.
        Calendar first = Calendar.getInstance();
        first.add(Calendar.DAY_OF_MONTH, -35);
        // "days" holds the first day as yyyyMMdd, the format Talk writes on a first start.
        files.save("days", new SimpleDateFormat("yyyyMMdd").format(first.getTime()));
        AchievementActivity more = Robolectric.buildActivity(AchievementActivity.class).setup().get();
        assertEquals("我们已经陪伴你36天了，衷心希望你有所收获，祝你好运。", text(more, R.id.txt_tip));
    }

    @Test
    public void shareHandsTheShareTextToAndroid() throws Exception {
        AchievementActivity more = open(talk(), R.id.navigation_more, AchievementActivity.class);
        more.findViewById(R.id.img_share).performClick();
        // The share button's ACTION_SEND intent is recorded, not shown, so its action and text can
        // be read back.
        Intent share = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("表白助手，追女生的好帮手。百度手机助手搜索'表白助手'即可下载，一起来追她吧。",
                share.getStringExtra(Intent.EXTRA_TEXT));
        // the share SDK's callback screen is registered
        assertEquals(WBShareActivity.class.getName(), more.getPackageManager()
                .getActivityInfo(new ComponentName(more, WBShareActivity.class), 0).name);
    }
}
