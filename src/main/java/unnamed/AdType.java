/*
 * Names the two ad networks an AdUnitConfig can belong to.
 */
package unnamed;

public enum AdType {
    FACEBOOK, ADMOB
}
