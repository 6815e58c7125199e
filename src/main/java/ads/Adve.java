package ads;

import android.view.View;
import android.widget.ListView;

import com.jaldalia.wiz.frag.fg_promo.fg_promo;

/** What the promo screen hands its loader: the screen, its root view and the list to fill. */
public class Adve {
	public fg_promo fragment;
	public View view;
	public ListView list;
}
