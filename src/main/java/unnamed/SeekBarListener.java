/*
 * Empty bodies for all three SeekBar callbacks, so a caller can subclass it anonymously and
 * override only, say, onProgressChanged.
 */
package unnamed;

import android.widget.SeekBar;

/** A SeekBar listener whose callers override only what they need. */
public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
