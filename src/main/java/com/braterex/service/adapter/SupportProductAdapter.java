/*
 * Binds product rows for two hosts, SupportProductActivity and SelectedListActivity. Per host it
 * picks the delete label, the delete action and the cast used for the nested price grid. Each
 * getView fills a row from the product at that position and attaches fresh listeners tied to that
 * product. The quantity and price fields validate on focus change, the stock-out label opens the
 * notification screen, and touching the price grid ends editing. Holders cache child views across
 * recycled rows, while listeners are replaced on every bind so a recycled row never acts on its
 * previous product.
 */
package com.braterex.service.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.braterex.service.R;
import com.braterex.service.activity.SelectedListActivity;
import com.braterex.service.activity.SupportProductActivity;
import com.braterex.service.common.util.SessionManager;
import com.braterex.service.appstate.AppConstants;
import com.braterex.service.response.SupportProductResponse;

import java.util.ArrayList;

public class SupportProductAdapter extends BaseAdapter {

    /**
     * Package-private so that the listener classes in this package can reach the host activity
     * through it.
     */
    Context context;
    /**
     * Public and changed directly by RemoveProductClickListener. A null list is reported as zero
     * rows.
     */
    public ArrayList<SupportProductResponse.ProductList> products;
    private View.OnFocusChangeListener focusListener;

    @Override
    public Object getItem(int position) {
        return getProduct(position);
    }

    public SupportProductAdapter(Context context, ArrayList<SupportProductResponse.ProductList> products) {
        this.context = context;
        this.products = products;
    }

    @Override
    public int getCount() {
        return products == null ? 0 : products.size();
    }

    /**
     * Throws for a null list or a bad position. Callers pass only positions below getCount.
     */
    public SupportProductResponse.ProductList getProduct(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ProductHolder holder;

        if (view == null) {
            // Inflated once per new row. Child views are stored in the holder so that recycled
            // rows skip these lookups.
            view = LayoutInflater.from(context).inflate(R.layout.car_listview_item, null, false);

            holder = new ProductHolder();
            holder.stockOutText = (TextView) view.findViewById(R.id.txt_stockout);
            holder.productImage = (ImageView) view.findViewById(R.id.productImg);
            holder.outOfStockText = (TextView) view.findViewById(R.id.txt_out_of_stock);
            holder.productNameText = (TextView) view.findViewById(R.id.productName);
            holder.numText = (TextView) view.findViewById(R.id.num);
            holder.unitText = (TextView) view.findViewById(R.id.danwei);
            holder.priceEdit = (EditText) view.findViewById(R.id.tradePrice);
            holder.descText = (TextView) view.findViewById(R.id.productDesc);
            holder.packText = (TextView) view.findViewById(R.id.pack);
            holder.companyText = (TextView) view.findViewById(R.id.company);
            holder.inventoryText = (TextView) view.findViewById(R.id.inventoryQuantity);
            holder.deleteText = (TextView) view.findViewById(R.id.delete);
            holder.sellerText = (TextView) view.findViewById(R.id.pharmacySkuName);
            holder.priceGrid = (GridView) view.findViewById(R.id.priceList);

            view.setTag(holder);
        } else {
            holder = (ProductHolder) view.getTag();
        }

        final SupportProductResponse.ProductList product = getProduct(position);
        // Called on every bind so that a recycled image view is pointed at this row's image.
        ImageLoader.getInstance().displayImage(product.productImg, holder.productImage);
        holder.outOfStockText.setText("无货");

        // In SupportProductActivity the button removes the row from this adapter's list. Elsewhere
        // it removes the product from the shared selection and zeroes its count.
        if (this.context instanceof SupportProductActivity) {
            holder.deleteText.setText("隐藏");
            holder.deleteText.setOnClickListener(new RemoveProductClickListener(this, product));
        } else {
            holder.deleteText.setText("删除");
            holder.deleteText.setOnClickListener(new ClearProductClickListener(this, product));
        }

        // Only a stock of exactly zero shows the stock-out labels. A negative quantity leaves them
        // hidden.
        if (product.inventoryQuantity == 0) {
            holder.outOfStockText.setVisibility(View.VISIBLE);
            holder.stockOutText.setVisibility(View.VISIBLE);
        } else {
            holder.outOfStockText.setVisibility(View.GONE);
            holder.stockOutText.setVisibility(View.GONE);
        }
        // Attached even while the label is hidden. A GONE view receives no clicks, so it fires
        // only when the label is visible.
        holder.stockOutText.setOnClickListener(new ProductNoticeClickListener(this, product));
        holder.productNameText.setText(product.productName);
        // Shows the product's stored num, so counts entered earlier survive scrolling.
        holder.numText.setText(product.num + "");
        holder.unitText.setText(product.drugUnit);
        holder.priceEdit.setText(product.tradePrice);
        holder.inventoryText.setText("库存: " + product.inventoryQuantity);
        holder.packText.setText(product.packaging);
        holder.companyText.setText(product.manufacturers);

        if (TextUtils.isEmpty(product.packageSpecifications)) {
            holder.descText.setVisibility(View.GONE);
        } else {
            // Recycled rows may have been hidden before
            holder.descText.setVisibility(View.VISIBLE);
            holder.descText.setText(product.packageSpecifications);
        }
        holder.sellerText.setText(product.sellerName == null ? "" : product.sellerName);
        holder.inventoryText.setText("库存：" + product.inventoryQuantity);
        // Price editing is disabled for viewer users. It is never re-enabled here, so a recycled
        // row stays disabled.
        if (SessionManager.getUserType() == AppConstants.USER_TYPE_VIEWER) {
            holder.priceEdit.setClickable(false);
            holder.priceEdit.setFocusable(false);
        }
        // Listeners are built on each bind with this row's product, so a recycled field writes to
        // the product it now shows.
        holder.numText.setOnTouchListener(new EditLockTouchListener(this));
        holder.numText.setOnFocusChangeListener(new QuantityFocusListener(this, product));
        holder.priceEdit.setOnTouchListener(new EditLockTouchListener(this));
        holder.priceEdit.setOnFocusChangeListener(new PriceFocusListener(this, product));

        // Both branches build the same adapter. The cast requires the context to be one of the two
        // hosts, and any other context throws ClassCastException.
        if (this.context instanceof SupportProductActivity) {
            holder.priceGrid.setAdapter(new PriceGridAdapter(
                    (SupportProductActivity) this.context, product.priceList));
        } else {
            holder.priceGrid.setAdapter(new PriceGridAdapter(
                    (SelectedListActivity) this.context, product.priceList));
        }
        // Being focusable in touch mode lets the grid take focus when touched, which pulls focus
        // away from the quantity and price fields.
        holder.priceGrid.setFocusable(true);
        holder.priceGrid.setFocusableInTouchMode(true);
        holder.priceGrid.setOnTouchListener(new ListTouchListener(this));

        return view;
    }

    /**
     * Caches one row's child views. It is stored as the row's tag and reused when the row is
     * recycled.
     */
    class ProductHolder {
        TextView stockOutText, outOfStockText, productNameText, numText, unitText,
            descText, packText, companyText, inventoryText, deleteText, sellerText;
        ImageView productImage;
        EditText priceEdit;
        GridView priceGrid;
    }
}
