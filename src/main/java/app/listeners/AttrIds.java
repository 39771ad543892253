/*
 * Holds two fixed tables of attribute identifiers as static final int arrays on an abstract class,
 * so callers read them straight from the class with no instance. The first table has 13 entries
 * and the second has 27.
 */
package app.listeners;

@SuppressWarnings("unused")
public abstract class AttrIds {

	/** IDs de atributos de um styleable. */
	public static final int[] attrIdsFirst = new int[]{2130968814, 2130968815, 2130968816, 2130968817, 2130968818, 2130968819, 2130968820, 2130968821, 2130968822, 2130968823, 2130968824, 2130968825, 2130968826};

	/** IDs de atributos de um outro styleable. */
	public static final int[] attrIdsSecond = new int[]{2130968670, 2130968708, 2130968716, 2130968717, 2130968766, 2130968767, 2130968961, 2130969001, 2130969174, 2130969235, 2130969236, 2130969237, 2130969400, 2130969401, 2130969402, 2130969473, 2130969661, 2130969671, 2130969712, 2130969720, 2130969812, 2130969877, 2130969923, 2130969929, 2130969930, 2130969931, 2130969932};
}
