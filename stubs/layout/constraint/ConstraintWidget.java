// Stand-in for ConstraintLayout's solver ConstraintWidget, whose served copy (constraintlayout-solver 2.0.1) keeps what Barrier calls out of reach or lacks it: only the members Barrier calls.
package layout.constraint;

import layout.solver.LinearSystem;

public class ConstraintWidget {
	public ConstraintAnchor mLeft;
	public ConstraintAnchor mTop;
	public ConstraintAnchor mRight;
	public ConstraintAnchor mBottom;
	public ConstraintAnchor[] mListAnchors;
	public ConstraintWidget mParent;
	public int mX;
	public int mY;
	public String mDebugName;

	public boolean isResolved() { return false; }

	public boolean isBarrierResolved() { return false; }

	public boolean canBeSolved() { return false; }

	public ConstraintAnchor getAnchor(ConstraintAnchor.Type type) { return null; }

	public void setHorizontalBounds(int left, int right) { }

	public void setVerticalBounds(int top, int bottom) { }

	public int getHorizontalDimensionBehaviour() { return 0; }

	public int getVerticalDimensionBehaviour() { return 0; }

	public void addToSolver(LinearSystem system, boolean optimize) { }
}
