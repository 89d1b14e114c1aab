/*
 * Maps the resource ids the framework code needs onto the app's own generated R class, so
 * framework classes refer to AppRes instead of the app's R. Entries are grouped by resource kind,
 * and the lower-case groups follow R's own naming. Each constant copies its id from R, so renaming
 * a resource in the app means changing only the matching line here.
 */
package com.soldaren;

import com.braterex.service.R;

/**
 * The framework's handle on the app's resources: each name here is the app's resource of the
 * framework's use.
 */
public final class AppRes {

    public static final class StringRes {
        public static final int app_name = R.string.app_name;
        public static final int confirm = R.string.confirm;
        /**
         * AppContext.process reads this string into errMsg when a request fails or its reply is
         * not the expected JSON.
         */
        public static final int defaultErrorMessage = R.string.defaultErrorMessage;
        public static final int dialogTitle = R.string.dialogTitle;
        /** The key pair of com.RequestSigner, a setting of the app. */
        public static final int signDecryptionKey = R.string.sign_decryption_key;
        public static final int signEncryptionKey = R.string.sign_encryption_key;
    }

    public static final class LayoutRes {
        public static final int loadingDialog = R.layout.loading_dialog;
    }

    public static final class StyleRes {
        public static final int loadingDialogTheme = R.style.loadingDialogTheme;
    }

    public static final class layout {
        /**
         * alert_dialog is the content AlertController.installContent sets on the dialog window.
         * Every alert_* id below must exist in that layout, since installContent casts and uses
         * each lookup.
         */
        public static final int error_report_dialog = R.layout.error_report_dialog;
        public static final int alert_dialog = R.layout.alert_dialog;
    }

    public static final class id {
        public static final int error_report_close = R.id.error_report_close;
        public static final int error_report_cancel = R.id.error_report_cancel;
        public static final int error_report_trace = R.id.error_report_trace;
        public static final int error_report_scroll = R.id.error_report_scroll;
        public static final int error_report_text = R.id.error_report_text;
        public static final int alert_root = R.id.alert_root;
        public static final int alert_title_panel = R.id.alert_title_panel;
        public static final int alert_icon = R.id.alert_icon;
        public static final int alert_title = R.id.alert_title;
        public static final int alert_content_panel = R.id.alert_content_panel;
        public static final int alert_message_scroll = R.id.alert_message_scroll;
        public static final int alert_message = R.id.alert_message;
        public static final int alert_custom_panel = R.id.alert_custom_panel;
        public static final int alert_button_panel = R.id.alert_button_panel;
        /**
         * Left, middle and right hold the positive, neutral and negative buttons in
         * AlertController.
         */
        public static final int alert_button_left = R.id.alert_button_left;
        public static final int alert_button_middle = R.id.alert_button_middle;
        public static final int alert_button_right = R.id.alert_button_right;
    }

    public static final class style {
        public static final int alertDialogTheme = R.style.alertDialogTheme;
    }
}
