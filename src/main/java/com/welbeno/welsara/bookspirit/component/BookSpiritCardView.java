/*
 * Shows a spirit's name card with a head image, level, name, a clickable book title, an edit icon
 * and a link to the personal page. Every constructor inflates the layout into this FrameLayout and
 * binds its child views with ButterKnife, so the setters can be called right after construction.
 * Clicks are passed on to three listeners set from outside: the edit icon and the head go through
 * onClick, and the book title goes through a ClickableSpan built in setBookName. A listener left
 * null makes its click do nothing.
 */
package com.welbeno.welsara.bookspirit.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.welbeno.welsara.R;
import com.welbeno.welsara.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Describe：书灵名片
 */
public class BookSpiritCardView extends FrameLayout {

    private Unbinder unbinder;
    private OnClickListener editClickListener;
    /**
     * Only reached through the span set by setBookName, so it has no effect until a non-empty book
     * name has been set; the span reads this field at click time, so the listener may be set
     * before or after the name.
     */
    private OnClickListener bookClickListener;
    private OnClickListener headClickListener;

    @BindView(R.id.iv_head)
    SimpleDraweeView iv_head;
    @BindView(R.id.tvLevel)
    TextView tvLevel;
    @BindView(R.id.tvBookSpiritName)
    TextView tvBookSpiritName;
    @BindView(R.id.tvBookName)
    TextView tvBookName;
    @BindView(R.id.imgEdit)
    ImageView imgEdit;
    @BindView(R.id.tvGoPersonal)
    TextView tvGoPersonal;

    public BookSpiritCardView(@NonNull Context context) {
        super(context);
        initView();
    }

    public BookSpiritCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BookSpiritCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // attachToRoot is true, so the layout's views become children of this view and can be
        // bound on the next line.
        LayoutInflater.from(getContext()).inflate(R.layout.view_book_spirit_card, this, true);
        // butterknife绑定
        unbinder = ButterKnife.bind(this);
    }

    /**
     * 是否显示跳转个人中心
     */
    public void setGoPersonalVisible(boolean visible) {
        // The field is null once the bindings have been cleared by unbind.
        if (null != tvGoPersonal) {
            tvGoPersonal.setVisibility(visible ? VISIBLE : GONE);
        }
    }


    @OnClick({R.id.imgEdit, R.id.iv_head})
    public void onClick(View view) {
        // Both ids reach this method through the binding's debouncing click listeners.
        switch (view.getId()) {
            case R.id.imgEdit:
                if (null != editClickListener) {
                    editClickListener.onClick(view);
                }
                break;
            case R.id.iv_head:
                if (null != headClickListener) {
                    headClickListener.onClick(view);
                }
                break;
        }
    }

    public void setEditClickListener(OnClickListener editClickListener) {
        this.editClickListener = editClickListener;
    }

    public void setBookClickListener(OnClickListener bookClickListener) {
        this.bookClickListener = bookClickListener;
    }


    public void setHeadClickListener(OnClickListener headClickListener) {
        this.headClickListener = headClickListener;
    }

    /**
     * 是否显示编辑按钮
     */
    public void setEditVisible(boolean visible) {
        imgEdit.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 设置等级
     */
    public void setLevel(int level) {
        // Fills the level into the book_spirit_level format string; for example, level 3 replaces
        // its placeholder with 3.
        String levelStr = getResources().getString(R.string.book_spirit_level, level);
        tvLevel.setText(levelStr);
    }

    /**
     * 设置书灵名字
     */
    public void setBookSpiritName(String bookSpiritName) {
        // An empty or null name leaves the previous text in place rather than clearing it.
        if (!TextUtils.isEmpty(bookSpiritName)) {
            tvBookSpiritName.setText(bookSpiritName);
        }
    }

    /**
     * 设置书籍名字
     */
    public void setBookName(String bookName) {
        // As with the spirit name, an empty or null title leaves the old text and span unchanged.
        if (!TextUtils.isEmpty(bookName)) {
            SpannableString ss = new SpannableString(bookName);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    if (null != bookClickListener) {
                        bookClickListener.onClick(view);
                    }
                }

                // 重写updateDrawState方法，设置链接颜色并显示下划线
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ContextCompat.getColor(getContext(), R.color.color_4396EF)); // 设置文字颜色
                    ds.setUnderlineText(true);
                }
            };
            // The span runs from index 0 to the title's length, so a tap anywhere on the title
            // fires bookClickListener.
            ss.setSpan(clickableSpan, 0, bookName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvBookName.setText(ss);
            // 设置点击后的颜色为透明，否则会一直出现高亮
            tvBookName.setHighlightColor(Color.TRANSPARENT);
            // 开始响应点击事件
            tvBookName.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * 设置头像
     */
    public void setHead(String headUrl) {
        if (!TextUtils.isEmpty(headUrl)) {
            // Passes the view's current size as the target size; before the first layout pass both
            // values are 0.
            ImageLoader.getInstance().setImage(iv_head, headUrl, iv_head.getWidth(), iv_head.getHeight());
        }
    }


    /**
     * 设置头像
     */
    public void setHead(Bitmap headBitmap) {
        if (null != headBitmap) {
            iv_head.setImageBitmap(headBitmap);
        }
    }

}
