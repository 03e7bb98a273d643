package ads;

/**
 * One app from the publisher's app list.
 */
public class AppItem {
    public String name;
    public String iconUrl;
    public String packageName;
    // True when the app is installed on this device, so it can be opened.
    public boolean isOpenable;
}
