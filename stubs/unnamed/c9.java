/*
 * A recording reports either an error or the finished file.
 */
package unnamed;

import java.io.File;

/** Stand-in for the camera library's recording callback and its error kinds. */
public class c9 {

    public enum g {
        UNKNOWN
    }

    public interface f {
        void a(g type, String msg, Throwable t);

        void a(File file);
    }
}
