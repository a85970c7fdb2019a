/*
 * Builds a dialog whose only content is an ImageView in which Glide plays the given file; because
 * of asGif, a file that is not a GIF fails to load.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/** Plays the GIF that was just made. */
public class GifResultDialog extends Dialog {

    public GifResultDialog(Context context, File file) {
        super(context);
        ImageView view = new ImageView(context);
        setContentView(view);
        Glide.with(context).asGif().load(file).into(view);
    }
}
