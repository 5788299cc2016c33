package com.obvavo.ads.core.conf;

/**
 * One configured ad channel (placement) of the ad space config: its placement id, the AdType name
 * it serves (for example "inters"), its AdStyle code and whether accidental touches count.
 */
public class AdChannelGameDTO {
    private String id;
    private String adType;
    private int adStyle;
    private Boolean isMisJudge;

    public AdChannelGameDTO() { }

    public AdChannelGameDTO(String id, String adType, int adStyle, Boolean isMisJudge) {
        this.id = id;
        this.adType = adType;
        this.adStyle = adStyle;
        this.isMisJudge = isMisJudge;
    }

    public String getId() {
        return id;
    }

    public String getAdType() {
        return adType;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public Boolean isMisJudge() {
        return isMisJudge;
    }

    @Override
    public String toString() {
        return "AdChannelGameDTO(id=" + id + ", adType=" + adType + ", adStyle=" + adStyle + ")";
    }
}
