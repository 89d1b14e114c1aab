/*
 * Shows a centred dialog for entering a purchase price and a quantity, and it is built and shown
 * as soon as the constructor runs. The constructor parses the national and low price strings, sets
 * the starting quantity and its bounds, and reads the user type. Only then does it inflate the
 * views and show the dialog, because each step uses fields set by the ones before it. The add,
 * subtract, cancel and confirm buttons each get a listener built with this instance.
 * OnConfirmListener is the caller's hook that receives a price and a count, and getPurchasePrice
 * and getCount read the current field text.
 */
package com.braterex.service.common.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.braterex.service.R;
import com.braterex.service.common.util.DeviceInfo;
import com.braterex.service.common.util.SessionManager;
import com.braterex.service.common.util.ToastUtil;
import com.braterex.service.appstate.AppConstants;

public class NumberInputDialog {

    public Context context; //上下文

    EditText countEdit; //采购数量
    TextView warnText; //提示信息
    Dialog dialog; //弹出框

    private View contentView;
    private EditText purchasePriceEdit;
    private ImageView addImage;
    private ImageView subtractImage;

    private Button cancelButton;
    private Button confirmButton;
    OnConfirmListener listener;

    int userType; // 登陆用户类型
    Double nationalPrice; // 国批价
    Double lowPrice; // 低价

    int initialCount; // 数量初始值
    int pendingCount;
    /**
     * Upper bound for the quantity. The constructor replaces it with limit when limit is smaller.
     */
    int maxCount = 9999; // 数量最大值
    /**
     * Stays 0 unless a positive minimalQuantity is passed.
     */
    int minQuantity;    // 最少采购数量

    String warnPrefix = "温馨提示："; // 提示信息前缀
    Double priceValue;
    boolean overPriceAllowed = false; // 高于国批价不再提示
    boolean underPriceAllowed = false; // 低于底价不再提示
    private String purchasePriceText;

    public NumberInputDialog(Context context, String lowPriceText, String priceText, String purchasePriceText, int purchaseQuantity, int limit, int minimalQuantity, OnConfirmListener confirmListener) {
        this.context = context;
        this.listener = confirmListener;

        // An empty string shows a toast and returns before initViews and showDialog, so no dialog
        // appears. The low-price check below works the same way.
        if (!TextUtils.isEmpty(priceText))
            nationalPrice = Double.valueOf(priceText);
        else {
            ToastUtil.show(context, "国批价格式不正确");
            return;
        }

        if (!TextUtils.isEmpty(lowPriceText))
            lowPrice = Double.valueOf(lowPriceText);
        else {
            ToastUtil.show(context, "低价格式不正确");
            return;
        }

        this.purchasePriceText = purchasePriceText;

        // A zero or negative quantity starts the field at 1; for example, -3 gives 1.
        if (purchaseQuantity <= 0)
            this.initialCount = 1;
        else
            this.initialCount = purchaseQuantity;
        if (minimalQuantity > 0)
            this.minQuantity = minimalQuantity;
        // The maximum is the smaller of 9999 and limit. For example, limit 500 gives 500.
        maxCount = maxCount <= limit ? maxCount : limit; // 重新设置最大采购数量

        // Must be read before initViews, which checks it to lock the price field.
        userType = SessionManager.getUserType(); // 获取用户类型

        initViews(); // 初始化界面
        showDialog(); // 显示输入框
    }

    /**
     * 显示弹出框
     */
    private void showDialog() {
        dialog = new Dialog(context, R.style.customDialogStyle);
        dialog.setContentView(contentView);
        // Sizing is applied to the dialog's window after the content is set and before show.
        setDialogGravity(dialog, Gravity.CENTER);

        // Touches outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void initViews() {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_addtocar, null);
        addImage = (ImageView) contentView.findViewById(R.id.imageview_add);
        subtractImage = (ImageView) contentView.findViewById(R.id.imageview_subtract);
        cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
        confirmButton = (Button) contentView.findViewById(R.id.btn_add);
        warnText = (TextView) contentView.findViewById(R.id.warm_reminder);
        purchasePriceEdit = (EditText) contentView.findViewById(R.id.edittext_praise);
        countEdit = (EditText) contentView.findViewById(R.id.edittext_count);

        purchasePriceEdit.setText(purchasePriceText);
        // purchasePriceText must be non-null here; its length places the cursor at the end.
        purchasePriceEdit.setSelection(purchasePriceText.length());
        countEdit.setText(initialCount + "");

        // For the viewer user type the price field can't be edited and both price-warning flags
        // start true.
        if (AppConstants.USER_TYPE_VIEWER == userType) {
            purchasePriceEdit.setFocusable(false);
            purchasePriceEdit.setEnabled(false);
            purchasePriceEdit.setBackgroundResource(R.color.transparent);
            overPriceAllowed = true;
            underPriceAllowed = true;
        }

        // Each of the four listeners is given this dialog object rather than single views.
        addImage.setOnClickListener(new IncreaseClickListener(this));
        subtractImage.setOnClickListener(new DecreaseClickListener(this));
        cancelButton.setOnClickListener(new NumberDialogDismissListener(this));
        confirmButton.setOnClickListener(new ConfirmClickListener(this));

    }

    /**
     * 获取输入框内容
     *
     * @return 输入框文本
     */
    public String getPurchasePrice() {
        // Returns the raw text, which may be empty or not a number.
        return purchasePriceEdit.getText().toString();
    }

    /**
     * 获取采购数量
     *
     * @return 采购数量文本
     */
    public String getCount() {
        return countEdit.getText().toString();
    }

    /**
     * 设置弹出框位置及大小
     *
     * @param d
     * @param gravity
     */
    public void setDialogGravity(Dialog d, int gravity) {
        Window window = d.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = gravity; // 位置控制
        // The width is four fifths of the screen, so 1080 px gives 864. The height is left to the
        // window.
        wl.width = DeviceInfo.getScreenWidth() * 4 / 5; // 宽度控制
        window.setAttributes(wl);
    }

    /**
     * 确定监听器接口
     */
    public interface OnConfirmListener {
        /**
         * Receives the price as a double and the quantity as the raw field text.
         */
        void onConfirm(double price, String count);
    }

}
