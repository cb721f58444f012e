/*
 * Shows conversation suggestions chosen by the current talk state, relationship level and hour,
 * and lets the user page through them and copy one to the clipboard. On every resume, reLoad
 * rebuilds the tip list from a bundled CSV asset plus saved notes, resets and reloads state and
 * relation, then shows the next matching tip. giveTip and isTipMatch share tipIndex and str_tip:
 * the index marks the tip on screen and str_tip holds its first line for copying. Picking a state
 * from the popup menu saves it and advances to a new tip, while the icons and bottom bar open
 * other screens.
 */
package com.zalvozo.saylove;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TalkActivity extends AppCompatActivity {

    private TextView mTextMessage;
    private ImageView img_write;
    private ImageView img_state;
    private ImageView img_theory;
    private ImageView img_exam;
    private LinearLayout centerLayout;
    private TextView txt_left;
    private TextView txt_right;

    /**
     * Compared for equality against TIPS.state in isTipMatch; states 1 and 2 also let custom note
     * tips match without any time or relation check.
     */
    private int talkState = 0; // 0无效 1开始，2进行中，3结束，9邀约
    /**
     * Checked against each tip's inclusive relationStart..relationEnd range; loadRelation fills it
     * from the first '|' field of the saved "relation" record.
     */
    private int relation = 1;
    /**
     * Hour compared against each tip's inclusive timeStart..timeEnd range; getTimeAndState sets it
     * to 12 on every reload.
     */
    private int time = 6;

    //TIP相关
    private int tipIndex = -1;  //用于提示上下翻功能
    /**
     * One suggestion: txt holds my line, the reply line and my follow-up, each with a matching
     * explain entry, and it is shown only when time, relation and state fall in its ranges.
     */
    class TIPS
    {
        int index;
        int relationStart = 0;
        int relationEnd = 0;
        int timeStart = 6;
        int timeEnd = 22;
        int state;
        String[] txt;
        String[] explain;
        boolean isCustom = false;  //为了显示自定义操作提醒
    }
    /**
     * CSV rows in file order, followed by one custom tip per saved note; tipIndex points into this
     * list.
     */
    private ArrayList<TIPS> Tips = new ArrayList<>();         //提示文本

    /**
     * Kept as a field so onResume can reselect the talk item.
     */
    BottomNavigationView navigation;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talk);
        getSupportActionBar().hide();

    setContentView(R.layout.activity_talk);
        centerLayout = (LinearLayout) findViewById(R.id.center_layout);
        mTextMessage = (TextView) findViewById(R.id.txt_tip);
        // Tapping the shown tip copies str_tip, the first line of the tip on screen.
        mTextMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copyText();
            }
        });

        img_write = (ImageView) findViewById(R.id.img_write);
        img_write.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TalkActivity.this, NoteActivity.class);
                startActivity(intent);
                // finish() closes this screen after NoteActivity starts, so reaching it again goes
                // through onCreate and onResume, whose reLoad reads the "note" record afresh.
                finish();
            }
        });

        img_state = (ImageView) findViewById(R.id.img_state);
        img_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupMenu(view);
            }
        });
        img_exam = (ImageView) findViewById(R.id.img_score);
        img_exam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TalkActivity.this, ExamActivity.class);
                startActivity(intent);
            }
        });
        img_theory = (ImageView) findViewById(R.id.img_theory);
        img_theory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TalkActivity.this, TheoryActivity.class);
                startActivity(intent);
            }
        });
        txt_left = (TextView) findViewById(R.id.txt_left);
        txt_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps back through the tip list; the right label steps forward with giveTip(1).
                giveTip(-1);
            }
        });
        txt_right = (TextView) findViewById(R.id.txt_right);
        txt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                giveTip(1);
            }
        });
        PushAgent.getInstance(getApplicationContext()).onAppStart();

        navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

    }

    /**
     * The talk case starts nothing because this is the talk screen; the other cases start a screen
     * without finishing this one. Returning true marks the item selected, while an unknown id
     * returns false and leaves the selection as it was.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_talk:
                    return true;
                case R.id.navigation_meat:
                    Intent intent = new Intent(TalkActivity.this, MeetActivity.class);
                    startActivity(intent);
                    return true;
                case R.id.navigation_relation:
                    Intent intent2 = new Intent(TalkActivity.this, RelationActivity.class);
                    startActivity(intent2);
                    return true;
                case R.id.navigation_more:
                    Intent intent3 = new Intent(TalkActivity.this, AchievementActivity.class);
                    startActivity(intent3);
                    return true;
            }
            return false;
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Highlights the talk tab again after returning from a tab opened from the bar; this also
        // runs the listener, whose talk case starts nothing.
        navigation.setSelectedItemId(R.id.navigation_talk);
        MobclickAgent.onResume(this);
        // Reloading on each resume picks up state, relation and notes saved while another screen
        // was in front.
        reLoad();
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MobclickAgent.onKillProcess(getApplicationContext());
    }

    /**
     * Order matters: getTimeAndState resets time, relation and state to defaults, then loadState
     * and loadRelation overwrite state and relation when their records can be read. giveTip runs
     * last because matching needs all three values.
     */
    private void reLoad()
    {
        try {
            readTipFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        getTimeAndState();
        loadState();
        loadRelation();
        giveTip(1);
    }

    /**
     * Stores talkState as a decimal string under "talk", so state 9 is saved as "9"; failures are
     * only printed.
     */
    private void saveState()
    {
        FileHelper f = new FileHelper(getApplicationContext());
        try {
            String str = "" + talkState ;
            f.save("talk",str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * If the read fails, talkState keeps the 1 set by getTimeAndState and the icon is left as it
     * was.
     */
    private void loadState()
    {
        FileHelper f = new FileHelper(getApplicationContext());
        try {
            talkState = Integer.parseInt(f.read("talk"));
            setStateImage(talkState);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Takes the first '|' field, so a record "2|..." gives relation 2; if the read fails, relation
     * stays at the default 1.
     */
    private void loadRelation()
    {
        FileHelper f = new FileHelper(getApplicationContext());
        try {
            String record = f.read("relation");
            String[] fields = record.split("\\|");
            relation = Integer.parseInt(fields[0]);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void setShowText(String str)
    {
        // The leading newline puts the tip one line below the top of the text view.
        mTextMessage.setText("\n"+str);
    }

    private void copyText()
    {
        ClipboardManager myClipboard;
        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData myClip;
        myClip = ClipData.newPlainText("tip text",str_tip);
        myClipboard.setPrimaryClip(myClip);

        // The toast is shown only for a non-empty tip; giveTip sets str_tip to "" when nothing
        // matched.
        if(!"".equals(str_tip))
        {
            Toast.makeText(getApplicationContext(), "文字已经复制到剪贴板，祝你好运！",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * First line (txt[0]) of the tip on screen, or "" after a search found no match.
     */
    private String str_tip;
    /**
     * Row 0 of the CSV is skipped; columns 0 to 11 of each later row fill index, relation range,
     * time range, state, then three text/explain pairs. Each '|' field of the saved "note" record
     * then becomes a custom tip with state 2, relation 1 to 3, a fixed explanation and the default
     * 6 to 22 hours, so "a|b" adds two custom tips after the CSV tips.
     */
    private void readTipFile() throws IOException
    {
        InputStream is = getApplicationContext().getAssets().open("tips_utf8.csv");
        CsvUtil csv = new CsvUtil(is);
        // Cleared first because reLoad runs on every resume; without this, tips would pile up.
        Tips.clear();
        int row = csv.getRowNum();
        //第一行是描述
        for(int i = 1;i < row;i ++)
        {
            TIPS t = new TIPS();
            t.txt = new String[3];
            t.explain = new String[3];
            t.index = Integer.parseInt(csv.getString(i,0));
            t.relationStart = Integer.parseInt(csv.getString(i,1));
            t.relationEnd = Integer.parseInt(csv.getString(i,2));
            t.timeStart = Integer.parseInt(csv.getString(i,3));
            t.timeEnd = Integer.parseInt(csv.getString(i,4));
            t.state = Integer.parseInt(csv.getString(i,5));
            t.txt[0] = csv.getString(i,6);
            t.explain[0] = csv.getString(i,7);
            t.txt[1] = csv.getString(i,8);
            t.explain[1] = csv.getString(i,9);
            t.txt[2] = csv.getString(i,10);
            t.explain[2] = csv.getString(i,11);
            Tips.add(t);
        }
        csv.CsvClose();
        //将私有提示转入
        FileHelper f = new FileHelper(getApplicationContext());
        try {
            String notes = f.read("note");
            String[] fields = notes.split("\\|");
            for(int i = 0;i < fields.length;i ++)
            {
                TIPS t = new TIPS();
                t.txt = new String[3];
                t.explain = new String[3];
                t.txt[0] = fields[i];
                t.explain[0] = "用自己的真实状态和感受才能真正打动女孩啊";
                t.isCustom = true;
                t.state = 2;
                t.relationStart = 1;
                t.relationEnd = 3;
                Tips.add(t);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Sets the defaults time 12, relation 1 and state 1. Reading "days" acts as a first-run check:
     * only when that read fails is today's date saved under "days" as eight digits in yyyyMMdd
     * form.
     */
    private void getTimeAndState()
    {
        time = 12;
        relation = 1;
        talkState = 1;

        FileHelper f = new FileHelper(getApplicationContext());
        try {
            f.read("days");
        } catch (IOException e) {
            e.printStackTrace();

            FileHelper f_day = new FileHelper(getApplicationContext());
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
                Date curDate = new Date(System.currentTimeMillis());
                String str = formatter.format(curDate);
                f_day.save("days",str);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Moves tipIndex by forward and wraps it, then scans in that direction for the first match
     * without wrapping again. With 5 tips, tipIndex 4 and forward 1, the index becomes 5, wraps to
     * 0, and 0..4 are scanned. With no match, tipIndex becomes -1 going forward or size going
     * back, so the next press in the same direction restarts at the first or last tip, and the
     * no-more message is shown with str_tip cleared.
     */
    private void giveTip(int forward)
    {
        //给用户一条提示或建议
        //超出范围可循环展示
        //根据时间和与目标关系匹配内容，输出一条内容
        tipIndex += forward;
        if(tipIndex == Tips.size())
        {
            tipIndex = 0;
        }else if(tipIndex < 0)
        {
            tipIndex = Tips.size() -1;
        }
        if(forward == 1) {
            for (int i = tipIndex; i < Tips.size(); i++) {
                if (isTipMatch(i)) {
                    return;
                }
            }
            tipIndex = -1;
        }else
        {
            for (int i = tipIndex; i >= 0; i--) {
                if (isTipMatch(i)) {
                    return;
                }
            }
            tipIndex = Tips.size();
        }
        setShowText("没有更多建议了，再翻翻看吧。");
        str_tip = "";
    }

    /**
     * Custom tips match in states 1 and 2 and show one line; every other tip needs time and
     * relation inside its inclusive ranges and an equal state, and shows three lines. In state 3 a
     * custom tip falls to the range check and fails because its state is 2. A match sets str_tip
     * and moves tipIndex to it.
     */
    private boolean isTipMatch(int it)
    {
        TIPS t = Tips.get(it);

        if((talkState==2 || talkState== 1) && t.isCustom == true) {
            setShowText("    我: " + t.txt[0] + "（" + t.explain[0] + "）");
            str_tip = t.txt[0];
            tipIndex = it;
            return true;
        }
        else if(time >= t.timeStart && time <= t.timeEnd)
            if(relation >= t.relationStart && relation <= t.relationEnd) {
                if (talkState == t.state) {
                    setShowText("    我: " + t.txt[0] + "（" + t.explain[0] + "）\n" +
                            "    女孩: " + t.txt[1] + "（" + t.explain[1] + "）\n" +
                            "    我: " + t.txt[2] + "（" + t.explain[2] + "）");
                    str_tip = t.txt[0];
                    tipIndex = it;
                    return true;
                }
            }
        return false;
    }
    /**
     * Values other than 1, 2, 3 and 9, such as 0, leave the icon unchanged.
     */
    private void setStateImage(int n)
    {
        if(n == 1)
        {
            img_state.setImageResource(R.drawable.talk_state_begin);
        }else if(n == 2)
        {
            img_state.setImageResource(R.drawable.talk_state_lookfor);
        }else if(n == 3)
        {
            img_state.setImageResource(R.drawable.talk_state_end);
        }else if(n == 9)
        {
            img_state.setImageResource(R.drawable.talk_state_invite);
        }
    }
    /**
     * Each item sets and saves the state, shows the same icon setStateImage would, then calls
     * giveTip(1), which scans forward from the tip after the one shown for a match under the new
     * state.
     */
    private void showPopupMenu(View v)
    {
        PopupMenu popup = new PopupMenu(this, v, Gravity.CENTER_HORIZONTAL);
        popup.getMenuInflater().inflate(R.menu.state_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_begin:
                        talkState = 1;
                        saveState();
                        img_state.setImageResource(R.drawable.talk_state_begin);
                        giveTip(1);
                        return true;

                    case R.id.action_ing:
                        talkState = 2;
                        saveState();
                        img_state.setImageResource(R.drawable.talk_state_lookfor);
                        giveTip(1);
                        return true;

                    case R.id.action_end:
                        talkState = 3;
                        saveState();
                        img_state.setImageResource(R.drawable.talk_state_end);
                        giveTip(1);
                        return true;

                    case R.id.action_meet:
                        talkState = 9;
                        saveState();
                        img_state.setImageResource(R.drawable.talk_state_invite);
                        giveTip(1);
                        return true;

                    default:
                        return false;
                }
            }
        });
        popup.show();
    }
}
