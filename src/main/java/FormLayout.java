/**
 * Base class for layout managers that position the items of a container.
 */
public abstract class FormLayout {
	/**
	 * Lays out the items of the given container.
	 * 
	 * @param target
	 *            - the container to be laid out
	 */
	public abstract void layoutContainer(final LayoutContainer target);

	/**
	 * Creates the layout information for the given container.
	 * 
	 * @param target
	 *            - the container for which the layout must be done
	 */
	public abstract Dimension createLayoutInfo(final LayoutContainer target);

	/**
	 * Adds an item with the given constraints. This base implementation
	 * accepts no constraints and throws if any are given.
	 * 
	 * @param constraints
	 *            - constraints for the component, may be null
	 * @param c
	 *            - the component to be added
	 * @param container
	 *            - the container the component belongs to
	 */
	public void addComponent(final Object constraints, final Item c,
			final LayoutContainer container) {
		// Only null constraints are accepted. Layouts that place items by constraint must override
		// this method.
		if (constraints != null) {
			throw new IllegalStateException(
					"Layout doesn't support adding with arguments: "
							+ getClass().getName());
		}
	}

	/**
	 * This base layout keeps no per-item state, so removing an item needs no work.
	 */
	public void removeComponent(final Item c) {
		/* NOP */
	}

	/**
	 * Always null, because addComponent here never stores a constraint.
	 */
	public Object getConstraint(final Item c) {
		return null;
	}
}
