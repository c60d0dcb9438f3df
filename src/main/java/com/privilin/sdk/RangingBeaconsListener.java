package com.privilin.sdk;

import com.privilin.sdk.locate.PriviLin;
import com.privilin.sdk.locate.PriviLinMultiIDs;
import com.privilin.sdk.locate.SKYRegion;

import java.util.List;

/**
 * Receives, on the main thread and at a steady interval, the beacons PriviLinManager ranges in each
 * region started with startRangingBeacons.
 */
public interface RangingBeaconsListener {

    /**
     * Single-ID beacons seen in the region within the filter's cache time.
     */
    void onRangedBeacons(SKYRegion skyRegion, List<PriviLin> beacons);

    /**
     * Multi-ID beacons seen in the region within the filter's cache time.
     */
    void onRangedBeaconsMultiIDs(SKYRegion skyRegion, List<PriviLinMultiIDs> beaconsMultiIDs);

    /**
     * The newest smoothed sample of each beacon in the region's nearby history.
     */
    void onRangedNearbyBeacons(SKYRegion skyRegion, List<PriviLin> nearbyBeacons);
}
