/*
 * Only the FRONT and BACK lens directions.
 */
package unnamed;

/** Stand-in for the camera library's lens facing. */
public class g6 {

    public enum c {
        FRONT, BACK
    }
}
