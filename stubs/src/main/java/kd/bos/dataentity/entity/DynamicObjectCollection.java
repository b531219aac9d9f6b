/*
 * Stand-in for the host platform's entry collection: a plain list of entry rows.
 */
package kd.bos.dataentity.entity;

import java.util.ArrayList;

public class DynamicObjectCollection extends ArrayList<DynamicObject> {

    private static final long serialVersionUID = 1L;

    /**
     * Adds a new empty entry row and gives it back.
     */
    public DynamicObject addNew() {
        DynamicObject row = new DynamicObject();
        add(row);
        return row;
    }
}
