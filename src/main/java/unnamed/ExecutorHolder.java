/*
 * One shared pool that makes threads as work arrives and reuses idle ones, with no upper bound on
 * their number.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the screens' background work. */
public class ExecutorHolder {

    public static final ExecutorService executor = Executors.newCachedThreadPool();
}
