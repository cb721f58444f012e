/*
 * Lists saved notes in a swipeable list and persists them as one pipe-separated string in a file
 * named "note". loadNote fills mDataList before the adapter is attached. The adapter, the click
 * handlers and the save and load methods all share that list. Tapping a row, or the add menu item,
 * opens WriteActivity with the note text, or an empty text, and finishes this screen. A row's
 * delete view removes the note, rewrites the whole file, and refreshes the list.
 */
package com.zalvozo.saylove;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;

public class NoteActivity extends AppCompatActivity {

    /**
     * Single source for both the adapter rows and the file contents; list positions index it
     * directly.
     */
    private ArrayList<String> mDataList = new ArrayList<>();
    private SideslipListView mSideslipListView;

    private ActionBar actionBar;

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.write_menu,menu);
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item){
        boolean isFinish;

        switch (item.getItemId()){
            // An empty "txt" extra opens the editor for a new note. Calling finish removes this
            // list from the back stack.
            case R.id.action_add:
                Intent intent1 = new Intent(NoteActivity.this,WriteActivity.class);
                intent1.putExtra("txt","");
                startActivity(intent1);
                finish();
                isFinish = true;
                break;
            case android.R.id.home:
                // The up arrow starts TalkActivity explicitly and finishes this screen, instead of
                // relying on default up navigation.
                Intent intent = new Intent(NoteActivity.this,TalkActivity.class);
                startActivity(intent);
                finish();
                isFinish = true;
                break;
            default:
                isFinish = super.onOptionsItemSelected(item);
                break;
        }
        return  isFinish;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note);

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true); //打开向上指的箭头

        //加载笔记
        loadNote();

        // The adapter is created after loadNote, so its first getCount already sees the loaded
        // notes.
        mSideslipListView = (SideslipListView) findViewById(R.id.sideslipListView);
        mSideslipListView.setAdapter(new CustomAdapter());

        mSideslipListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Handled only when the list reports isAllowItemClick; the tapped note's text is
                // passed to the editor.
                if (mSideslipListView.isAllowItemClick()) {
                    Intent i = new Intent(NoteActivity.this,WriteActivity.class);
                    i.putExtra("txt",mDataList.get(position));
                    startActivity(i);
                    finish();
                }
            }
        });

        mSideslipListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returns true, consuming the long press, only when the toast was shown; otherwise
                // false lets the event pass on.
                boolean isAllowItemClick = false;
                if (mSideslipListView.isAllowItemClick()) {
                    Toast.makeText(NoteActivity.this, mDataList.get(position) + "被长按了", Toast.LENGTH_SHORT).show();
                    isAllowItemClick = true;
                }
                return isAllowItemClick;
            }
        });
    }

    // 以下为保存和加载文件
    private void saveTest(){
        FileHelper helper = new FileHelper(this.getApplicationContext());
        try {
            helper.save("note","我昨晚很开心|你昨晚很开心|他昨晚很开心");
            Toast.makeText(this.getApplicationContext(),
                    "保存文件成功", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Appends a pipe after every note, so ["a","b"] is written as "a|b|". String.split drops
     * trailing empty strings, so loadNote reads it back as ["a","b"]. An empty list writes "",
     * which loadNote turns into no notes.
     */
    public void saveNote(){
        String str = "";
        for (int i = 0;i<mDataList.size();i++ ){
            str = str + mDataList.get(i)+"|";
        }
        FileHelper helper = new FileHelper(this.getApplicationContext());
        try {
            helper.save("note",str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Replaces mDataList with the file's notes; if the read throws IOException, the list keeps
     * whatever it held before.
     */
    public void loadNote(){
        FileHelper helper = new FileHelper(this.getApplicationContext());
        try {
            String temp = helper.read("note");

            // The pipe is escaped because a bare | in a regex matches the empty string. Splitting
            // "" would give one empty string, so an empty read yields no notes.
            String[] note = temp.isEmpty() ? new String[0] : temp.split("\\|");

            // Cleared first, so calling this again does not duplicate the notes.
            mDataList.clear();
            for (int i=0;i<note.length;i++){
                mDataList.add(note[i]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * The index is an adapter position; the whole remaining list is written back at once.
     */
    public void deleteNote(int index){
        mDataList.remove(index);
        saveNote();
    }

    /**
     * Holds a row's two text views, stored as the row's tag, so recycled rows skip findViewById.
     */
    class ViewHolder {
        public TextView textView;
        public TextView txtv_delete;
    }

    class CustomAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, so the ids of later rows shift down when an earlier
            // note is deleted.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A null convertView means no recycled row is available: inflate the item layout and
            // attach a new holder. Otherwise reuse the holder from the tag.
            if (convertView == null) {
                convertView = View.inflate(NoteActivity.this, R.layout.item, null);
                viewHolder = new ViewHolder();
                viewHolder.textView = (TextView) convertView.findViewById(R.id.textView);
                viewHolder.txtv_delete = (TextView) convertView.findViewById(R.id.txtv_delete);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.textView.setText(mDataList.get(position));

            // The delete listener is replaced on every bind, so a recycled row always deletes the
            // note it currently shows.
            final int pos = position;
            viewHolder.txtv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The note is removed and saved first, then the adapter redraws from the
                    // shorter list, then the list's turnNormal is called.
                    deleteNote(pos);
                    notifyDataSetChanged();
                    mSideslipListView.turnNormal();
                }
            });
            return convertView;
        }
    }
}
