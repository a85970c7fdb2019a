/*
 * A plain mutable record of one ad network's settings, filled field by field by whoever creates
 * it.
 */
package unnamed;

/** One ad network's app id, weight and placement ids. */
public class AdUnitConfig {

    public String appId;
    public AdType type;
    public int weight;
    public String[] fullScreenIds;
    public String[] nativeIds;
    public String[] rewardIds;
}
