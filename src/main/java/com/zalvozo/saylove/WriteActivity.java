/*
 * Edits one note in a text box and writes it back into the shared "note" file. The "txt" extra
 * both fills the box and, kept as oldText, picks which stored note to replace. Save and Up both
 * start a fresh note list and finish, because the list screen finished itself when this one
 * opened.
 */
package com.zalvozo.saylove;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import java.io.IOException;

/**
 * Edits one note. NoteActivity hands in the note's text as "txt" ("" for a new note) and finishes;
 * saving or Up starts NoteActivity again, which rebuilds its list from the "note" file.
 */
public class WriteActivity extends AppCompatActivity {

    private EditText editText;
    private String oldText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Without a "txt" extra oldText is null; no stored note equals null, so saving appends.
        oldText = getIntent().getStringExtra("txt");
        editText = (EditText) findViewById(R.id.edit_txt);
        editText.setText(oldText);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_save:
                saveNote();
                backToList();
                return true;
            case android.R.id.home:
                backToList();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Writes the "note" file in NoteActivity's format, each note followed by "|": the note this
     * screen was opened with is replaced in its place, a new one goes last, and empty text saves
     * nothing.
     */
    private void saveNote() {
        String text = editText.getText().toString();
        // An emptied box saves nothing, so clearing an existing note leaves it in the file.
        if ("".equals(text)) {
            return;
        }
        FileHelper helper = new FileHelper(getApplicationContext());
        String notes = "";
        try {
            notes = helper.read("note");
        } catch (IOException e) {
            // No note saved yet.
            e.printStackTrace();
        }
        String str = "";
        boolean replaced = false;
        // "a|b|c|" splits into a, b, c; a failed read leaves "", whose single empty piece is
        // skipped, so the new note becomes the file's only entry.
        for (String note : notes.split("\\|")) {
            if ("".equals(note)) {
                continue;
            }
            // Only the first note equal to oldText is replaced: oldText "b" and text "b2" turn
            // "a|b|c|" into "a|b2|c|".
            if (!replaced && note.equals(oldText)) {
                note = text;
                replaced = true;
            }
            str = str + note + "|";
        }
        if (!replaced) {
            str = str + text + "|";
        }
        try {
            helper.save("note", str);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void backToList() {
        Intent intent = new Intent(WriteActivity.this, NoteActivity.class);
        startActivity(intent);
        finish();
    }
}
