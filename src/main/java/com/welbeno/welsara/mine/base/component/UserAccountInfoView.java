/*
 * Custom RelativeLayout that shows four account balances as text rows plus a "more" entry, and
 * forwards taps on them to one callback. Construction inflates the row layout into this view,
 * binds the child views, then attaches a single debounced listener. That order matters: binding
 * needs the inflated children, and wiring needs the bound fields. Callers push display strings
 * through the setters and register the callback with setOnItemClick; until then, taps do nothing.
 */
package com.welbeno.welsara.mine.base.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welbeno.welsara.R;

import app.click.ClickCallback;
import app.click.DebouncedClickListener;

/**
 * 个人信息-列表信息管理
 */
public class UserAccountInfoView extends RelativeLayout {

    @BindView(R.id.tv_count_diamonds)
    TextView tv_count_diamonds;
    @BindView(R.id.ll_count_diamonds)
    LinearLayout ll_count_diamonds;
    @BindView(R.id.tv_count_coin)
    TextView tv_count_coin;
    @BindView(R.id.ll_count_coin)
    LinearLayout ll_count_coin;
    @BindView(R.id.tv_count_ticket)
    TextView tv_count_ticket;
    @BindView(R.id.ll_count_ticket)
    LinearLayout ll_count_ticket;
    @BindView(R.id.tv_count_start_coin)
    TextView tv_count_start_coin;
    @BindView(R.id.ll_count_start_coin)
    LinearLayout ll_count_start_coin;
    @BindView(R.id.more)
    View more;

    /**
     * Stays null until setOnItemClick is called. A later call replaces the callback rather than
     * adding to it.
     */
    private AccountItemClickListener listener;

    /**
     * One method per tappable row; the id of the clicked view decides which one fires.
     */
    public interface AccountItemClickListener {
        void onDiamondsClick();

        void onCoinClick();

        void onTicketClick();

        void onStartCoinClick();

        void onMoreClick();

    }


    /**
     * Both shorter constructors chain to the three-argument one, so inflation and wiring happen on
     * every creation path, including inflation from XML with attrs.
     */
    public UserAccountInfoView(Context context) {
        this(context, null);
    }

    public UserAccountInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserAccountInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ism_user_account_info_tab, this);
        ButterKnife.bind(this);
        initClickListeners();
    }


    /**
     * Text is shown exactly as passed, and none of the four setters formats numbers, so callers
     * must format counts first.
     */
    public void setDiamondsCount(String strCount) {
        tv_count_diamonds.setText(strCount);
    }

    public void setCoinCount(String strCount) {
        tv_count_coin.setText(strCount);
    }

    public void setReadTicketCount(String strCount) {
        tv_count_ticket.setText(strCount);
    }

    public void setStartCoinCount(String strCount) {
        tv_count_start_coin.setText(strCount);
    }


    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * initClickListeners runs. The four rows and "more" share this one listener and are told apart
     * by view id.
     */
    private DebouncedClickListener clickListener = new DebouncedClickListener(new ClickCallback() {
        @Override
        public void onClick(View v) {
            // The callback is read at click time, so one set after construction still receives
            // taps. A null callback or an unmatched id drops the tap.
            final int id = v.getId();
            if (R.id.ll_count_diamonds == id) {
                if (listener != null) {
                    listener.onDiamondsClick();
                }
            } else if (R.id.ll_count_coin == id) {
                if (listener != null) {
                    listener.onCoinClick();
                }
            } else if (R.id.ll_count_ticket == id) {
                if (listener != null) {
                    listener.onTicketClick();
                }
            } else if (R.id.ll_count_start_coin == id) {
                if (listener != null) {
                    listener.onStartCoinClick();
                }
            } else if (R.id.more == id) {
                if (listener != null) {
                    listener.onMoreClick();
                }
            }
        }
    });

    /**
     * Only the four count rows and "more" get the listener. The text views inside the rows take no
     * click of their own.
     */
    private void initClickListeners() {
        ll_count_diamonds.setOnClickListener(clickListener);
        ll_count_coin.setOnClickListener(clickListener);
        ll_count_ticket.setOnClickListener(clickListener);
        ll_count_start_coin.setOnClickListener(clickListener);
        more.setOnClickListener(clickListener);
    }

    /**
     * Passing null stops further callbacks, but the rows keep their click listener.
     */
    public void setOnItemClick(AccountItemClickListener clickListener) {
        this.listener = clickListener;
    }

}
