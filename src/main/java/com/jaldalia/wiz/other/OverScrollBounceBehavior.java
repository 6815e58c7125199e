/*
 * Lets the children of a nested-scrolling view follow a scroll past its edge and spring back when
 * the scroll stops. onStartNestedScroll accepts every nested scroll on any axis and resets the
 * shared translationOffset to zero. onNestedScroll then adds the unconsumed vertical delta to that
 * offset and shifts each child of the target by it. onStopNestedScroll animates each child back to
 * translation zero. The target must be a ViewGroup, since both later callbacks cast it.
 */
package com.jaldalia.wiz.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

public class OverScrollBounceBehavior extends CoordinatorLayout.Behavior<View> {
    /**
     * Negated sum of unconsumed vertical scroll since the last start, in pixels; for example, two
     * leftover deltas of -30 give +60.
     */
    public int translationOffset;

    public OverScrollBounceBehavior() {
    }

    public OverScrollBounceBehavior(Context context, AttributeSet atts) {
        super(context, atts);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout
            , View child
            , View directTargetChild
            , View target, int axes) {

        //Set the offset to zero every time we start scrolling
        translationOffset =0;
        return true;
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout
            , View child
            , View target
            , int dxConsumed
            , int dyConsumed
            , int dxUnconsumed
            , int dyUnconsumed) {

        // Only leftover vertical scroll moves the children; horizontal leftover is ignored.
        if (dyUnconsumed==0)
            return;

        //Subtract the unconsumed scroll delta for Y
        translationOffset -= dyUnconsumed;

        ViewGroup mlayout = (ViewGroup) target;

        int count = mlayout.getChildCount();

        //Move all the children of the target by the translation offset
        for (int i = 0; i < count ; i++) {
                mlayout.getChildAt(i).setTranslationY(translationOffset);
        }

    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target) {

        ViewGroup mlayout = (ViewGroup) target;

        int count = mlayout.getChildCount();

        //Animate all the children back to their original position
        for (int i = 0; i < count; i++) {
            ViewPropertyAnimatorCompat animator = ViewCompat.animate(mlayout.getChildAt(i));
            // Zero is an absolute translation, so each child returns to its laid-out position
            // whatever offset it had reached.
            animator.translationY(0.0F);
            animator.start();
        }

    }
}
