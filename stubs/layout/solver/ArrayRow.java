// Stand-in for ConstraintLayout's solver ArrayRow, whose served copy (constraintlayout-solver 2.0.1) keeps what Barrier calls out of reach or lacks it: only the members Barrier calls.
package layout.solver;

public class ArrayRow {
	public void createRowLowerThan(SolverVariable variableA, SolverVariable variableB, SolverVariable slack, int margin) { }

	public void createRowGreaterThan(SolverVariable variableA, SolverVariable variableB, SolverVariable slack, int margin) { }
}
