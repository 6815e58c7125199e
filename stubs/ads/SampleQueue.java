// Stand-in for the ads SDK's internal sample queue, which no registry serves: only the members this project calls.
package ads;

public class SampleQueue {
    public Object drmSession;
    public Object drmFormat;

    public void reset(boolean resetFormat) { }
}
