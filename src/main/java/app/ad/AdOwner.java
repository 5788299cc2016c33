package app.ad;

/** Something that holds an ad: the ad its listeners are told about. */
public interface AdOwner {

    Ad getAd();
}
