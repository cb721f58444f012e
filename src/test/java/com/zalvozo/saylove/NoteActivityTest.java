/*
 * Walks the note screens as a user would: each helper takes the intent an activity started and
 * builds the next activity from it, so control passes from Talk to the list, to the editor and
 * back as on a device. The private "note" file, read and written through FileHelper, both seeds
 * and checks state. Touch helpers feed synthetic MotionEvents straight into SideslipListView so
 * swipes and taps go through its dispatchTouchEvent.
 */
package com.zalvozo.saylove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NoteActivityTest {

    /**
     * Built on the same application context as the activities, so it sees the same private files.
     */
    private final FileHelper files = new FileHelper(RuntimeEnvironment.getApplication());

    /** Starts the activity that activity asked for last, as Android would. */
    private static <T extends Activity> T next(Activity activity, Class<T> type) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static NoteActivity openList() {
        TalkActivity talk = Robolectric.buildActivity(TalkActivity.class).setup().get();
        talk.findViewById(R.id.img_write).performClick();
        assertTrue(talk.isFinishing());
        return next(talk, NoteActivity.class);
    }

    private static void write(NoteActivity list, String text) {
        WriteActivity write = next(list, WriteActivity.class);
        ((EditText) write.findViewById(R.id.edit_txt)).setText(text);
        // Saving finishes the editor and asks for a new NoteActivity, which is not built here;
        // tests that go on build it themselves.
        shadowOf(write).clickMenuItem(R.id.action_save);
        assertTrue(write.isFinishing());
        assertEquals(NoteActivity.class.getName(), shadowOf(write).getNextStartedActivity().getComponent().getClassName());
    }

    private static SideslipListView list(NoteActivity notes) {
        return (SideslipListView) notes.findViewById(R.id.sideslipListView);
    }

    private static void touch(SideslipListView list, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // Coordinates are relative to the list, which is what SideslipListView reads with getX and
        // getY.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void tap(SideslipListView list, int row) {
        // Five pixels below the row's top lands inside that row, so pointToPosition finds it, and
        // DOWN and UP at one point make no horizontal move.
        int y = list.getChildAt(row).getTop() + 5;
        touch(list, MotionEvent.ACTION_DOWN, 20, y);
        touch(list, MotionEvent.ACTION_UP, 20, y);
        // the list reports the click once the row's pressed state has shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static void swipe(SideslipListView list, int row, int dx) {
        int y = list.getChildAt(row).getTop() + 5;
        // Starting mid-width leaves room for a 200-pixel leftward drag; the first MOVE passes the
        // slop and starts the swipe, the second sets the final offset.
        int x = list.getWidth() / 2;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        touch(list, MotionEvent.ACTION_MOVE, x + dx / 2, y);
        touch(list, MotionEvent.ACTION_MOVE, x + dx, y);
        touch(list, MotionEvent.ACTION_UP, x + dx, y);
    }

    private static String row(NoteActivity notes, int position) {
        // Reads the adapter's data rather than row views, so the check does not depend on layout.
        return (String) list(notes).getAdapter().getItem(position);
    }

    @Test
    public void writingNotesKeepsThemInFileAndListInOrder() throws Exception {
        NoteActivity notes = openList();
        // No "note" file exists yet, so the list starts empty.
        assertEquals(0, list(notes).getAdapter().getCount());

        shadowOf(notes).clickMenuItem(R.id.action_add);
        assertTrue(notes.isFinishing());
        write(notes, "第一条");
        // The list finished itself when Add was tapped, so a new one is built to start the next
        // editor.
        notes = Robolectric.buildActivity(NoteActivity.class).setup().get();
        shadowOf(notes).clickMenuItem(R.id.action_add);
        write(notes, "第二条");
        shadowOf(notes).clickMenuItem(R.id.action_add);
        write(notes, "");

        assertEquals("第一条|第二条|", files.read("note"));
        notes = Robolectric.buildActivity(NoteActivity.class).setup().get();
        assertEquals(2, list(notes).getAdapter().getCount());
        assertEquals("第一条", row(notes, 0));
        assertEquals("第二条", row(notes, 1));
    }

    @Test
    public void tappingANoteEditsItInPlaceAndUpLeavesItUnsaved() throws Exception {
        files.save("note", "a|b|c|");
        NoteActivity notes = openList();

        // Row 1 holds "b", which reaches the editor as the "txt" extra.
        tap(list(notes), 1);
        WriteActivity write = next(notes, WriteActivity.class);
        assertEquals("b", ((EditText) write.findViewById(R.id.edit_txt)).getText().toString());
        ((EditText) write.findViewById(R.id.edit_txt)).setText("b2");
        shadowOf(write).clickMenuItem(R.id.action_save);
        assertEquals("a|b2|c|", files.read("note"));

        notes = next(write, NoteActivity.class);
        tap(list(notes), 2);
        write = next(notes, WriteActivity.class);
        ((EditText) write.findViewById(R.id.edit_txt)).setText("c2");
        shadowOf(write).clickMenuItem(android.R.id.home);
        assertEquals("a|b2|c|", files.read("note"));
        assertEquals(NoteActivity.class.getName(), shadowOf(write).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void swipedRowRevealsDeleteWhichRemovesTheNote() throws Exception {
        files.save("note", "a|b|");
        NoteActivity notes = openList();
        SideslipListView list = list(notes);
        View first = list.getChildAt(0);
        View delete = first.findViewById(R.id.txtv_delete);

        // A 200-pixel leftward drag opens row 0, and the open row blocks clicks.
        swipe(list, 0, -200);
        assertEquals(delete.getWidth(), first.getScrollX());
        assertFalse(list.isAllowItemClick());
        // Tapping another row only closes the open one: isClosing blocks the click, so no editor
        // starts.
        tap(list, 1);
        assertNull(shadowOf(notes).getNextStartedActivity());
        assertEquals(0, first.getScrollX());

        swipe(list, 0, -200);
        delete.performClick();
        assertEquals(0, first.getScrollX());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("b", row(notes, 0));
        assertEquals("b|", files.read("note"));

        // Runs pending main-looper work before the next swipe reads row 0 again.
        shadowOf(Looper.getMainLooper()).idle();
        swipe(list, 0, -200);
        list.getChildAt(0).findViewById(R.id.txtv_delete).performClick();
        // Deleting the last note leaves an empty file, not a missing one.
        assertEquals("", files.read("note"));
        assertEquals(0, list(openList()).getAdapter().getCount());
    }

    @Test
    public void longPressToastsAndUpStartsTalk() throws Exception {
        files.save("note", "a|");
        NoteActivity notes = openList();

        list(notes).getChildAt(0).performLongClick();
        assertEquals("a被长按了", ShadowToast.getTextOfLatestToast());
        shadowOf(notes).clickMenuItem(android.R.id.home);
        assertTrue(notes.isFinishing());
        // Up has to start Talk explicitly, since Talk finished when the list opened.
        assertEquals(TalkActivity.class.getName(), shadowOf(notes).getNextStartedActivity().getComponent().getClassName());
    }
}
