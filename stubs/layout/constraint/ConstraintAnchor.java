// Stand-in for ConstraintLayout's solver ConstraintAnchor, whose served copy (constraintlayout-solver 2.0.1) keeps what Barrier calls out of reach or lacks it: only the members Barrier calls.
package layout.constraint;

import layout.solver.SolverVariable;

public class ConstraintAnchor {
	public enum Type { LEFT, TOP, RIGHT, BOTTOM }

	public ConstraintWidget mOwner;
	public ConstraintAnchor mTarget;
	public int mMargin;
	public SolverVariable mSolverVariable;

	public int getValue() { return 0; }

	public boolean isConnected() { return false; }
}
