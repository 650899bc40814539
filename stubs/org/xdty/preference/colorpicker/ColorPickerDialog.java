/* Stand-in for the colour picker of org.xdty.preference, which no registry serves: a small working dialog of colour swatches. */
package org.xdty.preference.colorpicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

/**
 * Shows the colours as square swatches in the given number of columns, the selected one marked
 * with a tick, and hands the tapped colour to the listener before it closes. A swatch is
 * 24dp times the given size.
 */
public class ColorPickerDialog extends DialogFragment {
    private static final String KEY_TITLE = "title_id";
    private static final String KEY_COLORS = "colors";
    private static final String KEY_SELECTED = "selected_color";
    private static final String KEY_COLUMNS = "columns";
    private static final String KEY_SIZE = "size";

    private ColorPickerSwatch.OnColorSelectedListener listener;

    public static ColorPickerDialog newInstance(int titleResId, int[] colors, int selectedColor,
                                                int columns, int size) {
        ColorPickerDialog dialog = new ColorPickerDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_TITLE, titleResId);
        args.putIntArray(KEY_COLORS, colors);
        args.putInt(KEY_SELECTED, selectedColor);
        args.putInt(KEY_COLUMNS, columns);
        args.putInt(KEY_SIZE, size);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnColorSelectedListener(ColorPickerSwatch.OnColorSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        int selected = args.getInt(KEY_SELECTED);
        // The size scales a 24dp side here, so size 2 at density 2 gives 96 px swatches with 12 px
        // margins; the library's dialog instead picks one of two fixed swatch sizes.
        int side = Math.round(24 * args.getInt(KEY_SIZE) * getResources().getDisplayMetrics().density);
        GridLayout grid = new GridLayout(getActivity());
        grid.setColumnCount(args.getInt(KEY_COLUMNS));
        // A null colour array throws here, unlike the library's dialog, which shows a progress bar
        // until colours arrive.
        for (final int color : args.getIntArray(KEY_COLORS)) {
            TextView swatch = new TextView(getActivity());
            swatch.setBackgroundColor(color);
            swatch.setGravity(Gravity.CENTER);
            swatch.setTextColor(Color.WHITE);
            swatch.setText(color == selected ? "\u2713" : "");
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = side;
            params.height = side;
            params.setMargins(side / 8, side / 8, side / 8, side / 8);
            swatch.setLayoutParams(params);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onColorSelected(color);
                    }
                    dismiss();
                }
            });
            grid.addView(swatch);
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getInt(KEY_TITLE))
                .setView(grid)
                .create();
    }
}
