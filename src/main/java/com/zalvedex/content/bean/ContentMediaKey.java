/*
 * Composite key of a content media row, made from the content id and the slot id.
 */
package com.zalvedex.content.bean;

/**
 * Key of a content media: the content and its slot.
 */
public class ContentMediaKey implements java.io.Serializable {

    private int contentId;
    private int slotId;

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public int getSlotId() {
        return slotId;
    }

    public void setSlotId(int slotId) {
        this.slotId = slotId;
    }

    public boolean equals(Object o) {
        // Both ids must match; neither may be null because both are primitives.
        return o instanceof ContentMediaKey && ((ContentMediaKey) o).contentId == contentId && ((ContentMediaKey) o).slotId == slotId;
    }

    public int hashCode() {
        // Example: content 2 and slot 5 give 2 × 31 + 5 = 67.
        return contentId * 31 + slotId;
    }

}
