/*
 * Shows one of four relationship stages (0 to 3), each with its own pair of images, tip texts and
 * up to three checklist items, and lets the user move between the stages. Tapping the lower image
 * moves forward one stage and the button moves back one. Each stage change or checkbox click
 * writes the stage and the three ticks to the "relation" entry through FileHelper, and onCreate
 * reads that entry back to restore them. setRelation redraws the screen for a stage and also
 * clears all three ticks, so any caller that wants ticks kept must set them after it. The bottom
 * navigation opens other activities and closes this one.
 */
package com.zalvozo.saylove;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;

public class RelationActivity extends AppCompatActivity {

    /**
     * Current stage, kept between 0 and 3 by the two click handlers; saveRelation writes it as the
     * first field.
     */
    public int relationIndex = 0;
    private Button btn;
    private TextView txt_tip, txt_top, txt_down ,textView_tip1,textView_tip2;
    private ImageView img_top, img_down;

    private CheckBox[] checkBoxes;
    /**
     * Holds the tick of each checkbox by the same index; saveRelation writes from this array, so
     * each box handler copies its state here before saving.
     */
    private boolean[] isChecked;

    /**
     * Each handled item returns true so it shows as selected, and only an unknown id returns
     * false. The meet and more tabs start their activity and finish this one, the talk tab
     * finishes without starting anything, and the relation tab does nothing because this screen is
     * already showing.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_talk:
                    finish();
                    return true;
                case R.id.navigation_meat:
                    Intent intent = new Intent(RelationActivity.this, MeetActivity.class);
                    startActivity(intent);
                    finish();
                    return true;
                case R.id.navigation_relation:
                    return true;
                case R.id.navigation_more:
                    Intent intent2 = new Intent(RelationActivity.this, AchievementActivity.class);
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
        getSupportActionBar().hide();
        setContentView(R.layout.activity_relation);

        img_top = (ImageView) findViewById(R.id.img_top);
        img_down = (ImageView) findViewById(R.id.img_down);
        img_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Advancing stops at 3, but a tap at stage 3 still clears and saves the ticks. The
                // ticks are cleared before saving, so the file records the new stage with every
                // box off: from "1|1|1|0" a tap saves "2|0|0|0".
                if (relationIndex < 3) relationIndex++;
                isChecked[0] = false;
                isChecked[1] = false;
                isChecked[2] = false;
                saveRelation();
                setRelation(relationIndex);
            }
        });

        txt_top = (TextView) findViewById(R.id.txt_top);
        txt_tip = (TextView) findViewById(R.id.txt_tip);
        textView_tip1 = (TextView)findViewById(R.id.textView_tip1);
        textView_tip2 = (TextView)findViewById(R.id.textView_tip2);
        txt_down = (TextView) findViewById(R.id.txt_down);
        btn = (Button) findViewById(R.id.button);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going back stops at 0. setRelation runs first and clears isChecked, so the save
                // that follows also stores every box off: "2|1|0|1" becomes "1|0|0|0".
                if (relationIndex > 0) relationIndex--;
                setRelation(relationIndex);
                saveRelation();
            }
        });

        // Both arrays must exist before loadRelation runs below, because setRelation and the
        // restore loop index into them.
        isChecked = new boolean[3];
        checkBoxes = new CheckBox[3];
        checkBoxes[0] = (CheckBox)findViewById(R.id.check_1);
        checkBoxes[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each box handler copies only its own tick and saves at once, so the stored entry
                // matches the screen after every click.
                isChecked[0] = checkBoxes[0].isChecked();
                saveRelation();
            }
        });

        checkBoxes[1] = (CheckBox)findViewById(R.id.check_2);
        checkBoxes[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isChecked[1] = checkBoxes[1].isChecked();
                saveRelation();
            }
        });

        checkBoxes[2] = (CheckBox)findViewById(R.id.check_3);
        checkBoxes[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isChecked[2] = checkBoxes[2].isChecked();
                saveRelation();
            }
        });

        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        // The tab is selected before the listener is attached, so marking this tab does not run
        // the listener.
        navigation.setSelectedItemId(R.id.navigation_relation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        // Runs last because it needs every view and both arrays set up above.
        loadRelation();

    }

    /**
     * Writes a fixed entry: stage 0 with the second and third boxes ticked.
     */
    private void saveTest(){
        FileHelper f = new FileHelper(getApplicationContext());
        try {
            String str = "0|1|1|0";
            f.save("relation", str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Stored as "index|check1|check2|check3", each check being 1 or 0
    private void saveRelation() {
        FileHelper f = new FileHelper(getApplicationContext());
        try {
            // With relationIndex 2 and isChecked {true, false, true}, the loop builds "2|1|0|1".
            // Any exception from FileHelper is printed and otherwise ignored.
            String str = "" + relationIndex;
            for(int i=0;i<3;i++){
                if(isChecked[i])str += "|1";
                else str += "|0";
            }
            f.save("relation", str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadRelation() {
        FileHelper f = new FileHelper(getApplicationContext());
        try {
            String str = f.read("relation");
            // The pipe is escaped because split takes a regular expression. "2|1|0|1" gives
            // {"2","1","0","1"}, with the stage at index 0 and the ticks at indexes 1 to 3.
            String[] temp = str.split("\\|");
            relationIndex = Integer.parseInt(temp[0]);
            // setRelation is called before the loop because it clears every tick; calling it after
            // the loop would wipe the boxes just restored.
            setRelation(relationIndex);
            for(int i=0;i<3;i++){
                // Any stored value other than 1 counts as unticked.
                if(Integer.parseInt(temp[i+1]) == 1){
                    isChecked[i] = true;
                }else{
                    isChecked[i] = false;
                }
                checkBoxes[i].setChecked(isChecked[i]);
            }

        } catch (IOException e) {
            // When the read throws IOException the screen is drawn for stage 0 with no ticks, and
            // relationIndex keeps its current value.
            setRelation(0);
            e.printStackTrace();
        }
    }

    /**
     * The lower image always shows the next stage, and at stage 3 both images match because there
     * is no further stage. Stages 0 and 1 disable the third box and blank its text, while stages 2
     * and 3 enable it. For an n outside 0 to 3 no text or image changes, but the ticks are still
     * cleared below.
     */
    private void setRelation(int n) {
        if (n == 0) {
            img_top.setImageResource(R.drawable.relation_unknown);
            img_down.setImageResource(R.drawable.relation_friends);
            txt_top.setText("你们还不认识");
            textView_tip1.setText("");
            textView_tip2.setText("");
            txt_tip.setText("\n满足上述要求，你就可以升级关系到朋友，不用特意给女孩说什么。");
            txt_down.setText("\n点击下面图片进行关系升级");

            checkBoxes[0].setText("你们有互相联系的通讯方式，最好是微信和手机号。");
            checkBoxes[1].setEnabled(true);
            checkBoxes[1].setText("女孩会回复你的信息。");
            checkBoxes[2].setEnabled(false);
            checkBoxes[2].setText("");

        } else if (n == 1) {
            img_top.setImageResource(R.drawable.relation_friends);
            img_down.setImageResource(R.drawable.relation_seemlove2);
            txt_top.setText("你们是朋友");
            textView_tip1.setText("满足上述要求后，你可以准备将关系升级到暧昧。");
            textView_tip2.setText("暧昧很微妙，我们的原则是暧昧的时间不要太长了。");
            txt_tip.setText("\n升级的提出：从朋友升级到暧昧，可以提出今后分享彼此的快乐与忧伤之类，明确暧昧或者蓝颜关系，也可以不提出。");
            txt_down.setText("\n点击下面图片进行关系升级");

            checkBoxes[0].setText("她也会主动联系你。");
            checkBoxes[1].setEnabled(true);
            checkBoxes[1].setText("能分享彼此的心情。");
            checkBoxes[2].setEnabled(false);
            checkBoxes[2].setText("");

        } else if (n == 2) {
            img_top.setImageResource(R.drawable.relation_seemlove2);
            img_down.setImageResource(R.drawable.relation_love);
            txt_top.setText("你们已经是暧昧关系了");
            textView_tip1.setText("满足上述要求后，你可以准备表白。\n暧昧太久容易让女孩跑掉，一般不要超过3周，抓紧！");
            textView_tip2.setText("升级之前要有交流，交流时使用女性思维；升级时提出需求，用男性思维。");
            String str = "\n升级到情侣：从暧昧升级到情侣，要明确提出升级，要当面，不要用手机说，可以用语言，也可以用肢体，如拥抱或亲吻额头(刚开始最好不要亲嘴)。";
            str += "升级情侣要求提出前，都要面临被拒绝的可能，这是作为男人在两性关系中必须承担的风险，逃避这种风险的男人将面临绝种的可能。";
            txt_tip.setText(str);
            txt_down.setText("\n点击下面图片进行关系升级");

            checkBoxes[0].setText("会分享大部分的心情，跟普通朋友相比，分享情绪的量增大了，你可能会奇怪为什么那么点小事都跟你分享。");
            checkBoxes[1].setEnabled(true);
            checkBoxes[1].setText("你们有亲密感，就是她习惯了你的存在后，会不习惯你的不存在。");
            checkBoxes[2].setEnabled(true);
            checkBoxes[2].setText("会让你替她拿主意，这表明她对你有依赖。");

        } else if (n == 3) {
            img_top.setImageResource(R.drawable.relation_love);
            img_down.setImageResource(R.drawable.relation_love);
            txt_top.setText("恭喜你，表白成功！");
            textView_tip1.setText("此刻，你是否很激动呢。但我们还想提示你，你应该考虑她是否适合作为你的妻子呢？");
            textView_tip2.setText("我们提供以上3个标准给你参考，如果都满足，那就努力娶她吧。");
            String str = "\n爱情是浪漫的，婚姻是严肃的。爱情的荷尔蒙只能维持几个月，那么过了之后呢，那就要靠两个人的努力去维持。";
            str += "或许现在的你看不进我们的提示，但也请你记住我们的意见。";
            txt_tip.setText(str);
            txt_down.setText("最后，恭喜你追到了自己的女神。\n表白助手一路相伴，也到了说再见的时候，希望你学会了很多。\n再见...");

            checkBoxes[0].setText("你可以接受她母亲的性格，成长过程中潜意识的暗示，会导致她模仿母亲。");
            checkBoxes[1].setEnabled(true);
            checkBoxes[1].setText("她有时会为了你牺牲自己的利益，那么这就是真的爱你。");
            checkBoxes[2].setEnabled(true);
            checkBoxes[2].setText("你们彼此需要，这决定你们的关系可以长期维持。");

        }

        // Because this loop clears every tick, a caller that wants ticks kept has to set them
        // after this method returns, as loadRelation does.
        for(int i=0;i<3;i++){
            isChecked[i] =false;
            checkBoxes[i].setChecked(isChecked[i]);
        }
    }
}
