/*
 * Provides a themed alert dialog whose title, message, icon, buttons, lists and custom view are
 * all held by an AlertController, with the dialog forwarding setters, key events and content
 * installation to it. A nested builder records every choice in an AlertController.AlertParams
 * object and touches no dialog until create, where the params are applied to a new dialog's
 * controller and cancel and key behaviour are set on the dialog itself. The controller installs
 * its content in onCreate, after the platform Dialog setup. show does nothing when the dialog's
 * context is null or is an Activity that is finishing.
 */
package com.soldaren.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.soldaren.AppRes;

/**
 * Every feature is delegated to one AlertController made in the constructors, so setters can be
 * called as soon as construction returns.
 */
public class AlertDialog extends Dialog implements DialogInterface {
    /**
     * Built from the dialog's own window; the builder reaches this field directly in create to
     * apply its params.
     */
    private AlertController controller;

    public AlertDialog(Context context) {
        // The public constructor always uses the alert theme from AppRes.
        this(context, AppRes.style.alertDialogTheme);
    }

    protected AlertDialog(Context context, int theme) {
        // The Dialog constructor must run first, since the window handed to the controller comes
        // from getWindow on the finished Dialog.
        super(context, theme);
        controller = new AlertController(context, this, getWindow());
    }

    /**
     * Fixes the theme and applies the cancel settings before the controller is made; the listener
     * is passed on as given, null included.
     */
    protected AlertDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, AppRes.style.alertDialogTheme);
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
        controller = new AlertController(context, this, getWindow());
    }

    public Button getButton(int whichButton) {
        // The result comes entirely from the controller; the dialog adds no checks of its own.
        return controller.getButton(whichButton);
    }

    public ListView getListView() {
        return controller.getListView();
    }

    @Override
    public void setTitle(CharSequence title) {
        // Both calls are needed: super updates the Dialog's own title, while the controller
        // receives the same text separately for the layout it manages.
        super.setTitle(title);
        controller.setTitle(title);
    }

    public void setMessage(CharSequence message) {
        controller.setMessage(message);
    }

    public void setCustomTitle(View customTitleView) {
        controller.setCustomTitle(customTitleView);
    }

    public void setView(View view, int viewSpacingLeft, int viewSpacingTop, int viewSpacingRight, int viewSpacingBottom) {
        controller.setView(view, viewSpacingLeft, viewSpacingTop, viewSpacingRight, viewSpacingBottom);
    }

    public void setButton(int whichButton, CharSequence text, Message msg) {
        // Passes null in the listener slot and the Message last; the listener overload below does
        // the reverse.
        controller.setButton(whichButton, text, null, msg);
    }

    public void setButton(int whichButton, CharSequence text, OnClickListener listener) {
        controller.setButton(whichButton, text, listener, null);
    }

    public void setIcon(int resId) {
        controller.setIcon(resId);
    }

    public void setIcon(Drawable icon) {
        controller.setIcon(icon);
    }

    public void setInverseBackgroundForced(boolean forceInverseBackground) {
        controller.setInverseBackgroundForced(forceInverseBackground);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the platform onCreate so the controller installs its content once the Dialog
        // setup is done.
        controller.installContent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The controller sees each key first; only keys it does not consume reach the default
        // Dialog handling.
        if (controller.onKeyDown(keyCode, event))
            return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (controller.onKeyUp(keyCode, event))
            return true;
        // Same order as onKeyDown, so a key the controller consumes on release never reaches
        // Dialog.
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void show() {
        Context context = getContext();
        // A null context shows nothing, and a finishing Activity makes the call return silently;
        // any other context goes on to Dialog.show.
        if (context != null) {
            if (context instanceof Activity) {
                final Activity activity = (Activity) context;
                if (activity.isFinishing()) {
                    return;
                }
            }
            super.show();
        }
    }

    /**
     * Collects settings into a params object without creating a dialog; each setter returns this
     * for chaining, and the last call for a given field wins.
     */
    public static class AlertDialogBuilder {
        /**
         * One params instance per builder, reused by every create call, so dialogs made from the
         * same builder get the same arrays, listeners and views.
         */
        private final AlertController.AlertParams params;

        public AlertDialogBuilder(Context context) {
            // The params keep the context, used later to resolve resource ids and to construct the
            // dialog.
            params = new AlertController.AlertParams(context);
        }

        public AlertDialogBuilder setTitle(int titleId) {
            // Resource ids are resolved at once with getText, so styled text is kept and an
            // unknown id throws here rather than in create.
            params.title = params.context.getText(titleId);
            return this;
        }

        public AlertDialogBuilder setTitle(CharSequence title) {
            params.title = title;
            return this;
        }

        public AlertDialogBuilder setCustomTitle(View customTitleView) {
            params.customTitleView = customTitleView;
            return this;
        }

        public AlertDialogBuilder setMessage(int messageId) {
            params.message = params.context.getText(messageId);
            return this;
        }

        public AlertDialogBuilder setMessage(CharSequence message) {
            params.message = message;
            return this;
        }

        public AlertDialogBuilder setIcon(int iconId) {
            // The id and the Drawable go to separate fields; setting one does not clear the other.
            params.iconId = iconId;
            return this;
        }

        public AlertDialogBuilder setIcon(Drawable icon) {
            params.icon = icon;
            return this;
        }

        public AlertDialogBuilder setPositiveButton(int textId, final OnClickListener listener) {
            // Text and listener are stored together; a null listener is kept as null.
            params.positiveButtonText = params.context.getText(textId);
            params.positiveButtonListener = listener;
            return this;
        }

        public AlertDialogBuilder setPositiveButton(CharSequence text, final OnClickListener listener) {
            params.positiveButtonText = text;
            params.positiveButtonListener = listener;
            return this;
        }

        public AlertDialogBuilder setNegativeButton(int textId, final OnClickListener listener) {
            params.negativeButtonText = params.context.getText(textId);
            params.negativeButtonListener = listener;
            return this;
        }

        public AlertDialogBuilder setNegativeButton(CharSequence text, final OnClickListener listener) {
            params.negativeButtonText = text;
            params.negativeButtonListener = listener;
            return this;
        }

        /**
         * Buttons by position: the left one is the positive button, the right one the negative.
         */
        public AlertDialogBuilder setLeftButton(int textId, final OnClickListener listener) {
            return setPositiveButton(textId, listener);
        }

        public AlertDialogBuilder setLeftButton(CharSequence text, final OnClickListener listener) {
            return setPositiveButton(text, listener);
        }

        public AlertDialogBuilder setRightButton(int textId, final OnClickListener listener) {
            return setNegativeButton(textId, listener);
        }

        public AlertDialogBuilder setNeutralButton(int textId, final OnClickListener listener) {
            params.neutralButtonText = params.context.getText(textId);
            params.neutralButtonListener = listener;
            return this;
        }

        public AlertDialogBuilder setNeutralButton(CharSequence text, final OnClickListener listener) {
            params.neutralButtonText = text;
            params.neutralButtonListener = listener;
            return this;
        }

        public AlertDialogBuilder setCancelable(boolean cancelable) {
            // Read only in create, where true also makes a touch outside the dialog cancel it.
            params.cancelable = cancelable;
            return this;
        }

        public AlertDialogBuilder setOnCancelListener(OnCancelListener onCancelListener) {
            // Handed to the dialog in create even when null.
            params.onCancelListener = onCancelListener;
            return this;
        }

        public AlertDialogBuilder setOnKeyListener(OnKeyListener onKeyListener) {
            // Installed in create only when it is not null.
            params.onKeyListener = onKeyListener;
            return this;
        }

        public AlertDialogBuilder setItems(int itemsId, final OnClickListener listener) {
            // Plain lists, adapters, cursors and single-choice lists all write the same
            // itemsListener, so a later call replaces an earlier listener.
            params.items = params.context.getResources().getTextArray(itemsId);
            params.itemsListener = listener;
            return this;
        }

        public AlertDialogBuilder setItems(CharSequence[] items, final OnClickListener listener) {
            params.items = items;
            params.itemsListener = listener;
            return this;
        }

        public AlertDialogBuilder setAdapter(final ListAdapter adapter, final OnClickListener listener) {
            // Stored beside any items array or cursor; none of these setters clears the others.
            params.adapter = adapter;
            params.itemsListener = listener;
            return this;
        }

        public AlertDialogBuilder setCursor(final Cursor cursor, final OnClickListener listener, String labelColumn) {
            // The cursor is only stored here, not read or moved.
            params.cursor = cursor;
            params.labelColumn = labelColumn;
            params.itemsListener = listener;
            return this;
        }

        public AlertDialogBuilder setMultiChoiceItems(int itemsId, boolean[] checkedItems, final OnMultiChoiceClickListener listener) {
            // Checkbox clicks go to onCheckboxClickListener, not itemsListener, and the
            // checkedItems array reference is stored, not copied.
            params.items = params.context.getResources().getTextArray(itemsId);
            params.onCheckboxClickListener = listener;
            params.checkedItems = checkedItems;
            // The builder only ever sets these choice flags to true and never resets them.
            params.isMultiChoice = true;
            return this;
        }

        public AlertDialogBuilder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems,
                final OnMultiChoiceClickListener listener) {
            params.items = items;
            params.onCheckboxClickListener = listener;
            params.checkedItems = checkedItems;
            params.isMultiChoice = true;
            return this;
        }

        public AlertDialogBuilder setMultiChoiceItems(Cursor cursor, String isCheckedColumn, String labelColumn,
                final OnMultiChoiceClickListener listener) {
            params.cursor = cursor;
            params.onCheckboxClickListener = listener;
            params.isCheckedColumn = isCheckedColumn;
            params.labelColumn = labelColumn;
            params.isMultiChoice = true;
            return this;
        }

        public AlertDialogBuilder setSingleChoiceItems(int itemsId, int checkedItem, final OnClickListener listener) {
            params.items = params.context.getResources().getTextArray(itemsId);
            params.itemsListener = listener;
            // checkedItem is stored with no range check against the items.
            params.checkedItem = checkedItem;
            params.isSingleChoice = true;
            return this;
        }

        public AlertDialogBuilder setSingleChoiceItems(Cursor cursor, int checkedItem, String labelColumn,
                final OnClickListener listener) {
            params.cursor = cursor;
            params.itemsListener = listener;
            params.checkedItem = checkedItem;
            params.labelColumn = labelColumn;
            params.isSingleChoice = true;
            return this;
        }

        public AlertDialogBuilder setSingleChoiceItems(CharSequence[] items, int checkedItem, final OnClickListener listener) {
            params.items = items;
            params.itemsListener = listener;
            params.checkedItem = checkedItem;
            params.isSingleChoice = true;
            return this;
        }

        public AlertDialogBuilder setSingleChoiceItems(ListAdapter adapter, int checkedItem, final OnClickListener listener) {
            params.adapter = adapter;
            params.itemsListener = listener;
            params.checkedItem = checkedItem;
            params.isSingleChoice = true;
            return this;
        }

        public AlertDialogBuilder setOnItemSelectedListener(final AdapterView.OnItemSelectedListener listener) {
            params.onItemSelectedListener = listener;
            return this;
        }

        public AlertDialogBuilder setView(View view) {
            params.view = view;
            // Clears viewSpacingSpecified so an earlier five-argument call's spacing no longer
            // counts as set; the old numbers stay in params.
            params.viewSpacingSpecified = false;
            return this;
        }

        public AlertDialogBuilder setView(View view, int viewSpacingLeft, int viewSpacingTop, int viewSpacingRight, int viewSpacingBottom) {
            params.view = view;
            // All four spacings are stored together with the flag that marks them as set.
            params.viewSpacingSpecified = true;
            params.viewSpacingLeft = viewSpacingLeft;
            params.viewSpacingTop = viewSpacingTop;
            params.viewSpacingRight = viewSpacingRight;
            params.viewSpacingBottom = viewSpacingBottom;
            return this;
        }

        public AlertDialogBuilder setRecycleOnMeasure(boolean recycleOnMeasure) {
            params.recycleOnMeasure = recycleOnMeasure;
            return this;
        }

        public AlertDialogBuilder setInverseBackgroundForced(boolean forceInverseBackground) {
            params.forceInverseBackground = forceInverseBackground;
            return this;
        }

        public AlertDialog create() {
            // Goes through the public constructor, so every built dialog uses
            // AppRes.style.alertDialogTheme and the builder's context.
            final AlertDialog dialog = new AlertDialog(params.context);

            // Params are applied before the dialog is returned, so it is fully configured before
            // onCreate runs on its first show.
            params.apply(dialog.controller);

            dialog.setCancelable(params.cancelable);
            // Outside-touch cancelling is switched on only for cancelable dialogs; when false it
            // is left at the Dialog default rather than set to false.
            if (params.cancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            dialog.setOnCancelListener(params.onCancelListener);
            if (params.onKeyListener != null) {
                dialog.setOnKeyListener(params.onKeyListener);
            }
            return dialog;
        }

        public AlertDialog show() {
            // Goes through the overridden show, so with a finishing Activity as context the dialog
            // is still created and returned but never displayed.
            final AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
