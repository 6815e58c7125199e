// Stand-in for ConstraintLayout's solver HelperWidget, whose served copy (constraintlayout-solver 2.0.1) keeps what Barrier calls out of reach or lacks it: only the members Barrier calls.
package layout.constraint;

public class HelperWidget extends ConstraintWidget {
	public ConstraintWidget[] mWidgets;
	public int mWidgetsCount;
}
