/*
 * An immutable pair set once by the constructor. AdDataClient builds it from app_name and
 * app_link, and the adapters read both getters.
 */
package model;

/**
 * One promoted app of a promo list: its name and the store link a tap opens.
 */
public class AppItem {
    private final String appName;
    private final String appLink;

    public AppItem(String appName, String appLink) {
        this.appName = appName;
        this.appLink = appLink;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppLink() {
        return appLink;
    }
}
