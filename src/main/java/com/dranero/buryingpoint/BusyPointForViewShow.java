package com.dranero.buryingpoint;

/**
 * One view-shown event: the view (usually a dialog), the page it shows on and an optional item.
 */
public class BusyPointForViewShow {

    private String viewName;
    private String pageName;
    private String itemId;
    private String itemName;
    private Class<?> parentPageClazz;

    public static BusyPointForViewShow createBusyPointForViewShow() {
        return new BusyPointForViewShow();
    }

    public void setViewName(String viewName) {
        this.viewName = viewName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setParentPageClazz(Class<?> parentPageClazz) {
        this.parentPageClazz = parentPageClazz;
    }

    @Override
    public String toString() {
        return "viewShow{viewName=" + viewName + ", pageName=" + pageName
                + ", parent=" + (parentPageClazz != null ? parentPageClazz.getSimpleName() : null)
                + ", itemId=" + itemId + ", itemName=" + itemName + "}";
    }
}
