/*
 * Binds an order's products to the same row layout the cart uses, inside OrderDetailActivity, with
 * the selection checkbox hidden. Whether price and quantity can be edited depends on status,
 * orderType and the user type. Edits go through PriceEditDialog and QuantityEditDialog to
 * OrderPriceListener and OrderQuantityListener, which write into the Product and call the
 * activity's submitOrderUpdate(0). setOrderType changes the editing rule for every row and
 * redraws.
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
import com.braterex.service.activity.OrderDetailActivity;
import com.braterex.service.appstate.AppConstants;
import com.braterex.service.common.util.SessionManager;
import com.braterex.service.common.view.PriceEditDialog;
import com.braterex.service.common.view.QuantityEditDialog;
import com.braterex.service.response.CarResponse.Product;

import java.util.ArrayList;

public class OrderProductAdapter extends BaseAdapter {

    /**
     * Package-level so the listeners can call submitOrderUpdate on it. It also supplies the
     * inflater and the resources.
     */
    OrderDetailActivity activity;
    public ArrayList<Product> products;
    /**
     * Both values are read on every getView, so changing them takes effect on the next redraw.
     */
    public int orderType;
    public int status;

    @Override
    public Object getItem(int position) {
        return getProduct(position);
    }

    public OrderProductAdapter(OrderDetailActivity activity,
            ArrayList<Product> products, int orderType, int status) {
        this.activity = activity;
        this.products = products;
        this.orderType = orderType;
        this.status = status;
    }

    @Override
    public int getCount() {
        return products == null ? 0 : products.size();
    }

    public Product getProduct(int position) {
        // The position must be within 0..size-1, otherwise the list throws
        // IndexOutOfBoundsException.
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CarViewHolder viewHolder;
        // Views are inflated and looked up only for a new row, and the holder kept as the tag is
        // reused when the row is recycled.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(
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
        // Every field below is set on each bind, overwriting what a recycled row showed.
        Product product = getProduct(position);

        ImageLoader.getInstance().displayImage(product.productImg,
                viewHolder.productImage);
        viewHolder.productName.setText(product.productName);
        viewHolder.num.setText("" + product.num);
        viewHolder.drugUnit.setText(product.drugUnit);
        // Unlike the cart, there is no shortage branch: the inventory count is always shown.
        viewHolder.inventoryQuantity.setText("库存: "
                + product.inventoryQuantity);
        viewHolder.pack.setText(product.packaging);
        viewHolder.tradePrice.setText(product.tradePrice);
        viewHolder.subSumMoney.setText(" ￥" + product.subSumMoney);
        viewHolder.sellerName.setText(product.sellerName);
        // isLoss takes priority over isHigher, and the name is black only when neither is 1.
        if (product.isLoss == 1) {
            viewHolder.productName.setTextColor(activity.getResources()
                    .getColor(R.color.color_dc1212));
        } else if (product.isHigher == 1) {
            viewHolder.productName.setTextColor(activity.getResources()
                    .getColor(R.color.color_fb993b));
        } else {
            viewHolder.productName.setTextColor(activity.getResources()
                    .getColor(R.color.black));
        }
        if (TextUtils.isEmpty(product.packageSpecifications)) {
            viewHolder.productDesc.setVisibility(View.GONE);
        } else {
            viewHolder.productDesc.setVisibility(View.VISIBLE);
            viewHolder.productDesc.setText("规格："
                    + product.packageSpecifications);
        }

        if (product.isScattered == 1) {
            viewHolder.scatteredIcon.setVisibility(View.GONE);
        } else {
            viewHolder.scatteredIcon.setVisibility(View.VISIBLE);
        }
        viewHolder.company.setText(product.manufacturers);
        // The checkbox is hidden on every bind, so order rows never offer selection.
        viewHolder.selectBox.setVisibility(View.GONE);
        // price and quantity are editable only when status is not 2 and order type is 9
        if (status == 2 || orderType != 9) {
            viewHolder.num.setClickable(false);
            viewHolder.num.setBackgroundResource(R.color.transparent);
            viewHolder.tradePrice.setClickable(false);
            viewHolder.tradePrice.setBackgroundResource(R.color.transparent);
        } else {
            // Each listener has its own try. If the price text fails to parse, the row's earlier
            // price listener is removed and the quantity listener is still attached.
            try {
                // The viewer check runs before any parsing, so viewers never reach Double.valueOf.
                if (SessionManager.getUserType() == AppConstants.USER_TYPE_VIEWER) {
                    viewHolder.tradePrice.setClickable(false);
                    viewHolder.tradePrice
                            .setBackgroundResource(R.color.transparent);

                } else {
                    viewHolder.tradePrice
                            .setOnClickListener(new PriceEditDialog(activity,
                                    product.lowestPrice,
                                    product.approvalPrice,
                                    Double.valueOf(viewHolder.tradePrice
                                            .getText().toString()),
                                    viewHolder.tradePrice,
                                    new OrderPriceListener(this, product)));
                }
            } catch (Exception e) {
                e.printStackTrace();
                viewHolder.tradePrice.setOnClickListener(null);
            }
            try {
                // The maximum passed here is quotaQuantity alone, not the lower of quota and
                // inventory as in the cart. For example, quota 50 with inventory 30 passes 50. A
                // parse failure is printed and no new quantity listener is attached.
                viewHolder.num.setOnClickListener(new QuantityEditDialog(
                        activity, product.minBuyCount, product.quotaQuantity,
                        product.buyUnit, Integer.valueOf(viewHolder.num
                                .getText().toString()), viewHolder.num,
                        new OrderQuantityListener(this, product)));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }

    /**
     * One holder per inflated row, kept as that row's tag.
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

    /**
     * Redrawing makes every row re-apply the status and orderType rule to the new value.
     */
    public void setOrderType(int orderType) {
        this.orderType = orderType;
        this.notifyDataSetChanged();
    }
}
