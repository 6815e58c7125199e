/*
 * Places a zero-size line at the outer edge of a group of widgets on one side. resolveBarrier
 * fixes the position directly once every counted widget is resolved: it takes the smallest
 * left/top or the largest right/bottom anchor value and adds margin. Otherwise addToSolver adds
 * rows that keep the barrier side at or beyond each widget's matching anchor, then pins the
 * barrier's opposite side to it and keeps it within the parent. The resolved flag links the two
 * paths: it is set by resolveBarrier and cleared by addToSolver once the fixed position has been
 * used.
 */
package layout.constraint;

import layout.constraint.ConstraintAnchor.Type;
import layout.solver.ArrayRow;
import layout.solver.LinearSystem;
import layout.solver.SolverVariable;

/**
 * Utility to fetch the bounds of a set of widgets
 */
public class Barrier extends HelperWidget {

	/**
	 * These values double as indexes into mListAnchors, matching the order addToSolver stores
	 * anchors in; changing them would point the barrier at the wrong side.
	 */
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int TOP = 2;
	public static final int BOTTOM = 3;

	/**
	 * Only values 0 to 3 are used; addToSolver returns right after creating variables for any
	 * other value, and getOrientation reports -1.
	 */
	public int mBarrierType = 0;
	public boolean resolved = false;
	/**
	 * When true, every widget counts toward the barrier; when false, widgets whose canBeSolved is
	 * false are skipped in both resolution and solver rows.
	 */
	public boolean forceInclude = true;
	/**
	 * Added to the resolved position, and used as the offset in each solver row between the
	 * barrier side and a widget's anchor.
	 */
	public int margin = 0;

	@Override
	public boolean isResolved() {
		return resolved;
	}

	@Override
	public boolean isBarrierResolved() {
		return resolved;
	}

	/**
	 * Ask for resolution of dimensions (isBarrierResolved=true) when all not forced widgets
	 * are marked resolved. Update the barrier size and location at that time
	 *
	 * @return true when the barrier was resolved
	 */
	public boolean resolveBarrier() {
		// Horizontal barriers wait on each widget's isResolved, vertical ones on
		// isBarrierResolved; an empty widget list never resolves because of the count check below.
		boolean allResolved = true;
		for (int i = 0; i < mWidgetsCount; i++) {
			ConstraintWidget widget = mWidgets[i];
			if (forceInclude || widget.canBeSolved()) {
				if (mBarrierType == LEFT || mBarrierType == RIGHT) {
					if (!widget.isResolved()) {
						allResolved = false;
					}
				} else if (mBarrierType == TOP || mBarrierType == BOTTOM) {
					if (!widget.isBarrierResolved()) {
						allResolved = false;
					}
				}
			}
		}
		if (allResolved && mWidgetsCount > 0) {
			int min = 0;
			boolean first = true;
			for (int i = 0; i < mWidgetsCount; i++) {
				ConstraintWidget widget = mWidgets[i];
				if (!forceInclude && !widget.canBeSolved()) {
					continue;
				}
				// Seeds the running extreme from the first counted widget so the starting value of
				// 0 does not take part in the min or max.
				if (first) {
					first = false;
					if (mBarrierType == LEFT) {
						min = widget.getAnchor(Type.LEFT).getValue();
					} else if (mBarrierType == RIGHT) {
						min = widget.getAnchor(Type.RIGHT).getValue();
					} else if (mBarrierType == TOP) {
						min = widget.getAnchor(Type.TOP).getValue();
					} else if (mBarrierType == BOTTOM) {
						min = widget.getAnchor(Type.BOTTOM).getValue();
					}
				}
				if (mBarrierType == LEFT) {
					min = Math.min(min, widget.getAnchor(Type.LEFT).getValue());
				} else if (mBarrierType == RIGHT) {
					min = Math.max(min, widget.getAnchor(Type.RIGHT).getValue());
				} else if (mBarrierType == TOP) {
					min = Math.min(min, widget.getAnchor(Type.TOP).getValue());
				} else if (mBarrierType == BOTTOM) {
					min = Math.max(min, widget.getAnchor(Type.BOTTOM).getValue());
				}
			}
			// Example: a LEFT barrier over left anchors 30 and 10 with margin 8 keeps 10, adds 8
			// and sets both horizontal bounds to 18, giving zero width.
			min += margin;
			if (mBarrierType == LEFT || mBarrierType == RIGHT) {
				setHorizontalBounds(min, min);
			} else {
				setVerticalBounds(min, min);
			}
			resolved = true;
			return true;
		}
		return false;
	}

