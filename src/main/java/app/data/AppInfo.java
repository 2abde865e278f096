/*
 * A plain bean of the name, package name and image URL that the ad screens read; each stays null
 * until set and is passed on as it is.
 */
package app.data;

/**
 * A promoted app from the more-apps server.
 */
public class AppInfo {
    private String name;
    private String packageName;
    private String imageUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
