// Stand-in for the Material Dialogs library's dialog and its builder, written over android's AlertDialog: the
// release served (0.9.6.0) is built against the pre-androidx support library, which no registry here serves.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;

public class MaterialDialog extends AlertDialog {

    MaterialDialog(Context context) {
        super(context);
    }

    public Button getActionButton(DialogAction action) {
        // The action argument is ignored and the positive button is always returned, whereas the
        // library returns the button that matches the action it is given.
        return getButton(BUTTON_POSITIVE);
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction action);
    }

    public interface ListCallbackSingleChoice {
        boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title, positiveText;
        private int layoutRes, selectedIndex;
        private boolean wrapInScroll;
        private SingleButtonCallback onPositive, onAny;
        private CharSequence[] items;
        private ListCallbackSingleChoice onChoice;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * Custom view, optionally wrapped in a ScrollView.
         */
        public Builder customView(int layoutRes, boolean wrapInScroll) {
            this.layoutRes = layoutRes;
            this.wrapInScroll = wrapInScroll;
            return this;
        }

        public Builder positiveText(CharSequence positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public Builder onAny(SingleButtonCallback callback) {
            this.onAny = callback;
            return this;
        }

        public Builder items(int arrayRes) {
            this.items = context.getResources().getTextArray(arrayRes);
            return this;
        }

        /**
         * Single-choice list with selectedIndex checked. A tap reports the item and closes.
         */
        public Builder itemsCallbackSingleChoice(int selectedIndex, ListCallbackSingleChoice callback) {
            this.selectedIndex = selectedIndex;
            this.onChoice = callback;
            return this;
        }

        /**
         * Builds the dialog and creates its views, so findViewById works before show.
         */
        public MaterialDialog build() {
            final MaterialDialog dialog = new MaterialDialog(context);
            dialog.setTitle(title);
            if (layoutRes != 0) {
                View view = LayoutInflater.from(context).inflate(layoutRes, null);
                if (wrapInScroll) {
                    ScrollView scrollView = new ScrollView(context);
                    scrollView.addView(view);
                    view = scrollView;
                }
                dialog.setView(view);
            }
            if (items != null) {
                ListView listView = new ListView(context);
                listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, items));
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                listView.setItemChecked(selectedIndex, true);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        onChoice.onSelection(dialog, view, position, items[position]);
                        dialog.dismiss();
                    }
                });
                dialog.setView(listView);
            }
            if (positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (onPositive != null) {
                            onPositive.onClick(dialog, DialogAction.POSITIVE);
                        }
                        if (onAny != null) {
                            onAny.onClick(dialog, DialogAction.POSITIVE);
                        }
                    }
                });
            }
            dialog.create();
            return dialog;
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
