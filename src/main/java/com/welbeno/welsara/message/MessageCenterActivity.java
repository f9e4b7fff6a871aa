package com.welbeno.welsara.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.cytatro.base.BaseFragmentAdapter2;
import com.welbeno.welsara.R;
import com.welbeno.welsara.common.PagerSlidingTabStrip2;
import com.welbeno.welsara.icartoon.base.SwipeBackActivity;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.message.bean.Message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 消息中心：普通消息和系统消息两个标签页。带目标消息打开时，选中其所在的标签并滚动到它。
 */
public class MessageCenterActivity extends SwipeBackActivity {
    private static final String EXTRA_TARGET_MSG = "EXTRA_TARGET_MSG";
    private static final String EXTRA_MSG_TYPE = "EXTRA_MSG_TYPE";

    public static void startActivity(View clicked, Activity activity) {
        startActivity(clicked, activity, null);
    }

    /**
     * @param target 需要定位的消息，可为 null
     */
    public static void startActivity(View clicked, Context context, Message target) {
        if (context == null) {
            return;
        }
        if (clicked != null) {
            ComicUtils.disableViewBriefly(clicked);
        }
        Intent intent = new Intent(context, MessageCenterActivity.class);
        if (target != null) {
            intent.putExtra(EXTRA_TARGET_MSG, target);
        }
        ComicUtils.startActivity(context, intent);
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        super.initParams(savedInstanceState);
        // Same structure as the read ticket detail page: status bar, tool bar, tab strip, pager.
        setContentView(R.layout.activity_read_card_detail);
        setStatusBarStyle(findViewById(R.id.view_status_bar));
        MyToolBar toolBar = findViewById(R.id.tool_bar);
        setMyToolBar(toolBar);
        toolBar.setTextCenter(R.string.message);
        initTabs();
        MessageCenterManager.getInstance().onMessageCenterOpened();
    }

    private void initTabs() {
        Message target = (Message) getIntent().getSerializableExtra(EXTRA_TARGET_MSG);
        int[] types = {MessageType.COMMON, MessageType.SYSTEM};
        List<Fragment> fragments = new ArrayList<>();
        int selected = 0;
        for (int i = 0; i < types.length; i++) {
            Bundle args = new Bundle();
            args.putInt(EXTRA_MSG_TYPE, types[i]);
            // A target goes to the tab of its own type; system covers every non-common type.
            boolean targetHere = target != null && (types[i] == MessageType.COMMON) == (target.msgType == MessageType.COMMON);
            if (targetHere) {
                args.putSerializable(EXTRA_TARGET_MSG, target);
                selected = i;
            }
            MessageFragment fragment = new MessageFragment();
            fragment.setArguments(args);
            fragments.add(fragment);
        }
        ViewPager2 viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new BaseFragmentAdapter2(this, fragments));
        PagerSlidingTabStrip2 tabStrip = findViewById(R.id.tab_pager);
        tabStrip.setTitles(Arrays.asList(getString(R.string.message_type_common), getString(R.string.message_type_system)));
        tabStrip.setViewPager(viewPager);
        // The strip is as wide as the screen; ComicUtils.getScreenWidth gives the longer side.
        tabStrip.setTabWidth(getResources().getDisplayMetrics().widthPixels, 0);
        viewPager.setCurrentItem(selected, false);
    }
}
