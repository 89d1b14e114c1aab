/*
 * Binds shopping-cart products to rows of the shopcar list item layout. ShopCarFragment supplies
 * the Activity, the editMode flag and the selectedProducts set. getView fills each row from one
 * Product and attaches new per-row listeners (CarCheckListener, and CarPriceListener and
 * CarQuantityListener through PriceEditDialog and QuantityEditDialog), each holding this adapter
 * and that Product. Those listeners write edits back into the Product or the fragment's selection
 * and then call into the fragment. The adapter keeps the caller's list object itself, not a copy.
 */
package com.braterex.service.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.braterex.service.R;
import com.braterex.service.cart.ShopCarFragment;
import com.braterex.service.appstate.AppConstants;
import com.braterex.service.common.util.SessionManager;
import com.braterex.service.common.view.PriceEditDialog;
import com.braterex.service.common.view.QuantityEditDialog;
import com.braterex.service.response.CarResponse.Product;

import java.util.ArrayList;

public class CarAdapter extends BaseAdapter {

    /**
     * Package-level so the listeners in this package can reach editMode, selectedProducts,
     * allCheckBox and syncCarModify through adapter.fragment.
     */
    ShopCarFragment fragment;
    /**
     * The same list object the caller passed in. The listeners compare it against the fragment's
     * selection, so it must hold the rows currently shown.
     */
    public ArrayList<Product> products;

    @Override
    public Object getItem(int position) {
        return getProduct(position);
    }

    public CarAdapter(ShopCarFragment fragment, ArrayList<Product> products) {
        this.fragment = fragment;
        this.products = products;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is never asked for a row of a null list.
        return products == null ? 0 : products.size();
    }

    public Product getProduct(int position) {
        // The position must be within 0..size-1, otherwise the list throws
        // IndexOutOfBoundsException.
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift when products are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CarViewHolder viewHolder;
        // Views are inflated and looked up only for a new row. The holder is stored as the tag and
        // read back when the row is recycled.
        if (convertView == null) {
            convertView = LayoutInflater.from(fragment.getActivity()).inflate(
                    R.layout.shopcar_listview_item, null, false);
            viewHolder = new CarViewHolder();
            viewHolder.selectBox = (CheckBox) convertView
                    .findViewById(R.id.isSelect);
            viewHolder.productImage = (ImageView) convertView
                    .findViewById(R.id.productImg);
            viewHolder.scatteredIcon = (ImageView) convertView
                    .findViewById(R.id.isScattered);
            viewHolder.productName = (TextView) convertView
                    .findViewById(R.id.productName);
            viewHolder.drugUnit = (TextView) convertView
                    .findViewById(R.id.danwei);
            viewHolder.num = (TextView) convertView.findViewById(R.id.num);
            viewHolder.pack = (TextView) convertView.findViewById(R.id.pack);
            viewHolder.inventoryQuantity = (TextView) convertView
                    .findViewById(R.id.inventoryQuantity);
            viewHolder.tradePrice = (TextView) convertView
                    .findViewById(R.id.tradePrice);
            viewHolder.productDesc = (TextView) convertView
                    .findViewById(R.id.productDesc);
            viewHolder.company = (TextView) convertView
                    .findViewById(R.id.company);
            viewHolder.subSumMoney = (TextView) convertView
                    .findViewById(R.id.subSumMoney);
            viewHolder.sellerName = (TextView) convertView
                    .findViewById(R.id.sellerName);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CarViewHolder) convertView.getTag();
        }
        // Everything below runs on every bind, and both branches of each choice set the value, so
        // nothing from the product a recycled row showed before is left behind.
        Product product = getProduct(position);
        ImageLoader.getInstance().displayImage(product.productImg,
                viewHolder.productImage);
        viewHolder.productName.setText(product.productName);
        // The int becomes text here, and the quantity dialog set up below parses this same text
        // back with Integer.valueOf.
        viewHolder.num.setText("" + product.num);
        viewHolder.drugUnit.setText(product.drugUnit);
        viewHolder.sellerName.setText(product.sellerName);
        // If either accordSaleRule or hasInventory is 0, the row shows the fixed shortage text,
        // and its checkbox is clickable only in edit mode. For example, accordSaleRule 1 with
        // hasInventory 0 takes this branch. With both at 1, the count is shown and the box is
        // always clickable.
        if (product.accordSaleRule == 0 || product.hasInventory == 0) {
            viewHolder.inventoryQuantity.setText("库存不足");
            if (fragment.editMode) {
                viewHolder.selectBox.setClickable(true);
            } else {
                viewHolder.selectBox.setClickable(false);
            }
        } else {
            viewHolder.inventoryQuantity.setText("库存: "
                    + product.inventoryQuantity);
            viewHolder.selectBox.setClickable(true);
        }
        viewHolder.pack.setText(product.packaging);
        viewHolder.tradePrice.setText(product.tradePrice);
        // The subtotal is shown as given, after a space and the yuan sign. It is not recomputed
        // from price and quantity here.
        viewHolder.subSumMoney.setText(" ￥" + product.subSumMoney);
        // isLoss takes priority: a product with isLoss 1 and isHigher 1 gets color_dc1212. Only
        // when both are not 1 is the name black.
        if (product.isLoss == 1) {
            viewHolder.productName.setTextColor(fragment.getActivity().getResources()
                    .getColor(R.color.color_dc1212));
        } else if (product.isHigher == 1) {
            viewHolder.productName.setTextColor(fragment.getActivity().getResources()
                    .getColor(R.color.color_fb993b));
        } else {
            viewHolder.productName.setTextColor(fragment.getActivity().getResources()
                    .getColor(R.color.black));
        }
        // TextUtils.isEmpty covers both null and "", so either hides the specification line.
        if (TextUtils.isEmpty(product.packageSpecifications)) {
            viewHolder.productDesc.setVisibility(View.GONE);
        } else {
            viewHolder.productDesc.setVisibility(View.VISIBLE);
            viewHolder.productDesc.setText("规格："
                    + product.packageSpecifications);
        }

