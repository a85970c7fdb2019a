/*
 * A dialog holding a VideoView on the given file; start is called before the dialog shows, and
 * VideoView keeps that as a request to play once the file is prepared.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.widget.VideoView;

import java.io.File;

/** Plays the clip that was just recorded. */
public class VideoResultDialog extends Dialog {

    public VideoResultDialog(Context context, File file) {
        super(context);
        VideoView view = new VideoView(context);
        setContentView(view);
        view.setVideoPath(file.getAbsolutePath());
        view.start();
    }
}
