// Stand-in for ConstraintLayout's solver LinearSystem, whose served copy (constraintlayout-solver 2.0.1) keeps what Barrier calls out of reach or lacks it: only the members Barrier calls.
package layout.solver;

public class LinearSystem {
	public SolverVariable createObjectVariable(Object anchor) { return new SolverVariable(); }

	public SolverVariable createSlackVariable() { return new SolverVariable(); }

	public ArrayRow createRow() { return new ArrayRow(); }

	public void addRow(ArrayRow row) { }

	public void addEquality(SolverVariable variable, int value) { }

	public void addConstraint(SolverVariable variableA, SolverVariable variableB, int margin, int strength) { }
}
