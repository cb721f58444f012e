/*
 * Runs an eight-item checklist and shows a verdict that depends on how many items are ticked. Each
 * box's click listener toggles the matching slot of a boolean array, then recounts the ticks and
 * picks one of four messages for the result text view. The array is the only state and is saved to
 * the instance state bundle under "isCheck". onCreate must build the array before it attaches the
 * listeners and sets the first message, since both read it.
 */
package com.zalvozo.saylove;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

public class MeetExamActivity extends AppCompatActivity {

    /**
     * Index i of this array pairs with isCheck[i]; both hold eight slots, which matches the loop
     * bound in giveContent.
     */
    private CheckBox[] checkBox;
    /**
     * Tick state kept separately from the views: clicks flip it, and giveContent counts it,
     * without reading the boxes back.
     */
    boolean[] isCheck;
    private TextView txt_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meet_exam);

        // Allocated first so that a fresh launch starts with all eight slots false.
        isCheck = new boolean[8];
        // After a rotation the boxes restore their own ticks, so the copy is restored with them.
        if (savedInstanceState != null) {
            isCheck = savedInstanceState.getBooleanArray("isCheck");
        }

        checkBox = new CheckBox[8];
        checkBox[0] = (CheckBox) findViewById(R.id.check_1);
        checkBox[1] = (CheckBox) findViewById(R.id.check_2);
        checkBox[2] = (CheckBox) findViewById(R.id.check_3);
        checkBox[3] = (CheckBox) findViewById(R.id.check_4);
        checkBox[4] = (CheckBox) findViewById(R.id.check_5);
        checkBox[5] = (CheckBox) findViewById(R.id.check_6);
        checkBox[6] = (CheckBox) findViewById(R.id.check_7);
        checkBox[7] = (CheckBox) findViewById(R.id.check_8);
        // Runs only after all eight slots are filled, because each listener is attached through
        // checkBox[i].
        setCheckListener();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);  //打开向上指的箭头

        // The text view has to be assigned before giveContent writes into it; this first call
        // shows the message for the restored tick count, or for zero ticks.
        txt_content = (TextView) findViewById(R.id.txt_meetExam_result);
        giveContent();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key that onCreate reads back.
        outState.putBooleanArray("isCheck", isCheck);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        boolean isFinish;

        // The up arrow closes the screen and returns true to mark the item as handled; any other
        // item goes to the superclass.
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                isFinish = true;
                break;
            default:
                isFinish = super.onOptionsItemSelected(item);
                break;
        }
        return  isFinish;
    }

    /**
     * Each anonymous listener passes its own constant index, so box k toggles only isCheck[k].
     */
    public void setCheckListener(){
        checkBox[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doingCheck(0);
            }
        });
        checkBox[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doingCheck(1);
            }
        });
        checkBox[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doingCheck(2);
            }
        });
        checkBox[3].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doingCheck(3);
            }
        });
        checkBox[4].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doingCheck(4);
            }
        });
        checkBox[5].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doingCheck(5);
            }
        });
        checkBox[6].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doingCheck(6);
            }
        });
        checkBox[7].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doingCheck(7);
            }
        });
    }

    /**
     * Flips the stored flag without reading the box, so the array stays in step with the ticks
     * only while every change comes through a click.
     */
    private void doingCheck(int i){
        if (isCheck[i]){
            isCheck[i] = false;
        }else {
            isCheck[i] = true;
        }

        giveContent();
    }
    /**
     * Thresholds: 5 to 8 ticks give the first message, 3 to 4 the second, 1 to 2 the third, and 0
     * the last. For example, 3 ticks fails count >= 5 and passes count >= 3.
     */
    private void giveContent(){
        int count = 0;

        for (int i=0; i<8; i++){
            if (isCheck[i]){
                count +=1;
            }
        }

        if (count >= 5){
            txt_content.setText("\n好感度很高，建议表白！");
        }else if(count >= 3){
            txt_content.setText("\n她对你有好感，跟她分享更多，你的故事，你的感受，真实的！");
        }else if (count >= 1){
            txt_content.setText("\n她开始关注你了，再接再厉，幽默点，你要逗她笑！");
        }else {
            txt_content.setText("\n目前她对你兴趣不大，很遗憾！");
        }
    }
}
