/*
 * Mutable holder for a category's id, title, icon address and selection flag. No setter checks its
 * input, so every String field may be null, and selected starts false.
 */
package brirenia.playvideo.channels.royal.brirenia.model;

/**
 * A category of the old channel list; caption and title are one field.
 */
public class Category {

    private String id;
    private String title;
    private String iconUrl;
    /**
     * Stays false until setSelected is called, and nothing here keeps only one category selected.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCaption() {
        return title;
    }

    public void setCaption(String caption) {
        this.title = caption;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
