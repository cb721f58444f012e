/*
 * Tests Talk, the start screen, which shows one chat tip at a time chosen by the stored talk state
 * and relation stage. Tests seed the "talk", "note" and "relation" files through FileHelper before
 * building the activity, press the arrows, state menu and tip view, then read the views,
 * clipboard, toasts and files.
 */
package com.zalvozo.saylove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class TalkActivityTest {

    /**
     * Shown after the last matching tip, between the end of the list and the wrap back to its
     * start.
     */
    private static final String NO_MORE = "没有更多建议了，再翻翻看吧。";

    private final FileHelper files = new FileHelper(RuntimeEnvironment.getApplication());

    private static TalkActivity start() {
        return Robolectric.buildActivity(TalkActivity.class).setup().get();
    }

    private static String tip(TalkActivity talk) {
        return ((TextView) talk.findViewById(R.id.txt_tip)).getText().toString();
    }

    private static void click(TalkActivity talk, int id) {
        talk.findViewById(id).performClick();
    }

    private static int stateIcon(TalkActivity talk) {
        // Compares the resource id the icon was loaded from rather than the drawables themselves.
        return shadowOf(((ImageView) talk.findViewById(R.id.img_state)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void firstStartShowsFirstMatchingTipAndStoresToday() throws Exception {
        TalkActivity talk = start();

        assertEquals("\n    我: 刚路过一家新开的甜品店，突然想起你说过爱吃甜的（分享生活里的小事，让她知道你记得她说过的话）\n"
                + "    女孩: 在哪里呀？好吃吗（她好奇了，话题就打开了）\n"
                + "    我: 还没吃过，等我先去试试毒再告诉你（留个悬念，为下次聊天埋下伏笔）", tip(talk));
        // A first start stores today in "days" as yyyyMMdd.
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), files.read("days"));
    }

    @Test
    public void leftAndRightStepThroughMatchingTipsAndWrap() {
        TalkActivity talk = start();

        // By default two tips match: right goes tip 1, tip 2, the end text, then back to tip 1;
        // left walks the same cycle backwards.
        click(talk, R.id.txt_right);
        assertTrue(tip(talk).contains("今天遇到一件特别好笑的事"));
        click(talk, R.id.txt_right);
        assertEquals("\n" + NO_MORE, tip(talk));
        click(talk, R.id.txt_right);
        assertTrue(tip(talk).contains("刚路过一家新开的甜品店"));
        click(talk, R.id.txt_left);
        assertEquals("\n" + NO_MORE, tip(talk));
        click(talk, R.id.txt_left);
        assertTrue(tip(talk).contains("今天遇到一件特别好笑的事"));
    }

    @Test
    public void stateMenuSavesStateChangesIconAndTipAndIsKept() throws Exception {
        TalkActivity talk = start();
        assertEquals(R.drawable.talk_state_begin, stateIcon(talk));

        click(talk, R.id.img_state);
        // The state menu is a popup window whose content is a ListView.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Position 3 is stored as "9", so the file holds a state code, not the menu position.
        menu.performItemClick(null, 3, 3);   // 邀约

        assertEquals("9", files.read("talk"));
        assertEquals(R.drawable.talk_state_invite, stateIcon(talk));
        assertTrue(tip(talk).contains("周末新上映的那部电影好像不错"));

        TalkActivity again = start();
        assertEquals(R.drawable.talk_state_invite, stateIcon(again));
        assertTrue(tip(again).contains("周末新上映的那部电影好像不错"));
    }

    @Test
    public void tappingTheTipCopiesItsFirstLineWithAToastButNotTheNoMoreText() {
        TalkActivity talk = start();
        ClipboardManager clipboard = (ClipboardManager) talk.getSystemService(Context.CLIPBOARD_SERVICE);

        click(talk, R.id.txt_tip);
        assertEquals("刚路过一家新开的甜品店，突然想起你说过爱吃甜的", clipboard.getPrimaryClip().getItemAt(0).getText());
        assertEquals("文字已经复制到剪贴板，祝你好运！", ShadowToast.getTextOfLatestToast());

        click(talk, R.id.txt_left);
        click(talk, R.id.txt_tip);
        // Only the first tap toasts; tapping the end text copies nothing.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void notesAreTipsInStartAndOngoingStatesOnly() throws Exception {
        // In state 2 a saved note shows as the third entry; in state 3 that slot is the end text.
        files.save("note", "约她看日出|");
        files.save("talk", "2");
        TalkActivity talk = start();
        click(talk, R.id.txt_right);
        click(talk, R.id.txt_right);
        assertEquals("\n    我: 约她看日出（用自己的真实状态和感受才能真正打动女孩啊）", tip(talk));

        files.save("talk", "3");
        talk = start();
        click(talk, R.id.txt_right);
        click(talk, R.id.txt_right);
        assertEquals("\n" + NO_MORE, tip(talk));
    }

    @Test
    public void storedRelationStageChangesWhichTipsMatch() throws Exception {
        files.save("relation", "0|0|0|0");
        // Stage 0 selects a different first tip from the default start.
        assertTrue(tip(start()).contains("你好，我是昨天聚会上坐你旁边的那个人"));
    }
}
