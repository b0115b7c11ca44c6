/*
 * A splash loading panel: each constructor inflates a layout into this RelativeLayout and then
 * looks up its progress bar and tips text view, so that layout must contain both ids. One tip is
 * picked at random when the view is built and stays fixed afterwards. Callers set the bar with
 * setProgress and read it back with getProgress.
 */
package com.veltevio.h5.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltevio.h5.R;

import java.util.Random;

public class SplashLoadingView extends RelativeLayout {

    /**
     * Holds the candidate tips; nextInt(tips.length) picks one uniformly, giving an index from 0
     * to 15 for these 16 entries.
     */
    private static final String[] tips = new String[] {
	    "注意种族克制，战前换阵能有奇效",
	    "战斗中怒气集满可释放神器技能，一旦释放甚至可能扭转战局",
	    "公会采集可获得海量的高价值的奖励哦", "冒险世界的探险，可遇见很多趣味的事情哦",
	    "占领多个同样的矿产资源，提高产出效率哦", "矿产资源有累计上限哦，别忘回来收菜啦",
	    "英雄的星级越高，属性越强大哦", "英雄评论是一个辨识英雄强弱的好地方哦",
	    "好友每天可以互赠友情点哦", "神器激活后，佩戴后可以在战斗中释放超炫技能哦",
	    "竞技场每天21点结算排名奖励", "限时挑战通关就能获得神秘大礼哦",
	    "找不到目标，不知道做什么？不妨跟着红点一起走哦",
	    "多多收集英雄，激活羁绊一飞冲天", "组队副本太难怎么办，让我们紧跟大神，老司机带带我",
	    "英灵召唤可把英雄置换成自己想要的英雄哦", };
    /**
     * Assigned in init and used by setProgress and getProgress.
     */
    private ProgressBar mProgressBar;

    public SplashLoadingView(Context context) {
	super(context);
	init(context);
    }

    public SplashLoadingView(Context context, AttributeSet attrs) {
	super(context, attrs);
	init(context);
    }

    public SplashLoadingView(Context context, AttributeSet attrs,
	    int defStyleAttr) {
	super(context, attrs, defStyleAttr);
	init(context);
    }

    private void init(Context context) {
	// Passing true as the last argument attaches the inflated children directly under this view,
	// which lets the findViewById calls below find them.
	LayoutInflater.from(context).inflate(R.layout.view_splash_loading, this,
		true);
	mProgressBar = findViewById(R.id.view_splash_progress);
	TextView tipsView = findViewById(R.id.view_splash_tips);
	Random random = new Random();
	tipsView.setText(tips[random.nextInt(tips.length)]);
    }

    public void setProgress(int progress) {
	// Animated progress changes are used only on API 24 and up; older versions jump straight to
	// the new value.
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
	    mProgressBar.setProgress(progress, true);
	} else {
	    mProgressBar.setProgress(progress);
	}
    }

    public int getProgress() {
	return mProgressBar.getProgress();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
	// Keys go straight to the hosting Activity's key callbacks (its dispatchKeyEvent would route
	// them down to this view again); any other context uses normal view dispatch.
	if (getContext() instanceof Activity) {
	    return event.dispatch((Activity) getContext(), getKeyDispatcherState(), getContext());
	}
	return super.dispatchKeyEvent(event);
    }
}
