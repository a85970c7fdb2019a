/*
 * Holds the app's file work in static helpers: new paths under the app's pictures folder, a list
 * of saved paths kept as one newline-joined string in private preferences, sharing through a
 * FileProvider chooser, and GIFs split into PNG frames or built from bitmaps. addSavedPath reads
 * the whole list, appends, and writes it all back.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.gifencoder.AnimatedGifEncoder;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The app's files: new paths, the list of saved paths, sharing, and GIF frames in and out. */
public class FileUtils {

    /**
     * Used both as the name of the preferences file and as the key inside it.
     */
    public static final String SAVED_PATHS = "saved_paths";

    /** A new path in the app's pictures folder; the file itself is not made. */
    public static File createFile(Context context, String suffix) {
        // The name is System.nanoTime plus the suffix, so calls in a row get distinct names, e.g.
        // 123456789.png for ".png".
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.nanoTime() + suffix);
    }

    /** The saved paths in the order they were stored, one a line. */
    public static List<String> getSavedPaths(Context context) {
        String paths = context.getSharedPreferences(SAVED_PATHS, Context.MODE_PRIVATE).getString(SAVED_PATHS, "");
        // An empty or absent entry splits to an empty array, so a fresh install gives an empty
        // list; the ArrayList copy makes the result growable for addSavedPath.
        return new ArrayList<>(Arrays.asList(TextUtils.split(paths, "\n")));
    }

    public static void setSavedPaths(Context context, List<String> paths) {
        // Replaces the whole stored string; apply writes to disk later, but a read right after
        // already sees the new value.
        context.getSharedPreferences(SAVED_PATHS, Context.MODE_PRIVATE).edit()
                .putString(SAVED_PATHS, TextUtils.join("\n", paths)).apply();
    }

    public static void addSavedPath(Context context, String path) {
        List<String> paths = getSavedPaths(context);
        paths.add(path);
        setSavedPaths(context, paths);
    }

    public static void share(Context context, File file) {
        // getUriForFile throws IllegalArgumentException unless a FileProvider with this authority
        // covers the file's folder.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_SEND).setType("image/*")
                .putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, null));
    }

    /** Writes each frame of the GIF at gifPath to a PNG file of its own. */
    public static List<File> extractFrames(Context context, String gifPath) throws IOException {
        StandardGifDecoder decoder = new StandardGifDecoder(new GifBitmapProvider(Glide.get(context).getBitmapPool()));
        try (InputStream in = new FileInputStream(gifPath)) {
            decoder.read(in, (int) new File(gifPath).length());
        }
        List<File> files = new ArrayList<>();
        for (int i = 0, count = decoder.getFrameCount(); i < count; i++) {
            // The decoder starts before frame 0, so advance has to come before each getNextFrame.
            decoder.advance();
            File file = createFile(context, ".png");
            try (OutputStream out = new FileOutputStream(file)) {
                decoder.getNextFrame().compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            files.add(file);
        }
        return files;
    }

    /** Writes the frames as a looping GIF, delayMs apart. */
    public static void writeGif(File file, int delayMs, List<Bitmap> frames) throws IOException {
        AnimatedGifEncoder encoder = new AnimatedGifEncoder();
        try (OutputStream out = new FileOutputStream(file)) {
            encoder.start(out);
            // 0 makes the GIF loop forever.
            encoder.setRepeat(0);
            // GIF delays are whole hundredths of a second, so delayMs is rounded, e.g. 41 ms is
            // stored as 40 ms.
            encoder.setDelay(delayMs);
            for (Bitmap frame : frames) {
                encoder.addFrame(frame);
            }
            encoder.finish();
        }
    }
}
