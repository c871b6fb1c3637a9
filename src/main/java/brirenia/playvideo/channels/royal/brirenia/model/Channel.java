/*
 * Mutable holder for one channel's numeric id, title, icon and stream addresses, type, owning
 * category id and selection flag. The getters return exactly what the setters stored, with no
 * checks, so strings may be null, id starts at 0 and selected starts false.
 */
package brirenia.playvideo.channels.royal.brirenia.model;

/**
 * A channel of the old channel list or of the favorites table; url and channelUrl are one field.
 */
public class Channel {

    private long id;
    private String title;
    private String iconUrl;
    private String channelUrl;
    /**
     * Free text; no value is checked or limited here.
     */
    private String type;
    /**
     * Held as a String, the same type as Category's id, so the two can be compared with equals.
     */
    private String categoryId;
    private boolean selected;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getChannelUrl() {
        return channelUrl;
    }

    public void setChannelUrl(String channelUrl) {
        this.channelUrl = channelUrl;
    }

    public String getUrl() {
        return channelUrl;
    }

    public void setUrl(String url) {
        this.channelUrl = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
