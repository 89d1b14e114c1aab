/*
 * Builds the alert dialog's view tree from state collected before installContent runs.
 * AlertParams.apply fills the controller, then installContent reads the title, icons, message,
 * list, custom view and buttons, and shows or hides each panel. After installation only setTitle
 * and setMessage still update the screen; the other setters change fields that installContent has
 * already read. Buttons are kept in three parallel arrays indexed by slot, and WHICH maps each
 * slot to DialogInterface's button constant.
 */
package com.soldaren.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.soldaren.AppRes;

/**
 * Fills AlertDialog's window from the alert_dialog layout: a title with its icon (or a custom
 * title), the message or a list, a custom view, and the buttons left (positive), middle (neutral)
 * and right (negative). Parts left unset are hidden. A button click calls its listener, or sends
 * its message, and then dismisses the dialog.
 */
public class AlertController {

    /**
     * The dialog handed to click listeners and dismissed after button clicks and plain list
     * clicks.
     */
    private final DialogInterface dialog;
    private final Window window;

    private CharSequence title;
    private CharSequence message;
    private View customTitleView;
    private View view;
    /**
     * Padding applied to the custom panel around view; zero unless setView was given spacing.
     */
    private int viewSpacingLeft, viewSpacingTop, viewSpacingRight, viewSpacingBottom;
    /**
     * A nonzero iconId wins over icon when both are set.
     */
    private int iconId;
    private Drawable icon;
    /**
     * When true, installContent paints the root black and the title and message text white.
     */
    private boolean forceInverseBackground;
    /**
     * Created by AlertParams.createListView and added under the message; null means no list.
     */
    private ListView listView;

    /** By position: 0 left (positive), 1 middle (neutral), 2 right (negative). */
    private final CharSequence[] buttonTexts = new CharSequence[3];
    private final DialogInterface.OnClickListener[] buttonListeners = new DialogInterface.OnClickListener[3];
    private final Message[] buttonMessages = new Message[3];
    private final Button[] buttons = new Button[3];
    /**
     * Maps a slot index to its DialogInterface button constant; slot() does the reverse lookup.
     */
    private static final int[] WHICH = { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL,
            DialogInterface.BUTTON_NEGATIVE };

    /**
     * Null until installContent runs, which is how setTitle and setMessage know whether to update
     * the screen.
     */
    private TextView titleView;
    private TextView messageView;
    private ScrollView messageScroll;

    public AlertController(Context context, DialogInterface dialog, Window window) {
        this.dialog = dialog;
        this.window = window;
    }

