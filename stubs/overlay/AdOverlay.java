// Stand-in for the ads SDK's internal ad overlay, which no registry serves: only the members this project calls.
package overlay;

import android.view.View;
import android.view.ViewGroup;

public class AdOverlay {
    public ViewGroup container;
    public View contentView;

    public void close(boolean finish) { }
}
