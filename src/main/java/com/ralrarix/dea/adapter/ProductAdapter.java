/*
 * Shows a product list as rows with image, name, specification, prices, promotion badges and stock
 * count, and lets the user edit a product from its row. The constructor builds two dialogs once
 * and keeps their input views in fields. Tapping a row's specification or price fills the info
 * dialog from that product, tapping its stock area opens the stock dialog, and tapping the row
 * opens the product detail. Both dialogs act on the product and position that the last tap stored
 * in productModel and lastSelectedPosition, and on confirm they hand the result to the hosting
 * ShopFm. refreshItem and the two-argument notifyItemChanged then update that row's model in place
 * and redraw it.
 */
package com.ralrarix.dea.adapter;

import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melvetix.activity.BaseFragmentActivity;
import com.melvetix.fragment.BaseFragment;
import com.melvetix.util.BigDecimalUtil;
import com.melvetix.util.StringUtil;
import com.melvetix.util.ToastUtil;
import com.ralrarix.dea.R;
import com.ralrarix.dea.fragment.ShopFm;
import com.ralrarix.dea.model.ProductModel;

import java.util.ArrayList;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * Backing list. refresh may replace it when it is null, and refreshItem and notifyItemChanged
     * change its entries in place.
     */
    public ArrayList<ProductModel> data;
    public BaseFragmentActivity mainGroup;
    /**
     * Row last opened in a dialog. Both dialogs send it to the fragment on confirm, so it only
     * means something after onClick has set it.
     */
    public int lastSelectedPosition = 0;
    /**
     * Product last opened in a dialog. It is null until the first tap, and calResultStock does
     * nothing while it is null.
     */
    private ProductModel productModel;
    /**
     * Built once in the constructor and reused for every row.
     */
    private MaterialDialog dialog, infoDialog;
    private View addIvDialog, subIvDialog;
    private EditText stockEt;
    private TextView resultTv, errorTv;
    private Button addBt, subBt;
    private EditText originalPriceEt, actualPriceEt, safetyStockEt;
    private TextView originalPriceErrorTv, actualPriceErrorTv;
    private CheckBox bogoCb, choiceCb;
    private BaseFragment fragment;

    /**
     * Confirm in either dialog casts fragment to ShopFm, so the host passed here must be a ShopFm
     * for the dialogs to be used.
     */
    public ProductAdapter(BaseFragmentActivity mainGroup, final BaseFragment fragment, ArrayList<ProductModel> data) {
        this.mainGroup = mainGroup;
        this.fragment = fragment;
        this.data = data;
        dialog = new MaterialDialog.Builder(mainGroup)
                .title(R.string.update_stock)
                .customView(R.layout.dialog_stock_view, true)
                .positiveText(R.string.confirm)
                .negativeText(android.R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (!StringUtil.isEmpty(stockEt.getText().toString())) {
                            // the computed target stock is kept in the result view's tag
                            ((ShopFm) fragment).updateStock(lastSelectedPosition, productModel, Integer.parseInt(resultTv.getTag().toString()));
                        } else {
                            ToastUtil.showToast(mainGroup, mainGroup.getString(R.string.please_input_num));
                        }
                    }
                })
                .build();

        stockEt = (EditText) dialog.getCustomView().findViewById(R.id.stock_et);
        resultTv = (TextView) dialog.getCustomView().findViewById(R.id.result_tv);
        errorTv = (TextView) dialog.getCustomView().findViewById(R.id.error_tv);
        addBt = (Button) dialog.getCustomView().findViewById(R.id.add_bt);
        addBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tags record the mode. calResultStock adds only when addBt's tag is "1"; any
                // other value subtracts.
                addBt.setTag("1");
                subBt.setTag("0");
                addBt.setBackgroundResource(R.drawable.shape_orange);
                subBt.setBackgroundResource(R.drawable.shape_gray_solid);
                calResultStock();
            }
        });
        subBt = (Button) dialog.getCustomView().findViewById(R.id.sub_bt);
        subBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addBt.setTag("0");
                subBt.setTag("1");
                addBt.setBackgroundResource(R.drawable.shape_gray_solid);
                subBt.setBackgroundResource(R.drawable.shape_orange);
                calResultStock();
            }
        });
        // Every change to the count recomputes the preview, including the setText calls made
        // elsewhere in this class.
        stockEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calResultStock();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        addIvDialog = dialog.getCustomView().findViewById(R.id.add_iv);
        addIvDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field counts as 0.
                int amount = StringUtil.isEmpty(stockEt.getText().toString()) ? 0 : Integer.parseInt(stockEt.getText().toString());
                stockEt.setText(amount + 1 + "");
                // Replacing the text would otherwise leave the cursor at the start, so it is moved
                // to the end.
                stockEt.setSelection(stockEt.getText().toString().length());
                calResultStock();
            }
        });
        subIvDialog = dialog.getCustomView().findViewById(R.id.sub_iv);
        subIvDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int amount = StringUtil.isEmpty(stockEt.getText().toString()) ? 0 : Integer.parseInt(stockEt.getText().toString());
                // Stops at 0, so this button never makes the count negative.
                if (amount > 0) {
                    stockEt.setText(amount - 1 + "");
                    stockEt.setSelection(stockEt.getText().toString().length());
                    calResultStock();
                }
            }
        });
        infoDialog = new MaterialDialog.Builder(mainGroup)
                .title(R.string.update_info)
                .customView(R.layout.dialog_info_view, true)
                .positiveText(R.string.confirm)
                .negativeText(android.R.string.cancel)
                // Confirm closes the dialog only once both prices pass, so a refused price stays
                // on screen with its error.
                .autoDismiss(false)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The original price is checked first. When both prices are bad, only its
                        // error shows, and the actual price is checked only once the original
                        // passes.
                        if (StringUtil.isEmpty(originalPriceEt.getText().toString()) || !StringUtil.isPrice(originalPriceEt.getText().toString())) {
                            originalPriceErrorTv.setVisibility(View.VISIBLE);
                        } else if (StringUtil.isEmpty(actualPriceEt.getText().toString()) || !StringUtil.isPrice(actualPriceEt.getText().toString())) {
                            actualPriceErrorTv.setVisibility(View.VISIBLE);
                        } else {
                            // The prices go to the fragment as the raw entered strings, not
                            // reformatted.
                            dialog.dismiss();
                            ((ShopFm) fragment).updateProductInfo(productModel, lastSelectedPosition, originalPriceEt.getText().toString(), actualPriceEt.getText().toString(), bogoCb.isChecked(), choiceCb.isChecked());
                        }
                    }
                })
                .build();
        originalPriceErrorTv = (TextView) infoDialog.getCustomView().findViewById(R.id.original_price_error_tv);
        originalPriceEt = (EditText) infoDialog.getCustomView().findViewById(R.id.original_price_et);
        originalPriceEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field shows the same error as an invalid price.
                if (s != null && s.length() > 0) {
                    if (!StringUtil.isPrice(s.toString())) {
                        originalPriceErrorTv.setVisibility(View.VISIBLE);
                    } else {
                        originalPriceErrorTv.setVisibility(View.GONE);
                    }
                } else {
                    originalPriceErrorTv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        actualPriceErrorTv = (TextView) infoDialog.getCustomView().findViewById(R.id.actual_price_error_tv);
        actualPriceEt = (EditText) infoDialog.getCustomView().findViewById(R.id.actual_price_et);
        actualPriceEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && s.length() > 0) {
                    if (!StringUtil.isPrice(s.toString())) {
                        actualPriceErrorTv.setVisibility(View.VISIBLE);
                    } else {
                        actualPriceErrorTv.setVisibility(View.GONE);
                    }
                } else {
                    actualPriceErrorTv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        safetyStockEt = (EditText) infoDialog.getCustomView().findViewById(R.id.safety_stock_et);
        bogoCb = (CheckBox) infoDialog.getCustomView().findViewById(R.id.bogo_cb);
        choiceCb = (CheckBox) infoDialog.getCustomView().findViewById(R.id.choice_cb);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_product_list_item, parent, false);
        // A freshly inflated view normally has no tag, so a new holder is usually created and
        // stored in the view's tag.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }
        return viewHolder;
    }

    /**
     * Page 1 replaces the list and any later page appends to it. A null list is created first.
     */
    public void refresh(ArrayList<ProductModel> tempList, int pageNumber) {
        // tempList must not be null, since addAll reads it. For example, with 20 items, page 2
        // bringing 20 more gives 40, while page 1 with 20 gives 20.
        if (data == null || pageNumber == 1) {
            if (data != null) {
                data.clear();
            } else {
                data = new ArrayList<>();
            }
            // Clearing and refilling keeps the same list object instead of swapping in tempList.
            data.addAll(tempList);
        } else {
            data.addAll(tempList);
        }
        notifyDataSetChanged();
    }

    /**
     * position must be a valid index into data. Writing the same object back with set leaves the
     * list unchanged apart from the edited fields.
     */
    public void refreshItem(int position, String originalPrice, String actualPrice, boolean isBogo, boolean isChoice) {
        ProductModel pModel = data.get(position);
        pModel.setActualPrice(actualPrice);
        pModel.setOriginalPrice(originalPrice);
        pModel.setIsBogo(isBogo);
        pModel.setIsChoice(isChoice);
        data.set(position, pModel);
        notifyItemChanged(position);
    }

    /**
     * Stores the new stock on the model before redrawing, so only that row rebinds with the new
     * count.
     */
    public void notifyItemChanged(int position, int targetStockOnHand) {
        data.get(position).setStockOnHand(targetStockOnHand);
        notifyItemChanged(position);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ProductModel productModel = data.get(position);
        if (!StringUtil.isEmpty(productModel.getImgUrl())) {
            // The suffix is added to every non-empty URL. The null branch clears an image left
            // over from a recycled row.
            holder.productSdv.setImageURI(Uri.parse(productModel.getImgUrl() + "?imageView2/2/w/240"));
        } else {
            holder.productSdv.setImageURI((Uri) null);
        }
        holder.productNameTv.setText(productModel.getName());

        holder.specificationTv.setText(productModel.getSpecification());
        holder.actualPriceTv.setText("￥" + BigDecimalUtil.formatPrice(productModel.getActualPrice()));
        // Compares the prices as shown, so "10" and "10.00" count as the same and no struck
        // original price is shown.
        if (BigDecimalUtil.formatPrice(productModel.getActualPrice()).equals(BigDecimalUtil.formatPrice(productModel.getOriginalPrice()))) {
            holder.originalPriceTv.setVisibility(View.GONE);
        } else {
            holder.originalPriceTv.setVisibility(View.VISIBLE);
            holder.originalPriceTv.setText("￥" + BigDecimalUtil.formatPrice(productModel.getOriginalPrice()));
        }
        // INVISIBLE keeps the badge's space in the layout, whereas the choice label below uses
        // GONE and frees its space.
        if (productModel.isBogo()) {
            holder.isBogoBt.setVisibility(View.VISIBLE);
        } else {
            holder.isBogoBt.setVisibility(View.INVISIBLE);
        }
        if (productModel.isChoice()) {
            holder.isChoiceTv.setVisibility(View.VISIBLE);
        } else {
            holder.isChoiceTv.setVisibility(View.GONE);
        }
        // The colour is reset on every bind because holders are recycled; otherwise a red 0 would
        // carry over to a row that has stock. A stock of 150000 shows as "99999+".
        holder.selectNumTv.setTextColor(Color.parseColor("#000000"));
        if (productModel.getStockOnHand() > 99999) {
            holder.selectNumTv.setText("99999+");
        } else if (productModel.getStockOnHand() == 0) {
            holder.selectNumTv.setTextColor(Color.parseColor("#FF0000"));
            holder.selectNumTv.setText("0");
        } else {
            holder.selectNumTv.setText(productModel.getStockOnHand() + "");
        }

        // The position is stored in each tappable view's tag at bind time, and onClick reads it
        // back to find the product.
        holder.specificationTv.setTag(position);
        holder.specificationTv.setOnClickListener(this);
        holder.actualPriceTv.setTag(position);
        holder.actualPriceTv.setOnClickListener(this);
        holder.originalPriceTv.setTag(position);
        holder.originalPriceTv.setOnClickListener(this);

        holder.actionNumberContainer.setTag(position);
        holder.actionNumberContainer.setOnClickListener(this);
        holder.itemContainer.setTag(position);
        holder.itemContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.specification_tv:// 修改
            case R.id.actual_price_tv:
            case R.id.original_price_tv:
                if (v.getTag() != null) {
                    // The fields are filled with the formatted current prices and the cursor is
                    // placed at the end of each.
                    lastSelectedPosition = (int) v.getTag();
                    productModel = data.get(lastSelectedPosition);
                    originalPriceEt.setText(BigDecimalUtil.formatPrice(productModel.getOriginalPrice()));
                    originalPriceEt.setSelection(originalPriceEt.getText().toString().length());
                    actualPriceEt.setText(BigDecimalUtil.formatPrice(productModel.getActualPrice()));
                    actualPriceEt.setSelection(actualPriceEt.getText().toString().length());
                    choiceCb.setChecked(productModel.isChoice());
                    bogoCb.setChecked(productModel.isBogo());
                    infoDialog.show();
                }
                break;
            case R.id.item_container:
                if (v.getTag() != null) {
                    int position = (int) v.getTag();
                    if (fragment instanceof ShopFm) {
                        ((ShopFm) fragment).goProductDetail(data.get(position));
                    }
                }
                break;
            case R.id.action_number_container:
                lastSelectedPosition = (int) v.getTag();
                // productModel is set before the count text, so the watcher's recalculation
                // triggered by setText uses this row's stock. The count starts at 100.
                productModel = data.get(lastSelectedPosition);
                stockEt.setText("100");
                calResultStock();
                dialog.show();
                // The cursor is moved after show so it lands at the end of the prefilled count.
                if (!StringUtil.isEmpty(stockEt.getText().toString())) {
                    stockEt.setSelection(stockEt.getText().toString().length());
                }
                break;
        }
    }

    /**
     * Computes the target stock from the product's stock, the entered count and the add or
     * subtract mode. It writes the equation to resultTv's text and the bare number to its tag,
     * which the stock dialog's confirm parses. Example: stock 120, add 30 gives "120 + 30 = 150"
     * and tag "150". With an empty field or no product nothing changes and the previous preview
     * stays.
     */
    public void calResultStock() {
        if (productModel != null && !StringUtil.isEmpty(stockEt.getText().toString())) {
            int num = Integer.parseInt(stockEt.getText().toString());
            if ("1".equals(addBt.getTag().toString())) {
                // Going above 999999999 or below 0 resets the count to 0. That setText re-enters
                // this method through the watcher with 0, so the preview becomes the current
                // stock. Example: stock 5, subtract 8 resets the field, the nested call writes "5
                // - 0 = 5" with tag "5" and clears the error, then this call shows the minimum
                // error.
                if (productModel.getStockOnHand() + num > 999999999) {
                    stockEt.setText("0");
                    stockEt.setSelection(stockEt.getText().toString().length());
                    errorTv.setText(mainGroup.getString(R.string.error_max));
                } else {
                    errorTv.setText("");
                    resultTv.setTag(productModel.getStockOnHand() + num + "");
                    resultTv.setText(productModel.getStockOnHand() + " + " + num + " = " + (productModel.getStockOnHand() + num));
                }
            } else {
                if (productModel.getStockOnHand() - num < 0) {
                    stockEt.setText("0");
                    stockEt.setSelection(stockEt.getText().toString().length());
                    errorTv.setText(mainGroup.getString(R.string.error_min));
                } else {
                    errorTv.setText("");
                    resultTv.setTag(productModel.getStockOnHand() - num + "");
                    resultTv.setText(productModel.getStockOnHand() + " - " + num + " = " + (productModel.getStockOnHand() - num));
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Finds the row's child views once so that binding does not search the layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView productSdv;
        private TextView productNameTv, isChoiceTv;
        private TextView specificationTv;
        private TextView actualPriceTv, originalPriceTv;
        private View itemContainer, actionNumberContainer;
        private ImageView subIv, addIv;
        private TextView selectNumTv;
        private Button isBogoBt;

        public ViewHolder(View itemView) {
            super(itemView);
            productSdv = (SimpleDraweeView) itemView.findViewById(R.id.product_sdv);
            isChoiceTv = (TextView) itemView.findViewById(R.id.is_choice_tv);
            productNameTv = (TextView) itemView.findViewById(R.id.product_name_tv);
            specificationTv = (TextView) itemView.findViewById(R.id.specification_tv);
            actualPriceTv = (TextView) itemView.findViewById(R.id.actual_price_tv);
            originalPriceTv = (TextView) itemView.findViewById(R.id.original_price_tv);
            selectNumTv = (TextView) itemView.findViewById(R.id.select_num_tv);

            isBogoBt = (Button) itemView.findViewById(R.id.is_bogo_bt);
            subIv = (ImageView) itemView.findViewById(R.id.sub_iv);
            addIv = (ImageView) itemView.findViewById(R.id.add_iv);

            itemContainer = itemView.findViewById(R.id.item_container);
            actionNumberContainer = itemView.findViewById(R.id.action_number_container);
        }
    }
}