	// 0 horizontal, 1 vertical, -1 unknown
	public int getOrientation() {
		if (mBarrierType == LEFT || mBarrierType == RIGHT) {
			return 0;
		} else if (mBarrierType == TOP || mBarrierType == BOTTOM) {
			return 1;
		}
		return -1;
	}

	@Override
	public void addToSolver(LinearSystem system, boolean optimize) {
		// Fills the slots in LEFT, RIGHT, TOP, BOTTOM index order so mListAnchors[mBarrierType]
		// below is the barrier's active side.
		mListAnchors[0] = mLeft;
		mListAnchors[2] = mTop;
		mListAnchors[1] = mRight;
		mListAnchors[3] = mBottom;
		for (int i = 0; i < mListAnchors.length; i++) {
			mListAnchors[i].mSolverVariable = system.createObjectVariable(mListAnchors[i]);
		}
		if (mBarrierType < 0 || mBarrierType >= 4) {
			return;
		}
		ConstraintAnchor barrierSideAnchor = mListAnchors[mBarrierType];

		if (!resolved) resolveBarrier();
		if (resolved) {
			// Clearing the flag makes the next addToSolver call run resolveBarrier again instead
			// of reusing a stale position.
			resolved = false;
			// we resolved the barrier, so set the dimensions
			if (mBarrierType == LEFT || mBarrierType == RIGHT) {
				system.addEquality(mLeft.mSolverVariable, mX);
				system.addEquality(mRight.mSolverVariable, mX);
			} else if (mBarrierType == TOP || mBarrierType == BOTTOM) {
				system.addEquality(mTop.mSolverVariable, mY);
				system.addEquality(mBottom.mSolverVariable, mY);
			}
			return;
		}

		// first, let's check if we need to add a dimension behavior to a widget...
		// (dimension behaviour 3 is match constraint)

		boolean needRelaxedGoal = false;
		boolean hasUnresolvedChainInDimension = false;
		for (int i = 0; i < mWidgetsCount; i++) {
			ConstraintWidget widget = mWidgets[i];
			if (!forceInclude && !widget.canBeSolved()) {
				continue;
			}

			// Behaviour 3 with both ends attached marks a match-constraint widget whose size on
			// the barrier's axis is still open; finding one rules out the relaxed goal.
			if ((mBarrierType == LEFT || mBarrierType == RIGHT)
					&& widget.getHorizontalDimensionBehaviour() == 3
					&& widget.mLeft.mTarget != null
					&& widget.mRight.mTarget != null) {
				hasUnresolvedChainInDimension = true;
				break;
			} else if ((mBarrierType == TOP || mBarrierType == BOTTOM)
					&& widget.getVerticalDimensionBehaviour() == 3
					&& widget.mTop.mTarget != null
					&& widget.mBottom.mTarget != null) {
				hasUnresolvedChainInDimension = true;
				break;
			}
		}
		boolean connectedToEnds = mLeft.isConnected() || mRight.isConnected();
		boolean connectedToTopBottom = mTop.isConnected() || mBottom.isConnected();

		// if the barrier is connected to its limits, we need
		// to add a relaxed goal, rather than a strong constraint.
		if (!hasUnresolvedChainInDimension && (
				(mBarrierType == LEFT && connectedToEnds)
						|| (mBarrierType == TOP && connectedToTopBottom)
						|| (mBarrierType == RIGHT && connectedToEnds)
						|| (mBarrierType == BOTTOM && connectedToTopBottom))) {
			needRelaxedGoal = true;
		}

		// add strength and margins...
		int strength = 5;
		// The relaxed case keeps strength 5 only when the barrier itself is connected on its own
		// axis; otherwise each widget goal uses strength 4.
		if (!needRelaxedGoal) {
			strength = 4;
		}

		for (int i = 0; i < mWidgetsCount; i++) {
			ConstraintWidget widget = mWidgets[i];
			if (!forceInclude && !widget.canBeSolved()) {
				continue;
			}
			SolverVariable target = system.createObjectVariable(widget.mListAnchors[mBarrierType]);
			widget.mListAnchors[mBarrierType].mSolverVariable = target;

			int marginArgument = 0;
			// A widget's own margin applies only when that anchor targets this barrier; it shifts
			// the offset against the barrier's margin, subtracted for LEFT/TOP and added for
			// RIGHT/BOTTOM.
			if (widget.mListAnchors[mBarrierType].mTarget != null
					&& widget.mListAnchors[mBarrierType].mTarget.mOwner == this) {
				marginArgument = widget.mListAnchors[mBarrierType].mMargin;
				marginArgument += 0;
			}

			// LEFT and TOP barriers must stay at or before every widget's side, RIGHT and BOTTOM
			// at or after it; the slack variables with strength 0 let these rows hold as
			// inequalities.
			if (mBarrierType == LEFT || mBarrierType == TOP) {
				ArrayRow row = system.createRow();
				SolverVariable slack = system.createSlackVariable();
				slack.strength = 0;
				row.createRowLowerThan(barrierSideAnchor.mSolverVariable, target, slack, margin - marginArgument);
				system.addRow(row);
			} else {
				ArrayRow row = system.createRow();
				SolverVariable slack = system.createSlackVariable();
				slack.strength = 0;
				row.createRowGreaterThan(barrierSideAnchor.mSolverVariable, target, slack, margin + marginArgument);
				system.addRow(row);
			}
			system.addConstraint(
					barrierSideAnchor.mSolverVariable,
					target,
					margin + marginArgument,
					strength
			);
		}

		// Ties the opposite side to the barrier side at strength 8 so the barrier keeps zero size,
		// then relates the barrier side to both parent edges at strengths 4 and 0.
		if (mBarrierType == LEFT) {
			system.addConstraint(mRight.mSolverVariable, mLeft.mSolverVariable, 0, 8);
			system.addConstraint(mLeft.mSolverVariable, mParent.mRight.mSolverVariable, 0, 4);
			system.addConstraint(mLeft.mSolverVariable, mParent.mLeft.mSolverVariable, 0, 0);
		} else if (mBarrierType == RIGHT) {
			system.addConstraint(mLeft.mSolverVariable, mRight.mSolverVariable, 0, 8);
			system.addConstraint(mLeft.mSolverVariable, mParent.mLeft.mSolverVariable, 0, 4);
			system.addConstraint(mLeft.mSolverVariable, mParent.mRight.mSolverVariable, 0, 0);
		} else if (mBarrierType == TOP) {
			system.addConstraint(mBottom.mSolverVariable, mTop.mSolverVariable, 0, 8);
			system.addConstraint(mTop.mSolverVariable, mParent.mBottom.mSolverVariable, 0, 4);
			system.addConstraint(mTop.mSolverVariable, mParent.mTop.mSolverVariable, 0, 0);
		} else if (mBarrierType == BOTTOM) {
			system.addConstraint(mTop.mSolverVariable, mBottom.mSolverVariable, 0, 8);
			system.addConstraint(mTop.mSolverVariable, mParent.mTop.mSolverVariable, 0, 4);
			system.addConstraint(mTop.mSolverVariable, mParent.mBottom.mSolverVariable, 0, 0);
		}
	}

	@Override
	public boolean canBeSolved() {
		return true;
	}

	@Override
	public String toString() {
		// Lists the debug names of all member widgets, including ones that forceInclude rules
		// would skip.
		String representation = "[Barrier] " + mDebugName + " {";
		for (int i = 0; i < mWidgetsCount; i++) {
			ConstraintWidget widget = mWidgets[i];
			if (i > 0) {
				representation += ", ";
			}
			representation += "" + widget.mDebugName;
		}
		representation += "}";
		return representation;
	}
}
