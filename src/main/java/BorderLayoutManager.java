/**
 * this is a LayoutManager that allows to use the 
 * so called BorderLayout in custom objects. 
 * The borderlayout has five parts, to be constraint by "North" (top),
 * "South" (bottom), "West" (left), "East" (right) and "Center" (the space
 * between these four parts). 
 * The north and south components get their preferred height, the west and
 * east components their preferred width. The center component will just
 * get the remaining space.
 */
public final class BorderLayoutManager extends FormLayout {
    /**
     * Each region holds at most one item. Null means the region is empty, and both layout and
     * sizing skip it.
     */
    private Item northComponent;
    private Item southComponent;
    private Item centerComponent;
    private Item westComponent;
    private Item eastComponent;
    
    /**
     * adds the given component in the given parent layout-container. This
     * is done according to the constraint. A component that was added
     * before with the same constraint is removed from the container.
     *
     * @param   constraint  one of "Center", "North", "South", "East", "West"
     * @param   component   the component to add
     * @param   layout      the container to add it to
     *
     * @exception   IllegalArgumentException    if unknown constraint 
     *                                          was set or no constraint
     *                                          was set (null)
     */
    public final void addComponent(Object constraint, Item component, 
                                                      LayoutContainer layout) {
        Item oldComponent = null;
        // A null constraint is rejected before any region changes, and so is an unknown one in the
        // final else. A failed call leaves all five regions as they were.
        if (constraint == null) {
            //a message for the thrown Exception
            String message = "Cannot add component to BorderLayout" +
                             " Container without constraint parameter";
            throw new IllegalArgumentException(message);
        }//end if -- no constraint
        else if ("Center".equals(constraint)) {
            oldComponent = centerComponent;
            centerComponent = component;
        }
        else if ("North".equals(constraint)) {
            oldComponent = northComponent;
            northComponent = component;
        }
        else if ("South".equals(constraint)) {
            oldComponent = southComponent;
            southComponent = component;
        }
        else if ("East".equals(constraint)) {
            oldComponent = eastComponent;
            eastComponent = component;
        }
        else if ("West".equals(constraint)) {
            oldComponent = westComponent;
            westComponent = component;
        }//end else-if
        else {//in case noone was true, the constraints must be wrong!
            //another String for the Exception in this case
            String message = "cannot add to layout: unknown constraint: " +
                             constraint;
            throw new IllegalArgumentException(message);
        }//end else -- unknown constraint
        // A different item that held this region before is taken out of the container. Adding the
        // same item to the same region again keeps it. The new item itself is not added to the
        // container here.
        if ((oldComponent != null) && (oldComponent != component)) {
            layout.removeComponent(oldComponent);
        }//end if -- replaced component
    }//end addComponent(Object, Item, LayoutContainer)
    
    /**
     * removes any constraints related to the component. The other components
     * are untouched, the component is not removed from the parent container.
     *
     * @param   component   the component whose constraints will be removed
     */
    public final void removeComponent(Item component) {
        // Items are compared by reference. Only the first region holding the item is cleared,
        // checked in the order Center, North, South, East, West. An item in no region changes
        // nothing.
        if (component == centerComponent) {
            centerComponent = null;
        }
        else if (component == northComponent) {
            northComponent = null;
        }
        else if (component == southComponent) {
            southComponent = null;
        }
        else if (component == eastComponent) {
            eastComponent = null;
        }
        else if (component == westComponent) {
            westComponent = null;
        }
    }//end removeComponent(Item)
    
    /**
     * returns the used constraint for the given component; any component
     * that is not in one of the other parts is reported as "West".
     *
     * @param   component   the component whose constraint is returned
     *
     * @return  the constraint value related to the component
     */
    public final Object getConstraint(Item component) {
        Object result = null;
        // A null argument matches the first empty region in this order and reports that region's
        // name.
        if (component == centerComponent) {
            result = "Center";
        }
        else if (component == northComponent) {
            result = "North";
        }
        else if (component == southComponent) {
            result = "South";
        }
        else if (component == eastComponent) {
            result = "East";
        }
        else {
            // An item stored in no region also ends up here and is reported as "West".
            result = "West";
        }//end if -- xxxComponent
        return result;
    }//end getConstraint(Item)
    
