/*
 * Shows a bottom sheet where the user picks a hair color and a facing direction for a book spirit,
 * previews the result and saves it. The details passed in the arguments hold the stored choice.
 * getData fetches the selectable options and a URL template. The two adapters report picks into
 * hairColor and imageDirection, and each pick rebuilds the preview through changeFace.
 * isOriginImage compares the picks with the stored details, and closing with unsaved changes asks
 * whether to save. Network calls are tagged with toString() so that onDestroyView can cancel them
 * before the views are released.
 */
package com.welbeno.welsara.bookspirit;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.canyinghao.candialog.CanBaseDialog;
import com.canyinghao.candialog.CanDialogInterface;
import com.canyinghao.canokhttp.CanCallManager;
import com.canyinghao.canrecyclerview.GridLayoutManagerFix;
import com.welbeno.welsara.R;
import com.welbeno.welsara.bookspirit.adapter.BookSpiritDirectionAdapter;
import com.welbeno.welsara.bookspirit.adapter.BookSpiritHairColorAdapter;
import com.welbeno.welsara.bookspirit.bean.BookSpiritDetails;
import com.welbeno.welsara.bookspirit.bean.BookSpiritUIConfigBean;
import com.welbeno.welsara.floatlayer.HomeBottomSheetDialog;
import com.welbeno.welsara.icartoon.base.BaseActivity;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.utils.ComicUtils;
import com.welbeno.welsara.icartoon.utils.report.ReportHelper;
import com.welbeno.welsara.icartoon.utils.report.ReportParams;
import com.welbeno.welsara.icartoon.utils.screen.ScreenNotchHelper;
import com.welbeno.welsara.icartoon.view.dialog.CustomDialog;
import com.welbeno.welsara.icartoon.view.progress.ProgressLoadingView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.welsara.business.PageInfoManager;
import com.cytatro.inteface.ResultCallback;
import com.cytatro.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the close and save icons, and as the dialog's key listener
 * for the back key.
 */
