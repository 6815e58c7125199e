package app.res;

/**
 * Utility class that exposes direct access to resource 'attr' ids.
 *
 */
public final class AttrIds {

	public static final int[] attrIds = { 16843071, 16843072, 2130968712,
			2130968713, 2130968714, 2130968716, 2130968717, 2130968718,
			2130968832, 2130968833, 2130968835, 2130968836, 2130968838 };
}
