/*
 * Collects a receiver name, phone number, region and detail address, then sends them to the
 * address API to create a new address or update the one passed in the intent. beforeSetContent
 * reads the "isEdit" flag and the serialized Address before any view exists, and initBackButton
 * picks the title from that flag. afterInit binds the views, wires the region dialog and the
 * submit button, and then prefills the fields from the passed address. The region dialog and the
 * prefill set areaId, and the submit path sends it with the text values that hideSoftInput copies
 * out. When the server returns an Address with an id, that Address goes back to the caller as the
 * "result" extra with RESULT_OK.
 */
package com.jalsaria.kongkong.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalsaria.kongbase.api.AddressApi;
import com.jalsaria.kongbase.data.Address;
import com.jalsaria.kongbase.data.CityArea;
import com.jalsaria.kongbase.framework.BaseActivity;
import com.jalsaria.kongbase.manager.CityAreaManager;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongbase.widgets.CityAreaDialog;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.util2.TextViewUtil;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.Callback;
import com.base.tools.AppInfoUtils;

import java.io.Serializable;
import java.util.List;

public class CreateAddressActivity extends BaseActivity {

    EditText nameEditText, mobileEditText, detailEditText;
    TextView areaTextView;
    Button submitButton;

    /**
     * These start empty and are overwritten only by hideSoftInput, field by field as each check
     * passes, so a submit always sends values that passed validation.
     */
    String receiverName = "",
            receiverMobile = "",
            detailAddress = "",
            areaName = "";
    /**
     * Stays null until a region is picked in the dialog or read from the passed address;
     * hideSoftInput checks only the area label text, not this id.
     */
    String areaId;
    private CityArea cityArea;
    View selectAreaLayout;

    /**
     * Set only in beforeSetContent, and only when the "address" extra is an Address; otherwise it
     * stays null and the prefill does nothing.
     */
    Address address;

    boolean isEditMode = false;

    @Override
    protected void onResume() {
        super.onResume();
        Tracker.getInstance().buildPageView(TrackConfig.TrackMobile.PV.PERSONAL_INFO_NEW_ADDRESS).send();
    }

    @Override
    protected void beforeSetContent() {
        super.beforeSetContent();
        isEditMode = getIntent().getBooleanExtra("isEdit", false);
        Serializable ser = getIntent().getSerializableExtra("address");
        // The instanceof test ignores an extra of any other Serializable type instead of failing
        // on the cast.
        if (ser != null && ser instanceof Address) {
            address = (Address) ser;
        }
    }

    @Override
    protected void initBackButton() {
        super.initBackButton();

        if (isEditMode) {
            setTitle("编辑地址");
        } else {
            setTitle("新建地址");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_address_activity;
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        nameEditText = (EditText) findViewById(R.id.nameEditText);
        mobileEditText = (EditText) findViewById(R.id.mobileEditText);
        detailEditText = (EditText) findViewById(R.id.detailAddressEditText);
        areaTextView = (TextView) findViewById(R.id.areaTextView);

        // The root area is loaded once here and reused each time the dialog opens, so every
        // opening starts from the same tree.
        cityArea = CityAreaManager.getInstance(this).getRootArea(this);

        selectAreaLayout = findViewById(R.id.selectAreaLayout);
        selectAreaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new CityAreaDialog(CreateAddressActivity.this)
                        .setTitle("地区选择").configure(cityArea, 3, null)
                        .setListener(new CityAreaDialog.OnCityAreaSelectedListener() {
                            @Override
                            public void onAreaSelected(CityArea name) {
                                // A single selection shows only that area's own name and takes its
                                // id.
                                if (name != null) {
                                    TextViewUtil.setTextSafely(areaTextView, name.getName());
                                    areaId = name.getId();
                                }
                            }

                            @Override
                            public void onAreasChanged(List<CityArea> areas) {
                                // The names of the chosen chain are joined with no separator, and
                                // the id comes from the last entry; for example, areas named "A",
                                // "B", "C" show "ABC" and set areaId to C's id.
                                if (areas != null && areas.size() > 0) {
                                    areaName = "";
                                    for (CityArea area : areas) {
                                        areaName += area.getName();
                                    }
                                    TextViewUtil.setTextSafely(areaTextView, areaName);
                                    areaId = areas.get(areas.size() - 1).getId();
                                }
                            }
                        }).showFromRoot().show(true);
            }
        });

        submitButton = (Button) findViewById(R.id.submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent unless every field passes validation; edit mode updates under
                // the passed address's id, otherwise a new address is created.
                if (hideSoftInput()) {
                    showLoading();
                    (isEditMode
                            ? AddressApi.updateAddress(address.getId(), areaId, detailAddress,
                            receiverMobile, receiverName)
                            : AddressApi.createAddress(areaId, detailAddress, receiverMobile, receiverName))
                            .enqueue(new Callback<Address>() {
                        @Override
                        public void success(Address address) {
                            dismissProgress();
                            // A response with no Address or no id counts as a failure, so the
                            // screen stays open and only shows a toast.
                            if (address != null && address.getId() != null) {
                                Intent intent = new Intent();
                                intent.putExtra("result", address);
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                ToastHelper.show(CreateAddressActivity.this, "操作失败，请重试");
                            }
                        }

                        @Override
                        public void error(ErrorInfo erroinfo) {
                            dismissProgress();
                            ToastHelper.show(CreateAddressActivity.this, "操作失败，请重试");
                        }
                    });
                }
            }
        });

        // Runs last because it writes into the views bound above; calling it earlier would reach
        // null fields.
        clearCurrentActivity();
    }

    /**
     * Checks the fields in screen order (name, mobile present, mobile format, area label, detail)
     * and stops at the first failure with one toast. Because each passing value is stored before
     * the next check, a later failure still leaves the earlier fields updated.
     */
    private boolean hideSoftInput() {
        boolean isOk = false;

        if (TextUtils.isEmpty(nameEditText.getText())) {
            ToastHelper.show(this, "请填写收货人姓名");
        } else {
            receiverName = nameEditText.getText().toString();

            if (TextUtils.isEmpty(mobileEditText.getText())) {
                ToastHelper.show(this, "请填写收货人联系电话");
            } else if (!AppInfoUtils.isPhoneNumber(mobileEditText.getText().toString().trim())) {
                ToastHelper.show(this, "联系电话格式不正确");
            } else {
                receiverMobile = mobileEditText.getText().toString();

                if (TextUtils.isEmpty(areaTextView.getText())) {
                    ToastHelper.show(this, "请选择收货地区");
                } else {
                    areaName = areaTextView.getText().toString();

                    if (TextUtils.isEmpty(detailEditText.getText())) {
                        ToastHelper.show(this, "请填写详细地址");
                    } else {
                        detailAddress = detailEditText.getText().toString();
                        isOk = true;
                    }
                }
            }
        }

        return isOk;
    }

    public void clearCurrentActivity() {
        if (address != null) {
            TextViewUtil.setTextSafely(nameEditText, address.getName());
            // Concatenating with "" turns whatever getMobile returns into text before it is set.
            TextViewUtil.setTextSafely(mobileEditText, "" + address.getMobile());

            if (address.getRegion() != null) {
                // Region names are joined with an empty separator, the same form onAreasChanged
                // builds, so a prefilled label matches a freshly picked one.
                TextViewUtil.setTextSafely(areaTextView, address.getRegion().getNamesWithSeparator(""));
                areaId = address.getRegion().getId();
            }
            TextViewUtil.setTextSafely(detailEditText, address.getDetail());
        }
    }
}
