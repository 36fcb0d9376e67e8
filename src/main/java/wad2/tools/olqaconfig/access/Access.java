/*
 * Mutable bean holding an access entry's id and display name; its fields are public, so callers
 * can bypass the getters and setters.
 */
package wad2.tools.olqaconfig.access;

public class Access {
    public String accessId;
    public String displayName;
    public Access() {
    }

    public String getAccessId() {
        return accessId;
    }

    public void setAccessId(String accessId) {
        this.accessId = accessId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }



}