    /**
     * does the layout of the contained components. This is done by checking 
     * the components constraints. The four outside components "North",
     * "South","East" and "West" will get their preferred size, the center 
     * component will get the remaining space.
     *
     * @param   layout      the container that holds all the components
     */
    public final void layoutContainer(LayoutContainer layout) {
        //we need to get the actual space of the container
        Style contentSpace = layout.getStyle();
        //get the content bounds, calculated inside the containers padding
        int top = contentSpace.getPadding(false, 0);
        // For padding and margins, index 0 is the top side, 2 the bottom, and 1 and 3 the
        // horizontal sides.
        int bottom = layout.getLayoutHeight();
        bottom -= layout.getBottomGap();
        bottom -= contentSpace.getPadding(false, 2);
        int left = contentSpace.getPadding(layout.isRTL(), 1);
        int right = layout.getLayoutWidth();
        right -= layout.getSideGap();
        right -= contentSpace.getPadding(layout.isRTL(), 3);
        //now to the maximum size suggestions
        int maxWidth = layout.getWidth();
        int maxHeight = layout.getHeight();
        //in a right-to-left layout the side gap is on the left
        if (layout.isRTL() == true) {
            left += layout.getSideGap();
        }//end if -- reverse-layout
        //get the different components ...
        if (northComponent != null) {
            // North and south are placed first and span the full width between left and right.
            // Each one shrinks the vertical free space, so east, west and center must come after
            // them and fit between them. For example, a north item of height 20 with margins 3 and
            // 5 moves top down by 28.
            Item component = northComponent;
            BorderLayoutManager.layoutVerticalEdge(layout, component, right, 
                left, maxHeight);
            //move the north component below its top margin
            component.setY(
                top + 
                component.getStyle().getMargin(false, 0));
            //reserve the height the element needs including its margins
            top += component.getHeight() + 
                      component.getStyle().getMargin(false, 0) + 
                      component.getStyle().getMargin(false, 2);
        }//end if -- has north
        if (southComponent != null) {
            Item component = southComponent;
            BorderLayoutManager.layoutVerticalEdge(layout, component, right, 
                left, maxHeight);
            //move the south component lightly over the bottom, as there might 
            //be a fitting margin 
            int y = component.getHeight();
            component.setY(
                (bottom - y) - 
                component.getStyle().getMargin(false, 2));
            // The south item's height and both vertical margins come off the bottom edge, so east,
            // west and center end above it.
            bottom -= component.getHeight() + 
                    component.getStyle().getMargin(false, 0) + 
                    component.getStyle().getMargin(false, 2);
        }//end if -- has south
        //switch the 'East' and 'West' positions.
        Item leftComponent = westComponent;
        Item rightComponent = eastComponent;
        // In a right-to-left container the west item is placed on the right side and the east item
        // on the left.
        if (layout.isRTL() == true) {
            rightComponent = westComponent;
            leftComponent = eastComponent;
        }//end if -- reverse-layout
        if (rightComponent != null) {
            //and like above for north and south
            Item component = rightComponent;
            BorderLayoutManager.layoutHorizontalEdge(component, maxWidth, 
                bottom, top);
            //move the east component lightly to the east border, 
            //as there might be a fitting margin
            int x = component.getWidth();
            // For example, right 240, width 50 and margin 4 give x 186. right then shrinks by the
            // width plus both horizontal margins.
            component.setX(
                (right - x) - 
                component.getStyle().getMargin(
                    layout.isRTL(), 3));
            right -= component.getWidth() + 
                    component.getStyle().getMargin(false, 1) + 
                    component.getStyle().getMargin(false, 3);
        }//end if -- has east
        // The left item is placed after the right one. left grows by its width and margins, and
        // the center gets what lies between.
        if (leftComponent != null) {
            //and like above for north and south
            Item component = leftComponent;
            BorderLayoutManager.layoutHorizontalEdge(component, maxWidth, 
                bottom, top);
            //move the west component lightly to the west border, 
            //as there might be a fitting margin
            component.setX(left + 
                component.getStyle().getMargin(layout.isRTL(), 1));
            left += component.getWidth() + 
                      component.getStyle().getMargin(false, 1) + 
                      component.getStyle().getMargin(false, 3);
        }//end if -- has west
        // Nothing is clamped. If the edge items use more than the free space, the width or height
        // turns negative and is set as is.
        if (centerComponent != null) {
            Item component = centerComponent;
            //apart from this component here uses the remaining sizes.
            int width = right - left - 
                component.getStyle().getMargin(false, 1) - 
                component.getStyle().getMargin(false, 3);
            // For example, bottom 300, top 40 and margins 2 and 3 give height 255.
            int height = bottom - top - 
                component.getStyle().getMargin(false, 0) - 
                component.getStyle().getMargin(false, 2);
            component.setWidth(width);
            component.setHeight(height);
            component.setX(left + 
                component.getStyle().getMargin(layout.isRTL(), 1));
            component.setY(top + component.getStyle().getMargin(false, 0));
        }//end if -- has center
    }//end layoutContainer(LayoutContainer)

