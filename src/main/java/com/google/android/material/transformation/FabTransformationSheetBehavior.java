/*
 * A FabTransformationBehavior subclass that adds only pass-through constructors, one without
 * arguments and one taking a context and attribute set.
 */
package com.google.android.material.transformation;

import android.content.Context;
import android.util.AttributeSet;

public class FabTransformationSheetBehavior extends FabTransformationBehavior {
    public FabTransformationSheetBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public FabTransformationSheetBehavior() {
    }
}
