// Stand-in for the dialog library's dialog and its builder, written over android's AlertDialog.
package x0;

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

public class f_2 extends AlertDialog {

    f_2(Context context) {
        super(context);
    }

    /**
     * The button of the given action.
     */
    public Button e(b_2 action) {
        return getButton(BUTTON_POSITIVE);
    }

    public interface m_2 {
        void a(f_2 dialog, b_2 action);
    }

    public interface j_2 {
        boolean a(f_2 dialog, View view, int which, CharSequence text);
    }

    public static class d_2 {
        private final Context context;
        private CharSequence title, positiveText;
        private int layoutRes, selectedIndex;
        private boolean wrapInScroll;
        private m_2 onPositive, onAny;
        private CharSequence[] items;
        private j_2 onChoice;

        public d_2(Context context) {
            this.context = context;
        }

        /**
         * Title.
         */
        public d_2 q(CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * Custom view, optionally wrapped in a ScrollView.
         */
        public d_2 e(int layoutRes, boolean wrapInScroll) {
            this.layoutRes = layoutRes;
            this.wrapInScroll = wrapInScroll;
            return this;
        }

        /**
         * Positive button text.
         */
        public d_2 o(CharSequence positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        /**
         * Callback of the positive button.
         */
        public d_2 n(m_2 callback) {
            this.onPositive = callback;
            return this;
        }

        /**
         * Callback of any button.
         */
        public d_2 m(m_2 callback) {
            this.onAny = callback;
            return this;
        }

        /**
         * List items from an array resource.
         */
        public d_2 h(int arrayRes) {
            this.items = context.getResources().getTextArray(arrayRes);
            return this;
        }

        /**
         * Single-choice list with selectedIndex checked. A tap reports the item and closes.
         */
        public d_2 k(int selectedIndex, j_2 callback) {
            this.selectedIndex = selectedIndex;
            this.onChoice = callback;
            return this;
        }

        /**
         * Builds the dialog and creates its views, so findViewById works before show.
         */
        public f_2 b() {
            final f_2 dialog = new f_2(context);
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
                        onChoice.a(dialog, view, position, items[position]);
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
                            onPositive.a(dialog, b_2.POSITIVE);
                        }
                        if (onAny != null) {
                            onAny.a(dialog, b_2.POSITIVE);
                        }
                    }
                });
            }
            dialog.create();
            return dialog;
        }

        /**
         * Builds and shows the dialog.
         */
        public f_2 p() {
            f_2 dialog = b();
            dialog.show();
            return dialog;
        }
    }
}
