/*
 * A header item where the user picks how many diamonds to convert, within the balance from
 * UserManager, using a text field or a seek bar. It also shows the star-coin balance and a
 * countdown for a timed conversion activity. setEndTime shows that block only when the end time is
 * still ahead and the user has at least one diamond; it then preloads the full diamond count and
 * attaches the seek-bar and text listeners. Dragging writes text, afterTextChanged clamps it and
 * calls setExchangeCount, and the convert click passes gemstoneCount to
 * RechargeListener.onConvert. The input's tag holds the last text handled, which stops setText
 * echoes from being reprocessed.
 */
package com.welbeno.welsara.recharge.adapter;

import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.common.logic.UserManager;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.cytatro.adapter.DefaultMulItem;
import com.cytatro.adapter.ViewHolder;
import com.cytatro.utils.DecimalUtils;
import com.cytatro.utils.ParseUtils;
import com.cytatro.utils.TextHelper;
import com.cytatro.utils.softinput.KeyboardUtils;
import com.cytatro.widget.StrokeSolidTextView;
import com.cytatro.widget.TimerTextView;

import com.cytatro.utils.DensityUtils;

public class StarCoinRechargeHeader extends DefaultMulItem implements TextWatcher,
        TimerTextView.OnTimeDownListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * The end time is in seconds; it is multiplied by 1000 before comparing with
     * currentTimeMillis. It is kept so bind and refreshBalance can apply it again.
     */
    private long endTime;
    private RechargeListener listener;
    private AppCompatSeekBar progressBar;
    private TextView gemstoneNumView;
    private AppCompatEditText numberInput;
    private TimerTextView activityTimer;

    private View activityLayout;
    /**
     * The count the convert click sends.
     */
    private int gemstoneCount = 0;
    private TextView balanceView;
    /**
     * True only during a touch drag, and only when the user has more than one diamond. It gates
     * onProgressChanged and stops setExchangeCount from moving the bar under the user's finger.
     */
    private boolean progressTracking;

    private void setSeekBarEnabled(boolean enable) {
        if (progressBar != null) {
            progressBar.setClickable(enable);
            progressBar.setEnabled(enable);
            progressBar.setSelected(enable);
            progressBar.setFocusable(enable);
        }
    }

    /**
     * Records the text in the tag so afterTextChanged skips the same value next time.
     */
    private void setExchangeCount(int count) {
        numberInput.setTag(String.valueOf(count));
        gemstoneCount = count;
        int currentNum = UserManager.getInstance().getDiamonds();
        // Progress is the percentage of the balance. For example, 25 of 200 diamonds gives 12.5,
        // passed through DecimalUtils.toIntDefault. This is skipped when the balance is 0, so the
        // ratio is never taken over zero.
        if (!progressTracking && null != progressBar && currentNum > 0) {
            float startProgress = progressBar.getProgress();
            float progress = gemstoneCount * 100f / currentNum;
            if (progress != startProgress) {
                progressBar.setProgress(DecimalUtils.toIntDefault(progress));
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i1, int i2, int i3) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        String input = editable.toString().trim();
        int currentNum = UserManager.getInstance().getDiamonds();
        if (null == numberInput) return;
        numberInput.setClickable(currentNum > 0);
        // Input equal to the tag was already handled. Nested calls caused by the setText calls
        // below stop here once the value has settled.
        if ((numberInput.getTag() instanceof String) && TextUtils.equals(input, (String) numberInput.getTag())) {
            return;
        }
        // An empty field counts as 0 and shows the low-limit toast. Tagging the empty text stops
        // repeat handling.
        if (TextUtils.isEmpty(input)) {
            setExchangeCount(0);
            numberInput.setTag(input);
            ToastHelper.getInstance().showToast(R.string.star_coin_cover_limit_low);
        } else if ("0".equals(input) && currentNum > 0) {
            numberInput.setText("1");
            numberInput.setSelection(1);
            numberInput.setTag(editable.toString());
            setExchangeCount(1);
            ToastHelper.getInstance().showToast(R.string.star_coin_cover_limit_low);
        } else {
            int num = ParseUtils.parseInt(input);
            // Values above the balance are clamped to it. For example, typing 500 while holding
            // 320 shows 320. With a zero balance, the parsed number is accepted as is.
            if (num > currentNum && currentNum > 0) {
                numberInput.setText(String.valueOf(currentNum));
                numberInput.setSelection(numberInput.getText().length());
                ToastHelper.getInstance().showToast(R.string.star_coin_cover_limit_up);
                setExchangeCount(currentNum);
            } else {
                setExchangeCount(num);
            }
        }
    }


    @Override
    public void bind(ViewHolder holder, int position) {
        if (null == holder) {
            return;
        }
        balanceView = holder.getView(R.id.tvBalance);
        refreshBalance();
        activityLayout = holder.getView(R.id.layoutOperateActivity);
        activityTimer = holder.getView(R.id.tvActivityContent);
        gemstoneNumView = holder.getView(R.id.tvGemstoneNum);
        progressBar = holder.getView(R.id.progress);
        numberInput = holder.getView(R.id.etGemstoneNum);
        numberInput.setOnClickListener(this);
        StrokeSolidTextView covertView = holder.getView(R.id.tvCovert);
        covertView.setOnClickListener(this);
        setEndTime(endTime);
    }

    @Override
    public int getSpanSize2() {
        return 1;
    }

    @Override
    public int getItemType() {
        return R.layout.layout_star_coin_recharge_header;
    }

    @Override
    public void onTimeDown(TimerTextView textView, boolean isTimeOver, int day, int hour, int minute, int second) {
        String timeShow = "";
        if (isTimeOver) {
            setEndTime(0);
        } else if (day > 0) {
            timeShow = textView.getContext().getString(R.string.star_coin_exchange_tips_day, day);
        } else if (hour > 0) {
            timeShow = textView.getContext().getString(R.string.star_coin_exchange_tips_hour, hour);
        } else if (minute > 0) {
            timeShow = textView.getContext().getString(R.string.star_coin_exchange_tips_minute, minute);
        } else {
            timeShow = textView.getContext().getString(R.string.star_coin_exchange_tips_second, second);
        }
        if (!TextUtils.isEmpty(timeShow)) {
            // Splits on the full-width comma. The second segment is drawn in color_F65C3D.
            String[] strings = timeShow.split("，");
            if (strings.length > 1) {
                SpannableStringBuilder ssb = TextHelper.colorKeywords(ContextCompat.getColor(textView.getContext(),
                        R.color.color_F65C3D), timeShow, strings[1]);
                textView.setText(ssb);
            } else {
                textView.setText(timeShow);
            }
        }
    }

    public void setOnExchangeListener(RechargeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Convert is ignored without a listener. A count below 1 shows the low-limit toast instead
        // of converting.
        if (v.getId() == R.id.tvCovert && null != listener) {
            if (gemstoneCount < 1) {
                ToastHelper.getInstance().showToast(R.string.star_coin_cover_limit_low);
                return;
            }
            listener.onConvert(gemstoneCount);
        }
        if (v.getId() == R.id.etGemstoneNum) {
            KeyboardUtils.showSoftInput(numberInput);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        if (null != numberInput && progressTracking) {
            int currentNum = UserManager.getInstance().getDiamonds();
            // Integer math: 320 diamonds at 37% gives 118. A result of 0 becomes 1 with a toast.
            // The setText below goes through afterTextChanged, which clamps the value and leaves
            // the bar alone while tracking.
            gemstoneCount = currentNum * seekBar.getProgress() / 100;
            if (gemstoneCount == 0) {
                ToastHelper.getInstance().showToast(R.string.star_coin_cover_limit_low);
                gemstoneCount = 1;
            }
            String exchangeCoin = String.valueOf(gemstoneCount);
            numberInput.setText(exchangeCoin);
            numberInput.setSelection(numberInput.getText().length());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        int currentNum = UserManager.getInstance().getDiamonds();
        // Dragging needs more than one diamond. Otherwise a toast is shown, and onProgressChanged
        // ignores the moves.
        if (currentNum > 1) {
            progressTracking = true;
        } else {
            progressTracking = false;
            ToastHelper.getInstance().showToast(R.string.star_coin_one);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        progressTracking = false;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
        // The value is stored even when the views are not bound yet, so a later bind or
        // refreshBalance can apply it.
        if (null == activityLayout || activityTimer == null || gemstoneNumView == null) {
            return;
        }
        if (endTime * 1000 < System.currentTimeMillis()
                || UserManager.getInstance().getDiamonds() < 1) {
            activityLayout.setVisibility(View.GONE);
        } else {
            activityLayout.setVisibility(View.VISIBLE);
            activityTimer.setEndTimeMillis(endTime * 1000);
            activityTimer.setOnTimeDownListener(this);
            activityTimer.startTimer();
            int currentNum = UserManager.getInstance().getDiamonds();
            // Preloads the whole balance as the exchange count, with the bar at full.
            gemstoneCount = currentNum;
            gemstoneNumView.setText(gemstoneNumView.getContext().getString(R.string.star_coin_gemstone, gemstoneCount));
            String exchangeCoin = String.valueOf(gemstoneCount);
            numberInput.setText(exchangeCoin);
            numberInput.setClickable(gemstoneCount > 0);
            setSeekBarEnabled(gemstoneCount > 1);
            progressBar.setProgress(gemstoneCount == 0 ? 0 : 100);
            progressBar.setOnSeekBarChangeListener(this);
            numberInput.addTextChangedListener(this);
        }
    }

    /**
     * The balance number is enlarged to 32sp inside the formatted string. setEndTime is then
     * re-run, so the activity block reflects the current diamond count.
     */
    public void refreshBalance() {
        if (null != balanceView) {
            int coin = UserManager.getInstance().getStarCoins();
            SpannableStringBuilder styleStr = TextHelper.setSizeKeywords(DensityUtils.spToPx(32f),
                    balanceView.getContext().getString(R.string.recharge_balance, coin),
                    String.valueOf(coin));
            balanceView.setText(styleStr);
        }
        setEndTime(endTime);
    }

}