        // The icon is hidden only for isScattered 1, and any other value shows it.
        if (product.isScattered == 1) {
            viewHolder.scatteredIcon.setVisibility(View.GONE);
        } else {
            viewHolder.scatteredIcon.setVisibility(View.VISIBLE);
        }
        viewHolder.company.setText(product.manufacturers);
        // In edit mode the checked state comes from membership in the fragment's selectedProducts.
        // Otherwise it comes from product.isSelected. The recycled row's listener is removed
        // first, so setting the state does not act on the product the row showed before.
        viewHolder.selectBox.setOnCheckedChangeListener(null);
        if(fragment.editMode){
            if(fragment.selectedProducts.contains(product)){
                viewHolder.selectBox.setChecked(true);
            }else{
                viewHolder.selectBox.setChecked(false);
            }
        }else{
            if(product.isSelected == 1){
                viewHolder.selectBox.setChecked(true);
            }else{
                viewHolder.selectBox.setChecked(false);
            }
        }
        // The listener is attached only after the checked state is set, so the setChecked calls
        // above do not reach it.
        viewHolder.selectBox
                .setOnCheckedChangeListener(new CarCheckListener(this, product));
        // Viewer users get a non-clickable price with a transparent background, and no price
        // dialog is attached in that case.
        if (SessionManager.getUserType() == AppConstants.USER_TYPE_VIEWER) {
            viewHolder.tradePrice.setClickable(false);
            viewHolder.tradePrice.setBackgroundResource(R.color.transparent);
        } else {
            // The current price is read back from the text set from product.tradePrice, e.g.
            // "12.50" gives 12.5. Text that does not parse throws, is caught, and the row's
            // earlier price listener is removed.
            try {
                viewHolder.tradePrice
                        .setOnClickListener(new PriceEditDialog(fragment.getActivity(),
                                product.lowestPrice, product.approvalPrice,
                                Double.valueOf(viewHolder.tradePrice.getText()
                                        .toString()), viewHolder.tradePrice,
                                new CarPriceListener(this, product)));
            } catch (Exception e) {
                e.printStackTrace();
                viewHolder.tradePrice.setOnClickListener(null);
            }
        }
        // This is reset to enabled on every bind. Clickability was decided separately above.
        viewHolder.selectBox.setEnabled(true);
        
        // For example, quotaQuantity 50 with inventoryQuantity 30 passes 30, and quotaQuantity 20
        // passes 20. The starting count is parsed from the text set from product.num. If anything
        // throws, the stack trace is printed and no new quantity listener is attached.
        try {
            // the editable quantity is capped at the lower of quota and inventory
            viewHolder.num.setOnClickListener(new QuantityEditDialog(fragment
                    .getActivity(), product.minBuyCount,
                    product.quotaQuantity > product.inventoryQuantity ? product.inventoryQuantity
                            : product.quotaQuantity, product.buyUnit, Integer
                            .valueOf(viewHolder.num.getText().toString()),
                    viewHolder.num, new CarQuantityListener(this, product)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * One holder per inflated row, kept as that row's tag so the lookups are done once.
     */
    class CarViewHolder {
        CheckBox selectBox;
        ImageView productImage;
        ImageView scatteredIcon;
        TextView productName;
        TextView drugUnit;
        TextView num;
        TextView pack;
        TextView inventoryQuantity;
        TextView tradePrice;
        TextView productDesc;
        TextView company;
        TextView subSumMoney;
        TextView sellerName;
    }

}
