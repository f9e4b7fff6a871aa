/*
 * Shows a three-column grid of app-store choices built from a list of MarketPkgBean. Tapping one
 * opens a market details page for this app's own package, aimed at the chosen store's package. It
 * then dismisses the dialog and calls the optional PkgSelectListener. The listener is read at
 * click time, so setting it after construction still takes effect.
 */
package com.welbeno.welsara.icartoon.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.canyinghao.canadapter.CanHolderHelper;
import com.canyinghao.canadapter.CanRVAdapter;
import com.canyinghao.canrecyclerview.GridLayoutManagerFix;
import com.canyinghao.canrecyclerview.RecyclerViewEmpty;
import com.welbeno.welsara.R;
import com.welbeno.welsara.icartoon.model.MarketPkgBean;

import java.util.List;

public class MarketPkgDialog extends AppCompatDialog {

    @BindView(R.id.recycler)
    RecyclerViewEmpty recycler;

    private PkgSelectListener listener;

    public MarketPkgDialog(Context context, List<MarketPkgBean> marketPkgBeanList) {
        super(context, R.style.sheetDialog_Normal_Light);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_market_pkg, null);
        setContentView(view);
        ButterKnife.bind(this, view);

        // Three items per row.
        recycler.setLayoutManager(new GridLayoutManagerFix(context, 3));

        CanRVAdapter<MarketPkgBean> adapter = new CanRVAdapter<MarketPkgBean>(recycler, R.layout.item_market_pkg) {
            @Override
            protected void setView(CanHolderHelper helper, int viewType, MarketPkgBean marketPkgBean) {
                // pkgIcon is set as a drawable and name as the label text for each cell.
                helper.setImageDrawable(R.id.iv_market, marketPkgBean.pkgIcon);
                helper.setText(R.id.tv_market, marketPkgBean.name);
                helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The details page is for this app's package, not the item's; the item's
                        // pkgName only picks which installed app handles the link.
                        openMarket(MarketPkgDialog.this.getContext().getPackageName(), marketPkgBean.pkgName);
                        // The dialog closes before the listener runs, and it closes even when
                        // starting the store fails inside openMarket.
                        MarketPkgDialog.this.dismiss();
                        if (MarketPkgDialog.this.listener != null) {
                            MarketPkgDialog.this.listener.onSelected();
                        }
                    }
                });
            }

            @Override
            protected void setItemListener(CanHolderHelper helper) {

            }
        };
        recycler.setAdapter(adapter);

        // The adapter gets the list once here; the grid does not change after construction.
        adapter.setList(marketPkgBeanList);
    }

    private void openMarket(String appPackageName, String specifyPkg) {
        try {
            // With no app package name nothing is opened.
            if (TextUtils.isEmpty(appPackageName)) {
                return;
            }
            Uri mUri = Uri.parse("market://details?id=" + appPackageName);
            Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
            // When no store package is given the intent is left open, so the system chooses any
            // app that handles market: links.
            if (!TextUtils.isEmpty(specifyPkg)) {
                mIntent.setPackage(specifyPkg);
            }
            // The store opens as a new task rather than in the current one.
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the dialog so the call can be chained after construction.
     */
    public MarketPkgDialog setOnPkgSelectListener(PkgSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public interface PkgSelectListener {
        void onSelected();
    }

}
