// Stand-in for the outside ad network's load request.
package adsdk;

/** One load request: the ad type code (1 splash, 5 reward, ...) and the placement. */
public class AdParams {
    public final int flags;
    private int adType;
    private String placementId = "";

    public AdParams(int flags) {
        this.flags = flags;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
