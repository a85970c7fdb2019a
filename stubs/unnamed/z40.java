/*
 * One shared instance whose logging flag starts true.
 */
package unnamed;

/** Stand-in for the image picker's log settings: a() is the one instance, a turns logging on. */
public class z40 {

    public static final z40 instance = new z40();

    public boolean a = true;

    public static z40 a() {
        return instance;
    }
}
