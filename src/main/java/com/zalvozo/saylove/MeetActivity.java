/*
 * Shows a meeting-advice screen where three images each reveal a block of tips under their own
 * caption, and a fourth image opens MeetExamActivity. showTips blanks all three captions before
 * filling the chosen one, so at most one block shows at a time. The bottom navigation bar moves to
 * sibling screens by starting them and finishing this one, while its own tab does nothing. The
 * action bar is hidden.
 */
package com.zalvozo.saylove;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class MeetActivity extends AppCompatActivity {
    /**
     * The two arrays are indexed in step: entries 0 to 2 of each share a topic, in the id order
     * theory, place, cloth. Image 3 opens the exam screen and has no caption of its own.
     */
    private ImageView imgView[];
    private TextView txtView[];


    /**
     * The other tabs start their screen and finish this one. The talk tab only finishes, and
     * returning false leaves an unknown item unselected.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_talk:
                    finish();
                    return true;
                case R.id.navigation_meat:
                    return true;
                case R.id.navigation_relation:
                    Intent intent = new Intent(MeetActivity.this, RelationActivity.class);
                    startActivity(intent);
                    finish();
                    return true;
                case R.id.navigation_more:
                    Intent intent2 = new Intent(MeetActivity.this, AchievementActivity.class);
                    startActivity(intent2);
                    finish();
                    return true;
            }
            return false;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hiding the action bar means this screen has no up arrow; the bottom bar is its only
        // navigation.
        getSupportActionBar().hide();
        setContentView(R.layout.activity_meet);

        txtView = new TextView[3];
        imgView = new ImageView[4];

        txtView[0] = (TextView) findViewById(R.id.txt_theory);
        txtView[1] = (TextView) findViewById(R.id.txt_place);
        txtView[2] = (TextView) findViewById(R.id.txt_cloth);

        imgView[0] = (ImageView) findViewById(R.id.img_meet_theory);
        imgView[0].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showTips(0);
            }
        });
        imgView[1] = (ImageView) findViewById(R.id.img_meet_place);
        imgView[1].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showTips(1);
            }
        });
        imgView[2] = (ImageView) findViewById(R.id.img_meet_cloth);
        imgView[2].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showTips(2);
            }
        });
        imgView[3] = (ImageView) findViewById(R.id.img_meet_exam);
        imgView[3].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Started without finishing this screen, so going back from the exam returns here.
                Intent intent = new Intent(MeetActivity.this, MeetExamActivity.class);
                startActivity(intent);
            }
        });


        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        // Marked before the listener is attached, so selecting the current tab here does not
        // trigger navigation.
        navigation.setSelectedItemId(R.id.navigation_meat);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

    }

    /**
     * x must be 0, 1 or 2, since it indexes txtView, which has three entries. Clearing first means
     * that tapping a second image hides the block shown by the first.
     */
    private void showTips(int x) {
        for (int i = 0; i < txtView.length; i++) {
            txtView[i].setText("");
        }

        String content = "";

        // Topic 0 appends to the empty start, while topics 1 and 2 assign their first line; both
        // give the same result because content is still empty.
        if (x == 0) {
            content += "9小时效应，当两个人连续单独相处9小时以上，彼此之间的心理距离会突然大大拉近。\n";
            content += "普通约会3小时，双方尽力保持自己好的一面，不放松。约会时间达到9小时后，人性就会开始暴露。\n";
            content += "结论：约会从午饭开始，下午可以看个电影，喝杯咖啡，到了晚饭时间，晚饭后又能一起散步。像是被命运和缘分安排在一起，过小日子的感觉。";
            content += "气氛也会更加自然和生活化。最后可以拉个手，表个白，就算女孩没有准备好接受你，那么至少也不会怪罪你，";
            content += "因为一天耗下来，谁都理解此刻是人性冲动的一次自然流露，男人有，女人说不定也有呢。";
        } else if (x == 1) {
            content = "郊游。阳光很好，空气清新，带女孩去郊游是个不错的选择，但此时你们必须至少是朋友关系，否则女孩可能会拒绝跟你单独出来，";
            content += "最好是暧昧关系。时间安排上，可以选择早上11点开始，带点干粮，走走停停，边走边说，把结束郊游的时间拖到下午4点左右，";
            content += "然后你再带女孩去吃饭，晚饭也慢点吃，最后散步回去。根据9小时效应，此时你们的关系会很近啦，";
            content += "根据当时的气氛，你可以选择是否表白或者牵手。\n\n";
            content += "修电脑。不会？不会也要说会，然后去恶补修电脑的知识，其实一般就是重装个系统，难度不大。";
            content += "修电脑是个好主题，但要巧妙安排。你可以说上午有个活动，中午约女孩出来吃饭，多聊会，到下午2点带女孩去咖啡店，";
            content += "或者甜品奶茶店之类。边弄边聊，拖到下午4点，装系统最好选安装版，不要ghost，这样拖得更久。";
            content += "然后自然是晚饭+散步(+表白)，一次完美的约会。";
        } else if (x == 2) {
            content = "其实衣着上没有特别的标准，女孩一般看你是否干净整洁，至于搭配之类的，她们不会太关心。";
            content += "所以我们给你的建议就是，穿你自己最有自信的衣服，保持干净整洁。";
            content += "如果你实在没有想法，衬衫+牛仔裤+板鞋就是个不错的搭配。";
        }

        // Only the chosen caption gets text, and the other two stay blank from the loop above.
        txtView[x].setText(content);
    }
}
