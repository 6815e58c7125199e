/*
 * Creates a track selection over a track group and picks out tracks; a static helper turns an
 * array of durations into checkpoints, one for each builder in a list.
 */
package ads;

import com.google.android.gms.internal.ads.zzafi;

import java.util.List;

public final class BandwidthTrackSelection extends TrackSelectionBase {
    public BandwidthTrackSelection(zzafi group, int[] tracks, int type, BandwidthSource bandwidthSource, List checkpoints, TimeSource timeSource){
        super(group, tracks, type);
        com.google.android.gms.internal.ads.p6_2.u(checkpoints);
    }

    /**
     * Sums arr[0] and arr[1], then gives each non-null builder at index i a
     * BandwidthCheckpoint(sum, arr[i]). For example, arr {3, 5} with two builders gives (8, 3) and
     * (8, 5). arr needs at least two entries and at least builders.size() entries.
     */
    public static void distributeDurations(List<ListBuilder<BandwidthCheckpoint>> builders, long[] arr) {
        long sum = 0;
        // only the first two entries make up the total
        for (int i = 0 ; i < 2 ; ++i) {
            sum += arr[i];
        }

        for(int i = 0 ; i < builders.size() ; ++i) {
            com.google.android.gms.internal.ads.m6_2 builder = builders.get(i);
            if (builder != null) {
                builder.d(new BandwidthCheckpoint(sum, arr[i]));
            }
        }
    }
}
