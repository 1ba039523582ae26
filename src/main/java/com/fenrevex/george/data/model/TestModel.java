/*
 * Represents a selectable item with an id, a name and a required flag kept as a string. Its
 * selection state starts false and changes only through setSelect.
 */
package com.fenrevex.george.data.model;

public class TestModel {

    private String id;

    private String equitiesName;

    /**
     * This is not a constructor argument, so every new instance starts unselected.
     */
    private boolean select = false;

    /**
     * The value is kept as raw text, and nothing here interprets it.
     */
    private String isRequired;

    public TestModel(String id, String equitiesName, String isRequired) {
        this.id = id;
        this.equitiesName = equitiesName;
        this.isRequired = isRequired;
    }

    public String getEquitiesName() {
        return equitiesName;
    }

    public String getId() {
        return id;
    }

    public String getIsRequired() {
        return isRequired;
    }

    public boolean isSelect() {
        return select;
    }

    public void setEquitiesName(String equitiesName) {
        this.equitiesName = equitiesName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsRequired(String isRequired) {
        this.isRequired = isRequired;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