public class BookSpiritDressDialogFragment extends BottomSheetDialogFragment implements
        View.OnClickListener, DialogInterface.OnKeyListener {

    public static final String TAG = "BookSpiritDressDialogFragment";

    RecyclerView colorRecyclerView;
    RecyclerView directionRecyclerView;
    ImageView imgClose;
    ImageView imgSave;
    SimpleDraweeView ivHead;
    RelativeLayout rlContent;
    ProgressLoadingView progressView;

    private BookSpiritHairColorAdapter colorAdapter;
    private BookSpiritDirectionAdapter directionAdapter;

    /**
     * The stored spirit, read from the arguments in onCreate; each method that needs it returns
     * early or falls back to 0 when it is null.
     */
    private BookSpiritDetails details;
    /**
     * The user's current picks; they stay null until an adapter reports a selection, and until
     * then the getTarget methods fall back to the stored values in details.
     */
    private BookSpiritUIConfigBean.HairColor hairColor;
    private BookSpiritUIConfigBean.ImageDirection imageDirection;
    /**
     * 换脸图片路径
     */
    private String mChangeFaceImgUrl;

    /**
     * Rebuilds the preview for the current picks. When the picks equal the stored values, the
     * stored image_url is shown; otherwise the template keeps what lies before its first '{' and
     * after its last '}', and puts the spirit number and a combined component value in between.
     */
    private void changeFace() {
        if (details == null) {
            return;
        }
        if (isOriginImage()) {
            loadHead(details.image_url);
        } else {
            if (TextUtils.isEmpty(mChangeFaceImgUrl)) {
                return;
            }

            try {
                // 拼接换脸图片组件
                int leftBraceIndex = mChangeFaceImgUrl.indexOf("{");
                String leftPartUrl = mChangeFaceImgUrl.substring(0, leftBraceIndex);
                int rightBraceIndex = mChangeFaceImgUrl.lastIndexOf("}");
                String rightPartUrl = mChangeFaceImgUrl.substring(rightBraceIndex + 1);

                // Direction takes the higher digits and color the low four: direction 3 with color
                // 12 gives 30012, so template a/{x}.png with number 7 becomes a/7/30012.png. The
                // encoding stays unambiguous only while the color id is below 10000.
                int targetComponentValue =
                        getTargetDirectionId() * 10000 + getTargetColorId();
                String url = leftPartUrl + details.number + "/" + targetComponentValue + rightPartUrl;
                loadHead(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the selectable colors and directions and shows the loading state first. The template
     * URL is stored before the lists are checked. A null list of either kind is shown as a
     * failure, whose retry button calls back here.
     */
    private void getData() {
        if (details == null) {
            return;
        }
        showLoadingView(true, false, "");
        // The first argument tags the call with this fragment's toString(), which onDestroyView
        // uses to cancel it; the id is passed as a string.
        BookSpiritManager.getInstance().fetchUiConfig(toString(), details.id + "", new ResultCallback<BookSpiritUIConfigBean>() {
            @Override
            public void onSuccess(BookSpiritUIConfigBean bookSpiritUIConfigBean) {

                mChangeFaceImgUrl = bookSpiritUIConfigBean.changeFaceImgUrl;
                if (bookSpiritUIConfigBean.hairColorValidElements == null
                        || bookSpiritUIConfigBean.imageDirectionValidElements == null) {
                    showLoadingView(false, true, "");
                } else {
                    showLoadingView(false, false, "");
                    setHairColors(bookSpiritUIConfigBean);
                    setDirections(bookSpiritUIConfigBean);
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                showLoadingView(false, true, throwable.getMessage());

            }
        });
    }

    /**
     * The stored ids used to preselect each adapter's checked item; 0 when details is absent.
     */
    private int getHairColorId() {
        if (details != null) {
            return details.hairColor;
        }
        return 0;
    }

    private int getImageDirectionId() {
        if (details != null) {
            return details.imageDirection;
        }
        return 0;
    }

    /**
     * Stores details as a Serializable argument under the key that onCreate reads, so it is
     * restored when the framework recreates the fragment.
     */
    public static BookSpiritDressDialogFragment getInstance(BookSpiritDetails details) {
        BookSpiritDressDialogFragment fragment = new BookSpiritDressDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("intent_bean", details);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * The current pick wins, then the stored value, then 0; getTargetDirectionId follows the same
     * order.
     */
    private int getTargetColorId() {
        if (hairColor != null) {
            return hairColor.eIndex;
        }
        //使用原始数据
        if (details != null) {
            return details.hairColor;
        }
        return 0;
    }

    private int getTargetDirectionId() {
        if (imageDirection != null) {
            return imageDirection.eIndex;
        }

        if (details != null) {
            return details.imageDirection;
        }
        return 0;
    }

    private void initListener() {
        imgClose.setOnClickListener(this);
        imgSave.setOnClickListener(this);


    }

    /**
     * Must run before initListener and getData, which use the views found here. Both lists use a
     * five-column grid. Each adapter's selection callback stores the pick and refreshes the
     * preview, and the retry control reruns getData.
     */
    private void initView(View view) {
        ivHead = view.findViewById(R.id.iv_head);
        colorRecyclerView = view.findViewById(R.id.colorRecyclerView);
        directionRecyclerView = view.findViewById(R.id.directionRecyclerView);
        imgClose = view.findViewById(R.id.imgClose);
        imgSave = view.findViewById(R.id.imgSave);
        rlContent = view.findViewById(R.id.rlContent);
        progressView = view.findViewById(R.id.progressView);

        colorAdapter = new BookSpiritHairColorAdapter(getContext());
        colorRecyclerView.setLayoutManager(new GridLayoutManagerFix(getContext(), 5));

        colorRecyclerView.setAdapter(colorAdapter);
        colorAdapter.setOnHairColorSelectListener(new BookSpiritHairColorAdapter.OnHairColorSelectListener() {
            @Override
            public void onHairColorSelected(BookSpiritUIConfigBean.HairColor hairColor) {
                BookSpiritDressDialogFragment.this.hairColor = hairColor;
                changeFace();
            }
        });

        directionAdapter = new BookSpiritDirectionAdapter(getContext());
        directionRecyclerView.setLayoutManager(new GridLayoutManagerFix(getContext(), 5));

        directionRecyclerView.setAdapter(directionAdapter);
        directionAdapter.setOnDirectionSelectListener(new BookSpiritDirectionAdapter.OnDirectionSelectListener() {
            @Override
            public void onDirectionSelected(BookSpiritUIConfigBean.ImageDirection imageDirection) {
                BookSpiritDressDialogFragment.this.imageDirection = imageDirection;
                changeFace();
            }
        });

        progressView.setOnTryAgainOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
    }

    /**
     * True when both target ids match the stored ones. With no pick made, the targets fall back to
     * the stored values, so a freshly opened sheet counts as unchanged. False when details is
     * null.
     */
    private boolean isOriginImage() {
        return details != null && details.hairColor == getTargetColorId()
                && details.imageDirection == getTargetDirectionId();
    }

    /**
     * Sends the target color and direction ids, tagged like getData. A blocking wait dialog covers
     * the request. Success closes this sheet; failure shows the error message and leaves the sheet
     * open for another try.
     */
    private void saveConfig() {
        if (details == null) {
            return;
        }

        showDialog(true);
        BookSpiritManager.getInstance().customizeBookSpirit(toString(), details.id + "", getTargetColorId(), 0, getTargetDirectionId(), new ResultCallback<BookSpiritDetails>() {
            @Override
            public void onSuccess(BookSpiritDetails details) {
                showDialog(false);
                dismiss();
            }

            @Override
            public void onFail(Throwable throwable) {
                showDialog(false);
                ToastHelper.getInstance().showMsg(throwable.getMessage());
            }
        });
    }

    /**
     * Puts a new entry marked isOrigin with eIndex 0 at the front of the fetched list, which is
     * changed in place. It then hands the list to the adapter with the stored direction id as the
     * checked item; setHairColors does the same for colors.
     */
    private void setDirections(BookSpiritUIConfigBean bean) {
        List<BookSpiritUIConfigBean.ImageDirection> directions = bean.imageDirectionValidElements;
        BookSpiritUIConfigBean.ImageDirection originItem = new BookSpiritUIConfigBean.ImageDirection();
        originItem.isOrigin = true;
        originItem.eIndex = 0;
        if (directions != null) {
            directions.add(0, originItem);
            directionAdapter.setDataWithChecked(directions, getImageDirectionId());
        } else {
            directionAdapter.setDataWithChecked(new ArrayList<>(), getImageDirectionId());
        }

    }

    private void setHairColors(BookSpiritUIConfigBean configBean) {
        List<BookSpiritUIConfigBean.HairColor> hairColors = configBean.hairColorValidElements;
        BookSpiritUIConfigBean.HairColor originItem = new BookSpiritUIConfigBean.HairColor();
        originItem.isOrigin = true;
        originItem.eIndex = 0;
        if (hairColors != null) {
            hairColors.add(0, originItem);
            colorAdapter.setDataWithChecked(hairColors, getHairColorId());
        } else {
            colorAdapter.setDataWithChecked(new ArrayList<>(), getHairColorId());
        }

    }

    /**
     * Adds the fragment under TAG and commits synchronously; the state-loss variant avoids an
     * exception when the host has already saved its state. A null manager shows nothing.
     */
    public static void show(FragmentManager manager, BookSpiritDetails details) {
        BookSpiritDressDialogFragment dressDialogFragment = getInstance(details);
        if (manager != null) {
            manager.beginTransaction().add(dressDialogFragment, TAG).commitNowAllowingStateLoss();
        }
    }

    /**
     * Has an effect only when the host activity is a BaseActivity.
     */
    private void showDialog(boolean loading) {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) activity;
            if (loading) {
                baseActivity.showWaitingDialog(true, "");
            } else {
                baseActivity.dismissWaitingDialog();
            }
        }
    }

    /**
     * Three states: loading, failed (the progress view shows msg and its retry control), or
     * content. While the progress view is up, the content is INVISIBLE rather than GONE, so it
     * keeps its layout size.
     */
    private void showLoadingView(boolean showLoading, boolean failed, String msg) {
        if (failed || showLoading) {
            progressView.setVisibility(View.VISIBLE);
            rlContent.setVisibility(View.INVISIBLE);
            progressView.showState(showLoading, failed, msg);
        } else {
            rlContent.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
        }
    }

    /**
     * Asks about unsaved picks. Back dismisses without saving; save runs saveConfig, which
     * dismisses only when the request succeeds.
     */
    private void showTipDialog() {
        new CustomDialog.Builder(getActivity())
                .systemDialog(true)
                .setMessage(getString(R.string.book_spirit_dress_save_msg))
                .setNegativeButton(R.string.opr_back, true, new CanDialogInterface.OnClickListener() {

                    @Override
                    public void onClick(CanBaseDialog dialog, int w, CharSequence charSequence,
                                        boolean[] booleans) {
                        dismiss();
                    }
                }).setPositiveButton(R.string.save, true, new CanDialogInterface.OnClickListener() {

                    @Override
                    public void onClick(CanBaseDialog dialog, int w, CharSequence charSequence,
                                        boolean[] booleans) {
                        saveConfig();
                    }
                }).build().show();
    }

    /**
     * Closing with changed picks goes through the tip dialog; closing with unchanged picks
     * dismisses at once.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgClose:
                if (!isOriginImage()) {
                    showTipDialog();
                } else {
                    dismiss();
                }
                break;
            case R.id.imgSave:
                saveConfig();
                break;

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            details = (BookSpiritDetails) arguments
                    .getSerializable("intent_bean");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The sheet is the screen width minus 100dp, and the same value is passed for both size
        // arguments of HomeBottomSheetDialog.
        int widthPixels = ScreenNotchHelper.getInstance().getScreenWidth();
        int width = widthPixels - DensityUtils.dp2px(100.0F);

        HomeBottomSheetDialog dialog = new HomeBottomSheetDialog(getContext(), width, width);

        View contentView = LayoutInflater.from(getContext())
                .inflate(R.layout.fragment_book_spirit_dress_dialog, null);

        initView(contentView);
        initListener();
        getData();

        dialog.setContentView(contentView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnKeyListener(this);

        // The parent exists only after setContentView; this makes the container behind the content
        // transparent.
        View parent = (View) contentView.getParent();
        parent.setBackgroundResource(R.color.transparent);

        // Shows the stored image at once, before getData finishes.
        if (details != null) {
            loadHead(details.image_url);
        }
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PageInfoManager.get().popWithAppViewScreen(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any fetch or save still in flight, so their callbacks do not reach the views
        // nulled below.
        CanCallManager.cancelCallByTag(toString());
        colorAdapter = null;
        directionAdapter = null;
        colorRecyclerView = null;
        directionRecyclerView = null;
        imgClose.setOnClickListener(null);
        imgSave.setOnClickListener(null);
        imgClose = null;
        imgSave = null;
        ivHead = null;

        rlContent = null;
        progressView = null;

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * On key-down of back with changed picks, opens the tip dialog and returns true to consume the
     * key, so the sheet stays open. Otherwise it returns false, and the cancelable dialog closes
     * as usual. Checking ACTION_DOWN stops the tip dialog from opening again on key-up.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!isOriginImage()) {
                showTipDialog();
                return true;
            }
        }
        return false;
    }

    /**
     * Reports a screen view on each resume, keyed by this instance's hashCode.
     */
    @Override
    public void onResume() {
        super.onResume();
        ReportHelper.getInstance().report(
                ReportParams.create().setHashCode(hashCode()).setScreenName("BookSpiritDress").build());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Loads the image into ivHead at the view's current measured size.
     */
    private void loadHead(String url) {
        ComicUtils.loadImageWithFlag(ivHead, url, ivHead.getWidth(), ivHead.getHeight(), true);
    }
}
