/* Stand-in for the colour picker of org.xdty.preference, which no registry serves: a small working dialog of colour swatches. */
package org.xdty.preference.colorpicker;

public class ColorPickerSwatch {
    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }
}