    /**
     * does the layout of a west or east component.
     *
     * @param   item        the component to layout
     * @param   maxWidth    the maximum width to set the component to
     * @param   bottom      the bottom edge of the free space
     * @param   top         the top edge of the free space
     */
    private static void layoutHorizontalEdge(Item item, int maxWidth, 
                                                 int bottom, int top) {
        // The width is the preferred width capped at the container width. The height fills the
        // space between the top and bottom edges minus the item's vertical margins. The caller
        // sets the x position.
        item.setWidth(Math.min(maxWidth, item.getPreferredWidth()));
        item.setHeight(bottom - top - 
            item.getStyle().getMargin(false, 0) - 
            item.getStyle().getMargin(false, 2));
        item.setY(top + 
            item.getStyle().getMargin(false, 0));
    }//end layoutHorizontalEdge(Item, int, int, int)
    
    /**
     * does the layout of a north or south component.
     *
     * @param   container   the container holding the component
     * @param   item        the component to layout
     * @param   right       the right edge of the free space
     * @param   left        the left edge of the free space
     * @param   maxHeight   the maximum height to set the component to
     */
    private static void layoutVerticalEdge(LayoutContainer container, 
               Item item, int right, int left, int maxHeight) {
        // The width fills the space between the side edges minus the horizontal margins. The
        // height is the preferred height capped at the container height. The caller sets the y
        // position.
        item.setWidth(right - left - 
            item.getStyle().getMargin(false, 1) - 
            item.getStyle().getMargin(false, 3));
        item.setHeight(Math.min(maxHeight, item.getPreferredHeight()));
        item.setX(left + 
            item.getStyle().getMargin(
                container.isRTL(), 1));
    }//end layoutVerticalEdge(LayoutContainer, Item, int, int, int)
    
    /**
     * returns the preferred size of a container using this layout
     *
     * @param   layout   the container holding the contained items
     */
    public final Dimension createLayoutInfo(LayoutContainer layout) {
        // West, center and east sit in one row, so their widths add up and the height is the
        // tallest of them. North and south stack on that row, so their heights add and the width
        // is the widest of all. With zero margins, west 40, center 100 and east 30 give 170, and a
        // north item 200 wide raises it to 200.
        Dimension size = new Dimension(0, 0);
        if (eastComponent != null) {
            Item c = eastComponent;
            size.setWidth(size.getWidth() + 
                c.getPreferredWidth() +
                c.getStyle().getMargin(false, 1) + 
                c.getStyle().getMargin(false, 3));
            size.setHeight(Math.max(
                c.getPreferredHeight() + 
                c.getStyle().getMargin(false, 0) + 
                c.getStyle().getMargin(false, 2), 
                size.getHeight()));
        }//end if -- has east
        if (westComponent != null) {
            Item c = westComponent;
            size.setWidth(size.getWidth() + 
                c.getPreferredWidth() + 
                c.getStyle().getMargin(false, 1) + 
                c.getStyle().getMargin(false, 3));
            size.setHeight(Math.max(
                c.getPreferredHeight() + 
                c.getStyle().getMargin(false, 0) + 
                c.getStyle().getMargin(false, 2), 
                size.getHeight()));
        }//end if -- has west
        if (centerComponent != null) {
            Item c = centerComponent;
            size.setWidth(size.getWidth() + 
                c.getPreferredWidth() + 
                c.getStyle().getMargin(false, 1) + 
                c.getStyle().getMargin(false, 3));
            size.setHeight(Math.max(
                c.getPreferredHeight() + 
                c.getStyle().getMargin(false, 0) + 
                c.getStyle().getMargin(false, 2), 
                size.getHeight()));
        }//end if -- has center
        if (northComponent != null) {
            Item c = northComponent;
            size.setWidth(Math.max(
                c.getPreferredWidth() + 
                c.getStyle().getMargin(false, 1) + 
                c.getStyle().getMargin(false, 3), 
                size.getWidth()));
            size.setHeight(size.getHeight() + 
                c.getPreferredHeight() + 
                c.getStyle().getMargin(false, 0) + 
                c.getStyle().getMargin(false, 2));
        }//end if -- has north
        if (southComponent != null) {
            Item c = southComponent;
            size.setWidth(Math.max(
                c.getPreferredWidth() + 
                c.getStyle().getMargin(false, 1) + 
                c.getStyle().getMargin(false, 3), 
                size.getWidth()));
            size.setHeight(size.getHeight() + 
                c.getPreferredHeight() + 
                c.getStyle().getMargin(false, 0) + 
                c.getStyle().getMargin(false, 2));
        }//end if -- has south
        //consider the container's padding
        size.setWidth(size.getWidth() + 
            layout.getStyle().getPadding(false, 1) + 
            layout.getStyle().getPadding(false, 3));
        // The container's padding is added once, after all regions.
        size.setHeight(size.getHeight() + 
            layout.getStyle().getPadding(false, 0) + 
            layout.getStyle().getPadding(false, 2));
        return size;
    }//end createLayoutInfo(LayoutContainer)
}//end class BorderLayoutManager
