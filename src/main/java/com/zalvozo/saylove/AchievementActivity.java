/*
 * Shows a screen that counts the days since a stored start day, offers a one-tap share of a fixed
 * text, and links to sibling screens through a bottom navigation bar. onCreate wires up the share
 * button. It then reads the stored day through FileHelper and turns it into a day count with
 * getDateDays before building the tip text. Shares go out through the share library, and
 * onActivityResult hands activity results back to it. The navigation listener moves to another
 * screen by starting it and finishing this one.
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

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AchievementActivity extends AppCompatActivity {

    private TextView txt_tip;
    private TextView txt_undone;
    private ImageView btn_share;


    /**
     * Each tab case starts the chosen screen and finishes this one, so moving between tabs does
     * not pile activities on the back stack. The talk tab only finishes, falling back to whatever
     * activity lies beneath. Returning false for an unknown id leaves that item unselected.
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
                    Intent intent = new Intent(AchievementActivity.this, MeetActivity.class);
                    startActivity(intent);
                    finish();
                    return true;
                case R.id.navigation_relation:
                    Intent intent2 = new Intent(AchievementActivity.this, RelationActivity.class);
                    startActivity(intent2);
                    finish();
                    return true;
                // This is the screen's own tab, so nothing is started.
                case R.id.navigation_more:
                    return true;
            }
            return false;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achievement);

        btn_share = (ImageView) findViewById(R.id.img_share);
        btn_share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showShare();
            }
        });

        FileHelper ff = new FileHelper(getApplicationContext());
        String days = null;
        try {
            // The stored value must be in the yyyyMMdd form that getDateDays parses. A failed read
            // ends onCreate here, before the tip text and the navigation listener are set.
            days = ff.read("days");
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        txt_tip = (TextView) findViewById(R.id.txt_tip);
        txt_tip.setText("我们已经陪伴你"+getDateDays(days)+"天了，衷心希望你有所收获，祝你好运。");


        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        // The current tab is marked before the listener is attached, so this call does not trigger
        // a navigation.
        navigation.setSelectedItemId(R.id.navigation_more);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);


    }









    /**
     * Formats today with the same pattern and parses it back, so both dates keep only the
     * pattern's fields. The days from the stored day to today, truncated, plus 1: the stored
     * day itself is day 1. Any parse failure, including null, returns 0.
     */
    public int getDateDays(String firstDay) {
        int difference = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        try {
            Date dateBegin = sdf.parse(firstDay);
            Date curDate = new Date(System.currentTimeMillis());
            String cur_date = sdf.format(curDate);
            Date dateToday = sdf.parse(cur_date);
            // One day is 86,400,000 ms, which fits in an int. Example: a stored day equal to today
            // gives 0 ms, so 0 + 1 = 1. A stored day two days back gives 2 + 1 = 3.
            difference = (int) ((dateToday.getTime() - dateBegin.getTime()) / (1000 * 60 * 60 * 24)+1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return difference;
    }



    private void showShare() {
        // Sends the fixed text straight to the SINA platform with no chooser, and umShareListener
        // receives the outcome.
        new ShareAction(this).setPlatform(SHARE_MEDIA.SINA)

                .withText("表白助手，追女生的好帮手。百度手机助手搜索'表白助手'即可下载，一起来追她吧。")
                .setCallback(umShareListener).share();

    }

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share library reads the results of the platform screens it opened, so shares started
        // here depend on this forward to receive them.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }





}
