// Stand-in for ConstraintLayout's solver SolverVariable, whose served copy (constraintlayout-solver 2.0.1) keeps what Barrier calls out of reach or lacks it: only the members Barrier calls.
package layout.solver;

public class SolverVariable {
	public int strength;
}