    public void installContent() {
        // Must come before setContentView, since Android rejects a feature request once content is
        // set.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setContentView(AppRes.layout.alert_dialog);

        ViewGroup titlePanel = (ViewGroup) window.findViewById(AppRes.id.alert_title_panel);
        titleView = (TextView) window.findViewById(AppRes.id.alert_title);
        ImageView iconView = (ImageView) window.findViewById(AppRes.id.alert_icon);
        // A custom title replaces everything in the title panel, so the title and icon are not
        // shown.
        if (customTitleView != null) {
            titlePanel.removeAllViews();
            titlePanel.addView(customTitleView);
        } else if (title == null || title.length() == 0) {
            titlePanel.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
            if (iconId != 0) {
                iconView.setImageResource(iconId);
            } else if (icon != null) {
                iconView.setImageDrawable(icon);
            } else {
                iconView.setVisibility(View.GONE);
            }
        }

        messageScroll = (ScrollView) window.findViewById(AppRes.id.alert_message_scroll);
        messageView = (TextView) window.findViewById(AppRes.id.alert_message);
        // With no message, the scroll view holding it is hidden; a list can still appear below it.
        if (message != null) {
            messageView.setText(message);
        } else {
            messageScroll.setVisibility(View.GONE);
        }
        // The list is appended as the last child of the content panel, after the message scroll.
        if (listView != null) {
            ((ViewGroup) window.findViewById(AppRes.id.alert_content_panel)).addView(listView);
        }

        ViewGroup customPanel = (ViewGroup) window.findViewById(AppRes.id.alert_custom_panel);
        if (view != null) {
            // The spacing from setView becomes the panel's padding around the custom view.
            customPanel.setPadding(viewSpacingLeft, viewSpacingTop, viewSpacingRight, viewSpacingBottom);
            customPanel.addView(view);
        } else {
            customPanel.setVisibility(View.GONE);
        }

        // Ids are in slot order, so buttonIds[i] pairs with buttonTexts[i] and WHICH[i].
        int[] buttonIds = { AppRes.id.alert_button_left, AppRes.id.alert_button_middle, AppRes.id.alert_button_right };
        boolean anyButton = false;
        for (int i = 0; i < 3; i++) {
            buttons[i] = (Button) window.findViewById(buttonIds[i]);
            // A button shows only if its text was set; a button with text but no listener or
            // message still dismisses on click.
            if (buttonTexts[i] == null) {
                buttons[i].setVisibility(View.GONE);
            } else {
                anyButton = true;
                buttons[i].setText(buttonTexts[i]);
                // A copy of i for the anonymous listener, which needs a final variable and must
                // keep its own slot.
                final int slot = i;
                buttons[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener and message are read at click time, so a later setButton
                        // for a shown slot changes what the click does, though not the button's
                        // text.
                        if (buttonListeners[slot] != null) {
                            buttonListeners[slot].onClick(dialog, WHICH[slot]);
                        } else if (buttonMessages[slot] != null) {
                            // Sends a copy, so the stored message stays usable for the next click.
                            Message.obtain(buttonMessages[slot]).sendToTarget();
                        }
                        // Runs after the listener or message in every case.
                        dialog.dismiss();
                    }
                });
            }
        }
        // With no button text at all, the whole button bar is hidden.
        if (!anyButton) {
            window.findViewById(AppRes.id.alert_button_panel).setVisibility(View.GONE);
        }

        if (forceInverseBackground) {
            window.findViewById(AppRes.id.alert_root).setBackgroundColor(Color.BLACK);
            titleView.setTextColor(Color.WHITE);
            messageView.setTextColor(Color.WHITE);
        }
    }

    public void setTitle(CharSequence title) {
        // Stored for installContent; after installation it also updates the title text directly,
        // but a title panel hidden for an empty title stays hidden.
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Takes effect only if set before installContent.
     */
    public void setCustomTitle(View customTitleView) {
        this.customTitleView = customTitleView;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        // After installation the message area is made visible again, so a message can be added to
        // a dialog shown without one.
        if (messageView != null) {
            messageView.setText(message);
            messageScroll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Read only by installContent; calling it afterwards has no effect on the screen.
     */
    public void setView(View view, int viewSpacingLeft, int viewSpacingTop, int viewSpacingRight, int viewSpacingBottom) {
        this.view = view;
        this.viewSpacingLeft = viewSpacingLeft;
        this.viewSpacingTop = viewSpacingTop;
        this.viewSpacingRight = viewSpacingRight;
        this.viewSpacingBottom = viewSpacingBottom;
    }

    /**
     * whichButton is DialogInterface.BUTTON_POSITIVE, BUTTON_NEUTRAL or BUTTON_NEGATIVE; msg is
     * sent on a click when there is no listener.
     */
    public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener, Message msg) {
        // Throws IllegalArgumentException for any value not in WHICH, before anything is stored.
        int slot = slot(whichButton);
        buttonTexts[slot] = text;
        buttonListeners[slot] = listener;
        // Null text hides the slot's button at installContent, even if a listener is given.
        buttonMessages[slot] = msg;
    }

    public Button getButton(int whichButton) {
        // Null before installContent, since the buttons are found only then; a hidden button is
        // still returned.
        return buttons[slot(whichButton)];
    }

    /**
     * A linear scan of three entries; for example, BUTTON_NEGATIVE matches at i = 2, the right
     * button.
     */
    private static int slot(int whichButton) {
        for (int i = 0; i < 3; i++) {
            if (WHICH[i] == whichButton) {
                return i;
            }
        }
        throw new IllegalArgumentException("Button does not exist");
    }

    public void setIcon(int resId) {
        this.iconId = resId;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setInverseBackgroundForced(boolean forceInverseBackground) {
        this.forceInverseBackground = forceInverseBackground;
    }

    public ListView getListView() {
        return listView;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hands key events to the message scroll view so keys can scroll a long message; false
        // before installContent.
        return messageScroll != null && messageScroll.executeKeyEvent(event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Handles key releases the same way onKeyDown handles key presses.
        return messageScroll != null && messageScroll.executeKeyEvent(event);
    }

    /**
     * What AlertDialog.AlertDialogBuilder collects; apply() hands it to a dialog's controller.
     */
    public static class AlertParams {
        /**
         * Used to build the list view and its adapters.
         */
        public final Context context;
        public CharSequence title;
        public View customTitleView;
        public CharSequence message;
        public int iconId;
        public Drawable icon;
        public CharSequence positiveButtonText;
        public DialogInterface.OnClickListener positiveButtonListener;
        public CharSequence negativeButtonText;
        public DialogInterface.OnClickListener negativeButtonListener;
        public CharSequence neutralButtonText;
        public DialogInterface.OnClickListener neutralButtonListener;
        public boolean cancelable = true;
        public DialogInterface.OnCancelListener onCancelListener;
        public DialogInterface.OnKeyListener onKeyListener;
        public CharSequence[] items;
        /**
         * Takes priority over cursor and items when the list adapter is chosen.
         */
        public ListAdapter adapter;
        public Cursor cursor;
        /**
         * The cursor column shown as each row's text; isCheckedColumn holds 1 for rows checked in
         * multi-choice mode.
         */
        public String labelColumn;
        public String isCheckedColumn;
        public DialogInterface.OnClickListener itemsListener;
        public DialogInterface.OnMultiChoiceClickListener onCheckboxClickListener;
        public boolean[] checkedItems;
        public boolean isMultiChoice;
        public boolean isSingleChoice;
        /**
         * The row pre-checked in single-choice mode; -1 means none.
         */
        public int checkedItem = -1;
        public AdapterView.OnItemSelectedListener onItemSelectedListener;
        public View view;
        /**
         * Without it, the custom view gets zero padding, whatever the four spacing fields hold.
         */
        public boolean viewSpacingSpecified;
        public int viewSpacingLeft, viewSpacingTop, viewSpacingRight, viewSpacingBottom;
        /** A plain ListView recycles as it always does; kept for the builder's setter. */
        public boolean recycleOnMeasure = true;
        public boolean forceInverseBackground;

        public AlertParams(Context context) {
            this.context = context;
        }

        /**
         * Must run before the controller's installContent, which reads what this sets. With a
         * custom title, the title and icons here are ignored.
         */
        public void apply(AlertController controller) {
            if (customTitleView != null) {
                controller.setCustomTitle(customTitleView);
            } else {
                controller.setTitle(title);
                controller.setIcon(icon);
                // Both icon setters run, and installContent then prefers iconId when it is
                // nonzero.
                controller.setIcon(iconId);
            }
            controller.setMessage(message);
            if (positiveButtonText != null) {
                // Buttons set here never carry a Message, so clicks go only to the listener, if
                // any.
                controller.setButton(DialogInterface.BUTTON_POSITIVE, positiveButtonText, positiveButtonListener, null);
            }
            if (neutralButtonText != null) {
                controller.setButton(DialogInterface.BUTTON_NEUTRAL, neutralButtonText, neutralButtonListener, null);
            }
            if (negativeButtonText != null) {
                controller.setButton(DialogInterface.BUTTON_NEGATIVE, negativeButtonText, negativeButtonListener, null);
            }
            controller.setInverseBackgroundForced(forceInverseBackground);
            // Any of the three sources makes a list; controller.listView is set directly, as there
            // is no setter.
            if (items != null || cursor != null || adapter != null) {
                controller.listView = createListView(controller);
            }
            if (view != null) {
                if (viewSpacingSpecified) {
                    controller.setView(view, viewSpacingLeft, viewSpacingTop, viewSpacingRight, viewSpacingBottom);
                } else {
                    controller.setView(view, 0, 0, 0, 0);
                }
            }
        }

        /**
         * A plain list's click calls itemsListener and dismisses; a single-choice click calls it
         * and stays; a multi-choice click updates checkedItems and calls onCheckboxClickListener.
         */
        private ListView createListView(final AlertController controller) {
            final ListView listView = new ListView(context);
            // Multi-choice wins if both flags are set, matching the choice mode chosen below.
            int row = isMultiChoice ? android.R.layout.simple_list_item_multiple_choice
                    : isSingleChoice ? android.R.layout.simple_list_item_single_choice : android.R.layout.simple_list_item_1;
            ListAdapter listAdapter = adapter;
            if (listAdapter == null) {
                // Without a given adapter, the cursor wins over items, and labelColumn fills each
                // row's text1.
                listAdapter = cursor != null
                        ? new SimpleCursorAdapter(context, row, cursor, new String[] { labelColumn }, new int[] { android.R.id.text1 })
                        : new ArrayAdapter<CharSequence>(context, row, android.R.id.text1, items);
            }
            listView.setAdapter(listAdapter);
            listView.setChoiceMode(isMultiChoice ? ListView.CHOICE_MODE_MULTIPLE
                    : isSingleChoice ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_NONE);
            // setSelection scrolls the checked row into view as well.
            if (isSingleChoice && checkedItem > -1) {
                listView.setItemChecked(checkedItem, true);
                listView.setSelection(checkedItem);
            }
            if (isMultiChoice && checkedItems != null) {
                for (int i = 0; i < checkedItems.length; i++) {
                    listView.setItemChecked(i, checkedItems[i]);
                }
            }
            // Runs after checkedItems, so the cursor column decides any row both of them set; the
            // cursor position is used as the list position.
            if (isMultiChoice && cursor != null && isCheckedColumn != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndexOrThrow(isCheckedColumn);
                do {
                    // Only the value 1 counts as checked; 0 or any other value unchecks the row.
                    listView.setItemChecked(cursor.getPosition(), cursor.getInt(column) == 1);
                } while (cursor.moveToNext());
            }
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // ListView has already toggled the row's checked state before this listener
                    // runs, so isItemChecked gives the new state.
                    if (isMultiChoice) {
                        if (checkedItems != null) {
                            // Keeps the caller's array in step with the list.
                            checkedItems[position] = listView.isItemChecked(position);
                        }
                        if (onCheckboxClickListener != null) {
                            onCheckboxClickListener.onClick(controller.dialog, position, listView.isItemChecked(position));
                        }
                    } else {
                        if (itemsListener != null) {
                            itemsListener.onClick(controller.dialog, position);
                        }
                        // A single-choice list stays open so the choice can change; a plain list
                        // closes on the first click.
                        if (!isSingleChoice) {
                            controller.dialog.dismiss();
                        }
                    }
                }
            });
            if (onItemSelectedListener != null) {
                listView.setOnItemSelectedListener(onItemSelectedListener);
            }
            return listView;
        }
    }
}
