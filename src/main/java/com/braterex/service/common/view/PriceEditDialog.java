/*
 * Shows a modal dialog for editing a price each time the view it listens to is clicked, filled
 * from the stored current price. The instance keeps the price bounds, the current price, a
 * snapshot of the price before editing, the TextView to update and the caller's listener. The OK
 * and Cancel buttons get listener objects that receive this instance and the dialog, so the
 * dialog's state travels to them through this object.
 */
package com.braterex.service.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.braterex.service.R;
import com.braterex.service.common.util.DeviceInfo;

public class PriceEditDialog implements View.OnClickListener
{
    Activity activity;

    double minPrice = 0;

    double maxPrice = 10000000;

    double currentPrice = 0;

    double lastPrice = 0;

    TextView priceView;

    PriceEditListener callback;

    public PriceEditDialog(Activity activity, double minPrice, double maxPrice, double currentPrice, TextView priceView,
            PriceEditListener listener)
    {
        this.activity = activity;
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
        this.currentPrice = currentPrice;
        // The snapshot starts equal to the starting price, so it is valid even before the dialog
        // first opens.
        this.lastPrice = currentPrice;
        this.priceView = priceView;
        this.callback = listener;
    }

    @Override
    public void onClick(View v)
    {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_modifyprice, null);
        TextView curPriceView = (TextView)view.findViewById(R.id.curPrice);
        Button okBtn = (Button)view.findViewById(R.id.ok);
        Button cancelBtn = (Button)view.findViewById(R.id.cancel);

        curPriceView.setText(currentPrice + "");
        // Re-taken on every open, so the value from before this edit is kept for the button
        // handlers.
        lastPrice = currentPrice;
        final Dialog dialog = new Dialog(activity, R.style.customDialogStyle);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams param = window.getAttributes();
        // Integer math, so a 1080-pixel-wide screen gives an 864-pixel dialog.
        param.width = DeviceInfo.getScreenWidth() * 4 / 5;
        window.setAttributes(param);
        dialog.show();

        cancelBtn.setOnClickListener(new DismissClickListener(this, dialog));
        okBtn.setOnClickListener(new PriceConfirmListener(this, curPriceView, dialog));
    }

    /**
     * Called with the TextView given to the constructor, so one listener can serve several price
     * fields.
     */
    public interface PriceEditListener
    {
        void onPriceChanged(TextView priceView, double price);
    }
}
