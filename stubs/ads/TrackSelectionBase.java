// Stand-in for the ads SDK's internal track selection base class, which no registry serves: only the members this project calls.
package ads;

public class TrackSelectionBase {
    public TrackSelectionBase(com.google.android.gms.internal.ads.zzafi group, int[] tracks, int type) { }
}
