/*
 * Form screen for creating or editing a shop delivery address. initParams inflates and binds the
 * views. bindListeners then builds the area picker from a bundled JSON asset, attaches one watcher
 * to all four inputs, and only after that reads the mode and address from the intent, so text
 * filled in edit mode already passes through the watcher. The picked region is kept in selectArea
 * as three or four parts, which save maps onto province, city, district and township before
 * handing the address to the presenter. finishWithResult returns it with its new id.
 */
package com.welbeno.welsara.shop;

import com.welbeno.welsara.icartoon.view.toolbar.ToolbarThemeHelper;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welbeno.welsara.App;
import com.welbeno.welsara.R;
import com.welbeno.welsara.base.ui.BaseMvpSwipeBackActivity;
import com.welbeno.welsara.icartoon.helper.ToastHelper;
import com.welbeno.welsara.icartoon.utils.ChannelUtils;
import com.welbeno.welsara.icartoon.view.toolbar.MyToolBar;
import com.welbeno.welsara.shop.bean.AddressChooseBean;
import com.welbeno.welsara.shop.bean.ShopUserAddress;
import com.welbeno.welsara.shop.presenter.ShopAddressPresenter;
import com.welbeno.welsara.shop.view.AreaPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytatro.utils.statusbar.StatusBarUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ShopAddressActivity extends BaseMvpSwipeBackActivity<ShopAddressActivity, ShopAddressPresenter> {

    private static final String ADDRESS_MODE_KEY = "address_new_or_edit";

    public static final String ADDRESS_DATA_KEY = "address_data";

    private AreaPickerView areaPicker;

    /**
     * Three parts (province, district, township) when there is no city level, four (province,
     * city, district, township) otherwise; null until the picker or edit mode fills it.
     */
    private String[] selectArea;

    /**
     * Comes from the intent in edit mode or is created on the first save; finishWithResult relies
     * on it being set.
     */
    private ShopUserAddress userAddress;

    private List<AddressChooseBean> addressChooseBeanList;

    @BindView(R.id.view_status_bar)
    View mStatusBar;
    @BindView(R.id.toolbar)
    MyToolBar toolBar;
    @BindView(R.id.et_consignee)
    EditText etConsignee;
    @BindView(R.id.et_tel)
    EditText etTel;
    @BindView(R.id.et_location)
    EditText etLocation;
    @BindView(R.id.et_detail_address)
    EditText etDetailAddress;
    @BindView(R.id.tv_save)
    TextView tvSave;

    /**
     * The reference is cleared only when the picker was showing, so a hidden picker stays usable.
     */
    private void dismissAreaPicker() {
        if (areaPicker != null && areaPicker.isShowing()) {
            areaPicker.dismiss();
            areaPicker = null;
        }
    }

    /**
     * The address must be read before bindMode because edit mode fills the form from it; without
     * the mode extra bindMode never runs, so neither title nor save state is set.
     */
    private void readIntentExtras() {
        if (getIntent().hasExtra(ADDRESS_DATA_KEY)) {
            userAddress = (ShopUserAddress) getIntent().getSerializableExtra(ADDRESS_DATA_KEY);
        }
        if (getIntent().hasExtra(ADDRESS_MODE_KEY)) {
            bindMode(getIntent().getIntExtra(ADDRESS_MODE_KEY, -1));
        }
    }

    /**
     * Joins the asset's lines with no separators. If the app instance or its assets are missing,
     * or reading fails, it returns whatever was read so far, possibly an empty string. Both
     * readers are closed in finally whether or not reading succeeded.
     */
    public static String readChinaCityJson() {
        StringBuffer sb = new StringBuffer();
        if (App.getInstance() != null && App.getInstance().getAssets() != null) {
            InputStreamReader isr = null;
            BufferedReader br = null;
            try {
                isr = new InputStreamReader(App.getInstance().getAssets().open("china_city_data.json"), "UTF-8");
                br = new BufferedReader(isr);
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (isr != null) {
                    try {
                        isr.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return sb.toString();
    }

    @SuppressLint("SetTextI18n")
    private void initAreaPicker() {
        Gson gson = new Gson();
        addressChooseBeanList = new ArrayList<>();
        // The empty list made above is replaced by the parsed result.
        addressChooseBeanList = gson.fromJson(readChinaCityJson(), new TypeToken<List<AddressChooseBean>>() {
        }.getType());

        areaPicker = new AreaPickerView(this, R.style.book_dialog, addressChooseBeanList);
        // Every selection replaces selectArea, but the field text changes only for three or four
        // parts; for example {"A","B","C"} shows "A B C".
        areaPicker.setOnAreaSelectedListener(chosenAreas -> {
            String[] areas = new String[chosenAreas.length];
            selectArea = chosenAreas;
            if (chosenAreas.length == 4) {
                etLocation.setText(chosenAreas[0] + " " + chosenAreas[1] + " " + chosenAreas[2] + " " + chosenAreas[3]);
            } else if (chosenAreas.length == 3) {
                etLocation.setText(chosenAreas[0] + " " + chosenAreas[1] + " " + chosenAreas[2]);
            }
        });
    }

    /**
     * 初始化状态栏
     */
    private void initStatusBarAndToolbar() {
        // 系统状态栏相关
        applyStatusBarHeight(mStatusBar);
        setStatusBarStyle(mStatusBar);
        // toolbar状态栏相关
        ToolbarThemeHelper.applyToolbarTheme(toolBar, true);
        // The back arrow behaves like the system back button.
        toolBar.setLeftOnClickListener(this::onToolbarBackClicked);
    }

    /**
     * 添加大控件输入框文字变化监听
     */
    private void addTextWatchers() {
        // One shared watcher rechecks all four fields on any edit, so the save state never depends
        // on which field changed.
        AddressInputWatcher watcher = new AddressInputWatcher();
        etConsignee.addTextChangedListener(watcher);
        etTel.addTextChangedListener(watcher);
        etLocation.addTextChangedListener(watcher);
        etDetailAddress.addTextChangedListener(watcher);
    }

    private class AddressInputWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Trimming makes whitespace-only input count as empty.
            boolean isHaveCon = etConsignee.getText().toString().trim().length() > 0;
            boolean isHaveTel = etTel.getText().toString().trim().length() > 0;
            boolean isHaveLoc = etLocation.getText().toString().trim().length() > 0;
            boolean isHaveDet = etDetailAddress.getText().toString().trim().length() > 0;

            // Save is clickable and selected only when all four fields are filled; otherwise both
            // are turned off together.
            if (isHaveCon && isHaveTel && isHaveLoc && isHaveDet) {
                tvSave.setClickable(true);
                tvSave.setSelected(true);
            } else {
                tvSave.setClickable(false);
                tvSave.setSelected(false);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

    /**
     * 点击监听
     *
     * @param view
     */
    @OnClick({R.id.et_location, R.id.tv_save})
    public void onViewClicked(View view) {
        ChannelUtils.disableViewBriefly(view);
        switch (view.getId()) {
            case R.id.et_location:
                // Reopens the picker preset to the current selection, which is still null if
                // nothing has been chosen yet.
                areaPicker.selectArea(selectArea);
                areaPicker.show();
                break;
            case R.id.tv_save:
                // 点击保存按钮
                String pone = etTel.getText().toString().trim();
                // For a new address no object came with the intent, so one is created here.
                if (userAddress == null) userAddress = new ShopUserAddress();
                if (ToastHelper.getInstance().isValidPhone(pone)) {
                    userAddress.setU_name(etConsignee.getText().toString().trim());
                    userAddress.setPhone(etTel.getText().toString().trim());
                    // Maps the parts by count: three parts give an empty city, with district and
                    // township from indexes 1 and 2; four parts fill city, district and township
                    // from indexes 1 to 3. For example {"P","D","T"} saves city "", district "D",
                    // township "T". This relies on selectArea having been set by the picker or by
                    // edit mode.
                    userAddress.setProvince(selectArea[0]);
                    userAddress.setCity(selectArea.length == 3 ? "" : selectArea[1]);
                    userAddress.setDistrict(selectArea.length == 3 ? selectArea[1] : selectArea[2]);
                    userAddress.setTownship(selectArea.length == 3 ? selectArea[2] : selectArea[3]);
                    userAddress.setAddress(etDetailAddress.getText().toString().trim());
                    presenter.saveAddress(userAddress);

                } else {
                    // 手机号格式错误
                    ToastHelper.getInstance().showToast(R.string.msg_input_right_tel);
                }
                break;
            default:
        }
    }

    /**
     * Stores the id given for the saved address, returns the address under the "intent_other"
     * extra with RESULT_OK, and closes any open picker before finishing.
     */
    public void finishWithResult(int addressId) {
        userAddress.setId(addressId);
        Intent intent = new Intent();
        intent.putExtra("intent_other", userAddress);
        setResult(RESULT_OK, intent);
        dismissAreaPicker();
        finish();
    }

    /**
     * Mode 0 starts with save disabled until the watcher finds all fields filled; mode 1 needs a
     * non-null userAddress and enables save at once; any other value closes the screen.
     */
    private void bindMode(int mode) {
        switch (mode) {
            case 0:
                // 新建地址
                toolBar.setTextCenter(getString(R.string.shop_add_receiving_address));
                tvSave.setClickable(false);
                tvSave.setSelected(false);
                break;
            case 1:
                // 编辑地址
                toolBar.setTextCenter(getString(R.string.shop_add_edit_address));
                tvSave.setClickable(true);
                tvSave.setSelected(true);
                // An empty city rebuilds the three-part form, matching the layout save writes, so
                // a re-save maps the fields back the same way.
                if (TextUtils.isEmpty(userAddress.getCity())) {
                    selectArea = new String[]{userAddress.getProvince(), userAddress.getDistrict(), userAddress.getTownship()};
                } else {
                    selectArea = new String[]{userAddress.getProvince(), userAddress.getCity(), userAddress.getDistrict(), userAddress.getTownship()};
                }
                etConsignee.setText(userAddress.getU_name());
                etTel.setText(userAddress.getAddress());
                etTel.setText(userAddress.getPhone());
                // Joined with single spaces, the same format the picker listener writes.
                etLocation.setText(TextUtils.join(" ", selectArea));
                etDetailAddress.setText(userAddress.getAddress());
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * Mode 0 creates a new address, where userAddress may be null; mode 1 edits the given one.
     * Request code 101 is passed along with the intent.
     */
    public static void launchAddressEditor(Context context, int mode, @Nullable ShopUserAddress userAddress) {
        Intent intent = new Intent(context, ShopAddressActivity.class);
        intent.putExtra(ADDRESS_MODE_KEY, mode);
        intent.putExtra(ADDRESS_DATA_KEY, userAddress);
        ChannelUtils.startActivityForResult(null, context, intent, 101);
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        super.initParams(savedInstanceState);

        // Views must be inflated and bound before the toolbar setup touches them.
        setContentView(R.layout.activity_shop_address);
        ButterKnife.bind(this);
        initStatusBarAndToolbar();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 设置状态栏
        StatusBarUtils.applyStatusBarColor(this,
                ContextCompat.getColor(this, R.color.transparent),
                ContextCompat.getColor(this, R.color.colorBlackAlpha_85));
        StatusBarUtils.setStatusBarFlags(this, true, true);
    }

    @Override
    public void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        // Order matters: the picker and watchers must exist before readIntentExtras, so edit
        // mode's filled text passes through the watcher and selectArea can be preset.
        initAreaPicker();
        addTextWatchers();
        readIntentExtras();
    }

    private void onToolbarBackClicked(View view) {
        onBackPressed();
    }

    public void showMessage(String text) {
        ToastHelper.getInstance().showToast(text);
    }

    @Override
    protected void onDestroy() {
        // Closes a showing picker before the activity goes, so the dialog does not outlive its
        // window.
        dismissAreaPicker();
        super.onDestroy();
    }
}
