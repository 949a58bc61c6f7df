/*
 * Pairs an int action type with an optional action name. The three constructors differ only in
 * which fields they fill, and either field can be changed later through its setter.
 */
package com.mireto.app.Vo;

public class EventBusAdAction {
    private int actionType;
    private String actionName;

    public String getActionName() {
        return actionName;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    /**
     * Leaves actionName null. actionType is 0 when the no-arg constructor is used instead.
     */
    public EventBusAdAction(int actionType) {
        this.actionType = actionType;
    }

    /**
     * Takes the name before the type, the reverse of the field order.
     */
    public EventBusAdAction(String actionName, int actionType) {
        this.actionName = actionName;
        this.actionType = actionType;
    }

    public EventBusAdAction() {
    }
}
